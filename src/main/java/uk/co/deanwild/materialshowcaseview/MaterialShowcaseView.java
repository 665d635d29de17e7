package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stand-in for the hint overlay library's showcase view (a hint circling a target view; the
 * library is not on the build's repositories): show(activity) shows it, hide() hides it and calls the
 * dismiss callback once. It keeps whether it shows and its target.
 */
public class MaterialShowcaseView {
    public final View target;
    private final Function0<Unit> onDismiss;
    private boolean showing;

    public MaterialShowcaseView(View target, Function0<Unit> onDismiss) {
        this.target = target;
        this.onDismiss = onDismiss;
    }

    public void show(Activity activity) {
        showing = true;
    }

    public void hide() {
        if (!showing) return;
        showing = false;
        onDismiss.invoke();
    }

    public boolean isShowing() {
        return showing;
    }
}
