package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

/**
 * Die Klasse CreateMengeDialog
 */

public class CreateMengeDialog extends ExtendedPunktFilterDialog
                             implements ActionListener, ItemListener {

  // Konstanten
  private static final String OK_COMMAND = "OK";
  private static final String CREATE_COMMAND = "Erzeugen";
  private static final String ADD_COMMAND = "Hinzufügen";
  private static final String REMOVE_COMMAND = "Entfernen";
  private static final String ABORT_COMMAND = "Abbrechen";

  // Buttons und Felder
  private Button addButton, removeButton, abortButton;


  /**
   * Konstruktor der Klasse CreateMengeDialog
   */
  public CreateMengeDialog( IFrame f, String title, DataBase db) {
    // The last argument is passed to the filter dialog; its meaning is defined there.
    super( f, title, db, true);
  } // CreateMengeDialog()


  /**
   * Replaces the inherited button row with add, remove and abort; there is no separate OK button
   * here.
   */
  protected IPanel layoutButtonPanel() {
    IPanel bp = new IPanel();
    bp.setLayout( new FlowLayout( FlowLayout.RIGHT));
    bp.add( addButton = new Button( ADD_COMMAND));
    addButton.addActionListener( this);
    bp.add( removeButton = new Button( REMOVE_COMMAND));
    removeButton.addActionListener( this);
    bp.add( abortButton = new Button( ABORT_COMMAND));
    abortButton.addActionListener( this);
    return bp;
  } // layoutButtonPanel()


  /**
   * The filter parameters must be taken from the fields before the filter is used.
   */
  public void buildMenge() throws IException {
    setFilterParameters();

    // progressBar initialisieren
    int akt = 0, anz = 0;
    if (db.hasMenge())
      anz = DataBase.MENGE.size();
    // Bescheid geben, daß die Daten veraendert wurden
    // und die Progress-Daten gesetzt werden sollen.
    actionListener.actionPerformed(new ActionEvent( this,
    					ActionEvent.ACTION_PERFORMED, actionCommand));

    // MengenBildung
    DataBase.buildMenge( filter);

    // und die Progress-Daten zurück setzen.
    actionListener.actionPerformed(new ActionEvent( this,
    ActionEvent.ACTION_PERFORMED, actionCommand));
  } // buildMenge()


  /**
   * Mirrors buildMenge(), but removes the filtered points from the selection instead of adding
   * them.
   */
  private void removeMenge() throws IException {
    setFilterParameters();

    // progressBar initialisieren
    int akt = 0, anz = 0;
    if (db.hasMenge())
      anz = DataBase.MENGE.size();
    // Bescheid geben, daß die Daten veraendert wurden
    // und die Progress-Daten gesetzt werden sollen.
    actionListener.actionPerformed(new ActionEvent( this,
    					ActionEvent.ACTION_PERFORMED, actionCommand));

    // Punkte aus der Menge entfernen
    DataBase.removeMenge( filter);

    // und die Progress-Daten zurück setzen.
    actionListener.actionPerformed(new ActionEvent( this,
    ActionEvent.ACTION_PERFORMED, actionCommand));
  } // removeMenge()


  // Action-Entscheider
  public void actionPerformed( ActionEvent evt) {
    try {
      String command = evt.getActionCommand();
      if (command.equals(ADD_COMMAND)) {
	buildMenge();
      } else if (command.equals(REMOVE_COMMAND)) {
	removeMenge();
      } else if (command.equals(ABORT_COMMAND))
	endDialog();
    } catch (IException e) { new ErrorDialog( parent, e).setVisible(true); }
  } // actionPerformed()


  // Führt die Standardaktion des Dialogs aus.
  protected void doStandardAction() {
    try {
      // Unlike the abort button, the standard action keeps the dialog open after building the
      // selection.
      buildMenge();
    } catch (IException e) { new ErrorDialog( parent, e).setVisible(true); }
  } // doStandardAction()

}
