/*
 * Lets the user choose which position and height status values from an EDBS import are kept. Two
 * multi-select lists are filled from the status tables passed in, sorted, and fully preselected.
 * setOptions removes every deselected status from those same tables in place, so the caller sees
 * the reduced tables. A checkbox stores whether Oska keys are generated.
 */
package de.nordania.kafplot;

import de.nordania.awt.FlowText;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.text.GeoNumberFormat;
import de.nordania.util.Sortable;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Dialog für die Auswahl von Lage- bzw. Höhenstati beim EDBS-Import.
*/
public
class EdbsImportOptionDialog extends IOptionDialog
                             implements ActionListener, ItemListener
{
    private static final String HELP_TEXT =
        "Die Punkte können mehrere Koordinaten in unterschiedlichen Systemen enthalten. Wählen Sie die zu übernehmenden Systeme aus. Sind mehrere Systeme ausgewählt, wird das mit dem höherwertigen Status übernommen.";

    // Input Parameter
    private Hashtable lsTable;
    private Hashtable hsTable;

    // Gui Komponenten
    private List lstatusList;
    private List hstatusList;
    private FlowText helpText;
    private Checkbox generateOskaCheckbox;


    /**
     * The tables are kept by reference, so setOptions changes the caller's objects.
     */
    public EdbsImportOptionDialog(IFrame parent, String title, Hashtable lsTable, Hashtable hsTable) {
        super(parent, title, false);

        this.lsTable = lsTable;
        this.hsTable = hsTable;

        // createList adds to the List fields, which layoutDialogPanel creates. That layout must
        // therefore already have run at this point, or the fields are still null.
        createList(lstatusList, lsTable);
        createList(hstatusList, hsTable);

        pack();
    }

    protected IPanel layoutDialogPanel() {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2,2,2,2);
        gbc.ipadx = 2;
        gbc.ipady = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // The constraints object is reused for every component. gridwidth and gridheight set for
        // the first label carry over until the checkbox changes them to span all three columns.
        IPanel mainPanel = new IPanel(gridbag);

            Label l;
        mainPanel.add(l = new Label("Lagestatus:"));
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
        gridbag.setConstraints(l, gbc);

        mainPanel.add(l = new Label("Höhenstatus:"));
            gbc.gridx = 1;
            gbc.gridy = 0;
        gridbag.setConstraints(l, gbc);

        mainPanel.add(lstatusList = new List(10, true));
            gbc.gridx = 0;
            gbc.gridy = 1;
        gridbag.setConstraints(lstatusList, gbc);

        mainPanel.add(hstatusList = new List(10, true));
            gbc.gridx = 1;
            gbc.gridy = 1;
        gridbag.setConstraints(hstatusList, gbc);

        mainPanel.add(helpText = new FlowText(HELP_TEXT));
            gbc.gridx = 2;
            gbc.gridy = 1;
        gridbag.setConstraints(helpText, gbc);

        mainPanel.add(generateOskaCheckbox = new Checkbox("Oskaschlüssel generieren", EdbsIOProperties.isInStandardGenerateOska()));
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 3;
            gbc.gridheight = 1;
        gridbag.setConstraints(generateOskaCheckbox, gbc);


        return mainPanel;
    }

    private void createList(List statusList, Hashtable table)
    {
        // A null table leaves its list empty, so nothing can be deselected there.
        if(table == null) {
            return;
        }

        Vector sortedList = new Vector();
        for(Enumeration enumeration = table.elements(); enumeration.hasMoreElements();)
        {
            // Insertion sort: each status goes before the first entry it is less than, or at the
            // end. For example, 3, 1, 2 arrive and the list becomes [3], then [1,3], then [1,2,3].
            // Equal values keep their arrival order.
            Sortable obj = (Sortable)enumeration.nextElement();

            boolean inserted = false;
            for(int cnt = 0; cnt < sortedList.size(); cnt++) {
                if(obj.isLt((Sortable)sortedList.elementAt(cnt))) {
                    sortedList.insertElementAt(obj, cnt);
                    inserted = true;
                    break;
                }
            }
            if(!inserted) {
                sortedList.addElement(obj);
            }
        }

        for(int idx = 0; idx < sortedList.size(); idx++) {
            // Every entry is shown formatted by GeoNumberFormat.nr03n and starts selected, so with
            // no user change nothing is removed.
            statusList.add(GeoNumberFormat.nr03n.format(((Koostatus)sortedList.elementAt(idx)).getValue()).toString());
            statusList.select(idx);
        }
    }

    /**
     * Übertrage Formularfelder in die Konfiguration.
     */
    public void setOptions()
    {
        for(int idx=0; idx < lstatusList.getItemCount(); idx++) {
            if(!lstatusList.isSelected(idx)) {
                // The shown text is parsed back with Integer.parseInt. The table entry is removed
                // only where a new Lagestatus with that value equals the stored key.
                lsTable.remove(new Lagestatus(Integer.parseInt(lstatusList.getItem(idx))));
            }
        }
        for(int idx=0; idx < hstatusList.getItemCount(); idx++) {
            if(!hstatusList.isSelected(idx)) {
                // Same removal rule for the height table, with Hoehestatus keys.
                hsTable.remove(new Hoehestatus(Integer.parseInt(hstatusList.getItem(idx))));
            }
        }

        EdbsIOProperties.setInGenerateOska(generateOskaCheckbox.getState());
    }

} // end of class EdbsImportOptionDialog
