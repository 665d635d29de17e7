/*
 * Returns a dialog scale factor: 0.35 normally, or 0.35 × 1.5 = 0.525 on large screens.
 */
package app.guide;

import device.DeviceProfile;

public class DialogScale {
  public static float getDialogScale() {
    float scale = 0.35F;
    return (DeviceProfile.isLargeScreen()) ? scale * 1.5F: scale;
  }
}
