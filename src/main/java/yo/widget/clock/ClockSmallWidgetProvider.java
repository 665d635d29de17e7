package yo.widget.clock;

import app.widget.WidgetManager;

/** The provider of the small clock widget (with the forecast strip when tall enough). */
public class ClockSmallWidgetProvider extends ClockWidgetProvider {
    @Override
    protected int getType() {
        return WidgetManager.TYPE_CLOCK_SMALL;
    }
}
