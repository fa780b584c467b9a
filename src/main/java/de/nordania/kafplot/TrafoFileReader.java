/*
 * Converts the point data between two coordinate systems, 150 and 489, by passing it through an
 * external program. run writes the database's points to TMP1_FILE_NAME with EtrWriter.
 * writeTrafoFile then runs the configured command, which fills TMP2_FILE_NAME, and points inFile
 * at that file. EtrReader reads the result back into the database. Every failure is collected in
 * the shared exception list rather than thrown, and endDialog is always called at the end.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.io.EtrReader;
import de.nordania.kafplot.io.EtrWriter;
import de.nordania.kafplot.io.IFileWriter;
import de.nordania.kafplot.io.MessungParser;

import java.io.File;
import java.io.IOException;

public
class TrafoFileReader extends FileReaderDialog {

  public final static String TMP1_FILE_NAME	= "KafPlot.$$1";
  public final static String TMP2_FILE_NAME	= "KafPlot.$$2";

  public static String etrs_gk		= null;
  public static String gk_etrs		= null;
  public static String comSpec		= null;

  int	mode	= 162;

  /**
   * No file is given to the superclass; inFile is assigned later by writeTrafoFile, before run
   * reads it.
   */
  public TrafoFileReader(IFrame parent, String title, DataBase db, int mode) {
    super(parent, title, db, (File)null);
    this.mode	= mode;
  }

  public void run() {
    // Only these two systems can be transformed; any other system only gets an error entry.
    if (db.getKooSystem() == 150 || db.getKooSystem() == 489) {
      try {
        boolean debug = KafPlot.debug();
        IFileWriter writer = new EtrWriter(new File(TMP1_FILE_NAME), db);
        writer.setExceptionList(exceptions);
        writer.setProgressBar(progressBar);
        writer.write();

        if (debug) {
          KafPlotFrame.getKonsole().addElement(this, "Punktdaten nach "+TMP1_FILE_NAME+" geschrieben");
        }

        Thread.sleep(5);

        // The target system is the other one of the pair. This call must come before the EtrReader
        // is built, because it switches inFile to the transformer's output file.
        if (db.getKooSystem() == 150)
          writeTrafoFile(489);
        else if (db.getKooSystem() == 489)
          writeTrafoFile(150);

        progressBar.setValue(0);

        Thread.sleep(5);

        EtrReader etrReader = new EtrReader(inFile, db, progressBar);
        etrReader.setMode(mode);
        etrReader.setExceptionList(exceptions);
        etrReader.read();


        // Measurements are re-parsed and their geometry rebuilt only when the reader's mode
        // includes 128.
        if (etrReader.isMode(128)) {
          progressBar.setValue(0);

          db.setArea(-1);
          super.setTitle("Messungen auswerten");

          MessungParser parser = new MessungParser(db, progressBar);
          parser.setExceptionList(exceptions);
          parser.parseNumbers();
          parser.computeInternPunkte();
          parser.initGeom();

          // The counter is raised before the test, so the first transformation (0 to 1) gives no
          // warning and the second (1 to 2) warns with "2. mal".
          if (++db.trafoSteps > 1) {
            addException(new IException("Die Koordinaten der Punkte wurden zum "+db.trafoSteps+". mal transformiert.\nEs können Rundungsfehler auftreten. Laden Sie die Originaldaten neu!"));
          }
        }

        // Both temporary files are removed unless debug mode is on, in which case they stay on
        // disk.
        if (!debug) {
          File f = new File(TMP1_FILE_NAME);
          f.delete();
  	  f = new File(TMP2_FILE_NAME);
	  f.delete();
	}
      }
      catch (IException ex) {
        exceptions.addException(ex);
      }
      catch (Exception ex) {
        exceptions.addException(new IException("Fehler beim Process <TRAFO>", ex.getMessage()));
      }
    }
    else {
      exceptions.addException(new IException(
        "Koordinatensystem: \""+KoordinatenSystem.getSystemName(db.getKooSystem())+"\" nicht transformierbar!"));
      progressBar.setValue(100);
    }

    try {
      Thread.sleep(10);
    }
    catch (InterruptedException ex) {}
    endDialog();
  }

  /**
   * Picks the command for the target system, runs it and waits for it to finish. For an unknown
   * system it returns early and leaves inFile unchanged.
   */
  private void writeTrafoFile(int kooSystem) throws IFileInputException {
    Process p;
    String command = null;

    try {
      if (kooSystem == 489) {
        command = KafPlotProperties.getGkEtrsTransformer();
      }
      else if (kooSystem == 150) {
        command = KafPlotProperties.getEtrsGkTransformer();
      }
      else {
        return;
      }

      // The %in% and %out% placeholders in the configured command are replaced by the two
      // temporary file names.
      command = command.replace("%in%", TMP1_FILE_NAME);
      command = command.replace("%out%", TMP2_FILE_NAME);
      p = Runtime.getRuntime().exec(command);
      // Both output streams are handed to drainStream before waitFor; a child process whose pipes
      // are not read can stall once their buffers fill.
      KafkaRunner.drainStream(p.getInputStream());
      KafkaRunner.drainStream(p.getErrorStream());

      if (KafPlot.debug()) {
        KafPlotFrame.getKonsole().addElement(this, "Process '"+command+"' wurde gestartet");
      }
    }
    catch (IOException ex) {
      throw new IFileInputException("Der Process \""+command+"\" konnte nicht gestartet werden!");
    }

    try {
      p.waitFor();
    }
    catch (InterruptedException ex) {
      throw new IFileInputException("Der Process \""+command+"\" wurde nicht korrekt beendet!");
    }

    p.destroy();

    int exitVal = p.exitValue();

    if (KafPlot.debug()) {
      KafPlotFrame.getKonsole().addElement(this, "Process '"+command+"' wurde mit dem ExitCode '"+exitVal+"' beendet");
    }

    // inFile is switched whatever the exit code was; the exit code only appears in the debug
    // console.
    inFile = new File(TMP2_FILE_NAME);
  }
}
