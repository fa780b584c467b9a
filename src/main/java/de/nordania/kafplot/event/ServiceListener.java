package de.nordania.kafplot.event;

import java.util.EventListener;

/**
 * Listener with one method per stage. There is no separate ended callback. SERVICE_ENDED must be
 * sent through serviceAborted or one of the others.
 */
public interface ServiceListener extends EventListener {

/**
 * Invoked when the service is started.
 *
 * @param evt   The <code>ServiceEvent</code> that are the source of 
 *              the update.
 */
	public void serviceStarted(ServiceEvent evt);

/**
 * Invoked when the Service is aborted
 *
 * @param evt   The <code>ServiceEvent</code> that are the source of 
 *              the update.
 */
	public void serviceAborted(ServiceEvent evt);

/**
 * Invoked when a Packet is send
 *
 * @param evt   The <code>ServiceEvent</code> that are the source of 
 *              the update.
 */
	public void packetSended(ServiceEvent evt);

/**
 * Invoked when a Packet is requested
 *
 * @param evt   The <code>ServiceEvent</code> that are the source of 
 *              the update.
 */
	public void packetRequested(ServiceEvent evt);

}
