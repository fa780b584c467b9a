/*
 * Builds a dialog in which the user picks a target JAR file and then exports a standalone viewer.
 * write copies every entry of a bundled Viewer.jar resource into a new ZIP archive and appends the
 * database contents as a data.kpv entry produced by KpvWriter. The file name field, the "..."
 * chooser button and filePath together form the output path, while the progress bar and label
 * report each phase. Errors that stop the export are shown at once in an ErrorDialog. Problems
 * that KpvWriter adds to the shared exceptions list are shown in endDialog, so write must run
 * before endDialog.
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
import de.nordania.io.Util;
import de.nordania.kafplot.io.KpvWriter;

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
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
* Dialog zum Schreiben eines Viewers
**/
public class ViewerWriterDialog extends IDialog implements ActionListener
{
  /**
  * pointer auf Datenbasis
  **/
  DataBase db = null;
  /**
  * file fuer output
  **/
  File kpvOutFile;
  File htmOutFile;
  /**
  * Feld fuer Exceptions
  **/
  protected ExceptionList exceptions;

  private static final String FILE_NAME_BUTTON_TEXT = "...";
  /**
   * The "..." button gets this explicit action command because its label alone would not identify
   * it; actionPerformed opens the file chooser for it.
   */
  private static final String RISS_FILE_NAME_COMMAND = "JAR";

  /**
   * The OK, options and abort buttons get no explicit action command, so AWT reports their label
   * as the command; these constants serve as both label and command and must stay equal.
   */
  private static final String OK_COMMAND = "OK";
  private static final String OPTION_COMMAND = "Optionen";
  private static final String ABORT_COMMAND = "Abbrechen";

  private TextField kpvFileNameTextField;
  private Button kpvFileNameButton;

  private Button okButton;
  private Button optionButton;
  private Button abortButton;

  private Label kpvFileNameLabel;

  private Label progressLabel;
  private IProgressBar progressBar;

  /** path fuer Dateidialoge */
  private String filePath;

  /**
  * IDialog fuer die Ausgabe eines Viewers
  *
  * @param fr uebergeordnetes IFrame
  * @param title Titel des Dialogs
  * @param dbb Datenbasis
  * @param s name der Daten (ohne Endung)
  **/
  public ViewerWriterDialog(
      IFrame fr,
      String title,
      DataBase dbb,
      String s)
  {
    super(fr, title, true);

    db = dbb;

    // Starting directory for the file chooser and base directory for resolving the typed file name
    // in write; it is replaced whenever the chooser returns a file.
    filePath = DataBase.getDestPath();
    exceptions = new ExceptionList();

    setLayout( new BorderLayout() );
    Panel dialogPanel =  new Panel( new BorderLayout() );
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2,2,2,2);
    c.ipadx = 2;
    c.ipady = 2;
    c.anchor = GridBagConstraints.WEST;

    //Panel fuer Dateiauswahl
		IPanel filePanel = new IPanel( gridbag );
		filePanel.setBorder( new IBorder(1, "Dateien") );

    // Auswahlfeld fuer kpv-Datei
    filePanel.add( kpvFileNameLabel = new Label("Daten: ") );
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    gridbag.setConstraints(kpvFileNameLabel, c);

    // The default name is the data name with ".viewer.jar" appended, passed through
    // DataBase.getDestFileDisplayName.
    filePanel.add( kpvFileNameTextField = new TextField(
          DataBase.getDestFileDisplayName(s + ".viewer.jar"), 40) );
    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 3;
    c.gridheight = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(kpvFileNameTextField, c);

    filePanel.add( kpvFileNameButton = new Button(FILE_NAME_BUTTON_TEXT) );
    kpvFileNameButton.setActionCommand(RISS_FILE_NAME_COMMAND);
    kpvFileNameButton.addActionListener(this);
    c.gridx = 5;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    // Fill is reset to NONE because c is reused and would otherwise stretch the button like the
    // text field before it.
    c.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(kpvFileNameButton, c);

    dialogPanel.add("North", filePanel);

    // progress
    IPanel progressPanel = new IPanel(new BorderLayout());
    progressPanel.setBorder(new IBorder(1));
    Panel panel = new Panel(new FlowLayout());
    panel.add(progressBar = new IProgressBar());
    progressPanel.add("North", panel);
    panel = new Panel(new GridLayout(1,1));
    panel.add(progressLabel = new Label());
    progressPanel.add("South", panel);

    dialogPanel.add("South", progressPanel);
    add("North", dialogPanel);

    // Ok, Optionen und Abbrechen button
    Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
    okButton = new Button(OK_COMMAND);
    okButton.addActionListener(this);
    buttonPanel.add(okButton);

    optionButton = new Button(OPTION_COMMAND);
    optionButton.addActionListener(this);
    buttonPanel.add(optionButton);

    abortButton = new Button(ABORT_COMMAND);
    abortButton.addActionListener(this);
    buttonPanel.add(abortButton);

    add("South", buttonPanel);

    pack();
    setLocationOfParent(fr);
  } // ViewerWriterDialog ============================================

  /**
  * schreibt das Viewer-Programm
  **/
  public void write()
  {
    String s = null;

    // The typed text is resolved against filePath, then ".jar" is appended unless the name already
    // ends with it in any letter case; for example "plan" becomes ".../plan.jar", while "Plan.JAR"
    // is kept unchanged.
    s = Util.getFile(filePath, kpvFileNameTextField.getText()).getAbsolutePath();
    if (!s.toLowerCase().endsWith(".jar"))
      s = s + ".jar";

    try
    {
      // Programm aus jar einbinden
      ClassLoader cl = this.getClass().getClassLoader();
      // ProgrammArchiv
      ZipInputStream inZip = null;
      ZipOutputStream outZip = null;

      // Programm aus viewer.jar holen
      try
      {
        // The viewer program is looked up first under "viewer/"; if that resource is missing,
        // building the ZipInputStream around the null stream fails and the catch tries
        // "Viewer.jar" at the class path root.
        inZip = new ZipInputStream(cl.getResourceAsStream("viewer/Viewer.jar"));
      }
      catch (Exception e)
      {
        // alternativ im gleichen Verzeichnis
        try
        {
          inZip = new ZipInputStream(cl.getResourceAsStream("Viewer.jar"));
        }
        catch (Exception e1)
        {
          // Both lookups failed, so the export is reported through the outer catch before the
          // output file is touched.
          throw new IFileOutputException(
              "viewer.jar nicht im Programmverzeichnis vorhanden");
        }
      }

      // outfile erzeugen
      try
      {
  	    // The FileOutputStream creates or overwrites the file at s; a failure is reported with the
  	    // name as typed, not the resolved path.
  	    outZip = new ZipOutputStream(new FileOutputStream(s));
      }
      catch (Exception e)
      {
        throw new IFileOutputException(
            "Datei " + kpvFileNameTextField.getText() + " kann nicht erzeugt werden");
      }

      try
      {
        progressLabel.setText("Erzeuge Programm...");
        ZipEntry entry;
        int len;
        // One 256 KiB buffer is reused for every entry.
        byte[] data = new byte[256*1024];
        int count = 0;

        entry = inZip.getNextEntry();

        while (entry != null)
        {
          // lese inZip in outZip
          outZip.putNextEntry(entry);
          if (!entry.isDirectory())
          {
            // Directory entries carry no data; for files, read returns -1 at the end of the
            // current entry, not of the whole archive.
            len = inZip.read(data);
            while (len > -1)
            {
             outZip.write(data, 0, len);
             len = inZip.read(data);
            }
          }
          outZip.closeEntry();

          count ++;
          // The bar is updated only on every tenth entry, at one sixth of the count: after 60
          // entries it shows 10, after 300 it shows 50.
          if (count % 10 == 0)
          	progressBar.setValue(count/6);

          entry = inZip.getNextEntry();
        }
        try
        {
          inZip.close();
        }
        catch (Exception e) {}
        // Reset so the data phase starts from zero.
        progressBar.setValue(0);

        // erzeuge data
        progressLabel.setText("Erzeuge Daten...");
        // The data entry is opened before KpvWriter is created, so everything it writes to outZip
        // lands inside data.kpv.
        outZip.putNextEntry(new ZipEntry("data.kpv"));

        KpvWriter kpvWriter = new KpvWriter(outZip, db, false);
        // Problems collected here are shown by endDialog when the dialog ends.
        kpvWriter.setExceptionList(exceptions);
        kpvWriter.setProgressBar(progressBar);
        kpvWriter.write();
        progressBar.setValue(0);

        progressLabel.setText("Komprimiere Daten...");

        // Closing the entry finishes compressing data.kpv, hence the compression label; closing
        // outZip then writes the archive directory.
        outZip.closeEntry();
        progressBar.setValue(50);
        outZip.close();
        progressBar.setValue(100);

      }
      catch (Exception e)
      {
      	e.printStackTrace();
        // Any failure while copying or writing data is converted so the single handler below shows
        // it; the stack trace goes to standard error first.
        throw new IFileOutputException(e.getMessage());
      }
    }
    catch (IFileOutputException e)
    {
      // Fehlermeldung ausgeben
      (new ErrorDialog(super.parent, e)).setVisible(true);
    }
  } // write =================================

  /**
  * Implementierung des Actionlisteners -- Action
  **/
  public void actionPerformed(ActionEvent e)
  {
		String command = e.getActionCommand();
		// OK exports and then closes, whether or not write reported an error.
		if (command.equals(OK_COMMAND))
    {
      write();
      endDialog();
    }
    else if (command.equals(ABORT_COMMAND))
    {
      endDialog();
    }
    else if (command.equals(RISS_FILE_NAME_COMMAND))
    {
      // FileDialog
			FileDialog chooser = new FileDialog(parent,
      										"Speichern",
                          FileDialog.SAVE);
			chooser.setFile(kpvFileNameTextField.getText());
			chooser.setDirectory(filePath);
			chooser.setVisible(true);

      // getFile is null when the user cancels, leaving the field and filePath unchanged; otherwise
      // the field receives the full path and filePath remembers the directory for the next
      // chooser.
      if (chooser.getFile() != null)
      {
        // Pfad und filename in TextFields kopieren
        kpvFileNameTextField.setText(chooser.getDirectory() + chooser.getFile());
        filePath = chooser.getDirectory();
      }
    }
    else if (command.equals(OPTION_COMMAND))
    {
      ViewerWriterOptionDialog dialog = new ViewerWriterOptionDialog(parent, "Optionen");
      dialog.setVisible(true);
    }
  } // actionPerformed =======================================

  /**
  * Ende des Dialogs
  **/
  protected void endDialog()
  {
    // The list is shown even if write already displayed an error, then the base class ends the
    // dialog.
    if (! exceptions.isEmpty())
    {
			ErrorDialog errdiag = new ErrorDialog(super.parent,
  												"Es sind Fehler beim Schreiben der Daten aufgetreten, \n"
                          + "die fehlerhafte Daten wurden markiert.",
                          exceptions);
      errdiag.setVisible(true);
    }
    super.endDialog();
  } // EndDialog =========================================================

  /**
  * Standardaktion des Dialoges
  **/
  protected void doStandardAction()
  {
    // Same sequence as the OK button.
    write();
    endDialog();
  } // Standardaktion ====================================================

  /**
  * Abbrechen-Aktion des Dialoges
  **/
  protected void doAbortAction()
  {
    // Same as the Abbrechen button.
    endDialog();
  } // AbbrechenAktion ===================================================
}
