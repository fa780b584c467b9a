/*
 * Scans an EDBS file and collects the position and height status numbers found in point records
 * into the two tables it was given. Each status object is stored as both key and value, so
 * repeated statuses collapse into one entry. Lines not starting with "EDBS", AEND records, and
 * records whose type field is neither point key are skipped. A malformed line is recorded through
 * addException and skipped while reading goes on. Progress is reported by bytes read. userAbort
 * closes the reader that read opened.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Hoehestatus;
import de.nordania.kafplot.Lagestatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * <b>Title:</b>        EdbsParser<br>
 * <b>Description:</b>  Ein Edbs Parser der neue Abschnitte (Lage- und Höhenstati) sucht<br>
 */
public class EdbsParser
    extends IDataReader
{
  /**
   * Filled by read(); both must be non-null maps supplied by the caller.
   */
  private Hashtable HP = null;
  private Hashtable HH = null;

  public EdbsParser(File f, Hashtable HP, Hashtable HH, IProgressViewer p)
  {
    super(f, p);
    this.HP = HP;
    this.HH = HH;
  }

  /**
   * Shared with userAbort, and null until read() has opened the file.
   */
  private LineNumberReader reader = null;

  /**
   * Der Benutzer bricht das Lesen ab. Diese Methode versucht alle geöffneten
   * Ressourcen frei zu geben und so schnell wie möglich zu terminieren.
   * @throws IFileInputException
   */
  public void userAbort()
      throws IFileInputException
  {
    try
    {
      if (reader != null)
        reader.close();
    }
    catch (Exception e)
    {
      throw new IFileInputException(getErrorKey() +
          "Fehler beim Schließen der Datei: " + inFile.getName());
    }
  }

  /**
   * Startet das Lesen.
   * @throws IFileInputException
   */
  public void read()
      throws IFileInputException
  {
    String line = new String();
    try
    {
      reader = createReader();
      long bytes = 0L;
      while ( (line = reader.readLine()) != null)
      {
        try
        {
          if (!line.startsWith("EDBS"))
            continue;
          if (line.substring(12, 16).equals("AEND"))
            continue;
          if ( (!line.substring(28, 36).equals("ULPUNN  ")) &&
              (!line.substring(28, 36).equals("ULP8ALK ")))
            continue;

          // The position status count sits in columns 113–116; blocks of 45 characters follow from
          // column 117, each starting with a 3-digit status. With ALC = 2, blocks start at 117 and
          // 162, and the height count is read at 207.
          final int ALC = Integer.parseInt(line.substring(113, 117).trim());
          int startLs = 117;
          for (int i = 0; i < ALC; i++)
          {
            Lagestatus ls = new Lagestatus(Integer.parseInt(line.substring(startLs,
                startLs + 3).trim()));
            HP.put(ls, ls);
            startLs += 45;
          }

          // Height blocks of 34 characters follow the count; with the count at 207 the first block
          // starts at 211.
          final int AHC = Integer.parseInt(line.substring(startLs, startLs + 4).trim());
          int startHh = startLs + 4;
          for (int i = 0; i < AHC; i++)
          {
            // Only statuses with a nonzero 8-digit height field are collected.
            if (Integer.parseInt(line.substring(startHh + 3, startHh + 11).trim()) != 0)
            {
              Hoehestatus hh = new Hoehestatus(Integer.parseInt(line.substring(startHh, startHh + 3).trim()));
              HH.put(hh, hh);
            }
            startHh += 34;
          }

        }
       	catch (NumberFormatException nfe)
      	{
        	// The line is reported with its number and skipped; statuses already put into the
        	// tables from that line stay there.
        	addException(new IFileInputException("Lesefehler in Zeile: " +
            	reader.getLineNumber() + ", ungültige Zeichen vorgefunden.", "Zeile wurde ignoriert"));
      	}
        catch (StringIndexOutOfBoundsException sie)
        {
          addException(new IFileInputException("Lesefehler in Zeile: " +
              reader.getLineNumber() + ", vorzeitig Zeilenende erreicht.", "Zeile wurde ignoriert"));
    		}
        catch (NoSuchElementException ne)
        {
          addException(new IFileInputException("Lesefehler in Zeile: " +
              reader.getLineNumber() + ", vorzeitig Zeilenende erreicht.", "Zeile wurde ignoriert"));
    		}
        // Platzhalter wegen Newline.
        bytes += (line.length() + 1);
        // Counts one byte per character plus one for the line end that readLine removed.
        super.setFileProgress(bytes);
      }
      reader.close();
      super.setProgress(100);
    }
    catch (FileNotFoundException fne)
    {
      throw new IFileInputException("Datei " + inFile.getName() +
                                " nicht gefunden");
    }
    catch (IOException e)
    {
      // Any other I/O failure ends the whole read, unlike the per-line errors above.
      throw new IFileInputException("Lesefehler in Zeile: " +
                                reader.getLineNumber());
    }
  }
}
