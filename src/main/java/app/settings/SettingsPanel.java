package app.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

import app.items.WeatherListItem;
import app.model2.Runnable2;

/**
 * The weather provider list of a provider settings screen: one checkable row per WeatherListItem,
 * at most one checked. A row click checks its item; the action view clears the choice, which
 * leaves the provider to the server. Each change is reported to the change callback.
 */
public final class SettingsPanel {
    private final ViewGroup container;
    private final Runnable2 onChange;
    private final List<WeatherListItem> items = new ArrayList<>();

    public SettingsPanel(ViewGroup container, View actionView, Runnable2 onChange) {
        this.container = container;
        this.onChange = onChange;
        actionView.setOnClickListener(new ActionClickListener(this));
    }

    public static void onActionClick(SettingsPanel panel, View view) {
        panel.select(null);
    }

    public static void onItemClick(SettingsPanel panel, WeatherListItem item, View view) {
        panel.select(item);
    }

    public void setItems(List<WeatherListItem> list) {
        container.removeAllViews();
        items.clear();
        items.addAll(list);
        for (WeatherListItem item : list) {
            ListSettingsController.addRow(container, item.title, item.selected, new ActionWithItemClickListener(this, item));
        }
    }

    /** The checked item, or null when none is. */
    public WeatherListItem getSelectedItem() {
        for (WeatherListItem item : items) {
            if (item.selected) {
                return item;
            }
        }
        return null;
    }

    private void select(WeatherListItem item) {
        if (item == getSelectedItem()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            WeatherListItem each = items.get(i);
            each.selected = each == item;
            ((Checkable) container.getChildAt(i)).setChecked(each.selected);
        }
        onChange.run();
    }
}
