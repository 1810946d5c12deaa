package com.esri.arcgis.discovery.json;

/**
 * ArcGIS's unchecked JSON exception, raised where the served org.json reports an error.
 */
public class JSONException extends org.json.JSONException {
    /**
     * Thrown by JSONObject.getInt in place of org.json's exception.
     */
    private static final long serialVersionUID = 1L;

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
