/*
 * Holds one selected index and fires the changed signal only when the index actually changes, with
 * a null payload. The index starts at -1, before any selection is set.
 */
package rs.lib.mp.gl.ui;

import rs.lib.mp.event.Signal;

public final class SelectionState {
    public Signal<Object> changed = new Signal<>(false, 1, null);
    private int selectedIndex = -1;

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int index) {
        if (this.selectedIndex == index) {
            return;
        }
        this.selectedIndex = index;
        this.changed.dispatch(null);
    }
}
