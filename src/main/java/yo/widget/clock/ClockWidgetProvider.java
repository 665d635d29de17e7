package yo.widget.clock;

import app.widget.WidgetManager;
import yo.widget.WidgetProvider;

/** The provider of the clock widget; the clock's refresh broadcasts come to it. */
public class ClockWidgetProvider extends WidgetProvider {
    @Override
    protected int getType() {
        return WidgetManager.TYPE_CLOCK;
    }
}
