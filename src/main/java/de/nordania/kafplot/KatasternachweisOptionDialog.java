/*
 * Builds the option panel for the Katasternachweis output and copies its choices back into the
 * static flags of KatasternachweisIOProperties. layoutDialogPanel creates every checkbox with its
 * current flag value, places the Rissliste boxes in a GridBagLayout grid and the Identitätsliste
 * boxes in a one-column grid, and under one data condition forces the LSP check off. setOptions
 * then writes each checkbox state back to its matching flag. layoutDialogPanel must therefore run
 * before setOptions, because the checkbox fields are null until it has run. Each flag is read when
 * the panel is built and written only by setOptions, except for the forced LSP flag.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITextField;
import de.nordania.kafplot.io.KatasternachweisIOProperties;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

public class KatasternachweisOptionDialog extends IOptionDialog implements ActionListener, ItemListener {
    /**
     * Each checkbox mirrors one KatasternachweisIOProperties flag of the same meaning. All of them
     * stay null until layoutDialogPanel runs, and setOptions dereferences them without a null
     * check.
     */
    private Checkbox withRissBesCheckbox;
    private Checkbox withRissBemCheckbox;
    private Checkbox withGrenzenCheckbox;
    private Checkbox withGebaeudeCheckbox;
    private Checkbox shortLinesCheckbox;
    private Checkbox abmCheckbox;
    private Checkbox lspCheckbox;
    private Checkbox spCheckbox;
    private Checkbox lgaCheckbox;
    private Checkbox lzCheckbox;
    private Checkbox eaCheckbox;
    private Checkbox eqCheckbox;
    private Checkbox spMinCheckbox;
    private Checkbox withIdentTitelCheckbox;
    private Checkbox withLokalPunktCheckbox;
    private Checkbox withMapPunktCheckbox;
    private Checkbox useGewichteCheckbox;
    private Checkbox allMessungCheckbox;
    private ITextField spMinTextField;

    public KatasternachweisOptionDialog(IFrame mainFrame, String title) {
        super(mainFrame, title, false);
    }

    /**
     * Erzeugt das Panel eines Auswahldialogs.
     */
    protected IPanel layoutDialogPanel() {
        // The outer BorderLayout puts the Rissliste block at NORTH and the Identitätsliste block
        // at SOUTH.
        IPanel panel = new IPanel(new BorderLayout());

        GridBagLayout g = new GridBagLayout();
        // One constraints object z is reused for every Rissliste checkbox. This works because
        // GridBagLayout.setConstraints stores its own copy, so changing z afterwards does not move
        // components that are already placed.
        GridBagConstraints z = new GridBagConstraints();

        z.insets = new Insets(1, 1, 1, 1); //top,left,bottom,right
        z.ipadx = 1;
        z.ipady = 1;
        // With weights of 1.0, spare space is spread over all cells. Anchor WEST with fill NONE
        // keeps each checkbox at its natural size and aligned to the left of its cell.
        z.weightx = 1.0;
        z.weighty = 1.0;
        z.anchor = GridBagConstraints.WEST;
        z.fill = GridBagConstraints.NONE;

        //Rissliste
        IPanel risslistePanel = new IPanel(g);
        risslistePanel.setBorder(new IBorder(1, "Rissliste"));

        // Each initial state comes from the stored flag, so reopening the dialog shows the last
        // values applied by setOptions.
        withRissBesCheckbox = new Checkbox("mit Punktbestimmung", KatasternachweisIOProperties.writeRissBestimmung());
        risslistePanel.add(withRissBesCheckbox);
        z.gridx = 0;
        z.gridy = 0;
        z.gridwidth = 2;
        g.setConstraints(withRissBesCheckbox, z);

        withRissBemCheckbox = new Checkbox("zus. Bemerkungen", KatasternachweisIOProperties.writeRissBemerkung());
        risslistePanel.add(withRissBemCheckbox);
        // This places the second Riss checkbox beside the first in row 0. Width 2 also stays in z
        // for every later row, because no later step resets it.
        z.gridx = 2;
        z.gridy = 0;
        z.gridwidth = 2;
        g.setConstraints(withRissBemCheckbox, z);

        withGrenzenCheckbox = new Checkbox("Grenzlängen", KatasternachweisIOProperties.writeWithGrenzen());
        risslistePanel.add(withGrenzenCheckbox);
        // From row 1 to row 10 each row holds a single checkbox in column 0. Its width of two
        // columns spans the same width as the two boxes in row 0.
        z.gridx = 0;
        z.gridy = 1;
        g.setConstraints(withGrenzenCheckbox, z);

        withGebaeudeCheckbox = new Checkbox("Gebäudelängen", KatasternachweisIOProperties.writeWithGebaeude());
        risslistePanel.add(withGebaeudeCheckbox);
        z.gridx = 0;
        z.gridy = 2;
        g.setConstraints(withGebaeudeCheckbox, z);

        shortLinesCheckbox = new Checkbox("kurze Ausgabe", KatasternachweisIOProperties.writeShortLines());
        risslistePanel.add(shortLinesCheckbox);
        z.gridx = 0;
        z.gridy = 3;
        g.setConstraints(shortLinesCheckbox, z);

        lspCheckbox = new Checkbox("Prüfe LSP (Kontrolliertheit)", KatasternachweisIOProperties.testLSP());
        risslistePanel.add(lspCheckbox);
        z.gridx = 0;
        z.gridy = 4;
        g.setConstraints(lspCheckbox, z);

        spCheckbox = new Checkbox("Prüfe SP (Genauigkeit)", KatasternachweisIOProperties.testSP());
        risslistePanel.add(spCheckbox);
        z.gridx = 0;
        z.gridy = 5;
        g.setConstraints(spCheckbox, z);

        lzCheckbox = new Checkbox("Prüfe LZK (Zuverlässigkeit)", KatasternachweisIOProperties.testLZK());
        risslistePanel.add(lzCheckbox);
        z.gridx = 0;
        z.gridy = 6;
        g.setConstraints(lzCheckbox, z);

        lgaCheckbox = new Checkbox("Prüfe LGA (Stufen)", KatasternachweisIOProperties.testLGA());
        // Only the LGA, DES1, DES2 and ABM boxes register this dialog as ItemListener, so only
        // toggling these four calls its itemStateChanged. The other boxes raise no events here.
        lgaCheckbox.addItemListener(this);
        risslistePanel.add(lgaCheckbox);
        z.gridx = 0;
        z.gridy = 7;
        g.setConstraints(lgaCheckbox, z);

        eaCheckbox = new Checkbox("Prüfe DES1 (Prozess)", KatasternachweisIOProperties.testEA());
        eaCheckbox.addItemListener(this);
        risslistePanel.add(eaCheckbox);
        z.gridx = 0;
        z.gridy = 8;
        g.setConstraints(eaCheckbox, z);

        eqCheckbox = new Checkbox("Prüfe DES2 (Quelle)", KatasternachweisIOProperties.testEQ());
        eqCheckbox.addItemListener(this);
        risslistePanel.add(eqCheckbox);
        z.gridx = 0;
        z.gridy = 9;
        g.setConstraints(eqCheckbox, z);

        abmCheckbox = new Checkbox("Prüfe ABM/VMA (Vermarkung)", KatasternachweisIOProperties.testABM());
        abmCheckbox.addItemListener(this);
        risslistePanel.add(abmCheckbox);
        z.gridx = 0;
        z.gridy = 10;
        g.setConstraints(abmCheckbox, z);

        panel.add(risslistePanel, BorderLayout.NORTH);

        //Identitätsliste
        IPanel identlistePanel = new IPanel(new GridLayout(5, 1));
        identlistePanel.setBorder(new IBorder(1, "Identitätsliste"));

        withIdentTitelCheckbox = new Checkbox("Titelzeilen vor den Wertetabellen", KatasternachweisIOProperties.writeIdentTitel());
        identlistePanel.add(withIdentTitelCheckbox);

        withLokalPunktCheckbox = new Checkbox("Messwerte zwischen lokalen Punkten", KatasternachweisIOProperties.writeLokalPunkt());
        identlistePanel.add(withLokalPunktCheckbox);

        useGewichteCheckbox = new Checkbox("Einzelgewichte beachten", KatasternachweisIOProperties.useGewichte());
        identlistePanel.add(useGewichteCheckbox);

        withMapPunktCheckbox = new Checkbox("Koordinatenvergleich für Kartenpunkte", KatasternachweisIOProperties.writeIdentMapPoints());
        identlistePanel.add(withMapPunktCheckbox);

        allMessungCheckbox = new Checkbox("Gesamtausgabe", KatasternachweisIOProperties.writeIdentAllMessung());
        identlistePanel.add(allMessungCheckbox);

        panel.add(identlistePanel, BorderLayout.SOUTH);

        // The LSP check is locked off only when all three hold: control data exist, its IGON value
        // is below 20, and DataBase.T has at least one entry. The null test must come first,
        // because getIGON is called on steuerDaten.
        if (DataBase.steuerDaten != null && DataBase.steuerDaten.getIGON() < 20 && DataBase.T.size() > 0) {
            // The flag is changed at once, while the panel is built and before the user confirms.
            // The checkbox is then set from the flag and disabled, so setOptions can only write
            // false back.
            KatasternachweisIOProperties.testLSP(false);
            lspCheckbox.setState(KatasternachweisIOProperties.testLSP());
            lspCheckbox.setEnabled(false);
        }

        return panel;
    }

    /**
     * Setzt die ausgewählten Optionen.
     */
    protected void setOptions() {
        // Every flag is overwritten from its checkbox with no validation and no change detection.
        // Calling this before layoutDialogPanel throws a NullPointerException on the first field.
        KatasternachweisIOProperties.writeRissBemerkung(withRissBemCheckbox.getState());
        KatasternachweisIOProperties.writeRissBestimmung(withRissBesCheckbox.getState());
        KatasternachweisIOProperties.writeWithGrenzen(withGrenzenCheckbox.getState());
        KatasternachweisIOProperties.writeWithGebaeude(withGebaeudeCheckbox.getState());
        KatasternachweisIOProperties.writeShortLines(shortLinesCheckbox.getState());
        KatasternachweisIOProperties.testLSP(lspCheckbox.getState());
        KatasternachweisIOProperties.testSP(spCheckbox.getState());
        KatasternachweisIOProperties.testLZK(lzCheckbox.getState());
        KatasternachweisIOProperties.testLGA(lgaCheckbox.getState());
        KatasternachweisIOProperties.testEA(eaCheckbox.getState());
        KatasternachweisIOProperties.testEQ(eqCheckbox.getState());
        KatasternachweisIOProperties.testABM(abmCheckbox.getState());
        KatasternachweisIOProperties.writeIdentTitel(withIdentTitelCheckbox.getState());
        KatasternachweisIOProperties.writeLokalPunkt(withLokalPunktCheckbox.getState());
        KatasternachweisIOProperties.useGewichte(useGewichteCheckbox.getState());
        KatasternachweisIOProperties.writeIdentMapPoints(withMapPunktCheckbox.getState());
        KatasternachweisIOProperties.writeIdentAllMessung(allMessungCheckbox.getState());
    }
}
