package de.nordania.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Ein Vector, der seine Elemente sortieren kann: nach ihrem compareTo oder
 * nach einem Comparator. Die Sortierung ist stabil.
 */
public class SortableVector extends Vector {

  /**
   * Ordnet Comparable-Objekte nach compareTo.
   */
  private static final Comparator COMPARABLE = new Comparator () {
    public int compare (Object o1, Object o2) {
      // An element that is not Comparable throws ClassCastException during sort.
      return ((java.lang.Comparable) o1).compareTo (o2);
    }
  };

  public SortableVector () {
    super ();
  }

  public SortableVector (int initialCapacity) {
    super (initialCapacity);
  }

  /**
   * Übernimmt die Elemente der Aufzählung in ihrer Reihenfolge.
   */
  public SortableVector (Enumeration e) {
    super ();
    while (e.hasMoreElements ())
      addElement (e.nextElement ());
  }

  /**
   * Übernimmt die Elemente der Aufzählung und sortiert sie mit dem Vergleicher.
   */
  public SortableVector (Enumeration e, Comparator c) {
    this (e);
    sort (c);
  }

  /**
   * Übernimmt die Werte der Tabelle und sortiert sie mit dem Vergleicher.
   */
  public SortableVector (Hashtable table, Comparator c) {
    // Hashtable enumerates in no fixed order, so equal elements keep only that arbitrary order.
    this (table.elements (), c);
  }

  /**
   * Sortiert die Elemente aufsteigend nach ihrem compareTo.
   */
  public void sort () {
    sort (COMPARABLE);
  }

  /**
   * Sortiert die Elemente aufsteigend nach dem Vergleicher.
   */
  public synchronized void sort (Comparator c) {
    // Sorts a copy and writes it back, so the size stays the same. Being synchronized on the
    // vector, other synchronized Vector calls wait until the write-back ends.
    Object[] a = toArray ();
    Sorter.sort (a, c);
    for (int i = 0; i < a.length; i++)
      setElementAt (a[i], i);
  }

}
