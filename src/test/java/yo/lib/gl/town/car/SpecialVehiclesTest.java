/*
 * Drives special street vehicles through an Americana scene fixed at one instant, then checks
 * their tap reactions and the ride script of a classic car. Tapping the Ford bunny and the
 * carriage goes through the scene's shared egg hunt and sound player. The ride test simulates time
 * by hand and measures how often and how long the car stops at points of interest.
 */
package yo.lib.gl.town.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import landscape.AmericanaScene;
import rs.lib.mp.pixi.Container;
import yo.lib.gl.town.carriage.Carriage;
import yo.lib.gl.town.vehicle.StreetVehicle;
import yo.lib.mp.model.landscape.eggHunt.EggHuntModel;

@RunWith(RobolectricTestRunner.class)
public class SpecialVehiclesTest {
    private final AmericanaScene scene = new AmericanaScene(Instant.parse("2026-04-05T12:00:00Z").toEpochMilli());

    /**
     * Randomises the vehicle's look, lane and location, starts it, then renders 32 frames so it is
     * placed and drawn before any tap.
     */
    private <T extends StreetVehicle> T drive(T vehicle) {
        vehicle.randomise();
        vehicle.randomiseLane();
        vehicle.randomiseLocation(true);
        vehicle.start();
        scene.frames(32);
        return vehicle;
    }

    @Test
    public void tapOnFordBunnyFindsEggs8To10AndTapOnCarriagePlaysABaby() {
        FordBunny bunny = drive(new FordBunny(scene.streetLife));
        Container body = (Container) bunny.getContainer().getChildByNameOrNull("body");
        // The egg is visible before the tap, so finding it hidden afterwards shows the tap caused
        // it.
        assertTrue(body.getChildByNameOrNull("egg2").isVisible());

        scene.tap(bunny);

        EggHuntModel eggHunt = scene.context.eggHunt;
        // One tap finds exactly three eggs, numbers 8 to 10 of the hunt, and hides egg1 to egg3 on
        // the body.
        assertEquals(3, eggHunt.getFoundCount());
        for (int i = 8; i <= 10; i++) {
            assertTrue(eggHunt.getEgg(i).isFound());
        }
        for (int i = 1; i <= 3; i++) {
            assertFalse(body.getChildByNameOrNull("egg" + i).isVisible());
        }

        Carriage carriage = drive(new Carriage(scene.streetLife));
        scene.tap(carriage);
        // The played sound must be yolib/baby- followed by a number from 01 to 10; the failure
        // message shows the actual name.
        assertTrue(scene.context.getSoundPlayer().getLastName(),
                scene.context.getSoundPlayer().getLastName().matches("yolib/baby-(0[1-9]|10)"));
    }

    @Test
    public void rideStopsAtAPoiForTwoToTenSecondsOneTimeInFiveAndEndsWhenTheCarIsGone() {
        // 400 rides let the one-in-five stop rate be checked within a band: 80 stops expected,
        // with 48 to 112 accepted.
        int rides = 400;
        int stops = 0;
        for (int i = 0; i < rides; i++) {
            int[] starts = {0};
            // The counters are one-element arrays because anonymous classes and lambdas may only
            // capture effectively final locals.
            Car car = new Pobeda(scene.streetLife) {
                @Override
                public void start() {
                    starts[0]++;
                    super.start();
                }
            };
            car.randomise();
            // Lanes without points of interest are drawn again until one has some, since a ride
            // can only stop at a POI on its lane.
            do {
                car.randomiseLane();
            } while (car.lane.pois == null);
            car.randomiseLocation(false);
            List<Long> standing = new ArrayList<>();
            long[] time = {0};
            int[] stopCount = {0};
            // Records the tick time of a POI stop; the state listener below turns it into a
            // duration once the car is back in state 0.
            car.onPoiStop.add(e -> {
                stopCount[0]++;
                standing.add(time[0]);
            });
            car.onStateChange.add(e -> {
                if (e.getState() == 0 && standing.size() == 1) {
                    standing.set(0, time[0] - standing.get(0));
                }
            });
            ClassicCarStreetRideScript script = new ClassicCarStreetRideScript(car);
            script.start();
            // Advances simulated time in 50 ms steps, ticking the script and then the car, until
            // the car reaches state 2 or 200 seconds have passed.
            while (car.getState() != 2 && time[0] < 200_000) {
                time[0] += 50;
                script.tick(time[0]);
                car.tick(50);
            }
            assertFalse(script.isRunning);
            assertEquals("a car starts once and again after each stop", 1 + stopCount[0], starts[0]);
            if (!standing.isEmpty()) {
                stops++;
                // A stop lasts 2 to 10 seconds; the extra 50 ms allows for the tick that notices
                // the stop has ended.
                assertTrue(standing.toString(), standing.get(0) >= 2000 && standing.get(0) <= 10_050);
            }
        }
        // Stops must be near one ride in five: 0.2 × 400 = 80, give or take 0.08 × 400 = 32.
        assertEquals(0.2f * rides, stops, 0.08f * rides);
    }
}
