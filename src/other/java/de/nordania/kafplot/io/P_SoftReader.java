package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Liest die Polarmessung im ASCII-Format im Polar Soft Format;
 * liefert bei ungültigem Zeilenformat eine PolarMessung mit dem Zeilentext.
 *
 * @see IPolarReader
 */

public class P_SoftReader extends IPolarReader {

    /**
     * Counts measurements since the last station; the first one carries the station number and may
     * have direction zero.
     */
    int anzZpk = 0;
    /**
     * The current station is kept across lines and updated in place by station records.
     */
    private PolarMessung s = new PolarMessung();

    /**
     * Wandelt eine Zeile in eine PolarMessung.
     * Liefert bei ung&uuml;ltigem Zeilenformat eine PolarMessung
     * mit dem Zeilentext.
     *
     * @return Polarmessung oder null
     * @see IPolarReader
     */
    // Zeilenverarbeitung
    protected PolarMessung lineToPolarMessung(String line) throws IOException, IFileInputException {
        // Empty lines give null, which means "no entry" and is not an error.
        if (line.length() < 1) return null;

        PolarMessung point = new PolarMessung();

        // A line that does not start with a blank is read as a function code in the first two
        // columns; one that does is read as the fixed-column format, with the record type in
        // column 53.
        if (line.charAt(0) != 0x20) {
            int func = 0;
            try {
                // A one-character line is read as a one-digit code, so substring(0, 2) does not go
                // out of range.
                func = (new Integer(line.substring(0, line.length() == 1 ? 1 : 2).trim())).intValue();
            } catch (Exception nfe) {
                // A line with no numeric code comes back as a text-only measurement and does not
                // abort reading.
                return new PolarMessung(line);
            }
            switch (func) {
                case 1: // Standpunkt
                    s = readStandpunkt(s, line);
                    anzZpk = 0;
                    return null;
                case 2: // Messung ohne R0
                case 3: // Messung mit R0
                    // Double.MIN_VALUE marks "no reflector height read", which readRH only
                    // overwrites if it finds a value.
                    point.rh = Double.MIN_VALUE; // kein R0 gegeben
                    // aktuelle Daten einlesen
                    point = readMessung(point, line);
                    // innerhalb des Satzes wird standpunktnummer nur beim
                    // ersten Punkt angegeben
                    if (anzZpk == 0) point.pns = s.pns;
                    else point.pns = 0;
                    // Festlegung der Höhe des Reflektors

                    if (point.rh != Double.MIN_VALUE && IPolarReader.ignoreR0()) {
                        if (point.rh != 0.0) {
                            if (s.rh == 0.0) {
                                point.rh = 0.00001;
                            } else {
                                point.rh = s.rh;
                            }
                        }
                    } else {
                        point.rh = s.rh;
                    }
                    point.ih = s.ih;

                    // nur beim ersten Zeilensatz kann Richtung null sein
                    if (point.r == 0.0 && anzZpk > 0) throw new IFileInputException("Null-Richtung im Richtungssatz");
                    // Standpunktnummer darf nicht fehlen
                    if (point.pns == 0 && anzZpk == 0) throw new IFileInputException("Fehlender Standpunkt");
                    anzZpk++;
                    break;
                case 4: // Richtungssatz ohne R0
                case 5: // Richtungssatz mit R0
                    // ganzen Richtungssatz ignorieren
                    point.pns = 0;
                    return null;
                case 9: // Kommentar
                    // The comment text starts after the one-digit code 9.
                    return new PolarMessung(line.substring(1, line.length()).trim());
                case 10: // Punktkommentar
                case 11: // Reflektorhöhe
                case 13: // benutzerdefinierte Suchposition
                case 14: // Vorgabedaten
                    return null;
                case 12: // Liniendaten/Objektcodes
                    // Code 12 has two digits, so the text starts at column 2.
                    return new PolarMessung(line.substring(2, line.length()).trim());
            }
        } else {
            try {
                // charAt(53) throws for lines shorter than 54, and the catch below then returns
                // the line as text.
                switch (line.charAt(53)) {
                    // Standpunkt speichern
                    case '1':
                        anzZpk = 0;
                        // A station record resets the set counter and overwrites the station
                        // number and both heights in place.
                        s.pns = Long.parseLong(line.substring(0, 15).trim());
                        s.ih = new Double(line.substring(19, 26).trim()).doubleValue();
                        s.rh = new Double(line.substring(29, 36).trim()).doubleValue();
                        return null;

                    // Messung gefunden
                    case '2':
                    case '3':
                        point.pnz = Long.parseLong(line.substring(0, 15).trim());
                        point.s = new Double(line.substring(19, 26).trim()).doubleValue();
                        point.r = new Double(line.substring(27, 36).trim()).doubleValue();
                        point.z = new Double(line.substring(36, 45).trim()).doubleValue();
                        // Reflektor messen
                        point.rh = Double.MIN_VALUE;
                        // The reflector height is read from column 54 up to the first '*'.
                        readRH(point, line, 54);
                        // Punktnummer nur bei erster Richtung angeben
                        if (anzZpk == 0) point.pns = s.pns;
                        else point.pns = 0;

                        // This inverts the check in the coded branch: a height that isIgnoreR
                        // accepts is kept, and any other is replaced by the station height.
                        if (point.rh != Double.MIN_VALUE) {
                            if (!IPolarReader.isIgnoreR(point.rh)) {
                                if (s.rh == 0.0) {
                                    point.rh = 0.00001;
                                } else {
                                    point.rh = s.rh;
                                }
                            }
                        } else {
                            point.rh = s.rh;
                        }
                        point.ih = s.ih;

                        // nur beim ersten Zeilensatz kann Richtung null sein
                        if (point.r == 0.0 && anzZpk > 0)
                            throw new IFileInputException("Null-Richtung im Richtungssatz");
                        // Standpunktnummer darf nicht fehlen
                        if (point.pns == 0 && anzZpk == 0) throw new IFileInputException("Fehlender Standpunkt");
                        anzZpk++;
                        break;

                    default:
                        break;
                }
            } catch (IFileInputException fe) {
                throw fe;
            } catch (Exception nfe) {
                return new PolarMessung(line);
            }
        }
        return point;
    }

    /**
     * Liest die Standpunktdaten aus einer Zeile ein und speichert sie
     * im Punkt ab.
     *
     * @param eintrag Punkt
     * @param line Zeilenausschnitt
     * @return Polarmessung
     */
    private PolarMessung readStandpunkt(PolarMessung eintrag, String line) throws IFileInputException {
        try {
            // The station number is in columns 3 to 16; the heights follow in fixed columns, with
            // the reflector height running to the end of the line.
            eintrag.pns = (new Long(line.substring(3, 17).trim())).longValue();
        } catch (Exception e) {
            throw new IFileInputException("Element Punktnummer");
        }
        eintrag.ih = (new Double(line.substring(22, 29).trim())).doubleValue();
        eintrag.rh = (new Double(line.substring(33, line.length()).trim())).doubleValue();
        return eintrag;
    }

    /**
     * Liest die Punktdaten aus einer Zeile ein und speichert sie
     * im Punkt ab.
     *
     * @param eintrag Punkt
     * @param line Zeilenausschnitt
     * @return Polarmessung
     */
    private PolarMessung readMessung(PolarMessung eintrag, String line) throws IFileInputException {
        // ZPK-Nummer
        try {
            eintrag.pnz = (new Long(line.substring(3, 17).trim())).longValue();
        } catch (Exception e) {
            throw new IFileInputException("Element Punktnummer");
        }
        // Strecke
        try {
            eintrag.s = (new Double(line.substring(20, 29).trim())).doubleValue();
        } catch (Exception e) {
            throw new IFileInputException("Element Strecke");
        }
        // Richtung
        try {
            eintrag.r = (new Double(line.substring(30, 39).trim())).doubleValue();
        } catch (Exception e) {
            throw new IFileInputException("Element Richtung");
        }
        // Zenitdistanz
        try {
            eintrag.z = (new Double(line.substring(40, 48).trim())).doubleValue();
        } catch (Exception e) {
            throw new IFileInputException("Element Zenit");
        }
        // Reflektorhöhe
        readRH(eintrag, line, 50);
        return eintrag;
    }

    /**
     * Wertet den Text bis zum abschliessenden Stern aus
     */
    private void readRH(PolarMessung eintrag, String line, int startPos) throws IFileInputException {
        // Lines without a '*' at or after startPos carry no reflector height.
        int stop = line.indexOf("*");
        if (stop < startPos) return;
        String text = line.substring(startPos, stop).trim();
        if (text.length() > 0) {
            boolean finish = false;
            int start = 0, end = 0;
            // Scans for an 'r' or 'R' and takes the run of digits, '.' and '-' that follows; e.g.
            // "R1.60 x" gives 1.60.
            for (int i = 0; i < text.length(); i++) {
                switch (text.charAt(i)) {
                    case 'r':
                    case 'R':
                        start = i + 1;
                        break;

                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                    case '0':
                    case '.':
                    case '-':
                        if (start > 0) {
                            // Wert bis hier
                            end = i + 1;
                        }
                        break;

                    default:
                        if (start > 0) {
                            // Ende des Wertes erreicht
                            finish = true;
                        }
                        break;
                }
                if (finish) break;
            }
            // With no 'R' or no digit after it, rh keeps its prior value, usually the
            // Double.MIN_VALUE marker.
            if (start > 0 && end > 0) {
                try {
                    eintrag.rh = (new Double(text.substring(start, end))).doubleValue();
                } catch (Exception e) {
                    throw new IFileInputException("Element Reflektorhöhe");
                }
            }
        }
    }

    /**
     * Erzeugt den Leser
     *
     * @param file        Datei
     * @param plistToRead wird gefüllt
     */
    public P_SoftReader(File file, Vector plistToRead) {
        super(file, plistToRead, null);
    }

    public P_SoftReader(File file, Vector plistToRead, IProgressViewer progress) {
        super(file, plistToRead, progress);
    }

}
