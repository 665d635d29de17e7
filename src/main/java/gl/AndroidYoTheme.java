package gl;

import rs.lib.mp.gl.ui.Theme;

/**
 * Stand-in for the app's GL UI theme on Android (see rs.lib.mp.pixi.DisplayObject): the theme the
 * app's stage uses.
 */
public class AndroidYoTheme extends Theme {
    public AndroidYoTheme(float scale) {
        super(scale);
    }
}
