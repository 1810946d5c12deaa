/*
 * Checks the Azure blob implementation of the cache file reader against a storage account reached
 * through a connection string from the environment. One blob of ten ASCII digits is uploaded once
 * before all tests. Each test then opens a fresh reader, over that blob or over a name never
 * uploaded, and checks existence, size, content type, timestamps and byte reads.
 */
package com.esri.arcgis.discovery.cache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs on the Azure storage emulator (Azurite) that AZURE_STORAGE_CONNECTION_STRING points at.
 */
class CacheRandomAccessAzureBlobTest {

	private static final String CONTAINER = "arcgiscache";
	private static final byte[] CONTENT = "0123456789".getBytes(StandardCharsets.US_ASCII);
	/**
	 * Set once by the upload step and shared by every test, so open can only be called after that
	 * step has run.
	 */
	private static AccessCredentials credentials;

	@BeforeAll
	static void uploadBlob() throws Exception {
		credentials = new AccessCredentials(System.getenv("AZURE_STORAGE_CONNECTION_STRING"));
		CloudBlobContainer container = CloudStorageAccount.parse(credentials.getAzureConnectionString())
				.createCloudBlobClient().getContainerReference(CONTAINER);
		container.createIfNotExists();
		CloudBlockBlob blob = container.getBlockBlobReference("Layers/_alllayers/L00/R0000C0000.bundle");
		blob.getProperties().setContentType("application/octet-stream");
		blob.uploadFromByteArray(CONTENT, 0, CONTENT.length);
	}

	private static CacheRandomAccessFile open(String name) {
		CacheRandomAccessFile cache = new CacheRandomAccessAzureBlob();
		// The path starts with the platform file separator and the container name, then another
		// separator and the blob name.
		cache.open(File.separator + CONTAINER + File.separator + name, credentials, CacheRandomAccessFileType.AZURE_BLOB);
		return cache;
	}

	@Test
	void readsACacheBlob() throws Exception {
		CacheRandomAccessFile cache = open("Layers/_alllayers/L00/R0000C0000.bundle");
		assertTrue(cache.exists());
		assertEquals(10, cache.getContentLength());
		assertEquals("application/octet-stream", cache.getContentType());
		assertTrue(cache.lastModified() > 0);
		// Both offsets are inclusive, so reading 2 to 4 gives the three bytes at offsets 2, 3 and
		// 4, here "234".
		assertArrayEquals("234".getBytes(StandardCharsets.US_ASCII), cache.read(2, 4));
		assertArrayEquals(CONTENT, cache.read());
		try (InputStream in = cache.getAsInputStream()) {
			assertArrayEquals(CONTENT, in.readAllBytes());
		}
		cache.close();
	}

	@Test
	void aMissingBlob() throws Exception {
		CacheRandomAccessFile cache = open("Layers/_alllayers/L09/missing.bundle");
		// Unlike the disk reader, a missing blob still opens. It reports -1 for time and length
		// and fails only when its bytes are read.
		assertFalse(cache.exists());
		assertEquals(-1, cache.lastModified());
		assertEquals(-1, cache.getContentLength());
		assertThrows(IOException.class, cache::read);
		assertThrows(IOException.class, () -> cache.read(0, 1));
		// a path without a container cannot be opened
		assertThrows(RuntimeException.class, () -> new CacheRandomAccessAzureBlob()
				.open(CONTAINER, credentials, CacheRandomAccessFileType.AZURE_BLOB));
	}
}
