package yo.lib.mp.gl.landscape.core;

import landscape.LandscapeContext;
import loader.LandscapeLoader;
import rs.lib.mp.RsError;
import rs.lib.mp.task.Task;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;

/**
 * Makes the landscape for a landscape id: looks the id up in LandscapeInfoCollection (a native
 * landscape ships with the app, so its info is made when missing; any other unknown id ends the
 * task with an error), creates the landscape class registered for the id in
 * LandscapeLoader (a plain Landscape when none is) and gives it the context and info. The content
 * is not loaded here (see LandscapeContentTask). isInteractive false marks a load the user did
 * not ask for.
 */
public class LandscapeLoadTask extends Task {
    public final LandscapeContext context;
    public final String landscapeId;
    private boolean interactive = true;
    private Landscape landscape;

    public LandscapeLoadTask(LandscapeContext context, String landscapeId) {
        this.context = context;
        this.landscapeId = landscapeId;
        name = "landscapeLoad " + landscapeId;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * The landscape made; null until the task has finished successfully.
     */
    public Landscape getLandscape() {
        return landscape;
    }

    @Override
    protected void doStart() {
        LandscapeInfo info = LandscapeInfoCollection.get(landscapeId);
        if (info == null && LandscapeInfo.isNative(landscapeId)) {
            info = new LandscapeInfo(landscapeId);
            info.apply();
        }
        if (info == null) {
            errorFinish(new RsError("error", "Landscape not found", landscapeId));
            return;
        }
        Landscape created = LandscapeLoader.createLandscape(landscapeId);
        created.init(context, landscapeId, info);
        landscape = created;
        done();
    }
}
