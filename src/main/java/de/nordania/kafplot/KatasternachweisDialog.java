/*
 * Dialog that collects the output file names for the Riss list and the point identity list, then
 * runs the matching Katasternachweis writer. The constructor first pushes output switches into the
 * static KatasternachweisIOProperties settings. It takes them from the KatAmt record of
 * DataBase.katasterAmt, or from the defaults when there is none, then adds switches that never
 * depend on the office. Next it builds the file fields, page-count fields for model 2, a progress
 * bar and label, and the buttons. OK and the standard action call write and then endDialog. write
 * picks a writer by Bundesland and model and gives it the shared exception list, progress bar and
 * label. endDialog shows any collected errors before closing.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.io.KatasternachweisBrbAlkisWriter;
import de.nordania.kafplot.io.KatasternachweisBrbWriter;
import de.nordania.kafplot.io.KatasternachweisIOProperties;
import de.nordania.kafplot.io.KatasternachweisNrwWriter;
import de.nordania.kafplot.io.KatasternachweisWriter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Dialog for output Katasternachweis to different bundeslaender
 */
public class KatasternachweisDialog extends IDialog
    implements ActionListener
{
    /**
     * Database handed unchanged to whichever writer write creates.
     */
    DataBase db;
    String rissOutPath;
    String identOutPath;
    /**
     * collected errors
     */
    protected ExceptionList exceptions;

    private static final String FILE_NAME_BUTTON_TEXT = "...";

    private static final String RISS_FILE_NAME_COMMAND = "Riss";
    private static final String IDENT_FILE_NAME_COMMAND = "Ident";

    private static final String OK_COMMAND = "OK";
    private static final String OPTION_COMMAND = "Optionen";
    private static final String ABORT_COMMAND = "Abbrechen";

    private static final String RISS_FILE_DEFAULT_NAME = "Riss";
    private static final String IDENT_FILE_DEFAULT_NAME = "Ident";

    private TextField rissFileNameTextField;
    private TextField rissPageCountTextField;
    private TextField identFileNameTextField;
    private TextField identPageCountTextField;

    private Button rissFileNameButton;
    private Button identFileNameButton;

    private Button okButton;
    private Button optionButton;
    private Button abortButton;

    private Label progressLabel;
    private IProgressBar progressBar;
    private String fileName;

    /**
     * constructor
     */
    public KatasternachweisDialog (IFrame parent, String title, DataBase db, String fileName)
    {
        super (parent, title, true);

        this.db = db;
        this.fileName = fileName;
        this.exceptions = new ExceptionList();

        // A null result means no office-specific record exists, so the else branch applies the
        // class defaults instead.
        KatAmt kat = KatAmt.getKatAmt (DataBase.katasterAmt);
        if (kat != null)
        {
            KatasternachweisIOProperties.writeWithGrenzen (kat.withGrenzen);
            KatasternachweisIOProperties.writeWithGebaeude (kat.withGebaeude);
            KatasternachweisIOProperties.writeShortLines (kat.shortRissFormat);
            KatasternachweisIOProperties.writeRissBemerkung (kat.withRissBemerkung);
            KatasternachweisIOProperties.writeRissBestimmung (kat.withRissBestimmung);
            KatasternachweisIOProperties.writeRissKontrolle (kat.withRissKontrolle);
            KatasternachweisIOProperties.writeRissKombiMess (kat.withRissKombiMess);
            KatasternachweisIOProperties.writeIdentTitel (kat.writeIdentTitel);
            KatasternachweisIOProperties.writeLokalPunkt (kat.writeLokalPunkt);
            KatasternachweisIOProperties.writeSapLsp (kat.writeSapLsp);
            KatasternachweisIOProperties.useGewichte (kat.useGewichte);
            KatasternachweisIOProperties.formatMM (kat.formatMM);
            KatasternachweisIOProperties.setMaxAnschlussStatus (kat.maxAnschlussStatus);
            KatasternachweisIOProperties.parsePointNumber (kat.parsePointNumber);
            KatasternachweisIOProperties.setAltpunktKennung (kat.altpunktKennung);
            KatasternachweisIOProperties.testLSP (kat.testLsp);
            KatasternachweisIOProperties.testSP (kat.testSp);
            KatasternachweisIOProperties.testLGA (kat.testLga);
        }
        else
        {
            KatasternachweisIOProperties.writeWithGrenzen (KatasternachweisIOProperties.WRITE_WITH_GRENZEN);
            KatasternachweisIOProperties.writeWithGebaeude (KatasternachweisIOProperties.WRITE_WITH_GEBAEUDE);
            KatasternachweisIOProperties.writeShortLines (KatasternachweisIOProperties.WRITE_SHORT_LINES);
            KatasternachweisIOProperties.writeRissBemerkung (KatasternachweisIOProperties.WRITE_RISS_BEMERKUNG);
            KatasternachweisIOProperties.writeRissBestimmung (KatasternachweisIOProperties.WRITE_RISS_BESTIMMUNG);
            KatasternachweisIOProperties.writeRissKontrolle (KatasternachweisIOProperties.WRITE_RISS_KONTROLLE);
            KatasternachweisIOProperties.writeRissKombiMess (KatasternachweisIOProperties.WRITE_RISS_KOMBI_MESS);
            KatasternachweisIOProperties.writeIdentTitel (KatasternachweisIOProperties.WRITE_IDENT_TITEL);
            KatasternachweisIOProperties.writeLokalPunkt (KatasternachweisIOProperties.WRITE_LOKAL_PUNKT);
            KatasternachweisIOProperties.writeSapLsp (KatasternachweisIOProperties.WRITE_SAP_LSP);
            KatasternachweisIOProperties.useGewichte (KatasternachweisIOProperties.USE_GEWICHTE);
            KatasternachweisIOProperties.formatMM (KatasternachweisIOProperties.FORMAT_MM);
            KatasternachweisIOProperties.setMaxAnschlussStatus (KatasternachweisIOProperties.MAX_ANSCHLUSS_STATUS);
            KatasternachweisIOProperties.parsePointNumber (KatasternachweisIOProperties.PARSE_POINT_NUMBER);
            KatasternachweisIOProperties.setAltpunktKennung (KatasternachweisIOProperties.ALTPUNKT_KENNUNG);
            KatasternachweisIOProperties.testLSP (KatasternachweisIOProperties.TEST_LSP);
            KatasternachweisIOProperties.testSP (KatasternachweisIOProperties.TEST_SP);
            KatasternachweisIOProperties.testLGA (KatasternachweisIOProperties.TEST_LGA);
        }
            // Steuerschalter, die nur Katasteramt-unabhaengig gesetzt werden
            // sollen
        KatasternachweisIOProperties.writeIdentAllMessung (KatasternachweisIOProperties.WRITE_IDENT_ALL_MESSUNG);
        // These switches are set after both branches, so they take their default value whatever
        // the office record says.
        KatasternachweisIOProperties.writeIdentMapPoints (KatasternachweisIOProperties.WRITE_IDENT_MAP_POINTS);
        KatasternachweisIOProperties.writeWithVPraefix (KatasternachweisIOProperties.WRITE_WITH_V_PRAEFIX);
        KatasternachweisIOProperties.hideErrorMessages (KatasternachweisIOProperties.HIDE_ERROR_MESSAGES);
        KatasternachweisIOProperties.abmAsText (KatasternachweisIOProperties.ABM_AS_TEXT);

        // testLSP is turned off when steuerDaten exists, its IGON is below 20 and T is not empty.
        // This has to follow the blocks above, or they would overwrite it.
        if (DataBase.steuerDaten != null && DataBase.steuerDaten.getIGON() < 20 && DataBase.T.size() > 0)
        {
            KatasternachweisIOProperties.testLSP (false);
        }

        setLayout (new BorderLayout());

        Panel dataPanel = new Panel (new BorderLayout());

        // create panel
        GridBagLayout layout = new GridBagLayout();
        // One constraints object is reused for every cell. fill and the other fields carry over
        // from the previous component unless they are set again, which is why each cell resets its
        // grid position and the buttons reset fill to NONE.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets (2,2,2,2);
        constraints.ipadx = 2;
        constraints.ipady = 2;
        constraints.anchor = GridBagConstraints.WEST;
        IPanel p = new IPanel (layout);
        p.setBorder (new IBorder (1, "Dateien"));
        // gui for riss output
        Label l = new Label ("Riss:");
        p.add (l);
        constraints.gridx = 0; constraints.gridy = 0;
        constraints.gridwidth = 1; constraints.gridheight = 1;
        layout.setConstraints (l, constraints);

        // The default names come from KafPlotProperties with ".rtf" added. The user can edit them
        // directly or replace them with the "..." button.
        rissFileNameTextField =
            new TextField (KafPlotProperties.getRisslisteFileName() + ".rtf", 20);
        p.add (rissFileNameTextField);
        constraints.gridx = 1; constraints.gridy = 0;
        constraints.gridwidth = 1; constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints (rissFileNameTextField, constraints);

        rissFileNameButton = new Button (FILE_NAME_BUTTON_TEXT);
        p.add (rissFileNameButton);
        rissFileNameButton.setActionCommand (RISS_FILE_NAME_COMMAND);
        rissFileNameButton.addActionListener (this);
        constraints.gridx = 2; constraints.gridy = 0;
        constraints.gridwidth = 1; constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        layout.setConstraints (rissFileNameButton, constraints);

        //wenn Alkis...
        if (DataBase.model.getModel() == 2)
        {
        	// The page-count fields exist only when the model is 2, so anything reading them must
        	// check the same condition. The default of 1 here matches the fallback in write.
        	rissPageCountTextField = new TextField("1",1);
        	p.add (rissPageCountTextField);
        	constraints.gridx = 3; constraints.gridy = 0;
            constraints.gridwidth = 1; constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            layout.setConstraints (rissPageCountTextField, constraints);
            
            l = new Label ("Vorbl\u00e4tter");
            p.add (l);
            constraints.gridx = 4; constraints.gridy = 0;
            constraints.gridwidth = 1; constraints.gridheight = 1;
            layout.setConstraints (l, constraints);
        }

        l = new Label ("Punktidentit\u00e4t:");
        p.add (l);
        constraints.gridx = 0; constraints.gridy = 1;
        constraints.gridwidth = 1; constraints.gridheight = 1;
        layout.setConstraints (l, constraints);

        identFileNameTextField =
            new TextField (KafPlotProperties.getNachweisFileName() + ".rtf", 20);
        p.add (identFileNameTextField);
        constraints.gridx = 1; constraints.gridy = 1;
        constraints.gridwidth = 1; constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints (identFileNameTextField, constraints);

        identFileNameButton = new Button (FILE_NAME_BUTTON_TEXT);
        p.add (identFileNameButton);
        identFileNameButton.setActionCommand (IDENT_FILE_NAME_COMMAND);
        identFileNameButton.addActionListener (this);
        constraints.gridx = 2; constraints.gridy = 1;
        constraints.gridwidth = 1; constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        layout.setConstraints (identFileNameButton, constraints);
        
        if (DataBase.model.getModel() == 2)
        {
        	// The default of 0 here matches the fallback for identPageCount in write.
        	identPageCountTextField = new TextField("0",1);
        	p.add (identPageCountTextField);
        	constraints.gridx = 3; constraints.gridy = 1;
            constraints.gridwidth = 1; constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            layout.setConstraints (identPageCountTextField, constraints);
            
            l = new Label ("Vorbl\u00e4tter");
            p.add (l);
            constraints.gridx = 4; constraints.gridy = 1;
            constraints.gridwidth = 1; constraints.gridheight = 1;
            layout.setConstraints (l, constraints);
        }
        
        dataPanel.add (BorderLayout.NORTH, p);

        p = new IPanel (new BorderLayout());
        p.setBorder (new IBorder (1));

        Panel progressBarPanel = new Panel (new FlowLayout());
        progressBar = new IProgressBar();
        progressBarPanel.add (progressBar);
        p.add (BorderLayout.NORTH, progressBarPanel);

        Panel progressLabelPanel = new Panel (new GridLayout (1, 1));
        progressLabel = new Label();
        progressLabelPanel.add (progressLabel);
        p.add (BorderLayout.SOUTH, progressLabelPanel);

        dataPanel.add (BorderLayout.SOUTH, p);

        add (BorderLayout.NORTH, dataPanel);

            // create button panel
        Panel buttonPanel = new Panel (new FlowLayout (FlowLayout.RIGHT));
            // gui for ok button
        okButton = new Button (OK_COMMAND);
        okButton.addActionListener (this);
        buttonPanel.add (okButton);
            // gui for option button
        optionButton = new Button (OPTION_COMMAND);
        optionButton.addActionListener (this);
        buttonPanel.add (optionButton);
            // gui for abort button
        abortButton = new Button (ABORT_COMMAND);
        abortButton.addActionListener (this);
        buttonPanel.add (abortButton);
        add (BorderLayout.SOUTH, buttonPanel);

        pack();

        setLocationOfParent (parent);
    }

    /**
     * writes data to path with selected filename
     */
    public void write()
    {
        try
        {
            KatasternachweisWriter writer = null;
            // Bundesland 1 always gets the NRW writer, whatever the model. Only other
            // Bundeslaender are split by model into the ALKIS and the plain Brandenburg writer.
            if (KatasternachweisIOProperties.getBundesland() == 1)
            {
                writer = new KatasternachweisNrwWriter (
                             new File (rissFileNameTextField.getText()),
                             new File (identFileNameTextField.getText()),
                             db);
            }
            else if (DataBase.model.getModel() == 2)
            {
            	int rissPageCount = 1;
            	int identPageCount = 0;
            	try 
            	{
            		// Text that is not a whole number, including empty text, is turned into an
            		// IFileOutputException. That aborts write before any writer is created and is
            		// shown below in an ErrorDialog.
            		rissPageCount = Integer.parseInt(rissPageCountTextField.getText().trim());
            	}
            	catch(Exception e)
            	{
            		throw new IFileOutputException("Ung\u00fcltige Eingabe der Rissvorbl\u00e4tter");
            	}
            	try 
            	{
            		identPageCount = Integer.parseInt(identPageCountTextField.getText().trim());
            	}
            	catch(Exception e)
            	{
            		throw new IFileOutputException("Ung\u00fcltige Eingabe der Identvorbl\u00e4tter");
            	}
            	writer = new KatasternachweisBrbAlkisWriter (
                        new File (rissFileNameTextField.getText()),
                        new File (identFileNameTextField.getText()),
                        db,rissPageCount,identPageCount);
            }
            else
            {
                writer = new KatasternachweisBrbWriter (
                             new File (rissFileNameTextField.getText()),
                             new File (identFileNameTextField.getText()),
                             db);
            }
            
            // The exception list must be attached before writer.write runs, so problems gathered
            // during writing end up in exceptions, where endDialog reports them.
            writer.setExceptionList (exceptions);
            writer.setProgressBar (progressBar);
            writer.setProgressLabel (progressLabel);

            writer.write();
        }
        catch (IFileOutputException ex)
        {
            // Only IFileOutputException is caught here. After this dialog is closed,
            // actionPerformed still calls endDialog, so the main dialog closes even after a failed
            // write.
            new ErrorDialog (parent, ex).setVisible (true);
        }
    }

    /**
     * implements listeners of Buttons
     * @param e event
     */
    public void actionPerformed (ActionEvent e)
    {
        // OK, Optionen and Abbrechen set no action command, so AWT reports their label as the
        // command; that is why the label constants double as command strings. The two "..."
        // buttons set explicit commands instead.
        String cmd = e.getActionCommand();
        if (cmd.equals (OK_COMMAND))
        {
            // write runs first so any collected exceptions exist when endDialog checks the list.
            write();
            endDialog();
        }
        else if (cmd.equals (ABORT_COMMAND))
        {
            endDialog();
        }
        else if (cmd.equals (RISS_FILE_NAME_COMMAND))
        {
            // The file pattern "*.rtf" is only a preset name. getFile returns null on cancel,
            // which leaves the field unchanged; otherwise directory and file are joined into a
            // full path.
            FileDialog fileDialog = new FileDialog (parent, "Speichern", FileDialog.SAVE);
            fileDialog.setFile ("*.rtf");
            fileDialog.setVisible (true);
            if (fileDialog.getFile() != null)
                rissFileNameTextField.setText (fileDialog.getDirectory() + fileDialog.getFile());
        }
        else if (cmd.equals (IDENT_FILE_NAME_COMMAND))
        {
            FileDialog fileDialog = new FileDialog (parent, "Speichern", FileDialog.SAVE);
            fileDialog.setFile ("*.rtf");
            fileDialog.setVisible (true);
            if (fileDialog.getFile() != null)
                identFileNameTextField.setText (fileDialog.getDirectory() + fileDialog.getFile());
        }
        else if (cmd.equals (OPTION_COMMAND))
        {
            // The options dialog is opened on the parent frame, and this dialog stays open
            // afterwards.
            new KatasternachweisOptionDialog (parent, "Optionen").setVisible (true);
        }
    }

    /**
     * shows collected errors, then ends dialog
     */
    protected void endDialog()
    {
        // The list is created once in the constructor and is not cleared here, so it holds
        // everything gathered during this dialog's lifetime.
        if (!exceptions.isEmpty())
            new ErrorDialog (parent, "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
                             "die fehlerhafte Daten wurden markiert.", exceptions).setVisible (true);
        super.endDialog();
    }

    /**
     * implementation of abstract method for default action
     */
    protected void doStandardAction() { this.write(); this.endDialog(); }

    /**
     * implementation of abstract method for abort action
     */
    protected void doAbortAction() { this.endDialog(); }
}
