/*
 * Dialog that writes the message list of a DataBase to a file. The user edits a file path, or
 * picks one with the "..." button through a save FileDialog, and can open MessageListOptionDialog
 * to set the static writer flags. OK or the standard action calls write, which builds a
 * MessageListWriter from the current text, the database, the shared exception list and the
 * progress widgets. It then calls endDialog. endDialog shows collected exceptions in an
 * ErrorDialog before closing.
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
import de.nordania.kafplot.io.MessageListWriter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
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

// ......................................................................
/**
* Dialog zum Ausgeben einer Fehlerstapel-Datei.
*/
public class MessageListDialog
  extends IDialog
  implements ActionListener
{
  // ....................................................................
  private static final String FILE_NAME_BUTTON_TEXT
    = "...";

  /**
   * Only this command is set explicitly on a button. It differs from that button's "..." label.
   */
  private static final String MESSAGELIST_FILE_NAME_COMMAND
    = "Fehlerstapel";

  /**
   * OK, Abbrechen and Optionen are used both as button labels and as commands. An AWT Button
   * without an explicit action command reports its label, so changing a label changes the command
   * that actionPerformed sees.
   */
  private static final String OK_COMMAND
    = "OK";

  private static final String ABORT_COMMAND
    = "Abbrechen";

  private static final String OPTION_COMMAND
    = "Optionen";

  private static final String MESSAGELIST_FILE_DEFAULT_NAME
    = "Fehler";

  // ....................................................................
  /**
  * Die Datenbasis, aus welcher die Messages gesammelt werden sollen.
  */
  DataBase
    db;

  // ....................................................................
  protected ExceptionList
    exceptions;

  // ....................................................................
  private TextField
    messageListFileNameTextField;

  private Button
    objectListFileNameButton;

  private Button
    okButton;

  private Button
    optionButton;

  private Button
    abortButton;

  private Label
    objectListFileNameLabel;

  /**
   * Handed to the writer in write so it can report progress while the dialog is open.
   */
  private Label
    progressLabel;

  private IProgressBar
    progressBar;

  // ....................................................................
  private String
    fileName;

  // ......................................................................
  /**
  * Schreibt den Fehlerstapel.
  */
  public void write()
  {
    // The file path is read from the text field at write time, so a path typed or chosen after
    // construction is the one that is used.
    try
    {
      MessageListWriter writer
        = new MessageListWriter(new File(messageListFileNameTextField.getText()),
                                db);
      // The writer gets the same ExceptionList that endDialog inspects afterwards.
      writer.setExceptionList(exceptions);
      writer.setProgressBar(progressBar);
      writer.setProgressLabel(progressLabel);

      writer.write();
    }
    catch(IFileOutputException e)
    {
      // Only IFileOutputException is caught here. After the error dialog, the callers still go on
      // to endDialog.
      new ErrorDialog(parent, e).setVisible(true);
    }
  }

  // ....................................................................
  // ActionListener
  // ....................................................................
  /**
  * Action auf den Button.
  *
  * @param e Ereignis, dessen Action-Command ausgewertet wird.
  */
  public void actionPerformed(ActionEvent e)
  {
    String command
      = e.getActionCommand();

    if(command.equals(OK_COMMAND))
    {
      // Schreiben des Fehlerstapels.
      //
      write();

      // endDialog runs whether or not write succeeded.
      endDialog();
    }
    else if(command.equals(ABORT_COMMAND))
    {
      endDialog();
    }
    else if(command.equals(OPTION_COMMAND))
    {
      // Settings made in the options dialog go into static MessageListWriter fields and so apply
      // to the next write.
      new MessageListOptionDialog(parent, OPTION_COMMAND).setVisible(true);
    }
    else if(command.equals(MESSAGELIST_FILE_NAME_COMMAND))
    {
      // muss ein File-Dialog sein.
      //
      FileDialog dialog
        = new FileDialog(parent, "Speichern", FileDialog.SAVE);

      // Pre-fills the file name in the dialog with the pattern "*.stp".
      dialog.setFile("*.stp");
      dialog.setVisible(true);

      // getFile is null when the user cancels, and then the text field keeps its previous path.
      if(dialog.getFile() != null)
        messageListFileNameTextField
          .setText(dialog.getDirectory() + dialog.getFile());
    }
  }

  // ....................................................................
  protected void endDialog()
  {
    // The list is created once in the constructor and never cleared here, so it holds everything
    // collected during this dialog's writes.
    if(!exceptions.isEmpty())
      new ErrorDialog(parent,
                      "Es sind Fehler beim Schreiben der Daten aufgetreten, \n"
                      + "die fehlerhafte Daten wurden markiert.",
                      exceptions)
      .setVisible(true);

    super.endDialog();
  }

  // ....................................................................
  /**
  * Standard-Aktion.
  */
  protected void doStandardAction()
  {
    // Does the same as the OK button: write first, then close.
    write();
    endDialog();
  }

  // ....................................................................
  /**
  * Abbruch-Aktion.
  */
  protected void doAbortAction()
  {
    endDialog();
  }

  // ......................................................................
  /**
  * Erzeugt einen Dialog zum Schreiben des Fehlerstapels der
  * uebergebenen Datenbasis.
  */
  public MessageListDialog(IFrame parent,
                           String title,
                           DataBase db,
                           String fileName)
  {
    super(parent,
          title,
          true);

    this.db = db;
    this.fileName = fileName;

    // Created before any widget exists, so write and endDialog can always use it.
    exceptions = new ExceptionList();

    // --------------------------
    // Dialog-Hauptpanel
    //
    setLayout(new BorderLayout());
    {
      // --------------------------
      // Datei-Panel
      //
      Container panel
        = new Panel(new BorderLayout());
      {
        GridBagLayout gbL
          = new GridBagLayout();

        // One GridBagConstraints object is reused for all three components.
        // GridBagLayout.setConstraints stores a copy, so later changes to gbC do not affect
        // components that are already placed.
        GridBagConstraints gbC
          = new GridBagConstraints();

        // Insets, padding and WEST anchor are set once and apply to all three components because
        // gbC is shared.
        gbC.insets = new Insets(2, 2, 2, 2);
        gbC.ipadx = 2;
        gbC.ipady = 2;
        gbC.anchor = GridBagConstraints.WEST;

        IPanel fileSPanel
          = new IPanel(gbL);
        {
          fileSPanel.setBorder(new IBorder(1, "Datei"));

          // --------------------------
          // Schreiben der Fehlerstapel-Datei
          //
          fileSPanel.add(objectListFileNameLabel = new Label("Liste: "));
          gbC.gridx = 0;
          gbC.gridy = 0;
          gbC.gridwidth = 1;
          gbC.gridheight = 1;
          gbL.setConstraints(objectListFileNameLabel, gbC);

          // The initial path is the configured name plus ".stp". For example, a configured name
          // "abc" gives "abc.stp", shown in 30 columns.
          fileSPanel.add(messageListFileNameTextField
                         = new TextField(KafPlotProperties.getMessageListFileName()
                                         + ".stp",
                                         30));
          gbC.gridx = 1;
          gbC.gridy = 0;
          // The text field spans grid columns 1 to 3 and stretches horizontally.
          gbC.gridwidth = 3;
          gbC.gridheight = 1;
          gbC.fill = GridBagConstraints.HORIZONTAL;
          gbL.setConstraints(messageListFileNameTextField, gbC);

          fileSPanel.add(objectListFileNameButton
                         = new Button(FILE_NAME_BUTTON_TEXT));
          // An explicit command is needed because the button's label "..." does not match any
          // command tested in actionPerformed.
          objectListFileNameButton.setActionCommand(MESSAGELIST_FILE_NAME_COMMAND);
          objectListFileNameButton.addActionListener(this);
          gbC.gridx = 5;
          gbC.gridy = 0;
          gbC.gridwidth = 1;
          gbC.gridheight = 1;
          // fill must be reset here. Otherwise the HORIZONTAL set for the text field would carry
          // over and stretch the button.
          gbC.fill = GridBagConstraints.NONE;
          gbL.setConstraints(objectListFileNameButton, gbC);
        }
        panel.add(BorderLayout.NORTH, fileSPanel);
      }

      // --------------------------
      // Progressbar
      //
      IPanel progressPanel
        = new IPanel(new BorderLayout());
      {
        progressPanel.setBorder(new IBorder(1));

        // .................................
        Container progressBarPanel
          = new Panel(new FlowLayout());
        {
          // The bar is created here and kept in a field, because write passes it to the writer.
          progressBarPanel.add(progressBar = new IProgressBar());
        }
        progressPanel.add(BorderLayout.NORTH, progressBarPanel);

        // .................................
        Container progressLabelPanel
          = new Panel(new GridLayout(1, 1));
        {
          progressLabelPanel.add(progressLabel = new Label());
        }
        progressPanel.add(BorderLayout.SOUTH, progressLabelPanel);
      }
      panel.add(BorderLayout.SOUTH, progressPanel);

      add(BorderLayout.NORTH, panel);
    }

    // --------------------------
    // Button-Panel
    //
    Container buttonPanel
      = new Panel(new FlowLayout(FlowLayout.RIGHT));
    {
      // No action command is set for these buttons, so each one reports its label, which matches
      // the constants tested in actionPerformed.
      buttonPanel.add(okButton = new Button(OK_COMMAND));
      okButton.addActionListener(this);
      buttonPanel.add(optionButton = new Button(OPTION_COMMAND));
      optionButton.addActionListener(this);
      buttonPanel.add(abortButton = new Button(ABORT_COMMAND));
      abortButton.addActionListener(this);
    }
    add(BorderLayout.SOUTH, buttonPanel);

    // --------------------------
    // Dialog-Feintuning.
    //
    pack();
    setLocationOfParent(parent);
  }
}
