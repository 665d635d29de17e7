/*
 * Checks LandscapePanel against a landscape whose preload fails while a static flag says the
 * server is down. The panel shows the landscape's name and the error, together with a Retry
 * button, and either Retry or a regained connection loads the landscape again. setUp builds a
 * renderer, a stage and a LandscapeHost, registers the scene under an id and starts its load. It
 * then adds the panel and takes the message and Retry buttons from the panel's content.
 */
package app.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.runtime.AppRuntime;
import landscape.LandscapeContext;
import loader.LandscapeLoader;
import network.ConnectivityMonitor;
import rs.lib.mp.RsError;
import rs.lib.mp.event.Event;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.task.Task;
import rs.lib.mp.time.Moment;
import yo.lib.mp.gl.landscape.core.Landscape;
import yo.lib.mp.gl.landscape.core.LandscapeHost;
import yo.lib.mp.model.landscape.LandscapeInfo;

/** The landscape loading panel shows the error with Retry; Retry and a regained connection load again. */
@RunWith(RobolectricTestRunner.class)
public class LandscapePanelTest {
    /**
     * A landscape whose preload task ends at once: it finishes with done when serverUp is true,
     * and otherwise with an error reading "No connection".
     */
    static class RemoteScene extends Landscape {
        /**
         * The flag is static, so the test can change the outcome between loads; setUp sets it to
         * false.
         */
        static boolean serverUp;

        @Override
        protected Task doCreatePreloadTask() {
            return new Task() {
                @Override
                protected void doStart() {
                    if (serverUp) {
                        done();
                    } else {
                        errorFinish(new RsError("error", "No connection"));
                    }
                }
            };
        }
    }

    private LandscapeHost host;
    private LandscapePanel panel;
    private Button message;
    private Button retry;

    @Before
    public void setUp() {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        Renderer renderer = new Renderer();
        Stage stage = new Stage(renderer);
        host = new LandscapeHost(new LandscapeContext(renderer, new Moment(), null));
        stage.addChild(host);
        // The id is registered before the load, so the loader can build a RemoteScene for
        // "remote-panel".
        LandscapeLoader.registerLandscape("remote-panel", RemoteScene::new);
        RemoteScene.serverUp = false;
        LandscapeInfo info = new LandscapeInfo("remote-panel");
        // "Village" is the name the panel quotes in its message.
        info.getManifest().setName("Village");
        info.apply();
        new LandscapeLoader(host).loadLandscape("remote-panel");
        panel = new LandscapePanel(host);
        stage.addChild(panel);
        // Children 0 and 2 of the panel content are taken as the message and Retry buttons, so
        // these lines depend on the panel's child order.
        message = (Button) panel.getContent().getChildAt(0);
        retry = (Button) panel.getContent().getChildAt(2);
    }

    @Test
    public void errorShowsRetryAndRetryLoads() {
        assertTrue(panel.isVisible());
        // The message is the quoted landscape name, a newline, then the error text.
        assertEquals("Landscape \"Village\"\nNo connection", message.getLabel().getText());
        assertTrue(retry.isVisible());

        RemoteScene.serverUp = true;
        // Retry loads again; with serverUp true the preload succeeds, which hides Retry and the
        // panel.
        retry.onAction.dispatch(new Event("action"));

        assertFalse(retry.isVisible());
        assertFalse(panel.isVisible());
        assertTrue(host.getLandscape().getContentTask().isSuccess());
    }

    @Test
    public void regainedConnectionLoadsAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The error seen while offline makes the panel wait for the connection.
        host.getLandscape().setLoading(true, true);
        assertTrue(retry.isVisible());

        RemoteScene.serverUp = true;
        shadowOf(cm).setActiveNetworkInfo(network);
        // The network is restored and CONNECTIVITY_ACTION is broadcast; idling the looper then
        // lets the waiting panel load again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        assertTrue(host.getLandscape().getContentTask().isSuccess());
        assertFalse(panel.isVisible());
    }

    @Test
    public void removedPanelIgnoresARegainedConnection() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        host.getLandscape().setLoading(true, true);
        // The panel is removed while it waits, so the change dispatched below must not start a
        // load.
        panel.getStage().removeChild(panel);

        RemoteScene.serverUp = true;
        shadowOf(cm).setActiveNetworkInfo(network);
        // The change goes straight through ConnectivityMonitor here rather than through a
        // broadcast.
        ConnectivityMonitor.getOnChange().dispatch(new Event("change"));
        ShadowLooper.idleMainLooper();

        assertFalse(host.getLandscape().getContentTask().isSuccess());
    }
}
