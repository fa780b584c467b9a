package de.nordania.kafplot;

import de.nordania.util.Comparator;

/**
 * Comparator für Punkte nach der quadrierten Länge des Vektors (dx, dy).
 */

public class PunktVectorComparator implements Comparator {

  /**
   * Compares the squared length of the (dx, dy) vectors.
   * @param obj1 the first object
   * @param obj2 the second object
   * @return the value 0 if these are equal;
   * 		a value less than 0 if obj1 is less than obj2;
   * 		and a value greather than 0 if obj1 is greater than obj2
   */
  public int compare(Object obj1, Object obj2)
  {
	if( obj1 instanceof Punkt && obj2 instanceof Punkt ){
  		Punkt o1 = (Punkt)obj1;
  		Punkt o2 = (Punkt)obj2;
  		// Compares squared lengths, so no square root is needed, e.g. (3,4) gives 25 against (1,1)
  		// giving 2, so the first is greater.
  		double diff= ( o1.dx * o1.dx + o1.dy * o1.dy ) - ( o2.dx * o2.dx + o2.dy * o2.dy );
  		if (diff < 0) return -1;
	 	if (diff > 0) return  1;
  		return 0;
  
    } else {
      // Non-Punkt arguments compare as equal rather than throwing.
      return 0; // Fehler
    }
  }
};
