/*
 * Builds a street scene at a fixed clock time and checks what its street life creates: cafe
 * furniture, gates, a motorbike mix, and cars that move and honk. Two tests draw thousands of cars
 * from the car factory and check the shares of names and styles. One seeds the shared random
 * source for repeatability, and tearDown puts an unseeded one back.
 */
package landscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import americana.AmericanaCarFactory;
import random.RandomKt;
import rs.lib.mp.gl.actor.GlActor;
import yo.lib.gl.town.car.Car;
import yo.lib.gl.town.car.CarStreet;
import yo.lib.gl.town.car.Lorry;
import yo.lib.gl.town.car.MorrisMinor;
import yo.lib.gl.town.street.StreetDoorLocation;
import yo.lib.gl.town.street.StreetLocation;

@RunWith(RobolectricTestRunner.class)
public class AmericanaLandscapeTest {
    /**
     * The 13 car names the factory may produce; the seeded test requires every one of them and no
     * other.
     */
    private static final Set<String> LISTED = Set.of("PobedaSymbol", "MustangSymbol", "FordCrownSymbol",
            "MorrisMinorSymbol", "TaxiSymbol", "WvBugSymbol", "Fiat500Symbol", "LorrySymbol", "BusSymbol",
            "HippobusSymbol", "SchoolBusSymbol", "AmbulanceSymbol", "RoverSymbol");

    /**
     * A fixed time keeps the scene's time-dependent parts the same on every run.
     */
    private final AmericanaScene scene = new AmericanaScene(Instant.parse("2026-07-01T12:00:00Z").toEpochMilli());

    @After
    public void tearDown() {
        // Tests may replace the shared source, so each test starts from a fresh unseeded Random.
        RandomKt.source = new java.util.Random();
    }

    /**
     * Keeps only the actors that are cars, in actor order.
     */
    private List<Car> cars() {
        List<Car> cars = new ArrayList<>();
        for (GlActor actor : scene.streetLife.getActors()) {
            if (actor instanceof Car) {
                cars.add((Car) actor);
            }
        }
        return cars;
    }

    @Test
    public void sceneHasItsCafeDoorsBikeMixAndCarsThatHonkWhenTapped() {
        assertTrue(scene.streetLife.isStarted());
        assertEquals(2, scene.streetLife.getCafe().tables.size());
        assertEquals(4, scene.streetLife.getCafe().chairs.size());
        assertEquals(10, scene.streetLife.getGates().size());
        List<StreetLocation> pois = new ArrayList<>(((CarStreet) scene.streetLife.getStreets().get(0)).lanes[0].pois);
        pois.addAll(((CarStreet) scene.streetLife.getStreets().get(3)).lanes[0].pois);
        // The gates are the points of interest of lane 0 of street 0 followed by lane 0 of street
        // 3, in that order.
        assertEquals(scene.streetLife.getGates(), pois);
        assertTrue(pois.get(9) instanceof StreetDoorLocation);
        float[] mix = scene.streetLife.getMotorbikesController().probabilities;
        // Both motorbike kinds have an even 0.5 share.
        assertEquals(0.5f, mix[0], 0f);
        assertEquals(0.5f, mix[1], 0f);

        scene.streetLife.specialEvent("e");
        // The special event's car is the last car among the actors.
        Car car = cars().get(cars().size() - 1);
        assertTrue(car.name, LISTED.contains(car.name));
        float x = car.getScreenX();
        scene.frames(300);
        // After 300 frames the car must have moved more than 0.1 on screen.
        assertNotEquals(x, car.getScreenX(), 0.1f);

        scene.tap(car);
        // Tapping the car plays one of the car horn sounds.
        assertTrue(scene.context.getSoundPlayer().getLastName().startsWith("yolib/car_horn-"));
    }

    @Test
    public void seededTablePicksOnlyListedCarsAndLorriesSellHotDogsAtTheirChance() {
        // Seed 7 makes the 3000 draws the same on every run.
        RandomKt.source = new java.util.Random(7);
        AmericanaCarFactory factory = new AmericanaCarFactory(scene.streetLife);
        Map<String, Integer> kinds = new HashMap<>();
        int lorries = 0;
        int hotDogs = 0;
        for (int i = 0; i < 3000; i++) {
            Car car = factory.randomise();
            kinds.merge(car.name, 1, Integer::sum);
            if (car instanceof Lorry) {
                lorries++;
                hotDogs += car.style == Lorry.HOT_DOG ? 1 : 0;
            }
        }
        assertTrue(kinds.toString(), LISTED.containsAll(kinds.keySet()));
        assertEquals(kinds.toString(), LISTED.size(), kinds.size());
        // About 60 percent of lorries are hot-dog lorries, allowing 0.12 either way.
        assertEquals(0.6f, hotDogs / (float) lorries, 0.12f);
    }

    @Test
    public void warmDryWeatherBringsTheOpenMorrisMinorOneTimeInTen() {
        // 25 degrees is warm enough for the open Morris Minor.
        scene.context.getWeather().temperature.setValue(25f);
        AmericanaCarFactory factory = new AmericanaCarFactory(scene.streetLife);
        int open = 0;
        for (int i = 0; i < 2000; i++) {
            Car car = factory.randomise();
            open += car instanceof MorrisMinor && car.style == 1 ? 1 : 0;
        }
        // One in ten of 2000 draws is 200, allowing 50 either way.
        assertEquals(200, open, 50);
    }
}
