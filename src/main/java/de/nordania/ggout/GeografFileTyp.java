/*
 * Guesses the kind of a Geograf source file from its extension, its first bytes and its text
 * lines. testFile first tries the binary signatures for known extensions. Otherwise it reads the
 * file line by line and looks for GEOPLOT header comments, a "TYP:" line or characteristic record
 * prefixes. Last it falls back to file length and the binary signatures. The detected type,
 * operating system and version numbers are kept in fields. The getters then turn them into display
 * strings and a text encoding.
 */
package de.nordania.ggout;

import de.nordania.text.IFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

/** Bestimmt den Typ einer Quelldatei aus den ersten Zeilen.
 */
public class GeografFileTyp {
	
	/** Unbekannt */
	public final static int UNKNOWN = 0;
	/** Grafikbatchdatei */
	public final static int GRAFBAT = 1;
	/** Artenbatchdatei */
	public final static int ARTBAT = 2;
	/** Symbolbatchdatei */
	public final static int SYMBAT = 3;
	/** GEOPLOT-Satzdatei */
	public final static int GEOPLOT = 4;
	/** Stiftdatei */
	public final static int PEN = 11;
	/** Stufendatei */
	public final static int LEVEL = 31;
	/** Koordinatendatei */
	public final static int KOR = 41;
	/** Artendatei */
	public final static int ART = 91;
	/** Artenindexdatei */
	public final static int ARI = 92;
	/** Symboldatei */
	public final static int SYM = 93;
	/** Farbdatei */
	public final static int COLOR = 94;
	/** Zeichensatzdatei */
	public final static int STZ = 95;
	
	
	/** Original MSDOS Quellen */
	public final static int MSDOS = 1;
	/** Moderne Windows Quellen */
	public final static int WINDOWS = 2;
	
	/** Anzahl der zu prüfenden Zeilen */
	public final static int MAX_SCAN_LINES = 100;
	
	/** Kodierung für ASCII-Texte */
	public final static String ASCII_ENCODING = "cp850";
	/** Kodierung für ANSI-Texte */
	public final static String ANSI_ENCODING = "cp1252";
	
	/**
	 * Charset used by testFile to read every text file, and the reference for isStandardEncoding.
	 */
	public final static String STANDARD_ENCODING = ANSI_ENCODING;
	
	
	/**
	 * Results filled in by testFile: sys stays 0 until a "TYP:" line sets MSDOS or WINDOWS. Major
	 * 0 and minor -1 mean no version was parsed. Nothing is reset between calls, so an instance
	 * describes one file.
	 */
	int typ = UNKNOWN;
	int sys = 0;
	int major = 0;
	int minor = -1;
	
	/** Geplot 6/7/8 Versionskennung */
	float plotVersion = 0;
			
	
	/** Liefert den Typ der Datei (GR, ARTBAT, SYMBAT)
	 */
	public int getFileTyp() {
		return typ;
	}
	
	/** Liefert den Typ der Datei (GR, ARTBAT, SYMBAT) als String
	 */
	public String getFileTypString() {
		
		if (typ == GRAFBAT) {
			return version("GRAFBAT", major);
		}
		if (typ == ARTBAT) {
			return version("ARTBAT", major);
		}
		if (typ == SYMBAT) {
			return version("SYMBAT", major);
		}
		if (typ == GEOPLOT) {
			return version("GEOPLOT", major);
		}
		if (typ == PEN) {
			return "Stiftdatei";
		}
		if (typ == COLOR) {
			return "Farbdatei";
		}
		if (typ == LEVEL) {
			return "Stufendatei";
		}
		if (typ == KOR) {
			return "Koordinatendatei";
		}
		if (typ == ART) {
			return "Artendatei";
		}
		if (typ == ARI) {
			return "ArtenIndexdatei";
		}
		if (typ == SYM) {
			return "Symboldatei";
		}
		if (typ == STZ) {
			return "Zeichensatzdatei";
		}
		return "unknown";
	}
	
	
	/**
	 * Builds a label such as "ARTBAT V4.2" for Windows, or "ARTBAT für MS-DOS 3" for MS-DOS with
	 * no minor. With major 0 only the type name is returned.
	 */
	private String version(String typ, int major) {
		StringBuffer sb = new StringBuffer(typ);
		
		if (major > 0) {
			if (sys == MSDOS) {
				sb.append(" für MS-DOS ");
			} else {
				sb.append(" V");
			}
			sb.append(major);
			if (minor >= 0) {
				sb.append("." + minor);
			}
		}
		return sb.toString();
	}
	
	public int getMajorVersion() {
		return major;
	}
	
	/** Ermittelt das betriebssystem zum Zeitpunkt des erzeugens dieser Datei.
	 * 0 bei unbekannt
	 */
	public int getOperatingSystem() {
		return sys;
	}
	
	public String getOperatingSystemAsString() {
		if (sys == MSDOS) {
			return "MS-DOS";
		}
		if (sys == WINDOWS) {
			return "MS Windows";
		}
		return "unknown";
	}
	
	public boolean isStandardEncoding() {
		return STANDARD_ENCODING.equals(getEncoding());
	}
	
	public static boolean isStandardEncoding(String enc) {
		return STANDARD_ENCODING.equals(enc);
	}
	
	/** Ermittelt die Kodierung zum Zeitpunkt des erzeugens dieser Datei.
	 */
	public String getEncoding() {
		
		// Only the four batch or GEOPLOT types depend on system and version. MS-DOS files and
		// GEOPLOT files whose "103" record is below 8 use cp850. Otherwise major 1 to 3 gives
		// cp850, while major 0 or 4 and above gives cp1252.
		if ((typ == GRAFBAT) || (typ == ARTBAT) || (typ == SYMBAT) || (typ == GEOPLOT)) {
			if (sys == MSDOS) {
				return ASCII_ENCODING;
			} else {
				// GEOPLOT vor Version 8 = cp850
				if ((typ == GEOPLOT) && (plotVersion > 0) && (plotVersion < 8)) {
					return ASCII_ENCODING;
				}
				if (major == 0) {
					return ANSI_ENCODING; // unknown
				} else if (major <= 3) {
					return ASCII_ENCODING;
				} else if (major >= 4) {
					return ANSI_ENCODING;
				}
			}
		}
		return ANSI_ENCODING; // unknown
	}
		

	
	/** Testet ob es sich um eine SYM, ART, ARI oder STZ Datei handelt. */
	private int testBinFile(File file, String ext) {
		int c1=0, c2=0, c3=0;
			
		int typ = UNKNOWN;
		InputStream io = null;
		try {
			io = new FileInputStream(file);
			// InputStream.read returns -1 at end of file, so files shorter than three bytes match
			// no byte pattern.
			c1 = io.read(); c2 = io.read(); c3 = io.read();						
			ext = ext.toLowerCase();
			
			// A named extension is checked against its own signature first. "stz" is accepted
			// without any signature check. Any other case, including "idx" or a failed
			// extension-specific check, falls through to the extension-free signatures below.
			if ((ext.equals("sym")) && (c1 == 10) && (c2 == 0) && (c3 != 0)) {
				typ = SYM;
			} else 
			if ((ext.equals("art")) && (c1 == 0) && (c2 == 0) && (c3 == 140)) {
				typ = ART;
			} else 
			if ((ext.equals("ari")) && (c1 == 0) && (c2 == 0) && (c3 == 4)) {
				typ = ARI;
			} else
			if (ext.equals("stz")) {
				typ = STZ;
			} else {
				if ((c1 == 10) && (c2 == 0) && (c3 != 0)) {
					typ = SYM;
				} else 
				if ((c1 == 0) && (c2 == 0) && (c3 == 140)) {
					typ = ART;
				} else 
				if ((c1 == 0) && (c2 == 0) && (c3 == 4)) {
					typ = ARI;
				}
			}
			io.close();
		} catch (Exception ex) {
			// Any I/O failure, such as an unreadable file, leaves the result UNKNOWN.
			try { if (io != null) io.close(); } catch (Exception ex2) {}
		}
		return typ;
	}
	
	/** Testet die Zeilen einer Quelldatei. */
	public void testFile(File file) throws IOException {
		
		String ext = "", code, line;
		// Extension
		String name = file.getAbsolutePath();				
		// p is 0 only when the path has no dot, so ext then stays empty.
		int p = name.lastIndexOf(".") + 1;
		if (p > 0) {
			ext = name.substring(p).toLowerCase();
		}
		
		if (ext.equals("art") || ext.equals("idx") || ext.equals("sym") || ext.equals("stz")) {
			typ = testBinFile(file, ext);
		}
		
		if (typ != UNKNOWN) return;
			
		// Every text file is read as cp1252 regardless of the encoding later reported by
		// getEncoding.
		LineNumberReader in = new LineNumberReader(
							          new InputStreamReader(
								          new FileInputStream(file.getAbsolutePath()), STANDARD_ENCODING));
		int z = 0, s = 0, k = 0;
		while ((line = in.readLine()) != null) {
			z++;
			code = line.trim().toUpperCase();
			
			// Geplot-Kennung???
			if ((typ == UNKNOWN) && (code.startsWith("* FRAMEGEN") || code.startsWith("* PLOTMANAGER") || code.startsWith("* PLOTMIX") || 
					code.startsWith("* GEOPLOT") || code.startsWith("* SYMBOLDATEI ") || 
					code.startsWith("* SYMBOLDEFINITION") || code.startsWith("*SYMBOLDEFINITION"))) {
				typ = GEOPLOT;
				// Skips the seven letters of "VERSION" so that "* GEOPLOT VERSION 7.1" passes
				// "7.1" on.
				int q = code.indexOf("VERSION");
				if (q > 0) {
					parseVersionNumbers(code.substring(q+7).trim());
				}
				continue;
			}
			// Kommentar???
			if (code.startsWith("*") || code.length() == 0) continue;
			// s counts only lines that are neither blank nor comments. The coordinate ratios below
			// are measured against it.
			s++; // Anzahl der nicht leeren Zeilen
			try {
				// A TYP: line settles type, system and version and ends the scan. An unknown token
				// after TYP: is ignored and scanning continues. "TYP: ARTBAT V4.2" gives WINDOWS
				// with major 4 and minor 2. "TYP: ARTBAT 3" gives MSDOS with major 3.
				if (code.startsWith("TYP:")) {				
					StringTokenizer st = new StringTokenizer(code);
					st.nextToken(); // TYP:
					String token = st.nextToken();
					String version = "";
					if (st.hasMoreTokens()) {
						version = st.nextToken();
					}
					
					if (token.equals("GRAFBAT")) {
						typ = GRAFBAT;
					} else
					if (token.equals("ARTBAT")) {
						typ = ARTBAT;
					} else
					if (token.equals("SYMBAT")) {
						typ = SYMBAT;
					} else
					if (token.equals("GEOPLOT")) {
						typ = GEOPLOT;
					} else {
						continue;
					}
					// Windows-Version:
					if (version.startsWith("V")) {
						sys = WINDOWS;
						parseVersionNumbers(version.substring(1));
					} else {
						sys = MSDOS;
						// DOS-Version
						parseVersionNumbers(version);
					}
					break; // nix mehr zu tun
				} else {
					// 103 - Version???
					if (typ == GEOPLOT) {
						if (code.startsWith("103")) {
							try {
								plotVersion = Float.parseFloat(code.substring(3).trim());
							} catch (Exception ex) {}
						}
					}
					// typ setzen, wenn noch nicht gesetzt
					if (typ == UNKNOWN) {
						// Pen and level files are recognised from a single line and end the scan
						// at once.
						if (code.startsWith("SPMODE ") || code.startsWith("FA ") || code.startsWith("PEN ")) {
							typ = PEN;
							break;
						}
						if (code.startsWith("[PUNKTE]") || code.startsWith("[LINIEN]") || code.startsWith("[TEXTE]") || code.startsWith("[FLAECHEN]") || code.startsWith("[OBJEKTE]")) {
							typ = LEVEL;
							break;
						}
						
						// These prefixes set a batch type but do not stop the loop. A later TYP:
						// line can still supply system and version. Once typ is set, this
						// heuristic block is skipped, so the first matching line decides.
						if (is(code, "PK") || is(code, "LI") || is(code, "TE") || is(code, "SCH") || is(code, "SPL") || is(code, "OO")) {
							typ = GRAFBAT;
						} else
						if (code.startsWith("FILE: ") || code.startsWith("VIEW: ") || code.startsWith("PA: ") ||
								code.startsWith("LL: ") || code.startsWith("AA: ") || code.startsWith("OA: ")) {
							typ = ARTBAT;
						} else
						if (is(code, "FE")) {
							typ = SYMBAT;
						} else
						if (((typ == UNKNOWN) || (typ == KOR)) && (isKorLine(code))) {
							k++;
							// mehr als 10 Zeilen, alle davon Koordinatenzeilen
							if ((k > 10) && (k == s)) {
								typ = KOR;
								break;
							}
							// oder mehr als 90% nach mehr als 100 Zeilen:
							if ((s > MAX_SCAN_LINES) && (k > s*0.9)) {
								typ = KOR;
								break;
							}
						}
					}
					if ((typ != UNKNOWN) && (sys != 0) && (s > MAX_SCAN_LINES)) break; // nix mehr zu tun
				}
			} catch (Exception ex) {
				// Any exception while analysing a line, such as a bare "TYP:" with no token for
				// nextToken, ends the scan with whatever type was found so far.
				break;
			}
		}
		in.close();
		// Farbtabelle ist immer 768 lang
		if ((typ == UNKNOWN) && (file.length() == 768)) {
			typ = COLOR;
		}
		// Binäre Datei
		if (typ == UNKNOWN) {
			// Text analysis found nothing, so the first bytes are checked again, using the
			// extension-free signatures unless the extension names one.
			typ = testBinFile(file, ext);
		}
	}
		

	/**
	 * "4.2" sets major 4 and minor 2. Without a dot only major is set and minor keeps its earlier
	 * value. Parse failures are swallowed and leave the fields as they were, or partly set when
	 * major parsed but minor did not.
	 */
	private void parseVersionNumbers(String version) {
		try {
			int p = version.indexOf('.');
			if (p < 0) {
				major = Integer.parseInt(IFormat.getFirstNumbers(version));
			} else {
				major = Integer.parseInt(version.substring(0,p));
				minor = Integer.parseInt(IFormat.getFirstNumbers(version.substring(p+1)));
			}
		} catch (Exception ex) {}
	}

	
	/**
	 * Expects a free text token, an art number and two numeric coordinates. An optional fifth
	 * token must also be numeric, and tokens beyond the fifth are not examined. "P1 12.3 3500000.0
	 * 5800000.0" qualifies, while fewer than four tokens never do.
	 */
	private boolean isKorLine(String code) {
		
		StringTokenizer st = new StringTokenizer(code);
		
		int i = 0;
		boolean text = false, art = false, rw = false, hw = false;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			
			switch (i) {
				case 0: text = true; break; // bel. Text
				case 1: art = isArt(token); break;
				case 2: rw = isKoo(token); break;
				case 3: hw = isKoo(token); break;
				case 4: if (!isKoo(token)) return false; // Hoehe kann leer sein
			}
			i++;
		}
		return text && art && rw && hw;
	}
	
	private boolean isArt(String x) {
		int c = 0;
		boolean dig = false;
		
		for (int i=0; i < x.length(); i++) {
			switch (x.charAt(i)) {
				case '.': c++; break;
				case '0': case '1': case '2': case '3': case '4': case '5': case '6': case '7': case '8': case '9':
					dig = true; break;
				default:
					return false;
			}
		}
		return dig && (c <= 2);
	}
	
	private boolean isKoo(String k) {
		try {
			// Double.parseDouble also accepts forms such as "1E3" or "NaN", so these count as
			// coordinates.
			Double.parseDouble(k);
			return true;
		} catch (Exception ex) {}
		return false;
	}
	
	/** Testet ob nach dem Kode cchar bis vor das erste Komma bzw. den ersten Doppelpunkt eine Zahl steht;
	 * Komma und Doppelpunkt müssen beide vorhanden sein.
	 */
	private boolean is(String code, String cchar) {
		
		if (code.startsWith(cchar)) {
			// If either comma or colon is missing, indexOf gives -1 and min is negative, so the
			// test fails. The number ends at whichever comes first: "PK12,3:" checks "12".
			int k = Math.min(code.indexOf(","), code.indexOf(":"));
			if (k > 0) {
				String value = code.substring(cchar.length(), k);
				return IFormat.isNumber(value);
			}
		}				
		return false;
	}
}
