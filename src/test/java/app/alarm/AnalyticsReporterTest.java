/*
 * Checks the analytics events logged when the main activity starts, read back from Robolectric's
 * log under the "Providers" tag. One test opens with a web referrer and a stored enabled alarm.
 * The other opens with an app referrer and no alarm, so the two differ in the visit event and in
 * the alarm flag.
 */
package app.alarm;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import provider.AlarmsContract;
import yo.activity.MainActivity;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The main activity's start logs where it was opened from and the launch snapshot. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        // Each log message is one event line, such as "event name {key=value}".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Providers")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void webReferrerAndLaunchSnapshotGoToAnalytics() throws Exception {
        ContentValues alarm = new ContentValues();
        alarm.put("hour", 7);
        alarm.put("minutes", 0);
        alarm.put("enabled", 1);
        // The stored enabled alarm is what makes alarm_clock_enabled report true below.
        RuntimeEnvironment.getApplication().getContentResolver().insert(AlarmsContract.AlarmsUri.CONTENT_URI, alarm);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("https://www.example.com/page"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Waits.untilStarted(activity);

        List<String> events = events();
        assertTrue(events.toString(), events.contains("event external_link_visit {source=web}"));
        // Either value passes, because only the event's presence is checked.
        assertTrue(events.toString(), events.contains("event geo_location {value=" + false + "}") || events.contains("event geo_location {value=true}"));
        assertTrue(events.toString(), events.contains("event alarm_clock_enabled {enabled=true}"));
        // The sound_on event is checked only by its start, because its values are not fixed here.
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("event sound_on ")));
    }

    @Test
    public void androidAppReferrerOfAnotherAppLogsNoVisit() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(Intent.EXTRA_REFERRER_NAME, "android-app://com.example.reader");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Waits.untilStarted(activity);
        List<String> events = events();
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("event external_link_visit")));
        // No alarm is stored in this test, so the flag is false.
        assertTrue(events.toString(), events.contains("event alarm_clock_enabled {enabled=false}"));
    }
}
