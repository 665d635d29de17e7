package audio;

import media.SoundPlayer;
import sound.SoundManager;

/**
 * Stand-in for a pool of short landscape sounds played by name (see media.SoundPlayer): it keeps
 * what the player keeps, and whether it was disposed.
 */
public class SoundPool extends SoundPlayer {
    private boolean disposed;

    public SoundPool(SoundManager manager) {
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
        setPlay(false);
    }
}
