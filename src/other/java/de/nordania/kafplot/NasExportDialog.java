/*
 * Exports NAS data in two stages. First, write reads every file listed by db.nasFiles() with
 * NasPunktInfoReader into one shared PunktTable, Hashtable and NummerierungsBezirkTable. Then
 * NasFFWriter writes the collected points and numbering districts to the path in the text field.
 * Reader and writer errors go into one ExceptionList, which endDialog shows before closing. Export
 * starts from the OK button, from doStandardAction, or at once in the constructor when
 * directExport is true.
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
import de.nordania.kafplot.io.NasFFWriter;
import de.nordania.kafplot.io.NasPunktInfoReader;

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
import java.util.Enumeration;
import java.util.Hashtable;

public class NasExportDialog extends IDialog implements ActionListener {

// Parameter

  DataBase db;
  /**
   * Collects errors from the whole export, both the per-file reading and the writing, so endDialog
   * can show them together.
   */
  protected ExceptionList exceptions;


// Konstante

  private static final String FILE_NAME_BUTTON_TEXT = "...";
  private static final String EXPORT_FILE_NAME_COMMAND = "NasExport";
  /**
   * OK and Abbrechen serve both as button labels and as command strings. A Button without an
   * explicit action command reports its label, so changing the label text would break the match in
   * actionPerformed.
   */
  private static final String OK_COMMAND = "OK";
  private static final String ABORT_COMMAND = "Abbrechen";
  private static final String OPTION_COMMAND = "Optionen";
  private static final String EXPORT_FILE_DEFAULT_NAME = "NasOhneAntrag";


// Anzeigeelemente

  private TextField fortfuehrungFileNameTextField;
  private Button fortfuehrungFileNameButton;
  private Button okButton, optionButton, abortButton;
  private Label fortfuehrungFileNameLabel;
  private Label progressLabel;
  private IProgressBar progressBar;


// Variablen

  private String fileName; // AusgabeDateiName(n)


// Konstruktoren

  public NasExportDialog(IFrame parent, String title, DataBase db, String fn) {
    this(parent, title, db, fn, false);
  }

  public NasExportDialog(IFrame parent, String title, DataBase db, String fn, boolean directExport) {
  super(parent, title, !directExport);
  Panel panel;
  IPanel filePanel;
  GridBagLayout gbl;
  IPanel p;
  GridBagConstraints gbc;
  Panel buttonPanel;

    this.db = db;
    // A null fn falls back to NasOhneAntrag. The text field appends .xml, so fn is a base name:
    // for example, out becomes out.xml.
    fileName = (fn != null) ? fn : EXPORT_FILE_DEFAULT_NAME;

    exceptions = new ExceptionList();

    this.setLayout(new BorderLayout());

  /// Grundeinstellungen ///

    panel = new Panel(new BorderLayout());
    gbl = new GridBagLayout();
    gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.ipadx = 2;
    gbc.ipady = 2;
    gbc.anchor = GridBagConstraints.WEST;

    filePanel = new IPanel(gbl);
    filePanel.setBorder(new IBorder(1, "Datei"));
    filePanel.add(fortfuehrungFileNameLabel = new Label("NAS: "));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbl.setConstraints(fortfuehrungFileNameLabel, gbc);

    filePanel.add(fortfuehrungFileNameTextField = new TextField(fileName + ".xml", 30));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(fortfuehrungFileNameTextField, gbc);

    filePanel.add(fortfuehrungFileNameButton = new Button(FILE_NAME_BUTTON_TEXT));
    fortfuehrungFileNameButton.setActionCommand(EXPORT_FILE_NAME_COMMAND);
    fortfuehrungFileNameButton.addActionListener(this);
    gbc.gridx = 5;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    // The shared constraints still carry HORIZONTAL fill from the text field, so fill is set back
    // to NONE to keep the button at its preferred size.
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints(fortfuehrungFileNameButton, gbc);

    panel.add(BorderLayout.NORTH, filePanel);


  // Fortschritt

    p = new IPanel(new BorderLayout());
    p.setBorder(new IBorder(1));

      Panel border = new Panel(new FlowLayout());
      border.add(progressBar = new IProgressBar());
    p.add(BorderLayout.NORTH, border);

      Panel infoPanel = new Panel(new GridLayout(1,1));
      infoPanel.add(progressLabel = new Label());
    p.add(BorderLayout.SOUTH, infoPanel);

    panel.add(BorderLayout.SOUTH, p);

    add(BorderLayout.NORTH, panel);

  /// Button-Panel ///

    buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));

    okButton = new Button(OK_COMMAND);
    okButton.addActionListener(this);
    buttonPanel.add(okButton);

    abortButton = new Button(ABORT_COMMAND);
    abortButton.addActionListener(this);
    buttonPanel.add(abortButton);

    add(BorderLayout.SOUTH, buttonPanel);


    pack();
    setLocationOfParent(parent);

    // The dialog is shown before writing so the progress bar and label are visible during the
    // export, and it is ended right after, all inside the constructor.
    if (directExport) {
      setVisible(true);
      write();
      endDialog();
    }
  }


  public void write() {
    try {
      // laden der NAS-Dateien
      PunktTable pts = new PunktTable();
      Hashtable histData = new Hashtable(); // historische Daten
      NummerierungsBezirkTable nbts = new NummerierungsBezirkTable();

// Each element is turned into a path through toString.
Enumeration enu = db.nasFiles();
      while (enu.hasMoreElements()) {
String filtern = enu.nextElement().toString();
File inputFile = new File(filtern);
progressLabel.setText("Filtere " + filtern);
        // A missing file is only recorded; the reader is still created, and its read failure, if
        // any, is recorded as well.
        if (!inputFile.exists()) {
          progressLabel.setText("Datei " + filtern + " nicht vorhanden");
          exceptions.addException(new Exception("AugangsDatei "
                            + filtern + " nicht vorhanden"));
        }
        NasPunktInfoReader pir = new NasPunktInfoReader(inputFile, pts, histData, nbts, progressBar);
  
        pir.setExceptionList(exceptions);
        // Catching per file lets the remaining files be read after one fails.
        try {
          pir.read();
        }
        catch (Exception e) {
          exceptions.addException(e);
        }
      }          // je filtern

      // schreiben der NAS-FF
      NasFFWriter nff = new NasFFWriter(new File(fortfuehrungFileNameTextField.getText()), db, pts, nbts);
      nff.setExceptionList(exceptions);
      nff.setProgressBar(progressBar);
      nff.setProgressLabel(progressLabel);
      nff.write();
    }
    catch (IFileOutputException e) {
      new ErrorDialog(parent, e).setVisible(true);
    }
  }

  public void actionPerformed(ActionEvent ev) {
  String cm = ev.getActionCommand();

    if (cm.equals(OK_COMMAND)) {
      write();

      endDialog();
    }

    else if (cm.equals(ABORT_COMMAND)) {
      endDialog();
    }

    else if (cm.equals(OPTION_COMMAND)) {
      
    }

    else if (cm.equals(EXPORT_FILE_NAME_COMMAND)) {
    FileDialog fdialog;

      fdialog = new FileDialog(parent, "Speichern", FileDialog.SAVE);
      fdialog.setFile("*.xml");
      fdialog.setVisible(true);

      // getFile returns null when the user cancels, which leaves the current path untouched.
      if (fdialog.getFile() != null) {
        fortfuehrungFileNameTextField.setText(
                               fdialog.getDirectory() +
                               fdialog.getFile());
      }
    }
  }

  /**
   * Runs after every export path and after Abbrechen; a non-empty error list is shown before
   * super.endDialog.
   */
  protected void endDialog() {

    // Fehler ausgeben falls vorhanden
    if (!exceptions.isEmpty()) {
      new ErrorDialog(parent,
         "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
         "die fehlerhafte Daten wurden markiert.",
         exceptions).setVisible(true);
    }

    super.endDialog();
  }

  /**
   * Runs the same write-then-close sequence as the OK button.
   */
  protected void doStandardAction() { // OK

    write();

    endDialog();
  }

  protected void doAbortAction() { // Abbrechen

    endDialog();
  }

}
