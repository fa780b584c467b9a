/*
 * Base container for object definitions. It holds name, art, typ and date, keeps area and line
 * flags in the inherited flags word, and collects OR subelements through addOutLine. parseOutLine
 * reads the four definition fields by position, and appendDefToOutLine writes them in the same
 * order. OO overrides both with its longer layout. Attribute numbers this class does not handle
 * are passed up to OVector.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;
import de.nordania.text.IFormat;

import java.util.Enumeration;

/**
 * Container. 
 */
public class OOX extends OVector implements KatalogEbeneArtElement {

    // Thematische Objektklasse:
    public static final int 	TYP_NORMAL = 0; // Normales Objekt.
    public static final int 	TYP_SPLINE = 1; // Objekt enthaelt eine Spline-PolyLine.
    public static final int	TYP_TEXT   = 2;

    protected String 	name;	  // Objektname.
    protected int	art;	  // Objektart.
    protected byte	typ;	  // Thematische Objektklasse (TYP_xxx).
    protected String               datum; // Erstellungsdatum des Naturobjektes.

    // ----------------------------------------------------------------------
    // Konstruktion
    // ----------------------------------------------------------------------
    
    /**
     * Default-Konstruktion.  
     */
    public OOX() {
        this("",0,0,0);
    }

    /**
     * Sonderdefinition.
     * @param name
     * @param ebene
     * @param art
     */
    public OOX(String name, int ebene, int art) {
        this(name, ebene, art, 0);
    }

    /**
     * Sonderdefinition.
     * @param name
     * @param ebene
     * @param art
     * @param typ
     */
    public OOX(String name,
                 int ebene, int art, int typ) {
            // Ebene is not a field of this class; it is stored through the inherited setEbene.
            super();
            this.name = name;
            setEbene(ebene);
            this.art = art;
            this.typ = (byte)typ;
    }

    /**
     * Liefert die Objektkennung des Elements.
     *
     * @return die Objektnummer 601
     */
    public int getIdentifier() {
        return Constants.OOX;
    }

    /**
	 * Liefert den Schluessel des Masterobjekt
	 */
	public final int getMasterKey() {
		// A fixed master key of 167772160, which is 10 × 16777216. OR.getLinkMasterKey yields this
		// value for every link from 167772160 to 184549375.
		return 167772160;
	}

    // ----------------------------------------------------------------------
    // public accessors
    // ----------------------------------------------------------------------

	/**
	 * Erweiterungen verfügbar.
	 */
	public boolean hasExtendAttributes() {
        // A plain container has no extended attributes. OO overrides this and returns true once
        // its lazy holder exists.
        return false;
	}
		    
    // ----------------------------------------------------------------------

    
    public int getArt() {
        return art;	  // Objektart.
    }

    public void setArt(int art) {
        this.art = art;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String nname) {
        this.name = nname;
    }

    public int getTyp() {
        return typ;	 
    }
    
    public void setTyp(int typ) {
        // Values are narrowed to a byte, so 300 is read back as 44.
        this.typ = (byte)typ;
    }

    public String getDatum() {
        return datum;	 
    }
    
    public void setDatum(String datum) {
        // Interning makes equal date strings share one instance across objects; null stays null.
        this.datum = datum != null ? datum.intern() : null;
    }

    public boolean isAreaType() {
        // Bits 0x200000 (area) and 0x400000 (line) are independent, so an object can carry both,
        // either or neither.
        return (flags & 0x200000) != 0;
    }

    public void setAreaType(boolean val) {
        if(val) {
            flags |= 0x200000;
        } else {
            flags &= ~0x200000;
        }        
    }

    public boolean isLineType() {
        return (flags & 0x400000) != 0;
    }

    public void setLineType(boolean val) {
        if(val) {
            flags |= 0x400000;
        } else {
            flags &= ~0x400000;
        }        
    }

    /**
     * Liefert die Eigenschaft eines Objekt.
     * @param number die Eigenschaftklasse
     * @exception AttributeNotAvailableException Ungueltige Klasse
     * @return Das Eigenschaftsobjekt (Character,Integer,Double,String, ...) 
     */
    public Object getAttribute(int number) throws AttributeNotAvailableException {
    	// Numeric values come back boxed. Unknown numbers go to the superclass, which is declared
    	// to throw AttributeNotAvailableException.
    	switch(number) {
    		case Constants.I_NAME: return getName();
    		case Constants.I_ART: return new Integer(getArt());
    		case Constants.I_TYP: return new Integer(getTyp());
    		case Constants.I_DATUM: return getDatum();
    	    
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
    		case Constants.I_NAME: setName(Constants.parseString(attribute)); break;
    		case Constants.I_ART: setArt(Constants.parseInt(attribute)); break;
    		case Constants.I_TYP: setTyp(Constants.parseInt(attribute)); break;
    		case Constants.I_DATUM: setDatum(Constants.parseString(attribute)); break;

    		default: super.setAttribute(number, attribute);
    	}
    }
    
    // ----------------------------------------------------------------------
    // Out-Linien-Parsing
    // ----------------------------------------------------------------------
    
    /**
     * Erzeugt eine GeografOut-konforme Ausgangsline. 
     * @param buffer der String-Buffer
     */
    public void appendDefToOutLine(StringBuffer buffer) {
        buffer.append(getOutKey());
        String name = getName();
        // A null name becomes an empty field. Any other name is wrapped in double quotes, which
        // parseOutLine strips again.
        name = (name == null ? "" : "\"" + name + "\"");
        buffer.append(name);
        buffer.append(',');
        buffer.append(Constants.toArtsString(this));
        buffer.append(',');
        // Typ is always written, even when it is 0. The date field is left empty when null, and no
        // trailing comma follows, unlike the OO layout.
        buffer.append(this.getTyp());
        buffer.append(',');
        if(getDatum() != null) {
            buffer.append(getDatum());
        }
    }

    /**
     * Fuegt ein Subelement an ($O R).  
     * @param ggl die Zeichenkette
     * @throws Exception falsche Unterobjekte
     */
    public void addOutLine(GeografOutLine ggl) throws Exception {
        // Only OR lines are accepted as subelements. Any other kennung raises a plain Exception
        // naming the type and this object's key, and nothing is added.
        switch(ggl.getKennung()) {
            case Constants.OR:
                addElement(OR.parseOutLine(ggl));
                break;
            default:
                throw new Exception("Ung\u00fcltigert Typ " + ggl.getKennung() + " beim Einf\u00fcgen in Objekt: "
                        + getOutKey());
        }
    }
    
    /**
     * Erzeugt ein OOX-Objekt aus einem MGeografOut-File GeografOutLine. 
     * @param ggline die Ausgangsdaten
     * @return ein GGElement
     */
    public static GGElement parseOutLine(GeografOutLine ggline) {
        OOX obj = new OOX();
        obj.setKey(ggline.getKey());
        // lastType counts every field, including empty ones, so position alone decides the
        // meaning: 0 name, 1 arts, 2 typ, 3 date. Empty fields keep the constructor defaults, and
        // extra fields are ignored.
        int lastType = 0;
        Enumeration e = ggline.values();
        while(e.hasMoreElements()) {
            String s = (String)e.nextElement();
            if(s.length() != 0) {
                switch(lastType) {
                    case 0: 
                        // Quotes are removed only when the field both starts and ends with one;
                        // otherwise the raw text becomes the name.
                        if(s.startsWith("\"") && s.endsWith("\"")) {
                            s = s.substring(1, s.length() - 1);
                        }
                        obj.setName(s); 
                        break;
                    case 1: Constants.parseArts(s, obj); break;
                    case 2: obj.setTyp(Integer.parseInt(s)); break;
                    case 3: obj.setDatum(s); break;
                }
            }
            lastType++;
        }
        return obj;
    }

    // ----------------------------------------------------------------------
    // public methods
    // ----------------------------------------------------------------------


 	/**
 	 * Liefert einen Inhaltsstring.
 	 */
 	public String getContentString() {
 		// Joins name, ebene and art with colons, formatting the two numbers with IFormat.i04 and
 		// IFormat.i05.
 		return getName() +
             ":" + 
             IFormat.i04.format(getEbene()) +
             ":" +
             IFormat.i05.format(getArt());
 	}
 	

}
