package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Liest eine Scanpunkte-Datei im AGA-Format. <p>
*
*/
public class AgaReader extends IPolarReader
{

	/**
	 * Instance settings here are static, so changes affect every later AgaReader.
	 */
	int		anzZpk			= 0;

	// Flag fuer zu liedernde Attribute
	private static boolean	readHorizontalDist	= false;// keine horiz. Entf.!
	private static boolean	readPnrLast			= false;// Punktnummer vor den Messwerten

	private static boolean	readReferenz		= true;	// Referenzscan lesen
	private static boolean	readPPM				= false;// kein PPM-Korrektur
	private static boolean	readPrismK			= false;// keine PrismenKorr.

	// Daten, die nicht Bestandteil der Polgarmessungen sind
	private double			prismK				= 0.0;
	private double			ppm					= 0.0;

	// Zu interpretierende Labelwerte
	private static int		lExz				= 9999;
	private static int		qExz				= 9998;
	private static String	stationKennung		= "FS";
	private static String	punktnummerLastKennung = "PNL";
	private static String	punktnummerFirstKennung = "PNF";

	private static final int freeStatNr			= -9;

	private PolarMessung	s					= new PolarMessung();

	/**
	 * Neue PolarReader-Instanz anlegen. <p>
	 *
	 * @param file Datendatei.
	 * @param Msg Zu benutzende PolarMessungen-Instanz.
	 */
	public AgaReader(File file, Vector Msg)
	{
		super(file, Msg, null);
	}

	/**
	 * Neue PolarReader-Instanz anlegen. <p>
	 *
	 * @param file Datendatei.
	 * @param Msg Zu benutzende PolarMessungen-Instanz.
	 * @param ipv Fortschrittsanzeige.
	 */
	public AgaReader(File file, Vector Msg, IProgressViewer ipv)
	{
		super(file, Msg, ipv);
	}

	/**
	 * Readed PPM-Korrektur setzen. Standard ist false.<p>
	 * 
	 * @param b true = readed PPM.
	 */
	public static void readPPM(boolean b)
	{
		readPPM = b;
	}

	/**
	 * Readed Prismen-Konstante setzen. Standard ist false.<p>
	 * 
	 * @param b true = Prismenkonstante readed.
	 */
	public static void readPrismKonstant(boolean b)
	{
		readPrismK = b;
	}

	/**
	 * Setze Flag fuer die Horizontaldistanz.
	 * Standard ist false (Schraegdistanz). Werden nur einige Kennungen unterstuetzt.<p>
	 * 
	 * true = Horizontalendistanz lesen.<p>
	 * false = Schraegdistanz lesen.<p>
	 * @param b
	 */
	public static void readHorizontalDist(boolean b)
	{
		readHorizontalDist = b;
	}

	/**
	 * Liefert das Flag fuer die Horizontaldistanz.<p>
	 */
	public static boolean readHorizontalDist()
	{
		return readHorizontalDist;
	}

	/**
	 * true = Punktnummer steht nach den Messwerten (PNL).<p>
	 * false = Punktnummer steht vor den Messwerten (PNF).<p>
	 */
	public static void readPnrLast(boolean b)
	{
		readPnrLast = b;
	}

	/**
	 * true = Punktnummer steht nach den Messwerten (PNL).<p>
	 * false = Punktnummer steht vor den Messwerten (PNF).<p>
	 */
	public static boolean readPnrLast()
	{
		return readPnrLast;
	}

	public static void readReferenz(boolean b)
	{
		readReferenz = b;
	}

	/**
	 * Liefert das Flag fuer den Referenzscan.
	 */
	public static boolean readReferenz()
	{
		return readReferenz;
	}

	/**
	 * setter für Stationskennung beim AGA
	 * Standard: "FS"
	 * 
	 * @param kennung
	 */
	public static void setStationKennung(String kennung)
	{
		stationKennung = kennung;
	}

	/**
	 * getter anologon zum setter!
	 */
	public static String getStationKennung()
	{
		return stationKennung;
	}

	/**
	 * setter für die Kennung "Punktnummer vor den Messwerten" beim AGA
	 * Standard: "PNF"
	 * 
	 * @param kennung
	 */
	public static void setPunktnummerFirstKennung(String kennung)
	{
		punktnummerFirstKennung = kennung;
	}

	/**
	 * setter für die Kennung "Punktnummer nach den Messwerten" beim AGA
	 * Standard: "PNL"
	 * 
	 * @param kennung
	 */
	public static void setPunktnummerLastKennung(String kennung)
	{
		punktnummerLastKennung = kennung;
	}

	/**
	 * Kennung für die Querexzentrizitaet.
	 * 
	 * @param labelWert LAbel zu interpretierender Labelwert
	 */
	public static void setQExzLabel(int labelWert)
	{
		qExz = labelWert;
	}

	/**
	 * Kennung für die Laengsexzentrizitaet.
	 * 
	 * @param labelWert Zu interpretierender Labelwert
	 */
	public static void setLExzLabel(int labelWert)
	{
		lExz = labelWert;
	}

	/**
	 * Liefert das erste Zeichen eines Strings, was nicht ein Leerzeichen ist.
	 * 
	 * @param line Zeile
	 * @return erstes Zeichen.
	 */
	private char getFirstChar(String line)
	{
		int len = line.length();
		char chr = 0;

		for (int i = 0; i < len; i++)
		{
			// Returns 0 for an empty or all-blank line; the assignment inside the test keeps the
			// last char read, so the loop stops on the first non-blank.
			if ((chr = line.charAt(i)) != ' ')
				break;
		}

		return chr == ' ' ? 0 : chr;
	}

	/**
	 * Liest die Datei ein und erzeugt daraus die Polarmessungen. <p>
	 */
	public void read() throws IFileInputException
	{
		String line = null;
		LineNumberReader reader = null;
		long pnr = 0;
		PolarMessung S = null;
		PolarMessung stationsMessung = null;

		int stationiert = 0;
		int setFreeStationPNR = 0;
		int lastZielPNL = 0;

		try
		{
			reader = createReader();
			// Lese Zeilenweise
			long l = 0;
			StringBuffer sb = new StringBuffer();
			S = null;
			pnr = 0;
			double ih = 0, rh = 0;
			boolean storeScan = false;

			while ((line = reader.readLine()) != null)
			{
				try
				{
					if (line.length() == 0)
						continue;

					// A line of only blanks leaves getFirstChar at 0, so it is skipped like a
					// comment line starting with '*', '>' or '#'.
					switch (getFirstChar(line))
					{
					case '*' :
					case '>' :
					case '#' :
					case 0 :
						continue;
					}

					StringTokenizer st = new StringTokenizer(line, "=");

					// The label is everything before the first '='; a non-numeric label throws
					// NumberFormatException, which the generic catch below turns into an
					// IFileInputException that aborts the whole file.
					Integer lab = new Integer((String) st.nextElement());
					String wert = "";
					if (st.hasMoreTokens())
						wert = st.nextElement().toString().trim();
					if (wert.indexOf("#") >= 0)
						wert = wert.substring(0, wert.indexOf("#")).trim();

					switch (lab.intValue())
					{
					case 50 : // JOB-NR.
						sb.append("JobNr: " + wert + " ");
						break;
					case 51 : // Datum
						sb.append("gemessen am: " + wert + " ");
						break;
					case 53 : // Name
						sb.append("Beobachter: " + wert + " ");
						break;
					case 55 : // Instrument
						sb.append("Instr: " + wert + " ");
						break;
					case 30 :
						if (readPPM)
							this.ppm = new Double(wert).doubleValue();
						break;
					case 33 :
						if (readPrismK)
							this.prismK = new Double(wert).doubleValue();
						break;
					case 2 : // Neue Station, PNS
						// Stores the pending scan only if it has a target and at least one
						// measured value.
						if (S != null && S.pnz != 0 && storeScan)
							M.addElement(S);

						S = new PolarMessung();
						S.ih = ih;
						S.rh = rh;
						S.ppm = this.ppm;
						S.pK = this.prismK;

						// Sind bereits Informationen gesammelt worden?
						if (sb.length() > 0)
						{
							M.addElement(new PolarMessung(sb.toString()));
							sb.setLength(0);
						}

						// PNS lesen
						S.pns = pnr = readPnr(wert);

						// Stationierung
						if (setFreeStationPNR != 0 && stationsMessung != null)
						{
							stationsMessung.pns = pnr;
							stationsMessung = null;
							setFreeStationPNR = 0;
						}

						break;

					case 3 : // Instrumentenhoehe
						ih = new Double(wert).doubleValue();
						S.ih = ih;
						break;

					// Heights persist in ih and rh and are copied into every new S, so they must
					// come before the scans they apply to.
					case 6 : // Prismenhoehe (muss vor Scanpunkten kommen!)
						rh = new Double(wert).doubleValue();
						S.rh = rh;
						break;

					case 62 : // Referenzscan
						if (readReferenz)
						{
							// With PNF the target number precedes its values, so the previous scan
							// is stored and a fresh S started before the number is assigned.
							if (!readPnrLast)
							{
								if (S != null && S.pnz != 0 && storeScan)
									M.addElement(S);
								else if (S != null)
									pnr = S.pns;

								S = new PolarMessung();
								S.ih = ih;
								S.rh = rh;
								S.ppm = this.ppm;
								S.pK = this.prismK;
								storeScan = false;
							}
							S.pns = pnr;
							
							try
							{
								S.pnz = readPnr(wert);
							}
							catch (Exception e)
							{
								// A reference label whose value is no point number falls back to
								// the last target read; without one an error is recorded but
								// reading goes on.
								if(lastZielPNL != 0)
									S.pnz = lastZielPNL;
								else
									addException(new IFileInputException("Lesefehler in Zeile: " + reader.getLineNumber(), "Referenzobjekt ohne vorherige Stationierungsziele"));
							}

							// With PNL the number closes the record: S already holds the values,
							// gets its number, is stored, and a fresh S takes the next values.
							if (readPnrLast)
							{
								if (S != null && S.pnz != 0 && storeScan)
									M.addElement(S);
								else if (S != null)
									pnr = S.pns;

								S = new PolarMessung();
								S.ih = ih;
								S.rh = rh;
								S.ppm = this.ppm;
								S.pK = this.prismK;
								storeScan = false;
							}

							// The station number only carries into the first target; following
							// targets take it from S.pns through the branch that keeps it.
							pnr = 0;
						}
						break;

					case 5 : // PNZ bei Scanpunkt ...

						if (!readPnrLast)
						{
							if (S != null && S.pnz != 0 && storeScan)
							{
								M.addElement(S);
								storeScan = false;
							}
							else if (S != null)
								pnr = S.pns;

							S = new PolarMessung();

							storeScan = false;
							S.ih = ih;
							S.rh = rh;
							S.ppm = this.ppm;
							S.pK = this.prismK;
						}

						S.pns = pnr;
						S.pnz = readPnr(wert);

						if (readPnrLast)
						{
							if (S != null && S.pnz != 0 && storeScan)
							{
								M.addElement(S);
							}
							else if (S != null)
								pnr = S.pns;

							S = new PolarMessung();

							S.ih = ih;
							S.rh = rh;
							S.ppm = this.ppm;
							S.pK = this.prismK;
						}
						
						// Aktuelles Ziel merken
						lastZielPNL = (int)S.pnz;

						// Stationskennung?
						if (stationiert != 0)
						{
							stationsMessung = S;
							stationiert = 0;
						}
						pnr = 0;

						break;

					case 0 : // Stationskennung oder Ziel-Nummer-Kennung
						if (wert.equalsIgnoreCase(stationKennung))
						{
							// Marks the next target's station as free station until label 2
							// supplies the real number.
							pnr = freeStatNr;
							stationiert = 1;
							setFreeStationPNR = 1;
						}
						else if (punktnummerLastKennung != null && wert.equalsIgnoreCase(punktnummerLastKennung))
						{
							// PNL/PNF labels switch the static flag, so the setting stays for
							// later readers too.
							readPnrLast = true;
						}
						else if (punktnummerFirstKennung != null && wert.equalsIgnoreCase(punktnummerFirstKennung))
						{
							readPnrLast = false;
						}

						break;

					case 7 : // Horizontal-Richtung
						S.r = new Double(wert).doubleValue();
						storeScan = true;
						break;

					case 9 : // Schraeg-Distanz
						if (!readHorizontalDist())
							S.s = new Double(wert).doubleValue();
						storeScan = true;
						break;

					case 11 : // Horizontal-Entfernung
						if (readHorizontalDist())
							S.s = new Double(wert).doubleValue();
						storeScan = true;
						break;

					case 8 : // Vertikalwinkel
						if (!readHorizontalDist())
							S.z = new Double(wert).doubleValue();
						storeScan = true;
						break;

					case 18 : // Vertikalwinkel, umgerechnet als 400 - Wert
						if (!readHorizontalDist())
							S.z = 400.0 - new Double(wert).doubleValue();
						storeScan = true;
						break;

					case 17 : // Horizontal-Richtung
					case 16 : // Horizontal-Richtung 200s bis 400s
						// Shifts a direction by 200 and wraps into 0 to 400, e.g. 150.0 becomes
						// 350.0 and 250.0 becomes 50.0.
						S.r = new Double(wert).doubleValue() - 200;
						if (S.r < 0)
							S.r += 400.0;
						storeScan = true;
						break;

					case 21 : // Horiz.Richtung der Referenz
						if (readReferenz)
						{
							S.r = new Double(wert).doubleValue();
							storeScan = true;
						}
						break;

					default :
						// Exzentrizitaeten nur aus den Labeln 90 bis 109
						if (lab.intValue() >= 90 && lab.intValue() <= 109 && wert.length() > 0)
						{
							if (lab.intValue() == lExz)
								S.dl = new Double(wert).doubleValue();
							else if (lab.intValue() == qExz)
								S.dq = new Double(wert).doubleValue();
						}
					}

				}
				catch (NullPointerException e2)
				{
					addException(new IFileInputException("Lesefehler in Zeile: " + reader.getLineNumber(), "Fehlender Zielpunkt"));
				}
				catch (Exception e3)
				{
					// Any other parse failure ends reading; the outer catch records it with the
					// current line number and the post-processing below still runs on what was
					// collected.
					throw new IFileInputException("Lesefehler in Zeile: " + reader.getLineNumber(), e3.getMessage());
				}

				// Progress counts characters plus one per line break, so it only approximates the
				// file size with CRLF line ends.
				l += line.length() + 1;
				super.setFileProgress(l);
			}

			// The last scan has no following record to trigger its storage, so it is stored here
			// under the same conditions.
			if (S != null && S.pnz != 0 && storeScan)
				M.addElement(S);

			reader.close();
			super.setProgress(100);

		}
		catch (IFileInputException e)
		{
			addException(new IFileInputException("Lesefehler in Zeile: " + reader.getLineNumber(), e.getMessage()));
		}
		catch (IOException e2)
		{
			addException(new IFileInputException("Lesefehler in Zeile: " + (reader != null ? reader.getLineNumber() : 0)));
		}

		// Post-processing runs even after read errors, on whatever measurements were collected.
		syncronisierePolarMessungen();

		horizontierePolarMessungen();

		if (isMitteln())
		{
			mittlePolarMessungen();
		}

		if (isReduzieren())
		{
			reduzierePolarMessungen();
		}
	}

	protected PolarMessung lineToPolarMessung(String line) throws IFileInputException, IOException
	{
		return new PolarMessung();
	}

	private long readPnr(String wert)
	{
		int i = wert.indexOf(".");

		// Only the digits before a decimal point form the number, e.g. "1234.00" gives 1234; a
		// leading '.' fails to parse.
		if (i > 0)
			return Long.parseLong(wert.substring(0, i));
		else
			return Long.parseLong(wert);
	}

}
