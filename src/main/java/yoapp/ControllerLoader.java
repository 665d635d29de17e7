package yoapp;

import app.host.HostApp;
import tvui.TvController;

/**
 * Loads a TV screen's controller: start() waits for the app's load (HostApp's load gate), then
 * creates the controller, unless it was disposed meanwhile.
 */
public class ControllerLoader {
    private final TvController controller;

    public ControllerLoader(TvController controller) {
        this.controller = controller;
    }

    public void start() {
        HostApp.getInstance().loadController.load(this.controller::create);
    }
}
