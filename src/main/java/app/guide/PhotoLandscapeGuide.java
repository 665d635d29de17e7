/*
 * Offers to create a photo landscape through a dialog with an Add button, a tappable image and a
 * "Remind Me Later" checkbox. runGuide shows the dialog. Add or the image starts a
 * LandscapeDiscoveryController for gallery and camera, while cancelling the dialog or the
 * discovery skips the offer. Skipping reschedules the next offer by session count when remindMe is
 * set, using a delta that grows each time. Listener objects such as
 * PhotoLandscapeImageClickListener call in through the static methods, which forward to the
 * private handlers. remindMe and guideTask are the state these paths share.
 */
package app.guide;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import i18n.Localizer;
import logging.Log2;
import yo.host.ui.AppActivity;
import app.model2.Analytics2;
import androidx.core.content.res.ResourcesCompat;

import yo.activity.MainActivity;
import yo.app.R;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.GeneralSettings;

public class PhotoLandscapeGuide extends BaseGuide {
    private LandscapeDiscoveryController guideTask;
    /**
     * Registered as a once-listener on each discovery task. A cancelled task counts as skipping
     * the offer, and the guide completes only while it is still active.
     */
    private rs.lib.mp.event.EventListener<BaseGuide> taskListener = new rs.lib.mp.event.EventListener<BaseGuide>() {
        @Override
        public void onEvent(BaseGuide event) {
            // guideTask is read here and in the next check, before it is cleared below.
            Log2.log("cancelled=" + PhotoLandscapeGuide.this.guideTask.cancelled);
            if (PhotoLandscapeGuide.this.guideTask.cancelled) {
                PhotoLandscapeGuide.this.skipOffer();
            }
            PhotoLandscapeGuide.this.guideTask = null;
            PhotoLandscapeGuide photoLandscapeGuide = PhotoLandscapeGuide.this;
            if (photoLandscapeGuide.active) {
                PhotoLandscapeGuide.this.complete();
            }
        }
    };
    /**
     * Copied from the checkbox when the image is tapped or the dialog is cancelled or dismissed.
     * It starts false, while the checkbox itself starts checked.
     */
    private boolean remindMe = false;

    public PhotoLandscapeGuide(MainController controller) {
        super(controller);
    }

    public static void onAddClick(PhotoLandscapeGuide guide, Dialog dialog, View view) {
        guide.dismissAndStart(dialog, view);
    }

    public static void onImageClick(PhotoLandscapeGuide guide, CheckBox checkBox, Dialog dialog, View view) {
        guide.rememberAndStart(checkBox, dialog, view);
    }

    public static void onDialogCancel(PhotoLandscapeGuide guide, CheckBox checkBox, DialogInterface dialog) {
        guide.rememberAndSkip(checkBox, dialog);
    }

    public static void onDialogDismiss(PhotoLandscapeGuide guide, CheckBox checkBox, DialogInterface dialog) {
        guide.rememberChoice(checkBox, dialog);
    }

    @Override
    protected void runGuide() {
        Analytics2.sendEvent("photo_landscape_guide_launch", null);
        // The stored next-offer count is set to -1 as soon as the guide runs. skipOffer writes a
        // new count only when the user asks to be reminded.
        GeneralOptions.setNextOfferLaunchCount("photoLandscape", -1L);
        showPhotoDialog();
    }

    private void showPhotoDialog() {
        MainActivity activity = (MainActivity) ((AppActivity) getApp()).getCurrentFragment().getActivity();
        View layout = LayoutInflater.from(activity).inflate(R.layout.create_photo_landscape_dialog_layout, null);
        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.alert_checkbox);
        checkBox.setVisibility(View.VISIBLE);
        // Checked by default, so a user who closes the dialog without touching the box keeps the
        // reminder on.
        checkBox.setChecked(true);
        checkBox.setText(Localizer.translate("Remind Me Later"));
        String text = Localizer.translate("Add your photo to YoWindow");
        ((TextView) layout.findViewById(R.id.summary)).setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(((AppActivity) getApp()).getDialogContext());
        builder.setView(layout).setCancelable(true);
        Dialog dialog = builder.create();
        Button addButton = (Button) layout.findViewById(R.id.add_button);
        addButton.setText(Localizer.translate("Add"));

        // The Add button starts discovery without reading the checkbox.
        addButton.setOnClickListener(new ScreenButtonClickListener(this, dialog));
        ImageView imageView = (ImageView) layout.findViewById(R.id.image);
        imageView.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.eiffel_tower_512, null));
        imageView.setOnClickListener(new PhotoLandscapeImageClickListener(this, checkBox, dialog));
        // Touching outside cancels the dialog, so the cancel listener runs just as it would for a
        // back press.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new ScreenCancelListener(this, checkBox));
        dialog.setOnDismissListener(new ScreenDismissListener(this, checkBox));
        dialog.show();
    }

    private void rememberAndStart(CheckBox checkBox, Dialog dialog, View view) {
        this.remindMe = checkBox.isChecked();
        // Discovery is started before the dialog is dismissed.
        startPhotoTask();
        dialog.dismiss();
    }

    private void dismissAndStart(Dialog dialog, View view) {
        startPhotoTask();
        dialog.dismiss();
    }

    private void rememberAndSkip(CheckBox checkBox, DialogInterface dialog) {
        this.remindMe = checkBox.isChecked();
        skipOffer();
    }

    private void rememberChoice(CheckBox checkBox, DialogInterface dialog) {
        this.remindMe = checkBox.isChecked();
    }

    public void startPhotoTask() {
        Analytics2.sendEvent("photo_landscape_button_discovery", null);
        LandscapeDiscoveryController task = new LandscapeDiscoveryController((MainController) this.host);
        task.cancelable = true;
        task.title = Localizer.translate("Add your photo to YoWindow");
        task.galleryAndCameraDiscovery = true;
        task.requestCode = 2;
        // A once-listener, so each task reports its finish to this guide a single time. guideTask
        // is set before start() so the listener can read it.
        task.onFinish.addOnceListener(this.taskListener);
        this.guideTask = task;
        task.start();
    }

    private void skipOffer() {
        Log2.log("skipped, remindMe=" + this.remindMe);
        // When a photo landscape already exists, the method returns here: the next-offer count is
        // not written and complete() is not called.
        if (GeneralOptions.INSTANCE.getWasPhotoLandscapeMade()) {
            return;
        }
        if (this.remindMe) {
            long sessionCount = GeneralSettings.getActivitySessionCount();
            long deltaLaunchCount = GeneralOptions.getOfferLaunchDelta("photoLandscape");
            // The delta grows as 2*(d+1), while the next offer is placed d sessions ahead. With d
            // = 3 at session 10, the offer is due at session 13 and the delta becomes 8. With d =
            // 0, the offer is due at session 10 and the delta becomes 2.
            GeneralOptions.setOfferLaunchDelta("photoLandscape", 2 * (deltaLaunchCount + 1));
            GeneralOptions.setNextOfferLaunchCount("photoLandscape", sessionCount + deltaLaunchCount);
        }
        // complete() is called only while active, because skipOffer is reached both from the
        // dialog cancel path and from the discovery listener.
        if (!this.active) {
            return;
        }
        complete();
    }

    /**
     * Forwards to onAddClick, which starts discovery and dismisses the dialog.
     */
    public static void onDismissClick(PhotoLandscapeGuide guide, Dialog dialog, View view) {
        onAddClick(guide, dialog, view);
    }

    /**
     * Forwards to onDialogCancel, so it records the checkbox and skips the offer.
     */
    public static void onRememberDismiss(PhotoLandscapeGuide guide, CheckBox checkBox, DialogInterface dialog) {
        onDialogCancel(guide, checkBox, dialog);
    }

    /**
     * Forwards to onDialogDismiss, which only records the checkbox.
     */
    public static void onRememberCancel(PhotoLandscapeGuide guide, CheckBox checkBox, DialogInterface dialog) {
        onDialogDismiss(guide, checkBox, dialog);
    }
}
