/*
 * Receives the activity result event, casts its payload to ActivityResultController.Result and
 * hands it to its owning ForecastChangeClickListener through dispatchResult.
 */
package help;

import navigation.ActivityResultController;
import rs.lib.mp.event.EventListener;

public final class ForecastChangeListener implements EventListener {
	public final ForecastChangeClickListener owner;

	public ForecastChangeListener(ForecastChangeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(Object r) {
		ForecastChangeClickListener.dispatchResult(this.owner, (ActivityResultController.Result)r);
	}
}
