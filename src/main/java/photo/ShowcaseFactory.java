package photo;

import android.app.Activity;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/** Makes the hint shown over a view of the organizer; onDismiss runs when it is hidden. */
public final class ShowcaseFactory {
    private ShowcaseFactory() {
    }

    public static MaterialShowcaseView create(Activity activity, View target, Function0<Unit> onDismiss) {
        return new MaterialShowcaseView(target, onDismiss);
    }
}
