/*
 * Combines the X/Y and Z coordinate contracts into one three-coordinate element type.
 */
package de.nordania.ggout.objects;

public interface XYZElement extends XYElement, ZElement {
}
