/*
 * Models one survey measurement from a start point ps to a target point pz, with up to two values
 * l1 and l2 whose meaning depends on the measurement kind. The kind and the value assignment share
 * the int ma: the kind is a multiple of 10 and the ones digit records which of l1 and l2 are set.
 * When a measurement is marked as an error or a comment, eMa keeps its original kind. One object
 * supplies message and table texts, exports to a fixed-width DAT line (two layouts), XML, Xdesy
 * and a binary record, and draws itself as lines, arrows, labels and DXF symbols. Global settings
 * in KafPlotProperties and KafkaIOProperties steer the output. toDatLine also updates the shared
 * KafkaIOProperties.lastMessungGewicht, so each DAT line depends on the lines written before it.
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

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * clone() relies on Object.clone, so a copy is shallow: it shares ps, pz, referenz, gewichte,
 * stat, riss and the remark with the original.
 */
public class Messung implements Cloneable, PunktContainer,
    Exceptionable, Drawable, Control, Messager, DatObject, TagObject, StatElement
{

  /**
   * The small values 2, 3 and 4 match what getMessungsGroup returns for the kinds below (hundreds
   * digit, e.g. 230/100 = 2). The negative codes are multiples of 100, so their ones digit is also
   * free for the value assignment.
   */
  public static final int SYMBOL = -1, LAGE = 2, HOEHE = 3, DIGIT = 4, KOMMENTAR = -500, 
    POLAR_LINIE = -200, ORTHO_LINIE = -100;
  /**
   * Kind codes are multiples of 10 so the ones digit of ma can hold the value assignment. The
   * hundreds digit is the group, and the tens digit is what toDatLine and toXmlLine write as the
   * type, e.g. POLARAUFNAHME 230 gives 3.
   */
  public static final int UNDEF = 0,
      ORTHO_PUNKT = 200, ORTHO_ANFANG = 210,
      STRECKE = 220, POLARAUFNAHME = 230,
      STREBE = 240, FEHLER = 250, BOGENSCHLAG = 260,
      KOORDINATENDIFFERENZ = 270, ORIENTIERTE_RICHTUNG = 280, ORTHO_ENDE = 290,
      HOEHE_GEOM = 310, HOEHE_TRIG = 320, HOEHE_ZENIT = 330,
      DIGIT_SYS = 410, DIGIT_KOO = 420;

  /**
   * Value assignment kept in the ones digit of ma: L1 means l1 is set, L2 means l2 is set, and
   * BEIDE (L1 | L2) means both are set. Callers test w == L1 || w == BEIDE to ask whether l1 is
   * set.
   */
  public static final int OHNE = 0, L1 = 1, L2 = 2, BEIDE = 3;

  public static final String TAG_NO = "NO", TAG_NO1 = "NO1", TAG_NO2 = "NO2";

  /**
   * Number formats for the legacy DAT layout (d43 for coordinate differences, d52 for other
   * values) and for toMiniString (d03).
   */
  protected static final DecimalFormat d43 = new DecimalFormat("0000.000"),
      d52 = new DecimalFormat("00000.00"),
      d11 = new DecimalFormat("0.0"),
      d13 = new DecimalFormat("0.000"), d03 = new DecimalFormat("#0.000");

  /**
   * Bits of the public flags field. writeObject persists the whole int, so changing these bit
   * positions changes the meaning of stored records.
   */
  private static final int FLAG_EINBINDUNG = 1 << 1,
      FLAG_BEFORE = 1 << 2, FLAG_AFTER = 1 << 3, FLAG_ON = 1 << 4;

  /**
   * Colour used for every instance when the colour switch is neither standard, weight nor a
   * statistic mode; see getColor.
   */
  private static Color defaultColor;

  private static final double S_LIM = 1.0;
  private static final int RW = 5, RW2 = 2, PFT = 10, PFL = 30, PFB = 3, R = 4;
  private static final int PRW = 3, PRW2 = 2, PPFT = 7, PPFL = 20, PPFB = 2, PR = 3;
  /**
   * Scratch points shared by every instance and reused by getGraphicPoint while drawing. Because
   * all instances write into them, drawing has to stay on one thread at a time.
   */
  private static final Point gps = new Point(), gpz = new Point(), gpr = new Point();
  private static final Text mass = new Text(7, 50);
  /**
   * Shared text style. drawInscription sets its height (7 for print, 12 for screen) on every call
   * before using it, because the height left by the previous call persists.
   */
  private static final TextArt ta = new TextArt(7);
  private static final TextSymbol sym = new TextSymbol(ta);
  private static final Point gpt = new Point();
  private static final int GFT = 10, GFB = 4, GRT = 15, GRB = 6;
  private static final int PGFT = 8, PGFB = 3, PGRT = 12, PGRB = 5;

  /**
   * ma = kind + value assignment (e.g. 233 is a polar measurement with both values). eMa is UNDEF
   * (0) unless the measurement was turned into an error or comment, in which case it keeps the
   * original kind.
   */
  public int ma = 0, eMa = 0;
  /**
   * ps may be null when referenz supplies the start point (see getP1, getHashPoint,
   * drawForeground). pz is the target or foot point.
   */
  public Punkt ps, pz;
  /**
   * Meaning follows getFormatedValueName: abscissa and ordinate for orthogonal kinds, direction
   * and distance for polar, dy and dx for coordinate differences.
   */
  public double l1, l2;
  /**
   * Index among several measurements to the same target. It offsets the hash point (0.05 *
   * (mNr+1)) and the polar and GPS arrows (10 * mNr pixels) so these marks do not overlap.
   */
  public int mNr;
  public int flags = 0;

  /**
   * Free text that may carry tags read by Tag. addTag prepends and addBemerkung appends, so tags
   * stay in front of plain text.
   */
  private String bemerkung = null;
  private MessungGewicht gewichte;
  private Stat stat;
  /**
   * Another measurement this one builds on. It supplies the start point when ps is null, the line
   * ends for orthogonal drawing and labelling, and the second radius shown for a Bogenschlag.
   */
  private Messung referenz;
  /**
   * Set by setContainer. getMessage dereferences it when the colour switch is COLOR_MESS_RISS, so
   * it must be set before then.
   */
  private Riss riss;

  /**
   * Static setting that affects the colour of every instance at once.
   */
  public static void setDefaultColor(Color defaultColor) {
    Messung.defaultColor = defaultColor;
  }

  /**
   * Marks the abscissa label for a different colour in drawInscription when l1 is non-zero.
   */
  public void setEinbindeMass(boolean einbinden) {
    if(einbinden) flags |= FLAG_EINBINDUNG;
    else flags &= ~FLAG_EINBINDUNG;
  }

  public boolean isEinbindeMass() {
    return (flags & FLAG_EINBINDUNG) != 0;
  }


  /**
   * Before and after choose where drawForeground starts the extra line of an ORTHO_PUNKT: before
   * uses the referenced measurement's point, after uses the point of that measurement's own
   * referenz.
   */
  public void setBefore(boolean before) {
    if(before) flags |= FLAG_BEFORE;
    else flags &= ~FLAG_BEFORE;
  }

  public boolean isBefore() {
    return (flags & FLAG_BEFORE) != 0;
  }

  public void setAfter(boolean after) {
    if(after) flags |= FLAG_AFTER;
    else flags &= ~FLAG_AFTER;
  }

  public boolean isAfter() {
    return (flags & FLAG_AFTER) != 0;
  }

  /**
   * An off measurement is drawn in KafPlotColor.OFFLINE, marked "(aus)" in messages and written
   * with type 'C' in DAT version 2 or later. Constructors switch it on.
   */
  public void setOn(boolean on) {
    if(on) flags |= FLAG_ON;
    else flags &= ~FLAG_ON;
  }

  public boolean isOn() {
    return (flags & FLAG_ON) != 0;
  }

  @Override
  public Object clone() {
    // The class implements Cloneable, so super.clone() does not throw here and the null return is
    // never taken.
    try {
      return super.clone();
    }
    catch(CloneNotSupportedException e) {
      return null;
    }
  }


  /**
   * Falls back to the start point of referenz, so a measurement without ps must have a referenz.
   */
  public Punkt getP1() {
    return ps == null ? referenz.ps : ps;
  }

  public Punkt getP2() {
    return pz;
  }

  /**
   * Hundreds digit of the kind: 233 strips to 230 and gives 2 (LAGE); HOEHE_TRIG 320 gives 3.
   */
  public int getMessungsGroup() {
    return getMessungsArt() / 100;
  }

  /**
   * Expects art to be a multiple of 10 and werteBelegung between 0 and 3, e.g. setArt(230, BEIDE)
   * stores 233.
   */
  public void setArt(int art, int werteBelegung) {
    ma = art + werteBelegung;
  }

  /**
   * Keeps the current value assignment: with ma 233, setMessungsArt(250) stores 253.
   */
  public void setMessungsArt(int art) {
    ma = art + getWerteBelegung();
  }

  /**
   * Removes the ones digit: 233 gives 230.
   */
  public int getMessungsArt() {
    return ma-getWerteBelegung();
  }

  /**
   * For errors and comments, returns the original kind in eMa, so visibility follows what the
   * measurement was.
   */
  public int getMessungsTyp() {
    return eMa != UNDEF ? eMa : ma-getWerteBelegung();
  }

  public boolean hasReferenz() {
    return referenz != null;
  }

  public void setReferenz(Messung referenz) {
    this.referenz = referenz;
  }

  public Messung getReferenz() {
    return referenz;
  }

  public boolean hasGewichte() {
    return gewichte != null;
  }

  public void setGewichte(MessungGewicht gewichte) {
    this.gewichte = gewichte;
  }

  public MessungGewicht getGewichte() {
    return gewichte;
  }

  /**
   * Returns 1.0 without weights or for kinds not listed. Errors use their original kind via
   * getMessungsArt(false). Example: a polar measurement with G1 = 2 and G2 = 4 averages to 3.0.
   * Orthogonal kinds average all four weights, STRECKE and BOGENSCHLAG use G1 alone, and STREBE
   * uses G2.
   */
  public float getAverageGewicht() {
    if(gewichte == null) return 1.0f;

    switch(getMessungsArt(false)) {
      case POLAR_LINIE:
      case POLARAUFNAHME:
      case KOORDINATENDIFFERENZ:
      case ORIENTIERTE_RICHTUNG:
        return (float)((gewichte.getG1()+gewichte.getG2())/2.0);
      case ORTHO_LINIE:
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        return (float)((gewichte.getG1()+gewichte.getG2()+
            gewichte.getG3()+gewichte.getG4())/4.0);
      case STRECKE:
      case BOGENSCHLAG:
        return gewichte.getG1();
      case STREBE:
        return gewichte.getG2();
    }

    return 1.0f;
  }

  public boolean hasStatistik() {
    return stat != null;
  }

  public void setStatistik(Stat stat) {
    this.stat = stat;
  }

  public Stat getStatistik() {
    return stat;
  }

  public void setContainer(Riss riss) {
    this.riss = riss;
  }

  public Riss getContainer() {
    return riss;
  }


  @Override
  public final boolean hasBemerkung() {
    return bemerkung != null;
  }

  @Override
  public final void setBemerkung(String bemerkung) {
    this.bemerkung = bemerkung;
  }

  @Override
  public final void addBemerkung(String bemerkung) {
    // Appends with no separator, so a caller must add any spacing itself.
    if(this.bemerkung == null) this.bemerkung = bemerkung;
    else this.bemerkung = new StringBuffer(this.bemerkung).append(bemerkung).toString();
  }

  @Override
  public final void addTag(String bemerkung) {
    // Prepends the new text, unlike addBemerkung; hasTag and getBemerkungText then parse the
    // combined string.
    if(this.bemerkung == null) this.bemerkung = bemerkung;
    else this.bemerkung = new StringBuffer(bemerkung).append(this.bemerkung).toString();
  }

  @Override
  public final boolean hasTag(String tag) {
    // A null remark counts as having no tag without calling Tag.
    return bemerkung != null && Tag.hasTag(bemerkung, tag);
  }

  @Override
  public final String getBemerkung() {
    return bemerkung;
  }

  @Override
  public final String getBemerkungText() {
    // Returns the text part from Tag.parseText when tags are present, otherwise the remark
    // unchanged, and null when there is no remark.
    if(bemerkung == null) return null;
    if(Tag.hasTag(bemerkung)) return Tag.parseText(bemerkung);
    return bemerkung;
  }

  public boolean hasText() {
    return bemerkung != null && getText() != null;
  }

  public String getText() {
    return getBemerkungText();
  }


  /**
   * For errors, returns the original kind instead of FEHLER or KOMMENTAR.
   */
  public int getMessungsArtIgnoreErr() {
    return isFehler() ? eMa : getMessungsArt();
  }

  /**
   * Without an error, returns the stored kind even when grouped is true. For an error, grouped
   * folds the line start and end into ORTHO_PUNKT: eMa 210 gives 200 when grouped, 210 otherwise.
   */
  public int getMessungsArt(boolean grouped) {
    if(!isFehler()) return getMessungsArt();

    if(!grouped) return eMa;
    
    switch(eMa) {
      case Messung.ORTHO_PUNKT:
      case Messung.ORTHO_ANFANG:
      case Messung.ORTHO_ENDE:
        return Messung.ORTHO_PUNKT;
    }

    return eMa;
  }
  
  public void setWerteBelegung(int werteBelegung) {
    // Keeps the kind and replaces the ones digit: 233 set to L1 gives 231.
    ma = getMessungsArt() + werteBelegung;
  }

  public int getWerteBelegung() {
    // Ones digit of ma by integer division: 233 - 230 = 3 (BEIDE).
    return ma-(ma/10)*10;
  }

  public Punkt getFussPunkt() {
    // Returns pz only when it has a number. Otherwise, with no ordinate (l2 == 0), the foot point
    // is ps itself. Otherwise there is none and it returns null.
    if(pz != null && pz.nr != 0) return pz;
    else if(l2 == 0) return ps;
    return null;
  }

  public PolarMessungHashKey getPolarMessungHashKey(Punkt ps) {
    // The parameter ps hides the field, so the key pairs the given start point with this
    // measurement's pz.
    return new PolarMessungHashKey(ps, pz);
  }

  /**
   * Overloads rather than overrides Object.equals. It compares the kind and the identity of both
   * point objects, and ignores values, value assignment and weights.
   */
  public boolean equals(Messung messung) {
    if(messung.getMessungsArt() != getMessungsArt()) return false;
    if(messung.ps == ps && messung.pz == pz) return true;
    return false;
  }

  public boolean equalsIgnoreChange(Messung messung) {
    // Also accepts the same two point objects in swapped order, without checking the kind in that
    // case.
    if(equals(messung)) return true;
    else if(messung.ps == pz && messung.pz == ps) return true;
    return false;
  }

  public boolean isFehler() {
    if(eMa != UNDEF) return true;
    return false;
  }

  public boolean contains(Punkt p) {
    // Matches by point number, not identity. p must be non-null.
    return (ps != null && ps.nr == p.nr) ||
                                           (pz != null && pz.nr == p.nr);
  }

  public PunktTable getPunkte() {
    PunktTable table = new PunktTable();
    if(ps != null) table.put(ps);
    if(pz != null) table.put(pz);
    return table;
  }

  public DPoint getCatchPoint() {
    return getHashPoint();
  }

  /**
   * Point used to pick and hash a measurement. Each case needs the points it dereferences, and
   * those cases throw if a needed point is null.
   */
  public DPoint getHashPoint() {
    switch(getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        // A point on the line itself (no ordinate) would coincide with ps, so it is moved 0.05
        // toward the referenced point. Example: ps (0,0) and rp (3,4) give s = 5 and an offset of
        // (0.03, 0.04). This needs a referenz and a non-zero distance.
        if(l2 == 0) {
          DPoint rp = referenz.ps != null ? referenz.ps : referenz.pz;
          double s = Math.sqrt((rp.x-ps.x)*(rp.x-ps.x) + (rp.y-ps.y)*(rp.y-ps.y));
          return new DPoint(ps.y+(rp.y-ps.y)/s*0.05, ps.x+(rp.x-ps.x)/s*0.05);
        }
        // Arguments in this method are passed y first, then x, as in getBounds.
        return pz == null ? ps : DPoint.getMiddle(ps, pz);
      case BOGENSCHLAG:
      case STREBE:
      case STRECKE:
        return DPoint.getMiddle(ps, pz);
      case POLARAUFNAHME:
      case KOORDINATENDIFFERENZ:
      case ORIENTIERTE_RICHTUNG:
        // The standpoint comes from ps, or from referenz.ps when ps is null. Without either, the
        // target itself is returned.
        DPoint rp = ps != null ? ps : (referenz.ps != null ? referenz.ps : null);
        if(rp == null) {
          return (DPoint)pz;
        }
        else {
          double s = Math.sqrt((rp.x-pz.x)*(rp.x-pz.x) + (rp.y-pz.y)*(rp.y-pz.y));
          // The offset toward the standpoint grows with mNr: mNr 0 moves 0.05, mNr 2 moves 0.15.
          // This keeps several measurements to one target apart.
          return new DPoint(pz.y+(rp.y-pz.y)/s*0.05*(mNr+1), pz.x+(rp.x-pz.x)/s*0.05*(mNr+1));
        }
    }

    return (DPoint)(ps != null ? ps : pz);
  }

  @Override
  public Message getMessage() {
    String names = getExceptionableName();
    StringBuffer shortBuf = new StringBuffer(names);
    StringBuffer longBuf = new StringBuffer(names);
    // The orthogonal and polar cases print only the values the assignment marks as set; other
    // kinds print theirs unconditionally.
    int w = getWerteBelegung();

    switch(getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        if(w == OHNE) longBuf.append("  --");
        else {
          if(w == L1 || w == BEIDE) longBuf.append(" a = ").append(IFormat.f_4.format(l1));
          if(w == L2 || w == BEIDE) longBuf.append(" o = ").append(IFormat.f_3.format(l2));
        }
        break;
      case STRECKE: longBuf.append(" s = ").append(IFormat.f_2.format(l1)); break;
      case POLARAUFNAHME:
        if(w == L1 || w == BEIDE) longBuf.append(" r = ").append(IFormat.f_4.format(l1));
        if(w == L2 || w == BEIDE) longBuf.append(" s = ").append(IFormat.f_3.format(l2));
        break;
      case STREBE: longBuf.append(" a = ").append(IFormat.f_2.format(l1)).
        append(" s = ").append(IFormat.f_2.format(l2)); break;
      case BOGENSCHLAG:
        longBuf.append(" s1 = ").append(IFormat.f_2.format(l1));
        // The second radius of an arc intersection is the l1 of the referenced measurement.
        if(hasReferenz()) longBuf.append(" s2 = ").append(IFormat.f_2.format(referenz.l1));
        break;
      case KOORDINATENDIFFERENZ:
        longBuf.append(" dy = ").append(IFormat.f_3.format(l1)).append(" dx = ").append(IFormat.f_3.format(l2)); break;
      case ORIENTIERTE_RICHTUNG:
        longBuf.append(" t = ").append(IFormat.f_4.format(l1)); break;
    }

    if(!isOn()) {
      shortBuf.append(" (aus)");
      longBuf.append(" (aus)");
    }

    String swStr = null;
    // At most one suffix is chosen. The statistic suffixes need stat, and most of them scale the
    // stored value by 0.001 before appending m: 12 becomes 0.012m. NV uses 0.1 and EV is shown as
    // a percentage.
    int sw = KafPlotProperties.getColorMessSwitch();
    if(sw == KafPlotProperties.COLOR_MESS_RISS) {
      // Requires the container to be set; see riss.
      swStr = "Riss="+getContainer().getName();
    }
    else if(sw == KafPlotProperties.COLOR_MESS_GEWICHT) {
      swStr = "GW="+IFormat.f_2.format(getAverageGewicht());
    }
    else if(sw == KafPlotProperties.COLOR_MESS_STAT_VERB && stat != null) {
      swStr = "V="+IFormat.f_3.format(stat.getSumV() * 0.001)+"m";
    }
    else if(sw == KafPlotProperties.COLOR_MESS_STAT_SAVA && stat != null) {
      swStr = "SaV="+IFormat.f_3.format(stat.getMaxSaV() * 0.001)+"m";
    }
    else if(sw == KafPlotProperties.COLOR_MESS_STAT_V_SA && stat != null) {
      swStr = "V-SaV="+IFormat.f_3.format((stat.getSumV()-stat.getSumSaV()) * 0.001)+"m";
    }
    else if(sw == KafPlotProperties.COLOR_MESS_STAT_EV && stat != null) {
      swStr = "EV="+stat.getMidEv()+"%";
    }
    else if(sw == KafPlotProperties.COLOR_MESS_STAT_EP && stat != null) {
      swStr = "EP="+IFormat.f_3.format(stat.getSumEp() * 0.001)+"m";
    }
    else if(sw == KafPlotProperties.COLOR_MESS_STAT_NV && stat != null) {
      swStr = "NV="+IFormat.f_1.format(stat.getMaxNv() * 0.1);
    }
    else if(sw == KafPlotProperties.COLOR_MESS_STAT_GF && stat != null) {
      swStr = "GF="+IFormat.f_3.format(stat.getSumGf() * 0.001)+"m";
    }
    else if(sw == KafPlotProperties.COLOR_MESS_STAT_GRZW && stat != null) {
      swStr = "GRZW="+IFormat.f_3.format(stat.getMaxGrzw() * 0.001)+"m";
    }
    else if(sw == KafPlotProperties.COLOR_MESS_STAT_EGK && stat != null) {
      swStr = "EGK="+IFormat.f_3.format(stat.getMaxEgk() * 0.001)+"m";
    }

    if(swStr != null) {
      shortBuf.append("   ");
      longBuf.append("   ");
      shortBuf.append(swStr);
      longBuf.append(swStr);
    }

    return new Message(this, shortBuf.toString(), longBuf.toString());
  }

  public final String getClassName() {
    // Uses the original kind for errors. ORTHO_PUNKT is named by its value assignment: none, only
    // l1, or anything else (L2 or BEIDE).
    switch(getMessungsArt(false)) {
      case ORTHO_PUNKT:
        switch(getWerteBelegung()) {
          case OHNE: return "Durchfluchtung";
          case L1: return "Linienpunkt";
          default: return "Aufwinklung";
        }
      case STRECKE: return "Messbandstrecke";
      case ORTHO_ANFANG: return "Linienanfang";
      case ORTHO_ENDE: return "Linienende";
      case BOGENSCHLAG: return "Bogenschlag";
      case STREBE: return "Strebe";
      case POLARAUFNAHME: return "Polaraufnahme";
      case KOORDINATENDIFFERENZ: return "Koordinatendifferenz";
      case ORIENTIERTE_RICHTUNG: return "Orientierte Richtung";
    }
    return "Messung";
  }

  public final String getObjectName() {
    // Joins start and target numbers with "-", e.g. 12 and 15 give "12-15". A zero number is
    // skipped, so a target with number 0 gives just "12". When ps is null, the start number comes
    // from referenz.ps.
    StringBuffer nr = new StringBuffer();

    if(ps != null && ps.nr != 0) nr.append(IFormat.i.format(ps.nr).toString());
    else if(ps == null && referenz != null && referenz.ps != null) {
      nr.append(IFormat.i.format(referenz.ps.nr));
    }

    if(pz != null && pz.nr != 0) {
      nr.append("-").append(IFormat.i.format(pz.nr).toString());
    }

    return nr.toString();
  }

  @Override
  public String getExceptionableName() {
    StringBuffer buf = new StringBuffer();
    // Yields, for example, "Polaraufnahme: 12-15"; getMessage starts both of its texts with this.
    buf.append(getClassName()).append(": ").append(getObjectName());
    return buf.toString();
  }

  @Override
  public final String toDebugString() {
    return getExceptionableName();
  }

  public final String getFormatedPunktName(int nr) {
    // nr 1 names the first point and any other value names the second. Orthogonal names depend on
    // whether l1 or l2 is zero; for ORTHO_PUNKT, for example, l1 == 0 gives "Fluchtpunkt".
    switch(getMessungsArt(false)) {
      case ORTHO_PUNKT:
        if(nr == 1) return l1 == 0 ? "Fluchtpunkt" : "Kleinpunkt";
        return l2 != 0 ? "Fu\u00dfpunkt" : "";
      case ORTHO_ANFANG:
        if(nr == 1) return l2 == 0 ? "Anfangspunkt" : "Kleinpunkt";
        return l2 != 0 ? "Anfangsfu\u00dfpunkt" : "";
      case ORTHO_ENDE:
        if(nr == 1) return l2 == 0 ? "Endpunkt" : "Kleinpunkt";
        return l2 != 0 ? "Endfu\u00dfpunkt" : "";
      case STRECKE: return nr == 1 ? "1.Punkt" : "2.Punkt";
      case BOGENSCHLAG: return nr == 1 ? "1.Punkt" : "Schnittpunkt";
      case STREBE: return nr == 1 ? "Abzissenpunkt" : "Strebenpunkt";
      case POLARAUFNAHME:
      case KOORDINATENDIFFERENZ:
      case ORIENTIERTE_RICHTUNG:
        return nr == 1 ? "Standpunkt" : "Zielpunkt";
    }
    return "";
  }

  public final String getFormatedValue(int nr) {
    // Only the orthogonal kinds hide values their assignment marks as unset. Other kinds format l1
    // and l2 regardless; directions get four decimals and distances two or three.
    switch(getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        switch(getWerteBelegung()) {
          case OHNE:
            return "";
          case L1:
            return nr == 1 ? IFormat.f_2.format(l1) : "";
          case L2:
            return nr == 2 ? IFormat.f_2.format(l2) : "";
          case BEIDE:
            return nr == 1 ? IFormat.f_2.format(l1) : IFormat.f_2.format(l2);
          default: return "";
        }
      case STRECKE:
      case BOGENSCHLAG:
        return nr == 1 ? IFormat.f_2.format(l1) : "";
      case POLARAUFNAHME:
        return nr == 1 ? IFormat.f_4.format(l1) : IFormat.f_3.format(l2);
      case STREBE:
        return nr == 1 ? IFormat.f_2.format(l1) : IFormat.f_2.format(l2);
      case KOORDINATENDIFFERENZ:
        return IFormat.f_4.format(nr == 1 ? l1 : l2);
      case ORIENTIERTE_RICHTUNG:
        return nr == 1 ? IFormat.f_4.format(l1) : "";
    }
    return "";
  }

  public final String getFormatedValueName(int nr) {
    // Labels match the value columns of getFormatedValue for the same nr.
    switch(getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        return (nr == 1) ? "Abzisse" : "Ordinate";
      case STRECKE:
      case BOGENSCHLAG:
        return (nr == 1) ? "Spannma\u00df" : "";
      case POLARAUFNAHME: return nr == 1 ? "Richtung" : "Strecke";
      case STREBE: return nr == 1 ? "Abszisse" : "Strebe";
      case KOORDINATENDIFFERENZ: return nr == 1 ? "Y-Differenz" : "X-Differenz";
      case ORIENTIERTE_RICHTUNG: return nr == 1 ? "orientierte Richtung" : "";
    }
    return "";
  }

  public final String getFormatedDimension(int nr) {
    // Directions are in gon; every other value, and any other kind, is in metres.
    switch(getMessungsArt(false)) {
      case POLARAUFNAHME:
        if(nr == 1) return "gon";
        return "m";
      case ORIENTIERTE_RICHTUNG:
        return "gon";
    }
    return "m";
  }

  public final String getFormatedGewichtValue(int nr) {
    // Empty without weights. Orthogonal kinds and Strebe expose four weights, polar and coordinate
    // differences two, and the others one. Any other nr gives an empty string.
    if(gewichte == null) return "";

    switch(getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
      case STREBE:
        if(nr == 1) return MessungGewicht.toString(gewichte.getG1());
        else if(nr == 2) return MessungGewicht.toString(gewichte.getG2());
        else if(nr == 3) return MessungGewicht.toString(gewichte.getG3());
        else if(nr == 4) return MessungGewicht.toString(gewichte.getG4());
        return "";
      case STRECKE:
      case BOGENSCHLAG:
      case ORIENTIERTE_RICHTUNG:
        return nr == 1 ? MessungGewicht.toString(gewichte.getG1()) : "";
      case POLARAUFNAHME:
        if(nr == 1) return MessungGewicht.toString(gewichte.getG1());
        else if(nr == 2) return MessungGewicht.toString(gewichte.getG2());
        return "";
      case KOORDINATENDIFFERENZ:
        if(nr == 1) return MessungGewicht.toString(gewichte.getG1());
        else if(nr == 2) return MessungGewicht.toString(gewichte.getG2());
        return "";
    }
    return "";
  }

  public final String getFormatedGewichtName(int nr) {
    // Weight labels line up with getFormatedGewichtValue for the same nr and kind.
    switch(getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
      case STREBE:
        if(nr == 1) return "GA";
        else if(nr == 2) return "GO";
        else if(nr == 3) return "GF";
        else if(nr == 4) return "GR";
        return "";
      case STRECKE:
      case BOGENSCHLAG:
        return nr == 1 ? "GS" : "";
      case POLARAUFNAHME:
        if(nr == 1) return "GR";
        else if(nr == 2) return "GS";
        return "";
      case KOORDINATENDIFFERENZ:
        if(nr == 1) return "GY";
        else if(nr == 2) return "GX";
        return "";
      case ORIENTIERTE_RICHTUNG:
        return nr == 1 ? "GR" : "";
    }
    return "";
  }

  public final String getFormatedStatistikName(int nr) {
    // Names the statistic columns; orthogonal kinds have four, Strebe three, polar and coordinate
    // differences two, and the rest one.
    switch(getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        if(nr == 1) return "Absz. Fu\u00dfpunkt";
        else if(nr == 2) return "Flucht Fu\u00dfpunkt";
        else if(nr == 3) return "Ordinate";
        else if(nr == 4) return "Rechter Winkel";
        return "";
      case STRECKE:
      case BOGENSCHLAG:
        return nr == 1 ? "Spannma\u00df" : "";
      case POLARAUFNAHME:        
        if(nr == 1) return "Richtung";
        else if(nr == 2) return "Strecke";
        return "";
      case STREBE:
        if(nr == 1) return "Absz. Fu\u00dfpunkt";
        else if(nr == 2) return "Flucht Fu\u00dfpunkt";
        else if(nr == 3) return "Strebe";
        return "";
      case KOORDINATENDIFFERENZ:
        if(nr == 1) return "Y-Differenz";
        else if(nr == 2) return "X-Differenz";
        return "";
      case ORIENTIERTE_RICHTUNG:
        return nr == 1 ? "orientierte Richtung" : "";
    }
    return "";
  }


  /**
   * Copies the on state to m. If this active measurement is a comment or error, m keeps its own
   * kind in eMa and takes this kind, keeping its value assignment. Example: this kind 250 and m.ma
   * 231 give m.eMa 230 and m.ma 251.
   */
  public void cloneErrParam(Messung m) {
    m.setOn(isOn());

    if(isOn()) {
      int errType = getMessungsArt();
      if(errType == KOMMENTAR || errType == FEHLER) {
        m.eMa = m.getMessungsArt();
        m.setMessungsArt(errType);
      }
    }
  }

  @Override
  public String toDatLine() {
    // Version 2 or later writes a fixed-width line: type field, blank, 14-character start number,
    // blank, 14-character target number, values, weights and remark. Older versions use the legacy
    // layout with unit scales.
    if(KafkaIOProperties.datVersion >= 2) {
      String bemText = bemerkung;
      StringBuffer buf = new StringBuffer(100);

      int w = getWerteBelegung();

      // An off measurement is written as 'C' plus the tens digit of its kind, e.g. 230 gives "C3".
      // Comments keep 'C' and errors use '5', each followed by the tens digit of the original kind
      // or a blank. Others give the tens digit plus a blank, e.g. 220 gives "2 ".
      if(!isOn()) {
        buf.append('C');
        buf.append(IFormat.i1.format(getMessungsArt()/10%10));
      }
      else {
        switch(getMessungsArt()) {
          case KOMMENTAR:
            buf.append('C');
            buf.append(eMa != UNDEF ?
                IFormat.i1.format((eMa/10)%10) : " ");
            break;
          case FEHLER:
            buf.append('5');
            buf.append(eMa != UNDEF ?
                IFormat.i1.format((eMa/10)%10) : " ");
            break;
          default:
            buf.append(IFormat.i1.format(getMessungsArt()/10%10)).append(" ");
          break;
        }
      }
      buf.append(" ");

      // IdentitaetUtil may substitute the point and rewrite the remark. bemText is passed on to
      // the target's call, so both see earlier changes. writeUmnum chooses between getNr() and the
      // raw nr.
      if(ps != null && ps.nr > 0) {
        IdentitaetUtil idu = new IdentitaetUtil(ps, bemText, 1, !KafkaIOProperties.writeOffline);
        Punkt punkt = idu.getPunkt();
        bemText = idu.getBem();
        buf.append(IFormat.i14.format(punkt.buildKatNr(KafkaIOProperties.pnrModus,
                                                       KafkaIOProperties.writeUmnum ? punkt.getNr() : punkt.nr)));
      }
      else buf.append("              ");
      buf.append(" ");
      if(pz != null && pz.nr > 0) {
        IdentitaetUtil idu = new IdentitaetUtil(pz, bemText, 2, !KafkaIOProperties.writeOffline);
        Punkt punkt = idu.getPunkt();
        bemText = idu.getBem();
        buf.append(IFormat.i14.format(punkt.buildKatNr(KafkaIOProperties.pnrModus,
                                                       KafkaIOProperties.writeUmnum ? punkt.getNr() : punkt.nr)));
      }
      else buf.append("              ");
      // Unset values are padded to their column width for the same reason. Coordinate differences
      // always write both values.
      switch(getMessungsArt()) {
        case POLARAUFNAHME:
        case ORIENTIERTE_RICHTUNG:
          if(w == L1 || w == BEIDE) {
            buf.append(IFormat.f6_4.format(l1));
          }
          else buf.append("           ");
          if(w == L2 || w == BEIDE) {
            buf.append(IFormat.f6_3.format(l2).toString());
          }
          else buf.append("          ");
          buf.append(" ");
          break;
        case KOORDINATENDIFFERENZ:
          buf.append(IFormat.f6_3.format(l1)).append(" ").append(IFormat.f6_3.format(l2)).append(" ");
          break;
        default:
          if(w == L1 || w == BEIDE) {
            buf.append(IFormat.f6_2.format(l1));
          }
          else buf.append("         ");
          buf.append("  ");
          if(w == L2 || w == BEIDE) {
            buf.append(IFormat.f6_2.format(l2));
          }
          else buf.append("         ");
          buf.append("  ");
          break;
      }

      // Weights are written only when they differ from the shared lastMessungGewicht, and missing
      // weights count as MessungGewicht.DEFAULT. Writing a block also updates that field, so the
      // next line compares against it. If nothing is written but a remark follows, 24 blanks hold
      // the weight column.
      if(!hasGewichte()) {
        if(!MessungGewicht.DEFAULT.equals(KafkaIOProperties.lastMessungGewicht)) {
          buf.append((KafkaIOProperties.lastMessungGewicht = MessungGewicht.DEFAULT).toDatString());
        }
        else if(bemText != null) buf.append("                        ");
      }
      else if(!gewichte.equals(KafkaIOProperties.lastMessungGewicht)) buf.append((KafkaIOProperties.lastMessungGewicht = gewichte).toDatString());
      else if(bemText != null) {
        buf.append("                        ");
      }

      // The remark starts after 21 more blanks; without a remark the line ends after the values or
      // weights.
      if(bemText != null) {
        buf.append("                     ");
        buf.append(bemText);
      }

      return buf.toString();
    }
    else {
      return toDatLine(1.0, 1.0);
    }
  }

  /**
   * Legacy layout. It dereferences ps and pz, so both must be non-null here. Comments get 'C';
   * others get the tens digit of the kind. The two scales are appended at the end.
   */
  public String toDatLine(double xScale, double yScale) {
    StringBuffer buf = new StringBuffer();

    if(getMessungsArt() == KOMMENTAR) buf.append("C");
    else buf.append(GeoNumberFormat.nr01n.format(getMessungsArt() / 10 % 10).toString());
    buf.append(" ");

    if(ps.nr != 0) buf.append(GeoNumberFormat.nr13.format(ps.nr).toString());
    else buf.append("             ");
    buf.append(" ");
    if(pz.nr != 0) buf.append(GeoNumberFormat.nr13.format(pz.nr).toString());
    else buf.append("             ");
    buf.append("   ");

    int wb = getWerteBelegung();
    // Fixed-width value columns: polar uses 8-character fields, others d43 or d52, with blanks
    // when a value is not set.
    switch(getMessungsArt()) {
      case POLARAUFNAHME:
      case ORIENTIERTE_RICHTUNG:
        if(wb == L1 || wb == BEIDE) {
          buf.append(GeoNumberFormat.m34.format(l1).toString());
        }
        else buf.append("        ");
        buf.append("  ");
        if(wb == L2 || wb == BEIDE) {
          buf.append(GeoNumberFormat.m43.format(l2).toString());
        }
        else buf.append("        ");
        break;
      case KOORDINATENDIFFERENZ:
        buf.append(new StringBuffer().append(d43.format(l1).toString()).append("  ").toString());
        buf.append(d43.format(l2).toString());
        break;
      default:
        if(wb == L1 || wb == BEIDE) {
          buf.append(new StringBuffer().append(d52.format(l1).toString()).append("  ").toString());
        }
        else buf.append("          ");
        if(wb == L2 || wb == BEIDE) {
          buf.append(new StringBuffer().append("  ").append(d52.format(l2).toString()).toString());
        }
        else buf.append("          ");
        break;
    }
    buf.append("  ").append(GeoNumberFormat.m21.format(xScale).toString());
    buf.append("  ").append(GeoNumberFormat.m21.format(yScale).toString());

    return buf.toString();
  }

  /**
   * Writes the tens digit of the kind as ma and omits any point with number 0. Values follow the
   * same set rules and decimals as getMessage.
   */
  public String toXmlLine() {
    StringBuffer buf = new StringBuffer();

    buf.append(XmlIOProperties.openln("messung"));

    buf.append(XmlIOProperties.dataln("ma", IFormat.i.format(getMessungsArt()/10%10).toString()));

    if(ps != null && ps.nr != 0) buf.append(XmlIOProperties.dataln("nr1", Long.toString(ps.nr)));
    if(pz != null && pz.nr != 0) buf.append(XmlIOProperties.dataln("nr2", Long.toString(pz.nr)));

    int w = getWerteBelegung();

    switch(getMessungsArt()) {
      case POLARAUFNAHME:
      case ORIENTIERTE_RICHTUNG:
        if(w == L1 || w == BEIDE) buf.append(XmlIOProperties.dataln("l1", IFormat.f_4.format(l1).toString()));
        if(w == L2 || w == BEIDE) buf.append(XmlIOProperties.dataln("l2", IFormat.f_3.format(l2).toString()));
        break;
      case KOORDINATENDIFFERENZ:
        buf.append(XmlIOProperties.dataln("l1", IFormat.f_3.format(l1).toString()));
        buf.append(XmlIOProperties.dataln("l2", IFormat.f_3.format(l2).toString()));
        break;
      default:
        if(w == L1 || w == BEIDE) buf.append(XmlIOProperties.dataln("l1", IFormat.f_2.format(l1).toString()));
        if(w == L2 || w == BEIDE) buf.append(XmlIOProperties.dataln("l2", IFormat.f_2.format(l2).toString()));
        break;
    }

    buf.append(XmlIOProperties.close("messung"));

    return buf.toString();
  }

  /**
   * Only polar measurements produce output: an S line for the standpoint (when ps exists) with a
   * fixed 0.0, then one M line with code H for l1 and one with code S for l2, joined by
   * IFormat.EOL. Every other kind returns an empty string.
   */
  public String toXdesyLine() {
    StringBuffer buf = new StringBuffer(160);
    int w = getWerteBelegung();

    switch(getMessungsArt()) {
      case Messung.POLARAUFNAHME:
        if(ps != null) {
          buf.append("S ");
          buf.append(IFormat.i14.format(ps.buildKatNr(KafkaIOProperties.pnrModus,
                                                      KafkaIOProperties.writeUmnum ? ps.getNr() : ps.nr)));
          buf.append(" ").append("1  ").append(" ").append(IFormat.f5_4.format(0.0));
        }
        if(w == Messung.L1 || w == Messung.BEIDE) {
          if(buf.length() > 0) {
            buf.append(IFormat.EOL);
          }
          buf.append("M ");
          buf.append(IFormat.i14.format(pz.buildKatNr(KafkaIOProperties.pnrModus,
                                                      KafkaIOProperties.writeUmnum ? pz.getNr() : pz.nr)));
          buf.append(" ").append("H  ").append(" ").append(IFormat.f5_4.format(l1));
        }
        if(w == Messung.L2 || w == Messung.BEIDE) {
          if(buf.length() > 0) {
            buf.append(IFormat.EOL);
          }
          buf.append("M ");
          buf.append(IFormat.i14.format(pz.buildKatNr(KafkaIOProperties.pnrModus,
                                                      KafkaIOProperties.writeUmnum ? pz.getNr() : pz.nr)));
          buf.append(" ").append("S  ").append(" ").append(IFormat.f5_4.format(l2));
        }
        break;
    }
    return buf.toString();
  }
  
  
  /**
   * Record layout: byte 12, short ma, then byte 0 or byte 3 followed by eMa and mNr, two point
   * numbers (0 for null), and for each value byte 0 or byte 7 followed by a float. Then come a
   * weight id short, the statistic or byte 0, the flags int and the remark. readObject starts at
   * ma, so the leading byte is not read there.
   */
  public void writeObject(DataOutput out) throws IOException {
    out.writeByte(12);
    out.writeShort(ma);
    if(eMa == 0 && mNr == 0) out.writeByte(0);
    else {
      out.writeByte(3);
      out.writeShort(eMa);
      out.writeShort(mNr);
    }
    PunktNummer.writeObject(ps != null ? ps.nr : 0, out);
    PunktNummer.writeObject(pz != null ? pz.nr : 0, out);

    int wb = getWerteBelegung();

    // A value is stored whenever it is non-zero, whatever the assignment says, and only at float
    // precision.
    if(l1 != 0) {
      out.writeByte(7);
      out.writeFloat((float)l1);
    }
    else out.writeByte(0);

    if(l2 != 0) {
      out.writeByte(7);
      out.writeFloat((float)l2);
    }
    else out.writeByte(0);

    // Weights and statistics are written only when KpvIOProperties.writeStatistik() allows it;
    // otherwise a zero id and byte 0 keep the record length predictable.
    if(hasGewichte() && KpvIOProperties.writeStatistik()) {
      out.writeShort(KpvIOProperties.getMessungGewichtId(getGewichte()));
    }
    else out.writeShort(0);

    if(hasStatistik() && KpvIOProperties.writeStatistik()) {
      getStatistik().writeObject(out);
    }
    else out.writeByte(0);
    
    out.writeInt(flags);
    KafPlotIOConstants.writeString(out, bemerkung);
  }

  /**
   * Reads the fields in the order writeObject writes them after its leading byte. Weights and
   * statistics are read only for RVER 110 or later, while writeObject always writes those fields.
   */
  public static Messung readObject(DataInput in) throws IOException {
    Messung mess = new Messung();

    mess.ma = in.readShort();

    if(in.readByte() != 0) {
      mess.eMa = in.readShort();
      mess.mNr = in.readShort();
    }

    // Creates fresh Punkt objects carrying only the numbers, also for number 0 where the writer
    // had null, so ps and pz are never null after reading.
    mess.ps = new Punkt(PunktNummer.readObject(in));
    mess.pz = new Punkt(PunktNummer.readObject(in));

    if(in.readByte() != 0) mess.l1 = in.readFloat();
    if(in.readByte() != 0) mess.l2 = in.readFloat();

    if(KpvIOProperties.RVER >= 110) {
      mess.setGewichte(KpvIOProperties.getMessungGewichtVal(in.readShort()));
      mess.setStatistik(Stat.readObject(in));
    }

    mess.flags = in.readInt();
    mess.bemerkung = KafPlotIOConstants.readString(in);

    return mess;
  }



  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(ma+" ");
    if(ps != null) {
      buf.append(ps.nr+" ");
    }
    else {
      buf.append("null ");
    }

    if(pz != null) {
      buf.append(pz.nr+" ");
    }
    else {
      buf.append("null ");
    }
    buf.append(l1+" "+l2);
    return buf.toString();
  }

  public String toMiniString() {
    // Short value text for ORTHO_PUNKT, STRECKE and POLARAUFNAHME only; every other kind gives a
    // single blank.
    switch(getMessungsArt()) {
      case Messung.ORTHO_PUNKT:
        return new StringBuffer().append("a = ").append(d03.format(l1).toString()).
            append(" o = ").append(d03.format(l2).toString()).toString();
      case Messung.STRECKE:
        return new StringBuffer().append("s = ").append(d03.format(l1).toString()).toString();
      case Messung.POLARAUFNAHME:
        return new StringBuffer().append("r = ").append(d03.format(l1).toString()).
            append(" s = ").append(d03.format(l2).toString()).toString();
    }
    return " ";
  }

  public String toMessageString() {
    StringBuffer buf = new StringBuffer(40);
    // Uses the target, or the start when there is no target, so at least one of them must be set.
    // The point type and number are added only for positive numbers, and the number source follows
    // the numbering switch.
    Punkt p = pz != null ? pz : ps;

    if(p.nr > 0) {
      buf.append(PunktArt.toString(p.getPa())).append("  ");
      switch(KafPlotProperties.getNummerSwitch()) {
        case KafPlotProperties.PNR_LOKAL:
        case KafPlotProperties.PNR_LOKAL_ONLY:
          buf.append(p.nr);
          break;
        case KafPlotProperties.PNR_UMNUM:
        case KafPlotProperties.PNR_BOTH:
        case KafPlotProperties.PNR_UMNUM_ONLY:
          buf.append(p.getNr());
          break;
      }
      buf.append("  ");
    }

    buf.append(toMiniString());

    return buf.toString();
  }

  @Override
  public DRectangle getBounds() {
    // Coordinates are passed y first. With one point the box is empty at that point, and with none
    // the result is null.
    if(pz != null && ps != null) {
      return new DRectangle(Math.min(ps.y, pz.y), Math.min(ps.x, pz.x),
                            Math.abs(ps.y-pz.y), Math.abs(ps.x-pz.x));
    }
    else if(pz == null) {
      return ps == null ? null : new DRectangle(ps.y, ps.x, 0, 0);
    }
    return new DRectangle(pz.y, pz.x, 0, 0);
  }

  @Override
  public DDimension getSize() {
    DRectangle r = getBounds();
    // Uses getBounds, so both points must not be null here.
    return new DDimension(r.width, r.height);
  }

  @Override
  public boolean isViewable(IViewport v) {
    return v.intersects(getBounds());
  }


  @Override
  public boolean isVisible() {
    // Uses the original kind for errors. Polar measurements to a standpoint stay visible whenever
    // Aufnahme is visible, and GPS measurements to a reference point likewise.
    switch(getMessungsTyp()) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        return KafPlotProperties.isOrthoVisible && KafPlotProperties.isOrthoLinieVisible;
      
      case STRECKE:
      case STREBE:
      case BOGENSCHLAG:
        return KafPlotProperties.isOrthoVisible && KafPlotProperties.isOrthoBandVisible;
      
      case POLARAUFNAHME:
      case ORIENTIERTE_RICHTUNG:
        return pz != null && pz.isStandPunkt() ? KafPlotProperties.isAufnahmeVisible :
            KafPlotProperties.isAufnahmeVisible && KafPlotProperties.isPolarAufnahmeVisible;
      
      case KOORDINATENDIFFERENZ:
        return pz != null && pz.isReferenzPunkt() ? KafPlotProperties.isAufnahmeVisible :
            KafPlotProperties.isAufnahmeVisible && KafPlotProperties.isGpsAufnahmeVisible;
    }
    
    return true;
  }
  
  
  @Override
  public void drawObject(IGraphics g, boolean print, boolean highlight) {
    // Draws lines first, then labels when dimensions are visible. When highlighted, it also draws
    // the numbered end points and the referenced measurement's lines.
    drawForeground(g, print, highlight);
    if(KafPlotProperties.isMaszeVisible) drawInscription(g, print, highlight);
    if(highlight) {
      if(ps != null && ps.nr != 0) {
        ps.drawObject(g, KafPlotProperties.isPunktArtVisible, highlight);
      }
      if(pz != null && pz.nr != 0) {
        pz.drawObject(g, KafPlotProperties.isPunktArtVisible, highlight);
      }
      if(referenz != null) referenz.drawForeground(g, print, highlight);
    }
  }

  @Override
  public void drawBackground(IGraphics g, boolean print, boolean highlight) {
  }

  /**
   * Same choice as getColor() but keyed on the given ma, and without the off check.
   */
  public Color getColor(int ma) {
    int csw = KafPlotProperties.getColorMessSwitch();
    if(csw == KafPlotProperties.COLOR_MESS_GEWICHT) {
      if(isFehler()) return KafPlotColor.OFFLINE;
      return KafPlotProperties.mgwColor.getColor(getAverageGewicht());
    }
    else if(csw >= 2011 && csw <= 2019) {
      return KafPlotColor.getStatColor(csw, stat);
    }
    else if(csw != KafPlotProperties.COLOR_MESS_STANDARD && defaultColor != null) {
      return defaultColor;
    }
    // Colour by kind and value assignment without the last digit: ma 233 looks up 23.
    return KafPlotProperties.mmaColor.getColor(new Integer(ma / 10));
  }

  public Color getColor() {
    if(!isOn()) return KafPlotColor.OFFLINE;

    int csw = KafPlotProperties.getColorMessSwitch();
    if(csw == KafPlotProperties.COLOR_MESS_GEWICHT) {
      if(isFehler()) return KafPlotColor.OFFLINE;
      return KafPlotProperties.mgwColor.getColor(getAverageGewicht());
    }
    else if(csw >= 2011 && csw <= 2019) {
      return KafPlotColor.getStatColor(csw, stat);
    }
    else if(csw != KafPlotProperties.COLOR_MESS_STANDARD && defaultColor != null) {
      return defaultColor;
    }
    return KafPlotProperties.mmaColor.getColor(new Integer(ma / 10));
  }

  /**
   * Highlighting draws in XOR mode, so drawing the same shape again removes it; otherwise normal
   * paint mode with getColor().
   */
  public void drawForeground(IGraphics g, boolean print, boolean highlight) {
    if(!isVisible()) return;
    Graphics g2d = g.getGraphics();

    if(highlight) {
      g2d.setColor(Color.white);
      g2d.setXORMode(Color.magenta);
    }
    else {
      g2d.setPaintMode();
      g2d.setColor(getColor());
    }

    switch(getMessungsArt(false)) {
      case POLAR_LINIE:
        // Printing uses a dash-dot line and screen drawing a plain line.
        if(print) g.drawLine(ps, pz, LinieForm.LINIENFORM_STRICH_PUNKT, printSkip());
        else g.drawLine(ps, pz);
        drawAufnahmePfeil(g, ps, pz, highlight);
        break;
      case ORTHO_LINIE:
        if(ps == null || pz == null) return;
        if(print) g.drawLine(ps, pz, LinieForm.LINIENFORM_STRICH_STRICH, printSkip());
        else g.drawLine(ps, pz);
        break;
      case ORTHO_ANFANG:
        // A line start is joined to the referenced measurement's target (or its start when there
        // is no target), before the drawing of its own ordinate.
        if(hasReferenz()) {
          if(print) g.drawLine(pz == null ? ps : pz, getReferenz().pz == null ?
                               getReferenz().ps : getReferenz().pz, LinieForm.LINIENFORM_STRICH_STRICH, printSkip());
          else g.drawLine(pz == null ? ps : pz, getReferenz().pz == null ? getReferenz().ps : getReferenz().pz);
        }
        if(ps == null || pz == null) return;
        // The second test always holds after the return above.
        if(pz != null) {
          if(print) g.drawLine(ps, pz, LinieForm.LINIENFORM_STRICH_STRICH, printSkip());
          else g.drawLine(ps, pz);
          drawOrdinate(g, ps, pz, l2 > 0, highlight);
        }
        break;
      case ORTHO_PUNKT:
        // Falls through to ORTHO_ENDE after the optional extra line, so the ordinate is drawn as
        // well.
        if(hasReferenz()) {
          if(isBefore()) {
            if(print) g.drawLine(referenz.pz != null ? referenz.pz : referenz.ps,
                                 pz != null ? pz : ps, LinieForm.LINIENFORM_STRICH_STRICH, printSkip());
            else g.drawLine(referenz.pz != null ? referenz.pz : referenz.ps, pz != null ? pz : ps);
          }
          else if(isAfter()) {
            // isAfter needs referenz to have its own referenz.
            if(print) g.drawLine(referenz.referenz.pz != null ? referenz.referenz.pz : referenz.referenz.ps,
                                 pz != null ? pz : ps, LinieForm.LINIENFORM_STRICH_STRICH, printSkip());
            else g.drawLine(referenz.referenz.pz != null ? referenz.referenz.pz : referenz.referenz.ps, pz != null ? pz : ps);
          }
        }
      case ORTHO_ENDE:
        if(pz != null) {
          if(print) g.drawLine(ps, pz, LinieForm.LINIENFORM_STRICH_STRICH, printSkip());
          else g.drawLine(ps, pz);
          drawOrdinate(g, ps, pz, l2 > 0, highlight);
        }
        break;
      case STRECKE:
      case STREBE:
      case BOGENSCHLAG:
        // Lines are skipped when either point is missing or the box lies outside the viewport.
        if(ps == null || pz == null) return;
        if(!isViewable(g.getViewport())) return;

        if(print) g.drawLine(ps, pz, LinieForm.LINIENFORM_STRICH_STRICH, printSkip());
        else g.drawLine(ps, pz);
        break;
      case POLARAUFNAHME:
      case ORIENTIERTE_RICHTUNG:
        if(pz == null || (ps == null && referenz == null)) return;
        if(!isViewable(g.getViewport())) return;
        if(!pz.isVisible()) return;
        // Standpoint falls back to referenz.ps. The network line is drawn only to standpoints, the
        // arrow only when polar Aufnahme is visible.
        Punkt ps2 = ps == null ? referenz.ps : ps;
        if(pz.isStandPunkt() && KafPlotProperties.isPolarNetzVisible) {
          if(print) g.drawLine(ps2, pz, LinieForm.LINIENFORM_STRICH_PUNKT, printSkip());
          else g.drawLine(ps2, pz);
        }
        if(KafPlotProperties.isPolarAufnahmeVisible) {
          drawAufnahmePfeil(g, ps2, pz, highlight);
        }
        break;
      case KOORDINATENDIFFERENZ:
        if(pz == null) return;
        if(!isViewable(g.getViewport())) return;
        // The target marker and reference marker are drawn only when their points lie in the view.
        // The network line is drawn only when the target is a reference point.
        boolean psExists = ps != null;
        boolean gfVisible = pz.isVisible();
        boolean grVisible = psExists && pz.isVisible();
        if(gfVisible && g.contains(pz)) drawGpsPfeil(g2d, g.getGraphicPoint(pz, gpz));
        if(grVisible && g.contains(ps)) drawGpsReferenz(g2d, g.getGraphicPoint(ps, gps));
        if(KafPlotProperties.isGpsNetzVisible && gfVisible && grVisible && pz.isReferenzPunkt()) g.drawLine(ps, pz);
        break;
    }
    return;
  }

  public void drawInscription(IGraphics g, boolean print, boolean highlight) {
    if(!isVisible()) return;

    Graphics g2d = g.getGraphics();

    if(highlight) {
      g2d.setColor(Color.white);
      g2d.setXORMode(Color.magenta);
    }
    else {
      g2d.setPaintMode();
      g2d.setColor(getColor());
    }

    // c and m are passed to TextSymbol.paint as they stand; each case below sets them, and angle
    // orients the text across the line (+PI/2).
    ta.setHeight(print ? 7 : 12);
    double angle = 0.0D;
    int c = 8454660;
    int m = isFehler() ? 7 : 1;

    int ma2 = getMessungsArt(false);
    int wb = getWerteBelegung();

    switch(ma2) {
      case POLAR_LINIE:
        return;
      case ORTHO_LINIE:
        return;

      case ORTHO_PUNKT:
      case STREBE:
        if(referenz == null) return; // keine Beschriftung und Winkel
        if(l1 == 0) c = referenz.l1 == 0 ? 8454660 : 10420740;
        else c = isEinbindeMass() ? 8847876 : 8454660;
        m = isFehler() ? (l2 > 0 ? 8 : 6) :
            (l2 > 0 ? 2 : 0);
        DPoint psx = referenz.pz != null ? referenz.pz : referenz.ps;
        DPoint pzx = pz != null && ma2 == Messung.ORTHO_PUNKT ? pz : ps;
        // When the abscissa equals that of the referenced measurement, the direction is taken to
        // that measurement's own referenz point instead.
        if(l1 == referenz.l1 && referenz.getReferenz() != null) {
          pzx = referenz.getReferenz().pz != null ? referenz.getReferenz().pz :
              referenz.getReferenz().ps;
        }
        angle = DLine.getAngle(psx, pzx) + g.getRotation() + Math.PI / 2;
        // Turns the label by PI when the abscissa is below the referenced one.
        if(l1 < referenz.l1) {
          angle += Math.PI;
        }
        break;

      case ORTHO_ANFANG:
        if(referenz == null) return;
        c = l1 != 0 ? 59182620 : 8454660;
        m = isFehler() ? (l2 > 0 ? 8 : 6) :
            (l2 > 0 ? 2 : 0);
        angle = DLine.getAngle(pz != null ? pz : ps, referenz.pz != null ? referenz.pz : referenz.ps) + g.getRotation() + Math.PI / 2;
        break;

      case ORTHO_ENDE:
        if(referenz == null) return;
        c = 10420740;
        m = isFehler() ? (l2 > 0 ? 8 : 6) :
            (l2 > 0 ? 2 : 0);
        angle = DLine.getAngle(referenz.pz != null ? referenz.pz : referenz.ps, pz != null ? pz : ps) + g.getRotation() + Math.PI / 2;
        break;

      case STRECKE:
      case BOGENSCHLAG:
        // Strecke and Bogenschlag labels run along the line from ps to pz.
        if(ps == null || pz == null) return;
        c = 8454660;
        m = isFehler() ? 7 : 1;
        angle = Math.atan2(pz.y-ps.y, pz.x-ps.x) + g.getRotation();
        break;

      default: return;
    }

    // Fehlerhafte Messungen mit abweichender Vordergrundfarbe beschriften
    if(isFehler() && KafPlotProperties.getColorMessSwitch() != KafPlotProperties.COLOR_MESS_STANDARD) c = c | 0x10000000;

    switch(ma2) {
      case Messung.STREBE:
        // A Strebe first labels its length at the middle, then falls through so its abscissa is
        // labelled at ps like an orthogonal measurement.
        DPoint pm = DPoint.getMiddle(pz, ps);
        if(!g.contains(pm.y, pm.x)) return;
        TextSymbol.paint(g2d, IFormat.f_2.format(l2).toString(),
                         g.getGraphicPoint(pm, gps),
                         ta, isFehler() ? 7 : 1, 8454660,
                         Math.atan2(pz.y-ps.y, pz.x-ps.x) + g.getRotation(), 1.0);
        // die Abszisse der Strebe wird wie bei den Orthogonalmessungen beschriftet
      case Messung.ORTHO_PUNKT:
      case Messung.ORTHO_ANFANG:
      case Messung.ORTHO_ENDE:
        // The abscissa is labelled only when a value is set and the anchor (pz for orthogonal
        // kinds, ps for Strebe) is in view.
        if(wb > Messung.OHNE && g.contains(pz != null && ma2 != Messung.STREBE ? pz : ps)) {
          TextSymbol.paint(g2d, IFormat.f_2.format(l1).toString(),
                           g.getGraphicPoint(pz != null && ma2 != Messung.STREBE ? pz : ps, gps),
                           ta, m, c, angle, 1.0);
        }
        if(pz != null && ma2 != Messung.STREBE) {
          pm = DPoint.getMiddle(pz, ps);
          if(g.contains(pm.y, pm.x)) {
            int c2 = isFehler() && KafPlotProperties.getColorMessSwitch() != KafPlotProperties.COLOR_MESS_STANDARD ? 276890116 : 8454660;
            // The ordinate label shows the absolute value; its side is shown by the drawOrdinate
            // mark instead.
            TextSymbol.paint(g2d, IFormat.f_2.format(Math.abs(l2)).toString(),
                             g.getGraphicPoint(pm, gps),
                             ta, isFehler() ? 7 : 1, c2, angle, 1.0);
          }
        }
        break;
      case Messung.STRECKE:
      case Messung.BOGENSCHLAG:
        // Labelled at the middle of the line with the colour and angle set above; nothing is drawn
        // when the middle is out of view.
        pm = DPoint.getMiddle(pz, ps);
        if(!g.contains(pm.y, pm.x)) return;
        TextSymbol.paint(g2d, IFormat.f_2.format(l1).toString(),
                         g.getGraphicPoint(pm, gps),
                         ta, m, c, angle, 1.0);
        break;
      default:
        break;
    }
  }

  public void drawSymbol(IGraphics g, boolean highlight) {
    drawForeground(g, false, highlight);
  }

  public void printSymbol(IGraphics g, boolean highlight) {
    drawForeground(g, true, highlight);
  }

  /**
   * The start comes from ps or referenz.ps. Orthogonal measurements with an ordinate insert a
   * right-angle symbol at pz. Polar measurements insert an arrow set back from pz by the symbol
   * radius (radius / 10000 * scale). The angle is converted to degrees as -angle * 180 / PI + 180.
   */
  public void writeSymbol(DxfFileWriter writer, double scale) {
    DPoint refP = ps != null ? ps : getReferenz().ps;
    
    switch(getMessungsArt(false)) {
      case ORTHO_PUNKT:
      case ORTHO_ANFANG:
      case ORTHO_ENDE:
        if(l2 == 0) return;
      
        double angle = Math.atan2(pz.y-refP.y, pz.x-refP.x);
        writer.writeInsert(DxfConstants.getDxfString(Symbol.WINKEL2.getName()),
                           pz, 1.0, -angle*180/Math.PI+180, DxfConstants.getDxfString(Ebene.getEbeneName(50)));
        break;
      case POLARAUFNAHME:
        double radius = pz.getRissSymbolRadius()/10000.0*scale;
        DPoint end = new DPoint();
        angle = Math.atan2(pz.y-refP.y, pz.x-refP.x);
        end.x = pz.x-radius*Math.cos(angle);
        end.y = pz.y-radius*Math.sin(angle);
        writer.writeInsert(DxfConstants.getDxfString(Symbol.POLAR_PFEIL.getName()),
                           end, 1.0, -angle*180/Math.PI+180, DxfConstants.getDxfString(Ebene.getEbeneName(50)));
        break;
    }
  }

  /**
   * Arrow on the line toward p2: the tip is 4 + ii pixels before p2, the base 10 pixels further
   * back with half-width 3, and the shaft runs from 14 to 34 + ii, with ii = 10 * mNr. Example mNr
   * = 1: tip at 14, base at 24, shaft to 44.
   */
  private void drawAufnahmePfeil(IGraphics g, DPoint p1, DPoint p2, boolean highlight) {
    if(!g.contains(p2)) return;
    Graphics g2d = g.getGraphics();

    double alpha = DLine.getOrientation(p1.y, p1.x, p2.y, p2.x) + g.getRotation() - Math.PI / 2;
    double cosa = Math.cos(alpha);
    double sina = Math.sin(alpha);
    Point pp = g.getGraphicPoint(p2, new Point());

    int[] x = new int[5];
    int[] y = new int[5];
    int ii = 10 * mNr;
    x[0] = pp.x - (int) Math.rint(cosa * (4 + ii));
    y[0] = pp.y - (int) Math.rint(sina * (4 + ii));
    x[1] = pp.x - (int) Math.rint(cosa * (14 + ii) + sina * 3);
    y[1] = pp.y - (int) Math.rint(sina * (14 + ii) - cosa * 3);
    x[2] = pp.x - (int) Math.rint(cosa * (14 + ii) - sina * 3);
    y[2] = pp.y - (int) Math.rint(sina * (14 + ii) + cosa * 3);
    x[3] = pp.x - (int) Math.rint(cosa * 14);
    y[3] = pp.y - (int) Math.rint(sina * 14);
    x[4] = pp.x - (int) Math.rint(cosa * (34 + ii));
    y[4] = pp.y - (int) Math.rint(sina * (34 + ii));

    Color c = g2d.getColor();
    g2d.drawLine(x[3], y[3], x[4], y[4]);
    // Fill brightness tells the value assignment: L1 is brightened twice, L2 once, BEIDE keeps the
    // colour. The outline is always in the original colour.
    switch(getWerteBelegung()) {
      case Messung.L1:
        g2d.setColor(c.brighter().brighter());
        break;
      case Messung.L2:
        g2d.setColor(c.brighter());
        break;
    }
    g2d.fillPolygon(x, y, 3);
    g2d.setColor(c);
    g2d.drawPolygon(x, y, 3);
  }

  /**
   * Smaller variant of drawAufnahmePfeil with the offset 7 * mNr.
   */
  private void printAufnahmePfeil(IGraphics g, DPoint p1, DPoint p2, boolean highlight) {
    if(!g.contains(p2)) return;
    Graphics g2d = g.getGraphics();

    double alpha = DLine.getOrientation(p1.y, p1.x, p2.y, p2.x) + g.getRotation() - Math.PI / 2;
    double cosa = Math.cos(alpha);
    double sina = Math.sin(alpha);
    Point pp = g.getGraphicPoint(p2, new Point());

    int[] x = new int[5];
    int[] y = new int[5];
    int ii = 7 * mNr;
    x[0] = pp.x - (int) Math.rint(cosa * (3 + ii));
    y[0] = pp.y - (int) Math.rint(sina * (3 + ii));
    x[1] = pp.x - (int) Math.rint(cosa * (10 + ii) + sina * 2);
    y[1] = pp.y - (int) Math.rint(sina * (10 + ii) - cosa * 2);
    x[2] = pp.x - (int) Math.rint(cosa * (10 + ii) - sina * 2);
    y[2] = pp.y - (int) Math.rint(sina * (10 + ii) + cosa * 2);
    x[3] = pp.x - (int) Math.rint(cosa * 10);
    y[3] = pp.y - (int) Math.rint(sina * 10);
    x[4] = pp.x - (int) Math.rint(cosa * (23 + ii));
    y[4] = pp.y - (int) Math.rint(sina * (23 + ii));

    Color c = g2d.getColor();
    g2d.drawLine(x[3], y[3], x[4], y[4]);
    switch(getWerteBelegung()) {
      case Messung.L1:
        g2d.setColor(c.brighter().brighter());
        break;
      case Messung.L2:
        g2d.setColor(c.brighter());
        break;
    }
    g2d.fillPolygon(x, y, 3);
    g2d.setColor(c);
    g2d.drawPolygon(x, y, 3);
  }

  /**
   * Filled triangle above p whose tip is ii pixels above it. For a target that is not a reference
   * point, the offset grows with mNr by integer division: mNr 1 gives 4 + 5 = 9.
   */
  private void drawGpsPfeil(Graphics g, Point p) {
    if(pz.isReferenzPunkt()) {
      int ii = 4;
      g.fillPolygon(new int[]{p.x, p.x - 4, p.x + 4}, new int[]{p.y - ii, p.y - ii - 10, p.y - ii - 10}, 3);
    }
    else {
      int ii = 4 + 10 * mNr / 2;
      g.fillPolygon(new int[]{p.x, p.x - 4, p.x + 4}, new int[]{p.y - ii, p.y - ii - 10, p.y - ii - 10}, 3);
    }
  }

  /**
   * Smaller variant; here the offset grows by the full 8 * mNr.
   */
  private void printGpsPfeil(Graphics g, Point p) {
    if(pz.isReferenzPunkt()) {
      int ii = 3;
      g.fillPolygon(new int[]{p.x, p.x - 3, p.x + 3}, new int[]{p.y - ii, p.y - ii - 8, p.y - ii - 8}, 3);
    }
    else {
      int ii = 3 + 8 * mNr;
      g.fillPolygon(new int[]{p.x, p.x - 3, p.x + 3}, new int[]{p.y - ii, p.y - ii - 8, p.y - ii - 8}, 3);
    }
  }

  /**
   * Outline triangle, larger than the GPS arrow, marking the reference point.
   */
  private void drawGpsReferenz(Graphics g, Point p) {
    int ii = 4;
    g.drawPolygon(new int[]{p.x, p.x - 6, p.x + 6}, new int[]{p.y - ii, p.y - ii - 15, p.y - ii - 15}, 3);
  }

  private void printGpsReferenz(Graphics g, Point p) {
    int ii = 3;
    g.fillPolygon(new int[]{p.x, p.x - 5, p.x + 5}, new int[]{p.y - ii, p.y - ii - 12, p.y - ii - 12}, 3);
  }


  /**
   * Draws a small right-angle mark near p2; up chooses which side of the line it opens to.
   */
  private void drawOrdinate(IGraphics g, DPoint p1, DPoint p2, boolean up, boolean highlight) {
    if(!g.contains(p2)) return;

    double alpha = DLine.getOrientation(p1.y, p1.x, p2.y, p2.x) + g.getRotation() - Math.PI / 2;
    double cosa = Math.cos(alpha);
    double sina = Math.sin(alpha);
    Point pp = g.getGraphicPoint(p2, new Point());

    int[] x = new int[3];
    int[] y = new int[3];
    double shift = up ? -1 : 1;

    x[0] = pp.x - (int) Math.rint(cosa * 9);
    y[0] = pp.y - (int) Math.rint(sina * 9);
    x[1] = pp.x - (int) Math.rint(cosa * 6 + sina * 6 * shift);
    y[1] = pp.y - (int) Math.rint(sina * 6 - cosa * 6 * shift);
    x[2] = pp.x - (int) Math.rint(sina * 9 * shift);
    y[2] = pp.y - (int) Math.rint(-cosa * 9 * shift);

    Graphics g2d = g.getGraphics();
    g2d.drawPolyline(x, y, x.length);
  }

  /**
   * Smaller variant of drawOrdinate.
   */
  private void printOrdinate(IGraphics g, DPoint p1, DPoint p2, boolean up, boolean highlight) {
    if(!g.contains(p2)) return;

    double alpha = DLine.getOrientation(p1.y, p1.x, p2.y, p2.x) + g.getRotation() - Math.PI / 2;
    double cosa = Math.cos(alpha);
    double sina = Math.sin(alpha);
    Point pp = g.getGraphicPoint(p2, new Point());

    int[] x = new int[3];
    int[] y = new int[3];
    double shift = up ? -1 : 1;

    x[0] = pp.x - (int) Math.rint(cosa * 6);
    y[0] = pp.y - (int) Math.rint(sina * 6);
    x[1] = pp.x - (int) Math.rint(cosa * 5 + sina * 5 * shift);
    y[1] = pp.y - (int) Math.rint(sina * 5 - cosa * 5 * shift);
    x[2] = pp.x - (int) Math.rint(sina * 6 * shift);
    y[2] = pp.y - (int) Math.rint(-cosa * 6 * shift);

    Graphics g2d = g.getGraphics();
    g2d.drawPolyline(x, y, x.length);
  }


  private boolean printSkip() {
    // True when there is no target or the target number is below the start number. With a target
    // present, ps must not be null.
    return pz == null || pz.nr < ps.nr;
  }

  public Messung() {
    // Kind 0 and no points; constructors switch the measurement on.
    this(0, null, null, 0.0, 0.0);
  }

  public Messung(int ma) {
    this(ma, null, null, 0.0, 0.0);
  }

  public Messung(int ma, Punkt b1, Punkt b2) {
    this(ma, b1, b2, 0.0, 0.0);
  }

  public Messung(Messung m2) {
    // Copies kind, point references, values and value assignment only. Weights, statistic, flags
    // other than on, eMa, mNr, referenz and remark are not taken over.
    this(m2.getMessungsArt(), m2.ps, m2.pz, m2.l1, m2.l2, m2.getWerteBelegung());
  }

  public Messung(int ma, Punkt b1, Punkt b2, double l1, double l2) {
    this(ma, b1, b2, l1, l2, 0, (MessungGewicht)null);
  }

  public Messung(int ma, Punkt b1, Punkt b2, double l1, double l2, int wb) {
    this(ma, b1, b2, l1, l2, wb, (MessungGewicht)null);
  }

  public Messung(int ma, Punkt b1, Punkt b2, double l1, double l2, int wb, MessungGewicht g) {
    // Order matters: the kind is set while the ones digit is still 0, then the assignment is set.
    // A ones digit already in ma is dropped: (233, wb 0) stores 230, while (230, wb 2) stores 232.
    setMessungsArt(ma);
    this.ps = b1;
    this.pz = b2;
    this.l1 = l1;
    this.l2 = l2;
    setWerteBelegung(wb);
    setGewichte(g);
    setOn(true);
  }


  /**
   * Key over two point references. hashCode sums the last four digits of both numbers: 123456 and
   * 20001 give 3456 + 1 = 3457. equals compares identity and casts without a type check.
   */
  class PolarMessungHashKey {
    Punkt ps;
    Punkt pz;

    public int hashCode() {
      return (int)(ps.nr % 10000) + (int)(pz.nr % 10000);
    }

    public boolean equals(Object pmhk) {
      PolarMessungHashKey pmhk2 = (PolarMessungHashKey)pmhk;
      return pmhk2.ps == ps && pmhk2.pz == pz;
    }

    PolarMessungHashKey(Punkt b1, Punkt b2) {
      this.ps = b1;
      this.pz = b2;
    }

  }

}
