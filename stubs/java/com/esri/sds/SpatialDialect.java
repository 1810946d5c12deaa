package com.esri.sds;

/**
 * Stand-in for the SDS host's dialect type: what a dialect plug-in gives SDS.
 */
public interface SpatialDialect {
}
