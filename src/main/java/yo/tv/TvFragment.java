/*
 * Hosts the TV scene. onCreateView builds a TvController, subscribes field-held listeners to its
 * stage-loaded, stage-disposed and content-ready signals and starts its loader; the lifecycle
 * callbacks then forward start, stop, pause and resume to it. Listener and task objects built with
 * this fragment call back in through the static invoke methods. Work moves between the GL thread
 * and the main thread, and several steps check isDestroyed because they can run after onDestroy.
 * KeyListener delivers keys from the surface view to dispatchKeyEvent on the GL thread.
 */
package yo.tv;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import valdero.BaseEditorFragment.PermissionCallback;

import device.DeviceProfile;
import logging.Log2;
import app.runtime.AppRuntime;

import platform.AppInfo;

import dialogs.LoadErrorDialog;
import dialogs.UnlimitedVsFreeDialog;

import rs.lib.mp.event.Signal;

import app.host.HostApp;

import i18n.Localizer;

import input.GlKeyEvent;

import app.json.JsonUtils;

import kotlin.Unit;

import launch.ActivityInput;
import launch.LocationController;

import org.json.JSONException;
import org.json.JSONObject;

import permission.PermissionController;

import rs.lib.mp.gl.ui.SwipeController;
import rs.lib.mp.time.Moment;

import screens.Screen;

import app.model2.BuildFlags;
import app.model2.ErrorReporter;
import support.Trace;

import tvscreen.TvScreen;

import tvui.TvActivityResultTask;
import app.locationsearch.TvChangedListener;
import tvui.TvController;
import app.locationsearch.TvCountGetter;
import app.locationsearch.TvInfoGetter;
import app.locationsearch.TvLoadedListener;
import app.locationsearch.TvLocationGetter;
import app.locationsearch.TvNamedGetter;
import tvui.TvResourceErrorTask;
import app.locationsearch.TvSearchGetter;
import app.locationsearch.TvSettingsGetter;
import app.locationsearch.TvStateListener;
import app.locationsearch.TvStatusGetter;
import app.locationsearch.TvTitledGetter;
import app.locationsearch.TvUpdatedListener;

import app.forecast.LocationWidget;

import text.StringUtils;

import yo.activity.MainActivity;
import yo.activity.YoActivityInputException;
import yo.app.R;
import yo.host.ui.landscape.LandscapeOrganizerActivity;
import yo.lib.mp.gl.core.GlStage;
import yo.lib.mp.model.Edition;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationId;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.SoundOptions;
import yo.tv.landscapes.TvLandscapeOrganizerActivity;

import yo.host.ui.AppActivity;
import yoapp.ControllerLoader;

public class TvFragment extends Fragment {
    /**
     * onCreate copies this from a hosting MainActivity and onPause and onResume flip it.
     * updateVolume mutes the sound while it is true.
     */
    private boolean isPaused;
    private boolean isReadyForStart;
    /**
     * Set first in onDestroy, before any early return, so queued tasks that check it do nothing
     * once the fragment is gone.
     */
    private boolean isDestroyed;
    /**
     * Package-private so KeyListener can reach the GL thread. It is null until onCreateView, stays
     * null when resources failed to load, and is cleared in onDestroy, so the lifecycle callbacks
     * check for null.
     */
    TvController controller;
    private LocationController locationController;
    private PermissionController permissionHelper;
    /**
     * The last orientation seen by onConfigurationChanged. It starts at 0, so the first call with
     * a defined orientation counts as a change.
     */
    private int orientation;
    private rs.lib.mp.gl.ui.UiRoot uiManager;
    private View splashView;
    /**
     * Set by focusCurrentItem. dispatchKeyEvent drops every key until it is true.
     */
    private boolean isStarted = false;
    /**
     * The listeners are kept in fields so that onDestroy removes the same instances that were
     * added.
     */
    private rs.lib.mp.event.EventListener stageLoadedListener = new TvStateListener(this);
    private rs.lib.mp.event.EventListener stageDisposedListener = new TvChangedListener(this);
    private rs.lib.mp.event.EventListener contentReadyListener = new TvUpdatedListener(this);
    private rs.lib.mp.event.EventListener uiManagerListener = new TvLoadedListener(this);
    private View.OnKeyListener keyListener = new KeyListener(this);
    /**
     * Dispatched once per orientation change, after the view's width has actually changed.
     */
    public Signal layoutSignal = new Signal<>();

    private void applyVolume() {
        updateVolume();
    }


    /**
     * Runs when the stage has loaded. It hides the splash, routes surface-view key events through
     * KeyListener and posts settings work to the GL thread.
     */
    private void setupStage() {
        this.splashView.setVisibility(View.GONE);
        this.controller.getGl().getSurfaceView().setOnKeyListener(this.keyListener);
        this.controller.getGlThread().post(new TvSettingsGetter(this));
        onStageUpdate();
    }


    private void focusCurrentItem() {
        if (!this.isDestroyed) {
            // isStarted is set before the mode check, so keys are accepted even in mode 2, where
            // no item receives focus.
            this.isStarted = true;
            if (this.controller.getMode() != 2) {
                TvScreen screen = (TvScreen) this.controller.getGl().getScreen();
                HostApp.getInstance().getModel().refresh();
                // A stub location opens and focuses the location widget. Any other location
                // focuses the top bar's location button instead.
                if (this.controller.getModel().getLocation().isStubLocation()) {
                    LocationWidget widget = screen.getLocationWidget();
                    widget.open();
                    widget.setFocused(true);
                    return;
                }
                screen.getTopBar().getLocationButton().setFocused(true);
            }
        }
    }


    /**
     * BACK first returns a time-shifted moment to live. Only when the moment is already live, or
     * in dev mode, is TvSearchGetter posted to the main thread. From a past moment, the first BACK
     * goes live and a second BACK posts the task.
     */
    private void onBackAction() {
        Moment moment = this.controller.getModel().getMomentModel().moment;
        if (BuildFlags.devMode || moment.isLive()) {
            AppRuntime.getInstance().getMainThread().post(new TvSearchGetter(this));
        } else {
            this.controller.getMomentController().goLive();
        }
    }


    /**
     * Runs on the GL thread, posted by KeyListener. Keys are ignored until the stage exists and
     * isStarted is set.
     */
    final void dispatchKeyEvent(KeyEvent event, long timestamp) {
        int keyCode = event.getKeyCode();
        GlStage stage = this.controller.getGl().getStage();
        if (stage != null && this.isStarted) {
            // While isSwiping holds, the stage never sees keys and only ACTION_DOWN counts. BACK
            // goes through onBackAction, DPAD_LEFT posts TvInfoGetter to the main thread, and any
            // other key swipes to 0. Key-up events are dropped.
            if (isSwiping()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackAction();
                        return;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        AppRuntime.getInstance().getMainThread().post(new TvInfoGetter(this));
                        return;
                    } else {
                        this.controller.getGl().getScreen().getScreenView().getSwipeController().swipeTo(0);
                        return;
                    }
                }
                return;
            } else if (!stage.onKeyEvent(new GlKeyEvent(event, timestamp), timestamp) && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_THUMBR) {
                    this.controller.getGl().getScreen().getScreenView().getSwipeController().swipeTo(1);
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackAction();
                }
            }
        }
    }


    /**
     * True in mode 1 with progress exactly 0, or when progress is negative in any mode. For
     * example, mode 1 at 0.0 gives true, mode 0 at 0.5 gives false and -0.1 gives true. It throws
     * if the screen does not exist yet; dispatchKeyEvent calls it only after the stage exists and
     * isStarted is set.
     */
    private boolean isSwiping() {
        Screen panelController = this.controller.getGl().getScreen();
        if (panelController == null) {
            throw new RuntimeException("screen is null, most likely preload is not over yet, listen to it, myIsStartedInGlThread=" + this.isStarted + ", myIsDestroyRequested=" + this.isDestroyed);
        }
        SwipeController swipeController = panelController.getScreenView().getSwipeController();
        int mode = swipeController.getMode();
        float updatedRate = swipeController.getProgress();
        return (mode == 1 && updatedRate == 0.0f) || updatedRate < 0.0f;
    }


    private Unit focusCurrentItemTask() {
        focusCurrentItem();
        return null;
    }


    /**
     * Keeps the UI root in a field so onDestroy can unsubscribe uiManagerListener from its open
     * signal. The stage must already exist.
     */
    private Unit bindUiManager() {
        this.uiManager = this.controller.getGl().getStage().getUiManager().getRoot();
        this.uiManager.getOnOpen().add(this.uiManagerListener);
        return null;
    }


    /**
     * Skipped after destroy, when getActivity may no longer return the activity.
     */
    private Unit backPressedTask() {
        if (this.isDestroyed) {
            return null;
        }
        getActivity().onBackPressed();
        return null;
    }


    private Unit closeRootFragment() {
        getRootFragment().close();
        return null;
    }


    private void onStageLoaded(rs.lib.mp.event.Event e) {
        setupStage();
    }


    private void onStageDisposed(rs.lib.mp.event.Event e) {
        applyVolume();
    }


    private void onContentReady(rs.lib.mp.event.Event e) {
        setupGlView();
    }


    private Unit closeRootFragmentOnLoad() {
        getRootFragment().close();
        return null;
    }


    private void onPreloadDone(rs.lib.mp.event.Event e) {
        AppRuntime.getInstance().getMainThread().post(new TvStatusGetter(this));
    }


    /**
     * Request code 2 is the one both landscape organizer launchers use. They stop rendering before
     * launching, so rendering restarts here unless the controller state is 0.
     */
    private void onLandscapeResult(int requestCode, Intent data) {
        if (requestCode == 2) {
            applySelectedLandscape(data);
            if (this.controller.getState() != 0) {
                startController();
            }
        }
    }


    private void showResourceError() {
        // A failed native library load takes precedence over other resource errors. Each branch
        // shows a dialog under its own tag and reports a matching exception.
        if (AppRuntime.rsLibLoadFailed) {
            LoadErrorDialog.create(requireActivity(), "tv-rslib").show();
            ErrorReporter.report(new RuntimeException("TV, Rslib load error reported"));
            return;
        }
        LoadErrorDialog.create(requireActivity(), "tv-res").show();
        ErrorReporter.report(new RuntimeException("TV, Resource NOT found dialog shown"));
    }


    private Unit selectLocation(String locationId) {
        // Ignored while the controller is busy, so a second pick made during a switch is dropped.
        if (this.controller.isBusy()) {
            return null;
        }
        this.controller.openLocation(locationId, false);
        return null;
    }


    /**
     * Skipped after destroy, or when the current location's id equals the given id.
     */
    private Unit selectLocationIfChanged(String locationId) {
        if (this.isDestroyed) {
            return null;
        }
        // The incoming id is normalized before it is compared with the current id. When they
        // differ, changeLocation is used rather than openLocation.
        if (StringUtils.areEqual(this.controller.getModel().getLocation().getId(), LocationId.normalizeIdOrNull(locationId))) {
            return null;
        }
        this.controller.changeLocation(locationId, false);
        return null;
    }


    private Unit markReadyForStart() {
        this.isReadyForStart = true;
        return null;
    }


    /**
     * A data string of "error" is skipped. Any other string must be a JSON object with a
     * geoname_id: a parse failure is logged and nothing is posted, and a found id goes to the GL
     * thread in a TvTitledGetter.
     */
    private void handleGeoIntent(Intent intent) {
        String data = intent.getDataString();
        if (!StringUtils.areEqual(data, "error")) {
            String str;
            try {
                str = JsonUtils.getString(new JSONObject(data), "geoname_id");
            } catch (JSONException e) {
                Log2.error(e);
                str = null;
            }
            if (str != null) {
                this.controller.getGlThread().post(new TvTitledGetter(this, str));
            }
        }
    }


    /**
     * Posts TvCountGetter to the main thread unless the fragment is destroyed. setupStage calls
     * this as its last step.
     */
    private void onStageUpdate() {
        if (!this.isDestroyed) {
            AppRuntime.getInstance().getMainThread().post(new TvCountGetter(this));
        }
    }

    /**
     * Listener and task classes in other packages use these static methods to reach the private
     * handlers. Each one only forwards its arguments.
     */
    public static void invokeOnPreloadDone(TvFragment fragment, rs.lib.mp.event.Event event) {
        fragment.onPreloadDone(event);
    }

    public static Unit invokeFocusCurrentItem(TvFragment fragment) {
        return fragment.focusCurrentItemTask();
    }

    public static void invokeOnContentReady(TvFragment fragment, rs.lib.mp.event.Event event) {
        fragment.onContentReady(event);
    }

    public static Unit invokeBackPressed(TvFragment fragment) {
        return fragment.backPressedTask();
    }

    public static Unit invokeCloseRootFragment(TvFragment fragment) {
        return fragment.closeRootFragment();
    }

    public static void invokeOnStageDisposed(TvFragment fragment, rs.lib.mp.event.Event event) {
        fragment.onStageDisposed(event);
    }

    public static void invokeOnStageLoaded(TvFragment fragment, rs.lib.mp.event.Event event) {
        fragment.onStageLoaded(event);
    }

    public static Unit invokeSelectLocation(TvFragment fragment, String locationId) {
        return fragment.selectLocation(locationId);
    }

    public static Unit invokeCloseRootFragmentOnLoad(TvFragment fragment) {
        return fragment.closeRootFragmentOnLoad();
    }

    public static Unit invokeBindUiManager(TvFragment fragment) {
        return fragment.bindUiManager();
    }

    public static Unit invokeSelectLocationIfChanged(TvFragment fragment, String locationId) {
        return fragment.selectLocationIfChanged(locationId);
    }

    public static Unit invokeMarkReadyForStart(TvFragment fragment) {
        return fragment.markReadyForStart();
    }

    public static void invokeLandscapeResult(TvFragment fragment, int requestCode, Intent data) {
        fragment.onLandscapeResult(requestCode, data);
    }

    public static void invokeShowResourceError(TvFragment fragment) {
        fragment.showResourceError();
    }


    /**
     * Makes the surface view focusable, including in touch mode, so it can hold focus and receive
     * keys through KeyListener. When the unlimited edition runs outside test mode, the free app is
     * installed and the alert option is on, only the dialog is shown and TvLocationGetter is not
     * posted to the GL thread.
     */
    public void setupGlView() {
        if (!this.isDestroyed) {
            GLSurfaceView surfaceView = this.controller.getGl().getSurfaceView();
            surfaceView.setFocusable(true);
            surfaceView.setFocusableInTouchMode(true);
            if (YoModel.edition == Edition.UNLIMITED && !BuildFlags.testMode && AppInfo.isInstalled(getActivity(), "yo.app.free") && GeneralOptions.INSTANCE.getToShowUnlimitedVsFreeAlert()) {
                UnlimitedVsFreeDialog.create(requireActivity()).show();
                return;
            }
            this.controller.getGlThread().post(new TvLocationGetter(this));
            if (BuildFlags.testMode) {
            }
        }
    }


    @TargetApi(23)
    public void requestStoragePermissions(String[] permissions, PermissionCallback result) {
        this.permissionHelper.request(2, permissions, result);
    }


    public AppActivity getController() {
        return this.controller;
    }


    public LocationController getLocationController() {
        return this.locationController;
    }


    /**
     * Casts the parent fragment, so this fragment must be nested in a TvRootFragment.
     */
    public TvRootFragment getRootFragment() {
        getActivity().getFragmentManager();
        return (TvRootFragment) getParentFragment();
    }


    public void handleViewIntent(Intent intent) {
        // The action is compared with android.intent.action.VIEW ignoring case, and any other
        // action is ignored.
        if ("android.intent.action.VIEW".equalsIgnoreCase(intent.getAction())) {
            handleGeoIntent(intent);
        }
    }


    public void startController() {
        this.controller.startRendering();
    }


    public boolean isLocationReady() {
        return this.locationController.isReady();
    }


    public void stopController() {
        this.controller.stopRendering();
    }


    void applySelectedLandscape(Intent data) {
        // Nothing happens without an intent or a selectedLandscapeId extra.
        if (data != null) {
            String landscapeId = data.getStringExtra("selectedLandscapeId");
            if (landscapeId != null) {
                GeneralOptions.INSTANCE.setWasAnyLandscapeSelected(true);
                // An indexOf of 0 means the id starts with "com.yowindow.", and only such ids are
                // recorded as seen native landscapes.
                if (landscapeId.indexOf("com.yowindow.") == 0) {
                    GeneralOptions.INSTANCE.getSeenLandscapes().setNativeLandscapeSeen(landscapeId);
                }
                Location location = getController().getModel().getLocation();
                LocationManager locationManager = location.getLocationManager();
                LocationInfo info = LocationInfoCollection.get(locationManager.resolveCityIdOrNull(location.getMainId()));
                // The main geo location stores the landscape on the geo location info; any other
                // location stores it on the city info resolved from its main id. The info is then
                // applied, the manager is invalidated and applied, and a TvNamedGetter with the
                // location id is posted to the GL thread.
                if (location.isMainGeoLocation()) {
                    locationManager.getGeoLocationInfo().setLandscape(landscapeId);
                } else {
                    info.setLandscapeId(landscapeId);
                }
                info.apply();
                locationManager.invalidate();
                locationManager.apply();
                this.controller.getGlThread().post(new TvNamedGetter(this, location.getId()));
            }
        }
    }


    /**
     * Rendering stops before the organizer starts, and onLandscapeResult restarts it for request
     * code 2. It sends the same extras as openLandscapeOrganizerClassic and differs only in the
     * target activity.
     */
    public void openLandscapeOrganizer(String selectedLandscapeId) {
        Intent intent = new Intent(getActivity(), TvLandscapeOrganizerActivity.class);
        intent.putExtra("openEnabled", false);
        intent.putExtra("selectedLandscapeId", selectedLandscapeId);
        intent.putExtra("extra_open_camera_enabled", false);
        intent.putExtra("extra_landscape_selection_mode", true);
        stopController();
        startActivityForResult(intent, 2);
    }


    public void openLandscapeOrganizerClassic(String selectedLandscapeId) {
        Intent data = new Intent();
        data.putExtra("openEnabled", false);
        data.putExtra("selectedLandscapeId", selectedLandscapeId);
        data.putExtra("extra_open_camera_enabled", false);
        data.putExtra("extra_landscape_selection_mode", true);
        data.setClass(getActivity(), LandscapeOrganizerActivity.class);
        stopController();
        startActivityForResult(data, 2);
    }


    @TargetApi(23)
    public void requestStoragePermission(PermissionCallback result) {
        this.permissionHelper.request(2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, result);
    }


    public void updateVolume() {
        // The stored volume is scaled by 0.2, so 1.0 becomes 0.2 and 0.5 becomes 0.1. While
        // paused, the controller gets 0.
        float volume = SoundOptions.INSTANCE.getVolume() * 0.2f;
        if (this.isPaused) {
            volume = 0.0f;
        }
        this.controller.getSoundController().setVolume(volume);
    }


    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        final Runnable dispatchIfCompatActivity = new TvActivityResultTask(this, requestCode, data);
        // When the controller is not ready, the task waits for the next onContentReady and runs
        // once; otherwise it runs at once.
        if (this.controller.isReady()) {
            dispatchIfCompatActivity.run();
        } else {
            this.controller.onContentReady.once(new rs.lib.mp.event.EventListener<Object>() {
                public void onEvent(Object event) {
                    dispatchIfCompatActivity.run();
                }
            });
        }
    }


    public void onConfigurationChanged(Configuration newConfig) {
        // The new orientation is read before super runs.
        int orientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
        if (this.orientation != orientation) {
            this.orientation = orientation;
            final View view = getView();
            final ViewTreeObserver observer = view.getViewTreeObserver();
            final int width = view.getWidth();
            // The listener stays until a layout pass shows a width different from the width before
            // the change. It then removes itself and dispatches layoutSignal. For a view 1920 wide
            // before rotation, it fires on the first pass whose width is not 1920.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    if (view.getWidth() != width) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        TvFragment.this.layoutSignal.dispatch();
                    }
                }
            });
        }
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Trace.log("TvFragment.onCreate()");
        DeviceProfile.setTv(true);
        FragmentActivity activity = getActivity();
        this.permissionHelper = new PermissionController(this);
        // Inside a MainActivity the fragment starts with that activity's paused state, so
        // updateVolume mutes until onResume clears it. Inside a TvActivity, isPaused starts false.
        if (!(activity instanceof TvActivity) && (activity instanceof MainActivity)) {
            this.isPaused = ((MainActivity) activity).isPaused();
        }
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        View view = inflater.inflate(R.layout.tv_fragment, container, false);
        // On a failed library load or a resource error, the error task starts and the view is
        // returned without a controller. controller stays null, and the lifecycle callbacks skip
        // it.
        if (AppRuntime.rsLibLoadFailed || AppRuntime.resourceError != null) {
            HostApp.getInstance().startLoadAndRun(new TvResourceErrorTask(this));
            return view;
        }
        this.splashView = view.findViewById(R.id.splash_view);
        FrameLayout frame = (FrameLayout) view.findViewById(R.id.main_content);
        ActivityInput landscapeInfo = new ActivityInput();
        // A parse failure shows a toast, and startup continues with whatever the input holds.
        try {
            landscapeInfo.parse(intent);
        } catch (YoActivityInputException e) {
            Toast.makeText(getActivity(), Localizer.get("Landscape load error"), Toast.LENGTH_SHORT).show();
        }
        this.controller = new TvController(this);
        this.controller.container = container;
        this.controller.contentFrame = frame;
        this.controller.activityInput = landscapeInfo;
        this.controller.setMode(3);
        // The listeners are attached before init() and before the loader starts. onDestroy removes
        // these same instances.
        this.controller.onStageLoaded.add(this.stageLoadedListener);
        this.controller.onStageDisposed.addListener(this.stageDisposedListener);
        this.controller.onContentReady.add(this.contentReadyListener);
        this.controller.init();
        ControllerLoader starter = new ControllerLoader(this.controller);
        this.controller.setLoader(starter);
        starter.start();
        this.locationController = new LocationController(this.controller);
        String locationId = landscapeInfo.locationId;
        // A location id taken from the intent goes to the location controller right after that
        // controller is created.
        if (locationId != null) {
            locationController.selectLocation(locationId);
        }
        return view;
    }


    public void onDestroy() {
        super.onDestroy();
        this.isDestroyed = true;
        // A null controller means the resource-error path, so only isDestroyed is set.
        if (this.controller == null) {
            return;
        }
        this.permissionHelper.dispose();
        this.permissionHelper = null;
        this.controller.onStageLoaded.remove(this.stageLoadedListener);
        this.controller.onStageDisposed.removeListener(this.stageDisposedListener);
        this.controller.onContentReady.remove(this.contentReadyListener);
        // Disposal happens only when the controller is both initialized and created. The key
        // listener and the UI root subscription are cleared before the location controller and the
        // controller are disposed.
        if (this.controller.isInitialized()) {
            if (this.controller.isCreated()) {
                this.controller.getGl().getSurfaceView().setOnKeyListener(null);
                if (this.uiManager != null) {
                    this.uiManager.getOnOpen().remove(this.uiManagerListener);
                    this.uiManager = null;
                }
                this.locationController.dispose();
                this.controller.dispose();
                this.controller = null;
                return;
            }
            return;
        }
        return;
    }


    public void onPause() {
        super.onPause();
        Log2.log("TvActivity.onPause()");
        if (!this.isDestroyed && this.controller != null) {
            this.isPaused = true;
            this.controller.pause();
            // Volume is pushed only once GL is ready. The flag set above still mutes any later
            // updateVolume call.
            if (this.controller.isGlReady()) {
                updateVolume();
            }
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.permissionHelper.isPending(2)) {
            this.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    public void onResume() {
        super.onResume();
        Log2.log("TvActivity.onResume()");
        // Acts only after a pause, so the first onResume after creation does nothing unless
        // onCreate copied a paused state from MainActivity.
        if (!this.isDestroyed && this.controller != null && this.isPaused) {
            this.isPaused = false;
            this.controller.resume();
            if (this.controller.isGlReady()) {
                updateVolume();
            }
        }
    }


    public void onStart() {
        super.onStart();
        // onStart and onStop forward to the controller only when it exists.
        if (this.controller != null) {
            this.controller.start();
            Log2.log("TvActivity.onStart()");
        }
    }


    public void onStop() {
        super.onStop();
        if (this.controller != null) {
            this.controller.stop();
            Log2.log("TvActivity.onStop()");
        }
    }
}
