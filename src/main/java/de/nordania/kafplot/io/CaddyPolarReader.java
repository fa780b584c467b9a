/*
 * Reads polar observations line by line. A line starting with "-" sets the current station; other
 * non-empty lines are targets with fixed-column number, direction, distance and zenith angle. Only
 * the first target after a station carries that station's number, later ones get 0, and anzZpk
 * tracks the position in the set.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class CaddyPolarReader 
  extends IPolarReader
{

  /**
   * Targets read since the last station line; 0 means the next target opens a new set.
   */
  int anzZpk = 0;
  /**
   * One object reused for every station; readStandpunkt overwrites its number in place.
   */
  private PolarMessung standpunkt = new PolarMessung();


  public CaddyPolarReader(File f,Vector M) {
    this(f,M,null);
  }
  public CaddyPolarReader(File f,Vector M,IProgressViewer p) {
    super(f,M,p);
  }

  /*
  Das generelle Beobachtungsformat ist: 
  
  -Standpunkt              Bemerkung
  +ZP                      Bemerkung      
  
  mit der Ueberschrift (wird missachtet)
  
  Code    Stand o.-Pkt  ZPunkt         Richt.      Strecke     Zenitwinkel ...
  
  -7070                 
  +7072                 55.49.0        1.9310      72.404       99.37.00
  +9999                 103.32.0       4.1008      41.084       97.44.00
  
  C-AUSGABE: 
  
  -1244                 ST1                                    -15.11.12
  +1245                 38.34.17       0.6859      120.74       88.10.23 
  
  
  */
  protected PolarMessung lineToPolarMessung(String s) 
      throws IOException, IFileInputException 
  {
    // neues Objekt anlegen
    PolarMessung obs = new PolarMessung();
    // ignoriere Leerzeilen
    if (s.length() == 0) { return null; }
    // neuer Standpunkt
    if ( s.startsWith("-") ) { 
      this.standpunkt = readStandpunkt(this.standpunkt,s);
      // Resetting here makes the next target the first of its set, so it gets this station number.
      anzZpk = 0;
      return null;
    }
    // Zielpunkte lesen
    obs = readMessung(obs,s);
    if (anzZpk == 0) {
      // erster Zielpunkt erhaelt den aktuellen Standpunkt
      obs.pns = this.standpunkt.pns;
    } else {
      // weiteres Objekt ohne Standpunkt
      obs.pns = 0; 
    }
    // A zero direction is accepted only for the first target of a set.
    if (obs.r == 0 && anzZpk > 0) {
      throw new IFileInputException("Null-Richtung im Richtungssatz");
    }
    // A first target whose station number is 0 means no usable station line came before it.
    if (obs.pns == 0 && anzZpk == 0) {
      throw new IFileInputException("Fehlender Standpunkt");
    }
    // anz Zielpunkte erhoehen
    anzZpk++;
    return obs;
  }
  
  private PolarMessung readStandpunkt( 
    PolarMessung standpunkt, String s ) 
      throws IFileInputException
  {
    try {
      // Number comes from the first 8 characters after deleteLetters; if parsing fails, pns keeps
      // the previous station's number.
      standpunkt.pns = Long.parseLong(deleteLetters(s.substring(0,8)));
      return standpunkt;
    } catch (Exception e) {
      throw new IFileInputException("Element Punktnummer");
    }
  }

  private PolarMessung readMessung
    ( PolarMessung obs, String s ) throws IFileInputException
  {
    try {
      obs.pnz = Long.parseLong(deleteLetters(s.substring(00,8))); }
    catch (Exception e) { 
      throw new IFileInputException("Element Punktnummer"); }
    try {
      // Fixed columns, end exclusive: direction 13-22, distance 25-33, zenith 35-44; a line too
      // short for a column also throws and is reported under that element's name.
      obs.r = Double.valueOf( s.substring(13,22).trim() ).doubleValue(); }
    catch (Exception e) { 
      throw new IFileInputException("Element Richtung"); }
    try {
      obs.s = Double.valueOf( s.substring(25,33).trim() ).doubleValue(); }
    catch (Exception e) { 
      throw new IFileInputException("Element Strecke"); }
    try {
      obs.z = Double.valueOf( s.substring(35,44).trim() ).doubleValue(); }
    catch (Exception e) { 
      throw new IFileInputException("Element Zenit"); }
    return obs;
  }

}
