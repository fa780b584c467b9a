package de.nordania.ggout.objects;

/**
 * Klasse für die Tabellen-Attribute der GEOgraf-DataBase-Objekte.
 *
 */
public class FTABLEAtt extends TableAtt {

   /**
	 * Konstruktor für Tabellen-Attribut.
	 * @param name Name des Attributs
	 */
  public FTABLEAtt (String name) { super (name); }  


   /**
	 * Konstruktor für Tabellen-Attribut.
	 * @param name Name des Attributs
	 */
   public FTABLEAtt (String name, char typ) {  
      super (name, typ); }  


   /**
	 * Konstruktor für Tabellen-Attribut.
	 * @param name Name des Attributs
	 */
   public FTABLEAtt (String name, char typ, String value) {  
      super (name, typ, value); }  
   

   
/**
 * Auswerten des Strings.
 * @param s der zu parsende String
 */
  public void parseString (String s) {

   // Parses "name[T12rest]": T is the type char, the digits the default, the remainder the
   // property; e.g. "Wert[N10x]" gives name "Wert", type 'N', def 10, prop "x".
   int i = s.indexOf ("[");
   // A '[' at position 0 is not treated as a bracket, so the whole string becomes the name.
   if (i > 0) {
			int j = s.indexOf ("]");
			setName (s.substring (0, i));
			// Needs a closing ']' after '['; without it substring throws. An empty "[]" makes
			// charAt(0) throw.
			s = s.substring (i+1, j);
			setTyp (s.charAt (0));
			// Loop body is empty; it only moves i past the digits following the type char.
			for (i = 1; i < s.length () && Character.isDigit (s.charAt (i)); i++);
			if (i > 1) { setDef (Integer.parseInt (s.substring (1, i))); }
			if (s.length () > i) { setProp (s.substring (i)); }
   } else {
	   // No brackets: the attribute gets only a name, type and default stay unset.
	   setName (s);
	   
   }
	}
  
  
  
}
