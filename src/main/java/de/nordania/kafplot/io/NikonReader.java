/*
 * Turns Nikon-format survey lines into PolarMessung records, one line per call of
 * lineToPolarMessung, which returns null for lines it skips and throws for record types it cannot
 * handle. The anzZpk counter and the last station record persist between calls, so line order
 * matters: an ST line must come before its CP, SS or F1 lines for the first of them to carry the
 * station number. The three private parsers split a line on commas and map each field's position
 * to a measurement attribute.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Einlesen von MessDaten im Nikon-Format
 * Es werden nur bestimmte ZeilenArten unterstuetzt.
 */
public class NikonReader extends IPolarReader
{
  /**
   * laufende Anzahl der Zielpunkte
   */
  int anzZpk=0;

  /**
   * Wird von Standpunkt-Satz gefuellt
   */
  private PolarMessung standpunkt=new PolarMessung();

  /**
   * Same as the three-argument constructor, but with no progress viewer.
   */
  public NikonReader (File file,  Vector puv)
  { this(file,puv,null);}

  public NikonReader (File file,  Vector puv, IProgressViewer pv)
  { super(file,puv,pv); }

  /**
   * implementiert die interface-Methode
   * Es werden nur bestimmte ZeilenArten unterstuetzt.
   */
  @Override
  protected PolarMessung lineToPolarMessung(String zeile)
    throws IFileInputException, IOException
  {
    //////////////////////////////////////////////////////////////////////
    // NULL-Fall: Satz kommentiert
    if (zeile.startsWith("*"))
      return null;
    //////////////////////////////////////////////////////////////////////
    // Kommentar-Satz wird akzeptiert, wenn er ein <JOB> enthaelt
    if (zeile.startsWith("CO"))
    {
      // Only job comments become text entries, built from the text after the "CO," prefix; all
      // other comments are dropped.
      if (zeile.indexOf("<JOB>")>=0)
        return new PolarMessung(zeile.substring(3));
      return null;
    }
    //////////////////////////////////////////////////////////////////////
    // NULL-Fall: UP-Datensatz
    if (zeile.startsWith("UP"))
      return null;
    //////////////////////////////////////////////////////////////////////
    // NULL-Fall: MP-Satz
    if (zeile.startsWith("MP"))
      return null;

    // Nikon-Daten, die nicht unterstuetzt werden

    // NULL-Fall: MC-Satz
    if (zeile.startsWith("MC"))
      return null;
    // NULL-Fall: CC-Satz
    if (zeile.startsWith("CC"))
      return null;
    // NULL-Fall: RE-Satz
    if (zeile.startsWith("RE"))
      return null;


    //////////////////////////////////////////////////////////////////////
    // Standpunkt-Daten
    if (zeile.startsWith("ST"))
    {
      standpunkt=readStandpunkt(zeile);
      // A nonzero target number in the station line means the station record is also a
      // measurement, so it counts as the first target.
      if (standpunkt.pnz!=0)
      {
        // Setting the count to 1 gives every following CP/SS/F1 line a station number of 0.
        anzZpk=1;
        return standpunkt;
      }
      // With no target on the station line, the next target line becomes the first one and takes
      // the station number.
      anzZpk=0;
      return null;
    }

    //////////////////////////////////////////////////////////////////////
    // Kontrollpunkt-Daten
    if (zeile.startsWith("CP"))
    {
      PolarMessung p=readKontrollpunkt(zeile);
      // Only the first target after a station carries its number; later ones get 0, and the
      // station stays in effect until the next ST line.
      if (anzZpk==0) p.pns=standpunkt.pns;
      else p.pns=0;
      anzZpk++;
      return p;
    }
    //////////////////////////////////////////////////////////////////////
    // Zielpunkt-Daten
    if (zeile.startsWith("SS") || zeile.startsWith("F1"))
    {
      PolarMessung p=readZielpunkt(zeile);
      // Same first-target rule as for CP lines.
      if (anzZpk==0) p.pns=standpunkt.pns;
      else p.pns=0;
      anzZpk++;
      return p;
    }

    // nicht unterstuetzter Satz
    if (zeile.startsWith("F2"))
      throw new IFileInputException("F2-Datensätze werden noch nicht unterstützt");
    // An empty line also ends here, because it matches none of the prefixes above.
    throw new IFileInputException("unbekannte ZeilenKennung");
  }


  //////////////////////////////////////////////////////////////////////
  // ST-Satz
  // Aufbau des Standpunktsatzes
  //      0      1      2      3      4      5      6      7      9      9     10
  // 01234567890123456789012345678901234567890123456789012345678901234567890123456
  // ST,,100000,0.989,120085,*,10.000,**,**,***,**           YYMMDD hh:mm

  private PolarMessung readStandpunkt(String zeile) throws IFileInputException
  {
    PolarMessung p=new PolarMessung();

    // Delimiters are returned as tokens so that empty fields, which plain tokenizing would drop,
    // can still be counted.
    StringTokenizer st=new StringTokenizer(zeile,",",true);
    // Field index of the next non-comma token; the record tag itself is field 0.
    int anz=0;
    boolean tok_last_was_comma=false;
    // loope durch die TokenListe
    while (st.hasMoreTokens())
    {
      String tok=st.nextToken();

      // wenn Komma
      if (tok.equals(","))
      {
        // Example "ST,101,,102": "101" is field 1, the double comma skips the empty field 2, so
        // "102" lands at index 3; a station record with an empty field 1 has no station number.
        if (tok_last_was_comma) anz++;
        tok_last_was_comma=true;
        continue;
      }else tok_last_was_comma=false;

      // setze Attributwerte anhand der Reihenfolge
      switch (anz++)
      {
        // The station number is required; a value that does not parse aborts the file.
        case 1:
          try { p.pns=Long.parseLong(tok);}
          catch (Exception e)
          {throw new IFileInputException("Element Standpunktnummer");}
          break;

        case 3:
          // The target number is optional; 0 tells lineToPolarMessung that the station line holds
          // no measurement.
          try { p.pnz=Long.parseLong(tok);}
          catch (Exception e)
          {p.pnz=0;} // kein Fehler
          break;
        case 7:
          // Direction falls back to 0.0 instead of failing.
          try{ p.r=new Double(tok);}
          catch (Exception e)
          {p.r=0.0;} // kein Fehler
          break;
      }
    }
    // Also rejects a station line whose field 1 is missing or parses to 0.
    if (p.pns==0) throw new IFileInputException("Element Standpunktnummer");
    return p;
  }
  //////////////////////////////////////////////////////////////////////
  // SS-Satz
  // Aufbau des Zielpunktsatzes
  //      0      1      2      3      4      5      6      7      9      9     10
  // 01234567890123456789012345678901234567890123456789012345678901234567890123456
  // SS,100000,ZIEL01,ZIEL01,10.5918,200.0000,99.9996,,,,,*,P.01,1,-,-,-,-,,0,YYMMDD hh:mm

  private PolarMessung readZielpunkt(String zeile) throws IFileInputException
  {
    PolarMessung p=new PolarMessung();

    StringTokenizer st=new StringTokenizer(zeile,",",true);
    int anz=0;
    boolean tok_last_was_comma=false;
    // loope durch die TokenListe
    while (st.hasMoreTokens())
    {
      String tok=st.nextToken();

      // wenn Komma
      if (tok.equals(","))
      {
        if (tok_last_was_comma) anz++;
        tok_last_was_comma=true;
        continue;
      }else tok_last_was_comma=false;

      // setze Attributwerte anhand der Reihenfolge
      switch (anz++)
      {
        // Field layout here: 1 point number, 3 distance, 4 direction, 5 zenith. Each of these must
        // parse, or the line fails with the matching element name.
        case 1:
          try { p.pnz=Long.parseLong(tok);}
          catch (Exception e)
          {throw new IFileInputException("Element Punktnummer");}
          break;
        case 3:
          try{ p.s=new Double(tok);}
          catch (Exception e)
          {throw new IFileInputException("Element Strecke");}
          break;
        case 4:
          try{ p.r=new Double(tok);}
          catch (Exception e)
          {throw new IFileInputException("Element Richtung");}
          break;
        case 5:
          try{ p.z=new Double(tok);}
          catch (Exception e)
          {throw new IFileInputException("Element Zenit");}
          break;
      }
    }
    // Station number is filled in by the caller, not here.
    return p;
  }
  //////////////////////////////////////////////////////////////////////
  // CP-Satz
  // Aufbau des Kontrollpunktsatzes
  //      0      1      2      3      4      5      6      7      9      9     10
  // 01234567890123456789012345678901234567890123456789012345678901234567890123456
  // CP,101,CP01,,1.3710,4.9949,299.9999,*,T.01,1,-,-,-,-,-,0,031299 14:17,-,
  // 3                                                     4        5        6
  private PolarMessung readKontrollpunkt(String zeile) throws IFileInputException
  {
    PolarMessung p=new PolarMessung();

    // Same comma counting as in readStandpunkt. Example "CP,101,CP01,,1.3710,4.9949,299.9999": 101
    // is field 1, CP01 is field 2, the doubled comma skips field 3, so 1.3710 becomes the distance
    // (4), 4.9949 the direction (5) and 299.9999 the zenith (6).
    StringTokenizer st=new StringTokenizer(zeile,",",true);
    int anz=0;
    boolean tok_last_was_comma=false;
    // loope durch die TokenListe
    while (st.hasMoreTokens())
    {
      String tok=st.nextToken();

      // wenn Komma
      if (tok.equals(","))
      {
        if (tok_last_was_comma) anz++;
        tok_last_was_comma=true;
        continue;
      }else tok_last_was_comma=false;

      // setze Attributwerte anhand der Reihenfolge
      switch (anz++)
      {
        case 1:
          try { p.pnz=Long.parseLong(tok);}
          catch (Exception e)
          {throw new IFileInputException("Element Punktnummer");}
          break;
        case 4:
          try{ p.s=new Double(tok);}
          catch (Exception e)
          {throw new IFileInputException("Element Strecke");}
          break;
        case 5:
          try{ p.r=new Double(tok);}
          catch (Exception e)
          {throw new IFileInputException("Element Richtung");}
          break;
        case 6:
          try{ p.z=new Double(tok);}
          catch (Exception e)
          {throw new IFileInputException("Element Zenit");}
          break;
      }
    }
    // Fields past index 6 are read and ignored.
    return p;
  }
}
