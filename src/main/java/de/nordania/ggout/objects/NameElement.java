/*
 * Contract for elements whose name can be tested, read and replaced.
 */
package de.nordania.ggout.objects;

public interface NameElement	{
	boolean hasName();
	String getName();
	void setName(String name);
}
