package yo.lib.gl.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.gl.ui.UiControl;
import rs.lib.mp.time.Moment;
import text.TextLabel;

/**
 * Stand-in for the GL time label: it shows the moment's local time ("HH:mm"), preceded by the
 * date ("EEE, d MMM") while the date is visible, and follows the moment's changes while on stage.
 * animateColumn (the digits' roll animation) is kept but not drawn.
 */
public class TimeLabel extends UiControl {
    private final Moment moment;
    private final TextLabel label = new TextLabel(null);
    private boolean dateVisible;
    private boolean animateColumn;
    private final EventListener<Event> momentListener = event -> update();

    public TimeLabel(Moment moment) {
        this.moment = moment;
        name = "time-label";
        addChild(label);
        update();
    }

    public String getText() {
        return label.getText();
    }

    public boolean isDateVisible() {
        return dateVisible;
    }

    public void setDateVisible(boolean visible) {
        if (dateVisible == visible) {
            return;
        }
        dateVisible = visible;
        update();
    }

    public void setAnimateColumn(boolean animate) {
        animateColumn = animate;
    }

    /** The label takes its text's size. */
    @Override
    protected void doLayout() {
        setSizeInternal(label.getWidth(), label.getHeight(), false);
    }

    private void update() {
        String pattern = dateVisible ? "EEE, d MMM, HH:mm" : "HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // The moment's local time is a GMT-like count of ms, so it is printed in UTC.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        label.setText(format.format(new Date(moment.getLocalTime())));
        invalidate();
    }

    @Override
    protected void doStageAdded() {
        super.doStageAdded();
        moment.onChange.add(momentListener);
        update();
    }

    @Override
    protected void doStageRemoved() {
        moment.onChange.remove(momentListener);
        super.doStageRemoved();
    }
}
