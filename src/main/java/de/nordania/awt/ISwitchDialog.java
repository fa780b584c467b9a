/*
 * Shows a dialog listing the given strings for selection. In multi-select mode, extra buttons
 * select all entries, select none or invert the selection. The constructor must build the layout
 * before filling the list, because objectList is created in layoutDialogPanel. OK ends the dialog,
 * and callers read the choice through getSelectedItem or getSelectedItems.
 */
package de.nordania.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

public class ISwitchDialog extends IDialog implements ActionListener, ItemListener
{
  protected final static String SELECT_COMMAND   = "Alle";
  protected final static String DESELECT_COMMAND = "Keine";
  protected final static String CHANGE_COMMAND   = "Umkehren";
  protected final static String ABORT_COMMAND = "Abbrechen";
  protected final static String OK_COMMAND = "OK";

  private List objectList;
  private boolean multiSelect;

  public ISwitchDialog(IFrame parent, String title, String[] s, boolean modal, boolean multi)
  {
    super(parent, title, modal);
    // Set before createLayout, which reads it to build the list and decide on the select buttons.
    multiSelect = multi;
    createLayout();
    setListLayout(s);
  }

  protected void createLayout()
  {
  	setLayout(new BorderLayout());
  	add("North", layoutDialogPanel());
  	add("South", layoutButtonPanel());
  	pack();
  	setLocationOfParent(parent);
  	setResizable(false);
  }

  protected IPanel layoutDialogPanel()
  {
  	IPanel p = new IPanel(new BorderLayout(5,5));
  	p.setBorder(new IBorder(1));
  	// Ten visible rows; multiSelect chooses single or multiple selection.
  	p.add("North", objectList = new IList(10, multiSelect));
  	objectList.addItemListener(this);
  	if (multiSelect) p.add("South", createSelectPanel());
  	return p;
  }

  protected IPanel createSelectPanel()
  {
    IPanel p = new IPanel(new FlowLayout(FlowLayout.CENTER));
    Button b;
    p.add(b = new Button(SELECT_COMMAND));  b.addActionListener(this);
    p.add(b = new Button(DESELECT_COMMAND));  b.addActionListener(this);
    p.add(b = new Button(CHANGE_COMMAND));  b.addActionListener(this);
  	return p;
  }

  protected IPanel layoutButtonPanel()
  {
  	IPanel buttonPanel = new IPanel(new FlowLayout(FlowLayout.CENTER));
  	// Only an OK button is added here, so the ABORT_COMMAND branch runs only for an action command
  	// coming from another source.
  	Button b = new Button(OK_COMMAND);
  	b.addActionListener(this);
  	buttonPanel.add(b);
  	return buttonPanel;
  }

  private void setListLayout(String[] s)
  {
  	int maxLength = 0;
  	for (int i=0 ; i<s.length ; i++)
  	  objectList.add(s[i]);
  	objectList.makeVisible(0);
  }

  public String getSelectedItem()
  {
    return objectList.getSelectedItem();
  }
  
  public String[] getSelectedItems()
  {
    return objectList.getSelectedItems();
  }

  /**
   * Each string is compared with every item, and matches are added to the current selection
   * without clearing it. Strings with no matching item are ignored.
   */
  public void setSelectedItems(String[] s)
  {
    int i,j;
    for (i=0; i<s.length; i++)
    {
      for (j=0; j<objectList.getItemCount(); j++)
      {
        if (s[i].equals(objectList.getItem(j)))
        {
          objectList.select(j);
        }
      }
    }
  }

  public void setSelectedItems(String s)
  {
    // Splits on commas and semicolons, so "a,b;c" selects a, b and c. Tokens are not trimmed, so
    // "a, b" looks for " b".
    StringTokenizer st = new StringTokenizer(s, ",;");
    while (st.hasMoreTokens())
    {
      s = st.nextToken();
      for (int i=0; i<objectList.getItemCount(); i++)
      {
        if (s.equals(objectList.getItem(i)))
        {
          objectList.select(i);
        }
      }
    }
  }
  
  /**
   * Empty hook; actionPerformed calls it after bulk selection changes so subclasses can react.
   */
  public void itemStateChanged(ItemEvent e)
  {
  }

  public void actionPerformed(ActionEvent e)
  {
  	String	command = e.getActionCommand();

  	if (command.equals(SELECT_COMMAND))
  	{
  	  for (int i=0; i<objectList.getItemCount(); i++) objectList.select(i);
  	  // The synthetic event always names the first item, whichever items changed.
  	  itemStateChanged(new ItemEvent(objectList, ItemEvent.SELECTED, objectList.getItem(0), ItemEvent.ITEM_STATE_CHANGED));
  	}
  	else if (command.equals(DESELECT_COMMAND))
  	{
  	  for (int i=0; i<objectList.getItemCount(); i++) objectList.deselect(i);
  	  itemStateChanged(new ItemEvent(objectList, ItemEvent.DESELECTED, objectList.getItem(0), ItemEvent.ITEM_STATE_CHANGED));
  	}
  	else if (command.equals(CHANGE_COMMAND))
  	{
      for (int i=0; i<objectList.getItemCount(); i++)
      {
          // Inverts each item's selection state individually.
          if (objectList.isSelected(i)) objectList.deselect(i);
          else objectList.select(i);
      }
  	  itemStateChanged(new ItemEvent(objectList, ItemEvent.SELECTED, objectList.getItem(0), ItemEvent.ITEM_STATE_CHANGED));
  	}
  	else if (command.equals(ABORT_COMMAND))
  	{
  	  doAbortAction();
  	}
  	else if (command.equals(OK_COMMAND))
  	{
  	  doStandardAction();
  	}
  }

  /**
   * OK and abort both just end the dialog here; subclasses can override either one to tell them
   * apart.
   */
  protected void doStandardAction()
  {
      endDialog();
  }

  protected void doAbortAction()
    {
		endDialog();
    }

}
