package landscape;

import java.util.Calendar;
import java.util.TimeZone;

import rs.lib.mp.time.Moment;

/**
 * The notable dates a landscape reacts to, read on the local date of the landscape's moment:
 * 1 is Halloween (31 October).
 */
public class DateInfo {
    public static final int HALLOWEEN = 1;

    private final Moment moment;

    public DateInfo(Moment moment) {
        this.moment = moment;
    }

    public boolean isNotableDate(int id) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(moment.getLocalTime());
        if (id == HALLOWEEN) {
            return c.get(Calendar.MONTH) == Calendar.OCTOBER && c.get(Calendar.DAY_OF_MONTH) == 31;
        }
        return false;
    }
}
