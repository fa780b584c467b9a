/*
 * Models a positioned display object: an OOX container plus an x/y location and optional placement
 * attributes (offsets, anchor, position status, parent object, area key). The optional attributes
 * live in a lazily created Extends holder, so an object that only uses defaults carries no holder
 * and hasExtendAttributes reports false. appendDefToOutLine and parseOutLine use the same thirteen
 * comma-separated fields in the same order. Both write or skip defaults as empty fields, so the
 * two must be changed together when a field is added. getAttribute and setAttribute route numbered
 * attributes to the typed accessors and pass unknown numbers up to OOX.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Darstellungsobjekt.
 */
public class OO extends OOX implements XYElement {

    // ----------------------------------------------------------------------
    // Felder
    // ----------------------------------------------------------------------
    protected double	x; // Lage xWert (dx.dddd).
    protected double	y; // Lage yWert (dz.dddd).
    
    /**
     * Stays null until a setter receives a non-default value. While it is null, every getter falls
     * back to the defaults also written in Extends: 0, 0.0, status 2 and null.
     */
    private Extends     ex = null;

    // ----------------------------------------------------------------------
    // Konstruktion
    // ----------------------------------------------------------------------
    
    /**
     * Default-Konstruktion.  
     */
    public OO() {
        this("",0.0,0.0,0,0,0);
    }

    /**
     * Default-Objekt mit Lageangabe.  
     * @param x die X-Koordinate
     * @param y die Y-Koordinate
     */
    public OO(double x, double y) {
        this("",x,y,0,0,0);
    }

    /**
     * Sonderdefinition.
     * @param name
     * @param x die X-Koordinate
     * @param y die Y-Koordinate
     * @param ebene
     * @param art
     */
    public OO(String name,
                 double x, double y,
                 int ebene, int art) {
        this(name,x,y,ebene,art,0);
    }

    /**
     * Sonderdefinition.
     * @param name
     * @param x die X-Koordinate
     * @param y die Y-Koordinate
     * @param ebene
     * @param art
     * @param typ
     */
    public OO(String name,
                 double x, double y,
                 int ebene, int art,
                 int typ) {
            super(name, ebene, art, typ);
            this.x = x;
            this.y = y;
    }

    /**
     * Liefert die Objektkennung des Elements.
     *
     * @return die Objektnummer 600
     */
    public int getIdentifier() {
        return Constants.OO;
    }
    
    // ------------------------------------------------------------------------
    // Objektweite Eigenschaften
    // ------------------------------------------------------------------------
    public boolean hasExtendAttributes() {
        // Becomes true after the first non-default set and stays true even if every value is later
        // reset to its default, because no setter clears the holder.
        return ex != null;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }
    
    public double getY() {
        return y;
    }

    public void setY(double ywert) {
        this.y = ywert;
    }

    public double getXOff() {
        return ex != null ? ex.xOff : 0.0;
    }

    /**
     * Offsets are stored as float, so a double such as 0.1 reads back as 0.10000000149011612. A
     * zero offset without a holder is a no-op because the getter already returns 0.0.
     */
    public void setXOff(double xoff) {
        if(ex != null) {
            ex.xOff = (float)xoff;
        } else if(xoff != 0.0) {
            ex = new Extends();
            ex.xOff = (float)xoff;
        }
    }

    public double getYOff() {
        return ex != null ? ex.yOff : 0.0;
    }

    public void setYOff(double yoff) {
        if(ex != null) {
            ex.yOff = (float)yoff;
        } else if(yoff != 0.0) {
            ex = new Extends();
            ex.yOff = (float)yoff;
        }
    }    

    public int getAnsatz() {
        return ex != null ? ex.ansatz : 0;
    }

    public void setAnsatz(int ansatz) {
        if(ex != null) {
            ex.ansatz = ansatz;
        } else if(ansatz != 0) {
            ex = new Extends();
            ex.ansatz = ansatz;
        }
    }
    
    public int getLageStatus() {
        // appendDefToOutLine leaves the status field empty for this default of 2, the same value
        // Extends starts with.
        return ex != null ? ex.statl : 2;
    }

    /**
     * Setting 2 without a holder does not create one, since the getter already returns 2.
     */
    public void setLageStatus(int ls) {
        if(ex != null) {
            // The value is narrowed to a byte, so statuses outside -128..127 wrap; for example,
            // 130 is read back as -126.
            ex.statl = (byte)ls;
        } else if(ls != 2) {
            ex = new Extends();
            ex.statl = (byte)ls;
        }
    }

    public int getOberObject() {
        return ex != null ? ex.ober : 0;
    }

    public void setOberObject(int ober) {
        // relative Angaben auf den Objektschluesselbereich heben
        if(ober > 0 && ober < 167772160) {
            // Example: a relative value of 5 is stored as 167772165. Values of 167772160 and
            // above, zero and negatives are stored unchanged. appendDefToOutLine writes the stored
            // value modulo 167772160, so 167772165 is written as 5.
            ober += 167772160;
        }
        if(ex != null) {
            ex.ober = ober;
        } else if(ober != 0) {
            ex = new Extends();
            ex.ober = ober;
        }
    }

    public String getAreaOska() {
        return ex != null ? ex.areaOska : null;
    }

    public void setAreaOska(String arOska) {
        if(ex != null) {
            ex.areaOska = arOska;
        } else if(arOska != null) {
            ex = new Extends();
            ex.areaOska = arOska;
        }
    }

    public boolean isNameKey() {
        // This is bit 0x100000 of the inherited flags word. OOX uses 0x200000 and 0x400000 of the
        // same word, so these bits must stay distinct.
        return (flags & 0x100000) != 0;
    }

    public void setNameKey(boolean val) {
        if(val) {
            flags |= 0x100000;
        } else {
            flags &= ~0x100000;
        }        
    }
    
    /**
     * Liefert die Eigenschaft eines Objekt.
     * @param number die Eigenschaftklasse
     * @exception AttributeNotAvailableException Ungueltige Klasse
     * @return Das Eigenschaftsobjekt (Character,Integer,Double,String, ...) 
     */
    public Object getAttribute(int number) throws AttributeNotAvailableException {
        // Numeric values come back boxed as Double or Integer. Numbers not listed here, including
        // any for the area key or the name-key flag, are delegated to OOX.
        switch(number) {
            case Constants.I_X: return new Double(getX());
            case Constants.I_Y: return new Double(getY());
            case Constants.I_X_OFF: return new Double(getXOff());
            case Constants.I_Y_OFF: return new Double(getYOff());
            case Constants.I_L_STAT: return new Integer(getLageStatus());

            case Constants.I_ANSATZ: return new Integer(getAnsatz());
            case Constants.I_OBEROBJEKT: return new Integer(getOberObject());

            default : return super.getAttribute(number);
        }
    }

    /**
     * Setzt die Eigenschaft eines Objekts.
     * @param number die auszufuellende Eigenschaft
     * @param attribute die Eigenschaft selbst.
     */
    public void setAttribute(int number, Object attribute) throws AttributeNotAvailableException {
        // Conversion goes through Constants.parseDouble and parseInt, and then through the normal
        // setters. The parent shift and lazy holder creation therefore apply here too.
        switch(number) {
            case Constants.I_X: setX(Constants.parseDouble(attribute)); break;
            case Constants.I_Y: setY(Constants.parseDouble(attribute)); break;
            case Constants.I_X_OFF: setXOff(Constants.parseDouble(attribute)); break;
            case Constants.I_Y_OFF: setYOff(Constants.parseDouble(attribute)); break;
            case Constants.I_L_STAT: setLageStatus(Constants.parseInt(attribute)); break;	

            case Constants.I_ANSATZ: setAnsatz(Constants.parseInt(attribute)); break;
            case Constants.I_OBEROBJEKT: setOberObject(Constants.parseInt(attribute)); break;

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
        // The order of appends defines the column index that parseOutLine switches on: 0 name, 1
        // arts, 2 x, 3 y, 4 typ, 5 datum, 6 ansatz, 7 x offset, 8 y offset, 9 position status, 10
        // parent, 11 area key and 12 the S/T flag. A trailing comma follows the last field.
        buffer.append(getOutKey());
        buffer.append(Constants.quotedString(getName()));
        buffer.append(',');
        buffer.append(Constants.toArtsString(this));
        buffer.append(',');
        // Zero coordinates and the other defaults are written as empty fields. The parser skips
        // empty fields, so these come back as defaults; typ, by contrast, is always written.
        if(getX() != 0.0) {
            buffer.append(Constants.doubleString(getX()));
        }
        buffer.append(',');
        if(getY() != 0.0) {
            buffer.append(Constants.doubleString(getY()));
        }
        buffer.append(',');
        buffer.append(getTyp());
        buffer.append(',');
        if(getDatum() != null) {
            buffer.append(getDatum());
        }
        buffer.append(',');
        if(getAnsatz() != 0) {
            buffer.append(getAnsatz());
        }
        buffer.append(',');
        if(getXOff() != 0.0) {
            buffer.append(Constants.doubleString(getXOff()));
        }
        buffer.append(',');
        if(getYOff() != 0.0) {
            buffer.append(Constants.doubleString(getYOff()));
        }
        buffer.append(',');
        if(getLageStatus() != 2) {
            buffer.append(getLageStatus());
        }
        buffer.append(',');
        if(getOberObject() != 0) {
            // Writes the parent relative to 167772160, undoing the shift done in setOberObject; a
            // stored 167772165 is written as 5.
            buffer.append(getOberObject() % 167772160);
        }
        buffer.append(',');
        if(getAreaOska() != null) {
            buffer.append(getAreaOska());
        }
        buffer.append(',');
        // S marks the name-key flag as set and T as cleared. parseOutLine only tests for a leading
        // S.
        buffer.append(isNameKey() ? 'S' : 'T');
        buffer.append(',');
    }

    /**
     * Erzeugt ein OO-Objekt aus einem geografOut-File GGElement. 
     * @param ggline die Ausgangsdaten
     * @return ein GGElement
     */
    public static GGElement parseOutLine(GeografOutLine ggline) {
        OO obj = new OO();
        obj.setKey(ggline.getKey());
        int lastType = 0;
        Enumeration e = ggline.values();
        // A line with no values at all produces a reference-only object.
        obj.setOnlyReference(!e.hasMoreElements());
        while(e.hasMoreElements()) {
            String s = (String)e.nextElement();
            // lastType advances for empty fields too, so a value's meaning depends only on its
            // position. Empty fields leave the constructor defaults, and fields past index 12 are
            // ignored.
            if(s.length() != 0) {
                switch(lastType) {
                    case 0: obj.setName(Constants.parseString(s)); break;
                    case 1: Constants.parseArts(s, obj); break;
                    // A malformed number in any numeric field throws NumberFormatException out of
                    // this method.
                    case 2: obj.setX(new Double(s)); break;
                    case 3: obj.setY(new Double(s)); break;
                    case 4: obj.setTyp(Integer.parseInt(s)); break;
                    case 5: obj.setDatum(s); break;
                    case 6: obj.setAnsatz(Integer.parseInt(s)); break;
                    case 7: obj.setXOff(new Double(s)); break;
                    case 8: obj.setYOff(new Double(s)); break;
                    case 9: obj.setLageStatus(Integer.parseInt(s)); break;
                    // A parent given in key form, starting with "{" or "OO", is converted by
                    // Constants.parseKey. A plain number is parsed as an int, and setOberObject
                    // shifts it if it lies between 1 and 167772159.
                    case 10: obj.setOberObject(
                        (s.startsWith("{") ||
                        s.startsWith("OO")) ? Constants.parseKey(s) : Integer.parseInt(s)
                    ); break;
                    case 11: obj.setAreaOska(s); break;
                    case 12: obj.setNameKey(s.startsWith("S")); break;

                }
            }
            lastType++;
        }
        return obj;
    }

    // ----------------------------------------------------------------------
    // Hilfsklassen
    // ----------------------------------------------------------------------
    private class Extends {
        /**
         * These initialisers are the defaults the OO getters return while no holder exists; xOff
         * and yOff start at 0.0f.
         */
        int         ansatz = 0; // Ansatzpunkt
        float       xOff; // X-Verschiebung.
        float       yOff; // Y-Verschiebung.
        byte        statl = 2; // Lagestatus.
        int         ober = 0; // ID des Ober-/Elternobjektes.
        String      areaOska = null; // Areal-Oska.
    }
}
