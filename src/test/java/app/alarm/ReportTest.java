/*
 * Covers the help's report options: option 0 enqueues the report-weather worker, option 1 opens a
 * support mail and option 2 opens a mail whose text carries the log. Mails are read from the
 * activity's next started chooser, and work is read from the test work manager. The teardown
 * undoes the shared state the tests change: geo location, the default locale and the log buffer.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import app.worker.TestWorkManager;
import help.HelpControllerTest;
import util.LogBuffer;
import yo.activity.MainActivity;
import yo.app.R;
import yo.host.worker.ReportWeatherWorker;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.YoModel;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The help's "Report issue" offers the report options, and the report-weather worker. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    private MainActivity activity;
    private final Locale locale = Locale.getDefault();

    @Before
    public void start() throws Exception {
        // Set up before the activity starts, so work enqueued during the start goes to the test
        // manager.
        TestWorkManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() {
        YoModel.INSTANCE.getLocationManager().setGeoLocationEnabled(false);
        Locale.setDefault(locale);
        LogBuffer.text = "";
    }

    /** Report weather, then the help's "Report issue", then the option at the index. */
    private void chooseReportOption(int which) {
        HelpControllerTest.tapReportWeather(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.action_section).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Exactly three options are expected, and the index picks one of them.
        assertEquals(3, options.getListView().getAdapter().getCount());
        shadowOf(options.getListView()).performItemClick(which);
        ShadowLooper.idleMainLooper();
    }

    private Intent sentMail() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The mail is wrapped in a chooser, and the inner intent is a SENDTO with a bare mailto:
        // address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        return mail;
    }

    @Test
    public void supportMailCarriesTheReportSubject() {
        chooseReportOption(1);
        Intent mail = sentMail();
        Location location = YoModel.INSTANCE.getLocationManager().current();
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        // The subject holds the maker and model, "A" plus the Android release, the location's
        // resolved id and its title, and also an " n=" part.
        assertTrue(subject, subject.contains(Build.MANUFACTURER + "," + Build.MODEL + " A" + Build.VERSION.RELEASE
                + " " + location.getMainResolvedId() + " " + location.getInfo().formatTitleWithSubtitle()));
        assertTrue(subject, subject.contains(" n="));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("What exactly went wrong?"));
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void subjectTellsMutedAlarmsAndThePositionInUsDecimals() {
        // A German default locale writes decimals with a comma, yet the subject must still use
        // dots.
        Locale.setDefault(Locale.GERMANY);
        // Muted notifications show in the subject as " !t ".
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        LocationManager locations = YoModel.INSTANCE.getLocationManager();
        locations.setGeoLocationEnabled(true);
        locations.getGeoLocationInfo().setLatitude(55.75581);
        locations.getGeoLocationInfo().setLongitude(37.6173);
        chooseReportOption(1);
        String subject = sentMail().getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.contains(" !t "));
        // 55.75581 rounds to 55.7558 and 37.6173 stays as it is, so the position ends the subject
        // with at most four decimals.
        assertTrue(subject, subject.endsWith(" 55.7558,37.6173"));
    }

    @Test
    public void detailedReportKeepsTheLastLogCharactersBehindCut() {
        // 500 lines of 99 a's plus a newline make 50000 characters, and 1000 such lines of b's
        // make 100000, which gives 150000 in all.
        LogBuffer.text = ("a".repeat(99) + "\n").repeat(500) + ("b".repeat(99) + "\n").repeat(1000);
        chooseReportOption(2);
        String body = sentMail().getStringExtra(Intent.EXTRA_TEXT);
        // Lines logged on the way came after the b's: 100000 characters from the end are kept.
        int cut = body.indexOf("\nlog...\n[cut]") + "\nlog...\n[cut]".length();
        // The text from the cut marker to the "LocationManager..." section is exactly that long,
        // so all 50000 a's are gone.
        assertTrue(body.indexOf("LocationManager...") - cut == 100000);
        assertFalse(body, body.contains("a".repeat(10)));
        assertTrue(body.contains("sdk_int=" + Build.VERSION.SDK_INT));
    }

    @Test
    public void noMailClientGivesTheToast() {
        // With activity checking on, Robolectric throws when no activity resolves the started
        // intent, as on a device with no mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseReportOption(1);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportWeatherIsAnsweredByTheWeatherServer() throws Exception {
        chooseReportOption(0);
        // The report reaches the rule's weather server, and the unique work ends SUCCEEDED with
        // one work info under its name.
        List<WorkInfo> infos = TestWorkManager.awaitState(ReportWeatherWorker.WORK_NAME, WorkInfo.State.SUCCEEDED);
        assertEquals(1, infos.size());
    }

    @Test
    public void refusedReportFailsAndUnsentReportRetries() throws Exception {
        WorkManager manager = WorkManager.getInstance(activity);
        // The input holds only a time and no location; the worker fails instead of retrying.
        OneTimeWorkRequest noLocation = new OneTimeWorkRequest.Builder(ReportWeatherWorker.class)
                .setInputData(new Data.Builder().putLong("time", 1L).build()).build();
        manager.enqueue(noLocation);
        assertEquals(WorkInfo.State.FAILED, TestWorkManager.awaitFinished(noLocation.getId()).getState());

        // With the server stopped, the report cannot be sent.
        server.stop();
        ReportWeatherWorker.enqueue(activity, YoModel.INSTANCE.getLocationManager().current());
        List<WorkInfo> infos = TestWorkManager.awaitState(ReportWeatherWorker.WORK_NAME, WorkInfo.State.ENQUEUED);
        // Polls until the work has run at least once; ENQUEUED after a run means the worker asked
        // for a retry.
        Waits.until(() -> {
            try {
                return TestWorkManager.unique(ReportWeatherWorker.WORK_NAME).get(0).getRunAttemptCount() > 0;
            } catch (Exception e) {
                // Checked exceptions from the work info future are rethrown unchecked, so they
                // fail the wait.
                throw new IllegalStateException(e);
            }
        }, 20);
        assertEquals(WorkInfo.State.ENQUEUED, TestWorkManager.unique(ReportWeatherWorker.WORK_NAME).get(0).getState());
    }
}
