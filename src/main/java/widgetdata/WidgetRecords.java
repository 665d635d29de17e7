package widgetdata;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The placed widgets of the app by AppWidget id (the weather model's widget part). A widget is
 * added when its controller is made and removed when the launcher deletes it.
 */
public class WidgetRecords {
    private final Map<Integer, Widget> widgets = new LinkedHashMap<>();

    public Widget getById(int id) {
        return widgets.get(id);
    }

    /** The widget of the id, made with the type when it is not known yet. */
    public Widget require(int id, int type) {
        Widget widget = widgets.get(id);
        if (widget == null) {
            widget = new Widget(id, type);
            widgets.put(id, widget);
        }
        return widget;
    }

    public void remove(int id) {
        widgets.remove(id);
    }
}
