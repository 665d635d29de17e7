package yo.widget;

import app.widget.WidgetManager;

/** The provider of the Nano weather widget (location, temperature, weather icon). */
public class NanoWidgetProvider extends WidgetProvider {
    @Override
    protected int getType() {
        return WidgetManager.TYPE_NANO;
    }
}
