/*
 * Checked exception carrying a standard-SQL error code and its formatted message.
 */
package com.esri.standardsql;

import com.esri.standardsql.util.StandardSqlRuntimeException;

import java.text.MessageFormat;

/**
 * Stand-in for the checked exception of Esri's standard SQL library (not served).
 */
public class StandardSqlException extends Exception {
    private static final long serialVersionUID = 1L;

    private final StandardSqlErrorCodes errorCode;

    public StandardSqlException(StandardSqlErrorCodes errorCode, Object... params) {
        super(MessageFormat.format(errorCode.getMessage(), params));
        this.errorCode = errorCode;
    }

    public StandardSqlException(StandardSqlRuntimeException cause) {
        super(cause.getMessage(), cause);
        this.errorCode = cause.getErrorCode();
    }

    public StandardSqlErrorCodes getErrorCode() {
        return errorCode;
    }
}
