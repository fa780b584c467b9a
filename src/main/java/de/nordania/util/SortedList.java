package de.nordania.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Eine Liste von Sortable-Objekten, die beim Einfügen aufsteigend nach isLt
 * geordnet bleibt; gleichrangige Objekte behalten die Reihenfolge ihres Einfügens.
 */
public class SortedList {

  private Vector list = new Vector ();

  public SortedList () {
  }

  /**
   * Übernimmt die Elemente der Liste geordnet; jedes muss Sortable sein.
   */
  public SortedList (IntegerHashList hashList) {
    for (Enumeration e = hashList.elements (); e.hasMoreElements ();)
      add ((Sortable) e.nextElement ());
  }

  /**
   * Fügt das Objekt hinter allen ein, vor denen es nicht einzuordnen ist.
   */
  public void add (Sortable object) {
    // Binäre Suche nach dem ersten Element, vor dem object steht.
    int low = 0;
    int high = list.size ();
    while (low < high) {
      // The unsigned shift keeps the midpoint correct even if low + high overflows.
      int mid = (low + high) >>> 1;
      // Moving right when object is not less than mid places it after equal elements; inserting B
      // equal to A into [A] gives [A, B].
      if (object.isLt ((Sortable) list.elementAt (mid)))
        high = mid;
      else
        low = mid + 1;
    }
    list.insertElementAt (object, low);
  }

  public int size () {
    return list.size ();
  }

  public Enumeration elements () {
    return list.elements ();
  }

}
