package de.nordania.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** LongHashList: a table keyed by the object's own key. */
class HashListTest {

  /**
   * The list is keyed by nr alone.
   */
  static final class P implements LongHashObject {
    final long nr;
    P(long nr) { this.nr = nr; }
    public long longHashKey() { return nr; }
  }

  @Test
  void removingTheCurrentObjectWhileEnumeratingVisitsAllOthers() {
    // UmnumPointsDialog removes each point it has assigned while it walks the list.
    LongHashList list = new LongHashList();
    for (long i = 1; i <= 500; i++)
      list.put(new P(i));
    Set<Long> seen = new HashSet<>();
    for (Enumeration e = list.elements(); e.hasMoreElements();) {
      P p = (P) e.nextElement();
      seen.add(p.nr);
      // Removing every even element during the walk must neither skip nor repeat any element: all
      // 500 are seen and 250 remain.
      if (p.nr % 2 == 0)
        list.remove(p);
    }
    assertEquals(500, seen.size());
    assertEquals(250, list.size());
  }

  @Test
  void cloneIsIndependentOfTheOriginal() {
    // DataBase.changeMenge empties MENGE after cloning it and reads the clone.
    LongHashList list = new LongHashList();
    list.put(new P(1));
    list.put(new P(2));
    // After clearing and refilling the original, the clone must still hold exactly keys 1 and 2.
    LongHashList copy = (LongHashList) list.clone();
    list.clear();
    list.put(new P(3));
    assertEquals(2, copy.size());
    assertTrue(copy.containsKey(1) && copy.containsKey(2));
    assertFalse(copy.containsKey(3));
    // The original stays usable after clear.
    assertFalse(list.isEmpty());
  }
}
