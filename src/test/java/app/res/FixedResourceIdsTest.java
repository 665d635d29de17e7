/*
 * Asks the application's Resources for the type name of each numeric id held in constant classes,
 * so an id that points at a resource of another type fails its assertion, and one missing from the
 * resource table throws.
 */
package app.res;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.DrawableResources;
import app.base.IntegerResources;
import app.base.LayoutResources;
import app.settings.SettingsBoolRes;
import app.settings.SettingsColorRes;
import app.settings.SettingsDimenRes;
import app.settings.SettingsStringRes;

@RunWith(RobolectricTestRunner.class)
public class FixedResourceIdsTest {
    @Test
    public void numericIdsNameResourcesOfTheirType() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Each id is checked against the type its holder stands for: colors, a style, a bool, a
        // string, two drawables, three dimens and three layouts.
        assertEquals("color", res.getResourceTypeName(ColorIds.ID_PRIMARY));
        assertEquals("color", res.getResourceTypeName(IntegerResources.VALDERO_COLOR));
        assertEquals("color", res.getResourceTypeName(SettingsColorRes.id));
        assertEquals("style", res.getResourceTypeName(StyleIds.ID_BUTTON));
        assertEquals("bool", res.getResourceTypeName(SettingsBoolRes.id));
        assertEquals("string", res.getResourceTypeName(SettingsStringRes.id));
        assertEquals("drawable", res.getResourceTypeName(DrawableResources.ICON_A));
        assertEquals("drawable", res.getResourceTypeName(DrawableResources.ICON_B));
        // The loops apply the same check to every id of the holders that carry several ids of one
        // type.
        for (int id : new int[]{SettingsDimenRes.first, SettingsDimenRes.second, SettingsDimenRes.third}) {
            assertEquals("dimen", res.getResourceTypeName(id));
        }
        for (int id : new int[]{LayoutResources.LAYOUT_A, LayoutResources.LAYOUT_B, LayoutResources.LAYOUT_C}) {
            assertEquals("layout", res.getResourceTypeName(id));
        }
    }
}
