package scene;

import rs.lib.mp.event.Event;

import landscape.LandscapeContext;

/**
 * What changed in a landscape context, handed to LandscapePart.doLandscapeContextChange: all
 * (everything), light, wind; isNew when the context is new to the landscape, with previous the
 * context it replaced (null when there was none).
 */
public class LandscapeContextDelta extends Event {
    public LandscapeContextDelta() {
        super("change");
    }

    public boolean all;
    public boolean light;
    public boolean wind;
    public boolean isNew;
    public LandscapeContext previous;
}
