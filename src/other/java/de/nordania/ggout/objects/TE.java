package de.nordania.ggout.objects;

import de.nordania.geom.Koordinate2D;
import de.nordania.ggout.GeografOutLine;
import de.nordania.text.IFormat;

import java.util.Enumeration;

/**
 * Text
 * 
 *  
 */
public class TE extends OList
        implements KatalogEbeneArtElement, XYZElement, AngleElement, SizeElement,
        SizePropElement, TextElement, ColorElement, Koordinate2D
{
  /** Rahmen aus (RAH==0) */
  public final static int RAHMEN_OHNE = 0;
  /** Rahmen: Kasten (RAH==1) */
  public final static int RAHMEN_KASTEN = 1;
  /** Rahmen: Kreis (RAH==2) */
  public final static int RAHMEN_KREIS = 2;
  /** Rahmen: einfache Linie (RAH==3) */
  public final static int RAHMEN_EINFACH = 3;
  /** Rahmen: doppelte Linie (RAH==4) */
  public final static int RAHMEN_DOPPELT = 4;
  /** Rahmen: durchstrichen (RAH==5) */
  public final static int RAHMEN_DURCH = 5;
  /** Rahmen: ohne Eckbezug (RAH==6) */
  public final static int RAHMEN_OHNE_ECKBEZUG = 6;
  /** Rahmen: doppelte Linie mit Strichbezug (RAH==7) */
  public final static int RAHMEN_DOPPELT_STRICHBEZUG = 7;
  /** Rahmen: doppelte Linie, breit gestrichelt (RAH==8) */
  public final static int RAHMEN_DOPPELT_BREIT = 8;
  /** Rahmen: doppelte Linie, enge Linien (RAH==9) */
  public final static int RAHMEN_DOPPELT_ENG = 9;

  /** Freistellung: Freistellungsrechteck (FRE==0) */
  public final static int FREISTELLUNG_KASTEN = 0;
  /** Freistellung: ohne Freistellung (FRE==1) */
  public final static int FREISTELLUNG_OHNE = 1;
  /** Freistellung: Freistellungskreis (FRE==2) */
  public final static int FREISTELLUNG_KREIS = 2;

  /** Position: links unten (POS==0) */
  public final static int POS_LU = 0;
  /** Position: mitte unten (POS==1) */
  public final static int POS_MU = 1;
  /** Position: rechts unten (POS==2) */
  public final static int POS_RU = 2;
  /** Position: links mitte (POS==3) */
  public final static int POS_LM = 3;
  /** Position: mitte mitte (POS==4) */
  public final static int POS_MM = 4;
  /** Position: rechts mitte (POS==5) */
  public final static int POS_RM = 5;
  /** Position: links oben (POS==6) */
  public final static int POS_LO = 6;
  /** Position: mitte oben (POS==7) */
  public final static int POS_MO = 7;
  /** Position: rechts oben (POS==8) */
  public final static int POS_RO = 8;

  private String text;
  private int art;
  private double x;
  private double y;
  private double z;
  private float angle;
  private byte rahmen, frei, pos;
  /**
   * Optional attributes live in a lazily created holder; while it is null every getter below
   * returns 0 and hasExtendAttributes() is false.
   */
  private Extends ex = null;

  private class Extends
  {
    double xBez, yBez;
    int color;
    byte digFlag;
    float size;
    short relFlag;
    float xRel, yRel, angleRel;
    float xOff, yOff, angleOff;
  }

  /**
   * Standardkonstruktor
   *  
   */
  public TE()
  {
    this(null, 0d, 0d, 0d, 0, 0);
  }

  /**
   * Konstruktor mit Koordinaten.
   * 
   * @param x
   *          X-Koordinate
   * @param y
   *          Y-Koordinate
   */
  public TE(double x, double y)
  {
    // This constructor bypasses the main one, so the Ebene is not set here and the text stays
    // null.
    this.x = x;
    this.y = y;
  }

  /**
   * Konstruktor mit Inhalt.
   * 
   * @param txt
   *          Text des Objektes
   * @param x
   *          X-Koordinate
   * @param y
   *          Y-Koordinate
   */
  public TE(String txt, double x, double y)
  {
    this(txt, x, y, 0.0, 0, 0);
  }

  /**
   * Konstruktor mit Inhalt.
   * 
   * @param txt
   *          Text des Objektes
   * @param x
   *          X-Koordinate
   * @param y
   *          Y-Koordinate
   * @param eb
   *          KatalogEbene
   * @param artNr
   *          KatalogArt
   */
  public TE(String txt, double x, double y, int eb, int artNr)
  {
    this(txt, x, y, 0.0, eb, artNr);
  }

  /**
   * Konstruktor mit Inhalt.
   * 
   * @param txt
   *          Text des Objektes
   * @param x
   *          X-Koordinate
   * @param y
   *          Y-Koordinate
   * @param angle
   *          Winkel
   * @param eb
   *          KatalogEbene
   * @param artNr
   *          KatalogArt
   */
  public TE(String txt, double x, double y, double angle, int eb, int artNr)
  {
    super();
    this.text = txt;
    this.x = x;
    this.y = y;
    this.angle = (float) angle;
    setEbene(eb);
    this.art = artNr;
  }

  public final int getIdentifier()
  {
    return 300;
  }

  public final int getMasterKey()
  {
    return 50331648;
  }

  public boolean hasExtendAttributes()
  {
    return ex != null;
  }

  /**
   * Gibt den Text des Texts zurück.
   * 
   * @return Text des Textlementes
   */
  public String getText()
  {
    return this.text;
  }

  /**
   * Gibt den kompletten Text des Textelementes (Tx - Text, TA - Artikel)
   * zurück. Der Text wird mit einen '\n' als Textencodiertung versehen.
   * 
   * @return Kompletter Text des Textelementes
   * 
   */
  public String getAllTextlines()
  {
    return createFullText("\n");
  }

  /**
   * Gibt den kompletten Text des Textelementes (Tx - Text, TA - Artikel)
   * zurück. Der Text wird mit einen übergebenen String als
   * Textencodiertung versehen.
   * 
   * @param separator
   *          Textencodiertung
   * @return Kompletter Text des Textelementes
   * 
   */
  public String getAllTextLines(String separator)
  {
    return createFullText(separator);
  }

  /**
   * Joins the own text with the texts of TA and TX children in child order; TF, TR and other
   * children are skipped. The separator is only put between non-empty parts, e.g. own text "A"
   * with TX children "B" and "C" gives "A\nB\nC", while with a null own text it starts directly
   * with "B".
   */
  private String createFullText(String separator)
  {
    StringBuffer Text = new StringBuffer();
    if (text != null)
    {
      Text.append(text);
    }
    java.util.Enumeration enum1 = elements();
    while (enum1.hasMoreElements())
    {
      GGElement el = (GGElement) enum1.nextElement();
      if (el instanceof TA)
      {
        if (Text.length() > 0)
        {
          Text.append(separator);
        }
        Text.append(((TA) el).getText());
      }
      else if (el instanceof TX)
      {
        if (Text.length() > 0)
        {
          Text.append(separator);
        }
        Text.append(((TX) el).getText());
      }
    }
    return Text.toString();
  }

  /**
   * Setzt den Text des TE auf einen bestimmten Wert
   * 
   * @param text
   *          Text des TE
   */
  public void setText(String text)
  {
    this.text = text;
  }

  /**
   * Gibt die KatalogArt des TE zurück.
   * 
   * @return KatalogArt des TE
   */
  public int getArt()
  {
    return this.art;
  }

  /**
   * Setzt die KatalogArt des TE auf einen bestimmten Wert.
   * 
   * @param artNr
   *          Neue KatalogArt des TE
   */
  public void setArt(int artNr)
  {
    this.art = artNr;
  }

  /**
   * Gibt die X-Koordinate des TE zurück.
   * 
   * @return X-Koordinate
   */
  public double getX()
  {
    return this.x;
  }

  /**
   * Setzt die X-Koordinate des TE auf einen bestimmten Wert.
   * 
   * @param x
   *          X-Koordinate
   */
  public void setX(double x)
  {
    this.x = x;
  }

  /**
   * Gibt die Y-Koordinate des TE zurück.
   * 
   * @return Y-Koordinate
   */
  public double getY()
  {
    return this.y;
  }

  /**
   * Setzt die Y-Koordinate des TE auf einen bestimmten Wert.
   * 
   * @param y
   *          Y-Koordinate
   */
  public void setY(double y)
  {
    this.y = y;
  }

  /**
   * Gibt die Z-Koordinate des TE zurück.
   * 
   * @return Z-Koordinate
   */
  public double getZ()
  {
    return this.z;
  }

  /**
   * Setzt die Z-Koordinate des TE auf einen bestimmten Wert.
   * 
   * @param z
   *          Z-Koordinate
   */
  public void setZ(double z)
  {
    this.z = z;
  }

  /**
   * Testet, ob die Bezugskoordinaten gesetzt sind.
   * 
   * @return true, wenn Bezugskoordinaten ungleich (0,0), sonst false
   */
  public boolean hasBez()
  {
    // A reference point of exactly (0,0) counts as not set, matching the empty fields written in
    // appendDefToOutLine.
    return ex != null && (ex.xBez != 0.0 || ex.yBez != 0.0);
  }

  /**
   * Gibt die X-Bezugskoordinate des TE zurück.
   * 
   * @return X-Koordinate
   */
  public double getXBez()
  {
    return ex != null ? ex.xBez : 0.0;
  }

  /**
   * Setzt die X-Bezugskoordinate des TE auf einen bestimmten Wert.
   * 
   * @param x
   *          X-Koordinate
   */
  public void setXBez(double x)
  {
    // The holder is only created when the reference point differs from the text point by more than
    // 0.0001, so setting the reference equal to the anchor keeps a plain TE. Once the holder
    // exists, any value is stored as given.
    if (ex != null)
      ex.xBez = x;
    else if (Math.abs(this.x - x) > 0.0001)
    {
      ex = new Extends();
      ex.xBez = x;
    }
  }

  /**
   * Gibt die Y-Bezugskoordinate des TE zurück.
   * 
   * @return Y-Koordinate
   */
  public double getYBez()
  {
    return ex != null ? ex.yBez : 0.0;
  }

  /**
   * Setzt die Y-Bezugskoordinate des TE auf einen bestimmten Wert.
   * 
   * @param y
   *          Y-Koordinate
   */
  public void setYBez(double y)
  {
    // Same rule as setXBez, compared against the Y coordinate.
    if (ex != null)
      ex.yBez = y;
    else if (Math.abs(this.y - y) > 0.0001)
    {
      ex = new Extends();
      ex.xBez = this.x;
      ex.yBez = y;
    }
  }

  /**
   * Gibt den Schriftwinkel des TE zurück.
   * 
   * @return angle Schriftwinkel
   */
  public double getAngle()
  {
    return this.angle;
  }

  /**
   * Setzt den Schriftwinkel auf einen bestimmten Wert.
   * 
   * @param angle
   *          Schriftwinkel
   */
  public void setAngle(double angle)
  {
    this.angle = (float) angle;
  }

  /**
   * Liefert immer true.
   * 
   * @return true
   */
  public boolean isAngleSet()
  {
    return true;
  }

  /**
   * Setzt die Winkel-Laut/Nicht-Laut-Beziehung noch nachträglich.
   * 
   * @param winkelLaut
   *          true: Winkel laut ausgeben
   */
  public void setAngleSet(boolean winkelLaut)
  {
    // wird nicht ausgewertet, Winkel wird immer ausgegeben
  }

  /**
   * Gibt den Rahmen des TE zurück.
   * 
   * @return Rahmen
   */
  public int getRahmen()
  {
    return this.rahmen;
  }

  /**
   * Setzt den Rahmen des TE auf einen bestimmten Wert.
   * 
   * @param rahmen
   *          Rahmen
   */
  public void setRahmen(int rahmen)
  {
    this.rahmen = (byte) rahmen;
  }

  /**
   * Gibt die Freistellung des TE zurück.
   * 
   * @return Freistellung
   */
  public int getFrei()
  {
    return this.frei;
  }

  /**
   * Setzt die Freistellung des TE auf einen bestimmten Wert.
   * 
   * @param frei
   *          Freistellung
   */
  public void setFrei(int frei)
  {
    this.frei = (byte) frei;
  }

  /**
   * Gibt die Position bzw. Ausrichtung des TE zurück.
   * 
   * @return Position
   */
  public int getPosition()
  {
    return this.pos;
  }

  /**
   * Setzt die Position bzw. Ausrichtung des TE auf einen bestimmten Wert.
   * 
   * @param pos
   *          Position
   */
  public void setPosition(int pos)
  {
    this.pos = (byte) pos;
  }

  /**
   * Gibt die digitalen Flags des TEs zurück.
   * 
   * @return den Wert für die Digitalisierungsflags
   */
  public int getDigFlags()
  {
    return this.ex != null ? ex.digFlag : 0;
  }

  /**
   * Setzt die digitalen Flags des TE auf einen bestimmten Wert.
   * 
   * @param flags
   *          Flags der Digitalisierungsinformationen
   */
  public void setDigFlags(int flags)
  {
    // Zero on a TE without holder is dropped, as it equals the default the getter returns; the
    // value is narrowed to a byte.
    if (ex != null)
      ex.digFlag = (byte) flags;
    else if (flags != 0)
    {
      ex = new Extends();
      ex.digFlag = (byte) flags;
    }
  }

  /**
   * Gibt die Größe des TE zurück.
   * 
   * @return Größe
   */
  public double getSize()
  {
    return this.ex != null ? ex.size : 0.0;
  }

  /**
   * Setzt die Größe des TE auf einen bestimmten Wert.
   * 
   * @param size
   *          Größe
   */
  public void setSize(double size)
  {
    // Stored as float, so a round trip through getSize can differ slightly from the passed double.
    if (ex != null)
      ex.size = (float) size;
    else if (size != 0.0)
    {
      ex = new Extends();
      ex.size = (float) size;
    }
  }

  /**
   * Für TE nicht genutzt
   * 
   * @return 0
   */
  public double getSize2()
  {
    return 0d;
  }

  /**
   * für TE nutzlos.
   * 
   * @param s wird ignoriert
   */
  public void setSize2(double s)
  {
  }

  /**
   * Gibt die Relations-Flags des TE zurück.
   * 
   * @return Relations-Flags
   */
  public int getRelFlags()
  {
    return this.ex != null ? ex.relFlag : 0;
  }

  /**
   * Setzt die Relations-Flags des TE auf einen bestimmten Wert.
   * 
   * @param relFlags
   *          Flags-Wert für die Relationsflags
   */
  public void setRelFlags(int relFlags)
  {
    // Narrowed to a short; values outside its range wrap.
    if (ex != null)
      ex.relFlag = (short) relFlags;
    else if (relFlags != 0)
    {
      ex = new Extends();
      ex.relFlag = (short) relFlags;
    }
  }

  /**
   * Gibt die Relative Verschiebung in X-Richtung zurück.
   * 
   * @return relative Verschiebung in X-Richtung
   */
  public double getXRel()
  {
    return this.ex != null ? ex.xRel : 0.0;
  }

  /**
   * Setzt die Relative Verschiebung in X-Richtung auf einen bestimmten Wert.
   * 
   * @param relX
   *          Neue relative anhängigkeit in X-Richtung
   */
  public void setXRel(double relX)
  {
    if (ex != null)
      ex.xRel = (float) relX;
    else if (relX != 0d)
    {
      ex = new Extends();
      ex.xRel = (float) relX;
    }
  }

  /**
   * Gibt die Relative Verschiebung in Y-Richtung zurück.
   * 
   * @return relative Verschiebung in Y-Richtung
   */
  public double getYRel()
  {
    return this.ex != null ? ex.yRel : 0.0;
  }

  /**
   * Setzt die Relative Verschiebung in Y-Richtung auf einen bestimmten Wert.
   * 
   * @param relY
   *          relative Verschiebung in Y-Richtung
   */
  public void setYRel(double relY)
  {
    if (ex != null)
      ex.yRel = (float) relY;
    else if (relY != 0d)
    {
      ex = new Extends();
      ex.yRel = (float) relY;
    }
  }

  /**
   * Gibt die relative Anhängigkeit zur Ausrichtung zurück.
   * 
   * @return angleRel
   */
  public double getAngleRel()
  {
    return this.ex != null ? ex.angleRel : 0.0;
  }

  /**
   * Setzt relative Anhängigkeit zur Ausrichtung auf einen bestimmten Wert.
   * 
   * @param angleRel
   *          relative anhängigkeit zur Ausrichtung
   */
  public void setAngleRel(double angleRel)
  {
    if (ex != null)
      ex.angleRel = (float) angleRel;
    else if (angleRel != 0d)
    {
      ex = new Extends();
      ex.angleRel = (float) angleRel;
    }
  }

  /**
   * Gibt die Verschiebung des TE in X-Richtung zurück.
   * 
   * @return Verschiebung in X-Richtung
   */
  public double getXOff()
  {
    return this.ex != null ? ex.xOff : 0.0;
  }

  /**
   * Setzt die Verschiebung in X-Richtung auf einen bestimmten Wert.
   * 
   * @param xOff
   *          Verschiebung in X-Richtung
   */
  public void setXOff(double xOff)
  {
    if (ex != null)
      ex.xOff = (float) xOff;
    else if (xOff != 0d)
    {
      ex = new Extends();
      ex.xOff = (float) xOff;
    }
  }

  /**
   * Gibt die Verschiebung des TE in Y-Richtung zurück.
   * 
   * @return Verschiebung in Y-Richtung
   */
  public double getYOff()
  {
    return this.ex != null ? ex.yOff : 0.000d;
  }

  /**
   * Setzt die Verschiebung in Y-Richtung auf einen bestimmten Wert.
   * 
   * @param yOff
   *          Verschiebung in Y-Richtung
   */
  public void setYOff(double yOff)
  {
    if (ex != null)
      ex.yOff = (float) yOff;
    else if (yOff != 0d)
    {
      ex = new Extends();
      ex.yOff = (float) yOff;
    }
  }

  /**
   * Gibt den *relativen* Winkel der Verschiebung des TE zurück.
   * 
   * @return angleOffObjekt
   */
  public double getAngleOff()
  {
    return this.ex != null ? ex.angleOff : 0.0;
  }

  /**
   * Setzt den Winkel der Verschiebung auf einen bestimmten Wert.
   * 
   * @param angleOff
   *          Winkel der Verschiebung
   */
  public void setAngleOff(double angleOff)
  {
    if (ex != null)
      ex.angleOff = (float) angleOff;
    else if (angleOff != 0d)
    {
      ex = new Extends();
      ex.angleOff = (float) angleOff;
    }
  }

  public int getColor()
  {
    return ex != null ? ex.color : 0;
  }

  public void setColor(int color)
  {
    if (ex != null)
      ex.color = color;
    else if (color != 0)
    {
      ex = new Extends();
      ex.color = color;
    }
  }

  /**
   * Gibt zurück, ob das TE durchstrichen ist.
   * 
   * @return flag
   *             true: durchgestrichen
   */
  public boolean isCrossout()
  {
    // Crossout and size-as-factor use bits of the inherited flags word, not the holder, so they
    // never trigger its creation.
    return (flags & 0x00100000) != 0;
  }

  /**
   * Setzt die Durchstreichungsflag des TE.
   * 
   * @param flag
   *          true: durchgestrichen
   */
  public void setCrossout(boolean flag)
  {
    if (flag)
      flags |= 0x00100000;
    else
      flags &= ~0x00100000;
  }

  /**
   * Gibt zurück, ob die UEE als Größenverhältnis zu den EFPS Einträgen
   * interpretiert wird. Dies ist nur bei Elementen mit "fester" Größe des
   * Elementes der Fall (z.B. Rahmen).
   * 
   * @return Flag für Größenverhältnis
   */
  public boolean isSizeIsFactor()
  {
    return (flags & 0x00200000) != 0;
  }

  /**
   * Setzt die Flag, ob es sich bei der UEE um einen Größenfaktor handelt. Bei
   * "true" wird die UEE als Größenverhältnis zu den EFPS-Einträgen
   * interpretiert. Dies ist nur bei Elementen mit "fester" Größe des Elementes
   * der Fall (z.B. Rahmen).
   * 
   * @param b
   *          Flag für Größenverhältnis
   */
  public void setSizeIsFactor(boolean b)
  {
    if (b)
      flags |= 0x00200000;
    else
      flags &= ~0x00200000;
  }

  /**
   * Gibt den Link des Referenzobjektes zurück.
   * 
   * @return 0, wenn Objekt ohne Link, sonst Link
   */
  public int getLinkKey()
  {
    // Returns the link of the first TR child only; later TR children are ignored.
    java.util.Enumeration enum1 = elements();
    while (enum1.hasMoreElements())
    {
      Object o = enum1.nextElement();
      if (o instanceof TR)
        return ((TR) o).getLink();
    }
    return 0;
  }

  public Object getAttribute(int id_attr)
      throws AttributeNotAvailableException
  {
    switch (id_attr)
    {
    case 1200:
      return text;
    case 1201:
      // Read-only: there is no matching case in setAttribute, so setting 1201 goes to the
      // superclass.
      return getAllTextlines();
    case 1503:
      return new Integer(getArt());
    case 2001:
      return new Double(getX());
    case 2002:
      return new Double(getY());
    case 2051:
      return new Double(getXBez());
    case 2052:
      return new Double(getYBez());
    case 2101:
      return new Double(getXOff());
    case 2102:
      return new Double(getYOff());
    case 2911:
      return new Integer(getDigFlags());
    case 2912:
      return new Integer(getRelFlags());
    case 4001:
      return new Double(getAngle());
    case 4011:
      return new Double(getSize());
    case 4201:
      return new Double(getAngleOff());
    case 5011:
      return new Integer(getRahmen());
    case 5012:
      return new Integer(getFrei());
    case 5013:
      return new Integer(getPosition());
    default:
      return super.getAttribute(id_attr);
    }
  }

  public void setAttribute(int id_attr, Object value)
      throws AttributeNotAvailableException
  {
    switch (id_attr)
    {
    case 1200:
      setText(Constants.parseString(value));
      break;
    case 1503:
      setArt(Constants.parseInt(value));
      break;
    case 2001:
      setX(Constants.parseDouble(value));
      break;
    case 2002:
      setY(Constants.parseDouble(value));
      break;
    case 2051:
      setXBez(Constants.parseDouble(value));
      break;
    case 2052:
      setYBez(Constants.parseDouble(value));
      break;
    case 2101:
      setXOff(Constants.parseDouble(value));
      break;
    case 2102:
      setYOff(Constants.parseDouble(value));
      break;
    case 2911:
      setDigFlags(Constants.parseInt(value));
      break;
    case 2912:
      setRelFlags(Constants.parseInt(value));
      break;
    case 4001:
      setAngle(Constants.parseDouble(value));
      break;
    case 4011:
      setSize(Constants.parseDouble(value));
      break;
    case 4201:
      setAngleOff(Constants.parseDouble(value));
      break;
    case 5011:
      setRahmen(Constants.parseInt(value));
      break;
    case 5012:
      setFrei(Constants.parseInt(value));
      break;
    case 5013:
      setPosition(Constants.parseInt(value));
      break;
    default:
      super.setAttribute(id_attr, value);
    }
  }

  /**
   * Field order must match the field counter in parseOutLine; every field is closed by a comma
   * even when empty, so positions stay fixed.
   */
  public void appendDefToOutLine(StringBuffer StrBuf)
  {
    StrBuf.append(getOutKey());
    StrBuf.append((text != null) ? text : "");
    StrBuf.append(',');
    StrBuf.append(Constants.toArtsString(this));
    StrBuf.append(',');
    StrBuf.append(Constants.doubleString(getX()));
    StrBuf.append(',');
    StrBuf.append(Constants.doubleString(getY()));
    StrBuf.append(',');
    // An unset reference coordinate is written as an empty field, which parseOutLine skips,
    // keeping the holder absent.
    if (getXBez() != 0.0)
      StrBuf.append(Constants.doubleString(getXBez()));
    StrBuf.append(',');
    if (getYBez() != 0.0)
      StrBuf.append(Constants.doubleString(getYBez()));
    StrBuf.append(',');
    StrBuf.append(Constants.doubleString(getAngle()));
    StrBuf.append(',');
    StrBuf.append(getRahmen());
    StrBuf.append(',');
    StrBuf.append(getFrei());
    StrBuf.append(',');
    StrBuf.append(getPosition());
    StrBuf.append(',');
    StrBuf.append(getDigFlags());
    StrBuf.append(',');
    // Field 11 holds the size only as an absolute value; a factor size goes to field 20 instead,
    // so exactly one of the two is filled.
    if (getSize() != 0.0 && !isSizeIsFactor())
      StrBuf.append(Constants.doubleString(getSize()));
    StrBuf.append(',');
    StrBuf.append(getRelFlags());
    StrBuf.append(',');
    // Both relative offsets are omitted together only when both are zero; otherwise both are
    // written with the f_4 format, even if one is zero.
    if (getYRel() == 0.0 && getXRel() == 0.0)
    {
      StrBuf.append(',');
      StrBuf.append(',');
    }
    else
    {
      StrBuf.append(IFormat.f_4.format(getXRel()));
      StrBuf.append(',');
      StrBuf.append(IFormat.f_4.format(getYRel()));
      StrBuf.append(',');
    }
    if (getAngleRel() != 0.0)
      StrBuf.append(Constants.doubleString(getAngleRel()));
    StrBuf.append(',');
    // Same pairing rule as the relative offsets above.
    if (getYOff() == 0.0 && getXOff() == 0.0)
    {
      StrBuf.append(',');
      StrBuf.append(',');
    }
    else
    {
      StrBuf.append(IFormat.f_4.format(getXOff()));
      StrBuf.append(',');
      StrBuf.append(IFormat.f_4.format(getYOff()));
      StrBuf.append(',');
    }
    if (getAngleOff() != 0.0)
      StrBuf.append(Constants.doubleString(getAngleOff()));
    StrBuf.append(',');
    StrBuf.append(isCrossout() ? "j" : "n");
    StrBuf.append(',');
    // Feld 20
    if (getSize() == 0 || !isSizeIsFactor())
    {
      ; // nix
    }
    else
    {
      StrBuf.append(Constants.doubleString(getSize()));
    }
    StrBuf.append(',');
    // Feld 21
    if (getZ() != 0.0)
      StrBuf.append(Constants.doubleString(getZ()));
    StrBuf.append(',');
    // Feld 22
    if (getColor() != 0)
    {
      StrBuf.append(Constants.toColorString(getColor()));
    }
    StrBuf.append(',');
  }

  public void addOutLine(GeografOutLine gol) throws Exception
  {
    // Only TA, TF and TX lines can become children here; any other id aborts the import of this
    // line.
    switch (gol.getKennung())
    {
    case 301:
      addElement(TA.parseOutLine(gol));
      break;
    case 302:
      addElement(TF.parseOutLine(gol));
      break;
    case 303:
      addElement(TX.parseOutLine(gol));
      break;
    default:
      throw new Exception("Ungültigert Typ " + gol.getKennung()
          + " beim Einfügen in Text: " + getOutKey());
    }
  }

  /**
   * Erzeugt ein TE-Objekt aus einer Eintragszeile.
   * 
   * @param gol
   *          Eintragszeile
   * @return Text
   */
  public static GGElement parseOutLine(GeografOutLine gol)
  {
    int feldZaehler = 0;
    TE newTE = new TE();
    newTE.setKey(gol.getKey());
    java.util.Enumeration enum1 = gol.values();
    // A line without any values marks the TE as a reference only.
    newTE.setOnlyReference(!enum1.hasMoreElements());
    while (enum1.hasMoreElements())
    {
      // Empty fields are skipped but still advance the counter, so field positions are kept.
      String feldstr = (String) enum1.nextElement();
      if (feldstr.length() == 0)
      {
      }
      else
      {
        switch (feldZaehler)
        {
        case 0:
          newTE.setText(feldstr);
          break;
        case 1:
          Constants.parseArts(feldstr, newTE);
          break;
        case 2:
          newTE.setX(Double.parseDouble(feldstr));
          break;
        case 3:
          newTE.setY(Double.parseDouble(feldstr));
          break;
        case 4:
          newTE.setXBez(Double.parseDouble(feldstr));
          break;
        case 5:
          newTE.setYBez(Double.parseDouble(feldstr));
          break;
        case 6:
          newTE.setAngle(Double.parseDouble(feldstr));
          break;
        case 7: // Rahmen
          newTE.setRahmen(Integer.parseInt(feldstr));
          break;
        case 8:
          newTE.setFrei(Integer.parseInt(feldstr));
          break;
        case 9: // Position
          newTE.setPosition(Integer.parseInt(feldstr));
          break;
        case 10:
          newTE.setDigFlags(Integer.parseInt(feldstr));
          break;
        case 11:
          // Fields 11 and 20 both set the size; whichever comes later in the line wins and fixes
          // the factor flag.
          newTE.setSize(Double.parseDouble(feldstr));
          newTE.setSizeIsFactor(false); // UEE ist Wert
          break;
        case 12:
          newTE.setRelFlags(Integer.parseInt(feldstr));
          break;
        case 13:
          newTE.setXRel(Double.parseDouble(feldstr));
          break;
        case 14:
          newTE.setYRel(Double.parseDouble(feldstr));
          break;
        case 15:
          newTE.setAngleRel(Double.parseDouble(feldstr));
          break;
        case 16:
          newTE.setXOff(Double.parseDouble(feldstr));
          break;
        case 17:
          newTE.setYOff(Double.parseDouble(feldstr));
          break;
        case 18:
          newTE.setAngleOff(Double.parseDouble(feldstr));
          break;
        case 19: // Durchstreichung
          newTE.setCrossout(IFormat.parseBoolean(feldstr));
          break;
        case 20:
          newTE.setSize(Double.parseDouble(feldstr));
          newTE.setSizeIsFactor(true); // UEE ist Groessenfaktor
          break;
        case 21:
          newTE.setZ(Double.parseDouble(feldstr));
          break;
        case 22:
          newTE.setColor(Constants.parseColor(feldstr));
          break;
        // Fields beyond 22 are ignored.
        default:
          break;
        }
      }
      feldZaehler++;
    }
    return newTE;
  }

  /**
   * Child texts are joined with '|', followed by the Ebene with four digits and the Art with five.
   */
  public String getContentString()
  {
    StringBuffer ret = new StringBuffer();
    ret.append(createFullText("|"));
    ret.append(':');
    ret.append(IFormat.i04.format(getEbene()));
    ret.append(':');
    ret.append(IFormat.i05.format(getArt()));
    return ret.toString();
  }
}
