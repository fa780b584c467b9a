/*
 * Builds an AWT option panel for an export, with check boxes, a drop-down list and two text
 * fields, and writes the chosen values back into the static settings of StaIOProperties.
 * layoutDialogPanel creates every control and fills it from the current StaIOProperties values or,
 * for the local number field, from DataBase state; setOptions later reads each control and stores
 * it. The controls live in fields that stay null until layoutDialogPanel has run, so setOptions
 * may only be called after it. All cells are placed on one GridBagLayout through a single
 * GridBagConstraints object that is changed between components.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.sta.StaIOProperties;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class SystraExportOptionDialog extends IOptionDialog
    implements ActionListener, ItemListener {

    /**
     * Each control field is assigned inside layoutDialogPanel as the control is added to the
     * panel, and read again in setOptions; a new option needs both a control there and a matching
     * store in setOptions.
     */
    private Checkbox unusedPointsCheckbox;
    private Checkbox umnumPointsCheckbox;
    private Checkbox pointMfCheckbox;
    private Checkbox errMessungCheckbox;
    private Checkbox bogenSchnittCheckbox;
    private Checkbox sysMfCheckbox;
    private Checkbox individualMfCheckbox;
    private Checkbox allAsDigitCheckbox;
    private Checkbox naeherungDigCheckbox;
    private Checkbox dateAsTextCheckbox;
    private Choice pointNrChoice;
    private TextField pzLokTextField;
    private TextField mfFactorTextField;

    /**
     * Konstruktor mit Titel.
     *
     * @param parent das IFrame, aus dem das Dialog erzeugt wird
     * @param title Titel des Dialogs.
     */
    public SystraExportOptionDialog(IFrame parent, String title) {
        super(parent, title, false);
    }

    protected IPanel layoutDialogPanel() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        IPanel optionPanel = new IPanel(gbl);
        optionPanel.setBorder(new IBorder(1));

		// Option: nicht verwendete Punkte uebertragen
		optionPanel.add(unusedPointsCheckbox = new Checkbox("Offlinepunkte", StaIOProperties.writeUnusedPoints()));
		// Single check boxes span both columns with gridwidth 2; the label-and-value rows below
		// switch to 1, so the label sits in column 0 and its control in column 1.
		gbc.gridwidth = 2;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Setting constraints after add works because add passes no constraint object here;
		// GridBagLayout keeps a copy per component and uses it when it lays out, so later changes
		// to gbc do not move this box.
		gbl.setConstraints(unusedPointsCheckbox, gbc);

		// Option umnummerierte Punkte exportieren
		optionPanel.add(umnumPointsCheckbox = new Checkbox("umnummerierte Punktnummern", StaIOProperties.writeUmnumPoints()));
        // gridwidth is not set here and still holds 2 from the row above, so this check box also
        // spans both columns.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbl.setConstraints(umnumPointsCheckbox, gbc);

        // Option: Punktnummernlaenge fuer amtliche Nummern
        Label pnrLabel;
        optionPanel.add(pnrLabel = new Label("Punktnummernbildung für amtliche Punkte:"));
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbl.setConstraints(pnrLabel, gbc);

        optionPanel.add(pointNrChoice = new Choice());
        gbc.gridx = 1;
        gbc.gridy = 2;
        // The list holds the length text for PunktNummer.NR first, then the names from getNames,
        // all for the current model of DataBase.model; the stored mode is shown by selecting the
        // entry whose text equals its length string.
        int refModel =DataBase.model.getModel();
        pointNrChoice.addItem(PunktNummer.getLengthAsString(PunktNummer.NR,refModel));
        String as[] = PunktNummer.getNames(refModel,true);
        for(int i = 0; i < as.length; i++)
            pointNrChoice.addItem(as[i]);
        // Choice.select(String) picks the first item with equal text and does nothing if none
        // matches; in that case the first added item stays selected.
        pointNrChoice.select(PunktNummer.getLengthAsString(StaIOProperties.getPnrModus(),refModel));
        gbl.setConstraints(pointNrChoice, gbc);

        // Option: NummerZuschlag fuer lokale Punkte
        Label pzLokLabel;
        optionPanel.add(pzLokLabel = new Label("Punktnummernbildung für lokale Punkte:"));
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbl.setConstraints(pzLokLabel, gbc);
        optionPanel.add(pzLokTextField = new TextField("", 13));
        gbc.gridx = 1;
        gbc.gridy = 3;
        // The field starts empty and is filled only when both gemarkung and flur are set, with the
        // string from createGmkFlurString followed by 0#####. If building it throws, the trace is
        // printed and the field keeps its empty text, because setText is never reached.
        try {
        	StringBuffer pzLokText = new StringBuffer(15);
        	if((DataBase.gemarkung != null) && (DataBase.flur != null)) {
				pzLokText.append(StaIOProperties.createGmkFlurString());
				pzLokText.append("0#####");
			}
			pzLokTextField.setText(pzLokText.toString());
        } catch(Exception e) {
            e.printStackTrace();
        }
        gbl.setConstraints(pzLokTextField, gbc);

        // Option: Punktgenauigkeiten uebernehmen
        optionPanel.add(pointMfCheckbox = new Checkbox("Punktgenauigkeiten", StaIOProperties.writePointMf()));
        gbc.gridwidth = 2;
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbl.setConstraints(pointMfCheckbox, gbc);


        // Option: fehlermarkierte Messungen uebernehmen
        optionPanel.add(errMessungCheckbox = new Checkbox("fehlermarkierte Messungen", StaIOProperties.writeErrorValues()));
        gbc.gridwidth = 2;
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbl.setConstraints(errMessungCheckbox, gbc);

		// Bogenschnittdefinitionen ausgeben?
		optionPanel.add(bogenSchnittCheckbox = new Checkbox("Bogenschnittdefinitionen übertragen", StaIOProperties.writeBogenSchnittDef()));
		gbc.gridwidth = 2;
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbl.setConstraints(bogenSchnittCheckbox, gbc);

        // Option: gewichtsabhaengige Standardabweichungen??
        optionPanel.add(sysMfCheckbox = new Checkbox("Systemgenauigkeit gewichtsabhängig", StaIOProperties.writeSystemGewicht()));
        gbc.gridwidth = 2;
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbl.setConstraints(sysMfCheckbox, gbc);


        // Option: Faktor fuer Standardabweichungen
        Label mfFactorLabel;
        optionPanel.add(mfFactorLabel = new Label("zusätzlicher Faktor Standardabweichung:"));
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbl.setConstraints(mfFactorLabel, gbc);
        // Shows the current factor in Float's text form, so 2 appears as 2.0; setOptions parses
        // this text back.
        optionPanel.add(mfFactorTextField = new TextField(new Float(StaIOProperties.getMfFactor()).toString(), 8));
        gbc.gridx = 1;
        gbc.gridy = 8;
        gbl.setConstraints(mfFactorTextField, gbc);


        // Option: individuelle Standardabweichungen??
        optionPanel.add(individualMfCheckbox = new Checkbox("individuelle Standardabweichungen", StaIOProperties.writeIndividualGewicht()));
        gbc.gridwidth = 2;
        gbc.gridx = 0;
        gbc.gridy = 9;
        gbl.setConstraints(individualMfCheckbox, gbc);

		//	Naeherungskoordinate als Digitalisierung?
		optionPanel.add(naeherungDigCheckbox = new Checkbox("ausgeglichene Koordinaten als Digitalisierung", StaIOProperties.writeApproxPoints()));
		gbc.gridwidth = 2;
		gbc.gridx = 0;
		gbc.gridy = 10;
		gbl.setConstraints(naeherungDigCheckbox, gbc);

		//	alle Transformationssysteme als Digitalisierung?
		optionPanel.add(allAsDigitCheckbox = new Checkbox("alle Transformationssysteme als Digitalisierung", StaIOProperties.writeAllAsDigit()));
		gbc.gridwidth = 2;
		gbc.gridx = 0;
		gbc.gridy = 11;
		gbl.setConstraints(allAsDigitCheckbox, gbc);

        //	Rissdatum als freier Text?
        optionPanel.add(dateAsTextCheckbox = new Checkbox("Rissdatum als freier Text", StaIOProperties.writeDateAsText()));
        gbc.gridwidth = 2;
        gbc.gridx = 0;
        gbc.gridy = 12;
        gbl.setConstraints(dateAsTextCheckbox, gbc);

        return optionPanel;
    }


    /**
	 * Wenn ein Ereignis bei einem Dialogelelement auftritt.
	 *
	 * @param	evt bei der Ereignis-Behandlung uebergebenes Objekt.
	 */
    public void itemStateChanged(ItemEvent evt) {
    	// Only forwards to the parent dialog's item handling; this class adds no reaction of its
    	// own.
    	super.itemStateChanged(evt);
    }

    /**
	 * Setzt die Objektoptionen abhaengig von den Dialogeinstellungen.
	 */
    protected void setOptions() {
        // The StaIOProperties setters are static, so these values replace the global ones that the
        // next layoutDialogPanel call reads as its starting values.
        StaIOProperties.writeUnusedPoints(unusedPointsCheckbox.getState());
		StaIOProperties.writeUmnumPoints(umnumPointsCheckbox.getState());
        // Turns the selected list text back into a mode value with PunktNummer.getLength before
        // storing it as the number mode.
        StaIOProperties.setPnrModus(PunktNummer.getLength(pointNrChoice.getSelectedItem()));
        // Text that parseNummerZuschlag rejects with an exception is ignored, so the previous
        // local number supplement stays in place.
        try {
        	StaIOProperties.setLokalNrZuschlag(NummerZuschlag.parseNummerZuschlag(pzLokTextField.getText()));
		} catch(Exception e) {
		}
        StaIOProperties.writePointMf(pointMfCheckbox.getState());
		StaIOProperties.writeErrorValues(errMessungCheckbox.getState());
		StaIOProperties.writeBogenSchnittDef(bogenSchnittCheckbox.getState());
		StaIOProperties.writeSystemGewicht(sysMfCheckbox.getState());
		// new Float parses the field text; input such as 1,5 with a decimal comma throws
		// NumberFormatException, which is swallowed, so the earlier factor stays unchanged.
		try {
        	StaIOProperties.setMfFactor(new Float(mfFactorTextField.getText()).floatValue());
		} catch(Exception e) {
		}
		StaIOProperties.writeIndividualGewicht(individualMfCheckbox.getState());
		StaIOProperties.writeApproxPoints(naeherungDigCheckbox.getState());
		StaIOProperties.writeAllAsDigit(allAsDigitCheckbox.getState());
        StaIOProperties.writeDateAsText(dateAsTextCheckbox.getState());
    }
}
