/*
 * Turns a PermissionCallback result into a BaseEditorFragment.onFlagCallback call with the host,
 * the boolean fixed at construction, then the result, in that order.
 */
package valdero;

public final class HostCallbackAdapter implements BaseEditorFragment.PermissionCallback {
    public final BaseEditorFragment host;
    public final boolean enabled;

    public HostCallbackAdapter(BaseEditorFragment baseEditorFragment, boolean flag) {
        this.host = baseEditorFragment;
        this.enabled = flag;
    }

    @Override
    public final void onResult(boolean flag) {
        BaseEditorFragment.onFlagCallback(this.host, this.enabled, flag);
    }
}
