/*
 * Checks that the geo point result set turns each accepted Elasticsearch geo_point form into a
 * Point, reading the same value by column index and by label. Six documents cover an array, an
 * array with a z value, a string, an object and an integer array. One document has no location at
 * all.
 */
package com.esri.sds.elasticsearch.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.core.geometry.Point;
import com.esri.sds.elasticsearch.ElasticsearchDialectProviderImpl;

import java.sql.ResultSet;
import java.util.Map;
import java.util.TreeMap;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.xcontent.XContentType;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class ElasticsearchGeopointQueryResultSetTest {

    private static final String INDEX = "geopoint_test";

    @Test
    void readsGeoPointsAsPoints() throws Exception {
        // Try-with-resources closes the connection. The index stays on the server and is removed
        // at the start of the next run.
        try (ElasticsearchConnection conn = new ElasticsearchConnection()) {
            conn.getBdsClient().remove(INDEX, true);
            conn.getClient().indices().create(new CreateIndexRequest(INDEX).mapping(Map.of("properties",
                Map.of("name", Map.of("type", "keyword"), "location", Map.of("type", "geo_point")))), RequestOptions.DEFAULT);
            BulkRequest bulk = new BulkRequest().setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE);
            bulk.add(new IndexRequest(INDEX).id("1").source("{\"name\": \"a\", \"location\": [13.4, 52.5]}", XContentType.JSON));
            bulk.add(new IndexRequest(INDEX).id("2").source("{\"name\": \"b\", \"location\": [13.4, 52.5, 34.0]}", XContentType.JSON));
            // The string form lists latitude first, unlike the arrays, yet it must still give x
            // 13.4 and y 52.5.
            bulk.add(new IndexRequest(INDEX).id("3").source("{\"name\": \"c\", \"location\": \"52.5, 13.4\"}", XContentType.JSON));
            // This document has no location, so its point must come back as null.
            bulk.add(new IndexRequest(INDEX).id("4").source("{\"name\": \"d\"}", XContentType.JSON));
            bulk.add(new IndexRequest(INDEX).id("5").source("{\"name\": \"e\", \"location\": {\"lat\": 52.5, \"lon\": 13.4}}", XContentType.JSON));
            bulk.add(new IndexRequest(INDEX).id("6").source("{\"name\": \"f\", \"location\": [13, 52]}", XContentType.JSON));
            conn.getClient().bulk(bulk, RequestOptions.DEFAULT);

            JSONObject fieldInfos = new JSONObject("{\"fields\": [{\"name\": \"name\", \"type\": \"esriFieldTypeString\"},"
                + " {\"name\": \"location\", \"type\": \"esriFieldTypeGeometry\"}]}");
            // The where clause names all six documents. Location is passed as the geometry field,
            // so the geo point result set is used.
            ResultSet rows = new ElasticsearchDialectProviderImpl().getQueryResultProvider(conn, INDEX, fieldInfos,
                "name IN ('a', 'b', 'c', 'd', 'e', 'f')", null, null, null, null, null, "location", null, null).getResultSet();
            Map<String, Point> points = new TreeMap<>();
            while (rows.next()) {
                // Column 2 is location and column 1 is name, following the order of fieldInfos.
                Point byIndex = (Point) rows.getObject(2);
                Point byLabel = (Point) rows.getObject("location");
                assertEquals(byIndex == null, byLabel == null);
                if (byIndex != null) {
                    assertEquals(byIndex.getX(), byLabel.getX());
                    assertEquals(byIndex.getZ(), byLabel.getZ());
                }
                assertEquals(rows.getObject(1), rows.getObject("name"));
                // The names are unique, so the map keys each row by name. Six entries show that
                // every document was returned.
                points.put((String) rows.getObject("name"), byIndex);
            }
            assertEquals(6, points.size());
            // Integer coordinates are read as doubles, so f gives 52.0.
            assertEquals(52.0, points.get("f").getY());
            for (String name : new String[] {"a", "b", "c", "e"}) {
                assertEquals(13.4, points.get(name).getX(), name);
                assertEquals(52.5, points.get(name).getY(), name);
            }
            // A two-value array has no z, which reads as NaN, while the third value of b becomes z
            // 34.0.
            assertTrue(Double.isNaN(points.get("a").getZ()));
            assertEquals(34.0, points.get("b").getZ());
            assertNull(points.get("d"));
            assertFalse(rows.next());
        }
    }
}
