/*
 * A panel of three AWT choices for picking a font family, style and point size, which turns the
 * current selection into a Font. The constructor lays out labels and choices in a grid bag and
 * then calls setChoiceFont to preselect entries. Each selection change lands in itemStateChanged,
 * which rebuilds the font from all three choices and forwards the event to listeners chained
 * through addItemListener. Callers read the result with getChoiceFont.
 */
package de.nordania.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Choice;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IFontChoice extends IPanel implements ItemListener {

	/**
	 * Orientation codes for the constructor; any value other than HORIZONTAL gets the vertical
	 * layout, because every placement test compares against HORIZONTAL only.
	 */
	public static final int HORIZONTAL = 0, VERTICAL = 1;

	Choice familyChoice, styleChoice, sizeChoice;

	ItemListener itemListener;
	
	/**
	 * Holds the last font set or built from the selection; it stays null after construction with a
	 * null font until the user changes a choice.
	 */
	private Font font;
	
	public static final Font DEFAULT_FONT = new Font("Serif", Font.PLAIN, 12);


	public IFontChoice() {

		this(VERTICAL);

	}


	public IFontChoice(int orientation) {

		this(orientation, null);

	}


	public IFontChoice(int orientation, Font initFont) {

		super();

		this.setFont(new Font("Serif", Font.PLAIN, 12));
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(gridbag);

		// Standardlayout

		c.insets = new Insets(2,0,2,0);
		c.ipadx = 2;
		c.ipady = 2;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;


		//		*ITEM.* FAMILY
		Label l;
		this.add(l = new Label("Schriftart:"));
		c.gridx = 0;
		c.gridy = 0;

		gridbag.setConstraints(l, c);
		this.add(familyChoice = new Choice());
		familyChoice.addItemListener(this);
		familyChoice.addItem("SansSerif");
		familyChoice.addItem("Serif");
		familyChoice.addItem("Monospaced");
		// Vertical puts labels in column 0 and choices in column 1, one row per property;
		// horizontal puts labels in row 0 and choices in row 1, one column per property.
		c.gridx = (orientation == HORIZONTAL) ? 0 : 1;
		c.gridy = (orientation == HORIZONTAL) ? 1 : 0;
		gridbag.setConstraints(familyChoice, c);


		//		*ITEM.* STYLE
		this.add(l = new Label("Schnitt:"));
		c.gridx = (orientation == HORIZONTAL) ? 1 : 0;
		c.gridy = (orientation == HORIZONTAL) ? 0 : 1;
		gridbag.setConstraints(l, c);
		this.add(styleChoice = new Choice());
		styleChoice.addItemListener(this);
		styleChoice.addItem("Normal");
		styleChoice.addItem("Fett");
		styleChoice.addItem("Kursiv");
		styleChoice.addItem("Fett Kursiv");
		c.gridx = 1;
		c.gridy = 1;
		gridbag.setConstraints(styleChoice, c);


		//		*ITEM.* SIZE
		this.add(l = new Label("Grad:"));
		c.gridx = (orientation == HORIZONTAL) ? 2 : 0;
		c.gridy = (orientation == HORIZONTAL) ? 0 : 2;
		gridbag.setConstraints(l, c);
		this.add(sizeChoice = new Choice());
		sizeChoice.addItemListener(this);
		sizeChoice.addItem("8");
		sizeChoice.addItem("9");
		sizeChoice.addItem("10");
		sizeChoice.addItem("11");
		sizeChoice.addItem("12");
		sizeChoice.addItem("14");
		sizeChoice.addItem("16");
		sizeChoice.addItem("18");
		sizeChoice.addItem("20");
		sizeChoice.addItem("24");
		sizeChoice.addItem("28");
		sizeChoice.addItem("32");
		c.gridx = (orientation == HORIZONTAL) ? 2 : 1;
		c.gridy = (orientation == HORIZONTAL) ? 1 : 2;
		gridbag.setConstraints(sizeChoice, c);

		// Must run after all three choices exist, since setChoices selects an entry in each of
		// them.
		setChoiceFont(initFont);

	}


	public void setChoiceFont(Font f) {
		
		font = f;
		
		if (f != null)
			setChoices(f);
		else
			setChoices(DEFAULT_FONT);
		
	}
	
	public Font getChoiceFont() {
		
		return font;
		
	}


	public void addItemListener(ItemListener new_l) {

		itemListener = AWTEventMulticaster.add(itemListener, new_l);

	}


	public void removeItemListener(ItemListener new_l) {

		itemListener = AWTEventMulticaster.remove(itemListener, new_l);

	}


	private void setChoices(Font initFont) {
		
		String initFontFamily = initFont.getName();
		
		// Only the three logical family names listed in the family choice can be selected; any
		// other family name falls back to Serif, taken from DEFAULT_FONT.
		if ((initFontFamily.equals("Serif")) ||
			  (initFontFamily.equals("SansSerif")) ||
			  (initFontFamily.equals("Monospaced")))
			familyChoice.select(initFontFamily);
		else
			familyChoice.select(DEFAULT_FONT.getName());
			
		switch (initFont.getStyle()) {
			
			case Font.PLAIN:
				styleChoice.select("Normal");
				break;
				
			case Font.BOLD:
				styleChoice.select("Fett");
				break;
				
			case Font.ITALIC:
				styleChoice.select("Kursiv");
				break;
				
			case Font.BOLD|Font.ITALIC:
				styleChoice.select("Fett Kursiv");
				break;
			
			default:
				styleChoice.select("Fett Kursiv");
			
		}
		
		String tmpString = new Integer(initFont.getSize()).toString();
		boolean select = false;
		int index = 0;
		// Linear search for the size text among the entries; a size that is not listed, e.g. 13,
		// leaves select false, so the default size 12 is chosen below.
		while (!select && (index < sizeChoice.getItemCount())) 
			if (tmpString.equals(sizeChoice.getItem(index))) {
				select = true;
				sizeChoice.select(index);
			} else
				index++;
		if (!select) {
			tmpString = new Integer(DEFAULT_FONT.getSize()).toString();
			sizeChoice.select(tmpString);
		}
		
	}


	/*********************************************************************
	 * ItemListener
	 *********************************************************************/

	public void itemStateChanged(ItemEvent e) {

		// The style entries were added in the order Normal, Fett, Kursiv, Fett Kursiv, so the
		// selected index 0 to 3 equals Font.PLAIN, BOLD, ITALIC and BOLD|ITALIC.
		font = new Font(familyChoice.getSelectedItem(), styleChoice.getSelectedIndex(),
								  Integer.parseInt(sizeChoice.getSelectedItem()));

		// Listeners receive the original event, whose source is the inner Choice rather than this
		// panel.
		if (itemListener != null)
			itemListener.itemStateChanged(e);

	}

}
