package yo.lib.gl.town.man;

import java.util.HashMap;
import java.util.Map;

import dragonBones.Armature;
import rs.lib.mp.pixi.Container;

/**
 * The look of a man: his skin tone, hat colour and helmet, and the armature of his pose
 * (selectArmature: "Walk", "Sit"...; one armature per pose, made once). randomise() picks the skin
 * tone and the hat colour that were not set before (-1: not set); a helmet (with a visor or glass)
 * is only put on with selectHelmet.
 */
public class ManBody extends Container {
    private static final int[] SKIN_TONES = {0xf2d0b5, 0xe0b08c, 0xb07850, 0x555555};
    private static final int[] HAT_COLORS = {0x333333, 0x7a4a2a, 0x2a3a6a, 0x8a1a1a, 0xcccccc};

    public int skinTone = -1;
    public int hatColor = -1;
    public boolean helmetVisor;
    public boolean helmetGlass;
    private boolean helmet;
    private final Map<String, Armature> armatures = new HashMap<>();
    private String pose;

    public ManBody(String symbol) {
        name = symbol;
    }

    public void randomise() {
        if (skinTone == -1) {
            skinTone = SKIN_TONES[(int) (Math.random() * SKIN_TONES.length)];
        }
        if (hatColor == -1) {
            hatColor = HAT_COLORS[(int) (Math.random() * HAT_COLORS.length)];
        }
    }

    public void selectHelmet() {
        helmet = true;
    }

    public boolean hasHelmet() {
        return helmet;
    }

    /** Shows the pose and gives its armature. */
    public Armature selectArmature(String pose) {
        this.pose = pose;
        Armature armature = armatures.get(pose);
        if (armature == null) {
            armature = new Armature();
            armatures.put(pose, armature);
        }
        return armature;
    }

    public String getPose() {
        return pose;
    }
}
