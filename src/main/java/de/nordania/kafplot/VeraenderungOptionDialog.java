package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.VeraenderungIOProperties;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Optionen für das Schreiben des Veränderungsnachweises.
 */
public class VeraenderungOptionDialog extends IOptionDialog implements ActionListener, //
    ItemListener {

  /* ---  Members  ---                                                                                  */

  /**
   * Checkbox Punkte vor Änderung
   */
  private Checkbox oldPointsCheckbox;
  
  /**
   * Checkbox Differenzlinie
   */
  private Checkbox diffLineCheckbox;
  
  /**
   * Checkbox Leerzeile
   */
  private Checkbox voidLineCheckbox;
  
  /**
   * Checkbox for documenting the Entstehung.
   */
  private Checkbox entstehungCheckbox;

  /* ****************************************************************************************************
   * Konstruktoren und Layout-Methoden:
   */

  /**
   * Konstruktor: Erzeugt einen Dialog mit dem Titel.
   * 
   * @param parent das Eltern-Fenster
   * @param title der Titel des Dialogs
   * 
   * @see Dialog
   */
  public VeraenderungOptionDialog(IFrame parent, String title) {
    // Non-modal, unlike VeraenderungDialog.
    super(parent, title, false);
  }

  /**
   * Layout des Panels in der Mitte.
   * 
   * @see IOptionDialog#layoutDialogPanel
   */
  @Override
  protected IPanel layoutDialogPanel() {
    // One row per option; the four rows must match the four checkboxes added below.
    IPanel help = new IPanel(new GridLayout(4, 1));
    help.setBorder(new IBorder(1));

    // Each checkbox starts from the value currently held in VeraenderungIOProperties.
    help.add(oldPointsCheckbox = //
        new Checkbox("auch vor Veränderung nachweisen", //
        VeraenderungIOProperties.writeOldPoints()));

    help.add(diffLineCheckbox = //
        new Checkbox("auch Differenz nachweisen", //
        VeraenderungIOProperties.writeDiffLines()));

    help.add(voidLineCheckbox = //
        new Checkbox("Leerzeile einfügen", //
        VeraenderungIOProperties.writeVoidLines()));
    
    help.add(entstehungCheckbox = //
        new Checkbox("Entstehung dokumentieren", //
        VeraenderungIOProperties.writeEntstehung()));

    return (help);
  }

  /**
   * Für alle internen Checkboxen.
   * 
   * @see ItemListener
   */
  @Override
  public void itemStateChanged(ItemEvent ie) {
    // die normalen Optionsflags
    super.itemStateChanged(ie);
  }

  /**
   * Übernimmt die Einstellungen der Checkboxen in die VeraenderungIOProperties.
   * 
   * @see IOptionDialog#setOptions
   */
  @Override
  protected void setOptions() {
    // The states are written back only here, so toggling a checkbox alone changes nothing until
    // setOptions is called.
    VeraenderungIOProperties.writeOldPoints(oldPointsCheckbox.getState());
    VeraenderungIOProperties.writeDiffLines(diffLineCheckbox.getState());
    VeraenderungIOProperties.writeVoidLines(voidLineCheckbox.getState());
    VeraenderungIOProperties.writeEntstehung(entstehungCheckbox.getState());
  }

}
