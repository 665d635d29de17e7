/*
 * Receives the activity result event, casts its payload to ActivityResultController.Result and
 * hands it to its owning CurrentChangeClickListener through dispatchResult.
 */
package help;

import navigation.ActivityResultController;
import rs.lib.mp.event.EventListener;

public final class CurrentChangeListener implements EventListener {
	public final CurrentChangeClickListener owner;

	public CurrentChangeListener(CurrentChangeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(Object r) {
		CurrentChangeClickListener.dispatchResult(this.owner, (ActivityResultController.Result)r);
	}
}
