/*
 * Lets the user renumber the points of the current set (MENGE) or, when there is none, all points
 * of P, in one of six modes: reduce or expand the numbers of Kataster points to a chosen length,
 * assign consecutive numbers, add a fixed offset, build numbers from Gemarkung, Flur and a running
 * counter per parcel, or turn stored Umnum values into numbers. Erzeugen runs doStandardAction,
 * which changes the DataBase at once and sends most changes through umnum. Depending on the result
 * option, umnum either changes p.nr or only stores the target as the point's Umnum. Messages
 * collect in errList and reach db.ERR only when OK is pressed; OK also notifies the registered
 * listeners and closes the dialog. The DataBase is shared state: the dialog listens to it to keep
 * its point counts current and edits its P, UMNUM and ERR tables directly.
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
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeomException;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.text.IFormat;
import de.nordania.util.Comparator;
import de.nordania.util.SortableVector;
import de.nordania.util.sml.Tag;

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
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Serves as listener for its own checkboxes, text fields and buttons, and for the DataBase it
 * registers with in the constructor.
 */
public class UmnumPointsDialog extends IDialog
        implements ActionListener, ItemListener, TextListener, DataBaseListener {

    /**
     * The button labels double as the action commands that actionPerformed compares against, so
     * changing a label changes which branch a click takes.
     */
    private static final String DO_COMMAND = "Erzeugen";
    private static final String OK_COMMAND = "OK";
    private static final String ABORT_COMMAND = "Abbrechen";
    protected ActionListener listener;
    protected DataBase db;
    protected IProgressBar progressBar;
    protected Label amtLabel;
    protected Label lokLabel;
    protected Label nrLenLabel;
    protected Label progressLabel;
    private ITextField newNrTextField;
    private ITextField addNrTextField;
    private ITextField flsNrTextField;
    private Checkbox expandCheckbox;
    private Checkbox reduceCheckbox;
    private Checkbox amtCheckbox;
    private Checkbox lokCheckbox;
    private Checkbox newNrCheckbox;
    private Checkbox addNrCheckbox;
    private Checkbox flsNrCheckbox;
    private Checkbox umnNrCheckbox;
    private Checkbox umnCheckbox;
    private Checkbox endCheckbox;
    private Checkbox useDefaultGmkNumbers;
    private Choice expandChoice;
    private Choice reduceChoice;
    private Choice umnChoice;
    protected Button doButton;
    protected Button okButton;
    protected Button abortButton;
    protected Button filterButton;
    /**
     * Point counts shown in lokLabel and amtLabel; countPoints recomputes them from MENGE or P.
     */
    private int lokPointCount = 0;
    private int amtPointCount = 0;
    /**
     * Collects every message of a run; saveErgs hands the entries to db.ERR only when OK is
     * pressed.
     */
    protected ExceptionList errList = new ExceptionList();
    /**
     * Counters of renumbered and ignored points, reset in each run after the input has parsed;
     * actionPerformed uses them to decide whether the dialog must be left through OK. umnum also
     * increments notPoints.
     */
    private int umnumPoints = 0;
    private int notPoints = 0;
    /**
     * Set in the constructor when gemarkungen.pnr.properties can be opened; decides whether the
     * "mit Vorgabe" checkbox is created at all.
     */
    private boolean hasDefaultGmkNumbers = false;

    public UmnumPointsDialog(IFrame parent, String text, DataBase db) {
        super(parent, text, false);
        this.db = db;
        db.addDataBaseListener(this);

        // Only probes whether the start-number file can be opened, first in the working directory,
        // then as a classpath resource; load reads it later, when the Gmk+Flur mode runs. An
        // exception leaves the flag as it was at that moment.
        try {
            final String GMK_PROPERTIES = "gemarkungen.pnr.properties";
            InputStream is;

            File file = new File(GMK_PROPERTIES);
            if (file.exists()) {
                is = new FileInputStream(new File(GMK_PROPERTIES));
            } else {
                is = getClass().getResourceAsStream("/" + GMK_PROPERTIES);
            }

            if (is != null) {
                hasDefaultGmkNumbers = true;
                is.close();
            }
        } catch (Exception e) {
        }

        // The counts must exist before the panels are built, because the labels are created with
        // them. hasDefaultGmkNumbers must already be set, because createActionPanel reads it.
        countPoints();

        setLayout(new BorderLayout());
        add("North", createDialogPanel());
        add("South", createButtonPanel());

        pack();
        setLocationOfParent(parent, -11);
        setResizable(false);
    }

    /* Zählt die amtlichen und lokalen Punkte der Menge bzw. des Auftrags
     */
    private void countPoints() {
        // Both counts restart at zero, so repeated calls from dataBaseUpdated do not add up.
        amtPointCount = 0;
        lokPointCount = 0;
        // With a set present only its members are counted, which matches the table
        // doStandardAction later renumbers; isKatasterPunkt decides the amtlich/lokal split.
        Enumeration e = (db.hasMenge() ? db.MENGE.elements() : db.P.elements());
        while (e.hasMoreElements()) {
            Punkt p = (Punkt) e.nextElement();
            if (p.isKatasterPunkt()) {
                amtPointCount++;
            } else {
                lokPointCount++;
            }
        }
    }

    /**
     * <b>DatenbaseListener</b>
     */
    public void dataBaseUpdated(DataBaseEvent dbe) {
        // Keeps the labels in step with changes made to the DataBase while the dialog is open.
        countPoints();
        setCountLabel();
    }

    /**
     * Registriert einen ActionListener.
     */
    public void addActionListener(ActionListener l) {
        // AWTEventMulticaster chains listeners, so several can be registered; after OK,
        // actionPerformed sends each of them _data_update and then _repaint.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    /**
     * Entfernt einen angemeldeten ActionListener.
     */
    public void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    /**
     * Setzt einen Text für die Events des ActionListeners.
     */
    public void setActionCommand(String text) {
        actionCommand = text;
    }

    /**
     * Liefert den Text für die Events des ActionListeners.
     */
    public String getActionCommand() {
        return actionCommand;
    }

    /**
     * Stacks the action, option and progress panels in one column (gridy 0, 1, 2) with one shared
     * constraints object, whose HORIZONTAL fill applies to all three.
     */
    protected Panel createDialogPanel() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(1, 1, 1, 1);
        gbc.fill = gbc.HORIZONTAL;

        Panel dialogPanel = new Panel(gbl);

        IPanel actionPanel = null;
        dialogPanel.add(actionPanel = createActionPanel());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(actionPanel, gbc);

        IPanel optionPanel = null;
        dialogPanel.add(optionPanel = createOptionPanel());
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbl.setConstraints(optionPanel, gbc);

        IPanel progressPanel = null;
        dialogPanel.add(progressPanel = createProgressPanel());
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbl.setConstraints(progressPanel, gbc);

        return dialogPanel;
    }

    /**
     * Builds the choice of which kind of points to process; only the amtlich checkbox starts
     * enabled and checked.
     */
    private IPanel createOptionPanel() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(1, 1, 1, 1);
        gbc.anchor = gbc.WEST;
        gbc.fill = gbc.HORIZONTAL;

        IPanel optionPanel = new IPanel(gbl);
        optionPanel.setBorder(new IBorder(1, "Auswahl"));

        optionPanel.add(lokCheckbox = new Checkbox("lokale Punkte", false));
        lokCheckbox.addItemListener(this);
        // Starts disabled because reduce, the default mode, handles only Kataster points;
        // itemStateChanged enables it for the other modes.
        lokCheckbox.setEnabled(false);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbl.setConstraints(lokCheckbox, gbc);

        optionPanel.add(lokLabel = new Label(lokPointCount + " lokale " + (db.hasMenge() ? " Mengenpunkte" : "Punkte")));
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbl.setConstraints(lokLabel, gbc);

        optionPanel.add(amtCheckbox = new Checkbox("amtliche Punkte", true));
        amtCheckbox.addItemListener(this);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbl.setConstraints(amtCheckbox, gbc);

        optionPanel.add(amtLabel = new Label(amtPointCount + " amtliche " + (db.hasMenge() ? " Mengenpunkte" : "Punkte")));
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbl.setConstraints(amtLabel, gbc);

        return optionPanel;
    }

    private IPanel createActionPanel() {
        // All three number-length choices are filled from the same PunktNummer name list for the
        // DataBase model, so they offer identical entries.
        String modelString = db.model.getModel();
        String[] pnrChoices = PunktNummer.getNames(modelString);

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(1, 1, 1, 1);
        gbc.anchor = gbc.WEST;
        gbc.fill = gbc.HORIZONTAL;

        IPanel actionPanel = new IPanel(gbl);
        actionPanel.setBorder(new IBorder(1, "Aktion"));
        // One CheckboxGroup makes the six mode checkboxes mutually exclusive. Reduce is selected
        // initially, which matches reduceChoice starting enabled while expandChoice and umnChoice
        // start disabled.
        CheckboxGroup cbg = new CheckboxGroup();

        actionPanel.add(reduceCheckbox = new Checkbox("Nummer reduzieren:", true, cbg));
        reduceCheckbox.addItemListener(this);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbl.setConstraints(reduceCheckbox, gbc);
        actionPanel.add(reduceChoice = new Choice());
        for (int i = 0; i < pnrChoices.length; i++) {
            reduceChoice.addItem(pnrChoices[i]);
        }
        reduceChoice.select(0);
        reduceChoice.setEnabled(true);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbl.setConstraints(reduceChoice, gbc);

        actionPanel.add(expandCheckbox = new Checkbox("Nummer erweitern:", false, cbg));
        expandCheckbox.addItemListener(this);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbl.setConstraints(expandCheckbox, gbc);
        actionPanel.add(expandChoice = new Choice());
        for (int i = 0; i < pnrChoices.length; i++) {
            expandChoice.addItem(pnrChoices[i]);
        }
        expandChoice.select(0);
        expandChoice.setEnabled(false);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbl.setConstraints(expandChoice, gbc);

        actionPanel.add(newNrCheckbox = new Checkbox("neue Nummer:", false, cbg));
        newNrCheckbox.addItemListener(this);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbl.setConstraints(newNrCheckbox, gbc);
        // Start value for consecutive numbering; textValueChanged marks it red when it holds
        // anything but digits, and doStandardAction parses it as a long.
        actionPanel.add(newNrTextField = new ITextField("10000", 6));
        newNrTextField.addTextListener(this);
        newNrTextField.setEnabled(true);
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbl.setConstraints(newNrTextField, gbc);
        Label fortlaufendLabel;
        actionPanel.add(fortlaufendLabel = new Label("fortlaufend"));
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbl.setConstraints(fortlaufendLabel, gbc);

        actionPanel.add(addNrCheckbox = new Checkbox("Zuschlag:", false, cbg));
        addNrCheckbox.addItemListener(this);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbl.setConstraints(addNrCheckbox, gbc);
        actionPanel.add(addNrTextField = new ITextField("10000", 6));
        addNrTextField.addTextListener(this);
        addNrTextField.setEnabled(false);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbl.setConstraints(addNrTextField, gbc);
        Label festLabel;
        actionPanel.add(festLabel = new Label("fest"));
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbl.setConstraints(festLabel, gbc);

        actionPanel.add(flsNrCheckbox = new Checkbox("Gmk+Flur+", false, cbg));
        flsNrCheckbox.addItemListener(this);
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbl.setConstraints(flsNrCheckbox, gbc);
        // The digit count of this field matters, not only its value: doStandardAction uses the
        // length as the width of the running number inside each Gmk+Flur key, and nrLenLabel shows
        // it, e.g. 70001 gives 5 digits.
        actionPanel.add(flsNrTextField = new ITextField("70001", 4));
        flsNrTextField.addTextListener(this);
        flsNrTextField.setEnabled(false);
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbl.setConstraints(flsNrTextField, gbc);
        actionPanel.add(nrLenLabel = new Label("5-stellig fortlaufend"));
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbl.setConstraints(nrLenLabel, gbc);
        // Only created when the start-number file was found, so otherwise useDefaultGmkNumbers
        // stays null and every use must check hasDefaultGmkNumbers or null first. It is enabled
        // only while the Gmk+Flur mode is selected.
        if (hasDefaultGmkNumbers) {
            actionPanel.add(useDefaultGmkNumbers = new Checkbox("mit Vorgabe", true));
            useDefaultGmkNumbers.setEnabled(false);
            gbc.gridx = 3;
            gbc.gridy = 4;
            gbl.setConstraints(useDefaultGmkNumbers, gbc);
        }

        actionPanel.add(umnNrCheckbox = new Checkbox("aus Umnumliste:", false, cbg));
        umnNrCheckbox.addItemListener(this);
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbl.setConstraints(umnNrCheckbox, gbc);
        actionPanel.add(umnChoice = new Choice());
        for (int i = 0; i < pnrChoices.length; i++) {
            umnChoice.addItem(pnrChoices[i]);
        }
        umnChoice.select(0);
        umnChoice.setEnabled(false);
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbl.setConstraints(umnChoice, gbc);

        Label ergebnisLabel;
        actionPanel.add(ergebnisLabel = new Label("Ergebnis als:"));
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbl.setConstraints(ergebnisLabel, gbc);

        // A separate group for the result kind. Endgültige Nummer changes p.nr; Umnummerierung
        // only stores the target as the point's Umnum. umnum and the Umnumliste branch read
        // umnCheckbox for this, and the consecutive and offset modes read endCheckbox.
        cbg = new CheckboxGroup();
        actionPanel.add(endCheckbox = new Checkbox("endg\u00fcltige Nummer", true, cbg));
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        gbl.setConstraints(endCheckbox, gbc);
        actionPanel.add(umnCheckbox = new Checkbox("Umnummerierung", false, cbg));
        gbc.gridx = 1;
        gbc.gridy = 7;
        gbc.gridwidth = 2;
        gbl.setConstraints(umnCheckbox, gbc);

        return actionPanel;
    }

    private IPanel createProgressPanel() {
        IPanel progressPanel = new IPanel(new BorderLayout());
        progressPanel.setBorder(new IBorder(1));

        // The bar receives percent values from showProgress and doStandardAction; the label below
        // shows the running counts.
        progressPanel.add("North", progressBar = new IProgressBar());

        progressPanel.add("South", progressLabel = new Label("   "));

        return progressPanel;
    }

    private Panel createButtonPanel() {
        Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));

        doButton = new Button(DO_COMMAND);
        doButton.addActionListener(this);
        buttonPanel.add(doButton);

        okButton = new Button(OK_COMMAND);
        okButton.addActionListener(this);
        // OK stays disabled until a run has happened; actionPerformed and doStandardAction switch
        // it on.
        okButton.setEnabled(false);
        buttonPanel.add(okButton);

        abortButton = new Button(ABORT_COMMAND);
        abortButton.addActionListener(this);
        buttonPanel.add(abortButton);

        return buttonPanel;
    }

    /**
     * <b>ActionListener</b>
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        // The run changes the DataBase at once. If any point was renumbered or ignored, Erzeugen
        // and Abbrechen are disabled, so the dialog can only be left through OK, which stores the
        // messages and notifies the listeners. If a run changed nothing, the user may change the
        // options and run again.
        if (cmd.equals(DO_COMMAND)) {
            doStandardAction();

            // On an input parse error, doStandardAction returns before resetting the counters, so
            // these states follow the counts of the previous run, or zero before the first run.
            boolean hasUmnum = (umnumPoints > 0 || notPoints > 0);
            doButton.setEnabled(!hasUmnum);
            okButton.setEnabled(hasUmnum);
            abortButton.setEnabled(!hasUmnum);
        } else if (cmd.equals(OK_COMMAND)) {
            // saveErgs runs before the listeners are told, so the messages are already in db.ERR
            // when the listeners react.
            saveErgs();
            // Only an actual renumbering marks the DataBase as unsaved; a run that only ignored
            // points leaves the flag alone.
            if (umnumPoints > 0) {
                db.isSaved = false;
            }

            // Listeners get two events in this order: _data_update first, then _repaint.
            if (actionListener != null) {
                actionListener.actionPerformed(new ActionEvent(this,
                        ActionEvent.ACTION_PERFORMED,
                        "_data_update"));
                actionListener.actionPerformed(new ActionEvent(this,
                        ActionEvent.ACTION_PERFORMED,
                        "_repaint"));
            }
            endDialog();
        } else if (cmd.equals(ABORT_COMMAND)) {
            endDialog();
        }
    }

    /**
     * <b>TextListener</b>
     */
    public void textValueChanged(TextEvent e) {
        Object src = e.getSource();

        // Only colours the fields as the user types; parsing and the real error handling happen in
        // doStandardAction.
        if (src == newNrTextField) {
            String nrString = newNrTextField.getText().trim();
            newNrTextField.setForeground(IFormat.hasOnlyNumbers(nrString) ? Color.black : Color.red);
        } else if (src == addNrTextField) {
            String nrString = addNrTextField.getText().trim();
            addNrTextField.setForeground(IFormat.hasOnlyNumbers(nrString) ? Color.black : Color.red);
        } else if (src == flsNrTextField) {
            String nrString = flsNrTextField.getText().trim();
            flsNrTextField.setForeground(IFormat.hasOnlyNumbers(nrString) ? Color.black : Color.red);
            // Shows the digit count of the typed start number, e.g. 70001 gives "5-stellig
            // fortlaufend"; the same length becomes flsNrLen when the run starts.
            int len = flsNrTextField.getText().trim().length();
            nrLenLabel.setText(len + "-stellig fortlaufend");
        }
    }

    /**
     * <b>ItemListener</b>
     */
    public void itemStateChanged(ItemEvent e) {
        Object src = e.getSource();

        // Every enabled state is derived again from the current checkbox states on any item event,
        // so the source of the event does not matter.
        reduceChoice.setEnabled(reduceCheckbox.getState());
        expandChoice.setEnabled(expandCheckbox.getState());
        newNrTextField.setEnabled(newNrCheckbox.getState());
        addNrTextField.setEnabled(addNrCheckbox.getState());
        flsNrTextField.setEnabled(flsNrCheckbox.getState());
        if (useDefaultGmkNumbers != null) {
            useDefaultGmkNumbers.setEnabled(flsNrCheckbox.getState());
        }
        umnChoice.setEnabled(umnNrCheckbox.getState());

        // Reduce and expand only touch Kataster points, so lokale Punkte can only be chosen in the
        // other modes. Switching to reduce or expand also unchecks the box, which keeps
        // doLokPunkte false there.
        if (!reduceCheckbox.getState() && !expandCheckbox.getState()) {
            lokCheckbox.setEnabled(true);
        } else {
            lokCheckbox.setState(false);
            lokCheckbox.setEnabled(false);
        }

        // A count label is greyed out whenever its checkbox is off.
        lokLabel.setEnabled(lokCheckbox.getState());
        amtLabel.setEnabled(amtCheckbox.getState());
    }

    private void setCountLabel() {
        lokLabel.setText(lokPointCount + " lokale " + (db.hasMenge() ? " Mengenpunkte" : "Punkte"));
        amtLabel.setText(amtPointCount + " amtliche " + (db.hasMenge() ? " Mengenpunkte" : "Punkte"));
    }

    /**
     * Führt die gewählte Umnummerierung aus.
     */
    protected void doStandardAction() {
        // newNr holds the parsed start value or offset and stays 0 in the reduce, expand and
        // Umnumliste modes; flsNrLen is the digit count of the Gmk+Flur start value and stays -1
        // in the other modes.
        long newNr = 0;
        int flsNrLen = -1;
        newNrTextField.setForeground(Color.black);
        addNrTextField.setForeground(Color.black);
        flsNrTextField.setForeground(Color.black);
        // A value that does not parse as a long turns its field red and ends the run before any
        // point is touched.
        if (newNrCheckbox.getState()) {
            try {
                String newNrString = newNrTextField.getText().trim();
                newNr = Long.parseLong(newNrString);
            } catch (Exception e) {
                newNrTextField.setForeground(Color.red);
                return;
            }
        } else if (addNrCheckbox.getState()) {
            try {
                String newNrString = addNrTextField.getText().trim();
                newNr = Long.parseLong(newNrString);
            } catch (Exception e) {
                addNrTextField.setForeground(Color.red);
                return;
            }
        } else if (flsNrCheckbox.getState()) {
            try {
                String newNrString = flsNrTextField.getText().trim();
                flsNrLen = newNrString.length();
                newNr = Long.parseLong(newNrString);
            } catch (Exception e) {
                flsNrTextField.setForeground(Color.red);
                return;
            }
        }

        // das Umnummerierungsverzeichnis aufbauen, um Umnums schnell
        // ansprechen zu können
        Hashtable umnumTable = new Hashtable();
        // Indexes the current Umnum of every point in P, not only of the set, so the collision
        // checks in umnum see all of them; umnum adds each new Umnum as it assigns it.
        Enumeration e = db.P.elements();
        while (e.hasMoreElements()) {
            Punkt p = (Punkt) e.nextElement();
            if (p.getUmnum() > 0) {
                umnumTable.put(new Long(p.getUmnum()), p);
            }
        }

        // Keys the master and indirect points by their numbers before the run. Points are
        // renumbered in place, so after the run the same objects carry their new nr; this lets the
        // REF and IND update below map an old reference to the new number.
        Hashtable refTable = new Hashtable();
        e = db.P.elements();
        while (e.hasMoreElements()) {
            Punkt p = (Punkt) e.nextElement();
            if (p.isMasterPoint() || p.isIndirektPoint()) {
                refTable.put(new Long(p.nr), p);
            }
        }

        progressLabel.setText("...");
        progressBar.setValue(0);
        // count is the progress denominator; the Gmk+Flur mode later replaces it with the size of
        // its filtered table.
        int count = (db.hasMenge() ? db.MENGE.size() : db.P.size()), i = 0;
        umnumPoints = 0;
        notPoints = 0;
        int lastPercent = 0;
        boolean doAmtPunkte = amtCheckbox.getState();
        boolean doLokPunkte = lokCheckbox.getState();

        // Without a set, the loops enumerate a copy of P rather than P itself, because umnum
        // removes points from P and puts them back while the loops run.
        PunktTable pTable = (db.hasMenge() ? db.MENGE : new PunktTable());
        if (!db.hasMenge()) {
            e = db.P.elements();
            while (e.hasMoreElements()) {
                pTable.put((Punkt) e.nextElement());
            }
        }

        if (reduceCheckbox.getState()) {
            int pnrLen = PunktNummer.getLength(reduceChoice.getSelectedItem());
            // Only Kataster points whose number is above the smallest usable number for the chosen
            // length become candidates.
            long limitNr = PunktNummer.getMinUsableNumber(pnrLen);

            SortableVector pVector = new SortableVector(100);
            e = pTable.elements();
            while (e.hasMoreElements()) {
                Punkt p = (Punkt) e.nextElement();
                if (doAmtPunkte && p.isKatasterPunkt()) {
                    if (p.nr > limitNr) {
                        pVector.addElement(p);
                    }
                }
            }

            // um Auftragspkt "im Zentrum" (GrafikCenter) bevorzugen zu können
            Comparator comparator = new DistanceComparator(KafPlotProperties.getGrafikCenter());
            // The comparator orders by getDistance2 from the graphics centre, smaller values
            // first, so nearer points claim free short numbers first.
            pVector.sort(comparator);

            e = pVector.elements();
            while (e.hasMoreElements()) {
                Punkt p = (Punkt) e.nextElement();
                // buildKatNr gives the number for the chosen length; if that number is free in P,
                // the point takes it directly.
                long katNr = p.buildKatNr(pnrLen, p.nr);
                if (db.P.get(katNr) == null) {
                    if (umnum(p, katNr, umnumTable)) {
                        umnumPoints++;
                    }
                } else {
                    // suche nächste frei Nr mit steigender Stellenanzahl
                    int pnrLenTmp = pnrLen;
                    // Each pass asks PunktNummer for the next length and retries. The search stops
                    // after a successful umnum, when getRaised returns 0 or less, or when it comes
                    // back to the starting length. If every tried number is already taken in P,
                    // the point keeps its number and no message is logged.
                    do {
                        pnrLenTmp = PunktNummer.getRaised(pnrLenTmp);

                        katNr = p.buildKatNr(pnrLenTmp, p.nr);
                        if (db.P.get(katNr) == null) {
                            if (umnum(p, katNr, umnumTable)) {
                                umnumPoints++;
                                break;
                            }
                        }
                    } while ((pnrLenTmp > 0) && (pnrLenTmp != pnrLen));
                }
                // i advances only for candidates here, while count covers the whole table, so the
                // bar may stay below 100 until the final setValue.
                lastPercent = showProgress(i++, count, lastPercent, umnumPoints, notPoints);
            }
        } else if (expandCheckbox.getState()) {
            // Expand reuses buildKatNr with the chosen length and skips points whose number would
            // not change.
            int pnrLen = PunktNummer.getLength(expandChoice.getSelectedItem());

            e = pTable.elements();
            while (e.hasMoreElements()) {
                Punkt p = (Punkt) e.nextElement();
                if (doAmtPunkte && p.isKatasterPunkt()) {
                    long katNr = p.buildKatNr(pnrLen, p.nr);
                    if (katNr != p.nr) {
                        if (umnum(p, katNr, umnumTable)) {
                            umnumPoints++;
                        }
                    }
                }
                lastPercent = showProgress(i++, count, lastPercent, umnumPoints, notPoints);
            }
        } else if (newNrCheckbox.getState()) {
            // Numbers are assigned in the table's enumeration order, starting at the entered value
            // and going up by one for each selected point.
            e = pTable.elements();
            while (e.hasMoreElements()) {
                Punkt p = (Punkt) e.nextElement();
                if (((p.isKatasterPunkt() && doAmtPunkte) ||
                        (!p.isKatasterPunkt() && doLokPunkte))) {

                    // In final mode, numbers already used in P are skipped one by one, each with a
                    // message. Example: with start 10000 and both 10000 and 10001 taken, two skips
                    // are logged, the point gets 10002 and the next candidate is 10003. In
                    // Umnummerierung mode nothing is skipped; umnum only logs the collision.
                    if (endCheckbox.getState()) {
                        // alle bereits vorhandenen Punkte überspringen
                        Punkt testP = null;
                        while ((testP = (Punkt) db.P.get(newNr)) != null) {
                            errList.addException(
                                    new GeomException(
                                    testP, testP,
                                    "Die Nummer " + newNr +
                                    " ist bereits vorhanden und wurde übersprungen"));
                            newNr++;
                        }
                    }

                    if (umnum(p, newNr, umnumTable)) {
                        umnumPoints++;
                    }
                    newNr++;
                    lastPercent = showProgress(i, count, lastPercent, umnumPoints, notPoints);
                }
                i++;
            }
        } else if (addNrCheckbox.getState()) {
            e = pTable.elements();
            while (e.hasMoreElements()) {
                Punkt p = (Punkt) e.nextElement();
                if (((p.isKatasterPunkt() && doAmtPunkte) ||
                        (!p.isKatasterPunkt() && doLokPunkte))) {

                    // The new number is the old one plus the entered offset, e.g. 123 + 10000 =
                    // 10123.
                    long num = p.nr + newNr;

                    // In final mode an occupied target skips the point, counts it as ignored and
                    // still advances i, so progress stays in step. In Umnummerierung mode umnum
                    // only logs such a collision.
                    if (endCheckbox.getState()) {
                        Punkt testP = (Punkt) db.P.get(num);
                        if (testP != null) {
                            errList.addException(
                                    new GeomException(
                                    p, new DLine(p, testP),
                                    "Die Nummer " + num +
                                    " ist bereits vorhanden, der Punkt " +
                                    p.nr + " wurde nicht umnummeriert"));
                            notPoints++;
                            i++;
                            continue;
                        }
                    }

                    if (umnum(p, num, umnumTable)) {
                        umnumPoints++;
                    }
                    lastPercent = showProgress(i, count, lastPercent, umnumPoints, notPoints);
                }
                i++;
            }
        } else if (flsNrCheckbox.getState()) {
            // Collects the selected points into pTable1. Each point is removed once it has been
            // given a parcel number or been rejected, so whatever remains at the end belongs to no
            // parcel.
            PunktTable pTable1 = new PunktTable();
            e = pTable.elements();
            while (e.hasMoreElements()) {
                Punkt p = (Punkt) e.nextElement();
                if (((p.isKatasterPunkt() && !doAmtPunkte) ||
                        (!p.isKatasterPunkt() && !doLokPunkte))) {
                    continue;
                }
                pTable1.put(p);
            }
            // Progress in this mode counts only the selected points.
            count = pTable1.size();

            Hashtable gmkFlurTable = new Hashtable();
            // The && keeps useDefaultGmkNumbers from being read when it was never created. If load
            // fails, an ErrorDialog is shown and the run goes on with the start numbers read
            // before the failing line; all other keys fall back to newNr.
            if (hasDefaultGmkNumbers && useDefaultGmkNumbers.getState() == true) {
                try {
                    final String GMK_PROPERTIES = "gemarkungen.pnr.properties";
                    InputStream is;
                    File file = new File(GMK_PROPERTIES);
                    if (file.exists()) {
                        is = new FileInputStream(new File(GMK_PROPERTIES));
                    } else {
                        is = getClass().getResourceAsStream("/" + GMK_PROPERTIES);
                    }
                    load(is, gmkFlurTable, flsNrLen);
                } catch (Exception exc) {
                    new ErrorDialog(parent, exc).setVisible(true);
                }
            }

            // The highest running number that fits into flsNrLen digits, e.g. 5 digits give 99999.
            long maxNr = (long) Math.pow(10.0, (double) flsNrLen) - 1;
            e = db.FLST.elements();
            while (e.hasMoreElements()) {
                Flurstueck flst = (Flurstueck) e.nextElement();
                if (flst.isArea()) {
                    DRectangle flstRect = flst.getBounds();
                    DPolygon flstPolygon = flst.getPolygon();

                    // The key reserves flsNrLen digits on the right for the running number.
                    // Example: Gemarkung 122603, Flur 1, 5 digits: 2603 * 1000 + 1 = 2603001,
                    // times 100000 gives 260300100000, and start value 70001 yields 260300170001.
                    // load builds its keys the same way, so the lookup below finds a configured
                    // start.
                    long key = ((flst.getGemarkung() % 10000) * 1000 + flst.getFlur()) * (long) Math.pow(10.0, (double) flsNrLen);
                    Long startKey = (Long) gmkFlurTable.get(new Long(key));
                    // The counter stored for each key makes all parcels of the same Gemarkung and
                    // Flur continue one sequence.
                    long startNr = (startKey != null) ? startKey.longValue() : newNr;

                    Enumeration eFlst = pTable1.elements();
                    while (eFlst.hasMoreElements()) {
                        Punkt p = (Punkt) eFlst.nextElement();
                        // The bounding-box test runs first; only points inside the box are checked
                        // against the polygon.
                        if (flstRect.contains(p) && flstPolygon.contains(p)) {
                            // Removing the point here stops a later parcel or the second pass from
                            // numbering it again. This also holds when it is rejected for
                            // exceeding maxNr.
                            pTable1.remove(p);
                            i++;
                            if (startNr <= maxNr) {
                                if (umnum(p, key + startNr, umnumTable)) {
                                    umnumPoints++;
                                }
                                startNr++;
                                gmkFlurTable.put(new Long(key), new Long(startNr));
                            } else {
                                errList.addException(
                                        new GeomException(
                                        p, p,
                                        "Punkt " + p.nr +
                                        " überschreitet maximalen Nummernbereich " +
                                        maxNr + ", Punkt wird ignoriert"));
                                notPoints++;
                                // A rejected point skips the progress update, but it has already
                                // been counted in i.
                                continue;
                            }
                            lastPercent = showProgress(
                                    i, count, lastPercent, umnumPoints, notPoints);
                        }
                    }
                }
            }

            // alle Punkte, die in keiner Flst-Fläche liegen, aber
            // zu einem Flurstück gehören, kommen in die Gmk+Flur
            // mit dem kleinsten Schlüssel
            Hashtable flstPointsTable = new Hashtable();
            // Keys are built the same way as above, but for every parcel, whether it is an area or
            // not.
            e = db.FLST.elements();
            while (e.hasMoreElements()) {
                Flurstueck flst = (Flurstueck) e.nextElement();
                PunktTable flstPTable = flst.getPunkte();
                long key = (flst.getGemarkung() % 10000) * 1000 + (long) flst.getFlur();
                key = key * (long) Math.pow(10.0, (double) flsNrLen);

                Enumeration eFlstP = flstPTable.elements();
                while (eFlstP.hasMoreElements()) {
                    Punkt p = (Punkt) eFlstP.nextElement();
                    if (!pTable1.contains(p)) {
                        continue;
                    }

                    Long testKey = (Long) flstPointsTable.get(p);
                    // Only points still in pTable1 are considered; a point listed under several
                    // parcels keeps the smallest key.
                    if ((testKey == null) || (testKey.longValue() > key)) {
                        flstPointsTable.put(p, new Long(key));
                    }
                }
            }

            // Numbering here follows the Hashtable's enumeration order, so within one key the
            // order does not depend on where the points lie.
            e = flstPointsTable.keys();
            while (e.hasMoreElements()) {
                Punkt p = (Punkt) e.nextElement();
                long key = ((Long) flstPointsTable.get(p)).longValue();
                Long startKey = (Long) gmkFlurTable.get(new Long(key));
                long startNr = (startKey != null) ? startKey.longValue() : newNr;

                pTable1.remove(p);
                i++;
                if (startNr <= maxNr) {
                    if (umnum(p, key + startNr, umnumTable)) {
                        umnumPoints++;
                    }
                    // Writing back startNr + 1 advances the same counters the area pass used, so
                    // the numbers continue after those handed out there.
                    gmkFlurTable.put(new Long(key), new Long(startNr + 1));
                } else {
                    errList.addException(
                            new GeomException(
                            p, p,
                            "Punkt " + p.nr +
                            " überschreitet maximalen Nummernbereich " +
                            maxNr + ", Punkt wird ignoriert"));
                    notPoints++;
                    continue;
                }
                lastPercent = showProgress(
                        i, count, lastPercent, umnumPoints, notPoints);
            }

            // The points left here lie in no parcel area and belong to no parcel; each gets a
            // message but is not counted in notPoints.
            e = pTable1.elements();
            while (e.hasMoreElements()) {
                Punkt p = (Punkt) e.nextElement();
                errList.addException(
                        new GeomException(
                        p, p,
                        "Punkt " + p.nr +
                        " liegt in keiner Flurstücksfläche, Punkt wurde ignoriert"));
            }
        } else if (umnNrCheckbox.getState()) {
            // Umnumliste mode works only on points that already have an Umnum, and reformats that
            // Umnum with buildKatNr to the chosen length.
            int umnLen = PunktNummer.getLength(umnChoice.getSelectedItem());

            e = pTable.elements();
            while (e.hasMoreElements()) {
                Punkt p = (Punkt) e.nextElement();

                // Selection uses the amtlich or the lokal checkbox, depending on the kind of
                // point; this mode allows lokale Punkte.
                if (p.isKatasterPunkt() ? doAmtPunkte : doLokPunkte) {
                    if (p.getUmnum() > 0) {
                        long newKatNr = p.buildKatNr(umnLen, p.getUmnum());
                        // With Umnummerierung as the result, only the stored Umnum changes. This
                        // branch does its own collision logging instead of calling umnum, and
                        // counts the point as renumbered even when the value stays the same.
                        if (umnCheckbox.getState()) {
                            if (newKatNr == p.getUmnum()) {
                                errList.addException(
                                        new GeomException(
                                        p, p,
                                        "Punkt " + p.nr + " besitzt bereits die Umnummerierung " + newKatNr));
                            } else {
                                Punkt testP = (Punkt) db.P.get(newKatNr);
                                if (testP != null) {
                                    errList.addException(
                                            new GeomException(
                                            p, new DLine(p, testP),
                                            "Punkt " + p.nr + " erhält die Umnummerierung " +
                                            newKatNr +
                                            ", diese Nummer ist bereits als Auftragspunkt vorhanden"));
                                }

                                Punkt testUmnumP = (Punkt) umnumTable.get(new Long(newKatNr));
                                if (testUmnumP != null) {
                                    errList.addException(
                                            new GeomException(
                                            p, new DLine(p, testUmnumP),
                                            "Punkt " + p.nr + " erhält die Umnummerierung " +
                                            newKatNr +
                                            ", diese Nummer ist bereits als Umnummerierung vorhanden"));
                                }

                                // Collisions are only reported; the new Umnum is stored regardless
                                // and indexed, so later points see it.
                                p.setUmnum(newKatNr);
                                umnumTable.put(new Long(newKatNr), p);
                            }
                            umnumPoints++;
                            lastPercent = showProgress(i, count, lastPercent, umnumPoints, notPoints);
                        } else {
                            // eine kleine Kontrolle auf Auftragspunkte mit dieser Nummer
                            // auch ein alter Auftragspunkt kann das Problem sein
                            Punkt testP = (Punkt) db.P.get(newKatNr);
                            // With a final number as the result, an occupied target leaves the
                            // point unchanged and counts it as ignored.
                            if (testP != null) {
                                errList.addException(
                                        new GeomException(
                                        p, new DLine(p, testP),
                                        "Die Nummer " + newKatNr +
                                        " ist bereits vorhanden, der Punkt " +
                                        p.nr + " wurde nicht umnummeriert"));
                                notPoints++;
                            } else {
                                // Otherwise the point moves to the new number in P, and its Umnum
                                // and UM_PNR flag are cleared once the Umnum has become its
                                // number.
                                db.P.remove(p);
                                p.nr = newKatNr;
                                db.P.put(p);
                                p.setUmnum(0);
                                p.setFlagUM_PNR(false);
                                umnumPoints++;
                                lastPercent = showProgress(i, count, lastPercent, umnumPoints, notPoints);
                            }
                        }
                    }
                }
                i++;
            }
        }

        sleep();

        // Referenzziele anpassen
        e = db.P.elements();
        // Runs over all of P, whatever the mode or selection; a tag value is read as the number a
        // master or indirect point had before the run.
        while (e.hasMoreElements()) {
            Punkt p = (Punkt) e.nextElement();
            if (p.hasTag("REF")) {
                try {
                    long num = Long.parseLong(p.getTag("REF").getValue());
                    Punkt pRef = (Punkt) refTable.get(new Long(num));
                    // If the referenced point got a new number, the tag is removed and written
                    // again, with the new number, at the front of the remark. Example: REF 5012,
                    // whose master point became 10005, turns into REF 10005. In Umnummerierung
                    // mode nr does not change, so the tags stay as they are.
                    if (num != pRef.nr) {
                        String bem = p.getBemerkung();
                        bem = Tag.removeTag(bem, "REF");
                        bem = Tag.toString("REF", Long.toString(pRef.nr)) + bem;
                        p.setBemerkung(bem);
                    }
                } catch (Exception exc) {
                    // Ends up here when the tag value is not numeric, or when it was not the
                    // number of a master or indirect point before the run, because the lookup then
                    // yields null.
                    errList.addException(
                            new GeomException(
                            p, p,
                            "Fehler bei der Umnummerierung der Referenz " +
                            "REF" + " des Punktes " +
                            p.nr));
                }
            }

            // Same handling as REF, for the IND tag.
            if (p.hasTag("IND")) {
                try {
                    long num = Long.parseLong(p.getTag("IND").getValue());
                    Punkt pRef = (Punkt) refTable.get(new Long(num));
                    if (num != pRef.nr) {
                        String bem = p.getBemerkung();
                        bem = Tag.removeTag(bem, "IND");
                        bem = Tag.toString("IND", Long.toString(pRef.nr)) + bem;
                        p.setBemerkung(bem);
                    }
                } catch (Exception exc) {
                    errList.addException(
                            new GeomException(
                            p, p,
                            "Fehler bei der Umnummerierung der Referenz " +
                            "IND" + " des Punktes " +
                            p.nr));
                }
            }
        }

        // The bar is set to 100 at the end, whatever step the loops reached. OK is enabled here,
        // and actionPerformed then sets it again from the counters.
        progressBar.setValue(100);
        progressLabel.setText(umnumPoints + " umnummeriert, " +
                notPoints + " ignoriert, " +
                errList.size() + " Fehlermeldungen");
        okButton.setEnabled(true);
        sleep();
    }

    private int showProgress(int i, int count, int lastPercent, int umnum, int notp) {
        // Integer percent of processed points, e.g. i = 37 of count = 740 gives 5.
        int percent = i * 100 / count;
        // The bar and label are refreshed only at multiples of five that differ from the last
        // returned percent, which limits repaints on large tables.
        if ((percent % 5 == 0) && (percent != lastPercent)) {
            progressBar.setValue(percent);
            progressLabel.setText(umnum + " umnummeriert, " +
                    notp + " ignoriert, " +
                    errList.size() + " Fehlermeldungen");
            sleep();
        }
        // The percent is returned even when nothing was shown, so the caller's lastPercent always
        // holds the latest value.
        return percent;
    }

    /**
     * With "Umnummerierung" chosen it only stores the target as the Umnum and marks the point in
     * db.UMNUM; otherwise it changes p.nr. Returns false only when a new number already belongs to
     * another point of the order; that point is kept, the case is logged and counted as ignored.
     * All other collisions are logged but never prevent the change.
     */
    private boolean umnum(Punkt p, long newKatNr, Hashtable umnumTable) {
        // Umnummerierung mode: all three checks only log; none of them stops the assignment.
        if (umnCheckbox.getState()) {
            Punkt testP = (Punkt) db.P.get(newKatNr);
            if (testP != null) {
                errList.addException(
                        new GeomException(
                        p, new DLine(p, testP),
                        "Punkt " + p.nr + " erhält die Umnummerierung " +
                        newKatNr +
                        ", diese Nummer ist bereits als Auftragspunkt vorhanden"));
            }

            Punkt testUmnumP = (Punkt) umnumTable.get(new Long(newKatNr));
            if (testUmnumP != null) {
                errList.addException(
                        new GeomException(
                        p, new DLine(p, testUmnumP),
                        "Punkt " + p.nr + " erhält die Umnummerierung " +
                        newKatNr +
                        ", diese Nummer ist bereits als Umnummerierung vorhanden"));
            }

            if (p.getUmnum() > 0) {
                errList.addException(
                        new GeomException(
                        p, p,
                        "Punkt " + p.nr + " erhält die Umnummerierung " +
                        newKatNr + ", die vorhandene Umnummerierung " +
                        p.getUmnum() + " wird überschrieben"));
            }

            // The entry in umnumTable lets later points in the same run see this new Umnum as
            // taken.
            p.setUmnum(newKatNr);
            umnumTable.put(new Long(newKatNr), p);
            p.setFlagUM_PNR(true);

            // The contains check keeps a point from being listed twice in UMNUM when it is given
            // an Umnum again.
            if (!db.UMNUM.contains(p)) {
                db.UMNUM.addElement(p);
            }
        } else {
            // Final mode: a clash with an existing Umnum, and an Umnum already on the point
            // itself, are only reported.
            Punkt testUmnumP = (Punkt) umnumTable.get(new Long(newKatNr));
            if (testUmnumP != null) {
                errList.addException(
                        new GeomException(
                        p, new DLine(p, testUmnumP),
                        "Punkt " + p.nr + " erhält die neue Nummer " +
                        newKatNr +
                        ", diese Nummer ist bereits als Umnummerierung vorhanden"));
            }

            if (p.getUmnum() > 0) {
                errList.addException(
                        new GeomException(
                        p, p,
                        "Punkt " + p.nr + " erhält die neue Nummer " +
                        newKatNr + ", die vorhandene Umnummerierung " +
                        p.getUmnum() + " bleibt erhalten"));
            }

            Punkt existingP = (Punkt) db.P.get(newKatNr);
            // existingP == p lets a point keep its own number without being rejected. notPoints is
            // counted here, so callers must not count a false result again.
            if (existingP != null && existingP != p) {
                errList.addException(
                        new GeomException(
                        p, new DLine(p, existingP),
                        "Die Nummer " + newKatNr +
                        " ist bereits vorhanden, der Punkt " +
                        p.nr + " wurde nicht umnummeriert"));
                notPoints++;
                return false;
            }

            // The point is removed under its old number before nr changes and put back afterwards,
            // so a lookup by the new number finds it.
            db.P.remove(p);
            p.nr = newKatNr;
            db.P.put(p);
        }

        return true;
    }

    private void saveErgs() {
        // Each message is wrapped in an ErrorObject tagged UmnumPoints.
        Enumeration e = errList.elements();
        while (e.hasMoreElements()) {
            db.ERR.addElement(new ErrorObject("UmnumPoints", (GeomException) e.nextElement()));
        }
    }

    /**
     * Pauses the calling thread for 5 ms; an interruption is ignored.
     */
    private void sleep() {
        try {
            Thread.sleep(5);
        } catch (Exception ee) {
        }
    }

    /**
     * Ends the dialog the same way as the Abbrechen button, without copying errList to db.ERR.
     */
    protected void doAbortAction() {
        endDialog();
    }

    /**
     * Reads lines of the form Gemarkung.Flur=start number, e.g. 122603.001=70001, into table,
     * using the same key layout doStandardAction builds and the start number as value. digitCount
     * is the Gmk+Flur digit width, and each value must have exactly that many characters.
     */
    public void load(InputStream in, Hashtable table, int digitCount) throws IOException {
        LineNumberReader reader = null;
        try {
            reader = PropertyLoader.createReader(in);

            String s;
            while ((s = reader.readLine()) != null) {
                // Empty lines and lines starting with # are skipped.
                if (s.length() == 0 || s.startsWith("#")) {
                    continue;
                }

                // Only the first two tokens are used, so anything after a second = is ignored.
                StringTokenizer st = new StringTokenizer(s, "=");
                String key = "";
                String value = "";

                if (st.hasMoreTokens()) {
                    key = st.nextToken().trim();
                } else {
                    throw new IOException("GemarkungFlurSchlüssel fehlt");
                }

                if (st.hasMoreTokens()) {
                    value = st.nextToken().trim();
                } else {
                    throw new IOException("Punktnummer fehlt");
                }

                // The dot separates Gemarkung from Flur. Both parts must parse as long; otherwise
                // the NumberFormatException is reported through the second catch.
                int pos = key.indexOf(".");
                if (pos < 0) {
                    throw new IOException("ungültiger GemarkungFlurSchlüssel: " + key + ", Vorgabe: 122603.001");
                }

                long gmk = Long.parseLong(key.substring(0, pos));
                long flur = Long.parseLong(key.substring(pos + 1));

                // With digitCount 5, the value 7001 is rejected and 70001 is accepted.
                if (value.length() != digitCount) {
                    throw new IOException("Stellenanzahl von " + value + " passt nicht zur Vorgabenummer");
                }

                long pnr = Long.parseLong(value);

                // Same arithmetic as the key in doStandardAction: 122603.001 with 5 digits gives
                // 260300100000.
                long mapKey = (long) (gmk % 10000);
                mapKey = mapKey * 1000 + flur;
                mapKey = mapKey * (long) Math.pow(10.0, (double) digitCount);

                table.put(new Long(mapKey), new Long(pnr));
            }
        } catch (IOException e) {
            // Both catches rethrow as IOException with the current line number, so the caller's
            // ErrorDialog shows where the file is wrong; entries put before that line stay in
            // table.
            throw new IOException("gemarkungen.pnr.properties Fehler in Zeile: " +
                    ((reader != null) ? reader.getLineNumber() : 0) + "\n" +
                    e.getMessage());
        } catch (Exception e) {
            throw new IOException("gemarkungen.pnr.properties Fehler in Zeile: " +
                    ((reader != null) ? reader.getLineNumber() : 0) + "\n" +
                    e.getMessage());
        }
    }

    /**
     * Orders points by getDistance2 from a fixed point, smaller values first; used to sort the
     * reduce candidates.
     */
    private class DistanceComparator implements Comparator {

        private DPoint distPoint;

        public DistanceComparator(DPoint distPoint) {
            this.distPoint = distPoint;
        }

        /**
         * The sign of the difference is mapped to -1, 0 or 1, so equal values compare as 0 and
         * small fractional differences are not lost to an int cast.
         */
        public int compare(Object obj1, Object obj2) {
            double diff =
                    distPoint.getDistance2((DPoint) obj1) - distPoint.getDistance2((DPoint) obj2);
            if (diff < 0) {
                return -1;
            } else if (diff > 0) {
                return 1;
            }
            return 0;
        }
    }
}
