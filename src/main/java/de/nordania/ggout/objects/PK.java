/*
 * Models one point with a name, a type number, X/Y/Z coordinates, position and height status codes
 * and bit flags, and converts it to and from one comma-separated out-line record. Rarely used
 * values (offsets, sizes, weights, controls, colour, symbol, digitising weight) live in a lazily
 * created Extends object, and each getter returns a default while that object is absent.
 * parseOutLine reads cells by column index into the setters, and appendDefToOutLine writes the
 * same fields back in the same column order. getAttribute and setAttribute map numeric attribute
 * codes onto the same accessors and pass unmatched codes to the superclass. The boolean options
 * are bits of the inherited flags field.
 */
package de.nordania.ggout.objects;

import de.nordania.geom.Koordinate3D;
import de.nordania.ggout.GeografOutLine;
import de.nordania.text.IFormat;

import java.util.Enumeration;

/**
 * Definition eines Punktes.
 */
public final class PK extends OList
    implements
        KatalogEbeneArtElement, XYZElement, SymbolElement, ColorElement,
        Koordinate3D, Cloneable
{
  // Zustände der Lage-/Höhen-Werte.
  public final static int UNGENAU = 0;
  /**
   * The codes 0 to 3 are the values held in statL and statH; GEMESSEN (2) is what every
   * constructor sets, and appendDefToOutLine writes it as an empty cell.
   */
  public final static int DIGITALISIERT = 1;
  public final static int GEMESSEN = 2;
  public final static int FEST = 3;

  /**
   * May be null or empty; hasName checks for both, and the name-no-unique flag decides whether it
   * is written to column 0 or column 24.
   */
  private String nr;                // Nr
  private int art;                  // Art-Nr
  private double x, y;              // X, Y
  private double z;                 // Z
  /**
   * Held as bytes, so setLageStatus and setHoeheStatus keep only the low 8 bits of the int, e.g.
   * 258 becomes 2.
   */
  private byte statL = GEMESSEN, statH = GEMESSEN; // Lage-/Höhenstatus

  private int ansatz;
  /**
   * Held as a float, so setAngle keeps only about seven significant digits of the double it is
   * given.
   */
  private float angle;              // Winkel
  private String datum;

  /**
   * Stays null until some setter receives a value that differs from its getter's default, and
   * nothing here sets it back to null.
   */
  private Extends ex = null;

  /**
   * Gives an unnamed point at the origin with layer and type 0, which isVoid reports as void if
   * getKatalog also returns 0.
   */
  public PK() {
    this("", 0d, 0d, 0d, 0, 0);
  }

  public PK(double x, double y) {
    this("", x, y, 0d, 0, 0);
  }

  public PK(double x, double y, double z) {
    this("", x, y, z, 0, 0);
  }

  public PK(String nr, double x, double y) {
    this(nr, x, y, 0d, 0, 0);
  }

  public PK(String nr, double x, double y, int ebene, int art) {
    this(nr, x, y, 0d, ebene, art);
  }

  /**
   * Every other constructor delegates here; the layer goes through the inherited setEbene, and
   * both statuses are set to GEMESSEN.
   */
  public PK(String nr, double x, double y, double z, int ebene, int art) {
    this.nr = nr;
    this.x = x;
    this.y = y;
    this.z = z;
    setEbene(ebene);
    this.art = art;
    setLageStatus(GEMESSEN);
    setHoeheStatus(GEMESSEN);
  }

  public boolean hasExtendAttributes() {
    return (ex != null);
  }

  /**
   * Bit 0x100000 of flags; when it is set, appendDefToOutLine writes the name to column 24 instead
   * of column 0.
   */
  public boolean isNameNoUnique() {
    return (flags & 0x100000) != 0;
  }

  public void setNameNoUnique(boolean b) {
    if (b)
      flags |= 0x100000;
    else
      flags &= ~0x100000;
  }

  /**
   * Bit 0x200000 of flags; when it is set, size and size2 are written to columns 25 and 27 instead
   * of 10 and 26.
   */
  public boolean isSizeIsFactor() {
    return (flags & 0x200000) != 0;
  }

  public void setSizeIsFactor(boolean b) {
    if (b)
      flags |= 0x200000;
    else
      flags &= ~0x200000;
  }

  /**
   * Bit 0x8000000 of flags, turned on by setAngle, so an angle that was explicitly set to 0 is
   * still written out.
   */
  public boolean isAngleSet() {
    return (flags & 0x8000000) != 0;
  }

  /**
   * Winkel für ein graphisches Element setzen bzw. "löschen".
   *
   */
  public void setAngleSet(boolean b) {
    if (b)
      flags |= 0x8000000;
    else
      flags &= ~0x8000000;
  }

  /**
   * The clone gets its own copy of the Extends object, so a size or weight set on one does not
   * show on the other.
   */
  public synchronized Object clone() throws CloneNotSupportedException {
    // Object.clone copies every field as is, including the flags and the ex reference; nr and
    // datum stay shared, which is fine because strings are immutable.
    PK pk = (PK) super.clone();
    if (ex != null) pk.ex = (Extends) ex.clone();
    return pk;
  }

  public final int getIdentifier() {
    return Constants.PK;
  }

  public final int getMasterKey() {
    return 16777216;
  }

  /**
   * Only catalog, layer, type and name count here; coordinates and extended attributes have no
   * effect on the result.
   */
  public boolean isVoid() {
    return (getKatalog() == 0) &&
        (getEbene() == 0) &&
        (getArt() == 0) &&
        !hasName();
  }

  public int getArt() {
    return art;
  }

  public void setArt(int i) {
    art = i;
  }

  public boolean hasName() {
    return (nr != null) && (nr.length() != 0);
  }

  public String getName() {
    return nr;
  }

  /**
   * A name of the form #hex# whose hex value equals this point's key is ignored and the old name
   * kept: with key 255, "#ff#" is dropped but "#fe#" is stored. A non-hex body such as "#zz#"
   * throws NumberFormatException. Null is stored.
   */
  public void setName(String s) {
    if (s != null) {
      int len = s.length();
      if ((len > 2) && (s.charAt(0) == '#') && (s.charAt(len - 1) == '#')) {
        if (getKey() == Integer.parseInt(s.substring(1, len - 1), 16))
          return;
      }
    }
    nr = s;
  }

  public double getX() {
    return x;
  }

  public void setX(double d) {
    x = d;
  }

  public double getY() {
    return y;
  }

  public void setY(double d) {
    y = d;
  }

  public double getZ() {
    return z;
  }

  public void setZ(double d) {
    z = d;
  }

  public int getLageStatus() {
    return statL;
  }

  public void setLageStatus(int i) {
    statL = (byte) i;
  }

  public int getHoeheStatus() {
    return statH;
  }

  public void setHoeheStatus(int i) {
    statH = (byte) i;
  }

  public double getAngle() {
    return angle;
  }

  /**
   * The flag is set before the value is stored, so appendDefToOutLine writes the angle even when
   * it is 0.
   */
  public void setAngle(double d) {
    setAngleSet(true);
    angle = (float) d;
  }

  public double getSize() {
    return (ex != null) ? ex.size : 0d;
  }

  /**
   * As in all Extends-backed setters, a default value does not create ex, because the getter
   * already reports it. Once ex exists, every value is stored, defaults included.
   */
  public void setSize(double d) {
    if (ex != null) {
      ex.size = (float) d;
    }
    else if (d != 0) {
      ex = new Extends();
      ex.size = (float) d;
    }
  }

  public double getSize2() {
    return (ex != null) ? ex.size2 : 0d;
  }

  public void setSize2(double d) {
    if (ex != null) {
      ex.size2 = (float) d;
    }
    else if (d != 0) {
      ex = new Extends();
      ex.size2 = (float) d;
    }
  }

  public double getXOff() {
    return (ex != null) ? ex.xOff : 0d;
  }

  public void setXOff(double d) {
    if (ex != null) {
      ex.xOff = (float) d;
    }
    else if (d != 0) {
      ex = new Extends();
      ex.xOff = (float) d;
    }
  }

  public double getYOff() {
    return (ex != null) ? ex.yOff : 0d;
  }

  public void setYOff(double d) {
    if (ex != null) {
      ex.yOff = (float) d;
    }
    else if (d != 0) {
      ex = new Extends();
      ex.yOff = (float) d;
    }
  }

  public double getZOff() {
    return (ex != null) ? ex.zOff : 0d;
  }

  public void setZOff(double d) {
    if (ex != null) {
      ex.zOff = (float) d;
    }
    else if (d != 0) {
      ex = new Extends();
      ex.zOff = (float) d;
    }
  }

  public int getAnsatz() {
    return ansatz;
  }

  public void setAnsatz(int i) {
    ansatz = i;
  }

  public String getDatum() {
    return datum;
  }

  public void setDatum(String s) {
    // The string is interned, so equal dates share one instance; null stays null.
    datum = (s != null) ? s.intern() : null;
  }

  public boolean isDigTrafo() {
    return (flags & 0x400000) != 0;
  }

  /**
   * Status der Digitalisier-Transformation setzen.
   *
   * @param b {@code boolean} setzt oder l&ouml;scht den Status
   */
  public void setDigTrafo(boolean b) {
    if (b)
      flags |= 0x400000;
    else
      flags &= ~0x400000;
  }

  public boolean isDigDot() {
    return (flags & 0x800000) != 0;
  }

  public void setDigDot(boolean b) {
    if (b)
      flags |= 0x800000;
    else
      flags &= ~0x800000;
  }

  public boolean isDigAus() {
    return (flags & 0x1000000) != 0;
  }

  public void setDigAus(boolean b) {
    if (b)
      flags |= 0x1000000;
    else
      flags &= ~0x1000000;
  }

  public boolean isDigRand() {
    return (flags & 0x2000000) != 0;
  }

  public void setDigRand(boolean b) {
    if (b)
      flags |= 0x2000000;
    else
      flags &= ~0x2000000;
  }

  public boolean isDigSoll() {
    return (flags & 0x4000000) != 0;
  }

  public void setDigSoll(boolean b) {
    if (b)
      flags |= 0x4000000;
    else
      flags &= ~0x4000000;
  }

  public int getDigGew() {
    return (ex != null) ? ex.digGew : 0;
  }

  /**
   * Stored as a short, so values outside -32768..32767 wrap, e.g. 40000 becomes -25536; the other
   * short-backed setters behave the same way.
   */
  public void setDigGew(int i) {
    if (ex != null) {
      ex.digGew = (short) i;
    }
    else if (i != 0) {
      ex = new Extends();
      ex.digGew = (short) i;
    }
  }

  /**
   * Unlike the other Extends values, the default is 1, matching the lGew initialiser in Extends.
   */
  public int getLageGew() {
    return (ex != null) ? ex.lGew : 1;
  }

  /**
   * Only a value other than 1 creates Extends, since 1 is what the getter already reports.
   */
  public void setLageGew(int i) {
    if (ex != null) {
      ex.lGew = (short) i;
    }
    else if (i != 1) {
      ex = new Extends();
      ex.lGew = (short) i;
    }
  }

  public int getHoeheGew() {
    return (ex != null) ? ex.hGew : 1;
  }

  /**
   * As with the position weight, 1 is the default that does not create Extends.
   */
  public void setHoeheGew(int i) {
    if (ex != null) {
      ex.hGew = (short) i;
    }
    else if (i != 1) {
      ex = new Extends();
      ex.hGew = (short) i;
    }
  }

  public int getLageCtrl() {
    return (ex != null) ? ex.lCtrl : 0;
  }

  public void setLageCtrl(int i) {
    if (ex != null) {
      ex.lCtrl = (short) i;
    }
    else if (i != 0) {
      ex = new Extends();
      ex.lCtrl = (short) i;
    }
  }

  public int getHoeheCtrl() {
    return (ex != null) ? ex.hCtrl : 0;
  }

  public void setHoeheCtrl(int i) {
    if (ex != null) {
      ex.hCtrl = (short) i;
    }
    else if (i != 0) {
      ex = new Extends();
      ex.hCtrl = (short) i;
    }
  }

  public int getColor() {
    return (ex != null) ? ex.color : 0;
  }

  /**
   * Colour is held as a full int, so no truncation happens here, unlike the short-backed fields.
   */
  public void setColor(int i) {
    if (ex != null) {
      ex.color = i;
    }
    else if (i != 0) {
      ex = new Extends();
      ex.color = i;
    }
  }

  public int getSymbol() {
    return (ex != null) ? ex.symbol : 0;
  }

  public void setSymbol(int i) {
    if (ex != null) {
      ex.symbol = (short) i;
    }
    else if (i != 0) {
      ex = new Extends();
      ex.symbol = (short) i;
    }
  }

  /**
   * Get attributes.
   *
   */
  public Object getAttribute(int code) throws AttributeNotAvailableException {
    // Each primitive is boxed in a new wrapper. Codes not matched here go to OList.getAttribute,
    // which is declared to throw AttributeNotAvailableException.
    switch (code) {
      case Constants.I_NAME:
        return getName();

      case Constants.I_ART:
        return new Integer(getArt());

      case Constants.I_X:
        return new Double(getX());

      case Constants.I_Y:
        return new Double(getY());

      case Constants.I_X_OFF:
        return new Double(getXOff());

      case Constants.I_Y_OFF:
        return new Double(getYOff());

      case Constants.I_L_STAT:
        return new Integer(getLageStatus());

      case Constants.I_L_GEW:
        return new Integer(getLageGew());

      case Constants.I_L_CTRL:
        return new Integer(getLageCtrl());

      case Constants.I_DIG_TRAFO:
        return new Boolean(isDigTrafo());

      case Constants.I_DIG_DOT:
        return new Boolean(isDigDot());

      case Constants.I_DIG_AUS:
        return new Boolean(isDigAus());

      case Constants.I_DIG_RAND:
        return new Boolean(isDigRand());

      case Constants.I_DIG_SOLL:
        return new Boolean(isDigSoll());

      case Constants.I_Z:
        return new Double(getZ());

      case Constants.I_Z_OFF:
        return new Double(getZOff());

      case Constants.I_H_STAT:
        return new Integer(getHoeheStatus());

      case Constants.I_H_GEW:
        return new Integer(getHoeheGew());

      case Constants.I_H_CTRL:
        return new Integer(getHoeheCtrl());

      case Constants.I_ANGLE:
        return new Double(getAngle());

      case Constants.I_SIZE:
        return new Double(getSize());

      case Constants.I_ANSATZ:
        return new Integer(getAnsatz());

      case Constants.I_DATUM:
        return getDatum();

      default:
        return super.getAttribute(code);
    }
  }

  /**
   * Set attributes.
   *
   */
  public void setAttribute(int code, Object obj) throws AttributeNotAvailableException {
    // Values pass through the Constants.parse converters and then the ordinary setters, so I_NAME
    // still applies the #key# rule and I_ANGLE also sets the angle flag.
    switch (code) {
      case Constants.I_NAME:
        setName(Constants.parseString(obj));
        break;

      case Constants.I_ART:
        setArt(Constants.parseInt(obj));
        break;

      case Constants.I_X:
        setX(Constants.parseDouble(obj));
        break;

      case Constants.I_Y:
        setY(Constants.parseDouble(obj));
        break;

      case Constants.I_X_OFF:
        setXOff(Constants.parseDouble(obj));
        break;

      case Constants.I_Y_OFF:
        setYOff(Constants.parseDouble(obj));
        break;

      case Constants.I_L_STAT:
        setLageStatus(Constants.parseInt(obj));
        break;

      case Constants.I_L_GEW:
        setLageGew(Constants.parseInt(obj));
        break;

      case Constants.I_L_CTRL:
        setLageCtrl(Constants.parseInt(obj));
        break;

      case Constants.I_DIG_TRAFO:
        setDigTrafo(Constants.parseBoolean(obj));
        break;

      case Constants.I_DIG_DOT:
        setDigDot(Constants.parseBoolean(obj));
        break;

      case Constants.I_DIG_AUS:
        setDigAus(Constants.parseBoolean(obj));
        break;

      case Constants.I_DIG_RAND:
        setDigRand(Constants.parseBoolean(obj));
        break;

      case Constants.I_DIG_SOLL:
        setDigSoll(Constants.parseBoolean(obj));
        break;

      case Constants.I_Z:
        setZ(Constants.parseDouble(obj));
        break;

      case Constants.I_Z_OFF:
        setZOff(Constants.parseDouble(obj));
        break;

      case Constants.I_H_STAT:
        setHoeheStatus(Constants.parseInt(obj));
        break;

      case Constants.I_H_GEW:
        setHoeheGew(Constants.parseInt(obj));
        break;

      case Constants.I_H_CTRL:
        setHoeheCtrl(Constants.parseInt(obj));
        break;

      case Constants.I_ANGLE:
        setAngle(Constants.parseDouble(obj));
        break;

      case Constants.I_SIZE:
        setSize(Constants.parseDouble(obj));
        break;

      case Constants.I_ANSATZ:
        setAnsatz(Constants.parseInt(obj));
        break;

      case Constants.I_DATUM:
        setDatum(Constants.parseString(obj));
        break;

      default:
        super.setAttribute(code, obj);
        break;
   }
  }

  /**
   * Appends the out key and then 30 cells separated by 29 commas, in the column order that
   * parseOutLine reads. Optional cells stay empty at their default, and parseOutLine skips empty
   * cells, so those fields keep the values a new point starts with.
   */
  public final void appendDefToOutLine(StringBuffer sb) {
    sb.append(getOutKey());                     // Schlüsselnr.
    // Column 0 gets the name only while the no-unique flag is clear; otherwise it stays empty and
    // the name goes to column 24.
    sb.append((getName() != null) && !isNameNoUnique() ? getName() : "");
    sb.append(',');
    sb.append(Constants.toArtsString(this));
    sb.append(',');
    sb.append(Constants.doubleString(getX()));
    sb.append(',');
    sb.append(Constants.doubleString(getY()));
    sb.append(',');
    // A Z of exactly 0 is left blank, which reads back as the default 0.
    if (getZ() != 0) sb.append(Constants.doubleString(getZ()));

    sb.append(',');
    if (isAngleSet()) sb.append(Constants.doubleString(getAngle()));
    sb.append(',');
    // GEMESSEN is omitted because a parsed point already starts with that status.
    if (getLageStatus() != GEMESSEN) sb.append(getLageStatus());
    sb.append(',');
    if (getHoeheStatus() != GEMESSEN) sb.append(getHoeheStatus());
    sb.append(',');
    if (getXOff() != 0) sb.append(Constants.doubleString(getXOff()));
    sb.append(',');
    if (getYOff() != 0) sb.append(Constants.doubleString(getYOff()));
    sb.append(',');
    // Size goes here only when it is not a factor; factor sizes go to column 25.
    if ((getSize() != 0) && !isSizeIsFactor()) sb.append(Constants.doubleString(getSize()));

    sb.append(',');
    if (getAnsatz() != 0) sb.append(getAnsatz());
    sb.append(',');
    if (getDatum() != null) sb.append(getDatum());
    sb.append(',');
    sb.append(isDigTrafo() ? 1 : 0);
    sb.append(',');
    // Unlike its neighbours, the dig-dot flag writes an empty cell instead of 0 when clear; either
    // way parseOutLine does not set the flag.
    if (isDigDot()) sb.append(1);
    sb.append(',');
    sb.append(isDigAus() ? 1 : 0);
    sb.append(',');
    sb.append(isDigRand() ? 1 : 0);

    sb.append(',');
    // The weights and controls are always written, even at their defaults 0 or 1.
    sb.append(getDigGew());
    sb.append(',');
    sb.append(isDigSoll() ? 1 : 0);
    sb.append(',');
    if (getZOff() != 0) sb.append(Constants.doubleString(getZOff()));

    sb.append(',');
    sb.append(getLageGew());
    sb.append(',');
    sb.append(getHoeheGew());
    sb.append(',');
    sb.append(getLageCtrl());
    sb.append(',');
    sb.append(getHoeheCtrl());
    sb.append(',');
    // Column 24 holds the name only when it is flagged as not unique, mirroring column 0.
    sb.append((getName() != null) && isNameNoUnique() ? getName() : "");

    sb.append(',');
    // One shared flag moves both size and size2 into the factor columns, 25 and 27.
    if ((getSize() != 0) && isSizeIsFactor()) sb.append(Constants.doubleString(getSize()));
    sb.append(',');
    if ((getSize2() != 0) && !isSizeIsFactor())
      sb.append(Constants.doubleString(getSize2()));
    sb.append(',');
    if ((getSize2() != 0) && isSizeIsFactor()) sb.append(Constants.doubleString(getSize2()));
    sb.append(',');
    // Written with toColorString and read back through Constants.parseColor.
    if (getColor() != 0) sb.append(Constants.toColorString(getColor()));

    sb.append(',');
    if (getSymbol() != 0) sb.append(getSymbol());
  }

  /**
   * Accepts only KS lines and adds each parsed one as a child element. Any other line type throws
   * an exception that names the type and this point's out key.
   */
  public void addOutLine(GeografOutLine line) throws Exception {
    switch (line.getKennung()) {
      case Constants.KS:
        addElement(KS.parseOutLine(line));
        break;

      default:
        throw new Exception("Ungültigert Typ " + line.getKennung() +
            " beim Einfügen in Punkt: " + getOutKey());
    }
  }

  /**
   * Erzeugt einen neuen Punkt aus <B>einer</B> OutLine.
   *
   */
  public static GGElement parseOutLine(GeografOutLine line) {
    // Built with the no-arg constructor, so empty or missing cells keep its defaults.
    final PK pk = new PK();
    pk.setKey(line.getKey());   // reference

    int col = 0;
    Enumeration enumeration = line.values();
    // A line with no value cells gives a point marked as a reference only, carrying just its key.
    pk.setOnlyReference(!enumeration.hasMoreElements());
    while (enumeration.hasMoreElements()) {
      String cell = (String) enumeration.nextElement();
      // Empty cells are skipped but still advance col, so col always matches the comma position.
      if (cell.length() != 0) {
        // Numeric cells go through Double or Integer parsing, so a malformed number throws
        // NumberFormatException out of this method; cells after column 29 match no case and are
        // ignored.
        switch (col) {
          case 0:
            // The key is set first, so setName's #hex# check compares against the line's key.
            pk.setName(cell);
            break;

          case 1: {  // Attribute Namen
            Constants.parseArts(cell, pk);
            break;
          }

          case 2:
            pk.setX(new Double(cell));
            break;

          case 3:
            pk.setY(new Double(cell));
            break;

          case 4:
            pk.setZ(new Double(cell));
            break;

          case 5:
            pk.setAngle(new Double(cell));
            break;

          case 6:
            pk.setLageStatus(Integer.parseInt(cell));
            break;

          case 7:
            // The cast keeps the low 8 bits, as setHoeheStatus would do anyway.
            pk.setHoeheStatus((byte) Integer.parseInt(cell));
            break;

          case 8:
            pk.setXOff(new Double(cell));
            break;

          case 9:
            pk.setYOff(new Double(cell));
            break;

          case 10:
            pk.setSize(new Double(cell));
            break;

          case 11:
            pk.setAnsatz(Integer.parseInt(cell));
            break;

          case 12:
            pk.setDatum(cell);
            break;

          case 13:
            // Any non-zero integer sets the flag, e.g. "2" as well as "1".
            pk.setDigTrafo(Integer.parseInt(cell) != 0);
            break;

          case 14:
            pk.setDigDot(Integer.parseInt(cell) != 0);
            break;

          case 15:
            pk.setDigAus(Integer.parseInt(cell) != 0);
            break;

          case 16:
            pk.setDigRand(Integer.parseInt(cell) != 0);
            break;

          case 17:
            pk.setDigGew(Integer.parseInt(cell));
            break;

          case 18:
            pk.setDigSoll(Integer.parseInt(cell) != 0);
            break;

          case 19:
            pk.setZOff(new Double(cell));
            break;

          case 20:
            pk.setLageGew(Integer.parseInt(cell));
            break;

          case 21:
            pk.setHoeheGew(Integer.parseInt(cell));
            break;

          case 22:
            pk.setLageCtrl(Integer.parseInt(cell));
            break;

          case 23:
            pk.setHoeheCtrl(Integer.parseInt(cell));
            break;

          case 24: // Name
            pk.setName(cell);
            // Marked as not unique so it is written back to column 24; it also replaces a name
            // read from column 0.
            pk.setNameNoUnique(true);
            break;

          case 25: // Größe
            pk.setSize(Double.parseDouble(cell));
            // Replaces any column 10 size and sets the shared factor flag, which also sends size2
            // to column 27 on output.
            pk.setSizeIsFactor(true);
            break;

          case 26: // Größe
            pk.setSize2(Double.parseDouble(cell));
            break;

          case 27: // Größe
            pk.setSize2(Double.parseDouble(cell));
            // The factor flag is shared with size, so a value here also moves size to column 25 on
            // output.
            pk.setSizeIsFactor(true);
            break;

          case 28: // Farbe
            pk.setColor(Constants.parseColor(cell));
            break;

          case 29: // Symbol
            pk.setSymbol(Integer.parseInt(cell));
            break;
        }
      }
      ++col;
    }
    return pk;
  }

  /**
   * A null name prints as "null"; layer and type go through the IFormat.i04 and i05 formatters.
   */
  public String getContentString() {
    return getName() + ":" +
           IFormat.i04.format(getEbene()) + ":" +
           IFormat.i05.format(getArt());
  }



  /**
   * Holds the optional values of a point; lGew and hGew start at 1 so that they match what the PK
   * getters report when no Extends exists.
   */
  private class Extends implements Cloneable {
    short digGew;
    short lGew = 1;
    short hGew = 1;
    short lCtrl;
    short hCtrl;
    short symbol;
    float xOff, yOff, zOff;  // Offset
    float size, size2; // Groesse
    int color;

    /**
     * A field-by-field copy is enough because every field is a primitive.
     */
    protected Object clone() throws CloneNotSupportedException {
      return super.clone();
    }
  }
}
