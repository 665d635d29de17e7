package audio;

import android.content.Context;

/**
 * Stand-in for a sound output (a mixer with a master volume over its tracks) made for a context
 * and a name: no audio is played under the host, so it only keeps its volume and whether it was
 * disposed.
 */
public class SoundContext {
    private final Context context;
    private float volume = 1f;
    private boolean disposed;

    public SoundContext(Context context, String name) {
        this.context = context;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }
}
