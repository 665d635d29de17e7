/*
 * Sends a landscape link with a comment anchor to the main screen and follows it. The main screen
 * starts the organizer scrolled to the landscape, and the organizer opens the card on its own. The
 * card has its title and is in reply mode to the linked comment. A second test calls the link
 * parser directly on remote and named landscape paths.
 */
package comments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static yo.start.Views.findText;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.alarm.LandscapeLink;
import app.alarm.LandscapeUriParser;
import yo.activity.MainActivity;
import yo.host.ui.landscape.LandscapeOrganizerActivity;
import yo.host.ui.landscape.card.LandscapeCardActivity;
import yo.start.CommentsServerRule;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** A landscape link opens the landscape's card in the organizer, "#commento-N" with the reply to that comment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LandscapeLinkTest {
    @Rule
    public final WeatherServerRule weather = new WeatherServerRule();
    @Rule
    public final CommentsServerRule comments = new CommentsServerRule();

    @Test
    public void linkOpensTheCardWithTheReplyToItsComment() throws Exception {
        // The comment has to exist on the stub server so the card can find the linked id.
        String first = CommentsTest.post("alice", "com.yowindow.village", null, "Nice view");
        // The query part must not disturb parsing, and the explicit class makes MainActivity
        // receive the VIEW intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://landscape.example/l/village?ref=mail#commento-" + first))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Waits.untilStarted(main);
        // Polls until the main screen has started an activity for a result, which happens once the
        // link is handled.
        Waits.until(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 20);

        Intent organizerIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The organizer is told which landscape to scroll to.
        assertEquals("com.yowindow.village", organizerIntent.getStringExtra("extra_scroll_to_landscape"));
        LandscapeOrganizerActivity organizer = Robolectric.buildActivity(LandscapeOrganizerActivity.class, organizerIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The organizer opens the card itself, with no tap, because the link asked for it.
        Intent cardIntent = shadowOf(organizer).getNextStartedActivityForResult().intent;
        assertEquals("com.yowindow.village", cardIntent.getStringExtra("landscapeId"));
        LandscapeCardActivity card = Robolectric.buildActivity(LandscapeCardActivity.class, cardIntent).setup().get();
        assertEquals("Village", ((TextView) card.findViewById(yo.app.R.id.title)).getText().toString());
        // Reply mode names the author of the linked comment.
        Waits.until(() -> findText(card.getWindow().getDecorView(), "Reply to alice ✕") != null, 10);
    }

    @Test
    public void linksAreParsedToLandscapeAndCommentIds() {
        // A path segment such as 634 keeps the whole URL without query or fragment as the
        // landscape id, and the comment id is the text after "commento-", here "42".
        LandscapeLink remote = LandscapeUriParser.INSTANCE.parseLink("https://landscape.example/l/634?x=1#commento-42");
        assertEquals("https://landscape.example/l/634", remote.getLandscapeId());
        assertEquals("42", remote.getCommentId());
        // A named segment such as village or town maps to a packaged landscape id instead.
        assertEquals("com.yowindow.village", LandscapeUriParser.INSTANCE.parseLink("https://landscape.example/l/village#commento-7").getLandscapeId());
        assertEquals("https://landscape.example/l/634", LandscapeUriParser.INSTANCE.landscapeIdFromUrl("https://landscape.example/l/634"));
        assertEquals("com.yowindow.town", LandscapeUriParser.INSTANCE.landscapeIdFromUrl("https://landscape.example/l/town"));
        // The AssertionError is not an IllegalStateException, so it escapes the catch and fails
        // the test when parseLink accepts a link without a comment anchor.
        try {
            LandscapeUriParser.INSTANCE.parseLink("https://landscape.example/l/634");
            throw new AssertionError("a link without a comment is refused");
        } catch (IllegalStateException expected) {
            // refused
        }
    }
}
