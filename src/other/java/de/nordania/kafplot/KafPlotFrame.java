/*
 * An abstract AWT main window that turns menu, button, popup and dialog actions into integer
 * command ids through the static commands table and runs them in doCommand. Key presses are
 * rewritten as synthetic ActionEvents or as direct calls on gp. Element clicks open or refresh
 * non-modal info dialogs, which report back through the same listener methods using internal
 * command strings such as "_repaint". The constructor runs loadProperties, then createLayout
 * (which builds sb and gp), then the console. Subclasses supply the properties, title, menus,
 * symbol bar, command input and session end. For toggled options the modifier value ALT_MASK means
 * off and any other value means on.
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
 * Main frame of the application.
 */

public abstract class KafPlotFrame extends IFrame
        implements KafPlotCommand, ActionListener, KeyListener,
                   ElementInfoListener, IObjectListener, GraphicListener {
    /**
     * Position and size are read once, by setLocation and setSize in createLayout. As mutable
     * statics they must be changed before a frame is constructed to have any effect; nothing in
     * this class reads them again later.
     */
    public static int FRAME_X = 0;
    public static int FRAME_Y = 0;
    public static int FRAME_B = 800;
    public static int FRAME_H = 600;

    // Button and Bars:
    protected ICheckboxButtonGroup toolGroup;
    /**
     * Mouse-tool buttons, kept so that doCommand can set their state when a tool is switched from
     * a menu or a key rather than by clicking the button. createToolBar here assigns only
     * markButton through rulerButton. amountButton, plotclipButton and inputButton stay null
     * unless an overriding createToolBar sets them, and commands 206 to 208 from a non-button
     * source need them to be set.
     */
    protected ICheckboxButton markButton,
            centerButton, zoomButton, ezoomButton,
            rulerButton, amountButton, plotclipButton, inputButton;
    /**
     * Read only by setLayoutOfProperties, which skips it when it is null; no code in this class
     * assigns it.
     */
    protected SymbolBar mainBar;

    // a flag of layout
    private boolean withSwitchTools = true;

    // Panels:
    protected GraphicPanel gp = null;
    /**
     * Both stay null until createLayout runs inside the constructor. sb is created before gp so
     * that gp can register it as message and question listener. The constructor hands sb to the
     * version info loader only after createLayout has set it.
     */
    protected StatusBar sb = null;

    // Dialogs
    protected DataBase db = DataBase.getInstance();
    /**
     * Dialog references start as null and are filled by the command that opens each dialog. Most
     * commands reuse a dialog only while it is visible and otherwise build a fresh one, so a
     * closed dialog stays referenced until its command runs again. graphicUpdated and the commands
     * 8921, 8944, 8945 and 8951 still use a dialog that exists but is hidden.
     */
    protected FileInfoDialog fileInfoDialog = null;
    protected ErrorManagerDialog errorManagerDialog = null;
    protected RecorderDialog recorderDialog = null;

    /**
     * Filled by commands 7001, 7002 and 7004. They are read back by 8921, 8922 and 8924, which the
     * dialogs trigger through their action commands "_search_punkt", "_search_object" and
     * "_search_koo". The read-back commands do nothing while the field is still null.
     */
    protected SearchPunktDialog searchDialog = null;
    protected SearchObjectDialog searchObjectDialog = null;
    protected SearchKooDialog searchKooDialog = null;

    /**
     * Opened by commands 55, 51, 56 and 7101 only when gp exists and db is not empty. rotDialog is
     * also updated by graphicUpdated whenever it is non-null.
     */
    protected OptionDialog optionDialog = null;
    protected RotationDialog rotDialog = null;
    protected PunktCheckOptionDialog punktCheckOptionDialog = null;
    protected CreateMengeDialog mengeDialog = null;

    /**
     * Info dialogs for gp's command object, opened by 901, 902, 903, 904 and 909. Each is reused
     * through setPunkt, setObject or setLinie while it is visible, and is otherwise rebuilt around
     * the new object.
     */
    protected PunktInfoDialog punktInfoDialog = null;
    protected MessungInfoDialog messungInfoDialog = null;
    protected BedingungInfoDialog bedingungInfoDialog = null;
    protected TrafoInfoDialog trafoInfoDialog = null;
    protected LinieInfoDialog linieInfoDialog = null;

    /**
     * Object info dialogs for ids 911 to 915. Besides a single object they can receive a whole
     * list through setObjects from commands 8931 to 8935. flstInfoDialog may hold a
     * GrundstueckInfoDialog, chosen in case 911.
     */
    protected FlurstueckInfoDialog flstInfoDialog = null;
    protected GebaeudeInfoDialog gebInfoDialog = null;
    protected NutzungInfoDialog nutzInfoDialog = null;
    protected BodenInfoDialog bodenInfoDialog = null;
    protected TopObjectInfoDialog topInfoDialog = null;
    protected GrundbuchInfoDialog buchInfoDialog = null;

    /**
     * Lookup dialogs. They are opened empty by ids 920 to 923, or from elementClicked with the
     * clicked Gemeinde, Gemarkung, Strasse or NutzungsArt. flurInfoDialog is opened only from
     * elementClicked.
     */
    protected GemeindeInfoDialog gemeindeInfoDialog = null;
    protected GemarkungInfoDialog  gemarkungInfoDialog = null;
    protected FlurInfoDialog flurInfoDialog = null;
    protected StrasseInfoDialog strasseInfoDialog = null;
    protected NutzungsArtInfoDialog nutzungInfoDialog = null;

    protected RissInfoDialog rissInfoDialog = null;
    protected ImageInfoDialog imgInfoDialog = null;

    /**
     * Editing dialogs for a single OrthoLinie or PolarAufnahme. Their "_ortho_linie" and
     * "_polaraufnahme" actions return as 8951 and 8952, which put the dialog's updated object on
     * gp as the mark.
     */
    protected OrthoLinieDialog orthoLinieDialog = null;
    protected PolarAufnahmeDialog polaraufnahmeDialog = null;

    protected InsertTrafoDialog insertTrafoDialog = null;
    protected ImageObjectsDialog imgObjectsDialog = null;
    protected ImageObjectDialog imgDialog = null;
    /**
     * Each is created on the first click on a BuchungsArt, EigentuemerArt or
     * RechtsgemeinschaftsArt. After that it is kept and reshown even after being hidden, unlike
     * the other dialogs.
     */
    protected IntegerAttributeListInfoDialog buchungsArtDialog = null;
    protected IntegerAttributeListInfoDialog eigentuemerArtDialog = null;
    protected IntegerAttributeListInfoDialog rechtsgemeinschaftsArtDialog = null;

    /**
     * Maps every action command string the frame receives to a command id for doCommand, and is
     * shared by all frames because it is static. Keys must match exactly, including case and
     * trailing spaces, so a label changed in a menu must be changed here too. A string that is not
     * found gives id 0, which reaches the default branch and does nothing beyond the refresh at
     * the end of actionPerformed. Ids that have no case in this class's doCommand also reach the
     * default branch.
     */
    protected static Hashtable<String, Integer> commands = new Hashtable<>();

    static {
        commands.put("Neues Projekt", Integer.valueOf(1));
        commands.put("Öffnen", Integer.valueOf(2));
        commands.put("Speichern", Integer.valueOf(3));
        commands.put("Speichern unter", Integer.valueOf(4));
        commands.put("Nachladen", Integer.valueOf(5));
        commands.put("Importieren", Integer.valueOf(6));
        commands.put("Importieren...", Integer.valueOf(10006));
        commands.put("Exportieren", Integer.valueOf(7));
        commands.put("Bild laden", Integer.valueOf(8));
        commands.put("Bilddaten laden", Integer.valueOf(14));
        commands.put("Bilddaten entfernen", Integer.valueOf(15));
        commands.put("Bilddaten einblenden", Integer.valueOf(16));
        commands.put("Bilddaten ausblenden", Integer.valueOf(17));
        commands.put("Bildoptionen", Integer.valueOf(18));
        commands.put("Bildspeicheroptionen", Integer.valueOf(19));
        commands.put("Prüfen", Integer.valueOf(10));
        commands.put("DateiInfo", Integer.valueOf(9));
        commands.put("Drucken", Integer.valueOf(11));
        commands.put("Schließen", Integer.valueOf(12));
        commands.put("Beenden", Integer.valueOf(13));
        commands.put("Bearbeiten", Integer.valueOf(28));
        commands.put("Kopieren", Integer.valueOf(20));
        commands.put("Punktnummer kopieren", Integer.valueOf(10020));
        commands.put("Einfügen", Integer.valueOf(21));
        commands.put("Etrs-Transformation", Integer.valueOf(23));
        commands.put("Transformation", Integer.valueOf(24));
        commands.put("Recorder", Integer.valueOf(25));
        commands.put("Fehlermanager", Integer.valueOf(26));
        commands.put("Punktattribute ändern", Integer.valueOf(27));
        commands.put("Kataster-Nachweis", Integer.valueOf(30));
        commands.put("Fortführungsbeleg", Integer.valueOf(31));
        commands.put("NAS-Export", Integer.valueOf(32));
        commands.put("Veränderungsliste", Integer.valueOf(33));
        commands.put("Einrechnungsliste", Integer.valueOf(34));
        commands.put("Flächenbeleg", Integer.valueOf(35));
        commands.put("Eigentümernachweis", Integer.valueOf(36));
        commands.put("Statistikbeleg", Integer.valueOf(37));
        commands.put("Objektliste", Integer.valueOf(38));
        commands.put("Fehlerstapel", Integer.valueOf(39));
        commands.put("Viewer-Daten", Integer.valueOf(40));
        commands.put("Systra-Projekt", Integer.valueOf(41));
        commands.put("Neu Zeichnen", Integer.valueOf(50));
        commands.put("Drehen", Integer.valueOf(51));
        commands.put("Optionen", Integer.valueOf(55));
        commands.put("Punktprüfung", Integer.valueOf(56));
        commands.put("WMS verbinden", Integer.valueOf(70));
        commands.put("WMS erzeugen", Integer.valueOf(71));
        commands.put("WMS entfernen", Integer.valueOf(72));
        commands.put("WMS anfragen", Integer.valueOf(73));
        commands.put("WMS speichern", Integer.valueOf(74));
        commands.put("KafPlotService verbinden", Integer.valueOf(80));
        commands.put("KafPlotService erzeugen", Integer.valueOf(81));
        commands.put("KafPlotService entfernen", Integer.valueOf(82));
        commands.put("Punktstatus erzeugen", Integer.valueOf(60));
        commands.put("Digitalisierung erzeugen", Integer.valueOf(61));
        commands.put("Bedingungen erzeugen", Integer.valueOf(62));
        commands.put("Lagegenauigkeitsstufe erzeugen", Integer.valueOf(63));
        commands.put("Katasternachweis umgewichten", Integer.valueOf(64));
        commands.put("Doppelte Punkte suchen", Integer.valueOf(65));
        commands.put("Punktraster erzeugen", Integer.valueOf(66));
        commands.put("Punkte umnummerieren", Integer.valueOf(67));
        // The trailing space keeps this key apart from "Info", which maps to 900. Both strings
        // must be sent exactly as written; the 9901 and 9902 dialogs use "Info " as their title.
        commands.put("Info ", Integer.valueOf(90));
        commands.put("Hilfe", Integer.valueOf(91));
        commands.put("Punktarten", Integer.valueOf(101));
        commands.put("Aufnahmepfeile", Integer.valueOf(102));
        commands.put("Messungslinien", Integer.valueOf(103));
        commands.put("Objekte", Integer.valueOf(105));
        commands.put("Punktbeschriftung", Integer.valueOf(106));
        commands.put("Punktnummern", Integer.valueOf(107));
        commands.put("Ellipsen", Integer.valueOf(108));
        commands.put("Maßzahlen", Integer.valueOf(109));
        commands.put("Gitternetz", Integer.valueOf(110));
        commands.put("Bemerkungen", Integer.valueOf(111));
        commands.put("Images", Integer.valueOf(112));
        commands.put("lokale Punkte", Integer.valueOf(121));
        commands.put("unbenutzte", Integer.valueOf(122));
        commands.put("Gps-Messungen", Integer.valueOf(151));
        commands.put("Polare Messungen", Integer.valueOf(152));
        commands.put("Messbandmessungen", Integer.valueOf(153));
        commands.put("Katasternachweis", Integer.valueOf(154));
        commands.put("Einrechnungen", Integer.valueOf(155));
        commands.put("Vorgaben", Integer.valueOf(156));
        commands.put("Transformationen", Integer.valueOf(157));
        // "Bedingungen" (104) and "Bedingungen " with a trailing space (158) are distinct keys.
        // 104 calls setConditionVisible and 158 calls setBedingungVisible. Shift+B sends the
        // spaced form, so it reaches 158.
        commands.put("Bedingungen", Integer.valueOf(104));
        commands.put("Bedingungen ", Integer.valueOf(158));
        commands.put("Homogenisierung", Integer.valueOf(159));
        // "Urgeometrie" here (123, which calls setInputShadowVisible) and "Urgeomatrie" further
        // down (168, which writes the field isInputShadowVisible) are separate keys. Shift+Q sends
        // the first and plain U sends the second.
        commands.put("Urgeometrie", Integer.valueOf(123));
        commands.put("Punkte ohne Linien", Integer.valueOf(124));
        commands.put("Punkte", Integer.valueOf(161));
        commands.put("Linien", Integer.valueOf(162));
        commands.put("Flächen", Integer.valueOf(163));
        commands.put("Texte", Integer.valueOf(164));
        commands.put("Höhen", Integer.valueOf(165));
        commands.put("Längen", Integer.valueOf(166));
        commands.put("Linienmuster", Integer.valueOf(167));
        commands.put("Urgeomatrie", Integer.valueOf(168));
        commands.put("Freistellung", Integer.valueOf(169));
        commands.put("Vermarkung", Integer.valueOf(170));
        commands.put("Eigentümer", Integer.valueOf(171));
        commands.put("Offline", Integer.valueOf(172));
        commands.put("Markieren", Integer.valueOf(201));
        commands.put("Zentrieren", Integer.valueOf(202));
        commands.put("Zoomen", Integer.valueOf(203));
        commands.put("Ellipsen zoomen", Integer.valueOf(204));
        commands.put("Messen", Integer.valueOf(205));
        commands.put("Menge bilden", Integer.valueOf(206));
        commands.put("Plotbox erzeugen", Integer.valueOf(207));
        commands.put("Objekte erzeugen", Integer.valueOf(208));
        commands.put("alte Punktnummern", Integer.valueOf(301));
        commands.put("neue Punktnummern", Integer.valueOf(302));
        commands.put("beide Punktnummern", Integer.valueOf(303));
        commands.put("nur alte Punktnummern", Integer.valueOf(304));
        commands.put("nur neue Punktnummern", Integer.valueOf(305));
        commands.put("alte Flstnummern", Integer.valueOf(311));
        commands.put("neue Flstnummern", Integer.valueOf(312));
        commands.put("Nutzungstext", Integer.valueOf(321));
        commands.put("Nutzungsnummer", Integer.valueOf(322));
        commands.put("Angaben zur Bodenschätzung", Integer.valueOf(329));
        commands.put("Grundbuchblatt", Integer.valueOf(331));
        commands.put("Eigentümername", Integer.valueOf(332));
        commands.put("Eigentümerdetails", Integer.valueOf(333));
        commands.put("Buchfläche", Integer.valueOf(341));
        commands.put("Koordinatenfläche", Integer.valueOf(342));
        commands.put("Flächendifferenz", Integer.valueOf(343));
        commands.put("Flächenabweichung", Integer.valueOf(344));
        commands.put("Punkte markieren", Integer.valueOf(401));
        commands.put("Linien markieren", Integer.valueOf(402));
        commands.put("Messungen markieren", Integer.valueOf(403));
        commands.put("Bedingungen markieren", Integer.valueOf(404));
        commands.put("Flurstücke markieren", Integer.valueOf(405));
        commands.put("Nutzung markieren", Integer.valueOf(406));
        commands.put("Bodenschätzung markieren", Integer.valueOf(407));
        commands.put("Gebäude markieren", Integer.valueOf(408));
        commands.put("Topographie markieren", Integer.valueOf(409));
        commands.put("Bemerkungen markieren", Integer.valueOf(410));
        commands.put("Bilder markieren", Integer.valueOf(411));
        commands.put("Orthogonal", Integer.valueOf(501));
        commands.put("Polar", Integer.valueOf(502));
        commands.put("Bogen", Integer.valueOf(503));
        commands.put("Fläche", Integer.valueOf(504));
        commands.put("Linienzug", Integer.valueOf(505));
        commands.put("frei", Integer.valueOf(599));
        commands.put("Linie teilen", Integer.valueOf(611));
        commands.put("Linien verbinden", Integer.valueOf(612));
        commands.put("Objekt teilen", Integer.valueOf(631));
        commands.put("Objekt verbinden", Integer.valueOf(632));
        commands.put("GPS-Basislinie eingeben", Integer.valueOf(621));
        commands.put("Polarmessung eingeben", Integer.valueOf(622));
        commands.put("Orthogonale Linie eingeben", Integer.valueOf(623));
        commands.put("Messbandstrecke eingeben", Integer.valueOf(625));
        commands.put("Bogenschlag eingeben", Integer.valueOf(626));
        commands.put("Punktverschiebung eingeben", Integer.valueOf(661));
        commands.put("Punktidentität eingeben", Integer.valueOf(662));
        commands.put("Gerade eingeben", Integer.valueOf(663));
        commands.put("Rechten Winkel eingeben", Integer.valueOf(664));
        commands.put("Parallele eingeben", Integer.valueOf(665));
        commands.put("Abstand zur einer Geraden eingeben", Integer.valueOf(666));
        commands.put("Abstand zu einem Punkt eingeben", Integer.valueOf(667));
        commands.put("Kreisbogen eingeben", Integer.valueOf(668));
        commands.put("Passpunkte angeben", Integer.valueOf(671));
        commands.put("Passpunkte wählen", Integer.valueOf(672));
        commands.put("Ausschnitt angeben", Integer.valueOf(673));
        commands.put("Bild verschieben", Integer.valueOf(674));
        commands.put("Bildgröße ändern", Integer.valueOf(675));
        commands.put("Transformation einfügen", Integer.valueOf(680));
        commands.put("Flurstücke eingeben", Integer.valueOf(651));
        commands.put("Gebäude eingeben", Integer.valueOf(652));
        commands.put("Topographie eingeben", Integer.valueOf(653));
        commands.put("Flurstücke bearbeiten", Integer.valueOf(701));
        commands.put("Gebäude bearbeiten", Integer.valueOf(702));
        commands.put("Topographie bearbeiten", Integer.valueOf(703));
        commands.put("Nutzung bearbeiten", Integer.valueOf(704));
        commands.put("Bodenschätzung bearbeiten", Integer.valueOf(705));
        commands.put("Punktnummer eingeben", Integer.valueOf(683));
        commands.put("Punkte fangen", Integer.valueOf(684));
        commands.put("Linien fangen", Integer.valueOf(685));
        commands.put("Riss", Integer.valueOf(691));
        commands.put("Linienart", Integer.valueOf(692));
        commands.put("Eingabe mit Maus", Integer.valueOf(699));
        commands.put("Flurstücke fangen", Integer.valueOf(7501));
        commands.put("Gebäude fangen", Integer.valueOf(7502));
        commands.put("Topographie fangen", Integer.valueOf(7503));
        commands.put("Nutzung fangen", Integer.valueOf(7504));
        commands.put("Bodenschätzung fangen", Integer.valueOf(7505));
        commands.put("Info", Integer.valueOf(900));
        commands.put("Punktinfo", Integer.valueOf(901));
        commands.put("Messunginfo", Integer.valueOf(902));
        commands.put("Bedingunginfo", Integer.valueOf(903));
        commands.put("Trafoinfo", Integer.valueOf(904));
        commands.put("Bestimmungen", Integer.valueOf(931));
        commands.put("Linieinfo", Integer.valueOf(909));
        commands.put("Flurstückinfo", Integer.valueOf(911));
        commands.put("Nutzingsinfo", Integer.valueOf(912));
        commands.put("Gebäudeinfo", Integer.valueOf(914));
        commands.put("Topographieinfo", Integer.valueOf(915));
        commands.put("Gemeinden", Integer.valueOf(920));
        commands.put("Gemarkungen", Integer.valueOf(921));
        commands.put("Straßen", Integer.valueOf(922));
        commands.put("Nutzungsarten", Integer.valueOf(923));
        commands.put("Risse", Integer.valueOf(924));
        commands.put("Imageinfo", Integer.valueOf(925));
        commands.put("Punktattribute setzen", Integer.valueOf(949));
        commands.put("Punktstatus fest Altkoordinate", Integer.valueOf(941));
        commands.put("Punktstatus fest Neukoordinate", Integer.valueOf(942));
        commands.put("Punktstatus beweglich Altkoordinate", Integer.valueOf(943));
        commands.put("Punktstatus beweglich Neukoordinate", Integer.valueOf(944));
        commands.put("Punktstatus frei", Integer.valueOf(940));
        commands.put("Punktstatus Höhe", Integer.valueOf(945));
        commands.put("Punktstatus ungültig", Integer.valueOf(946));
        commands.put("Fehlertyp Fehler", Integer.valueOf(951));
        commands.put("Fehlertyp Warnung", Integer.valueOf(952));
        commands.put("Fehlertyp Meldung", Integer.valueOf(953));
        commands.put("Fehlertyp bearbeitet", Integer.valueOf(954));
        commands.put("Punkte kopieren", Integer.valueOf(960));
        commands.put("zur Menge hinzufügen", Integer.valueOf(961));
        commands.put("aus Menge entfernen", Integer.valueOf(962));
        commands.put("Einblenden", Integer.valueOf(963));
        commands.put("Ausblenden", Integer.valueOf(964));
        commands.put("ausschließlich anzeigen", Integer.valueOf(965));
        commands.put("alle anzeigen", Integer.valueOf(966));
        commands.put("Markierung setzen", Integer.valueOf(1011));
        commands.put("anschalten", Integer.valueOf(1001));
        commands.put("ausschalten", Integer.valueOf(1002));
        commands.put("Löschen", Integer.valueOf(1050));
        commands.put("Zurücksetzen", Integer.valueOf(1051));
        commands.put("Lösche Objektname", Integer.valueOf(1052));
        commands.put("Lösche Objektfläche", Integer.valueOf(1053));
        commands.put("Lösche Objektgeometrie", Integer.valueOf(1054));
        commands.put("Lösche vollständig", Integer.valueOf(1055));
        commands.put("Lösche Bestimung", Integer.valueOf(1056));
        commands.put("Repariere Geometrie", Integer.valueOf(1061));
        commands.put("Zerlege Geometrie", Integer.valueOf(1062));
        commands.put("Anker generieren", Integer.valueOf(1063));
        commands.put("suche Punkt", Integer.valueOf(7001));
        commands.put("suche Objekt", Integer.valueOf(7002));
        commands.put("suche im WWW", Integer.valueOf(7003));
        commands.put("suche Koordinate", Integer.valueOf(7004));
        commands.put("Menge erzeugen", Integer.valueOf(7101));
        commands.put("Menge aus Datei", Integer.valueOf(7102));
        commands.put("Menge umkehren", Integer.valueOf(7103));
        commands.put("Menge auflösen", Integer.valueOf(7104));
        commands.put("Plotbox auflösen", Integer.valueOf(7201));
        commands.put("Orthogonale Linie", Integer.valueOf(7301));
        commands.put("Polaraufnahme", Integer.valueOf(7401));
        // Keys starting with an underscore are not menu labels. They are action commands that this
        // frame sets on its own dialogs, such as "_repaint" on FileInfoDialog or "_search_punkt"
        // on SearchPunktDialog, so those dialogs' events come back through actionPerformed to the
        // matching ids.
        commands.put("_send_inputobject", Integer.valueOf(8801));
        commands.put("_destroy_inputobject", Integer.valueOf(8802));
        commands.put("_update_plotbox", Integer.valueOf(8803));
        commands.put("_view_punkt", Integer.valueOf(8804));
        commands.put("_repaint", Integer.valueOf(8900));
        commands.put("_repaint_menge", Integer.valueOf(8901));
        commands.put("_repaint_object", Integer.valueOf(8902));
        commands.put("_data_update", Integer.valueOf(8911));
        commands.put("_search_punkt", Integer.valueOf(8921));
        commands.put("_search_object", Integer.valueOf(8922));
        commands.put("_search_www", Integer.valueOf(8923));
        commands.put("_search_koo", Integer.valueOf(8924));
        commands.put("_list_flst", Integer.valueOf(8931));
        commands.put("_list_nutz", Integer.valueOf(8932));
        commands.put("_list_geb", Integer.valueOf(8933));
        commands.put("_list_top", Integer.valueOf(8934));
        commands.put("_list_buch", Integer.valueOf(8935));
        commands.put("_flst_command", Integer.valueOf(8941));
        commands.put("_nutz_command", Integer.valueOf(8942));
        commands.put("_boden_command", Integer.valueOf(8943));
        commands.put("_geb_command", Integer.valueOf(8944));
        commands.put("_top_command", Integer.valueOf(8945));
        commands.put("_buch_command", Integer.valueOf(8946));
        commands.put("_ortho_linie", Integer.valueOf(8951));
        commands.put("_polaraufnahme", Integer.valueOf(8952));
        commands.put("?debug", Integer.valueOf(9900));
        commands.put("?licence", Integer.valueOf(9901));
        commands.put("?systeminfo", Integer.valueOf(9902));
        commands.put("?konsole", Integer.valueOf(9903));
    }

    /**
     * Static, so one console is shared by all frames, and each newly constructed frame replaces it
     * with a new one owned by that frame. It stays null until the first constructor reaches its
     * last step; getKonsole and isKonsoleVisible depend on that.
     */
    protected static Konsole konsole;

    /**
     * Default constructor.
     */

    KafPlotFrame() {
        // An IOException from loadProperties is kept as its message instead of aborting
        // construction, so the frame is still laid out and shown. The error dialog opens only
        // after createLayout, when its parent frame is already visible. loadProperties, and later
        // setTitle, addMainMenu and createSymbolBar, run from this superclass constructor, before
        // any subclass field initialisers have run.
        String exc = null;
        try {
            loadProperties();
        } catch (IOException e) {
            exc = e.getMessage();
        }
        createLayout();
        // Must come after createLayout, because sb is created only there and is passed to the
        // version info loader.
        if (KafPlotProperties.getUpdateInfo()) {
            KafPlotVersion.loadProviderVersionInfo(sb);
        }

        if (exc != null) {
            (new ErrorDialog(this, new IException(exc))).setVisible(true);
        }
        konsole = new Konsole(this);

    }

    // --------------------------------------------------
    // Implementation of ActionListener
    // --------------------------------------------------

    public void actionPerformed(ActionEvent e) {
        // Every ActionEvent lands here: from menus, buttons, dialogs, the popup menu, and the
        // synthetic events built in keyPressed. Strings starting with "Themen" select a theme; all
        // others go through the commands table to doCommand, together with the event's source and
        // modifiers. Whatever the branch, and even for unknown strings, the status text, the title
        // and the command input are refreshed afterwards.
        Integer cmd;
        String action = e.getActionCommand();
        if (action.startsWith("Themen")) {
            // The theme name is the text after the first dot. For "Themen.Standard", p is 6 and
            // "Standard" is loaded. Without a dot p is -1 and the theme is left unchanged. When
            // saveThemeOnChange is set, saving happens before loadTheme, while the old theme is
            // still the current one. The option update event and the repaint then let listeners
            // and gp pick up the new settings.
            int p = action.indexOf(".");
            if (p > 0) {
                if (KafPlotProperties.saveThemeOnChange) {
                    KafPlotProperties.saveTheme();
                }
                KafPlotProperties.loadTheme(action.substring(p + 1));
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
            }
        } else {
            cmd = (Integer) commands.get(action);
            // An unknown string gives null from the table and is passed on as id 0. The modifiers
            // become m in doCommand, and toggles read m as on unless it equals ALT_MASK exactly.
            doCommand(cmd != null ? cmd.intValue() : 0, e.getSource(), e.getModifiers());
        }
        sb.setText();
        setTitle();
        setCommandInput();
    }

    // --------------------------------------------------
    // Implementation of KeyListener
    // --------------------------------------------------

    public void keyPressed(KeyEvent e) {
        // toggled options are sent with ALT_MASK when they are visible, which switches them off
        if (e.isControlDown()) {
            if (e.isAltDown()) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_D:
                        actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "?konsole", ActionEvent.ALT_MASK));
                        e.consume();
                        break;
                    case KeyEvent.VK_I:
                        actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "?systeminfo", ActionEvent.ALT_MASK));
                        e.consume();
                        break;
                    case KeyEvent.VK_L:
                        actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "?licence", ActionEvent.ALT_MASK));
                        e.consume();
                        break;
                }
            } else {
                // Ctrl selects the largest steps. The second argument of gp.move is 2.0 here,
                // against 1.0 with no modifier and 0.1 with Alt; the zoom factors are 5.0 here,
                // against 2.0 and 1.1. In every branch the first argument of move is -10 or 10 for
                // left and right, and -1 or 1 for up and down. Only this branch consumes the arrow
                // and zoom keys.
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_LEFT:
                        gp.move(-10, 2.0);
                        e.consume();
                        break;
                    case KeyEvent.VK_RIGHT:
                        gp.move(10, 2.0);
                        e.consume();
                        break;
                    case KeyEvent.VK_UP:
                        gp.move(-1, 2.0);
                        e.consume();
                        break;
                    case KeyEvent.VK_DOWN:
                        gp.move(1, 2.0);
                        e.consume();
                        break;
                    case KeyEvent.VK_ADD:
                        gp.zoomIn(5.0);
                        e.consume();
                        break;
                    case KeyEvent.VK_SUBTRACT:
                        gp.zoomOut(5.0);
                        e.consume();
                        break;
                    case KeyEvent.VK_MULTIPLY:
                        gp.zoomEllipseIn(5.0);
                        e.consume();
                        break;
                    case KeyEvent.VK_DIVIDE:
                        gp.zoomEllipseOut(5.0);
                        e.consume();
                        break;

                }
            }
        } else if (e.isShiftDown()) {
            // Each letter replays a menu toggle through actionPerformed, choosing the modifier
            // from the option's current state. Worked case: Shift+E with ellipses shown sends
            // ALT_MASK, "Ellipsen" maps to 108, and setEllipseVisible(false) runs. Pressed again,
            // it sends SHIFT_MASK, which is not ALT_MASK, so the ellipses come back. None of these
            // events is consumed, and letters without a case do nothing.
            switch (e.getKeyCode()) {
                case KeyEvent.VK_A:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Aufnahmepfeile",
                            KafPlotProperties.isAufnahmeVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_B:
                    // Reads isBedingungVisible, which matches the setter used by 158, the id
                    // reached by the trailing-space key.
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Bedingungen ",
                            KafPlotProperties.isBedingungVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_E:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Ellipsen",
                            KafPlotProperties.isEllipseVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_F:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Objekte",
                            KafPlotProperties.isFlaecheVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_G:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Gitternetz",
                            KafPlotProperties.isGitterVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_H:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Homogenisierung",
                            KafPlotProperties.isHomogenisierungVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_I:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Images",
                            KafPlotProperties.isImagesVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_K:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Katasternachweis",
                            KafPlotProperties.isNachweisVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_L:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "lokale Punkte",
                            KafPlotProperties.isAllPointsVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_M:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Messbandmessungen",
                            KafPlotProperties.isEigeneVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_N:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Punktbeschriftung",
                            KafPlotProperties.isPunktTextVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_O:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Messungslinien",
                            KafPlotProperties.isOrthoVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_P:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Polare Messungen",
                            KafPlotProperties.isPolarVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_Q:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Urgeometrie",
                            KafPlotProperties.isInputShadowVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_R:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Einrechnungen",
                            KafPlotProperties.isEinrechnungVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_S:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Punktarten",
                            KafPlotProperties.isPunktArtVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_T:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Transformationen",
                            KafPlotProperties.isTrafoVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_U:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "unbenutzte",
                            KafPlotProperties.isUnusedVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_V:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Vorgaben",
                            KafPlotProperties.isVorgabenVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_W:
                    // Unlike the other Shift cases, this reads the public field
                    // isPointWithOutLinesVisible directly; case 124 writes the same field.
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Punkte ohne Linien",
                            KafPlotProperties.isPointWithOutLinesVisible ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_X:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Bemerkungen",
                            KafPlotProperties.isBemerkungVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_Z:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Maßzahlen",
                            KafPlotProperties.isMaszeVisible() ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
            }
        } else if (e.isAltDown()) {
            // With Alt the steps are the finest, a move factor of 0.1 and a zoom factor of 1.1,
            // and no event is consumed. Alt combined with a letter does nothing here.
            switch (e.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                    gp.move(-10, 0.1);
                    break;
                case KeyEvent.VK_RIGHT:
                    gp.move(10, 0.1);
                    break;
                case KeyEvent.VK_UP:
                    gp.move(-1, 0.1);
                    break;
                case KeyEvent.VK_DOWN:
                    gp.move(1, 0.1);
                    break;
                case KeyEvent.VK_ADD:
                    gp.zoomIn(1.1);
                    break;
                case KeyEvent.VK_SUBTRACT:
                    gp.zoomOut(1.1);
                    break;
                case KeyEvent.VK_MULTIPLY:
                    gp.zoomEllipseIn(1.1);
                    break;
                case KeyEvent.VK_DIVIDE:
                    gp.zoomEllipseOut(1.1);
                    break;
            }
        } else {
            // Without modifiers, the arrows and zoom keys use the middle factors 1.0 and 2.0, and
            // Page Up and Page Down pass -1 and 1 to gp.showView. Backspace is the only key
            // consumed in this branch.
            switch (e.getKeyCode()) {
                case KeyEvent.VK_BACK_SPACE:
                    gp.reverseInput();
                    e.consume();
                    break;
                case KeyEvent.VK_LEFT:
                    gp.move(-10, 1.0);
                    break;
                case KeyEvent.VK_RIGHT:
                    gp.move(10, 1.0);
                    break;
                case KeyEvent.VK_UP:
                    gp.move(-1, 1.0);
                    break;
                case KeyEvent.VK_DOWN:
                    gp.move(1, 1.0);
                    break;
                case KeyEvent.VK_PAGE_UP:
                    gp.showView(-1);
                    break;
                case KeyEvent.VK_PAGE_DOWN:
                    gp.showView(1);
                    break;
                case KeyEvent.VK_ADD:
                    gp.zoomIn(2.0);
                    break;
                case KeyEvent.VK_SUBTRACT:
                    gp.zoomOut(2.0);
                    break;
                case KeyEvent.VK_MULTIPLY:
                    gp.zoomEllipseIn(2.0);
                    break;
                case KeyEvent.VK_DIVIDE:
                    gp.zoomEllipseOut(2.0);
                    break;
                case KeyEvent.VK_HOME:
                    // Sent through the four-argument ActionEvent constructor, so m is 0. "Neu
                    // Zeichnen" maps to 50, which clears the view settings and sets a new view
                    // from db.
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Neu Zeichnen"));
                    break;
                case KeyEvent.VK_F:
                    // Plain letters toggle object display options the same way the Shift letters
                    // do, each reading the public field that its command writes. For example, F
                    // sends "Flächen" (163) with ALT_MASK while isFlaecheFillVisible is true,
                    // which sets the field to false.
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Flächen",
                            KafPlotProperties.isFlaecheFillVisible ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_L:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Linien",
                            KafPlotProperties.isFlaechePolyVisible ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_S:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Längen",
                            KafPlotProperties.isFlaecheLengthVisible ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;

                case KeyEvent.VK_T:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Texte",
                            KafPlotProperties.isFlaecheTextVisible ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;

                case KeyEvent.VK_H:
                    // Case 165 sets isPunktHoeheVisible, isNivellementVisible and isZenitVisible
                    // to one value, but only the first is read here. If heights are shown, H turns
                    // all three off, whatever the other two were before.
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Höhen",
                            KafPlotProperties.isPunktHoeheVisible ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;

                case KeyEvent.VK_M:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Linienmuster",
                            KafPlotProperties.isFlaechePatternVisible ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;

                case KeyEvent.VK_U:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Urgeomatrie",
                            KafPlotProperties.isInputShadowVisible ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));

                    break;

                case KeyEvent.VK_N:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Freistellung",
                            KafPlotProperties.isPunktTextBgVisible ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));

                    break;

                case KeyEvent.VK_V:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Vermarkung",
                            KafPlotProperties.isVermarkungVisible ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;

                case KeyEvent.VK_E:
                    // Case 171 sets both isGbblVisible and isEtNameVisible, but the key decides
                    // from isEtNameVisible alone.
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Eigentümer",
                            KafPlotProperties.isEtNameVisible ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;

                case KeyEvent.VK_O:
                    // "Offline" maps to 172, which writes isUnusedVisible, the same field that is
                    // read here.
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Offline",
                            KafPlotProperties.isUnusedVisible ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;

                case KeyEvent.VK_P:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Punkte",
                            KafPlotProperties.isPunktVisible ? ActionEvent.ALT_MASK : ActionEvent.SHIFT_MASK));
                    break;
                case KeyEvent.VK_F9:
                    // F9, F5 and F2 send their commands with no modifiers. "Nachladen" and
                    // "Bearbeiten" map to 5 and 28, which have no case in this class's doCommand
                    // and reach its default branch.
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Optionen"));
                    break;
                case KeyEvent.VK_F5:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Nachladen"));
                    break;
                case KeyEvent.VK_F2:
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Bearbeiten"));
                    break;
            }
        }
    }

    /**
     * Empty: all shortcuts act on key press, and this method and keyTyped exist because
     * KeyListener requires them.
     */
    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    // --------------------------------------------------
    // Implementation of GraphicListener
    // --------------------------------------------------

    public void graphicUpdated(GraphicEvent e) {
        // Called through the GraphicListener registered on gp in createLayout. rotDialog is
        // updated whenever it has been created, including while it is hidden.
        if (rotDialog != null) {
            rotDialog.update();
        }
    }

    /**
     * An object was clicked and notify me.
     */

    public void elementClicked(ElementInfoEvent e) {
        // Handles element clicks from the dialogs that registered this frame with
        // addElementInfoListener; null elements are ignored. The instanceof chain is checked from
        // top to bottom. A Flurstueck whose isFlur is true opens flurInfoDialog. Any other
        // Flurstueck falls through to the last branch, where it is centred and marked on gp.
        Object element = e.getElement();
        if (element == null) {
            return;
        }
        if (element instanceof NutzungsArt) {
            // A hidden dialog is not reshown but replaced by a new non-modal one, made visible
            // before setObject. toFront and requestFocus then bring forward a dialog that was
            // already open as well.
            if ((nutzungInfoDialog == null) || !(nutzungInfoDialog.isVisible())) {
                nutzungInfoDialog = new NutzungsArtInfoDialog(this, "Nutzungsarten");
                nutzungInfoDialog.setModal(false);
                nutzungInfoDialog.setVisible(true);
            }

            nutzungInfoDialog.setObject(element);
            nutzungInfoDialog.toFront();
            nutzungInfoDialog.requestFocus();
        } else if (element instanceof Strasse) {
            if ((strasseInfoDialog == null) || !(strasseInfoDialog.isVisible())) {
                strasseInfoDialog = new StrasseInfoDialog(this, "Straßen");
                strasseInfoDialog.setModal(false);
                strasseInfoDialog.setVisible(true);
            }

            strasseInfoDialog.setObject(element);
            strasseInfoDialog.toFront();
            strasseInfoDialog.requestFocus();
        } else if (element instanceof Gemarkung) {
            if ((gemarkungInfoDialog == null) || !(gemarkungInfoDialog.isVisible())) {
                gemarkungInfoDialog = new GemarkungInfoDialog(this, "Gemarkungen");
                gemarkungInfoDialog.setModal(false);
                gemarkungInfoDialog.setVisible(true);
            }

            gemarkungInfoDialog.setObject(element);
            gemarkungInfoDialog.toFront();
            gemarkungInfoDialog.requestFocus();
        } else if (element instanceof Gemeinde) {
            if ((gemeindeInfoDialog == null) || !(gemeindeInfoDialog.isVisible())) {
                gemeindeInfoDialog = new GemeindeInfoDialog(this, "Gemeinden");
                gemeindeInfoDialog.setModal(false);
                gemeindeInfoDialog.setVisible(true);
            }

            gemeindeInfoDialog.setObject(element);
            gemeindeInfoDialog.toFront();
            gemeindeInfoDialog.requestFocus();
        } else if ((element instanceof Grundbuchblatt) || (element instanceof Buchungsstelle)) {
            if ((buchInfoDialog == null) || !(buchInfoDialog.isVisible())) {
                buchInfoDialog = new GrundbuchInfoDialog(this, "Grundbuch");
                buchInfoDialog.addActionListener(this);
                buchInfoDialog.setActionCommand("_list_flst");
                buchInfoDialog.addElementInfoListener(this);
                buchInfoDialog.setModal(false);
                buchInfoDialog.setVisible(true);
            }
            buchInfoDialog.setObject(element);
            buchInfoDialog.toFront();
            buchInfoDialog.requestFocus();
        } else if (element instanceof Flurstueck && ((Flurstueck) element).isFlur()) {

            if ((flurInfoDialog == null) || !(flurInfoDialog.isVisible())) {
                flurInfoDialog = new FlurInfoDialog(this, "Flur");
                flurInfoDialog.addActionListener(this);
                flurInfoDialog.setActionCommand("_flst_command");
                flurInfoDialog.addElementInfoListener(this);
                flurInfoDialog.setModal(false);
                flurInfoDialog.setVisible(true);
            }
            flurInfoDialog.setObject(element);
            flurInfoDialog.toFront();
            flurInfoDialog.requestFocus();
        } else if (element instanceof BuchungsArt) {
            // These three list dialogs are built once and reused even when hidden: only a null
            // field creates one. setVisible(true) then reopens it, and select picks the clicked
            // entry in the list built from getList.
            if (buchungsArtDialog == null) {
                buchungsArtDialog = new IntegerAttributeListInfoDialog(this, "BuchungsArt", BuchungsArt.getList());
                buchungsArtDialog.setModal(false);
            }
            buchungsArtDialog.setVisible(true);
            buchungsArtDialog.select(element);
        } else if (element instanceof EigentuemerArt) {
            if (eigentuemerArtDialog == null) {
                eigentuemerArtDialog = new IntegerAttributeListInfoDialog(this, "EigentümerArt", EigentuemerArt.getList());
                eigentuemerArtDialog.setModal(false);
            }
            eigentuemerArtDialog.setVisible(true);
            eigentuemerArtDialog.select(element);
        } else if (element instanceof RechtsgemeinschaftsArt) {
            if (rechtsgemeinschaftsArtDialog == null) {
                rechtsgemeinschaftsArtDialog = new IntegerAttributeListInfoDialog(this, "RechtsgemeinschaftsArt",
                                                                                  RechtsgemeinschaftsArt.getList());
                rechtsgemeinschaftsArtDialog.setModal(false);
            }
            rechtsgemeinschaftsArtDialog.setVisible(true);
            rechtsgemeinschaftsArtDialog.select(element);
        } else {
            // The clicked element becomes gp's command object, so a later command such as 900
            // works on it. A Drawable is centred on its hash point, and a TrafoPunkt on the hash
            // point of its Punkt. Elements of other types are marked without the view being moved.
            gp.setCommandObject(element);
            if (element instanceof Drawable) {
                gp.centerOfPunkt(((Drawable) element).getHashPoint());
            } else if (element instanceof TrafoPunkt) {
                gp.centerOfPunkt(((TrafoPunkt) element).getPunkt().getHashPoint());
            }
            gp.setMarkObject(element);
            // A click count of two or more also runs 900, which opens the info dialog that matches
            // the type of the element just set as command object.
            if (e.getClickCount() > 1) {
                doCommand(900, this, e.getModifiers());
            }
        }
    }

    // --------------------------------------------------
    // Commands
    // --------------------------------------------------

    /**
     * Executes a command. The ALT modifier switches toggled options off.
     */

    protected void doCommand(int id, Object o, int m) {
        // Runs one command id; o is the event source and m its modifiers. Toggles store m !=
        // ALT_MASK, and because this is an exact comparison, ALT_MASK combined with SHIFT_MASK
        // counts as on. Most cases dereference gp without checking it. Cases 51, 55, 56, 7101 and
        // 8900 check gp for null first. Being protected, the method can be extended by subclasses.
        Vector pv;
        Object command;

        switch (id) {

            // DateiInfo opens only when db holds data. A visible dialog is brought forward;
            // otherwise a new non-modal one is made, whose "_repaint" action comes back as 8900.
            // Cases 51, 55, 56, 7001, 7002, 7004, 7101, 18 and 19 use the same show-or-create
            // pattern.
            case 9:
                if (!db.isEmpty()) {
                    if ((fileInfoDialog != null) && fileInfoDialog.isVisible()) {
                        fileInfoDialog.setVisible(true);
                        fileInfoDialog.toFront();
                        fileInfoDialog.requestFocus();
                    } else {
                        fileInfoDialog = new FileInfoDialog(this, "DateiInfo");
                        fileInfoDialog.setActionCommand("_repaint");
                        fileInfoDialog.addActionListener(this);
                        fileInfoDialog.setModal(false);
                        fileInfoDialog.setVisible(true);
                    }
                }
                break;

            // Both Beenden and the window close button (see createLayout) end up in endSession,
            // which the subclass supplies.
            case 13:
                endSession();
                break;

            case 51:
                if (gp != null) {
                    if (!db.isEmpty()) {
                        if (rotDialog != null && rotDialog.isVisible()) {
                            rotDialog.setVisible(true);
                            rotDialog.toFront();
                            rotDialog.requestFocus();
                        } else {
                            rotDialog = new RotationDialog(this, "Drehen");
                            rotDialog.setActionCommand("_repaint");
                            rotDialog.addActionListener(this);
                            rotDialog.setModal(false);
                            rotDialog.setVisible(true);
                        }
                    }
                }
                break;

            // Cases 901, 902, 903, 909, 911 to 915 and 925 act only when gp's command object has
            // the expected type; anything else, including null, does nothing. A visible dialog is
            // given the new object; otherwise a new non-modal dialog is built around it.
            case 901:
                command = gp.getCommandObject();
                if (command instanceof Punkt && command != null) {
                    Punkt p = (Punkt) command;
                    if ((punktInfoDialog != null) && punktInfoDialog.isVisible()) {
                        punktInfoDialog.setPunkt(p);
                    } else {
                        punktInfoDialog = new PunktInfoDialog(this, "Punktinfo", p);
                        punktInfoDialog.setModal(false);
                        punktInfoDialog.setVisible(true);
                    }
                }
                break;

            case 902:
                command = gp.getCommandObject();
                if (command instanceof Messung && command != null) {
                    Messung messung = (Messung) command;
                    if ((messungInfoDialog != null) && messungInfoDialog.isVisible()) {
                        messungInfoDialog.setObject(messung);
                    } else {
                        messungInfoDialog = new MessungInfoDialog(this, "Messunginfo", messung);
                        messungInfoDialog.setModal(false);
                        messungInfoDialog.setVisible(true);
                    }
                }
                break;

            case 903:
                command = gp.getCommandObject();
                if (command instanceof Bedingung && command != null) {
                    Bedingung bedingung = (Bedingung) command;
                    if ((bedingungInfoDialog != null) && bedingungInfoDialog.isVisible()) {
                        bedingungInfoDialog.setObject(bedingung);
                    } else {
                        bedingungInfoDialog = new BedingungInfoDialog(this, "Bedingunginfo", bedingung);
                        bedingungInfoDialog.setModal(false);
                        bedingungInfoDialog.setVisible(true);
                    }
                }
                break;

            case 909:
                command = gp.getCommandObject();
                if (command instanceof Linie && command != null) {
                    Linie linie = (Linie) command;
                    if ((linieInfoDialog != null) && linieInfoDialog.isVisible()) {
                        linieInfoDialog.setLinie(linie);
                    } else {
                        linieInfoDialog = new LinieInfoDialog(this, "Linieinfo", linie);
                        linieInfoDialog.setModal(false);
                        linieInfoDialog.setVisible(true);
                    }
                }
                break;

            case 911:
                command = gp.getCommandObject();
                if (command instanceof Flurstueck && command != null) {
                    Flurstueck flurstueck = (Flurstueck) command;
                    if ((flstInfoDialog != null) && flstInfoDialog.isVisible()) {
                        flstInfoDialog.setObject(flurstueck);
                    } else {
                        // A getColorSwitch() value of 1003 selects a GrundstueckInfoDialog, which
                        // must be a subtype of FlurstueckInfoDialog to fit this field; every other
                        // value gives the plain FlurstueckInfoDialog. In both cases the dialog's
                        // "_flst_command" actions return to 8941.
                        if (KafPlotProperties.getColorSwitch() == 1003) {
                            flstInfoDialog = new GrundstueckInfoDialog(this, "Grundstückinfo", flurstueck);
                        } else {
                            flstInfoDialog = new FlurstueckInfoDialog(this, "Flurstückinfo", flurstueck);
                        }
                        flstInfoDialog.addActionListener(this);
                        flstInfoDialog.setActionCommand("_flst_command");
                        flstInfoDialog.addElementInfoListener(this);
                        flstInfoDialog.setModal(false);
                        flstInfoDialog.setVisible(true);

                    }
                }
                break;

            case 912:
                command = gp.getCommandObject();
                if (command instanceof Nutzung && command != null) {
                    Nutzung nutzung = (Nutzung) command;
                    if ((nutzInfoDialog != null) && nutzInfoDialog.isVisible()) {
                        nutzInfoDialog.setObject(nutzung);
                    } else {
                        nutzInfoDialog = new NutzungInfoDialog(this, "Nutzungsinfo", nutzung);
                        nutzInfoDialog.setActionCommand("_nutz_command");
                        nutzInfoDialog.addElementInfoListener(this);
                        nutzInfoDialog.setModal(false);
                        nutzInfoDialog.setVisible(true);
                    }

                }
                break;

            case 913:
                command = gp.getCommandObject();
                if (command instanceof BodenSchaetzung && command != null) {
                    BodenSchaetzung bs = (BodenSchaetzung) command;
                    if ((bodenInfoDialog != null) && bodenInfoDialog.isVisible()) {
                        bodenInfoDialog.setObject(bs);
                    } else {
                        bodenInfoDialog = new BodenInfoDialog(this, "Bodeninfo", bs);
                        bodenInfoDialog.setActionCommand("_boden_command");
                        bodenInfoDialog.addElementInfoListener(this);
                        bodenInfoDialog.setModal(false);
                        bodenInfoDialog.setVisible(true);
                    }

                }
                break;

            case 914:
                command = gp.getCommandObject();
                if (command instanceof Gebaeude && command != null) {
                    Gebaeude gebaeude = (Gebaeude) command;
                    if ((gebInfoDialog != null) && gebInfoDialog.isVisible()) {
                        gebInfoDialog.setObject(gebaeude);
                    } else {
                        gebInfoDialog = new GebaeudeInfoDialog(this, "Gebäudeinfo", gebaeude);
                        gebInfoDialog.setActionCommand("_geb_command");
                        gebInfoDialog.addElementInfoListener(this);
                        gebInfoDialog.setModal(false);
                        gebInfoDialog.setVisible(true);
                    }
                }
                break;

            case 915:
                command = gp.getCommandObject();
                if (command instanceof TopObject && command != null) {
                    TopObject top = (TopObject) command;
                    if ((topInfoDialog != null) && topInfoDialog.isVisible()) {
                        topInfoDialog.setObject(top);
                    } else {
                        topInfoDialog = new TopObjectInfoDialog(this, "Topographieinfo", top);
                        topInfoDialog.setActionCommand("_top_command");
                        topInfoDialog.addElementInfoListener(this);
                        topInfoDialog.setModal(false);
                        topInfoDialog.setVisible(true);
                    }
                }
                break;

            // Lookup lists 920 to 924 open without an object. A visible one is left as it is,
            // without being brought forward; otherwise a new one is made.
            case 920:
                if ((gemeindeInfoDialog != null) && gemeindeInfoDialog.isVisible()) {
                    break;
                }
                gemeindeInfoDialog = new GemeindeInfoDialog(this, "Gemeinden");
                gemeindeInfoDialog.setModal(false);
                gemeindeInfoDialog.setVisible(true);
                break;

            case 921:
                if ((gemarkungInfoDialog != null) && gemarkungInfoDialog.isVisible()) {
                    break;
                }
                gemarkungInfoDialog = new GemarkungInfoDialog(this, "Gemarkungen");
                gemarkungInfoDialog.setModal(false);
                gemarkungInfoDialog.setVisible(true);
                break;

            case 922:
                if ((strasseInfoDialog != null) && strasseInfoDialog.isVisible()) {
                    break;
                }
                strasseInfoDialog = new StrasseInfoDialog(this, "Straßen");
                strasseInfoDialog.setModal(false);
                strasseInfoDialog.setVisible(true);
                break;

            case 923:
                if ((nutzungInfoDialog != null) && nutzungInfoDialog.isVisible()) {
                    break;
                }
                nutzungInfoDialog = new NutzungsArtInfoDialog(this, "Nutzungsarten");
                nutzungInfoDialog.setModal(false);
                nutzungInfoDialog.setVisible(true);
                break;

            case 924:
                if ((rissInfoDialog != null) && rissInfoDialog.isVisible()) {
                    break;
                }
                rissInfoDialog = new RissInfoDialog(this, "Risse");
                rissInfoDialog.setModal(false);
                rissInfoDialog.setVisible(true);
                break;

            case 925:
                command = gp.getCommandObject();
                if (command instanceof GeoImage && command != null) {
                    GeoImage gi = (GeoImage) command;
                    if ((imgInfoDialog != null) && imgInfoDialog.isVisible()) {
                        imgInfoDialog.setObject(gi);
                    } else {
                        imgInfoDialog = new ImageInfoDialog(this, "Imageinfo", gi);
                        imgInfoDialog.addElementInfoListener(this);
                        imgInfoDialog.setModal(false);
                        imgInfoDialog.setVisible(true);
                    }
                }
                break;

            // TrafoInfo accepts a Punkt or a TrafoPunkt. The dialog is built with no object and
            // filled through setObject afterwards, so the same call serves both a new dialog and
            // one that is already visible.
            case 904:
                command = gp.getCommandObject();
                if (command != null && (command instanceof Punkt || command instanceof TrafoPunkt)) {
                    if (trafoInfoDialog == null || !trafoInfoDialog.isVisible()) {
                        trafoInfoDialog = new TrafoInfoDialog(this, "TrafoInfo", null);
                        trafoInfoDialog.setModal(false);
                        trafoInfoDialog.setVisible(true);
                    }
                    trafoInfoDialog.setObject(command);
                }
                break;

            // Dispatches Info by the command object's type. The first matching instanceof wins, in
            // the order Punkt, Messung, Bedingung, TrafoPunkt, Linie, Flurstueck, Nutzung,
            // BodenSchaetzung, Gebaeude, TopObject, GeoImage, OrthoLinie, PolarAufnahme. gp is
            // given "Info" as its info command in createLayout, and that string maps here; a
            // double click in elementClicked also lands here. Types that match none of these do
            // nothing.
            case 900:
                command = gp.getCommandObject();
                if (command instanceof Punkt) {
                    doCommand(901, o, m);
                } else if (command instanceof Messung) {
                    doCommand(902, o, m);
                } else if (command instanceof Bedingung) {
                    doCommand(903, o, m);
                } else if (command instanceof TrafoPunkt) {
                    doCommand(904, o, m);
                } else if (command instanceof Linie) {
                    doCommand(909, o, m);
                } else if (command instanceof Flurstueck) {
                    doCommand(911, o, m);
                } else if (command instanceof Nutzung) {
                    doCommand(912, o, m);
                } else if (command instanceof BodenSchaetzung) {
                    doCommand(913, o, m);
                } else if (command instanceof Gebaeude) {
                    doCommand(914, o, m);
                } else if (command instanceof TopObject) {
                    doCommand(915, o, m);
                } else if (command instanceof GeoImage) {
                    doCommand(925, o, m);
                } else if (command instanceof OrthoLinie) {
                    doCommand(7301, o, m);
                } else if (command instanceof PolarAufnahme) {
                    doCommand(7401, o, m);
                }
                break;

            // Bestimmungen opens or reuses the recorder dialog and hands it the command Punkt,
            // whereas 25 hands it a Float.
            case 931:
                command = gp.getCommandObject();
                if (command instanceof Punkt && command != null) {

                    Punkt p = (Punkt) command;
                    if ((recorderDialog == null) || !(recorderDialog.isVisible())) {
                        recorderDialog = new RecorderDialog(this, "Recorder");
                        recorderDialog.addElementInfoListener(this);
                        recorderDialog.setModal(false);
                        recorderDialog.setVisible(true);
                    }
                    recorderDialog.setObject(p);
                }
                break;

            // Creates a Bemerkung with empty text. For a Punkt it takes the point and null as the
            // second point; for a Linie it takes the Linie's pa and pe. The Bemerkung is appended
            // to db.BEM, the project is flagged unsaved, and only the new object is drawn, without
            // a full repaint. Other command objects do nothing.
            case 1011:
                command = gp.getCommandObject();
                Bemerkung b = null;
                if (command instanceof Punkt) {
                    b = new Bemerkung((Punkt) command, null, "");
                } else if (command instanceof Linie) {
                    b = new Bemerkung(((Linie) command).pa, ((Linie) command).pe, "");
                }
                if (b != null) {
                    db.BEM.addElement(b);
                    db.isSaved = false;
                    gp.drawObject(b);
                }
                break;

            // anschalten here and ausschalten (1002) differ only in the flag passed to
            // getRequiredObjects and setOn. Every element of the returned Vector is cast to
            // Control, so each must implement it or a ClassCastException is thrown. The current
            // mark is removed before the changed objects are redrawn. A null Vector, or a command
            // object that is neither a Messung nor a Bedingung, leaves everything unchanged.
            case 1001: {
                command = gp.getCommandObject();
                pv = null;
                if (command instanceof Messung) {
                    pv = db.getRequiredObjects((Messung) command, true);
                } else if (command instanceof Bedingung) {
                    pv = db.getRequiredObjects((Bedingung) command, true);
                }
                if (pv != null) {
                    gp.deleteMarkObject();
                    Enumeration en = pv.elements();
                    while (en.hasMoreElements()) {
                        Control c = (Control) en.nextElement();
                        c.setOn(true);
                    }
                    db.isSaved = false;
                    gp.drawObjects(pv.elements());
                }
                break;
            }

            case 1002: {
                command = gp.getCommandObject();
                pv = null;
                if (command instanceof Messung) {
                    pv = db.getRequiredObjects((Messung) command, false);
                } else if (command instanceof Bedingung) {
                    pv = db.getRequiredObjects((Bedingung) command, false);
                }
                if (pv != null) {
                    gp.deleteMarkObject();
                    Enumeration en = pv.elements();
                    while (en.hasMoreElements()) {
                        Control c = (Control) en.nextElement();
                        c.setOn(false);
                    }
                    db.isSaved = false;
                    gp.drawObjects(pv.elements());
                }
                break;
            }

            // Lösche Objektname acts on a Flurstueck, Gebaeude or TopObject; any other GObject
            // only stops being the command object. The object is removed from its table while it
            // still has its name, then renamed through deleteName, put back, and its bounds are
            // repainted. put can throw GeomException, which is handled below.
            case 1052:
                command = gp.getCommandObject();
                if (command instanceof GObject) {
                    gp.deleteCommandObject();
                    GObject fl = (GObject) command;
                    try {
                        if (fl instanceof Flurstueck) {
                            db.FLST.remove(fl);
                            db.isSaved = false;
                            fl.deleteName();
                            db.FLST.put(fl);
                            gp.repaint(fl.getBounds());
                        } else if (fl instanceof Gebaeude) {
                            db.GEB.remove(fl);
                            db.isSaved = false;
                            fl.deleteName();
                            db.GEB.put(fl);
                            gp.repaint(fl.getBounds());
                        } else if (fl instanceof TopObject) {
                            db.TOP.remove(fl);
                            db.isSaved = false;
                            fl.deleteName();
                            db.TOP.put(fl);
                            gp.repaint(fl.getBounds());
                        }
                    } catch (GeomException e) {
                        // The running number the nameless object got is taken: it takes the next
                        // ones until it stands in its table again.
                        boolean back = false;
                        while (!back) {
                            fl.deleteName();
                            try {
                                if (fl instanceof Flurstueck) {
                                    db.FLST.put(fl);
                                } else if (fl instanceof Gebaeude) {
                                    db.GEB.put(fl);
                                } else {
                                    db.TOP.put(fl);
                                }
                                back = true;
                            } catch (GeomException ex) {
                            }
                        }
                        gp.repaint(fl.getBounds());
                    }
                }

                break;

            // The bounds are read before deleteGeom, so the repaint covers the area where the
            // object was drawn. Case 1053 below repaints the bounds read after deleteArea.
            case 1054:
                command = gp.getCommandObject();
                if (command instanceof GObject) {
                    gp.deleteCommandObject();
                    db.isSaved = false;
                    GObject fl = (GObject) command;
                    DRectangle r = fl.getBounds();
                    fl.deleteGeom();
                    gp.repaint(r);
                }
                break;
            case 1053:
                command = gp.getCommandObject();
                if (command instanceof GObject) {
                    gp.deleteCommandObject();
                    GObject fl = (GObject) command;
                    fl.deleteArea();
                    db.isSaved = false;
                    gp.repaint(fl.getBounds());
                }
                break;
            // Lösche vollständig removes the object from FLST, GEB or TOP according to its type
            // and repaints its bounds. For other GObjects it only repaints.
            case 1055:
                command = gp.getCommandObject();
                if (command instanceof GObject) {
                    gp.deleteCommandObject();
                    GObject obj = (GObject) command;
                    if (obj instanceof Flurstueck) {
                        db.FLST.remove(obj);
                        db.isSaved = false;
                    } else if (obj instanceof Gebaeude) {
                        db.GEB.remove(obj);
                        db.isSaved = false;
                    } else if (obj instanceof TopObject) {
                        db.TOP.remove(obj);
                        db.isSaved = false;
                    }
                    gp.repaint(obj.getBounds());
                }
                break;

            // Removes the Bestimmungen of the object's points through the static
            // DataBase.removeBestimmungen, flags the project unsaved and repaints the object's
            // area.
            case 1056:
                command = gp.getCommandObject();
                if (command instanceof GObject) {
                    gp.deleteCommandObject();
                    GObject obj = (GObject) command;
                    DataBase.removeBestimmungen(obj.getPunkte());
                    db.isSaved = false;
                    gp.repaint(obj.getBounds());
                }
                break;

            // Repariere, Zerlege and Anker generieren each hand the object to a new
            // GObjectManipulator and call repair, split and concatenate respectively. Any
            // exception's message goes to sb as an IMessageEvent with id 1001 instead of
            // propagating, and the area is repainted either way. Split and concatenate read the
            // bounds before running; repair reads them afterwards.
            case 1061:
                command = gp.getCommandObject();
                if (command instanceof GObject) {
                    gp.deleteCommandObject();
                    GObject obj = (GObject) command;
                    GObjectManipulator manipulator = new GObjectManipulator(obj);
                    try {
                        manipulator.repair();
                    } catch (Exception exc) {
                        sb.messagePerformed(new IMessageEvent(this, 1001, exc.getMessage()));
                    }
                    gp.repaint(obj.getBounds());
                }
                break;
            case 1062:
                command = gp.getCommandObject();
                if (command instanceof GObject) {
                    gp.deleteCommandObject();
                    GObject obj = (GObject) command;
                    DRectangle bound = obj.getBounds();
                    GObjectManipulator manipulator = new GObjectManipulator(obj);
                    try {
                        manipulator.split();
                    } catch (Exception exc) {
                        sb.messagePerformed(new IMessageEvent(this, 1001, exc.getMessage()));
                    }
                    gp.repaint(bound);
                }
                break;

            case 1063:
                command = gp.getCommandObject();
                if (command instanceof GObject) {
                    gp.deleteCommandObject();
                    GObject obj = (GObject) command;
                    DRectangle bound = obj.getBounds();
                    GObjectManipulator manipulator = new GObjectManipulator(obj);
                    try {
                        manipulator.concatenate();
                    } catch (Exception exc) {
                        sb.messagePerformed(new IMessageEvent(this, 1001, exc.getMessage()));
                    }
                    gp.repaint(bound);
                }
                break;

            // ##### s e a r c h  p u n k t
            case 7001:
                // Punkt suchen: a newly made dialog is registered as a db listener, and its
                // "_search_punkt" action returns as 8921. Objekt suchen and Koordinate suchen
                // below follow the same pattern without the listener registration.
                if ((searchDialog != null) && searchDialog.isVisible()) {
                    searchDialog.setVisible(true);
                    searchDialog.toFront();
                    searchDialog.requestFocus();
                } else {
                    searchDialog = new SearchPunktDialog(this, "Punkt suchen");
                    searchDialog.setActionCommand("_search_punkt");
                    searchDialog.addActionListener(this);
                    db.addDataBaseListener(searchDialog);
                    searchDialog.setVisible(true);
                }
                break;

            // ##### s e a r c h  o b j e k t
            case 7002:
                if ((searchObjectDialog != null) && searchObjectDialog.isVisible()) {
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
            // ##### s e a r c h  Koordinate
            case 7004:
                if ((searchKooDialog != null) && searchKooDialog.isVisible()) {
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

            // ##### v i s i b i l i t y
            case 101:
                // Display toggles 101 to 172 each store m != ALT_MASK in one option, send the
                // option update event from this frame and repaint the whole of gp. A menu click
                // with no modifiers (m is 0) switches an option on; keyPressed sends ALT_MASK to
                // switch it off. Some cases use setters, while others write public static fields
                // of KafPlotProperties directly.
                KafPlotProperties.setPunktArtVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 102:
                KafPlotProperties.setAufnahmeVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 103:
                KafPlotProperties.setOrthoVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 104:
                KafPlotProperties.setConditionVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 105:
                KafPlotProperties.setFlaecheVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 106:
                KafPlotProperties.setPunktTextVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 107:
                KafPlotProperties.setPunktNummerVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 108:
                KafPlotProperties.setEllipseVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 109:
                KafPlotProperties.setMaszeVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 110:
                KafPlotProperties.setGitterVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 111:
                KafPlotProperties.setBemerkungVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 112:
                KafPlotProperties.setImagesVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 121:
                KafPlotProperties.setAllPointsVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 122:
                KafPlotProperties.setUnusedVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 123:
                KafPlotProperties.setInputShadowVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 124:
                KafPlotProperties.isPointWithOutLinesVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 152:
                KafPlotProperties.setPolarVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 153:
                KafPlotProperties.setEigeneVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 154:
                KafPlotProperties.setNachweisVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 155:
                KafPlotProperties.setEinrechnungVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 156:
                KafPlotProperties.setVorgabenVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 157:
                KafPlotProperties.setTrafoVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 158:
                KafPlotProperties.setBedingungVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 159:
                KafPlotProperties.setHomogenisierungVisible(m != ActionEvent.ALT_MASK);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 161:
                KafPlotProperties.isPunktVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 162:
                KafPlotProperties.isFlaechePolyVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 163:
                KafPlotProperties.isFlaecheFillVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 164:
                KafPlotProperties.isFlaecheTextVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            // Höhen sets three height-related flags to the same value in one step.
            case 165:
                KafPlotProperties.isPunktHoeheVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.isNivellementVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.isZenitVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 166:
                KafPlotProperties.isFlaecheLengthVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 167:
                KafPlotProperties.isFlaechePatternVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 168:
                KafPlotProperties.isInputShadowVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 169:
                KafPlotProperties.isPunktTextBgVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 170:
                KafPlotProperties.isVermarkungVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            // Eigentümer switches both isGbblVisible and isEtNameVisible together.
            case 171:
                KafPlotProperties.isGbblVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.isEtNameVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 172:
                KafPlotProperties.isUnusedVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;

            // ##### m o u s e  t o o l s
            case 201:
                // Mouse tools 201 to 208 set the mouse switch to the tool's own number, 1 to 8, or
                // to 0 when m is ALT_MASK. The new switch value decides both the cursor and,
                // below, the button state.
                if (m != ActionEvent.ALT_MASK) {
                    KafPlotProperties.setMouseSwitch(1);
                } else {
                    KafPlotProperties.setMouseSwitch(0);
                }
                // The matching button is set only when the command came from something other than
                // an ICheckboxButton, such as a menu item or a key, so that it shows whether its
                // tool is now active. A click on the button itself is left to the button.
                if (!(o instanceof ICheckboxButton)) {
                    markButton.setState(KafPlotProperties.getMouseSwitch() == 1);
                }
                // Markieren clears the mark object completely. The other tools clear only the
                // marked point, and some of them keep a mark object of a type they work with.
                gp.deleteMarkObject();
                gp.setMarkObject(null);
                gp.setCursor();
                break;
            case 202:
                if (m != ActionEvent.ALT_MASK) {
                    KafPlotProperties.setMouseSwitch(2);
                } else {
                    KafPlotProperties.setMouseSwitch(0);
                }
                if (!(o instanceof ICheckboxButton)) {
                    centerButton.setState(KafPlotProperties.getMouseSwitch() == 2);
                }
                gp.setMarkedPunkt(null);
                gp.setCursor();
                break;
            case 203:
                if (m != ActionEvent.ALT_MASK) {
                    KafPlotProperties.setMouseSwitch(3);
                } else {
                    KafPlotProperties.setMouseSwitch(0);
                }
                if (!(o instanceof ICheckboxButton)) {
                    zoomButton.setState(KafPlotProperties.getMouseSwitch() == 3);
                }
                gp.setMarkedPunkt(null);
                gp.setCursor();
                break;
            case 204:
                if (m != ActionEvent.ALT_MASK) {
                    KafPlotProperties.setMouseSwitch(4);
                } else {
                    KafPlotProperties.setMouseSwitch(0);
                }
                if (!(o instanceof ICheckboxButton)) {
                    ezoomButton.setState(KafPlotProperties.getMouseSwitch() == 4);
                }
                gp.setMarkedPunkt(null);
                gp.setCursor();
                break;
            // Messen keeps a mark that is an OrthoLinie, PolarAufnahme, Bogen or Flaeche and
            // deletes any other mark.
            case 205: {
                if (m != ActionEvent.ALT_MASK) {
                    KafPlotProperties.setMouseSwitch(5);
                } else {
                    KafPlotProperties.setMouseSwitch(0);
                }
                if (!(o instanceof ICheckboxButton)) {
                    rulerButton.setState(KafPlotProperties.getMouseSwitch() == 5);
                }
                Object markObject = gp.getMarkObject();
                if (!(markObject instanceof OrthoLinie) && !(markObject instanceof PolarAufnahme)
                        && !(markObject instanceof Bogen) && !(markObject instanceof Flaeche)) {
                    gp.deleteMarkObject();
                }
                gp.setMarkedPunkt(null);
                gp.setCursor();
                break;
            }
            // Menge bilden keeps a DPolygon mark and Plotbox erzeugen (207) keeps a Plotbox mark.
            // Objekte erzeugen (208) always deletes the mark.
            case 206:
                if (m != ActionEvent.ALT_MASK) {
                    KafPlotProperties.setMouseSwitch(6);
                } else {
                    KafPlotProperties.setMouseSwitch(0);
                }
                if (!(o instanceof ICheckboxButton)) {
                    amountButton.setState(KafPlotProperties.getMouseSwitch() == 6);
                }
                if (!(gp.getMarkObject() instanceof DPolygon)) {
                    gp.deleteMarkObject();
                }
                gp.setMarkedPunkt(null);
                gp.setCursor();
                break;
            case 207:
                if (m != ActionEvent.ALT_MASK) {
                    KafPlotProperties.setMouseSwitch(7);
                } else {
                    KafPlotProperties.setMouseSwitch(0);
                }
                if (!(o instanceof ICheckboxButton)) {
                    plotclipButton.setState(KafPlotProperties.getMouseSwitch() == 7);
                }
                if (!(gp.getMarkObject() instanceof Plotbox)) {
                    gp.deleteMarkObject();
                }
                gp.setMarkedPunkt(null);
                gp.setCursor();
                break;
            case 208:
                if (m != ActionEvent.ALT_MASK) {
                    KafPlotProperties.setMouseSwitch(8);
                } else {
                    KafPlotProperties.setMouseSwitch(0);
                }
                if (!(o instanceof ICheckboxButton)) {
                    inputButton.setState(KafPlotProperties.getMouseSwitch() == 8);
                }
                gp.deleteMarkObject();
                gp.setMarkedPunkt(null);
                gp.setCursor();
                break;

            // ##### m a r k  -  o b j e k t
            case 401:
                // Mark filters: each command stores its own switch value and drops the current
                // mark. The values do not follow the command order. 402 stores 604, 403 stores 602
                // and 404 stores 603, while every other command stores its own number plus 200.
                KafPlotProperties.setMarkSwitch(601);
                gp.deleteMarkObject();
                break;
            case 402:
                KafPlotProperties.setMarkSwitch(604);
                gp.deleteMarkObject();
                break;
            case 403:
                KafPlotProperties.setMarkSwitch(602);
                gp.deleteMarkObject();
                break;
            case 404:
                KafPlotProperties.setMarkSwitch(603);
                gp.deleteMarkObject();
                break;
            case 405:
                KafPlotProperties.setMarkSwitch(605);
                gp.deleteMarkObject();
                break;
            case 406:
                KafPlotProperties.setMarkSwitch(606);
                gp.deleteMarkObject();
                break;
            case 407:
                KafPlotProperties.setMarkSwitch(607);
                gp.deleteMarkObject();
                break;
            case 408:
                KafPlotProperties.setMarkSwitch(608);
                gp.deleteMarkObject();
                break;
            case 409:
                KafPlotProperties.setMarkSwitch(609);
                gp.deleteMarkObject();
                break;
            case 410:
                KafPlotProperties.setMarkSwitch(610);
                gp.deleteMarkObject();
                break;
            case 411:
                KafPlotProperties.setMarkSwitch(611);
                gp.deleteMarkObject();
                break;

            // ##### a l t e  u n d  n e u e  N u m m e r  /P u n k t n u m m e r n
            case 301:
                // Point number display modes are exclusive settings, not toggles, so m is ignored.
                // 301 to 303 store 101 to 103, and 304 and 305 store 111 and 112.
                KafPlotProperties.setNummerSwitch(101);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 302:
                KafPlotProperties.setNummerSwitch(102);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 303:
                KafPlotProperties.setNummerSwitch(103);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 304:
                KafPlotProperties.setNummerSwitch(111);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 305:
                KafPlotProperties.setNummerSwitch(112);
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;

            // ##### T E X T der F l u r s t u e c k e  und  N u t z u n g
            case 311:
                // Parcel text and land-use text flags follow the same m != ALT_MASK toggle rule as
                // the display options.
                KafPlotProperties.isFlstTextOldVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 312:
                KafPlotProperties.isFlstTextNewVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 321:
                KafPlotProperties.isNutzTextVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;
            case 322:
                KafPlotProperties.isNutzNumberVisible = m != ActionEvent.ALT_MASK;
                KafPlotProperties.sendOptionUpdateEvent(this);
                gp.repaint();
                break;

            // ##### M e s s e n
            case 501:
                // Measuring modes store their own command number as the switch value and drop the
                // current mark.
                KafPlotProperties.setMessSwitch(501);
                gp.deleteMarkObject();
                break;
            case 502:
                KafPlotProperties.setMessSwitch(502);
                gp.deleteMarkObject();
                break;
            case 503:
                KafPlotProperties.setMessSwitch(503);
                gp.deleteMarkObject();
                break;
            case 504:
                KafPlotProperties.setMessSwitch(504);
                gp.deleteMarkObject();
                break;
            case 505:
                KafPlotProperties.setMessSwitch(505);
                gp.deleteMarkObject();
                break;
            // 599 only toggles free measuring and resets the cursor, leaving the mark in place.
            case 599:
                KafPlotProperties.setMessFree(m != ActionEvent.ALT_MASK);
                gp.setCursor();
                break;

            // ##### e d i t o r
            case 699:
                // Editor options: 699 toggles free input, and 7501 to 7505 toggle catching for one
                // object type each. Each type passes its own power of two, from 1 to 16, together
                // with the on or off flag. Every change refreshes the input object on gp.
                InputProperties.setInputFree(m != ActionEvent.ALT_MASK);
                gp.refreshInputObject();
                break;
            case 7501:
                KafPlotProperties.setObjectCatch(1, m != ActionEvent.ALT_MASK);
                gp.refreshInputObject();
                break;
            case 7502:
                KafPlotProperties.setObjectCatch(2, m != ActionEvent.ALT_MASK);
                gp.refreshInputObject();
                break;
            case 7503:
                KafPlotProperties.setObjectCatch(4, m != ActionEvent.ALT_MASK);
                gp.refreshInputObject();
                break;
            case 7504:
                KafPlotProperties.setObjectCatch(8, m != ActionEvent.ALT_MASK);
                gp.refreshInputObject();
                break;
            case 7505:
                KafPlotProperties.setObjectCatch(16, m != ActionEvent.ALT_MASK);
                gp.refreshInputObject();
                break;

            // -- Zwei Punkte
            case 661:
                // Input commands only store an input switch value, with no repaint and no change
                // to the mark. The mapping is kept by hand: 661 to 812, 662 to 811, 611 to 851,
                // 612 to 852, 631 to 861, 632 to 862, 621 to 626 to 821 to 826 (there is no 624),
                // 671 to 675 to 881 to 885, 668 to 876, and 663 to 667 to 871, 872, 873, 874 and
                // 875 in the order 663, 664, 665, 666, 667.
                KafPlotProperties.setInputSwitch(812);
                break;

            case 662:
                KafPlotProperties.setInputSwitch(811);
                break;

            // -- Linien
            case 612:
                KafPlotProperties.setInputSwitch(852);
                break;

            case 611:
                KafPlotProperties.setInputSwitch(851);
                break;

            // -- Objekte
            case 631:
                KafPlotProperties.setInputSwitch(861);
                break;

            case 632:
                KafPlotProperties.setInputSwitch(862);
                break;

            // -- gps
            case 621:
                KafPlotProperties.setInputSwitch(821);
                break;

            case 622:
                KafPlotProperties.setInputSwitch(822);
                break;

            case 623:
                KafPlotProperties.setInputSwitch(823);
                break;

            case 625:
                KafPlotProperties.setInputSwitch(825);
                break;

            case 626:
                KafPlotProperties.setInputSwitch(826);
                break;
            // Passpunkte

            case 671:
                KafPlotProperties.setInputSwitch(881);
                break;

            case 672:
                KafPlotProperties.setInputSwitch(882);
                break;

            case 673:
                KafPlotProperties.setInputSwitch(883);
                break;

            case 674:
                KafPlotProperties.setInputSwitch(884);
                break;

            case 675:
                KafPlotProperties.setInputSwitch(885);
                break;

            case 668:
                KafPlotProperties.setInputSwitch(876);
                break;

            // Linien
            case 663:
                KafPlotProperties.setInputSwitch(871);
                break;

            case 665:
                KafPlotProperties.setInputSwitch(873);
                break;

            case 664:
                KafPlotProperties.setInputSwitch(872);
                break;

            case 667:
                KafPlotProperties.setInputSwitch(875);
                break;

            case 666:
                KafPlotProperties.setInputSwitch(874);
                break;

            // ##### i n p u t  f a n g
            case 683:
                // Catch modes 683 to 685 store 901 to 903 in InputProperties, and edit modes 701
                // to 705 store 2201 to 2205. Both groups refresh the input object.
                InputProperties.setInputFangSwitch(901);
                gp.refreshInputObject();
                break;
            case 684:
                InputProperties.setInputFangSwitch(902);
                gp.refreshInputObject();
                break;
            case 685:
                InputProperties.setInputFangSwitch(903);
                gp.refreshInputObject();
                break;

            // ##### edit object
            case 701:
                KafPlotProperties.setEditObjectSwitch(2201);
                gp.refreshInputObject();
                break;

            case 702:
                KafPlotProperties.setEditObjectSwitch(2202);
                gp.refreshInputObject();
                break;

            case 703:
                KafPlotProperties.setEditObjectSwitch(2203);
                gp.refreshInputObject();
                break;

            case 704:
                KafPlotProperties.setEditObjectSwitch(2204);
                gp.refreshInputObject();
                break;

            case 705:
                KafPlotProperties.setEditObjectSwitch(2205);
                gp.refreshInputObject();
                break;

            // ### objektmenge nutzungen
            case 8931: {
                // List commands 8931 to 8935 need an ObjectListSource as the event source. They
                // pass its whole object list to the matching info dialog through setObjects, first
                // building a new dialog with no object if none is visible.
                if (o instanceof ObjectListSource) {
                    if ((flstInfoDialog == null) || !flstInfoDialog.isVisible()) {
                        flstInfoDialog = new FlurstueckInfoDialog(this, "Flurstückinfo", null);
                        flstInfoDialog.addActionListener(this);
                        flstInfoDialog.setActionCommand("_flst_command");
                        flstInfoDialog.addElementInfoListener(this);
                        flstInfoDialog.setModal(false);
                        flstInfoDialog.setVisible(true);
                    }
                    flstInfoDialog.setObjects(((ObjectListSource) o).getObjects());
                }
                break;
            }

            case 8932: {
                if (o instanceof ObjectListSource) {
                    if ((nutzInfoDialog == null) || !nutzInfoDialog.isVisible()) {
                        nutzInfoDialog = new NutzungInfoDialog(this, "Nutzungsinfo", null);
                        nutzInfoDialog.addActionListener(this);
                        nutzInfoDialog.setActionCommand("_nutz_command");
                        nutzInfoDialog.addElementInfoListener(this);
                        nutzInfoDialog.setModal(false);
                        nutzInfoDialog.setVisible(true);
                    }
                    nutzInfoDialog.setObjects(((ObjectListSource) o).getObjects());
                }
                break;
            }

            case 8933: {
                if (o instanceof ObjectListSource) {
                    if ((gebInfoDialog == null) || !gebInfoDialog.isVisible()) {
                        gebInfoDialog = new GebaeudeInfoDialog(this, "Gebäudeinfo", null);
                        gebInfoDialog.addActionListener(this);
                        gebInfoDialog.setActionCommand("_geb_command");
                        gebInfoDialog.addElementInfoListener(this);
                        gebInfoDialog.setModal(false);
                        gebInfoDialog.setVisible(true);
                    }
                    gebInfoDialog.setObjects(((ObjectListSource) o).getObjects());
                }
                break;
            }

            case 8934: {
                if (o instanceof ObjectListSource) {
                    if ((topInfoDialog == null) || !topInfoDialog.isVisible()) {
                        topInfoDialog = new TopObjectInfoDialog(this, "Topographieinfo", null);
                        topInfoDialog.addActionListener(this);
                        topInfoDialog.setActionCommand("_top_command");
                        topInfoDialog.addElementInfoListener(this);
                        topInfoDialog.setModal(false);
                        topInfoDialog.setVisible(true);
                    }
                    topInfoDialog.setObjects(((ObjectListSource) o).getObjects());
                }
                break;
            }

            // The Grundbuch list dialog gets "_list_flst" as its action command, so a choice made
            // in it comes back to 8931 with the dialog as source.
            case 8935: {
                if (o instanceof ObjectListSource) {
                    if ((buchInfoDialog == null) || !buchInfoDialog.isVisible()) {
                        buchInfoDialog = new GrundbuchInfoDialog(this, "Grundbuch", null);
                        buchInfoDialog.addActionListener(this);
                        buchInfoDialog.setActionCommand("_list_flst");
                        buchInfoDialog.setModal(false);
                        buchInfoDialog.setVisible(true);
                    }
                    buchInfoDialog.setObjects(((ObjectListSource) o).getObjects());
                }
                break;
            }

            // Sent with "_flst_command" by the Flurstück and Flur dialogs. The source must be an
            // ObjectInfoDialog whose object is a GObject, or the cast fails. The view is centred
            // with y before x, which is the argument order centerOfPunkt gets everywhere in this
            // class, and the object is then marked.
            case 8941: {
                if (!db.isEmpty() && o != null && o instanceof ObjectInfoDialog) {
                    gp.deleteMarkObject();
                    GObject object = (GObject) (((ObjectInfoDialog) o).getObject());
                    if (object != null) {
                        if (object.hasLocation()) {
                            gp.centerOfPunkt(object.y, object.x);
                        }
                        gp.setMarkObject(object);
                    }
                }
                break;
            }

            // Gebäude selection. For a GebaeudeKennzeichen, its own location is preferred and the
            // building's location is the fallback; in that fallback getGebaeude must not return
            // null, because hasLocation is called on it. In both cases the building is marked.
            // gebInfoDialog is used as long as it exists, even when hidden.
            case 8944: {
                if (!db.isEmpty() && gebInfoDialog != null) {
                    gp.deleteMarkObject();
                    Object a = gebInfoDialog.getObject();
                    Gebaeude gb = null;
                    if (a instanceof Gebaeude) {
                        gb = (Gebaeude) a;
                        if (gb.hasLocation()) {
                            gp.centerOfPunkt(gb.y, gb.x);
                        }
                    } else if (a instanceof GebaeudeKennzeichen) {
                        gb = ((GebaeudeKennzeichen) a).getGebaeude();
                        if (((GebaeudeKennzeichen) a).hasLocation()) {
                            gp.centerOfPunkt(((GebaeudeKennzeichen) a).y, ((GebaeudeKennzeichen) a).x);
                        } else if (gb.hasLocation()) {
                            gp.centerOfPunkt(gb.y, gb.x);
                        }
                    }
                    if (gb != null) {
                        gp.setMarkObject(gb);
                    }
                }
                break;
            }

            // topInfoDialog's object is cast to TopObject, so the dialog may hold only a TopObject
            // or null.
            case 8945: {
                if (!db.isEmpty() && topInfoDialog != null) {
                    gp.deleteMarkObject();
                    TopObject t = (TopObject) topInfoDialog.getObject();
                    if (t != null) {
                        if (t.hasLocation()) {
                            gp.centerOfPunkt(t.y, t.x);
                        }
                        gp.setMarkObject(t);
                    }
                }
                break;
            }

            // An old OrthoLinie mark is deleted before the updated one from the dialog is set; a
            // mark of another type is left in place. 8952 does the same for PolarAufnahme.
            case 8951: {
                if (!db.isEmpty() && orthoLinieDialog != null) {
                    if (gp.getMarkObject() instanceof OrthoLinie) {
                        gp.deleteMarkObject();
                    }
                    gp.setMarkObject(orthoLinieDialog.getUpdatedOrthoLinie());
                }
                break;
            }

            case 8952: {
                if (!db.isEmpty() && polaraufnahmeDialog != null) {
                    if (gp.getMarkObject() instanceof PolarAufnahme) {
                        gp.deleteMarkObject();
                    }
                    gp.setMarkObject(polaraufnahmeDialog.getUpdatedPolarAufnahme());
                }
                break;
            }

            // ##### R e c o r d e r
            case 25:
                // Recorder: the dialog is opened or reused as elsewhere, then given a Float of 3.0
                // as its object instead of a Punkt as in 931.
                if ((recorderDialog == null) || !(recorderDialog.isVisible())) {
                    recorderDialog = new RecorderDialog(this, "Recorder");
                    recorderDialog.addElementInfoListener(this);
                    recorderDialog.setModal(false);
                    recorderDialog.setVisible(true);
                }
                recorderDialog.setObject(new Float(3.0F));
                break;

            // ##### FehlerManager

            case 26:
                // Fehlermanager forwards clicked errors to elementClicked and its "_repaint"
                // action to 8900. A visible one is left as it is, without being brought forward.
                if ((errorManagerDialog == null) || !(errorManagerDialog.isVisible())) {
                    errorManagerDialog = new ErrorManagerDialog(this, "FehlerManager");
                    errorManagerDialog.addElementInfoListener(this);
                    errorManagerDialog.setActionCommand("_repaint");
                    errorManagerDialog.addActionListener(this);
                    errorManagerDialog.setModal(false);
                    errorManagerDialog.setVisible(true);
                }
                break;

            // ##### M e n g e
            case 961: {
                // newMenge is taken before building, so the message can tell a new set from an
                // extended one. The drawing of the current set is removed before db.MENGE changes
                // and drawn again afterwards. A Punkt adds itself, a PunktContainer adds its
                // points, and a GeoImage passes its image polygon; cP is the count that buildMenge
                // returns. Without a command object nothing is built.
                int cP = 0;
                boolean newMenge = !db.hasMenge();
                Object c = gp.getCommandObject();
                if (c != null) {
                    gp.deleteMenge(db.MENGE);
                    if (c instanceof Punkt) {
                        cP = db.buildMenge((Punkt) c);
                    } else if (c instanceof PunktContainer) {
                        cP = db.buildMenge(((PunktContainer) c).getPunkte());
                    } else if (c instanceof GeoImage) {
                        cP = db.buildMenge(((GeoImage) c).getImageLocation().getImagePolygon());
                    }
                    gp.drawMenge(db.MENGE);
                }
                // The German message adapts to cP. With no set beforehand, cP 3 gives "Neue Menge
                // aus 3 Punkten gebildet." and cP 1 gives "Neue Menge aus 1 Punkt gebildet.".
                // Adding 3 to an existing set gives "Der Menge wurden 3 Punkte hinzugefügt.". The
                // text goes to sb as message 1001, followed by a 1002 message without text.
                StringBuffer buf = new StringBuffer();
                if (!db.hasMenge()) {
                    buf.append("Keine Menge gebildet");
                } else if (newMenge) {
                    buf.append("Neue Menge aus ");
                    buf.append(cP);
                    buf.append(" Punkt");
                    if (cP != 1) {
                        buf.append("en");
                    }
                    buf.append(" gebildet.");
                } else {
                    buf.append("Der Menge wurde");
                    if (cP != 1) {
                        buf.append("n");
                    }
                    buf.append(" ");
                    buf.append(cP);
                    buf.append(" Punkt");
                    if (cP != 1) {
                        buf.append("e");
                    }
                    buf.append(" hinzugefügt.");
                }
                sb.messagePerformed(new IMessageEvent(this, 1001, buf.toString()));
                sb.messagePerformed(new IMessageEvent(this, 1002, null));
                break;
            }

            // aus Menge entfernen mirrors 961, using removeMenge. If the set is empty afterwards
            // the message is "Menge aufgelöst"; otherwise, for cP 2, it reads "Aus der Menge
            // wurden 2 Punkte entfernt.".
            case 962: {
                int cP = 0;
                Object c = gp.getCommandObject();
                if (c != null) {
                    gp.deleteMenge(db.MENGE);
                    if (c instanceof Punkt) {
                        cP = db.removeMenge((Punkt) c);
                    } else if (c instanceof PunktContainer) {
                        cP = db.removeMenge(((PunktContainer) c).getPunkte());
                    } else if (c instanceof GeoImage) {
                        cP = db.removeMenge(((GeoImage) c).getImageLocation().getImagePolygon());
                    }
                    gp.drawMenge(db.MENGE);
                }
                StringBuffer buf = new StringBuffer();
                if (!db.hasMenge()) {
                    buf.append("Menge aufgelöst");
                } else {
                    buf.append("Aus der Menge wurde");
                    if (cP != 1) {
                        buf.append("n");
                    }
                    buf.append(" ");
                    buf.append(cP);
                    buf.append(" Punkt");
                    if (cP != 1) {
                        buf.append("e");
                    }
                    buf.append(" entfernt.");
                }
                sb.messagePerformed(new IMessageEvent(this, 1001, buf.toString()));
                sb.messagePerformed(new IMessageEvent(this, 1002, null));
                break;
            }

            // Einblenden and Ausblenden (964) show or hide one PaintObject, clear the command
            // object and repaint only that object's bounds.
            case 963:
                command = gp.getCommandObject();
                if (command != null) {
                    if (command instanceof PaintObject) {
                        ((PaintObject) command).setVisible(true);
                        gp.deleteCommandObject();
                        gp.repaint(((PaintObject) command).getBounds());
                    }
                }
                break;

            case 964:

                command = gp.getCommandObject();
                if (command != null) {
                    if (command instanceof PaintObject) {
                        ((PaintObject) command).setVisible(false);
                        gp.deleteCommandObject();
                        gp.repaint(((PaintObject) command).getBounds());
                    }
                }
                break;

            // ausschließlich anzeigen hides every element that db.elementsOf returns for the
            // object, each of which must be a PaintObject, and only then shows the object itself.
            // Because of this order, the object stays visible even if it is among the hidden
            // elements. 966 shows them all again. Both cases repaint the whole of gp.
            case 965:
                command = gp.getCommandObject();
                if (command != null) {
                    if (command instanceof PaintObject) {
                        Enumeration en = db.elementsOf(command);
                        while (en.hasMoreElements()) {
                            ((PaintObject) en.nextElement()).setVisible(false);
                        }
                        ((PaintObject) command).setVisible(true);
                        gp.deleteCommandObject();
                        gp.repaint();
                    }
                }
                break;

            case 966:
                command = gp.getCommandObject();
                if (command != null) {
                    if (command instanceof PaintObject) {
                        Enumeration en = db.elementsOf(command);
                        while (en.hasMoreElements()) {
                            ((PaintObject) en.nextElement()).setVisible(true);
                        }
                        gp.deleteCommandObject();
                        gp.repaint();
                    }
                }
                break;

            // --- bilden
            case 7101:
                // Menge erzeugen needs gp and data. Its dialog reports messages to sb, and its
                // "_repaint_menge" action returns as 8901, which draws the new set.
                if (gp != null) {
                    if (!db.isEmpty()) {
                        if (mengeDialog != null && mengeDialog.isVisible()) {
                            mengeDialog.setVisible(true);
                            mengeDialog.toFront();
                            mengeDialog.requestFocus();
                        } else {
                            mengeDialog = new CreateMengeDialog(this, "Menge erzeugen", db);
                            mengeDialog.setModal(false);
                            mengeDialog.setActionCommand("_repaint_menge");
                            mengeDialog.addActionListener(this);
                            mengeDialog.addMessageListener(sb);
                            mengeDialog.setVisible(true);
                        }
                    }
                }
                break;

            // --- umkehren
            case 7103:
                // Erasing must come before the static DataBase.changeMenge inverts the set, while
                // db.MENGE still holds the old points; the result is then drawn.
                gp.deleteMenge(db.MENGE);
                DataBase.changeMenge();
                gp.drawMenge(db.MENGE);
                break;

            // --- aufloesen
            case 7104:
                // Auflösen needs data and a non-empty set. It erases the drawing while the
                // elements are still present and then empties db.MENGE.
                if (!db.isEmpty() && db.hasMenge()) {
                    gp.deleteMenge(db.MENGE);
                    db.MENGE.removeAllElements();
                }
                break;

            // Opens or refreshes the editing dialog for an OrthoLinie command object; 7401 does
            // the same for a PolarAufnahme. 900 reaches both.
            case 7301:
                if (gp.getCommandObject() instanceof OrthoLinie) {
                    OrthoLinie linie = (OrthoLinie) gp.getCommandObject();
                    if ((orthoLinieDialog != null) && orthoLinieDialog.isVisible()) {
                        orthoLinieDialog.setOrthoLinie(linie);
                    } else {
                        orthoLinieDialog = new OrthoLinieDialog(this, "Orthogonale Linie", linie);
                        orthoLinieDialog.setActionCommand("_ortho_linie");
                        orthoLinieDialog.addActionListener(this);
                        orthoLinieDialog.setModal(false);
                        orthoLinieDialog.setVisible(true);
                    }
                }
                break;

            case 7401:
                if (gp.getCommandObject() instanceof PolarAufnahme) {
                    PolarAufnahme aufnahme = (PolarAufnahme) gp.getCommandObject();
                    if ((polaraufnahmeDialog != null) && polaraufnahmeDialog.isVisible()) {
                        polaraufnahmeDialog.setPolarAufnahme(aufnahme);
                    } else {
                        polaraufnahmeDialog = new PolarAufnahmeDialog(this, "polare Aufnahme", aufnahme);
                        polaraufnahmeDialog.setActionCommand("_polaraufnahme");
                        polaraufnahmeDialog.addActionListener(this);
                        polaraufnahmeDialog.setModal(false);
                        polaraufnahmeDialog.setVisible(true);
                    }
                }
                break;

            // The source must be an ObjectSupplier whose object is an InputObject. A null object
            // leaves gp's input object unchanged, while 8802 sets it to null.
            case 8801:
                if (o instanceof ObjectSupplier) {
                    InputObject input = (InputObject) ((ObjectSupplier) o).getObject();
                    if (input != null) {
                        gp.setInputObject(input);
                    }
                }
                break;

            case 8802:
                gp.setInputObject(null);
                break;

            // Centres on and marks the point supplied by a PunktSupplier source; a null point is
            // ignored.
            case 8804:
                if (o instanceof PunktSupplier) {
                    Punkt p = ((PunktSupplier) o).getPunkt();
                    if (p != null) {
                        gp.centerOfPunkt(p);
                        gp.setMarkedPunkt(p);
                    }
                }
                break;

            // Target of "_repaint", the action command given to most dialogs here; it repaints the
            // whole of gp.
            case 8900:
                if (gp != null) {
                    gp.repaint();
                }
                break;

            case 8901:
                if (!db.isEmpty() && db.hasMenge()) {
                    gp.drawMenge(db.MENGE);
                }
                break;

            case 8911:
                db.sendUpdateEvent();
                break;

            // Neu Zeichnen always clears the stored view settings, but sets a new view from db
            // only when there is data.
            case 50:
                KafPlotProperties.clearView();
                if (!db.isEmpty()) {
                    gp.setView(db);
                }
                break;

            case 55:
                if (gp != null) {
                    if (!db.isEmpty()) {
                        if (optionDialog != null && optionDialog.isVisible()) {
                            optionDialog.setVisible(true);
                            optionDialog.toFront();
                            optionDialog.requestFocus();
                        } else {
                            optionDialog = new OptionDialog(this, "Optionen", db);
                            optionDialog.setActionCommand("_repaint");
                            optionDialog.addActionListener(this);
                            optionDialog.setModal(false);
                            optionDialog.setVisible(true);
                        }
                    }
                }
                break;

            case 56:
                if (gp != null) {
                    if (!db.isEmpty()) {
                        if ((punktCheckOptionDialog != null) && (punktCheckOptionDialog.isVisible())) {
                            punktCheckOptionDialog.setVisible(true);
                            punktCheckOptionDialog.toFront();
                            punktCheckOptionDialog.requestFocus();
                        } else {
                            punktCheckOptionDialog = new PunktCheckOptionDialog(this, "Punktprüfung");
                            punktCheckOptionDialog.setActionCommand("_repaint");
                            punktCheckOptionDialog.addActionListener(this);
                            punktCheckOptionDialog.setModal(false);
                            punktCheckOptionDialog.setVisible(true);
                        }
                    }
                }
                break;

            // Searches db.P with the dialog's text and action, centres on and marks the found
            // Punkt, and gives the search result back to the dialog.
            case 8921: {
                if (!db.isEmpty() && searchDialog != null) {
                    PunktTable.SearchResult srcP = db.P.searchNumber(searchDialog.getSearchString(),
                                                          searchDialog.getSearchAction());
                    Punkt p = srcP.getPunkt();
                    gp.centerOfPunkt(p);
                    gp.setMarkedPunkt(p);
                    searchDialog.setSearchResult(srcP);
                }
                break;
            }
            // A null result is not centred, but it is still passed to setMarkObject.
            case 8922: {
                if (!db.isEmpty() && searchObjectDialog != null) {
                    GObject srcB = searchObjectDialog.getResult();
                    if (srcB != null) {
                        gp.centerOfPunkt(srcB.y, srcB.x);
                    }
                    gp.setMarkObject(srcB);
                }
                break;
            }
            // The DPoint is centred with y before x and set as the mark; as in 8922, a null point
            // is also passed to setMarkObject.
            case 8924: {
                if (!db.isEmpty() && searchKooDialog != null) {
                    DPoint p = searchKooDialog.getPoint();
                    if (p != null) {
                        gp.centerOfPunkt(p.y, p.x);
                    }
                    gp.setMarkObject(p);
                }
                break;
            }

            // "?debug" only repaints gp.
            case 9900:
                gp.repaint();
                break;

            case 9901:
                IInfoDialog dlog = new IInfoDialog(this, "Info ", KafPlotVersion.getLicenceName(), 1);
                dlog.setVisible(true);
                break;

            // Lists every JVM system property as a "key = value" line, in the order propertyNames
            // returns them, in a read-only, non-modal text dialog. A new dialog is made on each
            // call.
            case 9902: {
                TextDialog dialog = new TextDialog(this, "Info ");
                Enumeration en = System.getProperties().propertyNames();
                while (en.hasMoreElements()) {
                    String key = (String) en.nextElement();
                    dialog.appendText(key + " = " + System.getProperty(key) + "\n");
                }
                dialog.setEditable(false);
                dialog.setModal(false);
                dialog.setVisible(true);
                break;
            }

            // Shows the console made in the constructor; no new console is created.
            case 9903:
                konsole.setVisible(true);
                break;

            // Image commands 14 to 18 replace the source o with gp's command object and act only
            // on a GeoImage. Bilddaten laden opens an ImageLoader on the image's file path and
            // then repaints the image bounds. 16 and 17 below show and hide the image.
            case 14:
                o = gp.getCommandObject();
                if (o instanceof GeoImage) {
                    gp.deleteCommandObject();
                    GeoImage img = ((GeoImage) o);
                    ImageLoader loader = new ImageLoader(this, "Bild laden", new File(img.getFilePath()), img);
                    loader.setVisible(true);
                    gp.repaint(img.getBounds());
                }
                break;
            case 16:
                o = gp.getCommandObject();
                if (o instanceof GeoImage) {
                    gp.deleteCommandObject();
                    GeoImage img = ((GeoImage) o);
                    img.setVisible(true);
                    gp.repaint(img.getBounds());
                }
                break;
            case 17:
                o = gp.getCommandObject();
                if (o instanceof GeoImage) {
                    gp.deleteCommandObject();
                    GeoImage img = ((GeoImage) o);
                    img.setVisible(false);
                    gp.repaint(img.getBounds());
                }
                break;

            // Bilddaten entfernen calls removeImageData and repaints the image's bounds.
            case 15:
                o = gp.getCommandObject();
                if (o instanceof GeoImage) {
                    gp.deleteCommandObject();
                    GeoImage img = ((GeoImage) o);
                    img.removeImageData();
                    gp.repaint(img.getBounds());
                }
                break;

            // Bildoptionen reuses a visible ImageObjectDialog with the new image, or makes a new
            // one that is also registered as a db listener. 19 does the same for the dialog
            // listing all images in db.IMG.
            case 18:
                o = gp.getCommandObject();
                if (o instanceof GeoImage) {
                    GeoImage img = ((GeoImage) o);
                    if ((imgDialog != null) && imgDialog.isVisible()) {
                        imgDialog.setImage(img);
                        imgDialog.setVisible(true);
                        imgDialog.toFront();
                        imgDialog.requestFocus();
                    } else {
                        imgDialog = new ImageObjectDialog(this, "Imageoptionen", img);
                        imgDialog.setActionCommand("_repaint");
                        imgDialog.addActionListener(this);
                        imgDialog.setModal(false);
                        imgDialog.setVisible(true);
                        db.addDataBaseListener(imgDialog);
                    }
                }
                break;

            case 19:
                if ((imgObjectsDialog != null) && imgObjectsDialog.isVisible()) {
                    imgObjectsDialog.setVisible(true);
                    imgObjectsDialog.toFront();
                    imgObjectsDialog.requestFocus();
                } else {
                    imgObjectsDialog = new ImageObjectsDialog(this, "Images", db.IMG);
                    imgObjectsDialog.setActionCommand("_repaint");
                    imgObjectsDialog.addActionListener(this);
                    imgObjectsDialog.setModal(false);
                    imgObjectsDialog.setVisible(true);
                    db.addDataBaseListener(imgObjectsDialog);
                }
                break;

            // Id 0 from unknown strings, and every id without a case, end here and change nothing.
            default:
                break;
        }
    }

    /**
     * An object was updated.
     */

    public void objectUpdated(IObjectEvent e) {

        // Repaints only the bounds of an updated Drawable; any other updated object causes no
        // repaint.
        if (e.getObject() instanceof Drawable) {
            DRectangle r = ((Drawable) (e.getObject())).getBounds();
            gp.repaint(r);
        }
    }

    /**
     * Gets the project name without its file extension.
     */

    protected String parseProjektName(String source) {
        // Cuts at the last dot and trims. "Projekt.kaf" gives "Projekt", "a.b.kaf" gives "a.b", "
        // Nord " without a dot gives "Nord", and ".kaf" gives an empty string. source must not be
        // null.
        int i = source.lastIndexOf('.');
        if (i < 0) {
            return new String(source.trim());
        }
        return source.substring(0, i).trim();
    }

    /**
     * Sets the layout of all symbols, colors...
     */

    protected void setLayoutOfProperties() {

        // Applies changed symbol and colour settings. mainBar may be null, but gp must already
        // exist, since its cursor is always reset.
        if (mainBar != null) {
            mainBar.setLayoutOfProperties();
        }
        gp.setCursor();

    }

    // --------------------------------------------------
    // System-Schnittstellen
    // --------------------------------------------------

    /**
     * Loads the properties file.
     *
     * @throws IOException
     */

    protected abstract void loadProperties() throws IOException;

    /**
     * Sets the title.
     */

    protected abstract void setTitle();

    /**
     * Builds the layout of the frame.
     */

    protected void createLayout() {
        // Called once, from the constructor. sb is built before gp so gp can register it, and gp
        // exists before the listeners and bounds that use it. db is already set at this point,
        // because field initialisers run before the constructor body. setTitle, addMainMenu and
        // createSymbolBar are subclass methods that run here, during construction.
        setTitle();
        loadIconSet("KafPlot");
        setForeground(SystemColor.controlText);
        setBackground(SystemColor.control);

        addMainMenu();

        // addMainMenu runs before the BorderLayout is set. The symbol bar then goes north, the
        // tool bar west, sb south and gp in the centre.
        setLayout(new BorderLayout());
        add(BorderLayout.NORTH, createSymbolBar());
        add(BorderLayout.WEST, createToolBar());
        sb = new StatusBar();
        // The frame registers itself as key listener on the status bar, gp, the tool bar, every
        // button it creates and the frame itself, so shortcuts work whichever of these has focus.
        sb.addKeyListener(this);
        add(BorderLayout.SOUTH, sb);

        gp = new GraphicPanel(db);
        gp.addKeyListener(this);
        gp.addMessageListener(sb);
        gp.addQuestionListener(sb);
        gp.addActionListener(this);
        gp.setInfoObjectCommand("Info");
        gp.addGraphicListener(this);
        // Popup menu actions go to actionPerformed, the same as menu actions.
        GraphicPanelPopupMenu menu = new GraphicPanelPopupMenu();
        menu.addActionListener(this);
        gp.addPopupMenu(menu);
        add("Center", gp);

        addKeyListener(this);
        // Closing the window only calls endSession. An AWT Frame does not hide or dispose itself
        // on windowClosing, so endSession decides whether the window goes away.
        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    endSession();
                }
            }
        );
        // Every resize passes gp's current bounds to setDialogWindow.
        addComponentListener(
            new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    setDialogWindow(gp.getBounds());
                }
            }
        );
        setLocation(FRAME_X, FRAME_Y);
        setSize(FRAME_B, FRAME_H);
        setVisible(true);
        // Called again after setVisible, once the frame has been laid out and gp has been given
        // its bounds by the BorderLayout.
        setDialogWindow(gp.getBounds());
        requestFocus();
    }

    /**
     * Adds the main menu.
     */

    protected abstract void addMainMenu();

    /**
     * Creates and fill Symbol-Bar Panel;
     */

    protected abstract Panel createSymbolBar();

    // --------------------------------------------------
    // Menue-Schnittstellen
    // --------------------------------------------------
    /**
     * Creates and fill-up a Tool-Bar.
     *
     * @return the tool bar
     */

    protected IToolBar createToolBar() {
        // Builds the tool bar: five mouse-tool buttons between two separators, all in toolGroup
        // and all forwarding their actions and keys to this frame. Only markButton through
        // rulerButton are assigned here.
        IToolBar bar = new IToolBar(1);
        bar.addKeyListener(this);
        toolGroup = new ICheckboxButtonGroup();
        bar.add(new ISeparator(0));
        bar.add(markButton = createICheckboxButton(1, "Markieren", toolGroup));
        bar.add(centerButton = createICheckboxButton(2, "Zentrieren", toolGroup));
        bar.add(zoomButton = createICheckboxButton(3, "Zoomen", toolGroup));
        bar.add(ezoomButton = createICheckboxButton(4, "Ellipsen zoomen", toolGroup));
        bar.add(rulerButton = createICheckboxButton(6, "Messen", toolGroup));
        bar.add(new ISeparator(0));

        return bar;
    }

    /**
     * Creates a Button as Action-forwarder
     */

    protected IButton createIButton(int command, String label) {
        // Creates a plain button whose actions reach actionPerformed and whose key presses reach
        // keyPressed.
        IButton b = new IButton(command, label);
        b.addActionListener(this);
        b.addKeyListener(this);
        return b;
    }

    /**
     * Creates a Checkbox-Button as Action-forwarder
     */

    protected ICheckboxButton createICheckboxButton(int command, String label, boolean value) {
        // Standalone variant of the group method below; the initial state is set after the
        // listeners are attached.
        ICheckboxButton b = new ICheckboxButton(command, label);
        b.addActionListener(this);
        b.addKeyListener(this);
        b.setState(value);
        return b;
    }

    /**
     * Creates a Checkbox-Button as Action-forwarder
     */

    protected ICheckboxButton createICheckboxButton(int command, String label,
                                                    ICheckboxButtonGroup group) {
        // Grouped variant used by createToolBar; no initial state is set.
        ICheckboxButton b = new ICheckboxButton(command, label, group);
        b.addActionListener(this);
        b.addKeyListener(this);
        return b;
    }

    /**
     * Ends the session.
     */

    protected abstract void endSession();

    /**
     * Sets the command input.
     */

    protected abstract void setCommandInput();

    /**
     * Returns the shared console, which is null until a frame has been constructed.
     */
    public static Konsole getKonsole() {
        return konsole;
    }

    /**
     * Needs a frame to have been constructed first, because it calls isVisible on the console
     * directly.
     */
    public static boolean isKonsoleVisible() {
        return konsole.isVisible();
    }

}
