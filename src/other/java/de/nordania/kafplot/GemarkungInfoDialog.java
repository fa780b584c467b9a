/*
 * Lists the Gemarkungen of one Gemeinde in a table, above which are a choice box of all Gemeinden
 * and a "..." button that opens a modal GemeindeInfoDialog as a picker. setObject is the central
 * entry point. Given a Gemeinde, it rebuilds the table and syncs the choice box; given a
 * Gemarkung, it first switches to that Gemarkung's Gemeinde if needed, then selects its row and
 * passes it to the superclass. The gemeinde field holds the Gemeinde whose Gemarkungen are
 * currently listed. Choice entries are written as number, two spaces and name, and both selecting
 * an entry and reading a number back rely on that text.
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
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class GemarkungInfoDialog
    extends ObjectInfoDialog
    implements ActionListener,
               ITableListener,
               ItemListener {

    private Button gmdButton;
    private Choice gmdChoice;

    private Gemeinde gemeinde;

    private IFrame parent;

    protected Panel createInfoPanel() {

        GridBagLayout      gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // The choice box takes the spare width (weightx 1, horizontal fill); the button in column
        // 1 keeps its own size (weightx 0, no fill).
        gbc.anchor = GridBagConstraints.WEST;

        IPanel ipanel = new IPanel(gbl);
        ipanel.setBorder(new IBorder(1, "Gemeinde"));
        ipanel.add(gmdChoice = new Choice());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(gmdChoice, gbc);
        ipanel.add(gmdButton = new Button("..."));
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(gmdButton, gbc);
        gmdButton.addActionListener(this);
        Gemeinde g;
        // Entries are added in ascending Gemeinde number; Gemeinde 44001 named Soltau becomes
        // "44001  Soltau", which setObject rebuilds to select and itemStateChanged parses back to
        // 44001.
        for(Enumeration en = Gemeinde.sortedElements(); en.hasMoreElements(); ) {
            g = (Gemeinde)en.nextElement();
            gmdChoice.addItem(Integer.toString(g.getNummer()) + "  " + g.getName());
        }
        gmdChoice.addItemListener(this);

        return ipanel;
    }

    protected ITable createTable() {

        // The table starts empty; rows are only added by setObject when a Gemeinde is set.
        ITable table = new ITable(2);

        ITableCell[] cells = new ITableCell[] {
            new ITableCell("Schlüssel", 0),
            new ITableCell("Name", 0)
        };

        table.setHeader(new ITableLine(cells));

        return table;
    }

    public void setObject(Object o) {
        if(o instanceof Gemeinde) {
            gemeinde = (Gemeinde)o;
            // Old rows are removed first, so each switch shows only the new Gemeinde's
            // Gemarkungen.
            table.removeLines();
            if(gemeinde != null) {
                Gemarkung g;
                for(Enumeration en = gemeinde.gemarkungen(); en.hasMoreElements(); ) {
                    g = (Gemarkung)en.nextElement();
                    ITableCell[] cells = new ITableCell[] {
                        new ITableCell(IFormat.i05.format(g.getNummer()), 0),
                        new ITableCell(g.getName(), -10)
                    };
                    // Each row carries its Gemarkung, which lets select(g) and the click event
                    // work with the object itself.
                    table.addLine(new ITableLine(cells, g));
                }
                // The rows are sorted on the key column (column 0) after all of them are added.
                table.sort(0);
                table.repaint();
                // The choice box is synced by exact item text; a programmatic select on an AWT
                // Choice sends no ItemEvent, so this does not call back into setObject.
                gmdChoice.select(Integer.toString(gemeinde.getNummer()) + "  " + gemeinde.getName());
            }
            // Clicks on rows are only listened for in modal mode, where the dialog acts as a
            // Gemarkung picker.
            if(isModal()) table.addTableListener(this);
        }
        else if(o instanceof Gemarkung) {
            Gemarkung g = (Gemarkung)o;
            // Gemeinde.equals compares numbers, so the table is rebuilt only when the owner really
            // differs; the rebuild must come before select, or the row would not be found.
            if(g != null 
               && g.getGemeinde() != null
               && !g.getGemeinde().equals(gemeinde)) {
                this.setObject(g.getGemeinde());
            }
            table.select(g);
            super.setObject(g);
        }
    }

    protected void showObject(Object o) {

    }

    public void actionPerformed(ActionEvent ae) {
        // The button sets no command, so its label "..." serves as the command; any other action
        // goes to the superclass.
        if(ae.getActionCommand().equals("...")) {
            GemeindeInfoDialog dialog = 
                    new GemeindeInfoDialog(parent, "Gemeinden auswählen", null, true);
            dialog.setModal(true);
            // The picker opens on the Gemeinde of the current Gemarkung, if there is one.
            if(getObject() instanceof Gemarkung) {
                Gemarkung gmk = (Gemarkung)getObject();
                dialog.setObject(gmk.getGemeinde());
            }
            dialog.setVisible(true);
            // Whatever the picker returns goes through setObject, which ignores a null because
            // null matches neither instanceof test.
            setObject(dialog.getObject());
        }
        else super.actionPerformed(ae);
    }

    public void cellClicked(ITableEvent tEvent) {
        setObject(tEvent.getContent());
        if(isModal() && tEvent.getClickCount() > 1) endDialog();
    }

    public void dataBaseUpdated(DataBaseEvent dbe) {}

    public void itemStateChanged(ItemEvent ie) {
        // Only SELECTED events from the choice box count; the leading digits of the entry give the
        // Gemeinde number, and an unknown number gives null, which setObject ignores.
        if(ie.getSource() == gmdChoice &&
           ie.getStateChange() == ItemEvent.SELECTED) {
            setObject(Gemeinde.getGemeinde(Integer.parseInt(IFormat.getFirstNumbers(gmdChoice.getSelectedItem()))));
        }
    }

    public GemarkungInfoDialog(IFrame parent, String title) {
        this(parent, title, null, false);
    }

    public GemarkungInfoDialog(IFrame parent, String title, Gemarkung gmk) {
        this(parent, title, gmk, false);
    }

    public GemarkungInfoDialog(IFrame parent,
                               String title,
                               Gemarkung gmk,
                               boolean modal) {
        super(parent, title, gmk, modal);
        // parent is stored for actionPerformed, which passes it to the picker dialog.
        this.parent = parent;
        // gmdChoice is read right after the superclass constructor, so it must already exist by
        // then. Without a starting Gemarkung, the Gemeinde selected first in the choice box, the
        // lowest-numbered one, is shown; an empty choice box shows nothing.
        if(gmk == null && gmdChoice.getSelectedItem() != null) {
            setObject(Gemeinde.getGemeinde(Integer.parseInt(IFormat.getFirstNumbers(gmdChoice.getSelectedItem()))));
        }
    }
}
