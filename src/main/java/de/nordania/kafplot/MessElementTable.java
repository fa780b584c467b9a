package de.nordania.kafplot;

import de.nordania.geodata.Feature;
import de.nordania.geom.GeomException;

/**
 * Tabelle der eingelesenen Messelemente
 *
 */
public class MessElementTable  extends DataContainerTable
{
    public void put(Feature elem) throws GeomException
    {
        super.addElement(elem);
    }

    
    /**
     * Always returns null. A Messelement is never taken as a duplicate, so every one passed to
     * put() is added.
     */
    public Feature get(Feature elem)
    {
        // ein Messelement ist immer eindeutig
        return null;
    }

}
