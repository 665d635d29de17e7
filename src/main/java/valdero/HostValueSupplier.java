/*
 * Function0 that, on every invoke, returns BaseEditorFragment.onValueRequested's result for the
 * host fixed at construction.
 */
package valdero;

import kotlin.jvm.functions.Function0;

public final class HostValueSupplier implements Function0 {
    public final BaseEditorFragment host;

    public HostValueSupplier(BaseEditorFragment baseEditorFragment) {
        this.host = baseEditorFragment;
    }

    public final Object invoke() {
        return BaseEditorFragment.onValueRequested(this.host);
    }
}
