package com.esri.arcgis.bds;

/**
 * Replacement of the response of the ArcGIS Data Store's spatiotemporal store client.
 */
public class Response {
    private final String failureMessage;

    public Response(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public boolean hasFailed() {
        return failureMessage != null;
    }

    public String failureMessage() {
        return failureMessage;
    }
}
