/*
 * Reads point records from a text file and stores them either in a hash list or in a vector,
 * whichever the constructor received. read() hands each line to the subclass's lineToPunkt, saves
 * each non-null point through savePunkt, and after the last line saves the point returned by
 * getLastElement, if any. savePunkt may first shorten y values and point numbers, depending on the
 * static switches. When storing into the vector it also filters points by area and punktFilter and
 * may set their status. Per-line errors are collected and reading continues, while a missing file
 * or an I/O failure ends the run with an IFileInputException.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.NoSuchElementException;
import java.util.Vector;

//******************************************************************************
abstract public class IPunktReader
        extends IFileReader {

  /**Wenn auf true, dann wird Modulo 10000000 bei den Werte von Y gerechnet 
   (Gauss-Krüger oft mit der Angabe des Streifens)*/
  static boolean reduceY = false;

  /**Wenn auf true, dann wird die Punktnummer Modulo 100000000000000 gerechnet */
  static boolean reducePnr = false;

  /**Schaltet die Modulo-Reduktion der Y-Werte ein oder aus.
   */
  public static void reduceY( boolean r ) {
    // Static, so the switch applies to every point reader.
    reduceY = r;
  }

  /**Schaltet die Modulo-Reduktion der Punktnummern ein oder aus.
   */
  public static void reducePnr( boolean r ) {
    reducePnr = r;
  }

  /**
   * Target when the hash-list constructors are used; savePunkt uses it ahead of VP when both are
   * set.
   */
  protected LongHashList HP = null;

  /**
   * Target when the vector constructor is used.
   */
  protected Vector VP = null;

  /**
   * Updated for each line before lineToPunkt runs, so subclasses can report the current line.
   */
  private int lineNumber = 0;

  protected int getLineNumber() {
    return lineNumber;
  }

  private int changePoints = 0;

  /**Ist der Reader ein Nachführungsreader.*/
  public boolean isUpdateReader() {
    // Subclasses that apply updates return true; the default is false.
    return false;
  }

  //----------------------------------------------------------------------------
  public IPunktReader( final File inFile, final LongHashList hashPunkte ) {
    this( inFile, hashPunkte, null );
  }

  public IPunktReader( final File inFile, final LongHashList hashPunkte,
                       final IProgressViewer viewer ) {
    super( inFile, viewer );
    HP = hashPunkte;
  }

  //----------------------------------------------------------------------------
  public IPunktReader( final File inFile, final Vector punkte,
                       final IProgressViewer viewer ) {
    super( inFile, viewer );
    VP = punkte;
  }

  //----------------------------------------------------------------------------
  public void userAbort() throws IFileInputException {
    try {
      // Closing the reader makes a running read() fail on its next readLine, which read() reports
      // as a read error.
      if( reader != null ) {
        reader.close();
      }
    }
    catch( Exception e ) {
      throw new IFileInputException( getErrorKey()
                                     + "Fehler beim Schließen der Datei: "
                                     + inFile.getName() );
    }
  }

  private LineNumberReader reader = null;
  
  /**
   * Einlesen der Punkte aus der Datei
   */
  //----------------------------------------------------------------------------
  public void read() throws IFileInputException {
    Punkt punkt;
    String line = new String();

    try {
      reader = createReader();
      long zeichen = 0;
      while( ( line = reader.readLine() ) != null ) {
        lineNumber = reader.getLineNumber();
        try {
          // A null result skips the line, and continue also skips the progress update for that
          // line.
          if( ( punkt = lineToPunkt( line ) ) == null ) {
            continue;
          }
          savePunkt( punkt );
        }
        catch( NumberFormatException nfe ) {
          // Each known parse failure gets its own message; the line is dropped and reading goes
          // on.
          addException( new IFileInputException( getErrorKey()
                                                 + "Lesefehler in Zeile: "
                                                 + reader.getLineNumber()
                                                 + ", ungültige Zeichen vorgefunden oder Wertebereich überschritten." ) );
        }
        catch( StringIndexOutOfBoundsException soobe ) {
          addException( new IFileInputException( getErrorKey()
                                                 + "Lesefehler in Zeile: "
                                                 + reader.getLineNumber()
                                                 + ", vorzeitig Zeilenende erreicht." ) );
        }
        catch( NoSuchElementException nsee ) {
          addException( new IFileInputException( getErrorKey()
                                                 + "Lesefehler in Zeile: "
                                                 + reader.getLineNumber()
                                                 + ", vorzeitig Zeilenende erreicht." ) );
        }
        catch( Exception e ) {
          addException( new IFileInputException( getErrorKey()
                                                 + "Lesefehler in Zeile: "
                                                 + reader.getLineNumber()
                                                 + ", Zeile kann nicht interpretiert werden." ) );
        }
        zeichen += line.length() + 1; //line, Return
        super.setFileProgress( zeichen );
      } // LineNumberReader
      // Lets a subclass hand over a point it still holds after the last line; the default returns
      // null.
      punkt = getLastElement();
      if( punkt != null ) {
        if( savePunkt( punkt ) != null ) {
          changePoints++;
        }
      }
      super.setProgress( 100 );
    }
    catch( FileNotFoundException fe ) {
      // Unlike line errors, a missing file ends the run at once.
      throw new IFileInputException( getErrorKey() + "Datei " + inFile.getName()
                                     + " nicht gefunden" );
    }
    catch( IOException ioe ) {
      throw new IFileInputException( getErrorKey() + "Lesefehler in Zeile: "
                                     + ( reader != null ? reader.getLineNumber() : 0 ) );
    }
    finally {
      // The reader is closed in every case; if closing fails, that exception replaces any
      // exception thrown earlier in read().
      try {
        if( reader != null ) {
          reader.close();
        }
      }
      catch( Exception e ) {
        throw new IFileInputException( getErrorKey()
                                       + "Fehler beim Schließen der Datei: "
                                       + inFile.getName() );
      }
    }
    checkErrors();
  }

  protected void checkErrors() {
    int anzahl = 0;

    if( HP != null ) {
      anzahl = HP.size();
    }
    else if( VP != null ) {
      anzahl = VP.size();
    }
  }

  protected Punkt savePunkt( Punkt newPunkt ) {
    if( reduceY ) {
      // Only values strictly above 10000000 are shortened, e.g. y = 53512345.6 becomes 3512345.6.
      if( newPunkt.y > 10000000 ) {
        newPunkt.y = newPunkt.y % 10000000;
      }
    }
    if( reducePnr ) {
      // E.g. nr = 100000000000001234 becomes 1234; exactly 100000000000000 stays unchanged.
      if( newPunkt.nr > 100000000000000L ) {
        newPunkt.nr = newPunkt.nr % 100000000000000L;
      }
    }

    if( HP != null ) {
      // The hash-list case goes to the two-argument overload and returns whatever it returns.
      return savePunkt( newPunkt, HP );
    }
    else if( VP != null ) {
      // In the vector case a point is dropped if mode 4 is set and it lies outside the DataBase
      // area, or if punktFilter rejects it; -9 in punktStatus means the status is left unchanged.
      if( isMode( 4 ) ) {
        if( !DataBase.isInArea( newPunkt.y, newPunkt.x ) ) {
          return null;
        }
      }
      //zur Überprüfung
      if( punktFilter != null
          && !punktFilter.isPunktEnabled( newPunkt ) ) {
        return null;
      }

      if( punktStatus != -9 ) {
        newPunkt.setPs( newPunkt.buildPunktStatus( punktStatus ) );
      }
      VP.addElement( newPunkt );
    }
    // The vector case always returns null, so read() counts changePoints only through the
    // hash-list path.
    return null;
  }

  protected abstract Punkt lineToPunkt( String line ) throws Exception;

  protected Punkt getLastElement() {
    return null;
  }
}
