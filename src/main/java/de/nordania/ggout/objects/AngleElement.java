/*
 * Contract for elements with an angle and a flag showing whether it was set.
 */
package de.nordania.ggout.objects;

public interface AngleElement {

	public double getAngle ();
	public void setAngle (double alpha);
	public boolean isAngleSet ();
	public void setAngleSet (boolean set);
}
