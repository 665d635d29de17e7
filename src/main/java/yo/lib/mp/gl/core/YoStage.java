package yo.lib.mp.gl.core;

import font.FontManager;
import gl.AndroidYoTheme;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TextureAtlas;

/**
 * Stand-in for the app's GL stage (see rs.lib.mp.pixi.DisplayObject): a stage with the app's UI
 * atlas and theme and a font manager its platform subclass makes. The last stage made is the
 * instance.
 */
public abstract class YoStage extends GlStage {
    private static YoStage instance;

    private final FontManager fontManager;

    public YoStage(Renderer renderer) {
        super(renderer);
        getUiManager().setTheme(new AndroidYoTheme(getUiManager().getScale()));
        fontManager = doCreateFontManager();
        instance = this;
    }

    public static YoStage getInstance() {
        return instance;
    }

    public TextureAtlas getUiAtlas() {
        return GlContext.getInstance().getUiAtlas();
    }

    protected abstract FontManager doCreateFontManager();
}
