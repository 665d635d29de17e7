/*
 * View click listener bound to a ReminderGuide and a dialog; a click forwards both, with the
 * clicked view, to ReminderGuide.onReminderClick.
 */
package app.guide;

import android.app.Dialog;
import android.view.View;

public final class ReminderClickListener implements View.OnClickListener {
    public final ReminderGuide guide;
    public final Dialog dialog;

    public ReminderClickListener(ReminderGuide guide, Dialog dialog) {
        this.guide = guide;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ReminderGuide.onReminderClick(this.guide, this.dialog, view);
    }
}
