/*
 * Builds a scrollable panel with one row for each non-null colour key of an ISwitchColorizer: a
 * colour button, an optional key label and a name label, plus a row for the default colour when
 * the colorizer has one. Clicking a button opens an IColorSliderDialog seeded with that colour.
 * When the dialog's return type is 1, the button, the colorizer and the single adjustment listener
 * are updated in that order. The entries table ties each button's action command back to its key
 * object for these lookups.
 */
package de.nordania.awt;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Hashtable;

public class ISwitchColorizerSlider extends IColorizerSlider implements ActionListener, Adjustable
{

  /**
   * Action command and label of the default-colour row; actionPerformed compares commands with it
   * to choose the default colour over a keyed one.
   */
  private static final String DEFAULT_NAME = "andere...";

  /**
   * Holds every row; getPreferredSize checks it for null because it is unassigned until the
   * constructor body runs.
   */
  private Panel				pane;
  private ISwitchColorizer	colorizer;
  /**
   * Only one listener is kept, so adding a listener replaces the previous one.
   */
  private AdjustmentListener	adjustmentListener;
  /**
   * Maps each action command (the key's toString, or DEFAULT_NAME) to the key object. Keys with
   * equal toString results share one entry, and the later key wins.
   */
  private Hashtable			entries;

  public ISwitchColorizerSlider(ISwitchColorizer colorizer)
  {
    super();
  	IColorButton	colorButton;
  	Label			nameLabel;
  	ScrollPane		scrollPane;

    this.colorizer = colorizer;
    // A 1x1 GridLayout makes the scroll pane fill this component.
    setLayout(new GridLayout(1, 1));
	pane = new Panel();
	scrollPane = new ScrollPane();
	add(scrollPane);
	scrollPane.add(pane);
	GridBagLayout		 gridbag = new GridBagLayout();
	GridBagConstraints 	 c = new GridBagConstraints();
	// The same constraints object is reused for every cell with only gridx and gridy changed; this
	// works because setConstraints stores a copy.
	c.insets = new Insets(1, 1, 1, 1);  // border (top, left, bottom, right)
	c.ipadx = 1;
	c.ipady = 1;
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth  = 1;
	c.gridheight = 1;
	pane.setLayout(gridbag);
  	String	name;
  	Object	colorKey;
  	Color	color;
  	// Only rows actually added advance row, so skipped null keys leave no gaps in the grid.
  	int		row = 0;
  	entries = new Hashtable();
  	for (int i = 0; i < colorizer.size(); i++)
  	{
  		colorKey = colorizer.getColorKey(i);
  		if (colorKey != null)
  		{
  	      	name = colorizer.getName(colorKey);
  	      	color = colorizer.getColor(colorKey);
  	      	pane.add(colorButton = new IColorButton(color));
  	      	colorButton.setActionCommand(colorKey.toString());
  	      	colorButton.addActionListener(this);
		      	c.gridx = 0;
		      	c.gridy = row;
		      	gridbag.setConstraints(colorButton, c);
  	      	// Column 1 holds the key text only when isKeyShowing; otherwise it stays empty and
  	      	// names still sit in column 2.
  	      	if (colorizer.isKeyShowing())
  	      	{
  	      		pane.add(nameLabel = new Label(colorKey.toString()));
  		      	c.gridx = 1;
  		      	c.gridy = row;
  		      	gridbag.setConstraints(nameLabel, c);
  	      	}
  	      	pane.add(nameLabel = new Label(name));
	      	c.gridx = 2;
	      	c.gridy = row;
	      	gridbag.setConstraints(nameLabel, c);
	      	entries.put(colorKey.toString(), colorKey);
	      	row++;
  		}
	}
	color = colorizer.getDefaultColor();
	if (color != null)
	{
		name = DEFAULT_NAME;
  	    pane.add(colorButton = new IColorButton(color));
  	    colorButton.setActionCommand(name);
  	    colorButton.addActionListener(this);
	      	c.gridx = 0;
	      	c.gridy = row;
	      	gridbag.setConstraints(colorButton, c);
  	    // The empty label fills column 1 so the default row's name lines up with the other names.
  	    pane.add(nameLabel = new Label(""));
	      	c.gridx = 1;
	      	c.gridy = row;
	      	gridbag.setConstraints(nameLabel, c);
	    pane.add(nameLabel = new Label(name));
      	c.gridx = 2;
      	c.gridy = row;
      	gridbag.setConstraints(nameLabel, c);
      	// Maps DEFAULT_NAME to itself, but actionPerformed handles that command before consulting
      	// entries.
      	entries.put(name, name);
	}
  }

  public Dimension getPreferredSize()
  {
  	int	width;
  	int	height;

  	if (pane == null)
  	{
      	// Fixed size used while pane is not yet built.
      	return new Dimension(200, 200);
  	}
  	Dimension d = pane.getPreferredSize();
  	// Adds 10 px to the pane's preferred size and caps height at 70% of the screen, e.g. a
  	// 300x2000 pane on a 1080-pixel screen gives 310x756, and the rest scrolls.
  	width = d.width+10;
  	height = d.height+10;
  	d = Toolkit.getDefaultToolkit().getScreenSize();
  	height = Math.min(height, (int)(d.height*0.7));
    return new Dimension(width, height);
  }

  public IFrame getParentFrame()
  {
  	Component	c = null;

  	// Walks up the container chain and returns the nearest IFrame ancestor, or null if there is
  	// none.
  	c = getParent();
  	while ((c != null) && !(c instanceof IFrame))
  	{
  		c = c.getParent();
  	}
  	return ((c instanceof IFrame) ? (IFrame)c : null);
  }

  public void actionPerformed(ActionEvent evt)
  {
    IFrame	parent = getParentFrame();
    if (parent == null)
    {
    	// Without a frame there is no dialog owner, so the click is ignored.
    	return;
    }
    Color				color;
	IColorSliderDialog	dialog;
	String				key;

  	if (evt.getSource() instanceof IColorButton)
  	{
    	key = evt.getActionCommand();
  		dialog = new IColorSliderDialog(parent, "Farbwert ("+key+")");
  		if (key.equals(DEFAULT_NAME))
  		{
  			dialog.setColor(colorizer.getDefaultColor());
  		}
  		else
  		{
  			dialog.setColor(colorizer.getColor(entries.get(key)));
  		}
    	dialog.setVisible(true);
    	// The chosen colour is applied only when the return type is 1; any other value leaves
    	// button and colorizer unchanged.
    	if (dialog.getReturnType() == 1)
    	{
    		color = dialog.getColor();
    		((IColorButton)(evt.getSource())).setColor(color);
    		if (key.equals(DEFAULT_NAME))
  			{
    			colorizer.setDefaultColor(color);
  			}
  			else
  			{
  				colorizer.setColor(entries.get(key), color);
  			}
    		if (adjustmentListener != null)
    		{
    			// The event's value is always 0; it only signals that some colour changed.
    			adjustmentListener.adjustmentValueChanged(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 0));
    		}
    	}
  	}
  }

  // Adjustable is only implemented to notify a listener; the range values are fixed
  public int getOrientation()
  {
  	return Adjustable.HORIZONTAL;
  }

  public void setMinimum(int min)
  {
  }

  public int getMinimum()
  {
  	return 0;
  }

  public void setMaximum(int max)
  {
  }

  public int getMaximum()
  {
  	return 1;
  }

  public void setUnitIncrement(int increment)
  {
  }

  public int getUnitIncrement()
  {
  	return 1;
  }

  public void setBlockIncrement(int increment)
  {
  }

  public int getBlockIncrement()
  {
  	return 1;
  }

  public void setVisibleAmount(int increment)
  {
  }

  public int getVisibleAmount()
  {
  	return 1;
  }

  public void setValue(int value)
  {
  }

  public int getValue()
  {
  	return 1;
  }

  public void addAdjustmentListener(AdjustmentListener listener)
  {
  	adjustmentListener = listener;
  }

  public void removeAdjustmentListener(AdjustmentListener listener)
  {
  	// Clears the listener only if it is the one registered.
  	if (adjustmentListener == listener)
  	{
		adjustmentListener = null;
  	}
  }

  private void setColorizerParameter()
  {
  }

  public void setColorizer(IColorizer colorizer)
  {
  }
}
