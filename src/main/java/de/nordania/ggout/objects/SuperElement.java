/*
 * Declares what an element that stores sub-elements must supply: storage with indexed, first and
 * last access, removal at both ends, and parsing of incoming out-lines. typ() is fixed at 6.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/* 
 * Element, welches Subelemente speichert
 */
public abstract class SuperElement extends OutFileHashElement
			implements MasterElement {

	/**
	 * A newline followed by two spaces, used to start an indented sub-line in the output text.
	 */
	protected static final String NEW_SUBLINE = "\n  ";
		
    public final int typ() {
        return 6;
    }
        
	public abstract boolean isEmpty();
 
	protected abstract void appendDefToOutLine(StringBuffer sb);

	public abstract void appendToOutLine(StringBuffer sb);
        
	public abstract void addOutLine(GeografOutLine ol) throws Exception;

	public abstract int elementCount();
	public abstract void trimToSize();
	
	public abstract void addElement(Object object);

	/**
	 * Implementations report an index that has no element by throwing NoSuchElementException.
	 */
	public abstract Object elementAt(int index)
										throws NoSuchElementException;
	
	public abstract void removeFirstElement();
	
	public abstract void removeLastElement();
	
	public abstract Object firstElement();

	public abstract Object lastElement();

	public abstract Enumeration elements();

}
