/*
 * Writes points as EDBS text lines: a fixed header carrying the office number, one line per point
 * built by Punkt.toEdbsLine, and a closing AEND record. amt, antrag and jahr are filled only in
 * initValues, so it must run before getHeader and punktToLine for them to hold real values.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.text.GeoNumberFormat;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class EdbsWriter extends IPunktWriter
{
  /**
   * lineNr is incremented before use, so the first point line gets 1; it is never reset on this
   * instance.
   */
  private int lineNr = 0, amt = 0, jahr = 0;
  private String antrag;

  public EdbsWriter(File file, LongHashList punktTable)
  {
    super(file, punktTable);
    setParameter();
  }

  public EdbsWriter (File file, Vector pTable)
  {
    super(file, pTable);
    setParameter();
  }

  protected void setParameter()
  {
    super.setSortModus(22);
  }

  protected void initValues()
  {
    amt = super.getAmt();
    // The request text is passed through getLeftString with width 15, once per initValues call.
    antrag = GeoNumberFormat.getLeftString(super.getAntrag(), 15);
    // Year modulo 1000, e.g. 2024 gives 24 and 1999 gives 999.
    jahr = new GregorianCalendar().get(Calendar.YEAR) % 1000;
  }

  protected String punktToLine(Punkt p)
  {
    return p.toEdbsLine(
        ++lineNr, amt, antrag, jahr, EdbsIOProperties.isOutOska(),
        EdbsIOProperties.getOutLga());
  }

  protected String getHeader()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("EDBS03120287AKND000000  0000ULQA00000001");
    // The office number goes into the header at two places, both formatted with nr07n.
    buffer.append(GeoNumberFormat.nr07n.format(amt).toString());
    buffer.append("       ");
    buffer.append("00001     016");
    buffer.append("           ");
    buffer.append("F");
    buffer.append("               ");
    buffer.append("               ");
    buffer.append("          ");
    buffer.append("8801");
    buffer.append("               ");
    buffer.append("               ");
    buffer.append("               ");
    buffer.append("               ");
    buffer.append("               ");
    buffer.append("          ");
    buffer.append("          ");
    buffer.append(GeoNumberFormat.nr07n.format(amt).toString());
    buffer.append("          ");
    buffer.append("          ");
    buffer.append("GIAPGSB LK9802  DZENTRALLK9802    3STD172");
    buffer.append("            ");
    buffer.append("ASDLBE0005EQLVERMA BBG");
    return buffer.toString();
  }

  protected String getEndOfFile()
  {
    // Fixed end record closing the file.
    return "EDBS00240000AEND000000  0000";
  }
}
