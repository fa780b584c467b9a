/*
 * Holds GeoImage entries; initGeom calls transform on each image's location in turn.
 */
package de.nordania.kafplot;

import java.util.Enumeration;
import java.util.Vector;

public class ImageTable extends Vector {

  public void initGeom() {
    GeoImage image;

    for (Enumeration e = elements(); e.hasMoreElements(); ) {
      image = (GeoImage) e.nextElement();
      image.getImageLocation().transform();
    }
  }
}
