/*
 * Holds a DG element with a Horizont number, three name fields and three integer fields, reachable
 * through generic attribute keys and written to and read from a seven-field outline record. A name
 * is either free text or a reference of the form PK=n built by setRef1 to setRef3, and isNummer
 * separates free text from such references and from values enclosed in #. appendToOutLine and
 * parseOutLine share one field order, Horizont first, then names, then numbers, so they must
 * change together.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public final class DG extends SingleElement {

    private short   hor;
    private String  d1, d2, d3;
    private int     n1, n2, n3;

    /**
     * True only for a non-empty String that neither starts with PK= nor is wrapped in # at both
     * ends: "12" and "#x" pass, "#x#", "PK=5", "" and non-Strings fail.
     */
    public static boolean isNummer(Object value) {
        if (value instanceof String) {
            String s = (String)value;
            return (s.length() > 0)
                    && (!s.startsWith("#") || !s.endsWith("#"))
                    && !s.startsWith("PK=");
        }
        return false;
    }

    @Override
    public final int getIdentifier() {
	return 500;
    }

    @Override
    public final int getMasterKey() {
	return 117440512;
    }

    @Override
    public boolean hasExtendAttributes() {
        return false;
    }

    public int getHorizont() {
        return hor;
    }
    /**
     * The short cast wraps larger values, so 65537 is stored as 1.
     */
    public void setHorizont(int h) {
        hor = (short)h;
    }

    public String getName1() {
        return d1;
    }

    public void setName1(String n) {
        d1 = n;
    }

    /**
     * Only the remainder modulo 16777216 is kept: ref 16777221 gives "PK=5", and a negative ref
     * keeps its sign, -5 giving "PK=-5".
     */
    public void setRef1(int ref) {
        d1 = "PK="+(ref%16777216);
    }

    public String getName2() {
        return d2;
    }

    public void setName2(String n) {
        d2 = n;
    }

    public void setRef2(int ref) {
        d2 = "PK="+(ref%16777216);
    }

    public String getName3() {
        return d3;
    }

    public void setName3(String n) {
        d3 = n;
    }

    public void setRef3(int ref) {
        d3 = "PK="+(ref%16777216);
    }

    /**
     * Derived from the output sub-key, not a stored field, so no setter exists for it.
     */
    public int getN()
    { return getOutSubKey(); }

    public int getN1() { return n1; }

    public void setN1(int n) { n1 = n; }

    public int getN2() { return n2; }

    public void setN2(int n) { n2 = n; }

    public int getN3() { return n3; }

    public void setN3(int n) { n3 = n; }

    @Override
    public Object getAttribute(int ak)
    throws AttributeNotAvailableException {
        // Keys 9002, 1101 to 1103 and 9031 to 9033 map to Horizont, the three names and the three
        // numbers; numbers come back as Integer, names as String, and other keys go to the
        // superclass.
        switch (ak) {
            case 9002:
                return new Integer(getHorizont());
            case 1101:
                return getName1();
            case 1102:
                return getName2();
            case 1103:
                return getName3();
            case 9031:
                return new Integer(getN1());
            case 9032:
                return new Integer(getN2());
            case 9033:
                return new Integer(getN3());
            default:
                return super.getAttribute(ak);
        }
    }

    @Override
    public void setAttribute(int ak, Object o)
    throws AttributeNotAvailableException {
        // Mirrors getAttribute's keys, converting values with Constants.parseInt or
        // Constants.parseString before storing.
        switch (ak) {
            case 9002:
                setHorizont(Constants.parseInt(o));
                break;
            case 1101:
                setName1(Constants.parseString(o));
                break;
            case 1102:
                setName2(Constants.parseString(o));
                break;
            case 1103:
                setName3(Constants.parseString(o));
                break;
            case 9031:
                setN1(Constants.parseInt(o));
                break;
            case 9032:
                setN2(Constants.parseInt(o));
                break;
            case 9033:
                setN3(Constants.parseInt(o));
                break;
            default:
                super.setAttribute(ak, o);
        }
    }

    @Override
    public void appendToOutLine(StringBuffer out) {
        // Field order here must match the cases in parseOutLine: 0 Horizont, 1 to 3 names, 4 to 6
        // numbers.
        out.append(getOutKey());
        // Horizont
        out.append(getHorizont());
        out.append(',');
        // Daten
        out.append(getName1());
        out.append(',');
        out.append(getName2());
        out.append(',');
        out.append(getName3());
        out.append(',');
        // Zahlenfelder
        if (n1 != 0) out.append(getN1());
        out.append(',');
        if (n2 != 0) out.append(getN2());
        out.append(',');
        if (n3 != 0) out.append(getN3());
        out.append(',');
    }

    public static DG parseOutLine(GeografOutLine outLine) {
        DG dg = new DG();
        dg.setKey(outLine.getKey());
        int attributNo = 0;
        for (java.util.Enumeration e = outLine.values(); e.hasMoreElements(); attributNo++) {
            String s = (String)e.nextElement();
            // Empty fields are skipped but still advance attributNo; names are stored as read,
            // without the Constants.parseString step that setAttribute applies.
            if (s.length() != 0) {
                switch (attributNo) {
                    case 0:
                        dg.setHorizont(Integer.parseInt(s));
                        break;
                    case 1:
                        dg.setName1(s);
                        break;
                    case 2:
                        dg.setName2(s);
                        break;
                    case 3:
                        dg.setName3(s);
                        break;
                    case 4:
                        dg.setN1(Integer.parseInt(s));
                        break;
                    case 5:
                        dg.setN2(Integer.parseInt(s));
                        break;
                    case 6:
                        dg.setN3(Integer.parseInt(s));
                        break;
                }
            }
        }
        return dg;
    }
    @Override
    public String getContentString() {
        // Joins the three names with hyphens.
        return d1+"-"+d2+"-"+d3;
    }
}
