package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Rekord-Definitionen der Tabelle.
 * <br>Konstruktor {@link #FTYPES()} <br><p>
 * Objektidentifikation: 812
 *
 */
public class FTYPES extends TableType {


	/**
	 * Package-private; only the one-argument constructor and setName fill it, the no-argument one
	 * leaves it null.
	 */
	String name;
	
	
	/** Standard-Konstruktor für FTYPES-Objekt. */
	public FTYPES () { super (); }
	/** Konstruktor für FTYPES-Objekt. */
	public FTYPES (String name) { this.name = name; }

	 
	/**
	 * Liefert Objekt identifikation von Obekten der Klasse FTYPES.
	 * @return Objekt identifikation
	 */   
	public int getIdentifier() { return Constants.FTYPES; }
	
	
	/** 
	 * Methode liefert den Namen eines Obekts.
	 * @return Name des Obekts
	 */
	public String getName() { return name; }
	
   
	/** 
	 * Setzen des Namen eines Elements.
	 */
	public void setName(String name) { this.name = name; }

	
	
	/**
	 * Einen String zur Ausgabe der Objekte erstellen.
	 * @param result StringBuffer
	 */   
	public void appendToOutLine (StringBuffer result) {
		
		result.append (getOutKey ());
		result.append (getName ());
		result.append (",");
		// Output order is name, typ, quoted arten, the same order parseOutLine reads.
		result.append (getTyp ());
		result.append (",");
		result.append ("\"");
		// Null arten is written as "" so the quoted third field is always present.
		result.append (getArten () != null ? getArten () : "");
		result.append ("\"");
	}
		
	
	
	/**
	 * Methode erstellt aus geparsten Daten einer OUT-Linie, ein FTYPES-Objekt.
	 * @param line Daten einer OUT-Linie
	 * @return FTYPES-Objekt
	 */   
	public static GGElement parseOutLine (GeografOutLine line) {
	
		FTYPES ft = new FTYPES ();
		String in;
	
		Enumeration e = line.values (); 
		for (int i = 0; e.hasMoreElements (); i++) { 
		  in = (String)e.nextElement ();
		  if (in.length () != 0) { 
			switch (i) {
			  case 0: ft.setName (in); break;
			  case 1: ft.setTyp (in); break;
			  case 2: 
			     // Removes one outer pair of quotes; a single `"` would make substring throw.
			     if (in.startsWith ("\"") && in.endsWith ("\"")) in = in.substring (1, in.length () - 1);
			     ft.setArten (in);
			  	break;
			    default:
			}  
		  } // if (in.length)
		} // for (elements)
		return ft;  
	}
	

} // class FTYPES
