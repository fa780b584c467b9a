/*
 * Dialog that lists catalogue entries of NutzungsArt in a three-column table (key, abbreviation,
 * description) and shows the class, group and usage names of the selected entry in three labels.
 * addTableLines reads validCheckbox, so createInfoPanel must have run before createTable builds
 * the rows. Clicking a row displays its entry. Toggling the checkbox rebuilds the rows and
 * restores the previous selection.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class NutzungsArtInfoDialog extends ObjectInfoDialog implements ITableListener, ItemListener {

  private Checkbox	validCheckbox;

  private Label		klasseLabel;

  private Label		gruppeLabel;

  private Label		nutzungLabel;

  public NutzungsArtInfoDialog(IFrame frame, String heading) {
    this(frame, heading, null);
  }

  public NutzungsArtInfoDialog(IFrame frame, String heading, NutzungsArt art) {
    super(frame, heading, art);
  }

  protected Panel createInfoPanel() {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.WEST;
    c.weightx = 1.0;

    // Panel in dem die Information angezeigt wird
    IPanel panel = new IPanel(layout);
    panel.setBorder(new IBorder(1, "Bezeichnung"));

    // Starts checked, so the first table holds only entries whose isValid is true.
    panel.add(validCheckbox = new Checkbox("nur zulässige Arten anzeigen", true));
    validCheckbox.addItemListener(this);
    c.gridx = 0;
    c.gridy = 0;
    layout.setConstraints(validCheckbox, c);
    panel.add(klasseLabel = new Label("", Label.LEFT));
    c.gridx = 0;
    c.gridy = 1;
    layout.setConstraints(klasseLabel, c);
    panel.add(gruppeLabel = new Label("", Label.LEFT));
    c.gridx = 0;
    c.gridy = 2;
    layout.setConstraints(gruppeLabel, c);
    panel.add(nutzungLabel = new Label("", Label.LEFT));
    c.gridx = 0;
    c.gridy = 3;
    layout.setConstraints(nutzungLabel, c);
    return panel;
  }

  protected ITable createTable() {
    ITable table = new ITable(3);
    ITableCell[] cells = { new ITableCell("Schlüssel", 0), new ITableCell("Abk.", 0),
	new ITableCell("Bezeichnung", -10) };
    table.setHeader(new ITableLine(cells));
    addTableLines(table);
    table.addTableListener(this);
    return table;
  }

  private void addTableLines(ITable table) {
    // getKatalog yields the entries sorted by key, rebuilding the sorted list first if its size
    // differs from the catalogue.
    for (Enumeration e = NutzungsArt.getKatalog(); e.hasMoreElements();) {
      NutzungsArt art = (NutzungsArt) e.nextElement();
      if (validCheckbox.getState() && !art.isValid()) {
	continue;
      }
      // With model 2 the key range depends on nutzVersion. Version 2 keeps only keys of at least
      // MAX_ALKIS2014, so 12345 is hidden. Version 1 keeps keys from MAX_ALK to MAX_ALKIS2014, so
      // 41010 is shown and 1200 hidden. Other versions keep all keys.
      if (DataBase.model.getModel() == 2) {
	// nur die zur Version der Nutzungsarten passenden Schlüssel anzeigen
	if (DataBase.nutzVersion == 2 && art.getArt() < NutzungsArt.MAX_ALKIS2014 || DataBase.nutzVersion == 1
	    && (art.getArt() < NutzungsArt.MAX_ALK || art.getArt() > NutzungsArt.MAX_ALKIS2014)) {
	  continue;
	}
      } else if (art.getArt() > NutzungsArt.MAX_ALK) {
	continue;
      }

      // The NutzungsArt is stored as the row content, which is what select and getSelectedObject
      // work with.
      ITableCell[] cells = { new ITableCell(new Integer(art.getArt()).toString(), 0),
	  new ITableCell(art.getAbkuerzung(), 0), new ITableCell(art.getBezeichnung(), -10) };
      table.addLine(new ITableLine(cells, art));
    }
  }

  public void setObject(Object obj) {
    table.select(obj);
    super.setObject(obj);
  }

  public void showObject(Object obj) {
    NutzungsArt art = (NutzungsArt) obj;
    if (art == null) {
      klasseLabel.setText("");
      gruppeLabel.setText("");
      nutzungLabel.setText("");
    } else {
      table.select(art);
      // Class and group are found by zeroing trailing digits: key 1234 gives class 1200 and group
      // 1230, key 41010 gives 40000 and 41000.
      NutzungsArt na = NutzungsArt.getKlasse(art.getArt());
      klasseLabel.setText((na != null ? na.getBezeichnung() : ""));
      na = NutzungsArt.getGruppe(art.getArt());
      gruppeLabel.setText((na != null ? na.getBezeichnung() : ""));
      na = NutzungsArt.getNutzungsArt(art.getArt());
      nutzungLabel.setText((na != null ? na.getBezeichnung() : ""));
    }
  }

  /*
   * ###################################################### ITableListener
   */

  public void cellClicked(ITableEvent evt) {
    showObject(evt.getContent());
  }

  /*
   * ################################################### DataBaseListener
   */

  public void dataBaseUpdated(DataBaseEvent evt) {
    // nutzt nix, Anzeige ist immer static
  }

  /*
   * ################################################### ItemListener
   */

  public void itemStateChanged(ItemEvent evt) {
    // The selection is taken before the rows are removed, because removeLines discards the lines
    // it refers to.
    Object obj = table.getSelectedObject();
    table.removeLines();
    addTableLines(table);
    table.repaint();
    table.select(obj);
  }

}
