/*
 * Shows a form for a local transformation: translations dy and dx, a rotation in radians, a scale
 * and a backwards switch. Picking a named LokalTransform in the choice prefills the fields. On OK,
 * doStandardAction parses the fields and moves every point in DataBase.P and then the stored
 * positions of the objects in the FLST, NUTZ, BODEN, GEB and TOP tables, all in the same
 * direction. Only after all of that does it recompute the area and rebuild geometry through
 * MessungParser. Abbrechen closes the dialog without touching anything.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITextField;
import de.nordania.geom.DPoint;
import de.nordania.kafplot.io.MessungParser;
import de.nordania.text.IFormat;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

public class TrafoSysDialog 
    extends IDialog 
    implements ActionListener, ItemListener {

    private static Vector systems = new Vector();
    
    private static final String OK_COMMAND = "OK";
    private static final String ABORT_COMMAND = "Abbrechen";
    private static final String NEW_SYSTEM = "neue Transformationsparameter";

    /**
     * Database whose area is recomputed and which is handed to MessungParser once everything has
     * moved.
     */
    DataBase db;

    private Choice sysChoice;

    private TextField  rotTextField,
                       dxTextField, dyTextField,
                       mTextField;

    private Button okButton, abortButton;
    
    private Checkbox inverseCheckbox;

    public void itemStateChanged(ItemEvent ie) {
	// The transform is looked up by the displayed name. When get returns null, which can happen
	// for the blank first entry, the fields fall back to the identity: no shift, no rotation and
	// scale 1.
	LokalTransform ltrafo = LokalTransform.get(
	        sysChoice.getSelectedItem());
        if (ltrafo == null) {
	    dxTextField.setText(IFormat.f_3.format(0.0).toString());
	    dyTextField.setText(IFormat.f_3.format(0.0).toString());
	    rotTextField.setText((IFormat.f_10.format(0.0)).toString());
	    mTextField.setText(IFormat.f_10.format(1.0).toString());
	}
	else {
	    // Translations are shown with three decimals and rotation and scale with ten, the same
	    // formats the constructor uses for the starting values.
	    dxTextField.setText(IFormat.f_3.format(ltrafo.getDx()).toString());
	    dyTextField.setText(IFormat.f_3.format(ltrafo.getDy()).toString());
	    rotTextField.setText((IFormat.f_10.format(
	        ltrafo.getRotation())).toString());
	    mTextField.setText(IFormat.f_10.format(
	        ltrafo.getScale()).toString());
	}
    }
    
    /**
     * Hier wird der aktive Schalter in interpretiert und die entsprechende
     * Methode aufgerufen
     * 
     * @param event   beschreibt, welcher Schalter gedrueckt wurde
     */
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        // Commands are matched against the button labels, since each button's label is taken from
        // these constants; renaming a constant changes both the label and this dispatch.
        if (command.equals(OK_COMMAND)) {
            doStandardAction();
        }
        else if (command.equals(ABORT_COMMAND)) {
            doAbortAction();
        }
    }
    
    /**
     * Liest die Parameter, transformiert alle Punkte und schliesst den Dialog
     */
    protected void doStandardAction() {
        // Fields are parsed in the order dy, dx, rotation, scale. The first one that fails to
        // parse turns red, and the method returns before anything moves, so the dialog stays open
        // for a correction.
        double dy = 0, dx = 0, rot = 0, scale = 0;
        
        try {
            dy = (new Double(dyTextField.getText())).doubleValue();
        }
        catch(Exception e) {
            dyTextField.setForeground(Color.red);
            return;
        }
        try {
            dx = (new Double(dxTextField.getText())).doubleValue();
        }
        catch(Exception e) {
            dxTextField.setForeground(Color.red);
            return;
        }
        try {
            rot = (new Double(rotTextField.getText())).doubleValue();
        }
        catch(Exception e) {
            rotTextField.setForeground(Color.red);
            return;
        }
        try {
            scale = (new Double(mTextField.getText())).doubleValue();
        }
        catch(Exception e) {
            mTextField.setForeground(Color.red);
            return;
        }

        // The constructor takes dy before dx, the same y-then-x order used for DPoint throughout.
        LokalTransform ltrafo = new LokalTransform(dy, dx, rot, scale);
        // With the checkbox set, every point goes through inverse instead of transform. The same
        // flag is passed to every object move below, so points and labels shift in the same
        // direction.
        boolean inverse = inverseCheckbox.getState();
	for (Enumeration e = DataBase.P.elements(); e.hasMoreElements();) {
	    Punkt p = (Punkt)e.nextElement();
	    if (inverse)
	        ltrafo.inverse(p);
	    else
	        ltrafo.transform(p);
	}
	// The objects' own positions (label, text, house numbers, decors) move with the points.
	DataContainerTable[] objects = {DataBase.FLST, DataBase.NUTZ, DataBase.BODEN, DataBase.GEB, DataBase.TOP};
	for (int i = 0; i < objects.length; i++) {
	    for (Enumeration e = objects[i].elements(); e.hasMoreElements();) {
	        GObject o = (GObject)e.nextElement();
	        // Both positions are transformed before the has-checks, so a position that is not set
	        // is computed but discarded. move works on a new DPoint, so the object's own fields
	        // change only through the assignments below.
	        DPoint l = move(ltrafo, inverse, o.y, o.x), t = move(ltrafo, inverse, o.yt, o.xt);
	        if (o.hasLocation()) o.setLocation(l.y, l.x);
	        if (o.hasTextLocation()) { o.yt = t.y; o.xt = t.x; }
	        // Each decor has its own location and decor location, written back only when the
	        // matching has-check is true.
	        for (Enumeration d = o.decors(); d.hasMoreElements();) {
	            ObjectDecor od = (ObjectDecor)d.nextElement();
	            l = move(ltrafo, inverse, od.y, od.x); t = move(ltrafo, inverse, od.yt, od.xt);
	            if (od.hasLocation()) { od.y = l.y; od.x = l.x; }
	            if (od.hasDecorLocation()) { od.yt = t.y; od.xt = t.x; }
	        }
	        // Buildings also hold a Leitzeichen and any number of Kennzeichen, whose positions the
	        // decor loop does not reach.
	        if (o instanceof Gebaeude && ((Gebaeude)o).hasLeitzeichen())
	            moveKennzeichen(ltrafo, inverse, ((Gebaeude)o).getLeitzeichen());
	        if (o instanceof Gebaeude && ((Gebaeude)o).hasKennzeichen())
	            for (Enumeration k = ((Gebaeude)o).kennzeichen(); k.hasMoreElements();)
	                moveKennzeichen(ltrafo, inverse, (GebaeudeKennzeichen)k.nextElement());
	    }
	}
	// Bounds are recomputed because the points have moved; lines, areas and measurements are
	// rebuilt on the moved points as after the Etrs transformation.
	db.setArea();
	// The parser calls rebuild geometry from the current coordinates, so they must follow the
	// moves above. endDialog comes only after this rebuild, so the dialog closes with the data
	// already consistent.
	MessungParser parser = new MessungParser(db);
	parser.parseNumbers();
	parser.computeInternPunkte();
	parser.initGeom();
        endDialog();
    }

    /** A house number's position and text position moved as the points. */
    private static void moveKennzeichen(LokalTransform ltrafo, boolean inverse, GebaeudeKennzeichen gk) {
        // Same pattern as for objects: both positions are transformed, and each is written back
        // only when its has-check is true.
        DPoint l = move(ltrafo, inverse, gk.y, gk.x), t = move(ltrafo, inverse, gk.yt, gk.xt);
        if (gk.hasLocation()) { gk.y = l.y; gk.x = l.x; }
        if (gk.hasTextLocation()) { gk.yt = t.y; gk.xt = t.x; }
    }

    /** The position (y, x) moved as the points, or moved back with inverse. */
    private static DPoint move(LokalTransform ltrafo, boolean inverse, double y, double x) {
        // A fresh DPoint holds the result, so the caller's y and x values stay unchanged.
        DPoint p = new DPoint(y, x);
        if (inverse)
            ltrafo.inverse(p);
        else
            ltrafo.transform(p);
        return p;
    }

    /**
     * Schliesst den Dialog ohne Aenderung
     */
    protected void doAbortAction() {
        endDialog();
    }
    
    public TrafoSysDialog(IFrame parent, String title, DataBase base) {
        super(parent, title, true);

        db = base; 
        setLayout(new BorderLayout());

        // the gridlayoutelement
        GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	// One constraints object serves every component, and gridx and gridy are set again for each
	// one. GridBagLayout.setConstraints stores a copy, so later changes to gbc do not affect
	// components already placed.
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;
	IPanel gridbaccontainer = new IPanel(gridbag);
	gridbaccontainer.setBorder(new IBorder(1));
        Label label;

	gridbaccontainer.add(label = new Label("Auswahl: "));
	gbc.gridx = 0;
	gbc.gridy = 0;
	gridbag.setConstraints(label, gbc);
	gridbaccontainer.add(sysChoice = new Choice());
        sysChoice.addItemListener(this);
        // This blank first entry means no named transform is preselected when the dialog opens.
        sysChoice.add("    ");
        LokalTransform ltrafo;
	// Each named LokalTransform becomes one entry, and itemStateChanged finds it again by this
	// same name.
	for (Enumeration e = LokalTransform.elements(); e.hasMoreElements();) {
	    ltrafo = (LokalTransform)e.nextElement();
	    sysChoice.add(ltrafo.getName());
        }
	gbc.gridx = 1;
	gbc.gridy = 0;
	gridbag.setConstraints(sysChoice, gbc);

	gridbaccontainer.add(label = new Label("Translation dy [m]: "));
	gbc.gridx = 0;
	gbc.gridy = 1;
	gridbag.setConstraints(label, gbc);
	// The starting values are the identity transformation: shifts of 0, rotation 0 and scale 1.
	gridbaccontainer.add(
	    dyTextField = new ITextField(IFormat.f_3.format(0.0).toString(), 14));
	gbc.gridx = 1;
	gbc.gridy = 1;
	gridbag.setConstraints(dyTextField, gbc);

	gridbaccontainer.add(label = new Label("Translation dx [m]: "));
	gbc.gridx = 0;
	gbc.gridy = 2; 
	gridbag.setConstraints(label, gbc);
	gridbaccontainer.add(
            dxTextField = new ITextField(IFormat.f_3.format(0.0).toString(), 14));
	gbc.gridx = 1;
	gbc.gridy = 2;
	gridbag.setConstraints(dxTextField, gbc);

	gridbaccontainer.add(label = new Label("Rotation [rad]"));
	gbc.gridx = 0;
	gbc.gridy = 3;
	gridbag.setConstraints(label, gbc);
	gridbaccontainer.add(
            rotTextField = new ITextField((IFormat.f_10.format(0.0)).toString(), 14));
	gbc.gridx = 1;
	gbc.gridy = 3;
	gridbag.setConstraints(rotTextField, gbc);

	gridbaccontainer.add(label = new Label("Maßstab: "));
	gbc.gridx = 0;
	gbc.gridy = 4;
	gridbag.setConstraints(label, gbc);
	gridbaccontainer.add(
            mTextField = new ITextField(IFormat.f_10.format(1.0).toString(), 14));
	gbc.gridx = 1;
	gbc.gridy = 4;
	gridbag.setConstraints(mTextField, gbc);

	gridbaccontainer.add(label = new Label("rückwärts: "));
	gbc.gridx = 0;
	gbc.gridy = 5;
	gridbag.setConstraints(label, gbc);
	gridbaccontainer.add(inverseCheckbox = new Checkbox(""));
	gbc.gridx = 1;
	gbc.gridy = 5;
	gridbag.setConstraints(inverseCheckbox, gbc);

        add("North", gridbaccontainer);

        Panel panel = new Panel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new Button(OK_COMMAND);
        okButton.addActionListener(this);
        panel.add(okButton);
        abortButton = new Button(ABORT_COMMAND);
        abortButton.addActionListener(this);
        panel.add(abortButton);

        add("South", panel);

        // The backwards switch is preset when DataBase.getKooSystem() is 150 or more; the user can
        // still change it before pressing OK.
        inverseCheckbox.setState(DataBase.getKooSystem() >= 150);

	// pack sizes the dialog before it is placed relative to its parent.
	pack();
        setLocationOfParent(parent);
    }
}
