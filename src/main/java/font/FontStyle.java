package font;

/**
 * Stand-in for the GL renderer's font style (see rs.lib.mp.pixi.DisplayObject): the font name and
 * size a text label is set in. Nothing is rasterised.
 */
public class FontStyle {
    public final String fontName;
    public final float size;

    public FontStyle(String fontName, float size) {
        this.fontName = fontName;
        this.size = size;
    }
}
