package com.esri.arcgis.discovery.util;

import org.owasp.html.PolicyFactory;
import org.owasp.html.Sanitizers;

/**
 * Removes unsafe markup from user input and keeps its text, through OWASP's HTML sanitizer.
 */
public class HTMLInputFilter {
    /**
     * Only formatting elements and links are allowed; every other element is dropped.
     */
    private static final PolicyFactory POLICY = Sanitizers.FORMATTING.and(Sanitizers.LINKS);

    public String filter(String input) {
        return POLICY.sanitize(input);
    }
}
