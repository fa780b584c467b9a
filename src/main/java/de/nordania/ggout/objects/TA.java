/*
 * Holds one line of text as a sub-element. It converts between the stored text and the out-line
 * text form through Constants.parseTextString and toTextString. The text is also reachable through
 * the generic attribute interface under the key I_TEXT; any other key goes to the superclass.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/* ****************************************************************************
 * Definition eines Texts (Attr.: Textzeile).
 * ****************************************************************************
 */

public final class TA extends OutFileSubElement implements TextElement {

	private String text;
	
	/**
	 * Starts with an empty string rather than null, so the getters have a value before any text is
	 * set.
	 */
	public TA() {
		text = "";
	}

	public TA(String text) {
		this.text = text;
	}

	public final int getIdentifier() {
		return Constants.TA;
	}

	public String getText() {
		return text;
	}
	
	public void setText(String newtext) {
		text = newtext;
	}

	public static SubElement parseOutLine(GeografOutLine ol) {
		TA current = new TA();
		current.text = Constants.parseTextString(ol.getValueString());
		// An empty parsed text is replaced by a single space, so a parsed TA never holds an empty
		// string.
		if (current.text.length() == 0) current.text = " ";
		return current;
	}

	public void appendToOutLine(StringBuffer sb, int index) {
		sb.append(getOutKey(index));
		sb.append(Constants.toTextString(text));
	}

	public String getContentString() {
		return text;
	}

	public Object getAttribute(int key) throws AttributeNotAvailableException {
		switch (key) {
			case Constants.I_TEXT:
				return getText();
			default:
				return super.getAttribute(key);
		}
	}
  
  public void setAttribute(int key, Object value) throws AttributeNotAvailableException {
    switch (key) {
      case Constants.I_TEXT:
        // Constants.parseString turns the generic value into the String that is stored.
        setText(Constants.parseString(value));
        break;
      default:
        super.setAttribute(key,value);
    }
  }


}
