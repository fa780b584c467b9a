package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;
import de.nordania.text.IFormat;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Growable list of primitive doubles with a Vector-like API; elements are boxed as Double on read.
 */
public abstract class DVector extends SuperElement implements Cloneable {

     protected double[]  elementData;
     protected int       elementCount;

     public DVector( int initialCapacity) {
        elementData = new double[initialCapacity];
    }

     /** Trims the array to the actual size of the list
      *  (makes it faster for random access)  */

    public final synchronized void trimToSize() {
      // Shrinks capacity to elementCount; cloning gives the same exact-size array.
      int oldCapacity = elementData.length;
      if (elementCount < oldCapacity) {
          double oldData[] = elementData;
          elementData = new double[elementCount];
          System.arraycopy(oldData, 0, elementData, 0, elementCount);
      }
    }

    /** Ensures capacity of the array is sufficient to hold at least the given
      * argument. When necessary, copies the array into a larger
      * capacity array, doubling the old array's size or setting it to
      * the size supplied. */
      public final synchronized void ensureCapacity(int minCapacity) {
      int oldCapacity = elementData.length;
      if (minCapacity > oldCapacity) {
          double oldData[] = elementData;
          // Doubling amortises appends, but a capacity of 0 stays 0, so minCapacity is used as the
          // floor.
          int newCapacity = (oldCapacity * 2);
          if (newCapacity < minCapacity) {
              newCapacity = minCapacity;
          }
          elementData = new double[newCapacity];
          System.arraycopy(oldData, 0, elementData, 0, elementCount);
      }
    }

     /** Changes the size of the list. */
    public final synchronized void setSize(int newSize) {
      if (newSize > elementCount) {
        ensureCapacity(newSize);
      } else {
        // Slots dropped by shrinking are zeroed so that later growth shows 0 there, not old
        // values.
        for (int i = newSize; i < elementCount; i++) {
            elementData[i] = 0;
          }
      }
      elementCount = newSize;
    }

     /** Returns the size of the current capacity of the list. */
    public final int capacity() {
      return elementData.length;
    }

    /** Returns the number of elements inside the list. */
    public final int size() {
     return elementCount;
    }

    /** Tests wether the list contains any elements. */
    public final boolean isEmpty() {
     return elementCount == 0;
    }

    /** Returns an enumeration of the elements. Uses the enumeration class. */
    public final synchronized Enumeration elements() {
     return new DVectorEnumerator(this);
    }

    /** Tests if the list contains an element at any place. */
    public final boolean contains(Object elem) {
      return indexOf(elem, 0) >= 0;
    }

    /** Searches the list starting from the beginning and returns the index
     * of a given element. */
    public final int indexOf(Object elem) {
     return indexOf(elem, 0);
    }

    /** Searches the list starting from the given position and returns
        the index of a given element, or -1 if the value is not found. */
    public final synchronized int indexOf(Object elem, int index) {
     // Only Number arguments can match, and they are compared by double equality, so NaN is never
     // found.
     if (elem instanceof Number) {
       double e    = ((Number)elem).doubleValue();

        for (int i = index ; i < elementCount ; i++)
            if (e == elementData[i])
             return i;
     }
      return -1;
    }

    /** Returns the entry at a given position. Requires a type cast for
     * the return value. */
    public final synchronized Object elementAt(int index) {
     // The upper bound is checked against elementCount because capacity may be larger; negative
     // indices are caught from the array access.
     if (index >= elementCount)
         {throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);}
     try {
         return new Double(elementData[index]);
     } catch ( ArrayIndexOutOfBoundsException aioobe) {
         throw new ArrayIndexOutOfBoundsException(index + " < 0");
     }
    }

    /** Returns the first entry of the list. Requires a type cast for the
     * return value. */
    public final synchronized Object firstElement() {
     if (elementCount == 0) {throw new NoSuchElementException();}
     return new Double(elementData[0]);
    }

    /** Returns the last entry of the list. Requires a type cast for the
     * return value. */
    public final synchronized Object lastElement() {
     if (elementCount == 0) {throw new NoSuchElementException();}
     return new Double(elementData[elementCount - 1]);
    }

    /** Modifies an entry at a given index. */
    public final synchronized void setElementAt(Object obj, int index) {
     if (index >= elementCount)
         {throw new ArrayIndexOutOfBoundsException(index + " >= " +
                                                    elementCount);}
     // Throws ClassCastException for non-Number values; negative indices fail on the array access.
     elementData[index] = ((Number)obj).doubleValue();
    }

    /** Deletes an entry at a given index. */
    public final synchronized void removeElementAt(int index) {
     if (index >= elementCount)
         {throw new ArrayIndexOutOfBoundsException(index + " >= " +
                                                    elementCount);}
     else if (index < 0)
         {throw new ArrayIndexOutOfBoundsException(index);}
     // j is the number of elements after index that shift left by one.
     int j = elementCount - index - 1;
     if (j > 0)
         {System.arraycopy(elementData, index + 1, elementData, index, j);}
     elementCount--;
     elementData[elementCount] = 0; /* to let gc do its work */
    }

    /** Deletes the first entry of the list. */
    public void removeFirstElement() {removeElementAt(0);}

     /** Deletes the last entry of the list. */
    public void removeLastElement()
    { removeElementAt(elementCount - 1);}

     /** Inserts an entry at a given index (slow!). */
    public final synchronized void insertElementAt(Object obj, int index) {
     // index == elementCount is allowed and appends.
     if (index >= elementCount + 1)
         {throw new ArrayIndexOutOfBoundsException(index + " > " +
                                                    elementCount);}
     ensureCapacity(elementCount + 1);
     System.arraycopy(elementData, index, elementData,
                      index + 1,elementCount-index);
     elementData[index] = ((Number)obj).doubleValue();
     elementCount++;
    }

    /** Appends an element to the end of the list. This is the preferred
     * way to fill a list. */
    public final synchronized void addElement( Object obj) {
     ensureCapacity(elementCount + 1);
     elementData[elementCount++] = ((Number)obj).doubleValue();
    }

    /** Deletes the first occurence of the specified Object. */
    public final synchronized boolean removeElement( Object obj) {
     int i = indexOf(obj);
     if (i >= 0) {
         removeElementAt(i);
         return true;
        }
     return false;
    }

    /** Clears the list completely. */
    public final synchronized void removeAllElements() {
     int s = elementCount;
     for (int i=0; i<s; i++)
         elementData[i] = 0;
     elementCount = 0;
    }

    /** Clones the list.
    */
    public synchronized Object clone() {
     try {
         DVector v      = (DVector) super.clone();
         // The copy's capacity is trimmed to elementCount, so the clone never shares the array.
         v.elementData  = new double[elementCount];
         System.arraycopy(elementData, 0, v.elementData, 0, elementCount);
         return v;
     } catch (CloneNotSupportedException e) {
         // this shouldn't happen, since we are Cloneable
         throw new InternalError();
     }
    }

    public int elementCount()
    { return size();}

    public abstract int outLineColumns();

    public final void appendToOutLine(StringBuffer out) {
     appendDefToOutLine(out);
     // Starting at outLineColumns forces a line break before the first value, then one every
     // outLineColumns values.
     int oLElCount = outLineColumns();

     for (int i=0; i < elementCount ; i++) {
         if (oLElCount == outLineColumns()){
            out.append("\n  ");
            oLElCount=1;
         }else
             oLElCount++;
         double d = elementData[i];
         // Magnitudes of 1e100 or more use the IFormat.e1 format instead of Double.toString.
         if (Math.abs(d) >= 1.e100)
             out.append(de.nordania.text.IFormat.e1.format(d));
         else
             out.append(d);
         out.append(',');
     }
    }

     /** Adds all comma-separated values of the line to the array.
     * @param ol the current OutLine
     */
    public final void addOutLine(GeografOutLine ol)
    throws Exception {
        // Every comma-separated token must parse as a double, otherwise NumberFormatException;
        // empty tokens are skipped by StringTokenizer.
        StringTokenizer st = new StringTokenizer(ol.getLine(), ",");
        while (st.hasMoreTokens())
            addElement(new Double(st.nextToken()));
    }
}
