/*
 * Dialog for writing the message list to a file: the user edits or picks a file name and confirms,
 * and write hands the file, the database, the progress bar, the progress label and the shared
 * exception list to a MessageListWriter. An IFileOutputException is shown at once in an
 * ErrorDialog, while problems the writer collected in the exception list are shown by endDialog as
 * the dialog closes. OK and the standard action both write before closing; Abbrechen and the abort
 * action only close. The Optionen button opens a MessageListOptionDialog.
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
import de.nordania.kafplot.io.MessageListWriter;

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

public class MessageListDialog extends IDialog 
                              implements ActionListener {

    /**
     * Database passed to the writer as the source of the written data.
     */
    DataBase db;
    
    /**
     * Filled by the MessageListWriter during write and checked by endDialog before the dialog
     * closes.
     */
    protected ExceptionList exceptions;

    
    //-------------------------------------------------------------
    // Konstanten
    //-------------------------------------------------------------
   
    private static final String FILE_NAME_BUTTON_TEXT = "...";
    
    /**
     * Command of the "..." button; the other three constants double as button labels, and as those
     * buttons get no explicit command, AWT reports the label, which actionPerformed compares
     * against these constants.
     */
    private static final String MESSAGELIST_FILE_NAME_COMMAND = "Fehlerstapel";
    private static final String OK_COMMAND = "OK";
    private static final String ABORT_COMMAND = "Abbrechen";
    private static final String OPTION_COMMAND = "Optionen";
    
    //-------------------------------------------------------------
    // default Texte
    //-------------------------------------------------------------
    
    private static final String MESSAGELIST_FILE_DEFAULT_NAME = "Fehler";
    
    //-------------------------------------------------------------
    // GUI-Komponenten
    //-------------------------------------------------------------
    
    private TextField messageListFileNameTextField;
    
    private Button objectListFileNameButton;
    
    private Button okButton;

    private Button optionButton;

    private Button abortButton;
    
    private Label objectListFileNameLabel;
    
    private Label progressLabel;

    private IProgressBar progressBar;
    
    /**
     * Directory used both to resolve the file name in write and as the start directory of the file
     * chooser; it starts as DataBase.getDestPath() and changes when the chooser returns a file.
     */
    private String filePath;

    /**
     * Erzeuge Dialog. Der Dialog erzeugt eine IProgressBar.
     */
    public MessageListDialog(IFrame parent, String title, 
                             DataBase db, String theFilePath) {        
        super(parent, title, true);
        this.db = db;
        this.filePath = DataBase.getDestPath();
        exceptions = new ExceptionList();

        setLayout(new BorderLayout());
                
        //File
        Panel p = new Panel(new BorderLayout());  
        GridBagLayout g = new GridBagLayout();
        // One constraints object is reused for all components: setConstraints stores a copy, so
        // each later change affects only components set after it, which is why fill is reset to
        // NONE before the button.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.ipadx = 2;
        c.ipady = 2;
        c.anchor = GridBagConstraints.WEST;
        //IPanel
        IPanel pf = new IPanel(g);        
        pf.setBorder(new IBorder(1, "Datei"));
        //Label
        pf.add(objectListFileNameLabel = new Label("Liste: "));
        c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
        g.setConstraints(objectListFileNameLabel, c);
        //Text
        pf.add(messageListFileNameTextField = new TextField(DataBase.getDestFileDisplayName(
                KafPlotProperties.getMessageListFileName()+".stp"), 40));
        c.gridx = 1; c.gridy = 0; c.gridwidth = 3; c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        g.setConstraints(messageListFileNameTextField, c);
        //Button
        pf.add(objectListFileNameButton = new Button(FILE_NAME_BUTTON_TEXT));
        objectListFileNameButton.setActionCommand(MESSAGELIST_FILE_NAME_COMMAND);
        objectListFileNameButton.addActionListener(this);
        c.gridx = 5; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        g.setConstraints(objectListFileNameButton, c);
        //
        p.add(BorderLayout.NORTH, pf);
        
        //Progress
        IPanel pw = new IPanel(new BorderLayout());
        pw.setBorder(new IBorder(1));
        Panel p03 = new Panel(new FlowLayout());
        p03.add(progressBar = new IProgressBar());
        pw.add(BorderLayout.NORTH, p03);
        Panel p02 = new Panel(new GridLayout(1,1));
        p02.add(progressLabel = new Label());
        pw.add(BorderLayout.SOUTH, p02);
        //
        p.add(BorderLayout.SOUTH, pw);

        add(BorderLayout.NORTH, p);

        Panel pb = new Panel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new Button(OK_COMMAND);
        okButton.addActionListener(this);
        pb.add(okButton);
        optionButton = new Button(OPTION_COMMAND);
        optionButton.addActionListener(this);
        pb.add(optionButton);        
        abortButton = new Button(ABORT_COMMAND);
        abortButton.addActionListener(this);
        pb.add(abortButton);
        add(BorderLayout.SOUTH, pb);

        // pack sizes the dialog to its layout before it is positioned relative to the parent.
        pack();
        setLocationOfParent(parent);
    }
    
    /**
     * Schreibt die Fehlerliste in die gewählte Datei.
     */
    public void write() {
        try {
            // Util.getFile combines the stored directory with the field's text; after the chooser
            // was used, that text holds directory plus file name.
            File file = Util.getFile(filePath, messageListFileNameTextField.getText());
            MessageListWriter gsWriter;
            gsWriter = new MessageListWriter(file, db);
            // The writer reports problems with single objects into the dialog's exception list and
            // updates the progress bar and label while writing.
            gsWriter.setExceptionList(exceptions);
            gsWriter.setProgressBar(progressBar);
            gsWriter.setProgressLabel(progressLabel);
            gsWriter.write();
        } catch (IFileOutputException e) {
            // Only the output failure is reported here; when called from OK or the standard action
            // the dialog still closes afterwards.
            new ErrorDialog(parent, e).setVisible(true);
        }
    }

    /**
     * ActionPerformed
     * 
     * @param evt ActionEvent
     */
    public void actionPerformed(ActionEvent evt) {
        
        String command = evt.getActionCommand();
        
        if (command.equals(OK_COMMAND)) { //------------------------------------
            write();
            endDialog();
        } else if (command.equals(ABORT_COMMAND)) { //--------------------------
            endDialog();
        } else if (command.equals(OPTION_COMMAND)) { //---------------------------------------
                MessageListOptionDialog d;
                d = new MessageListOptionDialog(parent, "Optionen");
                d.setVisible(true);                
        } else if (command.equals(MESSAGELIST_FILE_NAME_COMMAND)) { //---------------
            // If the chooser is cancelled, getFile returns null and both the text field and the
            // directory stay unchanged.
            FileDialog d = new FileDialog(parent, "Speichern", FileDialog.SAVE);
            d.setFile(messageListFileNameTextField.getText());
            d.setDirectory(filePath);
            d.setVisible(true);
            if (d.getFile() != null) {
                messageListFileNameTextField.setText(d.getDirectory() + d.getFile());
                filePath = d.getDirectory();
            }
        }
    }


    protected void endDialog() {
        // Messages collected while writing are shown before the superclass closes the dialog.
        if (!exceptions.isEmpty()) {
            new ErrorDialog(parent, "Es sind Fehler beim Schreiben der Daten aufgetreten, \n" +
                                 "die fehlerhafte Daten wurden markiert.", exceptions).
                setVisible(true);
        }    
        super.endDialog();
    }

    /**
     * Same sequence as the OK button: write, then close.
     */
    protected void doStandardAction() {
        write();
        endDialog();
    }

    /**
     * Same as Abbrechen: closes without writing.
     */
    protected void doAbortAction() {
        endDialog();
    }


}
