/*
 * Recomputes the position accuracy level (LGA) of each point in the current set, or of every point
 * when no set exists, from its S0 and SYTX values. Pressing the execute button runs create, which
 * reads the dialog fields, rates and updates each point while advancing the progress bar, then
 * calls saveErrors. saveErrors copies the collected exceptions into the database error list and
 * writes them to a file with a summary header. The listener then gets "_data_update" and
 * "_repaint" events, and endDialog shows any collected exceptions before closing.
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

/**
 * Die Klasse CreateLgaDialog
 */

public class CreateLgaDialog extends IDialog
                             implements ActionListener {

  // Attribute
  private DataBase db;

  // Fehlerbehandlung
  protected ExceptionList exceptions;

  // Texte
  private static final String OK_COMMAND = "Ausführen";
  private static final String ABORT_COMMAND = "Abbrechen";
  private static final String HELP_TEXT =
    "Es wird die Lagegenauigkeitsstufe LGA aller Katasterpunkte anhand"+
    " der erreichten Standardabweichung neu berechnet."+
    " Wenn die untere Schranke gesetzt ist, wird keine genauere LGA vergeben.";

  // Buttons und Felder
  private Button okButton, abortButton;
  /**
   * When checked, points that already have an LGA may have it changed; when unchecked, only points
   * with a blank LGA are assigned one.
   */
  private Checkbox aendCheckbox;
  private Choice minChoice;
  private Label minLabel, faktorLabel;
  private ITextField faktorTextField;
  private Label progressLabel;
  private IProgressBar progressBar;

  // private
  private int errors = 0, newLgaPoints = 0, oldLgaPoints = 0;
  /**
   * faktor and minLga keep these defaults when their fields cannot be parsed; a blank minLga sets
   * no lower bound.
   */
  private double faktor = 1.0;
  private char minLga = ' ';

  /**
   * Konstruktor der Klasse CreateLgaDialog
   */
  public CreateLgaDialog( IFrame f, String title, DataBase db) {
    super( f, title, false);
    this.db = db;

    exceptions = new ExceptionList();

    setLayout( new BorderLayout());
    // One constraints object is reused for every component, so each block sets only what changes
    // and the rest (weights, fill, width) carries over to later rows.
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    // Rows: 0 help text across both columns, 1 checkbox, 2 bound label and choice, 3 factor label
    // and field, 4 progress bar, 5 progress label.
    IPanel gp = new IPanel( gridbag);
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets( 1,1,1,1);
    c.anchor = GridBagConstraints.WEST;
    gp.setBorder( new IBorder( 1));

    FlowText text = new FlowText(HELP_TEXT);
    gp.add( text);
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    c.gridwidth = 2;
    gridbag.setConstraints( text, c);

    gp.add( aendCheckbox =
	    new Checkbox( "Vorhandene LGA verbessern", true));
    c.gridx = 0;
    c.gridy = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = 2;
    gridbag.setConstraints( aendCheckbox, c);

    gp.add( minLabel = new Label("untere Schranke:"));
    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    gridbag.setConstraints( minLabel, c);
    gp.add( minChoice = new Choice());
    // The blank first entry yields the blank bound character in create.
    minChoice.add( "   ");
    minChoice.add( "1  ");
    minChoice.add( "2  ");
    minChoice.add( "3  ");
    minChoice.add( "7  ");
    minChoice.add( "8  ");
    minChoice.add( "9  ");
    minChoice.add( "A  ");
    c.gridx = 1;
    c.gridy = 2;
    gridbag.setConstraints( minChoice, c);

    gp.add( faktorLabel = new Label("Faktor:"));
    c.gridx = 0;
    c.gridy = 3;
    gridbag.setConstraints( faktorLabel, c);
    gp.add( faktorTextField = new ITextField("1.00"));
    c.gridx = 1;
    c.gridy = 3;
    gridbag.setConstraints( faktorTextField, c);

    gp.add( progressBar = new IProgressBar());
    c.gridx = 0;
    c.gridy = 4;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    c.gridwidth = 2;
    gridbag.setConstraints( progressBar, c);
    gp.add( progressLabel = new Label( "0 Punkte"));
    c.gridx = 0;
    c.gridy = 5;
    gridbag.setConstraints( progressLabel, c);
    add( BorderLayout.CENTER, gp);

    Panel bp = new Panel( new FlowLayout( FlowLayout.RIGHT));
    okButton = new Button ( OK_COMMAND);
    okButton.addActionListener( this);
    bp.add( okButton);
    abortButton = new Button ( ABORT_COMMAND);
    abortButton.addActionListener( this);
    bp.add( abortButton);
    add( BorderLayout.SOUTH, bp);

    pack();
    setLocationOfParent( f);
  }


  public void create() {
    try {
      // faktor is only echoed in the error file header; it does not enter the LGA calculation.
      faktor = new Double(faktorTextField.getText().trim()).doubleValue();
    } catch (Exception e) {}
    try {
      // Only the first character of the entry is kept, so "3  " becomes '3' and the blank entry
      // becomes ' '.
      minLga = minChoice.getSelectedItem().charAt(0);
    } catch (Exception e) {}
    boolean aend = aendCheckbox.getState();

    // progressBar initialisieren
    int akt = 0, anz = 0;
    // anz is the divisor for the progress percentage and must count the same collection that the
    // loop below walks.
    if (db.hasMenge())
      anz = DataBase.MENGE.size();
    else
      anz = DataBase.P.size();

    SetPoint k = null;
    int omega;
    double sytx, s0;
    char ilga, olga;

    oldLgaPoints = 0;
    newLgaPoints = 0;
    // Punkte durchgehen
    Enumeration en;
    if (db.hasMenge())
      en = DataBase.MENGE.elements();
    else
      en = DataBase.P.elements();
    while( en.hasMoreElements()) {
      k = (SetPoint) en.nextElement();

      s0 = k.getS0();
      sytx = k.getSYTX();

      // omega is ten times the difference of the square roots, e.g. S0 4 and SYTX 1 give (2 - 1) *
      // 10 = 10. Without S0 it is the square root of SYTX, e.g. 900 gives 30. With no positive
      // SYTX it is -1.
      if ((s0 > 0) && (sytx > 0)) {
	if (Math.sqrt(s0) > Math.sqrt(sytx))
	  omega = (int)((Math.sqrt(s0) - Math.sqrt(sytx)) * 10);
	else
	  omega = (int)((Math.sqrt(sytx) - Math.sqrt(s0)) * 10);
      } else if (sytx > 0) {
	omega = (int)(Math.sqrt(sytx));
      } else {
	omega = -1;
      }
      // A point without a usable SYTX is treated as having no existing LGA, so it always gets 'A'
      // and counts as a new LGA unless the lower bound changes that value.
      if (omega >=0) olga = k.getLGA();
      else olga = ' ';

      // Thresholds: up to 10 gives '1', 11 to 30 gives '2', 31 to 120 gives '3', above 120 gives
      // '4'.
      if (omega < 0) ilga = 'A';
      else if (omega <= 10) ilga = '1';
      else if (omega > 120) ilga = '4';
      else if (omega > 30) ilga = '3';
      else ilga = '2';

      // Comparison is by character code: the computed LGA never exceeds an existing one; a blank
      // existing LGA sets no limit.
      if ((olga != ' ') && (ilga > olga)) ilga = olga;
      // Raises the level to the chosen bound by character code, e.g. computed '1' with bound '3'
      // becomes '3'; the blank bound sorts below every digit and letter, so it never applies.
      if (ilga < minLga) ilga = minLga;

      // A level equal to the existing one is neither counted nor written.
      if ((olga == ' ') && (ilga != olga)) {
        newLgaPoints++;
        k.setLGA(ilga);
      } else if ((olga != ' ') && (ilga != olga) && aend) {
        oldLgaPoints++;
        k.setLGA(ilga);
      }

      // akt is used before it is incremented, so with 200 points the third point shows 1 % on the
      // bar while the label reads 3.
      progressBar.setValue( (int) ((double) (akt++) / anz * 100));
      progressLabel.setText( new StringBuffer().
			     append(akt).append(" Kennungen bearbeitet").toString());
      progressBar.paintAll();
    }

    saveErrors();
  } // create()


  // Action-Entscheider
  public void actionPerformed( ActionEvent evt) {
    String command = evt.getActionCommand();
    if (command.equals(OK_COMMAND)) {
      create();
      // Bescheid geben, daß die Daten veraendert wurden,
      // ein Repaint ist ebenfalls sinnvoll
      actionListener.actionPerformed(
				     new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "_data_update"));
      actionListener.actionPerformed(
				     new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "_repaint"));
      endDialog();
    } else if (command.equals(ABORT_COMMAND))
      endDialog();
  } // actionPerformed()


  // Zeigt aufgetretene Fehler an und beendet den Dialog.
  protected void endDialog() {
    // Exceptions are collected in the constructor's list and only reported here, after the data
    // has already been changed.
    if (!exceptions.isEmpty()) {
      // Falls es Fehler gab...
      new ErrorDialog( parent, "Es sind Fehler beim Ändern der Daten aufgetreten, \n"+
		 "die fehlerhafte Daten wurden markiert.", exceptions).setVisible(true);
    }
    super.endDialog();
  }


  // Führt die Standardaktion des Dialogs aus.
  protected void doStandardAction() {
    create();
    endDialog();
  } // doStandardAction()


  // Führt die Abbruchaktion des Dialogs aus.
  protected void doAbortAction() {
    endDialog();
  } // doAbortAction()


  private void addError( GeomException e) {
    if (e != null) {
      exceptions.addException( e);
      errors++;
    }
  } // addError()


  private void saveErrors() {
    // sonstige Geometrie-Fehler anhaengen
    db.ERR.removeAllElements();
    ErrorObject o;
    Enumeration en = exceptions.elements();
    while( en.hasMoreElements()) {
      o = new ErrorObject( "SetPointAttLGA", (GeomException)en.nextElement());
      db.ERR.addElement( o);
    }
    // File-Output
    ErrorWriter writer = new ErrorWriter( new File(KafPlotProperties.getCheckFileName()+"_lga.err"), exceptions);
    writer.setHeader( new StringBuffer().
		      append("#Erzeugung Lagegenauigkeit am ").append((new Date()).toString()).
		      append("\n# Faktor: ").append(faktor).
		      append("\n# untere Schranke: ").append(minLga).
		      append("\n# ").append(newLgaPoints).append(" neue LGA erzeugt").
		      append("\n# ").append(oldLgaPoints).append(" alte LGA verbessert").
		      toString());
    // A failure while writing the file is swallowed, so the dialog still finishes and the
    // in-memory error list stays filled.
    try {
      writer.write();
    } catch (Exception e) {}
  } // saveErrors()

}
