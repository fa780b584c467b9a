package de.nordania.util;

import java.util.Hashtable;

/**
 * Eine Hashtable, die zählt, wie oft ein Schlüssel vorgekommen ist.
 * Der Wert eines Behälters ist eine Integer-Instanz.
 */
public final class CountTable extends Hashtable {
  /**
   * Fügt einen Eintrag zur Tabelle hinzu oder erhöht den Zähler eines
   * bestehenden Eintrags.
   * @return Der neue Wert des Integer-Behälters.
   */
  public int put (Object key) {
    // oldValue is never read.
    Object oldValue = null;
    Integer i;
    // Each key's count starts at 1; values stored through Hashtable.put with another type break
    // the Integer cast.
    if ((i = (Integer)super.get (key)) == null) {
      super.put (key, new Integer (1));
      return 1;
    }
    else {
      int ii = i.intValue () + 1;
      super.put (key, new Integer (ii));
      return ii;
    }
  }

  /**
   * Liefert den Zähler zum angegebenen Schlüssel, 0 wenn er fehlt.
   */
  public int getCount (Object key) {
    Integer i = (Integer)super.get (key);
    return ((i != null) ? i.intValue () : 0);
  }
}
