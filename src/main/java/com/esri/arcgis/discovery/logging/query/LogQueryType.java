package com.esri.arcgis.discovery.logging.query;

/**
 * The log a query runs on.
 */
public enum LogQueryType {
    SERVER,
    PORTAL
}
