package de.nordania.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/*
 * Hash based set of values; each value serves as its own key.
 */

public class ClearList {

  /**
   * The hash table data.
   */
  protected transient ClearListEntry table[];

  /**
   * The total number of entries in the hash table.
   */
  private transient int count;

  /**
   * Rehashes the table when count exceeds this threshold.
   */
  private int threshold;

  /**
   * The load factor for the hashtable.
   */
  private float loadFactor;


  /**
   * Constructs a new, empty ClearList with the specified initial
   * capacity and the specified load factor.
   *
   * @param initialCapacity the initial capacity of the ClearList.
   * @param loadFactor      the load factor of the ClearList.
   * @exception IllegalArgumentException if the initial capacity is not
   *              positive or if the load factor is nonpositive.
   */
  public ClearList (int initialCapacity, float loadFactor) {
    // A zero capacity would make every modulo index divide by zero.
    if ((initialCapacity <= 0) || (loadFactor <= 0)) {
      throw new IllegalArgumentException();
    }
    this.loadFactor = loadFactor;
    table = new ClearListEntry[initialCapacity];
    // The default load factor of 2.5 lets chains average over two entries before growing; 101 *
    // 2.5 gives a threshold of 252.
    threshold = (int)(initialCapacity * loadFactor);
  }

  /**
   * Constructs a new, empty ClearList with the specified initial
   * capacity and default load factor.
   *
   * @param initialCapacity   the initial capacity of the ClearList.
   */
  public ClearList (int initialCapacity) {
    this (initialCapacity, 2.5f);
  }

  /**
   * Constructs a new, empty ClearList with a default capacity and and
   * the given load factor.
   *
   * @param loadFactor        the load factor of the ClearList.
   */
  public ClearList (float loadFactor) {
    this (101, loadFactor);
  }

  /**
   * Constructs a new, empty ClearList with a default capacity and and
   * the default load factor.
   */
  public ClearList () {
    this (101, 2.5f);
  }


  /**
   * Returns the number of values in this list.
   */
  public int size () {
    return count;
  }

  /**
   * Tests if this list contains no values.
   */
  public final boolean isEmpty () {
    return count == 0;
  }

  /**
   * Tests if the specified object is contained in this list.
   *
   * @param  value   possible value.
   * @exception  NullPointerException  if the value is <code>null</code>.
   * @see     Object#equals(Object)
   * @see     ClearList#get(Object)
   */
  public final boolean contains (Object value) {
    if (value == null)
      throw new NullPointerException ();

    // Masking the sign bit keeps the index non-negative for negative hash codes.
    int index = (value.hashCode() & 0x7FFFFFFF) % table.length;
    ClearListEntry entry = table [index];
    while (entry != null) {
      if (entry.value.equals (value))
        return true;
      entry = entry.next;
    }
    return false;
  }


  /**
   * Returns the stored value that equals the specified key.
   *
   * @param   key   the value to look up.
   * @return  the stored value equal to the key;
   *          <code>null</code> if there is no such value in this list.
   * @see     Object#equals(Object)
   * @see     ClearList#put(Object)
   */
  public final Object get (Object key) {
    // Unlike contains, a null key throws NullPointerException here from hashCode.
    int hash = (key.hashCode() & 0x7FFFFFFF) % table.length;
    ClearListEntry entry = table [hash];
    while (entry != null) {
      if (entry.value.equals (key))
        return entry.value;
      entry = entry.next;
    }
    return null;
  }


  /**
   * Increases the capacity of and internally reorganizes this
   * hashtable, in order to accommodate and access its entries more
   * efficiently.  This method is called automatically when the
   * number of values in the list exceeds its capacity
   * and load factor.
   */
  private void rehash() {
    int oldCapacity = table.length;
    ClearListEntry oldTable[] = table;

    // Capacity grows as 2n+1, for example 101 to 203, so it stays odd.
    int newCapacity = oldCapacity * 2 + 1;
    ClearListEntry newTable[] = new ClearListEntry [newCapacity];

    // The threshold is derived from the new capacity; 203 * 2.5 gives 507.
    threshold = (int)(newCapacity * loadFactor);
    table = newTable;

    ClearListEntry old;
    // Entries are relinked in place and not copied, so each chain's order may come out reversed.
    for (int i = oldCapacity ; i-- > 0 ;) {
      for (old = oldTable[i] ; old != null ; ) {
        ClearListEntry e = old;
        old = old.next;

        int index = (e.value.hashCode() & 0x7FFFFFFF) % newCapacity;
        e.next = newTable[index];
        newTable[index] = e;
      }
    }
  }


  /**
   * Stores the specified <code>value</code> in this list. An equal
   * value already contained is replaced. The value cannot be
   * <code>null</code>.
   *
   * @param      value   the value.
   * @return     the previously stored equal value,
   *             or <code>null</code> if there was none.
   * @exception  NullPointerException  if the value is <code>null</code>.
   * @see     Object#equals(Object)
   * @see     ClearList#get(Object)
   */

  public final Object put (Object value) {
    // Make sure the value is not null
    if (value == null) throw new NullPointerException ();

    // Replace an equal value already in the hashtable.
    int hash = value.hashCode();
    int index = (hash & 0x7FFFFFFF) % table.length;
    ClearListEntry entry = table [index];
    while (entry != null) {
      if (entry.value.equals (value)) {
        Object oldValue = entry.value;
        entry.value = value;
        return oldValue;
      }
      entry = entry.next;
    }

    // The check runs only for new values; replacing an equal value never grows the table. count >=
    // threshold means growth happens on the insert after count reaches the threshold.
    if (count >= threshold) {
      // Rehash the table if the threshold is exceeded
      rehash();
      // The index must be recomputed because the modulus changed with the table size.
      index = (hash & 0x7FFFFFFF) % table.length;
    }

    // Create a new entry.
    entry = new ClearListEntry ();
    entry.value = value;
    entry.next = table [index];
    table[index] = entry;

    count++;
    return null;
  }

  /**
   * Always returns the instance now held in the list: the earlier equal value, or the new value if
   * none existed. The new value replaces the earlier one in the table.
   */
  public final Object set (Object value) {
    Object old = put (value);
    return (old == null) ? value : old;
  }


  /**
   * Removes the value equal to the key from this list.
   * This method does nothing if there is no such value.
   *
   * @param   key   the value that needs to be removed.
   * @return  the removed value, or <code>null</code> if none was found.
   */
  public final Object remove (Object key) {
    int index = (key.hashCode() & 0x7FFFFFFF) % table.length;
    ClearListEntry prev = null;
    ClearListEntry entry = table [index];
    while (entry != null) {
      if (entry.value.equals (key)) {
        if (prev != null)
          prev.next = entry.next;
        else
          table [index] = entry.next;
        count--;
        return entry.value;
      }
      prev = entry;
      entry = entry.next;
    }
    return null;
  }


  public final void clear () {
    for (int i = table.length ; --i >= 0 ;)
      table[i] = null;
    count = 0;
  }

  /**
   * Returns an enumeration of the values in this hashtable.
   * Use the Enumeration methods on the returned object to fetch the elements
   * sequentially.
   *
   * @return  an enumeration of the values in this hashtable.
   * @see     java.util.Enumeration
   */
  public Enumeration elements () {
    return new ClearListEnumerator (table);
  }


  /**
   * Walks the table array captured at creation; after a rehash it no longer sees the live table,
   * and chains relinked by put or remove change what it yields.
   */
  class ClearListEnumerator implements Enumeration {
    int          index;
    ClearListEntry[] table;
    ClearListEntry       entry;

    ClearListEnumerator (ClearListEntry[] table) {
      this.table = table;
      this.index = table.length;
    }

    public boolean hasMoreElements () {
      if (entry != null)
        return true;
      // Scans buckets from high index to low and keeps index past the found bucket, so nextElement
      // continues from there.
      while (index-- > 0)
        if ((entry = table[index]) != null)
          return true;
      return false;
    }

    public Object nextElement () {
      if (entry == null)
        while ((index-- > 0) && ((entry = table [index]) == null));
      if (entry != null) {
        ClearListEntry e = entry;
        entry = e.next;
        return e.value;
      }
      throw new NoSuchElementException ("ClearListEnumerator");
    }

  }

}
