package yo.host.ui.landscape;

import android.view.View;

import categories.CategoryCallback;

import organizer.SelectionInfo;

import photo.ShowcaseFactory;

/**
 * Callbacks from the create-landscape row, forwarded to the fragment and its view model.
 */
class OrganizerListener implements CategoryCallback {
	@Override
	public void showHint(View view) {
		// Only one hint at a time.
		if (outer.showcaseView != null) return;
		LandscapeOrganizerFragment fragment = outer;
		fragment.showcaseView = ShowcaseFactory.create(fragment.requireActivity(), view, () -> {
			// On dismiss, the view model may already be gone if the fragment was destroyed.
			// showcaseView is always cleared so a later hint can show.
			if (outer.viewModel != null) {
				outer.viewModel.onHintDismissed();
			}
			outer.showcaseView = null;
			return null;
		});
		outer.showcaseView.show(outer.requireActivity());
	}

	@Override
	public void onCreateLandscape() {
		outer.viewModel.onCreateLandscapeClick();
	}


	@Override
	public void onOpenLandscape() {
		outer.viewModel.onOpenLandscapeClick();
	}

	@Override
	public SelectionInfo getSelection() {
		return (SelectionInfo) outer.viewModel.getSelection().getValue();
	}

	@Override
	public void onCancelSelection() {
		outer.viewModel.onCancelSelectionClick();
	}

	@Override
	public void hideHint() {
		if (outer.showcaseView != null) {
			outer.showcaseView.hide();
		}
	}

	final LandscapeOrganizerFragment outer;

	OrganizerListener(LandscapeOrganizerFragment fragment) {
		outer = fragment;
	}
}
