package tvscreen;

import app.forecast.LocationWidget;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.pixi.Container;
import screens.Screen;
import tvui.TvController;
import yo.lib.mp.model.YoModel;

/**
 * Stand-in for the TV screen's GL HUD (see screens.Screen): in its screen view, a top bar
 * ("topBar") holding the location button ("locationButton") and the landscape button
 * ("landscapeButton") beside it, and the location widget ("locationWidget", showing the window's
 * location). The location widget's action and the location button's ask the window's main
 * controller for the location search; the landscape button's opens the TV fragment's landscape
 * organizer with the location's current landscape. Nothing is drawn.
 */
public class TvScreen extends Screen {
    /**
     * The bar at the top of the TV screen, named "topBar"; its buttons take the focus in turn.
     */
    public static class TopBar extends Container {
        private final Button locationButton = new Button();
        private final Button landscapeButton = new Button();

        public TopBar() {
            name = "topBar";
            locationButton.name = "locationButton";
            landscapeButton.name = "landscapeButton";
            locationButton.setFocusable(true);
            landscapeButton.setFocusable(true);
            addChild(locationButton);
            addChild(landscapeButton);
        }

        public Button getLocationButton() {
            return locationButton;
        }
    }

    private final TvController window;
    private final TopBar topBar = new TopBar();
    private final LocationWidget locationWidget;
    private final rs.lib.mp.event.EventListener<Object> searchListener;
    private final rs.lib.mp.event.EventListener<Object> landscapeListener;

    public TvScreen(TvController window) {
        this.window = window;
        name = "tvScreen";
        locationWidget = new LocationWidget(window);
        locationWidget.name = "locationWidget";
        locationWidget.setColorName("color");
        locationWidget.setAlphaName("alpha");
        searchListener = e -> this.window.getMainController().openLocationSearch();
        landscapeListener = e -> this.window.getTvFragment().openLandscapeOrganizer(
            YoModel.INSTANCE.getLandscapeManager().resolveLandscapeIdForLocationId(this.window.getModel().getLocation().getId()));
        locationWidget.getActionEvent().add(searchListener);
        topBar.locationButton.onAction.add(searchListener);
        topBar.landscapeButton.onAction.add(landscapeListener);
        getScreenView().addChild(topBar);
        getScreenView().addChild(locationWidget);
    }

    public LocationWidget getLocationWidget() {
        return locationWidget;
    }

    public TopBar getTopBar() {
        return topBar;
    }

    /** Stops listening to the location widget and the top bar's buttons. */
    public void dispose() {
        locationWidget.getActionEvent().remove(searchListener);
        topBar.locationButton.onAction.remove(searchListener);
        topBar.landscapeButton.onAction.remove(landscapeListener);
    }
}
