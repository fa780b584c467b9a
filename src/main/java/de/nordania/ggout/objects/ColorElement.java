package de.nordania.ggout.objects;

/**
 * Common interface to access to a color of an element.
 */
public interface ColorElement {

	/**
	 * Returns a color specified by a special color object or, if the element
	 * has a own color, this color. Color info is a optional element; returns
	 * -1, if there is no info.
	 * 
	 * @return int
	 */
	public int getColor();

	/**
	 * Sets the color of the element.
	 * 
	 * @param color
	 *            int
	 */
	public void setColor(int color);

}
