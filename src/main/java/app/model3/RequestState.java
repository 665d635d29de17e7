/*
 * Plain mutable holder for a request's entries, count, cancel flag, message and three Kotlin
 * callbacks. The one-argument constructor sets only enabled; every other field keeps its Java
 * default.
 */
package app.model3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class RequestState {
    public RequestEntry[] entries;
    public int count;
    public boolean isCancel;
    public String message;
    public Function0<Unit> onComplete;
    public Function0<Unit> onError;
    public Function0<Unit> onCancel;
    public boolean enabled;

    public RequestState() {
    }

    public RequestState(boolean enabled) {
        this.enabled = enabled;
    }
}
