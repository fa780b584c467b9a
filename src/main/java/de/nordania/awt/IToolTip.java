package de.nordania.awt;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.Window;

/**
 * ToolTip-Ausgabe (basiert auf AWT Window und holt sich Grundfarben aus
 * Systemfarbeninformationen)
 */
public class IToolTip extends Window
{
		/**
		 * Konstruktor
		 */
		public IToolTip (Frame parent)
		{
      super (parent);
			setBackground (SystemColor.info);
			setForeground (SystemColor.infoText);
		}

		/**
		 * Setzt ToolTip-Text und passt die Größe an
		 * @param toolTipText Text
		 */
		public void setToolTipText (String toolTipText)
		{
			// Size follows the text: 2 pixels of padding each side, e.g. text 80 wide and line
			// height 15 gives 84 by 19.
			this.toolTipText = toolTipText;
			// The size is fixed at 12 point so tooltips stay uniform whatever font is inherited.
			Font f = new Font (getFont().getName(), getFont().getStyle(), 12);
			setFont (f);
			FontMetrics fm = getFontMetrics (f);
			setSize (fm.stringWidth (toolTipText) + 4,
      	 			 fm.getHeight ()          + 4);
		}

		public String getToolTipText ()
		{
			return toolTipText;
		}
		/**
		 * Zeichne Rahmen und Text
		 */
		public void paint (Graphics g)
		{
			g.setColor (SystemColor.infoText);
			g.drawRect (0,0,getSize().width-1, getSize().height-1);
			// The baseline is 5 pixels above the bottom edge, which fits the 4 pixels of padding
			// added to the line height.
			g.drawString (toolTipText, 2, getSize().height - 5);
		}

  //
  // private attributes
  //

  private String toolTipText;

};
/* ----------------------------- End-of-IToolTip.java -------------------------------- */
