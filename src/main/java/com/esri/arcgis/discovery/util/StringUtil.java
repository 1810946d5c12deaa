package com.esri.arcgis.discovery.util;

import java.util.Locale;

public final class StringUtil {
    /**
     * Any caseType other than UPPER, including LOWER and unknown values, lowercases.
     */
    public static final int UPPER = 1;
    public static final int LOWER = 2;

    /**
     * Folds the case of a string independently of the default locale.
     *
     * @param string the string, may be null
     * @param caseType {@link #UPPER} or {@link #LOWER}
     * @return the folded string, or null for null
     */
    public static String normalize(String string, int caseType) {
        if (string == null) {
            return null;
        }
        // Locale.ROOT keeps results stable where the default locale has special case rules, such
        // as the Turkish dotted and dotless i.
        return caseType == UPPER ? string.toUpperCase(Locale.ROOT) : string.toLowerCase(Locale.ROOT);
    }

    private StringUtil() {}
}
