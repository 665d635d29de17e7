package yo.widget;

import app.widget.WidgetManager;

/** The provider of the Mini weather widget (location, temperature, weather icon). */
public class MiniWidgetProvider extends WidgetProvider {
    @Override
    protected int getType() {
        return WidgetManager.TYPE_MINI;
    }
}
