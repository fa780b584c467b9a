/*
 * Slider whose value is the hue; its gradient keeps the current saturation and brightness. Letter
 * keys jump to preset colors, and any other key falls back to the base slider's handling.
 */
package de.nordania.awt;

import java.awt.Color;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;

public class IColorHueSlider extends IColorSlider {

  public IColorHueSlider(int orientation) {
    super(orientation);
  }

  public IColorHueSlider(int orientation, float sizeF) {
    super(orientation, sizeF);
  }

  public void setValue(int value) {
    setHue(value);
  }

  public int getValue() {
    return getHue();
  }

  protected Color getColor(float colorComponent) {
    return new Color(Color.HSBtoRGB(getColorComponent(colorComponent), getSaturation()/255f, getBrightness()/255f));
  }

  /**
   * Each letter sets all three components through setColor, so saturation and brightness change
   * too. Color.pink, RGB 255,175,175, gives hue 0, saturation rint(0.3137*255)=80 and brightness
   * 255. The event is then sent as TRACK.
   */
  public void keyPressed(KeyEvent e) {
    if (!isEnabled())  return;
    int command = 0;
    switch (e.getKeyCode()) {
      case KeyEvent.VK_B:
        setColor(Color.blue);
        command = AdjustmentEvent.TRACK;
        break;
      case KeyEvent.VK_C:
        setColor(Color.cyan);
        command = AdjustmentEvent.TRACK;
        break;
      case KeyEvent.VK_G:
        setColor(Color.green);
        command = AdjustmentEvent.TRACK;
        break;
      case KeyEvent.VK_O:
        setColor(Color.orange);
        command = AdjustmentEvent.TRACK;
        break;
      case KeyEvent.VK_R:
        setColor(Color.red);
        command = AdjustmentEvent.TRACK;
        break;
      case KeyEvent.VK_M:
        setColor(Color.magenta);
        command = AdjustmentEvent.TRACK;
        break;
      case KeyEvent.VK_P:
        setColor(Color.pink);
        command = AdjustmentEvent.TRACK;
        break;
      case KeyEvent.VK_Y:
        setColor(Color.yellow);
        command = AdjustmentEvent.TRACK;
        break;
      default:
        break;
    }

    if (command != 0) {
      repaint();
      sendAdjustmentEvent(command);
    } else {
      // Arrow, page, Home and End keys are handled by the base slider.
      super.keyPressed(e);
    }
  }
}
