package rs.lib.mp.pixi;

/**
 * Stand-in for the GL renderer's filled rectangle (see DisplayObject): keeps its colour, alpha and
 * size; a size change needs no further work.
 */
public class ColorRect extends BaseDisplayObject {
    @Override
    protected void onChanged() {
    }
}
