/*
 * Lets the user arrange the images in a list: select all or none, delete entries, open an options
 * dialog for one image, and move selected entries up or down. The buttons edit only the AWT list
 * objectList. setOptions later writes that list's order and selection back into paintObjects,
 * matching entries by image name. Deletions, list rebuilds and selection changes end in
 * setButtonLayout, which enables a button only when its action can apply.
 */
package de.nordania.kafplot;

import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * ImageObjectsDialog: Dialog fuer Bildauswahl und 
 *                          Anordnung.
 */
public class ImageObjectsDialog extends PaintObjectDialog
    implements ActionListener, ItemListener {

  /**
   * Kept as fields so setButtonLayout can enable or disable them.
   */
  Button deleteButton, optionButton, upButton, downButton;

  /**
   * The labels double as action commands, because an AWT Button reports its label unless told
   * otherwise; actionPerformed compares against these.
   */
  private final static String
      DELETE_COMMAND = "L\u00f6schen",
      OPTION_COMMAND = "Optionen",
      UP_COMMAND = "nach oben",
      DOWN_COMMAND = "nach unten";


  public ImageObjectsDialog(IFrame parent, String title, Vector o) {
    super(parent, title, o);
  }


  protected IPanel createSelectPanel() {
    // COMMAND-Panel: 
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    // The buttons form three columns and two rows. gbc is reused because setConstraints stores a
    // copy, so only gridx and gridy change per button.
    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.ipadx = 1;
    gbc.ipady = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;

    IPanel selectPanel = new IPanel(gbl);

    Button button;

    // "Alle" and "Keine" have no constant here; their commands fall through to
    // super.actionPerformed.
    selectPanel.add(button = new Button("Alle"));
    button.addActionListener(this);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbl.setConstraints(button, gbc);

    selectPanel.add(button = new Button("Keine"));
    button.addActionListener(this);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbl.setConstraints(button, gbc);

    selectPanel.add(deleteButton = new Button(DELETE_COMMAND));
    deleteButton.addActionListener(this);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbl.setConstraints(deleteButton, gbc);

    selectPanel.add(optionButton = new Button(OPTION_COMMAND));
    optionButton.addActionListener(this);
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbl.setConstraints(optionButton, gbc);

    selectPanel.add(upButton = new Button(UP_COMMAND));
    upButton.addActionListener(this);
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbl.setConstraints(upButton, gbc);

    selectPanel.add(downButton = new Button(DOWN_COMMAND));
    downButton.addActionListener(this);
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbl.setConstraints(downButton, gbc);

    return selectPanel;
  }


  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();

    int i;

    if (cmd.equals(DELETE_COMMAND)) {

      // Walks from the last index down, so removing an entry does not shift the indexes still to
      // be checked.
      i = objectList.getItemCount() - 1;
      while (i >= 0) {
        if (objectList.isIndexSelected(i)) {

          GeoImage image = (GeoImage) paintObjects.elementAt(i);

          objectList.remove(i);
        }
        i--;
      }
      // After the delete, no selected entries remain, so this disables delete, options, up and
      // down.
      setButtonLayout();

    } else if (cmd.equals(OPTION_COMMAND)) {

      // Reached only with exactly one entry selected, since setButtonLayout enables this button
      // only then. The image is looked up by name in DataBase.IMG, and the first match wins.
      int index = objectList.getSelectedIndex();
      String imageName = objectList.getItem(index);

      for (i = 0; i < DataBase.IMG.size(); i++) {
        GeoImage image = (GeoImage) DataBase.IMG.elementAt(i);

        if (image.getName().equals(imageName)) {

          ImageObjectDialog dialog =
              new ImageObjectDialog(parent, "Imageoptionen", image);
          dialog.setActionCommand(getActionCommand());
          dialog.addActionListener(getActionListener());
          // Non-modal, so this handler returns at once; the dialog is then registered as a
          // database listener below.
          dialog.setModal(false);
          dialog.setVisible(true);

          DataBase.addDataBaseListener(dialog);

          break;
        }
      }

    } else if (cmd.equals(UP_COMMAND)) {

      // Ascending order moves a selected entry above an unselected predecessor, and an entry
      // already moved to i - 1 is not visited again. An entry at index 0 stays put. Example: A, B,
      // C with C selected becomes A, C, B.
      i = 1;
      while (i < objectList.getItemCount()) {
        if (objectList.isSelected(i) && !objectList.isSelected(i - 1)) {
          String upItem = objectList.getItem(i - 1);
          objectList.replaceItem(objectList.getItem(i), (i - 1));
          objectList.replaceItem(upItem, i);
          objectList.select(i - 1);
        }
        i++;
      }

    } else if (cmd.equals(DOWN_COMMAND)) {

      // Mirrors the up move. It runs in descending order so an entry moved to i + 1 is not checked
      // again, and the last entry cannot move.
      i = objectList.getItemCount() - 2;
      while (i >= 0) {
        if (objectList.isSelected(i) && !objectList.isSelected(i + 1)) {
          String downItem = objectList.getItem(i + 1);
          objectList.replaceItem(objectList.getItem(i), (i + 1));
          objectList.replaceItem(downItem, i);
          objectList.select(i + 1);
        }
        i--;
      }
      
    } else {
      super.actionPerformed(e);
    }
  }


  protected void setOptions() {
    // Rebuilds paintObjects in the list's current order, matching by name. Images whose names are no longer
    // listed are dropped, and visibility follows each entry's selection.
    Object obj[] = paintObjects.toArray();
    paintObjects.removeAllElements();

    for (int i = 0; i < objectList.getItemCount(); i++) {
      for (int j = 0; j < obj.length; j++) {

        GeoImage image = (GeoImage) obj[j];

        if (image.getName().equals(objectList.getItem(i))) {
          paintObjects.addElement(image);
          image.setVisible(objectList.isIndexSelected(i));
          break;
        }
      }
    }
  }


  protected void setListLayout() {
    // The button states are refreshed after the base class rebuilds the list.
    super.setListLayout();
    setButtonLayout();
  }


  public void itemStateChanged(ItemEvent e) {
    super.itemStateChanged(e);
    setButtonLayout();
  }


  private void setButtonLayout() {
    // Example: with three entries, up and down are enabled when one or two are selected. They are
    // disabled when none or all three are selected, since then no swap is possible.
    int count = objectList.getSelectedIndexes().length;
    int itemCount = objectList.getItemCount();
    deleteButton.setEnabled(count > 0);
    optionButton.setEnabled(count == 1);
    upButton.setEnabled(count > 0 && count < itemCount);
    downButton.setEnabled(count > 0 && count < itemCount);
  }
}
