package rs.lib.mp.gl.ui;

import font.FontStyle;

/**
 * Stand-in for the GL UI theme (see rs.lib.mp.pixi.DisplayObject): the font styles of labels,
 * buttons and texts, sized by the UI scale (16, 14 for small text).
 */
public class Theme {
    private final FontStyle fontStyle;
    private final FontStyle textFontStyle;

    public Theme(float scale) {
        fontStyle = new FontStyle("default", 16.0f * scale);
        textFontStyle = new FontStyle("default", 14.0f * scale);
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }

    public FontStyle getLabelStyle() {
        return fontStyle;
    }

    public FontStyle getButtonFontStyle() {
        return fontStyle;
    }

    public FontStyle getTextFontStyle() {
        return textFontStyle;
    }

    public FontStyle getTextFormat() {
        return textFontStyle;
    }
}
