/*
 * Base for the HSB color sliders. It keeps hue, saturation and brightness as 0 to 255 integers,
 * and each subclass picks which of them is the slider's value and how a track position is colored.
 * Keys, mouse presses and drags change the value through setValue, repaint the slider and notify
 * the one adjustment listener. paint draws a gradient by asking getColor for each pixel column or
 * row, then places a thumb vam pixels wide at the current value.
 */
package de.nordania.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public abstract class IColorSlider extends Canvas implements Adjustable, KeyListener, MouseListener, MouseMotionListener {

  private static final int SIZE = 16;

  protected boolean isEnabled = true;
  protected String actionCommand;
  protected ActionListener actionListener;
  // property of the adjustable interface
  protected int orientation = HORIZONTAL;
  protected AdjustmentListener adjustmentListener;
  private boolean mouseDrag = false;
  /**
   * Scales the track length in the preferred size; 1 gives one pixel per value step.
   */
  private float sizeF = 1f;
  private int min = 0;
  private int max = 255;
  private int uinc = 2;    // unit incrementation for the cursor
  private int binc = 20;   // block incrementation for the cursor
  private int vam = 8;     // visible amount of the blocks
  /**
   * All components start at 255, so a new slider has full saturation and brightness and a hue of
   * 1.0, which is red.
   */
  protected int hue = 255;
  protected int saturation = 255;
  protected int brightness = 255;


  protected IColorSlider(int orientation) {
    this(orientation, 1f);
  }


  protected IColorSlider(int orientation, float sizeF) {
    this.orientation = orientation;
    this.sizeF = sizeF;
    addKeyListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
  }


  public int getOrientation() {
    return orientation;
  }


  public void setMinimum(int min) {
    this.min = min;
  }


  public int getMinimum() {
    return this.min;
  }


  public void setMaximum(int max) {
    this.max = max;
  }


  public int getMaximum() {
    return this.max;
  }


  public void setUnitIncrement(int increment) {
    this.uinc = increment;
  }


  public int getUnitIncrement() {
    return this.uinc;
  }


  public void setBlockIncrement(int increment) {
    this.binc = increment;
  }


  public int getBlockIncrement() {
    return this.binc;
  }


  public void setVisibleAmount(int amount) {
    this.vam = amount;
  }


  public int getVisibleAmount() {
    return this.vam;
  }


  public abstract void setValue(int value);

  public abstract int getValue();


  public void setHue(int hue) {
    this.hue = normalize(hue);
    repaint();
  }

  public int getHue() {
    return this.hue;
  }

  public void setSaturation(int sat) {
    this.saturation = normalize(sat);
    repaint();
  }

  public int getSaturation() {
    return this.saturation;
  }

  public void setBrightness(int b) {
    this.brightness = normalize(b);
    repaint();
  }

  public int getBrightness() {
    return this.brightness;
  }

  public void setColor(Color color){
    // Each float component in 0..1 is scaled to 0..255 and rounded; red (255,0,0) gives hue 0,
    // saturation 255 and brightness 255.
    float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), new float[3]);
    setHue((int)Math.rint(hsb[0]*255));
    setSaturation((int)Math.rint(hsb[1]*255));
    setBrightness((int)Math.rint(hsb[2]*255));
  }

  public Color getColor(){
    return Color.getHSBColor(getHue()/255f, getSaturation()/255f, getBrightness()/255f);
  }

  /**
   * Clamps to 0..255 regardless of min and max; 300 is stored as 255 and -4 as 0.
   */
  protected int normalize(int color) {
    return Math.min(Math.max(color, 0), 255);
  }


  /**
   * Keeps a single listener; a second call replaces the first rather than adding to it.
   */
  public void addAdjustmentListener(AdjustmentListener listener) {
    adjustmentListener = listener;
  }


  /**
   * Clears the slot only when the given listener is the one stored.
   */
  public void removeAdjustmentListener(AdjustmentListener listener) {
    if (adjustmentListener == listener)
      adjustmentListener = null;
  }


  /**
   * The event carries getValue at the time of the call, so setValue must run before this is
   * called.
   */
  protected void sendAdjustmentEvent(int cmd) {
    if (adjustmentListener != null)
      adjustmentListener.adjustmentValueChanged(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
        cmd, getValue()));
  }


  public void setEnabled(boolean isEnabled) {
    this.isEnabled = isEnabled;
    repaint();
  }


  public boolean isEnabled() {
    return this.isEnabled;
  }


  public Insets getInsets() {
    return new Insets(5, 5, 5, 5);
  }


  public Dimension getPreferredSize() {
    Insets i = getInsets();
    // With the defaults (min 0, max 255, sizeF 1) the length is 255+10=265 and the thickness
    // 16+10=26; a vertical slider swaps the two.
    int width  = (int)Math.rint((max - min) * sizeF) + i.left + i.right;
    int height = SIZE + i.top + i.bottom;

    return orientation == HORIZONTAL ? new Dimension(width, height) : new Dimension(height, width);
  }


  public void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }


  public void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }


  public void setActionCommand(String command) {
    actionCommand = command;
  }


  public String getActionCommand() {
    return actionCommand;
  }


  public void keyTyped(KeyEvent e) {
  }


  public void keyReleased(KeyEvent e) {
  }


  public void keyPressed(KeyEvent e) {
    // Unit steps use uinc (2) and block steps binc (20). Out-of-range results are clamped by the
    // hue, saturation and brightness setters through normalize.
    if (!isEnabled())  return;
    int command = 0;
    switch (e.getKeyCode()) {
      case KeyEvent.VK_HOME:
        setValue(min);
        command = AdjustmentEvent.TRACK;
        break;
      case KeyEvent.VK_RIGHT:
      case KeyEvent.VK_DOWN:
      case KeyEvent.VK_ADD:
        setValue(getValue() + uinc);
        command = AdjustmentEvent.UNIT_INCREMENT;
        break;
      case KeyEvent.VK_LEFT:
      case KeyEvent.VK_UP:
      case KeyEvent.VK_SUBTRACT:
        setValue(getValue() - uinc);
        command = AdjustmentEvent.UNIT_DECREMENT;
        break;
      case KeyEvent.VK_PAGE_UP:
        setValue(getValue() - binc);
        command = AdjustmentEvent.BLOCK_DECREMENT;
        break;
      case KeyEvent.VK_PAGE_DOWN:
        setValue(getValue() + binc);
        command = AdjustmentEvent.BLOCK_INCREMENT;
        break;
      case KeyEvent.VK_END:
        setValue(max);
        command = AdjustmentEvent.TRACK;
        break;
      default:
        break;
    }

    // Keys outside the switch leave command at 0, so nothing is repainted or sent.
    if (command != 0) {
      repaint();
      sendAdjustmentEvent(command);
    }
  }


  /**
   * Maps a pointer position to a value along the track, less the insets and the thumb width. With
   * a width of 300, x 146 gives 141*255/282 = 127. The result is not clamped here; positions past
   * the ends rely on the setters' clamping.
   */
  private int getMouseValue(int x, int y) {
    int value = 0;
    Insets insets = getInsets();
    Dimension size = getSize();

    if (orientation == HORIZONTAL) {
      x -= insets.left;
      value = min + x * (max - min) / (size.width - insets.left - insets.right - vam);
    } else {
      y -= insets.top;
      value = min + y * (max - min) / (size.height - insets.top - insets.bottom - vam);
    }
    return value;
  }


  public void mousePressed(MouseEvent e) {
    if (!isEnabled())  return;
    int value = getMouseValue(e.getX(), e.getY());
    int command = 0;

    // A press from vam below to 2*vam above the current value grabs the thumb for dragging; with
    // value 100 and vam 8 that is 92 to 116. A press anywhere else makes the value jump to the
    // pressed position.
    if (value >= getValue() - vam  &&  value <= getValue() + vam * 2) {
      mouseDrag = true;
    } else {
      setValue(value);
      sendAdjustmentEvent(AdjustmentEvent.TRACK);
      repaint();
    }
  }


  public void mouseReleased(MouseEvent e) {
    // Ends any drag begun in mousePressed.
    mouseDrag = false;
  }


  public void mouseClicked(MouseEvent e) {
  }


  public void mouseEntered(MouseEvent e) {
  }


  public void mouseExited(MouseEvent e) {
  }


  public void mouseDragged(MouseEvent e) {
    int value = getMouseValue(e.getX(), e.getY());

    // Moves only while a drag is active and the position maps to a new value, so no repeated
    // events are sent for the same value.
    if (mouseDrag  && value != getValue()) {
      setValue(value);
      sendAdjustmentEvent(AdjustmentEvent.TRACK);
      repaint();
    }
  }


  public void mouseMoved(MouseEvent e) {
  }


  protected abstract Color getColor(float colorComponent);


  /**
   * Maps a gradient position 0..255 into the min..max range and then to a 0..1 HSB fraction. With
   * min 0 and max 255 the result is colorComponent/255, so 127.5 gives 0.5.
   */
  protected final float getColorComponent(float colorComponent) {
    return ((float)min + colorComponent * (float)(max - min) / (float)255) / (float)255;
  }


  public void paint(Graphics g) {
    // repaint passes getGraphics, which is null before the canvas is displayable.
    if (g == null)  return;     // no object
    Dimension size = getSize();
    Insets i = getInsets();
    g.setColor(SystemColor.control);
    int wo = size.width - i.left - i.right;
    int ho = size.height - i.top - i.bottom;
    int xo = i.left;
    int yo = i.top;
    g.draw3DRect(xo, yo, wo, ho, false);
    // The gradient is drawn one pixel inside the sunken frame.
    xo++;  yo++;  wo-=2;  ho-=2;
    if (orientation == HORIZONTAL) {
      // dB spreads the 0..255 gradient over the track pixels, so each column or row gets its own
      // color step.
      float dB = (float)255 / (float)wo;
      int xn;
      for (xn = 0; xn < wo; xn++) {
        g.setColor(getColor(xn * dB));
        g.drawLine(xo + xn, yo, xo + xn, yo + ho);
      }

      // The thumb offset is scaled over wo-vam and clamped so the thumb stays inside the track. At
      // the preferred width wo is 253, and value 128 puts the thumb at 6+128*245/255=128.
      xn = Math.max(xo, xo + (getValue()-min) * (wo-vam) / (max-min));
      xn = Math.min(xo + wo - vam, xn);
      g.setColor(SystemColor.control);
      g.fill3DRect(xn, yo, vam, ho+1, true);
    } else {
      float dB = (float)255 / (float)ho;
      int yn;
      for (yn = 0; yn < ho; yn++) {
        g.setColor(getColor(yn * dB));
        g.drawLine(xo, yo + yn, xo + wo, yo + yn);
      }

      yn = Math.max(yo, yo + (getValue()-min) * (ho-vam) / (max-min));
      yn = Math.min(yo + ho - vam, yn);
      g.setColor(SystemColor.control);
      g.fill3DRect(xo, yn, wo+1, vam, true);
    }
  }


  /**
   * Paints synchronously instead of queuing an update, so a new value shows right away.
   */
  public void repaint() {
    paint(getGraphics());
  }
}
