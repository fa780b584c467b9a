package de.nordania.awt;

import de.nordania.awt.event.IOptionEvent;
import de.nordania.awt.event.IOptionListener;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Basisklasse für Dialoge, die Optionen einstellen können.
 */

public abstract class IOptionDialog extends IDialog
                            implements ActionListener, ItemListener, TextListener, AdjustmentListener, IOptionListener {
    
    // für buttons-Variable
    protected final static int OK       = 0x01;
    /**
     * Bit flags; combine with | to choose which buttons layoutButtonPanel creates.
     */
    protected final static int DO       = 0x02;
    protected final static int ABORT    = 0x04;
    protected final static String OK_COMMAND   = "OK",
                                  DO_COMMAND   = "Übernehmen",
                                  ABORT_COMMAND= "Abbrechen",
                                  DETAIL_COMMAND="Details";

    private Button okButton=null,
                   doButton=null,
                   abortButton=null;

    private int buttons = OK;
    private Object optionObject = null;
    private boolean allButtons = true;

    /**
     * Erstellt den Optionendialog mit einem OK, Übernehmen und Abbrechen Button
     */
    public IOptionDialog(IFrame parent, String title) {
        this(parent, title, true, null);
    }

    public IOptionDialog(IFrame parent, String title, Object obj) {
        this(parent, title, true, obj);
    }

    /**
     * Erstellt den Optionendialog, bei Angabe von true werden wahlweise nur der
     * OK oder ein OK, Übernehmen und Abbrechen Button angelegt.
     */
    public IOptionDialog(IFrame parent, String title, boolean allButtons) {
        // true gives OK|DO|ABORT = 7, false gives OK only.
        this(parent, title, (allButtons?OK|DO|ABORT:OK), null);
    }

    /**
     * Erstellt den Optionendialog, bei Angabe von true werden wahlweise nur der
     * OK oder ein OK, Übernehmen und Abbrechen Button angelegt.
     */
    public IOptionDialog(IFrame parent, String title, boolean allButtons, Object obj) {
        this(parent, title, (allButtons?OK|DO|ABORT:OK), obj);
    }

    /**
     * Erstellt den Optionendialog, wahlweise mit OK, Übernehmen und Abbrechen Button
     */
    public IOptionDialog(IFrame parent, String title, int nbuttons) {
        this(parent, title, nbuttons, null);
    }

    /**
     * Erstellt den Optionendialog, wahlweise mit OK, Übernehmen und Abbrechen Button
     */
    public IOptionDialog(IFrame parent, String title, int nbuttons, Object obj) {
        super(parent, title, true);     // modal Dialog
        buttons = nbuttons;
        
        optionObject = obj;
        
        // createLayout calls the abstract layoutDialogPanel before subclass fields are
        // initialised.
        createLayout();
        checkLayout();
    }
    
    protected Object getOptionObject() {
        return optionObject;
    }

    protected void createLayout() {
        Panel mainPanel = new IDialogPanel();
        mainPanel.setLayout(new BorderLayout());
        
        mainPanel.add("Center", layoutDialogPanel());
        mainPanel.add("South", layoutButtonPanel());
        
        add(mainPanel);
        pack();
        
    	// Placement relative to parent uses the packed size, so it must follow pack().
    	setLocationOfParent(parent);
        setResizable(false);
    }

    /**
     * Wird im Konstruktor nach createLayout() aufgerufen.
     * Kann überladen werden, um zu überpüfen, ob der Dialog gefüllt werden kann.
     */
    protected void checkLayout() {}
    
    /**
     * Kann durch ein optionEvent einen Aufruf bekommen, um auf geänderte Optionen zu
     * reagieren.
     */
    protected void updateLayout() {}

    protected abstract IPanel layoutDialogPanel();

    protected Panel layoutButtonPanel() {
        // Right-aligned when Abbrechen is present, centred otherwise.
        Panel buttonPanel = new Panel(new FlowLayout((buttons & ABORT)!=0?FlowLayout.RIGHT:FlowLayout.CENTER));
        if ( (buttons & OK) != 0) {
            okButton = new Button(OK_COMMAND);
            okButton.addActionListener(this);
            buttonPanel.add(okButton);
        }
        if ( (buttons & DO) != 0) {
            doButton = new Button(DO_COMMAND);
            doButton.addActionListener(this);
            // Übernehmen starts disabled and is enabled only by an item, text or adjustment
            // change.
            doButton.setEnabled(false);
            buttonPanel.add(doButton);
        }
        if ( (buttons & ABORT) != 0) {
            abortButton = new Button(ABORT_COMMAND);
            abortButton.addActionListener(this);
            buttonPanel.add(abortButton);
        }
        return buttonPanel;
    }

    /**
     * Setzt den Button command auf enabled.
     */
    protected void setButtonEnabled(String command, boolean enabled) {
        // The matching button exists only if its flag was set in buttons; otherwise this throws
        // NullPointerException.
        if (command.equals(OK_COMMAND)) {
            okButton.setEnabled(enabled);
        }
        else if (command.equals(DO_COMMAND)) {
            doButton.setEnabled(enabled);
        }
        else if (command.equals(ABORT_COMMAND)) {
            abortButton.setEnabled(enabled);
        }
    }

    /**
     * Diese Methode ist abstrakt, da in ihr die benötigten
     * Optionen verwaltet, bzw. allgemein eine Verarbeitung durchgeführt wird.
     * setOptions() kann aber beliebig viele Aufgaben übernehmen, da sie
     * erst am Schluss, nachdem ok bzw. übernehmen gedrückt wurde, aufgerufen wird.
     */
    protected abstract void setOptions();

    /**
     * Aktiviert den Doknopf.
     */
    protected void itemStateChanged() {
        if (doButton!=null)
            doButton.setEnabled(true);
    }
    public void itemStateChanged(ItemEvent ev) {
        if (doButton!=null)
            doButton.setEnabled(true);
    }

    public void textValueChanged(TextEvent ev) {
        if (doButton!=null)
            doButton.setEnabled(true);
    };

    public void adjustmentValueChanged(AdjustmentEvent ev) {
        if (doButton!=null)
            doButton.setEnabled(true);
    };

    public void actionPerformed(ActionEvent ev) {
        String command = ev.getActionCommand();
        
        if (command.equals(OK_COMMAND) ) {
            setOptions();
            // The listener is notified only when an action command has been set; returnType is set
            // first so the listener can read it.
            returnType = OK;
            if (actionListener!=null && actionCommand!=null)
                actionListener.actionPerformed(
                              new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand) );
            endDialog();
        }
        else if (command.equals(DO_COMMAND) ) {
            setOptions();
            // Applying options disables Übernehmen again until the next change, but the dialog
            // stays open.
            doButton.setEnabled(false);
            returnType = OK;
            if (actionListener!=null && actionCommand!=null)
                actionListener.actionPerformed(
                              new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand) );
        }
        else if (command.equals(ABORT_COMMAND) ) {
            // 0 marks cancellation; setOptions is never called on abort.
            returnType = 0;
            endDialog();
        }
    }
    
    /**
     * Hiermit wird einer optionsUpdated verlangt das Layout der GUI zu aktualisieren. Dies geschieht
     * hier mittels der updateLayout().
     */
    public void optionsUpdated(IOptionEvent ev) {
        updateLayout();
    }

    protected void doStandardAction() {
        setOptions();
        
        if (actionListener!=null && actionCommand!=null)
            actionListener.actionPerformed(
                        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand) );
        endDialog();
    }
    protected void doAbortAction() {
        endDialog();
    }
    
    // Panel mit einem Rand von fünf Pixel (oben keiner).
    private class IDialogPanel extends Panel {
        public Insets getInsets() {
            return INSETS;
        }
    } 
    /**
     * No top inset, 5 pixels left, bottom and right.
     */
    static Insets INSETS = new Insets(0, 5, 5, 5);
}
