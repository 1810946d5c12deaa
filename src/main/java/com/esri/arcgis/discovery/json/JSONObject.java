package com.esri.arcgis.discovery.json;

import java.util.Map;

/**
 * ArcGIS's copy of org.json's JSONObject: hands on to the served org.json, and gives back nested
 * objects and arrays as this package's types.
 */
public class JSONObject extends org.json.JSONObject {

    /**
     * Shared by all instances. The array is stored as given, not copied.
     */
    private static String[] markers;

    public JSONObject() {
        super();
    }

    public JSONObject(String source) {
        super(source);
    }

    public JSONObject(Map<?, ?> map) {
        super(map);
    }

    public static String[] getMarkers() {
        return markers;
    }

    public static void setMarkers(String[] newMarkers) {
        markers = newMarkers;
    }

    @Override
    public Object opt(String key) {
        Object value = super.opt(key);
        Object wrapped = wrapNested(value);
        if (wrapped != value) {
            put(key, wrapped);
        }
        return wrapped;
    }

    @Override
    public JSONArray optJSONArray(String key) {
        return (JSONArray) super.optJSONArray(key);
    }

    /**
     * Returns the text of any value, as the org.json of ArcGIS's time did.
     */
    @Override
    public String getString(String key) {
        // Any value is returned as its text, so 5 becomes "5". A missing key throws from get.
        return get(key).toString();
    }

    @Override
    public int getInt(String key) {
        try {
            return super.getInt(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /**
     * Only the first level is converted. Deeper values are wrapped in turn when they are read
     * through opt.
     */
    static Object wrapNested(Object value) {
        if (value instanceof org.json.JSONObject && !(value instanceof JSONObject)) {
            return new JSONObject(((org.json.JSONObject) value).toMap());
        }
        if (value instanceof org.json.JSONArray && !(value instanceof JSONArray)) {
            return new JSONArray(((org.json.JSONArray) value).toList());
        }
        return value;
    }
}
