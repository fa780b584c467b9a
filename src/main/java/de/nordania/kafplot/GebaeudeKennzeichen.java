/*
 * Models a building identifier as a point: municipality key, street key, house number, an optional
 * suffix of up to three characters, a pseudo-number flag and a running number, plus an optional
 * text position and writing angle. Instances come from several parsers: a fixed 24-character
 * layout or free tokens, a short text label, BSPE column lines and exchange lines with key/value
 * coordinates. They are written back through toDatLine, toXmlLine and the binary
 * writeObject/readObject pair, which must keep the same field order. compareTo defines the
 * ordering that equals also relies on. Labels and location strings consult the Gemeinde/Strasse
 * lookups and DataBase.model.
 */
package de.nordania.kafplot;

import de.nordania.geom.DPoint;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.lang.Exceptionable;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

/** 
 * Objektklasse "Kennzeichenobjekt"
 */
public final class GebaeudeKennzeichen extends DPoint
  implements DatObject, de.nordania.util.Comparable, Exceptionable,
             AngleElement {

  /**
   * Text position; hasTextLocation counts it as present only when both values are nonzero.
   */
  public double yt, xt;         // Textkoordinaten

 /*-variables-*/
  private int gemeinde;         // Gemeindeschlüssel
  private int strasse;          // Straßenschlüssel
  private int hausNummer;       // Hausnummer
  /**
   * Defaults to 1 for the no-argument constructor, so parsers that find no running number leave 1
   * in place.
   */
  private int lfdNummer = 1;    // laufende Nummer

  /**
   * Null means no suffix; the setter cuts longer values to three characters, while the constructor
   * and the parsers assign this field directly.
   */
  private String adrZusatz = null; // Adressen(buchstaben)zusatz

  private boolean isPseudoNr = false; // Pseudohausnummer

  /**
   * Stored as float; parseDatLine fills it in radians after converting from grads.
   */
  private float w; // Schreibrichtung

  /**
   * Owning building, set from outside; neither the exchange formats nor the binary stream carry
   * it.
   */
  private Gebaeude geb; // zugehöriges Gebäude

 /*-constructors*/
  public GebaeudeKennzeichen() {
  }

  /**
   * Takes adrZusatz as given, without the three-character cut that setAdressenZusatz applies.
   */
  public GebaeudeKennzeichen(
      int gemeinde, int strasse, int hausNummer,
      String adrZusatz, int lfdNummer, boolean isPseudoNr) {
    this.gemeinde = gemeinde;
    this.strasse = strasse;
    this.hausNummer = hausNummer;
    this.adrZusatz = adrZusatz;
    this.lfdNummer = lfdNummer;
    this.isPseudoNr = isPseudoNr;
  }
 
 /*-methods-*/
  public void setGebaeude(Gebaeude geb) {
    this.geb = geb;
  }

  public Gebaeude getGebaeude() {
    return geb;
  }

  public boolean isOn() {
    return true;
  }

  public void setGemeinde(int gemeinde) {
    this.gemeinde = gemeinde;
  }

  public int getGemeinde() {
    return gemeinde;
  }

  public String getGemeindeAsString() {
    return IFormat.i08.format(gemeinde).toString();
  }

  public void setStrasse(int strasse) {
    this.strasse = strasse;
  }

  public int getStrasse() {
    return strasse;
  }

  public String getStrasseAsString() {
    // The street key string is built from the municipality as well as the street number.
    return Strasse.toKeyString(gemeinde, strasse).toString();
  }

  public void setHausNummer(int hausNummer) {
    this.hausNummer = hausNummer;
  }

  public int getHausNummer() {
    return hausNummer;
  }

  public String getHausNummerAsString() {
    return IFormat.i.format(hausNummer).toString();
  }

  public void setLfdNummer(int lfdNummer) {
    this.lfdNummer = lfdNummer;
  }

  public int getLfdNummer() {
    return lfdNummer;
  }

  public String getLfdNummerAsString() {
    // Zero or negative running numbers yield a single blank instead of a formatted number.
    return (lfdNummer > 0)
      ? IFormat.i03.format(lfdNummer).toString() : " ";
  }

  public void setPseudoNummer(boolean isPseudoNr) {
    this.isPseudoNr = isPseudoNr;
  }

  public boolean isPseudoNummer() {
    return isPseudoNr;
  }

  /** Adressenzusatz setzen;
   * max. 3 Stellen, nachfolgende Stellen werden ignoriert */
  public void setAdressenZusatz(String adrZusatz) {
    // Example: "abcd" is stored as "abc"; null and strings of up to three characters pass through
    // unchanged.
    if (adrZusatz != null && adrZusatz.length() > 3) {
      this.adrZusatz = adrZusatz.substring(0, 3);
    } else {
      this.adrZusatz = adrZusatz;
    }
  }

  /** Adressenzusatz vorhanden? */
  public boolean hasAdressenZusatz() {
    return adrZusatz != null;
  }

  /** Adressenzusatz als String */
  public String getAdressenZusatz() {
    return adrZusatz;
  }

  /** Lage vorhanden? */
  public boolean hasLocation() {
    // Both coordinates must be nonzero, so a point lying on either axis counts as having no
    // location.
    return x != 0.0 && y != 0.0;
  }

  /**
   * Packs street, house number and suffix letter into decimal fields; the municipality is not part
   * of the key. Example: street 123, number 45, suffix "b" gives 1230000 + 4500 + 2 = 1234502. The
   * fields stay apart only for house numbers 0 to 99 and suffix values 0 to 99.
   */
  public int getAdresseKey() {
    // Every pseudo number on a street maps to the same key, with no house number or suffix part.
    if (isPseudoNr) {
      return (strasse * 10000);
    }
    return (strasse * 10000) +
           (hausNummer * 100) +
           (adrZusatz != null
            ? Character.toUpperCase(adrZusatz.charAt(0)) - 'A' + 1
            : 0);
  }

  /** Textlage vorhanden? */
  public boolean hasTextLocation() {
    return yt != 0.0 && xt != 0.0;
  }

  /** Winkel der Schreibrichtung setzen */
  public void setAngle(double newW) {
    w = (float)newW;
  }

  /** Winkel der Schreibrichtung abfragen */
  public float getAngle() {
    return w;
  }

  /** Vergleich von 2 Objekten: true bei Gleichheit */
  public boolean equals(Object o) {
    // Because equality goes through compareTo, suffixes that differ only in case are equal;
    // coordinates, angle and building are ignored.
    return(o instanceof GebaeudeKennzeichen) && compareTo(o) == 0;
  }

  public DPoint getHashPoint() {
    return this;
  }

  /** weder Gemeinde, Straße noch Hausnummer gesetzt? */
  public boolean isVoid() {
    // The parsers use this to return null when no key field was filled; suffix, flag and running
    // number do not count.
    return gemeinde == 0 && strasse == 0 && hausNummer == 0;
  }

  /** Vergleich nach Gemeinde, Straße, Hausnummer, Adressenzusatz,
   * Pseudokennung und laufender Nummer */
  public final int compareTo(Object o) {
    // Ordering: municipality, street, house number, suffix, pseudo flag, then running number. Each
    // field is compared only when all earlier ones are equal. Any other type fails the cast with
    // ClassCastException.
    GebaeudeKennzeichen k = (GebaeudeKennzeichen)o;
    if (gemeinde == k.gemeinde) {
      if (strasse == k.strasse) {
        if (hausNummer == k.hausNummer) {
          // Since && binds tighter than ||, suffixes match when both are null or when both are
          // present and equal ignoring case.
          if (adrZusatz != null && k.adrZusatz != null &&
              adrZusatz.equalsIgnoreCase(k.adrZusatz) ||
              adrZusatz == null && k.adrZusatz == null) {
            if (isPseudoNr == k.isPseudoNr) {
              if (lfdNummer == k.lfdNummer) {
                return 0;
              }
              return (lfdNummer > k.lfdNummer) ? 1 : -1;
            } else {
              // A pseudo number sorts after a real number with the same address.
              return (isPseudoNr) ? 1 : -1;
            }
          } else if (adrZusatz != null) {
            if (k.adrZusatz != null) {
              return adrZusatz.toUpperCase().
                       compareTo(k.adrZusatz.toUpperCase());
            } else {
              return 1;
            }
          }
          return -1;
        }
        return (hausNummer > k.hausNummer) ? 1 : -1;
      }
      return (strasse > k.strasse) ? 1 : -1;
    }
    return (gemeinde > k.gemeinde) ? 1 : -1;
  }

  /** Entstehungslage aus Straßenname und Hausnummer erzeugen */
  public String createEntLage() {
    // Returns null when the municipality or its street cannot be found through the static lookups.
    Gemeinde gem = Gemeinde.getGemeinde(getGemeinde());
    if (gem == null) return null;
    Strasse str = gem.getStrasse(getStrasse());
    if (str == null) return null;
    return createEntLage(str.getName());
  }

  /**
   * No space before the suffix: street "Hauptstraße", number 12, suffix "a" gives "Hauptstraße
   * 12a".
   */
  public String createEntLage(String strasse) {
    StringBuffer buffer = new StringBuffer(strasse);
    buffer.append(" ");
    buffer.append(getHausNummer());
    if (hasAdressenZusatz()) buffer.append(getAdressenZusatz());
    return buffer.toString();
  }

  /** Objektklasse zur eindeutigen Kennzeichnung */
  public final String getClassName() {
    return "Gebäudekennzeichen";
  }

  /** Objektname zur eindeutigen Kennzeichnung */
  public final String getObjectName() {
    // The parts are joined with "-": municipality, street, then an optional "P", the house number
    // with its suffix appended directly, and finally the running number.
    StringBuffer buffer = new StringBuffer();
    buffer.append(GeoNumberFormat.nr08n.format(gemeinde).toString());
    buffer.append("-");
    buffer.append(GeoNumberFormat.nr05n.format(strasse).toString());
    buffer.append("-");
    if (isPseudoNr) buffer.append("P");
    buffer.append(GeoNumberFormat.nr04n.format(hausNummer).toString());
    if (adrZusatz != null) buffer.append(adrZusatz);
    buffer.append("-");
    buffer.append(GeoNumberFormat.nr02n.format(lfdNummer).toString());
    return buffer.toString();
  }

  /** Objektname zur eindeutigen Kennzeichnung */
  public String getExceptionableName() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getClassName());
    buffer.append(": ");
    buffer.append(getObjectName());
    return buffer.toString();
  }

  /** Status des Objektes für Debuginformationen abfragen */
  public final String toDebugString() {
    // Class name and object name are joined without a separator; coordinates follow only when both
    // are nonzero.
    StringBuffer buffer = new StringBuffer(getClassName());
    buffer.append(getObjectName());
    if (x != 0.0 && y != 0.0) {
      buffer.append(" ");
      buffer.append("Y=");
      buffer.append(GeoNumberFormat.koo01.format(y).toString());
      buffer.append(" ");
      buffer.append("X=");
      buffer.append(GeoNumberFormat.koo01.format(x).toString());
    }
    return buffer.toString();
  }

  /** Beschriftung mit Hausnummer bzw. Adressenzusatz */
  public final String getInscription() {
    StringBuffer buffer = new StringBuffer();
    // Only the entry whose running number equals the model's main-house number shows its address.
    // Example: pseudo, number 12, suffix "a" gives "P 12 a". Any other entry shows just its
    // running number, for example "(2)".
    if (lfdNummer == DataBase.model.getHauptHausLfdNummer()) {
      if (isPseudoNr) buffer.append("P ");
      buffer.append(hausNummer);
      if (adrZusatz != null) {
        buffer.append(" ");
        buffer.append(adrZusatz);
      }
    } else {
      buffer.append("(");
      buffer.append(lfdNummer);
      buffer.append(")");
    }
    return buffer.toString();
  }

  /** Gebäudekennzeichen aus Exchange-Format erzeugen
   * @param s String im 24-stelligen Format
   *          <tt>GGGGGGGGSSSSSHHHH_AAAPLL</tt> oder in freiem Format
   */
  public static final GebaeudeKennzeichen parseOutFormat(String s)
    throws NumberFormatException {

    // Gebäudekennzeichen erzeugen
    GebaeudeKennzeichen gk = new GebaeudeKennzeichen();

    // Fixed layout: chars 0-7 municipality, 8-12 street, 13-16 house number, char 17 skipped,
    // 18-20 suffix, char 21 pseudo flag, 22-23 running number. Any other length goes to the
    // free-format branch.
    if (s.length() == 24) {

      // parsen im 24-stelligen Format

      try {
        // Integer.parseInt accepts no blanks, so the numeric fields must be digits only, apart
        // from an optional sign.
        gk.gemeinde = Integer.parseInt(s.substring(0, 8));
      } catch (Exception e) {
        throw new NumberFormatException(
          "ungültiger Gemeindeschlüssel: " + s.substring(0, 8) +
          " in Gebäudekennzeichen: " + s);
      }

      try {
        gk.strasse = Integer.parseInt(s.substring(8, 13));
      } catch (Exception e) {
        throw new NumberFormatException(
          "ungültiger Straßenschlüssel: " + s.substring(8, 13) +
          " in Gebäudekennzeichen: " + s);
      }

      try {
        gk.hausNummer = Integer.parseInt(s.substring(13, 17));
      } catch (Exception e) {
        throw new NumberFormatException(
          "ungültige Hausnummer: " + s.substring(13, 17) +
          " in Gebäudekennzeichen: " + s);
      }

      try {
        // A blank suffix field leaves adrZusatz null.
        String str = s.substring(18, 21).trim();
        if (str.length() > 0) {
          gk.adrZusatz = str;
        }
      } catch (Exception e) {
        throw new NumberFormatException(
          "ungültige Adressenzusatz: " + s.substring(18, 21) +
          " in Gebäudekennzeichen: " + s);
      }

      try {
        if (s.charAt(21) == 'P' || s.charAt(21) == 'p') {
          gk.isPseudoNr = true;
        }
      } catch (Exception e) {
        throw new NumberFormatException(
          "ungültige Pseudokennung: " + s.substring(21, 22) +
          " in Gebäudekennzeichen: " + s);
      }

      try {
        gk.lfdNummer = Integer.parseInt(s.substring(22, 24));
      } catch (Exception e) {
        throw new NumberFormatException(
          "ungültige lfd. Nummer: " + s.substring(22, 24) +
          " in Gebäudekennzeichen: " + s);
      }

    } else {

      // parsen im freien Format

      // einzelne Elemente trennen
      StringTokenizer eTok = new StringTokenizer(s);
      // etokCount names the part expected next. A single token may carry several parts: its first
      // 8 characters feed the municipality, and the rest moves on to the street. Example:
      // "0123456700012 12a P2" gives municipality 1234567, street 12, number 12, suffix "a",
      // pseudo, running number 2.
      int etokCount = 0;      // Teilformat aktuell
      while (eTok.hasMoreTokens()) {
        String etok = eTok.nextToken();

        if (etokCount == 0) {   // Gemeindeschlüssel, 8 Stellen

          try {
            // A token shorter than 8 characters makes substring throw, which is reported as an
            // invalid municipality key.
            gk.gemeinde = Integer.parseInt(etok.substring(0, 8));
          } catch (Exception e) {
            throw new NumberFormatException(
              "ungültiger Gemeindeschlüssel: " + etok +
              " in Gebäudekennzeichen: " + s);
          }
          etokCount++;

          // ein Rest des Elements gehört zum nächsten Teilformat
          if (etok.length() <= 8) {
            continue;
          }
          etok = etok.substring(8);
        }
        if (etokCount == 1) {   // Straßenschlüssel, 5 Stellen

          try {
            gk.strasse = Integer.parseInt(etok.substring(0, 5));
          } catch (Exception e) {
            throw new NumberFormatException(
              "ungültiger Straßenschlüssel: " + etok +
              " in Gebäudekennzeichen: " + s);
          }
          etokCount++;

          // ein Rest des Elements gehört zum nächsten Teilformat
          if (etok.length() <= 5) {
            continue;
          }
          etok = etok.substring(5);
        }
        if (etokCount == 2) {   // Hausnummer mit Adressenzusatz

          // Hausnummer parsen
          int p = 0;
          // Only the leading digits form the house number; if there are none, parsing the empty
          // string throws.
          while (p < etok.length() && Character.isDigit(etok.charAt(p))) {
            p++;
          }
          try {
            gk.hausNummer = Integer.parseInt(etok.substring(0, p));
          } catch (Exception e) {
            throw new NumberFormatException(
              "ungültige Hausnummer: " + etok +
              " in Gebäudekennzeichen: " + s);
          }

          // Adressenzusatz parsen
          if (etok.length() > p) {
            String str = etok.substring(p, etok.length());
            // A suffix longer than three characters is rejected here rather than cut.
            if (str.length() > 3) {
              throw new NumberFormatException(
                "Adressenzusatz zu lang: " + etok +
                " in Gebäudekennzeichen: " + s);
            } else {
              gk.adrZusatz = str;
            }
          }
          etokCount++;
          continue;
        }
        // etokCount is not advanced in this branch, so each further token is read again as pseudo
        // flag and running number and overwrites the earlier values.
        if (etokCount == 3) {   // Pseudokennung und laufende Nummer

          // PseudoHausnummer
          int p = 0;
          // A token made of a single "P" sets the flag and keeps the running number unchanged.
          if (etok.charAt(0) == 'P' || etok.charAt(0) == 'p') {
            gk.isPseudoNr = true;
            p++;
          }
          if (etok.length() > p) {
            try {
              gk.lfdNummer = Integer.parseInt(etok.substring(p, etok.length()));
            } catch (Exception e) {
              throw new NumberFormatException(
                "ungültige laufende Nummer: " + etok +
                " in Gebäudekennzeichen: " + s);
            }
          }
        }
      }
    }
    // An identifier with no municipality, street or house number yields null instead of an object.
    return (gk.isVoid()) ? null : gk;
  }

  /** Gebäudekennzeichen aus Textformat erzeugen
   * @param s String in vorgeschriebenem Format:   
   *          <tt>[p][Hausnummer][Adressenzusatz]</tt>
   */
  public static final GebaeudeKennzeichen parseOutTextFormat(String s)
    throws NumberFormatException {

    // Gebäudekennzeichen erzeugen
    GebaeudeKennzeichen gk = new GebaeudeKennzeichen();

    s = s.trim();
    s = IFormat.getLetterAndDigit(s);

    // Pseudokennung
    int i = 0;                  // Cursor im String s
    // A leading "p" or "P" marks a pseudo number and moves the cursor past it.
    if (s.startsWith("p") || s.startsWith("P")) {
      gk.setPseudoNummer(true);
      i++;
    }

    // Nr. parsen
    int j = i;
    // Everything up to the first letter is taken as the number; example "12b" gives number 12 and
    // suffix "b". A label without digits throws "Ungültige Hausnummer".
    while (j < s.length() && !Character.isLetter(s.charAt(j))) {
      j++;
    }
    try {
      gk.setHausNummer(Integer.parseInt(s.substring(i, j).trim()));
    } catch (Exception e) {
      throw new NumberFormatException("Ungültige Hausnummer");
    }

    // Adressenzusatz parsen
    if (j < s.length()) {
      // Goes through the setter, so a longer suffix is cut to three characters.
      gk.setAdressenZusatz(s.substring(j).trim());
    }
    return (gk.isVoid()) ? null : gk;
  }

  /** BSPE-Zeile parsen;
   * Gemeindeschlüssel ab Stelle 2, Straße ab 10, Hausnummer ab 15,
   * Adressenzusatz ab 20, Pseudokennung an 23, laufende Nummer ab 24
   */
  public static final GebaeudeKennzeichen parseBspeLine(String s)
    throws NumberFormatException {

    // Gebäudekennzeichen erzeugen
    GebaeudeKennzeichen gk = new GebaeudeKennzeichen();

    // Gemeindeschlüssel; Länge:8
    try {
      // Fixed columns starting at index 2; surrounding blanks in each field are trimmed before
      // parsing.
      gk.setGemeinde(Integer.parseInt(s.substring(2, 10).trim()));
    } catch (Exception e) {
      throw new NumberFormatException("Ungültiger Gemeindeschlüssel");
    }

    // Strasse; Länge:5
    try {
      // The street key is parsed with the already-read municipality, so the municipality has to be
      // set first.
      gk.setStrasse(Strasse.parseKey(gk.getGemeinde(), s.substring(10, 15).trim()));
    } catch (Exception e) {
      throw new NumberFormatException("Ungültiger Straßenschlüssel");
    }

    // Hausnummer; Länge:4
    try {
      gk.setHausNummer(Integer.parseInt(s.substring(15, 19).trim()));
    } catch (Exception e) {
      throw new NumberFormatException("Ungültige Hausnummer");
    }

    // Adressenzusatz; Länge: 3
    try {
      String str = s.substring(20, 23).trim();
      if (str.length() > 0) {
        gk.setAdressenZusatz(str);
      }
    } catch (Exception e) {
      throw new NumberFormatException("Ungültiger Adressenzusatz");
    }

    // Pseudoflag; Länge: 1
    try {
      // Only an uppercase "P" sets the flag here; any other character leaves it false.
      if (s.charAt(23) == 'P') {
        gk.setPseudoNummer(true);
      }
    } catch (Exception e) {
      throw new NumberFormatException("Ungültige Pseudokennung");
    }

    // laufende Nummer; Länge: 2
    try {
      // Needs a line of at least 26 characters; a shorter line makes substring throw, which is
      // reported as an invalid running number.
      gk.setLfdNummer(Integer.parseInt(s.substring(24, 26).trim()));
    } catch (Exception e) {
      throw new NumberFormatException("ungültige laufende Nummer");
    }
    // Unlike the other parsers, this one returns the object even when isVoid holds.
    return gk;
  }

  /** Gebäudekennzeichen mit Lage aus Datenaustauschformat erzeugen */
  public static final GebaeudeKennzeichen parseDatLine(String s)
    throws NumberFormatException {

    // Gebäudekennzeichen erzeugen
    GebaeudeKennzeichen gk = new GebaeudeKennzeichen();

    // A null or empty line leaves every field at zero, so the method returns null.
    if (s != null && s.length() > 0) {

      // einzelne Elemente trennen
      StringTokenizer eTok = new StringTokenizer(s);
      int etokCount = 0;      // Teilformat aktuell
      while (eTok.hasMoreTokens()) {
        String etok = eTok.nextToken();

        // The first whitespace token holds the key, split at "/" or "-" into municipality, street,
        // house number and running number, for example "01234567/00012/P12a/02". Every later token
        // is read as a key=value pair.
        if (etokCount == 0) {   // Variante 1: Gemeinde, Straße, Hausnummer, lfd. Nummer

          // Teilelemente trennen
          StringTokenizer eTok1 = new StringTokenizer(etok, "/-");
          int etokCount1 = 0;      // Teilformat aktuell
          while (eTok1.hasMoreTokens()) {
            String etok1 = eTok1.nextToken();
            switch (etokCount1) {
              case 0:   // Gemeindeschlüssel
                try {
                  gk.gemeinde = (Integer.parseInt(etok1));
                } catch (Exception e) {
                  throw new NumberFormatException(
                    "Gemeindeschlüssel nicht numerisch");
                }
                break;
              case 1:   // Strassenschlüssel
                try {
                  gk.strasse = Strasse.parseKey(gk.gemeinde, etok1);
                } catch (Exception e) {
                  throw new NumberFormatException(
                    "Straßenschlüssel ungültig");
                }
                break;
              case 2:   // Hausnummer
                if (etok1.length() == 0) {
                  throw new NumberFormatException("Hausnummer fehlt");
                }
                // Hausnummer parsen
                boolean b = false;
                int c = 0;
                int d = 0;
                // A "P" counts only at index 0. c marks the first digit and d the last digit
                // before the first non-digit. Example "P12a": pseudo, c=1, d=2, number 12, suffix
                // "a". For "Pa" no digit is found, so "P" is parsed and the call throws.
                for (int i = 0; i < etok1.length(); i++) {
                  char ch = etok1.charAt(i);
                  if (i == 0 && (ch == 'P' || ch == 'p')) {
                    gk.isPseudoNr = true;
                    continue;
                  }
                  if (!Character.isDigit(ch)) {
                    break;
                  }
                  if (!b) {
                    b = true;
                    c = i;
                  }
                  d = i;
                }
                try {
                  gk.hausNummer = Integer.parseInt(etok1.substring(c, d + 1));
                } catch (Exception e) {
                  throw new NumberFormatException(
                    "ungültiger numerischer Teil der Hausnummer");
                }
                if (d + 1 < etok1.length()) {
                  // Whatever follows the digits becomes the suffix as it is, with no length check.
                  gk.adrZusatz = etok1.substring(d + 1, etok1.length());
                }
                break;
              case 3:   // laufende Nummer
                try {
                  gk.lfdNummer = Integer.parseInt(etok1);
                } catch (Exception e) {
                  throw new NumberFormatException(
                    "laufende Nummer nicht numerisch");
                }
                break;
              default:
                throw new NumberFormatException(
                  "Anzahl der Teilformate überschritten: " + etok1);
            }
            etokCount1++;
          }
        } else { // Variante 2: Schlüssel/Wertpaare
          // StringTokenizer skips empty tokens, so "X=" gives one token and "a=b=c" gives three;
          // both are rejected. A valid pair uses up both tokens, so the loop runs once.
          StringTokenizer eTok1 = new StringTokenizer(etok, "=");
          while (eTok1.hasMoreTokens()) {
            int tc = eTok1.countTokens();
            if (tc < 2) {
              throw new NumberFormatException(
                "Kennung oder Wert fehlen im Feld \"" + etok + "\"");
            } else if (tc > 2) {
              throw new NumberFormatException(
                "ungültiges Zeichen \"=\" ist im Wert \"" + etok + "\" enthalten");
            }
            String name = eTok1.nextToken();
            String value = eTok1.nextToken();
            // Uppercase X and Y set the point, lowercase x and y set the text position, and W
            // converts grads to radians: 100 gives π/2.
            if (name.equals("X")) {
              try {
                gk.x = Double.valueOf(value).doubleValue();
              } catch (NumberFormatException e) {
                throw new NumberFormatException(
                  "ungültiger Wert im Feld X");
              }
            } else if (name.equals("Y")) {
              try {
                gk.y = Double.valueOf(value).doubleValue();
              } catch (NumberFormatException e) {
                throw new NumberFormatException("ungültiger Wert im Feld Y");
              }
            } else if (name.equals("x")) {   // Textkoordinate
              try {
                gk.xt = Double.valueOf(value).doubleValue();
              } catch (NumberFormatException e) {
                throw new NumberFormatException("ungültiger Wert im Feld x");
              }
            } else if (name.equals("y")) {   // Textkoordinate
              try {
                gk.yt = Double.valueOf(value).doubleValue();
              } catch (NumberFormatException e) {
                throw new NumberFormatException("ungültiger Wert im Feld y");
              }
            } else if (name.equals("W")) {   // Winkel in Neugrad, umgerechnet ins Bogenmaß
              try {
                gk.setAngle(Double.valueOf(value).doubleValue() *
                            Math.PI / 200.0);
              } catch (NumberFormatException e) {
                throw new NumberFormatException("ungültiger Wert im Feld W");
              }
            } else {
              throw new NumberFormatException("ungültiger Variable: " + name);
            }
          }
        }
        // Counts the whitespace tokens so that only the first one takes the key branch.
        etokCount++;
      }
    }
    return (gk.isVoid()) ? null : gk;
  }

  /** Ermittlung als Datenaustauschformat */
  public final String toDatLine() {
    // Counterpart of parseDatLine: the key parts are joined with "/" and followed by Y/X and y/x
    // pairs when present; the angle is not written.
    StringBuffer buffer = new StringBuffer();
    buffer.append(IFormat.i08.format(gemeinde).toString());
    buffer.append("/");
    buffer.append(Strasse.toKeyString(gemeinde, strasse));
    buffer.append("/");
    if (isPseudoNr) buffer.append("P");
    buffer.append(IFormat.i04.format(hausNummer).toString());
    if (adrZusatz != null) buffer.append(adrZusatz);
    buffer.append("/");
    buffer.append(IFormat.i02.format(lfdNummer).toString());
    if (hasLocation()) {
      buffer.append(" ");
      buffer.append("Y=");
      buffer.append(IFormat.f_1.format(y).toString());
      buffer.append(" ");
      buffer.append("X=");
      buffer.append(IFormat.f_1.format(x).toString());
    }
    if (hasTextLocation()) {
      buffer.append(" ");
      buffer.append("y=");
      buffer.append(IFormat.f_1.format(yt).toString());
      buffer.append(" ");
      buffer.append("x=");
      buffer.append(IFormat.f_1.format(xt).toString());
    }
    return buffer.toString();
  }

  /** Ermittlung als XML-Austauschformat */
  public final String toXmlLine() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(XmlIOProperties.openln("kennzeichen"));
    buffer.append(XmlIOProperties.dataln("gemd", IFormat.i08.format(gemeinde).toString()));
    // The street is written as a plain number with i08, not through Strasse.toKeyString as in
    // toDatLine.
    buffer.append(XmlIOProperties.dataln("strs", IFormat.i08.format(strasse).toString()));
    buffer.append(XmlIOProperties.open("hsnr",
                    new String[]{XmlIOProperties.att("isp", isPseudoNr ? "ja" : "nein")}));
    buffer.append(Integer.toString(hausNummer));
    if (adrZusatz != null) buffer.append(adrZusatz);
    buffer.append(XmlIOProperties.closeln("hsnr"));
    buffer.append(XmlIOProperties.dataln("lfnr", Integer.toString(lfdNummer)));
    // Only the point coordinates go into XML; the text position and the angle are left out.
    if (x != 0.0 && y != 0.0) {
      buffer.append(XmlIOProperties.dataln("y", IFormat.f_3.format(y).toString()));
      buffer.append(XmlIOProperties.dataln("x", IFormat.f_3.format(x).toString()));
    }
    buffer.append(XmlIOProperties.close("kennzeichen"));
    return buffer.toString();
  }

  /** Binäres Schreiben */
  public void writeObject(DataOutput dos)
    throws IOException {

    // Koordinaten
    if (y == 0.0 && x == 0.0) {
      // A flag byte of 0 means no coordinates follow; 8 is followed by y then x as doubles.
      // readObject relies on this exact order.
      dos.writeByte(0);
    } else {
      dos.writeByte(8);
      dos.writeDouble(y);
      dos.writeDouble(x);
    }

    // Textkoordinaten
    if (yt == 0.0 && xt == 0.0) {
      dos.writeByte(0);
    } else {
      dos.writeByte(8);
      dos.writeDouble(yt);
      dos.writeDouble(xt);
    }

    // Daten
    dos.writeInt(gemeinde);
    dos.writeInt(strasse);
    // House number and running number are stored as 16-bit shorts, so only values from -32768 to
    // 32767 read back unchanged.
    dos.writeShort(hausNummer);
    dos.writeShort(lfdNummer);
    KafPlotIOConstants.writeString(dos, adrZusatz);
    dos.writeBoolean(isPseudoNr);
    // The angle is written last; the building reference is not written.
    dos.writeFloat(w);
  }

  public static Object readObject(DataInput dis)
    throws IOException {

    GebaeudeKennzeichen gk = new GebaeudeKennzeichen();

    // Koordinaten
    if (KpvIOProperties.RVER >= 106 && dis.readByte() != 0) {
      gk.y = dis.readDouble();
      gk.x = dis.readDouble();
    }

    // Textkoordinaten
    if (KpvIOProperties.RVER >= 106 && dis.readByte() != 0) {
      gk.yt = dis.readDouble();
      gk.xt = dis.readDouble();
    }

    // Daten
    gk.gemeinde = dis.readInt();
    gk.strasse = dis.readInt();
    // readShort sign-extends, which mirrors the writeShort calls in writeObject.
    gk.hausNummer = dis.readShort();
    gk.lfdNummer = dis.readShort();
    gk.adrZusatz = KafPlotIOConstants.readString(dis);
    gk.isPseudoNr = dis.readBoolean();
    gk.w = dis.readFloat();

    return gk;
  }
}
