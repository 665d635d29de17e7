/*
 * View click handler forwarding its RotateFragment and the clicked view to
 * RotateFragment.onRotateLeftClick.
 */
package valdero;

import android.view.View;

public final class ViewCancelListener implements View.OnClickListener {
	public final RotateFragment owner;
	public ViewCancelListener(RotateFragment ownerRf) {
		this.owner = ownerRf;
	}
	@Override
	public final void onClick(View v1) {
		RotateFragment.onRotateLeftClick(this.owner, v1);
	}
}
