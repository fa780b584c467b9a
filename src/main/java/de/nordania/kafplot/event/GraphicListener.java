package de.nordania.kafplot.event;

import java.util.EventListener;

/**
 * Listener for GraphicEvent. One callback handles all IDs, so implementations switch on getID().
 */
public interface GraphicListener extends EventListener {

/**
 * Invoked when a graphic is updated.
 *
 * @param evt   The <code>GraphicEvent</code> that are the source of 
 *              the update.
 */
	public void graphicUpdated(GraphicEvent evt);

}
