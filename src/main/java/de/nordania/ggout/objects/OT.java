package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/**
 * Einfaches Start-Text-Type $!T
 */
public final class OT extends OutFileVariableElement {
    
    /**
     * Liefert die Objektkennung des Elements.
     *
     * @return die Objektnummer 693
     */
    public final int getIdentifier() {
        // Fixed object code for the start text marker; OE uses 699 for the stop marker.
        return 693;
    }

    // ----------------------------------------------------------------------
    // Out-Linien-Parsing
    // ----------------------------------------------------------------------
    /**
     * Erzeugt ein OT-Objekt aus einem geografOut-File GGElement. 
     * @param ggline die Ausgangsdaten
     * @return ein GGElement
     */
    public static GGElement parseOutLine(GeografOutLine ggline) {
        // Like the stop marker, the line carries no data, so the values are not read.
        return new OT();
    }
    
    /**
     * Erzeugt ein geografOut-konformen Strings fuer das GGElement. 
     * @return den Out-Linien-String
     */
    public String toOutLine() {
        // Only the out key is written, which mirrors the empty parse.
        StringBuffer sb = new StringBuffer(10);
        sb.append(getOutKey());
        return sb.toString();
    }
    
	/**
	 * Liefert einen Inhaltsreport.
	 * @return den Inhgaltsreport
	 */
	public String getContentString() {
		return "";
	}
}
