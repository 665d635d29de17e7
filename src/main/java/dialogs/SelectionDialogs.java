package dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import uistate.ListItem;

/** A dialog listing choices by label; a tap gives the choice's index to onSelect. */
public final class SelectionDialogs {
    private SelectionDialogs() {
    }

    public static AlertDialog create(Activity activity, ListItem[] items, Function1<Integer, Unit> onSelect) {
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) labels[i] = items[i].label;
        return new AlertDialog.Builder(activity)
                .setItems(labels, (d, which) -> onSelect.invoke(which))
                .create();
    }
}
