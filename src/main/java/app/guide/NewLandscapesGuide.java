/*
 * Leads the user to newly added landscapes, either through a welcome dialog or straight into the
 * landscape collection. The dialog's OK button starts disabled. Once the dialog is shown, the
 * guide gets the ActivityController view model of the fragment in fragment_container and listens
 * to its category list and landscape selection. Pressing OK, cancelling, or picking a card opens a
 * LandscapeDiscoveryController. That controller scrolls to the chosen landscape, and the selected
 * location is first switched to "#home" if needed. Dismissal removes the fragment, detaches the
 * listeners and finishes the guide; doFinish cancels any dialog still held and reports to the view
 * model.
 */
package app.guide;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import app.collection.ListUtil;

import java.util.List;

import app.alarm.HomeScreen;
import app.host.HostApp;
import app.model2.Analytics2;
import app.model2.BuildFlags;
import app.model2.ErrorReporter;
import app.model2.Runnable2;
import i18n.Localizer;
import logging.Log2;
import yo.host.ui.AppActivity;
import text.StringUtils;
import organizer.CategoryItem;
import organizer.LandscapeCard;

import yo.app.R;
import yo.lib.mp.model.LocationLandscapeUtil;

public class NewLandscapesGuide extends BaseGuide {
  /**
   * Landscape id to scroll to, taken either from a picked card or from the view model's current
   * selection.
   */
  private String selectedLandscape;
  /**
   * Passed on as scrollToMiddle; true when the user accepts, or when a picked card's category id
   * is "newww".
   */
  private boolean hasNew;
  private Dialog dialog;
  private ActivityController viewModel;
  private Button okButton;
  /**
   * When false, an empty category list fails the StringUtils.check in landscapesListener.
   */
  public boolean userInitiated;

  /**
   * Fires when a card is picked. It dismisses the dialog, then looks up the card's category among
   * the view model's categories to set hasNew before opening the collection.
   */
  private rs.lib.mp.event.EventListener<LandscapeCard> notificationListener = new rs.lib.mp.event.EventListener<LandscapeCard>() {
    @Override
    public void onEvent(LandscapeCard card) {
      dialog.dismiss();
      selectedLandscape = card.landscapeId;
      final String id = card.categoryId;
      CategoryItem item = ListUtil.find(viewModel.categories.getValue(), new ListUtil.Predicate<CategoryItem>(){
        @Override
        protected boolean test() {
          return value.id.equals(id);
        }
      });
      hasNew = item.id.equals("newww");
      openLandscapeCollection();
    }
  };

  /**
   * An empty list closes the dialog; a non-empty list reveals and enables OK.
   */
  private rs.lib.mp.event.EventListener<List<CategoryItem>> landscapesListener = new rs.lib.mp.event.EventListener<List<CategoryItem>>() {
    @Override
    public void onEvent(List<CategoryItem> list) {
      if (!userInitiated) StringUtils.check(!list.isEmpty(), "No new items found");
      if (list.isEmpty()) {
        dialog.dismiss();
      } else {
        okButton.setVisibility(View.VISIBLE);
        okButton.setEnabled(true);
      }
    }
  };

  /**
   * The static handlers take the guide as their first argument and forward to the matching private
   * method.
   */
  public static void onDialogShow(NewLandscapesGuide guide, HomeScreen homeScreen, Dialog dialog, DialogInterface dialogInterface) {
    guide.onDialogShown(homeScreen, dialog, dialogInterface);
  }

  public static void handleOkClick(NewLandscapesGuide guide, Dialog dialog, View view) {
    guide.onOkClicked(dialog, view);
  }

  public static void handleDialogDismiss(NewLandscapesGuide guide, FragmentManager childFragmentManager, DialogInterface dialogInterface) {
    guide.onDialogDismissed(childFragmentManager, dialogInterface);
  }

  public static void handleDialogCancel(NewLandscapesGuide guide, DialogInterface dialogInterface) {
    guide.onDialogCancelled(dialogInterface);
  }

  /**
   * Read by launch(): true shows the dialog first, false opens the collection directly.
   */
  public boolean showWelcomeDialog = false;


  public NewLandscapesGuide(MainController landscapesActivity) {
    super(landscapesActivity);
  }

  /**
   * If the activity is already destroyed, the error is reported and nothing is registered.
   */
  private void onDialogShown(HomeScreen screen, Dialog dialog, DialogInterface dialogInterface) {
    Log2.log("NewLandscapesGuide, dialog.onShow()");
    if (screen.isActivityDestroyed()) {
      ErrorReporter.report(new IllegalStateException("dialog.onShow() called after parent Activity destroyed"));
      return;
    }

    FragmentManager fm = screen.getFragmentManager();
    Fragment f = fm.findFragmentById(R.id.fragment_container);
    // The view model is scoped to the fragment currently in fragment_container. The listeners
    // added below are removed in onDialogDismissed.
    viewModel = ViewModelProviders.of(f).get(ActivityController.class);
    viewModel.landscapeSelected.addListener(notificationListener);
    viewModel.categories.addListener(landscapesListener);
    // Categories that are already loaded enable OK at once (an empty list closes the dialog); a
    // null list leaves OK to landscapesListener.
    List<CategoryItem> list = viewModel.categories.getValue();
    if (list != null) {
      okButton.setEnabled(true);
      if (list.isEmpty()) {
        dialog.dismiss();
      }
    }
  }

  private void onOkClicked(Dialog dialog, View view) {
    // Accepting runs before dismissal, so the collection opens while the dialog is still
    // referenced.
    onLandscapesAccepted();
    dialog.dismiss();
  }

  private void onDialogDismissed(FragmentManager fragmentManager, DialogInterface dialogInterface) {
    Log2.logFormat("NewLandscapesGuide", "dialog.onDismiss(), isCancelled=%b", this.cancelled);
    // A cancelled guide skips all of the cleanup below.
    if (this.cancelled) return;
    
    Fragment f = fragmentManager.findFragmentById(R.id.fragment_container);
    if (f != null) {
      fragmentManager.beginTransaction().remove(f).commit();
    }
    if (viewModel != null) {
      viewModel.landscapeSelected.removeListener(notificationListener);
      viewModel.categories.removeListener(landscapesListener);
    }
    // Cleared before finish() so doFinish does not cancel this already-dismissed dialog.
    this.dialog = null;
    finish();
  }

  /**
   * Android calls cancel on back press, and a cancel also dismisses the dialog. So this path
   * accepts, and then the dismiss cleanup follows.
   */
  private void onDialogCancelled(DialogInterface dialogInterface) {
    if (this.cancelled) return;
    onLandscapesAccepted();
  }

  private void onLandscapesAccepted() {
    // Needs viewModel, which is set only in onDialogShown.
    selectedLandscape = viewModel.getSelectedLandscapeId();
    hasNew = true;
    openLandscapeCollection();
  }

  private void openLandscapesDialog() {
    Log2.log("NewLandscapesGuide.openWelcomePhotoLandscapeCollectionsDialog()");
    Analytics2.logEvent("new_landscapes_open_intern_notif", null);
    String title = Localizer.translate("New landscapes added");
    HomeScreen screen = ((MainController) host).getHomeScreen();

    View view = LayoutInflater.from(screen.getScreenContext()).inflate(R.layout.new_landscapes_dialog_layout, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(screen.getActivity());
    builder.setView(view).setTitle(title).setCancelable(true);

    Dialog dialog = builder.create();
    okButton = view.findViewById(R.id.ok_button);
    // Disabled until categories are known (see onDialogShown and landscapesListener).
    okButton.setEnabled(false);
    okButton.setText(Localizer.translate("Try"));
    okButton.setOnClickListener(new NewLandscapesClickListener(this, dialog));

    FragmentManager fm = screen.getFragmentManager();
    // In debug builds a missing FragmentManager throws; otherwise the guide logs and returns
    // without showing a dialog or finishing.
    if (fm == null) {
      String err = "FragmentManager null in NewLandscapesGuide";
      if (BuildFlags.debug) {
        throw new IllegalStateException(err);
      }
      else {
        Log2.severe(err);
        return;
      }
    }
    
    dialog.setOnDismissListener(new GuideDismissListener(this, fm));
    dialog.setOnCancelListener(new GuideCancelListener(this));
    dialog.setOnShowListener(new GuideShowListener(this, screen, dialog));
    // Held so the listeners can dismiss it and doFinish can cancel it.
    this.dialog = dialog;
    dialog.show();
  }

  private void openLandscapeCollection() {
    final AppActivity activity = ((MainController) host).getHomeScreen().getAppActivity();
    if (!"#home".equals(HostApp.getInstance().getModel().getLocationManager().getSelectedId())) {
      // The switch to "#home" is posted and skipped if the guide has been disposed by the time it
      // runs.
      activity.getThreadController().post(new Runnable2() {
        @Override
        public void run() {
          if (disposed) return;
          activity.selectLocation("#home", true);
        }
      });
    }

    LandscapeDiscoveryController controller = new LandscapeDiscoveryController((MainController) this.host);
    controller.title = Localizer.translate("New landscapes added");
    controller.scrollToLandscape = this.selectedLandscape;
    controller.scrollToMiddle = this.hasNew;
    // Any change in the discovery controller marks all landscapes of the fixed home location as
    // notified.
    controller.changeEvent.subscribe(new rs.lib.mp.event.EventListener<Object>() {
      @Override
      public void onEvent(Object o) {
        LocationLandscapeUtil.markAllLandscapesNotified(HostApp.getInstance().getModel().getLocationManager().getFixedHomeId());
      }
    });
    controller.instant = true;
    controller.start();
  }

  @Override
  protected void launch() {
    Log2.log("NewLandscapesGuide.launch(), this.instant=" + this.instant);
    Log2.log("log...\n" + this.logText);
    if (this.showWelcomeDialog)
      this.openLandscapesDialog();
    else this.openLandscapeCollection();
  }

  @Override
  protected void doFinish() {
    super.doFinish();
    Log2.log("NewLandscapesGuide.doFinish(), myDialog=" + this.dialog);
    if (this.dialog != null) {
      // The show listener is cleared first so that onDialogShown cannot run after the guide has
      // finished.
      this.dialog.setOnShowListener(null);
      this.dialog.cancel();
    }
    if (viewModel != null) {
      // The view model is told whether the guide ended by cancellation.
      viewModel.onGuideFinished(cancelled);
    }
  }

  @Override
  protected void doStart() {
    super.doStart();
    Log2.log("NewLandscapesGuide.doStart()");
  }
}
