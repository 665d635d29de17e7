package screens;

import rs.lib.mp.gl.ui.SwipeController;
import rs.lib.mp.pixi.Container;

/**
 * Stand-in for a GL screen of a window (see rs.lib.mp.pixi.DisplayObject): its content sits in a
 * screen view, a pager of two pages (0 the landscape, 1 the panels) moved by the view's swipe
 * controller. Nothing is drawn.
 */
public class Screen extends Container {
    /**
     * The screen's pager view, named "screenView".
     */
    public static class ScreenView extends Container {
        private final SwipeController swipeController = new SwipeController();

        public ScreenView() {
            name = "screenView";
        }

        public SwipeController getSwipeController() {
            return swipeController;
        }
    }

    private final ScreenView screenView = new ScreenView();

    public Screen() {
        addChild(screenView);
    }

    public ScreenView getScreenView() {
        return screenView;
    }
}
