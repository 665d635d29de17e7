package media;

/**
 * Stand-in for the landscape sound player: no sound engine runs under the host, so play() and
 * setPlay() only keep the play state; nothing is heard.
 */
public class SoundPlayer {
    private boolean play = true;

    /**
     * Plays the named sound at a volume (0..1) and pan (-1 left .. 1 right); the last argument is
     * the loop count.
     */
    public void play(String name, float volume, float pan, int loops) {
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }
}
