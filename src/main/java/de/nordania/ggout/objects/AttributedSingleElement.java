/*
 * Single element that keeps an ordered Vector of attributes. Its output line is the subclass's
 * definition text followed by each attribute with a comma in front. Cloning gives the copy its own
 * copies of the attributes.
 */
package de.nordania.ggout.objects;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public abstract class AttributedSingleElement extends SingleElement implements AttributedElement {

	protected Vector atts = new Vector(2);

	/**
	 * Each entry is cloned, so editing an attribute of the copy leaves the original alone.
	 * addAttribute accepts any Object, but an entry that is not an Attribute makes cloning fail
	 * with CloneNotSupportedException.
	 */
	public Object clone() throws CloneNotSupportedException {
		AttributedSingleElement se = (AttributedSingleElement) super.clone();
		se.atts = new Vector(atts.size());
		for (int i = 0; i < atts.size(); i++) {
			Object obj = atts.elementAt(i);
			if (obj instanceof Attribute) se.atts.addElement(((Attribute) obj).clone()); else throw new CloneNotSupportedException();
		}
		return se;
	}

	public int attributeCount () { return atts.size(); }
	public void addAttribute (Object attr) { atts.addElement(attr); }
	public void insertAttributeAt (Object attr, int i) { atts.insertElementAt(attr, i); }
	public Object attributeAt (int i) throws NoSuchElementException { return atts.elementAt(i); }
	public void trimAttributesToSize () { atts.trimToSize(); }
	public Enumeration attributes () { return atts.elements(); }
	public void removeAllAttributes () { atts.removeAllElements(); }
	
		/**
		 * Each entry is appended through its toString. With definition X and attributes a=1 and
		 * b=2, the result is X,"a:1","b:2".
		 */
		public void appendToOutLine (StringBuffer sb) {
			appendDefToOutLine(sb);
			for (Enumeration el = attributes(); el.hasMoreElements(); ) {
				sb.append(",");
				sb.append(el.nextElement());
			}
		}
		/** use this instead of "toOutLine"; must not end with "," or "\n" */
		public abstract void appendDefToOutLine (StringBuffer sb);
}
