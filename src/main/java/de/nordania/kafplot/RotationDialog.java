/*
 * Edits the global graphics rotation held by KafPlotProperties, which is stored in radians but
 * shown in gon (400 per turn) in a text field kept in step with an angle slider. Typing moves the
 * slider, moving the slider rewrites the text, and setOptions stores the text value back as
 * radians.
 */
package de.nordania.kafplot;

import de.nordania.awt.IAngleSlider;
import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/** RotationDialog - Dialog f\u00fcr die Einstellung einer globalen Drehung
  */
public class RotationDialog
        extends IOptionDialog
        implements ActionListener,
                   AdjustmentListener,
                   TextListener {

    private TextField rotTextField;
    private IAngleSlider slider;

    private int angle = 0;

    public RotationDialog (IFrame parent, String title) {
        super(parent, title, true);
        setLocationOfParent(parent, 11);
        // Radians times 200/π gives gon, rounded to whole units, e.g. π/2 gives 100.
        angle = (int) Math.rint(KafPlotProperties.getGrafikRotation() * 200 / Math.PI);
        rotTextField.setText(new Integer(angle).toString());
    }

    protected IPanel layoutDialogPanel () {
        IPanel panel = new IPanel(new FlowLayout(FlowLayout.CENTER));
        panel.setBorder(new IBorder(1));
        panel.add(new Label("Drehung: "));
        panel.add(rotTextField = new TextField(new Integer(angle).toString(), 3));
        rotTextField.addTextListener(this);
        panel.add(slider = new IAngleSlider(Scrollbar.HORIZONTAL));
        slider.addAdjustmentListener(this);
        return panel;
    }

    public void update () {
        angle = (int) Math.rint(KafPlotProperties.getGrafikRotation() * 200 / Math.PI);
        rotTextField.setText(new Integer(angle).toString());
    }

    public void setOptions () {
        try {
            // An unreadable entry reads as 0 in getTextValue, so it sets the rotation to 0.
            KafPlotProperties.setGrafikRotation(getTextValue() * Math.PI / 200);
        } catch (Exception exc) {
        }
    }

    public void textValueChanged (TextEvent evt) {
        // The slider runs at 0.9 times the gon value (the gon-to-degree ratio), e.g. 100 gon puts
        // it at 90.
        slider.setValue((int) Math.rint(getTextValue() * 0.9));
        super.textValueChanged(evt);
    }

    public void adjustmentValueChanged (AdjustmentEvent evt) {
        // Inverse of the slider scaling: 90 becomes 100.
        angle = (int) Math.rint(evt.getValue() / 0.9);
        rotTextField.setText(new Integer(angle).toString());
    }

    private double getTextValue () {
        try {
            // A comma is accepted as decimal separator, so "12,5" reads as 12.5.
            String val = rotTextField.getText().trim().replace(',', '.');
            return (new Double(val)).doubleValue();
        } catch (Exception exc) {
            return 0;
        }
    }
}
