/*
 * Function0 bound to a BaseEditorFragment and a boolean fixed at construction; each invoke returns
 * BaseEditorFragment.onFlagValueRequested's result for that pair.
 */
package valdero;

import kotlin.jvm.functions.Function0;

public final class HostBooleanSupplier implements Function0 {
    public final BaseEditorFragment host;
    public final boolean flag;

    public HostBooleanSupplier(BaseEditorFragment baseEditorFragment, boolean flag2) {
        this.host = baseEditorFragment;
        this.flag = flag2;
    }

    public final Object invoke() {
        return BaseEditorFragment.onFlagValueRequested(this.host, this.flag);
    }
}
