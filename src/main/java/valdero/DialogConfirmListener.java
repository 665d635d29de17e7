package valdero;

import android.view.View;
import settings.SettingsDialog;

/**
 * Holds a dialog and a settings item. Each click passes both, plus the view, to
 * forwardManualClick.
 */
public final class DialogConfirmListener implements View.OnClickListener{

	   public final androidx.appcompat.app.b_2 dialog;

	   public final SettingsDialog landscapeItem;

	   public DialogConfirmListener(androidx.appcompat.app.b_2 dialog, SettingsDialog landscapeItem) {
	      this.dialog = dialog;
	      this.landscapeItem = landscapeItem;
	   }

	   @Override
	   public final void onClick(View view) {
	      LandscapeOrganizerController.forwardManualClick(this.dialog, this.landscapeItem, view);
	   }
}
