package yo.lib.gl.town.house;

import java.util.ArrayList;
import java.util.List;

import time.Ticker;
import yo.lib.mp.gl.landscape.core.LandscapePart;
import yo.lib.mp.gl.landscape.core.LandscapeView;

/**
 * A town house drawn by a landscape part, at a distance from the viewer (farther houses draw
 * their window life smaller). Its rooms hold the windows; setPlay passes the play state to every
 * window box. Its street doors are numbered from 1 in the order they were added.
 */
public class House {
    public final float distance;
    public final List<Room> rooms = new ArrayList<>();
    public final List<Door> doors = new ArrayList<>();
    private final LandscapePart landscapePart;

    public House(LandscapePart landscapePart, float distance) {
        this.landscapePart = landscapePart;
        this.distance = distance;
    }

    public LandscapePart getLandscapePart() {
        return landscapePart;
    }

    public LandscapeView getLandscapeView() {
        return landscapePart.getView();
    }

    public Ticker getTicker() {
        return landscapePart.getContext().ticker;
    }

    public Room addRoom() {
        Room room = new Room(this);
        rooms.add(room);
        return room;
    }

    public Door door1() {
        return doors.get(0);
    }

    public Door door2() {
        return doors.get(1);
    }

    public Door door3() {
        return doors.get(2);
    }

    public Door door4() {
        return doors.get(3);
    }

    public void setPlay(boolean play) {
        for (Room room : rooms) {
            for (yo.lib.gl.town.house.window.Window window : room.windows) {
                if (window.getBox() != null) {
                    window.getBox().setPlay(play);
                }
            }
        }
    }
}
