package com.esri.standardsql.util;

import com.esri.standardsql.StandardSqlErrorCodes;

import java.text.MessageFormat;

/**
 * Stand-in for the unchecked exception of Esri's standard SQL library (not served), raised while a
 * parse tree is walked.
 */
public class StandardSqlRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final StandardSqlErrorCodes errorCode;

    public StandardSqlRuntimeException(StandardSqlErrorCodes errorCode, Object... params) {
        super(MessageFormat.format(errorCode.getMessage(), params));
        this.errorCode = errorCode;
    }

    public StandardSqlErrorCodes getErrorCode() {
        return errorCode;
    }
}
