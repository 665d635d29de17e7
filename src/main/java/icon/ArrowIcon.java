package icon;

import rs.lib.mp.pixi.Sprite;
import rs.lib.mp.thread.ThreadController;
import yo.lib.mp.gl.core.GlContext;

/**
 * The HUD's arrow icon: the "arrow1" image of the UI atlas. It belongs to the thread controller it
 * is made with, which is its thread controller also before it joins a stage.
 */
public class ArrowIcon extends Sprite {
    private final ThreadController threadController;

    public ArrowIcon(ThreadController threadController) {
        super(GlContext.getInstance().getUiAtlas().getTexture("arrow1"));
        this.threadController = threadController;
        name = "arrow";
    }

    @Override
    public ThreadController getThreadController() {
        return threadController;
    }
}
