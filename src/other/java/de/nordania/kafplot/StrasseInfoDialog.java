/*
 * Shows the streets of one Gemeinde in a two-column table and lets the user switch the Gemeinde
 * through a choice list or a modal Gemeinde dialog. Every way of changing what is shown (a choice
 * selection, the "..." button, a table click, the constructor or a direct call) ends in setObject.
 * For a Gemeinde, setObject rebuilds the table; for a Strasse, it selects that street's row. The
 * choice entries are written as number, two spaces, name, and setObject and itemStateChanged
 * depend on that exact text.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.text.IFormat;

import java.awt.Button;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Dialog zur Auswahl einer Strasse aus den Strassen einer Gemeinde.
 */
public class StrasseInfoDialog extends ObjectInfoDialog 
                               implements ActionListener, ITableListener, ItemListener {

    /**
     * Opens the Gemeinde dialog; an AWT Button's action command defaults to its label, so
     * actionPerformed recognises it by the string "...".
     */
    private Button gmdButton;
    /**
     * Gemeinde whose streets are in the table; the Strasse branch of setObject compares against it
     * to decide whether the table must be rebuilt first.
     */
    private Gemeinde gemeinde;
    private Choice gmdChoice;
    private Label gmdLabel;

    /**
     * Owner for the GemeindeInfoDialog opened from the "..." button; it is assigned only after the
     * super constructor has returned.
     */
    private IFrame parent;

    
    protected Panel createInfoPanel() {
        /* Layout-Manager, Panel erzeugen */
        GridBagLayout n = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        IPanel p = new IPanel(n);
        p.setBorder(new IBorder(1, "Gemeinde"));

        /* Gemeindenamen */
        p.add(gmdChoice = new Choice());
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        n.setConstraints(gmdChoice, c);

        p.add(gmdButton = new Button("..."));
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        n.setConstraints(gmdButton, c);
        gmdButton.addActionListener(this);       

        // One entry per Gemeinde in sortedElements order, e.g. number 12 with name "Beispiel"
        // becomes "12  Beispiel"; setObject selects by exactly this text, so both places must
        // build it the same way.
        Enumeration gmds = Gemeinde.sortedElements();
        Gemeinde gmd;
        while (gmds.hasMoreElements()) {
            gmd = (Gemeinde)gmds.nextElement();
            gmdChoice.addItem(Integer.toString(gmd.getNummer()) + "  " +
                              gmd.getName());
        }
        gmdChoice.addItemListener(this);       

        return p;
    }

    protected ITable createTable() {
        ITable t = new ITable(2);
        ITableCell[] tc = new ITableCell[] { 
            new ITableCell("Schlüssel", 0),
            new ITableCell("Name", 0)
        };
        t.setHeader(new ITableLine(tc));
        return t;
    }

    /**
     * A Gemeinde replaces the table content with its streets; a Strasse first moves to its own
     * Gemeinde if needed and then selects its row; any other object is ignored.
     */
    public void setObject(Object o) {
        if (o instanceof Gemeinde) {
            gemeinde = (Gemeinde)o;
            // Old lines are removed before the refill, so streets of the previous Gemeinde never
            // stay in the table.
            table.removeLines();
            if (gemeinde != null) {
                Strasse str;
                ITableCell[] tc;
                for (Enumeration e = gemeinde.strassen(); e.hasMoreElements(); ) {
                    str = (Strasse)e.nextElement();
                    tc = new ITableCell[] { 
                        new ITableCell(str.toKeyString(), 0),
                        new ITableCell(str.getName(), -10)
                    };
                    // The Strasse travels with its line, which lets the Strasse branch below
                    // select the row by the object itself.
                    table.addLine(new ITableLine(tc, str));
                }
                // Sorting by the key column happens once, after all lines are in, followed by a
                // relayout so that the new rows are shown.
                table.sort(0);
                table.doLayout();
                gmdChoice.select(Integer.toString(gemeinde.getNummer()) + "  " +
                                 gemeinde.getName());
            }
        }
        /* Strasse: ggf. zu ihrer Gemeinde wechseln und die Strasse selektieren */
        else if (o instanceof Strasse) {
            Strasse str = (Strasse)o;
            // Rebuilding only for a different Gemeinde avoids clearing the table when the street
            // is already listed; the recursive call fills the rows before table.select looks for
            // the street.
            if ((str != null) && (str.getGemeinde() != null) && 
                    !str.getGemeinde().equals(gemeinde)) {
                setObject(str.getGemeinde());
            }
            table.select(str);
       }
    }

    protected void showObject(Object o) {
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getActionCommand().equals("...")) {
            // Gemeinde auswaehlen
            GemeindeInfoDialog drGmd = new GemeindeInfoDialog(parent, "Gemeinden auswählen", null, true);
            // Modal, so setVisible blocks until the dialog closes; whatever getObject then returns
            // goes through setObject, which does nothing unless it is a Gemeinde or a Strasse.
            drGmd.setModal(true);
            drGmd.setVisible(true);
            this.setObject(drGmd.getObject());
        }
        else {
            super.actionPerformed(ev); 
        }
    }
        

    /**
     * The clicked line's content is routed through setObject, so a street row leads to that row
     * being selected.
     */
    public void cellClicked(ITableEvent te) {
        setObject(te.getContent());
    }

    public void dataBaseUpdated(DataBaseEvent ev) { 
    }

    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events from the Gemeinde choice count; the number at the start of the
        // entry text is used to look the Gemeinde up again.
        if ((e.getSource() == gmdChoice) && (e.getStateChange() == ItemEvent.SELECTED)) {
            setObject(Gemeinde.getGemeinde(Integer.parseInt(IFormat.getFirstNumbers((String)gmdChoice.getSelectedItem()))));
        }
    }

    public StrasseInfoDialog(IFrame parent, String name) {
        // With neither Gemeinde nor street, the main constructor fills the table from the first
        // choice entry.
        this(parent, name, null, null);
    }

    public StrasseInfoDialog(IFrame parent, String name, Gemeinde gmd, 
                             Strasse str) {
        super(parent, name, str);
        this.parent = parent;
        this.gemeinde = gmd;
        // With no street given, the table is filled from the given Gemeinde, or else from the
        // first choice entry; the choice is
        // already filled at this point, so the super constructor has run createInfoPanel. An empty
        // Gemeinde list skips this step.
        if ((str == null) && (gmd != null)) {
            setObject(gmd);
        }
        else if ((str == null) && (gmdChoice.getSelectedItem() != null)) {
            setObject(Gemeinde.getGemeinde(Integer.parseInt(IFormat.getFirstNumbers((String)gmdChoice.getSelectedItem()))));
        }
    }
}
