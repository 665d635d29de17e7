package app.guide;

import app.prefs.DisplayProfile;

public class DialogScale {
  /**
   * Returns 0.35, or 0.525 (0.35 × 1.5) on large screens.
   */
  public static float getDialogScale() {
    float scale = 0.35F;
    return (DisplayProfile.Companion.isLargeScreen()) ? scale * 1.5F: scale;
  }
}
