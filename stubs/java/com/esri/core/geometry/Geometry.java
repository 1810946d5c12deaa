package com.esri.core.geometry;

/**
 * Plain stand-in for the geometry type of Esri's geometry library.
 */
public abstract class Geometry {
}
