/*
 * Slider whose value is the saturation of an HSB color; its gradient keeps the current hue and
 * brightness and varies saturation along the track.
 */
package de.nordania.awt;

import java.awt.Color;

public class IColorSaturationSlider extends IColorSlider {

  public IColorSaturationSlider(int orientation) {
    super(orientation);
  }

  public IColorSaturationSlider(int orientation, float sizeF) {
    super(orientation, sizeF);
  }

  public void setValue(int value) {
    setSaturation(value);
  }

  public int getValue() {
    return getSaturation();
  }

  protected Color getColor(float colorComponent) {
    return new Color(Color.HSBtoRGB(getHue()/255f, getColorComponent(colorComponent), getBrightness()/255f));
  }

}
