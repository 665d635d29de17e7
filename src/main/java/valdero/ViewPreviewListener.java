/*
 * View click handler forwarding its RotateFragment and the clicked view to
 * RotateFragment.onNextClick.
 */
package valdero;

import android.view.View;

public final class ViewPreviewListener implements View.OnClickListener {
   public final RotateFragment owner;
   public ViewPreviewListener(RotateFragment ownerRf) {
      this.owner = ownerRf;
   }
   @Override
   public final void onClick(View view) {
      RotateFragment.onNextClick(this.owner, view);
   }
}
