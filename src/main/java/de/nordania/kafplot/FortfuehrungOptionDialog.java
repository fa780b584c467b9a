package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.FortfuehrungIOProperties;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Dialog fuer die Optionen zur Erzeugung von Fortfuehrungsdateien.
 */
public class FortfuehrungOptionDialog
       extends IOptionDialog
       implements ActionListener, ItemListener {

    /**
     * Checkbox fuer "Endgueltige Nummern und Flaechen".
     */
    private Checkbox endNummerCheckbox;

    /**
     * Checkbox fuer "mit Flaechenvergleich".
     */
    private Checkbox endAreaCheckbox;

    /**
     * Checkbox fuer "Leerzeile einfuegen".
     */
    private Checkbox voidLineCheckbox;

    /**
     * Erzeugt einen neuen Dialog fuer die Optionen zur Erzeugung von
     * Fortfuehrungsdateien mit dem Eltern-Rahmenfenster <code>frame</code> und
     * dem Titel <code>title</code> des Dialogfensters.
     *
     * @param frame  Eltern-Rahmenfenster.
     * @param title  Titel des Dialogs.
     */
    public FortfuehrungOptionDialog (IFrame frame, String title) {
        // Non-modal, in contrast to the modal export dialog that opens it.
        super (frame, title, false);
    }

    /**
     * Erzeugt das Panel mit den Checkboxen fuer die Optionen.
     *
     * @return   Das Basis-Panel.
     */
    protected IPanel layoutDialogPanel () {

        // Three rows, one per checkbox, in the order the options are read and written back in
        // setOptions.
        IPanel panel = new IPanel (new GridLayout (3, 1));

        panel.setBorder (new IBorder (1));

        // The initial states come from the current global properties, which the export dialog's
        // constructor has just preset from the cadastral office.
        this.endNummerCheckbox = new Checkbox ("Endg\u00fcltige Nummern und Fl\u00e4chen",
                                               FortfuehrungIOProperties.writeEndNummer());
        panel.add (this.endNummerCheckbox);

        this.endAreaCheckbox = new Checkbox ("mit Fl\u00e4chenvergleich",
                                             FortfuehrungIOProperties.writeEndArea());
        panel.add (this.endAreaCheckbox);

        this.voidLineCheckbox = new Checkbox ("Leerzeile einf\u00fcgen",
                                              FortfuehrungIOProperties.writeVoidLine());
        panel.add (this.voidLineCheckbox);

        return panel;
    }

    /**
     * Verarbeitet Itemwechsel-Ereignisse der GUI-Elemente.
     *
     * @param event  Item-Ereignis.
     */
    public void itemStateChanged (ItemEvent event) {
        super.itemStateChanged (event);
    }

    /**
     * Setzt die Optionen.
     */
    protected void setOptions () {
        // Writes straight into the static FortfuehrungIOProperties. The values last until the next
        // FortfuehrungDialog is built, which resets end number and blank line.
        FortfuehrungIOProperties.writeEndNummer(this.endNummerCheckbox.getState());
        FortfuehrungIOProperties.writeEndArea(this.endAreaCheckbox.getState());
        FortfuehrungIOProperties.writeVoidLine(this.voidLineCheckbox.getState());
    }

}
