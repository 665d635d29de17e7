/*
 * Places the clock widgets through PlacedWidgets at a fixed width of 250 dp and checks what they
 * show and what their taps start or broadcast. tap clicks a view, idles the main looper and
 * returns the next activity the app started. The second test checks that a moment change and an
 * alarm store change each give the widget a new view.
 */
package clockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.host.HostApp;
import app.time.TimeFormat;
import timeutil.TimeLabels;
import yo.activity.MainActivity;
import yo.app.R;
import yo.start.WeatherServerRule;
import yo.widget.PlacedWidgets;
import yo.widget.WidgetController;
import yo.widget.clock.ClockSmallWidgetConfigurationActivity;
import yo.widget.clock.ClockSmallWidgetProvider;
import yo.widget.clock.ClockWidgetProvider;

/** The clock widgets placed on the launcher (AppWidgetManager shadow) after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    private Application app;
    private PlacedWidgets widgets;
    /**
     * The AppWidgetManager shadow from PlacedWidgets, where placed widgets' views are read.
     */
    private ShadowAppWidgetManager launcher;

    @Before
    public void start() throws Exception {
        widgets = new PlacedWidgets();
        launcher = widgets.launcher;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Every clock widget here is 250 dp wide; only the height varies.
     */
    private WidgetController place(Class<? extends AppWidgetProvider> provider, int heightDp) throws Exception {
        return widgets.place(provider, 250, heightDp);
    }

    /**
     * Returns null when the click started no activity.
     */
    private Intent tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        return started;
    }

    @Test
    public void smallClockShowsTimeDateAndForecastAndItsTapsCarryTheIntents() throws Exception {
        WidgetController controller = place(ClockSmallWidgetProvider.class, 180);
        View view = launcher.getViewFor(controller.getWidgetId());
        // The moment's zone plus the zone offset turned from minutes to hours, so an offset of 90
        // minutes adds 1.5.
        float zone = controller.getModel().getMomentModel().moment.getTimeZone() + TimeFormat.getZoneOffsetMinutes() / 60.0f;
        // Time and date clocks both show the moment's zone, not only the device's.
        assertEquals(TimeLabels.formatTimeZone(zone), ((TextClock) view.findViewById(R.id.time)).getTimeZone());
        assertEquals(TimeLabels.formatTimeZone(zone), ((TextClock) view.findViewById(R.id.date)).getTimeZone());
        ViewGroup strip = view.findViewById(R.id.forecast_strip);
        // Forecast items are the widget width in px divided by the item width, at most 5; at
        // density 1 and a 60 px item, 250 / 60 = 4.
        assertEquals(Math.min(5, Math.round(250 * app.getResources().getDisplayMetrics().density)
                / app.getResources().getDimensionPixelSize(R.dimen.widget_forecast_item_width)), strip.getChildCount());

        Intent open = tap(view.findViewById(R.id.root));
        assertEquals("open", open.getAction());
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // A tap on the time asks for the alarms.
        assertEquals("android.intent.action.SHOW_ALARMS", tap(view.findViewById(R.id.time)).getAction());
        // The date has no tap of its own.
        assertFalse(view.findViewById(R.id.date).hasOnClickListeners());
        Intent config = tap(view.findViewById(R.id.config_button));
        assertEquals(ClockSmallWidgetConfigurationActivity.class.getName(), config.getComponent().getClassName());
        // The config activity gets the widget id; −1 would mean the extra is missing.
        assertEquals(controller.getWidgetId(), config.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // A tap on the second forecast item broadcasts to ClockWidgetProvider rather than starting
        // an activity, so the last broadcast is read.
        strip.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent refresh = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(3, refresh.getIntExtra("extra_target_id", -1));
        // The item id is the tapped item's index, 1.
        assertEquals(1, refresh.getIntExtra("extra_item_id", -1));
        assertEquals(ClockWidgetProvider.class.getName(), refresh.getComponent().getClassName());

        // Below min-big + margin + forecast height the strip is gone.
        WidgetController low = place(ClockSmallWidgetProvider.class, 171);
        assertNull(launcher.getViewFor(low.getWidgetId()).findViewById(R.id.forecast_strip));
    }

    @Test
    public void clockFollowsMomentAndAlarmStoreChanges() throws Exception {
        WidgetController controller = place(ClockWidgetProvider.class, 110);
        int id = controller.getWidgetId();
        View first = launcher.getViewFor(id);
        assertNotNull(first.findViewById(R.id.time));
        // A moment change redraws the widget, so after the idle the launcher holds a different
        // view.
        controller.getModel().getMomentModel().onChange.dispatch(null);
        shadowOf(Looper.getMainLooper()).idle();
        View second = launcher.getViewFor(id);
        assertNotSame(first, second);
        // The alarm store's change is checked without idling, so its redraw happens within the
        // dispatch.
        HostApp.getInstance().getAlertStore().onChange.dispatch(null);
        assertNotSame(second, launcher.getViewFor(id));
    }
}
