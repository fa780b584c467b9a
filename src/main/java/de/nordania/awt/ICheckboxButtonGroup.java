/*
 * Tracks the single selected button of a group of checkbox buttons. Selecting one turns the
 * previous one off and the new one on, a button from another group is ignored, and null clears the
 * selection.
 */
package de.nordania.awt;

public class ICheckboxButtonGroup {

  ICheckboxButton selectedICheckboxButton = null;

  public ICheckboxButton getSelectedICheckboxButton() {
    return selectedICheckboxButton;
  }

  public synchronized void setSelectedICheckboxButton(ICheckboxButton c) {
    // check that object belongs to this ICheckboxButtonGroup
    if (c != null) {
      if (c.getICheckboxButtonGroup() != this) {
        return;
      }
    }
    ICheckboxButton oldICheckboxButton = selectedICheckboxButton;
    selectedICheckboxButton = c;
    if (oldICheckboxButton != null && oldICheckboxButton != c) {
      oldICheckboxButton.setState(false);
    }
    if (c != null && oldICheckboxButton != c && !c.getState()) {
      c.setState(true);
    }
  }
}
