/*
 * Builds the street's houses once in the constructor and lays them out in doAttach, where the
 * vector x values in HOUSES are multiplied by the vector scale to get pixel positions. The houses
 * and houseDobs arrays are filled in step with HOUSES, so index i means the same row in all three.
 * doAttach adds each house container to the part's container and keeps one tap handler per window
 * in windowTaps. doDetach disposes those handlers and clears the list, so the next attach starts
 * empty.
 */
package app.town;

import java.util.ArrayList;
import java.util.List;

import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.Rectangle;
import yo.lib.gl.town.clock.ClockPart;
import yo.lib.gl.town.house.Door;
import yo.lib.gl.town.house.House;
import yo.lib.gl.town.house.Room;
import yo.lib.gl.town.house.window.ClassicWindowBox;
import yo.lib.gl.town.house.window.Window;
import yo.lib.gl.town.street.Street;
import yo.lib.gl.town.street.StreetLife;
import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * The row of houses along the town's street: house1 to house5 and the station terminal, each
 * with its street doors (the street life's gates) and two rooms of two windows, where life is
 * seen (ClassicWindowBox); a tap on a window goes to its box. The terminal carries the town clock (a ClockPart on the "clock"
 * symbol: face, hour and minute handles). Houses play while the landscape plays.
 */
public class HouseLine extends LandscapePart {
    /**
     * Viewing distance shared by the part, each House and the ClockPart.
     */
    private static final float DISTANCE = 200f;
    private static final float CLOCK_SIZE = 40f;
    /** Name, x of the house (vector units), number of street doors. */
    private static final Object[][] HOUSES = {
            {"house1", 150f, 1}, {"house2", 290f, 1}, {"house3", 420f, 4},
            {"terminal", 700f, 3}, {"house4", 930f, 1}, {"house5", 1080f, 1}
    };
    /**
     * Spacing between a house's doors in vector units: house3 at 420 gets doors at 420, 444, 468
     * and 492.
     */
    private static final float DOOR_STEP = 24f;
    private static final float WINDOW_WIDTH = 40f;
    private static final float WINDOW_HEIGHT = 30f;

    private final House[] houses = new House[HOUSES.length];
    private final Container[] houseDobs = new Container[HOUSES.length];
    private final List<rs.lib.mp.gl.display.HouseLine> windowTaps = new ArrayList<>();

    public HouseLine(StreetLife streetLife, Street street) {
        super("houseLine");
        setDistance(DISTANCE);
        // The casts expect each HOUSES row to hold a String, a Float and an Integer in that order;
        // any other type throws ClassCastException.
        for (int i = 0; i < HOUSES.length; i++) {
            House house = new House(this, DISTANCE);
            Container dob = new Container();
            dob.name = (String) HOUSES[i][0];
            float x = (Float) HOUSES[i][1];
            int doorCount = (Integer) HOUSES[i][2];
            for (int d = 0; d < doorCount; d++) {
                Container doorDob = new Container();
                doorDob.name = "door" + (d + 1);
                dob.addChild(doorDob);
                house.doors.add(new Door(doorDob, x + d * DOOR_STEP));
            }
            // Two rooms of two windows give each house four windows, which doAttach numbers 1 to
            // 4.
            for (int r = 0; r < 2; r++) {
                Room room = house.addRoom();
                new Window(room, WINDOW_WIDTH, WINDOW_HEIGHT);
                new Window(room, WINDOW_WIDTH, WINDOW_HEIGHT);
            }
            houses[i] = house;
            houseDobs[i] = dob;
        }
        add(new ClockPart("clock", DISTANCE));
    }

    /**
     * The accessors index houses in HOUSES row order, so the terminal is index 3.
     */
    public House house1() {
        return houses[0];
    }

    public House house2() {
        return houses[1];
    }

    public House house3() {
        return houses[2];
    }

    public House terminal() {
        return houses[3];
    }

    public House house4() {
        return houses[4];
    }

    public House house5() {
        return houses[5];
    }

    @Override
    protected void doAttach() {
        float vs = getVectorScale();
        for (int i = 0; i < houses.length; i++) {
            Container dob = houseDobs[i];
            dob.setX((Float) HOUSES[i][1] * vs);
            getContainer().addChild(dob);
            for (Door door : houses[i].doors) {
                // Door x is absolute, so subtracting the house's x makes it relative to the house
                // container: house3's doors sit at 0, 24, 48 and 72 times the scale.
                door.dob.setX(door.x * vs - dob.getX());
            }
            int n = 0;
            for (Room room : houses[i].rooms) {
                for (Window window : room.windows) {
                    window.dob.name = "window" + (++n);
                    // Odd n goes in the left column and even n 80 units to the right. Because -(n
                    // + 1) / 2 is integer division, windows 1 and 2 sit 60 units up and windows 3
                    // and 4 sit 120 units up, all times the scale.
                    window.dob.setX((n - 1) % 2 * 2 * WINDOW_WIDTH * vs);
                    window.dob.setY(-(n + 1) / 2 * 2 * WINDOW_HEIGHT * vs);
                    dob.addChild(window.dob);
                    window.setBox(new ClassicWindowBox(window));
                    // A tap on the window goes to its box, which answers with a sound while someone is seen.
                    window.dob.setInteractive(true);
                    window.dob.setHitRect(new Rectangle(0, 0, WINDOW_WIDTH * vs, WINDOW_HEIGHT * vs));
                    // Each handler is kept so that doDetach can dispose it.
                    rs.lib.mp.gl.display.HouseLine tap = new rs.lib.mp.gl.display.HouseLine();
                    tap.attach(window.dob, event -> window.getBox().handleWindowTap(false));
                    windowTaps.add(tap);
                }
            }
            // New houses take the part's current play state instead of waiting for the next
            // doPlay.
            houses[i].setPlay(isPlay());
        }
        // When a "clock" child already exists, it is added again and building stops, so a repeated
        // attach never makes a second clock.
        Container clock = (Container) getContainer().getChildByNameOrNull("clock");
        if (clock != null) {
            getContainer().addChild(clock);
            return;
        }
        clock = new Container();
        clock.name = "clock";
        for (String name : new String[] {"face", "hour_handle", "minute_handle"}) {
            Container child = new Container();
            child.name = name;
            clock.addChild(child);
        }
        clock.setX((Float) HOUSES[3][1] * vs);
        // The hit area is centred on the clock's origin: at scale 1 it spans -20 to 20 on both
        // axes.
        clock.setHitRect(new Rectangle(-CLOCK_SIZE * vs / 2, -CLOCK_SIZE * vs / 2, CLOCK_SIZE * vs, CLOCK_SIZE * vs));
        getContainer().addChild(clock);
    }

    @Override
    protected void doDetach() {
        for (rs.lib.mp.gl.display.HouseLine tap : windowTaps) {
            tap.dispose();
        }
        windowTaps.clear();
        // Houses are stopped on detach whatever the part's play state.
        for (House house : houses) {
            house.setPlay(false);
        }
    }

    @Override
    protected void doPlay(boolean play) {
        for (House house : houses) {
            house.setPlay(play);
        }
    }
}
