/*
 * Slider listener bound to a BlurFragment; every value change, with slider, new value and fromUser
 * flag, goes to BlurFragment.onSecondarySliderValueChange.
 */
package valdero;

import com.google.android.material.slider.Slider;

public final class SecondarySliderListener implements Slider.OnChangeListener {
    public final BlurFragment owner;

    public SecondarySliderListener(BlurFragment blurFragment) {
        this.owner = blurFragment;
    }

    public void onValueChange(Slider slider, float f, boolean z) {
        BlurFragment.onSecondarySliderValueChange(this.owner, slider, f, z);
    }
}
