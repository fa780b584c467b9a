package de.nordania.kafplot.event;

import java.util.EventListener;

/**
 * Listener for DataBaseEvent. There is one callback for every event ID.
 */
public interface DataBaseListener extends EventListener {

/**
 * Invoked when the <code>DataBase</code> is updated.
 *
 * @param evt   The <code>DataBaseEvent</code> that are the source of 
 *              the update.
 */
	public void dataBaseUpdated(DataBaseEvent evt);

}
