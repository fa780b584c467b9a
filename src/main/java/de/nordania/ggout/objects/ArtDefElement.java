/*
 * Contract for art definitions hashed by integer, giving art, name and output key.
 */
package de.nordania.ggout.objects;

import de.nordania.util.IntegerHashObject;

public interface ArtDefElement extends IntegerHashObject {

	public int getArt ();

	public String getName ();

  public String getOutKey ();

}
