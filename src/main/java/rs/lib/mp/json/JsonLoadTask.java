package rs.lib.mp.json;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.model2.Platform;
import kotlin.Unit;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import rs.lib.mp.RsError;
import rs.lib.mp.task.LoadingTask;
import rs.lib.mp.thread.ThreadController;
import text.StringUtils;

/**
 * Loads JSON from a URL (HTTP GET) on the background thread and finishes on its own thread with
 * the parsed value, or with an RsError("loadError") when the request or the parsing fails. An
 * answer that is not 2xx fails too; the JSON of its body, when it holds some, is the json.
 */
public class JsonLoadTask extends LoadingTask {
    public final String url;
    private JsonElement json;

    public JsonLoadTask(String url) {
        this.url = url;
    }

    public JsonElement getJson() {
        return this.json;
    }

    /** The loaded value as an array (empty when it is not one). */
    public JsonArray getJsonArray() {
        return this.json instanceof JsonArray ? (JsonArray) this.json : new JsonArray(java.util.Collections.emptyList());
    }

    @Override
    protected void doStart() {
        final ThreadController home = getThreadController();
        Platform.getBackgroundThreadController().post(() -> {
            JsonElement value = null;
            RsError error = null;
            try {
                value = JsonUtils.parse(fetch(this.url));
            } catch (IOException | RuntimeException e) {
                value = e instanceof AnswerException ? ((AnswerException) e).body : null;
                error = new RsError("loadError", "Network error", this.url + ": " + e, e);
            }
            final JsonElement loaded = value;
            final RsError failure = error;
            home.post(() -> {
                if (!isFinished()) {
                    this.json = loaded;
                    if (failure != null) {
                        errorFinish(failure);
                    } else {
                        done();
                    }
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = c.getResponseCode();
            if (code / 100 != 2) {
                throw new AnswerException(code, c.getErrorStream());
            }
            return StringUtils.readText(c.getInputStream());
        } finally {
            c.disconnect();
        }
    }

    /** A non-2xx answer: its code, and the JSON of its body (null when it has none). */
    private static final class AnswerException extends IOException {
        final JsonElement body;

        AnswerException(int code, InputStream stream) {
            super("HTTP " + code);
            JsonElement parsed = null;
            try {
                parsed = stream == null ? null : JsonUtils.parse(StringUtils.readText(stream));
            } catch (RuntimeException e) {
                // no JSON body
            }
            body = parsed;
        }
    }
}
