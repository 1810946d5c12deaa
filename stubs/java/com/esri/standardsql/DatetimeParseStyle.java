package com.esri.standardsql;

/**
 * Stand-in for the datetime parse styles of Esri's standard SQL library (not served).
 */
public enum DatetimeParseStyle {
    STRICT,
    LENIENT
}
