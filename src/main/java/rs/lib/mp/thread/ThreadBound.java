/*
 * Base for objects bound at construction to the thread controller of the creating thread, or to
 * the main controller when the creating thread has none. Once seal is called, assertThread does
 * nothing and assertSeal throws.
 */
package rs.lib.mp.thread;

import app.model2.Platform;

public class ThreadBound {
    private boolean isSealed;
    private ThreadController threadController;

    public ThreadBound() {
        ThreadController controller = Platform.getCurrentThreadController();
        if (controller == null) {
            // Falls back to the main controller when the creating thread has no controller, so the
            // field is set whenever the platform supplies a main controller.
            controller = Platform.getMainThreadController();
        }
        this.threadController = controller;
    }

    protected final void assertSeal() {
        if (this.isSealed) {
            throw new IllegalStateException("sealed");
        }
    }

    protected final void assertThread() {
        if (this.isSealed) {
            return;
        }
        // The bound controller is polled only when the calling thread has a controller of its own.
        if (Platform.getCurrentThreadController() != null) {
            this.threadController.poll();
        }
    }

    protected void doSeal() {
    }

    public final ThreadController getThreadController() {
        return this.threadController;
    }

    public final boolean isSealed() {
        return this.isSealed;
    }

    public final void seal() {
        // doSeal runs before the flag is set, so subclass work in doSeal can still pass
        // assertSeal.
        doSeal();
        this.isSealed = true;
    }
}
