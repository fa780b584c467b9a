/*
 * Orders Punkt objects ascending by getAG(); if either argument is not a Punkt, the pair counts as
 * equal.
 */
package de.nordania.kafplot;

import de.nordania.util.Comparator;

public class PunktAnschlussgComparator implements Comparator {

  public PunktAnschlussgComparator () {
  }

	public int compare (Object o1, Object o2) {

    if (!(o1 instanceof Punkt) || !(o2 instanceof Punkt)) return 0;

    Punkt p1 = (Punkt) o1;
    Punkt p2 = (Punkt) o2;

    if (p1.getAG() < p2.getAG()) return -1;
    if (p1.getAG() > p2.getAG()) return  1;

    return 0;
  }
}
