/*
 * Renumbers the points of the current selection, which is the point set MENGE when
 * DataBase.hasMenge() is true and otherwise all points in DataBase.P. Four radio buttons choose
 * the method: consecutive numbers from a start value, a fixed offset added to each number,
 * numbering per Gemarkung+Flur key of the parcel that holds the point, or rebuilding each existing
 * Umnum at a chosen number length. The result becomes either the point's Umnum or its actual
 * number. Erzeugen runs doStandardAction, which changes DataBase at once and gathers messages in
 * errList; OK then copies the messages to DataBase.ERR and notifies the listeners. The constructor
 * must look for the start-number file before the panels are built.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.awt.ITextField;
import de.nordania.geom.DLine;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeomException;
import de.nordania.text.IFormat;
import de.nordania.util.LongHashList;

import java.awt.AWTEventMulticaster;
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
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Dialog zur Umnummerierung von Punkten.
 */
public class UmnumPointsDialog extends IDialog implements ActionListener,
    ItemListener, TextListener {

// Konstanten:
  private static final String DO_COMMAND    = "Erzeugen";
  private static final String OK_COMMAND    = "OK";
  private static final String ABORT_COMMAND = "Abbrechen";

  protected ActionListener listener;


// Instanzvariablen:
  /**
   * Die Datenbasis.
   */
  protected DataBase db;

  /**
   * The bar and progressLabel are updated by showProgress during a run and are set to the final
   * totals at its end.
   */
  protected IProgressBar progressBar;
  protected Label auswahlLabel;
  protected Label nrLenLabel;
  protected Label progressLabel;

  private ITextField newNrTextField;
  private ITextField addNrTextField;
  private ITextField flsNrTextField;

  private Checkbox notAmtCheckbox;
  private Checkbox newNrCheckbox;
  private Checkbox addNrCheckbox;
  private Checkbox flsNrCheckbox;
  private Checkbox umnNrCheckbox;
  private Checkbox umnCheckbox;
  private Checkbox endCheckbox;
  private Checkbox useDefaultGmkNumbers;

  private Choice umnChoice;

  protected Button doButton;
  protected Button okButton;
  protected Button abortButton;
  protected Button filterButton;

  /**
   * Point count from the last time the selection label was computed; itemStateChanged recounts
   * only when this differs from the current size or the amtlich checkbox changed.
   */
  int pointCount = 0;

  /**
   * Fehlerliste.
   */
  protected ExceptionList errList = new ExceptionList();

  /**
   * Counters reset at the start of each doStandardAction run; actionPerformed checks them to
   * decide whether OK or Erzeugen/Abbrechen are enabled afterwards.
   */
  private int umnumPoints = 0;
  /**
   * Incremented both here and inside umnum() when a number clash blocks renumbering, and for
   * points beyond the allowed number range.
   */
  private int notPoints = 0;

  /**
   * Set by the constructor before the panels are built, because createActionPanel reads it to
   * decide whether the "mit Vorgabe" checkbox exists at all.
   */
  private boolean hasDefaultGmkNumbers = false;


// Aktionen:
  public void addActionListener(ActionListener l) {
    // The multicaster chains listeners, so several can be registered; actionPerformed fires
    // "_data_update" and "_repaint" through this chain after OK.
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }


  public void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }


  public void setActionCommand(String s) {
    actionCommand = s;
  }


  public String getActionCommand() {
    return actionCommand;
  }


// GUI:
  /**
   * Top-Panel des Dialogs aufbauen.
   * @return das Top-Panel.
   */
  protected Panel createDialogPanel() {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.fill = GridBagConstraints.HORIZONTAL;

    Panel p = new Panel(gbl);
    IPanel ip = null;

    ip = createOptionPanel();
    p.add(ip);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbl.setConstraints(ip, gbc);

    ip = createActionPanel();
    p.add(ip);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbl.setConstraints(ip, gbc);

    ip = createProgressPanel();
    p.add(ip);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbl.setConstraints(ip, gbc);

    return p;
  }


  /**
   * Optionspanel aufbauen.
   * @return das Optionspanel.
   */
  private IPanel createOptionPanel() {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    IPanel p = new IPanel(gbl);
    p.setBorder(new IBorder(1, "Auswahl"));

    Label l = null;

    l = new Label("Auswahl: ");
    p.add(l);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbl.setConstraints(l, gbc);

    // Initial text only; the constructor calls setCountLabel right after building the panels,
    // which replaces it with a count that respects the amtlich checkbox.
    auswahlLabel = new Label(DataBase.hasMenge() ? DataBase.MENGE.size() + " lokale Mengenpunkte" :
      DataBase.P.size() + " lokale Punkte");
    p.add(auswahlLabel);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbl.setConstraints(auswahlLabel, gbc);

    // Checked by default; while set, every method branch skips points for which isKatasterPunkt()
    // is true, and the count label shows only the remaining points.
    notAmtCheckbox = new Checkbox("amtliche Punkte ausschließen", true);
    notAmtCheckbox.addItemListener(this);
    p.add(notAmtCheckbox);
    gbc.gridwidth = 2;
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbl.setConstraints(notAmtCheckbox, gbc);

    return p;
  }


  /**
   * Aktionspanel aufbauen.
   * @return das Aktionspanel.
   */
  private IPanel createActionPanel() {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    IPanel p = new IPanel(gbl);
    p.setBorder(new IBorder(1, "Aktion"));

    Label l = null;

    CheckboxGroup cbg = new CheckboxGroup();

    // The four checkboxes in cbg are mutually exclusive; doStandardAction tests them in this order
    // and runs only the first selected branch.
    newNrCheckbox = new Checkbox("neue Nummer:", true, cbg);
    newNrCheckbox.addItemListener(this);
    p.add(newNrCheckbox);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbl.setConstraints(newNrCheckbox, gbc);

    // Holds the first number for consecutive numbering; it is parsed with Long.parseLong, so any
    // non-digit text aborts the run with the field turned red.
    newNrTextField = new ITextField("10000", 6);
    newNrTextField.addTextListener(this);
    newNrTextField.setEnabled(true);
    p.add(newNrTextField);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbl.setConstraints(newNrTextField, gbc);

    l = new Label("fortlaufend");
    p.add(l);
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbl.setConstraints(l, gbc);

    // The offset in addNrTextField is added to each point's current number, so with 10000 point 17
    // becomes 10017.
    addNrCheckbox = new Checkbox("Zuschlag:", false, cbg);
    addNrCheckbox.addItemListener(this);
    p.add(addNrCheckbox);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbl.setConstraints(addNrCheckbox, gbc);

    addNrTextField = new ITextField("10000", 6);
    addNrTextField.addTextListener(this);
    addNrTextField.setEnabled(false);
    p.add(addNrTextField);
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbl.setConstraints(addNrTextField, gbc);

    l = new Label("fest");
    p.add(l);
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbl.setConstraints(l, gbc);

    // The text in flsNrTextField serves two purposes: its value is the default start of each key's
    // running number, and its character count sets the digit width of that running part, so
    // "70001" gives 5 digits.
    flsNrCheckbox = new Checkbox("Gmk+Flur+", false, cbg);
    flsNrCheckbox.addItemListener(this);
    p.add(flsNrCheckbox);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbl.setConstraints(flsNrCheckbox, gbc);

    flsNrTextField = new ITextField("70001", 4);
    flsNrTextField.addTextListener(this);
    flsNrTextField.setEnabled(false);
    p.add(flsNrTextField);
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbl.setConstraints(flsNrTextField, gbc);

    // Updated by textValueChanged to show the current digit count of flsNrTextField.
    nrLenLabel = new Label("5-stellig fortlaufend");
    p.add(nrLenLabel);
    gbc.gridx = 2;
    gbc.gridy = 2;
    gbl.setConstraints(nrLenLabel, gbc);

    // Only created when a gemarkungen.pnr.properties file or resource was found; the field stays
    // null otherwise, so itemStateChanged checks for null before using it.
    if (hasDefaultGmkNumbers) {
      useDefaultGmkNumbers = new Checkbox("mit Vorgabe", true);
      useDefaultGmkNumbers.setEnabled(false);
      p.add(useDefaultGmkNumbers);
      gbc.gridx = 3;
      gbc.gridy = 2;
      gbl.setConstraints(useDefaultGmkNumbers, gbc);
    }

    umnNrCheckbox = new Checkbox("aus Umnumliste:", false, cbg);
    umnNrCheckbox.addItemListener(this);
    p.add(umnNrCheckbox);
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbl.setConstraints(umnNrCheckbox, gbc);

    // The entries are length names from PunktNummer; doStandardAction turns the selected entry
    // back into a length with PunktNummer.getLength.
    umnChoice = new Choice();
    umnChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR));
    umnChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR5));
    umnChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR6));
    umnChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR7));
    umnChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR8));
    umnChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR9));
    umnChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR10));
    umnChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR13));
    umnChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR14));
    umnChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR15));
    umnChoice.select(0);
    umnChoice.setEnabled(false);
    p.add(umnChoice);
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    gbl.setConstraints(umnChoice, gbc);

    l = new Label("Ergebnis als:");
    p.add(l);
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbl.setConstraints(l, gbc);

    CheckboxGroup cbg2 = new CheckboxGroup();

    // Second independent group: Umnummerierung stores the new number as the point's Umnum and
    // keeps its number; endgültige Nummer replaces the point's number itself.
    umnCheckbox = new Checkbox("Umnummerierung", true, cbg2);
    p.add(umnCheckbox);
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.gridwidth = 2;
    gbl.setConstraints(umnCheckbox, gbc);

    endCheckbox = new Checkbox("endgültige Nummer", false, cbg2);
    p.add(endCheckbox);
    gbc.gridx = 1;
    gbc.gridy = 5;
    gbc.gridwidth = 2;
    gbl.setConstraints(endCheckbox, gbc);

    return p;
  }


  /**
   * Fortschritt-Panel aufbauen.
   * @return das Fortschritt-Panel.
   */
  private IPanel createProgressPanel() {
    IPanel p = new IPanel(new BorderLayout());
    p.setBorder(new IBorder(1));

    progressBar = new IProgressBar();
    p.add("North", progressBar);

    progressLabel = new Label("   ");
    p.add("South", progressLabel);

    return p;
  }


  /**
   * Button-Panel aufbauen.
   * @return das Panel.
   */
  private Panel createButtonPanel() {
    Panel p = new Panel(new FlowLayout(FlowLayout.RIGHT));

    Button b = null;

    b = doButton = new Button(DO_COMMAND);
    b.addActionListener(this);
    p.add(b);

    // OK stays disabled until a run has produced renumbered or ignored points.
    b = okButton = new Button(OK_COMMAND);
    b.addActionListener(this);
    b.setEnabled(false);
    p.add(b);

    b = abortButton = new Button(ABORT_COMMAND);
    b.addActionListener(this);
    p.add(b);

    return p;
  } // createButtonPanel()


// Aktion:
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();

    // doStandardAction returns early on an unparsable start value, leaving both counters at their
    // values from the previous run.
    if (cmd.equals(DO_COMMAND)) {
      doStandardAction();

      // Once results exist the points are already changed in DataBase, so only OK remains enabled;
      // with no results Erzeugen and Abbrechen stay available for another attempt.
      boolean hasResults = (umnumPoints > 0) || (notPoints > 0);

      // This overrides the okButton.setEnabled(true) at the end of doStandardAction, so OK is
      // disabled when nothing was renumbered or ignored, even if messages were collected.
      doButton.setEnabled(! hasResults);
      okButton.setEnabled(hasResults);
      abortButton.setEnabled(! hasResults);

    } else if (cmd.equals(OK_COMMAND)) {
      // Copies the collected messages only; the renumbering itself was already applied during
      // Erzeugen.
      saveErgs();

      if (umnumPoints > 0) {
        // die Datei muss auf jeden Fall als ungesichert markiert werden
        DataBase.isSaved = false;
      }

      // Two events are sent in order, first the data update and then the repaint, to every
      // listener added through addActionListener.
      if (actionListener != null) {
        // Daten geändert => StatusLog aktualisieren
        actionListener.actionPerformed(new ActionEvent(this,
          ActionEvent.ACTION_PERFORMED, "_data_update"));

        // neu Plotten
        actionListener.actionPerformed(new ActionEvent(this,
          ActionEvent.ACTION_PERFORMED, "_repaint"));
      }

      endDialog();

    } else if (cmd.equals(ABORT_COMMAND)) {
      endDialog();
    }
  }


// Ereignisse:
  /**
   * Ziffernfeld ge&auml;ndert.
   */
  public void textValueChanged(TextEvent te) {
    Object source = te.getSource();

    // Only colours the field to flag non-digit input; parsing and the real check happen in
    // doStandardAction.
    if (source == newNrTextField) {
      newNrTextField.setForeground(
          IFormat.hasOnlyNumbers(newNrTextField.getText().trim())
          ? Color.black
          : Color.red);

    } else if (source == addNrTextField) {
      addNrTextField.setForeground(
          IFormat.hasOnlyNumbers(addNrTextField.getText().trim())
          ? Color.black
          : Color.red);

    } else if (source == flsNrTextField) {
      flsNrTextField.setForeground(
          IFormat.hasOnlyNumbers(flsNrTextField.getText().trim())
          ? Color.black
          : Color.red);

      // The length is taken from the trimmed text as typed, so it may count non-digit characters
      // while the field is red.
      int l = flsNrTextField.getText().trim().length();
      nrLenLabel.setText(l + "-stellig fortlaufend");
    }
  }


  /**
   * Auswahl ge&auml;ndert.
   */
  public void itemStateChanged(ItemEvent e) {
    Object source = e.getSource();

    // Recomputed on every item event so a selection changed elsewhere is noticed even when the
    // event came from a radio button.
    int p = DataBase.hasMenge() ? DataBase.MENGE.size() : DataBase.P.size();

    if ((source == notAmtCheckbox) || p != pointCount) {
      pointCount = p;
      setCountLabel();
    }

    // Each text field is enabled only while its own radio button is selected; the Umnum length
    // choice follows umnNrCheckbox.
    newNrTextField.setEnabled(newNrCheckbox.getState());
    addNrTextField.setEnabled(addNrCheckbox.getState());
    flsNrTextField.setEnabled(flsNrCheckbox.getState());

    if (useDefaultGmkNumbers != null) {
      useDefaultGmkNumbers.setEnabled(flsNrCheckbox.getState());
    }

    umnChoice.setEnabled(umnNrCheckbox.getState());
  }


  private void setCountLabel() {
    int count = 0;

    // Counts by iterating only when local points are wanted, because kataster points must be
    // excluded one by one; otherwise the collection size is used directly.
    Enumeration e = DataBase.hasMenge() ? DataBase.MENGE.elements() : DataBase.P.elements();

    if (notAmtCheckbox.getState()) {
      while (e.hasMoreElements()) {
        Punkt p = (Punkt) e.nextElement();

        if (! p.isKatasterPunkt()) {
          count++;
        }
      }
    } else {
      count = DataBase.hasMenge() ? DataBase.MENGE.size() : DataBase.P.size();
    }

    StringBuffer buf = new StringBuffer();
    buf.append(Integer.toString(count));
    buf.append(" ");
    if (notAmtCheckbox.getState()) {
      buf.append("lokale ");
    }
    if (DataBase.hasMenge()) {
      buf.append("Mengenpunkte");
    } else {
      buf.append("Punkte");
    }

    auswahlLabel.setText(buf.toString());
  }


  /**
   * Standard-Aktion.
   */
  protected void doStandardAction() {
    // Start value or offset parsed from the active text field; it stays 0 when the Umnumliste
    // option is chosen, because that branch does not read it.
    long nr = 0;
    // Stays -1 unless the Gmk+Flur option is active; only that branch and load() use it.
    int fieldNrLen = -1;

    // Resets any red marking from an earlier failed parse before the fields are checked again.
    newNrTextField.setForeground(Color.black);
    addNrTextField.setForeground(Color.black);
    flsNrTextField.setForeground(Color.black);

    if (newNrCheckbox.getState()) {
      try {
        nr = Long.parseLong(newNrTextField.getText().trim());
      } catch (Exception e) {
        newNrTextField.setForeground(Color.red);
        return;
      }
    } else if (addNrCheckbox.getState()) {
      try {
        nr = Long.parseLong(addNrTextField.getText().trim());
      } catch (Exception e) {
        addNrTextField.setForeground(Color.red);
        return;
      }
    } else if (flsNrCheckbox.getState()) {
      try {
        String s = flsNrTextField.getText().trim();
        // The length is taken before parsing, so it counts leading zeros: "07001" gives a 5-digit
        // width with a start of 7001.
        fieldNrLen = s.length();
        nr = Long.parseLong(s);
      } catch (Exception e) {
        flsNrTextField.setForeground(Color.red);
        return;
      }
    }

    setCountLabel();

    // Snapshot of existing Umnum values over all points in DataBase.P, not only the selection,
    // used to report clashes with Umnums already present; it is built once and is not updated
    // while points are renumbered in this run.
    Hashtable<Long, Punkt> umnums = new Hashtable<>();

    Enumeration e = DataBase.P.elements();

    while (e.hasMoreElements()) {
      Punkt p = (Punkt) e.nextElement();

      if (p.getUmnum() > 0) {
        umnums.put(new Long(p.getUmnum()), p);
      }
    }

    progressLabel.setText("...");
    progressBar.setValue(0);

    int n = 0;
    // Total used for the percentage; the Gmk+Flur branch replaces it with the number of points
    // left after filtering.
    int m = (DataBase.hasMenge() ? DataBase.MENGE.size() : DataBase.P.size());

    umnumPoints = 0;
    notPoints = 0;

    int pc = 0;

    if (newNrCheckbox.getState()) {
      Enumeration ne = DataBase.hasMenge() ? DataBase.MENGE.elements() : DataBase.P.elements();

      while (ne.hasMoreElements()) {
        Punkt p = (Punkt) ne.nextElement();

        // Skipped points still advance n so the progress percentage reaches the full selection.
        if (notAmtCheckbox.getState() && p.isKatasterPunkt()) {
          // nächster Punkt
          n++;
          continue;
        }

        // With endgültige Nummer, every number already held by a point in P, including the current
        // point itself, is reported and skipped before use; for example start 100 with 100 and 101
        // taken gives 102.
        if (endCheckbox.getState()) {
          Punkt p2 = null;

          while ((p2 = (Punkt) DataBase.P.get(nr)) != null) {
            errList.addException(new GeomException(p2, p2,
              "Die Nummer " + nr + " ist bereits vorhanden und wurde übersprungen"));
            nr++;
          }
        }

        // The number is consumed even when umnum() refuses the change, so a clash leaves a gap in
        // the sequence.
        if (umnum(p, nr, umnums)) {
          umnumPoints++;
        }

        // nächste Nummer
        nr++;

        // Fortschritt anzeigen
        pc = showProgress(n, m, pc, umnumPoints, notPoints);

        // nächster Punkt
        n++;
      }

    } else if (addNrCheckbox.getState()) {
      Enumeration ne = DataBase.hasMenge() ? DataBase.MENGE.elements() : DataBase.P.elements();

      while (ne.hasMoreElements()) {
        Punkt p = (Punkt) ne.nextElement();

        if (notAmtCheckbox.getState() && p.isKatasterPunkt()) {
          // nächster Punkt
          n++;
          continue;
        }

        // Point 25 with offset 10000 gets 10025; the new number is derived per point, so clashes
        // are not skipped here but reported.
        long nr2 = p.nr + nr;
        Punkt p2 = null;

        // With endgültige Nummer an existing target stops the point here with a message before
        // umnum() is called; in Umnum mode such clashes are only reported inside umnum().
        if (endCheckbox.getState() && (p2 = (Punkt) DataBase.P.get(nr2)) != null) {
          errList.addException(new GeomException(p, new DLine(p, p2),
            "Die Nummer " + nr2 + " ist bereits vorhanden, der Punkt " + p.nr +
              " wurde nicht umnummeriert"));

          notPoints++;

        } else {
          if (umnum(p, nr2, umnums)) {
            umnumPoints++;
          }

          // Fortschritt anzeigen
          pc = showProgress(n, m, pc, umnumPoints, notPoints);
        }

        // nächster Punkt
        n++;
      }

    } else if (flsNrCheckbox.getState()) {
      // Working set of candidate points after the kataster filter; points are removed as they get
      // numbered, so whatever remains at the end had no parcel.
      LongHashList ps = new PunktTable();

      {
        Enumeration ne = DataBase.hasMenge() ? DataBase.MENGE.elements() : DataBase.P.elements();

        while (ne.hasMoreElements()) {
          Punkt p = (Punkt) ne.nextElement();

          if (notAmtCheckbox.getState() && p.isKatasterPunkt()) {
            continue;
          }

          ps.put(p);
        }
      }

      m = ps.size();

      final Hashtable<Long, Long> gmkSchluessel = new Hashtable<>();

      // StartNummer pro Gmk+Flur-Schlüssel vorbesetzen
      if (hasDefaultGmkNumbers && useDefaultGmkNumbers.getState()) {
        // Start values from the file override nr for the keys it lists; a read error is shown in
        // an ErrorDialog and numbering continues with the default start for all keys.
        try {
          String fn = "gemarkungen.pnr.properties";

          // The file in the working directory takes precedence over the class-path resource of the
          // same name.
          InputStream stream = new File(fn).exists() ?
            new FileInputStream(new File(fn)) :
            getClass().getResourceAsStream("/" + fn);

          load(stream, gmkSchluessel, fieldNrLen);

        } catch (Exception ex) {
          (new ErrorDialog(parent, ex)).setVisible(true);
        }
      }

      // Largest value that fits the running part: for a width of 5 this is 10^5 - 1 = 99999.
      long lastNr = (long) Math.pow(10, (double) fieldNrLen) - 1;

      {
        Enumeration ne = DataBase.FLST.elements();

        while (ne.hasMoreElements()) {
          Flurstueck f = (Flurstueck) ne.nextElement();

          // Only parcels with an area take part in the containment test here; all parcels are
          // considered again in the pass that uses their point lists.
          if (! f.isArea()) {
            continue;
          }

          // The bounding box test is checked first as a cheap filter before the polygon test.
          DRectangle r = f.getBounds();
          DPolygon pol = f.getPolygon();

          // Schlüssel besetzen (Gemarkung+Flur)
          long k = (((f.getGemarkung() % 10000) * 1000) + f.getFlur())
              * (long) Math.pow(10, (double) fieldNrLen);

          // Key example with the Gemarkung 122603 and Flur 1 and a width of 5: 122603 % 10000 =
          // 2603, times 1000 plus 1 = 2603001, times 100000 = 260300100000; the load() method
          // builds the same key so lookups match.
          Long l = gmkSchluessel.get(new Long(k));

          // Each key keeps its own counter: the first point of a key starts at the file value or
          // at nr, and later points continue from the value stored back into gmkSchluessel.
          long fnr = (l != null ? l.longValue() : nr);

          Enumeration pe = ps.elements();

          while (pe.hasMoreElements()) {
            Punkt p = (Punkt) pe.nextElement();

            if (r.contains(p) && pol.contains(p)) {
              // Removing the point keeps it from being numbered again for a later parcel or in the
              // following passes.
              ps.remove(p);

              // nächster Punkt
              n++;

              // A point past the range is dropped from ps and counted as ignored, and the key's
              // counter is not advanced.
              if (fnr > lastNr) {
                errList.addException(new GeomException(p, p,
                  "Punkt " + p.nr + " überschreitet maximalen Nummernbereich " + lastNr +
                    ", Punkt wird ignoriert"));
                notPoints++;

              } else {
                // Final number is key plus running part, for example 260300100000 + 70001 =
                // 260300170001.
                if (umnum(p, k + fnr, umnums)) {
                  umnumPoints++;
                }

                // nächste Nummer
                fnr++;

                // neue StartNummer merken
                gmkSchluessel.put(new Long(k), new Long(fnr));

                // Fortschritt anzeigen
                pc = showProgress(n, m, pc, umnumPoints, notPoints);
              }
            }
          }
        }
      }

      // Punkte, die in keiner Fläche liegen, aber zu Flurstücken gehören
      // der kleinste Schlüssel ist maßgebend
      {
        // Maps each still unnumbered point that appears in some parcel's point list to the
        // smallest key among those parcels, so a boundary point shared by two parcels is numbered
        // once.
        Hashtable<Punkt, Long> multiPs = new Hashtable<>();

        Enumeration ne = DataBase.FLST.elements();

        while (ne.hasMoreElements()) {
          Flurstueck f = (Flurstueck) ne.nextElement();
          LongHashList pls = f.getPunkte();

          long k = (((f.getGemarkung() % 10000) * 1000) + f.getFlur())
              * (long) Math.pow(10, (double) fieldNrLen);

          Enumeration pe = pls.elements();

          while (pe.hasMoreElements()) {
            Punkt p = (Punkt) pe.nextElement();
            if (ps.contains(p)) {
              Long l = multiPs.get(p);
              // Keeps the smaller key; with keys 260300100000 and 260300200000 the first one wins.
              if ((l == null) || (l > k)) {
                multiPs.put(p, new Long(k));
              }
            }
          }
        }

        ne = multiPs.keys();

        while (ne.hasMoreElements()) {
          Punkt p = (Punkt) ne.nextElement();

          long k = multiPs.get(p).longValue();

          Long l = gmkSchluessel.get(new Long(k));

          // Uses the counter left by the area pass, so these points continue each key's sequence
          // rather than starting over.
          long fnr = (l != null ? l.longValue() : nr);

          ps.remove(p);

          n++;

          if (fnr > lastNr) {
            errList.addException(new GeomException(p, p,
              "Punkt " + p.nr + " überschreitet maximalen Nummernbereich " + lastNr +
                ", Punkt wird ignoriert"));
            notPoints++;

          } else {
            if (umnum(p, k + fnr, umnums)) {
              umnumPoints++;
            }

            // nächste Nummer
            fnr++;

            // neue StartNummer merken
            gmkSchluessel.put(new Long(k), new Long(fnr));

            // Fortschritt anzeigen
            pc = showProgress(n, m, pc, umnumPoints, notPoints);
          }
        }
      }

      // Fehlermeldungen für die verbleibenden Punkte
      {
        // Only points outside every parcel remain; they get a message but are not counted in
        // notPoints.
        Enumeration ne = ps.elements();

        while (ne.hasMoreElements()) {
          Punkt p = (Punkt) ne.nextElement();

          errList.addException(new GeomException(p, p,
            "Punkt " + p.nr + " liegt in keiner Flurstücksfläche, Punkt wurde ignoriert"));
        }
      }

    } else if (umnNrCheckbox.getState()) {
      // Rebuilds each existing Umnum through buildKatNr at the chosen length; points without an
      // Umnum are skipped.
      int vorgabeLen = PunktNummer.getLength(umnChoice.getSelectedItem());

      Enumeration ne = DataBase.hasMenge() ? DataBase.MENGE.elements() : DataBase.P.elements();

      while (ne.hasMoreElements()) {
        Punkt p = (Punkt) ne.nextElement();

        if (notAmtCheckbox.getState() && p.isKatasterPunkt()) {
          // nächster Punkt
          n++;
          continue;
        }

        if (p.getUmnum() <= 0) {
          // nächster Punkt
          n++;
          continue;
        }

        long nr2 = p.buildKatNr(vorgabeLen, p.getUmnum());

        if (umnCheckbox.getState()) {
          // A point whose rebuilt number equals its Umnum gets a message but is still counted as
          // renumbered.
          if (nr2 == p.getUmnum()) {
            errList.addException(new GeomException(p, p,
              "Punkt " + p.nr + " besitzt bereits die Umnummerierung " + nr2));

          } else {
            // These clash checks only report; the new Umnum is set regardless.
            Punkt p2 = (Punkt) DataBase.P.get(nr2);

            if (p2 != null) {
              errList.addException(new GeomException(p, new DLine(p, p2),
                "Punkt " + p.nr + " erhält die Umnummerierung " + nr2 +
                  ", diese Nummer ist bereits als Auftragspunkt vorhanden"));
            }

            Punkt p3 = umnums.get(new Long(nr2));

            if (p3 != null) {
              errList.addException(new GeomException(p, new DLine(p, p3),
                "Punkt " + p.nr + " erhält die Umnummerierung " + nr2 +
                  ", diese Nummer ist bereits als Umnummerierung vorhanden"));
            }

            p.setUmnum(nr2);
          }

          umnumPoints++;

          // Fortschritt anzeigen
          pc = showProgress(n, m, pc, umnumPoints, notPoints);

        } else {
          // In endgültige Nummer mode the rebuilt Umnum becomes the point number, unless another
          // point already holds it.
          Punkt p2 = (Punkt) DataBase.P.get(nr2);

          if (p2 != null) {
            errList.addException(new GeomException(p, new DLine(p, p2),
              "Die Nummer " + nr2 + " ist bereits vorhanden, der Punkt " + p.nr +
                " wurde nicht umnummeriert"));

            notPoints++;

          } else {
            // The point is removed and re-added around the number change so the table of
            // DataBase.P is keyed by the new number.
            DataBase.P.remove(p);
            p.nr = nr2;
            DataBase.P.put(p);

            // The Umnum has now been applied, so it and its flag are cleared.
            p.setUmnum(0);
            p.setFlagUM_PNR(false);

            umnumPoints++;

            // Fortschritt anzeigen
            pc = showProgress(n, m, pc, umnumPoints, notPoints);
          }
        }

        // nächster Punkt
        n++;
      }
    }

    // Short pauses around the final update of the bar and label.
    sleep();

    progressBar.setValue(100);
    progressLabel.setText(umnumPoints + " umnummeriert, " +
      notPoints + " ignoriert, " +
      errList.size() + " Fehlermeldungen");

    // actionPerformed overrides this right after the run returns, based on the result counters.
    okButton.setEnabled(true);

    sleep();
  } // doStandardAction()


  /**
   * Returns the current percentage so the caller can pass it back as lastPC; the display changes
   * only on a new multiple of 5.
   */
  private int showProgress(int n, int m, int lastPC, int umnumPunkte, int ignorierte) {
    // Integer percentage, for example n = 37 and m = 200 give 18, which causes no update, while n
    // = 40 gives 20, which does.
    int pc = n * 100 / m;

    if ((pc % 5) == 0) {
      if (pc != lastPC) {
        progressBar.setValue(pc);

        progressLabel.setText(umnumPunkte + " umnummeriert, " +
          ignorierte + " ignoriert, " +
          errList.size() + " Fehlermeldungen");

        sleep();
      }
    }

    return pc;
  }


  /**
   * In Umnum mode only the Umnum is set and the point joins DataBase.UMNUM once; otherwise the
   * point number itself changes. Returns false only when the new number already belongs to another
   * point of the order; that point is kept, the case is reported and counted as ignored. Other
   * conflicts are only reported, never blocking.
   */
  private boolean umnum(Punkt p, long nr, Hashtable<Long, Punkt> umnums) {
    // The Umnum path always returns true; its clash checks produce messages only.
    if (umnCheckbox.getState()) {
      Punkt p2 = (Punkt) DataBase.P.get(nr);

      if (p2 != null) {
        errList.addException(new GeomException(p, new DLine(p, p2),
          "Punkt " + p.nr + " erhält die Umnummerierung " + nr +
            ", diese Nummer ist bereits als Auftragspunkt vorhanden"));
      }

      Punkt p3 = umnums.get(new Long(nr));

      if (p3 != null) {
        errList.addException(new GeomException(p, new DLine(p, p3),
          "Punkt " + p.nr + " erhält die Umnummerierung " + nr +
            ", diese Nummer ist bereits als Umnummerierung vorhanden"));
      }

      if (p.getUmnum() > 0) {
        errList.addException(new GeomException(p, p,
          "Punkt " + p.nr + " erhält die Umnummerierung " + nr +
            ", die vorhandene Umnummerierung " + p.getUmnum() +
            " wird überschrieben"));
      }

      p.setUmnum(nr);
      p.setFlagUM_PNR(true);

      // Umnummerierungsliste aktualisieren
      if (! DataBase.UMNUM.contains(p)) {
        // The contains check keeps a point from entering the UMNUM list twice when it is
        // renumbered in several runs.
        DataBase.UMNUM.addElement(p);
      }

    } else {
      Punkt p3 = umnums.get(new Long(nr));

      if (p3 != null) {
        errList.addException(new GeomException(p, new DLine(p, p3),
          "Punkt " + p.nr + " erhält die neue Nummer " + nr +
            ", diese Nummer ist bereits als Umnummerierung vorhanden"));
      }

      if (p.getUmnum() > 0) {
        errList.addException(new GeomException(p, p,
          "Punkt " + p.nr + " erhält die neue Nummer " + nr +
            ", die vorhandene Umnummerierung " + p.getUmnum() +
            " bleibt erhalten"));
      }

      Punkt p2 = (Punkt) DataBase.P.get(nr);

      // A target number held by the point itself is no clash, so renumbering to the current number
      // passes through.
      if (p2 != null && p2 != p) {
        errList.addException(new GeomException(p, new DLine(p, p2),
          "Die Nummer " + nr + " ist bereits vorhanden, der Punkt " + p.nr +
            " wurde nicht umnummeriert"));
        notPoints++;
        return false;
      }

      // Remove before changing nr and put afterwards so the table entry matches the new number.
      DataBase.P.remove(p);
      p.nr = nr;
      DataBase.P.put(p);
    }

    return true;
  }


  /**
   * Fehlermeldungen in die Fehlerliste der Datenbasis übernehmen.
   */
  private void saveErgs() {
    Enumeration e = errList.elements();

    while (e.hasMoreElements()) {
      GeomException ge = (GeomException) e.nextElement();

      // Each message is wrapped with the source name "UmnumPoints" and appended to the database's
      // error list.
      DataBase.ERR.addElement(new ErrorObject("UmnumPoints", ge));
    }
  }


  /**
   * Pauses the calling thread for 5 ms; an interruption is swallowed.
   */
  private void sleep() {
    try {
      Thread.sleep(5);
    } catch (Exception ex) {
    }
  }


  /**
   * Abbrechen-Aktion.
   */
  protected void doAbortAction() {
    // Closes the dialog without touching the collected messages or the already changed points.
    endDialog();
  }


  /**
   * Einlesen der StartNummern pro Schlüssel.
   * <PRE>
   * Gemarkung.Flur = StartNummer
   * </PRE>
   * @param     inStream der Eingabe-Stream.
   * @param     prop die Tabelle der StartNummern.
   * @param     fieldNrLen die Stellenanzahl der Nummern.
   * @exception IOException bei Fehlern.
   */
  public void load(InputStream inStream, Hashtable prop, int fieldNrLen)
      throws IOException {

    LineNumberReader in = null;

    String fn = "gemarkungen.pnr.properties";

    try {
      String line = null;

      in = new LineNumberReader(new BufferedReader(new InputStreamReader(inStream)));

      while ((line = in.readLine()) != null) {
        // Blank lines and lines starting with # are skipped; a line of only spaces is not blank
        // and leads to a missing-key error.
        if ((line.length() == 0) || line.startsWith("#")) {
          continue;
        }

        // Splits at "=": for "122603.001 = 70001" the key part is "122603.001" and the value
        // "70001"; text after a second "=" is ignored.
        StringTokenizer st = new StringTokenizer(line, "=");

        String s = "";
        String val = "";

        if (st.hasMoreTokens()) {
          s = st.nextToken().trim();

          if (st.hasMoreTokens()) {
            val = st.nextToken().trim();

            // The key must contain a dot; the part before it is the Gemarkung and the part after
            // it is the Flur, and both are parsed as long.
            int x = s.indexOf(".");
            if (x < 0) {
              throw new IOException("ungültiger GemarkungFlurSchlüssel: " + s + ", Vorgabe: 122603.001");
            }

            long gmk = Long.parseLong(s.substring(0, x));
            long fls = Long.parseLong(s.substring(x + 1));

            // The start value must have exactly as many characters as the running-number field, so
            // "70001" fits a width of 5 but "7001" does not.
            if (val.length() != fieldNrLen) {
              throw new IOException("Stellenanzahl von " + val + " passt nicht zur Vorgabenummer");
            }

            long k = Long.parseLong(val);

            // Same key formula as in doStandardAction, so a line for 122603.001 fills the entry
            // that parcels of Gemarkung 122603 and Flur 1 look up.
            long key = ((gmk % 10000) * 1000 + fls) * (long) Math.pow(10, (double) fieldNrLen);

            prop.put(new Long(key), new Long(k));

          } else {
            throw new IOException("Punktnummer fehlt");
          }

        } else {
          throw new IOException("GemarkungFlurSchlüssel fehlt");
        }
      }

    } catch (IOException ex) {
      // Every failure, including number format errors caught below, is rethrown as an IOException
      // naming the file and the reader's line number.
      throw new IOException(fn + " Fehler in Zeile: " +
        (in != null ? in.getLineNumber() : 0) + "\n" +
        ex.getMessage());

    } catch (Exception ex) {
      throw new IOException(fn + " Fehler in Zeile: " +
        (in != null ? in.getLineNumber() : 0) + "\n" +
        ex.getMessage());
    }
  } // load()


  /**
   * Konstruktor.
   * @param  fr das Elternfenster.
   * @param  title der Titel.
   * @param  db die Datenbasis.
   */
  public UmnumPointsDialog(IFrame fr, String title, DataBase db) {
    // The false argument makes the dialog non-modal.
    super(fr, title, false);

    this.db = db;

    // ist eine Vorgabe für Gmk-Nummern vorhanden?
    try {
      // Only checks that the file or resource exists and closes it; the contents are read later by
      // load() when a Gmk+Flur run uses the start values, and any exception here leaves
      // hasDefaultGmkNumbers false.
      String fn = "gemarkungen.pnr.properties";

      InputStream stream = new File(fn).exists() ?
        new FileInputStream(new File(fn)) :
        getClass().getResourceAsStream("/" + fn);

      if (stream != null) {
        hasDefaultGmkNumbers = true;

        stream.close();
      }

    } catch (Exception ex) {
    }


    setLayout(new BorderLayout());

    add("North", createDialogPanel());
    add("South", createButtonPanel());

    // Initialised so the first item event recounts only when the selection size has changed since
    // construction.
    pointCount = DataBase.hasMenge() ? DataBase.MENGE.size() : DataBase.P.size();
    setCountLabel();

    pack();

    setLocationOfParent(fr, -11);

    setResizable(false);
  } // UmnumPointsDialog()

} // class UmnumPointsDialog
