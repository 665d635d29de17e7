/*
 * Checks that a ContentHolder takes its content's size once validated, and falls back to 20 × 20
 * when it has no content.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.lib.mp.gl.ui.UiControl;

/** The holder takes its content's size, and 20x20 with no content. */
@RunWith(RobolectricTestRunner.class)
public class ContentHolderTest {
    @Test
    public void takesTheContentSizeOrTwentyWhenEmpty() {
        UiControl content = new UiControl();
        content.setSizeInternal(50, 30, false);
        ContentHolder holder = new ContentHolder(content);
        // validate runs the layout pass, so sizes are read only after it.
        holder.validate();
        assertEquals(50f, holder.getWidth(), 0f);
        assertEquals(30f, holder.getHeight(), 0f);

        // A null content is accepted.
        ContentHolder empty = new ContentHolder(null);
        empty.validate();
        assertEquals(20f, empty.getWidth(), 0f);
        assertEquals(20f, empty.getHeight(), 0f);
    }
}
