/*
 * Routes a click to the static onUnblockClick handler of the commenter view holder it was created
 * with, passing along that holder and the clicked view.
 */
package yo.host.ui.options.comments;

import android.view.View;

public final class BlockedCommentersItemClickListener implements View.OnClickListener {
	public final BlockedCommentersActivity.CommenterViewHolder delegate;

	public BlockedCommentersItemClickListener(BlockedCommentersActivity.CommenterViewHolder delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void onClick(android.view.View view) {
		BlockedCommentersActivity.CommenterViewHolder.onUnblockClick(this.delegate, view);
	}
}
