/*
 * Builds a non-resizable AWT dialog for editing an ExtendedPunktFilter. A card panel with four
 * tabs (parameters, position, coordinates, cadastre) sits above a row holding the offline and
 * invert switches, and a row of OK, apply and cancel buttons sits at the bottom. Each criterion
 * row pairs a checkbox with one or two text fields, prefilled from the filter's sub-filters, and
 * updateLayout keeps those fields editable only while their checkbox is ticked. On OK or apply,
 * doStandardAction runs setFilterParameters, which writes the checkbox states and field texts back
 * into the same filter object, and then notifies the listener held by IDialog. Which rows exist
 * depends on whether DataBase.model.getModel() returns 2, so many field references stay null and
 * each method that touches them tests or branches on the same model value.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IBorder;
import de.nordania.awt.ICardPanel;
import de.nordania.awt.IDialog;
import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ISwitchDialog;
import de.nordania.awt.ITextField;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.CharacterFilter;
import de.nordania.util.DoubleFilter;
import de.nordania.util.IntegerListFilter;
import de.nordania.util.NumberFilter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Mit diesem erweiterten Filter-Dialogfenster lassen sich Punkte aus der Datenbank selektieren.
 * Die Oberfl&auml;che des Dialogfensters ist in mehrere Registerkarten aufgeteilt.
 */

public class ExtendedPunktFilterDialog
	extends IDialog
	implements ActionListener, ItemListener {

	// Button-Actioncommands

	private static final String OK_COMMAND    = "OK";
	/**
	 * The button labels double as action commands: AWT reports a Button's label as its command
	 * when none is set, and actionPerformed compares against these same strings, so changing a
	 * label here also changes the command it must match.
	 */
	private static final String ABORT_COMMAND = "Abbrechen";
	private static final String DO_COMMAND    = "Übernehmen";

	// allgemeine Strings

	private static final String ALL = "Alle";
	private static final String SEPARATOR = "-";

	/**
	 * Row captions that setFilterParameters also appends to its error messages, so the message
	 * names the same row the user sees on screen.
	 */
	private static final String PNR = "Punktnummer";
	private static final String PA  = "Punktart";
	private static final String VA  = "Vermarkungsart";
	private static final String EB  = "Ebene";

	/**
	 * X is shown as Hochwert and Y as Rechtswert; both captions are reused in the coordinate error
	 * messages.
	 */
	private static final String X_KOO = "Hochwert";
	private static final String Y_KOO = "Rechtswert";

	private static final String DP = ": ";
	private static final String BIS = "  -";

	// fuer die Definition der breite der ITextfields
	private static final int TFW = 11;

	// Datenbank
	protected DataBase db;

	// Textfelder zur Eingabe von Intervallen

	private ITextField vPnrTextField;
	/**
	 * Fields come in pairs, v... for the lower and b... for the upper bound of a row;
	 * setFilterParameters parses their text only while the row's checkbox is ticked.
	 */
	private ITextField bPnrTextField;

	private ITextField vPsTextField;
	private ITextField bPsTextField;

	private ITextField vPaTextField;
	private ITextField bPaTextField;
	/**
	 * Built only in model 2, where the point kind is edited as a single list text; in other models
	 * it stays null and the vPa/bPa pair is built instead.
	 */
	private ITextField cPaTextField;

	private ITextField vVaTextField;
	private ITextField bVaTextField;

	private ITextField vEbTextField;
	private ITextField bEbTextField;

	/**
	 * The Oska and cadastre-status fields are built only outside model 2; in model 2 they remain
	 * null.
	 */
	private ITextField vOsTextField;
	private ITextField bOsTextField;

	private ITextField vKsTextField;
	private ITextField bKsTextField;

	private ITextField vLgTextField;
	private ITextField bLgTextField;
	/**
	 * Built only outside model 2, where the position accuracy is a set of valid characters; in
	 * model 2 it stays null and vLg/bLg are used.
	 */
	private ITextField cLgTextField;

	private ITextField vLsTextField;
	private ITextField bLsTextField;

	private ITextField vLzTextField;
	private ITextField bLzTextField;

	private ITextField vDsTextField;
	private ITextField bDsTextField;

	private ITextField vSpTextField;
	private ITextField bSpTextField;

	private ITextField vLspTextField;
	private ITextField bLspTextField;

	private ITextField vZlTextField;
	private ITextField bZlTextField;

	private ITextField vXTextField;
	private ITextField bXTextField;

	private ITextField vYTextField;
	private ITextField bYTextField;

	// Checkboxen

	private Checkbox aPnrCheckbox;
	private Checkbox aPsCheckbox;
	private Checkbox aPaCheckbox;
	private Checkbox aVaCheckbox;
	private Checkbox aEbCheckbox;
	/**
	 * Null in model 2 together with aKsCheckbox, and setFilterParameters skips their groups
	 * through its null checks.
	 */
	private Checkbox aOsCheckbox;
	private Checkbox aKsCheckbox;
	private Checkbox aLgCheckbox;
	private Checkbox aLsCheckbox;
	private Checkbox aLzCheckbox;
	private Checkbox aDsCheckbox;
	private Checkbox aSpCheckbox;
	private Checkbox aLspCheckbox;
	private Checkbox aZlCheckbox;
	private Checkbox aXCheckbox;
	private Checkbox aYCheckbox;

	/**
	 * These boxes share one CheckboxGroup in createKatasterPanel, so exactly one of them is
	 * selected at a time; aAllCheckbox has no sub-filter of its own.
	 */
	private Checkbox aAllCheckbox;
	private Checkbox aKatAllCheckbox;
	private Checkbox aKatNeuCheckbox;
	private Checkbox aKatAendCheckbox;
	private Checkbox aKatDiffCheckbox;
	private Checkbox aKatAltCheckbox;
	/**
	 * aKatNutzCheckbox and aKatGebCheckbox are created only outside model 2.
	 */
	private Checkbox aKatNutzCheckbox;
	private Checkbox aKatGebCheckbox;

	/**
	 * Neither switch is prefilled from the filter; both start unticked each time the dialog is
	 * built.
	 */
	private Checkbox offCheckbox;
	private Checkbox invertCheckbox;

	// Buttons

	private Button okButton;
	private Button doButton;
	private Button abortButton;

	// Filter
	protected ExtendedPunktFilter filter;
	/**
	 * Becomes true the first time setFilterParameters returns without an exception inside
	 * doStandardAction and is never reset, so getFilter yields null until then.
	 */
	private boolean filterSet = false; // gibt an, ob der Filter gesetzt wurde

	// Um diesen Dialog anzuzeigen muss zunaechst ein Aufruf von "setVisible(true)" erfolgen!!!

	/**
	 * Konstruktor
	 * @param owner Dialogfenster-Dachframe.
	 * @param db Datenbank
	 * @param modal Soll der Dialog als modales Fenster angezeigt werden?
	 */
	public ExtendedPunktFilterDialog(IFrame owner, DataBase db, boolean modal) {
		// Uses the title "Punkte filtern" and a fresh ExtendedPunktFilter for db, so every row
		// starts from that new filter's defaults.
		this(owner, "Punkte filtern", db, new ExtendedPunktFilter(db), modal);
	}

	/**
	 * Konstruktor
	 * @param owner Dialogfenster-Dachframe.
	 * @param title Titel des Dialogfensters
	 * @param db Datenbank
	 * @param modal Soll der Dialog als modales Fenster angezeigt werden?
	 */
	public ExtendedPunktFilterDialog(IFrame owner, String title, DataBase db, boolean modal) {
		// Same as the default constructor but with a caller-chosen title; the filter is again a
		// new one for db.
		this(owner, title, db, new ExtendedPunktFilter(db), modal);
	}

	/**
	 * Konstruktor
	 * @param owner Dialogfenster-Dachframe.
	 * @param dialogTitle Titel des Dialogfensters
	 * @param db Datenbank
	 * @param filter Ein ExtendedPunktFilter mit den Parametern, die zuerst im Dialog eingezeigt werden.
	 * @param modal Soll der Dialog als modales Fenster angezeigt werden?
	 */
	public ExtendedPunktFilterDialog(IFrame owner, String dialogTitle, DataBase db, ExtendedPunktFilter filter, boolean modal) {
		super(owner, dialogTitle, modal);
		this.db = db;
		// Filter mit uebergebenen (vorbesetzten) Filterparametern initialisieren
		this.filter = filter;
		// The filter has to be in place before layoutDialogPanel runs, because every
		// create...Panel method reads its sub-filters to preset checkboxes and field texts; a null
		// argument falls back to a new filter for the same database.
		if (this.filter==null)
			this.filter = new ExtendedPunktFilter(this.db);
		// das eigentliche Layout erzeugen

		this.setLayout(new BorderLayout());
		// layoutDialogPanel assigns all checkbox and text-field references, so nothing that reads
		// them may run before this line.
		this.add("North", layoutDialogPanel());

		// Buttons
		this.add("South",layoutButtonPanel());

		// Brings the initial editable state of every field in line with the checkboxes, which were
		// preset from the sub-filters' enabled flags.
		updateLayout();

		// pack sizes the dialog to its panels; after that the size is fixed by
		// setResizable(false).
		this.pack();
		this.setLocationOfParent(owner);
		this.setResizable(false);
	}

	/**
	 * Setzt das Panel, inklusive der Filterparameter.
	 * @return das Panel
	 */
	protected IPanel layoutDialogPanel() {
		// erste Zeile

		IPanel p1 = new IPanel();
		p1.setLayout(new BorderLayout());

		// The tabs are added in the order Parameter, Lage, Koordinaten, Kataster, which is the
		// same order setFilterParameters processes their rows.
		ICardPanel cp = new ICardPanel();

		cp.addCard("Parameter", createParameterPanel());
		cp.addCard("Lage", createLagePanel());
		cp.addCard("Koordinaten", createKoordinatenPanel());
		cp.addCard("Kataster", createKatasterPanel());

		// The card panel goes on top and the offline/invert row below it; the constructor places
		// the whole panel at the north edge and the buttons at the south edge.
		p1.add("North",cp);
		p1.add("South",createSonstigesPanel());

		return p1;
	}

	/**
	 * Setzt des Schaltfl&auml;chenpanel
	 * @return das Panel mit den Schaltfl&auml;chen
	 */
	protected IPanel layoutButtonPanel() {
		IPanel p = new IPanel();
		// Buttons are right-aligned and all three report to this dialog's actionPerformed, which
		// tells them apart only by their label.
		p.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p.add(okButton = new Button(OK_COMMAND));
		okButton.addActionListener(this);
		p.add(doButton = new Button(DO_COMMAND));
		doButton.addActionListener(this);
		p.add(abortButton = new Button(ABORT_COMMAND));
		abortButton.addActionListener(this);
		return p;
	}

	/**
	 * Builds the first tab as a three-column grid: checkbox in column 0, lower bound in column 1,
	 * upper bound in column 2, with row 0 holding the von/bis headings. One GridBagConstraints
	 * object is mutated and reused for every component; GridBagLayout.setConstraints stores a
	 * copy, so each call uses the values current at that moment, but a width or fill changed for
	 * one component carries over until it is reset.
	 */
	private IPanel createParameterPanel() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		IPanel p = new IPanel(gbl);
		p.setBorder(new IBorder(1));

		// Label fuer werte anfang
		Label von = new Label("von:");
		p.add(von);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbl.setConstraints(von,gbc);

		// Label fuer werte ende
		Label bis = new Label("bis:");
		p.add(bis);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbl.setConstraints(bis,gbc);

		// PNR Zeile

		aPnrCheckbox = new Checkbox(PNR+":", filter.getFilter(Punkt.PNR).isEnabled());
		// Each row checkbox reports to itemStateChanged, which re-runs updateLayout so the row's
		// fields follow the tick at once.
		p.add(aPnrCheckbox);
		aPnrCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbl.setConstraints(aPnrCheckbox,gbc);

		vPnrTextField = new ITextField(TFW);
		// Prefilled from the sub-filter's current minimum via toString; on apply,
		// setFilterParameters hands the edited text back to setMinimum for parsing.
		vPnrTextField.setText(((NumberFilter)filter.getFilter(Punkt.PNR)).getMinimum().toString());
		p.add(vPnrTextField);
		gbc.gridx=1;
		gbc.gridy=1;
		gbl.setConstraints(vPnrTextField,gbc);

		bPnrTextField = new ITextField(TFW);
		bPnrTextField.setText(((NumberFilter)filter.getFilter(Punkt.PNR)).getMaximum().toString());
		p.add(bPnrTextField);
		gbc.gridx=2;
		gbc.gridy=1;
		gbl.setConstraints(bPnrTextField,gbc);

		// PS	Zeile

		aPsCheckbox = new Checkbox("Punktstatus:", filter.getFilter(Punkt.PS).isEnabled());
		p.add(aPsCheckbox);
		aPsCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbl.setConstraints(aPsCheckbox,gbc);

		vPsTextField = new ITextField(TFW);
		vPsTextField.setText(((NumberFilter)filter.getFilter(Punkt.PS)).getMinimum().toString());
		p.add(vPsTextField);
		gbc.gridx=1;
		gbc.gridy=2;
		gbl.setConstraints(vPsTextField,gbc);

		bPsTextField = new ITextField(TFW);
		bPsTextField.setText(((NumberFilter)filter.getFilter(Punkt.PS)).getMaximum().toString());
		p.add(bPsTextField);
		gbc.gridx=2;
		gbc.gridy=2;
		gbl.setConstraints(bPsTextField,gbc);

		// PA Zeile

		aPaCheckbox = new Checkbox(PA+":", filter.getFilter(Punkt.PA).isEnabled());
		p.add(aPaCheckbox);
		aPaCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbl.setConstraints(aPaCheckbox,gbc);

		
		// Model 2 keys the point kind by an IntegerListFilter edited as one text. Other models use
		// a NumberFilter with a von/bis pair. setFilterParameters and itemStateChanged repeat this
		// same test.
		if (DataBase.model.getModel()==2) {
			cPaTextField = new ITextField(TFW*2);
			// Shows the list's current bounds as text; on apply the edited text goes to setBounds,
			// and in model 2 ticking the row also opens a picker that rewrites this field.
			cPaTextField.setText(((IntegerListFilter)filter.getFilter(Punkt.PA)).getBounds());
			p.add(cPaTextField);
			gbc.gridx=1;
			gbc.gridy=3;
			// Spanning two cells with horizontal fill stretches the list field across the von and
			// bis columns; both values are reset right after so the following rows get single-cell
			// fields again.
			gbc.gridwidth = 2;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbl.setConstraints(cPaTextField,gbc);
			gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.NONE;
		} else {
			vPaTextField = new ITextField(TFW);
			vPaTextField.setText(((NumberFilter)filter.getFilter(Punkt.PA)).getMinimum().toString());
			p.add(vPaTextField);
			gbc.gridx=1;
			gbc.gridy=3;
			gbl.setConstraints(vPaTextField,gbc);

			bPaTextField = new ITextField(TFW);
			bPaTextField.setText(((NumberFilter)filter.getFilter(Punkt.PA)).getMaximum().toString());
			p.add(bPaTextField);
			gbc.gridx=2;
			gbc.gridy=3;
			gbl.setConstraints(bPaTextField,gbc);
		}

		// VA Zeile

		aVaCheckbox = new Checkbox(VA+":", filter.getFilter(Punkt.VA).isEnabled());
		p.add(aVaCheckbox);
		aVaCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbl.setConstraints(aVaCheckbox,gbc);

		vVaTextField = new ITextField(TFW);
		vVaTextField.setText(((NumberFilter)filter.getFilter(Punkt.VA)).getMinimum().toString());
		p.add(vVaTextField);
		gbc.gridx=1;
		gbc.gridy=4;
		gbl.setConstraints(vVaTextField,gbc);

		bVaTextField = new ITextField(TFW);
		bVaTextField.setText(((NumberFilter)filter.getFilter(Punkt.VA)).getMaximum().toString());
		p.add(bVaTextField);
		gbc.gridx=2;
		gbc.gridy=4;
		gbl.setConstraints(bVaTextField,gbc);

		// EB Zeile

		aEbCheckbox = new Checkbox(EB+":", filter.getFilter(Punkt.EB).isEnabled());
		p.add(aEbCheckbox);
		aEbCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbl.setConstraints(aEbCheckbox,gbc);

		vEbTextField = new ITextField(TFW);
		vEbTextField.setText(((NumberFilter)filter.getFilter(Punkt.EB)).getMinimum().toString());
		p.add(vEbTextField);
		gbc.gridx=1;
		gbc.gridy=5;
		gbl.setConstraints(vEbTextField,gbc);

		bEbTextField = new ITextField(TFW);
		bEbTextField.setText(((NumberFilter)filter.getFilter(Punkt.EB)).getMaximum().toString());
		p.add(bEbTextField);
		gbc.gridx=2;
		gbc.gridy=5;
		gbl.setConstraints(bEbTextField,gbc);

		// ausser im Datenmodell 2 gibt es zusaetzlich KS und OS
		if (DataBase.model.getModel()!=2) {

			// OS Zeile

			aOsCheckbox = new Checkbox("Oska:", filter.getFilter(Punkt.OSKA).isEnabled());
			// Rows 6 and 7 exist only outside model 2; in model 2 their checkboxes and fields stay
			// null, which updateLayout and setFilterParameters both tolerate.
			p.add(aOsCheckbox);
			aOsCheckbox.addItemListener(this);
			gbc.gridx = 0;
			gbc.gridy = 6;
			gbl.setConstraints(aOsCheckbox,gbc);

			vOsTextField = new ITextField(TFW);
			vOsTextField.setText(((NumberFilter)filter.getFilter(Punkt.OSKA)).getMinimum().toString());
			p.add(vOsTextField);
			gbc.gridx=1;
			gbc.gridy=6;
			gbl.setConstraints(vOsTextField,gbc);

			bOsTextField = new ITextField(TFW);
			bOsTextField.setText(((NumberFilter)filter.getFilter(Punkt.OSKA)).getMaximum().toString());
			p.add(bOsTextField);
			gbc.gridx=2;
			gbc.gridy=6;
			gbl.setConstraints(bOsTextField,gbc);

			// KS Zeile

			aKsCheckbox = new Checkbox("Katasterstatus :", filter.getFilter(Punkt.PST).isEnabled());
			// The Katasterstatus row edits the PST sub-filter, not a separately named one.
			p.add(aKsCheckbox);
			aKsCheckbox.addItemListener(this);
			gbc.gridx = 0;
			gbc.gridy = 7;
			gbl.setConstraints(aKsCheckbox,gbc);

			vKsTextField = new ITextField(TFW);
			vKsTextField.setText(((NumberFilter)filter.getFilter(Punkt.PST)).getMinimum().toString());
			p.add(vKsTextField);
			gbc.gridx=1;
			gbc.gridy=7;
			gbl.setConstraints(vKsTextField,gbc);

			bKsTextField = new ITextField(TFW);
			bKsTextField.setText(((NumberFilter)filter.getFilter(Punkt.PST)).getMaximum().toString());
			p.add(bKsTextField);
			gbc.gridx=2;
			gbc.gridy=7;
			gbl.setConstraints(bKsTextField,gbc);

		}

		return p;
	}

	/**
	 * Builds the position tab in two sections: rows 1 to 3 under the "Stufen" heading and, after
	 * the "Werte" heading at row 4, rows 5 to 8 for the double-valued criteria.
	 */
	private IPanel createLagePanel() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		IPanel p = new IPanel(gbl);
		p.setBorder(new IBorder(1));

		// Label fuer Stufen
		Label einheit = new Label("Stufen:");
		p.add(einheit);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbl.setConstraints(einheit,gbc);

		// Label fuer werte anfang
		Label von = new Label("von:");
		p.add(von);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbl.setConstraints(von,gbc);

		// Label fuer werte ende
		Label bis = new Label("bis:");
		p.add(bis);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbl.setConstraints(bis,gbc);

		// LG Zeile

		aLgCheckbox = new Checkbox("Lagegenauigkeit:", filter.getFilter(Punkt.LG).isEnabled());
		p.add(aLgCheckbox);
		aLgCheckbox.addItemListener(this);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbl.setConstraints(aLgCheckbox,gbc);

		// In model 2 the position accuracy is a numeric range. Otherwise it is a CharacterFilter
		// whose bounds are a text of valid characters, shown after a "gültige Zeichen" label, and
		// setFilterParameters branches the same way.
		if (DataBase.model.getModel()==2){
			vLgTextField = new ITextField(TFW);
			vLgTextField.setText(((NumberFilter)filter.getFilter(Punkt.LG)).getMinimum().toString());
			p.add(vLgTextField);
			gbc.gridx=1;
			gbc.gridy=1;
			gbl.setConstraints(vLgTextField,gbc);

			bLgTextField = new ITextField(TFW);
			bLgTextField.setText(((NumberFilter)filter.getFilter(Punkt.LG)).getMaximum().toString());
			p.add(bLgTextField);
			gbc.gridx=2;
			gbc.gridy=1;
			gbl.setConstraints(bLgTextField,gbc);
		} else {

		// zusaetzlich zur den Eingabefeldern, soll noch der Text
		// Gueltige Zeichen hinzugefügt werden.

			Label gz = new Label("gültige Zeichen:");
			p.add(gz);
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 2;
			gbl.setConstraints(gz,gbc);

			cLgTextField = new ITextField(TFW);
			// The character filter's bounds are shown as one text; on apply the edited text goes
			// back through setBounds.
			cLgTextField.setText(((CharacterFilter)filter.getFilter(Punkt.LG)).getBounds());
			p.add(cLgTextField);
			gbc.gridx=2;
			gbc.gridy=1;
			gbc.gridwidth = 2;
			gbl.setConstraints(cLgTextField,gbc);
		}

		// LS Zeile

		aLsCheckbox = new Checkbox(DataBase.model.getModel()==2 ? "Koordinatenstatus" : "Lagestatus:", filter.getFilter(Punkt.LS).isEnabled());
		// The caption changes with the model, but the row always edits the LS sub-filter, and its
		// error messages always say Lagestatus.
		p.add(aLsCheckbox);
		aLsCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 2;
		// Width goes back to one cell after the two-cell label and field of the character branch,
		// so the LS checkbox occupies only column 0.
		gbc.gridwidth = 1;
		gbl.setConstraints(aLsCheckbox,gbc);

		vLsTextField = new ITextField(TFW);
		vLsTextField.setText(((NumberFilter)filter.getFilter(Punkt.LS)).getMinimum().toString());
		p.add(vLsTextField);
		gbc.gridx=1;
		gbc.gridy=2;
		gbl.setConstraints(vLsTextField,gbc);

		bLsTextField = new ITextField(TFW);
		bLsTextField.setText(((NumberFilter)filter.getFilter(Punkt.LS)).getMaximum().toString());
		p.add(bLsTextField);
		gbc.gridx=2;
		gbc.gridy=2;
		gbl.setConstraints(bLsTextField,gbc);

		// LZ Zeile

		aLzCheckbox = new Checkbox("Lagezuverlässigkeit:", filter.getFilter(Punkt.LZ).isEnabled());
		p.add(aLzCheckbox);
		aLzCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbl.setConstraints(aLzCheckbox,gbc);

		vLzTextField = new ITextField(TFW);
		vLzTextField.setText(((NumberFilter)filter.getFilter(Punkt.LZ)).getMinimum().toString());
		p.add(vLzTextField);
		gbc.gridx=1;
		gbc.gridy=3;
		gbl.setConstraints(vLzTextField,gbc);

		bLzTextField = new ITextField(TFW);
		bLzTextField.setText(((NumberFilter)filter.getFilter(Punkt.LZ)).getMaximum().toString());
		p.add(bLzTextField);
		gbc.gridx=2;
		gbc.gridy=3;
		gbl.setConstraints(bLzTextField,gbc);

		// Label fuer Werte
		Label werte = new Label("Werte:");
		p.add(werte);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbl.setConstraints(werte,gbc);

		// DS Zeile

		aDsCheckbox = new Checkbox("Verschiebung:", filter.getFilter(Punkt.DS).isEnabled());
		p.add(aDsCheckbox);
		aDsCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbl.setConstraints(aDsCheckbox,gbc);

		vDsTextField = new ITextField(TFW);
		// The double bounds are displayed through IFormat.f_3, and setFilterParameters parses
		// whatever text then stands in the field, so the displayed form is what gets stored on
		// apply.
		vDsTextField.setText(IFormat.f_3.format(((DoubleFilter)filter.getFilter(Punkt.DS)).getMinimum()).toString());
		p.add(vDsTextField);
		gbc.gridx=1;
		gbc.gridy=5;
		gbl.setConstraints(vDsTextField,gbc);

		bDsTextField = new ITextField(TFW);
		bDsTextField.setText(IFormat.f_3.format(((DoubleFilter)filter.getFilter(Punkt.DS)).getMaximum()).toString());
		p.add(bDsTextField);
		gbc.gridx=2;
		gbc.gridy=5;
		gbl.setConstraints(bDsTextField,gbc);

		// SP Zeile

		aSpCheckbox = new Checkbox("Standardabweichung:", filter.getFilter(Punkt.SP).isEnabled());
		p.add(aSpCheckbox);
		aSpCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridwidth = 1;
		gbl.setConstraints(aSpCheckbox,gbc);

		vSpTextField = new ITextField(TFW);
		vSpTextField.setText(IFormat.f_3.format(((DoubleFilter)filter.getFilter(Punkt.SP)).getMinimum()).toString());
		p.add(vSpTextField);
		gbc.gridx=1;
		gbc.gridy=6;
		gbl.setConstraints(vSpTextField,gbc);

		bSpTextField = new ITextField(TFW);
		bSpTextField.setText(IFormat.f_3.format(((DoubleFilter)filter.getFilter(Punkt.SP)).getMaximum()).toString());
		p.add(bSpTextField);
		gbc.gridx=2;
		gbc.gridy=6;
		gbl.setConstraints(bSpTextField,gbc);

		// LSP Zeile

		aLspCheckbox = new Checkbox("lok. Standardabw:", filter.getFilter(Punkt.LSP).isEnabled());
		p.add(aLspCheckbox);
		aLspCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.gridwidth = 1;
		gbl.setConstraints(aLspCheckbox,gbc);

		vLspTextField = new ITextField(TFW);
		vLspTextField.setText(IFormat.f_3.format(((DoubleFilter)filter.getFilter(Punkt.LSP)).getMinimum()).toString());
		p.add(vLspTextField);
		gbc.gridx=1;
		gbc.gridy=7;
		gbl.setConstraints(vLspTextField,gbc);

		bLspTextField = new ITextField(TFW);
		bLspTextField.setText(IFormat.f_3.format(((DoubleFilter)filter.getFilter(Punkt.LSP)).getMaximum()).toString());
		p.add(bLspTextField);
		gbc.gridx=2;
		gbc.gridy=7;
		gbl.setConstraints(bLspTextField,gbc);

		// ZL Zeile

		aZlCheckbox = new Checkbox("Zuverlässigkeit:", filter.getFilter(Punkt.ZL).isEnabled());
		p.add(aZlCheckbox);
		aZlCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 8;
		gbc.gridwidth = 1;
		gbl.setConstraints(aZlCheckbox,gbc);

		vZlTextField = new ITextField(TFW);
		vZlTextField.setText(IFormat.f_3.format(((DoubleFilter)filter.getFilter(Punkt.ZL)).getMinimum()).toString());
		p.add(vZlTextField);
		gbc.gridx=1;
		gbc.gridy=8;
		gbl.setConstraints(vZlTextField,gbc);

		bZlTextField = new ITextField(TFW);
		bZlTextField.setText(IFormat.f_3.format(((DoubleFilter)filter.getFilter(Punkt.ZL)).getMaximum()).toString());
		p.add(bZlTextField);
		gbc.gridx=2;
		gbc.gridy=8;
		gbl.setConstraints(bZlTextField,gbc);

		return p;
	}

	/**
	 * Builds the coordinate tab with the same von/bis grid; X and Y fields use the ITextField
	 * constructor that takes the text directly, preformatted by GeoNumberFormat.koo03.
	 */
	private IPanel createKoordinatenPanel() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		IPanel p = new IPanel(gbl);
		p.setBorder(new IBorder(1));

		// Label fuer werte anfang
		Label von = new Label("von:");
		p.add(von);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbl.setConstraints(von,gbc);

		// Label fuer werte ende
		Label bis = new Label("bis:");
		p.add(bis);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbl.setConstraints(bis,gbc);

		// X Zeile

		aXCheckbox = new Checkbox(X_KOO+":", filter.getFilter(Punkt.X).isEnabled());
		p.add(aXCheckbox);
		aXCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbl.setConstraints(aXCheckbox,gbc);
		vXTextField = new ITextField(GeoNumberFormat.koo03.format(((NumberFilter)filter.getFilter(Punkt.X)).getMinimum()).toString(),TFW);
		p.add(vXTextField);
		gbc.gridx=1;
		gbc.gridy=1;
		gbl.setConstraints(vXTextField,gbc);
		bXTextField = new ITextField(GeoNumberFormat.koo03.format(((NumberFilter)filter.getFilter(Punkt.X)).getMaximum()).toString(),TFW);
		p.add(bXTextField);
		gbc.gridx=2;
		gbc.gridy=1;
		gbl.setConstraints(bXTextField,gbc);

		// Y Zeile

		aYCheckbox = new Checkbox(Y_KOO+":", filter.getFilter(Punkt.Y).isEnabled());
		p.add(aYCheckbox);
		aYCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbl.setConstraints(aYCheckbox,gbc);
		vYTextField = new ITextField(GeoNumberFormat.koo03.format(((NumberFilter)filter.getFilter(Punkt.Y)).getMinimum()).toString(),TFW);
		p.add(vYTextField);
		gbc.gridx=1;
		gbc.gridy=2;
		gbl.setConstraints(vYTextField,gbc);
		bYTextField = new ITextField(GeoNumberFormat.koo03.format(((NumberFilter)filter.getFilter(Punkt.Y)).getMaximum()).toString(),TFW);
		p.add(bYTextField);
		gbc.gridx=2;
		gbc.gridy=2;
		gbl.setConstraints(bYTextField,gbc);

		return p;
	}

	/**
	 * Builds the cadastre tab as mutually exclusive choices (AWT draws grouped checkboxes as radio
	 * buttons). The selection always starts at "alle Punkte", whatever the filter's KAT flags are.
	 * None of these boxes is registered as item listener, since they have no fields to enable.
	 */
	private IPanel createKatasterPanel() {
		CheckboxGroup g = new CheckboxGroup();

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		IPanel p = new IPanel(gbl);
		p.setBorder(new IBorder(1));

		// The initial true state makes "alle Punkte" the selected member of the group.
		aAllCheckbox    = new Checkbox("alle Punkte", true , g);
		p.add(aAllCheckbox);
		gbc.gridx=0;
		gbc.gridy=0;
		gbl.setConstraints(aAllCheckbox,gbc);

		aKatAllCheckbox = new Checkbox("alle Katasterpunkte", false, g);
		p.add(aKatAllCheckbox);
		gbc.gridx=0;
		gbc.gridy=1;
		gbl.setConstraints(aKatAllCheckbox,gbc);

		aKatNeuCheckbox = new Checkbox("nur neue Katasterpunkte", false, g);
		p.add(aKatNeuCheckbox);
		gbc.gridx=0;
		gbc.gridy=2;
		gbl.setConstraints(aKatNeuCheckbox,gbc);

		aKatAendCheckbox = new Checkbox("nur geänderte Katasterpunkte", false, g);
		p.add(aKatAendCheckbox);
		gbc.gridx=0;
		gbc.gridy=3;
		gbl.setConstraints(aKatAendCheckbox,gbc);

		aKatDiffCheckbox = new Checkbox("nur neue und geänderte Katasterpunkte", false, g);
		p.add(aKatDiffCheckbox);
		gbc.gridx=0;
		gbc.gridy=4;
		gbl.setConstraints(aKatDiffCheckbox,gbc);

		aKatAltCheckbox = new Checkbox("nur vorhandene Katasterpunkte", false, g);
		p.add(aKatAltCheckbox);
		gbc.gridx=0;
		gbc.gridy=5;
		gbl.setConstraints(aKatAltCheckbox,gbc);

		// ausser im Datenmodell 2 gibt es eine Auswahl fuer die
		// Nutzungs- und Gebaeudepunkte

		if (DataBase.model.getModel()!=2) {

			// Rows 6 and 7 are added only outside model 2; setFilterParameters reads these two
			// boxes under the same model test because in model 2 they are null.
			aKatNutzCheckbox = new Checkbox("nur Nutzungsartenpunkte ohne Fachbedeutung", false, g);
			p.add(aKatNutzCheckbox);
			gbc.gridx=0;
			gbc.gridy=6;
			gbl.setConstraints(aKatNutzCheckbox,gbc);

			aKatGebCheckbox = new Checkbox("nur Gebäudepunkte ohne Fachbedeutung", false, g);
			p.add(aKatGebCheckbox);
			gbc.gridx=0;
			gbc.gridy=7;
			gbl.setConstraints(aKatGebCheckbox,gbc);
		}

		return p;
	}

	/**
	 * Places the offline and invert switches side by side with extra internal padding. Only
	 * invertCheckbox gets the item listener, which recolours it when toggled.
	 */
	private IPanel createSonstigesPanel() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.ipadx = 20;
		gbc.ipady = 2;

		IPanel p = new IPanel(gbl);
		offCheckbox = new Checkbox("mit Offlinepunkten", false);
		p.add(offCheckbox);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbl.setConstraints(offCheckbox,gbc);

		invertCheckbox = new Checkbox("Filter invertieren", false);
		invertCheckbox.addItemListener(this);
		p.add(invertCheckbox);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbl.setConstraints(invertCheckbox,gbc);

		return p;
	}

	/**
	 * Schaltet die Textfelder dieses Dialogs je nach Zustand
	 * der zugehoerigen Checkbox zur Eingabe frei oder sperrt sie.
	 */
	protected void updateLayout() {

		// One call per row, run on every item change. Rows not built in the current model pass
		// null references, which setTextFieldsEnabled skips. Point kind and position accuracy
		// appear twice, once for the von/bis pair and once for the single field, because only one
		// of the two exists in a given model.
		setTextFieldsEnabled(vPnrTextField,bPnrTextField,aPnrCheckbox);
		setTextFieldsEnabled(vPsTextField,bPsTextField,aPsCheckbox);
		setTextFieldsEnabled(vPaTextField,bPaTextField,aPaCheckbox);
		setTextFieldsEnabled(cPaTextField,null,aPaCheckbox);
		setTextFieldsEnabled(vVaTextField,bVaTextField,aVaCheckbox);
		setTextFieldsEnabled(vEbTextField,bEbTextField,aEbCheckbox);
		setTextFieldsEnabled(vOsTextField,bOsTextField,aOsCheckbox);
		setTextFieldsEnabled(vKsTextField,bKsTextField,aKsCheckbox);
		setTextFieldsEnabled(vLgTextField,bLgTextField,aLgCheckbox);
		setTextFieldsEnabled(cLgTextField,null,aLgCheckbox);
		setTextFieldsEnabled(vLsTextField,bLsTextField,aLsCheckbox);
		setTextFieldsEnabled(vLzTextField,bLzTextField,aLzCheckbox);
		setTextFieldsEnabled(vDsTextField,bDsTextField,aDsCheckbox);
		setTextFieldsEnabled(vSpTextField,bSpTextField,aSpCheckbox);
		setTextFieldsEnabled(vLspTextField,bLspTextField,aLspCheckbox);
		setTextFieldsEnabled(vZlTextField,bZlTextField,aZlCheckbox);
		setTextFieldsEnabled(vXTextField,bXTextField,aXCheckbox);
		setTextFieldsEnabled(vYTextField,bYTextField,aYCheckbox);
	}

	/**
	 * Setzt für das Textfeld, falls nicht gleich "null" eine Eingabemöglichkeit
	 * @param vf Textfeld 1
	 * @param bf Textfeld 2
	 * @param checkbox Checkbox, deren Zustand die Eingabe freigibt
	 */
	private void setTextFieldsEnabled(ITextField vf, ITextField bf, Checkbox checkbox) {
		// Both editable and enabled follow the checkbox, so an unticked row is greyed out as well
		// as read-only. A null checkbox leaves the fields untouched, and a null field is skipped
		// on its own.
		if (checkbox != null) {
			boolean editable = checkbox.getState();
			if (vf != null) {
				vf.setEditable(editable);
				vf.setEnabled(editable);
			}
			if (bf != null) {
				bf.setEditable(editable);
				bf.setEnabled(editable);
			}
		}
		// sonst null, weil zum Beispiel cLgTextField nicht existiert
	}

	/**
	 * Setzt alle Parameter in den Punktfilter
	 * @exception IException
	 */
	protected void setFilterParameters() throws IException {

		// Rows are processed in tab order, each in the same way: the sub-filter's enabled flag is
		// set from the checkbox first, and the texts are parsed only for a ticked row, so an
		// unticked row keeps its old bounds. Any exception from setMinimum, setMaximum or
		// setBounds becomes an IException naming the field (von or bis) and the row. Processing
		// stops there, so rows handled earlier already carry their new values.
		if(aPnrCheckbox!=null){
			filter.getFilter(Punkt.PNR).setEnabled(aPnrCheckbox.getState());
			if (aPnrCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.PNR)).setMinimum(vPnrTextField.getText());
				} catch (Exception e) {
					// Example: with the Punktnummer row ticked and unparsable text in its von
					// field, the parse message gets " im Feld von Punktnummer!" appended, and no
					// later row is written.
					throw new IException(e.getMessage()+" im Feld von "+PNR+"!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.PNR)).setMaximum(bPnrTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis "+PNR+"!");
				}
			}
		}
		if (aPsCheckbox!=null){
			filter.getFilter(Punkt.PS).setEnabled(aPsCheckbox.getState());
			if (aPsCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.PS)).setMinimum(vPsTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld von Punktstatus!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.PS)).setMaximum(bPsTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis Punktstatus!");
				}
			}
		}

		if (aPaCheckbox!=null){

			filter.getFilter(Punkt.PA).setEnabled(aPaCheckbox.getState());
			if (aPaCheckbox.getState()) {
				// Must branch on the same model test as createParameterPanel, because only
				// cPaTextField or only the vPa/bPa pair exists in a given model.
				if (DataBase.model.getModel()==2) {
					try {
						((IntegerListFilter)filter.getFilter(Punkt.PA)).setBounds(cPaTextField.getText());
					} catch (Exception e) {
						throw new IException(e.getMessage()+" im Feld von "+PA+"!");
					}

				} else {
					try {
						((NumberFilter)filter.getFilter(Punkt.PA)).setMinimum(vPaTextField.getText());
					} catch (Exception e) {
						throw new IException(e.getMessage()+" im Feld von "+PA+"!");
					}
					try {
						((NumberFilter)filter.getFilter(Punkt.PA)).setMaximum(bPaTextField.getText());
					} catch (Exception e) {
						throw new IException(e.getMessage()+" im Feld bis "+PA+"!");
					}
				}
			}
		}

		if (aVaCheckbox!=null){
			filter.getFilter(Punkt.VA).setEnabled(aVaCheckbox.getState());
			if (aVaCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.VA)).setMinimum(vVaTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld von "+VA+"!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.VA)).setMaximum(bVaTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis "+VA+"!");
				}
			}
		}

		if (aEbCheckbox!=null){
			filter.getFilter(Punkt.EB).setEnabled(aEbCheckbox.getState());
			if (aEbCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.EB)).setMinimum(vEbTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld von "+EB+"!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.EB)).setMaximum(bEbTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis "+EB+"!");
				}
			}
		}

		// In model 2 aOsCheckbox is null, so this check is what keeps the Oska group out of the
		// update.
		if(aOsCheckbox!=null){
			filter.getFilter(Punkt.OSKA).setEnabled(aOsCheckbox.getState());
			if (aOsCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.OSKA)).setMinimum(vOsTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld von Oska!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.OSKA)).setMaximum(bOsTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis Oska!");
				}
			}
		}

		if (aKsCheckbox!=null){
			filter.getFilter(Punkt.PST).setEnabled(aKsCheckbox.getState());
			if (aKsCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.PST)).setMinimum(vKsTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld von Katasterstatus!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.PST)).setMaximum(bKsTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis Katasterstatus!");
				}
			}
		}

		if (aLgCheckbox!=null){
			filter.getFilter(Punkt.LG).setEnabled(aLgCheckbox.getState());
			if (aLgCheckbox.getState()) {
				// Mirrors the branch in createLagePanel: a numeric range in model 2, otherwise the
				// single character field passed to setBounds.
				if (DataBase.model.getModel()==2) {
					try {
						((NumberFilter)filter.getFilter(Punkt.LG)).setMinimum(vLgTextField.getText());
					} catch (Exception e) {
						throw new IException(e.getMessage()+" im Feld von Lagegenauigkeit!");
					}
					try {
						((NumberFilter)filter.getFilter(Punkt.LG)).setMaximum(bLgTextField.getText());
					} catch (Exception e) {
						throw new IException(e.getMessage()+" im Feld bis Lagegenauigkeit!");
					}
				} else {
					try {
						((CharacterFilter)filter.getFilter(Punkt.LG)).setBounds(cLgTextField.getText());
					} catch (Exception e) {
						throw new IException(e.getMessage()+" im Feld von Lagegenauigkeit!");
					}
				}
			}
		}

		if (aLsCheckbox!=null){
			filter.getFilter(Punkt.LS).setEnabled(aLsCheckbox.getState());
			if (aLsCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.LS)).setMinimum(vLsTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld von Lagestatus!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.LS)).setMaximum(bLsTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis Lagestatus!");
				}
			}
		}

		if (aLzCheckbox!=null){
			filter.getFilter(Punkt.LZ).setEnabled(aLzCheckbox.getState());
			if (aLzCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.LZ)).setMinimum(vLzTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld von Lagezuverlässigkeit!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.LZ)).setMaximum(bLzTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis Lagezuverlässigkeit!");
				}
			}
		}

		if (aDsCheckbox!=null){
			filter.getFilter(Punkt.DS).setEnabled(aDsCheckbox.getState());
			if (aDsCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.DS)).setMinimum(vDsTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld von Verschiebung!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.DS)).setMaximum(bDsTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis Verschiebung!");
				}
			}
		}

		if (aSpCheckbox!=null){
			filter.getFilter(Punkt.SP).setEnabled(aSpCheckbox.getState());
			if (aSpCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.SP)).setMinimum(vSpTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld von Standardabweichung!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.SP)).setMaximum(bSpTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis Standardabweichung!");
				}
			}
		}
		if (aLspCheckbox!=null){
			filter.getFilter(Punkt.LSP).setEnabled(aLspCheckbox.getState());
			if (aLspCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.LSP)).setMinimum(vLspTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld von lok. Standardabw.!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.LSP)).setMaximum(bLspTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis lok. Standardabw.!");
				}
			}
		}

		if (aZlCheckbox!=null){
			filter.getFilter(Punkt.ZL).setEnabled(aZlCheckbox.getState());
			if (aZlCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.ZL)).setMinimum(vZlTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld von Zuverlässigkeit!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.ZL)).setMaximum(bZlTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis Zuverlässigkeit!");
				}
			}
		}

		if (aXCheckbox!=null){
			filter.getFilter(Punkt.X).setEnabled(aXCheckbox.getState());
			if (aXCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.X)).setMinimum(vXTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld von "+X_KOO+"!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.X)).setMaximum(bXTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis "+X_KOO+"!");
				}
			}
		}

		if (aYCheckbox!=null){
			filter.getFilter(Punkt.Y).setEnabled(aYCheckbox.getState());
			if (aYCheckbox.getState()) {
				try {
					((NumberFilter)filter.getFilter(Punkt.Y)).setMinimum(vYTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld von "+Y_KOO+"!");
				}
				try {
					((NumberFilter)filter.getFilter(Punkt.Y)).setMaximum(bYTextField.getText());
				} catch (Exception e) {
					throw new IException(e.getMessage()+" im Feld bis "+Y_KOO+"!");
				}
			}
		}

		// Kataster

		filter.getFilter(Punkt.KAT_ALL).setEnabled(aKatAllCheckbox.getState());
		// Each cadastre flag mirrors one box of the group. Selecting "nur neue Katasterpunkte",
		// for example, enables KAT_NEU and disables KAT_ALL, KAT_AEND, KAT_DIFF and KAT_ALT. With
		// "alle Punkte" selected, all of them are disabled.
		filter.getFilter(Punkt.KAT_NEU).setEnabled(aKatNeuCheckbox.getState());
		filter.getFilter(Punkt.KAT_AEND).setEnabled(aKatAendCheckbox.getState());
		filter.getFilter(Punkt.KAT_DIFF).setEnabled(aKatDiffCheckbox.getState());
		filter.getFilter(Punkt.KAT_ALT).setEnabled(aKatAltCheckbox.getState());

		// Uses the same model test that decided in createKatasterPanel whether these two boxes
		// exist. The two steps after this block run in every model: ticking "mit Offlinepunkten"
		// disables the ONLINE sub-filter, and the invert flag is copied as is.
		if (DataBase.model.getModel()!=2){

			filter.getFilter(Punkt.KAT_NUTZ).setEnabled(aKatNutzCheckbox.getState());
			filter.getFilter(Punkt.KAT_GEB).setEnabled(aKatGebCheckbox.getState());
		}

		// Offline

		filter.getFilter(Punkt.ONLINE).setEnabled(!offCheckbox.getState());

		// Invert

		filter.setInvert(invertCheckbox.getState());

	}


	/**
	 * Beim Bet&auml;tigen einer Schaltfl&auml;che wird diese Methode durchlaufen...
	 */

	public void actionPerformed(ActionEvent e) {
		// OK applies and then ends the dialog, Übernehmen applies and leaves it open, Abbrechen
		// ends it without applying. doStandardAction catches the IException itself, so OK reaches
		// endDialog even after an error dialog was shown.
		String c = e.getActionCommand();
		if (c.equals(OK_COMMAND)) {
			doStandardAction();
			endDialog();
		} else if (c.equals(DO_COMMAND)) {
			doStandardAction();
		} else if (c.equals(ABORT_COMMAND)) {
			endDialog();
		}
	}

	/**
	 * Beim Ver&auml;ndern einer Auswahl innerhalb des Dialogfensters wird diese Methode durchlaufen.
	 * Dabei wird ein Update des eigentlichen Dialogs durchgeführt.
	 */

	public void itemStateChanged(ItemEvent e) {

		Object o = e.getSource();

		// Handles only Checkbox sources, which here are the row checkboxes and invertCheckbox.
		// Each change re-runs updateLayout for all rows, not just the one that changed.
		if (!(o instanceof Choice) && o instanceof Checkbox) {
			updateLayout();

			// Bei den Punktarten im Datenmodell 2 oeffnet sich ein Auswahlfenster mit den verfuegbaren Punktarten...
			if (o==aPaCheckbox && aPaCheckbox.getState() && DataBase.model.getModel()==2) {

				// In model 2, ticking the point kind box opens a selection dialog over the values
				// from getBoundsArray(false), with the field's current text preselected; unticking
				// does not open it.
				IntegerListFilter lf = (IntegerListFilter)filter.getFilter(Punkt.PA);

				// SwitchDialog oeffnen

				ISwitchDialog d = new ISwitchDialog(this.parent,"Punktarten",lf.getBoundsArray(false),true,true);
				d.setSelectedItems(cPaTextField.getText());

				// Places the selection dialog just below the list field: the field's top-left
				// screen point moved down by its height. getLocationOnScreen needs the field to be
				// showing, which holds while the user is clicking inside this dialog.
				Point p = cPaTextField.getLocationOnScreen();
				p.y += cPaTextField.getHeight();
				d.setLocation(p);

				d.setVisible(true);

				// Joins the chosen items with commas and no spaces: for items 3, 11 and 20 the
				// field becomes "3,11,20", and an empty selection clears it. setFilterParameters
				// later passes this text to setBounds.
				String[] items = d.getSelectedItems();
				StringBuffer s = new StringBuffer();
				int l = items.length;
				for (int i = 0; i< l; i++) {
					if (i > 0) s.append(",");
					s.append(items[i]);
				}
				cPaTextField.setText(s.toString());

			} else if (o == invertCheckbox) {
				// Red marks an inverted filter and black the normal state, so the invert setting
				// stays visible while other tabs are shown.
				invertCheckbox.setForeground(invertCheckbox.getState() ? Color.red : Color.black);
			}
		}
	}

	/**
	 * Setzt die Parameter des Filters und benachrichtigt den ActionListener.
	 */

	protected void doStandardAction() {
		// filterSet is set, and the listener notified, only after setFilterParameters returned
		// without an exception. On failure an ErrorDialog over parent shows the IException, and
		// filterSet keeps its previous value.
		try {
			setFilterParameters();
			filterSet = true;

			if (actionListener != null && actionCommand != null) {
				// Notifies only when both the listener and its command, fields of IDialog, are
				// set; the event carries this dialog as source and ACTION_FIRST as id.
				actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_FIRST,actionCommand));
			}
		} catch (IException ie) {
			new ErrorDialog(parent,ie).setVisible(true);
		}
	}

	/**
	 * Beendet den Dialog. Es werden keine Parameter in den Filter gesetzt.
	 */

	protected void doAbortAction() {
		// Ends the dialog without touching the filter; the Abbrechen button calls endDialog
		// directly rather than going through this method.
		endDialog();
	}

	/**
	 * Liefert den Filter.
	 * @return ExtendedPunktFilter - Falls Filter zurückgemeldet werden darf (null, wenn der Filter nicht gesetzt wurde!).
	 */
	public ExtendedPunktFilter getFilter() {
		// Returns the same object the dialog edits, not a copy, so a later apply also changes what
		// an earlier caller received; null until the first successful apply.
		return (filterSet ? filter : null);
	}

}
