/*
 * Tests whether the pixel at x, y with the given value is selected.
 */
package de.nordania.awt.image;

public interface Selector {

    public boolean contains(int x, int y, int pixel);

}
