/*
 * Checks the disk implementation of the cache file reader on a ten-byte file written into a
 * temporary directory. It covers how a ranged read moves the position that a later stream starts
 * from, and that a missing file already fails at open.
 */
package com.esri.arcgis.discovery.cache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheRandomAccessDiskFileTest {

	@TempDir
	Path dir;

	@Test
	void readsACacheFileOnDisk() throws Exception {
		Path file = dir.resolve("L00").resolve("R0000C0000.bundle");
		Files.createDirectories(file.getParent());
		Files.write(file, "0123456789".getBytes(StandardCharsets.US_ASCII));

		CacheRandomAccessFile cache = new CacheRandomAccessDiskFile();
		// Disk files need no credentials, so null is passed.
		cache.open(file.toString(), null, CacheRandomAccessFileType.FILE);
		assertTrue(cache.exists());
		assertEquals(10, cache.getContentLength());
		assertEquals(new File(file.toString()).lastModified(), cache.lastModified());
		assertArrayEquals("234".getBytes(StandardCharsets.US_ASCII), cache.read(2, 4));
		assertArrayEquals("0123456789".getBytes(StandardCharsets.US_ASCII), cache.read());
		// After this read of offsets 2 to 4 the next byte is at offset 5, which is why the
		// stream's first byte is '5'.
		cache.read(2, 4);
		try (InputStream in = cache.getAsInputStream()) {
			assertEquals('5', in.read());
		}
		cache.close();
	}

	@Test
	void aMissingFileCannotBeOpened() {
		CacheRandomAccessFile cache = new CacheRandomAccessDiskFile();
		assertThrows(RuntimeException.class,
				() -> cache.open(dir.resolve("missing.bundle").toString(), null, CacheRandomAccessFileType.FILE));
	}
}
