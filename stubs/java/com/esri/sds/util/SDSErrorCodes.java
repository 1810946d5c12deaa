package com.esri.sds.util;

/**
 * Stand-in for the SDS host's error codes.
 */
public enum SDSErrorCodes {
    UNSUPPORTED_STATISTIC_OPERATION(1001);

    private final int code;

    SDSErrorCodes(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
