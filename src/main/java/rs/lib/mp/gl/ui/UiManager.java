package rs.lib.mp.gl.ui;

import android.content.res.Resources;

import font.FontStyle;
import rs.lib.mp.event.Signal;

/**
 * Stand-in for the GL UI manager of a stage (see rs.lib.mp.pixi.DisplayObject): gives the UI scale
 * (the screen density, 1 at 160 dpi), the theme, and the styles of the colour scheme, which is
 * "light" here: text colour white, full alpha. onChange tells of a theme or scheme change.
 */
public class UiManager {
    /**
     * The named font styles; the default one is the theme's.
     */
    public class FontStyles {
        public FontStyle getDefault() {
            return theme.getFontStyle();
        }
    }

    /**
     * Moves the focus between focusable controls on key presses. Here the stage moves it along a
     * bar (see yo.lib.mp.gl.core.GlStage); moveFocusLeft moves nothing.
     */
    public static class FocusManager {
        public void moveFocusLeft() {
        }
    }

    private final Signal<rs.lib.mp.event.Event> onChange = new Signal<>();
    private final FocusManager focusManager = new FocusManager();
    private final FontStyles fontStyles = new FontStyles();
    private final UiRoot root = new UiRoot();
    private Theme theme = new Theme(getScale());

    public float getScale() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public float getDpScale() {
        return getScale();
    }

    public float getDpiScale() {
        return getScale();
    }

    public int getRoundedScale() {
        return Math.round(getScale());
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
        onChange.dispatch(null);
    }

    public FontStyles getFontStyles() {
        return fontStyles;
    }

    public String getScheme() {
        return "light";
    }

    /**
     * The scheme's style of that name: "color" an int, "alpha" a float, others null.
     */
    public Object getStyle(String name) {
        if ("color".equals(name)) {
            return 0xffffff;
        }
        if ("alpha".equals(name)) {
            return 1.0f;
        }
        return null;
    }

    /**
     * The scheme's colour of that name; every name is the text colour here.
     */
    public int getColor(String name) {
        return (Integer) getStyle("color");
    }

    /**
     * The scheme's alpha of that name; every name is full alpha here.
     */
    public float getAlpha(String name) {
        return (Float) getStyle("alpha");
    }

    /** The root of the stage's popups. */
    public UiRoot getRoot() {
        return root;
    }

    public FocusManager getFocusManager() {
        return focusManager;
    }

    public Signal<rs.lib.mp.event.Event> getOnChange() {
        return onChange;
    }
}
