/*
 * Serialises and parses one DOC outline record holding a file name, typ, pen, transparency, two
 * corner rectangles (geo and bmp coordinates), stufe and dig. appendToOutLine writes the fourteen
 * values after the output key in a fixed comma-separated order, and parseOutLine reads them back
 * by position in that same order, so the two methods must change together. The byte typ also picks
 * the code that contentType returns.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public final class DOC extends RA {

    /**
     *  Einschr&auml;nkung gegenber RA:
     *  Dies ist nur bei DOC m&ouml;glich!
     */
    protected byte  typ;

    @Override
    public final int getIdentifier() {
	return Constants.DOC;
    }

    @Override
    public int getTyp() { return typ; }

    /**
     * The cast keeps only the low 8 bits, so setTyp(300) stores 44 and getTyp then returns 44.
     */
    @Override
    public void setTyp(int t) { typ = (byte)t; }

    @Override
    public int contentType() {
        // Each typ from 0 to 6 maps to its own fixed code; any other value, negative ones
        // included, yields 0.
        switch (typ) {
            case 0:
                return 100;
            case 1:
                return 201;
            case 2:
                return 900;

            case 3:
                return 190;

            case 4:
                return 202;
            case 5:
                return 302;

            case 6:
                return 301;
            default:
                return 0;
        }
    }

    @Override
    public void appendToOutLine(StringBuffer out) {
        // Positions here must match the cases in parseOutLine: 0 file name, 1 typ, 2 pen, 3 trans,
        // 4 to 7 geo corners, 8 to 11 bmp corners, 12 stufe, 13 dig.
        out.append(getOutKey());
        // Dateiname
        out.append(Constants.quotedString(fName));
        out.append(',');
        // Typ
        out.append(typ);
        out.append(',');
        // Pen
        out.append(pen);
        out.append(',');
        // Trnasparenz
        out.append(trans);
        out.append(',');
        // klammerung
        out.append(geoLUX);
        out.append(',');
        out.append(geoLUY);
        out.append(',');
        out.append(geoROX);
        out.append(',');
        out.append(geoROY);
        out.append(',');
        // Ursprungsgrafik
        out.append(bmpLUX);
        out.append(',');
        out.append(bmpLUY);
        out.append(',');
        out.append(bmpROX);
        out.append(',');
        out.append(bmpROY);
        out.append(',');
        // Stufe
        out.append(stufe);
        // dig is the final field, so no comma follows it.
        out.append(',');
        // Dig
        out.append(dig);
    }

    public static GGElement parseOutLine(GeografOutLine outLine) {
        DOC doc = new DOC();
        doc.setKey(outLine.getKey());
        int attributNo = 0;
        Enumeration e=outLine.values();
        // A line without any values marks the element as only a reference to its key.
        doc.setOnlyReference(!e.hasMoreElements());
        for ( ; e.hasMoreElements(); attributNo++) {
            String s = (String)e.nextElement();
            // Empty fields are skipped but still advance attributNo, so later values keep their
            // positions and the skipped field keeps its default; positions past 13 are ignored.
            if(s.length()!=0) {
                switch (attributNo) {
                    case 0: // Name
                        doc.fName = Constants.parseString(s);
                        break;
                    case 1:
                        // parseInt then a narrowing cast: "300" becomes 44, and non-numeric text
                        // throws NumberFormatException out of this method.
                        doc.typ = (byte)Integer.parseInt(s);
                        break;
                    case 2:
                        doc.pen = (short)Integer.parseInt(s);
                        break;
                    case 3:
                        doc.trans = (byte)Integer.parseInt(s);
                        break;
                    case 4:
                        doc.geoLUX = new Double(s);
                        break;
                    case 5:
                        doc.geoLUY = new Double(s);
                        break;
                    case 6:
                        doc.geoROX = new Double(s);
                        break;
                    case 7:
                        doc.geoROY = new Double(s);
                        break;
                    case 8:
                        doc.bmpLUX = new Double(s);
                        break;
                    case 9:
                        doc.bmpLUY = new Double(s);
                        break;
                    case 10:
                        doc.bmpROX = new Double(s);
                        break;
                    case 11:
                        doc.bmpROY = new Double(s);
                        break;
                    case 12:
                        doc.stufe = (short)Integer.parseInt(s);
                        break;
                    case 13:
                        doc.dig = (short)Integer.parseInt(s);
                        break;
                }
        }
        }
        return doc;
    }
}
