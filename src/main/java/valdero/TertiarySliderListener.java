/*
 * Slider listener bound to a BlurFragment; every value change, with slider, new value and fromUser
 * flag, goes to BlurFragment.onTertiarySliderValueChange.
 */
package valdero;

import com.google.android.material.slider.Slider;

public final class TertiarySliderListener implements Slider.OnChangeListener {
    public final BlurFragment owner;

    public TertiarySliderListener(BlurFragment blurFragment) {
        this.owner = blurFragment;
    }

    public void onValueChange(Slider slider, float f, boolean z) {
        BlurFragment.onTertiarySliderValueChange(this.owner, slider, f, z);
    }
}
