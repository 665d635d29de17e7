package yo.lib.gl.town.street;

import java.util.ArrayList;
import java.util.List;

import landscape.DateInfo;
import rs.lib.mp.pixi.DisplayObject;
import yo.lib.gl.stage.landscape.LandscapePoint;

/**
 * Halloween ghosts of a street life: on Halloween (the moment's notable date) a ghost hangs at
 * each of the vector points (x, y above the ground, depth z) once the street life has started;
 * on other days there are none.
 */
public class GhostsController {
    private final StreetLife streetLife;
    private LandscapePoint[] vectorPoints = new LandscapePoint[0];
    private final List<DisplayObject> ghosts = new ArrayList<>();

    public GhostsController(StreetLife streetLife) {
        this.streetLife = streetLife;
    }

    public LandscapePoint[] getVectorPoints() {
        return vectorPoints;
    }

    public void setVectorPoints(LandscapePoint[] vectorPoints) {
        this.vectorPoints = vectorPoints;
    }

    public void start() {
        if (!streetLife.getContext().getDateInfo().isNotableDate(DateInfo.HALLOWEEN)) {
            return;
        }
        float s = streetLife.getVectorScale();
        for (LandscapePoint p : vectorPoints) {
            DisplayObject ghost = streetLife.buildDobForKeyOrNull("Ghost");
            ghost.setX(p.x * s);
            ghost.setY((p.z - p.y) * s);
            streetLife.getContainer().addChild(ghost);
            ghosts.add(ghost);
        }
    }

    public void dispose() {
        for (DisplayObject ghost : ghosts) {
            ghost.dispose();
        }
        ghosts.clear();
    }
}
