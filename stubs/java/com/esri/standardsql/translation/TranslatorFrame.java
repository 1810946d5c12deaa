package com.esri.standardsql.translation;

/**
 * Stand-in for the type of Esri's standard SQL library (not served) that translators which walk the
 * parse tree implement.
 */
public interface TranslatorFrame<T> extends Translator<T> {
}
