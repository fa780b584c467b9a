/*
 * An option dialog for DataBaseChecker's configuration checks: which observations count as
 * determining, which defects and ambiguous observations are marked, which non-computable cadastral
 * or local points are marked, and whether sets of computable or non-computable points are created.
 * layoutDialogPanel shows eight checkboxes under four heading labels, each starting from the
 * current static value. setOptions copies all eight states back into the static fields.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

/**
 * Dialog zum Setzen der detaillierten Konfigurations-Optionen.
 */
public class DataCheckConfigDetailDialog
        extends IOptionDialog
        implements ActionListener, ItemListener {

    //-------------------------------------------------------------------------------------------------------------------
    // Membervariables
    //-------------------------------------------------------------------------------------------------------------------

    private Checkbox digitCheckbox;
    /**
     * Each checkbox mirrors one static flag in DataBaseChecker and is read only in setOptions.
     */
    private Checkbox bedGeradeCheckbox;
    private Checkbox configDefectsCheckbox;
    private Checkbox noBerBeobCheckbox;
    private Checkbox katPointCheckbox;
    private Checkbox lokPointCheckbox;
    private Checkbox createMengeNoBerCheckbox;
    private Checkbox createMengeBerCheckbox;

    //-------------------------------------------------------------------------------------------------------------------
    // Konstruktor und Hilfsmethoden
    //-------------------------------------------------------------------------------------------------------------------

    public DataCheckConfigDetailDialog(IFrame parent, String title) {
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
        IPanel panel = new IPanel(new GridLayout(12, 1));

        // Twelve rows, one column: four heading labels and eight checkboxes, shown in the order
        // they are added.
        panel.setBorder(new IBorder(1));

        // "bestimmende Beobachtungen" ...
        panel.add(new Label("folgende Beobachtungen gelten als bestimmend:"));

        // "Digitalisierungs-Beobachtungen"-Checkbox
        panel.add(digitCheckbox = new Checkbox("Digitalisierung ist Beobachtung", DataBaseChecker.checkWithDigit));
        digitCheckbox.addItemListener(this);

        // "Geradenbedingungs-Beobachtungen"-Checkbox
        panel.add(bedGeradeCheckbox
                = new Checkbox("Geradenbedingung ist Beobachtung", DataBaseChecker.checkWithBedGerade));
        bedGeradeCheckbox.addItemListener(this);

        // "markiert...-Beobachtungen" ...
        panel.add(new Label("folgende Beobachtungen werden markiert:"));

        // "Konfigurationsdefekte-Beobachtungen"-Checkbox
        configDefectsCheckbox = new Checkbox("Konfigurationsdefekte", DataBaseChecker.checkConfigDefects);
        // Created before being added; the result is the same as the inline assignments used for
        // the other checkboxes.
        panel.add(configDefectsCheckbox);
        configDefectsCheckbox.addItemListener(this);

        // "nicht eindeutige Beobachtungen"-Checkbox
        panel.add(noBerBeobCheckbox = new Checkbox("nicht eindeutige Beobachtungen"
                , DataBaseChecker.checkConfigNoBerBeob));
        noBerBeobCheckbox.addItemListener(this);

        // "nicht berechenbare Punkte" ...
        panel.add(new Label("folgende nicht berechenbare Punkte werden markiert:"));

        // "Katasterpunkte"-Checkbox
        panel.add(katPointCheckbox = new Checkbox("Katasterpunkte", DataBaseChecker.checkMarkKatPoint));
        katPointCheckbox.addItemListener(this);

        // "lokale Punkte"-Checkbox
        panel.add(lokPointCheckbox = new Checkbox("lokale Punkte", DataBaseChecker.checkMarkLokPoint));
        lokPointCheckbox.addItemListener(this);

        // "Menge erzeugen" ...
        panel.add(new Label("Menge erzeugen:"));

        // "berechenbare Menge erzeugen"-Checkbox
        panel.add(createMengeBerCheckbox
                = new Checkbox("Menge berechenbarer Punkte erzeugen", DataBaseChecker.checkConfigBerMenge));
        // The computable-set checkbox is added before the non-computable one, although its field
        // is declared after it.
        createMengeBerCheckbox.addItemListener(this);

        // "unberechenbare Menge erzeugen"-Checkbox
        panel.add(createMengeNoBerCheckbox
                = new Checkbox("Menge nicht berechenbarer Punkte erzeugen", DataBaseChecker.checkConfigNoBerMenge));
        createMengeNoBerCheckbox.addItemListener(this);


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

        // All eight flags are copied from plain checkbox states, so nothing here can fail.
        DataBaseChecker.checkWithDigit = digitCheckbox.getState();
        DataBaseChecker.checkWithBedGerade = bedGeradeCheckbox.getState();

        DataBaseChecker.checkConfigDefects = configDefectsCheckbox.getState();
        DataBaseChecker.checkConfigNoBerBeob = noBerBeobCheckbox.getState();

        DataBaseChecker.checkMarkKatPoint = katPointCheckbox.getState();
        DataBaseChecker.checkMarkLokPoint = lokPointCheckbox.getState();

        DataBaseChecker.checkConfigBerMenge = createMengeBerCheckbox.getState();
        DataBaseChecker.checkConfigNoBerMenge = createMengeNoBerCheckbox.getState();

    } // setOptions()
} // class DataCheckConfigDetailDialog
