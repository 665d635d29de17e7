package inspector;

import yo.host.ui.AppActivity;

/**
 * Stand-in for the controller of the window's parallax panel (the developer panel for the
 * landscape's parallax): nothing is shown under the host, so start() and dispose() open and close
 * nothing.
 */
public class ParallaxPanelController {
    public ParallaxPanelController(AppActivity window) {
    }

    public void start() {
    }

    public void dispose() {
    }
}
