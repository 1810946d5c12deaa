package com.esri.standardsql;

/**
 * Stand-in for the error codes of Esri's standard SQL library (not served), with their messages.
 */
public enum StandardSqlErrorCodes {
    GENERAL_ERROR("General SQL error."),
    SYNTAX_ERROR_DETAILED("Invalid SQL syntax [{0}].");

    private final String message;

    StandardSqlErrorCodes(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
