package debug;

import yo.host.ui.AppActivity;

/**
 * Stand-in for the controller of the window's developer debug panel: the panel is a developer
 * tool with nothing to show under the host, so start() and dispose() open and close nothing.
 */
public class DebugPanelController {
    public DebugPanelController(AppActivity window) {
    }

    public void start() {
    }

    public void dispose() {
    }
}
