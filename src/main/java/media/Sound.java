package media;

import sound.SoundManager;

/**
 * Stand-in for a landscape sound (a loaded sound file): no sound engine runs under the host, so
 * it only keeps its name, whether it plays, its volume (0..1) and pan (-1 left .. 1 right), and
 * whether it was disposed.
 */
public class Sound {
    private final String name;
    private boolean play;
    private float volume = 1.0f;
    private float pan;
    private boolean disposed;

    public Sound(SoundManager manager, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play && !disposed;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getPan() {
        return pan;
    }

    public void setPan(float pan) {
        this.pan = pan;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        play = false;
        disposed = true;
    }
}
