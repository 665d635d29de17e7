/*
 * Handles callbacks from the create-landscape row by forwarding clicks and selection queries to
 * the organizer fragment's view model. It also shows or hides one hint overlay anchored on a view,
 * stored in the fragment's showcaseView field.
 */
package yo.host.ui.landscape;

import android.view.View;

import categories.CategoryCallback;

import organizer.SelectionInfo;

import photo.ShowcaseFactory;

class OrganizerListener implements CategoryCallback {
	@Override
	public void showHint(View view) {
		// At most one hint shows at a time; its dismiss callback clears the field so a later call
		// can show another, and it skips the view model once doDestroy has dropped it.
		if (fragment.showcaseView != null) return;
		fragment.showcaseView = ShowcaseFactory.create(fragment.requireActivity(), view, () -> {
			if (fragment.viewModel != null) {
				fragment.viewModel.onHintDismissed();
			}
			fragment.showcaseView = null;
			return null;
		});
		fragment.showcaseView.show(fragment.requireActivity());
	}

	@Override
	public void onCreateLandscape() {
		fragment.viewModel.onCreateLandscapeClick();
	}


	@Override
	public void onOpenLandscape() {
		fragment.viewModel.onOpenLandscapeClick();
	}

	@Override
	public SelectionInfo getSelection() {
		return (SelectionInfo) fragment.viewModel.getSelection().getValue();
	}

	@Override
	public void onCancelSelection() {
		fragment.viewModel.onCancelSelectionClick();
	}

	@Override
	public void hideHint() {
		if (fragment.showcaseView != null) {
			fragment.showcaseView.hide();
		}
	}

	final LandscapeOrganizerFragment fragment;

	OrganizerListener(LandscapeOrganizerFragment fragment) {
		this.fragment = fragment;
	}
}
