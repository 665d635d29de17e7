/*
 * Function1 bound to a BaseEditorFragment; invoke casts its argument to ToastMessage and returns
 * whatever BaseEditorFragment.onModelConsumed yields for that host.
 */
package valdero;

import kotlin.jvm.functions.Function1;
import notice.ToastMessage;

public final class HostModelConsumer implements Function1 {
    public final BaseEditorFragment host;

    public HostModelConsumer(BaseEditorFragment baseEditorFragment) {
        this.host = baseEditorFragment;
    }

    public final Object invoke(Object obj) {
        return BaseEditorFragment.onModelConsumed(this.host, (ToastMessage) obj);
    }
}
