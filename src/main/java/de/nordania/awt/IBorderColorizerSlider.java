/*
 * Builds a small AWT panel that edits an IBorderFloatColorizer. Three colour buttons change the
 * hues below, above and at the border, each through an IColorHueSliderDialog opened in the
 * enclosing IFrame. A text field sets the border scale. After each accepted change the single
 * registered AdjustmentListener gets a synthetic event whose value is always 0, so it must read
 * the new settings from the colorizer. The Adjustable methods return constants and ignore their
 * setters.
 */
package de.nordania.awt;

import de.nordania.text.IFormat;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Slider f&uuml;r den Farb&uuml;bergang eines <code>IBorderFloatColorizer</code>.
 */
public class IBorderColorizerSlider extends IColorizerSlider implements ActionListener, TextListener, Adjustable {

   /**
    * Each string is both a button's action command and the text of its label, so actionPerformed
    * tells the buttons apart by comparing the command with these constants.
    */
   private static final String OVER_COLOR = "\u00dcber dem Grenzwert";
   private static final String UNDER_COLOR = "Unter dem Grenzwert";
   private static final String IN_COLOR = "Grenzwert";

   /**
    * Null when built with the no-argument constructor; the buttons then start gray and the field
    * starts empty.
    */
   private IBorderFloatColorizer colorizer;
   private AdjustmentListener adjustmentListener;

   private TextField valueField;
   private IColorButton bMin, bMax, bMid;

   public IBorderColorizerSlider() {
      this(null);
   }

   public IBorderColorizerSlider(IBorderFloatColorizer _colorizer) {
      colorizer = _colorizer;

      // Three rows: the above-border button and label, the below-border button and label, then the
      // border button, its label, the value field and a "%" label side by side. One constraints
      // object is reused, so gridx, gridy and gridwidth are set again before each setConstraints
      // call.
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(1, 1, 1, 1);
      c.ipadx = 1;
      c.ipady = 1;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.gridwidth = 1;
      c.gridheight = 1;
      setLayout(layout);

      Label l;

      // ueber Grenzwert
      add(bMax = new IColorButton(colorizer == null ? Color.gray :
                     Color.getHSBColor(colorizer.getMaxHue(), 1.0f, 1.0f)));
      bMax.setActionCommand(OVER_COLOR);
      bMax.addActionListener(this);
      c.gridwidth = 1;
      c.gridx = 0;
      c.gridy = 0;
      layout.setConstraints(bMax, c);
      add(l = new Label(OVER_COLOR));
      c.gridx = 1;
      c.gridy = 0;
      c.gridwidth = 3;
      layout.setConstraints(l, c);
      // unter Grenzwert
      add(bMin = new IColorButton(colorizer == null ? Color.gray :
                    Color.getHSBColor(colorizer.getMinHue(), 1.0f, 1.0f)));
      bMin.setActionCommand(UNDER_COLOR);
      bMin.addActionListener(this);
      c.gridwidth = 1;
      c.gridx = 0;
      c.gridy = 1;
      layout.setConstraints(bMin, c);
      add(l = new Label(UNDER_COLOR));
      c.gridx = 1;
      c.gridy = 1;
      c.gridwidth = 3;
      layout.setConstraints(l, c);
      // im Grenzwert
      add(bMid = new IColorButton(colorizer == null ? Color.gray :
                     Color.getHSBColor(colorizer.getMidHue(), 1.0f, 1.0f)));
      bMid.setActionCommand(IN_COLOR);
      bMid.addActionListener(this);
      c.gridwidth = 1;
      c.gridx = 0;
      c.gridy = 2;
      layout.setConstraints(bMid, c);
      add(l = new Label(IN_COLOR));
      c.gridx = 1;
      c.gridy = 2;
      // gridwidth is still 1 here, which leaves columns 2 and 3 free for the value field and the
      // percent label.
      layout.setConstraints(l, c);
      // Skalenwert
      add(valueField = new TextField(colorizer == null ? "" : IFormat.f_1.format(colorizer.getMaxBorder())));
      valueField.addTextListener(this);
      c.gridx = 2;
      c.gridy = 2;
      layout.setConstraints(valueField, c);
      add(l = new Label("%"));
      c.gridx = 3;
      c.gridy = 2;
      layout.setConstraints(l, c);
   }

   private void setColorizerParameter() {
   }

   /**
    * Aendern des Grenzwertes ueber das Textfeld.
    */
   public void textValueChanged(TextEvent evt) {
      // Runs on every text change. The trimmed text is parsed as a Float, so " 2.5 " makes
      // setBorderScale store 2.5 and -2.5. An empty or unparsable entry throws, turns the text red
      // and leaves the colorizer and listener untouched; a null colorizer ends there too.
      try {
         colorizer.setBorderScale((new Float(valueField.getText().trim())).floatValue());
         valueField.setForeground(Color.black);
         // neuen Wert generieren
         if (adjustmentListener != null)
            adjustmentListener.adjustmentValueChanged(
               new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_LAST, AdjustmentEvent.TRACK, 0)
            );
      } catch (Exception e) {
         valueField.setForeground(Color.red);
      }
   }

   /**
    * Liefert den <code>IFrame</code>, der diesen <code>IColorizerSlider</code>
    * enthaelt, oder <code>null</code>.
    */
   public IFrame getParentFrame() {
      // Walks up the parent chain and stops at the first IFrame; if there is none the loop ends
      // with parent null, which fails the instanceof test and yields null.
      Component parent = null;
      for (parent = this.getParent(); parent != null; parent = parent.getParent())
         if (parent instanceof IFrame) break;
      return (parent instanceof IFrame) ? ((IFrame) parent) : null;
   }

   public void actionPerformed(ActionEvent evt) {
      IFrame parent = getParentFrame();
      // Without an enclosing IFrame there is no owner for the dialog, so the click is ignored.
      if (parent == null) return;
      String cmd = evt.getActionCommand();
      IColorHueSliderDialog dialog = new IColorHueSliderDialog(
         parent, "Farbwert (" + evt.getActionCommand() + ")"
      );
      if (cmd.equals(OVER_COLOR))
        dialog.setValue(colorizer.getMaxHue());
      else if (cmd.equals(UNDER_COLOR))
        dialog.setValue(colorizer.getMinHue());
      else if (cmd.equals(IN_COLOR))
        dialog.setValue(colorizer.getMidHue());
      dialog.setVisible(true);
      // Only a return type of 1 applies the chosen hue; any other value leaves the colorizer, the
      // buttons and the listener unchanged.
      if (dialog.getReturnType() == 1) {
         if (cmd.equals(OVER_COLOR)) {
           colorizer.setMaxHue(dialog.getValue());
           // The swatch shows the hue at full saturation and brightness, while the colorizer's
           // getSpectrum draws it with saturation 0.65.
           bMax.setColor(Color.getHSBColor(colorizer.getMaxHue(), 1.0f, 1.0f));
         } else if (cmd.equals(UNDER_COLOR)) {
           colorizer.setMinHue(dialog.getValue());
           bMin.setColor(Color.getHSBColor(colorizer.getMinHue(), 1.0f, 1.0f));
         } else if (cmd.equals(IN_COLOR)) {
           colorizer.setMidHue(dialog.getValue());
           bMid.setColor(Color.getHSBColor(colorizer.getMidHue(), 1.0f, 1.0f));
         }
         // neuen Wert generieren
         if (adjustmentListener != null)
            adjustmentListener.adjustmentValueChanged(
               new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_LAST, AdjustmentEvent.TRACK, 0)
            );
      }
   }

   // Interface Adjustable
   public int getOrientation()                          { return Adjustable.HORIZONTAL; }
   /**
    * The range and increments are fixed, and the setters discard their arguments.
    */
   public void setMinimum(int i)                        {}
   public int  getMinimum()                             { return 0; }
   public void setMaximum(int i)                        {}
   public int  getMaximum()                             { return 1; }
   public void setUnitIncrement(int i)                  {}
   public int  getUnitIncrement()                       { return 1; }
   public void setBlockIncrement(int i)                 {}
   public int  getBlockIncrement()                      { return 1; }
   public void setVisibleAmount(int i)                  {}
   public int  getVisibleAmount()                       { return 1; }

   public void setValue(int i)                          {}
   public int  getValue()                               { return 1; }

   public void addAdjustmentListener(AdjustmentListener listener) {
      // Replaces any earlier listener instead of chaining it; removal below clears it only when
      // the same instance is passed.
      adjustmentListener = listener;
   }
   public void removeAdjustmentListener(AdjustmentListener listener) {
      if (adjustmentListener == listener)
         adjustmentListener = null;
   }

   public void setColorizer(IColorizer colorizer) {
   }
}
