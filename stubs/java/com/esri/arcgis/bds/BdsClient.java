package com.esri.arcgis.bds;

import java.io.IOException;
import java.util.Arrays;

import org.elasticsearch.ElasticsearchException;
import org.elasticsearch.action.admin.indices.delete.DeleteIndexRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.GetIndexRequest;

/**
 * Small replacement of the ArcGIS Data Store's spatiotemporal store client, handing on to
 * Elasticsearch's REST client: the store's data sources are its indices.
 */
public class BdsClient {
    private final RestHighLevelClient client;

    public BdsClient(RestHighLevelClient client) {
        this.client = client;
    }

    public DataSource[] getDataSources() {
        try {
            String[] indices = client.indices().get(new GetIndexRequest("*"), RequestOptions.DEFAULT).getIndices();
            return Arrays.stream(indices).sorted().map(DataSource::new).toArray(DataSource[]::new);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Removes a data source; deleting an index needs no forcing.
     */
    public Response remove(String name, boolean force) {
        try {
            client.indices().delete(new DeleteIndexRequest(name), RequestOptions.DEFAULT);
            return new Response(null);
        } catch (ElasticsearchException | IOException e) {
            return new Response(e.getMessage());
        }
    }
}
