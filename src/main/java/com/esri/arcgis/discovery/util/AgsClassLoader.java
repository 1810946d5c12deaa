package com.esri.arcgis.discovery.util;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * This is a class loader that works with the class loader of this class by 
 * declaring it a parent and allowing public access to the method {@link #addURL(URL)}
 *
 */
public class AgsClassLoader extends URLClassLoader {

  private AgsClassLoader(URL[] urls, ClassLoader parent) {
    super(urls, parent);
  }

  /**
   * @see java.net.URLClassLoader#addURL(java.net.URL)
   */
  @Override
  public void addURL(URL url) {
    super.addURL(url);
  }

  private static class InstanceHolder {
    /**
     * The anonymous class's enclosing class is InstanceHolder, so the parent is the loader of this
     * code; the JVM creates it once, on first getInstance.
     */
    private final static AgsClassLoader instance = new AgsClassLoader(new URL[0], new Object(){}.getClass().getEnclosingClass().getClassLoader());
  }

  /**
   * @return the singleton instance for this class loader
   */
  public static AgsClassLoader getInstance() {
    return InstanceHolder.instance;
  }
}
