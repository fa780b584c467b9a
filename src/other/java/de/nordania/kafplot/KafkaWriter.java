/*
 * Writes the database to inFile in the DAT format on a worker thread, with fixed options instead
 * of user choices. run overwrites the static KafkaIOProperties with those options, backs up an
 * existing file to a .bak file beside it, runs DatWriter, and records the result for
 * isCorrectSaved. IO or IException failures are shown in an ErrorDialog, and endDialog runs after
 * either.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.io.FileCopier;
import de.nordania.kafplot.io.DatWriter;
import de.nordania.kafplot.io.dat.KafkaIOProperties;

import java.io.File;
import java.io.IOException;

public class KafkaWriter extends FileReaderDialog
                         implements Runnable {

    private boolean isCorrectSaved = false;

    public KafkaWriter(IFrame parent, String title, DataBase db, File file) {
        super(parent, title, db, file);
    }

    public void run() {
        // These are static fields, so later readers and a later KafkaWriterDialog see these
        // values.
        KafkaIOProperties.datVersion = 2;
        KafkaIOProperties.pnrModus = 0;
        KafkaIOProperties.writeNeupunkte = false;
        KafkaIOProperties.writeOffline = true;
        KafkaIOProperties.writeUmnum = false;
        KafkaIOProperties.writeHoehe = true;
        KafkaIOProperties.writeMenge = false;
        KafkaIOProperties.changeKat = false;
        this.isCorrectSaved = false;
        File sicherungFile = null;
        try {
            if (inFile != null && inFile.exists()) {
                // The backup name is built from getName() and placed next to inFile.
                sicherungFile = new File(inFile.getParentFile(), (inFile.getName().lastIndexOf(".") >= 0 ? inFile.getName().substring( 0, inFile.getName().lastIndexOf(".") ) : inFile.getName()) + ".bak");
                FileCopier fcr = new FileCopier( inFile, sicherungFile );
            }

            progressBar.setValue(5);
            try {
                Thread.sleep( 100 );
            } catch (Exception et) {}
            DatWriter writer = new DatWriter(inFile, db);
            writer.setProgressBar(progressBar);
            writer.write();
            this.isCorrectSaved = writer.isCorrectSaved();
        } catch (IOException ex) {
            new ErrorDialog(parent, ex).setVisible(true);
        } catch (IException ex) {
            new ErrorDialog(parent, ex).setVisible(true);
        }
        endDialog();
    }

    public boolean isCorrectSaved() {
        return this.isCorrectSaved;
    }

}
