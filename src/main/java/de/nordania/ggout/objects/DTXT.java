/*
 * Writes and reads a DTXT outline record made of a sub-key and a quoted format string;
 * parseOutLine takes the key from value 0 and the format from value 1.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public class DTXT extends TableText {

    public int getIdentifier() {
	return Constants.DTXT;
    }

    /**
     * The name is the Art number as decimal text, e.g. art 7 gives "7".
     */
    public String getName() {
	return Integer.toString(getArt());
    }

    public void appendToOutLine(StringBuffer out) {
        out.append(getOutKey());
        out.append(getSubKey());
        out.append(",");
        out.append("\"");
        // A null format is written as an empty pair of quotes.
        out.append(getFormat() != null ? getFormat() : "");
        out.append("\"");
    }

    public static GGElement parseOutLine(GeografOutLine outLine) {
        DTXT dtxt = new DTXT();
        int attributNo = 0;

        for (Enumeration e = outLine.values(); e.hasMoreElements(); attributNo++) {
            String s = (String)e.nextElement();
            if (s.length() != 0) {
                switch (attributNo) {
                    case 0:
                        dtxt.setKey(Integer.parseInt(s));
                        break;
                    case 1:
                        // Surrounding quotes are stripped only when present at both ends.
                        if (s.startsWith("\"") && s.endsWith("\"")) {
                            s = s.substring(1, s.length() - 1);
                        }
                        dtxt.setFormat(s);
                        break;
                }
            }
        }

        return dtxt;
    }
}
