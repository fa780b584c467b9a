/*
 * Declares a getter and setter pair for one double size value, for elements that carry a size.
 */
package de.nordania.ggout.objects;

/* ****************************************************************************
 * Entity, das eine Groesse verwaltet.
 * ****************************************************************************
 */
public interface SizeElement {

	public double getSize();
	
	public void setSize(double size);
	
}
