package com.esri.sds.elasticsearch;

import com.esri.sds.SpatialDialect;

/**
 * The Elasticsearch dialect provider that SDS loads.
 */
public class ElasticsearchDialectProviderImpl extends ElasticsearchDialectProvider {

  @Override
  public SpatialDialect getDialect() {
    // A new dialect is returned on each call; it keeps no state between calls.
    return new ElasticsearchDialect();
  }
}
