/*
 * Represents one link line inside an OOX container: the integer key of a linked element plus a
 * small type code, either TYP_AUSGESTALTUNG or TYP_DEFINITION. parseOutLine reads the link and the
 * type by position. appendToOutLine writes them back in the same order behind the sub key handed
 * down by the container, as OList.appendToOutLine does with getSubKey().
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Subelement einer OOX-Sammlung. 
 */
public final class OR extends OutFileSubElement {

    public static final int TYP_AUSGESTALTUNG = 1;
    public static final int TYP_DEFINITION = 2;
    
    /**
     * Shared boxed forms of the two type codes.
     */
    public static final Integer INTEGER_TYP_AUSGESTALTUNG = new Integer(TYP_AUSGESTALTUNG);
    public static final Integer INTEGER_TYP_DEFINITION = new Integer(TYP_DEFINITION);
    
    // ------------------------------------------------------------------------
    // Felder
    // ------------------------------------------------------------------------
    private int 	elemlink; // Link auf das Element.
    /**
     * Stored as a byte: setTyp narrows its argument, so values outside -128..127 wrap.
     */
    private byte	elemtyp; // Sprachenelementtyp (TYP_xxx).
    
    // ------------------------------------------------------------------------
    // Konstruktion
    // ------------------------------------------------------------------------

    public OR() {
        // Starts with link 0 and type 0, which parseOutLine keeps for any empty field.
        this(0,0);
    }

    public OR(int elemlink, int elemtyp) {
	super();
        this.elemlink = elemlink;
        this.elemtyp = (byte)elemtyp;
    }
    
    // ------------------------------------------------------------------------
    // Eigenschaften
    // ------------------------------------------------------------------------
    
    /**
     * Liefert die Objektkennung des Elements.
     *
     * @return die Objektnummer 602
     */
    public final int getIdentifier() {
        return Constants.OR;
    }
    
    public final int getLink() {
        return elemlink; 
    }
    
    public void setLink(int elemlink) {
        this.elemlink = elemlink;
    }
    
    public int getTyp() {
        return elemtyp; // Sprachenelementtyp (TYP_xxx).
    }
    
    public void setTyp(int typ) {
        this.elemtyp = (byte)typ;
    }

    public int getLinkMasterKey() {
        // Integer division followed by multiplication clears the low 24 bits of a non-negative
        // link. For example, 167772165 / 16777216 = 10, and 10 × 16777216 gives 167772160, the key
        // OOX.getMasterKey returns. Negative links round toward zero.
        return (elemlink / 16777216) * 16777216;
    }
    
    /**
     * Liefert die Eigenschaft eines Objekt.
     * @param number die Eigenschaftklasse
     * @exception AttributeNotAvailableException Ungueltige Klasse
     * @return Das Eigenschaftsobjekt (Character,Integer,Double,String, ...) 
     */
    public Object getAttribute(int number) throws AttributeNotAvailableException {
    	// Unknown attribute numbers are passed to OutFileSubElement.
    	switch(number) {
    		case Constants.I_TYP: return new Integer(getTyp());
    		case Constants.I_LINK: return new Integer(getLink());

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
    		case Constants.I_TYP: setTyp(Constants.parseInt(attribute)); break;
    		case Constants.I_LINK: setLink(Constants.parseInt(attribute)); break;
    		default: super.setAttribute(number, attribute);
    	}
    }
    
    // ------------------------------------------------------------------------
    // Out-Linien-Parsing
    // ------------------------------------------------------------------------

    /**
     * Erzeugt ein SubElement aus einem geografOut-File Objektzeile. 
     * @param ggline die Ausgangsdaten
     * @return ein SubElement
     */
    public static SubElement parseOutLine(GeografOutLine ggline) {
    	OR ret = new OR();
    	int lastType = 0;
    	Enumeration enumeration = ggline.values();
    	while(enumeration.hasMoreElements()) {
    	    String s = (String)enumeration.nextElement();
    		// Empty fields are skipped but still advance lastType. Field 0 is therefore always the
    		// link, converted by Constants.parseKey, and field 1 the type. Further fields are
    		// ignored, and no key is set on the result.
    		if(s.length() != 0) {
    			switch(lastType) {
    				case 0: ret.setLink(Constants.parseKey(s)); break;
    				case 1: ret.setTyp(Integer.parseInt(s)); break;
    			}
    		}
    		lastType++;
    	}
    	return ret;
    }

    public void appendToOutLine(StringBuffer buffer, int subKey) {
        buffer.append(getOutKey(subKey));
        // The link goes through Constants.toKeyString, and the type is always written, even when
        // it is 0. parseOutLine reads these two fields back in the same order.
        buffer.append(Constants.toKeyString(getLink()));
        buffer.append(',');
        buffer.append(getTyp());
    }

    /**
     * Liefert einen Inhaltsstring.
     * @return den Inhaltsstring
     */
    public String getContentString() {
        // Reports the raw decimal link rather than the key form used in the out line.
        return Integer.toString(getLink());
    }
    
    
}
