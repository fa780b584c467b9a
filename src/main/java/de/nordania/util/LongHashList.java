package de.nordania.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hashtabelle von LongHashObject-Objekten; jedes steht unter seinem
 * Schlüssel longHashKey(), ein Objekt mit gleichem Schlüssel ersetzt es.
 * Die Arbeit macht java.util.Hashtable.
 *
 * @see LongHashObject
 */
public class LongHashList implements Cloneable {

  private Hashtable table;

  public LongHashList (int initialCapacity) {
    // Load factor 2.5 lets about 2.5 entries share a bucket before the table grows; 101 buckets
    // grow after about 252 entries.
    table = new Hashtable (initialCapacity, 2.5f);
  }

  public LongHashList (float loadFactor) {
    // Hashtable throws IllegalArgumentException for a load factor of zero or less.
    table = new Hashtable (101, loadFactor);
  }

  public LongHashList () {
    this (101);
  }

  /**
   * Returns the number of objects in this list.
   */
  public int size () {
    return table.size ();
  }

  public boolean isEmpty () {
    return table.isEmpty ();
  }

  /**
   * Tests if an object with the key of the specified object is contained in this list.
   */
  public boolean contains (LongHashObject object) {
    return containsKey (object.longHashKey ());
  }

  /**
   * Tests if an object is stored under the key.
   */
  public boolean containsKey (long key) {
    // Keys are boxed as Long, and equal long values find the same entry.
    return table.containsKey (Long.valueOf (key));
  }

  /**
   * Returns the object stored under the key, or <code>null</code>.
   */
  public LongHashObject get (long key) {
    return (LongHashObject) table.get (Long.valueOf (key));
  }

  /**
   * Stores the object under its key; an object already stored under
   * that key is replaced.
   *
   * @return the replaced object, or <code>null</code> if there was none.
   * @exception NullPointerException if the object is <code>null</code>.
   */
  public LongHashObject put (LongHashObject object) {
    // The key is read once here. If longHashKey() changes later, the object stays filed under the
    // old key, while contains and remove(object) look under the new one.
    return (LongHashObject) table.put (Long.valueOf (object.longHashKey ()), object);
  }

  /**
   * Removes the object stored under the key of the specified object.
   *
   * @return the removed object, or <code>null</code> if none was found.
   */
  public LongHashObject remove (LongHashObject object) {
    return remove (object.longHashKey ());
  }

  /**
   * Removes the object stored under the key.
   *
   * @return the removed object, or <code>null</code> if none was found.
   */
  public LongHashObject remove (long key) {
    return (LongHashObject) table.remove (Long.valueOf (key));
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
   * A copy with its own table; the objects themselves are shared.
   */
  public Object clone () {
    try {
      LongHashList list = (LongHashList) super.clone ();
      // Hashtable.clone copies the table but not its entries, so both lists hold the same
      // LongHashObject instances.
      list.table = (Hashtable) table.clone ();
      return list;
    }
    catch (CloneNotSupportedException e) {
      // Cannot happen, because this class implements Cloneable.
      throw new InternalError ();
    }
  }

}
