/*
 * Represents a straight line or circular arc between two Punkt objects and provides its geometry,
 * its kataster classification, its text and binary encodings and its screen rendering. Each line
 * holds a shared LinieParameter (Linienart, Ebene, Oska and related values), a packed int of flags
 * and an optional remark that may carry tags. In the flags, the low two bits store the polyline
 * role and single higher bits store boolean attributes. Geometry uses the signed radius l2, where
 * zero means straight, and converts coordinate lengths with DataBase scale factors taken at the
 * mean y of the endpoints. Drawing runs from drawObject through drawForeground, which picks
 * colours from the KafPlotProperties colour switch, then drawLinie, then drawPatternLine, which
 * picks strokes by Linienart or Oska; the static displayProp carries a per-line display setting
 * between those last two steps and is cleared at the end of each drawForeground call.
 */
package de.nordania.kafplot;

import de.nordania.awt.DrawField;
import de.nordania.awt.IColor;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DArc;
import de.nordania.geom.DDimension;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.kataster.model.Alkis;
import de.nordania.lang.Exceptionable;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.sml.Tag;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Linie
 implements PunktContainer, KatasterElement, Cloneable, DatObject,
  Exceptionable, Drawable, Messager, TagObject
{
 /**
  * External polyline role codes used by constructors, setLs and the file formats; setLs maps them
  * onto the internal 2-bit codes below, and any other value, such as LINIE, means a plain
  * two-point line.
  */
 public final static byte POLY_START = 1;
 public final static byte POLY_MITTE = 0;
 public final static byte POLY_ENDE = 9;

 public final static byte LINIE = 2;

 /**
  * The polyline role lives in the two lowest bits of flags; LS_DEL is the bitwise complement of
  * this mask.
  */
 private final static int LS_MASK = 0x00000003;
 private final static int LS_DEL = 0xfffffffc;

 /**
  * Internal role codes 0..3 stored under LS_MASK; the role setters clear the mask before ORing one
  * of these in, so the boolean bits above stay unchanged.
  */
 private final static int FLAG_LINIE = 0;
 private final static int FLAG_START = 1;
 private final static int FLAG_MITTE = 2;
 private final static int FLAG_ENDE = 3;
 /**
  * Single-bit attribute flags above the role bits; each has a set/is pair that ORs the bit in or
  * masks it out.
  */
 private final static int FLAG_UNTERGANG = 0x00000800;
 private final static int FLAG_ON = 0x00001000;
 private final static int FLAG_GRDST_GRENZE = 0x00002000;
 private final static int FLAG_NOT_GRDST_GRENZE = 0x00004000;
 private final static int FLAG_NUTZ_GRENZE = 0x00008000;
 private final static int FLAG_LAGE_GRENZE = 0x00010000;
 private final static int FLAG_ADR_GRENZE = 0x00020000;
 private final static int FLAG_ANCHOR_LINE = 0x00040000;
 private final static int FLAG_BOK = 0x00080000;
 private final static int FLAG_BUK = 0x00100000;
 private final static int FLAG_BTK = 0x00200000;
 private final static int FLAG_RADIUS_KOO = 0x00400000;

 /**
  * FLAG_TEMP2 is the sign bit of the int, so its test compares against zero rather than testing
  * for a positive value.
  */
 private final static int FLAG_TEMP1 = 0x40000000;
 private final static int FLAG_TEMP2 = 0x80000000;

 /**
  * Start and end point; pe may be null, which getBounds and drawForeground treat as a
  * Scheufelkreuz with no second point.
  */
 public Punkt pa, pe;
 /**
  * Signed arc radius in scaled units: 0 means a straight line, and the sign selects on which side
  * the arc bulges, so reversing the direction (skip) negates it.
  */
 public double l2;

 /**
  * Polyline role in bits 0-1 plus the FLAG_* attribute bits; writeObject stores this int as is and
  * readObject restores it as is.
  */
 private int flags;
 /**
  * Free remark text; addTag and hasTag treat it as a string that may contain Tag markup, and the
  * PI1/PI2 tags here name original point numbers for getOriginal and toDatLine.
  */
 private String bemerkung;

 /**
 * Parameter to store a plotter style and color
 */
 private LinieParameter param = LinieParameter.VOID;

 /**
  * Plain line with no points and the VOID parameter.
  */
 public Linie()
 {
  this (LINIE, null, null);
 }

 public Linie (Punkt pa, Punkt pe)
 {
  this (LINIE, pa, pe);
 }

 /**
  * The role code is translated by setLs, so for example 9 stores FLAG_ENDE and 2 stores
  * FLAG_LINIE.
  */
 public Linie (int ls, Punkt pa, Punkt pe)
 {
  setLs(ls);
  this.pa = pa;
  this.pe = pe;
 }

 public Linie (int ls, Punkt pa, Punkt pe, double l2)
 {
  setLs(ls);
  this.pa = pa;
  this.pe = pe;
  this.l2 = l2;
 }

 public Linie (int ls, int la, int eb, Punkt pa, Punkt pe)
 {
  this (ls, la, eb,  0, pa, pe, 0., 0.);
 }

 public Linie (int ls, int la, int eb, int oska, Punkt pa, Punkt pe)
 {
  this (ls, la, eb, oska, pa, pe, 0., 0.);
 }

 public Linie (int ls, int la, int eb, Punkt pa, Punkt pe, double radius, double l2)
 {
  this (ls, la, eb,  0, pa, pe, radius, l2);
 }

 /**
  * Builds a new parameter from Art, Ebene and Oska and hands it to setParameter; Folie keeps
  * whatever value a new LinieParameter starts with.
  */
 public Linie (int ls, int la, int eb, int oska, Punkt pa, Punkt pe, double radius, double l2)
 {
  LinieParameter param = new LinieParameter();
  setLs(ls);
  param.setLa(la);
  param.setEb(eb);
  param.setOska(oska);
  this.pa = pa;
  this.pe = pe;
  this.l2 = l2;
  setParameter(param);
 }

/**
 * Gibt den Geometrie-Typ des Objektes an.
 */
 public int getModel() { return 0; }

 /**
  * Reverse of setLs: the internal role bits are mapped back to the external codes, e.g. bits 3
  * give POLY_ENDE (9) and bits 0 give LINIE (2).
  */
 public byte getLs()
 {
  if (isStart ()) return POLY_START;
  if (isMitte()) return POLY_MITTE;
  if (isEnde ()) return POLY_ENDE;
  return LINIE;
 }

 /**
  * Only 1, 0 and 9 select a polyline role; every other value, for example 2 or 5, makes the line a
  * plain LINIE.
  */
 public void setLs(int ls)
 {
  if (ls == POLY_START) setStart (); else
  if (ls == POLY_MITTE) setMitte (); else
  if (ls == POLY_ENDE) setEnde (); else setLinie();
 }

 /**
 *  Gibt die Linienart zurück.
 */
 public int getLa() { return param.getLa(); }

 /**
 *  Gibt die Ebene der Linie zurück.
 */
 public int getEb() { return param.getEb(); }

 /**
 *  Gibt das Objektkennzeichnen der Linie zurück.
 */
 public int getOska() { return param.getOska(); }

 /**
 *  Gibt die Foliennummer der Linie zurück.
 */
 public int getFolie() { return param.getFolie(); }

/**
 * Gibt den Parameter zurück.
 * Wenn der Parameter auf 2mal referenziert wird, müssen zur Vermeidung
 * von Synchronisationsproblemen zwei Variablen grundsätzlich auf das Objekt
 * referenzieren. Dies ist bei den Parametern obligatorisch!
 */
 public LinieParameter getParameter()
 {
  // Returns a clone so callers can change the copy without touching the parameter object this line
  // shares; changes take effect only when passed back through setParameter, as
  // createKatasterElement does.
  return (LinieParameter)param.clone();
 }

 public void setParameter (LinieParameter param)
 {
  // Stores the object returned by LinieParameter.intern rather than the argument itself.
  this.param = LinieParameter.intern(param);
 }

 /**
 * Setzt den Default-Parameter dieses Objektes.
 * Dies zählt erst dann wenn der Bereich dieses Objektes nicht von einem
 * Flächenobjekt belegt ist.
 */
 public void setDefaultParameter (LinieParameter param)
 {
  // Unlike setParameter, the given object is kept directly without going through intern.
  this.param = param;
 }

 public final boolean hasBemerkung() { return bemerkung != null; }
 public final void setBemerkung (String bemerkung)
 {
  this.bemerkung = bemerkung;
 }
 public final void addBemerkung (String bemerkung)
 {
  // Appends to an existing remark, while addTag below puts the new text in front.
  if (this.bemerkung == null) this.bemerkung = bemerkung;
  else this.bemerkung = this.bemerkung + bemerkung;
 }
 public final void addTag (String tag)
 {
  if (bemerkung == null) bemerkung = tag;
  else bemerkung = tag + bemerkung;
 }
 public final boolean hasTag (String tag)
 {
  // A line without a remark never has a tag.
  return bemerkung != null && Tag.hasTag (bemerkung, tag);
 }
 public final String getBemerkung()
 {
  return bemerkung;
 }
 public final String getBemerkungText()
 {
  if (bemerkung == null) return null;
  // When tag markup is present only the parsed text part is returned; otherwise the remark is
  // returned unchanged.
  if (Tag.hasTag (bemerkung)) return Tag.parseText (bemerkung);
  else return bemerkung;
 }

 public Punkt getPa() { return pa; }
 public void setPa (Punkt pa) { this.pa = pa; }

 public Punkt getPe() { return pe; }
 public void setPe (Punkt pe) { this.pe = pe; }

 public void setLinie()
 {
  // Clear the role bits first so that the OR cannot combine with an earlier role, e.g. START (1)
  // OR MITTE (2) would otherwise read as ENDE (3).
  flags &= ~LS_MASK;
  flags |= FLAG_LINIE;
 }
 public boolean isLinie()
 {
  return (flags & LS_MASK) == FLAG_LINIE;
 }

 public void setStart()
 {
  flags &= ~LS_MASK;
  flags |= FLAG_START;
 }
 public boolean isStart()
 {
  return (flags & LS_MASK) == FLAG_START;
 }

 public void setMitte()
 {
  flags &= ~LS_MASK;
  flags |= FLAG_MITTE;
 }
 public boolean isMitte()
 {
  return (flags & LS_MASK) == FLAG_MITTE;
 }

 public void setEnde()
 {
  flags &= ~LS_MASK;
  flags |= FLAG_ENDE;
 }
 public boolean isEnde()
 {
  return (flags & LS_MASK) == FLAG_ENDE;
 }

 /**
  * Same pattern for every boolean flag below: true ORs the bit in, false ANDs with its complement,
  * and the other bits are kept.
  */
 public void setUntergang (boolean on)
 {
  if (on) flags |= FLAG_UNTERGANG;
  else flags &= ~FLAG_UNTERGANG;
 }
 public boolean isUntergang()
 {
  return (flags & FLAG_UNTERGANG) != 0;
 }

 public void setOn (boolean on)
 {
  if (on) flags |= FLAG_ON;
  else flags &= ~FLAG_ON;
 }
 public boolean isOn()
 {
  return (flags & FLAG_ON) != 0;
 }

 public void setAnchorLine (boolean on)
 {
  if (on) flags |= FLAG_ANCHOR_LINE;
  else flags &= ~FLAG_ANCHOR_LINE;
 }
 public boolean isAnchorLine()
 {
  return (flags & FLAG_ANCHOR_LINE) != 0;
 }

 public void setGrundstuecksgrenze (boolean gg)
 {
  if (gg) flags |= FLAG_GRDST_GRENZE;
  else flags &= ~FLAG_GRDST_GRENZE;
 }
 public boolean isGrundstuecksgrenze()
 {
  return (flags & FLAG_GRDST_GRENZE) != 0;
 }

 public void setNotGrundstuecksgrenze (boolean gg)
 {
  if (gg) flags |= FLAG_NOT_GRDST_GRENZE;
  else flags &= ~FLAG_NOT_GRDST_GRENZE;
 }
 public boolean isNotGrundstuecksgrenze()
 {
  return (flags & FLAG_NOT_GRDST_GRENZE) != 0;
 }

 public void setNutzunggrenze (boolean ng)
 {
  if (ng) flags |= FLAG_NUTZ_GRENZE;
  else flags &= ~FLAG_NUTZ_GRENZE;
 }
 public boolean isNutzunggrenze()
 {
  return (flags & FLAG_NUTZ_GRENZE) != 0;
 }

 public void setLagegrenze (boolean lg)
 {
  if (lg) flags |= FLAG_LAGE_GRENZE;
  else flags &= ~FLAG_LAGE_GRENZE;
 }
 public boolean isLagegrenze()
 {
  return (flags & FLAG_LAGE_GRENZE) != 0;
 }

 public void setAdressegrenze (boolean ag)
 {
  if (ag) flags |= FLAG_ADR_GRENZE;
  else flags &= ~FLAG_ADR_GRENZE;
 }
 public boolean isAdressegrenze()
 {
  return (flags & FLAG_ADR_GRENZE) != 0;
 }

 public void setRadiusKoo (boolean on)
 {
  if (on) flags |= FLAG_RADIUS_KOO;
  else flags &= ~FLAG_RADIUS_KOO;
 }
 public boolean isRadiusKoo()
 {
  return (flags & FLAG_RADIUS_KOO) != 0;
 }

 public void setBOK (boolean bok)
 {
  if (bok) flags |= FLAG_BOK;
  else flags &= ~FLAG_BOK;
 }
 public boolean isBOK()
 {
  return (flags & FLAG_BOK) != 0;
 }

 public void setBUK (boolean buk)
 {
  if (buk) flags |= FLAG_BUK;
  else flags &= ~FLAG_BUK;
 }
 public boolean isBUK()
 {
  return (flags & FLAG_BUK) != 0;
 }

 public void setBTK (boolean btk)
 {
  if (btk) flags |= FLAG_BTK;
  else flags &= ~FLAG_BTK;
 }
 public boolean isBTK()
 {
  return (flags & FLAG_BTK) != 0;
 }

 /**
 * Set/get temp flag.
 * These flags must not be saved in kpv files.
 */
 public void setTempFlag1 (boolean tf)
 {
  if (tf) flags |= FLAG_TEMP1;
  else flags &= ~FLAG_TEMP1;
 }
 public boolean isTempFlag1()
 {
  return (flags & FLAG_TEMP1) != 0;
 }

 /**
 * Set/get temp flag.
 * These flags must not be saved in kpv files.
 */
 public void setTempFlag2 (boolean tf)
 {
  if (tf) flags |= FLAG_TEMP2;
  else flags &= ~FLAG_TEMP2;
 }
 public boolean isTempFlag2()
 {
  return (flags & FLAG_TEMP2) != 0;
 }

 /**
  * Object.clone copies fields shallowly, so the clone shares pa, pe, the parameter object and the
  * remark string with this line, while flags and l2 are independent copies.
  */
 public final Object clone()
 {
  try { return super.clone(); }
  catch (CloneNotSupportedException ex) { throw new InternalError(); }
 }

 /**
  * Reverses the line in place by swapping the endpoints and negating a nonzero radius, so an arc
  * keeps the same shape when described from the other end; returns this so calls can be chained.
  */
 public final Linie skip()
 {
  Punkt pe = this.pe;
  this.pe = this.pa;
  this.pa = pe;
  if (l2 != 0.) l2 = -l2;
  return this;
 }

 public int getArt()
 {
  return getLa();
 }

 public int getEbene()
 {
  return getEb();
 }

 /**
  * Despite its name, this copies the parameter reference of l into this line, so both lines then
  * share one object.
  */
 public void getParameter (Linie l)
 {
  this.param = l.param;
 }

 /**
  * The keys snapshot pa, pe and l2 now, so later changes to this line do not change a key already
  * stored in a map.
  */
 public Object getHashKey()
 {
  return new HashKey (this);
 }
 public Object getArtHashKey()
 {
  return new ArtHashKey (this);
 }
 public Object getArtEbeneHashKey()
 {
  return new ArtEbeneHashKey (this);
 }
 public Object getArtEbeneOskaHashKey()
 {
  return new ArtEbeneOskaHashKey (this);
 }

 /**
  * Any nonzero radius makes an arc, whichever its sign.
  */
 public boolean isBogen() { return l2 != 0.; }
 public void setRadius (double radius) { l2 = radius; }
 public double getRadius() { return l2; }

 /**
  * Converts the stored radius back to coordinate units by dividing by the distance scale at the
  * mean y of both endpoints; needs both points.
  */
 public double getKooRadius()
 {
  return l2 / DataBase.getStreckeMasstab ((pa.y + pe.y) / 2.);
 }

 /**
  * Sagitta r - sqrt(r² - s²/4) with the root signed like the radius, e.g. r=5 and chord 8 give 5-3
  * = 2, while r=-5 gives -5+3 = -2.
  */
 public double getPfeilHoehe()
 {
  return getRadius() - Math.sqrt
   (getRadius() * getRadius() - getLaenge() * getLaenge() / 4.)
    * ((l2 > 0.)? 1.: -1.);
 }

 /**
 * Gibt (für Bogenabschnitte) die Bogenlänge zurück.
 * Wenn diese Linie keinen Bogen beschreibt, ist das Ergebnis unbestimmt.
 */
 public double getBogenLaenge()
 {
  // Radius times central angle; for a negative radius both factors are negative, so the length
  // stays positive, e.g. r=5, chord 8: 5 · 1.8546 ≈ 9.27.
  return getRadius() * getZentriWinkel();
 }

 /**
 * Gibt (für Bogenabschnitte) den Zentriwinkel in rad zurück.
 * Wenn diese Linie keinen Bogen beschreibt, ist das Ergebnis unbestimmt.
 */
 public double getZentriWinkel()
 {
  // 2·asin(s/2r); when the chord exceeds twice the absolute radius the asin argument leaves [-1,1]
  // and the result is NaN.
  return 2. * Math.asin (getLaenge() / 2. / getRadius());
 }

 /**
  * Identical endpoint objects mean a full circle of area r²π, which is not divided by the area
  * scale; otherwise the circular segment area r²(θ - sin θ)/2 is scaled, and a negative radius
  * gives a negative area because θ is then negative.
  */
 public double getBogenFlaeche()
 {
  if (pa == pe) return getRadius() * getRadius() * Math.PI;

  double zw = getZentriWinkel();

  return
   (l2 * l2 * (zw - Math.sin (zw)) / 2.)
   / DataBase.getFlaecheMasstab ((pa.y + pe.y) / 2.);
 }

 /**
  * Planar distance of the endpoints times the distance scale at their mean y, e.g. (0,0) to (3,4)
  * gives 5 times that scale; a missing endpoint gives 0.
  */
 public double getLaenge()
 {
  if (pa == null || pe == null)
   return 0.;
  return Math.sqrt (getS2())
   * DataBase.getStreckeMasstab ((pa.y + pe.y) / 2.);
 }

 /**
  * Only a missing pe is handled here; pa must be set.
  */
 protected double getS2()
 {
  if (pe == null)
   return 0.;
  return (pe.x - pa.x) * (pe.x - pa.x) + (pe.y - pa.y) * (pe.y - pa.y);
 }

 /**
  * Unscaled coordinate distance, unlike getLaenge.
  */
 protected double getS()
 {
  if (pe == null)
   return 0.;
  return Math.sqrt ((pe.x - pa.x) * (pe.x - pa.x) + (pe.y - pa.y) * (pe.y - pa.y) );
 }

 /**
  * Sums all four coordinates, so a line and its reversed form hash alike, as equals requires.
  */
 public int hashCode()
 {
  return Double.hashCode (pa.x + pa.y + (
   (pe != null)? pe.x + pe.y: 0.
  ));
 }

 /**
  * Endpoints are compared by object identity, not by number or coordinates; a reversed line with
  * negated radius also matches, e.g. (A,B,5) equals (B,A,-5), provided the Linienart is the same.
  */
 public boolean equals(Object o)
 {
  if (!(o instanceof Linie)) return false;
  Linie l = (Linie)o;
  return
   ((l.pa == pa && l.pe == pe && l.l2 == l2) ||
    (l.pe == pa && l.pa == pe && l.l2 == -l2)) &&
   (l.getLa() == getLa());
 }

 /**
  * Same identity and orientation test as equals, with the Linienart left out.
  */
 public boolean equalsIgnoreArt(Linie l)
 {
  return
   (l.pa == pa && l.pe == pe && l.l2 == l2) ||
    (l.pe == pa && l.pa == pe && l.l2 == -l2);
 }

 /**
  * Compares against a clone of the other line's parameter, so this relies on LinieParameter.equals
  * comparing by value.
  */
 public boolean equalsParameter (Linie l)
 {
  return param.equals (l.getParameter());
 }

 /**
  * Direction from pa to pe via atan2, in the range -π..π.
  */
 public double getRichtung ()
 {
  return Math.atan2 (pe.y - pa.y, pe.x - pa.x);
 }

 /**
  * Any point other than the pa instance yields the opposite direction, shifted by π so it stays in
  * range, e.g. 0.5 becomes 0.5-π ≈ -2.64 and -1 becomes -1+π.
  */
 public double getRichtungVonPunkt (Punkt pp)
 {
  double angle = getRichtung();
  if (pp != pa)
   angle += (angle < 0.)? Math.PI: -Math.PI;
  return angle;
 }

 /**
  * Signed perpendicular distance of p from the infinite line through pa and pe, computed as the
  * cross product of the unit direction with p-pa; e.g. pa=(0,0), pe=(10,0), p=(5,3) gives 3, and a
  * point on the other side gives a negative value.
  */
 public double getDistance (DPoint p)
 {
  if (pa == null || pe == null)
   return Double.NaN;
  double a0 = Math.atan2 (pe.y - pa.y, pe.x - pa.x);
  double dx = -Math.sin(a0) * (p.x - pa.x) + Math.cos(a0) * (p.y - pa.y);
  return dx;
 }

 /**
  * dp is the projection of p-pa onto the direction; NaN is returned when the foot lies before pa
  * (dp<0) or past pe (dp² > s²), e.g. p=(12,3) on the line (0,0)-(10,0) gives dp=12 and NaN, while
  * p=(5,3) gives 3.
  */
 public double getInnerDistance (DPoint p)
 {
  // inner portion of perpendicular foot of a line
  if (pa == null || pe == null)
   return Double.NaN;
  double a0 = Math.atan2 (pe.y - pa.y, pe.x - pa.x);
  double sa = -Math.sin(a0), ca = Math.cos(a0);
  double dp = ca * (p.x - pa.x) - sa * (p.y - pa.y);
  if (dp < 0. || dp * dp > getS2()) return Double.NaN;
  double dd = sa * (p.x - pa.x) + ca * (p.y - pa.y);
  return dd;
 }

 /**
  * Like getInnerDistance, but a foot outside the segment returns the distance to the nearer
  * endpoint from Punkt.getDistance; inside the segment the result is the signed perpendicular
  * distance.
  */
 public double getOuterDistance (DPoint p)
 {
  if (pa == null || pe == null)
   return Double.NaN;
  double a0 = Math.atan2 (pe.y - pa.y, pe.x - pa.x);
  double sa = -Math.sin(a0), ca = Math.cos(a0);
  double dp = ca * (p.x - pa.x) - sa * (p.y - pa.y);
  if (dp < 0.) return pa.getDistance (p);
  if (dp * dp > getS2()) return pe.getDistance (p);
  double dd = sa * (p.x - pa.x) + ca * (p.y - pa.y);
  return dd;
 }

 /**
  * Matches by point number rather than by object identity as equals does; pa must be set.
  */
 public boolean contains (Punkt p)
 {
  return pa.nr == p.nr ||
   (pe != null && pe.nr == p.nr);
 }

 public PunktTable getPunkte()
 {
  PunktTable pt = new PunktTable();
  if (pa != null)
   pt.put (pa);
  if (pe != null)
   pt.put (pe);
  return pt;
 }

//** KatasterElement *****************************************************

 public boolean isFlurstuecksLinie (boolean flschraffur)
 {
  // True for Ebene 1, 41, 48 or 49 with Art 2, for Ebene 0 with Art 0, and for Ebene 47 with Art 4
  // only when flschraffur is set; e.g. Ebene 41 with Art 3 is false.
  switch (getEb())
  {
   default: break;
   case 1:
   case 41:
   case 48:
   case 49:
    if (getLa() == 2) return true;
    break;
   case 0:
    if (getLa() == 0) return true;
    break;
   case 47:	// flurstuecksschraffur
    if (flschraffur && getLa() == 4) return true;
    break;
  }
  return false;
 }

 public boolean isKatasterElement()
 {
  // Decided by Ebene alone; the Linienart is not checked.
  switch (getEb())
  {
   default: return false;
   case 1:		// nachweis
   case 2:		// nachweis rest
   case 41:		// neu
   case 42:		// neu rest
   case 47:		// fs-schraffur
   case 48:		// neuer teil
    return true;
  }
 }

 /**
  * Only Art-2 lines on Ebene 1, 41 or 48 count; every other Ebene is false whatever its Art.
  */
 public boolean isKatasterNachweisElement()
 {
  switch (getEb())
  {
   default:
    return false;
   case 41:		// neu
   case 48:		// neuer teil
   case 1:		// nachweis
    return (getLa() == 2);
  }
 }

 /**
  * Only Art-2 lines on Ebene 48 count.
  */
 public boolean isKatasterNeuElement()
 {
  switch (getEb())
  {
   default:
    return false;
   case 48:		// neuer teil
    return (getLa() == 2);
  }
 }

 /**
  * Works on a clone and changes its parameter through a copy and setParameter, so the original
  * line and any line sharing its parameter keep their Ebene.
  */
 public DatObject createKatasterElement()
 {
  Linie kn = (Linie)clone();
  // Ebene 48 and 41 become 1, Ebene 42 becomes 2, and every other Ebene is copied unchanged.
  switch (kn.getEb())
  {
   case 48:
   case 41:		// neuer teil
    LinieParameter param = kn.getParameter();
    param.setEb(1);
    kn.setParameter(param);
    break;
   case 42:		// neuer teil rest
    param = kn.getParameter();
    param.setEb(2);
    kn.setParameter(param);
    break;
  }

  return kn;
 }

//** Exceptionable ********************************************************

/**
 * Gibt eine Message zurück, die einige Daten zu diesem Objekt enthält.
 */
 public Message getMessage()
 {
  // w is the short text (name and, for arcs, radius); m is the long text with Art, Ebene and Oska
  // plus the arc length for arcs or the scaled chord length for straight lines.
  String name = getExceptionableName();
  StringBuffer w = new StringBuffer (name);
  if (l2 != 0.0)
  {
   w.append ("  R=");
   w.append (IFormat.f_3.format(getRadius()).toString());
  }

  StringBuffer m = new StringBuffer (name);
  m.append ("  A=");
  m.append (IFormat.i.format(getLa()).toString());
  m.append ("  Eb=");
  m.append (IFormat.i.format(getEb()).toString());
  m.append ("  Os=");
  m.append (IFormat.i04.format(getOska()).toString());
  if (l2 != 0.)
  {
   m.append ("  R=");
   m.append (IFormat.f_3.format(l2).toString());
   m.append ("  L=");
   m.append (IFormat.f_3.format(getBogenLaenge()).toString());
  }
  else
  {
   m.append ("  L=");
   m.append (IFormat.f_3.format(getLaenge()).toString());
  }
  return new Message (this, w.toString(), m.toString());
 }

/**
 * Gibt die Bezeichnung der Klasse als String zurück.
 * Bsp: 'Punkt', 'Linie', 'Anschluss' ...
 * @see DatObject
 */
 public String getClassName()
 {
  return "Linie";
 }

/**
 * Gibt die Bezeichnung des Objektes als String zurück.
 * Bsp: '100-200', 'Sl 500', ...
 */
 public String getObjectName()
 {
  // Produces e.g. "100-200", or just "100" when pe is null; pa must be set.
  StringBuffer w = new StringBuffer();
  w.append (IFormat.i.format(pa.nr).toString());
  if (pe != null)
  {
   w.append ("-");
   w.append (IFormat.i.format(pe.nr).toString());
  }
  return w.toString();
 }

 public String getExceptionableName()
 {
  StringBuffer w = new StringBuffer();
  w.append (getClassName());
  w.append (": ");
  w.append (getObjectName());
  return w.toString();
 }

 public String toDebugString()
 {
  return getExceptionableName();
 }

//** Ausgabe ****************************************************

 public String toGeografLine (int sh0, int sh1)
 {
  // For arcs the endpoint order follows the radius sign (pa first when l2 > 0, else pe first) so
  // that the written radius can be its scaled absolute value.
  StringBuffer line = new StringBuffer();
  line.append (GeoNumberFormat.nr04.format (sh0).toString());
  line.append (GeoNumberFormat.nr04n.format (sh1).toString());
  line.append (" (  ");
  if (isBogen())
  {
   line.append (GeoNumberFormat.getRightString (GeografProperties.getPunktNummer ((l2 > 0.)? pa: pe), 15));
   line.append (" R    ");
   line.append (GeoNumberFormat.m43.format(Math.abs(l2) /
    DataBase.getStreckeMasstab ((pa.y + pe.y) / 2.)).toString());
   line.append ("    ");
   line.append (GeoNumberFormat.getRightString (GeografProperties.getPunktNummer ((l2 > 0.)? pe: pa), 15));
  }
  else
  {
   line.append (GeoNumberFormat.getRightString (GeografProperties.getPunktNummer (pa), 15));
   line.append ("  ");
   line.append (GeoNumberFormat.getRightString (GeografProperties.getPunktNummer (pe), 15));
  }
  line.append (" ");
  line.append (" )");
  return line.toString();
 }

/**
 * Gibt die Daten als Geograf-Outline-String zurück.
 */
 public String toGeografOutLine (int sh0, int sh1)
 {
  // Same endpoint ordering as toGeografLine; the radius field is |l2| divided by the distance
  // scale, which is 0 for straight lines, followed by two zero fields and a fixed trailer.
  StringBuffer line = new StringBuffer ("LI" + sh0 + ": ");
  if (isBogen())
  {
   line.append (GeografProperties.getPunktNummer ((l2 > 0.)? pa: pe));
   line.append (",");
   line.append (GeografProperties.getPunktNummer ((l2 > 0.)? pe: pa));
  }
  else
  {
   line.append (GeografProperties.getPunktNummer (pa));
   line.append (",");
   line.append (GeografProperties.getPunktNummer (pe));
  }
  line.append (",");
  line.append (GeoNumberFormat.nr.format (sh1));
  line.append (",");
  line.append (GeoNumberFormat.koo04.format(Math.abs(l2)
   / DataBase.getStreckeMasstab ((pa.y + pe.y) / 2.)).toString());
  line.append (",");
  line.append (GeoNumberFormat.koo04.format(0.).toString());
  line.append (",");
  line.append (GeoNumberFormat.koo04.format(0.).toString());
  line.append (",");
  line.append ("0,0,0.0000,,0.000");

  return line.toString();
 }

/**
 * Gibt die Daten im DAT-I/O-Format zurück.
 * @see DatObject#toDatLine
 */
 public String toDatLine()
 {
  // The DAT layout depends on KafkaIOProperties.datVersion: version 2 and later uses fixed columns
  // with an optional remark from column 100, while older versions use the short layout further
  // down.
  if (KafkaIOProperties.datVersion >= 2)
  {
   String bem = bemerkung;
   StringBuffer line = new StringBuffer (70);
   line.append (IFormat.i1.format (getLs()));
   line.append ("  ");
   if (pa != null)
   {
    // IdentitaetUtil may swap in another point and rewrite the remark; part 1 is used for pa and
    // part 2 for pe, and bem is threaded through so the second call sees the remark left by the
    // first.
    IdentitaetUtil idu = new IdentitaetUtil (pa, bem, 1, !KafkaIOProperties.writeOffline);
    Punkt p = idu.getPunkt();
    bem = idu.getBem();
    // The written number is built by buildKatNr in the configured mode, from getNr() when
    // writeUmnum is set and from the raw nr otherwise.
    line.append (IFormat.i14.format (p.buildKatNr (KafkaIOProperties.pnrModus, KafkaIOProperties.writeUmnum? p.getNr(): p.nr)));
   }
   else line.append ("              ");
   line.append (" ");
   // Only plain lines write the end point; for polyline roles the column stays blank and a PI2 tag
   // is dropped from the remark, since no second point is written.
   if (isLinie() && pe != null)
   {
    IdentitaetUtil idu = new IdentitaetUtil (pe, bem, 2, !KafkaIOProperties.writeOffline);
    Punkt p = idu.getPunkt();
    bem = idu.getBem();
    line.append (IFormat.i14.format (p.buildKatNr (KafkaIOProperties.pnrModus, KafkaIOProperties.writeUmnum? p.getNr(): p.nr)));
   }
   else
   {
    line.append ("              ");
    if (bem != null && Tag.hasTag (bem, "PI2"))
     bem = Tag.removeTag (bem, "PI2");
   }
   line.append ("           ");
   line.append (isBogen()? IFormat.f6_3.format (l2): "          ");

   // Model 2 writes only a BOK or BUK marker, BOK taking precedence when both are set, in place of
   // the Art/Ebene/Oska columns.
   if (DataBase.model.getModel() == 2)
   {
    line.append ("  ");
    if (isBOK()) line.append ("BOK");
    else if (isBUK()) line.append ("BUK");
   }
   else
   {
    // Art, Ebene, ObjSchl
    line.append ("  ");
    // Negative Art, Ebene or Oska values leave their columns blank so the column positions stay
    // fixed.
    line.append ((getLa() >= 0)? IFormat.i1.format (getLa()): " ");
    line.append (" ");
    // With changeKat the Ebene is written through Ebene.getChangeKatEbene.
    int eb =
     (KafkaIOProperties.changeKat)?
      Ebene.getChangeKatEbene (getEb()): getEb();
    line.append ((eb >= 0)? IFormat.i02.format (eb): "  ");
    line.append (" ");
    line.append ((getOska() >= 0)? IFormat.i04.format (getOska()): "    ");
   }

   if (bem != null)
   {
    // The remark is padded to start at column 100.
    line.append (IFormat.getSpaces (100 - line.length()));
    line.append (bem);
   }
   return line.toString();
  }
  else
  {
   // Old layout: pa must be set and a plain line must also have pe; the Oska is written only when
   // positive.
   StringBuffer line = new StringBuffer();
   line.append (getLs());
   line.append (" ");
   line.append (GeoNumberFormat.nr13.format(pa.nr).toString());
   line.append (" ");
   if (isLinie()) line.append (GeoNumberFormat.nr13.format (pe.nr).toString());
   else line.append ("             ");
   line.append ("             ");
   if (isBogen()) line.append (GeoNumberFormat.m52.format(l2).toString());
   else line.append ("        ");
   line.append (" ");
   if (getLa() >= 0) line.append (GeoNumberFormat.nr02.format(getLa()).toString());
   else line.append ("  ");
   line.append ("  ");
   if (getEb() >= 0) line.append (GeoNumberFormat.nr02.format(getEb()).toString());
   else line.append ("  ");
   line.append ("  ");
   if (getOska() > 0) line.append (GeoNumberFormat.nr04.format(getOska()).toString());
   return line.toString();
  }
 }

 /**
  * Point numbers equal to 0 and a zero radius are omitted from the element; role, Art, Ebene and
  * Oska are always written.
  */
 public String toXmlLine()
 {
  StringBuffer line = new StringBuffer();
  line.append (XmlIOProperties.openln ("linie"));

  if (pa != null && pa.nr != 0) line.append (XmlIOProperties.dataln ("nr1", Long.toString (pa.nr)));
  if (pe != null && pe.nr != 0) line.append (XmlIOProperties.dataln ("nr2", Long.toString (pe.nr)));
  line.append (XmlIOProperties.dataln ("lf", Integer.toString (getLs())));
  line.append (XmlIOProperties.dataln ("la", Integer.toString (getLa())));
  line.append (XmlIOProperties.dataln ("eb", Integer.toString (getEb())));
  line.append (XmlIOProperties.dataln ("os", IFormat.i04.format (getOska()).toString()));
  if (l2 != 0.) line.append (XmlIOProperties.dataln ("l2", IFormat.f_3.format (l2).toString()));

  line.append (XmlIOProperties.close ("linie"));
  return line.toString();
 }

 /**
  * Record layout: type byte 15, short parameter id, int flags, start and end number (0 for a
  * missing point), then marker 7 followed by the radius as a float, or marker 0 for straight
  * lines; the float narrows the radius.
  */
 public void writeObject (DataOutput out) throws IOException
 {
  out.writeByte (15);
  out.writeShort (KpvIOProperties.getLinieParameterId (getParameter()));
  out.writeInt (flags);
  PunktNummer.writeObject ((pa != null)? pa.nr: 0, out);
  PunktNummer.writeObject ((pe != null)? pe.nr: 0, out);
  if (l2 != 0.)
  {
   out.writeByte (7);
   out.writeFloat ((float)l2);
  }
  else out.writeByte (0);
 }

 /**
  * Reads no type byte and starts at the optional role byte, then reads the same fields that
  * writeObject writes after its leading byte.
  */
 public static Linie readObject (DataInput in) throws IOException
 {
  Linie l = new Linie();
  // Files before version 204 carry a role byte holding ten times the code, e.g. 90 becomes 9
  // (POLY_ENDE); newer files keep the role only in flags.
  int ls = ((KpvIOProperties.RVER < 204)? in.readByte() / 10: 0);
  // Files before version 110 store Art, Ebene, Folie and Oska inline instead of a parameter id.
  if (KpvIOProperties.RVER < 110)
  {
   LinieParameter param = new LinieParameter();
   param.setLa(in.readByte());
   param.setEb(in.readByte());
   param.setFolie(in.readShort());
   param.setOska(in.readShort());
   l.setParameter (param);
  }
  else l.setParameter (KpvIOProperties.getLinieParameterVal (in.readShort()));
  // Reading flags overwrites any role bits, which is why the old role is applied again after this
  // at the end.
  l.flags = in.readInt();
  // The endpoints are new Punkt objects built from the numbers alone, so identity-based equals and
  // the hash keys will not match them with other Punkt instances.
  l.pa = new Punkt (PunktNummer.readObject (in));
  l.pe = new Punkt (PunktNummer.readObject (in));
  // Any nonzero marker byte means a float radius follows.
  if (in.readByte() != 0)
   l.l2 = (double)in.readFloat();
  if (KpvIOProperties.RVER < 204) l.setLs (ls);
  return l;
 }

 public String toString()
 {
  StringBuffer buf = new StringBuffer();
  buf.append (getLs());
  buf.append (" ");

  if (pa != null)
  {
   buf.append (GeoNumberFormat.nr.format (pa.nr).toString());
   buf.append (" ");
  }

  if (pe != null)
  {
   buf.append ("- ");
   buf.append (GeoNumberFormat.nr.format (pe.nr).toString());
   buf.append (" ");
  }

  if (isBogen())
  {
   buf.append ("R=");
   buf.append (GeoNumberFormat.m43.format (l2).toString());
   buf.append (" ");
  }

  buf.append ("A=");
  buf.append (GeoNumberFormat.nr.format (getLa()).toString());
  buf.append (" EB=");
  buf.append (GeoNumberFormat.nr.format (getEb()).toString());
  buf.append (" OS=");
  buf.append (GeoNumberFormat.nr.format (getOska()).toString());

  return buf.toString();
 }

//** Drawable ******************************************************

 public DRectangle getBounds()
 {
  // Rectangle x is taken from the points' y and rectangle y from their x; without pe the bounds
  // are a zero-size box at pa.
  if (pe == null)		// Scheufelkreuz
   return new DRectangle (pa.y, pa.x, 0., 0.);

  double minX, minY, maxX, maxY;

  minX = Math.min (pa.y, pe.y);
  minY = Math.min (pa.x, pe.x);
  maxX = Math.max (pa.y, pe.y);
  maxY = Math.max (pa.x, pe.x);

  if (isBogen())
  {
   // Identical endpoint objects form a full circle, bounded by the square of half-side |l2| around
   // pa.
   if (pa == pe)
   {
    double absl2 = Math.abs (l2);
    minX = pa.y - absl2;
    maxX = pa.y + absl2;
    minY = pa.x - absl2;
    maxY = pa.x + absl2;
   }
   else
   {
   // For an open arc the start and end angles are ordered by the radius sign, and each of the four
   // axis directions the arc passes through pushes that side of the box out to the center ± |l2|.
   DPoint circle = DArc.getCenter (pa.y, pa.x, pe.y, pe.x, l2);

   double absl2 = Math.abs (l2);

   double anga = (l2 > 0.)?
    Math.atan2 (pa.y - circle.y, pa.x - circle.x):
    Math.atan2 (pe.y - circle.y, pe.x - circle.x);
   double ange = (l2 > 0.)?
    Math.atan2 (pe.y - circle.y, pe.x - circle.x):
    Math.atan2 (pa.y - circle.y, pa.x - circle.x);

   if (DArc.containsAngle (0., anga, ange)) maxY = circle.x + absl2;
   if (DArc.containsAngle (Math.PI / 2., anga, ange)) maxX = circle.y + absl2;
   if (DArc.containsAngle (Math.PI, anga, ange)) minY = circle.x - absl2;
   if (DArc.containsAngle (-Math.PI / 2., anga, ange)) minX = circle.y - absl2;
   }
  }

  return new DRectangle (minX, minY, maxX - minX, maxY - minY);
 }

 /**
  * Width and height of getBounds, so an arc includes its bulge.
  */
 public DDimension getSize()
 {
  DRectangle bounds = getBounds();
  return new DDimension (bounds.width, bounds.height);
 }

 public boolean isVisible()
 {
  return true;
 }

 /**
  * Decided only by whether the viewport intersects getBounds.
  */
 public boolean isViewable (IViewport viewport)
 {
  return viewport.intersects (getBounds());
 }

 /**
  * Returns the single existing endpoint when one is missing, null when both are missing, the
  * midpoint along the arc for arcs, and the chord midpoint otherwise.
  */
 public DPoint getHashPoint()
 {
  DPoint q;
  if (pa == null || pe == null) {
   if (pa != null) q = pa;
   else if (pe != null) q = pe;
   else return null;
   return q;
  }

  if (isBogen())
  {
   DPoint circle = DArc.getCenter (pa.y, pa.x, pe.y, pe.x, l2);
	
   double absl2 = Math.abs (l2);

   // Mittelpunkt des Bogens
   double anga = Math.atan2 (pa.y - circle.y, pa.x - circle.x);
   double ange = Math.atan2 (pe.y - circle.y, pe.x - circle.x);
   double angm = (anga + ange) / 2.;
   // When the angles differ by more than π the plain average points to the opposite side of the
   // circle, so it is turned by π; e.g. 3 and -3 average to 0 and are corrected to π.
   if (ange - anga > Math.PI || ange - anga < -Math.PI) angm += Math.PI;

   return new DPoint (
    circle.y + Math.sin (angm) * absl2,
    circle.x + Math.cos (angm) * absl2);
  }
  else return DPoint.getMiddle (pa, pe); 
 }

 /**
  * Lines outside the viewport are skipped; in XOR mode both endpoints are drawn again after the
  * line.
  */
 public void drawObject (IGraphics g, boolean highlight, boolean xor_mode)
 {
  if (isAnchorLine()) return;		// Darf nicht ausgegeben werden

  if (!isViewable (g.getViewport())) {
   return;
  }

  drawForeground (g, highlight, xor_mode);
  if (xor_mode)
  {
   if (pa != null) pa.drawObject(g, KafPlotProperties.isPunktArtVisible, xor_mode);
   if (pe != null) pe.drawObject(g, KafPlotProperties.isPunktArtVisible, xor_mode);
  }
 }

 public void drawBackground (IGraphics g, boolean highlight, boolean xor_mode)
 {
 }

 /**
  * Shared by all lines: objectDisplayProp is a preset value, while displayProp is set by
  * drawForeground for one line and read by drawPatternLine during that call.
  */
 public static LineDisplayProp objectDisplayProp = null;
 public static LineDisplayProp displayProp = null;

 /**
  * Pixel spacing between the crosses of a line marked as Untergang, and half the size of each
  * cross.
  */
 private final static double
  KREUZ_ABSTAND = 50., KREUZ_BREITE = 4.;		// untergang

 /**
  * First picks unsel_col (and for some cases unsel_harea_col) from Art, Ebene and the colour
  * switch, then may draw the pre-move shadow, then draws the line whole or in two halves split at
  * getHashPoint.
  */
 public void drawForeground (IGraphics g, boolean highlight, boolean xor_mode)
 {
  if (isAnchorLine()) return;		// Darf nicht ausgegeben werden

  if (pe == null) return;		// Scheufelkreuz

  Graphics gr = g.getGraphics();
  Color unsel_col = null;
  Color unsel_harea_col = null;

  // A line whose endpoint is hidden is not drawn unless polygon points are made visible.
  if (!KafPlotProperties.isFlaechePolyPointsVisible && (!pa.isVisible() || !pe.isVisible()))
   return;

  int col_switch = KafPlotProperties.getColorSwitch();

  int la = getLa();

  if (xor_mode)
  {
   gr.setColor (Color.white);
   gr.setXORMode (Color.magenta);
  }
  else
  { 
   gr.setPaintMode();
   // Art 3 takes its colour from the colour switch; Fortführung also sets a darker area colour,
   // and an objectDisplayProp is passed on through displayProp.
   if (la == 3) { 
    if (col_switch == KafPlotProperties.COLOR_STANDARD) unsel_col = Ebene.getColor (getEb());
    else if (col_switch == KafPlotProperties.COLOR_FORTFUEHRUNG) {
     if (getEb() == 42)
      unsel_col = IColor.getDarker (KafPlotProperties.aFoColor.getColor ("G2"), 0.9f);
     else unsel_col = IColor.getDarker (KafPlotProperties.aFoColor.getColor ("G1"), 0.5f);
      unsel_harea_col = IColor.getDarker (KafPlotProperties.aFoColor.getColor ("G0"), 0.85f);
    }
    else if (col_switch == KafPlotProperties.COLOR_KARTE) {
      if (DataBase.model.getModel() == 2) unsel_col = Color.black;
      else {
       unsel_col = (getFolie() == 0 || getFolie() == 11)? Color.black: Color.gray;
      }
    }
    else unsel_col = Color.black;

    if (objectDisplayProp != null) displayProp = objectDisplayProp;
   } else if (la == 2) { 
    if (col_switch == KafPlotProperties.COLOR_FORTFUEHRUNG) {
      unsel_col = Ebene.getColor (getEb());
      unsel_harea_col = IColor.getDarker (KafPlotProperties.aFoColor.getColor ("F0"), 0.85f);
    } else unsel_col = Ebene.getColor (getEb());
   } else if (la == 5) {
    if (getEb() == 61) {
     if (col_switch != KafPlotProperties.COLOR_BODENKULTUR &&
       col_switch != KafPlotProperties.COLOR_BODENART &&
       col_switch != KafPlotProperties.COLOR_BODENWERT) {
       unsel_col = Alkis.COLOR_BODEN_GREEN;
      } else {
       unsel_col = Alkis.COLOR_BODEN_GREEN.darker();
      }
    } else {
     if (col_switch != KafPlotProperties.COLOR_BODENKULTUR &&
       col_switch != KafPlotProperties.COLOR_BODENART &&
       col_switch != KafPlotProperties.COLOR_BODENWERT) {
       unsel_col = KafPlotColor.NUTZUNG_FG;
      } else {
       unsel_col = Color.black;
      }
    }
    if (col_switch == KafPlotProperties.COLOR_FORTFUEHRUNG) {
    	unsel_harea_col = IColor.getDarker (KafPlotProperties.aBgColor.getColor ("T"), 0.85f);
    }
   } else if (col_switch == KafPlotProperties.COLOR_FORTFUEHRUNG) {
    unsel_col = Color.black;
    unsel_harea_col = IColor.getDarker (KafPlotProperties.aBgColor.getColor ("T"), 0.85f);
   } else {
    // Model 2 prefers objectDisplayProp, while other models look up a display setting by Oska with
    // objectDisplayProp as fallback and store it in displayProp for drawPatternLine.
    if (DataBase.model.getModel() == 2) {
     if  (objectDisplayProp != null) unsel_col = objectDisplayProp.getColor();
     else if (col_switch == KafPlotProperties.COLOR_STANDARD) unsel_col = KafPlotColor.TOP_FG;
     else if (col_switch == KafPlotProperties.COLOR_KARTE && getEb() == 5) unsel_col = Ebene.getColor (getEb());
     else unsel_col = Color.black;
    } else {
     LineDisplayProp lineProp = LineDisplayProp.getLineProp (getOska());
     displayProp = (lineProp != null)? lineProp: objectDisplayProp;
     if (displayProp != null) unsel_col = displayProp.getColor();
     else unsel_col = Ebene.getColor (getEb());
    }
   }
  }

  // When the input shadow is shown and an endpoint has moved, the line is first drawn at its
  // original position; in background colour mode this also switches the main colour and turns
  // highlighting off for the shadow.
  if (KafPlotProperties.isInputShadowVisible()) {

   if (col_switch == KafPlotProperties.COLOR_BACKGROUND) {
    if (pa.isMoved() || pe.isMoved()) {
     unsel_col = KafPlotProperties.aBgColor.getColor ("N");
     gr.setColor (KafPlotProperties.aBgColor.getColor ("A"));
    } else {
     unsel_col = KafPlotProperties.aBgColor.getColor ("U");
    }
   } else {
    gr.setColor (Color.lightGray);
   }

   if (pa.isMoved() || pe.isMoved())
    drawLinie (g, getOriginal (pa, 1), getOriginal (pe, 2), 
     (col_switch == KafPlotProperties.COLOR_BACKGROUND)? false: highlight, false);
  }

  gr.setColor (unsel_col);

  // With the move structure shown, the drawn endpoints are the pending target positions from
  // getMoveKoo.
  DPoint npa = (KafPlotProperties.isPunktMoveStrukturVisible)? getMoveKoo (pa): pa;
  DPoint npe = (KafPlotProperties.isPunktMoveStrukturVisible)? getMoveKoo (pe): pe;

  // Each half of the line takes its endpoint's background colour; white counts as none and is
  // replaced by the other end's colour (old-attribute rule for a new point next to an old one) or
  // the offline colour; pe's fallback sees pa's already replaced colour.
  if (KafPlotProperties.isLineOfPointColorize) {
   Color pa_col = pa.getBackgroundColor();
   Color pe_col = pe.getBackgroundColor();
   if (pa_col.equals (Color.white)) {
    pa_col = (KafPlotProperties.isOldAttPointColorize && pa.isKatasterNeupunkt() && !pe.isKatasterNeupunkt())?
     pe_col: KafPlotColor.OFFLINE_BG;
   }
   if (pe_col.equals (Color.white)) {
    pe_col = (KafPlotProperties.isOldAttPointColorize && pe.isKatasterNeupunkt() && !pa.isKatasterNeupunkt())?
     pa_col: KafPlotColor.OFFLINE_BG;
   }
   if (col_switch == KafPlotProperties.COLOR_FORTFUEHRUNG) {
    if (!pa.isFortfuehrung())
     pa_col = unsel_harea_col;
    if (!pe.isFortfuehrung())
     pe_col = unsel_harea_col;
   }

   // Matching colours draw one line between pa and pe; different colours draw each half from its
   // endpoint to the arc or chord midpoint.
   if (pa_col.equals (pe_col)) {
    gr.setColor (pa_col);
    drawLinie (g, pa, pe, highlight, xor_mode);
   } else {
    DPoint m = getHashPoint();
    gr.setColor (pa_col);
    drawLinie (g, npa, m, highlight, xor_mode);
    gr.setColor (pe_col);
    drawLinie (g, m, npe, highlight, xor_mode);
   }
  } else {
   // In Fortführung mode, ends that are not part of the Fortführung are drawn in the darker area
   // colour; a mixed line is split at the midpoint so each half matches its own end.
   if (col_switch == KafPlotProperties.COLOR_FORTFUEHRUNG) {
    boolean pa_fort = pa.isFortfuehrung();
    boolean pe_fort = pe.isFortfuehrung();
    if (pa_fort == pe_fort) {
     if (!pa_fort) gr.setColor (unsel_harea_col);
     drawLinie (g, npa, npe, highlight, xor_mode);
    } else {
     DPoint m = getHashPoint();
     drawLinie (g, pa_fort? npa: m, pa_fort? m: npe, highlight, xor_mode);
     gr.setColor (unsel_harea_col);
     drawLinie (g, pa_fort? m: npa, pa_fort? npe: m, highlight, xor_mode);
    }
   } else
   if (col_switch == KafPlotProperties.COLOR_BACKGROUND && !KafPlotProperties.isInputShadowVisible()) {
    if (pa.isMoved() || pe.isMoved()) {
     gr.setColor (KafPlotProperties.aBgColor.getColor ("N"));
     drawLinie (g, pa, pe, highlight, xor_mode);
    } else {
     boolean pa_on = pa.isOn();
     boolean pe_on = pe.isOn();
     if (pa_on == pe_on) {
      gr.setColor (KafPlotProperties.aBgColor.getColor (pa_on? "A": "U"));
      drawLinie (g, pa, pe, highlight, xor_mode);
     } else {
      DPoint m = getHashPoint();
      gr.setColor (KafPlotProperties.aBgColor.getColor ("A"));
      drawLinie (g, pa_on? npa: m, pa_on? m: npe, highlight, xor_mode);
      gr.setColor (KafPlotProperties.aBgColor.getColor ("U"));
      drawLinie (g, pa_on? m: npa, pa_on? npe: m, highlight, xor_mode);
     }
    }
   } else {
    drawLinie (g, pa, pe, highlight, xor_mode);
   }
  }
  // Cleared so the next line, which may not set it, does not inherit this line's display setting
  // in drawPatternLine.
  displayProp = null;
 }

 // get koordinate of point move
 private DPoint getMoveKoo (Punkt p) {
  // A pending move with operation 1 shifts the point by its offsets; otherwise an identity with
  // operation 1 supplies its second point; otherwise the point is used unchanged.
  PunktMove pm = (PunktMove)DataBase.PM.get (p.nr);
  if (pm != null && pm.getOperation() == 1)
   return new DPoint (p.y + pm.getMoveY(), p.x + pm.getMoveX());
  Identitaet i = (Identitaet)DataBase.PI.get (p.nr);
  if (i != null && i.getOperation() == 1)
   return i.getP2();
  return p;
 }

 /**
  * Inside this method pa and pe are screen Points, while isBogen, printSkip and getBounds still
  * use the line's fields.
  */
 private void drawLinie (IGraphics g, DPoint sa, DPoint se,
   boolean highlight, boolean xor_mode)
 {
  Point pa = new Point();
  Point pe = new Point();
  Graphics gr = g.getGraphics();

  if (isBogen())
  {
   // Arcs are skipped when the bounds of the whole line miss the drawing area.
   if (!g.intersects (getBounds())) return;

   // ACHTUNG verwendete X-Y kommt in Punkt-Richtung an

   Polygon poly = (printSkip())?
    g.getGraphicBogenPolygon (se, sa, -l2):
    g.getGraphicBogenPolygon (sa, se, l2);

   // Patterns are drawn only when highlighting (with the own parameter) or in XOR mode (with
   // VOID); normal drawing uses a plain polyline in the current colour.
   if (highlight)
    drawPatternPolyLine (g, poly.xpoints, poly.ypoints, poly.npoints, param, xor_mode);
   else if (xor_mode)
    drawPatternPolyLine (g, poly.xpoints, poly.ypoints, poly.npoints, LinieParameter.VOID, xor_mode);
   else gr.drawPolyline (poly.xpoints, poly.ypoints, poly.npoints);
   if (isUntergang())
    drawUntergangPolyLine (gr, poly.xpoints, poly.ypoints, poly.npoints);
  }
  else
  {
   // Straight lines are clipped to the viewport first; null means the segment lies wholly outside
   // and nothing is drawn.
   DLine sges = g.getViewport().intersectLine (sa.y, sa.x, se.y, se.x);
   if (sges == null) return;

   pa = g.getGraphicPoint (sges.getP1(), pa);
   pe = g.getGraphicPoint (sges.getP2(), pe);

   if (highlight)
    drawPatternLine (g, pa.x, pa.y, pe.x, pe.y, param, xor_mode);
   else if (xor_mode)
    drawPatternLine (g, pa.x, pa.y, pe.x, pe.y, LinieParameter.VOID, xor_mode);
   else gr.drawLine (pa.x, pa.y, pe.x, pe.y);
   // The crosses are laid out from pe when printSkip is true and from pa otherwise.
   if (isUntergang())
    if (printSkip())
     drawUntergangLine (gr, pe.x, pe.y, pa.x, pa.y);
    else drawUntergangLine (gr, pa.x, pa.y, pe.x, pe.y);
  }
 }

 /**
  * Without a PunktMove entry, a PI1 or PI2 tag (part 1 or 2) naming an old point number returns
  * that point from DataBase.P, and any parse or lookup failure falls through to the display
  * original; with a move whose operation is not 1, the original is the point plus the move
  * offsets.
  */
 private DPoint getOriginal (Punkt p, int part)
 {
  DPoint pp;
  if (DataBase.PM.get (p.nr) == null)
  {
   String tag = (part == 2)? "PI2": "PI1";
   try
   {
    if (hasTag (tag))
    {
     long nr_old = Long.parseLong (Tag.parseTag (bemerkung, tag).getValue());
     Punkt alt = (Punkt)DataBase.P.get (nr_old);
     if (alt != null) return alt;
    }
   }
   catch (Exception ex) { }
   pp = p.getDisplayOriginal();
  }
  else
  {
   PunktMove pm = (PunktMove)DataBase.PM.get (p.nr);
   if (pm.getOperation() != 1)
    pp = new DPoint (p.y + pm.getMoveY(), p.x + pm.getMoveX());
   else pp = p.getDisplayOriginal();
  }

  return pp;
 }

 public void drawInscription (IGraphics g, boolean highlight, boolean xor_mode)
 {
 }

 /**
  * End segments of a polyline draw nothing; other lines are drawn with fill code 10 into the draw
  * field, as an arc polygon or a straight segment.
  */
 public void drawSymbol (IGraphics g, DrawField df, boolean highlight)
 {
  Point pa = new Point();
  Point pe = new Point();

  if (isEnde()) return;

  df.setFill ((byte)10);

  if (isBogen())
  {
   Polygon poly = g.getGraphicBogenPolygon (this.pa, this.pe, l2);
   df.drawPolyline (poly.xpoints, poly.ypoints, poly.npoints);
  }
  else
  {
   pa = g.getGraphicPoint (this.pa, pa);
   pe = g.getGraphicPoint (this.pe, pe);
   df.drawLine (pa.x, pa.y, pe.x, pe.y);
  }
 }

 /**
  * Art-2 parcel boundaries are styled by the colour switch, and the highlight variant is wider;
  * other lines use displayProp when set, otherwise a switch on the Oska value (sig1), whose
  * default case goes on to the parameter's getSig1 code.
  */
 private final void drawPatternLine (IGraphics g,
   int xa, int ya, int xe, int ye,
   LinieParameter param, boolean high)
 {
  int sig1 = param.getOska();
  int sig2 = param.getSig2();

  int col_switch = KafPlotProperties.getColorSwitch();

  if (getLa() == 2)
  {
   if (col_switch == KafPlotProperties.COLOR_GRUNDBUCH) {
    if (isGrundstuecksgrenze())
     g.drawLine (xa, ya, xe, ye, high? 7: 5);
    else if (isNotGrundstuecksgrenze())
     g.drawLine (xa, ya, xe, ye, high? 3: 1);
    else {
     g.drawLine (xa, ya, xe, ye, high? 3: 1,
      LinieForm.LINIENFORM_STRICH_STRICH_LANG, printSkip());
    }
   } else if (col_switch == KafPlotProperties.COLOR_FORTFUEHRUNG) {
    if (isKatasterNachweisElement()) {
     if (isGrundstuecksgrenze())
      g.drawLine (xa, ya, xe, ye, high? 7: 5);
     else if (isNotGrundstuecksgrenze())
      g.drawLine (xa, ya, xe, ye, high? 4: 2);
     else
      g.drawLine (xa, ya, xe, ye, high? 5: 3);
    } else {
     g.drawLine (xa, ya, xe, ye, high? 3: 1,
      LinieForm.LINIENFORM_STRICH_STRICH_LANG, printSkip());
    }
   } else if (col_switch == KafPlotProperties.COLOR_LAGE) {
    if (isLagegrenze())
     g.drawLine (xa, ya, xe, ye, high? 7: 5);
    else g.drawLine (xa, ya, xe, ye, high? 2: 1);
   } else if (col_switch == KafPlotProperties.COLOR_ADRESSE) {
    if (isAdressegrenze())
     g.drawLine (xa, ya, xe, ye, high? 7: 5);
    else {
     g.drawLine (xa, ya, xe, ye, high? 2: 1);
    }
   } else {
    g.drawLine (xa, ya, xe, ye, Alkis.STROKE_FLST, high);
   } 
  }
  else if (displayProp != null)
  {
   int width = displayProp.getWidth();
   int pattern = displayProp.getPattern();
   // A positive pattern selects a dashed form, and highlighting adds 2 to the width in both
   // branches.
   if (pattern > 0) {
    g.drawLine (xa, ya, xe, ye, width + (high? 2: 0),
     LinieForm.getForm (pattern), 0, printSkip());
   } else {
    g.drawLine (xa, ya, xe, ye, width + (high? 2: 0));
   }
  }
  else
  {
   switch (sig1)
   {
    default:
     // Codes 4001-4010 draw one to three strokes with different float arguments (±3, ±6 or none);
     // any other code draws a single STROKE_BW1 line.
     switch (param.getSig1())
     {
      case 4001:
	g.drawLine (xa, ya, xe, ye, Alkis.STROKE_BW1, high);
	break;	// Einfache Böschung
      case 4002:
	g.drawLine (xa, ya, xe, ye, Alkis.STROKE_BW2, high);
	break;	// Doppelte Böschung
      case 4004:
	g.drawLine (xa, ya, xe, ye, Alkis.STROKE_BW1, high);
	g.drawLine (xa, ya, xe, ye, -3f, Alkis.STROKE_BW_ZAUN1, high);
	g.drawLine (xa, ya, xe, ye, 3f, Alkis.STROKE_BW_ZAUN2, high);
	break;
      case 4005:
	g.drawLine (xa, ya, xe, ye, -3f, Alkis.STROKE_BW1, high);
	g.drawLine (xa, ya, xe, ye, 3f, Alkis.STROKE_BW1, high);
	g.drawLine (xa, ya, xe, ye, Alkis.STROKE_BW_MAUER, high);
	break;
      case 4006:
	g.drawLine (xa, ya, xe, ye, -6f, Alkis.STROKE_BW1, high);
	g.drawLine (xa, ya, xe, ye, Alkis.STROKE_BW1, high);
	g.drawLine (xa, ya, xe, ye, -3f, Alkis.STROKE_BW_MAUER, high);
	break;
      case 4007:
	g.drawLine (xa, ya, xe, ye, 6f, Alkis.STROKE_BW1, high);
	g.drawLine (xa, ya, xe, ye, Alkis.STROKE_BW1, high);
	g.drawLine (xa, ya, xe, ye, 3f, Alkis.STROKE_BW_MAUER, high);
	break;
      case 4008:
	g.drawLine (xa, ya, xe, ye, -3f, Alkis.STROKE_BW1, high);
	g.drawLine (xa, ya, xe, ye, 3f, Alkis.STROKE_BW1, high);
	g.drawLine (xa, ya, xe, ye, Alkis.STROKE_BW_SMAUER, high);
	break;
      case 4009:
	g.drawLine (xa, ya, xe, ye, -6f, Alkis.STROKE_BW1, high);
	g.drawLine (xa, ya, xe, ye, Alkis.STROKE_BW1, high);
	g.drawLine (xa, ya, xe, ye, -3f, Alkis.STROKE_BW_SMAUER, high);
	break;
      case 4010:
	g.drawLine (xa, ya, xe, ye, 6f, Alkis.STROKE_BW1, high);
	g.drawLine (xa, ya, xe, ye, Alkis.STROKE_BW1, high);
	g.drawLine (xa, ya, xe, ye, 3f, Alkis.STROKE_BW_SMAUER, high);
	break;
      default:
	g.drawLine (xa, ya, xe, ye, Alkis.STROKE_BW1, high);
	break;	// Linie
     };
     break;
    case 242:
    case 243:
     // Oska 242 and 243 are drawn only in the standard colour mode.
     if (col_switch != KafPlotProperties.COLOR_STANDARD) return;	// nur roh
     g.drawLine (xa, ya, xe, ye, high? 3: 1,
	LinieForm.LINIEFORM_PUNKT_PUNKT, printSkip()); break;
    case 214: g.drawLine (xa, ya, xe, ye, high? 5: 3); g.drawLine (xa, ya, xe, ye, high? 7: 5, LinieForm.LINIENFORM_KREIS, 7, printSkip()); break;
    case 1041:
    case 1042:
    case 1043: g.drawLine (xa, ya, xe, ye, high? 3: 1, LinieForm.LINIENFORM_STRICH0_STRICH0, printSkip()); break;
    case 215: g.drawLine (xa, ya, xe, ye, high? 5: 3); g.drawLine (xa, ya, xe, ye, high? 7: 5, LinieForm.LINIENFORM_GEMEINDE, 7, printSkip()); break;
    case 212: g.drawLine (xa, ya, xe, ye, high? 5: 3); g.drawLine (xa, ya, xe, ye, high? 9: 7, LinieForm.LINIENFORM_LAND, 9, printSkip()); break;
    case 211: g.drawLine (xa, ya, xe, ye, high? 5: 3); g.drawLine (xa, ya, xe, ye, high? 9: 7, LinieForm.LINIENFORM_STAAT, 9, printSkip()); break;
    case 223: g.drawLine (xa, ya, xe, ye, high? 5: 3); g.drawLine (xa, ya, xe, ye, high? 7: 5, LinieForm.LINIENFORM_AMT, 7, printSkip()); break;
    case 224: g.drawLine (xa, ya, xe, ye, high? 5: 3); g.drawLine (xa, ya, xe, ye, high? 5: 3, LinieForm.LINIENFORM_GEMEINDETEIL, 5, printSkip()); break;
    case 231: g.drawLine (xa, ya, xe, ye, high? 5: 3); g.drawLine (xa, ya, xe, ye, high? 5: 3, LinieForm.LINIENFORM_GEMARKUNG, 5, printSkip()); break;
    case 232: g.drawLine (xa, ya, xe, ye, high? 5: 3); g.drawLine (xa, ya, xe, ye, high? 5: 3, LinieForm.LINIENFORM_FLUR, 5, printSkip()); break;
    case 233: g.drawLine (xa, ya, xe, ye, Alkis.STROKE_FLST, high); break;
    case 1011:
    case 1012: g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEB_HHS, high); break;
    case 1016: g.drawLine (xa, ya, xe, ye, high? 3: 1, LinieForm.LINIENFORM_STRICH2_STRICH2, printSkip()); break;
    case 1014:
    case 1047: g.drawLine (xa, ya, xe, ye, high? 3: 1, LinieForm.LINIENFORM_STRICH_STRICH, printSkip()); break;
    case 241:
     if (col_switch == KafPlotProperties.COLOR_FORTFUEHRUNG) drawTopLine (g.getGraphics(), xa, ya, xe, ye);
     else g.drawLine (xa, ya, xe, ye, high? 3: 1, LinieForm.LINIENFORM_STRICH_STRICH, printSkip()); break;
    case 915:
     if (col_switch == KafPlotProperties.COLOR_KARTE) g.drawLine (xa, ya, xe, ye, high? 3: 1, LinieForm.LINIENFORM_STRICH2_STRICH, printSkip());
     else g.drawLine (xa, ya, xe, ye, high? 3: 1);
     break;

    case 31001:			// Gebaeude
     // In standard colour mode a building edge counts as inaccurate when either endpoint has a
     // negative getPa or a getEq above 1000, and is then drawn with STROKE_GEB_UNGENAU whatever
     // its Sig1 code.
     if (col_switch == KafPlotProperties.COLOR_STANDARD && (pa.getPa() < 0 ||
      pa.getEq() > 1000 || pe.getPa() < 0 || pe.getEq() > 1000))
      g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEB_UNGENAU, high, printSkip());
     else {
      switch (param.getSig1())
      {
       case 2001: g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEB, high); break;
       case 2002: g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEB_HHS, high); break;
       case 2003: g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEB_HHS_OIRD, high, printSkip()); break;
       case 2004: g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEB_OIRD, high, printSkip()); break;
       case 2005: g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEB_UIRD, high, printSkip()); break;
       case 2006: g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEB_ABBR, high, printSkip()); break;
       default:   g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEB, high); break;
      }
     }
     break;
    case 31002:			// Gebaeudetext
     switch (param.getSig1())
     {
      case 2011: g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEBT, high); break;
      case 2012: g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEBT_HHS, high); break;
      case 2013: g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEBT_HHS_OIRD, high, printSkip()); break;
      case 2014: g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEBT_OIRD, high, printSkip()); break;
      case 2015: g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEBT_UIRD, high, printSkip()); break;
      default:   g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEBT, high); break;
     }
     break;
    case 31003:			// bestehend
     g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEB_BLIN, high); break;
    case 31004:			// bestehend
     g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEB_FLIN, high); break;

    case 40001:
     if (col_switch == KafPlotProperties.COLOR_FORTFUEHRUNG) {
      g.drawLine (xa, ya, xe, ye, high? 3: 1);
     } else { g.drawLine (xa, ya, xe, ye, Alkis.STROKE_NUTZUNG, high, printSkip()); }
     break;

    case 51001:
     g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEB, high); break;

    case 61001:			// Bergbaubetrieb
     // Skipped only when BTK is set and neither BOK nor BUK is set.
     if (isBOK() || isBUK() || !isBTK()) g.drawLine (xa, ya, xe, ye, Alkis.STROKE_GEL, high);
     break;
     
    case 72001:
     // Not drawn in Fortführung mode; the stroke comes from the Sig1 code and, outside the map and
     // soil modes, is rebuilt at width 1.0 with its cap, join and dashes kept.
     if (col_switch == KafPlotProperties.COLOR_FORTFUEHRUNG) break;
     // Umweltmerkmal Fnp
     BasicStroke stroke;
     switch (param.getSig1())
     {
      case 3102: stroke = Alkis.STROKE_BODEN_KAG; break;
      case 3103: stroke = Alkis.STROKE_BODEN_SFG; break;
      default:   stroke = Alkis.STROKE_BODEN_KFG; break;
     }
     if (col_switch != KafPlotProperties.COLOR_KARTE &&
      col_switch != KafPlotProperties.COLOR_BODENKULTUR &&
      col_switch != KafPlotProperties.COLOR_BODENART &&
      col_switch != KafPlotProperties.COLOR_BODENWERT) {
      stroke = new BasicStroke (1.0f, stroke.getEndCap(), stroke.getLineJoin(),
       stroke.getMiterLimit(), stroke.getDashArray(), stroke.getDashPhase());
     }
     g.drawLine (xa, ya, xe, ye, stroke, high);
     break;
   }
  }

  // ALKIS-Grenzdarstellung zusätzlich zur Linie
  if (sig2 != 0)
  {
   // The ALKIS boundary overlay is drawn in the boundary colour in the map, Lage and Adresse modes
   // and otherwise in the current colour.
   if (col_switch == KafPlotProperties.COLOR_KARTE ||
    col_switch == KafPlotProperties.COLOR_LAGE ||
    col_switch == KafPlotProperties.COLOR_ADRESSE)
    g.getGraphics().setColor (Alkis.COLOR_GRENZE);

   drawAlkisPattern (g, xa, ya, xe, ye, sig2, high);
  }
 }

 private final void drawAlkisPattern (IGraphics g, int xa, int ya, int xe, int ye, int alkis_art, boolean high) {
  // The width is twice the rounded parcel stroke width, e.g. 1.4 rounds to 1 and gives 2; only
  // codes 1101 to 1107 draw something.
  int w = (int)Math.rint (Alkis.STROKE_FLST.getLineWidth()) * 2;
  if (alkis_art == 1101) g.drawLine (xa, ya, xe, ye, w, Alkis.STROKE_GRENZE_KREIS, true, high);
  else if (alkis_art == 1102) g.drawLine (xa, ya, xe, ye, w, Alkis.STROKE_GRENZE_FLUR, true, high);
  else if (alkis_art == 1103) g.drawLine (xa, ya, xe, ye, w, Alkis.STROKE_GRENZE_GMK, true, high);
  else if (alkis_art == 1104) g.drawLine (xa, ya, xe, ye, w, Alkis.STROKE_GRENZE_STAAT, true, high);
  else if (alkis_art == 1105) g.drawLine (xa, ya, xe, ye, w, Alkis.STROKE_GRENZE_LAND, true, high);
  else if (alkis_art == 1106) g.drawLine (xa, ya, xe, ye, w, Alkis.STROKE_GRENZE_BEZ, true, high);
  else if (alkis_art == 1107) g.drawLine (xa, ya, xe, ye, w, Alkis.STROKE_GRENZE_GMD, true, high);
 }

 /**
  * Each consecutive point pair is drawn as its own segment; fewer than two points draw nothing.
  */
 private final void drawPatternPolyLine (IGraphics g,
   int[] xp, int[] yp, int np, LinieParameter param, boolean high)
 {
  int i;
  for (i = 0; i < np - 1; ++i) {
   drawPatternLine (g, xp[i], yp[i], xp[i + 1], yp[i + 1], param, high);
  }
 }

 /**
  * True without pe, or when pa.x - pe.x exceeds pa.y - pe.y, e.g. pa=(10,0) and pe=(0,0) give 10 >
  * 0; callers use it to flip the direction of patterns and crosses.
  */
 private final boolean printSkip()
 {
  return (pe == null || pa.x - pe.x > pa.y - pe.y);
 }

 /**
  * Draws the line plus a four-point zigzag across its midpoint, with offsets built from the unit
  * direction (sin, cos) of the segment.
  */
 private final void drawTopLine (Graphics g, int pa_x, int pa_y, int pe_x, int pe_y)
 {
  g.drawLine (pa_x, pa_y, pe_x, pe_y);

  double l = Math.sqrt ((pe_x - pa_x) * (pe_x - pa_x) + (pe_y - pa_y) * (pe_y - pa_y));
  double sin = (pe_y - pa_y) / l;
  double cos = (pe_x - pa_x) / l;
  int[] px = new int[4];
  int[] py = new int[4];

  int mx = (pa_x + pe_x) / 2;
  int my = (pa_y + pe_y) / 2;

  int pdx = (int)(8 * cos + 10 * sin);
  int pdx2 = (int)(11 * cos + 7 * sin);
  int pdy = (int)(8 * sin - 10 * cos);
  int pdy2 = (int)(11 * sin - 7 * cos);

  px[0] = mx + (pdx2);
  py[0] = my + (pdy2);
  px[1] = mx + (pdx);
  py[1] = my + (pdy);
  px[2] = mx - (pdx);
  py[2] = my - (pdy);
  px[3] = mx - (pdx2);
  py[3] = my - (pdy2);

  g.drawPolyline (px, py, 4);
 }

 /**
  * Crosses in the Ebene-48 colour start 25 px from the first point and repeat every 50 px, e.g. a
  * 120 px line gets crosses at 25 and 75; each cross is two strokes of the 4-px vector and that
  * vector turned by 90°.
  */
 private final void drawUntergangLine (Graphics g, int pa_x, int pa_y, int pe_x, int pe_y)
 {
  int i;
  double ux, uy;
  double lx, ly;

  g.setColor (Ebene.getColor (48));

  double l = Math.sqrt ((pe_x - pa_x) * (pe_x - pa_x) + (pe_y - pa_y) * (pe_y - pa_y));
  double sin = (pe_y - pa_y) / l;
  double cos = (pe_x - pa_x) / l;

  ux = KREUZ_BREITE * cos + KREUZ_BREITE * sin;
  uy = KREUZ_BREITE * sin - KREUZ_BREITE * cos;
  for (i = (int)(KREUZ_ABSTAND / 2.); i < l; i += KREUZ_ABSTAND) {
   lx = (i) * cos;
   ly = (i) * sin;
   g.drawLine (pa_x + (int)(lx - ux), pa_y + (int)(ly - uy), pa_x + (int)(lx + ux), pa_y + (int)(ly + uy));
   g.drawLine (pa_x + (int)(lx + uy), pa_y + (int)(ly - ux), pa_x + (int)(lx - uy), pa_y + (int)(ly + ux));
  }

 }

 /**
  * rest holds the distance since the last cross, so spacing continues across segments; e.g.
  * segments of 30 and 40 px: the first only adds 30 to rest, the second places a cross 20 px in
  * and leaves rest 40-(70-50) = 20.
  */
 private final void drawUntergangPolyLine (Graphics g, int[] xa, int[] ya, int n)
 {
  int i;
  double ux, uy;
  double lx, ly;
  double l;

  g.setColor (Ebene.getColor (48));

  double rest = 0.0;
  for (i = 0; i < n - 1; ++i) {

    l = Math.sqrt ((xa[i + 1] - xa[i]) * (xa[i + 1] - xa[i]) + (ya[i + 1] - ya[i]) * (ya[i + 1] - ya[i]));
    if (rest + l > KREUZ_ABSTAND) {
     double sin = (ya[i + 1] - ya[i]) / l;
     double cos = (xa[i + 1] - xa[i]) / l;
     ux = KREUZ_BREITE * cos + KREUZ_BREITE * sin;
     uy = KREUZ_BREITE * sin - KREUZ_BREITE * cos;

     double j;
     for (j = KREUZ_ABSTAND - rest; j < l; j += KREUZ_ABSTAND) {
      ly = (j) * sin;
      lx = (j) * cos;
      g.drawLine (xa[i] + (int)Math.rint (lx - ux), ya[i] + (int)Math.rint (ly - uy), xa[i] + (int)Math.rint (lx + ux), ya[i] + (int)Math.rint (ly + uy));
      g.drawLine (xa[i] + (int)Math.rint (lx + uy), ya[i] + (int)Math.rint (ly - ux), xa[i] + (int)Math.rint (lx - uy), ya[i] + (int)Math.rint (ly + ux));
     }
     rest = l - (j - KREUZ_ABSTAND);
    } else rest += l;
  }
 }

//** HashKeys ************************************************

 class HashKey
 {
  /**
   * Map key holding a snapshot of the line's endpoints and radius; equality uses the same
   * identity-and-orientation rule as Linie.equals, and equals casts the argument without a type
   * check.
   */
  protected Punkt pa, pe;
  protected double l2;
  protected Linie l;

  HashKey (Linie l)
  {
   this.l = l;
   pa = l.pa; pe = l.pe;
   l2 = l.l2;
  }

  public Linie getLinie() { return l; }

  public int hashCode()
  {
   // Sum of the endpoint numbers modulo 10000, symmetric so a reversed line lands in the same
   // bucket, e.g. 123456 and 789 give 3456 + 789 = 4245.
   return (int)(pa.nr % 10000)
    + ((pe != null)? (int)(pe.nr % 10000): 0);
  }

  public boolean equals (Object o)
  {
   HashKey lhk = (HashKey)o;
   return
    ((lhk.pa == pa && lhk.pe == pe && lhk.l2 == l2) ||
     (lhk.pe == pa && lhk.pa == pe && lhk.l2 == -l2));
  }
 }

 /**
  * Also requires the same Linienart; hashCode is inherited, so keys that differ only in Art share
  * a bucket and are told apart by equals.
  */
 class ArtHashKey extends HashKey
 {
  protected int la;

  ArtHashKey (Linie l)
  {
   super (l);
   la = l.getLa();
  }

  public boolean equals (Object o)
  {
   ArtHashKey lhk = (ArtHashKey)o;
   return super.equals (o) &&
    lhk.la == la;
  }
 }

 /**
  * Also requires the same Art and Ebene, with the inherited point-based hashCode.
  */
 class ArtEbeneHashKey extends HashKey
 {
  protected int la, eb;

  ArtEbeneHashKey (Linie l)
  {
   super (l);
   la = l.getLa();
   eb = l.getEb();
  }

  public boolean equals (Object o)
  {
   ArtEbeneHashKey lhk = (ArtEbeneHashKey)o;
   return super.equals (o) && lhk.la == la && lhk.eb == eb;
  }
 }

 /**
  * Also requires the same Art, Ebene and Oska, with the inherited point-based hashCode.
  */
 class ArtEbeneOskaHashKey extends HashKey
 {
  protected int la, eb, oska;

  ArtEbeneOskaHashKey (Linie l)
  {
   super (l);
   la = l.getLa();
   eb = l.getEb();
   oska = l.getOska();
  }

  public boolean equals (Object o)
  {
   ArtEbeneOskaHashKey lhk = (ArtEbeneOskaHashKey)o;
   return super.equals (o) && lhk.la == la && lhk.eb == eb
    && lhk.oska == oska;
  }
 }

}
