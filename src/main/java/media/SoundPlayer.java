package media;

/**
 * Stand-in for the landscape sound player: no sound engine runs under the host, so play() and
 * setPlay() only keep the play state and the last sound played (its name, volume and pan) and how
 * many were played; nothing is heard.
 */
public class SoundPlayer {
    private boolean play = true;
    private String lastName;
    private float lastVolume;
    private float lastPan;
    private int playCount;

    /**
     * Plays the named sound at a volume (0..1) and pan (-1 left .. 1 right); the last argument is
     * the loop count.
     */
    public void play(String name, float volume, float pan, int loops) {
        lastName = name;
        lastVolume = volume;
        lastPan = pan;
        playCount++;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }

    public String getLastName() {
        return lastName;
    }

    public float getLastVolume() {
        return lastVolume;
    }

    public float getLastPan() {
        return lastPan;
    }

    public int getPlayCount() {
        return playCount;
    }
}
