/*
 * Models a building, building part or special building line as a line-bounded object that can
 * carry one leading building identifier (Leitzeichen) and any number of further identifiers. The
 * flags word shared with the superclass holds its above-ground, below-ground and deviating-state
 * bits, and getLineDefaults and drawBackground read them. Instances are built from a text Dat
 * line, a binary stream or attribute parsing, and then initGeom derives label angles from nearby
 * boundary lines. The class writes Dat, XML, semicolon-separated Zeno and binary records;
 * writeObject and readObject must keep the same field order. Painting goes through shared static
 * Text helpers.
 */
package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IColor;
import de.nordania.awt.IException;
import de.nordania.awt.IGraphics;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.GeomException;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.kataster.model.Alkis;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Gebäude inklusive Oberbegriffs.
 */
public class Gebaeude extends GObject
                      implements PaintObject, DatObject, de.nordania.util.Comparable, Exceptionable, Messager, Drawable {

  /**
   * Leading identifier; null marks the object as void (see isVoid) and switches compareTo,
   * getObjectName and initGeom to their no-identifier branches.
   */
  private GebaeudeKennzeichen leitzeichen;
  /**
   * Further identifiers, created lazily by addKennzeichen, so it stays null until the first one is
   * added.
   */
  private Vector kennzeichen;

  /**
   * Distinguishes entries that would otherwise compare equal; equals and compareTo both fall back
   * on it, and getObjectName shows it for objects without a Leitzeichen.
   */
  private int count; // Nummer für doppelte Einträge
  /**
   * Function code; set from the "F" Dat key, the "bauart" attribute or the binary stream, and
   * tested against 1300 for high-rise building parts.
   */
  private int funktion;

  public Gebaeude() {
    super();
  }

  public void setFunktion(int aFunktion) {
    funktion = aFunktion;
  }
  public int getFunktion() {
    return funktion;
  }

  /**
   * Bits above the low 15 of the inherited flags word; each one is set or cleared on its own, so
   * the three states can be combined freely.
   */
  private static final int FLAG_OIRD  = 0x8000;
  private static final int FLAG_UIRD  = 0x10000;
  private static final int FLAG_ABW_ZUSTAND  = 0x20000;


  public void setOird(boolean aOird) {
    if (aOird)
      flags |= FLAG_OIRD;
    else
      flags &= ~FLAG_OIRD;
  }

  public boolean isOird() {
    return (flags & FLAG_OIRD) != 0;
  }

  public void setUird(boolean aUird) {
    if (aUird)
      flags |= FLAG_UIRD;
    else
      flags &= ~FLAG_UIRD;
  }

  public boolean isUird() {
    return (flags & FLAG_UIRD) != 0;
  }

  public void setAbwZustand(boolean aAbwZustand) {
    if (aAbwZustand)
      flags |= FLAG_ABW_ZUSTAND;
    else
      flags &= ~FLAG_ABW_ZUSTAND;
  }

  public boolean isAbwZustand() {
    return (flags & FLAG_ABW_ZUSTAND) != 0;
  }

  /**
   * Chooses the line style from the object class key, then from state flags and attributes; any
   * key other than 31001 to 31004 falls back to the plain building style.
   */
  public LinieParameter getLineDefaults() {

    int oska = getOska();

    // Gebäude
    if (oska == 31001) {

      // Holds each looked-up attribute; it is reassigned inside the conditions so the same value
      // can be parsed right after the null test.
      Object obj = null;

      // Abbruch-/Zerstörungszustand
      if (isAbwZustand() &&
          (obj = getAttribute("zustand")) != null
          && Integer.parseInt(obj.toString()) == 2200) {
        // Taken only when the deviating-state flag is set and the "zustand" attribute parses to
        // 2200; otherwise the high-rise and above/below-ground tests follow.
        return LinieParameter.GEB_ABBR;
      }

      // Hochhaus
      if ((obj = getAttribute("hochhaus")) != null && IFormat.parseBoolean(obj.toString())) {
      	// A high-rise that is also above ground keeps its own combined style; a below-ground
      	// high-rise gets the plain high-rise style.
      	if (isOird())
      		return LinieParameter.GEB_HHS_OIRD;
      	else
      		return LinieParameter.GEB_HHS;
      } else {

        // Obierdisch
        if (isOird())
          return LinieParameter.GEB_OIRD;
        else if (isUird())
          return LinieParameter.GEB_UIRD;
        else
          return LinieParameter.GEB;
      }
    }

    // Gebäudeteil
    if (oska == 31002) {

      // Hochhaus
      if (getFunktion() == 1300) {
      	// For building parts the high-rise test uses the function code rather than an attribute,
      	// and it takes precedence over the below-ground flag.
      	if (isOird())
      		return LinieParameter.GEBT_HHS_OIRD;
      	else
      		return LinieParameter.GEBT_HHS;
      }

      // Unterirdisch
      else if (isUird())
        return LinieParameter.GEBT_UIRD;

      // normal
      else
        return LinieParameter.GEBT;
    }

    // Besondere Gebäudelinie
    if (oska == 31003)
      return LinieParameter.GEB_BLIN;

    // First- und Gauben-Linien
    else if (oska == 31004)
      return LinieParameter.GEB_FLIN;

    else
      return LinieParameter.GEB;
  }

  /**
   * Always false, so a building is never treated as a multi-area object.
   */
  public boolean defMultiArea() {
    return false;
  }


  /**
   * Goes through setLeitzeichen, so the building takes the identifier's position when its own is
   * still 0,0, and the back-reference is set.
   */
  public Gebaeude(GebaeudeKennzeichen aLeitzeichen) {
    super();

    setLeitzeichen(aLeitzeichen);
  }

  /**
   * Runs after the superclass geometry setup, because the nearest-line and longest-line lookups
   * need the lines it has prepared.
   */
  public void initGeom() {
    super.initGeom();

    if (!isVoid()) {
      // Only an angle still at 0.0 is derived, so an angle already read or set explicitly is kept.
      if (hasLeitzeichen() && leitzeichen.getAngle() == 0.0) {

        // Leitzeichenwinkel aus nächstliegender Umringdefinitionslinie ableiten
        Linie linie = getNearestDefLinie(new DPoint(leitzeichen.y, leitzeichen.x));
        // Without a nearby definition line the angle stays 0.0.
        if (linie != null) {
          // A direction is folded once by π to keep labels upright, for example -0.5 becomes 2.64
          // and 4.0 becomes 0.86; values between -π and 2π end up in 0 to π.
          double w = linie.getRichtung();
          if (w < 0.0)
            w += Math.PI;
          else if (w > Math.PI)
            w -= Math.PI;
          leitzeichen.setAngle(w);
        }
      }
      // Each further identifier is aligned to the definition line nearest its own hash point,
      // unlike the Leitzeichen, which uses its y/x position.
      if (hasKennzeichen()) {
        for (Enumeration e = kennzeichen(); e.hasMoreElements(); ) {
          GebaeudeKennzeichen k = (GebaeudeKennzeichen)e.nextElement();

          // Kennzeichenwinkel aus nächstliegender Umringdefinitionslinie ableiten
          Linie linie = getNearestDefLinie(k.getHashPoint());
          if (linie != null) {
            double w = linie.getRichtung();
            if (w < 0.0)
              w += Math.PI;
            else if (w > Math.PI)
              w -= Math.PI;
            k.setAngle(w);
          }
        }
      }
    }
    else {

      // Textwinkel aus längster Linie ableiten
      Linie l = getLongestLine();
      // Void objects take the text angle from their longest line; the raw direction is passed
      // through and the override below then applies it.
      if (l != null)
        setTextAngle(l.getRichtung());
    }
  }

  /**
   * Accepts null, which makes the object void; a non-null identifier gets a back-reference and
   * supplies the position when the building still sits at 0,0.
   */
  public void setLeitzeichen(GebaeudeKennzeichen aLeitzeichen) {
    leitzeichen = aLeitzeichen;
    if (leitzeichen != null) {
      if (y == 0.0 && x == 0.0) {
        y = leitzeichen.y;
        x = leitzeichen.x;
      }
      leitzeichen.setGebaeude(this);
    }
  }
  public GebaeudeKennzeichen getLeitzeichen() {
    return leitzeichen;
  }
  public boolean hasLeitzeichen() {
    return leitzeichen != null;
  }

  /**
   * Void means "no Leitzeichen", regardless of any further identifiers.
   */
  public boolean isVoid() {
    return leitzeichen == null;
  }
  /**
   * Resets the count as well, so the object then compares and names like a fresh object without an
   * identifier.
   */
  public void deleteName() {
    leitzeichen = null;
    count = 0;
  }

  public boolean hasKennzeichen() {
    return kennzeichen != null && !kennzeichen.isEmpty();
  }
  /**
   * Creates the list on first use and links the identifier back to this building.
   */
  public void addKennzeichen(GebaeudeKennzeichen aKennzeichen) {
    if (kennzeichen == null)
      kennzeichen = new Vector();
    kennzeichen.addElement(aKennzeichen);
    aKennzeichen.setGebaeude(this);
  }
  /**
   * Callers check hasKennzeichen first, because the list stays null until addKennzeichen runs.
   */
  public Enumeration kennzeichen() {
    return kennzeichen.elements();
  }
  /**
   * Returns null when no list exists; an index out of range still throws from Vector.
   */
  public GebaeudeKennzeichen kennzeichenAt(int aIdx) {
    if (kennzeichen == null)
      return null;
    else
      return (GebaeudeKennzeichen)kennzeichen.elementAt(aIdx);
  }

  public void setCount(int aCount) {
    count = aCount;
  }
  public int getCount() {
    return count;
  }

  /**
   * Via this method the text is 'rotated'.
   */
  public void setTextAngle(double aAngle) {
    // Passes the angle on to the Leitzeichen only while its own angle is still 0.0.
    super.setTextAngle(aAngle);

    if (hasLeitzeichen() && leitzeichen.getAngle() == 0.0)
      leitzeichen.setAngle(aAngle);
  }

  /**
   * Überprüfung auf gleiches Gebäude.
   */
  public boolean equals(Object aObj) {
    // Uses compareTo plus the count, so two buildings with equal identifiers but different counts
    // are not equal.
    return aObj instanceof Gebaeude &&
           compareTo(aObj) == 0 &&
           count == ((Gebaeude)aObj).count;
  }

  /**
   * Extract nachweis lines and check for valid points.
   */
  public Vector getKatasterNachweisLinien(ExceptionList aExList) {
    // Walks the lines in order and collects those that may define the boundary, reporting
    // endpoints that are not valid boundary points.
    Vector lv = new Vector();

    for (int i = 0; i < size(); i++) {
      // Lines with an endpoint that is switched off are skipped silently, without a report.
      Linie l = (Linie)elementAt(i);

      // skip lines with points that are not on
      if (!l.pa.isOn() ||
          (l.pe != null && !l.pe.isOn()))
        continue;

      // The first end marker stops the scan, so lines after it are never examined.
      if (l.isEnde())
        break;
      else {
        if (isUmringDefPunkt(l.pa) && isUmringDefPunkt(l.pe)) {
          // Both endpoints must be boundary points and the line must qualify; the contains check
          // drops a line that appears twice.
          if (isUmringDefLinie(l) && !lv.contains(l))
            lv.addElement(l);
        }
        else if (aExList != null) {
          // Each bad endpoint is reported separately, so one line can add two exceptions; with a
          // null list nothing is reported.
          if (!isUmringDefPunkt(l.pa))
            aExList.addException(new GeomException(l.pa, new DLine(l.pa, l.pe), "Punkt " + l.pa.nr + " ist kein gültiger Linienendpunkt"));
          if (!isUmringDefPunkt(l.pe))
            aExList.addException(new GeomException(l.pe, new DLine(l.pa, l.pe), "Punkt " + l.pe.nr + " ist kein gültiger Linienendpunkt"));
        }
      }
    }

    return lv;
  }

  /**
   * Gibt an, ob der Punkt ein gültiger Linienendpunkt ist
   */
  protected boolean isUmringDefPunkt(Punkt aPunkt) {
    // Valid codes are 1 (boundary point) and 2 (point on a boundary line); any other value is
    // rejected.
    return aPunkt.getKafPa() == 1 || // Umringspunkt oder
           aPunkt.getKafPa() == 2;   // Punkt auf Umringslinie
  }

  /**
   * Gibt an, ob die Linie zur Definition eines Umfringes herangezogen werden darf
   */
  protected boolean isUmringDefLinie(Linie aLinie) {
    // Lines of type 2 always qualify; type 3 qualifies only for the listed object class keys,
    // including 0; anything else is rejected.
    if (aLinie.getLa() == 2)
      return true;
    else if (aLinie.getLa() == 3) {
      switch (aLinie.getOska()) {

        // Allgemeinte Grenzlinien
        case 0:
        case Oska.HOCHHAUS:
        case Oska.OEFF_GEB:
        case Oska.GEBAEUDE:
        case Oska.OFFEN_GEB:

        // Gebäude
        case 31001:
          return true;

        default:;
      }
    }
    return false;
  }

  /**
   * objectName
   */
  public Message getMessage() {
    // Builds "class name: object name", for example "Gebäude: o.Nr. (3)".
    StringBuffer buf = new StringBuffer();
    buf.append(getClassName());
    buf.append(": ");
    buf.append(getName());
    return new Message(this, buf.toString());
  }
  public String getName() {
    return getObjectName();
  }

  /**
   * Vergleicht zwei Gebäude anhand des Kennzeichens.
   */
  public int compareTo(Object aObj) {
    // Throws ClassCastException for non-buildings. Objects with a Leitzeichen sort before those
    // without; identifier-less objects are ordered by object class key, then by count.
    Gebaeude g = (Gebaeude)aObj;

    if (hasLeitzeichen())
      if (g.hasLeitzeichen())
        return getLeitzeichen().compareTo(g.getLeitzeichen());
      else
        return -1;
    else if (g.hasLeitzeichen())
      return 1;
  	else if (getOska() > g.getOska())
  		return 1;
  	else if (getOska() < g.getOska())
  		return -1;
    else
      if (count == g.count)
        return 0;
      else if (count > g.count)
        return 1;
      else
        return -1;
  }


  /**
   * getClassName
   */
  public String getClassName() {
    // Maps the object class key to a display name; every key other than the three listed,
    // including 0, reads "Gebäude".
    int oska = getOska();
    if (oska == 31002)
      return "Bauteil";
    else if (oska == 31003)
      return "BesondereGebäudeLinie";
    else if (oska == 31004)
      return "FirstLinie";
    else
      return "Gebäude";
  }

  /**
   * Without a Leitzeichen the count is shown, prefixed for plain buildings, for example count 3
   * gives "o.Nr. (3)" or "(3)".
   */
  public String getObjectName() {
    if (leitzeichen != null)
      return leitzeichen.getObjectName();
    else if (getOska() == 31001)
      return "o.Nr. (" + count + ")";
    else
      return "(" + count + ")";

  }
  public String toDebugString() {
    return getClassName() + ": " + getObjectName();
  }

  //----------
  // DATA I/O
  //----------

  /**
   * Factory method to hide dataprovider.
   */
  public static DataContainer parseDatLine(String aLine) throws IException {
    // The result is returned even for a null line, as an empty building.
    Gebaeude comp = new Gebaeude();

    if (aLine != null) {
      // Splits on whitespace; only the first token can become the identifier, and only when it
      // starts with a digit.
      StringTokenizer st = new StringTokenizer(aLine);
      String token;

      for (int i = 0; st.hasMoreTokens(); i++) {

        // get next token
        token = st.nextToken();

        // First word as Kennzeichen (of Leitzeichen) -> be aware of constant DigitNo-digit begin
        if (i == 0 && Character.isDigit(token.charAt(0))) {

          // build kennzeichen
          GebaeudeKennzeichen k = new GebaeudeKennzeichen();

          // dakf -> 8-digit gemeinde number
          if (KafkaIOProperties.datVersion == 3 && token.indexOf("/") < 0 && token.indexOf("-") < 0) {
            // Fixed-width layout: characters 0–7 Gemeinde, 8–12 Strasse, 13–16 house number; for
            // example "12345678123450042" gives 12345678, 12345 and 42. A shorter token makes
            // substring throw, which becomes the IException.
            try {
              k.setGemeinde(Integer.parseInt(token.substring(0, 8)));
              k.setStrasse(Integer.parseInt(token.substring(8, 13)));
              k.setHausNummer(Integer.parseInt(token.substring(13, 17)));

              if (st.hasMoreTokens()) {
                // An optional next token is a running number if it starts with a digit; otherwise
                // it is an address suffix, optionally followed by the running number.
                String token2 = st.nextToken();
                if (Character.isDigit(token2.charAt(0)))
                  k.setLfdNummer(Integer.parseInt(token2));
                else {
                  k.setAdressenZusatz(token2);
                  if (st.hasMoreTokens())
                    k.setLfdNummer(Integer.parseInt(st.nextToken()));
                }
              }
            } catch (Exception e) {
              throw new IException("unzulässige Zeichen im Gebäudekennzeichen");
            }
          }

          // akf -> separate tokens of Gkz
          else {
            // Splits on '-', '/', '\\' and '.', and the position counter decides the field; parts
            // beyond the fourth are ignored.
            StringTokenizer st2 = new StringTokenizer(token, "-/\\.");
            int n3 = 0;
            int gemeinde = 0;
            String token2;

            while (st2.hasMoreTokens()) {
              token2 = st2.nextToken();

              try {
                switch (n3) {

                  // Gemeinde
                  case 0:
                    // The Gemeinde is kept locally because the following Strasse part is parsed
                    // relative to it.
                    k.setGemeinde(gemeinde = Integer.parseInt(token2));
                    break;

                  // Strasse
                  case 1:
                    k.setStrasse(Strasse.parseKey(gemeinde, token2));
                    break;

                  // Hausnummer
                  case 2: {
                    // A leading p or P marks a pseudo number; up to four digits follow, and the
                    // rest is the address suffix, for example "p0012a" gives pseudo 12 with suffix
                    // "a".
                    int offs = 0;
                    if (token2.startsWith("p") || token2.startsWith("P")) {
                      k.setPseudoNummer(true);
                      offs = 1;
                    }
                    k.setHausNummer(Integer.parseInt(token2.substring(offs,
                                                                      Math.min(offs + 4, token2.length()))));
                    if (token2.length() > offs + 4)
                      // angleichen an das, was der Parser beim Kennzeichenparsing übergibt!!!
                      // kann man besser auch bereits dort mit 'trim()' abfangen
                      k.setAdressenZusatz(token2.substring(offs + 4, token2.length()));
                    break;
                  }

                  // Lfd. Nummer
                  case 3:
                    k.setLfdNummer(Integer.parseInt(token2));
                    break;

                  default:;
                }
              } catch (Exception e) {
                throw new IException("unzulässige Zeichen im Gebäudekennzeichen");
              }

              n3++;
            }
          }

          // set to gebäude
          comp.setLeitzeichen(k);
        }

        // Key of key-value-pair -> be aware of digit begin
        else {
          try {
            // A token without '=' gives p = -1, so substring throws and the token is reported as
            // invalid.
            int p = token.indexOf('=');
            String k = token.substring(0, p);
            String v = token.substring(p + 1);

            // O         Objektart
            if (k.equalsIgnoreCase("O")) {
              // "O=011.31001" sets Folie 11 and key 31001; a dot at position 0 is not taken as a
              // separator, so the whole value goes to parseInt.
              if ((p = v.indexOf(".")) > 0) {
                comp.setFolie(Integer.parseInt(v.substring(0, p)));
              	comp.setOska(Integer.parseInt(v.substring(p + 1)));
              }
              else
                comp.setOska(Integer.parseInt(v));
            }

            // Y         Rechtswert
            else if (k.equalsIgnoreCase("Y")) {
              // The coordinate is copied into the Leitzeichen as well; this works because the
              // identifier token, being first, has already been parsed.
              comp.y = Double.valueOf(v).doubleValue();
              //// absoluter Transformationswert für Verschiebung notwendig
              if (comp.hasLeitzeichen())
                comp.getLeitzeichen().y = comp.y;
            }

            // X         Hochwert
            else if (k.equalsIgnoreCase("X")) {
              comp.x = Double.valueOf(v).doubleValue();
              //// absoluter Transformationswert für Verschiebung notwendig
              if (comp.hasLeitzeichen())
                comp.getLeitzeichen().x = comp.x;
            }

            // Farbe
            else if (k.equalsIgnoreCase("C"))
              comp.setColor(IFormat.parseColor(v));

            // Funktion
            else if (k.equalsIgnoreCase("F"))
              comp.setFunktion(Integer.parseInt(v));

            else
              throw new IException("unzulässige Variable: " + k);

          } catch (Exception e) {
            throw new IException("unzulässige Zeichen in Zeichenkette: " + token);
          }
        }
      }
    }
    return comp;
  }
  /**
   * Konvertiert ein Gebäude in eine Dat-Datenzeile.
   */
  public final String toDatLine() {
    // The first line starts with "C!Geb:", and each further identifier follows on its own "C!Gkz:"
    // line.
    StringBuffer buf = new StringBuffer();
    buf.append("C!Geb:");
    buf.append(" ");

    // Leitzeichen
    if (leitzeichen != null) {
      buf.append(leitzeichen.toDatLine());
      buf.append(" ");
    }

    // Lage
    if ((leitzeichen == null || !leitzeichen.hasLocation()) &&
        hasLocation()) {
      // The building's position is written only when the Leitzeichen has none, so a located
      // identifier makes it redundant.
      buf.append(" Y=");
      buf.append(IFormat.f_1.format(y));
      buf.append(" X=");
      buf.append(IFormat.f_1.format(x));
    }

    // Objektart
    if (getOska() != 0) {
      buf.append(" O=");
      // Folie goes in three-digit form before a dot, matching the "O=011.31001" form that
      // parseDatLine splits.
      if (getFolie() > 0)
      	buf.append(IFormat.i03.format(getFolie()) + ".");
      buf.append(getOska());
    }

    // Funktion
    if (getFunktion() != 0) {
      buf.append(" F=");
      buf.append(Integer.toString(getFunktion()));
    }

    // Color
    if (super.getColor() != null) {
      buf.append(" C=");
      buf.append(IFormat.colorString(super.getColor()));
    }

    // Kennzeichen
    if (hasKennzeichen()) {
      for (Enumeration e = kennzeichen(); e.hasMoreElements(); ) {
        buf.append(IFormat.EOL);
        buf.append("C!Gkz:");
        buf.append(" ");
        buf.append(((GebaeudeKennzeichen)e.nextElement()).toDatLine());
      }
    }

    return buf.toString();
  }

  /**
   * <gebaeude><linien>
   */
  public void writeXmlLine(PrintWriter aWriter) throws IOException {
    // Element order: position with three decimals, key, Leitzeichen, further identifiers, then all
    // lines wrapped in a linien element.
    aWriter.println(XmlIOProperties.openln("gebaeude"));

    // Lage der Flaeche
    if (hasLocation()) {
      aWriter.println(XmlIOProperties.data("y", IFormat.f_3.format(y).toString()));
      aWriter.println(XmlIOProperties.data("x", IFormat.f_3.format(x).toString()));
    }

    // ObjektartSchlüssel
    if (getOska() != 0)
      aWriter.println(XmlIOProperties.data("os", IFormat.i04.format(getOska()).toString()));

    // Leitzeichen
    if (hasLeitzeichen())
      aWriter.println(leitzeichen.toXmlLine());

    // Kennzeichen
    if (hasKennzeichen()) {
      for (Enumeration e = kennzeichen(); e.hasMoreElements(); )
        aWriter.println(((GebaeudeKennzeichen)e.nextElement()).toXmlLine());
    }

    // Linien
    aWriter.println(XmlIOProperties.open("linien"));
    for (Enumeration e = elements(); e.hasMoreElements(); )
      aWriter.println(((Linie)e.nextElement()).toXmlLine());
    aWriter.println(XmlIOProperties.close("linien"));

    aWriter.println(XmlIOProperties.close("gebaeude"));
  }

  /**
   * Format: <FID>;<VID>;<X_LAGE1>;<Y_LAGE2>;<Z_LAGE>;<LAGE>;<FUNKTION>;<DACH>;<GESCHOSSE>;<B_HOEHE>;<ATTRIBUT1>
   */
  public static String toZenoDefLine() {
    // Header row for writeZenoLines; the text, class, roof, storey and height fields come from
    // this class before the superclass writes its part.
    return "FID;VID;X;Y;Z;Lage;Funktion;Dach;Geschosse;Höhe;Bild";
  }
  /**
   * Builds five semicolon-terminated fields and hands them to the superclass writer.
   */
  public void writeZenoLines(OutputStream aOut, Charset aCs, int aVid) throws IOException {
    StringBuffer buf = new StringBuffer();

    // Text (createEntLage gives null for a Gemeinde or Strasse not in the catalogue: no text then)
    if (hasLeitzeichen())
      buf.append(java.util.Objects.toString(leitzeichen.createEntLage(), ""));
    // Further identifier texts follow the Leitzeichen, each preceded by a space.
    if (hasKennzeichen()) {
      for (Enumeration e = kennzeichen(); e.hasMoreElements(); ) {
        GebaeudeKennzeichen k = (GebaeudeKennzeichen)e.nextElement();
        buf.append(" ");
        buf.append(java.util.Objects.toString(k.createEntLage(), ""));
      }
    }
    buf.append(";");

    // oska
    if (DataBase.model.getModel() == 2) {
      // When the model reports 2, the class field comes from the ALKIS attribute for function or
      // construction type; keys other than 31001 and 31002 leave it empty.
      if (getOska() == 31001)
        buf.append(Alkis.getAttributeValue(getOska(), "gebaeudefunktion", getFunktion()));
      else if (getOska() == 31002)
        buf.append(Alkis.getAttributeValue(getOska(), "bauart", getFunktion()));
    }
    else {
      String name = Oska.getOskaName(getOska());
      if (name != null)
        buf.append(name);
    }
    buf.append(";");

    // Dach
    Object obj = getAttribute("dachform");
    if (obj != null) {
      // The code must parse as an integer; when the lookup gives null, the raw attribute value is
      // written instead.
      String s = Alkis.getAttributeValue(getOska(), "dachform", Integer.parseInt(obj.toString()));
      buf.append(s != null ? s : obj);
    }
    buf.append(";");

    // Geschosse
    if ((obj = getAttribute("anzahlDerUnterirdischenGeschosse")) != null)
      buf.append("-" + obj.toString() + "/");
    if ((obj = getAttribute("anzahlDerOberirdischenGeschosse")) != null)
      buf.append(obj.toString());
    buf.append(";");

    // Hoehe
    if ((obj = getAttribute("objekthoehe")) != null)
      buf.append(obj.toString());
    buf.append(";");

    super.writeZenoLines(aOut, aCs, aVid, buf.toString());
  }

  //--------------------
  // PERSISTENT OBJECT
  //--------------------

  /**
   * 'write' definiert das Dateiformat für die interne Datenhaltung.
   *    flags            4
   *    y                8
   *    x                8
   *    yt, xt          (8)
   *    Folie            2
   *    Oska             4
   *    TextWinkel       4
   *    Zaehler          2
   *    funktion         2
   *    Leitzeichen     ()
   *    Kennzeichen     ()
   *    Linien          ()
   *    Decors          ()
   *    L-Attribute     ()
   */
  public void writeObject(DataOutput aOut) throws IOException {
    // The field order here is the contract with readObject; changing one side alone breaks
    // reading.
    aOut.writeInt(flags);
    aOut.writeDouble(y);
    aOut.writeDouble(x);
    // Marker byte 0 means no text offset follows; 0x8 means two doubles follow.
    if (yt == 0.0 && xt == 0.0)
      aOut.writeByte((byte)0x0);
    else {
      aOut.writeByte((byte)0x8);
      aOut.writeDouble(yt);
      aOut.writeDouble(xt);
    }
    aOut.writeShort(getFolie());
    aOut.writeInt(getOska());
    aOut.writeFloat(getTextAngle());
    // writeShort keeps only the low 16 bits of count and function.
    aOut.writeShort(count);
    aOut.writeShort(getFunktion());

    // Leitzeichen item
    if (hasLeitzeichen()) {
      // '6' announces an identifier record; a single 0 means no Leitzeichen.
      aOut.writeByte((byte)'6');
      leitzeichen.writeObject(aOut);
    }
    else
      aOut.writeByte((byte)0);

    // Kennzeichen items
    if (hasKennzeichen()) {
      for (Enumeration e = kennzeichen(); e.hasMoreElements(); ) {
        aOut.writeByte((byte)'6');
        ((GebaeudeKennzeichen)e.nextElement()).writeObject(aOut);
      }
    }
    // A 0 byte ends the list of further identifiers, even when it is empty.
    aOut.writeByte((byte)0);

    // Liniendaten
    for (Enumeration e = elements(); e.hasMoreElements(); )
      ((Linie)e.nextElement()).writeObject(aOut);

    // Decors
    if (hasDecor()) {
      for (Enumeration e = decors(); e.hasMoreElements(); )
        ((ObjectDecor)e.nextElement()).writeObject(aOut);
    }

    // liste von local attributen
    if (att != null) {
      // Each attribute is written as 'n', key, value string; readObject turns it back into a
      // String attribute.
      for (Enumeration e = attributes(); e.hasMoreElements(); ) {
        aOut.writeByte((byte)'n');
        String key = (String)e.nextElement();
        KafPlotIOConstants.writeString(aOut, key);
        KafPlotIOConstants.writeString(aOut, getAttribute(key).toString());
      }
    }
    // Final 0 ends the line, decor and attribute records.
    aOut.writeByte((byte)0);
  }

  /**
   * Konstruiert ein Obj-Objekt aus einem Eingabestrom.
   */
  public static Gebaeude readObject(DataInput aIn) throws IOException {
    Gebaeude comp = new Gebaeude();
    byte b;

    // Fields are read in the order writeObject writes them; the offset marker, the four-byte key
    // and the function depend on the stream revision RVER.
    comp.flags = aIn.readInt();
    comp.y = aIn.readDouble();
    comp.x = aIn.readDouble();

    if (KpvIOProperties.RVER >= 106 && aIn.readByte() != 0) {
      comp.yt = aIn.readDouble();
      comp.xt = aIn.readDouble();
    }

    comp.setFolie(aIn.readShort());

    if (KpvIOProperties.RVER >= 202)
      comp.setOska(aIn.readInt());
    else
      comp.setOska(aIn.readShort());

    comp.setTextAngle(aIn.readFloat());
    // readShort sign-extends, so values above 32767 come back negative.
    comp.count = aIn.readShort();

    if (KpvIOProperties.RVER >= 202)
      comp.setFunktion(aIn.readShort());

    // item: leitzeichen
    if ((b = aIn.readByte()) == '6') {
      // A byte other than '6' here is taken as "no Leitzeichen" and is consumed.
      comp.leitzeichen = (GebaeudeKennzeichen)GebaeudeKennzeichen.readObject(aIn);
      comp.leitzeichen.setGebaeude(comp);

      // mögliche verschiebung für leitzeichen übernehmen
      if (comp.leitzeichen.x == 0.0 && comp.leitzeichen.y == 0.0) {
        comp.leitzeichen.x = comp.x;
        comp.leitzeichen.y = comp.y;
      }
    }

    // items: kennzeichen
    while ((b = aIn.readByte()) != -1) {
      if (b == '6')
        comp.addKennzeichen((GebaeudeKennzeichen)GebaeudeKennzeichen.readObject(aIn));
      else
        break;
    }

    // Dispatches on a marker byte preceding each record; 0, -1 or any unknown byte ends the
    // object.
    while ((b = aIn.readByte()) != -1) {
      if (b == 0xf)
        comp.addElement(Linie.readObject(aIn));
      else if (b == '=')
        comp.addDecor(ObjectText.readObject(aIn));
      else if (b == '>')
        comp.addDecor(ObjectSymbol.readObject(aIn));
      else if (b == '?')
        comp.addDecor(ObjectLine.readObject(aIn));
      else if (b == 'n') {
        String key = KafPlotIOConstants.readString(aIn);
        String value = KafPlotIOConstants.readString(aIn);
        comp.setAttribute(key, value);
      }
      else
        break;
    }

    // set new attribute 'untergang'
    if (KpvIOProperties.RVER < 200)
      comp.setUntergang(false);

    return comp;
  }

  /**
   * Übernimmt gebäudespezifische Attribute in Funktion und Flags.
   */
  protected void parseAttribute(String aKey, Object aValue) {
    // The superclass runs first; errors in the building-specific part, such as non-numeric values,
    // are swallowed, so the attribute is then ignored here.
    super.parseAttribute(aKey, aValue);

    try {

      // bauart
      if (aKey.equals("bauart"))
        setFunktion(Integer.parseInt(aValue.toString()));

      // zustand
      else if (aKey.equals("zustand"))
        setAbwZustand(true);

      // lageZurErdoberflaeche
      else if (aKey.equals("lageZurErdoberflaeche")) {
        // 1400 sets above-ground; 1200, 1700, 1800 and 1810 set below-ground; other codes change
        // nothing, and neither flag is ever cleared here.
        int lage = Integer.parseInt(aValue.toString());

        // Obirdisch
        if (lage == 1400)
          setOird(true);

        // Unterirdisch
        else if (lage == 1200 ||
                 lage == 1700 ||
                 lage == 1800 ||
                 lage == 1810)
          setUird(true);
      }

    } catch (Exception e) {}
  }


  //------------
  // PAINTABLE
  //------------

  /**
   * Statische Variablen für die Darstellungsmethoden eines Gebaeude-Objektes.
   */
  private static final Text text = new Text(2, 2, (String)null, 0.0, 0.0, 0.0, Text.CENTER_UM, Text.RAHMEN_OHNE);
  /**
   * These static helpers are shared by all buildings and rewritten for every label painted, so
   * painting relies on calls happening one after another.
   */
  private static final Text attText = new Text(3, 2, (String)null, 0.0, 0.0, 0.0, Text.CENTER_UL, 33554432);
  private static final TextSymbol sym = new TextSymbol(text, new Point());
  private static final TextSymbol attSym = new TextSymbol(attText, new Point());
  private static final Point p = new Point();

  /**
   * Line color is fixed by cut class.
   */
  public void drawObject(IGraphics aG, boolean aPreview, boolean aIsPrinting) {

    // paint objects into background if background is also painted
    if (aIsPrinting ||
        (KafPlotProperties.isFlaecheFillVisible &&
         KafPlotProperties.isGebFillVisible))
      drawBackground(aG, aPreview, aIsPrinting);

    // paint polygons into foreground if foreground is also painted
    if (aIsPrinting ||
        (KafPlotProperties.isFlaechePolyVisible &&
         KafPlotProperties.isGebPolyVisible))
      drawForeground(aG, aPreview, aIsPrinting);

    // paint texts into foreground if foreground is also painted
    if (KafPlotProperties.isFlaecheTextVisible)
      drawInscription(aG, aPreview, aIsPrinting);

    // paint hashpoints if printing
    if (aIsPrinting)
      drawHashpoint(aG, aPreview, aIsPrinting);
  }

  /**
   * Line color is fixed by cut class.
   */
  public void drawBackground(IGraphics aGraphics, boolean aPreview, boolean aIsPrinting) {

    // skip object if void or wrong state
    if (!aIsPrinting) {
      if (isUntergang())
        return;
      else if (isUird())
        return;
      else if (getOska() == 31002)
        return;
    }

    Graphics g = aGraphics.getGraphics();
    Color color = null;

    // set area fill color
    if (KafPlotProperties.isShadowing)
      color = KafPlotColor.DARK_SHADOW;
    else
      switch (KafPlotProperties.getColorSwitch()) {
        case KafPlotProperties.COLOR_NUTZUNG:
        case KafPlotProperties.COLOR_GRUNDBUCH:
          // Colour is looked up by key / 10, for example 31001 gives 3100, then darkened to 80 %.
          color = KafPlotProperties.aNuColor.getColor(new Integer(getOska() / 10));
          color = IColor.getDarker(color, .8f);
          break;

        case KafPlotProperties.COLOR_FORTFUEHRUNG:
          color = KafPlotProperties.aFoColor.getColor(isFortfuehrung() ? "G1" : "G0");
          break;

        case KafPlotProperties.COLOR_LAGE:
          if (leitzeichen != null)
            color = KafPlotProperties.aLaColor.getColor(leitzeichen.getStrasse());
          else
            color = KafPlotColor.BACKGROUND;
          break;

        case KafPlotProperties.COLOR_KARTE: {
          if (DataBase.model.getModel() == 2) {
            int gruppe = Alkis.getGebaeudeFunctionGroup(funktion);
            if (gruppe == 1)
              color = KafPlotProperties.aKaColor.getColor("W");
            else if (gruppe == 2)
              color = KafPlotProperties.aKaColor.getColor("I");
            else if (gruppe == 3)
              color = KafPlotProperties.aKaColor.getColor("Ö");
            else
              color = KafPlotProperties.aKaColor.getColor("O");
          }
          else {
            switch (Oska.getGebaeudeDarstellung(getOska())) {
              case 1:
              case 2:
              case 5:
                color = KafPlotProperties.aKaColor.getColor("W");
                break;
              case 3:
              case 7:
                color = KafPlotProperties.aKaColor.getColor("O");
                break;
              case 4:
              case 6:
                color = KafPlotProperties.aKaColor.getColor("I");
                break;
              default:
                color = KafPlotProperties.aKaColor.getDefaultColor();
            }
            // Buildings on a Folie other than 0 or 11 are lightened by 0.4.
            if (getFolie() != 0 && getFolie() != 11)
              color = IColor.getLighter(color, 0.4f);
          }
          break;
        }

        case KafPlotProperties.COLOR_FLAECHENABW:
        case KafPlotProperties.COLOR_FLAECHENFEHLER:
        case KafPlotProperties.COLOR_FLAECHENDIFF:
          // These modes leave the building unfilled.
          return;

        case KafPlotProperties.COLOR_BACKGROUND:
          color = IColor.getBrighter(KafPlotProperties.aBgColor.getColor("O"), .8f);
          break;

        case KafPlotProperties.COLOR_ADRESSE:
          if (leitzeichen != null)
            color = KafPlotProperties.aAdColor.getColor(leitzeichen.getAdresseKey());
          else
            color = KafPlotColor.BACKGROUND;
          break;

        default:
          color = super.getColor();
      }

    // A null colour from any lookup falls back to the area colour of layer 2.
    g.setColor(color != null ? color : Ebene.getFlaecheColor(2));

    super.drawBackground(aGraphics, aPreview, aIsPrinting);
  }

  /**
   * Draw text only if all flag are positively set.
   */
  public void drawInscription(IGraphics aG, boolean aPreview, boolean aIsPrinting) {

    // Invisible objects and objects outside the viewport get no labels, decors or attribute marks.
    if (!isVisible() || !isViewable(aG.getViewport()))
      return;

    Graphics g = aG.getGraphics();
    Color color = null;

    // set text color
    if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_STANDARD)
      color = Ebene.getColor(2);
    else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BACKGROUND)
      color = KafPlotProperties.aBgColor.getColor("O");
    else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FORTFUEHRUNG)
      color = isFortfuehrung() ? Color.black :
                                 IColor.getDarker(KafPlotProperties.aFoColor.getColor("G0"), .85f);
    else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_KARTE)
      color = (getFolie() != 0 && getFolie() != 11) ? Color.gray : Color.black;
    else
      color = Color.black;
    g.setColor(color);

    // Holds the first label angle found, from the Leitzeichen or else the first located further
    // identifier; attribute labels reuse it, and it stays 0 when neither has one.
    double w = 0.0;

    // Leitzeichen
    if (hasLeitzeichen()) {

      // if not plotted rotate text to text windkle
      w = leitzeichen.getAngle() + aG.getRotation();

      // continue if leitzeichen within bounds
      if (leitzeichen.hasLocation() && aG.contains(leitzeichen.y, leitzeichen.x)) {

        // it's allowed to paint all numbers and the numbers > dakf-main-house-lzn.
        // le is a useful primary key for linkage between dakf and akf.
        if ((KafPlotProperties.isGebNumberVisible && (!leitzeichen.isPseudoNummer() && leitzeichen.getLfdNummer() == DataBase.model.getHauptHausLfdNummer())) ||
            (KafPlotProperties.isGebLfdnrVisible && (leitzeichen.isPseudoNummer() || leitzeichen.getLfdNummer() > DataBase.model.getHauptHausLfdNummer()))) {
          // The Leitzeichen label is shown as a main-house number when not a pseudo number and its
          // running number equals the model's main-house number, or as a running number when it is
          // a pseudo number or higher than that.
          text.text = leitzeichen.getInscription();
          text.setTextWinkel(leitzeichen.getAngle() + aG.getRotation());
          sym.t = text;
          sym.p = aG.getGraphicPoint(leitzeichen.y, leitzeichen.x, p);
          sym.paint(g);
        }
      }
    }

    // Kennzeichen
    if (hasKennzeichen() && KafPlotProperties.isGebNumberVisible) {
      for (Enumeration e = kennzeichen(); e.hasMoreElements(); ) {
        GebaeudeKennzeichen k = (GebaeudeKennzeichen)e.nextElement();
        // Identifiers without a location are skipped, and they do not supply the shared angle.
        if (!k.hasLocation())
          continue;
        if (w == 0)
          w = k.getAngle() + aG.getRotation();

        if (aG.contains(k.y, k.x)) {
          text.text = k.getInscription();
          text.setTextWinkel(k.getAngle() + aG.getRotation());
          sym.t = text;
          sym.p = aG.getGraphicPoint(k.y, k.x, p);
          sym.paint(g);
        }
      }
    }

    // Decors
    if (hasDecor()) {
      for (Enumeration e = decors(); e.hasMoreElements(); ) {
        ObjectDecor d = (ObjectDecor)e.nextElement();
        // Decors take the text colour just chosen; symbols, key-1033 decors and other names each
        // have their own visibility switch.
        d.setColor(color);
        int n = d.getOska();
        if (d instanceof ObjectSymbol) {
          if (KafPlotProperties.isGebSymVisible)
            d.drawObject(aG, aPreview, aIsPrinting);
        }
        else
          // paint decor with oska 1033
          if (n == 1033) {
            if (KafPlotProperties.isGebGschzVisible)
              d.drawObject(aG, aPreview, aIsPrinting);
          }
          // paint any Name
          else {
            if (KafPlotProperties.isGebNameVisible)
              d.drawObject(aG, aPreview, aIsPrinting);
          }
      }
    }

    // local attribute painting
    if (att != null && KafPlotProperties.isGebAttVisible)
      for (Enumeration e = attributes(); e.hasMoreElements(); ) {
        String key = (String)e.nextElement();
        try {
          // DFI
          if (key.equals("DFIHO")) {
            // Stored values are divided by 1000, for example 3512345678 becomes 3512345.678; a
            // missing partner attribute throws, and that attribute is skipped.
            double rw = new Double(getAttribute("DFIRW").toString()).doubleValue() / 1000;
            double hw = new Double(getAttribute("DFIHW").toString()).doubleValue() / 1000;
            double ho = new Double(getAttribute("DFIHO").toString()).doubleValue() / 1000;
            if (aG.contains(rw, hw)) {
              Point gp1 = aG.getGraphicPoint(rw, hw, p);
              // The two lines draw a 5-pixel cross at the point, and the height label is anchored
              // at the same graphic point.
              g.drawLine(gp1.x - 2, gp1.y - 2, gp1.x + 2, gp1.y + 2);
              g.drawLine(gp1.x - 2, gp1.y + 2, gp1.x + 2, gp1.y - 2);
              attText.text = "DFI=" + IFormat.f_2.format(ho);
              attText.setTextWinkel(w);
              attSym.t = attText;
              attSym.p = gp1;
              attSym.paint(g);
            }
          }
          // FOK
          else if (key.equals("FOKHO")) {
            // Same drawing as for DFI, using the FOK attribute triple.
            double rw = new Double(getAttribute("FOKRW").toString()).doubleValue() / 1000;
            double hw = new Double(getAttribute("FOKHW").toString()).doubleValue() / 1000;
            double ho = new Double(getAttribute("FOKHO").toString()).doubleValue() / 1000;
            if (aG.contains(rw, hw)) {
              Point gp1 = aG.getGraphicPoint(rw, hw, p);
              g.drawLine(gp1.x - 2, gp1.y - 2, gp1.x + 2, gp1.y + 2);
              g.drawLine(gp1.x - 2, gp1.y + 2, gp1.x + 2, gp1.y - 2);
              attText.text = "FOK=" + IFormat.f_2.format(ho);
              attText.setTextWinkel(w);
              attSym.t = attText;
              attSym.p = gp1;
              attSym.paint(g);
            }
          }
        } catch (Exception e1) {}
      }
  }

  /**
   * Returns the name used in exception reports.
   */
  public String toString() {
    return getExceptionableName();
  }
}
