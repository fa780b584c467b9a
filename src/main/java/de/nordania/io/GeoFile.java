package de.nordania.io;

import de.nordania.kafplot.io.EsriDigitReader;
import de.nordania.text.IFormat;
import de.nordania.text.Pattern;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

public class GeoFile
{
  public static final int UNKNOWN = -2;
  public static final int NODEF = -1;
  public static final int KOO = 100;        // Gruppe von Koordinaten-Dateien
  public static final int KOO_LT3 = 103;
  public static final int KOO_LT7 = 107;
  public static final int KOO_LT8 = 108;
  public static final int KOO_LT9 = 109;
  public static final int KOO_SOFT = 121;
  public static final int KOO_GG = 122;
  public static final int KOO_GSB = 123;
  public static final int KOO_EDBS = 124;
  public static final int KOO_DBK = 125;
  public static final int KOO_KVZ = 126;
  public static final int KOO_TTP = 127;
  public static final int KOO_PDB = 128;
  public static final int KOO_PDK = 129;
  public static final int KOO_IDB = 130;
  public static final int KOO_AGA = 131;
  public static final int KOO_CSV = 132;
  public static final int KOO_KIV = 133;
  public static final int KOO_CDY = 134;
  public static final int KOO_ITR = 135;
  public static final int KOO_ALK = 136;
  public static final int KOO_STA = 137;
  public static final int KOO_GPS = 138;
  public static final int KOO_ALKIS = 139;
  public static final int KOO_ZENO = 140;
  public static final int KOO_FREE = 199;
  public static final int POL = 200;        // Gruppe von Polar-Dateien
  public static final int POL_SOFT = 201;
  public static final int POL_MES = 202;
  public static final int POL_AGA = 203;
  public static final int POL_SOK = 204;
  public static final int POL_SDR = 205;
  public static final int POL_SDRX = 206;
  public static final int POL_REC = 207;
  public static final int POL_NIK = 208;
  public static final int POL_STM = 209;
  public static final int POL_CDY = 210;
  public static final int POL_GRE = 211;
  public static final int POL_GSI = 212;
  public static final int POL_ITR = 213;
  public static final int NIV = 300;        // Gruppe von Nivellements-Dateien
  public static final int NIV_WNA = 301;
  public static final int GPS = 400;        // Gruppe von GPS-Dateien
  public static final int GPS_BSL = 401;    // Leica Baislinien
  public static final int GPS_BSP = 411;    // Leica Baislinien mit gerechneten Koo
  public static final int GPS_LQP = 412;    // Leica LeicaQualityProtocol
  public static final int DAT = 500;        // Gruppe von Grafik-Dateien
  public static final int DAT_KAF = 501;
  public static final int DAT_LNE = 502;
  public static final int DAT_OUT = 503;
  public static final int DAT_GGALK = 504;
  public static final int DAT_DA040 = 505;
  public static final int DAT_RISS = 509;
  public static final int DAT_DXF = 510;
  public static final int DAT_SYP = 511;
  public static final int DAT_STA = 512;
  public static final int DAT_MKR = 513;
  public static final int DAT_UMNUM = 520;
  public static final int DAT_GGU = 521;
  public static final int DAT_XML = 530;
  public static final int DAT_ALK = 540;
  public static final int DAT_NAS = 550;
  public static final int DAT_WLDGE = 561;
  public static final int DAT_ALB = 562;
  public static final int DAT_ALBP = 563;
  public static final int DAT_CSV = 570;
  public static final int DAT_LT6 = 586;
  public static final int DAT_RID = 591;
  public static final int DAT_TFL = 592;
  public static final int DAT_STAO = 593;
  public static final int DAT_ESRI_DIG = 594;  // ESRI-Digitalisiersystem
  public static final int DAT_ZENO = 595;
  public static final int KAF = 600;        // Gruppe von KafPlot Dateien
  public static final int KAF_KPV = 601;
  public static final int KAF_KPZ = 602;     // KafPlotViewer Daten zip
  public static final int KAF_VHTM = 603;
  public static final int KAF_ERR = 604;
  public static final int KAF_KPL = 605;
  public static final int KAF_KPD = 606;
  public static final int KAF_KPP = 607;
  public static final int KAF_KPZUS = 608;
  public static final int KAF_LTA = 609;
  public static final int KAF_HOM = 610;
  public static final int KAF_GGH = 611;    // Homogenisierung für Geograf

  private static final String NODEF_STRING = "unbekannt";
  private static final String KOO_SOFT_STRING = "GeoSoft-Koordinaten";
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
  private static final String KOO_ALKIS_STRING = "ALKIS-Koordinaten";
  private static final String KOO_ZENO_STRING = "Leica-Zeno-Koordinaten";
  private static final String KOO_FREE_STRING = "Freies Format Koordinaten";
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
  private static final String NIV_WNA_STRING = "Wild-Nivellementdaten";
  private static final String GPS_BSL_STRING = "GPS-Basislinien";
  private static final String GPS_BSP_STRING = "GPS-Basislinien Koo";
  private static final String GPS_LQP_STRING = "LeicaQualityProtocol";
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
  private static final String DAT_NAS_STRING = "NAS-Daten";
  private static final String DAT_WLDGE_STRING = "ALB-Daten";
  private static final String DAT_ALB_STRING = "ALB-Textdatei";
  private static final String DAT_ALBP_STRING = "ALB-Printdatei";
  private static final String DAT_CSV_STRING = "CSV-Fehlerdatei";
  private static final String DAT_LT6_STRING = "Kafka-Fehlerdatei";
  private static final String DAT_RID_STRING = "Image Georeferenzierung";
  private static final String DAT_TFL_STRING = "KafPlot Georeferenzierung";
  private static final String DAT_STAO_STRING = "Systra Ergebnisse";
  private static final String DAT_RISS_STRING = "Geograf-Riss";
  private static final String DAT_ESRI_DIG_STRING = "ESRI-Digitalisiersystem";
  private static final String DAT_ZENO_STRING = "Leica-Zeno-Daten";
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

  private static final String KOO_SOFT_EXTENSION = "";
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
  private static final String KOO_ALKIS_EXTENSION = "alkis";
  private static final String KOO_ZENO_EXTENSION = "txt";
  private static final String KOO_FREE_EXTENSION = "koo";
  private static final String POL_SOFT_EXTENSION = "geo";
  private static final String POL_MES_EXTENSION = "mes";
  private static final String POL_AGA_EXTENSION = "aga";
  private static final String POL_SOK_EXTENSION = "sok.out";
  private static final String POL_SDR_EXTENSION = "mes";
  private static final String POL_SDRX_EXTENSION = "roh";
  private static final String POL_REC_EXTENSION = "rec";
  private static final String POL_NIK_EXTENSION = "roh";
  private static final String POL_STM_EXTENSION = "stm";
  private static final String POL_CDY_EXTENSION = "dat";
  private static final String POL_GRE_EXTENSION = "gre";
  private static final String POL_GSI_EXTENSION = "gsi";
  private static final String POL_ITR_EXTENSION = "itr";
  private static final String NIV_WNA_EXTENSION = "na";
  private static final String GPS_BSL_EXTENSION = "bsl";
  private static final String GPS_BSP_EXTENSION = "bsp";
  private static final String GPS_LQP_EXTENSION = "lqp";
  private static final String DAT_KAF_EXTENSION = "dat";
  private static final String DAT_LNE_EXTENSION = "lne";
  private static final String DAT_OUT_EXTENSION = "plan.out";
  private static final String DAT_GGALK_EXTENSION = "alk.out";
  private static final String DAT_DA040_EXTENSION = "d40";
  private static final String DAT_DXF_EXTENSION = "dxf";
  private static final String DAT_SYP_EXTENSION = "syp";
  private static final String DAT_STA_EXTENSION = "sta";
  private static final String DAT_MKR_EXTENSION = "mkr";
  private static final String DAT_UMNUM_EXTENSION = "unl";
  private static final String DAT_GGU_EXTENSION = "unl.out";
  private static final String DAT_XML_EXTENSION = "xml";
  private static final String DAT_ALK_EXTENSION = "bspe";
  private static final String DAT_NAS_EXTENSION = "nas.xml";
  private static final String DAT_WLDGE_EXTENSION = "wldge";
  private static final String DAT_ALB_EXTENSION = "alb.txt";
  private static final String DAT_ALBP_EXTENSION = "alb";
  private static final String DAT_CSV_EXTENSION = "csv";
  private static final String DAT_ZENO_EXTENSION = "txt.zip";
  private static final String DAT_LT6_EXTENSION = "lt6";
  private static final String DAT_RID_EXTENSION = "rid";
  private static final String DAT_TFL_EXTENSION = "tfl";
  private static final String DAT_STAO_EXTENSION = "out";
  private static final String DAT_RISS_EXTENSION = "riss.out";
  private static final String DAT_ESRI_DIG_EXTENSION = "esri.txt";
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
   * Keys are boxed type codes. Both tables are filled once in the static block and only read after
   * that. A new type needs a constant, an entry in each table, and a place in the detection order.
   */
  private static final Hashtable fileTypStrings = new Hashtable(); // Integer -> String
  private static final Hashtable fileTypExtensions = new Hashtable(); // Integer -> String

  static
  {
    fileTypStrings.put(new Integer(NODEF), NODEF_STRING);
    fileTypStrings.put(new Integer(KOO_SOFT), KOO_SOFT_STRING);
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
    fileTypStrings.put(new Integer(KOO_ALKIS), KOO_ALKIS_STRING);
    fileTypStrings.put(new Integer(KOO_ZENO), KOO_ZENO_STRING);
    fileTypStrings.put(new Integer(KOO_FREE), KOO_FREE_STRING);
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
    fileTypStrings.put(new Integer(NIV_WNA), NIV_WNA_STRING);
    fileTypStrings.put(new Integer(GPS_BSL), GPS_BSL_STRING);
    fileTypStrings.put(new Integer(GPS_BSP), GPS_BSP_STRING);
    fileTypStrings.put(new Integer(GPS_LQP), GPS_LQP_STRING);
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
    fileTypStrings.put(new Integer(DAT_NAS), DAT_NAS_STRING);
    fileTypStrings.put(new Integer(DAT_WLDGE), DAT_WLDGE_STRING);
    fileTypStrings.put(new Integer(DAT_ALB), DAT_ALB_STRING);
    fileTypStrings.put(new Integer(DAT_ALBP), DAT_ALBP_STRING);
    fileTypStrings.put(new Integer(DAT_CSV), DAT_CSV_STRING);
    fileTypStrings.put(new Integer(DAT_ZENO), DAT_ZENO_STRING);
    fileTypStrings.put(new Integer(DAT_LT6), DAT_LT6_STRING);
    fileTypStrings.put(new Integer(DAT_RID), DAT_RID_STRING);
    fileTypStrings.put(new Integer(DAT_TFL), DAT_TFL_STRING);
    fileTypStrings.put(new Integer(DAT_STAO), DAT_STAO_STRING);
    fileTypStrings.put(new Integer(DAT_ESRI_DIG), DAT_ESRI_DIG_STRING);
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

    fileTypExtensions.put(new Integer(KOO_SOFT), KOO_SOFT_EXTENSION);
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
    fileTypExtensions.put(new Integer(KOO_ALKIS), KOO_ALKIS_EXTENSION);
    fileTypExtensions.put(new Integer(KOO_ZENO), KOO_ZENO_EXTENSION);
    fileTypExtensions.put(new Integer(KOO_FREE), KOO_FREE_EXTENSION);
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
    fileTypExtensions.put(new Integer(NIV_WNA), NIV_WNA_EXTENSION);
    fileTypExtensions.put(new Integer(GPS_BSL), GPS_BSL_EXTENSION);
    fileTypExtensions.put(new Integer(GPS_BSP), GPS_BSP_EXTENSION);
    fileTypExtensions.put(new Integer(GPS_LQP), GPS_LQP_EXTENSION);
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
    fileTypExtensions.put(new Integer(DAT_NAS), DAT_NAS_EXTENSION);
    fileTypExtensions.put(new Integer(DAT_WLDGE), DAT_WLDGE_EXTENSION);
    fileTypExtensions.put(new Integer(DAT_ALB), DAT_ALB_EXTENSION);
    fileTypExtensions.put(new Integer(DAT_ALBP), DAT_ALBP_EXTENSION);
    fileTypExtensions.put(new Integer(DAT_CSV), DAT_CSV_EXTENSION);
    fileTypExtensions.put(new Integer(DAT_ZENO), DAT_ZENO_EXTENSION);
    fileTypExtensions.put(new Integer(DAT_LT6), DAT_LT6_EXTENSION);
    fileTypExtensions.put(new Integer(DAT_RID), DAT_RID_EXTENSION);
    fileTypExtensions.put(new Integer(DAT_TFL), DAT_TFL_EXTENSION);
    fileTypExtensions.put(new Integer(DAT_STAO), DAT_STAO_EXTENSION);
    fileTypExtensions.put(new Integer(DAT_ESRI_DIG), DAT_ESRI_DIG_EXTENSION);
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

  private File geoFile = null;
  private int geoFileTyp;
  private String encoding = null;

  public GeoFile() throws Exception
  {
    this(null);
  }

  /**
   * Takes the type as given without opening or checking the file, and sets no encoding.
   */
  public GeoFile(File geoFile, int fileTyp) throws Exception
  {
    this.geoFile = geoFile;
    this.geoFileTyp = fileTyp;
  }

  /**
   * Opens and classifies the file by its content, not by its extension. It throws if the file is
   * missing, unreadable, or of no recognised format. The encoding comes from a byte order mark;
   * otherwise the file is read as Cp1252 and getEncoding stays null.
   */
  public GeoFile(File geoFile) throws Exception
  {
    this.geoFile = geoFile;

    if (geoFile != null)
    {
      String enc = detectEncoding(geoFile);

      try
      {
        // The reader shares its position with detectFileType. Branches that read further lines
        // themselves consume them, so after such a call the next l2 is taken from after those
        // lines, not from the line that followed l1.
        LineNumberReader in = new LineNumberReader(new InputStreamReader(
            new FileInputStream(geoFile), (enc != null ? enc : "Cp1252")));

        /* Testet, ob Datei der Klasse "entspricht" */
        String l1 = in.readLine(), l2;

        if (l1 != null)
        {
          l2 = in.readLine();
          do
          {
            // detectFileType is called once per sliding pair of adjacent lines (l1, l2), so a line
            // can be judged with its successor in view. The loop goes on only while the result is
            // UNKNOWN. Example: file lines A, B, C are tried as (A,B), then (B,C), then (C,null).
            geoFileTyp = detectFileType(in, l1, l2);
            l1 = l2;
            l2 = in.readLine();
          }
          while (geoFileTyp == UNKNOWN && l1 != null);

          // UNKNOWN only means "keep reading" inside the loop. Once the lines run out it becomes
          // NODEF, which the check further down turns into an IFileInputException.
          if (geoFileTyp == UNKNOWN) geoFileTyp = NODEF;
        }
        else
        {
          geoFileTyp = NODEF;
        }

        in.close();
      }
      catch (FileNotFoundException e)
      {
        throw new FileNotFoundException("Datei " + geoFile.getName() + " nicht gefunden!");
      }
      catch (IOException e)
      {
        throw new IOException("Konnte Datei " + geoFile.getName() + " nicht lesen");
      }
      catch (Exception e)
      {
        // Any exception other than an I/O one, for example an index error in a column test, makes
        // the file invalid rather than propagating. The IFileInputException below is then thrown.
        geoFileTyp = NODEF;
        e.printStackTrace();
      }

      // Only a file that was actually examined can fail here. The constructor with a null file
      // skips this check and leaves the type at its default of 0, which is neither NODEF nor a
      // known type.
      if (geoFileTyp == NODEF)
      {
        throw new IFileInputException("Datei " + geoFile.getName() + " besitzt kein gültiges Dateiformat!");
      }

      if (enc != null)
      {
        encoding = enc;
        System.out.println(this.toString() + ", Detected Encoding: " + encoding);
      }
    }
  }

  public int getFileTyp()
  {
    return geoFileTyp;
  }

  /**
   * Returns the charset named by a leading byte order mark, or null if there is none or the read
   * fails. The 4-byte UTF-32 patterns are tested before the 2-byte UTF-16 ones because the
   * UTF-32LE mark begins with the same two bytes as the UTF-16LE mark. A file shorter than four
   * bytes leaves the unread bytes at zero.
   */
  public static String detectEncoding(File file)
  {
    String encoding = null;

    try
    {
      InputStream is = new FileInputStream(file);
      byte[] bo = new byte[4];

      is.read(bo, 0, bo.length);

      //Test for BOM
      if (bo[0] == (byte) 0x00 && bo[1] == (byte) 0x00 && bo[2] == (byte) 0xFE &&
          bo[3] == (byte) 0xFF) encoding = "UTF-32BE";
      else if (bo[0] == (byte) 0xFF && bo[1] == (byte) 0xFE &&
               bo[2] == (byte) 0x00 && bo[3] == (byte) 0x00) encoding = "UTF-32LE";
      else if (bo[0] == (byte) 0xEF && bo[1] == (byte) 0xBB &&
               bo[2] == (byte) 0xBF) encoding = "UTF-8";
      else if (bo[0] == (byte) 0xFE && bo[1] == (byte) 0xFF) encoding = "UTF-16BE";
      else if (bo[0] == (byte) 0xFF && bo[1] == (byte) 0xFE) encoding = "UTF-16LE";

      is.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return encoding;
  }

  public String getEncoding()
  {
    return encoding;
  }

  /**
   * Classifies the file from one line pair. The order of the tests is significant: many formats
   * are recognised only by characters at fixed columns, so an earlier, looser test can capture a
   * file meant for a later one. Example: "#GPS-Basislinien-Koo" must be tested before
   * "#GPS-Basislinien", because the second is a prefix of the first. Returns UNKNOWN when the
   * caller should move on to the next line pair, and NODEF when the file is rejected outright.
   */
  private int detectFileType(LineNumberReader in, String l1, String l2) throws Exception
  {
    if (l1.startsWith("#KafPlotViewer")) return KAF_KPV;
    else if (l1.startsWith("#KafPlot-Projekt")) return KAF_KPP;
    else if (l1.startsWith("PK\u0003\u0004")) return KAF_KPZ; // Zip-Datei
    /* GPS */
    else if (l1.startsWith("#GPS-Basislinien-Koo")) return GPS_BSP;
    else if (l1.startsWith("#GPS-Basislinien")) return GPS_BSL;
    else if (l1.startsWith("LeicaQualityProtocol ")) return GPS_LQP;
    /* Auswertung */
    else if (l1.startsWith("#KafPlot-Fehler")) return KAF_ERR;
    else if (l1.startsWith("#KafPlot Liste-Punktgenauigkeit")) return KAF_KPL;
    else if (l1.startsWith("#KafPlot Liste-Punktdifferenz")) return KAF_KPD;
    else if (l1.startsWith("#KafPlot Zusatz")) return KAF_KPZUS;
    /* Koordinaten */
    else if (l1.startsWith("#Caddy")) return KOO_CDY;
    else if (l1.startsWith("#KafPlot-Georeferenzierungen")) return DAT_TFL;
    else if (l1.startsWith("#KafPlot-Koordinatensicherung")) return KAF_LTA;
    else if (l1.indexOf("FID;VID;X;Y;") >= 0) return KOO_ZENO;
    else if (l1.indexOf("<AX_Bestandsdatenauszug") >= 0) return DAT_NAS;
    else if (l1.indexOf("<?xml ") >= 0)
    {
      // An XML file counts as NAS if the namespace appears on the first or second line. Otherwise
      // the reader looks ahead further below.
      if (l1.indexOf("http://www.adv-online.de/namespaces/adv/gid/") >= 0)
        return DAT_NAS;
      else if (l2 != null && l2.indexOf("http://www.adv-online.de/namespaces/adv/gid/") >= 0)
        return DAT_NAS;
      else
      {
        String l3;
        int anz = 0;

        // Reads ahead at most about a hundred lines for NAS markers, then gives up with UNKNOWN.
        // The lines read here are consumed and are not seen again by the constructor loop.
        while ( (l3 = in.readLine()) != null)
        {
          if (l3.indexOf("http://www.adv-online.de/namespaces/adv/gid/") >= 0)
            return DAT_NAS;
          else if (l3.indexOf("<AX_Bestandsdatenauszug") >= 0)
            return DAT_NAS;
          else if (anz++ > 100) break;
        }
        return UNKNOWN;
      }
    }
    else if (l2 != null && l2.startsWith(" NB1")) return KOO_LT3;
    else if (l2 != null && l2.startsWith(" ---")) return DAT_LT6;
    else if (l1.startsWith("I") && l1.length() < 4) return KOO_LT7;
    else if (l1.startsWith("*") && l2 != null && l2.startsWith("* GRAFBAT")) return DAT_OUT;
    else if (l1.startsWith("#NAS-Export ")) return KOO_ALKIS;
    else if (l1.length() >= 65 &&
             l1.charAt(0) != ' ' && l1.charAt(1) == ' ' && l1.charAt(16) != ' ' && l1.charAt(17) == ' ' &&
             l1.charAt(32) != ' ' && l1.charAt(33) == ' ' && l1.charAt(34) != ' ' &&
             l1.charAt(42) == '.' && l1.charAt(46) == ' ' && l1.charAt(47) != ' ' && l1.charAt(54) == '.' && l1.charAt(58) == ' ')
      return KOO_ALKIS;

    /* Polar */
    else if (l1.startsWith("#A")) return POL_SOK;
    else if (l1.startsWith("A") && l1.length() == 1) return POL_REC;
    else if (l1.startsWith("* Messdatenk")) return POL_SDR;
    else if (l1.length() > 24 && l1.startsWith("10 ") && l1.charAt(24) == '.') return POL_MES;
    else if (l1.startsWith("CO,Nikon")) return POL_NIK;
    else if (l1.startsWith("00NMSDR") || (l2 != null && l2.startsWith("00NMSDR"))) return POL_SDRX;
    else if (l1.startsWith("00") && l2 != null && l2.startsWith("05")) return POL_STM;
    else if ( (l1.length() > 17 && l1.charAt(5) != ' ' && l1.charAt(6) == '+' && l1.charAt(8) != ' ' && l1.charAt(15) == ' ') ||
              (l1.length() > 14 && l1.charAt(5) != ' ' && l1.charAt(6) == '+' && l1.charAt(7) == '?' && l1.charAt(14) != ' ')) return POL_GRE;
    else if ( (l1.length() > 9 && l1.startsWith("*") && l1.charAt(6) != ' ' && l1.charAt(7) == '+' && l1.charAt(9) != ' ') ||
              (l1.startsWith("*00 "))) return POL_GSI;
    else if (l1.startsWith("Polarpunktberechnung") || l1.startsWith("10 ")) return POL_SOFT;
    else if ( new Pattern(" ~~~~~~~~~~~~~0.0 ~~~0.000 ~~0.0000 ~~0.0000         0                        **", 3).contains(l1) ) return POL_ITR;
    else if  (l1.length() > 53 &&
              l1.charAt(0) == ' ' &&
              l1.charAt(15) == '.' &&
              l1.charAt(18) == ' ' &&
              l1.charAt(22) == '.' &&
              l1.charAt(26) == ' ' &&
              l1.charAt(30) == '.' &&
              l1.charAt(35) == ' ' &&
              l1.charAt(39) == '.' &&
              l1.charAt(53) != ' ') return POL_SOFT;
    else if  (l2 != null && l2.length() > 53 &&
              l2.charAt(0) == ' ' &&
              l2.charAt(15) == '.' &&
              l2.charAt(18) == ' ' &&
              l2.charAt(22) == '.' &&
              l2.charAt(26) == ' ' &&
              l2.charAt(30) == '.' &&
              l2.charAt(35) == ' ' &&
              l2.charAt(39) == '.' &&
              l2.charAt(53) != ' ') return POL_SOFT;

    else if (l1.length() > 29 && l1.startsWith("-") && l1.charAt(29) == '.' ) return POL_CDY;
    else if (l1.length() > 47 && l1.charAt(16) == '.' && l1.charAt(29) == '.' && l1.charAt(38) == '.' && l1.charAt(47) == '.' )
      return POL_CDY;
    else if (l1.startsWith("50=")) return POL_AGA;
    else if (l1.startsWith("5=")) return KOO_AGA;
    else if ( (l1.length() >= 69 && l1.charAt(0) == ' ' && l1.charAt(23) == '.' && l1.charAt(38) == '.' && l1.charAt(53) == '.') ||
              (l1.length() >= 70 && l1.substring(16, 20).equals("    ") && l1.charAt(27) == '.' && l1.charAt(42) == '.') ||
              (l1.length() >= 53 && l1.charAt(0) == ' ' && l1.charAt(15) == '.' && l1.charAt(17) == ' ' && l1.charAt(25) == '.' &&
               l1.charAt(29) == ' ' && l1.charAt(37) == '.' && l1.charAt(41) == ' ' && l1.charAt(49) == '.'))
      return KOO_SOFT;
    else if (l1.length() >= 57 && l1.charAt(4) == '.' && l1.charAt(42) == '.' && l1.charAt(54) == '.')
      return KOO_GSB;
    else if (l1.startsWith("EDBS")) // EDBS-Koordinaten oder ALK-Daten
    {
      String s;

      // The EDBS header alone does not separate coordinates from ALK data. The record kind is
      // taken from columns 28 to 34 of the following lines. If no known kind is found before the
      // end of the file, the file is rejected with NODEF rather than UNKNOWN.
      while ( (s = in.readLine()) != null)
      {
        if (s.length() > 34)
        {
          s = s.substring(28, 35);
          if (s.equals("ULPUNN ")) return KOO_EDBS;
          else if (s.equals("ULO8ALK") || s.equals("ULOBNN ")) return DAT_ALK;
        }
      }
      return NODEF;
    }
    else if (l1.length() > 47 && l1.charAt(0) == ' ' && l1.charAt(24) == '.' && l1.charAt(37) == '.' && l1.charAt(47) == '.')
      return KOO_DBK;
    else if (l1.length() > 43 && l1.charAt(14) != ' ' && l1.charAt(15) == ' ' && l1.charAt(20) != ' ' && l1.charAt(21) == ' ' && l1.charAt(30) == '.' && l1.charAt(43) == '.')
      return KOO_GG;
    else if (l1.length() > 53 && l1.charAt(11) == ',' && l1.charAt(25) == ',' && l1.charAt(39) == ',' && l1.charAt(53) == ',')
      return KOO_TTP;
    else if (l1.length() > 54 && l1.charAt(0) != ' ' && l1.charAt(42) == '.' && l1.charAt(54) == '.') return KOO_PDB;
    else if (l1.length() > 37 && l1.charAt(24) == '.' && l1.charAt(37) == '.') return KOO_PDK;
    else if (l1.length() > 38 && l1.charAt(25) == '.' && l1.charAt(38) == '.') return KOO_PDK;
    else if (l1.length() > 48 && l1.charAt(14) != ' ' && l1.charAt(15) == ' ' && l1.charAt(24) != ' ' && l1.charAt(25) == ' ' && l1.charAt(34) == '.' && l1.charAt(47) == '.')
      return KOO_GG;
    else if (l1.length() > 55 && l1.charAt(14) != ' ' && l1.charAt(15) == ' ' && l1.charAt(29) != ' ' && l1.charAt(30) == ' ' && l1.charAt(39) == '.' && l1.charAt(52) == '.')
      return KOO_GG;
    else if (l1.length() > 43 && l1.charAt(14) != ' ' && l1.charAt(15) == ' ' && l1.charAt(17) != ' ' && l1.charAt(18) == ' ' && l1.charAt(28) == '.' && l1.charAt(41) == '.')
      return KOO_GG;
    else if (l1.length() > 29 && l1.charAt(0) != ' ' && l1.charAt(5) != ' ' && l1.charAt(6) == ' ' && l1.charAt(14) == '.' && l1.charAt(17) != ' ' && l1.charAt(18) == ' ' && l1.charAt(26) == '.'  && l1.charAt(29) != ' ')
      return KOO_IDB;
    else if (l1.startsWith("#KafPlot-Umnum") ||
             (l1.length() >= 20 && l1.charAt(0) == '8' && l1.charAt(14) != ' ' && l1.charAt(15) == ' '))
      return DAT_UMNUM;
    else if (l1.length() > 55 && l1.charAt(0) != ' ' && l1.charAt(9) != ' ' && l1.charAt(10) == ' ' &&
             l1.charAt(26) == 'D' && l1.charAt(30) == '0' && l1.charAt(31) == '0' && l1.charAt(49) == '1' && l1.charAt(50) == '1')
      return DAT_WLDGE;
    else if (l1.startsWith("*------------------------------------*------------------------------------*") &&
             l2 != null && l2.startsWith("|AUSZUG AUS DEM LIEGENSCHAFTSKATASTER|"))
      return DAT_ALB;
    else if (l1.trim().startsWith("Druckauftrags-Nr.") ||
             (l2 != null && l2.trim().startsWith("Druckauftrags-Nr."))) return DAT_ALBP;
    else if (IFormat.countChar(l1, ',') >= 2 && l1.indexOf("(") < 0) return KOO_CSV;
    else if (l1.length() > 42 && l1.charAt(0) != ' ' && l1.charAt(1) != ' ' && l1.charAt(2) != ' ' &&
             l1.charAt(6) != ' ' && l1.charAt(7) == ' ' && l1.charAt(18) != ' ' && l1.charAt(19) == ' ' && l1.charAt(20) == ' ' &&
             l1.charAt(30) != ' ' && l1.charAt(31) == ' ' && l1.charAt(32) == ' ' && l1.charAt(42) != ' ')
      return KOO_KIV;
    else if (l2 != null && l2.length() > 75 && l2.charAt(0) == ' ' &&
             (l2.charAt(1) == '0' || l2.charAt(1) == '1' || l2.charAt(1) == '2') &&
             l2.charAt(3) != ' ' && l2.charAt(4) == ' ' &&
             (l2.charAt(5) == '1' || l2.charAt(5) == '2' || l2.charAt(5) == '3' || l2.charAt(5) == '4') &&
             (l2.charAt(6) == ' ' || l2.charAt(6) == '-') &&
             (l2.charAt(7) == '1' || l2.charAt(7) == '2') && l2.charAt(8) == ' ')
      return DAT_KAF;
    else if (l1.length() == 86 && l1.charAt(56) == ' ') return KOO_CDY;
    else if (new Pattern("00000#####0.000###0.000######0.0000####0.000###0.0000000 000000::000 000000::000").contains(l1))
      return DAT_DA040;
    else if ( l1.startsWith(" ------------------------") && l2 != null && (l2.startsWith(" Standard-RID-Datei") || l2.startsWith(" Datei: "))) return DAT_RID;

    else if (l1.length() > 71 && l1.charAt(0) == ' ' && l1.charAt(14) != ' ' && l1.charAt(15) == ' ' && l1.charAt(25) == '.' && l1.charAt(40) == '.' && l1.charAt(70) == ' ' && l1.charAt(71) != ' ') return KOO_STA;
    else if (l1.length() >= 39 && l1.charAt(13) != ' ' && l1.charAt(14) == ' ' && l1.charAt(15) == ' ' && l1.charAt(16) != ' ' && l1.charAt(22) == '.' &&
             l1.charAt(26) == ' ' && l1.charAt(27) == ' ' && l1.charAt(28) != ' ' && l1.charAt(35) == '.') return KOO_GPS;

    // ----------------- Sonstige Formate -------------------
    else if (l1.startsWith("[programminfo]") && l2 != null && l2.startsWith("version=")) return DAT_SYP;
    else if (l1.startsWith("INI=")) return DAT_STA;
    else if (l1.startsWith("           P r o g r a m m   S y s t r a")) return DAT_STAO;
    else if (EsriDigitReader.detectLine(l1)) return DAT_ESRI_DIG;
    else if (CsvIOProperties.parseColDelim(l1) != '\0' && CsvIOProperties.parseColDelim(l1) != ' ') return DAT_CSV;
    else if (l1.trim().startsWith("Datum:") || l1.trim().startsWith("Jobname:") || l1.trim().startsWith("Instrument"))
    {
      String l3; int anz = 0;
      // The header lines of a GSI export are skipped. Up to about ten further lines are searched
      // for a GSI record before the file is left as UNKNOWN.
      while ((l3 = in.readLine()) != null)
      {
        if (l3.length() > 9 && l3.startsWith("*") && l3.charAt(6) != ' ' && l3.charAt(7) == '+' && l3.charAt(9) != ' ') return POL_GSI;
        else if (l3.startsWith("*00 ")) return POL_GSI;
        else if (anz++ > 10) break;
      }
      return UNKNOWN;
    }

    else if (l1.startsWith("*") || l1.trim().length() == 0) return UNKNOWN;

    return NODEF;
  }

  /**
   * The group is derived from numeric ranges: every type code lies strictly between its group base
   * and the next base, for example 503 gives DAT. A new type constant must be numbered inside its
   * group's range, or it will be grouped wrongly. A group base itself, such as KOO (100), yields
   * NODEF.
   */
  public int getFileGroup()
  {
    if (geoFileTyp == NODEF) return NODEF;
    else if (geoFileTyp > KOO && geoFileTyp < POL) return KOO;
    else if (geoFileTyp > POL && geoFileTyp < GPS) return POL;
    else if (geoFileTyp > GPS && geoFileTyp < DAT) return GPS;
    else if (geoFileTyp > DAT && geoFileTyp < KAF) return DAT;
    else if (geoFileTyp > KAF) return KAF;
    else return NODEF;
  }

  /**
   * Reverse lookup by display name, using a linear scan. A name that is not in the table yields
   * NODEF.
   */
  public static int getFileTyp(String typString)
  {
    Enumeration keys = fileTypStrings.keys();
    Integer key;
    while (keys.hasMoreElements())
    {
      key = (Integer) keys.nextElement();
      if ( ( (String) fileTypStrings.get(key)).equals(typString)) return key.intValue();
    }
    return NODEF;
  }

  /**
   * Falls back to the NODEF text for type codes without a name, such as UNKNOWN or a group code.
   */
  public String getFileTypString()
  {
    String s = getFileTypString(geoFileTyp);
    return (s != null) ? s : NODEF_STRING;
  }

  public static String getFileTypString(int fileTyp)
  {
    return (String) fileTypStrings.get(new Integer(fileTyp));
  }

  public String getFileTypExtension()
  {
    return getFileTypExtension(geoFileTyp);
  }

  /**
   * Returns null for codes without an extension entry, including NODEF and the group codes.
   */
  public static String getFileTypExtension(int fileTyp)
  {
    return (String) fileTypExtensions.get(new Integer(fileTyp));
  }

  /**
   * Reverse lookup by extension. Several types share an extension, for example "koo", "mes",
   * "roh", "csv", "dat" and "txt". Which of them is returned depends on Hashtable iteration order,
   * which is not fixed. KOO_SOFT maps to the empty string, so "" matches it. A null extension
   * throws NullPointerException.
   */
  public static int getFileTypOfExtension(String extension)
  {
    Enumeration keys = fileTypExtensions.keys();
    Integer key;
    while (keys.hasMoreElements())
    {
      key = (Integer) keys.nextElement();
      if (extension.equals( (String) fileTypExtensions.get(key))) return key.intValue();
    }
    return NODEF;
  }

  public boolean isKatFileTyp()
  {
    switch (geoFileTyp)
    {
      /* KAT Format */
      case KOO_GSB:
      case KOO_EDBS:
      case KOO_PDB:
      case KOO_PDK:
      case KOO_IDB:
      case KOO_KIV:
      case KOO_ALKIS:
        return true;

      default:
        return false;
    }
  }

  public boolean is3DTyp()
  {
    return is3DTyp(geoFileTyp);
  }

  public static boolean is3DTyp(int fileTyp)
  {
    switch (fileTyp)
    {
      case KOO_SOFT:
      case KOO_GG:
      case KOO_EDBS:
      case KOO_PDK:
      case KOO_TTP:
      case KOO_AGA:
      case KOO_CDY:
      case KOO_ITR:
      case KOO_ALKIS:
      case KOO_FREE:
      case KOO_GPS:
      case KOO_CSV:
      case KOO_ZENO:
      case POL_SOFT:
      case POL_MES:
      case POL_AGA:
      case POL_GSI:
      case POL_GRE:
      case POL_ITR:
      case DAT_OUT:
      case DAT_GGALK:
      case DAT_RISS:
      case DAT_XML:
      case GPS_BSL:
      case GPS_BSP:
      case GPS_LQP:
      case NIV_WNA:
        return true;
    }
    return false;
  }

  public File getFile()
  {
    return geoFile;
  }

  /**
   * Throws NullPointerException when the object was built without a file. toString depends on this
   * method as well.
   */
  public String getName()
  {
    return geoFile.getName();
  }

  public String toString()
  {
    return "GeoFile: " + getName() + " [" + getFileTypString(getFileTyp()) + "]";
  }

  /**
   * Prefixes the extension with a dot for the filter. A type without an extension gets an empty
   * suffix, and a type without a name gets the NODEF text.
   */
  public static FileFilter fileFilter(int fileTyp)
  {
    String ext = getFileTypExtension(fileTyp);
    String typ = getFileTypString(fileTyp);
    if (ext == null) ext = "";
    else ext = "." + ext;
    if (typ == null) typ = NODEF_STRING;
    return new GeoFileFilter(ext, typ);
  }

  /**
   * Returns the parent directory, found by cutting the absolute path at its last separator. If
   * there is no separator after the first character, or the file is null, the current directory
   * "." is returned instead.
   */
  public static File getDirectory(File f)
  {
    if (f != null)
    {
      String path = f.getAbsolutePath();
      int slash = path.lastIndexOf(File.separator);
      if (slash > 0) return new File(path.substring(0, slash));
    }
    return new File(".");
  }
}
