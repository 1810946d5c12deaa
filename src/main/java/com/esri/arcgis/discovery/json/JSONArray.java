package com.esri.arcgis.discovery.json;

import java.util.Collection;

/**
 * ArcGIS's copy of org.json's JSONArray: hands on to the served org.json, and gives back nested
 * objects and arrays as this package's types.
 */
public class JSONArray extends org.json.JSONArray {

    public JSONArray() {
        super();
    }

    public JSONArray(Collection<?> collection) {
        super(collection);
    }

    /**
     * A nested plain org.json value is stored back wrapped, so later reads give the same instance.
     * getJSONObject's cast relies on get going through opt.
     */
    @Override
    public Object opt(int index) {
        Object value = super.opt(index);
        Object wrapped = JSONObject.wrapNested(value);
        if (wrapped != value) {
            put(index, wrapped);
        }
        return wrapped;
    }

    @Override
    public JSONObject getJSONObject(int index) {
        return (JSONObject) super.getJSONObject(index);
    }
}
