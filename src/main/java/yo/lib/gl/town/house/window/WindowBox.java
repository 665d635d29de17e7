package yo.lib.gl.town.house.window;

import rs.lib.mp.pixi.Container;

/**
 * What is seen through a window: a container the window's size. Subclasses run their content
 * while the box plays (doContentPlay) and may answer a tap on the window (handleWindowTap, true
 * when the tap was used).
 */
public class WindowBox extends Container {
    protected final Window myWindow;
    /** Whether the window redraws when its content becomes visible. */
    public boolean isInvalidateOnContentVisible = true;
    private boolean play;

    public WindowBox(Window window) {
        myWindow = window;
    }

    public Window getWindow() {
        return myWindow;
    }

    public void attach() {
    }

    public void detach() {
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean value) {
        if (play == value) {
            return;
        }
        play = value;
        doContentPlay(value);
    }

    protected void doContentPlay(boolean value) {
    }

    public boolean handleWindowTap(boolean unlock) {
        return false;
    }

    @Override
    public float getWidth() {
        return myWindow.width;
    }

    @Override
    public float getHeight() {
        return myWindow.height;
    }
}
