package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads GPS baseline lines: point number, target point number, two coordinate components and an
 * optional height.
 */
public class BslReader 
  extends IGpsReader
{

  public BslReader(File f,Vector M) {
    this(f,M,null);
  }
  public BslReader(File f,Vector M,IProgressViewer p) {
    super(f,M,p);
  }

  protected GpsMessung lineToGpsMessung(String s) 
    throws IFileInputException, IOException 
  {
    // das generelle Format ist:
    // PNSt PNZi            Kx =   -x [m]       Ky =   y [m]          - f.... 
    // 60 40               -56.313             101.057                xz_V1_V2_40
    // ignoriere Kommentarzeilen (#) und Leerzeilen
	/*
      Beispiel:
# ---------------------------------------------
#  PNSt PNZi          Kx= -x[m]          Ky=y[m]
   60  40        -56.313          101.057
# NEUE SESSION
# ---------------------------------------------
#  PNSt PNZi          Kx= -x[m]          Ky=y[m]        Kz=h[m]
    4   5          2.849           -2.929          -139.514
# NEUE SESSION
	*/
	if (s.startsWith("#") || s.length() == 0) {return null;}
    
    // neue Messung anlegen, die Gewichte werden dann ueber
    // die Basislaengen gesetzt
    GpsMessung messung = new GpsMessung();
    // falls mehr als 4 Token vorhanden, dann Kz vorhanden 
    int sSize = 4;
    StringTokenizer st = new StringTokenizer(s);
    // More than four tokens means a fifth height column; any tokens past the fifth are ignored.
    boolean kz = st.countTokens() > sSize;
    try {
      messung.pns = Long.parseLong(st.nextToken());
      messung.pnz = Long.parseLong(st.nextToken());
	  // The first coordinate column goes to y and the second to x.
	  messung.y = Double.valueOf(st.nextToken()).doubleValue();
	  messung.x = Double.valueOf(st.nextToken()).doubleValue();
      if (kz) {
        messung.z = Double.valueOf(st.nextToken()).doubleValue();
      }
      return messung;
    }
    catch (Exception e) {throw new IFileInputException("Ungültige Zeichen im Format");}
  }

  protected void parseMessungen() {
    GpsMessung lastMessung = null;
    for(Enumeration e = M.elements();e.hasMoreElements();) {
      GpsMessung messung = (GpsMessung) e.nextElement();
      double sa = getSA();
      // Basis-Länge in [m]
      double base = Math.sqrt( messung.y * messung.y + messung.x * messung.x );
      // relatives Gewicht pn2 [cm]
      double pn2 = base / sa / 100000.  ;
      // relatives Gewicht pn [mm]
      double pn = pn2 * pn2 ;
      // Minimum erreicht ?
      if (pn < 0.00001) {
        addException(new Exception(
          "Die Basislänge "+messung.toString()+" ist zu kurz.\n"+
          "    Die Gewichte werden auf das mögliche Minimum gesetzt"));
        // The weight is clamped to the range 0.00001 to 99999 and each clamp is logged as a
        // warning.
        pn = 0.00001;
      } 
      // Maximum erreicht ?
      else if (pn > 99999.) {
        addException(new Exception(
          "Die Basislänge "+messung.toString()+" ist zu lang.\n"+
          "    Die Gewichte werden auf das mögliche Maximum gesetzt"));
        pn = 99999.;
      } 
      messung.py = pn;
      messung.px = pn;
      // PNS-Doubletten entfernen
      if (lastMessung != null) {
        // Only adjacent records with the same station keep it; later ones get pns 0 so the station
        // appears once per consecutive run.
        if (lastMessung.pns == messung.pns) {
          messung.pns = 0L;
          // lastMessung nicht aktualisieren
        } else {
          lastMessung = messung;     
        }
      } else {
        lastMessung = messung;
      }
    }
  }


}
