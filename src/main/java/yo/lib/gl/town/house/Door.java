package yo.lib.gl.town.house;

import rs.lib.mp.pixi.Container;

/**
 * A street door of a house: its display object and its x (vector units); open while someone
 * goes through it.
 */
public class Door {
    public final Container dob;
    public final float x;
    private boolean open;

    public Door(Container dob, float x) {
        this.dob = dob;
        this.x = x;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
