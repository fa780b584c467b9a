/*
 * Dialog for editing where a GeoImage lies: it shows the image name and lets the user edit
 * Rechtswert (y), Hochwert (x), scale and rotation. layoutDialogPanel builds the grid of labels
 * and number fields, setGeoImage fills them from the image's GeoImageLocation, and setOptions
 * parses them back into that location. setGeoImage has to be called before setOptions or a
 * database event, since both read img. dataBaseUpdated reloads the fields from the image.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IBorder;
import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.awt.ILabel;
import de.nordania.awt.INumTextField;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.text.IFormat;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

/**
 * Dialog zum Editieren der Lage eines raumbezogenen Bildes.
 *
 */
public class GeoImageLocationDialog extends IOptionDialog
  implements ActionListener, ItemListener, DataBaseListener
{
  /**
   * Null until setGeoImage is called.
   */
  private GeoImage img;
  private ILabel nL;
  private INumTextField yTF, xTF, mTF, aTF;

  public GeoImageLocationDialog(IFrame parent, String title)
  {
    super(parent, title);
  }

  protected IPanel layoutDialogPanel()
  {
    GridBagLayout lay = new GridBagLayout();
    GridBagConstraints cons = new GridBagConstraints();
    // One constraints object is reused for every component; setConstraints copies it, so later
    // changes do not affect components already placed.
    cons.insets = new Insets(1, 1, 1, 1);
    cons.ipadx = 1;
    cons.ipady = 1;

    // Column 0 holds the captions, column 1 the name and fields with weightx 1 so they take extra
    // width, column 2 the units; rows 0 to 4 are name, Rechtswert, Hochwert, scale and rotation,
    // and the scale row has no unit.
    cons.fill = cons.HORIZONTAL;
    cons.gridwidth = 1;
    cons.gridheight = 1;

    IPanel p = new IPanel(lay);
    p.setBorder(new IBorder(1));

    ILabel l;
    p.add(l = new ILabel("Name: "));
    cons.gridx = 0;
    cons.gridy = 0;
    cons.weightx = 0.0;
    lay.setConstraints(l, cons);
    p.add(nL = new ILabel(""));
    cons.gridx = 1;
    cons.gridy = 0;
    cons.weightx = 1.0;
    lay.setConstraints(nL, cons);

    p.add(l = new ILabel("Rechtswert: "));
    cons.gridx = 0;
    cons.gridy = 1;
    cons.weightx = 0.0;
    lay.setConstraints(l, cons);
    p.add(yTF = new INumTextField(20));
    yTF.addTextListener(this);
    cons.gridx = 1;
    cons.gridy = 1;
    cons.weightx = 1.0;
    lay.setConstraints(yTF, cons);
    p.add(l = new ILabel("m"));
    cons.gridx = 2;
    cons.gridy = 1;
    cons.weightx = 0.0;
    lay.setConstraints(l, cons);

    p.add(l = new ILabel("Hochwert: "));
    cons.gridx = 0;
    cons.gridy = 2;
    cons.weightx = 0.0;
    lay.setConstraints(l, cons);
    p.add(xTF = new INumTextField(20));
    xTF.addTextListener(this);
    cons.gridx = 1;
    cons.gridy = 2;
    cons.weightx = 1.0;
    lay.setConstraints(xTF, cons);
    p.add(l = new ILabel("m"));
    cons.gridx = 2;
    cons.gridy = 2;
    cons.weightx = 0.0;
    lay.setConstraints(l, cons);

    p.add(l = new ILabel("Ma\u00dfstab: "));
    cons.gridx = 0;
    cons.gridy = 3;
    cons.weightx = 0.0;
    lay.setConstraints(l, cons);
    p.add(mTF = new INumTextField(20));
    mTF.addTextListener(this);
    cons.gridx = 1;
    cons.gridy = 3;
    cons.weightx = 1.0;
    lay.setConstraints(mTF, cons);

    p.add(l = new ILabel("Drehung: "));
    cons.gridx = 0;
    cons.gridy = 4;
    cons.weightx = 0.0;
    lay.setConstraints(l, cons);
    p.add(aTF = new INumTextField(20));
    aTF.addTextListener(this);
    cons.gridx = 1;
    cons.gridy = 4;
    cons.weightx = 1.0;
    lay.setConstraints(aTF, cons);
    p.add(l = new ILabel("gon"));
    cons.gridx = 2;
    cons.gridy = 4;
    cons.weightx = 0.0;
    lay.setConstraints(l, cons);

    return p;
  }

  /**
   * Loads the fields from the image's current location; the angle is stored in radians and shown
   * converted by 200/PI, e.g. 0.7854 rad shows as 50.0000 gon.
   */
  public void setGeoImage(GeoImage img)
  {
    this.img = img;
    GeoImageLocation imgLoc = img.getImageLocation();
    nL.setText(img.getName());
    yTF.setText(IFormat.f_3.format(imgLoc.getLocation().y));
    xTF.setText(IFormat.f_3.format(imgLoc.getLocation().x));
    mTF.setText(IFormat.f_4.format(imgLoc.getScale()));
    aTF.setText(IFormat.f_4.format(imgLoc.getAngle() * 200.0 / Math.PI));
  }

  protected void setOptions()
  {
    GeoImageLocation imgLoc = img.getImageLocation();
    // A parse failure ends in an ErrorDialog showing the field's message instead of propagating to
    // the caller.
    try
    {
      double y = 0.0;
      double x = 0.0;
      double m = 0.0;
      double a = 0.0;
      try
      {
        // new Double accepts a point decimal such as 12.5 but throws for 12,5 or an empty field,
        // which turns into this field's error message.
        y = new Double(yTF.getText()).doubleValue();
      }
      catch (Exception err)
      {
        throw new IException("ung\u00fcltiger Wert im Feld Rechtswert");
      }
      try
      {
        x = new Double(xTF.getText()).doubleValue();
      }
      catch (Exception err)
      {
        throw new IException("ung\u00fcltiger Wert im Feld Hochwert");
      }
      try
      {
        m = new Double(mTF.getText()).doubleValue();
      }
      catch (Exception err)
      {
        throw new IException("ung\u00fcltiger Wert im Feld Ma\u00dfstab");
      }
      try
      {
        a = new Double(aTF.getText()).doubleValue();
      }
      catch (Exception err)
      {
        throw new IException("ung\u00fcltiger Wert im Feld Drehung");
      }

      // Reached only if all four fields parsed; the first bad field aborts before anything is
      // written, so the location is never partly changed.
      imgLoc.setLocation(y, x);
      imgLoc.setScale(m);
      // Converts the entered gon back to radians, the inverse of the conversion in
      // setGeoImage.
      imgLoc.setAngle((a * Math.PI) / 200.0);
    }
    catch (IException e)
    {
      (new ErrorDialog(parent, e.getMessage())).setVisible(true);
    }
  }

  public void dataBaseUpdated(DataBaseEvent e)
  {
    // Reloads all fields from img, replacing any unsaved edits in the dialog.
    setGeoImage(img);
  }
}
