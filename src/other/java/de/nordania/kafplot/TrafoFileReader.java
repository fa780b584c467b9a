/*
 * Converts the coordinates of the loaded database between coordinate systems 150 and 489 by
 * running an external program. run writes the points to one temporary file with EtrWriter.
 * writeTrafoFile then runs the transformer through the command interpreter, with its output
 * redirected into a second temporary file. EtrReader reads that file back, and depending on mode
 * the result is parsed as measurements or numbering. Errors go into the inherited exception list
 * instead of propagating, and every path ends with endDialog.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.awt.Konsole;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.io.EtrReader;
import de.nordania.kafplot.io.EtrWriter;
import de.nordania.kafplot.io.IFileReader;
import de.nordania.kafplot.io.MessungParser;

import java.io.File;
import java.io.IOException;

public class TrafoFileReader extends FileReaderDialog {

    /**
     * Relative names, so both files live in the working directory. run deletes them afterwards
     * unless debug is on.
     */
    public static final String TMP1_FILE_NAME = "KafPlot.$$1";
    public static final String TMP2_FILE_NAME = "KafPlot.$$2";

    public static String comSpec = null;

    public static String etrs_gk = null;
    public static String gk_etrs = null;

    /**
     * Replaced by the constructor argument; run tests it against 256 and 128.
     */
    int mode = 418;

    public void run(){

        // Any other system is reported as not transformable, and nothing is written or read.
        if((DataBase.getKooSystem() != 150) && (DataBase.getKooSystem() != 489)){
            exceptions.addException(new IException("Koordinatensystem: \""+KoordinatenSystem.getSystemName(DataBase.getKooSystem())+"\" nicht transformierbar!"));
            progressBar.setValue(100);
        } else if(IFileReader.isMode(mode, 256) && (DataBase.getNumSystem() != DataBase.getKooSystem())){
            DataBase.resetNumbers();
            DataBase.setNumSystem(DataBase.getKooSystem());
            progressBar.setValue(100);
        } else {
            try{
                boolean debug = KafPlotFrame.isDebug();

                // Datei schreiben
                EtrWriter ewd = new EtrWriter(new File(TMP1_FILE_NAME), db);
                ewd.setExceptionList(exceptions);
                ewd.setProgressBar(progressBar);
                // Must finish before the transformer starts, because the command reads this file.
                ewd.write();

                if(debug){
                    KafPlotFrame.getKonsole();
                    Konsole.addElement(this, "Punktdaten nach "+TMP1_FILE_NAME+" geschrieben");
                }

                Thread.sleep(5);

                // externe Transformation ausfuehren
                if(DataBase.getKooSystem() == 150)
                    writeTrafoFile(489);
                else if(DataBase.getKooSystem() == 489)
                    writeTrafoFile(150);

                // Resets progress so the reading phase runs from 0.
                progressBar.setValue(0);

                Thread.sleep(5);

                // inFile points at the second temporary file, set by writeTrafoFile.
                EtrReader ted = new EtrReader(inFile, db, progressBar);
                ted.setMode(mode);
                ted.setExceptionList(exceptions);
                ted.read();

                // After measurements are parsed, trafoSteps counts completed transformations. From
                // the second one on, a rounding warning is added; for example, after two runs it
                // reports "2. mal".
                if(ted.isMode(128)){
                    progressBar.setValue(0);
                    db.setArea();

                    super.setTitle("Messungen auswerten");

                    MessungParser parser = new MessungParser(db, progressBar);
                    parser.setExceptionList(exceptions);
                    parser.parseNumbers();
                    parser.computeInternPunkte();
                    parser.initGeom();

                    DataBase.trafoSteps++;

                    if(DataBase.trafoSteps > 1)
                        addException(new IException("Die Koordinaten der Punkte wurden zum "+DataBase.trafoSteps+". mal transformiert.\nEs k\u00f6nnen Rundungsfehler auftreten. Laden Sie die Originaldaten neu!"));
                } else if(ted.isMode(256)){
                    // The numbering system is taken from the last point that was read.
                    DataBase.setNumSystem(KoordinatenSystem.getSystemOf(ted.getLastReadedPunkt()));
                    MessungParser parser = new MessungParser(db);
                    parser.setExceptionList(exceptions);
                    parser.parseNumbers();
                    parser.initGeom();
                }

                // In debug mode the files are kept for inspection.
                if(!debug){
                    // die tempor\u00e4ren Dateien L\u00f6schen
                    (new File(TMP1_FILE_NAME)).delete();
                    (new File(TMP2_FILE_NAME)).delete();
                }
            }catch(IException exc){
                exceptions.addException(exc);
            }catch(Exception exc){
                exceptions.addException(new IException("Fehler beim Process <TRAFO>", exc.getMessage()));
            }
        }

        // Reached on every path, including the early error and numbering branches.
        try{
            Thread.sleep(10);
        }catch(InterruptedException exc){
        }
        endDialog();
    }

    /**
     * Builds "comSpec /c transformer TMP1 > TMP2", so the interpreter does the redirection. Both
     * output streams are drained so the child cannot block on full pipes. The method then waits
     * for the process and afterwards sets inFile to the second file. The exit code is only logged
     * in debug mode and never raises an error. A target other than 150 or 489 returns without
     * running anything.
     */
    private void writeTrafoFile(int zielSystem)
        throws IFileInputException{

        Process process;
        String command = null;

        try{
            if(zielSystem == 489){
                // GK => ETRS
                command = new String(KafPlotProperties.getComSpec()+" /c "+KafPlotProperties.getGkEtrsTransformer()+" "+TMP1_FILE_NAME+" > "+TMP2_FILE_NAME);
            } else if(zielSystem == 150){
                // ETRS => GK
                command = new String(KafPlotProperties.getComSpec()+" /c "+KafPlotProperties.getEtrsGkTransformer()+" "+TMP1_FILE_NAME+" > "+TMP2_FILE_NAME);
            } else return;

            process = Runtime.getRuntime().exec(command);
            KafkaRunner.drainStream(process.getInputStream());
            KafkaRunner.drainStream(process.getErrorStream());
            if(KafPlotFrame.isDebug()){
                KafPlotFrame.getKonsole();
                Konsole.addElement(this, "Process '"+command+"' wurde gestartet");
            }
        }catch(IOException exc){
            throw new IFileInputException("Der Process \""+command+"\" konnte nicht gestartet werden!");
        }

        try{
            process.waitFor();
        }catch(InterruptedException exc){
            throw new IFileInputException("Der Process \""+command+"\" wurde nicht korrekt beendet!");
        }

        process.destroy();

        int exitValue = process.exitValue();
        if(KafPlotFrame.isDebug()){
            KafPlotFrame.getKonsole();
            Konsole.addElement(this, "Process '"+command+"' wurde mit dem ExitCode '"+exitValue+"' beendet");
        }

        inFile = new File(TMP2_FILE_NAME);
    }

    /**
     * No input file at construction; writeTrafoFile supplies it later.
     */
    public TrafoFileReader(IFrame frame, String title, DataBase db, int mode){
        super(frame, title, db, (File)null);
        this.mode = mode;
    }

} // TrafoFileReader
