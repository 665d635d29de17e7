package yo.lib.mp.model.landscape;

/**
 * What a landscape declares about itself: its name and its default view.
 */
public class LandscapeManifest {
    private String name;
    private final LandscapeViewManifest defaultView = new LandscapeViewManifest();

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LandscapeViewManifest getDefaultView() {
        return this.defaultView;
    }
}
