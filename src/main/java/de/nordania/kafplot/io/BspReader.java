package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads baseline differences: each line holds a new and an old vector, and the stored baseline is
 * old minus new.
 */
public class BspReader 
  extends IGpsReader
{

  public BspReader(File f,Vector M) {
    this(f,M,null);
  }
  public BspReader(File f,Vector M,IProgressViewer p) {
    super(f,M,p);
  }

  protected GpsMessung lineToGpsMessung(String s) 
    throws IFileInputException, IOException 
  {
    // das generelle Format ist:
    // PNSt PNZi            Kx =   -x [m]       Ky =   y [m]          - f.... 
    // 60 40               -56.313             101.057                xz_V1_V2_40
	/*
    Beispiel:
# ---
#  PNSt PNZi            Kx= -x[m]          Ky=y[m]        - f
    2    8         0.033                 0.000         L
    2    9         0.250                 0.151         L
    8   12         0.078                 0.454         L
   80   88         0.022                 0.049         L
   80   89         0.073                 0.308         L
   81   87         0.005                 0.036        LL
# ---
#  PNSt PNZi              Kx= -x[m]          Ky=y[m]          Kz=h[m]
    4   20           -64.645            -41.805           1.608
    4   21           -64.555            -42.092           0.514
    6   20           -64.645            -41.805           1.608
# -----------------------------------------------------------------------
# Basisverbesserung
# -----------------------------------------------------------------------
# Buch   PNSt PNSz        Bx= -x[m]          Bx      By=y[m]          By
    D10    4   20       -64.632***            1.076      -41.817           0.868
    D10    4   21       -64.513          -0.326      -42.107           0.093
    D10    6   20       -64.615           -0.286      -41.813           0.143
    
	*/
    
	// ignoriere Zeilen, welche entweder mit # anfangen ( Kommentarzeilen )
	// oder leer sind
	if (s.startsWith("#") || s.length() == 0) {return null;}
    
    // neue Messung anlegen, die Gewichte werden dann ueber
    // die Basislaengen gesetzt
    GpsMessung messung = new GpsMessung();
    // falls genau 8 Token vorhanden, dann Kz vorhanden 
    StringTokenizer st = new StringTokenizer(s);
    // Exactly eight tokens means both vectors carry a height; a line with a leading book column
    // and no height also has eight tokens and would be read as heights.
    boolean kz = st.countTokens() == 8;
	try {
      double nb10x = 0., nb10y = 0., nb10z = 0.;
	  double ob10x = 0., ob10y = 0., ob10z = 0.; 
	  messung.pns = Long.parseLong(st.nextToken());
      messung.pnz = Long.parseLong(st.nextToken());
	  nb10x = Double.valueOf(st.nextToken()).doubleValue();
	  nb10y = Double.valueOf(st.nextToken()).doubleValue();
      if (kz) {
        nb10z = Double.valueOf(st.nextToken()).doubleValue();
	  }
	  ob10x = Double.valueOf(st.nextToken()).doubleValue();
      ob10y = Double.valueOf(st.nextToken()).doubleValue();
      if (kz) {
        ob10z = Double.valueOf(st.nextToken()).doubleValue();
      }
	  // Example: new x -64.645, old x -64.632 give y = 0.013.
	  messung.y = ob10x - nb10x;
	  messung.x = ob10y - nb10y;
	  // Without heights both z values stay 0, so z becomes 0.
	  messung.z = ob10z - nb10z;
      return messung;
    }
    catch (Exception e) 
	  {throw new IFileInputException("Ungültige Zeichen im Format");}
  }

  protected void parseMessungen() {
    GpsMessung lastMessung = null;
    for(Enumeration e = M.elements();e.hasMoreElements();) {
      GpsMessung messung = (GpsMessung) e.nextElement();
      // Weights use the planar length only; z does not enter the base.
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
        if (lastMessung.pns == messung.pns) {
          // As in the Bsl reader, repeated consecutive stations are cleared to 0 so only the first
          // keeps it.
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
