package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Graphik-Darstellung eines Objektes.
 * <br>Eine GA-Definition besteht aus einem Schlüssel und einem REFEL-Verweis.
 * Unterhalb der Schlüssel-Zeile werden die {@link GR} Elemente ausgegeben. 
 * <br><p>
 * Die Attribute können mit {@link #getAttribute(int)} und {@link #setAttribute(int, java.lang.Object)}
 * abgefragt und gesetzt werden.
 * <br><p>
 * Konstruktoren: {@link #GA()}, {@link #GA(int)}, {@link #GA(GR)}
 * <br><p>
 * Identifikation: 861
 */
public final class GA extends OutFileStackElement implements MasterElement {

	/**
	 * The key is the only thing compared by equals; hashCode is not overridden here.
	 */
	protected int key;
	private int elemlink;
	

	/** Standard-Konstruktor für GA-Objekt. */
	public GA () { this (0); }
	/** Konstruktor für GA-Objekt mit Link-Eintrag. */
	public GA (int elemlink) { this.elemlink = elemlink; }
	/** Konstruktor für GA-Objekt mit GR-Referenz. */
	public GA (GR gr) { this.elemlink = gr.getLink (); }

	
	
	/** Setzt den Schlüssels des Elements. */
	public final void setKey(int key) { this.key = key; }
	/** Liefert Schlüssel des Elements. */
	public final int getKey() { return key; }
	
//// Interface GeoFileElement
	
	/** Liefert Objekt identifikation von Obekten der Klasse {@link GA}. */
	public final int getIdentifier() { return 861; }

	/** Liefert Schlüssel als String, abgeschlossen mit entsprechenden Ident. */
    public String getOutKey () {
	    // Out key is identifier string, key and ": ", e.g. identifier text plus 5 gives "...5: ".
	    StringBuffer result = new StringBuffer (10);
	    result.append (getIdentifierString ());
	    result.append (key);
	    result.append (": ");
	    return result.toString ();
    }

//// HashElement
	
	
/** Two GA-elements are equal, if their keys are equal.
	 */
	public boolean equals (Object obj) {
		if (obj instanceof GA) { 
		   // Link and sub-elements are ignored, so two GAs with the same key but different content
		   // are equal.
		   return key == ((GA)obj).key;
		} else { return false; }
	}
	
	
	
//// non Interface
	
	/** Gibt Link auf REFEL zurück */   
	public final int getLink () { return elemlink; }
	/** Setzt den Link auf REFEL */   
	public void setLink (int v) { this.elemlink = v; }
	
	/** Gibt den MasterKey (External) zurück mit dem das Objekt gespeichert wird. */
	public int getLinkMasterKey () { return elemlink / 16777216 * 16777216; }
	
	
//// Interface Element	
	
	
	
	/**
	 * Rückgabe des korrespondierenden Attributs.
	 * Muss - abgestuft - von allen Klassen mit eigenen Attributen überschrieben werden.
	 * @param a gesuchtes Attribut
	 * @return Attribut-Wert
	 */
	public Object getAttribute (int a) throws AttributeNotAvailableException {
		
		// GA has no own attributes; every key goes to the superclass.
		switch (a) {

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
	public void setAttribute (int a, Object value) throws AttributeNotAvailableException {
		
		switch (a) {
		  default:  super.setAttribute (a, value);
		}
	}

	
	
	
   /**
	* Methode erstellt aus geparsten Daten einer OUT-Linie, ein GA-Objekt.
	* @param line Daten einer OUT-Linie
	* @return GA-Objekt
	*/   
	public static GGElement parseOutLine (GeografOutLine line) {
	
	  GA ga = new GA ();
	  String in;
	  // The key comes from the line header, not from the value fields.
	  ga.setKey (line.getKey ());
	  
	  Enumeration e = line.values (); 
	  for (int i = 0; e.hasMoreElements (); i++) { 
		in = (String)e.nextElement ();
		if (in.length () != 0) { 
		  switch (i) {
			
			// Only the first field, the link, is read; further fields are ignored.
			case 0: ga.setLink (Constants.parseKey (in)); break;
			
			default:
		  }
		}
	  }
	  return ga;
	}
	  
	
    /**
	 * Einen String zur Ausgabe der Objekte erstellen.
	 */
	public String toOutLine () {
		StringBuffer result = new StringBuffer (50);
		
		result.append (getOutKey ());
		// Each GR follows on its own line indented by two spaces and is written with this GA's
		// key.
		result.append (Constants.toKeyString (getLink ()));
		
		Enumeration e = elements.elements ();
		while (e.hasMoreElements ()) { 
		  result.append ("\n  ");
		  ((OutFileSubElement)e.nextElement ()).appendToOutLine (result, key);
		}
		return result.toString ();
	}
	

// für die String-Repräsentation
	public String getContentString() { return Integer.toString (getLink ()); }

	
	
//// Element-Implementation
	public boolean contains (int key) {
		Enumeration e = elements ();
		while (e.hasMoreElements ()) {
			// Compares against each GR's link, not the GA key; throws ClassCastException if a
			// non-GR was stored.
			if (((GR)e.nextElement ()).getLink () == key) { return true; }
		}
		return false;
	}
	
	private Vector<GR> elements = new Vector<GR> ();
	
	
	/**
	 * Liefert die Anzahl aller in der Liste Elemente des Objektes.
	 */
	public int elementCount() { return elements.size(); }

	/**
	 * Hinzufügen eines Elementes zur Liste.
	 */
	public void addElement(Object name) { elements.addElement ((GR)name); }

	/**
	 * Liefert das Element an der Position der internen Liste.
	 */
	public Object elementAt(int pos) throws NoSuchElementException {
		return elements.elementAt (pos);	
	}

	/**
	 * Verringert nachträglich die Grössse des Elemente-Arrays auf die derzeitige Anzahl.
	 */
	public void trimToSize() { elements.trimToSize(); }

	/**
	 * Liefert einen Liste zum Durchsuchen der Liste mit den Elementen des Objektes. 
	 */
	public Enumeration<GR> elements() { return elements.elements (); }
	
	
	/**
	 * Vector.remove throws ArrayIndexOutOfBoundsException for positions outside 0..size-1.
	 */
	public Object remove(int pos) throws ArrayIndexOutOfBoundsException {
		return elements.remove (pos);
	}
	
	
} // class GA
