/*
 * Dialog click listener that carries one check box and hands it, with the dialog and the pressed
 * button index, to MainController.handleCheckBoxClick.
 */
package app.guide;

import android.content.DialogInterface;
import android.widget.CheckBox;

public final class CheckBoxClickListener implements DialogInterface.OnClickListener {
	public final CheckBox checkBox;

	public CheckBoxClickListener(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainController.handleCheckBoxClick(checkBox, dialog, which);
	}
}
