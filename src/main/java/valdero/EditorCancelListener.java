/*
 * View click handler that calls PanAndCropController.onRotateRight with its stored controller and
 * the clicked view.
 */
package valdero;

import android.view.View;

public final class EditorCancelListener implements View.OnClickListener{
	   public final PanAndCropController owner;

	   public EditorCancelListener(PanAndCropController ownerPacc) {
	      this.owner = ownerPacc;
	   }

	   @Override
	   public final void onClick(View view) {
	      PanAndCropController.onRotateRight(this.owner, view);
	   }
	}
