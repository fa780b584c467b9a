package de.nordania.ggout.objects;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Superklasse fuer die $O-Objekte.
 */
public abstract class OList extends SuperElement {

    // ------------------------------------------------------------------------
    // Felder
    // ------------------------------------------------------------------------
    private Entry first;

    // ------------------------------------------------------------------------
    // Untermenge von Vector - Methoden
    // ------------------------------------------------------------------------
    
    /**
     * Prueft ob derVector leer ist.
     * @return true wenn auf den Vektor kein Element eingefuegt wurde
     */
    public final boolean isEmpty() {
        // The list is a singly linked chain from first; an empty list has no sentinel, just a null
        // head.
        return this.first == null;
    }
    
    /**
     * Liefert die Anzahl der enthaltenen Elemente.
     * @return die Anzahl der Elemente
     */
    public final int elementCount() {
        // Walks the whole chain on every call, so the count costs time proportional to the length;
        // no size field is kept.
        int i = 0;
        for(Entry slot = first ; slot != null ; slot = slot.getNext()) {
            i++;
        }
        return i;
        
        
    }

    /**
     * Fuegt ein Element an den Vektor an.
     * @param e das einzufuegende Element
     */
    public final void addElement(Object e) {
        // Appending walks to the tail each time, so building a list of n elements costs on the
        // order of n squared steps.
        Entry neu = new Entry(e);
        if(isEmpty()) {
            this.first = neu;
        } else {
            Entry lst;
            for(lst = this.first ; lst.getNext() != null ; lst = lst.getNext()) {
               ; // nur bis zum ende ...
            }
            lst.setNext(neu);
        }
    }

	/**
	 * Liefert das Element an einem bestimmten Index.
	 * @param index der Index des Elements
	 */
	public final Object elementAt(int index) throws NoSuchElementException {
		// A negative index leaves the loop at once and returns the first element instead of
		// throwing.
		int i = 0;
		Entry slot = first;
		while(i < index && slot != null) {
	            slot = slot.getNext();
	            i++;
		}
		// Running off the end throws, so an index equal to or beyond the count never returns null.
		if(slot == null) {
			throw new NoSuchElementException("Kein SubElement am Index " + index + " vorhanden");
		}
		return slot.getObject();
	}
    
    /**
     * Liefert das erste Element.
     * @return das erste Element
     * @exception NoSuchElementException wenn der Vektor leer ist
     */
	public Object firstElement() {
		if(first == null) {
			throw new NoSuchElementException();
		}
		return first.getObject();
	}

	/**
	 * Liefer das letzte Element.
	 * @return das letzte Element
	 * @exception NoSuchElementException wenn der Vektor leer ist
	 */
    public Object lastElement() {
        if(first == null) {
            throw new NoSuchElementException();
        }
        Entry lst;
        for(lst = first ; lst.getNext() != null ; lst = lst.getNext()) {
            ; // nur bis zum ende ...
        }
        return lst.getObject();
    }
    
    /**
     * Ersetzt das erste Element.
     * @param e das Objekt, welches an Stelle des alten Element tritt
     */
	public void replaceFirstElement(Object e) {
		if(this.first == null) {
			throw new NoSuchElementException();
		}
		this.first.setObject(e);
	}
	
            
    /**
     * Ersetzt das letze Element.
     * @param e das Objekt, welches an Stelle des alten Element tritt
     */
    public void replaceLastElement(Object e) {
        if(first == null) {
            throw new NoSuchElementException();
        }
        Entry lst;
        for(lst = first ; lst.getNext() != null ; lst = lst.getNext()) {
            ; // nur bis zum ende ...
        }
        lst.setObject(e);
    }	
    
    /**
     * Loescht das erste Element.
     */
    public void removeFirstElement() {
        // Throws NullPointerException rather than NoSuchElementException on an empty list, since
        // first is dereferenced unchecked.
        this.first = this.first.getNext();
    }
    
    /**
     * Loescht das letze Element.
     */
    public void removeLastElement() {
        // An empty list also ends in NullPointerException here; a single element is handled by
        // clearing the head.
        if(this.first.getNext() == null) {
            this.first = null;
        } else {
            // Two pointers are kept because the chain has no back links; the predecessor of the
            // tail is the node to cut.
            Entry prev = this.first;
            Entry curr = prev.getNext();
            while(curr.getNext() != null) {
                prev = curr;
                curr = curr.getNext();
            }
            prev.setNext(null);
        }
    }

    /**
     * Loescht ein Element an einem bestimmten Index.
     * @param index der Index des Elements
     */
	public void removeElementAt(int index) throws NoSuchElementException {
            // Index 0 is special because removal works by relinking the predecessor, and the head
            // has none.
            if(index == 0 && first != null) {
                first = first.getNext();
                return;
            }
            int i = 0;
            Entry slot = first;
            // Stops on the node just before the target, e.g. index 3 stops after two steps on the
            // element at index 2.
            while(i < (index - 1) && slot != null) {
                slot = slot.getNext();
                i++;
            }
            // Both a short chain and a missing target node count as absent, so a removal never
            // silently does nothing.
            if(slot == null || slot.getNext() == null) {
                throw new NoSuchElementException("Kein SubElement am Index " + index + " vorhanden");
            } else {
                slot.setNext(slot.getNext().getNext());
            }
	}

	/**
	 * Loescht alle doppelten Eintraege.
	 * @return die Anzahl der geloeschten Elemente
	 */
    public int removeDuplicates() {
        int counter = 0;
        Entry prev = first;
        // Only adjacent entries are compared, so duplicates are removed only where they follow
        // each other; an empty list throws NullPointerException.
        while(prev.getNext() != null) {
            Entry curr = prev.getNext();
            if(prev.equals(curr)) {
                prev.setNext(curr.getNext());
                counter++;
            } else {
                // The predecessor advances only when nothing was removed, so runs of three or more
                // equal entries collapse to one.
                prev = curr;
            }
        }
        return counter;
    }
    
	/**
	 * Loescht alle Elemente aus dem Vektor
	 */
	public void clear() {
		first = null;
	}

	/**
	 * NA. Nur fuer Vector Schnittstellenkompatibilitaet.
	 */
	public void trimToSize() {
	}

    /**
     * Liefert eine Aufzaehlung ueber die Elemente.
     * @return Enumeration
     */
    public final Enumeration elements() {
        return new EntryEnumerator(first);
    }

    // ----------------------------------------------------------------------
    // Out-Linien-Parsing
    // ----------------------------------------------------------------------

    /**
     * Erzeugt eine GeografOut-konforme Ausgangsline. 
     * @param buffer der String-Buffer
     */
    public final void appendToOutLine(StringBuffer buffer) {
        // The definition part comes first; each sub element follows on its own indented line.
        appendDefToOutLine(buffer);

        Entry slot = first;
        while(slot != null) {
            // Every entry is cast to OutFileSubElement, so storing any other object makes output
            // fail with ClassCastException.
            buffer.append("\n  ");
            ((OutFileSubElement)slot.getObject()).appendToOutLine(buffer, getSubKey());
            
            slot = slot.getNext();
        }		
    }
}
