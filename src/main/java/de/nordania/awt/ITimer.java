/*
 * A one-shot thread: run reports START to its single listener, sleeps for the wait time in
 * milliseconds, then reports END. Being a Thread, it can be started only once.
 */
package de.nordania.awt;

import de.nordania.awt.event.ITimerEvent;
import de.nordania.awt.event.ITimerListener;

/**
 * Timerklasse (basiert auf einem Thread)
 */
public class ITimer extends Thread
{
  public ITimer ()
  {
    // The default wait is 200 ms.
    this (200);
  }
  
  public ITimer (int aTime)
  {
    waitTime = aTime;
  }
  
  /**
   *  Zeit eintragen
   */
  public void setWaitTime (int aTime)
  {
    waitTime=aTime;
  }

  /**
   *  Zeit abrufen
   */
  public int getWaitTime ()
  {
    return waitTime;
  }
   
  /**
   * Eventbehandlung setzen
   */
  public void addTimerListener ( ITimerListener aListener )
  {
    // Only one listener is kept; adding another one replaces it.
    timerListener = aListener;
  }

  /**
   * Eventbehandlung entfernen
   */
  public void removeTimerListener ()
  {
    timerListener = null;
  }

  public void run ()
  {
		if ( timerListener != null )
		{
      timerListener.timePerformed ( new ITimerEvent ( this, ITimerEvent.START ) );   // Start
    }

		try
		{
  		// An interrupt only cuts the wait short, and END is still reported.
  		sleep ( this.waitTime );
		}
		catch ( InterruptedException e )
		{};

		if ( timerListener != null )
		{
        timerListener.timePerformed ( new ITimerEvent ( this, ITimerEvent.END )  );   // Stop
    }
	}

  //
  // private attributes
  //

  private ITimerListener timerListener;
	private int waitTime;
  
};
/* ----------------------------- End-of-ITimer.java -------------------------------- */
