package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipInputStream;

/**
 * Daten werden im Format kpv eingelesen, das gesamte File
 * ist jedoch ZIP komprimiert.
 */
public class KpzReader extends KpvReader
{
  private ZipInputStream zip;

  /**
   * Standard-Konstruktor für die kpv Datenbasis.
   * 
   * @param inFile File als Input
   * @param db DataBase
   * @throws IFileInputException
   */
  public KpzReader(File inFile, DataBase db)
      throws IFileInputException
  {
    this(inFile, db, null);
  }

  /**
   * Standard-Konstruktor für die kpv Datenbasis.
   * 
   * @param inFile File als Input
   * @param db DataBase
   * @param v IProgressViewer für den Lesefortschritt
   * @throws IFileInputException
   */
  public KpzReader(File inFile, DataBase db, IProgressViewer v)
      throws IFileInputException
  {
    super(inFile, db, v);
    try
    {
      // The ZIP stream is opened separately from the stream the superclass may open, so the
      // superclass's own input is replaced in read().
      this.zip = new ZipInputStream(new FileInputStream(inFile));
    }
    catch (FileNotFoundException e)
    {
      throw new IFileInputException("Datei " + inFile.getName()
          + " nicht gefunden");
    }
    // The check comes after inFile has already been dereferenced, so a null file fails earlier
    // with a NullPointerException.
    if (inFile != null)
    {
      // The progress length is the compressed size on disk, not the size of the unpacked kpv data.
      fileLength = inFile.length();
    }
  }

  /**
   * Standard-Konstruktor für die kpv Datenbasis.
   * 
   * @param url URL als Input
   * @param db DataBase
   * @param v IProgressViewer für den Lesefortschritt
   * @throws IFileInputException
   */
  public KpzReader(URL url, DataBase db, IProgressViewer v)
      throws IFileInputException
  {
    super(url, db, v);
    try
    {
      this.zip = new ZipInputStream(url.openStream());
    }
    catch (IOException e)
    {
      throw new IFileInputException("Datei " + url.getFile()
          + " nicht gefunden");
    }
    try
    {
      // A second connection is opened only to get the length; an unknown length (-1) is clamped to
      // 0.
      fileLength = url.openConnection().getContentLength();
      if (fileLength < 0)
        fileLength = 0;
    }
    catch (IOException e)
    {
      throw new IFileInputException("Datei " + url.getFile()
          + " konnte nicht geöffnet werden");
    }
  }

  /**
   * Liest die kpv Daten.
   */
  public void read()
      throws IFileInputException
  {
    try
    {
      // With an empty archive nothing is read and no error is raised.
      if (zip.getNextEntry() != null)
      {
        in = new DataInputStream(zip);
        super.read();
      }
    }
    catch (IFileInputException ife)
    {
      // Rethrown unchanged so that its message is not wrapped a second time by the generic handler
      // below.
      throw ife;
    }
    catch (Exception e)
    {
      throw new IFileInputException(e.getMessage());
    }
  }
}
