package de.nordania.ggout.objects;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Growable array of components kept in elementData[0..elementCount); slots from elementCount up to
 * capacity are always null or unused.
 */
public abstract class OVector extends SuperElement implements Cloneable {

  /** The array buffer into which the components of the vector are
   * stored. The capacity of the vector is the length of this array buffer.
   */
  protected Object elementData[];

  /** The number of valid components in the vector.
    */
  protected int elementCount;


  /**
   * A negative initialCapacity makes the array allocation throw NegativeArraySizeException.
   */
  public OVector(int initialCapacity) {
    super();
    elementData = new Object[initialCapacity];
  }


  public OVector() {
    this(2);
  }


  /**
   * Trims the capacity of this vector to be the vector's current
   * size. An application can use this operation to minimize
   * the storage of a vector.
   */
  public final synchronized void trimToSize() {
    // Only shrinks; when size already equals capacity the array is kept as is.
    int oldCapacity = elementData.length;
    if (elementCount < oldCapacity) {
      Object oldData[] = elementData;
      elementData = new Object[elementCount];
      System.arraycopy(oldData, 0, elementData, 0, elementCount);
    }
  }


  /**
   * Increases the capacity of this vector, if necessary, to ensure
   * that it can hold at least the number of components specified by
   * the minimum capacity argument.
   *
   * @param   minCapacity   the desired minimum capacity.
   */
  public final synchronized void ensureCapacity(int minCapacity) {
    int oldCapacity = elementData.length;
    if (minCapacity > oldCapacity) {
      Object oldData[] = elementData;
      // Doubling keeps appends amortised constant; e.g. capacity 2 grows to 4, then 8. A capacity
      // of 0 doubles to 0, so minCapacity takes over.
      int newCapacity = oldCapacity * 2;
      if (newCapacity < minCapacity) {
        newCapacity = minCapacity;
      }
      elementData = new Object[newCapacity];
      // Only the first elementCount slots are copied, the rest of the new array stays null.
      System.arraycopy(oldData, 0, elementData, 0, elementCount);
    }
  }


  /**
   * Sets the size of this vector. If the new size is greater than the
   * current size, new <code>null</code> items are added to the end of
   * the vector. If the new size is less than the current size, all
   * components at index <code>newSize</code> and greater are discarded.
   *
   * @param   newSize   the new size of this vector.
   */
  public final synchronized void setSize(int newSize) {
    if (newSize > elementCount) {
      ensureCapacity(newSize);
    }
    else {
      // Nulls the dropped slots so they no longer hold references; a negative newSize skips this
      // loop and leaves elementCount negative.
      for (int i = newSize; i < elementCount; i++) {
        elementData[i] = null;
      }
    }
    elementCount = newSize;
  }


  /**
   * Returns the current capacity of this vector.
   *
   * @return  the current capacity (the length of its internal
   *          data array, kept in the field <code>elementData</code>
   *          of this vector).
   */
  public final int capacity() {
    return elementData.length;
  }


  /**
   * Returns the number of components in this vector.
   *
   * @return  the number of components in this vector.
   */
  public final int size() {
    return elementCount;
  }


  /**
   * Returns <code>true</code> if this vector has no components.
   *
   * @return  <code>true</code> if this vector has no components;
   *          <code>false</code> otherwise.
   */
  public final boolean isEmpty() {
    return elementCount == 0;
  }


  /**
   * Returns an enumeration of the components of this vector.
   *
   * @return  an enumeration of the components of this vector.
   */
  public final synchronized Enumeration elements() {
    return new OVectorEnumerator(this);
  }


  /**
   * Tests if the given object is a component in this vector.
   *
   * @param   elem   an object.
   * @return  <code>true</code> if and only if the specified object is the
   *          same as a component in this vector, as determined by the
   *          <code>equals</code> method; <code>false</code> otherwise.
   * @see     #indexOf(Object, int)
   */
  public final boolean contains(Object elem) {
    return indexOf(elem, 0) >= 0;
  }


  /**
   * Searches for the first occurence of the given argument
   *  <code>equals</code>.
   *
   * @param   element   an object.
   * @return  the index of the first occurrence of the argument in this
   *          vector; returns <code>-1</code> if the object is not found.
   * @see     #elements()
   */
  public final int indexOf(Object element) {
    return indexOf(element, 0);
  }


  /**
   * Searches for the occurence of the given argument, beginning
   * the search at <code>index</code>.
   *
   * @param   elem      an object.
   * @param   index     the non-negative index to start searching from.
   * @return  the index of the first occurrence of the object argument in
   *          the vector at position <code>index</code> or later in the
   *          vector; returns <code>-1</code> if the object is not found.
   * @see     #elements()
   */
  public final synchronized int indexOf(Object elem, int index) {
    // elem must not be null, since equals is called on it; null components in the vector are
    // compared without error.
    for (int i = index; i < elementCount; i++) {
      if (elem.equals(elementData[i]))
        return i;
    }
    return -1;
  }


  /**
   * Returns the component at the specified <code>index</code>.
   *
   * @param      index   an index into this vector.
   * @return     the component at the specified index.
   * @exception  ArrayIndexOutOfBoundsException  if an invalid index
   *               was given.
   */
  public final synchronized Object elementAt(int index) {
    // Checked here because indexes between elementCount and capacity are inside the array and
    // would return stale or null slots.
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
    }
    try {
      return elementData[index];
    } catch (ArrayIndexOutOfBoundsException e) { // if index < 0
      throw new ArrayIndexOutOfBoundsException(index + " < " + 0);
    }
  }


  /**
   * Returns the first component of this vector.
   *
   * @return     the first component of this vector.
   * @exception  NoSuchElementException  if this vector has no components.
   */
  public final synchronized Object firstElement() {
    if (elementCount == 0) {
      throw new NoSuchElementException();
    }
    return elementData[0];
  }


  /**
   * Returns the last component of the vector.
   *
   * @return  the last component of the vector.
   * @exception  NoSuchElementException  if this vector is empty.
   */
  public final synchronized Object lastElement() {
    if (elementCount == 0) {
      throw new NoSuchElementException();
    }
    return elementData[elementCount - 1];
  }


  /**
   * Deletes the component at the specified index. Each component in
   * this vector with an index greater or equal to the specified
   * index is shifted downward to have an index one smaller
   * than the value it had previously.
   *
   * @param      index   the index of the object to remove.
   * @exception  ArrayIndexOutOfBoundsException  if an invalid index
   *               was given.
   */
  public final synchronized void removeElementAt(int index) {
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
    }
    else if (index < 0) {
      throw new ArrayIndexOutOfBoundsException(index);
    }
    // Number of components after index; e.g. size 5, index 1 gives 3 to shift down.
    int j = elementCount - index - 1;
    if (j > 0) {
      System.arraycopy(elementData, index + 1, elementData, index, j);
    }
    elementCount--;
    // Clears the freed last slot so the removed reference is not kept.
    elementData[elementCount] = null; /* to let gc do its work */
  }


  /**
   * Removes the first component from the Vector.
   *
   * @exception  ArrayIndexOutOfBoundsException  if an invalid index
   *               was given.
   */
  public void removeFirstElement() {
    removeElementAt(0);
  }


  /**
   * Removes the last component from the Vector.
   *
   * @exception  ArrayIndexOutOfBoundsException  if an invalid index
   *               was given.
   */
  public void removeLastElement() {
    // On an empty vector this passes -1 and throws ArrayIndexOutOfBoundsException.
    removeElementAt(elementCount - 1);
  }


  /**
   * Removes all adjacent duplicate components from the Vector.
   *
   * @return the number of deleted components
   */
  public int removeDuplicates() {
    int count = 0;
    // iterate downwards, so removing does not shift unvisited components
    for (int i = elementCount - 1; i > 0 ; i--) {
      if (elementData[i].equals(elementData[i - 1])) {
        removeElementAt(i);
        count++;
      }
    }
    // Capacity is trimmed even when nothing was removed.
    trimToSize();
    return count;
  }


  /**
   * Sets the component at the specified <code>index</code> of
   * this vector to be the specified object. The previous component at that
   * position is discarded.
   *
   * @param      obj     what the component is to be set to.
   * @param      index   the specified index.
   */
  public final synchronized void setElementAt(Object obj, int index) {
    // A negative index is not checked here and surfaces as the array's own exception.
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
    }
    elementData[index] = obj;
  }


  /**
   * Inserts the specified object as a component in this vector at the
   * specified index. Each component in this vector with an index
   * greater or equal to the specified index is shifted upward to
   * have an index one greater than the value it had previously.
   *
   * @param      obj     the component to insert.
   * @param      index   where to insert the new component.
   * @exception  ArrayIndexOutOfBoundsException  if the index
   *               was invalid.
   */
  public final synchronized void insertElementAt(Object obj, int index) {
    // index equal to elementCount is allowed and appends at the end.
    if (index >= elementCount + 1) {
      throw new ArrayIndexOutOfBoundsException(index + " > " + elementCount);
    }
    // Capacity must grow before the shift, which moves the tail one slot right into the new space.
    ensureCapacity(elementCount + 1);
    System.arraycopy(elementData,
                     index,
                     elementData,
                     index + 1,
                     elementCount - index);
    elementData[index] = obj;
    elementCount++;
  }


  /**
   * Adds the specified component to the end of this vector,
   * increasing its size by one.
   *
   * @param   obj   the component to be added.
   */
  public final synchronized void addElement(Object obj) {
    ensureCapacity(elementCount + 1);
    elementData[elementCount++] = obj;
  }


  /**
   * Removes the first (lowest-indexed) occurrence of the argument
   * from this vector. If the object is found in this vector, each
   * component in the vector with an index greater or equal to the
   * object's index is shifted downward to have an index one smaller
   * than the value it had previously.
   *
   * @param   obj   the component to be removed.
   * @return  <code>true</code> if the argument was a component of this
   *          vector; <code>false</code> otherwise.
   * @see     #indexOf(Object, int)
   */
  public final synchronized boolean removeElement(Object obj) {
    int i = indexOf(obj);
    if (i >= 0) {
      removeElementAt(i);
      return true;
    }
    return false;
  }


  /**
   * Removes all components from this vector and sets its size to zero.
   */
  public final synchronized void removeAllElements() {
    for (int i = 0; i < elementCount; i++) {
      elementData[i] = null;
    }
    elementCount = 0;
  }


  /**
   * Clones this vector, including all of its elements. This creates a
   * copy of this vector.
   *
   * @return  a clone of this vector.
   */
  public synchronized Object clone() {
    try { 
      // Shallow copy: the new array holds the same component objects, and its capacity equals the
      // current size.
      OVector v = (OVector) super.clone();
      v.elementData = new Object[elementCount];
      System.arraycopy(elementData, 0, v.elementData, 0, elementCount);
      return v;
    } catch (CloneNotSupportedException e) {
      // this shouldn't happen, since we are Cloneable
      throw new InternalError();
    }
  }


  public int elementCount() {
    return size();
  }


  /**
   * Writes this element's definition line, then each component on its own line indented by two
   * spaces.
   */
  public final void appendToOutLine(StringBuffer b) {
    appendDefToOutLine(b);
    for (int i = 0; i < elementCount; i++) {
      b.append("\n  "); // NewLine, 2 x Space
      Object o = elementData[i];
      if (o instanceof OutFileSubElement) {
        ((OutFileSubElement) o).appendToOutLine(b, getSubKey());
      }
      else {
        // Components that are not sub-elements are written as this vector's own toString, not the
        // component's.
        b.append(this.toString());
      }
    }
  }

}
