package de.nordania.awt.event;

import java.util.EventListener;

/**
 * Schnittstelle fuer Objekte, die Maus Ereignisse fuer Table Elemente erhalten wollen.
 * 
 * @see ITableEvent
 */
public interface ITableListener extends EventListener {

    public void cellClicked(ITableEvent ite);

    /**
     * Both methods must be implemented, even by a listener that only cares about one of them.
     */
    public void cellChanged(ITableEvent ite);

}
