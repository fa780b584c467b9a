/*
 * Lets the user review and change an IFileReader's import settings for one GeoFile before reading
 * it. setLayoutOptions copies the reader's number mode, point status, free start number and mode
 * bits into the controls. setLayoutOfProperties then enables or disables controls from the current
 * selections, again on every item change. setOptions writes the controls back to the reader when
 * OK is pressed, while the filter and attribute buttons hand their sub-dialog results to the
 * reader at once. Callers check abort() after the dialog ends to tell a cancel from an accepted
 * import.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITextField;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.io.IFileReader;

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
import java.util.Hashtable;

public class ImportOptionDialog extends IOptionDialog
     implements ActionListener, ItemListener {

  /**
   * Button labels double as AWT action commands, so each of these strings is both the visible
   * caption and the key that actionPerformed compares against; changing one changes both.
   */
  private static final String FILTER_COMMAND = "Filter";
  private static final String ATT_CHOICE_COMMAND = "Attributauswahl";

  private Choice punktNummerChoice;
  private Choice psChoice;
  private Choice doppelChoice;

  /**
   * Most of these checkboxes mirror one mode bit of the reader each; setLayoutOptions and
   * setOptions must use the same bit value for the same checkbox, e.g. newCheckbox reads and
   * writes bit 1.
   */
  private Checkbox newCheckbox, oldCheckbox,
      kooBereichCheckbox,
      ignoreCheckbox, replaceCheckbox, newNrCheckbox,
      changeCheckbox,
      newKooCheckbox, newDyDxCheckbox,
      attIgnoreCheckbox, attReplaceCheckbox, attAppendCheckbox,
      newMengeCheckbox, oldMengeCheckbox,
      updMengeCheckbox;

  CheckboxGroup existPointGroup = new CheckboxGroup();

  private Button filterButton, attButton;

  private ITextField newNumberField;

  private int fileTyp = 0;
  private GeoFile geoFile;

  /**
   * These stay null unless Details was used on an EDBS file; setOptions passes them to IFileReader
   * as they are, so null is handed on in the default case.
   */
  private Hashtable lagestatusTable = null;
  private Hashtable hoehestatusTable = null;

  private IFileReader reader;

  /**
   * Set on Abbrechen or a window close and never reset, so it only reports how this one dialog
   * instance ended.
   */
  private boolean abort = false;

  Button detailButton;

  public ImportOptionDialog(IFrame parent, String title,
      GeoFile geoFile, IFileReader reader) {

    // The title becomes e.g. "Import (name : type)", built from the given title, the file name and
    // the file type text.
    super(parent, title + " (" + geoFile.getName() + " : " +
          geoFile.getFileTypString() + ")", false);

    this.geoFile = geoFile;
    this.reader = reader;

    // detailButton is assigned only in layoutButtonPanel, so that method must have run before this
    // line.
    this.fileTyp = geoFile.getFileTyp();
    // details are only available for EDBS (124) and NAS (550) files
    detailButton.setEnabled( (fileTyp == GeoFile.KOO_EDBS) ||
                            (fileTyp == GeoFile.DAT_NAS));

    // Must come after reader is stored and the controls exist, because it reads the reader and
    // fills those controls.
    setLayoutOptions();
  }

  /**
   * Stacks the four option sections in one column, rows 0 to 3, from numbering down to set
   * creation.
   */
  protected IPanel layoutDialogPanel() {

    // top-level panel
    GridBagLayout dialogpanelGridBagLayout = new GridBagLayout();
    GridBagConstraints dialogpanelGridBagConstraints = new GridBagConstraints();
    IPanel dialogpanel = new IPanel(dialogpanelGridBagLayout);

    // One constraints object is reused; setConstraints copies it, so only gridx and gridy need
    // changing between sections.
    dialogpanelGridBagConstraints.gridwidth = 1;
    dialogpanelGridBagConstraints.gridheight = 1;
    dialogpanelGridBagConstraints.anchor = GridBagConstraints.WEST;
    dialogpanelGridBagConstraints.fill = GridBagConstraints.BOTH;

    IPanel p;
    dialogpanel.add(p = createNumberPanel());
    dialogpanelGridBagConstraints.gridx = 0;
    dialogpanelGridBagConstraints.gridy = 0;
    dialogpanelGridBagLayout.setConstraints(p, dialogpanelGridBagConstraints);

    dialogpanel.add(p = createSelectPanel());
    dialogpanelGridBagConstraints.gridx = 0;
    dialogpanelGridBagConstraints.gridy = 1;
    dialogpanelGridBagLayout.setConstraints(p, dialogpanelGridBagConstraints);

    dialogpanel.add(p = createModePanel());
    dialogpanelGridBagConstraints.gridx = 0;
    dialogpanelGridBagConstraints.gridy = 2;
    dialogpanelGridBagLayout.setConstraints(p, dialogpanelGridBagConstraints);

    dialogpanel.add(p = createMengePanel());
    dialogpanelGridBagConstraints.gridx = 0;
    dialogpanelGridBagConstraints.gridy = 3;
    dialogpanelGridBagLayout.setConstraints(p, dialogpanelGridBagConstraints);

    return dialogpanel;
  }

  /**
   * None of the buttons gets an explicit action command, so their labels "OK", "Abbrechen" and
   * "Details" are what actionPerformed matches; renaming a label without changing that comparison
   * stops the button from working.
   */
  protected Panel layoutButtonPanel() {

    // button-panel
    Panel buttonpanel = new Panel(new FlowLayout(FlowLayout.RIGHT));

    // Create OK BUTTON
    Button b;
    buttonpanel.add(b = new Button("OK"));
    b.addActionListener(this);

    // Create ESC-BUTTON
    buttonpanel.add(b = new Button("Abbrechen"));
    b.addActionListener(this);

    // Create Details-BUTTON
    buttonpanel.add(detailButton = new Button("Details"));
    detailButton.addActionListener(this);

    return buttonpanel;
  }

  /**
   * Builds a two-column grid of labels and controls for number mode, point status and the start
   * value for new numbers; the number choice stays empty here and is filled in setLayoutOptions.
   */
  private IPanel createNumberPanel() {

    // Panel Numbering
    GridBagLayout numberGridBagLayout = new GridBagLayout();
    GridBagConstraints numberGridBagConstraints = new GridBagConstraints();
    IPanel numberPanel = new IPanel(numberGridBagLayout);

    de.nordania.awt.IBorder numberBorder = new de.nordania.awt.IBorder(1,
        "Punktbildung");
    numberPanel.setBorder(numberBorder);

    numberGridBagConstraints.insets = new Insets(1, 1, 1, 1);

    numberGridBagConstraints.gridwidth = 1;
    numberGridBagConstraints.gridheight = 1;
    numberGridBagConstraints.anchor = GridBagConstraints.WEST;
    numberGridBagConstraints.fill = GridBagConstraints.BOTH;
    numberGridBagConstraints.weightx = 1.0;
    numberGridBagConstraints.weighty = 1.0;

    Label l;

    l = new Label("Punktnummernbildung:");
    numberPanel.add(l);
    numberGridBagConstraints.gridx = 0;
    numberGridBagConstraints.gridy = 0;
    numberGridBagLayout.setConstraints(l, numberGridBagConstraints);

    punktNummerChoice = new Choice();
    numberPanel.add(punktNummerChoice);
    numberGridBagConstraints.gridx = 1;
    numberGridBagConstraints.gridy = 0;
    numberGridBagLayout.setConstraints(punktNummerChoice, numberGridBagConstraints);

    l = new Label("Punktstatus:");
    numberPanel.add(l);
    numberGridBagConstraints.gridx = 0;
    numberGridBagConstraints.gridy = 1;
    numberGridBagLayout.setConstraints(l, numberGridBagConstraints);

    psChoice = new Choice();
    numberPanel.add(psChoice);
    // The status list holds five fixed codes in the order 0, 1, 2, -1, -3; selection and read-back
    // go through the display strings, so PunktStatus.getString and getStatus must map these codes
    // and strings one to one.
    psChoice.addItem(PunktStatus.getString(0));
    psChoice.addItem(PunktStatus.getString(1));
    psChoice.addItem(PunktStatus.getString(2));
    psChoice.addItem(PunktStatus.getString(-1));
    psChoice.addItem(PunktStatus.getString(-3));
    numberGridBagConstraints.gridx = 1;
    numberGridBagConstraints.gridy = 1;
    numberGridBagLayout.setConstraints(psChoice, numberGridBagConstraints);

    l = new Label("Startwert neuer Punktnummern:");
    numberPanel.add(l);
    numberGridBagConstraints.gridx = 0;
    numberGridBagConstraints.gridy = 2;
    numberGridBagLayout.setConstraints(l, numberGridBagConstraints);

    newNumberField = new ITextField(20);
    numberPanel.add(newNumberField);
    numberGridBagConstraints.gridx = 1;
    numberGridBagConstraints.gridy = 2;
    numberGridBagLayout.setConstraints(newNumberField, numberGridBagConstraints);
    // Passing this as KeyListener hooks the field into the superclass's key handling.
    newNumberField.addKeyListener(this);

    return numberPanel;
  }

  /**
   * Row 0 holds the coordinate-section checkbox and the filter button, row 1 the two checkboxes
   * choosing new and old points.
   */
  private IPanel createSelectPanel() {

    // Panel Select
    GridBagLayout selectGridBagLayout = new GridBagLayout();
    GridBagConstraints selectGridBagConstraints = new GridBagConstraints();
    IPanel selectPanel = new IPanel(selectGridBagLayout);

    de.nordania.awt.IBorder selectBorder = new de.nordania.awt.IBorder(1,
        "Auswahl");
    selectPanel.setBorder(selectBorder);

    selectGridBagConstraints.insets = new Insets(1, 1, 1, 1);

    selectGridBagConstraints.gridwidth = 1;
    selectGridBagConstraints.gridheight = 1;
    selectGridBagConstraints.anchor = GridBagConstraints.WEST;
    selectGridBagConstraints.fill = GridBagConstraints.BOTH;
    selectGridBagConstraints.weightx = 1.0;
    selectGridBagConstraints.weighty = 1.0;

    selectPanel.add(kooBereichCheckbox = new Checkbox("Koordinatenausschnitt"));
    kooBereichCheckbox.addItemListener(this);
    selectGridBagConstraints.gridx = 0;
    selectGridBagConstraints.gridy = 0;
    selectGridBagLayout.setConstraints(kooBereichCheckbox, selectGridBagConstraints);

    selectPanel.add(filterButton = new Button(FILTER_COMMAND));
    filterButton.addActionListener(this);
    selectGridBagConstraints.gridx = 1;
    selectGridBagConstraints.gridy = 0;
    selectGridBagLayout.setConstraints(filterButton, selectGridBagConstraints);

    selectPanel.add(newCheckbox = new Checkbox("Neupunkte lesen"));
    newCheckbox.addItemListener(this);
    selectGridBagConstraints.gridx = 0;
    selectGridBagConstraints.gridy = 1;
    selectGridBagLayout.setConstraints(newCheckbox, selectGridBagConstraints);

    selectPanel.add(oldCheckbox = new Checkbox("Altpunkte lesen"));
    oldCheckbox.addItemListener(this);
    selectGridBagConstraints.gridx = 1;
    selectGridBagConstraints.gridy = 1;
    selectGridBagLayout.setConstraints(oldCheckbox, selectGridBagConstraints);

    return selectPanel;
  }

  /**
   * Lays out three columns: column 0 is a radio group for how existing points are handled, column
   * 1 two independent options for coordinates and DyDxDh, and column 2 a radio group for
   * attributes plus the attribute-choice button.
   */
  private IPanel createModePanel() {

    // Panel Mode
    GridBagLayout modeGridBagLayout = new GridBagLayout();
    GridBagConstraints modeGridBagConstraints = new GridBagConstraints();
    IPanel modePanel = new IPanel(modeGridBagLayout);

    de.nordania.awt.IBorder modeBorder = new de.nordania.awt.IBorder(1,
        "vorhandene Punkte");
    modePanel.setBorder(modeBorder);

    modeGridBagConstraints.insets = new Insets(1, 1, 1, 1);

    modeGridBagConstraints.gridwidth = 1;
    modeGridBagConstraints.gridheight = 1;
    modeGridBagConstraints.anchor = GridBagConstraints.WEST;
    modeGridBagConstraints.fill = GridBagConstraints.BOTH;
    modeGridBagConstraints.weightx = 1.0;
    modeGridBagConstraints.weighty = 1.0;

    // The four radio buttons join the group made here; all start unselected, so none is chosen
    // until setLayoutOptions sets one from the reader's bits.
    existPointGroup = new CheckboxGroup();

    modePanel.add(ignoreCheckbox = new Checkbox("Ignorieren", false,
        existPointGroup));
    ignoreCheckbox.addItemListener(this);
    modeGridBagConstraints.gridx = 0;
    modeGridBagConstraints.gridy = 0;
    modeGridBagLayout.setConstraints(ignoreCheckbox, modeGridBagConstraints);

    modePanel.add(replaceCheckbox = new Checkbox("Ersetzen", false,
        existPointGroup));
    replaceCheckbox.addItemListener(this);
    modeGridBagConstraints.gridx = 0;
    modeGridBagConstraints.gridy = 1;
    modeGridBagLayout.setConstraints(replaceCheckbox, modeGridBagConstraints);

    modePanel.add(changeCheckbox = new Checkbox("Ergänzen", false,
        existPointGroup));
    changeCheckbox.addItemListener(this);
    modeGridBagConstraints.gridx = 0;
    modeGridBagConstraints.gridy = 2;
    modeGridBagLayout.setConstraints(changeCheckbox, modeGridBagConstraints);

    modePanel.add(newNrCheckbox = new Checkbox("neue Nummer", false,
        existPointGroup));
    newNrCheckbox.addItemListener(this);
    modeGridBagConstraints.gridx = 0;
    modeGridBagConstraints.gridy = 3;
    modeGridBagLayout.setConstraints(newNrCheckbox, modeGridBagConstraints);

    modePanel.add(newKooCheckbox = new Checkbox("Koordinaten ersetzen"));
    newKooCheckbox.addItemListener(this);
    modeGridBagConstraints.gridx = 1;
    modeGridBagConstraints.gridy = 0;
    modeGridBagLayout.setConstraints(newKooCheckbox, modeGridBagConstraints);

    modePanel.add(newDyDxCheckbox = new Checkbox("DyDxDh erzeugen"));
    newDyDxCheckbox.addItemListener(this);
    modeGridBagConstraints.gridx = 1;
    modeGridBagConstraints.gridy = 1;
    modeGridBagLayout.setConstraints(newDyDxCheckbox, modeGridBagConstraints);

    // A separate group, so an attribute option is picked independently of the existing-points
    // option.
    CheckboxGroup attcheckBoxGroup = new CheckboxGroup();

    modePanel.add(attIgnoreCheckbox = new Checkbox("Attribute ignorieren", false,
        attcheckBoxGroup));
    attIgnoreCheckbox.addItemListener(this);
    modeGridBagConstraints.gridx = 2;
    modeGridBagConstraints.gridy = 0;
    modeGridBagLayout.setConstraints(attIgnoreCheckbox, modeGridBagConstraints);

    modePanel.add(attReplaceCheckbox = new Checkbox("Attribute ersetzen", false,
        attcheckBoxGroup));
    attReplaceCheckbox.addItemListener(this);
    modeGridBagConstraints.gridx = 2;
    modeGridBagConstraints.gridy = 1;
    modeGridBagLayout.setConstraints(attReplaceCheckbox, modeGridBagConstraints);

    modePanel.add(attAppendCheckbox = new Checkbox("Attribute ergänzen", false,
        attcheckBoxGroup));
    attAppendCheckbox.addItemListener(this);
    modeGridBagConstraints.gridx = 2;
    modeGridBagConstraints.gridy = 2;
    modeGridBagLayout.setConstraints(attAppendCheckbox, modeGridBagConstraints);

    modePanel.add(attButton = new Button(ATT_CHOICE_COMMAND));
    attButton.addActionListener(this);
    modeGridBagConstraints.gridx = 2;
    modeGridBagConstraints.gridy = 3;
    modeGridBagLayout.setConstraints(attButton, modeGridBagConstraints);

    return modePanel;
  }

  /**
   * Three independent checkboxes in one row, one per source of points a set can be built from.
   */
  private IPanel createMengePanel() {

    // Panel Menge
    GridBagLayout mengeGridBagLayout = new GridBagLayout();
    GridBagConstraints mengeGridBagConstraints = new GridBagConstraints();
    IPanel mengePanel = new IPanel(mengeGridBagLayout);

    de.nordania.awt.IBorder mengeBorder = new de.nordania.awt.IBorder(1,
        "Menge erzeugen");
    mengePanel.setBorder(mengeBorder);

    mengeGridBagConstraints.insets = new Insets(2, 2, 2, 2);

    mengeGridBagConstraints.gridwidth = 1;
    mengeGridBagConstraints.gridheight = 1;
    mengeGridBagConstraints.anchor = GridBagConstraints.WEST;
    mengeGridBagConstraints.fill = GridBagConstraints.BOTH;
    mengeGridBagConstraints.weightx = 1.0;
    mengeGridBagConstraints.weighty = 1.0;

    mengePanel.add(newMengeCheckbox = new Checkbox("aus Neupunkten"));
    newMengeCheckbox.addItemListener(this);
    mengeGridBagConstraints.gridx = 0;
    mengeGridBagConstraints.gridy = 0;
    mengeGridBagLayout.setConstraints(newMengeCheckbox, mengeGridBagConstraints);

    mengePanel.add(oldMengeCheckbox = new Checkbox("aus Altpunkten"));
    oldMengeCheckbox.addItemListener(this);
    mengeGridBagConstraints.gridx = 1;
    mengeGridBagConstraints.gridy = 0;
    mengeGridBagLayout.setConstraints(oldMengeCheckbox, mengeGridBagConstraints);

    mengePanel.add(updMengeCheckbox = new Checkbox("aus Differenzpunkten"));
    updMengeCheckbox.addItemListener(this);
    mengeGridBagConstraints.gridx = 2;
    mengeGridBagConstraints.gridy = 0;
    mengeGridBagLayout.setConstraints(updMengeCheckbox, mengeGridBagConstraints);

    return mengePanel;
  }

  /**
   * Initializes the controls from the reader's current settings.
   */
  private void setLayoutOptions() {

    // The model decides which number lengths and names the choice offers.
    int model = reader.getModel();

    // The first entry is the length text for PunktNummer.NR, followed by the names for the model;
    // the select below matches by text, so the reader's current mode must yield one of these
    // strings.
    punktNummerChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR, model));

    String[] lengths = PunktNummer.getNames(model);
    for (int i = 0; i < lengths.length; i++) {
      punktNummerChoice.addItem(lengths[i]);
    }
    punktNummerChoice.select(PunktNummer.getLengthAsString(reader.
        getPnrModus(), model));
    // Non-mutable readers show their mode but keep it fixed; setOptions also skips writing it back
    // in that case.
    punktNummerChoice.setEnabled(reader.isMutableNumberReader());

    psChoice.select(PunktStatus.getString(reader.getPunktStatus()));
    psChoice.setEnabled(reader.isMutableStatusReader());

    newNumberField.setText(Long.toString(reader.getFreeStartNumber()));
    // Set here from mode bit 64 and recomputed from newNrCheckbox by setLayoutOfProperties at the
    // end of this method.
    newNumberField.setEnabled(reader.isFreeNumberReader() ||
                              reader.isMode(64));

    newCheckbox.setState(reader.isMode(1));
    oldCheckbox.setState(reader.isMode(2));

    kooBereichCheckbox.setState(reader.isMode(4));
    // Disabled here only; setLayoutOfProperties never touches these four, so they stay off for
    // readers that are not selectable.
    if (!reader.isSelectableReader()) {
      newCheckbox.setEnabled(false);
      oldCheckbox.setEnabled(false);
      kooBereichCheckbox.setEnabled(false);
      filterButton.setEnabled(false);
    }

    // Setting a radio button true deselects the others in its group, so if the reader has more
    // than one of these bits set, the last true one in the order 8, 16, 64, 32 stays selected;
    // bits 8 and 32 together leave "Ergänzen" chosen. The attribute group below works the same way
    // with 1024, 2048 and 4096.
    ignoreCheckbox.setState(reader.isMode(8));
    replaceCheckbox.setState(reader.isMode(16));
    newNrCheckbox.setState(reader.isMode(64));
    changeCheckbox.setState(reader.isMode(32));

    newKooCheckbox.setState(reader.isMode(128));
    newDyDxCheckbox.setState(reader.isMode(512));
    attIgnoreCheckbox.setState(reader.isMode(1024));
    attReplaceCheckbox.setState(reader.isMode(2048));
    attAppendCheckbox.setState(reader.isMode(4096));

    // Anhängig von allen anderen Einstellungen !
    if (reader.isUpdateReader()) {
      ignoreCheckbox.setEnabled(false);
      replaceCheckbox.setEnabled(false);
      newNrCheckbox.setEnabled(false);
      changeCheckbox.setEnabled(false);
    }

    newMengeCheckbox.setState(reader.isMode(8192));
    oldMengeCheckbox.setState(reader.isMode(16384));
    updMengeCheckbox.setState(reader.isMode(32768));
    // setLayoutOfProperties ANDs isMengeReader into its enabling of the new and old set options,
    // so these stay disabled for such readers; updMengeCheckbox is not touched there at all.
    if (!reader.isMengeReader()) {
      newMengeCheckbox.setEnabled(false);
      oldMengeCheckbox.setEnabled(false);
      updMengeCheckbox.setEnabled(false);
    }

    // Applies the dependencies between controls to the states just loaded.
    setLayoutOfProperties();
  }

  /**
   * Updates which controls are enabled from the current selections.
   */
  private void setLayoutOfProperties() {

    // Bestimme state von 'Startwert neuer Punktnummern'
    newNumberField.setEnabled(reader.isFreeNumberReader() ||
                              newNrCheckbox.getState());

    // Bestimme state von 'Neupunkte lesen'
    boolean state = newCheckbox.getState();
    // Unchecking "Neupunkte lesen" also clears the set-from-new-points option, so no set is
    // requested from points that won't be read; checking it again does not restore the earlier
    // state.
    if (!state) {
      newMengeCheckbox.setState(false);
    }
    newMengeCheckbox.setEnabled(state &&
                                reader.isMengeReader());

    // Bestimme state von 'Altpunkte lesen'
    state = oldCheckbox.getState();
    // The four existing-points radios follow the old-points checkbox, since without old points
    // there is nothing to ignore, replace, renumber or supplement; for update readers they stay
    // off.
    if (!reader.isUpdateReader()) {
      ignoreCheckbox.setEnabled(state);
      replaceCheckbox.setEnabled(state);
      newNrCheckbox.setEnabled(state);
      changeCheckbox.setEnabled(state);
    }
    if (!state) {
      oldMengeCheckbox.setState(false);
    }
    oldMengeCheckbox.setEnabled(state &&
                                reader.isMengeReader());

    // Bestimme state der Optionen zum Ergänzen vorhandener Punkte
    state = oldCheckbox.getState() && changeCheckbox.getState();
    // These six controls apply only when old points are read and "Ergänzen" is the selected mode;
    // e.g. old points checked with "Ersetzen" selected disables all six. Disabling keeps their
    // states, and setOptions writes them to the reader regardless.
    newKooCheckbox.setEnabled(state);
    newDyDxCheckbox.setEnabled(state);
    attIgnoreCheckbox.setEnabled(state);
    attReplaceCheckbox.setEnabled(state);
    attAppendCheckbox.setEnabled(state);
    attButton.setEnabled(state);
  }

  /**
   * itemStateChanged
   *
   * @param e ItemEvent
   */
  public void itemStateChanged(ItemEvent e) {
    // Enabling is recomputed before the event goes on to the superclass handler, so that handler
    // sees the updated control states.
    setLayoutOfProperties();
    super.itemStateChanged(e);
  }

  /**
   * Copies every control into the reader; within this class it is called only from the OK branch
   * of actionPerformed.
   */
  public void setOptions() {

    // Number mode and status are written back only for readers that allow changing them, matching
    // how setLayoutOptions disabled those choices.
    if (reader.isMutableNumberReader()) {
      reader.setPnrModus(PunktNummer.
                         getLength(punktNummerChoice.getSelectedItem()));
    }
    if (reader.isMutableStatusReader()) {
      reader.setPunktStatus(PunktStatus.getStatus(psChoice.getSelectedItem()));
    }
    try {
      // Text such as "12a" or an empty field throws NumberFormatException; it is caught and
      // printed, the reader keeps its previous start number and the remaining options are still
      // written.
      reader.setFreeStartNumber(Long.parseLong(newNumberField.getText().trim()));
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Each mode bit is set from its control whether or not that control is enabled, using the same
    // values setLayoutOptions read.
    reader.setMode(1, newCheckbox.getState());
    reader.setMode(2, oldCheckbox.getState());
    reader.setMode(4, kooBereichCheckbox.getState());

    reader.setMode(8, ignoreCheckbox.getState());
    reader.setMode(16, replaceCheckbox.getState());
    reader.setMode(32, changeCheckbox.getState());
    reader.setMode(64, newNrCheckbox.getState());

    reader.setMode(128, newKooCheckbox.getState());
    reader.setMode(512, newDyDxCheckbox.getState());
    reader.setMode(1024, attIgnoreCheckbox.getState());
    reader.setMode(2048, attReplaceCheckbox.getState());
    reader.setMode(4096, attAppendCheckbox.getState());

    reader.setMode(8192, newMengeCheckbox.getState());
    reader.setMode(16384, oldMengeCheckbox.getState());
    reader.setMode(32768, updMengeCheckbox.getState());

    // The status tables are set on IFileReader as a whole, not on this reader instance, and are
    // null unless the EDBS details path ran.
    IFileReader.setLagestatusTable(lagestatusTable);
    IFileReader.setHoehestatusTable(hoehestatusTable);
  }

  /**
   * actionPerformed
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {

    String command = e.getActionCommand();

    // Details opens sub-dialogs only for EDBS and NAS files; for other types the command does
    // nothing.
    if (command.equals("Details")) {
      if (fileTyp == GeoFile.KOO_EDBS) {
        EdbsParserDialog ed = new EdbsParserDialog(parent,
            "Edbs untersuchen", geoFile.getFile());
        ed.setVisible(true);

        // Read as soon as setVisible returns, kept in fields until setOptions hands them on, and
        // shown in the status selection dialog next.
        lagestatusTable = ed.getLsResult();
        hoehestatusTable = ed.getHsResult();

        EdbsImportOptionDialog eio = new EdbsImportOptionDialog(parent,
            "Koordinatenstatus auswählen",
            lagestatusTable, hoehestatusTable);
        eio.setVisible(true);
      }
      else if (fileTyp == GeoFile.DAT_NAS) {
        (new NasImportOptionDialog(parent, "NAS-Import-Optionen")).setVisible(
            true);
      }
    }

    else if (command.equals(FILTER_COMMAND)) {
      // The filter dialog starts from the reader's current filter and forwards this dialog's
      // action command and listener.
      ExtendedPunktFilterDialog filter =
          new ExtendedPunktFilterDialog(parent, "PunktFilter",
                                        DataBase.getInstance(),
                                        reader.getPunktFilter(),
                                        true);
      filter.setActionCommand(getActionCommand());
      filter.addActionListener(getActionListener());

      filter.setVisible(true);
      // Stored in the reader immediately rather than in setOptions, so a later Abbrechen does not
      // undo a changed filter.
      reader.setPunktFilter(filter.getFilter());

    }

    else if (command.equals(ATT_CHOICE_COMMAND)) {
      PunktAttChoiceDialog ad = new PunktAttChoiceDialog(parent,
          "Attributauswahl", reader.getParameterList(),
          true);

      ad.setVisible(true);
      // Like the filter, the attribute selection goes to the reader at once and survives a cancel.
      reader.setParameterList(ad.getSelectedAtts());
    }

    else if (command.equals("Abbrechen")) {
      // Only the abort flag is set; the reader keeps its former settings apart from any filter or
      // attribute list already changed.
      abort = true;
      endDialog();
    }

    else if (command.equals("OK")) {
      // Options are written before the dialog ends, so callers find the reader updated once it
      // closes.
      setOptions();
      endDialog();
    }
  }

  /**
   * Closing the window counts as a cancel for abort().
   */
  protected void windowAbort() {
    abort = true;
  }

  /**
   * False after OK, true after Abbrechen or a window close.
   */
  public boolean abort() {
    return abort;
  }

}
