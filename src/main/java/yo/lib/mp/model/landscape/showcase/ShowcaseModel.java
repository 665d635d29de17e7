package yo.lib.mp.model.landscape.showcase;

import java.util.ArrayList;
import java.util.List;

/**
 * The landscape showcase: groups of landscapes, in showcase order. It is loaded once a load or a
 * database read has finished.
 */
public class ShowcaseModel {
    private final List<GroupModel> groups = new ArrayList<>();
    private boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }

    void setLoaded() {
        loaded = true;
    }

    public List<GroupModel> getGroups() {
        return groups;
    }
}
