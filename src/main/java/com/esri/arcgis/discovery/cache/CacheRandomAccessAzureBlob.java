/*
 * Reads a blob from Azure Blob Storage through the CacheRandomAccessFile interface, using a path
 * whose first segment is the container name. open must run first: it parses the connection string
 * from the credentials, builds the blob client and splits the path. Every later call looks the
 * blob up again from the stored client, container name and blob name. Each full read, range read
 * or stream opening also downloads the blob's attributes and stores its last-modified time and
 * length, plus type and encoding for the two reads. The metadata getters return these stored
 * values when set, and otherwise fetch them fresh without storing them.
 */
package com.esri.arcgis.discovery.cache;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.azure.storage.blob.ListBlobItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CacheRandomAccessAzureBlob implements CacheRandomAccessFile {
	private String containerName;
	private String blobName;
	/**
	 * -1 and null in these fields mean not yet loaded, and the getters below take them as the cue
	 * to query the service.
	 */
	private long lastModified = -1;
	private long contentLength = -1;
	private String contentType = null;
	private String contentEncoding = null;
	/**
	 * Set once any read or stream opening has downloaded attributes; exists() then answers true
	 * from it without a service call.
	 */
	private boolean attributesLoaded = false;
	private CacheRandomAccessFileType fileType = CacheRandomAccessFileType.AZURE_BLOB;

	private CloudBlobClient blobClient = null;

	@Override
	public void open(String p_fileNameWithPath, AccessCredentials p_accessCredentials, CacheRandomAccessFileType p_type)
	{
		fileType = p_type;
		try
		{
			String containerName = null;
			String blobName = null;

		    // A malformed connection string makes parse throw, and the outer catch rethrows it as
		    // a RuntimeException.
		    CloudStorageAccount account = CloudStorageAccount.parse(p_accessCredentials.getAzureConnectionString());

		    try {
				blobClient = account.createCloudBlobClient();
				
				// Strips one leading slash or backslash, so "/tiles/a/b.png" becomes
				// "tiles/a/b.png" before the split.
				if(p_fileNameWithPath.startsWith("/") || p_fileNameWithPath.startsWith("\\"))
				{
					p_fileNameWithPath = p_fileNameWithPath.substring(1);
				}
			
				// first path segment is the container, the rest is the blob name
				int idx = p_fileNameWithPath.indexOf(File.separator);
				// With separator "/", "tiles/a/b.png" gives container "tiles" and blob "a/b.png";
				// if no separator is present, idx is -1, substring throws and open fails with a
				// RuntimeException.
				containerName = p_fileNameWithPath.substring(0,idx);
				
				// Backslashes become forward slashes, since blob names use "/" as the virtual
				// directory delimiter.
				blobName = p_fileNameWithPath.substring(idx+1).replace("\\", "/");
				
			}
			catch(Exception e)
			{
				throw e;
			}
	
		   this.containerName = containerName;
		   this.blobName = blobName;
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Bounds are inclusive: from 100 to 199 allocates and downloads 100 bytes starting at offset
	 * 100. The length is cast to int, so a range must fit in an int-sized array.
	 */
	@Override
	public byte[] read(long p_fromByte, long p_toByte) throws IOException
	{
		// read selected bytes
		byte[] buffer = new byte[(int)( p_toByte - p_fromByte+1)];
		CloudBlockBlob blob = null;
		
		try {
			blob  = this.blobClient.getContainerReference(this.containerName).getBlockBlobReference(this.blobName);
		}
		catch(Exception e)
		{
			throw new IOException(e.getLocalizedMessage());
		}
		
		try {
			// Attributes are fetched before the range download so the cached metadata describes
			// the blob being read; a failure here skips the download and surfaces as an
			// IOException carrying only the cause's message.
			blob.downloadAttributes();
			lastModified = (blob.getProperties().getLastModified()!=null) ? blob.getProperties().getLastModified().getTime() : -1;
			contentLength = blob.getProperties().getLength();
			contentType =  blob.getProperties().getContentType();
			contentEncoding = blob.getProperties().getContentEncoding();
			attributesLoaded = true;
			blob.downloadRangeToByteArray(p_fromByte, p_toByte-p_fromByte+1, buffer, 0);
		}
		catch(Exception e)
		{
			throw new IOException(e.getLocalizedMessage());
		}
		
		return buffer;
	}

	/**
	 * Downloads the whole blob into memory, refreshing the cached metadata first in the same way
	 * as the range read.
	 */
	@Override
	public byte[] read() throws IOException
	{ // read the whole blob
		CloudBlockBlob blob = null;

		try {
			blob  = this.blobClient.getContainerReference(this.containerName).getBlockBlobReference(this.blobName);
		}
		catch(Exception e)
		{
			throw new IOException(e.getLocalizedMessage());
		}

		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		try
		{
			blob.downloadAttributes();
			lastModified = (blob.getProperties().getLastModified()!=null) ? blob.getProperties().getLastModified().getTime() : -1;
			contentLength = blob.getProperties().getLength();
			contentType =  blob.getProperties().getContentType();
			contentEncoding = blob.getProperties().getContentEncoding();
			attributesLoaded = true;
			blob.download(bs);
		}
		catch(Exception e)
		{
			throw new IOException(e.getLocalizedMessage());
		}

		return bs.toByteArray();
	}

	/**
	 * Returns the cached time if a read has set it; otherwise it asks the service on each call
	 * without caching the answer, and maps any failure, including a missing blob, to -1.
	 */
	@Override
	public long lastModified() throws IOException
	{
		try {

			if(this.lastModified != -1)
			{
				return this.lastModified;
			}

			CloudBlockBlob blob  = this.blobClient.getContainerReference(this.containerName).getBlockBlobReference(this.blobName);
					
			blob.downloadAttributes();
			return blob.getProperties().getLastModified().getTime();
		}
		catch (Exception e)
		{
			return -1l;
		}
	}

	/**
	 * A prior successful attribute download means the blob existed then, so true is returned
	 * without contacting the service; any error during the check yields false.
	 */
	@Override
	public boolean exists() throws IOException
	{
		try
		{
			if(this.attributesLoaded)
			{
				return this.attributesLoaded;
			}

			CloudBlockBlob blob  = this.blobClient.getContainerReference(this.containerName).getBlockBlobReference(this.blobName);
			return blob.exists();
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Lists the blobs of the given container, which may differ from the opened one, printing only
	 * items that are blobs and skipping virtual directories.
	 */
	public void printKeys(String containerName) throws Exception {
	    CloudBlobContainer container = this.blobClient.getContainerReference(containerName);

	    for (ListBlobItem blobItem : container.listBlobs()) {
	      if(blobItem instanceof CloudBlob){
	        CloudBlob cloudBlob = (CloudBlob)blobItem;
	        System.out.println(cloudBlob.getName());
	      }
	    }
	  }
	
	@Override
	public void close() throws IOException
	{
	}
	
	public static void clearAllCache()
	{
	}

	@Override
	public void clearCache() {
		CacheRandomAccessAzureBlob.clearAllCache();
	}

	/**
	 * Refreshes length and last-modified before opening the stream, but not content type or
	 * encoding, which their getters then fetch on demand.
	 */
	@Override
	public InputStream getAsInputStream() throws IOException {
		
		CloudBlockBlob blob = null ;

		try {
			blob  = this.blobClient.getContainerReference(this.containerName).getBlockBlobReference(this.blobName);
		}
		catch(Exception e)
		{
			throw new IOException(e.getLocalizedMessage());
		}

		try
		{
			blob.downloadAttributes();
			lastModified = (blob.getProperties().getLastModified()!=null) ? blob.getProperties().getLastModified().getTime() : -1;
			contentLength = blob.getProperties().getLength();
			attributesLoaded = true;

			return blob.openInputStream();
		}
		catch(Exception e)
		{
			throw new IOException(e.getLocalizedMessage());
		}

	}

	/**
	 * Follows the same pattern as lastModified(): the cached length when set, else a fresh lookup
	 * that is not cached, and -1 on any failure.
	 */
	@Override
	public long getContentLength() throws IOException {
		try {

			if(this.contentLength != -1)
			{
				return this.contentLength;
			}

			CloudBlockBlob blob  = this.blobClient.getContainerReference(this.containerName).getBlockBlobReference(this.blobName);

			blob.downloadAttributes();
			return blob.getProperties().getLength();
		}
		catch (Exception e)
		{
			return -1l;
		}
	
	}

	/**
	 * Null stands both for not loaded and for the failure result, so a blob without a content type
	 * is queried again on every call.
	 */
	@Override
	public String getContentType() throws IOException {

		try {

			if(this.contentType != null)
			{
				return this.contentType;
			}

			CloudBlockBlob blob  = this.blobClient.getContainerReference(this.containerName).getBlockBlobReference(this.blobName);

			blob.downloadAttributes();
			return blob.getProperties().getContentType();
		}
		catch (Exception e)
		{
			return null;
		}
	

	}

	@Override
	public String getContentEncoding() throws IOException {
		
		
		try {

			if(this.contentEncoding != null)
			{
				return this.contentEncoding;
			}

			CloudBlockBlob blob  = this.blobClient.getContainerReference(this.containerName).getBlockBlobReference(this.blobName);

			blob.downloadAttributes();
			return blob.getProperties().getContentEncoding();
		}
		catch (Exception e)
		{
			return null;
		}
	
	}
}
