/*
 * Declares what a dialect plug-in supplies: product name, versions, dialect, table listing,
 * deletion and query results.
 */
package com.esri.sds;

import com.esri.common.renderer.QueryResultProvider;
import com.esri.core.geometry.Geometry;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the SDS host's plug-in type that SDS loads for a data store product.
 */
public interface SpatialDialectProvider {

    String getSupportedDatabaseProductName();

    String[] getSupportedDatabaseProductVersions();

    SpatialDialect getDialect();

    LinkedHashSet<String> getFilteredTableNames(Connection conn, String catalogName) throws SQLException;

    void deleteTable(Connection conn, String tableCatalog, String tableSchema, String tableName) throws SQLException;

    QueryResultProvider getQueryResultProvider(Connection conn, String tableName, JSONObject fieldInfos, String where,
            String whereFromLayerDef, String queryDefinition, String userName, String creatorFieldName,
            String spatialRelFromLayerDef, String geometryFieldName, Geometry geometryFromLayerDef,
            Map<String, Object> srids) throws Exception;
}
