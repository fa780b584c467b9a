package de.nordania.io;

import de.nordania.geom.DPoint;
import de.nordania.text.GeoNumberFormat;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Ausgabe auf DXF-File.
 *
 */
public class DxfFileWriter extends PrintWriter
{ // class DxfFileWriter


  public DxfFileWriter(Writer str) throws IOException
  {
    super(str);
  } // konstruktor(Writer)

/*************************************************************
 *   Ausgabe von Variablennamen und Variablenwerten           *
 *************************************************************/

  public void writeVar(int code, String value)
  {
    // Each DXF entry is a pair of lines, first the group code formatted by nr03, then the value;
    // the pair order must be kept or the reader loses sync.
    super.println(GeoNumberFormat.nr03.format(code).toString());
    super.println(value);
  } // write(int, String)

  public void writeVar(int code, int value)
  {
    super.println(GeoNumberFormat.nr03.format(code).toString());
    // Integer group values go through nr06, doubles through m03, so the precision written depends
    // on those shared formats.
    super.println(GeoNumberFormat.nr06.format(value).toString());
  } // write(int, int)

  public void writeVar(int code, double value)
  {
    super.println(GeoNumberFormat.nr03.format(code).toString());
    super.println(GeoNumberFormat.m03.format(value).toString());
  } // write(int, double)

/*************************************************************
 *   Gemoetische Elemente                                     *
 *************************************************************/

  /**
   * Linien-Element
   */
  public void writeLine(DPoint pa, DPoint pe, String layer)
  { writeLine(pa, pe, layer, null, -1); }

  public void writeLine(DPoint pa, DPoint pe, String layer, int color)
  { writeLine(pa, pe, layer, null, color); }

  public void writeLine(DPoint pa, DPoint pe, String layer, String lineType)
  { writeLine(pa, pe, layer, lineType, -1); }

  public void writeLine(DPoint pa, DPoint pe, String layer, String lineType, int color)
  {
    writeVar(0, "LINE");
    writeVar(8, layer);
    if (lineType != null) writeVar(6, lineType);
    // Group 10 gets y and group 20 gets x: the geodetic y (easting) becomes the DXF x coordinate,
    // and every entity here swaps axes the same way.
    writeVar(10, pa.y);
    writeVar(20, pa.x);
    // The drawing is flat, so every z value is written as 0.0.
    writeVar(30, 0.0);
    writeVar(11, pe.y);
    writeVar(21, pe.x);
    writeVar(31, 0.0);
    // A negative color leaves out group 62, so the entity keeps its layer color; the shorter
    // overloads pass -1 for exactly this.
    if (color >= 0) writeVar(62, color);
  } // endof writeLine(5 params)

  /**
   * SOLID - Element
   */
  public void writeSolid(DPoint p1, DPoint p2, DPoint p3, DPoint p4, String layer)
  {
    writeVar(0, "SOLID");
    writeVar(8, layer);
    writeVar(10, p1.y);
    writeVar(20, p1.x);
    writeVar(30, 0.0);
    writeVar(11, p2.y);
    writeVar(21, p2.x);
    writeVar(31, 0.0);
    writeVar(12, p3.y);
    writeVar(22, p3.x);
    writeVar(32, 0.0);
    writeVar(13, p4.y);
    writeVar(23, p4.x);
    writeVar(33, 0.0);
  } // endof writeSolid(5 params)

  /**
   * Koordinaten des Mittelpunkts, Kreisradius und Layer für Kreis
   */
  public void writeCircle(DPoint p, double r, String layer)
  { writeCircle(p, r, layer, -1); }

  public void writeCircle(DPoint p, double r, String layer, int color)
  {
    writeVar(0, "CIRCLE");
    writeVar(8, layer);
    writeVar(10, p.y);
    writeVar(20, p.x);
    writeVar(30, 0.0);
    writeVar(40, r);
    // As in writeLine, a negative color leaves out group 62, so the entity keeps its layer
    // color.
    if (color >= 0) writeVar(62, color);
  } // endof writeCircle(4 params)

  /**
   * Kreisbogen Element
   */
  public void writeArc(DPoint p, double r, double beginAngle, double endAngle, String layer)
  { writeArc(p, r, beginAngle, endAngle, layer, -1); }

  public void writeArc(DPoint p, double r, double beginAngle, double endAngle, String layer, int color)
  {
    writeVar (0, "ARC");
    writeVar (8, layer);
    writeVar (10, p.y);
    writeVar (20, p.x);
    writeVar (30, 0.0);
    writeVar (40, r);
    writeVar (50, beginAngle);
    writeVar (51, endAngle);

    // Same test as writeCircle: a negative color leaves out group 62, so the entity keeps its
    // layer color.
    if (color >= 0) writeVar(62, color);
  } // endof writeArc(6 params)

 /**
   * Block Insert mit <code>DPoint</code>, <code>Scale</code> und <code>Angle</code>
   *
   * @param name
   * @param p
   * @param scale
   * @param angle
   * @param layer
   */
  public void writeInsert(String name, DPoint p, double scale, double angle, String layer)
  {
    writeInsert(name, p, scale, angle, layer, -1);
  } // endof writeinsert(5 params)

  public void writeInsert(String name, DPoint p, double scale, double angle, String layer, int color)
  {
    writeVar(0, "INSERT");
    writeVar(8, layer);
    // In INSERT the color comes before the block name, while the other entities write it after the
    // coordinates.
    if (color >= 0) writeVar(62, color);
    writeVar(2, name);
    writeVar(10, p.y);
    writeVar(20, p.x);
    writeVar(30, 0.0);
    // One scale value goes into both x and y, so the block is always scaled evenly.
    writeVar(41, scale);   // scale x
    writeVar(42, scale);   // scale y

    writeVar(50, angle);
  } // endof writeInsert(6 params)

  /**
   * Angabe eines Textes
   *
   */
  public void writeText(String text, DPoint p, int alignment, double size, double angle, String layer)
  { writeText(text, p, alignment, size, angle, layer, -1); }


  public void writeText(String text, DPoint p, int alignment, double size, double angle, String layer, int color)
  {
    writeVar(0, "Text");
    writeVar(8, layer);
    // Here 0 also leaves the color out, unlike writeLine and writeInsert, which write 0.
    if (color > 0) writeVar(62, color);
    writeVar(10, p.y);
    writeVar(20, p.x);
    writeVar(30, 0.0);
    // The alignment point (11/21) is set to the same point as the insertion point, so the
    // alignment groups below place the text at p.
    writeVar(11, p.y);
    writeVar(21, p.x);
    writeVar(31, 0.0);

    // horizontale Ausrichtung
    switch (alignment)
    {
      // The alignment code carries horizontal position in its sign, -1 for left, 0 for center and
      // +1 for right, and its tens step gives the vertical position; values outside the nine
      // listed cases write no 72 or 73.
      case -11:
      case -10:
      case -9:   writeVar(72,0);
                 break;
      case -1:
      case  0:
      case  1:   writeVar(72,1);
                 break;
      case  9:
      case 10:
      case 11:   writeVar(72,2);
    }

    // vertikale Ausrichtung
    switch (alignment)
    {
      // Vertical code per alignment: -11, -1 and 9 give 3; -10, 0 and 10 give 2; -9, 1 and 11 give
      // 1. For example, alignment 10 writes 72=2 and 73=2.
      case -11:
      case  -1:
      case  9:   writeVar(73,3);
                 break;
      case -10:
      case   0:
      case  10:  writeVar(73,2);
                 break;
      case  -9:
      case   1:
      case  11:  writeVar(73,1);
    }

    writeVar(40, size);
    writeVar(1, text);
    writeVar(50, angle);
  } // endof writetext
} // endof class DxfFileWriter
