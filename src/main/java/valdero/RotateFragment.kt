/*
 * Lets the user turn the landscape's default view in 90-degree steps and shows a scaled preview of
 * the rotated photo. The rotate buttons replace the manifest with a rotated copy and then call
 * applyRotationPreview. That method rebuilds the preview bitmap from the stored rotation and fits
 * it into the ImageView with a matrix. The Next button and the menu items either open the rotate
 * tool step or mark the item edited. The fragment owns rotatedBitmap and recycles it when it is
 * replaced or when the view is destroyed. The dirty flag decides whether onFinishEditing finishes
 * or cancels the navigator step.
 */
package valdero

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import photo.PhotoData
import i18n.Localizer
import editor.EditorTool
import yo.app.R

class RotateFragment : BaseEditorFragment("RotateFragment") {
    /**
     * Holds the bitmap made for a nonzero rotation. Freeing it is skipped whenever it is the same
     * object as the photo, so the loaded photo is never recycled here.
     */
    private var rotatedBitmap: Bitmap? = null
    /**
     * Set by any rotation and by markEdited. onFinishEditing reads it to choose between finishStep
     * and cancelStep.
     */
    private var dirty = false
    /**
     * Stays at -1 until onCreate stores the current configuration orientation.
     */
    private var orientation = -1

    override fun getTitle(): String = Localizer.localize("New landscape")

    /**
     * The superclass handles back first. Camera photos opened with the camera extra get a
     * confirmation dialog. Otherwise back is consumed only when confirmDiscard succeeds.
     */
    override fun onBackPressed(): Boolean {
        when {
            super.onBackPressed() -> return true
            photoData!!.isCameraPhoto && extras.getBoolean("extra_is_camera_photo", false) -> {
                showDiscardDialog()
                return true
            }
            else -> return confirmDiscard()
        }
    }

    override fun onFinishEditing() {
        // New items and edited ones complete the step, while an unchanged existing item cancels
        // it. Either way this happens before the superclass runs.
        if (isNewItem || dirty) {
            navigator.finishStep()
        } else {
            navigator.cancelStep()
        }
        super.onFinishEditing()
    }

    /**
     * Returns null before the view exists, and applyRotationPreview then returns without drawing.
     */
    private val imageView: ImageView?
        get() {
            val v = view
            return v?.findViewById(R.id.image)
        }

    override fun onPhotoDataLoaded(photoData: PhotoData) {
        applyRotationPreview()
        super.onPhotoDataLoaded(photoData)
    }

    private fun markEdited() {
        setEdited(true)
        dirty = true
    }

    private fun showRotateTool() {
        navigator.openStep(EditorTool.ROTATE)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        // onOrientationChanged runs only when the orientation actually differs from the stored
        // value.
        if (orientation != this.orientation) {
            this.orientation = orientation
            onOrientationChanged()
        }
    }

    private fun onOrientationChanged() {
        // nothing to update on orientation change
    }

    // 0 rotates counter-clockwise, 1 rotates clockwise
    private fun rotateManifest(direction: Int) {
        // Any direction other than 0 or 1 leaves the angle at 0. The manifest is still copied, its
        // horizon and display params are reset, and the step is marked dirty.
        var angle = 0
        when (direction) {
            0 -> angle = -90
            1 -> angle = 90
        }
        val manifest = landscapeInfo.manifest
        // The turn is applied to a copy, which then replaces landscapeInfo.manifest as a whole.
        val newManifest = manifest.copy()
        val view = newManifest.defaultView
        view.rotate(angle)
        view.resetHorizonLevel()
        newManifest.resetDisplayModeParams()
        landscapeInfo.manifest = newManifest
        dirty = true
        applyRotationPreview()
    }

    override fun isSkipAllowed(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        // Seeds the stored orientation, so the first configuration change compares against a real
        // value instead of -1.
        orientation = resources.configuration.orientation
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.sky_eraser_forward, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.rotate_fragment, container, false)
        view.findViewById<View>(R.id.rotate_left)!!.setOnClickListener { v: View -> rotateManifest(0) }
        view.findViewById<View>(R.id.rotate_right)!!.setOnClickListener { v: View -> rotateManifest(1) }
        val nextButton = view.findViewById<Button>(R.id.button)!!
        nextButton.setOnClickListener { v: View? ->
            val photoData = photoData ?: return@setOnClickListener
            if (photoData.isCameraPhoto) {
                showRotateTool()
            } else {
                markEdited()
            }
        }
        nextButton.text = Localizer.localize("Next")
        return view
    }

    override fun onDestroyView() {
        if (rotatedBitmap != null && rotatedBitmap != photoData!!.photo) {
            rotatedBitmap!!.recycle()
        }
        rotatedBitmap = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.forward) {
            showRotateTool()
        } else if (item.itemId == R.id.accept) {
            markEdited()
        } else {
            return false
        }
        return true
    }

    private fun confirmDiscard(): Boolean {
        // Returns true, consuming back, only when there are changes and canDiscard approves; it
        // also marks the item edited.
        return if (isChanged && canDiscard()) {
            setEdited(true)
            true
        } else {
            false
        }
    }

    private fun showDiscardDialog() {
        val activity = requireActivity()
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(Localizer.localize("Warning"))
        builder.setMessage(Localizer.localize("Your changes will be lost"))
        builder.setPositiveButton("OK", DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> discardChanges(dialog, which) })
        builder.setNegativeButton(Localizer.localize("Cancel"), object : DialogInterface.OnClickListener { override fun onClick(dialog: DialogInterface, which: Int) {} })
        builder.setCancelable(false)
        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun discardChanges(dialog: DialogInterface?, which: Int) {
        // When confirmDiscard declines, the step is cancelled instead.
        if (!confirmDiscard()) navigator.cancelStep()
    }

    private fun applyRotationPreview() {
        val defaultView = landscapeInfo.manifest.defaultView
        val imageView = imageView ?: return
        var source: Bitmap = checkNotNull(photoData!!.photo)
        imageView.scaleType = ImageView.ScaleType.MATRIX
        val degreesRotation = defaultView.rotation
        val matrix = Matrix()
        // Frees the previous preview before a new one is made, unless that preview is the current
        // source bitmap.
        if (rotatedBitmap != null && source != rotatedBitmap) {
            rotatedBitmap!!.recycle()
        }
        rotatedBitmap = null
        if (degreesRotation != 0) {
            val bitmapMatrix = Matrix()
            bitmapMatrix.setRotate(degreesRotation.toFloat())
            // A rotation of 90 or -90 swaps the dimensions, so a 4000x3000 photo becomes
            // 3000x4000.
            rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, bitmapMatrix, false)
            imageView.setImageBitmap(rotatedBitmap)
            source = checkNotNull(rotatedBitmap)
        } else {
            imageView.setImageBitmap(source)
        }

        // fit the bitmap width into the view and center it vertically
        val width = source.width
        val height = source.height
        val viewWidth = imageView.width
        val viewHeight = imageView.height
        // scaleY is the vertical space left after fitting the width, not a scale factor. For a
        // 1080x1920 view and a 3000x4000 bitmap, scale is 0.36 and the height becomes 1440,
        // leaving 480. offsetY is then 240.
        var scale = viewWidth / width.toFloat()
        val scaleY = viewHeight.toFloat() - height.toFloat() * scale
        var offsetX = 0f
        var offsetY = scaleY / 2

        // otherwise fit the height and center horizontally
        if (scaleY < 0) {
            scale = viewHeight / height.toFloat()
            offsetX = (viewWidth - width.toFloat() * scale) / 2
            offsetY = 0f
        }
        matrix.setScale(scale, scale)
        // The translation is applied after the scale, so the offsets are in view pixels.
        matrix.postTranslate(offsetX, offsetY)
        imageView.setImageMatrix(matrix)
    }

    companion object {
        // One-line bridges the adapter classes call (each does what the matching lambda above does).
        @JvmStatic fun onIgnoreClick(dialog: DialogInterface, which: Int) {}
        /**
         * Each helper calls the matching private member on the owner passed in. The dialog and
         * view arguments are not used.
         */
        @JvmStatic fun onDiscardConfirm(owner: RotateFragment, dialog: DialogInterface, which: Int) = owner.discardChanges(dialog, which)
        @JvmStatic fun onRotateLeftClick(owner: RotateFragment, view: View) = owner.rotateManifest(0)
        @JvmStatic fun onRotateRightClick(owner: RotateFragment, view: View) = owner.rotateManifest(1)
        /**
         * Follows the same choice as the Next button: a camera photo opens the rotate tool, and
         * anything else is marked edited.
         */
        @JvmStatic fun onNextClick(owner: RotateFragment, view: View) { if (owner.photoData?.isCameraPhoto == true) owner.showRotateTool() else owner.markEdited() }
    }
}
