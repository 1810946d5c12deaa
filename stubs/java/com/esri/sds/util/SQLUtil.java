package com.esri.sds.util;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Stand-in for the SDS host's SQL value helpers.
 */
public final class SQLUtil {

    /**
     * @return the column's value as the Java value of the java.sql.Types type, null for SQL NULL
     */
    public static Object getValue(ResultSet resultSet, int column, int sqlType) throws SQLException {
        return asType(resultSet.getObject(column), sqlType);
    }

    /**
     * @return the parameter's value as the Java value of the java.sql.Types type, null for SQL NULL
     */
    public static Object getValue(CallableStatement statement, int column, int sqlType) throws SQLException {
        return asType(statement.getObject(column), sqlType);
    }

    private static Object asType(Object value, int sqlType) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        switch (sqlType) {
            case Types.SMALLINT:
            case Types.INTEGER:
                return number.intValue();
            case Types.BIGINT:
                return number.longValue();
            case Types.REAL:
                return number.floatValue();
            case Types.FLOAT:
            case Types.DOUBLE:
                return number.doubleValue();
            case Types.NUMERIC:
            case Types.DECIMAL:
                return new BigDecimal(number.toString());
            default:
                return value;
        }
    }

    /**
     * @return the Esri field type of a java.sql.Types type, null for one that has none
     */
    public static String getEsriFieldTypeName(int sqlType) {
        switch (sqlType) {
            case Types.SMALLINT:
                return "esriFieldTypeSmallInteger";
            case Types.INTEGER:
                return "esriFieldTypeInteger";
            case Types.BIGINT:
                return "esriFieldTypeBigInteger";
            case Types.REAL:
                return "esriFieldTypeSingle";
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.NUMERIC:
            case Types.DECIMAL:
                return "esriFieldTypeDouble";
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                return "esriFieldTypeString";
            case Types.DATE:
            case Types.TIMESTAMP:
                return "esriFieldTypeDate";
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
                return "esriFieldTypeBlob";
            default:
                return null;
        }
    }

    private SQLUtil() {}
}
