/*
 * Writes a kafplot message list with one command line per message, drawn from the DataBase in a
 * fixed order: points with a remark, measurements with text, stand-alone remarks, and error
 * objects. Each of the four sections is written only when its static switch is on, and these
 * switches are shared by all instances. createLine turns each message's catch point and text into
 * a DotSearch jump followed by ShowTxt. Progress is set to 25, 50, 75 and 100 after the sections
 * in turn.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DPoint;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.Bemerkung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.ErrorObject;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.Punkt;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

/** erzeugt eine kafplot-Meldungs-Kommandodatei.
*/
public class MessageListWriter extends IFileWriter {

  protected DataBase   db; // ref, not new

  private   boolean    isCorrectSaved = true;  // für preferences

// Vari für Modi:
  public static boolean writePunktMsg      = true;
  public static boolean writeMessungMsg    = true;
  public static boolean writeBemerkungMsg  = true;
  public static boolean writeFehlerMsg     = true;


  public MessageListWriter(File inOutFile, DataBase db) {
    super(inOutFile);
    this.db = db;
  }

  public void write() throws IFileOutputException {

    PrintWriter w = null;
    try {
      showProgress(false);

      w = this.createWriter();

      if (writePunktMsg) {
        for(Enumeration fs = db.P.elements(); fs.hasMoreElements(); ) {
          Punkt N = (Punkt)fs.nextElement();
          // A point remark is wrapped in a Bemerkung without a second point, so it can go through
          // createLine like the other messages.
          if (N.hasBemerkung())
            w.println(createLine(new Bemerkung(N,null,N.getBemerkungText())));
        }
      }
      this.setProgress(25);

      if (writeMessungMsg) {
        for(Enumeration fs = db.messungen(); fs.hasMoreElements(); ) {
          Messung M = (Messung)fs.nextElement();
          if (M.hasText()) {
            // The measurement's ps and pz points go into the Bemerkung together with its text.
            w.println(createLine(new Bemerkung(M.ps,M.pz,M.getText())));
          }
        }
      }
      this.setProgress(50);

      if (writeBemerkungMsg) {
        for(Enumeration fs = db.BEM.elements(); fs.hasMoreElements(); ) {
          w.println(createLine((Bemerkung)fs.nextElement()));
        }
      }
      this.setProgress(75);

      if (writeFehlerMsg) {
        for(Enumeration fs = db.ERR.elements(); fs.hasMoreElements(); ) {
          ErrorObject err = (ErrorObject)fs.nextElement();
          // An error carries only a catch point, which is wrapped in a new Punkt so that the
          // message is positioned there.
          w.println(createLine(new Bemerkung(new Punkt(err.getCatchPoint()),null,err.getText())));
        }
      }
      this.setProgress(100);
    }
    catch(IOException ex) {
      throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
    }
    finally {
      try {
        w.close();  // write to file
        isCorrectSaved = true;
      }
      catch(Exception ex) {}
    }
  }

/**
* erzeugt eine Zeile der kafplot-Meldungsliste.<br>
* Die Zeile beginnt mit CMD "DotSearch", damit der Punkt angesprungen wird.
* @param   b     aktuelle Bemerkung
* @return  String kommando
*/
  private String createLine(Bemerkung b) {

    DPoint p0 = b.getCatchPoint();

    StringBuffer buf = new StringBuffer();
    // The y coordinate is written before x, each formatted by IFormat.f_3.
    buf.append("CMD \"DotSearch\" RET ESC \"");
    buf.append(IFormat.f_3.format(p0.y));
    buf.append("\" RET \"");
    buf.append(IFormat.f_3.format(p0.x));
    buf.append("\" RET CMD \"ShowTxt\" RET \"");
    buf.append(toStapelString(b.getText()));
    buf.append("\" RET");

    return buf.toString();
  }

  private static String toStapelString(String txt) {

    // A null or empty text becomes the fixed "ohne Meldung", so ShowTxt always gets an argument.
    if ((txt == null) || (txt.length() == 0))
      return "ohne Meldung";

    // Line breaks become spaces, which keeps each command on one line.
    String ret = txt.replace('\n',' ');
    int indx = ret.indexOf("\\");
    // Only the first backslash decides: if it is not followed by a quote, the text is returned
    // unchanged even when a later \" exists.
    if ((indx < 0) || (ret.length() <= indx+1))
      return ret;

    if (ret.charAt(indx+1) == '"') {
      // maskierte Anführungszeichen werden durch zwei Hochkommas ersetzt
      StringBuffer b = new StringBuffer(ret);
      // Every \" pair becomes two apostrophes, e.g. a\"b becomes a''b, so no quote closes the
      // ShowTxt string early.
      for(int i = 0; i < b.length()-1; i++) {
        if (b.charAt(i) == '\\') {
          if (b.charAt(i+1) == '"') {
            b.setCharAt(i,"'".charAt(0));
            b.setCharAt(i+1,"'".charAt(0));
          }
        }
      }
      return b.toString();
    }

    return ret;
  }

  public boolean isCorrectSaved() {
    return isCorrectSaved;
  }

}
