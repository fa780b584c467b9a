package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;
import de.nordania.text.IFormat;

import java.util.Enumeration;

/**
 * Auftragsspezifische Datentabelle in GOF-Darstellung.
 * <br>Konstruktor {@link #FTABLE()} <br><p>
 * Objektidentifikation: 811
 *
 */
public class FTABLE extends Table implements ArtDefElement {
  
	
	/**
	 * Matches the two record-id column names case-insensitively, so "dbid" or "ID" also count as
	 * key columns.
	 */
	static boolean isKeyName (String s) {
		return s.equalsIgnoreCase ("DBId")
		||   s.equalsIgnoreCase ("Id");
	}
	
	// Zähler für die fortlaufende Datensatz-Id
	private int rowCounter = 0;
	
	
	/** Standard-Konstruktor für FTABLE-Objekt. */
	public FTABLE () { super (); }
	/** Konstruktor für FTABLE-Objekt. */
	public FTABLE (String name) { super (name); }
	/** Konstruktor für FTABLE-Objekt. */
	public FTABLE (String name, int typ) { super (name, typ); }

	
	 
	/**
	 * Liefert Objekt identifikation von Obekten der Klasse FTABLE.
	 * @return Objekt identifikation
	 */   
	public int getIdentifier() { return Constants.FTABLE; }
	
	
	/**
	 * Liefert Master-Key
	 */   
	public final int getMasterKey() { return 262144000; }
	
	
	
	
	// Objekte haben keine erweiterten Attribute
	 public boolean hasExtendAttributes () { return false; }

	
	
	/**
	 * Table keys of this kind are not folded into the out key.
	 */
	protected boolean keyIsPartOfOutKey() { return false; }
	
	
	/**
	 * Each row carries the table's own name and art, so rows created later stay bound to this
	 * table.
	 */
	public TableRow createRow () { return new FINFO (getName (), getArt ()); }
	public TableType createType () { return new FTYPES (getName ()); }
	

	// Fügt jedem Datensatz eine fortlaufende Id als erstes Attribut hinzu
	public void createRowIndex(TableRow row) {
		// Inserted at position 0 so the running id is always the first attribute of the row; the
		// counter advances on every call, also for rows later dropped.
		row.insertAttributeAt(getIncrementDataIdAttribute (), 0);
	}
	
	private Attribute getIncrementDataIdAttribute () {
		// Pre-increment: the first row gets id 1, the second 2, and so on. The name may be null if
		// no key column exists.
		return createDataAttribute (getDataIdAttributeName(), ++rowCounter);
	}

	

	/** Liefert den Attribut-Namen mit dem die Datensätze identifiziert werden. */ 
	public String getDataIdAttributeName () {
		// Returns the first column whose name is a key name, in column order; null if the table
		// defines none.
		Enumeration e = attributes ();
		while (e.hasMoreElements ()) {
			TableAtt a = (TableAtt)e.nextElement();
			
			if (isKeyAttributeName (a.getName ())) { return a.getName (); }
		}
		return null;
	}
	
	public boolean isKeyAttributeName (String name) { return isKeyName (name); }
	
	/**
	 * Links always point at the "DBId" column, e.g. value "42" gives "DBId=42", whatever the
	 * table's own key column is called.
	 */
	public String createLinkValue (String value) { return "DBId=" + value; }
	
	
	public FTABLEAtt createTableAttribute (String name) { return new FTABLEAtt (name); }
	
	public Attribute createDataAttribute (String name, String value) {
		return new FINFOAtt (name, value); 
	}
	public Attribute createDataAttribute (String name, int value) {
		return new FINFOAtt (name, Integer.toString(value)); 
	}
	public Attribute createDataAttribute (String name, double value) {
		// Doubles are written through the six-place formatter, so equal values always produce the
		// same text.
		return new FINFOAtt (name, IFormat.f_6.format(value)); 
	}
	public Attribute createDataAttribute (String name, boolean value) {
		// Booleans are stored as the German words "ja" and "nein", not as true/false.
		return new FINFOAtt (name, value ? "ja" : "nein"); 
	}
	

	
	
	
	/**
	 * Methode erstellt aus geparsten Daten einer OUT-Linie, ein FTABLE-Objekt.
	 * @param line Daten einer OUT-Linie
	 * @return FTABLE-Objekt
	 */   
public static GGElement parseOutLine (GeografOutLine line) {

	FTABLE ft = new FTABLE ();
	String in;
	
	Enumeration e = line.values (); 
	for (int i = 0; e.hasMoreElements (); i++) { 
	  in = (String)e.nextElement ();
	  // Empty fields are skipped but still advance the index, so positions stay fixed.
	  if (in.length () != 0) { 
		switch (i) {
		  case 0: ft.setName (Constants.parseString (in)); break;
		  // A non-numeric key field throws NumberFormatException out of the parser.
		  case 1: ft.setKey (Integer.parseInt (in)); break;
		  // Only the first character of the type field is used.
		  case 2: ft.setTyp (in.charAt (0)); break;
		  default:
		     // Every field from index 3 on is a column definition, kept in input order.
		     ft.addAttribute (new FTABLEAtt (Constants.parseString (in)));
		}  // switch (i)
	  } // if (in.length)
	} // for (elements)
	return ft;  
}  


	

} // class FTABLE
