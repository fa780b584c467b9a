/*
 * Loads a project into the shared DataBase on a background thread while the progress dialog is
 * shown. The static helpers classify a path by its extension. A .dat or .lt3 path counts as a
 * project only when both sibling files with the same base name exist. run() picks a reader from
 * the extension of inFile: .kpv and .kpz each go to one reader, and anything else goes through
 * readDat. readDat reads a chain of sibling files that share one base name and ends by parsing the
 * measurements. Caught errors are shown in an ErrorDialog, and the dialog is closed afterwards
 * either way.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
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

/**
 * Dieses Objekt dient dem Lesen von kpv- oder dat/2?-Dateien.
 *
 */
public class KafkaReader extends FileReaderDialog implements Runnable {

    /**
     * Testet die (uebergebene) Datei auf Kompatibilitaet zu Kafka (dat/lt3).
     */
    public static final boolean isKafkaFile(File file) {
        // Only the extension is checked, case-insensitively; unlike isProjektFile, the file need
        // not exist.
        String name = file.getAbsolutePath().toLowerCase();
        return (name.endsWith(".dat") || name.endsWith(".lt3"));
    }

    /**
     * Testet die (uebergebene) Datei auf Kompatibilaet zu Projektdateien.
     */
    public static final boolean isProjektFile(File file) {
        String name = file.getAbsolutePath().toLowerCase();
        if (name.endsWith(".kpv")
                || name.endsWith(".kpz")) {
            // .kpv and .kpz files count as projects as soon as they exist on disk.
            return file.exists();
        }

        if (name.endsWith(".lt3")
                || name.endsWith(".dat")) {
            String path = file.getAbsolutePath();
            // Both accepted extensions have four characters including the dot, so cutting four
            // yields the base name: /p/Ort.DAT becomes /p/Ort, and the test then needs /p/Ort.lt3
            // and /p/Ort.dat.
            return isProjektName(path.substring(0, path.length() - 4));
        }

        return false;
    }

    /**
     * Expects a path without extension; true only when both name.lt3 and name.dat exist, with the
     * extensions written in lower case.
     */
    public static final boolean isProjektName(String name) {
        File lt3 = new File(name + ".lt3");
        if (lt3.exists()) {
            File dat = new File(name + ".dat");
            return dat.exists();
        }

        return false;
    }

    /**
     * Erzeugt ein neues Objekt dieses Typs.
     * @param frame parent frame
     * @param title title of the dialog
     * @param db database
     * @param file kpv, kpz or dat file
     */
    public KafkaReader(
            final IFrame frame,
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
        // Runs before the dispatch, so every read path, including the LT*Read checks in readDat,
        // sees KafkaIOProperties after init().
        KafkaIOProperties.init();
        try {
            // Lower-cased so that .KPV or .Kpz are dispatched like their lower-case forms; any
            // other extension falls through to readDat.
            String name = inFile.getAbsolutePath().toLowerCase();

            if (name.endsWith(".kpv")) {
                readKpv();
            } else
            if (name.endsWith(".kpz")) {
                readKpz();
            } else {
                readDat();
            }
        } catch (IFileInputException fie) {
            (new ErrorDialog(parent, fie)).setVisible(true);
        } catch (IException ie) {
            (new ErrorDialog(parent, ie)).setVisible(true);
        }

        // Reached after success and after either caught exception, so the dialog is also closed
        // when reading failed.
        endDialog();
    }

    private void readKpv() throws IException {
        (new KpvReader(inFile, db, progressBar)).read();
        // Same setArea(-1) call that readKpz and readDat make once their files are loaded.
        db.setArea(-1);
    }

    private void readKpz() throws IException {
        (new KpzReader(inFile, db, progressBar)).read();
        db.setArea(-1);
    }

    /**
     * Reads the siblings of inFile that share its base name, in a fixed order. The .lt3 file goes
     * into db.P, then the .dat file into the whole database. Then come the optional .lt2, .lt5,
     * .lt6, .lt7, .lt8, .lt9 and .lta files, each only when it exists and its KafkaIOProperties
     * flag allows it. A missing .lt3 or .dat file is simply skipped.
     */
    private void readDat() throws IException {
        String fileName = inFile.getAbsolutePath();
        // Cuts at the last dot of the full path, e.g. /p/Ort.dat gives /p/Ort, so each sibling
        // extension can be appended to the same base.
        fileName = fileName.substring(0, inFile.getAbsolutePath().lastIndexOf("."));

        File pFile = new File(fileName+".lt3");
        if (pFile.exists()) {
            // inFile is switched before each reader is built, because every reader receives inFile
            // rather than the local File.
            setInFile(pFile);
            Lt3Reader lt = new Lt3Reader(inFile, db.P, progressBar);
            lt.setExceptionList(exceptions);
            lt.read();
            db.setArea(-1);
        }

        File datFile = new File(fileName+".dat");
        if (datFile.exists()) {
            setInFile(datFile);
            // Resets the progress bar to 0 before the next reader uses it.
            progressBar.setValue(0);
            DatReader datReader = new DatReader(inFile, db, progressBar);
            datReader.setExceptionList(exceptions);
            datReader.read();
        }

        File lt2File = new File(fileName+".lt2");
        if (lt2File.exists() && KafkaIOProperties.isLT2Read()) {

            setInFile(lt2File);
            progressBar.setValue(0);
            Lt2Reader lt2Reader = new Lt2Reader(inFile, db, progressBar);
            lt2Reader.setExceptionList(exceptions);
            lt2Reader.read();
        }

        File lt5File = new File(fileName+".lt5");
        if (lt5File.exists() && KafkaIOProperties.isLT5Read()) {

            setInFile(lt5File);
            progressBar.setValue(0);
            Lt5Reader lt5Reader = new Lt5Reader(inFile, db, progressBar);
            lt5Reader.setExceptionList(exceptions);
            lt5Reader.read();
        }

        File lt6File = new File(fileName+".lt6");
        if (lt6File.exists() && KafkaIOProperties.isLT6Read()) {

            setInFile(lt6File);
            progressBar.setValue(0);
            Lt6Reader lt6Reader =
                    new Lt6Reader(inFile, db.ERR, db.P, progressBar);
            lt6Reader.setExceptionList(exceptions);
            lt6Reader.read();
        }

        File lt7File = new File(fileName+".lt7");
        if (lt7File.exists() && KafkaIOProperties.isLT7Read()) {

            setInFile(lt7File);
            progressBar.setValue(0);
            Lt7Reader lt7Reader = new Lt7Reader(inFile, db.P, progressBar);
            // Lt7Reader is given a fixed parameter list of 303, 411 and 412 and mode 2082 before
            // read() is called.
            Vector mappings = new Vector();
            mappings.addElement(new Integer(303));
            mappings.addElement(new Integer(411));
            mappings.addElement(new Integer(412));
            lt7Reader.setMode(2082);
            lt7Reader.setParameterList(mappings);
            lt7Reader.read();
        }

        File lt8File = new File(fileName+".lt8");
        if (lt8File.exists() && KafkaIOProperties.isLT8Read()) {

            setInFile(lt8File);
            progressBar.setValue(0);
            // The .lt8 and .lt9 files are read into db.T, not db.P.
            Lt8Reader lt8Reader = new Lt8Reader(inFile, db.T, progressBar);
            lt8Reader.setExceptionList(exceptions);
            lt8Reader.read();
        }

        File lt9File = new File(fileName+".lt9");
        if (lt9File.exists() && KafkaIOProperties.isLT9Read()) {

            setInFile(lt9File);
            progressBar.setValue(0);
            Lt9Reader lt9Reader = new Lt9Reader(inFile, db.T, progressBar);
            lt9Reader.setExceptionList(exceptions);
            lt9Reader.read();
        }

        File ltaFile = new File(fileName+".lta");
        if (ltaFile.exists() && KafkaIOProperties.isLTARead()) {

            setInFile(ltaFile);
            progressBar.setValue(0);
            LtaReader ltaReader = new LtaReader(inFile, db.P, progressBar);
            ltaReader.setExceptionList(exceptions);
            // LtaReader reads into db.P, with mode 546 set before read().
            ltaReader.setMode(546);
            ltaReader.read();
        }

        // Called once all sibling files are in, before the catalogue check and the measurement
        // parse.
        db.setArea(-1);

        // lade die Katalogdaten, falls noch keine Gemeinden bekannt sind
        if (DataBase.model.getModel() == 1
                && Gemeinde.count() == 0) {
            (new PropertyLoader()).loadKatalogData();
        }

        // jetzt werden die Messungen geparst
        progressBar.setValue(0);
        // Retitles the dialog for the last phase; MessungParser works on the database filled
        // above, so it has to stay after all readers.
        super.setTitle("Messungen auswerten");
        MessungParser mp = new MessungParser(db, progressBar);
        mp.setExceptionList(exceptions);
        mp.parse();
    }
}
