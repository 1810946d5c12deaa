package com.esri.common.renderer;

import java.sql.ResultSet;

/**
 * Stand-in for ArcGIS's renderer type through which the renderer gets a query's rows.
 */
public interface QueryResultProvider {
    ResultSet getResultSet() throws Exception;
}
