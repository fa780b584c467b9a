/*
 * Option dialog with five checkboxes, each tied to a boolean visibility setting for a kind of
 * database remark in KafPlotProperties. layoutDialogPanel builds the boxes with labels from
 * ErrorObject.getTypeAsString and initial states from the properties. updateLayout reloads the
 * states from the properties, and setOptions writes them back. The checkbox fields are null until
 * layoutDialogPanel has run, so updateLayout and setOptions depend on it running first.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridLayout;

public class DbMessageDetailDialog extends IOptionDialog  {

    private Checkbox bemerkungDbInsertCheckbox;
    private Checkbox bemerkungDbConfirmCheckbox;
    private Checkbox bemerkungDbReplaceCheckbox;
    private Checkbox bemerkungDbDeleteCheckbox;
    private Checkbox bemerkungDbObjectCheckbox;
    
    public DbMessageDetailDialog(IFrame frame, String title) {
        super(frame, title);
    }

    protected IPanel layoutDialogPanel() {
        // Five rows by one column, one row per checkbox in add order: confirm, replace, insert,
        // delete, object.
        IPanel layoutPanel = new IPanel(new GridLayout(5, 1));
        layoutPanel.setBorder(new IBorder(1));
        
        // The label comes from type code 10 and the initial state from the matching property. The
        // boxes below follow the same pattern with codes 11, 12, 13 and 20.
        layoutPanel.add(bemerkungDbConfirmCheckbox = 
                                new Checkbox(
                                    ErrorObject.getTypeAsString(10),
                                    KafPlotProperties.isBemerkungDbConfirmVisible()));
        // Item events go to the dialog itself, as they do for every box.
        bemerkungDbConfirmCheckbox.addItemListener(this);

        layoutPanel.add(bemerkungDbReplaceCheckbox = 
                                new Checkbox(
                                    ErrorObject.getTypeAsString(11),
                                    KafPlotProperties.isBemerkungDbReplaceVisible()));
        bemerkungDbReplaceCheckbox.addItemListener(this);

        layoutPanel.add(bemerkungDbInsertCheckbox = 
                                new Checkbox(
                                    ErrorObject.getTypeAsString(12),
                                    KafPlotProperties.isBemerkungDbInsertVisible()));
        bemerkungDbInsertCheckbox.addItemListener(this);


        layoutPanel.add(bemerkungDbDeleteCheckbox = 
                                new Checkbox(
                                    ErrorObject.getTypeAsString(13),
                                    KafPlotProperties.isBemerkungDbDeleteVisible()));
        bemerkungDbDeleteCheckbox.addItemListener(this);

        layoutPanel.add(bemerkungDbObjectCheckbox =
                                new Checkbox(
                                ErrorObject.getTypeAsString(20),
                                    KafPlotProperties.isBemerkungDbObjectVisible()));
        bemerkungDbObjectCheckbox.addItemListener(this);

        return layoutPanel;
    }

    protected void updateLayout() {
        // Re-reads the properties so the boxes match settings changed since the panel was built.
        bemerkungDbConfirmCheckbox.setState(KafPlotProperties.isBemerkungDbConfirmVisible());
        bemerkungDbReplaceCheckbox.setState(KafPlotProperties.isBemerkungDbReplaceVisible());
        bemerkungDbInsertCheckbox.setState(KafPlotProperties.isBemerkungDbInsertVisible());
        bemerkungDbDeleteCheckbox.setState(KafPlotProperties.isBemerkungDbDeleteVisible());
        bemerkungDbObjectCheckbox.setState(KafPlotProperties.isBemerkungDbObjectVisible());
    }

    protected void setOptions() {
        // All five settings are written, not just those whose boxes changed.
        KafPlotProperties.setBemerkungDbInsertVisible(bemerkungDbInsertCheckbox.getState());
        KafPlotProperties.setBemerkungDbConfirmVisible(bemerkungDbConfirmCheckbox.getState());
        KafPlotProperties.setBemerkungDbReplaceVisible(bemerkungDbReplaceCheckbox.getState());
        KafPlotProperties.setBemerkungDbDeleteVisible(bemerkungDbDeleteCheckbox.getState());
        KafPlotProperties.setBemerkungDbObjectVisible(bemerkungDbObjectCheckbox.getState());
    }
}
