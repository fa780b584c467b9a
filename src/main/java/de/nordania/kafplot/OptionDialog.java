/*
 * Builds and drives a tabbed AWT options dialog for the plot display, with four cards for points,
 * measurements, areas and other settings. The checkboxes, choices, text fields and scrollbar on
 * those cards start from the static values held in KafPlotProperties. updateLayout copies those
 * values into the components again, and setOptions writes the component states back, together with
 * six fonts kept in fields until then. itemStateChanged enables or disables dependent controls
 * before it hands the event to IOptionDialog. actionPerformed routes each button's command string
 * to a colour, font, filter or detail dialog; most detail and object dialogs live in static
 * fields, are built on first use and are reshown afterwards.
 */
package de.nordania.kafplot;

import de.nordania.awt.FlowText;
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
import de.nordania.awt.IScrollbar;
import de.nordania.awt.ISwitchColorizer;
import de.nordania.awt.ITextField;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * The dialog listens to its own components: every checkbox and choice registers this object as
 * ItemListener, both digit fields register it as TextListener, and every button registers it as
 * ActionListener, so the three handler methods below see all of the dialog's events. The
 * transparency scrollbar is also handed this object, through addAdjustmentListener.
 */
public class OptionDialog extends IOptionDialog
	          implements ActionListener, ItemListener, TextListener {

	/**
	 * These are button labels rather than working commands. The generic detail ('>') and objects
	 * ('...') buttons display these texts, but each such button gets its own command from the
	 * constants below through setActionCommand. That replaces the label AWT would otherwise
	 * report, so actionPerformed never receives '>' or '...' from these buttons.
	 */
	private final static String DETAIL_COMMAND				= ">";
	private final static String OBJECTS_COMMAND				= "...";
	/**
	 * Action commands that actionPerformed compares with equals, branch by branch. Each value must
	 * be unique: the first matching branch wins, so two equal values would send both buttons to
	 * the same dialog and leave the later branch unreachable.
	 */
	private final static String _MP_DETAILS_COMMAND			= "_mpd";
	private final static String _MP_OBJECTS_COMMAND			= "_mpo";
	private final static String _MG_DETAILS_COMMAND			= "_mgd";
	private final static String _MG_OBJECTS_COMMAND			= "_mgo";
	private final static String _MO_DETAILS_COMMAND			= "_mod";
	private final static String _MM_OBJECTS_COMMAND			= "_mmo";
	private final static String _MK_OBJECTS_COMMAND			= "_mko";
	private final static String _ME_OBJECTS_COMMAND			= "_meo";
	private final static String _MV_OBJECTS_COMMAND			= "_mvo";
	private final static String _HN_OBJECTS_COMMAND			= "_hno";
	private final static String _HZ_OBJECTS_COMMAND			= "_hzo";
	private final static String _HZ_DETAILS_COMMAND			= "_hzd";
	/**
	 * Transformation objects use a command spelled differently from the two-letter pattern around
	 * it; only the exact string matters for the comparison in actionPerformed.
	 */
	private final static String _TRAFO_OBJECTS_COMMAND		= "_trafo";
	private final static String _BH_OBJECTS_COMMAND			= "_bho";
	private final static String _BB_OBJECTS_COMMAND			= "_bbo";
	private final static String _BB_DETAILS_COMMAND			= "_bbd";
	private final static String _FLST_OBJECTS_COMMAND		= "_flst";
	private final static String _FLST_DETAILS_COMMAND		= "_flst_Detail";
	private final static String _GEB_OBJECTS_COMMAND		= "_geb";
	private final static String _GEB_DETAILS_COMMAND		= "_geb_Detail";
	private final static String _TOP_OBJECTS_COMMAND		= "_top";
	private final static String _TOP_DETAILS_COMMAND		= "_top_Detail";
	private final static String _IMG_OBJECTS_COMMAND		= "_img";
	/**
	 * The three area display detail commands and the length command each open one shared detail
	 * dialog that is registered with KafPlotProperties as an option listener.
	 */
	private final static String _FLAECHE_POLY_DETAILS_COMMAND = "_flaechePoly";
	private final static String _FLAECHE_FILL_DETAILS_COMMAND = "_flaecheFill";
	private final static String _FLAECHE_TEXT_DETAILS_COMMAND = "_flaecheText";
	private final static String _LENGTH_DETAILS_COMMAND		= "_length";
	/**
	 * The filter commands open a new ExtendedPunktFilterDialog on every click, unlike the detail
	 * and objects commands above, which reuse a static dialog.
	 */
	private final static String _P_FILTER_COMMAND			= "_pFilter";
	private final static String _T_FILTER_COMMAND			= "_tFilter";
	/**
	 * Each font command edits one of the six Font fields below; the matching property is written
	 * only when setOptions runs.
	 */
	private final static String _PH_FONT_COMMAND			= "_phFont";
	private final static String _PE_FONT_COMMAND			= "_peFont";
	private final static String _VA_FONT_COMMAND			= "_vaFont";
	private final static String _PNR_FONT_COMMAND			= "_pnrFont";
	private final static String _GT_FONT_COMMAND			= "_gtFont";
	private final static String _BT_FONT_COMMAND			= "_btFont";
	/**
	 * Each colour command opens a ColorizeDialog for the colorizer that belongs to the current
	 * choice selection or radio button, not to the stored switch value.
	 */
	private final static String _PUNKT_COLOR_COMMAND		= "_pktColor";
	private final static String _ERR_COLOR_COMMAND			= "_errColor";
	private final static String _MESS_COLOR_COMMAND			= "_messColor";
	private final static String _AREA_COLOR_COMMAND			= "_areaColor";
	/**
	 * Opens a fresh EllipseScaleDialog on each click; no instance is kept.
	 */
	private final static String _ELL_SCALE_COMMAND			= "_ellScale";
	/**
	 * Opens the shared dbMessageDetailDialog for the database information messages.
	 */
	private final static String _BEM_DBINFO					= "_bemDbInfo";
    /**
     * Opens a ColorizeDialog on KafPlotProperties.bemColor whatever else is selected.
     */
    private final static String _BEM_COLOR_COMMAND          = "_bemColor";

	/**
	 * Display texts of flstColorChoice, which also serve as lookup keys: setOptions and the area
	 * colour branch of actionPerformed compare getSelectedItem() with these constants. Renaming a
	 * value therefore changes label and key together. The declaration order here differs from the
	 * order in which the items are added to the choice, and the select indices in
	 * createFlaechenPanel and updateLayout follow the add order.
	 */
	private final static String FLST_COLOR_STANDARD			= "Standard";
	private final static String FLST_COLOR_BACKGROUND		= "Hintergrund";
	private final static String FLST_COLOR_NUTZUNG			= "Nutzungsart";
	private final static String FLST_COLOR_LAGE				= "Lage";
	private final static String FLST_COLOR_ADRESSE			= "Adresse";
	private final static String FLST_COLOR_GRUNDBUCH		= "Grundbuchblatt";
	private final static String FLST_COLOR_FORTFUEHRUNG		= "Fortführung";
	private final static String FLST_COLOR_KARTE			= "Karte";
	private final static String FLST_COLOR_FLAECHENABW		= "Flächenabweichung";
	private final static String FLST_COLOR_FLAECHENDIFF		= "Flächendifferenz";
	private final static String FLST_COLOR_FLAECHENFEHLER	= "Flächenfehler";
	private final static String FLST_COLOR_BODENKULTUR		= "Bodenkulturart";
	private final static String FLST_COLOR_BODENART			= "Bodenart";
	private final static String FLST_COLOR_BODENWERT		= "Bodenwert";

	/**
	 * Items of punktColorChoice, used as keys in the same way. The order in which they are added
	 * fixes the indices 0 to 6 that the select calls map from the COLOR_PUNKT constants.
	 */
	private final static String PUNKT_COLOR_STANDARD		= "Punktstatus";
	private final static String PUNKT_COLOR_LGA				= "Lagegenauigkeit";
	private final static String PUNKT_COLOR_LZK				= "Lagezuverlässigkeit";
	private final static String PUNKT_COLOR_PEA				= "Entstehungsart";
	private final static String PUNKT_COLOR_PEQ				= "Entstehungsquelle";
	private final static String PUNKT_COLOR_PST				= "Katasterstatus";
	private final static String PUNKT_COLOR_KQU				= "Katasterqualität";

	/**
	 * Items of messColorChoice in add order, which gives indices 0 to 12. Index 0, this entry, is
	 * also the fallback whenever the stored switch matches none of the other constants.
	 */
	private final static String MESS_COLOR_STANDARD			= "Art der Messung";
	private final static String MESS_COLOR_FOLGE			= "Reihenfolge";
	private final static String MESS_COLOR_RISS				= "Riss";
	private final static String MESS_COLOR_GEWICHT			= "Gewicht";
	private final static String MESS_COLOR_STAT_VERB		= "Verbesserung absolut";
	private final static String MESS_COLOR_STAT_SAVA		= "Standardabweichung absolut";
	private final static String MESS_COLOR_STAT_V_SA		= "Verbesserung - Standardabw.";
	private final static String MESS_COLOR_STAT_EV			= "Kontrolliertheit";
	private final static String MESS_COLOR_STAT_EP			= "Einfluss auf die Punktlage";
	private final static String MESS_COLOR_STAT_NV			= "Normierte Verbesserung";
	private final static String MESS_COLOR_STAT_GF			= "Grober Fehler";
	private final static String MESS_COLOR_STAT_GRZW		= "Grenzwert nicht erkennbarer Fehler";
	private final static String MESS_COLOR_STAT_EGK			= "Einfluss nicht erkennbarer Fehler";


	/**
	 * Of these, punktFilterButton, textFilterButton and errColorButton are enabled or disabled
	 * later by updateLayout or itemStateChanged. The three font buttons and nrFontButton are tied
	 * to pointsCheckbox in itemStateChanged.
	 */
	private Button punktFilterButton;
	private Button textFilterButton;
	private Button punktColorButton;
	private Button errColorButton;
	private Button vaFontButton;
	private Button phFontButton;
	private Button peFontButton;
	private Button nrFontButton;
	private Button ellScaleButton;

	/**
	 * Objects ('...') and detail ('>') buttons of the measurement card. Each carries one of the
	 * command constants above, which decides the dialog it opens.
	 */
	private Button mgDetailsButton;
	private Button mgObjectsButton;
	private Button mpDetailsButton;
	private Button mpObjectsButton;
	private Button moDetailsButton;
	private Button mmObjectsButton;
	private Button mkObjectsButton;
	private Button meObjectsButton;
	private Button mvObjectsButton;
	private Button hnObjectsButton;
	private Button hzObjectsButton;
	private Button hzDetailsButton;
	private Button trafoObjectsButton;
	private Button bhObjectsButton;
	private Button bbObjectsButton;
	private Button bbDetailsButton;

	/**
	 * Colour and objects/detail buttons of the measurement display panel and the area card, each
	 * bound to its own command string.
	 */
	private Button messColorButton;
	private Button flstObjectsButton;
	private Button flstDetailsButton;
	private Button gebObjectsButton;
	private Button gebDetailsButton;
	private Button topObjectsButton;
	private Button topDetailsButton;
	private Button imgObjectsButton;
	private Button flaechePolyDetailsButton;
	private Button flaecheFillDetailsButton;
	private Button flaecheTextDetailsButton;
	private Button lengthDetailsButton;
	private Button areaColorButton;

	/**
	 * Detail button and colour button of the messages panel on the last card.
	 */
	private Button bemDbInfoButton;
    private Button bemColorButton;


	/**
	 * Each of these checkboxes mirrors one KafPlotProperties value: updateLayout reads it into the
	 * checkbox and setOptions writes it back.
	 */
	private Checkbox punktFilterCheckbox;
	private Checkbox textFilterCheckbox;
	/**
	 * ellipseCheckbox, vektorCheckbox, zuverlCheckbox, anschlgCheckbox, anschlzCheckbox,
	 * hoeheDiffCheckbox, trafovCheckbox and traforCheckbox share one CheckboxGroup built in
	 * createPunktPanel. At most one of the eight is checked, and together they encode
	 * KafPlotProperties' fehler switch.
	 */
	private Checkbox ellipseCheckbox;
	private Checkbox vektorCheckbox;
	private Checkbox zuverlCheckbox;
	private Checkbox anschlgCheckbox;
	private Checkbox anschlzCheckbox;
	private Checkbox hoeheDiffCheckbox;
	private Checkbox trafovCheckbox;
	private Checkbox traforCheckbox;
	private Checkbox hotspotCheckbox;
	private Checkbox ellTextCheckbox;

	/**
	 * Visibility checkboxes of the measurement types, each next to its objects button on the
	 * measurement card.
	 */
	private Checkbox polarCheckbox;
	private Checkbox gpsCheckbox;
	private Checkbox eigeneCheckbox;
	private Checkbox nachweisCheckbox;
	private Checkbox einrechnungCheckbox;
	private Checkbox vorgabenCheckbox;
    private Checkbox nivellementCheckbox;
	private Checkbox zenitCheckbox;
	private Checkbox trafoCheckbox;
    private Checkbox bedingungCheckbox;
    private Checkbox homogenisierungCheckbox;

	/**
	 * Four parts of the Riss overview, backed by static boolean fields of KafPlotProperties that
	 * are read and assigned directly.
	 */
	private Checkbox rissPolyCheckbox;
	private Checkbox rissFillCheckbox;
	private Checkbox rissTextCheckbox;
	private Checkbox rissOrthoNrCheckbox;

	/**
	 * Visibility of the area object kinds on the area card.
	 */
	private Checkbox flstCheckbox;
	private Checkbox gebaeudeCheckbox;
	private Checkbox nutzungCheckbox;
	private Checkbox bodenCheckbox;
	private Checkbox topographieCheckbox;

	/**
	 * Point visibility flags; pointsCheckbox also controls the enabled state of the point-related
	 * controls through itemStateChanged.
	 */
	private Checkbox pointsCheckbox;
	private Checkbox offPointsCheckbox;
	private Checkbox allPointsCheckbox;

	private Checkbox phCheckbox;
	private Checkbox pnCheckbox;
	private Checkbox vaCheckbox;

	/**
	 * Area display flags of the Flächendarstellung panel, plus grid labelling and point identities
	 * from the last card.
	 */
	private Checkbox flaecheFillCheckbox;
	private Checkbox flaechePolyCheckbox;
	private Checkbox flaecheTextCheckbox;
	private Checkbox flaecheLengthCheckbox;
	private Checkbox flaechePatternCheckbox;
	private Checkbox flaecheInputCheckbox;
	private Checkbox gitterTextCheckbox;
	private Checkbox identCheckbox;

	/**
	 * Image visibility flags, backed by static fields of KafPlotProperties that are assigned
	 * directly.
	 */
	private Checkbox imageCheckbox;
	private Checkbox imgPolyCheckbox;
	private Checkbox imgFillCheckbox;
	private Checkbox imgTextCheckbox;

	/**
	 * Message kind visibility flags and the display optimisation switch from the last card.
	 */
	private Checkbox bemerkungTextCheckbox;
	private Checkbox bemerkungPunktCheckbox;
	private Checkbox bemerkungMessungCheckbox;
	private Checkbox bemerkungErrorCheckbox;
	private Checkbox bemerkungDbInfoCheckbox;
	private Checkbox optimizeVisibilityCheckbox;

	/**
	 * setOptions reads back the selected text of these choices, not the index. nummerChoice's text
	 * goes straight to setNummerSwitch, and the other three are compared with the constants above.
	 */
	private Choice nummerChoice;
	private Choice punktColorChoice;
	private Choice messColorChoice;
	private Choice flstColorChoice;

	/**
	 * Digit counts shown as text. setOptions parses them with new Integer and ignores any text
	 * that does not parse.
	 */
	private ITextField formatTextField;
	private ITextField phTextField;

	/**
	 * These labels are kept as fields so that itemStateChanged can grey them out together with
	 * pointsCheckbox.
	 */
	private Label nummerLabel;
	private Label punktColorLabel;
	private Label formatLabel;

	private IFontChoice vaFontChoice;

	/**
	 * The scrollbar shows transparency in percent, the inverse of the stored alpha: a higher
	 * position means a lower alpha.
	 */
	private IScrollbar bemAlphaScrollbar;

	/**
	 * Working copies of the six fonts, taken from KafPlotProperties when the dialog object is
	 * created. The font branches of actionPerformed replace them, and setOptions writes all six
	 * back, so a newly chosen font reaches the properties only when setOptions runs.
	 */
	private Font phFont = KafPlotProperties.getPhFont();
	private Font peFont = KafPlotProperties.getPeFont();
	private Font vaFont = KafPlotProperties.getVaFont();
	private Font pnrFont = KafPlotProperties.getPnrFont();
	private Font gtFont = KafPlotProperties.getGtFont();
	private Font btFont = KafPlotProperties.getBemFont();


	/**
	 * These fields are static, so one dialog of each kind exists for the whole run, however many
	 * OptionDialog objects are built. Each stays null until its button is first pressed. After
	 * that it keeps the table and parent it was created with, taken from the OptionDialog instance
	 * that opened it first.
	 */
	private static PaintObjectDialog mgObjectsDialog;
	private static PaintObjectDialog mpObjectsDialog;
	private static PaintObjectDialog mmObjectsDialog;
	private static PaintObjectDialog mkObjectsDialog;
	private static PaintObjectDialog meObjectsDialog;
	private static PaintObjectDialog mvObjectsDialog;
	private static PaintObjectDialog hnObjectsDialog;
	private static PaintObjectDialog hzObjectsDialog;
	private static PaintObjectDialog trafoObjectsDialog;
	private static PaintObjectDialog bhObjectsDialog;
	private static PaintObjectDialog bbObjectsDialog;

	/**
	 * Detail dialogs are held the same way. Unlike the object dialogs, most of them register with
	 * KafPlotProperties as option listeners instead of with the database.
	 */
	private static IOptionDialog polarDetailDialog;
	private static IOptionDialog gpsDetailDialog;
	private static IOptionDialog orthoDetailDialog;
	private static IOptionDialog bbDetailDialog;

	private static PaintObjectDialog flstObjectsDialog;
	private static PaintObjectDialog gebObjectsDialog;
	private static PaintObjectDialog topObjectsDialog;
	private static PaintObjectDialog imgObjectsDialog;
	private static IOptionDialog lengthDetailDialog;
	private static IOptionDialog flstDetailDialog;
	private static IOptionDialog gebDetailDialog;
	private static IOptionDialog topDetailDialog;
	private static IOptionDialog flaecheTextDetailDialog;
	private static IOptionDialog flaechePolyDetailDialog;
	private static IOptionDialog flaecheFillDetailDialog;
	private static IOptionDialog zenitDetailDialog;

	/**
	 * Shared dialog for the database information messages, created on the first click on
	 * bemDbInfoButton.
	 */
	private static IOptionDialog dbMessageDetailDialog;


	/**
	 * Source of the object dialogs' tables and of their listener registration; the two filter
	 * commands fetch DataBase.getInstance() instead.
	 */
	private DataBase db;

    /**
     * Controls of the theme panel that createVerwaltungPanel builds. They are package-private and
     * stay null until that method runs.
     */
    Checkbox verwaltungThemeHoldCheckbox;
    ITextField  verwaltungThemeNewTextfield;
    Button      verwaltungThemeNewButton;
    Button      verwaltungThemeSaveButton;

/**
 * Creates a new OptionDialog with the specified caption and parent frame
 * and a database.
 *
 */
	public OptionDialog(IFrame parent, String title, DataBase db) {
		// The base class receives parent and title. parent is read later as the owner of every
		// sub-dialog this class opens.
		super(parent, title);
		this.db = db;
		// Registers this dialog with KafPlotProperties as an option listener, the same call
		// actionPerformed makes for most detail dialogs.
		KafPlotProperties.addOptionListener(this);
	}

/**
 * Generates the main panel with tab-panels.
 */
	protected Panel layoutDialogPanel() {

		// Cards are added in display order under the names given here.
		ICardPanel cardPanel =  new ICardPanel();
		// Each create method builds its whole card and stores the components in fields. All four
		// must have run before updateLayout, setOptions or itemStateChanged touch those fields,
		// otherwise they would find nulls.
		cardPanel.addCard("Punkte", createPunktPanel());
		cardPanel.addCard("Messungen", createMessungenPanel());
		cardPanel.addCard("Flächen", createFlaechenPanel());
		cardPanel.addCard("Sonstiges", createSonstigesPanel());

		return(cardPanel);
	}

/**
 * Generates the panel for punkt-options.
 */
	private IPanel createPunktPanel()
	{
		// Outer grid for three stacked sub-panels in column 0, rows 0 to 2. Each fills its cell
		// (fill BOTH) with weight 1, so extra space is split evenly between them.
		GridBagLayout          gridBag = new GridBagLayout();
		GridBagConstraints     c       = new GridBagConstraints();

		c.weightx = 1.0; // make cell wider
		c.weighty = 1.0; // make cell higher
		c.fill = GridBagConstraints.BOTH;

		IPanel punktPanel = new IPanel( gridBag );

		// Inner grid of the first sub-panel with four columns: checkboxes span columns 0 and 1,
		// buttons, fields and the choice sit in column 2, and the filter on/off checkboxes and the
		// colour button sit in column 3.
		GridBagLayout	 _gridBag = new GridBagLayout();
		GridBagConstraints _c     = new GridBagConstraints();

		// One constraints object is reused for every component. GridBagLayout.setConstraints
		// stores a copy, so changing _c afterwards does not move components already placed, but
		// any field left unchanged, fill in particular, carries over to the next component.
		_c.insets = new Insets(1,1,1,1);
		_c.ipadx = 1;
		_c.ipady = 1;
		_c.weightx = 1.0;
		_c.weighty = 1.0;
		_c.anchor = GridBagConstraints.WEST;
		_c.fill = GridBagConstraints.NONE;

		IPanel _punktPanel = new IPanel(_gridBag);
		_punktPanel.setBorder(new IBorder(1));

		// Initial states come straight from KafPlotProperties, through the same getters
		// updateLayout reads later.
		pointsCheckbox =
			new Checkbox("Punkte sichtbar", KafPlotProperties.isPunktVisible());
		pointsCheckbox.addItemListener(this);
		_punktPanel.add(pointsCheckbox);
		_c.gridx = 0;
		_c.gridy = 0;
		_c.gridwidth = 2;
		_c.gridheight = 1;
		_gridBag.setConstraints(pointsCheckbox, _c);

		// The filter button is enabled only while its filter is on; punktFilterCheckbox in column
		// 3 toggles it through itemStateChanged.
		punktFilterButton = new Button("PunktFilter...");
		punktFilterButton.setActionCommand(_P_FILTER_COMMAND);
		punktFilterButton.addActionListener(this);
		_punktPanel.add(punktFilterButton);
		punktFilterButton.setEnabled(KafPlotProperties.isPunktFilterEnabled());
		_c.gridx = 2;
		_c.gridy = 0;
		_c.gridwidth = 1;
		_c.gridheight = 1;
		// fill switches to HORIZONTAL for each column 2 button and back to NONE before the next
		// checkbox; without the reset the following component would be stretched.
		_c.fill = GridBagConstraints.HORIZONTAL;
		_gridBag.setConstraints(punktFilterButton, _c);

		// This checkbox has no label; it only switches the filter on or off for the button to its
		// left.
		punktFilterCheckbox =
			new Checkbox(null, KafPlotProperties.isPunktFilterEnabled());
		punktFilterCheckbox.addItemListener(this);
		_punktPanel.add(punktFilterCheckbox);
		_c.gridx = 3;
		_c.gridy = 0;
		_c.gridwidth = 1;
		_c.gridheight = 1;
		_c.fill = GridBagConstraints.NONE;
		_gridBag.setConstraints(punktFilterCheckbox, _c);

		// Rows 1 and 2 hold the offline and local point flags, spanning columns 0 and 1 like the
		// row 0 checkbox.
		offPointsCheckbox =
			new Checkbox("Offlinepunkte sichtbar", KafPlotProperties.isUnusedPunktVisible());
		offPointsCheckbox.addItemListener(this);
		_punktPanel.add(offPointsCheckbox);
		_c.gridx = 0;
		_c.gridy = 1;
		_c.gridwidth = 2;
		_c.gridheight = 1;
		_gridBag.setConstraints(offPointsCheckbox, _c);

		allPointsCheckbox =
			new Checkbox("lokale Punkte sichtbar", KafPlotProperties.isAllPointsVisible());
		allPointsCheckbox.addItemListener(this);
		_punktPanel.add(allPointsCheckbox);
		_c.gridx = 0;
		_c.gridy = 2;
		_c.gridwidth = 2;
		_c.gridheight = 1;
		_gridBag.setConstraints(allPointsCheckbox, _c);

		// Same pattern as the point filter in row 0: a button in column 2 whose enabled state
		// follows the checkbox in column 3.
		textFilterButton = new Button("SchriftFilter...");
		textFilterButton.setActionCommand(_T_FILTER_COMMAND);
		textFilterButton.addActionListener(this);
		_punktPanel.add(textFilterButton);
		textFilterButton.setEnabled(KafPlotProperties.isPunktTextFilterEnabled());
		_c.gridx = 2;
		_c.gridy = 2;
		_c.gridwidth = 1;
		_c.gridheight = 1;
		_c.fill = GridBagConstraints.HORIZONTAL;
		_gridBag.setConstraints(textFilterButton, _c);

		textFilterCheckbox =
			new Checkbox(null, KafPlotProperties.isPunktTextFilterEnabled());
		textFilterCheckbox.addItemListener(this);
		_punktPanel.add(textFilterCheckbox);
		_c.gridx = 3;
		_c.gridy = 2;
		_c.gridwidth = 1;
		_c.gridheight = 1;
		_c.fill = GridBagConstraints.NONE;
		_gridBag.setConstraints(textFilterCheckbox, _c);

		// The vermarkung label flag uses vaFont, which the font button beside it edits.
		vaCheckbox = new Checkbox("Vermarkung beschriften",KafPlotProperties.isVermarkungVisible());
		vaCheckbox.addItemListener(this);
		_punktPanel.add(vaCheckbox);
		_c.gridx = 0;
		_c.gridy = 3;
		_c.gridwidth = 2;
		_c.gridheight = 1;
		_gridBag.setConstraints(vaCheckbox, _c);


		// The button is stored in vaFontButton inside the add call, so that itemStateChanged can
		// disable it with pointsCheckbox.
		Button b12 = new Button("Schrift ändern...");
		b12.setActionCommand( _VA_FONT_COMMAND );
		b12.addActionListener(this);
		_punktPanel.add(vaFontButton = b12);
		_c.gridx = 2;
		_c.gridy = 3;
		_c.gridwidth = 1;
		_c.gridheight = 1;
		_c.fill = GridBagConstraints.HORIZONTAL;
		_gridBag.setConstraints(vaFontButton, _c);

		// The point height label flag; its font button and the decimals field in the next row
		// belong to it.
		phCheckbox = new Checkbox("Punkthöhen beschriften",KafPlotProperties.isPunktHoeheVisible());
		phCheckbox.addItemListener(this);
		_punktPanel.add(phCheckbox);
		_c.gridx = 0;
		_c.gridy = 4;
		_c.gridwidth = 2;
		_c.gridheight = 1;
		_c.fill = GridBagConstraints.NONE;
		_gridBag.setConstraints(phCheckbox, _c);

		Button b11 = new Button("Schrift ändern...");
		b11.setActionCommand( _PH_FONT_COMMAND );
		b11.addActionListener(this);
		_punktPanel.add(phFontButton = b11);
		_c.gridx = 2;
		_c.gridy = 4;
		_c.gridwidth = 1;
		_c.gridheight = 1;
		_c.fill = GridBagConstraints.HORIZONTAL;
		_gridBag.setConstraints(phFontButton, _c);

		// Row 5 puts the label in column 0 and the decimals field in column 2, with column 1 left
		// empty.
		formatLabel = new Label("angezeigte Nachkommastellen:");
		_punktPanel.add(formatLabel);
		_c.gridx = 0;
		_c.gridy = 5;
		_c.gridwidth = 1;
		_c.gridheight = 1;
		_c.fill = GridBagConstraints.NONE;
		_gridBag.setConstraints(formatLabel, _c);

		// Shows the stored decimal count as text. Edits are read back only in setOptions, where
		// text that is not an integer is dropped.
		phTextField = new ITextField(2);
		phTextField.setText(new Integer(KafPlotProperties.getPhFormatLength()).toString());
		phTextField.addTextListener(this);
		_punktPanel.add(phTextField);
		_c.gridx = 2;
		_c.gridy = 5;
		_c.gridwidth = 1;
		_c.gridheight = 1;
		_gridBag.setConstraints(phTextField, _c);

		// Row 6 pairs the background colour label with the choice in column 2 and its colour
		// button in column 3.
		punktColorLabel = new Label("Hintergrundfarbe:");
		_punktPanel.add(punktColorLabel);
		_c.gridx = 0;
		_c.gridy = 6;
		_c.gridwidth = 1;
		_c.gridheight = 1;
		_c.fill = GridBagConstraints.NONE;
		_gridBag.setConstraints(punktColorLabel, _c);

		// Items have to be added before select can pick an index, and the index in each select
		// call is the item's position in this add order.
		punktColorChoice = new Choice();
		punktColorChoice.addItemListener(this);
		punktColorChoice.addItem(PUNKT_COLOR_STANDARD);
		punktColorChoice.addItem(PUNKT_COLOR_LGA);
		punktColorChoice.addItem(PUNKT_COLOR_LZK);
		punktColorChoice.addItem(PUNKT_COLOR_PEA);
		punktColorChoice.addItem(PUNKT_COLOR_PEQ);
		punktColorChoice.addItem(PUNKT_COLOR_PST);
		punktColorChoice.addItem(PUNKT_COLOR_KQU);
		// Maps the stored switch to an index. A value that matches none of the seven constants
		// selects nothing here, which leaves the choice on its first item, the one AWT selects as
		// soon as the first item is added.
		int colorPunktSwitch = KafPlotProperties.getColorPunktSwitch();
		if (colorPunktSwitch == KafPlotProperties.COLOR_PUNKT_STANDARD) {
			punktColorChoice.select(0);
		} else if (colorPunktSwitch == KafPlotProperties.COLOR_PUNKT_LGA) {
			punktColorChoice.select(1);
		} else if (colorPunktSwitch == KafPlotProperties.COLOR_PUNKT_LZK) {
			punktColorChoice.select(2);
		} else if (colorPunktSwitch == KafPlotProperties.COLOR_PUNKT_PEA) {
			punktColorChoice.select(3);
		} else if (colorPunktSwitch == KafPlotProperties.COLOR_PUNKT_PEQ) {
			punktColorChoice.select(4);
		} else if (colorPunktSwitch == KafPlotProperties.COLOR_PUNKT_PST) {
			punktColorChoice.select(5);
		} else if (colorPunktSwitch == KafPlotProperties.COLOR_PUNKT_KQU) {
			punktColorChoice.select(6);
		}
		_punktPanel.add(punktColorChoice);
		_c.gridx = 2;
		_c.gridy = 6;
		_c.gridwidth = 1;
		_c.gridheight = 1;
		_c.fill = GridBagConstraints.HORIZONTAL;
		_gridBag.setConstraints(punktColorChoice, _c);

		// Opens the colour dialog for whichever entry punktColorChoice shows at the time of the
		// click.
		punktColorButton = new Button("F");
		punktColorButton.setActionCommand( _PUNKT_COLOR_COMMAND );
		punktColorButton.addActionListener(this);
		_punktPanel.add(punktColorButton);
		_c.gridx = 3;
		_c.gridy = 6;
		_c.fill = GridBagConstraints.HORIZONTAL;
		_gridBag.setConstraints(punktColorButton, _c);


		// The first sub-panel goes into row 0 of the outer grid, using the outer constraints c.
		punktPanel.add(_punktPanel);
		c.gridx = 0;
		c.gridy = 0;
		gridBag.setConstraints(_punktPanel, c);

		// The error display sub-panel uses its own constraints with zero insets and no weights, so
		// its components keep their preferred sizes and stay grouped together.
		GridBagLayout	 gridB = new GridBagLayout();
		GridBagConstraints c_  = new GridBagConstraints();

		c_.insets = new Insets(0,0,0,0);
		c_.ipadx = 0;
		c_.ipady = 0;
		c_.anchor = GridBagConstraints.WEST;
		c_.fill = GridBagConstraints.NONE;

		IPanel _pPanel = new IPanel(gridB);
		_pPanel.setBorder(new IBorder(1, "Fehlerdarstellung"));

		// The scale button opens an EllipseScaleDialog; it stays enabled whatever the other
		// controls show.
		ellScaleButton = new Button("Maßstab...");
		ellScaleButton.addActionListener(this);
		ellScaleButton.setActionCommand( _ELL_SCALE_COMMAND );
		_pPanel.add(ellScaleButton);
		c_.gridx = 0;
		c_.gridy = 0;
		c_.gridwidth = 1;
		c_.gridheight = 1;
		c_.fill = GridBagConstraints.NONE;
		gridB.setConstraints(ellScaleButton, c_);

		// Initial state read from the static isEllipseTextVisible field, which setOptions assigns
		// directly.
		ellTextCheckbox = new Checkbox("Beschriftung",KafPlotProperties.isEllipseTextVisible);
		ellTextCheckbox.addItemListener(this);
		_pPanel.add(ellTextCheckbox);
		c_.gridx = 2;
		c_.gridy = 0;
		c_.fill = GridBagConstraints.NONE;
		gridB.setConstraints(ellTextCheckbox, c_);

		// Font button for the error labelling; itemStateChanged ties its enabled state to
		// pointsCheckbox, not to ellTextCheckbox.
		peFontButton = new Button("S...");
		peFontButton.setActionCommand( _PE_FONT_COMMAND );
		peFontButton.addActionListener(this);
		_pPanel.add(peFontButton);
		c_.gridx = 3;
		c_.gridy = 0;
		c_.fill = GridBagConstraints.NONE;
		// anchor is set to CENTER for this button only and restored to WEST right after, so the
		// following checkbox stays left-aligned.
		c_.anchor = GridBagConstraints.CENTER;
		gridB.setConstraints(peFontButton, c_);
		c_.anchor = GridBagConstraints.WEST;

		// Hotspot visibility also decides whether the error colour button in column 5 is usable.
		hotspotCheckbox = new Checkbox("HotSpots",KafPlotProperties.isEllipseAreaVisible);
		hotspotCheckbox.addItemListener(this);
		_pPanel.add(hotspotCheckbox);
		c_.gridx = 4;
		c_.gridy = 0;
		c_.fill = GridBagConstraints.NONE;
		gridB.setConstraints(hotspotCheckbox, c_);

		errColorButton = new Button("F");
		// The colour button is enabled only while hotspots are shown; itemStateChanged and
		// updateLayout keep it in step with hotspotCheckbox.
		errColorButton.setEnabled(KafPlotProperties.isEllipseAreaVisible);
		errColorButton.setActionCommand( _ERR_COLOR_COMMAND );
		errColorButton.addActionListener(this);
		_pPanel.add(errColorButton);
		c_.gridx = 5;
		c_.gridy = 0;
		c_.fill = GridBagConstraints.HORIZONTAL;
		gridB.setConstraints(errColorButton, c_);

		// All eight error modes belong to this group, which makes them radio buttons. Each one's
		// initial state is a comparison with getFehlerSwitch, so the box whose constant equals the
		// stored value starts checked, and none does if no constant matches.
		CheckboxGroup checkboxGroup = new CheckboxGroup();

		// gridwidth 2 applies to the labels and to every radio button below, so they sit at
		// columns 0, 2 and 4 in two-column cells.
		c_.gridwidth = 2;
		Label lab = new Label("Punktlage:");
		_pPanel.add(lab);
		c_.gridx = 0;
		c_.gridy = 1;
		gridB.setConstraints(lab, c_);

		// Row 1 holds the point position modes, rows 2 and 3 the connection accuracy and
		// reliability modes and the height difference, and row 4 the transformation modes.
		ellipseCheckbox = new Checkbox("Standardabweichung",checkboxGroup,KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_ELLIPSE);
		ellipseCheckbox.addItemListener(this);
		_pPanel.add(ellipseCheckbox);
		c_.gridx = 2;
		c_.gridy = 1;
		gridB.setConstraints(ellipseCheckbox, c_);

		vektorCheckbox = new Checkbox("Verschiebung",checkboxGroup,KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_VEKTOR);
		vektorCheckbox.addItemListener(this);
		_pPanel.add(vektorCheckbox);
		c_.gridx = 4;
		c_.gridy = 1;
		gridB.setConstraints(vektorCheckbox, c_);

        anschlgCheckbox = new Checkbox("Anschlußgenauigkeit",checkboxGroup,KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_ANSCHLUSSG);
		anschlgCheckbox.addItemListener(this);
		_pPanel.add(anschlgCheckbox);
		c_.gridx = 2;
		c_.gridy = 2;
		gridB.setConstraints(anschlgCheckbox, c_);

		anschlzCheckbox = new Checkbox("Anschlußzuverlässigkeit",checkboxGroup,KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_ANSCHLUSSZ);
		anschlzCheckbox.addItemListener(this);
		_pPanel.add(anschlzCheckbox);
		c_.gridx = 4;
		c_.gridy = 2;
		gridB.setConstraints(anschlzCheckbox, c_);

		zuverlCheckbox = new Checkbox("Zuverlässigkeit",checkboxGroup,KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_ZUVERL);
		zuverlCheckbox.addItemListener(this);
		_pPanel.add(zuverlCheckbox);
		c_.gridx = 2;
		c_.gridy = 3;
		gridB.setConstraints(zuverlCheckbox, c_);

		hoeheDiffCheckbox = new Checkbox("Höhendifferenz",checkboxGroup,KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_HOEHE_DIFF);
		hoeheDiffCheckbox.addItemListener(this);
		_pPanel.add(hoeheDiffCheckbox);
		c_.gridx = 4;
		c_.gridy = 3;
		gridB.setConstraints(hoeheDiffCheckbox, c_);

		// The label variable is reused for the second caption; setConstraints has already copied
		// the first label's cell.
		lab = new Label("Transformation:");
		_pPanel.add(lab);
		c_.gridx = 0;
		c_.gridy = 4;
		gridB.setConstraints(lab, c_);

		trafovCheckbox = new Checkbox("Verbesserung",checkboxGroup,KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_TRAFO_V);
		trafovCheckbox.addItemListener(this);
		_pPanel.add(trafovCheckbox);
		c_.gridx = 2;
		c_.gridy = 4;
		gridB.setConstraints(trafovCheckbox, c_);

		traforCheckbox = new Checkbox("Restklaffe",checkboxGroup,KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_TRAFO_R);
		traforCheckbox.addItemListener(this);
		_pPanel.add(traforCheckbox);
		c_.gridx = 4;
		c_.gridy = 4;
		gridB.setConstraints(traforCheckbox, c_);


		// The error sub-panel takes row 1 of the outer grid.
		punktPanel.add(_pPanel);
		c.gridx = 0;
		c.gridy = 1;
		gridBag.setConstraints(_pPanel, c);

		// Third sub-panel, for point numbers, with its own constraints object.
		GridBagLayout           _gridB = new GridBagLayout();
		GridBagConstraints        _c_     = new GridBagConstraints();

		_c_.insets = new Insets(1,1,1,1);
		_c_.ipadx = 1;
		_c_.ipady = 1;
		_c_.weightx = 1.0;
		_c_.weighty = 1.0;
		_c_.anchor = GridBagConstraints.WEST;
		_c_.fill = GridBagConstraints.NONE;

		// The titled border names the group on screen.
		IPanel _p2Panel = new IPanel(_gridB);
		_p2Panel.setBorder(new IBorder(1, "Punktnummer"));

		pnCheckbox = new Checkbox("Punktnummer beschriften",KafPlotProperties.isPunktNummerVisible());
		pnCheckbox.addItemListener(this);
		_p2Panel.add(pnCheckbox);
		_c_.gridx = 0;
		_c.gridy = 2;
		_c_.gridwidth = 2;
		_c.gridheight = 1;
		_gridB.setConstraints(pnCheckbox, _c_);


		// The number font button is stored in nrFontButton so itemStateChanged can disable it with
		// pointsCheckbox.
		Button b = new Button("Schrift ändern...");
		b.setActionCommand( _PNR_FONT_COMMAND );
		b.addActionListener(this);
		_p2Panel.add(nrFontButton = b);
		_c_.gridx = 1;
		_c_.gridy = 0;
		_c_.gridwidth = 1;
		_c_.gridheight = 1;
		_gridB.setConstraints(nrFontButton, _c_);

		// setOptions hands the item texts to setNummerSwitch unchanged, and the initial selection
		// is found by text through getNummerSwitchString. These five strings therefore have to be
		// the texts KafPlotProperties uses. Choice.select with a text that is not in the list
		// leaves the selection as it was.
		nummerChoice = new Choice();
		nummerChoice.addItemListener(this);
		nummerChoice.addItem("alte Punktnummern");
		nummerChoice.addItem("neue Punktnummern");
		nummerChoice.addItem("beide Punktnummern");
		nummerChoice.addItem("nur alte Punktnummern");
		nummerChoice.addItem("nur neue Punktnummern");
		nummerChoice.select(KafPlotProperties.getNummerSwitchString(
		                    KafPlotProperties.getNummerSwitch()));
		_p2Panel.add(nummerChoice);
		_c_.gridx = 0;
		_c_.gridy = 1;
		_c_.gridwidth = 1;
		_c_.gridheight = 1;
		_gridB.setConstraints(nummerChoice, _c_);

		// Label and field for the displayed digit count share row 1 with the choice.
		nummerLabel = new Label("angezeigte Stellen:");
		_p2Panel.add(nummerLabel);
		_c_.gridx = 1;
		_c_.gridy = 1;
		_c_.gridwidth = 1;
		_c_.gridheight = 1;
		_gridB.setConstraints(nummerLabel, _c_);

		// Shows the stored digit count; like phTextField, it is parsed only in setOptions.
		formatTextField = new ITextField(2);
		formatTextField.setText(new Integer(KafPlotProperties.getPnrFormatLength()).toString());
		formatTextField.addTextListener(this);
		_p2Panel.add(formatTextField);
		_c_.gridx = 2;
		_c_.gridy = 1;
		_c_.gridwidth = 1;
		_c_.gridheight = 1;
		_gridB.setConstraints(formatTextField, _c_);


		// The number sub-panel takes row 2 of the outer grid, the last of the three.
		punktPanel.add(_p2Panel);
		c.gridx = 0;
		c.gridy = 2;
		gridBag.setConstraints(_p2Panel, c);


		return(punktPanel);
	}

/**
 * Generates the panel for messungen-options.
 */
	private IPanel createMessungenPanel() {
		// The measurement card has a selection panel in row 0 and a display panel in row 1 of
		// column 0, both with weight 1 and fill BOTH.
		GridBagLayout          gridBag = new GridBagLayout();
		GridBagConstraints     c       = new GridBagConstraints();

		Checkbox cb;
		Button b;
		Label lab;

		c.weightx = 1.0; // make cell wider
		c.weighty = 1.0; // make cell higher
		c.fill = GridBagConstraints.BOTH;

		// cb, b and lab are reused for each new component; each one is stored in its field before
		// the variable is overwritten.
		IPanel messungenPanel = new IPanel( gridBag );

		GridBagLayout          _gridBag  = new GridBagLayout();
		GridBagConstraints     _c        = new GridBagConstraints();

		// No fill and no weights, with a NORTHWEST anchor: the checkbox and button rows keep their
		// preferred sizes and stay in the top left corner.
		_c.insets = new Insets(1,1,1,1);
		_c.ipadx = 1;
		_c.ipady = 1;
		_c.anchor = GridBagConstraints.NORTHWEST;
		_c.gridwidth = 1;
		_c.gridheight = 1;

		IPanel _messungenPanel = new IPanel(_gridBag);
		_messungenPanel.setBorder(new IBorder(1, "Auswahl"));

		// Each measurement type follows the same row pattern: visibility checkbox in column 0,
		// objects button in column 1, and a detail button in column 2 where one exists.
		cb = new Checkbox("GPS-Messungen", KafPlotProperties.isGpsVisible());
		cb.addItemListener(this);
		_messungenPanel.add(gpsCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 0;
		_gridBag.setConstraints(gpsCheckbox, _c);

		// GPS objects open a PaintObjectDialog on db.MG; the detail button beside it opens
		// GpsDetailDialog.
		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_MG_OBJECTS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(mgObjectsButton = b);
		_c.gridx = 1;
		_c.gridy = 0;
		_gridBag.setConstraints(mgObjectsButton, _c);

		b = new Button(DETAIL_COMMAND);
		b.setActionCommand(_MG_DETAILS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(mgDetailsButton = b);
		_c.gridx = 2;
		_c.gridy = 0;
		_gridBag.setConstraints(mgDetailsButton, _c);

		// Polar measurements in row 1 use db.MP for their objects and PolarDetailDialog for
		// details.
		cb = new Checkbox("Polare Messungen",KafPlotProperties.isPolarVisible());
		cb.addItemListener(this);
		_messungenPanel.add(polarCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 1;
		_gridBag.setConstraints(polarCheckbox, _c);

		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_MP_OBJECTS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(mpObjectsButton = b);
		_c.gridx = 1;
		_c.gridy = 1;
		_gridBag.setConstraints(mpObjectsButton, _c);

		b = new Button(DETAIL_COMMAND);
		b.setActionCommand(_MP_DETAILS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(mpDetailsButton = b);
		_c.gridx = 2;
		_c.gridy = 1;
		_gridBag.setConstraints(mpDetailsButton, _c);

		// Messband, Katasternachweis, Einrechnung and Vorgaben, in rows 2 to 5, have objects
		// buttons only; their details share the spanning button placed below.
		cb = new Checkbox("Messbandmessungen", KafPlotProperties.isEigeneVisible());
		cb.addItemListener(this);
		_messungenPanel.add(eigeneCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 2;
		_gridBag.setConstraints(eigeneCheckbox, _c);

		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_MM_OBJECTS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(mmObjectsButton = b);
		_c.gridx = 1;
		_c.gridy = 2;
		_gridBag.setConstraints(mmObjectsButton, _c);

		cb = new Checkbox("Katasternachweis", KafPlotProperties.isNachweisVisible());
		cb.addItemListener(this);
		_messungenPanel.add(nachweisCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 3;
		_gridBag.setConstraints(nachweisCheckbox, _c);

		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_MK_OBJECTS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(mkObjectsButton = b);
		_c.gridx = 1;
		_c.gridy = 3;
		_gridBag.setConstraints(mkObjectsButton, _c);


		cb = new Checkbox("Einrechnung", KafPlotProperties.isEinrechnungVisible());
		cb.addItemListener(this);
		_messungenPanel.add(einrechnungCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 4;
		_gridBag.setConstraints(einrechnungCheckbox, _c);

		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_ME_OBJECTS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(meObjectsButton = b);
		_c.gridx = 1;
		_c.gridy = 4;
		_gridBag.setConstraints(meObjectsButton, _c);

		cb = new Checkbox("Vorgaben", KafPlotProperties.isVorgabenVisible());
		cb.addItemListener(this);
		_messungenPanel.add(vorgabenCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 5;
		_gridBag.setConstraints(vorgabenCheckbox, _c);

		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_MV_OBJECTS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(mvObjectsButton = b);
		_c.gridx = 1;
		_c.gridy = 5;
		_gridBag.setConstraints(mvObjectsButton, _c);

		// one detail button spanning the rows of the orthogonal measurements
		b = new Button(DETAIL_COMMAND);
		// With fill VERTICAL and gridheight 4, the button placed at row 2 covers rows 2 to 5, so
		// one OrthoDetailDialog serves all four of those measurement types.
		_c.fill = GridBagConstraints.VERTICAL;
		_c.gridheight = 4;
		b.setActionCommand(_MO_DETAILS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(moDetailsButton = b);
		_c.gridx = 2;
		_c.gridy = 2;
		_gridBag.setConstraints(moDetailsButton, _c);

        // Both values have to be restored before the next checkbox; otherwise it would inherit the
        // four-row span and the vertical stretch.
        _c.fill = GridBagConstraints.NONE;
        _c.gridheight = 1;
        cb = new Checkbox("Nivellement", KafPlotProperties.isNivellementVisible());
        cb.addItemListener(this);
        _messungenPanel.add(nivellementCheckbox = cb);
        _c.gridx = 0;
        _c.gridy = 6;
        _gridBag.setConstraints(nivellementCheckbox, _c);

		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_HN_OBJECTS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(hnObjectsButton = b);
		_c.gridx = 1;
		_c.gridy = 6;
		_gridBag.setConstraints(hnObjectsButton, _c);


		// Polar heights in row 7 use db.HP for objects and ZenitDetailDialog for details.
		cb = new Checkbox("Polare Höhen", KafPlotProperties.isZenitVisible());
		cb.addItemListener(this);
		_messungenPanel.add(zenitCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 7;
		_gridBag.setConstraints(zenitCheckbox, _c);

		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_HZ_OBJECTS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(hzObjectsButton = b);
		_c.gridx = 1;
		_c.gridy = 7;
		_gridBag.setConstraints(hzObjectsButton, _c);

		// A normal one-row detail button again, since fill and gridheight were reset above.
		b = new Button(DETAIL_COMMAND);
		b.setActionCommand(_HZ_DETAILS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(hzDetailsButton = b);
		_c.gridx = 2;
		_c.gridy = 7;
		_gridBag.setConstraints(hzDetailsButton, _c);


		// Transformation objects in row 8 use db.T, and this row has no detail button.
		cb = new Checkbox("Transformation", KafPlotProperties.isTrafoVisible());
		cb.addItemListener(this);
		_messungenPanel.add(trafoCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 8;
		_gridBag.setConstraints(trafoCheckbox, _c);

		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_TRAFO_OBJECTS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(trafoObjectsButton = b);
		_c.gridx = 1;
		_c.gridy = 8;
		_gridBag.setConstraints(trafoObjectsButton, _c);

		// Homogenisierung uses db.BH; its detail is shared with Bedingungen through the spanning
		// button placed last.
		cb = new Checkbox("Homogenisierung", KafPlotProperties.isHomogenisierungVisible());
        cb.addItemListener(this);
		_messungenPanel.add(homogenisierungCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 9;
		_gridBag.setConstraints(homogenisierungCheckbox, _c);

		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_BH_OBJECTS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(bhObjectsButton = b);
		_c.gridx = 1;
		_c.gridy = 9;
		_gridBag.setConstraints(bhObjectsButton, _c);

		// Bedingungen in row 10 uses db.BB for objects.
		cb = new Checkbox("Bedingungen", KafPlotProperties.isBedingungVisible());
		cb.addItemListener(this);
		_messungenPanel.add(bedingungCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 10;
		_gridBag.setConstraints(bedingungCheckbox, _c);

		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_BB_OBJECTS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(bbObjectsButton = b);
		_c.gridx = 1;
		_c.gridy = 10;
		_gridBag.setConstraints(bbObjectsButton, _c);

		b = new Button(DETAIL_COMMAND);
		// Spans rows 9 and 10, Homogenisierung and Bedingungen, with one BedingungDetailDialog. It
		// is the last component, so the two-row span and VERTICAL fill are not reset.
		_c.gridheight = 2;
		_c.fill = GridBagConstraints.VERTICAL;
		b.setActionCommand(_BB_DETAILS_COMMAND);
		b.addActionListener(this);
		_messungenPanel.add(bbDetailsButton = b);
		_c.gridx = 2;
		_c.gridy = 9;
		_gridBag.setConstraints(bbDetailsButton, _c);

        // The selection panel takes row 0 of the card's outer grid.
        messungenPanel.add(_messungenPanel);
		c.gridx = 0;
		c.gridy = 0;
		gridBag.setConstraints(_messungenPanel, c);

		// The display panel has its own constraints; the values set at creation are overwritten
		// per component below.
		GridBagLayout          __gridBag = new GridBagLayout();
		GridBagConstraints     __c       = new GridBagConstraints();

		__c.insets = new Insets(1,1,1,1);
		__c.gridx = 0;
		__c.gridy = 0;
		__c.ipadx = 1;
		__c.ipady = 1;
		__c.anchor = GridBagConstraints.NORTHWEST;
		__c.fill = GridBagConstraints.NONE;

		// This panel holds the measurement colour scale choice and the Riss overview checkboxes.
		IPanel displayPanel = new IPanel(__gridBag);
		displayPanel.setBorder(new IBorder(1, "Darstellung"));

		lab = new Label("Messwerte:");
		displayPanel.add(lab);
		__c.gridx = 0;
		__c.gridy = 0;
		__c.fill = GridBagConstraints.NONE;
		__gridBag.setConstraints(lab, __c);

		// The choice texts double as keys for setOptions and for the colour branch of
		// actionPerformed.
		messColorChoice = new Choice();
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
		// For example, a stored COLOR_MESS_STAT_NV fails eight comparisons and selects 9, the
		// tenth item, Normierte Verbesserung. COLOR_MESS_STANDARD and any unknown value reach the
		// final else and select 0.
		if (KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_FOLGE) {
			messColorChoice.select(1);
		} else if (KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_RISS) {
			messColorChoice.select(2);
		} else if (KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_GEWICHT) {
			messColorChoice.select(3);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_VERB) {
			messColorChoice.select(4);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_SAVA) {
			messColorChoice.select(5);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_V_SA) {
			messColorChoice.select(6);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_EV) {
			messColorChoice.select(7);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_EP) {
			messColorChoice.select(8);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_NV) {
			messColorChoice.select(9);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_GF) {
			messColorChoice.select(10);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_GRZW) {
			messColorChoice.select(11);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_EGK) {
			messColorChoice.select(12);
		} else {
			messColorChoice.select(0);
		}
		displayPanel.add(messColorChoice);
		__c.gridx = 1;
		__c.gridy = 0;
		// The choice spans columns 1 to 4 so that it lines up with the four Riss checkboxes in row
		// 1, and the colour button takes column 5. weightx 1, set here, stays in __c for the rest
		// of the panel.
		__c.gridwidth = 4;
		__c.weightx = 1.0;
		__c.fill = GridBagConstraints.HORIZONTAL;
		__gridBag.setConstraints(messColorChoice, __c);

		// Opens the colorizer of the scale currently shown in messColorChoice.
		messColorButton = new Button("F");
		messColorButton.setActionCommand( _MESS_COLOR_COMMAND );
		messColorButton.addActionListener(this);
		displayPanel.add(messColorButton);
		__c.gridx = 5;
		__c.gridy = 0;
		__c.fill = GridBagConstraints.HORIZONTAL;
		__gridBag.setConstraints(messColorButton, __c);

		// Row 1 starts with its caption in column 0.
		lab = new Label("Rissübersicht:");
		displayPanel.add(lab);
		__c.gridx = 0;
		__c.gridy = 1;
		// gridwidth goes back to 1 for the row of single-column checkboxes.
		__c.gridwidth = 1;
		__c.gridheight = 1;
		__c.fill = GridBagConstraints.NONE;
		__gridBag.setConstraints(lab, __c);

		// Initial states read the static flags directly, the same fields setOptions assigns.
		cb = new Checkbox("Fläche", KafPlotProperties.isRissFillVisible);
		cb.addItemListener(this);
		displayPanel.add(rissFillCheckbox = cb);
		__c.gridx = 1;
		__c.gridy = 1;
		__c.fill = GridBagConstraints.HORIZONTAL;
		__gridBag.setConstraints(rissFillCheckbox, __c);

		cb = new Checkbox("Umring", KafPlotProperties.isRissPolyVisible);
		cb.addItemListener(this);
		displayPanel.add(rissPolyCheckbox = cb);
		__c.gridx = 2;
		__c.gridy = 1;
		__gridBag.setConstraints(rissPolyCheckbox, __c);

		cb = new Checkbox("Name", KafPlotProperties.isRissTextVisible);
		cb.addItemListener(this);
		displayPanel.add(rissTextCheckbox = cb);
		__c.gridx = 3;
		__c.gridy = 1;
		__gridBag.setConstraints(rissTextCheckbox, __c);

		cb = new Checkbox("OrthoNr", KafPlotProperties.isRissOrthoNrVisible);
		cb.addItemListener(this);
		displayPanel.add(rissOrthoNrCheckbox = cb);
		__c.gridx = 4;
		__c.gridy = 1;
		__gridBag.setConstraints(rissOrthoNrCheckbox, __c);

        // The display panel takes row 1 of the card's outer grid.
        messungenPanel.add(displayPanel);
		c.gridx = 0;
		c.gridy = 1;
		gridBag.setConstraints(displayPanel, c);

		return( messungenPanel );
	}

/**
 * Generates the panel for flächen-options.
 */
	private IPanel createFlaechenPanel() {
		// The area card places the object selection panel and the display panel side by side in
		// row 0.
		GridBagLayout          gridBag = new GridBagLayout();
		GridBagConstraints     c       = new GridBagConstraints();

		Checkbox cb;
		Button b;

		c.weightx = 1.0; // make cell wider
		c.weighty = 1.0; // make cell higher
		c.fill = GridBagConstraints.BOTH;

		IPanel flaechenPanel = new IPanel( gridBag );

		// Inner grid with three columns per row: checkbox, objects button and detail button.
		GridBagLayout          _gridBag = new GridBagLayout();
		GridBagConstraints     _c       = new GridBagConstraints();

		_c.insets = new Insets(1,1,1,1);
		_c.ipadx = 1;
		_c.ipady = 1;
		_c.anchor = GridBagConstraints.NORTHWEST;
		_c.gridwidth = 1;
		_c.gridheight = 1;

		IPanel _flaechenPanel = new IPanel(_gridBag);

		_flaechenPanel.setBorder(new IBorder(1, "Flächen"));

		// Parcels use db.FLST for objects and FlurstueckDetailDialog for details.
		cb = new Checkbox("Flurstücke", KafPlotProperties.isFlstVisible());
		cb.addItemListener(this);
		_flaechenPanel.add(flstCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 0;
		_gridBag.setConstraints(flstCheckbox, _c);

		// gridy is not set for the buttons, so they keep the row their checkbox set on the shared
		// constraints.
		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_FLST_OBJECTS_COMMAND);
		b.addActionListener(this);
		_flaechenPanel.add(flstObjectsButton = b);
		_c.gridx = 1;
		_gridBag.setConstraints(flstObjectsButton, _c);

		b = new Button(DETAIL_COMMAND);
		b.setActionCommand(_FLST_DETAILS_COMMAND);
		b.addActionListener(this);
		_flaechenPanel.add(flstDetailsButton = b);
		_c.gridx = 2;
		_gridBag.setConstraints(flstDetailsButton, _c);

		// Buildings use db.GEB for objects, and their detail button opens a FolieObjectDialog on
		// the same table.
		cb = new Checkbox("Gebäude", KafPlotProperties.isGebaeudeVisible());
		cb.addItemListener(this);
		_flaechenPanel.add(gebaeudeCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 1;
		_gridBag.setConstraints(gebaeudeCheckbox, _c);

		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_GEB_OBJECTS_COMMAND);
		b.addActionListener(this);
		_flaechenPanel.add(gebObjectsButton = b);
		_c.gridx = 1;
		_gridBag.setConstraints(gebObjectsButton, _c);

		b = new Button(DETAIL_COMMAND);
		b.setActionCommand(_GEB_DETAILS_COMMAND);
		b.addActionListener(this);
		_flaechenPanel.add(gebDetailsButton = b);
		_c.gridx = 2;
		_gridBag.setConstraints(gebDetailsButton, _c);

		// Nutzungsarten and Bodenschätzung have only a visibility checkbox, which leaves columns 1
		// and 2 of their rows empty.
		cb = new Checkbox("Nutzungsarten", KafPlotProperties.isNutzungVisible());
		cb.addItemListener(this);
		_flaechenPanel.add(nutzungCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 2;
		_gridBag.setConstraints(nutzungCheckbox, _c);

		cb = new Checkbox("Bodenschätzung", KafPlotProperties.isBodenVisible());
		cb.addItemListener(this);
		_flaechenPanel.add(bodenCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 3;
		_gridBag.setConstraints(bodenCheckbox, _c);

		// Topography follows the building pattern with db.TOP.
		cb = new Checkbox("Topographie", KafPlotProperties.isTopographieVisible());
		cb.addItemListener(this);
		_flaechenPanel.add(topographieCheckbox = cb);
		_c.gridx = 0;
		_c.gridy = 4;
		_gridBag.setConstraints(topographieCheckbox, _c);

		b = new Button(OBJECTS_COMMAND);
		b.setActionCommand(_TOP_OBJECTS_COMMAND);
		b.addActionListener(this);
		_flaechenPanel.add(topObjectsButton = b);
		_c.gridx = 1;
		_gridBag.setConstraints(topObjectsButton, _c);

		b = new Button(DETAIL_COMMAND);
		b.setActionCommand(_TOP_DETAILS_COMMAND);
		b.addActionListener(this);
		_flaechenPanel.add(topDetailsButton = b);
		_c.gridx = 2;
		_gridBag.setConstraints(topDetailsButton, _c);

		flaechenPanel.add(_flaechenPanel);
		c.gridx = 0;
		c.gridy = 0;
		// Weights drop to 0.5 for this panel only and go back to 1 before the display panel is
		// placed in column 1. GridBagLayout shares extra width by column weight, so 0.5 against 1
		// gives the left panel one third of any surplus width and the right panel two thirds; both
		// sit in row 0, whose weight is the larger value, 1.
		c.weightx = .5;
		c.weighty = .5;
		gridBag.setConstraints(_flaechenPanel, c);


		// Restored so that the display panel gets weight 1 in both directions.
		c.weightx = 1;
		c.weighty = 1;
		GridBagLayout          __gridBag = new GridBagLayout();
		GridBagConstraints     __c       = new GridBagConstraints();

		__c.insets = new Insets(1,1,1,1);
		__c.ipadx = 1;
		__c.ipady = 1;
		__c.anchor = GridBagConstraints.NORTHWEST;
		__c.gridwidth = 1;
		__c.gridheight = 1;

		// The display panel pairs each area display flag with a detail button in column 1.
		IPanel displayPanel = new IPanel(__gridBag);

		displayPanel.setBorder(new IBorder(1, "Flächendarstellung"));

		// Fill, outline, labelling and lengths each have a detail dialog that registers with
		// KafPlotProperties on first use.
		cb = new Checkbox("Flächenfüllung", KafPlotProperties.isFlaecheFillVisible());
		cb.addItemListener(this);
		displayPanel.add(flaecheFillCheckbox = cb);
		__c.gridx = 0;
		__c.gridy = 0;
		__gridBag.setConstraints(flaecheFillCheckbox, __c);

		b = new Button(DETAIL_COMMAND);
		b.setActionCommand(_FLAECHE_FILL_DETAILS_COMMAND);
		b.addActionListener(this);
		displayPanel.add(flaecheFillDetailsButton = b);
		__c.gridx = 1;
		__gridBag.setConstraints(flaecheFillDetailsButton, __c);

		cb = new Checkbox("Flächenumring", KafPlotProperties.isFlaechePolyVisible());
		cb.addItemListener(this);
		displayPanel.add(flaechePolyCheckbox = cb);
		__c.gridx = 0;
		__c.gridy = 1;
		__gridBag.setConstraints(flaechePolyCheckbox, __c);

		b = new Button(DETAIL_COMMAND);
		b.setActionCommand(_FLAECHE_POLY_DETAILS_COMMAND);
		b.addActionListener(this);
		displayPanel.add(flaechePolyDetailsButton = b);
		__c.gridx = 1;
		__gridBag.setConstraints(flaechePolyDetailsButton, __c);

		cb = new Checkbox("Beschriftung", KafPlotProperties.isFlaecheTextVisible());
		cb.addItemListener(this);
		displayPanel.add(flaecheTextCheckbox = cb);
		__c.gridx = 0;
		__c.gridy = 2;
		__gridBag.setConstraints(flaecheTextCheckbox, __c);

		b = new Button(DETAIL_COMMAND);
		b.setActionCommand(_FLAECHE_TEXT_DETAILS_COMMAND);
		b.addActionListener(this);
		displayPanel.add(flaecheTextDetailsButton = b);
		__c.gridx = 1;
		__gridBag.setConstraints(flaecheTextDetailsButton, __c);

		cb = new Checkbox("Längen", KafPlotProperties.isFlaecheLengthVisible());
		cb.addItemListener(this);
		displayPanel.add(flaecheLengthCheckbox = cb);
		__c.gridx = 0;
		__c.gridy = 3;
		__gridBag.setConstraints(flaecheLengthCheckbox, __c);

		b = new Button(DETAIL_COMMAND);
		b.setActionCommand(_LENGTH_DETAILS_COMMAND);
		b.addActionListener(this);
		displayPanel.add(lengthDetailsButton = b);
		__c.gridx = 1;
		__gridBag.setConstraints(lengthDetailsButton, __c);

		// Line patterns and Urgeometrie have checkboxes only.
		cb = new Checkbox("Linienmuster", KafPlotProperties.isFlaechePatternVisible());
		cb.addItemListener(this);
		displayPanel.add(flaechePatternCheckbox = cb);
		__c.gridx = 0;
		__c.gridy = 4;
		__gridBag.setConstraints(flaechePatternCheckbox, __c);

		cb = new Checkbox("Urgeometrie", KafPlotProperties.isInputShadowVisible());
		cb.addItemListener(this);
		displayPanel.add(flaecheInputCheckbox = cb);
		__c.gridx = 0;
		__c.gridy = 5;
		__gridBag.setConstraints(flaecheInputCheckbox, __c);

		// The caption spans both columns above the colour scale choice.
		ILabel colLabel = new ILabel("Darstellung der Flächen:");
        displayPanel.add(colLabel);
		__c.gridx = 0;
		__c.gridy = 6;
		__c.gridwidth = 2;
		__c.gridheight = 1;
		__gridBag.setConstraints(colLabel, __c);

		// Items are added in an order that differs from the declaration order of the constants,
		// and the select indices below follow this add order: FLST_COLOR_FORTFUEHRUNG is added
		// second and so is index 1.
		flstColorChoice = new Choice();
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
		flstColorChoice.add(FLST_COLOR_BODENKULTUR);
		flstColorChoice.add(FLST_COLOR_BODENART);
        flstColorChoice.add(FLST_COLOR_BODENWERT);
		// COLOR_STANDARD and any unknown value reach the final else and select index 0, Standard.
		if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FORTFUEHRUNG) {
			flstColorChoice.select(1);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BACKGROUND) {
			flstColorChoice.select(2);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_NUTZUNG) {
			flstColorChoice.select(3);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_LAGE) {
			flstColorChoice.select(4);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_ADRESSE) {
			flstColorChoice.select(5);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_GRUNDBUCH) {
			flstColorChoice.select(6);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_KARTE) {
			flstColorChoice.select(7);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FLAECHENABW) {
			flstColorChoice.select(8);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FLAECHENDIFF) {
			flstColorChoice.select(9);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FLAECHENFEHLER) {
            flstColorChoice.select(10);
        } else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENKULTUR) {
            flstColorChoice.select(11);
        } else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENART) {
            flstColorChoice.select(12);
        } else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENWERT) {
            flstColorChoice.select(13);
        } else {
			flstColorChoice.select(0);
		}
		displayPanel.add(flstColorChoice);
		__c.gridx = 0;
		__c.gridy = 7;
		__c.gridwidth = 1;
        __c.gridheight = 1;
		// The choice in column 0 takes the extra width, and the colour button in column 1 keeps
		// HORIZONTAL fill.
		__c.weightx = 1;
        __c.fill = GridBagConstraints.HORIZONTAL;
        __gridBag.setConstraints(flstColorChoice, __c);

		// Opens the area colorizer that belongs to the current selection of flstColorChoice.
		areaColorButton = new Button("F");
		areaColorButton.setActionCommand( _AREA_COLOR_COMMAND );
		areaColorButton.addActionListener(this);
		displayPanel.add(areaColorButton);
		__c.gridx = 1;
        __c.gridy = 7;
        __c.fill = GridBagConstraints.HORIZONTAL;
		__gridBag.setConstraints(areaColorButton, __c);

		// The display panel takes column 1 of row 0, with the weights restored above.
		flaechenPanel.add(displayPanel);
		c.gridx = 1;
		c.gridy = 0;
		gridBag.setConstraints(displayPanel, c);
		return( flaechenPanel );
	}

/**
 * Generates the panel for sonstiges-options.
 */
	private IPanel createSonstigesPanel() {
		// Sub-panels sit in rows 0, 1, 3 and 4 of column 0. Row 2 holds no component, so
		// GridBagLayout gives it no size.
		GridBagLayout          gridBag = new GridBagLayout();
		GridBagConstraints     c = new GridBagConstraints();

		c.weightx = 1.0; // make cell wider
		c.weighty = 1.0; // make cell higher
		c.fill = GridBagConstraints.BOTH;

		IPanel sonstigesPanel = new IPanel(gridBag);

		// Constraints of the first sub-panel, which holds grid labelling and point identities.
		GridBagLayout          __gridBag = new GridBagLayout();
		GridBagConstraints     __c       = new GridBagConstraints();

		__c.insets = new Insets(1,1,1,1);
		__c.ipadx = 1;
		__c.ipady = 1;
		__c.anchor = GridBagConstraints.NORTHWEST;
		__c.fill = GridBagConstraints.NONE;

		IPanel _sonstigesPanel1 = new IPanel(__gridBag);
		_sonstigesPanel1.setBorder(new IBorder(1));

		// Grid labelling uses gtFont, which the button beside it edits.
		gitterTextCheckbox =
			new Checkbox("Gitterbeschriftung",KafPlotProperties.isGitterTextVisible());
		gitterTextCheckbox.addItemListener(this);
		_sonstigesPanel1.add(gitterTextCheckbox);
		__c.gridx = 0;
		__c.gridy = 0;
		__c.gridwidth = 2;
		__c.gridheight = 1;
		__gridBag.setConstraints(gitterTextCheckbox, __c);

		// The font button is held only in a local variable, and nothing enables or disables it
		// later.
		Button b3 = new Button("Schrift ändern...");
		b3.setActionCommand( _GT_FONT_COMMAND );
		b3.addActionListener(this);
		_sonstigesPanel1.add(b3);
		__c.gridx = 2;
		__c.gridy = 0;
		__c.gridwidth = 1;
		__c.gridheight = 1;
		__gridBag.setConstraints(b3, __c);

		// The point identity flag is written through setKatIdentVisible in setOptions.
		identCheckbox = new Checkbox("Punktidentitäten",KafPlotProperties.isKatIdentVisible());
		identCheckbox.addItemListener(this);
		_sonstigesPanel1.add(identCheckbox);
		__c.gridx = 0;
		__c.gridy = 1;
		__c.gridwidth = 2;
		__c.gridheight = 1;
		__gridBag.setConstraints(identCheckbox, __c);

		sonstigesPanel.add(_sonstigesPanel1);
		c.gridx = 0;
		c.gridy = 0;
		gridBag.setConstraints(_sonstigesPanel1, c);

		// Image panel: a visibility checkbox with an objects button, followed by frame, picture
		// and name flags.
		GridBagLayout          _gridBag = new GridBagLayout();
		GridBagConstraints     _c       = new GridBagConstraints();

		_c.insets = new Insets(1,1,1,1);
		_c.ipadx = 1;
		_c.ipady = 1;
		_c.anchor = GridBagConstraints.NORTHWEST;
		_c.fill = GridBagConstraints.NONE;

		IPanel imgPanel = new IPanel(_gridBag);
		imgPanel.setBorder(new IBorder(1, "Images"));

		// Initial states come from the static image flags, which setOptions assigns directly.
		imageCheckbox =
			new Checkbox("Images", KafPlotProperties.isImgVisible);
		imageCheckbox.addItemListener(this);
		imgPanel.add(imageCheckbox);
		_c.gridx = 0;
		_c.gridy = 0;
		_c.gridwidth = 2;
		_c.gridheight = 1;
		_gridBag.setConstraints(imageCheckbox, _c);

		// Opens an ImageObjectsDialog on db.IMG, created on first use.
		Button b1 = new Button(OBJECTS_COMMAND);
		b1.setActionCommand( _IMG_OBJECTS_COMMAND );
		b1.addActionListener(this);
		imgPanel.add(imgObjectsButton = b1);
		_c.gridx = 2;
		__c.gridy = 0;
		_c.gridwidth = 1;
		__c.gridheight = 1;
		_gridBag.setConstraints( imgObjectsButton, _c);

		imgPolyCheckbox =
			new Checkbox("Rahmen",KafPlotProperties.isImgPolyVisible);
		imgPolyCheckbox.addItemListener(this);
		imgPanel.add(imgPolyCheckbox);
		_c.gridx = 0;
		_c.gridy = 1;
		_c.gridwidth = 2;
		_c.gridheight = 1;
		_gridBag.setConstraints(imgPolyCheckbox, _c);

		imgFillCheckbox =
			new Checkbox("Bild",KafPlotProperties.isImgFillVisible);
		imgFillCheckbox.addItemListener(this);
		imgPanel.add(imgFillCheckbox);
		_c.gridx = 0;
		_c.gridy = 2;
		_c.gridwidth = 2;
		_c.gridheight = 1;
		_gridBag.setConstraints(imgFillCheckbox, _c);

		imgTextCheckbox =
			new Checkbox("Name",KafPlotProperties.isImgTextVisible);
		imgTextCheckbox.addItemListener(this);
		imgPanel.add(imgTextCheckbox);
		_c.gridx = 0;
		_c.gridy = 3;
		_c.gridwidth = 2;
		_c.gridheight = 1;
		_gridBag.setConstraints(imgTextCheckbox, _c);

		// The image panel takes row 1.
		sonstigesPanel.add(imgPanel);
		c.gridx =  0;
		c.gridy = 1;
		gridBag.setConstraints(imgPanel, c);


		// The Meldungen panel combines two sub-panels built by the helper methods below.
		GridBagLayout          ___gridBag = new GridBagLayout();
		GridBagConstraints     ___c       = new GridBagConstraints();

		___c.insets = new Insets(1,1,1,1);
		___c.ipadx = 1;
		___c.ipady = 1;
		___c.anchor = GridBagConstraints.NORTHWEST;
		___c.fill = GridBagConstraints.NONE;

		IPanel beschriftungsPanel = new IPanel(___gridBag);
		beschriftungsPanel.setBorder(new IBorder(1, "Meldungen"));

        // The font, colour and transparency column sits at column 0 with weightx 1, so it takes
        // all extra width, while the checkbox list at column 1 has weightx 0.
        IPanel beschriftungsPanel2 = createSonstigesPanelBemFont();
		___c.gridx = 0;
		___c.gridy = 0;
		___c.fill = GridBagConstraints.HORIZONTAL;
		___c.weightx = 1;
		___gridBag.setConstraints( beschriftungsPanel2, ___c );
		beschriftungsPanel.add(beschriftungsPanel2);

        // The checkbox list keeps its preferred width because its weight is 0.
        IPanel beschriftungsPanel1 = createSonstigesPanelBemList();
        ___c.gridx = 1;
        ___c.gridy = 0;
        ___c.weightx = 0;
        ___gridBag.setConstraints( beschriftungsPanel1, ___c );
        beschriftungsPanel.add(beschriftungsPanel1);

		sonstigesPanel.add(beschriftungsPanel);
		c.gridx = 0;
		c.gridy = 3;
		gridBag.setConstraints(beschriftungsPanel, c);


		// The optimisation panel gets a constraints object of its own.
		GridBagLayout          ____gridBag = new GridBagLayout();
		GridBagConstraints     ____c       = new GridBagConstraints();

		__c.insets = new Insets(1,1,1,1);
		__c.ipadx = 1;
		__c.ipady = 1;
		__c.anchor = GridBagConstraints.NORTHWEST;

		IPanel optimizePanel = new IPanel(____gridBag);
		optimizePanel.setBorder(new IBorder(1, "Optimierung"));

		// Display optimisation is written through setOptimizeVisibility in setOptions.
		optimizeVisibilityCheckbox =
			new Checkbox("Darstellungsoptimierung",KafPlotProperties.isOptimizeVisibility());
        optimizeVisibilityCheckbox.addItemListener(this);
		optimizePanel.add(optimizeVisibilityCheckbox);
		__c.gridx = 0;
		__c.gridy = 0;
		__c.gridwidth = 2;
        __c.gridheight = 1;
		__gridBag.setConstraints(optimizeVisibilityCheckbox, __c);

		// The optimisation panel takes row 4, the last row.
		sonstigesPanel.add(optimizePanel);
		c.gridx = 0;
		c.gridy = 4;
		gridBag.setConstraints(optimizePanel, c);

		return(sonstigesPanel);
	}

	/**
	 * Builds the font, colour and transparency column of the Meldungen panel; insets of 5 and
	 * HORIZONTAL fill stretch all three controls to the panel width in one column.
	 */
	private IPanel createSonstigesPanelBemFont() {
        GridBagLayout          ____gridBag = new GridBagLayout();
        GridBagConstraints     ____c       = new GridBagConstraints();
        ____c.insets = new Insets(5,5,5,5);
        ____c.ipadx = 1;
        ____c.ipady = 1;
        ____c.anchor = GridBagConstraints.NORTHWEST;
        ____c.weightx = 1;
        ____c.fill = GridBagConstraints.HORIZONTAL;

        IPanel panel = new IPanel(____gridBag);

        // The font button edits btFont, which setOptions stores through setBemFont.
        Button button = new Button("Schrift ändern...");
        button.setActionCommand( _BT_FONT_COMMAND );
        button.addActionListener(this);
        panel.add(button);
        ____c.gridx = 0;
        ____c.gridy = 0;
        ____gridBag.setConstraints(button, ____c);

        // Opens a ColorizeDialog on the single message colorizer bemColor.
        button = new Button("Farbe ändern...");
        button.setActionCommand( _BEM_COLOR_COMMAND );
        button.addActionListener(this);
        panel.add(bemColorButton = button);
        ____c.gridx = 0;
        ____c.gridy = 1;
        ____gridBag.setConstraints(bemColorButton, ____c);

        // transparency in percent, stored as alpha value 0..255
        bemAlphaScrollbar = new IScrollbar(Scrollbar.HORIZONTAL, 0, 5, 0, 100, "Transparenz", "%");
        bemAlphaScrollbar.setBorder(new IBorder(101));
        bemAlphaScrollbar.addAdjustmentListener(this);
        // Converts the stored alpha to percent transparency: alpha 255 gives 100 − rint(255 /
        // 2.55) = 0 %, alpha 0 gives 100 %, and alpha 153 gives 100 − 60 = 40 %. Each percent step
        // covers about 2.55 alpha values, so several alphas land on the same position.
        bemAlphaScrollbar.setValue(100 - (int) Math.rint( KafPlotProperties.getBemerkungColorAlpha() / 2.55 ));
        ____c.gridx = 0;
        ____c.gridy = 2;
        ____gridBag.setConstraints(bemAlphaScrollbar, ____c);
        panel.add(bemAlphaScrollbar);

        return panel;
	}

    /**
     * Builds the visibility checkboxes for the message kinds in rows 1 to 5, with row 0 left
     * empty, plus a detail button for the database information in row 5.
     */
    private IPanel createSonstigesPanelBemList() {
        GridBagLayout          ____gridBag = new GridBagLayout();
        GridBagConstraints     ____c       = new GridBagConstraints();
        ____c.insets = new Insets(1,1,1,1);
        ____c.ipadx = 1;
        ____c.ipady = 1;
        ____c.anchor = GridBagConstraints.NORTHWEST;

        IPanel panel = new IPanel(____gridBag);

        // Each checkbox is stored in its field inside the add call, and the listener is attached
        // right after.
        panel.add(bemerkungPunktCheckbox =
            new Checkbox("Bemerkungen zu Punkten",KafPlotProperties.isBemerkungPunktVisible()));
        bemerkungPunktCheckbox.addItemListener(this);
        ____c.gridx = 0;
        ____c.gridy = 1;
        ____c.gridwidth = 2;
        ____c.gridheight = 1;
        ____gridBag.setConstraints(bemerkungPunktCheckbox, ____c);

        panel.add(bemerkungMessungCheckbox =
            new Checkbox("Bemerkungen zu Messungen",KafPlotProperties.isBemerkungMessungVisible()));
        bemerkungMessungCheckbox.addItemListener(this);
        ____c.gridx = 0;
        ____c.gridy = 2;
        ____c.gridwidth = 2;
        ____c.gridheight = 1;
        ____gridBag.setConstraints(bemerkungMessungCheckbox, ____c);

        panel.add(bemerkungTextCheckbox =
            new Checkbox("zusätzliche Bemerkungen",KafPlotProperties.isBemerkungTextVisible()));
        bemerkungTextCheckbox.addItemListener(this);
        ____c.gridx = 0;
        ____c.gridy = 3;
        ____c.gridwidth = 2;
        ____c.gridheight = 1;
        ____gridBag.setConstraints(bemerkungTextCheckbox, ____c);

        panel.add(bemerkungErrorCheckbox =
            new Checkbox("Fehlermeldungen",KafPlotProperties.isBemerkungErrorVisible()));
        bemerkungErrorCheckbox.addItemListener(this);
        ____c.gridx = 0;
        ____c.gridy = 4;
        ____c.gridwidth = 2;
        ____c.gridheight = 1;
        ____gridBag.setConstraints(bemerkungErrorCheckbox, ____c);

        // Database update information has an extra detail dialog opened by the button beside it.
        panel.add(bemerkungDbInfoCheckbox =
            new Checkbox("Fortführungsinformationen", KafPlotProperties.isBemerkungDbVisible()));
        bemerkungDbInfoCheckbox.addItemListener(this);
        ____c.gridx = 0;
        ____c.gridy = 5;
        ____c.gridwidth = 2;
        ____c.gridheight = 1;
        ____gridBag.setConstraints(bemerkungDbInfoCheckbox, ____c);

        // gridwidth is still 2 from the checkboxes, so this button, placed at column 3, occupies
        // columns 3 and 4, and column 2 stays empty.
        panel.add( bemDbInfoButton = new Button(DETAIL_COMMAND));
        bemDbInfoButton.setActionCommand( _BEM_DBINFO );
        bemDbInfoButton.addActionListener(this);
        ____c.gridx = 3;
        ____c.gridy = 5;
        ____gridBag.setConstraints(bemDbInfoButton, ____c);

        return(panel);
    }


    /**
     * Builds a theme panel with a checkbox to keep theme settings per session, a name field with
     * an add button, an explanatory text, and the per-user theme file name shown next to a save
     * button.
     */
    private IPanel createVerwaltungPanel() {
        GridBagLayout          gridBag = new GridBagLayout();
        GridBagConstraints     c = new GridBagConstraints();

        c.weightx = 1.0; // make cell wider
        c.weighty = 1.0; // make cell higher
        c.fill = GridBagConstraints.BOTH;

        IPanel dataPanel = new IPanel(gridBag);

        GridBagLayout          __gridBag = new GridBagLayout();
        GridBagConstraints     __c       = new GridBagConstraints();

        __c.insets = new Insets(1,1,1,1);
        __c.ipadx = 1;
        __c.ipady = 1;
        __c.anchor = GridBagConstraints.NORTHWEST;
        __c.fill = GridBagConstraints.NONE;

        IPanel themesPanel = new IPanel(__gridBag);
        themesPanel.setBorder(new IBorder(1, "Themen"));

        // The initial state comes from the static saveThemeOnChange field of KafPlotProperties.
        themesPanel.add(verwaltungThemeHoldCheckbox =
            new Checkbox("Themeneinstellungen pro Sitzung beibehalten",KafPlotProperties.saveThemeOnChange));
        __c.gridx = 0;
        __c.gridy = 0;
        __c.gridwidth = 2;
        __c.fill = GridBagConstraints.HORIZONTAL;
        // Column 0 components get weightx 5 and the column 1 buttons weightx 1, so surplus width
        // is split 5 to 1 in favour of the text column.
        __c.weightx = 5;
        __gridBag.setConstraints(verwaltungThemeHoldCheckbox, __c);


        // The field starts with a suggested theme name.
        themesPanel.add(verwaltungThemeNewTextfield = new ITextField(20));
        verwaltungThemeNewTextfield.setText("NeuesThema");
        __c.gridx = 0;
        __c.gridy = 1;
        __c.gridwidth = 1;
        __c.fill = GridBagConstraints.HORIZONTAL;
        __c.weightx = 5;
        __gridBag.setConstraints(verwaltungThemeNewTextfield, __c);


        themesPanel.add(verwaltungThemeNewButton = new Button("Hinzufügen"));
        __c.gridx = 1;
        __c.gridy = 1;
        __c.gridwidth = 1;
        __c.fill = GridBagConstraints.NONE;
        __c.weightx = 1;
        __gridBag.setConstraints(verwaltungThemeNewButton, __c);


        // The false argument is passed to FlowText together with the info text.
        FlowText infoText = new FlowText("Die Themeneinstellungen können nutzerbezogen gesichert werden. " +
        "Die Themendatei wird im Arbeitsverzeichnis gespeichert und von dort bei der nächsten Sitzung aufgerufen. " +
        "Diese Datei kann auch in das KafPlot-Installationsverzeichnis verschoben werden, " +
        "dann werden die nutzerbezogenen Einstellungen für alle Projekte systemweit geladen.", false);
        themesPanel.add(infoText);
        __c.gridx = 0;
        __c.gridy = 2;
        __c.gridwidth = 2;
        __c.fill = GridBagConstraints.HORIZONTAL;
        __c.weightx = 5;
        __gridBag.setConstraints(infoText, __c);


        // If the JVM reports no user name, 'User' is used, so the file name still has the form
        // themes.User.properties.
        String username = System.getProperty("user.name");
        if (username == null) {
            username = "User";
        }


        // For the user name 'guest' the label reads DataBase.getDestPath() followed by
        // themes.guest.properties.
        Label fileNameLabel = new Label(DataBase.getDestPath() + "themes." + username + ".properties");

        themesPanel.add(fileNameLabel);
        __c.gridx = 0;
        __c.gridy = 3;
        __c.gridwidth = 1;
        __c.fill = GridBagConstraints.HORIZONTAL;
        __c.weightx = 5;
        // The yellow background marks the file name on screen.
        fileNameLabel.setBackground(Color.yellow);
        __gridBag.setConstraints(fileNameLabel, __c);


        // The save button shares row 3 with the file name label.
        themesPanel.add(verwaltungThemeSaveButton = new Button("Speichern"));
        __c.gridx = 1;
        __c.gridy = 3;
        __c.gridwidth = 1;
        __c.fill = GridBagConstraints.NONE;
        __c.weightx = 1;
        __gridBag.setConstraints(verwaltungThemeSaveButton, __c);


        // The same file name as flowing text, spanning both columns.
        FlowText fileNameText = new FlowText(DataBase.getDestPath() + "themes." + username + ".properties", false);

        themesPanel.add(fileNameText);
        __c.gridx = 0;
        __c.gridy = 4;
        __c.gridwidth = 2;
        __c.fill = GridBagConstraints.HORIZONTAL;
        __c.weightx = 5;
        __gridBag.setConstraints(fileNameText, __c);

        fileNameLabel = new Label(DataBase.getDestPath() + "themes." + username + ".properties");

        themesPanel.add(fileNameLabel);
        __c.gridx = 0;
        __c.gridy = 5;
        __c.gridwidth = 1;
        __c.fill = GridBagConstraints.HORIZONTAL;
        __c.weightx = 5;
        fileNameLabel.setBackground(Color.yellow);
        __gridBag.setConstraints(fileNameLabel, __c);


        fileNameLabel = new Label(DataBase.getDestPath() + "themes." + username + ".properties");

        themesPanel.add(fileNameLabel);
        __c.gridx = 0;
        __c.gridy = 6;
        __c.gridwidth = 1;
        __c.fill = GridBagConstraints.HORIZONTAL;
        __c.weightx = 5;
        fileNameLabel.setBackground(Color.yellow);
        __gridBag.setConstraints(fileNameLabel, __c);

        // The theme panel fills the outer grid's only cell.
        dataPanel.add(themesPanel);
        c.gridx = 0;
        c.gridy = 0;
        gridBag.setConstraints(themesPanel, c);

        return(dataPanel);
    }


/**
 * Updates the layout
 */
	protected void updateLayout() {

		// Copies every property back into its component, the reverse of setOptions.
		// Checkbox.setState and Choice.select fire no ItemEvent in AWT, so none of these calls
		// runs itemStateChanged; that is why the filter buttons and the error colour button get
		// their enabled state set directly next to their checkboxes.
		pointsCheckbox.setState(KafPlotProperties.isPunktVisible());

		// The filter button's enabled state follows the same property as its checkbox.
		punktFilterCheckbox.setState(KafPlotProperties.isPunktFilterEnabled());
		punktFilterButton.setEnabled(KafPlotProperties.isPunktFilterEnabled());

		textFilterCheckbox.setState(KafPlotProperties.isPunktTextFilterEnabled());
		textFilterButton.setEnabled(KafPlotProperties.isPunktTextFilterEnabled());

		offPointsCheckbox.setState(KafPlotProperties.isUnusedPunktVisible());
		allPointsCheckbox.setState(KafPlotProperties.isAllPointsVisible());
		vaCheckbox.setState(KafPlotProperties.isVermarkungVisible());
		phCheckbox.setState(KafPlotProperties.isPunktHoeheVisible());
		// The decimals field is refilled from the stored count, which discards any text not yet
		// applied by setOptions.
		phTextField.setText(new Integer(KafPlotProperties.getPhFormatLength()).toString());

		// There is no else branch: a switch that matches no constant keeps whatever the choice
		// showed before.
		if (KafPlotProperties.getColorPunktSwitch() == KafPlotProperties.COLOR_PUNKT_STANDARD) {
			punktColorChoice.select(0);
		} else if (KafPlotProperties.getColorPunktSwitch() == KafPlotProperties.COLOR_PUNKT_LGA) {
			punktColorChoice.select(1);
		} else if (KafPlotProperties.getColorPunktSwitch() == KafPlotProperties.COLOR_PUNKT_LZK) {
			punktColorChoice.select(2);
		} else if (KafPlotProperties.getColorPunktSwitch() == KafPlotProperties.COLOR_PUNKT_PEA) {
			punktColorChoice.select(3);
		} else if (KafPlotProperties.getColorPunktSwitch() == KafPlotProperties.COLOR_PUNKT_PEQ) {
			punktColorChoice.select(4);
		} else if (KafPlotProperties.getColorPunktSwitch() == KafPlotProperties.COLOR_PUNKT_PST) {
			punktColorChoice.select(5);
		} else if (KafPlotProperties.getColorPunktSwitch() == KafPlotProperties.COLOR_PUNKT_KQU) {
			punktColorChoice.select(6);
		}

		// Each radio button gets the result of its own comparison; setting the matching one true
		// checks it, and the group unchecks the others.
		ellipseCheckbox.setState(KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_ELLIPSE);
		vektorCheckbox.setState(KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_VEKTOR);
		zuverlCheckbox.setState(KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_ZUVERL);
        anschlgCheckbox.setState(KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_ANSCHLUSSG);
		anschlzCheckbox.setState(KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_ANSCHLUSSZ);
		hoeheDiffCheckbox.setState(KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_HOEHE_DIFF);
		trafovCheckbox.setState(KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_TRAFO_V);
		traforCheckbox.setState(KafPlotProperties.getFehlerSwitch()==KafPlotProperties.FEHLER_TRAFO_R);
		// The hotspot and ellipse text flags are read from static fields of KafPlotProperties.
		hotspotCheckbox.setState(KafPlotProperties.isEllipseAreaVisible);
		ellTextCheckbox.setState(KafPlotProperties.isEllipseTextVisible);

		// Kept in step with hotspotCheckbox, as itemStateChanged does when the user clicks it.
		errColorButton.setEnabled(KafPlotProperties.isEllipseAreaVisible);

		pnCheckbox.setState(KafPlotProperties.isPunktNummerVisible());
		// Selects by text; if the string is not one of the five items, the selection stays as it
		// was.
		nummerChoice.select(KafPlotProperties.getNummerSwitchString(KafPlotProperties.getNummerSwitch()));
		formatTextField.setText(new Integer(KafPlotProperties.getPnrFormatLength()).toString());

		// Measurement type flags, in the same order as on the card.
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


		// Same mapping as at creation: unknown values and COLOR_MESS_STANDARD select index 0.
		if (KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_FOLGE) {
			messColorChoice.select(1);
		} else if (KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_RISS) {
			messColorChoice.select(2);
		} else if (KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_GEWICHT) {
			messColorChoice.select(3);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_VERB) {
			messColorChoice.select(4);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_SAVA) {
			messColorChoice.select(5);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_V_SA) {
			messColorChoice.select(6);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_EV) {
			messColorChoice.select(7);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_EP) {
			messColorChoice.select(8);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_NV) {
			messColorChoice.select(9);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_GF) {
			messColorChoice.select(10);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_GRZW) {
			messColorChoice.select(11);
		} else if ( KafPlotProperties.getColorMessSwitch() == KafPlotProperties.COLOR_MESS_STAT_EGK) {
			messColorChoice.select(12);
		} else {
			messColorChoice.select(0);
		}
		// The Riss flags are static fields, read directly.
		rissFillCheckbox.setState(KafPlotProperties.isRissFillVisible);
		rissPolyCheckbox.setState(KafPlotProperties.isRissPolyVisible);
		rissTextCheckbox.setState(KafPlotProperties.isRissTextVisible);
		rissOrthoNrCheckbox.setState(KafPlotProperties.isRissOrthoNrVisible);

		// Area visibility and display flags.
		flstCheckbox.setState(KafPlotProperties.isFlstVisible());
		gebaeudeCheckbox.setState(KafPlotProperties.isGebaeudeVisible());
		nutzungCheckbox.setState(KafPlotProperties.isNutzungVisible());
		bodenCheckbox.setState(KafPlotProperties.isBodenVisible());
		topographieCheckbox.setState(KafPlotProperties.isTopographieVisible());
		flaecheFillCheckbox.setState(KafPlotProperties.isFlaecheFillVisible());
		flaechePolyCheckbox.setState(KafPlotProperties.isFlaechePolyVisible());
		flaecheTextCheckbox.setState(KafPlotProperties.isFlaecheTextVisible());
		flaecheLengthCheckbox.setState(KafPlotProperties.isFlaecheLengthVisible());
		flaechePatternCheckbox.setState(KafPlotProperties.isFlaechePatternVisible());
		flaecheInputCheckbox.setState(KafPlotProperties.isInputShadowVisible());

		// Same index mapping as in createFlaechenPanel, following the add order of
		// flstColorChoice.
		if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FORTFUEHRUNG) {
			flstColorChoice.select(1);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BACKGROUND) {
			flstColorChoice.select(2);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_NUTZUNG) {
			flstColorChoice.select(3);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_LAGE) {
			flstColorChoice.select(4);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_ADRESSE) {
			flstColorChoice.select(5);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_GRUNDBUCH) {
			flstColorChoice.select(6);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_KARTE) {
			flstColorChoice.select(7);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FLAECHENABW) {
			flstColorChoice.select(8);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FLAECHENDIFF) {
			flstColorChoice.select(9);
		} else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FLAECHENFEHLER) {
            flstColorChoice.select(10);
        } else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENKULTUR) {
            flstColorChoice.select(11);
        } else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENART) {
            flstColorChoice.select(12);
        } else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BODENWERT) {
            flstColorChoice.select(13);
        } else {
			flstColorChoice.select(0);
		}

		// Flags of the last card.
		gitterTextCheckbox.setState(KafPlotProperties.isGitterTextVisible());
		identCheckbox.setState(KafPlotProperties.isKatIdentVisible());

		// The image flags are static fields, read directly.
		imageCheckbox.setState(KafPlotProperties.isImgVisible);
		imgPolyCheckbox.setState(KafPlotProperties.isImgPolyVisible);
		imgFillCheckbox.setState(KafPlotProperties.isImgFillVisible);
		imgTextCheckbox.setState(KafPlotProperties.isImgTextVisible);

		// Same percent conversion as at creation, so reopening shows the stored alpha rounded to
		// whole percent.
		bemAlphaScrollbar.setValue( 100 - (int) Math.rint( KafPlotProperties.getBemerkungColorAlpha() / 2.55 ));
		bemerkungPunktCheckbox.setState(KafPlotProperties.isBemerkungPunktVisible());
		bemerkungMessungCheckbox.setState(KafPlotProperties.isBemerkungMessungVisible());
        bemerkungTextCheckbox.setState(KafPlotProperties.isBemerkungTextVisible());
        bemerkungErrorCheckbox.setState(KafPlotProperties.isBemerkungErrorVisible());
        bemerkungDbInfoCheckbox.setState(KafPlotProperties.isBemerkungDbVisible());
		optimizeVisibilityCheckbox.setState(KafPlotProperties.isOptimizeVisibility());

	}

/**
 * Updates option-properties corresponding to state of components.
 */
	protected void setOptions() {

		// Each line pairs a component with the setter or static field that updateLayout reads it
		// from; the order follows the cards.
		KafPlotProperties.setPunktVisible(pointsCheckbox.getState());

		// Only the on/off state is written here; the filter contents are edited in the filter
		// dialogs.
		KafPlotProperties.setPunktFilterEnabled(punktFilterCheckbox.getState());

		KafPlotProperties.setPunktTextFilterEnabled(textFilterCheckbox.getState());

		KafPlotProperties.setUnusedPunktVisible(offPointsCheckbox.getState());
		KafPlotProperties.setAllPointsVisible(allPointsCheckbox.getState());
		KafPlotProperties.setVermarkungVisible(vaCheckbox.getState());
		KafPlotProperties.setPunktHoeheVisible(phCheckbox.getState());
		// new Integer parses decimal text: '3' stores 3, while '', ' 3' or '3.5' throws
		// NumberFormatException. The exception is caught here, so the previous length stays and
		// the remaining options are still written.
		try {
			KafPlotProperties.setPhFormatLength(new Integer(phTextField.getText()));
		} catch (Exception e) {
		}
		// Compares by text. Each of the seven items of punktColorChoice has a branch, so the chain
		// needs no else.
		String sel = punktColorChoice.getSelectedItem();
		if (sel.equals(PUNKT_COLOR_STANDARD)) {
			KafPlotProperties.setColorPunktSwitch(KafPlotProperties.COLOR_PUNKT_STANDARD);
		} else if (sel.equals(PUNKT_COLOR_LGA)) {
			KafPlotProperties.setColorPunktSwitch(KafPlotProperties.COLOR_PUNKT_LGA);
		} else if (sel.equals(PUNKT_COLOR_LZK)) {
			KafPlotProperties.setColorPunktSwitch(KafPlotProperties.COLOR_PUNKT_LZK);
		} else if (sel.equals(PUNKT_COLOR_PEA)) {
			KafPlotProperties.setColorPunktSwitch(KafPlotProperties.COLOR_PUNKT_PEA);
		} else if (sel.equals(PUNKT_COLOR_PEQ)) {
			KafPlotProperties.setColorPunktSwitch(KafPlotProperties.COLOR_PUNKT_PEQ);
		} else if (sel.equals(PUNKT_COLOR_PST)) {
			KafPlotProperties.setColorPunktSwitch(KafPlotProperties.COLOR_PUNKT_PST);
		} else if (sel.equals(PUNKT_COLOR_KQU)) {
			KafPlotProperties.setColorPunktSwitch(KafPlotProperties.COLOR_PUNKT_KQU);
		}

		// The first checked radio button wins. The CheckboxGroup allows at most one to be checked,
		// and with none checked the stored switch stays unchanged.
		if (ellipseCheckbox.getState()) {
			KafPlotProperties.setFehlerSwitch(KafPlotProperties.FEHLER_ELLIPSE);
		} else if (vektorCheckbox.getState()) {
			KafPlotProperties.setFehlerSwitch(KafPlotProperties.FEHLER_VEKTOR);
		} else if (zuverlCheckbox.getState()) {
			KafPlotProperties.setFehlerSwitch(KafPlotProperties.FEHLER_ZUVERL);
		} else if (anschlgCheckbox.getState()) {
			KafPlotProperties.setFehlerSwitch(KafPlotProperties.FEHLER_ANSCHLUSSG);
		} else if (anschlzCheckbox.getState()) {
			KafPlotProperties.setFehlerSwitch(KafPlotProperties.FEHLER_ANSCHLUSSZ);
		} else if (hoeheDiffCheckbox.getState()) {
			KafPlotProperties.setFehlerSwitch(KafPlotProperties.FEHLER_HOEHE_DIFF);
		} else if (trafovCheckbox.getState()) {
			KafPlotProperties.setFehlerSwitch(KafPlotProperties.FEHLER_TRAFO_V);
		} else if (traforCheckbox.getState()) {
			KafPlotProperties.setFehlerSwitch(KafPlotProperties.FEHLER_TRAFO_R);
		}

		// These two flags are static fields of KafPlotProperties, assigned directly rather than
		// through a setter.
		KafPlotProperties.isEllipseAreaVisible = hotspotCheckbox.getState();
		KafPlotProperties.isEllipseTextVisible = ellTextCheckbox.getState();

		// Point number visibility, followed by the kind of number to show.
		KafPlotProperties.setPunktNummerVisible(pnCheckbox.getState());

		// Passes the item text itself, not an index or constant.
		KafPlotProperties.setNummerSwitch(nummerChoice.getSelectedItem());

		// Same parse rule as the decimals field: text that is not an integer leaves the stored
		// digit count unchanged.
		try {
			KafPlotProperties.setPnrFormatLength(new Integer(formatTextField.getText()));
		} catch (Exception e) {
		}


		// Measurement type flags, each through its own setter.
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

		// Any text not matched, which means MESS_COLOR_STANDARD, ends in the else and stores
		// COLOR_MESS_STANDARD.
		String msel = messColorChoice.getSelectedItem();
		if (msel.equals(MESS_COLOR_FOLGE)) {
			KafPlotProperties.setColorMessSwitch(KafPlotProperties.COLOR_MESS_FOLGE);
		} else if (msel.equals(MESS_COLOR_RISS)) {
			KafPlotProperties.setColorMessSwitch(KafPlotProperties.COLOR_MESS_RISS);
		} else if (msel.equals(MESS_COLOR_GEWICHT)) {
			KafPlotProperties.setColorMessSwitch(KafPlotProperties.COLOR_MESS_GEWICHT);
		} else if (msel.equals(MESS_COLOR_STAT_VERB)) {
			KafPlotProperties.setColorMessSwitch(KafPlotProperties.COLOR_MESS_STAT_VERB);
		} else if (msel.equals(MESS_COLOR_STAT_SAVA)) {
			KafPlotProperties.setColorMessSwitch(KafPlotProperties.COLOR_MESS_STAT_SAVA);
		} else if (msel.equals(MESS_COLOR_STAT_V_SA)) {
			KafPlotProperties.setColorMessSwitch(KafPlotProperties.COLOR_MESS_STAT_V_SA);
		} else if (msel.equals(MESS_COLOR_STAT_EV)) {
			KafPlotProperties.setColorMessSwitch(KafPlotProperties.COLOR_MESS_STAT_EV);
		} else if (msel.equals(MESS_COLOR_STAT_EP)) {
			KafPlotProperties.setColorMessSwitch(KafPlotProperties.COLOR_MESS_STAT_EP);
		} else if (msel.equals(MESS_COLOR_STAT_NV)) {
			KafPlotProperties.setColorMessSwitch(KafPlotProperties.COLOR_MESS_STAT_NV);
		} else if (msel.equals(MESS_COLOR_STAT_GF)) {
			KafPlotProperties.setColorMessSwitch(KafPlotProperties.COLOR_MESS_STAT_GF);
		} else if (msel.equals(MESS_COLOR_STAT_GRZW)) {
			KafPlotProperties.setColorMessSwitch(KafPlotProperties.COLOR_MESS_STAT_GRZW);
		} else if (msel.equals(MESS_COLOR_STAT_EGK)) {
			KafPlotProperties.setColorMessSwitch(KafPlotProperties.COLOR_MESS_STAT_EGK);
		} else {
			KafPlotProperties.setColorMessSwitch(KafPlotProperties.COLOR_MESS_STANDARD);
		}

		// The Riss flags are static fields, assigned directly.
		KafPlotProperties.isRissFillVisible = rissFillCheckbox.getState();
		KafPlotProperties.isRissPolyVisible = rissPolyCheckbox.getState();
		KafPlotProperties.isRissTextVisible = rissTextCheckbox.getState();
		KafPlotProperties.isRissOrthoNrVisible = rissOrthoNrCheckbox.getState();

		// Area visibility and display flags through their setters.
		KafPlotProperties.setFlstVisible(flstCheckbox.getState());
		KafPlotProperties.setGebaeudeVisible(gebaeudeCheckbox.getState());
		KafPlotProperties.setNutzungVisible(nutzungCheckbox.getState());
		KafPlotProperties.setBodenVisible(bodenCheckbox.getState());
		KafPlotProperties.setTopographieVisible(topographieCheckbox.getState());
		KafPlotProperties.setFlaecheFillVisible(flaecheFillCheckbox.getState());
		KafPlotProperties.setFlaechePolyVisible(flaechePolyCheckbox.getState());
		KafPlotProperties.setFlaecheTextVisible(flaecheTextCheckbox.getState());
		KafPlotProperties.setFlaecheLengthVisible(flaecheLengthCheckbox.getState());
		KafPlotProperties.setFlaechePatternVisible(flaechePatternCheckbox.getState());
		KafPlotProperties.setInputShadowVisible(flaecheInputCheckbox.getState());

		// Fortführung is tested sixth here although it is index 1 in the choice; only the text
		// matters, so the order of the tests has no effect. Standard and any unmatched text fall
		// to COLOR_STANDARD.
		String colorSel = flstColorChoice.getSelectedItem();
		if (colorSel.equals(FLST_COLOR_BACKGROUND)) {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_BACKGROUND);
		} else if (colorSel.equals(FLST_COLOR_NUTZUNG)) {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_NUTZUNG);
		} else if (colorSel.equals(FLST_COLOR_LAGE)) {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_LAGE);
		} else if (colorSel.equals(FLST_COLOR_ADRESSE)) {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_ADRESSE);
		} else if (colorSel.equals(FLST_COLOR_GRUNDBUCH)) {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_GRUNDBUCH);
		} else if (colorSel.equals(FLST_COLOR_FORTFUEHRUNG)) {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_FORTFUEHRUNG);
		} else if (colorSel.equals(FLST_COLOR_KARTE)) {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_KARTE);
		} else if (colorSel.equals(FLST_COLOR_FLAECHENABW)) {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_FLAECHENABW);
		} else if (colorSel.equals(FLST_COLOR_FLAECHENDIFF)) {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_FLAECHENDIFF);
		} else if (colorSel.equals(FLST_COLOR_FLAECHENFEHLER)) {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_FLAECHENFEHLER);
		} else if (colorSel.equals(FLST_COLOR_BODENKULTUR)) {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_BODENKULTUR);
		} else if (colorSel.equals(FLST_COLOR_BODENART)) {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_BODENART);
		} else if (colorSel.equals(FLST_COLOR_BODENWERT)) {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_BODENWERT);
		} else {
			KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_STANDARD);
		}

		// Grid labelling and point identity flags.
		KafPlotProperties.setGitterTextVisible(gitterTextCheckbox.getState());
		KafPlotProperties.setKatIdentVisible(identCheckbox.getState());

		// The image flags are static fields, assigned directly.
		KafPlotProperties.isImgVisible = imageCheckbox.getState();
		KafPlotProperties.isImgPolyVisible = imgPolyCheckbox.getState();
		KafPlotProperties.isImgFillVisible = imgFillCheckbox.getState();
		KafPlotProperties.isImgTextVisible = imgTextCheckbox.getState();

		// The optimisation switch goes through its setter.
		KafPlotProperties.setOptimizeVisibility(optimizeVisibilityCheckbox.getState());

        // Converts percent back to alpha: position 40 gives rint(60 × 2.55) = 153, position 0
        // gives 255 and position 100 gives 0. The round trip can shift alpha by one: alpha 100
        // shows as 61 and is written back as rint(39 × 2.55) = rint(99.45) = 99.
        KafPlotProperties.setBemerkungColorAlpha((int) Math.rint( ( 100 - bemAlphaScrollbar.getValue()) * 2.55));
        KafPlotProperties.setBemerkungTextVisible(bemerkungTextCheckbox.getState());
		KafPlotProperties.setBemerkungPunktVisible(bemerkungPunktCheckbox.getState());
		KafPlotProperties.setBemerkungMessungVisible(bemerkungMessungCheckbox.getState());
		KafPlotProperties.setBemerkungErrorVisible(bemerkungErrorCheckbox.getState());
		KafPlotProperties.setBemerkungDbVisible(bemerkungDbInfoCheckbox.getState());

	    // Fonts chosen in the font dialogs reach KafPlotProperties only here; until then they live
	    // in the six font fields.
	    KafPlotProperties.setPhFont(phFont);
		KafPlotProperties.setPeFont(peFont);
		KafPlotProperties.setVaFont(vaFont);
		KafPlotProperties.setPnrFont(pnrFont);
		KafPlotProperties.setGtFont(gtFont);
		KafPlotProperties.setBemFont(btFont);
	}

/**
 * Handles item state changes of the dialog components.
 */
	public void itemStateChanged(ItemEvent ie) {

		// Only the identity of the event source decides the branch; events from any other checkbox
		// or choice go straight to the base class call.
		Object obj = ie.getSource();

		// Reacts to the current state of pointsCheckbox, whether it was just checked or unchecked.
		if (obj == pointsCheckbox) {
			// Unchecking the points checkbox greys out the point-related controls, including
			// peFontButton from the error display panel. The filter checkboxes and buttons, the
			// error mode radios and the colour button are not in this list and stay usable.
			boolean enabled = pointsCheckbox.getState();
			offPointsCheckbox.setEnabled(enabled);
			allPointsCheckbox.setEnabled(enabled);
			phCheckbox.setEnabled(enabled);
			pnCheckbox.setEnabled(enabled);
			vaCheckbox.setEnabled(enabled);
			vaFontButton.setEnabled(enabled);
			phFontButton.setEnabled(enabled);
			peFontButton.setEnabled(enabled);
			formatLabel.setEnabled(enabled);
			phTextField.setEnabled(enabled);
			nummerLabel.setEnabled(enabled);
			formatTextField.setEnabled(enabled);
			nrFontButton.setEnabled(enabled);
			nummerChoice.setEnabled(enabled);
			punktColorLabel.setEnabled(enabled);
			punktColorChoice.setEnabled(enabled);
		} else if (obj ==  punktFilterCheckbox) {
			punktFilterButton.setEnabled(punktFilterCheckbox.getState());
        } else if (obj == textFilterCheckbox) {
            textFilterButton.setEnabled(textFilterCheckbox.getState());
		} else if (obj == hotspotCheckbox) {
			errColorButton.setEnabled(hotspotCheckbox.getState());
		}

		// Always reached, after the local enable changes, so IOptionDialog sees every item event.
		super.itemStateChanged(ie);
	}

/**
 * Handles text value changes of the dialog components.
 */
	public void textValueChanged(TextEvent te) {
		// Pure delegation: typing in the two digit fields is handled by IOptionDialog, and the
		// text is parsed only in setOptions.
		super.textValueChanged(te);
	}

/**
 * Handles actions of the dialog components.
 */
	public void actionPerformed(ActionEvent ae) {

		// Dispatches on the command string alone; a command that matches none of the constants
		// goes to the base class in the final else.
		String command = ae.getActionCommand();

		// The colour branches open a new non-modal ColorizeDialog per click, while detail and
		// object branches reuse static dialogs.
		if (command.equals(_PUNKT_COLOR_COMMAND)) {
			// Picks the colorizer for the scale currently selected in punktColorChoice rather than
			// the stored switch, so the colour dialog can be opened for a scale before setOptions
			// has saved it.
			ISwitchColorizer iSwColorizer = null;
			String sel = punktColorChoice.getSelectedItem();
			if (sel.equals(PUNKT_COLOR_STANDARD)) {
				iSwColorizer = KafPlotProperties.pktColor;
			} else if (sel.equals(PUNKT_COLOR_LGA)) {
				iSwColorizer = KafPlotProperties.lgaColor;
			} else if (sel.equals(PUNKT_COLOR_LZK)) {
				iSwColorizer = KafPlotProperties.lzkColor;
			} else if (sel.equals(PUNKT_COLOR_PEA)) {
				iSwColorizer = KafPlotProperties.peaColor;
			} else if (sel.equals(PUNKT_COLOR_PEQ)) {
				iSwColorizer = KafPlotProperties.peqColor;
			} else if (sel.equals(PUNKT_COLOR_PST)) {
				iSwColorizer = KafPlotProperties.pstColor;
			} else if (sel.equals(PUNKT_COLOR_KQU)) {
				iSwColorizer = KafPlotProperties.kquColor;
			}
			// The ColorizeDialog is non-modal and gets this dialog's action command and listener,
			// the same wiring every sub-dialog here receives.
			if (iSwColorizer != null) {
				ColorizeDialog dialog =	new ColorizeDialog(parent, sel, iSwColorizer);
				dialog.setActionCommand(getActionCommand());
				dialog.addActionListener(getActionListener());
				dialog.setModal(false);
				dialog.setVisible(true);
			}
		} else if (command.equals(_ERR_COLOR_COMMAND)) {
			// Takes the mode from the radio group instead of a choice, and the dialog title is the
			// label text of that mode.
			IFloatColorizer iflColorizer = null;
			String sel = null;
			if (ellipseCheckbox.getState()) {
				iflColorizer = KafPlotProperties.ellColor;
				sel = "Standardabweichung";
			} else if (vektorCheckbox.getState()) {
				iflColorizer = KafPlotProperties.vecColor;
				sel = "Verschiebung";
			} else if (zuverlCheckbox.getState()) {
				iflColorizer = KafPlotProperties.lzvColor;
				sel = "Zuverlässigkeit";
            } else if (anschlgCheckbox.getState()) {
                iflColorizer = KafPlotProperties.agvColor;
                sel = "Anschlußgenauigkeit";
            } else if (anschlzCheckbox.getState()) {
                iflColorizer = KafPlotProperties.azvColor;
                sel = "Anschlußzuverlässigkeit";
			} else if (hoeheDiffCheckbox.getState()) {
				iflColorizer = KafPlotProperties.vdhColor;
				sel = "Verschiebung";
			} else if (trafovCheckbox.getState()) {
				iflColorizer = KafPlotProperties.tpvColor;
				sel = "Verbesserung";
			} else if (traforCheckbox.getState()) {
				iflColorizer = KafPlotProperties.tprColor;
				sel = "Restklaffe";
			}
			// If no radio button is checked, iflColorizer stays null and no dialog opens.
			if (iflColorizer != null) {
				ColorizeDialog dialog =	new ColorizeDialog(parent, sel, iflColorizer);
				dialog.setActionCommand(getActionCommand());
				dialog.addActionListener(getActionListener());
				dialog.setModal(false);
				dialog.setVisible(true);
			}
		} else if (command.equals(_MESS_COLOR_COMMAND)) {
			// The final else covers MESS_COLOR_STANDARD and assigns mmaColor, so iColorizer is
			// null only if the chosen static field is.
			IColorizer iColorizer = null;
			String sel = messColorChoice.getSelectedItem();
			if (sel.equals(MESS_COLOR_FOLGE)) {
				iColorizer = KafPlotProperties.mrhColor;
			} else if (sel.equals(MESS_COLOR_RISS)) {
				iColorizer = KafPlotProperties.mnmColor;
			} else if (sel.equals(MESS_COLOR_GEWICHT)) {
				iColorizer = KafPlotProperties.mgwColor;
			} else if (sel.equals(MESS_COLOR_STAT_VERB)) {
				iColorizer = KafPlotProperties.mvaColor;
			} else if (sel.equals(MESS_COLOR_STAT_SAVA)) {
				iColorizer = KafPlotProperties.msaColor;
			} else if (sel.equals(MESS_COLOR_STAT_V_SA)) {
				iColorizer = KafPlotProperties.mvsColor;
			} else if (sel.equals(MESS_COLOR_STAT_EV)) {
				iColorizer = KafPlotProperties.mevColor;
			} else if (sel.equals(MESS_COLOR_STAT_EP)) {
				iColorizer = KafPlotProperties.mepColor;
			} else if (sel.equals(MESS_COLOR_STAT_NV)) {
				iColorizer = KafPlotProperties.mnvColor;
			} else if (sel.equals(MESS_COLOR_STAT_GF)) {
				iColorizer = KafPlotProperties.mgfColor;
    		} else if (sel.equals(MESS_COLOR_STAT_GRZW)) {
                iColorizer = KafPlotProperties.mefColor;
			} else if (sel.equals(MESS_COLOR_STAT_EGK)) {
				iColorizer = KafPlotProperties.mekColor;
			} else {
				// The standard measurement scale uses mmaColor.
				iColorizer = KafPlotProperties.mmaColor;
			}
			// The same non-modal colour dialog wiring as in the point branch.
			if (iColorizer != null) {
				ColorizeDialog dialog =	new ColorizeDialog(parent, sel, iColorizer);
				dialog.setActionCommand(getActionCommand());
				dialog.addActionListener(getActionListener());
				dialog.setModal(false);
				dialog.setVisible(true);
			}
		} else if (command.equals(_AREA_COLOR_COMMAND)) {
			IColorizer iColorizer = null;
			// Each of the fourteen items of flstColorChoice has a branch, starting with Standard
			// and aStColor.
			String sel = flstColorChoice.getSelectedItem();
			if (sel.equals(FLST_COLOR_STANDARD)) {
				iColorizer = KafPlotProperties.aStColor;
			} else if (sel.equals(FLST_COLOR_FORTFUEHRUNG)) {
				iColorizer = KafPlotProperties.aFoColor;
			} else if (sel.equals(FLST_COLOR_BACKGROUND)) {
				iColorizer = KafPlotProperties.aBgColor;
			} else if (sel.equals(FLST_COLOR_NUTZUNG)) {
				iColorizer = KafPlotProperties.aNuColor;
			} else if (sel.equals(FLST_COLOR_LAGE)) {
				iColorizer = KafPlotProperties.aLaColor;
			} else if (sel.equals(FLST_COLOR_ADRESSE)) {
				iColorizer = KafPlotProperties.aAdColor;
			} else if (sel.equals(FLST_COLOR_GRUNDBUCH)) {
				iColorizer = KafPlotProperties.aGrColor;
			} else if (sel.equals(FLST_COLOR_KARTE)) {
				iColorizer = KafPlotProperties.aKaColor;
			} else if (sel.equals(FLST_COLOR_FLAECHENABW)) {
				iColorizer = KafPlotProperties.aFaColor;
			} else if (sel.equals(FLST_COLOR_FLAECHENDIFF)) {
				iColorizer = KafPlotProperties.aFdColor;
			} else if (sel.equals(FLST_COLOR_FLAECHENFEHLER)) {
				iColorizer = KafPlotProperties.aFeColor;
			} else if (sel.equals(FLST_COLOR_BODENKULTUR)) {
                iColorizer = KafPlotProperties.aBkColor;
            } else if (sel.equals(FLST_COLOR_BODENART)) {
                iColorizer = KafPlotProperties.aBaColor;
            } else if (sel.equals(FLST_COLOR_BODENWERT)) {
                iColorizer = KafPlotProperties.aBwColor;
            }
			// The null check only matters if the selected static colorizer is unset.
			if (iColorizer != null) {
				ColorizeDialog dialog =	new ColorizeDialog(parent, sel, iColorizer);
				dialog.setActionCommand(getActionCommand());
				dialog.addActionListener(getActionListener());
				dialog.setModal(false);
				dialog.setVisible(true);
			}
		} else if (command.equals(_MG_DETAILS_COMMAND)) {
			// The first click creates the dialog, wires it to this dialog's action command and
			// listener, shows it non-modally and registers it with KafPlotProperties as an option
			// listener. Later clicks only call show() on the stored instance, so the registration
			// happens once per run.
			if (gpsDetailDialog == null) {
				gpsDetailDialog = new GpsDetailDialog(parent, "Gps-Aufnahme");
				gpsDetailDialog.setActionCommand(getActionCommand());
				gpsDetailDialog.addActionListener(getActionListener());
				gpsDetailDialog.setModal(false);
				gpsDetailDialog.setVisible(true);
				KafPlotProperties.addOptionListener(gpsDetailDialog);
			} else {
				// Reuses the instance created on the first click, with the parent and wiring it
				// got then.
				gpsDetailDialog.show();
			}
		} else if (command.equals(_MP_DETAILS_COMMAND)) {
			if (polarDetailDialog == null) {
				polarDetailDialog =	new PolarDetailDialog(parent, "Polaraufnahme");
				polarDetailDialog.setActionCommand(getActionCommand());
				polarDetailDialog.addActionListener(getActionListener());
				polarDetailDialog.setModal(false);
				polarDetailDialog.setVisible(true);
				KafPlotProperties.addOptionListener(polarDetailDialog);
			} else {
				polarDetailDialog.show();
			}
		} else if (command.equals(_MO_DETAILS_COMMAND)) {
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
			// Object dialogs follow the same create-once pattern but take a table of db and
			// register with db as a DataBaseListener; the table is the one of the OptionDialog
			// that opened the dialog first.
			if (mgObjectsDialog == null) {
				mgObjectsDialog = new PaintObjectDialog(parent, "Blätter", db.MG);
				mgObjectsDialog.setActionCommand(getActionCommand());
				mgObjectsDialog.addActionListener(getActionListener());
				mgObjectsDialog.setModal(false);
				mgObjectsDialog.setVisible(true);
				db.addDataBaseListener(mgObjectsDialog);
			} else {
				mgObjectsDialog.show();
			}
		} else if (command.equals(_MP_OBJECTS_COMMAND)) {
			if (mpObjectsDialog == null) {
				mpObjectsDialog = new PaintObjectDialog(parent, "Blätter", db.MP);
				mpObjectsDialog.setActionCommand(getActionCommand());
				mpObjectsDialog.addActionListener(getActionListener());
				mpObjectsDialog.setModal(false);
				mpObjectsDialog.setVisible(true);
				db.addDataBaseListener(mpObjectsDialog);
			} else {
				mpObjectsDialog.show();
			}
		} else if (command.equals(_MM_OBJECTS_COMMAND)) {
			if (mmObjectsDialog == null) {
				mmObjectsDialog = new PaintObjectDialog(parent, "Blätter", db.MM);
				mmObjectsDialog.setActionCommand(getActionCommand());
				mmObjectsDialog.addActionListener(getActionListener());
				mmObjectsDialog.setModal(false);
				mmObjectsDialog.setVisible(true);
				db.addDataBaseListener(mmObjectsDialog);
			} else {
				mmObjectsDialog.show();
			}
		} else if (command.equals(_MK_OBJECTS_COMMAND)) {
			if (mkObjectsDialog == null) {
				// The Katasternachweis objects dialog is titled Risse, while most other
				// measurement tables use Blätter.
				mkObjectsDialog = new PaintObjectDialog(parent, "Risse", db.MK);
				mkObjectsDialog.setActionCommand(getActionCommand());
				mkObjectsDialog.addActionListener(getActionListener());
				mkObjectsDialog.setModal(false);
				mkObjectsDialog.setVisible(true);
				db.addDataBaseListener(mkObjectsDialog);
			} else {
				mkObjectsDialog.show();
			}
		} else if (command.equals(_ME_OBJECTS_COMMAND)) {
			if (meObjectsDialog == null) {
				meObjectsDialog = new PaintObjectDialog(parent, "Blätter", db.ME);
				meObjectsDialog.setActionCommand(getActionCommand());
				meObjectsDialog.addActionListener(getActionListener());
				meObjectsDialog.setModal(false);
				meObjectsDialog.setVisible(true);
				db.addDataBaseListener(meObjectsDialog);
			} else {
				meObjectsDialog.show();
			}
		} else if (command.equals(_MV_OBJECTS_COMMAND)) {
			if (mvObjectsDialog == null) {
				mvObjectsDialog = new PaintObjectDialog(parent, "Blätter", db.MV);
				mvObjectsDialog.setActionCommand(getActionCommand());
				mvObjectsDialog.addActionListener(getActionListener());
				mvObjectsDialog.setModal(false);
				mvObjectsDialog.setVisible(true);
				db.addDataBaseListener(mvObjectsDialog);
			} else {
				mvObjectsDialog.show();
			}
		} else if (command.equals(_HN_OBJECTS_COMMAND)) {
			if (hnObjectsDialog == null) {
				hnObjectsDialog = new PaintObjectDialog(parent, "Blätter", db.HN);
				hnObjectsDialog.setActionCommand(getActionCommand());
				hnObjectsDialog.addActionListener(getActionListener());
				hnObjectsDialog.setModal(false);
				hnObjectsDialog.setVisible(true);
				db.addDataBaseListener(hnObjectsDialog);
			} else {
				hnObjectsDialog.show();
			}
		} else if (command.equals(_HZ_OBJECTS_COMMAND)) {
			if (hzObjectsDialog == null) {
				// The polar heights objects use db.HP, not a field named after the command.
				hzObjectsDialog = new PaintObjectDialog(parent, "Blätter", db.HP);
				hzObjectsDialog.setActionCommand(getActionCommand());
				hzObjectsDialog.addActionListener(getActionListener());
				hzObjectsDialog.setModal(false);
				hzObjectsDialog.setVisible(true);
				db.addDataBaseListener(hzObjectsDialog);
			} else {
				hzObjectsDialog.show();
			}
		} else if (command.equals(_HZ_DETAILS_COMMAND)) {
			// ZenitDetailDialog is created once and registered with KafPlotProperties, like the
			// other detail dialogs.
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
		} else if (command.equals(_BH_OBJECTS_COMMAND)) {
			if (bhObjectsDialog == null) {
				bhObjectsDialog = new PaintObjectDialog(parent, "Blätter", db.BH);
				bhObjectsDialog.setActionCommand(getActionCommand());
				bhObjectsDialog.addActionListener(getActionListener());
				bhObjectsDialog.setModal(false);
				bhObjectsDialog.setVisible(true);
				db.addDataBaseListener(bhObjectsDialog);
			} else {
				bhObjectsDialog.show();
			}
		} else if (command.equals(_BB_OBJECTS_COMMAND)) {
			if (bbObjectsDialog == null) {
				bbObjectsDialog = new PaintObjectDialog(parent, "Blätter", db.BB);
				bbObjectsDialog.setActionCommand(getActionCommand());
				bbObjectsDialog.addActionListener(getActionListener());
				bbObjectsDialog.setModal(false);
				bbObjectsDialog.setVisible(true);
				db.addDataBaseListener(bbObjectsDialog);
			} else {
				bbObjectsDialog.show();
			}
		} else if (command.equals(_BB_DETAILS_COMMAND)) {
			if (bbDetailDialog == null) {
				// A single BedingungDetailDialog serves the detail button that spans the
				// Homogenisierung and Bedingungen rows.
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
			if (flstObjectsDialog == null) {
				// Parcel objects take db.FLST, with the same create-once wiring.
				flstObjectsDialog = new PaintObjectDialog(parent, "Flurstücke", db.FLST);
				flstObjectsDialog.setActionCommand(getActionCommand());
				flstObjectsDialog.addActionListener(getActionListener());
				flstObjectsDialog.setModal(false);
				flstObjectsDialog.setVisible(true);
				db.addDataBaseListener(flstObjectsDialog);
			} else {
				flstObjectsDialog.show();
			}
		} else if (command.equals(_FLST_DETAILS_COMMAND)) {
			if (flstDetailDialog == null) {
				// FlurstueckDetailDialog is registered as an option listener after its first
				// display.
				flstDetailDialog = new FlurstueckDetailDialog(parent, "Flurstücke");
				flstDetailDialog.setActionCommand(getActionCommand());
				flstDetailDialog.addActionListener(getActionListener());
				flstDetailDialog.setModal(false);
				flstDetailDialog.setVisible(true);
				KafPlotProperties.addOptionListener(flstDetailDialog);
			} else {
				flstDetailDialog.show();
			}
		} else if (command.equals(_GEB_OBJECTS_COMMAND)) {
			if (gebObjectsDialog == null) {
				gebObjectsDialog = new PaintObjectDialog(parent, "Gebäude", db.GEB);
				gebObjectsDialog.setActionCommand(getActionCommand());
				gebObjectsDialog.addActionListener(getActionListener());
				gebObjectsDialog.setModal(false);
				gebObjectsDialog.setVisible(true);
				db.addDataBaseListener(gebObjectsDialog);
			} else {
				gebObjectsDialog.show();
			}
		} else if (command.equals(_GEB_DETAILS_COMMAND)) {
			if (gebDetailDialog == null) {
				// A FolieObjectDialog kept in an IOptionDialog-typed field; it takes db.GEB, and
				// unlike the other detail dialogs here it is registered with neither
				// KafPlotProperties nor db.
				gebDetailDialog = new FolieObjectDialog(parent, "Gebäudefolien", db.GEB);
				gebDetailDialog.setActionCommand(getActionCommand());
				gebDetailDialog.addActionListener(getActionListener());
				gebDetailDialog.setModal(false);
				gebDetailDialog.setVisible(true);
			} else {
				gebDetailDialog.show();
			}
		} else if (command.equals(_TOP_OBJECTS_COMMAND)) {
			if (topObjectsDialog == null) {
				topObjectsDialog = new PaintObjectDialog(parent, "Topographie", db.TOP);
				topObjectsDialog.setActionCommand(getActionCommand());
				topObjectsDialog.addActionListener(getActionListener());
				topObjectsDialog.setModal(false);
				topObjectsDialog.setVisible(true);
				db.addDataBaseListener(topObjectsDialog);
			} else {
				topObjectsDialog.show();
			}
		} else if (command.equals(_TOP_DETAILS_COMMAND)) {
			if (topDetailDialog == null) {
				// Topography layers use the same FolieObjectDialog type on db.TOP, without
				// listener registration.
				topDetailDialog = new FolieObjectDialog(parent, "Topographiefolien", db.TOP);
				topDetailDialog.setActionCommand(getActionCommand());
				topDetailDialog.addActionListener(getActionListener());
				topDetailDialog.setModal(false);
				topDetailDialog.setVisible(true);
			} else {
				topDetailDialog.show();
			}
		} else if (command.equals(_IMG_OBJECTS_COMMAND)) {
			if (imgObjectsDialog == null) {
				// An ImageObjectsDialog is stored in the PaintObjectDialog-typed field and
				// registered with db like the other object dialogs.
				imgObjectsDialog = new ImageObjectsDialog(parent, "Images", db.IMG);
				imgObjectsDialog.setActionCommand(getActionCommand());
				imgObjectsDialog.addActionListener(getActionListener());
				imgObjectsDialog.setModal(false);
				imgObjectsDialog.setVisible(true);
				db.addDataBaseListener(imgObjectsDialog);
			} else {
				imgObjectsDialog.show();
			}
		} else if (command.equals(_TRAFO_OBJECTS_COMMAND)) {
			if (trafoObjectsDialog == null) {
				// Transformation objects use db.T.
				trafoObjectsDialog = new PaintObjectDialog(parent, "Transformationen", db.T);
				trafoObjectsDialog.setActionCommand(getActionCommand());
				trafoObjectsDialog.addActionListener(getActionListener());
				trafoObjectsDialog.setModal(false);
				trafoObjectsDialog.setVisible(true);
				db.addDataBaseListener(trafoObjectsDialog);
			} else {
				trafoObjectsDialog.show();
			}
		} else if (command.equals(_FLAECHE_FILL_DETAILS_COMMAND)) {
			if (flaecheFillDetailDialog == null) {
				// The area display detail dialogs and the length dialog below are created once and
				// registered with KafPlotProperties.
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
			if (lengthDetailDialog == null) {
				// LengthDetailDialog follows the same pattern.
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
			// The font dialog is built with the current working font and passed true, and
			// isChoiced is checked as soon as setVisible returns. Only a confirmed choice replaces
			// phFont, after which the no-argument itemStateChanged of IOptionDialog is called,
			// because a font choice produces no ItemEvent of its own.
			IFontDialog fd = new IFontDialog(parent, "Schrift ändern", true,
			                                   phFont);
			fd.setVisible(true);
			if (fd.isChoiced()) {
				phFont = fd.getChoiceFont();
				super.itemStateChanged();
			}
		} else if (command.equals(_PE_FONT_COMMAND)) {
			// The peFont, vaFont, pnrFont, gtFont and btFont branches repeat this pattern, each
			// with its own field; none of them writes KafPlotProperties directly.
			IFontDialog fd = new IFontDialog(parent, "Schrift ändern", true,
			                                   peFont);
			fd.setVisible(true);
			if (fd.isChoiced()) {
				peFont = fd.getChoiceFont();
				super.itemStateChanged();
			}
		} else if (command.equals(_VA_FONT_COMMAND)) {
			IFontDialog fd = new IFontDialog(parent, "Schrift ändern", true,
			                                   vaFont);
			fd.setVisible(true);
			if (fd.isChoiced()) {
				vaFont = fd.getChoiceFont();
				super.itemStateChanged();
			}
		} else if (command.equals(_PNR_FONT_COMMAND)) {
			IFontDialog fd = new IFontDialog(parent, "Schrift ändern", true,
			                                   pnrFont);
			fd.setVisible(true);
			if (fd.isChoiced()) {
				pnrFont = fd.getChoiceFont();
				super.itemStateChanged();
			}
		} else if (command.equals(_GT_FONT_COMMAND)) {
			IFontDialog fd = new IFontDialog(parent, "Schrift ändern", true,
			                                   gtFont);
			fd.setVisible(true);
			if (fd.isChoiced()) {
				gtFont = fd.getChoiceFont();
				super.itemStateChanged();
			}
        } else if (command.equals(_BT_FONT_COMMAND)) {
            IFontDialog fd = new IFontDialog(parent, "Schrift ändern", true,
                                               btFont);
            fd.setVisible(true);
            if (fd.isChoiced()) {
                btFont = fd.getChoiceFont();
                super.itemStateChanged();
            }
		} else if (command.equals(_P_FILTER_COMMAND)) {
			// Fetches DataBase.getInstance() into a local variable that hides the db field. A new
			// filter dialog is created on every click and is handed the filter object returned by
			// getPunktFilter.
			DataBase db = DataBase.getInstance();
			ExtendedPunktFilterDialog dialog =
				new ExtendedPunktFilterDialog(parent, "PunktFilter",
				                              db, KafPlotProperties.getPunktFilter(), false);
			dialog.setActionCommand(getActionCommand());
			dialog.addActionListener(getActionListener());
			dialog.setVisible(true);
		} else if (command.equals(_T_FILTER_COMMAND)) {
			// Same as the point filter, but with the text filter object and the title
			// BeschriftungFilter.
			DataBase db = DataBase.getInstance();
			ExtendedPunktFilterDialog dialog =
				new ExtendedPunktFilterDialog(parent, "BeschriftungFilter",
				                              db, KafPlotProperties.getPunktTextFilter(), false);
			dialog.setActionCommand(getActionCommand());
			dialog.addActionListener(getActionListener());
			dialog.setVisible(true);
		} else if (command.equals(_ELL_SCALE_COMMAND)) {
			// A new non-modal scale dialog on every click, not cached like the detail dialogs.
			EllipseScaleDialog dialog = new EllipseScaleDialog(parent, "Maßstab der Fehlerdarstellung");
			dialog.setActionCommand(getActionCommand());
			dialog.addActionListener(getActionListener());
			dialog.setModal(false);
			dialog.setVisible(true);
		} else if (command.equals(_BEM_DBINFO)) {
			if (dbMessageDetailDialog == null) {
				// Created once, then reshown; it is registered with KafPlotProperties like the
				// other detail dialogs.
				dbMessageDetailDialog = new DbMessageDetailDialog(parent, "Fortführungsinformationen");
				dbMessageDetailDialog.setActionCommand(getActionCommand());
				dbMessageDetailDialog.addActionListener(getActionListener());
				dbMessageDetailDialog.setModal(false);
				dbMessageDetailDialog.setVisible(true);
				KafPlotProperties.addOptionListener(dbMessageDetailDialog);
			} else {
				dbMessageDetailDialog.show();
			}
        } else if (command.equals(_BEM_COLOR_COMMAND)) {
            // Uses the single bemColor colorizer regardless of any selection; the null check skips
            // the dialog if that field is unset.
            ISwitchColorizer iSwColorizer = KafPlotProperties.bemColor;
            if (iSwColorizer != null) {
                ColorizeDialog dialog = new ColorizeDialog(parent, "Meldungen", iSwColorizer);
                dialog.setActionCommand(getActionCommand());
                dialog.addActionListener(getActionListener());
                dialog.setModal(false);
                dialog.setVisible(true);
            }
        } else {
			// Commands not handled here go to IOptionDialog.
			super.actionPerformed(ae);
		}
	}
}
