/*
 * Reads polar survey measurements from a text file into the shared vector M, then corrects them in
 * place. read() hands each line to the subclass's lineToPolarMessung, appends each non-null result
 * to M and records per-line errors without stopping. After the file is read, a fixed sequence
 * runs: the synchronisation hook, horizontal reduction, then averaging of repeated sightings and
 * reduction to the station direction if enabled. The settings for tolerances and switches are
 * static, so every reader instance shares them. Each step only works on PolarMessung entries whose
 * ma is still 1, so the earlier steps decide what the later ones see.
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

/** Polarmeßdaten einlesen. */

public abstract class IPolarReader extends IDataReader {

  /**
   * May already hold other objects passed in by the caller, such as points or control data; every
   * processing loop filters with instanceof PolarMessung and leaves other entries untouched.
   */
  protected Vector M = null;
  
  // Double-Limit für Ignore
  protected static final double IGNORE_3D = - Double.MAX_VALUE;
  
  // Long-Limit für free Standpunkte
  protected static final long FREE_STATION = Long.MAX_VALUE;

  // statische Variabeln für das Einlesen
  protected static double rDiffZul = 0.05;
  protected static double zDiffZul = 0.05;
  protected static double sDiffZul = 0.05;
  protected static boolean isMitteln = true;
  protected static boolean isReduzieren = true;
  protected static boolean trigDist = true;
  protected static boolean zTrigSteuerdaten = true;
  protected static boolean ignoreR0 = false;
  /**
   * Starts at the IGNORE_3D sentinel, so until setIgnoreR is called isIgnoreR matches only that
   * sentinel and, if enabled, zero.
   */
  private static double ignoreR = IGNORE_3D;

  /**
   * Kept as a field so userAbort can close the file that read() is currently reading.
   */
  private LineNumberReader reader = null;
  
  /** Standardkonstruktor.
   * Parameter m kann z. B. zuvor gelesene Steuerdaten, Festpunktdaten 
   * enthalten.
   * @param f Datei, aus der die Daten einzulesen sind.
   * @param m Enth&auml;lt ggf. die zuvor eingelesenen Daten (z. B. Punkte).
   * @param pv <code>IProgressViewer</code> f&uuml;r die Anzeige des Lesevorgangs.
   */
  public IPolarReader(File f, Vector m, IProgressViewer pv) {
    super(f, pv);
    M = m;
  }

  public static void setMitteln(boolean isMitteln) {
    IPolarReader.isMitteln = isMitteln;
  }

  public static boolean isMitteln() {
    return isMitteln;
  }

  public static void setReduzieren(boolean isReduzieren) {
    IPolarReader.isReduzieren = isReduzieren;
  }

  public static boolean isReduzieren() {
    return isReduzieren;
  }

  public static void setRichtungDiff(double rDiff) {
    rDiffZul = rDiff;
  }

  public static double getRichtungDiff() {
    return rDiffZul;
  }

  public static void setZenitDiff(double zDiff) {
    zDiffZul = zDiff;
  }

  public static double getZenitDiff() {
    return zDiffZul;
  }

  public static void setStreckeDiff(double sDiff) {
    sDiffZul = sDiff;
  }

  public static double getStreckeDiff() {
    return sDiffZul;
  }

  public static void setTrigDist(boolean trigDist) {
    IPolarReader.trigDist = trigDist;
  }

  public static boolean isTrigDist() {
    return trigDist;
  }

  public static void setTrigSteuerdaten(boolean zT) {
    zTrigSteuerdaten = zT;
  }

  public static boolean isTrigSteuerdaten() {
    return zTrigSteuerdaten;
  }

  public static void setIgnoreR0(boolean ignoreR0) {
    IPolarReader.ignoreR0 = ignoreR0;
  }

  public static boolean ignoreR0() {
    return ignoreR0;
  }
  
  public static void setIgnoreR(double r) {
    ignoreR = r;
  }
  
  public static double getIgnoreR() {
    return ignoreR;
  }

  /**
   * A value is ignored if it equals the sentinel, is zero while ignoreR0 is set, or equals the
   * configured value; after setIgnoreR(5.0), isIgnoreR(5.0) returns true and isIgnoreR(4.0)
   * returns false.
   */
  public static boolean isIgnoreR(double r) {
    if (r == IGNORE_3D) return true;
    if (r == 0 && ignoreR0) return true;
    return (r == ignoreR);
  }

  public void userAbort() throws IFileInputException {
    try {
      if (reader != null) reader.close();
    }
    catch (Exception e) {
      throw new IFileInputException(getErrorKey() + "Fehler beim Schließen der Datei: " + inFile.getName());
    }
  }

  public void read() throws IFileInputException {
    String s = null;
    try {
      reader = createReader();
      long processedBytes = 0;
      while ((s = reader.readLine()) != null) {
        PolarMessung o = null;
        try {
          o = lineToPolarMessung(s);
        }
        catch (IFileInputException e) {
          // A bad line is recorded with its line number and skipped, and reading continues with
          // the next line.
          addException(new IFileInputException("Lesefehler in Zeile: " + reader.getLineNumber(), e.getMessage()));
          e.printStackTrace();
        } catch (Exception e) {
					addException(new IFileInputException("Lesefehler in Zeile: " + reader.getLineNumber(), e.getMessage()));
					e.printStackTrace();
				}
        if (o != null) M.addElement(o);
        // Progress counts characters plus one per line break, so it tracks the file position only
        // approximately.
        processedBytes += s.length() + 1; // Länge des Strings ergänzt um die Länge des Zeilevorschubs (\n)
        super.setFileProgress(processedBytes);
      }
      reader.close();
      super.setProgress(100);
    }
    catch (IOException e) {
      // The read error is only recorded, so the processing steps below still run on the
      // measurements read so far.
      addException(new IFileInputException("Lesefehler in Zeile: " + reader.getLineNumber(), e.getMessage()));
    }
    try {
      // Order matters: averaging compares horizontal values, and reduction must run after
      // averaging has marked duplicates with ma values other than 1.
      syncronisierePolarMessungen();
      horizontierePolarMessungen();
      if (isMitteln()) mittlePolarMessungen();
      if (isReduzieren()) reduzierePolarMessungen();
    }
    catch (Exception e) {
			addException(e);
    }
  }

  // Kann von abgeleiteten Klassen überschrieben werden
  protected void syncronisierePolarMessungen() {
  }
  
  // ma:   1 = zu bearbeiten
  //       0 = zulässige Differenz überschritten
  //       3 = Zenit wegen abweichender Instrumenten-/Reflektorhöhe nicht gemittelt
  //       -1 = gemittelt

  // Halbsatzmessungen horizontal rechnen
  // ggf. EDM-Messung vom Schrägwinkel in Horizontalstrecke umrechnen;
  // Maßstab und Konstanten anbringen
  protected void horizontierePolarMessungen() {
    Object o = null;
    PolarMessung pm = null;
    double cosz = 0;

    Enumeration e = M.elements();
    while (e.hasMoreElements()) {
      o = e.nextElement();
      if (o instanceof PolarMessung) {
        pm = (PolarMessung) o;
        if (pm.ma != 1) continue;
        // Scale and constant are applied only to measured distances; for example, s=100 with
        // ppm=10 becomes 100.001 before pK is added.
        if (pm.s != 0) {
          if (pm.ppm != 0) pm.s += pm.ppm * pm.s / 1000000;
          if (pm.pK != 0)  pm.s += pm.pK;
        }
        // ss keeps the corrected slope distance, and s becomes the horizontal distance, computed
        // from angles in gon (200 per half circle).
        pm.ss = pm.s;
        if (pm.z < 200) {
          pm.s = pm.s * Math.sin(pm.z * Math.PI / 200);
        }
        else {
          pm.r = pm.r - 200;
          if (pm.r < 0) pm.r = 400 + pm.r;
          pm.s = pm.s * Math.sin((pm.z - 200) * Math.PI / 200);
        }
        if (pm.dl != 0 || pm.dq != 0) { // Längs- und Querablage anbringen
          // cosz is the vertical component of the original slope distance; it stays fixed while
          // the offsets change the horizontal geometry.
          cosz = pm.ss * Math.cos(pm.z * Math.PI / 200);
          if (pm.dl != 0) {
            pm.s = pm.s + pm.dl;
          }
          if (pm.dq != 0 && pm.s != 0) {
            // The transverse offset turns the direction by atan2(dq, s) converted to gon and
            // lengthens the horizontal distance; for s=10 and dq=10 the direction grows by 50 gon
            // and s becomes about 14.142.
            pm.r = pm.r + 200 * Math.atan2(pm.dq, pm.s) / Math.PI;
            if (pm.r < 0) pm.r = 400 + pm.r;
            if (pm.r > 400) pm.r = pm.r - 400;
            pm.s = Math.sqrt(pm.s * pm.s + pm.dq * pm.dq);
          }
          // The slope distance and zenith are rebuilt from the new horizontal distance and the
          // unchanged vertical component.
          pm.ss = Math.sqrt(pm.s * pm.s + cosz * cosz);
          pm.z = 100 - (Math.asin(cosz/pm.ss) * 200 / Math.PI);
        }
      }
    }
  }

  // Doppelmessungen prüfen und ggf. mitteln,
  // ma ändern (0,-1,3)
  protected void mittlePolarMessungen() {
    Object o = null, o2 = null;
    PolarMessung pm = null, pmOld = null;
    double dr = 0, ds = 0, dz = 0;
    int posStandpunkt = 0;
    long snrAlt = 0;

    // A station entry (pns not 0) starts a new set; each target in that set is compared with
    // earlier entries back to that station.
    for (int i=0; i<M.size(); i++) {
      o = M.elementAt(i);
      if (o instanceof PolarMessung) {
        pm = (PolarMessung) o;
        if (pm.ma != 1) continue; // nur nötige bearbeiten...
        if (pm.pns != 0) { // Standpunkt ?
          posStandpunkt = i;
          snrAlt = pm.pns;
        }
        else {
          for (int j=i-1; j>=posStandpunkt; j--) {
            o2 = M.elementAt(j);
            if (o2 instanceof PolarMessung) {
              pmOld = (PolarMessung)o2;
              // Only an earlier entry still marked 1 with the same target number counts as its
              // first sighting.
              if ( pmOld.ma == 1 && pm.pnz == pmOld.pnz ) { // gleicher Zielpunkt ?
                dr = Math.abs(pmOld.getRichtungDiff(pm));
                ds = Math.abs(pmOld.getStreckeDiff(pm));
                dz = 0;
                // Zenith differences are checked only in 3D mode and only when instrument and
                // reflector heights match; otherwise dz stays 0 and cannot reject the entry.
                if (IOProperties.getHoeheModus() == IOProperties.MODUS_3D) {
                  if (pm.ih == pmOld.ih && pm.rh == pmOld.rh) {
                    dz = Math.abs(pmOld.getZenitDiff(pm));
                  }
                }
                // Checks run in the order direction, distance, zenith; the first tolerance
                // exceeded rejects the later entry with ma 0 and records a SurveyException.
                if (dr > rDiffZul) {
                  addException(new SurveyException("Zul\u00e4ssige Differenz der doppelten Richtungsmessung \u00fcberschritten",
                    "Standpunkt: " + snrAlt + " > Zielpunkt: " + pm.pnz + " = " + GeoNumberFormat.m34.format(dr)));
                  pm.ma = 0;
                }
                else if (ds > sDiffZul) {
                  addException(new SurveyException("Zul\u00e4ssige Differenz der doppelten Streckenmessung \u00fcberschritten",
                    "Standpunkt: " + snrAlt + " > Zielpunkt: " + pm.pnz + " = " + GeoNumberFormat.m43.format(ds)));
                  pm.ma = 0;
                }
                else if (dz > zDiffZul) {
                  addException(new SurveyException("Zul\u00e4ssige Differenz der doppelten Zenitmessung \u00fcberschritten",
                    "Standpunkt: " + snrAlt + " > Zielpunkt: " + pm.pnz + " = " + GeoNumberFormat.m43.format(dz)));
                  pm.ma = 0;
                }
                else {
                  // The mean is stored in the earlier entry, which keeps ma 1, while the later one
                  // becomes -1, or 3 if its zenith could not be averaged because the heights
                  // differ.
                  pmOld.setRichtungMittel(pm);
                  pmOld.setStreckeMittel(pm);
                  if (IOProperties.getHoeheModus() == IOProperties.MODUS_3D) {
                    if (pm.ih == pmOld.ih && pm.rh == pmOld.rh) {
                      pmOld.setZenitMittel(pm);
                      pm.ma = -1;
                    }
                    else {
                      pm.ma = 3;
                    }
                  }
                  else {
                    pm.ma = -1;
                  }
                  // Only the nearest earlier match is averaged; the backward search stops here.
                  break;
                } // else
              } // if Zielpunkt
            } // if (instanceof)
          }  // for
        } // else
      } // if
    } // for
  }

  // Standpunktrichtung abziehen
  protected void reduzierePolarMessungen() {
    Object o = null;
    PolarMessung pm = null;
    double r0 = 0;

    for (int i=0; i<M.size(); i++) {
      o = M.elementAt(i);
      if (o instanceof PolarMessung) {
        pm = (PolarMessung) o;
        // Entries that were averaged into others or rejected are skipped, so each target is
        // reduced once.
        if (pm.ma != 1) continue;
        if (pm.pns != 0) {
          // The station's own direction becomes the reference r0 and is set to 0; targets listed
          // before any station are reduced by 0.
          r0 = pm.r;
          pm.setRichtung(0);
        }
        else {
          // For example, with r0=120 and a target reading of 50, the value passed to setRichtung
          // is -70.
          pm.setRichtung(pm.r - r0);
        }
      }
    }
  }

  // Diese Funktion muss von der abgeleiteten Klasse implementiert werden,
  // um eine Datenzeile in ein PolarMessung-Objekt zu schreiben.
  protected abstract PolarMessung lineToPolarMessung(String _zeile)
    throws IFileInputException, IOException;

}
