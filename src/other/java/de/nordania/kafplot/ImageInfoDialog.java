/*
 * Shows one georeferenced image: its name, path, position, angle and pixel size in labels, and its
 * control points in a five-column table. setObject clears the table, fills one row per control
 * point, then hands the image to the superclass. showObject fills or blanks the labels. Table
 * clicks come back through cellClicked: a double click is forwarded as an ActionEvent to the
 * registered listener.
 */
package de.nordania.kafplot;

import de.nordania.awt.IFrame;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.geom.DPoint;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.text.IFormat;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Darstellung der Informationen eines Bildes.
 */
public class ImageInfoDialog
  extends ObjectInfoDialog
  implements ActionListener, ITableListener, DataBaseListener
{
  /**
   * These value labels are created in createInfoPanel and written only by showObject.
   */
  private Label nameLabel;
  private Label pathLabel;
  private Label kooLabel;
  private Label angleLabel;
  private Label dimLabel;

  public ImageInfoDialog(IFrame owner, String name) {
    this(owner, name, null);
  }

  /**
   * Konstruktor eines Fenster in Verbindung mit einem Elternfenster.
   * @param frame Elternfenster (für modales Verhalten).
   * @param name Name.
   * @param image Bild für die Anzeige.
   */
  public ImageInfoDialog(IFrame frame, String name, GeoImage image) {
    super(frame, name, image);
  }

  protected Panel createInfoPanel()
  {
    // Rasteraufbau
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

    // The grid has two columns. Captions sit in column 0 with weight 0 and values in column 1 with
    // weight 1, so extra width goes to the values.
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.WEST;

    Panel p = new Panel(layout);

    // Name
    Label l = new Label("Name: ", Label.LEFT);
    p.add(l);
    // One constraints object is reused for every cell. This works because
    // GridBagLayout.setConstraints stores a copy.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0;
    layout.setConstraints(l, constraints);

    p.add(nameLabel = new Label("", Label.LEFT));
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weightx = 1;
    layout.setConstraints(nameLabel, constraints);

    // Pfad
    l = new Label("Pfad: ", Label.LEFT);
    p.add(l);
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx = 0;
    layout.setConstraints(l, constraints);

    p.add(pathLabel = new Label("", Label.LEFT));
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.weightx = 1;
    layout.setConstraints(pathLabel, constraints);

    // Koordinaten
    l = new Label("Lage: ", Label.LEFT);
    p.add(l);
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.weightx = 0;
    layout.setConstraints(l, constraints);

    p.add(kooLabel = new Label("", Label.LEFT));
    constraints.gridx = 1;
    constraints.gridy = 2;
    constraints.weightx = 1;
    layout.setConstraints(kooLabel, constraints);

    // Winkel
    l = new Label("Winkel: ", Label.LEFT);
    p.add(l);
    constraints.gridx = 0;
    constraints.gridy = 3;
    constraints.weightx = 0;
    layout.setConstraints(l, constraints);

    p.add(angleLabel = new Label("", Label.LEFT));
    constraints.gridx = 1;
    constraints.gridy = 3;
    constraints.weightx = 1;
    layout.setConstraints(angleLabel, constraints);

    // Dimension
    l = new Label("Dimension: ", Label.LEFT);
    p.add(l);
    constraints.gridx = 0;
    constraints.gridy = 4;
    constraints.weightx = 0;
    layout.setConstraints(l, constraints);

    p.add(dimLabel = new Label("", Label.LEFT));
    constraints.gridx = 1;
    constraints.gridy = 4;
    constraints.weightx = 1;
    layout.setConstraints(dimLabel, constraints);

    return p;
  }

  protected ITable createTable()
  {
    // The header lists the control point number, its world y and x, then its image y and x.
    // Registering this dialog as listener routes clicks to cellClicked.
    ITable table = new ITable(5);

    // Tabellenkopf
    ITableCell[] cells = new ITableCell[5];
    cells[0] = new ITableCell("Passpunkt", 0);
    cells[1] = new ITableCell("Koo-Y", 0);
    cells[2] = new ITableCell("Koo-X", 0);
    cells[3] = new ITableCell("Bild-Y", 0);
    cells[4]  = new ITableCell("Bild-X", 0);
    table.setHeader(new ITableLine(cells));

    // Tabelle
    table.addTableListener(this);

    return table;
  }

  public void setObject(Object object) {

    // The object must be a GeoImage or null; null leaves the table empty.
    GeoImage image = (GeoImage)object;

    // Tabelle löschen
    table.removeLines();

    if (image != null)
      addObjectToTable(image);

    super.setObject(object);
  }

  /**
   * Multiple objects are ignored by this dialog.
   */
  public void setObjects(Enumeration enumeration) {
    // nichts auszuführen
  }

  // Objekt anzeigen
  protected void showObject(Object object) {
    GeoImage image = (GeoImage)object;

    // The position prints y before x with three decimals, and the angle with six decimals and a
    // degree sign. A width of 800 and height of 600 shows "800 x 600 px". The image location is
    // read without a null check.
    if (image != null) {
      // Name
      nameLabel.setText(image.getName() != null ? image.getName() : "");
      // Pfad
      pathLabel.setText(image.getPathName() != null ? image.getPathName() : "");
      // Lage
      GeoImageLocation location = image.getImageLocation();
      kooLabel.setText(IFormat.f_3.format(location.getY()) + " , " + IFormat.f_3.format(location.getX()));
      // Winkel
      angleLabel.setText(IFormat.f_6.format(location.getAngle()) + " °");
      // Dimension
      dimLabel.setText(image.getWidth() + " x " + image.getHeight() + " px");
    } else {
      nameLabel.setText("");
      pathLabel.setText("");
      kooLabel.setText("");
      angleLabel.setText("");
      dimLabel.setText("");
    }
  }

  /**
   * Fügt der Tabelle alle Passpunkte der Reihe nach hinzu.
   */
  private void addObjectToTable(Object object)
  {
    // Passpunkte mit Bildkoordinaten
    Hashtable symbols = ((GeoImage)object).getImageLocation().trafoPoints();

    // Rows follow the Hashtable's key enumeration order, which is unspecified.
    Enumeration enumeration = symbols.keys();
    while (enumeration.hasMoreElements()) {
      Punkt punkt = (Punkt)enumeration.nextElement();

      DPoint point = (DPoint)symbols.get(punkt);

      ITableCell[] cell = new ITableCell[5];
      // Nr
      cell[0] = new ITableCell(Long.toString(punkt.nr), 10);

      // Ref-Punkt Koordinate y
      cell[1] = new ITableCell(IFormat.f_3.format(punkt.getY()), 10);
      // Koordinate x
      cell[2] = new ITableCell(IFormat.f_3.format(punkt.getX()), 10);

      // Bild-Koordinate y
      cell[3] = new ITableCell(IFormat.f_3.format(point.getY()), 10);
      // Bild-Koordinate x
      cell[4] = new ITableCell(IFormat.f_3.format(point.getX()), 10);

      // Each row carries its Punkt as content. Clicking such a row therefore leaves the shown
      // image unchanged in cellClicked.
      table.addLine(new ITableLine(cell, punkt));
    }
  }

    // Benachrichtigungen von der Datenbank
  public void dataBaseUpdated(DataBaseEvent ex) {;}

  // ein Objekt einer Zeile wird zum Anklicken vorgemerkt
  public void cellClicked(ITableEvent tableEvent)
  {
    // Only an image row becomes the current object; a clicked point leaves the shown image as it
    // is.
    Object content = tableEvent.getContent();
    if (content instanceof GeoImage) {
      object = content;

      showObject(content);
    }

    // Ein Doppelclick erzeugt ein ActionEvent
    if (tableEvent.getClickCount() > 1
      && actionListener != null && actionCommand != null) {

      // ActionEvent erzeugen
      ActionEvent actionEvent = new ActionEvent(
          this,
          ActionEvent.ACTION_PERFORMED,
          actionCommand);

      // The listener is called directly on the thread that delivered the click.
      actionListener.actionPerformed(actionEvent);
    }
  }
}
