/*
 * Builds the abstract main window of the plotting application and turns user actions into integer
 * commands. It places a symbol bar, a tool bar, a StatusBar and a GraphicPanel around the shared
 * DataBase. Menu entries, buttons, popup entries, dialogs and key presses all reach
 * actionPerformed. That method maps the action text through the static commands table, or loads a
 * theme for texts beginning with "Themen", and passes the id to doCommand. doCommand flips
 * KafPlotProperties switches and repaints, edits the panel's command object, or opens non-modal
 * dialogs, which report back through underscore commands. Subclasses supply properties, title,
 * menus, symbol bar, command input and session end; the constructor must call loadProperties
 * before createLayout.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IButton;
import de.nordania.awt.ICheckboxButton;
import de.nordania.awt.ICheckboxButtonGroup;
import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoDialog;
import de.nordania.awt.ISeparator;
import de.nordania.awt.IToolBar;
import de.nordania.awt.Konsole;
import de.nordania.awt.TextDialog;
import de.nordania.awt.event.ElementInfoEvent;
import de.nordania.awt.event.ElementInfoListener;
import de.nordania.awt.event.IMessageEvent;
import de.nordania.awt.event.IObjectEvent;
import de.nordania.awt.event.IObjectListener;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeomException;
import de.nordania.kafplot.event.GraphicEvent;
import de.nordania.kafplot.event.GraphicListener;
import de.nordania.lang.Control;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * KafPlotFrame verwaltet Objekte wie z.B. ein GraphicPanel,
 * einen StatusBar,...
 *
 */
public abstract class KafPlotFrame extends IFrame implements KafPlotCommand,
  ActionListener,
  KeyListener,
  ElementInfoListener,
  IObjectListener,
  GraphicListener {

 /**
  * createLayout reads these four values for setLocation and setSize, so they must be set before a
  * frame is constructed to shape its first window. With the defaults the frame opens at 0,0 and is
  * 800 by 600 pixels.
  */
 public static int FRAME_X = 0;
 public static int FRAME_Y = 0;
 public static int FRAME_B = 800;
 public static int FRAME_H = 600;

 /**
  * createToolBar creates this group and hands it to each tool checkbox button it builds, so it is
  * null until createLayout has run.
  */
 protected ICheckboxButtonGroup toolGroup;

 /**
  * doCommand calls setState on these buttons when a mouse-mode command arrives from anything other
  * than an ICheckboxButton. createToolBar here assigns only the mark, center, zoom, ezoom and
  * ruler buttons. amountButton, plotclipButton and inputButton must be assigned elsewhere before
  * their commands can come from a menu or key.
  */
 protected ICheckboxButton markButton;
 protected ICheckboxButton centerButton;
 protected ICheckboxButton zoomButton;
 protected ICheckboxButton ezoomButton;
 protected ICheckboxButton rulerButton;
 protected ICheckboxButton amountButton;
 protected ICheckboxButton plotclipButton;
 protected ICheckboxButton inputButton;
 /**
  * setLayoutOfProperties checks this symbol bar for null before using it, so a subclass may leave
  * it unset.
  */
 protected SymbolBar mainBar;

 private boolean withSwitchTools = true;

 /**
  * Projektname
  */
 protected String projektName = null;

 /**
  * Projektdatei
  */
 protected String projektFile = null;

 protected String importFile = null;

 /**
  * GraphicPanel
  */
 protected GraphicPanel gp = null;

 /**
  * StatusLeiste
  */
 protected StatusBar sb = null;

 /**
  * Datenbank
  */
 protected DataBase db = DataBase.getInstance();

 /**
  * Dialogfenster
  */
 protected FileInfoDialog fileInfoDialog = null;
 /**
  * Each dialog kind has one reference. doCommand and elementClicked replace the reference with a
  * freshly built dialog whenever it is null or the old dialog is no longer visible. Closing a
  * dialog and asking again therefore builds a new instance rather than showing the hidden one.
  */
 protected ErrorManagerDialog errorManagerDialog = null;
 protected RecorderDialog recorderDialog = null;
 protected SearchPunktDialog searchDialog = null;
 protected SearchObjectDialog searchObjectDialog = null;
 protected SearchKooDialog searchKooDialog = null;
 protected OptionDialog optionDialog = null;
 protected RotationDialog rotDialog = null;
 protected PunktCheckOptionDialog punktCheckOptionDialog = null;
 protected CreateMengeDialog mengeDialog = null;
 protected PunktInfoDialog punktInfoDialog = null;
 protected MessungInfoDialog messungInfoDialog = null;
 protected BedingungInfoDialog bedingungInfoDialog = null;
 protected TrafoInfoDialog trafoInfoDialog = null;
 protected LinieInfoDialog linieInfoDialog = null;
 protected FlurstueckInfoDialog flstInfoDialog = null;
 protected GebaeudeInfoDialog gebInfoDialog = null;
 protected NutzungInfoDialog nutzInfoDialog = null;
 protected BodenInfoDialog bodenInfoDialog = null;
 protected TopObjectInfoDialog topInfoDialog = null;
 protected GrundbuchInfoDialog buchInfoDialog = null;
 protected GemeindeInfoDialog gemeindeInfoDialog = null;
 protected GemarkungInfoDialog gemarkungInfoDialog = null;
 protected FlurInfoDialog flurInfoDialog = null;
 protected StrasseInfoDialog strasseInfoDialog = null;
 protected NutzungsArtInfoDialog nutzungInfoDialog = null;
 protected RissInfoDialog rissInfoDialog = null;
 protected ImageInfoDialog imgInfoDialog = null;
 protected OrthoLinieDialog orthoLinieDialog = null;
 protected PolarAufnahmeDialog polaraufnahmeDialog = null;
 protected InsertTrafoDialog insertTrafoDialog = null;
 protected ImageObjectsDialog imgObjectsDialog = null;
 protected ImageObjectDialog imgDialog = null;
 /**
  * Unlike the other dialogs, elementClicked builds these three only on first use and then reuses
  * them even after they were hidden. Each lists the values returned by the matching getList and
  * selects the clicked entry.
  */
 protected IntegerAttributeListInfoDialog buchungsArtDialog = null;
 protected IntegerAttributeListInfoDialog eigentuemerArtDialog = null;
 protected IntegerAttributeListInfoDialog rechtsgemeinschaftsArtDialog = null;


 /**
  * Befehle, zugeordnete IDs
  */
 protected static Hashtable commands = new Hashtable();
 /**
  * Shared by every frame of this class; each constructor replaces it. getKonsole, isKonsoleVisible
  * and the "?konsole" command read it, so isKonsoleVisible needs at least one constructed frame or
  * it dereferences null.
  */
 protected static Konsole konsole;


 static {
  // Maps each command text to its integer id and runs once when the class is loaded.
  // actionPerformed looks texts up verbatim, so a key must match the sending menu, button, popup
  // or dialog text exactly, including case and trailing spaces. Hashtable.put replaces an existing
  // value, so a repeated key would keep only the last id.
  commands.put("Neues Projekt", new Integer(NEW_CMD));
  commands.put("Öffnen", new Integer(OPEN_CMD));
  commands.put("Speichern", new Integer(SAVE_CMD));
  commands.put("Speichern unter", new Integer(SAVE_AS_CMD));
  commands.put("Nachladen", new Integer(RELOAD_CMD));
  commands.put("Importieren", new Integer(IMPORT_CMD));
  commands.put("Importieren...", new Integer(IMPORT_SPEZIAL_CMD));
  commands.put("Exportieren", new Integer(EXPORT_CMD));
  commands.put("Bild laden", new Integer(LOAD_IMAGE_CMD));
  commands.put("Bilddaten laden", new Integer(LOAD_IMAGE_DATA_CMD));
  commands.put("Bilddaten entfernen", new Integer(REMOVE_IMAGE_DATA_CMD));
  commands.put("Bilddaten einblenden", new Integer(VIEW_IMAGE_DATA_CMD));
  commands.put("Bilddaten ausblenden", new Integer(UNVIEW_IMAGE_DATA_CMD));
  commands.put("Bildoptionen", new Integer(IMAGE_OPTION_CMD));
  commands.put("Bildspeicheroptionen", new Integer(IMAGES_OPTION_CMD));
  commands.put("Prüfen", new Integer(DATA_CHK_CMD));
  commands.put("DateiInfo", new Integer(FILEINFO_CMD));
  commands.put("Drucken", new Integer(PRINT_CMD));
  commands.put("Schließen", new Integer(CLOSE_CMD));
  commands.put("Beenden", new Integer(END_CMD));

  commands.put("Bearbeiten", new Integer(EDIT_CMD));
  commands.put("Kopieren", new Integer(COPY_CMD));
  commands.put("Punktnummer kopieren", new Integer(COPY_PNR_CMD));
  commands.put("Einfügen", new Integer(INSERT_CMD));
  commands.put("Etrs-Transformation", new Integer(TRAFO_CMD));
  commands.put("Transformation", new Integer(TRAFO_SYS_CMD));
  commands.put("Recorder", new Integer(RECORDER_CMD));
  commands.put("Fehlermanager", new Integer(ERROR_MANAGER_CMD));
  commands.put("Punktattribute ändern", new Integer(PROCESS_POINT_ATTS_CMD));

  commands.put("Kataster-Nachweis", new Integer(KATNACHW_CMD));
  commands.put("Fortführungsbeleg", new Integer(FORTFUEHRUNG_CMD));
  commands.put("NAS-Export", new Integer(NAS_EXPORT_CMD));
  commands.put("Veränderungsliste", new Integer(VERAENDERUNG_CMD));
  commands.put("Einrechnungsliste", new Integer(EINRECHNUNG_CMD));
  commands.put("Flächenbeleg", new Integer(FLAECHENBELEG_CMD));
  commands.put("Eigentümernachweis", new Integer(BESTANDBELEG_CMD));
  commands.put("Statistikbeleg", new Integer(STATISTIKBELEG_CMD));
  commands.put("Objektliste", new Integer(OBJECTLIST_CMD));
  commands.put("Fehlerstapel", new Integer(MESSAGELIST_CMD));
  commands.put("Viewer-Daten", new Integer(VIEWER_CMD));
  commands.put("Systra-Projekt", new Integer(SYSTRA_EXPORT_CMD));

  commands.put("Neu Zeichnen", new Integer(REPAINT_CMD));
  commands.put("Drehen", new Integer(ROTATION_CMD));
  commands.put("Optionen", new Integer(OPTION_CMD));
  commands.put("Punktprüfung", new Integer(PUNKT_CHECK_OPTION_CMD));

  commands.put("WMS verbinden", new Integer(LOAD_WMS_CMD));
  commands.put("WMS erzeugen", new Integer(CREATE_WMS_CMD));
  commands.put("WMS entfernen", new Integer(REMOVE_WMS_CMD));
  commands.put("WMS anfragen", new Integer(QUERY_WMS_CMD));
  commands.put("WMS speichern", new Integer(SAVE_WMS_CMD));

  commands.put("KafPlotService verbinden", new Integer(LOAD_KPS_CMD));
  commands.put("KafPlotService erzeugen", new Integer(CREATE_KPS_CMD));
  commands.put("KafPlotService entfernen", new Integer(REMOVE_KPS_CMD));

  commands.put("Punktstatus erzeugen", new Integer(CREATE_PS_CMD));
  commands.put("Digitalisierung erzeugen", new Integer(CREATE_TRAFO_CMD));
  commands.put("Bedingungen erzeugen", new Integer(CREATE_BED_CMD));
  commands.put("Lagegenauigkeitsstufe erzeugen", new Integer(CREATE_LGA_CMD));
  commands.put("Katasternachweis umgewichten", new Integer(REWEIGHT_NACHWEIS_CMD));
  commands.put("Doppelte Punkte suchen", new Integer(SEARCH_NEAR_POINTS_CMD));
  commands.put("Punktraster erzeugen", new Integer(CREATE_POINT_RASTER_CMD));
  commands.put("Punkte umnummerieren", new Integer(UMNUM_POINTS_CMD));

  // "Info " with a trailing space is a different key from the plain "Info" registered in the info
  // group below. The two texts reach INFO_CMD and INFO_OBJECT_CMD respectively; createLayout gives
  // the panel the plain "Info" as its info command.
  commands.put("Info ", new Integer(INFO_CMD));
  commands.put("Hilfe", new Integer(HELP_CMD));

  commands.put("Punktarten", new Integer(MOD_PUNKTART_CMD));
  commands.put("Aufnahmepfeile", new Integer(MOD_AUFNAHME_CMD));
  commands.put("Messungslinien", new Integer(MOD_ORTHO_CMD));
  commands.put("Objekte", new Integer(MOD_FLAECHE_CMD));
  commands.put("Punktbeschriftung", new Integer(MOD_PUNKTTX_CMD));
  commands.put("Punktnummern", new Integer(MOD_PUNKTNR_CMD));
  commands.put("Ellipsen", new Integer(MOD_ELLIPSE_CMD));
  commands.put("Maßzahlen", new Integer(MOD_MASZE_CMD));
  commands.put("Gitternetz", new Integer(MOD_GITTER_CMD));
  commands.put("Bemerkungen", new Integer(MOD_BEMERKUNG_CMD));
  commands.put("Images", new Integer(MOD_IMAGES_CMD));
  commands.put("lokale Punkte", new Integer(MOD_ALL_POINTS_CMD));
  commands.put("unbenutzte", new Integer(MOD_UNUSED_CMD));
  commands.put("Gps-Messungen", new Integer(MOD_GPS_CMD));
  commands.put("Polare Messungen", new Integer(MOD_POLAR_CMD));
  commands.put("Messbandmessungen", new Integer(MOD_EIGENE_CMD));
  commands.put("Katasternachweis", new Integer(MOD_NACHWEIS_CMD));
  commands.put("Einrechnungen", new Integer(MOD_EINRECHNUNG_CMD));
  commands.put("Vorgaben", new Integer(MOD_VORGABEN_CMD));
  commands.put("Transformationen", new Integer(MOD_TRAFO_CMD));
  // "Bedingungen" and "Bedingungen " differ only by the trailing space and lead to
  // MOD_CONDITION_CMD and MOD_BEDINGUNG_CMD. The Shift+B shortcut in keyPressed sends the spaced
  // form.
  commands.put("Bedingungen", new Integer(MOD_CONDITION_CMD));
  commands.put("Bedingungen ", new Integer(MOD_BEDINGUNG_CMD));
  commands.put("Homogenisierung", new Integer(MOD_HOMOGENISIERUNG_CMD));
  // "Urgeometrie" here and "Urgeomatrie" further down are separate keys. The first reaches
  // MOD_INPUT_SHADOW_CMD, the second MOD_INPUT_CMD, and both change the input shadow visibility in
  // doCommand.
  commands.put("Urgeometrie", new Integer(MOD_INPUT_SHADOW_CMD));
  commands.put("Punkte ohne Linien", new Integer(MOD_POINTS_WITHOUT_LINES_CMD));

  commands.put("Punkte", new Integer(MOD_POINTS_CMD));
  commands.put("Linien", new Integer(MOD_LINES_CMD));
  commands.put("Flächen", new Integer(MOD_AREAS_CMD));
  commands.put("Texte", new Integer(MOD_TEXTS_CMD));
  commands.put("Höhen", new Integer(MOD_HOEHE_CMD));
  commands.put("Längen", new Integer(MOD_LAENGE_CMD));
  commands.put("Linienmuster", new Integer(MOD_MUSTER_CMD));
  commands.put("Urgeomatrie", new Integer(MOD_INPUT_CMD));
  commands.put("Freistellung", new Integer(MOD_NUMBER_FREE_CMD));
  commands.put("Vermarkung", new Integer(MOD_VERMARKUNG_CMD));
  commands.put("Eigentümer", new Integer(MOD_EIGENTUM_CMD));
  commands.put("Offline", new Integer(MOD_OFFLINE_CMD));

  commands.put("Markieren", new Integer(MARK_CMD));
  commands.put("Zentrieren", new Integer(CENTER_CMD));
  commands.put("Zoomen", new Integer(ZOOM_CMD));
  commands.put("Ellipsen zoomen", new Integer(EZOOM_CMD));
  commands.put("Messen", new Integer(RULER_CMD));
  commands.put("Menge bilden", new Integer(AMOUNT_CMD));
  commands.put("Plotbox erzeugen", new Integer(PLOTCLIP_CMD));
  commands.put("Objekte erzeugen", new Integer(INPUT_CMD));

  commands.put("alte Punktnummern", new Integer(PNR_LOKAL_CMD));
  commands.put("neue Punktnummern", new Integer(PNR_UMNUM_CMD));
  commands.put("beide Punktnummern", new Integer(PNR_BOTH_CMD));
  commands.put("nur alte Punktnummern", new Integer(PNR_LOKAL_ONLY_CMD));
  commands.put("nur neue Punktnummern", new Integer(PNR_UMNUM_ONLY_CMD));

  commands.put("alte Flstnummern", new Integer(FLST_TEXT_OLD_CMD));
  commands.put("neue Flstnummern", new Integer(FLST_TEXT_NEW_CMD));

  commands.put("Nutzungstext", new Integer(NTZG_TEXT_TEXT_CMD));
  commands.put("Nutzungsnummer", new Integer(NTZG_TEXT_NUMBER_CMD));
  commands.put("Angaben zur Bodenschätzung", new Integer(BODS_TEXT_CMD));

  commands.put("Grundbuchblatt", new Integer(BSTD_TEXT_NUMBER_CMD));
  commands.put("Eigentümername", new Integer(BSTD_TEXT_NAME_CMD));
  commands.put("Eigentümerdetails", new Integer(BSTD_TEXT_ALL_CMD));

  commands.put("Buchfläche", new Integer(AREA_TEXT_BUCH_CMD));
  commands.put("Koordinatenfläche", new Integer(AREA_TEXT_KOO_CMD));
  commands.put("Flächendifferenz", new Integer(AREA_TEXT_DIFF_CMD));
  commands.put("Flächenabweichung", new Integer(AREA_TEXT_PERC_CMD));

  commands.put("Punkte markieren", new Integer(MARK_PUNKT_CMD));
  commands.put("Linien markieren", new Integer(MARK_LINIE_CMD));
  commands.put("Messungen markieren", new Integer(MARK_MESSUNG_CMD));
  commands.put("Bedingungen markieren", new Integer(MARK_BEDINGUNG_CMD));
  commands.put("Flurstücke markieren", new Integer(MARK_FLST_CMD));
  commands.put("Nutzung markieren", new Integer(MARK_NUTZ_CMD));
  commands.put("Bodenschätzung markieren", new Integer(MARK_BODEN_CMD));
  commands.put("Gebäude markieren", new Integer(MARK_GEB_CMD));
  commands.put("Topographie markieren", new Integer(MARK_TOP_CMD));
  commands.put("Bemerkungen markieren", new Integer(MARK_BEMERKUNG_CMD));
  commands.put("Bilder markieren", new Integer(MARK_IMAGE_CMD));

  commands.put("Orthogonal", new Integer(MESS_ORTHO_CMD));
  commands.put("Polar", new Integer(MESS_POLAR_CMD));
  commands.put("Bogen", new Integer(MESS_BOGEN_CMD));
  commands.put("Fläche", new Integer(MESS_FLAECHE_CMD));
  commands.put("Linienzug", new Integer(MESS_POLY_CMD));
  commands.put("frei", new Integer(MESS_FREE_CMD));

  commands.put("Linie teilen", new Integer(INPUT_LINIE_TEILEN_CMD));
  commands.put("Linien verbinden", new Integer(INPUT_LINIE_VERBINDEN_CMD));
  commands.put("Objekt teilen", new Integer(INPUT_OBJECT_TEILEN_CMD));
  commands.put("Objekt verbinden", new Integer(INPUT_OBJECT_VERBINDEN_CMD));

  commands.put("GPS-Basislinie eingeben", new Integer(INPUT_MESS_GPS_CMD));
  commands.put("Polarmessung eingeben", new Integer(INPUT_MESS_POLAR_CMD));
  commands.put("Orthogonale Linie eingeben", new Integer(INPUT_MESS_ORTHO_CMD));
  commands.put("Messbandstrecke eingeben", new Integer(INPUT_MESS_STRECKE_CMD));
  commands.put("Bogenschlag eingeben", new Integer(INPUT_MESS_BOGEN_CMD));

  commands.put("Punktverschiebung eingeben", new Integer(INPUT_PUNKTMOVE_CMD));
  commands.put("Punktidentität eingeben", new Integer(INPUT_IDENT_CMD));
  commands.put("Gerade eingeben", new Integer(INPUT_BED_GERADE_CMD));
  commands.put("Rechten Winkel eingeben", new Integer(INPUT_BED_WINKEL_CMD));
  commands.put("Parallele eingeben", new Integer(INPUT_BED_PARALLELE_CMD));
  commands.put("Abstand zur einer Geraden eingeben", new Integer(INPUT_BED_ABST_GERADE_CMD));
  commands.put("Abstand zu einem Punkt eingeben", new Integer(INPUT_BED_ABST_PUNKT_CMD));
  commands.put("Kreisbogen eingeben", new Integer(INPUT_BED_KREISBOGEN_CMD));

  commands.put("Passpunkte angeben", new Integer(INPUT_IMAGE_LOCATION_CMD));
  // These entries use literal ids. doCommand matches 672, 673 and 674 with the same literals, so
  // changing a value here requires the matching case label to change with it.
  commands.put("Ausschnitt angeben", new Integer(672));
  commands.put("Bild verschieben", new Integer(673));
  commands.put("Bildgröße ändern", new Integer(674));
  commands.put("Transformation einfügen", new Integer(675));

  commands.put("Flurstücke eingeben", new Integer(INPUT_FLST_CMD));
  commands.put("Gebäude eingeben", new Integer(INPUT_GEB_CMD));
  commands.put("Topographie eingeben", new Integer(INPUT_TOP_CMD));
  commands.put("Flurstücke bearbeiten", new Integer(INPUT_EDIT_FLST_CMD));
  commands.put("Gebäude bearbeiten", new Integer(INPUT_EDIT_GEB_CMD));
  commands.put("Topographie bearbeiten", new Integer(INPUT_EDIT_TOP_CMD));
  commands.put("Nutzung bearbeiten", new Integer(INPUT_EDIT_NUTZ_CMD));
  commands.put("Bodenschätzung bearbeiten", new Integer(INPUT_EDIT_BODEN_CMD));

  commands.put("Punktnummer eingeben", new Integer(INPUT_FANG_NUMMER_CMD));
  commands.put("Punkte fangen", new Integer(INPUT_FANG_PUNKT_CMD));
  commands.put("Linien fangen", new Integer(INPUT_FANG_LINIE_CMD));
  commands.put("Riss", new Integer(INPUT_RISS_CMD));
  commands.put("Linienart", new Integer(INPUT_LINIEART_CMD));
  commands.put("Eingabe mit Maus", new Integer(INPUT_FREE_CMD));

  commands.put("Flurstücke fangen", new Integer(CATCH_FLST_CMD));
  commands.put("Gebäude fangen", new Integer(CATCH_GEB_CMD));
  commands.put("Topographie fangen", new Integer(CATCH_TOP_CMD));
  commands.put("Nutzung fangen", new Integer(CATCH_NUTZ_CMD));
  commands.put("Bodenschätzung fangen", new Integer(CATCH_BODEN_CMD));

  commands.put("Info", new Integer(INFO_OBJECT_CMD));
  commands.put("Punktinfo", new Integer(INFO_PUNKT_CMD));
  commands.put("Messunginfo", new Integer(INFO_MESSUNG_CMD));
  commands.put("Bedingunginfo", new Integer(INFO_BEDINGUNG_CMD));
  commands.put("Trafoinfo", new Integer(INFO_TRAFO_CMD));
  commands.put("Bestimmungen", new Integer(INFO_BESTIMMUNG_CMD));
  commands.put("Linieinfo", new Integer(INFO_LINIE_CMD));
  commands.put("Flurstückinfo", new Integer(INFO_FLST_CMD));
  commands.put("Nutzingsinfo", new Integer(INFO_NUTZ_CMD));
  commands.put("Gebäudeinfo", new Integer(INFO_GEB_CMD));
  commands.put("Topographieinfo", new Integer(INFO_TOP_CMD));
  commands.put("Gemeinden", new Integer(INFO_GEMEINDE_CMD));
  commands.put("Gemarkungen", new Integer(INFO_GEMARKUNG_CMD));
  commands.put("Straßen", new Integer(INFO_STRASSE_CMD));
  commands.put("Nutzungsarten", new Integer(INFO_NUTZUNG_CMD));
  commands.put("Risse", new Integer(INFO_RISS_CMD));
  commands.put("Imageinfo", new Integer(INFO_IMAGE_CMD));

  commands.put("Punktattribute setzen", new Integer(ATT_PUNKT_CMD));
  commands.put("Punktstatus fest Altkoordinate", new Integer(ATT_PUNKT_PS_F_A_CMD));
  commands.put("Punktstatus fest Neukoordinate", new Integer(ATT_PUNKT_PS_F_N_CMD));
  commands.put("Punktstatus beweglich Altkoordinate", new Integer(ATT_PUNKT_PS_D_A_CMD));
  commands.put("Punktstatus beweglich Neukoordinate", new Integer(ATT_PUNKT_PS_D_N_CMD));
  commands.put("Punktstatus frei", new Integer(ATT_PUNKT_PS_N_CMD));
  commands.put("Punktstatus Höhe", new Integer(ATT_PUNKT_PS_H_CMD));
  commands.put("Punktstatus ungültig", new Integer(ATT_PUNKT_PS_E_CMD));
  commands.put("Fehlertyp Fehler", new Integer(ATT_ERROR_TYPE_ERR_CMD));
  commands.put("Fehlertyp Warnung", new Integer(ATT_ERROR_TYPE_WARN_CMD));
  commands.put("Fehlertyp Meldung", new Integer(ATT_ERROR_TYPE_MSG_CMD));
  commands.put("Fehlertyp bearbeitet", new Integer(ATT_ERROR_TYPE_PROC_CMD));

  commands.put("Punkte kopieren", new Integer(COPY_OBJECT_PUNKTE_CMD));
  commands.put("zur Menge hinzufügen", new Integer(INSERT_OBJECT_MENGE_CMD));
  commands.put("aus Menge entfernen", new Integer(REMOVE_OBJECT_MENGE_CMD));

  commands.put("Einblenden", new Integer(INSERT_OBJECT_VIEW_CMD));
  commands.put("Ausblenden", new Integer(REMOVE_OBJECT_VIEW_CMD));
  commands.put("ausschließlich anzeigen", new Integer(SINGLE_OBJECT_VIEW_CMD));
  commands.put("alle anzeigen", new Integer(ALL_OBJECT_VIEW_CMD));
  commands.put("Markierung setzen", new Integer(BEMMARK_OBJECT_CMD));

  commands.put("anschalten", new Integer(ONLINE_OBJECT_CMD));
  commands.put("ausschalten", new Integer(OFFLINE_OBJECT_CMD));

  commands.put("Löschen", new Integer(DELETE_CMD));
  commands.put("Zurücksetzen", new Integer(UNDO_CMD));
  commands.put("Lösche Objektname", new Integer(DELETE_OBJECT_NAME_CMD));
  commands.put("Lösche Objektfläche", new Integer(DELETE_OBJECT_AREA_CMD));
  commands.put("Lösche Objektgeometrie", new Integer(DELETE_OBJECT_GEOM_CMD));
  commands.put("Lösche vollständig", new Integer(DELETE_OBJECT_FULL_CMD));
  commands.put("Lösche Bestimung", new Integer(DELETE_OBJECT_MESS_CMD));

  commands.put("Repariere Geometrie", new Integer(MANIPULATE_OBJECT_REPAIR_CMD));
  commands.put("Zerlege Geometrie", new Integer(MANIPULATE_OBJECT_SPLIT_CMD));
  commands.put("Anker generieren", new Integer(MANIPULATE_OBJECT_ANKER_CMD));

  commands.put("suche Punkt", new Integer(SEARCH_PUNKT_CMD));
  commands.put("suche Objekt", new Integer(SEARCH_OBJECT_CMD));
  commands.put("suche im WWW", new Integer(SEARCH_WWW_CMD));
  commands.put("suche Koordinate", new Integer(SEARCH_KOO_CMD));

  commands.put("Menge erzeugen", new Integer(CREATE_MENGE_CMD));
  commands.put("Menge aus Datei", new Integer(READ_MENGE_CMD));
  commands.put("Menge umkehren", new Integer(CHANGE_MENGE_CMD));
  commands.put("Menge auflösen", new Integer(DELETE_MENGE_CMD));
  commands.put("Plotbox auflösen", new Integer(DELETE_PLOTBOX_CMD));

  commands.put("Orthogonale Linie", new Integer(ORTHO_LINIE_CMD));
  commands.put("Polaraufnahme", new Integer(POLARAUFNAHME_CMD));

  // In this class, texts with a leading underscore are set as action commands on dialogs, for
  // example "_repaint", "_search_punkt", "_list_flst" and "_flst_command". Events from those
  // dialogs therefore come back through actionPerformed like any menu entry.
  commands.put("_send_inputobject", new Integer(_SEND_INPUTOBJECT_CMD));
  // 8802 is also the literal case label in doCommand, so both places must agree.
  commands.put("_view_punkt", new Integer(8802));
  commands.put("_repaint", new Integer(_REPAINT_CMD));
  commands.put("_repaint_menge", new Integer(_REPAINT_MENGE_CMD));
  commands.put("_repaint_object", new Integer(_REPAINT_OBJECT_CMD));

  commands.put("_data_update", new Integer(_DATA_UPDATE_CMD));

  commands.put("_search_punkt", new Integer(_SEARCH_PUNKT_CMD));
  commands.put("_search_object", new Integer(_SEARCH_OBJECT_CMD));
  commands.put("_search_www", new Integer(_SEARCH_WWW_CMD));
  commands.put("_search_koo", new Integer(_SEARCH_KOO_CMD));

  commands.put("_list_flst", new Integer(_LIST_FLST_CMD));
  commands.put("_list_nutz", new Integer(_LIST_NUTZ_CMD));
  commands.put("_list_geb", new Integer(_LIST_GEB_CMD));
  commands.put("_list_top", new Integer(_LIST_TOP_CMD));
  commands.put("_list_buch", new Integer(_LIST_BUCH_CMD));

  commands.put("_flst_command", new Integer(_FLST_CMD));
  commands.put("_nutz_command", new Integer(_NUTZ_CMD));
  commands.put("_boden_command", new Integer(_BODEN_CMD));
  commands.put("_geb_command", new Integer(_GEB_CMD));
  commands.put("_top_command", new Integer(_TOP_CMD));
  commands.put("_buch_command", new Integer(_BUCH_CMD));

  commands.put("_ortho_linie", new Integer(_ORTHO_LINIE_CMD));
  commands.put("_polaraufnahme", new Integer(_POLARAUFNAHME_CMD));

  commands.put("?debug", new Integer(_DEBUG_MODE_CMD));
  commands.put("?licence", new Integer(_DEBUG_LICENCE_CMD));
  commands.put("?systeminfo", new Integer(_DEBUG_SYSINFO_CMD));
  commands.put("?konsole", new Integer(_DEBUG_KONSOLE_CMD));

 }


 /**
  * loadProperties runs before createLayout. An IOException does not stop construction: its message
  * is kept and shown in an ErrorDialog only after createLayout has shown the frame. loadProperties
  * and the other abstract hooks run from this constructor, so subclass implementations execute
  * before the subclass's own field initializers.
  */
 KafPlotFrame() {

  // Properties laden
  String exeption = null;
  try {
   loadProperties();
  } catch (IOException e) {
   exeption = e.getMessage();
  }

  // Frame: Icon, Menu
  createLayout();

  // Reached only when loadProperties failed. The IException wraps just the message text, and the
  // dialog is owned by this frame, which createLayout has already made visible.
  if (exeption != null) {
   IException e = new IException(exeption);
   ErrorDialog ed = new ErrorDialog(this, e);
   ed.setVisible(true);
  }

  // Konsole
  konsole = new Konsole(this);
 }

 // Frame beenden
 protected abstract void endSession();


 /***************************************************************************
  *
  *
  */
 public void actionPerformed(ActionEvent e) {
  String theme;
  // Entry point for every ActionEvent this frame listens to, including those from buttons, popup,
  // dialogs and keyPressed. Theme texts load that theme. Every other text is looked up in commands
  // and dispatched to doCommand with the event's source and modifiers. Afterwards the status bar
  // text, title and command input are refreshed in both branches, even after END_CMD.
  String cmdText = e.getActionCommand();
  // Example: "Themen.Standard" gives pos 6 and theme "Standard". "Themen" without a dot gives pos
  // -1, so no theme is loaded and only the refresh below runs.
  if (cmdText.startsWith("Themen")) {
   int pos = cmdText.indexOf(".");
   if (pos > 0) {
    // The current theme is saved before switching only when saveThemeOnChange is set. The loaded
    // theme is then announced through the option update event, and the panel redraws with it.
    if (KafPlotProperties.saveThemeOnChange) {
     KafPlotProperties.saveTheme();
    }
    theme = cmdText.substring(pos + 1);
    KafPlotProperties.loadTheme(theme);
    KafPlotProperties.sendOptionUpdateEvent(this);
    gp.repaint();
   }
  } else {
   // Text missing from the table yields null and becomes id 0, which doCommand receives like any
   // other id. For toggle commands the modifiers carry the on/off choice: ActionEvent.ALT_MASK,
   // whose value is 8, means off.
   Integer idObject = (Integer) commands.get(cmdText);
   int type = (idObject != null) ? idObject.intValue() : 0;
   doCommand(type, e.getSource(), e.getModifiers());
  }
  sb.setText();
  setTitle();
  setCommandInput();
 }


 /***************************************************************************
  *
  * ausführen von Befehlen
  **/
 protected void doCommand(int type, Object source, int modifier) {
  // Executes one command id. source is used to sync toolbar buttons and to fetch data from dialogs
  // and suppliers. modifier decides toggles: 8 switches off, anything else switches on. Many cases
  // act on the panel's command object, the object a popup or info request refers to. An early
  // return skips only the rest of this method; actionPerformed still refreshes status, title and
  // command input afterwards.
  switch (type) {

  // Does nothing without data. The non-modal dialogs follow one pattern. When none exists or the
  // last one was hidden, a new dialog is built, wired and shown; otherwise the existing one is
  // shown, raised and focused. The "_repaint" action comes back as _REPAINT_CMD.
  case FILEINFO_CMD:
   if (DataBase.isEmpty()) {
    return;
   }
   if (fileInfoDialog == null || !fileInfoDialog.isVisible()) {
    fileInfoDialog = new FileInfoDialog(this, "DateiInfo");
    fileInfoDialog.setActionCommand("_repaint");
    fileInfoDialog.addActionListener(this);
    fileInfoDialog.setModal(false); //nicht modal !!
    fileInfoDialog.setVisible(true);
   } else {
    fileInfoDialog.setVisible(true);
    fileInfoDialog.toFront();
    fileInfoDialog.requestFocus();
   }
   break;

  // endSession is abstract. The same hook runs from the window-closing listener installed in
  // createLayout.
  case END_CMD:
   endSession();
   break;

  // The image commands act only when the command object is a GeoImage; any other object leaves
  // everything unchanged, including the command object. The command object is cleared before the
  // image is handled, and only the image's bounds are redrawn.
  case LOAD_IMAGE_DATA_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof GeoImage) {
     gp.deleteCommandObject();
     GeoImage img = (GeoImage) obj;
     File imgFile = new File(img.getFilePath());
     ImageLoader loader = new ImageLoader(this, "Bild laden", imgFile, img);
     loader.setVisible(true);
     gp.repaint(img.getBounds());
    }
   }
   break;

  case REMOVE_IMAGE_DATA_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof GeoImage) {
     gp.deleteCommandObject();
     GeoImage img = (GeoImage) obj;
     // Only the image data is dropped. The GeoImage itself stays in the database, and its area is
     // redrawn.
     img.removeImageData();
     gp.repaint(img.getBounds());
    }
   }
   break;

  case VIEW_IMAGE_DATA_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof GeoImage) {
     gp.deleteCommandObject();
     GeoImage img = (GeoImage) obj;
     img.setVisible(true);
     gp.repaint(img.getBounds());
    }
   }
   break;

  case UNVIEW_IMAGE_DATA_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof GeoImage) {
     gp.deleteCommandObject();
     GeoImage img = (GeoImage) obj;
     img.setVisible(false);
     gp.repaint(img.getBounds());
    }
   }
   break;

  // Unlike the other image commands, this one keeps the command object. An already open dialog is
  // switched to the new image with setImage instead of being rebuilt.
  case IMAGE_OPTION_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof GeoImage) {
     GeoImage img = (GeoImage) obj;
     if (imgDialog == null || !imgDialog.isVisible()) {
      imgDialog = new ImageObjectDialog(this, "Imageoptionen", img);
      imgDialog.setActionCommand("_repaint");
      imgDialog.addActionListener(this);
      imgDialog.setModal(false); //nicht modal !!
      imgDialog.setVisible(true);
      // Each newly built dialog is registered as a database listener right after it is shown. The
      // reuse path does not register it again.
      DataBase.addDataBaseListener(imgDialog);
     } else {
      imgDialog.setImage(img);
      imgDialog.setVisible(true);
      imgDialog.toFront();
      imgDialog.requestFocus();
     }
    }
   }
   break;

  // Lists the DataBase.IMG images. It uses the same build-or-raise pattern and listener
  // registration as the image option dialog, but needs no command object.
  case IMAGES_OPTION_CMD:
   if (imgObjectsDialog == null || !imgObjectsDialog.isVisible()) {
    imgObjectsDialog = new ImageObjectsDialog(this, "Images", DataBase.IMG);
    imgObjectsDialog.setActionCommand("_repaint");
    imgObjectsDialog.addActionListener(this);
    imgObjectsDialog.setModal(false); //nicht modal !!
    imgObjectsDialog.setVisible(true);
    DataBase.addDataBaseListener(imgObjectsDialog);
   } else {
    imgObjectsDialog.setVisible(true);
    imgObjectsDialog.toFront();
    imgObjectsDialog.requestFocus();
   }
   break;

  // The recorder dialog receives setObject on every call, whether it was just built or already
  // open. INFO_BESTIMMUNG_CMD shares this field and passes a Punkt instead.
  case RECORDER_CMD:
   if (recorderDialog == null || !recorderDialog.isVisible()) {
    recorderDialog = new RecorderDialog(this, "Recorder");
    recorderDialog.addElementInfoListener(this);
    recorderDialog.setModal(false); //nicht modal !!
    recorderDialog.setVisible(true);
   }
   recorderDialog.setObject(new Float(3.0f));
   break;

  // A new error manager is built only when none is visible. An already open one is left as it is,
  // without being raised. Its element clicks go to elementClicked and its "_repaint" action goes
  // to _REPAINT_CMD.
  case ERROR_MANAGER_CMD:
   if (errorManagerDialog == null || !errorManagerDialog.isVisible()) {
    errorManagerDialog = new ErrorManagerDialog(this, "FehlerManager");
    errorManagerDialog.addElementInfoListener(this);
    errorManagerDialog.setActionCommand("_repaint");
    errorManagerDialog.addActionListener(this);
    errorManagerDialog.setModal(false); // nicht modal
    errorManagerDialog.setVisible(true);
   }
   break;

  // The stored view is cleared even when the database is empty. Only with data does the panel
  // recompute its view from db.
  case REPAINT_CMD:
   KafPlotProperties.clearView();
   if (!DataBase.isEmpty()) {
    gp.setView(db);
   }
   break;

  // Needs both a panel and data. graphicUpdated keeps the open rotation dialog current whenever
  // the panel reports a graphic change.
  case ROTATION_CMD:
   if (gp == null || DataBase.isEmpty()) {
    return;
   }
   if (rotDialog == null || !rotDialog.isVisible()) {
    rotDialog = new RotationDialog(this, "Drehen");
    rotDialog.setActionCommand("_repaint");
    rotDialog.addActionListener(this);
    rotDialog.setModal(false); //nicht modal !!
    rotDialog.setVisible(true);
   } else {
    rotDialog.setVisible(true);
    rotDialog.toFront();
    rotDialog.requestFocus();
   }
   break;

  // Needs a panel and data. The dialog is built with db and reports back with "_repaint", so its
  // changes are followed by a full panel repaint.
  case OPTION_CMD:
   if (gp == null || DataBase.isEmpty()) {
    return;
   }
   if (optionDialog == null || !optionDialog.isVisible()) {
    optionDialog = new OptionDialog(this, "Optionen", db);
    optionDialog.setActionCommand("_repaint");
    optionDialog.addActionListener(this);
    optionDialog.setModal(false); //nicht modal !!
    optionDialog.setVisible(true);
   } else {
    optionDialog.setVisible(true);
    optionDialog.toFront();
    optionDialog.requestFocus();
   }
   break;

  // Uses the same guards and build-or-raise pattern as the option dialog.
  case PUNKT_CHECK_OPTION_CMD:
   if (gp == null || DataBase.isEmpty()) {
    return;
   }
   if (punktCheckOptionDialog == null || !punktCheckOptionDialog.isVisible()) {
    punktCheckOptionDialog = new PunktCheckOptionDialog(this, "Punktprüfung");
    punktCheckOptionDialog.setActionCommand("_repaint");
    punktCheckOptionDialog.addActionListener(this);
    punktCheckOptionDialog.setModal(false); // nicht modal
    punktCheckOptionDialog.setVisible(true);
   } else {
    punktCheckOptionDialog.setVisible(true);
    punktCheckOptionDialog.toFront();
    punktCheckOptionDialog.requestFocus();
   }
   break;

  // START Punkte anzeigen
  case MOD_PUNKTART_CMD:
   // Display toggles. Each case sets one or more KafPlotProperties flags to modifier != 8, sends
   // the option update event with this frame as source, and repaints the whole panel. Example:
   // keyPressed sends "Punktarten" with ALT_MASK (8) while point types are visible, so the flag
   // becomes false; with modifier 1 it becomes true. Some cases use setters and others write
   // public fields directly; keyPressed reads the same state to choose the direction.
   KafPlotProperties.setPunktArtVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_AUFNAHME_CMD:
   KafPlotProperties.setAufnahmeVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_ORTHO_CMD:
   KafPlotProperties.setOrthoVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_FLAECHE_CMD:
   KafPlotProperties.setFlaecheVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_GITTER_CMD:
   KafPlotProperties.setGitterVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_PUNKTTX_CMD:
   KafPlotProperties.setPunktTextVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_PUNKTNR_CMD:
   KafPlotProperties.setPunktNummerVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  // The Flächen, Linienmuster, Linien and Texte toggles write their public fields directly instead
  // of going through a setter. The plain-key shortcuts read these fields back.
  case MOD_AREAS_CMD:
   KafPlotProperties.isFlaecheFillVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_MUSTER_CMD:
   KafPlotProperties.isFlaechePatternVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_MASZE_CMD:
   KafPlotProperties.setMaszeVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_ELLIPSE_CMD:
   KafPlotProperties.setEllipseVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  // isGbblVisible and isEtNameVisible follow the same switch together. The E shortcut reads only
  // isEtNameVisible to decide whether to send on or off.
  case MOD_EIGENTUM_CMD:
   KafPlotProperties.isGbblVisible = (modifier != 8);
   KafPlotProperties.isEtNameVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_POLAR_CMD:
   KafPlotProperties.setPolarVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_EIGENE_CMD:
   KafPlotProperties.setEigeneVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_NACHWEIS_CMD:
   KafPlotProperties.setNachweisVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_EINRECHNUNG_CMD:
   KafPlotProperties.setEinrechnungVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_VORGABEN_CMD:
   KafPlotProperties.setVorgabenVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_TRAFO_CMD:
   KafPlotProperties.setTrafoVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_BEDINGUNG_CMD:
   KafPlotProperties.setBedingungVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_CONDITION_CMD:
   KafPlotProperties.setConditionVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_HOMOGENISIERUNG_CMD:
   KafPlotProperties.setHomogenisierungVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_LINES_CMD:
   KafPlotProperties.isFlaechePolyVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_TEXTS_CMD:
   KafPlotProperties.isFlaecheTextVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  // MOD_INPUT_CMD writes the isInputShadowVisible field, while MOD_INPUT_SHADOW_CMD below calls
  // setInputShadowVisible. The plain U shortcut reads the field, and Shift+Q reads
  // isInputShadowVisible().
  case MOD_INPUT_CMD:
   KafPlotProperties.isInputShadowVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_INPUT_SHADOW_CMD:
   KafPlotProperties.setInputShadowVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_UNUSED_CMD:
   KafPlotProperties.setUnusedVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_ALL_POINTS_CMD:
   KafPlotProperties.setAllPointsVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_POINTS_WITHOUT_LINES_CMD:
   KafPlotProperties.isPointWithOutLinesVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_NUMBER_FREE_CMD:
   KafPlotProperties.isPunktTextBgVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_POINTS_CMD:
   KafPlotProperties.isPunktVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  // isPunktHoeheVisible, isNivellementVisible and isZenitVisible always change together here. The
  // H shortcut reads only isPunktHoeheVisible to decide the direction.
  case MOD_HOEHE_CMD:
   KafPlotProperties.isPunktHoeheVisible = (modifier != 8);
   KafPlotProperties.isNivellementVisible = (modifier != 8);
   KafPlotProperties.isZenitVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_LAENGE_CMD:
   KafPlotProperties.isFlaecheLengthVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_VERMARKUNG_CMD:
   KafPlotProperties.isVermarkungVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_BEMERKUNG_CMD:
   KafPlotProperties.setBemerkungVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case MOD_IMAGES_CMD:
   KafPlotProperties.setImagesVisible(modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  // The Offline toggle writes isUnusedVisible directly, whereas MOD_UNUSED_CMD goes through
  // setUnusedVisible. The O shortcut reads the field, and Shift+U reads isUnusedVisible().
  case MOD_OFFLINE_CMD:
   KafPlotProperties.isUnusedVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;

  // The old and new Flst number labels are two independent flags, so either, both or neither can
  // be shown. The same holds for the two Nutzung label flags below.
  case FLST_TEXT_OLD_CMD:
   KafPlotProperties.isFlstTextOldVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;

  case FLST_TEXT_NEW_CMD:
   KafPlotProperties.isFlstTextNewVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;

  case NTZG_TEXT_TEXT_CMD:
   KafPlotProperties.isNutzTextVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;

  case NTZG_TEXT_NUMBER_CMD:
   KafPlotProperties.isNutzNumberVisible = (modifier != 8);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  // ENDE Punkte anzeigen

  // START unter den Nummern
  case PNR_LOKAL_CMD:
   // Point number display. Unlike the toggles, these cases ignore the modifier and pass one of
   // five constants to setNummerSwitch, so the latest command replaces the previous choice.
   KafPlotProperties.setNummerSwitch(KafPlotProperties.PNR_LOKAL);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case PNR_UMNUM_CMD:
   KafPlotProperties.setNummerSwitch(KafPlotProperties.PNR_UMNUM);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case PNR_BOTH_CMD:
   KafPlotProperties.setNummerSwitch(KafPlotProperties.PNR_BOTH);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case PNR_LOKAL_ONLY_CMD:
   KafPlotProperties.setNummerSwitch(KafPlotProperties.PNR_LOKAL_ONLY);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  case PNR_UMNUM_ONLY_CMD:
   KafPlotProperties.setNummerSwitch(KafPlotProperties.PNR_UMNUM_ONLY);
   KafPlotProperties.sendOptionUpdateEvent(this);
   gp.repaint();
   break;
  // ENDE unter den Nummern

  // START Maus-Schalter & co.
  case MARK_CMD:
   // Mouse modes. Modifier 8 drops back to NO_COMMAND, and anything else selects this mode. When
   // the command came from somewhere other than an ICheckboxButton, such as a menu or a key, the
   // matching toolbar button is set to whether this mode is now the active one.
   if (modifier != 8) {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.MARK_COMMAND);
   } else {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.NO_COMMAND);
   }
   if (!(source instanceof ICheckboxButton)) {
    markButton.setState(KafPlotProperties.getMouseSwitch() == KafPlotProperties.MARK_COMMAND);
   }
   // Entering or leaving mark mode discards the marked object and the mark reference. The other
   // modes below only clear the marked point, and some keep the marked object.
   gp.deleteMarkObject();
   gp.setMarkObject(null);
   gp.setCursor();
   break;
  case CENTER_CMD:
   if (modifier != 8) {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.CENTER_COMMAND);
   } else {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.NO_COMMAND);
   }
   if (!(source instanceof ICheckboxButton)) {
    centerButton.setState(KafPlotProperties.getMouseSwitch() == KafPlotProperties.CENTER_COMMAND);
   }
   gp.setMarkedPunkt(null);
   gp.setCursor();
   break;
  case ZOOM_CMD:
   if (modifier != 8) {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.ZOOM_COMMAND);
   } else {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.NO_COMMAND);
   }
   if (!(source instanceof ICheckboxButton)) {
    zoomButton.setState(KafPlotProperties.getMouseSwitch() == KafPlotProperties.ZOOM_COMMAND);
   }
   gp.setMarkedPunkt(null);
   gp.setCursor();
   break;
  case EZOOM_CMD:
   if (modifier != 8) {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.EZOOM_COMMAND);
   } else {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.NO_COMMAND);
   }
   if (!(source instanceof ICheckboxButton)) {
    ezoomButton.setState(KafPlotProperties.getMouseSwitch() == KafPlotProperties.EZOOM_COMMAND);
   }
   gp.setMarkedPunkt(null);
   gp.setCursor();
   break;
  case RULER_CMD: {
    if (modifier != 8) {
     KafPlotProperties.setMouseSwitch(KafPlotProperties.RULER_COMMAND);
    } else {
     KafPlotProperties.setMouseSwitch(KafPlotProperties.NO_COMMAND);
    }
    if (!(source instanceof ICheckboxButton)) {
     rulerButton.setState(KafPlotProperties.getMouseSwitch() == KafPlotProperties.RULER_COMMAND);
    }
    // The ruler keeps a marked OrthoLinie, PolarAufnahme, Bogen or Flaeche; any other mark is
    // deleted. The marked point is cleared either way.
    Object markObject = gp.getMarkObject();
    if (!(markObject instanceof OrthoLinie) && !(markObject instanceof PolarAufnahme) && !(markObject instanceof Bogen) && !(markObject instanceof Flaeche)) {
     gp.deleteMarkObject();
    }
    gp.setMarkedPunkt(null);
    gp.setCursor();
   }
   break;
  case AMOUNT_CMD:
   if (modifier != 8) {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.AMOUNT_COMMAND);
   } else {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.NO_COMMAND);
   }
   if (!(source instanceof ICheckboxButton)) {
    amountButton.setState(KafPlotProperties.getMouseSwitch() == KafPlotProperties.AMOUNT_COMMAND);
   }
   // A marked DPolygon survives switching the amount mode on or off; any other mark is removed.
   if (!(gp.getMarkObject() instanceof DPolygon)) {
    gp.deleteMarkObject();
   }
   gp.setMarkedPunkt(null);
   gp.setCursor();
   break;
  case PLOTCLIP_CMD:
   if (modifier != 8) {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.PLOTCLIP_COMMAND);
   } else {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.NO_COMMAND);
   }
   if (!(source instanceof ICheckboxButton)) {
    plotclipButton.setState(KafPlotProperties.getMouseSwitch() == KafPlotProperties.PLOTCLIP_COMMAND);
   }
   // A marked Plotbox is likewise kept when the plot clip mode is switched; other marks are
   // removed.
   if (!(gp.getMarkObject() instanceof Plotbox)) {
    gp.deleteMarkObject();
   }
   gp.setMarkedPunkt(null);
   gp.setCursor();
   break;
  // Object input mode removes the current mark and the marked point whether it is being switched
  // on or off.
  case INPUT_CMD:
   if (modifier != 8) {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.INPUT_COMMAND);
   } else {
    KafPlotProperties.setMouseSwitch(KafPlotProperties.NO_COMMAND);
   }
   if (!(source instanceof ICheckboxButton)) {
    inputButton.setState(KafPlotProperties.getMouseSwitch() == KafPlotProperties.INPUT_COMMAND);
   }
   gp.deleteMarkObject();
   gp.setMarkedPunkt(null);
   gp.setCursor();
   break;
  // ENDE Mouse-Schalter

  // START Mark
  case MARK_PUNKT_CMD:
   // Mark kinds. Each command stores its kind with setMarkSwitch and drops the current mark; the
   // modifier is not used.
   KafPlotProperties.setMarkSwitch(KafPlotProperties.MARK_PUNKT);
   gp.deleteMarkObject();
   break;
  case MARK_LINIE_CMD:
   KafPlotProperties.setMarkSwitch(KafPlotProperties.MARK_LINIE);
   gp.deleteMarkObject();
   break;
  case MARK_MESSUNG_CMD:
   KafPlotProperties.setMarkSwitch(KafPlotProperties.MARK_MESSUNG);
   gp.deleteMarkObject();
   break;
  case MARK_BEDINGUNG_CMD:
   KafPlotProperties.setMarkSwitch(KafPlotProperties.MARK_BEDINGUNG);
   gp.deleteMarkObject();
   break;
  case MARK_FLST_CMD:
   KafPlotProperties.setMarkSwitch(KafPlotProperties.MARK_FLST);
   gp.deleteMarkObject();
   break;
  case MARK_NUTZ_CMD:
   KafPlotProperties.setMarkSwitch(KafPlotProperties.MARK_NUTZ);
   gp.deleteMarkObject();
   break;
  case MARK_BODEN_CMD:
   KafPlotProperties.setMarkSwitch(KafPlotProperties.MARK_BODEN);
   gp.deleteMarkObject();
   break;
  case MARK_GEB_CMD:
   KafPlotProperties.setMarkSwitch(KafPlotProperties.MARK_GEB);
   gp.deleteMarkObject();
   break;
  case MARK_TOP_CMD:
   KafPlotProperties.setMarkSwitch(KafPlotProperties.MARK_TOP);
   gp.deleteMarkObject();
   break;
  case MARK_BEMERKUNG_CMD:
   KafPlotProperties.setMarkSwitch(KafPlotProperties.MARK_BEMERKUNG);
   gp.deleteMarkObject();
   break;
  case MARK_IMAGE_CMD:
   KafPlotProperties.setMarkSwitch(KafPlotProperties.MARK_IMAGE);
   gp.deleteMarkObject();
   break;
  // ENDE Mark

  // START Messlinien
  case MESS_ORTHO_CMD:
   // Measurement kinds work the same way as the mark kinds. MESS_FREE_CMD is instead an on/off
   // flag taken from the modifier; it only refreshes the cursor and leaves the mark in place.
   KafPlotProperties.setMessSwitch(KafPlotProperties.MESS_ORTHO);
   gp.deleteMarkObject();
   break;
  case MESS_POLAR_CMD:
   KafPlotProperties.setMessSwitch(KafPlotProperties.MESS_POLAR);
   gp.deleteMarkObject();
   break;
  case MESS_BOGEN_CMD:
   KafPlotProperties.setMessSwitch(KafPlotProperties.MESS_BOGEN);
   gp.deleteMarkObject();
   break;
  case MESS_FLAECHE_CMD:
   KafPlotProperties.setMessSwitch(KafPlotProperties.MESS_FLAECHE);
   gp.deleteMarkObject();
   break;
  case MESS_POLY_CMD:
   KafPlotProperties.setMessSwitch(KafPlotProperties.MESS_POLY);
   gp.deleteMarkObject();
   break;
  case MESS_FREE_CMD:
   KafPlotProperties.setMessFree(modifier != 8);
   gp.setCursor();
   break;
  // ENDE Messlinien

  // START Eingabe Modus

  case INPUT_LINIE_TEILEN_CMD:
   // The input sub-modes only store the switch. Nothing is redrawn or cleared here, and the
   // modifier is ignored.
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_LINIE_TEILEN);
   break;
  case INPUT_LINIE_VERBINDEN_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_LINIE_VERBINDEN);
   break;
  case INPUT_OBJECT_TEILEN_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_OBJECT_TEILEN);
   break;
  case INPUT_OBJECT_VERBINDEN_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_OBJECT_VERBINDEN);
   break;
  case INPUT_MESS_GPS_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_MESS_GPS);
   break;
  case INPUT_MESS_POLAR_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_MESS_POLAR);
   break;
  case INPUT_MESS_ORTHO_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_MESS_ORTHO);
   break;
  case INPUT_MESS_STRECKE_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_MESS_STRECKE);
   break;
  case INPUT_MESS_BOGEN_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_MESS_BOGEN);
   break;
  case INPUT_PUNKTMOVE_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_PUNKTMOVE);
   break;
  case INPUT_IDENT_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_IDENT);
   break;
  case INPUT_BED_GERADE_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_BED_GERADE);
   break;
  case INPUT_BED_WINKEL_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_BED_WINKEL);
   break;
  case INPUT_BED_PARALLELE_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_BED_PARALLELE);
   break;
  case INPUT_BED_ABST_GERADE_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_BED_ABST_GERADE);
   break;
  case INPUT_BED_ABST_PUNKT_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_BED_ABST_PUNKT);
   break;
  case INPUT_BED_KREISBOGEN_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_BED_KREISBOGEN);
   break;
  case INPUT_IMAGE_LOCATION_CMD:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_IMAGE_LOCATION);
   break;
  // These are the literal ids registered with "Ausschnitt angeben", "Bild verschieben" and
  // "Bildgröße ändern" in the command table.
  case 672:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_IMAGE_CLIP);
   break;
  case 673:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_IMAGE_MOVE);
   break;
  case 674:
   KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_IMAGE_RESIZE);
   break;
  // For edit targets, the switch is stored and then the panel refreshes its current input object
  // with the new setting.
  case INPUT_EDIT_FLST_CMD:
   KafPlotProperties.setEditObjectSwitch(KafPlotProperties.EDIT_FLST);
   gp.refreshInputObject();
   break;
  case INPUT_EDIT_GEB_CMD:
   KafPlotProperties.setEditObjectSwitch(KafPlotProperties.EDIT_GEB);
   gp.refreshInputObject();
   break;
  case INPUT_EDIT_TOP_CMD:
   KafPlotProperties.setEditObjectSwitch(KafPlotProperties.EDIT_TOP);
   gp.refreshInputObject();
   break;
  case INPUT_EDIT_NUTZ_CMD:
   KafPlotProperties.setEditObjectSwitch(KafPlotProperties.EDIT_NUTZ);
   gp.refreshInputObject();
   break;
  case INPUT_EDIT_BODEN_CMD:
   KafPlotProperties.setEditObjectSwitch(KafPlotProperties.EDIT_BODEN);
   gp.refreshInputObject();
   break;

  // The three fang commands pass the literal values 901, 902 and 903 to
  // InputProperties.setInputFangSwitch. INPUT_FREE_CMD instead sets an independent on/off flag
  // from the modifier. All four refresh the panel's input object.
  case INPUT_FANG_NUMMER_CMD:
   InputProperties.setInputFangSwitch(901);
   gp.refreshInputObject();
   break;
  case INPUT_FANG_PUNKT_CMD:
   InputProperties.setInputFangSwitch(902);
   gp.refreshInputObject();
   break;
  case INPUT_FANG_LINIE_CMD:
   InputProperties.setInputFangSwitch(903);
   gp.refreshInputObject();
   break;
  case INPUT_FREE_CMD:
   InputProperties.setInputFree(modifier != 8);
   gp.refreshInputObject();
   break;
  // ENDE Eingabe - Modus

  case CATCH_FLST_CMD:
   // Catching is set per object type. Each command turns only its own type on (modifier not 8) or
   // off, and then refreshes the input object.
   KafPlotProperties.setObjectCatch(KafPlotProperties.CATCH_FLST, modifier != 8);
   gp.refreshInputObject();
   break;
  case CATCH_GEB_CMD:
   KafPlotProperties.setObjectCatch(KafPlotProperties.CATCH_GEB, modifier != 8);
   gp.refreshInputObject();
   break;
  case CATCH_TOP_CMD:
   KafPlotProperties.setObjectCatch(KafPlotProperties.CATCH_TOP, modifier != 8);
   gp.refreshInputObject();
   break;
  case CATCH_NUTZ_CMD:
   KafPlotProperties.setObjectCatch(KafPlotProperties.CATCH_NUTZ, modifier != 8);
   gp.refreshInputObject();
   break;
  case CATCH_BODEN_CMD:
   KafPlotProperties.setObjectCatch(KafPlotProperties.CATCH_BODEN, modifier != 8);
   gp.refreshInputObject();
   break;

  // Infodialoge
  case INFO_OBJECT_CMD: {
    // Dispatches to the type-specific info command for the panel's command object by re-entering
    // doCommand. The tests run in this order and the first match wins, so a class extending one
    // tested earlier lands in the earlier branch. Any other object, or null, does nothing.
    Object obj = gp.getCommandObject();
    if (obj instanceof Punkt) {
     doCommand(INFO_PUNKT_CMD, source, modifier);
    } else if (obj instanceof Messung) {
     doCommand(INFO_MESSUNG_CMD, source, modifier);
    } else if (obj instanceof Bedingung) {
     doCommand(INFO_BEDINGUNG_CMD, source, modifier);
    } else if (obj instanceof TrafoPunkt) {
     doCommand(INFO_TRAFO_CMD, source, modifier);
    } else if (obj instanceof Linie) {
     doCommand(INFO_LINIE_CMD, source, modifier);
    } else if (obj instanceof Flurstueck) {
     doCommand(INFO_FLST_CMD, source, modifier);
    } else if (obj instanceof Nutzung) {
     doCommand(INFO_NUTZ_CMD, source, modifier);
    } else if (obj instanceof BodenSchaetzung) {
     doCommand(INFO_BODEN_CMD, source, modifier);
    } else if (obj instanceof Gebaeude) {
     doCommand(INFO_GEB_CMD, source, modifier);
    } else if (obj instanceof TopObject) {
     doCommand(INFO_TOP_CMD, source, modifier);
    } else if (obj instanceof GeoImage) {
     doCommand(INFO_IMAGE_CMD, source, modifier);
    } else if (obj instanceof OrthoLinie) {
     doCommand(ORTHO_LINIE_CMD, source, modifier);
    } else if (obj instanceof PolarAufnahme) {
     doCommand(POLARAUFNAHME_CMD, source, modifier);
    }
   }
   break;

  // Passes the Punkt to the recorder dialog shared with RECORDER_CMD, building the dialog when
  // none is visible. The instanceof test already excludes null.
  case INFO_BESTIMMUNG_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof Punkt && obj != null) {
     Punkt punkt = (Punkt) obj;
     if (recorderDialog == null || !recorderDialog.isVisible()) {
      recorderDialog = new RecorderDialog(this, "Recorder");
      recorderDialog.addElementInfoListener(this);
      recorderDialog.setModal(false); //nicht modal !!
      recorderDialog.setVisible(true);
     }
     recorderDialog.setObject(punkt);
    }
   }
   break;

  // Info dialogs for single objects. A hidden or missing dialog is rebuilt around the object. An
  // open one is switched to it with setPunkt, setObject or setLinie rather than opening a second
  // window. Objects of another type are ignored.
  case INFO_PUNKT_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof Punkt && obj != null) {
     Punkt punkt = (Punkt) obj;
     if (punktInfoDialog == null || !punktInfoDialog.isVisible()) {
      punktInfoDialog = new PunktInfoDialog(this, "Punktinfo", punkt);
      punktInfoDialog.setModal(false); //nicht modal !!
      punktInfoDialog.setVisible(true);
     } else {
      punktInfoDialog.setPunkt(punkt);
     }
    }
   }
   break;

  case INFO_MESSUNG_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof Messung && obj != null) {
     Messung mess = (Messung) obj;
     if (messungInfoDialog == null || !messungInfoDialog.isVisible()) {
      messungInfoDialog = new MessungInfoDialog(this, "Messunginfo", mess);
      messungInfoDialog.setModal(false); //nicht modal !!
      messungInfoDialog.setVisible(true);
     } else {
      messungInfoDialog.setObject(mess);
     }
    }
   }
   break;

  case INFO_BEDINGUNG_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof Bedingung && obj != null) {
     Bedingung bed = (Bedingung) obj;
     if (bedingungInfoDialog == null || !bedingungInfoDialog.isVisible()) {
      bedingungInfoDialog = new BedingungInfoDialog(this, "Bedingunginfo", bed);
      bedingungInfoDialog.setModal(false); //nicht modal !!
      bedingungInfoDialog.setVisible(true);
     } else {
      bedingungInfoDialog.setObject(bed);
     }
    }
   }
   break;

  // Accepts a Punkt as well as a TrafoPunkt, and returns early for null or any other type. The
  // dialog is built empty and is given the object through setObject on every call.
  case INFO_TRAFO_CMD: {
    Object obj = gp.getCommandObject();
    if (obj == null) {
     return;
    }
    if (!(obj instanceof Punkt) && !(obj instanceof TrafoPunkt)) {
     return;
    }
    if (trafoInfoDialog == null || !trafoInfoDialog.isVisible()) {
     trafoInfoDialog = new TrafoInfoDialog(this, "TrafoInfo", null);
     trafoInfoDialog.setModal(false); //nicht modal !!
     trafoInfoDialog.setVisible(true);
    }
    trafoInfoDialog.setObject(obj);
   }
   break;

  case INFO_LINIE_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof Linie && obj != null) {
     Linie li = (Linie) obj;
     if (linieInfoDialog == null || !linieInfoDialog.isVisible()) {
      linieInfoDialog = new LinieInfoDialog(this, "Linieinfo", li);
      linieInfoDialog.setModal(false); //nicht modal !!
      linieInfoDialog.setVisible(true);
     } else {
      linieInfoDialog.setLinie(li);
     }
    }
   }
   break;

  // The dialog class is chosen only when a new dialog is built: a GrundstueckInfoDialog under the
  // COLOR_GRUNDBUCH color switch, otherwise a FlurstueckInfoDialog. An open dialog keeps its class
  // even if the color switch changes later. Its "_flst_command" events come back as _FLST_CMD.
  case INFO_FLST_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof Flurstueck && obj != null) {
     Flurstueck flst = (Flurstueck) obj;
     if (flstInfoDialog == null || !flstInfoDialog.isVisible()) {
      flstInfoDialog = (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_GRUNDBUCH)
        ? new GrundstueckInfoDialog(this, "Grundstückinfo", flst)
        : new FlurstueckInfoDialog(this, "Flurstückinfo", flst);
      flstInfoDialog.addActionListener(this);
      flstInfoDialog.setActionCommand("_flst_command");
      flstInfoDialog.addElementInfoListener(this);
      flstInfoDialog.setModal(false); //nicht modal !!
      flstInfoDialog.setVisible(true);
     } else {
      flstInfoDialog.setObject(flst);
     }
    }
   }
   break;

  case INFO_NUTZ_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof Nutzung && obj != null) {
     Nutzung nutz = (Nutzung) obj;
     if (nutzInfoDialog == null || !nutzInfoDialog.isVisible()) {
      nutzInfoDialog = new NutzungInfoDialog(this, "Nutzungsinfo", nutz);
      nutzInfoDialog.setActionCommand("_nutz_command");
      nutzInfoDialog.addElementInfoListener(this);
      nutzInfoDialog.setModal(false); // nicht modal !!
      nutzInfoDialog.setVisible(true);
     } else {
      nutzInfoDialog.setObject(nutz);
     }
    }
   }
   break;

  // No text in the commands table maps to INFO_BODEN_CMD. Within this class it is reached only
  // through the INFO_OBJECT_CMD dispatch.
  case INFO_BODEN_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof BodenSchaetzung && obj != null) {
     BodenSchaetzung boden = (BodenSchaetzung) obj;
     if (bodenInfoDialog == null || !bodenInfoDialog.isVisible()) {
      bodenInfoDialog = new BodenInfoDialog(this, "Bodeninfo", boden);
      bodenInfoDialog.setActionCommand("_boden_command");
      bodenInfoDialog.addElementInfoListener(this);
      bodenInfoDialog.setModal(false); // nicht modal !!
      bodenInfoDialog.setVisible(true);
     } else {
      bodenInfoDialog.setObject(boden);
     }
    }
   }
   break;

  // Events from this dialog come back as _GEB_CMD. That case reads the selected object from
  // gebInfoDialog itself rather than from the event source.
  case INFO_GEB_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof Gebaeude && obj != null) {
     Gebaeude geb = (Gebaeude) obj;
     if (gebInfoDialog == null || !gebInfoDialog.isVisible()) {
      gebInfoDialog = new GebaeudeInfoDialog(this, "Gebäudeinfo", geb);
      gebInfoDialog.setActionCommand("_geb_command");
      gebInfoDialog.addElementInfoListener(this);
      gebInfoDialog.setModal(false); // nicht modal !!
      gebInfoDialog.setVisible(true);
     } else {
      gebInfoDialog.setObject(geb);
     }
    }
   }
   break;

  case INFO_TOP_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof TopObject && obj != null) {
     TopObject top = (TopObject) obj;
     if (topInfoDialog == null || !topInfoDialog.isVisible()) {
      topInfoDialog = new TopObjectInfoDialog(this, "Topographieinfo", top);
      topInfoDialog.setActionCommand("_top_command");
      topInfoDialog.addElementInfoListener(this);
      topInfoDialog.setModal(false); // nicht modal !!
      topInfoDialog.setVisible(true);
     } else {
      topInfoDialog.setObject(top);
     }
    }
   }
   break;

  // The catalogue dialogs take no object here. They are built only when none is visible, and an
  // open one is neither raised nor changed. elementClicked opens the same dialogs and selects the
  // clicked entry.
  case INFO_GEMEINDE_CMD:
   if (gemeindeInfoDialog == null || !gemeindeInfoDialog.isVisible()) {
    gemeindeInfoDialog = new GemeindeInfoDialog(this, "Gemeinden");
    gemeindeInfoDialog.setModal(false); // nicht modal !!
    gemeindeInfoDialog.setVisible(true);
   }
   break;

  case INFO_GEMARKUNG_CMD:
   if (gemarkungInfoDialog == null || !gemarkungInfoDialog.isVisible()) {
    gemarkungInfoDialog = new GemarkungInfoDialog(this, "Gemarkungen");
    gemarkungInfoDialog.setModal(false); // nicht modal !!
    gemarkungInfoDialog.setVisible(true);
   }
   break;

  case INFO_STRASSE_CMD:
   if (strasseInfoDialog == null || !strasseInfoDialog.isVisible()) {
    strasseInfoDialog = new StrasseInfoDialog(this, "Straßen");
    strasseInfoDialog.setModal(false); // nicht modal !!
    strasseInfoDialog.setVisible(true);
   }
   break;

  case INFO_NUTZUNG_CMD:
   if (nutzungInfoDialog == null || !nutzungInfoDialog.isVisible()) {
    nutzungInfoDialog = new NutzungsArtInfoDialog(this, "Nutzungsarten");
    nutzungInfoDialog.setModal(false); // nicht modal !!
    nutzungInfoDialog.setVisible(true);
   }
   break;

  case INFO_RISS_CMD:
   if (rissInfoDialog == null || !rissInfoDialog.isVisible()) {
    rissInfoDialog = new RissInfoDialog(this, "Risse");
    rissInfoDialog.setModal(false); // nicht modal !!
    rissInfoDialog.setVisible(true);
   }
   break;

  // Element clicks inside the image dialog come back to elementClicked.
  case INFO_IMAGE_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof GeoImage && obj != null) {
     GeoImage img = (GeoImage) obj;
     if (imgInfoDialog == null || !imgInfoDialog.isVisible()) {
      imgInfoDialog = new ImageInfoDialog(this, "Imageinfo", img);
      imgInfoDialog.addElementInfoListener(this);
      imgInfoDialog.setModal(false); //nicht modal !!
      imgInfoDialog.setVisible(true);
     } else {
      imgInfoDialog.setObject(img);
     }
    }
   }
   break;
  // ENDE Infodialoge

  // START popupMenueEvents
  case INSERT_OBJECT_MENGE_CMD: {
    // Adds the points of the command object to the current set. neueMenge is read before building
    // so the message can tell a new set from an extended one. The old set's drawing is erased
    // before the change and the whole set is drawn again afterwards.
    int zaehler = 0;
    boolean neueMenge = !DataBase.hasMenge();
    Object obj = gp.getCommandObject();
    if (obj != null) {
     gp.deleteMenge(DataBase.MENGE);
     // A Punkt adds itself, a PunktContainer adds its points, and a GeoImage adds the polygon of
     // its image location. Any other object adds nothing, and zaehler stays 0.
     if (obj instanceof Punkt) {
      zaehler = db.buildMenge((Punkt) obj);
     } else if (obj instanceof PunktContainer) {
      zaehler = db.buildMenge(((PunktContainer) obj).getPunkte());
     } else if (obj instanceof GeoImage) {
      zaehler = db.buildMenge(((GeoImage) obj).getImageLocation().getImagePolygon());
     }
     gp.drawMenge(DataBase.MENGE);
    }

    // A new set of 3 points gives "Neue Menge aus 3 Punkten gebildet." and 1 point gives "Neue
    // Menge aus 1 Punkt gebildet.". Adding to an existing set gives "Der Menge wurde 1 Punkt
    // hinzugefügt." or "Der Menge wurden 3 Punkte hinzugefügt."; a count of 0 uses the plural.
    StringBuffer buf = new StringBuffer();
    if (!db.hasMenge()) {
     buf.append("Keine Menge gebildet");
    } else {
     if (neueMenge) {// Menge vorher nicht vorhanden
      buf.append("Neue Menge aus ").append(zaehler).append(" Punkt");
      if (zaehler != 1) {
       buf.append("en");
      }
      buf.append(" gebildet.");
     } else {
      buf.append("Der Menge wurde");
      if (zaehler != 1) {
       buf.append("n");
      }
      buf.append(" ").append(zaehler).append(" Punkt");
      if (zaehler != 1) {
       buf.append("e");
      }
      buf.append(" hinzugefügt.");
     }
    }
    sb.messagePerformed(new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED, buf.toString()));
    sb.messagePerformed(new IMessageEvent(this, IMessageEvent.MESSAGE_UPDATE, null));
   }
   break;

  // Mirrors the insert case using removeMenge. If the set is empty afterwards the message is
  // "Menge aufgelöst"; otherwise removing 2 points reports "Aus der Menge wurden 2 Punkte
  // entfernt." and 1 point "Aus der Menge wurde 1 Punkt entfernt.".
  case REMOVE_OBJECT_MENGE_CMD: {
    int zaehler = 0;
    Object obj = gp.getCommandObject();
    if (obj != null) {
     gp.deleteMenge(DataBase.MENGE);
     if (obj instanceof Punkt) {
      zaehler = db.removeMenge((Punkt) obj);
     } else if (obj instanceof PunktContainer) {
      zaehler = db.removeMenge(((PunktContainer) obj).getPunkte());
     } else if (obj instanceof GeoImage) {
      zaehler = db.removeMenge(((GeoImage) obj).getImageLocation().getImagePolygon());
     }
     gp.drawMenge(DataBase.MENGE);
    }
    StringBuffer buf = new StringBuffer();
    if (!db.hasMenge()) {
     buf.append("Menge aufgelöst");
    } else {
     buf.append("Aus der Menge wurde");
     if (zaehler != 1) {
      buf.append("n");
     }
     buf.append(" ").append(zaehler).append(" Punkt");
     if (zaehler != 1) {
      buf.append("e");
     }
     buf.append(" entfernt.");
    }
    sb.messagePerformed(new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED, buf.toString()));
    sb.messagePerformed(new IMessageEvent(this, IMessageEvent.MESSAGE_UPDATE, null));
   }
   break;

  // Shows or hides one PaintObject and repaints only its bounds. The command object is cleared in
  // both cases.
  case INSERT_OBJECT_VIEW_CMD: {
    Object obj = gp.getCommandObject();
    if (obj != null && obj instanceof PaintObject) {
     ((PaintObject) obj).setVisible(true);
     gp.deleteCommandObject();
     gp.repaint(((PaintObject) obj).getBounds());
    }
   }
   break;

  case REMOVE_OBJECT_VIEW_CMD: {
    Object obj = gp.getCommandObject();
    if (obj != null && obj instanceof PaintObject) {
     ((PaintObject) obj).setVisible(false);
     gp.deleteCommandObject();
     gp.repaint(((PaintObject) obj).getBounds());
    }
   }
   break;

  // Hides each element db.elementsOf returns for the object, then shows the object itself. This
  // order matters when the object is among those elements, since it would otherwise end up hidden.
  // A full repaint follows because many objects may have changed.
  case SINGLE_OBJECT_VIEW_CMD: {
    Object obj = gp.getCommandObject();
    if (obj != null && obj instanceof PaintObject) {
     Enumeration e = db.elementsOf(obj);
     while (e.hasMoreElements()) {
      ((PaintObject) e.nextElement()).setVisible(false);
     }
     ((PaintObject) obj).setVisible(true);
     gp.deleteCommandObject();
     gp.repaint();
    }
   }
   break;

  // Makes every element from db.elementsOf visible again, which undoes a single view. The command
  // object is cleared and the whole panel repainted.
  case ALL_OBJECT_VIEW_CMD: {
    Object obj = gp.getCommandObject();
    if (obj != null && obj instanceof PaintObject) {
     Enumeration e = db.elementsOf(obj);
     while (e.hasMoreElements()) {
      ((PaintObject) e.nextElement()).setVisible(true);
     }
     gp.deleteCommandObject();
     gp.repaint();
    }
   }
   break;

  // Turns on the objects db.getRequiredObjects returns for a Messung or Bedingung; each must
  // implement Control or the cast fails. The mark is removed first, the database is flagged
  // unsaved, and only the changed objects are redrawn. Any other command object leaves v null, and
  // nothing happens.
  case ONLINE_OBJECT_CMD: {
    Object obj = gp.getCommandObject();
    Vector v = null;
    if (obj instanceof Messung) {
     v = db.getRequiredObjects((Messung) obj, true);
    } else if (obj instanceof Bedingung) {
     v = db.getRequiredObjects((Bedingung) obj, true);
    }
    if (v != null) {
     gp.deleteMarkObject();
     Enumeration e = v.elements();
     while (e.hasMoreElements()) {
      ((Control) e.nextElement()).setOn(true);
     }
     db.isSaved = false;
     gp.drawObjects(v.elements());
    }
   }
   break;
  // ENDE popupMenueEvents

  // START Dildei
  case OFFLINE_OBJECT_CMD: {
    // Works like the online case, with false passed to both the lookup and setOn.
    Object obj = gp.getCommandObject();
    Vector v = null;
    if (obj instanceof Messung) {
     v = db.getRequiredObjects((Messung) obj, false);
    } else if (obj instanceof Bedingung) {
     v = db.getRequiredObjects((Bedingung) obj, false);
    }
    if (v != null) {
     gp.deleteMarkObject();
     Enumeration e = v.elements();
     while (e.hasMoreElements()) {
      ((Control) e.nextElement()).setOn(false);
     }
     db.isSaved = false;
     gp.drawObjects(v.elements());
    }
   }
   break;
  // ENDE Dildei

  case BEMMARK_OBJECT_CMD: {
    // Adds a Bemerkung with empty text: for a Punkt with only that point and null as its second
    // point, for a Linie between its pa and pe. Other objects create nothing and leave the saved
    // flag untouched.
    Object obj = gp.getCommandObject();
    Bemerkung bem = null;
    if (obj instanceof Punkt) {
     bem = new Bemerkung((Punkt) obj, null, "");
    } else if (obj instanceof Linie) {
     Linie li = (Linie) obj;
     bem = new Bemerkung(li.pa, li.pe, "");
    }
    if (bem != null) {
     db.BEM.addElement(bem);
     db.isSaved = false;
     gp.drawObject(bem);
    }
   }
   break;

  // START Eingabe loeschen
  case DELETE_OBJECT_NAME_CMD: {
    // Clears the name of a Flurstueck, Gebaeude or TopObject. The object leaves its table before
    // deleteName and is put back afterwards; a put that fails with GeomException is handled in the
    // catch below. Other GObject types only lose their command-object role.
    Object obj = gp.getCommandObject();
    if (obj instanceof GObject) {
     gp.deleteCommandObject();
     GObject go = (GObject) obj;
     try {
      if (go instanceof Flurstueck) {
       db.FLST.remove(go);
       db.isSaved = false;
       go.deleteName();
       db.FLST.put(go);
       gp.repaint(go.getBounds());
      } else if (go instanceof Gebaeude) {
       db.GEB.remove(go);
       db.isSaved = false;
       go.deleteName();
       db.GEB.put(go);
       gp.repaint(go.getBounds());
      } else if (go instanceof TopObject) {
       db.TOP.remove(go);
       db.isSaved = false;
       go.deleteName();
       db.TOP.put(go);
       gp.repaint(go.getBounds());
      }
     } catch (GeomException e) {
      // The running number the nameless object got is taken: it takes the next ones until it
      // stands in its table again.
      boolean back = false;
      // Each pass calls deleteName again and retries putObject. A failing put is swallowed, and
      // the loop ends only when a put succeeds.
      while (!back) {
       go.deleteName();
       try {
        putObject(go);
        back = true;
       } catch (GeomException ex) {
       }
      }
      gp.repaint(go.getBounds());
     }
    }
   }
   break;

  // Here the bounds are read after deleteArea, whereas the geometry case below reads them before
  // deleting.
  case DELETE_OBJECT_AREA_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof GObject) {
     gp.deleteCommandObject();
     ((GObject) obj).deleteArea();
     db.isSaved = false;
     gp.repaint(((GObject) obj).getBounds());
    }
   }
   break;

  // The bounds are captured before deleteGeom, so the repaint covers the area the old geometry
  // occupied.
  case DELETE_OBJECT_GEOM_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof GObject) {
     gp.deleteCommandObject();
     db.isSaved = false;
     DRectangle frame = ((GObject) obj).getBounds();
     ((GObject) obj).deleteGeom();
     gp.repaint(frame);
    }
   }
   break;

  // Removes the object from its table only; it is not otherwise changed. Other GObject types only
  // lose their command-object role and are repainted.
  case DELETE_OBJECT_FULL_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof GObject) {
     gp.deleteCommandObject();
     GObject go = (GObject) obj;
     if (go instanceof Flurstueck) {
      db.FLST.remove(go);
      db.isSaved = false;
     } else if (go instanceof Gebaeude) {
      db.GEB.remove(go);
      db.isSaved = false;
     } else if (go instanceof TopObject) {
      db.TOP.remove(go);
      db.isSaved = false;
     }
     gp.repaint(go.getBounds());
    }
   }
   break;

  // Passes every point of the object to DataBase.removeBestimmungen, flags the database unsaved
  // and redraws the object's area.
  case DELETE_OBJECT_MESS_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof GObject) {
     gp.deleteCommandObject();
     GObject go = (GObject) obj;
     DataBase.removeBestimmungen(go.getPunkte());
     db.isSaved = false;
     gp.repaint(go.getBounds());
    }
   }
   break;
  // ENDE Eingabe loeschen

  // START Editieren
  case MANIPULATE_OBJECT_REPAIR_CMD: {
    // Edits through GObjectManipulator. Any exception is reported as a status message, and the
    // repaint runs either way.
    Object obj = gp.getCommandObject();
    if (obj instanceof GObject) {
     gp.deleteCommandObject();
     GObject go = (GObject) obj;
     GObjectManipulator goMan = new GObjectManipulator(go);
     try {
      goMan.repair();
     } catch (Exception e) {
      sb.messagePerformed(new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED, e.getMessage()));
     }
     gp.repaint(go.getBounds());
    }
   }
   break;

  // The frame is taken before split, and likewise before concatenate below, so the repaint covers
  // the object's area as it was before the call.
  case MANIPULATE_OBJECT_SPLIT_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof GObject) {
     gp.deleteCommandObject();
     GObject goStart = (GObject) obj;
     DRectangle frame = goStart.getBounds();
     GObjectManipulator goMan = new GObjectManipulator(goStart);
     try {
      goMan.split();
     } catch (Exception e) {
      sb.messagePerformed(new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED, e.getMessage()));
     }
     gp.repaint(frame);
    }
   }
   break;

  case MANIPULATE_OBJECT_ANKER_CMD: {
    Object obj = gp.getCommandObject();
    if (obj instanceof GObject) {
     gp.deleteCommandObject();
     GObject goStart = (GObject) obj;
     DRectangle frame = goStart.getBounds();
     GObjectManipulator goMan = new GObjectManipulator(goStart);
     try {
      goMan.concatenate();
     } catch (Exception e) {
      sb.messagePerformed(new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED, e.getMessage()));
     }
     gp.repaint(frame);
    }
   }
   break;
  // ENDE Editieren

  // START Service
  case _SEND_INPUTOBJECT_CMD:
   // Here source must be an ObjectSupplier whose object is an InputObject or null; any other
   // object type fails the cast. A non-null object becomes the panel's input object.
   if (source instanceof ObjectSupplier) {
    ObjectSupplier supply = ((ObjectSupplier) source);
    InputObject object = (InputObject) supply.getObject();
    if (object != null) {
     gp.setInputObject(object);
    }
   }
   break;

  // Centers on and marks the point a PunktSupplier delivers. A null point, or a source that is not
  // a PunktSupplier, changes nothing.
  case 8802: {
    if (source instanceof PunktSupplier) {
     PunktSupplier supply = ((PunktSupplier) source);
     Punkt punkt = supply.getPunkt();
     if (punkt != null) {
      gp.centerOfPunkt(punkt);
      gp.setMarkedPunkt(punkt);
     }
    }
   }
   break;

  // Target of the "_repaint" action set on most dialogs. It checks that the panel exists.
  case _REPAINT_CMD:
   if (gp != null) {
    gp.repaint();
   }
   break;

  // Redraws the set after the set dialog reports "_repaint_menge", but only when data and a set
  // exist.
  case _REPAINT_MENGE_CMD:
   if (!DataBase.isEmpty() && db.hasMenge()) {
    gp.drawMenge(DataBase.MENGE);
   }
   break;

  case _DATA_UPDATE_CMD:
   DataBase.sendUpdateEvent();
   break;

  // Reads the object search result. centerOfPunkt receives y before x. setMarkObject is called
  // even when nothing was found, in which case it receives null.
  case _SEARCH_OBJECT_CMD: {
    if (!DataBase.isEmpty() && searchObjectDialog != null) {
     GObject found = searchObjectDialog.getResult();
     if (found != null) {
      gp.centerOfPunkt(found.y, found.x);
     }
     gp.setMarkObject(found);
    }
   }
   break;

  // Searches db.P with the dialog's search string and action, then centers on and marks the
  // resulting point. The whole result is handed back to the search dialog.
  case _SEARCH_PUNKT_CMD:
   if (!DataBase.isEmpty() && searchDialog != null) {
    PunktTable.SearchResult result = db.P.searchNumber(searchDialog.getSearchString(), searchDialog.getSearchAction());
    Punkt punkt = result.getPunkt();
    gp.centerOfPunkt(punkt);
    gp.setMarkedPunkt(punkt);
    searchDialog.setSearchResult(result);
   }
   break;

  // The coordinate dialog yields a DPoint. As in the object search, centerOfPunkt receives y then
  // x, and setMarkObject is called even when the point is null.
  case _SEARCH_KOO_CMD:
   if (!DataBase.isEmpty() && searchKooDialog != null) {
    DPoint point = searchKooDialog.getPoint();
    if (point != null) {
     gp.centerOfPunkt(point.y, point.x);
    }
    gp.setMarkObject(point);
   }
   break;

  // List commands act only when the source is an ObjectListSource. When no dialog is visible, the
  // target dialog is built empty; then setObjects fills it with the source's objects, replacing
  // what it showed.
  case _LIST_FLST_CMD:
   if (source instanceof ObjectListSource) {
    ObjectListSource src = (ObjectListSource) source;
    if (flstInfoDialog == null || !flstInfoDialog.isVisible()) {
     flstInfoDialog = new FlurstueckInfoDialog(this, "Flurstückinfo", null);
     flstInfoDialog.addActionListener(this);
     flstInfoDialog.setActionCommand("_flst_command");
     flstInfoDialog.addElementInfoListener(this);
     flstInfoDialog.setModal(false); //nicht modal !!
     flstInfoDialog.setVisible(true);
    }
    flstInfoDialog.setObjects(src.getObjects());
   }
   break;

  case _LIST_NUTZ_CMD:
   if (source instanceof ObjectListSource) {
    ObjectListSource src = (ObjectListSource) source;
    if (nutzInfoDialog == null || !nutzInfoDialog.isVisible()) {
     nutzInfoDialog = new NutzungInfoDialog(this, "Nutzungsinfo", null);
     nutzInfoDialog.addActionListener(this);
     nutzInfoDialog.setActionCommand("_nutz_command");
     nutzInfoDialog.addElementInfoListener(this);
     nutzInfoDialog.setModal(false); //nicht modal !!
     nutzInfoDialog.setVisible(true);
    }
    nutzInfoDialog.setObjects(src.getObjects());
   }
   break;

  case _LIST_GEB_CMD:
   if (source instanceof ObjectListSource) {
    ObjectListSource src = (ObjectListSource) source;
    if (gebInfoDialog == null || !gebInfoDialog.isVisible()) {
     gebInfoDialog = new GebaeudeInfoDialog(this, "Gebäudeinfo", null);
     gebInfoDialog.addActionListener(this);
     gebInfoDialog.setActionCommand("_geb_command");
     gebInfoDialog.addElementInfoListener(this);
     gebInfoDialog.setModal(false); //nicht modal !!
     gebInfoDialog.setVisible(true);
    }
    gebInfoDialog.setObjects(src.getObjects());
   }
   break;

  case _LIST_TOP_CMD:
   if (source instanceof ObjectListSource) {
    ObjectListSource src = (ObjectListSource) source;
    if (topInfoDialog == null || !topInfoDialog.isVisible()) {
     topInfoDialog = new TopObjectInfoDialog(this, "Topographieinfo", null);
     topInfoDialog.addActionListener(this);
     topInfoDialog.setActionCommand("_top_command");
     topInfoDialog.addElementInfoListener(this);
     topInfoDialog.setModal(false); //nicht modal !!
     topInfoDialog.setVisible(true);
    }
    topInfoDialog.setObjects(src.getObjects());
   }
   break;

  // The Grundbuch dialog uses "_list_flst" as its own action command, so its events come back as
  // _LIST_FLST_CMD whenever it is an ObjectListSource.
  case _LIST_BUCH_CMD:
   if (source instanceof ObjectListSource) {
    ObjectListSource src = (ObjectListSource) source;
    if (buchInfoDialog == null || !buchInfoDialog.isVisible()) {
     buchInfoDialog = new GrundbuchInfoDialog(this, "Grundbuch", null);
     buchInfoDialog.addActionListener(this);
     buchInfoDialog.setActionCommand("_list_flst");
     buchInfoDialog.setModal(false); //nicht modal !!
     buchInfoDialog.setVisible(true);
    }
    buchInfoDialog.setObjects(src.getObjects());
   }
   break;

  // The Flurstück, Grundstück and Flur dialogs send "_flst_command", which acts only when that
  // source is an ObjectInfoDialog. The old mark is removed, the view is centered only if the
  // object has a location, and the object is marked either way.
  case _FLST_CMD:
   if (!DataBase.isEmpty() && source != null && source instanceof ObjectInfoDialog) {
    gp.deleteMarkObject();
    GObject flst = (GObject) ((ObjectInfoDialog) source).getObject();
    if (flst != null) {
     if (flst.hasLocation()) {
      gp.centerOfPunkt(flst.y, flst.x);
     }
     gp.setMarkObject(flst);
    }
   }
   break;

  // For a GebaeudeKennzeichen the view centers on its own location if it has one, otherwise on its
  // building's location. The building is marked in both branches. Any other object leaves geb
  // null, and only the old mark is removed.
  case _GEB_CMD:
   if (!DataBase.isEmpty() && gebInfoDialog != null) {
    gp.deleteMarkObject();
    Object object = gebInfoDialog.getObject();
    Gebaeude geb = null;
    if (object instanceof Gebaeude) {
     geb = (Gebaeude) object;
     if (geb.hasLocation()) {
      gp.centerOfPunkt(geb.y, geb.x);
     }
    } else if (object instanceof GebaeudeKennzeichen) {
     GebaeudeKennzeichen gk = (GebaeudeKennzeichen) object;
     geb = gk.getGebaeude();
     if (gk.hasLocation()) {
      gp.centerOfPunkt(gk.y, gk.x);
     } else if (geb.hasLocation()) {
      gp.centerOfPunkt(geb.y, geb.x);
     }
    }
    if (geb != null) {
     gp.setMarkObject(geb);
    }
   }
   break;

  // Reads topInfoDialog directly. Its object must be a TopObject or null for the cast to succeed.
  case _TOP_CMD:
   if (!DataBase.isEmpty() && topInfoDialog != null) {
    gp.deleteMarkObject();
    TopObject top = (TopObject) topInfoDialog.getObject();
    if (top != null) {
     if (top.hasLocation()) {
      gp.centerOfPunkt(top.y, top.x);
     }
     gp.setMarkObject(top);
    }
   }
   break;

  // A marked OrthoLinie is removed before the dialog's updated line becomes the mark; any other
  // mark is not deleted first.
  case _ORTHO_LINIE_CMD:
   if (!DataBase.isEmpty() && orthoLinieDialog != null) {
    if (gp.getMarkObject() instanceof OrthoLinie) {
     gp.deleteMarkObject();
    }
    gp.setMarkObject(orthoLinieDialog.getUpdatedOrthoLinie());
   }
   break;

  // Works like the orthogonal line case, for PolarAufnahme marks and the polar dialog's updated
  // result.
  case _POLARAUFNAHME_CMD:
   if (!DataBase.isEmpty() && polaraufnahmeDialog != null) {
    if (gp.getMarkObject() instanceof PolarAufnahme) {
     gp.deleteMarkObject();
    }
    gp.setMarkObject(polaraufnahmeDialog.getUpdatedPolarAufnahme());
   }
   break;

  // ENDE Service

  case _DEBUG_MODE_CMD:
   // The debug command only triggers a full repaint.
   gp.repaint();
   break;

  // Shows the licence name from KafPlotVersion in an info dialog each time; no reference is kept.
  case _DEBUG_LICENCE_CMD: {
    IInfoDialog dialog = new IInfoDialog(this, "Info ", KafPlotVersion.getLicenceName(), 1);
    dialog.setVisible(true);
   }
   break;

  // Lists every system property as a "key = value" line in a read-only, non-modal text dialog. A
  // new dialog is built on each call.
  case _DEBUG_SYSINFO_CMD: {
    TextDialog dialog = new TextDialog(this, "Info ");
    Enumeration enu = System.getProperties().propertyNames();
    while (enu.hasMoreElements()) {
     String key = (String) enu.nextElement();
     dialog.appendText(key +
       " = " + System.getProperty(key) + "\n");
    }
    dialog.setEditable(false);
    dialog.setModal(false);
    dialog.setVisible(true);
   }
   break;

  // Shows the shared console; it must have been created by a frame constructor.
  case _DEBUG_KONSOLE_CMD:
   konsole.setVisible(true);
   break;

  // Opens the orthogonal line dialog for an OrthoLinie command object, or switches an open one to
  // it. The dialog reports "_ortho_linie", which updates the mark.
  case ORTHO_LINIE_CMD: {
    if (gp.getCommandObject() instanceof OrthoLinie) {
     OrthoLinie ortho = (OrthoLinie) gp.getCommandObject();
     if (orthoLinieDialog == null || !orthoLinieDialog.isVisible()) {
      orthoLinieDialog = new OrthoLinieDialog(this, "Orthogonale Linie", ortho);
      orthoLinieDialog.setActionCommand("_ortho_linie");
      orthoLinieDialog.addActionListener(this);
      orthoLinieDialog.setModal(false); // nicht modal !
      orthoLinieDialog.setVisible(true);
     } else {
      orthoLinieDialog.setOrthoLinie(ortho);
     }
    }
   }
   break;

  // Opens the polar dialog for a PolarAufnahme command object, or switches an open one to it; its
  // "_polaraufnahme" events update the mark.
  case POLARAUFNAHME_CMD: {
    if (gp.getCommandObject() instanceof PolarAufnahme) {
     PolarAufnahme polar = (PolarAufnahme) gp.getCommandObject();
     if (polaraufnahmeDialog == null || !polaraufnahmeDialog.isVisible()) {
      polaraufnahmeDialog = new PolarAufnahmeDialog(this, "polare Aufnahme", polar);
      polaraufnahmeDialog.setActionCommand("_polaraufnahme");
      polaraufnahmeDialog.addActionListener(this);
      polaraufnahmeDialog.setModal(false); // nicht modal !
      polaraufnahmeDialog.setVisible(true);
     } else {
      polaraufnahmeDialog.setPolarAufnahme(polar);
     }
    }
   }
   break;

  // START Menge
  case CREATE_MENGE_CMD:
   // Needs a panel and data. The set dialog reports messages to the status bar and asks for a set
   // redraw through "_repaint_menge".
   if (gp == null || db.isEmpty()) {
    return;
   }
   if (mengeDialog == null || !mengeDialog.isVisible()) {
    mengeDialog = new CreateMengeDialog(this, "Menge erzeugen", db);
    mengeDialog.setModal(false); // nicht modal !
    mengeDialog.setActionCommand("_repaint_menge");
    mengeDialog.addActionListener(this);
    mengeDialog.addMessageListener(sb);
    mengeDialog.setVisible(true);
   } else {
    mengeDialog.setVisible(true);
    mengeDialog.toFront();
    mengeDialog.requestFocus();
   }
   break;
  // Erases the current set drawing, lets db invert the set, then draws the result.
  case CHANGE_MENGE_CMD:
   gp.deleteMenge(DataBase.MENGE);
   db.changeMenge();
   gp.drawMenge(DataBase.MENGE);
   break;
  // The drawing is erased while MENGE still holds the points, and the vector is cleared
  // afterwards.
  case DELETE_MENGE_CMD:
   if (!db.isEmpty() && db.hasMenge()) {
    gp.deleteMenge(DataBase.MENGE);
    db.MENGE.removeAllElements();
   }
   break;
  // ENDE Menge

  case SEARCH_PUNKT_CMD:
   // The search dialogs test visibility first. A visible dialog is raised; otherwise a new one is
   // built. The point search dialog is also registered as a database listener each time one is
   // built.
   if (searchDialog != null && searchDialog.isVisible()) {
    searchDialog.setVisible(true);
    searchDialog.toFront();
    searchDialog.requestFocus();
   } else {
    searchDialog = new SearchPunktDialog(this, "Punkt suchen");
    searchDialog.setActionCommand("_search_punkt");
    searchDialog.addActionListener(this);
    DataBase.addDataBaseListener(searchDialog);
    searchDialog.setVisible(true);
   }
   break;

  // The object search reports "_search_object" and is not registered as a database listener.
  case SEARCH_OBJECT_CMD:
   if (searchObjectDialog != null && searchObjectDialog.isVisible()) {
    searchObjectDialog.setVisible(true);
    searchObjectDialog.toFront();
    searchObjectDialog.requestFocus();
   } else {
    searchObjectDialog = new SearchObjectDialog(this, "Objekt suchen");
    searchObjectDialog.setActionCommand("_search_object");
    searchObjectDialog.addActionListener(this);
    searchObjectDialog.setVisible(true);
   }
   break;

  // The coordinate search reports "_search_koo". Its result is read from searchKooDialog in
  // _SEARCH_KOO_CMD.
  case SEARCH_KOO_CMD:
   if (searchKooDialog != null && searchKooDialog.isVisible()) {
    searchKooDialog.setVisible(true);
    searchKooDialog.toFront();
    searchKooDialog.requestFocus();
   } else {
    searchKooDialog = new SearchKooDialog(this, "Koordinate suchen");
    searchKooDialog.setActionCommand("_search_koo");
    searchKooDialog.addActionListener(this);
    searchKooDialog.setVisible(true);
   }
   break;

  default:
   break;
  }
 }


 /***************************************************************************
  *
  * Ereignis
  */
 public void objectUpdated(IObjectEvent e) {
  // Repaints only the bounds of an updated object that is Drawable; any other object is ignored.
  Object obj = e.getObject();
  if (obj instanceof Drawable) {
   DRectangle frame = ((Drawable) obj).getBounds();
   gp.repaint(frame);
  }
 }

 /**
  * Hilfsroutinen
  *
  */
 protected String parseProjektName(String s) {
  // Drops the text from the last dot on and trims the rest. Examples: "Projekt.kpf" gives
  // "Projekt", "a.b.c" gives "a.b", " name " gives "name", and ".kpf" gives an empty string. A
  // null argument throws.
  String str = null;
  int pos = s.lastIndexOf('.');
  if (pos < 0) {
   str = new String(s.trim());
  } else {
   str = s.substring(0, pos).trim();
  }
  return str;
 }

 /**
  * Puts the object into the table matching its type. Other GObject types are ignored without an
  * exception, which ends the retry loop in DELETE_OBJECT_NAME_CMD on its first pass.
  */
 private void putObject(GObject go) throws GeomException {
  if (go instanceof Flurstueck) {
   db.FLST.put(go);
  } else if (go instanceof Gebaeude) {
   db.GEB.put(go);
  } else if (go instanceof TopObject) {
   db.TOP.put(go);
  }
 }


 /**
  * Lets the symbol bar apply the current properties when it exists, then refreshes the panel
  * cursor. The panel must already exist.
  */
 protected void setLayoutOfProperties() {

  if (mainBar != null) {
   mainBar.setLayoutOfProperties();
  }
  gp.setCursor();
 }

 /***************************************************************************
  *
  * @throws IOException
  */
 protected abstract void loadProperties() throws IOException;

 protected abstract void setTitle();

 /**
  * Frame erstellen
  */
 protected void createLayout() {
  // The title is set before anything is built, so setTitle must not rely on the panel or status
  // bar. The icon name is resolved relative to the runtime class, so a subclass in another package
  // needs the image next to its own class.
  setTitle();

  loadIcon(getClass().getResource("KafPlot.gif"));

  setForeground(SystemColor.controlText);
  setBackground(SystemColor.control);

  // MenuBar
  addMainMenu();

  // Build order matters. The symbol bar and tool bar are created before the status bar and panel
  // exist, so createSymbolBar must not use sb or gp. The status bar is built before the panel,
  // which registers it as message and question listener.
  setLayout(new BorderLayout());

  // SymbolBar
  add("North", createSymbolBar());

  // Eigene ToolBar
  add("West", createToolBar());

  // StatusBar
  sb = new StatusBar();
  // Key listeners on the status bar, panel, tool bar and buttons all feed keyPressed, so shortcuts
  // work wherever the focus is.
  sb.addKeyListener(this);
  add("South", sb);

  // GraphicPanel
  gp = new GraphicPanel(db);
  gp.addKeyListener(this);
  gp.addMessageListener(sb);
  gp.addQuestionListener(sb);
  gp.addActionListener(this);
  // Popup menu entries and the panel's own actions return here through actionPerformed. The info
  // command text "Info" maps to INFO_OBJECT_CMD.
  gp.setInfoObjectCommand("Info");
  gp.addGraphicListener(this); // fuer Rotation
  GraphicPanelPopupMenu popup = new GraphicPanelPopupMenu();
  popup.addActionListener(this);
  gp.addPopupMenu(popup);
  add("Center", gp);

  // Tastaturereignisse
  addKeyListener(this);

  // Ereignis-Listener
  addWindowListener(new WindowAdapter() {
   public void windowClosing(WindowEvent e) {
    endSession();
   }
  });

  // Each resize passes the panel's new bounds to setDialogWindow.
  addComponentListener(new ComponentAdapter() {
   public void componentResized(ComponentEvent e) {
    setDialogWindow(gp.getBounds()); // Dialogfenster anpassen
   }
  });


  setLocation(FRAME_X, FRAME_Y);

  // Fenstergroesse, Fenster anzeigen
  setSize(FRAME_B, FRAME_H);
  // The frame is shown before setDialogWindow reads the panel bounds, so the bounds reflect the
  // laid-out size.
  setVisible(true);

  // Panel-Groesse
  setDialogWindow(gp.getBounds());

  // Fokus holen
  requestFocus();

 }

 /**
  * Subclasses build the menu bar here. It runs from createLayout before the panel and status bar
  * exist.
  */
 protected abstract void addMainMenu();


 /***************************************************************************
  * Methoden fuer die Werkzeugleiste
  */
 protected IToolBar createToolBar() {
  // Builds the vertical tool bar. Its tip texts "Markieren", "Zentrieren", "Zoomen", "Ellipsen
  // zoomen" and "Messen" are also keys of the commands table.
  IToolBar iToolBar = new IToolBar(1);
  iToolBar.addKeyListener(this);
  toolGroup = new ICheckboxButtonGroup();
  iToolBar.add(new ISeparator(0));

  markButton = createICheckboxButton(IButton.MOUSE, "Markieren", toolGroup);
  iToolBar.add(markButton);
  centerButton = createICheckboxButton(IButton.CENTER, "Zentrieren", toolGroup);
  iToolBar.add(centerButton);
  zoomButton = createICheckboxButton(IButton.ZOOM, "Zoomen", toolGroup);
  iToolBar.add(zoomButton);
  ezoomButton = createICheckboxButton(IButton.ELLIPSE, "Ellipsen zoomen", toolGroup);
  iToolBar.add(ezoomButton);
  rulerButton = createICheckboxButton(IButton.RULER, "Messen", toolGroup);
  iToolBar.add(rulerButton);

  iToolBar.add(new ISeparator(0));

  return iToolBar;
 }

 /**
  * Creates a plain button wired to this frame's action and key listeners.
  */
 protected IButton createIButton(int id, String tip) {
  IButton button = new IButton(id, tip);
  button.addActionListener(this);
  button.addKeyListener(this);
  return button;
 }

 /**
  * Creates a stand-alone checkbox button with an initial state and the same listener wiring.
  */
 protected ICheckboxButton createICheckboxButton(int id,
   String tip,
   boolean state) {
  ICheckboxButton button = new ICheckboxButton(id, tip);
  button.addActionListener(this);
  button.addKeyListener(this);
  button.setState(state);
  return button;
 }

 /**
  * Creates a checkbox button that belongs to a group, wired to this frame. Its initial state is
  * left at the button's default.
  */
 protected ICheckboxButton createICheckboxButton(int id,
   String tip,
   ICheckboxButtonGroup group) {
  ICheckboxButton button = new ICheckboxButton(id, tip, group);
  button.addActionListener(this);
  button.addKeyListener(this);
  return button;
 }

 /**
  * Subclasses build the north symbol bar. It is created before sb and gp exist.
  */
 protected abstract Panel createSymbolBar();

 public void keyPressed(KeyEvent e) {

  // Ctrl is tested before Shift and Alt, so Ctrl+Shift and Ctrl+Alt combinations end up in the
  // Ctrl branch. Only the Ctrl branch and Backspace consume their events.
  if (e.isControlDown()) {
   if (e.isAltDown()) {
    switch (e.getKeyCode()) {

    // Ctrl+Alt opens debug dialogs by sending the "?" commands through actionPerformed with
    // ALT_MASK.
    case KeyEvent.VK_D:
     // Konsole
     actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "?konsole", ActionEvent.ALT_MASK));
     e.consume();
     break;
    case KeyEvent.VK_I:
     // Systeminfo
     actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "?systeminfo", ActionEvent.ALT_MASK));
     e.consume();
     break;

    case KeyEvent.VK_L:
     // Licence
     actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "?licence", ActionEvent.ALT_MASK));
     e.consume();
     break;
    }
   } else {
    // Ctrl gives coarse steps: zoom factor 5, and moves with 2 as second argument. Up/down send -1
    // and 1, left/right send -10 and 10.
    switch (e.getKeyCode()) {
    case KeyEvent.VK_MULTIPLY:
     gp.zoomEllipseIn(5);
     e.consume();
     break;

    case KeyEvent.VK_DIVIDE:
     gp.zoomEllipseOut(5);
     e.consume();
     break;

    case KeyEvent.VK_ADD:
     gp.zoomIn(5);
     e.consume();
     break;

    case KeyEvent.VK_SUBTRACT:
     gp.zoomOut(5);
     e.consume();
     break;

    case KeyEvent.VK_UP:
     gp.move(-1, 2);
     e.consume();
     break;

    case KeyEvent.VK_DOWN:
     gp.move(1, 2);
     e.consume();
     break;

    case KeyEvent.VK_LEFT:
     gp.move(-10, 2);
     e.consume();
     break;

    case KeyEvent.VK_RIGHT:
     gp.move(10, 2);
     e.consume();
     break;
    }
   }
  } else if (e.isShiftDown()) {
   // Shift toggles display options. The current state decides the modifier: ALT_MASK when the
   // option is shown turns it off, 1 when hidden turns it on. Example: Shift+E with ellipses
   // visible sends "Ellipsen" with 8, and MOD_ELLIPSE_CMD sets the flag false.
   switch (e.getKeyCode()) {
   case KeyEvent.VK_S:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Punktarten", KafPlotProperties.isPunktArtVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_O:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Messungslinien", KafPlotProperties.isOrthoVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_A:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Aufnahmepfeile", KafPlotProperties.isAufnahmeVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_F:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Objekte", KafPlotProperties.isFlaecheVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_N:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Punktbeschriftung", KafPlotProperties.isPunktTextVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_W:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Punkte ohne Linien", KafPlotProperties.isPointWithOutLinesVisible ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_E:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Ellipsen", KafPlotProperties.isEllipseVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_Z:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Maßzahlen", KafPlotProperties.isMaszeVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_G:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Gitternetz", KafPlotProperties.isGitterVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_X:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Bemerkungen", KafPlotProperties.isBemerkungVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_I:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Images", KafPlotProperties.isImagesVisible() ? ActionEvent.ALT_MASK : 1));
    break;

   case KeyEvent.VK_V:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Vorgaben", KafPlotProperties.isVorgabenVisible() ? ActionEvent.ALT_MASK : 1));
    break;

   case KeyEvent.VK_U:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "unbenutzte", KafPlotProperties.isUnusedVisible() ? ActionEvent.ALT_MASK : 1));
    break;

   case KeyEvent.VK_L:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "lokale Punkte", KafPlotProperties.isAllPointsVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_T:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Transformationen", KafPlotProperties.isTrafoVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_B:
    // The trailing space selects MOD_BEDINGUNG_CMD rather than MOD_CONDITION_CMD.
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Bedingungen ", KafPlotProperties.isBedingungVisible() ? ActionEvent.ALT_MASK : 1));
    break;

   case KeyEvent.VK_H:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Homogenisierung", KafPlotProperties.isHomogenisierungVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_K:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Katasternachweis",
      KafPlotProperties.isNachweisVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_M:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Messbandmessungen",
      KafPlotProperties.isEigeneVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_P:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Polare Messungen",
      KafPlotProperties.isPolarVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_R:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Einrechnungen",
      KafPlotProperties.isEinrechnungVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_Q:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Urgeometrie",
      KafPlotProperties.isInputShadowVisible() ? ActionEvent.ALT_MASK : 1));
    break;
   }

  } else if (e.isAltDown()) {
   // Alt gives fine steps: zoom factor 1.1, and moves with .1.
   switch (e.getKeyCode()) {
   case KeyEvent.VK_MULTIPLY:
    gp.zoomEllipseIn(1.1);
    break;
   case KeyEvent.VK_DIVIDE:
    gp.zoomEllipseOut(1.1);
    break;
   case KeyEvent.VK_ADD:
    gp.zoomIn(1.1);
    break;
   case KeyEvent.VK_SUBTRACT:
    gp.zoomOut(1.1);
    break;
   case KeyEvent.VK_UP:
    gp.move(-1, .1);
    break;
   case KeyEvent.VK_DOWN:
    gp.move(1, .1);
    break;
   case KeyEvent.VK_LEFT:
    gp.move(-10, .1);
    break;
   case KeyEvent.VK_RIGHT:
    gp.move(10, .1);
    break;
   }
  } else {
   // Without modifiers, the zoom factor is 2.0, moves use 1, and Page Up/Down step through views
   // with -1 and 1.
   switch (e.getKeyCode()) {

   // Zoom

   case KeyEvent.VK_MULTIPLY:
    gp.zoomEllipseIn(2.0);
    break;
   case KeyEvent.VK_DIVIDE:
    gp.zoomEllipseOut(2.0);
    break;
   case KeyEvent.VK_ADD:
    gp.zoomIn(2.0);
    break;
   case KeyEvent.VK_SUBTRACT:
    gp.zoomOut(2.0);
    break;
   case KeyEvent.VK_PAGE_UP:
    gp.showView(-1);
    break;
   case KeyEvent.VK_PAGE_DOWN:
    gp.showView(1);
    break;

   case KeyEvent.VK_UP:
    gp.move(-1, 1);
    break;
   case KeyEvent.VK_DOWN:
    gp.move(1, 1);
    break;
   case KeyEvent.VK_LEFT:
    gp.move(-10, 1);
    break;
   case KeyEvent.VK_RIGHT:
    gp.move(10, 1);
    break;


   // Command

   case KeyEvent.VK_BACK_SPACE:
    // Backspace reverts the last input step on the panel and is consumed, so it does not also
    // reach a text field.
    gp.reverseInput();
    e.consume();
    break;
   case KeyEvent.VK_HOME:
    // This three-argument constructor gives modifiers 0, which is not 8. For toggles that would
    // mean on; here it reaches REPAINT_CMD.
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Neu Zeichnen"));
    break;

   // Options
   case KeyEvent.VK_P:
    // The plain-key toggles follow the Shift scheme but read public fields. U sends "Urgeomatrie",
    // which is MOD_INPUT_CMD.
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Punkte", KafPlotProperties.isPunktVisible ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_L:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Linien", KafPlotProperties.isFlaechePolyVisible ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_F:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Flächen", KafPlotProperties.isFlaecheFillVisible ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_T:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Texte", KafPlotProperties.isFlaecheTextVisible ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_M:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Linienmuster", KafPlotProperties.isFlaechePatternVisible ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_S:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Längen", KafPlotProperties.isFlaecheLengthVisible ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_H:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Höhen", KafPlotProperties.isPunktHoeheVisible ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_U:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Urgeomatrie", KafPlotProperties.isInputShadowVisible ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_V:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Vermarkung", KafPlotProperties.isVermarkungVisible ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_N:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Freistellung", KafPlotProperties.isPunktTextBgVisible ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_E:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Eigentümer", KafPlotProperties.isEtNameVisible ? ActionEvent.ALT_MASK : 1));
    break;
   case KeyEvent.VK_O:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Offline", KafPlotProperties.isUnusedVisible ? ActionEvent.ALT_MASK : 1));
    break;

   // F9, F2 and F5 forward the Optionen, Bearbeiten and Nachladen commands with modifiers 0.
   case KeyEvent.VK_F9:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Optionen"));
    break;
   case KeyEvent.VK_F2:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Bearbeiten"));
    break;
   case KeyEvent.VK_F5:
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Nachladen"));
    break;


   }
  }
 }

 /**
  * Only key presses are handled; releases are ignored.
  */
 public void keyReleased(KeyEvent e) {
 }

 public void keyTyped(KeyEvent e) {
 }

 /**
  * Subclasses update the command input area here. actionPerformed calls it after each command.
  */
 protected abstract void setCommandInput();

 /**
  * The panel sends graphic events here, and only the rotation dialog is refreshed.
  */
 public void graphicUpdated(GraphicEvent me) {
  if (rotDialog != null) {
   rotDialog.update();
  }
 }

 /**
  * Returns the console of the most recently constructed frame, or null before any frame exists.
  */
 public static Konsole getKonsole() {
  return konsole;
 }

 /**
  * Throws if no frame was constructed yet.
  */
 public static boolean isKonsoleVisible() {
  return konsole.isVisible();
 }

 public void elementClicked(ElementInfoEvent e) {
  // Handles element clicks from dialogs and lists. Catalogue, Grundbuch and Flur entries open or
  // update their dialog, which is then raised. BuchungsArt, EigentuemerArt and
  // RechtsgemeinschaftsArt entries select in a reused list dialog. Anything else becomes the
  // panel's command object and is centered on and marked. A null element is ignored.
  Object object = e.getElement();
  if (object == null) {
   return;
  }
  // For catalogue entries the dialog is built if none is visible, then set to the clicked object,
  // raised and focused.
  if (object instanceof NutzungsArt) {
   if (nutzungInfoDialog == null || !nutzungInfoDialog.isVisible()) {
    nutzungInfoDialog = new NutzungsArtInfoDialog(this, "Nutzungsarten");
    nutzungInfoDialog.setModal(false); // nicht modal !!
    nutzungInfoDialog.setVisible(true);
   }
   nutzungInfoDialog.setObject(object);
   nutzungInfoDialog.toFront();
   nutzungInfoDialog.requestFocus();

  } else if (object instanceof Strasse) {
   if (strasseInfoDialog == null || !strasseInfoDialog.isVisible()) {
    strasseInfoDialog = new StrasseInfoDialog(this, "Straßen");
    strasseInfoDialog.setModal(false); // nicht modal !!
    strasseInfoDialog.setVisible(true);
   }
   strasseInfoDialog.setObject(object);
   strasseInfoDialog.toFront();
   strasseInfoDialog.requestFocus();

  } else if (object instanceof Gemarkung) {
   if (gemarkungInfoDialog == null || !gemarkungInfoDialog.isVisible()) {
    gemarkungInfoDialog = new GemarkungInfoDialog(this, "Gemarkungen");
    gemarkungInfoDialog.setModal(false); // nicht modal !!
    gemarkungInfoDialog.setVisible(true);
   }
   gemarkungInfoDialog.setObject(object);
   gemarkungInfoDialog.toFront();
   gemarkungInfoDialog.requestFocus();

  } else if (object instanceof Gemeinde) {
   if (gemeindeInfoDialog == null || !gemeindeInfoDialog.isVisible()) {
    gemeindeInfoDialog = new GemeindeInfoDialog(this, "Gemeinden");
    gemeindeInfoDialog.setModal(false); // nicht modal !!
    gemeindeInfoDialog.setVisible(true);
   }
   gemeindeInfoDialog.setObject(object);
   gemeindeInfoDialog.toFront();
   gemeindeInfoDialog.requestFocus();

  } else if (object instanceof Grundbuchblatt || object instanceof Buchungsstelle) {
   // Both Grundbuchblatt and Buchungsstelle use the Grundbuch dialog built with two arguments. Its
   // "_list_flst" events return as _LIST_FLST_CMD.
   if (buchInfoDialog == null || !buchInfoDialog.isVisible()) {
    buchInfoDialog = new GrundbuchInfoDialog(this, "Grundbuch");
    buchInfoDialog.addActionListener(this);
    buchInfoDialog.setActionCommand("_list_flst");
    buchInfoDialog.addElementInfoListener(this);
    buchInfoDialog.setModal(false); //nicht modal !!
    buchInfoDialog.setVisible(true);
   }
   buchInfoDialog.setObject(object);
   buchInfoDialog.toFront();
   buchInfoDialog.requestFocus();

  } else if (object instanceof Flurstueck && ((Flurstueck) object).isFlur()) {

   // Only a Flurstueck whose isFlur is true opens the Flur dialog. Other Flurstueck objects fall
   // through to the generic branch.
   if (flurInfoDialog == null || !flurInfoDialog.isVisible()) {
    flurInfoDialog = new FlurInfoDialog(this, "Flur");
    flurInfoDialog.addActionListener(this);
    flurInfoDialog.setActionCommand("_flst_command");
    flurInfoDialog.addElementInfoListener(this);
    flurInfoDialog.setModal(false); //nicht modal !!
    flurInfoDialog.setVisible(true);
   }

   flurInfoDialog.setObject(object);
   flurInfoDialog.toFront();
   flurInfoDialog.requestFocus();


  } else if (object instanceof BuchungsArt) {
   // The list dialog is built only once and is shown again before the clicked value is selected.
   if (buchungsArtDialog == null) {
    buchungsArtDialog = new IntegerAttributeListInfoDialog(this, "BuchungsArt", BuchungsArt.getList());
    buchungsArtDialog.setModal(false); //nicht modal !!
   }
   buchungsArtDialog.setVisible(true);
   buchungsArtDialog.select(object);

  } else if (object instanceof EigentuemerArt) {
   if (eigentuemerArtDialog == null) {
    eigentuemerArtDialog = new IntegerAttributeListInfoDialog(this, "EigentümerArt", EigentuemerArt.getList());
    eigentuemerArtDialog.setModal(false); //nicht modal !!
   }
   eigentuemerArtDialog.setVisible(true);
   eigentuemerArtDialog.select(object);

  } else if (object instanceof RechtsgemeinschaftsArt) {
   if (rechtsgemeinschaftsArtDialog == null) {
    rechtsgemeinschaftsArtDialog = new IntegerAttributeListInfoDialog(this, "RechtsgemeinschaftsArt", RechtsgemeinschaftsArt.getList());
    rechtsgemeinschaftsArtDialog.setModal(false); //nicht modal !!
   }
   rechtsgemeinschaftsArtDialog.setVisible(true);
   rechtsgemeinschaftsArtDialog.select(object);

  } else {
   // The command object is set first because INFO_OBJECT_CMD reads it back. A Drawable is centered
   // on its hash point, and a TrafoPunkt on its Punkt's hash point; other objects are marked
   // without centering.
   gp.setCommandObject(object);

   if (object instanceof Drawable) {
    gp.centerOfPunkt(((Drawable) object).getHashPoint());
   } else if (object instanceof TrafoPunkt) {
    gp.centerOfPunkt(((TrafoPunkt) object).getPunkt().getHashPoint());
   }

   gp.setMarkObject(object);
   // bei Doppelklick Info anzeigen
   if (e.getClickCount() > 1) {
    // A double click, or any click count above 1, also opens the matching info dialog, with this
    // frame as source and the event's modifiers passed on.
    doCommand(INFO_OBJECT_CMD, this, e.getModifiers());
   }
  }
 }

}
