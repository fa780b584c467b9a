/*
 * Shows a progress dialog while one file, or a batch of files in the first file's format, is read
 * into a DataBase, and then post-processes the read objects. The constructor detects the format
 * through GeoFile, picks a matching IFileReader in getReader and, outside auto mode, shows an
 * import options dialog. read() then starts run() on a new thread while the dialog is visible.
 * run() reads the file or files, takes over the reader's coordinate system and runs MessungParser
 * steps chosen by the file type, checking between steps the aborted flag that dialogAbort sets.
 * Problems go into the shared exception list or are passed to showError.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.awt.IProgressDialog;
import de.nordania.ggout.GeografFileTyp;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.io.AgaKooReader;
import de.nordania.kafplot.io.AlbPrintReader;
import de.nordania.kafplot.io.AlbReader;
import de.nordania.kafplot.io.AlkReader;
import de.nordania.kafplot.io.AlkisKooReader;
import de.nordania.kafplot.io.CaddyKooReader;
import de.nordania.kafplot.io.CsvErrorReader;
import de.nordania.kafplot.io.CsvReader;
import de.nordania.kafplot.io.Da040Reader;
import de.nordania.kafplot.io.DatReader;
import de.nordania.kafplot.io.DbkReader;
import de.nordania.kafplot.io.EdbsReader;
import de.nordania.kafplot.io.ErrorReader;
import de.nordania.kafplot.io.EsriDigitReader;
import de.nordania.kafplot.io.FreeFormatReader;
import de.nordania.kafplot.io.GeografOutReader;
import de.nordania.kafplot.io.GeografPunktReader;
import de.nordania.kafplot.io.GgOutReader;
import de.nordania.kafplot.io.GpsKooReader;
import de.nordania.kafplot.io.GsbReader;
import de.nordania.kafplot.io.GsiKooReader;
import de.nordania.kafplot.io.IFileReader;
import de.nordania.kafplot.io.IdbReader;
import de.nordania.kafplot.io.K_SoftReader;
import de.nordania.kafplot.io.KivReader;
import de.nordania.kafplot.io.KpvReader;
import de.nordania.kafplot.io.KpzReader;
import de.nordania.kafplot.io.Lt3Reader;
import de.nordania.kafplot.io.Lt6Reader;
import de.nordania.kafplot.io.Lt7Reader;
import de.nordania.kafplot.io.LtaReader;
import de.nordania.kafplot.io.MessungParser;
import de.nordania.kafplot.io.NasReader;
import de.nordania.kafplot.io.PdbReader;
import de.nordania.kafplot.io.PdkReader;
import de.nordania.kafplot.io.RidReader;
import de.nordania.kafplot.io.SystraKooReader;
import de.nordania.kafplot.io.SystraOutReader;
import de.nordania.kafplot.io.SystraReader;
import de.nordania.kafplot.io.TflReader;
import de.nordania.kafplot.io.TtpReader;
import de.nordania.kafplot.io.UmnumReader;
import de.nordania.kafplot.io.WldgeReader;
import de.nordania.kafplot.io.ZenoTxtReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

/**
 * Fortschrittsdialog zum Einlesen einer oder mehrerer Geodateien.
 */
public class GeoFileReader
    extends IProgressDialog
    implements Runnable {

    /**
     * Target of all readers and of the parser; getReader gives some readers the whole database and
     * others only single tables such as P or ERR.
     */
    protected DataBase db;

    /**
     * File to read; the constructor sets it to null when the file cannot be opened, which makes
     * run() skip the reading block.
     */
    protected File inFile;
    /**
     * Only kept by the URL constructor and shown in the title; run() reads from inFile only.
     */
    protected URL url;

    /**
     * Worker thread for run(); replaced each time read() is called.
     */
    private Thread thread;
    /**
     * Detected format of inFile; its type code selects both the reader in getReader and the parser
     * steps in run().
     */
    private GeoFile geoFile;

    /**
     * Reader chosen for geoFile's type; null when no reader exists for it, which the constructor
     * and run() report as an error.
     */
    IFileReader reader = null;

    /**
     * Base dialog title; run() appends the file pattern, a counter and the current stage to it.
     */
    String title = "GeoFileReader";

    /**
     * KooSystem, -1 = nicht festgelegt
     */
    private int kooSystem = -1;

    /**
     * Set from the options dialog's abort(); when true, read() does nothing.
     */
    boolean canceled = false;
    /**
     * Set by dialogAbort() and polled by run() between steps; both dialogAbort and isAborted are
     * synchronized, so the worker thread sees the change.
     */
    boolean aborted = false;

    public GeoFileReader(IFrame parent, String title, DataBase db, URL url) {
        super(parent, title + (url != null ? " [" + url.getFile() + "]" : " "));
        this.db = db;
        this.url = url;
        // Starts the worker at once; because inFile is not set here, run() skips the reading block
        // and only ends the dialog.
        thread = new Thread(this);
        this.thread.start();
    }

    public GeoFileReader(IFrame parent, String title, DataBase db, File inFile) {
        // Delegates with autoMode false, so the options dialog is shown.
        this(parent, title, db, inFile, false);
    }

    public GeoFileReader(IFrame parent, String title, DataBase db, File inFile, boolean autoMode) {
        // In auto mode no dialogs are shown, and problems are printed to standard output instead.
        super(parent, title + (inFile != null ? " [" + inFile.getName() + "]" : " "), autoMode);

        this.db = db;
        this.inFile = inFile;
        this.title = title;

        try {
            try {
                // geoFile must be assigned before getReader runs, because getReader reads the
                // encoding from this field for ZENO files.
                this.geoFile = new GeoFile(inFile);
                reader = getReader(inFile, geoFile.getFileTyp(), db);

            }
            catch (FileNotFoundException fnfex) {
                // Clearing inFile marks the file as unreadable, both for the check below and for
                // run().
                this.inFile = null;
            }
            catch (IOException ioex) {
                this.inFile = null;
            }
            catch (Exception ex) {
                // Any other failure, including an unsupported GRAFBAT version thrown by getReader,
                // falls back to an UNKNOWN GeoFile read by FreeFormatReader.
                geoFile = new GeoFile(inFile, GeoFile.UNKNOWN);
                reader = new FreeFormatReader(inFile, db.P);
                // The first error is recorded only when the free-format reader can read the file;
                // otherwise it is not recorded.
                if (((FreeFormatReader) reader).isReadable()) {
                    addException(ex);
                }
            }

            // Covers the three failure cases; outside auto mode each becomes an exception that the
            // outer catch adds to the exception list, so the constructor itself does not fail.
            if (this.inFile == null || reader == null || geoFile == null) {
                if (!isAutoMode()) {
                    if (this.inFile == null) {
                        // Uses the parameter, which shadows the cleared field, so the file name is
                        // still available here.
                        throw new Exception("Datei " + inFile.getName() + " nicht vorhanden oder lesbar");
                    }
                    else if (this.geoFile == null) {
                        throw new Exception("Unbekanntes Dateiformat");
                    }
                    else {
                        throw new Exception("Kein Reader für das Dateiformat " + geoFile.getFileTypString() + " vorhanden");
                    }
                }
                else {
                    System.out.println("Unbekanntes Format");
                }
            }
            else {
                // The reader reports progress to this dialog's bar and decodes the file with the
                // detected encoding.
                reader.setProgressViewer(progressBar);
                reader.setEncoding(geoFile.getEncoding());

                if (!isAutoMode() && geoFile != null) {

                    // WLDGE- und ALB-Dateien
                    if (geoFile.getFileTyp() == GeoFile.DAT_WLDGE ||
                        geoFile.getFileTyp() == GeoFile.DAT_ALB ||
                        geoFile.getFileTyp() == GeoFile.DAT_ALBP) {
                        // This dialog's result is not read, so canceled stays false for these
                        // three types.
                        final WldgeImportOptionDialog dlg = new WldgeImportOptionDialog(parent, "Importoptionen");
                        dlg.setVisible(true);
                    }
                    // ImportOptionDialog für alle übrigen Formate
                    else {
                        final ImportOptionDialog dlg = new ImportOptionDialog(parent, "Importoptionen", geoFile, reader);
                        dlg.setVisible(true);
                        // abort() returning true means the user dismissed the options, which turns
                        // read() into a no-op.
                        canceled = dlg.abort();
                    }
                }
            }
        }
        catch (Exception ex) {
            addException(ex);
        }
    }

    /**
     * Files of a batch; null for single-file reading.
     */
    private File[] inFiles = null;

    public GeoFileReader(IFrame parent, String title, DataBase db, File[] inFiles, boolean autoMode) {

        // Format detection, reader choice and the options dialog use only the first file; an empty
        // array throws ArrayIndexOutOfBoundsException here.
        this(parent, title, db, inFiles[0], autoMode);

        // Assigned after the chained constructor returns; a non-null inFiles makes run() use
        // multi-file reading.
        this.inFiles = inFiles;
    }

    /**
     * Runs when the user aborts the progress dialog. It sets the flag, asks the reader to stop and
     * closes the dialog; a failure in userAbort is shown but does not prevent the closing.
     */
    protected synchronized boolean dialogAbort() {
        aborted = true;
        try {
            if (reader != null) {
                reader.userAbort();
            }
        }
        catch (Exception ex) {
            showError(ex);
        }
        endDialog();
        return true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public synchronized boolean isAborted() {
        return aborted;
    }

    /**
     * In auto mode only the message is printed; otherwise the progress dialog is ended before the
     * modal error dialog is shown.
     */
    private void showError(Exception ex) {
        if (isAutoMode()) {
            System.out.println(ex.getMessage());
        }
        else {
            endDialog();
            final ErrorDialog ee = new ErrorDialog(parent, ex);
            ee.setModal(true);
            ee.setVisible(true);
        }
    }

    public int getKooSystem() {
        return kooSystem;
    }

    /**
     * Keeps the first value and resets to -1 on any disagreement. For example, starting from -1,
     * set(5) gives 5, set(5) keeps 5, set(7) gives -1, and a further set(7) gives 7 again because
     * -1 passes the first test.
     */
    public void setKooSystem(int koosys) {
        if (kooSystem <= -1) {
            kooSystem = koosys;
        }
        else if (kooSystem != koosys) {
            // Widerspruch, keine Festlegung
            kooSystem = -1;
        }
    }

    /**
     * Starts the worker before setVisible so reading runs while the dialog is shown; each call
     * creates a new thread.
     */
    public void read() {
        // "Abbrechen" in the options dialog: nothing is read.
        if (canceled) return;
        thread = new Thread(this);
        thread.start();
        this.setVisible(true);
    }

    /**
     * Thread body. The early returns after isAborted() skip the endDialog at the end, because
     * dialogAbort has already called it.
     */
    public void run() {
        if (inFile != null) {
            try {
                // Without a GeoFile the type is -2, which matches none of the numbered parser
                // branches below.
                int typ = geoFile != null ? geoFile.getFileTyp() : -2;

                // Reader prüfen und Daten einlesen --------------------
                if (reader == null) {
                    throw new IException("Kein Reader für Dateityp '" +
                                         GeoFile.getFileTypString(typ) + "' vorhanden");
                }
                else {

                    // Reader errors go into the same list as the dialog's own, so they are
                    // reported together.
                    reader.setExceptionList(exceptions);

                    String title = this.title;

                    if (this.inFiles == null) {
                        // nur eine Datei einlesen

                        reader.read();
                    }
                    else {
                        // The batch title shows the extension pattern of the first file's type.
                        title = this.title + " [ *." + GeoFile.getFileTypExtension(typ) + "]";

                        final int cnt = this.inFiles.length;

                        // prepareMultiReading, readMulti for each file and finishMultiReading must
                        // run in this order; the last step runs under the title stage
                        // "Verknüpfung".
                        reader.prepareMultiReading();
                        for (int i = 0; i < cnt; i++) {
                            // Checks the reader's own abort flag before each file; the first file
                            // is also read here through readMulti, not through read().
                            if (reader.isAborted()) {
                                return;
                            }

                            // The counter is 1-based: the second of five files shows "(2/5)".
                            setTitle(title + " (" + (i + 1) + "/" + cnt + ")");
                            reader.readMulti(this.inFiles[i]);
                        }

                        setTitle(title + " ... Verknüpfung");
                        reader.finishMultiReading();
                    }

                    setTitle(title + " ... Auswertung");

                    if (isAborted()) {
                        return;
                    }

                    // Koordinatensystem des Readers übernehmen --------
                    setKooSystem(reader.getKooSystem());
                    // The area is set from the reader's value directly, not from the merged
                    // kooSystem.
                    db.setArea(reader.getKooSystem());
                    // The bar is reset because the parser and the steps below fill it again.
                    setProgress(0);

                    // Parser starten ---------------------------------
                    final MessungParser parser = new MessungParser(db, progressBar);
                    // Parser errors join the same exception list as the reader's.
                    parser.setExceptionList(exceptions);
                    long t = 0;

                    if (isAborted()) {
                        return;
                    }
                    else {
                        // t stays 0 when aborted, but run() then returns before the debug output.
                        t = System.currentTimeMillis();

                        // Objekte parsen ------------
                        if (typ == 501 || typ == 593) {

                            parser.parse();
                            setProgress(100);
                        }
                        else if (typ == 540) {

                            // Type 540 only runs natureRadien.
                            parser.natureRadien();
                            setProgress(100);
                        }

                        else if (typ == 561 || typ == 562) {

                            // For types 561 and 562 the bar is not set afterwards.
                            parser.parseAlkLinien();
                        }
                        else if (typ == 550) {
                            // For type 550, static compute steps run on single database tables in
                            // a fixed order, each followed by a 10 percent step and an abort
                            // check, ending with KafPlotProperties.init(db) at 90.
                            parser.natureRadien();
                            setProgress(10);
                            if (isAborted()) {
                                return;
                            }

                            MessungParser.computeAlkisFlurstuecke(DataBase.FLST);
                            setProgress(20);
                            if (isAborted()) {
                                return;
                            }

                            MessungParser.computeAlkisNutzungen(DataBase.NUTZ);
                            setProgress(30);
                            if (isAborted()) {
                                return;
                            }

                            MessungParser.computeAlkisBodenschaetzung(DataBase.BODEN);
                            setProgress(40);
                            if (isAborted()) {
                                return;
                            }

                            MessungParser.computeAlkisTopografie(DataBase.TOP);
                            setProgress(50);
                            if (isAborted()) {
                                return;
                            }

                            // Gebäudesignaturen -----------------
                            MessungParser.computeAlkisGebaeudeSignatur(DataBase.GEB);
                            setProgress(60);
                            if (isAborted()) {
                                return;
                            }

                            // Symbolwinkel erzeugen
                            MessungParser.createSymbolWinkel(DataBase.FLST);
                            setProgress(70);
                            if (isAborted()) {
                                return;
                            }
                            parser.computeFlstAreaExtends();
                            setProgress(80);
                            if (isAborted()) {
                                return;
                            }
                            KafPlotProperties.init(db);
                            setProgress(90);
                        }
                        else {
                            // Rückbezüge herstellen

                            // Messungen (Objekte) mit Basispunkten ergänzen
                            parser.referMessungen();
                            setProgress(30);
                            if (isAborted()) {
                                return;
                            }

                            // Bedingungen mit Objekten ergänzen
                            parser.referBedingungen();
                            setProgress(60);
                            if (isAborted()) {
                                return;
                            }


                            // set Geometry...
                            parser.initGeom();
                            setProgress(90);
                        }
                    }

                    if (KafPlot.debug()) {
                        // Debug output of the parse time in milliseconds.
                        System.out.println("MessungParser.time:" + (System.currentTimeMillis() - t));
                    }

                    if (isAborted()) {
                        return;
                    }

                    // A closing message from the reader is reported as an entry in the exception
                    // list rather than shown directly.
                    if (reader.getFinalMessage() != null) {
                        addException(new Exception(reader.getFinalMessage()));
                    }
                }
            }
            catch (Exception ex) {
                // Any failure while reading or parsing is shown or printed, and the dialog is then
                // ended below.
                showError(ex);
            }
        }

        endDialog();
    }

    protected void doStandardAction() {
        // nicht relevant ...
    }

    protected void doAbortAction() {
        // nicht relevant ...
    }

    /**
     * Erzeugt den passenden Reader für den Dateityp.
     * <br><br>
     * @param file (File)
     * <br><br>
     * @return Liefert den Reader für den Dateityp oder null.
     * @exception Exception
     */
    protected IFileReader getReader(File file, int fileTyp, DataBase db) throws
        Exception {

        // Stays null for unknown types and for licensed formats whose class check fails; the
        // constructor then reports that no reader exists.
        IFileReader reader = null;

        switch (fileTyp) {

            case GeoFile.NODEF:
                // NODEF files are read as free format into the point table.
                reader = new FreeFormatReader(file, db.P);
                break;

            case GeoFile.DAT_DA040:
                reader = new Da040Reader(file, db);
                break;

            case GeoFile.DAT_OUT:
                // OUT files are probed again, and only file type 1 is accepted. The major version
                // then chooses the reader: 2 uses GeografOutReader with single tables, 3 and 7 use
                // GgOutReader with the whole database, and other versions throw.
                final GeografFileTyp geografFileTyp = new GeografFileTyp();
                geografFileTyp.testFile(file);

                if (geografFileTyp.getFileTyp() == 1) {

                    final int gver = geografFileTyp.getMajorVersion();
                    if (gver == 2) {
                        reader = new GeografOutReader(file, db.P, db.BH, db.T, db.FLST, db.GEB, db.TOP);
                    }
                    else if (gver == 7 || gver == 3) {
                        reader = new GgOutReader(file, db);
                    }
                    else {
                        // This exception reaches the constructor's general catch, which switches
                        // to FreeFormatReader.
                        throw new Exception("Version " + geografFileTyp.getFileTypString() +
                                            " wird nicht unterstützt, möglich GRAFBAT V 2,3,7");
                    }
                }
                else {
                    throw new Exception("Unbekannter Dateityp: " + geografFileTyp.getFileTypString());
                }
                break;

            case GeoFile.KOO_GG:
                reader = new GeografPunktReader(file, db.P);
                break;

            case GeoFile.KOO_CDY:
                reader = new CaddyKooReader(file, db.P);
                break;

            case GeoFile.DAT_SYP:
            case GeoFile.DAT_STA:
                // Created only when KafPlotVersion.isSigned confirms the named class; otherwise
                // reader stays null.
                if (KafPlotVersion.isSigned("SystraReader.class")) {
                    reader = new SystraReader(file, db);
                }
                break;

            case GeoFile.KOO_STA:
                reader = new SystraKooReader(file, db.P);
                break;

            case GeoFile.DAT_STAO:
                reader = new SystraOutReader(file, db);
                break;

            case GeoFile.KOO_EDBS:
                reader = new EdbsReader(file, db.P);
                break;

            case GeoFile.KOO_IDB:
                reader = new IdbReader(file, db.P);
                break;

            case GeoFile.KOO_DBK:
                reader = new DbkReader(file, db.P);
                break;

            case GeoFile.KOO_AGA:
                reader = new AgaKooReader(file, db.P);
                break;

            case GeoFile.KOO_CSV:
                reader = new CsvReader(file, db.P);
                break;

            case GeoFile.KOO_ALKIS:
                reader = new AlkisKooReader(file, db.P);
                break;

            case GeoFile.DAT_TFL:
                // TFL and RID both depend on the check for GeoImage.class, not on their own reader
                // class.
                if (KafPlotVersion.isSigned("GeoImage.class")) {
                    reader = new TflReader(file, db);
                }
                break;

            case GeoFile.DAT_RID:
                if (KafPlotVersion.isSigned("GeoImage.class")) {
                    reader = new RidReader(file, db);
                }
                break;

            case GeoFile.KOO_GSB:
                reader = new GsbReader(file, db.P);
                break;

            case GeoFile.KOO_TTP:
                reader = new TtpReader(file, db.P);
                break;

            case GeoFile.DAT_CSV:
                // CSV data files go to the error table ERR, not to the point table.
                reader = new CsvErrorReader(file, db.ERR);
                break;

            case GeoFile.DAT_LT6:
                // Lt6Reader receives both the error table and the point table.
                reader = new Lt6Reader(file, db.ERR, db.P);
                break;

            case GeoFile.DAT_ALK:
                if (KafPlotVersion.isSigned("AlkReader.class")) {
                    reader = new AlkReader(file, db);
                }
                break;

            case GeoFile.POL_GRE:
                reader = new GsiKooReader(file, db.P);
                break;

            case GeoFile.KOO_SOFT:
                reader = new K_SoftReader(file, db.P);
                break;

            case GeoFile.KOO_LT3:
                reader = new Lt3Reader(file, db.P);
                break;

            case GeoFile.KOO_LT7:
                reader = new Lt7Reader(file, db.P);
                break;

            case GeoFile.KOO_PDB:
                reader = new PdbReader(file, db.P);
                break;

            case GeoFile.KOO_PDK:
                reader = new PdkReader(file, db.P);
                break;

            case GeoFile.KOO_GPS:
                reader = new GpsKooReader(file, db.P);
                break;

            case GeoFile.KOO_KIV:
                reader = new KivReader(file, db.P);
                break;

            case GeoFile.KAF_LTA:
                reader = new LtaReader(file, db.P);
                break;

            case GeoFile.KOO_ZENO:
                // Uses the field geoFile, which the constructor sets before calling this method.
                reader = new ZenoTxtReader(file, db.P, geoFile.getEncoding());
                break;

            case GeoFile.DAT_KAF:
                reader = new DatReader(file, db);
                break;

            case GeoFile.DAT_WLDGE:
                // The three ALB-related readers all depend on the check for WldgeReader.class and
                // fill the ALB, FLST and BUCH tables.
                if (KafPlotVersion.isSigned("WldgeReader.class")) {
                    reader = new WldgeReader(file, db.ALB, db.FLST, db.BUCH);
                }
                break;

            case GeoFile.DAT_ALB:
                if (KafPlotVersion.isSigned("WldgeReader.class")) {
                    reader = new AlbReader(file, db.ALB, db.FLST, db.BUCH);
                }
                break;

            case GeoFile.DAT_ALBP:
                if (KafPlotVersion.isSigned("WldgeReader.class")) {
                    reader = new AlbPrintReader(file, db.ALB, db.FLST, db.BUCH);
                }
                break;

            case GeoFile.KAF_KPV:
                reader = new KpvReader(file, db);
                break;

            case GeoFile.KAF_KPZ:
                reader = new KpzReader(file, db);
                break;

            case GeoFile.DAT_NAS:
                reader = new NasReader(file, db);
                break;

            case GeoFile.DAT_ESRI_DIG: {

                reader = new EsriDigitReader(file, db);
                break;
            }

            case GeoFile.KAF_ERR:
                reader = new ErrorReader(file, db.ERR);
                break;

            case GeoFile.DAT_UMNUM:
                reader = new UmnumReader(file, db.P);
                break;

            default:
                // Format nicht unterstützt, kein Reader
                break;

        } // -> switch

        return reader;

    } // -> getReader
}
