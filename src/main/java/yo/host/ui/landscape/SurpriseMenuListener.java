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

/**
 * Handles taps in the current-landscape surprise section. The view model is told of every id,
 * after any launch.
 */
class SurpriseMenuListener implements SurpriseMenuCallback {
	@Override
	public void onItemClick(int id) {
		// Requires a current landscape with a card; otherwise this throws.
		LandscapeCard card = outer.viewModel.currentLandscape.getValue().getCard();
		Objects.requireNonNull(card);
		if (id == 16) {
			// Local and content-url landscapes open directly with request code 17. Others go
			// through CardLauncher.
			boolean isCreated = LandscapeInfo.isLocal(card.landscapeId) || LandscapeInfo.isContentUrl(card.landscapeId);
			if (isCreated) {
				String landscapeId = card.landscapeId;
				LandscapeInfo info = LandscapeInfoCollection.get(landscapeId);
				Objects.requireNonNull(info);
				Intent intent = LandscapeIntents.instance.createIntent(outer.requireActivity(), info);
				outer.startActivityForResult(intent, 17);
				outer.viewModel.onSurpriseItemClick(id);
				return;
			}
			// The hooks are reassigned on every tap. A null error message becomes the localized
			// "Error".
			outer.showcaseHelper.onError = message -> {
				outer.showToast(new ToastMessage(message == null ? Localizer.get("Error") : message, false));
				return null;
			};
			outer.showcaseHelper.onProgress = visible -> {
				outer.showProgress(new ProgressState(visible.booleanValue()));
				return null;
			};
			outer.showcaseHelper.onIntent = intent -> {
				outer.startActivityForResult(intent, 17);
				return null;
			};
			outer.showcaseHelper.launch(card);
		} else if (id == 2) {
			outer.showSurpriseMenu();
		}
		outer.viewModel.onSurpriseItemClick(id);
	}

	@Override
	public void onDismiss() {
		outer.viewModel.onSurpriseMenuDismiss();
	}

	final LandscapeOrganizerFragment outer;

	SurpriseMenuListener(LandscapeOrganizerFragment fragment) {
		outer = fragment;
	}
}
