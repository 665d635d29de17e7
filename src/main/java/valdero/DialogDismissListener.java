package valdero;

import android.view.View;
import settings.SettingsDialog;

/**
 * Holds a dialog and a settings item. Clicks are passed with both to forwardRetryClick.
 */
public final class DialogDismissListener implements View.OnClickListener{

	public final androidx.appcompat.app.b_2 dialog;

	public final SettingsDialog landscapeItem;

	public DialogDismissListener(androidx.appcompat.app.b_2 dialog, SettingsDialog landscapeItem) {
		this.dialog = dialog;
		this.landscapeItem = landscapeItem;
	}

	@Override
	public final void onClick(View view) {
		LandscapeOrganizerController.forwardRetryClick(this.dialog, this.landscapeItem, view);
	}
}
