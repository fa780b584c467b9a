package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/**
 * Parameterzeile einer geografOut-Datei.
 *
 * @see GeografOutLine
 */
public final class OPT extends OutFileParameterElement {
    
    // ----------------------------------------------------------------------
    // Felder
    // ----------------------------------------------------------------------
    private String content;

    /**
     * Liefert die Objektkennung des Elements.
     *
     * @return die Objektnummer 11
     */
    public final int getIdentifier() {
        return Constants.OPT;
    }

    // ----------------------------------------------------------------------
    // Out-Linien-Parsing
    // ----------------------------------------------------------------------
	

	/**
	 * Erzeugt ein OPT-Objekt aus einem geografOut-File GGElement. 
	 * @param ggline die Ausgangsdaten
	 * @return ein GGElement
	 */
	public static GGElement parseOutLine(GeografOutLine ggline) {
	    OPT obj = new OPT();
	    // The value string is kept as is and written back unchanged after the out key.
	    obj.content = ggline.getValueString();
		return obj;
	}
	
	/**
	 * Erzeugt ein geografOut-konformen Strings fuer das GGElement. 
	 * @return den Out-Linien-String
	 */
	public String toOutLine() {
		StringBuffer sb = new StringBuffer(50);
		sb.append(getOutKey());
		// A null content would be appended as the text "null".
		sb.append(content);
		return sb.toString();
	}
	
	/**
	 * Liefert einen Inhaltsreport.
	 * @return den Inhgaltsreport
	 */
	public String getContentString() {
		return content;
	}

}
