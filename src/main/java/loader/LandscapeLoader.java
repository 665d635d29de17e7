package loader;

import java.util.HashMap;
import java.util.Map;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import yo.lib.mp.gl.landscape.core.Landscape;
import yo.lib.mp.gl.landscape.core.LandscapeHost;
import yo.lib.mp.gl.landscape.core.LandscapeLoadTask;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;

/**
 * Loads landscapes for a LandscapeHost. Scene classes are registered for their landscape ids
 * (registerLandscape, which also puts the landscape's info into the model); an id with no scene class gets a plain Landscape. load(task, show) runs the
 * load task; with show true the landscape then goes onto the host, which starts its content load,
 * and a newer show load cancels one still pending, so the last request wins.
 */
public class LandscapeLoader {
    /** Makes the scene for a landscape id. */
    public interface Factory {
        Landscape create();
    }

    private static final Map<String, Factory> factories = new HashMap<>();

    private final LandscapeHost host;
    private LandscapeLoadTask pendingTask;

    public LandscapeLoader(LandscapeHost host) {
        this.host = host;
    }

    public static void registerLandscape(String landscapeId, Factory factory) {
        factories.put(landscapeId, factory);
        // A registered scene is a landscape of the model: the organizer lists it.
        if (LandscapeInfoCollection.get(landscapeId) == null) {
            new LandscapeInfo(landscapeId).apply();
        }
    }

    public static Landscape createLandscape(String landscapeId) {
        Factory factory = factories.get(landscapeId);
        return factory == null ? new Landscape() : factory.create();
    }

    /**
     * Starts the task; when show is true and it succeeds, its landscape replaces the host's.
     */
    public void load(LandscapeLoadTask task, boolean show) {
        if (show) {
            if (pendingTask != null) {
                pendingTask.cancel();
            }
            pendingTask = task;
            task.onFinishSignal.add(new EventListener<Event>() {
                @Override
                public void onEvent(Event event) {
                    if (pendingTask == task) {
                        pendingTask = null;
                    }
                    if (task.isSuccess()) {
                        host.setLandscape(task.getLandscape());
                    }
                }
            });
        }
        task.start();
    }

    /**
     * Loads the landscape with this id onto the host, unless the host already shows it.
     */
    public void loadLandscape(String landscapeId) {
        if (landscapeId.equals(host.getLandscape().getId())) {
            return;
        }
        load(new LandscapeLoadTask(host.getContext(), landscapeId), true);
    }

    /**
     * Loads the landscape the location shows (its own, else the default one), e.g. for "#home".
     */
    public void loadForLocation(String locationId) {
        loadLandscape(YoModel.INSTANCE.getLandscapeManager().resolveLandscapeIdForLocationId(locationId));
    }
}
