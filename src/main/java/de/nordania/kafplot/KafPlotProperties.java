/*
 * Holds the program's user-adjustable display state in static fields: visibility flags, mode
 * switches, fonts, number formats, colour scales, view position, output file name templates,
 * map-server entries and a thread count. Callers read and change this state through static getters
 * and setters, and registered IOptionListener objects learn of changes only when
 * sendOptionUpdateEvent is called. The same state is stored in two forms: a keyed
 * java.util.Properties form (save, load) and a fixed-order binary form (writeObject, readObject),
 * whose write and read sequences must match field for field. Named themes are kept as Properties
 * snapshots, and loading a theme copies its values into the live fields; writeThemes and
 * readThemes move themes through those live fields one at a time. initColors fills the colour
 * tables from domain catalogues, and init sets the colour scale ranges from DataBase statistics.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorderFloatColorizer;
import de.nordania.awt.ICtLinFloatColorizer;
import de.nordania.awt.IFloatColorizer;
import de.nordania.awt.IHashColorizer;
import de.nordania.awt.ISqFloatColorizer;
import de.nordania.awt.ISwitchColorizer;
import de.nordania.awt.IViewport;
import de.nordania.awt.event.IOptionEvent;
import de.nordania.awt.event.IOptionListener;
import de.nordania.geom.DPoint;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.text.DecimalFormat;
import de.nordania.text.IFormat;
import de.nordania.util.Variable;
import de.nordania.util.VariableNotFoundException;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Die statische Klasse KafPlotProperties verwaltet Programmeinstellungen, die durch den
* Benutzer verändert werden können, z.B. Farbwerte, Auswahl der Punktnummern-Art etc.
*/

public class KafPlotProperties 
{

	/**
	* Konstante fÃ¼r einen Switch zum Paßwortfeld bei einem Map-Server.
	*/
	public final static String 	WMS_OPTION_PW = "pw";
	/**
	* Konstante fÃ¼r einen Switch zum Format-Feld bei einem Map-Server.
	*/
	public final static String 	WMS_OPTION_FORMAT = "format";
	/**
	* Konstante fÃ¼r ein Resolution-Feld bei einem Map-Server.
	*/
	public final static String 	WMS_OPTION_RESOLUTION = "res";
	/**
	* Konstante fÃ¼r einen Switch zum Layer-Feld bei einem Map-Server.
	*/
	public final static String 	WMS_OPTION_LAYER = "layer";

	/**
	* Mögliche Wert für threadMode: Kein Thread wird benutzt.
	*/
	public final static int THREAD_MODE_OFFLINE    = 0;
	/**
	* Mögliche Wert für threadMode: Es wird die halbe Anzahl der Prozessoren (mindestens 1)
	* an Threads benutzt.
	*/
	public final static int THREAD_MODE_MINIMAL    = 1;
	/**
	* Mögliche Wert für threadMode: Es wird die Anzahl der Prozessoren minus 1 (mindestens 1)
	* an Threads benutzt.
	*/
	public final static int THREAD_MODE_NORMAL     = 2;
	/**
	* Mögliche Wert für threadMode: Es wird das Anderthalbfache der Anzahl der Prozessoren
	* (mindestens 1) an Threads benutzt.
	*/
	public final static int THREAD_MODE_MAXIMAL    = 3;

	/**
	* Konstante für das Nummern-Switch: Es wird die lokale Punktnummer verwendet.
	*/
	public final static int PNR_LOKAL = 101;
	/**
	* Konstante für das Nummern-Switch: Es wird die zentrale Punktnummer verwendet.
	*/
	public final static int PNR_UMNUM = 102;
	/**
	* Konstante für das Nummern-Switch: Es wird die lokale und die zentrale Punktnummer verwendet.
	*/
	public final static int PNR_BOTH  = 103;
	/**
	* Konstante für das Nummern-Switch: Es wird nur die lokale Punktnummer verwendet.
	*/
	public final static int PNR_LOKAL_ONLY = 111;
	/**
	* Konstante für das Nummern-Switch: Es wird nur die zentrale Punktnummer verwendet.
	*/
	public final static int PNR_UMNUM_ONLY = 112;

	// Keine Kommandos
	public final static int NO_COMMAND    = 0;
	// Maus-Kommandos
	public final static int MARK_COMMAND  = 1;
	/**
	 * Mouse command codes stored by setMouseSwitch and returned by getMouseSwitch. They are
	 * consecutive plain values from 0 to 8, not bit flags, so only one command is active at a
	 * time.
	 */
	public final static int CENTER_COMMAND= 2;
	public final static int ZOOM_COMMAND  = 3;
	public final static int EZOOM_COMMAND = 4;
	public final static int RULER_COMMAND = 5;
	public final static int AMOUNT_COMMAND= 6;
	public final static int PLOTCLIP_COMMAND= 7;
	public final static int INPUT_COMMAND = 8;

	// AUSWAHL Mess-Art
	public final static int MESS_ORTHO   = 501;
	/**
	 * Measurement kinds 501 to 505 for setMessSwitch. The default held in messSwitch is
	 * MESS_ORTHO, and save writes the value under MessCmd only in a full save.
	 */
	public final static int MESS_POLAR   = 502;
	public final static int MESS_BOGEN   = 503;
	public final static int MESS_FLAECHE = 504;
	public final static int MESS_POLY = 505;

	// AUSWAHL ANWEISUNG (MausAktion)
	public final static int MARK_PUNKT      = 601;
	/**
	 * Mark targets, one of which is held in markSwitch (default MARK_PUNKT). save writes it under
	 * the key MausAnw only when saveAll is true, so theme snapshots do not carry it.
	 */
	public final static int MARK_MESSUNG    = 602;
	public final static int MARK_BEDINGUNG  = 603;
	public final static int MARK_LINIE      = 604;
	public final static int MARK_FLST       = 605;
	public final static int MARK_NUTZ       = 606;
	public final static int MARK_BODEN      = 607;
	public final static int MARK_GEB        = 608;
	public final static int MARK_TOP        = 609;
	public final static int MARK_BEMERKUNG  = 610;
	public final static int MARK_IMAGE      = 611;

	/**
	 * Area colouring modes kept in colorSwitch, default COLOR_STANDARD. The value is stored under
	 * the key FlstCol in the Properties form and as the third int of the binary form.
	 */
	public final static int COLOR_STANDARD     = 1001;
	public final static int COLOR_NUTZUNG      = 1002;
	public final static int COLOR_GRUNDBUCH    = 1003;
	public final static int COLOR_FORTFUEHRUNG = 1004;
	public final static int COLOR_LAGE         = 1005;
	public final static int COLOR_KARTE        = 1006;
	public final static int COLOR_FLAECHENABW  = 1007;
	public final static int COLOR_FLAECHENFEHLER  = 1008;
	public final static int COLOR_BACKGROUND   = 1009;
	public final static int COLOR_ADRESSE      = 1010;
	public final static int COLOR_FLAECHENDIFF = 1011;
	public final static int COLOR_BODENKULTUR  = 1012;
	public final static int COLOR_BODENART     = 1013;
	public final static int COLOR_BODENWERT    = 1014;

	// AUSWAHL FEHLER-Anzeige
	public final static int FEHLER_ELLIPSE = 701;
	/**
	 * Error display kinds for fehlerSwitch, default FEHLER_ELLIPSE. The value is written as the
	 * second int by writeObject and under the key ErrsAnz by save.
	 */
	public final static int FEHLER_VEKTOR  = 702;
	public final static int FEHLER_ZUVERL  = 703;
	public final static int FEHLER_ANSCHLUSSG = 704;
	public final static int FEHLER_ANSCHLUSSZ = 705;
	public final static int FEHLER_HOEHE_DIFF = 706;
	public final static int FEHLER_TRAFO_V = 711;
	public final static int FEHLER_TRAFO_R = 712;

	// AUSWAHL EINGABE
	public final static int INPUT_PUNKT       = 801;
	/**
	 * Input tools for inputSwitch, default INPUT_IDENT. The value is persisted under InputCmd only
	 * in a full save (saveAll true).
	 */
	public final static int INPUT_IDENT       = 811;
	public final static int INPUT_PUNKTMOVE   = 812;
	public final static int INPUT_MESS_GPS    = 821;
	public final static int INPUT_MESS_POLAR  = 822;
	public final static int INPUT_MESS_ORTHO  = 823;
	public final static int INPUT_MESS_LINIE  = 824;
	public final static int INPUT_MESS_STRECKE= 825;
	public final static int INPUT_MESS_BOGEN  = 826;
	public final static int INPUT_LINIE_TEILEN= 851;
	public final static int INPUT_LINIE_VERBINDEN= 852;
	public final static int INPUT_OBJECT_TEILEN= 861;
	public final static int INPUT_OBJECT_VERBINDEN= 862;
	public final static int INPUT_BED_GERADE  = 871;
	public final static int INPUT_BED_WINKEL  = 872;
	public final static int INPUT_BED_PARALLELE=873;
	public final static int INPUT_BED_ABST_GERADE=874;
	public final static int INPUT_BED_ABST_PUNKT=875;
	public final static int INPUT_BED_KREISBOGEN=876;
	
	/**
	 * The image input tools use the same inputSwitch as the other INPUT_ codes, so every INPUT_
	 * value has to stay distinct.
	 */
	public final static int INPUT_IMAGE_LOCATION=881;
	public final static int INPUT_IMAGE_CLIP	=882;
	public final static int INPUT_IMAGE_MOVE	=883;
	public final static int INPUT_IMAGE_RESIZE	=884;

	// AUSWAHL FARBE Objekt-Artribute
	public final static int COLOR_MESS_STANDARD  = 2001;
	/**
	 * Measurement colouring modes for colorMessSwitch, saved under MessCol, default
	 * COLOR_MESS_STANDARD.
	 */
	public final static int COLOR_MESS_FOLGE     = 2002;
	public final static int COLOR_MESS_RISS      = 2003;
	public final static int COLOR_MESS_GEWICHT   = 2004;
	public final static int COLOR_MESS_STAT_VERB = 2011;
	public final static int COLOR_MESS_STAT_SAVA = 2012;
	public final static int COLOR_MESS_STAT_V_SA = 2013;
	public final static int COLOR_MESS_STAT_EV   = 2014;
	public final static int COLOR_MESS_STAT_EP   = 2015;
	public final static int COLOR_MESS_STAT_NV   = 2016;
	public final static int COLOR_MESS_STAT_GF   = 2017;
	public final static int COLOR_MESS_STAT_GRZW = 2018;
	public final static int COLOR_MESS_STAT_EGK  = 2019;

	// AUSWAHL FARBE Punkt-Über- und Unterschriften
	public final static int COLOR_PUNKT_STANDARD = 2101;
	/**
	 * Point label colouring modes for colorPunktSwitch, saved under PnktCol, default
	 * COLOR_PUNKT_STANDARD.
	 */
	public final static int COLOR_PUNKT_LGA      = 2102;
	public final static int COLOR_PUNKT_LZK      = 2103;
	public final static int COLOR_PUNKT_PEA      = 2104;
	public final static int COLOR_PUNKT_PEQ      = 2105;
	public final static int COLOR_PUNKT_PST      = 2106;
	public final static int COLOR_PUNKT_KQU      = 2107;

	// FLST, GEB, TOP, NUTZ, BOEDN
	/**
	* Bearbeitung ist erlaubt.
	*/
	public final static int EDIT_FLST  = 2201;
	/**
	 * Edit targets are plain codes, not bit flags: editObjectSwitch holds exactly one of them,
	 * starting at EDIT_FLST.
	 */
	public final static int EDIT_GEB   = 2202;
	public final static int EDIT_TOP   = 2203;
	public final static int EDIT_NUTZ  = 2204;
	public final static int EDIT_BODEN = 2205;

	/**
	 * Catch flags are distinct powers of two, so several can be combined in catchObjectSwitch;
	 * isObjectCatch and setObjectCatch test and change single bits with & and |.
	 */
	public final static int CATCH_FLST  = 1;
	public final static int CATCH_GEB   = 2;
	public final static int CATCH_TOP   = 4;
	public final static int CATCH_NUTZ  = 8;
	public final static int CATCH_BODEN =16;

	/**
	 * Read once by the first static block when aFeColor is built, so assigning a new value later
	 * does not reach that colorizer.
	 */
	public static double FLAECHENFEHLER_BETRAG = 10.0;

	/**
	 * The visibility flags are public and mutable. Many also have static getters and setters, and
	 * those setters change only their own field without notifying listeners.
	 */
	public static boolean isPunktVisible           = true;
	public static boolean isPunktArtVisible        = true;
	public static boolean isAllPointsVisible       = true;
	public static boolean isPunktTextVisible       = true;
	public static boolean isPunktNummerVisible     = true;
	public static boolean isPunktHoeheVisible      = true;
	public static boolean isVermarkungVisible      = false;
	public static boolean isPunktTextBgVisible  	= false;
	public static boolean isEllipseVisible 		   = false;
	public static boolean isEllipseAreaVisible 	   = false;
	public static boolean isEllipseTextVisible 	= false;
	public static boolean isEllipseStaticVisible= false;
	public static boolean isFlaecheVisible         = true;
	public static boolean isFlstVisible            = true;
	public static boolean isFlstGmkVisible         = true;
	public static boolean isFlstFlurVisible        = true;
	public static boolean isFlstVngVisible         = true;
	public static boolean isFlstFlstVisible        = true;
	public static boolean isFlstTstVisible         = true;
	public static boolean isNutzVisible            = true;
	public static boolean isBodsVisible            = true;
	public static boolean isGebaeudeVisible        = true;
	public static boolean isTopographieVisible     = true;
	/**
	 * These initialisers run in textual order and copy the value isFlaecheVisible has at class
	 * load, which is true. Later changes to isFlaecheVisible do not propagate to them; each flag
	 * is independent from then on.
	 */
	public static boolean isFlaechePolyVisible      = isFlaecheVisible;
	public static boolean isFlstPolyVisible         = isFlaecheVisible;
	public static boolean isGebPolyVisible          = isFlaecheVisible;
	public static boolean isNutzPolyVisible         = isFlaecheVisible;
	public static boolean isBodsPolyVisible         = isFlaecheVisible;
	public static boolean isTopPolyVisible          = isFlaecheVisible;
	public static boolean isFlaecheFillVisible      = isFlaecheVisible;
	public static boolean isFlstFillVisible         = isFlaecheVisible;
	public static boolean isGebFillVisible          = isFlaecheVisible;
	public static boolean isNutzFillVisible         = isFlaecheVisible;
	public static boolean isBodsFillVisible         = isFlaecheVisible;
	public static boolean isTopFillVisible          = isFlaecheVisible;
	public static boolean isFlaecheTextVisible      = isFlaecheVisible;
	public static boolean isFlstTextOldVisible      = isFlaecheVisible;
	public static boolean isFlstTextNewVisible      = isFlaecheVisible;
	public static boolean isFlstTextFfVisible       = false;
	public static boolean isFlstTextFnVisible       = false;
	public static boolean isNutzTextVisible         = isFlaecheVisible;
	public static boolean isNutzNumberVisible       = isFlaecheVisible;
	public static boolean isNutzSymVisible          = isFlaecheVisible;
	public static boolean isBodsTextVisible         = isFlaecheVisible;
	public static boolean isLageKeyVisible          = false;
	public static boolean isLageTextVisible         = false;
	public static boolean isGbblVisible             = false;
	public static boolean isEtNameVisible           = false;
	public static boolean isEtAllVisible            = false;
	public static boolean isAreaBuchVisible         = false;
	public static boolean isAreaKooVisible          = false;
	public static boolean isAreaDiffVisible         = false;
	public static boolean isAreaPercVisible         = false;
	public static boolean isGebNumberVisible        = isFlaecheVisible;
	public static boolean isGebLfdnrVisible         = isFlaecheVisible;
	public static boolean isGebGschzVisible         = isFlaecheVisible;
	public static boolean isGebNameVisible          = isFlaecheVisible;
	public static boolean isGebSymVisible           = isFlaecheVisible;
	public static boolean isGebAttVisible           = isFlaecheVisible;
	public static boolean isTopNameVisible          = isFlaecheVisible;
	public static boolean isTopTextVisible          = isFlaecheVisible;
	public static boolean isTopSymVisible           = isFlaecheVisible;
	public static boolean isFlaecheLengthVisible    = false;
	public static boolean isFlaecheLengthNachwVisible  = true;
	public static boolean isFlstLengthVisible       = true;
	public static boolean isGebaeudeLengthVisible   = false;
	public static boolean isTopographieLengthVisible= false;
	public static boolean isFlaechePatternVisible   = false;
	public static boolean isFlaechePolyPointsVisible   = true;

	public static boolean isMessungVisible        	= true;
	public static boolean isRissPolyVisible       	= false;
	public static boolean isRissFillVisible      	= false;
	public static boolean isRissTextVisible       	= false;
	public static boolean isRissOrthoNrVisible    	= false;
	public static boolean isAufnahmeVisible         = true;
	/**
	 * Same pattern: each dependent flag copies isAufnahmeVisible once at class initialisation, so
	 * all start true but are not tied to it afterwards.
	 */
	public static boolean isPolarVisible            = isAufnahmeVisible;
	public static boolean isPolarNetzVisible        = isAufnahmeVisible;
	public static boolean isPolarAufnahmeVisible    = isAufnahmeVisible;
	public static boolean isGpsVisible              = isAufnahmeVisible;
	public static boolean isGpsNetzVisible          = isAufnahmeVisible;
	public static boolean isGpsAufnahmeVisible      = isAufnahmeVisible;
	public static boolean isZenitVisible            = true;
	/**
	 * Copied from isZenitVisible at class load only; setZenitVisible does not update these two.
	 */
	public static boolean isZenitNetzVisible        = isZenitVisible;
	public static boolean isZenitAufnahmeVisible    = isZenitVisible;
	public static boolean isOrthoVisible            = true;
	/**
	 * Copied from isOrthoVisible once at class load; setOrthoVisible leaves all six unchanged.
	 */
	public static boolean isOrthoLinieVisible       = isOrthoVisible;
	public static boolean isOrthoBandVisible        = isOrthoVisible;
	public static boolean isEigeneVisible           = isOrthoVisible;
	public static boolean isNachweisVisible         = isOrthoVisible;
	public static boolean isEinrechnungVisible      = isOrthoVisible;
	public static boolean isVorgabenVisible         = isOrthoVisible;
	public static boolean isNivellementVisible      = true;
	public static boolean isMaszeVisible            = false;
	public static boolean isTrafoVisible      	= false;
	public static boolean isConditionVisible        = true;
	/**
	 * Copied from isConditionVisible once at class load; setConditionVisible does not update these
	 * flags.
	 */
	public static boolean isBedingungVisible        = isConditionVisible;
	public static boolean isHomogenisierungVisible  = isConditionVisible;
	public static boolean isBedGeradeVisible        = isConditionVisible;
	public static boolean isBedWinkelVisible        = isConditionVisible;
	public static boolean isBedParallelVisible      = isConditionVisible;
	public static boolean isBedAbstandVisible       = isConditionVisible;
	public static boolean isBedBogenVisible         = isConditionVisible;
	public static boolean isBedMoveVisible          = isConditionVisible;
	public static boolean isBedIdentVisible         = isConditionVisible;
	public static boolean isBemerkungVisible        = true;
	public static boolean isBemerkungTextVisible    = true;
	public static boolean isBemerkungPunktVisible   = true;
	public static boolean isBemerkungMessungVisible = true;
	public static boolean isBemerkungErrorVisible   = true;
	public static boolean isBemerkungDbVisible  		 	= true;
	public static boolean isBemerkungDbConfirmVisible   = true;
	public static boolean isBemerkungDbInsertVisible 	= true;
	public static boolean isBemerkungDbReplaceVisible  = true;
	public static boolean isBemerkungDbDeleteVisible  	= true;
	public static boolean isBemerkungDbObjectVisible   = true;
	public static boolean isGitterVisible           = false;
	public static boolean isGitterTextVisible       = true;
	public static boolean isImgVisible       		    = true;
	public static boolean isImgPolyVisible       		= false;
	public static boolean isImgFillVisible      		= true;
	public static boolean isImgTextVisible       		= false;
	public static boolean isKatIdentVisible         = false;
	public static boolean isUnusedVisible           = true;
	/**
	 * The unused-object sub-flags start as copies of isUnusedVisible. The isUnused...Visible()
	 * getters AND each sub-flag with the master flag, so clearing isUnusedVisible hides them all
	 * without altering the sub-flags themselves.
	 */
	public static boolean isUnusedPunktVisible      = isUnusedVisible;
	public static boolean isUnusedMessungVisible    = isUnusedVisible;
	public static boolean isUnusedTrafoVisible      = isUnusedVisible;
	public static boolean isUnusedBedingungVisible  = isUnusedVisible;
	public static boolean isUnusedLinieVisible      = isUnusedVisible;
	public static boolean isPunktMoveStrukturVisible= true;

	/**
	 * isQuickPaintEnabled selects between minDisplaySizeOpt and minDisplaySizeNormal in
	 * getMinDisplaySize.
	 */
	public static boolean isQuickPaintEnabled      	= false;
	public static boolean isAntialiasEnabled      	= true;

	public static boolean isInputShadowVisible      = false;

	public static boolean isLineOfPointColorize     = false;
	public static boolean isOldAttPointColorize     = false;

	/**
	 * These enable flags are separate from the filter objects, which getPunktFilter and
	 * getPunktTextFilter create on first request whatever the flag says.
	 */
	public static boolean isPunktFilterEnabled      = false;
	public static boolean isPunktTextFilterEnabled      = false;

	public static boolean isPointWithOutLinesVisible= true;
	/**
	 * Kept in step with punktBgScaleValue by setPunktBgScaleValue; assigning either public field
	 * directly does not update the other.
	 */
	public static boolean isPunktBgScale = false;

	public static boolean saveThemeOnChange = true;

	public static boolean debugModus = false;

	/**
	 * Set only through setDirectlyDialogs and read through isDirectlyDialogs.
	 */
	private static boolean directlyDialogs = false;
	private static boolean updateInfo = false;

	/**
	 * Set by init to whether DataBase.FLST holds more than 1000 entries. The scale-dependent point
	 * and point text checks hide anything only when this is true.
	 */
	private static boolean 	dbHasGeomObjects  = false;
	/**
	 * When false, getMinDisplaySize returns 0 and none of the scale-dependent visibility checks
	 * hide anything.
	 */
	private static boolean   optimizeVisibility = true;

	/**
	 * 1.0 means unscaled; setPunktBgScaleValue treats the band 0.9 to 1.1 as no scaling.
	 */
	public static double   	punktBgScaleValue = 1.0;

	/**
	 * Alpha for comment backgrounds in the range 0 to 255. setBemerkungColorAlpha clamps to that
	 * range, whereas load assigns the parsed BmColorA value directly.
	 */
	public static int	 	bemerkungColorAlpha = 255;

	/**
	 * Switch colorizers map discrete keys, Integer or String, to a label and a colour. Entries are
	 * added by initColors, and their settings travel as parameter strings in save and writeObject.
	 */
	public static ISwitchColorizer pktColor;
	public static ISwitchColorizer lgaColor;
	public static ISwitchColorizer lzkColor;
	public static ISwitchColorizer peaColor;
	public static ISwitchColorizer peqColor;
	public static ISwitchColorizer pstColor;
	public static ISwitchColorizer kquColor;

	public static ISwitchColorizer bemColor;

	/**
	 * Float colorizers turn a numeric value into a colour over a value range, which init sets with
	 * setExtends from DataBase maxima.
	 */
	public static IFloatColorizer ellColor;
	public static IFloatColorizer vecColor;
	public static IFloatColorizer lzvColor;
	public static IFloatColorizer agvColor;
	public static IFloatColorizer azvColor;
	public static IFloatColorizer vdhColor;
	public static IFloatColorizer tpvColor;
	public static IFloatColorizer tprColor;

	public static ISwitchColorizer mmaColor;
	public static IFloatColorizer mrhColor;
	/**
	 * The hash colorizers get six int arguments at construction and receive no entries or ranges
	 * anywhere else in this class.
	 */
	public static IHashColorizer mnmColor;
	public static IFloatColorizer mgwColor;
	public static IFloatColorizer mvaColor;
	public static IFloatColorizer msaColor;
	public static IFloatColorizer mvsColor;
	public static IFloatColorizer mevColor;
	public static IFloatColorizer mepColor;
	public static IFloatColorizer mnvColor;
	public static IFloatColorizer mgfColor;
	public static IFloatColorizer mefColor;
	public static IFloatColorizer mekColor;

	public static ISwitchColorizer aStColor;
	public static ISwitchColorizer aFoColor;
	public static ISwitchColorizer aBgColor;
	public static ISwitchColorizer aNuColor;
	public static ISwitchColorizer aKaColor;
	public static ISwitchColorizer aBkColor;
	public static ISwitchColorizer aBaColor;
	public static IFloatColorizer aBwColor;

	public static IHashColorizer aLaColor;
	public static IHashColorizer aAdColor;
	public static IHashColorizer aGrColor;
	public static IFloatColorizer aFaColor;
	public static IFloatColorizer aFdColor;
	public static IFloatColorizer aFeColor;

	/**
	 * Runs after the field declarations above it and before those below it, so the colorizers
	 * exist before initColors or init is called. FLAECHENFEHLER_BETRAG is already 10.0 here
	 * because it is declared earlier.
	 */
	static
	{
		pktColor   = new ISwitchColorizer();
		lgaColor   = new ISwitchColorizer(false);
		lzkColor   = new ISwitchColorizer();
		peaColor	 = new ISwitchColorizer(false);
		peqColor	 = new ISwitchColorizer();
		pstColor   = new ISwitchColorizer(false);
		kquColor   = new ISwitchColorizer(false);
		
		bemColor   = new ISwitchColorizer(false);
		
		ellColor   = new ISqFloatColorizer(0.4f, 0.00f);
		vecColor   = new ISqFloatColorizer(0.4f, 0.00f);
		lzvColor   = new ISqFloatColorizer(0.4f, 0.00f);
		agvColor   = new ISqFloatColorizer(0.4f, 0.00f);
		azvColor   = new ISqFloatColorizer(0.4f, 0.00f);
		vdhColor   = new ISqFloatColorizer(0.4f, 0.00f);
		tpvColor   = new ISqFloatColorizer(0.4f, 0.00f);
		tprColor   = new ISqFloatColorizer(0.4f, 0.00f);

		mmaColor   = new ISwitchColorizer();
		mrhColor   = new ISqFloatColorizer(0.6f, 1.00f);
		mnmColor   = new IHashColorizer(0, 255, 230, 255, 240, 255);
		mgwColor   = new ISqFloatColorizer(0.6f, 1.00f);
		mvaColor   = new ISqFloatColorizer(0.4f, 0.00f);
		msaColor   = new ISqFloatColorizer(0.4f, 0.00f);
		mvsColor   = new ISqFloatColorizer(0.4f, 0.00f);
		// mevColor gets the pair 0.0, 0.4, the reverse of the 0.4, 0.0 pair used by its
		// neighbours; init gives it the fixed range 0 to 100.
		mevColor   = new ISqFloatColorizer(0.0f, 0.4f);
		mepColor   = new ISqFloatColorizer(0.4f, 0.00f);
		mnvColor   = new ISqFloatColorizer(0.4f, 0.00f);
		mgfColor   = new ISqFloatColorizer(0.4f, 0.00f);
		mefColor   = new ISqFloatColorizer(0.4f, 0.00f);
		mekColor   = new ISqFloatColorizer(0.4f, 0.00f);

		aStColor= new ISwitchColorizer();
		aFoColor= new ISwitchColorizer();
		aBgColor= new ISwitchColorizer();
		aNuColor= new ISwitchColorizer();
		aKaColor= new ISwitchColorizer();
		aBkColor= new ISwitchColorizer();
		aBaColor= new ISwitchColorizer();
		aBwColor= new ISqFloatColorizer(0.00f, 0.35f);
		aLaColor= new IHashColorizer(0, 255, 31, 180, 220, 255);
		aAdColor= new IHashColorizer(0, 255, 31, 180, 220, 255);
		aGrColor= new IHashColorizer(0, 255, 31, 180, 220, 255);
		aFaColor= new ICtLinFloatColorizer(0.00f, 0.65f);
		aFdColor= new ICtLinFloatColorizer(0.00f, 0.65f);
		// The fourth argument is the current FLAECHENFEHLER_BETRAG, taken at construction time.
		aFeColor= new IBorderFloatColorizer(1.00f, 0.33f, 0.60f, FLAECHENFEHLER_BETRAG);
	}

	/**
	 * Program strings for the two coordinate transformations; isTransformerDef reports true only
	 * when both are non-null.
	 */
	private static String etrs_gk_prog = null;
	private static String gk_etrs_prog = null;
	/**
	 * Stored and returned unchanged by setComSpec and getComSpec.
	 */
	private static String comSpec = null;

	/** Name des aktuellen Themes. */
	public static String themeName = "DEFAULT";

	/**
	 * Current mode switches with their defaults. Each has a plain getter and setter that store any
	 * int without a range check.
	 */
	private static int markSwitch = MARK_PUNKT;
	private static int inputSwitch= INPUT_IDENT;
	private static int nummerSwitch = PNR_LOKAL;
	private static int mouseSwitch = NO_COMMAND;
	private static int messSwitch = MESS_ORTHO;
	private static int fehlerSwitch = FEHLER_ELLIPSE;
	private static int colorSwitch = COLOR_STANDARD;
	private static int colorMessSwitch = COLOR_MESS_STANDARD;
	private static int colorPunktSwitch = COLOR_PUNKT_STANDARD;
	/**
	 * The default catch mask is CATCH_FLST | CATCH_GEB | CATCH_TOP = 1 | 2 | 4 = 7, so Nutzung and
	 * Boden objects are not caught until their bits are set.
	 */
	private static int catchObjectSwitch = CATCH_FLST | CATCH_GEB | CATCH_TOP;
	private static int editObjectSwitch = EDIT_FLST;
	private static boolean isMessFree = false;
	private static double symbolGrafFaktor = 1.0;

	/**
	 * View state. clearView resets it; save writes centre, view zoom and rotation only with
	 * saveAll, while both ellipse zoom values are always written.
	 */
	private static double viewCenterY = 0;
	private static double viewCenterX = 0;
	private static double viewZoomView = 1;
	private static double viewZoomEll = 1;
	private static double viewZoomEllStatic = 1;
	private static double viewRotateView = 0;

	private static IViewport viewPort = null;

	/**
	 * DEFAULT_FONT is both the starting font of most text kinds and the fallback that
	 * getFontOfProperty returns when a stored font string cannot be parsed.
	 */
	private static final Font DEFAULT_FONT = new Font("Serif", Font.PLAIN, 12);
	private static final Font DEFAULT_MID_FONT = new Font("SansSerif", Font.BOLD | Font.ITALIC, 16);
	private static final Font DEFAULT_BIG_FONT = new Font("SansSerif", Font.BOLD | Font.ITALIC, 24);
	private static Font phFont = DEFAULT_FONT;
	private static Font pnrFont = DEFAULT_FONT;
	private static Font vaFont = DEFAULT_FONT;
	private static Font bemFont= DEFAULT_FONT;
	/**
	 * gtFont starts at the 24-point font and rissFont at the 16-point one. rissFont and peFont are
	 * not part of save, load, writeObject or readObject.
	 */
	private static Font gtFont = DEFAULT_BIG_FONT;
	private static Font rissFont = DEFAULT_MID_FONT;
	private static Font peFont = DEFAULT_FONT;

	/**
	 * Created in the second static block. setPnrFormat and setPhFormat replace the objects, after
	 * which the length setters act on the replacements.
	 */
	private static DecimalFormat pnrFormat;
	private static DecimalFormat phFormat;

	/**
	 * Created on first request by their getters and reused on every later call.
	 */
	private static ExtendedPunktFilter punktFilter = null;
	private static ExtendedPunktFilter punktTextFilter = null;

	/**
	 * Maps each PNR_ code, boxed as Integer, to its German display label; getNummerSwitchString
	 * and setNummerSwitch(String) use it in both directions.
	 */
	private static Hashtable nummerSwitchTable;

	static
	{
		// Point numbers use the pattern "#", and the integer digits are bounded to 1 through 14
		// below; setPnrFormatLength later changes only the upper bound.
		pnrFormat = new DecimalFormat("#");
		// The format used is the object returned by clone(), not IFormat.f_2 itself, so
		// setPhFormatLength calls go to that clone.
		phFormat = (DecimalFormat) IFormat.f_2.clone();

		nummerSwitchTable = new Hashtable();
		nummerSwitchTable.put(new Integer(PNR_LOKAL), "alte Punktnummern");
		nummerSwitchTable.put(new Integer(PNR_UMNUM), "neue Punktnummern");
		nummerSwitchTable.put(new Integer(PNR_BOTH),  "beide Punktnummern");
		nummerSwitchTable.put(new Integer(PNR_LOKAL_ONLY), "nur alte Punktnummern");
		nummerSwitchTable.put(new Integer(PNR_UMNUM_ONLY), "nur neue Punktnummern");

		pnrFormat.setMinimumIntegerDigits(1);
		pnrFormat.setMaximumIntegerDigits(14);
	}

	// well known applications
	public static String helpCommandV1 = "rundll32 url.dll,FileProtocolHandler http://www.help-portal.example/kafplot/hilfe/vers1/_Hilfe.html";
	public static String helpCommandV2 = "rundll32 url.dll,FileProtocolHandler http://www.help-portal.example/kafplot/hilfe/vers2/_Hilfe.html";

	// Variablen
	private static Variable nachweisFileName    = new Variable("%ProjektFileName%.Ident");
	/**
	 * File name templates containing %ProjektFileName%. Each getter resolves its template through
	 * KafPlotVariableTable.getValue on every call, so the result follows the current variable
	 * values.
	 */
	private static Variable risslisteFileName   = new Variable("%ProjektFileName%.Riss");
	private static Variable einrechnungFileName = new Variable("%ProjektFileName%.Einrechnung");
	private static Variable belegFileName       = new Variable("%ProjektFileName%.Fortfuehrung");
	private static Variable veraenderungFileName= new Variable("%ProjektFileName%.Veraenderung");
	private static Variable flaechenbelegFileName= new Variable("%ProjektFileName%.Flaechenbeleg");
	private static Variable bestandbelegFileName = new Variable("%ProjektFileName%.Bestand");
	private static Variable statistikbelegFileName= new Variable("%ProjektFileName%.Statistik");
	private static Variable objectListFileName  = new Variable("%ProjektFileName%.Objekte");
	private static Variable messageListFileName = new Variable("%ProjektFileName%.Fehler");
	/**
	 * The export template is the bare %ProjektFileName% without a suffix.
	 */
	private static Variable exportFileName      = new Variable("%ProjektFileName%");
	private static Variable checkFileName   	= new Variable("%ProjektFileName%.Check");
	private static Variable importCheckFileName = new Variable("%ProjektFileName%.Import");

	/**
	* Ausgewählte Linien-Art.
	*/
	public static int inputLinieArt = -1;
	/**
	* Ausgewählte Linien-Ebene.
	*/
	public static int inputLinieEbene = -1;
	/**
	* Ausgewählte Linien-OSKA.
	*/
	public static int inputLinieOska = -1;

	public static boolean isShadowing = false;

	/**
	 * A port of -1 means disabled; isWmsEnabled and isKpsEnabled treat any value of 0 or above as
	 * enabled.
	 */
	public static int wmsPort = -1;
	public static int kpsPort = -1;

	/**
	 * The default mode is THREAD_MODE_MAXIMAL, and the static block below sets threadCount by the
	 * same processors-plus-half rule; other modes take effect only through setThreadMode.
	 */
	private static int threadMode = THREAD_MODE_MAXIMAL;
	private static int threadCount = 1;
	static
	{
		try
		{
			// Example: 8 processors give 8 + 8 / 2 = 12 threads; with integer division 3
			// processors give 3 + 1 = 4. Unlike setThreadMode, this path applies no Math.max lower
			// bound, and if the query fails threadCount stays 1.
			threadCount = Runtime.getRuntime().availableProcessors() +
							     Runtime.getRuntime().availableProcessors() / 2;
		}
		catch(Error | Exception ex)
		{
			// do nothing, try to ignore ...!;
		}
	}

	public static int externCommandSocket = 0;

	/** Hier werden alle angelegten Themen gespeichert.
	 */
	private final static Vector themes   = new Vector();

	/** Listener auf Option-Events informiert Objekte Ã¼ber Aenderungen.
	 */
	private final static Vector optionListeners  = new Vector();
	/**
	 * Liste mit allen bekannten WMS-Servern.
	*/
	private final static Vector wmsServer  = new Vector();

	/**
	 * minimale Größe für die allgemeine Anzeige (Default: 2 Pixel)
	 */
	public static double minDisplaySizeNormal = 2;
	/**
	 * minimale Größe für die optimierte Anzeige (Default: 5 Pixel)
	 */
	public static double minDisplaySizeOpt = 5;
	/**
	 * Startscalierung: Ab diesem Maß-stab werden keine Punkte mehr angezeigt (Default: 0.3)
	 */
	public static double punktVisibleScale = 0.3;

	/**
	 * Scale below which isPunktTextVisible(scale) hides point text, provided optimisation is on
	 * and the database is large.
	 */
	public static double punktTextVisibleScale = 1.25;

	/**
	 * Scale below which isFlaecheTextVisible(scale) and isFlaecheLengthVisible(scale) hide area
	 * text and lengths when optimizeVisibility is true; unlike the point checks, database size
	 * plays no part.
	 */
	public static double flaecheTextVisibleScale = 0.3;

	/**
	 * Pairs a theme name with its Properties snapshot. The themes vector holds these in insertion
	 * order, and all lookups compare by name.
	 */
	private static class ThemeEntry
	{
		String name;
		Properties props;

		public ThemeEntry(String name, Properties props)
		{
			this.name = name;
			this.props = props;
		}

		public String getName()
		{
			return this.name;
		}

		public Properties getTheme()
		{
			return this.props;
		}

		/**
		 * Matches any object whose toString equals the name, so a ThemeEntry compares equal to a
		 * plain String such as a theme name; a null argument throws NullPointerException. The
		 * relation is one-sided: String.equals never returns true for a ThemeEntry, which is why
		 * lookups call equals on the entry.
		 */
		public boolean equals(Object obj)
		{
			return this.name.equals(obj.toString());
		}

		/**
		 * getThemesNames relies on this to turn entries into name strings.
		 */
		public String toString()
		{
			return this.name;
		}
	}

  /**
   * Fills the switch colorizers with one entry per known value, each with a label and colour, and
   * sets a default colour for values without an entry. Catalogues such as Lagegenauigkeit, Ebene,
   * NutzungsArt and BodenSchaetzung supply keys, names and colours. The point status list is
   * filtered by DataBase.model, so that model must be set before this runs.
   */
  public final static void initColors()
  {
  	// Point kind codes 1, 2, 5 and 0 each get a fixed colour; any other code falls back to the
  	// white default set next.
  	pktColor.add(new Integer(1), "Festpunkt", Color.black);
  	pktColor.add(new Integer(2), "beweglicher Punkt", Color.lightGray);
  	pktColor.add(new Integer(5), "ung\u00fcltige Koordinaten", new Color(255,192,192));
  	pktColor.add(new Integer(0), "Näherungskoordinaten", Color.white);
  	pktColor.setDefaultColor(Color.white);

		Enumeration elem;
		elem = Lagegenauigkeit.sortedElements();
		while(elem.hasMoreElements())
		{
			Lagegenauigkeit l = (Lagegenauigkeit) elem.nextElement();
			lgaColor.add(new Integer(l.getValue()), l.getName(), l.getColor());
		}
		lgaColor.setDefaultColor(Color.white);

		elem = Lagezuverlaessigkeit.sortedElements();
		while(elem.hasMoreElements())
		{
			Lagezuverlaessigkeit l = (Lagezuverlaessigkeit) elem.nextElement();
			lzkColor.add(new Integer(l.getValue()), l.getName(), l.getColor());
		}
		lzkColor.setDefaultColor(Color.white);

		// Only status entries whose model equals the current database model are added, so statuses
		// of other models are drawn with the white default.
		int model = DataBase.model.getModel();
		elem = KatasterPunktStatus.elements();
		while(elem.hasMoreElements())
		{
			KatasterPunktStatus s = (KatasterPunktStatus) elem.nextElement();
			if(s.getModel() == model)
				pstColor.add(new Integer(s.getValue()), s.getName(), s.getColor());
		}
		pstColor.setDefaultColor(Color.white);

		elem = KatasterQualitaet.sortedElements();
		while(elem.hasMoreElements())
		{
			KatasterQualitaet k = (KatasterQualitaet) elem.nextElement();
			kquColor.add(new Integer(k.getValue()), k.getName(), k.getColor());
		}
		kquColor.setDefaultColor(Color.white);

		elem = EntstehungsArt.elements();
		while(elem.hasMoreElements())
		{
			EntstehungsArt s = (EntstehungsArt) elem.nextElement();
			peaColor.add(new Integer(s.getValue()), s.getName(), s.getColor());
		}
		peaColor.setDefaultColor(Color.white);

		elem = EntstehungsQuelle.elements();
		while(elem.hasMoreElements())
		{
			EntstehungsQuelle s = (EntstehungsQuelle) elem.nextElement();
			peqColor.add(new Integer(s.getValue()), s.getName(), s.getColor());
		}
		peqColor.setDefaultColor(Color.white);

		// Comment types use the ErrorObject codes 1 to 3, 10 to 13, 20 and 99; any other code gets
		// KafPlotColor.BEMERKUNG_BEM_BG as default.
		bemColor.add(new Integer(1), ErrorObject.getTypeAsString(1), KafPlotColor.BEMERKUNG_ERR_MESSAGE_BG);
		bemColor.add(new Integer(2), ErrorObject.getTypeAsString(2), KafPlotColor.BEMERKUNG_ERR_WARNING_BG);
		bemColor.add(new Integer(3),   ErrorObject.getTypeAsString(3), KafPlotColor.BEMERKUNG_ERR_ERROR_BG);
		bemColor.add(new Integer(99),  ErrorObject.getTypeAsString(99), KafPlotColor.BEMERKUNG_ERR_PROCESSED_BG);
		bemColor.add(new Integer(10), ErrorObject.getTypeAsString(10), KafPlotColor.BEMERKUNG_ERR_DBCONFIRM_BG);
		bemColor.add(new Integer(11), ErrorObject.getTypeAsString(11), KafPlotColor.BEMERKUNG_ERR_DBREPLACE_BG);
		bemColor.add(new Integer(12),  ErrorObject.getTypeAsString(12), KafPlotColor.BEMERKUNG_ERR_DBINSERT_BG);
		bemColor.add(new Integer(13),  ErrorObject.getTypeAsString(13), KafPlotColor.BEMERKUNG_ERR_DBDELETE_BG);
		bemColor.add(new Integer(20),  ErrorObject.getTypeAsString(20), KafPlotColor.BEMERKUNG_ERR_DBOBJECT_BG);
		bemColor.setDefaultColor(KafPlotColor.BEMERKUNG_BEM_BG);

		// Measurement kind codes 20 to 40 and condition codes 60 to 69 get fixed colours, several
		// shared, for example 22, 24 and 26. No default colour is set for mmaColor here.
		mmaColor.add(new Integer(20), "Ortho Punkt", new Color(0,176,0));
		mmaColor.add(new Integer(21), "Ortho Anfang", new Color(0,176,0));
		mmaColor.add(new Integer(22), "Spannma\u00df", new Color(168,160,0));
		mmaColor.add(new Integer(23), "Polaraufnahme", new Color(160,160,160));
		mmaColor.add(new Integer(24), "Strebe", new Color(168,160,0));
		mmaColor.add(new Integer(25), "Fehler", Color.red);
		mmaColor.add(new Integer(26), "Bogenschlag", new Color(168,160,0));
		mmaColor.add(new Integer(27), "Koordinatendifferenz", new Color(0,192,192));
		mmaColor.add(new Integer(28), "orientierte Richtung", new Color(160,160,160));
		mmaColor.add(new Integer(29), "Ortho Ende", new Color(0,176,0));
		mmaColor.add(new Integer(31), "Nivellement", new Color(160,64,0));
		mmaColor.add(new Integer(32), "trig. Höhe", new Color(160,64,0));
		mmaColor.add(new Integer(33), "Zenitmessung", new Color(160,64,0));
		mmaColor.add(new Integer(40), "Transformation", new Color(32,32,255));

		mmaColor.add(new Integer(60), "Parallele", new Color(205,141,110));
		mmaColor.add(new Integer(61), "Gerade", new Color(205,141,110));
		mmaColor.add(new Integer(62), "Rechter Winkel", new Color(205,141,110));
		mmaColor.add(new Integer(63), "Bezugsgerade", new Color(205,141,110));
		mmaColor.add(new Integer(64), "Linienabstand", new Color(205,141,110));
		mmaColor.add(new Integer(65), "Punktabstand", new Color(205,141,110));
		mmaColor.add(new Integer(66), "Bogen", new Color(205,141,110));
		mmaColor.add(new Integer(67), "Punktverschiebung", new Color(255,128,0));
		mmaColor.add(new Integer(68), "Punktidentität", new Color(255,128,0));
		mmaColor.add(new Integer(69), "Bogenpunkt", new Color(205,141,110));

		// Layer numbers from Ebene become the keys, each coloured with its layer's area colour.
		elem = Ebene.sortedElements();
		while(elem.hasMoreElements())
		{
			Ebene e = (Ebene) elem.nextElement();
			aStColor.add(new Integer(e.getNummer()), e.getName(), e.getFlaecheColor());
		}
		aStColor.setDefaultColor(Color.white);

		// aFoColor uses String keys, F or G followed by 0, 1 or 2, and neither it nor aBgColor
		// gets a default colour here.
		aFoColor.add("F0", "Flurst\u00fcck ohne Fortf\u00fchrung",   new Color(255,255,255));
		aFoColor.add("F1", "Flurst\u00fcck ohne Zerlegung", new Color(255,255,208));
		aFoColor.add("F2", "Flurst\u00fcck mit Zerlegung", new Color(255,230,230));
		aFoColor.add("G0", "Geb\u00e4ude ohne Fortf\u00fchrung",    new Color(248,248,248));
		aFoColor.add("G1", "Geb\u00e4ude mit Fortf\u00fchrung",    new Color(255,200,200));
		aFoColor.add("G2", "Geb\u00e4ude neu",    new Color(255,50,50));

		aBgColor.add("O",  "Objektfl\u00e4che",         new Color(200,200,200));
		aBgColor.add("U",  "Objektumringumring unver\u00e4ndert",      new Color(150,150,150));
		aBgColor.add("A",  "Objektumringumring alt", new Color(30,30,200));
		aBgColor.add("N",  "Objektumringumring neu", new Color(200,30,30));

		// Single-letter String keys; any key not listed uses the light grey 220, 220, 220 set as
		// default below.
		aKaColor.add("F",  "Flurst\u00fccke",       new Color(255,255,208));
		aKaColor.add("W",  "Geb\u00e4ude Wohnen",    new Color(255,173,173));
		aKaColor.add("I",  "Geb\u00e4ude Wirtschaft", new Color(204,204,204));
		aKaColor.add("\u00d6", "Geb\u00e4ude \u00d6ffentlich", new Color(255,122,122));
		aKaColor.add("O",  "Geb\u00e4ude",       new Color(220,220,220));
		aKaColor.setDefaultColor(new Color(220,220,220));

		elem = NutzungsArt.getKatalog();
		while(elem.hasMoreElements())
		{
			NutzungsArt n = (NutzungsArt) elem.nextElement();
			aNuColor.add(new Integer(n.getArt()), n.getBezeichnung(), n.getColor());
		}
		aNuColor.setDefaultColor(Color.white);

		// Soil entries are keyed by intHashKey and labelled as description plus acronym in
		// parentheses; for example description X with acronym Y gives the label "X (Y)".
		elem = BodenSchaetzung.kulturArten();
		while(elem.hasMoreElements())
		{
			BodenSchaetzung.BodenColorEntry k = (BodenSchaetzung.BodenColorEntry) elem.nextElement();
			aBkColor.add(new Integer(k.intHashKey()), k.getDescription()+" ("+k.getAcronym()+")", k.getColor());
		}
		aBkColor.setDefaultColor(Color.white);

		elem = BodenSchaetzung.bodenArten();
		while(elem.hasMoreElements())
		{
			BodenSchaetzung.BodenColorEntry k = (BodenSchaetzung.BodenColorEntry) elem.nextElement();
			aBaColor.add(new Integer(k.intHashKey()), k.getDescription()+" ("+k.getAcronym()+")", k.getColor());
		}
		aBaColor.setDefaultColor(Color.white);
  }

  /**
   * Sets value ranges for the float colorizers from maxima held in DataBase statics and records
   * whether the database counts as large. It must run after those statics have been computed,
   * since every range is read from them at call time.
   */
  public final static void init(DataBase kafdb)
  {
		ellColor.setExtends(0, DataBase.emax);
		vecColor.setExtends(0, DataBase.vmax);
		lzvColor.setExtends(0, DataBase.zmax);
		agvColor.setExtends(0, DataBase.amax);
		azvColor.setExtends(0, DataBase.smax);
		vdhColor.setExtends(0, DataBase.dhmax);
		tpvColor.setExtends(0, DataBase.tvmax);
		tprColor.setExtends(0, DataBase.trmax);
		// Largest size among the eleven DataBase collections, never below 1. Example: MG holds 40,
		// MP 120 and all others fewer, so the result is 120; with every collection empty it is 1,
		// giving mrhColor the range 0 to 1.
		int maxMessungen=Math.max(
												Math.max(
												Math.max(
												Math.max(
												Math.max(
												Math.max(
												Math.max(
												Math.max(
												Math.max(
												Math.max(
												Math.max(1,
																	DataBase.MG.size()),
																	DataBase.MP.size()),
																	DataBase.MM.size()),
																	DataBase.MK.size()),
																	DataBase.ME.size()),
																	DataBase.MV.size()),
																	DataBase.HN.size()),
																	DataBase.HP.size()),
																	DataBase.T.size()),
																	DataBase.BH.size()),
																	DataBase.BB.size());

		mrhColor.setExtends(0, maxMessungen);
		// A fixed range of 0 to 2.0, independent of the data.
		mgwColor.setExtends(0, 2.0);
		// The statistics maxima are each taken with argument 3 and multiplied by 0.001 before use;
		// msaColor and mvsColor both use getSaV.
		mvaColor.setExtends(0, DataBase.maxStat.getV(3)*0.001);
		msaColor.setExtends(0, DataBase.maxStat.getSaV(3)*0.001);
		mvsColor.setExtends(0, DataBase.maxStat.getSaV(3)*0.001);
		mevColor.setExtends(0, 100);
		mepColor.setExtends(0, DataBase.maxStat.getEp(3)*0.001);
		// Uses steuerDaten.getK() when control data exist and 3.3 otherwise.
		mnvColor.setExtends(0, DataBase.steuerDaten != null ? DataBase.steuerDaten.getK() : 3.3);
		mgfColor.setExtends(0, DataBase.maxStat.getGf(3)*0.001);
		mefColor.setExtends(0, DataBase.maxStatGrzw*0.001);
		mekColor.setExtends(0, DataBase.maxStatEgk*0.001);

		// Area ranges are symmetric around zero, from minus to plus the stored maximum; aFeColor
		// shares aFaColor's range.
		aFaColor.setExtends(-DataBase.maxAreaProportion,   DataBase.maxAreaProportion);
		aFdColor.setExtends(-DataBase.maxAreaDifference, DataBase.maxAreaDifference);
		aFeColor.setExtends(-DataBase.maxAreaProportion, DataBase.maxAreaProportion);
		aBwColor.setExtends(DataBase.minBodenschaetzZahl,   DataBase.maxBodenschaetzZahl);

		// Exactly 1000 parcels still counts as small; 1001 turns on the scale-based hiding of
		// points and point text.
		dbHasGeomObjects = DataBase.FLST.size() > 1000;
  }


  // Methods of OptionListeners
  /** Auf IOptionevents horchen. */
  public final static void addOptionListener(IOptionListener listener)
  {
  	// Duplicates by equals are ignored, so a listener is notified at most once per event.
  	if(!optionListeners.contains(listener))
  		optionListeners.addElement(listener);
  }

  /** Auf IOptionevents nicht mehr horchen. */
  public final static void removeOptionListener(IOptionListener listener)
  {
  	// Removes the first equal element; a listener that was never added is ignored.
  	optionListeners.removeElement(listener);
  }

  /** Informiere bei einer neuen Option */
  public final static void sendOptionUpdateEvent(Object source)
  {
  	// One event object is shared by all listeners, which are called synchronously in the order
  	// they were added. An exception thrown by a listener stops the remaining calls.
  	IOptionEvent evt = new IOptionEvent(source, IOptionEvent.OPTION_UPDATED);
  	Enumeration elem = optionListeners.elements();
  	while(elem.hasMoreElements())
  	{
  		((IOptionListener)elem.nextElement()).optionsUpdated(evt);
  	}
  }

  // Methods of Themes
	/** Speichert das Thema "themeName" in einem Vector. */
	public final static void saveTheme(String themeName, Properties theme)
	{
		// A name equal to DEFAULT, ignoring case, is not stored: its values go straight into the
		// live fields. Other names replace an existing entry with the same case-sensitive name in
		// place, keeping its position, or are appended. A null name throws NullPointerException.
		if(themeName.equalsIgnoreCase("DEFAULT"))
		{
			load(theme);
		}
		else
		{
			ThemeEntry newTheme = new ThemeEntry(themeName, theme);
			for(int i = 0; i < themes.size(); i++)
			{
				if (themes.elementAt(i).equals(themeName))
				{
					themes.setElementAt(newTheme, i);
					return;
				}
			}
			themes.addElement(newTheme);
		}
	}

	/** Speichert die aktuellen Werte aus KafPlotProperties als Thema "themeName" in einem Vector. */
	public final static void saveTheme()
	{
		// Snapshots the current state under the current themeName without the session-only values:
		// the mouse, measure, input and mark switches, MessFree, and the view centre, zoom and
		// rotation. If themeName is DEFAULT the snapshot is loaded straight back into the live
		// fields.
		if(themeName != null)
			saveTheme(themeName, save(new Properties(), false));
	}

	/** LÃ¤dt das vorhandenem Thema "themeName" in KafPlotProperties. */
	public final static void loadTheme(String themeName)
	{
		// Searches by exact name; the first match becomes the current themeName and its Properties
		// are applied with load, which may set themeName again from the snapshot's ThemeName key.
		// Unknown names change nothing, and DEFAULT is never found because saveTheme does not
		// store it.
		ThemeEntry theme;
		for(int i = 0; i < themes.size(); i++)
		{
			theme = (ThemeEntry) themes.elementAt(i);
			if (themes.elementAt(i).equals(themeName))
			{
				KafPlotProperties.themeName = themeName;
				load(theme.getTheme());
				return;
			}
		}
	}

	/** Gibt alle geladenen und gespeicherten Themen zurÃ¼ck. */
	public final static Enumeration getThemesNames()
	{
		// Copies the names into a new Vector, so later theme changes do not alter an enumeration
		// already handed out.
		Vector v  = new Vector();
		Enumeration elem = themes.elements();
		while(elem.hasMoreElements())
		{
			v.addElement(elem.nextElement().toString());
		}
		return v.elements();
	}


	/** Schreibt erst einmal alle Themen und zum Schluss alle globalen Einstellungen weg. */
	public final static void writeThemes(final DataOutput output) throws IOException
	{
		// Stream layout: an int count, then per theme its name string followed by a writeObject
		// block. writeObject serialises only the live fields, so each theme is loaded into them in
		// turn, and the full state captured first with saveAll is loaded back at the end. If a
		// write fails midway, the IOException leaves the fields holding the last loaded theme.
		final Properties props = new Properties();
		save(props, true);
		output.writeInt(themes.size());
		for(int i = 0; i < themes.size(); i++)
		{
			final ThemeEntry entry = (ThemeEntry) themes.elementAt(i);
			final String entryName = entry.getName();
			Properties theme = entry.getTheme();
			load(theme);
			KafPlotIOConstants.writeString(output, entryName);
			writeObject(output);
		}
		load(props);
	}

  /** Liesst etst einmal alle Themen und zum Schluss alle globalen Einstellungen ein. */
	public final static void readThemes(final DataInput input) throws IOException
	{
		// Mirror of writeThemes: each binary block is read into the live fields, captured with
		// save(..., false), tagged with its name and stored via saveTheme. KpvIOProperties.RVER
		// must match the stream, since readObject skips fields by it. Afterwards the live fields
		// hold the last theme read, and an entry named DEFAULT is applied rather than stored.
		final int tnum = input.readInt();
		for(int i = 0; i < tnum ; i++)
		{
			final String entryName = KafPlotIOConstants.readString(input);
			readObject(input);
			final Properties theme = save(new Properties(), false);
			theme.put("ThemeName", entryName);
			saveTheme(entryName, theme);
		}
	}


	public final static void setEtrsGkTransformer(String etrs_gk_prog)
	{
		KafPlotProperties.etrs_gk_prog = etrs_gk_prog;
	}

	public final static String getEtrsGkTransformer()
	{
		return etrs_gk_prog;
	}

	public final static void setGkEtrsTransformer(String gk_etrs_prog)
	{
		KafPlotProperties.gk_etrs_prog = gk_etrs_prog;
	}

	public final static String getGkEtrsTransformer()
	{
		return gk_etrs_prog;
	}

	/**
	 * True only when both transformation programs are non-null.
	 */
	public final static boolean isTransformerDef()
	{
		if (getEtrsGkTransformer() != null && getGkEtrsTransformer() != null)
			return true;
		else
			return false;
	}

	public final static void setComSpec(String comSpec)
	{
		KafPlotProperties.comSpec = comSpec;
	}

	public final static String getComSpec()
	{
		return comSpec;
	}

	/**
	 * Port 0 counts as enabled; only negative values disable the map server.
	 */
	public final static boolean isWmsEnabled()
	{
		return wmsPort >= 0;
	}

	public final static void setWmsPort(int wmsPort)
	{
		KafPlotProperties.wmsPort = wmsPort;
	}

	public final static int getWmsPort()
	{
		return wmsPort;
	}

	public final static boolean isKpsEnabled()
	{
		return kpsPort >= 0;
	}

	public final static void setKpsPort(int kpsPort)
	{
		KafPlotProperties.kpsPort = kpsPort;
	}

	public final static int getKpsPort()
	{
		return kpsPort;
	}

	/**
	 * Holds one viewport reference for other code; it is neither saved nor touched by clearView.
	 */
	public final static void setViewport(IViewport viewPort)
	{
		KafPlotProperties.viewPort = viewPort;
	}

	public final static IViewport getViewport()
	{
		return viewPort;
	}


	/**
	 * Copies the two coordinates into doubles instead of keeping the DPoint, so later changes to
	 * the caller's object do not move the view.
	 */
	public final static void setGrafikCenter(DPoint center)
	{
		viewCenterY = center.y;
		viewCenterX = center.x;
	}

	/**
	 * Builds a new DPoint on each call from the stored values, passing Y first and X second.
	 */
	public final static DPoint getGrafikCenter()
	{
		return new DPoint(viewCenterY, viewCenterX);
	}

	/**
	 * Stored under VwZmVw only in a full save, so themes do not carry it.
	 */
	public final static void setGrafikZoom(double z)
	{
		viewZoomView = z;
	}

	public final static double getGrafikZoom()
	{
		return viewZoomView;
	}

	/**
	 * Persisted in both forms: under VwZmEl and as the double after the format lengths in
	 * writeObject.
	 */
	public final static void setEllipseZoom(double ze)
	{
		viewZoomEll = ze;
	}

	public final static double getEllipseZoom()
	{
		return viewZoomEll;
	}

	/**
	 * Persisted only in the Properties form, under VwZmElSt.
	 */
	public final static void setEllipseZoomStatic(double ze)
	{
		viewZoomEllStatic = ze;
	}

	public final static double getEllipseZoomStatic()
	{
		return viewZoomEllStatic;
	}

	/**
	 * Stored under VwRtVw only when save is called with saveAll.
	 */
	public final static void setGrafikRotation(double a)
	{
		viewRotateView = a;
	}

	public final static double getGrafikRotation()
	{
		return viewRotateView;
	}

	/**
	 * Resets the view to centre 0, 0, zoom 1 and no rotation; the ellipse zoom becomes 0.5, not
	 * the 1 of its field declaration.
	 */
	public final static void clearView()
	{
		viewCenterY = 0;
		viewCenterX = 0;
		viewZoomView = 1;
		viewZoomEll = 0.5;
		viewZoomEllStatic= 1;
		viewRotateView = 0;
	}

	public final static int getNummerSwitch()
	{
		return nummerSwitch;
	}

	/**
	 * Stores any int. A code outside the label table makes getNummerSwitchString return null and
	 * getVisiblePunktNummer fall back to the local number.
	 */
	public final static void setNummerSwitch(int nrSwitch)
	{
		nummerSwitch = nrSwitch;
	}

	/**
	 * Returns the German label, or null for a code that is not in the table.
	 */
	public final static String getNummerSwitchString(int nrSwitch)
	{
		return (String)nummerSwitchTable.get(new Integer(nrSwitch));
	}

	/**
	 * Reverse lookup by exact label. A label not in the table leaves nummerSwitch unchanged, and a
	 * null label throws NullPointerException.
	 */
	public final static void setNummerSwitch(String nrSwitch)
	{
		Enumeration elems = nummerSwitchTable.keys();
		Integer elem;
		while(elems.hasMoreElements())
		{
			elem = (Integer)elems.nextElement();

			if(nrSwitch.equals((String)nummerSwitchTable.get(elem)))
			{
				nummerSwitch = elem.intValue();
				return;
			}
		}
	}

	public final static int getMouseSwitch()
	{
		return mouseSwitch;
	}

	/**
	 * No range check; save writes the value only in a full save.
	 */
	public final static void setMouseSwitch(int mouseSwitch)
	{
		KafPlotProperties.mouseSwitch = mouseSwitch;
	}

	public final static int getMessSwitch()
	{
		return messSwitch;
	}

	public final static void setMessSwitch(int messSwitch)
	{
		KafPlotProperties.messSwitch = messSwitch;
	}

	public final static boolean isMessFree()
	{
		return isMessFree;
	}

	public final static void setMessFree( boolean free)
	{
		isMessFree = free;
	}

	public final static int getMarkSwitch()
	{
		return markSwitch;
	}

	public final static void setMarkSwitch(int markSwitch)
	{
		KafPlotProperties.markSwitch = markSwitch;
	}

	public final static int getInputSwitch()
	{
		return inputSwitch;
	}

	public final static void setInputSwitch(int inputSwitch)
	{
		KafPlotProperties.inputSwitch = inputSwitch;
	}

	public final static int getFehlerSwitch()
	{
		return fehlerSwitch;
	}

	public final static void setFehlerSwitch(int fehlerSwitch)
	{
		KafPlotProperties.fehlerSwitch = fehlerSwitch;
	}

	public final static int getColorSwitch()
	{
		return colorSwitch;
	}

	public final static void setColorSwitch(int colorSwitch)
	{
		KafPlotProperties.colorSwitch = colorSwitch;
	}

	public final static int getColorMessSwitch()
	{
		return colorMessSwitch;
	}

	public final static void setColorMessSwitch(int colorSwitch)
	{
		KafPlotProperties.colorMessSwitch = colorSwitch;
	}

	public final static int getColorPunktSwitch()
	{
		return colorPunktSwitch;
	}

	public final static void setColorPunktSwitch(int colorSwitch)
	{
		KafPlotProperties.colorPunktSwitch = colorSwitch;
	}

	/**
	 * True if any bit of objTyp is set in the mask. Example: with the default mask 7, CATCH_GEB
	 * (2) gives true and CATCH_NUTZ (8) false; a combined argument such as 2 | 8 gives true
	 * because bit 2 is set.
	 */
	public final static boolean isObjectCatch(int objTyp)
	{
		return (catchObjectSwitch & objTyp) != 0;
	}

	/**
	 * Sets or clears only the bits in objTyp. Example: from 7, clearing CATCH_GEB gives 7 & ~2 =
	 * 5; then setting CATCH_BODEN gives 5 | 16 = 21.
	 */
	public final static void setObjectCatch(int objTyp, boolean catched)
	{
		if(catched)
			catchObjectSwitch |= objTyp;
		else
			catchObjectSwitch &= ~objTyp;
	}

	public final static int getEditObjectSwitch()
	{
		return editObjectSwitch;
	}

	public final static void setEditObjectSwitch(int edit)
	{
		KafPlotProperties.editObjectSwitch = edit;
	}

	public final static boolean isUnusedVisible()
	{
		return isUnusedVisible;
	}

	/**
	 * Master switch for the isUnused...Visible() getters below; their own flags keep their values.
	 */
	public final static void setUnusedVisible(boolean unusedObjVisible)
	{
		isUnusedVisible = unusedObjVisible;
	}

	/**
	 * Visible only if both the master flag and this type's flag are true; the setter below changes
	 * just the type flag.
	 */
	public final static boolean isUnusedPunktVisible()
	{
		return isUnusedVisible && isUnusedPunktVisible;
	}

	public final static void setUnusedPunktVisible(boolean unusedPunktVisible)
	{
		KafPlotProperties.isUnusedPunktVisible = unusedPunktVisible;
	}

	public final static boolean isUnusedMessungVisible()
	{
		return isUnusedVisible && isUnusedMessungVisible;
	}

	public final static void setUnusedMessungVisible(boolean unusedMessungVisible)
	{
		KafPlotProperties.isUnusedMessungVisible = unusedMessungVisible;
	}

	public final static boolean isUnusedTrafoVisible()
	{
		return isUnusedVisible && isUnusedTrafoVisible;
	}

	public final static void setUnusedTrafoVisible(boolean unusedTrafoVisible)
	{
		KafPlotProperties.isUnusedTrafoVisible = unusedTrafoVisible;
	}

	public final static boolean isUnusedBedingungVisible()
	{
		return isUnusedVisible && isUnusedBedingungVisible;
	}

	public final static void setUnusedBedingungVisible(boolean unusedBedingungVisible)
	{
		KafPlotProperties.isUnusedBedingungVisible = unusedBedingungVisible;
	}

	public final static boolean isUnusedLinieVisible()
	{
		return isUnusedVisible && isUnusedLinieVisible;
	}

	public final static void setUnusedLinieVisible(boolean unusedLinieVisible)
	{
		KafPlotProperties.isUnusedLinieVisible = unusedLinieVisible;
	}

	public final static boolean isPunktFilterEnabled()
	{
		return isPunktFilterEnabled;
	}

	public final static void setPunktFilterEnabled(boolean enabled)
	{
		isPunktFilterEnabled = enabled;
	}

	/**
	 * Created on the first call from DataBase.getInstance() at that moment and then kept for all
	 * later calls.
	 */
	public final static ExtendedPunktFilter getPunktFilter()
	{
		if(punktFilter == null)
			punktFilter = new ExtendedPunktFilter(DataBase.getInstance());
		return punktFilter;
	}

	public final static boolean isPunktTextFilterEnabled()
	{
		return isPunktTextFilterEnabled;
	}

	public final static void setPunktTextFilterEnabled(boolean enabled)
	{
		isPunktTextFilterEnabled = enabled;
	}

	/**
	 * A filter object separate from getPunktFilter's, created in the same lazy way.
	 */
	public final static ExtendedPunktFilter getPunktTextFilter()
	{
		if(punktTextFilter == null)
			punktTextFilter = new ExtendedPunktFilter(DataBase.getInstance());
		return punktTextFilter;
	}

	/**
	 * Zero when optimisation is off; otherwise minDisplaySizeOpt (default 5) with quick paint and
	 * minDisplaySizeNormal (default 2) without.
	 */
	public final static double getMinDisplaySize()
	{
		return (optimizeVisibility ? (isQuickPaintEnabled ? minDisplaySizeOpt : minDisplaySizeNormal) : 0.0);
	}

	/**
	 * The plain flag, without the scale rule of the overload below.
	 */
	public final static boolean isPunktVisible()
	{
		return isPunktVisible;
	}

	/**
	 * Hides points only when all three hold: scale below punktVisibleScale, optimizeVisibility on
	 * and more than 1000 parcels; otherwise the plain flag is returned. Example with the default
	 * 0.3 on a large database: scale 0.2 gives false, scale 0.5 gives isPunktVisible.
	 */
	public final static boolean isPunktVisible(double scale)
	{
		// Bei kleinem Maßstab, gesetzter Optimierung und großer DB (mehr als 1000 Flurstücke) nicht anzeigen ...!
		return scale < punktVisibleScale && optimizeVisibility && dbHasGeomObjects ? false : isPunktVisible;
	}

	public final static void setPunktVisible(boolean punktVisible)
	{
		KafPlotProperties.isPunktVisible = punktVisible;
	}

	public final static boolean isPunktArtVisible()
	{
		return isPunktArtVisible;
	}

	public final static void setPunktArtVisible(boolean punktArtVisible)
	{
		KafPlotProperties.isPunktArtVisible = punktArtVisible;
	}

	/**
	 * Scales from 0.9 to 1.1 inclusive count as unscaled. Example: 0.95 leaves isPunktBgScale
	 * false, while 0.8 or 1.2 set it true. The raw value is stored either way.
	 */
	public final static void setPunktBgScaleValue(double value)
	{
		KafPlotProperties.punktBgScaleValue  = value;
		KafPlotProperties.isPunktBgScale     = value < 0.9 || value > 1.1;
	}

	public final static boolean isAufnahmeVisible()
	{
		return isAufnahmeVisible;
	}

	/**
	 * Changes only this flag; the polar and GPS flags copied from it at class load keep their
	 * values.
	 */
	public final static void setAufnahmeVisible(boolean aufnahmeVisible)
	{
		KafPlotProperties.isAufnahmeVisible = aufnahmeVisible;
	}

	public final static boolean isConditionVisible()
	{
		return isConditionVisible;
	}

	public final static void setConditionVisible(boolean conditionVisible)
	{
		// Changes only this flag; the condition sub-flags copied from it at class load are not
		// updated.
		KafPlotProperties.isConditionVisible = conditionVisible;
	}

	public final static boolean isOrthoVisible()
	{
		return isOrthoVisible;
	}

	public final static void setOrthoVisible(boolean orthoVisible)
	{
		// Changes only this flag; the flags copied from it at class load are left as they are.
		KafPlotProperties.isOrthoVisible = orthoVisible;
	}

	public final static boolean isFlaecheVisible()
	{
		return isFlaecheVisible;
	}

	/**
	 * Changes only this flag; the poly, fill, text and building flags copied from it at class load
	 * are not updated.
	 */
	public final static void setFlaecheVisible(boolean isFlaechenVisible)
	{
		KafPlotProperties.isFlaecheVisible = isFlaechenVisible;
	}

	public final static boolean isFlstVisible()
	{
		return isFlstVisible;
	}

	public final static void setFlstVisible(boolean isFlstVisible)
	{
		KafPlotProperties.isFlstVisible = isFlstVisible;
	}

	public final static boolean isNutzungVisible()
	{
		return isNutzVisible;
	}

	public final static void setNutzungVisible(boolean nutzungVisible)
	{
		KafPlotProperties.isNutzVisible = nutzungVisible;
	}

	public final static boolean isBodenVisible()
	{
		return isBodsVisible;
	}

	public final static void setBodenVisible(boolean bodsVisible)
	{
		KafPlotProperties.isBodsVisible = bodsVisible;
	}

	public final static boolean isGebaeudeVisible()
	{
		return isGebaeudeVisible;
	}

	public final static void setGebaeudeVisible(boolean gebaeudeVisible)
	{
		KafPlotProperties.isGebaeudeVisible = gebaeudeVisible;
	}

	public final static boolean isTopographieVisible()
	{
		return isTopographieVisible;
	}

	public final static void setTopographieVisible(boolean topoVisible)
	{
		KafPlotProperties.isTopographieVisible = topoVisible;
	}

	public final static boolean isFlaechePolyVisible()
	{
		return isFlaechePolyVisible;
	}

	public final static void setFlaechePolyVisible(boolean isFlaechePolyVisible)
	{
		KafPlotProperties.isFlaechePolyVisible = isFlaechePolyVisible;
	}

	public final static boolean isFlaecheFillVisible()
	{
		return isFlaecheFillVisible;
	}

	public final static void setFlaecheFillVisible(boolean isFlaecheFillVisible)
	{
		KafPlotProperties.isFlaecheFillVisible = isFlaecheFillVisible;
	}

	public final static boolean isFlaecheTextVisible()
	{
		return isFlaecheTextVisible;
	}

	/**
	 * Hides area text below flaecheTextVisibleScale when optimisation is on, regardless of
	 * database size. Example with the default 0.3: scale 0.25 gives false, and scale 0.3 returns
	 * the flag because the comparison is strict.
	 */
	public final static boolean isFlaecheTextVisible(double scale)
	{
		return scale < flaecheTextVisibleScale && optimizeVisibility ? false : isFlaecheTextVisible;
	}

	public final static void setFlaecheTextVisible(boolean value)
	{
		KafPlotProperties.isFlaecheTextVisible = value;
	}

	public final static boolean isFlaecheLengthVisible()
	{
		return isFlaecheLengthVisible;
	}

	/**
	 * Uses flaecheTextVisibleScale, the same threshold as the area text check, so both switch at
	 * the same scale.
	 */
	public final static boolean isFlaecheLengthVisible(double scale)
	{
		return scale < flaecheTextVisibleScale && optimizeVisibility ? false : isFlaecheLengthVisible;
	}

	public final static void setFlaecheLengthVisible(boolean isFlaecheLengthVisible)
	{
		KafPlotProperties.isFlaecheLengthVisible = isFlaecheLengthVisible;
	}

	public final static boolean isFlaechePatternVisible()
	{
		return isFlaechePatternVisible;
	}

	public final static void setFlaechePatternVisible(boolean isFlaechePatternVisible)
	{
		KafPlotProperties.isFlaechePatternVisible = isFlaechePatternVisible;
	}

	public final static boolean isFlaechePolyPointsVisible()
	{
		return isFlaechePolyPointsVisible;
	}

	public final static void setFlaechePolyPointsVisible(boolean isFlaechePolyPointsVisible)
	{
		KafPlotProperties.isFlaechePolyPointsVisible = isFlaechePolyPointsVisible;
	}

	public final static boolean isPunktTextVisible()
	{
		return isPunktTextVisible;
	}

	/**
	 * Like isPunktVisible(scale) but with the larger threshold punktTextVisibleScale (default
	 * 1.25), so text is hidden over a wider range of scales. Example on a large database: at scale
	 * 1.0 text is hidden while points still follow their flag.
	 */
	public final static boolean isPunktTextVisible(double scale)
	{
		return scale < punktTextVisibleScale && optimizeVisibility && dbHasGeomObjects ? false : isPunktTextVisible;
	}

	public final static void setPunktTextVisible(boolean textVisible)
	{
		KafPlotProperties.isPunktTextVisible = textVisible;
	}

	public final static boolean isPunktNummerVisible()
	{
		return isPunktNummerVisible;
	}

	public final static void setPunktNummerVisible(boolean nummerVisible)
	{
		KafPlotProperties.isPunktNummerVisible = nummerVisible;
	}

	public final static boolean isPunktHoeheVisible()
	{
		return isPunktHoeheVisible;
	}

	public final static void setPunktHoeheVisible(boolean hoeheVisible)
	{
		KafPlotProperties.isPunktHoeheVisible = hoeheVisible;
	}

	public final static boolean isVermarkungVisible()
	{
		return isVermarkungVisible;
	}

	public final static void setVermarkungVisible(boolean vermarkungVisible)
	{
		KafPlotProperties.isVermarkungVisible = vermarkungVisible;
	}

	public final static boolean isEllipseVisible()
	{
		return isEllipseVisible;
	}
	public final static void setEllipseVisible(boolean ellVisible)
	{
		KafPlotProperties.isEllipseVisible = ellVisible;
	}

	public final static boolean isMaszeVisible()
	{
		return isMaszeVisible;
	}
	public final static void setMaszeVisible(boolean maszVisible)
	{
		KafPlotProperties.isMaszeVisible = maszVisible;
	}

	public final static boolean isGitterVisible()
	{
		return isGitterVisible;
	}
	public final static void setGitterVisible(boolean gVisible)
	{
		KafPlotProperties.isGitterVisible = gVisible;
	}

	public final static boolean isGitterTextVisible()
	{
		return isGitterTextVisible;
	}
	public final static void setGitterTextVisible(boolean gtVisible)
	{
		KafPlotProperties.isGitterTextVisible = gtVisible;
	}

	public final static boolean isGpsVisible()
	{
		return isGpsVisible;
	}
	public final static void setGpsVisible(boolean gpsVisible)
	{
		KafPlotProperties.isGpsVisible = gpsVisible;
	}

	public final static boolean isPolarVisible()
	{
		return isPolarVisible;
	}
	public final static void setPolarVisible(boolean polarVisible)
	{
		KafPlotProperties.isPolarVisible = polarVisible;
	}

	public final static boolean isEigeneVisible()
	{
		return isEigeneVisible;
	}
	public final static void setEigeneVisible(boolean vis)
	{
		KafPlotProperties.isEigeneVisible = vis;
	}

	public final static boolean isNachweisVisible()
	{
		return isNachweisVisible;
	}
	public final static void setNachweisVisible(boolean vis)
	{
		KafPlotProperties.isNachweisVisible = vis;
	}

	public final static boolean isEinrechnungVisible()
	{
		return isEinrechnungVisible;
	}
	public final static void setEinrechnungVisible(boolean vis)
	{
		KafPlotProperties.isEinrechnungVisible = vis;
	}

	public final static boolean isVorgabenVisible()
	{
		return isVorgabenVisible;
	}
	public final static void setVorgabenVisible(boolean vis)
	{
		KafPlotProperties.isVorgabenVisible = vis;
	}

	public final static boolean isNivellementVisible()
	{
		return isNivellementVisible;
	}
	public final static void setNivellementVisible(boolean nivellementVisible)
	{
		KafPlotProperties.isNivellementVisible = nivellementVisible;
	}

	public final static boolean isZenitVisible()
	{
		return isZenitVisible;
	}
	/**
	 * Changes only this flag; the net and survey sub-flags copied from it at class load are
	 * independent.
	 */
	public final static void setZenitVisible(boolean zenitVisible)
	{
		KafPlotProperties.isZenitVisible = zenitVisible;
	}

	public final static boolean isZenitNetzVisible()
	{
		return isZenitNetzVisible;
	}
	public final static void setZenitNetzVisible(boolean Visible)
	{
		KafPlotProperties.isZenitNetzVisible = Visible;
	}

	public final static boolean isZenitAufnahmeVisible()
	{
		return isZenitAufnahmeVisible;
	}
	public final static void setZenitAufnahmeVisible(boolean Visible)
	{
		KafPlotProperties.isZenitAufnahmeVisible = Visible;
	}

	public final static boolean isTrafoVisible()
	{
		return isTrafoVisible;
	}
	public final static void setTrafoVisible(boolean trafoVisible)
	{
		KafPlotProperties.isTrafoVisible = trafoVisible;
	}

	public final static boolean isBedingungVisible()
	{
		return isBedingungVisible;
	}
	public final static void setBedingungVisible(boolean bedingungVisible)
	{
		KafPlotProperties.isBedingungVisible = bedingungVisible;
	}

	public final static boolean isHomogenisierungVisible()
	{
		return isHomogenisierungVisible;
	}
	public final static void setHomogenisierungVisible(boolean hmgVisible)
	{
		KafPlotProperties.isHomogenisierungVisible = hmgVisible;
	}

	public final static boolean isInputShadowVisible()
	{
		return isInputShadowVisible;
	}
	public final static void setInputShadowVisible(boolean inputShadowVisible)
	{
		KafPlotProperties.isInputShadowVisible = inputShadowVisible;
	}

	public final static boolean isBemerkungVisible()
	{
		return isBemerkungVisible;
	}
	public final static void setBemerkungVisible(boolean bemerkungVisible)
	{
		KafPlotProperties.isBemerkungVisible = bemerkungVisible;
	}

	public final static boolean isImagesVisible()
	{
		return isImgVisible;
	}
	public final static void setImagesVisible(boolean imagesVisible)
	{
		KafPlotProperties.isImgVisible = imagesVisible;
	}

	public final static boolean isBemerkungTextVisible()
	{
		return isBemerkungTextVisible;
	}
	public final static void setBemerkungTextVisible(boolean bemerkungTextVisible)
	{
		KafPlotProperties.isBemerkungTextVisible = bemerkungTextVisible;
	}

	public final static boolean isBemerkungPunktVisible()
	{
		return isBemerkungPunktVisible;
	}
	public final static void setBemerkungPunktVisible(boolean bemerkungPunktVisible)
	{
		KafPlotProperties.isBemerkungPunktVisible = bemerkungPunktVisible;
	}

	public final static boolean isBemerkungMessungVisible()
	{
		return isBemerkungMessungVisible;
	}
	public final static void setBemerkungMessungVisible(boolean bemerkungMessungVisible)
	{
		KafPlotProperties.isBemerkungMessungVisible = bemerkungMessungVisible;
	}

	public final static boolean isBemerkungErrorVisible()
	{
		return isBemerkungErrorVisible;
	}

	public final static void setBemerkungErrorVisible(boolean bemerkungErrorVisible)
	{
		KafPlotProperties.isBemerkungErrorVisible = bemerkungErrorVisible;
	}

	public final static boolean isBemerkungDbVisible()
	{
		return isBemerkungDbVisible;
	}

	public final static void setBemerkungDbVisible(boolean bemerkungDbVisible)
	{
		KafPlotProperties.isBemerkungDbVisible = bemerkungDbVisible;
	}

	public final static boolean isBemerkungDbConfirmVisible()
	{
		return isBemerkungDbConfirmVisible;
	}

	public final static void setBemerkungDbConfirmVisible(boolean bemerkungDbConfirmVisible)
	{
		KafPlotProperties.isBemerkungDbConfirmVisible = bemerkungDbConfirmVisible;
	}

	public final static boolean isBemerkungDbInsertVisible()
	{
		return isBemerkungDbInsertVisible;
	}

	public final static void setBemerkungDbInsertVisible(boolean bemerkungDbInsertVisible)
	{
		// Also prints the new value to standard output on every call.
		System.out.println("setBemerkungDbInsertVisible; "+bemerkungDbInsertVisible);
		KafPlotProperties.isBemerkungDbInsertVisible = bemerkungDbInsertVisible;
	}

	public final static boolean isBemerkungDbReplaceVisible()
	{
		return isBemerkungDbReplaceVisible;
	}

	public final static void setBemerkungDbReplaceVisible(boolean bemerkungDbReplaceVisible)
	{
		KafPlotProperties.isBemerkungDbReplaceVisible = bemerkungDbReplaceVisible;
	}

	public final static boolean isBemerkungDbDeleteVisible()
	{
		return isBemerkungDbDeleteVisible;
	}

	public final static void setBemerkungDbDeleteVisible(boolean bemerkungDbDeleteVisible)
	{
		KafPlotProperties.isBemerkungDbDeleteVisible = bemerkungDbDeleteVisible;
	}

	public final static boolean isBemerkungDbObjectVisible()
	{
		return isBemerkungDbObjectVisible;
	}

	public final static void setBemerkungDbObjectVisible(boolean bemerkungDbObjectVisible)
	{
		KafPlotProperties.isBemerkungDbObjectVisible = bemerkungDbObjectVisible;
	}

	public final static boolean isKatIdentVisible()
	{
		return isKatIdentVisible;
	}
	public final static void setKatIdentVisible(boolean identVisible)
	{
		KafPlotProperties.isKatIdentVisible = identVisible;
	}

	public final static boolean isAllPointsVisible()
	{
		return isAllPointsVisible;
	}
	public final static void setAllPointsVisible(boolean allPointsVisible)
	{
		KafPlotProperties.isAllPointsVisible = allPointsVisible;
	}


	/**
	 * Returns the format object held in the field itself, so changes a caller makes to it affect
	 * all later point number formatting that uses this getter.
	 */
	public final static DecimalFormat getPnrFormat()
	{
		return pnrFormat;
	}

	/**
	 * The replacement keeps whatever digit settings it already has; the minimum set at class load
	 * is not applied to it.
	 */
	public final static void setPnrFormat(DecimalFormat pf)
	{
		pnrFormat=pf;
	}

	/** Setzt die maximale Anzahl der Stellen für die Darstellung einer Punktnummer */
	public final static void setPnrFormatLength(int nkst)
	{
		// Changes the upper bound only and acts on whatever object pnrFormat currently holds;
		// readObject and load call it with the stored length.
		pnrFormat.setMaximumIntegerDigits(nkst);
	}

	/**
	 * Stored as PnFmLen and as the first int after the booleans in the binary form.
	 */
	public final static int getPnrFormatLength()
	{
		return pnrFormat.getMaximumIntegerDigits();
	}

	public final static DecimalFormat getPhFormat()
	{
		return phFormat;
	}

	/**
	 * Replaces the height format; setPhFormatLength then acts on the new object.
	 */
	public final static void setPhFormat(DecimalFormat phf)
	{
		phFormat=phf;
	}

	/** Setzt die Anzahl der Nachkommastellen für die Darstellung einer Punkthöhe */
	public final static void setPhFormatLength(int nkst)
	{
		// Sets the maximum fraction digits; readObject and load call this with the stored PhFmLen
		// value.
		phFormat.setMaximumFractionDigits(nkst);
	}

	public final static int getPhFormatLength()
	{
		return phFormat.getMaximumFractionDigits();
	}

	public final static Font getPnrFont()
	{
		return pnrFont;
	}

	public final static void setPnrFont(Font f)
	{
		pnrFont=f;
	}

	public final static Font getPhFont()
	{
		return phFont;
	}

	public final static void setPhFont(Font f)
	{
		phFont=f;
	}

	public final static Font getVaFont()
	{
		return vaFont;
	}

	public final static void setVaFont(Font f)
	{
		vaFont=f;
	}

	public final static Font getBemFont()
	{
		return bemFont;
	}

	public final static void setBemFont(Font f)
	{
		bemFont=f;
	}

	public final static int getBemerkungColorAlpha()
	{
		return bemerkungColorAlpha;
	}

	/**
	 * Clamps to 0 to 255: -5 becomes 0, 300 becomes 255, and 128 is kept.
	 */
	public final static void setBemerkungColorAlpha(int alpha)
	{
		if(alpha < 0)
			alpha = 0;
		else if(alpha > 255)
			alpha = 255;
		bemerkungColorAlpha = alpha;
	}

	public final static Font getGtFont()
	{
		return gtFont;
	}

	public final static void setGtFont(Font f)
	{
		gtFont=f;
	}

	public final static Font getRissFont()
	{
		return rissFont;
	}

	public final static void setRissFont(Font f)
	{
		rissFont=f;
	}

	public final static Font getPeFont()
	{
		return peFont;
	}

	public final static void setPeFont(Font f)
	{
		peFont=f;
	}

	public final static boolean isOptimizeVisibility()
	{
		return optimizeVisibility;
	}

	/**
	 * Turning this off disables every scale rule and makes getMinDisplaySize return 0.
	 */
	public final static void setOptimizeVisibility(boolean optimize)
	{
		optimizeVisibility = optimize;
	}

	/**
	 * Dialoge direkt (ohne OK) anwenden.
	 */
	public final static boolean isDirectlyDialogs()
	{
		return directlyDialogs;
	}

	public final static void setDirectlyDialogs(boolean directly)
	{
		directlyDialogs = directly;
	}

	public final static void setUpdateInfo(boolean info)
	{
		updateInfo = info;
	}

	/**
	 * The local modes return the field nr directly, while BOTH and the central modes return
	 * getNr(). Any other switch value falls back to nr.
	 */
	public final static long getVisiblePunktNummer(Punkt p)
	{
		switch (getNummerSwitch())
		{
			case PNR_LOKAL_ONLY:
			case PNR_LOKAL: return p.nr;
			case PNR_BOTH :
			case PNR_UMNUM:
			case PNR_UMNUM_ONLY: return p.getNr();
		}
		return p.nr;
	}

	/**
	 * Entries are raw strings appended without checks; duplicates are kept, and the lookups below
	 * act on the first entry with a matching name.
	 */
	public final static void addWmsServer(String name)
	{
		wmsServer.addElement(name);
	}

	/**
	 * The name is taken from the start of the entry up to, but not including, the character just
	 * before the first ';', then passed to IFormat.trim with space and quote; entries whose ';' is
	 * missing or at index 0 are skipped. Example: for "Karte" ;host[res:300] the ';' is at index
	 * 8, so characters 0 to 6 form the name, and the text after ';' is cut at '[' to give host.
	 */
	public final static String getWmsServer(String name)
	{
		Enumeration elem = wmsServer.elements();
		String str;
		while(elem.hasMoreElements())
		{
			str = (String)elem.nextElement();
			int pos = str.indexOf(';');
			if(pos < 1) continue;
			String tok = IFormat.trim(str.substring(0, pos-1), " \"");
			if(name.equals(tok))
			{
				String pos2 = (IFormat.trim(str.substring(pos+1), " \""));
				pos = pos2.indexOf('[');
				if(pos < 0) return pos2;
				return pos2.substring(0, pos);
			}
		}
		return null;
	}

	/**
	 * The key is lower-cased and given a colon, so RES becomes res:, and each ';'-separated token
	 * inside the brackets is matched by prefix, returning the rest trimmed. Example: for
	 * host[res:300;layer:a] the key res yields 300. Tokens are not trimmed before the prefix test,
	 * so a space after a semicolon stops a match; a '[' at index 0, no ']' or an unknown key gives
	 * null.
	 */
	public final static String getWmsOption(String wms, String opt)
	{
		opt = opt.toLowerCase()+":";
		Enumeration elem = wmsServer.elements();
		String str;
		while(elem.hasMoreElements())
		{
			str = (String)elem.nextElement();
			int pos = str.indexOf(';');
			if(pos < 1) continue;
			String tok = IFormat.trim(str.substring(0, pos-1), " \"");
			if(wms.equals(tok))
			{
				tok = IFormat.trim(str.substring(pos+1), " \"");
				pos = tok.indexOf('[');
				if(pos > 0)
				{
					int pos2 = tok.indexOf(']');
					if(pos2 > pos)
					{
						String options = tok.substring(pos+1, pos2);
						StringTokenizer st = new StringTokenizer(options, ";");
						while(st.hasMoreTokens())
						{
							tok = st.nextToken();
							if(tok.startsWith(opt))
							{
								return tok.substring(opt.length()).trim();
							}
						}
						// ohne Schluessel gilt der ganze Klammerinhalt als Passwort
						if(opt.equals("pw:") && options.indexOf(":") < 0)
							return options.trim();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Extracts names the same way getWmsServer does, skipping entries without a usable ';'; the
	 * order is insertion order.
	 */
	public final static Enumeration getWmsServerNames()
	{
		Vector v=new Vector();
		Enumeration elem=wmsServer.elements();
		String str;
		int pos;
		while( elem.hasMoreElements())
		{
			str =(String) elem.nextElement();
			pos=str.indexOf(';');
			if (pos<1) continue;
			v.addElement(IFormat.trim(str.substring(0, pos-1), " \""));
		}
		return v.elements();
	}

	/**
	 * Evaluates the new template first; if KafPlotVariableTable.getValue throws
	 * VariableNotFoundException, the exception leaves the method and the stored template stays as
	 * it was. Only after a successful evaluation is a fresh Variable stored.
	 */
	public final static void setRisslisteFileName(String risslisteFileName)
		throws VariableNotFoundException
	{
		// Um zu testen ob Variable hat auswertbar ist
		KafPlotVariableTable.getValue(new Variable(risslisteFileName));
		KafPlotProperties.risslisteFileName = new Variable(risslisteFileName);
	}

	/**
	 * Any exception while resolving, not only a missing variable, yields the fixed name Rissliste.
	 */
	public final static String getRisslisteFileName()
	{
		try
		{
			return KafPlotVariableTable.getValue(KafPlotProperties.risslisteFileName);
		}
		catch (Exception e)
		{
			return new String("Rissliste");
		}
	}

	/**
	 * Same check-then-store order as setRisslisteFileName: a template that cannot be resolved
	 * leaves the old one in place.
	 */
	public final static void setNachweisFileName(String nachweisFileName)
		throws VariableNotFoundException
	{
		// Um zu testen ob Variable hat auswertbar ist
		KafPlotVariableTable.getValue(new Variable(nachweisFileName));
		KafPlotProperties.nachweisFileName = new Variable(nachweisFileName);
	}

	/**
	 * On any resolution error returns the fixed name Nachweis instead.
	 */
	public final static String getNachweisFileName()
	{
		try
		{
			return KafPlotVariableTable.getValue(KafPlotProperties.nachweisFileName);
		}
		catch (Exception e)
		{
			return new String("Nachweis");
		}
	}

	/**
	 * Validates by resolving before storing; on failure the previous template is kept.
	 */
	public final static void setVeraenderungFileName(String veraenderungFileName)
		throws VariableNotFoundException
	{
		// Um zu testen ob Variable hat auswertbar ist
		KafPlotVariableTable.getValue(new Variable(veraenderungFileName));
		KafPlotProperties.veraenderungFileName = new Variable(veraenderungFileName);
	}

	/**
	 * On any resolution error returns Veraenderung.
	 */
	public final static String getVeraenderungFileName()
	{
		try
		{
			return KafPlotVariableTable.getValue(KafPlotProperties.veraenderungFileName);
		}
		catch (Exception e)
		{
			return new String("Veraenderung");
		}
	}

	/**
	 * Validates by resolving before storing; on failure the previous template is kept.
	 */
	public final static void setEinrechnungFileName(String einrechnungFileName)
		throws VariableNotFoundException
	{
		// Um zu testen ob Variable hat auswertbar ist
		KafPlotVariableTable.getValue(new Variable(einrechnungFileName));
		KafPlotProperties.einrechnungFileName = new Variable(einrechnungFileName);
	}

	/**
	 * On any resolution error returns Einrechnung.
	 */
	public final static String getEinrechnungFileName()
	{
		try
		{
			return KafPlotVariableTable.getValue(KafPlotProperties.einrechnungFileName);
		}
		catch (Exception e)
		{
			return new String("Einrechnung");
		}
	}

	/**
	 * Validates by resolving before storing; on failure the previous template is kept.
	 */
	public final static void setFlaechenbelegFileName(String flaechenbelegFileName)
		throws VariableNotFoundException
	{
		// Um zu testen ob Variable hat auswertbar ist
		KafPlotVariableTable.getValue(new Variable(flaechenbelegFileName));
		KafPlotProperties.flaechenbelegFileName = new Variable(flaechenbelegFileName);
	}

	/**
	 * On any resolution error returns Flaechenbeleg.
	 */
	public final static String getFlaechenbelegFileName()
	{
		try
		{
			return KafPlotVariableTable.getValue(KafPlotProperties.flaechenbelegFileName);
		}
		catch (Exception e)
		{
			return new String("Flaechenbeleg");
		}
	}


	/**
	 * Validates by resolving before storing; on failure the previous template is kept.
	 */
	public final static void setBestandbelegFileName(String bestandbelegFileName)
		throws VariableNotFoundException
	{
		// Um zu testen ob Variable hat auswertbar ist
		KafPlotVariableTable.getValue(new Variable(bestandbelegFileName));
		KafPlotProperties.bestandbelegFileName = new Variable(bestandbelegFileName);
	}

	public final static String getBestandbelegFileName()
	{
		try
		{
			return KafPlotVariableTable.getValue(KafPlotProperties.bestandbelegFileName);
		}
		catch (Exception e)
		{
			return new String("Flaechenbeleg");
		}
	}


	/**
	 * Validates by resolving before storing; on failure the previous template is kept.
	 */
	public final static void setStatistikbelegFileName(String statistikbelegFileName)
		throws VariableNotFoundException
	{
		// Um zu testen ob Variable hat auswertbar ist
		KafPlotVariableTable.getValue(new Variable(statistikbelegFileName));
		KafPlotProperties.statistikbelegFileName = new Variable(statistikbelegFileName);
	}

	/**
	 * On any resolution error returns Statistikbeleg.
	 */
	public final static String getStatistikbelegFileName()
	{
		try
		{
			return KafPlotVariableTable.getValue(KafPlotProperties.statistikbelegFileName);
		}
		catch (Exception e)
		{
			return new String("Statistikbeleg");
		}
	}

	/**
	 * Validates by resolving before storing; on failure the previous template is kept.
	 */
	public final static void setBelegFileName(String belegFileName)
		throws VariableNotFoundException
	{
		// Um zu testen ob Variable hat auswertbar ist
		KafPlotVariableTable.getValue(new Variable(belegFileName));
		KafPlotProperties.belegFileName = new Variable(belegFileName);
	}

	/**
	 * On any resolution error returns Fortfuehrungsbeleg.
	 */
	public final static String getBelegFileName()
	{
		try
		{
			return KafPlotVariableTable.getValue( KafPlotProperties.belegFileName);
		}
		catch (Exception e)
		{
			return new String("Fortfuehrungsbeleg");
		}
	}

	/**
	 * Validates by resolving before storing; on failure the previous template is kept.
	 */
	public final static void setExportFileName(String exportFileName)
		throws VariableNotFoundException
	{
		// Um zu testen ob Variable hat auswertbar ist
		KafPlotVariableTable.getValue(new Variable(exportFileName));
		KafPlotProperties.exportFileName = new Variable(exportFileName);
	}

	/**
	 * On any resolution error returns Export.
	 */
	public final static String getExportFileName()
	{
		try
		{
			return KafPlotVariableTable.getValue(KafPlotProperties.exportFileName);
		}
		catch (Exception e)
		{
			return new String("Export");
		}
	}

	/** Setze File-Namen für gespeicherte Check-Objekte */
	public final static void setCheckFileName(String checkFileName)
		throws VariableNotFoundException
	{
		// Um zu testen ob Variable hat auswertbar ist
		KafPlotVariableTable.getValue(new Variable(checkFileName));
		KafPlotProperties.checkFileName = new Variable(checkFileName);
	}

	/**
	 * On any resolution error returns Check.
	 */
	public final static String getCheckFileName()
	{
		try
		{
			return KafPlotVariableTable.getValue( KafPlotProperties.checkFileName);
		}
		catch (Exception e)
		{
			return new String("Check");
		}
	}

	/** Setze File-Namen für die gespeicherte Objektliste */
	public final static void setObjectListFileName(String objectListFileName)
		throws VariableNotFoundException
	{
		// Um zu testen ob Variable hat auswertbar ist
		KafPlotVariableTable.getValue(new Variable(objectListFileName));
		KafPlotProperties.objectListFileName = new Variable(objectListFileName);
	}

	/**
	 * On any resolution error returns ObjectList.
	 */
	public final static String getObjectListFileName()
	{
		try
		{
			return KafPlotVariableTable.getValue( KafPlotProperties.objectListFileName);
		}
		catch (Exception e)
		{
			return new String("ObjectList");
		}
	}

	/** Setze File-Namen für gespeicherte Nachrichten */
	public final static void setMessageListFileName(String messageListFileName)
		throws VariableNotFoundException
	{
		// Um zu testen ob Variable hat auswertbar ist
		KafPlotVariableTable.getValue(new Variable(messageListFileName));
		KafPlotProperties.messageListFileName = new Variable(messageListFileName);
	}

	/**
	 * On any resolution error returns MessageList.
	 */
	public final static String getMessageListFileName()
	{
		try
		{
			return KafPlotVariableTable.getValue( KafPlotProperties.messageListFileName);
		}
		catch (Exception e)
		{
			return new String("MessageList");
		}
	}


	/** Setze File-Namen für die Import-Check-Datei */
	public final static void setImportCheckFileName(String importCheckFileName)
		throws VariableNotFoundException
	{
		// Um zu testen ob Variable hat auswertbar ist
		KafPlotVariableTable.getValue(new Variable(importCheckFileName));
		KafPlotProperties.importCheckFileName = new Variable(importCheckFileName);
	}

	/**
	 * On any resolution error returns Import.
	 */
	public final static String getImportCheckFileName()
	{
		try
		{
			return KafPlotVariableTable.getValue( KafPlotProperties.importCheckFileName);
		}
		catch (Exception e)
		{
			return new String("Import");
		}
	}

	/**
	 * Stores the mode and derives threadCount from the processor count, assuming 1 processor if
	 * the query fails. Example with 8 processors: MINIMAL gives 4, NORMAL 7, MAXIMAL 12; with 1
	 * processor every mode except OFFLINE gives 1 thanks to Math.max. OFFLINE gives 0, and an
	 * unknown mode is replaced by MAXIMAL.
	 */
	public final static void setThreadMode(final int threadMode)
	{
		KafPlotProperties.threadMode = threadMode;

		int processors = 1; // Prozessoren bestimmen ...!
		try
		{
			processors = Runtime.getRuntime().availableProcessors();
		}
		catch(Error | Exception ex)
		{
			// do nothing, try to ignore ...!;
		}

		// Anzahl der Threads muss (ausser im Offline-Modus) mindestens 1 sein ...!
		if(KafPlotProperties.threadMode == THREAD_MODE_OFFLINE)
			KafPlotProperties.threadCount = 0;
		else if(KafPlotProperties.threadMode == THREAD_MODE_MINIMAL)
			KafPlotProperties.threadCount = Math.max(1, processors / 2);
		else if(KafPlotProperties.threadMode == THREAD_MODE_NORMAL)
			KafPlotProperties.threadCount = Math.max(1, processors - 1);
		else if(KafPlotProperties.threadMode == THREAD_MODE_MAXIMAL)
			KafPlotProperties.threadCount = Math.max(1, processors + processors / 2);
		else
		{
			 // Fallback für Defaults ...!
			 KafPlotProperties.threadMode = THREAD_MODE_MAXIMAL;
			 KafPlotProperties.threadCount = Math.max(1, processors + processors / 2);
		}
	}

	public final static int getThreadMode()
	{
		return KafPlotProperties.threadMode;
	}

	/**
	 * Returns the value computed at class load or by the last setThreadMode call; 0 in offline
	 * mode.
	 */
	public final static int getMaxThreadCount()
	{
		return KafPlotProperties.threadCount;
	}

	/**
	 * Writes the live fields in a fixed order: three switch ints, the visibility booleans, two
	 * format lengths, the ellipse zoom, a constant 1.0, five font strings and the colorizer
	 * parameter strings. readObject must consume exactly this sequence, so any field added,
	 * removed or moved here needs the same change there. Every optional value that readObject
	 * reads only from RVER 111, 112, 113, 115, 200 or 201 on is always written.
	 */
	public final static void writeObject(final DataOutput output) throws java.io.IOException
	{
		output.writeInt(getNummerSwitch());
		output.writeInt(getFehlerSwitch());
		output.writeInt(getColorSwitch());
		output.writeBoolean(isAufnahmeVisible);
		output.writeBoolean(isOrthoVisible);
		output.writeBoolean(isPunktVisible);
		output.writeBoolean(isPunktTextVisible);
		output.writeBoolean(isPunktNummerVisible);
		output.writeBoolean(isPunktHoeheVisible);
		output.writeBoolean(isPunktArtVisible);
		output.writeBoolean(isVermarkungVisible);
		output.writeBoolean(isFlaecheVisible);
		output.writeBoolean(isFlaechePolyVisible);
		output.writeBoolean(isFlaecheFillVisible);
		output.writeBoolean(isFlaecheTextVisible);
		output.writeBoolean(isFlaecheLengthVisible);
		output.writeBoolean(isFlaecheLengthNachwVisible);
		output.writeBoolean(isFlaechePatternVisible);
		output.writeBoolean(isFlstVisible);
		output.writeBoolean(isFlstGmkVisible);
		output.writeBoolean(isFlstFlurVisible);
		output.writeBoolean(isFlstVngVisible);
		output.writeBoolean(isFlstFlstVisible);
		output.writeBoolean(isFlstTstVisible);
		output.writeBoolean(isNutzVisible);
		output.writeBoolean(isFlstPolyVisible);
		output.writeBoolean(isFlstFillVisible);
		output.writeBoolean(isFlstTextOldVisible);
		output.writeBoolean(isFlstTextNewVisible);
		output.writeBoolean(isNutzTextVisible);
		output.writeBoolean(isNutzNumberVisible);
		output.writeBoolean(isNutzSymVisible);
		output.writeBoolean(isLageKeyVisible);
		output.writeBoolean(isLageTextVisible);
		output.writeBoolean(isGbblVisible);
		output.writeBoolean(isEtNameVisible);
		output.writeBoolean(isEtAllVisible);
		output.writeBoolean(isAreaBuchVisible);
		output.writeBoolean(isAreaKooVisible);
		output.writeBoolean(isAreaDiffVisible);
		output.writeBoolean(isAreaPercVisible);
		output.writeBoolean(isFlstLengthVisible);
		output.writeBoolean(isGebaeudeVisible);
		output.writeBoolean(isGebPolyVisible);
		output.writeBoolean(isGebFillVisible);
		output.writeBoolean(isGebNumberVisible);
		output.writeBoolean(isGebLfdnrVisible);
		output.writeBoolean(isGebGschzVisible);
		output.writeBoolean(isGebNameVisible);
		output.writeBoolean(isGebSymVisible);
		output.writeBoolean(isGebAttVisible);
		output.writeBoolean(isGebaeudeLengthVisible);
		output.writeBoolean(isTopographieVisible);
		output.writeBoolean(isTopPolyVisible);
		output.writeBoolean(isTopFillVisible);
		output.writeBoolean(isTopNameVisible);
		output.writeBoolean(isTopTextVisible);
		output.writeBoolean(isTopSymVisible);
		output.writeBoolean(isTopographieLengthVisible);
		output.writeBoolean(isEllipseVisible);
		output.writeBoolean(isEllipseAreaVisible);
		output.writeBoolean(isMaszeVisible);
		output.writeBoolean(isGitterVisible);
		output.writeBoolean(isGitterTextVisible);
		output.writeBoolean(isPolarVisible);
		output.writeBoolean(isPolarNetzVisible);
		output.writeBoolean(isPolarAufnahmeVisible);
		output.writeBoolean(isGpsVisible);
		output.writeBoolean(isGpsNetzVisible);
		output.writeBoolean(isGpsAufnahmeVisible);
		output.writeBoolean(isEigeneVisible);
		output.writeBoolean(isNachweisVisible);
		output.writeBoolean(isEinrechnungVisible);
		output.writeBoolean(isVorgabenVisible);
		output.writeBoolean(isNivellementVisible);
		output.writeBoolean(isZenitVisible);
		output.writeBoolean(isZenitNetzVisible);
		output.writeBoolean(isZenitAufnahmeVisible);
		output.writeBoolean(isTrafoVisible);
		output.writeBoolean(isConditionVisible);
		output.writeBoolean(isBedingungVisible);
		output.writeBoolean(isHomogenisierungVisible);
		output.writeBoolean(isBemerkungVisible);
		output.writeBoolean(isBemerkungTextVisible);
		output.writeBoolean(isBemerkungPunktVisible);
		output.writeBoolean(isBemerkungMessungVisible);
		output.writeBoolean(isBemerkungErrorVisible);
		output.writeBoolean(isKatIdentVisible);
		output.writeBoolean(isAllPointsVisible);
		output.writeBoolean(isUnusedVisible);
		output.writeBoolean(isUnusedPunktVisible);
		output.writeBoolean(isUnusedMessungVisible);
		output.writeBoolean(isUnusedTrafoVisible);
		output.writeBoolean(isUnusedBedingungVisible);
		output.writeBoolean(isUnusedLinieVisible);
		output.writeInt(getPnrFormatLength());
		output.writeInt(getPhFormatLength());
		output.writeDouble(viewZoomEll);
		// readObject reads this double and drops it, which keeps the font strings that follow
		// aligned.
		output.writeDouble(1.0);
		KafPlotIOConstants.writeString(output, getPropertyOfFont(vaFont));
		KafPlotIOConstants.writeString(output, getPropertyOfFont(phFont));
		KafPlotIOConstants.writeString(output, getPropertyOfFont(pnrFont));
		KafPlotIOConstants.writeString(output, getPropertyOfFont(bemFont));
		KafPlotIOConstants.writeString(output, getPropertyOfFont(gtFont));

		// vdhColor and bemColor are not in this sequence and are kept only by the Properties form;
		// peaColor and peqColor are in neither form.
		KafPlotIOConstants.writeString(output, pktColor.getParameterString());
		KafPlotIOConstants.writeString(output, lgaColor.getParameterString());
		KafPlotIOConstants.writeString(output, lzkColor.getParameterString());
		KafPlotIOConstants.writeString(output, pstColor.getParameterString());
		KafPlotIOConstants.writeString(output, kquColor.getParameterString());
		KafPlotIOConstants.writeString(output, ellColor.getParameterString());
		KafPlotIOConstants.writeString(output, vecColor.getParameterString());
		KafPlotIOConstants.writeString(output, lzvColor.getParameterString());
		KafPlotIOConstants.writeString(output, agvColor.getParameterString());
		KafPlotIOConstants.writeString(output, azvColor.getParameterString());
		KafPlotIOConstants.writeString(output, tpvColor.getParameterString());
		KafPlotIOConstants.writeString(output, tprColor.getParameterString());
		KafPlotIOConstants.writeString(output, mmaColor.getParameterString());
		KafPlotIOConstants.writeString(output, mrhColor.getParameterString());
		KafPlotIOConstants.writeString(output, mnmColor.getParameterString());
		KafPlotIOConstants.writeString(output, mgwColor.getParameterString());
		KafPlotIOConstants.writeString(output, mvaColor.getParameterString());
		KafPlotIOConstants.writeString(output, msaColor.getParameterString());
		KafPlotIOConstants.writeString(output, mvsColor.getParameterString());
		KafPlotIOConstants.writeString(output, mevColor.getParameterString());
		KafPlotIOConstants.writeString(output, mepColor.getParameterString());
		KafPlotIOConstants.writeString(output, mnvColor.getParameterString());
		KafPlotIOConstants.writeString(output, mgfColor.getParameterString());
		KafPlotIOConstants.writeString(output, mefColor.getParameterString());
		KafPlotIOConstants.writeString(output, mekColor.getParameterString());
		KafPlotIOConstants.writeString(output, aStColor.getParameterString());
		KafPlotIOConstants.writeString(output, aFoColor.getParameterString());
		KafPlotIOConstants.writeString(output, aBgColor.getParameterString());
		KafPlotIOConstants.writeString(output, aNuColor.getParameterString());
		KafPlotIOConstants.writeString(output, aKaColor.getParameterString());
		KafPlotIOConstants.writeString(output, aLaColor.getParameterString());
		KafPlotIOConstants.writeString(output, aAdColor.getParameterString());
		KafPlotIOConstants.writeString(output, aGrColor.getParameterString());
		KafPlotIOConstants.writeString(output, aFaColor.getParameterString());
		KafPlotIOConstants.writeString(output, aFdColor.getParameterString());
		// The last three are the soil colorizers, which have no key in the Properties form.
		KafPlotIOConstants.writeString(output, aFeColor.getParameterString());
		KafPlotIOConstants.writeString(output, aBkColor.getParameterString());
		KafPlotIOConstants.writeString(output, aBaColor.getParameterString());
		KafPlotIOConstants.writeString(output, aBwColor.getParameterString());
	}

  /**
   * Reads the sequence written by writeObject into the live fields, using KpvIOProperties.RVER to
   * skip values older streams lack; fields skipped this way keep their current values. Switches,
   * format lengths and fonts go through their setters, the booleans are assigned directly.
   */
  public final static void readObject(final DataInput input) throws java.io.IOException
  {
		setNummerSwitch(input.readInt());
		setFehlerSwitch(input.readInt());
		setColorSwitch(input.readInt());
		isAufnahmeVisible = input.readBoolean();
		isOrthoVisible = input.readBoolean();
		isPunktVisible = input.readBoolean();
		isPunktTextVisible = input.readBoolean();
		isPunktNummerVisible = input.readBoolean();
		isPunktHoeheVisible = input.readBoolean();
		isPunktArtVisible = input.readBoolean();
		isVermarkungVisible = input.readBoolean();
		isFlaecheVisible = input.readBoolean();
		isFlaechePolyVisible = input.readBoolean();
		isFlaecheFillVisible = input.readBoolean();
		isFlaecheTextVisible = input.readBoolean();
		isFlaecheLengthVisible = input.readBoolean();
		isFlaecheLengthNachwVisible = input.readBoolean();
		isFlaechePatternVisible = input.readBoolean();
		isFlstVisible = input.readBoolean();
		isFlstGmkVisible = input.readBoolean();
		isFlstFlurVisible = input.readBoolean();
		isFlstVngVisible = input.readBoolean();
		isFlstFlstVisible = input.readBoolean();
		isFlstTstVisible = input.readBoolean();
		isNutzVisible = input.readBoolean();
		isFlstPolyVisible = input.readBoolean();
		isFlstFillVisible = input.readBoolean();
		isFlstTextOldVisible = input.readBoolean();
		isFlstTextNewVisible = input.readBoolean();
		isNutzTextVisible = input.readBoolean();
		isNutzNumberVisible = input.readBoolean();
		isNutzSymVisible = input.readBoolean();
		isLageKeyVisible = input.readBoolean();
		isLageTextVisible = input.readBoolean();
		isGbblVisible = input.readBoolean();
		isEtNameVisible = input.readBoolean();
		isEtAllVisible = input.readBoolean();
		isAreaBuchVisible = input.readBoolean();
		isAreaKooVisible = input.readBoolean();
		isAreaDiffVisible = input.readBoolean();
		isAreaPercVisible = input.readBoolean();
		isFlstLengthVisible = input.readBoolean();
		isGebaeudeVisible = input.readBoolean();
		isGebPolyVisible = input.readBoolean();
		isGebFillVisible = input.readBoolean();
		isGebNumberVisible = input.readBoolean();
		isGebLfdnrVisible = input.readBoolean();
		isGebGschzVisible = input.readBoolean();
		isGebNameVisible = input.readBoolean();
		isGebSymVisible = input.readBoolean();
		// isGebAttVisible is present only from RVER 115; in older streams the next boolean is
		// already isGebaeudeLengthVisible.
		if(KpvIOProperties.RVER >= 115)
		{
			isGebAttVisible = input.readBoolean();
		}
		isGebaeudeLengthVisible = input.readBoolean();
		isTopographieVisible = input.readBoolean();
		isTopPolyVisible = input.readBoolean();
		isTopFillVisible = input.readBoolean();
		isTopNameVisible = input.readBoolean();
		isTopTextVisible = input.readBoolean();
		isTopSymVisible = input.readBoolean();
		isTopographieLengthVisible = input.readBoolean();
		isEllipseVisible = input.readBoolean();
		isEllipseAreaVisible = input.readBoolean();
		isMaszeVisible = input.readBoolean();
		isGitterVisible = input.readBoolean();
		isGitterTextVisible = input.readBoolean();
		isPolarVisible = input.readBoolean();
		isPolarNetzVisible = input.readBoolean();
		isPolarAufnahmeVisible = input.readBoolean();
		isGpsVisible = input.readBoolean();
		isGpsNetzVisible = input.readBoolean();
		isGpsAufnahmeVisible = input.readBoolean();
		isEigeneVisible = input.readBoolean();
		isNachweisVisible = input.readBoolean();
		isEinrechnungVisible = input.readBoolean();
		isVorgabenVisible = input.readBoolean();
		isNivellementVisible = input.readBoolean();
		isZenitVisible = input.readBoolean();
		isZenitNetzVisible = input.readBoolean();
		isZenitAufnahmeVisible = input.readBoolean();
		isTrafoVisible = input.readBoolean();
		isConditionVisible = input.readBoolean();
		isBedingungVisible = input.readBoolean();
		isHomogenisierungVisible = input.readBoolean();
		isBemerkungVisible = input.readBoolean();
		isBemerkungTextVisible = input.readBoolean();
		isBemerkungPunktVisible = input.readBoolean();
		isBemerkungMessungVisible = input.readBoolean();
		isBemerkungErrorVisible = input.readBoolean();
		isKatIdentVisible = input.readBoolean();
		isAllPointsVisible = input.readBoolean();
		isUnusedVisible = input.readBoolean();
		isUnusedPunktVisible = input.readBoolean();
		isUnusedMessungVisible = input.readBoolean();
		isUnusedTrafoVisible = input.readBoolean();
		isUnusedBedingungVisible = input.readBoolean();
		isUnusedLinieVisible = input.readBoolean();
		setPnrFormatLength(input.readInt());
		setPhFormatLength(input.readInt());
		// The ellipse zoom is read directly; the next double is read and dropped to stay in step
		// with writeObject.
		viewZoomEll = input.readDouble();
		input.readDouble();
		setVaFont(getFontOfProperty(KafPlotIOConstants.readString(input)));
		setPhFont(getFontOfProperty(KafPlotIOConstants.readString(input)));
		setPnrFont(getFontOfProperty(KafPlotIOConstants.readString(input)));
		setBemFont(getFontOfProperty(KafPlotIOConstants.readString(input)));
		setGtFont(getFontOfProperty(KafPlotIOConstants.readString(input)));

		// Streams below RVER 111 carry no colour strings, so all colorizers keep their settings.
		// Within this block, 113 adds the point and area groups and the measurement kind scales,
		// 201 kquColor, 112 the agv and azv scales, and 200 the three soil colorizers.
		if(KpvIOProperties.RVER >= 111)
		{
			if(KpvIOProperties.RVER >= 113)
			{
				pktColor.parseParameterString(KafPlotIOConstants.readString(input));
				lgaColor.parseParameterString(KafPlotIOConstants.readString(input));
				lzkColor.parseParameterString(KafPlotIOConstants.readString(input));
				pstColor.parseParameterString(KafPlotIOConstants.readString(input));

				if(KpvIOProperties.RVER >= 201)
					kquColor.parseParameterString(KafPlotIOConstants.readString(input));
			}
			ellColor.parseParameterString(KafPlotIOConstants.readString(input));
			vecColor.parseParameterString(KafPlotIOConstants.readString(input));
			lzvColor.parseParameterString(KafPlotIOConstants.readString(input));
			if(KpvIOProperties.RVER >= 112)
			{
				agvColor.parseParameterString(KafPlotIOConstants.readString(input));
				azvColor.parseParameterString(KafPlotIOConstants.readString(input));
			}
			tpvColor.parseParameterString(KafPlotIOConstants.readString(input));
			tprColor.parseParameterString(KafPlotIOConstants.readString(input));
			if(KpvIOProperties.RVER >= 113)
			{
				mmaColor.parseParameterString(KafPlotIOConstants.readString(input));
				mrhColor.parseParameterString(KafPlotIOConstants.readString(input));
				mnmColor.parseParameterString(KafPlotIOConstants.readString(input));
			}
			mgwColor.parseParameterString(KafPlotIOConstants.readString(input));
			mvaColor.parseParameterString(KafPlotIOConstants.readString(input));
			msaColor.parseParameterString(KafPlotIOConstants.readString(input));
			mvsColor.parseParameterString(KafPlotIOConstants.readString(input));
			mevColor.parseParameterString(KafPlotIOConstants.readString(input));
			mepColor.parseParameterString(KafPlotIOConstants.readString(input));
			mnvColor.parseParameterString(KafPlotIOConstants.readString(input));
			mgfColor.parseParameterString(KafPlotIOConstants.readString(input));
			mefColor.parseParameterString(KafPlotIOConstants.readString(input));
			mekColor.parseParameterString(KafPlotIOConstants.readString(input));
			if(KpvIOProperties.RVER >= 113)
			{
				aStColor.parseParameterString(KafPlotIOConstants.readString(input));
				aFoColor.parseParameterString(KafPlotIOConstants.readString(input));
				aBgColor.parseParameterString(KafPlotIOConstants.readString(input));
				aNuColor.parseParameterString(KafPlotIOConstants.readString(input));
				aKaColor.parseParameterString(KafPlotIOConstants.readString(input));
				aLaColor.parseParameterString(KafPlotIOConstants.readString(input));
				aAdColor.parseParameterString(KafPlotIOConstants.readString(input));
				aGrColor.parseParameterString(KafPlotIOConstants.readString(input));
				aFaColor.parseParameterString(KafPlotIOConstants.readString(input));
				aFdColor.parseParameterString(KafPlotIOConstants.readString(input));
				aFeColor.parseParameterString(KafPlotIOConstants.readString(input));
			}
			if(KpvIOProperties.RVER >= 200)
			{
				aBkColor.parseParameterString(KafPlotIOConstants.readString(input));
				aBaColor.parseParameterString(KafPlotIOConstants.readString(input));
				aBwColor.parseParameterString(KafPlotIOConstants.readString(input));
			}
		}
  }

  // Properties
  public final static void save(OutputStream os, String comment)
  {
  	Properties p = new Properties();
  	// Full save including the session values, written through Properties.save, which does not
  	// report I/O errors to the caller.
  	save(p, true).save(os, comment);
  }

  /**
   * Writes the live state into p as strings under short fixed keys and returns p; a null p is
   * returned as is. With saveAll false the session-only keys (mouse, measure, input and mark
   * switches, MessFree and the view centre, zoom and rotation) are left out, which is how theme
   * snapshots are made. Entries of p under other keys stay untouched.
   */
  public final static Properties save(Properties p, boolean saveAll)
  {
  	if(p == null)
  		return p;
  	// load(InputStream) ignores any stream whose Version is not exactly this string, so changing
  	// it makes files written with the old string unreadable through that path.
  	p.put("Version", "2.0 (091d)");
  	p.put("ThemeName", themeName);
		p.put("PknrAnz", new Integer(getNummerSwitch()).toString());
		if (saveAll)
			p.put("MausCmd", new Integer(getMouseSwitch()).toString());
		if (saveAll)
			p.put("MessCmd", new Integer(getMessSwitch()).toString());
		if (saveAll)
			p.put("InputCmd", new Integer(getInputSwitch()).toString());
		if (saveAll)
			p.put("MausAnw", new Integer(getMarkSwitch()).toString());
		if (saveAll)
			p.put("MessFree", new Boolean(isMessFree).toString());
		p.put("ErrsAnz", new Integer(getFehlerSwitch()).toString());
		p.put("FlstCol", new Integer(getColorSwitch()).toString());
		p.put("MessCol", new Integer(getColorMessSwitch()).toString());
		p.put("PnktCol", new Integer(getColorPunktSwitch()).toString());
		// The catch mask is stored as a decimal int, for example 7 for the default.
		p.put("CatchObj", new Integer(catchObjectSwitch).toString());

		// The Riss flags, the Nutzung and Boden poly and fill flags, the ellipse text and static
		// flags, isInputShadowVisible and isFlaechePolyPointsVisible appear only in this form, not
		// in the binary one.
		p.put("IsRsPyVis", new Boolean(isRissPolyVisible).toString());
		p.put("IsRsFlVis", new Boolean(isRissFillVisible).toString());
		p.put("IsRsTxVis", new Boolean(isRissTextVisible).toString());
		p.put("IsRsOnVis", new Boolean(isRissOrthoNrVisible).toString());
		p.put("IsAnVis", new Boolean(isAufnahmeVisible).toString());
		p.put("IsOtVis", new Boolean(isOrthoVisible).toString());
		p.put("IsPkVis", new Boolean(isPunktVisible).toString());
		p.put("IsPtVis", new Boolean(isPunktTextVisible).toString());
		p.put("IsPnVis", new Boolean(isPunktNummerVisible).toString());
		p.put("IsPhVis", new Boolean(isPunktHoeheVisible).toString());
		p.put("IsPaVis", new Boolean(isPunktArtVisible).toString());
		p.put("IsVaVis", new Boolean(isVermarkungVisible).toString());
		p.put("IsFlVis", new Boolean(isFlaecheVisible).toString());
		p.put("IsFlPyVis", new Boolean(isFlaechePolyVisible).toString());
		p.put("IsFlFiVis", new Boolean(isFlaecheFillVisible).toString());
		p.put("IsFlTxVis", new Boolean(isFlaecheTextVisible).toString());
		p.put("IsFlLgVis", new Boolean(isFlaecheLengthVisible).toString());
		p.put("IsFlLNVis", new Boolean(isFlaecheLengthNachwVisible).toString());

		p.put("IsFlPtVis", new Boolean(isFlaechePatternVisible).toString());
		p.put("IsFlPyPtVis", new Boolean(isFlaechePolyPointsVisible).toString());
		p.put("IsFlInVis", new Boolean(isInputShadowVisible).toString());

		p.put("IsFsVis", new Boolean(isFlstVisible).toString());
		p.put("IsFsGmVis", new Boolean(isFlstGmkVisible).toString());
		p.put("IsFsFlVis", new Boolean(isFlstFlurVisible).toString());
		p.put("IsFsVnVis", new Boolean(isFlstVngVisible).toString());
		p.put("IsFsFsVis", new Boolean(isFlstFlstVisible).toString());
		p.put("IsFsTsVis", new Boolean(isFlstTstVisible).toString());
		p.put("IsFsPyVis", new Boolean(isFlstPolyVisible).toString());
		p.put("IsFsFiVis", new Boolean(isFlstFillVisible).toString());
		p.put("IsFsOdVis", new Boolean(isFlstTextOldVisible).toString());
		p.put("IsFsNwVis", new Boolean(isFlstTextNewVisible).toString());
		p.put("IsNsVis", new Boolean(isNutzVisible).toString());
		p.put("IsNsPyVis", new Boolean(isNutzPolyVisible).toString());
		p.put("IsNsFiVis", new Boolean(isNutzFillVisible).toString());
		p.put("IsNsTxVis", new Boolean(isNutzTextVisible).toString());
		p.put("IsNsNrVis", new Boolean(isNutzNumberVisible).toString());
		p.put("IsNsSyVis", new Boolean(isNutzSymVisible).toString());
		p.put("IsBsVis", new Boolean(isBodsVisible).toString());
		p.put("IsBsPyVis", new Boolean(isBodsPolyVisible).toString());
		p.put("IsBsFiVis", new Boolean(isBodsFillVisible).toString());
		p.put("IsBsTxVis", new Boolean(isBodsTextVisible).toString());

		p.put("IsLgKyVis", new Boolean(isLageKeyVisible).toString());
		p.put("IsLgTxVis", new Boolean(isLageTextVisible).toString());

		p.put("IsBbVis", new Boolean(isGbblVisible).toString());
		p.put("IsEtNmVis", new Boolean(isEtNameVisible).toString());
		p.put("IsEtAlVis", new Boolean(isEtAllVisible).toString());

		p.put("IsArBcVis", new Boolean(isAreaBuchVisible).toString());
		p.put("IsArKoVis", new Boolean(isAreaKooVisible).toString());
		p.put("IsArDfVis", new Boolean(isAreaDiffVisible).toString());
		p.put("IsArPcVis", new Boolean(isAreaPercVisible).toString());

		p.put("IsFsLgVis", new Boolean(isFlstLengthVisible).toString());
		p.put("IsGbVis", new Boolean(isGebaeudeVisible).toString());
		p.put("IsGbPyVis", new Boolean(isGebPolyVisible).toString());
		p.put("IsGbFiVis", new Boolean(isGebFillVisible).toString());
		p.put("IsGbNrVis", new Boolean(isGebNumberVisible).toString());
		p.put("IsGbLfVis", new Boolean(isGebLfdnrVisible).toString());
		p.put("IsGbGzVis", new Boolean(isGebGschzVisible).toString());
		p.put("IsGbNmVis", new Boolean(isGebNameVisible).toString());
		p.put("IsGbSyVis", new Boolean(isGebSymVisible).toString());
		p.put("IsGbAtVis", new Boolean(isGebAttVisible).toString());
		p.put("IsGbLgVis", new Boolean(isGebaeudeLengthVisible).toString());
		p.put("IsTpVis", new Boolean(isTopographieVisible).toString());
		p.put("IsTpPyVis", new Boolean(isTopPolyVisible).toString());
		p.put("IsTpFiVis", new Boolean(isTopFillVisible).toString());
		p.put("IsTpNmVis", new Boolean(isTopNameVisible).toString());
		p.put("IsTpTxVis", new Boolean(isTopTextVisible).toString());
		p.put("IsTpSyVis", new Boolean(isTopSymVisible).toString());
		p.put("IsTpLgVis", new Boolean(isTopographieLengthVisible).toString());

		p.put("IsElVis", new Boolean(isEllipseVisible).toString());
		p.put("IsElFlVis", new Boolean(isEllipseAreaVisible).toString());
		p.put("IsElTxVis", new Boolean(isEllipseTextVisible).toString());
		p.put("IsElStVis", new Boolean(isEllipseStaticVisible).toString());

		p.put("IsMzVis", new Boolean(isMaszeVisible).toString());
		p.put("IsGtVis", new Boolean(isGitterVisible).toString());
		p.put("IsGtTxVis", new Boolean(isGitterTextVisible).toString());
		p.put("IsPoVis", new Boolean(isPolarVisible).toString());
		p.put("IsPoNtVis", new Boolean(isPolarNetzVisible).toString());
		p.put("IsPoAnVis", new Boolean(isPolarAufnahmeVisible).toString());
		p.put("IsGpVis", new Boolean(isGpsVisible).toString());
		p.put("IsGpNtVis", new Boolean(isGpsNetzVisible).toString());
		p.put("IsGpAnVis", new Boolean(isGpsAufnahmeVisible).toString());
		p.put("IsEgVis", new Boolean(isEigeneVisible).toString());
		p.put("IsNwVis", new Boolean(isNachweisVisible).toString());
		p.put("IsErVis", new Boolean(isEinrechnungVisible).toString());
		p.put("IsVgVis", new Boolean(isVorgabenVisible).toString());
		p.put("IsNvVis", new Boolean(isNivellementVisible).toString());
		p.put("IsZhVis", new Boolean(isZenitVisible).toString());
		p.put("IsZhNtVis", new Boolean(isZenitNetzVisible).toString());
		p.put("IsZhAnVis", new Boolean(isZenitAufnahmeVisible).toString());
		p.put("IsTrVis", new Boolean(isTrafoVisible).toString());
		p.put("IsCdVis", new Boolean(isConditionVisible).toString());
		p.put("IsBdVis", new Boolean(isBedingungVisible).toString());
		p.put("IsHmVis", new Boolean(isHomogenisierungVisible).toString());
		p.put("IsBmVis", new Boolean(isBemerkungVisible).toString());
		p.put("IsBmTxVis", new Boolean(isBemerkungTextVisible).toString());
		p.put("IsBmPkVis", new Boolean(isBemerkungPunktVisible).toString());
		p.put("IsBmMsVis", new Boolean(isBemerkungMessungVisible).toString());
		p.put("IsBmErVis", new Boolean(isBemerkungErrorVisible).toString());

		p.put("IsIdVis", new Boolean(isKatIdentVisible).toString());
		p.put("IsApVis", new Boolean(isAllPointsVisible).toString());
		p.put("IsOfVis", new Boolean(isUnusedVisible).toString());
		p.put("IsOfPkVis", new Boolean(isUnusedPunktVisible).toString());
		p.put("IsOfMeVis", new Boolean(isUnusedMessungVisible).toString());
		p.put("IsOfTpVis", new Boolean(isUnusedTrafoVisible).toString());
		p.put("IsOfBdVis", new Boolean(isUnusedBedingungVisible).toString());
		p.put("IsOfLiVis", new Boolean(isUnusedLinieVisible).toString());

		p.put("PnFmLen", new Integer(getPnrFormatLength()).toString());
		p.put("PhFmLen", new Integer(getPhFormatLength()).toString());

		if (saveAll) p.put("VwCtY", new Double(viewCenterY).toString());
		if (saveAll) p.put("VwCtX", new Double(viewCenterX).toString());
		if (saveAll) p.put("VwZmVw", new Double(viewZoomView).toString());
		if (saveAll) p.put("VwRtVw", new Double(viewRotateView).toString());
		// The alpha is saved unconditionally, as are both ellipse zoom values below.
		p.put("BmColorA", new Integer(bemerkungColorAlpha).toString());

		p.put("VwZmEl", new Double(viewZoomEll).toString());
		p.put("VwZmElSt", new Double(viewZoomEllStatic).toString());
		p.put("VaFontF", getPropertyOfFont(vaFont));
		p.put("PhFontF", getPropertyOfFont(phFont));
		p.put("PnFontF", getPropertyOfFont(pnrFont));
		p.put("BmFontF", getPropertyOfFont(bemFont));
		p.put("GtFontF", getPropertyOfFont(gtFont));

		// Each colorizer serialises itself via getParameterString; aBkColor, aBaColor and aBwColor
		// have no key here and travel only in the binary form.
		p.put("PktColor", pktColor.getParameterString());
		p.put("LgaColor", lgaColor.getParameterString());
		p.put("LzkColor", lzkColor.getParameterString());
		p.put("PstColor", pstColor.getParameterString());
		p.put("KquColor", kquColor.getParameterString());

		p.put("BemColor", bemColor.getParameterString());
		
		p.put("EllColor", ellColor.getParameterString());
		p.put("VecColor", vecColor.getParameterString());
		p.put("LzvColor", lzvColor.getParameterString());
		p.put("AgvColor", agvColor.getParameterString());
		p.put("AzvColor", azvColor.getParameterString());
		p.put("VdhColor", vdhColor.getParameterString());
		p.put("TpvColor", tpvColor.getParameterString());
		p.put("TprColor", tprColor.getParameterString());

		p.put("MmaColor", mmaColor.getParameterString());
		p.put("MrhColor", mrhColor.getParameterString());
		p.put("MnmColor", mnmColor.getParameterString());
		p.put("MgwColor", mgwColor.getParameterString());
		p.put("MvaColor", mvaColor.getParameterString());
		p.put("MsaColor", msaColor.getParameterString());
		p.put("MvsColor", mvsColor.getParameterString());
		p.put("MevColor", mevColor.getParameterString());
		p.put("MepColor", mepColor.getParameterString());
		p.put("MnvColor", mnvColor.getParameterString());
		p.put("MgfColor", mgfColor.getParameterString());
		p.put("MefColor", mefColor.getParameterString());
		p.put("MekColor", mekColor.getParameterString());

		p.put("AStColor", aStColor.getParameterString());
		p.put("AFoColor", aFoColor.getParameterString());
		p.put("ABgColor", aBgColor.getParameterString());
		p.put("ANuColor", aNuColor.getParameterString());
		p.put("AKaColor", aKaColor.getParameterString());

		p.put("ALaColor", aLaColor.getParameterString());
		p.put("AAdColor", aAdColor.getParameterString());
		p.put("AGrColor", aGrColor.getParameterString());
		p.put("AFaColor", aFaColor.getParameterString());
		p.put("AFdColor", aFdColor.getParameterString());
		p.put("AFeColor", aFeColor.getParameterString());

		return p;
  }

	/**
	 * Reads a properties stream as the DEFAULT theme: ThemeName is forced to DEFAULT whatever the
	 * file says, and the values are applied only when Version equals the string written by save.
	 * Otherwise, or on a read error, the live state stays untouched.
	 */
	public final static void load(InputStream is)
	{
  	Properties p = new Properties();
 		try
		{
 			p.load(is);
 			p.setProperty("ThemeName", "DEFAULT");
 			String version = p.getProperty("Version");
 			if(!"2.0 (091d)".equals(version))
 			{
 				return;
 			}
 			load(p);
		}
		catch(IOException ioex)
		{
			// Sollte auf keinen Fall passieren ...!
		}
	}


	/**
	 * Applies each key that is present and leaves a field unchanged when its key is missing, so
	 * partial snapshots change only what they contain. Booleans become true only for the text true
	 * in any case. One malformed number throws inside the try, and every key after it is skipped
	 * while those before it stay applied.
	 */
	public final static void load(Properties p)
	{
		if(p == null)
			return;

		try
		{
			String name;
			// Loading a snapshot therefore also switches the current theme name to the one stored
			// in it.
			if((name = p.getProperty("ThemeName")) != null)
				KafPlotProperties.themeName = name;
			if((name = p.getProperty("PknrAnz")) != null)
				setNummerSwitch(Integer.parseInt(name));
			if((name = p.getProperty("MausCmd")) != null)
				setMouseSwitch(Integer.parseInt(name));
			if((name = p.getProperty("MessCmd")) != null)
				setMessSwitch(Integer.parseInt(name));
			if((name = p.getProperty("InputCmd")) != null)
				setInputSwitch(Integer.parseInt(name));
			if((name = p.getProperty("MausAnw")) != null)
				setMarkSwitch(Integer.parseInt(name));
			if((name = p.getProperty("ErrsAnz")) != null)
				setFehlerSwitch(Integer.parseInt(name));
			if((name = p.getProperty("FlstCol")) != null)
				setColorSwitch(Integer.parseInt(name));
			if((name = p.getProperty("MessCol")) != null)
				setColorMessSwitch(Integer.parseInt(name));
			if((name = p.getProperty("PnktCol")) != null)
				setColorPunktSwitch(Integer.parseInt(name));
			// Assigned directly, so any int, including bits that are not CATCH_ flags, becomes the
			// mask.
			if((name = p.getProperty("CatchObj")) != null)
				catchObjectSwitch = Integer.parseInt(name);
			if((name = p.getProperty("MessFree")) != null)
				isMessFree = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsRsPyVis")) != null)
				isRissPolyVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsRsFlVis")) != null)
				isRissFillVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsRsTxVis")) != null)
				isRissTextVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsRsOnVis")) != null)
				isRissOrthoNrVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsAnVis")) != null)
				isAufnahmeVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsOtVis")) != null)
				isOrthoVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsPkVis")) != null)
				isPunktVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsPtVis")) != null)
				isPunktTextVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsPnVis")) != null)
				isPunktNummerVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsPhVis")) != null)
				isPunktHoeheVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsPaVis")) != null)
				isPunktArtVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsVaVis")) != null)
				isVermarkungVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFlVis")) != null)
				isFlaecheVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFlPyVis")) != null)
				isFlaechePolyVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFlFiVis")) != null)
				isFlaecheFillVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFlTxVis")) != null)
				isFlaecheTextVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFlLgVis")) != null)
				isFlaecheLengthVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFlLNVis")) != null)
				isFlaecheLengthNachwVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFlPtVis")) != null)
				isFlaechePatternVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFlPyPtVis")) != null)
				isFlaechePolyPointsVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFlInVis")) != null)
				isInputShadowVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsFsVis")) != null)
				isFlstVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFsGmVis")) != null)
				isFlstGmkVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFsFlVis")) != null)
				isFlstFlurVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFsVnVis")) != null)
				isFlstVngVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFsFsVis")) != null)
				isFlstFlstVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFsTsVis")) != null)
				isFlstTstVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFsPyVis")) != null)
				isFlstPolyVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFsFiVis")) != null)
				isFlstFillVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFsOdVis")) != null)
				isFlstTextOldVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsFsNwVis")) != null)
				isFlstTextNewVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsNsVis")) != null)
				isNutzVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsNsPyVis")) != null)
				isNutzPolyVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsNsFiVis")) != null)
				isNutzFillVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsNsTxVis")) != null)
				isNutzTextVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsNsNrVis")) != null)
				isNutzNumberVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsNsSyVis")) != null)
				isNutzSymVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsBsVis")) != null)
				isBodsVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsBsPyVis")) != null)
				isBodsPolyVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsBsFiVis")) != null)
				isBodsFillVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsBsTxVis")) != null)
				isBodsTextVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsLgKyVis")) != null)
				isLageKeyVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsLgTxVis")) != null)
				isLageTextVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsBbVis")) != null)
				isGbblVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsEtNmVis")) != null)
				isEtNameVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsEtAlVis")) != null)
				isEtAllVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsArBcVis")) != null)
				isAreaBuchVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsArKoVis")) != null)
				isAreaKooVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsArDfVis")) != null)
				isAreaDiffVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsArPcVis")) != null)
				isAreaPercVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsFsLgVis")) != null)
				isFlstLengthVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGbVis")) != null)
				isGebaeudeVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGbPyVis")) != null)
				isGebPolyVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGbFiVis")) != null)
				isGebFillVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGbNrVis")) != null)
				isGebNumberVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGbLfVis")) != null)
				isGebLfdnrVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGbGzVis")) != null)
				isGebGschzVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGbNmVis")) != null)
				isGebNameVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGbSyVis")) != null)
				isGebSymVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGbAtVis")) != null)
				isGebAttVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGbLgVis")) != null)
				isGebaeudeLengthVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsTpVis")) != null)
				isTopographieVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsTpPyVis")) != null)
				isTopPolyVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsTpFiVis")) != null)
				isTopFillVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsTpNmVis")) != null)
				isTopNameVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsTpTxVis")) != null)
				isTopTextVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsTpSyVis")) != null)
				isTopSymVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsTpLgVis")) != null)
				isTopographieLengthVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsElVis")) != null)
				isEllipseVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsElFlVis")) != null)
				isEllipseAreaVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsElTxVis")) != null)
				isEllipseTextVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsElStVis")) != null)
				isEllipseStaticVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsMzVis")) != null)
				isMaszeVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGtVis")) != null)
				isGitterVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGtTxVis")) != null)
				isGitterTextVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsPoVis")) != null)
				isPolarVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsPoNtVis")) != null)
				isPolarNetzVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsPoAnVis")) != null)
				isPolarAufnahmeVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsGpVis")) != null)
				isGpsVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGpNtVis")) != null)
				isGpsNetzVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsGpAnVis")) != null)
				isGpsAufnahmeVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsEgVis")) != null)
				isEigeneVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsNwVis")) != null)
				isNachweisVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsErVis")) != null)
				isEinrechnungVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsVgVis")) != null)
				isVorgabenVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsNvVis")) != null)
				isNivellementVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsZhVis")) != null)
				isZenitVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsZhNtVis")) != null)
				isZenitNetzVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsZhAnVis")) != null)
				isZenitAufnahmeVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsTrVis")) != null)
				isTrafoVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsCdVis")) != null)
				isConditionVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsBdVis")) != null)
				isBedingungVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsHmVis")) != null)
				isHomogenisierungVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsBmVis")) != null)
				isBemerkungVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsBmTxVis")) != null)
				isBemerkungTextVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsBmPkVis")) != null)
				isBemerkungPunktVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsBmMsVis")) != null)
				isBemerkungMessungVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsBmErVis")) != null)
				isBemerkungErrorVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("IsIdVis")) != null)
				isKatIdentVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsApVis")) != null)
				isAllPointsVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsOfVis")) != null)
				isUnusedVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsOfPkVis")) != null)
				isUnusedPunktVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsOfMeVis")) != null)
				isUnusedMessungVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsOfTpVis")) != null)
				isUnusedTrafoVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsOfBdVis")) != null)
				isUnusedBedingungVisible = new Boolean(name).booleanValue();
			if((name = p.getProperty("IsOfLiVis")) != null)
				isUnusedLinieVisible = new Boolean(name).booleanValue();

			if((name = p.getProperty("VwCtY")) != null)
				viewCenterY = new Double(name).doubleValue();
			if((name = p.getProperty("VwCtX")) != null)
				viewCenterX = new Double(name).doubleValue();
			if((name = p.getProperty("VwZmVw")) != null)
				viewZoomView = new Double(name).doubleValue();
			if((name = p.getProperty("VwZmEl")) != null)
				viewZoomEll = new Double(name).doubleValue();
			if((name = p.getProperty("VwZmElSt")) != null)
				viewZoomEllStatic = new Double(name).doubleValue();
			if((name = p.getProperty("VwRtVw")) != null)
				viewRotateView = new Double(name).doubleValue();
			// Assigned without the 0 to 255 clamp that setBemerkungColorAlpha applies.
			if((name = p.getProperty("BmColorA")) != null)
				bemerkungColorAlpha = new Integer(name).intValue();

			// Format lengths go through the setters, so they change the current pnrFormat and
			// phFormat objects.
			if((name = p.getProperty("PnFmLen")) != null)
				setPnrFormatLength(Integer.parseInt(name));
			if((name = p.getProperty("PhFmLen")) != null)
				setPhFormatLength(Integer.parseInt(name));
			if((name = p.getProperty("VaFontF")) != null)
				setVaFont(getFontOfProperty(name));
			if((name = p.getProperty("PhFontF")) != null)
				setPhFont(getFontOfProperty(name));
			if((name = p.getProperty("PnFontF")) != null)
				setPnrFont(getFontOfProperty(name));
			if((name = p.getProperty("BmFontF")) != null)
				setBemFont(getFontOfProperty(name));
			if((name = p.getProperty("GtFontF")) != null)
				setGtFont(getFontOfProperty(name));

			// A colorizer changes only if its key exists; parsing the string is left to each
			// colorizer's parseParameterString.
			if((name = p.getProperty("PktColor")) != null)
				pktColor.parseParameterString(name);
			if((name = p.getProperty("LgaColor")) != null)
				lgaColor.parseParameterString(name);
			if((name = p.getProperty("LzkColor")) != null)
				lzkColor.parseParameterString(name);
			if((name = p.getProperty("PstColor")) != null)
				pstColor.parseParameterString(name);
			if((name = p.getProperty("KquColor")) != null)
				kquColor.parseParameterString(name);
			if((name = p.getProperty("BemColor")) != null)
				bemColor.parseParameterString(name);
			
			if((name = p.getProperty("EllColor")) != null)
				ellColor.parseParameterString(name);
			if((name = p.getProperty("VecColor")) != null)
				vecColor.parseParameterString(name);
			if((name = p.getProperty("LzvColor")) != null)
				lzvColor.parseParameterString(name);
			if((name = p.getProperty("AgvColor")) != null)
				agvColor.parseParameterString(name);
			if((name = p.getProperty("AzvColor")) != null)
				azvColor.parseParameterString(name);
			if((name = p.getProperty("VdhColor")) != null)
				vdhColor.parseParameterString(name);
			if((name = p.getProperty("TpvColor")) != null)
				tpvColor.parseParameterString(name);
			if((name = p.getProperty("TprColor")) != null)
				tprColor.parseParameterString(name);

			if((name = p.getProperty("MmaColor")) != null)
				mmaColor.parseParameterString(name);
			if((name = p.getProperty("MrhColor")) != null)
				mrhColor.parseParameterString(name);
			if((name = p.getProperty("MnmColor")) != null)
				mnmColor.parseParameterString(name);
			if((name = p.getProperty("MgwColor")) != null)
				mgwColor.parseParameterString(name);
			if((name = p.getProperty("MvaColor")) != null)
				mvaColor.parseParameterString(name);
			if((name = p.getProperty("MsaColor")) != null)
				msaColor.parseParameterString(name);
			if((name = p.getProperty("MvsColor")) != null)
				mvsColor.parseParameterString(name);
			if((name = p.getProperty("MevColor")) != null)
				mevColor.parseParameterString(name);
			if((name = p.getProperty("MepColor")) != null)
				mepColor.parseParameterString(name);
			if((name = p.getProperty("MnvColor")) != null)
				mnvColor.parseParameterString(name);
			if((name = p.getProperty("MgfColor")) != null)
				mgfColor.parseParameterString(name);
			if((name = p.getProperty("MefColor")) != null)
				mefColor.parseParameterString(name);
			if((name = p.getProperty("MekColor")) != null)
				mekColor.parseParameterString(name);

			if((name = p.getProperty("AStColor")) != null)
				aStColor.parseParameterString(name);
			if((name = p.getProperty("AFoColor")) != null)
				aFoColor.parseParameterString(name);
			if((name = p.getProperty("ABgColor")) != null)
				aBgColor.parseParameterString(name);
			if((name = p.getProperty("ANuColor")) != null)
				aNuColor.parseParameterString(name);
			if((name = p.getProperty("AKaColor")) != null)
				aKaColor.parseParameterString(name);

			if((name = p.getProperty("ALaColor")) != null)
				aLaColor.parseParameterString(name);
			if((name = p.getProperty("AAdColor")) != null)
				aAdColor.parseParameterString(name);
			if((name = p.getProperty("AGrColor")) != null)
				aGrColor.parseParameterString(name);
			if((name = p.getProperty("AFaColor")) != null)
				aFaColor.parseParameterString(name);
			if((name = p.getProperty("AFdColor")) != null)
				aFdColor.parseParameterString(name);
			if((name = p.getProperty("AFeColor")) != null)
				aFeColor.parseParameterString(name);
		}
		catch(Exception ex)
		{
			// Sollte auf keinen Fall passieren ...!
		}
	}


	/**
	 * Encodes a font as name,style,size. Example: the 16-point bold italic SansSerif default gives
	 * SansSerif,3,16, since BOLD is 1 and ITALIC is 2; a null font throws NullPointerException.
	 */
	private final static String getPropertyOfFont(Font f)
	{
		StringBuffer np = new StringBuffer();
		np.append(f.getName());
		np.append(",");
		np.append(f.getStyle());
		np.append(",");
		np.append(f.getSize());
		return np.toString();
	}

	/**
	 * Inverse of getPropertyOfFont. Any failure, such as a null string, fewer than three tokens or
	 * a non-numeric style or size, returns DEFAULT_FONT (Serif, plain, 12); tokens after the third
	 * are ignored.
	 */
	private final static Font getFontOfProperty(String p)
	{
		Font f = DEFAULT_FONT;
		try
		{
			StringTokenizer st = new StringTokenizer(p, ",");
			String name = st.nextToken();
			int style = Integer.parseInt(st.nextToken());
			int size = Integer.parseInt(st.nextToken());
			f = new Font(name, style, size);
		}
		catch (Exception e)
		{
		}
		return f;
	}
}
