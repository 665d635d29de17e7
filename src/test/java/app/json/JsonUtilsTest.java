/*
 * Checks JsonUtils path lookups on the object {"a":{"b":1}}: a trailing slash still finds the
 * value 1, a path that goes on past that leaf gives null even with creation on, and an object
 * lookup that ends on the leaf gives null. With creation on, a lookup of x/y builds both missing
 * objects inside root, and a value put into the result is then read back through root.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {
    @Test
    public void pathLookupCreatesNodesAndStopsAtLeaves() throws Exception {
        JSONObject root = new JSONObject("{\"a\":{\"b\":1}}");
        assertEquals(1, JsonUtils.getValueByPath(root, "a/b/", false));
        assertNull(JsonUtils.getValueByPath(root, "a/b/c", true));
        assertNull(JsonUtils.getJsonObjectByPath(root, "a/b", false));

        JSONObject created = JsonUtils.getJsonObjectByPath(root, "x/y", true);
        JsonUtils.putInt(created, "z", 2);
        assertEquals(2, root.getJSONObject("x").getJSONObject("y").getInt("z"));
    }
}
