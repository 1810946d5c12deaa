package com.esri.standardsql.translation;

import com.esri.standardsql.StandardSqlBuilder;

/**
 * Stand-in for the translator builder of Esri's standard SQL library (not served): the qualifier
 * put before column names.
 */
public abstract class TranslatorBuilder<T> extends StandardSqlBuilder<TranslatorBuilder<T>> {
    private String qualifier;

    public TranslatorBuilder<T> setQualifier(String qualifier) {
        this.qualifier = qualifier;
        return this;
    }

    public String getQualifier() {
        return qualifier;
    }

    public abstract Translator<T> build();
}
