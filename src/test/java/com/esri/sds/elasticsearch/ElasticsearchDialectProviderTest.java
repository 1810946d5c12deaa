/*
 * Runs the Elasticsearch dialect provider against a live server reached through a default
 * ElasticsearchConnection. The setup rebuilds three indexes and fills the layer with five point
 * features. Each test then reads them back through getQueryResultProvider, which combines the
 * where clause, layer definition, query definition, owner filter and point relation into one
 * search. Listing and deleting tables go through the same provider.
 */
package com.esri.sds.elasticsearch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.core.geometry.Point;
import com.esri.sds.SpatialDialectProvider;
import com.esri.sds.elasticsearch.jdbc.ElasticsearchConnection;
import com.esri.sds.elasticsearch.jdbc.ElasticsearchGeopointQueryResultSet;
import com.esri.sds.elasticsearch.jdbc.ElasticsearchQueryResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.common.settings.Settings;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ElasticsearchDialectProviderTest {

  private static final String LAYER = "provider_layer";
  /**
   * The field order here fixes the column numbers of the result set: name 1, owner 2, pop 3,
   * location 4.
   */
  private static final JSONObject FIELD_INFOS = new JSONObject("{\"fields\": ["
    + "{\"name\": \"name\", \"type\": \"esriFieldTypeString\"}, {\"name\": \"owner\", \"type\": \"esriFieldTypeString\"},"
    + "{\"name\": \"pop\", \"type\": \"esriFieldTypeInteger\"}, {\"name\": \"location\", \"type\": \"esriFieldTypeGeometry\"}]}");
  private static final SpatialDialectProvider provider = new ElasticsearchDialectProviderImpl();
  private static ElasticsearchConnection conn;

  @BeforeAll
  static void createLayer() throws Exception {
    conn = new ElasticsearchConnection();
    for (String index : new String[] {LAYER, "provider_other", "provider_deleted"}) {
      // Indexes left from an earlier run are removed first, so the create calls below do not meet
      // an existing index.
      conn.getBdsClient().remove(index, true);
    }
    // A max_result_window of 3 caps the hits below the five documents. The last assertion of
    // givesTheRowsOfALayerQuery relies on this.
    conn.getClient().indices().create(new CreateIndexRequest(LAYER)
      .settings(Settings.builder().put("index.max_result_window", 3))
      .mapping(Map.of("properties", Map.of("name", Map.of("type", "keyword"), "owner", Map.of("type", "keyword"),
        "pop", Map.of("type", "integer"), "location", Map.of("type", "geo_point")))), RequestOptions.DEFAULT);
    // IMMEDIATE refresh makes the documents searchable as soon as the bulk call returns, so the
    // tests need no wait.
    BulkRequest bulk = new BulkRequest().setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE);
    String[] owners = {"alice", "bob", "alice", "bob", "carol"};
    for (int i = 1; i <= 5; i++) {
      // A geo_point array lists longitude first. Feature i therefore lies at x = i + 0.5, y =
      // 40.5, which puts feature 2 at (2.5, 40.5).
      bulk.add(new IndexRequest(LAYER).id(String.valueOf(i)).source(Map.of("name", "f" + i, "owner", owners[i - 1],
        "pop", i * 10, "location", new double[] {i + 0.5, 40.5})));
    }
    conn.getClient().bulk(bulk, RequestOptions.DEFAULT);
    conn.getClient().indices().create(new CreateIndexRequest("provider_other"), RequestOptions.DEFAULT);
    conn.getClient().indices().create(new CreateIndexRequest("provider_deleted"), RequestOptions.DEFAULT);
  }

  @AfterAll
  static void close() throws Exception {
    conn.close();
  }

  private static Set<String> names(String where, String whereFromLayerDef, String queryDefinition, String userName,
    String spatialRel, Point point) throws Exception {
    // In every call owner is passed as the user field and location as the geometry field. The
    // names are collected into a sorted set.
    ResultSet rows = provider.getQueryResultProvider(conn, LAYER, FIELD_INFOS, where, whereFromLayerDef, queryDefinition,
      userName, "owner", spatialRel, "location", point, null).getResultSet();
    Set<String> names = new TreeSet<>();
    while (rows.next()) {
      names.add((String) rows.getObject("name"));
    }
    return names;
  }

  @Test
  void supportsElasticsearch() {
    assertEquals("Elasticsearch", provider.getSupportedDatabaseProductName());
    assertArrayEquals(new String[] {"7.17.28"}, provider.getSupportedDatabaseProductVersions());
  }

  @Test
  void listsAndDeletesTables() throws Exception {
    Set<String> tables = provider.getFilteredTableNames(conn, null);
    assertTrue(tables.containsAll(Set.of(LAYER, "provider_other", "provider_deleted")), tables.toString());
    // Only this test touches provider_deleted, so test order does not matter. A second delete of
    // the removed index must fail with an SQLException.
    provider.deleteTable(conn, null, null, "provider_deleted");
    assertFalse(provider.getFilteredTableNames(conn, null).contains("provider_deleted"));
    SQLException e = assertThrows(SQLException.class, () -> provider.deleteTable(conn, null, null, "provider_deleted"));
    assertTrue(e.getMessage().contains("no such index"), e.getMessage());
  }

  @Test
  void givesTheRowsOfALayerQuery() throws Exception {
    ResultSet rows = provider.getQueryResultProvider(conn, LAYER, FIELD_INFOS, "pop = 20", null, null, null, null, null,
      "location", null, null).getResultSet();
    assertTrue(rows instanceof ElasticsearchGeopointQueryResultSet);
    assertTrue(rows.next());
    assertEquals("f2", rows.getObject(1));
    assertEquals("bob", rows.getObject("owner"));
    assertEquals(20, rows.getObject(3));
    Point location = (Point) rows.getObject(4);
    assertEquals(2.5, location.getX());
    assertEquals(40.5, location.getY());
    assertFalse(rows.next());

    // All filters are combined with AND. Alice owns f1 and f3; pop > 10 drops f1 (10), and pop <
    // 50 keeps f3 (30).
    assertEquals(Set.of("f3"), names("pop > 10", "owner = 'alice'", "pop < 50", null, null, null));
    // The user name filters on the owner field. Bob owns f2 and f4, and adding pop > 30 leaves
    // only f4 (40).
    assertEquals(Set.of("f2", "f4"), names(null, null, null, "bob", null, null));
    assertEquals(Set.of("f4"), names("pop > 30", null, null, "bob", null, null));
    assertEquals(3, names(null, null, null, null, null, null).size(), "no more than the max result window");
  }

  @Test
  void selectsByTheLayerDefinitionsPoint() throws Exception {
    Point second = new Point(2.5, 40.5);
    // The point sits exactly on f2. With no relation given, it selects the same features as
    // esriSpatialRelIntersects.
    assertEquals(Set.of("f2"), names(null, null, null, null, null, second));
    assertEquals(Set.of("f2"), names(null, null, null, null, "esriSpatialRelIntersects", second));
    assertEquals(Set.of("f2"), names(null, null, null, null, "esriSpatialRelWithin", second));
    assertEquals(Set.of("f2"), names(null, null, null, null, "esriSpatialRelContains", second));
    // Disjoint excludes f2, and pop < 40 then leaves f1 (10) and f3 (30) of the remaining four.
    assertEquals(Set.of("f1", "f3"), names("pop < 40", null, null, null, "esriSpatialRelDisjoint", second));
    // A relation the provider does not handle is refused with an IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> names(null, null, null, null, "esriSpatialRelTouches", second));
  }

  @Test
  void resultSetWithoutGeometryField() throws Exception {
    ResultSet rows = provider.getQueryResultProvider(conn, LAYER, new JSONObject("{\"fields\": [{\"name\": \"name\"}]}"),
      "name = 'f5'", null, null, null, null, null, null, null, null).getResultSet();
    assertFalse(rows instanceof ElasticsearchGeopointQueryResultSet);
    assertTrue(rows instanceof ElasticsearchQueryResultSet);
    assertTrue(rows.next());
    assertEquals("f5", rows.getObject(1));
    // Without a geometry field the plain result set is used, and its source holds only the listed
    // field.
    assertEquals(Set.of("name"), ((ElasticsearchQueryResultSet) rows).getSource().keySet());
  }
}
