package currentlandscape;

/**
 * How the organizer was opened: the landscape the caller shows (landscapeId, may be null),
 * selectionMode (a pick is answered to the caller), openEnabled (opening landscape files is
 * offered), cameraEnabled (taking a photo is offered), anonymous (no signed-in features).
 */
public class LandscapeOrganizerArgs {
    private final String landscapeId;
    public boolean selectionMode;
    public boolean openEnabled = true;
    public boolean cameraEnabled = true;
    public boolean anonymous;

    public LandscapeOrganizerArgs(String landscapeId) {
        this.landscapeId = landscapeId;
    }

    public String getLandscapeId() {
        return landscapeId;
    }
}
