package rs.lib.mp.pixi;

/**
 * Stand-in for the GL engine's player that steps a MovieClip's frames at a frame rate: no frames
 * are drawn, so it only keeps the loop flag, the rate and the play state.
 */
public class MovieClipPlayer {
    public final MovieClip mc;
    private boolean loop;
    private int fps;
    private boolean play;

    public MovieClipPlayer(MovieClip mc) {
        this.mc = mc;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getFps() {
        return fps;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }

    public void dispose() {
        play = false;
    }
}
