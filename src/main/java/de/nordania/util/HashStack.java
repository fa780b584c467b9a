/*
 * Maps each key to a stack of values kept as a chain of HashStackEntry nodes, newest first. put
 * pushes a value by storing a new node as the table entry and linking the old head behind it.
 * elements walks that chain from newest to oldest, and remove discards a key's whole stack.
 */
package de.nordania.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public class HashStack {

  protected Hashtable table = null;

  public HashStack () {
    table = new Hashtable (8);
  }

  public HashStack (int size) {
    table = new Hashtable (size);
  }

  public void clear () {
    table.clear ();
  }

  public int size () {
    return table.size ();
  }

  /**
   * This removes every value stacked under the key, not just the top one.
   */
  public void remove (Object key) {
    table.remove (key);
  }

  // ------------------

  public Object put (Object key, Object value) {
    HashStackEntry e = new HashStackEntry (value);

    // The return value is the previous head HashStackEntry, not a stored value, and it is null
    // when the key is new. Hashtable throws NullPointerException for a null key.
    HashStackEntry oldE = (HashStackEntry) table.put (key, e);
    if (oldE != null) {
      e.setNext (oldE);
    }
    return oldE;
  }

  public boolean hasKey (Object key) {
    return (table.get (key) != null);
  }

  protected Object get (Object key) {
    return table.get (key);
  }

  public Enumeration keys () {
    return table.keys ();
  }

  /**
   * put never changes existing nodes, so an enumeration sees the stack as it was when the
   * enumeration was created.
   */
  public Enumeration elements (Object key) {
    HashStackEntry e = (HashStackEntry) table.get (key);
    if (e == null)
      return VoidEnumerator.instance ();
    else
      return new HashStackEntryEnumerator (e);
  }

  /**
   * Counting walks the whole chain, so the cost grows with the depth of the stack.
   */
  public int countElements (Object key) {
    int n = 0;
    Enumeration e = elements (key);
    while (e.hasMoreElements ()) {
      e.nextElement ();
      n++;
    }
    return n;
  }

//---------------------------------------------------------------
//  Innere Klasse zum Verwalten der Datenobjekte (values)
//---------------------------------------------------------------
  final class HashStackEntry {

    Object          value     = null;
    HashStackEntry  next      = null;

    HashStackEntry (Object value) {
      this.value = value;
    }

    public Object getValue () {
      return value;
    }

    public boolean hasNext () {
      return (next != null);
    }

    public void setNext (HashStackEntry next) {
      this.next = next;
    }

    public HashStackEntry getNext () {
      return next;
    }

  }


//---------------------------------------------------------------
//   Innere Enumerations-Klasse für die HashStackEntry-Behälter
//---------------------------------------------------------------
  final class HashStackEntryEnumerator implements Enumeration {

    HashStackEntry entry = null;

    HashStackEntryEnumerator (HashStackEntry e) {
      entry = e;
    }

    public boolean hasMoreElements () {
      return (entry != null);
    }

    public Object nextElement () {
      if (entry == null)
        throw new NoSuchElementException ("HashStackEntryEnumerator");
      Object value = entry.getValue ();
      entry = entry.getNext ();
      return value;
    }
  }

}
