package rs.lib.mp.pixi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GL renderer's display container (see DisplayObject): keeps its children in
 * drawing order and hands its stage on to them. Adding a child that has a parent moves it here.
 * Disposing the container disposes its children.
 */
public class Container extends DisplayObject {
    private final List<DisplayObject> children = new ArrayList<>();

    public List<DisplayObject> getChildren() {
        return children;
    }

    public void addChild(DisplayObject child) {
        if (child.parent == this) {
            removeChild(child);
        }
        addChildAt(child, children.size());
    }

    public void addChildAt(DisplayObject child, int index) {
        if (child.parent != null) {
            child.parent.removeChild(child);
        }
        children.add(index, child);
        child.parent = this;
        setStageDeep(child, getStage());
    }

    public void removeChild(DisplayObject child) {
        if (!children.remove(child)) {
            return;
        }
        child.parent = null;
        setStageDeep(child, null);
    }

    public DisplayObject getChildAt(int index) {
        return children.get(index);
    }

    public DisplayObject getChildByNameOrNull(String name) {
        for (DisplayObject child : children) {
            if (name.equals(child.name)) {
                return child;
            }
        }
        return null;
    }

    /** The same as getChildByNameOrNull: null when there is no child of that name. */
    public DisplayObject getChildByName(String name) {
        return getChildByNameOrNull(name);
    }

    @Override
    public void dispose() {
        if (isDisposed()) {
            return;
        }
        super.dispose();
        for (DisplayObject child : new ArrayList<>(children)) {
            child.dispose();
        }
    }

    /**
     * Runs once a container on a stage has had its children join it too.
     */
    protected void doAfterChildrenAdded() {
    }

    /**
     * The parent learns of the stage first, then its children.
     */
    static void setStageDeep(DisplayObject dob, Stage stage) {
        dob.setStage(stage);
        if (dob instanceof Container) {
            Container container = (Container) dob;
            for (DisplayObject child : new ArrayList<>(container.children)) {
                setStageDeep(child, stage);
            }
            if (stage != null) {
                container.doAfterChildrenAdded();
            }
        }
    }
}
