/*
 * Tests the weather provider settings screens for one fixed location; open builds the given
 * subclass for that location and waits until isReady. One test checks a provider row and saves,
 * then checks the location manager's stored id, the OK result and finishing. The other changes the
 * choice, presses back and answers the dialog's negative button, then checks that the activity
 * closes with nothing stored. The location manager lives in YoModel.INSTANCE, so the @After method
 * sets both kinds back to null and applies, and a choice saved by one test does not remain for the
 * next one.
 */
package yo.weather.ui.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.weather.WeatherManager;
import yo.start.Waits;

@RunWith(RobolectricTestRunner.class)
public class WeatherProviderSettingsActivityTest {
    /**
     * The location id passed as the intent extra and used in every provider lookup.
     */
    private static final String HOME = "gn:2640729";

    @After
    public void restoreDefaultProviders() {
        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        manager.selectProvider(HOME, "current", null);
        manager.selectProvider(HOME, "forecast", null);
        manager.apply();
    }

    private <A extends WeatherProviderSettingsActivity> A open(Class<A> type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("extra_location_id", HOME);
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        // Polls, for a bounded time, until the activity reports ready, so the provider rows exist
        // before a test touches them.
        Waits.until(activity::isReady, 30);
        return activity;
    }

    @Test
    public void checkedProviderIsSavedForTheLocation() throws Exception {
        CurrentWeatherSettingsActivity activity = open(CurrentWeatherSettingsActivity.class);
        ViewGroup rows = activity.findViewById(R.id.providers);
        // Save stays disabled until the choice changes.
        assertFalse(activity.findViewById(R.id.save).isEnabled());

        // The row index is taken from the position of "yrno" in WeatherManager.getProviderIds(),
        // so the rows are assumed to follow that order.
        rows.getChildAt(WeatherManager.getProviderIds().indexOf("yrno")).performClick();
        activity.findViewById(R.id.save).performClick();
        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        assertEquals("yrno", manager.findSelectedProviderId(HOME, "current"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWithUnsavedChoiceAsksAndNoKeepsTheOldOne() throws Exception {
        ForecastWeatherSettingsActivity activity = open(ForecastWeatherSettingsActivity.class);
        ViewGroup rows = activity.findViewById(R.id.providers);
        rows.getChildAt(0).performClick();
        // Back with an unsaved change must not finish at once; it shows the dialog instead.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Null means no provider is stored for the forecast, the same state the @After method
        // restores.
        assertNull(YoModel.INSTANCE.getLocationManager().findSelectedProviderId(HOME, "forecast"));
    }
}
