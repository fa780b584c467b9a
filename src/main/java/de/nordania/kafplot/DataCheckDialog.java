/*
 * Shows a dialog in which the user picks which database checks to run, runs them against one
 * DataBase, shows a status per check and stores the errors found. The constructor builds a grid of
 * check rows above a button row, and with doIt set it runs check, saveErrors and endDialog at
 * once. check copies the checkbox states into static flags on DataBaseChecker and creates a new
 * DataBaseChecker that shares this dialog's progress bar and exception list. It then runs each
 * enabled check in a fixed order. actionPerformed dispatches on the action command, and saveErrors
 * later reads the shared exception list.
 */
package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IBorder;
import de.nordania.awt.IChecker;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.geom.GeomException;
import de.nordania.kafplot.io.ErrorWriter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.Enumeration;

/**
 * Dialog to run the data checks
 */
public class DataCheckDialog extends IDialog implements
		ActionListener
{
	/**
	 * These strings serve both as button labels and as the values actionPerformed compares
	 * against. The four buttons in createButtonPanel get no explicit action command, so AWT
	 * reports their label, and renaming one of these changes what is matched.
	 */
	private final static String
        DO_COMMAND = "Pr\u00fcfen",
		OK_COMMAND = "OK",
		TAKE_COMMAND = "Anzeigen",
		ABORT_COMMAND = "Abbrechen",
		DETAIL_COMMAND = "...";

	/**
	 * All detail buttons share the label "...", so each one gets one of these distinct action
	 * commands for actionPerformed to tell them apart.
	 */
	private final static String
		NUMMER_DETAIL_COMMAND = "_nr",
		AUFNAHME_DETAIL_COMMAND = "_auf",
		CONFIG_DETAIL_COMMAND = "_cf",
		KATASTERNACHWEIS_DETAIL_COMMAND = "_kn",
		LAGEGENAUIGKEIT_DETAIL_COMMAND = "_lg",
		ART_DETAIL_COMMAND = "_art",
		FLST_DETAIL_COMMAND = "_flst",
		OBJATT_DETAIL_COMMAND = "_objatt";

	/**
	 * Initial text of every row's status label; the same label is handed to the checker as its
	 * progress label while that row's check runs.
	 */
	private final static String NO_ERROR = "        0 Fehler";

	/**
	 * Built in createCheckPanel with their initial state taken from the static DataBaseChecker
	 * flags, and read back into those flags in check, so choices carry over to the next dialog
	 * built in the same run.
	 */
	private Checkbox
	nrCheckbox,
	aufnahmeCheckbox,
	configCheckbox,
	katNachwCheckbox,
	punktLageGenauigkeitCheckbox,
	artCheckbox,
	teilungCheckbox,
	flstCheckbox,
	objAttCheckbox;
	/**
	 * One label per check row, passed to the checker through setProgressLabel just before that
	 * row's check runs.
	 */
	private Label
	nrLabel,
	aufnahmeLabel,
	configLabel,
	katNachwLabel,
	punktLageGenauigkeitLabel,
	artLabel,
	teilungLabel,
	flstLabel,
	objAttLabel;
	/**
	 * Status indicator per row, driven by the numeric states listed in check.
	 */
	private IChecker
	nrChecker,
	aufnahmeChecker,
	configChecker,
	katNachwChecker,
	punktLageGenauigkeitChecker,
	artChecker,
	teilungChecker,
	flstChecker,
	objAttChecker;
	private IProgressBar progressBar;
    /**
     * Database handed to each new DataBaseChecker; set once in the constructor.
     */
    private DataBase db;
    /**
     * Stays null until the first check run; saveErrors and the OK/Anzeigen branch use that null to
     * skip work when nothing has been checked yet.
     */
    private DataBaseChecker checker;
    /**
     * Shared with the checker through setExceptionList and read by saveErrors; it is created in
     * the constructor before check can be called, because check clears it first.
     */
    private ExceptionList exceptions;

	/**
	 * Runs every check whose checkbox is ticked, in the order the rows appear, and records pass,
	 * fail or skip on each row's indicator.
	 */
	public void check()
	{
        // Clearing the list keeps errors from an earlier run from being saved again with this one.
        exceptions.removeAllElements();
        // The flags are static fields, so besides steering the branches below they become the
        // starting checkbox states of any later DataCheckDialog.
        DataBaseChecker.checkNummer = nrCheckbox.getState();
        DataBaseChecker.checkAufnahme = aufnahmeCheckbox.getState();
        DataBaseChecker.checkConfig = configCheckbox.getState();
        DataBaseChecker.checkKatNachw = katNachwCheckbox.getState();
        DataBaseChecker.checkPunktLage = punktLageGenauigkeitCheckbox.getState();
        DataBaseChecker.checkArt = artCheckbox.getState();
        DataBaseChecker.checkTeilung = teilungCheckbox.getState();
        DataBaseChecker.checkObjGeom = flstCheckbox.getState();
        DataBaseChecker.checkObjAtt = objAttCheckbox.getState();
        
 		// A fresh checker per run; assigning the field is also what lets saveErrors and the
 		// OK/Anzeigen branch act afterwards.
 		checker = new DataBaseChecker(db);
		checker.setProgressBar(progressBar);
        checker.setExceptionList(exceptions);

		// Resets the indicators to the neutral state 0 before any result is written.
		nrChecker.setState(0);
		aufnahmeChecker.setState(0);
		configChecker.setState(0);
		katNachwChecker.setState(0);
		punktLageGenauigkeitChecker.setState(0);
		artChecker.setState(0);
		teilungChecker.setState(0);
		flstChecker.setState(0);

		// checker states: 11 = passed, 10 = failed, 21 = skipped
		if (DataBaseChecker.checkNummer)
		{
			// Pointing the progress label at this row first makes the progress text of this check
			// appear beside its own checkbox; for example, with the box ticked and checkNummer
			// returning false, the indicator ends at 10.
			checker.setProgressLabel(nrLabel);
			boolean ok = checker.checkNummer();
			nrChecker.setState(ok ? 11
					: 10);
		}
		else
		{
			nrChecker.setState(21);
		}

		if (DataBaseChecker.checkAufnahme)
		{
			checker.setProgressLabel(aufnahmeLabel);
			boolean ok = checker.checkAufnahme();
			aufnahmeChecker.setState(ok ? 11
					: 10);
		}
		else
		{
			aufnahmeChecker.setState(21);
		}
		if (DataBaseChecker.checkConfig)
		{
			checker.setProgressLabel(configLabel);
			boolean ok = checker.checkConfig();
			configChecker.setState(ok ? 11
					: 10);
		}
		else
		{
			configChecker.setState(21);
		}

		if (DataBaseChecker.checkKatNachw)
		{
			checker.setProgressLabel(katNachwLabel);
			boolean ok = checker.checkKatasterNachweis();
			katNachwChecker.setState(ok ? 11
					: 10);
		}
		else
		{
			katNachwChecker.setState(21);
		}

		if (DataBaseChecker.checkPunktLage)
		{
			checker.setProgressLabel(punktLageGenauigkeitLabel);
			boolean ok = checker.checkPunktLageGenauigkeit();
			punktLageGenauigkeitChecker.setState(ok ?
					11 : 10);
		}
		else
		{
			punktLageGenauigkeitChecker.setState(21);
		}

		if (DataBaseChecker.checkArt)
		{
			checker.setProgressLabel(artLabel);
			boolean ok = checker.checkArt();
			artChecker.setState(ok ? 11
					: 10);
		}
		else
		{
			artChecker.setState(21);
		}

		if (DataBaseChecker.checkTeilung)
		{
			checker.setProgressLabel(teilungLabel);
			boolean ok = checker.checkTeilung();
			teilungChecker.setState(ok ? 11
					: 10);
		}
		else
		{
			teilungChecker.setState(21);
		}

		// The row labelled Objektgeometrie uses the flst fields, the checkObjGeom flag and
		// checkFlurstuecke.
		if (DataBaseChecker.checkObjGeom)
		{
			checker.setProgressLabel(flstLabel);
			boolean ok = checker.checkFlurstuecke();
			flstChecker.setState(ok ? 11
					: 10);
		}
		else
		{
			flstChecker.setState(21);
		}

		if (DataBaseChecker.checkObjAtt)
		{
			checker.setProgressLabel(objAttLabel);
			boolean ok = checker.checkObjAttribute();
			objAttChecker.setState(ok ? 11
					: 10);
		}
		else
		{
			objAttChecker.setState(21);
		}
        
	}
    
    /**
     * Lays out one row per check in a GridBagLayout. Column 0 holds the checkbox, column 1 the
     * "..." button, column 2 a right-aligned status label and column 3 the indicator, with the
     * progress bar alone in row 9. One constraints object is reused, and setConstraints keeps its
     * own copy, so any anchor or fill that is not set again carries over from the component
     * before.
     */
    private IPanel createCheckPanel()
    {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		c.insets = new Insets(1, 1, 1, 1);
		c.ipadx = 0;
		c.ipady = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.5;

		IPanel pan = new IPanel(layout);
		pan.setBorder(new IBorder(1));

		pan.add(nrCheckbox = new Checkbox("Punktnummern",
				DataBaseChecker.checkNummer));
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		layout.setConstraints(nrCheckbox, c);

		Button nrDetailButton;
		pan.add(nrDetailButton = new Button(DETAIL_COMMAND));
		nrDetailButton.setActionCommand(NUMMER_DETAIL_COMMAND);
		nrDetailButton.addActionListener(this);
		c.gridx = 1;
		c.gridy = 0;
		// With fill NONE the button keeps its natural size; fill is set back to HORIZONTAL for the
		// label that follows.
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(nrDetailButton, c);

		pan.add(nrLabel = new Label(NO_ERROR,
				Label.RIGHT));
		c.gridx = 2;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(nrLabel, c);

		pan.add(nrChecker = new IChecker());
		c.gridx = 3;
		c.gridy = 0;
		c.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(nrChecker, c);

		pan.add(aufnahmeCheckbox = new Checkbox("Aufnahme",
				DataBaseChecker.checkAufnahme));
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.WEST;
		layout.setConstraints(aufnahmeCheckbox, c);

		Button aufnahmeDetailButton;
		pan.add(aufnahmeDetailButton = new Button(DETAIL_COMMAND));
		aufnahmeDetailButton.setActionCommand(AUFNAHME_DETAIL_COMMAND);
		aufnahmeDetailButton.addActionListener(this);
		c.gridx = 1;
		c.gridy = 1;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(aufnahmeDetailButton, c);

		pan.add(aufnahmeLabel = new Label(NO_ERROR,
				Label.RIGHT));
		c.gridx = 2;
		c.gridy = 1;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(aufnahmeLabel, c);

		pan.add(aufnahmeChecker = new IChecker());
		c.gridx = 3;
		c.gridy = 1;
		c.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(aufnahmeChecker, c);

		pan.add(configCheckbox = new java.awt.Checkbox(
				"Konfiguration", DataBaseChecker.checkConfig));
		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.WEST;
		layout.setConstraints(configCheckbox, c);

		Button configDetailButton;
		pan.add(configDetailButton = new Button(DETAIL_COMMAND));
		configDetailButton.setActionCommand(CONFIG_DETAIL_COMMAND);
		configDetailButton.addActionListener(this);
		c.gridx = 1;
		c.gridy = 2;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(configDetailButton, c);

		pan.add(configLabel = new Label(NO_ERROR,
				Label.RIGHT));
		c.gridx = 2;
		c.gridy = 2;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(configLabel, c);

		pan.add(configChecker = new IChecker());
		c.gridx = 3;
		c.gridy = 2;
		c.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(configChecker, c);

		pan.add(katNachwCheckbox =
                new java.awt.Checkbox("Katasternachweis",
                                      DataBaseChecker.checkKatNachw));
		c.gridx = 0;
		c.gridy = 3;
		c.anchor = GridBagConstraints.WEST;
		layout.setConstraints(katNachwCheckbox, c);

		Button katNachwDetailButton;
		pan.add(katNachwDetailButton = new Button(DETAIL_COMMAND));
		katNachwDetailButton.setActionCommand(
          KATASTERNACHWEIS_DETAIL_COMMAND);
		katNachwDetailButton.addActionListener(this);
		c.gridx = 1;
		c.gridy = 3;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(katNachwDetailButton, c);

		pan.add(katNachwLabel = new Label(NO_ERROR,
				Label.RIGHT));
		c.gridx = 2;
		c.gridy = 3;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(katNachwLabel, c);

		pan.add(katNachwChecker = new IChecker());
		c.gridx = 3;
		c.gridy = 3;
		c.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(katNachwChecker, c);

		pan.add(punktLageGenauigkeitCheckbox = new Checkbox(
				"Punktlagegenauigkeit", DataBaseChecker.checkPunktLage));
		c.gridx = 0;
		c.gridy = 4;
		c.anchor = GridBagConstraints.WEST;
		layout.setConstraints(punktLageGenauigkeitCheckbox, c);

		Button punktLageDetailButton;
		pan.add(punktLageDetailButton = new Button(DETAIL_COMMAND));
		punktLageDetailButton.setActionCommand(
          LAGEGENAUIGKEIT_DETAIL_COMMAND);
		punktLageDetailButton.addActionListener(this);
		c.gridx = 1;
		c.gridy = 4;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(punktLageDetailButton, c);

		pan.add(punktLageGenauigkeitLabel = new Label(NO_ERROR,
				Label.RIGHT));
		c.gridx = 2;
		c.gridy = 4;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(punktLageGenauigkeitLabel, c);

		pan.add(punktLageGenauigkeitChecker = new IChecker());
		c.gridx = 3;
		c.gridy = 4;
		c.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(punktLageGenauigkeitChecker, c);

		pan.add(artCheckbox = new java.awt.Checkbox(
				"Arten und Ebenen", DataBaseChecker.checkArt));
		c.gridx = 0;
		c.gridy = 5;
		c.anchor = GridBagConstraints.WEST;
		layout.setConstraints(artCheckbox, c);

		Button artDetailButton;
		pan.add(artDetailButton = new Button(DETAIL_COMMAND));
		artDetailButton.setActionCommand(ART_DETAIL_COMMAND);
		artDetailButton.addActionListener(this);
		c.gridx = 1;
		c.gridy = 5;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(artDetailButton, c);

		pan.add(artLabel = new Label(NO_ERROR,
				Label.RIGHT));
		c.gridx = 2;
		c.gridy = 5;
		c.anchor = GridBagConstraints.EAST;
		// Fill is not reset here, so this label keeps the NONE set for the button above it.
		layout.setConstraints(artLabel, c);

		pan.add(artChecker = new IChecker());
		c.gridx = 3;
		c.gridy = 5;
		c.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(artChecker, c);

		pan.add(teilungCheckbox = new Checkbox(
				"Teilungsmessung", DataBaseChecker.checkTeilung));
		c.gridx = 0;
		c.gridy = 6;
		c.anchor = GridBagConstraints.WEST;
		layout.setConstraints(teilungCheckbox, c);

		// The Teilungsmessung row has no detail button, so column 1 of row 6 stays empty.
		pan.add(teilungLabel = new Label(NO_ERROR,
				Label.RIGHT));
		c.gridx = 2;
		c.gridy = 6;
		c.anchor = GridBagConstraints.EAST;
		layout.setConstraints(teilungLabel, c);

		pan.add(teilungChecker = new IChecker());
		c.gridx = 3;
		c.gridy = 6;
		c.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(teilungChecker, c);

		pan.add(flstCheckbox = new java.awt.Checkbox(
				"Objektgeometrie", DataBaseChecker.checkObjGeom));
		c.gridx = 0;
		c.gridy = 7;
		c.anchor = GridBagConstraints.WEST;
		layout.setConstraints(flstCheckbox, c);

		Button flstDetailButton;
		pan.add(flstDetailButton = new Button(DETAIL_COMMAND));
		flstDetailButton.setActionCommand(FLST_DETAIL_COMMAND);
		flstDetailButton.addActionListener(this);
		c.gridx = 1;
		c.gridy = 7;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(flstDetailButton, c);

		pan.add(flstLabel = new Label(NO_ERROR,
				Label.RIGHT));
		c.gridx = 2;
		c.gridy = 7;
		c.anchor = GridBagConstraints.EAST;
		layout.setConstraints(flstLabel, c);

		pan.add(flstChecker = new IChecker());
		c.gridx = 3;
		c.gridy = 7;
		c.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(flstChecker, c);

		pan.add(objAttCheckbox = new java.awt.Checkbox(
				"Objektattribute", DataBaseChecker.checkObjAtt));
		c.gridx = 0;
		c.gridy = 8;
		c.anchor = GridBagConstraints.WEST;
		layout.setConstraints(objAttCheckbox, c);

		Button objAttDetailButton;
		pan.add(objAttDetailButton = new Button(DETAIL_COMMAND));
		objAttDetailButton.setActionCommand(OBJATT_DETAIL_COMMAND);
		objAttDetailButton.addActionListener(this);
		c.gridx = 1;
		c.gridy = 8;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(objAttDetailButton, c);

		pan.add(objAttLabel = new Label(NO_ERROR,
				Label.RIGHT));
		c.gridx = 2;
		c.gridy = 8;
		c.anchor = GridBagConstraints.EAST;
		layout.setConstraints(objAttLabel, c);

		pan.add(objAttChecker = new IChecker());
		c.gridx = 3;
		c.gridy = 8;
		c.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(objAttChecker, c);

		// The bar spans all four columns; gridwidth is not restored because no component is added
		// after it.
		pan.add(progressBar = new IProgressBar());
		c.gridx = 0;
		c.gridy = 9;
		c.gridwidth = 4;
		c.gridheight = 1;
		layout.setConstraints(progressBar, c);

		return pan;
    }

	/**
	 * Right-aligned row of the four main buttons; each button's label doubles as its action
	 * command.
	 */
	private Panel createButtonPanel()
	{
		Panel panel = new java.awt.Panel(new FlowLayout(FlowLayout.RIGHT));

		Button b_ok = new Button(DO_COMMAND);
		b_ok.addActionListener(this);
		panel.add(b_ok);

		b_ok = new Button(TAKE_COMMAND);
		b_ok.addActionListener(this);
		panel.add(b_ok);

		b_ok = new Button(OK_COMMAND);
		b_ok.addActionListener(this);
		panel.add(b_ok);

		Button b_abort = new java.awt.Button(ABORT_COMMAND);
		b_abort.addActionListener(this);
		panel.add(b_abort);

		return panel;
	}

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent ev)
    {
        // Compared against the fixed command strings; a command that matches none of them is
        // ignored.
        String str = ev.getActionCommand();

        if (str.equals(DO_COMMAND))
		{
            doStandardAction();
		}
        else if (str.equals(OK_COMMAND) || str.equals(TAKE_COMMAND))
		{
			// Before any check has run, OK and Anzeigen neither save nor notify, but OK still
			// closes the dialog.
			if (checker != null)
			{
				saveErrors();
				// actionListener and actionCommand are not declared in this class. A new event
				// carrying actionCommand is forwarded only when both are set, and only after
				// saveErrors has filled DataBase.ERR.
				if (actionListener != null &&
	                actionCommand != null)
			    {
					actionListener.actionPerformed(new ActionEvent(this,
	                    ActionEvent.ACTION_PERFORMED, actionCommand));
			    }
			}
            if (str.equals(OK_COMMAND))
            {
                endDialog();
            }
		}
		else if (str.equals(ABORT_COMMAND))
        {
            doAbortAction();
        }
		else if (str.equals(NUMMER_DETAIL_COMMAND))
		{
			// Each click opens a new, non-modal option dialog, so several can be open beside this
			// one.
			DataCheckNummerDetailDialog dataCheckNummerDetailDialog =
				new DataCheckNummerDetailDialog(parent,
				"Pr\u00fcfung Punktnummern");
			dataCheckNummerDetailDialog.setModal(false);
			dataCheckNummerDetailDialog.setVisible(true);
		}
		else if (str.equals(AUFNAHME_DETAIL_COMMAND))
		{
			DataCheckAufnahmeDetailDialog dataCheckAufnahmeDetailDialog =
				new DataCheckAufnahmeDetailDialog(parent,
				"Pr\u00fcfung Aufnahme");
			dataCheckAufnahmeDetailDialog.setModal(false);
			dataCheckAufnahmeDetailDialog.setVisible(true);
		}
		else if (str.equals(CONFIG_DETAIL_COMMAND))
		{
			DataCheckConfigDetailDialog dataCheckConfigDetailDialog =
				new DataCheckConfigDetailDialog(parent,
				"Pr\u00fcfung Konfiguration");
			dataCheckConfigDetailDialog.setModal(false);
			dataCheckConfigDetailDialog.setVisible(true);
		}
		else if (str.equals(KATASTERNACHWEIS_DETAIL_COMMAND))
		{
			DataCheckKatasternachweisDetailDialog
              dataCheckKatasternachweisDetailDialog =
				new DataCheckKatasternachweisDetailDialog(parent,
				"Pr\u00fcfung Katasternachweis");
			dataCheckKatasternachweisDetailDialog.setModal(false);
			dataCheckKatasternachweisDetailDialog.setVisible(true);
		}
		else if (str.equals(LAGEGENAUIGKEIT_DETAIL_COMMAND))
		{
			DataCheckLagegenauigkeitDetailDialog
              dataCheckLagegenauigkeitDetailDialog =
				new DataCheckLagegenauigkeitDetailDialog(parent,
				"Pr\u00fcfung Lagegenauigkeit");
			dataCheckLagegenauigkeitDetailDialog.setModal(false);
			dataCheckLagegenauigkeitDetailDialog.setVisible(true);
		}
		else if (str.equals(ART_DETAIL_COMMAND))
		{
			DataCheckArtDetailDialog dataCheckArtDetailDialog =
				new DataCheckArtDetailDialog(parent,
				"Pr\u00fcfung Arten und Ebenen");
			dataCheckArtDetailDialog.setModal(false);
			dataCheckArtDetailDialog.setVisible(true);
		}
		else if (str.equals(FLST_DETAIL_COMMAND))
		{
			DataCheckObjectDetailDialog dataCheckObjectDetailDialog =
				new DataCheckObjectDetailDialog(parent,
				"Pr\u00fcfung Objektgeometrie");
			dataCheckObjectDetailDialog.setModal(false);
			dataCheckObjectDetailDialog.setVisible(true);
		}
		else if (str.equals(OBJATT_DETAIL_COMMAND))
		{
			DataCheckObjectAttributeDetailDialog
              dataCheckObjectAttributeDetailDialog =
				new DataCheckObjectAttributeDetailDialog(parent,
				"Pr\u00fcfung Objektattribute");
			dataCheckObjectAttributeDetailDialog.setModal(false);
			dataCheckObjectAttributeDetailDialog.setVisible(true);
		}
    }
    
    protected void doStandardAction()
    {
        // The Prüfen button reaches the checks through this method.
        check();
    }

    protected void doAbortAction()
    {
        endDialog();
    }

    /**
     * Copies the found errors to the error list and writes them to the
     * error file
     */
    private void saveErrors()
    {
        // Replaces the contents of DataBase.ERR with one ErrorObject per collected exception,
        // tagged "DataCheck". Every element of the list must be a GeomException, or the cast
        // throws ClassCastException.
        if (checker != null)
        {
            DataBase.ERR.removeAllElements();
            Enumeration enumer = exceptions.elements();
            while (enumer.hasMoreElements())
            {
                    DataBase.ERR.addElement(
                        new ErrorObject("DataCheck",
                                        (GeomException)
                                        enumer.nextElement()));
            }
            // The error file name is the configured check file name with ".err" appended, so a
            // check file name of "x" gives "x.err"; the header line carries the current date.
            ErrorWriter writer = new ErrorWriter(
                new File(KafPlotProperties.getCheckFileName()+".err"),
                exceptions);
            writer.setHeader("#Datencheck am "+
                             new Date().toString());
            // Write failures are ignored, so DataBase.ERR keeps the errors even when the file
            // could not be written.
            try
            {
                writer.write();
            }
            catch (Exception e)
            {
            }
        }
    }
    
    /**
     * Constructor
     */
    public DataCheckDialog(IFrame frame, String title, DataBase db)
    {
        // Builds the dialog without running the checks.
        this(frame, title, db, false);
    }

    /**
     * Constructor
     */
    public DataCheckDialog(IFrame frame, String title,
                           DataBase db, boolean doIt)
    {
        super(frame, title, false);
        this.db = db;
        this.setLayout(new BorderLayout());
        
        // Check rows go in the centre and the button row at the bottom of the BorderLayout.
        this.add("Center", createCheckPanel());
        this.add("South", createButtonPanel());
           
        // Packing first gives the dialog its final size before it is placed relative to the frame
        // and locked against resizing.
        this.pack();
        setLocationOfParent(frame);
        this.setResizable(false);

        exceptions = new ExceptionList();
        // With doIt set, the dialog shows itself, runs all ticked checks, saves the errors and
        // closes with no user input.
        if (doIt)
        {
            setVisible(true);
            check();
            saveErrors();
            endDialog();
        }
    }
}
