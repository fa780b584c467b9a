/*
 * Reads da040 axis files into the database. Each line becomes a point stored through the base
 * class, and consecutive lines with the same axis number are grouped into one TopObject.
 * Neighbouring points of an axis are joined by Linie segments that carry the radius while it stays
 * constant, and each point also gets an ObjectText label with its length, radius and optional A
 * value. read() does all the parsing itself.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.ObjectText;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.TopObject;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;

/**
 * Reader fuer die da040 Schnittstelle
 * wobei die Bogendaten auch beruecksichtigt werden.
 * Hieraus entstehen dann Topographische Objekte.
 */
public class Da040Reader extends IFreePunktReader {
  /**
   * Receives the TopObjects, while its P collection was passed to the base class for the points.
   */
  private DataBase db;

  /**
   * Running suffix for generated point numbers, shared by all axes.
   */
  private int newNumber = 0;

  private int changePoints = 0;

  //----------------------------------------------------------------------------
  /**
   * Standard Konstruktor
   * @param file logische Datei
   * @param db DataBase-Objekt fuer die Integration von Topographischen Daten
   */
  public Da040Reader(File file, DataBase db) {
    this(file, db, null);
  }

  //----------------------------------------------------------------------------
  /**
   * Standard Konstruktor
   * @param file logische Datei
   * @param db DataBase-Objekt fuer die Integration von Topographischen Daten
   * @param piv Freigabe der Abarbeitung an die Oberflaeche
   */
  public Da040Reader(File file, DataBase db, IProgressViewer piv) {
    super(file, db.P, piv);

    this.db = db;
  }

  //----------------------------------------------------------------------------
  public void read() throws IFileInputException {
    LineNumberReader reader = null;
    String line = null;

    try {
      reader = createReader();

      long p = 0;

      Punkt oldPu = null;
      int  oldAchse = -1;
      double r = 0;
      TopObject top = null;
      while ((line = reader.readLine()) != null) {
        try {
          if (line.length() == 0) continue; // Leere Zeile

          // Nummer, Laenge, z.Zt. nicht benutztes_1, Radius, Winkel,
          // Tangentenwinkel, Hochwert, Rechtswert
          int achse = Integer.parseInt(line.substring(0, Math.min(line.length(),5)).trim());
          // Lines with axis number 0 are skipped before their remaining fields are parsed.
          if (achse == 0) continue;
          double laenge = new Double(line.substring(5,15).trim()).doubleValue();
          double ungnutzt1 = new Double(line.substring(15,23).trim()).doubleValue();
          double rad = new Double(line.substring(23,35).trim()).doubleValue();
          double a = new Double(line.substring(35,44).trim()).doubleValue();
          double ta = new Double(line.substring(44,56).trim()).doubleValue();
          double y = new Double(line.substring(56,68).trim()).doubleValue();
          double x = new Double(line.substring(68,80).trim()).doubleValue();

          // The number is axis * 10000 plus the counter, so axis 3 with counter 17 gives 30017.
          Punkt pu = new Punkt(achse * 10000 + newNumber++, y, x);
          Punkt oldPoint = savePunkt(pu);
          // If savePunkt hands back a point, that instance replaces the new one, so the segments
          // link the returned object.
          if (oldPoint != null) pu = oldPoint;

          // A new object starts whenever the axis differs from the previous line, so an axis that
          // reappears later gets a second object.
          if (oldAchse != achse) { // Neue Achse wird erzeugt
            top = new TopObject();
            top.y = y;
            top.x = x;
            top.setBezeichnung("Achse "+achse);
            // ta/200 * PI maps 200 to PI, so ta 100 gives PI/2, and the label below is turned a
            // further 100 units, a quarter turn.
            top.setTextAngle(ta/200*Math.PI);
            db.TOP.addElement(top);
          }

          // Text setzen ----------
          StringBuffer sb = new StringBuffer();
          sb.append(IFormat.f_3.format(laenge));
          sb.append(" R=");
          sb.append(IFormat.f_3.format(rad));
          if (a != 0) {
            sb.append(" A=");
            sb.append(IFormat.f_3.format(a));
          }
          ObjectText ot = new ObjectText(sb.toString(), 0,
                                         y, x,  
                                         (ta+100)/200 * Math.PI);
          top.addDecor(ot);

          // Segments only link points of the same axis. The radius is kept only if the previous
          // line had the same one, so 250 followed by 250 gives 250, while 0 followed by 250 gives
          // 0.
          if (oldPu != null && oldAchse == achse) {
            Linie lin = new Linie(2, 4, 4, oldPu, pu, 0,
                                  r == rad ? rad : 0);
            top.addElement(lin);
          }

          // Naechste Runde
          r = rad;
          oldAchse = achse;
          oldPu = pu;
          
        }
        catch (Exception e) {
          // Any bad field stops the whole file, and the outer catch wraps this again with the line
          // number and queues it through addException.
          throw new IFileInputException("Lesefehler in Zeile: "+
                                        reader.getLineNumber(),
                                        "Ung\u00fcltiger Wert");
        }
        // Adds one for the line break, and lines skipped by continue, whether empty or with axis
        // 0, add nothing to progress.
        p += line.length()+1;
        super.setFileProgress(p);
      }
      reader.close(); super.setProgress(100);
    }
    catch (IFileInputException e) {
      addException(new IFileInputException("Lesefehler in Zeile: "+
                                           reader.getLineNumber(),
                                           e.getMessage())
                                          );
    }
    catch (IOException e) {
      addException(new IFileInputException("Lesefehler in Zeile: "+
                                           reader.getLineNumber())
                                          );
    }
  }

  //----------------------------------------------------------------------------
  protected Punkt lineToPunkt(String s) {return null;}
}
