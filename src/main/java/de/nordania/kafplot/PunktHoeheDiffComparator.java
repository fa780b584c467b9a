/*
 * Orders Punkt objects ascending by the absolute value of dh, returning only -1, 0 or 1; non-Punkt
 * arguments compare as equal.
 */
package de.nordania.kafplot;

import de.nordania.util.Comparator;

public class PunktHoeheDiffComparator implements Comparator
{
  public PunktHoeheDiffComparator()
  {
  }

  public int compare(Object o1, Object o2)
  {
    if(!(o1 instanceof Punkt && o2 instanceof Punkt))
      return 0;

    Punkt p1 = (Punkt)o1;
    Punkt p2 = (Punkt)o2;

    float dummy = Math.abs(p1.dh) - Math.abs(p2.dh);
    if(dummy < 0) return -1;
    else if(dummy > 0) return 1;
    else return 0;
  }
}
