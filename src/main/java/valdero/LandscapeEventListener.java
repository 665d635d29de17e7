/*
 * Event listener that casts each event to StorageAccessRequester.Result and passes it, with its
 * owner and fixed flag, to BaseEditorFragment.handleLoadResult.
 */
package valdero;

public final class LandscapeEventListener implements rs.lib.mp.event.EventListener{

	public final BaseEditorFragment owner;

	public final boolean flag;

	public LandscapeEventListener(BaseEditorFragment owner, boolean flag) {
       this.owner = owner;
       this.flag = flag;
    }

    @Override
    public final void onEvent(Object event) {
       BaseEditorFragment.handleLoadResult(this.owner, this.flag, (access.StorageAccessRequester.Result) event);
    }
}
