/*
 * Turns the lines of an AGA point file, each of the form "prefix=value", into Punkt objects.
 * lineToPunkt stores point code, north, east and height in fields as their lines arrive. A prefix
 * 5 line (point number) first builds the point gathered so far through createPunkt, which also
 * resets the fields, and then stores the new number. So a point's values must follow its number
 * line, and getLastElement flushes the point still pending at the end of the file.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Ebene;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.io.aga.AgaIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

public class AgaKooReader extends IFreePunktReader {

    /**
     * Zero means no point is pending, so createPunkt then returns null.
     */
    private long nr = 0;
    private double y, x, z;
    private int art, vat;

    /** 
     * Mit Standardwerten: keine Status-Anzeige waehrend des auslesens
     *
     * @param File inFile
     * @param LongHashList punktList
     */
    public AgaKooReader(File inFile, LongHashList punktList) {
        super(inFile, punktList, null);
    }

    /** 
     * 
     * @param File inFile
     * @param LongHashList punktList
     * @param IProgressViewer progressBar
     */
    public AgaKooReader(File inFile, LongHashList punktList,
                        IProgressViewer progressBar) {
        super(inFile, punktList, progressBar);
    }

    /** 
     * Mit Standardwerten: keine Status-Anzeige waehrend des auslesens
     *
     * @param File inFile
     * @param Vector punktList
     */
    public AgaKooReader(File inFile, Vector punktList) {
        super(inFile, punktList, null);
    }

    /** 
     * 
     * @param File inFile
     * @param Vector punktList
     * @param IProgressViewer progressBar
     */
    public AgaKooReader(File inFile, Vector punktList,
                        IProgressViewer progressBar) {
        super(inFile, punktList, progressBar);
    }

    /** 
     * Liest eine Zeile des Projektes
     * @param String line
     * @return Punkt
     */
    protected Punkt lineToPunkt(String line) {

        // ---------------------- Neue Projektzeile anlegen
        int length = line.length();
        // An empty line cannot be tokenized and yields no point.
        if ( length == 0 ) return null;

        switch ( line.charAt(0) ) {
          case '#' : case '*' : case '>' :                                  // Kommentar- und Steuerzeilen ueberlesen
            return null;

          // ---- Projektzeile zerlegen
          default  :
            StringTokenizer st = new StringTokenizer(line, "=");

            // The text before the first "=" must be an integer; otherwise the
            // NumberFormatException leaves lineToPunkt. A line without "=" is parsed whole as the
            // prefix.
            int prefix = new Integer((String) st.nextElement()).intValue();
            String value = "";
            if ( st.hasMoreTokens() )
                value = st.nextElement().toString().trim();

            // Kommentarzeilen ueberlesen
            if ( value.indexOf("#") >= 0 )
                value = value.substring(0, value.indexOf("#")).trim();

            switch ( prefix ) {
            case 4 :    // Punktcode (Art/Vermarkungsart)
                if ( AgaIOProperties.punktcode ) {
                    String art_vat = IFormat.getFirstNumbers(value);
                    // The digit count decides the split: one digit sets art, two or three set vat
                    // only, and four or more give art from the first digit and vat from the next
                    // three. For example "1234" gives art 1 and vat 234; digits after the fourth
                    // are ignored.
                    switch ( art_vat.length() ) {
                    case 0:
                        break;
                    case 1:
                        art = Integer.parseInt(art_vat);
                        break;
                    case 2:
                    case 3:
                        vat = Integer.parseInt(art_vat);
                        break;
                    default:
                        art = Integer.parseInt(art_vat.substring(0,1));
                        vat = Integer.parseInt(art_vat.substring(1,4));
                    }
                }
                break;

            case 5 :    // Punktnummer
                // The point built here belongs to the previous number line, since the coordinates
                // and code read so far still sit in the fields.
                Punkt p = createPunkt();

                try {
                   try {
                        nr = Long.parseLong(value);
                        return p;
                   } catch ( Exception e ) {
                        // Any parse failure of the number ends in the outer catch. That catch
                        // still returns the previous point, while nr stays 0 after the reset, so
                        // the values that follow are discarded at the next createPunkt.
                        throw new NumberFormatException();
                   }
                }
                catch ( Throwable t ) {
                    return p;
                }

            case 37 :   // Nord
                // North goes into x and east into y, matching the (nr, y, x, z) order used in
                // createPunkt.
                x = new Double(value).doubleValue();
                break;
            case 38 :   // Ost
                y = new Double(value).doubleValue();
                break;
            case 39 :    // Hoehe
                // A non-numeric value throws NumberFormatException from the Double constructor.
                z = new Double(value).doubleValue();
            }
        }
        // Every line other than a point-number line returns null; values are only collected.
        return null;
    }

    /** 
     * Liefert den zuletzt gelesenen Punkt
     *
     * @return Punkt
     */
    protected Punkt getLastElement() {
        return createPunkt();
    }

    /** 
     * Erzeugt einen Punkt aus den gelesenen Werten und setzt diese zurueck
     *
     * @return Punkt
     */
    private Punkt createPunkt() {
        Punkt p = null;
        // Without a point number no Punkt is made, but the fields are still reset below.
        if ( nr != 0 ) {
                p = new Punkt(nr, y, x, (float) z);
                if ( AgaIOProperties.punktcode ) {
                    PunktParameterALK para = new PunktParameterALK();
                    if ( art >= 0 ) {
                        para.setPa(art);
                        para.setEb(Ebene.getDefaultEbene(art));
                    }
                    if ( vat >= 0 ) para.setVa(vat);
                    // The parameter is attached only when both codes were read. With code "3"
                    // alone, art is 3 and vat stays -1, so the point gets no parameter.
                    if ( ( art >= 0 ) && ( vat >= 0 ) )
                        p.initParameter(para);
                }
        }
        nr = 0;
        // -1 marks "not read", which the checks above rely on.
        art = vat = -1;
        y = x = z = 0;
        return p;
    }

}
