package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;
import de.nordania.util.IntegerHashObject;

import java.util.Enumeration;

/**
 * Graphik-Darstellungsdaten eines Objektes.
 * Element der {@link GA}-Definition.
 * <br>Konstruktoren: {@link #GR()}, {@link #GR(int)}
 * <br><p>
 * Identifikation: 861
 */
public final class GR extends OutFileSubElement implements IntegerHashObject {

	/** Standard-Konstruktor für GR-Objekt. */
	public GR () { this (0); }
	/** Konstruktor für GR-Objekt mit Link-Eintrag. */
	public GR (int elemlink) { this.elemlink = elemlink; }

	
	//// Interface IntegerHashObject

	
	
	/** Liefert Schlüssel des Elements. */
	public int intHashKey() { return elemlink; }

	
//// Interface GeoFileElement
		
	/** Liefert Objekt identifikation von Obekten der Klasse {@link GR}. */
	public final int getIdentifier() { return Constants.GR; }

	
	
//// non Interface

	private int elemlink;
	/**
	 * The link is the only state GR adds; it is also its hash key.
	 */
	public final int getLink () { return elemlink; }
	public void setLink (int v) { this.elemlink = v; }
	
	/** Gibt den MasterKey (External) zurück, mit dem das Objekt gespeichert wird. */
	public int getLinkMasterKey () { return elemlink / 16777216 * 16777216; }
	

	
//// Interface Element	
	
	
	
	/**
	 * Rückgabe des korrespondierenden Attributs.
	 * Muss - abgestuft - von allen Klassen mit eigenen Attributen überschrieben werden.
	 * @param a gesuchtes Attribut
	 * @return Attribut-Wert
	 */
	public Object getAttribute(int a) throws AttributeNotAvailableException {
		switch (a) {
		  // Attribute 9022 is the link, handed out as an Integer.
		  case Constants.I_LINK: return new Integer (getLink ());
		  default:  
		  	return super.getAttribute (a);	 
		}
	}

	/**
	 * Setzen des korrespondierenden Attributs.
	 * Muss - abgestuft - von allen Klassen mit eigenen Attributen überschrieben werden.
	 * @param a gesuchtes Attribut
	 * @param value Attribut-Wert
	 */
	public void setAttribute(int a, Object value) throws AttributeNotAvailableException {
		switch (a) {
		  // The value is converted by Constants.parseInt, so types other than Integer are passed
		  // to it too.
		  case Constants.I_LINK:  setLink (Constants.parseInt (value)); break;
		  default:  super.setAttribute (a, value); 
		}
	}

	
	
	
    /**
	 * Methode erstellt aus geparsten Daten einer OUT-Linie, ein GR-Objekt.
	 * @param line Daten einer OUT-Linie
	 * @return GR-Objekt
	 */   
	public static SubElement parseOutLine (GeografOutLine line) {
	
	  GR tr = new GR ();
	  String in;
	  
	  Enumeration e = line.values (); 
	  for (int i = 0; e.hasMoreElements (); i++) { 
		in = (String)e.nextElement ();
		if (in.length () != 0) { 
		  switch (i) {
			
			// Only the first field, the link key, is used; further fields are dropped.
			case 0: tr.setLink (Constants.parseKey (in)); break;
			
			default:
		  }
		}
	  }
	  return tr;
	}



  /**
	 * Einen String zur Ausgabe der Objekte erstellen.
	 * @param result StringBuffer
	 */   
	public void appendToOutLine (StringBuffer result, int key) {
		// The owning GA key is passed in because GR has no key of its own.
		result.append (getOutKey (key));
		result.append (Constants.toKeyString (getLink ()));
	}



	// für die String-Repräsentation
	public String getContentString() { return Integer.toString (getLink ()); }

	
} // class GR
