/*
 * Orders Punkt objects ascending by a*a + b*b of their a and b fields; any non-Punkt argument
 * makes them compare as equal.
 */
package de.nordania.kafplot;

import de.nordania.util.Comparator;

public class PunktEllipseComparator implements Comparator
{
  public PunktEllipseComparator()
  {
  }

  public int compare(Object o1, Object o2)
  {
    if (!(o1 instanceof Punkt && o2 instanceof Punkt))
      return 0;

    Punkt p1 = (Punkt) o1;
    Punkt p2 = (Punkt) o2;

    int r1 = (p1.a * p1.a) + (p1.b * p1.b);
    int r2 = (p2.a * p2.a) + (p2.b * p2.b);

    return r1 - r2;
  }
}
