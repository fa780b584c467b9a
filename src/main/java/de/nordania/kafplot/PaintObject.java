package de.nordania.kafplot;

/**
 * Interface für KafPlot-Objekte, die gezeichnet werden können
 * und deren Anzeige-Zustand gesetzt werden kann.
 */
public interface PaintObject extends Drawable
{
	// Anzeigen state setzen
	public void setVisible( boolean visible );

	// Anzeigen state Abfrage
	public boolean isVisible();
	
	/**
	 * setListLayout and the selection list match objects by this name, so names should be unique.
	 */
	public String getName();
}
