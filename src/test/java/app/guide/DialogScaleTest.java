package app.guide;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tutorials' finger and dialog scale on a large screen. */
@RunWith(RobolectricTestRunner.class)
public class DialogScaleTest {
    @Test
    @Config(qualifiers = "large")
    public void largeScreenScalesByOneAndAHalf() {
        assertEquals(0.525f, DialogScale.getDialogScale(), 0.0001f);
    }
}
