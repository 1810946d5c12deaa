/*
 * Builds Elasticsearch queries for layer queries and reads an index's result-window setting.
 * makeQueryBuilder adds each non-blank SQL text as a must clause translated by
 * TranslatorElasticsearch, then adds non-scoring filter clauses; toShapeRelation maps Esri spatial
 * relation names for the point filter.
 */
package com.esri.sds.elasticsearch;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.sds.SpatialDialect;
import com.esri.sds.elasticsearch.jdbc.ElasticsearchConnection;
import com.esri.sds.elasticsearch.parser.TranslatorElasticsearch;
import com.esri.standardsql.StandardSqlParsedText;

import java.sql.Connection;
import java.util.List;

import org.elasticsearch.action.admin.indices.settings.get.GetSettingsRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.common.geo.ShapeRelation;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;

/**
 * Elasticsearch dialect: the query of a layer's features.
 */
public class ElasticsearchDialect implements SpatialDialect {

  /**
   * Setting key used both to narrow the settings request and to read its value back.
   */
  private static final String MAX_RESULT_WINDOW = "index.max_result_window";

  /**
   * Builds the query that the where clause, the layer definition's where clause and the query
   * definition all match, restricted to the user's own features when the layer has a creator field,
   * and to the features that the layer definition's point selects by its spatial relation.
   */
  public QueryBuilder makeQueryBuilder(String where,
    String whereFromLayerDef,
    String queryDefinition,
    String objectIds,
    String timeFieldName,
    String time,
    String userName,
    String creatorFieldName,
    Geometry geometry,
    String spatialRelFromLayerDef,
    String geometryFieldName,
    String spatialRel,
    Geometry geometryFromLayerDef,
    List<String> fieldNames) throws Exception {

    // A bool query with no clauses matches every document, so with no input every document of the
    // index matches.
    BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery();
    for (String clause : new String[] {where, whereFromLayerDef, queryDefinition}) {
      // Null or whitespace-only texts are skipped instead of parsed; each other text is parsed on
      // its own, so a StandardSqlException from any one ends the method.
      if (clause != null && !clause.trim().isEmpty()) {
        queryBuilder.must(new TranslatorElasticsearch.Builder().build().translate(new StandardSqlParsedText(clause)));
      }
    }
    // fieldNames is read only when userName and creatorFieldName are both set, so it may be null
    // otherwise; the term query matches the exact stored value.
    if (userName != null && creatorFieldName != null && fieldNames.contains(creatorFieldName)) {
      queryBuilder.filter(QueryBuilders.termQuery(creatorFieldName, userName));
    }
    // instanceof is false for null, so a missing or non-point geometry adds no spatial filter.
    if (geometryFromLayerDef instanceof Point && geometryFieldName != null) {
      Point point = (Point) geometryFromLayerDef;
      queryBuilder.filter(QueryBuilders.geoShapeQuery(geometryFieldName,
        new org.elasticsearch.geometry.Point(point.getX(), point.getY())).relation(toShapeRelation(spatialRelFromLayerDef)));
    }
    return queryBuilder;
  }

  private static ShapeRelation toShapeRelation(String spatialRel) {
    // The null check comes before the switch because switching on a null String throws
    // NullPointerException; null defaults to intersects.
    if (spatialRel == null || spatialRel.equals("esriSpatialRelIntersects")) {
      return ShapeRelation.INTERSECTS;
    }
    switch (spatialRel) {
      case "esriSpatialRelWithin":
        return ShapeRelation.WITHIN;
      case "esriSpatialRelContains":
        return ShapeRelation.CONTAINS;
      case "esriSpatialRelDisjoint":
        return ShapeRelation.DISJOINT;
      // Any other name, such as esriSpatialRelTouches, throws with that name as the message, and
      // makeQueryBuilder passes it on.
      default:
        throw new IllegalArgumentException(spatialRel);
    }
  }

  /**
   * @return the index's <code>index.max_result_window</code>, Elasticsearch's default when it is not set
   */
  public Integer getMaxResultWindow(Connection conn, String tableName) throws Exception {
    // includeDefaults(true) makes the response carry Elasticsearch's default when the index sets
    // no value of its own.
    GetSettingsRequest request = new GetSettingsRequest().indices(tableName).names(MAX_RESULT_WINDOW).includeDefaults(true);
    String value = ((ElasticsearchConnection) conn).getClient().indices().getSettings(request, RequestOptions.DEFAULT)
      .getSetting(tableName, MAX_RESULT_WINDOW);
    // A null or non-numeric value throws NumberFormatException.
    return Integer.valueOf(value);
  }
}
