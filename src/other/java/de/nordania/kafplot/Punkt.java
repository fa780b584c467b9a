/*
 * Models one survey point as a DPoint with an order number nr, an optional renumbered number, a
 * height, corrections, an error ellipse, status bytes, an int of bit flags, a remark and an
 * interned PunktParameter that holds its cadastral codes. Every parameter getter reads aktParam,
 * and most status tests, number builders and exporters are built on those getters, so changing the
 * parameter changes what every export writes. Numbering-district values come from the coordinates,
 * split into blocks of 1000 units, and are combined with the last five digits of the number to
 * build cadastral numbers. The to...Line methods write fixed-column records for many exchange
 * formats, several of them reading static settings from the IO property classes. writeObject and
 * readObject form a binary round trip whose field order has to stay in step, and the drawing and
 * DXF methods pick symbols from Pa, Va, Vva and Oska and share static colour scratch fields.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IInscription;
import de.nordania.awt.IInscriptionComponent;
import de.nordania.awt.IViewport;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.io.DxfConstants;
import de.nordania.io.DxfFileWriter;
import de.nordania.kafplot.io.IOProperties;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.aga.AgaIOProperties;
import de.nordania.kafplot.io.caddy.CaddyIOProperties;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.lang.Exceptionable;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.LongHashObject;
import de.nordania.util.Sortable;
import de.nordania.util.sml.Tag;
import de.nordania.xml.Node;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

/**
 * Diese Klasse ist die Entit&auml;t f&uuml;r einen Vermessungspunkt. <p>
 *
 * Ein Punkt ist ein Koordinatenpunkt mit einer yx-Koordinate und einer
 * H&ouml;he sowie einer Ordnungsnummer.
 * <p>
 *
 * Der Punkt kann zus&auml;tzlich eine umgenummerte Ordnungsnummer besitzen.
 */
public final class Punkt extends DPoint
  implements Cloneable, KatasterElement, PunktContainer, Exceptionable,
             Messager, Drawable, LongHashObject, DatObject, TagObject,
             Sortable, de.nordania.util.Comparable, StatElement {

  /**
   * Field codes for the flag argument of getParameter(Punkt, int) and addParameter(Punkt, int).
   * Each code selects the one value that gets copied, and a code without a case in those switches
   * leaves the point's values as they were.
   */
  public static final   int    UNKNOWN  =          0;
  public static final   int    PNR      =        101;
  public static final   int    UM_PNR   =        102;
  public static final   int    PS       =        200;
  public static final   int    PA       =        201;
  public static final   int    EB       =        202;
  public static final   int    VA       =        203;
  public static final   int    LS       =        204;
  public static final   int    LG       =        205;
  public static final   int    LZ       =        206;
  public static final   int    HS       =        207;
  public static final   int    HG       =        208;
  public static final   int    DS       =        209;
  public static final   int    SP       =        210;
  public static final   int    ZL       =        211;
  public static final   int    VVA      =        220;
  public static final   int    VVT      =        221;
  public static final   int    OSKA     =        222;
  public static final   int    PST      =        223;
  public static final   int    NB       =        251;
  public static final   int    Y        =        301;
  public static final   int    X        =        302;
  public static final   int    H        =        303;
  public static final   int    DY       =        351;
  public static final   int    DX       =        352;
  public static final   int    A        =        401;
  public static final   int    B        =        402;
  public static final   int    T        =        403;
  public static final   int    LSP      =        411;
  public static final   int    HSP      =        412;
  public static final   int    LHSP     =        413;
  public static final   int    SW       =        451;
  public static final   int    ONLINE   =        901;

  public static final   int    KAT_ALL  =       1000;
  public static final   int    KAT_NEU  =       1001;
  public static final   int    KAT_AEND =       1002;
  public static final   int    KAT_DIFF =       1003;
  public static final   int    KAT_ALT  =       1004;
  public static final   int    KAT_NUTZ =       1005;
  public static final   int    KAT_GEB  =       1006;

  /**
   * Separator inside bemerkung. Text before the first newline is the old remark, which toDatLine
   * writes; text after it is the new remark, which toUmnumLine writes. addNewBemerkung inserts the
   * separator.
   */
  private static final  char   TEXT_DELIM    =  '\n';
  /**
   * Single-bit masks OR-ed into the int field flags. Each set/is pair below touches only its own
   * bit, so any combination can be stored at the same time.
   */
  private static final  int    FLAG_STANDPUNKT           = 0x002;
  private static final  int    FLAG_REFERENZ             = 0x004;
  private static final  int    FLAG_INLINIE              = 0x008;
  private static final  int    FLAG_TRAFOPP              = 0x010;
  private static final  int    FLAG_DIGITPP              = 0x020;
  private static final  int    FLAG_LZ_EDITABLE          = 0x040;
  private static final  int    FLAG_ON                   = 0x080;
  private static final  int    FLAG_NEW_PARAM            = 0x100;
  private static final  int    FLAG_STANDHOEHE           = 0x200;

  /**
   * Change markers, one per parameter. isKatasterAenderungElement and toUmnumLine test them to
   * decide which parameters count as changed and which get written.
   */
  private static final  int    FLAG_PS                   = 0x00400;
  private static final  int    FLAG_PA                   = 0x00800;
  private static final  int    FLAG_VA                   = 0x01000;
  private static final  int    FLAG_LS                   = 0x02000;
  private static final  int    FLAG_LG                   = 0x04000;
  private static final  int    FLAG_HS                   = 0x08000;
  private static final  int    FLAG_HG                   = 0x10000;
  private static final  int    FLAG_LZ                   = 0x20000;
  private static final  int    FLAG_EB                   = 0x40000;
  private static final  int    FLAG_OS                   = 0x80000;
  private static final  int    FLAG_UM_PNR               = 0x100000;
  private static final  int    FLAG_PST                  = 0x200000;
  private static final  int    FLAG_PST_EDITABLE         = 0x400000;
  private static final  int    FLAG_ERR_HOLD_KOO         = 0x800000;

  private static final  int    FLAG_TRAFO                = 0x10000000;

  private static final  int    FLAG_USED_LINE            = 0x20000000;
  private static final  int    FLAG_USED                 = 0x40000000;
  /**
   * FLAG_TEMP1 is the sign bit of the int. Tests use (flags & mask) != 0, so a negative flags
   * value still reads correctly.
   */
  private static final  int    FLAG_TEMP1                = 0x80000000;

  /**
   * Special number values. getNr prefers umnum only when it is above OHNE_NUMMER, so a zero or
   * negative umnum falls back to nr.
   */
  public  static final  long   NUMBEZ_NUMMER             = -9;

  public  static final  long   OHNE_NUMMER               =  0;

  public  static final  float  HSP_FEST =  0.000001F;

  // Umrechnung Bogenma&szlig; in Gon
  private static final double RO = 63.66197723675813;

  /**
   * Colours used by drawMarkSymbol outside the buffered pass. They are static, so setting them
   * affects every point.
   */
  private static      Color    foreground = Color.black;
  private static      Color    background = Color.white;

  private static      Random   random     = new Random();

  /**
   * Scale multipliers passed to Symbol.draw: OBER_VERM for the main marking symbol, UNTER_VERM for
   * the smaller found-marking symbol drawn over it, and RAISED for the offscreen buffer pass.
   */
  private static final double OBER_VERM  = 1.0;
  private static final double UNTER_VERM = 0.5;
  private static final double RAISED     = 1.4;
  private static final double TRAFO      = 1.6;

  /**
   * These factors are multiplied into every symbol scale, so a printed symbol is three quarters of
   * its screen size (0.15 / 0.2).
   */
  private static final double D_FAK = 0.2;   // Faktor Durchmesser
  private static final double P_FAK = 0.15;  // Druckerfaktor

  /**
   * Extra width added to the scaled symbol in drawMarkSymbol, so the mark extends beyond the
   * normal symbol.
   */
  private static final int    RA_TRAFO = 2;  // Radius TrafoPP
  private static final int    RA_MARK  = 4;  // Radius Markierung


  /** Speichervariablen f&uuml;r die dynamische Farbgebung. */
  private static Color         colorBg;
  /**
   * Static scratch colours that drawSymbol and writeSymbol fill for each point just before use.
   * Every call overwrites what the previous point left, so they hold no per-point state.
   */
  private static Color         colorOv;
  private static Color         colorUv;
  private static Color         colorTv;

  /**
   * The real order number. equals, hashCode, compareTo and longHashKey use only this value and
   * never umnum.
   */
  public        long           nr;             // Ordnungsnummer
  /**
   * Values above OHNE_NUMMER replace nr in getNr. The UM_PNR flag tells an explicit renumbering
   * apart from an automatic one.
   */
  private       long           umnum;          // Umnummerierte Ordnungsnummer

  /**
   * Precision g is written by the dat, pdk and systra exporters, with 0 replaced by a default.
   * getOutSP returns it for status 1 and 2 points.
   */
  public        float          g;              // Punktgenauigkeit
  public        float          h;              // Höhe

  /**
   * For status 0 points, getOriginal, toHomLine and toDatLine subtract dy and dx from y and x to
   * get the uncorrected position. toKpdLine adds them to get the corrected one.
   */
  public        float          dy;             // Verbesserung in y
  public        float          dx;             // Verbesserung in x
  public        float          dh;             // Verbesserung in h
  public        float          dl;             // Streckenverbesserung

  /**
   * Non-zero lsp is what isKontrolliert tests. toEdbsLine writes lsp in thousandths for points
   * that are not status 1 or 2.
   */
  public        float          lsp;            // Lagespunktgenauigkeit
  public        float          hsp;            // Höhenpunktgenauigkeit
  public        float          lhsp;           // Lage- und Höhenpunktgenauigkeit zu einem gemeinsamem Wert

  public        float          zl;

  public        float          ag;             // Güte eines Lagepunktes
  public        float          az;             // Güte eines Höhenpunktes

  /**
   * ps is the point status; getClassName names 1 Festpunkt, 2 Anschlusspunkt, 0 Näherungspunkt, 3
   * Höhenpunkt, 5 Ungültiger Punkt and -2 Neupunkt. ks is a separate internal status, tested by
   * getOutSP, getRissSP and the cadastral element checks.
   */
  private       byte           ps;             // Punktstatus
  private       byte           ks;             // interner Punktstatus
  /**
   * Ellipse half axes are stored in thousandths of the coordinate unit, since getSP divides them
   * by 1000. t is stored in tenths, since toXmlLine divides it by 10.
   */
  public        int            a;              // Halbachse der Fehlerellipse
  public        int            b;              // Halbachse der Fehlerellipse
  public        short          t;              // Richtung der Fehlerellipse
  public        int            sw;             // Symbolwinkel in Bogenmaß * 10000
  /**
   * set2dKoordinaten derives nb from the coordinates through getNb8, and buildKatNr uses it as the
   * district id. Assigning y or x directly does not update it.
   */
  public        int            nb;             // Nummerierungsbezirk
  /**
   * Current and saved parameters. VOID stands for none, and updateParameter and toDatLine compare
   * oldParam with it by identity.
   */
  private       PunktParameter oldParam = PunktParameter.VOID;
  private       PunktParameter aktParam = PunktParameter.VOID;
  /**
   * Optional statistic; null means none. In that case writeObject writes a single 0 byte in its
   * place.
   */
  private       Stat           stat     = null;
  /**
   * Bit set built from the FLAG_ constants. getValues copies it whole, and writeObject writes it
   * as one int.
   */
  private       int            flags;
  private       String         riss;           // Rissnummer
  private       String         bemerkung;      // Bemerkung


  /**
   * Setzt alte Parameter eines Punktes.
   */
  public void setOldParameter(PunktParameter param) {
    oldParam = PunktParameter.intern(param);
  } // setOldParameter


  /**
   * Ruft die alte Parameter als Objekt PunktParameter ab.
   */
  public PunktParameter getOldParameter() {
    // Returns a clone, so changing the returned object does not change this point; getParameter
    // works the same way.
    return (PunktParameter)oldParam.clone();
  } // getOldParameter

  /**
   * Besitzt der Punkt Parameter.
   */
  public boolean hasParameter() {
    // Uses equals rather than identity, so any parameter set equal to VOID counts as no parameter.
    return !aktParam.equals(PunktParameter.VOID);
  }

  /**
   * Ruft die Parameter als Objekt PunktParameter ab.
   */
  public PunktParameter getParameter() {
    return (PunktParameter)aktParam.clone();
  } // getParameter


  /**
   * Setzt komplette Parameter eines Punktes.
   */
  public void setParameter(PunktParameter param) {
    aktParam = PunktParameter.intern(param);
  } // setParameter


  /**
   * &Auml;ndert Parameter eines Punktes.
   */
  public void updateParameter(PunktParameter param) {
    // Only a real change is recorded. The first change moves the current parameter into oldParam,
    // later changes leave that saved value alone, and each change sets FLAG_NEW_PARAM. Example:
    // updating from P1 to P2 and then to P3 leaves oldParam at P1 and aktParam at P3.
    if (!param.equals(this.aktParam)) {
      if (oldParam == PunktParameter.VOID)
        oldParam = aktParam;
      setParameter(param);
      setNewParam(true);
    }
  } // updateParameter


  /**
   * Gibt an, ob die Berechnung eine Statistik liefert.
   */
  public boolean hasStatistik() {
    return stat != null;
  } // hasStatistik


  /**
   * Setzt die Statistik.
   */
  public void setStatistik(de.nordania.kafplot.Stat stat) {
    this.stat = stat;
  } // setStatistik


  /**
   * Ruft die Statistik ab.
   */
  public de.nordania.kafplot.Stat getStatistik() {
    return stat;
  } // getStatistik


  /**
   * Gibt an, ob einen best. Punkt in diesem Objekt enthalten ist.
   *
   * @param point Der Punkt, nach dem gesucht wird.
   */
  public boolean contains(Punkt point) {
    // A single point contains only itself. The test is identity, not equals, so another Punkt with
    // the same nr is not contained.
    return point == this;
  } // contains


  /**
   * Ruft diejenigen Punkte ab, die wom&ouml;glich in diesem Objekt
   * enthalten sind. Hier geliefert wird ein Objekt PunktTable, das
   * nur den eigenen Punkt enth&auml;lt.
   */
  public PunktTable getPunkte() {
    PunktTable table = new PunktTable();
    table.put(this);
    return table;
  } // getPunkte


  /**
   * Erzeugt ein Clone vom Punkt.
   */
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException exc) {
      return null;
    }
  } // clone


  /**
   * Setzt die umgenummerte Ordnungsnummer.
   *
   * @param umnum die umgenummerte Ordnungsnummer.
   */
  public void setUmnum(long umnum) {
    this.umnum = umnum;
  } // setUmnum


  /**
   * Ruft die umgenummerte Ordnungsnummer ab.
   *
   * @return die umgenummerte Ordnungsnummer ab.
   */
  public long getUmnum() {
    return umnum;
  } // getUmnum


  /**
   * Gibt an, ob die Neunummer eine automatische Umnummer ist.
   * Nummer mit UM_PNR-Flag oder Ohne Nummer sind nie autoUmnum.
   */
  public boolean isAutoUmnum() {
    // Example: umnum 4711 without the UM_PNR flag counts as automatic. The same umnum with the
    // flag set, or umnum 0, does not.
    return umnum != OHNE_NUMMER && !isFlagUM_PNR();
  } /* isAutoUmnum */


  /**
   * Holt Pa.
   */
  public int getPa() {
    return aktParam.getPa();
  } // getPa


  /**
   * Holt Lg.
   */
  public char getLg() {
    // A stored Lg of '#' means the character is derived from the ellipse value getSP through
    // Lagegenauigkeit, so it changes whenever a or b change.
    char lg = aktParam.getLg();
    return lg == '#' ?
           Lagegenauigkeit.createFromMf(getSP()) :
           lg;
  } // getLg


  /**
   * Holt Hg.
   */
  public int getHg() {
    return aktParam.getHg();
  } // getHg


  /**
   * Holt Eb.
   */
  public int getEb() {
    return aktParam.getEb();
  } // getEb


  /**
   * Holt Lz.
   */
  public int getLz() {
    return aktParam.getLz();
  } // getLz


  /**
   * Holt Va.
   */
  public int getVa() {
    return aktParam.getVa();
  } // getVa


  /**
   * Holt Ls.
   */
  public int getLs() {
    return aktParam.getLs();
  } // getLs


  /**
   * Holt Hs.
   */
  public int getHs() {
    return aktParam.getHs();
  } // getHs


  /**
   * Holt Vva.
   */
  public int getVva() {
    return aktParam.getVva();
  } // getVva


  /**
   * Holt Vvt.
   */
  public int getVvt() {
    return aktParam.getVvt();
  } // getVvt


  /**
   * Holt Oska.
   */
  public final int getOska() {
    return aktParam.getOska();
  } // getOska


  /**
   * Holt Folie.
   */
  public final int getFolie() {
    return aktParam.getFolie();
  } // getFolie


  /**
   * Holt Pst des Punktes.
   */
  public final int getPst() {
    return aktParam.getPst();
  } // getPst


  /**
   * Setzt die Rissnummer.
   */
  public final void setRiss(String riss) {
    this.riss = riss;
  } // setRiss


  /**
   * Ruft die Rissnummer ab.
   */
  public final String getRiss() {
    return riss;
  } // getRiss


  /**
   * Setzt die Bemerkung.
   */
  public final void setBemerkung(String bem) {
    this.bemerkung = bem;
  } // setBemerkung


  /**
   * H&auml;ngt einen Text an die alte Bemerkung an.
   */
  public final void addBemerkung(String bem) {
    // A null remark is simply replaced; otherwise the text is appended without any separator.
    if (this.bemerkung == null)
      this.bemerkung = bem;
    else
      this.bemerkung += bem;
  } // addBemerkung


  /**
   * Setzt einen Text vor die alte Bemerkung.
   */
  public final void addTag(String bem) {
    // Puts the text in front without a separator. The old remark follows unchanged, including any
    // old/new split at its newline.
    if (this.bemerkung == null)
      this.bemerkung = bem;
    else
      this.bemerkung = bem + this.bemerkung;
  } // addTag


  /**
   * Gibt an, ob Tag vorhanden ist.
   */
  public final boolean hasTag(String name) {
    // A point without a remark has no tag. Otherwise Tag.hasTag searches the raw text, newlines
    // included.
    return this.bemerkung != null && Tag.hasTag(bemerkung, name);
  } // hasTag


  /**
   * Ruft den gesamten Inhalt der Bemerkung mit den Newlines als Blanks ab.
   */
  public final String getBemerkung() {
    // Only the returned copy has its newlines replaced. The stored remark keeps its separator for
    // the old/new split.
    return this.bemerkung == null ?
           this.bemerkung :
           this.bemerkung.replace(TEXT_DELIM, ' ');
  } // getBemerkung


  /**
   * Gibt an, ob Bemerkung vorhanden ist.
   */
  public final boolean hasBemerkung() {
    return bemerkung != null;
  } // hasBemerkung


  /**
   * Ruft den gesamten Inhalt der Bemerkung ab. Sollte Bemerkungstext
   * im Tag-Format vorliegen, wird der Text ohne Tag geliefert und
   * die Newlines durch Blanks ersetzt.
   */
  public final String getBemerkungText() {
    // Tag detection runs on the raw text, while parsing runs on the newline-free copy from
    // getBemerkung.
    if (bemerkung == null) {
      return null;

    } else if (Tag.hasTag(bemerkung)) {
      return Tag.parseText(getBemerkung());

    } else {
      return getBemerkung();
    }
  } // getBemerkungText


  /**
   * H&auml;ngt eine neue Bemerkung getrennt durch einen Zeilenumbruch an.
   *
   * @param bem die einzusetzende Bemerkung.
   */
  public void addNewBemerkung(String bem) {
    // The separator is always placed before the new text, even when there is no old remark, so the
    // result then starts with a newline and hasOldBemerkung reports no old part. Example: null
    // plus 'a' gives '\na', and 'alt' plus 'a' gives 'alt\na'.
    String text = TEXT_DELIM + bem;
    this.bemerkung = bemerkung == null ? text : bemerkung + text;
  } // addNewBemerkung


  /**
   * True when text exists before the first newline, or when there is no newline at all. A remark
   * that starts with a newline has no old part.
   */
  private boolean hasOldBemerkung() {
    return bemerkung != null && bemerkung.indexOf(TEXT_DELIM) != 0;
  } // hasOldBemerkung


  /**
   * Returns everything up to the first newline, or the whole remark if it has none. Example:
   * 'alt\na\nb' gives 'alt'.
   */
  private String getOldBemerkung() {
    if (bemerkung != null) {
      int ix = bemerkung.indexOf(TEXT_DELIM);

      return ix < 0 ? bemerkung : bemerkung.substring(0, ix);
    }

    return null;
  } // getOldBemerkung


  /**
   * True as soon as the remark contains a newline, even when nothing follows it.
   */
  private boolean hasNewBemerkung() {
    return bemerkung != null && bemerkung.indexOf(TEXT_DELIM) >= 0;
  } // hasNewBemerkung


  /**
   * Returns everything after the first newline, so later newlines stay inside the result. Example:
   * 'alt\na\nb' gives 'a\nb', and 'alt' gives null.
   */
  private String getNewBemerkung() {
    if (bemerkung != null) {
      int ix = bemerkung.indexOf(TEXT_DELIM);

      return ix < 0 ? null : bemerkung.substring(ix + 1);
    }

    return null;
  } // getNewBemerkung


  /**
   * Ruft den Namen einer Statistik des Punktes ab.
   */
  public final String getFormatedStatistikName(int modus) {
    // Modes 1 and 2 name the two coordinate statistics; any other mode gets an empty string.
    if (modus == 1)
      return "Y-Koordinate";

    else if (modus == 2)
      return "X-Koordinate";

    return "";
  } // getFormatedStatistikName


  /**
   * Holt eine PunktParameter-Instanz.
   */
  private PunktParameter createParameter(int parId, int aBits) {
    return new PunktParameter(parId, aBits);
  } // createParameter


  /**
   * Holt eine PunktParameter-Instanz.
   */
  private PunktParameter createParameter(int parId, long flags) {
    return new PunktParameter(parId, flags);
  } // createParameter


  /**
   * Holt einen Hashwert für den Punkt.
   */
  public int hashCode() {
    // Folds the high and low 32 bits of nr. The result depends only on nr, which matches equals
    // and compareTo.
    return (int)(nr ^ (nr >> 32));
  } // hashCode


  /**
   * Vergleicht den Punkt.
   */
  public boolean isLt(Sortable punkt) {
    // Against another Punkt the order is by nr. Against any other Sortable it falls back to
    // comparing hash codes.
    if (punkt instanceof Punkt)
      return nr < ((Punkt)punkt).nr;

    else
      return hashCode() < punkt.hashCode();
  } // isLt


  /**
   * Vergleicht den Punkt.
   */
  public int compareTo(Object o) {
    // Casts without a check, so a non-Punkt argument throws ClassCastException. Points are ordered
    // by nr only.
    Punkt p = (Punkt)o;

    if (nr < p.nr)
      return -1;

    else if (nr > p.nr)
      return 1;

    else
      return 0;
  } // compareTo


  /**
   * Holt eine long-Hashkey.
   */
  public final long longHashKey() {
    return nr;
  } // longHashKey


  /**
   * Setzt eine Symbolwinkel.
   */
  public void setSymbolWinkel(double sw) {
    // Stores the angle in radians as an int scaled by 10000 and rounded with Math.rint. Example:
    // 1.23456 rad becomes 12346, and getSymbolWinkel then returns 1.2346.
    this.sw = (int)Math.rint(sw * 10000);
  } // setSymbolWinkel


  /**
   * Ruft den Symbolwinkel ab.
   */
  public double getSymbolWinkel() {
    return sw / 10000.0;
  } // getSymbolWinkel


  /**
   * Holt DS-Verbesserung.
   */
  public float getDS() {
    // Length of the correction vector, computed in double precision. Example: dy 0.003 and dx
    // 0.004 give 0.005.
    return (float)Math.sqrt((double)dx * (double)dx +
                            (double)dy * (double)dy);
  } // getDS


  /**
   * Holt SP aus der Fehlerellipse.
   */
  public float getSP() {
    // Converts both half axes from thousandths and returns the root of their sum of squares.
    // Example: a 3 and b 4 give 0.005.
    double hal = (double)a / 1000;
    double hab = (double)b / 1000;

    return (float)Math.sqrt(hal * hal + hab * hab);
  } // getSP


  /**
   * Holt die Ausgabe-Mittlere Fehler.
   */
  public float getOutSP() {
    // Chooses between the stored precision g and the ellipse value. For ks 2 or ks 1, g is used
    // only when the matching switch (isWPNG or isWPSG) is on and ps is 1, 2 or 5. For any other
    // ks, g is used for ps 1 or 2. All remaining cases get getSP.
    if (ks == 2)
      if (KafkaIOProperties.isWPNG() &&
          (ps == 1 || ps == 2 || ps == 5))
        return g;
      else
        return getSP();

    else if (ks == 1)
      if (KafkaIOProperties.isWPSG() &&
          (ps == 1 || ps == 2 || ps == 5))
        return g;
      else
        return getSP();

    else if (ps == 1 || ps == 2)
      return g;

    return getSP();
  } // getOutSP


  /**
   * Holt SP f&uuml;r den Riss.
   */
  public float getRissSP() {
    // Makes the same choice as getOutSP for ks 1 and 2. Any other ks always yields getSP, even for
    // status 1 and 2 points.
    if (ks == 2)
      if (KafkaIOProperties.isWPNG() &&
          (ps == 1 || ps == 2 || ps == 5))
        return g;
      else
        return getSP();

    else if (ks == 1)
      if (KafkaIOProperties.isWPSG() &&
          (ps == 1 || ps == 2 || ps == 5))
        return g;
      else
        return getSP();

    else
      return getSP();
  } // getRissSP


  /**
   * Holt ZL.
   */
  public float getZL() {
    return zl;
  } // getZL


  /**
   * Set Güte Lage
   */
  public void setAG(float ag) {
    this.ag = ag;
  } // setAG


  /**
   * Holt Güte Lage
   */
  public float getAG() {
    return ag;
  } // getAG


  /**
   * Set Güte Höhe
   */
  public void setAZ(float az) {
    this.az = az;
  } // setAZ


  /**
   * Holt Güte Höhe
   */
  public float getAZ() {
    return az;
  } // getAZ


  /**
   * Holt Absolute Mittlere Fehler.
   */
  public float getAbsoluteMf() {
    // Status 1 points report 0, status 2 points report the length of their correction, and all
    // others report the ellipse value.
    if (ps == 1)
      return 0F;

    else if (ps == 2)
      return getDS();

    else
      return getSP();
  } // getAbsoluteMf


  /**
   * Holt LageSP.
   */
  public float getLSP() {
    return lsp;
  } // getLSP


  /**
   * Setzt den Punktstatus.
   */
  public void setPs(int ps) {
    this.ps = (byte)ps;
  } // setPs


  /**
   * Setzt den Punktstatus anhand eines Kommandos.
   */
  public void setPsOfCommand(int cmd) {
    // Applies a status command and then clears dy and dx in every case, unknown commands included.
    // Commands 941 and 943 first take the correction off y and x unless ps is already 1 or 2; 942
    // and 944 put it back only when ps is 2. Example: ps 0, y 100.010, dy 0.010 and command 941
    // leave y at 100.000, ps at 1 and dy at 0.
    switch (cmd) {
      case 940:
        setPs(0);
        break;

      case 941:
        if (ps != 1 && ps != 2) {
          this.y -= dy;
          this.x -= dx;
        }
        setPs(1);
        break;

      case 942:
        if (ps == 2) {
          this.y += dy;
          this.x += dx;
        }
        setPs(1);
        break;

      case 943:
        if (ps != 1 && ps != 2) {
          this.y -= dy;
          this.x -= dx;
        }
        setPs(2);
        break;

      case 944:
        if (ps == 2) {
          this.y += dy;
          this.x += dx;
        }
        setPs(2);
        break;

      case 945:
        setPs(3);
        break;

      case 946:
        setPs(5);
        break;
    }

    dy = 0F;
    dx = 0F;
  } // setPsOfCommand


  /**
   * Holt den Punktstatus.
   */
  public int getPs() {
    return ps;
  } // getPs


  /**
   * Holt den internen Punktstatus.
   */
  public int getInternalPs() {
    return ks;
  } // getInternalPs


  /**
   * Setzt den internen Punktstatus.
   */
  public void setInternalPs(int status) {
    ks = (byte)status;
  } // setInternalPs


  /**
   * Holt eine Va zu exportieren.
   */
  public int getKatVa() {
    // Values up to MAX_KATASTER_ART are already cadastral codes. Larger internal codes are mapped
    // back through their VermarkungsArt.
    if (getVa() <= VermarkungsArt.MAX_KATASTER_ART)
      return getVa();
    else
      return VermarkungsArt.getVermarkungsArt(getVa()).getKatasterArt();
  } // getKatVa


  /**
   * Holt Va vorgefunden als KatasterVa.
   */
  public int getKatVva() {
    if (getVva() <= VermarkungsArt.MAX_KATASTER_ART)
      return getVva();
    else
      return VermarkungsArt.getVermarkungsArt(getVva()).getKatasterArt();
  } // getKatVva


  /**
   * Holt Va vorgefunden, sonst Va.
   */
  public int getVaVorgefunden() {
    // A Vva of -2 or less falls back to Va. The full-parameter constructor initialises Vva to -2.
    return getVva() > -2 ? getVva() : getVa();
  } // getVaVorgefunden


  /**
   * Holt die Ordnungsnummer des Punktes. Zur&uuml;ckgeliefert wird
   * die umgenummerte Ordnungsnummer, soweit sie gesetzt ist.
   */
  public long getNr() {
    return getUmnum() > OHNE_NUMMER ? getUmnum() : nr;
  } // getNr


  /**
   * Holt die Ordnungsnummer des Punktes. Wird true &uuml;bergeben, wird
   * die umgenummerte Ordnungsnummer, soweit sie gesetzt ist, geliefert.
   * Sonst wird die reale Ordnungsnummer zur&uuml;ckgeliefert.
   *
   * @param isUmode gibt an, ob die umgenummerte Ordnungsnummer
   *   erwartet wird.
   */
  public long getNr(boolean isUmode) {
    // With isUmode false the real nr is returned, even when a renumbering exists.
    return !isUmode ? nr : getNr();
  } // getNr


  /**
   * Holt die Ordnungsnummer mit Modus 5.
   */
  public long getNr5() {
    // Keeps the last five digits of getNr. Example: 12345678 gives 45678.
    return getNr() % 100000L;
  } // getNr5


  /**
   * Holt die letzten 5 Stellen einer Ordnungsnummer.
   */
  public static long getNr5(long nr) {
    // Java's remainder keeps the sign, so a negative number such as NUMBEZ_NUMMER stays -9.
    return nr % 100000L;
  } // getNr5


  /**
   * Holt eine Katasternummer.
   */
  public long getKatNr() {
    // Cadastral points (Pa 0 to 9) use the five-digit form; all others use the full number.
    if (!isKatasterPunkt())
      return getNr();
    else
      return getNr5();
  } // getKatNr


  /**
   * Holt eine Katasternummer entsprechend des Modus.
   */
  public long buildKatNr(int modus) {
    return buildKatNr(modus, getNr(), nb);
  } // buildKatNr


  /**
   * Holt eine Katasternummer entsprechend des Modus f&uuml;r die
   * &uuml;bergebene Nummer.
   */
  public long buildKatNr(int modus, long nr) {
    return buildKatNr(modus, nr, nb);
  } // buildKatNr


  /**
   * Holt eine Katasternummer entsprechend des Modus, der Nummer und
   * des Nummerierungsbezirks.
   */
  public long buildKatNr(int modus, long nr, int id) {
    // Non-cadastral points keep the full number in every mode. Otherwise the mode picks which
    // prefixes go before the last five digits: Pa, the two- or four-digit district taken from id,
    // the whole id, or the ALK form. Unknown modes return nr unchanged.
    if (!isKatasterPunkt())
      return nr;

    switch (modus) {
      case 0:
        return nr;

      case 5:
        return getNr5(nr);

      case 6:
        // Example for Pa 3 and nr 12345678: 3 * 100000 + 45678 = 345678.
        return getPa() * 100000L + getNr5(nr);

      case 7:
        // Example with id 35615712: getNb2(id) is 12, so nr 12345678 gives 1245678. Mode 8 also
        // inserts Pa, which for Pa 3 gives 12000000 + 300000 + 45678 = 12345678.
        return getNb2(id) * 100000L + getNr5(nr);

      case 8:
        return getNb2(id) * 1000000L + getPa() * 100000L + getNr5(nr);

      case 9:
        return getNb4(id) * 100000L + getNr5(nr);

      case 10:
        return getNb4(id) * 1000000L + getPa() * 100000L + getNr5(nr);

      case 11:
        // Puts the first digit of the eight-digit id in front, then the four-digit district, Pa
        // and the five digits. Example with id 35615712, Pa 3 and nr 12345678: 3 * 10^10 + 6112 *
        // 10^6 + 300000 + 45678 = 36112345678.
        return (id / 10000000L) * 10000000000L +
               getNb4(id) * 1000000L +
               getPa() * 100000L +
               getNr5(nr);

      case 13:
        // Modes 13 and 14 put the whole district id in front. Example: id 35615712 in mode 13
        // gives 35615712 * 10^5 + 45678.
        return id * 100000L + getNr5(nr);

      case 14:
        return id * 1000000L + getPa() * 100000L + getNr5(nr);

      case 15:
        // Uses the ALK rearrangement of id. For id 35615712 that is 35576112, giving 35576112 *
        // 10^6 + Pa * 10^5 + the five digits.
        return getNb8Alk(id) * 1000000L + getPa() * 100000L + getNr5(nr);

      default:
        return nr;
    }
  } // buildKatNr


  /**
   * Holt den Punktstatus anhand des Grundparameters.
   */
  public int buildPunktStatus(int status) {
    switch (status) {
      case -3:
        // Lg decides when it is neither blank nor 'P', or when LSP is negative or NaN, since the
        // negated >= also catches NaN. Otherwise the status comes from LSP. Status -1 is taken
        // from Pa, and any other value passes through unchanged.
        if (getLg() != ' ' && getLg() != 'P' || !(getLSP() >= 0F))
          return PunktStatus.getDefaultLgStatus(getLg());
        else
          return PunktStatus.getDefaultLspStatus(getLSP());


      case -1:
        return PunktStatus.getDefaultPaStatus(getPa());


      default:
        return status;
    }
  } // buildPunktStatus


  /**
   * Setzt die Koordinaten und den daraus abgeleiteten Nummerierungsbezirk.
   */
  public void set2dKoordinaten(double y, double x) {
    this.y = y;
    this.x = x;

    // nb is recalculated here from the new coordinates.
    nb = getLongNb();
  } /* set2dKoordinaten */


  /**
   * Kontrolliert, ob der Punkt eine Koordinate besitzt.
   */
  public boolean hasLocation() {
    // A zero in either coordinate counts as no location, so a point exactly on an axis reads as
    // unplaced.
    return y != 0 && x != 0;
  } // hasLocation


  /**
   * Holt die Nummerierungsbezirksnummer f&uuml;r 2 Ziffern.
   */
  public int getNb2() {
    // Takes the last digit of each coordinate's 1000-unit block. Example: y 3561234.5 and x
    // 5712345.6 give blocks 3561 and 5712, so 1 * 10 + 2 = 12.
    return (int)y / 1000 % 10 * 10 + (int)x / 1000 % 10;
  } // getNb2


  /**
   * Holt die Nummerierungsbezirksnummer f&uuml;r 2 Ziffern.
   */
  private int getNb2(int id) {
    // Takes the same digits from an eight-digit id of the getNb8 form. Example: 35615712 gives 1 *
    // 10 + 2 = 12.
    return id / 10000 % 10 * 10 + id % 10;
  } // getNb2


  /**
   * Holt die Nummerierungsbezirksnummer f&uuml;r 4 Ziffern.
   */
  public int getNb4() {
    // Takes the last two digits of each block. Example: 3561 and 5712 give 61 * 100 + 12 = 6112.
    return (int)y / 1000 % 100 * 100 + (int)x / 1000 % 100;
  } // getNb4


  /**
   * Holt die Nummerierungsbezirksnummer f&uuml;r 4 Ziffern.
   */
  private int getNb4(int id) {
    // Same digits from an id. Example: 35615712 gives 61 * 100 + 12 = 6112.
    return id / 10000 % 100 * 100 + id % 100;
  } // getNb4


  /**
   * Holt die Nummer als "xx.xx".
   */
  public String getNbAsString() {
    // Example: y 3561234.5 and x 5712345.6 give '61.12'. There is no zero padding, so a y block of
    // 3505 would give '5.12'.
    return new StringBuffer().append((int)y / 1000 % 100)
                             .append(".")
                             .append((int)x / 1000 % 100)
                             .toString();
  } // getNbAsString


  /**
   * Holt die Nummerierungsbezirksnummer f&uuml;r ALK.
   */
  public int getNb8Alk() {
    return getNb8Alk(getNb8());
  } // getNb8Alk


  /**
   * Holt die Nummerierungsbezirksnummer f&uuml;r ALK.
   */
  private int getNb8Alk(int id) {
    // Reorders an id of the form YYyyXXxx into YYXXyyxx. Example: 35615712 becomes 35000000 +
    // 570000 + 6100 + 12 = 35576112, the same value getLongYXyxNb computes from the coordinates.
    return id / 1000000 * 1000000 +
           id % 10000 / 100 * 10000 +
           id % 1000000 / 10000 * 100 +
           id % 100;
  } // getNb8Alk


  /**
   * Holt die Nummerierungsbezirksnummer f&uuml;r 8 Ziffern.
   */
  public int getLongNb() {
    return getNb8();
  } // getLongNb


  /**
   * Holt die Nummerierungsbezirksnummer f&uuml;r 8 Ziffern.
   */
  public int getNb8() {
    // Joins the two 1000-unit blocks; the int casts truncate toward zero. Example: 3561 and 5712
    // give 35615712.
    return (int)y / 1000 * 10000 + (int)x / 1000;
  } // getNb8


  /**
   * Holt die Nummer als "yyyy.xxxx".
   */
  public String getLongNbAsString() {
    // Example: the coordinates above give '3561.5712'.
    return new StringBuffer().append((int)y / 1000)
                             .append(".")
                             .append((int)x / 1000)
                             .toString();
  } // getLongNbAsString


  /**
   * Holt die Nummerierungsbezirksnummer als "YYXXyyxx".
   */
  public int getLongYXyxNb() {
    // Example: y 3561234.5 and x 5712345.6 give 35 * 10^6 + 57 * 10^4 + 61 * 100 + 12 = 35576112.
    return (int)y / 100000 * 1000000 +
           (int)x / 100000 * 10000 +
           (int)y / 1000 % 100 * 100 +
           (int)x / 1000 % 100;
  } // getLongYXyxNb


  /**
   * Ersetzt vorhandene Parameter im Punkt mit denen aus &uuml;bergebenen Punkt.
   */
  public void getParameter(Punkt punkt) {
    // Despite the name this is a setter: the other point's parameter replaces this point's
    // parameter.
    setParameter(punkt.getParameter());
  } // getParameter


  /**
   * Ersetzt vorhandene Parameter im Punkt mit denen aus &uuml;bergebenen Punkt.
   */
  public void getParameter(Punkt punkt, int flag) {
    // Works on a clone of the current parameter and stores it back at the end, so a parameter code
    // changes only that field. Y, X, H, LSP, HSP and LHSP copy only non-zero source values, while
    // the other fields copy zeros as well.
    PunktParameter param = getParameter();

    switch (flag) {
      case PNR:
        this.nr = punkt.nr;
        break;

      case UM_PNR:
        this.setUmnum(punkt.getUmnum());
        break;

      case PS:
        this.ps = punkt.ps;
        break;

      case PA:
        param.setPa(punkt.getPa());
        break;

      case EB:
        param.setEb(punkt.getEb());
        break;

      case VA:
        param.setVa(punkt.getVa());
        break;

      case LS:
        param.setLs(punkt.getLs());
        break;

      case LG:
        param.setLg(punkt.getLg());
        break;

      case LZ:
        param.setLz(punkt.getLz());
        break;

      case HS:
        param.setHs(punkt.getHs());
        break;

      case HG:
        param.setHg(punkt.getHg());
        break;

      case VVA:
        param.setVva(punkt.getVva());
        break;

      case VVT:
        param.setVvt(punkt.getVvt());
        break;

      case NB:
        this.nb = punkt.nb;
        break;

      case Y:
        if (punkt.y != 0)
          this.y = punkt.y;
        break;

      case X:
        if (punkt.x != 0)
          this.x = punkt.x;
        break;

      case H:
        if (punkt.h != 0)
          this.h = punkt.h;
        break;

      case DY:
        this.dy = punkt.dy;
        break;

      case DX:
        this.dx = punkt.dx;
        break;

      case A:
        this.a = punkt.a;
        break;

      case B:
        this.b = punkt.b;
        break;

      case T:
        this.t = punkt.t;
        break;

      case LSP:
        if (punkt.lsp != 0)
          this.lsp = punkt.lsp;
        break;

      case HSP:
        if (punkt.hsp != 0)
          this.hsp = punkt.hsp;
        break;

      case LHSP:
        if (punkt.lhsp != 0)
          this.lhsp = punkt.lhsp;
        break;

      case SW:
        this.sw = punkt.sw;
        break;
    }

    setParameter(param);
  } // getParameter


  /**
   * Erg&auml;nzt fehlende Parameter aus &uuml;bergebenen Punkt.
   */
  public void addParameter(Punkt punkt, int flag) {
    // A value is filled only when it looks unset, with a separate test per field: nr and umnum
    // below OHNE_NUMMER; ps, Eb, Va, Ls, Lz, Hs and Vva at or below 0; Pa at or below -1; Lg
    // blank; Hg equal to 32; and Vvt, nb, coordinates, ellipse, sw and the floats exactly 0.
    PunktParameter param = getParameter();

    switch (flag) {
      case PNR:
        if (this.nr < OHNE_NUMMER)
          this.nr = punkt.nr;
        break;

      case UM_PNR:
        if (this.umnum < OHNE_NUMMER)
          this.setUmnum(punkt.getUmnum());
        break;

      case PS:
        if (this.ps <= 0)
          this.ps = punkt.ps;
        break;

      case PA:
        if (getPa() <= -1)
          param.setPa(punkt.getPa());
        break;

      case EB:
        if (getEb() <= 0)
          param.setEb(punkt.getEb());
        break;

      case VA:
        if (getVa() <= 0)
          param.setVa(punkt.getVa());
        break;

      case LS:
        if (getLs() <= 0)
          param.setLs(punkt.getLs());
        break;

      case LG:
        if (getLg() == ' ')
          param.setLg(punkt.getLg());
        break;

      case LZ:
        if (getLz() <= 0)
          param.setLz(punkt.getLz());
        break;

      case HS:
        if (getHs() <= 0)
          param.setHs(punkt.getHs());
        break;

      case HG:
        if (getHg() == 32)
          param.setHg(punkt.getHg());
        break;

      case VVA:
        if (getVva() <= 0)
          param.setVva(punkt.getVva());
        break;

      case VVT:
        if (getVvt() == 0)
          param.setVvt(punkt.getVvt());
        break;

      case NB:
        if (this.nb == 0)
          this.nb = punkt.nb;
        break;

      case Y:
        if (this.y == 0)
          this.y = punkt.y;
        break;

      case X:
        if (this.x == 0)
          this.x = punkt.x;
        break;

      case H:
        if (this.h == 0)
          this.h = punkt.h;
        break;

      case DY:
        if (this.dy == 0)
          this.dy = punkt.dy;
        break;

      case DX:
        if (this.dx == 0)
          this.dx = punkt.dx;
        break;

      case A:
        if (this.a == 0)
          this.a = punkt.a;
        break;

      case B:
        if (this.b == 0)
          this.b = punkt.b;
        break;

      case T:
        if (this.t == 0)
          this.t = punkt.t;
        break;

      case LSP:
        if (this.lsp == 0)
          this.lsp = punkt.lsp;
        break;

      case HSP:
        if (this.hsp == 0)
          this.hsp = punkt.hsp;
        break;

      case LHSP:
        if (this.lhsp == 0)
          this.lhsp = punkt.lhsp;
        break;

      case SW:
        if (this.sw == 0)
          this.sw = punkt.sw;
        break;
    }

    setParameter(param);
  } // addParameter


  /**
   * Gleicht Werte des Punktes mit denen von &uuml;bergebenen Punkt.
   */
  public void getValues(Punkt punkt) {
    // Copies the parameter, number, status, district, coordinates, height, dy, dx, ellipse and
    // flags. Fields such as umnum, g, dh, lsp, ks, oldParam, stat, riss and bemerkung keep their
    // own values.
    setParameter(punkt.getParameter());

    this.nr = punkt.nr;
    this.ps = punkt.ps;
    this.nb = punkt.nb;

    this.y  = punkt.y;
    this.x  = punkt.x;
    this.h  = punkt.h;

    this.dy = punkt.dy;
    this.dx = punkt.dx;

    this.a  = punkt.a;
    this.b  = punkt.b;
    this.t  = punkt.t;

    this.flags = punkt.flags;
  } // getValues


  /**
   * Die Objekten sind gleich, wenn ihre Ordnungsnummer gleich ist.
   */
  public boolean equals(Object obj) {
    // Equality by nr only, so two points with different coordinates but the same number are equal.
    // This matches hashCode and compareTo.
    if (obj != null && obj instanceof Punkt)
      return ((Punkt)obj).nr == nr;
    else
      return false;
  } // equals


  /**
   * Setzt oder reset Standpunkt-Flag.
   */
  public void setStandPunkt(boolean flag) {
    // Every set/is pair below follows the same pattern: OR to set the bit, AND with the complement
    // to clear it, and a mask test to read it. Only the one bit changes.
    if (flag)
      flags |= FLAG_STANDPUNKT;
    else
      flags &= ~FLAG_STANDPUNKT;
  } // setStandPunkt


  /**
   * Gibt, ob der Punkt ein Standpunkt ist.
   */
  public boolean isStandPunkt() {
    return (flags & FLAG_STANDPUNKT) != 0;
  } // isStandPunkt


  /**
   * Setzt oder reset Standhoehe-Flag.
   */
  public void setStandHoehe(boolean flag) {
    if (flag)
      flags |= FLAG_STANDHOEHE;
    else
      flags &= ~FLAG_STANDHOEHE;
  } // setStandHoehe


  /**
   * Gibt, ob der Punkt ein Standhoehe ist.
   */
  public boolean isStandHoehe() {
    return (flags & FLAG_STANDHOEHE) != 0;
  } // isStandHoehe


  /**
   * Setzt oder reset Referenzpunkt-Flag.
   */
  public void setReferenzPunkt(boolean flag) {
    if (flag)
      flags |= FLAG_REFERENZ;
    else
      flags &= ~FLAG_REFERENZ;
  } // setReferenzPunkt


  /**
   * Gibt, ob der Punkt ein Referenzpunkt ist.
   */
  public boolean isReferenzPunkt() {
    return (flags & FLAG_REFERENZ) != 0;
  } // isReferenzPunkt


  /**
   * Setzt oder reset InLinie-Flag.
   */
  public void setInLinie(boolean flag) {
    if (flag)
      flags |= FLAG_INLINIE;
    else
      flags &= ~FLAG_INLINIE;
  } // setInLinie


  /**
   * Gibt, ob der Punkt ein Linienpunkt ist.
   */
  public boolean isInLinie() {
    return (flags & FLAG_INLINIE) != 0;
  } // isInLinie


  /**
   * Setzt oder reset TrafoPunkt-Flag.
   */
  public void setTrafo(boolean flag) {
    if (flag)
      flags |= FLAG_TRAFO;
    else
      flags &= ~FLAG_TRAFO;
  } // setTrafo


  /**
   * Gibt, ob der Punkt ein TrafoPkt ist.
   */
  public boolean isTrafo() {
    return (flags & FLAG_TRAFO) != 0;
  } // isTrafo


  /**
   * Setzt oder reset TrafoPP-Flag.
   */
  public void setTrafoPP(boolean flag) {
    if (flag)
      flags |= FLAG_TRAFOPP;
    else
      flags &= ~FLAG_TRAFOPP;
  } // setTrafoPP


  /**
   * Gibt, ob der Punkt ein TrafoPP ist.
   */
  public boolean isTrafoPP() {
    return (flags & FLAG_TRAFOPP) != 0;
  } // isTrafoPP


  /**
   * Setzt oder reset DigitPP-Flag.
   */
  public void setDigitPP(boolean flag) {
    if (flag)
      flags |= FLAG_DIGITPP;
    else
      flags &= ~FLAG_DIGITPP;
  } // setDigitPP


  /**
   * Gibt, ob der Punkt ein Digitalisierungspunkt ist.
   */
  public boolean isDigitPP() {
    return (flags & FLAG_DIGITPP) != 0;
  } // isDigitPP


  /**
   * Setzt oder reset Editier-Flag der LZ.
   */
  public void setLzEditable(boolean flag) {
    if (flag)
      flags |= FLAG_LZ_EDITABLE;
    else
      flags &= ~FLAG_LZ_EDITABLE;
  } // setLzEditable


  /**
   * Gibt, ob Lz editierbar ist.
   */
  public boolean isLzEditable() {
    return (flags & FLAG_LZ_EDITABLE) != 0;
  } // isLzEditable


  /**
   * Setzt oder reset Editier-Flag der Pst.
   */
  public void setPstEditable(boolean flag) {
    if (flag)
      flags |= FLAG_PST_EDITABLE;
    else
      flags &= ~FLAG_PST_EDITABLE;
  } // setPstEditable


  /**
   * Gibt, ob Pst editierbar ist.
   */
  public boolean isPstEditable() {
    return (flags & FLAG_PST_EDITABLE) != 0;
  } // isPstEditable


  /**
   * Setzt oder reset ErrHoldKoo-Flag des Punktes.
   */
  public void setErrHoldKoo(boolean flag) {
    if (flag)
      flags |= FLAG_ERR_HOLD_KOO;
    else
      flags &= ~FLAG_ERR_HOLD_KOO;
  } // setErrHoldKoo


  /**
   * Gibt, ob das ErrHoldKoo-Flag des Punktes gesetzt ist.
   */
  public boolean isErrHoldKoo() {
    return (flags & FLAG_ERR_HOLD_KOO) != 0;
  } // isErrHoldKoo


  /**
   * Setzt oder reset Online-Flag des Punktes.
   */
  public void setOn(boolean flag) {
    if (flag)
      flags |= FLAG_ON;
    else
      flags &= ~FLAG_ON;
  } // setOn


  /**
   * Gibt, ob der Punkt ein Online-Punkt ist.
   */
  public boolean isOn() {
    return (flags & FLAG_ON) != 0;
  } // isOn


  /**
   * Setzt oder reset Newparam-Flag des Punktes.
   */
  public void setNewParam(boolean flag) {
    if (flag)
      flags |= FLAG_NEW_PARAM;
    else
      flags &= ~FLAG_NEW_PARAM;
  } // setNewParam


  /**
   * Gibt, ob Neue Parameter gesetzt wurden.
   */
  public boolean isNewParam() {
    return (flags & FLAG_NEW_PARAM) != 0;
  } // isNewParam


  /**
   * Setzt oder reset CHG_PA-Flag des Punktes.
   */
  public void setFlagPA(boolean flag) {
    if (flag)
      flags |= FLAG_PA;
    else
      flags &= ~FLAG_PA;
  } // setFlagPA


  /**
   * Gibt, ob Pa des Punktes ge&auml;ndert wurde.
   */
  public boolean isFlagPA() {
    return (flags & FLAG_PA) != 0;
  } // isFlagPA


  /**
   * Setzt oder reset CHG_VA-Flag des Punktes.
   */
  public void setFlagVA(boolean flag) {
    if (flag)
      flags |= FLAG_VA;
    else
      flags &= ~FLAG_VA;
  } // setFlagVA


  /**
   * Gibt, ob Vermarkungsart des Punktes ge&auml;ndert wurde.
   */
  public boolean isFlagVA() {
    return (flags & FLAG_VA) != 0;
  } // isFlagVA


  /**
   * Setzt oder reset CHG_LS-Flag des Punktes.
   */
  public void setFlagLS(boolean flag) {
    if (flag)
      flags |= FLAG_LS;
    else
      flags &= ~FLAG_LS;
  } // setFlagLS


  /**
   * Gibt, ob Ls des Punktes ge&auml;ndert wurde.
   */
  public boolean isFlagLS() {
    return (flags & FLAG_LS) != 0;
  } // isFlagLS


  /**
   * Setzt oder reset CHG_LG-Flag des Punktes.
   */
  public void setFlagLG(boolean flag) {
    if (flag)
      flags |= FLAG_LG;
    else
      flags &= ~FLAG_LG;
  } // setFlagLG


  /**
   * Gibt, ob die Lagegenauigkeit des Punktes ge&auml;ndert wurde.
   */
  public boolean isFlagLG() {
    return (flags & FLAG_LG) != 0;
  } // isFlagLG


  /**
   * Setzt oder reset CHG_HS-Flag des Punktes.
   */
  public void setFlagHS(boolean flag) {
    if (flag)
      flags |= FLAG_HS;
    else
      flags &= ~FLAG_HS;
  } // setFlagHS


  /**
   * Gibt, ob Hs des Punktes ge&auml;ndert wurde.
   */
  public boolean isFlagHS() {
    return (flags & FLAG_HS) != 0;
  } // isFlagHS


  /**
   * Setzt oder reset CHG_HG-Flag des Punktes.
   */
  public void setFlagHG(boolean flag) {
    if (flag)
      flags |= FLAG_HG;
    else
      flags &= ~FLAG_HG;
  } // setFlagHG


  /**
   * Gibt, ob Höhengenauigkeit des Punktes ge&auml;ndert wurde.
   */
  public boolean isFlagHG() {
    return (flags & FLAG_HG) != 0;
  } // isFlagHG


  /**
   * Setzt oder reset CHG_LZ-Flag des Punktes.
   */
  public void setFlagLZ(boolean flag) {
    if (flag)
      flags |= FLAG_LZ;
    else
      flags &= ~FLAG_LZ;
  } // setFlagLZ


  /**
   * Gibt, ob Lz des Punktes ge&auml;ndert wurde.
   */
  public boolean isFlagLZ() {
    return (flags & FLAG_LZ) != 0;
  } // isFlagLZ


  /**
   * Setzt oder reset CHG_EB-Flag des Punktes.
   */
  public void setFlagEB(boolean flag) {
    if (flag)
      flags |= FLAG_EB;
    else
      flags &= ~FLAG_EB;
  } // setFlagEB


  /**
   * Gibt, ob Eb des Punktes ge&auml;ndert wurde.
   */
  public boolean isFlagEB() {
    return (flags & FLAG_EB) != 0;
  } // isFlagEB


  /**
   * Setzt oder reset CHG_OS-Flag des Punktes.
   */
  public void setFlagOS(boolean flag) {
    if (flag)
      flags |= FLAG_OS;
    else
      flags &= ~FLAG_OS;
  } // setFlagOS


  /**
   * Gibt, ob Oska des Punktes ge&auml;ndert wurde.
   */
  public boolean isFlagOS() {
    return (flags & FLAG_OS) != 0;
  } // isFlagOS


  /**
   * Setzt oder reset CHG_PST-Flag des Punktes.
   */
  public void setFlagPST(boolean flag) {
    if (flag)
      flags |= FLAG_PST;
    else
      flags &= ~FLAG_PST;
  } // setFlagPST


  /**
   * Gibt, ob Pst des Punktes ge&auml;ndert wurde.
   */
  public boolean isFlagPST() {
    return (flags & FLAG_PST) != 0;
  } // isFlagPST


  /**
   * Setzt oder reset UM_PNR-Flag des Punktes.
   */
  public void setFlagUM_PNR(boolean flag) {
    if (flag)
      flags |= FLAG_UM_PNR;
    else
      flags &= ~FLAG_UM_PNR;
  } // setFlagUM_PNR


  /**
   * Gibt, ob das UM_PNR-Flag des Punktes gesetzt ist.
   */
  public boolean isFlagUM_PNR() {
    return (flags & FLAG_UM_PNR) != 0;
  } // isFlagUM_PNR


  /**
   * Setzt oder reset Linie-Flag des Punktes.
   */
  public void setUsedLine(boolean flag) {
    if (flag)
      flags |= FLAG_USED_LINE;
    else
      flags &= ~FLAG_USED_LINE;
  } // setUsedLine


  /**
   * Gibt, ob der Punkt in einer Linie verwendet wird.
   */
  public boolean isUsedLine() {
    return (flags & FLAG_USED_LINE) != 0;
  } // isUsedLine


  /**
   * Setzt oder reset Used-Flag des Punktes.
   */
  public void setUsed(boolean flag) {
    if (flag)
      flags |= FLAG_USED;
    else
      flags &= ~FLAG_USED;
  } // setUsed


  /**
   * Gibt, ob der Punkt bereits genutzt wurde.
   */
  public boolean isUsed() {
    return (flags & FLAG_USED) != 0;
  } // isUsed


  /**
   * Setzt oder reset Temp-Flag 1 des Punktes.
   */
  public void setTempFlag1(boolean flag) {
    if (flag)
      flags |= FLAG_TEMP1;
    else
      flags &= ~FLAG_TEMP1;
  } // setTempFlag1


  /**
   * Gibt, ob der Punkt bereits Temp-Flag 1 besitzt.
   */
  public boolean isTempFlag1() {
    return (flags & FLAG_TEMP1) != 0;
  } // isTempFlag1


  /**
   * Gibt, ob der Punkt kontrolliert ist.
   */
  public boolean isKontrolliert() {
    // A non-zero LSP marks the point as checked, so a point whose LSP is exactly 0 is never
    // checked.
    return (lsp != 0F);
  } // isKontrolliert


  /**
   * Kontrolliert Lage
   */
  public boolean isLageFestgelegt() {
    // Without a Va the position is not fixed. A cadastral Va of 90, 94, 98 or 99 fixes it only
    // when a Vva exists whose cadastral code lies outside that same group; any other Va fixes it.
    if (getVa() <= 0)
      return false;

    switch (getKatVa()) {
      case 90:
      case 94:
      case 98:
      case 99:
        if (getVva() <= 0)
          return false;

        switch (getKatVva()) {
          case 90:
          case 94:
          case 98:
          case 99:
            return false;

          default:
            return true;
        }

      default:
        return true;
    }
  } // isLageFestgelegt


  /**
   * Gibt an, ob ein interner Wert gesetzt ist.
   */
  public boolean hasInternVa() {
    return getVa() > VermarkungsArt.MAX_KATASTER_ART;
  } // hasInternVa


  /**
   * Gibt an, ob ein interner Wert gesetzt ist.
   */
  public boolean hasInternVva() {
    return getVva() > VermarkungsArt.MAX_KATASTER_ART;
  } // hasInternVva


  /**
   * Kontrolliert, ob der Punkt neu Vermarkt wurde, also eine neue Va besitzt.
   */
  public boolean isNeuVermarkt() {
    // Eb 48 alone is enough; otherwise the marking must have been changed.
    return getEb() == 48 || isVermarkungGeaendert();
  } // isNeuVermarkt


  /**
   * Kontrolliert, ob die Vermarkung ge&auml;ndert wurde.
   */
  public boolean isVermarkungGeaendert() {
    // A Vva above 0 counts as a change unless its cadastral code is 98 or 99.
    return getVva() > 0 && getKatVva() != 99 && getKatVva() != 98;
  } // isVermarkungGeaendert


  /**
   * Kontrolliert, ob der Punkt vermarkt vorgefunden wurde.
   */
  public boolean isVermarkungVorgefunden() {
    // A cadastral Vva above 90 means not found, and so does a cadastral Va above 90 when the Va
    // change flag is set. Everything else counts as found, including a Vva of -2.
    if (getKatVva() > 90)
      return false;

    if (getKatVa() > 90 && isFlagVA())
      return false;

    return true;
  } // isVermarkungVorgefunden


  /**
   * Kontrolliert, ob eine Tiefvermarkung vorgefunden wurde.
   */
  public boolean isTiefVermarkt() {
    // A negative Vvt counts as depth marking only when the marking was not changed.
    return getVvt() < 0 && !isVermarkungGeaendert();
  } // isTiefVermarkt


  /**
   * Kontrolliert, ob es sich bei diesem Punkt um eine Gezogene Marke handelt.
   */
  public boolean isGezogen() {
    return isVermarkungGeaendert() &&
           VermarkungsArt.isUnvermarkt(getKatVa());
  } // isGezogen


  /**
   * Kontrolliert, ob es sich beim Punkt um einen Katasterpunkt handelt.
   */
  public boolean isKatasterPunkt() {
    // Pa 0 to 9 is a cadastral point, and a negative Pa is a local point (isLokalPunkt). A Pa
    // above 9 is neither.
    return getPa() >= 0 && getPa() <= 9;
  } // isKatasterPunkt


  /**
   * Kontrolliert, ob es sich beim Punkt um einen Lokalpunkt handelt.
   */
  public boolean isLokalPunkt() {
    return getPa() < 0;
  } // isLokalPunkt


  /**
   * Kontrolliert, ob der Punkt ein Rissrelevanter Punkt ist.
   */
  private boolean isRissPunkt() {
    // Cadastral points, station points and reference points count for the sketch; isVisible uses
    // this test.
    return getPa() >= 0 && getPa() <= 9 || isStandPunkt() || isReferenzPunkt();
  } // isRissPunkt


  /**
   * Kontrolliert Sichtbarkeit des Punktes.
   */
  public boolean isVisible() {
    // Each of the four property switches can only hide a point. A point is visible only when every
    // enabled restriction passes: online or unused points shown, sketch point or all points shown,
    // used in a line or lineless points shown, and the filter, when enabled, accepting it.
    return (KafPlotProperties.isUnusedPunktVisible() || isOn()) &&
           (KafPlotProperties.isAllPointsVisible      || isRissPunkt()) &&
           (KafPlotProperties.isPointWithOutLinesVisible || isUsedLine()) &&
           (!KafPlotProperties.isPunktFilterEnabled() || KafPlotProperties.getPunktFilter().isPunktEnabled(this));
  } // isVisible


  /**
   * Kontrolliert, ob der Punkt ein Kataster-Neupunkt ist.
   */
  public boolean isKatasterNeupunkt() {
    return getEb() == 42 ||
           getEb() == 48 ||
           getEb() == 59;
  } // isKatasterNeupunkt


  /**
   * Kontrolliert, ob der Punkt neu festgestellt ist.
   */
  public boolean isKatasterNeuFestgestellt() {
    return getEb() == 41;
  } // isKatasterNeuFestgestellt


  /**
   * Kontrolliert, ob der Punkt ein Lagefestpunkt ist.
   */
  public boolean isLagefestpunkt() {
    return getPa() == 0 || getPa() == 1 ||
           getEb() == 19 ||
           getEb() == 59;
  } // isLagefestpunkt


  /**
   * Liefert true, wenn die Nummer eine f&uuml;nfstellige
   * Ordnungsnummer ist.
   */
  public boolean isKatNummer() {
    // True for numbers 10000 to 99999 only.
    if (nr >= 10000 && nr < 100000)
      return true;
    else
      return false;
  } // isKatNummer


  /**
   * Gibt an, ob der Punkt ein Katasterelement ist.
   */
  public boolean isKatasterElement() {
    return isKatasterPunkt();
  } //isKatasterElement


  /**
   * Gibt an, ob der Punkt ein neues Katasterelement ist.
   */
  public boolean isKatasterNeuElement() {
    // Non-cadastral points never count. With internal status 0 the point is new only when Pa was
    // changed from a negative old Pa; any other internal status counts as new.
    if (!isKatasterPunkt())
      return false;

    if (getInternalPs() == 0)
      return isFlagPA() ? oldParam.getPa() < 0 : false;

    return true;
  } // isKatasterNeuElement


  /**
   * Gibt an, ob der Punkt ein &Auml;nderungs-Katasterelement ist.
   */
  public boolean isKatasterAenderungElement() {
    // Only points in the record state can be changes, and only when one of the PA, VA, LS, LG, LZ,
    // OS or PST change flags is set. The HS, HG and EB flags are not part of this test.
    if (isKatasterNachweisElement())
      return isFlagPA() || isFlagVA() || isFlagLS() || isFlagLG() ||
             isFlagLZ() || isFlagOS() || isFlagPST();
    else
      return false;
  } // isKatasterAenderungElement


  /**
   * Gibt an, ob der Punkt ein Katasternachweis-Element ist.
   */
  public boolean isKatasterNachweisElement() {
    if (!isKatasterPunkt())
      return false;

    // Internal status -2, and any value not listed here, is not in the record, while 1 always is.
    // Status 0 is in the record unless Pa was changed and the old Pa was not above 0.
    switch (getInternalPs()) {
      case -2:
        return false;

      case 0:
        return isFlagPA() ? oldParam.getPa() > 0 : true;

      case 1:
        return true;
    }

    return false;
  } // isKatasterNachweisElement


  /**
   * Erzeugt eine Kopie des Punktes im Nachweiszustand.
   */
  public DatObject createKatasterElement() {
    // Works on a clone and gives it a fresh parameter through setParameter, so this point keeps
    // its Eb. Eb 41 and 48 become 1, Eb 42 becomes 2, and others stay as they are.
    Punkt punkt = (Punkt)this.clone();

    switch (punkt.getEb()) {
      case 41:
      case 48:
        PunktParameter param = punkt.getParameter();
        param.setEb(1);
        punkt.setParameter(param);
        break;

      case 42:
        param = punkt.getParameter();
        param.setEb(2);
        punkt.setParameter(param);
        break;
    }

    return punkt;
  } // createKatasterElement


  /**
   * Compiliert eine Message mit den Punktdaten.
   *    "Festpunkt: 1150006"    "Festpunkt: 1150006"
   *    "A=1   Eb=1  Va=203"
   *    "[361.757, 100.160]"
   */
  public Message getMessage() {
  	// txt (class name and number) forms the short text; the long text adds Pa, Eb, Va and the
  	// coordinates. Pa -1, Eb 0 and Va -1 count as unset, and when all three are unset the
  	// parameter block is skipped.
  	String txt = getExceptionableName();
    StringBuffer text = new StringBuffer(txt);

    if (getPa() != -1 || getEb() != 0 || getVa() != -1) {
      text.append("  A=");
      if (getPa() != -1)
        text.append(IFormat.i.format(getPa()).toString());
      else
        text.append("  ");

      text.append("  Eb=");
      if (getEb() != 0)
        text.append(IFormat.i.format(getEb()).toString());
      else
        text.append(" ");

      text.append("  Va=");
      if (getVa() != -1)
        text.append(IFormat.i03.format(getVa()).toString());
      else
        text.append(" ");
    }

    text.append("  [");
    text.append(IFormat.f_3.format(y).toString());
    text.append(", ");
    text.append(IFormat.f_3.format(x).toString());
    text.append("]");

    String colorTxt = "";

    // The extra text depends on the colour switch (Lg, Lz or Pst, each only when set) and on the
    // error switch (ellipse, correction, quality, zl or dh). isEllipseAreaVisible chooses between
    // the combined values SP and DS and their components.
    int flag = KafPlotProperties.getColorPunktSwitch();
    if (flag == 2102 && getLg() != ' ')
      colorTxt += "LGA=" + getLg();
    else if (flag == 2103 && getLz() != 0)
      colorTxt += "LZK=" + getLz();
    else if (flag == 2104 && getPst() != -1)
      colorTxt += "PST=" + getPst();

    flag = KafPlotProperties.getFehlerSwitch();
    if (flag == 701)
      colorTxt += (KafPlotProperties.isEllipseAreaVisible ?
                     " SP=" + IFormat.f_3.format(getSP()) :
                     " a=" + IFormat.f_3.format(a * 0.001) +
                     " b=" + IFormat.f_3.format(b * 0.001));

    else if (flag == 702)
      colorTxt += (KafPlotProperties.isEllipseAreaVisible ?
                     " DS=" + IFormat.f_3.format(getDS()) :
                     " dy=" + IFormat.f_3.format(dy) +
                     " dx=" + IFormat.f_3.format(dx));
    else if (flag == 704)
      colorTxt += (" AG=" + IFormat.f_3.format(ag));
    else if (flag == 705)
      colorTxt += (" AZ=" + IFormat.f_3.format(az));
    else if (flag == 703)
      colorTxt += (" ZL=" + IFormat.f_3.format(zl));
    else if (flag == 706)
      colorTxt += (" DH=" + IFormat.f_3.format(dh));


    return new Message(this, txt + "   " + colorTxt, text.toString() + "   " + colorTxt);
  } // getMessage


  /**
   * Liefert den Namen der Klasse.
   */
  public final String getClassName() {
    if (ps == 1)
      return "Festpunkt";

    else if (ps == 2)
      return "Anschlusspunkt";

    else if (ps == 0)
      return "Näherungspunkt";

    else if (ps == 3)
      return "Höhenpunkt";

    else if (ps == 5)
      return "Ungültiger Punkt";

    else if (ps == -2)
      return "Neupunkt";

    else
      return "Punkt";
  } // getClassName


  /**
   * Liefert den Namen des Objektes.
   */
  public final String getObjectName() {
    return Long.toString(nr);
  } // getObjectName


  /**
   * Liefert den vollen Namen der Exception.
   */
  public String getExceptionableName() {
    StringBuffer sb = new StringBuffer();
    sb.append(getClassName());
    sb.append(": ");
    sb.append(getObjectName());

    return sb.toString();
  } // getExceptionableName


  /**
   * Liefert ein Zeichenkette f&uuml;r Debugging.
   */
  public final String toDebugString() {
    return getExceptionableName();
  } // toDebugString


  /**
   * Bei Naherrungspunkt einen Punkt mit Ursprungslage liefern.
   */
  public DPoint getOriginal() {
    // For status 0 a new point at y - dy, x - dx is returned. For any other status this point
    // itself is returned, so changing the result changes this point.
    if (ps == 0)
      return new DPoint(y - dy, x - dx);

    else
      return this;
  } // getOriginal


  /**
   * Unlike getOriginal, this always subtracts the correction and always returns a new point.
   */
  public DPoint getMoved() {
    return new DPoint(y - dy, x - dx);
  } // getMoved


  /**
   * Liefert eine Inscription f&uuml;r ein Inscriptionlabel.
   */
  public IInscription getVermarkungsInscription(IInscription inscription) {
    // Only points with an internal Va get a label. Otherwise the given inscription, which may be
    // null, comes back unchanged.
    if (hasInternVa()) {
      int j = 0;

      if (inscription == null) {
        inscription = new IInscription(new Point());
      }

      IInscriptionComponent comp;
      VermarkungsArt vart = VermarkungsArt.getVermarkungsArt(getVva());
      String vaString = VermarkungsArt.getVermarkungsArt(getVa()).getKuerzel();
      String vvaString = (!hasInternVva() || vart.isUnvermarkt()) ?
                         null : vart.getKuerzel();

      // A cadastral Vva of 99 shows only the Vva abbreviation. A cadastral Vva of 98 swaps the
      // two, so the Vva abbreviation comes first and the Va abbreviation appears as the found one.
      int katVva = getKatVva();
      if (katVva == 99) {
        vaString = vart.getKuerzel();
        vvaString = null;
      } else if (katVva == 98) {
        vvaString = vaString;
        vaString = vart.getKuerzel();
      }


      if (vaString != null) {
        // With a depth but no found text the component is split by a tab. A positive Vvt puts
        // |Vvt| / 10 before the tab and Va after it; a negative Vvt puts Va before the tab and the
        // number after it. Example: Vvt -5 gives Va, a tab, then 0.5 in the m01 format.
        if (getVvt() != 0 && vvaString == null)
          inscription.add(comp = new IInscriptionComponent((getVvt() > 0 ? GeoNumberFormat.m01.format(Math.abs(getVvt()) / 10.0).toString() : vaString) + "\t" +
                                                           (getVvt() < 0 ? GeoNumberFormat.m01.format(Math.abs(getVvt()) / 10.0).toString() : vaString),
                                                           0,
                                                           j++));
        else
          inscription.add(comp = new IInscriptionComponent(vaString,
                                                           0,
                                                           j++));
        comp.setFont(KafPlotProperties.getVaFont());
        comp.setForeground(isNeuVermarkt() ? KafPlotColor.GP_NEU : KafPlotColor.GP_VORHANDEN);
      }

      // j was incremented after the Va component, so the Vva and 'aufgef.' components use the next
      // index, or 0 when no Va text was added.
      if (vvaString != null) {
        if (getVvt() == 0)
          inscription.add(comp = new IInscriptionComponent(vvaString,
                                                           0,
                                                           j));
        else
          inscription.add(comp = new IInscriptionComponent((getVvt() > 0 ? GeoNumberFormat.m01.format(Math.abs(getVvt()) / 10.0).toString() : vvaString) + "\t" +
                                                           (getVvt() < 0 ? GeoNumberFormat.m01.format(Math.abs(getVvt()) / 10.0).toString() : vvaString),
                                                           0,
                                                           j));
        comp.setFont(KafPlotProperties.getVaFont());
        comp.setForeground(KafPlotColor.GP_VORHANDEN);

        inscription.add(comp = new IInscriptionComponent("aufgef.",
                                                         1,
                                                         j));
        comp.setFont(KafPlotProperties.getVaFont());
        comp.setForeground(KafPlotColor.GP_VORHANDEN);
      }
    }

    return inscription;
  } // getVermarkungsInscription


  /**
   * Liefert eine String &uuml;ber den Gesamtzustand des Punktes.
   */
  public String toString() {
    return new String("" + ps + " " +
                      nr + " " + getUmnum() + " " +
                      getPa() + " " + getVa() + " " +
                      y + " " + x + " " +
                      getLs() + " " + getLg());
  } // toString


  /**
   * Erzeugt eine kpl-Linie.
   */
  public String toKplLine() {
    StringBuffer sb = new StringBuffer(100);

    // kpl lines always use the real nr, not the renumbered one.
    sb.append(IFormat.i14.format(nr));
    sb.append(" ");
    sb.append(IFormat.f7_3.format(y));
    sb.append("  ");
    sb.append(IFormat.f7_3.format(x));
    sb.append(" ");
    if (h != 0)
      sb.append(IFormat.f6_4.format(h));
    else
      sb.append("           ");
    sb.append(" ");
    // Status 1 points write zero corrections, status 2 points the real dy, dx and DS, and all
    // others blanks.
    if (ps == 1)
      sb.append(IFormat.f3_3.format(0.0));
    else if (ps == 2)
      sb.append(IFormat.f3_3.format(dy));
    else
      sb.append("       ");
    sb.append(" ");
    if (ps == 1)
      sb.append(IFormat.f3_3.format(0.0));
    else if (ps == 2)
      sb.append(IFormat.f3_3.format(dx));
    else
      sb.append("       ");
    sb.append(" ");
    if (ps == 1)
      sb.append(IFormat.f3_3.format(0.0));
    else if (ps == 2)
      sb.append(IFormat.f3_3.format(getDS()));
    else
      sb.append("       ");
    sb.append(" ");
    // SP and LSP stay blank for status 1 and for points without an ellipse.
    if (ps == 1)
      sb.append("       ");
    else if (a == 0 && b == 0)
      sb.append("       ");
    else
      sb.append(IFormat.f3_3.format(getSP()));
    sb.append(" ");

    if (ps == 1)
      sb.append("       ");
    else if (a == 0 && b == 0)
      sb.append("       ");
    else
      sb.append(IFormat.f3_3.format(getLSP()));
    sb.append(" ");
    if (hsp != 0)
      sb.append(IFormat.f2_4.format(hsp));
    else
      sb.append("       ");

    return sb.toString();
  } // toKplLine


  /**
   * Erzeugt eine kpd-Linie.
   */
  public String toKpdLine() {
    StringBuffer sb = new StringBuffer(100);

    sb.append(IFormat.i14.format(nr));
    sb.append(" ");
    sb.append(IFormat.f7_3.format(y));
    sb.append("  ");
    sb.append(IFormat.f7_3.format(x));
    sb.append(" ");
    if (h != 0)
      sb.append(IFormat.f6_4.format(h));
    else
      sb.append("           ");
    // Without any correction the line ends after the height. Otherwise the corrected position y +
    // dy, x + dx, h + dh follows, then the corrections themselves.
    if (dy == 0 && dx == 0 && dh == 0)
      return sb.toString();

    sb.append("  ");
    sb.append(IFormat.f7_3.format(y + dy));
    sb.append("  ");
    sb.append(IFormat.f7_3.format(x + dx));
    sb.append(" ");

    if (dh != 0)
      sb.append(IFormat.f6_4.format(h + dh));
    else
      sb.append("           ");

    sb.append(" ");
    sb.append(IFormat.f3_3.format(dy));
    sb.append(" ");
    sb.append(IFormat.f3_3.format(dx));
    sb.append(" ");
    if (dh != 0)
      sb.append(IFormat.f3_4.format(dh));
    else
      sb.append("        ");

    return sb.toString();
  } // toKpdLine


  /**
   * Erzeugt eine hom-Linie mit verschobener und aktueller Lage.
   */
  public String toHomLine() {
    StringBuffer buffer = new StringBuffer(100);

    buffer.append(nr);
    buffer.append(" ");

    double homY = y;
    double homX = x;

    // A recorded move in DataBase.PM for this nr takes precedence. Without one, status 0 and 5
    // points are shifted back by their corrections. The current position always follows.
    PunktMove move = (PunktMove)DataBase.PM.get(nr);
    if (move != null) {
      homY += move.getMoveY();
      homX += move.getMoveX();

    } else if (getPs() == 0 || getPs() == 5) {
      homY -= dy;
      homX -= dx;
    }

    buffer.append(IFormat.f7_3.format(homY));
    buffer.append(" ");
    buffer.append(IFormat.f7_3.format(homX));
    buffer.append(" ");
    buffer.append(IFormat.f7_3.format(y));
    buffer.append(" ");
    buffer.append(IFormat.f7_3.format(x));
    buffer.append(" ");

    return buffer.toString();
  } // toHomLine


  /**
   * Erzeugt eine dat-Linie.
   */
  public String toDatLine() {
    StringBuffer sb = new StringBuffer(100);

    // datVersion 2 and above use fixed-width IFormat columns and the numbering mode; older
    // versions use GeoNumberFormat and getNr.
    if (KafkaIOProperties.datVersion >= 2) {
      sb.append(IFormat.i01.format(Math.max(getPs(), 0)));
      // Second status column: '2' for a status 5 point with the ErrHoldKoo flag, blank otherwise.
      sb.append(getPs() == 5 && isErrHoldKoo() ? "2" : " ");
      sb.append(" ");

      sb.append(IFormat.i14.format(buildKatNr(KafkaIOProperties.pnrModus,
                                              KafkaIOProperties.writeUmnum ?
                                              getNr() :
                                              nr)));

      sb.append(" ");

      double printY = y;
      double printX = x;

      // Unless isWPNK is set, status 0 points, and status 5 points without ErrHoldKoo, are written
      // at y - dy, x - dx.
      if (!KafkaIOProperties.isWPNK()) {
        switch (getPs()) {
          case 0:
            printY -= dy;
            printX -= dx;
            break;

          case 5:
            if (!isErrHoldKoo()) {
              printY -= dy;
              printX -= dx;
            }
            break;
        }
      }

      sb.append(IFormat.f7_3.format(printY));
      sb.append("  ");
      sb.append(IFormat.f7_3.format(printX));
      sb.append(" ");
      sb.append(IFormat.f2_3.format(g != 0 ?
                                    g :
                                    KafkaIOProperties.defaultPg));

      sb.append(KafkaIOProperties.writeHoehe && h != 0 ?
                IFormat.f5_4.format(h) :
                "          ");

      sb.append(" ");

      // When updateParameter saved a parameter, that saved one is written, so the dat line keeps
      // the values from before the change. Unset fields become blanks.
      PunktParameter param =
        oldParam != PunktParameter.VOID ? getOldParameter() : getParameter();

      if (param != PunktParameter.VOID) {
        sb.append(param.getPa() >= 0 ?
                  IFormat.i1.format(Math.max(param.getPa(), 0)) :
                  " ");
        sb.append(" ");
        sb.append(param.getVa() >= 0 ?
                  IFormat.i03.format(Math.max(param.getVa(), 0)) :
                  "   ");
        sb.append(" ");
        sb.append(param.getLs() > 0 ?
                  IFormat.i03.format(Math.max(param.getLs(), 0)) :
                  "   ");
        sb.append(" ");
        sb.append(param.getLg() != ' ' ? param.getLg() : ' ');
        sb.append(" ");
        sb.append(param.getHs() > 0 ?
                  IFormat.i03.format(Math.max(param.getHs(), 0)) :
                  "   ");
        sb.append(" ");
        sb.append(param.getHg() > 0 ?
                  IFormat.i01.format(Math.max(param.getHg(), 0)) :
                  " ");
        sb.append(" ");
        sb.append(param.getEb() > 0 ?
                  IFormat.i02.format(Math.max(param.getEb(), 0)) :
                  "  ");
        sb.append(" ");
        sb.append(param.getVvt() != 0 ?
                  IFormat.i3.format(param.getVvt()) :
                  "   ");
        sb.append(" ");
        sb.append(param.getVva() > -1 ?
                  IFormat.i03.format(param.getVva()) :
                  "   ");
        sb.append(" ");
        sb.append(param.getLz() > 0 ?
                  IFormat.i1.format(Math.max(param.getLz(), 0)) :
                  " ");
        sb.append(" ");
        sb.append(param.getOska() > 0 ?
                  IFormat.i04.format(Math.max(param.getOska(), 0)) :
                  "    ");

        sb.append(" ");
        sb.append(param.getPst() > -1 ?
                  IFormat.i1.format(Math.max(param.getPst(), 0)) :
                  " ");

        // Only the part before the first newline is written here; toUmnumLine writes the part
        // after it.
        if (hasOldBemerkung()) {
          sb.append("  ");
          sb.append(getOldBemerkung());
        }
      }

    } else {
      sb.append(GeoNumberFormat.nr01n.format(Math.max(getPs(), 0)).toString());
      sb.append(" ");
      sb.append(GeoNumberFormat.nr13.format(getNr()).toString());
      sb.append("  ");
      sb.append(GeoNumberFormat.koo73.format(y).toString());
      sb.append("  ");
      sb.append(GeoNumberFormat.koo73.format(x).toString());
      sb.append(" ");
      sb.append(GeoNumberFormat.koo13.format(g != 0 ?
                                             g :
                                             0.025F).toString());

      sb.append("  ");
      sb.append(KafkaIOProperties.writeHoehe ?
                GeoNumberFormat.koo43.format(h).toString() :
                "        ");

      sb.append(" ");

      // The old format writes the parameter block only for a Pa of -1 or above, and writes unset
      // values as zeros instead of blanks.
      if (getPa() >= -1) {
        sb.append(GeoNumberFormat.nr01n.format(Math.max(getPa(), 0)).toString());
        sb.append("  ");
        sb.append(GeoNumberFormat.nr03n.format(Math.max(getVa(), 0)).toString());
        sb.append("  ");
        sb.append(GeoNumberFormat.nr03n.format(Math.max(getLs(), 0)).toString());
        sb.append("  ");
        sb.append(getLg() != ' ' ? getLg() : '0');
        sb.append("  ");
        sb.append(GeoNumberFormat.nr03n.format(Math.max(getHs(), 0)).toString());
        sb.append("  ");
        sb.append(GeoNumberFormat.nr01n.format(Math.max(getHg(), 0)).toString());
        sb.append("  ");
        sb.append(GeoNumberFormat.nr02n.format(Math.max(getEb(), 0)).toString());
        sb.append(" ");
        if (getVvt() != 0)
          sb.append(GeoNumberFormat.nr03n.format(getVvt()).toString());
        else
          sb.append("   ");

        sb.append("  ");
        if (getVva() > -1)
          sb.append(GeoNumberFormat.nr03n.format(getVva()).toString());
        else
          sb.append("   ");

        sb.append("  ");

        if (getLz() > 0)
          sb.append(GeoNumberFormat.nr01n.format(Math.max(getLz(), 0)).toString());
        else
          sb.append("  ");

        sb.append("  ");

        if (getOska() > 0)
          sb.append(GeoNumberFormat.nr04n.format(Math.max(getOska(), 0)).toString());
        else
          sb.append("    ");
      }
    }

    return sb.toString();
  } // toDatLine


  /**
   * Erzeugt eine dat-Linie mit den &uuml;bergebenen Ausgabeeinstellungen.
   */
  public String toDatLine(double defaultPg, boolean writeHoehe) {
    // Sets the static KafkaIOProperties fields and leaves them set, so later toDatLine calls on
    // any point use these values too.
    KafkaIOProperties.defaultPg = (float)defaultPg;
    KafkaIOProperties.writeHoehe = writeHoehe;

    return toDatLine();
  } // toDatLine


  /**
   * Erzeugt eine SysLine f&uuml;r das SysTra-Format.
   */
  public String toSystraLine() {
    // Status 1 and 2 points are written as fixed, and g is written multiplied by 100.
    return toSystraLine(getPs() == 1 ||
                          getPs() == 2,
                          true);
  } // toSystraLine


  /**
   * Erzeugt eine SysLine f&uuml;r das SysTra-Format.
   */
  public String toSystraLine(boolean fest, boolean ohneZaehl) {
    StringBuffer sb = new StringBuffer(250);

    sb.append(" ");
    sb.append(IFormat.i14.format(buildKatNr(KafkaIOProperties.pnrModus,
                                            KafkaIOProperties.writeUmnum ?
                                            getNr() :
                                            nr)));
    sb.append("   ");
    sb.append(IFormat.f7_4.format(y));
    sb.append("   ");
    sb.append(IFormat.f7_4.format(x));
    sb.append("     ");

    sb.append(KafkaIOProperties.writeHoehe && h != 0 ?
              IFormat.f5_4.format(h) :
              "          ");

    // With ohneZaehl, g is written times 100; otherwise 0 is written.
    sb.append(IFormat.f5_4.format(ohneZaehl ? g * 100.0 : 0.0));
    sb.append(IFormat.i2.format(fest ? 1 : 0));
    sb.append(IFormat.getSpaces(31));
    sb.append("  ");
    sb.append(" ");
    sb.append(IFormat.getLeftString((getRiss() != null ? getRiss() : ""), 15));
    sb.append("                   ");
    sb.append("          ");
    sb.append(" ");
    sb.append(getPa() >= 0 ?
              IFormat.i4.format(getPa()) :
              "    ");
    sb.append(" ");
    sb.append(getVa() >= 0 ?
              IFormat.i3.format(getVa()) :
              "   ");
    sb.append("  ");
    sb.append("    ");
    sb.append("     ");
    sb.append(IFormat.getLeftString((getBemerkungText() != null ? getBemerkungText() : ""), 25));
    sb.append("     ");
    sb.append(IFormat.getLeftString(DataBase.projektFileName, 25));
    sb.append("     ");

    // Calendar months count from 0, hence the + 1.
    sb.append(IFormat.i02.format(DataBase.projektDate.get(Calendar.DAY_OF_MONTH)) + "." +
              IFormat.i02.format(DataBase.projektDate.get(Calendar.MONTH) + 1) + "." +
              IFormat.i04.format(DataBase.projektDate.get(Calendar.YEAR)));

    return sb.toString();
  } // toSystraLine


  /**
   * Erzeugt eine SysLine f&uuml;r das Xdesy-Format.
   */
  public String toXdesyLine() {
    StringBuffer sb = new StringBuffer(80);

    sb.append("P ");
    sb.append(IFormat.i14.format(buildKatNr(KafkaIOProperties.pnrModus,
                                            KafkaIOProperties.writeUmnum ?
                                            getNr() : nr)));
    sb.append(" ");
    // Code 0 for any status above 0 other than 5, code 11 for all others. x is written before y in
    // this format.
    sb.append(IFormat.i02.format((ps > 0 && ps != 5) ?
                                 0 :
                                 11));
    sb.append(" ");
    sb.append(" ");
    sb.append(IFormat.f7_3.format(x));
    sb.append(" ");
    sb.append(IFormat.f7_3.format(y));

    return sb.toString();
  } // toXdesyLine


  /**
   * Erzeugt eine pdk-Linie.
   */
  public String toPdkLine() {
    StringBuffer sb = new StringBuffer(100);

    sb.append(IFormat.i01.format(Math.max(getPs(), 0)));
    sb.append("  ");
    sb.append(IFormat.i14.format(buildKatNr(KafkaIOProperties.pnrModus,
                                            KafkaIOProperties.writeUmnum ?
                                            getNr() :
                                            nr)));
    sb.append(" ");

    sb.append(IFormat.f7_3.format(y));

    sb.append("  ");
    sb.append(IFormat.f7_3.format(x));
    sb.append(" ");

    sb.append(IFormat.f2_3.format(g != 0 ? g : 0.025F));

    // The height depends on IOProperties.isHoeheModus here, not on writeHoehe as in toDatLine.
    sb.append(IOProperties.isHoeheModus() && h != 0 ?
              IFormat.f5_3.format(h) :
              "         ");

    sb.append("  ");

    PunktParameter param = getParameter();

    if (param != PunktParameter.VOID) {
      sb.append(param.getPa() >= 0 ?
                IFormat.i1.format(Math.max(param.getPa(), 0)) :
                " "); // Pa
      sb.append(" ");
      sb.append(param.getVa() >= 0 ?
                IFormat.i03.format(Math.max(param.getVa(), 0)) :
                "   "); // Va
      sb.append(" ");
      sb.append(param.getLs() > 0 ?
                IFormat.i03.format(Math.max(param.getLs(), 0)) :
                "   "); // Ls
      sb.append(" ");
      sb.append(param.getLg() != ' ' ? param.getLg() : ' '); // Lg
      sb.append(" ");
      sb.append(param.getHs() > 0 ?
                IFormat.i03.format(Math.max(param.getHs(), 0)) :
                "   "); // Hs
      sb.append(" ");
      sb.append(param.getHg() > 0 ?
                IFormat.i01.format(Math.max(param.getHg(), 0)) :
                " "); // Hg
      sb.append(" ");
      sb.append(param.getEb() > 0 ?
                IFormat.i02.format(Math.max(param.getEb(), 0)) :
                "  "); // Eb
      sb.append(" ");
      sb.append(param.getVvt() != 0 ?
                IFormat.i3.format(param.getVvt()) :
                "   "); // Vvt
      sb.append(" ");
      sb.append(param.getVva() > -1 ?
                IFormat.i03.format(param.getVva()) :
                "   "); // Vva
      sb.append(" ");
      sb.append(param.getLz() > 0 ?
                IFormat.i1.format(Math.max(param.getLz(), 0)) :
                " "); // Lz
      sb.append(" ");
      sb.append(param.getOska() > 0 ?
                IFormat.i04.format(Math.max(param.getOska(), 0)) :
                "    "); // Oska
      sb.append(" ");
      sb.append(param.getPst() > -1 ?
                IFormat.i1.format(Math.max(param.getPst(), 0)) :
                " "); // Pst
    }

    // The whole remark is written, with its newlines turned into blanks.
    if (bemerkung != null) {
      sb.append("  ");
      sb.append(getBemerkung());
    }

    return sb.toString();
  } // toPdkLine


  /**
   * Liefert eine Umnum-Zeile.
   */
  public String toUmnumLine() {
    StringBuffer sb = new StringBuffer(100);

    sb.append("8  ");
    sb.append(IFormat.i14.format(buildKatNr(KafkaIOProperties.pnrModus,
                                            KafkaIOProperties.writeUmnum ?
                                            getNr() :
                                            nr)));

    sb.append(" ");
    // When numbers are not written renumbered and a renumbering exists, an explicit one (UM_PNR
    // flag) is written as a number, and an automatic one as blanks with '#' in the last column.
    if (!KafkaIOProperties.writeUmnum && umnum != OHNE_NUMMER) {
      if (isFlagUM_PNR())
        sb.append(IFormat.i14.format(getNr()));
      else {
        sb.append("             ");
        sb.append('#');
      }

    } else {
      sb.append("              ");
    }

    PunktParameter param = getParameter();

    if (param != PunktParameter.VOID) {
      sb.append(" ");
      // Unless writeFullParameter is set, each parameter appears only when its change flag is set,
      // and Lz and Pst also stay blank when marked editable. Vvt and Vva are written whenever they
      // are set.
      sb.append(!KafkaIOProperties.writeFullParameter && !isFlagPA() ?
                " " :
                IFormat.i1.format(Math.max(param.getPa(), 0)));
      sb.append(" ");
      sb.append(!KafkaIOProperties.writeFullParameter && !isFlagVA() ?
                "   " :
                IFormat.i03.format(Math.max(param.getVa(), 0)));
      sb.append(" ");
      sb.append(!KafkaIOProperties.writeFullParameter && !isFlagLS() ?
                "   " :
                IFormat.i03.format(Math.max(param.getLs(), 0)));
      sb.append(" ");
      sb.append(!KafkaIOProperties.writeFullParameter && !isFlagLG() ?
                ' ' :
                param.getLg());
      sb.append(" ");
      sb.append(!KafkaIOProperties.writeFullParameter && !isFlagHS() ?
                "   " :
                IFormat.i03.format(Math.max(param.getHs(), 0)));
      sb.append(" ");
      sb.append(!KafkaIOProperties.writeFullParameter && !isFlagHG() ?
                " " :
                IFormat.i01.format(Math.max(param.getHg(), 0)));
      sb.append(" ");
      sb.append(!KafkaIOProperties.writeFullParameter && !isFlagEB() ?
                "  " :
                IFormat.i02.format(Math.max(param.getEb(), 0)));
      sb.append(" ");
      sb.append(param.getVvt() != 0 ?
                IFormat.i3.format(param.getVvt()) :
                "   ");
      sb.append(" ");
      sb.append(param.getVva() > -1 ?
                IFormat.i03.format(param.getVva()) :
                "   ");
      sb.append(" ");
      sb.append(!KafkaIOProperties.writeFullParameter && (!isFlagLZ() || isLzEditable()) ?
                " " :
                IFormat.i1.format(Math.max(param.getLz(), 0)));
      sb.append(" ");
      sb.append(!KafkaIOProperties.writeFullParameter && !isFlagOS() ?
                "    " :
                IFormat.i04.format(Math.max(param.getOska(), 0)));

      sb.append(" ");

      if (param.getPst() > -1)
        sb.append(!KafkaIOProperties.writeFullParameter && (!isFlagPST() || isPstEditable()) ?
                  " " :
                  IFormat.i1.format(Math.max(param.getPst(), 0)));

    }

    // neue Bemerkung ab Spalte 99
    if (hasNewBemerkung()) {
      // Pads with blanks to length 99, so the new remark starts in the same column on every line.
      sb.append(IFormat.getSpaces(99 - sb.length()));
      sb.append(getNewBemerkung());
    }

    return sb.toString();
  } // toUmnumLine


  public String toXmlLine() {
    StringBuffer sb = new StringBuffer();

    sb.append(XmlIOProperties.openln("punkt"));

    // The nr element always holds the real number, and the renumbered one gets its own element.
    // Cadastral points also get the mode 14 number: district id * 10^6 + Pa * 10^5 + the five
    // digits.
    sb.append(XmlIOProperties.dataln("nr", Long.toString(getNr(false))));

    if (getUmnum() > 0)
      sb.append(XmlIOProperties.dataln("unr", Long.toString(getUmnum())));

    if (isKatasterPunkt())
      sb.append(XmlIOProperties.dataln("knr", Long.toString(buildKatNr(14))));

    if (nb > 0)
      sb.append(XmlIOProperties.dataln("nb", Integer.toString(nb)));

    if (getPs() >= 0)
      sb.append(XmlIOProperties.dataln("ps", Integer.toString(getPs())));

    if (getPa() > -1)
      sb.append(XmlIOProperties.dataln("pa", Integer.toString(getPa())));

    if (getEb() > 0)
      sb.append(XmlIOProperties.dataln("eb", Integer.toString(getEb())));

    if (getVa() > -1)
      sb.append(XmlIOProperties.dataln("va", IFormat.i03.format(getVa())));

    if (getOska() > 0)
      sb.append(XmlIOProperties.dataln("os", IFormat.i04.format(getOska())));

    if (getLs() > 0)
      sb.append(XmlIOProperties.dataln("ls", IFormat.i03.format(getLs())));

    if (getLg() != ' ')
      sb.append(XmlIOProperties.dataln("lg", new Character(getLg()).toString()));

    if (getLz() > 0)
      sb.append(XmlIOProperties.dataln("lz", IFormat.i.format(getLz())));

    if (getVva() > -1)
      sb.append(XmlIOProperties.dataln("vva", IFormat.i03.format(getVva())));

    if (getVvt() != 0)
      sb.append(XmlIOProperties.dataln("vvt", IFormat.i.format(getVvt())));

    // Koordinaten
    sb.append(XmlIOProperties.dataln("y", IFormat.f_3.format(y).toString()));
    sb.append(XmlIOProperties.dataln("x", IFormat.f_3.format(x).toString()));

    if (IOProperties.isHoeheModus() && h != 0.0D)
      sb.append(XmlIOProperties.dataln("h", IFormat.f_3.format(h)));

    // Verbesserungen
    if (dx != 0.0D || dy != 0.0D) {
      sb.append(XmlIOProperties.dataln("dy", IFormat.f_3.format(dy).toString()));
      sb.append(XmlIOProperties.dataln("dx", IFormat.f_3.format(dx).toString()));
    }

    if (dl != 0.0D)
      sb.append(XmlIOProperties.dataln("dl", IFormat.f_3.format(dl).toString()));

    // Güte
    if (lsp != 0.0D)
      sb.append(XmlIOProperties.dataln("lsp", IFormat.f_3.format(lsp).toString()));

    // Ellipse
    if (a != 0 || b != 0 || t != 0) {
      // The ellipse elements are written when any of a, b or t is set; t is divided by 10 and
      // shown with one decimal.
      sb.append(XmlIOProperties.dataln("ela", IFormat.i.format(a).toString()));
      sb.append(XmlIOProperties.dataln("elb", IFormat.i.format(b).toString()));
      sb.append(XmlIOProperties.dataln("elt", IFormat.f_1.format((double)t / 10).toString()));
    }

    sb.append(XmlIOProperties.close("punkt"));

    return sb.toString();
  } // toXmlLine


  /**
   * Erzeugt eine Digitalisierungs-Zeile im dat-Format.
   */
  public String toDatDigitLine(double defaultPg, double defaultHg) {
    return toDatDigitLine(defaultPg, defaultHg, false);
  } // toDatDigitLine


  /**
   * Erzeugt eine Digitalisierungs-Zeile im dat-Format.
   */
  public String toDatDigitLine(double defaultPg,
                               double defaultHg,
                               boolean isLinien) {
    // Line mode 1 is for line digitising and 2 for everything else. Mode 2 leaves out both
    // precision columns.
    return toDatDigitLine(defaultPg, defaultHg, isLinien ? 1 : 2);
  } // toDatDigitLine


  /**
   * Erzeugt eine Digitalisierungs-Zeile im dat-Format; bei Modus 2
   * ohne die beiden Genauigkeiten.
   */
  public String toDatDigitLine(double defaultPg,
                               double defaultHg,
                               int modus) {
    if (KafkaIOProperties.datVersion >= 2) {
      StringBuffer sb = new StringBuffer(70);

      sb.append(IFormat.i1.format(modus));
      sb.append("  ");
      sb.append(IFormat.i14.format(nr));
      sb.append(" ");
      sb.append(IFormat.f7_3.format(y));
      sb.append("  ");
      sb.append(IFormat.f7_3.format(x));
      sb.append(" ");

      if (modus != 2) {
        sb.append(IFormat.f3_3.format(defaultPg));
        sb.append(" ");
        sb.append(IFormat.f3_3.format(defaultHg));
        sb.append(" ");
      }

      return sb.toString();

    } else {
      StringBuffer sb = new StringBuffer(55);

      sb.append(GeoNumberFormat.nr01n.format(modus).toString() +
                " " +
                GeoNumberFormat.nr13.format(nr).toString() +
                "  " +
                GeoNumberFormat.koo73.format(y).toString() +
                "  " +
                GeoNumberFormat.koo73.format(x).toString());
      if (modus != 2)
        sb.append(" " +
                  GeoNumberFormat.koo03.format(defaultPg).toString() +
                  "  " +
                  GeoNumberFormat.koo03.format(defaultHg).toString());

      return sb.toString();
    }
  } // toDatDigitLine


  /**
   * Erzeugt eine Geograf-Zeile.
   */
  public String toGeografLine(int spaltenLen, int ziffernLen) {
    StringBuffer sb = new StringBuffer(80);

    String nr = GeografProperties.getPunktNummer(this);

    // Right-aligns the Geograf number in 15 columns; a longer number is written in full.
    sb.append(GeoNumberFormat.getSpaces(Math.max(15 - nr.length(), 0)));
    sb.append(nr);
    sb.append("  ");

    if (spaltenLen >= 0)
      sb.append(GeoNumberFormat.nr04.format(spaltenLen).toString());
    else
      sb.append("    ");

    sb.append(GeoNumberFormat.nr04n.format(ziffernLen).toString());
    sb.append("  ");
    sb.append(GeoNumberFormat.koo73.format(y).toString());
    sb.append("  ");
    sb.append(GeoNumberFormat.koo73.format(x).toString());

    if (IOProperties.isHoeheModus() && h != 0) {
      sb.append("  ");
      sb.append(GeoNumberFormat.koo43.format(h).toString());
    }

    return sb.toString();
  } // toGeografLine


  /**
   * Erzeugt eine Geograf-Ausgabezeile.
   */
  public String toGeografOutLine(int anzahlPnuPunkte, int maxLaenge) {
   // Comma-separated fields: number, maxLaenge, y, x, the height (empty when off), the angle in
   // gon, then fixed values and a black colour.
   StringBuffer buffer = new StringBuffer("PK" + anzahlPnuPunkte + ": ");

   String nr = GeografProperties.getPunktNummer(this);

  // punktnr
  buffer.append(nr);
  buffer.append(",");

  // punktart
  buffer.append(new Integer(maxLaenge));
  buffer.append(",");

  // y
  buffer.append(IFormat.f_3.format(y));
  buffer.append(",");

  // x
  buffer.append(IFormat.f_3.format(x));
  buffer.append(",");

  // h
  if (IOProperties.isHoeheModus() && h != 0)
    buffer.append(IFormat.f_3.format(h));
  buffer.append(",");

  // Orientierung in Gon
  buffer.append(IFormat.f_3.format(getSymbolWinkel() * RO));
  buffer.append(",");

  // sichtbar
  buffer.append(IFormat.i.format(3L));
  buffer.append(",");

  // punktid
  buffer.append(IFormat.i.format(IOProperties.isHoeheModus() && h != 0 ? 3 : 0));
  buffer.append(",");

  // Winkel
  buffer.append(IFormat.f_3.format(0.0));
  buffer.append(",");

  // Zoom_min
  buffer.append(IFormat.f_3.format(0.0));
  buffer.append(",");

  // Zoom_max
  buffer.append(IFormat.f_3.format(0.0));
  buffer.append(",");

  // Priorität
  buffer.append(IFormat.i.format(0L));
  buffer.append(",");

  buffer.append(",");

  // farbe
  // rot,grün,blau,transparent
  buffer.append("0,0,0,0");

  buffer.append(",0,0,0.0,0,0");

  return buffer.toString();
 } // toGeografOutLine


  /**
   * Erzeugt eine QuickLine.
   *
   */
  public String toQuickLine() {
    StringBuffer sb = new StringBuffer(50);

    sb.append(nr);
    sb.append("  ");
    sb.append(GeoNumberFormat.koo73.format(y));
    sb.append("  ");
    sb.append(GeoNumberFormat.koo73.format(x));

    return sb.toString();
  } // toQuickLine


  /**
   * Erzeugt Punkt als EDBS (ULO8ALK)
   *
   * @param nr der EDBS-Satznummer.
   */
  public String toULO8ALK(int gemId, int nr) {
    StringBuffer sb = new StringBuffer(150);

    sb.append("EDBS01450000FEIN");
    sb.append(IFormat.i06.format(gemId));
    sb.append("  0000ULO8ALK 00010001");
    sb.append(IFormat.i08.format(getLongYXyxNb()));
    // Coordinates are written in thousandths, truncated by the long cast rather than rounded.
    sb.append(IFormat.i06.format((long)(y*1000)));
    sb.append(IFormat.i06.format((long)(x*1000)));
    sb.append(" 000000010001");
    sb.append(IFormat.i03.format(PunktArt.getStandardFolie(getPa())));
    sb.append(IFormat.i04.format(Math.max(0, getOska())));
    sb.append("  P   ");
    sb.append(createObjectName(4, gemId));
    sb.append(IFormat.i06.format(nr));
    sb.append("00010001");
    sb.append("1513  ");
    sb.append(IFormat.i04.format(Math.max(0, getOska())));
    // IOProperties.isUmnum decides whether the renumbered number is used. Points with Pa 0 or more
    // get the mode 15 ALK form, and buildKatNr itself keeps the number for a Pa above 9.
    long katNr = getNr(IOProperties.isUmnum());

    if (getPa() >= 0)
      katNr = this.buildKatNr(15, katNr);

    sb.append(IFormat.getLeftString("  " + katNr, 33));
    sb.append("  ");
    sb.append("0000");

    return sb.toString();
  } // toULO8ALK


  /**
   * Erzeugt Namen eines EDBS-Objektes.
   *
   * @param anzZiffer die Anzahl der Ziffern.
   * @param nr der ganzzahliger Wert für den String.
   *
   * @return der Name in einem String.
   */
  static String createObjectName(int anzZiffer, int nr) {
    StringBuffer sb = new StringBuffer(anzZiffer);

    // Builds a base-36 string from the lowest digit upward, inserting each digit at the front;
    // values 10 to 35 become 'A' to 'Z'. Only anzZiffer digits are kept, so higher ones are
    // dropped and short values are padded with '0'. Example: 4 digits for 100 give '002S' (2 * 36
    // + 28).
    for (int i = 0; i < anzZiffer; ++i) {
      int r = nr % 36;
      if (r <= 9)
        sb.insert(0, (char)('0' + r));
      else
        sb.insert(0, (char)('A' + r - 10));

      nr /= 36;
    }

    return sb.toString();
 } // createObjectName


  /**
   * Erzeugt eine EDBS-Line.
   *
   * @param gemid die EDBS-Gemeinde-Id.
   * @param gbnr Gemarkungs-Id.
   * @param abSatz der Text f&uuml;r das Entstehungsfeld.
   * @param abNr die Nummer f&uuml;r die Entstehung.
   * @param hasOska gibt an, ob die Oska ausgegeben wird.
   * @param modus der Modus der Genauigkeitsausgabe.
   *
   * @return die EDBS-Zeile.
   */
  public String toEdbsLine(int gemid, int gbnr, String abSatz, int abNr, boolean hasOska, int modus) {
    StringBuffer sb = new StringBuffer(204);

    sb.append("EDBS01660000FEIN");
    sb.append(GeoNumberFormat.nr06n.format(gemid).toString());
    sb.append("  0000ULPUNN  00010001");
    sb.append(GeoNumberFormat.nr08n.format(getLongYXyxNb()).toString());
    sb.append(GeoNumberFormat.nr01n.format(getPa()).toString());
    sb.append(GeoNumberFormat.nr05n.format(getNr5()).toString());
    sb.append(" ");
    sb.append(getPst() > -1 ?
              IFormat.i1.format(getPst()) :
              " "); // Pst
    sb.append(GeoNumberFormat.nr07n.format(gbnr).toString());
    sb.append("    ");
    sb.append(GeoNumberFormat.nr03n.format(getKatVa()).toString());

    if (hasOska && getOska() > 0)
      sb.append(GeoNumberFormat.nr04n.format(getOska()).toString());
    else
      sb.append("    ");

    // An 'edbs.ent' tag in the remark replaces abSatz. Its value is cut or padded to 15 characters
    // before conversion.
    if (hasTag("edbs.ent"))
      sb.append(EdbsIOProperties.toEdbsString(IFormat.getLeftString(Tag.parseTag(bemerkung, "edbs.ent").getValue(), 15)));
    else
      sb.append(abSatz);

    sb.append("               ");
    sb.append(" 00000001");
    sb.append(GeoNumberFormat.nr03n.format(getLs()));

    sb.append(GeoNumberFormat.nr10n.format(y * 1000));
    sb.append(GeoNumberFormat.nr10n.format(x * 1000));

    // Precision field. Mode 9 always writes 'P' plus getOutSP in thousandths. Mode 0 writes Lg, or
    // '0' when blank, and adds the value only for Lg 'P'. Any other mode writes 'P' with g for
    // status 1 and 2 points and lsp otherwise. Example: getOutSP 0.012 gives 12.
    if (modus == 9) {
      sb.append('P');
      sb.append(IFormat.i8.format((int)Math.rint(getOutSP() * 1000f)));
    } else if (modus == 0) {
      sb.append(getLg() != ' ' ? getLg() : '0');

      if (getLg() == 'P')
        sb.append(IFormat.i8.format((int)Math.rint(getOutSP() * 1000f)));
      else
        sb.append("        ");
    } else {
      sb.append('P');

      if (ps == 1 || ps == 2)
        sb.append(IFormat.i8.format((int)Math.rint(g * 1000f)).toString());
      else
        sb.append(IFormat.i8.format((int)Math.rint(lsp * 1000f)).toString());
    }

    sb.append(GeoNumberFormat.nr01n.format(getLz()).toString());

    sb.append(GeoNumberFormat.nr03n.format(abNr));
    sb.append("         ");

    // The height block is written only in height mode with a non-zero height. h goes in
    // ten-thousandths, and an Hg of -1 is replaced by 'H' plus hsp in thousandths.
    if (IOProperties.isHoeheModus() && h != 0) {
      sb.append("0001");
      sb.append(IFormat.i03.format(getHs()));
      sb.append(IFormat.i8.format((int)Math.rint(h * 10000D)));
      sb.append(IFormat.i03.format(abNr));
      sb.append("00");

      if (getHg() != -1)
        sb.append(IFormat.i01.format(getHg()));
      else {
        sb.append('H');
        sb.append(IFormat.i4.format((int)Math.rint(hsp * 1000f)));
      }

      sb.append("0");
      sb.append(IFormat.i03.format(abNr));
      sb.append(IFormat.getLeftString(abSatz, 9));

    } else {
      sb.append("0000");
    }

    sb.append("000000000000");

    return sb.toString();
  } // toEdbsLine


  /**
   * Erzeugt eine GSB-Line.
   */
  public String toGsbLine() {
    StringBuffer sb = new StringBuffer(80);

    // Number written as four-digit district, a dot and five digits. Example: 6112.45678.
    sb.append(GeoNumberFormat.nr04n.format(getNb4()).toString());
    sb.append(".");
    sb.append(GeoNumberFormat.nr05n.format(getNr5()).toString());
    sb.append("  ");
    sb.append(GeoNumberFormat.nr01n.format(Math.max(getPa(), 0)));
    sb.append(" ");
    sb.append(GeoNumberFormat.nr03n.format(getKatVa()).toString());
    sb.append("          ");
    sb.append(GeoNumberFormat.nr03n.format(Math.max(getLs(), 0)).toString());
    sb.append("  ");
    sb.append(getLg() != ' ' ? getLg() : '0');
    sb.append("  ");
    sb.append(GeoNumberFormat.koo73.format(y).toString());
    sb.append(" ");
    sb.append(GeoNumberFormat.koo73.format(x).toString());

    return sb.toString();
  } // toGsbLine


  /**
   * Erzeugt eine PDB-Line.
   */
  public String toPdbLine() {
    StringBuffer sb = new StringBuffer(80);

    sb.append(GeoNumberFormat.nr05n.format(getNr5()).toString());
    sb.append("       ");
    sb.append(GeoNumberFormat.nr01n.format(Math.max(getPa(), 0)).toString());
    sb.append(" ");
    sb.append(GeoNumberFormat.nr03n.format(Math.max(getKatVa(), 0)).toString());
    sb.append("          ");
    sb.append(GeoNumberFormat.nr03n.format(Math.max(getLs(), 0)).toString());
    sb.append("  ");
    sb.append(getLg() != ' ' ? getLg() : '0');
    sb.append("  ");
    sb.append(GeoNumberFormat.koo73.format(y).toString());
    sb.append(" ");
    sb.append(GeoNumberFormat.koo73.format(x).toString());
    sb.append("   ");
    sb.append(GeoNumberFormat.nr03n.format(Math.max(getHs(), 0)).toString());
    sb.append("  ");
    sb.append(GeoNumberFormat.nr01n.format(Math.max(getHg(), 0)).toString());
    sb.append("  ");
    sb.append(GeoNumberFormat.koo43.format(h).toString());

    return sb.toString();
  } // toPdbLine


  /**
   * Erzeugt eine TTP-Line.
   */
  public String toTtpLine(boolean isUmnum) {
    StringBuffer sb = new StringBuffer(135);

    sb.append(" ");
    // Splits the number into its last nine digits and the part above them. Example: 123456789012
    // gives 456789012 in this column and 123 in the later one.
    sb.append(GeoNumberFormat.nr09.format(getNr(isUmnum) % 1000000000).toString());
    sb.append(" , ");
    sb.append(GeoNumberFormat.koo73.format(y).toString());
    sb.append(" , ");
    sb.append(GeoNumberFormat.koo73.format(x).toString());
    sb.append(" , ");
    sb.append(IOProperties.isHoeheModus() && h != 0.0D ?
              GeoNumberFormat.koo73.format(h).toString() :
              "           ");
    sb.append(" , ");
    sb.append(" ");
    sb.append(GeoNumberFormat.nr05.format(getNr(isUmnum) / 1000000000L).toString());
    sb.append(" ");
    sb.append(GeoNumberFormat.nr03n.format(Math.max(getLs(), 0)).toString());
    sb.append(" ");
    sb.append("    ");
    sb.append(" ");
    sb.append("          ");
    sb.append(" ");
    sb.append(GeoNumberFormat.nr03n.format(Math.max(getLs(), 0)).toString());
    sb.append(" ");
    sb.append(GeoNumberFormat.nr03n.format(Math.max(getVa(), 0)).toString());
    sb.append(" ");
    sb.append("  ");
    sb.append(" ");
    sb.append(getPst() >= 0 ?
              GeoNumberFormat.nr01n.format(getPst()).toString() : " ");
    sb.append(" ");
    sb.append(getLg() != ' ' ? getLg() : ' ');
    sb.append(" ");
    sb.append(getLz() > 0 ?
              GeoNumberFormat.nr01n.format(getLz()).toString() : " ");
    sb.append(" ");
    sb.append("               ");
    sb.append(" ");
    sb.append("                  ");

    return sb.toString();
  } // toTtpLine


  /**
   * Erzeugt eine Soft-Line.
   */
  public String toSoftLine(boolean isUmnum) {
    StringBuffer sb = new StringBuffer(75);

    sb.append("  ");
    sb.append(IFormat.i14.format(getNr(isUmnum)));
    sb.append("    ");
    sb.append(IFormat.f7_3.format(y));
    sb.append("    ");
    sb.append(IFormat.f7_3.format(x));
    sb.append(" ");

    // The height column is written whenever height mode is on, even for a height of 0.
    sb.append(IOProperties.isHoeheModus() ?
              IFormat.f4_3.format(h) :
              "        ");
    sb.append("    ");
    sb.append(0);
    sb.append("         ");
    sb.append(0);

    return sb.toString();
  } // toSoftLine


  /**
   * Erzeugt eine IT&R-Line.
   */
  public String toItrLine() {
    StringBuffer sb = new StringBuffer(75);

    sb.append("  ");
    sb.append(IFormat.i13.format(getNr(IOProperties.isUmnum())));
    sb.append(".0 ");
    sb.append(IFormat.f7_3.format(y));
    sb.append(" ");
    sb.append(IFormat.f7_3.format(x));
    sb.append("    ");
    sb.append(IFormat.f4_3.format(IOProperties.isHoeheModus() ? h : 0.0));
    sb.append("                     ");

    return sb.toString();
  } // toItrLine


  /**
   * Erzeugt eine Caddy-Line.
   */
  public String toCaddyLine() {
    StringBuffer sb = new StringBuffer(90);

    sb.append(" ");
    sb.append(IFormat.i14.format(getNr(IOProperties.isUmnum())));
    sb.append("    ");
    sb.append(IFormat.f7_3.format(y));
    sb.append("    ");
    sb.append(IFormat.f7_3.format(x));
    sb.append("   ");
    sb.append(IFormat.f4_3.format(IOProperties.isHoeheModus() ? h : 0));
    sb.append(" ");
    sb.append(CaddyIOProperties.getCode(getVa()));
    // Pads the line to 86 characters.
    sb.append(IFormat.getSpaces(86 - sb.length()));

    return sb.toString();
  } // toCaddyLine


  /**
   * Erzeugt eine AGA-Zeile.
   */
  public String toAgaLine() {
    StringBuffer sb = new StringBuffer();

    sb.append("5=");
    sb.append(getNr(IOProperties.isUmnum()));

    if (AgaIOProperties.punktcode) {
      // Key 4 carries Pa and the three-digit Va run together. Keys 37 and 38 hold x and y, in that
      // order.
      if (aktParam.getPa() >= 0 || aktParam.getVa() >= 0) {
        sb.append("\n4=");

        if (aktParam.getPa() >= 0)
          sb.append(aktParam.getPa());

        if (aktParam.getVa() >= 0)
          sb.append(IFormat.i03.format(aktParam.getVa()));
      }
    }

    sb.append("\n37=");
    sb.append(IFormat.f_3.format(x));
    sb.append("\n38=");
    sb.append(IFormat.f_3.format(y));

    if (IOProperties.isHoeheModus() && h != 0) {
      sb.append("\n39=");
      sb.append(IFormat.f_3.format(h));
    }

    return sb.toString();
  } // toAgaLine


  /**
   * Erzeugt eine CSV Line als csv.
   */
  public String toCsvLine() {
    StringBuffer sb = new StringBuffer();

    sb.append(getNr(IOProperties.isUmnum()));
    sb.append(",");
    sb.append(IFormat.f_3.format(y));
    sb.append(",");
    sb.append(IFormat.f_3.format(x));

    if (IOProperties.isHoeheModus() && h != 0) {
      sb.append(",");
      sb.append(IFormat.f_3.format(h));
    }

    return sb.toString();
  } // toCsvLine


  /**
   * Erzeugt Punkt als GPS KooLine.
   */
  public String toGpsKooLine() {

    StringBuffer sb = new StringBuffer();

    sb.append(" ");
    sb.append(IFormat.i14.format(getNr(IOProperties.isUmnum())));
    sb.append("  ");
    // y modulo 1000000 keeps only the last six digits before the decimal point. Example:
    // 32561234.5 becomes 561234.5. A zero height is replaced by the DataBase default.
    sb.append(IFormat.f6_3.format(y%1000000));
    sb.append("  ");
    sb.append(IFormat.f7_3.format(x));

    if (IOProperties.isHoeheModus()) {
      sb.append("  ");
      sb.append(IFormat.f4_3.format(h != 0 ? h : DataBase.getGelHoehe()));
    }

    return sb.toString();
  } // toGpsKooLine


  /**
   * Erzeugt eine dbk-Zeile.
   */
  public String toDbkLine(boolean isUmnum) {
    StringBuffer sb = new StringBuffer(85);

    sb.append("  ");
    sb.append(GeoNumberFormat.nr13.format(getNr(isUmnum)).toString());
    sb.append("  ");
    sb.append(GeoNumberFormat.koo73.format(y).toString());
    sb.append("  ");
    sb.append(GeoNumberFormat.koo73.format(x).toString());
    sb.append("  ");
    // The height is always written, even when it is 0.
    sb.append(GeoNumberFormat.koo43.format(h).toString());
    sb.append("  ");
    sb.append(GeoNumberFormat.nr01n.format(Math.max(getPa(), 0)).toString());
    sb.append("  ");
    sb.append(GeoNumberFormat.nr03n.format(Math.max(getVa(), 0)).toString());
    sb.append("  ");
    sb.append(GeoNumberFormat.nr03n.format(Math.max(getLs(), 0)).toString());
    sb.append("  ");
    sb.append(getLg() != ' ' ? getLg() : '0');
    sb.append("  ");
    sb.append(GeoNumberFormat.nr03n.format(Math.max(getHs(), 0)).toString());
    sb.append("  ");
    sb.append(GeoNumberFormat.nr01n.format(Math.max(getHg(), 0)).toString());
    sb.append("  ");
    sb.append(GeoNumberFormat.nr02n.format(Math.max(getEb(), 0)).toString());

    if (getVvt() < 0)
      sb.append(" ");
    else
      sb.append("  ");
    sb.append(GeoNumberFormat.nr02n.format(getVvt()).toString());

    sb.append("  ");
    sb.append(GeoNumberFormat.nr03n.format(Math.max(getVva(), 0)).toString());
    sb.append("  ");
    sb.append(GeoNumberFormat.nr01n.format(Math.max(getLz(), 0)).toString());

    return sb.toString();
  } // toDbkLine


  /**
   * Erzeugt ein Zeile f&uuml;r den IDB Export ohne Gemarkung.
   */
  public String toIdbLine() {
    return toIdbLine(null);
  } // toIdbLine


  /**
   * Erzeugt ein Zeile f&uuml;r den IDB Export.
   */
  public String toIdbLine(String gemarkung) {
    StringBuffer sb = new StringBuffer(60);

    // Pa is written only when it is above 0, so Pa 0 leaves a blank.
    if (getPa() > 0)
      sb.append(GeoNumberFormat.nr01n.format(getPa()).toString());
    else
      sb. append(" ");

    sb.append(GeoNumberFormat.nr05n.format(getNr5()).toString());
    sb.append(" ");
    sb.append(GeoNumberFormat.koo73.format(y).toString());
    sb.append(" ");
    sb.append(GeoNumberFormat.koo73.format(x).toString());
    sb.append(" ");
    sb.append(GeoNumberFormat.nr03n.format(Math.max(0, getLs())).toString());
    sb.append(" ");
    sb.append(getLg() != ' ' ? getLg() : '0');
    sb.append(" ");
    sb.append(GeoNumberFormat.nr01n.format(Math.max(0, getPst())).toString());
    sb.append(" ");
    sb.append(GeoNumberFormat.nr03n.format(Math.max(0, getKatVa())).toString());
    sb.append(",");
    sb.append("   ");
    sb.append(",");

    if (gemarkung != null)
      sb.append(gemarkung);

    return sb.toString();
  } // toIdbLine


  /**
   * Erzeugt Punkt als KivLine.
   */
  public String toKivLine(int counter) {
    StringBuffer buffer = new StringBuffer(50);

    buffer.append(IFormat.i07.format(counter));
    buffer.append(" ");

    // With a district and a Pa of 0 or more, the mode 11 number is written. Otherwise the line
    // gets five blanks, Pa or a blank, and getNr in five columns.
    if (nb > 0  && getPa() >= 0)
      buffer.append(IFormat.i011.format(buildKatNr(11)));
    else {
      buffer.append("     ");

      if (getPa() >= 0)
        buffer.append(IFormat.i01.format(getPa()));
      else
        buffer.append(" ");

      buffer.append(IFormat.i5.format(getNr()));
    }

    buffer.append("  ");
    buffer.append(IFormat.i10.format((long)Math.rint(y*1000)));
    buffer.append("  ");
    buffer.append(IFormat.i10.format((long)Math.rint(x*1000)));
    buffer.append("  0000");

    return buffer.toString();
  } // toKivLine


  /**
   * Erzeugt Punkt als Gml-Tree.
   */
  public Node toGml() throws Exception {
    Node node = new Node("Punkt");

    node.addNode(new Node("kafplot:nummer", Long.toString(getNr(false))));

    if (getUmnum() > 0)
      node.addNode(new Node("kafplot:nummerNeu", Long.toString(getUmnum())));

    // Cadastral points get the mode 14 number, which uses nb as the district id.
    if (isKatasterPunkt())
      node.addNode(new Node("kafplot:nummerKat", Long.toString(buildKatNr(14))));

    if (getPs() >= 0)
      node.addNode(new Node("kafplot:rechenstatus", Integer.toString(getPs())));
    if (getPa() >= 0)
      node.addNode(new Node("kafplot:punktart", Integer.toString(getPa())));

    if (getEb() > 0)
      node.addNode(new Node("kafplot:ebene", Integer.toString(getEb())));

    if (getVa() > -1)
      node.addNode(new Node("kafplot:vermarkung", Integer.toString(getVa())));

    if (getFolie() > 0)
      node.addNode(new Node("kafplot:folie", Integer.toString(getFolie())));

    if (getOska() > 0)
      node.addNode(new Node("kafplot:oska", Integer.toString(getOska())));

    if (getLs() > 0)
      node.addNode(new Node("kafplot:lagestatus", Integer.toString(getLs())));

    if (getLg() != ' ')
      node.addNode(new Node("kafplot:lagegenauigkeitstatus", new Character(getLg()).toString()));

    if (getLz() > 0)
      node.addNode(new Node("kafplot:lagezuverlaessigkeit", Integer.toString(getLz())));

    if (getVva() > -1)
      node.addNode(new Node("kafplot:vermarkung_vorgefunden", Integer.toString(getVva())));

    if (getVvt() != 0)
      node.addNode(new Node("kafplot:vermarkung_tiefe", Integer.toString(getVvt())));

    Node koo = new Node("kafplot:position");

    koo.addNode(new Node("gml:point",
                         new StringBuffer().append(IFormat.f0_3.format(y))
                                           .append(" ")
                                           .append(IFormat.f0_3.format(x))
                                           .toString()));

    node.addNode(koo);

    return node;
  } // toGml


  /**
   * Schreibt gesamtes Objekt in Datenausgabe.
   */
  public void writeObject(DataOutput output) throws IOException {
    // Each optional group follows a marker byte: 7 when it is present and 0 when it is absent, or
    // 3 and 0 for the ellipse. readObject only tests the markers for non-zero, so the field order
    // here has to match it exactly.
    output.write(11);

    PunktNummer.writeObject(nr, output);
    PunktNummer.writeObject(getUmnum(), output);

    output.writeByte(ps);
    output.writeInt(nb);

    output.writeDouble(y);
    output.writeDouble(x);

    if (h != 0) {
      output.writeByte(7);
      output.writeFloat(h);
    } else
      output.writeByte(0);

    if (dy != 0 || dx != 0) {
      output.writeByte(7);
      output.writeFloat(dy);
      output.writeFloat(dx);
    } else
      output.writeByte(0);

    if (dl != 0) {
      output.writeByte(7);
      output.writeFloat(dl);
    } else
      output.writeByte(0);

    if (lsp != 0) {
      output.writeByte(7);
      output.writeFloat(lsp);
    } else
      output.writeByte(0);

    // Parameter werden als Id gesichert
    output.writeShort(KpvIOProperties.getPunktParameterId(getParameter()));

    // Written as a short, so sw is first reduced to the equivalent angle between -π and π.
    output.writeShort((int)Math.rint(Math.IEEEremainder(sw, 20000 * Math.PI)));

    // Half axes and direction are written as shorts.
    if (a != 0 || b != 0) {
      output.writeByte(3);
      output.writeShort(a);
      output.writeShort(b);
      output.writeShort(t);
    } else
      output.writeByte(0);


    if (hasStatistik() && KpvIOProperties.writeStatistik())
      getStatistik().writeObject(output);
    else
      output.writeByte(0);

    output.writeFloat(zl);
    output.writeFloat(ag);
    output.writeFloat(az);
    output.writeInt(flags);

    KafPlotIOConstants.writeString(output, riss);

    KafPlotIOConstants.writeString(output, bemerkung);
  } // writeObject


  /**
   * Liest gesamtes Objekt unter Beachtung der Dateiversion aus der Dateneingabe.
   */
  public static Punkt readObject(DataInput input) throws IOException {
    Punkt punkt = new Punkt();

    // Reads the fields in writeObject's order. The static KpvIOProperties.RVER decides which
    // version-dependent fields are present, so it has to describe the file being read.
    punkt.nr = PunktNummer.readObject(input);
    punkt.setUmnum(PunktNummer.readObject(input));

    punkt.ps = input.readByte();
    punkt.nb = input.readInt();

    punkt.y = input.readDouble();
    punkt.x = input.readDouble();

    if (input.readByte() != 0)
      punkt.h = input.readFloat();

    if (input.readByte() != 0) {
      punkt.dy = input.readFloat();
      punkt.dx = input.readFloat();
    }

    if (input.readByte() != 0)
      punkt.dl = input.readFloat();

    if (input.readByte() != 0)
      punkt.lsp = input.readFloat();

    // Files before version 110 store the parameter fields inline behind marker bytes; newer files
    // store an id that KpvIOProperties resolves.
    if (KpvIOProperties.RVER < 110) {
      PunktParameter param = new PunktParameter();

      if (input.readByte() != 0) {
        param.setPa(input.readByte());
        param.setEb(input.readByte());

        param.setVa(input.readShort());

        param.setLs(input.readShort());
        param.setLg((char)input.readByte());

        param.setFolie(input.readShort());
        param.setOska(input.readShort());

        param.setPst(input.readByte());
      }

      param.setLz(input.readByte());

      if (input.readByte() != 0) {
        param.setHs(input.readShort());
        param.setHg(input.readByte());
      }

      if (input.readByte() != 0) {
        param.setVva(input.readShort());
        param.setVvt(input.readShort());
      }

      punkt.setParameter(param);

    } else
      punkt.setParameter(KpvIOProperties.getPunktParameterVal(input.readShort()));

    // sw comes back as the stored short.
    punkt.sw = input.readShort();

    if (input.readByte() != 0) {
      punkt.a = input.readShort();
      punkt.b = input.readShort();
      punkt.t = input.readShort();
    }

    // The statistic is read from version 110, zl from 111, ag and az from 112 and the remark from
    // 116. Older files leave these fields at their defaults.
    if (KpvIOProperties.RVER >= 110)
      punkt.setStatistik(Stat.readObject(input));

    if (KpvIOProperties.RVER >= 111)
      punkt.zl = input.readFloat();

    if (KpvIOProperties.RVER >= 112) {
      punkt.ag = input.readFloat();

      punkt.az = input.readFloat();
    }

    punkt.flags = input.readInt();

    punkt.setRiss(KafPlotIOConstants.readString(input));

    if (KpvIOProperties.RVER >= 116)
      punkt.bemerkung = KafPlotIOConstants.readString(input);

    return punkt;
  } // readObject


  /**
   * Gibt die Bounds des Objektes zur&uuml;ck.
   */
  public DRectangle getBounds() {
    return new DRectangle(y, x, 0.0, 0.0);
  } // getBounds


  /**
   * Gibt an, ob Zeichenobjekt sichtbar ist.
   */
  public boolean isViewable(IViewport viewport) {
    return viewport.contains(y, x);
  } // isViewable


  /**
   * Liefert einen von der Punktnummer abh&auml;ngig leicht versetzten Punkt.
   */
  public final DPoint getHashPoint() {
    // Shifts the point by a few ten-thousandths derived from the digit sum of nr, so points at the
    // same coordinates usually end up at slightly different positions. Example: nr 123 has digit
    // sum 6, giving y - 0.0006 and x + 0.0006.
    long nr   = this.nr;
    int  calc = 0;

    while (nr > 0) {
      calc += (nr % 10);
      nr  /= 10;
    }

    return new DPoint(y + (calc%2 == 1 ?  calc % 10 :
                                        -calc % 10)/10000D ,
                      x + (calc%4 > 1 ?   calc % 7 :
                                        -calc % 7)/10000D);
  } // getHashPoint


  /**
   * Liefert den Symbolauschnitt f&uuml;r den Punkt.
   */
  public int getSymbolRadius() {
    return getSymbol(getPa(), VermarkungsArt.getVermarkungsArt(getVa()), getOska()).getWidth();
  } // getSymbolRadius


  /**
   * Liefert den Symbolauschnitt f&uuml;r den Punkt.
   *
   * @param isPs bietet an, ob Punktstatus dargestellt werden soll.
   * @param isPrinting signalisiert, ob Printer verwendet wird.
   */
  public int getSymbolRadius(boolean isPs, boolean isPrinting) {
    // Scales the symbol width by D_FAK on screen or by P_FAK when printing, then rounds. Example:
    // width 20 gives 4 on screen and 3 when printing.
    return (int)Math.rint((isPs ?
                          (isInLinie() ?
                            Symbol.INLINIE.getWidth() :
                            getSymbolRadius()) :
                          Symbol.UNDEF.getWidth()) *
                          (isPrinting ? P_FAK : D_FAK));
  } // getSymbolRadius


  /**
   * Setzt eine Forgroundcolor.
   */
  public static final void setForeground(Color fgnd) {
    foreground = fgnd;
  } // setForeground


  /**
   * Ruft die Foregroundcolor ab.
   */
  public static final Color getForeground() {
    return foreground;
  } // getForeground


  /**
   * Setzt eine Background.
   */
  public static final void setBackground(Color bgnd) {
    background = bgnd;
  } // setBackground


  /**
   * Ruft die Backgroundcolor ab.
   */
  public static final Color getBackground() {
    return background;
  } // getBackground


  public void drawObject(IGraphics g, boolean isPs, boolean onBufScreen) {
    drawForeground(g, isPs, onBufScreen);
  } // drawObject


  public void drawBackground(IGraphics g, boolean isPs, boolean onBufScreen) {
  } // drawBackground


  public void drawForeground(IGraphics g, boolean isPs, boolean onBufScreen) {
    drawSymbol(g, isPs, onBufScreen);
  } // drawForeground


  public void drawInscription(IGraphics g, boolean isPs, boolean onBufScreen) {
  } // drawInscription


  /**
   * Zeichnet den Punkt.
   *
   * @param isPs bietet an, ob Punktstatus dargestellt werden soll.
   * @param onBufScreen kontrolliert, ob auf Offscreen statt auf Display gezeichnet wird.
   */
  public void drawSymbol(IGraphics ig, boolean isPs, boolean onBufScreen) {
    // Draws only when the coordinates lie inside the graphics area, then converts them to screen
    // coordinates.
    if (ig.contains(y, x)) {
      Point point = ig.getGraphicPoint(this, new Point());

      drawSymbol(ig, point.x, point.y, isPs, onBufScreen, false);
    }
  } // drawSymbol


  /**
   * Zeichnet den Punkt.
   *
   * @param screenPoint bietet die Koordinaten f&uuml;r das Zeichnen an.
   * @param isPs bietet an, ob Punktstatus dargestellt werden soll.
   */
  public void printSymbol(IGraphics ig,
                          Point screenPoint,
                          boolean isPs) {
    drawSymbol(ig, screenPoint.x, screenPoint.y, isPs, false, true);
  } // printSymbol


  /**
   * Zeichnet den Punkt.
   *
   * @param screenPoint bietet die Koordinaten f&uuml;r das Zeichnen an.
   * @param isPs bietet an, ob Punktstatus dargestellt werden soll.
   */
  public void drawSymbol(IGraphics ig,
                         Point screenPoint,
                         boolean isPs) {
    drawSymbol(ig, screenPoint.x, screenPoint.y, isPs, false);
  } // drawSymbol


  /**
   * Zeichnet den Punkt.
   *
   * @param screenPoint bietet die Koordinaten f&uuml;r das Zeichnen an.
   * @param isPs bietet an, ob Punktstatus dargestellt werden soll.
   * @param onBufScreen kontrolliert, ob auf Offscreen statt auf Display gezeichnet wird.
   */
  public void drawSymbol(IGraphics ig,
                         Point screenPoint,
                         boolean isPs,
                         boolean onBufScreen) {
  drawSymbol(ig, screenPoint.x, screenPoint.y, isPs, onBufScreen);
  } // drawSymbol


  /**
   * Zeichnet den Punkt.
   *
   * @param x  x-Koordinate f&uuml;r den Aufbau auf Display.
   * @param y  y-Koordinate f&uuml;r den Aufbau auf Display.
   * @param isPs bietet an, ob Punktstatus dargestellt werden soll.
   */
  public void drawSymbol(IGraphics ig, int x, int y, boolean isPs) {
    drawSymbol(ig, x, y, isPs, false);
  } // drawSymbol


  /**
   * Zeichnet den Punkt.
   *
   * @param x  x-Koordinate f&uuml;r den Aufbau auf Display.
   * @param y  y-Koordinate f&uuml;r den Aufbau auf Display.
   * @param isPs bietet an, ob Punktstatus dargestellt werden soll.
   * @param onBufScreen kontrolliert, ob auf Offscreen statt auf Display gezeichnet wird.
   */
  public void drawSymbol(IGraphics ig,
                         int x,
                         int y,
                         boolean isPs,
                         boolean onBufScreen) {
    drawSymbol(ig, x, y, isPs, onBufScreen, false);
  } // drawSymbol


  /**
   * Zeichnet den Punkt.
   *
   * @param x  x-Koordinate f&uuml;r den Aufbau auf Display.
   * @param y  y-Koordinate f&uuml;r den Aufbau auf Display.
   * @param isPs bietet an, ob Punktstatus dargestellt werden soll.
   * @param onBufScreen kontrolliert, ob auf Offscreen statt auf Display gezeichnet wird.
   * @param isPrinting signalisiert, ob Printer verwendet wird.
   */
  public void drawSymbol(IGraphics ig,
                         int x,
                         int y,
                         boolean isPs,
                         boolean onBufScreen,
                         boolean isPrinting) {
    Graphics g = ig.getGraphics();

    // The symbol turns by the point's own angle plus the view rotation.
    double symbolDeg = getSymbolWinkel() + ig.getRotation();
    Symbol symbol    = null;
    Symbol lageSymbol = null;
    boolean isGezogen  = isGezogen();

    boolean isTiefe    = isTiefVermarkt();
    double  groesse    = isPrinting ? P_FAK : D_FAK;


    // Colour switches 1001, 1009 and 1004 use marking-based symbols and colours; any other switch
    // draws only the Oska symbol.
    if (KafPlotProperties.getColorSwitch() == 1001 ||
        KafPlotProperties.getColorSwitch() == 1009 ||
        KafPlotProperties.getColorSwitch() == 1004) {
      VermarkungsArt vart = VermarkungsArt.getVermarkungsArt(getVa());
      VermarkungsArt vvart = null;

      if (getVva() > -1)
        vvart = VermarkungsArt.getVermarkungsArt(getVva());

      if (isPs) {
        // With switch 1004, a point whose marking art is 0 or less is not drawn at all.
        if (KafPlotProperties.getColorSwitch() == 1004 &&
            vart.getArt() <= 0)
          return;

        // A pulled mark, or a found cadastral Vva of 99, is drawn with the Vva symbol. Otherwise
        // Va is drawn, and a found Vva that is marked adds a smaller second symbol.
        if (isGezogen)
          symbol = getSymbol(getPa(), vvart, getOska());

        else if (vvart != null && vvart.getKatasterArt() == 99)
          symbol = getSymbol(getPa(), vvart, getOska());

        else {
          symbol = getSymbol(getPa(), vart, getOska());

          if (vvart != null && !VermarkungsArt.isUnvermarkt(vvart.getKatasterArt()))
            lageSymbol = getSymbol(getPa(), vvart, getOska());
        }

      } else
        symbol = Symbol.UNDEF;

      int flag = KafPlotProperties.getColorPunktSwitch();
      // Online points take the background from the selected point switch (Lg, Lz, Pst or ps) and
      // the outline from Eb, with Eb 1 and 41 drawn in GP_NEU for new markings. Offline points get
      // fixed offline colours.
      if (isOn()) {
        if (flag == 2102)
          colorBg = KafPlotProperties.lgaColor.getColor(new Character(getLg()));
        else if (flag == 2103)
          colorBg = KafPlotProperties.lzkColor.getColor(new Integer(getLz()));
        else if (flag == 2104)
          colorBg = KafPlotProperties.pstColor.getColor(new Integer(getPst()));
        else
          colorBg = KafPlotProperties.pktColor.getColor(new Integer(getPs()));

        colorUv = KafPlotColor.GP_VORHANDEN;

        if (isPs) {
          if (getEb() == 1 || getEb() == 41) {
            if (getVva() == -2 || isGezogen ||
                    (vvart != null && (vvart.getKatasterArt() == 99 || vvart.getKatasterArt() == 98)))
              colorOv = KafPlotColor.GP_VORHANDEN;

            else
              colorOv = KafPlotColor.GP_NEU;

            colorTv = KafPlotColor.GP_VORHANDEN;

          } else {
            colorOv = Ebene.getColor(getEb());
            colorTv = colorOv;
          }

        } else if (getPs() == 1) {
          colorOv = KafPlotProperties.pktColor.getColor(new Integer(getPs()));
        } else
          colorOv = KafPlotColor.UNDEF;

      } else {
        if (flag == 2102)
          colorBg = KafPlotProperties.lgaColor.getColor(new Character(getLg()));
        else if (flag == 2103)
          colorBg = KafPlotProperties.lzkColor.getColor(new Integer(getLz()));
        else if (flag == 2104)
          colorBg = KafPlotProperties.pstColor.getColor(new Integer(getPst()));
        else
          colorBg = (getPs() == 1 ||
                      getPs() == 2) ?
                    KafPlotColor.OFFLINE_BG :
                    KafPlotColor.BACKGROUND;

        colorUv = KafPlotColor.OFFLINE;
        colorOv = KafPlotColor.OFFLINE;
        colorTv = KafPlotColor.OFFLINE;
      }

      // The offscreen pass draws the raised symbol without setting colours. The display pass sets
      // foreground and background first, then paints the depth mark, main symbol, found symbol,
      // line mark and pull mark in that order.
      if (onBufScreen) {
        symbol.draw(g, x, y, symbolDeg, RAISED * groesse, (byte)1);

      } else {
        Symbol.setForeground(colorOv);
        Symbol.setBackground(colorBg);

        if (isPs) {
          if (isTiefe)
            Symbol.TIEF.draw(g, x, y, symbolDeg, OBER_VERM * groesse, (byte)2);

          symbol.draw(g, x, y, symbolDeg, OBER_VERM * groesse, (byte)2);

          if (lageSymbol != null) {
            Symbol.setForeground(colorTv);

            Symbol.TIEF.draw(g, x, y, symbolDeg, UNTER_VERM * groesse, (byte)2);

            lageSymbol.draw(g, x, y, symbolDeg, UNTER_VERM * groesse, (byte)2);
          }

          if (isInLinie())
            Symbol.INLINIE.draw(g, x, y, symbolDeg, OBER_VERM * groesse, (byte)0);

          if (isGezogen) {
            Symbol.setForeground(KafPlotColor.GP_NEU);
            Symbol.GEZOGEN.draw(g, x, y, symbolDeg, OBER_VERM * groesse, (byte)0);
          }

        } else
          Symbol.UNDEF.draw(g, x, y, symbolDeg, OBER_VERM * groesse, (byte)2);
      }

    } else {
      // Oska mode: Oska 151, 152, 8151 and 8152 are always black; other codes are black when
      // status is shown and the undefined colour otherwise. With status shown, an undefined symbol
      // is skipped, and no rotation is applied here.
      symbol = isPs ? getSymbol(getOska()) :
                      Symbol.UNDEF;

      if (!isPs || symbol != Symbol.UNDEF) {
        switch (getOska()) {
          case 151:
          case 152:
          case 8151:
          case 8152:
            Symbol.setForeground(Color.black);
            break;

          default:
            Symbol.setForeground(isPs ? Color.black : KafPlotColor.UNDEF);
        }

        Symbol.setBackground(KafPlotColor.BACKGROUND);

        symbol.draw(g, x, y, 0.0, OBER_VERM * groesse, (byte)2);
      }
    }
  } // drawSymbol


  /**
   * Ruft das Symbol anhand Punktart, Vermarkungsart und Oska ab.
   */
  private Symbol getSymbol(int pa, VermarkungsArt vart, int oska) {
    // Pa 0 and 1 have fixed symbols and never touch vart. For any other Pa, a marking art of 0 or
    // less falls back to the Oska symbol, and a missing marking symbol becomes UNDEF.
    switch (pa) {
      case 0:
        return Symbol.TP;

      case 1:
        return Symbol.AP;

      default:
        if (vart.getArt() <= 0)
          return Oska.getSymbol(oska); // OSKA

        Symbol s = vart.getSymbol();

        if (s == null)
          return Symbol.UNDEF;

        return s;

    }
  } // getSymbol


  /**
   * Ruft das Symbol zur Oska ab.
   */
  private Symbol getSymbol(int oska) {
    return Oska.getSymbol(oska);
  } // getSymbol


  public void drawTrafoSymbol(IGraphics ig, Point point, boolean onBufScreen) {
    drawMarkSymbol(ig, point.x, point.y,
                   onBufScreen, false, false,
                   D_FAK, RA_TRAFO);
  } // drawTrafoSymbol


  public void printTrafoSymbol(IGraphics ig, Point point, boolean onBufScreen) {
    drawMarkSymbol(ig, point.x, point.y,
                   onBufScreen, true, false,
                   P_FAK, RA_TRAFO);
  } // printTrafoSymbol


  public void fillTrafoSymbol(IGraphics ig, Point point, boolean onBufScreen) {
    drawMarkSymbol(ig, point.x, point.y,
                   onBufScreen, false, true,
                   D_FAK, RA_TRAFO);
  } // fillTrafoSymbol


  public void drawMarkSymbol(IGraphics ig, int x, int y, boolean isPs, boolean isReference) {
    drawMarkSymbol(ig, x, y,
                   isPs, isReference, false,
                   D_FAK, RA_MARK);
  } // drawMarkSymbol


  private void drawMarkSymbol(IGraphics ig,
                              int x,
                              int y,
                              boolean isPs,
                              boolean onBufScreen,
                              boolean filled,
                              double groesse,
                              int addr) {
    Graphics g = ig.getGraphics();

    double symbolDeg = getSymbolWinkel() + ig.getRotation();
    Symbol symbol    = null;

    if (KafPlotProperties.getColorSwitch() == 1001 ||
        KafPlotProperties.getColorSwitch() == 1009 ||
        KafPlotProperties.getColorSwitch() == 1004) {
      VermarkungsArt vart = VermarkungsArt.getVermarkungsArt(getVa());
      VermarkungsArt vvart = getVva() > 0 ? VermarkungsArt.getVermarkungsArt(getVva()) : null;

      if (isPs) {
        if (isGezogen())
          symbol = getSymbol(getPa(), vvart, getOska());
        else
          symbol = getSymbol(getPa(), vart, getOska());

      } else {
        symbol = Symbol.UNDEF;
      }

    } else {
      symbol = isPs ? getSymbol(getOska()) : Symbol.UNDEF;
    }

    // In the buffered pass the mark is painted white on white; otherwise the static foreground and
    // background are used.
    if (onBufScreen) {
      Symbol.setForeground(Color.white);
      Symbol.setBackground(Color.white);
    } else {
      Symbol.setBackground(background);
      Symbol.setForeground(foreground);
    }

    // The scale makes the drawn width equal to the normal scaled width plus addr. Example: width
    // 20, D_FAK 0.2 and RA_MARK 4 give (4 + 4) / 20 = 0.4, which is a width of 8.
    symbol.draw(g, x, y, symbolDeg,
                (symbol.getWidth() * groesse + addr) / (double)symbol.getWidth(),
                filled ? (byte)2 : (byte)0);
  } // drawMarkSymbol


  /**
   * Schreibt das Symbol als DXF in den Stream.
   */
  public void writeSymbol(DxfFileWriter writer) {
    // DXF angle: radians converted to degrees with the sign flipped. Example: sw 15708 gives about
    // -90 degrees.
    double symbolDeg = - getSymbolWinkel() * 180 / Math.PI;
    Symbol symbol    = null;
    Symbol lageSymbol = null;
    boolean isGezogen  = isGezogen();
    boolean isTiefe    = isTiefVermarkt();


    // Outside the marking colour switches only the Oska symbol is inserted, on the layer and in
    // the colour of Eb.
    if (KafPlotProperties.getColorSwitch() != 1001 &&
        KafPlotProperties.getColorSwitch() != 1009 &&
        KafPlotProperties.getColorSwitch() != 1004) {
      symbol = getSymbol(getOska());

      writer.writeInsert(DxfConstants.getDxfString(symbol.getName()),
                         this,
                         1.0,
                         symbol.isAbsolute() ?
                           0.0 :
                           symbolDeg,
                         DxfConstants.getDxfString(Ebene.getEbeneName(getEb())),
                         DxfConstants.getDxfColor(Ebene.getColor(getEb())));

    } else {
      VermarkungsArt vart = VermarkungsArt.getVermarkungsArt(getVa());
      VermarkungsArt vvart = null;

      if (getVva() > -1)
        vvart = VermarkungsArt.getVermarkungsArt(getVva());

      if (isGezogen)
        symbol = getSymbol(getPa(), vvart, getOska());

      else if (vvart != null && vvart.getKatasterArt() == 99)
        symbol = getSymbol(getPa(), vvart, getOska());

      else {
        symbol = getSymbol(getPa(), vart, getOska());

        if (vvart != null && !VermarkungsArt.isUnvermarkt(vvart.getKatasterArt()))
          lageSymbol = getSymbol(getPa(), vvart, getOska());
      }

      colorUv = KafPlotColor.GP_VORHANDEN;

      if (getEb() == 1 || getEb() == 41) {
        if (getVva() == -2 || isGezogen ||
                (vvart != null && (vvart.getKatasterArt() == 99 || vvart.getKatasterArt() == 98)))
          colorOv = KafPlotColor.GP_VORHANDEN;

        else
          colorOv = KafPlotColor.GP_NEU;

        colorTv = KafPlotColor.GP_VORHANDEN;

      } else {
        colorOv = Ebene.getColor(getEb());
        colorTv = colorOv;
      }

      int ovColor = DxfConstants.getDxfColor(colorOv);
      int uvColor = DxfConstants.getDxfColor(colorUv);

      String layerName = DxfConstants.getDxfString(Ebene.getEbeneName(getEb()));

      // Inserts follow the screen order but at unit scale: main symbol, found symbol, depth, line
      // and pull marks, all on the Eb layer. Absolute main and found symbols keep angle 0.
      if (symbol != null)
        writer.writeInsert(DxfConstants.getDxfString(symbol.getName()),
                           this,
                           OBER_VERM,
                           symbol.isAbsolute() ?
                             0 :
                             symbolDeg,
                           layerName, ovColor);

      if (lageSymbol != null)
        writer.writeInsert(DxfConstants.getDxfString(lageSymbol.getName()),
                           this,
                           UNTER_VERM,
                           lageSymbol.isAbsolute() ?
                             0 :
                             symbolDeg,
                           layerName, uvColor);
      if (isTiefe)
        writer.writeInsert(DxfConstants.getDxfString(Symbol.TIEF.getName()), this, OBER_VERM,
                           symbolDeg, layerName, ovColor);

      if (isInLinie())
        writer.writeInsert(DxfConstants.getDxfString(Symbol.INLINIE.getName()), this, OBER_VERM,
                           symbolDeg, layerName, ovColor);

      if (isGezogen) {
        writer.writeInsert(DxfConstants.getDxfString(Symbol.GEZOGEN.getName()), this, OBER_VERM,
                           symbol.isAbsolute() ?
                             0 : symbolDeg,
                           layerName, DxfConstants.getDxfColor(KafPlotColor.GP_NEU));
      }
    }
  } // writeSymbol


////////////////////////////
////////////////////////////
////////////////////////////
////////////////////////////


  /**
   * Erzeugt einen Punkt ohne Nummer und Koordinaten.
   */
  public Punkt() {
    // The default and coordinate constructors all pass through the four-argument one, which leaves
    // the parameter VOID and sets the On, LzEditable and PstEditable flags.
    this(OHNE_NUMMER);
  } // Konstruktor


  /**
   * Erzeuge ein Punkt in DPoint-Darstellung.
   *
   * @param p die xy-Koordinaten des Punktes.
   */
  public Punkt(DPoint p) {
    this(OHNE_NUMMER, p.y, p.x);
  } // Konstruktor


  /**
   * Erzeuge ein Punkt ohne Nummer.
   *
   * @param y die y-Koordinate des Punktes.
   * @param x die x-Koordinate des Punktes.
   */
  public Punkt(double y, double x) {
    this(OHNE_NUMMER, y, x);
  } // Konstruktor


  /**
   * Erzeuge ein Punkt ohne Koordinaten.
   *
   * @param nr die Ordnungsnummer des Punktes.
   */
  public Punkt(long nr) {
    this(nr, 0, 0);
  } // Konstruktor


  /**
   * Erzeugt einen Punkt mit Nummer und Koordinaten.
   */
  public Punkt(long nr, double y, double x) {
    this(nr, y, x, 0);
  } // Konstruktor


  /**
   * Erzeugt einen Punkt mit Nummer, Koordinaten und H&ouml;he.
   */
  public Punkt(long nr, double y, double x, float h) {
    this.nr = nr;

    this.y  = y;
    this.x  = x;
    this.h  = h;

    // A point built here has no parameter, so Pa, Va and the other parameter getters return
    // whatever VOID holds.
    this.aktParam = PunktParameter.VOID;

    setOn(true);
    setLzEditable(true);
    setPstEditable(true);
  } // Konstruktor


  /**
   * Erzeugt einen Punkt mit Punktart und Vermarkungsart.
   */
  public Punkt(long nr, int pa, int va, double y, double x) {
    this(nr,
         pa,
         va,
         y,
         x,
         0,        // h
         0,        // Ls
         ' ',      // Lg
         0,        // Hs
         0);       // Hg
  } // Konstruktor


  /**
   * Erzeugt einen Punkt mit Punktart, Vermarkungsart, Ls und Lg.
   */
  public Punkt(long nr, int pa, int va, int ls, char lg, double y, double x) {
    this(nr,
         pa,
         va,
         y,
         x,
         0,        // h
         ls,       // Ls
         lg,       // Lg
         0,        // Hs
         0);       // Hg
  } // Konstruktor


  /**
   * Erzeuge ein Punkt
   */
  public Punkt(long nr,
               int pa,
               int va,
               double y,
               double x,
               float h,
               int Ls,
               char Lg,
               int Hs,
               int Hg) {
    // This constructor sets only the On flag, not LzEditable or PstEditable. It initialises Vva to
    // -2 and Vvt to 0, so getVaVorgefunden falls back to Va.
    PunktParameter param = new PunktParameter();

    this.nr = nr;

    param.setPa(pa);
    param.setVa(va);

    this.y  = y;
    this.x  = x;
    this.h  = h;

    setOn(true);

    param.setLs(Ls);
    param.setLg(Lg);

    param.setHs(Hs);
    param.setHg(Hg);

    param.setVva(-2);
    param.setVvt(0);

    sw = 0;

    setParameter(param);
  } // Konstruktor

} // Punkt
