/*
 * Combines an element container with an attribute list. The output is the subclass's definition
 * text, then the attributes, then each contained output element on its own line. Attributes are
 * cloned entry by entry, in the same way as for single attributed elements.
 */
package de.nordania.ggout.objects;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public abstract class AttributedSuperElement extends SuperElement implements MasterElement, AttributedElement {

	protected Vector atts = new Vector(2);

	/**
	 * Only Attribute entries can be cloned; any other entry makes this throw
	 * CloneNotSupportedException.
	 */
	public Object clone() throws CloneNotSupportedException {
		AttributedSuperElement se = (AttributedSuperElement) super.clone();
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
		 * The definition text and the attributes form the first line. Each contained entry that is
		 * an OutFileElement then adds a newline and its own toOutLine text, and other entries are
		 * left out.
		 */
		public void appendToOutLine (StringBuffer sb) {
			appendDefToOutLine(sb);
			for (Enumeration el = attributes(); el.hasMoreElements(); ) {
				sb.append(",");
				sb.append(el.nextElement());
			}
			for (Enumeration el = elements(); el.hasMoreElements(); ) {
				Object obj = el.nextElement();
				if (obj instanceof OutFileElement) { sb.append("\n"); sb.append(((OutFileElement) obj).toOutLine()); }
			}
		}
		/** use this instead of "toOutLine" */
		public abstract void appendDefToOutLine (StringBuffer sb);
}
