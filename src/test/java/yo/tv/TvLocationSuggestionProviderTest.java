/*
 * Checks the TV location suggestion provider and the manifest wiring that points Android's search
 * at it. The first test queries the provider's suggestion path with a typed prefix against the
 * stub location server, before and after the device profile is switched to TV. The second resolves
 * ACTION_SEARCH within the app's package and reads the TV activity's searchable meta-data. The
 * @After resets the profile so that the TV flag does not carry into other tests.
 */
package yo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import device.DeviceProfile;
import yo.start.LocationServerRule;

@RunWith(RobolectricTestRunner.class)
public class TvLocationSuggestionProviderTest {
    @Rule
    public final LocationServerRule server = new LocationServerRule();

    @After
    public void reset() {
        DeviceProfile.setTv(false);
    }

    @Test
    public void suggestsServerPlacesOnlyOnceATvScreenSetTheProfile() {
        TvLocationSuggestionProvider provider = Robolectric.setupContentProvider(TvLocationSuggestionProvider.class);
        Uri uri = Uri.parse("content://yo.app.tv.locations/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/Tok");
        // Without the TV profile the provider returns no cursor at all, rather than an empty one.
        assertNull(provider.query(uri, null, null, null, null));

        DeviceProfile.setTv(true);
        Cursor cursor = provider.query(uri, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Tokyo, Japan", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        // The row's intent data is JSON with the geoname id as a string, the same form that the TV
        // activity's VIEW handling reads.
        assertTrue(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA)).contains("\"geoname_id\":\"1850147\""));
        cursor.close();
    }

    /** Android's search reaches the TV activity, whose searchable asks this provider for suggestions. */
    @Test
    public void theTvActivityIsSearchableThroughTheProvider() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName tv = new ComponentName(RuntimeEnvironment.getApplication(), TvActivity.class);
        assertEquals(TvActivity.class.getName(), pm.resolveActivity(new Intent(Intent.ACTION_SEARCH).setPackage(tv.getPackageName()), 0).activityInfo.name);
        XmlResourceParser searchable = pm.getActivityInfo(tv, PackageManager.GET_META_DATA).loadXmlMetaData(pm, "android.app.searchable");
        // Skips the start-document event and anything else up to the first start tag, which is the
        // searchable element.
        while (searchable.next() != XmlPullParser.START_TAG) {
        }
        // The attribute is read by the Android namespace URI, because the XML writes it with the
        // android: prefix.
        assertEquals("yo.app.tv.locations", searchable.getAttributeValue("http://schemas.android.com/apk/res/android", "searchSuggestAuthority"));
    }
}
