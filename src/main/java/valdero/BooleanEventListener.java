/*
 * Casts each incoming event to Boolean and passes it, with the stored owner fragment, to
 * BaseEditorFragment.handleBooleanEvent.
 */
package valdero;

public final class BooleanEventListener implements rs.lib.mp.event.EventListener{

	public final BaseEditorFragment owner;

	public BooleanEventListener(BaseEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(Object event) {
		BaseEditorFragment.handleBooleanEvent(this.owner, (Boolean) event);
	}
}
