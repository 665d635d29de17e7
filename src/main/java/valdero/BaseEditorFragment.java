/*
 * Drives one sky eraser editor step on top of an activity-scoped SkyEraserViewModel that the
 * host's steps share. onCreate fetches that model, subscribes this step's callbacks, and builds
 * the handler and storage migrator that the later hint, photo and save calls rely on. Photo data
 * arrives through onViewCreated, which either asks the host's data holder for it or posts
 * onPhotoReady; both paths end in onPhotoDataLoaded. Saving is a chain: the runtime write
 * permission (skipped under scoped storage), then storage access, then a legacy storage migration
 * when one is needed, and finally the model's saveLandscape. Progress uses the host's progress
 * view when there is one and a modal dialog otherwise.
 */
package valdero;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import java.util.Map;
import java.util.Objects;

import access.AccessReason;
import access.StorageAccessRequester;
import core.HouseLine;
import holder.SkyEraserDataHolder;
import i18n.Localizer;
import logging.Log2;
import migration.StorageMigrator;
import organizerview.ToolbarNavigationListener;
import notice.ToastMessage;
import permission.PermissionController;
import permission.PermissionGroup;
import photo.PhotoData;
import rs.lib.mp.event.EventListener;
import storage.LegacyStorage;
import systemui.SystemUiHelper;
import text.StringUtils;
import viewmodel.SkyEraserViewModel;
import widget.ToastLength;
import yo.app.R;
import yo.lib.android.view.ProgressView;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.valdero.activity.EditorNavigator;
import yo.valdero.activity.ValdeRoActivity;
import yo.valdero.ui.view.TransientNotification;

/**
 * Base for sky eraser editor screens. It shows progress, shows timed hints, loads photo data from
 * the host activity and saves the landscape after storage permission, storage access and any
 * migration. The host must be a ValdeRoActivity (onAttach casts to it) and an AppCompatActivity
 * (the toolbar setup needs it).
 */
public abstract class BaseEditorFragment extends Fragment {
    private static final String TAG = BaseEditorFragment.class.getCanonicalName();
    /**
     * Tag for every log line of this step, chosen by the subclass through the constructor.
     */
    protected final String logTag;
    /**
     * Read from the fragment arguments in onCreate; both stay false when no arguments are given.
     */
    private boolean saveOnExit;
    private boolean finishOnExit;
    /**
     * Set when the model reports a landscape update with true (see onLandscapeUpdated); subclasses
     * may also set it.
     */
    private boolean landscapeChanged;
    private ProgressDialog progressDialog;
    private Handler handler;
    /**
     * Time in milliseconds at which the current hint was shown, and 0 after hideHint.
     * HideToastTask compares against it, so a delayed hide only removes the hint it was scheduled
     * for.
     */
    private long hintShownTime;
    private View hintView;
    private boolean restored;
    private boolean changed;
    /**
     * Set by the first setEdited(true) and never cleared, so onFinishEditing is posted at most
     * once per fragment instance.
     */
    private boolean finishPosted;
    /**
     * Manifest text of the first loaded landscape; isChanged compares the current manifest against
     * it.
     */
    private String startManifest;

    /**
     * Callbacks handed to the shared model in subscribeToEditor; because they are held in fields,
     * the same instances are set again on each re-subscribe.
     */
    private final kotlin.jvm.functions.Function0<kotlin.Unit> saveCompleteCallback = () -> onSaveRequested();
    private final kotlin.jvm.functions.Function1<ToastMessage, kotlin.Unit> errorCallback = result -> onErrorResult(result);
    private final kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> landscapeUpdatedCallback = updated -> onLandscapeUpdated(updated);
    /**
     * Kept as a single instance so that progressSignal.remove in onHiddenChanged and onDestroy
     * removes the same listener that subscribeToEditor added.
     */
    private EventListener<Boolean> modelEvent = visible -> updateProgress(visible);
    /**
     * Null until onCreate, where it is fetched from the activity's ViewModel store, so the host's
     * other steps share it.
     */
    private SkyEraserViewModel editorModel;
    /**
     * The host's progress view, fetched in onAttach; when it is null, progress falls back to a
     * ProgressDialog.
     */
    private ProgressView progressView;
    /**
     * Runs the legacy storage migration before a save; it is created in onCreate, and disposed and
     * nulled in onDestroy.
     */
    private StorageMigrator dataLoader;
    /**
     * Asks for storage access before a save; its results come back through activityResults.
     */
    private final StorageAccessRequester saveController;

    public BaseEditorFragment(String logTag) {
        this.logTag = logTag;
        // Must be assigned before the next line, which passes it to StorageAccessRequester.
        this.activityResults = new PermissionController(11);
        this.saveController = new StorageAccessRequester(this, this.activityResults);
    }

    /**
     * A runtime permission request awaiting its answer; onRequestPermissionsResult matches a
     * result to it by permission name and request code before calling its callback.
     */
    private class PermissionRequest {
        private PermissionCallback callback;
        private int requestCode;
        private final String permission;

        public PermissionRequest(int requestCode, PermissionCallback callback, String permission) {
            this.callback = callback;
            this.requestCode = requestCode;
            this.permission = permission;
        }
    }

    /**
     * At most one request waits at a time: a new requestPermission replaces it, and a matching
     * result clears it.
     */
    private PermissionRequest pendingPermission;
    /**
     * Receives this fragment's activity results (see onActivityResult) and is disposed in
     * onDestroy.
     */
    private PermissionController activityResults;


    /**
     * Static, so a host can report the failure without a fragment instance; the dialog can't be
     * cancelled, and its only button just dismisses it.
     */
    public static void showOutOfMemoryDialog(Activity activity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        String message = Localizer.translate("Not enough memory.") + "\n" + Localizer.translate("Editing is not available.");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", BaseEditorFragment::ignoreDialogClick);
        builder.show();
    }

    /**
     * Throws when the photo data carries no landscape info, so callers get a non-null value or an
     * exception, never null.
     */
    protected LandscapeInfo getLandscapeInfo() {
        LandscapeInfo landscapeInfo = getPhotoData().landscapeInfo;
        Objects.requireNonNull(landscapeInfo);
        return landscapeInfo;
    }

    /**
     * No-op click handler; an AlertDialog button dismisses the dialog by itself.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * Retry button of the save dialog: asks for the write permission again, with the same
     * saveWithDialog value.
     */
    private void onStoragePermissionRetry(boolean saveWithDialog, DialogInterface dialog, int which) {
        requestStoragePermission(saveWithDialog);
    }

    /**
     * Returns true (back consumed) while the progress view shows, so back can't interrupt the
     * work. Otherwise it cancels any pending model action but still returns false, so the host
     * handles back as well.
     */
    public boolean onBackPressed() {
        if (isProgressViewShown()) {
            return true;
        } else if (editorModel.hasPendingAction()) {
            editorModel.cancelPendingAction();
        }
        return false;
    }

    public boolean isRestored() {
        return restored;
    }

    public boolean isLandscapeChanged() {
        return landscapeChanged;
    }

    protected void setLandscapeChanged(boolean landscapeChanged) {
        this.landscapeChanged = landscapeChanged;
    }

    protected boolean isFinishOnExit() {
        return finishOnExit;
    }

    protected boolean isSaveOnExit() {
        return saveOnExit;
    }

    /**
     * Adds the progress listener and installs the error, landscape-updated and save-request
     * callbacks on the shared model. The callbacks are plain fields, so the step that subscribed
     * last receives them; onHiddenChanged calls this again whenever a step is shown.
     */
    protected void subscribeToEditor() {
        editorModel.progressSignal.add(modelEvent);
        editorModel.onError = errorCallback;
        editorModel.onLandscapeUpdated = landscapeUpdatedCallback;
        editorModel.onSaveRequest = saveCompleteCallback;
    }

    /**
     * Called after the model reports a landscape update; here it only hides the progress.
     */
    protected void onPhotoDataRefreshed() {
        hideProgress();
    }

    /**
     * End point of both photo-data paths. The first loaded landscape's manifest becomes
     * startManifest and later loads don't replace it, so isChanged keeps comparing against the
     * state the step began with.
     */
    public void onPhotoDataLoaded(PhotoData landscape) {
        Log2.info(logTag, "onPhotoDataLoaded");
        if (startManifest == null && landscape.landscapeInfo != null) {
            startManifest = landscape.landscapeInfo.getManifest().toString();
        }
        hideProgress();
    }

    /**
     * Does nothing unless a subclass makes useFullscreenHint return true.
     */
    public void updateWindowInsets(boolean fullscreen) {
        if (useFullscreenHint()) SystemUiHelper.apply(getActivity(), (ViewGroup) getActivity().getWindow().getDecorView(), fullscreen, false);
    }

    /**
     * Returns quietly when the fragment is detached or the host has no support action bar.
     */
    protected void updateActionBarTitle() {
        AppCompatActivity a = (AppCompatActivity) getActivity();
        if (a == null || a.getSupportActionBar() == null) return;
        a.getSupportActionBar().setTitle(getTitle());
    }

    protected abstract String getTitle();

    /**
     * The model's save request goes straight to the storage access check with true; the runtime
     * write permission is not asked for on this path.
     */
    private kotlin.Unit onSaveRequested() {
        saveLandscapeChecked(true);
        return null;
    }

    /**
     * Runs when the migration finishes: the photo's document URI is switched to the migrated file
     * first, and only then does the save start.
     */
    private kotlin.Unit onSaveComplete(boolean finishEditor) {
        updatePhotoUriAfterMigration();
        finishEditorSave(finishEditor);
        return null;
    }

    /**
     * Migrated items are keyed by landscape id; a landscape that the migration didn't move keeps
     * its URI.
     */
    private void updatePhotoUriAfterMigration() {
        PhotoData photoData = getPhotoData();
        Map<String, LegacyStorage.Item> assets = this.dataLoader.getMigratedItems();
        String id = photoData.landscapeInfo.getId();
        if (!assets.containsKey(id)) return;
        Uri uri = assets.get(id).file.getUri();
        Log2.info(this.logTag, "updatePhotoDataUriAfterMigration: setting document path to %s", uri.toString());
        photoData.setDocumentUri(uri);
    }

    private kotlin.Unit onErrorResult(ToastMessage result) {
        showResultToast(result);
        return null;
    }

    private void showResultToast(ToastMessage result) {
        Toast.makeText(getActivity(), result.text, ToastLength.toDuration(result.length)).show();
    }

    /**
     * Only a true value counts: it sets the flag param_landscape_updated on the host's flag store,
     * marks the landscape changed and refreshes. False is ignored.
     */
    private kotlin.Unit onLandscapeUpdated(Boolean isCapturedFromCamera) {
        if (isCapturedFromCamera) {
            getDataHolder().writeFlag("param_landscape_updated", true);
            setLandscapeChanged(true);
            onPhotoDataRefreshed();
        }
        return null;
    }

    /**
     * Progress path used by the migrator's onProgress; updateProgress below serves the model's
     * progressSignal with the same effect.
     */
    private kotlin.Unit onProgressVisibilityChanged(Boolean visible) {
        applyProgressVisibility(visible);
        return null;
    }

    private void updateProgress(Boolean visible) {
        if (visible) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * Shows progress, then asks the data holder for the photo, passing requiresPhotoSync() (false
     * unless a subclass overrides it). The holder's callback reaches onPhotoDataLoaded, which
     * hides the progress again.
     */
    public void requestPhotoDataWithId(int editorReqId) {
        Log2.info(logTag, "requestPhotoData");
        showProgress();
        this.requireDataHolder().requestPhotoData(editorReqId, requiresPhotoSync(), photo -> onRequestFinished(photo));
    }

    private void onPhotoReady() {
        loadCurrentPhoto();
    }

    /**
     * When no photo data is available nothing runs, so the progress is not hidden in that case.
     */
    private void loadCurrentPhoto() {
        PhotoData photoData = getPhotoData();
        if (photoData != null) {
            onPhotoDataLoaded(photoData);
        }
    }

    private void onRequestFinished(PhotoData photo) {
        Log2.info(this.logTag, "onRequestFinished");
        onPhotoDataLoaded(photo);
    }

    /**
     * Any result other than OK ends the save without a message.
     */
    private void onSaveRequestResult(boolean saveWithDialog, StorageAccessRequester.Result result) {
        checkStoragePermissionAndSave(result == StorageAccessRequester.Result.OK, saveWithDialog);
    }

    /**
     * Receives the write permission outcome as finishEditorSave. When it is granted the save
     * starts at once, with saveWithDialog passed on; when it is refused, the dialog offering a
     * retry opens.
     */
    private void handleSaveFlow(boolean saveWithDialog, boolean finishEditorSave) {
        if (!finishEditorSave) {
            showSaveDialog(saveWithDialog);
            return;
        }
        finishEditorSave(saveWithDialog);
    }

    protected boolean useFullscreenHint() {
        return false;
    }

    public boolean requiresPhotoSync() {
        return false;
    }

    /**
     * Prefers the host's progress view; the dialog is used only when the host supplied none.
     */
    protected void showProgress() {
        Log2.info(logTag, "showProgress");
        if (progressView != null) {
            showProgressView();
        } else {
            showProgressDialog();
        }
    }

    /**
     * The dialog is cancelled whether or not a progress view exists; cancelProgressDialog does
     * nothing when no dialog is open.
     */
    protected void hideProgress() {
        Log2.info(logTag, "hideProgress");
        if (progressView != null) {
            hideProgressView();
        }
        cancelProgressDialog();
    }

    /**
     * Null when the fragment is detached or the host doesn't hold photo data; the checks in this
     * class test for that.
     */
    protected PhotoData getPhotoData() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SkyEraserDataHolder) {
            return ((SkyEraserDataHolder) activity).getPhotoData();
        }
        return null;
    }

    /**
     * Unlike getPhotoData, this fails loudly: a host that is not a SkyEraserDataHolder raises a
     * ClassCastException naming its class. A null activity passes the cast, so null is returned
     * while detached.
     */
    public SkyEraserDataHolder requireDataHolder() {
        SkyEraserDataHolder holder;
        synchronized (this) {
            FragmentActivity activity = getActivity();
            try {
                holder = (SkyEraserDataHolder) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.getClass().getName() + " must implement SkyEraserDataHolder");
            }
        }
        return holder;
    }

    protected SkyEraserViewModel getEditorModel() {
        return editorModel;
    }

    /**
     * Under scoped storage no runtime write permission is needed, so the save goes straight to the
     * storage access check.
     */
    protected void saveLandscapeWithPermission(boolean saveWithDialog) {
        if (HouseLine.useScopedStorage) {
            saveLandscapeChecked(saveWithDialog);
            return;
        }
        requestStoragePermission(saveWithDialog);
    }

    private void requestStoragePermission(boolean saveWithDialog) {
        // The granted flag becomes handleSaveFlow's second argument.
        requestPermission(granted -> handleSaveFlow(saveWithDialog, granted), "android.permission.WRITE_EXTERNAL_STORAGE", 11);
    }

    /**
     * Skips the request when storage access is already granted. Otherwise it subscribes to
     * saveController's result before requesting, so a result delivered at once is still handled.
     */
    private void saveLandscapeChecked(boolean finishEditorSave) {
        if (HouseLine.storageAccess.isGranted()) {
            finishEditorSave(finishEditorSave);
            return;
        }
        saveController.onResult.subscribe(result -> onSaveRequestResult(finishEditorSave, result));
        saveController.request(AccessReason.SAVE_LANDSCAPE);
    }

    /**
     * Every save path ends here; the model does the actual saving.
     */
    private void finishEditorSave(boolean finishEditorSave) {
        this.editorModel.saveLandscape();
    }

    private void checkStoragePermissionAndSave(boolean result, boolean finishEditorSave) {
        if (!result) {
            return;
        }
        // Migration is checked only for the storage location registered under
        // PermissionGroup.STORAGE. When a migration is needed, the save waits for the migrator's
        // onFinish.
        if (LegacyStorage.needsMigration(HouseLine.storageLocations.get(PermissionGroup.STORAGE))) {
            dataLoader.onFinish = () -> onSaveComplete(finishEditorSave);
            dataLoader.start();
            return;
        }
        finishEditorSave(finishEditorSave);
    }

    public final void requestPhotoData() {
        requestPhotoDataWithId(0);
    }

    /**
     * A time of -1 means the hint stays until hideHint runs or a newer hint replaces it.
     */
    protected void showHint(ViewGroup hostView, String title) {
        this.showHintView(hostView, title, false, -1L);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * hintTime is in milliseconds; a value of 0 or less leaves the hint up.
     */
    protected void showHintFor(ViewGroup hostView, String text, long hintTime) {
        this.showHintView(hostView, text, false, hintTime);
    }

    /**
     * Shown when the write permission is refused: Retry starts the permission request again, and
     * Cancel only closes the dialog.
     */
    public void showSaveDialog(boolean saveWithDialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = Localizer.translate(Localizer.translate("New landscape"));
        builder.setMessage(Localizer.translate("YoWindow requires a permission to store the landscape before using it."))
                .setCancelable(true)
                .setTitle(title)
                .setNegativeButton(Localizer.translate("Cancel"), BaseEditorFragment::ignoreDialogCancel)
                .setPositiveButton(
                        Localizer.translate("Retry"),
                        (dialog, which) -> onStoragePermissionRetry(saveWithDialog, dialog, which)
                );
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Null when the host doesn't implement FlagStore.
     */
    public FlagStore getDataHolder() {
        if (getActivity() instanceof FlagStore) {
            return (FlagStore) getActivity();
        }
        return null;
    }

    private static void ignoreDialogCancel(DialogInterface dialog, int which) {
    }

    protected void showHintView(ViewGroup hostView, String text, boolean staticMode, long time) {
        Log2.debug(this.logTag, "showHint: message=%s", text);
        // Only one hint shows at a time, so the previous one fades out first.
        if (hintView != null) {
            hideHint();
        }
        Activity activity = getActivity();
        if (activity == null) return;
        TransientNotification notification;
        // After the first hint, the host view's first child is reused as the notification, so
        // repeated hints don't add more views.
        if (hostView.getChildCount() == 0) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notification = (TransientNotification) inflater.inflate(R.layout.view_transient_notification, hostView, false);
            hostView.addView(notification);
        }
        else {
            notification = (TransientNotification)hostView.getChildAt(0);
        }
        TextView msgView = (TextView) notification.findViewById(R.id.message);
        msgView.setText(text);
        // Recorded before the animation starts so that hideHint can fade this view.
        hintView = notification;
        Animation animation = AnimationUtils.loadAnimation(this.hintView.getContext(), R.anim.fade_in);
        final TransientNotification hintNotification = notification;
        animation.setDuration(500L);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationStart(Animation animation) {
                // staticMode picks how the notification appears; the 500 ms fade-in runs either
                // way.
                if (staticMode) {
                    hintNotification.showStatic();
                }
                else {
                    hintNotification.showAnimated();
                }
            }
            public void onAnimationEnd(Animation animation) {
                hintNotification.setVisibility(View.VISIBLE);
            }
        });
        notification.startAnimation(animation);
        // Taken after any old hint is hidden (hiding zeroes it) and passed to HideToastTask.
        // Example: a hint at 1000 with time 3000 posts a task for 4000; a new hint at 2000 sets
        // the time to 2000, so that task does nothing.
        hintShownTime = System.currentTimeMillis();
        if (time > 0L) {
            handler.postDelayed(new HideToastTask(hintShownTime), time);
        }
    }

    protected ValdeRoActivity getValdeRoActivity() {
        return (ValdeRoActivity) getActivity();
    }

    /**
     * The editor's step navigation (and its sky task), the host activity's. Each step names
     * itself when it moves on: openStep(tool) opens the step after tool.
     */
    public EditorNavigator getNavigator() {
        return getValdeRoActivity().getNavigator();
    }

    /** The step's view (it must have one). */
    protected View rootView() {
        return requireView();
    }

    /** The editor's launch extras (an empty bundle when it has none). */
    protected Bundle getExtras() {
        Bundle extras = getActivity() == null ? null : getActivity().getIntent().getExtras();
        return extras == null ? new Bundle() : extras;
    }

    /** True when the photo makes a new landscape. */
    protected boolean isNewItem() {
        PhotoData data = getPhotoData();
        return data != null && data.isNewLandscape();
    }

    /**
     * Changed: marked so with setChanged, or the landscape's manifest differs from the one the
     * step began with.
     */
    public boolean isChanged() {
        if (changed) return true;
        PhotoData data = getPhotoData();
        // Example: the step began with manifest text A and an edit makes the manifest give B;
        // A.equals(B) is false, so the step counts as changed. Before any load, startManifest is
        // null and only the changed flag counts.
        return startManifest != null && data != null && !startManifest.equals(data.landscapeInfo.getManifest().toString());
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /** The step's changes may be dropped unless it saves on exit. */
    protected boolean canDiscard() {
        return !saveOnExit;
    }

    /** Editing is done: onFinishEditing runs once, after the current event. */
    protected void setEdited(boolean edited) {
        // finishPosted is never reset, so every later call does nothing.
        if (!edited || finishPosted) return;
        finishPosted = true;
        handler.post(() -> onFinishEditing());
    }

    /** The step's editing has ended (see setEdited); the step tells the navigator where to go. */
    protected void onFinishEditing() {
        Log2.debug(logTag, "onFinishEditing");
    }

    /** Whether the host shows the step's menu. */
    public boolean canShowMenu() {
        return true;
    }

    /** The landscape may be saved: the photo is editable. */
    protected boolean canSave() {
        PhotoData data = getPhotoData();
        return data != null && data.isEditable();
    }

    /** Nothing is waiting to be saved: the photo data and the step are unchanged. */
    protected boolean isSaved() {
        PhotoData data = getPhotoData();
        return data != null && !data.isEdited() && !isChanged();
    }

    /**
     * Leaves the step: with finish the editor is left (onLeave chooses how), otherwise the
     * editor goes on to the next step (after the last one the landscape is saved).
     */
    protected void leave(boolean finish) {
        if (finish) {
            onLeave();
        } else {
            getNavigator().finishStep();
        }
    }

    /** The editor is being left from this step. */
    protected void onLeave() {
        Log2.debug(logTag, "onLeave");
    }

    /** A wide layout: the screen is wider than tall. */
    protected boolean isWideLayout() {
        Configuration c = getResources().getConfiguration();
        return c.screenWidthDp > c.screenHeightDp;
    }

    /** True while the progress (of a sky task or a save) shows. */
    protected boolean wasLoadingSky() {
        return isProgressViewShown() || progressDialog != null;
    }

    /** Whether the step may be skipped; the host asks it before it offers a skip. */
    public boolean isSkipAllowed() {
        return true;
    }

    /** Called by the host once the step is shown. */
    public void onEnterFragment() {
        Log2.debug(logTag, "onEnterFragment");
    }

    /** Back may leave the step: no work in progress shows. */
    protected boolean canGoBack() {
        // A dialog counts for as long as the field holds it; cancelProgressDialog nulls the field.
        return !isProgressViewShown() && progressDialog == null;
    }

    /**
     * The step's editing ends (fromBack: by the back key, else by the step's own button); onDone
     * moves the editor on.
     */
    protected void finishEditing(boolean fromBack) {
        Log2.debug(logTag, "finishEditing: fromBack=%b", fromBack);
        onDone();
    }

    /** The step is done; the steps tell the navigator where to go, then call this. */
    protected void onDone() {
        Log2.debug(logTag, "onDone");
    }

    /** Lets go of the step's bitmaps; runs when the step's view goes (recycle). */
    protected void releaseResources() {
    }

    /** The step can show its work: it has a view and the photo. */
    public boolean isReady() {
        return getView() != null && hasPhoto();
    }

    /** The photo is there (loaded and not recycled). */
    protected boolean hasPhoto() {
        return !isPhotoDataMissing();
    }

    /** Whether the step shows the landscape's own sky behind the photo. */
    public boolean wantSky() {
        return true;
    }

    /** The photo data was changed (committed) in the editor. */
    protected boolean isPhotoChanged() {
        PhotoData data = getPhotoData();
        return data != null && data.isEdited();
    }

    /** A compact layout: the screen is not wider than tall. */
    protected boolean isCompactLayout() {
        return !isWideLayout();
    }

    /** The user moved the photo in the crop view: the hint has done its job. */
    void onCropChanged() {
        hideHint();
    }

    protected void showProgressDialog() {
        FragmentActivity a = getActivity();
        // Only one dialog at a time: repeated showProgress calls reuse the open one.
        if (a != null && progressDialog == null) {
            progressDialog = new ProgressDialog(a);
            progressDialog.setMessage(Localizer.translate("Please wait..."));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
    }

    protected void showProgressView() {
        if (progressView == null) return;
        progressView.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) progressView.findViewById(R.id.progress_bar);
        progressBar.setIndeterminate(true);
        TextView t = (TextView) progressView.findViewById(R.id.progress_text);
        t.setText(Localizer.translate("Please wait..."));
    }

    protected void cancelProgressDialog() {
        if (progressDialog == null) return;
        progressDialog.cancel();
        progressDialog = null;
    }

    protected void hideProgressView() {
        if (progressView == null) return;
        progressView.setVisibility(View.GONE);
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void applyProgressVisibility(boolean visible) {
        if (visible) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    protected boolean isProgressViewShown() {
        return progressView != null && progressView.getVisibility() == View.VISIBLE;
    }

    protected void hideHint() {
        // Zeroed first, so any queued HideToastTask no longer matches, even when no hint is
        // showing.
        hintShownTime = 0L;
        if (hintView == null) return;
        Log2.debug(logTag, "hideToast");
        // Kept in a local because hintView is nulled below, before the fade-out ends.
        final View hint = hintView;
        Animation animation = AnimationUtils.loadAnimation(hintView.getContext(), R.anim.fade_out);
        animation.setDuration(500L);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the notification's space in the host layout.
                hint.setVisibility(View.INVISIBLE);
            }
        });
        hintView.startAnimation(animation);
        hintView = null;
    }

    /**
     * Counts as missing when there is no data, the data was recycled, or it holds no photo;
     * onViewCreated uses this to decide whether to request the data.
     */
    protected boolean isPhotoDataMissing() {
        PhotoData photoData = getPhotoData();
        return photoData == null || photoData.isRecycled() || photoData.photo == null;
    }

    /**
     * Called from onDestroyView, before the progress is hidden.
     */
    protected void recycle() {
        Log2.debug(this.logTag, "recycle");
        releaseResources();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the permission controller that saveController uses.
        activityResults.onActivityResult(requestCode, resultCode, data, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires a ValdeRoActivity host. The progress view is fetched here, before onCreate, so
        // showProgress can use it from the start.
        progressView = ((ValdeRoActivity)requireActivity()).getProgressView();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        Log2.debug(this.logTag,"onCreate: state=%s", state);
        editorModel = ViewModelProviders.of(requireActivity()).get(SkyEraserViewModel.class);
        subscribeToEditor();
        // Created on the thread that runs onCreate; hint hides, setEdited and onPhotoReady are
        // posted to it.
        handler = new Handler();
        Bundle args = getArguments();
        if (args != null) {
            saveOnExit = args.getBoolean("arg_save_on_exit", false);
            finishOnExit = args.getBoolean("arg_finish_on_exit", false);
        }
        restored = state != null && state.getBoolean("extra_restored");
        this.dataLoader = new StorageMigrator();
        // The migrator's progress drives the same progress UI as the model's.
        this.dataLoader.onProgress = visible -> onProgressVisibilityChanged(visible);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.sky_eraser_forward, menu);
    }

    @Override
    public void onDestroy() {
        Log2.debug(logTag, "onDestroy");
        // Releases the permission controller and the migrator and removes the progress listener.
        // The model's other callbacks stay set, since the model is scoped to the activity and
        // outlives this fragment.
        activityResults.dispose();
        this.dataLoader.dispose();
        this.dataLoader = null;
        editorModel.progressSignal.remove(modelEvent);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log2.debug(this.logTag, "onDestroyView");
        // Releases resources first, then hides progress so that no dialog is left open after the
        // view is gone.
        recycle();
        hideProgress();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log2.debug(logTag, "onHiddenChanged: hidden=%s", hidden);
        super.onHiddenChanged(hidden);
        // A hidden step stops following the model's progress, but its other callbacks remain until
        // another step subscribes.
        if (hidden) {
            editorModel.progressSignal.remove(modelEvent);
            return;
        }
        subscribeToEditor();
        updateActionBarTitle();
    }


    @TargetApi(23)
    public void requestPermission(PermissionCallback callback, String permission, int requestCode) {
        // Below API 23 permissions are granted at install time, so the callback gets true at once;
        // it also gets true at once when the permission is already held. Otherwise the request is
        // stored and its answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 23) {
            callback.onResult(true);
            return;
        }
        if (getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
            return;
        }
        pendingPermission = new PermissionRequest(requestCode, callback, permission);
        requestPermissions(new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other permissions or request codes are ignored and leave the pending request
        // in place.
        if (pendingPermission == null) {
            return;
        }
        if (!StringUtils.contains(permissions, pendingPermission.permission)) {
            return;
        }
        // Only the first entry is read because requestPermission always asks for a single
        // permission.
        if (pendingPermission.requestCode == requestCode) {
            // An interrupted request delivers no results
            boolean granted = grantResults.length > 0 && grantResults[0] == 0;
            pendingPermission.callback.onResult(granted);
            pendingPermission = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log2.info(logTag, "onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log2.debug(logTag, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Marks the bundle so that onCreate of the recreated fragment sets restored to true.
        outState.putBoolean("extra_restored", true);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log2.info(logTag, "onStart");
        // Refreshes the title each time the step starts.
        updateActionBarTitle();
    }

    @Override
    public void onStop() {
        Log2.info(logTag, "onStop");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With data already present, the load is posted, so onPhotoDataLoaded runs only after
        // onViewCreated has returned, including any subclass code that runs after this super call.
        boolean requiresPhotoData = isPhotoDataMissing();
        Log2.info(logTag, "onViewCreated: requiresPhotoData=%b", requiresPhotoData);
        if (requiresPhotoData)
            requestPhotoData();
        else {
            this.handler.post(() -> onPhotoReady());
        }
        // Applies the system UI mode each time the view is created; later, updateWindowInsets
        // repeats this only for fullscreen steps.
        SystemUiHelper.apply(getActivity(), (ViewGroup) getActivity().getWindow().getDecorView(), useFullscreenHint(), false);
        // The view must contain R.id.toolbar, and the host must be an AppCompatActivity.
        setupToolbar();
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        activity.setSupportActionBar(toolbar);
        // Set after setSupportActionBar, which installs its own navigation click handler, so this
        // listener is the one that stays.
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(getActivity()));
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Without this the fragment's onCreateOptionsMenu, which inflates the forward menu, would
        // not be called.
        setHasOptionsMenu(true);
    }

    // Hides the hint only if no newer hint was shown since it was scheduled
    private class HideToastTask implements Runnable {
        private long shownAt;

        private HideToastTask(long shownAt) {
            this.shownAt = shownAt;
        }

        @Override
        public void run() {
            // hideHint zeroes the time, so after a manual hide any queued task does nothing.
            if (hintShownTime == shownAt) {
                if (hintView != null) {
                    hideHint();
                }
            }
        }
    }

    // One-line bridges the adapter classes call (each does what the matching lambda above does).
    public static void handleBooleanEvent(BaseEditorFragment f, Boolean visible) { f.updateProgress(visible); }
    public static void handleCloseDialogClick(DialogInterface dialog, int which) { ignoreDialogClick(dialog, which); }
    public static void handleDefaultDialogClick(DialogInterface dialog, int which) { ignoreDialogCancel(dialog, which); }
    public static void handleFlagDialogClick(BaseEditorFragment f, boolean saveWithDialog, DialogInterface dialog, int which) { f.onStoragePermissionRetry(saveWithDialog, dialog, which); }
    public static kotlin.Unit onFlagValueRequested(BaseEditorFragment f, boolean finishEditor) { return f.onSaveComplete(finishEditor); }
    /**
     * granted becomes handleSaveFlow's finishEditorSave argument, as it does in
     * requestStoragePermission.
     */
    public static void onFlagCallback(BaseEditorFragment f, boolean saveWithDialog, boolean granted) { f.handleSaveFlow(saveWithDialog, granted); }
    public static kotlin.Unit onFlagConsumed(BaseEditorFragment f, Boolean updated) { return f.onLandscapeUpdated(updated); }
    public static kotlin.Unit onFlagToggled(BaseEditorFragment f, Boolean visible) { return f.onProgressVisibilityChanged(visible); }
    public static kotlin.Unit onModelConsumed(BaseEditorFragment f, ToastMessage result) { return f.onErrorResult(result); }
    public static kotlin.Unit onValueRequested(BaseEditorFragment f) { return f.onSaveRequested(); }
    public static void handleLoadResult(BaseEditorFragment f, boolean finishEditor, StorageAccessRequester.Result result) { f.onSaveRequestResult(finishEditor, result); }
    public static void handleLandscapeSelected(BaseEditorFragment f, PhotoData photo) { f.onRequestFinished(photo); }

    /**
     * Receives a runtime permission outcome: true when the permission is granted, and always true
     * below API 23.
     */
    public interface PermissionCallback {
        void onResult(boolean isAllowed);
    }
}
