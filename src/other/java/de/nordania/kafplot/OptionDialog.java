/*
 * Builds and runs the main settings dialog of the plot view as four cards (points, measurements,
 * areas, miscellaneous) of checkboxes, choices, text fields and buttons, each started from the
 * static KafPlotProperties store. Data moves three ways: updateLayout copies the store into the
 * controls, setOptions copies the controls back, and actionPerformed opens secondary dialogs for
 * colours, fonts, filters, object selection and details. Selection and detail dialogs live in
 * static fields, so they are built and registered once and then only shown again. Colour, filter
 * and scale dialogs are built anew on each click. Chosen fonts reach the store only through
 * setOptions.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.ICardPanel;
import de.nordania.awt.IColorizer;
import de.nordania.awt.IFloatColorizer;
import de.nordania.awt.IFontChoice;
import de.nordania.awt.IFontDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.ILabel;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.awt.ISwitchColorizer;
import de.nordania.awt.ITextField;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Listens to its own controls. Item events switch dependent controls on or off and are then passed
 * to the base class. Text events are passed straight on. Action events are told apart only by
 * their action command string, and any command not matched here is passed to the base class.
 */
public class OptionDialog
        extends IOptionDialog
        implements ActionListener, ItemListener, TextListener {

  /**
   * These two are button captions, not dispatch keys. Every details button shows the first and
   * every object-selection button shows the second, so many buttons look alike. The key that
   * actionPerformed compares is the separate action command set on each button.
   */
  private final static String DETAIL_COMMAND = ">";
  private final static String OBJECTS_COMMAND = "...";

  // Variablen, die für die Befehle des Dialogs benötigt werden:
  private final static String _MP_DETAILS_COMMAND = "_mpd";
  /**
   * Action command keys, compared with equals in the if-else chain of actionPerformed. Each value
   * must differ from all the others, because the first matching branch wins and a duplicate would
   * make a later branch unreachable. A key that matches none of them falls through to the base
   * class.
   */
  private final static String _MP_OBJECTS_COMMAND = "_mpo";

  private final static String _MG_DETAILS_COMMAND = "_mgd";
  private final static String _MG_OBJECTS_COMMAND = "_mgo";

  /**
   * There is only one orthogonal details key. Its button is made four rows tall and sits beside
   * the Messband, Katasternachweis, Einrechnung and Vorgaben rows, so it serves all four.
   */
  private final static String _MO_DETAILS_COMMAND = "_mod";

  private final static String _MM_OBJECTS_COMMAND = "_mmo";
  private final static String _MK_OBJECTS_COMMAND = "_mko";

  private final static String _ME_OBJECTS_COMMAND = "_meo";
  private final static String _MV_OBJECTS_COMMAND = "_mvo";

  private final static String _HN_OBJECTS_COMMAND = "_hno";

  /**
   * Both keys belong to the Polare Höhen row. The objects key opens a selection dialog over
   * DataBase.HP, and the details key opens a ZenitDetailDialog.
   */
  private final static String _HZ_OBJECTS_COMMAND = "_hzo";
  private final static String _HZ_DETAILS_COMMAND = "_hzd";

  /**
   * The Transformation row's selection key opens a dialog over DataBase.T titled Transformationen.
   * The homogenisation and condition keys below open dialogs over DataBase.BH and DataBase.BB.
   */
  private final static String _TRAFO_OBJECTS_COMMAND = "_trafo";
  private final static String _BH_OBJECTS_COMMAND = "_bho";
  private final static String _BB_OBJECTS_COMMAND = "_bbo";
  private final static String _BB_DETAILS_COMMAND = "_bbd";

  /**
   * Parcel, building and topography each have an objects key and a details key. The building and
   * topography details keys open FolieObjectDialog instances, not option dialogs of their own.
   */
  private final static String _FLST_OBJECTS_COMMAND = "_flst";
  private final static String _FLST_DETAILS_COMMAND = "_flst_Detail";

  private final static String _GEB_OBJECTS_COMMAND = "_geb";
  private final static String _GEB_DETAILS_COMMAND = "_geb_Detail";

  private final static String _TOP_OBJECTS_COMMAND = "_top";
  private final static String _TOP_DETAILS_COMMAND = "_top_Detail";

  private final static String _IMG_OBJECTS_COMMAND = "_img";

  /**
   * These keys belong to the details buttons of the area display panel: fill, outline, labelling
   * and length labelling.
   */
  private final static String _FLAECHE_POLY_DETAILS_COMMAND = "_flaechePoly";
  private final static String _FLAECHE_FILL_DETAILS_COMMAND = "_flaecheFill";
  private final static String _FLAECHE_TEXT_DETAILS_COMMAND = "_flaecheText";
  private final static String _LENGTH_DETAILS_COMMAND = "_length";

  /**
   * Point filter and label filter keys. Each click builds a fresh ExtendedPunktFilterDialog, so no
   * filter dialog is cached.
   */
  private final static String _P_FILTER_COMMAND = "_pFilter";
  private final static String _T_FILTER_COMMAND = "_tFilter";

  /**
   * Each font key opens a chooser seeded with the matching working Font field below and updates
   * only that field.
   */
  private final static String _PH_FONT_COMMAND = "_phFont";
  private final static String _VA_FONT_COMMAND = "_vaFont";
  private final static String _PNR_FONT_COMMAND = "_pnrFont";
  private final static String _GT_FONT_COMMAND = "_gtFont";
  private final static String _BT_FONT_COMMAND = "_btFont";

  /**
   * Colour keys. The colorizer is picked from the choice or radio button selected at click time,
   * not from the value last stored with setOptions.
   */
  private final static String _PUNKT_COLOR_COMMAND = "_pktColor";
  private final static String _ERR_COLOR_COMMAND = "_errColor";
  private final static String _MESS_COLOR_COMMAND = "_messColor";
  private final static String _AREA_COLOR_COMMAND = "_areaColor";

  /**
   * Opens the error display scale dialog. It is built anew on each click.
   */
  private final static String _ELL_SCALE_COMMAND = "_ellScale";



  // Auswahl für Farbmodus bei Flurstücken:
  private final static String FLST_COLOR_STANDARD = "Standard";
  /**
   * Each of these texts is both a visible item of flstColorChoice and the key that setOptions and
   * the area colour button compare against. A change to a text changes display and matching
   * together. The items are added in a different order than declared here, and the read-back code
   * selects by index, so the index mapping must follow that insertion order.
   */
  private final static String FLST_COLOR_BACKGROUND = "Hintergrund";
  private final static String FLST_COLOR_NUTZUNG = "Nutzungsart";
  private final static String FLST_COLOR_LAGE = "Lage";
  private final static String FLST_COLOR_ADRESSE = "Adresse";
  private final static String FLST_COLOR_GRUNDBUCH = "Grundbuchblatt";
  private final static String FLST_COLOR_FORTFUEHRUNG = "Fortführung";
  private final static String FLST_COLOR_KARTE = "Karte";
  private final static String FLST_COLOR_FLAECHENABW = "Flächenabweichung";
  private final static String FLST_COLOR_FLAECHENDIFF = "Flächendifferenz";
  private final static String FLST_COLOR_FLAECHENFEHLER = "Flächenfehler";

  // Auswahl für Farbmodus bei Punkten:
  private final static String PUNKT_COLOR_STANDARD = "Punktstatus";
  /**
   * Point colour modes. Their insertion order (standard, LGA, LZK, PST) decides which index each
   * of the codes 2101 to 2104 selects.
   */
  private final static String PUNKT_COLOR_LGA = "Lagegenauigkeitsstufe";
  private final static String PUNKT_COLOR_LZK = "Lagezuverlässigkeit";
  private final static String PUNKT_COLOR_PST = "Katasterstatus";



  // Auswahl für Farbmodus bei Messungen:
  private final static String MESS_COLOR_STANDARD = "Art der Messung";
  /**
   * Measurement colour modes. setOptions compares these texts, while the read-back code selects by
   * index in insertion order, from 0 for the standard mode to 12 for the last.
   */
  private final static String MESS_COLOR_FOLGE = "Reihenfolge";
  private final static String MESS_COLOR_RISS = "Riss";
  private final static String MESS_COLOR_GEWICHT = "Gewicht";
  private final static String MESS_COLOR_STAT_VERB = "Verbesserung absolut";
  private final static String MESS_COLOR_STAT_SAVA = "Standardabweichung absolut";
  private final static String MESS_COLOR_STAT_V_SA = "Verbesserung - Standardabw.";
  private final static String MESS_COLOR_STAT_EV = "Kontrolliertheit";
  private final static String MESS_COLOR_STAT_EP = "Einfluss auf die Punktlage";
  private final static String MESS_COLOR_STAT_NV = "Normierte Verbesserung";
  private final static String MESS_COLOR_STAT_GF = "Grober Fehler";
  private final static String MESS_COLOR_STAT_GRZW = "Grenzwert nicht erkennbarer Fehler";
  private final static String MESS_COLOR_STAT_EGK = "Einfluss nicht erkennbarer Fehler";

  // Detailfenster für die einzelnen Messungen:
  private static PaintObjectDialog mgObjectsDialog = null;
  /**
   * These fields are static, so each selection dialog exists at most once while the class is
   * loaded and is shared by every OptionDialog. Null means the dialog has never been opened. Once
   * built, a dialog keeps the parent frame, action command and listener of the OptionDialog that
   * first opened it.
   */
  private static PaintObjectDialog mpObjectsDialog = null;
  private static PaintObjectDialog mmObjectsDialog = null;
  private static PaintObjectDialog mkObjectsDialog = null;
  private static PaintObjectDialog meObjectsDialog = null;
  private static PaintObjectDialog mvObjectsDialog = null;
  private static PaintObjectDialog hnObjectsDialog = null;
  private static PaintObjectDialog hzObjectsDialog = null;

  private static PaintObjectDialog trafoObjectsDialog = null;
  private static PaintObjectDialog bhObjectsDialog = null;
  private static PaintObjectDialog bbObjectsDialog = null;

  private static PaintObjectDialog flstObjectsDialog = null;

  private static PaintObjectDialog gebObjectsDialog = null;
  private static PaintObjectDialog topObjectsDialog = null;
  private static PaintObjectDialog imgObjectsDialog = null;

  /**
   * These detail dialogs follow the same static, open-once rule as the selection dialogs. On first
   * use each is also added as an option listener of KafPlotProperties, except the two Folie
   * dialogs.
   */
  private static IOptionDialog polarDetailDialog = null;
  private static IOptionDialog gpsDetailDialog = null;
  private static IOptionDialog orthoDetailDialog = null;
  private static IOptionDialog bbDetailDialog = null;
  private static IOptionDialog lengthDetailDialog = null;
  private static IOptionDialog flstDetailDialog = null;
  private static IOptionDialog gebDetailDialog = null;
  private static IOptionDialog topDetailDialog = null;
  private static IOptionDialog flaecheTextDetailDialog = null;
  private static IOptionDialog flaechePolyDetailDialog = null;
  private static IOptionDialog flaecheFillDetailDialog = null;
  private static IOptionDialog zenitDetailDialog = null;

  /**
   * These buttons are fields so that itemStateChanged and updateLayout can switch them on and off.
   * Clicks reach actionPerformed only through their action commands.
   */
  private Button punktFilterButton, textFilterButton,
          punktColorButton, errColorButton,
          vaFontButton, phFontButton, nrFontButton,
          ellScaleButton,
          mgDetailsButton, mgObjectsButton, mpDetailsButton, mpObjectsButton,
          moDetailsButton,
          mmObjectsButton,
          mkObjectsButton, meObjectsButton, mvObjectsButton,
          hnObjectsButton, hzObjectsButton, hzDetailsButton,
          trafoObjectsButton, bhObjectsButton,
          bbObjectsButton, bbDetailsButton,
          messColorButton,
          flstObjectsButton, flstDetailsButton,
          gebObjectsButton, gebDetailsButton,
          topObjectsButton, topDetailsButton,
          imgObjectsButton,
          flaechePolyDetailsButton, flaecheFillDetailsButton,
          flaecheTextDetailsButton, lengthDetailsButton,
          areaColorButton;
  /**
   * Every checkbox is read back one by one in setOptions and set from the store in updateLayout.
   * The eight error mode boxes share one CheckboxGroup and act as radio buttons.
   */
  private Checkbox punktFilterCheckbox, textFilterCheckbox, ellipseCheckbox,
          vektorCheckbox, zuverlCheckbox,
          anschlgCheckbox, anschlzCheckbox,
          hoeheDiffCheckbox, trafovCheckbox, traforCheckbox,
          hotspotCheckbox, ellTextCheckbox,
          polarCheckbox, gpsCheckbox,
          eigeneCheckbox, nachweisCheckbox, einrechnungCheckbox,
          vorgabenCheckbox, nivellementCheckbox, zenitCheckbox,
          trafoCheckbox, bedingungCheckbox, homogenisierungCheckbox,
          rissPolyCheckbox, rissFillCheckbox, rissTextCheckbox,
          flstCheckbox, gebaeudeCheckbox, topographieCheckbox,
          pointsCheckbox, offPointsCheckbox, allPointsCheckbox,
          phCheckbox, pnCheckbox, vaCheckbox,
          flaecheFillCheckbox, flaechePolyCheckbox,
  flaecheTextCheckbox, flaecheLengthCheckbox,
          flaechePatternCheckbox, flaecheInputCheckbox,
          gitterTextCheckbox, identCheckbox,
          imageCheckbox, imgPolyCheckbox, imgFillCheckbox, imgTextCheckbox,
          bemerkungTextCheckbox, bemerkungPunktCheckbox,
          bemerkungMessungCheckbox, bemerkungErrorCheckbox;

  /**
   * Four selection lists filled with the text constants above. setOptions and actionPerformed read
   * their selection back as text, not as an index.
   */
  private Choice nummerChoice,
          punktColorChoice,
          messColorChoice,
          flstColorChoice;

  /**
   * Both fields hold digit counts as plain text. setOptions parses them as integers and ignores
   * input it cannot parse.
   */
  private ITextField formatTextField, phTextField;
  /**
   * These labels are kept as fields only so that the points checkbox can grey them out with their
   * controls.
   */
  private Label nummerLabel, punktColorLabel, formatLabel;
  private IFontChoice vaFontChoice;

  /**
   * Working copies of five fonts, taken from KafPlotProperties when the dialog object is created.
   * The font buttons replace these copies, and only setOptions writes them back, so until then the
   * store keeps its previous fonts.
   */
  private Font phFont = KafPlotProperties.getPhFont();
  private Font vaFont = KafPlotProperties.getVaFont();
  private Font pnrFont = KafPlotProperties.getPnrFont();
  private Font gtFont = KafPlotProperties.getGtFont();
  private Font btFont = KafPlotProperties.getBemFont();

  private DataBase db;

  /**
   * Erzeugt die grafische Oberflaeche des Dialogs.
   *
   * @return das Panel mit allen Karten des Dialogs
   */
  protected IPanel layoutDialogPanel() {
    // Hauptpanel des Dialogs
    IPanel dialogPanel = new IPanel();
    // aus diesem ein CardPanel, das in mehreren Karten verschiedene
    // Bereiche enthält:
    ICardPanel valuatingPanel = new ICardPanel();
    // The card order here is the tab order. Each create method also assigns the control fields
    // that updateLayout, itemStateChanged and setOptions use, so all four must have run before any
    // of those is called.
    valuatingPanel.addCard("Punkte", createPunktPanel());
    valuatingPanel.addCard("Messungen", createMessungenPanel());
    valuatingPanel.addCard("Flächen", createFlaechenPanel());
    valuatingPanel.addCard("Sonstiges", createSonstigesPanel());
    // ... und alles dem Dialog hinzufügen:
    dialogPanel.add( valuatingPanel );
    return dialogPanel;
  }

  /**
   * Builds the points card from three bordered sub-panels stacked in column 0. The first holds
   * general point display, filters, heights and colour mode. The second holds error display and
   * its radio group. The third holds point numbering. Every control starts with the current
   * KafPlotProperties value and has this dialog as its listener.
   */
  private IPanel createPunktPanel() {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    // The weights of 1 and fill BOTH let all three sub-panels share spare space equally and
    // stretch to the card's width.
    con.weightx = 1.0;
    con.weighty = 1.0;
    con.fill = GridBagConstraints.BOTH;
    // das ganze Panel
    IPanel mainPanel = new IPanel(gbl);

    // ein IPanel für alles mögliche
    GridBagLayout pgbl = new GridBagLayout();
    GridBagConstraints pcon = new GridBagConstraints();
    // One constraints object is changed and reused for every component.
    // GridBagLayout.setConstraints stores a copy, so each call freezes the current values. Any
    // field not reset, such as fill, carries over to the next component.
    pcon.insets = new Insets(1, 1, 1, 1);
    pcon.ipadx = 1;
    pcon.ipady = 1;
    pcon.weightx = 1.0;
    pcon.weighty = 1.0;
    pcon.anchor = GridBagConstraints.WEST;
    pcon.fill = GridBagConstraints.NONE;

    IPanel p1 = new IPanel(pgbl);
    p1.setBorder(new IBorder(1));

    // Checkbox, mit der das Anzeigen von Punkten ein-/ausgeschaltet wird
    p1.add( pointsCheckbox = new Checkbox("Punkte sichtbar", KafPlotProperties.isPunktVisible()) );
    pointsCheckbox.addItemListener(this);
    pcon.gridx = 0;
    pcon.gridy = 0;
    pcon.gridwidth = 2;
    pcon.gridheight = 1;
    pgbl.setConstraints(pointsCheckbox, pcon);

    // Feld, mit dem eingestellt wird, welche Punkte gezeichnet werden
    p1.add( punktFilterButton = new Button("PunktFilter...") );
    punktFilterButton.setActionCommand(_P_FILTER_COMMAND);
    punktFilterButton.addActionListener(this);
    // The button starts enabled only if point filtering is on. itemStateChanged keeps it matching
    // punktFilterCheckbox after that.
    punktFilterButton.setEnabled(KafPlotProperties.isPunktFilterEnabled());
    pcon.gridx = 2;
    pcon.gridy = 0;
    pcon.gridwidth = 1;
    pcon.gridheight = 1;
    pcon.fill = GridBagConstraints.HORIZONTAL;
    pgbl.setConstraints(punktFilterButton, pcon);

    // Checkbox, mit der das Filtern ein-/ausgeschaltet wird
    p1.add( punktFilterCheckbox = new Checkbox(null, KafPlotProperties.isPunktFilterEnabled()) );
    punktFilterCheckbox.addItemListener(this);
    pcon.gridx = 3;
    pcon.gridy = 0;
    pcon.gridwidth = 1;
    pcon.gridheight = 1;
    pcon.fill = GridBagConstraints.NONE;
    pgbl.setConstraints(punktFilterCheckbox, pcon);

    // Checkbox, mit der das Anzeigen von 'Offline'-Punkten ein-/ausgeschaltet
    // wird
    p1.add( offPointsCheckbox = new Checkbox("Offlinepunkte sichtbar", KafPlotProperties.isUnusedPunktVisible()) );
    offPointsCheckbox.addItemListener(this);
    pcon.gridx = 0;
    pcon.gridy = 1;
    pcon.gridwidth = 2;
    pcon.gridheight = 1;
    pgbl.setConstraints(offPointsCheckbox, pcon);

    // Checkbox, mit der das Anzeigen aller (lokalen) Punkte ein-/ausgeschaltet
    // wird
    p1.add( allPointsCheckbox = new Checkbox("lokale Punkte sichtbar", KafPlotProperties.isAllPointsVisible()) );
    allPointsCheckbox.addItemListener(this);
    pcon.gridx = 0;
    pcon.gridy = 2;
    pcon.gridwidth = 2;
    pcon.gridheight = 1;
    pgbl.setConstraints(allPointsCheckbox, pcon);

    // Feld, mit dem der Schriftfilter eingestellt wird, welche Punkte
    // beschriftet werden
    p1.add( textFilterButton = new Button("SchriftFilter...") );
    textFilterButton.setActionCommand(_T_FILTER_COMMAND);
    textFilterButton.addActionListener(this);
    // The label filter button is paired with its checkbox in the same way, at row 2, columns 2 and
    // 3.
    textFilterButton.setEnabled(KafPlotProperties.isPunktTextFilterEnabled());
    pcon.gridx = 2;
    pcon.gridy = 2;
    pcon.gridwidth = 1;
    pcon.gridheight = 1;
    pcon.fill = GridBagConstraints.HORIZONTAL;
    pgbl.setConstraints(textFilterButton, pcon);

    // Checkbox, mit der das Schriftfiltern ein-/ausgeschaltet wird
    p1.add( textFilterCheckbox = new Checkbox(null, KafPlotProperties.isPunktTextFilterEnabled()) );
    textFilterCheckbox.addItemListener(this);
    pcon.gridx = 3;
    pcon.gridy = 2;
    pcon.gridwidth = 1;
    pcon.gridheight = 1;
    pcon.fill = GridBagConstraints.NONE;
    pgbl.setConstraints(textFilterCheckbox, pcon);

    // Checkbox, für Punktvermarkung
    p1.add( vaCheckbox = new Checkbox("Vermarkung beschriften", KafPlotProperties.isVermarkungVisible()) );
    vaCheckbox.addItemListener(this);
    pcon.gridx = 0;
    pcon.gridy = 3;
    pcon.gridwidth = 2;
    pcon.gridheight = 1;
    pgbl.setConstraints(vaCheckbox, pcon);

    // Taste, um die Schrift der Vermarkung zu wählen
    p1.add( vaFontButton = new Button("Schrift ändern...") );
    vaFontButton.setActionCommand(_VA_FONT_COMMAND);
    vaFontButton.addActionListener(this);
    pcon.gridx = 2;
    pcon.gridy = 3;
    pcon.gridwidth = 1;
    pcon.gridheight = 1;
    pcon.fill = GridBagConstraints.HORIZONTAL;
    pgbl.setConstraints(vaFontButton, pcon);

    // Checkbox, mit der die Punkhöhen ein-/ausgeschaltet wird
    p1.add( phCheckbox = new Checkbox("Punkthöhen beschriften", KafPlotProperties.isPunktHoeheVisible()) );
    phCheckbox.addItemListener(this);
    pcon.gridx = 0;
    pcon.gridy = 4;
    pcon.gridwidth = 2;
    pcon.gridheight = 1;
    // fill goes back to NONE here because the font button just above left it at HORIZONTAL, and
    // the checkbox should keep its own width.
    pcon.fill = GridBagConstraints.NONE;
    pgbl.setConstraints(phCheckbox, pcon);

    // Taste, um die Schrift der Punkthoehen zu wählen
    p1.add( phFontButton = new Button("Schrift ändern...") );
    phFontButton.setActionCommand(_PH_FONT_COMMAND);
    phFontButton.addActionListener(this);
    pcon.gridx = 2;
    pcon.gridy = 4;
    pcon.gridwidth = 1;
    pcon.gridheight = 1;
    pcon.fill = GridBagConstraints.HORIZONTAL;
    pgbl.setConstraints(phFontButton, pcon);

    // Label für die Anzahl der Nachkommastellen der Punkthöhe
    p1.add( formatLabel = new Label("angezeigte Nachkommastellen:") );
    pcon.gridx = 0;
    pcon.gridy = 5;
    pcon.gridwidth = 1;
    pcon.gridheight = 1;
    pcon.fill = GridBagConstraints.NONE;
    pgbl.setConstraints(formatLabel, pcon);
    // Textfeld, in dem die Anzahl der Stellen der Punkthoehen angezeigt wird
    p1.add( phTextField = new ITextField(2) );
    // The stored height digit count is shown as decimal text, for example 3 as "3". setOptions
    // parses this text back, and each edit raises a text event that is passed to the base class.
    phTextField.setText(new Integer(KafPlotProperties.getPhFormatLength()).toString());
    phTextField.addTextListener(this);
    pcon.gridx = 2;
    pcon.gridy = 5;
    pcon.gridwidth = 1;
    pcon.gridheight = 1;
    pgbl.setConstraints(phTextField, pcon);

    // Label für die Punktfarbauswahl
    p1.add( punktColorLabel = new Label("Hintergrundfarbe:") );
    pcon.gridx = 0;
    pcon.gridy = 6;
    pcon.gridwidth = 1;
    pcon.gridheight = 1;
    pcon.fill = GridBagConstraints.NONE;
    pgbl.setConstraints(punktColorLabel, pcon);
    // Auswahl, mit welchem Färbemodus gearbeitet werden soll:
    // Standard, LGA, LZK, PST
    p1.add( punktColorChoice = new Choice() );
    punktColorChoice.addItemListener(this);
    punktColorChoice.addItem(PUNKT_COLOR_STANDARD);
    punktColorChoice.addItem(PUNKT_COLOR_LGA);
    punktColorChoice.addItem(PUNKT_COLOR_LZK);
    punktColorChoice.addItem(PUNKT_COLOR_PST);
    // The codes 2101 to 2104 select items 0 to 3 in insertion order. Any other code leaves item 0
    // selected, because a java.awt.Choice selects its first item when it is added. For example,
    // 2103 selects index 2, Lagezuverlässigkeit, and setOptions turns that text back into 2103.
    int selection = KafPlotProperties.getColorPunktSwitch();
    if (selection == 2101) {
      punktColorChoice.select(0);
    } else if (selection == 2102) {
      punktColorChoice.select(1);
    } else if (selection == 2103) {
      punktColorChoice.select(2);
    } else if (selection == 2104) {
      punktColorChoice.select(3);
    }
    pcon.gridx = 2;
    pcon.gridy = 6;
    pcon.gridwidth = 1;
    pcon.gridheight = 1;
    pcon.fill = GridBagConstraints.HORIZONTAL;
    pgbl.setConstraints(punktColorChoice, pcon);

    // Taste, um Farbmodus einzustellen
    p1.add( punktColorButton = new Button("F") );
    punktColorButton.setActionCommand(_PUNKT_COLOR_COMMAND);
    punktColorButton.addActionListener(this);
    pcon.gridx = 3;
    pcon.gridy = 6;
    pcon.fill = GridBagConstraints.HORIZONTAL;
    // The colour button sits in column 3 of the same row as the choice. gridwidth 1 and gridheight
    // 1 are still in effect from the choice's settings.
    pgbl.setConstraints(punktColorButton, pcon);

    mainPanel.add(p1);
    con.gridx = 0;
    con.gridy = 0;
    // The general panel takes row 0 of the card, the error panel row 1 and the number panel row 2.
    gbl.setConstraints(p1, con);

    // zweites anonymes IPanel anlegen für die Fehlerdarstellung
    GridBagLayout egbl = new GridBagLayout();
    GridBagConstraints econ = new GridBagConstraints();
    // econ sets no weights, so they stay at zero. The error grid keeps its preferred size, and
    // spare room in p2 is left outside the cells instead of stretching them.
    econ.insets = new Insets(0, 0, 0, 0);
    econ.ipadx = 0;
    econ.ipady = 0;
    econ.anchor = GridBagConstraints.WEST;
    econ.fill = GridBagConstraints.NONE;
    // Panel, um die Fehlerdarstellungsproperties zu bearbeiten:
    IPanel p2 = new IPanel(egbl);
    p2.setBorder(new IBorder(1, "Fehlerdarstellung"));

    // Taste, um Fehlerellipsenmaßstab einzustellen
    p2.add( ellScaleButton = new Button("Maßstab...") );
    ellScaleButton.addActionListener(this);
    ellScaleButton.setActionCommand(_ELL_SCALE_COMMAND);
    econ.gridx = 0;
    econ.gridy = 0;
    egbl.setConstraints(ellScaleButton, econ);
    // Checkbox, mit der die Beschriftung der Ellipsen ein-/ausgeschaltet werden kann
    p2.add( ellTextCheckbox = new Checkbox("Beschriftung", KafPlotProperties.isEllipseTextVisible) );
    ellTextCheckbox.addItemListener(this);
    econ.gridx = 2;
    econ.gridy = 0;
    egbl.setConstraints(ellTextCheckbox, econ);
    // Checkbox, mit der die HotSpots ein-/ausgeschaltet werden können
    p2.add( hotspotCheckbox = new Checkbox("HotSpots", KafPlotProperties.isEllipseAreaVisible) );
    hotspotCheckbox.addItemListener(this);
    econ.gridx = 4;
    econ.gridy = 0;
    egbl.setConstraints(hotspotCheckbox, econ);
    // Taste, über die die Farben der Fehlerdarstellung eingestellt werden;
    // nur aktiv, wenn die HotSpots eingeschaltet sind
    p2.add( errColorButton = new Button("F") );
    // The error colour button is enabled only while hotspots are shown. itemStateChanged and
    // updateLayout keep it that way.
    errColorButton.setEnabled(KafPlotProperties.isEllipseAreaVisible);
    errColorButton.setActionCommand(_ERR_COLOR_COMMAND);
    errColorButton.addActionListener(this);
    econ.gridx = 5;
    econ.gridy = 0;
    econ.fill = GridBagConstraints.HORIZONTAL;
    egbl.setConstraints(errColorButton, econ);

    // anonyme Definition einer Checkboxgruppe, über die die Modi dieser
    // Fehlerdarstellungen bestimmt werden können :
    CheckboxGroup errcbg = new CheckboxGroup();

    // Checkboxen, welche Fehlerdarstellung an den Punkten angezeigt werden soll;
    // gleich für die Aufteilung spaltenweise mehrere Checkboxen:
    econ.gridwidth = 2;
    // From here gridwidth stays 2 for the rest of p2. Labels sit at column 0 and the two checkbox
    // columns at 2 and 4, each two cells wide. Row 0 was placed earlier with width 1 at columns 0,
    // 2, 4 and 5.
    p2.add( new Label("Punktlage:") );
    econ.gridx = 0;
    econ.gridy = 1;
    // The row label has no field, so the component that was just added is fetched as the last
    // child of p2 to give it its constraints.
    egbl.setConstraints(p2.getComponent(p2.getComponentCount()-1), econ);
    // Ellipsendarstellung:
    p2.add( ellipseCheckbox = new Checkbox("Standardabweichung", errcbg,
            (KafPlotProperties.getFehlerSwitch() == 701)) );
    ellipseCheckbox.addItemListener(this);
    econ.gridx = 2;
    econ.gridy = 1;
    egbl.setConstraints(ellipseCheckbox, econ);
    // Vektoren für die Korrektion:
    p2.add( vektorCheckbox = new Checkbox("Verschiebung", errcbg,
            (KafPlotProperties.getFehlerSwitch() == 702)) );
    vektorCheckbox.addItemListener(this);
    econ.gridx = 4;
    econ.gridy = 1;
    egbl.setConstraints(vektorCheckbox, econ);
    // Darstellung der Anschlußgenauigkeit
    p2.add( anschlgCheckbox = new Checkbox("Anschlußgenauigkeit", errcbg,
            (KafPlotProperties.getFehlerSwitch() == 704)) );
    anschlgCheckbox.addItemListener(this);
    econ.gridx = 2;
    econ.gridy = 2;
    egbl.setConstraints(anschlgCheckbox, econ);
    // Darstellung der Anschlußzuverlässigkeit
    p2.add( anschlzCheckbox = new Checkbox("Anschlußzuverlässigkeit", errcbg,
            (KafPlotProperties.getFehlerSwitch() == 705)) );
    anschlzCheckbox.addItemListener(this);
    econ.gridx = 4;
    econ.gridy = 2;
    egbl.setConstraints(anschlzCheckbox, econ);
    // Ellipsendarstellung der Zuverlässigkeit
    p2.add( zuverlCheckbox = new Checkbox("Zuverlässigkeit", errcbg,
            (KafPlotProperties.getFehlerSwitch() == 703)) );
    zuverlCheckbox.addItemListener(this);
    econ.gridx = 2;
    econ.gridy = 3;
    egbl.setConstraints(zuverlCheckbox, econ);
    // Vektoren für die Höhendifferenz
    p2.add( hoeheDiffCheckbox = new Checkbox("Höhendifferenz", errcbg,
            (KafPlotProperties.getFehlerSwitch() == 706)) );
    hoeheDiffCheckbox.addItemListener(this);
    econ.gridx = 4;
    econ.gridy = 3;
    egbl.setConstraints(hoeheDiffCheckbox, econ);
    // This second label starts the transformation rows. The two transformation modes still belong
    // to errcbg, so choosing one clears any point position mode above.
    p2.add( new Label("Transformation:") );
    econ.gridx = 0;
    econ.gridy = 4;
    egbl.setConstraints(p2.getComponent(p2.getComponentCount()-1), econ);
    // Vektoren für die Verbesserung der Transformation:
    p2.add( trafovCheckbox = new Checkbox("Verbesserung", errcbg,
            (KafPlotProperties.getFehlerSwitch() == 711)) );
    trafovCheckbox.addItemListener(this);
    econ.gridx = 2;
    econ.gridy = 4;
    egbl.setConstraints(trafovCheckbox, econ);
    // Vektoren für die Restklaffe der Transformation
    p2.add( traforCheckbox = new Checkbox("Restklaffe", errcbg,
            (KafPlotProperties.getFehlerSwitch() == 712)) );
    traforCheckbox.addItemListener(this);
    econ.gridx = 4;
    econ.gridy = 4;
    egbl.setConstraints(traforCheckbox, econ);

    mainPanel.add(p2);
    con.gridx = 0;
    con.gridy = 1;
    gbl.setConstraints(p2, con);


    // drittes anonymes IPanel anlegen
    GridBagLayout qgbl = new GridBagLayout();
    GridBagConstraints qcon = new GridBagConstraints();
    qcon.insets = new Insets(1, 1, 1, 1);
    qcon.ipadx = 1;
    qcon.ipady = 1;
    qcon.weightx = 1.0;
    qcon.weighty = 1.0;
    qcon.anchor = GridBagConstraints.WEST;
    qcon.fill = GridBagConstraints.NONE;
    // Panel, um die Punktnummerndarstellungsproperties zu bearbeiten:
    IPanel p4 = new IPanel(qgbl);
    // The point number panel uses its own constraints object, qcon, with insets and weights like
    // the first panel's.
    p4.setBorder(new IBorder(1, "Punktnummer"));
    // Checkbox, die angibt, dass die Punktnummer angezeigt wird:
    p4.add( pnCheckbox = new Checkbox("Punktnummer beschriften", KafPlotProperties.isPunktNummerVisible()) );
    pnCheckbox.addItemListener(this);
    qcon.gridx = 0;
    pcon.gridy = 2;
    qcon.gridwidth = 2;
    pcon.gridheight = 1;
    qgbl.setConstraints(pnCheckbox, qcon);
    // Schalter, um die Schrift der Punktnummern zu wählen
    p4.add( nrFontButton = new Button("Schrift ändern...") );
    nrFontButton.setActionCommand(_PNR_FONT_COMMAND);
    nrFontButton.addActionListener(this);
    // The number font button sits at column 1 of row 0, next to the number visibility checkbox.
    qcon.gridx = 1;
    qcon.gridy = 0;
    qcon.gridwidth = 1;
    qcon.gridheight = 1;
    qgbl.setConstraints(nrFontButton, qcon);
    // Auswahl zum Einstellen des Punktnummernmodus
    p4.add( nummerChoice = new Choice() );
    nummerChoice.addItemListener(this);
    nummerChoice.addItem("alte Punktnummern");
    nummerChoice.addItem("neue Punktnummern");
    nummerChoice.addItem("beide Punktnummern");
    nummerChoice.addItem("nur alte Punktnummern");
    nummerChoice.addItem("nur neue Punktnummern");
    // The choice is selected by text. The string that getNummerSwitchString returns for the stored
    // switch must equal one of the five items above, or select(String) changes nothing and the
    // first item stays. setOptions passes the selected text straight to setNummerSwitch.
    nummerChoice.select(KafPlotProperties.getNummerSwitchString(KafPlotProperties.getNummerSwitch()));
    qcon.gridx = 0;
    qcon.gridy = 1;
    qcon.gridwidth = 1;
    qcon.gridheight = 1;
    qgbl.setConstraints(nummerChoice, qcon);
    // Textfeld, in dem die Anzahl der Stellen ausgewählt werden können,
    // ab welchen die Punktnummern gekürzt werden
    p4.add( nummerLabel = new Label("angezeigte Stellen:") );
    qcon.gridx = 1;
    qcon.gridy = 1;
    qcon.gridwidth = 1;
    qcon.gridheight = 1;
    qgbl.setConstraints(nummerLabel, qcon);
    p4.add( formatTextField = new ITextField(2) );
    // The number digit count is shown as text in the same way as the height digits and is parsed
    // back in setOptions.
    formatTextField.setText(new Integer(KafPlotProperties.getPnrFormatLength()).toString());
    formatTextField.addTextListener(this);
    qcon.gridx = 2;
    qcon.gridy = 1;
    qcon.gridwidth = 1;
    qcon.gridheight = 1;
    qgbl.setConstraints(formatTextField, qcon);

    mainPanel.add(p4);
    con.gridx = 0;
    con.gridy = 2;
    gbl.setConstraints(p4, con);
    return mainPanel;
  }

  /**
   * Builds the measurements card from two stacked panels. The Auswahl panel has one row per
   * measurement type: a visibility checkbox in column 0, an object-selection button in column 1
   * and, where present, a details button in column 2. The Darstellung panel holds the measurement
   * colour mode and the switches for the survey sheet overview.
   */
  private IPanel createMessungenPanel() {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.weightx = 1.0;
    con.weighty = 1.0;
    con.fill = GridBagConstraints.BOTH;
    // das ganze Panel
    IPanel mainPanel = new IPanel(gbl);


    // erstes Panel für die Auswahl der Messungstypen
    GridBagLayout mgbl = new GridBagLayout();
    GridBagConstraints mcon = new GridBagConstraints();
    mcon.insets = new Insets(1, 1, 1, 1);
    mcon.ipadx = 1;
    mcon.ipady = 1;
    // With NORTHWEST anchor and zero weights, the rows pack into the panel's top left corner and
    // buttons keep their natural size.
    mcon.anchor = GridBagConstraints.NORTHWEST;
    mcon.gridwidth = 1;
    mcon.gridheight = 1;

    IPanel p1 = new IPanel(mgbl);
    p1.setBorder(new IBorder(1, "Auswahl"));

    // Checkbox, mit der Messungen ausgewählt werden
    p1.add( gpsCheckbox = new Checkbox("GPS-Messungen", KafPlotProperties.isGpsVisible()) );
    gpsCheckbox.addItemListener(this);
    mcon.gridx = 0;
    mcon.gridy = 0;
    mgbl.setConstraints(gpsCheckbox, mcon);

    // Taste, um die Blätter zu wählen
    p1.add( mgObjectsButton = new Button(OBJECTS_COMMAND) );
    mgObjectsButton.setActionCommand(_MG_OBJECTS_COMMAND);
    mgObjectsButton.addActionListener(this);
    mcon.gridx = 1;
    mcon.gridy = 0;
    mgbl.setConstraints(mgObjectsButton, mcon);

    // Taste für Detaildialog
    p1.add( mgDetailsButton = new Button(DETAIL_COMMAND) );
    mgDetailsButton.setActionCommand(_MG_DETAILS_COMMAND);
    mgDetailsButton.addActionListener(this);
    mcon.gridx = 2;
    mcon.gridy = 0;
    mgbl.setConstraints(mgDetailsButton, mcon);

    // Checkbox, mit der Messungen ausgewählt werden
    p1.add( polarCheckbox = new Checkbox("Polare Messungen", KafPlotProperties.isPolarVisible()) );
    polarCheckbox.addItemListener(this);
    mcon.gridx = 0;
    mcon.gridy = 1;
    mgbl.setConstraints(polarCheckbox, mcon);

    // Taste, um die Blätter zu wählen
    p1.add( mpObjectsButton = new Button(OBJECTS_COMMAND) );
    mpObjectsButton.setActionCommand(_MP_OBJECTS_COMMAND);
    mpObjectsButton.addActionListener(this);
    mcon.gridx = 1;
    mcon.gridy = 1;
    mgbl.setConstraints(mpObjectsButton, mcon);

    // Taste für Detaildialog
    p1.add( mpDetailsButton = new Button(DETAIL_COMMAND) );
    mpDetailsButton.setActionCommand(_MP_DETAILS_COMMAND);
    mpDetailsButton.addActionListener(this);
    mcon.gridx = 2;
    mcon.gridy = 1;
    mgbl.setConstraints(mpDetailsButton, mcon);

    // Checkbox, mit der Messungen ausgewählt werden
    p1.add( eigeneCheckbox = new Checkbox("Messbandmessungen", KafPlotProperties.isEigeneVisible()) );
    eigeneCheckbox.addItemListener(this);
    mcon.gridx = 0;
    mcon.gridy = 2;
    mgbl.setConstraints(eigeneCheckbox, mcon);

    // Taste, um die Blätter zu wählen
    p1.add( mmObjectsButton = new Button(OBJECTS_COMMAND) );
    mmObjectsButton.setActionCommand(_MM_OBJECTS_COMMAND);
    mmObjectsButton.addActionListener(this);
    mcon.gridx = 1;
    mcon.gridy = 2;
    mgbl.setConstraints(mmObjectsButton, mcon);

    // Checkbox, mit der Messungen ausgewählt werden
    p1.add( nachweisCheckbox = new Checkbox("Katasternachweis", KafPlotProperties.isNachweisVisible()) );
    nachweisCheckbox.addItemListener(this);
    mcon.gridx = 0;
    mcon.gridy = 3;
    mgbl.setConstraints(nachweisCheckbox, mcon);

    // Taste, um die Blätter zu wählen
    p1.add( mkObjectsButton = new Button(OBJECTS_COMMAND) );
    mkObjectsButton.setActionCommand(_MK_OBJECTS_COMMAND);
    mkObjectsButton.addActionListener(this);
    mcon.gridx = 1;
    mcon.gridy = 3;
    mgbl.setConstraints(mkObjectsButton, mcon);

    // Checkbox, mit der Messungen ausgewählt werden
    p1.add( einrechnungCheckbox = new Checkbox("Einrechnung", KafPlotProperties.isEinrechnungVisible()) );
    einrechnungCheckbox.addItemListener(this);
    mcon.gridx = 0;
    mcon.gridy = 4;
    mgbl.setConstraints(einrechnungCheckbox, mcon);

    // Taste, um die Blätter zu wählen
    p1.add( meObjectsButton = new Button(OBJECTS_COMMAND) );
    meObjectsButton.setActionCommand(_ME_OBJECTS_COMMAND);
    meObjectsButton.addActionListener(this);
    mcon.gridx = 1;
    mcon.gridy = 4;
    mgbl.setConstraints(meObjectsButton, mcon);

    // Checkbox, mit der Messungen ausgewählt werden
    p1.add( vorgabenCheckbox = new Checkbox("Vorgaben", KafPlotProperties.isVorgabenVisible()) );
    vorgabenCheckbox.addItemListener(this);
    mcon.gridx = 0;
    mcon.gridy = 5;
    mgbl.setConstraints(vorgabenCheckbox, mcon);

    // Taste, um die Blätter zu wählen
    p1.add( mvObjectsButton = new Button(OBJECTS_COMMAND) );
    mvObjectsButton.setActionCommand(_MV_OBJECTS_COMMAND);
    mvObjectsButton.addActionListener(this);
    mcon.gridx = 1;
    mcon.gridy = 5;
    mgbl.setConstraints(mvObjectsButton, mcon);

    // Taste für Detaildialog
    mcon.fill = GridBagConstraints.VERTICAL;
    mcon.gridheight = 4;
    p1.add( moDetailsButton = new Button(DETAIL_COMMAND) );
    moDetailsButton.setActionCommand(_MO_DETAILS_COMMAND);
    moDetailsButton.addActionListener(this);
    mcon.gridx = 2;
    mcon.gridy = 2;
    mgbl.setConstraints(moDetailsButton, mcon);

    // Checkbox, mit der Messungen ausgewählt werden
    mcon.fill = GridBagConstraints.NONE;
    // Undoes the tall-cell settings. Without this reset, the Nivellement checkbox and every later
    // component would also span four rows.
    mcon.gridheight = 1;
    p1.add( nivellementCheckbox = new Checkbox("Nivellement", KafPlotProperties.isNivellementVisible()) );
    nivellementCheckbox.addItemListener(this);
    mcon.gridx = 0;
    mcon.gridy = 6;
    mgbl.setConstraints(nivellementCheckbox, mcon);

    // Taste, um die Blätter zu wählen
    p1.add( hnObjectsButton = new Button(OBJECTS_COMMAND) );
    hnObjectsButton.setActionCommand(_HN_OBJECTS_COMMAND);
    hnObjectsButton.addActionListener(this);
    mcon.gridx = 1;
    mcon.gridy = 6;
    mgbl.setConstraints(hnObjectsButton, mcon);

    // Checkbox, mit der Messungen ausgewählt werden
    p1.add( zenitCheckbox = new Checkbox("Polare Höhen", KafPlotProperties.isZenitVisible()) );
    zenitCheckbox.addItemListener(this);
    mcon.gridx = 0;
    mcon.gridy = 7;
    mgbl.setConstraints(zenitCheckbox, mcon);

    // Taste, um die Blätter zu wählen
    p1.add( hzObjectsButton = new Button(OBJECTS_COMMAND) );
    // The Polare Höhen row's selection button uses the HZ key, which opens a dialog over
    // DataBase.HP.
    hzObjectsButton.setActionCommand(_HZ_OBJECTS_COMMAND);
    hzObjectsButton.addActionListener(this);
    mcon.gridx = 1;
    mcon.gridy = 7;
    mgbl.setConstraints(hzObjectsButton, mcon);

    // Taste für Detaildialog
    p1.add( hzDetailsButton = new Button(DETAIL_COMMAND) );
    hzDetailsButton.setActionCommand(_HZ_DETAILS_COMMAND);
    hzDetailsButton.addActionListener(this);
    mcon.gridx = 2;
    mcon.gridy = 7;
    mgbl.setConstraints(hzDetailsButton, mcon);

    // Checkbox, mit der Messungen ausgewählt werden
    p1.add( trafoCheckbox = new Checkbox("Transformation", KafPlotProperties.isTrafoVisible()) );
    trafoCheckbox.addItemListener(this);
    mcon.gridx = 0;
    mcon.gridy = 8;
    mgbl.setConstraints(trafoCheckbox, mcon);

    // Taste, um die transformierten Blätter zu wählen
    p1.add( trafoObjectsButton = new Button(OBJECTS_COMMAND) );
    trafoObjectsButton.setActionCommand(_TRAFO_OBJECTS_COMMAND);
    trafoObjectsButton.addActionListener(this);
    mcon.gridx = 1;
    mcon.gridy = 8;
    mgbl.setConstraints(trafoObjectsButton, mcon);

    // Checkbox, mit der Homogenisierung ausgewählt werden
    p1.add( homogenisierungCheckbox = new Checkbox("Homogenisierung", KafPlotProperties.isHomogenisierungVisible()) );
    homogenisierungCheckbox.addItemListener(this);
    mcon.gridx = 0;
    mcon.gridy = 9;
    mgbl.setConstraints(homogenisierungCheckbox, mcon);

    // Taste, um die Blätter zu wählen
    p1.add( bhObjectsButton = new Button(OBJECTS_COMMAND) );
    bhObjectsButton.setActionCommand(_BH_OBJECTS_COMMAND);
    bhObjectsButton.addActionListener(this);
    mcon.gridx = 1;
    mcon.gridy = 9;
    mgbl.setConstraints(bhObjectsButton, mcon);

    // Checkbox, mit der Bedingungen ausgewählt werden
    p1.add( bedingungCheckbox = new Checkbox("Bedingungen", KafPlotProperties.isBedingungVisible()) );
    bedingungCheckbox.addItemListener(this);
    mcon.gridx = 0;
    mcon.gridy = 10;
    mgbl.setConstraints(bedingungCheckbox, mcon);

    // Taste, um die Blätter zu wählen
    p1.add( bbObjectsButton = new Button(OBJECTS_COMMAND) );
    bbObjectsButton.setActionCommand(_BB_OBJECTS_COMMAND);
    bbObjectsButton.addActionListener(this);
    mcon.gridx = 1;
    mcon.gridy = 10;
    mgbl.setConstraints(bbObjectsButton, mcon);

    // Taste für Details
    mcon.fill = GridBagConstraints.VERTICAL;
    // This details button spans rows 9 and 10, next to Homogenisierung and Bedingungen, and opens
    // the condition details dialog. fill and gridheight are not reset, because it is the last
    // component of this panel.
    mcon.gridheight = 2;
    p1.add( bbDetailsButton = new Button(DETAIL_COMMAND) );
    bbDetailsButton.setActionCommand(_BB_DETAILS_COMMAND);
    bbDetailsButton.addActionListener(this);
    mcon.gridx = 2;
    mcon.gridy = 9;
    mgbl.setConstraints(bbDetailsButton, mcon);

    // The selection panel takes row 0 and the display panel row 1, and both stretch with the card.
    mainPanel.add(p1);
    con.gridx = 0;
    con.gridy = 0;
    gbl.setConstraints(p1, con);

    // zweites Panel für die Darstellung
    GridBagLayout ngbl = new GridBagLayout();
    GridBagConstraints ncon = new GridBagConstraints();
    ncon.insets = new Insets(1, 1, 1, 1);
    ncon.ipadx = 1;
    ncon.ipady = 1;
    ncon.anchor = GridBagConstraints.NORTHWEST;
    ncon.gridwidth = 1;
    ncon.gridheight = 1;

    IPanel p2 = new IPanel(ngbl);
    p2.setBorder(new IBorder(1, "Darstellung"));

    // Label
    Label lab = new Label("Messwerte:");
    p2.add(lab);
    ncon.gridx = 0;
    ncon.gridy = 0;
    ncon.fill = GridBagConstraints.NONE;
    ngbl.setConstraints(lab, ncon);

    // Auswahl zum Einstellen des Messfarbmodus
    p2.add( messColorChoice = new Choice() );
    messColorChoice.addItemListener(this);
    messColorChoice.add(MESS_COLOR_STANDARD);
    messColorChoice.add(MESS_COLOR_FOLGE);
    messColorChoice.add(MESS_COLOR_RISS);
    messColorChoice.add(MESS_COLOR_GEWICHT);
    messColorChoice.add(MESS_COLOR_STAT_VERB);
    messColorChoice.add(MESS_COLOR_STAT_SAVA);
    messColorChoice.add(MESS_COLOR_STAT_V_SA);
    messColorChoice.add(MESS_COLOR_STAT_EV);
    messColorChoice.add(MESS_COLOR_STAT_EP);
    messColorChoice.add(MESS_COLOR_STAT_NV);
    messColorChoice.add(MESS_COLOR_STAT_GF);
    messColorChoice.add(MESS_COLOR_STAT_GRZW);
    messColorChoice.add(MESS_COLOR_STAT_EGK);
    // Vorauswahl setzen:
    if (KafPlotProperties.getColorMessSwitch() == 2002) {
      messColorChoice.select(1);
    } else if (KafPlotProperties.getColorMessSwitch() == 2003) {
      messColorChoice.select(2);
    } else if (KafPlotProperties.getColorMessSwitch() == 2004) {
      messColorChoice.select(3);
    } else if (KafPlotProperties.getColorMessSwitch() == 2011) {
      messColorChoice.select(4);
    } else if (KafPlotProperties.getColorMessSwitch() == 2012) {
      messColorChoice.select(5);
    } else if (KafPlotProperties.getColorMessSwitch() == 2013) {
      messColorChoice.select(6);
    } else if (KafPlotProperties.getColorMessSwitch() == 2014) {
      messColorChoice.select(7);
    } else if (KafPlotProperties.getColorMessSwitch() == 2015) {
      messColorChoice.select(8);
    } else if (KafPlotProperties.getColorMessSwitch() == 2016) {
      messColorChoice.select(9);
    } else if (KafPlotProperties.getColorMessSwitch() == 2017) {
      messColorChoice.select(10);
    } else if (KafPlotProperties.getColorMessSwitch() == 2018) {
      messColorChoice.select(11);
    } else if (KafPlotProperties.getColorMessSwitch() == 2019) {
      messColorChoice.select(12);
    } else {
      messColorChoice.select(0);
    }
    ncon.gridx = 1;
    ncon.gridy = 0;
    // The colour choice spans columns 1 to 3 with weightx 1, so it takes the panel's spare width.
    // weightx stays 1 for every later component of this panel.
    ncon.gridwidth = 3;
    ncon.weightx = 1.0;
    ncon.fill = GridBagConstraints.HORIZONTAL;
    ngbl.setConstraints(messColorChoice, ncon);

    // Taste, um Farbmodus einzustellen
    p2.add( messColorButton = new Button("F") );
    messColorButton.setActionCommand(_MESS_COLOR_COMMAND);
    messColorButton.addActionListener(this);
    ncon.gridx = 4;
    ncon.gridy = 0;
    ncon.fill = GridBagConstraints.HORIZONTAL;
    ngbl.setConstraints(messColorButton, ncon);

    // Checkbox um die Schraffur der Rissfläche ein- und auszuschalten:
    lab = new Label("Rissübersicht:");
    p2.add(lab);
    ncon.gridx = 0;
    ncon.gridy = 1;
    ncon.gridwidth = 1;
    ncon.gridheight = 1;
    ncon.fill = GridBagConstraints.NONE;
    ngbl.setConstraints(lab, ncon);
    p2.add( rissFillCheckbox = new Checkbox("Fläche", KafPlotProperties.isRissFillVisible) );
    rissFillCheckbox.addItemListener(this);
    ncon.gridx = 1;
    ncon.gridy = 1;
    ncon.fill = GridBagConstraints.HORIZONTAL;
    ngbl.setConstraints(rissFillCheckbox, ncon);

    // Checkbox um den Umring des Risses anzuzeigen:
    p2.add( rissPolyCheckbox = new Checkbox("Umring", KafPlotProperties.isRissPolyVisible) );
    rissPolyCheckbox.addItemListener(this);
    ncon.gridx = 2;
    ncon.gridy = 1;
    ngbl.setConstraints(rissPolyCheckbox, ncon);

    // Checkbox um den Namen des Risses anzuzeigen:
    p2.add( rissTextCheckbox = new Checkbox("Name", KafPlotProperties.isRissTextVisible) );
    rissTextCheckbox.addItemListener(this);
    ncon.gridx = 3;
    ncon.gridy = 1;
    ngbl.setConstraints(rissTextCheckbox, ncon);

    mainPanel.add(p2);
    con.gridx = 0;
    con.gridy = 1;
    gbl.setConstraints(p2, con);

    return mainPanel;
  }

  /**
   * Builds the areas card as two panels side by side. On the left, the visibility and selection of
   * parcels, buildings and topography. On the right, the area display switches with their details
   * buttons and the parcel colour mode.
   */
  private IPanel createFlaechenPanel() {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.weightx = 1.0;
    con.weighty = 1.0;
    con.fill = GridBagConstraints.BOTH;
    // das ganze Panel
    IPanel mainPanel = new IPanel(gbl);


    // erstes Panel für das Auswählen der sichtbaren Objektarten
    GridBagLayout pgbl = new GridBagLayout();
    GridBagConstraints pcon = new GridBagConstraints();
    pcon.insets = new Insets(1, 1, 1, 1);
    pcon.ipadx = 1;
    pcon.ipady = 1;
    pcon.anchor = GridBagConstraints.NORTHWEST;
    pcon.gridwidth = 1;
    pcon.gridheight = 1;

    IPanel p1 = new IPanel(pgbl);
    p1.setBorder(new IBorder(1, "Flächen"));

    // Checkbox, mit der gezeichnet wird, ob die Flurstücke angezeigt werden sollen
    p1.add( flstCheckbox = new Checkbox("Flurstücke", KafPlotProperties.isFlstVisible()) );
    flstCheckbox.addItemListener(this);
    pcon.gridx = 0;
    pcon.gridy = 0;
    // Each object row follows the measurements layout: checkbox in column 0, selection button in
    // column 1 and details button in column 2.
    pgbl.setConstraints(flstCheckbox, pcon);

    // Taste, um die Flurstücke zu wählen
    p1.add( flstObjectsButton = new Button(OBJECTS_COMMAND) );
    flstObjectsButton.setActionCommand(_FLST_OBJECTS_COMMAND);
    flstObjectsButton.addActionListener(this);
    pcon.gridx = 1;
    pcon.gridy = 0;
    pgbl.setConstraints(flstObjectsButton, pcon);

    // Taste für Detaildialog
    p1.add( flstDetailsButton = new Button(DETAIL_COMMAND) );
    flstDetailsButton.setActionCommand(_FLST_DETAILS_COMMAND);
    flstDetailsButton.addActionListener(this);
    pcon.gridx = 2;
    pcon.gridy = 0;
    pgbl.setConstraints(flstDetailsButton, pcon);

    // Checkbox, mit der Gebäude ausgewählt werden können
    p1.add( gebaeudeCheckbox = new Checkbox("Gebäude", KafPlotProperties.isGebaeudeVisible()) );
    gebaeudeCheckbox.addItemListener(this);
    pcon.gridx = 0;
    pcon.gridy = 1;
    pgbl.setConstraints(gebaeudeCheckbox, pcon);

    // Taste, um die Gebaeude zu wählen
    p1.add( gebObjectsButton = new Button(OBJECTS_COMMAND) );
    gebObjectsButton.setActionCommand(_GEB_OBJECTS_COMMAND);
    gebObjectsButton.addActionListener(this);
    pcon.gridx = 1;
    pcon.gridy = 1;
    pgbl.setConstraints(gebObjectsButton, pcon);

    // Taste für Detaildialog
    p1.add( gebDetailsButton = new Button(DETAIL_COMMAND) );
    gebDetailsButton.setActionCommand(_GEB_DETAILS_COMMAND);
    gebDetailsButton.addActionListener(this);
    pcon.gridx = 2;
    pcon.gridy = 1;
    pgbl.setConstraints(gebDetailsButton, pcon);


    // Checkbox, zum Ein- und Ausschalten der Topografie
    p1.add( topographieCheckbox = new Checkbox("Topographie", KafPlotProperties.isTopographieVisible()) );
    topographieCheckbox.addItemListener(this);
    pcon.gridx = 0;
    pcon.gridy = 2;
    pgbl.setConstraints( topographieCheckbox, pcon );

    // Taste, um die Folien zu wählen
    p1.add( topObjectsButton = new Button(OBJECTS_COMMAND) );
    topObjectsButton.setActionCommand(_TOP_OBJECTS_COMMAND);
    topObjectsButton.addActionListener(this);
    pcon.gridx = 1;
    pcon.gridy = 2;
    pgbl.setConstraints(topObjectsButton, pcon);
    // Taste für Detaildialog
    p1.add( topDetailsButton = new Button(DETAIL_COMMAND) );
    topDetailsButton.setActionCommand(_TOP_DETAILS_COMMAND);
    topDetailsButton.addActionListener(this);
    pcon.gridx = 2;
    pcon.gridy = 2;
    pgbl.setConstraints(topDetailsButton, pcon);

    mainPanel.add(p1);
    con.gridx = 0;
    con.gridy = 0;
    // The left panel gets weight 0.5 and the right panel 1.0, since the weights are restored
    // before p2 is placed. Spare width is split between the columns in that ratio: 300 extra
    // pixels give 100 to the left and 200 to the right.
    con.weightx = 0.5;
    con.weighty = 0.5;
    gbl.setConstraints(p1, con);
    con.weightx = 1.0;
    con.weighty = 1.0;

    // zweites Panel
    GridBagLayout ngbl = new GridBagLayout();
    GridBagConstraints ncon = new GridBagConstraints();
    ncon.insets = new Insets(1, 1, 1, 1);
    ncon.ipadx = 1;
    ncon.ipady = 1;
    ncon.anchor = GridBagConstraints.NORTHWEST;
    ncon.gridwidth = 1;
    ncon.gridheight = 1;

    IPanel p2 = new IPanel(ngbl);
    p2.setBorder(new IBorder(1, "Flächendarstellung"));
    // Checkbox, mit der Flächen gezeichnet werden
    p2.add( flaecheFillCheckbox = new Checkbox("Flächenfüllung", KafPlotProperties.isFlaecheFillVisible()) );
    flaecheFillCheckbox.addItemListener(this);
    ncon.gridx = 0;
    ncon.gridy = 0;
    ngbl.setConstraints(flaecheFillCheckbox, ncon);

    // Taste für Detaildialog Flaechenfuellung
    p2.add( flaecheFillDetailsButton = new Button(DETAIL_COMMAND) );
    flaecheFillDetailsButton.setActionCommand(_FLAECHE_FILL_DETAILS_COMMAND);
    flaecheFillDetailsButton.addActionListener(this);
    ncon.gridx = 1;
    ncon.gridy = 0;
    ngbl.setConstraints(flaecheFillDetailsButton, ncon);

    // Checkbox, mit der Umringe von Flächen gezeichnet werden
    p2.add( flaechePolyCheckbox = new Checkbox("Flächenumring", KafPlotProperties.isFlaechePolyVisible()) );
    flaechePolyCheckbox.addItemListener(this);
    ncon.gridx = 0;
    ncon.gridy = 1;
    ngbl.setConstraints(flaechePolyCheckbox, ncon);

    // Taste für Detaildialog Flaechenpoly
    p2.add( flaechePolyDetailsButton = new Button(DETAIL_COMMAND) );
    flaechePolyDetailsButton.setActionCommand(_FLAECHE_POLY_DETAILS_COMMAND);
    flaechePolyDetailsButton.addActionListener(this);
    ncon.gridx = 1;
    ncon.gridy = 1;
    ngbl.setConstraints(flaechePolyDetailsButton, ncon);

    // Checkbox, mit der Beschriftungen von Flächen dargestellt werden
    p2.add( flaecheTextCheckbox = new Checkbox("Beschriftung", KafPlotProperties.isFlaecheTextVisible()) );
    flaecheTextCheckbox.addItemListener(this);
    ncon.gridx = 0;
    ncon.gridy = 2;
    ngbl.setConstraints(flaecheTextCheckbox, ncon);

    // Taste für den Schriftdialog
    p2.add( flaecheTextDetailsButton = new Button(DETAIL_COMMAND) );
    flaecheTextDetailsButton.setActionCommand(_FLAECHE_TEXT_DETAILS_COMMAND);
    flaecheTextDetailsButton.addActionListener(this);
    ncon.gridx = 1;
    ncon.gridy = 2;
    ngbl.setConstraints(flaecheTextDetailsButton, ncon);

    // Checkbox, mit der Längen beschriftet werden
    p2.add( flaecheLengthCheckbox = new Checkbox("Längen", KafPlotProperties.isFlaecheLengthVisible()) );
    flaecheLengthCheckbox.addItemListener(this);
    ncon.gridx = 0;
    ncon.gridy = 3;
    ngbl.setConstraints(flaecheLengthCheckbox, ncon);

    // Taste für den Schriftdialog
    p2.add( lengthDetailsButton = new Button(DETAIL_COMMAND) );
    lengthDetailsButton.setActionCommand(_LENGTH_DETAILS_COMMAND);
    lengthDetailsButton.addActionListener(this);
    ncon.gridx = 1;
    ncon.gridy = 3;
    ngbl.setConstraints(lengthDetailsButton, ncon);

    // Checkbox, mit der Linienmuster ausgewählt wird
    p2.add( flaechePatternCheckbox = new Checkbox("Linienmuster", KafPlotProperties.isFlaechePatternVisible()) );
    flaechePatternCheckbox.addItemListener(this);
    ncon.gridx = 0;
    ncon.gridy = 4;
    ngbl.setConstraints(flaechePatternCheckbox, ncon);

    // Schalter, mit dem die Urdaten der Flurstuecke eingeschaltet werden koennen
    p2.add( flaecheInputCheckbox = new Checkbox("Urgeometrie", KafPlotProperties.isInputShadowVisible()) );
    flaecheInputCheckbox.addItemListener(this);
    ncon.gridx = 0;
    ncon.gridy = 5;
    ngbl.setConstraints(flaecheInputCheckbox, ncon);

    // oberhalb der Auswahl immer noch ein Label...
    ILabel ilab = new ILabel("Darstellung der Flurstücke:");
    // The caption is an ILabel spanning both columns of row 6, above the colour choice.
    p2.add(ilab);
    ncon.gridx = 0;
    ncon.gridy = 6;
    ncon.gridwidth = 2;
    ncon.gridheight = 1;
    ngbl.setConstraints(ilab, ncon);

    // Auswahl zum Einstellen des Färbemodus bei Flächen
    p2.add( flstColorChoice = new Choice() );
    // The items are added in a different order than the constants are declared. Fortführung is
    // index 1 and Hintergrund index 2, and the index mapping below depends on this order.
    flstColorChoice.addItemListener(this);
    flstColorChoice.add(FLST_COLOR_STANDARD);
    flstColorChoice.add(FLST_COLOR_FORTFUEHRUNG);
    flstColorChoice.add(FLST_COLOR_BACKGROUND);
    flstColorChoice.add(FLST_COLOR_NUTZUNG);
    flstColorChoice.add(FLST_COLOR_LAGE);
    flstColorChoice.add(FLST_COLOR_ADRESSE);
    flstColorChoice.add(FLST_COLOR_GRUNDBUCH);
    flstColorChoice.add(FLST_COLOR_KARTE);
    flstColorChoice.add(FLST_COLOR_FLAECHENABW);
    flstColorChoice.add(FLST_COLOR_FLAECHENDIFF);
    flstColorChoice.add(FLST_COLOR_FLAECHENFEHLER);
    // Each code selects an index in insertion order: 1004 selects 1, 1009 selects 2, 1002 selects
    // 3, 1005 selects 4, 1010 selects 5, 1003 selects 6, 1006 selects 7, 1007 selects 8, 1011
    // selects 9 and 1008 selects 10. Anything else, including the 1001 that setOptions writes for
    // the standard mode, selects 0. For example, 1009 shows Hintergrund, and setOptions maps that
    // text back to 1009.
    if (KafPlotProperties.getColorSwitch() == 1004) {
      flstColorChoice.select(1);
    } else if (KafPlotProperties.getColorSwitch() == 1009) {
      flstColorChoice.select(2);
    } else if (KafPlotProperties.getColorSwitch() == 1002) {
      flstColorChoice.select(3);
    } else if (KafPlotProperties.getColorSwitch() == 1005) {
      flstColorChoice.select(4);
    } else if (KafPlotProperties.getColorSwitch() == 1010) {
      flstColorChoice.select(5);
    } else if (KafPlotProperties.getColorSwitch() == 1003) {
      flstColorChoice.select(6);
    } else if (KafPlotProperties.getColorSwitch() == 1006) {
      flstColorChoice.select(7);
    } else if (KafPlotProperties.getColorSwitch() == 1007) {
      flstColorChoice.select(8);
    } else if (KafPlotProperties.getColorSwitch() == 1011) {
      flstColorChoice.select(9);
    } else if (KafPlotProperties.getColorSwitch() == 1008) {
      flstColorChoice.select(10);
    } else {
      flstColorChoice.select(0);
    }
    ncon.gridx = 0;
    ncon.gridy = 7;
    ncon.gridwidth = 1;
    ncon.gridheight = 1;
    ncon.weightx = 1.0;
    ncon.fill = GridBagConstraints.HORIZONTAL;
    ngbl.setConstraints(flstColorChoice, ncon);

    // Taste, um die Farben für die Flächendarstellung festzulegen
    p2.add( areaColorButton = new Button("F") );
    areaColorButton.setActionCommand(_AREA_COLOR_COMMAND);
    areaColorButton.addActionListener(this);
    ncon.gridx = 1;
    ncon.gridy = 7;
    ncon.fill = GridBagConstraints.HORIZONTAL;
    ngbl.setConstraints(areaColorButton, ncon);


    mainPanel.add(p2);
    con.gridx = 1;
    con.gridy = 0;
    gbl.setConstraints(p2, con);

    return mainPanel;
  }

  // Paneel für alles mögliche...
  private IPanel createSonstigesPanel() {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.weightx = 1.0;
    con.weighty = 1.0;
    con.fill = GridBagConstraints.BOTH;
    // das ganze Panel
    IPanel mainPanel = new IPanel(gbl);


    // erstes Panel für Gitterbeschriftung und Punktidentitäten
    GridBagLayout pgbl = new GridBagLayout();
    GridBagConstraints pcon = new GridBagConstraints();
    pcon.insets = new Insets(1, 1, 1, 1);
    pcon.ipadx = 1;
    pcon.ipady = 1;
    pcon.anchor = GridBagConstraints.NORTHWEST;

    IPanel p1 = new IPanel(pgbl);
    p1.setBorder(new IBorder(1));

    // Checkbox, mit der Gitterbeschriftung ein- und ausgeschaltet wird
    p1.add( gitterTextCheckbox = new Checkbox("Gitterbeschriftung", KafPlotProperties.isGitterTextVisible()) );
    gitterTextCheckbox.addItemListener(this);
    pcon.gridx = 0;
    pcon.gridy = 0;
    pcon.gridwidth = 2;
    pcon.gridheight = 1;
    pgbl.setConstraints(gitterTextCheckbox, pcon);

    // Taste, um die Schrift der Gitterbeschriftung zu ändern
    Button gtFontButton;
    p1.add( gtFontButton = new Button("Schrift ändern...") );
    gtFontButton.setActionCommand( _GT_FONT_COMMAND );
    gtFontButton.addActionListener(this);
    pcon.gridx = 2;
    pcon.gridy = 0;
    pcon.gridwidth = 1;
    pcon.gridheight = 1;
    pgbl.setConstraints(gtFontButton, pcon);

    // Checkbox, mit der das Anzeigen der Punktidentitäten ein-/ausgeschaltet
    // wird
    p1.add( identCheckbox = new Checkbox("Punktidentitäten", KafPlotProperties.isKatIdentVisible()) );
    identCheckbox.addItemListener(this);
    pcon.gridx = 0;
    pcon.gridy = 1;
    pcon.gridwidth = 2;
    pcon.gridheight = 1;
    pgbl.setConstraints(identCheckbox, pcon);

    // The first panel takes row 0 of the card, the image panel row 1 and the remarks panel row 3.
    mainPanel.add(p1);
    con.gridx = 0;
    con.gridy = 0;
    gbl.setConstraints(p1, con);

    // zweites Panel
    GridBagLayout ngbl = new GridBagLayout();
    GridBagConstraints ncon = new GridBagConstraints();
    ncon.insets = new Insets(1, 1, 1, 1);
    ncon.ipadx = 1;
    ncon.ipady = 1;
    ncon.anchor = GridBagConstraints.NORTHWEST;

    IPanel p2 = new IPanel(ngbl);
    p2.setBorder(new IBorder(1, "Images"));

    // Checkbox, mit der die Images ein-/ausgeschaltet werden
    p2.add( imageCheckbox = new Checkbox("Images", KafPlotProperties.isImgVisible) );
    imageCheckbox.addItemListener(this);
    ncon.gridx = 0;
    ncon.gridy = 0;
    ncon.gridwidth = 2;
    ncon.gridheight = 1;
    ngbl.setConstraints(imageCheckbox, ncon);

    // Taste, um die Bilder zu wählen
    p2.add( imgObjectsButton = new Button(OBJECTS_COMMAND) );
    // The image selection button opens an ImageObjectsDialog, the one selection dialog that is not
    // a plain PaintObjectDialog.
    imgObjectsButton.setActionCommand( _IMG_OBJECTS_COMMAND );
    imgObjectsButton.addActionListener(this);
    ncon.gridx = 2;
    pcon.gridy = 0;
    ncon.gridwidth = 1;
    pcon.gridheight = 1;
    ngbl.setConstraints(imgObjectsButton, ncon);

    // Checkbox, mit der die Polygone von Images ein-/ausgeschaltet werden
    p2.add( imgPolyCheckbox = new Checkbox("Rahmen", KafPlotProperties.isImgPolyVisible) );
    imgPolyCheckbox.addItemListener(this);
    ncon.gridx = 0;
    ncon.gridy = 1;
    ncon.gridwidth = 2;
    ncon.gridheight = 1;
    ngbl.setConstraints(imgPolyCheckbox, ncon);

    // Checkbox, mit der Bilder gezeichnet werden
    p2.add( imgFillCheckbox = new Checkbox("Bild", KafPlotProperties.isImgFillVisible) );
    imgFillCheckbox.addItemListener(this);
    ncon.gridx = 0;
    ncon.gridy = 2;
    ncon.gridwidth = 2;
    ncon.gridheight = 1;
    ngbl.setConstraints(imgFillCheckbox, ncon);

    // Checkbox, mit der Beschriftungen von Images dargestellt werden
    p2.add( imgTextCheckbox = new Checkbox("Name", KafPlotProperties.isImgTextVisible) );
    imgTextCheckbox.addItemListener(this);
    ncon.gridx = 0;
    ncon.gridy = 3;
    ncon.gridwidth = 2;
    ncon.gridheight = 1;
    ngbl.setConstraints(imgTextCheckbox, ncon);

    mainPanel.add(p2);
    con.gridx = 0;
    con.gridy = 1;
    gbl.setConstraints(p2, con);

    // drittes Panel für die Bemerkungen
    GridBagLayout qgbl = new GridBagLayout();
    GridBagConstraints qcon = new GridBagConstraints();
    qcon.insets = new Insets(1, 1, 1, 1);
    qcon.ipadx = 1;
    pcon.ipady = 1;
    qcon.anchor = GridBagConstraints.NORTHWEST;

    IPanel p3 = new IPanel(qgbl);
    p3.setBorder(new IBorder(1, "Bemerkungen"));

    // Taste, um die Schrift der Bemerkungen zu ändern:
    Button btFontButton;
    // The remark font button is local like the grid font button and is reached only through its
    // command.
    p3.add( btFontButton = new Button("Schrift ändern...") );
    btFontButton.setActionCommand( _BT_FONT_COMMAND );
    btFontButton.addActionListener(this);
    qcon.gridx = 0;
    qcon.gridy = 0;
    qcon.gridwidth = 1;
    qcon.gridheight = 1;
    qgbl.setConstraints(btFontButton, qcon);

    // Checkboxen um Bemerkungstypen anzuzeigen
    p3.add( bemerkungPunktCheckbox = new Checkbox("Bemerkungen zu Punkten", KafPlotProperties.isBemerkungPunktVisible()) );
    bemerkungPunktCheckbox.addItemListener(this);
    qcon.gridx = 0;
    qcon.gridy = 1;
    qcon.gridwidth = 2;
    qcon.gridheight = 1;
    qgbl.setConstraints(bemerkungPunktCheckbox, qcon);

    p3.add( bemerkungMessungCheckbox = new Checkbox("Bemerkungen zu Messungen", KafPlotProperties.isBemerkungMessungVisible()) );
    bemerkungMessungCheckbox.addItemListener(this);
    qcon.gridx = 0;
    qcon.gridy = 2;
    qcon.gridwidth = 2;
    qcon.gridheight = 1;
    qgbl.setConstraints(bemerkungMessungCheckbox, qcon);

    p3.add( bemerkungTextCheckbox = new Checkbox("zusätzliche Bemerkungen", KafPlotProperties.isBemerkungTextVisible()) );
    bemerkungTextCheckbox.addItemListener(this);
    qcon.gridx = 0;
    qcon.gridy = 3;
    qcon.gridwidth = 2;
    qcon.gridheight = 1;
    qgbl.setConstraints(bemerkungTextCheckbox, qcon);

    p3.add( bemerkungErrorCheckbox = new Checkbox("Fehlermeldungen", KafPlotProperties.isBemerkungErrorVisible()) );
    bemerkungErrorCheckbox.addItemListener(this);
    qcon.gridx = 0;
    qcon.gridy = 4;
    qcon.gridwidth = 2;
    qcon.gridheight = 1;
    qgbl.setConstraints(bemerkungErrorCheckbox, qcon);

    mainPanel.add(p3);
    con.gridx = 0;
    // The remarks panel is placed at row 3 and no component uses row 2. GridBagLayout gives an
    // empty row no height, so the panel still appears directly under the image panel.
    con.gridy = 3;
    gbl.setConstraints(p3, con);

    return mainPanel;
  }

  /**
   * Copies every stored setting back into the controls, using the same code-to-index mappings as
   * the create methods, so it needs all four cards already built. AWT setState and select fire no
   * item events, so itemStateChanged does not run here. That is why the filter buttons and the
   * error colour button are enabled directly from the store.
   */
  protected void updateLayout() {
    pointsCheckbox.setState(KafPlotProperties.isPunktVisible());
    punktFilterCheckbox.setState(KafPlotProperties.isPunktFilterEnabled());
    punktFilterButton.setEnabled(KafPlotProperties.isPunktFilterEnabled());
    textFilterCheckbox.setState(KafPlotProperties.isPunktTextFilterEnabled());
    textFilterButton.setEnabled(KafPlotProperties.isPunktTextFilterEnabled());
    offPointsCheckbox.setState(KafPlotProperties.isUnusedPunktVisible());
    allPointsCheckbox.setState(KafPlotProperties.isAllPointsVisible());
    vaCheckbox.setState(KafPlotProperties.isVermarkungVisible());
    phCheckbox.setState(KafPlotProperties.isPunktHoeheVisible());
    phTextField.setText(new Integer(KafPlotProperties.getPhFormatLength()).toString());
    // Unlike the build step, a code outside 2101 to 2104 leaves the current selection as it is
    // rather than falling back to item 0.
    if (KafPlotProperties.getColorPunktSwitch() == 2101) {
      punktColorChoice.select(0);
    } else if (KafPlotProperties.getColorPunktSwitch() == 2102) {
      punktColorChoice.select(1);
    } else if (KafPlotProperties.getColorPunktSwitch() == 2103) {
      punktColorChoice.select(2);
    } else if (KafPlotProperties.getColorPunktSwitch() == 2104) {
      punktColorChoice.select(3);
    }
    // Only the checkbox whose code matches is set to true, which makes it the group's selection.
    // For a grouped checkbox, AWT ignores setState(false) on the current selection, so with an
    // unmatched code the previous radio choice stays on screen.
    ellipseCheckbox.setState(KafPlotProperties.getFehlerSwitch() == 701);
    vektorCheckbox.setState(KafPlotProperties.getFehlerSwitch() == 702);
    zuverlCheckbox.setState(KafPlotProperties.getFehlerSwitch() == 703);
    anschlgCheckbox.setState(KafPlotProperties.getFehlerSwitch() == 704);
    anschlzCheckbox.setState(KafPlotProperties.getFehlerSwitch() == 705);
    hoeheDiffCheckbox.setState(KafPlotProperties.getFehlerSwitch() == 706);
    trafovCheckbox.setState(KafPlotProperties.getFehlerSwitch() == 711);
    traforCheckbox.setState(KafPlotProperties.getFehlerSwitch() == 712);
    hotspotCheckbox.setState(KafPlotProperties.isEllipseAreaVisible);
    ellTextCheckbox.setState(KafPlotProperties.isEllipseTextVisible);
    errColorButton.setEnabled(KafPlotProperties.isEllipseAreaVisible);

    pnCheckbox.setState(KafPlotProperties.isPunktNummerVisible());
    // Selection is by text again. A string that matches no item leaves the choice unchanged.
    nummerChoice.select(KafPlotProperties.getNummerSwitchString(KafPlotProperties.getNummerSwitch()));
    formatTextField.setText(new Integer(KafPlotProperties.getPnrFormatLength()).toString());

    gpsCheckbox.setState(KafPlotProperties.isGpsVisible());
    polarCheckbox.setState(KafPlotProperties.isPolarVisible());
    eigeneCheckbox.setState(KafPlotProperties.isEigeneVisible());
    nachweisCheckbox.setState(KafPlotProperties.isNachweisVisible());
    einrechnungCheckbox.setState(KafPlotProperties.isEinrechnungVisible());
    vorgabenCheckbox.setState(KafPlotProperties.isVorgabenVisible());
    nivellementCheckbox.setState(KafPlotProperties.isNivellementVisible());
    zenitCheckbox.setState(KafPlotProperties.isZenitVisible());
    trafoCheckbox.setState(KafPlotProperties.isTrafoVisible());
    homogenisierungCheckbox.setState(KafPlotProperties.isHomogenisierungVisible());
    bedingungCheckbox.setState(KafPlotProperties.isBedingungVisible());
    // Same code-to-index mapping as in createMessungenPanel. Unknown codes select item 0, the
    // standard mode.
    if (KafPlotProperties.getColorMessSwitch() == 2002) {
      messColorChoice.select(1);
    } else if (KafPlotProperties.getColorMessSwitch() == 2003) {
      messColorChoice.select(2);
    } else if (KafPlotProperties.getColorMessSwitch() == 2004) {
      messColorChoice.select(3);
    } else if (KafPlotProperties.getColorMessSwitch() == 2011) {
      messColorChoice.select(4);
    } else if (KafPlotProperties.getColorMessSwitch() == 2012) {
      messColorChoice.select(5);
    } else if (KafPlotProperties.getColorMessSwitch() == 2013) {
      messColorChoice.select(6);
    } else if (KafPlotProperties.getColorMessSwitch() == 2014) {
      messColorChoice.select(7);
    } else if (KafPlotProperties.getColorMessSwitch() == 2015) {
      messColorChoice.select(8);
    } else if (KafPlotProperties.getColorMessSwitch() == 2016) {
      messColorChoice.select(9);
    } else if (KafPlotProperties.getColorMessSwitch() == 2017) {
      messColorChoice.select(10);
    } else if (KafPlotProperties.getColorMessSwitch() == 2018) {
      messColorChoice.select(11);
    } else if (KafPlotProperties.getColorMessSwitch() == 2019) {
      messColorChoice.select(12);
    } else {
      messColorChoice.select(0);
    }
    rissFillCheckbox.setState(KafPlotProperties.isRissFillVisible);
    rissPolyCheckbox.setState(KafPlotProperties.isRissPolyVisible);
    rissTextCheckbox.setState(KafPlotProperties.isRissTextVisible);

    flstCheckbox.setState(KafPlotProperties.isFlstVisible());
    gebaeudeCheckbox.setState(KafPlotProperties.isGebaeudeVisible());
    topographieCheckbox.setState(KafPlotProperties.isTopographieVisible());
    flaecheFillCheckbox.setState(KafPlotProperties.isFlaecheFillVisible());
    flaechePolyCheckbox.setState(KafPlotProperties.isFlaechePolyVisible());
    flaecheTextCheckbox.setState(KafPlotProperties.isFlaecheTextVisible());
    flaecheLengthCheckbox.setState(KafPlotProperties.isFlaecheLengthVisible());
    flaechePatternCheckbox.setState(KafPlotProperties.isFlaechePatternVisible());
    flaecheInputCheckbox.setState(KafPlotProperties.isInputShadowVisible());
    // Same code-to-index mapping as in createFlaechenPanel, which follows the items' insertion
    // order rather than their declaration order.
    if (KafPlotProperties.getColorSwitch() == 1004) {
      flstColorChoice.select(1);
    } else if (KafPlotProperties.getColorSwitch() == 1009) {
      flstColorChoice.select(2);
    } else if (KafPlotProperties.getColorSwitch() == 1002) {
      flstColorChoice.select(3);
    } else if (KafPlotProperties.getColorSwitch() == 1005) {
      flstColorChoice.select(4);
    } else if (KafPlotProperties.getColorSwitch() == 1010) {
      flstColorChoice.select(5);
    } else if (KafPlotProperties.getColorSwitch() == 1003) {
      flstColorChoice.select(6);
    } else if (KafPlotProperties.getColorSwitch() == 1006) {
      flstColorChoice.select(7);
    } else if (KafPlotProperties.getColorSwitch() == 1007) {
      flstColorChoice.select(8);
    } else if (KafPlotProperties.getColorSwitch() == 1011) {
      flstColorChoice.select(9);
    } else if (KafPlotProperties.getColorSwitch() == 1008) {
      flstColorChoice.select(10);
    } else {
      flstColorChoice.select(0);
    }

    gitterTextCheckbox.setState(KafPlotProperties.isGitterTextVisible());
    identCheckbox.setState(KafPlotProperties.isKatIdentVisible());

    imageCheckbox.setState(KafPlotProperties.isImgVisible);
    imgPolyCheckbox.setState(KafPlotProperties.isImgPolyVisible);
    imgFillCheckbox.setState(KafPlotProperties.isImgFillVisible);
    imgTextCheckbox.setState(KafPlotProperties.isImgTextVisible);

    bemerkungPunktCheckbox.setState(KafPlotProperties.isBemerkungPunktVisible());
    bemerkungMessungCheckbox.setState(KafPlotProperties.isBemerkungMessungVisible());
    bemerkungTextCheckbox.setState(KafPlotProperties.isBemerkungTextVisible());
    bemerkungErrorCheckbox.setState(KafPlotProperties.isBemerkungErrorVisible());
  }

  /**
   * Auf Checkboxereignisse reagieren:
   */
  public void itemStateChanged(ItemEvent ie) {
    Object source = ie.getSource();
    // The points checkbox gates every control that matters only when points are drawn: the offline
    // and local point switches, height and marking labels with their fonts and digit field, number
    // options, and point colour label and choice. The filter buttons and colour button are not in
    // this list. The other three branches each pair a checkbox with its button.
    if (source == pointsCheckbox) {
      boolean cb_isEnabled = pointsCheckbox.getState();
      offPointsCheckbox.setEnabled(cb_isEnabled);
      allPointsCheckbox.setEnabled(cb_isEnabled);
      phCheckbox.setEnabled(cb_isEnabled);
      pnCheckbox.setEnabled(cb_isEnabled);
      vaCheckbox.setEnabled(cb_isEnabled);
      vaFontButton.setEnabled(cb_isEnabled);
      phFontButton.setEnabled(cb_isEnabled);
      formatLabel.setEnabled(cb_isEnabled);
      phTextField.setEnabled(cb_isEnabled);
      nummerLabel.setEnabled(cb_isEnabled);
      formatTextField.setEnabled(cb_isEnabled);
      nrFontButton.setEnabled(cb_isEnabled);
      nummerChoice.setEnabled(cb_isEnabled);
      punktColorLabel.setEnabled(cb_isEnabled);
      punktColorChoice.setEnabled(cb_isEnabled);
    } else if (source == punktFilterCheckbox) {
      punktFilterButton.setEnabled( punktFilterCheckbox.getState() );
    } else if (source == textFilterCheckbox) {
      textFilterButton.setEnabled( textFilterCheckbox.getState() );
    } else if (source == hotspotCheckbox) {
      // The error colour button follows the hotspot checkbox, matching how it is started in
      // createPunktPanel and updateLayout.
      errColorButton.setEnabled( hotspotCheckbox.getState() );
    }
    // alle Checkboxereignisse an Superklasse weiterreichen:
    super.itemStateChanged(ie);
  }

  /**
   * Auf Texteingabeereignisse reagieren
   */
  public void textValueChanged(TextEvent te) {
    // alle Textereignisse an Superklasse weiterreichen:
    super.textValueChanged(te);
  }

  /**
   * Auf Knopfereignisse reagieren:
   */
  public void actionPerformed(ActionEvent ae) {
    // Three patterns handle button clicks. Colour buttons build a fresh non-modal ColorizeDialog
    // each time. Selection and details buttons reuse a static dialog, building and registering it
    // on first use. Font buttons open a chooser and keep its result. Secondary dialogs get this
    // dialog's action command and listener, so their events reach whatever listens to this dialog.
    String command = ae.getActionCommand();
    if (command.equals(_PUNKT_COLOR_COMMAND)) {
      // The colorizer is chosen by the selected text. A text that matches none of the four modes
      // leaves setColor null, and then no dialog opens.
      ISwitchColorizer setColor = null;
      String colorChoice = punktColorChoice.getSelectedItem();
      if (colorChoice.equals(PUNKT_COLOR_STANDARD)) {
        setColor = KafPlotProperties.pktColor;
      } else if (colorChoice.equals(PUNKT_COLOR_LGA)) {
        setColor = KafPlotProperties.lgaColor;
      } else if (colorChoice.equals(PUNKT_COLOR_LZK)) {
        setColor = KafPlotProperties.lzkColor;
      } else if (colorChoice.equals(PUNKT_COLOR_PST)) {
        setColor = KafPlotProperties.pstColor;
      }
      if (setColor != null) {
        // parent comes from the base class. The colorize dialog is non-modal, so this method
        // returns at once and several colour dialogs can be open together.
        ColorizeDialog colorizeDlg = new ColorizeDialog(parent, colorChoice,
                setColor);
        colorizeDlg.setActionCommand(getActionCommand());
        colorizeDlg.addActionListener(getActionListener());
        colorizeDlg.setModal(false);
        colorizeDlg.setVisible(true);
      }
    } else if (command.equals(_ERR_COLOR_COMMAND)) {
      // Here the colorizer follows the selected error radio button, checked in a fixed order,
      // together with a fixed title text. If no mode is selected, setColor stays null and nothing
      // opens.
      IFloatColorizer setColor = null;
      String colorChoice = null;
      if (ellipseCheckbox.getState()) {
        setColor = KafPlotProperties.ellColor;
        colorChoice = "Standardabweichung";
      } else if (vektorCheckbox.getState()) {
        setColor = KafPlotProperties.vecColor;
        colorChoice = "Verschiebung";
      } else if (zuverlCheckbox.getState()) {
        // Zuverlaessigkeit
        setColor = KafPlotProperties.lzvColor;
        colorChoice = "Zuverlässigkeit";
      } else if (anschlgCheckbox.getState()) {
        // Anschlussgenauigkeit
        setColor = KafPlotProperties.agvColor;
        colorChoice = "Anschlußgenauigkeit";
      } else if (anschlzCheckbox.getState()) {
        // Anschlusszuverlaessigkeit
        setColor = KafPlotProperties.azvColor;
        colorChoice = "Anschlußzuverlässigkeit";
      } else if (hoeheDiffCheckbox.getState()) {
        // Höhendifferenz
        setColor = KafPlotProperties.vdhColor;
        colorChoice = "Verschiebung";
      } else if (trafovCheckbox.getState()) {
        // TransformationsVerbesserung
        setColor = KafPlotProperties.tpvColor;
        colorChoice = "Verbesserung";
      } else if (traforCheckbox.getState()) {
        // TransformationsRestklaffe
        setColor = KafPlotProperties.tprColor;
        colorChoice = "Restklaffe";
      }
      if (setColor != null) {
        ColorizeDialog colorizeDlg = new ColorizeDialog(parent, colorChoice,
                setColor);
        colorizeDlg.setActionCommand(getActionCommand());
        colorizeDlg.addActionListener(getActionListener());
        colorizeDlg.setModal(false);
        colorizeDlg.setVisible(true);
      }
    } else if (command.equals(_MESS_COLOR_COMMAND)) {
      // The final else falls back to the standard colorizer, so setColor is never null in this
      // branch and a dialog always opens.
      IColorizer setColor = null;
      String colorChoice = messColorChoice.getSelectedItem();
      if (colorChoice.equals(MESS_COLOR_STANDARD)) {
        // Standard
        setColor = KafPlotProperties.mmaColor;
      } else if (colorChoice.equals(MESS_COLOR_FOLGE)) {
        // Folge
        setColor = KafPlotProperties.mrhColor;
      } else if (colorChoice.equals(MESS_COLOR_RISS)) {
        // Riss
        setColor = KafPlotProperties.mnmColor;
      } else if (colorChoice.equals(MESS_COLOR_GEWICHT)) {
        // Gewicht
        setColor = KafPlotProperties.mgwColor;
      } else if (colorChoice.equals(MESS_COLOR_STAT_VERB)) {
        // Statistik: Verbesserung absolut
        setColor = KafPlotProperties.mvaColor;
      } else if (colorChoice.equals(MESS_COLOR_STAT_SAVA)) {
        // Statistik: Standardabweichung absolut
        setColor = KafPlotProperties.msaColor;
      } else if (colorChoice.equals(MESS_COLOR_STAT_V_SA)) {
        // Statistik: Verbesserung / Standardabweichung
        setColor = KafPlotProperties.mvsColor;
      } else if (colorChoice.equals(MESS_COLOR_STAT_EV)) {
        // Statistik: Kontrolliertheit
        setColor = KafPlotProperties.mevColor;
      } else if (colorChoice.equals(MESS_COLOR_STAT_EP)) {
        // Statistik: Einfluss auf die Punktlage
        setColor = KafPlotProperties.mepColor;
      } else if (colorChoice.equals(MESS_COLOR_STAT_NV)) {
        // Statistik: normierte Verbesserung
        setColor = KafPlotProperties.mnvColor;
      } else if (colorChoice.equals(MESS_COLOR_STAT_GF)) {
        // Statistik: Grober Fehler
        setColor = KafPlotProperties.mgfColor;
      } else if (colorChoice.equals(MESS_COLOR_STAT_GRZW)) {
        // Statistik: Grenzwert nicht erkennbarer Fehler
        setColor = KafPlotProperties.mefColor;
      } else if (colorChoice.equals(MESS_COLOR_STAT_EGK)) {
        // Statistik: Einfluß nicht erkennbarer Fehler
        setColor = KafPlotProperties.mekColor;
      } else {
        // Standard:
        setColor = KafPlotProperties.mmaColor;
      }
      if (setColor != null) {
        ColorizeDialog colorizeDlg = new ColorizeDialog(parent, colorChoice,
                setColor);
        colorizeDlg.setActionCommand(getActionCommand());
        colorizeDlg.addActionListener(getActionListener());
        colorizeDlg.setModal(false);
        colorizeDlg.setVisible(true);
      }
    } else if (command.equals(_AREA_COLOR_COMMAND)) {
      // Einstellen der Farbe der Fläche
      IColorizer setColor = null;
      // Each of the eleven area texts has its own colorizer. An unmatched text leaves setColor
      // null and opens nothing.
      String colorChoice = flstColorChoice.getSelectedItem();
      if (colorChoice.equals(FLST_COLOR_STANDARD)) {
        // Farbe für 'Standard' Flächenpolygone
        setColor = KafPlotProperties.aasColor;
      } else if (colorChoice.equals(FLST_COLOR_NUTZUNG)) {
        // Farbe nach Nutzungsart
        setColor = KafPlotProperties.aanColor;
      } else if (colorChoice.equals(FLST_COLOR_BACKGROUND)) {
        // Farbe für 'Hintergrund'eigenschaft der Flächenpolygone
        setColor = KafPlotProperties.aabColor;
      } else if (colorChoice.equals(FLST_COLOR_KARTE)) {
        // Farbe nach Karte
        setColor = KafPlotProperties.aakColor;
      } else if (colorChoice.equals(FLST_COLOR_ADRESSE)) {
        // Farbe nach Adresse
        setColor = KafPlotProperties.aaaColor;
      } else if (colorChoice.equals(FLST_COLOR_LAGE)) {
        // Farbe nach Lage
        setColor = KafPlotProperties.aalColor;
      } else if (colorChoice.equals(FLST_COLOR_GRUNDBUCH)) {
        // Farbe nach Grundbuchblatt
        setColor = KafPlotProperties.aagColor;
      } else if (colorChoice.equals(FLST_COLOR_FORTFUEHRUNG)) {
        // Farbe nach Fortführung
        setColor = KafPlotProperties.aafColor;
      } else if (colorChoice.equals(FLST_COLOR_FLAECHENABW)) {
        // Farbe nach Flächenabweichung
        setColor = KafPlotProperties.afaColor;
      } else if (colorChoice.equals(FLST_COLOR_FLAECHENDIFF)) {
        // Farbe nach Flächendifferenz
        setColor = KafPlotProperties.afdColor;
      } else if (colorChoice.equals(FLST_COLOR_FLAECHENFEHLER)) {
        // Farbe nach Flächenfehler
        setColor = KafPlotProperties.afeColor;
      }
      if (setColor != null) {
        ColorizeDialog colorizeDlg = new ColorizeDialog(parent, colorChoice,
                setColor);
        colorizeDlg.setActionCommand(getActionCommand());
        colorizeDlg.addActionListener(getActionListener());
        colorizeDlg.setModal(false);
        colorizeDlg.setVisible(true);
      }
    } else if (command.equals(_MG_DETAILS_COMMAND)) {
      // Dialog für die Detaileinstellungen der GPS-Messungen öffnen.
      if (gpsDetailDialog == null) {
        // This branch creates the dialog lazily. The first click builds it, wires it to this
        // dialog's command and listener, shows it non-modally and adds it as a KafPlotProperties
        // option listener. Later clicks only show the same instance, so its state survives between
        // openings.
        gpsDetailDialog = new GpsDetailDialog(parent, "Gps-Aufnahme");
        gpsDetailDialog.setActionCommand(getActionCommand());
        gpsDetailDialog.addActionListener(getActionListener());
        gpsDetailDialog.setModal(false);
        gpsDetailDialog.setVisible(true);
        // The option listener is registered only on creation, so each details dialog is added to
        // KafPlotProperties at most once while the class is loaded.
        KafPlotProperties.addOptionListener(gpsDetailDialog);
      } else {
        gpsDetailDialog.show();
      }
    } else if (command.equals(_MP_DETAILS_COMMAND)) {
      // Dialog für die Detaileinstellungen der Polaren Messungen öffnen.
      if (polarDetailDialog == null) {
        polarDetailDialog = new PolarDetailDialog(parent, "Polaraufnahme");
        polarDetailDialog.setActionCommand(getActionCommand());
        polarDetailDialog.addActionListener(getActionListener());
        polarDetailDialog.setModal(false);
        polarDetailDialog.setVisible(true);
        KafPlotProperties.addOptionListener(polarDetailDialog);
      } else {
        polarDetailDialog.show();
      }
    } else if (command.equals(_MO_DETAILS_COMMAND)) {
      // Dialog für die Detaileinstellungen der Orthogonalen Messungen öffnen.
      if (orthoDetailDialog == null) {
        orthoDetailDialog = new OrthoDetailDialog(parent, "Orthogonale Aufnahme");
        orthoDetailDialog.setActionCommand(getActionCommand());
        orthoDetailDialog.addActionListener(getActionListener());
        orthoDetailDialog.setModal(false);
        orthoDetailDialog.setVisible(true);
        KafPlotProperties.addOptionListener(orthoDetailDialog);
      } else {
        orthoDetailDialog.show();
      }
    } else if (command.equals(_MG_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der sichtbaren GPS-Messungen öffnen.
      if (mgObjectsDialog == null) {
        // Selection dialogs are built with a DataBase type constant that sets which objects they
        // list. On creation each one is added as a DataBase listener instead of an option
        // listener.
        mgObjectsDialog = new PaintObjectDialog(parent, "Blätter",
                DataBase.MG);
        mgObjectsDialog.setActionCommand(getActionCommand());
        mgObjectsDialog.addActionListener(getActionListener());
        mgObjectsDialog.setModal(false);
        mgObjectsDialog.setVisible(true);
        // als Listener der Datenbank anmelden
        DataBase.addDataBaseListener(mgObjectsDialog);
      } else {
        mgObjectsDialog.show();
      }
    } else if (command.equals(_MP_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Messungen öffnen.
      if (mpObjectsDialog == null) {
        mpObjectsDialog = new PaintObjectDialog(parent, "Blätter", DataBase.MP);
        mpObjectsDialog.setActionCommand(getActionCommand());
        mpObjectsDialog.addActionListener(getActionListener());
        mpObjectsDialog.setModal(false);
        mpObjectsDialog.setVisible(true);
        // als Listener der Datenbank anmelden
        DataBase.addDataBaseListener(mpObjectsDialog);
      } else {
        mpObjectsDialog.show();
      }
    } else if (command.equals(_MM_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Messbandmessungen öffnen.
      if (mmObjectsDialog == null) {
        mmObjectsDialog = new PaintObjectDialog(parent, "Blätter",
                DataBase.MM);
        mmObjectsDialog.setActionCommand(getActionCommand());
        mmObjectsDialog.addActionListener(getActionListener());
        mmObjectsDialog.setModal(false);
        mmObjectsDialog.setVisible(true);
        // als Listener der Datenbank anmelden
        DataBase.addDataBaseListener(mmObjectsDialog);
      } else {
        mmObjectsDialog.show();
      }
    } else if (command.equals(_MK_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Riss öffnen.
      if (mkObjectsDialog == null) {
        // This selection dialog is titled Risse, not Blätter, but is otherwise wired like the
        // others.
        mkObjectsDialog = new PaintObjectDialog(parent, "Risse",
                DataBase.MK);
        mkObjectsDialog.setActionCommand(getActionCommand());
        mkObjectsDialog.addActionListener(getActionListener());
        mkObjectsDialog.setModal(false);
        mkObjectsDialog.setVisible(true);
        // als Listener der Datenbank anmelden
        DataBase.addDataBaseListener(mkObjectsDialog);
      } else {
        mkObjectsDialog.show();
      }
    } else if (command.equals(_ME_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Einrechnungsmessungen öffnen.
      if (meObjectsDialog == null) {
        meObjectsDialog = new PaintObjectDialog(parent, "Blätter",
                DataBase.ME);
        meObjectsDialog.setActionCommand(getActionCommand());
        meObjectsDialog.addActionListener(getActionListener());
        meObjectsDialog.setModal(false);
        meObjectsDialog.setVisible(true);
        // als Listener der Datenbank anmelden
        DataBase.addDataBaseListener(meObjectsDialog);
      } else {
        meObjectsDialog.show();
      }
    } else if (command.equals(_MV_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Vorgabenmessungen öffnen.
      if (mvObjectsDialog == null) {
        mvObjectsDialog = new PaintObjectDialog(parent, "Blätter",
                DataBase.MV);
        mvObjectsDialog.setActionCommand(getActionCommand());
        mvObjectsDialog.addActionListener(getActionListener());
        mvObjectsDialog.setModal(false);
        mvObjectsDialog.setVisible(true);
        DataBase.addDataBaseListener(mvObjectsDialog);
      } else {
        mvObjectsDialog.show();
      }
    } else if (command.equals(_HN_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Nivelierten Höhenunterschiede
      if (hnObjectsDialog == null) {
        hnObjectsDialog = new PaintObjectDialog(parent, "Blätter",
                DataBase.HN);
        hnObjectsDialog.setActionCommand(getActionCommand());
        hnObjectsDialog.addActionListener(getActionListener());
        hnObjectsDialog.setModal(false);
        hnObjectsDialog.setVisible(true);
        DataBase.addDataBaseListener(hnObjectsDialog);
      } else {
        hnObjectsDialog.show();
      }
    } else if (command.equals(_HZ_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Polaren Höhen
      if (hzObjectsDialog == null) {
        // The Polare Höhen selection reuses the HZ names but lists DataBase.HP objects.
        hzObjectsDialog = new PaintObjectDialog(parent, "Blätter",
                DataBase.HP);
        hzObjectsDialog.setActionCommand(getActionCommand());
        hzObjectsDialog.addActionListener(getActionListener());
        hzObjectsDialog.setModal(false);
        hzObjectsDialog.setVisible(true);
        DataBase.addDataBaseListener(hzObjectsDialog);
      } else {
        hzObjectsDialog.show();
      }
    } else if (command.equals(_HZ_DETAILS_COMMAND)) {
      // Dialog für Details der Polaren Höhen
      if (zenitDetailDialog == null) {
        zenitDetailDialog = new ZenitDetailDialog(parent, "Polare Höhen");
        zenitDetailDialog.setActionCommand(getActionCommand());
        zenitDetailDialog.addActionListener(getActionListener());
        zenitDetailDialog.setModal(false);
        zenitDetailDialog.setVisible(true);
        KafPlotProperties.addOptionListener(zenitDetailDialog);
      } else {
        zenitDetailDialog.show();
      }
    } else if (command.equals(_TRAFO_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Transformationsmessungen öffnen.
      if (trafoObjectsDialog == null) {
        trafoObjectsDialog = new PaintObjectDialog(parent, "Transformationen",
                DataBase.T);
        trafoObjectsDialog.setActionCommand(getActionCommand());
        trafoObjectsDialog.addActionListener(getActionListener());
        trafoObjectsDialog.setModal(false);
        trafoObjectsDialog.setVisible(true);
        // als Listener der Datenbank anmelden
        DataBase.addDataBaseListener(trafoObjectsDialog);
      } else {
        trafoObjectsDialog.show();
      }
    } else if (command.equals(_BH_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Homogenisierung öffnen.
      if (bhObjectsDialog == null) {
        bhObjectsDialog = new PaintObjectDialog(parent, "Blätter",
                DataBase.BH);
        bhObjectsDialog.setActionCommand(getActionCommand());
        bhObjectsDialog.addActionListener(getActionListener());
        bhObjectsDialog.setModal(false);
        bhObjectsDialog.setVisible(true);
        // als Listener der Datenbank anmelden
        DataBase.addDataBaseListener(bhObjectsDialog);
      } else {
        bhObjectsDialog.show();
      }
    } else if (command.equals(_BB_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Bedingungen öffnen.
      if (bbObjectsDialog == null) {
        bbObjectsDialog = new PaintObjectDialog(parent, "Blätter",
                DataBase.BB);
        bbObjectsDialog.setActionCommand(getActionCommand());
        bbObjectsDialog.addActionListener(getActionListener());
        bbObjectsDialog.setModal(false);
        bbObjectsDialog.setVisible(true);
        // als Listener der Datenbank anmelden
        DataBase.addDataBaseListener(bbObjectsDialog);
      } else {
        bbObjectsDialog.show();
      }
    } else if (command.equals(_BB_DETAILS_COMMAND)) {
      // Dialog für die Details der Bedingungen öffnen.
      if (bbDetailDialog == null) {
        bbDetailDialog = new BedingungDetailDialog(parent, "Bedingungen");
        bbDetailDialog.setActionCommand(getActionCommand());
        bbDetailDialog.addActionListener(getActionListener());
        bbDetailDialog.setModal(false);
        bbDetailDialog.setVisible(true);
        KafPlotProperties.addOptionListener(bbDetailDialog);
      } else {
        bbDetailDialog.show();
      }
    } else if (command.equals(_FLST_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Flurstuecke öffnen.
      if (flstObjectsDialog == null) {
        flstObjectsDialog = new PaintObjectDialog(parent, "Flurstücke",
                DataBase.FLST);
        flstObjectsDialog.setActionCommand(getActionCommand());
        flstObjectsDialog.addActionListener(getActionListener());
        flstObjectsDialog.setModal(false);
        flstObjectsDialog.setVisible(true);
        // als Listener der Datenbank anmelden
        DataBase.addDataBaseListener(flstObjectsDialog);
      } else {
        flstObjectsDialog.show();
      }
    } else if (command.equals(_FLST_DETAILS_COMMAND)) {
      // Dialog für weitere Details der Flurstuecke öffnen.
      if (flstDetailDialog == null) {
        flstDetailDialog = new FlurstueckDetailDialog( parent, "Flurstücke" );
        flstDetailDialog.setActionCommand( getActionCommand() );
        flstDetailDialog.addActionListener( getActionListener() );
        flstDetailDialog.setModal( false );
        flstDetailDialog.setVisible( true );
        KafPlotProperties.addOptionListener( flstDetailDialog );
      } else {
        flstDetailDialog.show();
      }
    } else if (command.equals(_GEB_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Gebäude öffnen.
      if (gebObjectsDialog == null) {
        gebObjectsDialog = new PaintObjectDialog(parent, "Gebäude",
                DataBase.GEB);
        gebObjectsDialog.setActionCommand(getActionCommand());
        gebObjectsDialog.addActionListener(getActionListener());
        gebObjectsDialog.setModal(false);
        gebObjectsDialog.setVisible(true);
        // als Listener der Datenbank anmelden
        DataBase.addDataBaseListener(gebObjectsDialog);
      } else {
        gebObjectsDialog.show();
      }
    } else if (command.equals(_GEB_DETAILS_COMMAND)) {
      if (gebDetailDialog == null) {
        // Building details open a FolieObjectDialog over DataBase.GEB. Unlike the other details
        // dialogs, this branch registers it with neither KafPlotProperties nor DataBase.
        gebDetailDialog = new FolieObjectDialog( parent, "Gebäudefolien", DataBase.GEB );
        gebDetailDialog.setActionCommand(getActionCommand());
        gebDetailDialog.addActionListener(getActionListener());
        gebDetailDialog.setModal( false );
        gebDetailDialog.setVisible( true );
      } else {
        gebDetailDialog.show();
      }
    } else if (command.equals(_TOP_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Topografie öffnen
      if (topObjectsDialog == null) {
        topObjectsDialog = new PaintObjectDialog( parent, "Topographie", DataBase.TOP );
        topObjectsDialog.setActionCommand( getActionCommand() );
        topObjectsDialog.addActionListener( getActionListener() );
        topObjectsDialog.setModal( false );
        topObjectsDialog.setVisible( true );
        // als Listener der Datenbank anmelden
        DataBase.addDataBaseListener(topObjectsDialog);
      } else {
        topObjectsDialog.show();
      }
    } else if (command.equals(_TOP_DETAILS_COMMAND)) {
      if (topDetailDialog == null) {
        // Topography details follow the same pattern over DataBase.TOP and also get no listener
        // registration here.
        topDetailDialog = new FolieObjectDialog( parent, "Topographiefolien", DataBase.TOP );
        topDetailDialog.setActionCommand(getActionCommand());
        topDetailDialog.addActionListener(getActionListener());
        topDetailDialog.setModal( false );
        topDetailDialog.setVisible( true );
      } else {
        topDetailDialog.show();
      }
    } else if (command.equals(_IMG_OBJECTS_COMMAND)) {
      // Dialog für die Auswahl der Images öffnen.
      if (imgObjectsDialog == null) {
        // An ImageObjectsDialog is stored in a PaintObjectDialog field. It is otherwise created
        // and registered like the other selection dialogs.
        imgObjectsDialog = new ImageObjectsDialog(parent, "Images",
                DataBase.IMG);
        imgObjectsDialog.setActionCommand(getActionCommand());
        imgObjectsDialog.addActionListener(getActionListener());
        imgObjectsDialog.setModal(false);
        imgObjectsDialog.setVisible(true);
        // als Listener der Datenbank anmelden
        DataBase.addDataBaseListener(imgObjectsDialog);
      } else {
        imgObjectsDialog.show();
      }
    } else if (command.equals(_FLAECHE_FILL_DETAILS_COMMAND)) {
      // Dialog für die Details der Flächenfüllungen öffnen.
      if (flaecheFillDetailDialog == null) {
        flaecheFillDetailDialog = new FlaecheFillDetailDialog(parent, "Flächenfüllung");
        flaecheFillDetailDialog.setActionCommand(getActionCommand());
        flaecheFillDetailDialog.addActionListener(getActionListener());
        flaecheFillDetailDialog.setModal(false);
        flaecheFillDetailDialog.setVisible(true);
        KafPlotProperties.addOptionListener(flaecheFillDetailDialog);
      } else {
        flaecheFillDetailDialog.show();
      }
    } else if (command.equals(_FLAECHE_POLY_DETAILS_COMMAND)) {
      // Dialog für die Details der Flächenumringe öffnen.
      if (flaechePolyDetailDialog == null) {
        flaechePolyDetailDialog = new FlaechePolyDetailDialog(parent, "Flächenumring");
        flaechePolyDetailDialog.setActionCommand(getActionCommand());
        flaechePolyDetailDialog.addActionListener(getActionListener());
        flaechePolyDetailDialog.setModal(false);
        flaechePolyDetailDialog.setVisible(true);
        KafPlotProperties.addOptionListener(flaechePolyDetailDialog);
      } else {
        flaechePolyDetailDialog.show();
      }
    } else if (command.equals(_FLAECHE_TEXT_DETAILS_COMMAND)) {
      // Dialog für die Details der Flächentexte öffnen.
      if (flaecheTextDetailDialog == null) {
        flaecheTextDetailDialog = new FlaecheTextDetailDialog(parent, "Flächenbeschriftung");
        flaecheTextDetailDialog.setActionCommand(getActionCommand());
        flaecheTextDetailDialog.addActionListener(getActionListener());
        flaecheTextDetailDialog.setModal(false);
        flaecheTextDetailDialog.setVisible(true);
        KafPlotProperties.addOptionListener(flaecheTextDetailDialog);
      } else {
        flaecheTextDetailDialog.show();
      }
    } else if (command.equals(_LENGTH_DETAILS_COMMAND)) {
      // Dialog für die Details der Flächenlängen öffnen.
      if (lengthDetailDialog == null) {
        lengthDetailDialog = new LengthDetailDialog(parent, "Längenbeschriftung");
        lengthDetailDialog.setActionCommand(getActionCommand());
        lengthDetailDialog.addActionListener(getActionListener());
        lengthDetailDialog.setModal(false);
        lengthDetailDialog.setVisible(true);
        KafPlotProperties.addOptionListener(lengthDetailDialog);
      } else {
        lengthDetailDialog.show();
      }
    } else if (command.equals(_PH_FONT_COMMAND)) {
      // The chooser's result is read right after setVisible returns, which needs that call to
      // block until the user closes it. isChoiced tells a confirmed choice from a cancel. Only on
      // a confirmed choice is the working font replaced and the base class called through its
      // no-argument itemStateChanged, because a font change fires no item event of its own.
      IFontDialog phFontChooser =
              new IFontDialog(parent, "Schrift ändern", true, phFont);
      phFontChooser.setVisible(true);
      if ( phFontChooser.isChoiced() ) {
        phFont = phFontChooser.getChoiceFont();
        super.itemStateChanged();
      }
    } else if (command.equals(_VA_FONT_COMMAND)) {
      IFontDialog phFontChooser =
              new IFontDialog(parent, "Schrift ändern", true, vaFont);
      phFontChooser.setVisible(true);
      if ( phFontChooser.isChoiced() ) {
        vaFont = phFontChooser.getChoiceFont();
        super.itemStateChanged();
      }
    } else if (command.equals(_PNR_FONT_COMMAND)) {
      // The point number font uses the same chooser steps. Only pnrFont changes, and it reaches
      // the store in setOptions.
      IFontDialog phFontChooser =
              new IFontDialog(parent, "Schrift ändern", true, pnrFont);
      phFontChooser.setVisible(true);
      if ( phFontChooser.isChoiced() ) {
        pnrFont = phFontChooser.getChoiceFont();
        super.itemStateChanged();
      }
    } else if (command.equals(_GT_FONT_COMMAND)) {
      // The grid label and remark fonts follow the same steps through gtFont and btFont.
      IFontDialog phFontChooser =
              new IFontDialog(parent, "Schrift ändern", true, gtFont);
      phFontChooser.setVisible(true);
      if ( phFontChooser.isChoiced() ) {
        gtFont = phFontChooser.getChoiceFont();
        super.itemStateChanged();
      }
    } else if (command.equals(_BT_FONT_COMMAND)) {
      IFontDialog phFontChooser =
              new IFontDialog(parent, "Schrift ändern", true, btFont);
      phFontChooser.setVisible(true);
      if ( phFontChooser.isChoiced() ) {
        btFont = phFontChooser.getChoiceFont();
        super.itemStateChanged();
      }
    } else if (command.equals(_P_FILTER_COMMAND)) {
      // Einstellen des Punktfilters für die Bestimmung, welche Punkte gezeichnet werden
      ExtendedPunktFilterDialog filterDlg = new ExtendedPunktFilterDialog(
              parent, "PunktFilter", DataBase.getInstance(),
              KafPlotProperties.getPunktFilter(), false);
      // A new filter dialog is built on each click, given the DataBase singleton and the current
      // point filter from KafPlotProperties. setModal is not called, and nothing is read back from
      // the dialog in this method.
      filterDlg.setActionCommand(getActionCommand());
      filterDlg.addActionListener(getActionListener());
      filterDlg.setVisible(true);
    } else if (command.equals(_T_FILTER_COMMAND)) {
      // Einstellen des Punktfilters für die Bestimmung, welche Punkte beschriftet werden sollen.
      ExtendedPunktFilterDialog filterDlg = new ExtendedPunktFilterDialog(
              parent, "BeschriftungFilter", DataBase.getInstance(),
              KafPlotProperties.getPunktTextFilter(), false);
      // Same as the point filter, but with the label filter that decides which points get labels.
      filterDlg.setActionCommand(getActionCommand());
      filterDlg.addActionListener(getActionListener());
      filterDlg.setVisible(true);
    } else if (command.equals(_ELL_SCALE_COMMAND)) {
      // Einstellen des Dialogs für Fehlerellipsenmaßstab:
      EllipseScaleDialog ellDlg = new EllipseScaleDialog(parent,
              "Maßstab der Fehlerdarstellung");
      // The scale dialog is built anew and non-modal on every click, and it passes its events to
      // this dialog's listener.
      ellDlg.setActionCommand(getActionCommand());
      ellDlg.addActionListener(getActionListener());
      ellDlg.setModal(false);
      ellDlg.setVisible(true);
    } else {
      // alle anderen Ereignisse an die Superklasse weiterreichen:
      super.actionPerformed(ae);
    }
  }

  /**
   * Reverse of updateLayout: writes every control into KafPlotProperties. Choices are mapped by
   * their selected text to codes, radio buttons through the first selected one in a fixed order,
   * and digit fields through integer parsing. Some settings use setters, while others, such as the
   * hotspot, survey sheet and image flags, are written as public static fields.
   */
  protected void setOptions() {
    KafPlotProperties.setPunktVisible(pointsCheckbox.getState());
    KafPlotProperties.setPunktFilterEnabled(punktFilterCheckbox.getState());
    KafPlotProperties.setPunktTextFilterEnabled(textFilterCheckbox.getState());
    KafPlotProperties.setUnusedPunktVisible(offPointsCheckbox.getState());
    KafPlotProperties.setAllPointsVisible(allPointsCheckbox.getState());
    KafPlotProperties.setVermarkungVisible(vaCheckbox.getState());
    KafPlotProperties.setPunktHoeheVisible(phCheckbox.getState());
    // new Integer throws NumberFormatException for empty or non-numeric text such as "" or "2a",
    // and then the catch skips the setter so the stored digit count stays. For example, "4" stores
    // 4.
    try {
      KafPlotProperties.setPhFormatLength(new Integer(phTextField.getText()));
    } catch (Exception e) {
      // ungültige Eingabe: bisherigen Wert behalten
    }
    String colorChoice = punktColorChoice.getSelectedItem();
    // An unmatched text writes nothing, so the stored point colour code is left as it was.
    if (colorChoice.equals(PUNKT_COLOR_STANDARD)) {
      KafPlotProperties.setColorPunktSwitch(2101);
    } else if (colorChoice.equals(PUNKT_COLOR_LGA)) {
      KafPlotProperties.setColorPunktSwitch(2102);
    } else if (colorChoice.equals(PUNKT_COLOR_LZK)) {
      KafPlotProperties.setColorPunktSwitch(2103);
    } else if (colorChoice.equals(PUNKT_COLOR_PST)) {
      KafPlotProperties.setColorPunktSwitch(2104);
    }

    // The radio buttons are checked in this order and the first selected one decides the code. If
    // none is selected, the error mode switch is not written at all.
    if (ellipseCheckbox.getState()) {
      KafPlotProperties.setFehlerSwitch(701);
    } else if (vektorCheckbox.getState()) {
      KafPlotProperties.setFehlerSwitch(702);
    } else if (zuverlCheckbox.getState()) {
      KafPlotProperties.setFehlerSwitch(703);
    } else if (anschlgCheckbox.getState()) {
      KafPlotProperties.setFehlerSwitch(704);
    } else if (anschlzCheckbox.getState()) {
      KafPlotProperties.setFehlerSwitch(705);
    } else if (hoeheDiffCheckbox.getState()) {
      KafPlotProperties.setFehlerSwitch(706);
    } else if (trafovCheckbox.getState()) {
      KafPlotProperties.setFehlerSwitch(711);
    } else if (traforCheckbox.getState()) {
      KafPlotProperties.setFehlerSwitch(712);
    }
    KafPlotProperties.isEllipseAreaVisible = hotspotCheckbox.getState();
    KafPlotProperties.isEllipseTextVisible = ellTextCheckbox.getState();
    KafPlotProperties.setPunktNummerVisible(pnCheckbox.getState());
    // The number mode is stored as the selected item's text. Mapping it to a switch value is left
    // to setNummerSwitch.
    KafPlotProperties.setNummerSwitch(nummerChoice.getSelectedItem());
    try {
      KafPlotProperties.setPnrFormatLength(new Integer(formatTextField.getText()));
    } catch (Exception e) {
      // ungültige Eingabe: bisherigen Wert behalten
    }

    KafPlotProperties.setGpsVisible(gpsCheckbox.getState());
    KafPlotProperties.setPolarVisible(polarCheckbox.getState());
    KafPlotProperties.setEigeneVisible(eigeneCheckbox.getState());
    KafPlotProperties.setNachweisVisible(nachweisCheckbox.getState());
    KafPlotProperties.setEinrechnungVisible(einrechnungCheckbox.getState());
    KafPlotProperties.setVorgabenVisible(vorgabenCheckbox.getState());
    KafPlotProperties.setNivellementVisible(nivellementCheckbox.getState());
    KafPlotProperties.setZenitVisible(zenitCheckbox.getState());
    KafPlotProperties.setTrafoVisible(trafoCheckbox.getState());
    KafPlotProperties.setBedingungVisible(bedingungCheckbox.getState());
    KafPlotProperties.setHomogenisierungVisible(homogenisierungCheckbox.getState());
    String colorMessChoice = messColorChoice.getSelectedItem();
    // The standard mode is handled by the final else and written as 2001. This is also the code
    // that updateLayout shows as item 0.
    if (colorMessChoice.equals(MESS_COLOR_FOLGE)) {
      // Folge
      KafPlotProperties.setColorMessSwitch(2002);
    } else if (colorMessChoice.equals(MESS_COLOR_RISS)) {
      // Riss
      KafPlotProperties.setColorMessSwitch(2003);
    } else if (colorMessChoice.equals(MESS_COLOR_GEWICHT)) {
      // Gewicht
      KafPlotProperties.setColorMessSwitch(2004);
    } else if (colorMessChoice.equals(MESS_COLOR_STAT_VERB)) {
      // Statistik: Verbesserung absolut
      KafPlotProperties.setColorMessSwitch(2011);
    } else if (colorMessChoice.equals(MESS_COLOR_STAT_SAVA)) {
      // Statistik: Standardabweichung absolut
      KafPlotProperties.setColorMessSwitch(2012);
    } else if (colorMessChoice.equals(MESS_COLOR_STAT_V_SA)) {
      // Statistik: Verbesserung / Standardabweichung
      KafPlotProperties.setColorMessSwitch(2013);
    } else if (colorMessChoice.equals(MESS_COLOR_STAT_EV)) {
      // Statistik: Kontollierheit
      KafPlotProperties.setColorMessSwitch(2014);
    } else if (colorMessChoice.equals(MESS_COLOR_STAT_EP)) {
      // Statistik: Einfluß auf die Punklage
      KafPlotProperties.setColorMessSwitch(2015);
    } else if (colorMessChoice.equals(MESS_COLOR_STAT_NV)) {
      // Statistik: Normierte Verbesserung
      KafPlotProperties.setColorMessSwitch(2016);
    } else if (colorMessChoice.equals(MESS_COLOR_STAT_GF)) {
      // Statistik: Grober Fehler
      KafPlotProperties.setColorMessSwitch(2017);
    } else if (colorMessChoice.equals(MESS_COLOR_STAT_GRZW)) {
      // Statistik: Grenzwert nicht erkennbarer Fehler
      KafPlotProperties.setColorMessSwitch(2018);
    } else if (colorMessChoice.equals(MESS_COLOR_STAT_EGK)) {
      // Statistik: Einfluß nicht erkennbarer Fehler
      KafPlotProperties.setColorMessSwitch(2019);
    } else {
      // Standard:
      KafPlotProperties.setColorMessSwitch(2001);
    }
    KafPlotProperties.isRissFillVisible = rissFillCheckbox.getState();
    KafPlotProperties.isRissPolyVisible = rissPolyCheckbox.getState();
    KafPlotProperties.isRissTextVisible = rissTextCheckbox.getState();
    KafPlotProperties.setFlstVisible(flstCheckbox.getState());
    KafPlotProperties.setGebaeudeVisible(gebaeudeCheckbox.getState());
    KafPlotProperties.setTopographieVisible(topographieCheckbox.getState());
    KafPlotProperties.setFlaecheFillVisible(flaecheFillCheckbox.getState());
    KafPlotProperties.setFlaechePolyVisible(flaechePolyCheckbox.getState());
    KafPlotProperties.setFlaecheTextVisible(flaecheTextCheckbox.getState());
    KafPlotProperties.setFlaecheLengthVisible(flaecheLengthCheckbox.getState());
    KafPlotProperties.setFlaechePatternVisible(flaechePatternCheckbox.getState());
    KafPlotProperties.setInputShadowVisible(flaecheInputCheckbox.getState());
    String flaecheColorChoice = flstColorChoice.getSelectedItem();
    // Mapping by text makes the stored code independent of item order. For example, Karte, at
    // index 7, is written as 1006, and an unmatched text also falls back to 1001.
    if (flaecheColorChoice.equals(FLST_COLOR_STANDARD)) {
      KafPlotProperties.setColorSwitch(1001);
    } else if (flaecheColorChoice.equals(FLST_COLOR_BACKGROUND)) {
      // Hintergrund
      KafPlotProperties.setColorSwitch(1009);
    } else if (flaecheColorChoice.equals(FLST_COLOR_NUTZUNG)) {
      // Nutzung
      KafPlotProperties.setColorSwitch(1002);
    } else if (flaecheColorChoice.equals(FLST_COLOR_LAGE)) {
      // Lage
      KafPlotProperties.setColorSwitch(1005);
    } else if (flaecheColorChoice.equals(FLST_COLOR_ADRESSE)) {
      // Adresse
      KafPlotProperties.setColorSwitch(1010);
    } else if (flaecheColorChoice.equals(FLST_COLOR_GRUNDBUCH)) {
      // Grundbuch
      KafPlotProperties.setColorSwitch(1003);
    } else if (flaecheColorChoice.equals(FLST_COLOR_FORTFUEHRUNG)) {
      // Fortfuehrung
      KafPlotProperties.setColorSwitch(1004);
    } else if (flaecheColorChoice.equals(FLST_COLOR_KARTE)) {
      // Karte
      KafPlotProperties.setColorSwitch(1006);
    } else if (flaecheColorChoice.equals(FLST_COLOR_FLAECHENABW)) {
      // Flächenabweichungsdarstellung
      KafPlotProperties.setColorSwitch(1007);
    } else if (flaecheColorChoice.equals(FLST_COLOR_FLAECHENDIFF)) {
      // Flächendifferenzdarstellung
      KafPlotProperties.setColorSwitch(1011);
    } else if (flaecheColorChoice.equals(FLST_COLOR_FLAECHENFEHLER)) {
      // Flächenfehlerdarstellung
      KafPlotProperties.setColorSwitch(1008);
    } else {
      // Standard:
      KafPlotProperties.setColorSwitch(1001);
    }

    KafPlotProperties.setGitterTextVisible(gitterTextCheckbox.getState());
    KafPlotProperties.setKatIdentVisible(identCheckbox.getState());

    KafPlotProperties.isImgVisible = imageCheckbox.getState();
    KafPlotProperties.isImgPolyVisible = imgPolyCheckbox.getState();
    KafPlotProperties.isImgFillVisible = imgFillCheckbox.getState();
    KafPlotProperties.isImgTextVisible = imgTextCheckbox.getState();

    KafPlotProperties.setBemerkungTextVisible(bemerkungTextCheckbox.getState());
    KafPlotProperties.setBemerkungPunktVisible(bemerkungPunktCheckbox.getState());
    KafPlotProperties.setBemerkungMessungVisible(bemerkungMessungCheckbox.getState());
    KafPlotProperties.setBemerkungErrorVisible(bemerkungErrorCheckbox.getState());

    // The working fonts are written last and unconditionally, so a font chosen earlier reaches the
    // store only here.
    KafPlotProperties.setPhFont(phFont);
    KafPlotProperties.setVaFont(vaFont);
    KafPlotProperties.setPnrFont(pnrFont);
    KafPlotProperties.setGtFont(gtFont);
    KafPlotProperties.setBemFont(btFont);
  }

  /**
   * Passes the parent frame and title to IOptionDialog, keeps the database reference, and adds
   * this dialog as a KafPlotProperties option listener, the same registration the details dialogs
   * get on first opening.
   */
  public OptionDialog(IFrame parent, String title, DataBase db) {
    super(parent, title);
    this.db = db;
    KafPlotProperties.addOptionListener(this);
  }

}
