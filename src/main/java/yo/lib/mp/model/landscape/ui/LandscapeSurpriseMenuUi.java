package yo.lib.mp.model.landscape.ui;

import java.util.ArrayList;
import java.util.List;

/** The surprises a landscape's manifest offers, in menu order. */
public class LandscapeSurpriseMenuUi {
    private final List<LandscapeSurpriseMenuItem> children = new ArrayList<>();

    public List<LandscapeSurpriseMenuItem> getChildren() {
        return children;
    }
}
