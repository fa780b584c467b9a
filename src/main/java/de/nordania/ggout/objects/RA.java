/*
 * Holds one reference line: a name, pen, transparency, two corner points in geographic and two in
 * document coordinates, plus stufe, system and color values. parseOutLine fills the fields by
 * their position in the input line, and appendToOutLine writes them back in that same order, so
 * the two must change together. getAttribute exposes the name and the eight corner values; any
 * other key goes to the superclass.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public class RA
  extends SingleElement
  implements EbeneArtElement, NameElement, GeoRefElement
{
  public int getIdentifier() { return Constants.RA; }
  public final int getMasterKey() { return 134217728; }
  public boolean hasExtendAttributes() { return false; }

  // Attribute
  protected static final int TYP_IMAGE = 0;
  protected static final int TYP_CAD = 1;
  protected static final int TYP_OLE = 2;
  protected static final int TYP_WMS = 3;
  protected static final int TYP_DGN = 4;
  protected static final int TYP_PLT = 5;
  protected static final int TYP_PDF = 6;
  /**
   * Art and typ are fixed: getArt always returns TYP_IMAGE, getTyp always 100, and both setters
   * ignore their argument.
   */
  public int getArt() { return TYP_IMAGE; }
  public void setArt(int value) { }
  public int getTyp() { return 100; }
  public void setTyp(int value) { }

  protected String fName = "";
  /**
   * pen, stufe, dig and color are kept as short and trans as byte; the setters cast, so
   * setPen(40000) stores -25536 and setTransparenz(200) stores -56.
   */
  protected short pen;
  protected byte trans;
  protected double geoLUX, geoLUY, geoROX, geoROY;
  /**
   * The bmp fields back the getDoc and setDoc accessors.
   */
  protected double bmpLUX, bmpLUY, bmpROX, bmpROY;
  protected short ebene;
  protected short stufe;
  protected short dig;
  protected short color;

  public int contentType() { return 100; }
  /**
   * Both null and the empty string count as no name.
   */
  public boolean hasName() { return fName != null && fName.length() > 0; }
  public String getName() { return fName; }
  public void setName(String value) { this.fName = value; }
  public int getPen() { return pen; }
  public void setPen(int value) { this.pen = (short)value; }
  public int getTransparenz() { return trans; }
  public void setTransparenz(int value) { this.trans = (byte)value; }

  public double getGeoLUX() { return geoLUX; }
  public void setGeoLUX(double value) { this.geoLUX = value; }
  public double getGeoLUY() { return geoLUY; }
  public void setGeoLUY(double value) { this.geoLUY = value; }
  public double getGeoROX() { return geoROX; }
  public void setGeoROX(double value) { this.geoROX = value; }
  public double getGeoROY() { return geoROY; }
  public void setGeoROY(double value) { this.geoROY = value; }
  public double getDocLUX() { return bmpLUX; }
  public void setDocLUX(double value) { this.bmpLUX = value; }
  public double getDocLUY() { return bmpLUY; }
  public void setDocLUY(double value) { this.bmpLUY = value; }
  public double getDocROX() { return bmpROX; }
  public void setDocROX(double value) { this.bmpROX = value; }
  public double getDocROY() { return bmpROY; }
  public void setDocROY(double value) { this.bmpROY = value; }

  public int getStufe() { return stufe; }
  public void setStufe(int value) { this.stufe = (short)value; }
  /**
   * The system value is stored in the field dig.
   */
  public int getSystem() { return dig; }
  public void setSystem(int value) { this.dig = (short)value; }
  public int getColor() { return color; }
  public void setColor(int value) { this.color = (short)value; }


  public Object getAttribute(int key)
    throws AttributeNotAvailableException
  {
    switch (key)
    {
      case Constants.I_NAME:		return fName;
      case Constants.I_GEO_LUX:		return new Double(geoLUX);
      case Constants.I_GEO_LUY:		return new Double(geoLUY);
      case Constants.I_GEO_ROX:		return new Double(geoROX);
      case Constants.I_GEO_ROY:		return new Double(geoROY);
      case Constants.I_DOC_LUX:		return new Double(bmpLUX);
      case Constants.I_DOC_LUY:		return new Double(bmpLUY);
      case Constants.I_DOC_ROX:		return new Double(bmpROX);
      case Constants.I_DOC_ROY:		return new Double(bmpROY);
      default: 			return super.getAttribute(key);
    }
  }


  public static GGElement parseOutLine(GeografOutLine outLine)
  {
    RA element = new RA();

    // A line with no values at all marks the element as only a reference, and every field keeps
    // its default.
    element.setKey(outLine.getKey());
    int elementPos = 0;
    Enumeration values = outLine.values();
    element.setOnlyReference(!values.hasMoreElements());
    while (values.hasMoreElements())
    {
      String val = (String) values.nextElement();
      // An empty value leaves its field at the default but still advances the position, so "a,,5"
      // sets the name and the transparency and leaves pen at 0.
      if (val.length() != 0)
      {
        switch (elementPos)
        {
          case 0: element.fName = Constants.parseString(val); break;
          // Integer.parseInt and the Double constructor throw NumberFormatException on text they
          // cannot read, for example "1.5" at an integer position.
          case 1: element.pen = (short)Integer.parseInt(val); break;
          case 2: element.trans = (byte)Integer.parseInt(val); break;
          case 3: element.geoLUX = (new Double(val)).doubleValue(); break;
          case 4: element.geoLUY = (new Double(val)).doubleValue(); break;
          case 5: element.geoROX = (new Double(val)).doubleValue(); break;
          case 6: element.geoROY = (new Double(val)).doubleValue(); break;
          case 7: element.bmpLUX = (new Double(val)).doubleValue(); break;
          case 8: element.bmpLUY = (new Double(val)).doubleValue(); break;
          case 9: element.bmpROX = (new Double(val)).doubleValue(); break;
          case 10: element.bmpROY = (new Double(val)).doubleValue(); break;
          case 11: element.stufe = (short)Integer.parseInt(val); break;
          case 12: element.dig = (short)Integer.parseInt(val); break;
          case 13: element.color = (short)Integer.parseInt(val); break;
          // Position 14 goes to Constants.parseArts together with the element; positions beyond 14
          // are ignored.
          case 14: Constants.parseArts(val, element); break;
          default: break;
        }
      }
      elementPos++;
    }
    return element;
  }

  public void appendToOutLine(StringBuffer outLine)
  {
    // Writes positions 0 to 14 in the order parseOutLine reads them, with a comma before each
    // value but the first.
    outLine.append(getOutKey());
    outLine.append(Constants.quotedString(fName));
    outLine.append(',');
    outLine.append(pen);
    outLine.append(',');
    outLine.append(trans);
    outLine.append(',');
    // Doubles go through StringBuffer.append, which uses Double.toString, so 10000000.0 is written
    // as 1.0E7; the Double constructor reads that form back.
    outLine.append(geoLUX);
    outLine.append(',');
    outLine.append(geoLUY);
    outLine.append(',');
    outLine.append(geoROX);
    outLine.append(',');
    outLine.append(geoROY);
    outLine.append(',');
    outLine.append(bmpLUX);
    outLine.append(',');
    outLine.append(bmpLUY);
    outLine.append(',');
    outLine.append(bmpROX);
    outLine.append(',');
    outLine.append(bmpROY);
    outLine.append(',');
    outLine.append(stufe);
    outLine.append(',');
    outLine.append(dig);
    outLine.append(',');
    outLine.append(color);
    outLine.append(',');
    outLine.append(Constants.toArtsString(this));
  }

  public String getContentString()
  { return fName; }

}
