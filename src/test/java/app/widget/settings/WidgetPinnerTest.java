/*
 * Places the app start through PlacedWidgets, opens the widget picker from a WidgetPinner built on
 * DebugSettingsActivity and checks the listed kinds, that a choice closes the picker, that the
 * success broadcast shows a toast, and that release removes one receiver.
 */
package app.widget.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yo.app.R;
import yo.host.ui.options.DebugSettingsActivity;
import yo.start.WeatherServerRule;
import yo.widget.MiniWidgetProvider;
import yo.widget.PlacedWidgets;

/** Pinning a widget from the app's settings after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPinnerTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    @Test
    public void pickerListsTheKindsAndAChoicePinsItAndToastsOnSuccess() throws Exception {
        PlacedWidgets widgets = new PlacedWidgets();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher shadow reports that pinning is supported, so the picker can offer it.
        widgets.launcher.setRequestPinAppWidgetSupported(true);
        WidgetPinner pinner = new WidgetPinner(Robolectric.buildActivity(DebugSettingsActivity.class).setup().get());
        pinner.showWidgetPicker();
        shadowOf(Looper.getMainLooper()).idle();

        // The list is the grandparent of the first title view in the latest dialog.
        ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.title).getParent().getParent();
        // One row per widget kind that WidgetListDialog lists.
        assertEquals(WidgetListDialog.Companion.getWidgets().size(), list.getChildCount());
        // The third row, index 2, is Mini, and clicking it makes the choice.
        assertEquals("Mini", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing closes the picker dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The launcher places the widget and sends the success callback.
        int id = widgets.launcher.createWidget(MiniWidgetProvider.class, R.layout.empty_layout);
        app.sendBroadcast(new Intent("yo.host.ui.widget.ACTION_APP_WIDGET_PIN_SUCCESS")
                .setPackage(app.getPackageName()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // The success broadcast answers with this toast.
        assertEquals("The widget has been added to Home Screen", ShadowToast.getTextOfLatestToast());

        int receivers = shadowOf(app).getRegisteredReceivers().size();
        pinner.release();
        // release unregisters exactly one receiver, the one that took the success broadcast.
        assertEquals(receivers - 1, shadowOf(app).getRegisteredReceivers().size());
    }
}
