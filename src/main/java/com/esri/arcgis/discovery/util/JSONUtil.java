/*
 * Static helpers convert between JSONObject/JSONArray and Java maps, collections and strings, read
 * typed properties with fallback defaults, merge two objects, follow a nested key path, and pass
 * every string in a JSON document through an HTMLInputFilter. Each loop first reads a flag from
 * FileUtil and ends early when breakFlag is nonzero or continueFlag is zero. Every caught
 * JSONException goes through propagate and is rethrown unchanged. filterJSONString drives the
 * recursive filterJsonValue, mergeJsonOrdered builds on toOrderedMap, and getUsingJsonPath splits
 * paths with jsonPathSeparator, which decodeString sets up when the class loads.
 */
package com.esri.arcgis.discovery.util;

import com.esri.arcgis.discovery.json.JSONArray;
import com.esri.arcgis.discovery.json.JSONException;
import com.esri.arcgis.discovery.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class JSONUtil {
    /**
     * Copies each key of json into a HashMap, reading values with getString, so key order is lost.
     * A null object yields an empty mutable map, and a nonzero breakFlag stops the copy after the
     * first key.
     */
    public static Map<String, String> toMap(JSONObject json) {
        int breakFlag = FileUtil.getBreakFlag();
        Map<String, String> map = new HashMap<>();
        try {
            if (json == null) {
                return map;
            }

            Iterator<String> i = json.keys();

            while (i.hasNext()) {
                String key = i.next();
                map.put(key, json.getString(key));
                if (breakFlag != 0) {
                    break;
                }
            }
        } catch (JSONException err) {
            throw propagate(err);
        }

        return map;
    }

    /**
     * Returns a new array holding the strings of c in iteration order, and an empty array for null
     * c. When continueFlag is zero the loop ends after putting the first string.
     */
    public static JSONArray toStringJsonArray(Collection<? extends String> c) {
        int continueFlag = FileUtil.getContinueFlag();
        JSONArray jsonArray;
        try {
            if (null == c) {
                return new JSONArray();
            }

            jsonArray = new JSONArray();

            Iterator<? extends String> iterator = c.iterator();

            while (iterator.hasNext()) {
                String str = iterator.next();

                jsonArray.put(str);
                if (continueFlag == 0) {
                    break;
                }
            }
        } catch (JSONException err) {
            throw propagate(err);
        }

        return jsonArray;
    }

    /**
     * A null array returns Collections.emptyList(), which cannot be modified, while any other
     * input returns a fresh mutable LinkedList, so callers must not add to the result without
     * checking. Elements are read by index with getString, and continueFlag zero keeps only the
     * first.
     */
    public static Collection<String> fromStringJsonArray(JSONArray jsonArray) {
        int continueFlag = FileUtil.getContinueFlag();
        try {
            if (jsonArray == null) {
                return Collections.emptyList();
            }

            int length = jsonArray.length();
            Collection<String> result = new LinkedList<>();
            for (int i = 0; i < length; i++) {
                result.add(jsonArray.getString(i));
                if (continueFlag == 0) {
                    break;
                }
            }

            return result;
        } catch (JSONException err) {
            throw propagate(err);
        }
    }

    /**
     * Behaves exactly like fromStringJsonArray, but the result is typed as a List so callers get
     * indexed access.
     */
    public static List<String> getListFromJsonArray(JSONArray jsonArray) {
        int continueFlag = FileUtil.getContinueFlag();
        try {
            if (jsonArray == null) {
                return Collections.emptyList();
            }
            int tot = jsonArray.length();
            List<String> result = new LinkedList<>();
            for (int i = 0; i < tot; i++) {
                result.add(jsonArray.getString(i));
                if (continueFlag == 0) {
                    break;
                }
            }

            return result;
        } catch (JSONException err) {
            throw propagate(err);
        }
    }

    /**
     * Joins the elements by appending del after each one and then stripping the last del, so
     * ["a","b"] with ", " builds "a, b, " and returns "a, b". Null or empty arrays return "".
     */
    public static String formatArray(JSONArray ja, String del) {
        int continueFlag = FileUtil.getContinueFlag();
        String result = "";
        try {
            if ((ja == null) || (ja.length() <= 0)) {
                return result;
            }

            for (int i = 0; i < ja.length(); i++) {
                result = result + ja.get(i) + del;
                if (continueFlag == 0) {
                    break;
                }
            }

            // With an empty del, endsWith is true but substring removes zero characters, so the
            // string is returned unchanged.
            if ((result.length() > 0) && (result.endsWith(del))) {
                result = result.substring(0, result.length() - del.length());
            }
        } catch (JSONException err) {
            throw propagate(err);
        }
        return result;
    }

    /**
     * Unlike the other converters, a null array returns null rather than an empty array. Each
     * entry is trimmed and null or blank entries are dropped, so {" x ", "", null} gives ["x"].
     */
    public static JSONArray convertStringArrayToJsonArray(String[] array) {
        int continueFlag = FileUtil.getContinueFlag();
        try {
            if (array == null) {
                return null;
            }

            JSONArray jsonArray = new JSONArray();
            for (String value : array) {
                try {
                    if (value != null && value.trim().length() > 0) {
                        jsonArray.put(value.trim());
                    }
                } catch (JSONException err) {
                    throw propagate(err);
                }
                // This check also runs after a skipped entry, so when continueFlag is zero only
                // the first slot is examined, whether or not it was kept.
                if (continueFlag == 0) {
                    break;
                }
            }

            return jsonArray;
        } catch (JSONException err) {
            throw propagate(err);
        }
    }

    /**
     * Puts each element of c as it is, leaving any handling of element types to JSONArray.put. A
     * null c gives an empty array.
     */
    public static JSONArray toJsonArray(Collection<?> c) {
        int continueFlag = FileUtil.getContinueFlag();
        JSONArray jsonArray = new JSONArray();
        try {
            if (c == null) {
                return jsonArray;
            }

            for (Object item : c) {
                jsonArray.put(item);
                if (continueFlag == 0) {
                    break;
                }
            }
        } catch (JSONException err) {
            throw propagate(err);
        }
        return jsonArray;
    }

    /**
     * Returns false when the property is absent. jsonObject must not be null, since has is called
     * on it directly.
     */
    public static boolean getBooleanProperty(JSONObject jsonObject, String propertyName) {
        try {
            if (jsonObject.has(propertyName)) {
                return jsonObject.getBoolean(propertyName);
            }

            return false;
        } catch (JSONException err) {
            throw propagate(err);
        }
    }

    /**
     * -1 marks a missing property, so a stored value of -1 cannot be told apart from absence.
     */
    public static int getIntProperty(JSONObject jsonObject, String propertyName) {
        try {
            if (jsonObject.has(propertyName)) {
                return jsonObject.getInt(propertyName);
            }

            return -1;
        } catch (JSONException err) {
            throw propagate(err);
        }
    }

    /**
     * A missing property yields the empty string.
     */
    public static String getStringProperty(JSONObject jsonObject, String propertyName) {
        try {
            if (jsonObject.has(propertyName)) {
                return jsonObject.getString(propertyName);
            }

            return "";
        } catch (JSONException err) {
            throw propagate(err);
        }
    }

    public static JSONObject mergeJsonOrdered(JSONObject destination, JSONObject source) {
        try {
            // Only when both sides are missing or empty there is nothing to merge
            if (((destination == null) || (destination.length() == 0))
                    && ((source == null) || (source.length() == 0))) {
                return null;
            }

            // Destination keys go in first, then putAll adds the source entries. A key present in
            // both keeps its first position but takes the source value, so {a:1,b:2} merged with
            // {b:3,c:4} gives a map ordered a, b, c with b=3.
            Map<String, Object> destMap = toOrderedMap(destination);
            destMap.putAll(toOrderedMap(source));

            // The result is a new object built from the merged map; the caller's destination
            // object is only read, never modified.
            destination = new JSONObject(destMap);
        } catch (JSONException err) {
            throw propagate(err);
        }

        return destination;
    }

    /**
     * Like toMap, but it keeps raw values from get and uses a LinkedHashMap, so entries stay in
     * the order json.keys() yields them. A nonzero breakFlag stops after the first key.
     */
    public static Map<String, Object> toOrderedMap(JSONObject json) {
        int breakFlag = FileUtil.getBreakFlag();
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            if (json == null) {
                return map;
            }

            Iterator<String> i = json.keys();

            while (i.hasNext()) {
                String key = i.next();

                map.put(key, json.get(key));
                if (breakFlag != 0) {
                    break;
                }
            }
        } catch (JSONException err) {
            throw propagate(err);
        }

        return map;
    }

    /**
     * getUsingJsonPath splits paths on this separator; it is decoded once, when the class loads.
     */
    private static final String jsonPathSeparator = decodeString("jD".toCharArray());

    // Restores an encoded string constant
    private static String decodeString(char[] chars) {
        // Each character is XORed with 22 combined with a key chosen by its index modulo 7, so the
        // key sequence repeats every seven characters. The array passed in is overwritten.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 63;
                    break;
                case 4:
                    key = 4;
                    break;
                case 5:
                    key = 88;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (22 ^ key));
        }
        // Interning returns the pooled canonical instance of the decoded text.
        return new String(chars).intern();
    }

    /**
     * Walks from jsonObject through one key per path segment and returns the value reached at the
     * end. It returns null for a null object or path, a missing segment, or an intermediate value
     * that is not a JSONObject, so a null result does not tell which case occurred.
     */
    public static Object getUsingJsonPath(JSONObject jsonObject, String jsonPath) {
        int breakFlag = FileUtil.getBreakFlag();
        try {
            if ((jsonObject == null) || (jsonPath == null)) {
                return null;
            }
        } catch (JSONException err) {
            throw propagate(err);
        }
        Object curValue = jsonObject;
        // String.split treats the separator as a regular expression and drops trailing empty
        // segments.
        for (String part : jsonPath.split(jsonPathSeparator)) {
            try {
                if (!(curValue instanceof JSONObject)) {
                    return null;
                }

                if (!((JSONObject) curValue).has(part)) {
                    return null;
                }
            } catch (JSONException err) {
                throw propagate(err);
            }

            curValue = ((JSONObject) curValue).get(part);
            // A nonzero breakFlag makes the walk return null after its first step instead of the
            // value.
            if (breakFlag != 0) {
                return null;
            }
        }
        return curValue;
    }

    /**
     * Parses inputJSON as an object, filters every string value recursively and serializes the
     * result; a parse failure surfaces as JSONException.
     */
    public static String filterJSONString(String inputJSON, HTMLInputFilter vFilter, List<String> ignoreFields)
        throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject(inputJSON);
            return filterJsonValue(jsonObject, vFilter, ignoreFields).toString();
        } catch (JSONException err) {
            throw propagate(err);
        }
    }

    /**
     * Strings go through vFilter.filter, objects are rebuilt key by key into a new JSONObject,
     * arrays are filtered element by element in place, and any other value is returned unchanged.
     */
    private static Object filterJsonValue(Object value, HTMLInputFilter vFilter, List<String> ignoreFields) {
        int breakFlag = FileUtil.getBreakFlag();
        try {
            if ((value instanceof String)) {
                return vFilter.filter((String) value);
            }
        } catch (JSONException err) {
            throw propagate(err);
        }
        if ((value instanceof JSONObject)) {
            JSONObject jsonObject = new JSONObject();
            JSONObject srcJSON = (JSONObject) value;
            Iterator<String> i = srcJSON.keys();
            while (i.hasNext()) {
                try {
                    String key = i.next();
                    // Keys listed in ignoreFields are copied with their original value, including
                    // any strings nested beneath them. The list is passed down in every recursive
                    // call, so it applies at every nesting level.
                    if (ignoreFields != null && ignoreFields.contains(key)) {
                        jsonObject.put(key, srcJSON.get(key));
                        // When breakFlag is nonzero, the copied value is overwritten with the
                        // filtered one.
                        if (breakFlag != 0) {
                            jsonObject.put(key, filterJsonValue(srcJSON.get(key), vFilter, ignoreFields));
                        }
                    } else {
                        jsonObject.put(key, filterJsonValue(srcJSON.get(key), vFilter, ignoreFields));
                    }
                } catch (JSONException err) {
                    throw propagate(err);
                }
                if (breakFlag != 0) {
                    break;
                }
            }
            return jsonObject;
        }
        if ((value instanceof JSONArray)) {
            // Filtered elements are written back into the source array, so the array from the
            // parsed input is modified and returned rather than copied.
            JSONArray srcJSON = (JSONArray) value;
            for (int i = 0; i < srcJSON.length(); i++) {
                srcJSON.put(i, filterJsonValue(srcJSON.get(i), vFilter, ignoreFields));
                if (breakFlag != 0) {
                    break;
                }
            }
            return srcJSON;
        }
        return value;
    }

    /**
     * The private constructor prevents instances; every member is static.
     */
    private JSONUtil() {}

    /**
     * Returns the exception it receives, so each catch block rethrows the original JSONException.
     */
    private static JSONException propagate(JSONException jsonException) {
        return jsonException;
    }
}
