/*
 * Option dialog for choosing between a dynamic and a fixed scale for ellipses. Its form is built
 * from, and written back to, the static settings in KafPlotProperties. The two checkboxes share a
 * CheckboxGroup, so they behave as radio buttons. The scale text field can be used only while the
 * fixed option is selected.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.text.IFormat;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ItemEvent;

/**
* Dialog für die Eingabe des Ellipsenmaßstabs.
*/
public
class EllipseScaleDialog extends IOptionDialog
{
    // Gui Komponenten
    protected Checkbox freeCheckbox;
    protected Checkbox staticCheckbox;
    protected TextField scaleTextField;

    /**
     * Erzeuge einen Dialog für die Eingabe des Ellipsenmaßstabs.
     */
    public EllipseScaleDialog(IFrame parent, String title) {
        super(parent, title);
    }

    protected IPanel layoutDialogPanel()
    {
        IPanel optionDialogPanel = new IPanel(new GridLayout(3,1));
        optionDialogPanel.setBorder(new IBorder(1));

            CheckboxGroup cbGroup = new CheckboxGroup();

        // Each initial state comes from isEllipseStaticVisible, so exactly one of the two grouped
        // boxes starts selected.
        optionDialogPanel.add(freeCheckbox = new Checkbox("dynamischer Maßstab", !KafPlotProperties.isEllipseStaticVisible, cbGroup));
        freeCheckbox.addItemListener(this);

        optionDialogPanel.add(staticCheckbox = new Checkbox("fester Maßstab", KafPlotProperties.isEllipseStaticVisible, cbGroup));
        staticCheckbox.addItemListener(this);

        optionDialogPanel.add(scaleTextField = new TextField(IFormat.f_2.format(KafPlotProperties.getEllipseZoomStatic())));
            scaleTextField.addTextListener(this);
            // Editing is allowed only in fixed-scale mode. itemStateChanged repeats this rule on
            // every switch.
            scaleTextField.setEnabled(staticCheckbox.getState());
            scaleTextField.setEditable(staticCheckbox.getState());

        return optionDialogPanel;
    }

    /**
     * Formularfelder aktualisieren.
     */
    protected void updateLayout() {
        freeCheckbox.setState(!KafPlotProperties.isEllipseStaticVisible);
        staticCheckbox.setState(KafPlotProperties.isEllipseStaticVisible);

        scaleTextField.setText(IFormat.f_2.format(KafPlotProperties.getEllipseZoomStatic()));
    }

    /**
     * Übertrage Formularfelder in die Einstellungen.
     */
    protected void setOptions() {
        KafPlotProperties.isEllipseStaticVisible = staticCheckbox.getState();
        // The raw field text is parsed with new Double. Text that is not a number throws
        // NumberFormatException here, after the visibility flag has already been stored.
        KafPlotProperties.setEllipseZoomStatic(new Double(scaleTextField.getText()));
    }
    
    /**
     * Reagiere auf Checkbox-Aktionen.
     */
    public void itemStateChanged(ItemEvent e) {
        // The field is synchronised before the event is passed to the superclass.
        scaleTextField.setEnabled(staticCheckbox.getState());
        scaleTextField.setEditable(staticCheckbox.getState());

        super.itemStateChanged(e);
    }

} // end of class EllipseScaleDialog
