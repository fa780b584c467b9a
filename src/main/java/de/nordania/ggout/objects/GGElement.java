package de.nordania.ggout.objects;

import de.nordania.script.objects.Element;

/**
 * Die Klasse GGElement ist eine abstrakte Basisklasse für alle in GGServer verwendeten Klassen,
 * welche gleichzeitig Objekte der Out-Datei bzw. der temporären Datenhaltung
 * für Geograf-Objekte (MemoryStore) darstellen. <br>
 * <br><p>
 * Ein wesentlicher Bestandteil dieser Klasse ist, das Interface um die Attribute der Objekte
 * zu setzen, bzw. zu erhalten.
 *
 */
public abstract class GGElement implements Cloneable, Element {

	/** 
	 * Kopiert das aktuelle Objekt.
	 */   
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy: fields referencing objects, such as lists, are shared with the clone.
		return super.clone ();
	}

	/**
	 * Liefern der Objekt-Identifikation von von Obekten der abgeleiteten Klasse.
	 * @return Objekt-Identifikation
	 */
	public abstract int getIdentifier();
	
	
	/** 
	 * Methode liefert einen String der Objekte-Identifikation.
	 * @return Objekt-Identifikation als String
	 */   
	public final String getIdentifierString () { return Constants.getIdentifierString (getIdentifier ()); }
	
	
	/** 
	 * Liefert die Klasse durch Rückgabe des Wertes für "Typ des Elements".
	 * @return Typ
	 */
	public abstract int typ();
	
	
	/**
	 * Returns this object itself, not a copy.
	 */
	public Element elementValue() { return (Element)this; }
	
	
	/**
	 * Rückgabe des Attribut-Wertes entsprechend des Attribut-Namens.
	 * @param name Gesuchtes Attribut
	 * @return Attribut-Wert als Object
	 * @see GGElement#getAttribute (int)
	 */
	public final Object getAttribute(String name) throws AttributeNotAvailableException {
		try {
			// An unknown name is expected to surface as a NullPointerException from the key
			// lookup, which is turned into AttributeNotAvailableException; an NPE from the
			// subclass getter is reported the same way.
			return getAttribute (Constants.getAttributeKey (name));
		} catch (NullPointerException e) {
			throw new AttributeNotAvailableException (getClass ().getName () + " Attribute: " + name);
		}
	}
	
	
	/**
	 * Rückgabe des entsprechenden Attributs.
	 * @param a gesuchtes Attribut
	 * @return Attribut-Wert als Object
	 */
	public Object getAttribute (int a) throws AttributeNotAvailableException {
		switch (a) {
		
		  // Base case of the override chain: any key no subclass handled ends here as an
		  // exception.
		  default:  throw new AttributeNotAvailableException (getClass ().getName () + " Attribute: " + Constants.getAttributeName (a));
		}
	}
	
	
	/**
	 * Setzen des entsprechenden Attribut-Wertes.
	 * @param name Gesuchtes Attribut
	 * @param value Attribut-Wertes als Objekt 
	 * @see GGElement#setAttribute (int, java.lang.Object)
	 */
	public final void setAttribute(String name, Object value) throws AttributeNotAvailableException {
		try {
			// Same mapping as in getAttribute: an NPE during lookup or setting is reported as an
			// unavailable attribute.
			setAttribute (Constants.getAttributeKey (name), value);
		} catch (NullPointerException e) {
			throw new AttributeNotAvailableException (getClass ().getName () + " Attribute: " + name);
		}
	}
	
	
	/**
	 * Setzen des entsprechenden Attribut-Wertes.
	 * @param a gesuchtes Attribut
	 * @param value Attribut-Wertes als Objekt 
	 */
    public void setAttribute (int a, Object value) throws AttributeNotAvailableException {
		switch (a) {
		
		  // Base of the setter chain; subclasses call super for keys they do not handle.
		  default: throw new AttributeNotAvailableException (getClass ().getName () + " Attribute: " + Constants.getAttributeName (a));
		}
	}




	
	
	/** 
	 * String Ausgabe des indizierten Elements. 
	 */   
	public final String toString () { return getExceptionableName (); }
	
	
	/** 
	 * String Ausgabe des Elements.
	 * @return Name des Elements
	 */   
	public final String getExceptionableName () {
		StringBuffer result = new StringBuffer (80);
		result.append (getIdentifierString ());
		// Hash elements add their sub-key between identifier and content, e.g. identifier,
		// sub-key, then "(content)".
		if (this instanceof HashElement) { result.append (((HashElement)this).getSubKey ()); }
		result.append ("(");
		result.append (getContentString ());
		result.append (")");
		return result.toString ();
	}

	/**
	 * Rückgabe einer Zeichenkette mit dem Inhalt des Elementes.
	 * @return Inhalt des Elementes
	 */   
	public abstract String getContentString ();	

} // class GGElement
