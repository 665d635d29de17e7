package uistate;

import app.model3.RequestEntry;

/** One choice of a selection dialog: its label. */
public class ListItem extends RequestEntry {
    public final String label;

    public ListItem(String label) {
        this.label = label;
    }
}
