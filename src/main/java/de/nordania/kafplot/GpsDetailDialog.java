/*
 * Lets the user switch two shared GPS visibility flags, held as static fields of
 * KafPlotProperties, through two checkboxes. layoutDialogPanel builds the panel with each box
 * preset from its flag and registers this dialog as item listener, updateLayout copies the flags
 * back into the boxes, and setOptions writes the box states into the flags.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridLayout;

/**
 * Kennzeichen Koordinierte,Gps Punkten
 */
public class GpsDetailDialog extends IOptionDialog {

  /**
   * Created only in layoutDialogPanel; updateLayout and setOptions dereference both boxes, so
   * neither may run before the panel has been built.
   */
  protected Checkbox netzCheckbox;
  protected Checkbox aufnahmeCheckbox;

  public GpsDetailDialog(IFrame parent, String title) {
    super(parent, title);
  }

  protected IPanel layoutDialogPanel() {

    IPanel panel = new IPanel(new GridLayout(2, 1));
    panel.setBorder(new IBorder(1));

    panel.add(netzCheckbox = new Checkbox("GPS-Netz", KafPlotProperties.
                                          isGpsNetzVisible));
    netzCheckbox.addItemListener(this);

    panel.add(aufnahmeCheckbox = new Checkbox("GPS-Aufnahme",
                                              KafPlotProperties.
                                              isGpsAufnahmeVisible));
    aufnahmeCheckbox.addItemListener(this);

    return panel;
  }

  protected void updateLayout() {
    netzCheckbox.setState(KafPlotProperties.isGpsNetzVisible);
    aufnahmeCheckbox.setState(KafPlotProperties.isGpsAufnahmeVisible);
  }

  protected void setOptions() {
    KafPlotProperties.isGpsNetzVisible = netzCheckbox.getState();
    KafPlotProperties.isGpsAufnahmeVisible = aufnahmeCheckbox.getState();
  }
}
