/*
 * Requires a bounding DRectangle and the area of those bounds.
 */
package de.nordania.geom;

public interface BoundsElement
{
	public DRectangle getBounds();
	public double getBoundsArea();
}
