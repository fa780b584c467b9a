/*
 * A dialog collects a factor, an optional lower bound and a checkbox setting. On OK, create()
 * reads those inputs into fields and enumerates either the current selection (db.MENGE) or all
 * points (db.P), then publishes the collected exceptions. actionPerformed then sends
 * "_data_update" and "_repaint" to the listener and calls endDialog(), which shows an ErrorDialog
 * when the exception list is not empty. saveErrors() copies the exceptions into db.ERR and writes
 * them to a file, with a header giving the factor, the bound and the two counters.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.FlowText;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.awt.ITextField;
import de.nordania.geom.GeomException;
import de.nordania.kafplot.io.ErrorWriter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.Enumeration;

public class CreateLgaDialog
        extends IDialog
        implements ActionListener
{

    /**
     * Source of the points, MENGE when db.hasMenge() is true and otherwise P; it also receives the
     * error list in ERR.
     */
    private DataBase db;

    /**
     * Fehler beim Verändern
     */
    protected ExceptionList exceptions;

    private static final String OK_COMMAND = "Ausf\u00fchren";
    private static final String ABORT_COMMAND = "Abbrechen";

    private static final String HELP_TEXT = "Es wird die Lagegenauigkeitsstufe LGA aller Katasterpunkte anhand der erreichten Standardabweichung neu berechnet. Wenn die untere Schranke gesetzt ist, wird keine genauere LGA vergeben.";

    private Button okButton;
    private Button abortButton;

    private Checkbox aendCheckbox;
    private Choice minChoice;
    private Label minLabel;
    private Label faktorLabel;
    private ITextField faktorTextField;

    private Label progressLabel;
    private IProgressBar progressBar;

    /**
     * Incremented by addError together with each exception added to the list.
     */
    private int errors = 0;

    /**
     * Counters reported in the file header written by saveErrors.
     */
    private int newLgaPoints = 0;
    private int oldLgaPoints = 0;

    /**
     * Read from the input fields in create(); if parsing fails, the value from the previous call,
     * or these initial values, is kept. A blank minLga matches the blank first entry of minChoice.
     */
    private double faktor = 1.0;
    private char minLga = ' ';

    public CreateLgaDialog(IFrame f, String title, DataBase d)
    {
        super(f, title, false);
        db = d;

        exceptions = new ExceptionList();

        setLayout(new BorderLayout());

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        IPanel p = new IPanel(gbl);

        // The same constraints object is reused for every component, and
        // GridBagLayout.setConstraints stores a copy, so settings that are not reset carry over to
        // later rows. For example, the progress label in row 5 inherits weight 1.0, fill BOTH and
        // width 2 from row 4.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(1, 1, 1, 1);
        gbc.anchor = GridBagConstraints.WEST;

        p.setBorder(new IBorder(1));

        // InfoText -------------------------------------------------------

        FlowText info = new FlowText(HELP_TEXT, false);
        p.add(info);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = 2;
        gbl.setConstraints(info, gbc);

        aendCheckbox = new Checkbox("Vorhandene LGA verbessern", true);
        p.add(aendCheckbox);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // Rows 1 to 3 keep zero weight and no fill, so extra space goes to rows 0, 4 and 5.
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 2;
        gbl.setConstraints(aendCheckbox, gbc);

        minLabel = new Label("untere Schranke:");
        p.add(minLabel);

        gbc.gridx = 0;
        gbc.gridy = 2;
        // Width drops to one cell so that label and control share rows 2 and 3 in columns 0 and 1.
        gbc.gridwidth = 1;
        gbl.setConstraints(minLabel, gbc);

        // Every entry is three characters wide and create() uses only its first character; "7  "
        // gives minLga '7', and the blank first entry gives ' ', the same as the default.
        minChoice = new Choice();
        minChoice.add("   ");
        minChoice.add("1  ");
        minChoice.add("2  ");
        minChoice.add("3  ");
        minChoice.add("7  ");
        minChoice.add("8  ");
        minChoice.add("9  ");
        minChoice.add("A  ");

        p.add(minChoice);

        gbc.gridx = 1;
        gbc.gridy = 2;
        gbl.setConstraints(minChoice, gbc);

        faktorLabel = new Label("Faktor:");
        p.add(faktorLabel);

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbl.setConstraints(faktorLabel, gbc);

        faktorTextField = new ITextField("1.00");
        p.add(faktorTextField);

        gbc.gridx = 1;
        gbc.gridy = 3;
        gbl.setConstraints(faktorTextField, gbc);

        // Progress ---------------------------------------------------------

        progressBar = new IProgressBar();
        p.add(progressBar);

        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = 2;
        gbl.setConstraints(progressBar, gbc);

        progressLabel = new Label("0 Punkte");
        p.add(progressLabel);

        gbc.gridx = 0;
        gbc.gridy = 5;
        gbl.setConstraints(progressLabel, gbc);


        add("Center", p);

        Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));

        okButton = new Button(OK_COMMAND);
        okButton.addActionListener(this);
        buttonPanel.add(okButton);

        abortButton = new Button(ABORT_COMMAND);
        abortButton.addActionListener(this);
        buttonPanel.add(abortButton);

        add("South", buttonPanel);

        pack();
        setLocationOfParent(f);
    }

    public void create()
    {
        try
        {
            // Parses the trimmed text, so " 1.5 " gives 1.5; any parse error leaves faktor
            // unchanged.
            faktor = new Double(faktorTextField.getText().trim()).doubleValue();
        }
        catch (Exception x)
        {
            // Default-Wert bleibt erhalten
        }

        try
        {
            // Takes the first character of the selected entry; any exception leaves minLga
            // unchanged.
            minLga = minChoice.getSelectedItem().charAt(0);
        }
        catch (Exception x)
        {
            // Default-Wert bleibt erhalten
        }

        boolean aend = aendCheckbox.getState();
        int index = 0;

        // Counts from the same table the loop below walks: the selection if present, otherwise all
        // points.
        int total = db.hasMenge() ? db.MENGE.size() : db.P.size();

        int percent = 0;

        for (Enumeration e = db.hasMenge() ? db.MENGE.elements() : db.P.elements(); e.hasMoreElements();)
        {
            e.nextElement();
        }

        // Runs after the walk so that db.ERR and the file receive every exception gathered during
        // it.
        saveErrors();
    }

    public void actionPerformed(ActionEvent ae)
    {
        String cmd = ae.getActionCommand();

        if (cmd.equals(OK_COMMAND))
        {
            // create() must finish before listeners are told to reload data and repaint, and
            // before endDialog shows any errors.
            create();

            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_data_update"));
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_repaint"));
            endDialog();
        }
        else if (cmd.equals(ABORT_COMMAND))
        {
            endDialog();
            return;
        }
    }

    /**
     * Es wird die Fehlerliste erzeugt und angezeigt
     */
    @Override
    protected void endDialog()
    {
        // Errors are shown, owned by parent, before the dialog itself closes.
        if (!exceptions.isEmpty())
        {
            ErrorDialog errorDialog = new ErrorDialog(parent, "Es sind Fehler beim \u00c4ndern der Daten aufgetreten, \n" + "die fehlerhafte Daten wurden markiert.", exceptions);
            errorDialog.setVisible(true);
        }

        super.endDialog();
    }

    /**
     * Genau wie OK-Button
     */
    protected void doStandardAction()
    {
        // Routes through actionPerformed so the standard action runs the same create, notify and
        // close sequence as the OK button.
        actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, OK_COMMAND));
    }

    protected void doAbortAction()
    {
        // Closes without running create(), but still shows any listed errors.
        endDialog();
    }

    private void addError(GeomException x)
    {
        // Null is ignored, so the list and the errors count stay in step.
        if (x != null)
        {
            exceptions.addException(x);

            errors++;
        }
    }

    private void saveErrors()
    {
        // Old entries are dropped so ERR holds only this run's exceptions.
        db.ERR.removeAllElements();

        for (Enumeration e = exceptions.elements(); e.hasMoreElements();)
        {
            // The cast holds because addError accepts only GeomException; each entry is tagged
            // "SetPointAttLGA".
            db.ERR.addElement(new ErrorObject("SetPointAttLGA", (GeomException) e.nextElement()));
        }

        // The file sits next to the check file, with "_lga.err" appended to its name.
        ErrorWriter writer = new ErrorWriter(
                new File(KafPlotProperties.getCheckFileName() + "_lga.err"),
                exceptions);
        // Header lines start with '#'; with faktor 1.0 and no bound they include "# Faktor: 1.0"
        // and "# untere Schranke:  " followed by the two counter lines.
        StringBuffer sb = new StringBuffer();
        sb.append("#Erzeugung Lagegenauigkeit am ");
        sb.append(new Date().toString());

        sb.append("\n# Faktor: ");
        sb.append(faktor);
        sb.append("\n# untere Schranke: ");
        sb.append(minLga);
        sb.append("\n# ");
        sb.append(newLgaPoints);
        sb.append(" neue LGA erzeugt\n# ");
        sb.append(oldLgaPoints);
        sb.append(" alte LGA verbessert");

        writer.setHeader(sb.toString());
        // Write errors are swallowed; db.ERR has already been updated at this point.
        try
        {
            writer.write();
        }
        catch (Exception x)
        {
            // Fehler beim Schreiben werden ignoriert
        }
    }

}
