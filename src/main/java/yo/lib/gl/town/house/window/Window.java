package yo.lib.gl.town.house.window;

import rs.lib.mp.pixi.Container;
import yo.lib.gl.town.house.House;
import yo.lib.gl.town.house.Room;

/**
 * A window of a room: dob is the window's opening of the given size, where its box (the life
 * seen through the window) is shown. Setting another box detaches and removes the old one.
 */
public class Window {
    public final Room room;
    public final Container dob = new Container();
    public final float width;
    public final float height;
    private WindowBox box;

    public Window(Room room, float width, float height) {
        this.room = room;
        this.width = width;
        this.height = height;
        room.windows.add(this);
    }

    public House getHouse() {
        return room.getHouse();
    }

    public WindowBox getBox() {
        return box;
    }

    public void setBox(WindowBox value) {
        if (box == value) {
            return;
        }
        if (box != null) {
            box.detach();
            dob.removeChild(box);
        }
        box = value;
        if (value != null) {
            dob.addChild(value);
            value.attach();
        }
    }
}
