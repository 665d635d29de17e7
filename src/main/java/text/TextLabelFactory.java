package text;

import font.FontStyle;

/**
 * Makes GL text labels in a font style (stand-in, see TextLabel).
 */
public class TextLabelFactory {
    public static TextLabel create(FontStyle fontStyle) {
        return new TextLabel(fontStyle);
    }
}
