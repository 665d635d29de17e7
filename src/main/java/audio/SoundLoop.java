package audio;

import media.Sound;
import sound.SoundManager;

/**
 * Stand-in for a looped landscape sound (see media.Sound): it keeps its state and its mode (how
 * the engine would loop it); nothing is heard.
 */
public class SoundLoop extends Sound {
    public int mode;

    public SoundLoop(SoundManager manager, String path) {
        super(manager, path);
    }
}
