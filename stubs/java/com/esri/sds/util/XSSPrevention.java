package com.esri.sds.util;

import org.owasp.encoder.Encode;

/**
 * Stand-in for the SDS host's cross-site scripting prevention, handing on to OWASP's encoder.
 */
public final class XSSPrevention {

    /**
     * @return the text with its markup escaped, unless markup is allowed
     */
    public static String sanitize(String text, boolean allowMarkup) {
        return allowMarkup ? text : Encode.forHtml(text);
    }

    private XSSPrevention() {}
}
