/*
 * Sorts five elements with keys 3, 1, 3, 2, 3 in three ways and expects "a b c1 c2 c3" each time.
 * Sorter.sort returns a new Vector, SortableVector sorts itself by compareTo, and SortedList
 * orders the elements as they are added. The three key-3 elements must keep their input order c1
 * c2 c3, which is what shows that the sorting is stable.
 */
package de.nordania.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** Sorter, SortableVector and SortedList: ascending and stable. */
class SortTest {

  /** Ordered by key; name only tells equal keys apart. */
  static final class E implements Sortable, Comparable {
    final int key;
    final String name;
    E(int key, String name) { this.key = key; this.name = name; }
    /**
     * Both isLt and compareTo look only at key, so c1, c2 and c3 compare equal and only their
     * names show whether their order survived.
     */
    public boolean isLt(Sortable s) { return key < ((E) s).key; }
    public int compareTo(Object o) { return Integer.compare(key, ((E) o).key); }
    public String toString() { return name; }
  }

  private static Vector input() {
    Vector v = new Vector();
    v.addElement(new E(3, "c1"));
    v.addElement(new E(1, "a"));
    v.addElement(new E(3, "c2"));
    v.addElement(new E(2, "b"));
    v.addElement(new E(3, "c3"));
    return v;
  }

  private static String names(Enumeration e) {
    // Joins the toString of each element with single blanks; for the input this gives "c1 a c2 b
    // c3".
    StringBuilder sb = new StringBuilder();
    while (e.hasMoreElements())
      sb.append(sb.length() > 0 ? " " : "").append(e.nextElement());
    return sb.toString();
  }

  @Test
  void sorterKeepsEqualElementsInTheirOrder() {
    Vector v = input();
    assertEquals("a b c1 c2 c3", names(Sorter.sort(v).elements()));
    // The input vector is still in its old order, so Sorter.sort works on a new Vector.
    assertEquals("c1 a c2 b c3", names(v.elements()));
  }

  @Test
  void sortableVectorSortsByCompareTo() {
    SortableVector v = new SortableVector(input().elements());
    v.sort();
    assertEquals("a b c1 c2 c3", names(v.elements()));
  }

  @Test
  void sortedListInsertsInOrderAndAfterEqualElements() {
    // Each c element arrives after the earlier equal ones, so the expected order needs an added
    // element to go behind those with the same key.
    SortedList list = new SortedList();
    for (Enumeration e = input().elements(); e.hasMoreElements();)
      list.add((Sortable) e.nextElement());
    assertEquals("a b c1 c2 c3", names(list.elements()));
  }
}
