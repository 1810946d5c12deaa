package com.esri.arcgis.bds;

/**
 * Replacement of a data source of the ArcGIS Data Store's spatiotemporal store: one of its indices.
 */
public class DataSource {
    private final String name;

    public DataSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
