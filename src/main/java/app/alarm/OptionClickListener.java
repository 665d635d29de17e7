/*
 * Forwards a click in the options dialog, with the dialog and the selected index, to
 * HomeScreen.onOptionSelected for the captured host.
 */
package app.alarm;

import android.content.DialogInterface;

public final class OptionClickListener implements DialogInterface.OnClickListener {
    public final HomeScreen host;

    public OptionClickListener(HomeScreen homeScreen) {
        this.host = homeScreen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        HomeScreen.onOptionSelected(this.host, dialogInterface, which);
    }
}
