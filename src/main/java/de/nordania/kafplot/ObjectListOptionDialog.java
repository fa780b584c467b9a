package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.ObjectListWriter;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Dialog zum Eingeben der Optionen beim Schreiben der Objektliste.
 */
public class ObjectListOptionDialog extends IOptionDialog implements
    ActionListener, ItemListener {
  // Zu schreibende Daten auswaehlen

  private Checkbox flstCheckbox, gebCheckbox, topCheckbox;

  /**
   * Dialog-Oberflaeche erzeugen
   */
  public ObjectListOptionDialog( IFrame parent, String name) {
    super( parent, name, false);
  }

  // --- Options-Dialog-Methoden

  /**
   * Panel mit zusaetzlichen Daten erzeugen, insbesondere: - Optionen, welche
   * Datensaetze geschrieben werden sollen
   */
  protected IPanel layoutDialogPanel() {
    // zu schreibende Daten
    IPanel dataPanel = new IPanel(new GridLayout( 3, 1));
    dataPanel.setBorder( new IBorder(1));

    // Checkboxes start from the current static writer flags, so they show the settings last
    // applied.
    dataPanel.add( flstCheckbox = new Checkbox( "Flurstücke", ObjectListWriter.writeFlst));
    dataPanel.add( gebCheckbox = new Checkbox( "Gebäude", ObjectListWriter.writeGeb));
    dataPanel.add( topCheckbox = new Checkbox( "Topographie", ObjectListWriter.writeTop));

    return dataPanel;
  }

  /**
   * Aenderungen der Checkboxes an die Basisklasse weitergeben
   */
  public void itemStateChanged( ItemEvent e) {
    // Forwarded unchanged so the base class can react to checkbox changes.
    super.itemStateChanged( e);
  }

  /**
   * Optionen abspeichern
   */
  protected void setOptions() {

    // neue Optionen uebernehmen
    ObjectListWriter.writeFlst = flstCheckbox.getState();
    // The flags are static, so the choice holds for all ObjectListWriter instances until changed
    // again.
    ObjectListWriter.writeGeb = gebCheckbox.getState();
    ObjectListWriter.writeTop = topCheckbox.getState();
  }
}
