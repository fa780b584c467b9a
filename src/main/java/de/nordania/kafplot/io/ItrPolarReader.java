/*
 * Parses fixed-column polar lines in which the digit in column 53 marks a station line. A station
 * line saves its number and instrument height in fields and resets the target counter, and these
 * values are applied to the target lines that follow. Only the first target after a station
 * carries the station number, so the base class can tell where each station starts. The sample
 * lines above the method show the column layout.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

//******************************************************************************
public class ItrPolarReader
        extends IPolarReader {

  //----------------------------------------------------------------------------
  int anzZpk = 0;

  /**
   * Station number from the last station line; 0 until one is read.
   */
  long pns = 0;

  /**
   * Instrument height from the last station line, copied into each following target.
   */
  double ih = 0.0;

  //----------------------------------------------------------------------------
  public ItrPolarReader( final File inFile, final Vector messungen ) {
    super( inFile, messungen, null );
  }

  //----------------------------------------------------------------------------
  public ItrPolarReader( final File inFile, final Vector messungen,
                         final IProgressViewer viewer ) {
    super( inFile, messungen, viewer );
  }

  //----------------------------------------------------------------------------
  //0        1         2         3         4         5         6         7         8         9         0         1         2
  //01234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234
  //3 101               100.333  100.2345   99.2345    1234.567 T          2.345      1.345      -0.006        .000        .000
  //3 105               100.333   99.9456  100.0543    1234.567 T          2.345     -2.655       0.004        .000        .000
  //3 101               100.333  100.3334   99.5678    1235.667 T          2.345     -1.456     -22.222        .000        .000
  //3 9                                0.000     0.000      0.000    1111.111                                    .000       0.000
  //3 101               100.333  100.2345   98.9012    1234.567 T          2.345      1.345      -0.006        .000        .000
  //3 9                              200.000     0.000      0.000    1111.111                                    .000       0.000
  //3 105               200.333   98.9045  100.4321    1234.567 T          2.345     -2.655       0.004        .000        .000
  //3 101               200.333  199.9990  101.2345    1235.667 T          2.345     -1.456     -22.222        .000        .000
  //3 9                                0.000     0.000      0.000    1111.111                                       0.                    0.
  //3 101               200.333  200.0000  100.0000    1234.567 T          2.345      1.345      -0.006        .000        .000
  protected PolarMessung lineToPolarMessung( String line ) throws IOException,
                                                                  IFileInputException {
    PolarMessung polarMessung = null;

    // Lines shorter than 55 characters cannot hold the flag column and are skipped.
    if( line.length() < 55 ) {
      return null;
    }
    polarMessung = new PolarMessung();
    //- neuer Standpunkt
    if( Integer.parseInt( line.substring( 53, 54 ) ) == 1 ) {
      pns = Long.parseLong( line.substring( 0, 15 ).trim() );
      ih = ( new Double( line.substring( 18, 26 ) ) ).doubleValue();
      anzZpk = 0;
      return null;
    }
    //- Standpunktnummer nur einmal setzten
    if( anzZpk == 0 ) {
      polarMessung.pns = pns;
    }
    else {
      polarMessung.pns = 0;
    }

    polarMessung.pnz = Long.parseLong( line.substring( 0, 15 ).trim() );
    // Column ranges: distance 18-26, direction 27-35, zenith 36-44, target height 80-86, dl 88-95,
    // dq from 95 to at most 102. A line ending before column 95 throws
    // StringIndexOutOfBoundsException, which read() records.
    polarMessung.s = ( new Double( line.substring( 18, 26 ).trim() ) ).
            doubleValue();
    polarMessung.r = ( new Double( line.substring( 27, 35 ).trim() ) ).
            doubleValue();
    polarMessung.z = ( new Double( line.substring( 36, 44 ).trim() ) ).
            doubleValue();
    polarMessung.rh = ( new Double( line.substring( 80, 86 ).trim() ) ).
            doubleValue();
    polarMessung.ih = ih;
    //- Horizontallotstörung
    polarMessung.dl = ( new Double( line.substring( 88, 95 ).trim() ) ).
            doubleValue();
    //- Querlotstörung
    polarMessung.dq = ( new Double( line.substring( 95,
                                                    Math.min( line.length(),
                                                              102 ) ).trim() ).
                        doubleValue() );

    // Only the first target of a set may have direction 0; a later zero rejects the line without
    // counting it.
    if( ( polarMessung.r == 0.0 ) && ( anzZpk > 0 ) ) {
      throw new IFileInputException( "Null-Richtung im Richtungssatz" );
    }
    // If no station line came before, pns is still 0 and the first target is rejected.
    if( ( polarMessung.pns == 0 ) && ( anzZpk == 0 ) ) {
      throw new IFileInputException( "Fehlender Standpunkt" );
    }

    // Counted only for accepted targets, so a rejected first target leaves the next line as the
    // first.
    anzZpk++;
    return polarMessung;
  }
}
