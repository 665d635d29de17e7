/*
 * On every moment change, asks the clock to recheck live mode, which may start or stop its
 * one-second timer.
 */
package yo.lib.gl.town.clock;

import rs.lib.mp.event.EventCallback;

final class ClockMomentListener implements EventCallback {
    final Clock clock;

    public ClockMomentListener(Clock clock) {
        this.clock = clock;
    }

    @Override
    public final void onEvent(Object obj) {
        clock.validateLiveMode();
    }
}
