/*
 * Parses Leica polar records line by line into PolarMessung objects and turns the levelling
 * readings among them into NivMessung entries. lineToPolarMessung reads the two-digit record code
 * at the start of a line. Code 11 carries 16-character data blocks with target number, r, z,
 * distance and height difference; code 41 can mark a new station; 50 and 51 are skipped; any other
 * code is rejected. The fields anzZpk and pns carry the current station across calls, so its
 * number reaches the first target after it. syncronisierePolarMessungen walks the collected list
 * M, sums the levelling values and appends the resulting NivMessungen to M.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Read points from a Leica *pol file.
 * Die zusätzliche Information 'Station Point' (Id 41) kann über einen
 * Standpunkt-Code mit Standpunkt-Ident oder über eine Stationskennung
 * gesetzt werden.
 */
public class LeicaPolarReader extends IPolarReader
{
  private static final String DA_ERROR = "ungültige Datenkennung in Spalte 1-2";
  
  /**
   * These settings are static, so they apply to every reader instance. The code/ident station path
   * runs only when both stpktCode and stpktWordIdent are 0 or more, and a null stationKennung
   * switches off the marker check.
   */
  private static String stationKennung = "FS000000";
  private static int stpktCode = -1;
  private static int stpktWordIdent = -1;
  private static int ignore3DCode = 205;
  private boolean ignore3D = false;
  
  private static final double NIV_GEN = 0.002;      // = 2mm Genauigkeit
  
  /**
   * Counts target rows since the last station change; while it is 0, the next code-11 row receives
   * pns.
   */
  int anzZpk = 0;
  /**
   * Current station number; Long.MAX_VALUE marks a station announced by the kennung whose real
   * number comes later.
   */
  long pns = 0;
  
  public LeicaPolarReader(File file, Vector v)
  {
    this(file, v, null);
  }

  public LeicaPolarReader(File file, Vector v, IProgressViewer viewer)
  {
    super(file, v, viewer);
  }

  /**
   * Kennung, an der ein Standpunkt-Satz (Id 41) erkannt wird.
   */
  public static void setStationKennung(String kennung)
  {
    stationKennung = kennung;
  }

  public static String getStationKennung()
  {
    return stationKennung;
  }

  public static void setStandpunktCodeIdent(int code, int ident)
  {
    stpktCode = code;
    stpktWordIdent = ident;
  }

  public static void setStandpunktCode(int code)
  {
    stpktCode = code;
  }

  public static void setStandpunktIdent(int ident)
  {
    stpktWordIdent = ident;
  }

  protected PolarMessung lineToPolarMessung(String line)
    throws IFileInputException, IOException
  {
    // Lines shorter than 15 characters produce no measurement.
    if(line.length() < 15) return null;
    
    PolarMessung polarm = new PolarMessung();
    int code = 0;
    
    try
    {
      code = Integer.parseInt(line.substring(0,2));
    }
    catch(Exception e)
    {
      throw new IFileInputException(DA_ERROR);
    }
    
    if(code == 11)   // Messwerte
    {
      String blockCode = "";
      
      // pos steps through 0, 16, 32 and so on, and a block is read only when its two-digit word
      // index fits before the line end: a 48-character line gives blocks at 0, 16 and 32. The
      // block at 0 is the record's own code 11 and carries the target number.
      for(int pos=-16; pos+18 < line.length();)
      {
        pos += 16;  // next block
        
        // spaces after a value are allowed
        if(line.charAt(pos) == ' ') continue;
        
        blockCode = line.substring(pos, pos+2);
        
        switch(Integer.parseInt(blockCode))
        {
          case 11:
            polarm.pnz = readPunktNummer(line, pos, pos+15);
          break;
          
          case 21:    // r
            polarm.r = readBlockValue(line, pos, pos+15);
          break;
  
          case 22:    // z1
            polarm.z = readBlockValue(line, pos, pos+15);
          break;
  
          case 25:
            // Blocks after a 25 block are not read, and the row's target number becomes the
            // station.
            anzZpk = 0;             // neuer Strahlensatz
            pns = polarm.pnz;       // Punkt-Nummer Station
            return null;

          case 31:    // Strecke
            polarm.s = readBlockValue(line, pos, pos+15);
          break;

          case 32:    // Strecke, falls noch keine gesetzt
            if(polarm.s == 0.0D) polarm.s = readBlockValue(line, pos, pos+15);
          break;

          case 33:    // delta Höhe
            // The end value pos+23 is used only in an error message; the levelling code is the
            // single digit right after the word index.
            polarm.dh = readBlockValue(line, pos, pos+23);
            polarm.nivCode = Integer.parseInt(line.substring(pos+2,pos+3));
          break;

          case 83:
            // An empty measurement is one with z equal to 100 and r, s and dh all zero.
            if(polarm.r == 0.0D && polarm.z == 100.0D
               && polarm.s == 0.0D && polarm.dh == 0.0D)
               return null;          // leere Messung
            break;
          
        }   // switch(Integer.parseInt(blockCode))
      }     // for
      
      // Only the first target after a station change gets pns; later targets are not given one
      // here.
      if(anzZpk == 0) // erster Zielpunkt nach dem Standpunkt
      {
        polarm.pns = pns;
      }
      anzZpk++;

      return(polarm);
    }
    
    else if (code == 41)
    {
      // Stationskennung oder Code/Ident
      if(line.length() < 31)
      {
        return new PolarMessung("NivellementsLinie");
      }
      
      // Columns 7 to 14 must parse to stpktCode. On a match, the block whose word index equals
      // stpktWordIdent supplies the station number. A non-numeric code yields null, and a
      // different code falls through to the kennung check.
      if(stpktCode >= 0 && stpktWordIdent >= 0) // Code/Ident sind gesetzt
      {
        int code2 = 0;
        try
        {
          code2 = Integer.parseInt(line.substring(7,15));
        }
        catch (Exception e)
        {
          return null;
        }

        if(code2 == stpktCode)  // Code ist richtig
        {
          for(int pos=-16; pos+18 < line.length();)
          {
            pos += 16;  // next block
            // spaces after a value are allowed
            if(line.charAt(pos) == ' ')
              continue;

            if(Integer.parseInt(line.substring(pos, pos+2)) == stpktWordIdent)
            {
               pns = readPunktNummer(line, pos, pos+15);
               anzZpk = 0;             // neuer Strahlensatz
            }
          }   // for
          return null;
        }
      }
      
      // Characters 23 to 30 are compared with stationKennung as a prefix. pns becomes
      // Long.MAX_VALUE so that syncronisierePolarMessungen can later copy the real station number
      // into this row.
      if(stationKennung != null
        && line.substring(23, 31).startsWith(stationKennung))
      {
        anzZpk = 0;             // neuer Strahlensatz
        pns = Long.MAX_VALUE;   // Standpunkt folgt im nächsten Satz
      }
      return null;
      
    }
    else if (code == 50 || code == 51 )
    {
      
      // Records with code 50 or 51 are accepted but yield nothing.
      return null;
    }
    else
    {
      // Any other record code stops reading with the column error.
      throw new IFileInputException(DA_ERROR);
    }
  }


  private int readCodeNummer(String line, int begin, int end)
  {
    return(Integer.parseInt(line.substring(begin+7, begin+15)));
  }

  private long readPunktNummer(String line, int begin, int end)
  {
    // Only digits from offset 7 of the block up to end are kept, so the digits 0, 0, 1, 2, 3
    // separated by letters become 123. A range with no digits makes Long.parseLong throw
    // NumberFormatException.
    StringBuffer buffer = new StringBuffer();
    
    for(int i=begin+7; i<end; i++)
    {
      if(Character.isDigit(line.charAt(i)))
        buffer.append(line.charAt(i));
    }
    return(Long.parseLong(buffer.toString()));
  }


  /*
   * get the r, delta h or z value from line;
   * die Maßeinheit in Spalte 6 des Blocks bestimmt den Teiler
   */
  private double readBlockValue(String line, int begin, int end)
    throws IFileInputException
  {
    // Parses the nine characters at block offsets 6 to 14 and scales them by the unit digit at
    // offset 5. Unit 0 divides by 1000, 6 by 10000, and 2 and 8 by 100000, so '000012345' with
    // unit 0 gives 12.345. Units 1, 3, 4, 5 and 7 throw, and 9 leaves the value unscaled.
    double v = new Double(line.substring(begin+6, begin+15)).doubleValue();
    switch(Integer.parseInt(line.substring(begin+5, begin+6)))
    {
      case 0:
        v /= 1000;
      break;
      
      case 1:
        throw new IFileInputException("ungültige Maßeinheit im Datensatz "
                + "Spalte " + begin + "-" + end);

      case 2:
        v /= 100000;
      break;

      case 3:
        throw new IFileInputException("ungültige Maßeinheit im Datensatz "
                + "Spalte " + begin + "-" + end);

      case 4:
        throw new IFileInputException("ungültige Maßeinheit im Datensatz "
                + "Spalte " + begin + "-" + end);

      case 5:
        throw new IFileInputException("ungültige Maßeinheit im Datensatz "
                + "Spalte " + begin + "-" + end);

      case 6:
        v /= 10000;
      break;

      case 7:
        throw new IFileInputException("ungültige Maßeinheit im Datensatz "
                + "Spalte " + begin + "-" + end);

      case 8:
        v /= 100000;
      break;
    }
    return v;
  }


  /**
   * Fasst die Nivellementsmessungen zu NivMessungen zusammen und
   * hängt diese an die Messungen an.
   */
  protected void syncronisierePolarMessungen()
  {
    PolarMessung p;
    // dhSum and sSum hold the running sight sums from the start point of a code-1 row. dhSumR and
    // sSumR sum the code 5/6 reference pair. zm2 counts the control points emitted since the last
    // start, so only the first of them gets nivStartP.
    int firstNiv = -1;          // Index der 1. Zielungspunktsmessung
    Vector nivM = new Vector(); // Liste von Nivmessungen
    long nivStart = 0;
    long nivStartP = 0;
    long nivEndP = 0;
    double dhSum = 0;
    double sSum = 0;
    double dhSumR = 0;
    double sSumR = 0;
    int zm2 = 0;
    
    for(int i=0; i<M.size(); i++)
    {
      p = (PolarMessung) M.elementAt(i);
      if(p.ma == 5)   // Nivellementslinie
      {
        nivM.addElement(new NivMessung(p.kommentar));   // Kommentar der Nivellementslinie übernehmen
      }
      else if(p.ma == 1)   // Strahl
      {
        if(p.nivCode == 0)
        {
          // A station row marked with Long.MAX_VALUE is remembered by its index; the next row with
          // a real pns copies that number into it.
          if(p.pns != 0)
            if(p.pns == Long.MAX_VALUE)  // Standpunkt
              firstNiv = i;
            else if(firstNiv != -1)      // setze auf sinnvollen Wert
              ((PolarMessung) M.elementAt(firstNiv)).pns = p.pns;
        }
        else if (p.nivCode == 1)
          if(p.pnz == 0)
          {
            // Code-1 rows without a target number add their dh and s to the running sums.
            dhSum += p.dh;
            sSum += p.s;
          }
          else
          {
            // A code-1 row with a target number starts a new section: its number becomes the start
            // point, and the sums restart from its own dh and s.
            nivStartP = p.pnz;  // Zpkt 1. Zpkwechsel im Satz
            dhSum = p.dh;
            sSum = p.s;
            zm2 = 0;
          }
        else if (p.nivCode == 6)  // z0 Ref
        {
          // Code 6 subtracts its dh from the reference sum and records its target as the end point
          // of the reference line.
          dhSumR -= p.dh;
          sSumR += p.s;
          nivEndP = p.pnz;
        }
        else if(p.nivCode == 3 || p.nivCode == 4)
        {
          // nur eine Messung zum Kontrollpunkt
          nivM.addElement(new NivMessung(
            zm2 == 0 ? nivStartP : 0, p.pnz, dhSum - p.dh, sSum + p.s,
            NIV_GEN, NIV_GEN
          ));
          zm2++;
        }
        else if (p.nivCode == 2)
          if(p.pnz == 0)
          {
            dhSum -= p.dh;
            sSum += p.s;
          }
          else
          {
            // Example: code 1 with pnz 100, dh 1.2 and s 30, then code 2 with pnz 0, dh 0.5 and s
            // 20, gives dhSum 0.7 and sSum 50. A code-2 row with pnz 200, dh 0.3 and s 25 then
            // emits NivMessung(100, 200, 0.4, 75). zm2 becomes 1, so the next control point starts
            // at 0.
            nivM.addElement(new NivMessung(
              zm2 == 0 ? nivStartP : 0, p.pnz, dhSum - p.dh, sSum + p.s,
              NIV_GEN, NIV_GEN
            ));
            zm2++;
          }
        else if (p.nivCode == 5)
        {
          // Code 5 adds its dh and s to the reference sums. Once code 6 has set an end point, the
          // pair is emitted from nivStart to nivEndP and the sums restart at 0, while nivEndP
          // stays set.
          dhSumR += p.dh;
          sSumR += p.s;
          if (p.pnz != 0)
            nivStart = p.pnz;  // Zpkt 1. Zpkwechsel im Satz
          // neue Strecke
          if(nivEndP != 0)
          {
            nivM.addElement(new NivMessung(
              nivStart, nivEndP, dhSumR, sSumR,
              NIV_GEN, NIV_GEN
            ));
            dhSumR = 0;
            sSumR = 0;
          }
        }

        // This check runs after the nivCode branches, so the row's readings have already been
        // used; a zero r with z equal to 100 marks the row with ma -1.
        if(p.z == 100.0D && p.r == 0.0D)
          p.ma = -1;  /* erzeuge neuen Strahlensatz  */
          
      }   // Strahl
    }     // for
    
    // The NivMessungen are appended after every existing element of M, in the order they were
    // created.
    Enumeration en = nivM.elements();
    while(en.hasMoreElements())
      M.addElement(en.nextElement());
  }
}
