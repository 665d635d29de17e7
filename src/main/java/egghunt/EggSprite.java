package egghunt;

import rs.lib.mp.event.EventListener;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Sprite;
import yo.lib.mp.gl.landscape.core.LandscapeView;
import yo.lib.mp.model.landscape.eggHunt.Egg;

/**
 * Stand-in for the egg-hunt egg sprite (see rs.lib.mp.pixi.DisplayObject): nothing is drawn; it is
 * named "egg" + the egg's index and is visible while the egg is not found. place puts it at a
 * point of the landscape (vector units of the view) in a container's coordinates; distance is its
 * distance from the viewer.
 */
public class EggSprite extends Sprite {
    public float distance = Float.NaN;

    private final Egg egg;
    private final LandscapeView view;
    private final EventListener<Object> onEggChange = e -> updateVisible();

    public EggSprite(Egg egg, LandscapeView view) {
        super(null);
        this.egg = egg;
        this.view = view;
        name = "egg" + egg.getIndex();
        egg.onChange.add(onEggChange);
        updateVisible();
    }

    public void place(Container container, float x, float y) {
        float scale = view.getVectorScale();
        Point point = view.dob.localToGlobal(new Point(x * scale, y * scale));
        container.globalToLocal(point);
        setX(point.x);
        setY(point.y);
    }

    private void updateVisible() {
        setVisible(!egg.isFound());
    }

    @Override
    protected void doDispose() {
        egg.onChange.remove(onEggChange);
        super.doDispose();
    }
}
