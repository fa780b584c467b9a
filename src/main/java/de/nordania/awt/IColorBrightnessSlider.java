/*
 * Slider whose value is the brightness of an HSB color; its gradient keeps the current hue and
 * saturation and varies only brightness along the track.
 */
package de.nordania.awt;

import java.awt.Color;

public class IColorBrightnessSlider extends IColorSlider {

  public IColorBrightnessSlider(int orientation) {
    super(orientation);
  }

  public IColorBrightnessSlider(int orientation, float sizeF) {
    super(orientation, sizeF);
  }

  public void setValue(int value) {
    setBrightness(value);
  }

  public int getValue() {
    return getBrightness();
  }

  protected Color getColor(float colorComponent) {
    return new Color(Color.HSBtoRGB(getHue()/255f, getSaturation()/255f, getColorComponent(colorComponent)));
  }
}
