/*
 * Parses fixed-column measurement lines into PolarMessung objects, one line at a time, and
 * afterwards derives levelling measurements from them. lineToPolarMessung reads a two-digit index
 * at columns 1-2. For measurement lines it walks 24-character blocks, each holding a two-digit
 * code, a unit digit and a 17-character value. Instance counters carry the current station number,
 * the number of targets seen since it and the last instrument height from one line to the next, so
 * lines must be fed in file order. syncronisierePolarMessungen then scans the collected list M and
 * appends NivMessung entries built from running height and distance sums.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class GsiPolarReader extends IPolarReader {
    private static final double NIV_GEN = 0.002;
    private static final String DA_ERROR =
            "ungültige Datenkennung in Spalte 1-2";

    /**
     * Static, so this code is shared by every instance; a type-41 line only changes the station
     * when the number in columns 7-23 is positive and equals this value.
     */
    private static int stpktCode = 0;
    /**
     * Block code that marks, inside a matching type-41 line, the block holding the new station
     * number.
     */
    private static int stpktIndex = 0;

    public static void setStpktCode(int i) {
        stpktCode = i;
    }

    public static void setStandpunktIdent(int i) {
        stpktIndex = i;
    }


    public GsiPolarReader(File infile, Vector M) {
        super(infile, M, null);
    }

    public GsiPolarReader(File infile, Vector M, IProgressViewer pb) {
        super(infile, M, pb);
    }


    // Steuergrößen
    int anzZpk = 0;

    int stpktDa = 0;

    /**
     * Station number given to the first target after a station change; it is set from type-41
     * lines, from blocks 25 and 79, and from lines carrying a coordinate block 84, 85 or 86.
     */
    long pns = 0L;

    /**
     * Instrument height from the last coordinate line, used for later measurements whose own
     * height is zero.
     */
    double lastIh = 0D;


    /**
     * Returns a PolarMessung for comment lines and usable measurement lines, and null for lines
     * that only change the reader state or are skipped; unknown indexes raise IFileInputException.
     */
    protected PolarMessung lineToPolarMessung(String zeile)
            throws IFileInputException, IOException {
        // Lines too short to hold an index, or without digits in columns 1-2, are skipped rather
        // than rejected.
        if (zeile.length() < 3 || !IFormat.isNumber(zeile.substring(1, 3)))
            return null;

        boolean isStop = false;
        PolarMessung messung = new PolarMessung();

        int mode;

        try {
            mode = Integer.parseInt(zeile.substring(1, 3));
        }
        catch (Exception e) {
            throw new IFileInputException(DA_ERROR);
        }

        if (mode == 0)
        // Kommentar
            return new PolarMessung(zeile.substring(4).trim());
        if (mode == 11)
        // Messsatz
        {
            // Parameter
            int streckentyp = 0;
            // Starting at -23 makes the first block begin at column 1 and the following ones at
            // 25, 49 and so on; a block is read only while its start lies inside the line.
            int slen = -23;
            // Datenblöcke zu je 24 Zeichen
            while ((slen = slen + 24) < zeile.length()) {
                // Blocks starting with a blank are skipped.
                if (zeile.charAt(slen) == ' ')
                    continue;
                int art = Integer.parseInt(zeile.substring(slen, slen + 2));
                switch (art) {
                    // Horizontalrichtung
                    case 21:
                        messung.r = readBlockValue(zeile, slen, slen + 23);
                        break;

                    // Vertikalrichtung
                    case 22:
                        messung.z = readBlockValue(zeile, slen, slen + 23);
                        break;

                    // Zielpunkt wird neuer Standpunkt, Zeile ignorieren
                    case 25:
                    // pnz is only set if a block 11 came earlier on the same line; the line yields
                    // no measurement.
                    case 79:
                        anzZpk = 0;
                        pns = messung.pnz;
                        return null;

                    // Reflektorhöhe
                    case 87:
                        messung.rh = readBlockValue(zeile, slen, slen + 23);
                        break;

                    // Instrumentenhöhe
                    case 88:
                        messung.ih = readBlockValue(zeile, slen, slen + 23);
                        break;

                    // Schrägstrecke
                    case 31:
                        messung.s = readBlockValue(zeile, slen, slen + 23);
                        streckentyp = 0;
                        break;

                    // Horizontalstrecke
                    case 32:
                        // A slope distance read earlier on the line wins over a horizontal one; a
                        // block 31 that follows a 32 overwrites the value and resets the type to
                        // slope.
                        if (messung.s == 0d) {
                            messung.s = readBlockValue(zeile, slen, slen + 23);
                            streckentyp = 1;
                        }
                        break;

                    case 83:
                        // Checks only the values read so far on this line; a line whose direction
                        // and distances are all zero with zenith 100 is dropped.
                        if (messung.r == 0D && messung.z == 100D
                                && messung.s == 0D
                                && messung.dh == 0D)
                            return null;
                        break;

                    case 84:
                        // Koordinate Anschlusspunkt
                        isStop = true;
                        break;

                    case 85:
                        // Koordinate Standpunkt
                        isStop = true;
                        break;

                    case 86:
                        // Koordinate Hilfspunkt
                        isStop = true;
                        break;

                    case 11:
                        // Punktnummer
                        messung.pnz = readPunktNummer(zeile, slen, slen + 23);
                        break;

                    case 33:
                        // Höhenunterschied
                        messung.dh = readBlockValue(zeile, slen, slen + 23);
                        // The digit right after the two-digit code becomes nivCode, which
                        // syncronisierePolarMessungen branches on.
                        messung.nivCode =
                                Integer.parseInt(zeile.substring(slen + 2, slen + 3));
                        break;
                }
            }

            // Only the first target after a station change gets the station number here. The
            // counter grows for every line that reaches this point, including coordinate lines,
            // which then reset it.
            if (anzZpk == 0)
                messung.pns = pns;
            anzZpk++;

            // A coordinate line makes its own point the new station and records its instrument
            // height, but yields no measurement.
            if (isStop) {
                pns = messung.pnz;
                anzZpk = 0;
                lastIh = messung.ih;
                return null;
            }

            if (messung.ih == 0D) {
                messung.ih = lastIh;
            }

            // Zenitwinkel in zweiter Lage auf erste Lage umrechnen
            if (messung.z > 200D) {
                messung.z = 400D - messung.z;
                messung.r += (messung.r > 200D ? -200D : 200D);
            }

            // When the distance came from block 32, the zenith is forced to 100 whatever block 22
            // gave.
            if (streckentyp != 0) {
                messung.z = 100D;
            }

            return messung;

        }

        if (mode == 41) {
            // Standpunkt
            try {
                // Columns 7-23 hold the number compared with stpktCode; parse and block errors
                // here are only printed, and the line always yields null.
                int so = (int) Long.parseLong(zeile.substring(7, 24));
                if (so > 0 && so == stpktCode) {
                    int slen = -23;
                    while ((slen = slen + 24) < zeile.length()) {
                        if (zeile.charAt(slen) == ' ')
                            continue;
                        int art = Integer.parseInt(zeile.substring(slen, slen + 2));
                        if (art == stpktIndex) {
                            // Reads up to slen + 24, one column further than the measurement
                            // blocks do.
                            pns = readPunktNummer(zeile, slen, slen + 24);
                            anzZpk = 0;
                        }
                    }
                }
            }
            catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }

        // Index 50 and 51 lines are accepted and ignored; any other index is an error.
        if (mode == 50 || mode == 51)
            return null;

        throw new IFileInputException(DA_ERROR);
    }


    private int readCodeNummer(String zeile, int slon, int slen) {
        return Integer.parseInt(zeile.substring(slon + 7, slon + 15));
    }

    /**
     * Collects only the digits from column slon + 7 up to, but not including, slen, so "A12-3"
     * gives 123; if no digit is found, Long.parseLong throws NumberFormatException.
     */
    private long readPunktNummer(String zeile, int slon, int slen) {
        StringBuffer sb = new StringBuffer();
        for (int p = slon + 7; p < slen; p++)
            if (Character.isDigit(zeile.charAt(p)))
                sb.append(zeile.charAt(p));
        return Long.parseLong(sb.toString());
    }

    /**
     * Parses the 17 characters from slon + 6 and scales them by the unit character at slon + 5:
     * '0' or '.' divides by 1000, '6' by 10000, and '2' or '8' by 100000. '1', '3', '4', '5' and
     * '7' are rejected, and any other character leaves the value unscaled. Example: unit '0' with
     * value 12345 gives 12.345.
     */
    private double readBlockValue(String zeile, int slon, int slen)
            throws IFileInputException {
        double v = new Double(zeile.substring(slon + 6, slon + 23)).doubleValue();
        switch (zeile.charAt(slon + 5)) {
            case '0':
            case '.':
                v /= 1000D;
                break;
            case '1':
            case '3':
            case '4':
            case '5':
            case '7':
                // ungültige Maßeinheit
                throw new IFileInputException("ungültige Maßeinheit im Datensatz Spalte "
                        + slon + "-"
                        + slen);
            case '2':
            case '8':
                v /= 100000D;
                break;
            case '6':
                v /= 10000D;
                break;
            default:
                break;
        }
        return v;
    }

    /**
     * Berechnet nach dem Einlesen der Zeilen aus den Nivellement-Messungen
     * zusätzliche NivMessungen und hängt sie an die Messungsliste an.
     */
    protected void syncronisierePolarMessungen() {
        // Generated NivMessung objects are collected here and appended after the loop, so the
        // enumeration over M does not visit them.
        Vector nepo = new Vector();
        long pnBasis = 0L;
        int anzNp = 0;

        double dhges = 0D;
        double dsges = 0D;

        Enumeration e = M.elements();
        while (e.hasMoreElements()) {
            PolarMessung m = (PolarMessung) e.nextElement();
            // Only measurements with ma 1 and a non-zero nivCode take part.
            if (m.ma != 1 || m.nivCode == 0)
                continue;
            if (m.nivCode == 1)
            // hin
            {
                // Within code 1, a line without point number adds to the running sums; a numbered
                // line starts a new base point, restarting the sums from its own values and
                // resetting the counter.
                if (m.pnz == 0L) {
                    // ZP

                    dhges += m.dh;
                    dsges += m.s;
                }
                else {
                    // NP;
                    pnBasis = m.pnz;
                    dhges = m.dh;
                    dsges = m.s;
                    anzNp = 0;
                }
            }
            // rück
            else if (m.nivCode == 3 || m.nivCode == 4) {
                // Only the first NivMessung after a base point starts at pnBasis; later ones get 0
                // as start. Example: base 1000 with dh 1.2 and s 30, then an unnumbered code-1
                // line with dh 0.5 and s 20, gives sums 1.7 and 50; a code-3 line for 2000 with dh
                // 0.4 and s 25 then yields NivMessung(1000, 2000, 1.3, 75).
                nepo.addElement(new NivMessung((anzNp == 0 ? pnBasis : 0L),
                        m.pnz,
                        dhges - m.dh, dsges + m.s,
                        NIV_GEN, NIV_GEN));
                anzNp++;

            }
            else if (m.nivCode == 2) {
                // For code 2, unnumbered lines subtract their height difference from the sum,
                // while numbered ones produce a NivMessung as codes 3 and 4 do.
                if (m.pnz == 0L) {
                    // ZP

                    dhges -= m.dh;
                    dsges += m.s;

                }
                else {
                    nepo.addElement(new NivMessung((anzNp == 0 ? pnBasis : 0L),
                            m.pnz,
                            dhges - m.dh, dsges + m.s,
                            NIV_GEN, NIV_GEN));
                    anzNp++;
                }
            }

            // Processed measurements with z 100 and r 0 are given ma -1 after their values were
            // used.
            if (m.z == 100D && m.r == 0D)
                m.ma = -1;
        }

        e = nepo.elements();
        while (e.hasMoreElements())
            M.addElement(e.nextElement());
    }
}
