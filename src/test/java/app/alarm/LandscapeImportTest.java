package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import core.HouseLine;
import yo.activity.MainActivity;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.location.LocationInfo;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** A landscape file opened with the app is imported into the landscape folder and selected for the location. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeImportTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    /** The model and its database outlive the test: the home gets the built-in home's landscape back. */
    @After
    public void forgetImport() {
        LocationInfo info = selected();
        // Only a local landscape id is reset; a built-in one is left as it is.
        if (info != null && LandscapeInfo.isLocal(info.getLandscapeId())) {
            info.setLandscapeId("com.yowindow.village");
            info.apply();
        }
    }

    private static Uri landscapeFile(String... names) throws Exception {
        File file = File.createTempFile("landscape", ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                // Every entry sits in one folder, "my landscape/", and holds short text rather
                // than a real image or manifest.
                zip.putNextEntry(new ZipEntry("my landscape/" + name));
                zip.write(("content of " + name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return Uri.fromFile(file);
    }

    private static MainActivity open(Uri file) throws Exception {
        // The file URI is the intent's data, as when another app opens the file with this one.
        Intent intent = new Intent(Intent.ACTION_VIEW, file).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Waits.untilStarted(activity);
        return activity;
    }

    private static LocationInfo selected() {
        // The current location's info, whose landscape id is what an import changes.
        return YoModel.INSTANCE.getLocationManager().current().getInfo();
    }

    @Test
    public void landscapeFileIsUnpackedAndSelected() throws Exception {
        MainActivity activity = open(landscapeFile("manifest.json", "photo.jpg"));
        Waits.until(() -> selected().getLandscapeId() != null && selected().getLandscapeId().startsWith("file://"), 20);

        File folder = new File(selected().getLandscapeId().substring("file://".length()));
        assertEquals(HouseLine.landscapesDir(), folder.getParentFile());
        assertTrue(new File(folder, "manifest.json").isFile());
        assertTrue(new File(folder, "photo.jpg").isFile());
        HomeScreen home = (HomeScreen) activity.getCurrentFragment();
        // The selection is complete once the engine shows the landscape with the same id.
        Waits.until(() -> selected().getLandscapeId().equals(home.getEngine().getLandscapeHost().getLandscape().getId()), 10);
    }

    @Test
    public void fileWithoutManifestIsNotImported() throws Exception {
        HomeScreen home = (HomeScreen) open(landscapeFile("photo.jpg")).getCurrentFragment();
        // Waits for the task to finish, then idles the looper so its result is handled on the main
        // thread before the asserts.
        Waits.until(() -> home.getImportTask() != null && home.getImportTask().isFinished(), 20);
        ShadowLooper.idleMainLooper();

        assertTrue(home.getImportTask().getError() != null);
        assertTrue(LandscapeInfo.isNative(selected().getLandscapeId()));
        // No folder with the "import_" prefix may remain in the landscapes directory after the
        // failure.
        String[] left = HouseLine.landscapesDir().list((dir, name) -> name.startsWith("import_"));
        assertEquals(0, left.length);
    }

    /** A zip from a tool that writes names in another charset than UTF-8 ("é" as one byte). */
    @Test
    public void fileWithNamesInAnotherCharsetFailsAndLeavesNoFolder() throws Exception {
        File zip = new File(landscapeFile("manifest.json", "caf\u00e9.jpg").getPath());
        byte[] bytes = java.nio.file.Files.readAllBytes(zip.toPath());
        // 0xc3 0xa9 is "é" in UTF-8. The loop replaces the first byte with 0xe9, its one-byte
        // Latin-1 code, everywhere in the file, including the name in both the local and central
        // zip headers.
        for (int i = 0; i + 1 < bytes.length; i++) if (bytes[i] == (byte) 0xc3 && bytes[i + 1] == (byte) 0xa9) bytes[i] = (byte) 0xe9;
        java.nio.file.Files.write(zip.toPath(), bytes);
        HomeScreen home = (HomeScreen) open(Uri.fromFile(zip)).getCurrentFragment();
        Waits.until(() -> home.getImportTask() != null && home.getImportTask().isFinished(), 20);
        ShadowLooper.idleMainLooper();

        assertTrue(home.getImportTask().getError() != null);
        assertEquals(0, HouseLine.landscapesDir().list((dir, name) -> name.startsWith("import_")).length);
    }
}
