package gl;

import rs.lib.mp.pixi.Container;

/**
 * Stand-in for the GL side bar of the home screen (see rs.lib.mp.pixi.DisplayObject): a display
 * container that keeps the direction it is set to; nothing is drawn.
 */
public class SideBar extends Container {
    private int direction;

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
