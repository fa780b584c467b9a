/*
 * Models a text element: an anchor point with text, angle, frame, clearance and position codes,
 * plus a set of rarely used attributes kept in an `Extends` record that exists only once one of
 * them is given a non-default value. `parseOutLine` fills a new instance from a comma-separated
 * value list by column index, and `appendDefToOutLine` writes the same 23 columns back in the same
 * order. Several zero values are written as empty fields, and empty fields are skipped on reading,
 * so zero round-trips as "not set". Child elements added through `addOutLine` contribute their
 * text to `createFullText`, and a TR child supplies the link key. `getAttribute` and
 * `setAttribute` route identifier constants to the getters and setters and pass unknown ones to
 * `OList`.
 */
package de.nordania.ggout.objects;

import de.nordania.geom.Koordinate2D;
import de.nordania.ggout.GeografOutLine;
import de.nordania.text.IFormat;

import java.util.Enumeration;

/**
 * Textelement (mit Unterelementen)
 * 
 * Dateiformat:
 * text,arts,x,y,xbez,ybez,winkel,rahmen,frei,position,digitflags,
 * hoehe,relflags (,xrel,yrel,winkelrel|,|xoff,yoff,winkeloff)
 * [,crossoutflag[,size,[z[,color]]]]
 *
 * Objektkennungen:
 * TE := Abkürzung für "TEXT"
 * 
 * Untereinträge:
 * TA, TF, TX, TR := Textreferenz
 * 
 */
public class TE extends OList
    implements KatalogEbeneArtElement, XYZElement, AngleElement,
        SizeElement, SizePropElement, TextElement, ColorElement, Koordinate2D {
    // ---------------------------------------------------------------------------------------
    /**
     * Konstante Rahmen = ohne
     */
    public static final int RAHMEN_OHNE = 0;
    /**
     * Konstante Rahmen = kasten
     */
    public static final int RAHMEN_KASTEN = 1;
    /**
     * Konstante Rahmen = kreis
     */
    public static final int RAHMEN_KREIS = 2;
    /**
     * Konstante Rahmen = einfach
     */
    public static final int RAHMEN_EINFACH = 3;
    /**
     * Konstante Rahmen = doppelt
     */
    public static final int RAHMEN_DOPPELT = 4;
    /**
     * Konstante Rahmen = durch
     */
    public static final int RAHMEN_DURCH = 5;
    /**
     * Konstante Rahmen = ohne Eckbezug
     */
    public static final int RAHMEN_OHNE_ECKBEZUG = 6;
    /**
     * Konstante Rahmen = doppelt Strichbezogen
     */
    public static final int RAHMEN_DOPPELT_STRICHBEZUG = 7;
    /**
     * Konstante Rahmen = doppelt,breit
     */
    public static final int RAHMEN_DOPPELT_BREIT = 8;
    /**
     * Konstante Rahmen = doppelt,eng
     */
    public static final int RAHMEN_DOPPELT_ENG = 9;
    // ---------------------------------------------------------------------------------------
    /**
     * Konstante Freistellung = kasten
     */
    public static final int FREISTELLUNG_KASTEN = 0;
    /**
     * Konstante Freistellung = ohne
     */
    public static final int FREISTELLUNG_OHNE = 1;
    /**
     * Konstante Freistellung = kreis
     */
    public static final int FREISTELLUNG_KREIS = 2;
    // ---------------------------------------------------------------------------------------
    /**
     * Konstante Position = UL
     */
    public static final int POS_LU = 0;
    /**
     * Konstante Position = UM
     */
    public static final int POS_MU = 1;
    /**
     * Konstante Position = UR
     */
    public static final int POS_RU = 2;
    /**
     * Konstante Position = LM
     */
    public static final int POS_LM = 3;
    /**
     * Konstante Position = MM
     */
    public static final int POS_MM = 4;
    /**
     * Konstante Position = RM
     */
    public static final int POS_RM = 5;
    /**
     * Konstante Position = LO
     */
    public static final int POS_LO = 6;
    /**
     * Konstante Position = MO
     */
    public static final int POS_MO = 7;
    /**
     * Konstante Position = RO
     */
    public static final int POS_RO = 8;
    // ---------------------------------------------------------------------------------------
    private String    text;
    /**
     * Set by the constructors or `setArt`; `parseOutLine` hands column 1 to `Constants.parseArts`
     * together with the instance, and output takes it from `Constants.toArtsString(this)`.
     */
    private int       art;
    /**
     * Anchor coordinates; `z` is written in column 21 only when it is nonzero.
     */
    private double    x, y, z;
    /**
     * Stored as float, so the double passed to `setAngle` or a constructor loses precision.
     */
    private float     angle;
    /**
     * Frame, clearance and position are narrowed to byte, so an int outside -128..127 wraps; for
     * example `setRahmen(300)` stores 44. The declared constants 0..9 all fit.
     */
    private byte      rahmen;
    private byte      frei;
    private byte      pos;
    /**
     * Getters return 0 while this is null. No shown code sets it back to null, so once any
     * extension setter has created it, it stays even if every value is later set back to zero.
     */
    private Extends   ex = null; // Erweiterte Attribute (optional);
    // werden nur bei Bedarf erzeugt!
    // ---------------------------------------------------------------------------------------
    private class Extends {
      /**
       * Every field starts at zero, so creating the record for one attribute leaves the others
       * reading 0, exactly as when no record exists. `setXBez` and `setYBez` are the exceptions:
       * they seed the other reference coordinate with the anchor.
       */
      double  xBez, yBez;
      int     color;
      byte    digFlag;
      float   size;
      /**
       * Narrowed from int by `setRelFlags`, so values outside the short range wrap.
       */
      short   relFlag;
      float   xRel, yRel, angleRel;
      float   xOff, yOff, angleOff;
    } // Extends
    // ---------------------------------------------------------------------------------------
    public TE() {
      // Delegates with null text, angle 0, ebene 0 and art 0.
      this(null, 0, 0, 0, 0, 0);
    }
    /**
     * Sets only the coordinates; text stays null and art and angle stay 0, and unlike the other
     * constructors `setEbene` is not called.
     */
    public TE(double x, double y) {
      this.x = x; this.y = y;
    }
    public TE(String text, double x, double y) {
      this(text, x, y, 0, 0, 0);
    }
    public TE(String text, double x, double y, int ebene, int art) {
      this(text, x, y, 0, ebene, art);
    }
    /**
     * The angle is narrowed to float here as in `setAngle`.
     */
    public TE(String text, double x, double y, double angle, int ebene, int art) {
      this.text = text;
      this.x = x; this.y = y;
      this.angle = (float)angle;
      setEbene(ebene);
      this.art = art;
    }
    // ---------------------------------------------------------------------------------------
    // abstrakte Klasse
    public final int getIdentifier() {
      return Constants.TE;
    } // end getIdentifier

    // abstrakte Klasse
    public final int getMasterKey() {
      return 50331648;
    } // end getMasterKey

    // abstrakte Klasse
    public boolean hasExtendAttributes() {
      // True once any extension setter has created the record, regardless of its current values.
      return (ex != null);
    } // end hasExtendAttributes
    // ---------------------------------------------------------------------------------------
    // Interface Text
    /** 
     * Einzelen TA User Text für Erstzeile
     * @return String Erstzeile 
     */
    public String getText() {
      // Returns only this element's own first line; lines held by TA and TX children come from
      // `getAllTextlines`.
      return text;
    } // end getText

    /**
     * Alle Textzeilen zusammmen
     * @return String kompletter Text
     */
    public String getAllTextlines() {
      // Joins own text and child lines with a newline.
      return createFullText("\n");
    } // end getAllTextlines
    
    /**
     * Same as `getAllTextlines`, but with a separator chosen by the caller.
     */
    public String getAllTextLines(String separator) {
      return createFullText(separator);
    } // end getAllTextLines
    
    /**
     * Starts with the own text, then appends the text of each TA and TX child in enumeration
     * order; TF, TR and any other children are skipped. For example, text "A" with children TA
     * "B", TF, TX "C" and separator "|" gives "A|B|C".
     */
    private String createFullText(String separator) {
      StringBuffer  buffer = new StringBuffer();
      if (text != null) buffer.append(text);
      for (Enumeration en = elements(); en.hasMoreElements();) {
        GGElement elem = (GGElement)en.nextElement();
        if (elem instanceof TA) {
          // The separator is added only when something is already in the buffer, so a null own
          // text yields no leading separator; with text null and a single TA "B" the result is
          // "B".
          if (buffer.length() > 0) buffer.append(separator);
          buffer.append(((TA)elem).getText());
        } // TA
        else if (elem instanceof TX) {
          if (buffer.length() > 0) buffer.append(separator);
          buffer.append(((TX)elem).getText());
        } // TX
      } // end for
      
      return buffer.toString();
    }
    
    public void  setText(String text) {
      this.text = text;
    } // end setText
    // ---------------------------------------------------------------------------------------
    public int getArt() {
      return art;
    } // end getArt
    public void setArt(int art) {
      this.art = art;
    } // end setArt
    // ---------------------------------------------------------------------------------------
    @Override
    public double getX() {
      return x;
    } // end getX
    public void setX(double x) {
      this.x = x;
    } // end setX
    public double getY() {
      return y;
    } // end getY
    public void setY(double y) {
      this.y = y;
    } // end setY
    // ---------------------------------------------------------------------------------------
    public double getZ() {
      return z;
    } // end getZ
    public void setZ(double z){
      this.z = z;
    } // end setZ
    // ---------------------------------------------------------------------------------------
    public boolean hasBez() {
      // True only when the record exists and at least one reference coordinate is nonzero.
      return (ex != null && (ex.xBez != 0 || ex.yBez != 0));
    } // end hasBez
    
    /**
     * Returns 0, not x, when no record exists; output then writes an empty field for column 4.
     */
    public double getXBez() {
      return (ex != null) ? ex.xBez : 0;
    } // end getXBez
    
    /**
     * When no extension exists, a value within 0.0001 of x is dropped, so a reference equal to the
     * anchor creates no extension; an extension created here takes y as its y reference. Once an
     * extension exists, any value is stored, including one equal to x.
     */
    public void setXBez(double xBez){
      if (ex != null) {
        ex.xBez = xBez;
      }
      else if (Math.abs(x - xBez) > 0.0001) {
        // Extends neu erzeugen
        ex = new Extends();
        ex.xBez = xBez;
        ex.yBez = y;
      } // else
    } // end setXBez
    
    public double getYBez() {
      return (ex != null) ? ex.yBez : 0;
    } // end getYBez
    
    /**
     * Mirrors `setXBez`. Without a record, a value within 0.0001 of y is dropped. Otherwise a
     * record is created whose xBez is the current x. For example, with x=10 and y=20,
     * `setYBez(20.00005)` does nothing, while `setYBez(25)` creates xBez=10, yBez=25.
     */
    public void setYBez(double yBez){
      if (ex != null) {
        ex.yBez = yBez;
      }
      else if (Math.abs(y - yBez) > 0.0001) {
        // Extends neu erzeugen
        ex = new Extends();
        ex.xBez = x;
        ex.yBez = yBez;
      } // else
    } // end setYBez
    // ---------------------------------------------------------------------------------------
    public double getAngle() {
      return angle;
    } // end getAngle

    /**
     * Narrowed to float as in the constructor.
     */
    public void setAngle(double angle) {
      this.angle = (float)angle;
    } // end setAngle
    // ---------------------------------------------------------------------------------------
    public boolean isAngleSet() {
      // Reports the angle as set whatever `setAngleSet` was given.
      return true;
    } // end isAngleSet
    
    /**
     * The argument is ignored.
     */
    public void setAngleSet(boolean angleSet) {
    } // end setAngleSet
    // ---------------------------------------------------------------------------------------
    // Dimensionen zur Platzierung des Textes in Datei
    // ---------------------------------------------------------------------------------------
    public int getRahmen() {
      // Widens the stored byte back to int; a wrapped value comes back negative or reduced, not as
      // the original.
      return (int)rahmen;
    } // end getRahmen
    public void setRahmen(int rahmen) {
      this.rahmen = (byte)rahmen;
    } // end setRahmen
    // ---------------------------------------------------------------------------------------
    public int getFrei() {
      return (int)frei;
    } // end getFrei
    public void setFrei(int frei) {
      this.frei = (byte)frei;
    } // end setFrei
    // ---------------------------------------------------------------------------------------
    public int getPosition() {
      return (int)pos;
    } // end getPosition
    public void setPosition(int position) {
      this.pos = (byte)position;
    } // end setPosition
    // ---------------------------------------------------------------------------------------
    public int getDigFlags() {
      // Returns 0 when no record exists.
      return (ex != null) ? ((int)ex.digFlag) : 0;
    } // end getDigFlags
    /**
     * The same pattern as the other extension setters. Without a record, 0 is a no-op and any
     * other value creates the record. With a record, every value is stored, 0 included. The value
     * is narrowed to byte.
     */
    public void setDigFlags(int digFlags) {
      if (ex != null) {
        ex.digFlag = (byte)digFlags;
      }
      else if (digFlags != 0) {
        // Extends neu erzeugen
        ex = new Extends();
        ex.digFlag = (byte)digFlags;
      } // else if
    } // end setDigFlags
    // ---------------------------------------------------------------------------------------
    public double getSize() {
      return (ex != null) ? ((double)ex.size) : 0;
    } // end getSize
    /**
     * Size is narrowed to float. Whether it is written as an absolute size or a factor depends on
     * the `sizeIsFactor` flag, not on this value.
     */
    public void setSize(double size) {
      if (ex != null) {
        ex.size = (float)size;
      }
      else if (size != 0) {
        // Extends neu erzeugen
        ex = new Extends();
        ex.size = (float)size;
      } // else if
    } // end setSize
    
    /**
     * Always 0; `setSize2` ignores its argument.
     */
    public double getSize2() {
      return 0;
    } // end getSize2
    
    public void setSize2(double size2) {
    } // end setSize2
    // ---------------------------------------------------------------------------------------
    public int getRelFlags() {
      return (ex != null) ? ((int)ex.relFlag) : 0;
    } // end getRelFlags
    
    /**
     * Narrowed to short. Output writes this value in column 12 even when it is 0.
     */
    public void setRelFlags(int relFlags) {
      if (ex != null) {
        ex.relFlag = (short)relFlags;
      }
      else if (relFlags != 0) {
        // Extends neu erzeugen
        ex = new Extends();
        ex.relFlag = (short)relFlags;
      } // else if
    } // end setRelFlags
    
    public double getXRel() {
      return (ex != null) ? ((double)ex.xRel) : 0;
    } // end getXRel
    
    /**
     * Narrowed to float. `appendDefToOutLine` writes xRel and yRel as a pair, so a nonzero value
     * here also causes yRel to be written.
     */
    public void setXRel(double xRel) {
      if (ex != null) {
        ex.xRel = (float)xRel;
      }
      else if (xRel != 0) {
        // Extends neu erzeugen
        ex = new Extends();
        ex.xRel = (float)xRel;
      } // else if
    } // end setXRel
    
    public double getYRel() {
      return (ex != null) ? ((double)ex.yRel) : 0;
    } // end getYRel
    
    public void setYRel(double yRel) {
      if (ex != null) {
        ex.yRel = (float)yRel;
      }
      else if (yRel != 0) {
        // Extends neu erzeugen
        ex = new Extends();
        ex.yRel = (float)yRel;
      } // else if
    } // end setYRel
    
    public double getAngleRel() {
      return (ex != null) ? ((double)ex.angleRel) : 0;
    } // end getAngleRel
    
    /**
     * Narrowed to float and written in column 15 only when nonzero.
     */
    public void setAngleRel(double angleRel) {
      if (ex != null) {
        ex.angleRel = (float)angleRel;
      }
      else if (angleRel != 0) {
        // Extends neu erzeugen
        ex = new Extends();
        ex.angleRel = (float)angleRel;
      } // else if
    } // end setAngleRel
    
    public double getXOff() {
      return (ex != null) ? ((double)ex.xOff) : 0;
    } // end getXOff
    
    /**
     * Narrowed to float and written together with yOff, as xRel is with yRel.
     */
    public void setXOff(double xOff) {
      if (ex != null) {
        ex.xOff = (float)xOff;
      }
      else if (xOff != 0) {
        // Extends neu erzeugen
        ex = new Extends();
        ex.xOff = (float)xOff;
      } // else if
    } // end setXOff
    
    public double getYOff() {
      return (ex != null) ? ((double)ex.yOff) : 0;
    } // end getYOff
    
    public void setYOff(double yOff) {
      if (ex != null) {
        ex.yOff = (float)yOff;
      }
      else if (yOff != 0) {
        // Extends neu erzeugen
        ex = new Extends();
        ex.yOff = (float)yOff;
      } // else if
    } // end setYOff
    
    public double getAngleOff() {
      return (ex != null) ? ((double)ex.angleOff) : 0;
    } // end getAngleOff
    
    /**
     * Narrowed to float and written in column 18 only when nonzero.
     */
    public void setAngleOff(double angleOff) {
      if (ex != null) {
        ex.angleOff = (float)angleOff;
      }
      else if (angleOff != 0) {
        // Extends neu erzeugen
        ex = new Extends();
        ex.angleOff = (float)angleOff;
      } // else if
    } // end setAngleOff
    // ---------------------------------------------------------------------------------------
    public int getColor() {
      // 0 doubles as "no color": it is returned without a record, and output leaves column 22
      // empty for it.
      return (ex != null) ? ex.color : 0;
    } // end getColor

    /**
     * Without a record, color 0 is ignored; any other value creates the record.
     */
    public void setColor(int color) {
      if (ex != null) {
        ex.color = color;
      }
      else if (color != 0) {
        // Extends neu erzeugen
        ex = new Extends();
        ex.color = color;
      } // else if
    } // end setColor
    // ---------------------------------------------------------------------------------------
    public boolean isCrossout() {
      // Crossout is bit 0x100000 of the inherited `flags` field; the setter sets or clears only
      // that bit.
      return (flags & 0x100000) != 0;
    } // end isCrossout
    public void setCrossout(boolean crossout) {
      if (crossout)
        flags |= 0x100000;
      else
        flags &= ~0x100000;
    } // end setCrossout
    // ---------------------------------------------------------------------------------------
    public boolean isSizeIsFactor() {
      // Bit 0x200000 of `flags` chooses the column for the size: column 20 when set, column 11
      // when clear.
      return (flags & 0x200000) != 0;
    } // end isSizeIsFactor

    public void setSizeIsFactor(boolean sizeIsFactor) {
      if (sizeIsFactor)
        flags |= 0x200000;
      else
        flags &= ~0x200000;
    } // end setSizeIsFactor
    // ---------------------------------------------------------------------------------------
    public int getLinkKey() {
      // Returns the link of the first TR child in enumeration order, or 0 if there is none; other
      // children are ignored.
      for (Enumeration en = elements(); en.hasMoreElements();) {
        Object  elem = en.nextElement();
        if (elem instanceof TR) 
          return ((TR)elem).getLink();
      } // end for
      
      return 0; // default
    } // end getLinkKey
    // ---------------------------------------------------------------------------------------
    // ObjectAttribute
    public Object getAttribute(int identifier)
        throws AttributeNotAvailableException {
      // Primitive values are boxed into new `Integer` or `Double` objects. `I_ALL_TEXT` uses the
      // newline-joined text. Identifiers not listed here are answered by `OList`.
      switch (identifier) {
        case Constants.I_TEXT:
          return text;
        case Constants.I_ALL_TEXT:
          return getAllTextlines();
        case Constants.I_ART:
          return new Integer(getArt());
        case Constants.I_X:
          return new Double(getX());
        case Constants.I_Y:
          return new Double(getY());
        case Constants.I_X_BEZ:
          return new Double(getXBez());
        case Constants.I_Y_BEZ:
          return new Double(getYBez());
        case Constants.I_X_OFF:
          return new Double(getXOff());
        case Constants.I_Y_OFF:
          return new Double(getYOff());
        case Constants.I_DIG_FLAG:
          return new Integer(getDigFlags());
        case Constants.I_OFF_FLAG:
          return new Integer(getRelFlags());
        case Constants.I_ANGLE:
          return new Double(getAngle());
      	case Constants.I_SIZE:
          return new Double(getSize());
        case Constants.I_ANGLE_OFF:
          return new Double(getAngleOff());
        case Constants.I_RAHMEN:
          return new Integer(getRahmen());
        case Constants.I_FREI:
          return new Integer(getFrei());
        case Constants.I_POSI:
          return new Integer(getPosition());
        default:
          return super.getAttribute(identifier);
      } // end switch
    } // end getAttribute
    
    public void setAttribute(int identifier, Object value)
        throws AttributeNotAvailableException {
      // Each value is converted by a `Constants.parse*` helper and passed to the matching setter,
      // so the setters' rules apply. For example, `I_X_BEZ` set to a value within 0.0001 of x has
      // no effect while no record exists. `I_ALL_TEXT` has no case here and goes to `OList`.
      switch (identifier) {
        case Constants.I_TEXT:
          setText(Constants.parseString(value));
          break;
        case Constants.I_ART:
          setArt(Constants.parseInt(value));
          break;
        case Constants.I_X:
          setX(Constants.parseDouble(value));
          break;
        case Constants.I_Y:
          setY(Constants.parseDouble(value));
          break;
        case Constants.I_X_BEZ:
          setXBez(Constants.parseDouble(value));
          break;
        case Constants.I_Y_BEZ:
          setYBez(Constants.parseDouble(value));
          break;
        case Constants.I_X_OFF:
          setXOff(Constants.parseDouble(value));
          break;
        case Constants.I_Y_OFF:
          setYOff(Constants.parseDouble(value));
          break;
        case Constants.I_DIG_FLAG:
          setDigFlags(Constants.parseInt(value));
          break;
        case Constants.I_OFF_FLAG:
          setRelFlags(Constants.parseInt(value));
          break;
        case Constants.I_ANGLE:
          setAngle(Constants.parseDouble(value));
          break;
      	case Constants.I_SIZE:
          setSize(Constants.parseDouble(value));
          break;
        case Constants.I_ANGLE_OFF:
          setAngleOff(Constants.parseDouble(value));
          break;
        case Constants.I_RAHMEN:
          setRahmen(Constants.parseInt(value));
          break;
        case Constants.I_FREI:
          setFrei(Constants.parseInt(value));
          break;
        case Constants.I_POSI:
          setPosition(Constants.parseInt(value));
          break;
        default:
          super.setAttribute(identifier, value); 
      } // end switch
    } // end setAttribute
    // ---------------------------------------------------------------------------------------
    // abstrakte Klasse
  	public void appendDefToOutLine(StringBuffer liste) {
  	  // Writes the out key followed by columns 0..22 in the order `parseOutLine` reads them, each
  	  // value followed by a comma, so the line ends with a comma. The text is appended as is, with
  	  // null written as an empty field.
  	  liste.append(getOutKey());
  	  liste.append((text != null) ? text : "");
  	  liste.append(',');
      liste.append(Constants.toArtsString(this));
      liste.append(',');
      liste.append(Constants.doubleString(getX()));
      liste.append(',');
      liste.append(Constants.doubleString(getY()));
      liste.append(',');
      // xBez and yBez are written only when nonzero; when no record exists both read 0 and their
      // columns stay empty.
      if (getXBez() != 0)
        liste.append(Constants.doubleString(getXBez()));
      liste.append(',');
      if (getYBez() != 0)
        liste.append(Constants.doubleString(getYBez()));
      liste.append(',');
      liste.append(Constants.doubleString(getAngle()));
      liste.append(',');
      liste.append(getRahmen());
      liste.append(',');
      liste.append(getFrei());
      liste.append(',');
      liste.append(getPosition());
      liste.append(',');
      liste.append(getDigFlags());
      liste.append(',');
      // Column 11 receives the size only when it is an absolute size. A factor goes to column 20
      // instead, so at most one of the two columns is filled.
      if (getSize() != 0 && isSizeIsFactor() == false) {
        liste.append(Constants.doubleString(getSize()));
      } // if
      liste.append(',');
      liste.append(getRelFlags());
      liste.append(',');
      // xRel and yRel are written as a pair with `IFormat.f_4` when either is nonzero. For
      // example, xRel=0 and yRel=1.5 writes both values. In either branch exactly two commas are
      // appended, so the later columns keep their positions.
      if (getYRel() != 0 || getXRel() != 0) {
        liste.append(IFormat.f_4.format(getXRel()));
        liste.append(',');
        liste.append(IFormat.f_4.format(getYRel()));
        liste.append(',');
      } 
      else {
        // Two empty fields for columns 13 and 14.
        liste.append(','); liste.append(',');
      }
      if (getAngleRel() != 0)
        liste.append(Constants.doubleString(getAngleRel()));
      liste.append(',');
      if (getYOff() != 0 || getXOff() != 0) {
        liste.append(IFormat.f_4.format(getXOff()));
        liste.append(',');
        liste.append(IFormat.f_4.format(getYOff()));
        liste.append(',');
      }
      else {
        // Two empty fields for columns 16 and 17.
        liste.append(','); liste.append(',');
      }
      if (getAngleOff() != 0)
        liste.append(Constants.doubleString(getAngleOff()));
      liste.append(',');
      // Column 19 is always filled with "j" or "n", read back through `IFormat.parseBoolean`.
      liste.append(isCrossout() ? "j" : "n");
      liste.append(',');
      if (getSize() != 0 && isSizeIsFactor()) {
        liste.append(Constants.doubleString(getSize()));
      }
  	  liste.append(',');
  	  // Columns 21 and 22 are empty when z or color is 0.
  	  if (getZ() != 0)
  	    liste.append(Constants.doubleString(getZ()));
      liste.append(',');
      if (getColor() != 0)
        liste.append(Constants.toColorString(getColor()));
      liste.append(',');
  	} // end appendDefToOutLine

  // ---------------------------------------------------------------------------------------
  public void addOutLine(GeografOutLine liste) throws Exception {
    // Only TA, TF and TX child lines are accepted; each is parsed by its own class and appended as
    // a child. Any other Kennung throws an `Exception` that names the Kennung and this element's
    // out key.
    switch (liste.getKennung()) {
      case Constants.TA:
         addElement(TA.parseOutLine(liste));
         break;
      case Constants.TF:
         addElement(TF.parseOutLine(liste));
         break;
      case Constants.TX:
         addElement(TX.parseOutLine(liste));
         break;
  		default:
  		  throw new Exception("Ungültigert Typ "+ liste.getKennung() + " beim Einfügen in Text: " + getOutKey());
  	} // end switch
  } // end addOutLine

  /**
   * Builds a new instance and assigns each value by its position. Parse errors from
   * `Double.parseDouble` or `Integer.parseInt` propagate as `NumberFormatException`. Values beyond
   * column 22 are read but ignored.
   */
  public static GGElement parseOutLine(GeografOutLine liste) {
    // interne Variablen
    TE              te = new TE();
    int             index = 0;
    // Einlesen der Daten
    te.setKey(liste.getKey());
    Enumeration en = liste.values();
    // ohne Werte nur Referenz
    te.setOnlyReference(!en.hasMoreElements());
    for (; en.hasMoreElements(); ) {
      // interne Variablen
      String    tp = (String)en.nextElement();
      // Empty fields are skipped, leaving the default, but the index still advances below, so
      // later columns stay aligned.
      if (tp.length() != 0) {
        switch(index) {
          case 0: // Text
            te.setText(tp);
            break;
          case 1: // Arts
            Constants.parseArts(tp, te);
            break;
          case 2:
            te.setX(Double.parseDouble(tp));
            break;
          case 3:
            te.setY(Double.parseDouble(tp));
            break;
          // The reference setters compare against x and y, which columns 2 and 3 have already set.
          // With x=100 and a column 4 value of "100", no record is created, so xBez reads 0 and is
          // written back as an empty field.
          case 4:
            te.setXBez(Double.parseDouble(tp));
            break;
          case 5: 
            te.setYBez(Double.parseDouble(tp));
          break;
          case 6: 
            te.setAngle(Double.parseDouble(tp));
            break;
          case 7: 
            te.setRahmen(Integer.parseInt(tp));
            break;
          case 8: 
            te.setFrei(Integer.parseInt(tp));
            break;
          case 9: 
            te.setPosition(Integer.parseInt(tp));
            break;
          case 10: 
            te.setDigFlags(Integer.parseInt(tp));
            break;
          case 11:
            // Columns 11 and 20 both set the size and differ only in the factor flag; when both
            // are filled, column 20 is read later and wins.
            te.setSize(Double.parseDouble(tp));
            te.setSizeIsFactor(false);
            break;
          case 12:
            te.setRelFlags(Integer.parseInt(tp));
            break;
          case 13:
            te.setXRel(Double.parseDouble(tp));
            break;
          case 14:
            te.setYRel(Double.parseDouble(tp));
            break;
          case 15:
            te.setAngleRel(Double.parseDouble(tp));
            break;
          case 16:
            te.setXOff(Double.parseDouble(tp));
            break;
          case 17:
            te.setYOff(Double.parseDouble(tp));
            break;
          case 18:
            te.setAngleOff(Double.parseDouble(tp));
            break;
          case 19:
            te.setCrossout(IFormat.parseBoolean(tp));
            break;
          case 20:
            te.setSize(Double.parseDouble(tp));
            te.setSizeIsFactor(true);
            break;
          case 21:
            te.setZ(Double.parseDouble(tp));
            break;
          case 22:
            te.setColor(Constants.parseColor(tp));
        	break;
      } // end switch
      } // end if
      // Indexcount hoch
      index++;
    } // for Columen
    // zurückgeben
    return te;
  } // end parseOutLine

  // ---------------------------------------------------------------------------------------
  public String  getContentString() {
    // Joins the full text with "|" and appends ebene and art through the `IFormat.i04` and
    // `IFormat.i05` formatters, separated by colons.
    return createFullText("|") 
      + ":" + IFormat.i04.format(getEbene())   
      + ":" + IFormat.i05.format(getArt());
  } // end getContentString

} // Klasse TE
