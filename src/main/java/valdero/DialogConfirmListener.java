/*
 * View click handler that passes its captured dialog and callback, plus the clicked view, to
 * LandscapeOrganizerController.forwardManualClick.
 */
package valdero;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogConfirmListener implements View.OnClickListener{

	   public final androidx.appcompat.app.AlertDialog dialog;

	   /**
	    * Deferred action handed on unchanged to forwardManualClick; this class never invokes it.
	    */
	   public final Function0<Unit> landscapeItem;

	   public DialogConfirmListener(androidx.appcompat.app.AlertDialog dialog, Function0<Unit> landscapeItem) {
	      this.dialog = dialog;
	      this.landscapeItem = landscapeItem;
	   }

	   @Override
	   public final void onClick(View view) {
	      LandscapeOrganizerController.forwardManualClick(this.dialog, this.landscapeItem, view);
	   }
}
