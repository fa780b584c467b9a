/*
 * Declares objects that supply a string form through toSwitchString.
 */
package de.nordania.awt;

public interface ISwitchElement
{
	public String toSwitchString();
}
