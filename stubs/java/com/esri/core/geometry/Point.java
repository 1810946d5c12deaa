package com.esri.core.geometry;

/**
 * Plain stand-in for the point of Esri's geometry library: x, y and an optional z.
 */
public class Point extends Geometry {
    private final double x;
    private final double y;
    private final double z;

    public Point(double x, double y) {
        this(x, y, Double.NaN);
    }

    public Point(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
