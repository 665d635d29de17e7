/*
 * View click handler that hands its stored dialog and callback, plus the clicked view, to
 * LandscapeOrganizerController.forwardRetryClick.
 */
package valdero;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogDismissListener implements View.OnClickListener{

	public final androidx.appcompat.app.AlertDialog dialog;

	/**
	 * Passed through unchanged; this class never invokes it itself.
	 */
	public final Function0<Unit> landscapeItem;

	public DialogDismissListener(androidx.appcompat.app.AlertDialog dialog, Function0<Unit> landscapeItem) {
		this.dialog = dialog;
		this.landscapeItem = landscapeItem;
	}

	@Override
	public final void onClick(View view) {
		LandscapeOrganizerController.forwardRetryClick(this.dialog, this.landscapeItem, view);
	}
}
