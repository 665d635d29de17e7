/*
 * Holds the view settings of one landscape as plain mutable fields with getters and setters.
 * Settings that can be unset use sentinels rather than nulls: -1 for the horizon level and NaN for
 * both mask blur values. isHorizonLevelSet and the reset methods read or restore those sentinels.
 * rotate is the only method that changes rotation, and it keeps the value normalized. copy
 * duplicates the object field by field, so a copy can be changed without touching the original.
 */
package yo.lib.mp.model.landscape;

/**
 * How a landscape photo is shown: whether the sky is drawn over it, the horizon level in photo
 * pixels (-1 = not set), the rotation in degrees (a multiple of 90), the mask blur (NaN = none)
 * and the photo's credits. hudConflictLevel is the height (in landscape units) above which the
 * landscape has content the HUD should not cover (-1 = none).
 */
public class LandscapeViewManifest {
    /**
     * The sky is drawn unless a setter turns it off.
     */
    private boolean wantSky = true;
    private int horizonLevel = -1;
    private int rotation = 0;
    private boolean wasSkyAutoMasked = false;
    private float maskBlurRadius = Float.NaN;
    private float maskBlurScale = Float.NaN;
    private String description;
    private String photoSource;
    private String photoAuthor;
    private String photoUrl;
    private int hudConflictLevel = -1;

    public boolean getWantSky() {
        return wantSky;
    }

    public void setWantSky(boolean wantSky) {
        this.wantSky = wantSky;
    }

    public int getHorizonLevel() {
        return horizonLevel;
    }

    public void setHorizonLevel(int horizonLevel) {
        this.horizonLevel = horizonLevel;
    }

    /**
     * Any negative value counts as unset, not only -1.
     */
    public boolean isHorizonLevelSet() {
        return horizonLevel >= 0;
    }

    public void resetHorizonLevel() {
        horizonLevel = -1;
    }

    public int getRotation() {
        return rotation;
    }

    /** Turns by delta degrees, keeping the rotation within 0..359. */
    public void rotate(int delta) {
        // Adding 360 before the second modulo lifts Java's negative remainder back into range:
        // from 90, rotate(-180) gives -90 % 360 = -90, then (-90 + 360) % 360 = 270.
        rotation = ((rotation + delta) % 360 + 360) % 360;
    }

    public boolean getWasSkyAutoMasked() {
        return wasSkyAutoMasked;
    }

    public void setWasSkyAutoMasked(boolean value) {
        wasSkyAutoMasked = value;
    }

    public float getMaskBlurRadius() {
        return maskBlurRadius;
    }

    public void setMaskBlurRadius(float value) {
        maskBlurRadius = value;
    }

    public float getMaskBlurScale() {
        return maskBlurScale;
    }

    public void setMaskBlurScale(float value) {
        maskBlurScale = value;
    }

    /**
     * Both values go back to NaN together; NaN never equals itself, so a check for the unset state
     * has to use Float.isNaN rather than ==.
     */
    public void resetMaskBlur() {
        maskBlurRadius = Float.NaN;
        maskBlurScale = Float.NaN;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhotoSource() {
        return photoSource;
    }

    public void setPhotoSource(String photoSource) {
        this.photoSource = photoSource;
    }

    public String getPhotoAuthor() {
        return photoAuthor;
    }

    public void setPhotoAuthor(String photoAuthor) {
        this.photoAuthor = photoAuthor;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getHudConflictLevel() {
        return hudConflictLevel;
    }

    public void setHudConflictLevel(int level) {
        hudConflictLevel = level;
    }

    /**
     * Each of the eleven fields is copied, hudConflictLevel included, so a copy keeps the rotation
     * and the sentinel values exactly.
     */
    public LandscapeViewManifest copy() {
        LandscapeViewManifest c = new LandscapeViewManifest();
        c.wantSky = wantSky;
        c.horizonLevel = horizonLevel;
        c.rotation = rotation;
        c.wasSkyAutoMasked = wasSkyAutoMasked;
        c.maskBlurRadius = maskBlurRadius;
        c.maskBlurScale = maskBlurScale;
        c.description = description;
        c.photoSource = photoSource;
        c.photoAuthor = photoAuthor;
        c.photoUrl = photoUrl;
        c.hudConflictLevel = hudConflictLevel;
        return c;
    }

    @Override
    public String toString() {
        return "{wantSky=" + wantSky + ", horizonLevel=" + horizonLevel + ", rotation=" + rotation
                + ", wasSkyAutoMasked=" + wasSkyAutoMasked + ", maskBlurRadius=" + maskBlurRadius
                + ", maskBlurScale=" + maskBlurScale + ", description=" + description + ", photoSource=" + photoSource
                + ", photoAuthor=" + photoAuthor + ", photoUrl=" + photoUrl + "}";
    }
}
