package yo.lib.sound.station;

import landscape.LandscapeContext;
import wind.WindModel;

/**
 * Stand-in for the sounds of the town's railway station (trains, announcements, wind): no sound
 * engine runs under the host, so it only keeps whether it was started and plays.
 */
public class StationSoundController {
    private final LandscapeContext context;
    private final WindModel windModel;
    private boolean play;
    private boolean started;

    public StationSoundController(LandscapeContext context, WindModel windModel) {
        this.context = context;
        this.windModel = windModel;
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }

    public void dispose() {
        started = false;
        play = false;
    }
}
