/*
 * Represents one cadastral line between two points, straight or, when the radius l2 is non-zero, a
 * circular arc, and handles its geometry, comparison, file output and drawing. The integer ls
 * packs a line status in the tens digit and a value occupancy in the units digit. Kind, layer, key
 * number and foil sit in a shared LinieParameter, and marker bits sit in flags. drawObject runs
 * drawForeground, then drawLinie, then the pattern and cross routines, passing the chosen style
 * through the static displayProp. The text, XML and binary writers each emit their own layout, and
 * readObject restores the binary one.
 */
package de.nordania.kafplot;

import de.nordania.awt.DrawField;
import de.nordania.awt.IColor;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DArc;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.lang.Exceptionable;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.sml.Tag;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public  class Linie implements PunktContainer, KatasterElement, Cloneable, DatObject,
                                Exceptionable, Drawable, Messager, TagObject {

  /**
   * Status of a line built without an explicit status; getLinieStatus returns -10 and
   * getWerteBelegung returns 0 for it.
   */
  public  static  final int   UNDEF       = -10;    // Linienstatus

  /**
   * Polygon statuses occupy the tens digit of ls; POLY_MITTE is 0, so a middle polygon line's ls
   * equals its occupancy digit alone.
   */
  public  static  final int   POLY_START  = 10;     // Polygon Startlinie
  public  static  final int   POLY_MITTE  = 00;     // Polygon Mittellinie
  public  static  final int   POLY_ENDE   = 90;     // Polygon Endlinie

  public  static  final int   LINIE       = 20;

  /**
   * Occupancy codes go in the units digit of ls, for example LINIE + BEIDE gives ls = 23.
   */
  public  static  final int   OHNE        = 0;      // Liniewertebelegung
  public  static  final int   L1          = 1;
  public  static  final int   L2          = 2;
  public  static  final int   BEIDE       = 3;

  /**
   * Single bits inside flags; each setter below sets or clears only its own bit, and writeObject
   * stores the whole int.
   */
  private static  final int   FLAG_UNTERGANG            = 1 << 1;
  private static  final int   FLAG_ON                   = 1 << 2;
  private static  final int   FLAG_GRDST_GRENZE         = 1 << 3;
  private static  final int   FLAG_NOT_GRDST_GRENZE     = 1 << 4;

  public  static  boolean     isInputShadowing      = false;

  /**
   * objectDisplayProp is the fallback style; displayProp is set in drawForeground, read by
   * drawPatternLine and reset to null after drawing, so it is only meaningful during one
   * drawForeground call.
   */
  public  static  LineDisplayProp objectDisplayProp = null;
  public  static  LineDisplayProp displayProp       = null;

  /**
   * Screen-point buffers shared by all instances and overwritten on every straight-line draw in
   * drawLinie.
   */
  private static  Point       gpa                   = new Point();
  private static  Point       gpe                   = new Point();

  /**
   * Spacing between crosses and half-width of each cross arm, both in screen pixels, used by the
   * Untergang drawing routines.
   */
  private static  final double  KREUZ_ABSTAND           = 50d;
  private static  final double  KREUZ_BREITE            = 4d;

  /**
   * ls = status (tens) + occupancy (units); for example 21 means LINIE with occupancy L1.
   */
  public          int         ls;               // Linienstatus + Linie Werte Belegung
  public          Punkt       pa;               // 1. Punkt
  public          Punkt       pe;               // 2. Punkt
  /**
   * A negative radius is the same arc seen from the other end; skip and equals rely on this sign
   * convention.
   */
  public          double      l2;               // Bogenradius
  private         int         flags;
  private         String      bemerkung;         // textuelle Zusatzangaben (z. B. mit Tags)
  /**
   * Starts as LinieParameter.VOID until a constructor or setParameter replaces it.
   */
  private         LinieParameter   param = LinieParameter.VOID;     // Art, Ebene, Oska, ...

  // Zuweisungen aus param
  // ---------------------

  public int getLa()          { return param.getLa(); }
  public int getEb()          { return param.getEb(); }
  public int getOska()        { return param.getOska(); }
  public int getFolie()       { return param.getFolie(); }

  /**
   * Returns a clone, so callers can edit the result and pass it back through setParameter without
   * changing this line's current parameter object.
   */
  public LinieParameter getParameter()
          { return (LinieParameter )param.clone(); }

  /**
   * Stores the object returned by LinieParameter.intern rather than pp itself.
   */
  public void setParameter(LinieParameter pp)
          { param = LinieParameter.intern(pp); }

  public final boolean hasBemerkung() {
    return bemerkung != null;
  }
  public final void setBemerkung(String tx) {
    bemerkung = tx;
  }
  /**
   * Appends to the existing remark, whereas addTag prepends, so tags end up in front of plain
   * text.
   */
  public final void addBemerkung(String tx) {
    if( bemerkung == null ) bemerkung = tx;
    else                    bemerkung += tx;
  }
  public final void addTag(String tx) {
    if( bemerkung == null ) bemerkung = tx;
    else                    bemerkung = tx + bemerkung;
  }
  public final boolean hasTag(String id) {
    return bemerkung != null && Tag.hasTag(bemerkung, id);
  }
  public final String getBemerkung() {
    return bemerkung;
  }
  /**
   * When the remark contains any tag, Tag.parseText extracts the text part; otherwise the raw
   * remark is returned unchanged.
   */
  public final String getBemerkungText() {
    if( bemerkung == null ) return null;
    return Tag.hasTag(bemerkung) ? Tag.parseText(bemerkung) : bemerkung;
  }

  public Punkt getPa()              { return pa; }
  public void setPa(Punkt p)        { pa = p; }

  public Punkt getPe()              { return pe; }
  public void setPe(Punkt p)        { pe = p; }

  public void setUntergang( boolean b ) {
    if( b ) flags |= FLAG_UNTERGANG;
    else    flags &= ~FLAG_UNTERGANG;
  }
  public boolean isUntergang()      {
    return (flags & FLAG_UNTERGANG) != 0;
  }

  public void setOn( boolean b ) {
    if( b ) flags |= FLAG_ON;
    else    flags &= ~FLAG_ON;
  }
  public boolean isOn()              {
    return (flags & FLAG_ON) != 0;
  }

  public void setGrundstuecksgrenze( boolean b ) {
    if( b ) flags |= FLAG_GRDST_GRENZE;
    else    flags &= ~FLAG_GRDST_GRENZE;
  }
  public boolean isGrundstuecksgrenze()   {
    return (flags & FLAG_GRDST_GRENZE) != 0;
  }

  public void setNotGrundstuecksgrenze( boolean b ) {
    if( b ) flags |= FLAG_NOT_GRDST_GRENZE;
    else    flags &= ~FLAG_NOT_GRDST_GRENZE;
  }
  public boolean isNotGrundstuecksgrenze()   {
    return (flags & FLAG_NOT_GRDST_GRENZE) != 0;
  }

  /**
   * Object.clone makes a shallow copy, so the clone shares pa, pe and the parameter object with
   * this line.
   */
  public final Object clone()
  {
    try {
      return super.clone();
    }
    catch( CloneNotSupportedException ex ) {
      throw new InternalError(); // dieser Fehler kann nie auftreten
    }
  }


  /**
   * Reverses the line in place by swapping the endpoint references and negating the radius, so the
   * arc keeps its shape; equals treats the result as the same line.
   */
  public final Linie skip()
  {
    Punkt puem;
    // Punkt-Referenzen tauschen
    puem = pe;
    pe = pa;
    pa = puem;

    if( l2 != 0 ) l2 = - l2;
    return this;
  }

  public int getArt() {
    return getLa();
  }

  public int getEbene() {
    return getEb();
  }

  /**
   * Shares l's parameter object directly rather than cloning or interning it.
   */
  public void getParameter(Linie l) {
    param = l.param;
  }

  public Object getHashKey() {
    return new HashKey(this);
  }
  public Object getArtHashKey() {
    return new ArtHashKey(this);
  }
  public Object getArtEbeneHashKey() {
    return new ArtEbeneHashKey(this);
  }
  public Object getArtEbeneOskaHashKey() {
    return new ArtEbeneOskaHashKey(this);
  }

  public boolean isBogen() {
    return l2 != 0;
  }

  public void setRadius(double  rad) {
    l2 = rad;
  }

  public double getRadius() {
    return l2;
  }

  public double getPfeilHoehe() {
    // Sagitta from radius and chord length; the sign factor follows the sign of l2.
    return getRadius() - Math.sqrt(getRadius()*getRadius() - (getLaenge()*getLaenge())/4d)
              * (l2 > 0d ? 1d : -1d);
  }

  public double getBogenLaenge() {
    // Radius times central angle; a negative radius gives a negative angle, so the product is
    // positive. For example, chord 10 and radius 10 give angle pi/3 and arc length about 10.47.
    return getRadius() * getZentriWinkel();
  }
  public double getZentriWinkel() {
    // 2*asin(chord/2/r); if |r| is smaller than half the chord, asin returns NaN.
    return 2*Math.asin(getLaenge()/2/getRadius());
  }

  public double getBogenFlaeche() {
    // Identical start and end point is treated as a full circle of radius l2.
    if( pa == pe ) return l2*l2*Math.PI;
    else {
      double zwi = getZentriWinkel();
      // Circular-segment area r^2*(theta - sin theta)/2, divided by the area scale factor taken at
      // the mean y of the endpoints.
      return l2*l2*(zwi-Math.sin(zwi))/2d / DataBase.getFlaecheMasstab((pa.y+pe.y)/2);
    }
  }

  public double getLaenge()
  {
    // Planar distance multiplied by the distance scale factor at the mean y coordinate; returns 0
    // when either endpoint is missing.
    if( pa == null || pe == null ) return 0D;
    return Math.sqrt(getS2()) * DataBase.getStreckeMasstab((pa.y+pe.y)/2d);
  }


  /**
   * Unscaled squared coordinate distance, used by the inner and outer distance tests to compare
   * without a square root.
   */
  protected double  getS2() {
    if( pe == null ) return 0D;
    return (
            (pe.x - pa.x) * (pe.x - pa.x) +
            (pe.y - pa.y) * (pe.y - pa.y)
           );
  }

  protected double  getS()
  {
    if( pe == null ) return 0D;
    return Math.sqrt(
           (pe.x - pa.x) * (pe.x - pa.x) +
           (pe.y - pa.y) * (pe.y - pa.y)
           );
  }

  public void setStatus(int _ls, int _wb)
  {
    // Adds the two parts directly, so callers must pass a status that is a multiple of 10 and an
    // occupancy from 0 to 9.
    ls = _ls + _wb;
  }

  public void setLinieStatus(int _ls)
  {
    // Keeps the current occupancy digit; for example ls 21 with setLinieStatus(90) becomes 91.
    ls = _ls + getWerteBelegung();
  }

  public int getLinieStatus()
  {
    // Integer division drops the units digit; for UNDEF (-10) the result stays -10.
    return (ls / 10) * 10;  // 21 --> 20
  }

  public void setWerteBelegung(int _wb)
  {
    // Keeps the status part and replaces the units digit, for example ls 23 with
    // setWerteBelegung(1) becomes 21.
    ls = getLinieStatus() + _wb;
  }

  public int getWerteBelegung()
  {
    return ls % 10;
  }

  /**
   * hashCode for linienhash
   */
  public int hashCode() {
    // Sum of the point numbers modulo 10000, which is symmetric in pa and pe, so a reversed line
    // hashes the same as equals requires. For example, nr 123456 and 7 give 3456 + 7 = 3463.
    return (int )(pa.nr % 10000L) + (pe != null ? (int )(pe.nr % 10000L) : 0);
  }

  /**
   * Vergleicht zwei Linien unabhaengig von ihrer Richtung, aber mit Art.
   */
  public boolean  equals( Object obj )
  {
    // Endpoints are compared by reference; a reversed line matches only with the negated radius,
    // so 5-7 with R 10 equals 7-5 with R -10, provided the kinds match.
    if( ! (obj instanceof Linie)  ) return false;
    Linie  a = (Linie )obj;

		return  (
		 ((a.pa == pa && a.pe == pe && a.l2 ==  l2) ||
		  (a.pe == pa && a.pa == pe && a.l2 ==  -l2)) &&
		 (a.getLa() == getLa())
     );
  }

  /**
   * Vergleicht zwei Linien ohne die Art zu beruecksichtigen falls sich die Art in
   * bezug auf die Identifikation von Linien von mehr Feldern identifizieren laesst.
   */
  public boolean  equalsIgnoreArt( Linie b )
  {
		// The same endpoint and radius test as equals, without the kind check.
		return  (
		 (b.pa == pa && b.pe == pe && b.l2 ==  l2) ||
		 (b.pe == pa && b.pa == pe && b.l2 ==  -l2)
     );
  }

  /**
   * Vergleicht zwei Linien im Bezug auf ihre Parameter,
   * nicht aber ob sie die identische Position haben.
   */
  public boolean  equalsParameter( Linie b )
  {
		// Compares against a clone of b's parameters, so the equals of LinieParameter decides.
		return  param.equals(b.getParameter());
  }


  /**
   * Gibt Richtung der Linie zurueck (Holzkoord).
   */
  public double  getRichtung()
  {
  	// atan2 of the y difference over the x difference, in the range -pi to pi.
  	return Math.atan2(pe.y-pa.y,pe.x-pa.x);
  }

  /**
   * Gibt Richtung der Linie vom Punkt p1 aus zurueck (Holzkoord).
   */
  public double  getRichtungVonPunkt(Punkt p1)
  {
    double  alpha;

  	alpha = getRichtung();

    // From the far end the direction is turned by pi and kept in range; for example pi/4 seen from
    // pe becomes -3*pi/4.
    if( p1 != pa ) {
    	if( alpha < 0D )
    		alpha += Math.PI;
    	else
    		alpha -= Math.PI;
    }
    return  alpha;
  }

  /**
   * Gibt den Abstand ds des Punktes p von der Linie zurueck.
   * 
   * | ds |
   * | a  |
   * |  0 |
   * | b  |
   * 
   * @param   p   Punkt
   * @return  Abstand oder NaN, falls keine Linie besteht
   */
  public double  getDistance( DPoint p )
  {
    // Signed perpendicular offset: the cross product of the unit direction with p - pa. For
    // example, pa (0,0), pe (10,0) and p (5,3) give alpha 0 and a distance of 3; the sign flips on
    // the other side.
    if( pa == null || pe == null ) return Double.NaN;

    double  alpha = Math.atan2(pe.y-pa.y,pe.x-pa.x);
    return  (-Math.sin(alpha)) * (p.x-pa.x) + Math.cos(alpha)  * (p.y-pa.y);
  }

  /**
   * Gibt den Abstand ds des Punktes p von der Linie zurueck wenn der Punkt
   * innerhalb einer Senkrechten auf der Linie wie folgt liegt:
   * 
   * | ds    |
   * | a     |
   * |  0    |
   * | b     |
   * | parall|
   * 
   * @param   p   Punkt
   * @return  Abstand oder NaN, falls parallelverschoben und/oder keine Linie besteht
   */
  public double getInnerDistance(DPoint p) {
    if( pa == null || pe == null ) return Double.NaN;
    double  alpha = Math.atan2(pe.y-pa.y,pe.x-pa.x);
    double  as = -Math.sin(alpha), ac = Math.cos(alpha);
    // Projection of p - pa onto the line direction, measured from pa along the segment.
    double  parallel = ac * (p.x-pa.x) - as * (p.y-pa.y);
    // NaN when the foot point lies before pa or beyond pe; for segment length 10, a projection of
    // 12 gives 144 > 100.
    if( parallel < 0d || parallel * parallel > getS2() ) return Double.NaN;
    return as * (p.x-pa.x) + ac * (p.y-pa.y);
  }

  /**
   * Gibt den Abstand ds des Punktes p von der Linie zurueck wenn der Punkt
   * innerhalb bzw. ausserhalb einer Senkrechten auf der Linie wie folgt liegt:
   * <pre>
   * | ds     |
   * | a      |
   * |  0     |
   * | b      |
   * | parall |
   * | parall |
   * | parall |
   * | parall |
   * | parall |
   * 
   * Der Abstand ist immer gleich oder groesser als der Abstand
   * von folgenden Punkten:
   * 
   * | a  |     |
   * |    |     |
   * |    |     |
   * |    |     |
   * |   0|-----+-----+
   * |    |     |     |
   * |    |     |     |
   * |    |     |     |
   * |    |     |     |
   * | b  |
   * 
   * Bei parallelen Linien mit einem Abstand von weniger als dem der
   * Linien haengen noch Unregelmaessigkeiten.
   * </pre>
   * 
   * @param   p   Punkt
   * @return  Abstand
   */
  public double getOuterDistance(DPoint p) {
    if( pa == null || pe == null ) return Double.NaN;
    double  alpha = Math.atan2(pe.y-pa.y,pe.x-pa.x);
    double  as = -Math.sin(alpha), ac = Math.cos(alpha);
    // Same along-line projection as getInnerDistance, but past either end the distance to that
    // endpoint is returned instead of NaN.
    double  parallel = ac * (p.x-pa.x) - as * (p.y-pa.y);
    if( parallel < 0d )
      return pa.getDistance(p);
    else if( parallel * parallel > getS2() )
      return pe.getDistance(p);
    else
      return as * (p.x-pa.x) + ac * (p.y-pa.y);
  }

  public boolean contains(Punkt p) {
    // Matches by point number, not by reference, unlike equals.
    return pa.nr == p.nr || (pe != null && pe.nr == p.nr);
  }

  public PunktTable getPunkte() {
    PunktTable pt = new PunktTable();
    if( pa != null ) pt.put(pa);
    if( pe != null ) pt.put(pe);
    return pt;
  }

  /**
   * Die Methode liefert true, wenn die Linie nach Art und Ebene eine
   * Flurstueckslinie ist; Linien der Ebene 47 nur bei allowNichtFest.
   */
  public boolean isFlurstuecksLinie(boolean allowNichtFest) {
    // Layer 0 requires kind 0, layers 1, 41, 48 and 49 require kind 2, and layer 47 counts only
    // with kind 4 and allowNichtFest.
    switch( getEb() ) {
      case 0:
        if( getLa() == 0 ) return true;
        break;
      case 1:
      case 41:
      case 48:
      case 49:
        if( getLa() == 2 ) return true;
        break;
      case 47: if( allowNichtFest && getLa() == 4 ) return true;
               break;
    }
    return false;
  }

  public boolean isKatasterElement() {
    switch( getEb() ) {
      case 1:
      case 2:
      case 41:
      case 42:
      case 47:
      case 48:
        return true;
      default:
        return false;
    }
  }

  public boolean isKatasterNachweisElement() {
    return getLa() == 2 &&
           ( getEb() == 1 || getEb() == 48 || getEb() == 41 );
  }
  public boolean isKatasterNeuElement() {
    return getLa() == 2 && getEb() == 48;
  }

  public DatObject createKatasterElement() {
    // Works on a clone, so this line keeps its layer; layers 41 and 48 map to 1, 42 maps to 2, and
    // all others stay as they are.
    Linie  l = (Linie )clone();
    switch( l.getEb() ) {
      case 41:
      case 48: {
        LinieParameter   op = l.getParameter();
        op.setEb(1);
        l.setParameter(op);
        break;
      }
      case 42: {
        LinieParameter   op = l.getParameter();
        op.setEb(2);
        l.setParameter(op);
        break;
      }
    }
    return l;
  }

/*****************************************************************************/
// Messager Interface
/*****************************************************************************/

  public Message getMessage() {
    // Builds a short text (name plus radius) and a long text (kind, layer, key number, then radius
    // and arc length or straight length) for the Message.
    String s = getExceptionableName();
    StringBuffer sb = new StringBuffer( s );
    if( l2 != 0d ) {
      sb.append("  R="); sb.append(IFormat.f_3.format(l2).toString());
    }
    StringBuffer ausgabe = new StringBuffer( s );
    ausgabe.append("  A=");
    ausgabe.append( IFormat.i.format( getLa() ).toString() );
    ausgabe.append("  Eb=");
    ausgabe.append( IFormat.i.format( getEb() ).toString() );
    ausgabe.append("  Os=");
    ausgabe.append( IFormat.i04.format( getOska() ).toString() );
    if( l2 != 0d ) {
      ausgabe.append("  R="); ausgabe.append(IFormat.f_3.format(l2).toString());
      // Arc length is already scaled by the distance factor through getLaenge.
      ausgabe.append("  L="); ausgabe.append(IFormat.f_3.format(getBogenLaenge()).toString());
    }
    else {
      ausgabe.append("  L="); ausgabe.append(IFormat.f_3.format(getLaenge()).toString());
    }

    return new Message(this,sb.toString(),ausgabe.toString());
  }

/*****************************************************************************/
// Exceptionable Interface
/*****************************************************************************/


  public String getClassName() {
    return  "Linie";
  }

  public String getObjectName() {
    StringBuffer sb = new StringBuffer();
    // Produces "start-end" point numbers, or only the start number when pe is null.
    sb.append( IFormat.i.format(pa.nr).toString() );
    if( pe != null ) {
      sb.append("-"); sb.append( IFormat.i.format(pe.nr).toString() );
    }
    return sb.toString();
  }

  public String getExceptionableName() {
    StringBuffer sb = new StringBuffer();
    sb.append( getClassName() );
    sb.append(": ");
    sb.append( getObjectName() );
    return  sb.toString();
  }

  public String toDebugString() {
    return getExceptionableName();
  }

/*****************************************************************************/
// Geograf-Import Interface
/*****************************************************************************/

  /**
   * @param   ln    Dateizeilennummer.
   * @param   lk    Linienkennung.
   */
  public String toGeografLine(int ln, int lk) {
    StringBuffer sb = new StringBuffer();
    // Fixed-width line number and line identifier precede the bracketed point part.
    sb.append( GeoNumberFormat.nr04.format(ln).toString() );  // Linie-Nummer
    sb.append( GeoNumberFormat.nr04n.format(lk).toString() ); // Linien-Kennung
    sb.append(" (  ");
    // For arcs the point order is chosen by the radius sign (pa first when positive, pe first when
    // negative), so the absolute radius written between them keeps the arc direction.
    if( isBogen() ) {
      sb.append( GeoNumberFormat.getRightString(
                 GeografProperties.getPunktNummer(l2 > 0 ? pa : pe),15));
      sb.append(" R    ");
      sb.append(GeoNumberFormat.m43.format(Math.abs(l2)).toString());
      sb.append("    ");
      sb.append( GeoNumberFormat.getRightString(
                 GeografProperties.getPunktNummer(l2 > 0 ? pe : pa),15));
    }
    else {
      sb.append( GeoNumberFormat.getRightString(
                 GeografProperties.getPunktNummer(pa),15));
      sb.append("  ");
      sb.append( GeoNumberFormat.getRightString(
                 GeografProperties.getPunktNummer(pe),15));
    }
    sb.append(" ");
    sb.append(" )");
    return sb.toString();
  }

  /**
   * Wandelt die Linie in eine Zeile des Ausgabeformates um.
   * @param   ln    Dateizeilennummer.
   * @param   lk    Linienkennung.
   */
  public String toGeografOutLine(int ln, int lk) {
    // Comma-separated output line "LIn: p1,p2,lk,|r|,..." with the same arc point ordering as
    // toGeografLine and fixed zero fields at the end.
    StringBuffer  sb = new StringBuffer("LI");
    sb.append(ln);
    sb.append(": ");
    if( isBogen() ) {
      sb.append( GeografProperties.getPunktNummer(l2 > 0 ? pa : pe));
      sb.append(",");
      sb.append( GeografProperties.getPunktNummer(l2 > 0 ? pe : pa));
    }
    else {
      sb.append( GeografProperties.getPunktNummer(pa));
      sb.append(",");
      sb.append( GeografProperties.getPunktNummer(pe));
    }
    sb.append(",");
    sb.append( GeoNumberFormat.nr.format(lk));
    sb.append(",");
    sb.append( GeoNumberFormat.koo04.format(Math.abs(l2)).toString());
    sb.append(",");
    sb.append( GeoNumberFormat.koo04.format(0d).toString());
    sb.append(",");
    sb.append( GeoNumberFormat.koo04.format(0d).toString());
    sb.append(",");
    sb.append("0,0,0.0000,,0.000");
    return sb.toString();
  }


/*****************************************************************************/
// DatObject Interface
/*****************************************************************************/

  public String toDatLine() {
    // The version-2 layout is column based; the remark tx is threaded through IdentitaetUtil,
    // which may replace the point written and update the remark.
    if( KafkaIOProperties.datVersion >= 2 ) {
      String tx = bemerkung;
      StringBuffer sb = new StringBuffer(70);
      sb.append(IFormat.i1.format(ls/10));  // Linienstatus
      sb.append("  ");

      if( pa != null ) {
        IdentitaetUtil pu = new IdentitaetUtil(pa, tx, 1, !KafkaIOProperties.writeOffline);
        Punkt  p1  = pu.getPunkt();
        tx         = pu.getBem();
        sb.append( IFormat.i14.format(p1.buildKatNr(KafkaIOProperties.pnrModus,
                 KafkaIOProperties.writeUmnum ? p1.getNr() : p1.nr) ) );  //Punktnummer
      }
      else sb.append("              ");

      sb.append(" ");

      // The second point is written only for status LINIE; otherwise the column stays blank and a
      // PI2 tag is removed from the remark.
      if( getLinieStatus() == LINIE && pe != null ) {
        IdentitaetUtil pu = new IdentitaetUtil(pe, tx, 2, !KafkaIOProperties.writeOffline);
        Punkt  p2  = pu.getPunkt();
        tx         = pu.getBem();
        sb.append( IFormat.i14.format(p2.buildKatNr(KafkaIOProperties.pnrModus,
                 KafkaIOProperties.writeUmnum ? p2.getNr() : p2.nr) ) );  //Punktnummer
      }
      else {
        sb.append("              ");
        if( tx != null && Tag.hasTag(tx, "PI2") ) {
          // PI2 nicht mehr notwendig
          tx = Tag.removeTag(tx, "PI2");
        }
      }
      sb.append("           ");
      sb.append( isBogen() ? IFormat.f6_3.format(l2) : "          ");
      sb.append("  ");
      sb.append( getLa() >= 0 ? IFormat.i1.format(getLa()) : " " );
      sb.append(" ");
      // With changeKat set, the layer is written in its mapped form via Ebene.getChangeKatEbene,
      // without changing the stored layer.
      int Eb = KafkaIOProperties.changeKat ? Ebene.getChangeKatEbene(getEb()) : getEb();
      sb.append( Eb >= 0 ? IFormat.i02.format(Eb) : "  " );  // Ebene
      sb.append(" ");
      sb.append( getOska() >= 0 ? IFormat.i04.format(getOska()) : "    " ); // Optionales Schluesselsystem
      // The remark is padded so that it starts at column 100.
      if( tx != null ) {
        sb.append(IFormat.getSpaces(100-sb.length()));
        sb.append(tx);
      }
      return sb.toString();
    }
    else {
      // Older layout with 13-digit point numbers; here the key number is omitted when it is 0 or
      // negative.
      StringBuffer sb = new StringBuffer();
      sb.append(ls/10);  // Linienstatus
      sb.append(" ");
      sb.append(GeoNumberFormat.nr13.format(pa.nr).toString());//Punktnummer
      sb.append(" ");

      // Compares only the status part of ls with 20, so the occupancy digit does not matter. The v2
      // branch uses getLinieStatus for this test.
      if( getLinieStatus() == LINIE ) {
        sb.append(GeoNumberFormat.nr13.format(pe.nr).toString());// Punktnummer
      }
      else sb.append("             ");

      sb.append("             ");
      if( isBogen() ) sb.append(GeoNumberFormat.m52.format(l2).toString());
      else            sb.append("        ");

      sb.append(" ");
      if( getLa() >= 0 )
        sb.append(GeoNumberFormat.nr02.format(getLa()).toString());  // Art
      else sb.append("  ");
      sb.append("  ");
      if( getEb() >= 0 )
        sb.append(GeoNumberFormat.nr02.format(getEb()).toString());// Ebene
      else sb.append("  ");
      sb.append("  ");
      if( getOska() > 0 )
        sb.append(GeoNumberFormat.nr04.format(getOska()).toString());// optionales Schluesselnummernsystem
      return sb.toString();
    }
  }

/*****************************************************************************/
// Native Interface
/*****************************************************************************/

  public String toXmlLine() {
    StringBuffer sb = new StringBuffer();
    sb.append(XmlIOProperties.openln("linie"));
    // Point numbers are omitted when the point is missing or its number is 0; lf holds status/10,
    // and l2 appears only for arcs.
    if( pa != null && pa.nr != 0L )
      sb.append(XmlIOProperties.dataln("nr1",Long.toString(pa.nr)));
    if( pe != null && pe.nr != 0L )
      sb.append(XmlIOProperties.dataln("nr2",Long.toString(pe.nr)));
    sb.append(XmlIOProperties.dataln("lf",Integer.toString(getLinieStatus()/10)));
    sb.append(XmlIOProperties.dataln("la",Integer.toString(getLa())));
    sb.append(XmlIOProperties.dataln("eb",Integer.toString(getEb())));
    sb.append(XmlIOProperties.dataln("os",IFormat.i04.format(getOska()).toString()));
    if( l2 != 0d )
      sb.append(XmlIOProperties.dataln("l2", IFormat.f_3.format(l2).toString()));
    sb.append(XmlIOProperties.close("linie"));
    return sb.toString();
  }

  public void writeObject(DataOutput out) throws IOException
  {
    // Binary record: code 15, ls byte, parameter id short, flags int, two point numbers (0 for a
    // missing point), then a radius marker byte 7 with a float radius, or a 0 byte.
    out.writeByte(15); // Object-code
    // writeByte keeps only the low 8 bits, and readObject reads the value back as a signed byte.
    out.writeByte(ls);                              // Linienstatus
    out.writeShort(KpvIOProperties.getLinieParameterId(getParameter()));
    out.writeInt(flags);
    PunktNummer.writeObject((pa != null ? pa.nr : 0L), out);
    PunktNummer.writeObject((pe != null ? pe.nr : 0L), out);

    if( l2 != 0 ) {
      out.writeByte(7);
      // The radius is stored as a float, so a line read back carries the float-rounded radius.
      out.writeFloat((float )l2);
    }
    else out.writeByte(0);                             // Bogenradius
  }

  public static Linie readObject( DataInput in ) throws IOException
  {
    // Reading starts at the status byte, after the object code that writeObject puts first.
    Linie linie = new Linie();
    linie.ls = (int )in.readByte();
    // Files older than reader version 110 store kind, layer, foil and key number inline; newer
    // files store a short id resolved through KpvIOProperties.
    if( KpvIOProperties.RVER < 110 ) {
      LinieParameter   lp = new LinieParameter();
      lp.setLa( (int )in.readByte() );
      lp.setEb( (int )in.readByte() );
      lp.setFolie( (int )in.readShort() );
      lp.setOska( (int )in.readShort() );
      linie.setParameter(lp);
    }
    else {
      linie.setParameter(KpvIOProperties.getLinieParameterVal(in.readShort()));
    }
    linie.flags = in.readInt();
    // Creates new Punkt objects holding only the stored numbers, even for number 0.
    linie.pa = new Punkt(PunktNummer.readObject(in));
    linie.pe = new Punkt(PunktNummer.readObject(in));
    if( in.readByte() != 0 )
      linie.l2 = (double )in.readFloat();
    return linie;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(getLinieStatus()/10);
    sb.append(" ");
    if( pa != null ) {
      sb.append(GeoNumberFormat.nr.format(pa.nr).toString()); sb.append(" ");
    }
    if( pe != null ) {
      sb.append("- ");
      sb.append(GeoNumberFormat.nr.format(pe.nr).toString()); sb.append(" ");
    }
    if( isBogen() ) {
      sb.append("R="); sb.append(GeoNumberFormat.m43.format(l2).toString());
      sb.append(" ");
    }
    sb.append("A=");
    sb.append( GeoNumberFormat.nr.format(getLa()).toString() );
    sb.append(" EB="); sb.append(GeoNumberFormat.nr.format(getEb()).toString());
    sb.append(" OS="); sb.append(GeoNumberFormat.nr.format(getOska()).toString());
    return  sb.toString();
  }

/*****************************************************************************/
// Drawable Interface
/*****************************************************************************/

  public DRectangle getBounds() {
    // DRectangle takes y, x, height, width; a line without an end point yields a zero-size box at
    // pa.
    if( pe == null )
      return new DRectangle(pa.y, pa.x, 0d, 0d);
    double  yu = Math.min(pa.y,pe.y), xl = Math.min(pa.x,pe.x);
    double  yo = Math.max(pa.y,pe.y), xr = Math.max(pa.x,pe.x);
    if( isBogen() ) {
      // Same start and end point with a radius is a full circle, so the box is center plus or
      // minus |r|.
      if( pa == pe ) {
        double l = Math.abs(l2);
        xl = pa.x - l; xr = pa.x + l;
        yu = pa.y - l; yo = pa.y + l;
      }
      else {
        DPoint middle = DArc.getCenter(pa.y,pa.x,pe.y,pe.x,l2);
        // A positive radius sweeps from pa to pe about the center, a negative one from pe to pa;
        // alpha and omega are the start and end angles.
        double alpha = l2 > 0d ? Math.atan2(pa.y - middle.y, pa.x - middle.x)
                               : Math.atan2(pe.y - middle.y, pe.x - middle.x);
        double omega = l2 > 0d ? Math.atan2(pe.y - middle.y, pe.x - middle.x)
                               : Math.atan2(pa.y - middle.y, pa.x - middle.x);
        // Each axis extreme that lies inside the swept angle range widens the box to the circle;
        // for example, an arc passing angle pi/2 sets the top to center.y + |r|.
        if( DArc.containsAngle(  0d, alpha, omega) ) xr = middle.x + Math.abs(l2); // rechts im Bogen
        if( DArc.containsAngle( Math.PI/2, alpha, omega) ) yo = middle.y + Math.abs(l2); // oben im Bogen
        if( DArc.containsAngle( Math.PI, alpha, omega) ) xl = middle.x - Math.abs(l2); // links im Bogen
        if( DArc.containsAngle( -Math.PI/2, alpha, omega) ) yu = middle.y - Math.abs(l2); // unten im Bogen
      }
    }
    return new DRectangle(yu, xl, yo-yu, xr-xl);
  }

  public boolean isVisible() {
    return true;
  }

  public boolean isViewable(IViewport selection) {
    return selection.intersects(getBounds());
  }

  public DPoint getHashPoint() {
    if( pa != null && pe != null ) {
      if( isBogen() ) { // durch Abgreifen Punktkoordinaten bestimmen
        DPoint middle = DArc.getCenter(pa.y,pa.x,pe.y,pe.x,l2);
        double rad    = Math.abs(l2);
        // For arcs the hash point lies on the circle at the average of the two endpoint angles
        // seen from the center.
        double alpha  = (Math.atan2(pa.y - middle.y, pa.x - middle.x) +
                         Math.atan2(pe.y - middle.y, pe.x - middle.x)) / 2;
        return new DPoint(middle.y + Math.sin(alpha) * rad,
                          middle.x + Math.cos(alpha) * rad);
      }
      else { // Strecke: Mittelpunkt
        return DPoint.getMiddle(pa, pe);
      }
    }
    else if( pa != null ) {
        return (DPoint)pa;
    }
    else if( pe != null ) {
        return (DPoint)pe;
    }

    return null;
  }

  public void drawObject(IGraphics ig, boolean printOut, boolean xorFlag) {
    // Skips lines whose bounds miss the viewport; in XOR mode both endpoints are drawn too.
    if( ! isViewable(ig.getViewport()) ) return;
    drawForeground(ig, printOut, xorFlag);
    if( xorFlag ) {
      if( pa != null )
        pa.drawObject(ig, KafPlotProperties.isPunktArtVisible, xorFlag);
      if( pe != null )
        pe.drawObject(ig, KafPlotProperties.isPunktArtVisible, xorFlag);
    }
  }

  public void drawBackground(IGraphics ig, boolean printOut, boolean xorFlag) {
  }

  public void drawForeground(IGraphics ig, boolean printOut, boolean xorFlag) {
    Color c = null;
    Graphics g = ig.getGraphics();

    // Lines without an end point are not drawn; otherwise both points must be visible unless the
    // show-polygon-points option is set.
    if( pe == null ) return;
    if( KafPlotProperties.isFlaechePolyPointsVisible ||
        (pa.isVisible() && pe.isVisible())) {
      if( xorFlag ) {
        g.setColor(Color.white);
        g.setXORMode(Color.magenta);
      }
      else {
        g.setPaintMode();
        // The colour depends on the kind (3, 2 or other) and on the colour switch; for other kinds
        // without a special switch, the line style from the key number or objectDisplayProp
        // decides, or else the layer colour.
        if( getLa() == 3 ) {
          if( KafPlotProperties.getColorSwitch() == 1001 )
            c = Ebene.getColor(getEb());
          else if( KafPlotProperties.getColorSwitch() == 1009 )
            c = IColor.getDarker(KafPlotProperties.aabColor.getColor("G"),0.9F);
          else if( KafPlotProperties.getColorSwitch() == 1004 )
            c = IColor.getDarker(KafPlotProperties.aafColor.getColor(
                                        getEb() == 42 ? "G1" : "G0"),0.5F);
          else if( KafPlotProperties.getColorSwitch() == 1006 )
            c = getFolie() != 0 && getFolie() != 11 ? Color.gray : Color.black;
          else c = Color.black;
        }
        else if( getLa() == 2 ) {
          if( KafPlotProperties.getColorSwitch() == 1009 )
            c = IColor.getDarker(KafPlotProperties.aabColor.getColor("F"),0.9F);
          else if( getEb() == 41 && KafPlotProperties.getColorSwitch() == 1004 ) {
            c = KafPlotColor.GRENZE_NICHT_FESTGESTELLT;
          }
          else c = Ebene.getColor( getEb() );
        }
        else if( KafPlotProperties.getColorSwitch() == 1009 &&
                 KafPlotProperties.getColorSwitch() != 1004 )
          c = IColor.getDarker(KafPlotProperties.aabColor.getColor("T"),0.9F);
        else if( KafPlotProperties.getColorSwitch() == 1004 )
          c = Color.black;
        else {
          // Linienlayer (nicht Darstellungsklassen) sollen beruecksichtigt werden
          LineDisplayProp ldp = LineDisplayProp.getLineProp(getOska());
          // Stores the style in the static displayProp so that drawPatternLine sees it during the
          // drawLinie call below.
          displayProp = ldp != null ? ldp : objectDisplayProp;
          if( displayProp != null )
            c = displayProp.getColor();
          else
            c = Ebene.getColor( getEb() );
        }
      }
      // The input shadow is drawn first in light grey at the original positions, so the current
      // line is painted over it.
      if( KafPlotProperties.isInputShadowVisible() ) {
        DPoint pa0 = getOriginal(pa, 1);
        DPoint pe0 = getOriginal(pe, 2);
        g.setColor( Color.lightGray );
        drawLinie(ig, pa0, pe0, printOut, false);
      }
      g.setColor( c );
      // modifizierte Koors
      if( KafPlotProperties.isPunktMoveStrukturVisible ) {
        DPoint pa0 = getMoveKoo(pa);
        DPoint pe0 = getMoveKoo(pe);
        drawLinie(ig, pa0, pe0, printOut, xorFlag);
      }
      else drawLinie(ig, pa, pe, printOut, xorFlag);
      // Cleared after drawing so the style does not carry over to the next line.
      displayProp = null;
    }
  }

  // Ueberprueft ob es Verschiebungen / modifizierte Koordinaten gibt
  //
  private DPoint getMoveKoo(Punkt p) {
    // A PunktMove entry with operation 1 gives the shifted coordinates, an Identitaet entry with
    // operation 1 gives its second point, and otherwise the point itself is used.
    PunktMove pp = (PunktMove )DataBase.PM.get(p.nr);
    if( pp != null && pp.getOperation() == 1 )
      return new DPoint(p.y + pp.getMoveY(), p.x + pp.getMoveX());
    Identitaet pi = (Identitaet )DataBase.PI.get(p.nr);
    if( pi != null && pi.getOperation() == 1 )
      return (DPoint )pi.getP2();
    return (DPoint )p;
  }

  private void drawLinie(IGraphics ig, DPoint pa, DPoint pe, boolean printOut, boolean xorFlag) {
    Graphics g = ig.getGraphics();
    if( isBogen() ) {
      Polygon polygon;
      // Arcs entirely outside the drawing area are skipped before the polygon is built.
      if( ! ig.intersects( getBounds() ) ) return;
      // When printSkip is true, the arc is traced from pe to pa with the negated radius, the same
      // arc run the other way.
      if( printSkip() ) {
        polygon = ig.getGraphicBogenPolygon(pe,pa,-l2); // ideale Punktreihenfolge fuer Druck
      }
      else polygon = ig.getGraphicBogenPolygon(pa,pe,l2);// ideale Punktreihenfolge fuer Druck
      // Printing uses the key-number pattern, XOR drawing uses pattern key 0 (the default style),
      // and screen drawing uses a plain polyline.
      if( printOut ) {
        drawPatternPolyLine(ig, polygon.xpoints, polygon.ypoints,
                                 polygon.npoints, getOska(), xorFlag);
      }
      else if( xorFlag ) {
        drawPatternPolyLine(ig, polygon.xpoints, polygon.ypoints,
                                 polygon.npoints, 0, xorFlag);
      }
      else {
        g.drawPolyline(polygon.xpoints, polygon.ypoints, polygon.npoints);
      }
      if( isUntergang() )
        drawUntergangPolyLine(g,polygon.xpoints, polygon.ypoints, polygon.npoints);
    }
    else {
      // schneiden
      DLine l = ig.getViewport().intersectLine( pa.y, pa.x, pe.y, pe.x );
      // intersectLine returns the part inside the viewport; null means the segment is fully
      // outside.
      if( l == null ) return;

      // The returned Points are kept in the static buffers for reuse on the next call.
      gpa = ig.getGraphicPoint( l.getP1(), gpa );
      gpe = ig.getGraphicPoint( l.getP2(), gpe );
      if( printOut ) {
        drawPatternLine(ig, gpa.x, gpa.y, gpe.x, gpe.y, getOska(), xorFlag);
      }
      else if( xorFlag ) {
        drawPatternLine(ig, gpa.x, gpa.y, gpe.x, gpe.y, 0, xorFlag);
      }
      else
        g.drawLine(gpa.x, gpa.y, gpe.x, gpe.y);
      if( isUntergang() ) {
        // Crosses are laid out from the end that printSkip selects, so their position does not
        // depend on the stored direction.
        if( printSkip() )
          drawUntergangLine(g,gpe.x, gpe.y, gpa.x, gpa.y);
        else
          drawUntergangLine(g,gpa.x, gpa.y, gpe.x, gpe.y);
      }
    }
  }

  // origin: 1 = Anfangspunkt (PI1), 2 = Endpunkt (PI2)
  private DPoint getOriginal(Punkt pa, int origin) {
    // A PunktMove entry whose operation is not 1 gives the shifted original; with no entry, the
    // point named by the PI1 or PI2 tag in the remark is looked up, and any parse or lookup
    // failure falls back to pa.getOriginal().
    if( DataBase.PM.get(pa.nr) != null ) {
        PunktMove pm = (PunktMove )DataBase.PM.get(pa.nr);
        if( pm.getOperation() != 1 )
          return new DPoint(pa.y + pm.getMoveY(), pa.x + pm.getMoveX());
    }
    else {
      String tx = origin == 2 ? "PI2" : "PI1";
      try {
        if( hasTag(tx) ) {
          long pnr = Long.parseLong(Tag.parseTag(bemerkung, tx).getValue());
          Punkt pa0 = (Punkt )DataBase.P.get(pnr);
          if( pa0 != null ) return (DPoint )pa0;
        }
      }
      catch( Exception ex ) {
      }
    }
    return pa.getOriginal();
  }

  public void drawInscription(IGraphics ig, boolean printOut, boolean xorFlag)
  {
  }

  public void drawSymbol(IGraphics ig, DrawField drawField, boolean printOut)
  {
    Point a = new Point();
    Point e = new Point();

    // The end line of a polygon is not drawn into the symbol field.
    if( getLinieStatus() == POLY_ENDE ) {
      return;
    }
    drawField.setFill((byte )10);
    if( isBogen() ) { // ideale Punktreihenfolge fuer Druck
      Polygon polygon = ig.getGraphicBogenPolygon(pa,pe,l2);
      drawField.drawPolyline(polygon.xpoints,polygon.ypoints,polygon.npoints);
    }
    else {
      a = ig.getGraphicPoint( pa, a );
      e = ig.getGraphicPoint( pe, e );
      drawField.drawLine( a.x,
                          a.y,
                          e.x,
                          e.y );
    }
  }

  private final void drawPatternLine(IGraphics ig, int xa, int ya, int xe, int ye, int oska, boolean xorFlag)
  {
    int       colorSwitch = KafPlotProperties.getColorSwitch();

    // Colour switch 1003 with kind 2 picks width and dash from the two boundary flags: boundary
    // thick, non-boundary thin, neither dashed.
    if( colorSwitch == 1003 && getLa() == 2 ) {
      if( isGrundstuecksgrenze() ) {
        ig.drawLine(xa,ya,xe,ye,xorFlag ? 7 : 5);
      }
      else if( isNotGrundstuecksgrenze() )
        ig.drawLine(xa,ya,xe,ye,xorFlag ? 3 : 1);
      else {
        ig.drawLine(xa,ya,xe,ye,xorFlag ? 3 : 1,
                    LinieForm.LINIENFORM_STRICH_STRICH_LANG,
                    printSkip());
      }
    }
    else if( colorSwitch == 1004 && getLa() == 2 ) {
      if( isKatasterNachweisElement() ) {
        if( isGrundstuecksgrenze() ) {
          ig.drawLine(xa,ya,xe,ye,xorFlag ? 7 : 5);
        }
        else if( isNotGrundstuecksgrenze() )
          ig.drawLine(xa,ya,xe,ye,xorFlag ? 2 : 1);
        else
          ig.drawLine(xa,ya,xe,ye,xorFlag ? 4 : 2);
      }
      else {
        ig.drawLine(xa,ya,xe,ye,xorFlag ? 3 : 1,
                    LinieForm.LINIENFORM_STRICH_STRICH_LANG,
                    printSkip());
      }
    }
    else if( displayProp != null ) {
      int width = displayProp.getWidth();
      int pattern = displayProp.getPattern();
      if( pattern > 0 ) {
        ig.drawLine(xa,ya,xe,ye,(xorFlag ? width+2 : width),
                    LinieForm.getForm(pattern), 0, printSkip());
      }
      else {
        ig.drawLine(xa,ya,xe,ye,(xorFlag ? width+2 : width));
      }
    }
    else {
    switch(oska) {
      // Boundary key numbers draw a solid base line and then a wider patterned line over it.
      case  211:  ig.drawLine(xa,ya,xe,ye,xorFlag ? 5 : 3);                 // Staatsgrenze
                  ig.drawLine(xa,ya,xe,ye,xorFlag ? 9 : 7,
                              LinieForm.LINIENFORM_STAAT,9,printSkip());
                  break;
      case  212:  ig.drawLine(xa,ya,xe,ye,xorFlag ? 5 : 3);                 // Laendergrenze
                  ig.drawLine(xa,ya,xe,ye,xorFlag ? 9 : 7,
                              LinieForm.LINIENFORM_LAND,9,printSkip());
                  break;
      case  214:  ig.drawLine(xa,ya,xe,ye,xorFlag ? 5 : 3);                 // Kreisgrenze
                  ig.drawLine(xa,ya,xe,ye,xorFlag ? 7 : 5,
                              LinieForm.LINIENFORM_KREIS,7,printSkip());
                  break;
      case  215:  ig.drawLine(xa,ya,xe,ye,xorFlag ? 5 : 3);                 // Gemeindegrenze
                  ig.drawLine(xa,ya,xe,ye,xorFlag ? 7 : 5,
                              LinieForm.LINIENFORM_GEMEINDE,7,printSkip());
                  break;
      case  223:  ig.drawLine(xa,ya,xe,ye,xorFlag ? 5 : 3);                 // Amtsgrenze
                  ig.drawLine(xa,ya,xe,ye,xorFlag ? 7 : 5,
                              LinieForm.LINIENFORM_AMT,7,printSkip());
                  break;
      case  224:  ig.drawLine(xa,ya,xe,ye,xorFlag ? 5 : 3);                 // Gemeinde-
                  ig.drawLine(xa,ya,xe,ye,xorFlag ? 5 : 3,                  // teilgrenze
                               LinieForm.LINIENFORM_GEMEINDETEIL,5,
                               printSkip());
                  break;
      case  231:  ig.drawLine(xa,ya,xe,ye,xorFlag ? 5 : 3);                 // Gemarkunggrenze
                  ig.drawLine(xa,ya,xe,ye,xorFlag ? 5 : 3,
                              LinieForm.LINIENFORM_GEMARKUNG,5,
                              printSkip());
                  break;
      case  232:  ig.drawLine(xa,ya,xe,ye,xorFlag ? 5 : 3);                 // Flurgrenze
                  ig.drawLine(xa,ya,xe,ye,xorFlag ? 5 : 3,
                              LinieForm.LINIENFORM_FLUR,5,
                              printSkip());
                  break;
      case  233:
      case  1011:
      case  1012: ig.drawLine(xa,ya,xe,ye,xorFlag ? 4 : 2);
                  break;
      case  1041:
      case  1042:
      case  1043: ig.drawLine(xa,ya,xe,ye,xorFlag ? 3 : 1,
                              LinieForm.LINIENFORM_STRICH0_STRICH0,printSkip());
                  break;
      case  1016: ig.drawLine(xa,ya,xe,ye,xorFlag ? 3 : 1,
                              LinieForm.LINIENFORM_STRICH2_STRICH2,printSkip());
                  break;
      case  241:  if( colorSwitch == 1004 )
                    drawTopLine(ig.getGraphics(), xa, ya, xe, ye);
                  else
                    ig.drawLine(xa,ya,xe,ye,xorFlag ? 3 : 1,
                                LinieForm.LINIENFORM_STRICH_STRICH,printSkip());
                  break;
      case  1047:
      case  1014: ig.drawLine(xa,ya,xe,ye,xorFlag ? 3 : 1,
                              LinieForm.LINIENFORM_STRICH_STRICH,printSkip());
                  break;
      case  915:  if( colorSwitch == 1006 )
                    ig.drawLine(xa,ya,xe,ye,xorFlag ? 3 : 1,
                                LinieForm.LINIENFORM_STRICH2_STRICH,
                                printSkip());
                  else
                    ig.drawLine(xa,ya,xe,ye,xorFlag ? 3 : 1);
                  break;
      // For key numbers 242 and 243 nothing is drawn unless the colour switch is 1001.
      case  242:
      case  243:  if( colorSwitch == 1001 )
                    ig.drawLine(xa,ya,xe,ye,xorFlag ? 3 : 1,
                                LinieForm.LINIEFORM_PUNKT_PUNKT,
                                printSkip());
                  break;
      default:    ig.drawLine(xa,ya,xe,ye,xorFlag ? 3 : 1);                 // Linie
      }
    }
  }

  private final void drawPatternPolyLine(IGraphics ig, int[]xpoints,int[]ypoints,
                                              int npoints, int oska, boolean xorFlag)
  {
    int   i;

    // Draws each consecutive pair of points as one segment, so fewer than two points draw nothing.
    for( i = 0; i < npoints - 1; i++ ) {
      drawPatternLine( ig,
                       xpoints[i],
                       ypoints[i],
                       xpoints[i+1],
                       ypoints[i+1],
                       oska, xorFlag );
    }
  }

  private final boolean printSkip() {
    // Compares the x and y differences to pick a drawing direction; true also when pe is null.
    return  pe == null || (pa.x - pe.x) > (pa.y - pe.y);
  }

  private final void drawTopLine(Graphics g, int xa, int ya, int xe, int ye) {
    g.drawLine(xa,ya,xe,ye);
    // (xl, yl) is the unit direction of the segment in screen pixels.
    double s = Math.sqrt((xe-xa)*(xe-xa) + (ye-ya)*(ye-ya));
    double yl = (ye-ya)/s;
    double xl = (xe-xa)/s;

    int[] xpoints = new int[4];
    int[] ypoints = new int[4];
    int xm = (xa + xe) / 2;
    int ym = (ya + ye) / 2;
    // Offsets combine along-line and perpendicular parts; a horizontal line (xl 1, yl 0) gives
    // points (xm+11, ym-7), (xm+8, ym-10), (xm-8, ym+10) and (xm-11, ym+7), a short slanted stroke
    // through the midpoint.
    int a1 = (int )( 8*xl + 10*yl );
    int a2 = (int )( 11*xl +7*yl );
    int b1 = (int)( 8*yl - 10*xl);
    int b2 = (int)( 11*yl - 7*xl);
    xpoints[0] = xm+a2;
    ypoints[0] = ym+b2;
    xpoints[1] = xm+a1;
    ypoints[1] = ym+b1;
    xpoints[2] = xm-a1;
    ypoints[2] = ym-b1;
    xpoints[3] = xm-a2;
    ypoints[3] = ym-b2;

    g.drawPolyline(xpoints, ypoints, 4);
  }

  private final void drawUntergangLine(Graphics g, int xa, int ya, int xe, int ye) {
    g.setColor(Ebene.getColor(48));
    double s = Math.sqrt((xe-xa)*(xe-xa) + (ye-ya)*(ye-ya));
    double yl = (ye-ya)/s;
    double xl = (xe-xa)/s;
    // Arm vector is the unit direction turned 45 degrees and scaled by KREUZ_BREITE; the second
    // stroke uses it rotated a further 90 degrees.
    double xl1 = KREUZ_BREITE*xl + KREUZ_BREITE*yl;
    double yl1 = KREUZ_BREITE*yl - KREUZ_BREITE*xl;

    // Crosses sit at 25, 75, 125 ... pixels from the start while still inside the line; a
    // 120-pixel line gets crosses at 25 and 75.
    for( double i = KREUZ_ABSTAND/2D; i < s; i += KREUZ_ABSTAND ) {
      double x = i*xl;
      double y = i*yl;
      g.drawLine(xa + (int )(x - xl1), ya + (int )(y - yl1),
                 xa + (int )(x + xl1), ya + (int )(y + yl1)); // Kreuz
      g.drawLine(xa + (int )(x + yl1), ya + (int )(y - xl1),
                 xa + (int )(x - yl1), ya + (int )(y + xl1));
    }
  }

  private final void drawUntergangPolyLine(Graphics g, int[]xpoints,int[]ypoints,
                                           int npoints) {
    g.setColor(Ebene.getColor(48));
    // s0 carries the length drawn since the last cross into the next segment, so the 50-pixel
    // spacing continues along the polyline.
    double s0 = 0;
    for( int i = 0; i < npoints - 1; i++ ) {
      double s;
      if( (s = Math.sqrt((xpoints[i+1]-xpoints[i])*(xpoints[i+1]-xpoints[i]) +
             (ypoints[i+1]-ypoints[i])*(ypoints[i+1]-ypoints[i]))) + s0 > KREUZ_ABSTAND ) {
        double yl = (ypoints[i+1]-ypoints[i])/s;
        double xl = (xpoints[i+1]-xpoints[i])/s;
        double drehX = KREUZ_BREITE*xl+KREUZ_BREITE*yl;
        double drehY = KREUZ_BREITE*yl-KREUZ_BREITE*xl;
        double d;
        // The first cross in a segment falls at 50 - s0; for two 30-pixel segments the cross lands
        // 20 into the second.
        for( d = KREUZ_ABSTAND-s0; d < s; d += KREUZ_ABSTAND ) {
          double x = d*xl;
          double y = d*yl;
          g.drawLine(xpoints[i] + (int )Math.rint(x - drehX),
                     ypoints[i] + (int )Math.rint(y - drehY),
                     xpoints[i] + (int )Math.rint(x + drehX),
                     ypoints[i] + (int )Math.rint(y + drehY)); // Kreuz
          g.drawLine(xpoints[i] + (int )Math.rint(x + drehY),
                     ypoints[i] + (int )Math.rint(y - drehX),
                     xpoints[i] + (int )Math.rint(x - drehY),
                     ypoints[i] + (int )Math.rint(y + drehX));
        }
        // Remainder after the last cross; in the example, d ends at 70, so s0 = 30 - 20 = 10.
        s0 = s - (d-KREUZ_ABSTAND);
      }
      else s0 += s;
    }
  }

  /**
   * Status UNDEF, no points, and parameters left at LinieParameter.VOID.
   */
  public Linie() {
    this(UNDEF, null, null);
  }

  public Linie(Punkt p1, Punkt p2) {
    this(UNDEF, p1, p2);
  }

  public Linie(int ls, Punkt pa, Punkt pe) {
    this.ls = ls;
    this.pa = pa;
    this.pe = pe;
  }

  public Linie(int ls, int la, int eb, Punkt p1, Punkt p2) {
    this(ls, la, eb, 0, p1, p2, 0d, 0d);
  }

  public Linie(int ls, int la, int eb, int oska, Punkt p1, Punkt p2) {
    this(ls, la, eb, oska, p1, p2, 0d, 0d);
  }

  public Linie(int ls, int la, int eb, Punkt p1, Punkt p2, double l1, double l2) {
    this(ls, la, eb, 0, p1, p2, l1, l2);
  }

  /**
   * Builds a fresh parameter set from kind, layer and key number and stores it through
   * setParameter.
   */
  public Linie(int ls, int la, int eb, int oska, Punkt pa, Punkt pe, double l1, double l2) {
    LinieParameter   lp = new LinieParameter();
    this.ls = ls;
    lp.setLa(la);
    lp.setEb(eb);
    lp.setOska(oska);
    this.pa = pa;
    this.pe = pe;
    this.l2 = l2;
    setParameter(lp);
  }

/*****************************************************************************/
// Hash-Schluessel
/*****************************************************************************/

  // Schluessel ueber die Lage der Linie, unabhaengig von der Richtung
  class HashKey {
    /**
     * The key copies pa, pe and l2 when it is built, so later changes to the line do not change
     * the key; hashCode and equals mirror Linie's direction-independent rules.
     */
    protected Punkt   pa;
    protected Punkt   pe;
    protected double  l2;
    protected Linie   l;

    public Linie getLinie() {
      return l;
    }

    public int hashCode() {
      return (int )(pa.nr % 10000L) + (pe != null ? (int )(pe.nr % 10000L) : 0);
    }

    public boolean equals(Object obj) {
      HashKey k = (HashKey )obj;
      return (k.pa == pa && k.pe == pe && k.l2 ==  l2) ||
             (k.pe == pa && k.pa == pe && k.l2 == -l2);
    }

    HashKey(Linie l) {
      this.l = l;
      pa = l.pa;
      pe = l.pe;
      l2 = l.l2;
    }
  }

  /**
   * Key numbers are shared through the inherited hashCode; equality additionally requires the same
   * kind stored at construction.
   */
  class ArtHashKey extends HashKey {
    protected int   la;

    public boolean equals(Object obj) {
      ArtHashKey k = (ArtHashKey )obj;
      return super.equals(obj) && k.la == la;
    }

    ArtHashKey(Linie l) {
      super(l);
      la = l.getLa();
    }
  }

  /**
   * Inherited hash plus equality on kind and layer as they were when the key was created.
   */
  class ArtEbeneHashKey extends HashKey {
    protected int   la;
    protected int   eb;

    public boolean equals(Object obj) {
      ArtEbeneHashKey k = (ArtEbeneHashKey )obj;
      return super.equals(obj) && k.la == la && k.eb == eb;
    }

    ArtEbeneHashKey(Linie l) {
      super(l);
      la = l.getLa();
      eb = l.getEb();
    }
  }

  /**
   * Inherited hash plus equality on kind, layer and key number as they were when the key was
   * created.
   */
  class ArtEbeneOskaHashKey extends HashKey {
    protected int   la;
    protected int   eb;
    protected int   oska;

    public boolean equals(Object obj) {
      ArtEbeneOskaHashKey k = (ArtEbeneOskaHashKey )obj;
      return super.equals(obj) && k.la == la && k.eb == eb && k.oska == oska;
    }

    ArtEbeneOskaHashKey(Linie l) {
      super(l);
      la = l.getLa();
      eb = l.getEb();
      oska = l.getOska();
    }
  }

}
