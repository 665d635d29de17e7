package yo.host.ui.location.organizer;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import logging.Log2;
import rs.lib.mp.json.JsonHelper;
import rs.lib.mp.json.JsonUtils;
import yo.lib.mp.model.server.LocationServer;
import yo.lib.mp.model.server.YoServer;

/**
 * System search suggestions of locations: the query (the last segment of the suggestion URI, or
 * the first selection argument) is searched on the location server (YoServer.locationServerUrl);
 * each place found is one row with its label as text 1, its country as text 2, and the place's
 * JSON (with geoname_id) as the intent data, so picking it sends an ACTION_VIEW with that JSON.
 * No query, no server or a failed request give an empty cursor. Nothing can be written.
 */
public class LocationSuggestionProvider extends ContentProvider {
    private static final String[] COLUMNS = {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        String q = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : uri.getLastPathSegment();
        if (q == null || SearchManager.SUGGEST_URI_PATH_QUERY.equals(q)) {
            return cursor;
        }
        String url = LocationServer.composeLocationSearchUrl(YoServer.locationServerUrl, q, Locale.getDefault().getLanguage(), 10, "tv");
        if (url == null) {
            return cursor;
        }
        try {
            JsonElement json = JsonUtils.INSTANCE.parse(fetch(url));
            if (json instanceof JsonArray) {
                int row = 0;
                for (JsonElement item : (JsonArray) json) {
                    if (item instanceof JsonObject) {
                        JsonObject o = (JsonObject) item;
                        cursor.addRow(new Object[]{row++, JsonHelper.getString(o, "value"), JsonHelper.getString(o, "country"), JsonHelper.toJsonString(o)});
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            Log2.error("LocationSuggestionProvider", "query failed: " + e);
        }
        return cursor;
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (c.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            c.disconnect();
        }
    }

    @Override
    public String getType(Uri uri) {
        return SearchManager.SUGGEST_MIME_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
