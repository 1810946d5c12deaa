package com.esri.sds.elasticsearch;

import com.esri.arcgis.bds.DataSource;
import com.esri.arcgis.bds.Response;
import com.esri.common.renderer.QueryResultProvider;
import com.esri.core.geometry.Geometry;
import com.esri.sds.SpatialDialectProvider;
import com.esri.sds.elasticsearch.jdbc.ElasticsearchConnection;
import com.esri.sds.util.Util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.Map;

import org.elasticsearch.index.query.QueryBuilder;
import org.json.JSONObject;

/**
 * Elasticsearch dialect provider.
 */
public abstract class ElasticsearchDialectProvider
    implements SpatialDialectProvider
{

  private static String supportedProductName;
  private static String[] supportedProductVersions;
  static {
    // Decodes the supported product name and versions. The first chunk is seven
    // characters long; each following chunk is preceded by a character holding its length.
    String[] result = new String[2];
    int index = 0;

    String s = "M6\u0013n~nG\r?tC*$5\u001c\u0009}C+34";
    int length = s.length();
    int chunkLength = 7;
    int position = -1;
    while (true) {
      char[] c = s.substring(++position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        switch (i % 7) {
          case 0:  c[i] = (char) (c[i] ^        122); break;
          case 1:  c[i] = (char) (c[i] ^         24); break;
          case 2:  c[i] = (char) (c[i] ^         34); break;
          case 3:  c[i] = (char) (c[i] ^         89); break;
          case 4:  c[i] = (char) (c[i] ^         80); break;
          case 5:  c[i] = (char) (c[i] ^         92); break;
          default: c[i] = (char) (c[i] ^        127); break;
        }
        i++;
      } while (i < c.length);
      result[index++] = new String(c).intern();
      if ((position += chunkLength) >= length) break;
      chunkLength = s.charAt(position);
    }
    supportedProductName     = result[1];
    supportedProductVersions = new String[] {result[0]};
  }

  @Override
  public String getSupportedDatabaseProductName() {
    return supportedProductName;
  }

  @Override
  public String [] getSupportedDatabaseProductVersions() {
    return supportedProductVersions;
  }

  /**
   * Gets the names of all the Elasticsearch data sources.
   *
   * @param conn the Elastic Search connection
   * @param catalogName the catalog name
   * @return the names of all the Elasticsearch data sources
   *
   * @throws SQLException if the data sources cannot be read
   */
  @Override
  public LinkedHashSet<String> getFilteredTableNames(Connection conn, String catalogName) throws SQLException {
    LinkedHashSet<String> tableNames = new LinkedHashSet<>();
    DataSource [] dataSources = ((ElasticsearchConnection) conn).getBdsClient().getDataSources();
    for (DataSource dataSource : dataSources) {
      tableNames.add(dataSource.getName());
    }
    return tableNames;
  }

  @Override
  public void deleteTable(Connection conn, String tableCatalog, String tableSchema, String tableName) throws SQLException {
    Response response = ((ElasticsearchConnection) conn).getBdsClient().remove(tableName, true);
    if (response.hasFailed()) {
      throw new SQLException(response.failureMessage());
    }
  }

  @Override
  public QueryResultProvider getQueryResultProvider(Connection conn,
    String tableName,
    JSONObject fieldInfos,
    String where,
    String whereFromLayerDef,
    String queryDefinition,
    String userName,
    String creatorFieldName,
    String spatialRelFromLayerDef,
    String geometryFieldName,
    Geometry geometryFromLayerDef,
    Map<String, Object> srids) throws Exception {

    ElasticsearchDialect dialect = (ElasticsearchDialect) getDialect();
    QueryBuilder queryBuilder = dialect.
      makeQueryBuilder(
        where,
        whereFromLayerDef,
        queryDefinition,
        null,
        null,
        null,
        userName,
        creatorFieldName,
        null,
        spatialRelFromLayerDef,
        geometryFieldName,
        null,
        geometryFromLayerDef,
        Util.getFieldNameListFromFieldInfos(fieldInfos, false));

    Integer maxResultWindow = dialect.getMaxResultWindow(conn, tableName);

    return new ElasticsearchQueryResultProvider(conn, tableName, fieldInfos,
      queryBuilder,
      maxResultWindow);
  }
}
