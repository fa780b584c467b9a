/*
 * Contract for elements holding an ordered attribute list that can be counted, indexed,
 * enumerated, appended to, trimmed and cleared.
 */
package de.nordania.ggout.objects;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public interface AttributedElement {

	public int attributeCount ();
	public void addAttribute (Object attr);
	public Object attributeAt (int i) throws NoSuchElementException;
	public void trimAttributesToSize ();
	public Enumeration attributes ();
	public void removeAllAttributes ();
	}
