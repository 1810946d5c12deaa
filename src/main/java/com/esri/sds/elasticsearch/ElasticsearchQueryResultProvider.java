/*
 * Runs one Elasticsearch search for a layer query and returns its hits as a result set.
 * getResultSet splits the field infos into requested and geometry fields, limits the search to the
 * stored query, the max result window and those fields, then picks the geopoint result set when a
 * geometry field exists.
 */
package com.esri.sds.elasticsearch;

import com.esri.common.renderer.QueryResultProvider;
import com.esri.sds.elasticsearch.jdbc.ElasticsearchConnection;
import com.esri.sds.elasticsearch.jdbc.ElasticsearchGeopointQueryResultSet;
import com.esri.sds.elasticsearch.jdbc.ElasticsearchQueryResultSet;
import com.esri.sds.util.Util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.json.JSONObject;

/**
 * The rows of a layer query on an index, at most its max result window.
 */
public class ElasticsearchQueryResultProvider implements QueryResultProvider {

  private final Connection conn;
  private final String tableName;
  private final JSONObject fieldInfos;
  private final QueryBuilder queryBuilder;
  private final Integer maxResultWindow;

  public ElasticsearchQueryResultProvider(Connection conn, String tableName, JSONObject fieldInfos,
    QueryBuilder queryBuilder, Integer maxResultWindow) {
    this.conn = conn;
    this.tableName = tableName;
    this.fieldInfos = fieldInfos;
    this.queryBuilder = queryBuilder;
    this.maxResultWindow = maxResultWindow;
  }

  @Override
  public ResultSet getResultSet() throws Exception {
    // The true list is taken as all requested fields; names in it but not in the false list count
    // as geometry fields, so [name, shape] minus [name] leaves [shape].
    String[] fields = Util.getFieldNameListFromFieldInfos(fieldInfos, true).toArray(new String[0]);
    List<String> geometryFields = new ArrayList<>(Arrays.asList(fields));
    geometryFields.removeAll(Util.getFieldNameListFromFieldInfos(fieldInfos, false));

    // size caps the hits at maxResultWindow in a single request, with no paging; fetchSource
    // returns only the requested fields and excludes none.
    SearchRequest request = new SearchRequest(tableName).source(
      new SearchSourceBuilder().query(queryBuilder).size(maxResultWindow).fetchSource(fields, null));
    SearchHit[] hits = ((ElasticsearchConnection) conn).getClient().search(request, RequestOptions.DEFAULT)
      .getHits().getHits();
    if (geometryFields.isEmpty()) {
      return new ElasticsearchQueryResultSet(hits, fields, null);
    }
    // With several geometry fields, only the first is passed on.
    return new ElasticsearchGeopointQueryResultSet(hits, fields, geometryFields.get(0));
  }
}
