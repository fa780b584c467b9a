/*
 * Contract for elements whose art value can be read and replaced.
 */
package de.nordania.ggout.objects;

public interface ArtElement {

	public int getArt ();

  public void setArt(int art);

}
