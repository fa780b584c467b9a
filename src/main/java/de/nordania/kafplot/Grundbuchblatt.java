package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.text.IFormat;

import java.util.StringTokenizer;

public class Grundbuchblatt
    extends de.nordania.kafplot.DataContainer
    implements de.nordania.kafplot.DatObject,
               de.nordania.util.Comparable,
               de.nordania.lang.Exceptionable,
               de.nordania.util.IntegerHashObject,
               de.nordania.geodata.Feature
{
  public static final String DELIM = ",";

/**
 * Tabelle fuer die Blattarten
 */
  private static final java.util.Hashtable<Integer, String> blattarten;

  private static final int BEZIRK_LENGTH = 6;

  private static final int BLATT_LENGTH = 7;

  private static final int KENN_LENGTH = BEZIRK_LENGTH + BLATT_LENGTH;

/**
 * Flag fuer ein gelesenes Grundbuchblatt
 */
  private static final int FLAG_READ = 2;

  static {
    blattarten = new java.util.Hashtable<Integer, String>();
    blattarten.put(1000, "Grundbuchblatt");
    blattarten.put(2000, "Katasterblatt");
    blattarten.put(3000, "Pseudoblatt");
    blattarten.put(5000, "Fiktives Blatt");
  }

  /**
   * Methode fuer den Namen der Blattart
   *
   * @param artNr Art-Nummer des Grundbuchblattes
   * @return Name der Blattart, "undefiniert" wenn unbekannt
   */
  public static String blattartName(int artNr) {
    String name = blattarten.get(artNr);
    if(name == null) {
      return "undefiniert";
    }
    else {
      return name;
    }
  }

  public static int getBezirk(String kennzeichen) {
    // A key longer than 7 characters is taken to start with a 6-digit district; shorter keys have
    // no district and 0 is returned.
    return(kennzeichen.length() > BLATT_LENGTH)
          ? Integer.parseInt(kennzeichen.substring(0, BEZIRK_LENGTH)) : 0;
  }

  public static String getBlatt(String kennzeichen) {
    return(kennzeichen.length() > BLATT_LENGTH)
          ? kennzeichen.substring(BEZIRK_LENGTH) : kennzeichen;
  }

  /**
   * Bezirk und Blatt werden fuer Kennzeichen zusammengetragen.
   *
   */
  public static String createKennzeichen(int bezirk, int blatt) {
    return IFormat.i06.format(bezirk) +
           IFormat.i07.format(blatt);
  }

  /**
   * Bezirk und Blatt werden uebernommen, falls:
   * <ol>
   * <li>gueltiges Kennzeichen ist bereits vollstaendig eingetragen.</li>
   * <li>gueltiges Kennzeichen liegt gerade an der Stelle, wo getrennt
   *     werden muss.</li>
   * <li>Trennzeichen ist vorhanden.</li>
   * </ol>
   *
   * @param kennzeichen Text fuer Kennzeichen
   * @return Kennzeichen wird mit den Bestandteilen zusammengesetzt und
   *         zurueckgegeben. Jeder Bestandteil ist mit fuehrenden Nullen
   *         aufgefuellt.
   */
  public static String createKennzeichen(String kennzeichen)
      throws Exception {
    String bezirk = "";
    String blatt = "";

    if(kennzeichen == null || kennzeichen.length() == 0) {
      throw new Exception("leeres Grundbuchkennzeichen");
    }

    StringTokenizer st = new StringTokenizer(kennzeichen, "-/\\.");
    int n = st.countTokens();
    // Without a separator there is one token: exactly 13 characters is taken as complete, under 7
    // as the sheet alone, anything else is split after the sixth character.
    if(n == 1) {
      if(kennzeichen.length() == KENN_LENGTH) {
        return kennzeichen;
      }
      else if(kennzeichen.length() < BLATT_LENGTH) {
        blatt = kennzeichen;
      }
      else {
        bezirk = kennzeichen.substring(0, BEZIRK_LENGTH);
        blatt = kennzeichen.substring(BEZIRK_LENGTH);
      }
    }
    else {
      // With separators only the first two tokens are used; further tokens are ignored.
      bezirk = st.nextToken();
      blatt = st.nextToken();
    }

    // Only the district is checked for digits; the sheet part may contain any characters up to its
    // length limit.
    if(bezirk.length() > 0 && !IFormat.hasOnlyNumbers(bezirk)) {
      throw new Exception("Grundbuchbezirk ist nicht numerisch: " + bezirk);
    }

    if(bezirk.length() > BEZIRK_LENGTH) {
      throw new Exception("Grundbuchbezirk enth\u00e4lt zu viele Zeichen: " +
                          bezirk);
    }

    if(blatt.length() > BLATT_LENGTH) {
      throw new Exception("Grundbuchblatt enth\u00e4lt zu viele Zeichen: " +
                          blatt);
    }

    // Both parts are left-padded with '0' to fixed widths, so the result is always 13 characters;
    // e.g. "12/345" gives "0000120000345".
    return IFormat.getRightString(bezirk, BEZIRK_LENGTH, '0') +
           IFormat.getRightString(blatt, BLATT_LENGTH, '0');
  }

  /**
   * Kennzeichen fuer die Dat-Zeile, Bezirk und Blatt durch "/" getrennt.
   */
  public static String createDatLineKennzeichen(String kennzeichen) {
    // Keys of 7 characters or fewer have no district part and are written unchanged.
    if(kennzeichen.length() <= BLATT_LENGTH) {
      return kennzeichen;
    }
    return kennzeichen.substring(0, BEZIRK_LENGTH) + "/" +
           kennzeichen.substring(BEZIRK_LENGTH);
  }

  private static final int MIN_H = 0;

  private static final int MAX_H = 255;

  private static final int RANGE_H = MAX_H - MIN_H;

  /**
   * Hue step per sheet number is 30% of the range, 76 of 255, so consecutive sheets get clearly
   * different hues.
   */
  private static final int DIF_H = (int)(RANGE_H*0.3);

  private static final int MIN_S = MAX_H/8;

  private static final int MAX_S = 180;

  private static final int DIF_S = 21;

  private static final int RANGE_S = MAX_S - MIN_S;

  /**
   * Brightness stays between 220/255 and about 1, so all sheet colours are light.
   */
  private static final int MIN_V = (int)(0.86*256);

  private static final int MAX_V = 256;

  private static final int DIF_V = 3;

  private static final int RANGE_V = MAX_V - MIN_V;

  private int art = 0;

  private int flags = 0;

  private String kennzeichen = "";

  private String zusatz;

  protected de.nordania.util.ListAttribute att;

  public Grundbuchblatt() {
  }

  public Grundbuchblatt(String kennzeichen)
      throws Exception {
    this.kennzeichen = createKennzeichen(kennzeichen);
  }

  public int getId() {
    return 0;
  }

/**
 * Methode zum "Lesen" der Geometrievariablen vor dem Zugriff
 */
  public void initGeom() {
  }

  /**
   * Names must be unique within a sheet; a duplicate throws instead of being added twice.
   */
  public void addElement(Name name)
      throws Exception {
    if(contains(name)) {
      throw new Exception("Name: " + name + " ist schon vorhanden");
    }
    else {
      super.addElement(name);
    }
  }

  public void setRead(boolean flag) {
    if(flag) {
      flags |= FLAG_READ;
    }
    else {
      flags &= ~FLAG_READ;
    }
  }

  public boolean isRead() {
    return (flags & FLAG_READ) != 0;
  }

  public String getName() {
    return getKennzeichen();
  }

  public java.awt.Color getColor() {
    // An explicitly set colour wins; otherwise the colour is derived from the sheet number so it
    // stays the same across runs.
    if(super.getColor() == null) {
      return getColor(getBlatt());
    }
    else {
      return super.getColor();
    }
  }

/**
 * Methode zur Erzeugung der Farbe fuer das Grundbuchblatt
 *
 * @param blatt Kennzeichen des Grundbuchblattes
 * @return die Farbe fuer das Grundbuchblatt
 */
  public static java.awt.Color getColor(String blatt) {
    // Only the digits of the sheet are used; if it holds none, parseInt throws a
    // NumberFormatException.
    int num = Integer.parseInt(IFormat.getNumbers(blatt));
    // Each component is the number times its step, taken modulo its range and offset by its
    // minimum; e.g. sheet 5 gives brightness (15 % 36 + 220)/255 = 235/255.
    float li = ((DIF_V*num % RANGE_V) + MIN_V)/255f;
    float ne = ((DIF_S*num % RANGE_S) + MIN_S)/255f;
    float hu = ((DIF_H*num % RANGE_H) + MIN_H)/255f;

    return java.awt.Color.getHSBColor(hu, ne, li);
  }

/**
 * Setzen fuer die Kennzeichen
 */
  public void setKennzeichen(String kennzeichen)
      throws Exception {
    this.kennzeichen = createKennzeichen(kennzeichen);
  }

/**
 * Abfragen fuer die Kennzeichen
 */
  public String getKennzeichen() {
    return kennzeichen;
  }

  public boolean hasBezirk() {
    return(kennzeichen.length() > BLATT_LENGTH);
  }

  public int getBezirk() {
    return(kennzeichen.length() > BLATT_LENGTH)
            ? Integer.parseInt(kennzeichen.substring(0, BEZIRK_LENGTH)) : 0;
  }

  public boolean hasBlatt() {
    return kennzeichen.length() > 0;
  }

  public String getBlatt() {
    return(kennzeichen.length() > BLATT_LENGTH)
            ? kennzeichen.substring(BEZIRK_LENGTH) : kennzeichen;
  }

  public String getBlattAsString() {
    return IFormat.trimLeft(getBlatt(), '0');
  }

  public boolean hasArt() {
    return art != 0;
  }

  public void setArt(int art) {
    this.art = art;
  }

  public int getArt() {
    return art;
  }

  public boolean hasZusatz() {
    return zusatz != null;
  }

/**
 * Methode zum Lesen der Bezeichnung
 */
  public String getZusatz() {
    return zusatz;
  }

/**
 * Methode zum Setzen der Bezeichnung
 */
  public void setZusatz(String zusatz) {
    this.zusatz = zusatz;
  }

/**
 * Methode zum Anhaengen der Bezeichnung
 */
  public void appendZusatz(String zusatz) {
    if(this.zusatz == null) {
      this.zusatz = zusatz;
    }
    else {
      this.zusatz = this.zusatz + ";" + zusatz;
    }
  }

/**
 * Equals-Methode, die das Grundbuchblatt vergleicht.
 *
 * @param obj Object, mit dem das Grundbuchblatt mit seinem Schluessel
 *            verglichen werden soll.
 * @return wahr, wenn die Schluessel gleich sind
 */
  public boolean equals(Object obj) {
    if(obj instanceof Grundbuchblatt) {
      // Equality, ordering and both hash methods rely only on the normalised key, so two sheets
      // with the same key count as one whatever their names or attributes.
      return this.getKennzeichen().equals(((Grundbuchblatt)obj).getKennzeichen());
    }
    return false;
  }

/**
 * Implementation der Methode compareTo() in de.nordania.util.Comparable.
 * Das aktuelle Grundbuchblatt wird mit einem zweiten verglichen.
 * Es wird nur mit einem anderen Grundbuchblatt verglichen, sonst gibt es
 * eine ClassCastException.
 *
 * @param obj Object, das mit dem aktuellen verglichen werden soll.
 * @return int-Wert, <i>n</i> < 0, wenn aktuelles Object kleiner
 *         <i>n</i> = 0, wenn gleich
 *   <i>n</i> > 0, wenn aktuelles Object groesser als das zu vergleichende ist
 */
  public int compareTo(Object obj) {
    Grundbuchblatt gb2 = (Grundbuchblatt)obj;
    return this.getKennzeichen().compareTo(gb2.getKennzeichen());
  }

/**
 * Berechnung des HashCodes fuer diese Klasse
 *
 * @return der HashCode-Schluessel fuer diese Klasse
 */
  public int hashCode() {
    return getKennzeichen().hashCode();
  }

  public int intHashKey() {
    return getKennzeichen().hashCode();
  }

/**
 * Methode zum Abfragen der Meldung z.B. fuer einen Fehler
 *
 * @return die Mitteilung
 */
  public Message getMessage() {
    StringBuffer buf = new StringBuffer();
    buf.append(getClassName());
    buf.append(": ");
    buf.append(getKennzeichen());

    return new Message(this, buf.toString());
  }

  public String getClassName() {
    return "Bestand";
  }

  public String getObjectName() {
    StringBuffer buf = new StringBuffer();
    buf.append(getKennzeichen());
    return buf.toString();
  }

  public String toDebugString() {
    return getClassName() + ": " + getObjectName();
  }

/**
 * Methode zum Lesen eines Attributes
 *
 * @param aname Name des Attributes
 * @return Wert des Attributes, <code>null</code> sonst
 */
  public Object getAttribute(String aname) {
    for(de.nordania.util.ListAttribute a = att;
        a != null;
        a = a.getNext()) {
      if(a.getName().equals(aname)) {
        return a.getValue();
      }
    }
    return null;
  }

/**
 * Methode zum Setzen eines Attributes
 *
 * @param aname Name des Attributes
 * @param obj Objekt
 * @return altes Objekt
 */
  public Object setAttribute(String aname, Object obj) {
    if(att == null) {
      att = new de.nordania.util.ListAttribute(aname, obj);
    }
    else {
      // The new attribute is appended at the tail; an existing name has its value replaced and the
      // old value returned.
      for(de.nordania.util.ListAttribute a = att; a != null; a = a.getNext()) {
        if(a.getName().equals(aname)) {
          Object number = a.getValue();
          a.setValue(obj);
          return number;
        }
        if(a.getNext() == null) {
          a.setNext(new de.nordania.util.ListAttribute(aname, obj));
          break;
        }
      }
    }
    return null;
  }

/**
 * Methode zum Loeschen des Attributes
 *
 * @param aname Name des zu loeschenden Attributes
 * @return altes Objekt
 */
  public Object removeAttribute(String aname) {
    if(att == null) {
      return null;
    }
    // The head needs its own case because removing it moves the list start in att.
    de.nordania.util.ListAttribute a = att;
    if(a.getName().equals(aname)) {
      Object number = a.getValue();
      att = a.getNext();
      return number;
    }
    else {
      for(de.nordania.util.ListAttribute b = a.getNext(); b != null;
          b = b.getNext()) {
        if(b.getName().equals(aname)) {
          Object number = b.getValue();
          a.setNext(b.getNext());
          return number;
        } else {
          // a trails b by one node so the match can be unlinked from its predecessor.
          a = b;
        }
      }
    }
    return null;
  }

/**
 * Methode zum Auffinden der Enumaration der uebergebenen Attribute
 *
 * @return Aufzaehlung (enumeration)
 */
  public java.util.Enumeration attributes() {
    return new de.nordania.util.ListAttributeEnumerator(att);
  }

/**
 * Methode fuer Attribute.
 *
 * @return wahr, wenn Attribute enthalten sind
 */
  public boolean hasAttributes() {
    return att != null;
  }

/**
 * Methode, die jede Zeile in der geladenen Datei verarbeitet, entsprechend
 * dem aktuellen Zustand wird die Datei bearbeitet.
 *
 * @param line eine Zeile der Datei
 * @return das DataObjekt, das durch die Zeile aus der Datei gebildet wird
 */
  public static DataContainer parseDatLine(String line)
      throws IException {
    StringTokenizer stk;
    Grundbuchblatt gb = new Grundbuchblatt();

    int cnt = 0;
    if(line != null) {
      for(stk = new StringTokenizer(line); stk.hasMoreTokens(); ) {
        String str = stk.nextToken();
        try {
          // Only a first token starting with a digit is read as the key; every later token must be
          // a name=value pair.
          if(cnt == 0 && Character.isDigit(str.charAt(0))) {
            gb.setKennzeichen(str);
          }
          else {
            // A token without '=' makes indexOf return -1 and substring throw, which is reported
            // as an invalid string.
            int ll = str.indexOf('=');
            String v = str.substring(0, ll);
            String w = str.substring(ll+1);
            if(v.equalsIgnoreCase("A")) {
              gb.setArt(Integer.parseInt(w));
            }
            else if(v.equalsIgnoreCase("Z")) {
              // Underscores stand for spaces because tokens are split on whitespace; toDatLine
              // writes the reverse.
              gb.setZusatz(w.replace('_', ' '));
            }
            else if(v.equalsIgnoreCase("C")) {
              gb.setColor(IFormat.parseColor(w));
            }
            else {
              throw new IException("unzul\u00e4ssige Variable: " + v);
            }
          }
          cnt++;
        }
        catch(Exception e) {
          throw new IException("unzul\u00e4ssige Zeichen in " +
                              "Zeichenkette: " + str);
        }
      }
    }
    return gb;
  }

/**
 * Methode fuer Ausgabe der aktuellen Datei-Zeile.
 *
 * @return Zeile als String
 */
  public final String toDatLine() {
    StringBuffer buf = new StringBuffer();

    buf.append("C!Gbbl:");
    buf.append(" ");
    buf.append(Grundbuchblatt.createDatLineKennzeichen(getKennzeichen()));
    if(hasArt()) {
      buf.append(" A=");
      buf.append(getArt());
    }
    if(getZusatz() != null) {
      buf.append(" Z=");
      buf.append(getZusatz().replace(' ', '_'));
    }
    // Only an explicitly set colour is written, not the derived default.
    if(super.getColor() != null) {
      buf.append(" C=");
      buf.append(IFormat.colorString(super.getColor()));
    }

    for(java.util.Enumeration e = elements(); e.hasMoreElements(); ) {
      buf.append(IFormat.EOL);
      buf.append(((Name)e.nextElement()).toDatLine());
    }

    return buf.toString();
  }

/**
 * methode, die das Grundbuchblatt in ein gml-format umwandelt
 *
 * @return den Node des Grundbuchblattes in gml-format
 */
  public de.nordania.xml.Node toGml()
      throws Exception {
    de.nordania.xml.Node gb = new de.nordania.xml.Node("Flurstueck");
    java.util.Enumeration e;

    for(e = elements(); e.hasMoreElements(); ) {
      java.lang.Object n = e.nextElement();
      gb.addNode(((Name)n).toGml());
    }

    return gb;
  }

/**
 * Methode fuer das Schreiben des Objektes in die Binaer-Datei.
 *
 * @param out binaere Ausgabedatei
 */
  public void writeObject(java.io.DataOutput out)
      throws java.io.IOException {
    // The byte order here must match readObject: key, addition, flags, then each name introduced
    // by byte 58, ending with 0.
    KafPlotIOConstants.writeString(out, getKennzeichen());
    KafPlotIOConstants.writeString(out, getZusatz());
    out.writeInt(flags);
    for(java.util.Enumeration e = elements(); e.hasMoreElements(); ) {
      out.writeByte(58);
      ((Name)e.nextElement()).writeObject(out);
    }
    out.writeByte(0);
  }

/**
 * Methode zum Lesen des binaeren Objektes.
 *
 * @param in binaere Eingabedatei
 * @return Grundbuchblatt aus der Binaer-Datei
 */
  public static Grundbuchblatt readObject(java.io.DataInput in)
      throws java.io.IOException {
    Grundbuchblatt gb = new Grundbuchblatt();
    try {
      // Older files stored district and sheet as two ints, which are padded to their fixed widths
      // and joined.
      if(KpvIOProperties.RVER >= 200) {
        gb.setKennzeichen(KafPlotIOConstants.readString(in));
      }
      else {
        int bezirk = in.readInt();
        int blatt = in.readInt();
        gb.setKennzeichen(createKennzeichen(bezirk, blatt));
      }
    }
    catch (Exception e) {
      throw new java.io.IOException(e.getMessage());
    }

    gb.zusatz = KafPlotIOConstants.readString(in);

    gb.flags = in.readInt();

    // jeder Name ist mit dem Byte 58 eingeleitet
    int b;
    // Reading stops at the first byte that is not 58, normally the 0 terminator.
    while((b = in.readByte()) != -1 && b == 58) {
      try {
        // A name that fails to read or is a duplicate is skipped, and reading continues with the
        // next marker.
        gb.addElement(Name.readObject(in));
      }
      catch(Exception e1) {
      }
    }
    return gb;
  }

/**
 * Methode zur Ausgabe der standardisierten Texte
 *
 * @return der Text fuer das Grundbuchblatt
 */
  public final String toHumanString() {
    return toHumanString("\n");
  }

/**
 * Methode zur Ausgabe der standardisierten Texte mit der Initial fuer das
 * Grundbuchblatt, anschliessend die Namen.
 *
 * @param eol Zeilenumbruch
 * @return der Text fuer die Namen mit Initial fuer das Grundbuchblatt
 */
  public final String toHumanString(String eol) {
    StringBuffer buf = new StringBuffer();
    buf.append("GB: ");
    // Leading zeros are removed for display, so sheet "0000345" is shown as "345".
    buf.append(IFormat.trimLeft(getBlatt(kennzeichen), '0'));

    for(java.util.Enumeration e = elements(); e.hasMoreElements(); ) {
      buf.append(eol);
      buf.append(((Name)e.nextElement()).toHumanString(eol));
    }

    return buf.toString();
  }

/**
 * Methode, die das Kennzeichen des Grundbuchblattes als String liefert.
 *
 * @return der String fuer das Grundbuchblatt
 */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("C!Gbbl:");
    buf.append(" ");
    buf.append(getKennzeichen());
    return buf.toString();
  }

}
