/*
 * Serves a local file read-only through the CacheRandomAccessFile interface, using one
 * RandomAccessFile opened by open. The byte reads and the input stream share that handle, while
 * lastModified and exists check the path directly; close releases the handle.
 */
package com.esri.arcgis.discovery.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;

public class CacheRandomAccessDiskFile implements CacheRandomAccessFile {
	
	private RandomAccessFile randomAccessFile = null;
	private String filePath = null;
	private CacheRandomAccessFileType fileType = CacheRandomAccessFileType.FILE;

	/**
	 * Opening a path that is an existing directory returns quietly with no handle, so later reads
	 * on it fail with a NullPointerException; any other open failure becomes a RuntimeException.
	 */
	@Override
	public void open(String p_fileName, AccessCredentials p_accessCredentials, CacheRandomAccessFileType p_type) {
	   fileType = p_type;
	   filePath = p_fileName;
	   try {
		   randomAccessFile = new RandomAccessFile(p_fileName, "r");
	   }
	   catch (Exception e)
	   {
		   File f = new File(p_fileName);
		   if(f.exists())
		   {
			   if(f.isDirectory()) return;
		   }
		   // else thrown exception below
		   throw new RuntimeException(e);
	   }
	}
	
	/**
	 * Seeks and reads the inclusive range, so 0 to 9 yields ten bytes; readFully throws
	 * EOFException if the file ends before the buffer fills.
	 */
	@Override
	public byte[] read(long p_fromByte, long p_toByte) throws IOException {
		// read selected bytes
		byte[] buffer = new byte[(int) (p_toByte - p_fromByte + 1)];
		randomAccessFile.seek(p_fromByte);
		randomAccessFile.readFully(buffer);
	
		return buffer;
	}

	/**
	 * Sizes the buffer from the current file length and reads from offset 0 with a single read
	 * call.
	 */
	@Override
	public byte[] read() throws IOException {
		byte[] buffer = new byte[(int)randomAccessFile.length()];
		randomAccessFile.seek(0);
		randomAccessFile.read(buffer);
		return buffer;
	}
	
	@Override
	public long lastModified() throws IOException {
		return new File(filePath).lastModified();
	}
	
	@Override
	public boolean exists() throws IOException {
		return new File(filePath).exists();
	}
	
	@Override
	public void close() throws IOException { 
		if(randomAccessFile != null)
			try {
				randomAccessFile.close();
			} catch (IOException e) {
				throw e;
			}
	}
	
	public static void clearAllCache()
	{
	}

	@Override
	public void clearCache() {
		CacheRandomAccessDiskFile.clearAllCache();
	}

	/**
	 * The stream reads through the file's channel from its current position, which an earlier read
	 * moves.
	 */
	@Override
	public InputStream getAsInputStream() throws IOException {
		return Channels.newInputStream(randomAccessFile.getChannel());
	}

	@Override
	public long getContentLength() throws IOException {
		return randomAccessFile.length();
	}

	/**
	 * Local files carry no type or encoding metadata here, so both getters return null.
	 */
	@Override
	public String getContentType() throws IOException {
		return null;
	}

	@Override
	public String getContentEncoding() throws IOException {
		return null;
	}
}
