package tvscreen;

import app.forecast.LocationWidget;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.pixi.Container;
import screens.Screen;
import yo.host.ui.AppActivity;

/**
 * Stand-in for the TV screen's GL HUD (see screens.Screen): in its screen view, a top bar
 * ("topBar") holding the location button ("locationButton") and the location widget
 * ("locationWidget", showing the window's location). The location widget's action asks the
 * window's main controller for the location search. Nothing is drawn.
 */
public class TvScreen extends Screen {
    /**
     * The bar at the top of the TV screen, named "topBar".
     */
    public static class TopBar extends Container {
        private final Button locationButton = new Button();

        public TopBar() {
            name = "topBar";
            locationButton.name = "locationButton";
            addChild(locationButton);
        }

        public Button getLocationButton() {
            return locationButton;
        }
    }

    private final AppActivity window;
    private final TopBar topBar = new TopBar();
    private final LocationWidget locationWidget;
    private final rs.lib.mp.event.EventListener<Object> searchListener;

    public TvScreen(AppActivity window) {
        this.window = window;
        name = "tvScreen";
        locationWidget = new LocationWidget(window);
        locationWidget.name = "locationWidget";
        locationWidget.setColorName("color");
        locationWidget.setAlphaName("alpha");
        searchListener = e -> this.window.getMainController().openLocationSearch();
        locationWidget.getActionEvent().add(searchListener);
        getScreenView().addChild(topBar);
        getScreenView().addChild(locationWidget);
    }

    public LocationWidget getLocationWidget() {
        return locationWidget;
    }

    public TopBar getTopBar() {
        return topBar;
    }

    /** Stops listening to the location widget. */
    public void dispose() {
        locationWidget.getActionEvent().remove(searchListener);
    }
}
