/*
 * Runnable bound to one EggHuntGuide; running it calls EggHuntGuide.callDismissGuide with that
 * guide.
 */
package app.guide;

public final class GuideRunnable implements Runnable {
    public final EggHuntGuide guide;

    public GuideRunnable(EggHuntGuide guide) {
        this.guide = guide;
    }

    @Override
    public final void run() {
        EggHuntGuide.callDismissGuide(this.guide);
    }
}
