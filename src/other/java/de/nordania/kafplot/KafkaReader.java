/*
 * Reads a file into the database on a worker thread and shows progress in the inherited dialog.
 * run resets KafkaIOProperties and picks a reader from the file extension: a Kpv or Kpz reader for
 * the two matching types, otherwise readDat. readDat reads the chosen file and then every sibling
 * file with the same base name that exists and is enabled in KafkaIOProperties. When all data are
 * in, it finishes by parsing the measurements. Errors from the readers go either into the shared
 * exceptions list or into an ErrorDialog, and endDialog runs after either kind of IException.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.io.GeoFile;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.io.DatReader;
import de.nordania.kafplot.io.KpvReader;
import de.nordania.kafplot.io.KpzReader;
import de.nordania.kafplot.io.Lt2Reader;
import de.nordania.kafplot.io.Lt3Reader;
import de.nordania.kafplot.io.Lt5Reader;
import de.nordania.kafplot.io.Lt6Reader;
import de.nordania.kafplot.io.Lt7Reader;
import de.nordania.kafplot.io.Lt8Reader;
import de.nordania.kafplot.io.Lt9Reader;
import de.nordania.kafplot.io.LtaReader;
import de.nordania.kafplot.io.MessungParser;
import de.nordania.kafplot.io.dat.KafkaIOProperties;

import java.io.File;
import java.util.Vector;

public class KafkaReader extends FileReaderDialog
                         implements Runnable {

    public KafkaReader(IFrame parent, String title, DataBase db, File file) {
        super(parent, title, db, file);
    }

    public void run() {
        KafkaIOProperties.init();
        try {
            String fileName = inFile.getName();
            // The extension is the text after the last dot; "plan.LT3" gives "LT3". A name without
            // a dot yields the whole name.
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (extension.equalsIgnoreCase(GeoFile.getFileTypExtension(601))) {
                readKpv(fileName);
            } else if (extension.equalsIgnoreCase(GeoFile.getFileTypExtension(602))) {
                readKpz(fileName);
            } else {
                readDat(fileName);
            }
        } catch (IFileInputException ex) {
            new ErrorDialog(parent, ex).setVisible(true);
        } catch (IException ex) {
            new ErrorDialog(parent, ex).setVisible(true);
        }
        endDialog();
    }

    private void readKpv(String fileName) throws IException {
        KpvReader reader = new KpvReader(inFile, db, progressBar);
        reader.read();
        db.setArea( -1 );
    }

    private void readKpz(String fileName) throws IException {
        KpzReader reader = new KpzReader(inFile, db, progressBar);
        reader.read();
        db.setArea( -1 );
    }

    private void readDat(String fileName) throws IException {
        // Absolute path without its extension: "/data/plan.lt3" gives "/data/plan". A path without
        // any dot makes substring throw.
        String fileNameStripped = inFile.getAbsolutePath().substring(0, inFile.getAbsolutePath().lastIndexOf("."));

        // LT3
        File file = null;
        // The selected file itself is always read with the Lt3Reader into DataBase.P, whatever its
        // extension.
        Lt3Reader reader3 = new Lt3Reader(inFile, DataBase.P, progressBar);
        reader3.setExceptionList( exceptions );
        reader3.read();
        db.setArea( -1 );

        // DAT
        file = new File(fileNameStripped + ".dat");
        // Each sibling is read only if it exists. setInFile moves inFile to that sibling, so the
        // reader and any later code use it, and the progress bar restarts at zero for each stage.
        if (file.exists()) {
            setInFile(file);
            progressBar.setValue(0);
            DatReader readerDat = new DatReader(inFile, db, progressBar);
            readerDat.setExceptionList( exceptions );
            readerDat.read();
        }

        // LT2
        file = new File(fileNameStripped + ".lt2");
        // Unlike the DAT file, the remaining siblings are also gated by their KafkaIOProperties
        // read flags.
        if (file.exists() && KafkaIOProperties.isLT2Read()) {
            setInFile(file);
            progressBar.setValue(0);
            Lt2Reader reader2 = new Lt2Reader(inFile, db, progressBar);
            reader2.setExceptionList( exceptions );
            reader2.read();
        }

        // LT5
        file = new File(fileNameStripped + ".lt5");
        if (file.exists() && KafkaIOProperties.isLT5Read()) {
            setInFile(file);
            progressBar.setValue(0);
            Lt5Reader reader5 = new Lt5Reader(inFile, db, progressBar);
            reader5.setExceptionList( exceptions );
            reader5.read();
        }

// LT6

        file = new File(fileNameStripped + ".lt6");
        if (file.exists() && KafkaIOProperties.isLT6Read()) {
            setInFile(file);
            progressBar.setValue(0);
            Lt6Reader reader6 = new Lt6Reader(inFile, DataBase.ERR, DataBase.P, progressBar);
            reader6.setExceptionList( exceptions );
            reader6.read();
        }

// LT7

        file = new File(fileNameStripped + ".lt7");
        if (file.exists() && KafkaIOProperties.isLT7Read()) {
            setInFile(file);
            progressBar.setValue(0);
            // The LT7 reader gets a mode and a list of three parameter codes, and no exception
            // list.
            Lt7Reader reader7 = new Lt7Reader(inFile, DataBase.P, progressBar);

            Vector neuPunktParameter = new Vector();
            neuPunktParameter.addElement( new Integer( 0X12f ) );  // 303
            neuPunktParameter.addElement( new Integer( 0X19b ) ); // 411
            neuPunktParameter.addElement( new Integer( 0X19c ) ); // 412

            reader7.setMode( 2082 );
            reader7.setParameterList( neuPunktParameter );
            reader7.read( );
        }

// LT8
        file = new File(fileNameStripped + ".lt8");
        if (file.exists() && KafkaIOProperties.isLT8Read()) {
            setInFile(file);
            progressBar.setValue(0);
            Lt8Reader reader8 = new Lt8Reader(inFile, DataBase.T, progressBar);
            reader8.setExceptionList( exceptions );
            reader8.read();
        }

// LT9
        file = new File(fileNameStripped + ".lt9");
        if (file.exists() && KafkaIOProperties.isLT9Read()) {
            setInFile(file);
            progressBar.setValue(0);
            Lt9Reader reader9 = new Lt9Reader(inFile, DataBase.T, progressBar);
            reader9.setExceptionList( exceptions );
            reader9.read();
        }

// LTA
        file = new File(fileNameStripped + ".lta");
        if (file.exists() && KafkaIOProperties.isLTARead()) {
            setInFile(file);
            progressBar.setValue(0);
            LtaReader readerA = new LtaReader(inFile, DataBase.P, progressBar);
            readerA.setExceptionList( exceptions );
            readerA.setMode( 546 );
            readerA.read();
        }

        db.setArea( -1 );

        // Catalog data is loaded only for model 1, and only when no Gemeinde is known yet.
        if (DataBase.model.getModel() == 1 &&
            Gemeinde.count() == 0) {
                PropertyLoader plReader = new PropertyLoader();
                plReader.loadKatalogData();
        }

        progressBar.setValue(0);
        super.setTitle("Messungen auswerten");
        // Parsing runs last, so it sees everything every reader added; it shares the same
        // exception list.
        MessungParser parser = new MessungParser(db, progressBar);
        parser.setExceptionList( exceptions );
        parser.parse();
    }
}
