package de.nordania.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Liefert die Werte einer ListValue in der Reihenfolge des Anhängens.
 * Eine leere Liste (null) liefert nichts.
 */
public class ListValueEnumerator implements Enumeration {

  private ListValue list;

  public ListValueEnumerator (ListValue list) {
    this.list = list;
  }

  public boolean hasMoreElements () {
    return (list != null);
  }

  public Object nextElement () {
    if (list == null)
      throw new NoSuchElementException ("ListValueEnumerator");
    Object value = list.getValue ();
    // Steps on before returning, so a null value in the list does not end the enumeration; only
    // the end of the list does.
    list = list.getNext ();
    return value;
  }

}
