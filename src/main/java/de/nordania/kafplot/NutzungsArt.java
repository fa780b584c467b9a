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
 * Die Liste der Nutzungsarten wird als Hashliste ueber die Art
 * verwaltet. 
 * <pre>
 *  Gliederung der Arten:
 *
 *     KLASSE
 *        |_____GRUPPE
 *        			   |_____NUTZUNG
 *       				   |			 |_UNTERNUTZUNG1 
 *                     |			            |____ UNTERNUTZUNG2
 * </pre>
 *
 */

public class NutzungsArt implements IntegerHashObject {

  /**
   * Keine Art.
   */
  public static final int VOID = 0;

  /**
   * Codes below this are handled with the short ALK digit layout, codes above with the longer one
   * in the level lookups.
   */
  public static final int MAX_ALK = 9999;

  public static final int MAX_ALKIS2014 = 99999;

  /**
   * Basis der Nutzungsarten.
   */
  private static final IntegerHashList arten = new IntegerHashList();
  
  /**
   * Liste, die nach der Standart-Katalogreihenfolge sortiert ist. 
   */
  private static Vector sort = new Vector();

   /**
   * Standardfarbe fuer verschiedene Objektarten
   */
  private static final Color STANDARD_COLOR = new Color(200,200,200);


  private int art;

  /**
   * Depth of the sub-levels below this art, set only by rehash(); 0 for leaves.
   */
  private int unterGruppe;

  private String bez;

  private String abk;
  
  private Color color;

  private boolean isZul;



  /**
   * Konstruktor.
   */
  public NutzungsArt() {
    this(VOID, null, null, null, false);
  }

  /**
   * Konstruktor.
   */
  public NutzungsArt(int art) {
    this(art, null, null, null, false);
  }

  /**
   * Konstruktor.
   */
  public NutzungsArt(int art, String bez, String abk) {
    this(art, bez, abk, null, false);
  }

  /**
   * Konstruktor.
   */
  public NutzungsArt(int art, String bez, String abk, Color color, boolean isZul) {
    this.art = art;
    this.bez = bez;
    this.abk = abk;
    // A null colour falls back to light grey, so getColor never returns null for objects built
    // here.
    this.color = color != null ? color : STANDARD_COLOR;
    this.isZul = isZul;
  }


  /**
   * Von IntegerHashObject.
   */
  public final int intHashKey() {
    return art;
  }


  /**
   * Art des Objekts.
   */
  public int getArt() {
    return art;
  }

  /**
   * Setzt die Bezeichnung der Art.
   */
  public void setBezeichnung(String bez) {
    this.bez = bez;
  }

  /**
   * Bezeichnung der Art des Objekts.
   */
  public String getBezeichnung() {
    return bez;
  }

  /**
   * Setzt die Abkuerzung der Art.
   */
  public void setAbkuerzung(String abk) {
    this.abk = abk;
  }

  /**
   * Abkuerzung des Bezeichners der Art des Objekts.
   */
  public String getAbkuerzung() {
    return abk;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  /**
   * Farbe dieser Art
   */
  public Color getColor() {
    return color;
  }

  /**
   * Diese Art ist zulaessig.
   */
  public boolean isValid() {
    return isZul;
  }

  /**
   * Der auch von Integer benutzte Hashcode.
   */
  public int hashCode() {
    return art;
  }

  public int getUnderGroupLevels() {
    return unterGruppe;
  }

  /**
   * Equality and hashCode use only the art code, so indexOf can search with a bare
   * NutzungsArt(art).
   */
  public boolean equals(Object obj) {
    if (obj instanceof NutzungsArt) {
      NutzungsArt nu = (NutzungsArt)obj;
      return nu.art == art;
    }
    return false;
  }
  

  /**
   * Vollstaendige Bezeichnung.
   */
  public String createFullName() {
    StringBuffer buf = new StringBuffer();
    buf.append(getBezeichnung());
    // Divisors 10, 100, 1000, 10000 cut off trailing digits; e.g. art 2113 gives parents 2110,
    // 2100, 2000, and each one found is put in front with " > ".
    int f = 10;
    for (int i = 0; i < 4; i++, f *= 10) {
      int j = art / f * f;
      // Skips divisors where the rounded value equals art itself, so the art never prefixes its
      // own name.
      if (j != art) {
        NutzungsArt und = (NutzungsArt) arten.get(j);
        if (und != null) {
          buf.insert(0, " > ");
          buf.insert(0, und.getBezeichnung());
        }
      }
    }

    return buf.toString();
  }

  /*****************************************************************************/
  /** 
   * Einlesen des Kataloges. 
   * <br>
   * Die Strings werden durch = getrennt. Die Reihenfolge ist: 
   * <ul>
   * <li>Art, Integer</li>
   * <li>Zulaessigkeit, Wahrheitswert</li>
   * <li>Bezeichnung</li>
   * <li>Abkuerzung, optional</li>
   * <li>Farbe, optional</li>
   * </ul>
   */
  public static void load(InputStream stream) throws IOException {
  	LineNumberReader reader = null;
    final String delim = "="; 
    try {
      reader = PropertyLoader.createReader(stream);
      String line;
      // abk and color are declared outside the loop and reset for each line, so a line without
      // them gets no abbreviation and the default colour.
      String bez = null, abk = null;
      Color color = null;
      while((line = reader.readLine()) != null) {
        if (line.length() == 0 || line.startsWith("#")) {
          continue;
        }
        StringTokenizer tok = new StringTokenizer(line, delim);
        int art = 0;
        abk = null;
        color = null;
        // The label is never used as a break target; the block only groups the parsing of one
        // line.
        TEST: {
          if (!tok.hasMoreElements()) {
            throw new IOException("fehlende Werte");
          }
          try {
            art = Integer.parseInt(tok.nextToken().trim());
          } catch (NumberFormatException ex) {
            throw new IOException("nicht numerischer Schl\u00fcssel");
          }
          if (!tok.hasMoreElements()) {
            throw new IOException("fehlende Werte");
          }
            boolean zul = false;
          try {
            zul = IFormat.parseBoolean(tok.nextToken());
          } catch (Exception ex) {
            throw new IOException("Unzul\u00e4ssiger Wert in ZUL");
          }
          if (!tok.hasMoreElements()) {
            throw new IOException("fehlende Werte");
          }
          bez = tok.nextToken().trim();
          if (tok.hasMoreElements()) {
            String s = tok.nextToken().trim();
            if (s.length() > 0) {
              abk = s;
            }
          }
          if (tok.hasMoreElements()) {
            try {
              color = IFormat.parseColor(tok.nextToken().trim());
            } catch (Exception ex) {
              throw new IOException("fehlerhafte Farbangabe");
            }
          }
          // put with an existing code replaces the earlier entry, so the last line for a code
          // wins.
          arten.put(new NutzungsArt(art, bez, abk, color, zul));
        } 
      }
      // Rebuilds the sorted list and the sub-level depths after loading.
      rehash();
    } catch (IOException ex) {
      // Prefixes the line number, 0 if the reader could not be created.
      throw new IOException("Fehler in Zeile: " + (reader != null ? reader.getLineNumber() : 0) + "\n" 
        + ex.getMessage());
    } catch (Exception ex) {
      // Any other exception is only printed, and load returns normally.
      ex.printStackTrace();
    }
  }


  /**
   * Erzeugt einen zum Standardkatalog konformen Katalog der Nutzungsarten.
   */
  public static void rehash() {
    // Insertion sort by art code, ascending, giving catalogue order.
    sort = new Vector();
    for (Enumeration en = NutzungsArt.elements(); 
         en.hasMoreElements();) {
      NutzungsArt art = (NutzungsArt) en.nextElement();
      for (int i = 0; i < sort.size(); i++) {
        NutzungsArt test = (NutzungsArt) sort.elementAt(i);
        if (test.getArt() > art.getArt()) {
          sort.insertElementAt(art, i);
          art = null;
          break;
        }
      }
      if (art != null) {
        sort.addElement(art);
      }
    }
    /*
     * Ermittelt fuer die uebergeordneten Arten die Anzahl der
     * Untergliederungsebenen.
     */
    for (int i = sort.size() - 1; i >= 0; i--) {
      NutzungsArt art = (NutzungsArt) sort.elementAt(i);
      int aArt = art.getArt();
      if (aArt % 10 != 0) {
        NutzungsArt und = NutzungsArt.getNutzungsArt(aArt / 10 * 10);
        if (und != null) {
          und.unterGruppe = Math.max(und.unterGruppe, art.unterGruppe + 1);
        }
      } else
        if (aArt % 100 != 0) {
          NutzungsArt und = NutzungsArt.getNutzungsArt(aArt / 100 * 100);
          if (und != null) {
            und.unterGruppe = Math.max(und.unterGruppe, art.unterGruppe + 1);
          }
        }
    }
  }


  /** 
   * Gibt den Objekttyp zurueck.
   * <br>
   * Ermoeglicht das finden einer Nutzungsart aus einer Hashliste.
   *
   * @return das verwendete Objekt.
   */
  public static NutzungsArt getNutzungsArt(int art) {
    return (NutzungsArt)arten.get(art);
  }

  /**
   * Klasse.
   */
  public static NutzungsArt getKlasse(int art) {
    // e.g. ALK 2113 gives class 2100; the longer code 21001 gives 20000.
    int f = art < MAX_ALK ? 100 : 10000;
    int k = (art / f) * f;
    return (NutzungsArt) arten.get(k);
  }

  /**
   * Gruppe.
   */
  public static NutzungsArt getGruppe(int art) {
    int f = art < MAX_ALK ? 10 : 1000;
    int k = (art / f) * f;
    return (NutzungsArt) arten.get(k);
  }

  /**
   * Nutzung.
   */
  public static NutzungsArt getNutzung(int art) {
    int f = art < MAX_ALK ? 1 : 100;
    int k = (art / f) * f;
    return (NutzungsArt) arten.get(k);
  }

  /**
   * Unternutzung (1. Stufe).
   */
  public static NutzungsArt getUnterNutzung1(int art) {
    // Short codes have no sub-levels; a zero tens digit means no first sub-level either.
    if (art < MAX_ALK || art % 100 / 10 == 0) 
      return null;
    int k = (art / 10) * 10;
    return (NutzungsArt) arten.get(k);
  }

  /**
   * Unternutzung (2. Stufe).
   */
  public static NutzungsArt getUnterNutzung2(int art) {
    if (art < MAX_ALK || art % 10 == 0) 
      return null;
    return (NutzungsArt) arten.get(art);
  }

  /**
   * Index dieses Elements in der Katalogliste.
   */
  public static int indexOf(int art) {
    return sort.indexOf(new NutzungsArt(art));
  }

  
  /**
   * Liste aller Nutzungsarten.
   */
  public static Enumeration elements() {
    return arten.elements();
  }


  /**
   * Liste aller Nutzungsarten, wie sie im Standardkatalog vorkommen.
   */
  public static Enumeration getKatalog() {
    // A size mismatch means arten changed (for example via saveObject) since the last sort, so the
    // list is rebuilt.
    if (sort.size() != arten.size()) {
      rehash(); 
    }
    return sort.elements();
  }



  /*****************************************************************************/

  public void writeObject (DataOutput o) 
      throws IOException {
    // Written as a short and read back unsigned, so codes up to 65535 (the catalogue's go to
    // 44000) read back intact.
    o.writeShort(art);
    KafPlotIOConstants.writeString(o, bez);
    KafPlotIOConstants.writeString(o, abk);
    // isZul and unterGruppe are not written, so readObject gives isZul false and unterGruppe 0.
    o.writeInt(color.getRGB());
  }


  public static NutzungsArt readObject (DataInput i) 
      throws IOException {
    NutzungsArt obj = new NutzungsArt();
    obj.art = i.readUnsignedShort();
    obj.bez =  KafPlotIOConstants.readString(i);
    obj.abk =  KafPlotIOConstants.readString(i);
    obj.color =  new Color(i.readInt());

	return obj;
  }


  /**
   * Speichert ein NutzungsArt Objekt in der Liste der Nutzungsarten.
   *
   * @param obj abzuspeicherndes NutzungsArt Objekt
   */
  public static void saveObject(NutzungsArt obj) {
  	if(obj == null) throw new NullPointerException("NutzungsArt");
  	
  	// Replaces any entry with the same code and then rebuilds the sorted list; a new code is
  	// sorted in when getKatalog finds a size change.
  	boolean replaced = arten.get(obj.getArt()) != null;
  	arten.put(obj);
  	if (replaced) {
  	  rehash();
  	}
  }


  public String toString() {
    return this.getClass().getName() + "[" + art + "," + abk + "," + bez + "]";
  }



}
