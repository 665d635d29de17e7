/*
 * View click handler forwarding its RotateFragment and the clicked view to
 * RotateFragment.onRotateRightClick.
 */
package valdero;

import android.view.View;

public final class ViewDeleteListener implements View.OnClickListener{
	public final RotateFragment owner;
	public ViewDeleteListener(RotateFragment ownerRf) {
		this.owner = ownerRf;
	}
	@Override
	public final void onClick(View view) {
		RotateFragment.onRotateRightClick(this.owner, view);
	}
}
