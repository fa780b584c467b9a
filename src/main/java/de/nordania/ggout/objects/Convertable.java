package de.nordania.ggout.objects;

/**
 *	This interface is implemented for all
 * 	GG-objects that can be converted to another type.
 */
public interface Convertable {

	/**
	 * Returns a new element of another type built from this one.
	 */
	public DataElement convert();
}
