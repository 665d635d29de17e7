package rs.lib.mp.pixi;

/**
 * Display-tree helpers of the scene-graph stand-in (see DisplayObject).
 */
public class DisplayUtil {
    /**
     * Puts child into parent at index when present is true (moving it there if it is already a
     * child), and takes it out of parent when present is false.
     */
    public static void placeChild(Container parent, DisplayObject child, boolean present, int index) {
        if (!present) {
            if (child.parent == parent) {
                parent.removeChild(child);
            }
            return;
        }
        if (child.parent == parent) {
            int current = parent.getChildren().indexOf(child);
            if (current == index) {
                return;
            }
            parent.removeChild(child);
            if (current < index) {
                index--;
            }
        }
        parent.addChildAt(child, Math.max(0, Math.min(index, parent.getChildren().size())));
    }

    /**
     * The display tree under root, one object a line (its toString), children indented by two
     * spaces under their parent.
     */
    public static String dumpTree(DisplayObject root) {
        StringBuilder text = new StringBuilder();
        dumpTree(root, "", text);
        return text.toString();
    }

    private static void dumpTree(DisplayObject dob, String indent, StringBuilder text) {
        text.append(indent).append(dob).append('\n');
        if (dob instanceof Container) {
            for (DisplayObject child : ((Container) dob).getChildren()) {
                dumpTree(child, indent + "  ", text);
            }
        }
    }
}
