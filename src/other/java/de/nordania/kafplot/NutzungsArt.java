package de.nordania.kafplot;

import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Instanzen dieser Klasse beschreiben die Elemente eines hierarchischen Katalogs, wie etwa dem Nutzungsartenverzeichnis.
 * 
 */

public class NutzungsArt implements IntegerHashObject {

  public final static int	VOID		= 0;

  /**
   * Keys below MAX_ALK are decoded with the short (ALK) digit scheme, larger keys with the long
   * one.
   */
  public final static int	MAX_ALK		= 9999;

  public final static int	MAX_ALKIS2014	= 99999;

  /**
   * Liste aller Nutzungsarten.
   */
  private final static IntegerHashList arten = new IntegerHashList();

  /**
   * Entries sorted by ascending key; rebuilt by rehash and used by getKatalog and indexOf.
   */
  private static Vector sort = new Vector();

  private final static Color STANDARD_COLOR = new Color(200, 200, 200);

  private int art;

  private int unterGruppe;

  private String bez;

  private String abk;

  private Color color;

  private boolean isZul;

  /**
   * Erzeugt eine leere Nutzungsart.
   */
  public NutzungsArt() {
    this(VOID, null, null, null, false);
  }

  /**
   * Erzeugt eine Nutzungsart mit der übergebenen Nummer.
   * 
   * @param art
   *          Nutzungssschlüssel
   */
  public NutzungsArt(int art) {
    this(art, null, null, null, false);
  }

  /**
   * Erzeugt eine Nutzungsart mit der übergebenen Nummer.
   * 
   * @param art
   *          Nutzungssschlüssel
   * @param bez
   *          ausführliche Beschreibung
   * @param abk
   *          Abkürzung oder null
   */
  public NutzungsArt(int art, String bez, String abk) {
    this(art, bez, abk, null, false);
  }

  /**
   * Erzeugt eine Nutzungsart mit der übergebenen Nummer.
   * 
   * @param art
   *          Nutzungssschlüssel
   * @param bez
   *          ausführliche Beschreibung
   * @param abk
   *          Abkürzung oder null
   * @param color
   *          Default-Darstellungsfarbe
   * @param zul
   *          zulässig
   */
  public NutzungsArt(int art, String bez, String abk, Color color, boolean zul) {
    this.art = art;
    this.bez = bez;
    this.abk = abk;
    // A null color falls back to light grey, so color is never null after construction and
    // writeObject can call getRGB.
    this.color = ((color != null) ? color : STANDARD_COLOR);
    isZul = zul;
  }

  public final int intHashKey() {
    return art;
  }

  public int getArt() {
    return art;
  }

  public void setBezeichnung(String bez) {
    this.bez = bez;
  }

  public String getBezeichnung() {
    return bez;
  }

  public void setAbkuerzung(String abk) {
    this.abk = abk;
  }

  public String getAbkuerzung() {
    return abk;
  }

  public void setColor(Color c) {
    color = c;
  }

  public Color getColor() {
    return color;
  }

  /**
   * Entscheidet, ob ein Nutzungsart-Objekt für den Benutzer eine Bedeutung hat.
   * 
   * @return true, falls zulässig
   */
  public boolean isValid() {
    return isZul;
  }

  /**
   * Gibt die HASH-ID zurück, um das Objekt einer Hash-Liste zuweisen zu können.
   */
  public int hashCode() {
    return art;
  }

  /**
   * Gibt die Anzahl der Untergliederungsebenen zurück.
   */
  public int getUnderGroupLevels() {
    return unterGruppe;
  }

  /**
   * Entscheidet, ob das übergebene Objekt dieser NutzungsArt entspricht.
   */
  public boolean equals(Object obj) {
    if (obj instanceof NutzungsArt) {
      return ((NutzungsArt) obj).art == art;
    } else {
      return false;
    }
  }

  /**
   * Generiert aus der hierarchischen Struktur einen langen Benennungsstring.
   */
  public String createFullName() {
    int len = 10;
    StringBuffer sb = new StringBuffer();
    sb.append(getBezeichnung());
    // Strips one more trailing digit per pass, for up to four digits.
    for (int i = 0; i < 4; i++, len *= 10) {
      int a = (art / len) * len;
      if (a != art) {
	NutzungsArt na = (NutzungsArt) arten.get(a);
	if (na != null) {
	  sb.insert(0, " > ");
	  sb.insert(0, na.getBezeichnung());
	}
      }
    }
    return sb.toString();
  }

  /**
   * Parst den Eingabestream und erzeugt den Nutzungsarten-Katalog neu.
   * 
   * @param inStream
   *          Kataloginput
   * @exception IOException
   *              wenn irgendetwas schieflief
   */
  public static void load(InputStream inStream) throws IOException {
    LineNumberReader reader = null;
    String abk;
    Color color;
    int k;
    boolean zul;
    String bez;
    // abk and color are reset for each line, so a line without them gets no abbreviation and the
    // default colour.
    try {
      reader = PropertyLoader.createReader(inStream);
      String line; // ganze Zeile
      while ((line = reader.readLine()) != null) {
	if (line.length() == 0 || line.startsWith("#")) {
	  continue;
	}
	abk = null;
	color = null;
	StringTokenizer tokens = new StringTokenizer(line, "=");
	int i = 0;
	if (!tokens.hasMoreElements()) {
	  throw new IOException("fehlende Werte");
	}
	try {
	  k = Integer.parseInt(tokens.nextToken().trim());
	} catch (NumberFormatException nfe) {
	  throw new IOException("nicht numerischer Schlüssel");
	}
	if (!tokens.hasMoreElements()) {
	  throw new IOException("fehlende Werte");
	}
	i = 0;
	try {
	  zul = IFormat.parseBoolean(tokens.nextToken());
	} catch (Exception e) {
	  throw new IOException("Unzulässiger Wert in ZUL");
	}
	if (!tokens.hasMoreElements()) {
	  throw new IOException("fehlende Werte");
	}
	bez = tokens.nextToken().trim();
	if (tokens.hasMoreElements()) {
	  String abkuerz = tokens.nextToken().trim();
	  if (abkuerz.length() > 0) {
	    abk = abkuerz;
	  }
	}
	if (tokens.hasMoreElements()) {
	  try {
	    color = IFormat.parseColor(tokens.nextToken().trim());
	  } catch (Exception nfe) {
	    throw new IOException("fehlerhafte Farbangabe");
	  }
	}
	// Feld erzeugen und put()
	arten.put(new NutzungsArt(k, bez, abk, color, zul));
      }
      // Nutzungsart-Liste neu sortieren
      rehash();
    } catch (IOException ioe) {
      // Parserfehler
      throw new IOException("Fehler in Zeile: " + ((reader != null) ? reader.getLineNumber() : 0) + "\n" + ioe.getMessage());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sortiert alle Nutzungsarten.
   * 
   */
  public static void rehash() {
    sort = new Vector();
    for (Enumeration e = arten.elements(); e.hasMoreElements();) {
      NutzungsArt na = (NutzungsArt) e.nextElement();
      for (int i = 0; i < sort.size(); i++) {
	if (((NutzungsArt) sort.elementAt(i)).getArt() > na.getArt()) {
	  sort.insertElementAt(na, i);
	  na = null;
	  break;
	}
      }
      if (na != null) {
	sort.addElement(na);
      }
    }
    // Goes from highest to lowest key, so children are handled before their parents. For a key
    // ending in non-zero the tens entry is the parent, else the hundreds entry.
    for (int i = sort.size() - 1; i >= 0; i--) {
      NutzungsArt na = (NutzungsArt) sort.elementAt(i);
      int a = na.getArt();
      if (a % 10 != 0) {
	NutzungsArt oberbegriff = getNutzungsArt((a / 10) * 10);
	if (oberbegriff != null) {
	  oberbegriff.unterGruppe = Math.max(oberbegriff.unterGruppe, na.unterGruppe + 1);
	}
      } else if (a % 100 != 0) {
	NutzungsArt oberbegriff = getNutzungsArt((a / 100) * 100);
	if (oberbegriff != null) {
	  oberbegriff.unterGruppe = Math.max(oberbegriff.unterGruppe, na.unterGruppe + 1);
	}
      }

    }
  }

  /**
   * Gibt die Nutzungsart mit der übergebenen Nummer zurück.
   */
  public static NutzungsArt getNutzungsArt(int art) {
    return (NutzungsArt) arten.get(art);
  }

  /**
   * Gibt die Klasse (Bereich) zum übergebenen Nutzungsartenschlüssel zurück.
   * 
   * @param art
   *          Nutzungsartenschlüssel
   * @return Nutzungsart oder null, falls nicht bekannt
   */
  public static NutzungsArt getKlasse(int art) {
    // Example: with the long scheme 31102 gives class 30000, group 31000 and Nutzung 31100.
    int len = (art < MAX_ALK) ? 100 : 10000;
    return (NutzungsArt) arten.get((art / len) * len);
  }

  /**
   * Gibt die Gruppe zum übergebenen Nutzungsartenschlüssel zurück.
   * 
   * @param art
   *          Nutzungsartenschlüssel
   * @return Nutzungsart oder null, falls nicht vorhanden
   */
  public static NutzungsArt getGruppe(int art) {
    int len = (art < MAX_ALK) ? 10 : 1000;
    return (NutzungsArt) arten.get((art / len) * len);
  }

  /**
   * Gibt die Nutzung zum übergebenen Nutzungsartenschlüssel zurück.
   * 
   * @param art
   *          Nutzungsartenschlüssel
   * @return Nutzungsart oder null, falls nicht vorhanden
   */
  public static NutzungsArt getNutzung(int art) {
    int len = (art < MAX_ALK) ? 1 : 100;
    return (NutzungsArt) arten.get((art / len) * len);
  }

  /**
   * Gibt die 1. Untergliederung zum übergebenen Nutzungsartenschlüssel zurück.
   * 
   * @param art
   *          Nutzungsartenschlüssel
   * @return Nutzungsart oder null, falls nicht vorhanden
   */
  public static NutzungsArt getUnterNutzung1(int art) {
    // Only the long scheme has subdivisions; the tens digit names level 1 (31102 has none, 31120
    // has 31120).
    NutzungsArt na = null;
    if (art >= MAX_ALK) {
      if (art % 100 / 10 != VOID) {
	na = (NutzungsArt) arten.get((art / 10) * 10);
      }
    }
    return na;
  }

  /**
   * Gibt die 2. Untergliederung zum übergebenen Nutzungsartenschlüssel zurück.
   * 
   * @param art
   *          Nutzungsartenschlüssel
   * @return Nutzungsart oder null, falls nicht vorhanden
   */
  public static NutzungsArt getUnterNutzung2(int art) {
    NutzungsArt na = null;
    if (art >= MAX_ALK) {
      if (art % 10 != VOID) {
	na = (NutzungsArt) arten.get(art);
      }
    }
    return na;
  }

  /**
   * Gibt die Position des übergebenen Schlüssels zurück
   * 
   * @param key
   *          ALK-Schlüssel
   * @return Position des Schlüssels
   */
  public static int indexOf(int key) {
    // Gives -1 when the key is not in the sort list.
    return sort.indexOf(new NutzungsArt(key));
  }

  /**
   * Gibt einen Enumerator aller bekannten Nutzungsarten zurück.
   */
  public static Enumeration elements() {
    return arten.elements();
  }

  /**
   * Gibt einen Enumerator auf den gesamten Nutzungsartenkatalog zurück. (Nicht hashed sondern sortiert!)
   */
  public static Enumeration getKatalog() {
    // A size mismatch means entries were added since the last sort, so the list is rebuilt first.
    if (sort.size() != arten.size()) {
      rehash();
    }
    return sort.elements();
  }

  public void writeObject(DataOutput out) throws IOException {
    // The key is written as a short and read back unsigned, so keys up to 65535 keep their value.
    out.writeShort(art);
    KafPlotIOConstants.writeString(out, bez);
    KafPlotIOConstants.writeString(out, abk);
    out.writeInt(color.getRGB());
  }

  public static NutzungsArt readObject(DataInput in) throws IOException {
    NutzungsArt na = new NutzungsArt();
    // isZul is not stored, so entries read back are never valid.
    na.art = in.readUnsignedShort();
    na.bez = KafPlotIOConstants.readString(in);
    na.abk = KafPlotIOConstants.readString(in);
    na.color = new Color(in.readInt());
    return na;
  }

  /**
   * Speichert das Objekt in der Liste.
   * 
   * @param na
   *          Nutzungsart
   * @exception NullPointerException
   *              falls na==null
   */
  public static void saveObject(NutzungsArt na) {
    if (na == null) {
      throw new NullPointerException("NutzungsArt");
    } else {
      boolean replaced = arten.get(na.getArt()) != null;
      arten.put(na);
      // A replaced entry keeps the size, so getKatalog would not rebuild the sorted list.
      if (replaced) {
        rehash();
      }
    }
  }

  public String toString() {
    return getClass().getName() + "[" + art + "," + abk + "," + bez + "]";
  }
}
