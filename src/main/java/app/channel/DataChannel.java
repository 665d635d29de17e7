/*
 * Contract with a plain publish call and a fetch that suspends through a Kotlin continuation.
 */
package app.channel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface DataChannel {
    void publish(Object value);

    Object fetch(Object value, Continuation<? super Unit> continuation);
}
