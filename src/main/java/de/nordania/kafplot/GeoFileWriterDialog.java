/*
 * Lets the user export the data held in a DataBase to one of many file formats. The user picks an
 * output file and a format, narrows the points by number range, point type and online state, and
 * sets format-specific options on a card panel. Choosing another format (itemStateChanged, then
 * showOptionPanel) rebuilds the PunktFilter, resets the range fields through resetLayout and shows
 * the matching option card. On OK, doStandardAction asks before overwriting an existing file.
 * write then copies the fields into the filter and into static property holders, builds one writer
 * for the format, hands it the filter, the progress widgets and the shared ExceptionList, and runs
 * it; endDialog reports any record errors the writer collected. In auto mode the constructor
 * writes at once and closes without user input.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IException;
import de.nordania.awt.IFilePanel;
import de.nordania.awt.IFrame;
import de.nordania.awt.ILabel;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.awt.IQuestionDialog;
import de.nordania.io.GeoFile;
import de.nordania.io.Util;
import de.nordania.kafplot.io.AgaKooWriter;
import de.nordania.kafplot.io.AlkWriter;
import de.nordania.kafplot.io.AlkisPunktWriter;
import de.nordania.kafplot.io.CaddyKooWriter;
import de.nordania.kafplot.io.CsvWriter;
import de.nordania.kafplot.io.DatWriter;
import de.nordania.kafplot.io.DbkWriter;
import de.nordania.kafplot.io.DxfWriter;
import de.nordania.kafplot.io.EdbsWriter;
import de.nordania.kafplot.io.EsriDigitWriter;
import de.nordania.kafplot.io.GeografAlkWriter;
import de.nordania.kafplot.io.GeografHomWriter;
import de.nordania.kafplot.io.GeografLinienWriter;
import de.nordania.kafplot.io.GeografOutWriter;
import de.nordania.kafplot.io.GeografPunktWriter;
import de.nordania.kafplot.io.GeografRissWriter;
import de.nordania.kafplot.io.GeografUmnumWriter;
import de.nordania.kafplot.io.GgPlanWriter;
import de.nordania.kafplot.io.GgRissWriter;
import de.nordania.kafplot.io.GpsKooWriter;
import de.nordania.kafplot.io.GsbWriter;
import de.nordania.kafplot.io.HomWriter;
import de.nordania.kafplot.io.IFileWriter;
import de.nordania.kafplot.io.IOProperties;
import de.nordania.kafplot.io.IdbWriter;
import de.nordania.kafplot.io.ItrWriter;
import de.nordania.kafplot.io.KivWriter;
import de.nordania.kafplot.io.KpdWriter;
import de.nordania.kafplot.io.KplWriter;
import de.nordania.kafplot.io.KpvWriter;
import de.nordania.kafplot.io.KpzWriter;
import de.nordania.kafplot.io.KpzusWriter;
import de.nordania.kafplot.io.LtaWriter;
import de.nordania.kafplot.io.PdbWriter;
import de.nordania.kafplot.io.PdkWriter;
import de.nordania.kafplot.io.SoftWriter;
import de.nordania.kafplot.io.SystraKooWriter;
import de.nordania.kafplot.io.TtpWriter;
import de.nordania.kafplot.io.UmnumWriter;
import de.nordania.kafplot.io.ViewerHtmlWriter;
import de.nordania.kafplot.io.XdesyWriter;
import de.nordania.kafplot.io.XmlWriter;
import de.nordania.kafplot.io.ZenoTxtZipWriter;
import de.nordania.kafplot.io.alkis.AlkisIOProperties;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.kafplot.io.gg.GGIOProperties;
import de.nordania.lang.ValueOutOfBoundsException;
import de.nordania.util.BooleanFilter;
import de.nordania.util.IntegerListFilter;
import de.nordania.util.NumberFilter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Serves as action and item listener for its own widgets: actionPerformed tells them apart by
 * action command string, and itemStateChanged by the identity of the event source.
 */
public class GeoFileWriterDialog extends IDialog implements ActionListener, ItemListener {

    // Actions
    private static final String FILE_NAME_COMMAND = "...";
    /**
     * One button toggles between these two commands: "+" widens the type list to all types and "-"
     * narrows it to the configured export types. actionPerformed swaps the label after each click.
     */
    private static final String FILE_ALL_COMMAND = "+";
    private static final String FILE_SEL_COMMAND = "-";
    private static final String OK_COMMAND = "OK";
    private static final String ABORT_COMMAND = "Abbrechen";
    private static final String GGPROP_COMMAND = "GeografProperties";

    /**
     * Prefix for the file dialog's name pattern; actionPerformed appends the current type's
     * extension to it.
     */
    private static final String FILTER = "*.";

    // Panel
    private static final String NO_OPTIONS = "no";
    /**
     * Card names registered in optionPanel; showOptionPanel shows one of them per file type.
     */
    private static final String STANDARD_OPTIONS = "standard";
    private static final String GG_OPTIONS = "pnz";
    private static final String GGU_OPTIONS = "ggu";
    private static final String EDBS_OPTIONS = "edbs";
    private static final String PDK_OPTIONS = "pdk";
    private static final String ALKIS_OPTIONS = "alkis";

    // Choice
    private static final String FILE_ALL_CHOICE = "...";
    /**
     * Last entry of the EDBS office choice. Picking it prefills ANDERE_NUM and makes the office
     * number field editable.
     */
    private static final String ANDERE = "andere";

    private static final String ANDERE_NUM = "000000";

    // Choice
    private static Vector fileTypes = new Vector();
    private static final String PUNKTNUMMER = "Punktnummer";
    private static final String PUNKTART = "Punktart";
    private static final String AMT = "Katasteramt";
    private static final String ANTRAG = "Antragsnummer";

    private static final String SPACE = " ";

    // Exception
    private static final String FIELD_EXCEPTION = "Ung\u00FCltiger Wert im Feld: ";

    // Spezial
    private static final String DOUBLE_POINT = ": ";

    static {

	// The constructor's extension lookup scans this list in insertion order, so when two types
	// share an extension, the one added earlier wins.
	fileTypes.addElement( new Integer( 123 ) );
	fileTypes.addElement( new Integer( 124 ) );
	fileTypes.addElement( new Integer( 139 ) );
	fileTypes.addElement( new Integer( 136 ) );
	fileTypes.addElement( new Integer( 128 ) );
	fileTypes.addElement( new Integer( 130 ) );
	fileTypes.addElement( new Integer( 133 ) );
	fileTypes.addElement( new Integer( 125 ) );
	fileTypes.addElement( new Integer( 129 ) );
	fileTypes.addElement( new Integer( 121 ) );
	fileTypes.addElement( new Integer( 137 ) );
	fileTypes.addElement( new Integer( 134 ) );
	fileTypes.addElement( new Integer( 127 ) );
	fileTypes.addElement( new Integer( 131 ) );
	fileTypes.addElement( new Integer( 135 ) );
	fileTypes.addElement( new Integer( 132 ) );
	fileTypes.addElement( new Integer( 138 ) );
	fileTypes.addElement( new Integer( 122 ) );
	fileTypes.addElement( new Integer( 502 ) );
	// Type 501 is not offered in the reader version, and some writers only where their class is
	// signed in this KafPlotVersion; the order of additions sets the order of the type list.
	if ( !KafPlotVersion.isReaderVersion())
	    fileTypes.addElement( new Integer( 501 ) );
	fileTypes.addElement( new Integer( 503 ) );
	if ( KafPlotVersion.isSigned("GeografAlkWriter.class"))
	    fileTypes.addElement( new Integer( 504 ) );
	fileTypes.addElement( new Integer( 509 ) );
	if ( KafPlotVersion.isSigned("GeografUmnumWriter.class"))
	    fileTypes.addElement( new Integer( 521 ) );
	fileTypes.addElement( new Integer( 520 ) );
	fileTypes.addElement( new Integer( 510 ) );
	if ( KafPlotVersion.isSigned("XmlWriter.class"))
	    fileTypes.addElement( new Integer( 530 ) );
	if ( KafPlotVersion.isSigned("EsriDigitWriter.class"))
	    fileTypes.addElement( new Integer( 594 ) );
	fileTypes.addElement( new Integer( 601 ) );
	fileTypes.addElement( new Integer( 602 ) );
	if ( KafPlotVersion.isSigned("KplWriter.class"))
	    fileTypes.addElement( new Integer( 605 ) );
	if ( KafPlotVersion.isSigned("KpdWriter.class"))
	    fileTypes.addElement( new Integer( 606 ) );
	if ( KafPlotVersion.isSigned("LtaWriter.class"))
	    fileTypes.addElement( new Integer( 609 ) );
	if ( KafPlotVersion.isSigned("HomWriter.class"))
	    fileTypes.addElement( new Integer( 610 ) );
	if ( KafPlotVersion.isSigned("GeografHomWriter.class"))
	    fileTypes.addElement( new Integer( 611 ) );
	fileTypes.addElement( new Integer( 513 ) );
	fileTypes.addElement( new Integer( 595 ) );
	
    }

    // Members

    protected DataBase db;

    /**
     * vPnr and bPnr hold the lower and upper point number bound, paTextField holds the point type
     * list, ggPzLok holds the Geograf local number supplement, and edbsAmt holds the office number
     * that write parses.
     */
    private TextField fileNameTextField, vPnrTextField, bPnrTextField,
	paTextField, ggPzLokTextField, edbsAmtTextField;
    private Checkbox aPnrCheckbox, aPaCheckbox, onCheckbox, isUmnumCheckbox,
      withHoeheCheckbox,
      isUmnumCheckbox_Pdk, onlyNeuCheckbox_Alkis, onlyAendCheckbox_Alkis,
      onlyAltCheckbox_Alkis;
    private Checkbox edbsOsCheckbox, edbsLgCheckbox, edbsLsCheckbox,
	                            edbsSpCheckbox;
    /**
     * fileTypChoice holds GeoFile type strings, which GeoFile.getFileTyp maps back to a type when
     * the user selects one.
     */
    private Choice fileTypChoice, edbsAmtChoice, ggPzAmtChoice, punktNummerChoice;
    private Button fileNameButton, fileTypeButton, okButton, abortButton;
    private Label fileNameLabel, fileTypLabel, punktNummerLabel, progressLabel;

    private IPanel optionPanel;
    private CardLayout optionPanelLayout;

    protected File outFile;

    protected IProgressBar progressBar;
    /**
     * Handed to each writer through setExceptionList; endDialog shows its contents when it is not
     * empty.
     */
    protected ExceptionList exceptions;

    /**
     * fileName is the base name without extension, which showOptionPanel recomputes from the text
     * field. filePath is the directory that the field's text is resolved against, and the file
     * dialog updates it.
     */
    private String fileName, filePath;
    /**
     * Current output type. It is set by the constructor from fileExt and by user selection, and it
     * decides the filter, the option card, the extension and the writer.
     */
    private int fileTyp = 139;

    private IFilePanel ggPropPanel;

    /**
     * Rebuilt on every type change, so bounds the user typed are replaced by the defaults of the
     * new type.
     */
    private PunktFilter punktFilter;
    /**
     * The user's own height choice, kept apart from the checkbox because non-3D types force the
     * box off. resetLayout restores this value when a 3D type is chosen again.
     */
    private boolean userHoeheState = false;
	
	/**
	 * When true, the constructor writes immediately and then closes the dialog.
	 */
	private boolean autoMode = false;

    public GeoFileWriterDialog(IFrame parent,
			       String title,
			       DataBase db,
			       String fileName) {
	// Interactive variant: no preset extension and no auto mode.
	this( parent, title, db, fileName, null, false );
    }

    public GeoFileWriterDialog(IFrame parent,
			       String title,
			       DataBase db,
			       String fileName,
			   String fileExt,
			   boolean autoMode) {

	super( parent, title, !autoMode );
	this.db = db;
	this.fileName = fileName;
	this.filePath = DataBase.getDestPath();
	this.exceptions = new ExceptionList();
	// Must be assigned before createEdbsOptionsPanel runs further down, because that method reads
	// this field to seed the EDBS defaults.
	this.amt = KatAmt.getKatAmt(DataBase.katasterAmt);
	// Seeded from the global height mode, so the dialog opens with the setting last used.
	userHoeheState = IOProperties.isHoeheModus();
		
	this.autoMode = autoMode;
			
	if(fileExt != null) {
		// The first offered type with this extension; an unknown extension gives -1, which falls back to type 123.
		fileTyp = GeoFile.NODEF;
		for (Enumeration en = fileTypes.elements(); fileTyp == GeoFile.NODEF && en.hasMoreElements();) {
			Integer t = (Integer)en.nextElement();
			if (fileExt.equals(GeoFile.getFileTypExtension(t.intValue()))) fileTyp = t.intValue();
		}
	}
	if(fileTyp == GeoFile.NODEF) {
		fileTyp = GeoFile.KOO_GSB;
	}
	
	setLayout( new BorderLayout() );

	// Ausgabedatei
	Panel panel = new Panel( new BorderLayout() );
	
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.insets = new Insets( 1, 1, 1, 1 );
	constraints.ipadx = 2;
	constraints.ipady = 2;
	constraints.anchor = GridBagConstraints.WEST;

	IPanel p = new IPanel( layout );
	p.setBorder( new IBorder( 1, "Datei" ));

	fileNameLabel = new Label( "Datei" + DOUBLE_POINT );
	p.add( fileNameLabel );
	constraints.gridx = 0; constraints.gridy = 0;
	constraints.gridwidth = 1; constraints.gridheight = 1;
	layout.setConstraints( fileNameLabel, constraints );

	// In auto mode the caller's fileName is used, otherwise the configured export name. The
	// extension of the current type is appended in both cases, and showOptionPanel normalizes the
	// name again later.
	fileNameTextField =
	  new TextField( ( autoMode ? fileName : KafPlotProperties.getExportFileName() ) + "." + GeoFile.getFileTypExtension( fileTyp ), 40 );
	p.add( fileNameTextField );
	constraints.gridx = 1; constraints.gridy = 0;
	constraints.gridwidth = 3; constraints.gridheight = 1;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	layout.setConstraints( fileNameTextField, constraints );

	fileNameButton = new Button( FILE_NAME_COMMAND );
	fileNameButton.addActionListener( this );
	p.add( fileNameButton );
	constraints.gridx = 5; constraints.gridy = 0;
	constraints.gridwidth = 1; constraints.gridheight = 1;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	layout.setConstraints( fileNameButton, constraints );

	fileTypLabel = new Label( "Typ" + DOUBLE_POINT );
	p.add( fileTypLabel );
	constraints.gridx = 0; constraints.gridy = 1;
	constraints.gridwidth = 1; constraints.gridheight = 1;
	layout.setConstraints( fileTypLabel, constraints );



	fileTypChoice = new Choice();
	p.add( fileTypChoice );
	// When export types are configured, the dialog starts with the narrowed list and enables the
	// "+" button. Otherwise all types are listed and the button stays disabled.
	fillFileTypChoice(IOProperties.hasExportFileTypes());
	fileTypChoice.addItemListener( this );
	constraints.gridx = 2; constraints.gridy = 1;
	constraints.gridwidth = 3; constraints.gridheight = 1;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	layout.setConstraints( fileTypChoice, constraints );

	fileTypeButton = new Button( FILE_ALL_COMMAND );
	fileTypeButton.addActionListener( this );
	fileTypeButton.setEnabled(IOProperties.hasExportFileTypes());
	p.add( fileTypeButton );
	constraints.gridx = 5; constraints.gridy = 1;
	constraints.gridwidth = 1; constraints.gridheight = 1;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	layout.setConstraints( fileTypeButton, constraints );

	panel.add( BorderLayout.NORTH, p );

	// Ausgabebereich
	GridBagLayout layout2 = new GridBagLayout();
	GridBagConstraints constraints2 = new GridBagConstraints();
	constraints2.insets = new Insets( 1, 1, 1, 1 );
	constraints2.anchor = GridBagConstraints.WEST;
	constraints2.fill = GridBagConstraints.BOTH;

	p = new IPanel( layout2 );
	p.setBorder( new IBorder( 1, "Ausgabebereich" ));

	ILabel l1 = new ILabel( PUNKTNUMMER + DOUBLE_POINT );
	p.add( l1 );
	constraints2.gridx = 0; constraints2.gridy = 0;
	layout2.setConstraints( l1, constraints2 );

	ILabel l2 = new ILabel( PUNKTART + DOUBLE_POINT );
	p.add( l2 );
	constraints2.gridx = 0; constraints2.gridy = 1;
	layout2.setConstraints( l2, constraints2 );

	ILabel l3 = new ILabel( "Offlinepunkte" + DOUBLE_POINT );
	p.add( l3 );
	constraints2.gridx = 0; constraints2.gridy = 2;
	layout2.setConstraints( l3, constraints2 );

	vPnrTextField = new TextField( 13 );
	p.add( vPnrTextField );
	constraints2.gridx = 1; constraints2.gridy = 0;
	layout2.setConstraints( vPnrTextField, constraints2 );

	paTextField = new TextField( 20 );
	p.add( paTextField );
	constraints2.gridx = 1; constraints2.gridy = 1;
	constraints2.gridwidth = 3;
	layout2.setConstraints( paTextField, constraints2 );
	constraints2.gridwidth = 1;

	ILabel l4 = new ILabel( " -" );
	p.add( l4 );
	constraints2.gridx = 2; constraints2.gridy = 0;
	layout2.setConstraints( l4, constraints2 );

	bPnrTextField = new TextField( 13 );
	p.add( bPnrTextField );
	constraints2.gridx = 3; constraints2.gridy = 0;
	layout2.setConstraints( bPnrTextField, constraints2 );

	aPnrCheckbox = new Checkbox( "Alle" );
	aPnrCheckbox.addItemListener( this );
	p.add( aPnrCheckbox );
	constraints2.gridx = 4; constraints2.gridy = 0;
	layout2.setConstraints( aPnrCheckbox, constraints2 );

	aPaCheckbox = new Checkbox( "Alle" );
	aPaCheckbox.addItemListener( this );
	p.add( aPaCheckbox );
	constraints2.gridx = 4; constraints2.gridy = 1;
	layout2.setConstraints( aPaCheckbox, constraints2 );

	onCheckbox = new Checkbox( "Alle" );
	onCheckbox.addItemListener( this );
	p.add( onCheckbox );
	constraints2.gridx = 4; constraints2.gridy = 2;
	layout2.setConstraints( onCheckbox, constraints2 );
	
	panel.add( BorderLayout.CENTER, p );

	// Optionen
	p = new IPanel( new BorderLayout() );

	p.setBorder( new IBorder( 1, "Optionen" ));
	optionPanel = new IPanel( optionPanelLayout = new CardLayout() );


	// All cards are added once, and switching types only flips the CardLayout, so the state of
	// widgets on hidden cards survives type changes.
	optionPanel.add( createNoOptionsPanel(), NO_OPTIONS );
	optionPanel.add( createStandardOptionsPanel(), STANDARD_OPTIONS );
	optionPanel.add( createGgOptionsPanel(), GG_OPTIONS );
	optionPanel.add( createEdbsOptionsPanel(), EDBS_OPTIONS );
	optionPanel.add( createPdkOptionsPanel(), PDK_OPTIONS );
	optionPanel.add( createAlkisOptionsPanel(), ALKIS_OPTIONS );
	p.add( BorderLayout.NORTH, optionPanel );

	// The height checkbox exists only when Hoehe.class is signed. Otherwise withHoeheCheckbox
	// stays null, which resetLayout, write and showOptionPanel each check for.
	if( KafPlotVersion.isSigned("Hoehe.class") ) {
	    Panel p2 = new Panel();
	    
	    p2.add( withHoeheCheckbox = new Checkbox( "Ausgabe mit Höhe", IOProperties.isHoeheModus()));
	    withHoeheCheckbox.addItemListener( this );
	    p.add( p2 );	    
	}

	panel.add( BorderLayout.SOUTH, p );

	// Fortschrittsanzeige
	Panel progressPanel = new Panel( new BorderLayout() );

	Panel panel2 = new Panel( new FlowLayout() );
	panel2.add( progressBar = new IProgressBar() );
	progressPanel.add( BorderLayout.NORTH, panel2 );
	
	panel2 = new Panel( new GridLayout( 1, 1 ) );
	panel2.add( progressLabel = new Label( "", Label.CENTER ) );
	progressPanel.add( BorderLayout.SOUTH, panel2 );

	add( BorderLayout.CENTER, progressPanel );

	add( BorderLayout.NORTH, panel );

	// Button
	panel = new Panel( new FlowLayout( FlowLayout.RIGHT ) );

	okButton = new Button( OK_COMMAND );
	okButton.addActionListener( this );
	panel.add( okButton );

	abortButton = new Button( ABORT_COMMAND );
	abortButton.addActionListener( this );
	panel.add( abortButton );

	add( BorderLayout.SOUTH, panel );

	// ende
	punktFilter = new PunktFilter( fileTyp );
	// The filter built just above must exist before resetLayout, because resetLayout reads its
	// point number, point type and online filters.
	resetLayout();
	pack();
	setLocationOfParent( parent );
	setResizable( false );
	fileTypChoice.requestFocus();
	// Normalizes the file name and shows the card that fits fileTyp, so the dialog opens in a
	// consistent state.
	showOptionPanel();
	
	// In auto mode a write error is only printed. super.endDialog is called directly, which skips
	// the error summary in this class's endDialog.
	if( autoMode ){
		setVisible( true );
		try {
			write();
		} catch( Exception ex ) {
			System.out.println(ex.getMessage());
		}
		super.endDialog();
	}
	
    }

    // Methods

    private void resetLayout () {

	// Punktnummer
	NumberFilter f = (NumberFilter)punktFilter.getFilter( Punkt.PNR );
	// Copies the filter defaults into the fields. A disabled filter shows as a checked "Alle" box,
	// and the box is greyed out when the filter cannot be switched.
	vPnrTextField.setText( f.getMinimum().toString() );
	bPnrTextField.setText( f.getMaximum().toString() );
	aPnrCheckbox.setState( !f.isEnabled() );
	aPnrCheckbox.setEnabled( f.isSwitchable() );

	// Punktart
	IntegerListFilter g = (IntegerListFilter)punktFilter.getFilter( Punkt.PA );
	paTextField.setText( g.getBounds() );
	aPaCheckbox.setState( !g.isEnabled() );
	aPaCheckbox.setEnabled( g.isSwitchable() );

	// Online punkte
	if (fileTyp == GeoFile.KAF_LTA ) {
		// For KAF_LTA the online box is forced on and locked, so write always disables the online
		// filter for this type.
		onCheckbox.setState(true);
		onCheckbox.setEnabled( false );
	} else {
		BooleanFilter h = (BooleanFilter)punktFilter.getFilter( Punkt.ONLINE );
		onCheckbox.setState( !h.isEnabled() );
		onCheckbox.setEnabled( h.isSwitchable() );	
	}


	setTextFieldsEditable();

	// Höheninformationen ausgeben
	if(withHoeheCheckbox != null){
		// Height output is offered only for 3D types. For other types the box is forced off and
		// disabled, while userHoeheState is left untouched.
		if(GeoFile.is3DTyp(fileTyp)){
			withHoeheCheckbox.setState(userHoeheState);
			withHoeheCheckbox.setEnabled(true);
		}else{
			withHoeheCheckbox.setState(false);
			withHoeheCheckbox.setEnabled(false);
		}
	}

    }

    /**
     * Called from resetLayout and after any "Alle" box changes. A checked box makes its fields
     * both disabled and read-only.
     */
    private void setTextFieldsEditable () {
	vPnrTextField.setEnabled( !aPnrCheckbox.getState() );
	bPnrTextField.setEnabled( !aPnrCheckbox.getState() );

	vPnrTextField.setEditable( !aPnrCheckbox.getState() );
	bPnrTextField.setEditable( !aPnrCheckbox.getState() );

	paTextField.setEnabled( !aPaCheckbox.getState() );
	paTextField.setEditable( !aPaCheckbox.getState() );
    }

    /**
     * Called from doStandardAction and, in auto mode, from the constructor. An invalid field
     * aborts with an IException before any writer is created, but filters and global properties
     * set up to that point keep their new values.
     */
    public void write ()
	throws IException {

	// Filter setzen

	NumberFilter f = (NumberFilter)punktFilter.getFilter( Punkt.PNR );
	// Bounds are parsed only while the filter is enabled, so a non-numeric field is ignored when
	// "Alle" is checked. Example: "100" and "250" give the range 100 to 250, while an empty field
	// fails with "Ungültiger Wert im Feld: Punktnummer".
	f.setEnabled( !aPnrCheckbox.getState() );
	if ( !aPnrCheckbox.getState() ) {
	    try {
		f.setMinimum( new Long( vPnrTextField.getText() ));
		f.setMaximum( new Long( bPnrTextField.getText() ));
	    }
	    catch ( NumberFormatException ex ) {
		throw new IException( FIELD_EXCEPTION + PUNKTNUMMER );
	    }
	    catch ( ValueOutOfBoundsException ex ) {
		throw new IException(FIELD_EXCEPTION + PUNKTNUMMER );
	    }
	}

	// The point type text goes to setBounds as a whole; parse or range errors are reported under
	// the field name Punktart.
	NumberFilter g = (NumberFilter)punktFilter.getFilter( Punkt.PA );
	g.setEnabled( !aPaCheckbox.getState() );
	if ( !aPaCheckbox.getState() ) {
	    try {
		g.setBounds( paTextField.getText() );
	    }
	    catch ( NumberFormatException ex ) {
		throw new IException( FIELD_EXCEPTION + PUNKTART );
	    }
	    catch ( ValueOutOfBoundsException ex ) {
		throw new IException( FIELD_EXCEPTION + PUNKTART );
	    }
	}

	// A checked Offlinepunkte box turns the online filter off.
	BooleanFilter h = (BooleanFilter)punktFilter.getFilter( Punkt.ONLINE );
	h.setEnabled( !onCheckbox.getState());

	// Height mode is a global IOProperties setting, so it stays in effect for later exports. It is
	// forced off when the class is not signed or the checkbox is missing.
	if( KafPlotVersion.isSigned("Hoehe.class") ) {
	    IOProperties.setHoeheModus(withHoeheCheckbox==null?false:withHoeheCheckbox.getState());
	}else{
		IOProperties.setHoeheModus(false);
	}

	// Datei schreiben

	IFileWriter writer = null;
	// Resolved the same way as in doStandardAction, so the overwrite check and the write refer to
	// the same file.
	File file = Util.getFile( filePath, fileNameTextField.getText() );

	// Most point formats write db.MENGE when db.hasMenge() reports one, and db.P otherwise. Other
	// formats take the whole db, and line output takes db.getLinien(). The renumbering flag goes
	// either to the writer through setUmnum or to the global IOProperties, depending on the
	// format.
	switch ( fileTyp ) {

	    // Standard

	case GeoFile.KOO_SOFT:
	    if ( db.hasMenge()) {
			writer = new SoftWriter( file, db.MENGE );
	    }
	    else { 
			writer = new SoftWriter( file, db.P );
	    }
	    writer.setUmnum( isUmnumCheckbox.getState());
	    break;
	case GeoFile.KOO_GG:
	    if ( db.hasMenge()) {
		writer = new GeografPunktWriter( file, db.MENGE );
	    }
	    else { 
		writer = new GeografPunktWriter( file, db.P );
	    }
	    // setGeografProperties can throw an IException for an invalid local supplement, which
	    // aborts the export before anything is written.
	    setGeografProperties();
	    break;
	case GeoFile.KOO_GSB:
	    if ( db.hasMenge() ) {
		writer = new GsbWriter( file, db.MENGE );
	    } else {
		writer = new GsbWriter( file, db.P );
	    }
	    break;
		
	case GeoFile.KOO_ALK:
	    if ( db.hasMenge()) {
		writer = new AlkWriter( file, db.MENGE );
	    }
	    else { 
		writer = new AlkWriter( file, db.P );
	    }
	    writer.setUmnum( isUmnumCheckbox.getState());
	    break;

	case GeoFile.KOO_PDB:
	    if ( db.hasMenge()) {
		writer = new PdbWriter( file, db.MENGE );
	    }
	    else { 
		writer = new PdbWriter( file, db.P );
	    }
	    break;

	case GeoFile.KOO_TTP:
	    if ( db.hasMenge()) {
		writer = new TtpWriter( file, db.MENGE );
	    }
	    else { 
		writer = new TtpWriter( file, db.P );
	    }
	    writer.setUmnum( isUmnumCheckbox.getState());
	    break;

	case GeoFile.KOO_AGA:
	    if ( db.hasMenge()) {
		writer = new AgaKooWriter( file, db.MENGE );
	    }
	    else {
		writer = new AgaKooWriter( file, db.P );
	    }
	    IOProperties.setUmnum(isUmnumCheckbox.getState());

	    break;

	case GeoFile.KOO_DBK:
	    if ( db.hasMenge() ) {
		writer = new DbkWriter( file, db.MENGE );
	    }
	    else {
		writer = new DbkWriter( file, db.P );
	    }
	    writer.setUmnum( isUmnumCheckbox.getState());
	    break;
	    
	case GeoFile.KOO_CSV:
	    if ( db.hasMenge()) {
		writer = new CsvWriter( file, db.MENGE );
	    }
	    else {
		writer = new CsvWriter( file, db.P );
	    }
	    IOProperties.setUmnum(isUmnumCheckbox.getState());
	    break;

	case GeoFile.KOO_IDB:
	    if ( db.hasMenge()) {
		writer = new IdbWriter( file, db.MENGE );
	    }
	    else { 
		writer = new IdbWriter( file, db.P );
	    }
	    break;

	case GeoFile.KOO_ITR:
	    if ( db.hasMenge()) {
		writer = new ItrWriter( file, db.MENGE );
	    }
	    else { 
		writer = new ItrWriter( file, db.P );
	    }
	    writer.setUmnum( isUmnumCheckbox.getState());
	    break;

	case GeoFile.KOO_KIV:
	    if ( db.hasMenge()) {
		writer = new KivWriter( file, db.MENGE );
	    }
	    else { 
		writer = new KivWriter( file, db.P );
	    }
	    break;

	case GeoFile.KOO_STA:
	    if ( db.hasMenge()) {
		writer = new SystraKooWriter( file, db.MENGE );
	    }
	    else { 
		writer = new SystraKooWriter( file, db.P );
	    }
	    writer.setUmnum( isUmnumCheckbox.getState());
	    break;

	case GeoFile.KOO_CDY:
	    if ( db.hasMenge()) {
		writer = new CaddyKooWriter( file, db.MENGE );
	    }
	    else { 
		writer = new CaddyKooWriter( file, db.P );
	    }
	    writer.setUmnum( isUmnumCheckbox.getState());
	    break;

	case GeoFile.KOO_GPS:
	    if ( db.hasMenge()) {
		writer = new GpsKooWriter( file, db.MENGE );
	    }
	    else { 
		writer = new GpsKooWriter( file, db.P );
	    }
	    IOProperties.setUmnum(isUmnumCheckbox.getState());
	    break;
	    
	    // Datenaustausch Kataster

	case GeoFile.KOO_EDBS:
	    if ( db.hasMenge()) {
		writer = new EdbsWriter(file, db.MENGE );
	    }
	    else { 
		writer = new EdbsWriter(file, db.P );
	    }

	    // The office number must parse as an integer after trimming. For example, " 0123 " gives
	    // 123, while an empty field fails under the name Katasteramt.
	    try {
		writer.setAmt( new Integer( edbsAmtTextField.getText().trim()));
	    }
	    catch ( NumberFormatException ex ) {
		throw new IException( FIELD_EXCEPTION + AMT );   
	    }

	    // A missing antrag is passed on as an empty string, so the writer never receives null.
	    if(db.antrag != null) {
	    	writer.setAntrag( db.antrag );
	    } else {
	    	writer.setAntrag( new String("") );
	    }

	    // The selected radio button maps to the output values 0, 2 or 9. If no button is selected,
	    // the global value stays as it was.
	    if ( edbsLgCheckbox.getState() ) {
		EdbsIOProperties.setOutLga(0);
	    }
	    else if ( edbsLsCheckbox.getState() ) {
		EdbsIOProperties.setOutLga(2);
	    }
	    else if ( edbsSpCheckbox.getState() ) {
		EdbsIOProperties.setOutLga(9);
	    }

	    EdbsIOProperties.setOutOska(edbsOsCheckbox.getState());
	    break;

	case GeoFile.KOO_PDK:
	    if ( db.hasMenge()) {
		writer = new PdkWriter( file, db.MENGE );
	    }
	    else { 
		writer = new PdkWriter( file, db.P );
	    }
	    // The PDK-family formats pass the renumbering flag and the official number mode through
	    // static KafkaIOProperties fields rather than through the writer.
	    KafkaIOProperties.writeUmnum = isUmnumCheckbox_Pdk.getState();
	    KafkaIOProperties.pnrModus = PunktNummer.getLength(punktNummerChoice.getSelectedItem());

	    break;

	case GeoFile.DAT_KAF:
		writer = new DatWriter( file, db );
	    
		KafkaIOProperties.writeUmnum = isUmnumCheckbox_Pdk.getState();
	    	KafkaIOProperties.pnrModus = PunktNummer.getLength(punktNummerChoice.getSelectedItem());

		break;
		
	case GeoFile.DAT_MKR:
		writer = new XdesyWriter(file, db);
		
		KafkaIOProperties.writeUmnum = isUmnumCheckbox_Pdk.getState();
		KafkaIOProperties.pnrModus = PunktNummer.getLength(punktNummerChoice.getSelectedItem());
		
		break;
			
	case GeoFile.DAT_UMNUM:
	    writer =  new UmnumWriter(file, db.P);
	    KafkaIOProperties.writeUmnum = isUmnumCheckbox_Pdk.getState();
	    KafkaIOProperties.pnrModus = PunktNummer.getLength(punktNummerChoice.getSelectedItem());
		
	    break;

	case GeoFile.KOO_ALKIS:
	    // The three ALKIS checkboxes are copied to static flags before the writer is built, so the
	    // writer sees the current choice.
	    AlkisIOProperties.writeOnlyNeuPunkte = onlyNeuCheckbox_Alkis.getState();
	    AlkisIOProperties.writeOnlyAendPunkte = onlyAendCheckbox_Alkis.getState();
	    AlkisIOProperties.writeOnlyAltPunkte = onlyAltCheckbox_Alkis.getState();

	    if ( db.hasMenge()) {
		writer =  new AlkisPunktWriter( file, db.MENGE );
	    }
	    else { 
		writer =  new AlkisPunktWriter( file, db.P );
	    }

	    break;

	case GeoFile.KAF_KPV:
	    writer = new KpvWriter(file, db);

	    break;

	case GeoFile.KAF_KPZ:
	    writer = new KpzWriter(file, db);
	    
	    break;

	// The companion .kpv name is the output name minus its last extension, e.g. "plan.htm" gives
	// "plan.kpv". A name whose only dot is at index 0 is kept whole.
	case GeoFile.KAF_VHTM: {
		String title = file.getName();
		if(title.lastIndexOf(".") > 0) {
			title = title.substring(0,title.lastIndexOf("."));
		}
	    	writer = new ViewerHtmlWriter(file, db, title + ".kpv");
	    
	    	break;
	}

	case GeoFile.KAF_KPD:
	    if ( db.hasMenge()) {
	       writer = new KpdWriter(file, db.MENGE );
	    }
	    else { 
	       writer = new KpdWriter(file, db.P);
	    }
	    break;

	case GeoFile.KAF_KPZUS:
	    writer = new KpzusWriter(file, db);

	    break;

	case GeoFile.KAF_LTA:
		writer = new LtaWriter(file, db.P);

		break;

	case GeoFile.KAF_HOM:
		writer = new HomWriter(file, db);

	    break;

	case GeoFile.KAF_KPL:
	    if ( db.hasMenge()) {
	       writer = new KplWriter(file, db.MENGE );
	    }
	    else { 
	       writer = new KplWriter(file, db.P);
	    }
	    break;

	    // Geograf

	case GeoFile.DAT_LNE:
	    writer = new GeografLinienWriter( file, db.getLinien());
	    setGeografProperties();
	    break;

	case GeoFile.DAT_GGALK:
	    writer = new GeografAlkWriter( file,db);
	    setGeografProperties();
	    break;

	case GeoFile.DAT_OUT:
	    // versionPlan 2 selects GgPlanWriter and any other value selects GeografOutWriter;
	    // DAT_RISS uses versionRiss in the same way.
	    if ( GGIOProperties.versionPlan == 2 ) {
		writer = new GgPlanWriter( file,db);
	    } else {
		writer = new GeografOutWriter( file,db);
	    }
	    setGeografProperties();
	    break;

	case GeoFile.DAT_RISS:
	    if ( GGIOProperties.versionRiss == 2 ) {
		writer = new GgRissWriter( file,db);
	    } else {
		writer = new GeografRissWriter( file,db);
	    }
	    setGeografProperties();
	    break;

	case GeoFile.KAF_GGH:
	    writer = new GeografHomWriter(file, db);
	    break;

	case GeoFile.DAT_GGU:
	    writer = new GeografUmnumWriter( file,db);
	    setGeografProperties();
	    break;

	    // Datenaustausch CAD

	case GeoFile.DAT_DXF:
	    writer = new DxfWriter( file, db);
	    break;

	case GeoFile.DAT_ESRI_DIG:
	    writer = new EsriDigitWriter( file, db);
	    break;

	case GeoFile.DAT_XML:
			writer = new XmlWriter(file,db);
		break;


	case GeoFile.DAT_ZENO:

	    	writer = new ZenoTxtZipWriter(file, db);
	    	IOProperties.setUmnum(isUmnumCheckbox.getState());

		break;

	// Types without a case leave writer null. write then only prints a message and returns
	// normally, so doStandardAction closes the dialog as it does after a successful write.
	default:
	    break;
	}

	// Ausgabedatei ausgeben
	if ( writer != null ) {
	    // The filter, progress widgets and exception list are attached before write(), because the
	    // writer reports into them while it runs.
	    writer.setPunktFilter( punktFilter );
	    writer.setProgressBar( progressBar );
	    writer.setProgressLabel( progressLabel );
	    writer.setExceptionList( exceptions );

	    writer.write();
	}
	else {
	    System.out.println( "Fehler beim Schreiben von: " + file );
	}
    }

    private void setGeografProperties ()
		throws IException {
	// Stores the local supplement parsed from the text field and the official number mode from the
	// choice in the static GeografProperties; an unparsable supplement throws an IException.
	GeografProperties.setLokalNrZuschlag( NummerZuschlag.parseNummerZuschlag( ggPzLokTextField.getText()) );
	GeografProperties.setAmtNrModus( PunktNummer.getLength(ggPzAmtChoice.getSelectedItem()) );
    }

    public void actionPerformed( ActionEvent e ) {
	String command = e.getActionCommand();

	// Button labels double as action commands; GGPROP_COMMAND comes from the file panel through
	// setActionCommand.
	if ( command.equals( OK_COMMAND )) {
	    doStandardAction();
	}
	else if ( command.equals( ABORT_COMMAND )) {
	    endDialog();
	}
	else if ( command.equals( FILE_NAME_COMMAND )) {
	    FileDialog d = new FileDialog( parent, "Speichern", FileDialog.LOAD );
	    d.setDirectory( filePath );
	    d.setFile( FILTER + GeoFile.getFileTypExtension( fileTyp ));
	    d.setVisible( true );
	    // A cancelled dialog returns null and leaves the field and filePath unchanged. Otherwise
	    // the full path goes into the field, and the directory becomes the base for later
	    // resolution.
	    if ( d.getFile() != null ) {
		fileNameTextField.setText( d.getDirectory() + d.getFile());
		filePath = d.getDirectory();
	    }
	}
	else if ( command.equals( FILE_SEL_COMMAND )) {
	    // Narrows the list back to the configured export types; the button then offers "+" again.
	    fillFileTypChoice(true);
	    fileTypeButton.setLabel( FILE_ALL_COMMAND );
	}
	else if ( command.equals( FILE_ALL_COMMAND )) {
	    fillFileTypChoice(false);
	    fileTypeButton.setLabel( FILE_SEL_COMMAND );
	}
	else if ( command.equals( GGPROP_COMMAND )) {
	    // Loads a Geograf settings file and reselects the official number mode from it. Exceptions
	    // raised while loading are caught and dropped, so the fields may keep their earlier
	    // values.
	    File f  = ggPropPanel.getFile();
	    try {
		GeografProperties.load( new BufferedInputStream( new FileInputStream( f )));
		ggPzAmtChoice.select( PunktNummer.getLengthAsString( GeografProperties.getAmtNrModus(), DataBase.model.getModel()));
		if ( GeografProperties.getLokalNrZuschlag() == null ) {
		    ggPzLokTextField.setText( new NummerZuschlag().toString() );
		} else {
		    // When a supplement is stored, the field is rebuilt from the last path segment of
		    // fileName plus "####". For example, "proj/4711" gives "4711####" when '/' is the
		    // separator.
		    int letz = fileName.lastIndexOf( System.getProperties().getProperty( "file.separator" ));
		    try {
			NummerZuschlag z;
			if ( letz < 0 ) {
			    z = NummerZuschlag.parseNummerZuschlag( fileName + "####" );
			} else {
			    z = NummerZuschlag.parseNummerZuschlag( fileName.substring( letz+1, fileName.length()) + "####" );
			}
			ggPzLokTextField.setText( z.toString());
		    } catch ( IException ec ) {
			ggPzLokTextField.setText( new NummerZuschlag().toString() );
		    }
		}
	    } catch ( Exception eio ) {
	    }
	}
    }

    public void itemStateChanged ( ItemEvent e ) {
	Object src = e.getSource();

	if ( src instanceof Choice ) {
	    Choice c = (Choice)src;
	    String item = (String)e.getItem();

	    if ( c == fileTypChoice ) {
		// Picking the "..." entry expands the list to all types and returns without changing
		// fileTyp or the option card.
		if( item.equals(FILE_ALL_CHOICE) ) {
		    fillFileTypChoice(false);
		    fileTypeButton.setLabel( FILE_SEL_COMMAND );
		    return;
		} else {
		    // The chosen type string maps back to a type, and showOptionPanel rebuilds the filter,
		    // the fields and the card for it.
		    fileTyp = GeoFile.getFileTyp( item );
		    showOptionPanel();
		}
	    }
	    else if ( c == edbsAmtChoice ) {
		// "andere" lets the user type any office number, starting from ANDERE_NUM.
		if ( item.equals( ANDERE )) {
		    edbsAmtTextField.setText( ANDERE_NUM );
		    edbsAmtTextField.setEditable( true );
		}
		else {
		    // For a known office, its number and OSKA flag are shown. The radio group changes only
		    // when the office's value is 0, 2 or 9.
		    KatAmt amt = KatAmt.getKatAmt( item );
		    if ( amt != null ) {
			edbsAmtTextField.setText( new Integer( amt.getNummer()).toString() );
			edbsOsCheckbox.setState( amt.withEdbsOska );
			if ( amt.outLga == 0 ) {
			    edbsLgCheckbox.setState( true );
			}
			else if ( amt.outLga == 2 ) {
			    edbsLsCheckbox.setState( true );
			}
			else if ( amt.outLga == 9 ) {
			    edbsSpCheckbox.setState( true );
			}
		    }
		    else {
			// A name without a KatAmt entry shows "0" and falls back to the current global EDBS
			// settings.
			edbsAmtTextField.setText( "0" );
			edbsOsCheckbox.setState( EdbsIOProperties.isOutOska() );
			if ( EdbsIOProperties.getOutLga() == 0 ) {
			    edbsLgCheckbox.setState( true );
			}
			else if ( EdbsIOProperties.getOutLga() == 2 ) {
			    edbsLsCheckbox.setState( true );
			}
			else if ( EdbsIOProperties.getOutLga() == 9 ) {
			    edbsSpCheckbox.setState( true );
			}
		    }
		    // Every entry except "andere" locks the number field.
		    edbsAmtTextField.setEditable( false );
		}
	    }
	} else if ( src instanceof Checkbox ) {
	    Checkbox c = (Checkbox)src;
	    if ( c == isUmnumCheckbox_Pdk ) {
		// keine Auswirkung auf die übrigen Felder
	    } else if ( c == withHoeheCheckbox ) {
		// Keeps the user's choice, so that resetLayout can restore it after switching through a
		// non-3D type.
		userHoeheState = withHoeheCheckbox.getState();
	    } else {
		// The remaining checkboxes with this listener are the three "Alle" boxes, whose state
		// decides whether the range fields can be edited.
		setTextFieldsEditable();
	    }
	}
    }

    /**
     * Steps run in this order: normalize the name, build a new filter, call resetLayout, then
     * apply per-type overrides. The overrides must come after resetLayout, which would otherwise
     * overwrite them.
     */
    private void showOptionPanel () {

	// Only the part before the first dot of the file's name is kept as the base name, so
	// "a.b.gsb" becomes "a" and the extension is then rebuilt from the current file type; a dot
	// in a directory name stays.
	int i = fileNameTextField.getText().indexOf( ".", fileNameTextField.getText().lastIndexOf( File.separatorChar ) + 1 );
	if ( i == -1 ) {
	    fileName = fileNameTextField.getText().trim();
	}
	else {
	    fileName = fileNameTextField.getText().substring( 0, i ).trim();
	}

	// Rebuilds the extension for the current type, e.g. base "plan" plus the type's extension.
	fileNameTextField.setText( fileName + "." + GeoFile.getFileTypExtension( fileTyp ));

	punktFilter = new PunktFilter( fileTyp );
	resetLayout();

	switch ( fileTyp ) {
	case GeoFile.KOO_SOFT:
	case GeoFile.KOO_DBK:
	case GeoFile.KOO_TTP:
	case GeoFile.KOO_AGA:
	case GeoFile.KOO_CSV:
	case GeoFile.KOO_CDY:
	case GeoFile.KOO_ALK:
	    optionPanelLayout.show( optionPanel, STANDARD_OPTIONS );
	    break;
	case GeoFile.KOO_GG:
	case GeoFile.DAT_LNE:
	    optionPanelLayout.show( optionPanel, GG_OPTIONS );
	    break;
	case GeoFile.KOO_GSB:
	case GeoFile.KOO_PDB:
	case GeoFile.KOO_IDB:
	case GeoFile.KOO_KIV:
	case GeoFile.DAT_DXF:
	case GeoFile.KAF_KPV:
	    optionPanelLayout.show( optionPanel, NO_OPTIONS );
	    break;
	case GeoFile.KOO_EDBS:
	    optionPanelLayout.show( optionPanel, EDBS_OPTIONS );
	    break;
	case GeoFile.KOO_PDK:
	case GeoFile.DAT_KAF:
	case GeoFile.DAT_SYP:
	case GeoFile.DAT_MKR:
	case GeoFile.DAT_UMNUM:
	    optionPanelLayout.show( optionPanel, PDK_OPTIONS );
	    break;
	case GeoFile.KOO_GPS:
	case GeoFile.DAT_ZENO:
		// setState raises no item event, so userHoeheState keeps the user's earlier height choice
		// while GPS and Zeno start with height on.
		if ( withHoeheCheckbox != null ) {
		    withHoeheCheckbox.setState(true);
		}
	    optionPanelLayout.show( optionPanel, STANDARD_OPTIONS );
	    break;
	case GeoFile.KOO_ALKIS:
	    // ALKIS locks the online box checked, overriding the state resetLayout just took from the
	    // filter.
	    onCheckbox.setState(true);
	    onCheckbox.setEnabled( false );
	    optionPanelLayout.show( optionPanel, ALKIS_OPTIONS );
	    break;
	case GeoFile.DAT_OUT:
	    optionPanelLayout.show( optionPanel, GG_OPTIONS );
	    break;
	case GeoFile.DAT_GGALK:
	    optionPanelLayout.show( optionPanel, GG_OPTIONS );
	    break;
	case GeoFile.DAT_RISS:
	case GeoFile.DAT_GGU:

	    // For RISS and GGU, versionRiss 2 shows no options; any other value shows the Geograf
	    // card.
	    if( GGIOProperties.versionRiss == 2 ) {
		optionPanelLayout.show( optionPanel, NO_OPTIONS );
	    }else{
		optionPanelLayout.show( optionPanel, GG_OPTIONS );
	    }

	    break;
	default:
	    // Any type not listed above, including those offered only in some versions, gets the
	    // renumbering checkbox.
	    optionPanelLayout.show( optionPanel, STANDARD_OPTIONS );
	    break;
	}

    }

    protected void setOutFile( File file ) {
	outFile = file;
    }

    protected void endDialog () {
	// Shown when the writer collected record errors, telling the user that faulty records were
	// skipped.
	if ( !exceptions.isEmpty() ) {
	    (new ErrorDialog( parent,
			      "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
			      "die fehlerhafte Daten wurden ignoriert.",
			      exceptions )).setVisible( true );
	}
	super.endDialog();
    }

    // Optionen

    private Panel createNoOptionsPanel () {
	Panel p = new Panel();
	p.add( new Label( "keine Angaben nötig"));

	return p;
    }

    private Panel createGgOptionsPanel()
    {
	// Built once in the constructor. fileName must already be set there, because the default local
	// supplement is derived from it.
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints g = new GridBagConstraints();

	g.insets = new Insets( 2, 2, 2, 2 );
	g.ipadx = 0; g.ipady = 0;
	g.gridwidth = 1; g.gridheight = 1;
	g.anchor = GridBagConstraints.WEST;

	Panel p = new Panel( layout );
	Label l2;
	p.add( l2 = new Label( "Einstellungen:" ));
	g.gridx = 0; g.gridy = 0;
	layout.setConstraints( l2, g );
	p.add( ggPropPanel = new IFilePanel( "Einstellungen:", null, FileDialog.LOAD ));
	g.gridx = 1; g.gridy = 0;
	layout.setConstraints( ggPropPanel, g );
	ggPropPanel.addActionListener( this );
	ggPropPanel.setActionCommand( GGPROP_COMMAND );

	Label l3;
	p.add( l3 = new Label( "Punktnummerzuschlag für lokale Punkte" ));
	g.gridx = 0; g.gridy = 1;
	layout.setConstraints( l3, g );
	p.add( ggPzLokTextField = new TextField( 10 ));
	g.gridx = 1; g.gridy = 1;
	layout.setConstraints( ggPzLokTextField, g );
	Label l4;
	p.add( l4 = new Label( "Punktnummernzuschlag für amtliche Punkte" ));
	g.gridx = 0; g.gridy = 2;
	layout.setConstraints( l4, g );
	p.add( ggPzAmtChoice = new Choice() );
	// The plain number length comes first, then the names PunktNummer gives for the current model,
	// and the stored mode is preselected. setGeografProperties maps the selection back through
	// PunktNummer.getLength.
	int kplLen = DataBase.model.getModel();
	ggPzAmtChoice.addItem( PunktNummer.getLengthAsString(PunktNummer.NR,kplLen) );
	String[] lax = PunktNummer.getNames(kplLen);
	for ( int i = 0 ; i < lax.length; i++ ) {
	    ggPzAmtChoice.addItem( lax[i] );
	}
	ggPzAmtChoice.select( PunktNummer.getLengthAsString(GeografProperties.getAmtNrModus(), kplLen) );
	g.gridx = 1; g.gridy = 2;
	layout.setConstraints( ggPzAmtChoice, g );
	// Without a stored supplement a default NummerZuschlag is shown. Otherwise one is parsed from
	// the base name plus "####", falling back to the default when parsing fails.
	if ( GeografProperties.getLokalNrZuschlag() == null ) {
	    ggPzLokTextField.setText( new NummerZuschlag().toString() );
	} else {
	    int letz = fileName.lastIndexOf( System.getProperties().getProperty( "file.separator" ));
	    try {
		NummerZuschlag z;
		if ( letz < 0 ) {
		    z = NummerZuschlag.parseNummerZuschlag( fileName + "####" );
		} else {
		    z = NummerZuschlag.parseNummerZuschlag( fileName.substring( letz+1, fileName.length()) + "####" );
		}
		ggPzLokTextField.setText( z.toString());
	    } catch ( IException e ) {
		ggPzLokTextField.setText( new NummerZuschlag().toString() );
	    }
	    
	}
	return p;
    }

    private Panel createEdbsOptionsPanel () {
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints g = new GridBagConstraints();

	g.insets = new Insets( 2, 2, 2, 2 );
	g.ipadx = 0; g.ipady = 0;
	g.gridwidth = 1; g.gridheight = 1;
	g.anchor = GridBagConstraints.WEST;

	Panel p = new Panel( layout );

	Label l1;
	p.add( l1 = new Label( AMT + DOUBLE_POINT ));
	g.gridx = 0; g.gridy = 0;
	layout.setConstraints( l1, g );

	// Office names are sorted alphabetically, with "andere" appended after them.
	p.add( edbsAmtChoice = getSortedChoice( KatAmt.getKatAmtList()));
	edbsAmtChoice.addItem( ANDERE );
	g.gridx = 1; g.gridy = 0;
	layout.setConstraints( edbsAmtChoice, g );

	edbsAmtTextField = new TextField( 6 );
	p.add( edbsAmtTextField );
	g.gridx = 2; g.gridy = 0;
	layout.setConstraints( edbsAmtTextField, g );
	// If the database's office name is in the list, it is selected, its number is shown and the
	// field is locked. Otherwise "andere" is selected with ANDERE_NUM and an editable field.
	boolean selected = selectChoice( edbsAmtChoice, db.katasterAmt );
	if ( selected ) {
	    KatAmt amt = KatAmt.getKatAmt( db.katasterAmt );
	    if ( amt != null ) {
		edbsAmtTextField.setText( new Integer( amt.getNummer()).toString() );
	    }
	    else {
		edbsAmtTextField.setText( "0" );
	    }
	}
	else {
	    edbsAmtChoice.select( ANDERE );
	    edbsAmtTextField.setText( ANDERE_NUM );
	}
	edbsAmtTextField.setEditable( !selected );
	edbsAmtChoice.addItemListener( this );

	Label a1;
	p.add( a1 = new Label( ANTRAG + DOUBLE_POINT ));
	g.gridx = 0; g.gridy = 1;
	layout.setConstraints( a1, g );
	// A single space keeps the label from being empty when no antrag is set.
	String a = db.antrag != null ? db.antrag : SPACE;
	Label a2 = new Label( a );

	p.add( a2 );
	g.gridx = 2; g.gridy = 1;
	layout.setConstraints( a2, g );

	// The global EDBS settings are seeded from the constructor's amt, or from the standard values,
	// before the checkboxes are created, because their initial states read these settings.
	if ( amt != null ) {
	    EdbsIOProperties.setOutLga(amt.outLga);
	    EdbsIOProperties.setOutOska(amt.withEdbsOska);
	}
	else {
	    EdbsIOProperties.setOutLga(EdbsIOProperties.getOutStandardLga());
	    EdbsIOProperties.setOutOska(EdbsIOProperties.isOutStandardOska());
	}

	Panel p2 = new Panel();
	p2.add( edbsOsCheckbox = new Checkbox( "mit OSKA", EdbsIOProperties.isOutOska()) );
	// The group makes LGA, LSP and SP exclusive; when the global value is none of 0, 2 and 9, no
	// button starts checked.
	CheckboxGroup box = new CheckboxGroup();
	p2.add( edbsLgCheckbox = new Checkbox( "LGA", box, EdbsIOProperties.getOutLga() == 0 ));
	p2.add( edbsLsCheckbox = new Checkbox( "LSP", box, EdbsIOProperties.getOutLga() == 2 ));
	p2.add( edbsSpCheckbox = new Checkbox( "SP", box, EdbsIOProperties.getOutLga() == 9 ));
	p.add( p2 );
	g.gridx = 1; g.gridy = 2;
	g.gridwidth = 2; g.gridheight = 1;
	layout.setConstraints( p2, g );

	return p;
    }

    private Panel createPdkOptionsPanel ()
    {
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints g = new GridBagConstraints();

	g.insets = new Insets( 2, 2, 2, 2 );
	g.ipadx = 0; g.ipady = 0;
	g.anchor = GridBagConstraints.WEST;

	Panel p = new Panel( layout );
	// Shared by all types on the PDK card; write reads it for PDK, DAT_KAF, DAT_MKR and DAT_UMNUM.
	p.add( isUmnumCheckbox_Pdk = new Checkbox( "umnumerierte Punktnummern", false ));
	isUmnumCheckbox_Pdk.addItemListener( this );
	g.gridx = 0; g.gridy = 0;
	g.gridwidth = 2; g.gridheight = 1;
	layout.setConstraints( isUmnumCheckbox_Pdk, g );
	p.add( punktNummerLabel = new Label( "Punktnummernbildung für amtliche Punkte: " ));
	g.gridx = 0; g.gridy = 1;
	g.gridwidth = 1; g.gridheight = 1;
	layout.setConstraints( punktNummerLabel, g );
	p.add( punktNummerChoice = new Choice() );
	// Entries are built like the Geograf official number choice; write maps the selected entry to
	// a length through PunktNummer.getLength.
	int kplLen = db.model.getModel();
	punktNummerChoice.addItem( PunktNummer.getLengthAsString(PunktNummer.NR,kplLen) );
	String[] lax = PunktNummer.getNames(kplLen);
	for ( int i = 0 ; i < lax.length; i++ ) {
	    punktNummerChoice.addItem( lax[i] );
	}
	g.gridx = 1; g.gridy = 1;
	g.gridwidth = 1; g.gridheight = 1;
	layout.setConstraints( punktNummerChoice, g );
	return p;
    }

    private Panel createAlkisOptionsPanel ()
    {
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints g = new GridBagConstraints();

	g.insets = new Insets( 2, 2, 2, 2 );
	g.ipadx = 0; g.ipady = 0;
	g.anchor = GridBagConstraints.WEST;
	g.gridwidth = 1; g.gridheight = 1;

	Panel p = new Panel( layout );
	// Initial states come from the static ALKIS flags, so the last export's choice carries over.
	p.add( onlyNeuCheckbox_Alkis = new Checkbox( "neue Punkte", AlkisIOProperties.writeOnlyNeuPunkte ));
	g.gridx = 0; g.gridy = 0;
	layout.setConstraints( onlyNeuCheckbox_Alkis, g );
	p.add( onlyAendCheckbox_Alkis = new Checkbox( "veränderte Punkte", AlkisIOProperties.writeOnlyAendPunkte ));
	g.gridx = 0; g.gridy = 1;
	layout.setConstraints( onlyAendCheckbox_Alkis, g );
	p.add( onlyAltCheckbox_Alkis = new Checkbox( "unveränderte Punkte", AlkisIOProperties.writeOnlyAltPunkte ));
	g.gridx = 0; g.gridy = 2;
	layout.setConstraints( onlyAltCheckbox_Alkis, g );
	return p;
    }

    private Panel createStandardOptionsPanel () {
	Panel panel = new Panel( new FlowLayout() );
	// Read by write for several formats, including GPS and Zeno; it has no listener, because its
	// state matters only when writing.
	isUmnumCheckbox = new Checkbox( "umnumerierte Punktnummern", false );
	panel.add( isUmnumCheckbox );
	return panel;
    }

    /**
     * Insertion sort on the office names, placing each new name before the first item that
     * compares greater. For example, "C" into ["B", "D"] lands at index 1. Equal names are both
     * kept, and ordering follows String.compareTo by character code.
     */
    private Choice getSortedChoice ( Hashtable h ) {
	Choice a = new Choice();
	Enumeration en = h.elements();
	while ( en.hasMoreElements() ) {
	    String s = ((KatAmt)en.nextElement()).getName();
	    boolean inserted = false;
	    for ( int i = 0; i < a.getItemCount(); i++ ) {
		if ( a.getItem( i ).compareTo( s ) > 0 ) {
		    a.insert( s, i );
		    inserted = true;
		    break;
		}
	    }
	    if ( !inserted ) {
		a.addItem( s );
	    }
	}
	return a;
    }

    private void fillFileTypChoice(boolean hideNonExportable) {
    	fileTypChoice.removeAll();
	    Enumeration en = fileTypes.elements();
	    while ( en.hasMoreElements()) {
	    	// This local variable shadows the field only inside the loop; the select call after
	    	// the loop uses the field again.
	    	Integer fileTyp = (Integer)en.nextElement();
			if(hideNonExportable && !IOProperties.hasExportFileType(fileTyp)) {
				continue;
			}
	    	fileTypChoice.addItem( GeoFile.getFileTypString( fileTyp.intValue()));
	    }
	    // In the narrowed list, a trailing "..." entry lets the user switch to all types from the
	    // choice itself.
	    if(hideNonExportable) {
	    	fileTypChoice.addItem(FILE_ALL_CHOICE);
		}
	    // Selects the current type by its string; when the narrowed list omits that type, no entry
	    // matches.
	    fileTypChoice.select( GeoFile.getFileTypString( fileTyp ) );
	    fileTypChoice.requestFocus();
	}

    /**
     * Linear search for an exact match that selects the first matching entry. It returns false for
     * no match, including a null string, because equals(null) is false.
     */
    private boolean selectChoice ( Choice c, String s ) {
	for ( int i = 0; i < c.getItemCount(); i++ ) {
	    if ( c.getItem( i ).equals( s )) {
		c.select( i );
		return true;
	    }
	}

	return false;
    }

	/**
	 * Office of the database, looked up in the constructor and read by createEdbsOptionsPanel.
	 */
	private KatAmt amt;
	
    // Action Listener

    protected void doStandardAction () {
	// An existing file needs confirmation. Any answer other than 3 shows the dialog again with
	// focus on the file name and writes nothing.
	File file = Util.getFile( filePath, fileNameTextField.getText() );
	if ( file.exists() ) {
	    IQuestionDialog dialog = new IQuestionDialog( parent, getTitle() + " bestätigen",
							  file.getAbsolutePath() + " ist bereits vorhanden.\n" +
							  "Möchten Sie sie ersetzen?" );
	    dialog.setVisible( true );
	    if ( dialog.getAnswer() != 3 ) {
		setVisible( true );
		fileNameTextField.requestFocus();
		return;
	    }
	}

	try {
	    // An IException from write shows an ErrorDialog and returns, leaving the dialog open so
	    // the user can correct the field.
	    write();
	}
	catch ( IException e ) {
	    (new ErrorDialog( parent, e )).setVisible( true );
	    return;
	}

	// Reached only after a write without IException; endDialog then reports any collected record
	// errors.
	endDialog();
    }

    protected void doAbortAction () {
	// Closes the dialog through the same endDialog path as the Abbrechen button.
	endDialog();
    }
}
