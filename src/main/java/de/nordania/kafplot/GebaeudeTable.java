package de.nordania.kafplot;

import de.nordania.geodata.Feature;
import de.nordania.geom.GeomException;

/**
 * Liste von Gebaeuden in sortierter Form.
 */
public class GebaeudeTable
    extends DataContainerTable {

  // Anzahl der Gebaeude ohne Kennzeichen
  private int countVoid = 0;

  /**
   * Gebaeude werden sortiert eingefuegt; Gebaeude ohne Kennzeichen bekommen eine
   * fortlaufende Nummer, doppelte Gebaeude sind ein Fehler.
   */
  public void put(Feature feature)
    throws GeomException {

    Gebaeude geb = (Gebaeude)feature;

    // Only void buildings that do not yet have a count are numbered, starting at 1. The first gets
    // 1 and the third gets 3. The counter is never reset.
    if (geb.isVoid() && geb.getCount() == 0)
      geb.setCount(++countVoid);

    // A linear scan keeps the list ascending by compareTo. The new building goes before the first
    // larger one.
    for (int i = 0; i < size(); i++) {
      int res = ((Gebaeude)elementAt(i)).compareTo(geb);
      if (res > 0) {
        super.insertElementAt(geb, i);
        return;
      }
      else if (res == 0) {
        // The table is unchanged when this is thrown. countVoid may already have been advanced
        // above.
        throw new GeomException(geb.getHashPoint(), geb.getPolygon(),
                                geb.getClassName() + ": " + geb.getObjectName() + " ist doppelt vergeben");
      }
    }
    // No element compares larger, so the building goes at the end. This includes the empty table.
    super.addElement(geb);
  }

  /**
   * Liefert immer null.
   */
  public Feature get(Feature feature) {
    return null;
  }
}
