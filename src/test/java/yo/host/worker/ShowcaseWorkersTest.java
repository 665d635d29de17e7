/*
 * Both tests share YoModel's showcase groups and GeneralSettings, so setUp empties the groups and
 * resets the pending flag and the check time before each run. A group marked new but not yet
 * notified makes the worker chain set the notification pending. A group that is already notified
 * leaves the flag unset.
 */
package yo.host.worker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.worker.TestWorkManager;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.landscape.showcase.GroupModel;
import yo.lib.mp.model.options.GeneralSettings;

/** The showcase version check and the new-landscapes check it starts, as WorkManager runs them. */
@RunWith(RobolectricTestRunner.class)
public class ShowcaseWorkersTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestWorkManager.init(context);
        // The showcase model is shared state, and groups left over from another test would change
        // what counts as new.
        YoModel.INSTANCE.getShowcaseRepo().getShowcaseModel().getGroups().clear();
        GeneralSettings.setNewLandscapesNotificationPending(false);
        // Zero lets the second test tell that the check has run, because it waits until this value
        // changes.
        GeneralSettings.setNewLandscapesCheckGmt(0);
    }

    @Test
    public void newGroupAfterShowcaseLoadMakesNotificationPending() throws Exception {
        addNewGroup(false);
        long start = System.currentTimeMillis();

        // A zero delay lets the version check run at once; the test then waits only on the pending
        // flag.
        CheckShowcaseVersionWorker.enqueueDelayed(0, context);
        TestWorkManager.await(GeneralSettings::isNewLandscapesNotificationPending);

        // The next new-landscapes check moved a day ahead.
        assertTrue(GeneralSettings.getNewLandscapesCheckGmt() > start);
    }

    @Test
    public void notifiedGroupIsNotNewAgain() throws Exception {
        addNewGroup(true);

        CheckNewLandscapesWorker.enqueue(context);
        TestWorkManager.await(() -> GeneralSettings.getNewLandscapesCheckGmt() != 0);

        assertFalse(GeneralSettings.isNewLandscapesNotificationPending());
    }

    /**
     * Adds one group flagged new; notified decides whether it has already been announced.
     */
    private static void addNewGroup(boolean notified) {
        GroupModel group = new GroupModel();
        group.getLocalModel().isNew = true;
        group.getLocalModel().isNotified = notified;
        YoModel.INSTANCE.getShowcaseRepo().getShowcaseModel().getGroups().add(group);
    }
}
