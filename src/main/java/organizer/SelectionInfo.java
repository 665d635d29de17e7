package organizer;

/**
 * The organizer's selection mode as the create-landscape row shows it: selectionMode (a landscape
 * is being picked for the caller), openEnabled (the row offers to open a landscape file), and
 * scroll (bring the row into view).
 */
public class SelectionInfo {
    public final boolean selectionMode;
    public final boolean openEnabled;
    public final boolean cameraEnabled;
    public boolean scroll;

    public SelectionInfo(boolean selectionMode, boolean openEnabled, boolean cameraEnabled) {
        this.selectionMode = selectionMode;
        this.openEnabled = openEnabled;
        this.cameraEnabled = cameraEnabled;
    }
}
