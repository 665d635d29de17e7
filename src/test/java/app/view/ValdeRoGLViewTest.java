/*
 * Builds a ValdeRoGLView on the Robolectric application and, after idling the main looper, checks
 * that it is marked created, has dispatched a "created" event and holds an AndroidYoStage.
 */
package app.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import rs.lib.mp.event.Event;
import yo.lib.gl.stage.AndroidYoStage;

@RunWith(RobolectricTestRunner.class)
public class ValdeRoGLViewTest {
    /** Once its renderer has made the stage (an AndroidYoStage) the view is created and says so. */
    @Test
    public void tellsOfItsStage() {
        ValdeRoGLView view = new ValdeRoGLView(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        // The listener goes on before the idle; added afterwards, it would miss the "created"
        // event.
        view.eventDispatcher.add(e -> events.add(e.type));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(view.created);
        assertTrue(events.contains("created"));
        assertTrue(view.stageHolder.getStage() instanceof AndroidYoStage);
    }
}
