/*
 * Enumerates a DVector's values from index 0 upward as boxed Doubles, reading the live element
 * count on each call, so values appended during the walk are also returned.
 */
package de.nordania.ggout.objects;

import java.util.Enumeration;
import java.util.NoSuchElementException;

final class DVectorEnumerator implements Enumeration {
  DVector v;
  int count;

  DVectorEnumerator( DVector v) {
    this.v = v;
    count = 0;
  }

  @Override
  public boolean hasMoreElements() {
      int valuecount;
      valuecount = v.elementCount;

    return count < valuecount;
  }

  @Override
  public Object nextElement() {
    synchronized (v) {
        int valuecount;
        valuecount = v.elementCount;
      if (count < valuecount) {
        return new Double(v.elementData[count++]);
      }
    }
    throw new NoSuchElementException("VectorEnumerator");
  }
}
