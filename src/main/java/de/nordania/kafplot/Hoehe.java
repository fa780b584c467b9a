package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DDimension;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.lang.Control;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;
import de.nordania.util.sml.Tag;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Klasse Hoehe enth&auml;lt einen geometrischen oder trigonometrischen
 * H&ouml;henunterschied zwischen zwei Punkten oder eine Zenitdistanz.
 */
public class Hoehe
  implements Cloneable, PunktContainer, Exceptionable, Drawable, Control, Messager, DatObject, TagObject {

  public final static byte NIVELLEMENT = 1;  // geometrischer Höhenunterschied
  public final static byte TRIG = 2;  // trigonometrischer Höhenunterschied
  public final static byte ZENIT = 3;  // Zenitwinkel

  protected byte ha;  // Art der Höhe
  protected byte mNr;  // mehrfache Höhe
  protected Punkt ps;  // Standpunkt
  protected Punkt pz;  // Zielpunkt
  protected double l1;  // Messwert
  protected double l2;  // Strecke (bei ZENIT optional)
  protected float g1;  // Messwertgewicht
  protected float g2;  // Streckengewicht
  protected float dz;  // Höhenunterschied Trigonometrie (optional)
  protected String bemerkung;
  protected int flags;
  //
  protected Hoehe referenz;
  protected HoeheGewicht gewicht;


  public final static int FLAG_ON = 2;


  /**
   * Erzeugt ein Höhenobjekt
   */
  public Hoehe() {
    setOn(true);
  }


  /**
   * Setzt die Hoehe-Art
   */
  public void setArt(byte ha) {
    this.ha = ha;
  }

  /**
   * Gibt die Hoehe-Art zurück
   */
  public byte getArt() {
    return ha;
  }


  /**
   * Setzt Punkt S als Standpunkt. Dieser Punkt kann null sein, dann ergibt
   * sich der Standpunkt aus der Referenz.
   */
  public void setPs(Punkt ps) {
    this.ps = ps;
  }

  /**
   * Gibt Standpunkt S zurück.
   */
  public Punkt getPs() {
    return ps;
  }


  /**
   * Setzt Punkt Z als Zielpunkt.
   */
  public void setPz(Punkt pz) {
    this.pz = pz;
  }

  /**
   * Gibt Zielpunkt Z zurück.
   */
  public Punkt getPz() {
    return pz;
  }


  /**
   * Setzt den ersten Messwert l1 (geometrischer Höhendifferenz oder Zenitdistanz)
   */
  public void setL1( double l1 ) {
    this.l1 = l1;
  }

  /**
   * Gibt den ersten Messwert l1 (geometrischer Höhendifferenz oder Zenitdistanz) zurück
   */
  public double getL1() {
    return l1;
  }


  /**
   * Setzt den zweiten Messwert l2 (Strecke) -- wahlweise.
   */
  public void setL2( double l2 ) {
    this.l2 = l2;
  }

  /**
   * Gibt den zweiten Messwert l2 (Strecke) zurück.
   */
  public double getL2() {
    return l2;
  }


  /**
   * Setzt das erste Messwertgewicht g1.
   */
  public void setG1( float g1 ) {
    this.g1 = g1;
  }

  /**
   * Gibt die erste Messwertgewicht g1 zurück.
   */
  public float getG1() {
    return g1;
  }


  /**
   * Setzt das zweite Messwertgewicht g2.
   */
  public void setG2( float g2 ) {
    this.g2 = g2;
  }

  /**
   * Gibt die zweite Messwertgewicht g2 zurück.
   */
  public float getG2() {
    return g2;
  }


  /**
   * Setzt den Höhenunterschied dz zwischen den Punkten Ps und Pz (bei trig. bzw. Zenit-Höhe)
   */
  public void setDz( float dz ) {
    this.dz = dz;
  }

  /**
   * Gibt den Höhenunterschied dz zwischen den Punkten Ps und Pz zurück
   */
  public float getDz() {
    return dz;
  }


  public boolean hasReferenz() {
    return referenz != null;
  }

  /**
   * Setzt die referenzierte Höhe.
   */
  public void setReferenz( Hoehe referenz ) {
    this.referenz = referenz;
  }

  /**
   * Gibt die referenzierte Höhe zurück.
   */
  public Hoehe getReferenz() {
    return referenz;
  }


  public void setOn(boolean on) {
    if (on) {
      flags |= FLAG_ON;
    }
    else  {
      flags &= ~FLAG_ON;
    }
  }

  public boolean isOn() {
    return (flags & FLAG_ON) != 0;
  }


  /**
   * Returns true if an additional text was defined.
   */
  public boolean hasText() {
    // True only if text remains after the tags are removed.
    return bemerkung != null && getText() != null;
  }

  /**
   * Returns the remark without tags, or null if nothing remains.
   */
  public String getText() {
    if (bemerkung == null)
      return null;
    else if (bemerkung.indexOf('<') < 0 || bemerkung.indexOf('>') < 0)
      return bemerkung;
    else {
      StringBuffer sb = new StringBuffer();
      boolean tag = false;
      char c0 = 0;
      int length = bemerkung.length();
      for (int i = 0; i < length; i++)  {
        char c = bemerkung.charAt(i);
        // A '<' starts a tag only if it is followed by a non-blank; "a < b" stays text. The last
        // character can never open a tag.
        if (c == '<' && i < length - 1 && bemerkung.charAt(i + 1) != ' ')
          tag = true;
        else if (tag && c == '>' && c0 != ' ')
          tag = false;
        else {
          // Runs of blanks outside tags collapse to one blank; text inside a tag is dropped.
          if (!tag && (c != ' ' || c0 != ' '))
            sb.append(c);
        }
        c0 = c;
      }
      // A remark made only of tags yields null, so hasText is false for it.
      if (sb.length() > 0)
        return sb.toString();
      return null;
    }
  }


  public Object clone() {
    try {
      // Shallow copy: points, reference and weight stay shared with the original.
      return super.clone();
    }
    catch (CloneNotSupportedException cnse) {
      return null;
    }
  }


// TagObject --> Bemerkung mit Tags

  /**
   * Liefert true, wenn dieses <i>TagObject</i> einen Tag-String besitzt.
   */
  public final boolean hasBemerkung() {
    return bemerkung != null;
  }

  /**
   * Setzt den Tag-String für dieses <i>TagObject</i>.
   */
  public final void setBemerkung( String bemerkung ) {
    this.bemerkung = bemerkung;
  }

  /**
   * Hängt an den Tag-String einen neuen Tag an.
   */
  public final void addBemerkung( String tag ) {
    if (bemerkung == null)
      bemerkung = tag;
    else
      bemerkung = bemerkung + tag;
  }

  /**
   * Stellt dem Tag-String einen neuen Tag voran.
   */
  public final void addTag( String tag ) {
    if (bemerkung == null)
      bemerkung = tag;
    else
      bemerkung = tag + bemerkung;
  }

  /**
   * Liefert true, wenn dieses <i>TagObject</i> einen bestimmen Tag
   * enthält.
   */
  public final boolean hasTag( String tagSpec ) {
    return bemerkung != null && Tag.hasTag(bemerkung, tagSpec);
  }

  /**
   * Liefert den Tag-String für dieses <i>TagObject</i>.
   */
  public final String getBemerkung() {
    return bemerkung;
  }

  /**
   * Liefert den reinen Text ohne Tags für dieses <i>TagObject</i>.
   */
  public final String getBemerkungText() {
    if (bemerkung == null)
      return null;
    else if (!Tag.hasTag(bemerkung))
      return bemerkung;
    else
      return Tag.parseText(bemerkung);
  }


// Messager

  /**
   * @return Message-Objekt (ID und Beschreibung)
   * @see Messager
   */
  public Message getMessage() {
    String s = getExceptionableName();
    StringBuffer sb = new StringBuffer(s);
    StringBuffer desc = new StringBuffer(s);
    switch (ha) {
      case NIVELLEMENT:
        desc.append(" dh = ");
        desc.append(IFormat.f_4.format(l1));
        desc.append(" s = ");
        desc.append(IFormat.f_3.format(l2));
        desc.append("[km]");
        break;
      case TRIG:
        desc.append(" dh = ");
        desc.append(IFormat.f_4.format(l1));
        desc.append(" s = ");
        desc.append(IFormat.f_3.format(l2));
        if (dz != 0) {
          desc.append(" dz = ");
          desc.append(IFormat.f_3.format(dz));
        }
        break;
      case ZENIT:
        desc.append(" z = ");
        desc.append(IFormat.f_4.format(l1));
        // Distance and dz are optional for zenith angles and are only shown when not zero.
        if (l2 != 0) {
          desc.append(" s = ");
          desc.append(IFormat.f_3.format(l2));
        }
        if (dz != 0) {
          desc.append(" dz = ");
          desc.append(IFormat.f_3.format(dz));
        }
        break;
        // kein default
    }
    if (!isOn()) {
      sb.append(" (aus)");
      desc.append(" (aus)");
    }
    return new Message(this, sb.toString(), desc.toString());
  }


// Exceptionable

  /**
   * Liefert einen Ausdruck f\u00fcr die Klasse (und Hoeheart), der f\u00fcr
   * Fehler beschreibende Texte verwendet werden kann.
   */
  public final String getClassName() {
    switch (ha) {
      case NIVELLEMENT:
        return "geometrischer H\u00f6henunterschied";
      case TRIG:
        return "trigonometrischer H\u00f6henunterschied";
      case ZENIT:
        return "Zenitdistanz";
      default:
        return "H\u00f6he";
    }
  }

  /**
   * Liefert einen Ausdruck f\u00fcr das Objekt (Ps-Pz), der f\u00fcr
   * Fehler beschreibende Texte verwendet werden kann.
   */
  public final String getObjectName() {
    StringBuffer sb = new StringBuffer();
    // Points numbered 0 are left out of the name.
    if (ps != null && ps.nr != 0L)
      sb.append(IFormat.i.format(ps.nr).toString());
    if (pz != null && pz.nr != 0L) {
      sb.append("-");
      sb.append(IFormat.i.format(pz.nr).toString());
    }
    return sb.toString();
  }

  /**
   * Liefert einen Ausdruck f\u00fcr das Objekt, der f\u00fcr
   * Fehler beschreibende Texte verwendet werden kann.
   */
  public String getExceptionableName() {
    StringBuffer sb = new StringBuffer();
    sb.append(getClassName());
    sb.append(": ");
    sb.append(getObjectName());
    return sb.toString();
  }

  /**
   * Gibt dieses Exceptionable-Objekt als eine formatierte Zeichenkette zurück.
   *
   * @return Zeichenkette, die dieses Objekt beschreibt.
   */
  public final String toDebugString() {
    return getExceptionableName();
  }

// end Exceptionable


  public String toDatLine() {
    // Dat versions below 2 get a comment line instead of a height record.
    if( KafkaIOProperties.datVersion < 2 )
      return "C keine Unterst\u00fctzung von H\u00f6hen in dieser Dat-Version";

    // Deklaration von Arbeitsvariablen
    String bem = bemerkung;
    StringBuffer sb = new StringBuffer(80);

    // Art: Junktor entweder 'C' oder ' '
    if( isOn() )
      sb.append( IFormat.i1.format(ha) ).append( " " );
    else
      sb.append( 'C' ).append( IFormat.i1.format(ha) );
    sb.append( " " );

    // Standpunkt (Ps)
    if( ps != null && ps.nr > 0L ) {
      // The identity helper may swap the point and rewrite the remark; the rewritten remark is
      // handed on to the target point and then written.
      IdentitaetUtil util = new IdentitaetUtil( ps, bem, 1, !KafkaIOProperties.writeOffline );
      Punkt nps = util.getPunkt();
      bem = util.getBem();
      sb.append( 
        IFormat.i14.format(
          nps.buildKatNr(
            KafkaIOProperties.pnrModus,
            (KafkaIOProperties.writeUmnum ? nps.getNr() : nps.nr)
          )
        )
      );
    }
    else
      sb.append( "              " );
    sb.append( " " );
    // Zielpunkt (Pz)
    if( pz != null && pz.nr > 0L ) {
      IdentitaetUtil util = new IdentitaetUtil( pz, bem, 2, !KafkaIOProperties.writeOffline );
      Punkt npz = util.getPunkt();
      bem = util.getBem();
      sb.append(
        IFormat.i14.format(
          npz.buildKatNr(
            KafkaIOProperties.pnrModus,
            (KafkaIOProperties.writeUmnum ? npz.getNr() : npz.nr)
          )
        )
      );
    }
    else
      sb.append( "              " );

    // L1: dh/z
    if( l1 != 0.0 )
      sb.append( IFormat.f6_4.format(l1) );
    else
      sb.append( "           " );
    // L2: Strecke
    if( l2 != 0.0 )
      sb.append( IFormat.f6_4.format(l2) );
    else
      sb.append( "           " );
    // GL1
    if( g1 != 0 )
      sb.append( IFormat.f3_3.format(g1) );
    else
      sb.append( "       ");
    sb.append( " " );
    // GL2
    if( g2 != 0 )
      sb.append( IFormat.f3_3.format(g2) );
    else
      sb.append( "       ");
    sb.append( " " );
    // DZ
    if( dz != 0 )
      sb.append( IFormat.f3_3.format(dz) );
    else
      sb.append( "       ");
    sb.append( " " );

    if( bem != null ) {
      // Blank columns that sit between the numbers and the remark.
      sb.append( "                     " );  // leere Spalten
      sb.append( bem );
    }
    return sb.toString();

  }


  public void writeObject( DataOutput stream )
      throws IOException {
    // Record marker for a height; it is not read back here, so the caller must consume it before
    // readObject.
    stream.writeByte( 13 );
    stream.writeByte( ha );
    stream.writeByte( mNr );
    // Punkte
    PunktNummer.writeObject( ps != null ? ps.nr: 0L, stream );
    PunktNummer.writeObject( pz != null ? pz.nr: 0L, stream );

    // L1
    if( l1 != 0 ) {
      // Marker 7 means a float follows, 0 means the value is zero; the read side only checks for
      // non-zero.
      stream.writeByte( 7 );
      // Measurements are stored as float, so l1 and l2 lose double precision on a round trip.
      stream.writeFloat( (float)l1 );
    }
    else
      stream.writeByte( 0 );
    // L2
    if( l2 != 0 ) {
      stream.writeByte( 7 );
      stream.writeFloat( (float)l2 );
    }
    else
      stream.writeByte( 0 );
    // GL1
    if( g1 != 0 ) {
      stream.writeByte( 7 );
      stream.writeFloat( g1 );
    }
    else
      stream.writeByte( 0 );
    // GL2
    if( g2 != 0 ) {
      stream.writeByte( 7 );
      stream.writeFloat( g2 );
    }
    else
      stream.writeByte( 0 );
    // DZ
    if( dz != 0 ) {
      stream.writeByte( 7 );
      stream.writeFloat( dz );
    }
    else
      stream.writeByte( 0 );

    // Flags und Bemerkung
    stream.writeInt( flags );
    KafPlotIOConstants.writeString( stream, bemerkung );

  }


  public static Hoehe readObject( DataInput stream )
      throws IOException {
    Hoehe h = new Hoehe();

    // Field order must match writeObject exactly.
    h.ha = stream.readByte();
    h.mNr = stream.readByte();
    // Punkte
    h.ps = new Punkt( PunktNummer.readObject( stream ) );
    h.pz = new Punkt( PunktNummer.readObject( stream ) );

    // L1
    if( stream.readByte() != 0 )
      h.l1 = stream.readFloat();
    // L2
    if( stream.readByte() != 0 )
      h.l2 = stream.readFloat();
    // GL1
    if( stream.readByte() != 0 )
      h.g1 = stream.readFloat();
    // GL2
    if( stream.readByte() != 0 )
      h.g2 = stream.readFloat();
    // DZ
    if( stream.readByte() != 0 )
      h.dz = stream.readFloat();

    // Flags und Bemerkung
    h.flags = stream.readInt();
    h.bemerkung = KafPlotIOConstants.readString( stream );

    return h;
  }

// end I/O Datei


// PunktContainer

  /**
   * Liefert true, wenn der Punkt enthalten ist, oder false, wenn nicht.
   */
  public boolean contains( Punkt p ) {
    // Compares numbers only; p must not be null.
    boolean contains =
      (ps != null && ps.nr == p.nr) ||
      (pz != null && pz.nr == p.nr);
    return contains;
  }

  /**
   * Liefert eine <i>PunktTable</i> mit Stand- und Zielpunkt dieses Objekts.
   */
  public PunktTable getPunkte() {
    PunktTable table = new PunktTable();
    if( ps != null)
      table.put( ps );
    if( pz != null)
      table.put( pz );
    return table;
  }

  /**
   * Liefert den umschließenden <i>DRectangle</i> dieses Objekts.
   */
  public DRectangle getBounds() {
    // Rectangles use (y, x) order: y is the horizontal axis.
    if (pz != null && ps != null) {
      return new DRectangle (
        Math.min(ps.y, pz.y),
        Math.min(ps.x, pz.x),
        Math.abs(ps.y - pz.y),
        Math.abs(ps.x - pz.x));
    }
    else if (pz == null) {
      if (ps == null) 
        return null;
      else
        return new DRectangle(ps.y, ps.x, 0.0, 0.0);
    }
    else
      return new DRectangle(pz.y, pz.x, 0.0, 0.0);
  }

  /**
   * Liefert die umschließende <i>DDimension</i> dieses Objekts.
   */
  public DDimension getSize() {
    // Throws if both points are null, since getBounds returns null then.
    DRectangle rect = getBounds();
    return new DDimension(rect.width, rect.height);
  }

  /**
   * Returns true, if this object can be seen.
   */
  public boolean isVisible() {
    // Every type other than levelling shows whenever zenith display is on.
    return (ha == NIVELLEMENT && KafPlotProperties.isNivellementVisible()) ||
           (ha != NIVELLEMENT && KafPlotProperties.isZenitVisible());
  }


  /**
   * Testet, ob das Objekt den Darstellungsbereich schneidet.
   *
   * @param view Darstellungsbereich, der mit diesem Objekt verglichen werden soll
   * @return true, wenn das Objekt den Bereich schneidet
   */
  public boolean isViewable( IViewport view ) {
    return view.intersects(getBounds());
  }


// Drawable

  /**
   * Liefert den Bezugspunkt dieses Objekts; bei trigonometrischer Höhe
   * und Zenitdistanz nahe am Zielpunkt, je nach mehrfacher Höhe versetzt.
   */
  public DPoint getHashPoint() {
    double d;
    switch (ha) {

    case NIVELLEMENT:
      // With ps null, referenz must be non-null; pz must be set for the midpoint.
      return DPoint.getMiddle(ps != null ? ps : referenz.ps, pz);

    case TRIG:
    case ZENIT:
      // Standpoint falls back to the reference's standpoint; with ps null, the reference must be
      // set or this throws.
      Punkt s = (ps != null) ? ps
                             : (referenz.ps != null) ? referenz.ps : null;
      if (s == null)
        return pz;
      // Unit vector from Pz toward S, scaled by 0.05 per multiplicity step: mNr 0 gives 0.05, mNr
      // 2 gives 0.15 from Pz. If S and Pz coincide, d is 0 and the result is NaN.
      d = Math.sqrt((s.x - pz.x) * (s.x - pz.x) +
                    (s.y - pz.y) * (s.y - pz.y));
      return new DPoint (pz.y + ((s.y - pz.y) / d * 0.050d * (mNr+1)),
                         pz.x + ((s.x - pz.x) / d * 0.050d * (mNr+1)));
    default:
      return (ps != null) ? ps : pz;
    }
  }


  public void drawObject( IGraphics g, boolean offline, boolean select ) {
    // Vordergrund (Objekt)
    drawForeground( g, offline, select );
    // Markierungen
    if( select ) {
      // nur Normalpunkte
      if( ps != null && ps.nr != 0L )
        ps.drawObject( g, KafPlotProperties.isPunktArtVisible, select );
      if( pz != null && pz.nr != 0L )
        pz.drawObject( g, KafPlotProperties.isPunktArtVisible, select );
      if( referenz != null )
        referenz.drawForeground( g, offline, select );
    }
  }

  public void drawBackground( IGraphics g, boolean offline, boolean select ) {
  }

  public void drawForeground( IGraphics g, boolean offline, boolean select ) {
    Graphics gc = g.getGraphics();
    // Requires ps or a reference to be set.
    Punkt s = ps != null ? ps: getReferenz().ps;
    // Graphic Context setzen
    if( select ) {
      g.setXORMode( Color.magenta );
    }
    else {
      // Colour key is 30 plus the height type, e.g. 32 for TRIG.
      g.setPaintMode( isOn() ? KafPlotProperties.mmaColor.getColor( new Integer( 30 + ha ) ): KafPlotColor.OFFLINE );
    }
    // Objekt als Strecke
    switch( ha ) {
      case Hoehe.NIVELLEMENT:
        if( offline )
          g.drawLine(s, pz, LinieForm.LINIENFORM_STRICH_STRICH, false);
        else
          g.drawLine(s, pz);
        break;
      default:
        // Only for targets marked as station heights is the sight line drawn; otherwise just the
        // arrow.
        if( pz.isStandHoehe() )
          g.drawLine(s, pz);
        drawAufnahmePfeil(g, s, pz, select);
    }
  }


  public void drawInscription(IGraphics g, boolean offline, boolean select) {
  }


  /**
   * Aufnahmepfeil von Ps nach Pz.
   *
   * @param g Graphics-Context
   * @param ps Standpunkt als <code>DPoint</code>
   * @param pz Zielpunkt als <code>DPoint</code>
   * @param select Flag, ob das Element markiert wird
   */
  private void drawAufnahmePfeil( IGraphics g, DPoint ps, DPoint pz, boolean select ) {
    // Arrows whose target lies outside the visible area are not drawn.
    if( !g.contains(pz) )
      return;

    Graphics gc = g.getGraphics();  // AWT
    // Orientation is turned by the view rotation and shifted by a quarter turn so that cos and sin
    // point along the screen direction toward Pz.
    double o = DLine.getOrientation(ps.y, ps.x, pz.y, pz.x)
      + g.getRotation()
      - Math.PI / 2;  // - PI/2 (negative Orientation)
    double co = Math.cos(o), so = Math.sin(o);
    // Each multiplicity step moves the arrow 10 pixels further back from Pz, so repeated heights
    // stay apart.
    int h = 10 * mNr;  // mehrfache Höhe markieren

    Point pt = g.getGraphicPoint(pz, new Point());
    // The tip sits 4 pixels (plus offset) before Pz; the wings sit 16 pixels back and 5 pixels to
    // either side.
    Point basis = new Point(
      pt.x - (int)Math.rint(co * (4 + h)),  // Pfeilspitze
      pt.y - (int)Math.rint(so * (4 + h)));

    Point pr = new Point(
      pt.x - (int)Math.rint(5.0 * so + co * (16 + h)),  // right wing
      pt.y - (int)Math.rint(-5.0 * co + so * (16 + h)));
    Point pl = new Point(
      pt.x - (int)Math.rint(-5.0 * so + co * (16 + h)),  // left wing
      pt.y - (int)Math.rint(5.0 * co + so * (16 + h)));

    // Pfeil: Right - basis - Left
    gc.drawLine(basis.x, basis.y, pr.x, pr.y);
    gc.drawLine(basis.x, basis.y, pl.x, pl.y);
  }

// end Drawable

}
