/*
 * Tests MigrationGuide. A landscape folder in the shared external folder makes shouldShowMigration
 * true, but only once read-storage permission is granted; the app then starts the guide on launch.
 * Pressing the wizard's Move button moves the folder into HouseLine.landscapesDir(). It also
 * closes the guide and turns off the option that would show it again.
 */
package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.storage.StoragePaths;
import core.HouseLine;
import yo.activity.MainActivity;
import yo.lib.mp.model.options.GeneralOptions;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The migration of the landscapes the user made out of the legacy shared folder. */
@RunWith(RobolectricTestRunner.class)
public class MigrationGuideTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    @Test
    public void landscapesInTheSharedFolderBringTheWizardAndMoveMovesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates a folder in the storage path at index 1, which the next check pins to the
        // landscapes folder under external storage. mkdirs has to return true, so the folder is
        // new.
        File made = new File(new StoragePaths(app).getPath(1), "my-landscape");
        assertTrue(made.mkdirs());
        assertEquals("older versions' folder", new File(Environment.getExternalStorageDirectory(), "YoWindow/landscapes"), made.getParentFile());
        // Without the read permission the check stays false, even with the folder present.
        assertFalse("no storage permission", MigrationGuide.shouldShowMigration(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(MigrationGuide.shouldShowMigration(app));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        MainController controller = ((app.alarm.HomeScreen) activity.getCurrentFragment()).getAppActivity().getMainController();
        // The guide starts by itself on launch; 10 is the limit on the wait.
        Waits.until(() -> controller.getCurrentGuide() instanceof MigrationGuide, 10);
        MigrationGuide guide = (MigrationGuide) controller.getCurrentGuide();
        // Draining the looper shows the wizard dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog wizard = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Move", wizard.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        wizard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(guide.closed);
        // After Move, nothing is left at the old path and a directory of the same name exists in
        // the app's landscapes dir.
        assertFalse(made.exists());
        assertTrue(new File(HouseLine.landscapesDir(), "my-landscape").isDirectory());
        assertFalse(GeneralOptions.INSTANCE.getAuthoredLandscapesAndroidQMigrationGuide().getToShow());
        // The permission is still granted, yet the check is now false.
        assertFalse(MigrationGuide.shouldShowMigration(app));
    }
}
