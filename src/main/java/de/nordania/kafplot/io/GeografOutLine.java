/*
 * Wraps one GeografBAT line: getKennung classifies it by its leading keyword, getKey reads the
 * object number before the colon, and the read methods split the text after the first colon into
 * positional fields with the inner ValueEnumerator. From those fields they build points, lines,
 * texts, conditions, transformation systems or objects. One instance can be reused by calling
 * setLine for each line. Static state is shared by all instances: readPK gives placeholder point
 * numbers decreasing negative internal numbers and records them in internNrHash, and readLI
 * resolves them from there, so a point's PK line must be read before any LI line that names it.
 * readBE also leaves an optional second condition in a static field, which readBE2 returns
 * afterwards.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.RissInfo;
import de.nordania.kafplot.Text;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.io.gg.GGIOConstants;
import de.nordania.kafplot.io.gg.GGIOProperties;
import de.nordania.kafplot.io.gg.GGObject;
import de.nordania.text.IFormat;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Implementing GGIOConstants lets the kind codes returned by getKennung, such as NODEF, PK or LI,
 * be written unqualified.
 */
public class GeografOutLine implements GGIOConstants {

  // 1000 Billionen sollten ausreichen
  public static final long LKEY_CONST = 1000000000000000L;

  /**
   * Shared by every instance and decremented before each use, so the first placeholder becomes -1
   * and the next -2; nothing here resets it.
   */
  private static long internNr = 0;
  // ordnet der Dateinummer (#...#) die interne Nummer zu
  private static Hashtable internNrHash = new Hashtable();

  private String line;
  /**
   * Caches line.length() and stays 0 while no line is set; getKennung relies on it to end its
   * blank scan.
   */
  private int length;
  /**
   * Set only by readBE, to null at its start and to the second condition for parallel types, and
   * read by readBE2; being static, it is shared by all instances.
   */
  private static Bedingung bed2 = null;

  /**
   * Leaves line null, so setLine must be called before any read method; only getKennung and length
   * cope with the null line.
   */
  public GeografOutLine() {
    line = null;
    length = 0;
  }

  public GeografOutLine(String line) {
    this.line = line;
    length = this.line.length();
  }

  /**
   * Lets one instance be reused for successive lines; a null argument throws NullPointerException
   * when the length is taken.
   */
  public void setLine(String line) {
    this.line = line;
    length = this.line.length();
  }

  public int length() {
    return length;
  }

  /**
   * Skips leading blanks, then matches keywords by their first character. Within a case, a longer
   * keyword that shares a prefix with a shorter one is tested first, e.g. "DART" before "DA",
   * "PKNUM" before "PK", "SPZ" before "SP", "OAX" before "OA"; swapping that order would
   * misclassify them. Matching is by prefix only, so "PKX" still yields PK.
   */
  public int getKennung() {
    int i = 0;

    while (i < length) {
      if (line.charAt(i) != ' ') {
        break;
      }
      i++;
    }
    // An empty or all-blank line makes i equal length and counts as unknown.
    if (i == length) return NODEF;
    switch (line.charAt(i)) {
    case '*':
      return COMMENT;

    case 'D':
      if (line.startsWith("DART", i)) {
        return DART;
      }
      if (line.startsWith("DA", i)) {
        return DA;
      }
      if (line.startsWith("DEL", i)) {
        return DEL;
      }
      if (line.startsWith("DE", i)) {
        return DE;
      }
      if (line.startsWith("DDEF", i)) {
        return DDEF;
      }
      if (line.startsWith("DGM", i)) {
        return DGM;
      }
      if (line.startsWith("DTXT", i)) {
        return DTXT;
      }
      break;

    case 'T':
      if (line.startsWith("TA", i)) {
        return TA;
      }
      if (line.startsWith("TF", i)) {
        return TF;
      }
      if (line.startsWith("TE", i)) {
        return TE;
      }
      if (line.startsWith("TYP", i)) {
        return TYP;
      }
      // Both "TYP" and "Typ" map to TYP, and "Par" rather than "PAR" gives PAR; all other keywords
      // must be upper case.
      if (line.startsWith("Typ", i)) {
        return TYP;
      }
      break;

    case 'K':
      if (line.startsWith("KEY", i)) {
        return KEY;
      }
      if (line.startsWith("KO", i)) {
        return KO;
      }
      if (line.startsWith("KS", i)) {
        return KS;
      }
      break;

    case 'P':
      if (line.startsWith("PKNUM", i)) {
        return PKNUM;
      }
      if (line.startsWith("PK", i)) {
        return PK;
      }
      if (line.startsWith("Par", i)) {
        return PAR;
      }
      if (line.startsWith("PB", i)) {
        return PB;
      }
      break;

    case 'M':
      if (line.startsWith("MA", i)) {
        return MA;
      }
      if (line.startsWith("ME", i)) {
        return ME;
      }
      if (line.startsWith("MODEL", i)) {
        return MODEL;
      }
      break;

    case 'B':
      if (line.startsWith("BE", i)) {
        return BE;
      }
      if (line.startsWith("BO", i)) {
        return BO;
      }
      break;

    case 'E':
      if (line.startsWith("EB", i)) {
        return EB;
      }
      break;

    case 'L':
      if (line.startsWith("LI", i)) {
        return LI;
      }
      if (line.startsWith("LN", i)) {
        return LN;
      }
      break;

    case 'R':
      if (line.startsWith("RA", i)) {
        return RA;
      }
      break;

    case 'S':
      if (line.startsWith("SC", i)) {
        return SC;
      }
      if (line.startsWith("SPZ", i)) {
        return SPZ;
      }
      if (line.startsWith("SP", i)) {
        return SP;
      }
      if (line.startsWith("SIZ", i)) {
        return SIZ;
      }
      if (line.startsWith("SI", i)) {
        return SI;
      }
      if (line.startsWith("SNZ", i)) {
        return SNZ;
      }
      if (line.startsWith("SN", i)) {
        return SN;
      }
      break;

    case 'O':
      if (line.startsWith("OAX", i)) {
        return OAX;
      }
      if (line.startsWith("OA", i)) {
        return OA;
      }
      if (line.startsWith("OD", i)) {
        return OD;
      }
      if (line.startsWith("OG", i)) {
        return OG;
      }
      if (line.startsWith("OT", i)) {
        return OT;
      }
      if (line.startsWith("OE", i)) {
        return OE;
      }
    }
    return NODEF;
  }

  // liest Objektnummer aus der Zeile: die Zahl ab der ersten Ziffer bis zum ':'
  public int getKey() {
    int i = 0;

    // Suche Ziffer
    try {
      while (true) {
        // i is incremented past the digit, hence i - 1 below. For "PK12: ..." the first digit is
        // at index 2, i ends as 3, and substring(2, 4) yields "12".
        if (Character.isDigit(line.charAt(i++))) {
          break;
        }
      }
    }
    // kommt in einer Zeile die Nummer gar nicht vor (ENDE, OK) wird 0 zurückgeliefert
    catch (Exception e) {
      return 0;
    }
    // The first digit must come before the first colon and everything up to the colon must be
    // digits; otherwise substring or parseInt throws.
    return Integer.parseInt(line.substring(i - 1, line.indexOf(':')));
  }

  /**
   * True when anything but blanks follows the first colon; a line with no colon is tested as a
   * whole.
   */
  public boolean hasValues() {
    return getValueString().trim().length() > 0;
  }

  // Die Zeile in einen Punkt zerlegen
  public Punkt readPK() throws Exception {
    Punkt p = new Punkt();
    PunktParameterALK pa = new PunktParameterALK();
    // Fields by position: 0 point number, 1 oska, 2 y, 3 x, 4 ignored, 5 symbol angle, 6 the code
    // for setPs. A value part without any comma yields no fields, so the Punkt keeps its defaults.
    int wert = 0;

    for (Enumeration e = new ValueEnumerator(getValueString()); e.hasMoreElements();) {
      String val = (String) e.nextElement();

      switch (wert) {
      case 0:
        try {
          // A #...# placeholder, or any token that is not a long, gets the next negative internal
          // number, and the raw token is stored in internNrHash. Only #...# keys can later be
          // resolved by parseLIPunkt.
          if (val.startsWith("#") && val.endsWith("#")) {
            p.nr = --internNr;
            internNrHash.put(val, new Long(p.nr));
          } else {
            p.nr = Long.parseLong(val);
          }
        } catch (Exception ex) {
          p.nr = --internNr;
          internNrHash.put(val, new Long(p.nr));
        }
        break;

      case 1:
        // Parse failures for oska, y and x are not caught and leave readPK with the exception.
        pa.setOska(Integer.parseInt(val));
        break;

      case 2:
        p.y = Double.valueOf(val);
        break;

      case 3:
        p.x = Double.valueOf(val);
        break;

      case 5:
        if (val.length() > 0) {
          p.setSymbolWinkel(Double.valueOf(val));
        }
        break;

      case 6:
        // Mapping for setPs: empty or 2 gives 2, 0 and 1 give 0, and 3 gives 1; any other number
        // makes no setPs call.
        if (val.length() == 0) {
          p.setPs(2);
        } else {
          switch (Integer.parseInt(val)) {
          case 0:
          case 1:
            p.setPs(0);
            break;
          case 2:
            p.setPs(2);
            break;
          case 3:
            p.setPs(1);
          }
        }
        break;
      }
      if (wert >= 6) {
        break; // um ENDE nicht zu lesen!
      }
      wert++;
    }
    // The parameters are attached only after the loop, so the oska from field 1 is included.
    p.initParameter(pa);

    return p;
  }

  public int readEB() {
    String val;

    // Reads the whole value part as one integer, because ValueEnumerator returns nothing for a
    // value without commas; a non-integer throws NumberFormatException.
    val = getValueString().trim();
    return Integer.parseInt(val);
  }

  public Punkt readKS() {
    Punkt p = new Punkt();
    int wert = 0;

    // Fields: 0 sw, 1 y, 2 x; further fields are counted but ignored, and parse errors are not
    // caught.
    for (Enumeration e = new ValueEnumerator(getValueString()); e.hasMoreElements();) {
      String val = ((String) e.nextElement()).trim();

      switch (wert) {
      case 0:
        p.sw = Integer.parseInt(val);
        break;

      case 1:
        p.y = Double.valueOf(val);
        break;

      case 2:
        p.x = Double.valueOf(val);
        break;
      }
      wert++;
    }

    return p;
  }

  public TrafoSystem readMODEL() {
    TrafoSystem ts = new TrafoSystem(RissInfo.DIGIT);
    int wert = 0;

    // Only fields 0, 9 and 10 are used. For "MODEL: A,..." the name becomes "Digitalisiersystem
    // A".
    for (Enumeration e = new ValueEnumerator(getValueString()); e.hasMoreElements();) {
      String val = ((String) e.nextElement()).trim();

      switch (wert) {
      case 0:
        ts.setName("Digitalisiersystem " + val);
        break;

      case 9:
        ts.setNummer(Integer.parseInt(val));
        break;

      case 10:
        ts.setParameter(Integer.parseInt(val));
        break;
      }
      wert++;
    }
    return ts;
  }

  // liest Linie
  public Linie readLI() throws Exception {
    Linie li = null;
    LinieParameter lp = null;
    int wert = 0;
    String val;

    // Fields 0 to 4 are read: start point, end point, oska, start radius and end radius. Any parse
    // failure is rethrown as a NumberFormatException naming the field, and the loop stops after
    // field 4.
    for (Enumeration e = new ValueEnumerator(getValueString()); e.hasMoreElements();) {
      val = ((String) e.nextElement()).trim();

      switch (wert) {
      case 0: // Anfangspunkt
        try {
          li = new Linie();
          lp = new LinieParameter();
          li.pa = new Punkt(parseLIPunkt(val));
        } catch (Exception ex) {
          throw new NumberFormatException("Nummer P1 nicht numerisch");
        }
        break;

      case 1: // Endpunkt
        try {
          li.pe = new Punkt(parseLIPunkt(val));
        } catch (Exception ex) {
          throw new NumberFormatException("Nummer P2 nicht numerisch");
        }
        break;

      case 2: // LN-Attribut
        try {
          lp.setOska(Integer.parseInt(val));
        } catch (Exception ex) {
          throw new NumberFormatException("Linienart fehlerhaft");
        }
        break;

        // Bem.: Kreisbögen stehen grds. nur bei runzligen Linien und
        // Begrenzungslinien.
        // Evtl. steht in wert 3 aber auch nur ein innit-Argument
        // (z.B. LI:1,2,55,,)!
      case 3: // Anfangs-Radius
        // An empty radius is skipped rather than parsed.
        if (val.length() > 0) {
          try {
            li.setRadius(new Double(val));
          } catch (Exception ex) {
            throw new NumberFormatException("Radius fehlerhaft");
          }
        }
        break;

      case 4: // End-Radius -> hier steht bei Kreisbögen die Richtung
        if (val.length() > 0) {
          try {
            double d = (new Double(val)).doubleValue();

            // Only 0 or 1 keep the radius from field 3, and any other number replaces it with NaN.
            // For "LI:1,2,55,12.5,3" the radius 12.5 becomes NaN, while "...,12.5,1" keeps 12.5.
            if (!(d == 0 || d == 1)) {
              // folglich ein Kreisbogen
              li.setRadius(Double.NaN);
            }
          } catch (Exception ex) {
            throw new NumberFormatException("Endradius fehlerhaft");
          }
        }
        break;
      }
      if (wert >= 4) {
        break;
      }
      wert++;
    }

    // The LinieParameter is attached last, after field 2 has set its oska.
    li.setParameter(lp);

    return li;
  }

  /**
   * Placeholder tokens are looked up in internNrHash. An unknown one yields null and so a
   * NullPointerException, which readLI turns into its NumberFormatException.
   */
  private long parseLIPunkt(String val) {
    if (val.startsWith("#") && val.endsWith("#")) {
      return ((Long) internNrHash.get(val)).longValue();
    } else {
      return Long.parseLong(val);
    }
  }

  public Text readTA() {
    String val;

    // Takes the whole trimmed value part as a single text, commas included, since it bypasses
    // ValueEnumerator.
    val = getValueString().trim();

    // ISO-Zeichen wandeln
    val = GGIOProperties.getUTFString(val);

    return new Text(val);
  }

  public Text readTA(Text t) {
    String val = getValueString().trim();

    // ISO-Zeichen wandeln
    val = GGIOProperties.getUTFString(val);

    // Further TA lines are appended after '\n', whereas readTE joins with IFormat.EOL.
    if (t.getText() == null) {
      t.setText(val);
    } else {
      t.setText(t.getText() + '\n' + val);
    }

    return t;
  }

  public Text readTE(Text t) {
    String val;
    int wert = 0;

    // Fields: 0 text, appended as in readTA(Text); 1 ta, 2 y, 3 x, 4 yt, 5 xt, 6 angle. Unparsable
    // numbers are silently ignored and leave the earlier value in t.
    for (Enumeration e = new ValueEnumerator(getValueString()); e.hasMoreElements();) {
      val = ((String) e.nextElement()).trim();

      switch (wert) {
      case 0:
        if (val != null && val.length() > 0) {

          // ISO-Zeichen wandeln
          val = GGIOProperties.getUTFString(val);

          if (t.getText() == null) {
            t.setText(val);
          } else {
            t.setText(t.getText() + IFormat.EOL + val);
          }
        }
        break;

      case 1:
        try {
          t.ta = Integer.parseInt(val);
        } catch (Exception ex) {
        }
        break;

      case 2:
        try {
          t.y = Double.valueOf(val);
        } catch (Exception ex) {
        }
        break;

      case 3:
        try {
          t.x = Double.valueOf(val);
        } catch (Exception ex) {
        }
        break;

      case 4:
        try {
          t.yt = Double.valueOf(val);
        } catch (Exception ex) {
        }
        break;

      case 5:
        try {
          t.xt = Double.valueOf(val);
        } catch (Exception ex) {
        }
        break;

      case 6:
        try {
          // Converts gon to radians, since 200 gon equal PI; 100 gives PI/2.
          t.setTextWinkel((Double.valueOf(val)).doubleValue() * Math.PI / 200);
        } catch (Exception ex) {
        }
        break;
      }
      wert++;
    }

    return t;
  }

  public Bedingung readBE() {
    Bedingung b = new Bedingung();
    int wert = 0;
    int art = 0;
    double l = 0;
    long ap = 0;
    long ep = 0;
    long pp = 0;
    long pp2 = 0;

    // Cleared first, so readBE2 never returns the second condition of an earlier line.
    bed2 = null;

    // All fields are collected first: type, value l, then point numbers ap, ep, pp and pp2. Parse
    // failures leave 0.
    for (Enumeration e = new ValueEnumerator(getValueString()); e.hasMoreElements();) {
      String val = ((String) e.nextElement()).trim();

      switch (wert) {
      case 0: // Typ
        try {
          art = Integer.parseInt(val);
        } catch (Exception ex) {
        }
        break;

      case 1: // Bedingungswert
        try {
          l = (Double.valueOf(val)).doubleValue();
        } catch (Exception ex) {
        }
        break;

      case 2: // Nr. 1. Punkt
        try {
          ap = Long.parseLong(val);
        } catch (Exception ex) {
        }
        break;

      case 3: // Nr. 2. Punkt
        try {
          ep = Long.parseLong(val);
        } catch (Exception ex) {
        }
        break;

      case 4: // Nr. 1. Punkt #2
        try {
          pp = Long.parseLong(val);
        } catch (Exception ex) {
        }
        break;

      case 5: // Nr. 2. Punkt #2
        try {
          pp2 = Long.parseLong(val);
        } catch (Exception ex) {
        }
        break;
      }
      wert++;
    }

    switch (art) {
    case 0: // Horizontale Entfernung
    case 1: // Senkrechter Richtungswinkel
      // For types 0 and 1, the remainder of l modulo PI decides. l = 0 or l = 3.2 (remainder about
      // 0.058) gives GERADE, and l = 1.57 gives RECHTER_WINKEL. A negative l always gives GERADE,
      // since the remainder keeps its sign; p3 comes from field 5.
      if (l % Math.PI < 0.1) {
        b.ba = Bedingung.GERADE;
      } else {
        b.ba = Bedingung.RECHTER_WINKEL;
      }
      b.p1 = new Punkt(ap);
      b.p2 = new Punkt(ep);
      b.p3 = new Punkt(pp2);
      break;

    case 2: // horizontaler Richtungswinkel
    case 102: // Parallel-Bedingung
      // Types 2 and 102 yield two conditions: the returned one on ap and ep, and a PARALLELE one
      // on pp and pp2 with l, which is left in bed2 for readBE2.
      b.ba = Bedingung.BEZUG_PARALLELE;
      b.p1 = new Punkt(ap);
      b.p2 = new Punkt(ep);
      bed2 = new Bedingung();
      bed2.ba = Bedingung.PARALLELE;
      bed2.p1 = new Punkt(pp);
      bed2.p2 = new Punkt(pp2);
      bed2.l = l;
      break;

    case 4: // Abstand zw. Punkt und Linie
      // wenn keine Länge angegeben, dann Lotfußpunkt ausrechnen!
      if (l == 0) {
        b.ba = Bedingung.GERADE;
        b.p1 = new Punkt(pp);
        b.p2 = new Punkt(ap);
        b.p3 = new Punkt(pp2);
      } else {
        // With a length, the point order changes to pp, pp2, ap and l is kept.
        b.ba = Bedingung.ABSTAND_GP;
        b.p1 = new Punkt(pp);
        b.p2 = new Punkt(pp2);
        b.p3 = new Punkt(ap);
        b.l = l;
      }
      break;

    case 5: // Senkrechter Abstand zw. Punkt und Linie inkl. Richtungswinkel
      b.ba = Bedingung.ABSTAND_PP;
      b.p1 = new Punkt(pp);
      b.p2 = new Punkt(pp2);
      b.l = l;
      break;
    // Any other type returns null, with bed2 already null.
    default:
      return null;
    }

    return b;
  }

  // wird innerhalb von BE2 eine Parallel-Bedingung erkannt, wird diese
  // hier gespeichert
  public Bedingung readBE2() {
    // Returns the static second condition, so it must be called after readBE for the same line and
    // before the next readBE on any instance.
    return bed2;
  }

  public Integer readOG() {
    // Parses the whole trimmed value as an Integer and throws NumberFormatException otherwise.
    return new Integer(getValueString().trim());
  }

  public GGObject readOA() {
    GGObject o = new GGObject();
    int wert = 0;

    // Fields: 0 name, 1 art, 2 y, 3 x, 4 typ. Because the position advances on empty fields too,
    // "OA:,5" sets only the art.
    for (Enumeration e = new ValueEnumerator(getValueString()); e.hasMoreElements();) {
      String val = ((String) e.nextElement()).trim();

      // leere Werte werden übersprungen
      if (val.length() == 0) {
        wert++;
        continue;
      }

      switch (wert) {
      case 0:
        try {
          o.setName(val);
        } catch (Exception ex) {
        }
        break;

      case 1:
        try {
          o.setArt(Integer.parseInt(val));
        } catch (Exception ex) {
          // Failures for art, coordinates and type abort with NumberFormatException, while a
          // failing setName is ignored.
          throw new NumberFormatException("Objektart fehlerhaft: '" + val + "'");
        }
        break;

      case 2:
        try {
          o.y = new Double(val);
        } catch (Exception ex) {
          throw new NumberFormatException("X-Wert fehlerhaft");
        }
        break;

      case 3:
        try {
          o.x = new Double(val);
        } catch (Exception ex) {
          throw new NumberFormatException("Y-Wert fehlerhaft");
        }
        break;

      case 4:
        try {
          o.setTyp(Integer.parseInt(val));
        } catch (Exception ex) {
          throw new NumberFormatException("Objekttyp fehlerhaft");
        }
        break;
      }
      wert++;
    }
    return o;
  }

  protected String getValueString() {
    // Returns everything after the first colon; with no colon indexOf gives -1, so the whole line
    // is returned.
    return line.substring(line.indexOf(":") + 1);
  }

  /**
   * Splittet einen GeografBAT-Zeile an den , auf. Die Worte, die in " " stehen, dürfen Kommas enthalten. Führende und
   * folgende Leerzeichen werden entfernt. Die " " selbst werden nicht mit aufgenommen.
   */
  final class ValueEnumerator implements Enumeration {

    private static final String DELIM = ",";
    // Elemente der aktuellen Zeile
    private int elements;
    // Laufvariable
    private int count;
    // Suchpostition
    private int sIdx;
    private String valueString;

    ValueEnumerator(String valueString) {

      this.valueString = valueString;
      // Counts commas outside quotes in advance. elements is that count plus one, but zero when
      // there is no comma at all, so a lone value is never enumerated. For 1,"a,b",3 the quoted
      // comma is not counted, giving 3 elements.
      int pos = 0;
      boolean opened = false;
      int delim = 0;

      // Anzahl der Werte
      while (pos < valueString.length()) {
        char c = valueString.charAt(pos);

        if (c == '"') {
          opened = !opened;
        } else if (c == ',' && !opened) {
          delim++;
        }
        pos++;
      }
      elements = delim > 0 ? delim + 1 : 0;
    }

    public boolean hasMoreElements() {
      return count < elements;
    }

    public Object nextElement() {
      int end = -1;
      boolean opened = false;
      String ret;

      // nächstes Komma außerhalb von "" suchen
      for (int pos = sIdx; pos < valueString.length(); pos++) {
        char c = valueString.charAt(pos);

        if (c == '"') {
          opened = !opened;
        } else if (c == DELIM.charAt(0) && !opened) {
          end = pos;
          break;
        }
      }

      if (end == -1) {
        ret = valueString.substring(sIdx);
      } else {
        ret = valueString.substring(sIdx, end);
      }

      // " entfernen
      ret = ret.replace('"', ' ');
      // The trim removes the blanks left by the outer quotes, so "a,b" yields a,b; a quote inside
      // a value remains as a blank.
      ret = ret.trim();
      // After the last value end is -1, so sIdx falls back to 0; by then count has reached
      // elements and hasMoreElements is false.
      sIdx = end + 1;
      count++;

      return ret;
    }

  }

}
