/*
 * Sky-eraser data holder callback that relays the selected photo data, with its owner fragment, to
 * BaseEditorFragment.handleLandscapeSelected.
 */
package valdero;

import photo.PhotoData;
import holder.SkyEraserDataHolder;

public final class LandscapeSelectListener implements SkyEraserDataHolder.Callback {
	public final BaseEditorFragment owner;
	public LandscapeSelectListener(BaseEditorFragment ownerBef) {
		this.owner = ownerBef;
	}
	@Override
	public final void onLandscapeSelected(PhotoData photoData) {
		BaseEditorFragment.handleLandscapeSelected(this.owner, photoData);
	}
}
