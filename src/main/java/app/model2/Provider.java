/*
 * Abstract source that reports whether it is available and accepts Runnable2 subscribers.
 */
package app.model2;

public abstract class Provider {
    public abstract boolean isAvailable();

    public abstract void subscribe(Runnable2 runnable);
}
