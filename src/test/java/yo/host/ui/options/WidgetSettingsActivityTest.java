/*
 * Robolectric test of the in-app widget settings screen, run with the weather server rule. A first
 * screen with no placed widgets must disable the options row and hide the pin button. A widget is
 * then placed through PlacedWidgets with pin requests supported. A second screen must enable the
 * row, show a dialog from the pin button, and write the widget list to the options database when
 * stopped.
 */
package yo.host.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import yo.app.R;
import yo.lib.mp.model.database.MpOptionsDatabaseAccess;
import yo.start.WeatherServerRule;
import yo.widget.MiniWidgetProvider;
import yo.widget.PlacedWidgets;

/** The in-app widget settings: the options row by the placed widgets, the pin button, the save on stop. */
@RunWith(RobolectricTestRunner.class)
public class WidgetSettingsActivityTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    @Test
    public void optionsFollowThePlacedWidgetsPinOpensThePickerAndStopSavesTheWidgets() throws Exception {
        PlacedWidgets widgets = new PlacedWidgets();
        ActivityController<WidgetSettingsActivity> bare = OptionsScreensTest.open(WidgetSettingsActivity.class);
        assertFalse(bare.get().findViewById(R.id.options_row).isEnabled());
        assertEquals(View.GONE, bare.get().findViewById(R.id.pin_button).getVisibility());
        // The first screen is fully torn down before a widget is placed, so the second screen
        // reads the new state from its start.
        bare.pause().stop().destroy();

        // Pin support is switched on so the pin button is shown and can be tapped.
        widgets.launcher.setRequestPinAppWidgetSupported(true);
        // The widget's id is kept so the saved JSON can be searched for it.
        int id = widgets.place(MiniWidgetProvider.class, 110, 40).getModel().getWidget().id;
        ActivityController<WidgetSettingsActivity> controller = OptionsScreensTest.open(WidgetSettingsActivity.class);
        WidgetSettingsActivity activity = controller.get();
        assertTrue(activity.findViewById(R.id.options_row).isEnabled());
        activity.findViewById(R.id.pin_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The widget list is written when the screen stops, so the stored JSON is read only after
        // stop. The JSON is also the assertion message when the check fails.
        controller.pause().stop();
        String stored = MpOptionsDatabaseAccess.getDb().options().get("widgets").executeAsOneOrNull().getJson();
        assertTrue(stored, stored.contains("\"id\":" + id));
        controller.destroy();
        // The stored widgets would otherwise reach the next test's start.
        MpOptionsDatabaseAccess.getDb().options().updateField("widgets", "[]");
    }
}
