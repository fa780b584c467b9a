package de.nordania.kafplot.io.dat;

import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.TrafoGewicht;

import java.util.StringTokenizer;

/**
 * Einstellungen beim Einlesen und Schreiben von KafPlot-Daten.
 */
public final class KafkaIOProperties {

    /**
     * Kennung für Versionsnummer 1.4
     */
    public final static int VER_1_4 = 2;
    /**
     * Standard Genauigkeit für Koordinaten ohne Angabe einer Standardabweichung (s. {@link #defaultPg}).
     */
    public final static float STANDARD_PG = 0.025f;
    /**
     * Genauigkeit für Koordinaten ohne Angabe einer Standardabweichung.
     */
    public static float defaultPg = STANDARD_PG;
    /**
     * Versionsnummer
     */
    public static int datVersion = 0;
    /**
     * Schreibmodus der Punktnummer
     */
    public static int pnrModus = 0;
    /**
     * Schreibmodus des LT-Block-Parameters
     */
    public static int trafoParameter = 0;
    /**
     * Verfahren wird in Datei gespeichert
     */
    public static boolean writeNeupunkte = false;
    /**
     * Verfahren wird in Datei gespeichert
     */
    public static boolean writeOffline = true;
    /**
     * Schreibt die Punktnummern in der Spalte 18 (Umnum) statt in der
     * Spalte 2 der Datei Kafka.dat
     */
    public static boolean writeUmnum = false;
    /**
     * Z-Koordinaten in der Messung schreiben
     */
    public static boolean writeHoehe = true;
    /**
     * Schreibt die amtlichen Kategorie in der Spalte 37 (Punktkennung) statt in der
     * Spalte 36 der Datei Kafka.dat
     */
    public static boolean changeKat = false;
    /**
     * Mengen-Objekte in Datei schreiben
     */
    public static boolean writeMenge = false;
    /**
     * Mengen-Objekte werden komplett in der Datei gespeichrt
     */
    public static boolean writeFullMengeObjects = false;
    /**
     * Parameterbelegung im Messungsteil schreiben
     */
    public static boolean writeFullParameter = false;
    /**
     * Altlasten, statt DMS wird FLST im LT-Block generiert
     */
    public static boolean flstAsAlb = false;
    /**
     * Fehlerpunkte (GraphPoint) werden bei Durchschnittsbildung ignoriert oder
     * wie regulaere behandelt
     */
    public static boolean errPointsHoldState = false;
    /**
     * Erste Stelle des Ostwerts (Zonenmeridian), die vor Punktkennungen und Systra-Koordinaten steht.
     */
    public static int meridianDecade = 3;
    /**
     * Wahr, wenn alte Nutzungsschluessel in die Schluessel von 2019 umgesetzt werden.
     */
    public static boolean nutzTrafo = false;
    /**
     * Reset to null by init(); not changed elsewhere in this class.
     */
    public static MessungGewicht lastMessungGewicht = null;
    public static TrafoGewicht lastTrafoGewicht = null;
    /**
     * PLZ, Kols, Osy
     */
    private static PunktTable MENGE = null;
    /**
     * String enthält EoF Anweisung
     */
    public static final String FORMAT_STRING_EOF =
            "0";
    /**
     * String enthält Punkt-Anweisung für Ausgleichung im Sinne der Datei FORMAT.txt
     */
    public static final String FORMAT_STRING_PUNKTE =
            "1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)";
    /**
     * String enthält Beobachtungs-Anweisung für Ausgleichung im Sinne der Datei FORMAT.txt
     */
    public static final String FORMAT_STRING_MESSUNG =
            "2 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)";
    /**
     * String enthält Beobachtungs-Anweisung für HÖHENAUSGLEICHUNG im Sinne der Datei FORMAT.txt
     */
    public static final String FORMAT_STRING_HOEHE =
            "3 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,3F8.3)";
    /**
     * String enthält Transformationsgleichungs-Anweisung für Ausgleichung im Sinne der Datei FORMAT.txt
     */
    public static final String FORMAT_STRING_TRAFO =
            "4 (I1,1X,1X,2I4,I1,F5.0,2F13.3,2F8.3)";
    /**
     * String enthält Zusatzgleichungs-Anweisung für Ausgleichung im Sinne der Datei FORMAT.txt
     */
    public static final String FORMAT_STRING_ZUSATZ =
            "5 (I1,1X,2(1X,2I4,I1,F5.0))";
    /**
     * String enthält Gleichungs-Anweisung für BEDINGUNGSAUSGLEICHUNG im Sinne der Datei FORMAT.txt
     */
    public static final String FORMAT_STRING_BEDINGUNG =
            "6 (I1,1X,3(1X,2I4,I1,F5.0),F6.3,F11.4)";
    /**
     * Switch names accepted by setVar/setVars. They are compared after upper-casing, so they must
     * stay upper case. Several keys differ from their field names, e.g. EPPO is "EPPOS", EPPZ is
     * "EPPLZ", EPPK is "EPPPS", EPPG is "EPPPG".
     */
    private static final String LT = "LT";
    private static final String LT2 = "LT2";
    private static final String LT5 = "LT5";
    private static final String LT6 = "LT6";
    private static final String LT7 = "LT7";
    private static final String LT8 = "LT8";
    private static final String LT9 = "LT9";
    // Kafka.dat
    private static final String D = "D";
    private static final String DP = "DP";
    private static final String DPP = "DPP";
    private static final String DM = "DM";
    private static final String DMG = "DMG";
    private static final String DMP = "DMP";
    private static final String DMM = "DMM";
    private static final String DMK = "DMK";
    private static final String DMV = "DMV";
    private static final String DME = "DME";
    private static final String DT = "DT";
    private static final String DH = "DH";
    private static final String DB = "DB";
    private static final String DBH = "DBH";
    private static final String DBB = "DBB";
    private static final String DZ = "DZ";
    private static final String DZF = "DZF";
    private static final String DZG = "DZG";
    private static final String DZT = "DZT";
    private static final String DZB = "DZB";
    private static final String DZN = "DZN";
    private static final String DZP = "DZP";
    private static final String DZA = "DZA";
    private static final String DZU = "DZU";
    // PunktePro.dat
    private static final String E = "E";
    private static final String EP = "EP";
    private static final String EPP = "EPP";
    private static final String EPPO = "EPPOS";
    private static final String EPPZ = "EPPLZ";
    private static final String EPPK = "EPPPS";
    private static final String EPPG = "EPPPG";
    private static final String EL = "EL";
    private static final String EB = "EB";
    private static final String EZ = "EZ";
    private static final String EZF = "EZF";
    // ki_tab.dat
    private static final String T = "T";
    private static final String TP = "TP";
    private static final String TPP = "TPP";
    private static final String TPPNR = "TPPNR";
    private static final String TPPEB = "TPPEB";
    private static final String TPPPA = "TPPPA";
    private static final String TPPVA = "TPPVA";
    private static final String TPPVA0 = "TPPVA0";
    private static final String TPPLG = "TPPLG";
    private static final String TPPOS = "TPPOS";
    private static final String TPPOS0 = "TPPOS0";
    private static final String TPPPI = "TPPPI";
    // writer
    private static final String WPAK = "WPAK";
    private static final String WPNK = "WPNK";
    private static final String WPNG = "WPNG";
    private static final String WPSG = "WPSG";
    // UIModul
    private static final String AUTOPA = "AUTOPA";
    private static final String AUTOENT = "AUTOENT";
    // GraphPoint
    private static final String ERRPHS = "ERRPHS";
    private static final String LTA = "LTA";
    /**
     * Switch states. true means read, execute or test is active. Defaults are true except lta,
     * eppz, the writer and UI switches.
     */
    private static boolean lt = true;
    private static boolean lt2 = true;
    private static boolean lt5 = true;
    private static boolean lt6 = true;
    private static boolean lt7 = true;
    private static boolean lt8 = true;
    private static boolean lt9 = true;
    private static boolean lta = false;
    private static boolean d = true;
    private static boolean dp = true;
    private static boolean dpp = true;
    private static boolean dm = true;
    private static boolean dmg = true;
    private static boolean dmp = true;
    private static boolean dmm = true;
    private static boolean dmk = true;
    private static boolean dmv = true;
    private static boolean dme = true;
    private static boolean dt = true;
    private static boolean dh = true;
    private static boolean db = true;
    private static boolean dbh = true;
    private static boolean dbb = true;
    private static boolean dz = true;
    private static boolean dzf = true;
    private static boolean dzg = true;
    private static boolean dzt = true;
    private static boolean dzb = true;
    private static boolean dzn = true;
    private static boolean dzp = true;
    private static boolean dza = true;
    private static boolean dzu = true;
    private static boolean e = true;
    private static boolean ep = true;
    private static boolean epp = true;
    private static boolean eppo = true;
    private static boolean eppz = false;
    private static boolean eppk = true;
    private static boolean eppg = true;
    private static boolean el = true;
    private static boolean eb = true;
    private static boolean ez = true;
    private static boolean ezf = true;
    private static boolean t = true;
    private static boolean tp = true;
    private static boolean tpp = true;
    private static boolean tppnr = true;
    private static boolean tppeb = true;
    private static boolean tpppa = true;
    private static boolean tppva = true;
    private static boolean tppva0 = true;
    private static boolean tpplg = true;
    private static boolean tppos = true;
    private static boolean tppos0 = true;
    private static boolean tpppi = true;
    private static boolean wpak = false;
    private static boolean wpnk = false;
    private static boolean wpng = false;
    private static boolean wpsg = false;
    /**
     * Stays true only while no switch has been turned off through setVar; the direct setters leave
     * it untouched.
     */
    private static boolean isFullTest = true;
    // UIModul
    private static boolean autoPA = false;
    private static boolean autoENT = false;
    // GraphPoint
    private static boolean errPHS = errPointsHoldState;

    /**
     * True only for a set table that has at least one entry; a null or empty table counts as no
     * set.
     */
    public static boolean hasMenge() {
        return MENGE != null && MENGE.size() > 0;
    }

    /**
     * Stores the given table itself; null clears the set, which hasMenge() and hasPunkt() then
     * report as absent.
     */
    public static void setMenge(PunktTable punkte) {
        MENGE = punkte;
    }

    public static PunktTable getMenge() {
        return MENGE;
    }

    /**
     * Looks the point up in MENGE by its nr. False for a null point or no table, so callers need
     * no separate null checks.
     */
    public static boolean hasPunkt(Punkt p) {
        return p != null && MENGE != null && MENGE.get(p.nr) != null;
    }

    /** Lese-, Ausführungs- und Teststatus auf Startwerte zurücksetzen
     */
    public static void init() {
        datVersion = 0;
        defaultPg = STANDARD_PG;

        lastMessungGewicht = null;
        lastTrafoGewicht = null;

        lt = lt2 = lt5 = lt6 = true;
        lt7 = lt8 = lt9 = true;
        lta = false;

        d = dp = dpp = dm = dmg = dmp = dmm = dmk = dmv = dme = dt = dh = db = dbh = dbb = true;
        dz = dzf = dzg = dzt = dzb = dzn = dzp = dza = dzu = true;
        e = ep = epp = eppo = eppk = eppg = el = eb = ez = ezf = true;
        eppz = false;
        t = tp = tpp = true;
        tppnr = tppeb = tpppa = tppva = tppva0 = tpplg = tppos = tppos0 = tpppi = true;
        isFullTest = true;

        // Copies the public field errPointsHoldState at call time. A later change to that field
        // only reaches isErrPHS() after the next init() or setErrPHS().
        errPHS = errPointsHoldState;
    }
    // lesen
    /**
     * LT LesenStatus setzen
     * @param status true wenn gelesen wird
     */
    public static void setLTRead(boolean status) {
        lt = status;
    }

    public static boolean isLTRead() {
        return lt;
    }

    /**
     * LT2 LesenStatus setzen
     * @param status true wenn gelesen wird
     */
    public static void setLT2Read(boolean status) {
        lt2 = status;
    }

    /**
     * Each getter combines its own switch with its parents. With LT off, every LT2..LTA query
     * returns false, whatever their own switches say; the child switch itself stays as set.
     */
    public static boolean isLT2Read() {
        return lt && lt2;
    }

    /**
     * LT5 LesenStatus setzen
     * @param status true wenn gelesen wird
     */
    public static void setLT5Read(boolean status) {
        lt5 = status;
    }

    public static boolean isLT5Read() {
        return lt && lt5;
    }

    /**
     * LT6 LesenStatus setzen
     * @param status true wenn gelesen wird
     */
    public static void setLT6Read(boolean status) {
        lt6 = status;
    }

    public static boolean isLT6Read() {
        return lt && lt6;
    }

    /**
     * LT7 LesenStatus setzen
     * @param status true wenn gelesen wird
     */
    public static void setLT7Read(boolean status) {
        lt7 = status;
    }

    public static boolean isLT7Read() {
        return lt && lt7;
    }

    /**
     * LT8 LesenStatus setzen
     * @param status true wenn gelesen wird
     */
    public static void setLT8Read(boolean status) {
        lt8 = status;
    }

    public static boolean isLT8Read() {
        return lt && lt8;
    }

    /**
     * LT9 LesenStatus setzen
     * @param status true wenn gelesen wird
     */
    public static void setLT9Read(boolean status) {
        lt9 = status;
    }

    public static boolean isLT9Read() {
        return lt && lt9;
    }

    /**
     * LTA LesenStatus setzen
     * @param status true wenn gelesen wird
     */
    public static void setLTARead(boolean status) {
        lta = status;
    }

    /**
     * LTA, unlike the other LT switches, defaults to false and stays off until "+LTA" is given.
     */
    public static boolean isLTARead() {
        return lt && lta;
    }

    /**
     * D LesenStatus setzen
     * @param status true wenn gelesen wird
     */
    public static void setDatRead(boolean status) {
        d = status;
    }

    public static boolean isDatRead() {
        return d;
    }

    /**
     * DP LesenStatus setzen
     * @param status true wenn gelesen wird
     */
    public static void setDPRead(boolean status) {
        dp = status;
    }

    public static boolean isDPRead() {
        return d && dp;
    }

    /**
     * DPP LesenStatus setzen
     * @param status true wenn gelesen wird
     */
    public static void setDPPRead(boolean status) {
        dpp = status;
    }

    /**
     * Reading DPP requires D, DP and DPP all on.
     */
    public static boolean isDPPRead() {
        return d && dp && dpp;
    }
    // ***************** PunktePro.dat Ausführen
    /**
     * basis Ausführen setzen
     * @param status true wenn ausgeführt werden soll
     */
    public static void setExec(boolean status) {
        e = status;
    }

    public static boolean isExec() {
        return e;
    }

    /**
     * Punktoperationen Ausführen setzen
     * @param status true wenn ausgeführt werden soll
     */
    public static void setPExec(boolean status) {
        ep = status;
    }

    public static boolean isPExec() {
        return e && ep;
    }

    /**
     * Punktverschiebungen Ausführen setzen
     * @param status true wenn ausgeführt werden soll
     */
    public static void setPPExec(boolean status) {
        epp = status;
    }

    /**
     * The single & between ep and epp evaluates both operands without short-circuit; for these
     * boolean fields the result is the same as with &&.
     */
    public static boolean isPPExec() {
        return e && ep & epp;
    }

    /**
     * Punktverschiebungen Offset Ausführen setzen
     * @param status true wenn ausgeführt werden soll
     */
    public static void setPPOExec(boolean status) {
        eppo = status;
    }

    public static boolean isPPOExec() {
        return e && ep & epp && eppo;
    }

    /**
     * Punktverschiebungen Löschen Ausführen setzen
     * @param status true wenn ausgeführt werden soll
     */
    public static void setPPZExec(boolean status) {
        eppz = status;
    }

    /**
     * EPPLZ defaults to false, so this query is false until "+EPPLZ" switches it on, even with e,
     * ep and epp set.
     */
    public static boolean isPPZExec() {
        return e && ep & epp && eppz;
    }

    /**
     * Punktverschiebungen Kols. Ausführen setzen
     * @param status true wenn ausgeführt werden soll
     */
    public static void setPPKExec(boolean status) {
        eppk = status;
    }

    public static boolean isPPKExec() {
        return e && ep & epp && eppk;
    }

    /**
     * Punktverschiebungen Gew. Ausführen setzen
     * @param status true wenn ausgeführt werden soll
     */
    public static void setPPGExec(boolean status) {
        eppg = status;
    }

    public static boolean isPPGExec() {
        return e && ep & epp && eppg;
    }

    /**
     * Linienoperationen Ausführen setzen
     * @param status true wenn ausgeführt werden soll
     */
    public static void setLExec(boolean status) {
        el = status;
    }

    public static boolean isLExec() {
        return e && el;
    }

    /**
     * Blockoperationen Ausführen setzen
     * @param status true wenn ausgeführt werden soll
     */
    public static void setBExec(boolean status) {
        eb = status;
    }

    public static boolean isBExec() {
        return e && eb;
    }

    /**
     * Zahlenoperationen Ausführen setzen
     * @param status true wenn ausgeführt werden soll
     */
    public static void setZExec(boolean status) {
        ez = status;
    }

    public static boolean isZExec() {
        return e && ez;
    }

    /**
     * Freiexecute Ausführen setzen
     * @param status true wenn ausgeführt werden soll
     */
    public static void setZFExec(boolean status) {
        ezf = status;
    }

    /**
     * ZF depends on both E and EZ, e.g. "-EZ" disables ZF even while ezf stays true.
     */
    public static boolean isZFExec() {
        return e && ez && ezf;
    }

    // ********************* KiTab.dat
    /**
     * basis Test setzen
     * @param status true wenn getestet wird
     */
    public static void setTest(boolean status) {
        t = status;
    }

    public static boolean isTest() {
        return t;
    }

    /**
     * Punktoperationen Test setzen
     * @param status true wenn getestet wird
     */
    public static void setPTest(boolean status) {
        tp = status;
    }

    public static boolean isPTest() {
        return t && tp;
    }

    /**
     * Punktverschiebungen Test setzen
     * @param status true wenn getestet wird
     */
    public static void setPPTest(boolean status) {
        tpp = status;
    }

    public static boolean isPPTest() {
        return t && tp && tpp;
    }

    /**
     * Punktverschiebungen Nr Test setzen
     * @param status true wenn getestet wird
     */
    public static void setPPNrTest(boolean status) {
        tppnr = status;
    }

    /**
     * All PP test queries need t, tp and tpp on.
     */
    public static boolean isPPNrTest() {
        return t && tp && tpp && tppnr;
    }

    /**
     * Punktverschiebungen Eb Test setzen
     * @param status true wenn getestet wird
     */
    public static void setPPEbTest(boolean status) {
        tppeb = status;
    }

    public static boolean isPPEbTest() {
        return t && tp && tpp && tppeb;
    }

    /**
     * Punktverschiebungen Parameter Test setzen
     * @param status true wenn getestet wird
     */
    public static void setPPPaTest(boolean status) {
        tpppa = status;
    }

    public static boolean isPPPaTest() {
        return t && tp && tpp && tpppa;
    }

    /**
     * Punktverschiebungen GKPV Test setzen
     * @param status true wenn getestet wird
     */
    public static void setPPVaTest(boolean status) {
        tppva = status;
    }

    public static boolean isPPVaTest() {
        return t && tp && tpp && tppva;
    }

    /**
     * Punktverschiebungen GKPV0 Test setzen
     * @param status true wenn getestet wird
     */
    public static void setPPVa0Test(boolean status) {
        tppva0 = status;
    }

    /**
     * Va0 additionally requires tppva: "-TPPVA" also turns Va0 off.
     */
    public static boolean isPPVa0Test() {
        return t && tp && tpp && tppva && tppva0;
    }

    /**
     * Punktverschiebungen ohne Gew. Test setzen
     * @param status true wenn getestet wird
     */
    public static void setPPLgTest(boolean status) {
        tpplg = status;
    }

    public static boolean isPPLgTest() {
        return t && tp && tpp && tpplg;
    }

    /**
     * Punktverschiebungen Offset Test setzen
     * @param status true wenn getestet wird
     */
    public static void setPPOsTest(boolean status) {
        tppos = status;
    }

    public static boolean isPPOsTest() {
        return t && tp && tpp && tppos;
    }

    /**
     * Punktverschiebungen Offset0 Test setzen
     * @param status true wenn getestet wird
     */
    public static void setPPOs0Test(boolean status) {
        tppos0 = status;
    }

    /**
     * Os0 additionally requires tppos, in the same way as Va0 above.
     */
    public static boolean isPPOs0Test() {
        return t && tp && tpp && tppos && tppos0;
    }

    /**
     * Punktverschiebungen Pi Test setzen
     * @param status true wenn getestet wird
     */
    public static void setPPPiTest(boolean status) {
        tpppi = status;
    }

    public static boolean isPPPiTest() {
        return t && tp && tpp && tpppi;
    }

    /**
     * WPAK-Modus setzen: Punkt an gleicher Position neu schreiben
     * @param status true wenn immer neu geschrieben werden soll
     */
    public static void setWPAK(boolean status) {
        wpak = status;
    }

    public static boolean isWPAK() {
        return wpak;
    }

    /**
     * WPNK-Variable setzen
     * @param status true wenn: wenn nr nicht gesetzt dann 1.
     */
    public static void setWPNK(boolean status) {
        wpnk = status;
    }

    public static boolean isWPNK() {
        return wpnk;
    }

    /**
     * WPNG-Variable setzen: Punkt ohne Pg neu schreiben
     * @param status true wenn immer neu geschrieben werden soll
     */
    public static void setWPNG(boolean status) {
        wpng = status;
    }

    public static boolean isWPNG() {
        return wpng;
    }

    /**
     * WPSG-Variable setzen: Standard-Pg
     * @param status true wenn immer neu geschrieben werden soll
     */
    public static void setWPSG(boolean status) {
        wpsg = status;
    }

    public static boolean isWPSG() {
        return wpsg;
    }

    public static boolean isNutzTrafo() {
        return nutzTrafo;
    }

    public static boolean isFullTested() {
        return isFullTest;
    }

    // *************** ---- ---- UIModul 
    /**
     * Automatische Punktanordnung für Graph1 setzen
     * @param status true wenn aktiv
     */
    public static void setAutoPa(boolean status) {
        autoPA = status;
    }

    public static boolean isAutoPa() {
        return autoPA;
    }

    /**
     * Automatische Punktanordnung Entwurfspunkte für Graph1 setzen
     * @param status true wenn aktiv
     */
    public static void setAutoEnt(boolean status) {
        autoENT = status;
    }

    public static boolean isAutoEnt() {
        return autoENT;
    }

    /**
     * Fehlerpunkte (GraphPoint) werden bei Durchschnittsbildung
     * ignoriert oder wie regulaere behandelt behandelt werden
     * @param status true für Regulaere Reaktion, false für Ignorieren
     */
    public static void setErrPHS(boolean status) {// GraphPoint
        errPHS = status;
    }

    public static boolean isErrPHS() {
        return errPHS;
    }

    /**
     * Parses one switch token: a leading '+' turns the named flag on, '-' turns it off. Anything
     * else as first character throws. The name after the sign is matched case-insensitively and
     * surrounding blanks are dropped, so "+tppva0" and "- TPPVA0" both address TPPVA0. An empty
     * string throws StringIndexOutOfBoundsException from charAt(0), not NumberFormatException.
     */
    public static final void setVar(String text) throws NumberFormatException {
        boolean stat = false;
        if (text.charAt(0) == '-') {
            stat = false;
        } else if (text.charAt(0) == '+') {
            stat = true;
        } else {
            throw new NumberFormatException("Dem Wert " + text + " fehlt ein Steuerzeichen (+-)");
        }

        // Rejects a bare sign such as "+" or "-". The check runs on the untrimmed text with the
        // sign still in place, so "+ " also fails here.
        if (text.trim().length() <= 1) {
            throw new NumberFormatException("Dem Steuerzeichen '" + text + "' fehlt die Wertangabe");
        }

        // From here text holds only the upper-cased name, which is also what the "unbekannt"
        // message reports.
        text = text.substring(1).toUpperCase().trim();
        boolean unbekannt = false;
        if (text.equals(AUTOPA)) {
            setAutoPa(stat);
        } else if (text.equals(AUTOENT)) {
            setAutoEnt(stat);
        } else if (text.equals(WPAK)) {
            setWPAK(stat);
        } else if (text.equals(WPNK)) {
            setWPNK(stat);
        } else if (text.equals(WPNG)) {
            setWPNG(stat);
        } else if (text.equals(WPSG)) {
            setWPSG(stat);
        } else if (text.equals(ERRPHS)) {
            setErrPHS(stat);
        } else if (text.startsWith("LT")) {
            if (text.equals(LT)) {
                setLTRead(stat);
            } else if (text.equals(LT2)) {
                setLT2Read(stat);
            } else if (text.equals(LT5)) {
                setLT5Read(stat);
            } else if (text.equals(LT6)) {
                setLT6Read(stat);
            } else if (text.equals(LT7)) {
                setLT7Read(stat);
            } else if (text.equals(LT8)) {
                setLT8Read(stat);
            } else if (text.equals(LT9)) {
                setLT9Read(stat);
            } else if (text.equals(LTA)) {
                setLTARead(stat);
            } else {
                unbekannt = true;
            }
        } else if (text.startsWith("E")) {
            if (text.equals(E)) {
                setExec(stat);
            } else if (text.startsWith("EP")) {
                if (text.equals(EP)) {
                    setPExec(stat);
                } else if (text.startsWith("EPP")) {
                    if (text.equals(EPP)) {
                        setPPExec(stat);
                    } else if (text.equals(EPPO)) {
                        setPPOExec(stat);
                    } else if (text.equals(EPPZ)) {
                        setPPZExec(stat);
                    } else if (text.equals(EPPK)) {
                        setPPKExec(stat);
                    } else if (text.equals(EPPG)) {
                        setPPGExec(stat);
                    } else {
                        unbekannt = true;
                    }
                } else {
                    unbekannt = true;
                }
            } else if (text.equals(EL)) {
                setLExec(stat);
            } else if (text.equals(EB)) {
                setBExec(stat);
            } else if (text.startsWith("EZ")) {
                if (text.equals(EZ)) {
                    setZExec(stat);
                } else if (text.startsWith("EZF")) {
                    if (text.equals(EZF)) {
                        setZFExec(stat);
                    } else {
                        unbekannt = true;
                    }
                } else {
                    unbekannt = true;
                }
            } else {
                unbekannt = true;
            }
        } else if (text.startsWith("T")) {
            if (text.equals(T)) {
                setTest(stat);
            } else if (text.startsWith("TP")) {
                if (text.equals(TP)) {
                    setPTest(stat);
                } else if (text.startsWith("TPP")) {
                    if (text.equals(TPP)) {
                        setPPTest(stat);
                    } else if (text.equals(TPPNR)) {
                        setPPNrTest(stat);
                    } else if (text.startsWith("TPPVA")) {
                        if (text.equals(TPPVA)) {
                            setPPVaTest(stat);
                        } else if (text.equals(TPPVA0)) {
                            setPPVa0Test(stat);
                        } else {
                            unbekannt = true;
                        }
                    } else if (text.equals(TPPPA)) {
                        setPPPaTest(stat);
                    } else if (text.equals(TPPEB)) {
                        setPPEbTest(stat);
                    } else if (text.equals(TPPLG)) {
                        setPPLgTest(stat);
                    } else if (text.startsWith("TPPOS")) {
                        if (text.equals(TPPOS)) {
                            setPPOsTest(stat);
                        } else if (text.equals(TPPOS0)) {
                            setPPOs0Test(stat);
                        } else {
                            unbekannt = true;
                        }
                    } else if (text.equals(TPPPI)) {
                        setPPPiTest(stat);
                    } else {
                        unbekannt = true;
                    }
                } else {
                    unbekannt = true;
                }
            } else {
                unbekannt = true;
            }
        } else if (text.startsWith("D")) {
            if (text.equals(D)) {
                setDatRead(stat);
            } else if (text.equals(DP)) {
                setDPRead(stat);
            } else if (text.equals(DPP)) {
                setDPPRead(stat);
            } else if (text.equals(DM)) {
                dm = stat;
            } else if (text.equals(DMG)) {
                dmg = stat;
            } else if (text.equals(DMP)) {
                dmp = stat;
            } else if (text.equals(DMM)) {
                dmm = stat;
            } else if (text.equals(DMK)) {
                dmk = stat;
            } else if (text.equals(DMV)) {
                dmv = stat;
            } else if (text.equals(DME)) {
                dme = stat;
            } else if (text.equals(DT)) {
                dt = stat;
            } else if (text.equals(DH)) {
                dh = stat;
            } else if (text.equals(DB)) {
                db = stat;
            } else if (text.equals(DBH)) {
                dbh = stat;
            } else if (text.equals(DBB)) {
                dbb = stat;
            } else if (text.equals(DZ)) {
                dz = stat;
            } else if (text.equals(DZF)) {
                dzf = stat;
            } else if (text.equals(DZG)) {
                dzg = stat;
            } else if (text.equals(DZT)) {
                dzt = stat;
            } else if (text.equals(DZB)) {
                dzb = stat;
            } else if (text.equals(DZN)) {
                dzn = stat;
            } else if (text.equals(DZP)) {
                dzp = stat;
            } else if (text.equals(DZA)) {
                dza = stat;
            } else if (text.equals(DZU)) {
                dzu = stat;
            } else {
                unbekannt = true;
            }
        } else {
            unbekannt = true;
        }

        // Unknown names throw only after the branch chain, so nothing has been set for them; the
        // isFullTest update below is then skipped too.
        if (unbekannt) {
            throw new NumberFormatException("Der Wert '" + text + "' ist unbekannt");
        }

        // Any switch turned off, of any group, marks the run as not fully tested. Turning it back
        // on later does not restore isFullTest; only init() does.
        if (!stat) {
            isFullTest = false;
        }
    }

    /**
     * Applies a list of switches separated by commas and/or blanks, e.g. "+LT -DP,+EPPLZ" gives
     * three tokens. A null text does nothing. Every valid token is applied even if an earlier one
     * failed; afterwards only the first NumberFormatException is rethrown. Consecutive delimiters
     * produce no empty tokens, so setVar never sees an empty string from here.
     */
    public static final void setVars(String text) throws NumberFormatException {
        if (text != null) {
            NumberFormatException out = null;
            StringTokenizer stk = new StringTokenizer(text, ", ");
            while (stk.hasMoreTokens()) {
                try {
                    setVar(stk.nextToken());
                } catch (NumberFormatException nfe) {
                    // nur den ersten Fehler weitergeben, die übrigen Werte trotzdem setzen
                    if (out == null) {
                        out = nfe;
                    }
                }
            }
            if (out != null) {
                throw out;
            }
        }
    }
}
