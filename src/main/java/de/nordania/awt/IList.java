package de.nordania.awt;

import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * **************************************************************************
 * This class extends the original <code>java.awt.List</code> class. A new
 * feature is the ability to select a range of items by pressing the shift
 * key in multiple mode.
 * **************************************************************************
 */
public class IList
    extends List
    implements MouseListener, ItemListener
{

// private attributes

  /** the status of the shift key */
  private boolean isShiftDown;

  /**
   * the last selected item without pressing the shift key
   */
  private int lastRegularSelectedItem;

// public constructors and methods

  /**
   * Create a new scrolling list that allows only one item to be selected
   * at a time.
   */
  public IList()
  {
    super();

    isShiftDown           = false;
    // -1 means no anchor yet, so the first click becomes the anchor.
    lastRegularSelectedItem = -1;
  }

  /**
   * Create a new scrolling list with the specified number of visible rows
   * that allows only one item to be selected at a time.
   *
   * @param rows number of rows with items
   */
  public IList(int rows)
  {
    super(rows);

    isShiftDown             = false;
    lastRegularSelectedItem = -1;
  }

  /**
   * Create a new scrolling list with the specified number of visible rows.
   * In multiple mode, a range of items can be selected with the shift key.
   *
   * @param rows number of rows with items
   * @param multipleMode whether more than one item may be selected at a time
   */
  public IList(int rows, boolean multipleMode)
  {
    super(rows, multipleMode);

    isShiftDown             = false;
    lastRegularSelectedItem = -1;

    // Range selection is only wired in multiple mode; single mode keeps plain List behaviour.
    if(multipleMode) {
      addMouseListener(this);
      addItemListener(this);
    }
  }

  /**
   * Get the index of the first item with a given <code>String</code>.
   * If no item match with the given <code>String</code>, then -1 will be
   * returned.
   *
   * @param str the item to find
   *
   * @return the index of the first item or -1 if no item was found
   */
  public int indexOf(String str)
  {
    for(int i = 0; i < getItemCount(); i++) {
      // Compares with equals on each item, so an item that is null would throw here.
      if(getItem(i).equals(str)) { return i; }
    }

    return -1;
  }

  public void select(String str)
  {
    for(int i = 0; i < getItemCount(); i++) {
      if(getItem(i).equals(str)) {
        select(i);

        // In single mode only the first match is selected; in multiple mode every match is.
        if(!isMultipleMode()) { return; }  // break
      }
    }
  }

// The ItemListener interface

  /**
   * This method is invoked when the state of an item has changed.
   */
  public void itemStateChanged(ItemEvent e)
  {
    // In java.awt.List the item of an ItemEvent is an Integer index, so this reads the index.
    Object object = e.getItem();

    if(object instanceof Number) {
      int index = ((Number)object) .intValue();    // get index

      // mousePressed records the shift state before the click's item event, which lets a
      // shift-click be detected here.
      if(isShiftDown) {
        if(lastRegularSelectedItem > -1) {
          if(lastRegularSelectedItem > index) {
            // Selects the range between the clicked item and the anchor, excluding the anchor
            // itself. The anchor stays unchanged, so later shift-clicks extend from it.
            for(int i = index; i < lastRegularSelectedItem; i++) {
              select(i);
            }
          } else {
            for(int i = lastRegularSelectedItem; i < index; i++) {
              select(i);
            }
          }
        } else if(e.getStateChange() == ItemEvent.SELECTED) {
          lastRegularSelectedItem = index;
        }
      } else if(e.getStateChange() == ItemEvent.SELECTED) {
        lastRegularSelectedItem = index;
      }
    }
  }

// The MouseListener interface

  /**
   * This method is invoked when a mouse button has been pressed
   * and released on this component.
   * <P> do nothing
   */
  public void mouseClicked(MouseEvent e)
  {
  }

  /**
   * This method is invoked when the mouse enters this component.
   */
  public void mouseEntered(MouseEvent e)
  {
  }

  /**
   * This method is invoked when the mouse exits this component.
   */
  public void mouseExited(MouseEvent e)
  {
  }

  /**
   * This method is invoked when a mouse button has been pressed
   * on this component.
   */
  public void mousePressed(MouseEvent e)
  {
    // Only pressing a mouse button updates this flag, so keyboard selection uses the last recorded
    // value.
    isShiftDown = e.isShiftDown();
  }

  /**
   * This method is invoked when a mouse button has been released
   * on this component.
   */
  public void mouseReleased(MouseEvent e)
  {
  }

}
