package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.geodata.AbstractLageEntry;
import de.nordania.text.IFormat;
import de.nordania.util.Sortable;
import de.nordania.xml.Node;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * One address of a Lage, also a node of its singly linked list through next.
 */
public final class LageEntry implements AbstractLageEntry, de.nordania.util.Comparable, Sortable {

  private int gemeinde;
  private int strasse;
  private int hausNummer;
  private int lfdNummer;
  private String adrZusatz = null;
  private boolean isPseudoNr;

  /**
   * Gibt es ggf. weitere Hausnummern-Objekte?
   * Listenobjekt
   */
  private LageEntry next = null;


  /*---------------------------------------------------------------------------*/

  /**
   * Create an empty Hausnummer.
   */
  public LageEntry() {
  }

  /**
   * Create a Hausnummer with the specified 'Strassenschlüssel'.
   */
  public LageEntry(int strasse) {
    this.strasse = strasse;
  }


// ------------------------------------------------------------------
// Sortable methods

  public boolean isLt(Sortable s) {
    return compareTo(s) < 0;
  }

  public int compareTo(Object o) {
    LageEntry e = (LageEntry)o;
    if (gemeinde != e.gemeinde) {
      // Subtraction is used as comparison; this holds while keys are small enough not to overflow
      // int.
      return gemeinde - e.gemeinde;
    }
    if (strasse != e.strasse) {
      return strasse - e.strasse;
    }
    if (hausNummer != e.hausNummer) {
      return hausNummer - e.hausNummer;
    }
    // Sorting order: Gemeinde, street, number, then Zusatz with the plain number first, then
    // lfdNummer.
    if (adrZusatz != null || e.adrZusatz != null) {
      if (adrZusatz == null || e.adrZusatz == null) {
        // Hausnummer ohne Adressenzusatz weiter vorn
        return adrZusatz != null ? 1 : -1;
      }
      return adrZusatz.compareTo(e.adrZusatz);
    }
    // lfdNummer is only compared when neither side has a Zusatz; with equal Zusatz the entries
    // compare equal.
    if (lfdNummer != e.lfdNummer) {
      return lfdNummer - e.lfdNummer;
    }
    return 0;
  }

/*---------------------------------------------------------------------------*/


  /**
   * Setze den 'GemeindeKey'.
   *
   * @param gemeinde Gemeindeschlüssel
   * @see #getGemeinde
   */
  public void setGemeinde(int gemeinde) {
    this.gemeinde = gemeinde;
  }

  /**
   * Liefere den 'Gemeindeschlüssel'.
   *
   * @return int Gemeindeschlüssel
   * @see #setGemeinde
   */
  public int getGemeinde() {
    return gemeinde;
  }

  /**
   * Existiert der 'Strassenschlüssel'?
   */
  public boolean hasStrasse() {
    return strasse != 0;
  }

  /**
   * Setze den 'Strassen-Schlüssel'.
   *
   * @param schluessel Strassenschlüssel
   * @see #getStrasse()
   */
  public void setStrasse(int schluessel) {
    strasse = schluessel;
  }
  
  /**
   * Setze den 'Strassen-Schlüssel'.
   *
   * @param gemeinde Gemeindeschlüssel
   * @param strasse Strassenschlüssel als Text
   * @throws NumberFormatException wenn der Schlüssel nicht parsbar ist
   */
  public void setStrasse(int gemeinde, String strasse) throws NumberFormatException {
    this.gemeinde = gemeinde;
    this.strasse = Strasse.parseKey(gemeinde, strasse);
  }

  /**
   * Liefere den 'Strassen-Schlüssel'.
   *
   * @return int Strassenschlüssel
   * @see #setStrasse(int)
   */
  public int getStrasse() {
    return strasse;
  }

  /**
   * Liefere den 'Strassen-Schlüssel' als Text.
   *
   * @return String Strassenschlüssel
   * @see #setStrasse(int, String)
   */
  public String getStrasseAsString() {
    return Strasse.toKeyString(gemeinde, strasse);
  }

  /**
   * Existiert eine Hausnummer?
   */
  public boolean hasHausNummer() {
    // Zero and negative numbers count as no house number.
    return hausNummer > 0;
  }

  /**
   * Setze 'Hausnummer'.
   *
   * @param nummer Eine Hausnummer.
   * @see #getHausNummer()
   */
  public void setHausNummer(int nummer) {
    this.hausNummer = nummer;
  }

  /**
   * Liefere die 'Hausnummer'.
   *
   * @return int Hausnummer.
   * @see #setHausNummer(int)
   */
  public int getHausNummer() {
    return hausNummer;
  }


  /**
   * Existiert ein Adressenzusatz?
   */
  public boolean hasAdressenZusatz() {
    return adrZusatz != null;
  }

  /**
   * Setze 'Adressenzusatz'.
   *
   * @param zusatz Ein Adressenzusatz.
   * @see #getAdressenZusatz()
   */
  public void setAdressenZusatz(String zusatz) {
    this.adrZusatz = zusatz;
  }

  /**
   * Liefere den 'Adressenzusatz'.
   *
   * @return String Adressenzusatz
   * @see #setAdressenZusatz(String)
   */
  public String getAdressenZusatz() {
    return adrZusatz;
  }


  /*---------------------------------------------------------------------------*/

  /**
   * Setze 'laufende Nummer'.
   */
  public void setLfdNummer(int nr) {
    lfdNummer = nr;
  }

  /**
   * Liefere 'laufende Nummer'.
   */
  public int getLfdNummer() {
    return lfdNummer;
  }

  public void setPseudoNummer(boolean flag) {
    isPseudoNr = flag;
  }
  public boolean isPseudoNummer() {
    return isPseudoNr;
  }

  /*---------------------------------------------------------------------------*/

  public boolean hasNext() {
    return next != null;
  }
  public void setNext(AbstractLageEntry hn) {
    next = (LageEntry)hn;
  }
  public AbstractLageEntry getNext() {
    return next;
  }

  /*---------------------------------------------------------------------------*/

  public boolean isComplete() {
    // An entry is complete if it has a number or a Zusatz; a Zusatz alone suffices.
    return hasHausNummer() || hasAdressenZusatz();
  }

  /*---------------------------------------------------------------------------*/

  public String createEntLage(String strasse_name) {
    // Builds e.g. "Hauptstr. 12a" from name "Hauptstr.", number 12 and Zusatz "a".
    StringBuffer sb = new StringBuffer(strasse_name);
    if (hasHausNummer()) {
      sb.append(" ");
      sb.append(getHausNummer());
    }
    if (hasAdressenZusatz()) {
      sb.append(getAdressenZusatz());
    }
    return sb.toString();
  }

  public String createEntLage() {
    StringBuffer sb = new StringBuffer();
    if (hasHausNummer()) {
      sb.append(getHausNummer());
    }
    if (hasAdressenZusatz()) {
      sb.append(getAdressenZusatz());
    }
    return sb.toString();
  }

  /*---------------------------------------------------------------------------*/

  /**
   * Erzeuge 'Hausnummer' aus Strassenschlüssel, Hausnummer und Adressenzusatz.
   *
   * @param s '[gemeinde:]strasse[/nr[zusatz]]'
   * @throws IException wenn der String nicht wohlgeformt ist.
   */
  public static LageEntry parseDatString(String s) throws IException {
    int p_start, p_end;
    LageEntry lage;
    try {
      lage = new LageEntry();
      // Gemeinde
      p_start = 0;
      // Everything before ':' is the Gemeinde key, e.g. "5:0123/12a" sets Gemeinde 5 and continues
      // with "0123/12a".
      p_end = s.indexOf(':');
      if (p_end >= 0) {
        lage.gemeinde = Integer.parseInt(s.substring(p_start, p_end));
        s = s.substring(p_end+1);
      }
      // Strasse
      p_start = 0;
      p_end = s.indexOf('/');
      // A '/' at position 0 is not treated as separator, so the whole text goes to
      // Strasse.parseKey.
      if (p_end > 0) {
        lage.strasse = Strasse.parseKey(lage.gemeinde, s.substring(p_start, p_end));
        parseHaus(s.substring(p_end+1), lage);
      }
      else {
        lage.strasse = Strasse.parseKey(lage.gemeinde, s);
      }
    }
    catch (Exception ex) {
      // Any failure, including a bad Gemeinde or house number, is reported as an invalid street
      // key, showing the remaining text after the Gemeinde.
      throw new IException("Ungültiger Straßenschlüssel: " + s);
    }
    return lage;
  }
  
  private static void parseHaus(String s, LageEntry lage) {
    // Hausnummer und Zusatz sind nun getrennt zu behandeln
    int p_end_nr = -1;
    for (int i=0; i<s.length(); i++) {
      // The number ends at the first non-digit; the rest, of any length, becomes the Zusatz, e.g.
      // "12ab" gives 12 and "ab". A leading non-digit makes the number parse fail.
      if (! Character.isDigit(s.charAt(i))) {
        p_end_nr = i;
        break;
      }
    }
    if (p_end_nr >= 0) {
      // Separate Hausnummer und Zusatz
      lage.hausNummer = Integer.parseInt(s.substring(0, p_end_nr));
      lage.adrZusatz = s.substring(p_end_nr);
    }
    else {
      // Nur eine Hausnummer
      lage.hausNummer = Integer.parseInt(s);
    }
  }

  /**
   * Liefere String-Representation im DAT-Format z.B.<br>
   * <pre>
   * <code>
   * [gemeinde:]strasse[/nr[zusatz]]
   * </code>
   * </pre>
   * Gibt es keine 'Hausnummer', dann entfallen 'nr' und 'zusatz'.
   *
   * @return String
   * @see #parseDatString
   */
  public String toDatString() {
    StringBuffer sb = new StringBuffer();
    if (gemeinde != 0) {
      sb.append(gemeinde);
      sb.append(":");
    }
    sb.append(Strasse.toKeyString(gemeinde, strasse));
    // Zusatz is written only together with a number, so a Zusatz without number is lost on round
    // trip.
    if (hausNummer > 0) {
      sb.append('/');
      sb.append(hausNummer);
      if (adrZusatz != null) {
        sb.append(adrZusatz);
      }
    }
    return sb.toString();
  }


  /**
   * Create an XML representation of the data: a 'kafplot:lage_adresse' node
   * with Gemeinde, Strasse and Gebäudenummer where present.
   */
  public Node toGml() throws Exception {
    Node n = new Node("kafplot:lage_adresse");

    Gemeinde gem = null;
    if (gemeinde != 0) {
      n.addNode(new Node("kafplot:gemeinde", Integer.toString(gemeinde)));
      gem = Gemeinde.getGemeinde(gemeinde);
      if (gem != null) {
        n.addNode(new Node("kafplot:gemeinde_name", gem.getName()));
      }
    }

    if (strasse != 0) {
      n.addNode(new Node("kafplot:strasse", Integer.toString(strasse)));
      if (gem != null) {
        Strasse str = gem.getStrasse(strasse);
        if (str != null) {
          n.addNode(new Node("kafplot:strasse_name", str.getName()));
        }
      }
    }
    
    if (hausNummer != 0) {
      n.addNode(new Node("kafplot:gebaeude_nummer", Integer.toString(hausNummer)
        + (adrZusatz != null
           ? adrZusatz
           : "")));
    }

    return n;
  }


// ------------------------------------------------------------------
// I/O Modul WLDGE

  public static LageEntry parseWldgeString(String s) throws IException {
    String val = null;
    int len = s.length();
    LageEntry lage = new LageEntry();
    try {
      if (len > 0) {
        // Gemeindeschlüssel
        lage.setGemeinde(Integer.parseInt(s.substring(0, Math.min(11, len)).trim()));
      }
    }
    catch (Exception ex) {
      throw new IException("ungültiger Gemeindeschlüssel: " + val);
    }
    try {
      if (len > 11) {
        // Strassenschlüssel
        lage.setStrasse(Strasse.parseKey(lage.gemeinde, s.substring(11, Math.min(17, len))));
      }
    }
    catch (Exception ex) {
      throw new IException("ungültiger Straßenschlüssel: " + val);
    }
    try {
      if (len > 18) {
        // Hausnummer
        lage.setHausNummer(Integer.parseInt(s.substring(18, Math.min(22, len)).trim()));
      }
    }
    catch (Exception ex) {
      throw new IException("ungültiger Hausnummer: " + val);
    }
    try {
      if (len > 22) {
        // Adressenzusatz
        lage.setAdressenZusatz(s.substring(22, Math.min(24, len)).trim());
      }
    }
    catch (Exception ex) {
      throw new IException("ungültiger Adressenzusatz: " + val);
    }

    return lage;
  }

  /* ----------------------------------------------------------------------- */
  /* read / write */
  
  public void writeObject(DataOutput out) throws java.io.IOException {
    out.writeByte('R');
    // Only the street key is written; Gemeinde, number, Zusatz and lfdNummer are not kept in this
    // binary form.
    out.writeInt(strasse);
    // next wird nicht geschrieben
  }

  public static LageEntry readObject(
    DataInput in) throws java.io.IOException {
    LageEntry lage = new LageEntry();
    lage.strasse = in.readInt();
    return lage;
  }
  
  /* ----------------------------------------------------------------------- */

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(IFormat.i05.format(strasse));
    if (next != null) {
      sb.append(" +");
    }
    else {
      sb.append(" -");
    }
    return sb.toString();
  }
}
