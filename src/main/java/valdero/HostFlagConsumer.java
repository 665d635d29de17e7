/*
 * Function1 bound to a BaseEditorFragment; invoke casts its argument to Boolean and returns
 * BaseEditorFragment.onFlagConsumed's result for that host.
 */
package valdero;

import kotlin.jvm.functions.Function1;

public final class HostFlagConsumer implements Function1 {
    public final BaseEditorFragment host;

    public HostFlagConsumer(BaseEditorFragment baseEditorFragment) {
        this.host = baseEditorFragment;
    }

    public final Object invoke(Object obj) {
        return BaseEditorFragment.onFlagConsumed(this.host, (Boolean) obj);
    }
}
