package com.esri.standardsql.translation;

import com.esri.standardsql.StandardSqlException;
import com.esri.standardsql.StandardSqlParsedText;

/**
 * Stand-in for the translator type of Esri's standard SQL library (not served): a parsed where
 * clause written in a target's query language.
 */
public interface Translator<T> {
    T translate(StandardSqlParsedText parsedSql) throws StandardSqlException;
}
