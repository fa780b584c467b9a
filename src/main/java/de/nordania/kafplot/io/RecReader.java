package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Einlesen von REC-MessDaten als PolarMessung-Objekte (Polar Element).
 */
public class RecReader extends IPolarReader
{
  /**
   * laufende Anzahl der Zielpunkte
   */
  int anzZpk=0;

  /**
   * Wird von Standpunkt-Satz gefuellt
   */
  private PolarMessung standpunkt=new PolarMessung();


  public RecReader (File file, Vector puv)
  { super(file,puv,null);}
  public RecReader (File file, Vector puv, IProgressViewer pv)
  {
    super(file,puv,pv);
  }

  /**
   * implementiert die interface-Methode
   */
  @Override
  protected PolarMessung lineToPolarMessung(String zeile)
    throws IFileInputException, IOException {

    PolarMessung p=new PolarMessung();

    int satzart =0;
    try
    {
      // The record type sits in columns 9 and 10; a short or non-numeric line is skipped silently.
      satzart = new Integer(zeile.substring(8,10).trim()).intValue();
    }catch (Exception e){
      return null;
    }

    switch (satzart)
    {
      case 10: // Standpunktsatz
        standpunkt=readStandpunkt(standpunkt,zeile);
        anzZpk=0;
        return null; // keine ausgaben

      // Types 21 to 24 and 31 to 34 also apply eccentricity corrections in readMessung.
      case 13: case 20: case 21: case 22: case 23: case 24:
      case 31: case 32: case 33: case 34: // Messungszeile
        p=readMessung(p,zeile,satzart);

        if (anzZpk==0) p.pns=standpunkt.pns;  // wenn Spunket
        else p.pns=0;

        // A zero direction is only allowed for the first target of a set.
        if (p.r==0 &&
            anzZpk>0) throw new IFileInputException("Null-Richtung im Richtungssatz");

        // prüfe auf: hat irgendein Punkt einen lStpkt
        if (p.pns==0 &&
            anzZpk==0) throw new IFileInputException("Fehlender Standpunkt");

        anzZpk++;
        return p;

        /// Sätze die nicht bearbeitet werden sollen
      case 40: case 44: case 80: case 88:
        return null;
    }
    // alle unbekannten Fälle (kein return) führen zu null
    return null;
  }

  /**
   * StandpunktParamter Parsen
   *
   * @param obj Polarmessung an der die Standpunktparameter hinzugefügt werden
   * @param zeile Zeile mit den Parametern
   */
  //          start    end      lenght == datum
  // 123456789012345678901234567890123456789012
  // oooooooooooooooo|ppppppppppppppppppppppppppp

  private PolarMessung readStandpunkt(PolarMessung obj, String zeile)
    throws IFileInputException
  {
      // Element Stationspunkt (Nr.)
      try
      {
        obj.pns = new Long(zeile.substring(14,22).trim()).longValue();
      } catch (Exception e)
      {
        throw new IFileInputException("Element Punktnummer");
      }
    return obj;
  }

  /**
   * MesspkunktParamter Parsen
   * @param obj Polarmessung an der die Messpunktparameter hinzugefügt werden
   * @param zeile Zeile mit den Parametern
   * @param satzart Satzart (siehe lineToPolarMessung())
   */
  //          start    end      lenght == datum
  // 123456789012345678901234567890123456789012
  // oooooooooooooooo|mpkgdmwgdddddddddddd||aaawww

  private PolarMessung readMessung(PolarMessung obj, String zeile,
                                   int satzart)
    throws IFileInputException
  {
    boolean istBackup=false;

    ////////////////////////////////////////
    // Element Messpunkt (Nr.)
    try
    {
      obj.pnz = new Long(zeile.substring(14,22).trim()).longValue();
    } catch (Exception e)
    {
      throw new IFileInputException("Element Punktnummer");
    }

    ////////////////////////////////////////
    // Element Strecke
    if (zeile.charAt(36)=='D')
      try
      {
        obj.s = new Double(zeile.substring(38,50).trim()).doubleValue();
      } catch (Exception e)
      {
        throw new IFileInputException("Element Strecke");
      }
    else if (zeile.charAt(36)=='E')
      try
      {
        obj.s = new Double(zeile.substring(41,50).trim()).doubleValue();
        istBackup=true;     // fehlende Höhen oder HPunkt: 100m
      } catch (Exception e)
      {
        throw new IFileInputException("Element Strecke");
      }
    else
      obj.s=0;

    /////////////////////////////////////////
    // Element Richtung
    if (zeile.substring(51,53).equals("Hz"))
      try
      {
        obj.r = (new Double(zeile.substring(53,66).trim())).doubleValue();
      } catch (Exception e){
        throw new IFileInputException("Element Richtung");
      }
    else
      obj.r=0;

    /////////////////////////////////////////
    // Element Zenit
    if (zeile.charAt(67)=='V')
      try
      {
        obj.z = new Double(zeile.substring(69,78).trim()).doubleValue();
      } catch (Exception e)
      {
        throw new IFileInputException("Element Zenit");
      }

    // fehlende Höhen oder HPunkt: 100m
    if (istBackup) obj.z=100;


    /////////////////////////////////////////
    // Exzentrum-Korrektursätze
    double exz=0;  // Korrektur Strecken- und Richtungspol = ZielPkt

    try {
      // Richtungsexzentrum
      if ((satzart/10)==2 && (satzart%10)!=0)
      {
        exz = new Double(zeile.substring(10,14).trim()).doubleValue()/100;
      }else if ((satzart/10)==3 && (satzart%10)!=0)
      {
        exz = new Double(zeile.substring(22,27).trim()).doubleValue()/100;
      }
    } catch (Exception e) {
      throw new IFileInputException("Element Exzentrum");
    }

    // Converts radians to gon (200 gon = pi); example eccentricity 0.5 at distance 100 shifts the
    // direction by about 0.318 gon.
    final double RHO=200/Math.PI;
    switch (satzart)
    {
      case 21: case 31: // POL *: Streckenexzentrum
        obj.s+=exz;
        break;

      case 22: case 32: // POL *: Richtunsexzentrum / ZielPkt
        obj.r+=RHO*Math.atan2(exz,obj.s);
        break;

      case 23: case 33: // PRO *: Streckenexzentrum
        obj.s-=exz;
        break;

      case 24: case 34: // PRO *: Richtunsexzentrum / ZielPkt
        obj.r-=RHO*Math.atan2(exz,obj.s);
        break;
    }

    return obj;
  }

}
