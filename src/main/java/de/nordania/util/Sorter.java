package de.nordania.util;

import java.util.Vector;

/**
 * Sortiert Listen stabil: gleichrangige Elemente behalten ihre Reihenfolge.
 */
public final class Sorter {

  /**
   * Ordnet Sortable-Objekte nach isLt.
   */
  private static final Comparator SORTABLE = new Comparator () {
    public int compare (Object o1, Object o2) {
      // Two isLt calls are needed. Elements where neither is less compare as 0, and the merge
      // keeps those in their original order.
      if (((Sortable) o1).isLt ((Sortable) o2))
        return -1;
      if (((Sortable) o2).isLt ((Sortable) o1))
        return 1;
      return 0;
    }
  };

  private Sorter () {
  }

  /**
   * Liefert einen neuen Vektor mit den Elementen des angegebenen in
   * aufsteigender Reihenfolge; jedes Element muss Sortable sein.
   */
  public static Vector sort (Vector vector) {
    Object[] a = vector.toArray ();
    sort (a, SORTABLE);
    Vector sorted = new Vector (a.length);
    for (int i = 0; i < a.length; i++)
      sorted.addElement (a[i]);
    return sorted;
  }

  /**
   * Sortiert das Feld mit dem Vergleicher (Mergesort).
   */
  static void sort (Object[] a, Comparator c) {
    // The clone serves as the scratch array. It starts with the same contents as a, as mergeSort
    // requires.
    mergeSort (a.clone (), a, 0, a.length, c);
  }

  /**
   * src und dest halten im Bereich [low, high) dieselben Elemente; danach steht
   * der Bereich sortiert in dest.
   */
  private static void mergeSort (Object[] src, Object[] dest, int low, int high, Comparator c) {
    // A range of 0 or 1 elements is already sorted and identical in src and dest.
    if (high - low < 2)
      return;
    int mid = (low + high) >>> 1;
    // The halves are sorted into src with the roles swapped, so each level merges from src into
    // dest without copying back.
    mergeSort (dest, src, low, mid, c);
    mergeSort (dest, src, mid, high, c);
    // Bei Gleichheit kommt das linke Element zuerst, so bleibt die Sortierung stabil.
    for (int i = low, p = low, q = mid; i < high; i++) {
      // Once the right half is used up, the left is copied. Once the left is used up, p < mid
      // fails and the right is copied.
      if (q >= high || (p < mid && c.compare (src[p], src[q]) <= 0))
        dest[i] = src[p++];
      else
        dest[i] = src[q++];
    }
  }

}
