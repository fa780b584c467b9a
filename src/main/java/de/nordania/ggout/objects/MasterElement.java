/*
 * Contract for elements that hold children: counting, adding, indexed access, trimming and
 * enumerating them.
 */
package de.nordania.ggout.objects;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public interface MasterElement {

	int elementCount();

	void addElement(Object o);

	Object elementAt(int t) throws NoSuchElementException;

	void trimToSize();

	Enumeration elements();

}
