package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Einlesen von SDR-MessDaten als PolarMessung-Objekte (Polar Element).
 */
public class SdrReader extends IPolarReader
{
  int anzZpk=0;
  private PolarMessung standpunkt=new PolarMessung();

  public SdrReader (File file, Vector puv)
  { super(file,puv,null);}

  public SdrReader (File file, Vector puv, IProgressViewer pv)
  { super(file,puv,pv); }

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
      // The record type is the first two characters; unreadable lines are skipped as null.
      satzart = new Integer(zeile.substring(0,2).trim()).intValue();
    }catch(Exception e){
      return null;
    }

    switch (satzart)
    {
      case 10:
        standpunkt=readStandpunkt(standpunkt,zeile);
        anzZpk=0;
        return null;

      case 30: // Messungszeile
        p=readMessung(p,zeile);

        // Only the first target after a type 10 station line carries the station number.
        if (anzZpk==0) p.pns=standpunkt.pns;
        else p.pns=0;

        if (p.r==0 && anzZpk>0) throw new IFileInputException("Null-Richtung im Richtungssatz");

        // prüfe auf: hat irgendein Punkt einen lStpkt
        if (p.pns==0 && anzZpk==0) throw new IFileInputException("Fehlender Standpunkt");

        anzZpk++;
        return p;
    }
    return null;
  }

  /**
   * StandpunktParamter Parsen
   * @param obj Polarmessung an der die Standpunktparameter hinzugefügt werden
   * @param zeile Zeile mit den Parametern
   */
  //          start    end      lenght == datum
  // 123456789012345678901234567890123456789012
  //             Punktnummer               ih                    *
  // 10-0000000000000001.0 0.0000       50.0    1.5000        0.000 21 
  private PolarMessung readStandpunkt(PolarMessung obj, String zeile) throws IFileInputException
  {
    PolarMessung p=obj;
    // Element Stationspunkt (Nr.)
    try
    {
      // Point number from columns 4 to 19; example "0000000000000001.0" contains a dot, so Long
      // parsing fails on it.
      p.pns = new Long(zeile.substring(3,19).trim()).longValue();
    }catch (Exception e)
    { throw new IFileInputException("Element Punktnummer"); }
    return p;
  }

  /**
   * MesspkunktParamter Parsen
   * @param obj Polarmessung an der die Messpunktparameter hinzugefügt werden
   * @param zeile Zeile mit den Parametern
   */
  //          start    end      lenght == datum
  // 123456789012345678901234567890123456789012
  // 30-Punktnummer                strecke h             Winkel               Zenit
  // 30-0000000000000015.0         100.000 1.5000        320.0000             59.5640 OK

  private PolarMessung readMessung(PolarMessung obj, String zeile) throws IFileInputException
  {
    PolarMessung p=obj;

    // Element Messpunkt (Nr.)
    try
    {
      p.pnz = new Long(zeile.substring(3,19).trim()).longValue(); 
    }catch (Exception e)
    { throw new IFileInputException("Element Punktnummer"); }
    // Element Strecke
    try
    {
      // Distance, direction and zenith are read from fixed columns; any bad field aborts the line.
      p.s = new Double(zeile.substring(26,35).trim()).doubleValue();
    } catch (Exception e)
    { throw new IFileInputException("Element Strecke"); }
    // Element Richtung
    try
    {
      p.r = (new Double(zeile.substring(38,47).trim())).doubleValue();
    } catch (Exception e)
    { throw new IFileInputException("Element Richtung"); }
    // Element Zenit
    try
    {
      p.z = new Double(zeile.substring(49,58).trim()).doubleValue();
    } catch (Exception e)
    { throw new IFileInputException("Element Zenit"); }
    return p;
  }




}
