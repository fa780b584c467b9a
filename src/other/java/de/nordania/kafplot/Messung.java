/*
 * Holds one survey measurement: a kind code with the value occupancy packed into ma, a start and a
 * target point, up to two values l1 and l2, and optional weights, statistics, a remark and a
 * reference to a neighbouring measurement. When ps is missing, the referenced measurement's points
 * stand in for it. This state feeds three paths: text and file output (two Dat formats, XML,
 * Xdesy, and a binary record that readObject reads back), messages and labels for the user, and
 * drawing on an IGraphics view or into a DXF file. Colours, visibility and several output details
 * come from static settings in KafPlotProperties, KafkaIOProperties and KpvIOProperties, so
 * results depend on those values at the moment of the call.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DDimension;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.io.DxfConstants;
import de.nordania.io.DxfFileWriter;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.lang.Control;
import de.nordania.lang.Exceptionable;
import de.nordania.text.DecimalFormat;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.sml.Tag;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Klasse{@link Messung} verwaltet alle Daten einer
 * Messung, wie z.B Orthogonale Punkte, Polaraufnahme
 * und Bogenschlag.
 */
public class Messung
       implements
          Cloneable,
          PunktContainer,
          Exceptionable,
          Drawable,
          Control,
          Messager,
          DatObject,
          TagObject,
          StatElement {

  /**
   *  Default Linie der orthogonalen Messung.
   */
  public static final BasicStroke STROKE_ORTHO = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 0, new float[]{8, 4}, 0);

  /**
   *  Default Linie der Polar Messung.
   */
  public static final BasicStroke STROKE_POLAR = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 0, new float[]{1, 4, 14, 4}, 0);


  /**
   * Group values. LAGE, HOEHE and DIGIT equal the hundreds digit that getMessungsGroup returns for
   * the 2xx, 3xx and 4xx kinds below.
   */
  public static final int SYMBOL = -1;

  public static final int LAGE = 0x002;

  public static final int HOEHE = 0x003;

  public static final int DIGIT = 0x004;


  /**
   * Messungstyp Kommentar.
   */
  public final static int KOMMENTAR = -500;
  /**
   * Polarlinie.
   */
  public final static int POLAR_LINIE = -200;
  /**
   * Orthogonale Linie.
   */
  public final static int ORTHO_LINIE = -100;
  /**
   * Wert ohne Bedeutung.
   */
  public final static int UNDEF = 0;
  /**
   * orthogonale Messung mit orthogonal eingebundenem Punkt.
   */
  public final static int ORTHO_PUNKT = 200;
  /**
   * orthogonale Messung des Linienanfangs.
   */
  public final static int ORTHO_ANFANG = 210;
  /**
   * Messbandstrecke.
   */
  public final static int STRECKE = 220;
  /**
   * Polaraufnahme: Richtung und Strecke.
   */
  public final static int POLARAUFNAHME = 230;
  /**
   * Strebe: Abszisse und Strebe.
   */
  public final static int STREBE = 240;
  /**
   * Fehlermarkierung.
   */
  public final static int FEHLER = 250;
  /**
   * Bogenschlag.
   */
  public final static int BOGENSCHLAG = 260;
  /**
   * GPS Messung mit Koordinatendifferenzen dy, dx.
   */
  public final static int KOORDINATENDIFFERENZ = 270;
  /**
   * Messung mit orientierter Richtung.
   */
  public final static int ORIENTIERTE_RICHTUNG = 280;
  /**
   * orthogonale Messung des Linienendes.
   */
  public final static int ORTHO_ENDE = 290;


  /**
   * Messungstyp Geometrische Hoehe
   */
  public final static int HOEHE_GEOM = 310;
  /**
   * Messungstyp Trigonometrische Hoehe
   */
  public final static int HOEHE_TRIG = 320;
  /**
   * Messungstyp Hoehe aus dem Zenitwinkel
   */
  public final static int HOEHE_ZENIT = 330;

  /**
   * Digitalisierter Messungstyp vom System vorgegeben
   */
  public final static int DIGIT_SYS = 410;
  /**
   * Digitalisierter Messungstyp von Koordinate vorgegeben
   */
  public final static int DIGIT_KOO = 420;

  /**
   * werte Belegung: keine Werte gesetzt.
   */
  public final static int OHNE = 0;
  /**
   * werte Belegung nur l1 gesetzt.
   */
  public final static int L1 = 1;
  /**
   * werte Belegung nur l2 gesetzt.
   */
  public final static int L2 = 2;
  /**
   * werte Belegung l1 und l2 gesetzt.
   */
  public final static int BEIDE = 3;

  public final static String TAG_NO = "NO";
  public final static String TAG_NO1 = "NO1";
  public final static String TAG_NO2 = "NO2";

  /**
   * Fixed-width number patterns. d43 and d52 fill the value columns of toDatLine(double, double),
   * and d03 formats the values in toMiniString.
   */
  protected static final DecimalFormat d43 = new DecimalFormat("0000.000");
  protected static final DecimalFormat d52 = new DecimalFormat("00000.00");
  protected static final DecimalFormat d11 = new DecimalFormat("0.0");
  protected static final DecimalFormat d13 = new DecimalFormat("0.000");
  protected static final DecimalFormat d03 = new DecimalFormat("#0.000");


  // Flags
  private static final int FLAG_EINBINDUNG = 0x0002;
  /**
   * Bit masks within flags. Each setter below sets or clears only its own bit, so the markers
   * combine freely. FLAG_ON is set by every constructor.
   */
  private static final int FLAG_BEFORE = 0x0004;
  private static final int FLAG_AFTER = 0x0008;
  private static final int FLAG_ON = 0x0010;

  /**
   * Shared by every Messung. Both getColor methods return it only when it is non-null, the colour
   * switch is not 2001, and neither the weight mode 2004 nor a statistics mode from 2011 to 2019
   * is active.
   */
  private static java.awt.Color defaultColor = null;

  /**
   *  Setzt eine Farbe, die immer verwendet werden soll
   *  @param color Farbe, wenn
   *         <code>null</code> gilt die
   *              die Messungsart/10 Definition.
   *  @see KafPlotColor
   */
  public static void
  setDefaultColor(java.awt.Color color) {

    defaultColor = color;
  }


  /**
   *  Markiert die Messung als Einbindemass.
   */
  public void
  setEinbindeMass(boolean einbinden) {

    if (einbinden) {
      flags |= FLAG_EINBINDUNG;
    }
    else {
      flags &= ~FLAG_EINBINDUNG;
    }
  }
  /**
   *  Liefert true wenn die Messung als
   *  Einbindemass gekennzeichnet ist.
   */
  public boolean
  isEinbindeMass() {

    return (flags & FLAG_EINBINDUNG) != 0;
  }

  /**
   *  Markiert die Messung dass vor der Linie orthogonal eingebunden wird.
   */
  public void
  setBefore(boolean before) {

    // Before and after are independent bits. drawForeground tests isBefore first, so when both are
    // set only the before line is drawn.
    if (before) {
      flags |= FLAG_BEFORE;
    }
    else {
      flags &= ~FLAG_BEFORE;
    }
  }
  /**
   *  Liefert true wenn die Messung als
   *  vor der Linie orthogonal eingebunden gekennzeichnet ist.
   */
  public boolean
  isBefore() {

    return (flags & FLAG_BEFORE) != 0;
  }

  /**
   *  Markiert die Messung dass hinter der Linie orthogonal eingebunden wird.
   */
  public void
  setAfter(boolean after) {

    if (after) {
      flags |= FLAG_AFTER;
    }
    else {
      flags &= ~FLAG_AFTER;
    }
  }
  /**
   *  Liefert true wenn die Messung als
   *  hinter der Linie orthogonal eingebunden gekennzeichnet ist.
   */
  public boolean
  isAfter() {

    return (flags & FLAG_AFTER) != 0;
  }

  /**
   *  Markiert die Messung als eingeschaltet oder ausgeschaltet.
   */
  @Override
  public void
  setOn(boolean on) {

    // Constructors call this with true, so a new measurement starts switched on. A switched-off
    // measurement is drawn in KafPlotColor.OFFLINE, is marked "(aus)" in getMessage and is written
    // by toDatLine as a comment line.
    if (on) {
      flags |= FLAG_ON;
    }
    else {
      flags &= ~FLAG_ON;
    }
  }
  /**
   *  Liefert true wenn die Messung als
   *  eingeschaltet gekennzeichnet ist.
   */
  @Override
  public boolean
  isOn() {

    return (flags & FLAG_ON) != 0;
  }


  // ********* Werte der Messung **************

  public int ma = 0;//Messungsart (ab 10er Stelle) und Belegung der Werte (1er Stelle)
  /**
   * A non-zero value is what isFehler tests. getMessungsTyp, getMessungsArtIgnoreErr and
   * getMessungsArt(boolean) then return this original kind instead of the stored one.
   */
  public int eMa = 0; // urspruengliche Messungsart bei Fehlermarkierung
  /**
   * Start point, may be null. In that case getP1, getHashPoint, getObjectName, getBounds and the
   * polar drawing branch use referenz.ps instead.
   */
  public Punkt ps;
  /**
   * Target point, may be null. Several kinds then draw nothing or fall back to ps.
   */
  public Punkt pz;
  public double l1;  //Wert 1 der Richtung, Strecke oder Laenge
  public double l2;  //Wert 2 der Richtung, Strecke oder Laenge
  /**
   * Stagger counter for several symbols on one target. It scales the offset in getHashPoint and
   * the arrow shift in drawAufnahmePfeil and drawGpsPfeil.
   */
  public int mNr; // Mess Nummer
  /**
   * Public bit set of the FLAG_ markers. writeObject and readObject store and restore it as a
   * whole int.
   */
  public int flags = 0;
  private String bemerkung = null;
  private MessungGewicht gewichte;
  private Stat stat;
  /**
   * Neighbouring measurement. Orthogonal drawing and labelling follow it, and ORTHO_PUNKT with
   * isAfter follows even referenz.referenz, so those links must be set before drawing.
   */
  private Messung referenz;
  private Riss riss;

  /**
   *  Erzeugt eine Messung ohne Wert mit der Messungsart 0.
   */
  public
  Messung() {

    this(UNDEF, null, null, 0, 0);
  }

  public
  Messung(int messungsArt) {

    this(messungsArt, null, null, 0, 0);
  }

  public
  Messung(int messungsArt, Punkt ps, Punkt pz) {

    this(messungsArt, ps, pz, 0, 0);
  }

  public
  Messung(Messung messung) {

    // Copies only kind, point references, values and occupancy. Weights, remark, reference, error
    // kind, container and statistics are not taken over, and the points are shared rather than
    // duplicated.
    this(messung.getMessungsArt(), messung.ps, messung.pz, messung.l1, messung.l2, messung.getWerteBelegung());
  }

  public
  Messung(int messungsArt, Punkt ps, Punkt pz, double l1, double l2) {

    this(messungsArt, ps, pz, l1, l2, OHNE, null);
  }

  public
  Messung(int messungsArt, Punkt ps, Punkt pz, double l1, double l2, int werteBelegung) {

    this(messungsArt, ps, pz, l1, l2, werteBelegung, null);
  }

  public
  Messung(int messungsArt, Punkt ps, Punkt pz, double l1, double l2, int werteBelegung, MessungGewicht gewicht) {

    // Order matters. ma is still 0 here, so setMessungsArt stores the bare kind, and
    // setWerteBelegung then adds the ones digit. For example, POLARAUFNAHME with BEIDE becomes 230
    // + 3 = 233.
    setMessungsArt(messungsArt);
    this.ps = ps;
    this.pz = pz;
    this.l1 = l1;
    this.l2 = l2;
    this.setWerteBelegung(werteBelegung);
    setGewichte(gewicht);
    setOn(true);
  }

  /**
   *  Klont die Messung. Das Objekt wird flach geklont, nur die Objekt Referenzen
   *  werden kopiert.
   *  @return ein Clone der Messung
   */
  @Override
  public Object
  clone() {

    try {
      // super.clone copies fields one by one, so ps, pz, referenz, riss, gewichte and stat stay
      // shared with the copy. The class implements Cloneable, so the null return below is not
      // reached through the exception path.
      return super.clone();
    }
    catch (CloneNotSupportedException ex) {
    }
    return null;
  }

  /**
   * Liefert den Startpunkt der Messung.
   * Dieser kann auch von der Referenz geerbt sein.
   */
  public Punkt
  getP1() {

    // Needs referenz whenever ps is null.
    return ps == null ? referenz.ps : ps;
  }

  /**
   * Liefert den Endpunkt der Messung.
   * Dieser kann <code>null</code> sein.
   */
  public Punkt
  getP2() {

    return pz;
  }

  /**
   * Liefert die Messungsgruppe, die gleichzeitig die Hunderterstelle
   * der Messungsart ist.
   */
  public int
  getMessungsGroup() {

    // Truncating division by 100: 230 gives 2, 310 gives 3 and 410 gives 4. The line and comment
    // kinds give negative groups, for example ORTHO_LINIE -1, POLAR_LINIE -2 and KOMMENTAR -5.
    return getMessungsArt() / 100;
  }

  /**
   * Setzt die Messungsart und die Wertebelegung.
   * @param art die Messungart ohne Wertebelegung.
   * @param werteBelegung die Belegung der Werte ohne oder l1 l2 nach definierten Konstanten.
   * @see #setWerteBelegung
   */
  public void
  setArt(int art, int werteBelegung) {

    // No check is made here. werteBelegung must stay within 0 to 3 so that it occupies only the
    // ones digit, which getWerteBelegung reads back.
    ma = art + werteBelegung;
  }

  /**
   * Setzt die Messungsart, die Wertebelegung bleibt erhalten.
   * @param art die Messungart ohne Wertebelegung.
   */
  public void
  setMessungsArt(int art) {

    // Keeps the current ones digit. With ma at 233, setMessungsArt(220) yields 220 + 3 = 223.
    ma = art + getWerteBelegung();
  }

  /**
   * Liefert die Messungsart ohne Wertebelegung.
   */
  public int
  getMessungsArt() {

    // Removes the ones digit: 233 - 3 = 230.
    return ma - getWerteBelegung();
  }

  /**
   * Liefert bei Fehlermarkierung die urspruengliche Messungsart,
   * sonst die Messungsart ohne Wertebelegung.
   */
  public int
  getMessungsTyp() {

    // Error marks report their original kind here, which isVisible uses to decide visibility by
    // the unmarked kind.
    return eMa != 0 ? eMa : ma - getWerteBelegung();
  }

  public boolean
  hasReferenz() {

    return referenz != null;
  }

  public void
  setReferenz(Messung m) {

    referenz = m;
  }

  public Messung
  getReferenz() {

    return referenz;
  }

  public boolean
  hasGewichte() {

    return gewichte != null;
  }

  public void
  setGewichte(MessungGewicht gewichte) {

    this.gewichte = gewichte;
  }

  public MessungGewicht
  getGewichte() {

    return gewichte;
  }

  public float
  getAverageGewicht() {

    // Without weights, every kind counts with 1.
    if (gewichte == null) {
      return 1.0F;
    }
    // Averages only the weights that belong to the kind: two for polar kinds, four for orthogonal
    // kinds, the first for tape distances and arcs, and the second for struts. Error marks are
    // judged by their original kind. Any other kind returns 1.
    switch (getMessungsArt(false)) {
      case POLAR_LINIE:
      case POLARAUFNAHME:
      case KOORDINATENDIFFERENZ:
      case ORIENTIERTE_RICHTUNG:
        return (float)((gewichte.getG1() + gewichte.getG2()) / 2.0);
      case ORTHO_LINIE:
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        return (float)((gewichte.getG1() + gewichte.getG2() + gewichte.getG3() + gewichte.getG4()) / 4.0);
      case STRECKE:
      case BOGENSCHLAG:
        return (float)gewichte.getG1();
      case STREBE:
        return (float)gewichte.getG2();
    }
    return 1;
  }

  @Override
  public boolean
  hasStatistik() {

    return stat != null;
  }

  @Override
  public void
  setStatistik(Stat stat) {

    this.stat = stat;
  }

  @Override
  public Stat
  getStatistik() {

    return stat;
  }

  public void
  setContainer(Riss riss) {

    this.riss = riss;
  }

  public Riss
  getContainer() {

    return riss;
  }

  @Override
  public final boolean
  hasBemerkung() {

    return bemerkung != null;
  }

  @Override
  public final void
  setBemerkung(String b) {

    bemerkung = b;
  }

  @Override
  public final void
  addBemerkung(String b) {

    // Appends without a separator, so callers must supply any spacing themselves.
    if (bemerkung == null) {
      bemerkung = b;
    }
    else {
      bemerkung += b;
    }
  }

  @Override
  public final void
  addTag(String t) {

    if (bemerkung == null) {
      bemerkung = t;
    }
    else {
      // Tags go in front of the existing remark, whereas addBemerkung appends behind it.
      bemerkung = t + bemerkung;
    }
  }

  @Override
  public final boolean
  hasTag(String tag) {

    return bemerkung != null && Tag.hasTag(bemerkung, tag);
  }

  @Override
  public final String
  getBemerkung() {

    return bemerkung;
  }

  @Override
  public final String
  getBemerkungText() {

    if (bemerkung == null) {
      return null;
    }
    // When the remark carries tags, only the text part parsed by Tag is returned.
    if (Tag.hasTag(bemerkung)) {
      return Tag.parseText(bemerkung);
    }
    return bemerkung;
  }

  /**
   * Liefert <code>true</code> wenn diese Messung mit einem Text versehen ist.
   */
  public boolean
  hasText() {

    return bemerkung != null && getText() != null;
  }

  public String
  getText() {

    return getBemerkungText();
  }

  /**
   * Liefert die Messungsart oder bei Fehlermarkierung die urspruengliche Messungsart.
   */
  public int
  getMessungsArtIgnoreErr() {

    // Unlike getMessungsArt(false), this returns eMa itself when error-marked, without mapping
    // line start and line end.
    return isFehler() ? eMa : getMessungsArt();
  }

  /**
   * Liefert die Messungsart ohne Wertebelegung, bei Fehlermarkierung die urspruengliche Messungsart.
   * @param mapErr wenn <code>true</code> werden bei Fehlermarkierung Linienanfang und Linienende auf ORTHO_PUNKT gemappt.
   */
  public int
  getMessungsArt(boolean mapErr) {

    if (!isFehler()) {
      return getMessungsArt();
    }
    if (!mapErr) {
      return eMa;
    }
    // Only ORTHO_ANFANG and ORTHO_ENDE are mapped. Every other original kind is returned
    // unchanged.
    switch (eMa) {
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        return ORTHO_PUNKT;
      default:
        return eMa;
    }
  }

  /**
   * Ueberschreibt die Wertebelegung der Messung.
   */
  public void
  setWerteBelegung(int werteBelegung) {

    // Replaces the ones digit. With ma at 221, setWerteBelegung(2) gives 220 + 2 = 222.
    ma = getMessungsArt() + werteBelegung;
  }

  /**
   * Liefert die Wertebelegung der Messung.
   * Die Zahlwerte sind als Konstanten definiert.
   * @see Messung#OHNE
   * @see Messung#L1
   * @see Messung#L2
   * @see Messung#BEIDE
   */
  public int
  getWerteBelegung() {

    // Ones digit of ma via truncating division: 233 - 23 * 10 = 3.
    return ma - ma / 10 * 10;
  }

  /**
   * Liefert den Fusspunkt der Messung: den Endpunkt, wenn dieser eine Nummer hat,
   * sonst bei Ordinate 0 den Startpunkt, ansonsten <code>null</code>.
   */
  public Punkt
  getFussPunkt() {

    if (pz != null && pz.nr != 0) {
      return pz;
    }
    // Checked only after the target test, so a numbered pz is returned even when l2 is 0.
    if (l2 == 0) {
      return ps;
    }
    return null;
  }

  /**
   * Liefert einen Hashkey fuer Messungen mit Polarbezug, die
   * dieselben Punkte betreffen.
   */
  public PolarMessungHashKey getPolarMessungHashKey(Punkt p1) {
    // Uses the given p1 instead of ps, so callers can pass a start point taken from the reference.
    return new PolarMessungHashKey(p1, pz);
  }
  /**
   * Key pairing two Punkt objects. hashCode adds the last four digits of both numbers; for
   * example, 12345 and 20007 give 2345 + 7 = 2352. equals compares the objects by identity, so
   * keys that are equal always share a hash.
   */
  class PolarMessungHashKey {
    Punkt ps, pz;

    PolarMessungHashKey(Punkt ps, Punkt pz) {
      this.ps = ps;
      this.pz = pz;
    }

    @Override
    public int hashCode() {
      return (int)(ps != null ? ps.nr % 10000 : 0) + (int)(pz != null ? pz.nr % 10000 : 0);
    }

    @Override
    public boolean equals(Object obj) {
      PolarMessungHashKey k = (PolarMessungHashKey)obj;
      return k.ps == ps && k.pz == pz;
    }
  }


  /**
   * Stellt fest, ob diese Messung logisch gleich mit der
   * Vergleichsmessung ist, also gleiche Messungsart und
   * gleiche Anfangs- und Endpunkte hat.
   */
  public boolean
  equals(Messung m) {

    // Overloads instead of overriding Object.equals, so HashMap, HashSet and List.contains do not
    // call it. Points are compared by identity, not by number.
    if (m.getMessungsArt() != getMessungsArt()) {
      return false;
    }
    if (m.ps == ps && m.pz == pz) {
      return true;
    }
    return false;
  }


  /**
   * Stellt fest, ob diese Messung logisch gleich mit der
   * Vergleichsmessung ist, also gleiche Messungsart und
   * gleiche Anfangs- und Endpunkte hat.
   * Die Punkte duerfen auch umgekehrt sein.
   */
  public boolean
  equalsIgnoreChange(Messung m) {

    if (equals(m)) {
      return true;
    }
    if (m.ps == pz && m.pz == ps) {
      return true;
    }
    return false;
  }

  public boolean
  isFehler() {

    if (eMa != UNDEF) {
      return true;
    }
    else {
      return false;
    }
  }

  @Override
  public boolean
  contains(Punkt p) {

    // Compares point numbers, not object identity as equals does. p must not be null.
    return (ps != null && ps.nr == p.nr) || (pz != null && pz.nr == p.nr);
  }

  @Override
  public PunktTable
  getPunkte() {

    // A new table is built on every call. Missing points are left out, so it holds at most two
    // entries.
    PunktTable pt = new PunktTable();
    if (ps != null) {
      pt.put(ps);
    }
    if (pz != null) {
      pt.put(pz);
    }
    return pt;
  }

  /**
   * Liefert den Fangpunkt der Messung.
   * @see #getHashPoint
   */
  public DPoint
  getCatchPoint() {

    return getHashPoint();
  }

  /**
   * Liefert den Bezugspunkt der Messung.
   */
  @Override
  public DPoint
  getHashPoint() {

    DPoint startP;
    double d;
    // Error marks are placed by their original kind, so the reference point stays where the
    // unmarked measurement had it.
    switch (getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        // A zero ordinate puts the point 0.05 units from ps toward the reference start. For
        // example, ps at x 0, y 0 and startP at x 3, y 4 give d 5 and the result y 0.04, x 0.03.
        // The arguments are passed y first, then x. d is 0 when both points coincide.
        if (l2 == 0) {
          startP = (referenz.ps != null) ? referenz.ps : referenz.pz;

          d = Math.sqrt((startP.x - ps.x) * (startP.x - ps.x) +
                        (startP.y - ps.y) * (startP.y - ps.y));
          // relativen Bezugpunkt berechnen
          return new DPoint(ps.y + (startP.y - ps.y) / d * 0.05,
                            ps.x + (startP.x - ps.x) / d * 0.05);
        }
        // With a non-zero ordinate the midpoint of start and target is used, or the start alone
        // when no target exists.
        return (pz == null) ? ps : DPoint.getMiddle(ps, pz);

      case STRECKE:
      case BOGENSCHLAG:
      case STREBE:
        return DPoint.getMiddle(ps, pz);

      case POLARAUFNAHME:
      case ORIENTIERTE_RICHTUNG:
      case KOORDINATENDIFFERENZ:
        // Falls back to the reference start point. When neither exists, the target itself is
        // returned. If ps is null, referenz must be set.
        startP = (ps != null) ? ps : (referenz.ps != null) ? referenz.ps : null;
        if (startP == null) {
          return pz;
        }

        // Offset from the target toward the station, growing with mNr: 0.05 for mNr 0 and 0.15 for
        // mNr 2. Several shots at one target therefore get separate points.
        d = Math.sqrt((startP.x - pz.x) * (startP.x - pz.x) +
                      (startP.y - pz.y) * (startP.y - pz.y));
        // relativen Bezugpunkt berechnen, versetzt nach Messnummer
        return new DPoint(pz.y + (startP.y - pz.y) / d * 0.05 * (mNr + 1),
                          pz.x + (startP.x - pz.x) / d * 0.05 * (mNr + 1));

      default:
        return (ps != null) ? ps : pz;
    }
  }

  @Override
  public Message
  getMessage() {

    // mls carries only the name plus the off and statistics markers, while msg also gets the
    // formatted values. Both end up in the returned Message.
    String fn = getExceptionableName();
    StringBuffer mls = new StringBuffer(fn);
    StringBuffer msg = new StringBuffer(fn);
    int r = getWerteBelegung();

    switch (getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        // r is the occupancy digit: 0 shows a dash, 1 only the abscissa, 2 only the ordinate, and
        // 3 both.
        if (r == 0) {
          msg.append("  --");
        }
        else {
          if (r == 1 || r == 3) {
            msg.append(" a = ");
            msg.append(IFormat.f_4.format(l1));
          }
          if (r == 2 || r == 3) {
            msg.append(" o = ");
            msg.append(IFormat.f_3.format(l2));
          }
        }
        break;
      case STRECKE:
        msg.append(" s = ");
        msg.append(IFormat.f_2.format(l1));
        break;
      case POLARAUFNAHME:
        if (r == 1 || r == 3) {
          msg.append(" r = ");
          msg.append(IFormat.f_4.format(l1));
        }
        if (r == 2 || r == 3) {
          msg.append(" s = ");
          msg.append(IFormat.f_3.format(l2));
        }
        break;
      case STREBE:
        msg.append(" a = ");
        msg.append(IFormat.f_2.format(l1));
        msg.append(" s = ");
        msg.append(IFormat.f_2.format(l2));
        break;
      case BOGENSCHLAG:
        msg.append(" s1 = ");
        msg.append(IFormat.f_2.format(l1));
        // An arc shows its own distance, and the second distance is read from the referenced
        // measurement when one is set.
        if (hasReferenz()) {
          msg.append(" s2 = ");
          msg.append(IFormat.f_2.format(getReferenz().l1));
        }
        break;
      case KOORDINATENDIFFERENZ:
        msg.append(" dy = ");
        msg.append(IFormat.f_3.format(l1));
        msg.append(" dx = ");
        msg.append(IFormat.f_3.format(l2));
        break;
      case ORIENTIERTE_RICHTUNG:
        msg.append(" t = ");
        msg.append(IFormat.f_4.format(l1));
        break;
    }

    if (!isOn()) {
      msg.append(" (aus)");
      mls.append(" (aus)");
    }

    String statText = null;
    // The colour switch also chooses the extra figure. Code 2003 shows the container name and
    // needs getContainer to be non-null; 2004 shows the average weight. Statistics figures appear
    // only when stat is set. Most are scaled by 0.001 and labelled m, so a stored 12 shows as
    // 0.012; NV is scaled by 0.1.
    int colorCode = KafPlotProperties.getColorMessSwitch();
    if (colorCode == 2003) {
      statText = "Riss=" + getContainer().getName();
    }
    else if (colorCode == 2004) {
      statText = "GW=" + IFormat.f_2.format(getAverageGewicht());
    }
    else if (colorCode == 2011 && stat != null) {
      statText = "V=" + IFormat.f_3.format(getStatistik().getSumV() * 0.001) + "m";
    }
    else if (colorCode == 2012 && stat != null) {
      statText = "SaV=" + IFormat.f_3.format(getStatistik().getMaxSaV() * 0.001) + "m";
    }
    else if (colorCode == 2013 && stat != null) {
      statText = "V-SaV=" + IFormat.f_3.format((getStatistik().getSumV() - getStatistik().getSumSaV()) * 0.001) + "m";
    }
    else if (colorCode == 2014 && stat != null) {
      statText = "EV=" + getStatistik().getMidEv() + "%";
    }
    else if (colorCode == 2015 && stat != null) {
      statText = "EP=" + IFormat.f_3.format(getStatistik().getSumEp() * 0.001) + "m";
    }
    else if (colorCode == 2016 && stat != null) {
      statText = "NV=" + IFormat.f_1.format(getStatistik().getMaxNv() * 0.1);
    }
    else if (colorCode == 2017 && stat != null) {
      statText = "GF=" + IFormat.f_3.format(getStatistik().getSumGf() * 0.001) + "m";
    }
    else if (colorCode == 2018 && stat != null) {
      statText = "GRZW=" + IFormat.f_3.format(getStatistik().getMaxGrzw() * 0.001) + "m";
    }
    else if (colorCode == 2019 && stat != null) {
      statText = "EGK=" + IFormat.f_3.format(getStatistik().getMaxEgk() * 0.001) + "m";
    }
    if (statText != null) {
      msg.append("   ");
      mls.append("   ");
      msg.append(statText);
      mls.append(statText);
    }
    return new Message(this, mls.toString(), msg.toString());
  }

  @Override
  public final String
  getClassName() {

    // ORTHO_PUNKT is named by its occupancy digit: 0, 1, or any other value. ORTHO_LINIE,
    // POLAR_LINIE and the remaining kinds fall back to "Messung".
    switch (getMessungsArt(false)) {
      case ORTHO_PUNKT:
        switch (getWerteBelegung()) {
          case 0: return "Durchfluchtung";
          case 1: return "Linienpunkt";
          default: return "Aufwinklung";
        }
      case ORTHO_ANFANG: return "Linienanfang";
      case STRECKE: return "Messbandstrecke";
      case POLARAUFNAHME: return "Polaraufnahme";
      case BOGENSCHLAG: return "Bogenschlag";
      case KOORDINATENDIFFERENZ: return "Koordinatendifferenz";
      case ORIENTIERTE_RICHTUNG: return "Orientierte Richtung";
      case ORTHO_ENDE: return "Linienende";
      case STREBE: return "Strebe";
    }
    return "Messung";
  }

  @Override
  public final String
  getObjectName() {

    // Built from the point numbers; for example, ps 1001 and pz 1002 give "1001-1002". A target
    // with number 0 adds neither the dash nor a number.
    StringBuffer name = new StringBuffer();
    if (ps != null && ps.nr != 0) {
      name.append(IFormat.i.format(ps.nr).toString());
    }
    else if (ps == null) {
      // A start point that exists but has number 0 contributes nothing. Only a missing ps falls
      // back to the reference start.
      if (referenz != null && referenz.ps != null) {
        name.append(IFormat.i.format(referenz.ps.nr));
      }
    }
    if ( (pz != null) && (pz.nr != 0)) {
      name.append("-");
      name.append(IFormat.i.format(pz.nr).toString());
    }

    return name.toString();
  }


  @Override
  public String
  getExceptionableName() {

    StringBuffer name = new StringBuffer();
    name.append(getClassName());
    name.append(": ");
    name.append(getObjectName());
    return name.toString();
  }

  @Override
  public final String
  toDebugString() {

    return getExceptionableName();
  }

  public final String
  getFormatedPunktName(int punktNr) {

    // punktNr 1 names the start point and any other value names the target. For orthogonal kinds,
    // the name also depends on whether l1 or l2 is zero.
    switch (getMessungsArt(false)) {
      case ORTHO_PUNKT:
        if (punktNr == 1) {
          if (l1 == 0) {
            return "Fluchtpunkt";
          }
          else {
            return "Kleinpunkt";
          }
        }
        else {
          return (l2 != 0) ? "Fußpunkt" : "";
        }
      case ORTHO_ANFANG:
        if (punktNr == 1) {
          return (l2 == 0) ? "Anfangspunkt" : "Kleinpunkt";
        }
        else {
          return (l2 != 0) ? "Anfangsfußpunkt" : "";
        }
      case STRECKE:
        return (punktNr == 1) ? "1.Punkt" : "2.Punkt";
      case POLARAUFNAHME:
      case KOORDINATENDIFFERENZ:
      case ORIENTIERTE_RICHTUNG:
        return (punktNr == 1) ? "Standpunkt" : "Zielpunkt";
      case STREBE:
        return (punktNr == 1) ? "Abzissenpunkt" : "Strebenpunkt";
      case BOGENSCHLAG:
        return (punktNr == 1) ? "1.Punkt" : "Schnittpunkt";
      case ORTHO_ENDE:
        if (punktNr == 1) {
          return (l2 == 0) ? "Endpunkt" : "Kleinpunkt";
        }
        else {
          return (l2 != 0) ? "Endfußpunkt" : "";
        }
      default:
        return "";
    }
  }

  public final String
  getFormatedValue(int valueNr) {

    switch (getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        // Only the values marked in the occupancy digit are shown. With 3, valueNr 1 gives l1 and
        // any other number gives l2.
        switch (getWerteBelegung()) {
          case 0:
            return "";
          case 1:
            return (valueNr == 1) ? IFormat.f_2.format(l1) : "";
          case 2:
            return (valueNr == 2) ? IFormat.f_2.format(l2) : "";
          case 3:
            return (valueNr == 1) ? IFormat.f_2.format(l1) : IFormat.f_2.format(l2);
          default:
            return "";
        }
      case STRECKE:
      case BOGENSCHLAG:
        return (valueNr == 1) ? IFormat.f_2.format(l1) : "";
      case POLARAUFNAHME:
        return (valueNr == 1) ? IFormat.f_4.format(l1) : IFormat.f_3.format(l2);
      case STREBE:
        return (valueNr == 1) ? IFormat.f_2.format(l1) : IFormat.f_2.format(l2);
      case KOORDINATENDIFFERENZ:
        // Both differences use four decimals here, while toDatLine and toXmlLine write three.
        return IFormat.f_4.format( (valueNr == 1) ? l1 : l2);
      case ORIENTIERTE_RICHTUNG:
        return (valueNr == 1) ? IFormat.f_4.format(l1) : "";
      default:
        return "";
    }
  }

  public final String
  getFormatedValueName(int valueNr) {

    switch (getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        return (valueNr == 1) ? "Abzisse" : "Ordinate";
      case STRECKE:
      case BOGENSCHLAG:
        return (valueNr == 1) ? "Spannmaß" : "";
      case POLARAUFNAHME:
        return (valueNr == 1) ? "Richtung" : "Strecke";
      case STREBE:
        return (valueNr == 1) ? "Abszisse" : "Strebe";
      case KOORDINATENDIFFERENZ:
        return (valueNr == 1) ? "Y-Differenz" : "X-Differenz";
      case ORIENTIERTE_RICHTUNG:
        return (valueNr == 1) ? "orientierte Richtung" : "";
      default:
        return "";
    }
  }

  public final String
  getFormatedDimension(int valueNr) {

    switch (getMessungsArt(false)) {
      case POLARAUFNAHME:
        return (valueNr == 1) ? "gon" : "m";
      case ORIENTIERTE_RICHTUNG:
        return "gon";
      default:
        return "m";
    }
  }

  public final String
  getFormatedGewichtValue(int valueNr) {

    if (gewichte == null) {
      return "";
    }
    // Struts share the four-weight layout of the orthogonal kinds here, while getAverageGewicht
    // uses only their second weight.
    switch (getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case STREBE:
      case ORTHO_ENDE:
        if (valueNr == 1) {
          return MessungGewicht.toString(gewichte.getG1());
        }
        if (valueNr == 2) {
          return MessungGewicht.toString(gewichte.getG2());
        }
        if (valueNr == 3) {
          return MessungGewicht.toString(gewichte.getG3());
        }
        if (valueNr == 4) {
          return MessungGewicht.toString(gewichte.getG4());
        }
        return "";
      case STRECKE:
      case BOGENSCHLAG:
      case ORIENTIERTE_RICHTUNG:
        return valueNr == 1 ? MessungGewicht.toString(gewichte.getG1()) : "";
      case POLARAUFNAHME:
        if (valueNr == 1) {
          return MessungGewicht.toString(gewichte.getG1());
        }
        if (valueNr == 2) {
          return MessungGewicht.toString(gewichte.getG2());
        }
        return "";
      case KOORDINATENDIFFERENZ:
        if (valueNr == 1) {
          return MessungGewicht.toString(gewichte.getG1());
        }
        if (valueNr == 2) {
          return MessungGewicht.toString(gewichte.getG2());
        }
      // For coordinate differences, any valueNr other than 1 or 2 continues into default and
      // returns an empty string.
      default:
        return "";
    }
  }

  public final String
  getFormatedGewichtName(int valueNr) {

    switch (getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case STREBE:
      case ORTHO_ENDE:
        if (valueNr == 1) {
          return "GA";
        }
        if (valueNr == 2) {
          return "GO";
        }
        if (valueNr == 3) {
          return "GF";
        }
        if (valueNr == 4) {
          return "GR";
        }
        return "";
      case STRECKE:
      case BOGENSCHLAG:
        return valueNr == 1 ? "GS" : "";
      case POLARAUFNAHME:
        if (valueNr == 1) {
          return "GR";
        }
        if (valueNr == 2) {
          return "GS";
        }
        return "";
      case KOORDINATENDIFFERENZ:
        if (valueNr == 1) {
          return "GY";
        }
        if (valueNr == 2) {
          return "GX";
        }
        return "";
      case ORIENTIERTE_RICHTUNG:
        return valueNr == 1 ? "GR" : "";
      default:
        return "";
    }
  }

  public final String
  getFormatedStatistikName(int valueNr) {

    switch (getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        if (valueNr == 1) {
          return "Absz. Fußpunkt";
        }
        if (valueNr == 2) {
          return "Flucht Fußpunkt";
        }
        if (valueNr == 3) {
          return "Ordinate";
        }
        if (valueNr == 4) {
          return "Rechter Winkel";
        }
        return "";
      case STRECKE:
      case BOGENSCHLAG:
        return valueNr == 1 ? "Spannmaß" : "";
      case POLARAUFNAHME:
        if (valueNr == 1) {
          return "Richtung";
        }
        if (valueNr == 2) {
          return "Strecke";
        }
        return "";
      case STREBE:
        if (valueNr == 1) {
          return "Absz. Fußpunkt";
        }
        if (valueNr == 2) {
          return "Flucht Fußpunkt";
        }
        if (valueNr == 3) {
          return "Strebe";
        }
        return "";
      case KOORDINATENDIFFERENZ:
        if (valueNr == 1) {
          return "Y-Differenz";
        }
        if (valueNr == 2) {
          return "X-Differenz";
        }
        return "";
      case ORIENTIERTE_RICHTUNG:
        return valueNr == 1 ? "orientierte Richtung" : "";
      default:
        return "";
    }
  }

  public void
  cloneErrParam(Messung param) {

    // Copies the on state to param. If this measurement is on and is a comment or an error mark,
    // param's current kind moves into param.eMa and param takes this kind. param then reports
    // isFehler and still yields its old kind through getMessungsTyp.
    param.setOn(isOn());
    if (isOn()) {
      int messungsart = getMessungsArt();
      if (messungsart == KOMMENTAR ||
          messungsart == FEHLER) {
        param.eMa = param.getMessungsArt();
        param.setMessungsArt(messungsart);
      }
    }
  }

  /**
   * Gibt die Messung als Zeile im Dat-Format zurueck.
   */
  @Override
  public String
  toDatLine() {

    // Version 2 and above builds a fixed-column line. Older versions use toDatLine(1, 1) with
    // constant values in the last two columns.
    if (KafkaIOProperties.datVersion >= 2) {
      String bem = bemerkung;
      StringBuffer line = new StringBuffer(100);
      int r = getWerteBelegung();

      // The first column is the tens digit of the kind; for example, 230 writes 3. Comments write
      // C and error marks 5, each followed by the tens digit of eMa or a blank. A switched-off
      // measurement is written as C plus its own digit.
      if (isOn()) {
        switch (getMessungsArt()) {
          case KOMMENTAR:
            line.append('C');
            line.append(eMa != 0 ? IFormat.i1.format(eMa / 10 % 10) : " ");
            break;
          case FEHLER:
            line.append('5');
            line.append(eMa != 0 ? IFormat.i1.format(eMa / 10 % 10) : " ");
            break;
          default:
            line.append(IFormat.i1.format(getMessungsArt() / 10 % 10));
            line.append(" ");
        }
      }
      else {
        line.append('C');
        line.append(IFormat.i1.format(getMessungsArt() / 10 % 10));
      }
      line.append(" ");
      if (ps != null && ps.nr > 0) {
        // IdentitaetUtil may replace the point and rewrite the remark. bem carries its result from
        // the start point into the target block, so these two blocks must run in this order.
        IdentitaetUtil iu = new IdentitaetUtil(ps, bem, 1, !KafkaIOProperties.writeOffline);
        Punkt punkt = iu.getPunkt();
        bem = iu.getBem();

        // writeUmnum decides whether getNr() or the raw nr goes into buildKatNr, which applies
        // pnrModus.
        line.append(IFormat.i14.format(punkt.buildKatNr(KafkaIOProperties.pnrModus, KafkaIOProperties.writeUmnum ? punkt.getNr() : punkt.nr)));
      }
      else {
        line.append("              ");
      }
      line.append(" ");
      if (pz != null && pz.nr > 0) {
        IdentitaetUtil iu = new IdentitaetUtil(pz, bem, 2, !KafkaIOProperties.writeOffline);
        Punkt punkt = iu.getPunkt();
        bem = iu.getBem();

        line.append(IFormat.i14.format(punkt.buildKatNr(KafkaIOProperties.pnrModus, KafkaIOProperties.writeUmnum ? punkt.getNr() : punkt.nr)));
      }
      else {
        line.append("              ");
      }

      // Each value column is either filled or blank-padded to the same width, so later columns
      // keep their position whatever the occupancy digit is.
      switch (getMessungsArt()) {
        case POLARAUFNAHME:
        case ORIENTIERTE_RICHTUNG:
          if (r == 1 || r == 3) {
            line.append(IFormat.f6_4.format(l1));
          }
          else {
            line.append("           ");
          }
          if (r == 2 || r == 3) {
            line.append(IFormat.f6_3.format(l2).toString());
          }
          else {
            line.append("          ");
          }
          line.append(" ");
          break;
        case KOORDINATENDIFFERENZ:
          line.append(IFormat.f6_3.format(l1));
          line.append(" ");
          line.append(IFormat.f6_3.format(l2));
          line.append(" ");
          break;
        default:
          if (r == 1 || r == 3) {
            line.append(IFormat.f6_2.format(l1));
          }
          else {
            line.append("         ");
          }
          line.append("  ");
          if (r == 2 || r == 3) {
            line.append(IFormat.f6_2.format(l2));
          }
          else {
            line.append("         ");
          }
          line.append("  ");
      }
      // Weights are written only when they differ from the static
      // KafkaIOProperties.lastMessungGewicht, which is then updated. Lines must therefore be
      // produced in file order. A measurement without weights writes DEFAULT once to switch back.
      // When nothing is written but a remark follows, 24 blanks keep the remark column aligned.
      if (!hasGewichte()) {
        if (!MessungGewicht.DEFAULT.equals(KafkaIOProperties.lastMessungGewicht)) {
          KafkaIOProperties.lastMessungGewicht = MessungGewicht.DEFAULT;
          line.append(KafkaIOProperties.lastMessungGewicht.toDatString());
        }
        else if (bem != null) {
          line.append("                        ");
        }
      }
      else if (!gewichte.equals(KafkaIOProperties.lastMessungGewicht)) {
        KafkaIOProperties.lastMessungGewicht = gewichte;
        line.append(KafkaIOProperties.lastMessungGewicht.toDatString());
      }
      else if (bem != null) {
        line.append("                        ");
      }
      // The remark ends the line after 21 more blanks.
      if (bem != null) {
        line.append("                     ");
        line.append(bem);
      }
      return line.toString();
    }
    return toDatLine(1, 1);
  }

  public String
  toDatLine(double va1, double va2) {

    StringBuffer line = new StringBuffer();
    if (getMessungsArt() == Messung.KOMMENTAR) {
      line.append("C");
    }
    else {
      line.append(GeoNumberFormat.nr01n.format(getMessungsArt() / 10 % 10).toString());
    }
    line.append(" ");

    // This path reads ps.nr and pz.nr directly, so both points must be set.
    if (ps.nr != 0) {
      line.append(GeoNumberFormat.nr13.format(ps.nr).toString());
    }
    else {
      line.append("             ");
    }

    line.append(" ");

    if (pz.nr != 0) {
      line.append(GeoNumberFormat.nr13.format(pz.nr).toString());
    }
    else {
      line.append("             ");
    }

    line.append("   ");

    int r = getWerteBelegung();
    switch (getMessungsArt()) {
      case POLARAUFNAHME:
      case ORIENTIERTE_RICHTUNG:
        if (r == 1 || r == 3) {
          line.append(GeoNumberFormat.m34.format(l1).toString());
        }
        else {
          line.append("        ");
        }
        line.append("  ");
        if (r == 2 || r == 3) {
          line.append(GeoNumberFormat.m43.format(l2).toString());
        }
        else {
          line.append("        ");
        }
        break;
      case KOORDINATENDIFFERENZ:
        line.append(d43.format(l1).toString() + "  ");
        line.append(d43.format(l2).toString());
        break;
      default:
        if (r == 1 || r == 3) {
          line.append(d52.format(l1).toString() + "  ");
        }
        else {
          line.append("          ");
        }

        if (r == 2 || r == 3) {
          line.append("  " + d52.format(l2).toString());
        }
        else {
          line.append("          ");
        }
    }
    // The two caller-supplied values close the line, each after two blanks.
    line.append("  ");
    line.append(GeoNumberFormat.m21.format(va1).toString());
    line.append("  ");
    line.append(GeoNumberFormat.m21.format(va2).toString());

    return line.toString();
  }

  /**
   * Gibt die Messung als XML-Element zurueck.
   */
  public String
  toXmlLine() {

    StringBuffer line = new StringBuffer();

    // Only the tens digit of the kind is written, and point numbers only when non-zero. Values
    // follow the occupancy digit, except coordinate differences, which always write both.
    line.append(XmlIOProperties.openln("messung"));
    line.append(XmlIOProperties.dataln("ma", IFormat.i.format(getMessungsArt() / 10 % 10).toString()));

    if (ps != null && ps.nr != 0) {
      line.append(XmlIOProperties.dataln("nr1", Long.toString(ps.nr)));
    }
    if (pz != null && pz.nr != 0) {
      line.append(XmlIOProperties.dataln("nr2", Long.toString(pz.nr)));
    }
    int r = getWerteBelegung();
    switch (getMessungsArt()) {
      case POLARAUFNAHME:
      case ORIENTIERTE_RICHTUNG:
        if (r == 1 || r == 3) {
          line.append(XmlIOProperties.dataln("l1", IFormat.f_4.format(l1).toString()));
        }
        if (r == 2 || r == 3) {
          line.append(XmlIOProperties.dataln("l2", IFormat.f_3.format(l2).toString()));
        }
        break;
      case KOORDINATENDIFFERENZ:
        line.append(XmlIOProperties.dataln("l1", IFormat.f_3.format(l1).toString()));
        line.append(XmlIOProperties.dataln("l2", IFormat.f_3.format(l2).toString()));
        break;
      default:
        if (r == 1 || r == 3) {
          line.append(XmlIOProperties.dataln("l1", IFormat.f_2.format(l1).toString()));
        }
        if (r == 2 || r == 3) {
          line.append(XmlIOProperties.dataln("l2", IFormat.f_2.format(l2).toString()));
        }
    }
    line.append(XmlIOProperties.close("messung"));

    return line.toString();
  }

  public String
  toXdesyLine() {

    StringBuffer line = new StringBuffer(160);

    // Only polar shots produce output. ORTHO_PUNKT and every other kind return an empty string.
    int r = getWerteBelegung();
    switch (getMessungsArt()) {
      case POLARAUFNAHME:
        if (ps != null) {
          // The station line carries a fixed 1 and a zero direction before the observations.
          line.append("S ");
          line.append(IFormat.i14.format(ps.buildKatNr(KafkaIOProperties.pnrModus, KafkaIOProperties.writeUmnum ? ps.getNr() : ps.nr)));
          line.append(" ");
          line.append("1  ");
          line.append(" ");
          line.append(IFormat.f5_4.format(0.0));
        }
        if (r == 1 || r == 3) {
          // A line break goes in front of an M line only when something was already written, so
          // the text never starts with one. pz must be set for these lines.
          if (line.length() > 0) {
            line.append(IFormat.EOL);
          }
          line.append("M ");
          line.append(IFormat.i14.format(pz.buildKatNr(KafkaIOProperties.pnrModus, KafkaIOProperties.writeUmnum ? pz.getNr() : pz.nr)));
          line.append(" ");
          line.append("H  ");
          line.append(" ");
          line.append(IFormat.f5_4.format(l1));
        }
        if (r == 2 || r == 3) {
          if (line.length() > 0) {
            line.append(IFormat.EOL);
          }
          line.append("M ");
          line.append(IFormat.i14.format(pz.buildKatNr(KafkaIOProperties.pnrModus, KafkaIOProperties.writeUmnum ? pz.getNr() : pz.nr)));
          line.append(" ");
          line.append("S  ");
          line.append(" ");
          line.append(IFormat.f5_4.format(l2));
        }
        break;
      case ORTHO_PUNKT:
        // Aufwinklung
        break;
    }
    return line.toString();
  }

  public void writeObject(DataOutput output) throws IOException {
    // Record layout: a leading byte 12, then ma as a short, then a marker byte, 0 or 3, with eMa
    // and mNr only when either is non-zero. readObject starts at ma, not at this leading byte.
    output.writeByte(12);
    output.writeShort(ma);

    if (eMa == UNDEF && mNr == 0) {
      output.writeByte(0);
    } else {
      output.writeByte(3);
      output.writeShort(eMa);
      output.writeShort(mNr);
    }
    // A missing point is written as number 0.
    PunktNummer.writeObject(ps != null ? ps.nr : 0L, output);
    PunktNummer.writeObject(pz != null ? pz.nr : 0L, output);

    int r = getWerteBelegung();
    // Each value is a marker byte plus data: 7 followed by a float, or 0 alone for a zero value.
    // The value is narrowed to float, so it returns with float precision.
    if (l1 != 0) {
      output.writeByte(7);
      output.writeFloat((float)l1);
    } else {
      output.writeByte(0);
    }
    if (l2 != 0) {
      output.writeByte(7);
      output.writeFloat((float)l2);
    } else {
      output.writeByte(0);
    }

    // Weights are stored as an id from KpvIOProperties, and 0 when there are none or statistics
    // output is off. The statistics follow, or a single 0 byte.
    if (hasGewichte() && KpvIOProperties.writeStatistik()) {
      output.writeShort(KpvIOProperties.getMessungGewichtId(getGewichte()));
    } else {
      output.writeShort(0);
    }

    if (hasStatistik() && KpvIOProperties.writeStatistik()) {
      getStatistik().writeObject(output);
    } else {
      output.writeByte(0);
    }

    output.writeInt(flags);
    KafPlotIOConstants.writeString(output, bemerkung);
  }

  public static Messung readObject(DataInput input) throws IOException {
    Messung m = new Messung();
    // Starts from the default constructor. The on bit it sets is replaced by the stored flags
    // below.
    m.ma = input.readShort();

    if (input.readByte() != 0) {
      m.eMa = input.readShort();
      m.mNr = input.readShort();
    }
    // Points are always rebuilt as new Punkt objects from the stored numbers. After reading, ps
    // and pz are never null, even for number 0, and they are separate objects from any other
    // points.
    m.ps = new Punkt(PunktNummer.readObject(input));
    m.pz = new Punkt(PunktNummer.readObject(input));

    if (input.readByte() != 0) {
      m.l1 = input.readFloat();
    }
    if (input.readByte() != 0) {
      m.l2 = input.readFloat();
    }
    // Weights and statistics are read only for file versions from 110 on. Older records go
    // straight to the flags.
    if (KpvIOProperties.RVER >= 110) {
      m.setGewichte(KpvIOProperties.getMessungGewichtVal(input.readShort()));
      m.setStatistik(Stat.readObject(input));
    }
    m.flags = input.readInt();
    m.bemerkung = KafPlotIOConstants.readString(input);
    return m;
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();

    buffer.append(ma + " ");
    if (ps != null) {
      buffer.append(ps.nr + " ");
    } else {
      buffer.append("null" + " ");
    }
    if (pz != null) {
      buffer.append(pz.nr + " ");
    } else {
      buffer.append("null" + " ");
    }
    buffer.append(l1 + " " + l2);

    return buffer.toString();
  }

  public String toMiniString() {
    // Only plain orthogonal points, tape distances and polar shots get values. Every other kind
    // yields a single blank.
    switch (getMessungsArt()) {
      case Messung.ORTHO_PUNKT:
        return "a = " + d03.format(l1).toString() + " o = " +
            d03.format(l2).toString();
      case Messung.STRECKE:
        return "s = " + d03.format(l1).toString();
      case Messung.POLARAUFNAHME:
        return "r = " + d03.format(l1).toString() + " s = " +
            d03.format(l2).toString();
      default:
        return " ";
    }
  }

  public String toMessageString() {
    StringBuffer msg = new StringBuffer(40);
    // Prefers the target. At least one of pz and ps must be set.
    Punkt p = pz != null ? pz : ps;

    if (p.nr > 0) {
      msg.append(PunktArt.toString(p.getKafPa()));
      msg.append("  ");
      // Switch 101 or 111 shows the raw nr, and 102, 103 or 112 shows getNr(). Any other setting
      // shows no number, but the spacing is still appended.
      switch (KafPlotProperties.getNummerSwitch()) {
        case 101:
        case 111:
          msg.append(p.nr);
          break;
        case 102:
        case 103:
        case 112:
          msg.append(p.getNr());
          break;
      }
      msg.append("  ");
    }
    msg.append(toMiniString());
    return msg.toString();
  }



  /* ******************** Drawable ******************* */

  @Override
  public DRectangle
  getBounds() {

    // Rectangles are built y first, then x. With two points the box spans both; with one, it has
    // zero size at that point; with none, the result is null.
    Punkt p1 = ps;
    if (p1 == null && getReferenz() != null) {
      p1 = getReferenz().ps;
    }
    if (pz != null && p1 != null) {
      return new DRectangle(Math.min(p1.y, pz.y),
                            Math.min(p1.x, pz.x),
                            Math.abs(p1.y - pz.y),
                            Math.abs(p1.x - pz.x));
    }
    if (pz == null) {
      if (p1 == null) {
        return null;
      }
      return new DRectangle(p1.y, p1.x, 0, 0);
    }
    return new DRectangle(pz.y, pz.x, 0, 0);
  }

  @Override
  public DDimension
  getSize() {

    // getBounds can return null, so this needs at least one point.
    DRectangle r = getBounds();
    return new DDimension(r.width, r.height);
  }

  @Override
  public boolean
  isViewable(IViewport viewport) {

    return viewport.intersects(getBounds());
  }

  @Override
  public boolean
  isVisible() {

    switch (getMessungsTyp()) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        return KafPlotProperties.isOrthoVisible && KafPlotProperties.isOrthoLinieVisible;
      case STREBE:
      case STRECKE:
      case BOGENSCHLAG:
        return KafPlotProperties.isOrthoVisible && KafPlotProperties.isOrthoBandVisible;
      case POLARAUFNAHME:
      case ORIENTIERTE_RICHTUNG:
        // Shots at a station point need only isAufnahmeVisible; others also need
        // isPolarAufnahmeVisible.
        if (pz != null && pz.isStandPunkt()) {
          return KafPlotProperties.isAufnahmeVisible;
        } else {
          return KafPlotProperties.isAufnahmeVisible && KafPlotProperties.isPolarAufnahmeVisible;
        }
      case KOORDINATENDIFFERENZ:
        // Differences to a reference point need only isAufnahmeVisible; others also need
        // isGpsAufnahmeVisible.
        if (pz != null && pz.isReferenzPunkt()) {
          return KafPlotProperties.isAufnahmeVisible;
        } else {
          return KafPlotProperties.isAufnahmeVisible && KafPlotProperties.isGpsAufnahmeVisible;
        }
    }
    return true;
  }

  @Override
  public void
  drawObject(IGraphics dg, boolean wysiwg, boolean skip) {

    drawForeground(dg, wysiwg, skip);
    if (KafPlotProperties.isMaszeVisible) {
      drawInscription(dg, wysiwg, skip);
    }
    // In skip mode, both numbered points and the reference's foreground are drawn again with skip
    // passed on.
    if (skip) {
      if (ps != null && ps.nr != 0) {
        ps.drawObject(dg, KafPlotProperties.isPunktArtVisible, skip);
      }
      if (pz != null && pz.nr != 0) {
        pz.drawObject(dg, KafPlotProperties.isPunktArtVisible, skip);
      }
      if (referenz != null) {
        referenz.drawForeground(dg, wysiwg, skip);
      }
    }
  }

  @Override
  public void drawBackground(IGraphics dg, boolean wysiwg, boolean skip) {}

  public java.awt.Color
  getColor(int ma) {

    // Unlike getColor(), this ignores the on state and looks up the colour table with the given
    // value instead of the field.
    int colorCode = KafPlotProperties.getColorMessSwitch();
    if (colorCode == 2004) {
      if (isFehler()) {
        return KafPlotColor.OFFLINE;
      } else {
        return KafPlotProperties.mgwColor.getColor(getAverageGewicht());
      }
    }
    if (colorCode >= 2011 &&
        colorCode <= 2019) {
      return KafPlotColor.getStatColor(colorCode, stat);
    }
    if (colorCode != 2001 && defaultColor != null) {
      return defaultColor;
    }
    // ma / 10 drops the occupancy digit, so 233 looks up 23.
    return KafPlotProperties.mmaColor.getColor(new Integer(ma / 10));
  }

  public java.awt.Color
  getColor() {

    if (!isOn()) {
      return KafPlotColor.OFFLINE;
    }
    int colorCode = KafPlotProperties.getColorMessSwitch();
    if (colorCode == 2004) {
      if (isFehler()) {
        return KafPlotColor.OFFLINE;
      } else {
        return KafPlotProperties.mgwColor.getColor(getAverageGewicht());
      }
    }
    if (colorCode >= 2011 &&
        colorCode <= 2019) {
      return KafPlotColor.getStatColor(colorCode, stat);
    }
    if (colorCode != 2001 && defaultColor != null) {
      return defaultColor;
    }
    return KafPlotProperties.mmaColor.getColor(new Integer(ma / 10));
  }

  @Override
  public void
  drawForeground(IGraphics dg, boolean wysiwg, boolean skip) {

    if (!skip && !isVisible()) {
      return;
    }

    Graphics g = dg.getGraphics();
    // Skip mode draws in XOR with white over magenta, so drawing the same shape twice restores the
    // previous pixels. Normal mode paints with the measurement's colour.
    if (skip) {
      g.setColor(Color.white);
      g.setXORMode(Color.magenta);
    }
    else {
      g.setPaintMode();
      g.setColor(getColor());
    }

    switch (getMessungsArt(false)) {
      case Messung.POLAR_LINIE:
        if (wysiwg) {
          // Polar lines need both ps and pz.
          dg.drawLine(ps, pz, STROKE_POLAR, skip, printSkip());
        }
        else {
          dg.drawLine(ps, pz);
        }

        drawAufnahmePfeil(dg, ps, pz, skip);
        break;
      case Messung.STRECKE:
      case Messung.STREBE:
      case Messung.BOGENSCHLAG:
        if (ps != null && pz != null) {
          if (!isViewable(dg.getViewport())) {
            return;
          }
          if (wysiwg) {
            dg.drawLine(ps, pz, STROKE_ORTHO, skip, printSkip());
          }
          else {
            dg.drawLine(ps, pz);
          }
        }
        break;
      case Messung.POLARAUFNAHME:
      case Messung.ORIENTIERTE_RICHTUNG:
        // The station may come from the reference when ps is missing. The connecting line is drawn
        // only to station points with the polar net switched on.
        if (pz != null && (ps != null || referenz != null)) {
          if (!isViewable(dg.getViewport()) || !pz.isVisible()) {
            return;
          }
          Punkt p1 = (ps == null) ? referenz.ps : ps;
          if (pz.isStandPunkt() && KafPlotProperties.isPolarNetzVisible) {
            if (wysiwg) {
              dg.drawLine(p1, pz, STROKE_POLAR, skip, printSkip());
            }
            else {
              dg.drawLine(p1, pz);
            }
          }
          if (KafPlotProperties.isPolarAufnahmeVisible) {
            drawAufnahmePfeil(dg, p1, pz, skip);
          }
        }
        break;
      case Messung.ORTHO_ANFANG:
        // Connects this target, or the start when there is no target, to the reference's target or
        // start. The ordinate and its right-angle mark follow when both own points exist.
        if (hasReferenz()) {
          if (wysiwg) {
            dg.drawLine( (pz == null) ? ps : pz, (getReferenz().pz == null) ? getReferenz().ps : getReferenz().pz, STROKE_ORTHO, skip, printSkip());
          }
          else {
            dg.drawLine( (pz == null) ? ps : pz, (getReferenz().pz == null) ? getReferenz().ps : getReferenz().pz);
          }
        }
        if (ps != null && pz != null) {
          if (wysiwg) {
            dg.drawLine(ps, pz, STROKE_ORTHO, skip, printSkip());
          }
          else {
            dg.drawLine(ps, pz);
          }
          drawOrdinate(dg, ps, pz, l2 > 0, skip);
        }
        break;

      case Messung.ORTHO_PUNKT:

        // ORTHO_PUNKT has no break, so it continues into the ORTHO_ENDE branch below and draws its
        // own ordinate after the line to the reference.
        if (hasReferenz()) {
          if (isBefore()) {
            if (wysiwg) {
              dg.drawLine( (referenz.pz != null) ? referenz.pz : referenz.ps, (pz != null) ? pz : ps, STROKE_ORTHO, skip, printSkip());
            }
            else {
              dg.drawLine( (referenz.pz != null) ? referenz.pz : referenz.ps, (pz != null) ? pz : ps);
            }
          }
          else if (isAfter()) {
            if (wysiwg) {
              // isAfter reaches two references back, so referenz.referenz must be set.
              dg.drawLine( (referenz.referenz.pz != null) ? referenz.referenz.pz : referenz.referenz.ps, (pz != null) ? pz : ps, STROKE_ORTHO, skip, printSkip());
            }
            else {
              dg.drawLine( (referenz.referenz.pz != null) ? referenz.referenz.pz : referenz.referenz.ps, (pz != null) ? pz : ps);
            }
          }
        }

      case Messung.ORTHO_ENDE:
        if (pz != null) {
          if (wysiwg) {
            dg.drawLine(ps, pz, STROKE_ORTHO, skip, printSkip());
          }
          else {
            dg.drawLine(ps, pz);
          }
          drawOrdinate(dg, ps, pz, l2 > 0, skip);
        }
        break;

      case Messung.ORTHO_LINIE:
        if (ps != null && pz != null) {
          if (wysiwg) {
            dg.drawLine(ps, pz, STROKE_ORTHO, skip, printSkip());
          }
          else {
            dg.drawLine(ps, pz);
          }
        }
        break;

      case Messung.KOORDINATENDIFFERENZ:
        if (pz == null) {
          return;
        }
        if (!isViewable(dg.getViewport())) {
          return;
        }
        boolean zielVisible = pz.isVisible();
        boolean refVisible = ps != null && pz.isVisible();
        if (zielVisible && dg.contains(pz)) {
          drawGpsPfeil(g, dg.getGraphicPoint(pz, new Point()));
        }
        if (refVisible && dg.contains(ps)) {
          drawGpsReferenz(g, dg.getGraphicPoint(ps, new Point()));
        }
        // The net line to the station is drawn only for targets that are reference points.
        if (KafPlotProperties.isGpsNetzVisible && zielVisible && refVisible && pz.isReferenzPunkt()) {
          dg.drawLine(ps, pz);
        }
        break;
    } //of switch
  }

  private final static Text mass = new Text(1, 50);
  /**
   * Shared text style passed to every TextSymbol.paint call in drawInscription.
   */
  private final static TextArt ta = TextArt.create(1);
  private final static TextSymbol sym = new TextSymbol(ta);
  private final static Point gpt = new Point();

  @Override
  public void
  drawInscription(IGraphics dg, boolean wysiwg, boolean skip) {

    if (!isVisible()) {
      return;
    }

    Graphics g = dg.getGraphics();
    if (skip) {
      g.setColor(Color.white);
      g.setXORMode(Color.magenta);
    }
    else {
      g.setPaintMode();
      g.setColor(getColor());
    }

    double trot = 0;
    // Schriftart und Ausrichtung des Textes
    int tdesc = isFehler() ? 7 : 1;
    // Textstil mit Farbkennung
    int tcol = 0x02810A04;

    int mUnit = getMessungsArt(false);
    int r = getWerteBelegung();
    DPoint pa;
    DPoint pe;
    switch (mUnit) {

      case Messung.ORTHO_PUNKT:
      case Messung.STREBE:
        if (referenz == null) {
          return;
        }
        // The style code depends on whether this abscissa or the reference abscissa is zero, and
        // on the einbinden marker. The codes go to TextSymbol.paint unchanged.
        if (l1 == 0) {
          tcol = (referenz.l1 != 0) ? 0x029F0A04 : 0x02810A04;
        }
        else {
          tcol = isEinbindeMass() ? 0x02870A04 : 0x02810A04;
        }

        // Alignment is chosen from the error mark and the sign of l2.
        tdesc = isFehler() ? ((l2 > 0) ? 8 : 6)
            : ((l2 > 0) ? 2 : 0);

        pa = (referenz.pz != null) ? referenz.pz : referenz.ps;
        pe = (pz != null && mUnit != Messung.STREBE) ? pz : ps;
        // When this and the reference share the same abscissa, the direction is taken from the
        // reference's own reference instead.
        if (l1 == referenz.l1 && referenz.getReferenz() != null) {
          pe = (referenz.getReferenz().pz != null) ? referenz.getReferenz().pz :
              referenz.getReferenz().ps;
        }
        trot = DLine.getAngle(pa, pe) + dg.getRotation() + (Math.PI / 2);
        // Turned by half a circle when this abscissa is smaller than the reference's, so the label
        // faces the other way.
        if (l1 < referenz.l1) {
          trot += Math.PI;
        }
        break;

      case Messung.ORTHO_ANFANG:
        if (referenz == null) {
          return;
        }
        tcol = (l1 != 0) ? 0x0993264C : 0x02810A04;
        tdesc = isFehler() ? ((l2 > 0) ? 8 : 6)
            : ((l2 > 0) ? 2 : 0);
        trot = DLine.getAngle( (pz != null) ? pz : ps, (referenz.pz != null) ? referenz.pz : referenz.ps) +
            dg.getRotation() +
            (Math.PI / 2);
        break;

      case Messung.STRECKE:
      case Messung.BOGENSCHLAG:
        if (ps == null || pz == null) {
          return;
        }
        tdesc = isFehler() ? 7 : 1;
        tcol = 0x02810A04;
        // Text runs along the line from ps to pz, plus the view rotation.
        trot = Math.atan2(pz.y - ps.y, pz.x - ps.x) +
            dg.getRotation();
        break;

      case Messung.ORTHO_ENDE:
        if (referenz == null) {
          return;
        }
        tcol = 0x029F0A04;
        tdesc = isFehler() ? ((l2 > 0) ? 8 : 6)
            : ((l2 > 0) ? 2 : 0);
        trot = DLine.getAngle( (referenz.pz != null) ? referenz.pz : referenz.ps, (pz != null) ? pz : ps) +
            dg.getRotation() +
            (Math.PI / 2);
        break;
    }

    // Fehlermarkierung im Textstil
    if (isFehler() && KafPlotProperties.getColorMessSwitch() != 2001) {
      tcol |= 0x10000000;
    }

    switch (mUnit) {
      // STREBE paints its strut length l2 at the midpoint, then continues into the next cases to
      // paint the abscissa at ps. The ordinate label below is skipped for it.
      case Messung.STREBE:
        DPoint mP1 = DPoint.getMiddle(pz, ps);
        if (!dg.contains(mP1.y, mP1.x)) {
          return;
        }
        TextSymbol.paint(g, IFormat.f_2k.format(l2).toString(),
                         dg.getGraphicPoint(mP1, new Point()), ta,
                         isFehler() ? 7 : 1,
                         0x02810A04,
                         Math.atan2(pz.y - ps.y, pz.x - ps.x) +
                         dg.getRotation(), 1.0);

      case Messung.ORTHO_ANFANG:
      case Messung.ORTHO_PUNKT:
      case Messung.ORTHO_ENDE:
        // The abscissa is labelled only when some value is marked. It sits at the target, or at ps
        // for struts and for measurements without a target.
        if (r > 0) {
          if (dg.contains(pz != null && mUnit != Messung.STREBE ? pz : ps)) {
            TextSymbol.paint(g, IFormat.f_2k.format(l1).toString(),
                             dg.getGraphicPoint(pz != null && mUnit != Messung.STREBE ? pz : ps, new Point()), ta,
                             tdesc,
                             tcol,
                             trot, 1.0);
          }
        }

        if (pz != null && mUnit != Messung.STREBE) {
          mP1 = DPoint.getMiddle(pz, ps);
          if (dg.contains(mP1.y, mP1.x)) {
            int msa0 = (isFehler() && KafPlotProperties.getColorMessSwitch() != 2001) ? 0x12810A04 : 0x02810A04;
            // The ordinate is shown without its sign, because the side is already expressed
            // through the alignment.
            TextSymbol.paint(g, IFormat.f_2k.format(Math.abs(l2)).toString(),
                             dg.getGraphicPoint(mP1, new Point()), ta,
                             isFehler() ? 7 : 1,
                             msa0,
                             trot, 1.0);
          }
        }
        break;

      case Messung.STRECKE:
      case Messung.BOGENSCHLAG:
        mP1 = DPoint.getMiddle(pz, ps);
        if (!dg.contains(mP1.y, mP1.x)) {
          return;
        }
        TextSymbol.paint(g, IFormat.f_2k.format(l1).toString(),
                         dg.getGraphicPoint(mP1, new Point()), ta,
                         tdesc,
                         tcol,
                         trot, 1.0);
        break;
    }
  }

  public void
  drawSymbol(IGraphics dg, boolean skip) {

    drawForeground(dg, false, skip);
  }

  public void
  printSymbol(IGraphics dg, boolean skip) {

    drawForeground(dg, true, skip);
  }

  public void
  writeSymbol(DxfFileWriter dxf, double symFactor) {

    // Needs ps or a reference with a start point.
    Punkt p0 = (ps != null) ? ps : getReferenz().ps;
    switch (getMessungsArt(false)) {
      case Messung.ORTHO_ANFANG:
      case Messung.ORTHO_PUNKT:
      case Messung.ORTHO_ENDE:
        if (l2 != 0) {
          // Converts the radian direction to degrees and turns it by half a circle. For example,
          // rot of pi/2 gives -90 + 180 = 90.
          double rot = Math.atan2(pz.y - p0.y, pz.x - p0.x);
          dxf.writeInsert(DxfConstants.getDxfString(Symbol.WINKEL2.getName()),
                          pz, 1, -rot * 180.0 / Math.PI + 180,
                          DxfConstants.getDxfString(Ebene.getEbeneName(50)));
        }
        break;

      case Messung.POLARAUFNAHME:
        // The arrow is set back from the target along the shot by the target's symbol radius,
        // divided by 10000 and scaled by symFactor.
        double rl = pz.getRissSymbolRadius() / 10000.0 * symFactor;
        DPoint p = new DPoint();
        double rot = Math.atan2(pz.y - p0.y, pz.x - p0.x);
        p.x = pz.x - rl * Math.cos(rot);
        p.y = pz.y - rl * Math.sin(rot);
        dxf.writeInsert(DxfConstants.getDxfString(Symbol.POLAR_PFEIL.getName()),
                        p, 1, -rot * 180.0 / Math.PI + 180,
                        DxfConstants.getDxfString(Ebene.getEbeneName(50)));
        break;

      default:
    }
  }

  /**
   * Pixel sizes for the screen arrows and GPS reference marks. The P-prefixed set below is the
   * smaller variant used by the print methods.
   */
  private final static int GFT = 10;
  private final static int GFB = 4;
  private final static int GRT = 15;
  private final static int GRB = 6;

  private final static int PGFT = 8;
  private final static int PGFB = 3;
  private final static int PGRT = 12;
  private final static int PGRB = 5;

  private void
  drawAufnahmePfeil(IGraphics dg, DPoint p1, DPoint p2, boolean skip) {

    // Aufnahmepfeil zeichnen
    if (!dg.contains(p2)) {
      return;
    }

    Graphics g = dg.getGraphics();

    // Achtung mit den Indexen: 0=Spitze, 1=Basis1, 2=Basis2, 3-4=Schaft
    double rot = DLine.getOrientation(p1.y, p1.x, p2.y, p2.x) +
        dg.getRotation() -
        (Math.PI / 2);
    double cosa = Math.cos(rot);
    double sina = Math.sin(rot);
    // Each further measurement number shifts the arrow 10 pixels back along the shot, so several
    // shots at one target do not overlap.
    int ivf = mNr * GFT;
    Point p = dg.getGraphicPoint(p2, new Point());
    // Point 0 is the tip, GFB + ivf back from the target; points 1 and 2 form the base, 14 + ivf
    // back and 3 to each side; points 3 and 4 span the shaft from 14 to 34 + ivf. With mNr 1 the
    // tip sits 14 back, the base 24 and the shaft end 44.
    int[] x = {
        p.x - (int) Math.rint(cosa * (GFB + ivf)),
        p.x - (int) Math.rint(cosa * (14 + ivf) + sina * 3.0),
        p.x - (int) Math.rint(cosa * (14 + ivf) - sina * 3.0),
        p.x - (int) Math.rint(cosa * 14.0),
        p.x - (int) Math.rint(cosa * (34 + ivf))};
    int[] y = {
        p.y - (int) Math.rint(sina * (GFB + ivf)),
        p.y - (int) Math.rint(sina * (14 + ivf) - cosa * 3.0),
        p.y - (int) Math.rint(sina * (14 + ivf) + cosa * 3.0),
        p.y - (int) Math.rint(sina * 14.0),
        p.y - (int) Math.rint(sina * (34 + ivf))};
    java.awt.Color color = g.getColor();

    g.drawLine(x[3], y[3], x[4], y[4]);

    // Occupancy 1 brightens the fill twice and occupancy 2 once. Occupancy 3 keeps the line
    // colour.
    switch (getWerteBelegung()) {
      case 1:
        g.setColor(color.brighter().brighter());
        break;
      case 2:
        g.setColor(color.brighter());
        break;
    }

    // Only the first three points form the head. It is filled in the possibly brightened colour,
    // then outlined in the original colour, which also restores it for later drawing.
    g.fillPolygon(x, y, 3);
    g.setColor(color);
    g.drawPolygon(x, y, 3);
  }

  private void
  printAufnahmePfeil(IGraphics dg, DPoint p1, DPoint p2, boolean skip) {

    if (!dg.contains(p2)) {
      return;
    }

    Graphics g = dg.getGraphics();

    double rot = DLine.getOrientation(p1.y, p1.x, p2.y, p2.x) +
        dg.getRotation() -
        (Math.PI / 2);
    double cosa = Math.cos(rot);
    double sina = Math.sin(rot);
    // Same layout as drawAufnahmePfeil, with smaller sizes and a 7-pixel shift per measurement
    // number.
    int ivf = mNr * 7;
    Point p = dg.getGraphicPoint(p2, new Point());
    int[] x = {
        p.x - (int) Math.rint(cosa * (PGFB + ivf)),
        p.x - (int) Math.rint(cosa * (10 + ivf) + sina * 2.0),
        p.x - (int) Math.rint(cosa * (10 + ivf) - sina * 2.0),
        p.x - (int) Math.rint(cosa * 10.0),
        p.x - (int) Math.rint(cosa * (23 + ivf))};
    int[] y = {
        p.y - (int) Math.rint(sina * (PGFB + ivf)),
        p.y - (int) Math.rint(sina * (10 + ivf) - cosa * 2.0),
        p.y - (int) Math.rint(sina * (10 + ivf) + cosa * 2.0),
        p.y - (int) Math.rint(sina * 10.0),
        p.y - (int) Math.rint(sina * (23 + ivf))};

    java.awt.Color color = g.getColor();

    g.drawLine(x[3], y[3], x[4], y[4]);

    switch (getWerteBelegung()) {
      case 1:
        g.setColor(color.brighter().brighter());
        break;
      case 2:
        g.setColor(color.brighter());
        break;
    }

    g.fillPolygon(x, y, 3);
    g.setColor(color);
    g.drawPolygon(x, y, 3);
  }

  private final static int GPFT = 10;
  private final static int GPFB = 4;
  private final static int PGPFT = 8;
  private final static int PGPFB = 3;

  private void
  drawGpsPfeil(Graphics g, Point p) {

    // Reference points get a fixed 4-pixel gap. Otherwise the gap grows by mNr * 10 / 2, so mNr 2
    // gives 4 + 10 = 14.
    int ivf = pz.isReferenzPunkt() ? GPFB : GPFB + mNr * GPFT / 2;
    g.fillPolygon(
        new int [] {p.x, p.x - GPFB, p.x + GPFB},
        new int [] {p.y - ivf, p.y - ivf - GPFT, p.y - ivf - GPFT}, 3);
    return;
  }

  private void
  printGpsPfeil(Graphics g, Point p) {

    int ivf = pz.isReferenzPunkt() ? PGPFB : PGPFB + mNr * PGPFT;
    g.fillPolygon(
        new int [] {p.x, p.x - PGPFB, p.x + PGPFB},
        new int [] {p.y - ivf, p.y - ivf - PGPFT, p.y - ivf - PGPFT}, 3);

    return;
  }

  private void
  drawGpsReferenz(Graphics g, Point p) {

    int ivf = GPFB;
    // Outlined triangle, 12 pixels wide and 15 high, with its tip 4 pixels above the point.
    g.drawPolygon(
        new int [] {p.x, p.x - GRB, p.x + GRB},
        new int [] {p.y - ivf, p.y - ivf - GRT, p.y - ivf - GRT}, 3);

    return;
  }

  private void
  printGpsReferenz(Graphics g, Point p) {

    int ivf = PGPFB;
    // Filled triangle with the smaller P-prefixed sizes.
    g.fillPolygon(
        new int [] {p.x, p.x - PGRB, p.x + PGRB},
        new int [] {p.y - ivf, p.y - ivf - PGRT, p.y - ivf - PGRT}, 3);

    return;
  }


  private void
  drawOrdinate(IGraphics dg, DPoint s, DPoint e, boolean h, boolean skip) {
    if (!dg.contains(e)) {
      return;
    }

    // Achtung mit den Indexen: 0=Spitze, 1=Basis1, 2=Basis2
    double rot = DLine.getOrientation(s.y, s.x, e.y, e.x) +
        dg.getRotation() -
        (Math.PI / 2);
    double cosa = Math.cos(rot);
    double sina = Math.sin(rot);
    Point p = dg.getGraphicPoint(e, new Point());
    // The sign of beta picks which side of the line the angle mark opens to; drawForeground passes
    // l2 > 0.
    double beta = h ? -1.0 : 1.0;
    // Polyline of three points: 9 pixels back along the line, a corner 6 back and 6 to the side,
    // and 9 to the side.
    int[] x = {
        p.x - (int) Math.rint(cosa * 9),
        p.x - (int) Math.rint(cosa * 6 + sina * 6 * beta),
        p.x - (int) Math.rint(sina * 9 * beta)};
    int[] y = {
        p.y - (int) Math.rint(sina * 9),
        p.y - (int) Math.rint(sina * 6 - cosa * 6 * beta),
        p.y - (int) Math.rint(-cosa * 9 * beta)};

    dg.getGraphics().drawPolyline(x, y, x.length);
  }

  private void
  printOrdinate(IGraphics dg, DPoint s, DPoint e, boolean h, boolean skip) {
    if (!dg.contains(e)) {
      return;
    }

    // Achtung mit den Indexen: 0=Spitze, 1=Basis1, 2=Basis2
    double rot = DLine.getOrientation(s.y, s.x, e.y, e.x) +
        dg.getRotation() -
        (Math.PI / 2);
    double cosa = Math.cos(rot);
    double sina = Math.sin(rot);
    Point p = dg.getGraphicPoint(e, new Point());
    double beta = h ? -1.0 : 1.0;
    int[] x = {
        p.x - (int) Math.rint(cosa * 6),
        p.x - (int) Math.rint(cosa * 5 + sina * 5 * beta),
        p.x - (int) Math.rint(sina * 6 * beta)};
    int[] y = {
        p.y - (int) Math.rint(sina * 6),
        p.y - (int) Math.rint(sina * 5 - cosa * 5 * beta),
        p.y - (int) Math.rint(-cosa * 6 * beta)};

    dg.getGraphics().drawPolyline(x, y, x.length);
  }

  private boolean
  printSkip() {
    // True when either end is missing or the target number is lower than the start number; for
    // example, start 100 and target 50 give true. The result is passed as the last argument of
    // drawLine.
    Punkt pa = (ps == null) ? getReferenz().ps : ps;
    if (pa == null || pz == null || pz.nr < pa.nr) {
      return true;
    }
    return false;
  }

}
