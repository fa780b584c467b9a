/*
 * Extends two-dimensional coordinates with a read-only z value.
 */
package de.nordania.geom;

public interface Koordinate3D extends Koordinate2D {
  public abstract double getZ();
};
