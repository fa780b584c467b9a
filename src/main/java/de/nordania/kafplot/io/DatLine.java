/*
 * Turns one text line of a KAFKA dat file into domain objects: points, point parameters, heights,
 * measurements, weights, conditions, lines, transformation systems and numbering districts. Values
 * are read in two ways. Some are read by field index through the inherited `format.parseValueAt`.
 * Others are read from fixed column ranges by the private parse methods at the end of the class,
 * which clip the range to the line length and trim spaces. Column positions and the presence of a
 * Bemerkung depend on the static `KafkaIOProperties.datVersion`, which must be set before any line
 * is interpreted. The first character carries the Kennziffer; a 'C' there marks a switched-off
 * line, whose code then comes from the second character.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.geom.DPoint;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.Bemerkung;
import de.nordania.kafplot.EntstehungsArt;
import de.nordania.kafplot.Hoehe;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.NummerierungsBezirk;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktArt;
import de.nordania.kafplot.PunktIdentitaet;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kafplot.PunktParameterVoid;
import de.nordania.kafplot.TrafoGewicht;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kataster.KatasterStatus;

import java.util.StringTokenizer;

/**
 * Diese Klasse erlaubt die Interpretation der Inhalte einer DatLine.
 */

public class DatLine extends de.nordania.io.DatLine {

    // *****************
    // Konstruktoren

    /**
     * Die Klasse DatLine dient der Interpretation von KAFKA-Zeilen
     * (Konstruktor ohne Initialisierung).
     */
    public DatLine() {
    }

    /**
     * Die Klasse DatLine dient der Interpretation von KAFKA-Zeilen.
     * @param aLine die einzulesende Zeile
     */
    public DatLine(String aLine) {
        // The text is handed to the superclass; every parser below works on the inherited `line`
        // and `length` fields.
        super(aLine);
    }

    /**
     * Liefert eine Beschreibung des Zeilentyps.
     * @param typ der Zeilentyp
     * @return die Beschreibung als String
     */
    public static String getElementString(int typ, int block, int nr) {
        // The generic types 2, 3, 5 and 5001 are matched first, whatever the block and nr. After
        // that the lookup depends on the block. In block 2 an nr-specific miss breaks out to the
        // shared typ switch, so 5004, 5005 and 5010 give L1, L2 and Bemerkung for any nr. Example:
        // typ 5003, block 2, nr 4 gives "PN2". Block 5 has no such shared fallback, so typ 5004
        // with block 5 ends at "unbekannt".
        switch (typ) {
            case 2:
                 return "Variable";
            case 3:
                 return "Block";
            case 5:
                 return "Liste";
            case 5001:
                 return "Zeilenkennung";
        }
        switch (block) {
            case 1:
                switch (typ) {
                    case 5002:
                        return "PN";
                    case 5004:
                    case 5005:
                        return "XY";
                    case 5010:
                        return "ZUSATZ";
                }
                break;
            case 2:
                switch (nr) {
                    case 0:
                    case 1:
                    case 9:
                        switch (typ) {
                            case 5002:
                                return "PN";
                            case 5003:
                                return "PNF";
                        }
                        break;
                    case 2:
                    case 4:
                    case 7:
                        switch (typ) {
                            case 5002:
                                return "PN1";
                            case 5003:
                                return "PN2";
                        }
                        break;
                    case 3:
                    case 8:
                        switch (typ) {
                            case 5002:
                                return "PNS";
                            case 5003:
                                return "PNZ";
                        }
                        break;
                    case 6:
                        switch (typ) {
                            case 5002:
                                return "PN12";
                            case 5003:
                                return "PNS";
                        }
                        break;
                }
                switch (typ) {
                    case 5004:
                        return "L1";
                    case 5005:
                        return "L2";
                    case 5010:
                        return "Bemerkung";
                }
                break;
            case 4:
                switch (typ) {
                    case 5002:
                        return "PN";
                }
                break;
            case 5:
                switch (nr) {
                    case 0:
                    case 1:
                    case 2:
                    case 9:
                        switch (typ) {
                            case 5002:
                                return "PNA";
                            case 5003:
                                return "PNE";
                            case 5010:
                                return "ZUSATZ";
                        }
                        break;
                    case 5:
                        switch (typ) {
                            case 5006:
                                return "P1";
                            case 5007:
                                return "P2";
                        }
                        break;
                    case 7:
                        switch (typ) {
                            case 5002:
                                return "PNI";
                            case 5003:
                                return "PNS";
                        }
                        break;
                    case 8:
                        switch (typ) {
                            case 5002:
                                return "PNA";
                            case 5003:
                                return "PNN";
                            case 5010:
                                return "ZUSATZ";
                        }
                        break;
                }
                break;
            case 6:
                switch (typ) {
                    case 5006:
                        return "P1";
                    case 5007:
                        return "P2";
                    case 5008:
                        return "P3";
                    case 5009:
                        return "M";
                }
                break;
        }
        return "unbekannt";
    }

    /**
     * Liefert die Kennziffer der Zeile.
     * @return die Kennziffer oder -1
     */
    public int getKennZiffer() throws IFileInputException {
        try {
	        // A 'C' in column 0 yields -1 for a switched-off line. Any other character must be a
	        // digit. A letter, or an empty line (charAt throws), is rethrown as
	        // IFileInputException.
	        if (line.charAt(0) == 'C') {
	            return -1;
	        } else {
		        return Integer.parseInt(line.substring(0, 1));
	        }
        } catch (Exception e) {
            throw new IFileInputException("Fehler bei der Zeilenerkennung");
        }
    }

    /**
     * Liefert die Fehler-Kennziffer der Zeile.
     * @return die Kennziffer oder -1 wenn ungültig
     */
    public int getErrorKennZiffer() {
        try {
	        // Unlike getKennZiffer this never throws: a 'C', a non-digit or a line shorter than
	        // two characters all give -1.
	        if (line.charAt(1) == 'C') {
	            return -1;
	        } else {
		        return Integer.parseInt(line.substring(1, 2));
	        }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Liefert die Fehler-Kennziffer der Zeile. Die Fehlerkennziffern 1 und 9
     * werden zu 0.
     * @param ignoreFehler wird nicht ausgewertet
     * @return die Kennziffer oder -1
     */
    public int getErrorKennZiffer(boolean ignoreFehler) {
        // Example: a line starting "C9" gives error digit 9, which is returned as 0. A -1 from an
        // unreadable column passes through unchanged.
        int err = getErrorKennZiffer();
        switch (err) {
	        case 9:
	        case 1:
	            return 0;
	        default:
	            return err;
	    }
    }

    /**
     * Field 2 is y and field 3 is x. The point's coordinates minus the line's values are narrowed
     * to float. An empty field counts as 0, so the difference then equals the coordinate itself.
     * Example: punkt.y 100.50 and field 2 "100.25" give dy 0.25.
     */
    public Punkt getPunktDifferenz(Punkt punkt) throws IFileInputException {
        try {
            punkt.dy = (float)(punkt.y - parseDouble(line, 2, 0d));
            punkt.dx = (float)(punkt.x - parseDouble(line, 3, 0d));
        } catch (Exception e) {
            throw new IFileInputException("Fehler beim Lesen der Koordinaten");
        }
        return punkt;
    }

    /**
     * Überträgt die Werte in einen Punkt.
     * @param punkt der Zielpunkt
     * @exception IFileInputException bei einem Fehler
     */
    public Punkt getPunktWerte(Punkt punkt) throws IFileInputException {
        // A failing Kennziffer does not stop reading: ps becomes -1 and the values below are still
        // parsed. A switched-off 'C' line is stored as ps 5.
        try {
            // Kennziffer vor den Koordinaten lesen
            int kz = getKennZiffer();
            if (kz == -1) {
                kz = 5;
            }
            punkt.setPs(kz);
        } catch (Exception e) {
            punkt.setPs(-1);
        }

        try {
            // Coordinates are taken from the line only while the point is not on. g and h are
            // overwritten in every case, with 0 for empty fields.
            if (!punkt.isOn()) {
		        punkt.y = parseDouble(line, 2, 0d);
		        punkt.x = parseDouble(line, 3, 0d);
            }
	        punkt.g = parseFloat(line, 4, 0f);
	        punkt.h = parseFloat(line, 5, 0f);
            // The Bemerkung starts at column 119 from version 3 on and at column 99 in version 2,
            // and only when the line reaches that far. Version 1 sets none. Example: a
            // 130-character version 3 line gives the trimmed last 11 characters.
            if (KafkaIOProperties.datVersion >= 3 && length >= 120) {
                punkt.setBemerkung(line.substring(119).trim());
            } else if (KafkaIOProperties.datVersion == 2 && length >= 100) {
                punkt.setBemerkung(line.substring(99).trim());
            }
        } catch (Exception e) {
            throw new IFileInputException("Fehler beim Lesen der Punktwerte");
        }
        return punkt;
    }

    /**
     * Überträgt die Werte in einen Punkt im erweiterten Block 7.
     * @param punkt der Zielpunkt
     * @exception IFileInputException bei einem Fehler
     */
    public Punkt getPunktWerteBlock7(Punkt punkt) throws IFileInputException {
        // Same sequence as getPunktWerte. Only the version 2 Bemerkung differs: it starts at
        // column 105 and needs at least 106 characters.
        try {
            // Kennziffer vor den Koordinaten lesen
            int kz = getKennZiffer();
            if (kz == -1) {
                kz = 5;
            }
            punkt.setPs(kz);
        } catch (Exception e) {
            punkt.setPs(-1);
        }

        try {
            if (!punkt.isOn()) {
		        punkt.y = parseDouble(line, 2, 0d);
		        punkt.x = parseDouble(line, 3, 0d);
            }
	        punkt.g = parseFloat(line, 4, 0f);
	        punkt.h = parseFloat(line, 5, 0f);
            if (KafkaIOProperties.datVersion >= 3 && length >= 120) {
                punkt.setBemerkung(line.substring(119).trim());
            } else if (KafkaIOProperties.datVersion == 2 && length >= 106) {
                punkt.setBemerkung(line.substring(105).trim());
            }
        } catch (Exception e) {
            throw new IFileInputException("Fehler beim Lesen der Punktwerte");
        }
        return punkt;
    }

    /**
     * Liefert die Koordinaten eines Punktes.
     * @return die Koordinaten
     */
    public DPoint getCoordinates() {
        // There is no exception wrapping here, so a non-numeric field escapes as a
        // NumberFormatException. Empty fields give the point (0, 0).
        return new DPoint(parseDouble(line, 2, 0d), parseDouble(line, 3, 0d));
    }

    /**
     * Liefert die Punktparameter.
     * @param art 2 für ALKIS-Parameter, sonst abhängig von der DatVersion
     * @return die Punktparameter
     */
    public PunktParameter getPunktParameter(int art) throws IFileInputException {

		// Short lines return the shared VOID constant. A datVersion below 1 falls past all
		// branches and gets a fresh PunktParameterVoid instead.
		if (line.length() < 60) {
	    	return PunktParameterVoid.VOID;
		}
        try {
        if (art == 2) {
	    	PunktParameterALKIS p = new PunktParameterALKIS();

            // Columns 60–65 are parsed twice from the same text, once as PunktArt and once as
            // KatasterStatus, so one code supplies both values.
            String katSt = parseString(60, 65, "");
			p.setPa(PunktArt.parseString(katSt));
			p.setPst(KatasterStatus.parseString(katSt));
	        p.setLg(parseInt(66, 70, 0));
	        p.setLl(parseFloat(71, 77, 0f));
	        p.setLz(parseInt(78, 80, 0));
	        // This reads the single character at column 80, or a blank when the line is shorter
	        // than 81.
	        p.setEa(EntstehungsArt.parseChar(parseChar(80, ' ')));
	        p.setEq(parseInt(82, 86, 0));
	        p.setArt(parseInt(87, 91, 0));
	        p.setVa(parseInt(92, 96, 0));
	        p.setVb(parseInt(97, 101, 0));
	        p.setVvt(parseInt(102, 105, 0));
	        p.setLs(parseInt(106, 110, 0));
	        return p;
        } else if (KafkaIOProperties.datVersion >= 2) {
	    	// The version 2 ALK layout; the version 1 branch below reads the same setters at other
	    	// columns and does not set Pst.
	    	PunktParameterALK p = new PunktParameterALK();

	        p.setPa(parseInt(60, 61, -1));
	        p.setVa(parseInt(62, 65, 0));
	        p.setLs(parseInt(66, 69, 0));
	        p.setLg(parseChar(70, (char)0));
	        p.setHs(parseInt(72, 75, 0));
	        p.setHg(parseInt(76, 77, 0));
	        p.setEb(parseInt(78, 80, 0));
	        p.setVvt(parseInt(81, 84, 0));
	        p.setVva(parseInt(85, 88, 0));
	        p.setLz(parseInt(89, 90, 0));
	        p.setOska(parseInt(91, 95, 0));
	        p.setPst(parseInt(96, 97, -1));
	        return p;
        } else if (KafkaIOProperties.datVersion == 1)  {
	    	PunktParameterALK p = new PunktParameterALK();

	        p.setPa(parseInt(58, 59, -1));
	        p.setVa(parseInt(61, 64, 0));
	        p.setLs(parseInt(66, 69, 0));
	        p.setLg(parseChar(71, (char)0));
	        p.setHs(parseInt(74, 77, 0));
	        p.setHg(parseInt(79, 80, 0));
	        p.setEb(parseInt(82, 84, 0));
	        p.setVvt(parseInt(85, 88, 0));
	        p.setVva(parseInt(90, 93, 0));
	        p.setLz(parseInt(95, 96, 0));
	        p.setOska(parseInt(98, 102, 0));
	        return p;
        }
    	return new PunktParameterVoid();
        } catch (Exception e) {
            // A parse failure is printed and rethrown with the cause's message appended. For
            // example the text "Ungültiger Wert in Spalte 66-70" from parseInt ends up in the new
            // exception.
            e.printStackTrace();
            throw new IFileInputException("Fehler beim Lesen der Punktparameter, " + e.getMessage());
        }
    }

    /**
     * Liefert die Punktparameter im Block 7.
     * @return die Punktparameter
     */
    public PunktParameter getPunktParameterBlock7() throws IFileInputException {

        // Version 3 returns an empty ALKIS object without reading the line. Version 2 uses the ALK
        // layout of getPunktParameter shifted right by 6 columns, so 60→66 and 96→102. Any other
        // version ends in the exception below.
        if (KafkaIOProperties.datVersion == 3) {
    		return new PunktParameterALKIS();
        } else if (KafkaIOProperties.datVersion == 2) {
	    	PunktParameterALK p = new PunktParameterALK();
            try {
		        p.setPa(parseInt(66, 67, -1));
		        p.setVa(parseInt(68, 71, 0));
		        p.setLs(parseInt(72, 75, 0));
		        p.setLg(parseChar(76, (char)0));
		        p.setHs(parseInt(78, 81, 0));
		        p.setHg(parseInt(82, 83, 0));
		        p.setEb(parseInt(84, 86, 0));
		        p.setVvt(parseInt(87, 90, 0));
		        p.setVva(parseInt(91, 94, 0));
		        p.setLz(parseInt(95, 96, 0));
		        p.setOska(parseInt(97, 101, 0));
		        p.setPst(parseInt(102, 103, -1));
            } catch(Exception e) {
                throw new IFileInputException("Fehler beim Lesen der Punktparameter");
            }
	        return p;
        }
        throw new IFileInputException("Erweiterter Punktblock erst ab DatVersion 2 lesbar");
    }

    /**
     * Liefert den Inhalt einer DatLine als Höhe. Wenn die Zeile fehlerhaft ist,
     * wird die ErrorKennZiffer übernommen.
     * @returns die Höhe
     * @exception IFileInputException bei schwerwiegenden Fehlern
     */
    public Hoehe toHoehe() throws IFileInputException {

        Hoehe h = new Hoehe();

        // This call sits outside the try: an unreadable first character propagates its own
        // IFileInputException. A 'C' line takes its art from the second character and can become
        // -1 there.
        int kz = getKennZiffer();
        if (kz == -1) {
            h.setOn(false);
            kz = getErrorKennZiffer();
        }
        try {
	        h.setArt((byte)kz);
	        // Fields 1 and 2 hold the point numbers read by getP1 and getP2. The height values
	        // start at field 3.
	        h.setL1(parseDouble(line, 3, 0d));
	        h.setL2(parseDouble(line, 4, 0d));
	        h.setG1(parseFloat(line, 5, 0f));
	        h.setG2(parseFloat(line, 6, 0f));
	        h.setDz(parseFloat(line, 7, 0f));
            if (KafkaIOProperties.datVersion >= 2 && length >= 100) {
                h.setBemerkung(line.substring(99).trim());
            }
        } catch(Exception e) {
            throw new IFileInputException("Fehler beim Lesen der Höhenwerte");
        }
        return h;
    }

    /**
     * Liefert den Inhalt einer DatLine als Messung. Wenn die Zeile fehlerhaft ist,
     * wird die ErrorKennZiffer übernommen.
     * @exception IFileInputException bei schwerwiegenden Fehlern
     */
    public Messung toMessung() throws IFileInputException {

        Messung m = new Messung();

        // ma is derived as 200 + 10 × Kennziffer; for 'C' lines the error digit takes the
        // Kennziffer's place. For Kennziffer 5, eMa is computed the same way from the error digit.
        // Example: a line starting "52" gives eMa 220 and ma 250, and a missing error digit gives
        // eMa 190. If reading fails, ma is -1, and the increments below are still applied to that
        // value.
        int kz = 0;
        try {
            kz = getKennZiffer();
            if (kz == -1) {
                m.setOn(false);
                kz = getErrorKennZiffer();
            } else if (kz == 5) {
                m.eMa = 200 + getErrorKennZiffer()*10;
            }
            // Messungsart aus der Kennziffer, erhöht um 1 für L1 und 2 für L2
	        m.ma = 200 + kz*10;
        } catch (Exception e) {
            m.ma = -1;
        }

        try {
            // MAX_VALUE marks an absent field, so a real 0 still counts as present. l1 adds 1 and
            // l2 adds 2 to ma. Example: Kennziffer 2 with both distances gives 220 + 1 + 2 = 223;
            // with only l2 it gives 222.
            double l1 = parseDouble(line, 3, Double.MAX_VALUE);
            if (l1 != Double.MAX_VALUE) {
                m.l1 = l1;
                m.ma += 1;
            }
            double l2 = parseDouble(line, 4, Double.MAX_VALUE);
            if (l2 != Double.MAX_VALUE) {
                m.l2 = l2;
                m.ma += 2;
            }
            // Version 2 and later read the Bemerkung from column 99 and version 1 from column 79.
            // Both need a line long enough to reach it.
            if (KafkaIOProperties.datVersion >= 2 && length >= 100) {
                m.setBemerkung(line.substring(99).trim());
            } else if (KafkaIOProperties.datVersion == 1 && length >= 80) {
                m.setBemerkung(line.substring(79).trim());
            }
        } catch(Exception e) {
            throw new IFileInputException("Fehler beim Lesen der Messwerte");
        }
        return m;
    }

    /**
     * Überträgt Gewichtsänderungen auf ein Gewicht.
     * @exception IFileInputException bei schwerwiegenden Fehlern
     */
    public MessungGewicht toMessungGewicht(MessungGewicht altesGewicht)
    	throws IFileInputException {
        try {
            // A weight of 0 means "unchanged". If all four are 0, the given object itself is
            // returned. Otherwise each zero slot takes the old value. Example: old weights (1, 2,
            // 3, 4) and a line giving only g2 = 5 produce (1, 5, 3, 4). The result goes through
            // MessungGewicht.intern. A null old weight fails here and is rethrown as
            // IFileInputException.
            float g1 = parseFloat(line, 5, 0f);
            float g2 = parseFloat(line, 6, 0f);
            float g3 = parseFloat(line, 7, 0f);
            float g4 = parseFloat(line, 8, 0f);
            if (g1 == 0f && g2 == 0f && g3 == 0f && g4 == 0f) {
                return altesGewicht;
            }
            // Nachträgliche Gewichtsänderung auf Messung übertragen
            if (g1 == 0f) {
                g1 = altesGewicht.getG1();
            }
            if (g2 == 0f) {
                g2 = altesGewicht.getG2();
            }
            if (g3 == 0f) {
                g3 = altesGewicht.getG3();
            }
            if (g4 == 0f) {
                g4 = altesGewicht.getG4();
            }
            return MessungGewicht.intern(new MessungGewicht(g1, g2, g3, g4));
        } catch(Exception e) {
            throw new IFileInputException("Fehler beim Lesen der Gewichte");
        }
    }

    /**
     * Liefert ein aus der Zeile ermitteltes Transformationssystem.
     * @param massstab wird an das TrafoSystem übergeben
     * @return TrafoSystem
     */
    public TrafoSystem toTrafoSystem(int massstab) throws IFileInputException {
        // The line is split on whitespace. The first token is skipped, then come param, resklaffe
        // and the scale. Missing tokens keep -1, 0 and 0.0, and the checks below reject each of
        // those defaults. Example: "T 5 -1 1000" yields parameter 5 and scale 1000.
        TrafoSystem system = new TrafoSystem(massstab);
        system.setSuperSystem(true);
        int param   = -1;
        int resklaffe= 0;
        double gegebenerMassstab = 0.0;

        try {
            StringTokenizer sa = new StringTokenizer(line);
            if (sa.hasMoreTokens()) {
                sa.nextToken();
            }
            if (sa.hasMoreTokens()) {
                param = Integer.parseInt(sa.nextToken());
            }
            if (sa.hasMoreTokens()) {
                resklaffe = Integer.parseInt(sa.nextToken());
            }
            if (sa.hasMoreTokens()) {
                gegebenerMassstab = new Double(sa.nextToken()).doubleValue();
            }
        } catch(Exception e) {
            throw new IFileInputException("Ungültige Werte in Transformationsdefinition");
        }

        // Only 0, -3, 2, 3, 4, 5 and 6 are accepted; 1 and the default -1 are rejected.
        switch (param) {
            case 0: case -3: case 5: case 6: case 2: case 3: case 4:
                system.setParameter(param);
                break;
            default:
                throw new IFileInputException("Ungültige Systemparameter:" + param);
        }

        // resklaffe must be exactly -1. Any other value, including an absent one (0), is refused.
        if (resklaffe != -1) {
            throw new IFileInputException("Ungültige Parameter Resklaffe:" + resklaffe);
        }
        if (gegebenerMassstab == 0.0) {
            throw new IFileInputException("Ungültige Parameter Maßstab");
        }
        system.setSuperMasstab(gegebenerMassstab);
        return system;
    }

    /**
     * Liefert einen durch die Daten dieser Zeile definierten TrafoPunkt.
     * @exception IFileInputException bei Fehlern in der Datei
     */
    public TrafoPunkt toTrafoPunkt() throws IFileInputException {

        TrafoPunkt p = new TrafoPunkt();

        // A 'C' line is switched off and its first flag is left as constructed. Otherwise
        // Kennziffer 2 marks the point as not first, and any other digit marks it as first.
        int kz = getKennZiffer();
        if (kz == -1) {
            p.setOn(false);
        } else {
            p.setOn(true);
            p.setFirst(kz != 2);
        }
        try {
			p.y = parseDouble(line, 2, 0d);
			p.x = parseDouble(line, 3, 0d);
            if (KafkaIOProperties.datVersion >= 2 && length >= 100) {
                p.setBemerkung(line.substring(99).trim());
            } else if (KafkaIOProperties.datVersion == 1 && length >= 80) {
                p.setBemerkung(line.substring(79).trim());
            }
        } catch(Exception e) {
            e.printStackTrace();
            throw new IFileInputException("Fehler beim Lesen der Koordinaten");
        }
        return p;
    }

    /**
     * Überträgt Gewichtsänderungen auf ein Gewicht.
     * @exception IFileInputException bei schwerwiegenden Fehlern
     */
    public TrafoGewicht toTrafoGewicht(TrafoGewicht altesGewicht)
    	throws IFileInputException {
        try {
            // Same zero-keeps-old rule as toMessungGewicht, applied to the two weights in fields 4
            // and 5.
            float g1 = parseFloat(line, 4, 0f);
            float g2 = parseFloat(line, 5, 0f);
            if (g1 == 0f && g2 == 0f) {
                return altesGewicht;
            }
            // Nachträgliche Gewichtsänderung übertragen
            if (g1 == 0f) {
                g1 = altesGewicht.getG1();
            }
            if (g2 == 0f) {
                g2 = altesGewicht.getG2();
            }
            return TrafoGewicht.intern(new TrafoGewicht(g1, g2));
        } catch(Exception e) {
            throw new IFileInputException("Fehler beim Lesen der Gewichte");
        }
    }

    /**
     * Liefert eine Bedingung mit Kennziffer, Gewicht, Wert und Bemerkung.
     * @exception IFileInputException bei schwerwiegenden Fehlern
     */
    public Bedingung toBedingung() throws IFileInputException {

        Bedingung b = new Bedingung();

        try {
	        // ba comes from the Kennziffer, or from the error digit on 'C' lines. A failure leaves
	        // -1 and the values are still read.
	        b.ba = getKennZiffer();
	        if (b.ba == -1) {
	            b.setOn(false);
	            b.ba = getErrorKennZiffer();
	        }
        } catch (Exception e) {
            b.ba = -1;
        }

        try {
	        b.g = parseFloat(line, 4, 0.0f);
	        b.l = parseDouble(line, 5, 0.0d);
        } catch (Exception e) {
            throw new IFileInputException("Fehler beim Lesen der Bedingungswerte");
        }
        // Unlike the other readers, this takes the Bemerkung from column 99 in every dat version.
        if (length >= 100) {
	        b.setBemerkung(line.substring(99).trim());
		}
        return b;
    }

    /**
     * Liefert den Inhalt einer Linienbeschreibung.
     * @exception IFileInputException bei schwerwiegenden Fehlern
     */
    public Linie toLinie() throws IFileInputException {

        Linie lin = new Linie();
        LinieParameter p = new LinieParameter();

        try {
        // Before version 2, the Ls digit, La, Eb and Oska are each parsed on their own, and a
        // failure just leaves that value unset. The early returns for lines under 16 or 50
        // characters skip the final setParameter, so such a line carries no LinieParameter.
        if (KafkaIOProperties.datVersion < 2) {
            try {
                lin.setLs(Integer.parseInt(line.substring(0,1)));
            } catch(Exception e) {
            }
            if (length < 16) {
                return lin;
            }
            try {
                // l2 comes from columns 41–52, clipped to the line. Any parse failure resets it to
                // 0 rather than aborting.
                lin.l2 = parseDouble(41, Math.min(length, 52), 0d);
            } catch (Exception e) {
                lin.l2 = 0d;
            }
            if (length < 50) {
                return lin;
            }
            try {
                p.setLa(Integer.parseInt(line.substring(52, 53)));
            } catch(Exception e) {
            }
            try {
                p.setEb(Integer.parseInt(line.substring(55, 57).trim()));
            } catch(Exception e) {
            }
            try {
                p.setOska(Integer.parseInt(line.substring(58, Math.min(length, 68)).trim()));
            } catch(Exception e) {
            }
        } else {
            // From version 2 on, a non-digit first character makes the whole call fail with
            // IFileInputException. Lines of 43 or 54 characters or fewer return early without
            // parameters.
            lin.setLs(parseInt(0, 1, 0));
            if (length <= 43) {
                return lin;
            }
            lin.l2 = parseDouble(43, 54, 0d);
            if (length <= 54) {
                return lin;
            }
            // The text "BOK" or "BUK" in columns 55–58 sets that flag, in any letter case. In that
            // case La and Eb are not read from those columns.
            String s = parseString(55, 58, "");
            if (s.equalsIgnoreCase("BOK")) {
                lin.setBOK(true);
            } else if (s.equalsIgnoreCase("BUK")) {
                lin.setBUK(true);
            } else {
    	        p.setLa(parseInt(55, 56, 0));
    	        p.setEb(parseInt(57, 59, 0));
            }
            if (length > 60) {
                // Columns 60–70 hold either "Folie.Oska" or just Oska. Example: "12.345" gives
                // Folie 12 and Oska 345, and "345" gives Oska 345. A dot in the first position
                // takes the plain branch, so the whole text goes to Integer.parseInt.
                s = line.substring(60, Math.min(length, 70)).trim();
				int i = s.indexOf(".");
				if (i > 0) {
				    p.setFolie(Integer.parseInt(s.substring(0, i)));
				    p.setOska(Integer.parseInt(s.substring(i + 1)));
				} else if (s.length() > 0) {
                    p.setOska(Integer.parseInt(s));
				}
            } else {
                p.setOska(0);
            }
            if (length >= 100) {
                lin.setBemerkung(line.substring(99).trim());
			}
        }
        } catch (Exception e) {
            throw new IFileInputException("Fehler beim Lesen der Linienparameter");
        }
        // Parameter setzen
        lin.setParameter(p);
        return lin;
    }

    /**
     * Liefert die zusätzlichen Parameter eines identischen Punktes.
     */
    public PunktIdentitaet getPunktIdentitaetParameter(PunktIdentitaet ip) {

		// The text from column 33 (version 2 and later) or 31 is split on ';' into bemIst and
		// bemSoll. With a single token, bemIst is set and bemSoll stays as it was. A line too
		// short for the substring sets neither.
		try {
			StringTokenizer st = new StringTokenizer(
					line.substring(KafkaIOProperties.datVersion >= 2 ? 33 : 31, length).trim(),
					";");
			ip.bemIst = new String(st.nextToken().trim());
			ip.bemSoll = new String(st.nextToken().trim());
		} catch (Exception e) {
		}
       	return ip;
    }

    /**
     * Liefert den Inhalt der Bemerkung aus dem Netzblock.
     */
    public Bemerkung toBemerkung() {
        Bemerkung b = new Bemerkung();
        try {
	        // The check is length ≥ 30. A version 2 line of 30 to 32 characters makes the
	        // substring from 33 throw, and the catch then sets empty text.
	        if (length >= 30) {
		        b.setText(line.substring(KafkaIOProperties.datVersion >= 2 ? 33 : 30).trim());
	        } else {
		        b.setText("");
	        }
		} catch (Exception e) {
	        b.setText("");
	    }
        return b;
    }

    /**
     * Liefert den Inhalt einer DatLine als NummerierungsBezirk.
     * Das Ausgabeformat der Zahl ist durch die Spaltenangabe fixiert.
     */
    public NummerierungsBezirk toNummerierungsBezirk() {

        // Both point numbers come from fields 1 and 2.
        long p1 = getP1();
        long p2 = getP2();
        int bNum = 0;
        int sNum = -1;

        if (KafkaIOProperties.datVersion >= 2) {
	        // For version 2 and later, a non-numeric value escapes as a NumberFormatException. The
	        // version 1 branch instead keeps the defaults 0 and -1 on failure.
	        bNum = parseInt(33, 41, 0);
	        sNum = parseInt(42, 43, -1);
        } else {
	        try {
	            bNum = Integer.parseInt(line.substring(30, 39).trim());
	        } catch (Exception e) {
	        }
	        try {
	            sNum = Integer.parseInt(line.substring(41, 42).trim());
	        } catch (Exception e) {
	        }
        }
        return new NummerierungsBezirk(bNum, p1, p2, sNum);
    }

    /**
     * Überträgt die Zusatzangaben der Zeile (Untermarkennummer und
     * Punktparameter) auf einen Punkt.
     * @param p der Punkt
     * @param atyp 2 für ALKIS-Parameter, sonst ALK-Parameter
     * @exception Exception bei fehlerhafter Zeile
     */
    public void setPunktZusatz(Punkt p, int atyp) throws Exception {

        // The point's current parameters are updated in place unless they are of the wrong type
        // for the chosen layout. In that case a fresh object replaces them and the earlier values
        // are not carried over.
        PunktParameter pp = p.getParameter();

    	if (KafkaIOProperties.datVersion >= 2) {

    		// A version 2 line shorter than 32 characters carries only the Untermarkennummer from
    		// columns 18–32. It returns before updateParameter is called.
    		if (length < 32) {
    	        p.setUmnum(parseLong(18, 32, 0));
    	        p.setFlagUM_PNR(true);
    	        return;
			}

	    	// Untermarkennummer lesen
			if (line.charAt(31) == '#') {
	        	p.setUmnum(-9L);
	    	} else {
	        	p.setUmnum(parseLong(18, 32, 0));
	        	p.setFlagUM_PNR(true);
	    	}

	        int i = 0;
	        float l = 0f;
	        String katSt = null;
        	// Parameter lesen
			if (atyp == 2) {
		    	if (!(pp instanceof PunktParameterALKIS)) {
		    	    pp = new PunktParameterALKIS();
		    	}
                katSt = parseString(34, 39, "");
		        if ((i = PunktArt.parseString(katSt)) != -1) {
		    		pp.setPa(i);
					p.setUmnumFlag(1);
				}
		        if ((i = KatasterStatus.parseString(katSt)) != KatasterStatus.EXIST) {
		    		pp.setPst(i);
					p.setUmnumFlag(4096);
				}
		        if ((i = parseInt(40, 45, -1)) != -1) {
		    		pp.setLg(i);
					p.setUmnumFlag(16);
				}
		        if ((l = parseFloat(44, 51, 0f)) != 0.0f) {
		    		pp.setLl(l);
					p.setUmnumFlag(32);
				}
		        if ((i = parseInt(52, 53, -1)) != -1) {
		    		pp.setLz(i);
					p.setUmnumFlag(64);
				}
				// A result of 0 from EntstehungsArt.parseString counts as absent, so blank column
				// 54 leaves Ea untouched.
				i = EntstehungsArt.parseString(parseString(54, 55, " "));
				if (i != 0) {
		    		pp.setEa(i);
					p.setUmnumFlag(32768);
				}
		        if ((i = parseInt(56, 60, -1)) != -1) {
		    		pp.setEq(i);
					p.setUmnumFlag(65536);
				}
		        if ((i = parseInt(61, 65, -1)) != -1) {
		    		pp.setArt(i);
					p.setUmnumFlag(131072);
				}
		        if ((i = parseInt(66, 70, -1)) != -1) {
		    		pp.setVa(i);
					p.setUmnumFlag(4);
				}
		        if ((i = parseInt(71, 75, -1)) != -1) {
		    		pp.setVb(i);
					p.setUmnumFlag(16384);
				}
		        if ((i = parseInt(76, 79, 0)) != 0) {
		    		pp.setVvt(i);
					p.setUmnumFlag(1024);
				}
		        if ((i = parseInt(80, 84, 0)) != 0) {
		    		pp.setVva(i);
					p.setUmnumFlag(512);
				}
		        if ((i = parseInt(85, 89, 0)) != 0) {
		    		pp.setLs(i);
					p.setUmnumFlag(8);
				}
				// Legende Grund und Lage nur gemeinsam übernehmen
				if (p.isUmnumFlag(16) && !p.isUmnumFlag(32)) {
		    		pp.setLl(0f);
					p.setUmnumFlag(32);
				} else if (p.isUmnumFlag(32) && !p.isUmnumFlag(16)) {
		    		pp.setLg(0);
					p.setUmnumFlag(16);
				}
			} else {
		    	if (!(pp instanceof PunktParameterALK)) {
		    	    pp = new PunktParameterALK();
		    	}
		        // The ALK layout uses the same flag bits as the ALKIS layout for the shared
		        // setters. Hs adds bit 128, Hg 256 and Oska 2048.
		        if ((i = parseInt(33, 34, -1)) != -1) {
		    		pp.setPa(i);
					p.setUmnumFlag(1);
				}
		        if ((i = parseInt(35, 38, -1)) != -1) {
		    		pp.setVa(i);
					p.setUmnumFlag(4);
				}
		        if ((i = parseInt(39, 42, 0)) != 0) {
		    		pp.setLs(i);
					p.setUmnumFlag(8);
				}
		        if ((i = parseChar(43, ' ')) != ' ') {
		    		pp.setLg((char)i);
					p.setUmnumFlag(16);
				}
		        if ((i = parseInt(45, 48, 0)) != 0) {
		    		pp.setHs(i);
					p.setUmnumFlag(128);
				}
		        if ((i = parseInt(49, 50, 0)) != 0) {
		    		pp.setHg(i);
					p.setUmnumFlag(256);
				}
		        if ((i = parseInt(51, 53, -1)) != -1) {
		    		pp.setEb(i);
					p.setUmnumFlag(2);
				}
	    	    // Vvt, Vva, Lz, Oska and Pst are read only from lines longer than 54 characters.
	    	    if (length > 54) {
			        if ((i = parseInt(54, 57, 0)) != 0) {
			    		pp.setVvt(i);
			  			p.setUmnumFlag(1024);
		  		    }
			        if ((i = parseInt(58, 61, 0)) != 0) {
			    		pp.setVva(i);
			  			p.setUmnumFlag(512);
		  		    }
			        if ((i = parseInt(62, 63, -1)) != -1) {
			    		pp.setLz(i);
			  			p.setUmnumFlag(64);
		  		    }
			        if ((i = parseInt(64, 68, -1)) != -1) {
			    		pp.setOska(i);
			  			p.setUmnumFlag(2048);
		  		    }
			        if ((i = parseInt(69, 70, -1)) != -1) {
			    		pp.setPst(i);
			  			p.setUmnumFlag(4096);
		  		    }
	      		}
	      	}
	      	// The text from column 99 is added through addNewBemerkung, untrimmed, once the line
	      	// exceeds 100 characters.
	      	if (length > 100) {
	      	    p.addNewBemerkung(line.substring(99));
	      	}
		} else {
		    // Version 1
			if (!(pp instanceof PunktParameterALK)) {
			    pp = new PunktParameterALK();
	    	}
	    	// Version 1 requires at least 28 characters. Otherwise an IException naming the point
	    	// number is thrown, and it leaves through the declared Exception.
	    	if (length < 28) {
	    		throw new IException("fehlende Angaben zum Punkt " + p.nr);
			}

	    	// Untermarkennummer lesen
			if (line.charAt(28) == '#') {
	        	p.setUmnum(-9L);
	    	} else {
	        	p.setUmnum(parseLong(16, 29, 0));
	        	p.setFlagUM_PNR(true);
	    	}

	        int i = 0;
	    	// Parameter lesen
	        if ((i = parseInt(31, 32, -1)) != -1) {
	    		pp.setPa(i);
				p.setUmnumFlag(1);
			}
	        if ((i = parseInt(34, 37, -1)) != -1) {
	    		pp.setVa(i);
				p.setUmnumFlag(4);
			}
	        if ((i = parseInt(39, 42, 0)) != 0) {
	    		pp.setLs(i);
				p.setUmnumFlag(8);
			}
	        if ((i = parseChar(44, ' ')) != ' ') {
	    		pp.setLg((char)i);
				p.setUmnumFlag(16);
			}
	        if ((i = parseInt(47, 50, 0)) != 0) {
	    		pp.setHs(i);
				p.setUmnumFlag(128);
			}
	        if ((i = parseInt(52, 53, 0)) != 0) {
	    		pp.setHg(i);
				p.setUmnumFlag(256);
			}
	        if ((i = parseInt(55, 57, -1)) != -1) {
	    		pp.setEb(i);
				p.setUmnumFlag(2);
			}
	        if ((i = parseInt(58, 61, 0)) != 0) {
	    		pp.setVvt(i);
				p.setUmnumFlag(1024);
			}
	        if ((i = parseInt(63, 66, 0)) != 0) {
	    		pp.setVva(i);
				p.setUmnumFlag(512);
			}
	        if ((i = parseInt(67, 69, -1)) != -1) {
	    		pp.setLz(i);
				p.setUmnumFlag(64);
			}
	        if ((i = parseInt(72, 76, -1)) != -1) {
	    		pp.setOska(i);
				p.setUmnumFlag(2048);
			}
		}
		// Parameter setzen
		p.updateParameter(pp);
    }

    /**
     * Liefert die Punktnummer.
     * @return die Punktnummer
     */
    public long getPunktNummer() {
        // Point number and Standpunkt number both come from field 1.
        return getP1();
    }

    /**
     * Liefert die Standpunktnummer.
     * @return die Standpunktnummer
     */
    public long getStandPunktNummer() {
        return getP1();
    }

    /**
     * Liefert die Zielpunktnummer.
     * @return die Zielpunktnummer
     */
    public long getZielPunktNummer() {
        // The Zielpunkt number comes from field 2, the same field getP2 reads.
        return getP2();
    }

    /**
     * Liefert die erste Punktnummer
     * @return die Punktnummer
     */
    public long getP1() {
        // Empty and unparseable fields both yield 0.
        try {
            return parseLong(line, 1, 0L);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Liefert die zweite Punktnummer
     * @return die Punktnummer
     */
    public long getP2() {
        try {
            return parseLong(line, 2, 0L);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Liefert die dritte Punktnummer
     * @return die Punktnummer
     */
    public long getP3() {
        try {
            return parseLong(line, 3, 0L);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Returns the raw stored line without change.
     */
    public String toString() {
        return line;
    }

    // *************************************************************
    // Anfang eigene parse-Methoden

	private final char parseChar(int start, char altwert) {
	    // This returns the character at start without trimming, so a blank there is returned as '
	    // '. The fallback is used only past the end of the line.
	    if (start >= length) {
	        return altwert;
		}
		return line.charAt(start);
	}

	private final long parseLong(String aLine, int i, long altwert) {
		// The inherited format locates field i. An empty result gives the fallback, and
		// non-numeric text throws NumberFormatException.
		String s = format.parseValueAt(aLine, i);
		if (s.length() == 0) {
		    return altwert;
		} else {
    		return Long.parseLong(s);
		}
	}

	/**
	 * The half-open column range [start, stop) is clipped to the line length and trimmed of spaces
	 * on both sides. Example: "  12345   " with 0 to 10 parses "12345". An all-blank range or a
	 * start past the end gives the fallback.
	 */
	private final long parseLong(int start, int stop, long altwert) {

		if (start >= length) {
		    return altwert;
		}
		if (stop > length) {
			stop = length;
		}
		while (start < stop && line.charAt(start) == ' ') {
			start++;
		}
		while (stop > start && line.charAt(stop - 1) == ' ') {
			stop--;
		}
		if (start != stop) {
		    return Long.parseLong(line.substring(start, stop));
		} else {
		    return altwert;
		}
	}

	private final int parseInt(String aLine, int i, int altwert) {
		String s = format.parseValueAt(aLine, i);
		if (s.length() == 0) {
		    return altwert;
		} else {
    		return Integer.parseInt(s);
		}
	}

	private final int parseInt(int start, int stop, int altwert) throws NumberFormatException {

		if (start >= length) {
		    return altwert;
		}
		if (stop > length) {
			stop = length;
		}
		// Leading '+' signs are skipped as well as spaces, in any mix. Example: " +42" gives 42.
		while (start < stop) {
			if (line.charAt(start) == ' ') {
				start++;
			} else if (line.charAt(start) == '+') {
				start++;
			} else {
				break;
			}
		}
		while (stop > start && line.charAt(stop - 1) == ' ') {
			stop--;
		}
		if (start != stop) {
	    	try {
		        return Integer.parseInt(line.substring(start, stop));
	    	} catch (Exception e) {
		    	// The message reports the trimmed column bounds. getPunktParameter appends this
		    	// message to its own text.
		    	throw new NumberFormatException("Ungültiger Wert in Spalte "
		    	                    + start + "-" + stop);
			}
		} else {
		    return altwert;
		}
	}

	private final float parseFloat(String aLine, int i, float altwert) {
		String s = format.parseValueAt(aLine, i);
		if (s.length() == 0) {
		    return altwert;
		} else {
    		return new Float(s).floatValue();
		}
	}

	/**
	 * Same clipping and trimming as parseLong, without skipping '+'. Non-numeric text throws
	 * NumberFormatException.
	 */
	private final float parseFloat(int start, int stop, float altwert) {

		if (start >= length) {
		    return altwert;
		}
		if (stop > length) {
			stop = length;
		}
		while (start < stop && line.charAt(start) == ' ') {
			start++;
		}
		while (stop > start && line.charAt(stop - 1) == ' ') {
			stop--;
		}
		if (start != stop) {
		    return (new Float(line.substring(start, stop))).floatValue();
		} else {
		    return altwert;
		}
	}

	private final double parseDouble(String aLine, int i, double altwert) {
		String s = format.parseValueAt(aLine, i);
		if (s.length() == 0) {
		    return altwert;
		} else {
    		return new Double(s).doubleValue();
		}
	}

	/**
	 * Column-based double parsing with the same clipping and trimming rules as parseFloat.
	 */
	private final double parseDouble(int start, int stop, double altwert) {

		if (start >= length) {
		    return altwert;
		}
		if (stop > length) {
			stop = length;
		}
		while (start < stop && line.charAt(start) == ' ') {
			start++;
		}
		while (stop > start && line.charAt(stop - 1) == ' ') {
			stop--;
		}
		if (start != stop) {
		    return (new Double(line.substring(start, stop))).doubleValue();
		} else {
		    return altwert;
		}
	}

	private final String parseString(int start, int stop, String altwert) {

		// Any exception, for example stop before start, returns the fallback. The text is trimmed,
		// so an all-blank range gives "", not the fallback.
		try {
			if (start >= length) {
			    return altwert;
	    	}
			if (stop > length) {
				stop = length;
			}
		    return line.substring(start, stop).trim();
		} catch (Exception e) {
		    return altwert;
		}
	}

    // Ende eigene parse-Methoden
    // *************************************************************

}
