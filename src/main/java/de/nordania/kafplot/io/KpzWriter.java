package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Daten werden in das Format kpz geschrieben.
 */
public class KpzWriter extends KpvWriter
{
  public static final String TITLE = "KpzWriter";
  public static final String VERSION = "1.0";


  /**
   * Initialisieren des Schreibens in ein File.
   * 
   * @param outFile  Ausgabedatei
   * @param db       Datenbasis
   */
  public KpzWriter(File outFile, DataBase db)
  {
    super(outFile, db);
  }


  /**
   * Schreiben des Files out.
   */
    public void write()
    throws IFileOutputException
    {
	try
	{
	    // The kpv data is written as the single entry of a ZIP archive.
	    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(outFile));
	    String fileName = outFile.getName();
	    if(fileName.endsWith(".kpz"))
		fileName = fileName.substring(0, fileName.length()-3) + "kpv";
	    zip.putNextEntry(new ZipEntry(fileName));
	    
	    // The superclass writes into this stream, so it must be set before super.write().
	    out = new DataOutputStream(zip);
	    super.write();
	}
	catch (Exception e)
	{
	    throw new IFileOutputException(e.getMessage());
	}
    }


}
