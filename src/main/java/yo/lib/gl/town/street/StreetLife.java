package yo.lib.gl.town.street;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dragonBones.ArmatureFactoryCollection;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.gl.actor.GlActor;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.SpriteLibrary;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.task.Task;
import yo.lib.gl.town.bench.StreetBenchPart;
import yo.lib.gl.town.cafe.Cafe;
import yo.lib.gl.town.man.Man;
import yo.lib.gl.town.waitarea.WaitArea;
import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * The life of a town's streets: its map (roads, the streets and avenues among them, their
 * intersections), its places (gates, entrances, benches, wait areas, a cafe) and the actors on
 * it. On attach the subclass makes its controllers (doCreate...Controller) and then its preload
 * task (the actors' art); once that has finished, doStart builds the places and the controllers
 * start: they populate the street and keep spawning while the landscape plays. Benches listed with
 * addBench take sitters; streetBenches are all bench parts of the street life. On every frame the
 * nearer things are drawn over the farther ones: actors by their world z, parts by their pseudo z
 * (a larger z is nearer); the rest stay behind them, in their order.
 */
public class StreetLife extends LandscapePart {
    private final List<Road> roads = new ArrayList<>();
    private final List<Intersection> intersections = new ArrayList<>();
    private final List<Street> streets = new ArrayList<>();
    private final List<Avenue> avenues = new ArrayList<>();
    private final List<GateLocation> gates = new ArrayList<>();
    private final List<StreetLocation> entrances = new ArrayList<>();
    private final List<StreetBenchPart> benches = new ArrayList<>();
    private final List<WaitArea> waitAreas = new ArrayList<>();
    private final List<GlActor> actors = new ArrayList<>();
    private Cafe cafe;
    private SpriteLibrary actorsSpriteTree;
    private ArmatureFactoryCollection armatureFactoryCollection;
    private MenController menController;
    private GhostsController ghostsController;
    private CarsController carsController;
    private MotorbikesController motorbikesController;
    private Task preloadTask;
    private boolean started;
    public float identityVolumeZ = Float.NaN;

    private final EventListener<Event> onTick = e -> sortByDepth();

    private final EventListener<Event> onPreloadFinish = e -> {
        if (preloadTask.isSuccess() && !isDisposed()) {
            start();
        }
    };

    public StreetLife(String name) {
        super(name);
    }

    @Override
    protected void doAttach() {
        context.ticker.onTick.add(onTick);
        if (preloadTask != null) {
            return;
        }
        menController = doCreateMenController();
        ghostsController = doCreateGhostsController();
        carsController = doCreateCarsController();
        motorbikesController = doCreateMotorbikesController();
        doAfterAttach();
        preloadTask = doCreatePreloadTask();
        preloadTask.onFinishSignal.add(onPreloadFinish);
        preloadTask.start();
    }

    private void start() {
        doStart();
        started = true;
        if (menController != null) {
            menController.start();
        }
        if (ghostsController != null) {
            ghostsController.start();
        }
        for (AbstractStreetSpawnController traffic : traffic()) {
            traffic.start();
        }
    }

    @Override
    protected void doDetach() {
        context.ticker.onTick.remove(onTick);
    }

    private void sortByDepth() {
        Map<DisplayObject, Float> depths = new HashMap<>();
        for (LandscapePart part : children) {
            if (part.dob != null && !Float.isNaN(part.getPseudoZ())) {
                depths.put(part.dob, part.getPseudoZ());
            }
        }
        for (GlActor actor : actors) {
            depths.put(actor, actor.getWorldZ());
        }
        getContainer().getChildren().sort((a, b) -> Float.compare(
                depths.getOrDefault(a, Float.NEGATIVE_INFINITY), depths.getOrDefault(b, Float.NEGATIVE_INFINITY)));
    }

    @Override
    protected void doPlay(boolean play) {
        if (menController != null) {
            menController.setPlay(play);
        }
        for (AbstractStreetSpawnController traffic : traffic()) {
            traffic.setPlay(play);
        }
        for (GlActor actor : new ArrayList<>(actors)) {
            if (actor instanceof Man) {
                ((Man) actor).setPlay(play);
            }
        }
    }

    @Override
    protected void doDispose() {
        clear();
        if (menController != null) {
            menController.dispose();
        }
        if (ghostsController != null) {
            ghostsController.dispose();
        }
        for (AbstractStreetSpawnController traffic : traffic()) {
            traffic.dispose();
        }
        if (preloadTask != null) {
            preloadTask.onFinishSignal.remove(onPreloadFinish);
        }
    }

    // Hooks of the scene's street life.

    protected void doAfterAttach() {
    }

    protected void doStart() {
    }

    protected MenController doCreateMenController() {
        return null;
    }

    protected GhostsController doCreateGhostsController() {
        return null;
    }

    // The street traffic: cars (none unless the scene makes a controller) and motorbikes.

    protected CarsController doCreateCarsController() {
        return null;
    }

    protected MotorbikesController doCreateMotorbikesController() {
        return new MotorbikesController(this);
    }

    /** The cars controller; null when the scene has no cars. */
    public CarsController getCarsController() {
        return carsController;
    }

    /** The motorbikes controller; null when the scene has no motorbikes. */
    public MotorbikesController getMotorbikesController() {
        return motorbikesController;
    }

    private List<AbstractStreetSpawnController> traffic() {
        List<AbstractStreetSpawnController> result = new ArrayList<>();
        if (carsController != null) {
            result.add(carsController);
        }
        if (motorbikesController != null) {
            result.add(motorbikesController);
        }
        return result;
    }

    protected Task doCreatePreloadTask() {
        return new ClassicTownActorsPreloadTask(context);
    }

    public boolean isStarted() {
        return started;
    }

    /** The stage the street life is drawn on. */
    public Stage getStage() {
        return dob.requireStage();
    }

    /** What creatures are made with: the street life, its sprite tree and armatures. */
    public StreetLife getCreatureContext() {
        return this;
    }

    /** The men controller; it exists once the street life has attached. */
    public MenController getMenController() {
        if (menController == null) {
            throw new IllegalStateException("StreetLife has no men controller, name=" + name);
        }
        return menController;
    }

    public SpriteLibrary getActorsSpriteTree() {
        return actorsSpriteTree;
    }

    public void setActorsSpriteTree(SpriteLibrary actorsSpriteTree) {
        this.actorsSpriteTree = actorsSpriteTree;
    }

    public ArmatureFactoryCollection getArmatureFactoryCollection() {
        return armatureFactoryCollection;
    }

    public void setArmatureFactoryCollection(ArmatureFactoryCollection armatureFactoryCollection) {
        this.armatureFactoryCollection = armatureFactoryCollection;
    }

    // The map.

    public void setRoads(List<Road> roads) {
        this.roads.clear();
        this.roads.addAll(roads);
        streets.clear();
        avenues.clear();
        for (Road road : roads) {
            road.init(this);
            if (road instanceof Street) {
                streets.add((Street) road);
            } else if (road instanceof Avenue) {
                avenues.add((Avenue) road);
            }
        }
    }

    /** Lists each intersection on its street and its avenue. */
    public void setIntersections(List<Intersection> intersections) {
        for (Road road : roads) {
            road.intersections.clear();
        }
        this.intersections.clear();
        this.intersections.addAll(intersections);
        for (Intersection intersection : intersections) {
            intersection.street = streets.get(intersection.streetIndex);
            intersection.avenue = avenues.get(intersection.avenueIndex);
            intersection.street.intersections.add(intersection);
            intersection.avenue.intersections.add(intersection);
        }
    }

    public void initMap(Road[] roads, Intersection[] intersections) {
        setRoads(Arrays.asList(roads));
        setIntersections(Arrays.asList(intersections));
    }

    public List<Road> getRoads() {
        return roads;
    }

    public List<Street> getStreets() {
        return streets;
    }

    public List<Avenue> getAvenues() {
        return avenues;
    }

    // Places.

    public void addGateLocation(GateLocation gate) {
        gates.add(gate);
    }

    public void addEntranceLocation(StreetLocation entrance) {
        entrances.add(entrance);
    }

    public List<GateLocation> getGates() {
        return gates;
    }

    public List<StreetLocation> getEntrances() {
        return entrances;
    }

    /** A gate, each equally likely; null when the street has none. */
    public GateLocation randomiseGate() {
        if (gates.isEmpty()) {
            return null;
        }
        return gates.get((int) (Math.random() * gates.size()));
    }

    /** The gate, entrance or wait area of that name; null when there is none. */
    public StreetLocation getLocation(String name) {
        for (GateLocation gate : gates) {
            if (name.equals(gate.name)) {
                return gate;
            }
        }
        for (StreetLocation entrance : entrances) {
            if (name.equals(entrance.name)) {
                return entrance;
            }
        }
        for (WaitArea area : waitAreas) {
            if (name.equals(area.name)) {
                return area.randomizeEntranceLocation();
            }
        }
        return null;
    }

    public Cafe getCafe() {
        return cafe;
    }

    public void setCafe(Cafe cafe) {
        this.cafe = cafe;
    }

    public List<WaitArea> getWaitAreas() {
        return waitAreas;
    }

    /** The benches that take sitters now. */
    public List<StreetBenchPart> getBenches() {
        return benches;
    }

    /** Every bench part of the street life, taking sitters or not. */
    public List<StreetBenchPart> getStreetBenches() {
        List<StreetBenchPart> result = new ArrayList<>();
        for (LandscapePart part : children) {
            if (part instanceof StreetBenchPart) {
                result.add((StreetBenchPart) part);
            }
        }
        return result;
    }

    public boolean haveBench(StreetBenchPart bench) {
        return benches.contains(bench);
    }

    public void addBench(StreetBenchPart bench) {
        if (!benches.contains(bench)) {
            benches.add(bench);
        }
    }

    /** The bench takes no more sitters; those on it leave the scene. */
    public void removeBench(StreetBenchPart bench) {
        if (benches.remove(bench)) {
            bench.disposeMen();
        }
    }

    // Actors.

    /** Puts the actor on the street life's display and on its road. */
    public void addActor(GlActor actor) {
        if (actors.contains(actor)) {
            return;
        }
        actors.add(actor);
        getContainer().addChild(actor);
    }

    public void removeActor(GlActor actor) {
        if (actors.remove(actor) && actor.parent == getContainer()) {
            getContainer().removeChild(actor);
        }
    }

    public List<GlActor> getActors() {
        return actors;
    }

    /** Disposes every actor and empties the wait areas and benches. */
    public void clear() {
        for (GlActor actor : new ArrayList<>(actors)) {
            actor.dispose();
        }
        actors.clear();
    }
}
