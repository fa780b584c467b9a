/*
 * An option dialog for DataBaseChecker's survey checks: GPS and polar position survey, levelling
 * and polar height survey. It also covers how many control measurements are required and how
 * accurate the control points must be, for position and for height. layoutDialogPanel places four
 * checkboxes and four labelled text fields in a GridBagLayout, each starting from the current
 * static values. setOptions copies the checkbox states back and parses the text fields, keeping
 * old values when parsing fails.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.text.IFormat;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;

/**
 * Dialog zum Setzen der detaillierten Aufnahme-Optionen.
 */
public class DataCheckAufnahmeDetailDialog
        extends IOptionDialog {

    //-------------------------------------------------------------------------------------------------------------------
    // Membervariables
    //-------------------------------------------------------------------------------------------------------------------

    private Checkbox gpsLageCheckbox;
    private Checkbox polLageCheckbox;
    private Checkbox nivHoeheCheckbox;
    private Checkbox polHoeheCheckbox;
    /**
     * The count fields hold integers and the accuracy fields hold decimals, all parsed in
     * setOptions.
     */
    private TextField lageCountTextField, minLspTextField, hoeheCountTextField, minHlspTextField;

    //-------------------------------------------------------------------------------------------------------------------
    // Konstruktor und Hilfsmethoden
    //-------------------------------------------------------------------------------------------------------------------

    public DataCheckAufnahmeDetailDialog(IFrame parent, String title) {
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

        // Layout-Vorgaben
        GridBagLayout gbl = new GridBagLayout();
        // One constraints object is reused for every component; this works because setConstraints
        // stores a copy, so only gridx and gridy need changing each time.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(1, 1, 1, 1);
        gbc.ipadx = 1;
        gbc.ipady = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // Komponenten anordnen
        IPanel panel = new IPanel(gbl);

        panel.setBorder(new IBorder(1));

        // "GPS-Lageaufnahme"-Checkbox
        panel.add(gpsLageCheckbox = new Checkbox("GPS-Lageaufnahme", DataBaseChecker.checkAufnahmeGpsLage));
        gpsLageCheckbox.addItemListener(this);
        // Checkboxes and labels sit in column 0 and text fields in column 1, using rows 0 to 7
        // from top to bottom.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(gpsLageCheckbox, gbc);

        // "polare Lageaufnahme"-Checkbox
        panel.add(polLageCheckbox = new Checkbox("polare Lageaufnahme", DataBaseChecker.checkAufnahmePolLage));
        polLageCheckbox.addItemListener(this);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbl.setConstraints(polLageCheckbox, gbc);

        // "notwendige Lagekontrollen"-Textfeld
        Label l = new Label("Anzahl der notwendigen Lagekontrollen:");
        panel.add(l);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbl.setConstraints(l, gbc);
        // Parsed back with Integer.parseInt, which rejects surrounding spaces, so " 3" would leave
        // the old count.
        panel.add(lageCountTextField = new TextField(Integer.toString(DataBaseChecker.checkAufnahmeLageCount)));
        // The text listener is inherited as well, because this class neither declares nor defines
        // one.
        lageCountTextField.addTextListener(this);
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbl.setConstraints(lageCountTextField, gbc);

        // "Lagegenauigkeit"-Textfeld
        l = new Label("Lagegenauigkeit der Kontrollpunkte:");
        panel.add(l);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbl.setConstraints(l, gbc);
        // Formatted through IFormat.f_3, but read back with Double, which accepts surrounding
        // spaces; if the format yields text Double cannot read, the old value is kept.
        panel.add(minLspTextField = new TextField(IFormat.f_3.format(DataBaseChecker.minAufnahmeLLsp)));
        minLspTextField.addTextListener(this);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbl.setConstraints(minLspTextField, gbc);

        // "Nivellement"-Checkbox
        panel.add(nivHoeheCheckbox = new Checkbox("Nivellement", DataBaseChecker.checkAufnahmeNivHoehe));
        nivHoeheCheckbox.addItemListener(this);
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbl.setConstraints(nivHoeheCheckbox, gbc);

        // "polare Hoehenaufnahme"-Checkbox
        panel.add(polHoeheCheckbox = new Checkbox("polare Höhenaufnahme", DataBaseChecker.checkAufnahmePolHoehe));
        polHoeheCheckbox.addItemListener(this);
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbl.setConstraints(polHoeheCheckbox, gbc);

        // "notwendige Hoehenkontrollen"-Textfeld
        l = new Label("Anzahl der notwendigen Höhenkontrollen:");
        panel.add(l);
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbl.setConstraints(l, gbc);
        panel.add(hoeheCountTextField = new TextField(Integer.toString(DataBaseChecker.checkAufnahmeHoeheCount)));
        hoeheCountTextField.addTextListener(this);
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbl.setConstraints(hoeheCountTextField, gbc);

        // "Hoehengenauigkeit"-Textfeld
        l = new Label("Höhengenauigkeit der Kontrollpunkte:");
        panel.add(l);
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbl.setConstraints(l, gbc);
        panel.add(minHlspTextField = new TextField(IFormat.f_3.format(DataBaseChecker.minAufnahmeHLsp)));
        minHlspTextField.addTextListener(this);
        gbc.gridx = 1;
        gbc.gridy = 7;
        gbl.setConstraints(minHlspTextField, gbc);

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

        // Checkbox-Zustaende uebernehmen
        DataBaseChecker.checkAufnahmeGpsLage = gpsLageCheckbox.getState();
        DataBaseChecker.checkAufnahmePolLage = polLageCheckbox.getState();

        // The count and the accuracy share one try block, so a bad count skips the accuracy too,
        // while a good count is stored before a bad accuracy fails; for example "3" with "abc"
        // sets the count to 3 and keeps the old accuracy.
        try {
            DataBaseChecker.checkAufnahmeLageCount = Integer.parseInt(lageCountTextField.getText());
            DataBaseChecker.minAufnahmeLLsp = (new Double(minLspTextField.getText())).doubleValue();
        } catch (Exception e) {
        }

        // The checkbox states are copied whatever happened in the parsing above.
        DataBaseChecker.checkAufnahmeNivHoehe = nivHoeheCheckbox.getState();
        DataBaseChecker.checkAufnahmePolHoehe = polHoeheCheckbox.getState();

        // The same rule as for position applies here: the count is stored first, and a failure
        // keeps the remaining old values.
        try {
            DataBaseChecker.checkAufnahmeHoeheCount = Integer.parseInt(hoeheCountTextField.getText());
            DataBaseChecker.minAufnahmeHLsp = (new Double(minHlspTextField.getText())).doubleValue();
        } catch (Exception e) {
        }
    } // setOptions()
} // class DataCheckAufnahmeDetailDialog
