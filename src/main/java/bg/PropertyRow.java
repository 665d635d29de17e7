package bg;

/**
 * One property row of the weather settings: its id (0 current provider, 1 forecast provider, 5
 * the selected location), title and summary, and whether it shows. An empty summary lets the
 * screen show its own description.
 */
public final class PropertyRow {
    public final int id;
    public final String title;
    public final CharSequence summary;
    public final boolean visible;

    public PropertyRow(int id, String title, CharSequence summary, boolean visible) {
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.visible = visible;
    }
}
