package yo.lib.mp.model.landscape;

import java.util.Objects;
import java.util.TreeMap;

import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Size;
import yo.lib.mp.model.landscape.ui.LandscapeSurpriseMenuUi;

/**
 * The description of a landscape: its name, whether it may be published, its default view and,
 * per screen orientation (1 = portrait, 2 = landscape), where the photo is centred. A copy is
 * deep: changing it leaves the original as it was.
 */
public class LandscapeManifest {
    private String name;
    private boolean publishingAllowed;
    /** The landscape's picture as a drawable resource; -1 for none. */
    private int drawableId = -1;
    private LandscapeViewManifest defaultView = new LandscapeViewManifest();
    private final TreeMap<Integer, OrientationInfo> orientationInfos = new TreeMap<>();
    /** The surprises the landscape offers; null when it offers none. */
    private LandscapeSurpriseMenuUi surpriseMenuUi;

    /**
     * Where the photo is centred for one screen orientation (pivot) and how much of it the screen
     * shows there (undisclosedSize), both in full-photo pixels.
     */
    public static class OrientationInfo {
        private Point pivot;
        private Size undisclosedSize;
        /** The view transform the user left in this orientation (scale, x, y); null: the default. */
        public float[] transform;

        public Point getPivot() {
            return pivot;
        }

        public void setPivot(Point pivot) {
            this.pivot = pivot;
        }

        public Size getUndisclosedSize() {
            return undisclosedSize;
        }

        public void setUndisclosedSize(Size undisclosedSize) {
            this.undisclosedSize = undisclosedSize;
        }

        public OrientationInfo copy() {
            OrientationInfo c = new OrientationInfo();
            c.pivot = pivot == null ? null : new Point(pivot.x, pivot.y);
            c.undisclosedSize = undisclosedSize == null ? null : new Size(undisclosedSize.width, undisclosedSize.height);
            c.transform = transform == null ? null : transform.clone();
            return c;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof OrientationInfo)) return false;
            Point p = ((OrientationInfo) o).pivot;
            Size s = ((OrientationInfo) o).undisclosedSize;
            boolean sameSize = s == undisclosedSize || (s != null && undisclosedSize != null
                    && s.width == undisclosedSize.width && s.height == undisclosedSize.height);
            return sameSize && (p == pivot || (p != null && pivot != null && p.x == pivot.x && p.y == pivot.y));
        }

        @Override
        public int hashCode() {
            return pivot == null ? 0 : Objects.hash(pivot.x, pivot.y);
        }

        @Override
        public String toString() {
            String size = undisclosedSize == null ? "" : ", size=" + undisclosedSize.width + "x" + undisclosedSize.height;
            return pivot == null ? "{}" : "{pivot=" + pivot.x + "," + pivot.y + size + "}";
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public boolean isPublishingAllowed() {
        return publishingAllowed;
    }

    public void setPublishingAllowed(boolean publishingAllowed) {
        this.publishingAllowed = publishingAllowed;
    }

    public LandscapeViewManifest getDefaultView() {
        return defaultView;
    }

    public OrientationInfo getOrientationInfo(int orientation) {
        return orientationInfos.get(orientation);
    }

    public void setOrientationInfo(int orientation, OrientationInfo info) {
        if (info == null) {
            orientationInfos.remove(orientation);
        } else {
            orientationInfos.put(orientation, info);
        }
    }

    public LandscapeSurpriseMenuUi getSurpriseMenuUi() {
        return surpriseMenuUi;
    }

    public void setSurpriseMenuUi(LandscapeSurpriseMenuUi surpriseMenuUi) {
        this.surpriseMenuUi = surpriseMenuUi;
    }

    /** Forgets where the photo is centred in every orientation. */
    public void resetDisplayModeParams() {
        orientationInfos.clear();
    }

    public LandscapeManifest copy() {
        LandscapeManifest c = new LandscapeManifest();
        c.name = name;
        c.publishingAllowed = publishingAllowed;
        c.drawableId = drawableId;
        c.defaultView = defaultView.copy();
        c.surpriseMenuUi = surpriseMenuUi;
        for (Integer key : orientationInfos.keySet()) {
            c.orientationInfos.put(key, orientationInfos.get(key).copy());
        }
        return c;
    }

    @Override
    public String toString() {
        return "{name=" + name + ", publishingAllowed=" + publishingAllowed + ", defaultView=" + defaultView
                + ", orientations=" + orientationInfos + "}";
    }
}
