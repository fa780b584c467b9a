package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.io.FileCopier;
import de.nordania.kafplot.io.DatWriter;
import de.nordania.kafplot.io.IFileWriter;
import de.nordania.kafplot.io.KpvWriter;
import de.nordania.kafplot.io.KpzWriter;
import de.nordania.kafplot.io.dat.KafkaIOProperties;

import java.io.File;
import java.io.IOException;

/**
 * Dieses Objekt dient dem Schreiben von kpv-Dateien.
 *
 */
public class KafkaWriter extends FileReaderDialog implements Runnable {

    private boolean isCorrectSaved = false;

    /**
     * Erzeugt ein neues Objekt dieses Typs.
     * @param frame Instanz des uebergeordneten Frame
     * @param title Titel des Dialogs
     * @param db DataBase
     * @param file Datei, in die geschrieben werden soll
     */
    public KafkaWriter(final IFrame frame,
                       final String title,
                       final DataBase db,
                       final File file) {


        super(frame, title, db, file);
    }

    // vom Interface Runnable

    /**
     * Diese Methode wird in einem neuen Thread ausgefuehrt.
     */
    public void run() {
        // These static write options are shared globally, so every later writer also sees these
        // values.
        KafkaIOProperties.datVersion = 2;
        KafkaIOProperties.pnrModus = 0;
        KafkaIOProperties.writeNeupunkte = false;
        KafkaIOProperties.writeOffline = true;
        KafkaIOProperties.writeUmnum = false;
        KafkaIOProperties.writeHoehe = true;
        KafkaIOProperties.writeMenge = false;
        KafkaIOProperties.changeKat = false;

        // Reset before writing so an earlier successful run cannot leave the flag true.
        isCorrectSaved = false;
        try {
            File f = inFile;
            String bakName = f.getAbsolutePath();
            // An existing target is copied to a .bak file with the same base name before it is
            // overwritten.
            if (inFile != null && inFile.exists()) {
                // lege eine Sicherungskopie an.
                // A name without a dot gets ".bak" appended.
                File bakFile =
                        new File((bakName.lastIndexOf('.') > bakName.lastIndexOf(File.separatorChar)
                                ? bakName.substring(0, bakName.lastIndexOf('.')) : bakName) + ".bak");
                new FileCopier(f, bakFile);
            }

            progressBar.setValue(5);
            try {
                Thread.sleep(100);
            } catch (Exception ex){}

            IFileWriter fileWriter = null;

            // The extension test ignores case; any name other than kpz or kpv is written as dat.
            bakName = bakName.toLowerCase();

            if (bakName.endsWith(".kpz")) {
                fileWriter = new KpzWriter(f, db);
            } else
            if (bakName.endsWith(".kpv")) {
                fileWriter = new KpvWriter(f, db);
            } else {
                fileWriter = new DatWriter(f, db);
            }
            fileWriter.setProgressBar(progressBar);
            fileWriter.write();

            // nur der DatWriter meldet, ob vollstaendig gespeichert wurde
            isCorrectSaved = (fileWriter instanceof DatWriter)
                    ? ((DatWriter)fileWriter).isCorrectSaved() : true;
        } catch (IOException ioe) {
            // A failed write always leaves the flag false, whatever the writer reported before.
            isCorrectSaved = false;
            (new ErrorDialog(parent, ioe)).setVisible(true);
        } catch (IException ie) {
            isCorrectSaved = false;
            (new ErrorDialog(parent, ie)).setVisible(true);
        }

        endDialog();
    }

    /**
     * Das Flag wird erst nach dem Aufruf von run() gesetzt.
     */
    public boolean isCorrectSaved() {
        return isCorrectSaved;
    }
}
