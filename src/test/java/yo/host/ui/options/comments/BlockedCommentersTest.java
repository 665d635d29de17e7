/*
 * Robolectric test of the blocked accounts screen, run with the weather and comments server rules.
 * The main activity is started and an account is blocked on the server. The screen is opened while
 * the comments address is unreachable, so it must show Retry with no spinner. After the address is
 * restored, Retry must show the spinner and then the list, and the row's button must unblock the
 * account and remove its row.
 */
package yo.host.ui.options.comments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static yo.start.Views.find;
import static yo.start.Views.findText;
import static yo.start.Views.row;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import commentmodel.Account;
import commentmodel.CommentsApi;
import yo.activity.MainActivity;
import yo.app.R;
import yo.lib.mp.model.server.YoServer;
import yo.start.CommentsServerRule;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The blocked accounts screen against the stub comments server. */
@RunWith(RobolectricTestRunner.class)
public class BlockedCommentersTest {
    @Rule
    public final WeatherServerRule weather = new WeatherServerRule();
    @Rule
    public final CommentsServerRule comments = new CommentsServerRule();

    @Test
    public void loadingThenErrorWithRetryThenTheListAndUnblockRemovesTheRowAndTheBlock() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main activity is started so the account and comment services are running before the
        // block call.
        Waits.untilStarted(main);
        // Waits until the server itself records the block, so the screen's list has something to
        // show.
        CommentsApi.block("bob", "Bob", r -> null);
        Waits.until(() -> comments.server.isBlocked(Account.getId(), "bob"), 10);

        // Points the comments client at a local port where no server runs, so the screen's first
        // load fails.
        String url = YoServer.commentsUrl;
        YoServer.commentsUrl = "http://127.0.0.1:1/";
        BlockedCommentersActivity screen = Robolectric.buildActivity(BlockedCommentersActivity.class).setup().get();
        Waits.until(() -> findText(screen.getWindow().getDecorView(), "Retry") != null, 10);
        assertFalse(screen.findViewById(R.id.progress).isShown());

        // The real address is restored before Retry, so the retried load reaches the server.
        YoServer.commentsUrl = url;
        find(screen, "Retry").performClick();
        assertTrue(screen.findViewById(R.id.progress).isShown());
        Waits.until(() -> findText(screen.getWindow().getDecorView(), "Bob") != null, 10);
        // Unblocking must clear the block on the server as well as remove the row from the screen.
        row(screen, "Bob").findViewById(R.id.button).performClick();
        Waits.until(() -> !comments.server.isBlocked(Account.getId(), "bob"), 10);
        Waits.until(() -> findText(screen.getWindow().getDecorView(), "Bob") == null, 10);
    }
}
