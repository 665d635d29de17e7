/*
 * Slider listener bound to a BlurFragment; each change passes the slider, value and fromUser flag
 * on to BlurFragment.onSliderValueChange.
 */
package valdero;

import com.google.android.material.slider.Slider;

public final class SliderValueListener implements Slider.OnChangeListener {
    public final BlurFragment owner;

    public SliderValueListener(BlurFragment blurFragment) {
        this.owner = blurFragment;
    }

    public void onValueChange(Slider slider, float f, boolean z) {
        BlurFragment.onSliderValueChange(this.owner, slider, f, z);
    }
}
