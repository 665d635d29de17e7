/*
 * View click handler that calls PanAndCropController.onRotateLeft with its stored controller and
 * the clicked view.
 */
package valdero;

import android.view.View;

public final class EditorClickListener implements View.OnClickListener{
	   public final PanAndCropController owner;
	   public EditorClickListener(PanAndCropController ownerPacc) {
	      this.owner = ownerPacc;
	   }
	   @Override
	   public final void onClick(View view) {
	      PanAndCropController.onRotateLeft(this.owner, view);
	   }
	}
