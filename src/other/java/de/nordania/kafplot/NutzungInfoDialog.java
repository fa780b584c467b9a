/*
 * Shows one or several Nutzung objects: a six-column table splits each key into its hierarchy
 * levels, and labels show identifier, Oska code and name, key and full hierarchical name of the
 * current object. Clicking a row makes its Nutzung the current object and refreshes the labels. A
 * double click can forward actionCommand to actionListener. The "..." button passes the
 * NutzungsArt of the current object to elementListener. These four fields are inherited from
 * ObjectInfoDialog.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ElementInfoEvent;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.kataster.model.Alkis;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

public class NutzungInfoDialog extends ObjectInfoDialog implements ActionListener, ITableListener, DataBaseListener {

  private final static String ART_COMMAND = "_Art";

  private Label		idLabel;

  private Label		oskaLabel;

  private Label		oskaNameLabel;

  private Label		artLabel;

  private Label		artNameLabel;

  private Button	artButton;

  public NutzungInfoDialog(IFrame frame, String heading) {
    this(frame, heading, null);
  }

  public NutzungInfoDialog(IFrame frame, String heading, Nutzung nutzung) {
    super(frame, heading, nutzung);
  }

  protected Panel createInfoPanel() {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.WEST;

    // Panel in dem die Information angezeigt wird
    IPanel panel = new IPanel(layout);
    panel.setBorder(new IBorder(0));

    // Eigentliche Information
    Label label = null;
    panel.add(label = new Label("Kennzeichen: ", Label.LEFT));
    // Column 0 holds only the button in row 2; captions sit in column 1, values in column 2, and
    // names in column 3, whose weightx of 1.0 takes the extra width.
    c.gridx = 1;
    c.gridy = 0;
    c.weightx = 0.0;
    layout.setConstraints(label, c);
    panel.add(idLabel = new Label("", Label.LEFT));
    c.gridx = 2;
    c.gridy = 0;
    c.weightx = 0.0;
    // The identifier spans columns 2 and 3; gridwidth is set back to 1 because the same
    // constraints object is reused for every component.
    c.gridwidth = 2;
    layout.setConstraints(idLabel, c);
    c.gridwidth = 1;
    panel.add(label = new Label("Oska: ", Label.LEFT));
    c.gridx = 1;
    c.gridy = 1;
    c.weightx = 0.0;
    layout.setConstraints(label, c);
    panel.add(oskaLabel = new Label("", Label.LEFT));
    c.gridx = 2;
    c.gridy = 1;
    c.weightx = 0.0;
    layout.setConstraints(oskaLabel, c);
    panel.add(oskaNameLabel = new Label("", Label.LEFT));
    c.gridx = 3;
    c.gridy = 1;
    c.weightx = 1.0;
    layout.setConstraints(oskaNameLabel, c);
    panel.add(artButton = new Button("..."));
    // The command lets actionPerformed tell this button apart from the commands it passes on to
    // the superclass.
    artButton.setActionCommand(ART_COMMAND);
    artButton.addActionListener(this);
    c.gridx = 0;
    c.gridy = 2;
    c.weightx = 0.0;
    layout.setConstraints(artButton, c);
    panel.add(label = new Label("Nutzung: ", Label.LEFT));
    c.gridx = 1;
    c.gridy = 2;
    c.weightx = 0.0;
    layout.setConstraints(label, c);
    panel.add(artLabel = new Label("", Label.LEFT));
    c.gridx = 2;
    c.gridy = 2;
    c.weightx = 0.0;
    layout.setConstraints(artLabel, c);
    panel.add(artNameLabel = new Label("", Label.LEFT));
    c.gridx = 3;
    c.gridy = 2;
    c.weightx = 1.0;
    layout.setConstraints(artNameLabel, c);
    return panel;
  }

  protected ITable createTable() {
    ITable table = new ITable(6);
    ITableCell[] cells = { new ITableCell("Art", 0), new ITableCell("Bereich", 0),
	new ITableCell("Gruppe", 0), new ITableCell("Nutzungsart", 0),
	new ITableCell("1. Untergliederung", 0), new ITableCell("2. Untergliederung", 0) };
    table.setHeader(new ITableLine(cells));
    table.addTableListener(this);
    return table;
  }

  /**
   * The superclass is updated first, then the table is rebuilt with a single row, or left empty
   * for null.
   */
  public void setObject(Object obj) {
    super.setObject(obj);

    Nutzung nutzung = (Nutzung) obj;
    table.removeLines();
    if (nutzung != null) {
      addObjectToTable(nutzung);
    }
    table.doLayout();
    table.requestFocus();
  }

  /**
   * Replaces all rows with one row per enumerated Nutzung, in enumeration order.
   */
  public void setObjects(Enumeration e) {
    // Nutzungstabelle
    table.removeLines();
    while (e.hasMoreElements()) {
      addObjectToTable((Nutzung) e.nextElement());
    }
    table.select(0); // das aktuelle Objekt muss selektiert sein!
    table.doLayout();
    table.requestFocus();
  }

  protected void showObject(Object obj) {
    if (obj != null && obj instanceof Nutzung) {
      Nutzung nutzung = (Nutzung) obj;
      idLabel.setText(nutzung.getName());
      oskaLabel.setText(Integer.toString(nutzung.getOska()));
      oskaNameLabel.setText(Alkis.getObjectName(nutzung.getOska()));
      artLabel.setText(Integer.toString(nutzung.getArt()));
      NutzungsArt na = NutzungsArt.getNutzungsArt(nutzung.getArt());
      if (na != null) {
	// createFullName prepends existing ancestors found by zeroing trailing digits: for key 1234 it
	// looks up 1230, 1200, 1000 and 0, giving e.g. "name1200 > name1230 > name1234".
	artNameLabel.setText(na.createFullName());
      }
    } else {
      oskaLabel.setText("");
      oskaNameLabel.setText("");
      artLabel.setText("");
      artNameLabel.setText("");
    }
  }

  private void addObjectToTable(Nutzung obj) {
    ITableCell[] cells;
    cells = new ITableCell[6];
    String klasse = "";
    String gruppe = "";
    String nutzung = "";
    String untergruppe1 = "";
    String untergruppe2 = "";
    if (obj != null) {
      // Trace for 41012: class 40000, group 41000, usage 41000, first subdivision 41010 (tens
      // digit 1), second subdivision 41012 (units digit 2). For a key below MAX_ALK such as 1234:
      // class 1200, group 1230, usage 1234 and both subdivisions empty.
      int art = obj.getArt();
      NutzungsArt na = NutzungsArt.getKlasse(art);
      if (na != null) {
	klasse = na.getBezeichnung();
      }
      na = NutzungsArt.getGruppe(art);
      if (na != null) {
	gruppe = na.getBezeichnung();
      }
      na = NutzungsArt.getNutzung(art);
      if (na != null) {
	nutzung = na.getBezeichnung();
      }
      na = NutzungsArt.getUnterNutzung1(art);
      if (na != null) {
	untergruppe1 = na.getBezeichnung();
      }
      na = NutzungsArt.getUnterNutzung2(art);
      if (na != null) {
	untergruppe2 = na.getBezeichnung();
      }
    }
    cells[0] = new ITableCell(Integer.toString(obj.getArt()), 0);
    cells[1] = new ITableCell(klasse, 0);
    cells[2] = new ITableCell(gruppe, 0);
    cells[3] = new ITableCell(nutzung, 0);
    cells[4] = new ITableCell(untergruppe1, 0);
    cells[5] = new ITableCell(untergruppe2, 0);
    table.addLine(new ITableLine(cells, obj));
  }

  /*
   * ################################################### DataBaseListener
   */

  public void dataBaseUpdated(DataBaseEvent evt) {
    // nutzt nix, Anzeige ist immer static
  }

  /*
   * ###################################################### ITableListener
   */

  public void cellClicked(ITableEvent evt) {
    Nutzung nutzung = (Nutzung) evt.getContent();
    // The clicked row becomes the current object, which the "..." button later reads.
    object = nutzung;
    showObject(nutzung);
    // Fires on a double click only if actionListener and actionCommand are set. When
    // elementListener is set, double clicks in columns 0 and 1 do not fire; a double click in
    // column 2 does.
    if (evt.getClickCount() > 1 && (evt.getCol() != 0 || elementListener == null) && (evt.getCol() != 1 || elementListener == null)
	&& actionListener != null && actionCommand != null) {
      actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
    }
  }

  /*
   * #################################################### ActionListener
   */

  public void actionPerformed(ActionEvent evt) {
    String ac = evt.getActionCommand();
    if (ac.equals(ART_COMMAND)) {
      // Without a current Nutzung the button does nothing. Otherwise the event carries the
      // catalogue entry for its key, which is null when the key is not in the catalogue.
      if (object != null && object instanceof Nutzung) {
	elementListener.elementClicked(new ElementInfoEvent(evt.getSource(),
	    NutzungsArt.getNutzungsArt(((Nutzung) object).getArt()), evt.getID(), 2, evt.getModifiers()));
      }
    } else {
      // Any other command goes to the superclass.
      super.actionPerformed(evt);
    }
  }

}
