/*
 * Shows one color as a preview pane, RGB and HSB number labels and three horizontal sliders for
 * hue, saturation and brightness. layoutDialogPanel builds the components and stores them in the
 * fields; setColor pushes a color into all of them; adjustmentValueChanged rebuilds the color from
 * the three slider values whenever one moves and copies the moved component to the other two
 * sliders. getColor reads only the sliders, so labels and preview just mirror them, and every HSB
 * component is kept as an integer from 0 to 255.
 */
package de.nordania.awt;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class IColorSliderDialog extends IOptionDialog
                                implements ActionListener, AdjustmentListener
{ IColorHueSlider hueSlider;
  IColorSaturationSlider satSlider;
  IColorBrightnessSlider brigSlider;
  IColorPane iPanel;

  Label redLabel, greenLabel, blueLabel;
  Label hueLabel, satLabel, brigLabel;

  /**
   * setzt das Objekt auf, initialisiert Label.
   *
   * @param  parent  Fenster, das den Dialog startet
   */
  public IColorSliderDialog(IFrame parent, String title)
   { this(parent, title, false, null); }

  public IColorSliderDialog(IFrame parent, String title, Color colorActual)
   { this(parent, title, false, colorActual); }

  /**
   * setColor runs before pack, so the labels already hold the given color's numbers when the
   * preferred size is computed; a null color leaves the initial "255" texts.
   */
  public IColorSliderDialog(IFrame parent, String title, boolean modal, Color colorActual)
    { super(parent, title, modal);
      setColor(colorActual);
      // Place 11 makes IDialog.setLocationOfParent align the dialog's right and bottom edges with
      // those of the parent's dialog place rectangle.
      setLocationOfParent(parent, 11);		// d.h. rechts unten
      setResizable(true);
      pack();
    }

  public void setColor(Color color)
    { if (color == null) return;

      iPanel.setColor(color);

      redLabel.setText(Integer.toString(color.getRed()));
      greenLabel.setText(Integer.toString(color.getGreen()));
      blueLabel.setText(Integer.toString(color.getBlue()));

      float[] hsb = new float[3];
      // RGBtoHSB returns components from 0 to 1; scaling by 0xff and rounding maps, for example,
      // RGB (0, 0, 128) to hue 0.667 → 170, saturation 1.0 → 255 and brightness 0.502 → 128.
      hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
      int hue = (int) Math.rint(hsb[0] * 0xff);
      int sat = (int) Math.rint(hsb[1] * 0xff);
      int brig= (int) Math.rint(hsb[2] * 0xff);

      hueLabel.setText(Integer.toString(hue));
      satLabel.setText(Integer.toString(sat));
      brigLabel.setText(Integer.toString(brig));

      // Every slider receives all three components, so after this call the three agree with the
      // one new color; adjustmentValueChanged, by contrast, forwards only the component that
      // moved.
      hueSlider.setHue(hue);                    hueSlider.setSaturation(sat);
      hueSlider.setBrightness(brig);

      satSlider.setHue(hue);                    satSlider.setSaturation(sat);
      satSlider.setBrightness(brig);

      brigSlider.setHue(hue);                   brigSlider.setSaturation(sat);
      brigSlider.setBrightness(brig);

      // Repainting is only needed once the dialog is shown; before that, the first paint picks up
      // the new values.
      if (isVisible())
        { iPanel.repaint();
          hueSlider.repaint(); satSlider.repaint(); brigSlider.repaint();
        }
    }

  public Color getColor()
    { return Color.getHSBColor(hueSlider.getValue() / 255f,
                               satSlider.getValue() / 255f,
                               brigSlider.getValue() / 255f); }

  /**
   * setzt die Komponenten auf das Panel auf.
   *
   * @return das Panel mit den dargestellten Informationen
   */
  protected IPanel layoutDialogPanel()
    { GridBagLayout gbl = new GridBagLayout();
      // One constraints object is reused for every component; GridBagLayout.setConstraints stores
      // a copy, so later changes to gbc leave components that are already placed unaffected.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(0, 0, 0, 0);
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;

      // Panel erstellen:
      IPanel iPanel = new IPanel(gbl);
      iPanel.setBorder(new IBorder(1));		// Linie

      Label label;

      // Farbvorschau:

      this.iPanel = new IColorPane();
      iPanel.add(this.iPanel);

      // Grid: column 0 holds the preview across rows 0 to 2, columns 1 to 4 hold caption and value
      // pairs, and rows 3 to 5 hold the sliders across all five columns.
      gbc.gridx = 0; gbc.gridy = 0;
      gbc.gridwidth = 1; gbc.gridheight = 3;
      gbc.weightx = 1d; gbc.weighty = 1d;
      gbl.setConstraints(this.iPanel, gbc);

      // RGB-Werte:

      gbc.gridwidth = 1; gbc.gridheight = 1;
      gbc.weightx = 0d; gbc.weighty = 1d;

      label = new Label("Rot:");          iPanel.add(label);
      gbc.gridx = 1; gbc.gridy = 0;
      gbl.setConstraints(label, gbc);

      label = new Label("Grün:");         iPanel.add(label);
      gbc.gridx = 1; gbc.gridy = 1;
      gbl.setConstraints(label, gbc);

      label = new Label("Blau:");         iPanel.add(label);
      gbc.gridx = 1; gbc.gridy = 2;
      gbl.setConstraints(label, gbc);


      // Value columns get weightx 1 and caption columns 0, so extra width goes to the preview and
      // the numbers, not to the captions.
      gbc.weightx = 1d; gbc.weighty = 1d;

      redLabel = new Label("255");           iPanel.add(redLabel);
      gbc.gridx = 2; gbc.gridy = 0;
      gbl.setConstraints(redLabel, gbc);

      greenLabel = new Label("255");         iPanel.add(greenLabel);
      gbc.gridx = 2; gbc.gridy = 1;
      gbl.setConstraints(greenLabel, gbc);

      blueLabel = new Label("255");          iPanel.add(blueLabel);
      gbc.gridx = 2; gbc.gridy = 2;
      gbl.setConstraints(blueLabel, gbc);


      // HSB-Farb(Licht)werte:

      gbc.weightx = 0d; gbc.weighty = 1d;

      label = new Label("Farbton:");      iPanel.add(label);
      gbc.gridx = 3; gbc.gridy = 0;
      gbl.setConstraints(label, gbc);

      label = new Label("Sättigung:");    iPanel.add(label);
      gbc.gridx = 3; gbc.gridy = 1;
      gbl.setConstraints(label, gbc);

      label = new Label("Helligkeit:");   iPanel.add(label);
      gbc.gridx = 3; gbc.gridy = 2;
      gbl.setConstraints(label, gbc);


      gbc.weightx = 1d; gbc.weighty = 1d;

      hueLabel = new Label("255");        iPanel.add(hueLabel);
      gbc.gridx = 4; gbc.gridy = 0;
      gbl.setConstraints(hueLabel, gbc);

      satLabel = new Label("255");        iPanel.add(satLabel);
      gbc.gridx = 4; gbc.gridy = 1;
      gbl.setConstraints(satLabel, gbc);

      brigLabel = new Label("255");       iPanel.add(brigLabel);
      gbc.gridx = 4; gbc.gridy = 2;
      gbl.setConstraints(brigLabel, gbc);


      // Slider (horizontale Farbskalen):

      gbc.weightx = 1d; gbc.weighty = 0d;
      gbc.gridwidth = 5; gbc.gridheight = 1;      // volle Breite

      hueSlider = new IColorHueSlider(Scrollbar.HORIZONTAL);
                                          iPanel.add(hueSlider);
      // Registering the dialog on each slider routes every move to adjustmentValueChanged.
      hueSlider.addAdjustmentListener(this);
      gbc.gridx = 0; gbc.gridy = 3;
      gbl.setConstraints(hueSlider, gbc);

      satSlider = new IColorSaturationSlider(Scrollbar.HORIZONTAL);
                                          iPanel.add(satSlider);
      satSlider.addAdjustmentListener(this);
      gbc.gridx = 0; gbc.gridy = 4;
      gbl.setConstraints(satSlider, gbc);

      brigSlider = new IColorBrightnessSlider(Scrollbar.HORIZONTAL);
                                          iPanel.add(brigSlider);
      brigSlider.addAdjustmentListener(this);
      gbc.gridx = 0; gbc.gridy = 5;
      gbl.setConstraints(brigSlider, gbc);

      return iPanel;
    }

  public void adjustmentValueChanged(AdjustmentEvent e)
    { Color color = Color.getHSBColor(hueSlider.getValue() / 255f,
                                      satSlider.getValue() / 255f,
                                      brigSlider.getValue() / 255f);
      
      iPanel.setColor(color);
      iPanel.repaint();

      redLabel.setText(Integer.toString(color.getRed()));
      greenLabel.setText(Integer.toString(color.getGreen()));
      blueLabel.setText(Integer.toString(color.getBlue()));

      // Only the moved component is forwarded to the other two sliders; an event from any other
      // source updates just the preview and the RGB labels.
      if (e.getSource() == hueSlider)
        { int hue = hueSlider.getHue();
          hueLabel.setText(Integer.toString(hue));

          satSlider.setHue(hue);
          brigSlider.setHue(hue);
        }
      else if (e.getSource() == satSlider)
        { int sat = satSlider.getSaturation();
          satLabel.setText(Integer.toString(sat));

          hueSlider.setSaturation(sat);
          brigSlider.setSaturation(sat);
        }
      else if (e.getSource() == brigSlider)
        { int brig= brigSlider.getBrightness();
          brigLabel.setText(Integer.toString(brig));

          hueSlider.setBrightness(brig);
          satSlider.setBrightness(brig);
        }

      super.adjustmentValueChanged(e);
    }

  public void setOptions()
    {}

}
