package widgetdata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import yo.widget.WidgetOptions;

/**
 * The placed widgets of the app by AppWidget id (the weather model's widget part). A widget is
 * added when its controller is made and removed when the launcher deletes it. They are kept as a
 * JSON array (id, type, location id, theme, bold font).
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

    public String toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (Widget widget : widgets.values()) {
            array.put(new JSONObject().put("id", widget.id).put("type", widget.type)
                    .putOpt("locationId", widget.locationId).put("theme", widget.options.theme.name())
                    .put("boldFont", widget.options.boldFont));
        }
        return array.toString();
    }

    /** Adds the widgets of a stored array. */
    public void readJson(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Widget widget = require(item.getInt("id"), item.getInt("type"));
            widget.locationId = item.optString("locationId", null);
            widget.options.theme = WidgetOptions.Theme.valueOf(item.getString("theme"));
            widget.options.boldFont = item.getBoolean("boldFont");
        }
    }
}
