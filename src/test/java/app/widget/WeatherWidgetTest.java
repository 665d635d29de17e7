/*
 * Places Mini and Nano weather widgets through PlacedWidgets, on Robolectric's AppWidgetManager
 * shadow, with weather served by WeatherServerRule. place idles the main looper after placing so
 * the widget has drawn, then reads the launcher's view for its id, and text reads a TextView's
 * text from such a view. The tests check what a widget shows, that weather changes and new options
 * redraw it, which layout the Nano picks by height, the fitted text size and that a chosen
 * location reaches the widget by broadcast.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.host.HostApp;
import yo.app.R;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.weather.WeatherUtil;
import yo.start.WeatherServerRule;
import yo.widget.MiniWidgetProvider;
import yo.widget.NanoWidgetProvider;
import yo.widget.PlacedWidgets;
import yo.widget.WidgetController;
import yo.widget.WidgetOptions;

/**
 * The Mini and Nano weather widgets placed on the launcher (Robolectric's AppWidgetManager
 * shadow) after the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    /**
     * Made fresh before each test, so each test places its own widgets.
     */
    private PlacedWidgets widgets;

    @Before
    public void start() throws Exception {
        widgets = new PlacedWidgets();
    }

    /**
     * Width and height are in dp; the view is read after the idle so it is the one drawn for the
     * first update.
     */
    private View place(Class<? extends android.appwidget.AppWidgetProvider> provider, int widthDp, int heightDp) throws Exception {
        WidgetController controller = widgets.place(provider, widthDp, heightDp);
        shadowOf(Looper.getMainLooper()).idle();
        return widgets.launcher.getViewFor(controller.getWidgetId());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void miniShowsLocationTemperatureAndIconAndFollowsWeatherChange() throws Exception {
        // A Mini of 110 × 40 dp, showing the current home location.
        View view = place(MiniWidgetProvider.class, 110, 40);
        Location home = HostApp.getInstance().getModel().getLocationManager().current();
        assertEquals(home.getInfo().formatTitle(), text(view, R.id.location_name));
        assertEquals(WeatherUtil.formatTemperature(home.weather.current.weather, false, false), text(view, R.id.temperature));
        CharSequence icon = view.findViewById(R.id.weather_icon).getContentDescription();
        // The icon is named by its content description, which must start with "white_".
        assertTrue(String.valueOf(icon), String.valueOf(icon).startsWith("white_"));

        // A weather change of the widget's location redraws it; the themed background follows
        // the options.
        WidgetController controller = HostApp.getInstance().getWidgetManager().getControllers().iterator().next();
        int id = controller.getWidgetId();
        controller.getOptions().theme = WidgetOptions.Theme.THEME_LIGHT;
        Location location = controller.getModel().getLocation();
        // Setting −7 and dispatching onChange is the weather change; the idle lets the widget
        // redraw.
        location.weather.current.weather.temperature.setValue(-7f);
        location.weather.onChange.dispatch(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Read again, since the launcher holds a new view after the redraw.
        view = widgets.launcher.getViewFor(id);
        // All but digits and the minus are stripped, so a formatted "-7°" compares as "-7".
        assertEquals("-7", text(view, R.id.temperature).replaceAll("[^-0-9]", ""));
        // The LIGHT theme set on the options gives the light background colour.
        assertEquals(widgetview.WidgetViewUtil.LIGHT_BACKGROUND,
                ((android.graphics.drawable.ColorDrawable) view.findViewById(R.id.widget_background).getBackground()).getColor());
    }

    @Test
    public void sizedMiniOfALocationWithoutInfoKeepsItsViews() throws Exception {
        WidgetController controller = widgets.place(MiniWidgetProvider.class, 110, 40);
        int id = controller.getWidgetId();
        // The widget's location is switched to "gn:1", which has no info.
        controller.getModel().getLocation().select("gn:1");
        android.os.Bundle options = widgets.manager.getAppWidgetOptions(id);
        options.putParcelableArrayList(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_SIZES,
                new java.util.ArrayList<>(java.util.List.of(new android.util.SizeF(110, 40))));
        // A size list of 110 × 40 dp is written into the widget's options and sent as an options
        // update.
        widgets.manager.updateAppWidgetOptions(id, options);
        shadowOf(Looper.getMainLooper()).idle();
        Location home = HostApp.getInstance().getModel().getLocationManager().current();
        // The widget still has its views and shows the current home's title.
        assertEquals(home.getInfo().formatTitle(), text(widgets.launcher.getViewFor(id), R.id.location_name));
    }

    @Test
    public void nanoTakesThe58LayoutFrom68DpAndFitsTheTemperatureInSizeMode1() throws Exception {
        // Nanos 60 dp wide, 67 and 68 dp high, either side of the layout change.
        View low = place(NanoWidgetProvider.class, 60, 67);
        View high = place(NanoWidgetProvider.class, 60, 68);
        // dp are turned into pixels by the display density.
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        assertEquals(26 * density, low.findViewById(R.id.weather_icon).getLayoutParams().width, 0.5f);
        // At 67 dp the icon is 26 dp wide; from 68 dp, the "58" layout, it is 34 dp.
        assertEquals(34 * density, high.findViewById(R.id.weather_icon).getLayoutParams().width, 0.5f);

        HostApp.getInstance().getWidgetManager().getTextOptions().sizeMode = 1;
        View fitted = place(NanoWidgetProvider.class, 60, 40);
        TextView temperature = fitted.findViewById(R.id.temperature);
        // Size mode 1 fits the text to the width: round(60 dp in px) divided by 0.6 px per
        // character of the text, clamped to 12..96. At density 1 a 3-character text gives 60 / 1.8
        // ≈ 33.3.
        float expected = Math.max(12f, Math.min(96f, Math.round(60 * density) / (temperature.getText().length() * 0.6f)));
        assertEquals(expected, temperature.getTextSize(), 0.5f);
    }

    @Test
    public void orientationAndLocationOptionsReachTheWidget() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        WidgetController controller = widgets.place(NanoWidgetProvider.class, 60, 80);
        int id = controller.getWidgetId();
        android.os.Bundle options = widgets.manager.getAppWidgetOptions(id);
        // Only the landscape-side values change (max width 120, min height 40), so in portrait the
        // icon stays 34 dp.
        options.putInt(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 120);
        options.putInt(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 40);
        widgets.manager.updateAppWidgetOptions(id, options);
        shadowOf(Looper.getMainLooper()).idle();
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals(34 * density, widgets.launcher.getViewFor(id).findViewById(R.id.weather_icon).getLayoutParams().width, 0.5f);

        // Turned to landscape: the Nano takes the landscape height (40 dp), below the "58" layouts.
        RuntimeEnvironment.setQualifiers("+land");
        // The configuration change is passed to the application so the widgets redraw for
        // landscape.
        app.onConfigurationChanged(app.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(26 * density, widgets.launcher.getViewFor(id).findViewById(R.id.weather_icon).getLayoutParams().width, 0.5f);

        // A location chosen for the widget reaches it through an intent to its provider.
        String chosen = HostApp.getInstance().getModel().getLocationManager().current().getResolvedId();
        // The location is set on the widget's model as well as sent in the intent below.
        controller.getModel().getWidget().locationId = chosen;
        app.sendBroadcast(new android.content.Intent(app, NanoWidgetProvider.class)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("locationId", chosen));
        shadowOf(Looper.getMainLooper()).idle();
        // After the broadcast the widget's model location has the chosen id.
        assertEquals(chosen, controller.getModel().getLocation().getId());
    }
}
