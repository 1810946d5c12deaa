package com.esri.sds.elasticsearch.jdbc;

import com.esri.arcgis.bds.BdsClient;

import java.io.IOException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.Executor;

import org.apache.http.HttpHost;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestHighLevelClient;

/**
 * A connection to one Elasticsearch server, whose address the setting ELASTICSEARCH_URL gives
 * (http://127.0.0.1:9200 when unset). It hands the dialect and its provider the Elasticsearch client and
 * the data store's client; the JDBC members that they do not use are not supported.
 */
public class ElasticsearchConnection implements Connection {

    /**
     * A single REST client is shared with bdsClient, so closing this connection closes both.
     */
    private final RestHighLevelClient client;
    private final BdsClient bdsClient;
    /**
     * Set only after the client closes without error.
     */
    private boolean closed = false;

    public ElasticsearchConnection() {
        // HttpHost.create takes the scheme, host and port from the URL string. The variable is
        // read once, when the connection is built.
        client = new RestHighLevelClient(RestClient.builder(HttpHost.create(Objects.requireNonNullElse(System.getenv("ELASTICSEARCH_URL"), "http://127.0.0.1:9200"))));
        // The data-store client wraps the same REST client and has no lifecycle of its own here.
        bdsClient = new BdsClient(client);
    }

    public RestHighLevelClient getClient() {
        return client;
    }

    public BdsClient getBdsClient() {
        return bdsClient;
    }

    @Override
    public void close() throws SQLException {
        // If closing fails, closed stays false and the IOException is wrapped in an SQLException.
        // Calling close again after a successful close calls client.close again.
        try {
            client.close();
            closed = true;
        } catch (IOException e) {
            throw new SQLException(e);
        }
    }

    @Override
    public boolean isClosed() throws SQLException {
        // Reflects only this object's close call, not whether the server is reachable.
        return closed;
    }

    /**
     * A new exception is built for each call, so its stack trace points at the caller that used
     * the member.
     */
    private static SQLFeatureNotSupportedException unsupported() {
        return new SQLFeatureNotSupportedException();
    }

    @Override
    public void abort(Executor executor) throws SQLException {
        throw unsupported();
    }

    @Override
    public void clearWarnings() throws SQLException {
        throw unsupported();
    }

    @Override
    public void commit() throws SQLException {
        throw unsupported();
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        throw unsupported();
    }

    @Override
    public Blob createBlob() throws SQLException {
        throw unsupported();
    }

    @Override
    public Clob createClob() throws SQLException {
        throw unsupported();
    }

    @Override
    public NClob createNClob() throws SQLException {
        throw unsupported();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        throw unsupported();
    }

    @Override
    public Statement createStatement() throws SQLException {
        throw unsupported();
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        throw unsupported();
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw unsupported();
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        throw unsupported();
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        throw unsupported();
    }

    @Override
    public String getCatalog() throws SQLException {
        throw unsupported();
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        throw unsupported();
    }

    @Override
    public String getClientInfo(String name) throws SQLException {
        throw unsupported();
    }

    @Override
    public int getHoldability() throws SQLException {
        throw unsupported();
    }

    /**
     * There is no DatabaseMetaData, so code that asks a Connection for metadata fails here.
     */
    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        throw unsupported();
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        throw unsupported();
    }

    @Override
    public String getSchema() throws SQLException {
        throw unsupported();
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        throw unsupported();
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        throw unsupported();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        throw unsupported();
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        throw unsupported();
    }

    /**
     * Liveness cannot be checked through JDBC; isValid throws instead of answering.
     */
    @Override
    public boolean isValid(int timeout) throws SQLException {
        throw unsupported();
    }

    /**
     * Wrapping is not supported, so callers reach the clients by casting to
     * ElasticsearchConnection, as the dialect and its provider do.
     */
    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw unsupported();
    }

    @Override
    public String nativeSQL(String sql) throws SQLException {
        throw unsupported();
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        throw unsupported();
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        throw unsupported();
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw unsupported();
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        throw unsupported();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        throw unsupported();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        throw unsupported();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        throw unsupported();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        throw unsupported();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw unsupported();
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        throw unsupported();
    }

    /**
     * There are no transactions; every write goes straight to Elasticsearch, so commit and
     * rollback throw.
     */
    @Override
    public void rollback() throws SQLException {
        throw unsupported();
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        throw unsupported();
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        throw unsupported();
    }

    @Override
    public void setCatalog(String catalog) throws SQLException {
        throw unsupported();
    }

    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        // The interface declares only SQLClientInfoException for this method, so that type is
        // thrown here instead of the helper's.
        throw new SQLClientInfoException();
    }

    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        throw new SQLClientInfoException();
    }

    @Override
    public void setHoldability(int holdability) throws SQLException {
        throw unsupported();
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        throw unsupported();
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        throw unsupported();
    }

    @Override
    public Savepoint setSavepoint() throws SQLException {
        throw unsupported();
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException {
        throw unsupported();
    }

    @Override
    public void setSchema(String schema) throws SQLException {
        throw unsupported();
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException {
        throw unsupported();
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        throw unsupported();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw unsupported();
    }
}
