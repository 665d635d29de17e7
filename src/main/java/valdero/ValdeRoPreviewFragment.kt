/*
 * Shows an edited landscape photo with a GL-rendered landscape layer in one of four modes
 * (preview, horizon level, crop, blur) and carries the user's choice forward through the editor
 * navigator. onViewCreated builds the views and a CompositeTask that holds a preload task, a
 * bitmap task and, later, a textures task. The GL surface event selects a Location and builds the
 * MomentModel, after which the preload task is marked done. When the whole composite finishes, the
 * GL thread builds the LandscapeHost. onPhotoDataLoaded composes the preview bitmap and hands it
 * to onPreviewReady, which completes the bitmap task. The disposed flag makes late callbacks
 * return once onDestroyView has run.
 */
package valdero

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.LightingColorFilter
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import app.model2.Analytics2
import app.model2.BuildFlags
import app.model2.Runnable2
import device.DeviceProfile
import editor.EditorTool
import app.view.ValdeRoGLView
import horizon.HorizonLevelTask
import app.host.HostApp
import i18n.Localizer
import image.BlurHelper
import landscape.LandscapeContext
import logging.Log2
import photo.PhotoData
import preview.PreviewComposer
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.task.CompositeTask
import rs.lib.mp.task.ManualTask
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent
import app.runtime.AppRuntime
import valdero.ValdeRoPreviewFragment.Mode.*
import sound.SoundManager
import splash.SplashHide
import app.time.TimeFormat
import views.ViewUtils
import ui.WindowInsetsUtil
import yo.app.R
import yo.lib.mp.gl.core.GlContext
import yo.lib.gl.ui.inspector.phone.day
import yo.lib.mp.gl.landscape.core.Landscape
import yo.lib.mp.gl.landscape.core.LandscapeHost
import yo.lib.mp.model.landscape.LandscapeInfo
import yo.lib.mp.model.landscape.LandscapeManifest
import yo.lib.mp.model.location.Location
import yo.lib.mp.model.location.LocationManager
import yo.lib.mp.model.location.moment.MomentModel
import yo.valdero.ui.view.PreviewPhotoView

/**
 * Subclasses supply saveChanges and onPhotoDataApplied. The fragment also acts as the
 * PreviewPhotoView horizon listener, but only registers itself in horizon-level mode.
 */
abstract class ValdeRoPreviewFragment protected constructor(logTag: String) : BaseEditorFragment(logTag),
    PreviewPhotoView.HorizonLevelListener {
    protected lateinit var landscapeHost: LandscapeHost
    private lateinit var location: Location
    private lateinit var momentModel: MomentModel
    private lateinit var landscapeContext: LandscapeContext
    /**
     * Read by initViews, onViewCreated and most handlers, so it has to be set before the view is
     * created. Changing it later does not rebuild the mode-specific UI.
     */
    var mode = MODE_PREVIEW
    private lateinit var glView: ValdeRoGLView
    private lateinit var previewView: PreviewPhotoView
    /**
     * Reset in initViews and set by initGlScene. refreshSkyHorizon ignores requests until it is
     * true, because landscapeHost does not exist before then.
     */
    private var stageLoaded = false
    private val locationBuffer = IntArray(2)
    private var loadTasks: CompositeTask? = null
    /**
     * Set as the last step of initGlScene and cleared in onDestroyView. Scroll gestures and
     * progress hiding wait on it.
     */
    private var surfaceReady = false
    private var gestureDetector: GestureDetector? = null
    /**
     * Pixels of horizontal drag per hour of the day, computed as width / 24. Zero until
     * onPreviewReady or crop-mode loading sets it.
     */
    private var pixelScale = 0f
    private var preloadTask: ManualTask? = null
    private var bitmapLoadTask: ManualTask? = null
    private var container: View? = null
    private var horizonTask: Task? = null
    private var previewBitmap: Bitmap? = null
    private var cropController: PanAndCropController? = null
    private var cropDone = false
    /**
     * Holds the local hour chosen by scrolling, kept in [0, 24) after every scroll. The initial -1
     * is wrapped on the first scroll.
     */
    private var horizonOffset = -1f
    private var photoLoader: BlurHelper? = null
    private val pointBuffer = FloatArray(2)
    /**
     * Set when back is pressed on an existing landscape whose preview changed. onDone then cancels
     * the navigator step instead of finishing it.
     */
    private var acceptPending = false
    private var cropButton: Button? = null
    private lateinit var splashView: View
    /**
     * 0 means no menu has been chosen yet, and onCreateOptionsMenu then picks a fallback. Set by
     * updateButtonLabels and by blur-mode photo loading.
     */
    private var menuRes = 0
    /**
     * True while HorizonLevelTask computes a level for a photo that has none. While it is set,
     * onPreloadFinished leaves progress visible in horizon mode, and the task's completion hides
     * it instead.
     */
    private var horizonPending = false
    private var disposed = false
    private var maskBlur: MaskBlur? = null

    enum class Mode {
        MODE_PREVIEW, MODE_HORIZON_LEVEL, MODE_CROP, MODE_BLUR
    }

    /**
     * Mutable blur settings passed to BlurHelper.blur in composePreview. The radius comes from the
     * manifest's maskBlurRadius in onPhotoDataLoaded.
     */
    class MaskBlur(private var radius: Float, private var scale: Float) {
        fun getRadius(): Float = radius
        fun getScale(): Float = scale
        fun setRadius(radius: Float) { this.radius = radius }
        fun setScale(scale: Float) { this.scale = scale }
    }

    /**
     * Registered only in horizon mode. It repositions the guide hint on every preview layout pass.
     */
    private val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        if (mode == MODE_HORIZON_LEVEL) updateBlurPositions()
    }

    /**
     * Fires once the GL surface exists. The Location has to be built here because initMomentModel
     * and the moment model depend on it. Each step re-checks disposed because the view may be
     * destroyed between posts.
     */
    private val surfaceListener = object : EventListener<Event> {
        override fun onEvent(event: Event?) {
            Log2.debug(logTag, "onEvent: onSurfaceCreated")
            if (disposed)
                return
            location = Location(findLocationManager(), "valdeRoPreview")
            AppRuntime.getInstance().mainThreadController.postLater {
                if (disposed) return@postLater
                // initMomentModel runs only from this selection callback. So momentModel is always
                // assigned before preloadTask can be marked done and before initGlScene reads it.
                location.select("2640729", object : Runnable2 {
                    override fun run() {
                        if (disposed) return
                        initMomentModel()
                    }
                })
            }
        }
    }

    /**
     * Runs when every task in loadTasks has finished, that is the preload, bitmap and texture
     * tasks.
     */
    private val taskFinishListener = object : Task.FinishCallback {
        override fun onFinish(event: TaskEvent) {
            if (disposed) return
            val glView = glView
            // initGlScene adds children to the GL stage, so the work is moved onto the stage's own
            // thread rather than run on the thread that reported completion.
            glView.stageHolder.threadController.post {
                onPreloadFinished()
                refreshSkyHorizon()
            }
        }

    }

    private fun onPreloadFinished() {
        Log2.debug(logTag, "glOnPreloadFinish")
        initGlScene()
        // && binds tighter than ||, so preview and crop modes always pass. Horizon and blur modes
        // pass only when a bitmap exists and no horizon computation is pending.
        if (mode == MODE_PREVIEW || mode == MODE_CROP || previewBitmap != null && !horizonPending) {
            AppRuntime.getInstance().mainThreadController.post {
                hideProgress()
                // Preview mode with no bitmap has nothing to show, so the step is closed. Crop
                // mode keeps the screen even without a bitmap.
                if (previewBitmap != null || mode == MODE_CROP) {
                    hideSplash()
                } else {
                    if (isDetached) return@post
                    navigator.close()
                }
            }
        }
    }

    /**
     * Keeps landscapeHost bounds equal to the stage size on each resize. Removed in onDestroyView.
     */
    private val resizeListener: (Any?) -> Unit = { updateGlBounds() }

    /**
     * Crop mode accepts immediately. Otherwise a new landscape that wants sky moves to the next
     * editor step, and every other case accepts and finishes.
     */
    private fun handleNextAction() {
        val data = photoData
        if (data == null) return

        if (mode == MODE_CROP) {
            finishWithAccept()
            return
        }
        val defaultView = checkNotNull(data.landscapeInfo).manifest.defaultView
        if (data.isNewLandscape() && defaultView.wantSky) {
            onForwardAction()
        } else {
            finishWithAccept()
        }
    }

    /**
     * Maps the full photo rectangle into view coordinates, then sizes the GL view. It matches the
     * whole fragment view by default and shrinks to the photo rectangle, centered, when the photo
     * is narrower than the preview. Example: preview width 1080 and mapped photo 800×1200 give a
     * GL view of 800×1200 with translationX (1080 - 800) / 2 = 140.
     */
    private fun updatePreviewLayout() {
        if (previewView.width == 0) return
        val photo = previewView.photo ?: return
        val photoRect = RectF(0f, 0f, photo.width.toFloat(), photo.height.toFloat())
        previewView.photoToView.mapRect(photoRect)
        val glView = glView
        val params = glView.layoutParams
        val view = getView()
        if (view == null) return
        val contentRoot = view.findViewById<View>(R.id.main_content) as ViewGroup
        contentRoot.setBackgroundColor(0xff000000.toInt())
        params.height = view.height
        params.width = view.width
        glView.translationY = 0f
        glView.translationX = 0f

        val cardParams = previewView.layoutParams
        // Copying the card's horizontal margins keeps the GL layer aligned with the preview card.
        if ((cardParams is ViewGroup.MarginLayoutParams) && (params is ViewGroup.MarginLayoutParams)) {
            params.leftMargin = cardParams.leftMargin
            params.rightMargin = cardParams.rightMargin
        }
        if (photoRect.width() < previewView.width) {
            params.height = photoRect.height().toInt()
            params.width = photoRect.width().toInt()
            glView.translationX = (previewView.width - photoRect.width().toInt()) / 2f
            glView.translationY = 0f
        }
        glView.setLayoutParams(params)
        // In horizon mode, a layout change moves the thumb and photo rectangle, so the landscape
        // horizon, guide position and threshold are recomputed.
        if (mode == MODE_HORIZON_LEVEL) {
            refreshSkyHorizon()
            updateBlurPositions()
            updateHorizonThreshold()
        }
    }

    private fun hideSplash() {
        if (!ViewUtils.isVisible(splashView)) return
        SplashHide.hide(splashView)
    }

    /**
     * Resets stage state, creates the GL view and the load tasks, and wires touch and insets for
     * the current mode. Called from onViewCreated before the mode-specific layouts are inflated.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews(view: View) {
        stageLoaded = false
        splashView = view.findViewById<View>(R.id.splash)!!

        Log2.debug(logTag, "init: mode=$mode")
        val context = context
        val applicationContext = context?.applicationContext
        val loadTasks = CompositeTask()
        val glView = ValdeRoGLView(applicationContext).also { it.eventDispatcher.add(surfaceListener) }
        this.glView = glView
        val mainContent = view.findViewById<View>(R.id.main_content) as ViewGroup
        // Crop mode insets the content by 5 mm on three sides. The bottom reserves room for one
        // button height plus two content margins.
        if (mode == MODE_CROP) {
            val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM,
                5f,
                view.context.resources.displayMetrics
            ).toInt()
            val p = mainContent.layoutParams as FrameLayout.LayoutParams
            p.leftMargin = margin
            p.rightMargin = margin
            p.topMargin = margin
            p.bottomMargin =
                resources.getDimensionPixelSize(R.dimen.blue_button_heght) + 2 * resources.getDimensionPixelSize(
                    R.dimen.base_content_margin
                )
            mainContent.setLayoutParams(p)
        }
        mainContent.addView(glView)

        // Left open until initMomentModel posts done(), so the composite cannot finish before the
        // moment model exists.
        val preloadTask = ManualTask()
        loadTasks.add(preloadTask)
        this.preloadTask = preloadTask
        container = view.findViewById(R.id.container)
        previewView = view.findViewById<View>(R.id.preview_view) as PreviewPhotoView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            container?.setOnApplyWindowInsetsListener { _, windowInsets ->
                previewView.setInsets(WindowInsetsUtil.getSystemInsets(windowInsets))
                WindowInsetsUtil.consume(windowInsets)
            }
        }
        // Finished by onPreviewReady. If no preview ever arrives, loadTasks never completes.
        val bitmapTask = ManualTask()
        this.bitmapLoadTask = bitmapTask
        bitmapTask.name = "bitmapLoadTask"
        loadTasks.add(bitmapTask)
        bitmapTask.start()
        // previewBitmap can be supplied through setPreviewBitmap before the view exists. In that
        // case it is shown at once.
        if (mode == MODE_PREVIEW) {
            val bitmap = previewBitmap
            if (bitmap != null)
                onPreviewReady(bitmap)
        }
        // Time-of-day scrolling is wired only in preview and blur modes. In other modes
        // gestureDetector stays null.
        if (mode == MODE_PREVIEW || mode == MODE_BLUR) {
            gestureDetector = GestureDetector(applicationContext, gestureListener)
            container?.setOnTouchListener(touchListener)
            val cardView = view.findViewById<View>(R.id.card_view) as ViewGroup
            val p = cardView.layoutParams
            if (p is ViewGroup.MarginLayoutParams) {
                p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, 0)
                cardView.setLayoutParams(p)
            }
        }
        this.loadTasks = loadTasks
        // The callback is assigned before start() so a composite that finishes immediately still
        // notifies.
        loadTasks.onFinishCallback = taskFinishListener
        loadTasks.start()
        updateButtonLabels()
    }

    private fun updateGlBounds() {
        val stage = glView.stageHolder.stage
        // A zero stage width means the stage has not been laid out yet. Setting bounds then would
        // give an empty landscape, so the resize listener handles it later.
        if (stage.width == 0f) return
        landscapeHost.setBounds(0f, 0f, stage.width.toFloat(), stage.height.toFloat())
    }

    /**
     * Converts the horizon from preview coordinates to GL view coordinates by subtracting the GL
     * view's vertical translation. A negative result, including the -1 that getHorizonPixel
     * returns in crop and blur modes, skips the update. The landscape change always runs on the
     * landscape thread.
     */
    private fun scheduleHorizonUpdate() {
        val horizonY = getHorizonPixel() - glView.translationY.toInt()
        if (horizonY < 0) {
            return
        }
        val ctrl = landscapeHost.landscape
        if (!landscapeHost.threadController.isCurrentThread()) {
            landscapeHost.threadController.post {
                setHorizonLevelOnLandscape(ctrl, horizonY)
            }
        } else {
            setHorizonLevelOnLandscape(ctrl, horizonY)
        }
    }

    /**
     * The check forbids starting a second computation while one is running. On completion, the
     * stored level, which is in full-resolution pixels, is divided by photoData.scale to get
     * preview pixels.
     */
    private fun loadHorizonLevel() {
        Log2.info(logTag, "loadHorizonLevel:")
        check(horizonTask == null)
        showProgress()
        val data = photoData
        val horizonTask: Task =
            HorizonLevelTask(data)
        horizonTask.onFinishSignal.subscribe {
            Log2.info(logTag, "onHorizonLevelLoaded:")
            this.horizonTask = null
            val defaultView = landscapeInfo.manifest.defaultView
            previewView.setHorizonLevel(defaultView.horizonLevel.toFloat() / photoData.scale)
            refreshSkyHorizon()
            horizonPending = false
            if (surfaceReady) {
                hideProgress()
                hideSplash()
            }
        }

        this.horizonTask = horizonTask
        horizonTask.start()
    }

    /**
     * In horizon mode the moment is moved to today's sunrise in the location's time zone, so the
     * horizon is judged in that light.
     */
    private fun initMomentModel() {
        val momentModel =
            MomentModel(location, "Preview moment model")
        this.momentModel = momentModel
        if (mode == MODE_HORIZON_LEVEL) {
            val riseTime = momentModel.day.sunRiseSetTime.getRiseTime()
            momentModel.moment.setLocalTime(
                TimeFormat.startOfDay(TimeFormat.getLocalNow(momentModel.moment.timeZone)) + riseTime
            )
            momentModel.moment.invalidate()
        }
        val texturesRepo = GlContext.getInstance().coreTexturesRepo
        val loadTask = texturesRepo.createLoadTask()
        loadTasks?.add(loadTask)
        // done() is posted to a later turn, after the texture task has been added to loadTasks.
        AppRuntime.getInstance().mainThreadController.postLater {
            preloadTask?.done()
        }
    }

    /**
     * Orientation params are stored first because crop-mode isChanged asks the crop controller
     * whether orientation changed.
     */
    private fun finishWithAccept() {
        cropController?.storeOrientationParams()
        if (isChanged()) saveChanges()
        cropDone = true
        finishEditing(false)
    }

    protected open fun saveChanges() {}
    protected open fun onPhotoDataApplied() {}

    /**
     * Saves any change, then opens the editor step that matches the mode. Preview mode saves but
     * navigates nowhere.
     */
    private fun onForwardAction() {
        if (isChanged()) saveChanges()

        when (mode) {
            MODE_HORIZON_LEVEL -> navigator.openStep(EditorTool.HORIZON_LEVEL)
            MODE_CROP -> {
                cropController?.storeOrientationParams()
                navigator.openStep(EditorTool.CROP)
            }
            MODE_BLUR -> navigator.openStep(EditorTool.OUTLINE)
            else -> {}
        }
    }

    override fun getTitle(): String {
        return when (mode) {
            MODE_HORIZON_LEVEL -> Localizer.translate("Horizon Level")
            MODE_CROP -> Localizer.translate("Pan and Crop")
            MODE_BLUR -> {
                if (photoData.isNewLandscape()) Localizer.translate("Sky edge")
                else Localizer.translate("Edit Landscape")
            }
            MODE_PREVIEW -> Localizer.translate("Preview")
        }
    }

    /**
     * In crop mode, a missing controller counts as unchanged.
     */
    override fun isChanged(): Boolean {
        return if (mode == MODE_CROP) cropController?.hasOrientationChanged() ?: false
        else super.isChanged()
    }

    /**
     * Checks run in order: blur with changes saves and finishes, then crop saves after storing
     * orientation, then an edited preview of an existing landscape finishes without saving and
     * marks acceptPending. Otherwise the press is not consumed.
     */
    override fun onBackPressed(): Boolean {
        if (super.onBackPressed()) return true
        val data = photoData
        if (mode == MODE_BLUR && canGoBack() && isChanged()) {
            saveChanges()
            finishEditing(true)
            return true
        }
        if (mode == MODE_CROP && canGoBack()) {
            cropController?.storeOrientationParams()
            if (isChanged()) {
                saveChanges()
                finishEditing(true)
                return true
            }
        }
        if (data != null && !photoData.isNewLandscape() && previewView.isChanged() && canGoBack()) {
            acceptPending = true
            finishEditing(true)
            return true
        }
        return false
    }

    /**
     * Only portrait photos qualify. The photo's width at the section height is compared with the
     * space left for the button. Example: section 1080×1000 and photo 600×1200 give a width of
     * 500. With a 300 px button and 16 px margin, 580 ≥ 332, so the button fits.
     */
    private fun canShowAcceptButton(): Boolean {
        val photo = previewView.photo ?: return false
        if (photo.height <= photo.width) return false
        val view1 = view ?: return false
        val contentSection =
            view1.findViewById<View>(R.id.content_section) ?: return false
        val button = contentSection.findViewById<View>(R.id.button) ?: return false
        // set unspecified sizes for measure width
        button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = button.measuredWidth
        val margin = resources.getDimensionPixelSize(R.dimen.base_content_margin)

        val photoHeight = contentSection.height
        val photoWidth = photo.width
        val photoViewWidth = (photoHeight.toFloat() / photo.height * photoWidth).toInt()

        val enoughPlace = (contentSection.width - photoViewWidth) >= width + 2 * margin
        return enoughPlace
    }

    private fun showSwipeHint() {
        AppRuntime.getInstance().mainThreadController.postLater {
            showHint(getGuideGroup(), Localizer.translate("Swipe the screen to see weather changes over time"))
        }
    }

    /**
     * Creates the landscape context and host on the GL thread and attaches the host to the stage.
     * The order matters: bounds need landscapeHost, scheduleHorizonUpdate needs stageLoaded, and
     * surfaceReady is set last so gestures are ignored until all of this exists.
     */
    private fun initGlScene() {
        val stage = checkNotNull(glView.stageHolder.stage)
        val landscapeContext = LandscapeContext(
            glView.stageHolder, momentModel, SoundManager(requireContext(), "sound")
        )
        this.landscapeContext = landscapeContext
        landscapeHost = LandscapeHost(landscapeContext)
        stage.addChild(landscapeHost)
        updateGlBounds()
        stage.onResize.add(resizeListener)
        stageLoaded = true
        if (mode == MODE_PREVIEW) showSwipeHint()
        scheduleHorizonUpdate()
        surfaceReady = true
    }

    /**
     * Leaving horizon mode saves the current thumb level and applies it to the landscape.
     */
    public override fun onStop() {
        if (mode == MODE_HORIZON_LEVEL && photoData != null) {
            saveHorizonLevel(true)
            val defaultView = landscapeInfo.manifest.defaultView
            Log2.debug(logTag, "onStop: level=%d", defaultView.horizonLevel)
        }
        super.onStop()
    }

    /**
     * Writes the thumb level into a copy of the manifest, scaled back to full-resolution pixels.
     * Example: thumb at 400 with scale 2 stores 800, and loadHorizonLevel later divides it back to
     * 400. Debug builds throw if the copy does not print the same as the original.
     */
    private fun saveHorizonLevel(apply: Boolean) {
        if (photoData == null) return
        val data = photoData
        val manifest = landscapeInfo.manifest.copy()
        if (BuildFlags.isDebug && landscapeInfo.manifest.toString() != manifest.toString()) {
            throw IllegalStateException("manifests mismatch")
        }
        val defaultView = manifest.defaultView
        defaultView.horizonLevel = (previewView.horizonLevel * data.scale).toInt()
        landscapeInfo.manifest = manifest
        // apply is true only for user-driven changes and onStop. Programmatic level updates change
        // the manifest without applying it.
        if (apply) {
            landscapeInfo.apply()
        }
    }

    private fun setupBlurButtons() {
        // Compact tablet layouts use the bottom button. Other layouts use the right button in the
        // blur container, and the unused one is hidden.
        val isFieldMode = isCompactLayout() && DeviceProfile.isTablet()
        val view1 = view ?: return
        val blurContainer = view1.findViewById<View>(R.id.blur_container)!!
        val button = view1.findViewById<View>(R.id.bottom_container)!!.findViewById<View>(R.id.button)
        val rightButton = blurContainer.findViewById<View>(R.id.right_button) as Button
        ViewUtils.setVisible(button, isFieldMode)
        ViewUtils.setVisible(rightButton, !isFieldMode)
        val nextButton = (if (isFieldMode) button else rightButton) as Button
        val data = photoData
        nextButton.text = if (data.isNewLandscape()) Localizer.translate("Next") else Localizer.acceptLabel()
        nextButton.setOnClickListener { handleNextAction() }
    }

    /**
     * Only horizon mode has these buttons. Both are hidden first, then exactly one is shown: the
     * small preview button on a landscape tablet when there is room, otherwise the full-width
     * bottom button. The same branch that labels the button also picks the options menu.
     */
    private fun updateButtonLabels() {
        if (mode != MODE_HORIZON_LEVEL) return
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val setTiny = landscape
        val view = requireView()
        val previewButton = view.findViewById<View>(R.id.preview_container)!!.findViewById<View>(R.id.button) as Button
        ViewUtils.setVisible(previewButton, false)
        val fullButton =
            view.findViewById<View>(R.id.bottom_container)!!.findViewById<View>(R.id.button) as Button
        ViewUtils.setVisible(fullButton, false)
        val button: Button =
            if (setTiny && DeviceProfile.isTablet() && canShowAcceptButton()) previewButton else fullButton
        ViewUtils.setVisible(button, true)
        button.setOnClickListener {
            if (photoData != null) handleNextAction()
        }
        val defaultView = checkNotNull(photoData.landscapeInfo).manifest.defaultView
        if (!photoData.isNewLandscape() || !defaultView.wantSky) {
            button.text = Localizer.acceptLabel()
            menuRes = R.menu.sky_eraser_accept
        } else {
            button.text = Localizer.translate("Next")
            menuRes = R.menu.sky_eraser_forward
        }
    }

    /**
     * Places the guide hint just above the bottom container, or above the content section's bottom
     * edge when the bottom button is hidden. If the hint would overlap the thumb, it moves above
     * the thumb. Example: thumb at 900 with size 60, margin 16 and hint height 100 give 900 - 30 -
     * 16 - 100 = 754.
     */
    private fun updateBlurPositions() {
        val contentContainer1 = requireView()
        val bottomContainer =
            contentContainer1.findViewById<View>(R.id.bottom_container) ?: return
        bottomContainer.getLocationInWindow(locationBuffer)
        val button = bottomContainer.findViewById<View>(R.id.button)
        getGuideGroup().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val height = getGuideGroup().getMeasuredHeight()
        val margin = resources.getDimensionPixelSize(R.dimen.base_content_margin)
        getGuideGroup().translationY = (bottomContainer.top - margin - height).toFloat()
        if (!ViewUtils.isVisible(button)) {
            val fullButtonContainer =
                contentContainer1.findViewById<View>(R.id.content_section)
            getGuideGroup().translationY = (fullButtonContainer!!.height - margin - height).toFloat()
        }
        // check constraints
        val previewView = previewView
        val y = previewView.thumbVerticalPosition
        if (y + previewView.thumbSize / 2 >= getGuideGroup().translationY) {
            getGuideGroup().translationY = (previewView.thumbVerticalPosition - previewView.thumbSize / 2 - margin - height).toFloat()
        }
    }

    /**
     * Keeps the horizon thumb at least one content margin below the top of the displayed photo.
     */
    private fun updateHorizonThreshold() {
        val margin = resources.getDimensionPixelSize(R.dimen.base_content_margin)
        val photoRect = previewView.photoRect
        previewView.setMaxHorizonThreshold(photoRect.top.toInt() + margin)
    }

    private fun refreshSkyHorizon() {
        if (stageLoaded) {
            scheduleHorizonUpdate()
        } else {
            Log2.debug(logTag, "updateSkyHorizon: stage NOT loaded yet")
        }
    }

    /**
     * The level is written into a copy of the manifest and applied, in GL view pixels rather than
     * photo pixels. The landscape is reloaded even when it has no info.
     */
    private fun setHorizonLevelOnLandscape(c: Landscape, updatePixel: Int) {
        val landscapeInfo: LandscapeInfo? = c.info
        if (landscapeInfo != null) {
            var newManifest : LandscapeManifest = landscapeInfo.manifest.copy()
            newManifest.getDefaultView().setHorizonLevel(updatePixel)
            landscapeInfo.manifest = newManifest
            landscapeInfo.apply()
        }
        c.reload()
    }

    private val touchListener = object : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Returns false when no detector exists, which is the case outside preview and blur
            // modes.
            return gestureDetector?.onTouchEvent(event) ?: false
        }
    }

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down is what lets the detector go on to deliver scroll events.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (!surfaceReady) return true

            hideHint()

            // Dragging right moves time forward. Example: a bitmap 1152 px wide gives pixelScale
            // 48, so a 48 px drag to the right adds one hour. The double modulo keeps the result
            // in [0, 24) for negative values too, so 23.5 + 1 becomes 0.5 and -1 + 1 becomes 0.
            horizonOffset += -distanceX / pixelScale
            horizonOffset = (horizonOffset % 24f + 24f) % 24f
            // The moment and light model belong to the landscape thread. The resulting light color
            // is sent back to the UI thread to tint the photo.
            landscapeHost.threadController.post {
                val hostContext = landscapeHost.context
                val model = hostContext.momentModel
                hostContext.moment.setLocalRealHour(horizonOffset)
                model.apply()
                hostContext.update()
                val color = hostContext.lightModel.getColor()
                activity?.runOnUiThread {
                    // A zero add term makes the filter purely multiply each photo channel by the
                    // landscape's light color.
                    previewView.setColorFilter(LightingColorFilter(color, 0))
                }
            }
            return true
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.preview_layout, container, false)
        // Cleared on each new view, because onDestroyView sets it and the fragment instance can be
        // reused.
        disposed = false
        return view
    }

    public override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // previewView is assigned in onViewCreated, which runs before onStart, so it is safe
            // to use here.
            previewView.requestApplyInsets()
        }
    }

    private fun getCropContainer(): ViewGroup {
        return requireView().findViewById<View>(R.id.crop_view_container) as ViewGroup
    }

    /**
     * The shared views come first from initViews, then the layout for the mode is inflated into
     * the crop container. Blur mode wires its next button, and crop mode creates and binds
     * PanAndCropController.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        val inflater = getLayoutInflater()
        if (mode == MODE_BLUR) {
            inflater.inflate(R.layout.blur_configuration_layout, getCropContainer(), true)
            setupBlurButtons()
        } else if (mode == MODE_CROP) {
            if (valdeRoActivity.analyticsEnabled) Analytics2.logEvent("dse_crop", null)
            inflater.inflate(R.layout.cut_frame_fragment, getCropContainer(), true)
            cropController = PanAndCropController(this)
            cropController!!.setExpanded(false)
            cropController!!.bindView(getCropContainer())
            cropButton = getCropContainer().findViewById<View>(R.id.button) as Button?
            cropButton?.setOnClickListener {
                if (photoData != null) handleNextAction()
            }
        }
        updateActionBarTitle()
        // Created after the views exist. composePreview requires it and fails its check if photo
        // data arrives earlier.
        photoLoader = BlurHelper(activity)
    }

    /**
     * Crop and preview modes place hints in the preview guide section. Horizon and blur modes use
     * the general guide section.
     */
    private fun getGuideGroup(): ViewGroup {
        val view = requireView()
        val id = when (mode) {
            MODE_CROP, MODE_PREVIEW -> R.id.preview_guide_section
            else -> R.id.guide_section
        }
        return view.findViewById<View>(id) as ViewGroup
    }

    /**
     * Preview mode reads the horizonLevel argument and defaults to the bitmap height, which is the
     * bottom edge. It then maps that point into view coordinates. Horizon mode uses the thumb's
     * position. Other modes return -1, which scheduleHorizonUpdate treats as no horizon.
     */
    private fun getHorizonPixel(): Int {
        val pixel: Float
        if (mode == MODE_PREVIEW) {
            val bundle = requireArguments()
            val bitmap = previewBitmap ?: throw IllegalStateException("Required value was null.")
            pointBuffer[0] = 0f
            pointBuffer[1] = bundle.getInt("horizonLevel", bitmap.height).toFloat()
            previewView.photoToView.mapPoints(pointBuffer)
            pixel = pointBuffer[1]
        } else if (mode == MODE_HORIZON_LEVEL) {
            pixel = previewView.thumbVerticalPosition
        } else {
            return -1
        }
        return pixel.toInt()
    }

    /**
     * Only user drags are applied to the landscape info. Programmatic changes still update the GL
     * horizon and the hint position.
     */
    override fun onHorizonLevelChanged(progress: Float, fromUser: Boolean) {
        saveHorizonLevel(fromUser)
        refreshSkyHorizon()
        updateBlurPositions()
    }

    /**
     * Crop mode cancels the step when nothing changed and no accept happened, and strict builds
     * fail the check on that path. Other modes cancel only when back-press set acceptPending.
     */
    override fun onDone() {
        if (mode == MODE_CROP) {
            if (!isPhotoChanged() && !cropDone) {
                check(!BuildFlags.isStrict)
                navigator.cancelStep()
            } else {
                navigator.finishStep()
            }
        } else if (acceptPending) {
            navigator.cancelStep()
        } else {
            navigator.finishStep()
        }
        super.onDone()
    }

    /**
     * The preview bitmap is recycled here, so any later composePreview or onPreviewReady needs a
     * new bitmap.
     */
    override fun releaseResources() {
        if (previewBitmap != null) {
            previewBitmap!!.recycle()
        }
        previewBitmap = null
        previewView.recycle()
        if (cropController != null) {
            cropController!!.releaseCropView()
        }
        cropController = null
    }

    /**
     * The horizon task is detached before it is cancelled so its finish callback cannot touch
     * views that are being torn down. The GL thread is disposed before the host and models it
     * drives are released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (horizonTask != null) {
            horizonTask!!.onFinishSignal.removeAll()
            horizonTask!!.cancel()
            horizonTask = null
        }
        previewView.setPreviewChanged(null)
        disposed = true
        if (photoLoader != null) {
            photoLoader!!.dispose()
        }
        if (cropController != null) {
            cropController!!.unbindView()
        }
        // The GL view exists only if initViews ran, and the host, model and location exist only if
        // the matching GL or location steps ran. Each is released only when initialized.
        if (!this::glView.isInitialized) return
        val glView = glView
        val parent = glView.getParent()
        val contentRoot = parent as ViewGroup
        contentRoot.removeView(glView)
        if (glView.created) {
            glView.stageHolder.threadController.dispose(true)
        }
        if (this::landscapeHost.isInitialized) {
            val host = landscapeHost
            // resizeListener was added in initGlScene, which also set surfaceReady, so it is
            // removed only when that setup happened.
            if (surfaceReady) glView.stageHolder.stage.onResize.remove(resizeListener)
            host.dispose()
        }
        if (this::momentModel.isInitialized) {
            momentModel.dispose()
        }
        if (this::location.isInitialized) {
            location.dispose()
        }
        glView.release()
        surfaceReady = false
    }

    private fun findLocationManager(): LocationManager {
        return HostApp.getInstance().model.locationManager
    }

    /**
     * menuRes, when chosen, takes priority. Otherwise crop mode uses the controller's menu if it
     * has one, and the other modes get an empty menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        if (menuRes > 0) inflater.inflate(menuRes, menu)
        else {
            if (mode == MODE_CROP) {
                val cropController = cropController
                if (cropController != null) {
                    val menu1 = cropController.getMenuResId()
                    if (menu1 > 0) {
                        inflater.inflate(menu1, menu)
                    }
                }

            } else {
                inflater.inflate(R.menu.sky_eraser_empty_menu, menu)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.forward) {
            onForwardAction()
            return true
        }
        if (item.itemId == R.id.accept) {
            finishWithAccept()
            return true
        }
        return false
    }

    /**
     * Meant to be called before the view is created so initViews can show the bitmap at once. It
     * only stores the value.
     */
    fun setPreviewBitmap(bitmap: Bitmap?) {
        previewBitmap = bitmap
    }

    /**
     * Installs a new preview bitmap and completes bitmapLoadTask, which may let loadTasks finish.
     * Button labels wait until after layout because canShowAcceptButton measures views. A null
     * bitmap keeps the current one but still completes the task.
     */
    fun onPreviewReady(bitmap: Bitmap?) {
        Log2.debug(logTag, "onPreviewReady")
        val oldBitmap = this.previewBitmap
        // The old bitmap is recycled only at the end, after the view has been given the new one,
        // and never when the same bitmap is passed again.
        val bitmapToRecycle = if (oldBitmap != null && oldBitmap != bitmap) oldBitmap else null
        ViewUtils.runAfterLayout(previewView) {
            if (activity != null) {
                updateButtonLabels()
            }
        }
        previewView.setPreviewChanged {
            updatePreviewLayout()
        }
        if (bitmap != null) {
            previewBitmap = bitmap
            previewView.setPhoto(bitmap)
        }
        if (previewBitmap != null) {
            // Example: a bitmap 1440 px wide gives 60 px per hour for the scroll gesture.
            pixelScale = previewBitmap!!.width / 24f
        }
        val bitmapLoadTask = bitmapLoadTask
        if (bitmapLoadTask != null && !bitmapLoadTask.isFinished()) {
            bitmapLoadTask.done()
        }
        bitmapToRecycle?.recycle()
        // Without a stored level, the thumb starts at half the photo height, is marked changed,
        // and a computed level is requested. Otherwise the stored full-resolution level is divided
        // by the scale.
        if (mode == MODE_HORIZON_LEVEL) {
            previewView.setHorizonLevelListener(this)
            val data = photoData
            val defaultView = landscapeInfo.manifest.defaultView
            val levelSet = defaultView.isHorizonLevelSet()
            var levelRatio = defaultView.horizonLevel.toFloat() / data.scale
            if (!levelSet) {
                levelRatio = (checkNotNull(data.photo).height / 2).toFloat()
                previewView.setHorizonLevelChanged(true)
            }
            previewView.setHorizonLevel(levelRatio)
            if (!levelSet) {
                horizonPending = true
                loadHorizonLevel()
            }
            if (surfaceReady) {
                hideProgress()
                hideSplash()
            }
        }
    }

    /**
     * Labels are recomputed after the relayout because the choice of button depends on orientation
     * and measured sizes.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ViewUtils.runAfterLayout(previewView) {
            updateButtonLabels()
        }
        if (mode == MODE_CROP) {
            cropController?.onConfigurationChanged(newConfig)
        } else if (mode == MODE_BLUR) {
            setupBlurButtons()
        }
    }

    /**
     * Preview mode is ready as soon as a photo exists. Other modes defer to the base class.
     */
    override fun isReady(): Boolean {
        return if (mode != MODE_PREVIEW) {
            super.isReady()
        } else {
            hasPhoto()
        }
    }

    /**
     * Defaults to true when no photo data is loaded.
     */
    override fun wantSky(): Boolean {
        return if (photoData != null) {
            checkNotNull(photoData.landscapeInfo).manifest.defaultView.wantSky
        } else {
            true
        }
    }

    /**
     * The mask is blurred only when a blur is configured and the helper returns a result. That
     * temporary mask is recycled after composing, and the caller's mask is never recycled. Crop
     * mode composes with sky color 0.
     */
    protected fun composePreview(photo: Bitmap, mask: Bitmap, maskBlur: MaskBlur?): Bitmap {
        val loader = checkNotNull(photoLoader)
        var composeMask = mask
        if (maskBlur != null) {
            val b = loader.blur(mask, maskBlur.getRadius(), maskBlur.getScale())
            if (b != null) composeMask = b
        }
        val info = if (mode == MODE_CROP) 0 else SkyColorUtil.getSkyColor(landscapeInfo)
        var preview = PreviewComposer.compose(info, photo, composeMask)
        if (composeMask != mask) composeMask.recycle()
        return preview
    }

    /**
     * Builds the view for each mode once photo data arrives. It then invalidates the options menu
     * so menuRes takes effect, and finally calls the subclass hook.
     */
    override fun onPhotoDataLoaded(photoData: PhotoData) {
        super.onPhotoDataLoaded(photoData)
        Log2.debug(logTag, "onPhotoDataLoaded")
        val info = checkNotNull(photoData.landscapeInfo)
        val maskBlurRadius = info.defaultView.manifest.maskBlurRadius
        val photo = checkNotNull(photoData.photo)
        if (!java.lang.Float.isNaN(maskBlurRadius)) {
            // A NaN radius means no blur. Otherwise the radius is 1 + 24 × value, so 0.5 gives 13.
            maskBlur = MaskBlur(1 + 24 * maskBlurRadius, info.defaultView.manifest.maskBlurScale)
        }
        if (mode == MODE_HORIZON_LEVEL) {
            val maskBitmap: Bitmap = checkNotNull(photoData.mask)
            onPreviewReady(composePreview(photo, maskBitmap, maskBlur))
            showHint(getGuideGroup(), Localizer.translate("Set horizon level"))
            updateBlurPositions()
            updateHorizonThreshold()
            // Removing first prevents a duplicate listener when photo data loads more than once.
            previewView.removeOnLayoutChangeListener(layoutListener)
            previewView.addOnLayoutChangeListener(layoutListener)
        } else if (mode == MODE_BLUR) {
            if (photoData.isNewLandscape()) {
                cropButton?.text = Localizer.translate("Next")
                menuRes = R.menu.sky_eraser_forward
            } else {
                cropButton?.text = Localizer.acceptLabel()
                menuRes = R.menu.sky_eraser_accept
            }
        } else if (mode == MODE_PREVIEW && hasPhoto()) {
            // A bitmap supplied earlier through setPreviewBitmap is kept. A new one is composed
            // only when none exists and both the photo and the mask are present.
            if (previewBitmap == null && photoData.photo != null && photoData.mask != null) {
                var skyColor = SkyColorUtil.getSkyColor(info)
                var previewBitmap = PreviewComposer.compose(
                    skyColor,
                    photoData.photo!!,
                    photoData.mask!!
                )
                onPreviewReady(previewBitmap)
            }
        } else if (mode == MODE_CROP) {
            val canCompose = previewBitmap == null && photoData.photo != null && photoData.mask != null
            val wantSky = info.manifest.defaultView.wantSky
            // The photo goes to the crop controller either when sky is off and a photo exists, or
            // when a preview can still be composed. The GL layer is hidden when no sky is wanted.
            if (!wantSky && photoData.photo != null || canCompose) {
                glView.visibility = if (wantSky) View.VISIBLE else View.INVISIBLE
                // In crop mode time scrolling is measured across the crop container's width.
                pixelScale = getCropContainer().width / 24f
                // A null preview completes the bitmap task without replacing any bitmap.
                onPreviewReady(null)
                val maskBitmap = photoData.mask
                val containerContent = if (maskBitmap != null) {
                    composePreview(photo, maskBitmap, maskBlur)
                } else photo
                cropController?.let { controller ->
                    controller.onPhotoLoaded(photoData, containerContent)
                    controller.setEditable(true)
                    controller.setVisible(true)
                }
                cropButton?.text = Localizer.acceptLabel()
                previewView.setInCropMode(true)
            }
        }
        val activity = activity
        activity?.invalidateOptionsMenu()
        onPhotoDataApplied()
    }

    companion object {
        // One-line bridges the adapter classes call (each does what the matching lambda above does).
        @JvmStatic fun dispatchPreviewClick(f: ValdeRoPreviewFragment, view: View) { if (f.photoData != null) f.handleNextAction() }
        @JvmStatic fun dispatchNextClick(f: ValdeRoPreviewFragment, view: View) { if (f.photoData != null) f.handleNextAction() }
        @JvmStatic fun dispatchBlurClick(f: ValdeRoPreviewFragment, view: View) { f.handleNextAction() }
        /**
         * Returns false when no gesture detector was created, which is the case outside preview
         * and blur modes.
         */
        @JvmStatic fun dispatchTouch(f: ValdeRoPreviewFragment, view: View, event: MotionEvent): Boolean = f.touchListener.onTouch(view, event)
        @JvmStatic fun dispatchApplyInsets(f: ValdeRoPreviewFragment, view: View, insets: android.view.WindowInsets): android.view.WindowInsets { f.previewView.setInsets(WindowInsetsUtil.getSystemInsets(insets)); return WindowInsetsUtil.consume(insets) }
    }
}
