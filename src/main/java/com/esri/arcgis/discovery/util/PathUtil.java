package com.esri.arcgis.discovery.util;

import java.io.File;

public final class PathUtil {

    /**
     * @param path a path, such as a Windows path
     * @return the path with this machine's separators
     */
    public static String toNativePath(String path) {
        // Both separators are rewritten, so mixed input works: "a\\b/c" becomes "a/b/c" on Unix
        // and "a\\b\\c" on Windows. A null path throws.
        return path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
    }

    private PathUtil() {}
}
