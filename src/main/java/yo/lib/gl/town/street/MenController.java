package yo.lib.gl.town.street;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.model2.FloatRange;
import rs.lib.mp.gl.actor.GlActor;
import yo.lib.gl.town.bench.StreetBenchPart;
import yo.lib.gl.town.man.ClassicManFactory;
import yo.lib.gl.town.man.Man;
import yo.lib.gl.town.man.ManRouteScript;
import yo.lib.gl.town.waitarea.WaitArea;
import yo.lib.mp.model.weather.MomentWeather;

/**
 * The pedestrians of a street life. There are never more men than maxMenCount times the
 * density (1, half of it in rain or snow, or the debug density when set): spawning waits while
 * the street is full. A man comes in at a gate or an end of a street and walks to the finish
 * doRandomiseRouteFinish picks (by default a gate or a street end, each half the time). Populating
 * puts half the allowed men on their way and seats men on the listed benches.
 */
public class MenController extends AbstractStreetSpawnController {
    /** The density of men: debugDensity wins when it is set (not NaN). */
    public static class DensityController {
        public float debugDensity = Float.NaN;
        private final StreetLife streetLife;

        DensityController(StreetLife streetLife) {
            this.streetLife = streetLife;
        }

        public float getDensity() {
            if (!Float.isNaN(debugDensity)) {
                return debugDensity;
            }
            MomentWeather weather = streetLife.getContext().getWeather();
            String mode = weather.sky.precipitation.mode;
            return "rain".equals(mode) || "snow".equals(mode) ? 0.5f : 1f;
        }
    }

    private static final FloatRange DELAY_RANGE = new FloatRange(2000f, 8000f);
    private static final float SURPRISE_CHANCE = 0.02f;
    private static final String[] SURPRISE_KINDS = {"tourist", "postman"};

    public int maxMenCount = 10;
    public final ClassicManFactory factory;
    public final StreetRouter router;
    public final DensityController densityController;

    public MenController(StreetLife streetLife) {
        super(streetLife);
        factory = new ClassicManFactory(streetLife.getCreatureContext());
        router = new StreetRouter(streetLife);
        densityController = new DensityController(streetLife);
        setDelayRange(DELAY_RANGE);
    }

    public ClassicManFactory getFactory() {
        return factory;
    }

    /** The most men the street holds now. */
    public int getMaxCount() {
        return Math.round(maxMenCount * densityController.getDensity());
    }

    public int getMenCount() {
        int count = 0;
        for (GlActor actor : streetLife.getActors()) {
            if (actor instanceof Man && !actor.isDisposed()) {
                count++;
            }
        }
        return count;
    }

    /** Kids are about on weekend days, from 10 to 18 local time. */
    public boolean isKidsCondition() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(streetLife.getContext().moment.getLocalTime());
        int day = c.get(Calendar.DAY_OF_WEEK);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return (day == Calendar.SATURDAY || day == Calendar.SUNDAY) && hour >= 10 && hour < 18;
    }

    /** Now and then (2 %) an unusual man; null otherwise. */
    public Man rollSurpriseMan() {
        if (Math.random() >= SURPRISE_CHANCE) {
            return null;
        }
        return factory.createMan(SURPRISE_KINDS[(int) (Math.random() * SURPRISE_KINDS.length)]);
    }

    /** A new man of the type (-1: any), dressed at random. */
    public Man randomise(int manType) {
        return doRandomiseMan(manType);
    }

    public Man createRandomMan() {
        return randomise(-1);
    }

    public List<StreetLocation> randomiseRoute(StreetLocation start, StreetLocation finish) {
        return router.buildRoute(start, finish);
    }

    /** Where a man comes in from the side of the street: 1 beyond its left end, 2 beyond its right. */
    public StreetLocation randomiseStreetEntrance(Street street, int side) {
        float margin = 40f * streetLife.getVectorScale();
        StreetLocation location = new StreetLocation();
        location.road = street;
        location.x = side == 1
                ? street.x1 * streetLife.getVectorScale() - margin
                : street.x2 * streetLife.getVectorScale() + margin;
        location.z = street.randomiseZ();
        return location;
    }

    /** Puts up to three waiting men in each wait area, while the street has room. */
    public void populateWaitAreas() {
        for (WaitArea area : streetLife.getWaitAreas()) {
            int count = 1 + (int) (Math.random() * 3);
            for (int i = 0; i < count && getMenCount() < getMaxCount(); i++) {
                Man man = createRandomMan();
                streetLife.addActor(man);
                area.enter(man, area.randomizeEntranceLocation());
            }
        }
    }

    @Override
    public void populate() {
        super.populate();
        for (StreetBenchPart bench : new ArrayList<>(streetLife.getBenches())) {
            bench.populateSeats(this);
        }
    }

    @Override
    protected boolean doCanSpawn() {
        return getMenCount() < getMaxCount();
    }

    @Override
    protected int doProvidePopulateCount() {
        return Math.max(0, getMaxCount() / 2 - getMenCount());
    }

    @Override
    protected void doSpawn(boolean isRandomLocation) {
        if (streetLife.getStreets().isEmpty() || !doCanSpawn()) {
            return;
        }
        Man man = randomise(-1);
        StreetLocation start = randomiseStart();
        StreetLocation finish = doRandomiseRouteFinish(man, start, false);
        if (isRandomLocation) {
            StreetLocation midway = new StreetLocation();
            midway.road = finish.road;
            midway.z = finish.z;
            midway.x = (float) (Math.random() * streetLife.getView().getViewportWidth());
            start = midway;
        }
        man.runScript(new ManRouteScript(man, router.buildRoute(start, finish)));
    }

    /** A gate or the end of a random street, each half the time. */
    private StreetLocation randomiseStart() {
        GateLocation gate = Math.random() < 0.5 ? streetLife.randomiseGate() : null;
        if (gate != null) {
            return gate;
        }
        return randomiseStreetEnd();
    }

    private StreetLocation randomiseStreetEnd() {
        List<Street> streets = streetLife.getStreets();
        Street street = streets.get((int) (Math.random() * streets.size()));
        return randomiseStreetEntrance(street, Math.random() < 0.5 ? 1 : 2);
    }

    protected StreetLocation doRandomiseRouteFinish(Man man, StreetLocation startLocation, boolean isAlternative) {
        GateLocation gate = Math.random() < 0.5 ? streetLife.randomiseGate() : null;
        if (gate != null && gate != startLocation) {
            return gate;
        }
        return randomiseStreetEnd();
    }

    protected Man doRandomiseMan(int manType) {
        Man man = rollSurpriseMan();
        if (man == null) {
            man = factory.createForType(manType == -1 ? (isKidsCondition() && Math.random() < 0.3 ? 1 : 3) : manType);
        }
        man.randomise();
        return man;
    }
}
