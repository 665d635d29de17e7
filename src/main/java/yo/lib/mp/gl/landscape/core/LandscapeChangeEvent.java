package yo.lib.mp.gl.landscape.core;

import rs.lib.mp.event.Event;

/**
 * Sent by LandscapeHost.onLandscapeChange when another landscape takes the host: the one that
 * left (null for the first) and the new one.
 */
public class LandscapeChangeEvent extends Event {
    public final Landscape oldLandscape;
    public final Landscape newLandscape;

    public LandscapeChangeEvent(Landscape oldLandscape, Landscape newLandscape) {
        super("landscapeChange");
        this.oldLandscape = oldLandscape;
        this.newLandscape = newLandscape;
    }

    public Landscape getOldLandscape() {
        return oldLandscape;
    }

    public Landscape getNewLandscape() {
        return newLandscape;
    }
}
