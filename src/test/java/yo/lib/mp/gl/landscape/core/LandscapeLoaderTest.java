/*
 * Loads landscapes into a host built on a fresh renderer and moment: first the default landscape
 * for the home location, then a registered test scene whose preload fails until a static flag
 * allows it. The tests follow the host: which landscape it holds, the change event it fires, what
 * happened to the old landscape, and whether the new view's display object is its only child.
 */
package yo.lib.mp.gl.landscape.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import landscape.LandscapeContext;
import loader.LandscapeLoader;
import rs.lib.mp.RsError;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.task.Task;
import rs.lib.mp.time.Moment;
import yo.lib.mp.model.landscape.LandscapeInfo;

@RunWith(RobolectricTestRunner.class)
public class LandscapeLoaderTest {
    /** A scene whose content needs a download that fails until the server is back. */
    static class RemoteScene extends Landscape {
        /**
         * Static because the loader builds the scene itself through the registered factory; the
         * test flips the flag before loading and again before the retry.
         */
        static boolean serverUp;
        final List<String> built = new ArrayList<>();

        @Override
        protected Task doCreatePreloadTask() {
            return new Task() {
                @Override
                protected void doStart() {
                    // With the server down, the preload task ends in an error instead of
                    // finishing, which leaves the content task waiting.
                    if (serverUp) {
                        done();
                    } else {
                        errorFinish(new RsError("error", "No connection"));
                    }
                }
            };
        }

        @Override
        protected void doInit() {
            super.doInit();
            // The part records its own name and its parent's name when attached, so the test sees
            // whether the view was built and where.
            getView().parts.add(new LandscapePart("sky") {
                @Override
                protected void doAttach() {
                    built.add(name + " on " + parent.name);
                }
            });
        }
    }

    private final LandscapeHost host =
            new LandscapeHost(new LandscapeContext(new Renderer(), new Moment(), null));
    private final LandscapeLoader loader = new LandscapeLoader(host);

    @Test
    public void homeGetsTheDefaultLandscape() {
        Landscape blank = host.getLandscape();
        List<LandscapeChangeEvent> changes = new ArrayList<>();
        host.onLandscapeChange.add(e -> changes.add((LandscapeChangeEvent) e));

        // Home gets a native landscape whose info is the one in the shared collection; the blank
        // landscape it replaces is reported once as the old landscape and is disposed.
        loader.loadForLocation("#home");

        Landscape landscape = host.getLandscape();
        assertTrue(LandscapeInfo.isNative(landscape.getId()));
        assertSame(landscape.getInfo(), yo.lib.mp.model.landscape.LandscapeInfoCollection.get(landscape.getId()));
        assertEquals(1, changes.size());
        assertSame(blank, changes.get(0).oldLandscape);
        assertTrue(blank.isDisposed());
        assertSame(landscape.getView().dob, host.getChildAt(0));
        // Only the new view's display object remains in the host.
        assertEquals(1, host.getChildren().size());
    }

    @Test
    public void failedContentStaysLoadingUntilRetried() {
        LandscapeLoader.registerLandscape("remote-test", RemoteScene::new);
        RemoteScene.serverUp = false;
        // apply makes the info for this id known before loading, alongside the factory registered
        // above.
        new LandscapeInfo("remote-test").apply();
        loader.loadLandscape("remote-test");

        RemoteScene scene = (RemoteScene) host.getLandscape();
        LandscapeContentTask task = scene.getContentTask();
        // After the failed preload, the content task keeps running with its error event set, no
        // units done and no view in the host.
        assertTrue(task.isRunning());
        assertTrue(scene.isLoadStarted());
        assertNotNull(task.getErrorEvent());
        assertEquals(0, task.getUnits());
        assertNull(host.getLandscapeView());

        RemoteScene.serverUp = true;
        // Retrying with the server up completes the task: two units done, the error cleared, the
        // sky part attached under root, and the view added to the host.
        scene.setLoading(true, true);

        assertTrue(task.isSuccess());
        assertNull(task.getError());
        assertEquals(2, task.getUnits());
        assertEquals(List.of("sky on root"), scene.built);
        assertSame(scene.getView().dob, host.getChildAt(0));
        assertFalse(scene.isLoadStarted());
    }
}
