package audio;

/**
 * Stand-in for one sound file played through a SoundContext: nothing is heard under the host, so
 * it keeps the file's path, its own volume, whether it plays and whether it was disposed.
 */
public class SoundTrack {
    private final SoundContext context;
    private final String path;
    private float volume = 1f;
    private boolean playing;
    private boolean disposed;

    public SoundTrack(SoundContext context, String path) {
        this.context = context;
        this.path = path;
    }

    public SoundContext getContext() {
        return context;
    }

    public String getPath() {
        return path;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing && !disposed;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        playing = false;
        disposed = true;
    }
}
