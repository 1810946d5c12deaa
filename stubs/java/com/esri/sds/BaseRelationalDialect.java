/*
 * Declares the operations a relational dialect supplies: SQL fragments, id fetching, geometry
 * binding, attachment and column DDL, type and statistic mapping, and standard-SQL builders. It
 * also provides a message bundle and braced upper-case GUIDs.
 */
package com.esri.sds;

import com.esri.standardsql.datatyping.DatatypeValidatorBuilder;
import com.esri.standardsql.evaluation.LiteralEvaluatorBuilder;
import com.esri.standardsql.translation.TranslatorBuilder;
import com.esri.standardsql.validation.ValidatorBuilder;

import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the SDS host's base of the relational dialects: the SQL that SDS asks a dialect for,
 * its messages and its GUIDs.
 */
public abstract class BaseRelationalDialect {

    /** The host's messages (stubs/resources/com/esri/sds/SDSMessages.properties). */
    protected final ResourceBundle rb = ResourceBundle.getBundle("com.esri.sds.SDSMessages");

    /**
     * @return a new GUID in Esri's form: braces around 8-4-4-4-12 upper-case hex digits
     */
    public String generateUUID() {
        return "{" + UUID.randomUUID().toString().toUpperCase(Locale.ROOT) + "}";
    }

    public abstract String getTrueValue();

    public abstract String getLimitClause(int resultRecordCount);

    public abstract String getOffsetClause(int offset);

    public abstract String formNextSequenceIdStatement(String sequenceName) throws SQLException;

    public abstract Object getNextSequenceId(PreparedStatement nextSequenceIdStmt, int primaryKeyFieldType) throws SQLException;

    public abstract String formNextFunctionIdStatement(String function) throws SQLException;

    public abstract Object getNextFunctionId(CallableStatement nextSequenceIdStmt, int fieldType) throws SQLException;

    public abstract Blob setGeometry(Connection conn, PreparedStatement ps, int position, byte[] geometryBytes) throws SQLException;

    public abstract void setNullGeometry(Connection conn, PreparedStatement ps, int position) throws SQLException;

    public abstract PreparedStatement formGetTotalRelationSize(Connection conn) throws SQLException;

    public abstract void enableAttachments(Connection conn, String tableName, String owner) throws SQLException;

    public abstract void disableAttachments(Connection conn, String tableName, String owner) throws SQLException;

    public abstract void addGlobalColumn(Connection conn, String tableName, String globalIdFieldName) throws SQLException;

    public abstract void addEditorTrackingColumns(Connection conn, String tableName) throws Exception;

    public abstract String getNativeTypeName(String esriFieldTypeName, String sqlType) throws Exception;

    public abstract String getStatisticsFunctionName(String name);

    public abstract JSONObject getStatisticsFunctionType(String name, int onStatisticsFieldType);

    public abstract ValidatorBuilder getStandardSqlValidatorBuilder();

    public abstract DatatypeValidatorBuilder getStandardSqlDatatypeValidatorBuilder();

    public abstract TranslatorBuilder<String> getStandardSqlTranslatorBuilder();

    public abstract LiteralEvaluatorBuilder getStandardSqlLiteralEvaluatorBuilder();
}
