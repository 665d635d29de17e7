package dragonBones;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a skeletal-animation armature: nothing is animated or drawn; it keeps the
 * animation frame last gone to and the visibility of each bone asked for by name.
 */
public class Armature {
    /** Stand-in for the armature's animation player: keeps the animation last gone to. */
    public static class Animation {
        private String current;

        public void gotoAndStop(String name) {
            current = name;
        }

        public String getCurrent() {
            return current;
        }
    }

    /** Stand-in for one bone: keeps whether it is shown. */
    public static class Bone {
        private boolean visible = true;

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    private final Animation animation = new Animation();
    private final Map<String, Bone> bones = new HashMap<>();

    public Animation getAnimation() {
        return animation;
    }

    public Bone findBone(String name) {
        Bone bone = bones.get(name);
        if (bone == null) {
            bone = new Bone();
            bones.put(name, bone);
        }
        return bone;
    }
}
