package ui;

import i18n.Localizer;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.gl.ui.Button;
import screen.BaseScreen;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationManager;

/**
 * The home screen's "Find your location" button, for a user who has no fixed home yet. show()
 * puts it on the screen, centred; a tap asks the main controller for the home search. The button
 * goes by itself once the location manager reports a fixed home.
 */
public class ButtonController {
    private final BaseScreen screen;
    private final Button button = new Button();
    private final EventListener<Event> homeListener = e -> onLocationChange();

    public ButtonController(BaseScreen screen) {
        this.screen = screen;
        button.name = "location-search-button";
        button.init();
        button.setText(Localizer.translate("Find your location"));
        button.onAction.add(e -> screen.getWindow().getMainController().openHomeSearch());
    }

    public void show() {
        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        if (button.parent != null || manager.getFixedHomeId() != null) {
            return;
        }
        manager.onChange.add(homeListener);
        screen.addChild(button);
        button.apply();
        button.setX((screen.getWidth() - button.getWidth()) / 2);
        button.setY((screen.getHeight() - button.getHeight()) / 2);
    }

    private void onLocationChange() {
        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        if (manager.getFixedHomeId() == null) {
            return;
        }
        manager.onChange.remove(homeListener);
        screen.removeChild(button);
    }
}
