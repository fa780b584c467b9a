/*
 * An option dialog for four DataBaseChecker flags: the kind of boundary points, the points of the
 * parcel ring, and the OSKA of points and of lines. layoutDialogPanel builds one checkbox per
 * flag, each starting from the flag's current static value. setOptions writes the checkbox states
 * back into those static fields, so changes take effect only when it is called. Both methods
 * override IOptionDialog.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

/**
 * Dialog zum Setzen der detaillierten Art-Optionen.
 */
public class DataCheckArtDetailDialog
        extends IOptionDialog
        implements ActionListener, ItemListener {

    //-------------------------------------------------------------------------------------------------------------------
    // Membervariables
    //-------------------------------------------------------------------------------------------------------------------

    private Checkbox grenzpunktArtCheckbox;
    /**
     * Each checkbox mirrors one static flag in DataBaseChecker and is read only in setOptions.
     */
    private Checkbox umringArtCheckbox;
    private Checkbox punktOskaCheckbox;
    private Checkbox lineOskaCheckbox;

    //-------------------------------------------------------------------------------------------------------------------
    // Konstruktor und Hilfsmethoden
    //-------------------------------------------------------------------------------------------------------------------

    public DataCheckArtDetailDialog(final IFrame parent, final String title) {
        super(parent, title);
    } // Konstruktor

    /**
     * Ordnet die Komponenten des Dialogs an.
     *
     * @return Das Dialog-Panel
     * @see   de.nordania.awt.IOptionDialog
     */
    @Override
    protected IPanel layoutDialogPanel() {

        // Komponenten anordnen
        IPanel panel = new IPanel(new GridLayout(4, 1));
        // Four rows and one column, one row per checkbox in the order they are added.
        panel.setBorder(new IBorder(1));        
        
        // "Art der Grenzpunkte"-Checkbox
        panel.add(grenzpunktArtCheckbox = new Checkbox("Art der Grenzpunkte", DataBaseChecker.checkGrenzpunktArt));
        // The item handler is inherited, because this class defines none of its own.
        grenzpunktArtCheckbox.addItemListener(this);

        // "Punkte des Flurstuecksumringes"-Checkbox
        panel.add(umringArtCheckbox = new Checkbox("Punkte des Flurstücksumrings", DataBaseChecker.checkUmringArt));
        umringArtCheckbox.addItemListener(this);

        // "OSKA der Punkte"-Checkbox
        panel.add(punktOskaCheckbox = new Checkbox("OSKA der Punkte", DataBaseChecker.checkPointOska));
        punktOskaCheckbox.addItemListener(this);

        // "OSKA der Linien"-Checkbox
        panel.add(lineOskaCheckbox = new Checkbox("OSKA der Linien", DataBaseChecker.checkLineOska));
        lineOskaCheckbox.addItemListener(this);

        // The returned panel is what the dialog shows; no other component is added here.
        return panel;
    } // layoutDialogPanel()
    
    //-------------------------------------------------------------------------------------------------------------------
    // Standardaktivitaeten
    //-------------------------------------------------------------------------------------------------------------------

    /**
     * Übernimmt die im Dialog spezifizierten Optionen in den DataBaseChecker.
     * @see de.nordania.awt.IOptionDialog
     */
    @Override
    protected void setOptions() {        

        // Each state is copied directly, so unlike text input nothing here can fail or leave a
        // flag at its old value.
        DataBaseChecker.checkGrenzpunktArt = grenzpunktArtCheckbox.getState();
        DataBaseChecker.checkUmringArt = umringArtCheckbox.getState();
        DataBaseChecker.checkPointOska = punktOskaCheckbox.getState();
        DataBaseChecker.checkLineOska = lineOskaCheckbox.getState();
    } // setOptions()
} // class DataCheckArtDetailDialog
