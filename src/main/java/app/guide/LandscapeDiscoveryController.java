/*
 * Guide that shows a ConfirmDialog titled with the landscape collection and opens the landscape
 * list from it. resolveDiscovery shows the dialog unless the guide is cancelled. The
 * GalleryDialogCallback given to the dialog calls openLandscape, and the dialog's finish listener
 * sets discoveryEnabled from its result. openLandscape packs the scroll and discovery extras,
 * dispatches changeEvent, logs an analytics event and opens the launcher with intentListener,
 * whose result can also set discoveryEnabled and finishes the guide while running is set.
 */
package app.guide;

import android.content.Intent;
import android.os.Bundle;

import app.forecast.HomeScreen;
import core.ContextHolder;
import rs.lib.mp.event.Signal;
import id.ConfirmDialog;
import id.DialogManager;
import app.result.ResultCallback;
import i18n.Localizer;
import yo.host.ui.AppActivity;
import kotlin.Unit;
import rs.lib.mp.event.EventListener;
import app.model2.Analytics2;

import java.util.HashMap;

/**
 * Shows the "Landscape collection" dialog and opens the landscape list from it.
 */
public class LandscapeDiscoveryController extends BaseGuide {
    public LandscapeDiscoveryController(MainController mainController) {
        super(mainController);
        title = Localizer.translate("Landscape collection");
    }

    @Override
    protected void doStart() {
        // The start step is posted to the activity's thread controller rather than run inline.
        getActivity().getThreadController().post(new FirstSupplierForwarder(this));
    }

    private EventListener resultListener = new DiscoveryEventListener(this);

    private ResultCallback intentListener = new ResultCallback() {

        @Override
        public void onResult(Intent intent) {
            // isDiscovery is true only when the intent carries this extra set to false; a null
            // intent or a missing extra leaves it false, so with galleryAndCameraDiscovery set,
            // discoveryEnabled becomes true.
            boolean isDiscovery = false;
            if (intent != null) {
                isDiscovery = !intent.getBooleanExtra("extra_gallery_and_camera_buttons_discovery", true);
            }

            if (galleryAndCameraDiscovery && !isDiscovery) {
                discoveryEnabled = true;
            }

            if (running) finish();
        }

    };

    public Signal<Object> changeEvent = new Signal<>();
    /**
     * Set by DiscoveryEventListener from the dialog result and by intentListener; starts false.
     */
    public boolean discoveryEnabled = false;
    public String title = null;

    /**
     * Optional landscape identifier to scroll to when opening the landscape list.
     * <p>
     * When non-null, it is passed as extra_scroll_to_landscape.
     */
    public String scrollToLandscape = null;

    /**
     * Passed to the landscape list as extra_scroll_to_middle.
     */
    public boolean scrollToMiddle = false;

    public boolean galleryAndCameraDiscovery = false;
    /**
     * Copied onto the ConfirmDialog each time the dialog is shown.
     */
    public int requestCode = 2;

    private void showDiscoveryDialog() {
        DialogManager dialogService = ((HomeScreen) getScreen()).getUi().getDialogManager();
        ConfirmDialog dlg = new ConfirmDialog(dialogService, new GalleryDialogCallback(this));
        dlg.setTitle(title);
        dlg.requestCode = requestCode;
        // resultListener removes itself from onFinish when called, so each dialog's finish is
        // handled once.
        dlg.onFinish.add(resultListener);
        dlg.open();
    }

    /**
     * Shows the discovery dialog unless the guide is already cancelled.
     */
    private Unit showDialogIfNeeded() {
        if (cancelled) {
            return null;
        }
        showDiscoveryDialog();
        return null;
    }

    public static Unit invokeShowDialog(LandscapeDiscoveryController controller) {
        return controller.showDialogIfNeeded();
    }

    /**
     * Opens the landscape list.
     * Packs optional extras: scrollToLandscape, scrollToMiddle, and a "gallery and camera buttons
     * discovery" flag, then notifies listeners via changeEvent.
     */
    final void openLandscape() {
        Bundle result = new Bundle();

        if (scrollToLandscape != null) {
            result.putString("extra_scroll_to_landscape", scrollToLandscape);
        }

        // Unlike the other two extras, scroll-to-middle is always put, false by default.
        result.putBoolean("extra_scroll_to_middle", scrollToMiddle);

        if (galleryAndCameraDiscovery) {
            result.putBoolean("extra_gallery_and_camera_buttons_discovery", true);
        }
        changeEvent.dispatch();

        HashMap<String, String> props = new HashMap<>();
        props.put("name", "landscape_discovery_guide_open_landscape");
        Analytics2.logEvent(ContextHolder.context, props);

        // The list is opened through the activity's main screen, a different lookup from
        // showDiscoveryDialog's getScreen.
        app.alarm.HomeScreen alarmScreen = (app.alarm.HomeScreen) ((AppActivity) getActivity()).getMainScreen();
        alarmScreen.getLandscapeLauncher().open(result, intentListener);
    }

    public static Unit resolveDiscovery(LandscapeDiscoveryController controller) {
        return invokeShowDialog(controller);
    }
}
