/*
 * Keeps Nutzung features in a vector ordered by Nutzung.compareTo and numbers each feature that
 * reports isVoid with a running counter. put inserts in sorted position and rejects a feature that
 * compares equal to one already held. addElement appends without sorting. Both share countVoid, so
 * void numbers keep rising past any count already seen.
 */
package de.nordania.kafplot;

import de.nordania.geodata.Feature;
import de.nordania.geom.GeomException;

public class NutzungTable extends DataContainerTable {

  private int countVoid = 0;

  public NutzungTable() {
    reset();
  }

  public void reset() {
    countVoid = 0;
  }

  /**
   * Speichert Objekte in sortierter Folge.
   * 
   * @param obj
   *          Nutzung
   * @exception GeomException
   *              falls die Nutzung bereits vorhanden ist
   */
  public void put(Feature obj) throws GeomException {
    Nutzung nutzung = (Nutzung) obj;
    if (nutzung.isVoid()) {
      nutzung.setCount(++countVoid);
    } else {
      // A non-void feature only raises the counter, e.g. countVoid 3 and count 7 give 7, so the
      // next void feature gets 8.
      countVoid = Math.max(countVoid, nutzung.getCount());
    }
    // Linear scan: the feature goes in front of the first element that compares greater, keeping
    // ascending order.
    for (int i = 0; i < size(); i++) {
      int sgn = ((Nutzung) elementAt(i)).compareTo(nutzung);
      if (sgn > 0) {
	super.insertElementAt(nutzung, i);
	return;
      } else if (sgn == 0) {
	throw new GeomException(nutzung.getHashPoint(), nutzung.getPolygon(), nutzung.getClassName() + ": " + nutzung.getObjectName()
	    + " ist doppelt vergeben");
      }
    }
    // Reached when the table is empty or no element compares greater, so the feature becomes the
    // last.
    super.addElement(nutzung);
  }

  /**
   * Fügt das Objekt an den Vektor an.
   */
  public void addElement(Feature obj) {
    Nutzung nutzung = (Nutzung) obj;
    if (nutzung.isVoid()) {
      nutzung.setCount(++countVoid);
    } else {
      countVoid = Math.max(countVoid, nutzung.getCount());
    }
    super.addElement(nutzung);
  }

  public Feature get(Feature obj) {
    return null;
  }
}
