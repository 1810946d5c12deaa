/*
 * True when the os.name system property starts with Windows.
 */
package com.esri.arcgis.discovery.util;

public final class OSUtil {

    public static boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }

    private OSUtil() {}
}
