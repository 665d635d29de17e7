/*
 * Handles taps in the current-landscape section's surprise menu, working through the organizer
 * fragment's package-visible fields. Whatever the id, each tap reports once to
 * viewModel.onSurpriseItemClick.
 */
package yo.host.ui.landscape;

import android.content.Intent;

import java.util.Objects;

import currentlandscape.SurpriseMenuCallback;

import i18n.Localizer;

import landscapeui.LandscapeIntents;

import organizer.LandscapeCard;

import uistate.ProgressState;
import uistate.ToastMessage;

import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;

class SurpriseMenuListener implements SurpriseMenuCallback {
	@Override
	public void onItemClick(int id) {
		LandscapeCard card = fragment.viewModel.currentLandscape.getValue().getCard();
		Objects.requireNonNull(card);
		// For id 16, a local or content-URL landscape opens directly through LandscapeIntents; any
		// other landscape goes through showcaseHelper, whose error, progress and intent hooks are
		// pointed at this fragment first. Both routes start with request code 17.
		if (id == 16) {
			boolean isCreated = LandscapeInfo.isLocal(card.landscapeId) || LandscapeInfo.isContentUrl(card.landscapeId);
			if (isCreated) {
				String landscapeId = card.landscapeId;
				LandscapeInfo info = LandscapeInfoCollection.get(landscapeId);
				Objects.requireNonNull(info);
				Intent intent = LandscapeIntents.instance.createIntent(fragment.requireActivity(), info);
				fragment.startActivityForResult(intent, 17);
				fragment.viewModel.onSurpriseItemClick(id);
				return;
			}
			fragment.showcaseHelper.onError = message -> {
				fragment.showToast(new ToastMessage(message == null ? Localizer.get("Error") : message, false));
				return null;
			};
			fragment.showcaseHelper.onProgress = visible -> {
				fragment.showProgress(new ProgressState(visible.booleanValue()));
				return null;
			};
			fragment.showcaseHelper.onIntent = intent -> {
				fragment.startActivityForResult(intent, 17);
				return null;
			};
			fragment.showcaseHelper.launch(card);
		} else if (id == 2) {
			// For id 2, the surprise menu dialog opens for the landscape named in the organizer
			// arguments.
			fragment.showSurpriseMenu();
		}
		fragment.viewModel.onSurpriseItemClick(id);
	}

	@Override
	public void onDismiss() {
		fragment.viewModel.onSurpriseMenuDismiss();
	}

	final LandscapeOrganizerFragment fragment;

	SurpriseMenuListener(LandscapeOrganizerFragment fragment) {
		this.fragment = fragment;
	}
}
