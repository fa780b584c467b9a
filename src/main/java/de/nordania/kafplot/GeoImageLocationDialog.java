/*
 * Edits the placement of a GeoImage: position as Rechtswert and Hochwert, scale, and rotation.
 * setGeoImage loads the current values into the text fields, setOptions parses them back into the
 * image's GeoImageLocation, and a database update reloads the fields. The rotation is shown in gon
 * while the location stores it in radians.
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

public class GeoImageLocationDialog extends IOptionDialog
    implements ActionListener, ItemListener, DataBaseListener {

    /**
     * Image being edited; it must be set through setGeoImage before setOptions or dataBaseUpdated
     * run.
     */
    private GeoImage img;

    private ILabel nL;
    private INumTextField yTF,xTF;
    private INumTextField mTF,aTF;

    public GeoImageLocationDialog(IFrame parent, String title) {
        super(parent, title);
    }

    /**
     * Three-column grid of label, field and unit label, where the field column takes the extra
     * width. One GridBagConstraints object is reused, which works because setConstraints stores a
     * copy.
     */
    protected IPanel layoutDialogPanel() {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(1,1,1,1);
        gbc.ipadx = 1;
        gbc.ipady = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;

        IPanel p = new IPanel(gridbag);
        p.setBorder(new IBorder(1));

        ILabel l;

        p.add(l = new ILabel("Name: "));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gridbag.setConstraints(l, gbc);

        // The name is only displayed and cannot be edited.
        p.add(nL = new ILabel(""));
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gridbag.setConstraints(nL, gbc);

        p.add(l = new ILabel("Rechtswert: "));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gridbag.setConstraints(l, gbc);

        p.add(yTF = new INumTextField(20));
        yTF.addTextListener(this);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gridbag.setConstraints(yTF, gbc);

        p.add(l = new ILabel("m"));
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gridbag.setConstraints(l, gbc);

        p.add(l = new ILabel("Hochwert: "));
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0;
        gridbag.setConstraints(l, gbc);

        p.add(xTF = new INumTextField(20));
        xTF.addTextListener(this);
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gridbag.setConstraints(xTF, gbc);

        p.add(l = new ILabel("m"));
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.weightx = 0;
        gridbag.setConstraints(l, gbc);

        p.add(l = new ILabel("Maßstab: "));
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 0;
        gridbag.setConstraints(l, gbc);

        // The scale row has no unit label.
        p.add(mTF = new INumTextField(20));
        mTF.addTextListener(this);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weightx = 1;
        gridbag.setConstraints(mTF, gbc);

        p.add(l = new ILabel("Drehung: "));
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 0;
        gridbag.setConstraints(l, gbc);

        p.add(aTF = new INumTextField(20));
        aTF.addTextListener(this);
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.weightx = 1;
        gridbag.setConstraints(aTF, gbc);

        p.add(l = new ILabel("gon"));
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.weightx = 0;
        gridbag.setConstraints(l, gbc);

        return p;
    }

    /**
     * Needs the fields created by layoutDialogPanel. The location's y value goes into the
     * Rechtswert field and x into Hochwert.
     */
    public void setGeoImage(GeoImage img) {
        this.img = img;
        GeoImageLocation loc = img.getImageLocation();
        nL.setText(img.getName());
        yTF.setText(IFormat.f_3.format(loc.getLocation().y));
        xTF.setText(IFormat.f_3.format(loc.getLocation().x));
        mTF.setText(IFormat.f_4.format(loc.getScale()));
        // Radians to gon: π/2 becomes π/2 · 200/π = 100 gon.
        aTF.setText(IFormat.f_4.format(loc.getAngle() * 200 / Math.PI));
    }

    /**
     * Each field is parsed separately so the error names the failing field. The location changes
     * only after all four parse, so one bad field leaves it untouched.
     */
    protected void setOptions() {
        GeoImageLocation loc = img.getImageLocation();
        try {
             double rw = 0;
             double hw = 0;
             double mst = 0;
             double ang = 0;

             try {
                 rw = new Double(yTF.getText()).doubleValue();
             }
             catch (Exception e) {
                 throw new IException("ungültiger Wert im Feld Rechtswert");
             }
             try {
                 hw = new Double(xTF.getText()).doubleValue();
             }
             catch (Exception e) {
                 throw new IException("ungültiger Wert im Feld Hochwert");
             }
             try {
                 mst = new Double(mTF.getText()).doubleValue();
             }
             catch (Exception e) {
                 throw new IException("ungültiger Wert im Feld Maßstab");
             }
             try {
                 ang = new Double(aTF.getText()).doubleValue();
             }
             catch (Exception e) {
                 throw new IException("ungültiger Wert im Feld Drehung");
             }
             // Werte zuweisen ------------------------------------------
             loc.setLocation(rw,hw);
             loc.setScale(mst);
             // Gon back to radians: 100 gon gives 100 · π/200 = π/2.
             loc.setAngle(ang * Math.PI / 200);
        }
        catch (IException e) {
              // Errors are shown in a dialog, and setOptions itself returns normally.
              new ErrorDialog(parent, e.getMessage()).setVisible(true);
        }
    }

    public void dataBaseUpdated(DataBaseEvent e) {
        // Reloads the fields from the current image so they follow changes made elsewhere in the
        // database.
        setGeoImage(img);
    }
}
