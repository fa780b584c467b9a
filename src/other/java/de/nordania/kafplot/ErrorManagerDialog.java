/*
 * Shows the messages in DataBase.ERR. The upper panel lists each distinct message id with its
 * count and lets the user pick ids and message kinds; the lower table lists the messages that pass
 * that choice. createInfoPanel builds idsVis and the id list once, and setCountLabels and
 * setObjects read the list selection by walking idsVis keys in step with the list rows. Changing
 * the selection only recounts and enables SET. SET rebuilds the table, sets each ErrorObject's
 * visible flag, notifies the action listener and keeps the checkbox states. Table clicks are
 * forwarded as element events.
 */
package de.nordania.kafplot;

import de.nordania.awt.IFrame;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ElementInfoEvent;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.text.IFormat;
import de.nordania.util.CountTable;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * In diesem Dialog werden für alle Priority die Auswahlkriterien und ihre
 * Ergebnisse im oberen Teil und die Objekte mit ihren Eigenschaften im
 * unteren Teil des Dialoges angezeigt.
 *
 */
public class ErrorManagerDialog
        extends ObjectInfoDialog
        implements ITableListener, DataBaseListener, ActionListener, ItemListener
{
    private static final String ALL_COMMAND = "Alle";
    private static final String NOT_COMMAND = "Keine";
    private static final String INVERT_COMMAND = "Umkehren";
    private static final String SET_COMMAND = "Setzen";

    private String titel = "";

    /**
     * Multi-select list with one row per distinct id, in the key order of idsVis, so row i stands
     * for the i-th key.
     */
    private List idList;
    /**
     * Show per-kind counts of the messages whose id is selected; the checkbox states do not change
     * these numbers.
     */
    private Label errCountLabel;
    private Label warnCountLabel;
    private Label msgCountLabel;
    private Label procCountLabel;
    /**
     * Decide, per message kind, which messages of the selected ids are shown. They take effect
     * only when setObjects runs.
     */
    private Checkbox errCheckbox;
    private Checkbox warnCheckbox;
    private Checkbox msgCheckbox;
    private Checkbox procCheckbox;
    /**
     * Disabled until the selection or a checkbox changes; pressing it applies the current choice.
     */
    private Button setButton;

    // Hashtable: key = Id, value = Boolean(visible)
    private Hashtable idsVis;

    private static boolean isFatalVisible = true;
    /**
     * These flags are static, so the checkbox states carry over to the next dialog created while
     * the program runs. They are written only when SET is pressed.
     */
    private static boolean isErrorVisible = true;
    private static boolean isWarningVisible = true;
    private static boolean isMessageVisible = true;
    private static boolean isProcessedVisible = true;


    public ErrorManagerDialog(IFrame frame, String titel)
    {
        this(frame, titel, null);
    }


    /**
     * setCountLabels and setObjects need idList, idsVis, the count labels, the checkboxes and the
     * table to exist already; createInfoPanel and createTable create them. Calling both here fills
     * the counts and the table at once, starting from list rows preselected from the objects'
     * current visible flags.
     */
    public ErrorManagerDialog(IFrame frame, String titel, Object obj)
    {
        super(frame, titel, null);
        this.titel = titel;
        setCountLabels();
        setObjects();
    }


    public void setObject(Object obj)
    {
        showObject(obj);
    }


    /**
     * Erzeugt im oberen Teil des Dialoges das AuswahlPanel und liefert es
     * zurück.
     *
     * @return das AuswahlPanel
     */
    protected Panel createInfoPanel()
    {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(1, 3, 1, 3);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;

        // Column 0 holds the id list over four rows and column 1 the ALL, NONE and INVERT buttons.
        // Column 2 holds the four count labels, column 3 the four kind checkboxes, and column 4
        // the SET button over rows 1 and 2.
        Panel panel = new Panel(gridbag);

        // These widths align the list entries: the longest id and the most digits of any id's
        // count.
        int idMaxLen = 0;
        int idNumMaxLen = 0;
        CountTable idCountTab = new CountTable();

        // Hashtable wird aktualisiert
        idsVis = new Hashtable();

        // alle Ids werden ermittelt,
        // die maximale Ids-Länge, die maximale Id-Count-Länge
        for (Enumeration en = DataBase.ERR.elements(); en.hasMoreElements();)
        {
            ErrorObject err_obj = (ErrorObject) en.nextElement();
            String id = err_obj.getId();
            // A null id is grouped with the empty id "", here and in setCountLabels and
            // setObjects, so these messages share one list row.
            if (id == null)
            {
                id = "";
            }

            // Id eintragen (nur beim ersten Auftreten), Flag geändert?
            Boolean b = (Boolean) idsVis.get(id);
            // An id counts as visible if any of its messages is currently visible. An id whose
            // messages are hidden, visible, hidden ends up true, because a false entry is only
            // ever raised to true and never lowered.
            if (b == null)
            {
                idsVis.put(id, new Boolean(err_obj.isVisible()));
            }
            else
            {
                if (b.booleanValue() == false && err_obj.isVisible() == true)
                {
                    idsVis.put(id, new Boolean(true));
                }
            }

            // Id aufzählen
            idCountTab.put(id);
            idMaxLen = Math.max(idMaxLen, id.length());
            // Counts only grow, so the digit length reached at an id's last message is its final
            // width. For example, the tenth message of one id raises idNumMaxLen to 2.
            idNumMaxLen = Math.max(idNumMaxLen, Integer.toString(idCountTab.getCount(id)).length());
        } // End for: all objects

        // Ids in eine Liste eintragen
        int listLen = Math.max(1, Math.min(5, idsVis.size()));
        // Shows between one and five rows even with no ids or with many, and lets several rows be
        // selected at once.
        idList = new List(listLen, true);

        // Fixed font
        idList.setFont(new Font("Monospaced", Font.PLAIN, 12));
        // The dialog itself handles selection changes, in itemStateChanged.
        idList.addItemListener(this);
        int i = 0;
        for (Enumeration en = idsVis.keys(); en.hasMoreElements();)
        {
            // Walks the idsVis keys in the same order that setCountLabels and setObjects use
            // later, so row i and the i-th key match.
            String id = (String) en.nextElement();
            boolean b = ((Boolean) idsVis.get(id)).booleanValue();
            int count = idCountTab.getCount(id);
            // Each entry starts with the padded id; setCountLabels and setObjects take the ids in
            // the same key order of idsVis, so the entry text is only for display.
            idList.add(IFormat.getLeftString(id, idMaxLen) + " : " + IFormat.getRightString(Integer.toString(count),
                    idNumMaxLen) + " Meldungen ");
            // Rows whose id has a visible message start out selected, so the first selection
            // mirrors the current visible flags.
            if (b)
            {
                idList.select(i);
            }
            i++;
        }

        panel.add(idList);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 4;
        gridbag.setConstraints(idList, constraints);

        constraints.gridwidth = 1;
        constraints.gridheight = 1;

        // Zeile: Anzahl Fehler, Button 'ALL'
        panel.add(new Button(ALL_COMMAND));
        ((Button) panel.getComponent(panel.getComponentCount() - 1)).addActionListener(this);
        // panel.getComponent(panel.getComponentCount() - 1) is the button just added, so its
        // constraints are set right after adding it.
        constraints.gridx = 1;
        constraints.gridy = 0;
        gridbag.setConstraints(panel.getComponent(panel.getComponentCount() - 1), constraints);

        // Zeile: Anzahl Warnungen, Button 'NONE'
        panel.add(new Button(NOT_COMMAND));
        ((Button) panel.getComponent(panel.getComponentCount() - 1)).addActionListener(this);
        constraints.gridx = 1;
        constraints.gridy = 1;
        gridbag.setConstraints(panel.getComponent(panel.getComponentCount() - 1), constraints);

        // Zeile: Anzahl Meldungen, Button 'INVERT'
        panel.add(new Button(INVERT_COMMAND));
        ((Button) panel.getComponent(panel.getComponentCount() - 1)).addActionListener(this);
        constraints.gridx = 1;
        constraints.gridy = 2;
        gridbag.setConstraints(panel.getComponent(panel.getComponentCount() - 1), constraints);

        // Anzahl Fehler, Warnungen, Meldungen
        panel.add(errCountLabel = new Label("      ", Label.RIGHT));
        constraints.gridx = 2;
        constraints.gridy = 0;
        gridbag.setConstraints(errCountLabel, constraints);

        panel.add(warnCountLabel = new Label("      ", Label.RIGHT));
        constraints.gridx = 2;
        constraints.gridy = 1;
        gridbag.setConstraints(warnCountLabel, constraints);

        panel.add(msgCountLabel = new Label("      ", Label.RIGHT));
        constraints.gridx = 2;
        constraints.gridy = 2;
        gridbag.setConstraints(msgCountLabel, constraints);

        panel.add(procCountLabel = new Label("      ", Label.RIGHT));
        constraints.gridx = 2;
        constraints.gridy = 3;
        gridbag.setConstraints(procCountLabel, constraints);

        // Checkboxen Fehler, Warnungen, Meldungen
        panel.add(errCheckbox = new Checkbox("Fehler", isErrorVisible));
        // The checkboxes start from the states that the last SET kept in the static flags.
        errCheckbox.addItemListener(this);
        constraints.gridx = 3;
        constraints.gridy = 0;
        gridbag.setConstraints(errCheckbox, constraints);

        panel.add(warnCheckbox = new Checkbox("Warnungen", isWarningVisible));
        warnCheckbox.addItemListener(this);
        constraints.gridx = 3;
        constraints.gridy = 1;
        gridbag.setConstraints(warnCheckbox, constraints);

        panel.add(msgCheckbox = new Checkbox("Meldungen", isMessageVisible));
        msgCheckbox.addItemListener(this);
        constraints.gridx = 3;
        constraints.gridy = 2;
        gridbag.setConstraints(msgCheckbox, constraints);

        panel.add(procCheckbox = new Checkbox("bearbeitet", isProcessedVisible));
        procCheckbox.addItemListener(this);
        constraints.gridx = 3;
        constraints.gridy = 3;
        gridbag.setConstraints(procCheckbox, constraints);

        // Button 'SET'
        panel.add(setButton = new Button(SET_COMMAND));
        // erst nach einer Änderung der Auswahl aktiv
        setButton.setEnabled(false);
        setButton.addActionListener(this);
        constraints.gridx = 4;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 2;
        gridbag.setConstraints(setButton, constraints);

        return panel;
    }


    /**
     * Im unteren Teil des Dialoges wird die Tabelle der Messages erzeugt.
     *
     * @return die Message-Tabelle
     */
    protected ITable createTable()
    {
        ITable it = new ITable(16);

        // Three header columns match the three cells that addObjectToTable fills for each message:
        // id, type text and message text.
        ITableCell[] cells = { new ITableCell("Quelle", 0), new ITableCell("Typ", 0),
                new ITableCell("Meldung", -10) };

        // set title line
        ITableLine header = new ITableLine(cells);
        it.setHeader(header);
        // Clicks on the table arrive in cellClicked.
        it.addTableListener(this);
        return it;
    }


    /**
     * Setzt die Werte der Label oberhalb der Tabelle.
     */
    private void setCountLabels()
    {
        int errCount = 0;
        int warnCount = 0;
        int msgCount = 0;
        int procCount = 0;

        Hashtable isInList = new Hashtable();

        // alle ausgewählten Ids ermitteln (die Zeilen folgen der Schlüsselfolge von idsVis)
        Enumeration ids = idsVis.keys();
        // Assumes idsVis still has exactly the keys, in the same order, from which the list rows
        // were built. Only createInfoPanel assigns idsVis, so the two stay in step.
        for (int i = 0; i < idList.getItemCount(); i++)
        {
            String id = (String) ids.nextElement();
            if (idList.isSelected(i))
            {
                isInList.put(id, new Boolean(true));
            }
        }

        for (Enumeration en = DataBase.ERR.elements(); en.hasMoreElements();)
        {
            ErrorObject err_obj = (ErrorObject) en.nextElement();
            String id = err_obj.getId();
            if (id == null)
            {
                id = "";
            }

            // wenn Id nicht ausgewählt wurde
            if (isInList.get(id) == null)
            {
                // Messages of unselected ids are hidden here already, before SET rebuilds the
                // table, and they are not counted.
                err_obj.setVisible(false);
                continue;
            }

            // Codes 3, 2, 1 and 99 are counted as errors, warnings, messages and processed ones;
            // any other type is counted nowhere. The checkboxes are not consulted, so the numbers
            // cover every kind of the selected ids.
            byte type = err_obj.getType();

            // Fehler
            if (type == 3)
            {
                errCount++;
                continue;
            }

            // Warnung
            if (type == 2)
            {
                warnCount++;
                continue;
            }

            // Meldung
            if (type == 1)
            {
                msgCount++;
                continue;
            }

            // bearbeitet
            if (type == 99)
            {
                procCount++;
            }
        }

        errCountLabel.setText(Integer.toString(errCount));
        warnCountLabel.setText(Integer.toString(warnCount));
        msgCountLabel.setText(Integer.toString(msgCount));
        procCountLabel.setText(Integer.toString(procCount));
    }


    /**
     * Erstellt die Tabelle aller Fehler anhand der vorgegebenen Kriterien neu.
     */
    public void setObjects()
    {
        // The selected object is remembered so that the same message can be selected again after
        // the lines are rebuilt.
        Object selObj = table.getSelectedObject();
        int selLine = -1;

        table.removeLines();

        Hashtable isInList = new Hashtable();

        // alle ausgewählten Ids ermitteln (die Zeilen folgen der Schlüsselfolge von idsVis)
        Enumeration ids = idsVis.keys();
        // Uses the same selection walk as setCountLabels and relies on idsVis and the list rows
        // being in step.
        for (int i = 0; i < idList.getItemCount(); i++)
        {
            String id = (String) ids.nextElement();
            if (idList.isSelected(i))
            {
                isInList.put(id, new Boolean(true));
            }
        }

        for (Enumeration en = DataBase.ERR.elements(); en.hasMoreElements();)
        {
            ErrorObject err_obj = (ErrorObject) en.nextElement();
            String id = err_obj.getId();
            if (id == null)
            {
                id = "";
            }

            // wenn Id nicht ausgewählt wurde
            if (isInList.get(id) == null)
            {
                // A message of an unselected id is hidden whatever its kind.
                err_obj.setVisible(false);
            }
            else
            {
                // The checkbox for the message's kind decides its visibility. A type other than 3,
                // 2, 1 or 99 is always shown when its id is selected.
                byte type = err_obj.getType();

                // Fehler, Warnung, Meldung, bearbeitet
                if (type == 3)
                {
                    err_obj.setVisible(errCheckbox.getState());
                }
                else if (type == 2)
                {
                    err_obj.setVisible(warnCheckbox.getState());
                }
                else if (type == 1)
                {
                    err_obj.setVisible(msgCheckbox.getState());
                }
                else if (type == 99)
                {
                    err_obj.setVisible(procCheckbox.getState());
                }
                else
                {
                    err_obj.setVisible(true);
                }

                // Only visible messages get a table line, so the lines follow the order of
                // DataBase.ERR among the visible messages.
                if (err_obj.isVisible())
                {
                    if (selObj == err_obj)
                    {
                        // The row it gets is the number of lines added so far.
                        selLine = table.getCount();
                    }
                    addObjectToTable(err_obj);
                }
            }
        }

        table.select(selLine);

        // The table content has changed, so the layout is redone and pack resizes the dialog
        // before the table takes focus.
        table.doLayout();
        pack();
        table.requestFocus();
    }


    /**
     * Wird von setObjects() aufgerufen. Fügt der Tabelle ein Objekt hinzu.
     *
     * @param obj das hinzuzufügende Objekt
     */
    protected void addObjectToTable(Object obj)
    {
        // Objects that are not ErrorObject are skipped and add no line.
        if (obj instanceof ErrorObject)
        {
            ErrorObject err_obj = (ErrorObject) obj;

            ITableCell[] cells = new ITableCell[3];
            cells[0] = new ITableCell(err_obj.getId(), -10);
            cells[1] = new ITableCell(err_obj.getTypeAsString(), -10);
            // Line breaks in the text become spaces so that each message fits on one table row.
            cells[2] = new ITableCell(err_obj.getText().replace('\n', ' '), -10);
            // The message object is handed to the line together with its cells, so the line
            // carries its message.
            table.addLine(new ITableLine(cells, obj));
        }
    }


    /**
     * Nicht in Anwendung
     */
    protected void showObject(Object obj)
    {}


    /**
     * Keine Reaktion auf Änderungen der Datenbank
     */
    public void dataBaseUpdated(DataBaseEvent dbe)
    {}


    /**
     * Wird bei Änderung eines Items in der Liste aufgerufen
     */
    public void itemStateChanged(ItemEvent e)
    {
        // Only changes to the list alter which ids are counted. Checkbox changes do not affect the
        // counts, so they just enable SET.
        if (e.getSource() == idList)
        {
            setCountLabels();
        }
        setButton.setEnabled(true);
    }


    /**
     * Wird bei Betätigung eines Buttons aufgerufen
     */
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        Object source = e.getSource();

        if (cmd.equals(SET_COMMAND))
        {
            // The table is rebuilt before the listener is told, so the listener sees the new
            // visible flags.
            setObjects();
            if (actionListener != null)
            {
                // Info an den Aufrufer senden, daß SET betätigt wurde, um
                // Markierungen zu entfernen
                if (actionCommand != null)
                {
                    // Sent only when both an action listener and an action command are set; the
                    // event's source is this dialog.
                    actionListener
                            .actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
                }
            }

            // Stored after the choice is applied, so dialogs opened later start with the checkbox
            // states the user last applied.
            isErrorVisible = errCheckbox.getState();
            isWarningVisible = warnCheckbox.getState();
            isMessageVisible = msgCheckbox.getState();
            isProcessedVisible = procCheckbox.getState();
        }
        // ALLE SIND AUSGEWÄHLT
        else if (cmd.equals(ALL_COMMAND))
        {
            // The index last made visible is read before the loop and shown again after it, so the
            // list keeps its place.
            int topIndex = idList.getVisibleIndex();

            for (int i = 0; i < idList.getItemCount(); i++)
            {
                idList.select(i);
            }
            idList.makeVisible(topIndex);
            // Selecting rows in code fires no item events, so the counts are refreshed and SET is
            // enabled here directly.
            setCountLabels();
            setButton.setEnabled(true);
        }
        // KEINES IST AUSGEWÄHLT
        else if (cmd.equals(NOT_COMMAND))
        {
            int topIndex = idList.getVisibleIndex();

            for (int i = 0; i < idList.getItemCount(); i++)
            {
                idList.deselect(i);
            }
            idList.makeVisible(topIndex);
            setCountLabels();
            setButton.setEnabled(true);
        }
        // INVERTIERTE AUSWAHL
        else if (cmd.equals(INVERT_COMMAND))
        {
            int topIndex = idList.getVisibleIndex();

            for (int i = 0; i < idList.getItemCount(); i++)
            {
                // Each row is flipped: rows that were selected, not selected, selected become not
                // selected, selected, not selected.
                if (idList.isSelected(i))
                {
                    idList.deselect(i);
                }
                else
                {
                    idList.select(i);
                }
            }
            idList.makeVisible(topIndex);
            setCountLabels();
            setButton.setEnabled(true);
        }
        else
        {
            // Any other command is handed to ObjectInfoDialog.
            super.actionPerformed(e);
        }
    }


    /**
     * No edit event, all changes must be done by setting the content of the
     * objects first
     */
    public void cellClicked(ITableEvent ev)
    {
        Object obj = ev.getContent();

        // A click is passed on only if an element listener is registered, with the line's content,
        // the event id, the click count and the modifiers.
        if (elementListener != null)
        {
            elementListener.elementClicked(new ElementInfoEvent(ev.getSource(), obj, ev.getID(), ev.getClickCount(), ev
                    .getModifiers()));
        }
    }
}
