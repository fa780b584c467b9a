package de.nordania.kafplot;

/**
 * Interface für KafPlot-Objekte mit Oska- und/oder Folien-Nummer.
 */
public interface OskaObject
{
	// Oska des Objektes
	public int getOska();
	/**
	 * Implementations provide the oska number through these accessors.
	 */
	public void setOska( int oska );

	// Folien-Nummer
	public int getFolie();
	/**
	 * The folie number is read and set independently of the oska.
	 */
	public void setFolie( int folie );

}
