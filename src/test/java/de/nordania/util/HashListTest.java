package de.nordania.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** LongHashList and IntegerHashList: tables keyed by the object's own key. */
class HashListTest {

  static final class P implements LongHashObject {
    final long nr;
    P(long nr) { this.nr = nr; }
    public long longHashKey() { return nr; }
  }

  static final class A implements IntegerHashObject {
    final int key;
    A(int key) { this.key = key; }
    public int intHashKey() { return key; }
  }

  @Test
  void putReplacesTheObjectWithAnEqualKey() {
    LongHashList list = new LongHashList();
    P first = new P(70001L);
    P second = new P(70001L);
    assertNull(list.put(first));
    assertSame(first, list.put(second));
    assertEquals(1, list.size());
    assertSame(second, list.get(70001L));
    // contains and remove go by the key, not by the instance
    assertTrue(list.contains(new P(70001L)));
    assertSame(second, list.remove(new P(70001L)));
    assertFalse(list.containsKey(70001L));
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
    LongHashList copy = (LongHashList) list.clone();
    list.clear();
    list.put(new P(3));
    assertEquals(2, copy.size());
    assertTrue(copy.containsKey(1) && copy.containsKey(2));
    assertFalse(copy.containsKey(3));
    assertFalse(list.isEmpty());
  }

  @Test
  void sortedElementsFollowTheKeys() {
    IntegerHashList list = new IntegerHashList();
    for (int key : new int[] {4000, 1000, 3000, 2000})
      list.put(new A(key));
    assertEquals("1000 2000 3000 4000", keys(list.sortedElements()));
    assertEquals("4000 3000 2000 1000", keys(list.sortedElements(1)));
  }

  private static String keys(Enumeration e) {
    StringBuilder sb = new StringBuilder();
    while (e.hasMoreElements())
      sb.append(sb.length() > 0 ? " " : "").append(((IntegerHashObject) e.nextElement()).intHashKey());
    return sb.toString();
  }
}
