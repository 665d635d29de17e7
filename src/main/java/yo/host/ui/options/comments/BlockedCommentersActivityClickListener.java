/*
 * Forwards each click on the view it is attached to as a retry request, passing the stored
 * activity to the static onRetryClick handler.
 */
package yo.host.ui.options.comments;

import android.view.View;

public final class BlockedCommentersActivityClickListener implements View.OnClickListener {
	public final BlockedCommentersActivity delegate;

	public BlockedCommentersActivityClickListener(BlockedCommentersActivity delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void onClick(android.view.View view) {
		BlockedCommentersActivity.StateObserver.onRetryClick(this.delegate, view);
	}
}
