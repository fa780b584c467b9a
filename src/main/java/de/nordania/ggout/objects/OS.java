/*
 * Holds one display subelement: catalog position (katalog, ebene, art), a spacing size, a rotation
 * angle, a subtype and a colour. parseOutLine reads five positional fields straight into the
 * fields. appendToOutLine writes the same five in the same order behind the container's sub key.
 * getAttribute and setAttribute map attribute numbers onto the typed accessors.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Element mit Angabe der Darstellungsdateibezeichnung und ggf. Winkelangabe
 * und auszufuehrender Aktionen
 */
public final class OS extends OutFileSubElement implements KatalogEbeneArtElement, AngleElement, SizeElement {

    // ------------------------------------------------------------------------
    // Felder
    // ------------------------------------------------------------------------
    protected short		eb;	// Ebene der Objektart (Katalogebene).
    /**
     * Katalog and ebene are held as short, so setKatalog and setEbene narrow values outside
     * -32768..32767.
     */
    protected short		kat;	// Katalog.
    protected int		art;	// Objekt-Art (entsprechend Katalog);
    /**
     * Kept as a float; setSize narrows its double argument.
     */
    protected float		abstand; // Abstand.
    protected double	        winkel;	// Verdrehungswinkel.
    protected byte		subTyp;  // Subelementtyp.
    protected int		color; 

    // ------------------------------------------------------------------------
    // Eigenschaften
    // ------------------------------------------------------------------------

    /**
     * Liefert die Objektkennung des Elements.
     *
     * @return die Objektnummer 603
     */
    public final int getIdentifier() {
        return Constants.OS;
    }

    public final void setKatalog(int k) {
        kat = (short)k;
    }
    
    public final int getKatalog() {
        return kat;
    }

    public final void setEbene(int e) {
        eb = (short)e;
    }
    
    public final int getEbene() {
        return eb;
    }
    
    public int getArt() {
		return art;
	};

    public void setArt(int art) {
		this.art = art;
	};
	    
    public double getSize() {
        return abstand;
    }

    public void setSize(double abstand) {
        this.abstand = (float)abstand;
    }

    public double getAngle() {
        return winkel;
    }

    public void setAngle(double winkel) {
        this.winkel = winkel;
    }

    public boolean isAngleSet() {
        // Always reports the angle as set, and setAngleSet ignores its argument. An angle that was
        // never parsed is simply 0.0.
        return true;
    }

    public void setAngleSet(boolean yes) {
    }

    public int getSubTyp() {
        return subTyp;
    }

    public void setSubTyp(int subTyp) {
        this.subTyp = (byte)subTyp;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int farbe) {
        this.color = farbe;
    }

    
    /**
     * Liefert die Eigenschaft eines Objekt.
     * @param number die Eigenschaftklasse
     * @exception AttributeNotAvailableException Ungueltige Klasse
     * @return Das Eigenschaftsobjekt (Character,Integer,Double,String, ...) 
     */
    public Object getAttribute(int number) throws AttributeNotAvailableException {
    	// Katalog and ebene are not handled here; these and all other unknown numbers go to
    	// OutFileSubElement.
    	switch(number) {
    		case Constants.I_ART: return new Integer(getArt());
    		case Constants.I_ANGLE: return new Double(getAngle());
    		case Constants.I_SIZE: return new Double(getSize());
    		case Constants.I_SUB_TYP: return new Integer(getSubTyp());
    		case Constants.I_COLOR: return new Integer(getColor());
    		
    		default : return super.getAttribute(number);
    	}
    }

    /**
     * Setzt die Eigenschaft eines Objekts.
     * @param number die auszufuellende Eigenschaft
     * @param attribute die Eigenschaft selbst.
     */
    public void setAttribute(int number, Object attribute) throws AttributeNotAvailableException {
    	switch(number) {
    		case Constants.I_ART: setArt(Constants.parseInt(attribute)); break;
    		case Constants.I_ANGLE: setAngle(Constants.parseDouble(attribute)); break;
    		case Constants.I_SIZE: setSize(Constants.parseDouble(attribute)); break;
    		case Constants.I_SUB_TYP: setSubTyp(Constants.parseInt(attribute)); break;
    		case Constants.I_COLOR: setColor(Constants.parseInt(attribute)); break;
    		
    		default: super.setAttribute(number, attribute);
    	}
    }

    // ------------------------------------------------------------------------
    // Out-Linien-Parsing
    // ------------------------------------------------------------------------

    public int outLineColumns() {
    	return 6;
    }

    /**
     * Erzeugt ein SubElement aus einem geografOut-File Objektzeile. 
     * @param ggline die Ausgangsdaten
     * @return ein SubElement
     */
    public static SubElement parseOutLine(GeografOutLine ggline) {
    	OS ret = new OS();
    	int lastType = 0;
    	Enumeration enumeration = ggline.values();
    	while(enumeration.hasMoreElements()) {
    	    String s = (String)enumeration.nextElement();
                // Each field, even an empty one, advances lastType: 0 arts (handed to
                // Constants.parseArts together with this element), 1 size, 2 angle, 3 subtype, 4
                // colour. Empty fields keep the zero defaults, and later fields are ignored.
                if(s.length() != 0) {
                    switch(lastType) {
                        case 0: Constants.parseArts(s, ret); break;
                        // Values are assigned directly rather than through setters. A malformed
                        // number throws NumberFormatException, and the subtype is narrowed to a
                        // byte just as setSubTyp would do.
                        case 1: ret.abstand = new Float(s).floatValue(); break;
                        case 2: ret.winkel = new Double(s).doubleValue(); break;
                        case 3: ret.subTyp = (byte)Integer.parseInt(s); break;
                        case 4: ret.color = Constants.parseColor(s); break;
                    }
                }
                lastType++;
    	}
    	return ret;
    }

    public void appendToOutLine(StringBuffer buffer, int subKey) {
        buffer.append(getOutKey(subKey));
        buffer.append(Constants.toArtsString(this));
        buffer.append(',');
        // Size, angle and subtype are always written in Java's default text form. A zero size
        // therefore appears as 0.0 and an angle of 45 as 45.0, and both parse back through Float
        // and Double.
        buffer.append(abstand);
        buffer.append(',');
        buffer.append(winkel);
        buffer.append(',');
        buffer.append(subTyp);
        buffer.append(',');
        // Colour 0 is written as an empty field, which parseOutLine skips, so color comes back as
        // 0.
        if(color != 0) {
            buffer.append(Constants.toColorString(color));
        }
    }
    
	/**
	 * Liefert einen Inhaltsstring.
	 * @return den Inhaltsstring
	 */
	public String getContentString() {
	    // Reports ebene and art joined by a colon, for example 3:1200; katalog is not included.
	    return getEbene() +
	        ":" +
	        getArt(); 
	}
}
