/*
 * Checks that the shared AgsClassLoader can pick up a jar added while the program runs. A class is
 * compiled on the fly into a temporary directory and packed into a jar. It becomes loadable only
 * after the jar's URL is added.
 */
package com.esri.arcgis.discovery.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AgsClassLoaderTest {

    @TempDir
    Path dir;

    @Test
    void loadsAClassFromAJarAddedAtRunTime() throws Exception {
        Path source = dir.resolve("Extension.java");
        Files.writeString(source, "public class Extension { public String toString() { return \"extension\"; } }");
        // ToolProvider.getSystemJavaCompiler returns null on a runtime without a compiler, so this
        // test needs a full JDK. A return of 0 means the compile succeeded.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.toString()));
        Path jar = dir.resolve("extension.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new JarEntry("Extension.class"));
            out.write(Files.readAllBytes(dir.resolve("Extension.class")));
        }

        AgsClassLoader loader = AgsClassLoader.getInstance();
        // This check must run before addURL, because the instance is shared and the class stays
        // reachable once the jar is added.
        assertThrows(ClassNotFoundException.class, () -> loader.loadClass("Extension"));
        loader.addURL(jar.toUri().toURL());
        Object extension = loader.loadClass("Extension").getDeclaredConstructor().newInstance();
        assertEquals("extension", extension.toString());
        assertEquals(AgsClassLoader.class.getClassLoader(), loader.getParent());
    }
}
