/*
 * Builds a Kafka .dat output file, optionally from an input file of coordinate, polar or GPS data,
 * driven by command-line options and an AWT window. main passes the arguments to the constructor.
 * There parseArgs fills the shared DatCreator's flags, property files are read, and the panels are
 * built with those flags as start values before the window is shown. Buttons, Enter in the path
 * fields, item changes and file drops then update the DatCreator, the RissMerger and the visible
 * control card, which setInFileView picks from the input file's group. On Ausführen, parseDatFile
 * copies every control back into the DatCreator and the static reader settings, then calls parse.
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
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.UIManager;

/**
 * Serves as its own listener for buttons, text fields, checkboxes, choices and drops. Every
 * handler therefore runs on the AWT event thread and reads or writes the single DatCreator and
 * RissMerger created in the constructor.
 */
class KafDat extends IFrame implements ActionListener, ItemListener, TextListener, DropTargetListener {
    /**
     * Titel der Anwendung
     */
    public final static String TITLE = "KafDat";
    /**
     * Version der Anwendung
     */
    public final static String VERSION = "2.0.000";
    // arguments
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
    /**
     * The next four options carry their value right after a three-character name and are matched
     * with startsWith. parseArgs reads the value from index 3, so these names must stay exactly
     * three characters long.
     */
    private final static String ARG_GEW_ANSCHLS = "/ga";
    private final static String ARG_LAGEGENAUIGKEIT = "/pl";
    private final static String ARG_PUNKTSTATUS = "/ps";
    private final static String ARG_MESSGENAUIGKEIT = "/mg";
    private final static String ARG_3D = "/3d";
    /**
     * Help is only recognised in the first argument, and both forms are matched as prefixes, so
     * /help behaves like /h.
     */
    private final static String ARG_HELP_1 = "/?";
    private final static String ARG_HELP_2 = "/h";
    // commands
    private final static String DAT_FILE_COMMAND = "dat_file";
    private final static String RISS_DIR_COMMAND = "riss_dir";
    private final static String IN_FILE_COMMAND = "in_file";
    /**
     * Alles, Beenden and Ausführen are also the labels of their buttons, which get no other action
     * command. AWT then reports the label, and actionPerformed compares it against these strings,
     * so a label must not change without its constant.
     */
    private final static String ALLBOXES_COMMAND = "Alles";
    private final static String ABORT_COMMAND = "Beenden";
    private final static String DO_COMMAND = "Ausführen";
    private final static String HELP_COMMAND = "Hilfe";
    // Panels
    private final static String VOID_PANEL = "void";
    /**
     * Card names for the panel below the input file. setInFileView switches among them, and the
     * void card stands for a missing or unrecognised input file.
     */
    private final static String KOO_CONTROL_PANEL = "kooc";
    private final static String POLAR_CONTROL_PANEL = "polc";
    private final static String GPS_CONTROL_PANEL = "gpsc";
    // Model
    private final static String MODEL_VOID = " ";
    /**
     * Items of the model choice. parseDatFile maps ALK to data version 2 and any other selection,
     * the blank item included, to 3.
     */
    private final static String MODEL_ALKIS = "ALKIS";
    private final static String MODEL_ALK = "ALK";
    // Maßzahleneingabe
    private final static String PUNKT_MODE_EINGABE = "als Punkteingabe";
    /**
     * Items of the input mode choice, compared by their text. parseDatFile turns Transformation
     * into punktMode 2, Koordinatenmessung into 1 and Eingabe into 0.
     */
    private final static String PUNKT_MODE_TRAFO = "als Transformation";
    private final static String PUNKT_MODE_MESSUNG = "als Koordinatenmessung";
    // GUI Elements
    private Button datFileButton, rissDirButton, inFileButton, allBoxesButton, doButton, abortButton;
    private TextField datFileTextField, rissDirTextField, inFileTextField, punktLageGenauigkeitTextField,
            sDiffTextField, rDiffTextField, gpsGenauigkeitTextField;
    private Choice steuerDatenChoice, modelChoice, punktStatusChoice, punktNummerChoice;
    private Choice punktModeChoice;
    private Checkbox rissRenameCheckbox;
    private Checkbox steuerDatenCheckbox;
    private Checkbox punktDatenCheckbox, gpsDatenCheckbox;
    private Checkbox polarDatenCheckbox, fluchtDatenCheckbox, messbandDatenCheckbox, edmDatenCheckbox,
            orthoDatenCheckbox, bogenDatenCheckbox, hoehenDatenCheckbox;
    private Checkbox digitDatenCheckbox, bedingungDatenCheckbox;
    private Checkbox flstDatenCheckbox, gebDatenCheckbox, topDatenCheckbox, bemerkungDatenCheckbox;
    private Checkbox numbezDatenCheckbox, identDatenCheckbox, umnumDatenCheckbox;
    private Checkbox longFormatCheckbox;
    private Checkbox punktHoeheCheckbox;
    private Checkbox isMittelCheckbox, isReduzierenCheckbox;
    private Checkbox withLageCheckbox, withHoeheCheckbox, withHoeheGpsCheckbox;
    // Labels
    private Label punktStatusLabel, punktNummerLabel, punktLageGenauigkeitLabel, punktHoeheLabel;
    private Label sDiffLabel, rDiffLabel;
    // ControlPanels
    private IPanel inFileControlPanel;
    /**
     * One CardLayout shared by inFileControlPanel and every card.show call; show only works when
     * this is the layout of the panel passed to it.
     */
    private CardLayout card = new CardLayout(0, 0);
    /**
     * Group code of the current input file as read by GeoFile, or -1 when there is no file or it
     * could not be read. parseDatFile and setInFileView branch on 100, 200, 400 and 500.
     */
    private int inFileGroup = -1;
    // Optionen
    private DatCreator datParser = null;
    private RissMerger rissMerger = null;
    /**
     * actionPerformed shows its entries together in one dialog when it is not empty, and empties
     * it afterwards.
     */
    private ExceptionList exceptions = new ExceptionList();
    /**
     * Updated to the input file's folder each time the input chooser opens.
     */
    private File inDir = new File(".");
    /**
     * Tracks what the Alles button last set. actionPerformed flips it after calling setBoxes with
     * the opposite value, so the first press ticks every example box.
     */
    private boolean allBoxes = false;
    // Modell
    int model = 2;
    // Drag & Drop
    private DropTarget dropTarget = null;

    /**
     * Kafka-Ausgabedatei erzeugen.
     */
    public static void main( String args[] ) {
        // With no arguments, a single .NO_ARGS marker is passed, so the constructor can still read
        // args[0] and skips parseArgs. The frame shows itself inside the constructor, and closing
        // it ends the process with status 0.
        KafDat dat;

        if (args.length == 0) {
            String[] defaultArgs = new String[]{".NO_ARGS"};
            dat = new KafDat(defaultArgs);
        } else
            dat = new KafDat(args);
        dat.addWindowListener( new WindowAdapter(){
            @Override
            public void windowClosing( WindowEvent e ) {
                System.exit( 0 );
            }
        });
    } // main

    /**
     * Konstruktor mit Einlesen der Argumente aus dem Programmaufruf.
     *
     * @param args String[] Argumente des Programmaufrufs
     */
    public KafDat( String args[] ) {
        // Look & Feel
        try {
            // If this look and feel cannot be loaded, for example off Windows, the error is
            // ignored and the default look stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {
            // unable to set look&feel - use default look
        }
        // Both helpers must exist before parseArgs, which writes into datParser, and before the
        // panels, which read their start values from it.
        datParser = new DatCreator();
        rissMerger = new RissMerger();
        loadIconSet(TITLE);
        setTitle(TITLE);
        setResizable(false);
        setBackground(SystemColor.control);
        Exception ex = null;
        // Argument errors are kept rather than thrown, so the window still opens and reports them
        // once it is visible.
        if (!args[0].startsWith(".NO_ARGS")) {
            try {
                parseArgs(args);
            } catch (Exception e) {
                ex = e;
            }
        }
        // Read after the arguments. If both steps fail, the argument error is the one shown,
        // because an IOException only fills ex while it is still null.
        try {
            PropertyLoader ldr = new PropertyLoader();
            ldr.loadProperties("KafDat.properties");
            ldr.loadProperties("transfer.properties");
            ldr.loadProperties("kafplot.licence");
        } catch (IOException ee) {
            if (ex == null)
                ex = ee;
        }
        // Top half: output file and example selection. Middle: input file and its control card.
        // Bottom: the two action buttons. The Steuerdaten choice is filled from KafDatProperties
        // when its panel is built, which happens only after the property files above are read.
        IPanel p_content = new IPanel( new BorderLayout() );
        IPanel p_dat2in = new IPanel( new BorderLayout() );
        p_dat2in.setBorder(new IBorder(1));
        p_dat2in.add(BorderLayout.NORTH, createDatFilePanel());
        p_dat2in.add(BorderLayout.SOUTH, createBeispielDatenPanel());
        p_content.add( BorderLayout.NORTH, p_dat2in );
        IPanel p_in2dat = new IPanel( new BorderLayout() );
        p_in2dat.setBorder(new IBorder(1));
        p_in2dat.add( BorderLayout.NORTH, createInFilePanel() );
        // The card panel is kept in a field because setInFileView needs it for every card.show
        // call.
        p_in2dat.add( BorderLayout.SOUTH, inFileControlPanel = createInFileControlPanel() );
        p_content.add( BorderLayout.CENTER, p_in2dat );
        IPanel p_button = new IPanel( new FlowLayout( FlowLayout.RIGHT ) );
        doButton = new Button(DO_COMMAND);
        p_button.add(doButton);
        doButton.addActionListener(this);
        abortButton = new Button(ABORT_COMMAND);
        p_button.add(abortButton);
        abortButton.addActionListener(this);
        p_content.add( BorderLayout.SOUTH, p_button );
        add( p_content );
        pack();
        // Starts on the void card before the frame is shown; the real input file is evaluated only
        // after setVisible.
        setInFileView(null);
        setVisible(true);
        setDialogWindow(getBounds());
        // the source file of the command line, as if typed into the field (its error dialog needs
        // the shown frame)
        setInFileView(datParser.getInFile());
        // The collected argument or property error is shown with the visible frame as parent,
        // after the input view has had its own chance to report.
        if (ex != null) {
            ErrorDialog ed = new ErrorDialog(this, ex);
            ed.setVisible(true);
        }
        // Drag & Drop
        this.dropTarget = new DropTarget( this, DnDConstants.ACTION_COPY, this, true );
        // Syncs the polar controls, the model choice and the riss fields with the current reader
        // and merger state.
        showProperties();
    } // KafDat

    // Drop - Implementation
    public void dragEnter( DropTargetDragEvent dtdEvent ) {
    }

    /**
     * Drag feedback needs no handling; only drop does any work.
     */
    public void dragOver( DropTargetDragEvent dtdEvent ) {
    }

    public void dropActionChanged( DropTargetDragEvent dtdEvent ) {
    }

    public void dragExit( DropTargetEvent dtEvent ) {
    }


    /**
     * Einer der Dateitypen im Drop-Transferobject unterstützt DataFlavor.javaFileListFlavor.
     * Übergebe das Transferobject an die dazugehörige Funktion.
     */
    public void drop( DropTargetDropEvent dtdEvent ) {
        // Walks every offered flavour. Each file-list flavour is accepted with the event's own
        // drop action, and its entries are handled in list order. When several files are dropped,
        // the last .dat file sets the output and the last other file sets the input.
        try {
            // we support any kind of Transferable containing DataFlavor.javaFileListFlavor
            Transferable t = dtdEvent.getTransferable();
            DataFlavor[] flavors = t.getTransferDataFlavors();
            for (int fi = 0; fi < flavors.length; fi++) {
                if (flavors[fi].isFlavorJavaFileListType()) {
                    // acceptDrop muss auf den DragEvent abgestimmt sein (DnD-Action).
                    dtdEvent.acceptDrop(dtdEvent.getDropAction());
                    // Directories and entries that are not File objects are skipped. Only the
                    // name's ending, checked case-insensitively, decides: PLAN.DAT becomes the
                    // output file, punkte.txt the input file.
                    List<?> list = (List<?>) t.getTransferData( flavors[fi] );
                    Object h[] = list.toArray();
                    for (int i = 0; i < h.length; i++) {
                        if (h[i] instanceof File) {
                            File f = (File) h[i];
                            if (f.isFile()) {
                                if (f.getName().toLowerCase().endsWith(".dat")) { // Kafka
                                    datParser.setDatFile( f );
                                    datFileTextField.setText( f.getAbsolutePath() );
                                    // Ersatzwert:
                                    if (!f.exists()) {
                                        steuerDatenCheckbox.setState( true );
                                        steuerDatenCheckbox.setEnabled( false );
                                    } else
                                        steuerDatenCheckbox.setEnabled( true );
                                } else {
                                    // Setting the input path parses nothing yet; setInFileView
                                    // only opens the file through GeoFile to find its group and
                                    // switch the card.
                                    datParser.setInFile( f );
                                    inFileTextField.setText( f.getAbsolutePath() );
                                    setInFileView( f );
                                }
                            }
                        }
                    }
                } else {
                    System.out.println( "Alternatives Drop-Flavor: " + flavors[fi] );
                }
            }
            // Any failure, an unsupported transfer included, rejects the whole drop without an
            // error dialog.
            dtdEvent.dropComplete( true );
        } catch (Throwable e) {
            dtdEvent.rejectDrop();
        }
    }

    // Event-Handling
    public void actionPerformed( ActionEvent event ) { // ActionPerformed
        // Every branch runs inside one try. Any exception ends the current command and is printed
        // and shown in a dialog. The two main buttons are enabled again after the catch on both
        // paths.
        try {
            Object source = event.getSource();
            if (source instanceof TextField) {
                // Pressing Enter in a path field applies the typed path. The steuerDatenChoice
                // enable state is synced here and in the file chooser path.
                if (event.getSource().equals(datFileTextField)) {
                    // The path is taken as typed. A file that does not exist yet forces
                    // Steuerdaten on and locks the checkbox, while an existing file leaves the
                    // choice to the user.
                    File f = new File(datFileTextField.getText());
                    datParser.setDatFile(f);
                    // Ersatzwert:
                    if (!f.exists()) {
                        steuerDatenCheckbox.setState(true);
                        steuerDatenCheckbox.setEnabled(false);
                    } else
                        steuerDatenCheckbox.setEnabled(true);
                    // AWT's setState raises no item event, so the choice's enabled state is synced
                    // by hand here, as itemStateChanged would do for a user click.
                    steuerDatenChoice.setEnabled(steuerDatenCheckbox.getState());
                    showProperties();
                } else if (event.getSource().equals(inFileTextField)) {
                    File f = new File(inFileTextField.getText());
                    datParser.setInFile(f);
                    setInFileView(f);
                }
            } else if (source instanceof Button) {
                String command = event.getActionCommand();
                if (command.equals(IN_FILE_COMMAND)) {
                    // The chooser starts at the input file's folder, which is also remembered in
                    // inDir. showProperties runs whether or not the dialog was confirmed.
                    JFileChooser fileChooser = new JFileChooser();
                    fileChooser.setSelectedFile(datParser.getInFile());
                    fileChooser.setCurrentDirectory(inDir = GeoFile.getDirectory(datParser.getInFile()));
                    fileChooser.setDialogTitle("Eingabedaten");
                    fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                        File file = fileChooser.getSelectedFile();
                        datParser.setInFile(file);
                        inFileTextField.setText(file.getAbsolutePath());
                        setInFileView(file);
                    }
                    showProperties();
                } else if (command.equals(DAT_FILE_COMMAND)) {
                    JFileChooser fileChooser = new JFileChooser();
                    // Without an output file yet, the chooser opens in the working directory. The
                    // filter comes from GeoFile for the DAT_KAF type, and the same Steuerdaten
                    // rule as for typed paths applies to the picked file.
                    if (datParser.getDatFile() != null) {
                        fileChooser.setSelectedFile(datParser.getDatFile());
                        fileChooser.setCurrentDirectory(datParser.getDatFile());
                    } else
                        fileChooser.setCurrentDirectory(new File("."));
                    fileChooser.setDialogTitle("Auftragsdatei");
                    fileChooser.setFileFilter(GeoFile.fileFilter(GeoFile.DAT_KAF));
                    fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                        File file = fileChooser.getSelectedFile();
                        datParser.setDatFile(file);
                        datFileTextField.setText(file.getAbsolutePath());
                        // Ersatzwert:
                        if (!file.exists()) {
                            steuerDatenCheckbox.setState(true);
                            steuerDatenCheckbox.setEnabled(false);
                        } else
                            steuerDatenCheckbox.setEnabled(true);
                        steuerDatenChoice.setEnabled(steuerDatenCheckbox.getState());
                    }
                    showProperties();
                } else if (command.equals(RISS_DIR_COMMAND)) {
                    // Only folders can be picked. The merger receives the folder directly, and
                    // showProperties then copies its path into the text field and enables the
                    // rename box.
                    JFileChooser fileChooser = new JFileChooser();
                    fileChooser.setCurrentDirectory(new File("."));
                    fileChooser.setDialogTitle("Rissverzeichnis");
                    fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                        rissMerger.setDirectory(fileChooser.getSelectedFile());
                    showProperties();
                } else if (command.equals(ALLBOXES_COMMAND)) {
                    // setBoxes gets the new state first and the flag follows. With allBoxes false,
                    // all 18 example boxes are ticked and the flag becomes true; the next press
                    // clears them again.
                    setBoxes(!allBoxes);
                    allBoxes = !allBoxes;
                } else if (command.equals(DO_COMMAND)) {
                    // Both buttons stay disabled while parsing. The reset below runs only after a
                    // successful parse, because an exception jumps to the catch and leaves the
                    // current selection as it was.
                    doButton.setEnabled(false);
                    abortButton.setEnabled(false);
                    parseDatFile();
                    // und zurücksetzen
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
                } else if (command.equals(ABORT_COMMAND)) {
                    System.exit( 0 );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the exception list has entries, they are shown together with a summary text and
            // the list is emptied for the next run. Otherwise the caught exception itself is
            // shown.
            if (!exceptions.isEmpty()) {
                ErrorDialog ed = new ErrorDialog(this,
                        "Es sind Fehler beim Einlesen der Daten aufgetreten, \n"
                                + "die fehlerhafte Daten wurden ignoriert.", exceptions);
                ed.setVisible(true);
                exceptions.removeExceptions();
            } else {
                ErrorDialog ed = new ErrorDialog(this, e);
                ed.setVisible(true);
            }
        }
        // Reached on every path, including after a failed run, so the window never stays locked.
        doButton.setEnabled(true);
        abortButton.setEnabled(true);
    } // actionPerformed

    public void itemStateChanged( ItemEvent e ) {
        // Keeps dependent controls consistent. The Steuerdaten box enables its choice, the height
        // box locks the mode choice, the averaging box enables the two tolerance fields, and the
        // rename box is passed straight to the merger.
        ItemSelectable source = e.getItemSelectable();
        if (source instanceof Checkbox) {
            Checkbox record = (Checkbox) source;
            if (record.equals(steuerDatenCheckbox)) {
                steuerDatenChoice.setEnabled(steuerDatenCheckbox.getState());
            } else if (record.equals(punktHoeheCheckbox)) {
                // Heights go only with plain point input. Ticking the box selects Eingabe and
                // locks the mode choice; unticking unlocks it.
                if (punktHoeheCheckbox.getState()) {
                    punktModeChoice.select(PUNKT_MODE_EINGABE);
                    punktModeChoice.setEnabled(false);
                } else
                    punktModeChoice.setEnabled(true);
            } else if (record.equals(isMittelCheckbox)) {
                // Both tolerance fields are enabled and editable only while double measurements
                // are averaged.
                sDiffTextField.setEnabled(isMittelCheckbox.getState());
                sDiffTextField.setEditable(isMittelCheckbox.getState());
                rDiffTextField.setEnabled(isMittelCheckbox.getState());
                rDiffTextField.setEditable(isMittelCheckbox.getState());
            } else if (record.equals(rissRenameCheckbox)) {
                rissMerger.renameFiles(rissRenameCheckbox.getState());
            }
        } else if (source instanceof Choice) {
            if (source.equals(steuerDatenChoice)) {
                // Picking any control data set ticks the Steuerdaten box, so parseDatFile will use
                // the selected entry.
                steuerDatenCheckbox.setState(true);
            } else if (source.equals(punktModeChoice)) {
                // The reverse side of the rule above: any mode other than Eingabe disables status
                // and height and clears the height box.
                if (punktModeChoice.getSelectedItem().equals(PUNKT_MODE_EINGABE)) {
                    punktStatusChoice.setEnabled(true);
                    punktHoeheLabel.setEnabled(true);
                    punktHoeheCheckbox.setEnabled(true);
                } else {
                    punktStatusChoice.setEnabled(false);
                    punktHoeheLabel.setEnabled(false);
                    punktHoeheCheckbox.setEnabled(false);
                    punktHoeheCheckbox.setState(false);
                }
            }
        }
    } // itemStateChanged

    /**
     * Only the riss and output path fields have this listener. Each change to the output path
     * reruns showProperties, so the model choice follows every keystroke; typing the name of an
     * existing file disables it.
     */
    public void textValueChanged( TextEvent e ) {
        // the typed riss directory goes to the merger at once
        if (rissDirTextField.equals(e.getSource())) {
            // An empty field clears the merger's directory, which disables the rename box. Any
            // non-empty text is handed over as a folder as it stands.
            String dir = rissDirTextField.getText();
            rissMerger.setDirectory(dir.length() > 0 ? new File(dir) : null);
            rissRenameCheckbox.setEnabled(rissMerger.getDirectory() != null);
        } else
            showProperties();
    }

    // DATA
    /**
     * Erzeugen des Kafka-Files durch Aufruf für jeden Parser.
     */
    public void parseDatFile() throws Exception {
        // Hands the merger's Risse to the parser first, then requires a non-empty output path or
        // throws IException. The state of each control is then copied into the parser, so the text
        // fields win over earlier drops or chooser picks.
        Vector risse = rissMerger.getRisse();
        datParser.setRisse(risse);
        // Mussangaben
        if (datFileTextField.getText().length() > 0) {
            datParser.setDatFile(new File(datFileTextField.getText()));
            // An empty input field means no input file. A non-empty one also refreshes the control
            // card, which resets inFileGroup to -1 if the file cannot be recognised.
            if (inFileTextField.getText().length() > 0) {
                datParser.setInFile(new File(inFileTextField.getText()));
                setInFileView(new File(inFileTextField.getText()));
            } else
                datParser.setInFile(null);
            datParser.steuerDaten = steuerDatenCheckbox.getState();
            // The data set is found by name. If no entry matches the chosen item, setSteuerDaten
            // is not called and the parser keeps whatever it had.
            if (datParser.steuerDaten) {
                Vector<SteuerDaten> steuer = KafDatProperties.getSteuerDaten();
                for (int i = 0; i < steuer.size(); i++) {
                    SteuerDaten sdat = steuer.elementAt(i);
                    if (sdat.getName().equals(steuerDatenChoice.getSelectedItem())) {
                        datParser.setSteuerDaten(sdat);
                        break;
                    }
                }
            }
            // The model choice is enabled only while no output file exists. For an existing file,
            // KafkaIOProperties.datVersion keeps its previous value.
            if (modelChoice.isEnabled()) {
                if (modelChoice.getSelectedItem().equals(MODEL_ALK))
                    KafkaIOProperties.datVersion = 2;
                else
                    KafkaIOProperties.datVersion = 3;
            }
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
            // Schnittstellen-Einstellungen je nach Dateigruppe der Eingabedatei
            if (inFileGroup == 100) {
                // Only the card that matches the input group is read; values left on hidden cards
                // are ignored.
                datParser.ps = PunktStatus.getStatus(punktStatusChoice.getSelectedItem());
                datParser.pl = PunktNummer.getLength(punktNummerChoice.getSelectedItem());
                String strMode = punktModeChoice.getSelectedItem();
                if (strMode.equals(PUNKT_MODE_TRAFO))
                    datParser.punktMode = 2;
                else if (strMode.equals(PUNKT_MODE_MESSUNG))
                    datParser.punktMode = 1;
                else
                    datParser.punktMode = 0;

                datParser.m3D = punktHoeheCheckbox.getState();

                try {
                    // The field must use Java number syntax with a dot: 0.01 gives plg 0.01, while
                    // 0,01 throws NumberFormatException and is reported as an invalid
                    // Lagegenauigkeit.
                    Double lg = new Double(punktLageGenauigkeitTextField.getText().trim());
                    datParser.plg = lg.doubleValue();
                } catch (NumberFormatException e) {
                    throw new IException("Ungültiger Wert im Feld Lagegenauigkeit");
                }
            } else if (inFileGroup == 200) {
                // Averaging and reduction are static settings of IPolarReader, so they outlast
                // this run and are read back by showProperties.
                IPolarReader.setMitteln(isMittelCheckbox.getState());
                IPolarReader.setReduzieren(isReduzierenCheckbox.getState());
                // The Lage and Höhe boxes exist only with the signed height class. Without them
                // the parser gets position only: m2d true and m3D false.
                datParser.m2d = (withLageCheckbox != null ? withLageCheckbox.getState() : true);
                datParser.m3D = (withHoeheCheckbox != null ? withHoeheCheckbox.getState() : false);
                try {
                    // Both tolerances are parsed even when averaging is off and the fields are
                    // disabled, so an invalid leftover value still stops the run.
                    Double lg = new Double(sDiffTextField.getText().trim());
                    IPolarReader.setStreckeDiff(lg.doubleValue());
                } catch (NumberFormatException e) {
                    throw new IException("Ungültiger Wert im Feld Streckendifferenz");
                }
                try {
                    Double lg = new Double(rDiffTextField.getText().trim());
                    IPolarReader.setRichtungDiff(lg.doubleValue());
                } catch (NumberFormatException e) {
                    throw new IException("Ungültiger Wert im Feld Richtungsdifferenz");
                }
            } else if (inFileGroup == 400) {
                // Any exception from parsing or setting the deviation, not only a number format
                // error, is reported as an invalid Standardabweichung.
                datParser.m3D = (withHoeheGpsCheckbox != null ? withHoeheGpsCheckbox.getState() : false);
                try {
                    Double lg = new Double(gpsGenauigkeitTextField.getText().trim());
                    IGpsReader.setSA(lg.doubleValue());
                } catch (Exception e) {
                    throw new IException("Ungültiger Wert im Feld Standardabweichung");
                }
            } else if (inFileGroup == 500) {
                // Group 500 has no card; it only sets the point status to -9.
                datParser.ps = -9;
            }
            // The group is passed as it stands, including -1 when the input file is missing or
            // unreadable. The frame is set as parent before parse runs.
            datParser.setInFileTyp(inFileGroup);
            datParser.setParent(this);
            datParser.parse();
        } else
            throw new IException("Bitte zu erzeugende Kafka-Datei angeben");
    }

    // { 1) Kafdat-panel: obere Hälfte (Steuerdaten und Dateiauswahl)
    private IPanel createDatFilePanel() {
        // { 1.1) Controls erste Reihe (dat-file, Steuerdaten)
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        // One constraints object is reused for every component. setConstraints copies it, so each
        // component only needs the fields that differ from the previous one.
        c.insets = new Insets(2, 2, 2, 2);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        c.gridheight = 1;

        IPanel fpanel = new IPanel( gridbag );

        // Start states come from datParser, so command-line flags such as /st appear as ticked
        // boxes and an enabled choice.
        steuerDatenCheckbox = new Checkbox("Steuerdaten", datParser.steuerDaten);
        steuerDatenCheckbox.addItemListener(this);
        c.gridx = 0;
        c.gridy = 0;
        gridbag.setConstraints( steuerDatenCheckbox, c );
        fpanel.add( steuerDatenCheckbox );

        steuerDatenChoice = new Choice();
        steuerDatenChoice.addItemListener(this);
        Vector<SteuerDaten> daten = KafDatProperties.getSteuerDaten();
        for (int i = 0; i < daten.size(); i++) {
            SteuerDaten sdat = daten.elementAt(i);
            steuerDatenChoice.addItem(sdat.getName());
        }
        steuerDatenChoice.setEnabled(datParser.steuerDaten);
        c.gridx = 1;
        c.gridy = 0;
        gridbag.setConstraints( steuerDatenChoice, c );
        fpanel.add( steuerDatenChoice );

        // The label has no field. It is addressed as component 2, which relies on the add order
        // checkbox, choice, label; adding a component before it shifts this index.
        fpanel.add(new Label("Kafka-Datei:"));
        c.gridx = 2;
        c.gridy = 0;
        gridbag.setConstraints( fpanel.getComponent( 2 ), c );

        datFileTextField = new TextField(30);
        datFileTextField.addActionListener(this);
        datFileTextField.addTextListener(this);
        if (datParser.getDatFile() != null)
            datFileTextField.setText(datParser.getDatFile().getPath());
        c.gridx = 3;
        c.gridy = 0;
        gridbag.setConstraints( datFileTextField, c );
        fpanel.add( datFileTextField );

        datFileButton = new Button("...");
        datFileButton.setActionCommand(DAT_FILE_COMMAND);
        datFileButton.addActionListener(this);
        c.gridx = 4;
        c.gridy = 0;
        gridbag.setConstraints( datFileButton, c );
        fpanel.add( datFileButton );
        // } 1.1-end

        // Auswahl ALKIS/ALK nur, solange die DAT-Datei noch nicht existiert
        modelChoice = new Choice();
        // Starts disabled. showProperties enables it with ALKIS selected once the output path
        // names no existing file.
        modelChoice.addItem(MODEL_VOID);
        modelChoice.addItem(MODEL_ALKIS);
        modelChoice.addItem(MODEL_ALK);
        c.gridx = 5;
        c.gridy = 0;
        modelChoice.setEnabled(false);
        gridbag.setConstraints(modelChoice, c);
        fpanel.add(modelChoice);

        // { 1.2) zweite Zeile (riss-dir)
        fpanel.add(new Label("Riss-Verzeichnis:"));
        // Component 6 is this second label: indices 0 to 5 are the checkbox, choice, label, text
        // field, button and model choice added above.
        c.gridx = 2;
        c.gridy = 1;
        gridbag.setConstraints( fpanel.getComponent( 6 ), c );

        // Its text listener passes each edit to the merger at once, without waiting for Enter.
        rissDirTextField = new TextField(30);
        rissDirTextField.addActionListener(this);
        rissDirTextField.addTextListener(this);
        c.gridx = 3;
        c.gridy = 1;
        gridbag.setConstraints( rissDirTextField, c );
        fpanel.add( rissDirTextField );

        if (datParser.getDatFile() != null)
            datFileTextField.setText(datParser.getDatFile().getPath());
        rissDirButton = new Button("...");
        rissDirButton.setActionCommand(RISS_DIR_COMMAND);
        rissDirButton.addActionListener(this);
        c.gridx = 4;
        c.gridy = 1;
        gridbag.setConstraints( rissDirButton, c );
        fpanel.add( rissDirButton );

        // Starts from the merger's current rename flag and is enabled only once the merger has a
        // directory.
        rissRenameCheckbox = new Checkbox("Umbenennen", rissMerger.renameFiles());
        rissRenameCheckbox.addItemListener(this);
        rissRenameCheckbox.setEnabled(rissMerger.getDirectory() != null);
        c.gridx = 5;
        c.gridy = 1;
        gridbag.setConstraints( rissRenameCheckbox, c );
        fpanel.add( rissRenameCheckbox );
        // }
        return( fpanel );
    } // createDatFilePanel
    // 1 }

    // { 2) Kafdat-panel: untere Hälfte (Paßpunkte, Messungen und Sonstiges)
    private IPanel createBeispielDatenPanel() {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        c.insets = new Insets(2, 0, 2, 0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        c.gridheight = 1;

        // The example boxes are laid out in five columns. Their start states come from datParser,
        // and parseDatFile reads them, so they need no item listener.
        IPanel fpanel = new IPanel( gridbag );
        fpanel.setBorder(new IBorder(1, "Beispiele"));
        // erste Spalte
        punktDatenCheckbox = new Checkbox("Punktdaten", datParser.punktDaten);
        c.gridx = 0;
        c.gridy = 0;
        gridbag.setConstraints(punktDatenCheckbox, c);
        fpanel.add(punktDatenCheckbox);

        digitDatenCheckbox = new Checkbox("Transformation", datParser.digitDaten);
        c.gridx = 0;
        c.gridy = 1;
        gridbag.setConstraints(digitDatenCheckbox, c);
        fpanel.add(digitDatenCheckbox);

        bedingungDatenCheckbox = new Checkbox("Bedingungen", datParser.bedingungDaten);
        c.gridx = 0;
        c.gridy = 2;
        gridbag.setConstraints(bedingungDatenCheckbox, c);
        fpanel.add(bedingungDatenCheckbox);

        hoehenDatenCheckbox = new Checkbox("Höhen", datParser.hoehenDaten);
        c.gridx = 0;
        c.gridy = 3;
        gridbag.setConstraints(hoehenDatenCheckbox, c);
        fpanel.add(hoehenDatenCheckbox);

        // zweite Spalte
        gpsDatenCheckbox = new Checkbox("Gps-Basislinien", datParser.gpsDaten);
        c.gridx = 1;
        c.gridy = 0;
        gridbag.setConstraints(gpsDatenCheckbox, c);
        fpanel.add(gpsDatenCheckbox);

        polarDatenCheckbox = new Checkbox("Polare Messung", datParser.polarDaten);
        c.gridx = 1;
        c.gridy = 1;
        gridbag.setConstraints(polarDatenCheckbox, c);
        fpanel.add(polarDatenCheckbox);

        edmDatenCheckbox = new Checkbox("Edm-Messung", datParser.edmDaten);
        c.gridx = 1;
        c.gridy = 2;
        gridbag.setConstraints(edmDatenCheckbox, c);
        fpanel.add(edmDatenCheckbox);

        // dritte Spalte
        orthoDatenCheckbox = new Checkbox("Orthogonale Linie", datParser.orthoDaten);
        c.gridx = 2;
        c.gridy = 0;
        gridbag.setConstraints(orthoDatenCheckbox, c);
        fpanel.add(orthoDatenCheckbox);

        fluchtDatenCheckbox = new Checkbox("Fluchtungslinie", datParser.fluchtDaten);
        c.gridx = 2;
        c.gridy = 1;
        gridbag.setConstraints(fluchtDatenCheckbox, c);
        fpanel.add(fluchtDatenCheckbox);

        messbandDatenCheckbox = new Checkbox("Messbandstrecke", datParser.messbandDaten);
        c.gridx = 2;
        c.gridy = 2;
        gridbag.setConstraints(messbandDatenCheckbox, c);
        fpanel.add(messbandDatenCheckbox);

        bogenDatenCheckbox = new Checkbox("Bogenschnitt", datParser.bogenDaten);
        c.gridx = 2;
        c.gridy = 3;
        gridbag.setConstraints(bogenDatenCheckbox, c);
        fpanel.add(bogenDatenCheckbox);
        // vierte Spalte
        flstDatenCheckbox = new Checkbox("Flurstücke", datParser.flstDaten);
        c.gridx = 3;
        c.gridy = 0;
        gridbag.setConstraints(flstDatenCheckbox, c);
        fpanel.add(flstDatenCheckbox);

        gebDatenCheckbox = new Checkbox("Gebäude", datParser.gebDaten);
        c.gridx = 3;
        c.gridy = 1;
        gridbag.setConstraints(gebDatenCheckbox, c);
        fpanel.add(gebDatenCheckbox);

        topDatenCheckbox = new Checkbox("Topographie", datParser.topDaten);
        c.gridx = 3;
        c.gridy = 2;
        gridbag.setConstraints(topDatenCheckbox, c);
        fpanel.add(topDatenCheckbox);
        // fünfte Spalte
        bemerkungDatenCheckbox = new Checkbox("Bemerkungen", datParser.bemerkungDaten);
        c.gridx = 4;
        c.gridy = 0;
        gridbag.setConstraints(bemerkungDatenCheckbox, c);
        fpanel.add(bemerkungDatenCheckbox);

        identDatenCheckbox = new Checkbox("Identitäten", datParser.identDaten);
        c.gridx = 4;
        c.gridy = 1;
        gridbag.setConstraints(identDatenCheckbox, c);
        fpanel.add(identDatenCheckbox);

        numbezDatenCheckbox = new Checkbox("Nummerierungsbezirk", datParser.numbezDaten);
        c.gridx = 4;
        c.gridy = 2;
        gridbag.setConstraints(numbezDatenCheckbox, c);
        fpanel.add(numbezDatenCheckbox);

        umnumDatenCheckbox = new Checkbox("Umnummerierung", datParser.umnumDaten);
        c.gridx = 4;
        c.gridy = 3;
        gridbag.setConstraints(umnumDatenCheckbox, c);
        fpanel.add(umnumDatenCheckbox);
        // letzte Reihe: langschriftlich / allboxes
        longFormatCheckbox = new Checkbox("langschriftliche Beispiele", datParser.longFormat);
        c.gridx = 0;
        c.gridy = 4;
        // The long-format box spans four columns of the last row. gridwidth is set back to 1 for
        // the button, because the shared constraints would otherwise carry the 4 over.
        c.gridwidth = 4;
        c.gridheight = 1;
        gridbag.setConstraints(longFormatCheckbox, c);
        fpanel.add(longFormatCheckbox);

        allBoxesButton = new Button("Alles");
        allBoxesButton.addActionListener(this);
        c.gridx = 4;
        c.gridy = 4;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(allBoxesButton, c);
        fpanel.add(allBoxesButton);
        return( fpanel );
    } // createBeispielDatenPanel
    // 2 }

    private IPanel createInFilePanel() {
        // { 3) Eingabe-Daten Controls
        IPanel fpanel = new IPanel( new FlowLayout( FlowLayout.RIGHT ) );
        // Only Enter, the chooser and drops change the input file. This field has no text
        // listener, so typing alone does not update the control card.
        fpanel.add(new Label("Eingabe-Datei:"));
        inFileTextField = new TextField(30);
        inFileTextField.addActionListener(this);
        if (datParser.getInFile() != null)
            inFileTextField.setText(datParser.getInFile().getPath());
        fpanel.add(inFileTextField);

        inFileButton = new Button("...");
        inFileButton.setActionCommand(IN_FILE_COMMAND);
        inFileButton.addActionListener(this);
        fpanel.add(inFileButton);
        // } 3
        return( fpanel );
    } // createInFilePanel

    private IPanel createKooControlPanel() {
        // { 3.1) Koordinaten Steuerdaten
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        c.insets = new Insets(5, 5, 5, 5);
        c.ipadx = 2;
        c.ipady = 2;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;

        IPanel fpanel = new IPanel( gridbag );
        fpanel.setBorder(new IBorder(1, "Koordinatendatei"));

        punktStatusLabel = new Label("Punktstatus:");
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(punktStatusLabel, c);
        fpanel.add(punktStatusLabel);

        punktStatusChoice = new Choice();
        // Five status entries in this order. The preselection uses datParser.ps, which /ps may
        // have set on the command line.
        punktStatusChoice.addItem(PunktStatus.getString(0));
        punktStatusChoice.addItem(PunktStatus.getString(1));
        punktStatusChoice.addItem(PunktStatus.getString(2));
        punktStatusChoice.addItem(PunktStatus.getString(-1));
        punktStatusChoice.addItem(PunktStatus.getString(-3));
        punktStatusChoice.select(PunktStatus.getString(datParser.ps));
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(punktStatusChoice, c);
        fpanel.add(punktStatusChoice);

        punktNummerLabel = new Label("Punktnummer:");
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(punktNummerLabel, c);
        fpanel.add(punktNummerLabel);

        punktNummerChoice = new Choice();
        // Both the names and the preselected length depend on model, so the number choice lists
        // the entries PunktNummer gives for that model.
        String names[] = PunktNummer.getNames( model );
        for (int i = 0; i < names.length; i++)
            punktNummerChoice.addItem(names[i]);
        punktNummerChoice.select(PunktNummer.getLengthAsString(datParser.pl, model));
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(punktNummerChoice, c);
        fpanel.add(punktNummerChoice);

        punktLageGenauigkeitLabel = new Label("Lagegenauigkeit:");
        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(punktLageGenauigkeitLabel, c);
        fpanel.add(punktLageGenauigkeitLabel);

        punktLageGenauigkeitTextField = new TextField(5);
        // Shows plg in Double.toString form, for example 0.01, which parseDatFile can read back
        // unchanged.
        punktLageGenauigkeitTextField.setText("" + datParser.plg);
        c.gridx = 3;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(punktLageGenauigkeitTextField, c);
        fpanel.add(punktLageGenauigkeitTextField);

        // Maßzahleneingabe
        punktModeChoice = new Choice();
        punktModeChoice.addItem(PUNKT_MODE_EINGABE);
        punktModeChoice.addItem(PUNKT_MODE_TRAFO);
        punktModeChoice.addItem(PUNKT_MODE_MESSUNG);
        // Eingabe is preselected. When datParser.m3D is already set at start, the choice is
        // locked, matching the rule in itemStateChanged.
        punktModeChoice.select(0);
        punktModeChoice.setEnabled(!datParser.m3D);
        punktModeChoice.addItemListener(this);
        c.gridx = 2;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(punktModeChoice, c);
        fpanel.add(punktModeChoice);

        punktHoeheLabel = new Label("mit Höhe:");
        c.gridx = 3;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(punktHoeheLabel, c);
        fpanel.add(punktHoeheLabel);

        punktHoeheCheckbox = new Checkbox("", datParser.m3D);
        punktHoeheCheckbox.addItemListener(this);
        c.gridx = 4;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(punktHoeheCheckbox, c);
        fpanel.add(punktHoeheCheckbox);
        // } Koordinaten
        return( fpanel );
    } // createKooControlPanel

    private IPanel createPolarControlPanel() {
        // { 3.2) Steuerdaten Polar-File
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        c.insets = new Insets(2, 2, 2, 2);
        c.ipadx = 2;
        c.ipady = 2;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;

        IPanel fpanel = new IPanel( gridbag );
        fpanel.setBorder(new IBorder(1, "Polardatei"));

        // Start values come from IPolarReader's static settings. The labels and fields below are
        // enabled only while averaging is on.
        isMittelCheckbox = new Checkbox("Doppelmessungen mitteln", IPolarReader.isMitteln());
        isMittelCheckbox.addItemListener(this);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(isMittelCheckbox, c);
        fpanel.add(isMittelCheckbox);

        sDiffLabel = new Label("max. Streckendifferenz: ");
        sDiffLabel.setEnabled(isMittelCheckbox.getState());
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(sDiffLabel, c);
        fpanel.add(sDiffLabel);

        // Tolerances are shown with GeoNumberFormat.m43 and parsed back with Double in
        // parseDatFile.
        sDiffTextField = new TextField(GeoNumberFormat.m43.format(IPolarReader.getStreckeDiff()).toString(), 5);
        sDiffTextField.setEnabled(isMittelCheckbox.getState());
        sDiffTextField.setEditable(isMittelCheckbox.getState());
        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(sDiffTextField, c);
        fpanel.add(sDiffTextField);

        rDiffLabel = new Label("max. Richtungsdifferenz: ");
        rDiffLabel.setEnabled(isMittelCheckbox.getState());
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(rDiffLabel, c);
        fpanel.add(rDiffLabel);

        rDiffTextField = new TextField(GeoNumberFormat.m43.format(IPolarReader.getRichtungDiff()).toString(), 5);
        rDiffTextField.setEnabled(isMittelCheckbox.getState());
        rDiffTextField.setEditable(isMittelCheckbox.getState());
        c.gridx = 2;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(rDiffTextField, c);
        fpanel.add(rDiffTextField);

        isReduzierenCheckbox = new Checkbox("Richtungen reduzieren", IPolarReader.isReduzieren());
        isReduzierenCheckbox.addItemListener(this);
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(isReduzierenCheckbox, c);
        fpanel.add(isReduzierenCheckbox);

        // Lage-/Höhenauswahl nur mit signierter Höhen-Klasse
        if (KafPlotVersion.isSigned("Hoehe.class")) {
            withLageCheckbox = new Checkbox("Lage erzeugen", datParser.m2d);
            withLageCheckbox.addItemListener(this);
            c.gridx = 0;
            c.gridy = 2;
            c.gridwidth = 1;
            c.gridheight = 1;
            gridbag.setConstraints(withLageCheckbox, c);
            fpanel.add(withLageCheckbox);

            withHoeheCheckbox = new Checkbox("Höhen erzeugen", datParser.m3D);
            withHoeheCheckbox.addItemListener(this);
            c.gridx = 0;
            c.gridy = 3;
            c.gridwidth = 1;
            c.gridheight = 1;
            gridbag.setConstraints(withHoeheCheckbox, c);
            fpanel.add(withHoeheCheckbox);
        }
        return( fpanel );
    } // createPolarControlPanel

    private IPanel createGpsControlPanel() {
        // { 3.3) Steuerdaten Gps-File
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        c.insets = new Insets(2, 2, 2, 2);
        c.ipadx = 2;
        c.ipady = 2;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;

        IPanel fpanel = new IPanel( gridbag );
        fpanel.setBorder(new IBorder(1, "GPS-Basisliniendatei"));

        Label sALabel = new Label("Standardabweichung der Basislinie: ");
        c.gridx = 0;
        c.gridy = 0;
        gridbag.setConstraints(sALabel, c);
        fpanel.add(sALabel);

        // Shows IGpsReader's static standard deviation, possibly set by /mg, formatted with
        // IFormat.f_3.
        gpsGenauigkeitTextField = new TextField(IFormat.f_3.format(IGpsReader.getSA()).toString(), 5);
        c.gridx = 1;
        c.gridy = 0;
        gridbag.setConstraints(gpsGenauigkeitTextField, c);
        fpanel.add(gpsGenauigkeitTextField);

        // No item listener; only parseDatFile reads this box, and only for group 400.
        withHoeheGpsCheckbox = new Checkbox("Höhen erzeugen", datParser.m3D);
        c.gridx = 0;
        c.gridy = 1;
        gridbag.setConstraints(withHoeheGpsCheckbox, c);
        fpanel.add(withHoeheGpsCheckbox);
        // }
        return( fpanel );
    } // createGpsControlPanel

    /**
     * Anzeige der Einstellungen aktualisieren (Polar-Reader, Modell, Rissverzeichnis).
     */
    private void showProperties() {
        // Reloads the polar controls from IPolarReader's static state, so values set in an earlier
        // run or elsewhere show up here.
        isMittelCheckbox.setState(IPolarReader.isMitteln());
        sDiffLabel.setEnabled(isMittelCheckbox.getState());
        sDiffTextField.setEnabled(isMittelCheckbox.getState());
        sDiffTextField.setEditable(isMittelCheckbox.getState());
        rDiffLabel.setEnabled(isMittelCheckbox.getState());
        rDiffTextField.setEnabled(isMittelCheckbox.getState());
        rDiffTextField.setEditable(isMittelCheckbox.getState());
        isReduzierenCheckbox.setState(IPolarReader.isReduzieren());
        // Auswahl ALKIS/ALK nur, solange die DAT-Datei noch nicht existiert
        boolean datExists = new File(datFileTextField.getText()).exists();
        // Existing output file: the model choice is blank and disabled. Missing file: a previously
        // disabled choice is reset to ALKIS and enabled, while an already enabled choice keeps the
        // user's pick.
        if (datExists || !modelChoice.isEnabled())
            modelChoice.select(datExists ? MODEL_VOID : MODEL_ALKIS);
        modelChoice.setEnabled(!datExists);
        // RissMerger
        if (rissMerger.getDirectory() != null)
            rissDirTextField.setText(rissMerger.getDirectory().getAbsolutePath());
        // The text field is overwritten only when the merger has a directory, so clearing the
        // directory leaves the typed text in place.
        rissRenameCheckbox.setEnabled(rissMerger.getDirectory() != null);
    }

    private IPanel createVoidPanel() {
        IPanel panel = new IPanel();
        panel.setBorder(new IBorder(1));
        return( panel );
    } // createVoidPanel

    /**
     * The void card is added first, so card.first shows it until an input file is recognised.
     */
    private IPanel createInFileControlPanel() {
        IPanel panel = new IPanel( card );
        panel.add(createVoidPanel(), VOID_PANEL);
        panel.add(createKooControlPanel(), KOO_CONTROL_PANEL);
        panel.add(createPolarControlPanel(), POLAR_CONTROL_PANEL);
        panel.add(createGpsControlPanel(), GPS_CONTROL_PANEL);
        card.first( panel );
        return( panel );
    } // createInFileControlPanel

    /**
     * Erkennt den Typ der Datei und aktualisiert das Controlpanel.
     */
    private void setInFileView( File file ) {
        // GeoFile decides the group and whether the file holds 3D data. On failure, an error
        // dialog names the file, and the group falls back to -1 and the void card.
        boolean is3D = false;
        try {
            if (file != null) {
                GeoFile gf = new GeoFile(file);
                inFileGroup = gf.getFileGroup();
                is3D = gf.is3DTyp();
            } else
                inFileGroup = -1;
        } catch (Exception e) {
            ErrorDialog ed = new ErrorDialog(this,
                    new IException("Das Format der Datei " + file.getName() +
                            " wurde nicht erkannt!"));
            ed.setVisible(true);
            inFileGroup = -1;
        }
        // Group 100 shows the coordinate card, 200 the polar card and 400 the GPS card; any other
        // value, 500 included, shows the void card.
        if (inFileGroup == 100) {
            card.show( inFileControlPanel, KOO_CONTROL_PANEL );
        } else if (inFileGroup == 200) {
            card.show( inFileControlPanel, POLAR_CONTROL_PANEL );
            // For a polar file, the height box can stay ticked only for 3D data. A 2D file clears
            // and disables it, while a 3D file enables it and leaves an unticked box unticked.
            if (withHoeheCheckbox != null) {
                if (withHoeheCheckbox.getState())
                    withHoeheCheckbox.setState(is3D);
                withHoeheCheckbox.setEnabled(is3D);
            }
        } else if (inFileGroup == 400) {
            card.show( inFileControlPanel, GPS_CONTROL_PANEL );
        } else
            card.show( inFileControlPanel, VOID_PANEL );
    }

    // Beispiel-Checkboxen mit dem Button Alles schalten (On/Off)
    private void setBoxes( boolean b ) {
        // Covers the 18 example boxes, but not Steuerdaten or the long-format box.
        punktDatenCheckbox.setState(b);
        gpsDatenCheckbox.setState(b);
        polarDatenCheckbox.setState(b);
        fluchtDatenCheckbox.setState(b);
        messbandDatenCheckbox.setState(b);
        edmDatenCheckbox.setState(b);
        orthoDatenCheckbox.setState(b);
        bogenDatenCheckbox.setState(b);
        digitDatenCheckbox.setState(b);
        bedingungDatenCheckbox.setState(b);
        hoehenDatenCheckbox.setState(b);
        flstDatenCheckbox.setState(b);
        gebDatenCheckbox.setState(b);
        topDatenCheckbox.setState(b);
        bemerkungDatenCheckbox.setState(b);
        numbezDatenCheckbox.setState(b);
        identDatenCheckbox.setState(b);
        umnumDatenCheckbox.setState(b);
    }

    /**
     * Auswerten der Argumentliste: das erste Argument ist die Ausgabedatei, ein zweites ohne "/"
     * die Quelldatei; jede Option setzt den Schalter ihres Namens, /ga, /pl, /ps und /mg mit dem
     * angehaengten Wert (z.B. /pl0.01).
     *
     * @param args String[] - Liste mit Argumenten der Kommandozeile
     */
    private void parseArgs( String args[] ) throws IException {
        // The first argument is the output file. The help check runs before the slash check, so /?
        // prints HELP and exits with status 1 instead of reporting a missing output file.
        int i = 0;
        String fn = args[0];
        if (fn.startsWith(ARG_HELP_1) || fn.startsWith(ARG_HELP_2)) {
            System.out.println( HELP );
            System.exit( 1 );
        }
        if (fn.startsWith("/")) {
            throw new IException("Keine Ausgabedatei angegeben!");
        }
        // ohne Extension: .dat anhängen
        if (new File(fn).getName().lastIndexOf(".") == -1) {
            // A name without any dot gets .dat: projekt becomes projekt.dat, while a name with a
            // dot anywhere, such as projekt.v2, is kept as given.
            fn = new String(fn + ".dat");
        }
        datParser.setDatFile( new File( fn ) );
        for (i = 1; i < args.length; i++) {
            // Options are lowercased, so /BK works like /bk, but the input file uses the original
            // text to keep its case.
            String arg = args[i].toLowerCase();
            try {
                // Only the second argument can be an input file; a later argument without a slash
                // falls through to the unknown-option error.
                if (i == 1 && !arg.startsWith("/")) datParser.setInFile(new File(args[i]));
                else if (arg.equals(ARG_STEUER_DATEN)) datParser.steuerDaten = true;
                else if (arg.equals(ARG_PUNKT_DATEN)) datParser.punktDaten = true;
                else if (arg.equals(ARG_POLAR_DATEN)) datParser.polarDaten = true;
                else if (arg.equals(ARG_ORTHO_DATEN)) datParser.orthoDaten = true;
                else if (arg.equals(ARG_FLUCHT_DATEN)) datParser.fluchtDaten = true;
                else if (arg.equals(ARG_MESSBAND_DATEN)) datParser.messbandDaten = true;
                else if (arg.equals(ARG_EDM_DATEN)) datParser.edmDaten = true;
                else if (arg.equals(ARG_BOGEN_DATEN)) datParser.bogenDaten = true;
                else if (arg.equals(ARG_DIGIT_DATEN)) datParser.digitDaten = true;
                else if (arg.equals(ARG_BEDINGUNG_DATEN)) datParser.bedingungDaten = true;
                else if (arg.equals(ARG_LONG_FORMAT)) datParser.longFormat = true;
                else if (arg.equals(ARG_FLST_DATEN)) datParser.flstDaten = true;
                else if (arg.equals(ARG_BEM_DATEN)) datParser.bemerkungDaten = true;
                else if (arg.equals(ARG_NUMBEZ_DATEN)) datParser.numbezDaten = true;
                else if (arg.equals(ARG_IDENT_DATEN)) datParser.identDaten = true;
                else if (arg.equals(ARG_UMNUM_DATEN)) datParser.umnumDaten = true;
                else if (arg.equals(ARG_3D)) datParser.m3D = true;
                else if (arg.startsWith(ARG_GEW_ANSCHLS)) datParser.ga = Double.parseDouble(arg.substring(3));
                else if (arg.startsWith(ARG_LAGEGENAUIGKEIT)) datParser.plg = Double.parseDouble(arg.substring(3));
                else if (arg.startsWith(ARG_PUNKTSTATUS)) datParser.ps = Integer.parseInt(arg.substring(3));
                else if (arg.startsWith(ARG_MESSGENAUIGKEIT)) IGpsReader.setSA(Double.parseDouble(arg.substring(3)));
                else throw new IException("Unbekannte Option: " + args[i]);
            } catch (NumberFormatException e) {
                // Value errors from the four suffixed options become an IException naming the
                // whole option. For example, /pl0.01 sets plg to 0.01, while /pl alone leaves an
                // empty value and lands here. The first bad argument ends parsing, and later ones
                // are not read.
                throw new IException("Ungültiger Wert in der Option " + args[i]);
            }
        }
    } // parseArgs

    // Hilfetext
    private String HELP =
            "KafDat: Umsetzen von Punkt und Messdaten nach Kafka\n" + VERSION + " (Java) ¸ Hans Beispiel" +
            "                    \n" + "Aufruf: KAF <Projekt> [Quelle] [/optionen]             \n" +
            "   <projekt>  Projektname     [quelle]   Quelldatei    \n";

} // KafDat
