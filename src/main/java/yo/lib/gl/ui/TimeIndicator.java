package yo.lib.gl.ui;

import rs.lib.mp.gl.ui.SelectionState;
import rs.lib.mp.gl.ui.UiControl;
import rs.lib.mp.time.Moment;

/**
 * Stand-in for the GL time indicator of the home screen: it holds the time label of the moment.
 * The HUD read conflict (where the landscape has content under the HUD) is kept for the layout.
 */
public class TimeIndicator extends UiControl {
    private final TimeLabel timeLabel;
    private SelectionState hudReadConflict;

    public TimeIndicator(Moment moment) {
        name = "time-indicator";
        timeLabel = new TimeLabel(moment);
        addChild(timeLabel);
    }

    /** The indicator takes its time label's size. */
    @Override
    protected void doLayout() {
        timeLabel.validate();
        setSizeInternal(timeLabel.getWidth(), timeLabel.getHeight(), false);
    }

    public TimeLabel getTimeLabel() {
        return timeLabel;
    }

    public void setHudReadConflict(SelectionState hudReadConflict) {
        this.hudReadConflict = hudReadConflict;
    }
}
