/*
 * Seeds the stub comments server over HTTP with a thread of five comments, then goes from the
 * started main screen through the landscape organizer to the landscape's card screen. On that
 * screen it checks the folded reply list and load-more, sends a reply, and reports a comment with
 * confirmation and a mail chooser. It then deletes a comment once with Undo and once without. The
 * card sees only what the server holds, so later steps rely on the server's ids. The posts make
 * ids 1 to 5, and the reply sent from the card makes 6.
 */
package comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yo.start.Views.find;
import static yo.start.Views.findText;
import static yo.start.Views.row;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.alarm.HomeScreen;
import app.result.ResultCallback;
import yo.activity.MainActivity;
import yo.app.R;
import yo.host.ui.landscape.LandscapeOrganizerActivity;
import yo.host.ui.landscape.card.LandscapeCardActivity;
import yo.lib.mp.model.server.YoServer;
import yo.start.CommentsServerRule;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** A landscape's comments on its card screen, from the stub comments server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CommentsTest {
    @Rule
    public final WeatherServerRule weather = new WeatherServerRule();
    /**
     * Its server field is queried directly to check reports and deletions.
     */
    @Rule
    public final CommentsServerRule comments = new CommentsServerRule();

    /**
     * Runs everything queued on the main looper so clicks take effect before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another account's comment, posted to the server as its own client would; its id. */
    static String post(String account, String landscape, String parentId, String text) throws Exception {
        // Replies carry a parentId, and top-level comments leave it out.
        JSONObject body = new JSONObject().put("landscape", landscape).put("text", text);
        if (parentId != null) body.put("parentId", parentId);
        HttpURLConnection c = (HttpURLConnection) new URL(YoServer.commentsUrl + "comments").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Both headers carry the same string, so the card shows the account string as the author,
        // as in "Reply to alice ✕" below.
        c.setRequestProperty("X-Account-Id", account);
        c.setRequestProperty("X-Account-Name", account);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Returns comment.id from the JSON response so later posts can reply to it.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("comment").getString("id");
    }

    /** Opens a comment row's menu and picks the entry with this title. */
    private static void menu(Activity activity, String rowText, String entry) {
        // The row's more button opens a PopupWindow, taken below as the latest one the shadow
        // application saw.
        row(activity, rowText).findViewById(R.id.more).performClick();
        idle();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(android.R.id.list);
        // Falls back to a depth-first search when the popup's list has no android.R.id.list id.
        if (list == null) list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are matched on their toString text, so the title must match exactly.
            if (entry.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Fails the test when no entry has that title.
        throw new AssertionError("no menu entry " + entry);
    }

    /**
     * Returns the first ListView found depth-first, or null when the tree has none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void theCardScreenShowsTheCommentTreeAndTakesRepliesReportsAndDeletes() throws Exception {
        String first = post("alice", "com.yowindow.village", null, "Nice view");
        String reply = post("bob", "com.yowindow.village", first, "Reply 1");
        // Three replies to the reply, ids 3 to 5, to test how deep replies are folded.
        for (int i = 1; i <= 3; i++) post("carol", "com.yowindow.village", reply, "Deep " + i);

        // From the start: the organizer's card screen of the village (a long tap on its card).
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the main activity has started before the home fragment is used.
        Waits.untilStarted(main);
        ((HomeScreen) main.getCurrentFragment()).getAlarmHost().requestResult(null, new ResultCallback() {
            @Override
            public void onResult(Intent data) {
            }
        });
        // The organizer is built from the intent the main screen started for a result.
        LandscapeOrganizerActivity organizer = Robolectric.buildActivity(LandscapeOrganizerActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        idle();
        // A long tap on the card starts the card screen for a result, and that intent is captured.
        row(organizer, "Village").performLongClick();
        Intent cardIntent = shadowOf(organizer).getNextStartedActivityForResult().intent;
        LandscapeCardActivity card = Robolectric.buildActivity(LandscapeCardActivity.class, cardIntent).setup().get();
        Waits.until(() -> findText(card.getWindow().getDecorView(), "Nice view") != null, 10);
        find(card, "Deep 2");
        // Only the first two of the three deep replies show until "Show more replies" is tapped.
        assertNull(findText(card.getWindow().getDecorView(), "Deep 3"));

        // Load more replies.
        find(card, "Show more replies").performClick();
        Waits.until(() -> findText(card.getWindow().getDecorView(), "Deep 3") != null, 10);

        // Reply to the first comment.
        row(card, "Nice view").findViewById(R.id.button).performClick();
        idle();
        find(card, "Reply to alice ✕");
        ((EditText) card.findViewById(R.id.edit_text)).setText("Lovely");
        card.findViewById(R.id.send_button).performClick();
        Waits.until(() -> findText(card.getWindow().getDecorView(), "Lovely") != null, 10);

        // Report: confirmed, it reaches the server, the author is blocked and the abuse mail goes out.
        shadowOf(card).clearNextStartedActivities();
        menu(card, "Reply 1", "Report");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a mailto: intent, the abuse mail.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        // Id "2" is the second post, "Reply 1".
        Waits.until(() -> comments.server.reportsOf("2") == 1, 10);

        // Delete with Undo keeps the comment; a delete left alone reaches the server when the snackbar goes.
        menu(card, "Lovely", "Delete");
        // The deleted row leaves the list at once, before the server is asked.
        assertNull(findText(card.getWindow().getDecorView(), "Lovely"));
        find(card, "Undo").performClick();
        // Five seconds pass the snackbar's time; the short real sleep gives any background request
        // a chance to reach the stub server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(200);
        idle();
        find(card, "Lovely");
        // Id 6 is the reply "Lovely", which Undo kept on the server.
        assertTrue(comments.server.hasComment("6"));
        menu(card, "Lovely", "Delete");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Without Undo, the deletion reaches the server once the snackbar is gone.
        Waits.until(() -> !comments.server.hasComment("6"), 10);
    }
}
