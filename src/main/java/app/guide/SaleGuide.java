/*
 * Shows a discount offer for the full version, or a subscribed notice instead when a subscription
 * already powers the license. The sale dialog shows the remote-config discount, a feature summary,
 * a localized banner image loaded with Picasso, a button, a tappable image and a "Remind Me Later"
 * checkbox; the button and the image both open the store. Closing the dialog, depending on which
 * static entry point is called, either notifies the home screen or reschedules the offer by
 * session count (when remindMe is set) and completes the guide. Home screen rendering is paused
 * just before the dialog appears.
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
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import app.alarm.HomeScreen;
import app.collections.ArrayUtils;
import app.dialog.DialogUtils;
import i18n.Localizer;
import logging.Log2;
import yo.host.ui.AppActivity;

import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.GeneralSettings;

public class SaleGuide extends BaseGuide {
    /**
     * Records whether the stored next-offer count was 0 when the dialog opened.
     */
    private boolean firstOffer;
    private boolean remindMe = false;

    public SaleGuide(MainController controller) {
        super(controller);
    }

    /**
     * Records the checkbox and calls HomeScreen.onSaleDismissed, without completing the guide.
     */
    public static void onDialogDismiss(SaleGuide guide, CheckBox checkBox, HomeScreen fragment, DialogInterface dialog) {
        guide.rememberAndCancel(checkBox, fragment, dialog);
    }

    /**
     * Records the checkbox and skips the offer, which always completes the guide.
     */
    public static void onDialogCancel(SaleGuide guide, CheckBox checkBox, DialogInterface dialog) {
        guide.rememberAndDismiss(checkBox, dialog);
    }

    public static void onImageClick(SaleGuide guide, CheckBox checkBox, Dialog dialog, View view) {
        guide.rememberAndOpenFullVersion(checkBox, dialog, view);
    }

    public static void onButtonClick(SaleGuide guide, Dialog dialog, View view) {
        guide.openFullVersionAndDismiss(dialog, view);
    }

    @Override
    protected void runGuide() {
        showSaleIfNeeded();
    }

    private void showSaleIfNeeded() {
        Fragment hostFragment = ((MainController) this.host).getHomeScreen();
        // With a subscription, the notice replaces the offer and this method returns without
        // calling complete().
        if (YoModel.INSTANCE.getLicenseManager().isSubscriptionPowered()) {
            DialogUtils.showSubscribed(hostFragment.getContext(), true);
            return;
        }
        showSaleDialog();
    }

    private void showSaleDialog() {
        // Read before the count is overwritten with -1 on the next line.
        this.firstOffer = GeneralOptions.getNextOfferLaunchCount("sale") == 0;
        GeneralOptions.setNextOfferLaunchCount("sale", -1L);
        View layout = LayoutInflater.from(((AppActivity) getApp()).getCurrentFragment().getActivity()).inflate(R.layout.sale_dialog_layout, null);
        long discount = YoModel.remoteConfig.getDiscountPercent();
        ((TextView) layout.findViewById(R.id.name)).setText("Skyview - " + Localizer.translate("Full Version"));
        ((TextView) layout.findViewById(R.id.sale)).setText(Localizer.format("Sale! {0}% off", "" + discount));
        TextView summary = (TextView) layout.findViewById(R.id.summary);
        String text = Localizer.translate("No ads, no limitations, all landscapes available") + "\n- " + Localizer.translate("Forecast in notification area");
        // The three-item bulleted summary is used only when the translation table has an entry for
        // the forecast line. Otherwise the default text of two lines is kept.
        if (Localizer.findTranslation("Forecast in notification area") != null) {
            text = "- " + Localizer.translate("No advertising") + "\n- " + Localizer.translate("All landscapes available") + "\n- " + Localizer.translate("Forecast in notification area");
        }
        summary.setText(text);
        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.alert_checkbox);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(true);
        checkBox.setText(Localizer.translate("Remind Me Later"));
        AlertDialog.Builder builder = new AlertDialog.Builder(((AppActivity) getApp()).getDialogContext());
        builder.setView(layout).setCancelable(true);
        Dialog dialog = builder.create();
        Button button1 = (Button) layout.findViewById(R.id.add_button);
        button1.setText(Localizer.translate("Get Full Version"));

        button1.setOnClickListener(new DialogButtonClickListener(this, dialog));
        ImageView imageView = (ImageView) layout.findViewById(R.id.image);
        imageView.setOnClickListener(new CheckBoxButtonClickListener(this, checkBox, dialog));
        // The banner image is chosen by the discount percent, then a locale folder and a ".png"
        // file.
        String imageUrl = "http://skyview.example/img/forever/sale" + discount;
        String locale = Localizer.normalizeLocale(Localizer.getLocale());
        // Ukrainian users get the Russian image
        if ("uk".equals(locale)) {
            locale = "ru";
        }
        String[] supportedLocales = new String[]{
                "en",
                "ru",
                "cs",
                "de",
                "es",
                "fr",
                "it",
                "ja",
                "kr",
                "pl",
                "pt",
                "tr"
        };
        // Locales outside the list fall back to "en": for example "fr" stays "fr", while "nl"
        // becomes "en". "uk" was already mapped to "ru" above.
        if (!ArrayUtils.INSTANCE.contains(supportedLocales, locale)) {
            locale = "en";
        }
        imageUrl = imageUrl + "/" + locale + ".png";
        // fit() scales the image to the ImageView's size, and the placeholder shows until the
        // download finishes.
        Picasso.get().load(imageUrl).fit().placeholder(R.drawable.ic_yowindow).into(imageView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new CheckBoxCancelListener(this, checkBox));
        HomeScreen fragment = ((MainController) this.host).getHomeScreen();
        dialog.setOnDismissListener(new CheckBoxDismissListener2(this, checkBox, fragment));
        // Rendering is paused before show(), so the home screen is not drawing behind the dialog
        // while it opens.
        fragment.pauseRendering();
        dialog.show();
    }

    private void rememberAndCancel(CheckBox checkBox, HomeScreen fragment, DialogInterface dialog) {
        this.remindMe = checkBox.isChecked();
        fragment.onSaleDismissed();
    }

    private void rememberAndDismiss(CheckBox checkBox, DialogInterface dialog) {
        this.remindMe = checkBox.isChecked();
        skipSaleOffer();
    }

    private void rememberAndOpenFullVersion(CheckBox checkBox, Dialog dialog, View view) {
        this.remindMe = checkBox.isChecked();
        // The store is opened before the dialog is dismissed.
        openFullVersionStore();
        dialog.dismiss();
    }

    private void openFullVersionAndDismiss(Dialog dialog, View view) {
        openFullVersionStore();
        dialog.dismiss();
    }

    private void openFullVersionStore() {
        DialogUtils.openStore(((MainController) this.host).getHomeScreen().getActivity());
    }

    private void skipSaleOffer() {
        Log2.log("skipped, remindMe=" + this.remindMe);
        if (this.remindMe) {
            long sessionCount = GeneralSettings.getActivitySessionCount();
            long deltaLaunchCount = GeneralOptions.getOfferLaunchDelta("sale");
            // Here the delta simply doubles, while the next offer is placed d sessions ahead. With
            // d = 3 at session 10, the offer is due at session 13 and the delta becomes 6.
            GeneralOptions.setOfferLaunchDelta("sale", 2 * deltaLaunchCount);
            GeneralOptions.setNextOfferLaunchCount("sale", sessionCount + deltaLaunchCount);
        }
        // Completes the guide whether or not remindMe is set.
        complete();
    }

    /**
     * Forwards to onImageClick: records the checkbox, opens the store and dismisses the dialog.
     */
    public static void onGetFullVersionClick(SaleGuide guide, CheckBox checkBox, Dialog dialog, View view) {
        onImageClick(guide, checkBox, dialog, view);
    }

    /**
     * Forwards to onDialogCancel, which records the checkbox and skips the offer.
     */
    public static void onSaleDialogDismiss(SaleGuide guide, CheckBox checkBox, DialogInterface dialog) {
        onDialogCancel(guide, checkBox, dialog);
    }

    /**
     * Forwards to onButtonClick, which opens the store and dismisses the dialog.
     */
    public static void onCloseSaleClick(SaleGuide guide, Dialog dialog, View view) {
        onButtonClick(guide, dialog, view);
    }

    /**
     * Forwards to onDialogDismiss, which records the checkbox and notifies the home screen.
     */
    public static void dismissWithRemind(SaleGuide guide, CheckBox checkBox, HomeScreen fragment, DialogInterface dialog) {
        onDialogDismiss(guide, checkBox, fragment, dialog);
    }
}
