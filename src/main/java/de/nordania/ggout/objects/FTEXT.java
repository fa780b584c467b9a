package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Textzeilen Definitionen.
 * <br>Konstruktor {@link #FTEXT()} <br><p>
 * Objektidentifikation: 813
 *
 */
public final class FTEXT extends TableText {

	/**
	 * Own name field, held here rather than in the base class.
	 */
	private String name;
	
	/**
	 * Liefert Objekt identifikation von Obekten der Klasse FTEXT.
	 * @return Objekt identifikation
	 */   
	public final int getIdentifier() { return Constants.FTEXT; }
	

	/** 
	 * Methode liefert den Namen eines Elements.
	 * @return Name des Element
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
		result.append (",\"");
		// A null format is written as an empty quoted string "", so the line always has two
		// fields.
		result.append (getFormat () != null ? getFormat () : "");		
		result.append ("\"");
	}
 
	
	/**
	 * Methode erstellt aus geparsten Daten einer OUT-Linie, ein FTEXT-Objekt.
	 * @param line Daten einer OUT-Linie
	 * @return FTEXT-Objekt
	 */   
	public static GGElement parseOutLine (GeografOutLine line) {
	
		FTEXT ft = new FTEXT ();
		String in;
	
		Enumeration e = line.values (); 
		for (int i = 0; e.hasMoreElements (); i++) { 
		  in = (String)e.nextElement ();
		  if (in.length () != 0) { 
			switch (i) {
			  case 0: ft.setName (in); break;
			  case 1: 
			     // Strips one pair of surrounding quotes; a lone `"` starts and ends with a quote
			     // and would give substring(1,0), which throws.
			     if (in.startsWith ("\"") && in.endsWith ("\"")) in = in.substring (1, in.length () - 1);
			     ft.setFormat (in);
			  	break;
			    // Fields beyond the format are ignored.
			    default:
			}  
		  } // if (in.length)
		} // for (elements)
		return ft;  
	}  
	


} // class FTEXT
