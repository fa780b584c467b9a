package de.nordania.awt;

import de.nordania.awt.event.IOptionEvent;
import de.nordania.awt.event.IOptionListener;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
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
 * Allgemeine Klasse für einen Dialog mit OK, Übernehmen und Abbrechen.
 * <p>
 * Erzeugen der Klasse:
 * <ul>
 * <li>
 * <font size="+2">&raquo;</font> <code> Dialog dialog = new Dialog(frame, "titel", true, object);
 * </ul>
 * Dialog muss abgeleitet werden und entsprechende Methoden müssen überschrieben
 * werden.
 * <p>
 * Dialog anzeigen:
 * <ul>
 * <li>
 * <font size="+2">&raquo;</font> <code> dialog.execute();
 * </ul>
 *
 */
public abstract class IOptionDialog extends IDialog
        implements ActionListener, ItemListener, TextListener, AdjustmentListener, IOptionListener {
    /**
     * OK-Button
     */
    protected static final int OK = 1;
    /**
     * Übernehmen-Button
     */
    protected static final int DO = 1 << 1;
    /**
     * Abbrechen-Button
     */
    protected static final int ABORT = 1 << 2;

    /**
     * Beschriftung des OK-Buttons
     */
    protected static final String OK_COMMAND = "OK";
    /**
     * Beschriftung des Übernehmen-Buttons
     */
    protected static final String DO_COMMAND = "Übernehmen";
    /**
     * Beschriftung des Abbrechen-Buttons
     */
    protected static final String ABORT_COMMAND = "Abbrechen";
    /**
     * Beschriftung zum Ein-/Ausklappen des Dialogs
     */
    protected static final String DETAIL_COMMAND = "Details";
    /**
     * Beschriftung zum direkten Übernehmen der Einstellungen
     */
    protected static final String DIRECT_COMMAND = "_direct";

    private Button okButton, doButton, abortButton;
    private ICheckboxButton directCheckbox;

    private int buttons = OK;
    private Object optionObject = null;

    private boolean allButtons = true;

    /**
     * Konstruiere einen Optionsdialog mit einem Titel und 3 Buttons
     *
     * @param parent Elternfenster
     * @param title  Titel des Dialogs
     */
    public IOptionDialog(IFrame parent, String title) {
        this(parent, title, true, null);
    }

    /**
     * Konstruiere einen Optionsdialog mit einem Titel
     *
     * @param parent       Elternfenster
     * @param title        Titel des Dialogs
     * @param optionObject Objekt, dessen Optionen geändert werden sollen
     */
    public IOptionDialog(IFrame parent, String title, Object optionObject) {
        this(parent, title, true, optionObject);
    }

    /**
     * Konstruiere einen Optionsdialog mit einem Titel, Option, ob alle Buttons
     * gebraucht werden.
     *
     * @param parent     Elternfenster
     * @param title      Titel des Dialogs
     * @param allButtons true : Soll der Dialog alle 3 Buttons haben; false: Soll
     *                   der Dialog nur den OK-Button haben
     */
    public IOptionDialog(IFrame parent, String title, boolean allButtons) {
        // true selects all three buttons, false only OK.
        this(parent, title, allButtons ? (OK | DO | ABORT) : OK, null);
    }

    /**
     * Konstruiere einen Optionsdialog mit einem Titel, Option, ob alle Buttons
     * gebraucht werden.
     *
     * @param parent       Elternfenster
     * @param title        Titel des Dialogs
     * @param allButtons   true : Soll der Dialog alle 3 Buttons haben; false: Soll
     *                     der Dialog nur den OK-Button haben
     * @param optionObject Objekt, dessen Optionen geändert werden sollen
     */
    public IOptionDialog(IFrame parent, String title, boolean allButtons, Object optionObject) {
        this(parent, title, allButtons ? (OK | DO | ABORT) : OK, optionObject);
    }

    /**
     * Konstruiere einen Optionsdialog mit Titel, Button-Einstellungen.
     *
     * @param parent  Elternfenster
     * @param title   Titel des Dialogs
     * @param buttons int mit Bitmuster der Buttons (z.B. OK | DO | ABORT)
     */
    public IOptionDialog(IFrame parent, String title, int buttons) {
        this(parent, title, buttons, null);
    }

    /**
     * Konstruiere einen Optionsdialog mit Titel, Button-Einstellungen.
     *
     * @param parent       Elternfenster
     * @param title        Titel des Dialogs
     * @param buttons      int mit Bitmuster der Buttons (z.B. OK | DO | ABORT)
     * @param optionObject Objekt, dessen Optionen geändert werden sollen
     */
    public IOptionDialog(IFrame parent, String title, int buttons, Object optionObject) {
        super(parent, title, true);
        this.buttons = buttons;
        this.optionObject = optionObject;
        // The layout is built inside the super constructor chain, so subclass layoutDialogPanel
        // runs before subclass field initializers have taken effect.
        this.createLayout();
        this.checkLayout();
    }

    /**
     * Gibt das Options-Objekt zurück, das übergeben wurde.
     *
     * @return optionObject
     */
    protected Object getOptionObject() {
        return this.optionObject;
    }

    /**
     * Füge alle Komponenten zum Panel hinzu und organisiere diese mithilfe eines
     * GridBagLayouts. Füge außerdem den OK-und/oder Abbrechen-Button hinzu.
     */
    protected void createLayout() {
        GridBagLayout l = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        IDialogPanel panel = new IDialogPanel(l);
        Panel p;

        // Füge Komponenten zum Panel hinzu
        panel.add(p = layoutDialogPanel());
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.BOTH;
        l.setConstraints(p, c);

        // Checkbox zum direkten Übernehmen der Einstellungen hinzufügen
        c.gridwidth = 1;
        c.insets = new Insets(0, 8, 0, 0);
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;

        // The checkbox is created in every dialog but hidden at the end of createLayout;
        // setDirectlyActivatable shows it.
        panel.add(directCheckbox = new ICheckboxButton(IButton.YES_NO, DIRECT_COMMAND));
        directCheckbox.addActionListener(this);
        directCheckbox.setToolTipText("Einstellungen sofort anwenden");
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 1;
        l.setConstraints(directCheckbox, c);
        // Button Panel hinzufügen
        panel.add(p = layoutButtonPanel());
        c.anchor = GridBagConstraints.EAST;
        c.gridx = 1;
        c.gridy = 1;
        l.setConstraints(p, c);

        // Dialog vorbereiten
        this.add(panel);
        // Packing must happen after all components are added so the dialog gets its final size
        // before it is placed.
        this.pack();
        this.setLocationOfParent(this.parent);
        this.setResizable(false);
        // Hidden only after pack, so the layout still reserves its space.
        directCheckbox.setVisible(false);
    }

    protected void setDirectlyActivatable(boolean b) {
        directCheckbox.setVisible(b);
    }

    protected void setDirectlyActivatable(boolean b, boolean direct) {
        setDirectlyActivatable(b);
        directCheckbox.setState(direct);
    }

    protected boolean isDirectlyActivatable() {
        return directCheckbox.isVisible();
    }

    protected void setDirectly(boolean b) {
        directCheckbox.setState(b);
    }

    protected boolean isDirectly() {
        return directCheckbox.getState();
    }

    /**
     * Anhand von z.B. Wertebereichen kann der Dialog noch geändert werden, dazu
     * muss diese Methode überschrieben und hier eingetragen werden.
     */
    protected void checkLayout() {
    }

    protected void updateLayout() {
    }

    /**
     * Panel mit Gruppen
     *
     * @return Panel mit Gruppen
     */
    protected abstract Panel layoutDialogPanel();

    /**
     * Panel mit OK-, Übernehmen-, und Abbrechen-Buttons
     *
     * @return Panel mit OK-, Übernehmen-, und Abbrechen-Buttons
     */
    protected Panel layoutButtonPanel() {
        // With a cancel button the buttons sit on the right, otherwise OK is centered.
        Panel p = new Panel(new FlowLayout((buttons & ABORT) != 0 ? FlowLayout.RIGHT : FlowLayout.CENTER));
        if ((buttons & OK) != 0) {
            p.add(okButton = new Button("OK"));
            okButton.addActionListener(this);
        }
        if ((buttons & DO) != 0) {
            p.add(doButton = new Button("Übernehmen"));
            doButton.addActionListener(this);
            // The apply button starts disabled and is enabled by any change event.
            doButton.setEnabled(false);
        }
        if ((buttons & ABORT) != 0) {
            p.add(abortButton = new Button("Abbrechen"));
            abortButton.addActionListener(this);
        }
        return p;
    }

    protected void setButtonEnabled(String action, boolean b) {
        // The button for the given label must exist according to the button bits, otherwise this
        // fails with a null field.
        if (action.equals("OK")) {
            okButton.setEnabled(b);
        } else if (action.equals("Übernehmen")) {
            doButton.setEnabled(b);
        } else if (action.equals("Abbrechen")) {
            abortButton.setEnabled(b);
        }
    }

    /**
     * Methode wird durch doStandardAction() nach dem Drücken eines Buttons
     * aufgerufen.
     */
    protected abstract void setOptions();

    protected void itemStateChanged() {
        if (doButton != null) {
            doButton.setEnabled(true);
        }
    }

    /**
     * Der Status des Übernehmen-Buttons bekommt den Wert 'true'.
     *
     * @param e Ereignis
     */
    public void itemStateChanged(ItemEvent e) {
        if (doButton != null) {
            doButton.setEnabled(true);
        }
    }

    public void textValueChanged(TextEvent e) {
        if (doButton != null) {
            doButton.setEnabled(true);
        }
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        if (doButton != null) {
            doButton.setEnabled(true);
        }
    }

    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        // Commands are compared to the button labels, which are also their default action
        // commands.
        if (action.equals("OK")) {
            this.doStandardAction();
            this.endDialog();
        } else if (action.equals("Übernehmen")) {
            this.doStandardAction();
        } else if (action.equals("Abbrechen")) {
            this.doAbortAction();
            this.endDialog();
        } else if (action.equals("_direct")) {
            this.setDirectly(directCheckbox.getState());
        }
    }

    public void optionsUpdated(IOptionEvent e) {
        this.updateLayout();
    }

    protected void doStandardAction() {
        this.setOptions();
        if (doButton != null) {
            doButton.setEnabled(false);
        }
        // OK is stored as the dialog result even when it was the apply button that was pressed.
        returnType = OK;
        // Outside listeners are told only when both a listener and a command are set.
        if (actionListener != null && actionCommand != null) {
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
        }
    }

    protected void doAbortAction() {
        returnType = 0;
    }

    static Insets INSETS = new Insets(0, 5, 5, 5);

    private class IDialogPanel extends Panel {
        public IDialogPanel(LayoutManager l) {
            super(l);
        }

        public Insets getInsets() {
            return INSETS;
        }
    }

}
