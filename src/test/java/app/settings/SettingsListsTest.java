/*
 * Builds a row container and a clear button by hand and gives them to SettingsPanel and
 * ListSettingsController, then clicks the CheckedTextView rows they create and the button. Each
 * controller gets a callback that counts changes, so the tests can see which actions report one:
 * selecting a row and clearing with the button count once each, while clicking the already checked
 * row counts nothing. The selected item follows the checked row and is null after clearing.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.items.ItemDescriptor;
import app.items.WeatherListItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsListsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LinearLayout rows = new LinearLayout(context);
    private final Button button = new Button(context);
    /**
     * Counts change callbacks; JUnit makes a new test instance for each test, so it starts at
     * zero.
     */
    private int changes;

    /**
     * The rows are the container's children in item order, so index i is the i-th item.
     */
    private CheckedTextView row(int i) {
        return (CheckedTextView) rows.getChildAt(i);
    }

    @Test
    public void panelChecksOneRowAndActionClearsIt() {
        SettingsPanel panel = new SettingsPanel(rows, button, () -> changes++);
        panel.setItems(List.of(new WeatherListItem("yrno", "Yr.no", true), new WeatherListItem("owm", "OWM", false)));

        row(1).performClick();
        assertEquals("owm", panel.getSelectedItem().providerId);
        assertFalse(row(0).isChecked());
        assertTrue(row(1).isChecked());
        // Clicking the row that is already checked leaves the selection and the change count as
        // they were.
        row(1).performClick();
        assertEquals(1, changes);

        // The button clears the selection and unchecks the row, and this is reported as a second
        // change.
        button.performClick();
        assertNull(panel.getSelectedItem());
        assertFalse(row(1).isChecked());
        assertEquals(2, changes);
    }

    @Test
    public void listChecksByItemAndButtonClears() {
        ListSettingsController list = new ListSettingsController(rows, button, () -> changes++);
        ItemDescriptor second = new ItemDescriptor("owm", "OWM");
        list.setItems(List.of(new ItemDescriptor("yrno", "Yr.no"), second), -1);

        row(1).performClick();
        assertEquals(second, list.getSelectedItem());
        assertTrue(row(1).isChecked());
        button.performClick();
        assertNull(list.getSelectedItem());
        assertFalse(row(1).isChecked());
        assertEquals(2, changes);
    }
}
