package androidfont;

import androidgl.AndroidRenderer;
import font.FontManager;

/**
 * Stand-in for the Android font source of a GL stage (see font.FontManager); nothing is drawn, so
 * no font is loaded.
 */
public class AndroidFontManager extends FontManager {
    public AndroidFontManager(AndroidRenderer renderer) {
    }
}
