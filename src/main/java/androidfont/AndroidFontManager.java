package androidfont;

import androidgl.AndroidRenderer;
import font.FontManager;

/**
 * Stand-in for the font manager that reads Android fonts for a GL renderer; no text is drawn.
 */
public class AndroidFontManager extends FontManager {
    public final AndroidRenderer renderer;

    public AndroidFontManager(AndroidRenderer renderer) {
        this.renderer = renderer;
    }
}
