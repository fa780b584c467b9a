package de.nordania.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hashtabelle von IntegerHashObject-Objekten; jedes steht unter seinem
 * Schlüssel intHashKey(), ein Objekt mit gleichem Schlüssel ersetzt es.
 * Die Arbeit macht java.util.Hashtable.
 *
 * @see IntegerHashObject
 */
public class IntegerHashList {

  private Hashtable table;

  public IntegerHashList (int initialCapacity) {
    // Load factor 2.5 lets buckets hold several entries on average. With 101 buckets the table
    // first grows at about 252 entries.
    table = new Hashtable (initialCapacity, 2.5f);
  }

  public IntegerHashList () {
    this (101);
  }

  /**
   * Returns the number of objects in this list.
   */
  public int size () {
    return table.size ();
  }

  /**
   * Tests if an object is stored under the key.
   */
  public boolean containsKey (int key) {
    return table.containsKey (Integer.valueOf (key));
  }

  /**
   * Returns the object stored under the key, or <code>null</code>.
   */
  public IntegerHashObject get (int key) {
    return (IntegerHashObject) table.get (Integer.valueOf (key));
  }

  /**
   * Stores the object under its key; an object already stored under
   * that key is replaced.
   *
   * @return the replaced object, or <code>null</code> if there was none.
   * @exception NullPointerException if the object is <code>null</code>.
   */
  public IntegerHashObject put (IntegerHashObject object) {
    return (IntegerHashObject) table.put (Integer.valueOf (object.intHashKey ()), object);
  }

  /**
   * Removes the object stored under the key of the specified object.
   *
   * @return the removed object, or <code>null</code> if none was found.
   */
  public IntegerHashObject remove (IntegerHashObject object) {
    // Removal goes by key, so a different object with the same key is removed as well.
    return remove (object.intHashKey ());
  }

  /**
   * Removes the object stored under the key.
   *
   * @return the removed object, or <code>null</code> if none was found.
   */
  public IntegerHashObject remove (int key) {
    return (IntegerHashObject) table.remove (Integer.valueOf (key));
  }

  public void clear () {
    table.clear ();
  }

  /**
   * Returns an enumeration of the objects in this list. The object just
   * returned may be removed while the enumeration goes on.
   */
  public Enumeration elements () {
    return table.elements ();
  }

  /**
   * Returns an enumeration of the objects in ascending order of their keys.
   */
  public Enumeration sortedElements () {
    return sortedElements (0);
  }

  /**
   * Returns an enumeration of the objects ordered by their keys:
   * ascending for sortMode 0, descending for sortMode 1.
   */
  public Enumeration sortedElements (final int sortMode) {
    SortableVector vector = new SortableVector (elements ());
    vector.sort (new Comparator () {
      public int compare (Object o1, Object o2) {
        int k1 = ((IntegerHashObject) o1).intHashKey ();
        int k2 = ((IntegerHashObject) o2).intHashKey ();
        // The explicit comparison avoids k1 - k2, which overflows for keys such as
        // Integer.MIN_VALUE and 1.
        int c = (k1 < k2) ? -1 : ((k1 == k2) ? 0 : 1);
        // Any sortMode other than 1 sorts ascending.
        return (sortMode == 1) ? -c : c;
      }
    });
    return vector.elements ();
  }

}
