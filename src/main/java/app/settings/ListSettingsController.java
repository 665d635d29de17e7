package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

import app.items.ItemDescriptor;
import app.model2.Runnable2;

/**
 * A single-choice list of ItemDescriptors shown as checkable rows in a container. A row click
 * checks its item, the button clears the choice (no row checked, index -1). Each change of the
 * checked row is reported to the change callback.
 */
public final class ListSettingsController {
    private final ViewGroup container;
    private final Runnable2 onChange;
    private final List<ItemDescriptor> items = new ArrayList<>();
    private int selectedIndex = -1;

    /** Row clicks by position. */
    public static final class IndexHandler {
        public static void handleClick(ListSettingsController controller, int index, View view) {
            controller.select(index);
        }
    }

    /** Row clicks by item. */
    public static final class ItemHandler {
        public static void handleClick(ListSettingsController controller, ItemDescriptor item, View view) {
            controller.select(controller.items.indexOf(item));
        }
    }

    /** The button that clears the choice. */
    public static final class ButtonHandler {
        public static void handleClick(ListSettingsController controller, View view) {
            controller.select(-1);
        }
    }

    public ListSettingsController(ViewGroup container, View button, Runnable2 onChange) {
        this.container = container;
        this.onChange = onChange;
        button.setOnClickListener(new MenuClickListener(this));
    }

    public void setItems(List<ItemDescriptor> list, int selectedIndex) {
        container.removeAllViews();
        items.clear();
        items.addAll(list);
        this.selectedIndex = selectedIndex;
        for (int i = 0; i < list.size(); i++) {
            addRow(container, list.get(i).title, i == selectedIndex, new ItemMenuClickListener(this, list.get(i)));
        }
    }

    public ItemDescriptor getSelectedItem() {
        return selectedIndex == -1 ? null : items.get(selectedIndex);
    }

    private void select(int index) {
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < items.size(); i++) {
            ((Checkable) container.getChildAt(i)).setChecked(i == index);
        }
        onChange.run();
    }

    /** Adds one single-choice row to the container. */
    static void addRow(ViewGroup container, String title, boolean checked, View.OnClickListener listener) {
        CheckedTextView row = (CheckedTextView) LayoutInflater.from(container.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, container, false);
        row.setText(title);
        row.setChecked(checked);
        row.setOnClickListener(listener);
        container.addView(row);
    }
}
