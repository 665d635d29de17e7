/*
 * Shows a one-time welcome dialog for the egg hunt and runs a caller-supplied callback when the
 * dialog closes. showEggHuntDialog logs an analytics event and marks the welcome as seen. It then
 * fills a shared feature-dialog layout and wires both the OK button and the image to dismissal
 * listeners. launch() passes a GuideRunnable built on this guide as that callback. The public
 * static methods are entry points that take the dialog or guide as an argument and forward to the
 * private helpers.
 */
package app.guide;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import app.alarm.HomeScreen;
import i18n.Localizer;
import yo.host.ui.AppActivity;
import app.model2.Analytics2;
import androidx.core.content.res.ResourcesCompat;

import yo.app.R;

public class EggHuntGuide extends BaseGuide {

  /**
   * The dialog argument is ignored; only the callback matters.
   */
  public static void runOnDismiss(Runnable callback, DialogInterface dialog) {
    EggHuntGuide.runIfNotNull(callback, dialog);
  }

  private void dismissGuide() {
    this.finish();
  }

  /**
   * Both private close helpers just dismiss the dialog and ignore the view.
   */
  private static void closeDialogOnClick(Dialog dialog, View view) {
    dialog.dismiss();
  }

  private static void closeDialogOnTap(Dialog dialog, View view) {
    dialog.dismiss();
  }

  /**
   * A null callback is skipped without error.
   */
  private static void runIfNotNull(Runnable callback, DialogInterface dialog) {
    if (callback != null) {
      callback.run();
    }
  }

  public static void dismissOnTap(Dialog dialog, View view) {
    EggHuntGuide.closeDialogOnTap(dialog, view);
  }

  public static void dismissOnClick(Dialog dialog, View view) {
    EggHuntGuide.closeDialogOnClick(dialog, view);
  }

  /**
   * Ends the guide through the base class's finish().
   */
  public static void finishGuide(EggHuntGuide guide) {
    guide.dismissGuide();
  }

  public EggHuntGuide(MainController controllerHost) {
    super(controllerHost);
  }

  public void showEggHuntDialog(final Runnable callback) {
    Map<String, String> map = new HashMap<>();
    map.put("action", "welcome");
    Analytics2.logEvent("eggHunt", map);

    // Assumes the host is a MainController; any other host throws ClassCastException here.
    final HomeScreen screen = ((MainController) this.host).getHomeScreen();

    final AppActivity activity = (AppActivity) this.getActivity();
    // The welcome flag is set as soon as the dialog is built, before the user reacts to it.
    activity.getAppController().getEggHuntController().getModel().state.setWelcomeSeen(true);

    String title = Localizer.translate("Easter egg hunt");
    // The egg count is passed as the string "15" to fill placeholder {0}.
    String message = Localizer.format("Try to find {0} eggs we have hidden in YoWindow", "15");
    LayoutInflater inflater = LayoutInflater.from(screen.getScreenContext());
    // Inflated with a null parent, so the view is attached only through builder.setView.
    final View dialogView = inflater.inflate(R.layout.new_feature_dialog_layout, null);
    ((TextView) dialogView.findViewById(R.id.title)).setText(title);
    ((TextView) dialogView.findViewById(R.id.summary)).setText(message);
    ((TextView) dialogView.findViewById(R.id.caption_text)).setVisibility(View.GONE);

    AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivityContext());
    builder
      .setView(dialogView)
      .setCancelable(true);
    // The dialog is created before the button and image are wired, because their listeners need
    // the dialog reference.
    final Dialog dialog = builder.create();
    Button okButton = dialogView.findViewById(R.id.ok_button);
    okButton.setText(Localizer.translate("Start"));
    okButton.setOnClickListener(new DialogClickListener(dialog));

    ImageView imageView = dialogView.findViewById(R.id.image);
    imageView.setImageDrawable(ResourcesCompat.getDrawable(screen.getResources(), R.drawable.egg_hunt_512, null));
    imageView.setOnClickListener(new DialogDismissClickListener(dialog));

    // Back still closes the dialog (setCancelable(true)), but a touch outside does not.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnDismissListener(new DismissRunnableListener(callback));

    dialog.show();
  }

  @Override
  protected void launch() {
    // The guide itself, wrapped in a GuideRunnable, becomes the dismiss callback.
    this.showEggHuntDialog(new GuideRunnable(this));
  }

  /**
   * These two routes cross over: dismissOnImageClick goes through dismissOnClick, and dismissOnOk
   * goes through dismissOnTap. Both end in dialog.dismiss().
   */
  public static void dismissOnImageClick(Dialog dialog, View view) {
    dismissOnClick(dialog, view);
  }

  public static void dismissOnOk(Dialog dialog, View view) {
    dismissOnTap(dialog, view);
  }

  public static void callDismissGuide(EggHuntGuide guide) {
    finishGuide(guide);
  }
}
