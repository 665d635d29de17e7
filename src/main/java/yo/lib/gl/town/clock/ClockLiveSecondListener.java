/*
 * Passes each live-timer tick to Clock.reflectLiveTime with the current local time, which ignores
 * ticks within the same minute.
 */
package yo.lib.gl.town.clock;

import rs.lib.mp.event.EventCallback;

final class ClockLiveSecondListener implements EventCallback {
    final Clock clock;

    public ClockLiveSecondListener(Clock clock) {
        this.clock = clock;
    }

    @Override
    public final void onEvent(Object obj) {
        clock.reflectLiveTime(clock.getMoment().getLocalTime());
    }
}
