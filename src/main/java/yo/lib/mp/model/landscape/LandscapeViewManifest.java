package yo.lib.mp.model.landscape;

/**
 * One view of a landscape. hudConflictLevel is the height (in landscape units) above which the
 * landscape has content the HUD should not cover; -1 when there is none.
 */
public class LandscapeViewManifest {
    private int hudConflictLevel = -1;

    public int getHudConflictLevel() {
        return this.hudConflictLevel;
    }

    public void setHudConflictLevel(int level) {
        this.hudConflictLevel = level;
    }
}
