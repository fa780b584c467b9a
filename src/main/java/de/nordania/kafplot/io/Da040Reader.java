/*
 * Reads a fixed-column file of axis points. Each line with a non-zero axis becomes a Punkt and
 * gets a text with station, radius and, if non-zero, an extra value, and it is joined by a line to
 * the previous point of the same axis. The points and lines of one axis are grouped in one
 * TopObject added to db.TOP. read() does all parsing itself and stops at the first bad line, which
 * goes to the exception list with its line number.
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

public class Da040Reader 
  extends IFreePunktReader
{

  private DataBase db;

  /**
   * Counter over the whole file, so point numbers are 10000*axis + counter; axis 3 at counter 7
   * gives 30007.
   */
  private int newNumber = 0;

  private int changePoints = 0;

  public Da040Reader(File f,DataBase db) {
    this(f,db,null);
  }
  
  public Da040Reader(File f,DataBase db,IProgressViewer p) {
    super(f,DataBase.P,p);
    this.db = db;
  }

  //
  // read()
  // 
  public void read() throws IFileInputException {
  LineNumberReader lnr = null;
  
    Punkt last = null;
    // -1 makes the first real line start a new axis object.
    int lastAx = -1;
    double lastR = 0d;
    TopObject obj = null;
    try {
	  lnr = super.createReader();
      
      Punkt p = null;
      long doneBytes = 0;
      
      String line;
      
      while  ((line = lnr.readLine()) != null) {
        int ax;
        double r;
        try {
          if (line.length() == 0) { continue; }
          
          // Achse 0 wird uebersprungen
          ax = Integer.parseInt( 
			line.substring( 0,Math.min(line.length(),  5) ).trim());
          // Skipped lines leave last, lastR and lastAx unchanged, so an axis's chain of lines
          // continues across them.
          if (ax == 0) { continue; }
          double kx = new Double(line.substring( 5,15).trim()).doubleValue();
          double ky = new Double(line.substring(15,23).trim()).doubleValue();
          r  = new Double(line.substring(23,35).trim()).doubleValue();
          double a  = new Double(line.substring(35,44).trim()).doubleValue();
          double gonV = new Double(line.substring(44,56).trim()).doubleValue();
		  double y  = new Double(line.substring(56,68).trim()).doubleValue();
		  double x  = new Double(line.substring(68,80).trim()).doubleValue();
		  
		  p = new Punkt( 10000*ax + this.newNumber++ , y , x );
		  // If savePunkt returns a point it already holds, that point is used, so the lines attach
		  // to it.
		  Punkt existing = this.savePunkt(p);
		  if (existing != null) { p = existing; }
		  
		  // A new TopObject starts whenever the axis differs from the previous line's, even if
		  // that axis appeared earlier.
		  if (lastAx != ax) {
			obj = new TopObject();
			obj.y = y;
			obj.x = x;
			obj.setBezeichnung("Achse "+ax);
			// Gon to radians: 200 gon is pi, so gonV 100 gives pi/2.
			obj.setTextAngle( gonV / 200d * Math.PI );
			this.db.TOP.addElement(obj);
		  }
		  
		  StringBuffer rsb = new StringBuffer();
		  rsb.append(IFormat.f_3.format(kx));
		  // R=0.000m A=0.0gon
		  rsb.append(" R=");
		  rsb.append(IFormat.f_3.format(r));
		  if (a != 0) {
			rsb.append(" A=");
			rsb.append(IFormat.f_3.format(a));
		  }
		  // The text is turned 100 gon further than the axis label; gonV 50 gives 150/200*pi.
		  obj.addDecor(
			new ObjectText(
			  rsb.toString(),
			  0,
			  y, x,
			  (float) ( ( gonV + 100d) / 200d * Math.PI )
            ));
			
		  // A line joins the points of one axis only.
		  if (last != null && lastAx == ax) {
			// The segment keeps the radius only when two consecutive lines share it; otherwise it
			// gets 0.
			obj.addElement(
              new Linie(2,4,4,last,p,0,
				(lastR == r) ? r : 0d
			  ));
		  }

        } 
        catch (Exception e) { 
          // Any parse or column error becomes an IFileInputException, which the outer catch wraps
          // again with the line number, ending the read.
          throw new IFileInputException(
			"Lesefehler in Zeile: "+lnr.getLineNumber(),
			"Ungültiger Wert");
		}
		lastR = r;
		last = p;
		lastAx = ax;
		// store bytes for progress
		doneBytes += line.length() + 1;
	    // Counts one extra character per line for the terminator that readLine removes.
	    super.setFileProgress(doneBytes);
      
      } // while 
      // alles auf 100%
      lnr.close();
      super.setProgress(100);
      
	} catch (IFileInputException e) {
	  addException( new IFileInputException(
		"Lesefehler in Zeile: "+lnr.getLineNumber(),
		e.getMessage()));
    } catch (IOException e) {
      addException( new IFileInputException(
		"Lesefehler in Zeile: "+lnr.getLineNumber() ));
    }
  } // read


  protected Punkt lineToPunkt(String s) {
    return null;
  }
  

}
