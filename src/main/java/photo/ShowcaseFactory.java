package photo;

import android.app.Activity;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import uk.co.deanwild.materialshowcaseview.f_2;

/** Makes the hint shown over a view of the organizer; onDismiss runs when it is hidden. */
public final class ShowcaseFactory {
    private ShowcaseFactory() {
    }

    public static f_2 create(Activity activity, View target, Function0<Unit> onDismiss) {
        return new f_2(target, onDismiss);
    }
}
