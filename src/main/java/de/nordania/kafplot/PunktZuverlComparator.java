package de.nordania.kafplot;

import de.nordania.util.Comparator;

/**
 * Comparator für Punkte nach ihrer Zuverlässigkeit.
 * Compares two Punkt objects and decides which is less.
 */
public class PunktZuverlComparator implements Comparator {

  /**
   * Compares two Punkt objects and decides which is less.
   * <br>Condition to check if o1 < o2. Things that must be true:
   * <br>...<code>if (c.compare(o1, o2) < 0 && c.compare(o2, o3) < 0)</code>
   * <br>...<code>then c.compare(o1, o3) < 0</code>
   * <br>Condition to check if o1 = o2. Things that must be true:
   * <br>...<code>if (c.compare(o1, o2) == 0)</code>
   * <br>...<code>then sgn(c.compare(o1, o3)) == sgn(c.compare(o2, o3))</code>
   * @param obj1 the first object
   * @param obj2 the second object
   * @return the value 0 if <code>obj1 == obj2</code>;
   * 		a value less than 0 if <code>obj1 &lt; obj2</code>;
   * 		and a value greather than 0 if <code>obj1 &gt; obj2</code>
   */
  public int compare(Object obj1, Object obj2)
  {
    if( obj1 instanceof Punkt && obj2 instanceof Punkt ){
      Punkt o1 = (Punkt)obj1;
      Punkt o2 = (Punkt)obj2;
      // Orders by zl ascending; points with equal zl compare as 0.
      if( o1.zl < o2.zl )
        return -1;
      if( o1.zl > o2.zl )
        return 1;
      return 0;
    } else {
      // Non-Punkt arguments are reported as equal instead of raising an error.
      return 0; // Fehler
    }
  }
};
