/*
 * Checks ProgressIndicator's fill geometry, read from its second child after validate(), and that
 * SelectionState dispatches only when the index changes.
 */
package rs.lib.mp.gl.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.lib.mp.pixi.DisplayObject;

@RunWith(RobolectricTestRunner.class)
public class ProgressIndicatorTest {
    @Test
    public void fillBarFollowsProgressInsideTheGap() {
        ProgressIndicator indicator = new ProgressIndicator();
        indicator.setSize(200.0f, 10.0f);
        DisplayObject fill = indicator.getChildAt(1);

        // With a gap of 2 on each side the fill is 200 × 50% − 2 × 2 = 96 wide at x = 2, and 10 −
        // 2 × 2 = 6 high.
        indicator.setProgress(50.0f);
        indicator.validate();
        assertEquals(2.0f, fill.getX(), 0.0f);
        assertEquals(96.0f, fill.getWidth(), 0.0f);
        assertEquals(6.0f, fill.getHeight(), 0.0f);

        // Above 100 is clamped; NaN keeps the last accepted value.
        indicator.setProgress(150.0f);
        indicator.setProgress(Float.NaN);
        indicator.validate();
        // 150 became 100, so the width is 200 − 4 = 196.
        assertEquals(196.0f, fill.getWidth(), 0.0f);

        // A fill narrower than both gaps is clamped to 0.
        indicator.setProgress(1.0f);
        indicator.validate();
        // 200 × 1% − 4 = −2, which is clamped to 0.
        assertEquals(0.0f, fill.getWidth(), 0.0f);
    }

    @Test
    public void selectionChangeDispatchesOnlyOnNewIndex() {
        SelectionState state = new SelectionState();
        List<Integer> seen = new ArrayList<>();
        // The listener records the state's index at dispatch time, not the signal's value.
        state.changed.add(value -> seen.add(state.getSelectedIndex()));

        state.setSelectedIndex(3);
        state.setSelectedIndex(3);
        state.setSelectedIndex(-1);

        assertEquals(List.of(3, -1), seen);
    }
}
