/*
 * Runs the pan-and-crop step: binds a CropImageView with its rotate and action buttons, feeds it
 * the host fragment's photo and per-orientation framing, and writes the user's framing back into
 * the landscape manifest. Photo data is fetched from the host on each use and never held in a
 * field here. Each screen orientation keeps its own OrientationInfo entry, keyed by the index in
 * currentOrientation, and onConfigurationChanged saves the old entry before applying the new one.
 * bindView must come first, since most methods use the crop view or buttons without a null check,
 * and releaseCropView must come before unbindView.
 */
package valdero;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.model2.BuildFlags;
import i18n.Localizer;
import logging.Log2;
import photo.PhotoData;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Size;
import text.StringUtils;
import yo.app.R;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeManifest;
import yo.lib.mp.model.landscape.LandscapeViewManifest;
import yo.valdero.core.editor.CropImageView;

public class PanAndCropController {
    /**
     * Chooses between the accept menu and text and the forward menu with Next; change it through
     * setAccepted so the button is refreshed.
     */
    private boolean accepted;
    private Button actionButton;
    /**
     * Pan and zoom switch, pushed to the crop view in bindView and again by setEditable.
     */
    private boolean cropEnabled = true;
    private CropImageView cropView;
    /**
     * Index from toOrientationIndex (0 other, 1 portrait, 2 landscape), also used as the key for
     * the manifest's OrientationInfo entries.
     */
    private int currentOrientation;
    private View guideSection;
    private final BaseEditorFragment host;
    private Handler handler;
    /**
     * Stays -1 until updateActionButton runs, from bindView or from a setAccepted that changes the
     * value.
     */
    private int menuResId = -1;
    /**
     * Null until onPhotoLoaded, which keeps hasOrientationChanged false until then.
     */
    private OrientationPair orientationPair;
    private ViewGroup previewContainer;
    /**
     * This single flag decides the visibility of both rotate buttons, and it is read only in
     * bindView.
     */
    private boolean rotateLeftEnabled = true;
    private View rotateLeftButton;
    private View rotateRightButton;

    public PanAndCropController(BaseEditorFragment hostFragment) {
        this.host = hostFragment;
    }

    /**
     * Sets the menu resource and the button label together so they match; needs actionButton bound
     * by bindView.
     */
    private void updateActionButton() {
        if (this.accepted) {
            this.menuResId = R.menu.sky_eraser_accept;
            this.actionButton.setText(Localizer.getAcceptText());
            return;
        }
        this.menuResId = R.menu.sky_eraser_forward;
        this.actionButton.setText(Localizer.translate("Next"));
    }

    /**
     * Static entry points that run the private rotation on the given controller; the view argument
     * is not used by the rotation.
     */
    public static void onRotateLeft(PanAndCropController controller, View view) {
        controller.rotateLeft(view);
    }

    public static void onRotateRight(PanAndCropController controller, View view) {
        controller.rotateRight(view);
    }

    /**
     * Maps Configuration.orientation to an index: ORIENTATION_PORTRAIT (1) gives 1,
     * ORIENTATION_LANDSCAPE (2) gives 2, anything else, e.g. ORIENTATION_UNDEFINED (0) or
     * ORIENTATION_SQUARE (3), gives 0.
     */
    private int toOrientationIndex(int orientation) {
        if (orientation == 1) {
            return 1;
        }
        return orientation == 2 ? 2 : 0;
    }

    /**
     * Pushes the saved info for the current orientation into the crop view; when there is none,
     * the view keeps what it had and only a log line is written.
     */
    private void applyOrientationInfo() {
        Log2.log("PanAndCropController", "applyLandscapeOrientationInfo");
        LandscapeManifest.OrientationInfo orientationInfo = getOrientationInfo2();
        if (orientationInfo == null) {
            Log2.log("PanAndCropController", "applyLandscapeOrientationInfo: NO orientationInfo available yet!");
        } else
            this.cropView.setLandscapeOrientationInfo(orientationInfo);
    }

    private Activity getHostActivity() {
        return this.host.getActivity();
    }

    /**
     * Returns null both when the host has no photo data yet and when the manifest has no entry for
     * currentOrientation.
     */
    private LandscapeManifest.OrientationInfo getOrientationInfo2() {
        if (getPhotoData() == null) {
            Log2.log("PanAndCropController", "getLandscapeOrientationInfo: NO photo data available yet!");
            return null;
        }
        return getPhotoData().landscapeInfo.getManifest().getOrientationInfo(this.currentOrientation);
    }

    private PhotoData getPhotoData() {
        return this.host.getPhotoData();
    }

    private Resources getHostResources() {
        return this.host.getResources();
    }

    private void notifyHostCropChanged() {
        this.host.onCropChanged();
    }

    private void rotateLeft(View view) {
        rotateBy(0);
    }

    private void rotateRight(View view) {
        rotateBy(1);
    }

    /**
     * Turns the default view a quarter turn: direction 0 gives -90, 1 gives +90, anything else 0.
     * Needs host photo data and a bound crop view.
     */
    private void rotateBy(int direction) {
        int delta = direction == 0 ? -90 : direction == 1 ? 90 : 0;
        LandscapeViewManifest view = getPhotoData().landscapeInfo.getManifest().getDefaultView();
        view.rotate(delta);
        // Horizon level, pivot and scale from before the turn no longer fit the rotated photo, so
        // they are reset before the photo is set again.
        view.resetHorizonLevel();
        this.cropView.setPhotoRotation(view.getRotation());
        resetPivotAndScale();
        // Hands the view the host's stored photo again with the current orientation, after the new
        // rotation and the reset are in place.
        this.cropView.setPhoto(getPhotoData().photo, this.currentOrientation);
    }

    /**
     * Clears the manifest's display-mode params and the view's orientation info, so neither keeps
     * framing from before the rotation.
     */
    private void resetPivotAndScale() {
        Log2.log("PanAndCropController", "resetPivotAndScale");
        getPhotoData().landscapeInfo.getManifest().resetDisplayModeParams();
        this.cropView.setLandscapeOrientationInfo(null);
    }

    /**
     * Keeps the field and the crop view on the same index; both orientation paths in this class go
     * through here.
     */
    private void setCurrentOrientation(int orientation) {
        Log2.log("PanAndCropController", "setCurrentOrientation: orientation=%d", Integer.valueOf(orientation));
        this.currentOrientation = orientation;
        this.cropView.setCurrentOrientation(orientation);
    }

    /**
     * Shows two translated lines joined by a newline inside guideSection, which must be a
     * ViewGroup for the cast to succeed.
     */
    private void showHint() {
        this.host.showHint((ViewGroup) this.guideSection, Localizer.translate("Arrange the landscape on the screen") + "\n" + Localizer.translate("Zoom with your fingers"));
    }

    /**
     * Saves the current pan and zoom as the OrientationInfo for currentOrientation. Needs a bound
     * crop view, and does nothing until the view reports its setup finished.
     */
    public void storeOrientationParams() {
        Log2.log("PanAndCropController", "storeOrientationParams: orientation=%d", Integer.valueOf(this.currentOrientation));
        boolean setupFinished = this.cropView.isSetupFinished();
        if (!setupFinished) {
            Log2.log("PanAndCropController", "storeOrientationParams: setupFinished", Boolean.valueOf(setupFinished));
            return;
        }
        LandscapeInfo landscape = getPhotoData().landscapeInfo;
        PointF pivot = this.cropView.getPhotoPivot();

        // Clamp to the photo: the log treats an overshoot as downsample rounding, e.g. pivot y
        // 1201 with photo height 1200 is stored as 1200.
        if (pivot.y > getPhotoData().photoHeight) {
            Log2.log("PanAndCropController", "storeOrientationParams: !!! incorrect downsample precision. Pivot y=%f, photo height=%d !!!", Float.valueOf(pivot.y), getPhotoData().photoHeight);
            pivot.y = (float) getPhotoData().photoHeight;
        }

        Size size = this.cropView.getUndisclosedSize();
        // Same clamp for the undisclosed width against the photo width; pivot x and the
        // undisclosed height are stored unclamped.
        if (size.width > ((float) getPhotoData().photoWidth)) {
            Log2.log("PanAndCropController", "storeOrientationParams: !!! incorrect downsample precision. Undisclosed width=%f, photo width=%d !!!", Float.valueOf(size.width), getPhotoData().photoWidth);
            size.width = (float) getPhotoData().photoWidth;
        }
        if (BuildFlags.debug) {
            this.cropView.getPhotoScale();
        }
        LandscapeManifest.OrientationInfo info = new LandscapeManifest.OrientationInfo();
        info.setPivot(new Point(pivot.x, pivot.y));
        info.setUndisclosedSize(size);
        LandscapeManifest manifest = landscape.getManifest();
        // The new info goes into a copy, and the copy is installed with setManifest, so the change
        // reaches LandscapeInfo through its setter instead of by editing the current manifest in
        // place.
        LandscapeManifest before = manifest.copy();
        // In strict builds, a copy whose text form differs from the original aborts with
        // IllegalStateException before anything is written.
        if (BuildFlags.strict && !StringUtils.areEqual(manifest.toString(), before.toString())) {
            throw new IllegalStateException("manifests mismatch");
        }
        before.setOrientationInfo(this.currentOrientation, info);
        landscape.setManifest(before);
    }

    public int getMenuResId() {
        return this.menuResId;
    }

    /**
     * False before onPhotoLoaded; afterwards true once either orientation entry differs from the
     * load-time snapshot, e.g. after storeOrientationParams saves new framing.
     */
    public boolean hasOrientationChanged() {
        return this.orientationPair != null && !this.orientationPair.matches(getPhotoData().landscapeInfo);
    }

    /**
     * Order matters: the framing is saved under the old index first, then the index switches and
     * the new orientation's saved info is applied. Swapping the first two steps would file the old
     * framing under the new orientation.
     */
    public void onConfigurationChanged(Configuration configuration) {
        storeOrientationParams();
        setCurrentOrientation(toOrientationIndex(configuration.orientation));
        applyOrientationInfo();
    }

    /**
     * Binds the crop view, rotate buttons and action button, and takes the starting orientation
     * from the current resources configuration.
     */
    public void bindView(View view) {
        this.cropView = view.findViewById(R.id.editor_view);
        this.cropView.setCropEnabled(this.cropEnabled);
        this.handler = new Handler();
        setCurrentOrientation(toOrientationIndex(getHostResources().getConfiguration().orientation));
        this.previewContainer = view.findViewById(R.id.preview_container);
        // Only crop changes reach the host; the finish event is ignored.
        this.cropView.setCropEventListener(new CropImageView.CropEventListener() {
            @Override
            public void onCropChanged() {
                PanAndCropController.this.notifyHostCropChanged();
            }

            @Override
            public void onCropFinished() {
            }
        });
        this.guideSection = view.findViewById(R.id.guide_section);
        this.rotateLeftButton = view.findViewById(R.id.rotate_left);
        this.rotateLeftButton.setOnClickListener(new EditorClickListener(this));
        // INVISIBLE keeps the button's layout space.
        this.rotateLeftButton.setVisibility(!this.rotateLeftEnabled ? View.INVISIBLE : View.VISIBLE);
        this.rotateRightButton = view.findViewById(R.id.rotate_right);
        this.rotateRightButton.setOnClickListener(new EditorCancelListener(this));
        this.rotateRightButton.setVisibility(!this.rotateLeftEnabled ? View.INVISIBLE : View.VISIBLE);
        this.actionButton = view.findViewById(R.id.button);
        updateActionButton();
    }

    /**
     * Drops only the crop view reference without releasing it, so releaseCropView has to run
     * first; the other view fields stay set.
     */
    public void unbindView() {
        this.cropView = null;
    }

    public void releaseCropView() {
        if (this.cropView != null) {
            this.cropView.release();
        }
    }

    /**
     * Refreshes the button only on a real change, so a first call with false before bindView never
     * touches the unbound button.
     */
    public void setAccepted(boolean z) {
        if ((z != this.accepted)) {
            this.accepted = z;
            updateActionButton();
        }
    }

    /**
     * Snapshots copies of the portrait and landscape entries so hasOrientationChanged can spot
     * later edits, shows the action button and has Android rebuild the options menu. The crop view
     * setup is skipped when no view is bound, but the snapshot is still taken.
     */
    public void onPhotoLoaded(PhotoData photoData, Bitmap bitmap) {
        LandscapeManifest manifest = photoData.landscapeInfo.getManifest();
        LandscapeViewManifest defaultView = manifest.getDefaultView();
        LandscapeManifest.OrientationInfo info = manifest.getOrientationInfo(1);
        LandscapeManifest.OrientationInfo portrait = info != null ? info.copy() : null;
        LandscapeManifest.OrientationInfo info2 = manifest.getOrientationInfo(2);
        LandscapeManifest.OrientationInfo landscape = info2 != null ? info2.copy() : null;
        this.orientationPair = new OrientationPair(portrait, landscape);
        this.actionButton.setVisibility(View.VISIBLE);
        getHostActivity().invalidateOptionsMenu();
        if (this.cropView != null) {
            // applyOrientationInfo reads the host's photo data rather than this photoData
            // argument, and runs before the photo is set; with no host data the view gets no
            // orientation info.
            applyOrientationInfo();
            this.cropView.setRealPhotoSampleSize(photoData.scale);
            this.cropView.setPhotoRotation(defaultView.getRotation());
            this.cropView.setPhoto(bitmap, this.currentOrientation);
            // The hint appears only when pan and zoom are allowed.
            if (this.cropEnabled) {
                showHint();
            }
        }
    }

    public void setRotateLeftEnabled(boolean z) {
        this.rotateLeftEnabled = z;
    }

    /**
     * An expanded crop view has no rotate buttons (read only in bindView, as setRotateLeftEnabled).
     */
    public void setExpanded(boolean expanded) {
        setRotateLeftEnabled(!expanded);
    }

    /** Whether the user may pan and zoom; needs a bound crop view. */
    public void setEditable(boolean editable) {
        this.cropEnabled = editable;
        this.cropView.setCropEnabled(editable);
    }

    /** Shows or hides the crop view; needs a bound crop view. */
    public void setVisible(boolean visible) {
        this.cropView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Needs a bound crop view, like setEditable and setVisible.
     */
    public void setSkyBackground(boolean z) {
        this.cropView.setSkyColorBackground(z);
    }

    /**
     * Holds copies of the portrait (index 1) and landscape (index 2) entries taken in
     * onPhotoLoaded.
     */
    private class OrientationPair {
        private LandscapeManifest.OrientationInfo portrait;
        private LandscapeManifest.OrientationInfo landscape;

        public OrientationPair(LandscapeManifest.OrientationInfo portraitInfo, LandscapeManifest.OrientationInfo landscapeInfo) {
            this.portrait = portraitInfo;
            this.landscape = landscapeInfo;
        }

        /**
         * Null-aware equality: two nulls match, exactly one null never matches, otherwise equals
         * on the first argument decides.
         */
        private boolean isSameOrientation(LandscapeManifest.OrientationInfo orientationInfo1, LandscapeManifest.OrientationInfo orientationInfo2) {
            return (orientationInfo1 == null && orientationInfo2 == null) || (orientationInfo1 != null && orientationInfo1.equals(orientationInfo2));
        }

        /**
         * Reads the manifest's current entries and compares each against its snapshot copy.
         */
        public boolean matches(LandscapeInfo landscapeInfo) {
            LandscapeManifest manifest = landscapeInfo.getManifest();
            LandscapeManifest.OrientationInfo portrait2 = manifest.getOrientationInfo(1);
            LandscapeManifest.OrientationInfo landscape2 = manifest.getOrientationInfo(2);
            return isSameOrientation(portrait2, this.portrait) && isSameOrientation(landscape2, this.landscape);
        }
    }

}
