/*
 * Enumerates an OVector by index straight on its elementCount and elementData, so elements added
 * while enumerating are seen; nextElement checks the count again under the vector's lock.
 */
package de.nordania.ggout.objects;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Walks the vector live, like DVectorEnumerator.
 */
final class OVectorEnumerator implements Enumeration {
  OVector v;
  int count;

  OVectorEnumerator(OVector v) {
    this.v = v;
    count = 0;
  }

  public boolean hasMoreElements() {
    return count < v.elementCount;
  }

  public Object nextElement() {
    synchronized (v) {
      if (count < v.elementCount) {
        return v.elementData[count++];
      }
    }
    throw new NoSuchElementException("VectorEnumerator");
  }
}
