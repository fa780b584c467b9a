/*
 * Keeps TopObjects sorted by compareTo: each new one goes in before the first element that
 * compares greater, and an equal one raises a GeomException naming it as duplicate. Void objects
 * without a count are numbered 1, 2, 3… from countVoid, which reset restarts.
 */
package de.nordania.kafplot;

import de.nordania.geodata.Feature;
import de.nordania.geom.GeomException;

public class TopObjectTable
    extends DataContainerTable{

    private int countVoid = 0;

    public void reset(){
	countVoid = 0;
    }

    public void put(Feature feature)
	throws GeomException{

	int res;
	TopObject old;
	TopObject tp = (TopObject)feature;

	if(tp.isVoid() && tp.getCount() == 0)
	    tp.setCount(++countVoid);

	for(int i = 0; i < size(); i++){
	    old = (TopObject)elementAt(i);
	    if((res = old.compareTo(tp)) > 0){
		super.insertElementAt(tp, i);
		return;
	    } else if(res == 0){
		throw new GeomException(tp.getHashPoint(), tp.getPolygon(), tp.getClassName()+": "+tp.getObjectName()+" ist doppelt vergeben");
	    }
	}
	super.addElement(tp);
    }
    
    /**
     * Lookup is not supported here; it returns null for any input.
     */
    public Feature get(Feature feature){
	return null;
    }

    public TopObjectTable(){
	super();
	reset();
    }
}
