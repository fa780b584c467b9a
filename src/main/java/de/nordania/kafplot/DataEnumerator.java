/*
 * Enumeration that chains several source enumerations. Subclasses point objEl at the next source
 * in setNextEnumerator and return false when none remain.
 */
package de.nordania.kafplot;

import java.util.Enumeration;
import java.util.NoSuchElementException;

 
 abstract class DataEnumerator implements Enumeration {
    protected Enumeration objEl;
    boolean hasObjects;
    protected int liste = 0; 

    /**
     * The abstract call runs before subclass field initializers, so subclass fields still hold
     * their default values during this first call.
     */
    DataEnumerator() {
        hasObjects = setNextEnumerator();
    }

    public boolean hasMoreElements() {
        while(hasObjects) {
            if(objEl.hasMoreElements()) return true;
            hasObjects = setNextEnumerator();
        }
        return false;
    }

    public Object nextElement() {
        if(hasMoreElements()) return objEl.nextElement();
        throw new NoSuchElementException("MessungEnumerator");
    }
    
    protected abstract boolean setNextEnumerator();
}
