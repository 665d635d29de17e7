/*
 * Blur-mode preview screen that softens the mask edge of a landscape photo and saves the setting
 * into its manifest. onPhotoDataApplied seeds the outline slider from the manifest, wires three
 * sliders and renders a first preview. If needed, it then loads the full-size photo and mask,
 * whose arrival redraws the preview. The outline slider sets the radius and sampling sliders
 * through onApplyOutline, and those two can also move on their own. Every change renders through
 * updatePreview, and saveChanges writes the slider state to a manifest copy.
 */
package valdero

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import app.model2.BuildFlags
import app.model2.Platform
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import i18n.Localizer
import logging.Log2
import rs.lib.mp.event.Event
import rs.lib.mp.task.Task
import views.ViewUtils
import yo.app.R

class BlurFragment : ValdeRoPreviewFragment("BlurFragment") {
    /**
     * Reused for every preview; holds NaN until updatePreview first sets it.
     */
    private val blurParams = MaskBlur(Float.NaN, Float.NaN)
    private val bitmaps = BlurBitmaps()
    private var loadTask: Task? = null

    init {
        mode = Mode.MODE_BLUR
    }

    /**
     * Must not run while a load is pending. The finish handler keeps the full-size bitmaps for
     * later previews and redraws on the main thread only if the fragment still has a view.
     */
    private fun loadFullSizePhoto() {
        Log2.log(logTag, "loadFullSizePhotoAndMask")
        showProgress()
        check(loadTask == null)
        val info = getPhotoData()!!.landscapeInfo ?: throw IllegalStateException("Required value was null.")
        val view = FullSizePhotoLoadTask(requireContext().contentResolver, getPhotoData()!!)
        loadTask = view
        loadTask?.onFinishSignal?.add { event: Event? ->
            Log2.log(logTag, "loadFullSizePhotoAndMask: loaded")
            hideProgress()
            bitmaps.photoBitmap = view.getPhotoBitmap()
            bitmaps.maskBitmap = view.getMaskBitmap()
            Platform.getMainThread().post { if (this.view != null) this.onApplyOutline() }
            loadTask = null
        }
        loadTask?.start()
    }

    /**
     * Maps slider position p to 1 + 24p, e.g. 0.5 gives 13; any position below 1/24 stays under 2
     * and so means no blur.
     */
    private val blurRadius: Float get() = blurRadiusSlider.value * 24F + 1

    private fun onBlurRadiusChanged() {
        updatePreview(blurRadius, blurSampling)
    }

    /**
     * Scale is 0.9 of the slider position, e.g. the 0.1 minimum set in onPhotoDataApplied gives
     * 0.09.
     */
    private val blurSampling: Float get() = blurSamplingSlider.value * 0.9f

    private fun onBlurSamplingChanged() {
        updatePreview(blurRadius, blurSampling)
    }

    private val titleView: TextView get() = bottomControlsContainer.findViewById<TextView>(R.id.title)!!
    private val outlineSlider: Slider get() = bottomControlsContainer.findViewById<Slider>(R.id.outline)!!
    private val blurRadiusSlider: Slider get() = rootView.findViewById<Slider>(R.id.blur_radius)!!
    private val blurSamplingSlider: Slider get() = rootView.findViewById<Slider>(R.id.blur_sampling)!!

    /**
     * Outline f sets radius 1 + 24f and scale 0.2 - 0.1f, and moves the other two sliders to
     * match; f = 0.5 gives radius 13, scale 0.15 and a sampling slider near 0.167.
     */
    private fun onApplyOutline() {
        val fScale = outlineSlider.value
        Log2.log(logTag, "onApplyOutline: outline=$fScale")
        val default = 1 + fScale * 24F
        blurRadiusSlider.value = (default - 1F) / 24F
        val maskScale = 0.2F - 0.1F * fScale
        blurSamplingSlider.value = maskScale / 0.9f
        updatePreview(default, maskScale)
    }

    private fun updatePreview(radius: Float, scale: Float) {
        Log2.log(logTag, "updatePreview: scale=$scale, radius=$radius")
        blurParams.setRadius(radius)
        blurParams.setScale(scale)
        // A radius that is NaN or truncates to 1 (1.0 up to 1.99) renders with no blur params.
        val bitmap =
            if (radius.isNaN() || radius.toInt() == 1)
                composePreview(photoBitmap, maskBitmap, null)
            else
                composePreview(photoBitmap, maskBitmap, blurParams)
        onPreviewReady(bitmap)
    }

    /**
     * Prefers the loaded full-size bitmap and falls back to the photo data's; if both are missing
     * it throws.
     */
    private val photoBitmap: Bitmap
        get() = bitmaps.photoBitmap ?: getPhotoData()!!.photo
        ?: throw IllegalStateException("Required value was null.")
    private val maskBitmap: Bitmap
        get() = bitmaps.maskBitmap ?: getPhotoData()!!.mask
        ?: throw IllegalStateException("Required value was null.")

    /**
     * Ignored while the full-size load is unfinished, so its progress stays up.
     */
    override fun hideProgress() {
        if (loadTask?.isFinished == false) {
            // loading full size photo is active, ignore hiding request
            Log2.log(logTag, "hideProgress: skipping. Task is running")
            return
        }
        super.hideProgress()
    }

    override fun onDestroy() {
        bitmaps.recycleBitmaps()
        // Listeners are removed before cancel so that a finish dispatched afterwards does not
        // reach the handler.
        loadTask?.let {
            it.onFinishSignal.removeAll()
            it.cancel()
            loadTask = null
        }
        super.onDestroy()
    }

    private val bottomControlsContainer: View get() = rootView.findViewById<View>(R.id.blur_container)!!

    override fun onPhotoDataApplied() {
        ViewUtils.setVisible(bottomControlsContainer, true)
        ViewUtils.setVisible(cropViewContainer, false)
        val photoData = getPhotoData() ?: return
        val info = photoData.landscapeInfo ?: throw IllegalStateException("Required value was null.")
        val maskBlurRadius = info.defaultView.manifest.maskBlurRadius
        // A NaN stored radius starts the outline at 0, which means no blur.
        val startOutline = if (maskBlurRadius.isNaN()) 0F else maskBlurRadius

        titleView.text = Localizer.get("Sky edge")
        outlineSlider.value = startOutline * 24f / 24f
        outlineSlider.addOnChangeListener { _, _, fromUser ->
            if (fromUser) {
                setChanged(true)
                onApplyOutline()
            }
        }
        outlineSlider.setLabelBehavior(LabelFormatter.LABEL_GONE)

        blurRadiusSlider.addOnChangeListener { _, _, fromUser ->
            if (fromUser) {
                setChanged(true)
                onBlurRadiusChanged()
            }
        }

        // setup scale slider
        blurSamplingSlider.valueFrom = 0.1f
        blurSamplingSlider.valueTo = 1f
        blurSamplingSlider.addOnChangeListener { _, _, fromUser ->
            if (fromUser) {
                setChanged(true)
                onBlurSamplingChanged()
            }
        }

        onApplyOutline()

        // Previews first with the photo data's bitmaps, then refines once the full-size ones load.
        if (!photoData.isFullSize()) {
            loadFullSizePhoto()
        }
    }

    private val cropViewContainer: View
        get() = rootView.findViewById<View>(
            R.id.crop_view_container
        )!!

    private val rootView: View get() = requireView()


    override fun saveChanges() {
        val photoData = getPhotoData() ?: return
        val info = photoData.landscapeInfo ?: throw IllegalStateException("Required value was null.")
        val manifest = info.manifest
        val manifestCopy = manifest.copy()
        // Debug builds check that the copy renders the same string as the original.
        check(!BuildFlags.isDebug || manifest.toString() == manifestCopy.toString()) { "manifests mismatch" }
        val view = manifestCopy.defaultView
        // Stores the radius slider's position and the scale the preview blurred with.
        // maskBlurRadius is read back as the outline value in onPhotoDataApplied.
        if (blurRadius.toInt() > 1) {
            view.maskBlurRadius = blurRadiusSlider.value
            view.maskBlurScale = blurSampling
        } else {
            view.resetMaskBlur()
        }
        info.manifest = manifestCopy

        info.apply()
        Log2.log(logTag, "doStoreChanges: fScale=" + blurSamplingSlider.value + ", fRadius=" + blurRadiusSlider.value)
    }

    /**
     * Holds only the full-size bitmaps this fragment loads; onDestroy recycles these, not the
     * photo data's own.
     */
    class BlurBitmaps {
        var photoBitmap: Bitmap? = null
        var maskBitmap: Bitmap? = null

        fun recycleBitmaps() {
            photoBitmap?.recycle()
            maskBitmap?.recycle()
        }
    }

    companion object {
        // One-line bridges the slider adapters call (each does what the matching lambda in onPhotoDataApplied does).
        @JvmStatic fun onSliderValueChange(f: BlurFragment, slider: Slider, value: Float, fromUser: Boolean) { if (fromUser) { f.setChanged(true); f.onApplyOutline() } }
        @JvmStatic fun onSecondarySliderValueChange(f: BlurFragment, slider: Slider, value: Float, fromUser: Boolean) { if (fromUser) { f.setChanged(true); f.onBlurRadiusChanged() } }
        @JvmStatic fun onTertiarySliderValueChange(f: BlurFragment, slider: Slider, value: Float, fromUser: Boolean) { if (fromUser) { f.setChanged(true); f.onBlurSamplingChanged() } }
    }
}
