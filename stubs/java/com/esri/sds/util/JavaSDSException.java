package com.esri.sds.util;

/**
 * Stand-in for the SDS host's unchecked exception: an SDS error code, a message and a cause.
 */
public class JavaSDSException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int code;

    public JavaSDSException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
