package de.nordania.ggout.objects;

/* ****************************************************************************
 * Entity, das zu seinem Grundwert noch einen zweiten hat.
 * ****************************************************************************
 */
public interface SizePropElement extends SizeElement {

	public double getSize2();
	
	public void setSize2(double size);
	
	/**
	 * Tells whether the size is a factor rather than an absolute value.
	 */
	public boolean isSizeIsFactor();
	
	public void setSizeIsFactor(boolean flag);
	
}
