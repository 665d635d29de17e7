package viewmodel;

import android.content.ContentResolver;
import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.model2.Platform;
import i18n.Localizer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import notice.ToastMessage;
import photo.PhotoData;
import rs.lib.mp.event.Signal;
import widget.ToastLength;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeManifest;
import yo.lib.mp.model.landscape.LandscapeViewManifest;

/**
 * The editor's model, shared by its steps (activity scoped). saveLandscape writes the photo
 * landscape into its folder (the landscape id is file://folder): the photo as it came (photo.jpg),
 * the sky mask at preview size (mask.png, only when the landscape wants the sky) and the manifest
 * (manifest.json); the work runs on the background thread while progressSignal tells true, then
 * the info joins the landscape collection and onLandscapeSaved tells it, and onLandscapeUpdated
 * tells whether the photo came from the camera (the data is then unedited). A failure goes to
 * onError. requestSave hands the save to the step that listens to onSaveRequest (its storage and
 * permission checks lead back to saveLandscape). A save cancelled by
 * cancelPendingAction tells nothing.
 */
public class SkyEraserViewModel extends ViewModel {
    public final Signal<Boolean> progressSignal = new Signal<>();
    public final Signal<LandscapeInfo> onLandscapeSaved = new Signal<>();
    public Function1<ToastMessage, Unit> onError;
    public Function1<Boolean, Unit> onLandscapeUpdated;
    public Function0<Unit> onSaveRequest;
    public PhotoData photoData;
    public ContentResolver contentResolver;
    private Object pendingSave;

    public boolean hasPendingAction() {
        return pendingSave != null;
    }

    public void cancelPendingAction() {
        if (pendingSave == null) return;
        pendingSave = null;
        progressSignal.dispatch(false);
    }

    /** A save the editor asks for: it goes to the step that listens (onSaveRequest), else it runs. */
    public void requestSave() {
        if (onSaveRequest != null) {
            onSaveRequest.invoke();
        } else {
            saveLandscape();
        }
    }

    public void saveLandscape() {
        if (pendingSave != null || photoData == null) return;
        final Object token = new Object();
        pendingSave = token;
        final PhotoData data = photoData;
        final LandscapeInfo info = data.landscapeInfo;
        final LandscapeManifest manifest = info.getManifest().copy();
        final Bitmap mask = manifest.getDefaultView().getWantSky() ? data.mask : null;
        progressSignal.dispatch(true);
        Platform.getBackgroundThreadController().post(() -> {
            String error = null;
            try {
                write(data, manifest, mask);
            } catch (IOException | JSONException | RuntimeException e) {
                error = String.valueOf(e.getMessage());
            }
            final String failure = error;
            Platform.getMainThreadController().post(() -> {
                if (pendingSave != token) return Unit.INSTANCE;
                pendingSave = null;
                progressSignal.dispatch(false);
                if (failure != null) {
                    if (onError != null) {
                        onError.invoke(new ToastMessage(Localizer.translate("Error") + ": " + failure, ToastLength.LONG));
                    }
                    return Unit.INSTANCE;
                }
                info.apply();
                data.setSaved();
                onLandscapeSaved.dispatch(info);
                if (onLandscapeUpdated != null) onLandscapeUpdated.invoke(data.isCameraPhoto);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /** The landscape folder of a local landscape id (file://path). */
    public static File folderOf(LandscapeInfo info) {
        return new File(info.getId().substring("file://".length()));
    }

    private void write(PhotoData data, LandscapeManifest manifest, Bitmap mask) throws IOException, JSONException {
        File dir = folderOf(data.landscapeInfo);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
        File photoFile = new File(dir, "photo.jpg");
        if (data.uri != null && !photoFile.exists()) {
            try (InputStream in = contentResolver.openInputStream(data.uri); OutputStream out = new FileOutputStream(photoFile)) {
                if (in == null) throw new IOException("no photo at " + data.uri);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            } catch (IOException | RuntimeException e) {
                photoFile.delete();
                throw e;
            }
        }
        File maskFile = new File(dir, "mask.png");
        if (mask != null) {
            try (OutputStream out = new FileOutputStream(maskFile)) {
                mask.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else {
            maskFile.delete();
        }
        try (OutputStream out = new FileOutputStream(new File(dir, "manifest.json"))) {
            out.write(toJson(manifest).toString(2).getBytes("UTF-8"));
        }
    }

    private static JSONObject toJson(LandscapeManifest manifest) throws JSONException {
        LandscapeViewManifest view = manifest.getDefaultView();
        JSONObject v = new JSONObject();
        v.put("wantSky", view.getWantSky());
        v.put("wasSkyAutoMasked", view.getWasSkyAutoMasked());
        v.put("rotation", view.getRotation());
        if (view.isHorizonLevelSet()) v.put("horizonLevel", view.getHorizonLevel());
        if (!Float.isNaN(view.getMaskBlurRadius())) {
            v.put("maskBlurRadius", view.getMaskBlurRadius());
            v.put("maskBlurScale", view.getMaskBlurScale());
        }
        v.putOpt("description", view.getDescription());
        v.putOpt("photoSource", view.getPhotoSource());
        v.putOpt("photoAuthor", view.getPhotoAuthor());
        v.putOpt("photoUrl", view.getPhotoUrl());
        JSONObject orientations = new JSONObject();
        for (int orientation = 1; orientation <= 2; orientation++) {
            LandscapeManifest.OrientationInfo o = manifest.getOrientationInfo(orientation);
            if (o == null || o.getPivot() == null) continue;
            JSONObject j = new JSONObject();
            j.put("pivotX", o.getPivot().x);
            j.put("pivotY", o.getPivot().y);
            if (o.getUndisclosedSize() != null) {
                j.put("width", o.getUndisclosedSize().width);
                j.put("height", o.getUndisclosedSize().height);
            }
            orientations.put(String.valueOf(orientation), j);
        }
        JSONObject m = new JSONObject();
        m.putOpt("name", manifest.getName());
        m.put("publishingAllowed", manifest.isPublishingAllowed());
        m.put("defaultView", v);
        m.put("orientations", orientations);
        return m;
    }
}
