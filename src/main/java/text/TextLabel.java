package text;

import font.FontStyle;
import rs.lib.mp.pixi.DisplayObject;

/**
 * Stand-in for the GL text label (see rs.lib.mp.pixi.DisplayObject): keeps its text, font style,
 * alignment and maximum width. With no font drawn, its size is estimated from the text: each
 * character is half the font size wide, a line is 1.2 font sizes tall, and the width stops at
 * maxWidth when one is set.
 */
public class TextLabel extends DisplayObject {
    private static final FontStyle DEFAULT_STYLE = new FontStyle("default", 16.0f);

    private String text = "";
    private FontStyle fontStyle;
    private int alignment;
    private float maxWidth = Float.NaN;

    public TextLabel(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setStyle(FontStyle fontStyle) {
        setFontStyle(fontStyle);
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    private float fontSize() {
        return (fontStyle != null ? fontStyle : DEFAULT_STYLE).size;
    }

    @Override
    public float getWidth() {
        float width = text.length() * fontSize() * 0.5f;
        return Float.isNaN(maxWidth) ? width : Math.min(width, maxWidth);
    }

    @Override
    public float getHeight() {
        return text.isEmpty() ? 0.0f : fontSize() * 1.2f;
    }

    @Override
    public String toString() {
        return super.toString() + " text=\"" + text + "\"";
    }
}
