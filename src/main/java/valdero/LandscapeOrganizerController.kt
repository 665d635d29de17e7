/*
 * Lets the user choose, for a new landscape photo, between automatic sky detection on a server and
 * cutting out the sky by hand, while a tutorial video loops beside a preview image. Two variant
 * rows are inflated into parallel lists of row views and radio buttons, kept in step by index. The
 * selected index controls the details text and what Next does. Index 0 starts a sky task through
 * the navigator, whose finish signal leads either to applying the mask or to a toast or retry
 * dialog; the manual path and Skip rewrite manifest flags and move on. The video player is created
 * once the TextureView surface exists and is torn down in onStop, with `paused` gating every
 * playback step.
 */
package valdero

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.AssetFileDescriptor
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children

import java.io.IOException

import app.model2.Analytics2
import app.model2.ErrorReporter
import app.model2.ExceptionUtil
import device.DeviceProfile
import logging.Log2
import editor.EditorTool
import i18n.Localizer
import mask.MaskRequest
import photo.PhotoData
import skymask.SkyMaskLog
import skymask.SkyMaskTask
import views.ViewUtils

import rs.lib.mp.task.Task

import yo.app.R
import yo.lib.mp.model.landscape.LandscapeManifest

/**
 * Chooser between algorithmic sky detection by the backend server or manual cutting out the sky by the user.
 */
class LandscapeOrganizerController : BaseEditorFragment("EraserChoiceFragment") {
  /**
   * Its drawable's intrinsic size and its own size set the video surface size in
   * adjustSurfaceSize. Assigned in onCreateView, so callers must run after the view exists.
   */
  private lateinit var imageBefore: ImageView
  private lateinit var surfaceView: TextureView
  private lateinit var toolbar: Toolbar

  /**
   * Kept so onDestroyView can dismiss a dialog that is still showing.
   */
  private var dialog: AlertDialog? = null
  /**
   * Created in startVideo and left null if the asset cannot be read; reset and released in onStop.
   */
  private var player: MediaPlayer? = null
  /**
   * True after onStop and false again when the surface texture becomes available. startVideo and
   * adjustSurfaceSize check it before setting the data source, preparing or starting playback.
   */
  private var paused = false
  /**
   * Set only by detectSkyOnServer and cleared when that task finishes or is cancelled;
   * cancelSkyTask stops the navigator task only while this is non-null.
   */
  private var maskTask: Task? = null
  /**
   * 0 is the automatic row and 1 the manual row. populateVariants clicks the row at this index, so
   * the choice is restored when the view is rebuilt.
   */
  private var selectedVariant = 0
  /**
   * Filled in the same order as variantViews by setupVariantView, so index i in both lists refers
   * to the same row.
   */
  private val radioButtons = ArrayList<RadioButton>()
  private val variantViews = ArrayList<View>()
  // Registered on the preview image, but layout changes need no handling
  private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> }

  /**
   * Marks only the clicked row as selected, records its index, then checks the radio button at
   * that index. If the row is not in the list, selectedIndex stays 0 and the first radio button is
   * checked.
   */
  private fun onVariantClick(variantView: View, view: View) {
    var selectedIndex = 0
    variantViews.forEachIndexed { index, candidate ->
      val selected = candidate === variantView
      candidate.isSelected = selected
      if (selected) selectedIndex = index
      if (selected) this.setSelectedVariant(index)
    }

    radioButtons.forEachIndexed { index, rb ->
      rb.isChecked = selectedIndex == index
    }
  }

  /**
   * Mirror of onVariantClick: the radio's index picks the selected variant, then the matching row
   * view gets the selected state.
   */
  private fun onRadioSelected(radio: View, variantView: View, view: View) {
    radioButtons.forEachIndexed { index, button ->
      val checked = button === radio
      button.isChecked = checked
      if (checked) this.setSelectedVariant(index)
    }

    for (candidate in variantViews) {
      candidate.isSelected = candidate === variantView
    }
  }

  /**
   * Has three outcomes. If a mask already exists and the manifest says the sky was auto-masked,
   * that mask is reused without a new request. If the navigator's last error is "sky_not_found",
   * the user sees a toast and the photo is reset to having no sky. Otherwise a progress indicator
   * is shown and a sky task is started; its finish signal runs handleSkyTaskResult.
   */
  private fun detectSkyOnServer() {
    // checkNotNull throws IllegalStateException when the photo has no landscape info.
    val landscapeInfo = checkNotNull(this.photoData.landscapeInfo)

    if (photoData.mask != null && landscapeInfo.defaultView.manifest.wasSkyAutoMasked) {
      val classTag = logTag
      Log2.log(classTag, "performServerSideSkyMaskDetection: using existing mask")
      navigator.applyPhotoMask()
      return
    }

    val error = this.navigator.lastError()
    // A server attempt is made when there was no earlier error or the earlier error had any other
    // code.
    if (error == null || "sky_not_found" != error.code()) {
      val classTag = logTag
      Log2.log(classTag, "performServerSideSkyMaskDetection")
      this.showProgress()
      val task = navigator.startSkyTask()
      task.onFinishSignal.add { this.handleSkyTaskResult(task) }
      maskTask = task
    } else {
      val t = error.code()
      if (t != null) {
        val message = this.errorMessage(t)
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show()
      }

      skipSkyMask()
    }
  }

  /**
   * The `!!` makes this throw if the inflated row lacks the duration or summary views.
   */
  private fun setVariantLabels(view: View, duration: String, summary: String) {
    view.findViewById<TextView>(R.id.duration)!!.setText(duration)
    view.findViewById<TextView>(R.id.summary)!!.setText(summary)
  }

  /**
   * Any exception from the player is ignored, so the teardown in onStop carries on.
   */
  private fun releasePlayer() {
    try {
      player?.release()
    } catch (e: Exception) {
    }

  }

  private fun resetPlayer() {
    try {
      player?.reset()
    } catch (e: Exception) {
    }

  }

  /**
   * Builds a custom dialog with Retry and manual buttons. Each button dismisses the dialog before
   * running its callback. Returns without showing anything when the fragment has no activity.
   */
  private fun showErrorDialog(onRetry: () -> Unit, onProceedManually: () -> Unit) {
    val activity = activity ?: return
    val builder = AlertDialog.Builder(activity)
    val view = layoutInflater.inflate(R.layout.alert_dialog_with_vertical_layout, null as ViewGroup?, false)
    (view.findViewById<View>(R.id.text) as TextView).setText(Localizer.translate("Error"))
    val retryButton = view.findViewById<View>(R.id.first_button) as Button
    retryButton.setText(Localizer.translate("Retry"))
    val nextButton = view.findViewById<View>(R.id.second_button) as Button
    nextButton.setText(Localizer.translate("Cut the sky yourself"))
    builder.setView(view)
    // Cancelling with back or an outside tap only closes the dialog; neither callback runs.
    builder.setOnCancelListener { }
    val alertDialog = builder.create()
    retryButton.setOnClickListener {
      alertDialog.dismiss()
      onRetry()
    }
    nextButton.setOnClickListener {
      alertDialog.dismiss()
      onProceedManually()
    }
    dialog = alertDialog
    alertDialog.show()
  }

  /**
   * Gives the TextureView the size at which the drawable is actually shown inside imageBefore
   * under centre fitting, so the video lines up with the image. For example, a 1000×500 drawable
   * in a 400×400 view gets a scale of min(0.4, 0.8) = 0.4 on both axes and a 400×200 surface.
   * values[0] and values[4] are the matrix's X and Y scale factors.
   */
  private fun adjustSurfaceSize() {
    val drawable = imageBefore.drawable

    val widthPx = drawable.intrinsicWidth

    val heightPx = drawable.intrinsicHeight

    val source = RectF()
    val imageViewRect = RectF()
    val scaledWidthPx = widthPx.toFloat()
    val scaledHeightPx = heightPx.toFloat()
    source.set(0.0f, 0.0f, scaledWidthPx, scaledHeightPx)
    imageViewRect.set(0.0f, 0.0f, imageBefore.width.toFloat(), imageBefore.height.toFloat())
    val matrix = Matrix()
    matrix.setRectToRect(source, imageViewRect, Matrix.ScaleToFit.CENTER)
    val values = FloatArray(9)
    matrix.getValues(values)
    val surfaceLayoutParams = surfaceView.layoutParams

    surfaceLayoutParams.height = (scaledHeightPx * values[4]).toInt()
    surfaceLayoutParams.width = (scaledWidthPx * values[0]).toInt()
    imageBefore.addOnLayoutChangeListener(this.layoutChangeListener)
    // Posted so the new layout params and playback are applied on a later pass of the UI thread.
    // Playback starts, looping, only if the fragment is not paused and the player is not already
    // playing.
    rootView().post {
      surfaceView.layoutParams = surfaceLayoutParams
      val mediaPlayer = player
      if (mediaPlayer != null) {
        if (!paused) {
          if (!mediaPlayer.isPlaying) {
            mediaPlayer.isLooping = true
            mediaPlayer.start()
          }
        }
      }
    }
  }

  /**
   * Applies the highlighted pixel text sizes; populateVariants uses it only on the first,
   * automatic row.
   */
  private fun styleVariantText(view: View) {
    val topSize = this.resources.getDimensionPixelSize(R.dimen.eraser_variant_highlighted_top_text_size)
    val bottomSize = this.resources.getDimensionPixelSize(R.dimen.eraser_variant_highlighted_bottom_text_size)
    val duration = view.findViewById<TextView>(R.id.duration)!!
    duration.setTextSize(TypedValue.COMPLEX_UNIT_PX, topSize.toFloat())
    val summary = view.findViewById<TextView>(R.id.summary)!!
    summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomSize.toFloat())
  }

  /**
   * Sets up the tutorial video: the player draws to the TextureView's surface, reads an asset file
   * and prepares asynchronously. When preparation finishes, playIfVisible sizes the surface, and
   * the posted step in adjustSurfaceSize starts playback.
   */
  private fun startVideo() {
    val mediaPlayer = MediaPlayer()
    surfaceView.surfaceTexture
    val surface = Surface(surfaceView.surfaceTexture)
    mediaPlayer.setSurface(surface)
    surface.release()
    mediaPlayer.setOnPreparedListener { this.playIfVisible() }
    val fd: AssetFileDescriptor?
    try {
      fd = context?.assets?.openFd("tutorial/paris_scroll.mp4")
    } catch (e: IOException) {
      Log2.logError(ExceptionUtil.convert(e))
      this.player = null
      return
    }

    // A detached fragment has no context, so the method returns without keeping a player.
    if (fd == null) return
    try {
      // If onStop ran in the meantime, no data source is set, but the player is still stored below
      // so onStop can release it later.
      if (!paused) mediaPlayer.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
    } catch (e: IOException) {
      Log2.logError(ExceptionUtil.convert(e))
      this.player = null
      return
    } finally {
      try {
        fd.close()
      } catch (e: IOException) {
      }
    }

    if (!paused) {
      try {
        // A failed prepare is logged and reported, but the player is still stored.
        mediaPlayer.prepareAsync()
      } catch (e: Exception) {
        Log2.logException(e)
        ErrorReporter.report(e)
      }

    }
    this.player = mediaPlayer
  }

  /**
   * Clears the container and both lists first, so calling this again does not duplicate rows. The
   * automatic row is added first and the manual row second, which matches the index checks in
   * onNextClicked and setSelectedVariant.
   */
  private fun populateVariants(view: View) {
    val variants = view.findViewById<ViewGroup>(R.id.variants)!!
    variants.removeAllViews()
    variantViews.clear()
    radioButtons.clear()
    val autoView = ViewUtils.inflater(variants).inflate(R.layout.erasure_variant_layout_with_radio, variants, false)
    this.setVariantLabels(autoView, Localizer.translate("Automatically"), Localizer.translate("May not be accurate"))
    this.setupVariantView(autoView)
    variants.addView(autoView)
    val manualView = ViewUtils.inflater(variants).inflate(R.layout.erasure_variant_layout_with_radio, variants, false)
    this.setupVariantView(manualView)
    this.setVariantLabels(manualView, Localizer.translate("Manually"), Localizer.translate("Cut the sky yourself"))
    variants.addView(manualView)
    val firstView = variants.getChildAt(0)
    this.styleVariantText(firstView)
    // The click goes through onVariantClick, which syncs row selection, radio buttons and the
    // visibility of the details text.
    variants.getChildAt(this.selectedVariant).performClick()
  }

  /**
   * Finds the index of the first selected row: 0 starts server detection, and any other value goes
   * manual, including -1 when no row is selected. For example, if the second row is selected, s is
   * 2 when it matches, so selected becomes 1 and applyMaskAndExit runs.
   */
  private fun onNextClicked() {
    var selected = -1

    var s = 0
    for (variantView in variantViews) {
      s++
      if (variantView.isSelected()) {
        selected = s - 1
        break
      }
    }

    if (selected == 0) this.detectSkyOnServer()
    else applyMaskAndExit()
  }

  /**
   * Clears progress and maskTask before acting on the result. A null result goes to error
   * handling; otherwise the navigator applies the mask.
   */
  private fun handleSkyTaskResult(task: SkyMaskTask) {
    hideProgress()
    this.maskTask = null
    if (task.result() == null) {
      showSkyTaskError(task)
    } else {
      navigator.applyPhotoMask()
    }
  }

  /**
   * Stops any running navigator task, then edits a copy of the manifest: the sky is wanted, the
   * auto-masked flag is cleared and the mask blur is reset. Assigning the copy back publishes
   * these changes before the eraser-choice step opens.
   */
  private fun applyMaskAndExit() {
    if (navigator.isTaskRunning) navigator.stopTask()

    val landscapeInfo = checkNotNull(this.photoData.landscapeInfo)
    var manifest: LandscapeManifest = landscapeInfo.manifest.copy()
    val viewManifest = manifest.defaultView
    viewManifest.wasSkyAutoMasked = false
    viewManifest.wantSky = true
    this.photoData.commit()
    viewManifest.resetMaskBlur()
    landscapeInfo.manifest = manifest
    this.navigator.openStep(EditorTool.ERASER_CHOICE)
  }

  private fun playIfVisible() {
    if (this.paused) return
    this.adjustSurfaceSize()

  }

  /**
   * Used by the Retry button after a mask download error. It shows progress and sends the task's
   * result through the same handler as server detection.
   */
  private fun onMaskRequest(request: MaskRequest) {
    this.showProgress()
    val task = navigator.startMaskTask(request)
    task.onFinishSignal.add { this.handleSkyTaskResult(task) }
  }

  /**
   * Marks the current photo as having no sky, then asks the navigator to refresh the photo.
   */
  private fun skipSkyMask() {
    val data = photoData
    this.resetPhotoToNoSky(data)
    this.navigator.updatePhoto()
  }

  /**
   * Row width is MATCH_PARENT (-1) on a wide, non-tablet layout and WRAP_CONTENT (-2) otherwise.
   * The loop scans the radio container's children for the first RadioButton and ends with null if
   * there is none. In that case only the row is registered, not a radio button.
   */
  private fun setupVariantView(root: View) {
    val params = root.layoutParams
    val wideLayout = this.isWideLayout
    params.width = if (wideLayout && !DeviceProfile.isTablet()) -1 else -2
    root.layoutParams = params
    val radioGroup = root.findViewById<ViewGroup>(R.id.radio_container)!!
    val children = radioGroup.children.iterator()

    var found: View?
    do {
      if (!children.hasNext()) {
        found = null
        break
      }

      found = children.next()
    } while (found !is RadioButton)

    val radioButton = found
    if (radioButton != null) {
      check(radioButton is RadioButton)
      radioButton.setOnClickListener { v -> this.onRadioSelected(radioButton, root, v) }
      radioButtons.add(radioButton)
    }

    root.setOnClickListener { v -> this.onVariantClick(root, v) }
    variantViews.add(root)
  }

  /**
   * Switches the manifest copy to no sky. When the horizon was never set, it is placed at half the
   * bitmap height times the photo scale. bitmap.height / 2 is integer division, so a height of
   * 1001 gives 500 before scaling.
   */
  private fun resetPhotoToNoSky(photo: PhotoData) {
    val landscapeInfo = checkNotNull(photo.landscapeInfo)
    var manifest: LandscapeManifest = landscapeInfo.manifest.copy()
    val viewManifest = manifest.defaultView
    val bitmap = checkNotNull(photo.photo)

    if (!viewManifest.isHorizonLevelSet) viewManifest.horizonLevel = bitmap.height / 2 * photo.scale
    photo.commit()
    manifest.name = "landscape"
    viewManifest.wantSky = false
    viewManifest.wasSkyAutoMasked = false
    viewManifest.resetMaskBlur()
    landscapeInfo.manifest = manifest
  }

  private fun isTabletLayout(): Boolean {
    return this.isWideLayout || DeviceProfile.isTablet()
  }

  /**
   * Looked up again on each access. requireView throws if the fragment has no view yet.
   */
  private val detailsView: TextView
    get() {
      val detailsView: TextView = this.requireView().findViewById<View>(R.id.details) as TextView
      return detailsView
    }

  /**
   * When the error has a code, the user gets only a toast; for "sky_not_found" the photo is also
   * reset to no sky. Without a code, a dialog offers Retry, which reruns detectSkyOnServer, or
   * manual cutting, which runs applyMaskAndExit. For "maskDownloadError", Retry instead resends
   * the stored mask request, and when download info exists, the manual choice first hands that
   * request to the navigator.
   */
  private fun showSkyTaskError(task: SkyMaskTask) {
    val error = task.error
    if (error != null) {
      val errorCode = error.code()
      if (errorCode != null) {
        val message = this.errorMessage(errorCode)
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show()
        if ("sky_not_found" == errorCode) this.skipSkyMask()

        return
      }
    }

    var callback: () -> Unit = { this.detectSkyOnServer() }
    var forwardCallback: () -> Unit = { this.applyMaskAndExit() }
    if (task.error?.id() == "maskDownloadError") {
      callback = {
        val maskDownloadInfo = task.downloadInfo()
        if (maskDownloadInfo != null) {
          val request = maskDownloadInfo.request()
          if (request != null) {
            onMaskRequest(request)
          }
        }
      }
      val maskDownloadInfo = task.downloadInfo()
      if (maskDownloadInfo != null) {
        forwardCallback = {
          navigator.setDownloadedMask(maskDownloadInfo.request())
          applyMaskAndExit()
        }
      }
    }

    this.showErrorDialog(callback, forwardCallback)
  }

  /**
   * The details text, which explains the server upload, is shown only while the automatic variant
   * is selected.
   */
  private fun setSelectedVariant(i: Int) {
    this.selectedVariant = i
    ViewUtils.setVisible(this.detailsView, i == 0)
  }

  /**
   * Maps an error code to display text: "sky_not_found" gives "Sky not found", "unknown_error"
   * gives "Error: Unknown", and any other code, such as "timeout", gives "Error: timeout".
   */
  private fun errorMessage(errorCode: String): String {
    val errorMessage: String
    if ("sky_not_found" == errorCode) {
      errorMessage = Localizer.translate("Sky not found")
    } else if ("unknown_error" == errorCode) {
      errorMessage = Localizer.translate("Error") + ": " + Localizer.translate("Unknown")
    } else {
      errorMessage = Localizer.translate("Error") + ": " + errorCode
    }

    return errorMessage
  }

  /**
   * Does nothing unless a server sky task started here is still pending.
   */
  private fun cancelSkyTask() {
    if (maskTask != null) {
      this.maskTask = null
      this.hideProgress()
      this.navigator.stopTask()
    }
  }

  /**
   * While a task is running, back cancels it. Back is consumed only if a sky load was under way,
   * so the user stays on this screen. Otherwise any mask result is saved before the default back
   * handling runs.
   */
  override fun onBackPressed(): Boolean {
    if (this.navigator.isTaskRunning) {
      val wasLoadingSky = this.wasLoadingSky()
      this.cancelSkyTask()
      SkyMaskLog.log("userPressedBack")
      if (wasLoadingSky) return true
    }

    val photo = this.navigator.currentPhoto
    if (photo?.maskResult != null) this.navigator.saveMask()

    return super.onBackPressed()
  }

  override fun getTitle(): String {
    return Localizer.translate("Sky") + " - " + Localizer.translate("New landscape")
  }

  /**
   * Skipping is offered only through the Skip links, not through the base editor's skip action.
   */
  override fun isSkipAllowed(): Boolean {
    return false
  }


  override fun onEnterFragment() {
    super.onEnterFragment()
    this.navigator.enter()
  }

  /**
   * The preview and video block is shown only on wide or tablet layouts, and is rechecked here
   * after configuration changes.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    val view = this.view?.findViewById<View>(R.id.images)
    if (view != null) ViewUtils.setVisible(view, this.isTabletLayout())

  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.sky_eraser_forward, menu)
  }

  /**
   * Inflates the layout, wires the links, label and Next button, and sizes them by layout width:
   * -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    super.onCreateView(inflater, container, savedInstanceState)
    val view = inflater.inflate(R.layout.new_photo_welcome_fragment, container, false) as ViewGroup
    if (this.valdeRoActivity.analyticsEnabled) {
      Analytics2.logEvent("dse_erase_choice", emptyMap())
    }

    this.imageBefore = view.findViewById<View>(R.id.image_before) as ImageView
    this.surfaceView = view.findViewById<View>(R.id.surface_view) as TextureView
    val imagesView = view.findViewById<View>(R.id.images)
    ViewUtils.setVisible(imagesView, this.isTabletLayout())
    // The video starts only once the TextureView has a surface texture, which also clears
    // `paused`.
    this.surfaceView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
      override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        paused = false
        startVideo()
      }

      override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return false
      }

      override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
      override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    val continueLink = view.findViewById<View>(R.id.link) as TextView
    // The underlined "Skip" text is used by both links. The right link is shown only on wide
    // layouts and the left link only otherwise, and both reset the photo to no sky.
    val text = SpannableString(Localizer.translate("Skip"))
    text.setSpan(UnderlineSpan(), 0, text.length, 0)
    continueLink.setText(text)
    continueLink.setOnClickListener { this.skipSkyMask() }
    ViewUtils.setVisible(continueLink, this.isWideLayout)
    if (!this.isWideLayout) {
      val backLink = view.findViewById<View>(R.id.left_link) as TextView
      backLink.setText(text)
      backLink.setOnClickListener { this.skipSkyMask() }
      ViewUtils.setVisible(backLink, true)
    }

    val label = view.findViewById<View>(R.id.label_prompt) as TextView
    label.setText(Localizer.translate("Make the sky reflect the weather - cut the sky out"))
    // Allows the prompt to wrap on wide layouts and limits it to one line on narrow ones.
    label.setMaxLines(if (this.isWideLayout) 5 else 1)
    val labelParams = label.getLayoutParams()
    labelParams.width = if (this.isWideLayout) this.getResources().getDimensionPixelSize(R.dimen.new_photo_welcome_prompt_text_width) else -1
    label.setLayoutParams(labelParams)

    this.setHasOptionsMenu(true)
    val button = view.findViewById<View>(R.id.button) as Button
    button.setText(Localizer.translate("Next"))
    button.setOnClickListener { this.onNextClicked() }
    val buttonParams = button.layoutParams
    buttonParams.width = if (!this.isWideLayout || DeviceProfile.isTablet()) -2 else -1
    button.layoutParams = buttonParams
    this.toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
    return view
  }

  /**
   * Cancels a pending sky task and leaves the editor tool before the base class tears down.
   */
  override fun onDestroy() {
    this.cancelSkyTask()
    this.navigator.leaveTool(EditorTool.ROTATE)
    super.onDestroy()
  }

  /**
   * Dismisses a still-open error dialog before the view that hosts it goes away.
   */
  override fun onDestroyView() {
    if (this.dialog != null) {
      this.dialog!!.dismiss()
      this.dialog = null
    }
    super.onDestroyView()
  }

  /**
   * The forward menu item behaves the same as the Next button.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == R.id.forward) {
      this.onNextClicked()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  /**
   * Video teardown happens only if a player was created. Setting `paused` stops callbacks that
   * arrive later from setting a data source, preparing or starting playback. The server sky task
   * is cancelled in every case.
   */
  override fun onStop() {
    if (this.player != null) {
      this.imageBefore.removeOnLayoutChangeListener(this.layoutChangeListener)
      this.resetPlayer()
      this.releasePlayer()
      this.paused = true
    }

    this.cancelSkyTask()
    super.onStop()
  }

  @SuppressLint("SetTextI18n")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    this.detailsView.text = Localizer.translate("Your photo will be sent to YoWindow server to detect the sky.") + " " + Localizer.translate("The photo will NOT be kept on the server.")
    this.populateVariants(view)
  }

  /**
   * Static forwards that call the same private methods and actions as the listeners above.
   * forwardDismiss does nothing, and forwardLayoutParams applies params to the video surface.
   */
  companion object {
    // One-line bridges the adapter classes call (each does what the matching lambda above does).
    @JvmStatic fun forwardManualClick(dialog: AlertDialog, action: () -> Unit, view: View) { dialog.dismiss(); action() }
    @JvmStatic fun forwardRetryClick(dialog: AlertDialog, action: () -> Unit, view: View) { dialog.dismiss(); action() }
    @JvmStatic fun forwardContinueClick(owner: LandscapeOrganizerController, view: View) = owner.skipSkyMask()
    @JvmStatic fun forwardBackClick(owner: LandscapeOrganizerController, view: View) = owner.skipSkyMask()
    @JvmStatic fun forwardRadioClick(owner: LandscapeOrganizerController, radio: View, variantView: View, view: View) = owner.onRadioSelected(radio, variantView, view)
    @JvmStatic fun forwardNextClick(owner: LandscapeOrganizerController, view: View) = owner.onNextClicked()
    @JvmStatic fun forwardVariantClick(owner: LandscapeOrganizerController, variantView: View, view: View) = owner.onVariantClick(variantView, view)
    @JvmStatic fun forwardDismiss(dialog: DialogInterface) {}
    @JvmStatic fun forwardLayoutParams(owner: LandscapeOrganizerController, params: ViewGroup.LayoutParams) { owner.surfaceView.layoutParams = params }
    @JvmStatic fun forwardPrepared(owner: LandscapeOrganizerController, player: MediaPlayer) = owner.playIfVisible()
  }
}
