/*
 * Deferred task posted by DebugOptionsListener; invoking it makes the listener's controller
 * re-read the debug options and returns null.
 */
package app.forecast;

import kotlin.jvm.functions.Function0;

public final class DebugOptionsTask implements Function0 {
    public final DebugOptionsListener listener;

    public DebugOptionsTask(DebugOptionsListener debugOptionsListener) {
        listener = debugOptionsListener;
    }

    @Override
    public final Object invoke() {
        return DebugOptionsListener.updateDebugOptionsStatic(listener);
    }
}
