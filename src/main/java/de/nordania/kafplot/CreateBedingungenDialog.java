/*
 * Lets the user set the parameters for automatic condition generation, runs a BedingungCreator on
 * a chosen point table and stores the resulting Riss in the DataBase. The constructor fills the
 * widgets from BedingungCreator's static getters, and create() writes them back through the
 * matching static setters before building the point table and starting the creator. Erzeugen must
 * run before Übernehmen or OK, because only create() enables those buttons and write() disables
 * them again. itemStateChanged keeps the distance widgets' enabling and unit labels in step and
 * converts the entered values when the mode changes to or from Ruten.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.ILabel;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.awt.ITextField;
import de.nordania.text.IFormat;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 *
 * Dialog zum Erzeugen von Bedingungen
 *
 */
public class CreateBedingungenDialog extends de.nordania.awt.IDialog
    implements ActionListener, ItemListener
{
  /**
   * Replaced by a fresh, named Riss at the start of each create() and by an empty one after each
   * write(); write() stores whatever object is held here at that moment.
   */
  private Riss riss = new Riss(6, 601);
  /**
   * Chooses the target list in write(): 601 appends to DataBase.BH, any other value to
   * DataBase.BB; it is also passed to every new Riss.
   */
  private int liste = 601;
  /**
   * Passed unchanged to each BedingungCreator built in create().
   */
  private DataBase db;

  // gesammelte Fehler, werden beim Beenden des Dialogs angezeigt
  protected ExceptionList exceptions;

  /**
   * The command strings double as button labels, and actionPerformed matches on the label text, so
   * renaming a label changes the command it triggers.
   */
  private static final String OK_COMMAND = "OK";
  private static final String DO_COMMAND = "Erzeugen";
  private static final String SAVE_COMMAND = "Übernehmen";
  private static final String ABORT_COMMAND = "Abbrechen";
  /**
   * Unit labels beside the distance fields; RUTE_STRING on rundungMassLabel also tells
   * itemStateChanged which unit was active before the current switch, and SPACER_STRING blanks a
   * label while keeping its width.
   */
  private static final String M_STRING = "[m]";
  private static final String GON_STRING = "[gon]";
  private static final String RUTE_STRING = "[°]";
  private static final String SPACER_STRING = "    ";

  private Button okButton;
  private Button doButton;
  private Button saveButton;
  private Button abortButton;

  private ILabel rundungLabel;
  private ILabel rundungMassLabel;
  private ILabel maximumLabel;
  private ILabel maximumMassLabel;
  private ILabel rutenHelpLabel;
  private ITextField nameTextField;
  private ITextField lageTextField;
  private ITextField winkelTextField;
  private ITextField rundungTextField;
  private ITextField maximumTextField;

  /**
   * pGroup picks the point source for create(); cbGroup picks the distance mode, which create()
   * maps to codes 0 to 3.
   */
  private CheckboxGroup pGroup;
  private CheckboxGroup cbGroup;
  private Checkbox visibleElementsCheckbox;
  private Checkbox visitOldBedingungenCheckbox;
  private Checkbox geradenCheckbox;
  private Checkbox newGeneralCheckbox;
  private Checkbox oldGeneralCheckbox;
  private Checkbox allesCheckbox;
  private Checkbox mengeCheckbox;
  private Checkbox trafoCheckbox;
  private Checkbox ohneCheckbox;
  private Checkbox freiCheckbox;
  private Checkbox meterCheckbox;
  private Checkbox rutenCheckbox;
  private Choice trafoChoice;

  private Label progressLabel;
  private IProgressBar progressBar;

  /**
   * Konstruktor
   */
  public CreateBedingungenDialog
    (IFrame parent, String title, DataBase db)
  {
    super(parent, title, false);

    this.db = db;
    // Handed to each BedingungCreator in create() and reported by endDialog() if it is not empty.
    exceptions = new ExceptionList();

    setLayout(new BorderLayout());
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;

    // The sections are stacked in one column of this grid; gbc is shared, so only gridy changes
    // per section, and the anchor set for the Generalisierung section carries on to the progress
    // section.
    Panel settings = new Panel(gridbag);
    {
      {
	// One constraints object serves all components of a section, so a value set for one component
	// (anchor, weightx, gridwidth) carries over to every later one until it is reset.
	GridBagLayout sub_gridbag = new GridBagLayout();
	GridBagConstraints sub_gbc = new GridBagConstraints();
	sub_gbc.insets = new Insets(1, 1, 1, 1);
	sub_gbc.anchor = GridBagConstraints.WEST;

	IPanel panel = new IPanel(sub_gridbag);
	panel.setBorder(new IBorder(1));

	{
	  ILabel label = new ILabel("Name:");
	  panel.add(label);
	  sub_gbc.gridx = 0;
	  sub_gbc.gridy = 0;
	  sub_gridbag.setConstraints(label, sub_gbc);

	  nameTextField = new ITextField("erschnüffelte Bedingungen", 20);
	  panel.add(nameTextField);
	  sub_gbc.gridx = 1;
	  sub_gbc.gridy = 0;
	  sub_gridbag.setConstraints(nameTextField, sub_gbc);
	}

	{
	  // Starts from BedingungCreator's static setting, so a new dialog shows the values stored by
	  // the last create() run.
	  visibleElementsCheckbox = new Checkbox("nur für sichtbare Linien",
						 BedingungCreator.isOnlyVisibleElements());
	  panel.add(visibleElementsCheckbox);
	  sub_gbc.anchor = GridBagConstraints.EAST;
	  sub_gbc.weightx = 1.0;
	  sub_gbc.gridx = 2;
	  sub_gbc.gridy = 0;
	  sub_gridbag.setConstraints(visibleElementsCheckbox, sub_gbc);
	}

	gbc.gridx = 0;
	gbc.gridy = 0;
	gridbag.setConstraints(panel, gbc);
	settings.add(panel);
      }

      {
	GridBagLayout sub_gridbag = new GridBagLayout();
	GridBagConstraints sub_gbc = new GridBagConstraints();

	IPanel panel = new IPanel(sub_gridbag);
	panel.setBorder(new IBorder(1, "Punktauswahl"));
	sub_gbc.fill = GridBagConstraints.BOTH;

	{
	  pGroup = new CheckboxGroup();

	  // Exactly one of Alles and Menge starts selected, depending on DataBase.hasMenge(); Menge
	  // can be chosen only when that returns true.
	  allesCheckbox = new Checkbox("Alles", !DataBase.hasMenge(), pGroup);
	  panel.add(allesCheckbox);
	  sub_gbc.gridx = 0;
	  sub_gbc.gridy = 0;
	  sub_gridbag.setConstraints(allesCheckbox, sub_gbc);

	  mengeCheckbox = new Checkbox("Menge", DataBase.hasMenge(), pGroup);
	  mengeCheckbox.setEnabled(DataBase.hasMenge());
	  panel.add(mengeCheckbox);
	  sub_gbc.gridx = 1;
	  sub_gbc.gridy = 0;
	  sub_gridbag.setConstraints(mengeCheckbox, sub_gbc);

	  trafoCheckbox = new Checkbox("Transformation", false, pGroup);
	  // Transformation is selectable only when DataBase.T has entries. The Choice below lists
	  // their names in the same order, so create() uses its selected index directly as an index
	  // into DataBase.T.
	  trafoCheckbox.setEnabled(DataBase.T.size() > 0);
	  panel.add(trafoCheckbox);
	  sub_gbc.gridx = 2;
	  sub_gbc.gridy = 0;
	  sub_gridbag.setConstraints(trafoCheckbox, sub_gbc);
	}

	{
	  trafoChoice = new Choice();
	  for (Enumeration en = DataBase.T.elements(); en.hasMoreElements();)
	    trafoChoice.addItem(((TrafoSystem)en.nextElement()).
				getName());
	  // Picking an entry also selects the Transformation radio button; see itemStateChanged.
	  trafoChoice.addItemListener(this);
	  trafoChoice.setEnabled(DataBase.T.size() > 0);
	  panel.add(trafoChoice);
	  sub_gbc.gridx = 3;
	  sub_gbc.gridy = 0;
	  sub_gbc.weightx = 1.0;
	  sub_gridbag.setConstraints(trafoChoice, sub_gbc);
	}

	{
	  ILabel label = new ILabel("homogenisierte Punkte ausschließen:");
	  panel.add(label);
	  sub_gbc.gridwidth = 3;
	  sub_gbc.gridx = 0;
	  sub_gbc.gridy = 1;
	  sub_gridbag.setConstraints(label, sub_gbc);

	  // create() passes its state unchanged to BedingungCreator.setVisitOldBedingungen.
	  visitOldBedingungenCheckbox = new Checkbox(null, true);
	  panel.add(visitOldBedingungenCheckbox);
	  sub_gbc.gridwidth = 1;
	  sub_gbc.gridx = 3;
	  sub_gbc.gridy = 1;
	  sub_gridbag.setConstraints(visitOldBedingungenCheckbox, sub_gbc);
	}

	gbc.gridx = 0;
	gbc.gridy = 1;
	gridbag.setConstraints(panel, gbc);
	settings.add(panel);
      }

      {
	GridBagLayout sub_gridbag = new GridBagLayout();
	GridBagConstraints sub_gbc = new GridBagConstraints();
	sub_gbc.insets = new Insets(1, 1, 1, 1);
	sub_gbc.anchor = GridBagConstraints.WEST;

	IPanel panel = new IPanel(sub_gridbag);
	panel.setBorder(new IBorder(1, "Parameter"));

	{
	  ILabel label = new ILabel("Punktlagefehler:");
	  panel.add(label);
	  sub_gbc.gridx = 0;
	  sub_gbc.gridy = 0;
	  sub_gridbag.setConstraints(label, sub_gbc);

	  // Shown through IFormat.f_2; create() parses it back after trimming it and turning a comma
	  // into a dot.
	  lageTextField = new ITextField(IFormat.f_2.
					 format(BedingungCreator.getLageDistance()).
					 toString(), 5);
	  panel.add(lageTextField);
	  sub_gbc.gridx = 1;
	  sub_gbc.gridy = 0;
	  sub_gridbag.setConstraints(lageTextField, sub_gbc);

	  label = new ILabel(M_STRING);
	  panel.add(label);
	  sub_gbc.gridx = 2;
	  sub_gbc.gridy = 0;
	  sub_gridbag.setConstraints(label, sub_gbc);
	}

	{
	  ILabel label = new ILabel("Winkelabweichung:");
	  panel.add(label);
	  sub_gbc.gridx = 3;
	  sub_gbc.gridy = 0;
	  sub_gridbag.setConstraints(label, sub_gbc);

	  // The stored angle is in radians and shown in gon by multiplying by 200/π, e.g. 0.01 rad
	  // shows as about 0.64 gon; create() applies the inverse.
	  winkelTextField = new ITextField(IFormat.f_2.
					   format(BedingungCreator.getAngleDistance()*200.0/Math.PI).
					   toString(), 5);
	  panel.add(winkelTextField);
	  sub_gbc.gridx = 4;
	  sub_gbc.gridy = 0;
	  sub_gridbag.setConstraints(winkelTextField, sub_gbc);

	  label = new ILabel(GON_STRING);
	  panel.add(label);
	  sub_gbc.gridx = 5;
	  sub_gbc.gridy = 0;
	  sub_gridbag.setConstraints(label, sub_gbc);
	}

	{
	  ILabel label = new ILabel("Geradenbedingungen:");
	  panel.add(label);
	  sub_gbc.gridx = 0;
	  sub_gbc.gridy = 1;
	  sub_gridbag.setConstraints(label, sub_gbc);

	  geradenCheckbox = new Checkbox(null, true);
	  panel.add(geradenCheckbox);
	  sub_gbc.gridx = 1;
	  sub_gbc.gridy = 1;
	  sub_gridbag.setConstraints(geradenCheckbox, sub_gbc);
	}

	{
	  cbGroup = new CheckboxGroup();

	  ILabel label = new ILabel("Abstandsbedingungen:");
	  panel.add(label);
	  sub_gbc.gridx = 0;
	  sub_gbc.gridy = 2;
	  sub_gridbag.setConstraints(label, sub_gbc);

	  sub_gbc.gridwidth = 2;
	  sub_gbc.gridheight = 1;

	  // Each distance-mode button reports to itemStateChanged, which re-enables the dependent
	  // fields and converts their values between meters and Ruten.
	  ohneCheckbox = new Checkbox("keine", true, cbGroup);
	  ohneCheckbox.addItemListener(this);
	  panel.add(ohneCheckbox);
	  sub_gbc.gridx = 1;
	  sub_gbc.gridy = 2;
	  sub_gridbag.setConstraints(ohneCheckbox, sub_gbc);

	  freiCheckbox = new Checkbox("frei", false, cbGroup);
	  freiCheckbox.addItemListener(this);
	  panel.add(freiCheckbox);
	  sub_gbc.gridx = 1;
	  sub_gbc.gridy = 3;
	  sub_gridbag.setConstraints(freiCheckbox, sub_gbc);

	  meterCheckbox = new Checkbox("Meter", false, cbGroup);
	  meterCheckbox.addItemListener(this);
	  panel.add(meterCheckbox);
	  sub_gbc.gridx = 1;
	  sub_gbc.gridy = 4;
	  sub_gridbag.setConstraints(meterCheckbox, sub_gbc);

	  rutenCheckbox = new Checkbox("Ruten", false, cbGroup);
	  rutenCheckbox.addItemListener(this);
	  panel.add(rutenCheckbox);
	  sub_gbc.gridx = 1;
	  sub_gbc.gridy = 5;
	  sub_gridbag.setConstraints(rutenCheckbox, sub_gbc);

	  sub_gbc.gridwidth = 1;
	  sub_gbc.gridheight = 1;

	  maximumLabel = new ILabel("max. Abstand:");
	  // This initial enabling matches itemStateChanged: the maximum row needs any mode except
	  // keine, and the rounding row needs Meter or Ruten.
	  maximumLabel.setEnabled(!ohneCheckbox.getState());
	  panel.add(maximumLabel);
	  sub_gbc.gridx = 3;
	  sub_gbc.gridy = 3;
	  sub_gridbag.setConstraints(maximumLabel, sub_gbc);

	  // Starts from the stored maximum, which create() keeps in meters even when it was entered in
	  // Ruten.
	  maximumTextField = new ITextField(IFormat.f_2.
					    format(BedingungCreator.getMaxAbstand()).
					    toString(), 5);
	  maximumTextField.setEnabled(!ohneCheckbox.getState());
	  panel.add(maximumTextField);
	  sub_gbc.gridx = 4;
	  sub_gbc.gridy = 3;
	  sub_gridbag.setConstraints(maximumTextField, sub_gbc);

	  // The unit labels start blank; itemStateChanged writes [m] or [°] into them.
	  maximumMassLabel = new ILabel(SPACER_STRING);
	  maximumMassLabel.setEnabled(!ohneCheckbox.getState());
	  panel.add(maximumMassLabel);
	  sub_gbc.gridx = 5;
	  sub_gbc.gridy = 3;
	  sub_gridbag.setConstraints(maximumMassLabel, sub_gbc);

	  rundungLabel = new ILabel("Rundung:");
	  rundungLabel.setEnabled(meterCheckbox.getState()
				  || rutenCheckbox.getState());
	  panel.add(rundungLabel);
	  sub_gbc.gridx = 3;
	  sub_gbc.gridy = 4;
	  sub_gridbag.setConstraints(rundungLabel, sub_gbc);

	  rundungTextField = new ITextField(IFormat.f_2.
					    format(BedingungCreator.getRundung()).
					    toString(), 5);
	  rundungTextField.setEnabled(meterCheckbox.getState()
				      || rutenCheckbox.getState());
	  panel.add(rundungTextField);
	  sub_gbc.gridx = 4;
	  sub_gbc.gridy = 4;
	  sub_gridbag.setConstraints(rundungTextField, sub_gbc);

	  rundungMassLabel = new ILabel(SPACER_STRING);
	  rundungMassLabel.setEnabled(meterCheckbox.getState()
				      || rutenCheckbox.getState());
	  panel.add(rundungMassLabel);
	  sub_gbc.gridx = 5;
	  sub_gbc.gridy = 4;
	  sub_gridbag.setConstraints(rundungMassLabel, sub_gbc);

	  sub_gbc.gridwidth = 2;
	  sub_gbc.gridheight = 1;

	  // Shares cell (3,4) with rundungLabel but is anchored east and spans two columns; it is
	  // visible only while Ruten is selected.
	  rutenHelpLabel = new ILabel("1° = 3,7662 m");
	  panel.add(rutenHelpLabel);
	  sub_gbc.anchor = GridBagConstraints.EAST;
	  sub_gbc.gridx = 3;
	  sub_gbc.gridy = 4;
	  sub_gridbag.setConstraints(rutenHelpLabel, sub_gbc);
	}

	gbc.gridx = 0;
	gbc.gridy = 2;
	gridbag.setConstraints(panel, gbc);
	settings.add(panel);
      }

      {
	GridBagLayout sub_gridbag = new GridBagLayout();
	GridBagConstraints sub_gbc = new GridBagConstraints();
	sub_gbc.insets = new Insets(1, 1, 1, 1);
	sub_gbc.anchor = GridBagConstraints.WEST;

	IPanel panel = new IPanel(sub_gridbag);
	panel.setBorder(new IBorder(1, "Generalisierung"));

	{
	  ILabel label = new ILabel("erzeugte Bedingungen:");
	  panel.add(label);
	  sub_gbc.gridx = 0;
	  sub_gbc.gridy = 1;
	  sub_gridbag.setConstraints(label, sub_gbc);

	  newGeneralCheckbox = new Checkbox(null, true);
	  panel.add(newGeneralCheckbox);
	  sub_gbc.gridx = 1;
	  sub_gbc.gridy = 1;
	  sub_gridbag.setConstraints(newGeneralCheckbox, sub_gbc);
	}

	{
	  ILabel label = new ILabel("vorhandene Bedingungen:");
	  panel.add(label);
	  sub_gbc.gridx = 0;
	  sub_gbc.gridy = 2;
	  sub_gridbag.setConstraints(label, sub_gbc);

	  oldGeneralCheckbox = new Checkbox(null, false);
	  panel.add(oldGeneralCheckbox);
	  sub_gbc.gridx = 1;
	  sub_gbc.gridy = 2;
	  sub_gridbag.setConstraints(oldGeneralCheckbox, sub_gbc);
	}

	gbc.gridx = 0;
	gbc.gridy = 3;
	gbc.anchor = GridBagConstraints.WEST;
	gridbag.setConstraints(panel, gbc);
	settings.add(panel);
      }

      {
	IPanel panel = new IPanel(new BorderLayout());
	panel.setBorder(new IBorder(1));

	// The bar and progressLabel are handed to the creator in create(), and write() resets both.
	progressBar = new IProgressBar();
	panel.add("North", progressBar);

	progressLabel = new Label("Bedingungen: ");
	panel.add("South", progressLabel);

	gbc.gridx = 0;
	gbc.gridy = 4;
	gridbag.setConstraints(panel, gbc);
	settings.add(panel);
      }

      add("North", settings);
    }

    Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
    {
      // Erzeugen is the only action enabled at first; Übernehmen and OK stay disabled until a
      // create() run.
      doButton = new Button(DO_COMMAND);
      buttons.add(doButton);
      doButton.addActionListener(this);

      saveButton = new Button(SAVE_COMMAND);
      buttons.add(saveButton);
      saveButton.addActionListener(this);
      saveButton.setEnabled(false);

      okButton = new Button(OK_COMMAND);
      buttons.add(okButton);
      okButton.addActionListener(this);
      okButton.setEnabled(false);

      abortButton = new Button(ABORT_COMMAND);
      buttons.add(abortButton);
      abortButton.addActionListener(this);
    }

    add("South", buttons);

    pack();
    setLocationOfParent(parent);

    // Hidden only after pack(), so the packed size already leaves room for the help label that
    // Ruten shows later; Ruten starts unselected, so this hides it.
    rutenHelpLabel.setVisible(rutenCheckbox.getState());
  } // Konstruktor

  /**
   * Bedingungen erzeugen.
   */
  public void create()
  {
    // zu erzeugende Bedingungen
    riss = new Riss(nameTextField.getText(), 6, liste);

    // Widget values go into BedingungCreator's static settings in this order. A parse failure
    // shows an ErrorDialog and returns before any conditions are created, but the setters called
    // before the failure have already taken effect.
    try {
      // Parameter Auswerten
      BedingungCreator.setOnlyVisibleElements
	(visibleElementsCheckbox.getState());
      BedingungCreator.setVisitOldBedingungen
	(visitOldBedingungenCheckbox.getState());

      try {
	// Accepts a decimal comma, so " 0,05 " is parsed as 0.05. Any failure, including empty text,
	// is rethrown with a German message that the ErrorDialog displays.
	BedingungCreator.setLageDistance
	  (new Double(lageTextField.getText().
			     trim().replace(',', '.')));
      } catch (Exception ex) {
	throw new NumberFormatException("Ungültiger Punktlagefehler");
      }

      try {
	// Gon are turned into radians by multiplying by π/200, e.g. 1 gon gives about 0.0157 rad.
	BedingungCreator.setAngleDistance
	  (new Double(winkelTextField.getText().
			     trim().replace(',', '.')).
	   doubleValue()*3.141592653589793/200.0);
      } catch (Exception ex) {
	throw new NumberFormatException("Ungültige Winkelabweichung");
      }

      // Geraden
      BedingungCreator.setCreateGeraden(geradenCheckbox.getState());

      // Abstände
      int abstandMode = 0;

      // Mode codes: 0 keine, 1 frei, 2 Meter, 3 Ruten. The buttons are checked in this order, so
      // the first selected one decides the code.
      if (meterCheckbox.getState())
	abstandMode = 2;
      else if (rutenCheckbox.getState())
	abstandMode = 3;
      else if (freiCheckbox.getState())
	abstandMode = 1;

      BedingungCreator.setAbstandBedingung(abstandMode);

      // In mode 0 the stored maximum is left untouched.
      if (abstandMode != 0) {
	try {
	  double val = new Double(IFormat.getFloats(maximumTextField.getText())).
	    doubleValue();

	  // Ruten are stored as meters, e.g. 2 Ruten become 7.5324 m.
	  if (abstandMode == 3) // Ruten
	    val *= 3.7662;

	  BedingungCreator.setMaxAbstand(val);
	} catch (Exception ex) {
	  throw new NumberFormatException("Ungültiger max. Abstand");
	}
      }

      // Only Meter and Ruten use a rounding step; in frei mode the stored rounding is left
      // unchanged.
      if (abstandMode == 2 || abstandMode == 3) {
	try {
	  double rundung = new Double(IFormat.getFloats
				      (rundungTextField.getText())).doubleValue();

	  if (abstandMode == 3) // Ruten
	    rundung *= 3.7662;

	  BedingungCreator.setRundung(rundung);
	} catch (Exception ex) {
	  throw new NumberFormatException("Ungültige Rundung");
	}
      }

      // Generalize neue Bedingungen
      BedingungCreator.setNewGeneralize(newGeneralCheckbox.getState());

      // Generalize alte Bedingungen
      BedingungCreator.setOldGeneralize(oldGeneralCheckbox.getState());

    } catch (Exception ex) {
      new ErrorDialog(parent, ex).setVisible(true);
      return;
    }

    // Bedingungen erzeugen
    PunktTable tab;

    // Picks the creator's point table: Alles uses DataBase.P itself, and the other choices fill a
    // new PunktTable.
    Checkbox state = pGroup.getSelectedCheckbox();
  
    if (state == allesCheckbox)
      tab = DataBase.P;
    else if (state == mengeCheckbox) {
      tab = new PunktTable();

      if (DataBase.hasMenge())
	for (Enumeration en = DataBase.MENGE.elements(); en.hasMoreElements();)
	  tab.put((Punkt)en.nextElement());
    } else if (state == trafoCheckbox) {
      tab = new PunktTable();

      for (Enumeration en =
	   ((TrafoSystem)DataBase.T.elementAt(trafoChoice.getSelectedIndex())).
	     elements();
	   en.hasMoreElements();)
	{
	  TrafoPunkt tp = ((TrafoPunkt)en.nextElement());
	  // The TrafoPunkt's y and x are set on the object returned by clone(), and only that object
	  // goes into the table, not the one from getPunkt().
	  Punkt pkt = (Punkt)tp.getPunkt().clone();
	  pkt.y = tp.y;
	  pkt.x = tp.x;
	  tab.put(pkt);
	}
    } else
      tab = new PunktTable();
	
    // Besides db and the chosen table, the creator receives riss, whose size afterwards decides
    // whether Übernehmen is enabled; the exception list, progress bar and label are set before
    // c.create() is called.
    BedingungCreator c = new BedingungCreator(db, tab, riss);

    c.setExceptionList(exceptions);
    c.setProgressBar(progressBar);
    progressLabel.setText("Bedingungen: ");
    c.setProgressLabel(progressLabel);
    c.create();

    // Knöpfe freischalten
    saveButton.setEnabled(riss.size() > 0);
    okButton.setEnabled(true);
  } // create

  /**
   * Bedingungen eintragen.
   */
  public void write() {
    // With liste at 601 the Riss goes to DataBase.BH, otherwise to DataBase.BB.
    if (liste == 601)
      DataBase.BH.addElement(riss);
    else
      DataBase.BB.addElement(riss);

    // Buttons verdunkeln
    saveButton.setEnabled(false);
    // Disabling both buttons keeps the same Riss from being added twice; a new create() run is
    // needed before storing again.
    okButton.setEnabled(false);

    // Fortschritt rücksetzen
    progressLabel.setText("Bedingungen: ");
    progressBar.setValue(0);

    // neuen Riss
    riss = new Riss(6, liste);
  } // write
  
  /**
   * Knöpfe.
   */
  public void actionPerformed(ActionEvent ev) {
    String command = ev.getActionCommand();

    // Erzeugen only runs create(), and the dialog stays open.
    if (command.equals(DO_COMMAND))
      create();
    else if (command.equals(OK_COMMAND)) {
      write();
      // After storing, the listener is asked to refresh its data and repaint; 1001 is the value of
      // ActionEvent.ACTION_PERFORMED.
      actionListener.actionPerformed(new ActionEvent(this, 1001, "_data_update"));
      actionListener.actionPerformed(new ActionEvent(this, 1001, "_repaint"));
      endDialog();
    } else if (command.equals(SAVE_COMMAND)) {
      // Übernehmen does the same as OK but leaves the dialog open for another run with other
      // settings.
      write();
      actionListener.actionPerformed(new ActionEvent(this, 1001, "_data_update"));
      actionListener.actionPerformed(new ActionEvent(this, 1001, "_repaint"));
    }
    else if (command.equals(ABORT_COMMAND))
      endDialog();
  } // actionPerformed

  /**
   * Freischaltung verwalten.
   */
  public void itemStateChanged(ItemEvent ev) {
    // Choosing a transformation in the Choice selects the Transformation radio button; every other
    // event comes from the distance-mode buttons.
    if (ev.getSource() == trafoChoice)
      trafoCheckbox.setState(true);
    else {
      // The maximum row is editable in every mode except keine, and the rounding row only in Meter
      // or Ruten.
      maximumTextField.setEnabled(!ohneCheckbox.getState());
      maximumLabel.setEnabled(!ohneCheckbox.getState());
      maximumMassLabel.setEnabled(!ohneCheckbox.getState());

      rundungTextField.setEnabled(meterCheckbox.getState() ||
				  rutenCheckbox.getState());
      rundungLabel.setEnabled(meterCheckbox.getState() ||
			      rutenCheckbox.getState());
      rundungMassLabel.setEnabled(meterCheckbox.getState() ||
				  rutenCheckbox.getState());

      // Maßstab umrechnen (Ruten - Meter)
      maximumMassLabel.setVisible(!ohneCheckbox.getState());

      // [°] for Ruten, [m] for Meter and frei, and blank for keine.
      if (rutenCheckbox.getState())
	maximumMassLabel.setText(RUTE_STRING);
      else if (meterCheckbox.getState())
	maximumMassLabel.setText(M_STRING);
      else if (freiCheckbox.getState())
	maximumMassLabel.setText(M_STRING);
      else
	maximumMassLabel.setText(SPACER_STRING);

      // rundungMassLabel is updated only further down, so here it still shows the previous mode's
      // unit, and [°] means the fields hold Ruten that are now converted to meters. Example: a
      // rounding of 0.5 times Math.rint(3.7662), which is 4, gives 2.00, and a maximum of 10
      // becomes rint(10*3.7662/2)*2 = rint(18.831)*2 = 38.00.
      if (rundungMassLabel.getText().equals(RUTE_STRING)) {
	try {
	  double max = new Double(
	    IFormat.getFloats(maximumTextField.getText())).
	    doubleValue();
	  double rundung = new Double(
	    IFormat.getFloats(
			      rundungTextField.getText())).
	    doubleValue()*Math.rint(3.7662);

	  // The rounding is kept unrounded if rounding it would give 0, so the division below stays
	  // defined. Parse errors are silently ignored, so the fields are then left as they were.
	  if (Math.rint(rundung) != 0)
	    rundung = Math.rint(rundung);

	  rundungTextField.setText(IFormat.f_2.format(rundung));
	  maximumTextField.setText(IFormat.f_2.format
				   (Math.rint(max*3.7662/rundung)*rundung));
	} catch (Exception ex) {
	}
      } else if (rutenCheckbox.getState()) {
	// A switch to Ruten from another mode converts meters to Ruten and rounds the step to 1/n of a
	// Rute. With 0.5 m, 3.7662/0.5 = 7.53 rounds to 8, giving 0.125, and a maximum of 10 m becomes
	// rint(10/3.7662/0.125)*0.125 = rint(21.24)*0.125 = 2.625 before formatting. A parse failure
	// leaves both fields unchanged here as well.
	try {
	  double max = new Double(IFormat.getFloats(maximumTextField.getText())).
	    doubleValue();
	  double rundung = 1.0/
	    Math.rint(
		      3.7662/new Double(IFormat.getFloats(rundungTextField.getText())).
		      doubleValue());
	  rundungTextField.setText(IFormat.f_2.format(rundung));
	  maximumTextField.setText(IFormat.f_2.format
				   (Math.rint(max/3.7662/rundung)*rundung));
	} catch (Exception ex) {
	}
      }

      // This is set only after the conversion, so on the next event the check above sees this
      // mode's unit.
      rundungMassLabel.setVisible(meterCheckbox.getState()
				  || rutenCheckbox.getState());

      if (rutenCheckbox.getState())
	rundungMassLabel.setText(RUTE_STRING);
      else if (meterCheckbox.getState())
	rundungMassLabel.setText(M_STRING);
      else if (freiCheckbox.getState())
	rundungMassLabel.setText(M_STRING);
      else
	rundungMassLabel.setText(SPACER_STRING);

      // The help label with the Rute-to-meter factor is shown only in Ruten mode.
      rutenHelpLabel.setVisible(rutenCheckbox.getState());
    }
  } // itemStateChanged
  
  /**
   * Beim Beenden des Dialog den Anwender informieren, 
   * daß beim Schreiben der Daten fehlerhafte Daten aufgetreten sind.
   */
  protected void endDialog()
  {
    // Errors collected in exceptions during this dialog's create() runs are shown when the dialog
    // closes through OK, Abbrechen or the abort action.
    if (!exceptions.isEmpty())
      new ErrorDialog(parent, "Es sind Fehler beim Schreiben der Daten " +
		      "aufgetreten, \n" +
		      "die fehlerhafte Daten wurden markiert.",
		      exceptions).setVisible(true);

    // The dialog closes whether or not errors were reported.
    super.endDialog();
  } // endDialog

  /**
   * Standard-Aktion.
   */
  protected void doStandardAction() {
    // The standard action is OK, but only once create() has produced a Riss to save.
    if (okButton.isEnabled())
      actionPerformed(new ActionEvent(okButton, 1001, OK_COMMAND));
  } // doStandardAction

  /**
   * Abort-Aktion.
   */
  protected void doAbortAction() {
    // Works like Abbrechen: the dialog closes without storing the current Riss.
    endDialog();
  } // doAbortAction

} // class CreateBedingungenDialog
