package de.nordania.ggout.objects;

import de.nordania.text.IFormat;

/**
 * Spezifiziert ein einzelnes Attribut innerhalb einer DDEF.
 * 
 * <pre>
 * 
 * D801:<Name>[<Typ>][<EngeAngabe>]
 * 
 * &lt;Name&gt;Der Name des Attributs
 * 
 * &lt;Typ&gt;Folgende Typen sind mopoelich:
 * 		T: Text
 * 		E: Einfach aus Text
 * 		M: Mehrfach aus Text	
 * 		R: Referenz auf Element in anderer DBTabelle
 * 		D: gegenseitige Referenz	
 * 		N: Zahl	
 * 		I: Integer
 * 		F: Zahl als Liste von Werten
 * 		L: Handlungsanweisung
 * 
 * &lt;EngeAngabe&gt;J für Ja
 * 		N für Nein	
 * 		D für Defaultwert
 * </pre>
 * 
 * <pre>
 * 
 * 	-------------<br/>
 *  801:Allgemeines,Q<br>
 * -------------<br>
 *  Attribut=Allgemeines,Inhalt der Attribute = Q
 * </pre>
 */
public class DDEFAtt extends TableAtt {

	//
	// Konstruktoren
	//

	public DDEFAtt(String content) {
		parseString(content);
	}

	public DDEFAtt(String name, char typ) {
		setName(name);
		setTyp(typ);
	}

	/**
	 * Übernimmt das restliche Muster des ersten Strings als Inhalt im Format
	 * Name[Typ]
	 */
	public void parseString(String content) {

		// Expects the form Name[Typ...]. Without "[" or "]", substring throws
		// StringIndexOutOfBoundsException; "[]" fails at charAt(0).
		int lk = content.indexOf("[");
		int rk = content.indexOf("]");

		setName(content.substring(0, lk));

		String typstring = content.substring(lk + 1, rk);

		setTyp(typstring.charAt(0));

		if (typstring.length() > 1) {
			// After the type letter, only the leading digits are read as the default value. For
			// example, "N12x" gives typ 'N' and default 12.
			typstring = IFormat.getFirstNumbers(typstring.substring(1));
			if (typstring.length() > 0)
				setDef(Integer.parseInt(typstring));
		}
	}

}
