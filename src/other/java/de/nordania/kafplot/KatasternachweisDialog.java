/*
 * Lets the user choose the output files for the Riss and the point identity (Punktidentität)
 * lists, then writes both through a writer chosen by federal state and data model. The constructor
 * first loads the static KatasternachweisIOProperties from the office's KatAmt entry or from the
 * defaults, then builds the file rows, the progress area and the buttons. The OK button and the
 * standard action both call write() and then endDialog(). The writer collects per-item problems in
 * the shared exception list, which endDialog() shows before closing. An IFileOutputException is
 * shown at once in its own error dialog.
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
 * Dialog zum Schreiben des Katasternachweises (Riss und Punktidentität) in RTF-Dateien.
 */
public 
class KatasternachweisDialog
extends IDialog
implements ActionListener
{
/**
 * Source data for the writers. Its katasterAmt selects the office settings, and its model decides
 * which writer is used and whether the page-count fields exist.
 */
DataBase db;
File     rissOutFile;
File     identOutFile;

/**
 * Handed to the writer in write(). Whatever the writer collects there is reported by endDialog().
 */
protected 
ExceptionList exceptions;

private static final String FILE_NAME_BUTTON_TEXT  = "...";
private static final String RISS_FILE_NAME_COMMAND = "Riss";
private static final String IDENT_FILE_NAME_COMMAND = "Ident";
private static final String OK_COMMAND             = "OK";
private static final String OPTION_COMMAND         = "Optionen";
private static final String ABORT_COMMAND          = "Abbrechen";

private static final String RISS_FILE_DEFAULT_NAME  = "Riss";
private static final String IDENT_FILE_DEFAULT_NAME  = "Ident";

private
TextField rissFileNameTextField    ;
private
TextField rissPageCountTextField    ;
private
TextField identFileNameTextField    ;
private
TextField identPageCountTextField    ;

private
Button rissFileNameButton        ;
private
Button identFileNameButton        ;
private
Button okButton    ;
private
Button optionButton    ;
private
Button abortButton    ;

private
Label   progressLabel;
private
IProgressBar progressBar;

private String fileName;


/**
 * Aufbau des Dialogs; setzt die Ausgabeoptionen des Katasteramts bzw. die Voreinstellungen
 * @param parent - Elternfenster
 * @param title - Titel des Dialogs
 */
public
KatasternachweisDialog(IFrame parent, String title, DataBase db, String fileName)
{ super(parent, title, true);
  this.db = db;
  this.fileName = fileName;
  exceptions   = new ExceptionList();


  {
	// Every option is static in KatasternachweisIOProperties, so the values set here stay in
	// effect for all later writer runs until this constructor runs again. An office without a
	// KatAmt entry gets the class defaults instead.
	KatAmt katAmt = KatAmt.getKatAmt(db.katasterAmt);
	if (katAmt != null)
	{
		KatasternachweisIOProperties.writeWithGrenzen(katAmt.withGrenzen);
		KatasternachweisIOProperties.writeWithGebaeude(katAmt.withGebaeude);
		KatasternachweisIOProperties.writeShortLines(katAmt.shortRissFormat);
		KatasternachweisIOProperties.writeRissBemerkung(katAmt.withRissBemerkung);
		KatasternachweisIOProperties.writeRissBestimmung(katAmt.withRissBestimmung);
		KatasternachweisIOProperties.writeRissKontrolle(katAmt.withRissKontrolle);
		KatasternachweisIOProperties.writeRissKombiMess(katAmt.withRissKombiMess);
		KatasternachweisIOProperties.writeIdentTitel(katAmt.writeIdentTitel);
		KatasternachweisIOProperties.writeLokalPunkt(katAmt.writeLokalPunkt);
		KatasternachweisIOProperties.writeSapLsp(katAmt.writeSapLsp);
		KatasternachweisIOProperties.useGewichte(katAmt.useGewichte);
		KatasternachweisIOProperties.formatMM(katAmt.formatMM);
		KatasternachweisIOProperties.setMaxAnschlussStatus(katAmt.maxAnschlussStatus);
		KatasternachweisIOProperties.parsePointNumber(katAmt.parsePointNumber);
		KatasternachweisIOProperties.setAltpunktKennung(katAmt.altpunktKennung);
		KatasternachweisIOProperties.testLSP(katAmt.testLsp);
		KatasternachweisIOProperties.testSP(katAmt.testSp);
		KatasternachweisIOProperties.testLGA(katAmt.testLga);
	}
	else
	{
		KatasternachweisIOProperties.writeWithGrenzen(KatasternachweisIOProperties.WRITE_WITH_GRENZEN);
		KatasternachweisIOProperties.writeWithGebaeude(KatasternachweisIOProperties.WRITE_WITH_GEBAEUDE);
		KatasternachweisIOProperties.writeShortLines(KatasternachweisIOProperties.WRITE_SHORT_LINES);
		KatasternachweisIOProperties.writeRissBemerkung(KatasternachweisIOProperties.WRITE_RISS_BEMERKUNG);
		KatasternachweisIOProperties.writeRissBestimmung(KatasternachweisIOProperties.WRITE_RISS_BESTIMMUNG);
		KatasternachweisIOProperties.writeRissKontrolle(KatasternachweisIOProperties.WRITE_RISS_KONTROLLE);
		KatasternachweisIOProperties.writeRissKombiMess(KatasternachweisIOProperties.WRITE_RISS_KOMBI_MESS);
		KatasternachweisIOProperties.writeIdentTitel(KatasternachweisIOProperties.WRITE_IDENT_TITEL);
		KatasternachweisIOProperties.writeLokalPunkt(KatasternachweisIOProperties.WRITE_LOKAL_PUNKT);
		KatasternachweisIOProperties.writeSapLsp(KatasternachweisIOProperties.WRITE_SAP_LSP);
		KatasternachweisIOProperties.useGewichte(KatasternachweisIOProperties.USE_GEWICHTE);
		KatasternachweisIOProperties.formatMM(KatasternachweisIOProperties.FORMAT_MM);
		KatasternachweisIOProperties.setMaxAnschlussStatus(KatasternachweisIOProperties.MAX_ANSCHLUSS_STATUS);
		KatasternachweisIOProperties.parsePointNumber(KatasternachweisIOProperties.PARSE_POINT_NUMBER);
		KatasternachweisIOProperties.setAltpunktKennung(KatasternachweisIOProperties.ALTPUNKT_KENNUNG);
		KatasternachweisIOProperties.testLSP(KatasternachweisIOProperties.TEST_LSP);
		KatasternachweisIOProperties.testSP(KatasternachweisIOProperties.TEST_SP);
		KatasternachweisIOProperties.testLGA(KatasternachweisIOProperties.TEST_LGA);
	}

		// These five options are always reset to their defaults, whether or not an office entry
		// was found, because KatAmt supplies no value for them here.
		KatasternachweisIOProperties.writeIdentAllMessung(KatasternachweisIOProperties.WRITE_IDENT_ALL_MESSUNG);
		KatasternachweisIOProperties.writeIdentMapPoints(KatasternachweisIOProperties.WRITE_IDENT_MAP_POINTS);
		KatasternachweisIOProperties.writeWithVPraefix(KatasternachweisIOProperties.WRITE_WITH_V_PRAEFIX);
		KatasternachweisIOProperties.hideErrorMessages(KatasternachweisIOProperties.HIDE_ERROR_MESSAGES);
		KatasternachweisIOProperties.abmAsText(KatasternachweisIOProperties.ABM_AS_TEXT);

        // LSP-Test abschalten, wenn Steuerdaten mit IGON < 20 und Punkte in T vorliegen
        if ((db.steuerDaten != null) && (db.steuerDaten.getIGON() < 20) && (db.T.size() > 0))
        {
		  // Runs after both branches so that the office or default value set for testLSP above
		  // cannot overwrite this override.
		  KatasternachweisIOProperties.testLSP(false);
        }
  }

  setLayout(new BorderLayout());
  
  Panel panel;
  panel = new Panel(new BorderLayout());
  

  
  
  // One constraints object is reused for every cell. setConstraints stores a copy, so each change
  // affects only components registered after it. That is why fill is set back to NONE for the
  // buttons, while the "Vorblätter" labels keep the HORIZONTAL fill of the field before them.
  GridBagLayout gridbag = new GridBagLayout();
  GridBagConstraints c = new GridBagConstraints();
  c.insets = new Insets(2, 2, 2, 2);
  c.ipadx = 2;
  c.ipady = 2;
  c.anchor = GridBagConstraints.WEST;

  IPanel innerPanel = new IPanel(gridbag);
  innerPanel.setBorder(new IBorder(1, "Dateien"));

  {
	Label jLabel1 = new Label("Riss:");
	innerPanel.add(jLabel1);
	c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
	gridbag.setConstraints(jLabel1, c);

	// The default name comes from KafPlotProperties with ".rtf" appended. write() turns the field
	// text into a File exactly as typed, so a bare name resolves against the working directory.
	rissFileNameTextField = new TextField(KafPlotProperties.getRisslisteFileName()+".rtf", 20);
	innerPanel.add(rissFileNameTextField);
	c.gridx = 1; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
	c.fill=GridBagConstraints.HORIZONTAL;
	gridbag.setConstraints(rissFileNameTextField, c);
  
	rissFileNameButton = new Button(FILE_NAME_BUTTON_TEXT);
	rissFileNameButton.setActionCommand(RISS_FILE_NAME_COMMAND);
	rissFileNameButton.addActionListener(this);
	innerPanel.add(rissFileNameButton);
	c.gridx = 2; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
	c.fill=GridBagConstraints.NONE;
	gridbag.setConstraints(rissFileNameButton, c);
	// The page-count fields exist only for model 2 and stay null otherwise. write() reads them
	// only in its model 2 branch.
	if (db.model.getModel() == 2)
	{
		// The Riss count defaults to one leading page, while the identity count below defaults to
		// zero.
		rissPageCountTextField = new TextField("1", 1);
		innerPanel.add(rissPageCountTextField);
		c.gridx = 3; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
		c.fill=GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(rissPageCountTextField, c);

		Label jLabel  = new Label("Vorblätter");
		innerPanel.add(jLabel);
		c.gridx = 4; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
		gridbag.setConstraints(jLabel, c);
	}
  }

  
  {
	Label jLabel1 = new Label("Punktidentität:");
	innerPanel.add(jLabel1);
	c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
	gridbag.setConstraints(jLabel1, c);

	identFileNameTextField = new TextField(KafPlotProperties.getNachweisFileName()+".rtf", 20);
	innerPanel.add(identFileNameTextField);
	c.gridx = 1; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
	c.fill=GridBagConstraints.HORIZONTAL;
	gridbag.setConstraints(identFileNameTextField, c);

	identFileNameButton = new Button(FILE_NAME_BUTTON_TEXT);
	identFileNameButton.setActionCommand(IDENT_FILE_NAME_COMMAND);
	identFileNameButton.addActionListener(this);
	innerPanel.add(identFileNameButton);
	c.gridx = 2; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
	c.fill=GridBagConstraints.NONE;
	gridbag.setConstraints(identFileNameButton, c);
	if (db.model.getModel() == 2)
	{
		identPageCountTextField = new TextField("0", 1);
		innerPanel.add(identPageCountTextField);
		c.gridx = 3; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
		c.fill=GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(identPageCountTextField, c);

		Label jLabel  = new Label("Vorblätter");
		innerPanel.add(jLabel);
		c.gridx = 4; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
		gridbag.setConstraints(jLabel, c);
	}

  }

  
  // The file rows go on top, with the progress bar and status label beneath them in the north
  // area. The buttons are added later, right-aligned in the south.
  panel.add("North", innerPanel);
  
  innerPanel = new IPanel(new BorderLayout());
  innerPanel.setBorder(new IBorder(1));
  
  Panel p = new Panel(new FlowLayout());
  // Passed to the writer in write() so that it can show progress while the files are produced.
  progressBar = new IProgressBar();
  p.add(progressBar);
  innerPanel.add("North", p);
  
  p = new Panel(new GridLayout(1, 1));
  progressLabel = new Label();
  p.add(progressLabel);
  innerPanel.add("South", p);
  panel.add("South", innerPanel);
  
  add("North", panel);


  panel = new Panel(new FlowLayout(FlowLayout.RIGHT));
  okButton = new Button(OK_COMMAND);
  okButton.addActionListener(this);
  panel.add(okButton);
  optionButton = new Button(OPTION_COMMAND);
  optionButton.addActionListener(this);
  panel.add(optionButton);
  abortButton = new Button(ABORT_COMMAND);
  abortButton.addActionListener(this);
  panel.add(abortButton);
  add("South", panel);

  this.pack();
  setLocationOfParent(parent);
}


public
void write()
{ try
  { KatasternachweisWriter dgm;
	// Bundesland 1 is checked first, so it always gets the NRW writer, even when the model is 2.
	// Otherwise model 2 gets the ALKIS writer with page counts, and every other model gets the
	// plain Brb writer.
	if (KatasternachweisIOProperties.getBundesland() == 1)
	{  dgm = new KatasternachweisNrwWriter(new File(rissFileNameTextField.getText()), new File(identFileNameTextField.getText()), db);
	}
    else if (db.model.getModel() == 2)
	{
		// Start values only; each is replaced by the parsed field text, or the method leaves
		// through the exception.
		int pageCount = 1;
		int identPageCount = 0;
		try
		{
			// Any parse failure, such as empty text or "1a", becomes an IFileOutputException. The
			// writer is then never built, and the catch below shows the message.
			pageCount = Integer.parseInt(rissPageCountTextField.getText().trim());
		}
		catch (Exception e) { throw new IFileOutputException("Ungültige Eingabe der Rissvorblätter"); }
		try
		{
			identPageCount = Integer.parseInt(identPageCountTextField.getText().trim());
		}
		catch (Exception e) { throw new IFileOutputException("Ungültige Eingabe der Identvorblätter"); }
		dgm = new KatasternachweisBrbAlkisWriter(
			new File(rissFileNameTextField.getText()), new File(identFileNameTextField.getText()), db, pageCount, identPageCount);
	}
	else
	{  dgm = new KatasternachweisBrbWriter(new File(rissFileNameTextField.getText()), new File(identFileNameTextField.getText()), db);
	}
    // The exception list, progress bar and label are attached before dgm.write() so the writer can
    // report into them while it runs.
    dgm.setExceptionList(exceptions);
    dgm.setProgressBar(progressBar);
    dgm.setProgressLabel(progressLabel);
	dgm.write();
  }
  catch (IFileOutputException e)
  { ErrorDialog ed = new ErrorDialog(parent, e);
    ed.setVisible(true);
  }
}


/**
 * Bearbeiten der Button-Events
 */
public
void actionPerformed(ActionEvent e)
{ String command = e.getActionCommand();
  
  // write() runs synchronously in the listener, so the dialog closes only after writing has
  // finished or failed.
  if (command.equals(OK_COMMAND))
  { write();
    endDialog();
  }
  else if (command.equals(ABORT_COMMAND))
  { endDialog();
  }
  else if (command.equals(RISS_FILE_NAME_COMMAND))
  { FileDialog fd = new FileDialog(parent, "Speichern", FileDialog.SAVE);
    // The save dialog is prefilled with the pattern *.rtf. If the user cancels, getFile() returns
    // null and the field keeps its text; otherwise the directory and file name are joined into the
    // field.
    fd.setFile("*.rtf");
    fd.setVisible(true);
    if (fd.getFile() != null)
    { rissFileNameTextField.setText(fd.getDirectory() + fd.getFile());
    }
  }
  else if (command.equals(IDENT_FILE_NAME_COMMAND))
  { FileDialog fd = new FileDialog(parent, "Speichern", FileDialog.SAVE);
    // Same handling as for the Riss file, but for the identity file field.
    fd.setFile("*.rtf");
    fd.setVisible(true);
    if (fd.getFile() != null)
    { identFileNameTextField.setText(fd.getDirectory() + fd.getFile());
    }
  }
  else if (command.equals(OPTION_COMMAND))
  { KatasternachweisOptionDialog dialog = new KatasternachweisOptionDialog(parent, "Optionen");
	dialog.setVisible(true);
  }
}


/**
 * Beenden des Dialogs
 */
protected
void endDialog()
{ if (!exceptions.isEmpty())
  { ErrorDialog dialog = new ErrorDialog(parent, "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
                                                 "die fehlerhafte Daten wurden markiert.",
                                         exceptions);
    dialog.setVisible(true);
  }
  super.endDialog();
}


/**
 * Standardreaktionen auf OK, ESC usw.
 */
protected
void doStandardAction()
{ write();
  // Same sequence as the OK button: write first, then close with the error report.
  endDialog();
}


/**
 * Standardreaktionen auf OK, ESC usw.
 */
protected
void doAbortAction()
{ endDialog();
}


} // class KatasternachweisDialog
