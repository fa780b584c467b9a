/*
 * Modal dialog that adds an existing Punkt, with editable target coordinates, as a TrafoPunkt to
 * one of the TrafoSystems held in DataBase.T. The caller sets the point with setPunkt, may
 * preselect a system with setSystem, shows the dialog and then reads the result with
 * getTrafoPunkt. That result stays null if the dialog was aborted or nothing was added. The input
 * panel shows the point number, y and x fields prefilled from the point, and a choice of all
 * system names. The button panel holds OK and Abbrechen, both wired to actionPerformed.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.INumTextField;
import de.nordania.awt.IPanel;
import de.nordania.geom.DPoint;
import de.nordania.text.IFormat;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * <p>Dialog, um einen Punkt (Y, X) als TrafoPunkt einem bestehenden
 * Trafo-System hinzuzufügen.</p>
 *
 */
public class InsertTrafoDialog extends IDialog implements ActionListener {

    /**
     * Button labels double as the action commands compared in actionPerformed.
     */
    private static final String OK_COMMAND = "OK";
    private static final String ABORT_COMMAND = "Abbrechen";

    /**
     * p is the point being added, tp the result of the last OK, and system the system passed to
     * setSystem.
     */
    Punkt p = null;
    TrafoPunkt tp = null;
    TrafoSystem system = null;

    private java.awt.Label nrLabel;
    private INumTextField yTextField;
    private INumTextField    xTextField;
    private Choice systemChoice;

    /** Erzeuge Instanz dieses Dialogs.
      */
    public InsertTrafoDialog(IFrame parent, String title) {
        super(parent, title, true);
        setLayout(new BorderLayout());

        add(BorderLayout.CENTER, createInputPanel());
        add(BorderLayout.SOUTH, createButtonPanel());

        pack();
        setLocationOfParent(parent, -11);
        setResizable(false);
    }

    private Panel createInputPanel() {
        GridBagLayout panel_gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // One constraints object is reused for every cell, so each component sets gridx, gridy,
        // width and fill again before setConstraints; values not reset carry over from the
        // previous component.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        IPanel panel = new IPanel(panel_gridbag);
        panel.setBorder(new IBorder(1));

        java.awt.Label label;
        panel.add(label = new java.awt.Label("Punkt:"));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        panel_gridbag.setConstraints(label, gbc);

        panel.add(nrLabel = new java.awt.Label(""));
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 4;
        panel_gridbag.setConstraints(nrLabel, gbc);

        panel.add(label = new java.awt.Label("y:"));
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        panel_gridbag.setConstraints(label, gbc);

        panel.add(yTextField = new INumTextField(12));
        yTextField.addActionListener(this);
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel_gridbag.setConstraints(yTextField, gbc);

        panel.add(label = new java.awt.Label("x:"));
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.NONE;
        panel_gridbag.setConstraints(label, gbc);

        panel.add(xTextField = new INumTextField(12));
        xTextField.addActionListener(this);
        gbc.gridx = 4;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel_gridbag.setConstraints(xTextField, gbc);

        panel.add(label = new java.awt.Label("System:"));
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        panel_gridbag.setConstraints(label, gbc);

        panel.add(systemChoice = new Choice());
        // The choice is filled once, when the dialog is built, so systems added to DataBase.T
        // later do not appear in this dialog instance.
        Enumeration e = DataBase.T.elements();
        while (e.hasMoreElements()) {
            TrafoSystem system = (TrafoSystem)e.nextElement();
            systemChoice.addItem(system.getName());
        }
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 4;
        panel_gridbag.setConstraints(systemChoice, gbc);

        return panel;
    }

    /** Schaltflächen dem Panel hinzufügen
      */
    private Panel createButtonPanel() {
        Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER));
        Button button;
        buttonPanel.add(button = new Button(OK_COMMAND));
        button.addActionListener(this);
        buttonPanel.add(button = new Button(ABORT_COMMAND));
        button.addActionListener(this);

        return buttonPanel;
    }

    /** Antwort auf Events, Button und TextFields.
      *
      */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        String command = event.getActionCommand();
        if (command.equals(OK_COMMAND) ||
            source instanceof INumTextField) {
            doStandardAction();

        } else {
            doAbortAction();
        }
    }

    /** Initialisiere Layout des Dialoges auf den Punkt.
      *
      */
    public void setPunkt(Punkt p) {
        this.p = p;
        // tp is cleared so that getTrafoPunkt does not return the result of an earlier point.
        this.tp = null;
        if (p != null) {
            // The prefilled coordinates are the point's original position plus any shift stored
            // for its number in DataBase.PM: an original y of 1000.0 with a move of 0.25 gives
            // 1000.25, formatted by IFormat.f_3.
            DPoint point = new DPoint(p.getOriginal().y, p.getOriginal().x);
            PunktMove move = (PunktMove)DataBase.PM.get(p.nr);
            if (move != null) {
                point.y += move.getMoveY();
                point.x += move.getMoveX();
            }
            nrLabel.setText(Long.toString(p.nr));
            yTextField.setText(IFormat.f_3.format(point.y));
            xTextField.setText(IFormat.f_3.format(point.x));
        } else {
            // Without a point, all three fields are set to a blank.
            nrLabel.setText(" ");
            yTextField.setText(" ");
            xTextField.setText(" ");
        }
    }

    /** Initialisiere Layout des Dialoges auf ein bestimmtes TrafoSystem.
      *
      */
    public void setSystem(TrafoSystem system) {
        this.system = system;
        // Only the choice's selection is changed; doStandardAction looks the system up again by
        // the selected name.
        if (systemChoice != null && system != null) {
            systemChoice.select(system.getName());
        }
    }

    /** Liefere den erzeugten TrafoPunkt.
      */
    public TrafoPunkt getTrafoPunkt() {
        return tp;
    }

    /** OK-Antwort des Dialogs mit Erzeugung des TrafoPunkts.
      *
      */
    protected void doStandardAction() {
        {
            TrafoSystem system = null;
            // Searches DataBase.T for a system whose name matches the selected item.
            String selectedItem = systemChoice.getSelectedItem();
            Enumeration t = DataBase.T.elements();
            while (t.hasMoreElements()) {
                system = (TrafoSystem)t.nextElement();
                if (selectedItem.equals(system.getName())) {
                    // A point already in that system is not added again; the search then goes on,
                    // so a later system with the same name can still receive it.
                    if (!system.contains(p)) {
                        // The target coordinates are read from the text fields, which may have
                        // been edited after setPunkt.
                        tp = new TrafoPunkt(p,
                            new Double(yTextField.getText()).doubleValue(),
                            new Double(xTextField.getText()).doubleValue());
                        // A new point takes over the weights of the system's first TrafoPunkt; in
                        // an empty system it keeps the TrafoPunkt defaults.
                        if (system.size() > 0) {
                            tp.setGewichte(((TrafoPunkt)system.elementAt(0)).getGewichte());
                        }
                        system.addElement(tp);
                        break;
                    }
                }
            }
        }

        // The dialog closes in every case, whether or not a point was added.
        endDialog();
    }

    /** Dialog ohne Aktion beenden!
      */
    protected void doAbortAction() {
        endDialog();
    }
}
