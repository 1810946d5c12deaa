package com.esri.arcgis.discovery.util;

public final class ServiceNameBuilder {

    /**
     * Splits a classic fully qualified service name, <code>folder/Name.Type</code> or <code>Name.Type</code>.
     *
     * @param fqServiceName the fully qualified service name
     * @return the folder (null in the root folder) and the service
     */
    public static String[] splitClassicFQServiceName(String fqServiceName) {
        // The last slash is used, so nested folders stay whole: "a/b/Name.MapServer" gives {"a/b",
        // "Name.MapServer"}, and "/X" gives an empty folder.
        int slash = fqServiceName.lastIndexOf('/');
        if (slash == -1) {
            return new String[] {null, fqServiceName};
        }
        return new String[] {fqServiceName.substring(0, slash), fqServiceName.substring(slash + 1)};
    }

    private ServiceNameBuilder() {}
}
