/*
 * A small options dialog with two checkboxes that mirror the static visibility flags for the polar
 * grid and polar recording in KafPlotProperties. layoutDialogPanel builds the boxes from the
 * current flags. updateLayout copies the flags into the boxes, and setOptions writes the box
 * states back into the flags.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridLayout;

public class ZenitDetailDialog extends IOptionDialog {

    /**
     * Assigned only in layoutDialogPanel, so updateLayout and setOptions work only after that
     * method has built the panel.
     */
    private Checkbox zenitNetzCheckbox,
                     zenitAufnahmeCheckbox;

    /** 
     * Hilf-Dialog für den Zenitnetz - und Aufnahme-Ausschnitt
     *
     * @param IFrame parent
     * @param String title
     */
    public ZenitDetailDialog(IFrame parent, String title) {
        super(parent, title);
    }

    protected IPanel layoutDialogPanel() {

        IPanel ip = new IPanel(new GridLayout(2,1));
        ip.setBorder(new IBorder(1));

        // Zenitnetz
        ip.add(zenitNetzCheckbox =
               new Checkbox("polares Netz", KafPlotProperties.isZenitNetzVisible));
        // The dialog registers itself as item listener, so every toggle reaches the item handling
        // it inherits.
        zenitNetzCheckbox.addItemListener(this);

        // Zenitaufnahme
        ip.add(zenitAufnahmeCheckbox =
               new Checkbox("polare Aufnahme", KafPlotProperties.isZenitAufnahmeVisible));
        zenitAufnahmeCheckbox.addItemListener(this);

        return ip;
    }

    protected void updateLayout() {
        zenitNetzCheckbox.setState(KafPlotProperties.isZenitNetzVisible);
        zenitAufnahmeCheckbox.setState(KafPlotProperties.isZenitAufnahmeVisible);
    }

    protected void setOptions() {
        // Overwrites both static flags, so the new states apply wherever KafPlotProperties is
        // read, not just in this dialog.
        KafPlotProperties.isZenitNetzVisible = zenitNetzCheckbox.getState();
        KafPlotProperties.isZenitAufnahmeVisible = zenitAufnahmeCheckbox.getState();
    }

}
