/*
 * Holds the whole in-memory state of a loaded plot as static tables and fields behind one
 * singleton. That state covers points, measurement and condition containers, parcel, building,
 * land-use and other map objects, images, remarks, project header data, and the area and
 * coordinate-system settings. Tables are filled from outside this class; setArea then derives the
 * bounding box and coordinate system from them, and getState, the enumerations and the point
 * queries read them back. Changes are announced by fireDataBaseEvent to registered
 * DataBaseListener objects. clear empties every table and resets header and statistics, and the
 * path helpers turn the file handed to init into names for output files.
 */
package de.nordania.kafplot;

import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.io.Util;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.kataster.model.Alkis;
import de.nordania.kataster.model.KatasterModel;
import de.nordania.util.VoidEnumerator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * All data lives in static members, so the instance from getInstance mainly serves as event source
 * and as receiver for the instance methods, which act on the same shared static tables.
 */
public final class DataBase {

    /**
     * Results of getState, ordered so that isEmpty can test state <= EMPTY: CLOSE and EMPTY count
     * as empty, the other three do not.
     */
    public static final int CLOSE = -1;
    public static final int EMPTY = 0;
    public static final int ONLY_IMAGES = 1;
    public static final int ONLY_POINTS = 2;
    public static final int FULL = 3;

    // statische Daten, zentral in Tabellen verwaltet

    public static final PunktTable P = new PunktTable(3f);
    public static final PunktIdentitaetTable P_IDENT = new PunktIdentitaetTable();

    /**
     * Measurement containers. getDataContainer maps the codes 201 to 206 onto MG, MP, MM, MK, MV
     * and ME, and getState tests all of them except ME for content.
     */
    public static final MessElementTable MG = new MessElementTable();
    public static final MessElementTable MP = new MessElementTable();
    public static final MessElementTable MM = new MessElementTable();
    public static final MessElementTable MK = new MessElementTable();
    public static final MessElementTable ME = new MessElementTable();
    public static final MessElementTable MV = new MessElementTable();
    public static final MessElementTable HN = new MessElementTable();
    public static final MessElementTable HP = new MessElementTable();
    /**
     * Trafo systems; isNachweisPunkt, isTrafoPunkt and isDigitPunkt pick its systems by status 2,
     * 8 and 9.
     */
    public static final TrafoSystemTable T = new TrafoSystemTable();
    /**
     * Condition containers for codes 601 (BH) and 602 (BB); the group search in getRequiredObjects
     * looks in BB before BH.
     */
    public static final MessElementTable BH = new MessElementTable();
    public static final MessElementTable BB = new MessElementTable();
    public static final Vector UMNUM = new Vector();
    /**
     * Current point selection. buildMenge adds points and the removeMenge overloads take them
     * away, each returning how many changed; changeMenge replaces it by its complement within P.
     */
    public static final PunktTable MENGE = new PunktTable();

    public static final NummerierungsBezirkTable NB = new NummerierungsBezirkTable();
    public static final FlurstueckTable ALB = new FlurstueckTable();
    public static final FlurstueckTable FLST = new FlurstueckTable();
    public static final GrundbuchTable BUCH = new GrundbuchTable();
    public static final NutzungTable NUTZ = new NutzungTable();
    public static final BodenSchaetzungTable BODEN = new BodenSchaetzungTable();
    public static final GebaeudeTable GEB = new GebaeudeTable();
    public static final TopObjectTable TOP = new TopObjectTable();

    public static final BemerkungTable BEM = new BemerkungTable();
    public static final BemerkungTable ERR = new BemerkungTable();
    public static final ImageTable IMG = new ImageTable();

    /**
     * Point moves and identities; removePunktMove and removeIdentitaet delete an entry here only
     * when its operation is 1.
     */
    public static final PunktTable PM = new PunktTable(1f);
    public static final PunktTable PI = new PunktTable(1f);
    /**
     * Lazy caches for isFreeNutzungsartenPunkt and isFreeGebaeudePunkt. They are built on first
     * use from the current lines and only dropped by clear, so after parcel or building lines
     * change they keep answering from the old line set until set back to null.
     */
    public static PunktTable SEARCH_NUTZ_POINTS = null;
    public static PunktTable SEARCH_GEB_POINTS = null;

    // transiente Daten
    public static Hashtable<String, Punkt> NAS_OBJECTS = new Hashtable<String, Punkt>();
    /**
     * Appended by addNasFile, listed by nasFiles and emptied by clear.
     */
    public static Vector<String> NAS_FILES = new Vector<>();
    /**
     * Cleared only by clear(true); removeAllElements keeps it along with the images.
     */
    public static Plotbox PLOTBOX = null;

    public static int trafoSteps = 0;
    public static boolean isTested = true;
    /**
     * Control data; while null, getGelHoehe falls back to 0 and getNvGrenz to 3.3.
     */
    public static SteuerDaten steuerDaten = null;

    // Schalter zum Signalisieren von Aenderungen
    public static boolean isSaved = true;
    /**
     * Set once updateStatistik(Stat) has merged at least one Stat into maxStat; clear resets it.
     */
    public static boolean hasStatistik = false;
    
    // workflow-Steuerung
    private static boolean isWork = false;
    public static void setWork(boolean work) {
        isWork = work;
    }
    public static boolean isWork() {
        return isWork;
    }
    
    public static boolean hasImages() {
        return IMG.size() > 0;
    }

    // die Kartendatei, deren Daten im Speicher liegen
    private static File sourceFile = null;
    /**
     * Directory of the source file with a trailing separator, or null if the path is not an
     * existing directory; init(null) leaves it unchanged.
     */
    private static String sourcePath = null;
    private static String sourceName = null;
    /**
     * Decided by KafkaReader in init(File); it changes what getDestFileDisplayName returns.
     */
    private static boolean isKafkaSource = false;

    // statische Informationen

    public static String projektFileName; // Name der Projektdatei
    public static String projekt; // Projektname
    public static String kafDatVersion; // Version der kaf-Daten
    public static String vermStelle; // Vermessungsstelle
    public static String adresse_1; // Anschrift, 1. Zeile
    public static String adresse_2; // Anschrift, 2. Zeile
    public static String adresse_3; // Anschrift, 3. Zeile
    public static String bearbeiter; // Bearbeiter
    public static String gemeinde; // Gemeinde
    public static String gemarkung; // Gemarkung
    public static String flur; // Flur
    public static String flurstueck; // Flurstuecksnummer
    public static String katasterAmt; // Katasteramt
    public static String antrag; // Antragsnummer
    public static String daten;
    public static String kooSystemName;
    public static String source;

    /**
     * Bounding box of the data, recomputed by setArea. y values become the first coordinate of
     * DPoint and DRectangle, x values the second.
     */
    public static double xmin;
    public static double ymin;
    public static double xmax;
    public static double ymax;
    public static double emax; // maximale Punktgenauigkeit
    public static double vmax; // maximale Abweichung
    public static double zmax;
    public static double amax; // max. Flaecheninhalt
    public static double smax; // max. Umfang
    public static double dhmax; // max. Hoehenunterschied
    public static double tvmax = 0;
    public static double trmax = 0;
    public static double maxAreaProportion; // max. Verh Rechteck/Flaeche
    public static double maxAreaDifference; // max. Abw. Fl-berechnung vs. bucheml.
    public static double minBodenschaetzZahl; // min. Bodenschaetzungszahl
    public static double maxBodenschaetzZahl; // max. Bodenschaetzungszahl
    /**
     * Running extremes merged from Stat objects by updateStatistik; clear replaces it with a fresh
     * Stat4.
     */
    public static Stat4 maxStat = new Stat4(null, null);
    public static int maxStatGrzw;
    public static int maxStatEgk;

    public static int nutzVersion = 0;

    public static double KPG = 3.0 / 100.0;
    public static double KAPG = 8.0 / 100.0;
    public static double KFPG = 2.0 / 100.0;
    public static double maxEinrechenDistance = 0.04;
    public static double maxLinieDistance = 0.001;

    /**
     * Set to the current time when the class loads; clear does not reset it.
     */
    public static GregorianCalendar projektDate;
    static {
        projektDate = new GregorianCalendar();
    }

    // Kataster-Datenbestand

    public static KatasterModel model = Alkis.getInstance();

    // das Koordinatensystem
    private static int kooSystem = -1;
    // das Nummerierungssystem
    private static int numSystem = -1;

    /**
     * Listeners in registration order; addDataBaseListener keeps duplicates out.
     */
    private static final Vector dbListeners = new Vector();

    /**
     * Registers the new instance as source with KafPlotVariableTable, then clears all tables. The
     * singleton field is declared after every other static field, so when class initialisation
     * runs this constructor the tables it clears already exist.
     */
    protected DataBase(int action) {
        KafPlotVariableTable.setSource(this);
        clear();
    }

    // singleton
    private static DataBase instance = new DataBase(1);

    public static DataBase getInstance() {
        return instance;
    }

    /**
     * True for CLOSE as well as EMPTY, so a store that was cleared and has no coordinate system
     * counts as empty.
     */
    public static boolean isEmpty() {
        return getState() <= EMPTY;
    }

    /**
     * Returns FULL as soon as any tested table holds content; ME, UMNUM, MENGE, NB, NUTZ, BODEN,
     * PM and PI are not tested. With all tested tables empty, points win over images, and only
     * then does the coordinate system decide: clear sets it to -9, which yields CLOSE until
     * setArea or setKooSystem sets a value above -9.
     */
    public static int getState() {

        if (MP.isEmpty() && MG.isEmpty() && MM.isEmpty() && MK.isEmpty() && MV.isEmpty() && HN.isEmpty()
                && HP.isEmpty() && T.isEmpty() && BH.isEmpty() && BB.isEmpty() && ALB.isEmpty() && FLST.isEmpty()
                && GEB.isEmpty() && TOP.isEmpty() && BUCH.isEmpty() && BEM.isEmpty() && ERR.isEmpty()) {

            if (!P.isEmpty()) {
                return ONLY_POINTS;
            } else if (!IMG.isEmpty()) {
                return ONLY_IMAGES;
            } else if (kooSystem > -9) {
                return EMPTY;
            } else {
                return CLOSE;
            }
        } else {
            return FULL;
        }
    }

    /**
     * Full reset including the images and the plot box.
     */
    public void clear() {
        clear(true);
    }

    /**
     * Entfernt alle Objekte, die Bilder bleiben erhalten.
     */
    public void removeAllElements() {
        clear(false);
    }
    
    /**
     * Empties every table and resets header strings, statistics, coordinate and numbering systems
     * and the source file data. With clearImages false, IMG and PLOTBOX survive. sourcePath,
     * steuerDaten, the bounding box and the listeners are left unchanged, and the final System.gc
     * only requests a collection.
     */
    public void clear(boolean clearImages) {
        P.clear();
        P_IDENT.clear();
        MP.removeAllElements();
        MG.removeAllElements();
        MM.removeAllElements();
        MK.removeAllElements();
        ME.removeAllElements();
        MV.removeAllElements();
        T.removeAllElements();
        HN.removeAllElements();
        HP.removeAllElements();
        BH.removeAllElements();
        BB.removeAllElements();
        UMNUM.removeAllElements();
        MENGE.removeAllElements();

        NB.removeAllElements();
        ALB.removeAllElements();
        ALB.reset();
        FLST.removeAllElements();
        FLST.reset();
        NUTZ.clear();
        NUTZ.reset();
        BODEN.clear();
        BODEN.reset();
        BUCH.clear();
        GEB.removeAllElements();
        TOP.removeAllElements();
        BEM.removeAllElements();
        ERR.removeAllElements();

        PM.clear();
        PI.clear();
        // Dropping the caches lets the next free-point query rebuild them from the lines loaded
        // afterwards.
        SEARCH_NUTZ_POINTS = null;
        SEARCH_GEB_POINTS = null;

        NAS_OBJECTS.clear();
        NAS_FILES.removeAllElements();

        if (clearImages) {
            PLOTBOX = null;
        }

        if (clearImages) {
            IMG.clear();
        }

        projekt = null;
        projektFileName = null;
        kafDatVersion = null;
        vermStelle = null;
        adresse_1 = null;
        adresse_2 = null;
        adresse_3 = null;
        bearbeiter = null;
        gemeinde = null;
        gemarkung = null;
        flur = null;
        flurstueck = null;
        katasterAmt = null;
        antrag = null;

        source = null;

        isTested = true;
        trafoSteps = 0;

        // -9 is the value getState compares against: with no points or images left, the store
        // reports CLOSE.
        setKooSystem(-9);
        setNumSystem(-9);

        emax = 0;
        vmax = 0;
        zmax = 0;
        tvmax = 0;
        trmax = 0;
        dhmax = 0;

        hasStatistik = false;
        maxStat = new Stat4(null, null);
        maxStatGrzw = 0;
        maxStatEgk = 0;

        sourceFile = null;
        sourceName = null;
        isKafkaSource = false;

        System.gc();
    }

    /**
     * Merges one Stat into maxStat and raises the two stored maxima; hasStatistik then stays true
     * until clear.
     */
    public void updateStatistik(Stat stat) {
        updateStatistik(maxStat, stat);
        maxStatGrzw = Math.max(maxStatGrzw, stat.getMaxGrzw());
        maxStatEgk = Math.max(maxStatEgk, stat.getMaxEgk());
        hasStatistik = true;
    }

    /**
     * Folds addStat into stat for each of the count() entries, numbered from 1. Valid values
     * narrow slot 1 as minimum and widen slot 2 as maximum of V, SaV, Ep, Ev, Nv and Gf, with V
     * and Gf compared by absolute value. Results are cast to short, and either argument null means
     * nothing changes.
     */
    public static void updateStatistik(Stat4 stat, Stat addStat) {
        if (stat == null || addStat == null) {
            return;
        }
        // Example: stat holding 4 in V slot 1 and 9 in V slot 2, addStat V(i) = -12: the absolute
        // value 12 leaves slot 1 at 4 and raises slot 2 to 12.
        for (int i = 1; i < addStat.count() + 1; i++) {
            if (Stat.isValue(addStat.getV(i))) {
                // Every min/max write goes to slot 1 or 2 and compares against the value already
                // held in that slot.
                stat.setV(1, (short) Math.min(stat.getV(1), Math.abs(addStat.getV(i))));
            }
            if (Stat.isValue(addStat.getV(i))) {
                stat.setV(2, (short) Math.max(stat.getV(2), Math.abs(addStat.getV(i))));
            }
            if (Stat.isValue(addStat.getSaV(i))) {
                stat.setSaV(1, (short) Math.min(stat.getSaV(1), addStat.getSaV(i)));
            }
            if (Stat.isValue(addStat.getSaV(i))) {
                stat.setSaV(2, (short) Math.max(stat.getSaV(2), addStat.getSaV(i)));
            }
            if (Stat.isValue(addStat.getEp(i))) {
                stat.setEp(1, (short) Math.min(stat.getEp(1), addStat.getEp(i)));
            }
            if (Stat.isValue(addStat.getEp(i))) {
                stat.setEp(2, (short) Math.max(stat.getEp(2), addStat.getEp(i)));
            }
            if (Stat.isValue(addStat.getEv(i))) {
                stat.setEv(1, (short) Math.min(stat.getEv(1), addStat.getEv(i)));
            }
            if (Stat.isValue(addStat.getEv(i))) {
                stat.setEv(2, (short) Math.max(stat.getEv(2), addStat.getEv(i)));
            }
            if (Stat.isValue(addStat.getNv(i))) {
                stat.setNv(1, (short) Math.min(stat.getNv(1), addStat.getNv(i)));
            }
            if (Stat.isValue(addStat.getNv(i))) {
                stat.setNv(2, (short) Math.max(stat.getNv(2), addStat.getNv(i)));
            }
            if (Stat.isValue(addStat.getGf(i))) {
                stat.setGf(1, (short) Math.min(stat.getGf(1), Math.abs(addStat.getGf(i))));
            }
            if (Stat.isValue(addStat.getGf(i))) {
                stat.setGf(2, (short) Math.max(stat.getGf(2), Math.abs(addStat.getGf(i))));
            }
        }
        // Slot 3 takes the per-Stat summaries (sum, maximum or mean) rather than single entries,
        // and SaN gets only this slot.
        stat.setV(3, (short) Math.max(stat.getV(3), addStat.getSumV()));
        stat.setSaV(3, (short) Math.max(stat.getSaV(3), addStat.getMaxSaV()));
        stat.setSaN(3, (short) Math.max(stat.getSaN(3), addStat.getMaxSaN()));
        stat.setEp(3, (short) Math.max(stat.getEp(3), addStat.getSumEp()));
        stat.setEv(3, (short) Math.max(stat.getEv(3), addStat.getMidEv()));
        stat.setNv(3, (short) Math.max(stat.getNv(3), addStat.getMaxNv()));
        stat.setGf(3, (short) Math.max(stat.getGf(3), addStat.getSumGf()));
    }

    /**
     * Without control data the height used by the scale factors is 0.
     */
    public static double getGelHoehe() {
        return steuerDaten != null ? steuerDaten.getHoehe() : 0;
    }
    
    /**
     * Falls back to 3.3 when no control data are loaded.
     */
    public static double getNvGrenz() {
        return steuerDaten != null ? steuerDaten.getK() : 3.3;
    }

    /**
     * Creates a SteuerDaten named AutoCreate on first use so the height has a place to be stored.
     */
    public static void setGelHoehe(double gelHoehe) {
        if (steuerDaten == null) {
            steuerDaten = new SteuerDaten("AutoCreate");
        }
        steuerDaten.setHoehe(gelHoehe);
    }

    /**
     * When no control data exist, a new AutoCreate object is returned but not stored, so values
     * set on it do not reach steuerDaten or getGelHoehe.
     */
    public static SteuerDaten getSteuerDaten() {
        return steuerDaten != null ? steuerDaten : new SteuerDaten("AutoCreate");
    }

    // Listener ueber Aenderungen informieren

    public static void update() {
        fireDataBaseEvent(DataBaseEvent.DATABASE_UPDATED);
    }

    /**
     * Initialisiert die Datenbank
     */
    public static void init() {
        fireDataBaseEvent(DataBaseEvent.DATABASE_UPDATED);
    }

    /**
     * The file only matters for the first call: once a source file is set, later calls just notify
     * listeners and leave the stored paths alone.
     */
    public static void update(File file) {
        if (!isInit()) {
            init(file);
        } else {
            fireDataBaseEvent(DataBaseEvent.DATABASE_UPDATED);
        }
    }

    /**
     * Stores the absolute file, its parent directory and its name without the last extension, then
     * notifies listeners. A null file clears the file, name and flag but keeps sourcePath.
     */
    public static void init(File file) {
        // Pfad- und Dateinamen entsprechend der bearbeiteten Datei
        if (file == null) {
            sourceFile = null;
            sourceName = null;
            isKafkaSource = false;
        } else {
            sourceFile = new File(file.getAbsolutePath());
            setSourcePath(sourceFile.getParent());
            // This local variable shadows the static field, hence the qualified write below.
            // Example: karte.alt.dat gives karte.alt, while .profile keeps its leading dot because
            // pos is 0.
            String sourceName = file.getName();
            int pos = sourceName.lastIndexOf('.');
            if (pos > 0) {
                sourceName = sourceName.substring(0, pos);
            }
            DataBase.sourceName = sourceName;
            isKafkaSource = KafkaReader.isKafkaFile(file);
        }

        // zuguterletzt die Listener informieren
        fireDataBaseEvent(DataBaseEvent.DATABASE_UPDATED);
    }

    /**
     * True after init with a non-null file, until clear or init(null).
     */
    public static boolean isInit() {
        return sourceFile != null;
    }

    public boolean isKafkaSource() {
        return isKafkaSource;
    }

    // Zugriff auf die Quelldatei
    public static File getSourceFile() {
        return sourceFile;
    }

    // Zugriff auf Pfad-, Dateinamen-Basis
    public static File getSourceFile(String extension) {
        // Without a source name there is nothing to derive from, so null. Otherwise, for example,
        // name karte and extension dxf give karte.dxf in getSourcePath().
        if (getSourceName() == null) {
            return null;
        } else {
            return new File(getSourcePath(), getSourceName() + regExt(extension));
        }
    }

    /**
     * Appends a separator if needed, then keeps the path only when it names an existing directory,
     * normalised by Util.regularPath. Anything else stores null, so getSourcePath falls back to
     * the working or home directory.
     */
    public static void setSourcePath(String sourcePath) {
        if (sourcePath == null) {
            DataBase.sourcePath = null;
        } else {
            if (!sourcePath.endsWith(File.separator)) {
                sourcePath += File.separator;
            }
            DataBase.sourcePath = new File(sourcePath).isDirectory() ? Util.regularPath(sourcePath) : null;
        }
    }

    public static String getSourcePath() {
        // Fallback chain: stored source path, then user.dir, then user.home, then the absolute
        // current directory.
        String path = sourcePath;
        if (path == null) {
            path = System.getProperty("user.dir");
        }
        if (path == null) {
            path = System.getProperty("user.home");
        }
        if (path == null) {
            path = new File(".").getAbsolutePath();
        }

        return path;
    }

    public static String getSourceName() {
        return sourceName;
    }

    // Zieldatei mit der angegebenen Endung
    public static File getDestFile(String extension) {
        // Unlike getSourceFile this never returns null: without a source name the base is KafPlot,
        // for example KafPlot.pdf for extension pdf.
        return new File(getDestPath(), getDestName() + regExt(extension));
    }
    
    public static String getDestFileDisplayName(String extension) {
        // For a Kafka source only the extension is returned; otherwise it is appended directly to
        // getDestPath().
        return isKafkaSource ? extension : getDestPath() + extension;
    }

    /**
     * Picks the first writable candidate among source directory, working directory, home and temp
     * directory. If none is writable, the absolute current directory is returned without a check.
     */
    public static String getDestPath() {
        String path = sourcePath;
        if (path != null && Files.isWritable(Paths.get(path))) {
            return path;
        }

        path = System.getProperty("user.dir");
        if (path != null && Files.isWritable(Paths.get(path))) {
            return path;
        }

        path = System.getProperty("user.home");
        if (path != null && Files.isWritable(Paths.get(path))) {
            return path;
        }

        path = System.getProperty("java.io.tmpdir");
        if (path != null && Files.isWritable(Paths.get(path))) {
            return path;
        }

        return new File(".").getAbsolutePath();
    }

    // Zugriff auf Pfad-, Dateinamen-Basis
    public static String getDestName() {
        return sourceName != null ? sourceName : "KafPlot";
    }

    /**
     * Null becomes no extension and a missing dot is added: txt and .txt both give .txt.
     */
    private static String regExt(String extension) {
        if (extension == null) {
            extension = "";
        } else if (!extension.startsWith(".")) {
            extension = "." + extension;
        }
        return extension;
    }

    // NAS-Dateien
    public static void addNasFile(String nasFile) {
        NAS_FILES.addElement(nasFile);
    }

    /**
     * Enumerates the live Vector, so files added meanwhile can show up during iteration.
     */
    public Enumeration nasFiles() {
        return NAS_FILES.elements();
    }

    /**
     * Makes the name unique, stores the image, registers its location as listener and then
     * notifies all listeners, in that order, so the new location receives the event too.
     */
    public static void addImage(GeoImage image) {
        String name = image.getName();
        int counter = 0;
        boolean hit;
        // Namen korrigieren, falls gleiche Namen existieren
        do {
            // Each pass renames on every clash, using the original name plus a growing counter,
            // and repeats until a full pass finds none. Example: with A and A (1) present, a new A
            // becomes A (1) and then A (2). The counter only grows, so the loop ends.
            hit = false;
            for (Enumeration en = IMG.elements(); en.hasMoreElements();) {
                GeoImage other = (GeoImage) en.nextElement();
                if (other.getName().equals(image.getName())) {
                    image.setName(name + " (" + (++counter) + ")");
                    hit = true;
                }
            }
        } while (hit);

        // speichern
        IMG.addElement(image);

        // die Bildposition als Listener registrieren
        addDataBaseListener(image.getImageLocation());
        // am Ende alle Listener informieren
        fireDataBaseEvent(DataBaseEvent.DATABASE_UPDATED);
    }

    public static void updateImage(GeoImage image) {
        fireDataBaseEvent(DataBaseEvent.DATABASE_UPDATED);
    }

    // DB-Listener-Verwaltung
    
    public static void addDataBaseListener(DataBaseListener listener) {
        if (!dbListeners.contains(listener)) {
            dbListeners.addElement(listener);
        }
    }

    public static void removeDataBaseListener(DataBaseListener listener) {
        dbListeners.removeElement(listener);
    }

    // informiert alle Listener ueber eine Aenderung
    public static void sendUpdateEvent() {
        fireDataBaseEvent(DataBaseEvent.DATABASE_UPDATED);
    }

    /**
     * Builds one event with the singleton as source and hands it to each listener in registration
     * order; the listeners run synchronously on the calling thread.
     */
    private static void fireDataBaseEvent(int action) {
        DataBaseEvent event = new DataBaseEvent(getInstance(), action);
        Enumeration e = dbListeners.elements();
        while (e.hasMoreElements()) {
            DataBaseListener l = (DataBaseListener) e.nextElement();
            l.dataBaseUpdated(event);
        }
    }

    // ****************************
    // KOO-System-Informationen
    // ****************************

    public static void setNumSystem(int system) {
        numSystem = system;
    }

    public static int getNumSystem() {
        return numSystem;
    }

    public static String getNumSystemName() {
        return KoordinatenSystem.getSystemName(numSystem);
    }

    public static void setKooSystem(int system) {
        kooSystem = system;
    }

    public static double getStreckeMasstab(double y) {
        return getStreckeMasstab(y, getGelHoehe());
    }

    public static double getStreckeMasstab(DPoint pos) {
        return getStreckeMasstab(pos.y, getGelHoehe());
    }

    public static double getStreckeMasstab(DPoint pos, double gelHoehe) {
        return getStreckeMasstab(pos.y, gelHoehe);
    }

    /**
     * Scale factor for distances at coordinate y. The projection factor ms depends on the distance
     * m from the central meridian and on kooSystem, and the height factor mh depends on gelHoehe;
     * the result is mh / ms. Systems other than 150 and 489 keep ms = 1, so only the height term
     * applies.
     */
    public static double getStreckeMasstab(double y, double gelHoehe) {
        // Abstand vom Mittelmeridian in km
        double m = (y - ((int) (y / 1e6) * 1000000 + 500000)) / 1000;
        double ms = 1;
        double mh = 1 + gelHoehe / 6380000;

        switch (kooSystem) {
        case 150:
            ms = 1 + m * m / 8.14088e7;
            break;
        case 489:
            ms = 0.9996 * (1 + m * m / 8.14088e7);
            break;
        default:
            break;
        }

        // With gelHoehe 0 this is 1 / ms, about 0.999877 for the example above.
        return 1 / ms * mh;
    }

    public static double getFlaecheMasstab(double y) {
        return getFlaecheMasstab(y, getGelHoehe());
    }

    public static double getFlaecheMasstab(DPoint pos) {
        return getFlaecheMasstab(pos.y, getGelHoehe());
    }

    public static double getFlaecheMasstab(DPoint pos, double gelHoehe) {
        return getFlaecheMasstab(pos.y, gelHoehe);
    }

    /**
     * Same factors as getStreckeMasstab, squared, since areas scale with the square of lengths.
     */
    public static double getFlaecheMasstab(double y, double gelHoehe) {
        // Abstand vom Mittelmeridian in km
        double m = (y - ((int) (y / 1e6) * 1000000 + 500000)) / 1000;
        double ms = 1;
        double mh = 1 + gelHoehe / 6380000;

        switch (kooSystem) {
        case 150:
            ms = 1 + m * m / 8.14088e7;
            break;
        case 489:
            ms = 0.9996 * (1 + m * m / 8.14088e7);
            break;
        default:
            break;
        }

        return 1 / (ms * ms) * (mh * mh);
    }

    public static int getKooSystem() {
        return kooSystem;
    }

    public static String getKooSystemName() {
        return KoordinatenSystem.getSystemName(getKooSystem());
    }

    // ****************************
    // Flurkarten-Informationen
    // ****************************

    public static DPoint getAreaCenter() {
        // Uses the box from the last setArea; before any setArea the fields are still 0 and give
        // (0, 0).
        return new DPoint((ymin + ymax) / 2, (xmin + xmax) / 2);
    }

    /**
     * Width comes from the y range and height from the x range.
     */
    public static DRectangle getBounds() {
        return new DRectangle(ymin, xmin, ymax - ymin, xmax - xmin);
    }

    /**
     * Setzt den Bereich neu, das Koordinatensystem wird aus den Koordinaten bestimmt.
     */
    public void setArea() {
        // -1 lets setArea derive the coordinate system from the y range.
        setArea(-1);
    }

    /**
     * Recomputes box and maxima from the first non-empty source: points, then error boxes, then
     * images, otherwise a 0 to 1000 square. The parameter shadows the static kooSystem. Values
     * above -1 are taken as given, and others are replaced by KoordinatenSystem.getSystemOf(ymin,
     * ymax); either way the numbering system gets the same value.
     */
    public void setArea(int kooSystem) {
        // Starting from the extremes lets the first Math.min and Math.max take the first value
        // seen.
        xmin = Double.MAX_VALUE;
        ymin = Double.MAX_VALUE;
        xmax = -Double.MAX_VALUE;
        ymax = -Double.MAX_VALUE;
        emax = -Double.MAX_VALUE;
        vmax = -Double.MAX_VALUE;
        dhmax = -Double.MAX_VALUE;

        Punkt p;
        if (!P.isEmpty()) {
            for (Enumeration en = P.elements(); en.hasMoreElements();) {
                p = (Punkt) en.nextElement();
                xmin = Math.min(xmin, p.x);
                ymin = Math.min(ymin, p.y);
                xmax = Math.max(xmax, p.x);
                ymax = Math.max(ymax, p.y);
                // Only the point branch fills emax, vmax and dhmax; the error branch and images
                // with extent leave them at -Double.MAX_VALUE.
                emax = Math.max(emax, p.getSP());
                vmax = Math.max(vmax, p.getDS());
                dhmax = Math.max(dhmax, Math.abs(p.dh));
            }
        } else if (!ERR.isEmpty()) {
            for (Enumeration en = ERR.elements(); en.hasMoreElements();) {
                TextBox box = (TextBox) en.nextElement();
                // Boxes without a catch point do not count toward the area.
                DPoint point = box.getCatchPoint();
                if (point != null) {
                    xmin = Math.min(xmin, point.x);
                    ymin = Math.min(ymin, point.y);
                    xmax = Math.max(xmax, point.x);
                    ymax = Math.max(ymax, point.y);
                }
            }
        } else if (!IMG.isEmpty()) {
            for (Enumeration en = IMG.elements(); en.hasMoreElements();) {
                GeoImageLocation imageLocation = ((GeoImage) en.nextElement()).getImageLocation();
                if (imageLocation.getWidth() == 0 || imageLocation.getHeight() == 0) {
                    // Bild ohne Ausdehnung: Standardbereich
                    xmin = 0;
                    ymin = 0;
                    xmax = 1000;
                    ymax = 1000;
                    emax = 0;
                    vmax = 0;
                    dhmax = 0;
                } else {
                    // The image anchor is the top-left corner. It extends down in x by its
                    // height and right in y by its width (both in metres).
                    xmin = Math.min(xmin, imageLocation.getX() - imageLocation.getHeight());
                    ymin = Math.min(ymin, imageLocation.getY());
                    xmax = Math.max(xmax, imageLocation.getX());
                    ymax = Math.max(ymax, imageLocation.getY() + imageLocation.getWidth());
                }
            }
        } else {
            xmin = 0;
            ymin = 0;
            xmax = 1000;
            ymax = 1000;
            emax = 0;
            vmax = 0;
            dhmax = 0;
        }

        // Puffer, falls der Bereich keine Ausdehnung hat
        if (xmin == xmax || ymin == ymax) {
            // Example: a single point at x 100, y 200 yields the box x 0 to 200 and y 100 to 300.
            xmin -= 100.0;
            xmax += 100.0;
            ymin -= 100.0;
            ymax += 100.0;
        }

        // negativ: System aus den Koordinaten bestimmen
        if (kooSystem > -1) {
            setKooSystem(kooSystem);
            setNumSystem(kooSystem);
        } else {
            kooSystem = KoordinatenSystem.getSystemOf(ymin, ymax);
            setKooSystem(kooSystem);
            setNumSystem(kooSystem);
        }
    }

    /**
     * Lower bounds are inclusive on both axes; the upper bound is exclusive for y but inclusive
     * for x.
     */
    public static boolean isInArea(double y, double x) {
        return y >= ymin && y < ymax && x >= xmin && x <= xmax;
    }

    // Objektzaehlung

    public static int getGObjectCount() {
        // Counts parcels, buildings, land-use, soil and topographic objects; points and
        // measurements are not included.
        return FLST.size() + GEB.size() + NUTZ.size() + BODEN.size() + TOP.size();
    }

    // Informationen

    public static String getElements() {

        // Returns six space-separated counts: points with getPs 1, 2, -2, 0 and -9, then the
        // object count of the six measurement containers. Other ps values are not counted.
        // Example: ps values 1, 1, 0, -9 with 4 measurement objects give 2 0 0 1 1 4.
        int p0 = 0;
        int pt = 0;
        int pz = 0;
        int ph = 0;
        int pa = 0;

        for (Enumeration en = P.elements(); en.hasMoreElements();) {
            Punkt p = (Punkt) en.nextElement();
            switch (p.getPs()) {
            case -9:
                pa++;
                break;
            case -2:
                ph++;
                break;
            case 0:
                p0++;
                break;
            case 1:
                pt++;
                break;
            case 2:
                pz++;
                break;
            }
        }

        int objects = MP.countObjects() + MG.countObjects() + MM.countObjects() + MK.countObjects()
                + ME.countObjects() + MV.countObjects();

        return new String(pt + " " + pz + " " + ph + " " + p0 + " " + pa + " " + objects);
    }

    /**
     * Counts points whose getPs is 0 or 2.
     */
    public int getDynamicPoints() {
        int counter = 0;
        for (Enumeration en = P.elements(); en.hasMoreElements();) {
            Punkt p = (Punkt) en.nextElement();
            switch (p.getPs()) {
            case 2:
            case 0:
                counter++;
                break;
            default:
                break;
            }
        }
        return counter;
    }

    /**
     * Same test as getDynamicPoints, but stops at the first match.
     */
    public boolean hasDynamicPoints() {
        for (Enumeration en = P.elements(); en.hasMoreElements();) {
            Punkt p = (Punkt) en.nextElement();
            switch (p.getPs()) {
            case 2:
            case 0:
                return true;
            default:
                break;
            }
        }
        return false;
    }

    public static double getStrecke(Linie l) {
        return getStrecke(l.pa, l.pe);
    }

    /**
     * Plane distance multiplied by the distance scale at the mean y of both points. Example:
     * points 3 apart in x and 4 in y give 5 times getStreckeMasstab((pa.y + pe.y) / 2).
     */
    public static double getStrecke(Punkt pa, Punkt pe) {
        return getStreckeMasstab((pa.y + pe.y) / 2) * Math.sqrt(((pe.x - pa.x) * (pe.x - pa.x) + (pe.y - pa.y) * (pe.y - pa.y)));
    }

    public Punkt searchPunkt(long nr) {
        return (Punkt) P.get(nr);
    }

    /**
     * Linear scan over P; returns the first point with the given renumbering value, or null.
     */
    public Punkt searchUmnumPunkt(long umnum) {
        for (Enumeration punktEnum = DataBase.punkte(); punktEnum.hasMoreElements();) {
            Punkt p = (Punkt) punktEnum.nextElement();
            if (p.getUmnum() == umnum) {
                return p;
            }
        }
        return null;
    }

    /**
     * Signed distance of p from the line a to b, scaled like getStrecke. Example: a at x 0, y 0, b
     * at x 10, y 0, p at x 0, y 2 gives aB = 0 and aP = π/2; sin(-π/2) = -1, so the result is +2
     * times the scale, and p on the other side gives a negative value.
     */
    public double getAbstandVonLinie(Punkt a, Punkt b, Punkt p) {
        double aB = Math.atan2(b.y - a.y, b.x - a.x);
        double aP = Math.atan2(p.y - a.y, p.x - a.x);
        return -getStrecke(a, p) * Math.sin(aB - aP);
    }

    public double getAbstandVonLinie(Linie l, Punkt p) {
        return getAbstandVonLinie(l.pa, l.pe, p);
    }

    // Berechnungen fuer Messung

    public double getKatasterStreckenGenauigkeit(double strecke, float gewicht) {
        // The distance is taken as an absolute value first. With USE_GEWICHTE the result is
        // divided by sqrt(gewicht): a weight of 4 halves it, and a weight of 0 gives an infinite
        // or NaN double.
        double absStrecke = Math.abs(strecke);
        double result = KatasterParameter.AF * (KatasterParameter.A1 + KatasterParameter.A2 * absStrecke + KatasterParameter.A3
                * Math.sqrt(absStrecke));
        if (KatasterParameter.USE_GEWICHTE) {
            result = result / Math.sqrt(gewicht);
        }
        return result;
    }

    public static boolean hasPlotbox() {
        return PLOTBOX != null;
    }

    // Punktmenge

    public static boolean hasMenge() {
        return MENGE.size() > 0;
    }

    /**
     * Replaces the selection by its complement within P, matched by point number through the
     * clone. Example: P with 1, 2, 3 and MENGE holding 2 leaves MENGE with 1 and 3. No listener
     * event is sent.
     */
    public static void changeMenge() {
        PunktTable tempMenge;
        tempMenge = (PunktTable) MENGE.clone();
        MENGE.removeAllElements();
        for (Enumeration pEnum = DataBase.punkte(); pEnum.hasMoreElements();) {
            Punkt p = (Punkt) pEnum.nextElement();
            if (tempMenge.get(p.nr) == null) {
                MENGE.put(p);
            }
        }
    }

    public static void removeMenge() {
        MENGE.removeAllElements();
    }

    // Punkt

    public static int removeMenge(Punkt p) {
        // Returns 1 if p was selected and is now removed, else 0.
        if (MENGE.contains(p)) {
            MENGE.removeElement(p);
            return 1;
        }
        return 0;
    }

    // PunktTable

    public static int removeMenge(PunktTable xt) {
        int counter = 0;
        for (Enumeration en = xt.elements(); en.hasMoreElements();) {
            Punkt p = (Punkt) en.nextElement();
            if (MENGE.contains(p)) {
                MENGE.removeElement(p);
                counter++;
            }
        }
        return counter;
    }

    /**
     * Only visible points inside the polygon count; contains takes y first, then x, matching the
     * coordinate order used for the area.
     */
    public static int removeMenge(DPolygon sp) {
        int counter = 0;

        for (Enumeration pEnum = DataBase.punkte(); pEnum.hasMoreElements();) {
            Punkt p = (Punkt) pEnum.nextElement();
            if (p.isVisible() && MENGE.contains(p) && sp.contains(p.y, p.x)) {
                MENGE.removeElement(p);
                counter++;
            }
        }
        return counter;
    }

    // sucht alle Punkte im Polygon und haengt sie an
    public static int buildMenge(DPolygon sp) {
        // Adds visible, not yet selected points inside the polygon, fires one update and returns
        // the number added.
        int counter = 0;

        for (Enumeration pEnum = DataBase.punkte(); pEnum.hasMoreElements();) {
            Punkt p = (Punkt) pEnum.nextElement();
            if (p.isVisible() && !MENGE.contains(p) && sp.contains(p.y, p.x)) {
                MENGE.addElement(p);
                counter++;
            }
        }

        fireDataBaseEvent(DataBaseEvent.DATABASE_UPDATED);
        return counter;
    }

    // haengt den Punkt an, falls noch nicht enthalten
    public static int buildMenge(Punkt p) {
        // Returns 1 when p was added and 0 when it was already selected.
        if (!MENGE.contains(p)) {
            MENGE.addElement(p);
            return 1;
        }

        fireDataBaseEvent(DataBaseEvent.DATABASE_UPDATED);
        return 0;
    }

    // haengt alle Punkte der Tabelle an
    public static int buildMenge(PunktTable xt) {
        int counter = 0;
        for (Enumeration en = xt.elements(); en.hasMoreElements();) {
            Punkt p = (Punkt) en.nextElement();
            if (!MENGE.contains(p)) {
                MENGE.addElement(p);
                counter++;
            }
        }
        fireDataBaseEvent(DataBaseEvent.DATABASE_UPDATED);
        return counter;
    }

    /**
     * The filter is only asked about points not yet selected; one update is fired even when
     * nothing was added.
     */
    public static int buildMenge(PunktFilter pFilter) {
        int counter = 0;
        for (Enumeration en = DataBase.punkte(); en.hasMoreElements();) {
            Punkt p = (Punkt) en.nextElement();
            if (!MENGE.contains(p)) {
                if (pFilter.isValidValue(p)) {
                    MENGE.addElement(p);
                    counter++;
                }
            }
        }
        fireDataBaseEvent(DataBaseEvent.DATABASE_UPDATED);
        return counter;
    }

    /**
     * The filter is only asked about selected points; one update is fired even when nothing was
     * removed.
     */
    public static int removeMenge(PunktFilter pFilter) {
        int counter = 0;
        for (Enumeration en = DataBase.punkte(); en.hasMoreElements();) {
            Punkt p = (Punkt) en.nextElement();
            if (MENGE.contains(p)) {
                if (pFilter.isValidValue(p)) {
                    MENGE.removeElement(p);
                    counter++;
                }
            }
        }
        fireDataBaseEvent(DataBaseEvent.DATABASE_UPDATED);
        return counter;
    }

    // Punkt-Zuordnung

    public boolean isGpsPunkt(Punkt p) {
        return MG.contains(p);
    }

    /**
     * True when p occurs in MP, MG or MM.
     */
    public boolean isAufnahmePunkt(Punkt p) {
        if (MP.contains(p)) {
            return true;
        }
        if (MG.contains(p)) {
            return true;
        }
        if (MM.contains(p)) {
            return true;
        }
        return false;
    }

    /**
     * A point qualifies only with getKafPa -1 and getOska at most 0, and only if it is an endpoint
     * of a parcel-container line with Oska.NUTZUNG. The first such query fills SEARCH_NUTZ_POINTS
     * from all those lines; later calls only look p up.
     */
    public static boolean isFreeNutzungsartenPunkt(Punkt p) {
        if (p.getKafPa() == -1 && p.getOska() <= 0) {
            if (SEARCH_NUTZ_POINTS == null) {
                SEARCH_NUTZ_POINTS = new PunktTable(1f);
                for (Enumeration en = DataBase.flurstueckLinien(); en.hasMoreElements();) {
                    Linie l = (Linie) en.nextElement();
                    if (l.getOska() == Oska.NUTZUNG) {
                        if (l.pa != null && l.pa.getKafPa() == -1 && l.pa.getOska() <= 0) {
                            SEARCH_NUTZ_POINTS.put(l.pa);
                        }
                        if (l.pe != null && l.pe.getKafPa() == -1 && l.pe.getOska() <= 0) {
                            SEARCH_NUTZ_POINTS.put(l.pe);
                        }
                    }
                }
            }
            return SEARCH_NUTZ_POINTS.contains(p);
        } else {
            return false;
        }
    }

    /**
     * Same scheme as isFreeNutzungsartenPunkt, but any building line counts, without an Oska
     * filter on the line.
     */
    public static boolean isFreeGebaeudePunkt(Punkt p) {
        if (p.getKafPa() == -1 && p.getOska() <= 0) {
            if (SEARCH_GEB_POINTS == null) {
                SEARCH_GEB_POINTS = new PunktTable(1f);
                for (Enumeration en = DataBase.gebaeudeLinien(); en.hasMoreElements();) {
                    Linie l = (Linie) en.nextElement();
                    if (l.pa != null && l.pa.getKafPa() == -1 && l.pa.getOska() <= 0) {
                        SEARCH_GEB_POINTS.put(l.pa);
                    }
                    if (l.pe != null && l.pe.getKafPa() == -1 && l.pe.getOska() <= 0) {
                        SEARCH_GEB_POINTS.put(l.pe);
                    }
                }
            }
            return SEARCH_GEB_POINTS.contains(p);
        } else {
            return false;
        }
    }

    /**
     * True if a trafo system with status 2 contains p, or if MK contains it.
     */
    public boolean isNachweisPunkt(Punkt p) {
        for (int i = 0; i < T.size(); i++) {
            TrafoSystem ts = (TrafoSystem) T.elementAt(i);
            if (ts.getStatus() == 2) {
                if (ts.contains(p)) {
                    return true;
                }
            }
        }
        return MK.contains(p);
    }

    /**
     * Only trafo systems with status 8 are checked.
     */
    public static boolean isTrafoPunkt(Punkt p) {
        for (int i = 0; i < T.size(); i++) {
            TrafoSystem ts = (TrafoSystem) T.elementAt(i);
            if (ts.getStatus() == 8) {
                if (ts.contains(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only trafo systems with status 9 are checked.
     */
    public static boolean isDigitPunkt(Punkt p) {
        for (int i = 0; i < T.size(); i++) {
            TrafoSystem ts = (TrafoSystem) T.elementAt(i);
            if (ts.getStatus() == 9) {
                if (ts.contains(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHomogenisierungPunkt(Punkt p) {
        return BH.contains(p);
    }

    // Schnittpunkt: in mindestens zwei Einrechenmessungen der Art 200 enthalten
    public static boolean isSchnittPunkt(Punkt p) {
        // Stops counting as soon as a second matching measurement is found.
        int counter = 0;
        for (Enumeration mEnum = ME.objects(); mEnum.hasMoreElements();) {
            Messung m = (Messung) mEnum.nextElement();
            if (m.getMessungsArt() == Messung.ORTHO_PUNKT) {
                if (m.contains(p)) {
                    if (++counter >= 2) {
                        return true;
                    }
                }
            }
        }
        return counter >= 2;
    }

    /**
     * Operation 1 entries are taken out of PI, and operation 0 entries stay but are set to 2; any
     * other operation leaves i as it is.
     */
    public void removeIdentitaet(Identitaet i) {
        int op = i.getOperation();
        if (op == 1) {
            PI.remove(i);
        } else if (op == 0) {
            i.setOperation(2);
        }
    }

    /**
     * Operation 1 moves are taken out of PM, and operation 0 moves are set to 2; other operations
     * are left unchanged.
     */
    public void removePunktMove(PunktMove m) {
        int op = m.getOperation();
        if (op == 1) {
            PM.remove(m);
        } else if (op == 0) {
            m.setOperation(2);
        }
    }

    // Messungs- und Bedingungs-Container nach Risstyp

    public static DataContainerTable getDataContainer(int art) {
        // Null for any other code, so callers must check the result. Code 205 maps to MV and 206
        // to ME.
        switch (art) {
        case 201:
            return MG;
        case 202:
            return MP;
        case 203:
            return MM;
        case 204:
            return MK;
        case 205:
            return MV;
        case 206:
            return ME;
        case 601:
            return BH;
        case 602:
            return BB;
        default:
            return null;
        }
    }

    // Aufzaehlungen
    public static Enumeration punkte() {
        return P.elements();
    }

    public static Enumeration messRisse() {
        return new MessungRissEnumerator();
    }

    public static Enumeration polarRisse() {
        return MP.elements();
    }

    public static Enumeration gpsRisse() {
        return MG.elements();
    }

    public static Enumeration messbandRisse() {
        return MM.elements();
    }

    public static Enumeration katasterRisse() {
        return MK.elements();
    }

    public static Enumeration einrechenRisse() {
        return ME.elements();
    }

    public static Enumeration vorgabeRisse() {
        return MV.elements();
    }

    public static Enumeration messungen() {
        return new MessungEnumerator();
    }

    public static Enumeration polarMessungen() {
        return MP.dataObjects();
    }

    public static Enumeration gpsMessungen() {
        return MG.dataObjects();
    }

    public static Enumeration messbandMessungen() {
        return MM.dataObjects();
    }

    public static Enumeration katasterMessungen() {
        return MK.dataObjects();
    }

    public static Enumeration einrechenMessungen() {
        return ME.dataObjects();
    }

    public static Enumeration vorgabeMessungen() {
        return MV.dataObjects();
    }

    public static Enumeration allBedingungRisse() {
        return new BedingungRissEnumerator();
    }

    public static Enumeration bedingungRisse() {
        return BB.elements();
    }

    public static Enumeration bedingungen() {
        return BB.dataObjects();
    }

    public static Enumeration homogenisierungRisse() {
        return BH.elements();
    }

    public static Enumeration homogenisierungen() {
        return BH.dataObjects();
    }

    public static Enumeration allBedingungen() {
        return new BedingungEnumerator();
    }

    public static Enumeration trafoRisse() {
        return T.elements();
    }

    public static Enumeration trafoPunkte() {
        return T.dataObjects();
    }

    public static Enumeration flurstuecke() {
        return FLST.elements();
    }

    public static Enumeration nutzungen() {
        return NUTZ.elements();
    }

    public static Enumeration bodenObjekte() {
        return BODEN.elements();
    }

    public static Enumeration gebaeude() {
        return GEB.elements();
    }

    public static Enumeration topObjekte() {
        return TOP.elements();
    }

    public static Enumeration objekte() {
        return new ObjektEnumerator();
    }

    public static Enumeration bestaende() {
        return BUCH.elements();
    }

    public static Enumeration flurstueckLinien() {
        return FLST.dataObjects();
    }

    public static Enumeration gebaeudeLinien() {
        return GEB.dataObjects();
    }

    public static Enumeration nutzungLinien() {
        return NUTZ.dataObjects();
    }

    public static Enumeration bodenLinien() {
        return BODEN.dataObjects();
    }

    public static Enumeration topLinien() {
        return TOP.dataObjects();
    }

    public static Enumeration images() {
        return IMG.elements();
    }

    public static Enumeration errors() {
        return ERR.elements();
    }

    /**
     * The instanceof checks run in the order shown and the first match wins; any other type gives
     * an empty VoidEnumerator.
     */
    public static Enumeration elementsOf(Object object) {
        if (object instanceof Flurstueck) {
            return flurstuecke();
        } else if (object instanceof Gebaeude) {
            return gebaeude();
        } else if (object instanceof TopObject) {
            return topObjekte();
        } else if (object instanceof GeoImage) {
            return images();
        } else if (object instanceof Messung) {
            return messungen();
        } else if (object instanceof Bedingung) {
            return allBedingungen();
        } else if (object instanceof Punkt) {
            return punkte();
        } else if (object instanceof ErrorObject) {
            return errors();
        } else {
            return new VoidEnumerator();
        }
	}
    
    /**
     * Looks for a line equal apart from its art among parcel, building and top lines; land-use and
     * soil lines are not searched.
     */
    public boolean containsIgnoreArt(Linie line) {
        for (Enumeration e = DataBase.flurstueckLinien(); e.hasMoreElements();) {
            Linie el = (Linie) e.nextElement();
            if (el.equalsIgnoreArt(line)) {
                return true;
            }
        }
        for (Enumeration e = DataBase.gebaeudeLinien(); e.hasMoreElements();) {
            Linie el = (Linie) e.nextElement();
            if (el.equalsIgnoreArt(line)) {
                return true;
            }
        }
        for (Enumeration e = DataBase.topLinien(); e.hasMoreElements();) {
            Linie el = (Linie) e.nextElement();
            if (el.equalsIgnoreArt(line)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Keys lines by getArtEbeneHashKey and skips lines without an end point. Lines read later
     * replace earlier ones with the same key, so top lines win over building lines and those over
     * parcel lines.
     */
    public Hashtable getLinien() {
        Hashtable linienHash = new Hashtable();
        for (Enumeration e = DataBase.flurstueckLinien(); e.hasMoreElements();) {
            Linie line = (Linie) e.nextElement();
            if (line.pe == null) {
                continue;
            }
            Object key = line.getArtEbeneHashKey();
            linienHash.put(key, line);
        }
        for (Enumeration e = DataBase.gebaeudeLinien(); e.hasMoreElements();) {
            Linie line = (Linie) e.nextElement();
            if (line.pe == null) {
                continue;
            }
            Object key = line.getArtEbeneHashKey();
            linienHash.put(key, line);
        }
        for (Enumeration e = DataBase.topLinien(); e.hasMoreElements();) {
            Linie line = (Linie) e.nextElement();
            if (line.pe == null) {
                continue;
            }
            Object key = line.getArtEbeneHashKey();
            linienHash.put(key, line);
        }
        return linienHash;
    }
    
    /**
     * Same collection and overwrite order as getLinien, but keyed by getArtEbeneOskaHashKey.
     */
    public Hashtable getOskaLinien() {
        Hashtable linienHash = new Hashtable();
        for (Enumeration e = DataBase.flurstueckLinien(); e.hasMoreElements();) {
            Linie line = (Linie) e.nextElement();
            if (line.pe == null) {
                continue;
            }
            Object key = line.getArtEbeneOskaHashKey();
            linienHash.put(key, line);
        }
        for (Enumeration e = DataBase.gebaeudeLinien(); e.hasMoreElements();) {
            Linie line = (Linie) e.nextElement();
            if (line.pe == null) {
                continue;
            }
            Object key = line.getArtEbeneOskaHashKey();
            linienHash.put(key, line);
        }
        for (Enumeration e = DataBase.topLinien(); e.hasMoreElements();) {
            Linie line = (Linie) e.nextElement();
            if (line.pe == null) {
                continue;
            }
            Object key = line.getArtEbeneOskaHashKey();
            linienHash.put(key, line);
        }
        return linienHash;
    }
    
    /**
     * Collects parcel-container lines with la 2 and an end point that contain p, keyed by
     * getArtHashKey; lines with equal keys collapse to the last one.
     */
    public LinieSearchTable getGrenzen(Punkt p) {
        LinieSearchTable table = new LinieSearchTable();
        // nur Flurstuecksgrenzen (Linienart 2)
        for (Enumeration e = DataBase.flurstueckLinien(); e.hasMoreElements();) {
            Linie line = (Linie) e.nextElement();
            if (line.pe == null) {
                continue;
            }
            if (line.getLa() != 2) {
                continue;
            }
            if (line.contains(p)) {
                Object key = line.getArtHashKey();
                table.put(key, line);
            }
        }
        return table;
    }

    /**
     * Same as getGrenzen, but over building lines with la 3.
     */
    public LinieSearchTable getGebaeudeLinien(Punkt p) {
        LinieSearchTable table = new LinieSearchTable();
        // nur Gebaeudelinien (Linienart 3)
        for (Enumeration e = DataBase.gebaeudeLinien(); e.hasMoreElements();) {
            Linie line = (Linie) e.nextElement();
            if (line.pe == null) {
                continue;
            }
            if (line.getLa() != 3) {
                continue;
            }
            if (line.contains(p)) {
                Object key = line.getArtHashKey();
                table.put(key, line);
            }
        }
        return table;
    }

    /**
     * GERADE, RECHTER_WINKEL, ABSTAND_GP, ABSTAND_PP and unknown types give only b itself.
     * BEZUG_PARALLELE and BOGEN search the condition risse for their group, which yields null if b
     * is in none. PARALLELE and BOGEN_PUNKT put their reference first when withGroup is set.
     */
    public static Vector getRequiredObjects(Bedingung b, boolean withGroup) {
        Vector objects = new Vector();
        switch (b.ba) {
        case Bedingung.GERADE:
        case Bedingung.RECHTER_WINKEL:
        case Bedingung.ABSTAND_GP:
        case Bedingung.ABSTAND_PP:
            objects.addElement(b);
            return objects;
        case Bedingung.BEZUG_PARALLELE:
        case Bedingung.BOGEN:
            return getRequiredObjects(b);
        case Bedingung.PARALLELE:
        case Bedingung.BOGEN_PUNKT:
            if (withGroup) {
                if (b.getReferenz() != null) {
                    objects.addElement(b.getReferenz());
                }
            }
            objects.addElement(b);
            return objects;
        default:
            objects.addElement(b);
            return objects;
        }
    }

    /**
     * Chooses which measurements must be handled together with m; the order in the returned Vector
     * follows the cases below.
     */
    public static Vector getRequiredObjects(Messung m, boolean withGroup) {
        Vector objects = new Vector();
        switch (m.getMessungsArt()) {
        // With withGroup the reference comes first, then m, then the reference's own reference;
        // without a reference the Vector stays empty.
        case Messung.ORTHO_PUNKT:
        case Messung.STREBE:
            if (withGroup) {
                Messung group = m.getReferenz();
                if (group != null) {
                    objects.addElement(group);
                    objects.addElement(m);
                    if (group.getReferenz() != null) {
                        objects.addElement(group.getReferenz());
                    }
                }
            } else {
                objects.addElement(m);
            }
            return objects;
        // With withGroup only m and its reference; without it, the riss scan starting at m
        // collects the whole group.
        case Messung.ORTHO_ANFANG:
            if (withGroup) {
                objects.addElement(m);
                if (m.getReferenz() != null) {
                    objects.addElement(m.getReferenz());
                }
                return objects;
            } else {
                return getRequiredObjects(m);
            }
        case Messung.STRECKE:
            objects.addElement(m);
            return objects;
        // With withGroup: reference, then m. Without it: just m if it has a reference, otherwise
        // the riss scan collects m's group.
        case Messung.POLARAUFNAHME:
        case Messung.KOORDINATENDIFFERENZ:
        case Messung.ORIENTIERTE_RICHTUNG:
            if (withGroup) {
                if (m.getReferenz() != null) {
                    objects.addElement(m.getReferenz());
                }
                objects.addElement(m);
                return objects;
            } else {
                if (m.getReferenz() != null) {
                    objects.addElement(m);
                    return objects;
                } else {
                    return getRequiredObjects(m);
                }
            }
        // Same result whether or not withGroup is set: m, then its reference.
        case Messung.BOGENSCHLAG:
            objects.addElement(m);
            if (m.getReferenz() != null) {
                objects.addElement(m.getReferenz());
            }
            return objects;
        // Without withGroup the riss scan starts at the reference rather than at m.
        case Messung.ORTHO_ENDE:
            if (withGroup) {
                if (m.getReferenz() != null) {
                    objects.addElement(m.getReferenz());
                }
                objects.addElement(m);
                return objects;
            } else {
                return getRequiredObjects(m.getReferenz());
            }
        default:
            objects.addElement(m);
            return objects;
        }
    }

    /**
     * Searches BB first, then BH; null if b lies in no riss of either.
     */
    private static Vector getRequiredObjects(Bedingung b) {
        // in allen Bedingungsrissen suchen
        Vector objects = null;

        objects = getRequiredObjects(b, BB);
        if (objects != null) {
            return objects;
        }

        objects = getRequiredObjects(b, BH);
        if (objects != null) {
            return objects;
        }

        return objects;
    }

    /**
     * Container order is MG, MP, MM, MK, ME, MV; the first riss that yields a non-null list ends
     * the search, otherwise the result is null.
     */
    private static Vector getRequiredObjects(Messung m) {
        // in allen Messungsrissen suchen
        Vector objects = null;

        objects = getRequiredObjects(m, MG);
        if (objects != null) {
            return objects;
        }

        objects = getRequiredObjects(m, MP);
        if (objects != null) {
            return objects;
        }

        objects = getRequiredObjects(m, MM);
        if (objects != null) {
            return objects;
        }

        objects = getRequiredObjects(m, MK);
        if (objects != null) {
            return objects;
        }

        objects = getRequiredObjects(m, ME);
        if (objects != null) {
            return objects;
        }

        objects = getRequiredObjects(m, MV);
        if (objects != null) {
            return objects;
        }

        return objects;
    }

    /**
     * Each element is cast to Riss, so the container must hold only Riss objects here.
     */
    private static Vector getRequiredObjects(Messung m, DataContainerTable container) {
        Vector objects = null;
        for (Enumeration riss = container.elements(); riss.hasMoreElements();) {
            objects = getRequiredObjects(m, (Riss) riss.nextElement());
            if (objects != null) {
                return objects;
            }
        }
        return objects;
    }

    private static Vector getRequiredObjects(Bedingung b, DataContainerTable container) {
        Vector objects = null;
        for (Enumeration riss = container.elements(); riss.hasMoreElements();) {
            objects = getRequiredObjects(b, (Riss) riss.nextElement());
            if (objects != null) {
                return objects;
            }
        }
        return objects;
    }

    /**
     * Collects b plus the following members up to the next start marker of the same type. When
     * the Riss ends without another start marker, the collected list is returned.
     */
    private static Vector getRequiredObjects(Bedingung b, Riss riss) {
        Vector objects = null;
        for (int i = 0; i < riss.size(); i++) {
            // The cast assumes the riss holds only conditions. b is found by identity, and types
            // other than BEZUG_PARALLELE and BOGEN leave objects null.
            Bedingung target = (Bedingung) riss.elementAt(i);
            if (target == b) {
                switch (target.ba) {
                case Bedingung.BEZUG_PARALLELE:
                    objects = new Vector();
                    objects.addElement(target);
                    for (int j = i + 1; j < riss.size(); j++) {
                        Bedingung mReferenz = (Bedingung) riss.elementAt(j);
                        switch (mReferenz.ba) {
                        case Bedingung.PARALLELE:
                            objects.addElement(mReferenz);
                            break;
                        case Bedingung.BEZUG_PARALLELE:
                            return objects;
                        }
                    }
                    break;
                case Bedingung.BOGEN:
                    objects = new Vector();
                    objects.addElement(target);
                    for (int j = i + 1; j < riss.size(); j++) {
                        Bedingung mReferenz = (Bedingung) riss.elementAt(j);
                        switch (mReferenz.ba) {
                        case Bedingung.BOGEN:
                            return objects;
                        case Bedingung.BOGEN_PUNKT:
                            objects.addElement(mReferenz);
                            break;
                        }
                    }
                }
            }
        }
        return objects;
    }

    /**
     * Finds m by identity and, if it starts a group, collects the members that follow it in the
     * riss; for other types objects stays null.
     */
    private static Vector getRequiredObjects(Messung m, Riss riss) {
        Vector objects = null;
        for (int i = 0; i < riss.size(); i++) {
            Messung target = (Messung) riss.elementAt(i);
            if (target == m) {
                switch (target.getMessungsArt()) {
                // Collects ORTHO_PUNKT and STREBE entries up to and including the next ORTHO_ENDE;
                // other types in between are skipped. If no ORTHO_ENDE follows, the list gathered
                // up to the end of the riss is returned after the outer loop.
                case Messung.ORTHO_ANFANG:
                    objects = new Vector();
                    objects.addElement(target);
                    for (int j = i + 1; j < riss.size(); j++) {
                        Messung mReferenz = (Messung) riss.elementAt(j);
                        switch (mReferenz.getMessungsArt()) {
                        case Messung.ORTHO_PUNKT:
                        case Messung.STREBE:
                            objects.addElement(mReferenz);
                            break;
                        case Messung.ORTHO_ENDE:
                            objects.addElement(mReferenz);
                            return objects;
                        }
                    }
                    break;
                // Collects the following entries of the same art as target; when target.ps is set,
                // the first such entry ends the scan and only target is returned.
                case Messung.POLARAUFNAHME:
                case Messung.KOORDINATENDIFFERENZ:
                case Messung.ORIENTIERTE_RICHTUNG:
                    objects = new Vector();
                    objects.addElement(target);
                    for (int j = i + 1; j < riss.size(); j++) {
                        Messung mReferenz = (Messung) riss.elementAt(j);
                        if (mReferenz.getMessungsArt() == target.getMessungsArt()) {
                            if (target.ps != null) {
                                return objects;
                            }
                            objects.addElement(mReferenz);
                        }
                    }
                }
            }
        }
        return objects;
    }

    /**
     * The same list goes to removeData of all six measurement containers.
     */
    public void removeMessungen(Vector messungen) {
        MG.removeData(messungen);
        MP.removeData(messungen);
        MM.removeData(messungen);
        MK.removeData(messungen);
        ME.removeData(messungen);
        MV.removeData(messungen);
    }

    public void removeBedingungen(Vector bedingungen) {
        BH.removeData(bedingungen);
        BB.removeData(bedingungen);
    }

    /**
     * Visits every measurement, trafo and condition container; HN and HP are not visited.
     */
    public static void removeBestimmungen(PunktTable xt) {
        removeBestimmungen(xt, MG);
        removeBestimmungen(xt, MP);
        removeBestimmungen(xt, MM);
        removeBestimmungen(xt, MK);
        removeBestimmungen(xt, ME);
        removeBestimmungen(xt, MV);
        removeBestimmungen(xt, T);
        removeBestimmungen(xt, BB);
        removeBestimmungen(xt, BH);
    }

    /**
     * Riss entries are scanned backwards so removeElementAt does not shift unvisited indices. Type
     * 1 removes a measurement only when both its points are null or in xt. Type 6 removes a
     * condition only when each of its three points is null or in xt.
     */
    private static void removeBestimmungen(PunktTable xt, DataContainerTable container) {

        // Elements may be a Riss or a TrafoSystem; anything else is passed over.
        for (Enumeration en = container.elements(); en.hasMoreElements();) {
            Object generalRiss = en.nextElement();
            if (generalRiss instanceof Riss) {
                Riss riss = (Riss) generalRiss;
                if (riss.getTyp() == RissInfo.MESSUNGEN) {
                    int i = riss.size() - 1;
                    while (i >= 0) {
                        Messung m = (Messung) riss.elementAt(i);
                        switch (m.getMessungsArt()) {
                        default:
                            if (m.ps == null || xt.contains(m.ps)) {
                                if (m.pz == null || xt.contains(m.pz)) {
                                    riss.removeElementAt(i);
                                }
                            }
                            i--;
                        }
                    }
                } else if (riss.getTyp() == RissInfo.BEDINGUNGEN) {
                    int i = riss.size() - 1;
                    while (i >= 0) {
                        Bedingung b = (Bedingung) riss.elementAt(i);
                        switch (b.ba) {
                        default:
                            if ((b.p1 == null || xt.contains(b.p1)) && (b.p2 == null || xt.contains(b.p2))
                                    && (b.p3 == null || xt.contains(b.p3))) {
                                riss.removeElementAt(i);
                            }
                            i--;
                        }
                    }
                }
            } else if (generalRiss instanceof TrafoSystem) {
                TrafoSystem ts = (TrafoSystem) generalRiss;
                for (int i = ts.size() - 1; i >= 0; i--) {
                    TrafoPunkt tp = (TrafoPunkt) ts.elementAt(i);
                    // Trafo points are matched by point number through containsKey, while Riss
                    // entries use contains on the point objects.
                    if (xt.containsKey(tp.getPunkt().nr)) {
                        ts.removeElementAt(i);
                    }
                }
            }
        }
    }

}
