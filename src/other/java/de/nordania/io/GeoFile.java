/*
 * Identifies the format of a geodetic data file by reading its text lines, and maps integer type
 * codes to German display names and file extensions. The constructor opens the file and slides a
 * two-line window (line, nextLine) over it, passing each pair to getFileLineType. That method runs
 * an ordered chain of prefix, column-position and pattern checks and returns the first type that
 * matches. A result of UNKNOWN moves the window one line further; any other result ends the scan,
 * and NODEF makes the constructor throw. Two static Hashtables, filled once in the static
 * initializer, back the name and extension lookups in both directions, and getFileGroup derives a
 * coarse group from the numeric range of the code.
 */
package de.nordania.io;

import de.nordania.kafplot.io.csv.CsvIOProperties;
import de.nordania.text.IFormat;
import de.nordania.text.Pattern;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An instance holds one File and the type detected for it; both fields are set only in the
 * constructor and never changed afterwards, so the query methods are plain reads of that state.
 */
public class GeoFile {
    // Dateityp (Allg.)
    public final static int UNKNOWN = -2;
    /**
     * UNKNOWN is a per-line result meaning "look at the next line" and never survives
     * construction, because the constructor turns a leftover UNKNOWN into NODEF. NODEF means no
     * format was recognised, and it is also what the reverse lookups return on a miss.
     */
    public final static int NODEF = -1;

    // Koordinatendateien
    public final static int KOO = 100;
    /**
     * Each subtype code lies strictly between its group base (KOO = 100 here) and the next base,
     * and getFileGroup relies on these numeric ranges; a new coordinate format must therefore stay
     * within 101 to 199 to be grouped as KOO.
     */
    public final static int KOO_LT3 = 103;
    public final static int KOO_LT7 = 107;
    public final static int KOO_LT8 = 108;
    public final static int KOO_LT9 = 109;
    public final static int KOO_SOFT = 121;
    public final static int KOO_GG = 122;
    public final static int KOO_GSB = 123;
    public final static int KOO_EDBS = 124;
    public final static int KOO_DBK = 125;
    public final static int KOO_KVZ = 126;
    public final static int KOO_TTP = 127;
    public final static int KOO_PDB = 128;
    public final static int KOO_PDK = 129;
    public final static int KOO_IDB = 130;
    public final static int KOO_AGA = 131;
    public final static int KOO_CSV = 132;
    public final static int KOO_KIV = 133;
    public final static int KOO_CDY = 134;
    public final static int KOO_ITR = 135;
    public final static int KOO_ALK = 136;
    public final static int KOO_STA = 137;
    public final static int KOO_GPS = 138;
    public final static int KOO_FREE = 199;

    // Polardatendateien
    public final static int POL = 200;
    public final static int POL_SOFT = 201;
    public final static int POL_MES = 202;
    public final static int POL_AGA = 203;
    public final static int POL_SOK = 204;
    public final static int POL_SDR = 205;
    public final static int POL_SDRX = 206;
    public final static int POL_REC = 207;
    public final static int POL_NIK = 208;
    public final static int POL_STM = 209;
    public final static int POL_CDY = 210;
    public final static int POL_GRE = 211;
    public final static int POL_GSI = 212;
    public final static int POL_ITR = 213;

    // Nivellementdateien
    public final static int NIV = 300;
    public final static int NIV_WNA = 301;

    // GPS-Dateien
    public final static int GPS = 400;
    public final static int GPS_BSL = 401;
    public final static int GPS_BSP = 411;

    // Zeichnungsdaten
    public final static int DAT = 500;
    public final static int DAT_KAF = 501;
    public final static int DAT_LNE = 502;
    public final static int DAT_OUT = 503;
    public final static int DAT_GGALK = 504;
    public final static int DAT_DA040 = 505;
    public final static int DAT_RISS = 509;
    public final static int DAT_DXF = 510;
    public final static int DAT_SYP = 511;
    public final static int DAT_STA = 512;
    public final static int DAT_MKR = 513;
    public final static int DAT_UMNUM = 520;
    public final static int DAT_GGU = 521;
    public final static int DAT_XML = 530;
    public final static int DAT_ALK = 540;
    public final static int DAT_WLDGE = 551;
    public final static int DAT_ALB = 552;
    public final static int DAT_ALBP = 553;
    public final static int DAT_CSV = 560;
    public final static int DAT_LT6 = 586;
    public final static int DAT_RID = 591;
    public final static int DAT_TFL = 592;
    public final static int DAT_STAO = 593;
    public final static int DAT_ESRI_DIG = 594;

    // Kafka-Dateien
    public final static int KAF = 600;
    public final static int KAF_KPV = 601;
    public final static int KAF_KPZ = 602;
    public final static int KAF_VHTM = 603;
    public final static int KAF_ERR = 604;
    public final static int KAF_KPL = 605;
    public final static int KAF_KPD = 606;
    public final static int KAF_KPP = 607;
    public final static int KAF_KPZUS = 608;
    public final static int KAF_LTA = 609;
    public final static int KAF_HOM = 610;
    public final static int KAF_GGH = 611;

    // Dateityp Namen (Text)
    // Allgemein
    private static final String NODEF_STRING = "unbekannt";
    // Koordinatendateien
    private static final String KOO_SOFT_STRING = "GeoSoft-Koordinaten";
    /**
     * These display names become the values of fileTypStrings; getFileTyp(String) compares them
     * with equals, so renaming one changes which input text resolves to that code.
     */
    private static final String KOO_GG_STRING = "GeoGraf-Koordinaten";
    private static final String KOO_GSB_STRING = "Gsb-Koordinaten";
    private static final String KOO_EDBS_STRING = "Edbs-Koordinaten";
    private static final String KOO_DBK_STRING = "Dbk-Koordinaten";
    private static final String KOO_KVZ_STRING = "Koordinatenverzeichnis";
    private static final String KOO_LT3_STRING = "Kafka-Koordinaten";
    private static final String KOO_LT7_STRING = "Kafka-Edbsausgabe";
    private static final String KOO_LT8_STRING = "Kafka-Transformationsverbesserungen";
    private static final String KOO_LT9_STRING = "Kafka-Transformationsrestklaffen";
    private static final String KOO_TTP_STRING = "Minka-Koordinaten";
    private static final String KOO_PDB_STRING = "Punktdaten Brandenburg";
    private static final String KOO_PDK_STRING = "Kafka-Punktdaten";
    private static final String KOO_IDB_STRING = "IDB-Punktdaten";
    private static final String KOO_AGA_STRING = "Geodimeter-Koordinaten";
    private static final String KOO_CSV_STRING = "Komma-Separierte Koordinaten";
    private static final String KOO_KIV_STRING = "IBM-KIV-Koordinaten";
    private static final String KOO_CDY_STRING = "Caddy-Koordinaten";
    private static final String KOO_ITR_STRING = "GeoITR-Koordinaten";
    private static final String KOO_ALK_STRING = "ALK-Koordinaten";
    private static final String KOO_STA_STRING = "Systra-Koordinaten";
    private static final String KOO_GPS_STRING = "GPS-Koordinaten";
    private static final String KOO_FREE_STRING = "Freies Format Koordinaten";
    // Polardatendateien
    private static final String POL_SOFT_STRING = "GeoSoft-Polardaten";
    private static final String POL_MES_STRING = "Minka-Polardaten";
    private static final String POL_AGA_STRING = "Geodimeter-Polardaten";
    private static final String POL_SOK_STRING = "Sokkia-Polardaten";
    private static final String POL_SDR_STRING = "SDR-Polardaten";
    private static final String POL_SDRX_STRING = "SDR-XX-Polardaten";
    private static final String POL_REC_STRING = "Rec500-Polardaten";
    private static final String POL_NIK_STRING = "Nikon-Polardaten";
    private static final String POL_STM_STRING = "GeoFeld-Polardaten";
    private static final String POL_CDY_STRING = "Caddy-Polardaten";
    private static final String POL_GRE_STRING = "Leica-Polardaten";
    private static final String POL_GSI_STRING = "Gsi-Polardaten";
    private static final String POL_ITR_STRING = "Husky-Polardaten";
    // Nivellementdateien
    private static final String NIV_WNA_STRING = "Wild-Nivellementdaten";
    // GPS-Dateien
    private static final String GPS_BSL_STRING = "GPS-Basislinien";
    private static final String GPS_BSP_STRING = "GPS-Basislinien Koo";
    // Zeichnungsdaten
    private static final String DAT_KAF_STRING = "Kafka-Daten";
    private static final String DAT_LNE_STRING = "Geograf-Linien";
    private static final String DAT_OUT_STRING = "Geograf-Grafik";
    private static final String DAT_GGALK_STRING = "Geograf-ALK-Grafik";
    private static final String DAT_DA040_STRING = "Datenart 040";
    private static final String DAT_DXF_STRING = "AutoCAD-Dxf";
    private static final String DAT_SYP_STRING = "Systra-Projekt";
    private static final String DAT_STA_STRING = "Systra-Startdatei";
    private static final String DAT_MKR_STRING = "Xdesy-Projekt";
    private static final String DAT_UMNUM_STRING = "Umnummerierungsliste";
    private static final String DAT_GGU_STRING = "Geograf-Umnummerierung";
    private static final String DAT_XML_STRING = "Xml-Daten";
    private static final String DAT_ALK_STRING = "ALK-Daten";
    private static final String DAT_WLDGE_STRING = "ALB-Daten";
    private static final String DAT_ALB_STRING = "ALB-Textdatei";
    private static final String DAT_ALBP_STRING = "ALB-Printdatei";
    private static final String DAT_CSV_STRING = "CSV-Fehlerdatei";
    private static final String DAT_LT6_STRING = "Kafka-Fehlerdatei";
    private static final String DAT_RID_STRING = "Image Georeferenzierung";
    private static final String DAT_TFL_STRING = "KafPlot Georeferenzierung";
    private static final String DAT_STAO_STRING = "Systra Ergebnisse";
    private static final String DAT_ESRI_DIG_STRING = "ESRI-Digitalisiersystem";
    private static final String DAT_RISS_STRING = "Geograf-Riss";
    // Kafka-Dateien
    private static final String KAF_KPV_STRING = "KafPlotViewer-Daten";
    private static final String KAF_KPZ_STRING = "KafPlotViewer-Daten-Zip";
    private static final String KAF_VHTM_STRING = "KafPlotViewer";
    private static final String KAF_ERR_STRING = "KafPlot-Fehler";
    private static final String KAF_KPL_STRING = "KafPlot-Liste Punktgenauigkeit";
    private static final String KAF_KPD_STRING = "KafPlot-Liste Punktdifferenz";
    private static final String KAF_KPP_STRING = "KafPlot-Projekt";
    private static final String KAF_KPZUS_STRING = "KafPlot-Zusatzdaten";
    private static final String KAF_LTA_STRING = "KafPlot-Koordinatensicherung";
    private static final String KAF_HOM_STRING = "KafPlot-Homogenisierungsergebnisse";
    private static final String KAF_GGH_STRING = "KafPlot-Homogenisierung für Geograf";

    // Dateityp Endungen
    // Koordinatendateien
    private static final String KOO_SOFT_EXTENSION = "";
    /**
     * Extensions are stored without a leading dot and are not unique: "koo" belongs to KOO_ITR,
     * KOO_STA and KOO_FREE, and "out" to POL_SOK, DAT_OUT, DAT_GGALK, DAT_RISS and DAT_STAO.
     * KOO_SOFT and POL_SOFT share one value too, so the extension-to-type lookup cannot tell these
     * apart.
     */
    private static final String KOO_GG_EXTENSION = "pkt";
    private static final String KOO_GSB_EXTENSION = "gsb";
    private static final String KOO_EDBS_EXTENSION = "edb";
    private static final String KOO_DBK_EXTENSION = "dbk";
    private static final String KOO_KVZ_EXTENSION = "kvz";
    private static final String KOO_LT3_EXTENSION = "lt3";
    private static final String KOO_LT7_EXTENSION = "lt7";
    private static final String KOO_LT8_EXTENSION = "lt8";
    private static final String KOO_LT9_EXTENSION = "lt9";
    private static final String KOO_TTP_EXTENSION = "ttp";
    private static final String KOO_PDB_EXTENSION = "pdb";
    private static final String KOO_PDK_EXTENSION = "pdk";
    private static final String KOO_IDB_EXTENSION = "idb";
    private static final String KOO_AGA_EXTENSION = "are";
    private static final String KOO_CSV_EXTENSION = "csv";
    private static final String KOO_KIV_EXTENSION = "kiv";
    private static final String KOO_CDY_EXTENSION = "kor";
    private static final String KOO_ITR_EXTENSION = "koo";
    private static final String KOO_ALK_EXTENSION = "ul8";
    private static final String KOO_STA_EXTENSION = "koo";
    private static final String KOO_GPS_EXTENSION = "gps";
    private static final String KOO_FREE_EXTENSION = "koo";
    // Polardatendateien
    private static final String POL_SOFT_EXTENSION = "";
    private static final String POL_MES_EXTENSION = "mes";
    private static final String POL_AGA_EXTENSION = "aga";
    private static final String POL_SOK_EXTENSION = "out";
    private static final String POL_SDR_EXTENSION = "mes";
    private static final String POL_SDRX_EXTENSION = "roh";
    private static final String POL_REC_EXTENSION = "rec";
    private static final String POL_NIK_EXTENSION = "roh";
    private static final String POL_STM_EXTENSION = "stm";
    private static final String POL_CDY_EXTENSION = "dat";
    private static final String POL_GRE_EXTENSION = "gre";
    private static final String POL_GSI_EXTENSION = "gsi";
    private static final String POL_ITR_EXTENSION = "itr";
    // Nivellementdateien
    private static final String NIV_WNA_EXTENSION = "na";
    // GPS-Dateien
    private static final String GPS_BSL_EXTENSION = "bsl";
    private static final String GPS_BSP_EXTENSION = "bsp";
    // Zeichnungsdaten
    private static final String DAT_KAF_EXTENSION = "dat";
    private static final String DAT_LNE_EXTENSION = "lne";
    private static final String DAT_OUT_EXTENSION = "out";
    private static final String DAT_GGALK_EXTENSION = "out";
    private static final String DAT_DA040_EXTENSION = "d40";
    private static final String DAT_RISS_EXTENSION = "out";
    private static final String DAT_DXF_EXTENSION = "dxf";
    private static final String DAT_SYP_EXTENSION = "syp";
    private static final String DAT_STA_EXTENSION = "sta";
    private static final String DAT_MKR_EXTENSION = "mkr";
    private static final String DAT_UMNUM_EXTENSION = "unl";
    private static final String DAT_GGU_EXTENSION = "unl";
    private static final String DAT_XML_EXTENSION = "xml";
    private static final String DAT_ALK_EXTENSION = "bspe";
    private static final String DAT_WLDGE_EXTENSION = "wldge";
    private static final String DAT_ALB_EXTENSION = "txt";
    private static final String DAT_ALBP_EXTENSION = "alb";
    private static final String DAT_CSV_EXTENSION = "csv";
    private static final String DAT_LT6_EXTENSION = "lt6";
    private static final String DAT_RID_EXTENSION = "rid";
    private static final String DAT_TFL_EXTENSION = "tfl";
    private static final String DAT_STAO_EXTENSION = "out";
    private static final String DAT_ESRI_DIG_EXTENSION = "esri.txt";
    // Kafka-Dateien
    private static final String KAF_KPV_EXTENSION = "kpv";
    private static final String KAF_KPZ_EXTENSION = "kpz";
    private static final String KAF_VHTM_EXTENSION = "html";
    private static final String KAF_ERR_EXTENSION = "err";
    private static final String KAF_KPL_EXTENSION = "kpl";
    private static final String KAF_KPD_EXTENSION = "kpd";
    private static final String KAF_KPP_EXTENSION = "kpp";
    private static final String KAF_KPZUS_EXTENSION = "kpzus";
    private static final String KAF_LTA_EXTENSION = "lta";
    private static final String KAF_HOM_EXTENSION = "hom";
    private static final String KAF_GGH_EXTENSION = "ggh";

    /**
     * Maps boxed type codes to display names. It holds NODEF but not UNKNOWN or the group base
     * codes, so getFileTypString returns null for those. Integer keys compare by value, which is
     * why each lookup can build a fresh Integer.
     */
    private static final Hashtable fileTypStrings = new Hashtable();
    /**
     * Maps boxed type codes to extensions; it has no entry for NODEF, UNKNOWN or the group bases,
     * so getFileTypExtension returns null for them.
     */
    private static final Hashtable fileTypExtensions = new Hashtable();

    /**
     * Null when built with the no-argument constructor; getName and toString dereference it.
     */
    private File geoFile = null;
    /**
     * Stays at the int default 0, which matches no constant, when no file is given.
     */
    private int geoFileTyp;


    static {
        // Allgemein
        fileTypStrings.put(new Integer(NODEF), NODEF_STRING);
        // Koordinatendateien
        fileTypStrings.put(new Integer(KOO_SOFT), KOO_SOFT_STRING);
        // A code that detection can return needs an entry here and in fileTypExtensions, otherwise
        // name and extension lookups for it yield null. Insertion order has no effect, since a
        // Hashtable does not keep it.
        fileTypStrings.put(new Integer(KOO_GG), KOO_GG_STRING);
        fileTypStrings.put(new Integer(KOO_GSB), KOO_GSB_STRING);
        fileTypStrings.put(new Integer(KOO_EDBS), KOO_EDBS_STRING);
        fileTypStrings.put(new Integer(KOO_DBK), KOO_DBK_STRING);
        fileTypStrings.put(new Integer(KOO_KVZ), KOO_KVZ_STRING);
        fileTypStrings.put(new Integer(KOO_LT3), KOO_LT3_STRING);
        fileTypStrings.put(new Integer(KOO_LT7), KOO_LT7_STRING);
        fileTypStrings.put(new Integer(KOO_LT8), KOO_LT8_STRING);
        fileTypStrings.put(new Integer(KOO_LT9), KOO_LT9_STRING);
        fileTypStrings.put(new Integer(KOO_TTP), KOO_TTP_STRING);
        fileTypStrings.put(new Integer(KOO_PDB), KOO_PDB_STRING);
        fileTypStrings.put(new Integer(KOO_PDK), KOO_PDK_STRING);
        fileTypStrings.put(new Integer(KOO_IDB), KOO_IDB_STRING);
        fileTypStrings.put(new Integer(KOO_AGA), KOO_AGA_STRING);
        fileTypStrings.put(new Integer(KOO_CSV), KOO_CSV_STRING);
        fileTypStrings.put(new Integer(KOO_KIV), KOO_KIV_STRING);
        fileTypStrings.put(new Integer(KOO_CDY), KOO_CDY_STRING);
        fileTypStrings.put(new Integer(KOO_ITR), KOO_ITR_STRING);
        fileTypStrings.put(new Integer(KOO_ALK), KOO_ALK_STRING);
        fileTypStrings.put(new Integer(KOO_STA), KOO_STA_STRING);
        fileTypStrings.put(new Integer(KOO_GPS), KOO_GPS_STRING);
        fileTypStrings.put(new Integer(KOO_FREE), KOO_FREE_STRING);
        // Polardatendateien
        fileTypStrings.put(new Integer(POL_SOFT), POL_SOFT_STRING);
        fileTypStrings.put(new Integer(POL_MES), POL_MES_STRING);
        fileTypStrings.put(new Integer(POL_AGA), POL_AGA_STRING);
        fileTypStrings.put(new Integer(POL_SOK), POL_SOK_STRING);
        fileTypStrings.put(new Integer(POL_SDR), POL_SDR_STRING);
        fileTypStrings.put(new Integer(POL_SDRX), POL_SDRX_STRING);
        fileTypStrings.put(new Integer(POL_REC), POL_REC_STRING);
        fileTypStrings.put(new Integer(POL_NIK), POL_NIK_STRING);
        fileTypStrings.put(new Integer(POL_STM), POL_STM_STRING);
        fileTypStrings.put(new Integer(POL_CDY), POL_CDY_STRING);
        fileTypStrings.put(new Integer(POL_GRE), POL_GRE_STRING);
        fileTypStrings.put(new Integer(POL_GSI), POL_GSI_STRING);
        fileTypStrings.put(new Integer(POL_ITR), POL_ITR_STRING);
        // Nivellementdateien
        fileTypStrings.put(new Integer(NIV_WNA), NIV_WNA_STRING);
        // GPS-Dateien
        fileTypStrings.put(new Integer(GPS_BSL), GPS_BSL_STRING);
        fileTypStrings.put(new Integer(GPS_BSP), GPS_BSP_STRING);
        // Zeichnungsdaten
        fileTypStrings.put(new Integer(DAT_KAF), DAT_KAF_STRING);
        fileTypStrings.put(new Integer(DAT_LNE), DAT_LNE_STRING);
        fileTypStrings.put(new Integer(DAT_OUT), DAT_OUT_STRING);
        fileTypStrings.put(new Integer(DAT_GGALK), DAT_GGALK_STRING);
        fileTypStrings.put(new Integer(DAT_DA040), DAT_DA040_STRING);
        fileTypStrings.put(new Integer(DAT_RISS), DAT_RISS_STRING);
        fileTypStrings.put(new Integer(DAT_DXF), DAT_DXF_STRING);
        fileTypStrings.put(new Integer(DAT_SYP), DAT_SYP_STRING);
        fileTypStrings.put(new Integer(DAT_STA), DAT_STA_STRING);
        fileTypStrings.put(new Integer(DAT_MKR), DAT_MKR_STRING);
        fileTypStrings.put(new Integer(DAT_UMNUM), DAT_UMNUM_STRING);
        fileTypStrings.put(new Integer(DAT_GGU), DAT_GGU_STRING);
        fileTypStrings.put(new Integer(DAT_XML), DAT_XML_STRING);
        fileTypStrings.put(new Integer(DAT_ALK), DAT_ALK_STRING);
        fileTypStrings.put(new Integer(DAT_WLDGE), DAT_WLDGE_STRING);
        fileTypStrings.put(new Integer(DAT_ALB), DAT_ALB_STRING);
        fileTypStrings.put(new Integer(DAT_ALBP), DAT_ALBP_STRING);
        fileTypStrings.put(new Integer(DAT_CSV), DAT_CSV_STRING);
        fileTypStrings.put(new Integer(DAT_LT6), DAT_LT6_STRING);
        fileTypStrings.put(new Integer(DAT_RID), DAT_RID_STRING);
        fileTypStrings.put(new Integer(DAT_TFL), DAT_TFL_STRING);
        fileTypStrings.put(new Integer(DAT_STAO), DAT_STAO_STRING);
        fileTypStrings.put(new Integer(DAT_ESRI_DIG), DAT_ESRI_DIG_STRING);
        // Kafka-Dateien
        fileTypStrings.put(new Integer(KAF_KPV), KAF_KPV_STRING);
        fileTypStrings.put(new Integer(KAF_KPZ), KAF_KPZ_STRING);
        fileTypStrings.put(new Integer(KAF_VHTM), KAF_VHTM_STRING);
        fileTypStrings.put(new Integer(KAF_ERR), KAF_ERR_STRING);
        fileTypStrings.put(new Integer(KAF_KPL), KAF_KPL_STRING);
        fileTypStrings.put(new Integer(KAF_KPD), KAF_KPD_STRING);
        fileTypStrings.put(new Integer(KAF_KPP), KAF_KPP_STRING);
        fileTypStrings.put(new Integer(KAF_KPZUS), KAF_KPZUS_STRING);
        fileTypStrings.put(new Integer(KAF_LTA), KAF_LTA_STRING);
        fileTypStrings.put(new Integer(KAF_HOM), KAF_HOM_STRING);
        fileTypStrings.put(new Integer(KAF_GGH), KAF_GGH_STRING);

        // Koordinatendateien
        fileTypExtensions.put(new Integer(KOO_SOFT), KOO_SOFT_EXTENSION);
        // This block repeats the type list of the name block above, minus NODEF; keep the two
        // blocks in step when adding a type.
        fileTypExtensions.put(new Integer(KOO_GG), KOO_GG_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_GSB), KOO_GSB_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_EDBS), KOO_EDBS_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_DBK), KOO_DBK_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_KVZ), KOO_KVZ_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_LT3), KOO_LT3_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_LT7), KOO_LT7_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_LT8), KOO_LT8_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_LT9), KOO_LT9_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_TTP), KOO_TTP_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_PDB), KOO_PDB_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_PDK), KOO_PDK_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_IDB), KOO_IDB_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_AGA), KOO_AGA_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_CSV), KOO_CSV_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_KIV), KOO_KIV_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_CDY), KOO_CDY_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_ITR), KOO_ITR_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_ALK), KOO_ALK_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_STA), KOO_STA_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_GPS), KOO_GPS_EXTENSION);
        fileTypExtensions.put(new Integer(KOO_FREE), KOO_FREE_EXTENSION);
        // Polardatendateien
        fileTypExtensions.put(new Integer(POL_SOFT), POL_SOFT_EXTENSION);
        fileTypExtensions.put(new Integer(POL_MES), POL_MES_EXTENSION);
        fileTypExtensions.put(new Integer(POL_AGA), POL_AGA_EXTENSION);
        fileTypExtensions.put(new Integer(POL_SOK), POL_SOK_EXTENSION);
        fileTypExtensions.put(new Integer(POL_SDR), POL_SDR_EXTENSION);
        fileTypExtensions.put(new Integer(POL_SDRX), POL_SDRX_EXTENSION);
        fileTypExtensions.put(new Integer(POL_REC), POL_REC_EXTENSION);
        fileTypExtensions.put(new Integer(POL_NIK), POL_NIK_EXTENSION);
        fileTypExtensions.put(new Integer(POL_STM), POL_STM_EXTENSION);
        fileTypExtensions.put(new Integer(POL_CDY), POL_CDY_EXTENSION);
        fileTypExtensions.put(new Integer(POL_GRE), POL_GRE_EXTENSION);
        fileTypExtensions.put(new Integer(POL_GSI), POL_GSI_EXTENSION);
        fileTypExtensions.put(new Integer(POL_ITR), POL_ITR_EXTENSION);
        // Nivellementdateien
        fileTypExtensions.put(new Integer(NIV_WNA), NIV_WNA_EXTENSION);
        // GPS-Dateien
        fileTypExtensions.put(new Integer(GPS_BSL), GPS_BSL_EXTENSION);
        fileTypExtensions.put(new Integer(GPS_BSP), GPS_BSP_EXTENSION);
        // Zeichnungsdaten
        fileTypExtensions.put(new Integer(DAT_KAF), DAT_KAF_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_LNE), DAT_LNE_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_OUT), DAT_OUT_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_GGALK), DAT_GGALK_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_DA040), DAT_DA040_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_RISS), DAT_RISS_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_DXF), DAT_DXF_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_SYP), DAT_SYP_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_STA), DAT_STA_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_MKR), DAT_MKR_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_UMNUM), DAT_UMNUM_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_GGU), DAT_GGU_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_XML), DAT_XML_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_ALK), DAT_ALK_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_WLDGE), DAT_WLDGE_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_CSV), DAT_CSV_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_LT6), DAT_LT6_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_RID), DAT_RID_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_TFL), DAT_TFL_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_STAO), DAT_STAO_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_ESRI_DIG), DAT_ESRI_DIG_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_ALB), DAT_ALB_EXTENSION);
        fileTypExtensions.put(new Integer(DAT_ALBP), DAT_ALBP_EXTENSION);
        // Kafka-Dateien
        fileTypExtensions.put(new Integer(KAF_KPV), KAF_KPV_EXTENSION);
        fileTypExtensions.put(new Integer(KAF_KPZ), KAF_KPZ_EXTENSION);
        fileTypExtensions.put(new Integer(KAF_VHTM), KAF_VHTM_EXTENSION);
        fileTypExtensions.put(new Integer(KAF_ERR), KAF_ERR_EXTENSION);
        fileTypExtensions.put(new Integer(KAF_KPL), KAF_KPL_EXTENSION);
        fileTypExtensions.put(new Integer(KAF_KPD), KAF_KPD_EXTENSION);
        fileTypExtensions.put(new Integer(KAF_KPP), KAF_KPP_EXTENSION);
        fileTypExtensions.put(new Integer(KAF_KPZUS), KAF_KPZUS_EXTENSION);
        fileTypExtensions.put(new Integer(KAF_LTA), KAF_LTA_EXTENSION);
        fileTypExtensions.put(new Integer(KAF_HOM), KAF_HOM_EXTENSION);
        fileTypExtensions.put(new Integer(KAF_GGH), KAF_GGH_EXTENSION);
    }

    /**
     * Checks run in a fixed order and the first match wins, so a line that fits several layouts
     * gets the earliest type. nextLine is null on the last line, and each check that reads it
     * tests for null first. Fixed-column checks pair their charAt calls with a length test so
     * short lines skip them. UNKNOWN comes back only for blank or '*'-prefixed lines that matched
     * nothing else; any other unmatched line gives NODEF. Only the EDBS branch reads further from
     * the reader, and any exception propagates to the constructor.
     */
    private int getFileLineType(LineNumberReader in, String line, String nextLine)
        throws Exception {
        // Kafka-Projektdateien erkennen
        if (line.startsWith("#KafPlotViewer"))
            return KAF_KPV;
        // Header lines beginning with '#' are matched first, so a file with such a first line is
        // never tested against the column layouts below.
        if (line.startsWith("#KafPlot-Projekt"))
            return KAF_KPP;
        // Must stay ahead of the plain "#GPS-Basislinien" test, since that text is a prefix of
        // this one: if the two were swapped, a "#GPS-Basislinien-Koo" header would be reported as
        // GPS_BSL.
        if (line.startsWith("#GPS-Basislinien-Koo"))
            return GPS_BSP;
        if (line.startsWith("#GPS-Basislinien"))
            return GPS_BSL;
        if (line.startsWith("#KafPlot-Fehler"))
            return KAF_ERR;
        // Several headers share the prefix "#KafPlot", but each test uses a longer text that is no
        // prefix of another, so their order among themselves does not matter.
        if (line.startsWith("#KafPlot Liste-Punktgenauigkeit"))
            return KAF_KPL;
        if (line.startsWith("#KafPlot Liste-Punktdifferenz"))
            return KAF_KPD;
        if (line.startsWith("#KafPlot Zusatz"))
            return KAF_KPZUS;
        // This header maps to the coordinate type KOO_CDY; POL_CDY is reached only through the
        // column test further down.
        if (line.startsWith("#Caddy"))
            return KOO_CDY;
        if (line.startsWith("#KafPlot-Georeferenzierungen"))
            return DAT_TFL;
        if (line.startsWith("#KafPlot-Koordinatensicherung"))
            return KAF_LTA;
        // Kafka Datei
        if (nextLine != null && nextLine.startsWith(" NB1"))
            return KOO_LT3;
        // Kafka Fehlerdatei
        if (nextLine != null && nextLine.startsWith(" ---"))
            return DAT_LT6;
        // Edbs Dateien
        if (line.startsWith("I") && line.length() < 4)
            return KOO_LT7;
        // Grafikdatei (Geograf)
        if (line.startsWith("*") && nextLine != null &&
            nextLine.startsWith("* GRAFBAT"))
            return DAT_OUT;
        // Polardatendateien
        if (line.startsWith("#A"))
            return POL_SOK;
        // Matches only a line that is exactly "A"; longer lines starting with A continue down the
        // chain.
        if (line.startsWith("A") && line.length() == 1)
            return POL_REC;
        if (line.startsWith("* Messdatenk"))
            return POL_SDR;
        // Needs more than 24 characters and a '.' at index 24. A "10 " line failing this is not
        // lost, because the POL_SOFT test below accepts any line starting with "10 ": a
        // 20-character line beginning "10 " goes to POL_SOFT.
        if (line.length() > 24 &&
            line.startsWith("10 ") && line.charAt(24) == '.')
            return POL_MES;
        if (line.startsWith("CO,Nikon"))
            return POL_NIK;
        // Accepts the marker on either the current or the next line, so a file whose marker sits
        // on its second line is recognised from the first pair.
        if (line.startsWith("00NMSDR") ||
            (nextLine != null && nextLine.startsWith("00NMSDR")))
            return POL_SDRX;
        // Comes after the SDRX test because "00NMSDR" lines also start with "00"; in that case the
        // SDRX result wins.
        if (line.startsWith("00") && nextLine != null &&
            nextLine.startsWith("05"))
            return POL_STM;
        // Two alternative layouts share a non-blank column 5 and '+' at column 6; the length
        // bounds (over 17, over 14) cover the highest index each alternative reads (15 and 14).
        if ((line.length() > 17 &&
             line.charAt(5) != ' ' && line.charAt(6) == '+' &&
             line.charAt(8) != ' ' && line.charAt(15) == ' ') ||
         (line.length() > 14 &&
             line.charAt(5) != ' ' && line.charAt(6) == '+' &&
             line.charAt(7) == '?' && line.charAt(14) != ' '))
            return POL_GRE;
        // Lines starting with '*' get here only if the GRAFBAT test above failed; those that fail
        // this test too may still end as UNKNOWN below, which moves the scan on.
        if ((line.length() > 9 && line.startsWith("*") &&
             line.charAt(6) != ' ' && line.charAt(7) == '+' &&
             line.charAt(9) != ' ') || line.startsWith("*00 "))
            return POL_GSI;
        // Three routes lead here: a literal heading, any "10 " line left over from the POL_MES
        // test, or a fixed layout of '.' and blank columns up to index 53 on this or the next
        // line; the length over 53 bounds every index read.
        if (line.startsWith("Polarpunktberechnung") ||
            line.startsWith("10 ") ||
            (line.length() > 53 && line.charAt(0) == ' ' &&
              line.charAt(15) == '.' && line.charAt(18) == ' ' &&
              line.charAt(22) == '.' && line.charAt(26) == ' ' &&
              line.charAt(30) == '.' && line.charAt(35) == ' ' &&
              line.charAt(39) == '.' && line.charAt(53) != ' ') ||
            (nextLine != null && nextLine.length() > 53 &&
              nextLine.charAt(0) == ' ' &&
              nextLine.charAt(15) == '.' && nextLine.charAt(18) == ' ' &&
              nextLine.charAt(22) == '.' && nextLine.charAt(26) == ' ' &&
              nextLine.charAt(30) == '.' && nextLine.charAt(35) == ' ' &&
              nextLine.charAt(39) == '.' && nextLine.charAt(53) != ' '))
            return POL_SOFT;
        // Either a '-' prefix with '.' at index 29, or '.' at the four columns 16, 29, 38 and 47.
        if ((line.length() > 29 && line.startsWith("-") &&
             line.charAt(29) == '.') ||
            (line.length() > 47 &&
             line.charAt(16) == '.' && line.charAt(29) == '.' &&
             line.charAt(38) == '.' && line.charAt(47) == '.'))
            return POL_CDY;
        if (line.startsWith("50="))
            return POL_AGA;
        // A "50=" line cannot match "5=", since its second character is '0', so these two tests do
        // not depend on each other's order.
        if (line.startsWith("5="))
            return KOO_AGA;
        // Softdatendateien
        if ((line.length() >= 69 && line.charAt(0) == ' ' &&
             line.charAt(23) == '.' && line.charAt(38) == '.' &&
             line.charAt(53) == '.') ||
            (line.length() >= 70 && line.substring(16, 20).equals("    ") &&
             line.charAt(27) == '.' && line.charAt(42) == '.') ||
            (line.length() >= 53 && line.charAt(0) == ' ' &&
             line.charAt(15) == '.' && line.charAt(17) == ' ' &&
             line.charAt(25) == '.' && line.charAt(29) == ' ' &&
             line.charAt(37) == '.' && line.charAt(41) == ' ' &&
             line.charAt(49) == '.'))
            return KOO_SOFT;
        // GSB-Dateien
        if  (line.length() >= 57 && line.charAt(4) == '.' &&
            line.charAt(42) == '.' && line.charAt(54) == '.')
            return KOO_GSB;
        // EDBS-Dateien
        if (line.startsWith("EDBS")) {
            // Reached only after every earlier check, including the KOO_SOFT and KOO_GSB column
            // tests, has failed. The scan continues from the reader's position, which is already
            // past nextLine, and looks at each later line long enough to hold index 34.
            String code = null;
            // Reads until end of file, so a large EDBS file with no known code is read in full
            // before NODEF is returned.
            while ((line = in.readLine()) != null)
                if (line.length() > 34) {
                    // Takes the seven characters at indexes 28 to 34; the length test above
                    // ensures index 34 exists.
                    code = line.substring(28, 35);
                    // Codes are compared including their trailing space, so a code padded
                    // differently is not recognised.
                    if (code.equals("ULPUNN "))
                        return KOO_EDBS;
                    // The first coded line decides: a file whose first recognised code is "ULPUNN
                    // " is KOO_EDBS even if ALK codes follow later.
                    if (code.equals("ULO8ALK") || code.equals("ULOBNN "))
                        return DAT_ALK;
                }
            // This branch never returns UNKNOWN: if no line carries a known code the result is
            // NODEF, which stops the constructor's scan and makes it throw.
            return NODEF;
        }
        // DBK-Dateien
        if (line.length() > 47 &&
            line.charAt(0) == ' ' && line.charAt(24) == '.' &&
            line.charAt(37) == '.' && line.charAt(47) == '.')
            return KOO_DBK;
        // GG-Dateien
        if (line.length() > 43 &&
            line.charAt(14) != ' ' && line.charAt(15) == ' ' &&
            line.charAt(20) != ' ' && line.charAt(21) == ' ' &&
            line.charAt(30) == '.' && line.charAt(43) == '.')
            return KOO_GG;
        // TTP-Dateien
        if (line.length() > 53 && line.charAt(11) == ',' &&
            line.charAt(25) == ',' && line.charAt(39) == ',' &&
            line.charAt(53) == ',')
            return KOO_TTP;
        // KOO-Dateien
        // Brandenburg
        if (line.length() > 54 && line.charAt(0) != ' ' &&
            line.charAt(42) == '.' && line.charAt(54) == '.')
            return KOO_PDB;
        // KAFKA
        if (line.length() > 37 && line.charAt(24) == '.' &&
            line.charAt(37) == '.')
            return KOO_PDK;
        // The same layout as the test above shifted right by one column (25 and 38 instead of 24
        // and 37). Both come after the KOO_GSB and KOO_PDB tests, so lines matching those layouts
        // are never typed KOO_PDK.
        if (line.length() > 38 && line.charAt(25) == '.' &&
            line.charAt(38) == '.')
            return KOO_PDK;
        
        // TODO: Wie sind die Punktnummern in Sachsen-Anhalt 37 oder 39 ???
        // Sachsen-Anhalt
        if (line.length() > 48 &&
            line.charAt(14) != ' ' && line.charAt(15) == ' ' &&
            line.charAt(24) != ' ' && line.charAt(25) == ' ' &&
            line.charAt(34) == '.' && line.charAt(47) == '.')
            return KOO_GG;
        // IDB-Dateien
        // TODO: Wie sind die Koordinaten in IDB ???
        if (line.length() > 6 && line.charAt(0) != ' ' &&
            line.charAt(5) != ' ' && line.charAt(6) == ' ')
            return KOO_IDB;
        // UPDS
        if (line.startsWith("#KafPlot-Umnum") ||
            (line.length() >= 20 && line.charAt(0) == '8' &&
             line.charAt(14) != ' ' && line.charAt(15) == ' '))
            return DAT_UMNUM;
        // WLDGE-Dateien
        if (line.length() > 55 &&
            line.charAt(0) != ' ' && line.charAt(9) != ' ' &&
            line.charAt(10) == ' ' && line.charAt(26) == 'D' &&
            line.charAt(30) == '0' && line.charAt(31) == '0' &&
            line.charAt(49) == '1' && line.charAt(50) == '1')
            return DAT_WLDGE;
        // ALB-Dateien
        if (line.startsWith(
            "*------------------------------------*"+
            "------------------------------------*") &&
            nextLine != null &&
            nextLine.startsWith(
            "|AUSZUG AUS DEM LIEGENSCHAFTSKATASTER|"))
            return DAT_ALB;
        // Reached only if the broad KOO_IDB test above failed (non-blank columns 0 and 5, blank
        // column 6), so a line of that shape never gets this or any later type. Leading blanks are
        // trimmed before comparing, on this or the next line.
        if (line.trim().startsWith("Druckauftrags-Nr.") ||
            (nextLine != null && nextLine.trim().startsWith("Druckauftrags-Nr.")))
            return DAT_ALBP;
        // CSV-Dateien
        if (IFormat.countChar(line, ',') >= 2 &&
            line.indexOf("(") < 0)
            return KOO_CSV;
        // TODO: Wie sind die Koordinaten in KIV ???
        if (line.length() > 42 &&
            line.charAt( 0) != ' ' && line.charAt( 1) != ' ' &&
            line.charAt( 2) != ' ' && line.charAt( 6) != ' ' &&
            line.charAt( 7) == ' ' &&
            line.charAt(18) != ' ' && line.charAt(19) == ' ' &&
            line.charAt(20) == ' ' &&
            line.charAt(30) != ' ' && line.charAt(31) == ' ' &&
            line.charAt(32) == ' ' &&
            line.charAt(42) != ' ')
            return KOO_KIV;
        // Looks only at nextLine: length over 75, blank at index 0, digit 0 to 2 at index 1,
        // non-blank at 3, blank at 4, digit 1 to 4 at 5, blank or '-' at 6, 1 or 2 at 7 and blank
        // at 8. The current line is not examined, and the test comes after the KOO_CSV comma test.
        if (nextLine != null && 
        	nextLine.length() > 75 && nextLine.charAt(0) == ' ' &&
            (nextLine.charAt(1) == '0' || nextLine.charAt(1) == '1' || nextLine.charAt(1) == '2') && nextLine.charAt(3) != ' ' &&
            nextLine.charAt(4) == ' ' &&
            (nextLine.charAt(5) == '1' || nextLine.charAt(5) == '2' || nextLine.charAt(5) == '3' || nextLine.charAt(5) == '4') &&
            (nextLine.charAt(6) == ' ' || nextLine.charAt(6) == '-') && (nextLine.charAt(7) == '1' || nextLine.charAt(7) == '2') &&
            nextLine.charAt(8) == ' ')
            return DAT_KAF;
        // Second route to KOO_CDY besides the "#Caddy" header: a line of exactly 86 characters
        // with a blank at index 56.
        if (line.length() == 86 && line.charAt(56) == ' ')
            return KOO_CDY;
        // The template string is handed to Pattern and its contains result decides the match; a
        // new Pattern is built on every call that gets this far.
        if ((new Pattern(
            "00000#####0.000###0.000######0.0000####0.000###0.0000000 000000::000 000000::000")).
            contains(line))
            return DAT_DA040;
        // Same mechanism as the DAT_DA040 test, with the extra argument 3 passed to the Pattern
        // constructor.
        if ((new Pattern(
            " ~~~~~~~~~~~~~0.0 ~~~0.000 ~~0.0000 ~~0.0000         0                        **", 3)).
            contains(line))
            return POL_ITR;
        // RID
        if (line.startsWith(" ------------------------") &&
            nextLine != null &&
            (nextLine.startsWith(" Standard-RID-Datei") ||
            nextLine.startsWith(" Datei: ")))
            return DAT_RID;
        // STA-Dateien
        if (line.length() > 71 &&
            line.charAt(0) == ' ' && line.charAt(14) != ' ' &&
            line.charAt(15) == ' ' && line.charAt(25) == '.' &&
            line.charAt(40) == '.' &&
            line.charAt(70) == ' ' && line.charAt(71) != ' ')
            return KOO_STA;
        // GPS-Dateien
        if (line.length() >= 39 &&
            line.charAt(13) != ' ' && line.charAt(14) == ' ' &&
            line.charAt(15) == ' ' && line.charAt(16) != ' ' &&
            line.charAt(22) == '.' && line.charAt(26) == ' ' &&
            line.charAt(27) == ' ' && line.charAt(28) != ' ' &&
            line.charAt(35) == '.')
            return KOO_GPS;
        // PRJ-Dateien
        if (line.startsWith("[programminfo]") &&
            nextLine != null && nextLine.startsWith("version="))
            return DAT_SYP;
        // SYS-Dateien
        if (line.startsWith("INI="))
            return DAT_STA;
        // KPZ-Dateien
        if (line.startsWith("PK"))
            return KAF_KPZ;
        // Systra
        if (line.startsWith("           P r o g r a m m   S y s t r a"))
            return DAT_STAO;
        // CSV-Fehlerdatei
        if (CsvIOProperties.parseColDelim(line) != (char)0x00 && CsvIOProperties.parseColDelim(line) != (char)0x20)
            return DAT_CSV;
        // Reached after the CsvIOProperties.parseColDelim test, which claims any line whose
        // returned delimiter is neither char 0 nor a space. Unmatched blank, whitespace-only or
        // '*'-prefixed lines count as skippable, and UNKNOWN makes the constructor advance one
        // line and test again.
        if (line.startsWith("*") || line.trim().length() == 0)
            return UNKNOWN;
        // Any other unmatched line ends detection: the constructor looks no further, and NODEF
        // leads to an exception there.
        return NODEF;
    }

    /**
     * Never UNKNOWN or NODEF for an instance built from a file, since the constructor throws in
     * those cases; 0 for the no-argument constructor.
     */
    public int getFileTyp() { return geoFileTyp; }

    /**
     * Bounds are strict on both sides: 132 (KOO_CSV) lies between 100 and 200 and yields KOO,
     * while a group base such as 100 itself, UNKNOWN (-2) and 0 all fall through to the final
     * NODEF.
     */
    public int getFileGroup() {
        if (geoFileTyp == NODEF)
            return NODEF;
        // The upper bound is exclusive, so KOO_FREE (199) is the highest code still counted as
        // KOO.
        if (geoFileTyp > KOO && geoFileTyp < POL)
            return KOO;
        if (geoFileTyp > POL && geoFileTyp < GPS)
            return POL;
        if (geoFileTyp > GPS && geoFileTyp < DAT)
            return GPS;
        if (geoFileTyp > DAT && geoFileTyp < KAF)
            return DAT;
        // No upper limit here, so any code above 600 reports KAF.
        if (geoFileTyp > KAF)
            return KAF;
        return NODEF;
    }

    /**
     * Reverse of getFileTypString: walks every entry of fileTypStrings and returns the code whose
     * display name equals typString exactly, case and spaces included. A miss or a null argument
     * yields NODEF, and "unbekannt" also yields NODEF because it is NODEF's own entry.
     */
    public static int getFileTyp(String typString) {
        for (Enumeration enumeration = fileTypStrings.keys();
             enumeration.hasMoreElements(); ) {
            Integer fileTyp = (Integer)enumeration.nextElement();
            if (((String)fileTypStrings.get(fileTyp)).equals(typString))
                return fileTyp.intValue();
        }
        return NODEF;
    }

    public String getFileTypString() {
        return getFileTypString(geoFileTyp);
    }

    /**
     * Returns null for any code without an entry, such as UNKNOWN, the group bases or 0.
     */
    public static String getFileTypString(int typ) {
        return (String)fileTypStrings.get(new Integer(typ));
    }

    /**
     * Returns null for NODEF, UNKNOWN, the group bases and 0, which have no extension entry.
     */
    public static String getFileTypExtension(int typ) {
        return (String)fileTypExtensions.get(new Integer(typ));
    }

    /**
     * Returns the first code whose extension equals the argument, in the Hashtable's enumeration
     * order, which this class does not fix; for a shared extension such as "koo" the result may be
     * any of KOO_ITR, KOO_STA or KOO_FREE. Matching is case-sensitive and expects no leading dot,
     * and a null argument throws NullPointerException because equals is called on it.
     */
    public static int getFileTypOfExtension(String extension) {
        for (Enumeration enumeration = fileTypExtensions.keys();
             enumeration.hasMoreElements(); ) {
            Integer fileTyp = (Integer)enumeration.nextElement();
            if (extension.equals((String)fileTypExtensions.get(fileTyp)))
                return fileTyp.intValue();
        }
        return NODEF;
    }

    /**
     * Instance-only check against six coordinate formats; every other code, including NODEF and 0,
     * gives false.
     */
    public boolean isKatFileTyp() {
        switch (geoFileTyp) {
            case GeoFile.KOO_EDBS:
            case GeoFile.KOO_GSB:
            case GeoFile.KOO_PDB:
            case GeoFile.KOO_PDK:
            case GeoFile.KOO_IDB:
            case GeoFile.KOO_KIV:
                return true;
        }
        return false;
    }

    public boolean is3DTyp() {
        return is3DTyp(geoFileTyp);
    }

    /**
     * True only for the listed codes and false for any other value. The list spans coordinate,
     * polar, levelling, GPS and drawing types but contains no KAF type.
     */
    public static boolean is3DTyp(int typ) {
        switch (typ) {
            case GeoFile.KOO_GG:
            case GeoFile.KOO_EDBS:
            case GeoFile.KOO_TTP:
            case GeoFile.KOO_PDK:
            case GeoFile.KOO_CSV:
            case GeoFile.KOO_ITR:
            case GeoFile.KOO_CDY:
            case GeoFile.KOO_GPS:
            case GeoFile.KOO_SOFT:
            case GeoFile.KOO_FREE:
            case GeoFile.KOO_AGA:
            case GeoFile.POL_SOFT:
            case GeoFile.POL_MES:
            case GeoFile.POL_AGA:
            case GeoFile.POL_GRE:
            case GeoFile.POL_ITR:
            case GeoFile.POL_GSI:
            case GeoFile.NIV_WNA:
            case GeoFile.GPS_BSL:
            case GeoFile.GPS_BSP:
            case GeoFile.DAT_OUT:
            case GeoFile.DAT_GGALK:
            case GeoFile.DAT_RISS:
            case GeoFile.DAT_XML:
                return true;
        }
        return false;
    }

    public File getFile() { return geoFile; }
    
    /**
     * Dereferences geoFile, so it throws NullPointerException on an instance made by the
     * no-argument constructor.
     */
    public String getName() { return geoFile.getName(); }

    /**
     * Calls getName, so the same non-null file is required; a type without a name entry prints as
     * "null" through string concatenation.
     */
    public String toString() {
        return "GeoFile: " + getName() + " " + getFileTypString(getFileTyp());
    }

    /**
     * Creates an instance without reading anything: no exception is thrown and the type stays 0.
     */
    public GeoFile() throws IFileInputException {
        this(null);
    }

    /**
     * Detection runs in full here, before the object is usable: a non-null file either yields a
     * recognised type or ends in an IFileInputException.
     */
    public GeoFile(File geoFile) throws IFileInputException {
        this.geoFile = geoFile;
        if (geoFile != null) {
            try {
                LineNumberReader in = new LineNumberReader(new FileReader(geoFile));
                // An empty file gives null here and goes straight to NODEF, and therefore to an
                // exception below.
                String line = in.readLine();
                if (line != null) {
                    // Read ahead so that the first classification already sees its successor; this
                    // is null for a one-line file.
                    String nextLine = in.readLine();
                    do {
                        // The window slides one line per pass: after (line, nextLine) is
                        // classified, the old nextLine becomes line and a fresh line is read. For
                        // a file starting with a blank line followed by a "#KafPlot-Projekt"
                        // header, pass one returns UNKNOWN and pass two returns KAF_KPP.
                        geoFileTyp = getFileLineType(in, line, nextLine);
                        line = nextLine;
                        nextLine = in.readLine();
                    } while (geoFileTyp == UNKNOWN && line != null);
                    // Every line the loop reached was blank or began with '*' and matched nothing,
                    // so no format was recognised.
                    if (geoFileTyp == UNKNOWN)
                        geoFileTyp = NODEF;
                }
                else
                    geoFileTyp = NODEF;
                in.close();
            }
            catch (FileNotFoundException fe) {
                // Listed before IOException, its superclass, as the language requires, so a
                // missing file gets its own message.
                throw new IFileInputException("Datei "+geoFile.getName()+" nicht gefunden!");
            }
            catch (IOException ioe) {
                // Other read failures, including those raised during the EDBS scan inside
                // getFileLineType, end up here.
                throw new IFileInputException("Konnte Datei "+geoFile.getName()+" nicht lesen");
            }
            catch (Exception e) {
                // Any other failure during detection, such as a runtime exception from a line
                // check, is printed and turned into NODEF, so the check below reports it as an
                // invalid format instead of propagating it.
                geoFileTyp = NODEF;
                e.printStackTrace();
            }
            // After this check, an instance built from a file never holds NODEF or UNKNOWN.
            if (geoFileTyp == NODEF)
                throw new IFileInputException("Datei "+geoFile.getName()+" besitzt kein gültiges Dateiformat!");
        }
    }
}
