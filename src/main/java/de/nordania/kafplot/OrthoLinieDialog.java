/*
 * Modal dialog that shows one OrthoLinie as a grid with three rows (start point, end point, first
 * point on the line) and three columns (visible point number, abscissa, ordinate). Only the start
 * abscissa, start ordinate and end ordinate can be edited. setOrthoLinie fills the fields from the
 * object, and getUpdatedOrthoLinie parses the edited fields back into that same object. The
 * buttons and Enter in any field go through actionPerformed, which forwards an event to the
 * listener held by the base dialog and then redisplays the line.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.INumTextField;
import de.nordania.awt.IPanel;
import de.nordania.text.GeoNumberFormat;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Dialog fÅr die Felder des KAF-Objektes OrthoLinie</p>
 */
public class OrthoLinieDialog extends IDialog implements ActionListener {
    private static final String OK_COMMAND = "OK";
    /**
     * Command of the middle button; it forwards to the listener like OK but keeps the dialog open.
     */
    private static final String DO_COMMAND = "\u00dcbernehmen";
    private static final String ABORT_COMMAND = "Abbrechen";
    /**
     * Shown in every field of a row whose point is absent, so stale text from an earlier line is
     * replaced.
     */
    private static final String VOID = " ";
    /**
     * The object being edited; it may be null, and getUpdatedOrthoLinie writes into it in place.
     */
    private OrthoLinie orthoLinie;
    private INumTextField oaTextField;
    private INumTextField xaTextField;
    private INumTextField yaTextField;
    private INumTextField oeTextField;
    private INumTextField xeTextField;
    private INumTextField yeTextField;
    private INumTextField onTextField;
    private INumTextField xnTextField;
    private INumTextField ynTextField;


    /**
     * Dialog fÅr OrthoLinienWerte.
     *
     * @param frame  Parent-Frame (fÅr Zentrierung)
     * @param title  Dialog-Titel (z.B. OrthoLinie)
     */
    public OrthoLinieDialog(IFrame frame, String title) {
        this(frame, title, null);
    }


    /**
     * Dialog fÅr OrthoLinienWerte.
     *
     * @param frame  Parent-Frame (fÅr Zentrierung)
     * @param title  Dialog-Titel (z.B. OrthoLinie)
     * @param orthoLinie Die zu bearbeitenden OrthoLinien-Werte.
     */
    public OrthoLinieDialog(IFrame frame, String title, OrthoLinie orthoLinie) {
        // The dialog is modal.
        super(frame, title, true);

        this.orthoLinie = orthoLinie;

        setLayout(new BorderLayout());
        add("Center", createOrthoLiniePanel());
        add("South", createButtonPanel());
        // pack sizes the window from the empty fields before they are filled, so the text set
        // afterwards does not change the packed size.
        pack();
        setOrthoLinie(orthoLinie);
        setLocationOfParent(frame, -11);
        setResizable(true);
    }


    /**
     * Panel fÅr OrthoLinienwerte aufbauen.
     */
    private IPanel createOrthoLiniePanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        // One constraints object is reused for every cell; this works because
        // GridBagLayout.setConstraints stores a copy, so only gridx and gridy need to change
        // between components.
        c.insets = new Insets(2, 2, 2, 2);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;

        IPanel panel = new IPanel(gb);

        panel.setBorder(new IBorder(1));

        Label label;

        // Row 0 holds the column headers in columns 1 to 3, and column 0 holds the row labels.
        panel.add(label = new Label("Punktnummer", Label.CENTER));
        c.gridx = 1;
        c.gridy = 0;
        gb.setConstraints(label, c);
        panel.add(label = new Label("Abzisse", Label.CENTER));
        c.gridx = 2;
        c.gridy = 0;
        gb.setConstraints(label, c);
        panel.add(label = new Label("Ordinate", Label.CENTER));
        c.gridx = 3;
        c.gridy = 0;
        gb.setConstraints(label, c);
        panel.add(label = new Label("Anfangspunkt:"));
        c.gridx = 0;
        c.gridy = 1;
        gb.setConstraints(label, c);
        // Point numbers are display-only; setEditable(false) applies to all three number fields.
        panel.add(oaTextField = new INumTextField(12));
        oaTextField.addActionListener(this);
        oaTextField.setEditable(false);
        c.gridx = 1;
        c.gridy = 1;
        gb.setConstraints(oaTextField, c);
        panel.add(xaTextField = new INumTextField(8));
        xaTextField.addActionListener(this);
        c.gridx = 2;
        c.gridy = 1;
        gb.setConstraints(xaTextField, c);
        panel.add(yaTextField = new INumTextField(8));
        yaTextField.addActionListener(this);
        c.gridx = 3;
        c.gridy = 1;
        gb.setConstraints(yaTextField, c);
        panel.add(label = new Label("Endpunkt:"));
        c.gridx = 0;
        c.gridy = 2;
        gb.setConstraints(label, c);
        panel.add(oeTextField = new INumTextField(12));
        oeTextField.addActionListener(this);
        oeTextField.setEditable(false);
        c.gridx = 1;
        c.gridy = 2;
        gb.setConstraints(oeTextField, c);
        // The end abscissa is read-only because setValues never reads it and always resets it so
        // OrthoLinie derives it.
        panel.add(xeTextField = new INumTextField(8));
        xeTextField.addActionListener(this);
        xeTextField.setEditable(false);
        c.gridx = 2;
        c.gridy = 2;
        gb.setConstraints(xeTextField, c);
        panel.add(yeTextField = new INumTextField(8));
        yeTextField.addActionListener(this);
        c.gridx = 3;
        c.gridy = 2;
        gb.setConstraints(yeTextField, c);
        panel.add(label = new Label("Neupunkt:"));
        c.gridx = 0;
        c.gridy = 3;
        gb.setConstraints(label, c);
        // The whole Neupunkt row is read-only; it only shows the first point of the line measured
        // against the current parameters.
        panel.add(onTextField = new INumTextField(12));
        onTextField.addActionListener(this);
        onTextField.setEditable(false);
        c.gridx = 1;
        c.gridy = 3;
        gb.setConstraints(onTextField, c);
        panel.add(xnTextField = new INumTextField(8));
        xnTextField.addActionListener(this);
        xnTextField.setEditable(false);
        c.gridx = 2;
        c.gridy = 3;
        gb.setConstraints(xnTextField, c);
        panel.add(ynTextField = new INumTextField(8));
        ynTextField.addActionListener(this);
        ynTextField.setEditable(false);
        c.gridx = 3;
        c.gridy = 3;
        gb.setConstraints(ynTextField, c);
        return panel;
    }


    /**
     * Panel mit Buttons aufbauen.
     */
    private Panel createButtonPanel() {
        Panel panel = new Panel(new FlowLayout(FlowLayout.RIGHT));
        Button button;

        panel.add(button = new Button(OrthoLinieDialog.OK_COMMAND));
        button.addActionListener(this);
        panel.add(button = new Button(OrthoLinieDialog.DO_COMMAND));
        button.addActionListener(this);
        panel.add(button = new Button(OrthoLinieDialog.ABORT_COMMAND));
        button.addActionListener(this);
        return panel;
    }


    /**
     * Reaktion auf Button-Click und Eingabe in den Textfeldern.
     */
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        // The commands are compared as strings, and OK is checked first, so it wins over the other
        // branches.
        if (ae.getActionCommand().equals(OrthoLinieDialog.OK_COMMAND)) {
            doStandardAction();
        } else if (ae.getActionCommand().equals(OrthoLinieDialog.DO_COMMAND) ||
                   (source instanceof INumTextField)) {
            if ((actionListener != null) && (actionCommand != null)) {
                actionListener.actionPerformed(new ActionEvent(this,
                        ActionEvent.ACTION_PERFORMED, actionCommand));
            }
            // Redisplays from the object, so field text the listener did not write back with
            // getUpdatedOrthoLinie is replaced by the object's current values.
            setOrthoLinie(orthoLinie);
        } else if (ae.getActionCommand().equals(OrthoLinieDialog.
                                                ABORT_COMMAND)) {
            endDialog();
        }
    }


    /**
     * Daten OrthoLinies Åbernehmen und anzeigen.
     *
     * @param ol  Die zu bearbeitenden OrthoLinien-Werte oder null.
     */
    public void setOrthoLinie(OrthoLinie ol) {
        orthoLinie = ol;
        // With null, the field is cleared but the text fields keep whatever they showed before.
        if (ol == null) {
            return;
        }

        // getAnfangsPunkt falls back to the first element of the line, so a line without an
        // explicit start point shows that element here.
        Punkt p = ol.getAnfangsPunkt();

        oaTextField.setText((p != null) ?
                            GeoNumberFormat.nr.format(KafPlotProperties.
                getVisiblePunktNummer(p)).toString() : OrthoLinieDialog.VOID);
        xaTextField.setText((p != null) ?
                            GeoNumberFormat.m43.format(ol.getAnfangsMass()).
                            toString() : OrthoLinieDialog.VOID);
        yaTextField.setText((p != null) ?
                            GeoNumberFormat.m43.format(ol.getAnfangsOrdinate()).
                            toString() : OrthoLinieDialog.VOID);
        p = ol.getEndPunkt();
        oeTextField.setText((p != null) ?
                            GeoNumberFormat.nr.format(KafPlotProperties.
                getVisiblePunktNummer(p)).toString() : OrthoLinieDialog.VOID);
        // getEndMass runs the transformation set-up when parameters are stale, so a derived end
        // abscissa is shown, not the 0.0 that setValues stores.
        xeTextField.setText((p != null) ?
                            GeoNumberFormat.m43.format(ol.getEndMass()).
                            toString() : OrthoLinieDialog.VOID);
        yeTextField.setText((p != null) ?
                            GeoNumberFormat.m43.format(ol.getEndOrdinate()).
                            toString() : OrthoLinieDialog.VOID);
        // The new-point row uses element 0; when the start point also came from element 0, both
        // rows show the same point.
        p = (ol.size() > 0) ? (Punkt) ol.elementAt(0) : null;

        // The measurement is taken only for an existing point; l1 is its abscissa and l2 its
        // ordinate along the line.
        Messung mes = (p != null) ? ol.getMessungOf(p) : null;

        onTextField.setText((p != null) ?
                            GeoNumberFormat.nr.format(KafPlotProperties.
                getVisiblePunktNummer(p)).toString() : OrthoLinieDialog.VOID);
        // When p is null, mes is null, but the conditional skips the dereference and shows the
        // blank placeholder.
        xnTextField.setText((p != null) ?
                            GeoNumberFormat.m43.format(mes.l1).toString() :
                            OrthoLinieDialog.VOID);
        ynTextField.setText((p != null) ?
                            GeoNumberFormat.m43.format(mes.l2).toString() :
                            OrthoLinieDialog.VOID);
    }


    /**
     * Daten der OrthoLinie zurÅckgeben.
     *
     * @return Die OrthoLinienDaten.
     */
    public OrthoLinie getOrthoLinie() {
        return orthoLinie;
    }


    /**
     * Daten der OrthoLinie zurÅckgeben.
     * Felder werden noch aktualisiert.
     *
     * @return Die OrthoLinienDaten.
     */
    public OrthoLinie getUpdatedOrthoLinie() {
        // Writes the field values into the object first, so the returned line reflects the edits;
        // it needs a non-null line to be set.
        setValues();
        return orthoLinie;
    }


    /**
     * Felder der OrthoLinie aktualisieren.
     */
    private void setValues() {
        // Each field is parsed on its own, and a blank or unparsable text (including the
        // single-space placeholder) sets that value to 0.0 without affecting the others.
        try {
            orthoLinie.setAnfangsMass(new Double(xaTextField.getText()).
                                      doubleValue());
        } catch (Exception e) {
            orthoLinie.setAnfangsMass(0.0);
        }

        try {
            orthoLinie.setAnfangsOrdinate(new Double(yaTextField.getText()).
                                          doubleValue());
        } catch (Exception e) {
            orthoLinie.setAnfangsOrdinate(0.0);
        }

        // Setting 0.0 clears the derived flag and, because OrthoLinie treats an end abscissa of 0
        // as not given, the next parameter calculation derives it from the scaled point distance
        // and the ordinate difference. For example, with start (0,0), end (3,4), scale 1 and equal
        // ordinates, it becomes the start abscissa plus 5.
        orthoLinie.setEndMass(0.0);

        try {
            orthoLinie.setEndOrdinate(new Double(yeTextField.getText()).
                                      doubleValue());
        } catch (Exception e) {
            orthoLinie.setEndOrdinate(0.0);
        }
    }


    // Wird durch OK-Button-Click ausgeloest
    protected void doStandardAction() {
        // Sends the same event as the apply button before closing, so the listener sees the final
        // edits only if it reads them through getUpdatedOrthoLinie.
        if ((actionListener != null) && (actionCommand != null)) {
            actionListener.actionPerformed(new ActionEvent(this,
                    ActionEvent.ACTION_PERFORMED, actionCommand));
        }
        endDialog();
    }


    // Schliesst den Dialog ohne weitere Aktion
    protected void doAbortAction() {
        // Closes without notifying the listener, so the edited fields are not written into the
        // object.
        endDialog();
    }
}
