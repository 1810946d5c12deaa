package com.esri.arcgis.discovery;

import java.text.MessageFormat;

/**
 * Log codes shared by the discovery library, with their message patterns.
 */
public enum CommonLogCode {
    /**
     * In a MessageFormat pattern '' is a literal quote, so params("size") gives "The range given
     * for 'size' is invalid: ...".
     */
    RANGE_INVAILD("The range given for ''{0}'' is invalid: its upper bound is lower than its lower bound.");

    private final String pattern;

    CommonLogCode(String pattern) {
        this.pattern = pattern;
    }

    /**
     * @param params the values of the message's placeholders
     * @return the message with its parameters filled in
     */
    public Message params(Object... params) {
        return new Message(MessageFormat.format(pattern, params));
    }

    public record Message(String message) {}
}
