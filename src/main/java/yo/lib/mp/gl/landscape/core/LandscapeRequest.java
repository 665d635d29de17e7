package yo.lib.mp.gl.landscape.core;

/**
 * A message a landscape part posts to its landscape (Landscape.post) to ask the app for a screen,
 * e.g. "openAlarmClock" when the town clock is tapped.
 */
public class LandscapeRequest {
    public final String id;

    public LandscapeRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "LandscapeRequest(" + id + ")";
    }
}
