package wind;

import landscape.LandscapeContext;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import scene.LandscapeContextDelta;

/**
 * The wind of a landscape: a gusting wind (WindGenerator) around the wind speed of the context's
 * weather. Gusts reach a third of the speed either way, every 1 to 5 seconds while playing; a new
 * weather wind takes effect at once. onChange tells of every new speed.
 */
public class WindModel {
    private final WindGenerator generator = new WindGenerator();
    private LandscapeContext context;
    private final EventListener<LandscapeContextDelta> onContextChange = delta -> {
        if (delta.all || delta.wind) {
            update();
        }
    };

    public WindModel() {
        generator.setGustIntervalRange(new WindGenerator.Range(1.0f, 5.0f));
    }

    public void setup(LandscapeContext context) {
        this.context = context;
        context.onChange.add(onContextChange);
        update();
    }

    public Signal<Object> getOnChange() {
        return generator.onChange;
    }

    /** m/s, negative from the right. */
    public float getSpeed() {
        return generator.getSpeed();
    }

    public void setPlay(boolean play) {
        generator.setPlay(play);
    }

    public void dispose() {
        if (context != null) {
            context.onChange.remove(onContextChange);
        }
        generator.dispose();
    }

    private void update() {
        float speed = context.getWindSpeed();
        generator.setGustAmplitude(Math.abs(speed) / 3.0f);
        generator.setBaseSpeed(speed);
    }
}
