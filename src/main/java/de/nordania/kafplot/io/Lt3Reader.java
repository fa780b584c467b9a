package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.DatLineFormat;
import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Daten werden im Format LT3 eingelesen.
 */
public class Lt3Reader extends IFreePunktReader
{

  DatLineFormat format;
  int lp = 0;
  int maxLines = 0;

  private static int version = 0;

  /**
   * Standard-Konstruktor für das Format LT3.
   *
   * @param inFile File mit darin enthaltenen Daten
   * @param punktList Liste, die als Punkt-Puffer verwendet wird.
   */
  public Lt3Reader(File inFile, LongHashList punktList)
  {
    this(inFile, punktList, null);
    punktStatus = -2;
  }

  /**
   * Standard-Konstruktor für das Format LT3.
   *
   * @param inFile File mit darin enthaltenen Daten
   * @param punktList Liste, die als Punkt-Puffer verwendet wird.
   * @param v ProgressViewer, der den Lesefortschritt anzeigt.
   */
  public Lt3Reader(File inFile, Vector punktList, IProgressViewer v)
  {
    super(inFile, punktList, v);
    punktStatus = -2;
  }

  /**
   * Standard-Konstruktor für das Format LT3.
   *
   * @param inFile File mit darin enthaltenen Daten
   * @param punktList Liste, die als Punkt-Puffer verwendet wird.
   * @param v ProgressViewer, der den Lesefortschritt anzeigt.
   */
  public Lt3Reader(File inFile, LongHashList punktList, IProgressViewer v)
  {
    super(inFile, punktList, v);
    punktStatus = -2;
  }


  /**
   * Erzeugt ein Punktobjekt (Komponente der PunktList punktList)
   * aus dem Datensatz line.
   *
   * @param line  einzulesender Ascii-Datensatz
   */
  public Punkt lineToPunkt(String line)
    throws Exception
  {
    int lineNr = getLineNumber();
    Punkt p;

    if(lineNr == 1)
    {
      // erste Zeile: Punktanzahl und Format
      int open = line.indexOf("(");
      // The first line holds the point count before "("; 2 is added for the two header lines, e.g.
      // "150(…" lets lines up to 152 be read.
      maxLines = Integer.parseInt(line.substring(0,open).trim())+2;
      // A format is only set when "(" lies within the first 10 columns; otherwise format stays
      // null and the first data line fails.
      if( (line.length() > 6) && (open >= 0) && (open <=10))
      {
        format = new DatLineFormat(line.substring(line.indexOf("(") ,
           line.lastIndexOf(")")+1), "N,4F,4I,1F");
        lp = format.getEndAt(0)-1;
      }
      return null;
    }
    // Line 2 is a header, and lines after the counted points are ignored.
    if((lineNr == 2) || (lineNr > maxLines))
    {
      return null;
    }
    p = new Punkt();
    p.setPs(-2);
    p.setInternalPs(2);

    // Fields 0-2 are the number, y and x; fields 5 and 6 are never read.
    p.nr = Long.parseLong((format.parseValueAt(line,0)));
    p.y = (Double.valueOf(format.parseValueAt(line,1))).doubleValue();
    p.x = (Double.valueOf(format.parseValueAt(line,2))).doubleValue();
    /* if  string empty (only blanks) double.Valueof an exception is thrown */

    if((line.length() > format.getStartAt(3)) &&
       (line.charAt(format.getStartAt(3)) != '*') &&
       (line.charAt(format.getStartAt(4)) != '*'))
     {
      p.dy = (Float.valueOf(format.parseValueAt(line,3))).floatValue();
      p.dx = (Float.valueOf(format.parseValueAt(line,4))).floatValue();
     }
    // Fields 7-9 are optional and are read only when the line reaches field 7; t is rounded to the
    // nearest whole number.
    if(line.length() > format.getStartAt(7))
    {
      p.a = Integer.parseInt(format.parseValueAt(line,7));
      p.b = Integer.parseInt(format.parseValueAt(line,8));
      p.t = (short)Math.round(Float.valueOf(format.parseValueAt(line,9))
                             .floatValue());
    }
    return p;
  }

  protected String getErrorKey()
  {
    return "LT3: ";
  }
}
