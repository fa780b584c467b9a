/*
 * Builds an AWT window that gathers everything needed to write a Kafka file through a shared
 * DatCreator: the output file, optional Steuerdaten, which example record groups to emit, and an
 * input file whose detected group picks a card of type-specific options. The constructor parses
 * the first command-line argument, loads property files, builds the panels from the parser's
 * current field values and shows the window. Pressing "Ausführen" runs parseDatFile, which copies
 * every widget state into the DatCreator or into static settings on IPolarReader and IGpsReader
 * and then calls parse; after success the group checkboxes are cleared. The field inFileGroup is
 * state shared by setInFileView, which sets it from the input file, and parseDatFile, which
 * branches on it, so the view must be refreshed before the options are read. Failures from either
 * path end up in an ErrorDialog.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.IBorder;
import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.io.DatCreator;
import de.nordania.kafplot.io.IGpsReader;
import de.nordania.kafplot.io.IPolarReader;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * KafDat liest Koordinaten- oder Messungsdaten ein und erzeugt daraus
 * eine Kafka-Datei und bnutzt dazu die Klasse DatCreator.
 */
class KafDat extends IFrame implements ActionListener, ItemListener 
{
	/**
	 * Used as the frame title in the constructor.
	 */
	public final static String TITLE = "KafDat";
	public final static String VERSION = "1.2.021";

	private final static String ARG_STEUER_DATEN = "/st";
	private final static String ARG_PUNKT_DATEN = "/bk";
	private final static String ARG_POLAR_DATEN = "/bp";
	private final static String ARG_ORTHO_DATEN = "/bo";
	private final static String ARG_FLUCHT_DATEN = "/bf";
	private final static String ARG_MESSBAND_DATEN = "/bm";
	private final static String ARG_EDM_DATEN = "/be";
	private final static String ARG_BOGEN_DATEN = "/bs";
	private final static String ARG_DIGIT_DATEN = "/bt";
	private final static String ARG_BEDINGUNG_DATEN = "/bb";
	private final static String ARG_LONG_FORMAT = "/l";
	
	private final static String ARG_FLST_DATEN = "/zf";
	private final static String ARG_BEM_DATEN = "/zb";
	private final static String ARG_NUMBEZ_DATEN = "/zn";
	private final static String ARG_IDENT_DATEN = "/zi";
	private final static String ARG_UMNUM_DATEN = "/zu";
	
	private final static String ARG_GEW_ANSCHLS = "/ga";

	private final static String ARG_LAGEGENAUIGKEIT = "/pl";
	private final static String ARG_PUNKTSTATUS = "/ps";
	
	private final static String ARG_MESSGENAUIGKEIT = "/mg";
	
	private final static String ARG_3D = "/3d";
	/**
	 * parseArgs tests the first argument with startsWith against both help switches, so "/help"
	 * also matches "/h" and prints the help text.
	 */
	private final static String ARG_HELP_1 = "/?";
	private final static String ARG_HELP_2 = "/h";

	/**
	 * Action commands set on the two "..." buttons, which share the same label, so actionPerformed
	 * can tell them apart.
	 */
	private final static String DAT_FILE_COMMAND = "dat_file";
	private final static String IN_FILE_COMMAND = "in_file";

	/**
	 * These strings are also the button labels; an AWT Button without an explicit action command
	 * reports its label, so actionPerformed can match them directly against getActionCommand.
	 */
	private final static String ALLBOXES_COMMAND = "Alles";
	private final static String ABORT_COMMAND = "Beenden";
	private final static String DO_COMMAND = "Ausführen";
	private final static String HELP_COMMAND = "Hilfe";

	private Button datFileButton, inFileButton, allBoxesButton, doButton, abortButton;

	private TextField datFileTextField, inFileTextField, punktLageGenauigkeitTextField,
		sDiffTextField, rDiffTextField, gpsGenauigkeitTextField;
	private Choice steuerDatenChoice, punktStatusChoice, punktNummerChoice;
	private Checkbox steuerDatenCheckbox, punktDatenCheckbox, gpsDatenCheckbox,
		polarDatenCheckbox, fluchtDatenCheckbox, messbandDatenCheckbox, edmDatenCheckbox,
		orthoDatenCheckbox, bogenDatenCheckbox, hoehenDatenCheckbox, digitDatenCheckbox,
		bedingungDatenCheckbox, flstDatenCheckbox, gebDatenCheckbox, topDatenCheckbox,
		bemerkungDatenCheckbox, numbezDatenCheckbox, identDatenCheckbox, umnumDatenCheckbox, 
		longFormatCheckbox, punktAsDigitCheckbox, punktHoeheCheckbox, isMittelCheckbox,
		isReduzierenCheckbox, withLageCheckbox, withHoeheCheckbox, withHoeheGpsCheckbox;

	private Label punktStatusLabel, punktNummerLabel, punktLageGenauigkeitLabel,
		punktAsDigitLabel, punktHoeheLabel, sDiffLabel, rDiffLabel;

	/**
	 * Holds one card per input-file group; setInFileView switches it through the shared CardLayout
	 * below.
	 */
	private IPanel inFileControlPanel;		// Kartenpanel fuer die Optionen der Eingabedatei
	private CardLayout card = new CardLayout();

	private FileDialog fileDialog;
	/**
	 * Starts at -1, meaning no recognized input file; setInFileView sets it from the file's group,
	 * where 100, 200 and 400 have option cards and parseDatFile also treats 500 specially.
	 */
	private int inFileGroup = -1;
	/**
	 * Created first in the constructor because every panel builder reads this object's fields to
	 * set its controls' initial states.
	 */
	private DatCreator datParser = null;

	/**
	 * When a run fails and this list holds entries, actionPerformed shows them all in one dialog
	 * and then empties the list; otherwise the single caught exception is shown.
	 */
	private ExceptionList exceptions = new ExceptionList();
	
	/**
	 * Toggled by the "Alles" button, so the first click checks every example box and the next
	 * clears them all.
	 */
	private boolean allBoxes = false;
	
	/**
	 * Printed by parseArgs before the process exits with status 1.
	 */
	private String HELP = "KafDat: Umsetzen von Punkt und Messdaten nach Kafka\n"+
				VERSION+" (Java) \u00b8 Erik Beispiel                    \n"+
				"Aufruf: KAF <Projekt> [Quelle] [/optionen]             \n"+
				"   <projekt>  Projektname     [quelle]   Quelldatei    \n";


	/**
	 * main muss in jeder Anwendung enthalten sein.
	 * @param Argumente
	 */
	public static void main(String[] args)
	{
		Window f;
		
		// The constructor reads args[0] unconditionally, so an empty argument array is replaced
		// below by a one-element array whose ".NO_ARGS" prefix tells the constructor to skip
		// argument parsing.
		if (args.length != 0)
		{
			f = new KafDat(args);
		}
		else
		{
		 	String[] s = new String[1];
		 	
		 	s[0] = ".NO_ARGS";
			f = new KafDat(s);			// keine Argumente angegeben
		}
		
		// The constructor has already made the frame visible; closing it ends the whole process
		// with status 0.
		f.addWindowListener(new WindowAdapter() {
				public void windowClosing (WindowEvent e) {
					System.exit (0);
				}
			});
	}

	/**
	 * KafDat ist ActionListener fuer Textfields und Buttons.
	 * @param Ereignis
	 */
	public void actionPerformed(ActionEvent e)
	{
		String buttonName;
		File file;

		// Every exception from the branches below, including validation errors from parseDatFile,
		// is caught in one place, and the method then falls through to re-enable both buttons, so
		// a failed run does not leave them disabled.
		try
		{
			Object source = e.getSource();
			if (source instanceof TextField)
			{
			    // Enter in the output-file field: if that file does not exist, the Steuerdaten
			    // checkbox is forced on and disabled so it cannot be turned off; for an existing
			    // file it is re-enabled but keeps its current state.
			    if (e.getSource().equals(datFileTextField))
				{
					file = new File(datFileTextField.getText());
					datParser.setDatFile(file);
					if (!file.exists())
					{
						steuerDatenCheckbox.setState(true);
						steuerDatenCheckbox.setEnabled(false);
					}
					else
						steuerDatenCheckbox.setEnabled(true);
					// The Choice follows the checkbox state, here and in the file-dialog branch below.
					steuerDatenChoice.setEnabled(steuerDatenCheckbox.getState());
				}
			    else if (e.getSource().equals(inFileTextField))
				{
					// Enter in the input-file field hands the file to the parser and switches the
					// option card by the file's detected group.
					file = new File(inFileTextField.getText());
					datParser.setInFile(file);
					setInFileView(file);
				}
			}
			else if (source instanceof Button)
			{
				buttonName = e.getActionCommand();

				if (buttonName.equals(IN_FILE_COMMAND))
				{
					// The FileDialog is modal, so setVisible blocks until the user closes it;
					// getFile returns null on cancel, which leaves the parser and fields
					// unchanged.
					fileDialog = new FileDialog(this, "Öffnen", FileDialog.LOAD);
					fileDialog.setFile("*.*");
					fileDialog.setVisible(true);
					if (fileDialog.getFile() != null)
					{
						file = new File(fileDialog.getDirectory() + fileDialog.getFile());
						datParser.setInFile(file);
						inFileTextField.setText(file.getAbsolutePath());
						setInFileView(file);
					}
				}
				else if (buttonName.equals(DAT_FILE_COMMAND))
				{
					// Same handling as the Enter branch for the output field above, but with the
					// path chosen in the dialog, which is also copied into the text field.
					fileDialog = new FileDialog(this, "Öffnen", FileDialog.LOAD);
					fileDialog.setFile("*.dat");
					fileDialog.setVisible(true);
					if (fileDialog.getFile() != null)
					{
						file = new File(fileDialog.getDirectory() + fileDialog.getFile());
						datParser.setDatFile(file);
						datFileTextField.setText(file.getAbsolutePath());
						if (!file.exists())
						{
							steuerDatenCheckbox.setState(true);
							steuerDatenCheckbox.setEnabled(false);
						}
						else
							steuerDatenCheckbox.setEnabled(true);
						steuerDatenChoice.setEnabled(steuerDatenCheckbox.getState());
					}
				}
				else if (buttonName.equals(ALLBOXES_COMMAND))
				{
					// Flips the remembered state first so that setBoxes applies the new value to
					// all example checkboxes.
					allBoxes = !allBoxes;	// change state
					setBoxes(allBoxes);
				}
				else if (buttonName.equals(DO_COMMAND))
				{
					// The run executes on the event thread, so both buttons stay disabled until
					// this method finishes and re-enables them at its end.
					doButton.setEnabled(false);
					abortButton.setEnabled(false);

					// parseDatFile throws on the first invalid field; control then jumps to the
					// catch, skipping the reset below, so the user's checkbox selection survives
					// for correction.
					parseDatFile();
					
					// Only after a successful run are the Steuerdaten box and all example group
					// boxes cleared; the long-format box and the input-file options keep their
					// values for the next run.
					steuerDatenCheckbox.setState(false);
					 
					punktDatenCheckbox.setState(false);
					gpsDatenCheckbox.setState(false);
					polarDatenCheckbox.setState(false);
					fluchtDatenCheckbox.setState(false);
					messbandDatenCheckbox.setState(false);
					edmDatenCheckbox.setState(false);
					orthoDatenCheckbox.setState(false);
					bogenDatenCheckbox.setState(false);
					digitDatenCheckbox.setState(false);
					bedingungDatenCheckbox.setState(false);
					hoehenDatenCheckbox.setState(false);
					flstDatenCheckbox.setState(false);
					gebDatenCheckbox.setState(false);
					topDatenCheckbox.setState(false);
					bemerkungDatenCheckbox.setState(false);
					numbezDatenCheckbox.setState(false);
					identDatenCheckbox.setState(false);
					umnumDatenCheckbox.setState(false);
				}
				else if (buttonName.equals(ABORT_COMMAND))
				{
					System.exit(0);
				}
			}
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
			// A non-empty exception list takes precedence over the caught exception, and is
			// cleared after display so entries do not reappear in the next failure dialog.
			if (!exceptions.isEmpty())
			{
				new ErrorDialog(this, "Es sind Fehler beim Einlesen der Daten aufgetreten, \n"+
						"die fehlerhafte Daten wurden ignoriert.", exceptions).setVisible(true);
				exceptions.removeExceptions();
			}
			else
			{
				new ErrorDialog(this, ee).setVisible(true);
			}
		}
		
		doButton.setEnabled(true);
		abortButton.setEnabled(true);
	}

	/**
	 * Keeps dependent controls in step with checkboxes and the Steuerdaten choice; AWT's
	 * programmatic setState fires no ItemEvent, so the cross-updates below do not re-enter this
	 * method.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		ItemSelectable is = ie.getItemSelectable();
		if (is instanceof Checkbox)
		{
			Checkbox box = (Checkbox)is;
			if (box.equals(steuerDatenCheckbox))
			{
				steuerDatenChoice.setEnabled(steuerDatenCheckbox.getState());
			}
			else if (box.equals(punktAsDigitCheckbox))
			{
				// "als Transformation" and "mit Höhe" exclude each other: checking one clears the
				// other if set and disables it, and unchecking re-enables it. Here a
				// transformation import also disables the point-status choice.
				punktStatusChoice.setEnabled(!punktAsDigitCheckbox.getState());
				punktHoeheLabel.setEnabled(!punktAsDigitCheckbox.getState());
				if (punktHoeheCheckbox.getState() && punktAsDigitCheckbox.getState())
				{
					punktHoeheCheckbox.setState(false);
				}
				
				punktHoeheCheckbox.setEnabled(!punktAsDigitCheckbox.getState());		
			}
			else if (box.equals(punktHoeheCheckbox))
			{
				// Mirror of the branch above: with Höhe on, the transformation box is cleared and
				// disabled along with its label.
				punktAsDigitLabel.setEnabled(!punktHoeheCheckbox.getState());
				if (punktHoeheCheckbox.getState() && punktAsDigitCheckbox.getState())
				{
					punktAsDigitCheckbox.setState(false);
				}
				
				punktAsDigitCheckbox.setEnabled(!punktHoeheCheckbox.getState());
			}
			else if (box.equals(isMittelCheckbox))
			{
				// The two tolerance fields can only be edited while averaging of double
				// measurements is switched on.
				sDiffTextField.setEnabled(isMittelCheckbox.getState());
				sDiffTextField.setEditable(isMittelCheckbox.getState());

				rDiffTextField.setEnabled(isMittelCheckbox.getState());
				rDiffTextField.setEditable(isMittelCheckbox.getState());
			}
		}
		else if (is instanceof Choice)
		{
			// Choosing an entry implies the user wants Steuerdaten, so the checkbox is turned on.
			if (is.equals(steuerDatenChoice))
				steuerDatenCheckbox.setState(true);
		}	
	}

	/**
	 * 
	 * @exception parsen von Projekt, Optionen, Steuerdaten nicht erfolgreich.
	 * 
	 * reaction zum Ausführenknopf.
	 */
	public void parseDatFile() throws Exception
	{
			// The output file is mandatory; with an empty field an IException is thrown before any
			// parser setting is touched.
			if (datFileTextField.getText().length() > 0)
			{
				datParser.setDatFile( new File(datFileTextField.getText()) );
				if (inFileTextField.getText().length() > 0)
				{
					datParser.setInFile( new File(inFileTextField.getText()) );
					// The view is refreshed from the field text, so inFileGroup matches a path
					// typed without pressing Enter; with an empty field the parser gets null and
					// inFileGroup is left as it was.
					setInFileView( new File(inFileTextField.getText()) );
				}
				else
					datParser.setInFile(null);
			}
			else
			{
				throw new IException("Bitte zu erzeugende Kafka-Datei angeben");
			}
	
			Vector steuerDaten;
	
			// The Steuerdaten entry is looked up by name against the choice's selected text and
			// the first match is used; if none matches, setSteuerDaten is not called.
			datParser.steuerDaten = steuerDatenCheckbox.getState();
			if (datParser.steuerDaten)
			{
				steuerDaten = KafDatProperties.getSteuerDaten();
				for (int i = 0; i < steuerDaten.size(); i++)
				{
					SteuerDaten sd = (SteuerDaten)steuerDaten.elementAt(i);
					if (sd.getName().equals(steuerDatenChoice.getSelectedItem()))
					{
						datParser.setSteuerDaten(sd);
						break;
					}
				}
			}
	
			// Each example group flag is copied one-to-one from its checkbox.
			datParser.punktDaten = punktDatenCheckbox.getState();
			datParser.gpsDaten = gpsDatenCheckbox.getState();
			datParser.polarDaten = polarDatenCheckbox.getState();
			datParser.fluchtDaten = fluchtDatenCheckbox.getState();
			datParser.messbandDaten = messbandDatenCheckbox.getState();
			datParser.edmDaten = edmDatenCheckbox.getState();
			datParser.orthoDaten = orthoDatenCheckbox.getState();
			datParser.bogenDaten = bogenDatenCheckbox.getState();
			datParser.digitDaten = digitDatenCheckbox.getState();
			datParser.bedingungDaten = bedingungDatenCheckbox.getState();
			datParser.hoehenDaten = hoehenDatenCheckbox.getState();
			datParser.flstDaten = flstDatenCheckbox.getState();
			datParser.gebDaten = gebDatenCheckbox.getState();
			datParser.topDaten = topDatenCheckbox.getState();
			datParser.bemerkungDaten = bemerkungDatenCheckbox.getState();
			datParser.numbezDaten = numbezDatenCheckbox.getState();
			datParser.identDaten = identDatenCheckbox.getState();
			datParser.umnumDaten = umnumDatenCheckbox.getState();
			datParser.longFormat = longFormatCheckbox.getState();
	
			// Coordinate files: the selected strings are mapped back to numbers by PunktStatus and
			// PunktNummer, and the accuracy text is trimmed before parsing, so " 0.05 " gives 0.05
			// while "abc" raises an IException naming the field.
			if (inFileGroup == 100)
			{
				datParser.ps = PunktStatus.getStatus(punktStatusChoice.getSelectedItem());
				datParser.pl = PunktNummer.getLength(punktNummerChoice.getSelectedItem());
				datParser.punktAsDigit = punktAsDigitCheckbox.getState();
				datParser.m3D = punktHoeheCheckbox.getState();

				try {
					Double d = new Double(punktLageGenauigkeitTextField.getText().trim());
					datParser.plg = d;
				}
				catch (NumberFormatException e)
				{
					throw new IException("Ungültiger Wert im Feld Lagegenauigkeit");
				}
			}
			else if (inFileGroup == 200)
			{
				// Polar options go into static settings on IPolarReader rather than into
				// datParser; they are set before the tolerance fields are parsed, so a bad
				// tolerance still leaves these two flags changed.
				IPolarReader.setMitteln(isMittelCheckbox.getState());
				IPolarReader.setReduzieren(isReduzierenCheckbox.getState());
	
				// The Lage and Höhe checkboxes exist only when the polar panel created them;
				// otherwise positions are generated and heights are not.
				datParser.m2d = (withLageCheckbox != null) ? 
						withLageCheckbox.getState() : true;

				datParser.m3D = (withHoeheCheckbox != null) ? 
						withHoeheCheckbox.getState() : false;
				try
				{
					IPolarReader.setStreckeDiff(new Double(sDiffTextField.getText().trim()));
				}
				catch (NumberFormatException e)
				{
					throw new IException("Ungültiger Wert im Feld Streckendifferenz");
				}

				try
				{
					IPolarReader.setRichtungDiff(new Double(rDiffTextField.getText().trim()));
				}
				catch (NumberFormatException e)
				{
					throw new IException("Ungültiger Wert im Feld Richtungsdifferenz");
				}
			}
			else if (inFileGroup == 400)
			{
				// GPS files: heights follow the checkbox, and any failure parsing the standard
				// deviation, not just a number format error, becomes an IException naming the
				// field.
				datParser.m3D = (withHoeheGpsCheckbox != null) ? 
						withHoeheGpsCheckbox.getState() : false;
				try
				{
					IGpsReader.setSA(new Double(gpsGenauigkeitTextField.getText().trim()));
				}
				catch (Exception e)
				{
					throw new IException("Ungültiger Wert im Feld Standardabweichung");
				}
			}
			else if (inFileGroup == 500)
			{
				// Group 500 has no option card and sets the point status to -9 unconditionally.
				datParser.ps = -9;
			}

			// The group is passed even when it is -1, and the parent is set before parse is
			// called.
			datParser.setInFileTyp(inFileGroup);
			datParser.setParent(this);
			datParser.parse();
	}

	/**
	 * erzeuge Panel zum angeben der DatDatei.
	 * @return das neue Panel
	 */
	private IPanel createDatFilePanel()
	{
		// The Steuerdaten controls sit on the left and the output-file field with its browse
		// button on the right.
		IPanel datFilePanel = new IPanel(new BorderLayout());
		
		datFilePanel.add("West", createSteuerDatenPanel() );

		Container p = new Panel( new FlowLayout(FlowLayout.RIGHT) );
		p.add( new Label("Kafka-Datei:") );
		p.add( datFileTextField = new TextField(30) );
		datFileTextField.addActionListener(this);
		// The file is shown with the path as given, because a later run reads this field again as
		// the file to write.
		if (datParser.getDatFile() != null)
			datFileTextField.setText(datParser.getDatFile().getPath());

		p.add( datFileButton = new Button("...") );
		datFileButton.setActionCommand(DAT_FILE_COMMAND);
		datFileButton.addActionListener(this);

		datFilePanel.add("East", p);
		return datFilePanel;
	}

	/**
	 * erzeuge Panel zum angeben von Steuerdaten.
	 * @return das neue Panel
	 */
	private IPanel createSteuerDatenPanel()
	{
		IPanel panel = new IPanel( new FlowLayout() );

		// Built from datParser.steuerDaten; the choice lists the Steuerdaten names from
		// KafDatProperties in list order, which is why the constructor loads the property files
		// before building any panel.
		panel.add( steuerDatenCheckbox = new Checkbox("Steuerdaten", datParser.steuerDaten) );
		steuerDatenCheckbox.addItemListener(this);

		panel.add( steuerDatenChoice = new Choice() );
		steuerDatenChoice.addItemListener(this);
		
		Vector steuerDaten = KafDatProperties.getSteuerDaten();
		for (int i = 0; i < steuerDaten.size(); i++)
		{
			steuerDatenChoice.addItem( ((SteuerDaten)steuerDaten.elementAt(i)).getName() );
		}
		// The choice is usable only while the checkbox is on; itemStateChanged keeps it that way
		// afterwards.
		steuerDatenChoice.setEnabled(datParser.steuerDaten);
		
		return panel;
	}

	/**
	 * erzeuge Panel zum angeben der BeispielDaten.
	 * @return das neue Panel
	 */
	private IPanel createBeispielDatenPanel()
	{
		// One constraints object is reused for every component; GridBagLayout.setConstraints
		// stores a copy, so changing the object between calls does not affect earlier components.
		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints gbConstraints = new GridBagConstraints();

		gbConstraints.insets = new Insets(2, 0, 2, 0);

		gbConstraints.fill = GridBagConstraints.NONE;	
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		
		IPanel p = new IPanel(gbLayout);
		p.setBorder( new IBorder( 1, "Beispiele") );

		// The group checkboxes fill a grid of five columns and four rows, each starting from the
		// matching datParser flag.
		p.add( punktDatenCheckbox = new Checkbox("Punktdaten", datParser.punktDaten) );
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbLayout.setConstraints(punktDatenCheckbox, gbConstraints);

		p.add( digitDatenCheckbox = new Checkbox("Transformation", datParser.digitDaten) );
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 1;
		gbLayout.setConstraints(digitDatenCheckbox, gbConstraints);
		
		p.add( bedingungDatenCheckbox = new Checkbox("Bedingungen", datParser.bedingungDaten) );
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 2;
		gbLayout.setConstraints(bedingungDatenCheckbox, gbConstraints);

		p.add( hoehenDatenCheckbox = new Checkbox("Höhen", datParser.hoehenDaten) );
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 3;
		gbLayout.setConstraints(hoehenDatenCheckbox, gbConstraints);

		p.add( gpsDatenCheckbox = new Checkbox("Gps-Basislinien", datParser.gpsDaten) );
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 0;
		gbLayout.setConstraints(gpsDatenCheckbox, gbConstraints);
		
		p.add( polarDatenCheckbox = new Checkbox("Polare Messung", datParser.polarDaten) );
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 1;
		gbLayout.setConstraints(polarDatenCheckbox, gbConstraints);

		p.add( edmDatenCheckbox = new Checkbox("Edm-Messung", datParser.edmDaten) );
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 2;
		gbLayout.setConstraints(edmDatenCheckbox, gbConstraints);

		p.add( orthoDatenCheckbox = new Checkbox("Orthogonale Linie", datParser.orthoDaten) );
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 0;
		gbLayout.setConstraints(orthoDatenCheckbox, gbConstraints);
		
		p.add( fluchtDatenCheckbox = new Checkbox("Fluchtungslinie", datParser.fluchtDaten) );
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 1;
		gbLayout.setConstraints(fluchtDatenCheckbox, gbConstraints);

		p.add( messbandDatenCheckbox = new Checkbox("Messbandstrecke", datParser.messbandDaten) );
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 2;
		gbLayout.setConstraints(messbandDatenCheckbox, gbConstraints);

		p.add( bogenDatenCheckbox = new Checkbox("Bogenschnitt", datParser.bogenDaten) );
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 3;
		gbLayout.setConstraints(bogenDatenCheckbox, gbConstraints);


		p.add( flstDatenCheckbox = new Checkbox("Flurstücke", datParser.flstDaten) );
		gbConstraints.gridx = 3;
		gbConstraints.gridy = 0;
		gbLayout.setConstraints(flstDatenCheckbox, gbConstraints);

		p.add( gebDatenCheckbox = new Checkbox("Gebäude", datParser.gebDaten) );
		gbConstraints.gridx = 3;
		gbConstraints.gridy = 1;
		gbLayout.setConstraints(gebDatenCheckbox, gbConstraints);

		p.add( topDatenCheckbox = new Checkbox("Topographie", datParser.topDaten) );
		gbConstraints.gridx = 3;
		gbConstraints.gridy = 2;
		gbLayout.setConstraints(topDatenCheckbox, gbConstraints);


		p.add( bemerkungDatenCheckbox = new Checkbox("Bemerkungen", datParser.bemerkungDaten) );
		gbConstraints.gridx = 4;
		gbConstraints.gridy = 0;
		gbLayout.setConstraints(bemerkungDatenCheckbox, gbConstraints);

		p.add( identDatenCheckbox = new Checkbox("Identitäten", datParser.identDaten) );
		gbConstraints.gridx = 4;
		gbConstraints.gridy = 1;
		gbLayout.setConstraints(identDatenCheckbox, gbConstraints);

		p.add( numbezDatenCheckbox = new Checkbox("Nummerierungsbezirk", datParser.numbezDaten) );
		gbConstraints.gridx = 4;
		gbConstraints.gridy = 2;
		gbLayout.setConstraints(numbezDatenCheckbox, gbConstraints);

		p.add( umnumDatenCheckbox = new Checkbox("Umnummerierung", datParser.umnumDaten) );
		gbConstraints.gridx = 4;
		gbConstraints.gridy = 3;
		gbLayout.setConstraints(umnumDatenCheckbox, gbConstraints);

		// The long-format box spans columns 0 to 3 of row 4; the widths are reset to 1 below so
		// the "Alles" button takes only column 4.
		p.add( longFormatCheckbox = new Checkbox("langschriftliche Beispiele", datParser.longFormat) );
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 4;
		gbConstraints.gridwidth = 4;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(longFormatCheckbox, gbConstraints);

		p.add( allBoxesButton = new Button(ALLBOXES_COMMAND) );
		allBoxesButton.addActionListener(this);
		gbConstraints.gridx = 4;
		gbConstraints.gridy = 4;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(allBoxesButton, gbConstraints);
		
		
		return p;
	}

	/**
	 * erzeuge Panel zum angeben der InputDatei.
	 * @return das neue Panel
	 */
	private IPanel createInFilePanel()
	{
		// Right-aligned label, path field and browse button; the field starts with the parser's
		// current input file, if any.
		IPanel inFilePanel = new IPanel( new FlowLayout(FlowLayout.RIGHT) );

		inFilePanel.add( new Label("Eingabe-Datei:") );
		inFilePanel.add( inFileTextField = new TextField(30) );
		inFileTextField.addActionListener(this);
		if (datParser.getInFile() != null)
			inFileTextField.setText(datParser.getInFile().getPath());

		inFilePanel.add( inFileButton = new Button("...") );
		inFileButton.setActionCommand(IN_FILE_COMMAND);
		inFileButton.addActionListener(this);
		return inFilePanel;
	}

	/**
	 * erzeuge Panel zur Kontrolle von Koordinatendateinen.
	 * @return das neue Panel
	 */
	private IPanel createKooControlPanel()
	{
		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints gbConstraints = new GridBagConstraints();

		gbConstraints.insets = new Insets(5, 5, 5, 5);
		gbConstraints.ipadx = 2;
		gbConstraints.ipady = 2;

		gbConstraints.fill = GridBagConstraints.NONE;	
		gbConstraints.anchor = GridBagConstraints.WEST;
		
		IPanel p = new IPanel(gbLayout);
		p.setBorder( new IBorder( 1, "Koordinatendatei") );

		p.add( punktStatusLabel = new Label("Punktstatus:") );
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(punktStatusLabel, gbConstraints);

		// The status choice offers five values by their PunktStatus strings, and the current
		// datParser.ps is preselected; parseDatFile turns the selected string back into a number
		// with PunktStatus.getStatus.
		p.add( punktStatusChoice = new Choice() );
		punktStatusChoice.addItem( PunktStatus.getString(0) );
		punktStatusChoice.addItem( PunktStatus.getString(1) );
		punktStatusChoice.addItem( PunktStatus.getString(2) );
		punktStatusChoice.addItem( PunktStatus.getString(-1) );
		punktStatusChoice.addItem( PunktStatus.getString(-3) );
		punktStatusChoice.select( PunktStatus.getString(datParser.ps) );		
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(punktStatusChoice, gbConstraints);


		p.add( punktNummerLabel = new Label("Punktnummer:") );
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(punktNummerLabel, gbConstraints);

		p.add( punktNummerChoice = new Choice() );
		// Offers point-number lengths 0, 5, 6, 9, 10, 13, 14 and 15, preselecting datParser.pl;
		// parseDatFile maps the text back with PunktNummer.getLength.
		punktNummerChoice.addItem( PunktNummer.getLengthAsString(0) );
		punktNummerChoice.addItem( PunktNummer.getLengthAsString(5) );
		punktNummerChoice.addItem( PunktNummer.getLengthAsString(6) );
		punktNummerChoice.addItem( PunktNummer.getLengthAsString(9) );
		punktNummerChoice.addItem( PunktNummer.getLengthAsString(10) );
		punktNummerChoice.addItem( PunktNummer.getLengthAsString(13) );
		punktNummerChoice.addItem( PunktNummer.getLengthAsString(14) );
		punktNummerChoice.addItem( PunktNummer.getLengthAsString(15) );
		punktNummerChoice.select( PunktNummer.getLengthAsString(datParser.pl) );
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(punktNummerChoice, gbConstraints);
		

		p.add( punktLageGenauigkeitLabel = new Label("Lagegenauigkeit:") );
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(punktLageGenauigkeitLabel, gbConstraints);
		
		p.add( punktLageGenauigkeitTextField = new TextField(5) );
		// The text is the string form of datParser.plg, which parseDatFile parses back with new
		// Double.
		punktLageGenauigkeitTextField.setText((new StringBuffer()).append(datParser.plg).toString());
		gbConstraints.gridx = 3;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(punktLageGenauigkeitTextField, gbConstraints);

		p.add( punktAsDigitLabel = new Label("als Transformation:") );
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(punktAsDigitLabel, gbConstraints);

		// The item listener drives the mutual exclusion with the Höhe checkbox in
		// itemStateChanged.
		p.add( punktAsDigitCheckbox = new Checkbox("") );
		punktAsDigitCheckbox.addItemListener(this);
		gbConstraints.gridx = 3;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(punktAsDigitCheckbox, gbConstraints);

		p.add( punktHoeheLabel = new Label("mit Höhe:") );
		gbConstraints.gridx = 4;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(punktHoeheLabel, gbConstraints);

		p.add( punktHoeheCheckbox = new Checkbox("") );
		punktHoeheCheckbox.addItemListener(this);
		gbConstraints.gridx = 5;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(punktHoeheCheckbox, gbConstraints);

		return p;
	}
	
	/**
	 * erzeuge Panel zur Kontrolle von Polardateinen.
	 * @return das neue Panel
	 */
	private IPanel createPolarControlPanel()
	{
		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints gbConstraints = new GridBagConstraints();

		gbConstraints.insets = new Insets(2, 2, 2, 2);
		gbConstraints.ipadx = 2;
		gbConstraints.ipady = 2;

		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.WEST;	
		
		IPanel p = new IPanel(gbLayout);
		p.setBorder( new IBorder( 1, "Polardatei") );

		// Doppelmessungen mitteln

		p.add( isMittelCheckbox = new Checkbox("Doppelmessungen mitteln", IPolarReader.isMitteln()) );
		isMittelCheckbox.addItemListener(this);
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(isMittelCheckbox, gbConstraints);
		
		p.add( sDiffLabel = new Label("max. Streckendifferenz: ") );
		sDiffLabel.setEnabled(isMittelCheckbox.getState());
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(sDiffLabel, gbConstraints);

		// The tolerances are shown through GeoNumberFormat.m43 and are editable only while
		// averaging is on.
		p.add( sDiffTextField = new TextField(GeoNumberFormat.m43.format(IPolarReader.getStreckeDiff()).toString(), 5) );
		sDiffTextField.setEnabled(isMittelCheckbox.getState());
		sDiffTextField.setEditable(isMittelCheckbox.getState());
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(sDiffTextField, gbConstraints);

		p.add( rDiffLabel = new Label("max. Richtungsdifferenz: ") );
		rDiffLabel.setEnabled(isMittelCheckbox.getState());
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(rDiffLabel, gbConstraints);

		p.add( rDiffTextField = new TextField(GeoNumberFormat.m43.format(IPolarReader.getRichtungDiff()).toString(), 5) );
		rDiffTextField.setEnabled(isMittelCheckbox.getState());
		rDiffTextField.setEditable(isMittelCheckbox.getState());
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(rDiffTextField, gbConstraints);

		p.add( isReduzierenCheckbox = new Checkbox("Richtungen reduzieren", IPolarReader.isReduzieren()) );
		isReduzierenCheckbox.addItemListener(this);
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbLayout.setConstraints(isReduzierenCheckbox, gbConstraints);
		
		// The Lage and Höhe checkboxes are only created when
		// KafPlotVersion.isSigned("Hoehe.class") returns true; otherwise the fields stay null,
		// which parseDatFile and setInFileView test for.
		if (KafPlotVersion.isSigned("Hoehe.class"))
		{
			p.add( withLageCheckbox = new Checkbox("Lage erzeugen", datParser.m2d) );
			withLageCheckbox.addItemListener(this);
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 2;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 1;
			gbLayout.setConstraints(withLageCheckbox, gbConstraints);
			
			// Starts unchecked; setInFileView enables it only for 3D polar files.
			p.add( withHoeheCheckbox = new Checkbox("Höhen erzeugen", false) );
			withHoeheCheckbox.addItemListener(this);
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 3;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 1;
			gbLayout.setConstraints(withHoeheCheckbox, gbConstraints);
		}

		return p;
	}
	
	/**
	 * erzeuge Panel zur Kontrolle von GPS-Dateinen.
	 * @return das neue Panel
	 */
	private IPanel createGpsControlPanel()
	{
		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints gbConstraints = new GridBagConstraints();

		gbConstraints.insets = new Insets(2, 2, 2, 2);
		gbConstraints.ipadx = 2;
		gbConstraints.ipady = 2;

		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.WEST;	
		
		IPanel p = new IPanel(gbLayout);
		p.setBorder( new IBorder( 1, "GPS-Basisliniendatei") );

		// Standardabweichung der Basislinie

		Label genauigLabel;
		
		p.add( genauigLabel = new Label("Standardabweichung der Basislinie: ") );
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbLayout.setConstraints(genauigLabel, gbConstraints);

		// The standard deviation is shown through IFormat.f_3 and parsed back with new Double in
		// parseDatFile for group 400.
		p.add( gpsGenauigkeitTextField = new TextField(IFormat.f_3.format(IGpsReader.getSA()).toString(), 5) );
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 0;
		gbLayout.setConstraints(gpsGenauigkeitTextField, gbConstraints);
		
		p.add( withHoeheGpsCheckbox = new Checkbox("Höhen erzeugen", false) );
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 1;
		gbLayout.setConstraints(withHoeheGpsCheckbox, gbConstraints);


		return p;
	}


	/**
	 * Copies the current IPolarReader averaging and reduction flags into the polar card and
	 * enables the tolerance labels and fields to match; the constructor calls this as its last
	 * step.
	 */
	private void showProperties()
	{
		isMittelCheckbox.setState( IPolarReader.isMitteln() );
		sDiffLabel.setEnabled(isMittelCheckbox.getState());
		sDiffTextField.setEnabled(isMittelCheckbox.getState());
		sDiffTextField.setEditable(isMittelCheckbox.getState());

		rDiffLabel.setEnabled(isMittelCheckbox.getState());
		rDiffTextField.setEnabled(isMittelCheckbox.getState());
		rDiffTextField.setEditable(isMittelCheckbox.getState());

		isReduzierenCheckbox.setState( IPolarReader.isReduzieren() );
	}


	/**
	 * Empty bordered card shown when no input file or an unsupported group is selected.
	 */
	private IPanel createVoidPanel()
	{
		IPanel p = new IPanel();
		p.setBorder( new IBorder(1) );
		return p;
	}
	
	/**
	 * The card names "void", "kooc", "polc" and "gpsc" are the keys setInFileView uses; "void" is
	 * added first and shown at start.
	 */
	private IPanel createInFileControlPanel()
	{
		IPanel p = new IPanel(card);
		
		p.add( createVoidPanel(), "void" );
		p.add( createKooControlPanel(), "kooc" );
		p.add( createPolarControlPanel(), "polc" );
		p.add( createGpsControlPanel(), "gpsc" );
		card.first(p);
		
		return p;
	}
	
	
	/**
	 * zeige die InFile-Dateiview des entsprechenden Typs.
	 * @param 	Datei, aus der die Daten eingelesen werden (InFile), 
	 * Suche nach Fileview anhand des Namen der Datei.
	 */
	private void setInFileView(File file)
	{
		// GeoFile classifies the file; if it cannot, the user sees an error naming the file and
		// the group falls back to -1, showing the empty card.
		boolean is3D = false;
		
		try
		{
			if (file != null)
			{
				GeoFile f1 = new GeoFile(file);
				inFileGroup = f1.getFileGroup();
				is3D = f1.is3DTyp();
			}
			else
				inFileGroup = -1;
		}
		catch (IException e)
		{
			// Only reached with a non-null file, since GeoFile is constructed only in that branch,
			// so file.getName is available here.
			new ErrorDialog(this, new IException(
					"Das Format der Datei " + file.getName() + " wurde nicht erkannt!"))
					.setVisible(true);
			inFileGroup = -1;
		}

		if (inFileGroup == 100)
		{
			card.show(inFileControlPanel, "kooc"); 
		}
		else if (inFileGroup == 200)
		{
			card.show(inFileControlPanel, "polc"); 

			// A checked Höhe box stays checked only for a 3D file, and the box is enabled only
			// then. Example: checked box and a 2D file gives unchecked and disabled; unchecked box
			// and a 3D file gives enabled but still unchecked.
			if (withHoeheCheckbox != null)
			{
				if (withHoeheCheckbox.getState())
					withHoeheCheckbox.setState(is3D);
				withHoeheCheckbox.setEnabled( is3D );
			}
		}
		else if (inFileGroup == 400)
		{
			card.show(inFileControlPanel, "gpsc"); 
		}
		else
		{
			// Covers -1 and every other group, including 500.
			card.show(inFileControlPanel, "void");
		}
	}
	
	/**
	 * alle Checkboxen verändern ihren checkzustand entsprechend dem Parameter.
	 * @param Startzustand der Checkboxen
	 *
	 */
	private void setBoxes(boolean newState)
	{
		// Only the example group boxes change; the Steuerdaten and long-format boxes keep their
		// state.
		punktDatenCheckbox.setState(newState);
		gpsDatenCheckbox.setState(newState);
		polarDatenCheckbox.setState(newState);
		fluchtDatenCheckbox.setState(newState);
		messbandDatenCheckbox.setState(newState);
		edmDatenCheckbox.setState(newState);
		orthoDatenCheckbox.setState(newState);
		bogenDatenCheckbox.setState(newState);
		digitDatenCheckbox.setState(newState);
		bedingungDatenCheckbox.setState(newState);
		hoehenDatenCheckbox.setState(newState);
		flstDatenCheckbox.setState(newState);
		gebDatenCheckbox.setState(newState);
		topDatenCheckbox.setState(newState);
		bemerkungDatenCheckbox.setState(newState);
		numbezDatenCheckbox.setState(newState);
		identDatenCheckbox.setState(newState);
		umnumDatenCheckbox.setState(newState);
	}

	/**
	 * parse arguments in String args.
	 * @exception IException	falls keine Ausgabedatei angegeben ist
	 * analysiere den ersten Parameter als Ausgabedatei.
	 */
	private void parseArgs(String[] args) throws IException
	{
		// Only the first argument is evaluated; any further arguments are not read here.
		int ii = 0;
		String arg1 = args[ii];

		if (arg1.startsWith(ARG_HELP_1) || arg1.startsWith(ARG_HELP_2))
		{
			System.out.println(HELP);
			System.exit(1);
		}

		// kein erster Parameter angegeben
		if (arg1.startsWith("/"))
		{
			// A first argument that begins with "/" is a switch, not a file name, so no output
			// file was given.
			throw new IException("Keine Ausgabedatei angegeben!");
		}

		// A name without any dot gets ".dat" appended, so "projekt" becomes "projekt.dat" while
		// "projekt.kaf" is kept; a dot anywhere counts, so "../projekt" is also left unchanged.
		if (arg1.indexOf(".") == -1)
			arg1 = new String(arg1+".dat");
		// erster Parameter = Ausgabedatei
		datParser.setDatFile(new File(arg1));
	}

	/**
	 * initialisiere Frame.
	 */
	public KafDat(String[] args)
	{
		// Holds the first error of start-up; an argument error takes precedence over a
		// property-loading error and is shown only after the window is visible.
		Exception e = null;
		// Must exist before parseArgs and the panel builders, which all read or write its fields.
		datParser = new DatCreator();

		loadIcon(getClass().getResource("KafDat.gif"));
		setTitle(TITLE);
		setResizable(false);
		setBackground(SystemColor.control);
	
		// The ".NO_ARGS" prefix set by main skips argument parsing, so the output file stays
		// whatever the new DatCreator starts with.
		if (!args[0].startsWith(".NO_ARGS"))
		{
			try
			{
	        	parseArgs(args);
	        } catch (Exception ex)
	        {
	        	e = ex;
	        }
        }

		// lade KafDat Properties, um Transferdaten bestimmen zu können
		try
		{
			// The files are loaded in this order inside one try, so an IOException on one skips
			// the files after it.
			PropertyLoader pl = new PropertyLoader();
			pl.loadProperties("KafDat.properties");
			pl.loadProperties("transfer.properties");
			pl.loadProperties("kafplot.licence");
		} catch (IOException ex)
		{
			if (e == null)
				e = ex;
		}

		Container dateiPanel = new IPanel(new BorderLayout());
		IPanel filePanel = new IPanel(new BorderLayout());
		filePanel.setBorder( new IBorder(1) );
		filePanel.add("North", createDatFilePanel() );
		filePanel.add("South", createBeispielDatenPanel() );
		dateiPanel.add("North", filePanel );
		
		IPanel infPanel = new IPanel(new BorderLayout());
		infPanel.setBorder( new IBorder(1) );
		infPanel.add("North", createInFilePanel() );
		infPanel.add("South", inFileControlPanel = createInFileControlPanel() );
		dateiPanel.add("Center", infPanel );
		

		Container buttonPanel = new IPanel( new FlowLayout(FlowLayout.RIGHT) );

		buttonPanel.add( doButton = new Button(DO_COMMAND) );
	    doButton.addActionListener(this);
		buttonPanel.add( abortButton = new Button(ABORT_COMMAND) );
	    abortButton.addActionListener(this);

		dateiPanel.add("South", buttonPanel);
		add(dateiPanel);

		// After pack sizes the frame, setInFileView(null) sets inFileGroup to -1 and shows the
		// empty card.
		pack();
		setInFileView(null);

		setVisible(true);
		setDialogWindow(this.getBounds());
		
		// The start-up error is shown only after the frame is visible, so it opens over the
		// complete window.
		if (e != null)
			new ErrorDialog(this, e).setVisible(true);
		
		// Runs after the panels exist, because it writes to the polar card's controls.
		showProperties();
	}

}
