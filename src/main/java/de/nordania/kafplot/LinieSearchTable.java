/*
 * Hashtable whose values are Linie objects, able to count how many stored lines lie on a given
 * Ebene.
 */
package de.nordania.kafplot;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hashtable zur Suche von Linien
 */
public
class LinieSearchTable
extends Hashtable
{
	/**
	 * Walks the values, ignoring the keys, and compares each getEb() with eb; returns 0 for an
	 * empty table.
	 */
	public int
	countLinienOfEbene(int eb)
	{
		int count = 0;
		Enumeration en = this.elements();
		while (en.hasMoreElements())
		{
			Linie l = (Linie)en.nextElement();
			if (l.getEb() == eb)
				count++;
		}
		return count;
	}

}
