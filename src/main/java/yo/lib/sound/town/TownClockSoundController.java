package yo.lib.sound.town;

import landscape.LandscapeContext;
import sound.SoundManager;

/**
 * Stand-in for the town clock's sounds (ticking, chimes): no sound engine runs under the host, so
 * it only keeps the play state.
 */
public class TownClockSoundController {
    private boolean play;

    public TownClockSoundController(SoundManager sounds, LandscapeContext context) {
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }

    public void dispose() {
    }
}
