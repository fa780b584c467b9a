/*
 * Dialog holding one horizontal hue slider. It converts between the slider's 0 to 255 range and a
 * hue fraction from 0 to 1, and passes colors through to the slider.
 */
package de.nordania.awt;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;

public class IColorHueSliderDialog extends IOptionDialog implements ActionListener, AdjustmentListener   {

  IColorHueSlider slider;


  public IColorHueSliderDialog(IFrame f, String title) {
    super(f, title, 5);
    setLocationOfParent(f, 11);
    setResizable(true);
    // slider is assigned only in layoutDialogPanel, so that method must have run before this line.
    slider.requestFocus();
    pack();
  }


  public void setValue(float hue) {
    // A hue of 0.5 gives rint(127.5)=128, and getValue then returns 128/255, about 0.502.
    if (slider != null) slider.setValue((int)Math.rint(hue * 255));
  }


  public float getValue() {
    if (slider != null) return (float)slider.getValue() / 255f;
    else return 0f;
  }


  public void setColor(Color color) {
    if (slider != null) {
      slider.setColor(color);
    }
  }



  public Color getColor() {
    if (slider != null) {
      return slider.getColor();
    }
      // Without a slider the color reported is black.
      return new Color(0, 0, 0);
  }


  protected IPanel layoutDialogPanel() {
    IPanel p = new IPanel();
    p.setBorder(new IBorder(1));
    p.setLayout(new GridLayout(1, 1));
    p.add(slider = new IColorHueSlider(IColorSlider.HORIZONTAL));
    // Registers the dialog as the slider's listener; the slider keeps only one listener.
    slider.addAdjustmentListener(this);
    return p;
  }


  public void setOptions() {
  }
}
