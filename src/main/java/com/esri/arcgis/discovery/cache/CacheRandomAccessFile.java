/*
 * Declares a cache file that is opened by name, credentials and storage type, then read whole, by
 * byte range or as a stream, checked for modification time and existence, asked for content
 * headers, and closed.
 */
package com.esri.arcgis.discovery.cache;

import java.io.IOException;
import java.io.InputStream;

/**
 * A cache file read at random positions, on disk or in blob storage.
 */
public interface CacheRandomAccessFile {

	void open(String p_fileName, AccessCredentials p_accessCredentials, CacheRandomAccessFileType p_type);

	byte[] read(long p_fromByte, long p_toByte) throws IOException;

	byte[] read() throws IOException;

	long lastModified() throws IOException;

	boolean exists() throws IOException;

	void close() throws IOException;

	void clearCache();

	InputStream getAsInputStream() throws IOException;

	long getContentLength() throws IOException;

	String getContentType() throws IOException;

	String getContentEncoding() throws IOException;
}
