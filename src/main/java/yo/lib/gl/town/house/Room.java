package yo.lib.gl.town.house;

import java.util.ArrayList;
import java.util.List;

import yo.lib.gl.town.house.window.Window;

/**
 * A room of a house and the windows that look out of it.
 */
public class Room {
    public final List<Window> windows = new ArrayList<>();
    private final House house;

    public Room(House house) {
        this.house = house;
    }

    public House getHouse() {
        return house;
    }
}
