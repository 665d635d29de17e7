package seaside;

import projection.Projector;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import yo.lib.mp.gl.landscape.core.Landscape;
import yo.lib.mp.gl.landscape.core.LandscapeView;
import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * The seaside scene's root part: the sea seen from a harbour. Its container holds four sea
 * layers, one per lane (3, the farthest, drawn first), the beacon (beacon_mc with its body_mc) and
 * the harbour's masts (masts_mc). Its parts are the beacon, the masts, the cutters (lanes 0 to 2)
 * and the motor vessels (lane 3). Boats are placed by a projector of the water seen from
 * waterLevel above it: at depth 400 the water is seen at y 800, at depth 1800 at y 560 (vector
 * units). It also knows the "MotorVessel" symbol: a container with its body_mc and light_mc.
 */
public class SeasideLandscape extends LandscapePart {
    /** Scene made by the loader for the seaside landscape id: its view holds one SeasideLandscape. */
    public static class Scene extends Landscape {
        @Override
        protected void doInit() {
            setView(new LandscapeView(this));
            getView().parts.add(new SeasideLandscape());
        }
    }

    /** The lanes boats sail: 0 to 2 for cutters, near to far, 3 for motor vessels. */
    public static final SpawnPoint[] lanes = {
            new SpawnPoint(0f, 1200f, 400f, 500f),
            new SpawnPoint(0f, 1200f, 600f, 750f),
            new SpawnPoint(0f, 1200f, 850f, 1000f),
            new SpawnPoint(100f, 1100f, 1500f, 1800f)
    };
    /** Distances for the air and light: 0 the harbour, 1 the open sea, 2 the beacon. */
    public static final float[] distances = {300f, 1000f, 2000f};
    /** How far below the eye the water lies (vector units). */
    public static final float waterLevel = 1000f;

    private final Container[] layers = new Container[lanes.length];
    private Projector projector;

    public SeasideLandscape() {
        super("seaside");
    }

    public Container[] getLayers() {
        return layers;
    }

    public Projector getProjector() {
        return projector;
    }

    @Override
    public DisplayObject buildDobForKeyOrNull(String key) {
        if (!"MotorVessel".equals(key)) {
            return super.buildDobForKeyOrNull(key);
        }
        Container vessel = new Container();
        vessel.name = key;
        vessel.addChild(named(new Container(), "body_mc"));
        vessel.addChild(named(new Container(), "light_mc"));
        return vessel;
    }

    @Override
    protected void doInit() {
        float vs = getVectorScale();
        projector = new Projector();
        projector.setLine(400f * vs, 800f * vs, 1800f * vs, 560f * vs);
        projector.setScale(vs);
        projector.setGroundY(waterLevel * vs);
        projector.setClamped(false);
        add(new BeaconLandscape());
        add(new MastsLandscape());
        add(new CutterSpawner());
        add(new MotorVesselSpawner());
    }

    @Override
    protected void doAttach() {
        Container container = getContainer();
        if (container.getChildByNameOrNull("beacon_mc") != null) {
            return;
        }
        float vs = getVectorScale();
        for (int i = layers.length - 1; i >= 0; i--) {
            layers[i] = named(new Container(), "layer" + i);
            container.addChild(layers[i]);
            if (i == 2) {
                Container beacon = named(new Container(), "beacon_mc");
                beacon.addChild(named(new Container(), "body_mc"));
                beacon.setX(1000f * vs);
                beacon.setY(540f * vs);
                container.addChild(beacon);
            }
        }
        Container masts = named(new Container(), "masts_mc");
        for (int i = 0; i < 3; i++) {
            Container mast = named(new Container(), "mast" + (i + 1));
            mast.setX((80f + 120f * i) * vs);
            mast.setY(900f * vs);
            masts.addChild(mast);
        }
        container.addChild(masts);
    }

    private static <T extends DisplayObject> T named(T dob, String name) {
        dob.name = name;
        return dob;
    }
}
