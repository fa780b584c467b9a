/*
 * Orders Koordinate2D objects by ascending y only; equal y values compare as 0, and non-coordinate
 * arguments raise ClassCastException.
 */
package de.nordania.geom;

import de.nordania.util.Comparator;

public class YComparator implements Comparator {

    public YComparator() {
    };


    public int compare(Object o1, Object o2) {
      Koordinate2D c1 = (Koordinate2D)o1,
              c2 = (Koordinate2D)o2;

      if(c1.getY() < c2.getY())
        return -1;
      else if(c1.getY() == c2.getY())
        return 0;
      else
        return 1;
    }
};
