package de.nordania.kafplot.io.dat;

import de.nordania.text.IFormat;

/**
 * Verwaltung der globalen Parameterdaten, wie sie am Anfang einer ASCII-Datei
 * stehen.
 */
public final class SteuerDaten {

	/**
	 * Holds the record currently being filled by parsePropertiesLine; every key except NAME writes
	 * into it, so the parser is stateful and not reentrant.
	 */
	private static SteuerDaten inputSt = null;

	public String getName() {
		return name;
	}

	/**
	 * Equality only compares names, ignoring case, and throws if this name is null; hashCode is
	 * not overridden to match.
	 */
	public boolean equals(java.lang.Object other) {
		if (other instanceof SteuerDaten) {
			SteuerDaten vgl = (SteuerDaten)other;
			return this.name.equalsIgnoreCase(vgl.name);
		} else {
			return false;
		}
	}

	public int getKPZ1() {
		return KPZ1;
	}

	public int getIGK() {
		return IGK;
	}

	public int getIGON() {
		return IGON;
	}

	public double getK() {
		return k;
	}

	public double getHoehe() {
		return HOEHE;
	}

	public void setHoehe(double hoehe) {
		HOEHE = hoehe;
	}

	// ----- Methoden zur Fehlerfortpflanzung -------

	/**
	 * Richtung am Teilkreis, nach Wiederholungsfaktor <b>n </b> (d.h.: 1.
	 * Lagemessung: 1.0; 2. Lagemessung 2.0; etc.)
	 */
	public double getRichtungMf(double ds, double n) {
		// ds is not used; only the repeat factor scales the direction error, e.g. saR 0.002 with n
		// = 4 gives 0.001.
		return saR / Math.sqrt(n);
	}

	/**
	 * Streckenmessung, mittlerer Fehler.
	 */
	public double getEdmMf(double ds, double n) {
		// ao3 is in ppm, hence the division by 1e6: ds 500 m with the defaults gives 0.01 + 0.0025
		// = 0.0125 before scaling by sqrt(mS0) and sqrt(n).
		return (ao1 + ao3 / 1000000.0 * ds) * Math.sqrt(mS0) / Math.sqrt(n);
	}

	/**
	 * Streckenmessung, Gewicht.
	 */
	public double getEdmGw(double ds, double n) {
		// The weight divides by n itself, not by sqrt(n), and is then squared, so it falls with n
		// squared.
		double s = (ao1 + ao3 / 1000000.0 * ds) * Math.sqrt(mS0) / n;
		return s * s;
	}

	/**
	 * Messbandmessung, mittlerer Fehler aus konstantem, streckenproportionalem
	 * und zur Wurzel der Strecke proportionalem Anteil.
	 */
	public double getMassMf(double ds, double n) {
		// abs keeps sqrt defined for negative distances; the proportional term am2*ds keeps its
		// sign, so a negative ds lowers the error.
		return (am1 + am2 * ds + am3 * Math.sqrt(Math.abs(ds))) / Math.sqrt(n);
	}

	/**
	 * Messbandmessung, Gewicht.
	 */
	public double getMassGw(double ds, double n) {
		double s = (am1 + am2 * ds + am3 * Math.sqrt(Math.abs(ds))) / n;
		return s * s;
	}

	/**
	 * Mittlerer Fehler einer Orthogonalmessung, unabhängig von der Streckenlänge.
	 */
	public double getOrthoMassstabMf(double n) {
		// Like the other *Mf methods, the error shrinks with the square root of the repeat factor
		// n: saMk 0.2 with n = 4 gives 0.1.
		return saMk / Math.sqrt(n);
	}

	/**
	 * Abszissenmessung; liegt ein Festpunktbezug vor (dsFp != 0), wird der
	 * Fehler der Referenzkoordinaten hinzugerechnet. Wiederholungsfaktoren
	 * n1 und n2 nicht notwendigerweise gleich.
	 */
	public double getAbszMf(double ds, double dsFp, double n1, double n2) {
		// The abscissa error uses only the constant and square-root parts; am2 is left out here.
		double av = (am1 + am3 * Math.sqrt(Math.abs(ds))) / Math.sqrt(n1);
		// A zero dsFp means no fixed-point reference, so the reference coordinate error is not
		// added.
		if (dsFp != 0.0)
			av += saRe / Math.sqrt(n2);
		return av;
	}

	public double getOrdMf(double dfFp, double df, double n) {
		// der Koordinatenfehler wird immer mitverrechnet, der Messbandanteil
		// nur bei vorhandenem Festpunktbezug

		double sffp = saG / Math.sqrt(n);
		// Here df is passed to getMassMf as its repeat factor and dfFp as its distance, so n only
		// scales the coordinate part.
		if (dfFp != 0.0)
			return sffp + getMassMf(dfFp, df);
		else
			return sffp;
	}

	public double getOrdGw(double dfFp, double df) {
		// In this branch there is no fixed-point reference, so only the coordinate error counts.
		if (dfFp == 0.0) {
			double s = saG / df;
			return s * s;
		} else {
			// The coordinate error is always included, as in getOrdMf, with df as the repeat
			// factor.
			return (saG / df) * (saG / df) + getMassGw(dfFp, df);
		}
	}

	public double getGpsMf(double de, double dn, double n1, double n2) {
		// Uses the mean of the two repeat factors: n1 = 1 and n2 = 3 divide by sqrt(2).
		return Math.sqrt(de * de + dn * dn) / Math.sqrt((n1 + n2) / 2) / 100000.0;
	}

	public double getGeMf(double n) {
		return saG / Math.sqrt(n);
	}

	public float getGeGw(double n) {
		double s = saG / n;
		// Weights are cut to float precision before returning.
		return (float)(s * s);
	}

	public double getRwMf(double n) {
		return saRe / Math.sqrt(n);
	}

	public float getRwGw(double n) {
		double s = saRe / n;
		return (float)(s * s);
	}

	// -------------------------------------

	/**
	 * Einlesen einer Zeile aus einem Properties-ähnlichen Format (geschweifte
	 * Klammern sind nicht erforderlich, ebensowenig Anführungsstriche).<br>
	 * Unterstützt wird:
	 * <ul>
	 * <li><code>identifier = value</code></li>
	 * <li>Einlesen mehrerer Steuerdatensätze über Identifier "NAME" </li>
	 * <li>Leerzeilen</li>
	 * </ul>
	 * <p>
	 * Die Aufrufroutine sollte dann wirklich einen neuen Steuerdatensatz "abspeichern".
	 * 
	 * @return den neuen Steuerdatensatz bei "NAME", sonst <code>null</code>
	 */
	public static Object parsePropertiesLine(String line) throws java.io.IOException {
		// Null and empty lines are skipped without error.
		if (line == null || line.length() == 0)
			return null;

		int index = line.indexOf('=');
		if (index < 0) {
			// ohne '=' wird die Zeile nur übersprungen, wenn sie
			// ausschließlich aus Leerzeichen besteht

			for (int i = 0; i < line.length(); i++)
				if (line.charAt(i) != ' ')
					throw new java.io.IOException(
					    "fehlendes Trennzeichen (=) im Format");
			return null; // die Zeile wird so oder so übersprungen
		}

		Object result = null;
		String ident, value;
		try {
			// Keys are matched case-insensitively; values keep their case but lose surrounding
			// blanks.
			ident = line.substring(0, index).trim().toUpperCase();
			value = line.substring(index + 1, line.length()).trim();
		} catch (Exception e) {
			throw new java.io.IOException("fehlerhaftes Format");
		}

		try {
			if (ident.equals("NAME")) {
				// NAME opens a new record and makes it the target of every following key; only
				// this case returns a non-null result.
				inputSt = new SteuerDaten(line.substring(index+1, line.length()).trim());
				result = inputSt;
			} else if (ident.equals("IGK"))
				inputSt.IGK = Integer.parseInt(value);
			else if (ident.equals("IGEV"))
				inputSt.IGEV = Integer.parseInt(value);
			else if (ident.equals("KPZ1"))
				inputSt.KPZ1 = Integer.parseInt(value);
			else if (ident.equals("KPZ5"))
				inputSt.KPZ5 = Integer.parseInt(value);
			else if (ident.equals("ILT4"))
				inputSt.ILT4 = Integer.parseInt(value);
			else if (ident.equals("ITER"))
				inputSt.ITER = Integer.parseInt(value);
			else if (ident.equals("IAUS"))
				inputSt.IAUS = Integer.parseInt(value);
			else if (ident.equals("IGON"))
				inputSt.IGON = Integer.parseInt(value);
			else if (ident.equals("SAR"))
				inputSt.saR = Double.valueOf(value).doubleValue();
			else if (ident.equals("AO1"))
				inputSt.ao1 = Double.valueOf(value).doubleValue();
			else if (ident.equals("AO3"))
				inputSt.ao3 = Double.valueOf(value).doubleValue();
			else if (ident.equals("MR0"))
				inputSt.mR0 = Double.valueOf(value).doubleValue();
			else if (ident.equals("MS0"))
				inputSt.mS0 = Double.valueOf(value).doubleValue();
			else if (ident.equals("M0"))
				inputSt.m0 = Double.valueOf(value).doubleValue();
			else if (ident.equals("SAM"))
				inputSt.saM = Double.valueOf(value).doubleValue();
			else if (ident.equals("SAZEF"))
				inputSt.saZEF = Double.valueOf(value).doubleValue();
			else if (ident.equals("K"))
				inputSt.k = Double.valueOf(value).doubleValue();
			else if (ident.equals("AM1"))
				inputSt.am1 = Double.valueOf(value).doubleValue();
			else if (ident.equals("AM2"))
				inputSt.am2 = Double.valueOf(value).doubleValue();
			else if (ident.equals("AM3"))
				inputSt.am3 = Double.valueOf(value).doubleValue();
			else if (ident.equals("SARE"))
				inputSt.saRe = Double.valueOf(value).doubleValue();
			else if (ident.equals("SAG"))
				inputSt.saG = Double.valueOf(value).doubleValue();
			else if (ident.equals("MP0"))
				inputSt.mP0 = Double.valueOf(value).doubleValue();
			else if (ident.equals("SAMK"))
				inputSt.saMk = Double.valueOf(value).doubleValue();
			else if (ident.equals("DXMIN"))
				inputSt.DXMIN = Double.valueOf(value).doubleValue();
			else if (ident.equals("HOEHE"))
				inputSt.HOEHE = Double.valueOf(value).doubleValue();
			else
				throw new java.io.IOException("unbekannte Variable "+ident);
		} catch (NumberFormatException e) {
			// The message shows the trimmed value that failed to parse.
			throw new java.io.IOException("ungültiger Wert "+value+
			" in der Variablen "+ident);
		} catch (NullPointerException e) {
			// A NullPointerException here means no NAME line has come yet and inputSt is still
			// null.
			throw new java.io.IOException("ein Steuerdatensatz muß mit" +
					" der Variablen NAME beginnen");
		}

		return result;
	}

	/**
	 * Nur Einlesen einer einzelnen Zeile im festen Spaltenformat, nicht speziell
	 * im Hinblick auf NAME=... Damit ist also aufrufend festgelegt, für welche
	 * Zeile abgespeichert werden soll (2 = erste Steuerdatenzeile, sonst zweite).
	 */
	public static SteuerDaten parseDatLine(String inputZeile, int lfdNrZeile,
			SteuerDaten sd) throws NumberFormatException {
		// Fields are fixed-width: four 2-column integers, then 8-column numbers. The last field
		// may be shorter because the end column is capped at the line length.
		int zeilenLaenge = inputZeile.length();
		int spalte = 0;
		// With no record passed in, fields go into a fresh one with an empty name, so the defaults
		// stay in effect for fields that are not read.
		if (sd == null) sd = new SteuerDaten("");
		// Any lfdNrZeile other than 2 is read as the second control line.
		if (lfdNrZeile == 2) {
			try {
				// spalte records the start column of the field being read, so the error message
				// names where parsing failed.
				spalte = 0;
				sd.IGK = Integer.parseInt (inputZeile.substring(0,2).trim());
				spalte = 2;
				sd.IGEV = Integer.parseInt (inputZeile.substring(2,4).trim());
				spalte = 4;
				sd.KPZ1  = Integer.parseInt (inputZeile.substring(4,6).trim());
				spalte = 6;
				sd.KPZ5  = Integer.parseInt (inputZeile.substring(6,8).trim());
				spalte = 8;
				sd.saR  = Double.valueOf (inputZeile.substring(8,16).trim()).
					doubleValue();
				spalte = 16;
				sd.ao1  = Double.valueOf (inputZeile.substring(16,24).trim()).
					doubleValue();
				spalte = 24;
				sd.ao3  = Double.valueOf (inputZeile.substring(24,32).trim()).
					doubleValue();
				spalte = 32;
				sd.mR0  = Double.valueOf (inputZeile.substring(32,40).trim()).
					doubleValue();
				spalte = 40;
				sd.mS0  = Double.valueOf (inputZeile.substring(40,48).trim()).
					doubleValue();
				spalte = 48;
				sd.m0  = Double.valueOf (inputZeile.substring(48,56).trim()).
					doubleValue();
				spalte = 56;
				sd.saM  = Double.valueOf (inputZeile.substring(56,64).trim()).
					doubleValue();
				spalte = 64;
				sd.saZEF  = Double.valueOf (inputZeile.substring(64,72).trim()).
					doubleValue();
				spalte = 72;
				sd.k  = Double.valueOf (inputZeile.substring(72,Math.min(80,zeilenLaenge)).
					trim()).doubleValue();
			} catch (Exception e) {
				// Short lines, blank fields and bad numbers all become a NumberFormatException
				// that gives the column.
				throw new NumberFormatException(
					"Fehler beim Lesen der ersten Steuerdatenzeile in Spalte "+spalte);
			}
		} else {
			try {
				spalte = 0;
				sd.ILT4  = Integer.parseInt (inputZeile.substring(0,2).trim());
				spalte = 2;
				sd.ITER  = Integer.parseInt (inputZeile.substring(2,4).trim());
				spalte = 4;
				sd.IAUS = Integer.parseInt (inputZeile.substring(4,6).trim());
				spalte = 6;
				sd.IGON = Integer.parseInt (inputZeile.substring(6,8).trim());
				spalte = 8;
				sd.am1  = Double.valueOf (inputZeile.substring(8,16).trim()).
					doubleValue();
				spalte = 16;
				sd.am2  = Double.valueOf (inputZeile.substring(16,24).trim()).
					doubleValue();
				spalte = 24;
				sd.am3  = Double.valueOf (inputZeile.substring(24,32).trim()).
					doubleValue();
				spalte = 32;
				sd.saRe  = Double.valueOf (inputZeile.substring(32,40).trim()).
					doubleValue();
				spalte = 40;
				sd.saG  = Double.valueOf (inputZeile.substring(40,48).trim()).
					doubleValue();
				spalte = 48;
				sd.mP0  = Double.valueOf (inputZeile.substring(48,56).trim()).
					doubleValue();
				spalte = 56;
				sd.saMk = Double.valueOf (inputZeile.substring(56,64).trim()).
					doubleValue();
				spalte = 64;
				sd.DXMIN  = Double.valueOf (inputZeile.substring(64,
					Math.min(72,zeilenLaenge)).trim()).doubleValue();
				spalte = 72;
				// HOEHE is optional; a line of 72 columns or fewer sets it to 0.
				sd.HOEHE  = (zeilenLaenge > 72) ?
                    Double.valueOf (inputZeile.substring(
						72,Math.min(80, zeilenLaenge)).trim()).doubleValue() : 0.0;
			} catch (Exception e) {
				throw new NumberFormatException(
					"Fehler beim Lesen der zweiten Steuerdatenzeile in Spalte "+
					spalte);
			}
		}

		return sd;
	}

	public String toDatLine() {
		// Writes the same column layout that parseDatLine reads, as two lines joined by
		// IFormat.EOL.
		StringBuffer res = new StringBuffer(160);
		res.append(IFormat.i2.format(IGK).toString());
		res.append(IFormat.i2.format(IGEV).toString());
		res.append(IFormat.i2.format(KPZ1).toString());
		res.append(IFormat.i2.format(KPZ5).toString());
		res.append(IFormat.f3_4.format(saR).toString());
		res.append(IFormat.f3_4.format(ao1).toString());
		res.append(IFormat.f3_4.format(ao3).toString());
		res.append(IFormat.f3_4.format(mR0).toString());
		res.append(IFormat.f3_4.format(mS0).toString());
		res.append(IFormat.f3_4.format(m0).toString());
		res.append(IFormat.f3_4.format(saM).toString());
		res.append(IFormat.f3_4.format(saZEF).toString());
		res.append(IFormat.f3_4.format(k).toString());
		res.append(IFormat.EOL);

		res.append(IFormat.i2.format(ILT4).toString());
		res.append(IFormat.i2.format(ITER).toString());
		res.append(IFormat.i2.format(IAUS).toString());
		res.append(IFormat.i2.format(IGON).toString());
		res.append(IFormat.f3_4.format(am1).toString());
		res.append(IFormat.f3_4.format(am2).toString());
		res.append(IFormat.f3_4.format(am3).toString());
		res.append(IFormat.f3_4.format(saRe).toString());
		res.append(IFormat.f3_4.format(saG).toString());
		res.append(IFormat.f3_4.format(mP0).toString());
		res.append(IFormat.f3_4.format(saMk).toString());
		res.append(IFormat.f3_4.format(DXMIN).toString());
      // HOEHE is written only when it is positive, which matches the parser treating a missing
      // field as 0; a negative height is dropped on output.
      if (this.HOEHE > 0)
			res.append(IFormat.f3_4.format(HOEHE).toString());

		return res.toString();
	}

	public SteuerDaten(String name) {
		this.name = name;
	}

	// Daten
	private String name = null;           // Identifikation im Steuerdatensatz

	private int IGK  = 2;
	private int IGEV = 5;
	private int KPZ1 = 3;
	private int KPZ5 = 1;
	private int ILT4 = 4;
	private int ITER = 9;
	private int IAUS = 0;
	private int IGON = 20;

	private double saR  = 0.002;   // mittlerer Richtungsfehler
	private double ao1  = 0.01;    // mittlerer Streckenfehler (konstanter Anteil)
	/**
	 * In ppm, scaled by 1e6 in getEdmMf and getEdmGw.
	 */
	private double ao3  = 5.0;	    // mittlerer Streckenfehler (streckenproportionaler Anteil, ppm)
	private double mR0  = 1.0;
	private double mS0  = 1.0;	    // Faktor fuer den mittleren Streckenfehler
	private double m0   = 0.0;
	private double saM  = 5.0;
	private double saZEF = 0.005;
	private double k    = 3.3;

	private double am1 = 0.016;    // Messbandfehler, konstanter Anteil
	private double am2 = 0.0001;   // Messbandfehler, streckenproportionaler Anteil
	private double am3 = 0.0026;   // Messbandfehler, zur Wurzel der Strecke proportionaler Anteil

	private double saRe = 0.02;	   // mittlerer Fehler der Referenzkoordinaten /m
	private double saG  = 0.02;	   // mittlerer Fehler von gemessenen Koordinaten /m
	private double mP0  = 1.0;
	private double saMk = 0.2;     // mittlerer Fehler einer Orthogonalmessung
	private double DXMIN = 0.2;

	private double HOEHE = 0.0;
}
