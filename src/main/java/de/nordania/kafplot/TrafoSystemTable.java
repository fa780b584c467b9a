/*
 * Holds TrafoSystem objects, numbers new ones automatically, and finds systems and points by
 * system number. addPunkt files a point into the system with the given number and creates that
 * system if none has it. getPunkt and contains search across all systems.
 */
package de.nordania.kafplot;

import de.nordania.geodata.Feature;
import de.nordania.geom.GeomException;

import java.util.Enumeration;

public class TrafoSystemTable
    extends DataContainerTable {

    /**
     * put appends through the superclass directly, so a Feature added this way gets no automatic
     * number.
     */
    public void put(Feature feature) throws GeomException {
	super.addElement(feature);
    }

    public Feature get(Feature selector) {
        return null;
    }
    
    public void addElement(TrafoSystem tsys) {
	// A number of 0 means unnumbered. The first system then gets 1, and a later one gets the last
	// element's number plus one, so a last number of 7 gives 8.
	if (tsys.getNummer() == 0) {
	    if (this.size() == 0)
	        tsys.setNummer(1);
	    else
		tsys.setNummer(((TrafoSystem)lastElement()).getNummer()+1);
	}
	super.addElement(tsys);
    }

    public void addPunkt(TrafoPunkt tpunkt, int nummer) {
        for (Enumeration e = elements(); e.hasMoreElements();) {
	    TrafoSystem tsys = (TrafoSystem)e.nextElement();
	    if (tsys.getNummer() == nummer) {
		tsys.addElement(tpunkt);
		return;
	    }
	}
	// No system has this number, so a new one is created and numbered before addElement. With
	// nummer 0, addElement assigns the number instead.
	TrafoSystem tsys = new TrafoSystem(RissInfo.UNDEF);
	tsys.setNummer(nummer);
	tsys.addElement(tpunkt);
	addElement(tsys);
    }

    public boolean contains(Punkt ppp) {
        for (Enumeration e = elements(); e.hasMoreElements();) {
	    if (((TrafoSystem)e.nextElement()).contains(ppp))
	        return true;
        }
	return false;
    }

    public TrafoPunkt getPunkt(long nr, int nummer) {
        for (Enumeration e = elements(); e.hasMoreElements();) {
	    TrafoSystem tsys = (TrafoSystem)e.nextElement();
	    if (tsys.getNummer() == nummer) {
	        for (Enumeration e2 = tsys.elements(); e2.hasMoreElements();) {
		    TrafoPunkt tpunkt = (TrafoPunkt)e2.nextElement();
		    if (tpunkt.getPunkt().nr == nr)
		        return tpunkt;
		}
	    }
	}
	return null;
    }
}
