package landscapeui;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A list dialog of surprise items; a tap gives the item's index to onSelect and closes it. */
public final class SurpriseMenuDialog {
    private SurpriseMenuDialog() {
    }

    public static AlertDialog create(Activity activity, ListAdapter adapter, Function1<Integer, Unit> onSelect) {
        return new AlertDialog.Builder(activity)
                .setAdapter(adapter, (d, which) -> onSelect.invoke(which))
                .create();
    }
}
