/*
 * Storage kinds passed to CacheRandomAccessFile.open: local file or Azure blob.
 */
package com.esri.arcgis.discovery.cache;

public enum CacheRandomAccessFileType {
	FILE,
	AZURE_BLOB
}
