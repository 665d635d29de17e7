package views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shows or hides a view (VISIBLE / GONE) and tells whether it is visible; gives the inflater of a
 * parent's context; runs an action once the view is laid out (at once when it already is and no
 * layout is pending).
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static LayoutInflater inflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    public static void runAfterLayout(View view, Function0<Unit> action) {
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            action.invoke();
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                v.removeOnLayoutChangeListener(this);
                action.invoke();
            }
        });
    }
}
