/*
 * Dialog click listener that forwards each click, with the owning DialogHelper and the activity
 * captured at construction, to DialogHelper.onActivityDialogClick.
 */
package app.host;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityClickListener
    implements DialogInterface.OnClickListener {

    public final DialogHelper owner;
    public final Activity activity;

    public ActivityClickListener(DialogHelper owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.onActivityDialogClick(owner, activity, dialog, which);
    }
}
