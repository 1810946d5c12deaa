/*
 * Holds four private static int flags behind getters; with no setters, they keep their initial
 * values: break 0, continue 1, trace limit 0, full trace 1.
 */
package com.esri.arcgis.discovery.util;

public final class FileUtil {

    /** Control-flow state read by the loops of JSONUtil and ThreadUtil. */
    private static int breakFlag = 0;
    private static int continueFlag = 1;
    private static int traceLimitFlag = 0;
    private static int fullTraceFlag = 1;

    public static int getBreakFlag() {
        return breakFlag;
    }

    public static int getContinueFlag() {
        return continueFlag;
    }

    public static int getTraceLimitFlag() {
        return traceLimitFlag;
    }

    public static int getFullTraceFlag() {
        return fullTraceFlag;
    }

    private FileUtil() {}
}
