package com.esri.sds.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the SDS host's utilities. Field infos are <code>{"fields": [{"name": ..., "type":
 * "esriFieldType..."}, ...]}</code>.
 */
public final class Util {
    public static final String GEOMETRY_FIELD_TYPE = "esriFieldTypeGeometry";

    /**
     * @return the names of the fields, the geometry field only when it is asked for
     */
    public static List<String> getFieldNameListFromFieldInfos(JSONObject fieldInfos, boolean includeGeometry) {
        List<String> names = new ArrayList<>();
        JSONArray fields = fieldInfos.getJSONArray("fields");
        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            if (includeGeometry || !GEOMETRY_FIELD_TYPE.equals(field.optString("type"))) {
                names.add(field.getString("name"));
            }
        }
        return names;
    }

    private Util() {}
}
