/*
 * Writes an ASCII file of supplementary data: a header with the format version, then the
 * database's parcel, building, topography, remark, numbering-district and point-identity
 * containers, each under its own '#' heading, and finally a renumbering list. write() first builds
 * a point table from the database with createPunktTable, following the KafkaIOProperties flags. It
 * then emits the sections in a fixed order while reporting progress. insert keeps the renumbering
 * list sorted by point number. isCorrectSaved reports the flag left by the last write.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DatContainer;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.io.dat.KafkaIOProperties;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Schreibt die Zusatzdaten und die durch den Filter ausgefilterten Punkte
 * als ASCII in eine Datei.
 */
public class KpzusWriter extends IFileWriter
{
  private final static String VERSION = "1.4";

  private static String fileVersionDelim = "-";

  /**
   * P holds the point table built by the latest write() call and is replaced on every call.
   */
  protected DataBase db;
  protected PunktTable P;
  protected boolean isCorrectSaved = false;

  /**
   * Initialisieren des Schreibens in ein File.
   * 
   * @param outFile  Ausgabedatei
   * @param db       Datenbasis
   */
  public KpzusWriter(File outFile, DataBase db)
  {
    super(outFile);
    this.db = db;
  }

  public void write()
      throws IFileOutputException
  {
    // Reset at the start of every call; it is set again only in the finally block, after the
    // stream has been closed.
    isCorrectSaved = false;
    PrintWriter fileStream = null;
    // The shared settings are initialised first and datVersion and writeFullParameter are assigned
    // afterwards, so the table built below uses this call's values; setMenge then registers that
    // table in KafkaIOProperties.
    KafkaIOProperties.init();
    KafkaIOProperties.datVersion = 2;
    KafkaIOProperties.writeFullParameter = false;
    P = createPunktTable();
    KafkaIOProperties.setMenge(P);

    // Dateien ausgeben
    try
    {
      if (KafkaIOProperties.writeMenge || KafkaIOProperties.writeOffline)
      {
        if (KafkaIOProperties.writeMenge)
        {
        }
        else
        {
        }
      }
      // Sections follow in this fixed order, each led by a '#' line, with progress rising through
      // 10, 30, 50, 60, 70, 75, 80 and 100 percent.
      fileStream = createWriter();
      fileStream.println("#KafPlot Zusatzdaten");
      fileStream.println("C!KafDatVersion: " + VERSION);
      setProgress(10);

      // Flurstuecke ausgeben
      fileStream.println("#Flurstuecke");
      db.FLST.writeDatContainer(fileStream);
      setProgress(30);

      // Gebaeude ausgeben
      fileStream.println("#Gebaeude");
      db.GEB.writeDatContainer(fileStream);
      setProgress(50);

      // Topographie ausgeben
      fileStream.println("#Topographie");
      db.TOP.writeDatContainer(fileStream);
      setProgress(60);

      // Bemerkungen ausgeben
      fileStream.println("#Bemerkungen");
      db.BEM.writeDatContainer(fileStream);
      setProgress(70);

      // Nummerierungsbezirke ausgeben
      fileStream.println("#Nummerierungsbezirke");
      db.NB.writeDatContainer(fileStream);
      setProgress(75);

      // Punktidentitäten
      fileStream.println("#Punktidentitäten");
      db.P_IDENT.writeDatContainer(fileStream);
      setProgress(80);

      // Umnumerierungen ausgeben
      fileStream.println("#Umnummerierungsliste");
      // Only points the inherited punktFilter enables are kept, and insert sorts them ascending by
      // nr, so the list prints one toUmnumLine per point in point-number order.
      Vector keys = new Vector();
      Punkt p2;
      for (Enumeration e = P.elements(); e.hasMoreElements();)
      {
        p2 = (Punkt) e.nextElement();
        if (punktFilter.isPunktEnabled(p2))
          insert(keys, p2);
      }
      for (Enumeration e = keys.elements(); e.hasMoreElements();)
        fileStream.println(((Punkt) e.nextElement()).toUmnumLine());
      setProgress(100);
    }
    catch (java.io.IOException e)
    {
      // The IOException's own message is dropped; only the output file name is reported.
      throw new IFileOutputException(
          "Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
    }
    finally
    {
      try
      {
        // Any exception thrown while closing is swallowed, and isCorrectSaved then stays false.
        fileStream.close();
        isCorrectSaved = true;
      }
      catch (Exception e1)
      {}
    }
  }

  public boolean isCorrectSaved()
  {
    return isCorrectSaved;
  }

  // write all contents in this dattable
  private void writeDatContainer(PrintWriter file, DataContainerTable table)
      throws java.io.IOException
  {
    for (Enumeration e = table.elements(); e.hasMoreElements();)
      ((DatContainer) e.nextElement()).writeDatContainer(file);
  }

  // insert a new point sorted by point number in a Vector
  private void insert(Vector v, Punkt p)
  {
    // Insertion sort by nr: if p is larger than the last element it is appended; otherwise the
    // last element is duplicated at the end and larger elements shift right until a smaller one is
    // found. Example: inserting 4 into [3, 5] gives [3, 5, 5], then [3, 4, 5]. A point whose nr
    // equals an existing one lands before it.
    if (v.size() > 0)
    {
      Punkt p2 = (Punkt) v.lastElement();
      if (p.nr > p2.nr)
        v.addElement(p);
      else
      {
        v.addElement(p2);
        for (int count = v.size() - 2; count >= 0; count--)
        {
          p2 = (Punkt) v.elementAt(count);
          if (p.nr > p2.nr)
          {
            v.setElementAt(p, count + 1);
            return;
          }
          v.setElementAt(p2, count + 1);
        }
        v.setElementAt(p, 0);
      }
    }
    else
      v.addElement(p);
  }

  /**
   * Creates a new PunktTable from the points to be written.
   */
  protected PunktTable createPunktTable()
  {
    Enumeration en;
    Punkt p;
    PunktTable table = new PunktTable();

    // Points come from db.MENGE when writeMenge is set, otherwise from db.P, and points whose
    // isOn() is false are skipped unless writeOffline is set; with both flags off, only
    // switched-on points of db.P reach the table.
    if (KafkaIOProperties.writeMenge)
      en = db.MENGE.elements();
    else
      en = db.P.elements();

    while (en.hasMoreElements())
    {
      p = (Punkt) en.nextElement();
      if (!KafkaIOProperties.writeOffline && !p.isOn())
        continue;
      table.put(p);
    }
    return table;
  }
}
