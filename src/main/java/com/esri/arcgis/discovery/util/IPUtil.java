package com.esri.arcgis.discovery.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class IPUtil {

    /**
     * @return the fully qualified name of this host
     */
    public static String getFQLocalHost() throws UnknownHostException {
        // The canonical name comes from a reverse lookup and falls back to the textual IP address
        // when none is found.
        return InetAddress.getLocalHost().getCanonicalHostName();
    }

    private IPUtil() {}
}
