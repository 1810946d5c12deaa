package com.esri.standardsql;

/**
 * Stand-in for what the builders of Esri's standard SQL library (not served) share: the datetime
 * parse style of the literals.
 */
public abstract class StandardSqlBuilder<B extends StandardSqlBuilder<B>> {
    private DatetimeParseStyle datetimeParseStyle = DatetimeParseStyle.STRICT;

    @SuppressWarnings("unchecked")
    public B setDatetimeParseStyle(DatetimeParseStyle datetimeParseStyle) {
        this.datetimeParseStyle = datetimeParseStyle;
        return (B) this;
    }

    public DatetimeParseStyle getDatetimeParseStyle() {
        return datetimeParseStyle;
    }
}
