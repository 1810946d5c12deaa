/*
 * Formats and parses the log timestamp pattern in the default time zone, with one SimpleDateFormat
 * per thread.
 */
package com.esri.arcgis.discovery.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A thread-safe form of the server's log time format <code>yyyy-MM-dd'T'HH:mm:ss,SSS</code>.
 */
public class ConcurrentDateFormat {
    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss,SSS";

    /**
     * SimpleDateFormat is not thread-safe; non-lenient parsing rejects out-of-range fields, such
     * as month 13, with ParseException.
     */
    private final ThreadLocal<SimpleDateFormat> format = ThreadLocal.withInitial(() -> {
        SimpleDateFormat dateFormat = new SimpleDateFormat(PATTERN);
        dateFormat.setLenient(false);
        return dateFormat;
    });

    public String format(Date date) {
        return format.get().format(date);
    }

    public String format(long millis) {
        return format(new Date(millis));
    }

    public long parseToMillis(String text) throws ParseException {
        return format.get().parse(text).getTime();
    }
}
