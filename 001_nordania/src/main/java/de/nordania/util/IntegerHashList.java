package de.nordania.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Hashtabelle von IntegerHashObject-Objekten; jedes steht unter seinem
 * Schlüssel intHashKey(), ein Objekt mit gleichem Schlüssel ersetzt es.
 *
 * @see IntegerHashObject
 */
public class IntegerHashList {

  /**
   * The hash table data.
   */
  private Entry table[];

  /**
   * The total number of entries in the hash table.
   */
  private int count;

  /**
   * Rehashes the table when count exceeds this threshold.
   */
  private int threshold;

  /**
   * The load factor for the hashtable: chains average up to 2.5 entries before it grows.
   */
  private static final float LOAD_FACTOR = 2.5f;


  /**
   * Constructs a new, empty list with the specified initial capacity.
   *
   * @exception IllegalArgumentException if the initial capacity is not positive.
   */
  public IntegerHashList (int initialCapacity) {
    if (initialCapacity <= 0) {
      throw new IllegalArgumentException();
    }
    table = new Entry[initialCapacity];
    threshold = (int)(initialCapacity * LOAD_FACTOR);
  }

  public IntegerHashList () {
    this (101);
  }


  private static int index (int key, int length) {
    return (key & 0x7FFFFFFF) % length;
  }

  /**
   * Returns the number of objects in this list.
   */
  public int size () {
    return count;
  }

  /**
   * Tests if an object is stored under the key.
   */
  public boolean containsKey (int key) {
    return get (key) != null;
  }

  /**
   * Returns the object stored under the key, or <code>null</code>.
   */
  public IntegerHashObject get (int key) {
    for (Entry e = table [index (key, table.length)]; e != null; e = e.next)
      if (e.key == key)
        return e.value;
    return null;
  }

  /**
   * Grows the table to 2n+1 buckets when the count reaches the threshold.
   */
  private void rehash () {
    int oldCapacity = table.length;
    Entry oldTable[] = table;
    int newCapacity = oldCapacity * 2 + 1;
    Entry newTable[] = new Entry [newCapacity];
    threshold = (int)(newCapacity * LOAD_FACTOR);
    table = newTable;
    for (int i = oldCapacity ; i-- > 0 ;) {
      for (Entry old = oldTable[i] ; old != null ; ) {
        Entry e = old;
        old = old.next;
        int index = index (e.key, newCapacity);
        e.next = newTable[index];
        newTable[index] = e;
      }
    }
  }

  /**
   * Stores the object under its key; an object already stored under
   * that key is replaced.
   *
   * @return the replaced object, or <code>null</code> if there was none.
   * @exception NullPointerException if the object is <code>null</code>.
   */
  public IntegerHashObject put (IntegerHashObject object) {
    int key = object.intHashKey ();
    int index = index (key, table.length);
    for (Entry e = table [index]; e != null; e = e.next) {
      if (e.key == key) {
        IntegerHashObject old = e.value;
        e.value = object;
        return old;
      }
    }
    if (count >= threshold) {
      rehash ();
      index = index (key, table.length);
    }
    Entry e = new Entry ();
    e.key = key;
    e.value = object;
    e.next = table [index];
    table [index] = e;
    count++;
    return null;
  }

  /**
   * Removes the object stored under the key of the specified object.
   *
   * @return the removed object, or <code>null</code> if none was found.
   */
  public IntegerHashObject remove (IntegerHashObject object) {
    return remove (object.intHashKey ());
  }

  /**
   * Removes the object stored under the key.
   *
   * @return the removed object, or <code>null</code> if none was found.
   */
  public IntegerHashObject remove (int key) {
    int index = index (key, table.length);
    Entry prev = null;
    for (Entry e = table [index]; e != null; prev = e, e = e.next) {
      if (e.key == key) {
        if (prev != null)
          prev.next = e.next;
        else
          table [index] = e.next;
        count--;
        return e.value;
      }
    }
    return null;
  }

  public void clear () {
    for (int i = table.length ; --i >= 0 ;)
      table[i] = null;
    count = 0;
  }

  /**
   * Returns an enumeration of the objects in this list. The object just
   * returned may be removed while the enumeration goes on.
   */
  public Enumeration elements () {
    return new Enumerator (table);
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
        int c = (k1 < k2) ? -1 : ((k1 == k2) ? 0 : 1);
        return (sortMode == 1) ? -c : c;
      }
    });
    return vector.elements ();
  }

  private static final class Entry {
    int    key;
    IntegerHashObject value;
    Entry  next;
  }


  /**
   * Walks the table array captured at creation, from the last bucket to the first.
   */
  private static final class Enumerator implements Enumeration {
    int     index;
    Entry[] table;
    Entry   entry;

    Enumerator (Entry[] table) {
      this.table = table;
      this.index = table.length;
    }

    public boolean hasMoreElements () {
      if (entry != null)
        return true;
      while (index-- > 0)
        if ((entry = table[index]) != null)
          return true;
      return false;
    }

    public Object nextElement () {
      if (hasMoreElements ()) {
        Entry e = entry;
        entry = e.next;
        return e.value;
      }
      throw new NoSuchElementException ("IntegerHashList");
    }
  }

}
