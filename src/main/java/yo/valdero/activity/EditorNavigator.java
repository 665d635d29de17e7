package yo.valdero.activity;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import editor.EditorTool;
import mask.MaskRequest;
import photo.PhotoData;
import skymask.SkyMaskError;
import skymask.SkyMaskLog;
import skymask.SkyMaskTask;
import yo.lib.mp.model.landscape.LandscapeManifest;
import yo.lib.mp.model.landscape.LandscapeViewManifest;

/**
 * The photo editor's step navigation and sky task. A new landscape goes through the steps in
 * ORDER (a camera photo starts with ROTATE, any other photo with ERASER_CHOICE); SKY_EDITOR is
 * passed over unless the landscape wants a sky not auto-masked (the eraser choice's manual way),
 * HORIZON_LEVEL and OUTLINE when the landscape wants no sky. openStep(tool) opens the step after tool (the step tool names itself); after the
 * last one the landscape is saved and the editor returns it. An existing landscape is edited by
 * one tool: finishing it saves, cancelling it closes. cancelStep goes back to the step shown
 * before, or closes the editor from the first one.
 * The sky task runs one at a time: applyPhotoMask puts the mask it found on the photo (the
 * landscape then wants the sky, auto-masked, with no mask blur) and moves on; lastError is the
 * error of the last task that failed (null after a success).
 */
public class EditorNavigator {
    static final EditorTool[] ORDER = {EditorTool.ROTATE, EditorTool.ERASER_CHOICE, EditorTool.SKY_EDITOR,
            EditorTool.HORIZON_LEVEL, EditorTool.OUTLINE, EditorTool.CROP, EditorTool.PROPERTIES};

    private final ValdeRoActivity host;
    private final List<EditorTool> history = new ArrayList<>();
    private SkyMaskTask task;
    private SkyMaskTask lastTask;
    private SkyMaskError lastError;

    EditorNavigator(ValdeRoActivity host) {
        this.host = host;
    }

    public EditorTool getCurrentTool() {
        return history.isEmpty() ? null : history.get(history.size() - 1);
    }

    /** The first step of a new landscape. */
    void start(EditorTool first) {
        EditorTool tool = first;
        if (tool == null) tool = next(host.getPhotoData().isCameraPhoto ? null : EditorTool.ROTATE);
        show(tool);
    }

    private void show(EditorTool tool) {
        if (tool == null) {
            closeAndSave();
            return;
        }
        history.add(tool);
        host.showStep(tool);
    }

    /** The step after tool that is shown for this photo, or null after the last. */
    EditorTool next(EditorTool tool) {
        int i = -1;
        for (int k = 0; k < ORDER.length; k++) if (ORDER[k] == tool) i = k;
        LandscapeViewManifest view = host.getPhotoData().landscapeInfo.getManifest().getDefaultView();
        for (int k = i + 1; k < ORDER.length; k++) {
            EditorTool candidate = ORDER[k];
            if (candidate == EditorTool.SKY_EDITOR && (!view.getWantSky() || view.getWasSkyAutoMasked())) continue;
            if ((candidate == EditorTool.HORIZON_LEVEL || candidate == EditorTool.OUTLINE) && !view.getWantSky()) continue;
            return candidate;
        }
        return null;
    }

    public void openStep(EditorTool tool) {
        if (host.isFinishing()) return;
        if (!host.getPhotoData().hasNextStep()) {
            closeAndSave();
            return;
        }
        show(next(tool));
    }

    public void finishStep() {
        openStep(getCurrentTool());
    }

    public void cancelStep() {
        if (!host.getPhotoData().hasNextStep() || history.size() < 2) {
            close();
            return;
        }
        history.remove(history.size() - 1);
        host.showStep(history.get(history.size() - 1));
    }

    /** Leaves the editor with nothing saved. */
    public void close() {
        stopTask();
        host.finishWith(null);
    }

    /** Saves the landscape; the editor returns it once saved. */
    public void closeAndSave() {
        host.save();
    }

    /** The step tool has gone; it is forgotten. */
    public void leaveTool(EditorTool tool) {
        SkyMaskLog.log("leaveTool " + tool);
    }

    /** The shown step begins. */
    public void enter() {
        SkyMaskLog.log("enter " + getCurrentTool());
    }

    public PhotoData getCurrentPhoto() {
        return host.getPhotoData();
    }

    /** The photo's manifest changed; the editor goes on from the current step. */
    public void updatePhoto() {
        finishStep();
    }

    public SkyMaskTask startSkyTask() {
        return run(new SkyMaskTask(getCurrentPhoto().photo));
    }

    public SkyMaskTask startMaskTask(MaskRequest request) {
        return run(new SkyMaskTask(request, getCurrentPhoto().photo));
    }

    private SkyMaskTask run(SkyMaskTask t) {
        stopTask();
        task = t;
        t.onFinishSignal.add(e -> {
            if (task == t) task = null;
            if (t.isCancelled()) return;
            lastTask = t;
            lastError = t.getError();
        });
        SkyMaskLog.log("start " + t.name);
        t.start();
        return t;
    }

    public boolean isTaskRunning() {
        return task != null && !task.isFinished();
    }

    public void stopTask() {
        SkyMaskTask t = task;
        task = null;
        if (t != null) t.cancel();
    }

    public SkyMaskError lastError() {
        return lastError;
    }

    /** A mask the server has for the photo, kept until saveMask fetches it. */
    public void setDownloadedMask(MaskRequest request) {
        getCurrentPhoto().maskResult = request;
    }

    /** Fetches the kept mask and puts it on the photo, staying on the current step. */
    public void saveMask() {
        PhotoData photo = getCurrentPhoto();
        if (!(photo.maskResult instanceof MaskRequest)) return;
        SkyMaskTask t = startMaskTask((MaskRequest) photo.maskResult);
        photo.maskResult = null;
        t.onFinishSignal.add(e -> {
            if (t.result() != null) putMask(t.result());
        });
    }

    public void applyPhotoMask() {
        if (lastTask != null && lastTask.result() != null) putMask(lastTask.result());
        finishStep();
    }

    private void putMask(Bitmap mask) {
        PhotoData photo = getCurrentPhoto();
        LandscapeManifest manifest = photo.landscapeInfo.getManifest().copy();
        LandscapeViewManifest view = manifest.getDefaultView();
        photo.mask = mask;
        view.setWantSky(true);
        view.setWasSkyAutoMasked(true);
        view.resetMaskBlur();
        photo.commit();
        photo.landscapeInfo.setManifest(manifest);
    }
}
