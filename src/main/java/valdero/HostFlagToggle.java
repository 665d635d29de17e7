/*
 * Function1 bound to a BaseEditorFragment; invoke casts its argument to Boolean and returns
 * whatever BaseEditorFragment.onFlagToggled yields.
 */
package valdero;

import kotlin.jvm.functions.Function1;

public final class HostFlagToggle implements Function1 {
    public final BaseEditorFragment host;

    public HostFlagToggle(BaseEditorFragment baseEditorFragment) {
        this.host = baseEditorFragment;
    }

    public final Object invoke(Object obj) {
        return BaseEditorFragment.onFlagToggled(this.host, (Boolean) obj);
    }
}
