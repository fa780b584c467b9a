package de.nordania.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Hashtabelle von LongHashObject-Objekten; jedes steht unter seinem
 * Schlüssel longHashKey(), ein Objekt mit gleichem Schlüssel ersetzt es.
 *
 * @see LongHashObject
 */
public class LongHashList implements Cloneable {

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
   * The load factor for the hashtable.
   */
  private float loadFactor;


  /**
   * Constructs a new, empty list with the specified initial
   * capacity and the specified load factor.
   *
   * @exception IllegalArgumentException if the initial capacity is not
   *              positive or if the load factor is nonpositive.
   */
  private LongHashList (int initialCapacity, float loadFactor) {
    if ((initialCapacity <= 0) || (loadFactor <= 0)) {
      throw new IllegalArgumentException();
    }
    this.loadFactor = loadFactor;
    table = new Entry[initialCapacity];
    threshold = (int)(initialCapacity * loadFactor);
  }

  public LongHashList (int initialCapacity) {
    this (initialCapacity, 2.5f);
  }

  public LongHashList (float loadFactor) {
    this (101, loadFactor);
  }

  public LongHashList () {
    this (101, 2.5f);
  }


  private static int index (long key, int length) {
    return ((int)(key ^ (key >>> 32)) & 0x7FFFFFFF) % length;
  }

  /**
   * Returns the number of objects in this list.
   */
  public int size () {
    return count;
  }

  public boolean isEmpty () {
    return count == 0;
  }

  /**
   * Tests if an object with the key of the specified object is contained in this list.
   */
  public boolean contains (LongHashObject object) {
    return get (object.longHashKey ()) != null;
  }

  /**
   * Tests if an object is stored under the key.
   */
  public boolean containsKey (long key) {
    return get (key) != null;
  }

  /**
   * Returns the object stored under the key, or <code>null</code>.
   */
  public LongHashObject get (long key) {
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
    threshold = (int)(newCapacity * loadFactor);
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
  public LongHashObject put (LongHashObject object) {
    long key = object.longHashKey ();
    int index = index (key, table.length);
    for (Entry e = table [index]; e != null; e = e.next) {
      if (e.key == key) {
        LongHashObject old = e.value;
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
  public LongHashObject remove (LongHashObject object) {
    return remove (object.longHashKey ());
  }

  /**
   * Removes the object stored under the key.
   *
   * @return the removed object, or <code>null</code> if none was found.
   */
  public LongHashObject remove (long key) {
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
   * A copy with its own table; the objects themselves are shared.
   */
  public Object clone () {
    try {
      LongHashList list = (LongHashList) super.clone ();
      list.table = new Entry [table.length];
      for (int i = table.length ; i-- > 0 ;)
        list.table[i] = (table[i] != null) ? table[i].copy () : null;
      return list;
    }
    catch (CloneNotSupportedException e) {
      throw new InternalError ();
    }
  }


  private static final class Entry {
    long   key;
    LongHashObject value;
    Entry  next;

    Entry copy () {
      Entry e = new Entry ();
      e.key = key;
      e.value = value;
      e.next = (next != null) ? next.copy () : null;
      return e;
    }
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
      throw new NoSuchElementException ("LongHashList");
    }
  }

}
