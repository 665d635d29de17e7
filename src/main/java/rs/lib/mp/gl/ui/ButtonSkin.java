package rs.lib.mp.gl.ui;

import rs.lib.mp.pixi.DisplayObject;

/**
 * Stand-in for the background skin of a GL button (see rs.lib.mp.pixi.DisplayObject): keeps its
 * colour and its alpha in percent (0..100).
 */
public class ButtonSkin extends DisplayObject {
    public void setAlpha(int percent) {
        setAlpha(percent / 100.0f);
    }
}
