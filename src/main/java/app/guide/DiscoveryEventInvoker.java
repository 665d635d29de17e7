package app.guide;

import kotlin.jvm.functions.Function0;

/**
 * Queued by DiscoveryEventListener after result 1. Invoking it finishes the guide unless it was
 * cancelled.
 */
public final class DiscoveryEventInvoker implements Function0 {
    public final DiscoveryEventListener listener;

    /**
     * Constructs a DiscoveryEventInvoker with a listener implementation.
     * <p>
     * Stores a reference to DiscoveryEventListener so that invoke() can call closeIfNotAttached().
     *
     * @param listener DiscoveryEventListener receiving discovery events
     */
    public DiscoveryEventInvoker(DiscoveryEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        return listener.closeIfNotAttached();
    }
}
