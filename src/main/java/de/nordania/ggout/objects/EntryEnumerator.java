package de.nordania.ggout.objects;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Laeuft die Kette ab einem Glied entlang und liefert die gehaltenen Objekte.
 */
final class EntryEnumerator implements Enumeration {
  private Entry entry;

  EntryEnumerator(Entry first) {
    // A null first entry gives an empty enumeration.
    entry = first;
  }

  public boolean hasMoreElements() {
    return entry != null;
  }

  public Object nextElement() {
    if (entry == null)
      throw new NoSuchElementException("EntryEnumerator");
    Object o = entry.getObject();
    // Links are read during the walk, so changes to later links show up.
    entry = entry.getNext();
    return o;
  }
}
