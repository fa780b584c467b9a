package de.nordania.kafplot.event;

import java.util.EventListener;

/**
 * Receives InputEvents when an input has been updated.
 */
public interface InputListener
	extends EventListener
{

/**
 *	notifies the Listener, that the Input has changed.
 */
    public void inputUpdated( InputEvent e );

}
