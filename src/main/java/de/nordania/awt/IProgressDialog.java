package de.nordania.awt;

import java.awt.CardLayout;
import java.awt.Panel;

/**
 * IProgressDialog is an abstract Class to create a Dialog
 * that shows the progress of the task that is doing something.
 */
public abstract class IProgressDialog extends IDialog {
    protected IProgressBar progressBar;

    protected ExceptionList exceptions;
    
    /**
     * Only stored; the shown code does not read it.
     */
    protected int PROGRESS_BREAK = 10;
    
    private boolean autoMode = false;

    public IProgressDialog(IFrame parent, String title) {
        this(parent, title, false);
    }

    /**
     * Erzeugt einen neuen ProgressDialog.
     * Benötigt einen IFrame (die Methode setLocationOfParent wird benutzt).
     * Bei automatischer Anzeige werden keine automatischen Fehlermeldeboxen dargestellt.
     */
    public IProgressDialog(IFrame parent, String title, boolean automode) {
        super(parent, title, true);     // modal Dialog
        autoMode = automode;
        exceptions = new ExceptionList();

        setLayout(new CardLayout(15,15));

        Panel progressBarPanel = new Panel();
        progressBarPanel.add(progressBar = new IProgressBar());
        add("p", progressBarPanel);

        pack();
    	setLocationOfParent(parent);
        setResizable(false);
    }


    public boolean isAutoMode() {
        return autoMode;
    }

    /**
     * Setzt die ExceptionList, in der die Fehler gesammelt werden.
     */
    public void setExceptionList(ExceptionList exList) {
        this.exceptions = exList;
    }

    public ExceptionList getExceptionList() {
        return exceptions;
    }

    /**
     * Setzt alle ProgressBars auf value; dies ist von 0 bis 100.
     */
    protected void setProgress(int value) {
        if (progressBar!=null)
            progressBar.setValue(value);
    }

    /**
     * Setzt die Verzögerung zwischen der Aktualisierung der Progressbar;
     * ist die Zahl 10 wird die Bar nur jeden 10ten Durchlauf gezeichnet.
     */
    protected void setProgressBreak(int breakunit) {
        // A value of 0 or less leaves PROGRESS_BREAK unchanged.
        if (breakunit>0)
            PROGRESS_BREAK = breakunit;
        else
            breakunit = 10;
    }

    /**
     * Added an Exception to the ExceptionList <i>exceptions</i>.
     */
    protected void addException(Exception e) {
        if (exceptions!=null)
            exceptions.addException(e);
    }
    
    /**
     * Zeigt außerhalb des automatischen Modus einen ErrorDialog für die
     * Exceptions dieses Dialogs und ruft dann die Methode endDialog der
     * Superklasse auf.
     */
    protected void endDialog() {
        ErrorDialog ed = null;
        
        // In auto mode no error box is shown; the collected exceptions stay in the list.
        if (!autoMode && exceptions!=null && !exceptions.isEmpty() ) {
            ed = new ErrorDialog(parent, "Es sind Fehler beim Einlesen der Daten aufgetreten, \ndie fehlerhafte Daten wurden ignoriert.", exceptions);
            ed.setVisible(true);
        }

        // The error dialog is shown before the progress dialog closes, and gets focus afterwards.
        super.endDialog();

        if (ed!=null)
            ed.requestFocus();
    }
    
}
