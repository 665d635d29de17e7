package viewmodel;

import java.util.HashMap;
import java.util.Map;

import widgetdata.Widget;
import widgetmodel.WidgetConfig;

/** The clock widget configs of one widget by theme id, made once each by ModelFactory. */
public class ModelCache {
    final Widget widget;
    final Map<Integer, WidgetConfig> configs = new HashMap<>();

    public ModelCache(Widget widget) {
        this.widget = widget;
    }
}
