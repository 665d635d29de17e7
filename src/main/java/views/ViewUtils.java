package views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows or hides a view (VISIBLE / GONE) and tells whether it is visible; gives the inflater of a
 * parent's context.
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
}
