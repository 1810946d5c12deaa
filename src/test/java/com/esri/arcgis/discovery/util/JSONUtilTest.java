/*
 * Covers the JSONUtil helpers that convert between JSON objects, JSON arrays and Java collections.
 * It also tests merging objects, reading values along a dotted path, and stripping markup from
 * JSON text through an HTMLInputFilter.
 */
package com.esri.arcgis.discovery.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.arcgis.discovery.json.JSONArray;
import com.esri.arcgis.discovery.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class JSONUtilTest {

    @Test
    void convertsBetweenJsonAndCollections() {
        JSONObject json = new JSONObject("{\"a\": \"x\", \"b\": 2, \"flag\": true}");
        // toMap turns every value into its string form, so the number 2 and the boolean true come
        // back as "2" and "true".
        assertEquals(Map.of("a", "x", "b", "2", "flag", "true"), JSONUtil.toMap(json));
        assertEquals(Set.of("a", "b", "flag"), JSONUtil.toOrderedMap(json).keySet());
        assertTrue(JSONUtil.getBooleanProperty(json, "flag"));
        // Missing keys fall back to defaults instead of throwing: false, -1 and the empty string.
        assertFalse(JSONUtil.getBooleanProperty(json, "none"));
        assertEquals(2, JSONUtil.getIntProperty(json, "b"));
        assertEquals(-1, JSONUtil.getIntProperty(json, "none"));
        assertEquals("x", JSONUtil.getStringProperty(json, "a"));
        assertEquals("", JSONUtil.getStringProperty(json, "none"));

        JSONArray array = JSONUtil.toStringJsonArray(List.of("p", "q"));
        assertEquals(List.of("p", "q"), JSONUtil.getListFromJsonArray(array));
        assertEquals(List.of("p", "q"), List.copyOf(JSONUtil.fromStringJsonArray(array)));
        assertEquals("p,q", JSONUtil.formatArray(array, ","));
        assertEquals("p; q", JSONUtil.formatArray(array, "; "));
        assertEquals("", JSONUtil.formatArray(new JSONArray(), ","));
        // Empty and null entries are dropped, so four inputs give an array of two. A null array
        // gives null, not an empty array.
        assertEquals(2, JSONUtil.convertStringArrayToJsonArray(new String[] {" p ", "", null, "q"}).length());
        assertNull(JSONUtil.convertStringArrayToJsonArray(null));
        assertEquals(3, JSONUtil.toJsonArray(Arrays.asList(1, "two", 3.0)).length());
        // Null input gives empty collections rather than null.
        assertTrue(JSONUtil.toMap(null).isEmpty());
        assertTrue(JSONUtil.getListFromJsonArray(null).isEmpty());
    }

    @Test
    void mergesKeepingOrder() {
        JSONObject destination = new JSONObject("{\"a\": 1, \"b\": 2}");
        // Values of the second object win on a shared key, so b becomes 3 while a stays and c is
        // added. A null second object gives null.
        JSONObject merged = JSONUtil.mergeJsonOrdered(destination, new JSONObject("{\"b\": 3, \"c\": 4}"));
        assertEquals(1, merged.getInt("a"));
        assertEquals(3, merged.getInt("b"));
        assertEquals(4, merged.getInt("c"));
        assertNull(JSONUtil.mergeJsonOrdered(new JSONObject(), null));
    }

    @Test
    void followsAPathThroughNestedObjects() {
        JSONObject json = new JSONObject("{\"service\": {\"layers\": {\"count\": 3}, \"name\": [1, 2]}}");
        assertTrue(JSONUtil.getUsingJsonPath(json, "service.layers") instanceof JSONObject);
        assertEquals(3, JSONUtil.getUsingJsonPath(json, "service.layers.count"));
        assertTrue(JSONUtil.getUsingJsonPath(json, "service.name") instanceof JSONArray);
        assertNull(JSONUtil.getUsingJsonPath(json, "service.missing.count"));
        // A path that runs through a missing key, or into an array as name.count does, yields null
        // instead of an error.
        assertNull(JSONUtil.getUsingJsonPath(json, "service.name.count"));
        assertNull(JSONUtil.getUsingJsonPath(null, "service"));
    }

    @Test
    void filtersMarkupOutOfAllButTheIgnoredFields() {
        String input = "{\"title\": \"<script>alert(1)</script>Parcels\","
                + " \"layers\": [{\"name\": \"<b>Roads</b><img src=x onerror=alert(2)>\"}],"
                + " \"html\": \"<script>kept</script>\"}";
        // Fields listed as ignored, here html, keep their markup. The filter still reaches strings
        // nested in arrays of objects.
        JSONObject filtered = new JSONObject(JSONUtil.filterJSONString(input, new HTMLInputFilter(), List.of("html")));
        // The script element is removed together with its content, leaving Parcels. The b tag
        // survives, while the img tag with its handler is dropped.
        assertEquals("Parcels", filtered.getString("title"));
        assertEquals("<b>Roads</b>", ((JSONArray) filtered.get("layers")).getJSONObject(0).getString("name"));
        assertEquals("<script>kept</script>", filtered.getString("html"));
    }
}
