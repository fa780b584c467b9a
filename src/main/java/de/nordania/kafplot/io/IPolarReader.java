/*
 * Reads polar survey measurements from a text file and refines them in place. read() passes each
 * line to the subclass's lineToPolarMessung and appends every non-null result to the caller's
 * vector M. It then runs fixed steps on that vector: synchronisation (empty here), horizontal
 * reduction, optional averaging of repeated sightings and optional reduction of directions to the
 * station. Static tolerances and switches are shared by every instance and steer these steps. Line
 * errors and tolerance breaches are collected through addException instead of stopping the run.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.SurveyException;
import de.nordania.text.GeoNumberFormat;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Vector;

//******************************************************************************
abstract public class IPolarReader
        extends IDataReader {

  protected static final long FREE_STATION = Long.MAX_VALUE;

  /**
   * Marker direction: isIgnoreR treats any direction equal to this value as ignored, whatever the
   * other switches say.
   */
  protected static final double IGNORE_3D = -Double.MAX_VALUE;

  //----------------------------------------------------------------------------
  protected Vector M = null;

  //----------------------------------------------------------------------------
  static protected double rDiffZul = 0.05;

  /**
   * Tolerance for the zenith difference of a repeated sighting; mittlePolarMessungen checks it
   * only in 3D height mode and only when instrument and target heights match.
   */
  static protected double zDiffZul = 0.05;

  /**
   * Tolerance for the absolute difference of a repeated distance measurement within one station.
   */
  static protected double sDiffZul = 0.05;

  /**
   * When true, read() averages repeated sightings of the same target within a station.
   */
  static protected boolean isMitteln = true;

  /**
   * When true, read() turns every direction of a station relative to that station's first
   * sighting.
   */
  static protected boolean isReduzieren = true;

  static protected boolean trigDist = true;

  static protected boolean zTrigSteuerdaten = true;

  //----------------------------------------------------------------------------
  static protected boolean ignoreR0 = false;

  /**
   * Extra direction value that isIgnoreR treats as ignored; its default equals IGNORE_3D, so by
   * default it adds nothing new.
   */
  static private double ignoreR = -Double.MAX_VALUE;

  //----------------------------------------------------------------------------
  public IPolarReader( final File inFile, final Vector messungen,
                       final IProgressViewer viewer ) {
    super( inFile, viewer );
    // The caller's vector is kept by reference, so read() appends to it and all later steps change
    // its elements directly.
    this.M = messungen;
  }

  //----------------------------------------------------------------------------
  public static void setMitteln( final boolean isMitteln ) {
    // The switch is static, so it applies to every reader and to every later read() call.
    IPolarReader.isMitteln = isMitteln;
  }

  public static boolean isMitteln() {
    return isMitteln;
  }

  /**
   * Setzt das controlkennzeichen für das Ausreduzieren 
   * (Messungen dann auf Standpunkt beziehen).
   */
  //----------------------------------------------------------------------------
  public static void setReduzieren( final boolean isReduzieren ) {
    IPolarReader.isReduzieren = isReduzieren;
  }

  public static boolean isReduzieren() {
    return isReduzieren;
  }

  //----------------------------------------------------------------------------
  public static void setRichtungDiff( final double rDiffZul ) {
    IPolarReader.rDiffZul = rDiffZul;
  }

  public static double getRichtungDiff() {
    return rDiffZul;
  }

  //----------------------------------------------------------------------------
  public static void setZenitDiff( final double zDiffZul ) {
    IPolarReader.zDiffZul = zDiffZul;
  }

  public static double getZenitDiff() {
    return zDiffZul;
  }

  //----------------------------------------------------------------------------
  public static void setStreckeDiff( final double sDiffZul ) {
    IPolarReader.sDiffZul = sDiffZul;
  }

  public static double getStreckeDiff() {
    return sDiffZul;
  }

  //----------------------------------------------------------------------------
  public static void setTrigDist( final boolean trigDist ) {
    IPolarReader.trigDist = trigDist;
  }

  public static boolean isTrigDist() {
    return trigDist;
  }

  //----------------------------------------------------------------------------
  public static void setTrigSteuerdaten( final boolean zTrigSteuerdaten ) {
    IPolarReader.zTrigSteuerdaten = zTrigSteuerdaten;
  }

  public static boolean isTrigSteuerdaten() {
    return zTrigSteuerdaten;
  }

  //----------------------------------------------------------------------------
  public static void setIgnoreR0( final boolean ignoreR0 ) {
    IPolarReader.ignoreR0 = ignoreR0;
  }

  public static boolean ignoreR0() {
    return ignoreR0;
  }

  public static void setIgnoreR( final double ignoreR ) {
    IPolarReader.ignoreR = ignoreR;
  }

  public static double getIgnoreR() {
    return ignoreR;
  }

  public static boolean isIgnoreR( final double r ) {
    // Checks run in a fixed order: the 3D marker, then zero (only if ignoreR0 is set), then the
    // configured value; e.g. r = 0.0 with ignoreR0 false and the default ignoreR gives false.
    if( r == IGNORE_3D ) {
      return true;
    }
    if( ( r == 0.0d ) && ignoreR0 ) {
      return true;
    }
    return ( r == ignoreR );
  }

  //----------------------------------------------------------------------------
  public void userAbort() throws IFileInputException {
    try {
      // Closing the reader makes a running read() fail on its next readLine with an IOException,
      // which read() records with addException.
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

  /**
   * Set by read() and kept as a field so userAbort can close it from outside; it is null until
   * read() starts.
   */
  private LineNumberReader reader = null;

  //----------------------------------------------------------------------------
  public void read() throws IFileInputException {
    //- Einlesen Polar-Daten aus Datei
    String s = null;

    try {
      reader = createReader();
      long zeichen = 0;

      while( ( s = reader.readLine() ) != null ) {
        PolarMessung polarMessung = null;

        try {
          // A null result means the line yields no measurement (for example a station header in a
          // subclass), so nothing is appended.
          polarMessung = lineToPolarMessung( s );
        }
        catch( IFileInputException fe ) {
          // A bad line is recorded with its line number and reading goes on, so one faulty line
          // does not drop the rest of the file.
          addException( new IFileInputException( "Lesefehler in Zeile: "
                                                 + reader.getLineNumber(),
                                                 fe.getMessage() ) );
          fe.printStackTrace();
        }
        catch( Exception e ) {
          addException( new IFileInputException( "Lesefehler in Zeile: "
                                                 + reader.getLineNumber(),
                                                 e.getMessage() ) );
          e.printStackTrace();
        }
        if( polarMessung != null ) {
          M.addElement( polarMessung );
        }
        // Progress counts characters plus one per line terminator; e.g. the line "abc" adds 4.
        zeichen += ( s.length() + 1 );
        super.setFileProgress( zeichen );
      }
      reader.close();
      super.setProgress( 100 );
    }
    catch( IOException ioe ) {
      // An I/O failure ends reading, but the processing steps below still run on the measurements
      // collected so far.
      addException( new IFileInputException( "Lesefehler in Zeile: "
                                             + ( reader != null ? reader.getLineNumber() : 0 ),
                                             ioe.getMessage() ) );
    }

    // Order matters: averaging compares the horizontal values made by horizontierePolarMessungen,
    // and reduction runs last so the averaged sightings (ma = -1) are already excluded.
    try {
      //- Synchronisieren Polardaten
      syncronisierePolarMessungen();
      //- Reduzieren auf Horizontlage/Tachymeterbild
      horizontierePolarMessungen();
      //- Mitteln der Satzmessungen
      if( isMitteln() ) {
        mittlePolarMessungen();
      }
      //- Reduziere Polarmessungen auf 0 (Standpunkt)
      if( isReduzieren() ) {
        reduzierePolarMessungen();
      }
    }
    catch( Exception e ) {
      addException( e );
    }
  }

  /**
   * Default-Implementation of syncronisierePolarMessungen.
   * Nothing done here.
   */
  //----------------------------------------------------------------------------
  protected void syncronisierePolarMessungen() {
  }

  /**
   * Reduktion der Strecken auf den Horizont.
   */
  //----------------------------------------------------------------------------
  protected void horizontierePolarMessungen() {
    double sHorizontal;
    PolarMessung polarMessung;

    for( Enumeration eM = M.elements(); eM.hasMoreElements(); ) {
      Object o = eM.nextElement();
      if( !( o instanceof PolarMessung ) ) {
        continue;
      }
      polarMessung = ( PolarMessung )o;

      // Only active measurements (ma == 1) are corrected; entries rejected or merged elsewhere
      // keep their values.
      if( polarMessung.ma != 1 ) {
        continue;
      }
      //-
      if( polarMessung.s != 0.0d ) {
        //- Reduktion Maßstab
        if( polarMessung.ppm != 0.0d ) {
          // Scale correction in parts per million, e.g. s = 1000.0 and ppm = 10 give 1000.01.
          polarMessung.s += ( polarMessung.ppm * polarMessung.s / 1.0e+6 );
        }
        //- Zuschlag pK
        if( polarMessung.pK != 0.0d ) {
          polarMessung.s += polarMessung.pK;
        }
      }
      // ss keeps the corrected slope distance before s is reduced to the horizontal.
      polarMessung.ss = polarMessung.s;
      //- Reduktion Strecke Horizontal
      if( polarMessung.z < 200.0 ) {
        polarMessung.s *= Math.sin( ( polarMessung.z * Math.PI ) / 200.0 );
      }
      else {
        polarMessung.r -= 200.0;
        if( polarMessung.r < 0.0d ) {
          polarMessung.r += 400.0d;
        }
        polarMessung.s
          *= Math.sin( ( ( polarMessung.z - 200.0 ) * Math.PI ) / 200.0 );
      }

      //- Korrektur Lotstörungen
      if( polarMessung.dl != 0.0d
          || polarMessung.dq != 0.0d ) {
        // sHorizontal is cos(z)·ss, e.g. 0 for z = 100. After dl and dq are applied to the
        // horizontal distance, ss is rebuilt as the root of the sum of squares of s and
        // sHorizontal, and z as 100 minus asin(sHorizontal/ss) in gon.
        sHorizontal = Math.cos( ( polarMessung.z * Math.PI ) / 200.0 ) * polarMessung.ss;
        //-  Korrektur Horizontallotstörung
        if( polarMessung.dl != 0.0d ) {
          polarMessung.s += polarMessung.dl;
        }
        //-  Korrektur Querlotstörung
        if( polarMessung.dq != 0.0d ) {
          if( polarMessung.s != 0.0d ) {
            // The cross offset turns the direction by atan2(dq, s) in gon and lengthens s to the
            // hypotenuse; e.g. s = 100, dq = 1 adds about 0.6366 gon and gives s ≈ 100.005.
            polarMessung.r += Math.atan2( polarMessung.dq, polarMessung.s )
                              * 200.0 / Math.PI;
            //-  Richtung in Grundbereich
            if( polarMessung.r < 0.0 ) {
              polarMessung.r += 400.0;
            }
            if( polarMessung.r > 400.0 ) {
              polarMessung.r -= 400.0;
            }
            polarMessung.s = Math.sqrt( polarMessung.s * polarMessung.s
                                        + polarMessung.dq * polarMessung.dq );
          }
        }
        //-  Schrägstrecke
        polarMessung.ss = Math.sqrt( ( polarMessung.s * polarMessung.s )
                                     + ( sHorizontal * sHorizontal ) );
        //-  Zenitwinkel
        polarMessung.z = 100.0 - ( Math.asin( sHorizontal / polarMessung.ss )
                                   * 200.0 / Math.PI );
      }
    } //- for( ... ) Polarmessungsdaten vorhanden
  }

  /**
   * Eigentliche Routine zum Mitteln.
   */
  //----------------------------------------------------------------------------
  protected void mittlePolarMessungen() {
    PolarMessung m, mVor;
    int i, iVor;
    int standIndex = 0;
    long standpunkt = 0;
    double dR, dZ, dS;

    // A sighting with pns != 0 starts a new station, and its index bounds the backward search, so
    // sightings are matched only within one station.
    for( i = 0; i < M.size(); i++ ) {
      Object o = M.elementAt( i );
      if( !( o instanceof PolarMessung ) ) {
        continue;
      }
      m = ( PolarMessung )o;
      if( m.ma != 1 ) {
        continue;
      }
      if( m.pns != 0 ) {
        standIndex = i;
        standpunkt = m.pns;
        continue;
      }
      //- Suche nach vorheriger Messung zum selben Zielpunkt im aktuellen Standpunkt
      for( iVor = i - 1; iVor >= standIndex; iVor-- ) {
        Object oVor = M.elementAt( iVor );
        if( !( oVor instanceof PolarMessung ) ) {
          continue;
        }
        mVor = ( PolarMessung )oVor;

        if( ( mVor.ma == 1 )
            && ( m.pnz == mVor.pnz ) ) {
          dR = mVor.getRichtungDiff( m );
          dR = Math.abs( dR );
          dS = mVor.getStreckeDiff( m );
          dS = Math.abs( dS );
          dZ = 0.0d;
          // Outside 3D mode, or when ih or rh differ, dZ stays 0 and the zenith check always
          // passes.
          if( IOProperties.getHoeheModus() == IOProperties.MODUS_3D ) {
            //- Wenn HI's oder RH's verschieden nicht prüfen!
            if( ( m.ih != mVor.ih ) || ( m.rh != mVor.rh ) ) {
              //- Zenitwinkel wird dann nicht geprüft!
              dZ = 0.0d;
            }
            else {
              dZ = mVor.getZenitDiff( m );
              dZ = Math.abs( dZ );
            }
          }
          // Checks run in the order direction, distance, zenith; the first breach is reported and
          // sets m.ma = 0, e.g. rDiffZul 0.05 and dR 0.07 reject m.
          if( dR > rDiffZul ) {
            addException( new SurveyException( "Zulässige Differenz der doppelten Richtungsmessung überschritten",
                                               "Standpunkt: "
                                               + standpunkt + " > Zielpunkt: "
                                               + m.pnz + " = "
                                               + GeoNumberFormat.m34.format( dR ) ) );
            m.ma = 0;
          }
          else if( dS > sDiffZul ) {
            addException( new SurveyException( "Zulässige Differenz der doppelten Streckenmessung überschritten",
                                               "Standpunkt: "
                                               + standpunkt + " > Zielpunkt: "
                                               + m.pnz + " = "
                                               + GeoNumberFormat.m43.format( dS ) ) );
            m.ma = 0;
          }
          else if( dZ > zDiffZul ) {
            addException( new SurveyException( "Zulässige Differenz der doppelten Zenitmessung überschritten",
                                               "Standpunkt: "
                                               + standpunkt + " > Zielpunkt: "
                                               + m.pnz + " = "
                                               + GeoNumberFormat.m43.format( dZ ) ) );
            m.ma = 0;
          }
          else {
            //- Richtungsübernahme
            mVor.setRichtungMittel( m );
            mVor.setStreckeMittel( m );
            if( IOProperties.getHoeheModus() == IOProperties.MODUS_3D ) {
              //- HI und RH müssen stimmen für Übernahme des Zenitwinkels, sonst
              //- bleibt der Zenitwinkel separat erhalten (setzen von ma=3)
              if( ( m.ih == mVor.ih ) && ( m.rh == mVor.rh ) ) {
                mVor.setZenitMittel( m );
                //- Messung als gemittelt markieren
                m.ma = -1;
              } //  if ((m.ih == mVor.ih) && (m.rh == mVor.rh))
              else {
                m.ma = 3;
              }
            } //  if (getHoeheModus() == MODUS_3D)
            else {
              //- Messung als gemittelt markieren
              m.ma = -1;
            }
            // One match per sighting is enough; stopping here keeps m from being merged into a
            // second earlier sighting.
            break; // es wird genau ein Mittel bestimmt!
          } //  if (dZ > zDiffZul)
        } //  if (mVor.ma == 1) && (m.pnz == mVor.pnz)
      } //  for (iVor=i-1; iVor >= standIndex; iVor--)
    } //  for (i=0; i<M.size(); i++)
  }

  /**
   * Reduktion auf Standpunkt.
   */
  //----------------------------------------------------------------------------
  protected void reduzierePolarMessungen() {
    PolarMessung m = null;
    double r0 = 0.0d;

    for( int i = 0; i < M.size(); i++ ) {
      Object o = M.elementAt( i );
      if( !( o instanceof PolarMessung ) ) {
        continue;
      }
      m = ( PolarMessung )o;

      if( m.ma != 1 ) {
        continue;
      }
      if( m.pns != 0 ) {
        // The station's first sighting fixes the reference r0 and gets 0; later ones get r - r0
        // without wrapping, e.g. r0 = 100.333 and r = 150 give 49.667, while r = 50 gives -50.333.
        r0 = m.r;
        m.setRichtung( 0.0d );
      }
      else {
        m.setRichtung( m.r - r0 );
      }
    }
  }

  //----------------------------------------------------------------------------
  abstract protected PolarMessung lineToPolarMessung( String line ) throws IFileInputException,
                                                                           IOException;
}
