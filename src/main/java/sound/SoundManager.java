package sound;

import android.content.Context;

/**
 * Stand-in for the landscape sound engine's manager: no sound is played under the host; it only
 * keeps the context and the asset folder the landscape sounds are read from.
 */
public class SoundManager {
    public final Context context;
    public final String folder;

    public SoundManager(Context context, String folder) {
        this.context = context;
        this.folder = folder;
    }
}
