/*
 * Keeps a color preview, RGB and HSB number labels and three HSB sliders in step with each other.
 * layoutDialogPanel creates all of these fields, so it must have run before setColor, which
 * dereferences them. setColor turns an RGB color into hue, saturation and brightness on a 0..255
 * scale and pushes all three into every slider. Slider moves go through adjustmentValueChanged,
 * which rebuilds the color from all three slider values, refreshes the preview and RGB labels, and
 * passes only the changed component to the other two sliders. getColor reads the result back from
 * the sliders.
 */
package de.nordania.awt;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * A dialog for selecting HSB colors.
 *
 */
public class IColorSliderDialog extends IOptionDialog
                                implements ActionListener, AdjustmentListener
{
   /* Sliders for hue, saturation and brightness and the color preview.
    */
   IColorHueSlider hueSlider;
   IColorSaturationSlider satSlider;
   IColorBrightnessSlider brigSlider;
   IColorPane iPanel;

   Label redLabel, greenLabel, blueLabel, hueLabel, satLabel, brigLabel;

   /**
    * Constructs a new dialog.
    *
    * @param parent the parent frame.
    * @param title the title of the dialog.
    */
   public IColorSliderDialog(IFrame parent, String title)
   {
      // A null color makes setColor return at once, so the labels keep their "255" texts and the
      // sliders keep their starting values.
      this(parent, title, null);
   }

   /**
    * Constructs a new dialog.
    *
    * @param parent the parent frame.
    * @param title the title of the dialog.
    * @param color the selected color.
    */
   public IColorSliderDialog(IFrame parent, String title, Color color)
   {
      super(parent, title, 5);

      setColor(color);

      // 11: right bottom corner of the parent's dialog place
      setLocationOfParent(parent, 11);
      setResizable(true);
      pack();
   }

   /**
    * Sets a new color.
    */
   public void setColor(Color c)
   {
      // Null means "leave everything unchanged"; nothing below is touched.
      if (c == null)
         return;

      iPanel.setColor(c);
      iPanel.repaint();

      redLabel.setText(Integer.toString((int)c.getRed()));
      greenLabel.setText(Integer.toString((int)c.getGreen()));
      blueLabel.setText(Integer.toString((int)c.getBlue()));

      // RGBtoHSB yields hue, saturation and brightness each in 0..1.
      float hsb[] = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), new float[3]);

      // Each component is scaled to 0..255 and rounded; pure blue has hue 2/3, giving 0.6667 * 255
      // = 170.
      int hue = (int)Math.rint(hsb[0] * 255.0f);
      int saturation = (int)Math.rint(hsb[1] * 255.0f);
      int brightness = (int)Math.rint(hsb[2] * 255);

      hueLabel.setText(Integer.toString(hue));
      satLabel.setText(Integer.toString(saturation));
      brigLabel.setText(Integer.toString(brightness));

      // Every slider gets all three components, not just its own, because each slider draws its
      // range for the current color.
      hueSlider.setHue(hue);
      hueSlider.setSaturation(saturation);
      hueSlider.setBrightness(brightness);
      hueSlider.repaint();

      satSlider.setHue(hue);
      satSlider.setSaturation(saturation);
      satSlider.setBrightness(brightness);
      satSlider.repaint();

      brigSlider.setHue(hue);
      brigSlider.setSaturation(saturation);
      brigSlider.setBrightness(brightness);
      brigSlider.repaint();
   }

   /**
    * Gets the selected color.
    *
    * @return the selected color
    */
   public Color getColor()
   {
      // Dividing by 0xff undoes the 0..255 scaling in setColor. Because setColor rounds, the
      // returned color can differ slightly from the one passed in.
      return Color.getHSBColor((float)hueSlider.getValue() / 0xff,
                               (float)satSlider.getValue() / 0xff,
                               (float)brigSlider.getValue() / 0xff);
   }

   //------------------------------------------------------------------------------------------

   /* PUBLIC: void setOptions()
    * An empty method for IOptionDialog.
    *
    */
   public void setOptions()
   {
   }

   /* PROTECTED: IPanel layoutDialogPanel()
    * Layouts the panel.
    *
    */
   protected IPanel layoutDialogPanel()
   {
      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(0,0,0,0);
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;

      Label l1, l2, l3, l4, l5, l6;

      // The preview fills column 0 over rows 0..2. The RGB captions and values sit in columns 1
      // and 2, the HSB captions and values in columns 3 and 4, and the sliders in rows 3..5.
      IPanel dialogPanel = new IPanel(gbl);
      dialogPanel.setBorder(new IBorder(1));

      // One GridBagConstraints object is reused for every child. GridBagLayout.setConstraints
      // stores a copy, so changing gbc afterwards does not move children already placed.
      dialogPanel.add(iPanel = new IColorPane());
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 3;
      gbc.weightx = 1.0D;
      gbc.weighty = 1.0D;
      gbl.setConstraints(iPanel, gbc);

      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 1.0D;
      dialogPanel.add(l1 = new Label("Rot:"));
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbl.setConstraints(l1, gbc);
      dialogPanel.add(l2 = new Label("Grün:"));
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbl.setConstraints(l2, gbc);
      dialogPanel.add(l3 = new Label("Blau:"));
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbl.setConstraints(l3, gbc);

      gbc.weightx = 1.0D;
      gbc.weighty = 1.0D;
      dialogPanel.add(redLabel = new Label("255"));
      gbc.gridx = 2;
      gbc.gridy = 0;
      gbl.setConstraints(redLabel, gbc);
      dialogPanel.add(greenLabel = new Label("255"));
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbl.setConstraints(greenLabel, gbc);
      dialogPanel.add(blueLabel = new Label("255"));
      gbc.gridx = 2;
      gbc.gridy = 2;
      gbl.setConstraints(blueLabel, gbc);

      gbc.weightx = 0.0D;
      gbc.weighty = 1.0D;
      dialogPanel.add(l4 = new Label("Farbton:"));
      gbc.gridx = 3;
      gbc.gridy = 0;
      gbl.setConstraints(l4, gbc);
      dialogPanel.add(l5 = new Label("Sättigung:"));
      gbc.gridx = 3;
      gbc.gridy = 1;
      gbl.setConstraints(l5, gbc);
      dialogPanel.add(l6 = new Label("Helligkeit:"));
      gbc.gridx = 3;
      gbc.gridy = 2;
      gbl.setConstraints(l6, gbc);

      gbc.weightx = 1.0D;
      gbc.weighty = 1.0D;
      dialogPanel.add(hueLabel = new Label("255"));
      gbc.gridx = 4;
      gbc.gridy = 0;
      gbl.setConstraints(hueLabel, gbc);
      dialogPanel.add(satLabel = new Label("255"));
      gbc.gridx = 4;
      gbc.gridy = 1;
      gbl.setConstraints(satLabel, gbc);
      dialogPanel.add(brigLabel = new Label("255"));
      gbc.gridx = 4;
      gbc.gridy = 2;
      gbl.setConstraints(brigLabel, gbc);

      gbc.weightx = 1.0D;
      gbc.weighty = 0.0D;
      // The sliders span all five columns. With weighty 0 they keep their preferred height, and
      // extra height goes to the upper rows.
      gbc.gridwidth = 5;
      gbc.gridheight = 1;
      dialogPanel.add(hueSlider = new IColorHueSlider(Adjustable.HORIZONTAL));
      hueSlider.addAdjustmentListener(this);
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbl.setConstraints(hueSlider, gbc);

      dialogPanel.add(satSlider = new IColorSaturationSlider(Adjustable.HORIZONTAL));
      satSlider.addAdjustmentListener(this);
      gbc.gridx = 0;
      gbc.gridy = 4;
      gbl.setConstraints(satSlider, gbc);

      dialogPanel.add(brigSlider = new IColorBrightnessSlider(Adjustable.HORIZONTAL));
      brigSlider.addAdjustmentListener(this);
      gbc.gridx = 0;
      gbc.gridy = 5;
      gbl.setConstraints(brigSlider, gbc);

      return dialogPanel;
   }

   /* PUBLIC: void adjustmentValueChanged(AdjustmentEvent e)
    * Changes the colors.
    *
    */
   public void adjustmentValueChanged(AdjustmentEvent e)
   {
      // The color is always rebuilt from all three sliders, whichever one fired, so the preview
      // and RGB labels stay correct for any source.
      Color c = Color.getHSBColor((float)hueSlider.getValue() / 0xFF,
                                  (float)satSlider.getValue() / 0xFF,
                                  (float)brigSlider.getValue() / 0xFF);
      
      iPanel.setColor(c);
      iPanel.repaint();

      redLabel.setText(Integer.toString(c.getRed()));
      greenLabel.setText(Integer.toString(c.getGreen()));
      blueLabel.setText(Integer.toString(c.getBlue()));

      // Only the component that changed is passed on. Moving the hue slider, for example, updates
      // the hue label and the hue held by the saturation and brightness sliders. Events from any
      // other source update only the preview and the RGB labels.
      if (e.getSource() == hueSlider)
      {
         int hue = hueSlider.getHue();

         hueLabel.setText(Integer.toString(hue));

         satSlider.setHue(hue);
         brigSlider.setHue(hue);
      }
      else if (e.getSource() == satSlider)
      {
         int saturation = satSlider.getSaturation();

         satLabel.setText(Integer.toString(saturation));

         hueSlider.setSaturation(saturation);
         brigSlider.setSaturation(saturation);
      }
      else if (e.getSource() == brigSlider)
      {
         int brightness = brigSlider.getBrightness();

         brigLabel.setText(Integer.toString(brightness));

         hueSlider.setBrightness(brightness);
         satSlider.setBrightness(brightness);
      }

      // The superclass handler runs after the local labels and sliders are already updated.
      super.adjustmentValueChanged(e);
   }
}
