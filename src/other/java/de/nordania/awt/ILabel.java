package de.nordania.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;

/**
 * This is supposed to be a better Label class. This Label will allways
 * keep it's size. Now even when doing text modifications.
 */
public class ILabel extends Label
{
  public ILabel(String str)
  {
    super(str);
  }

  public Dimension getPreferredSize()
  {
    Font font = getFont();
    if(font != null) {
      FontMetrics fm  = getFontMetrics(font);
      // gap is the extra space the peer puts around the text, taken from the standard minimum
      // height.
      int         gap = super.getMinimumSize().height - fm.getHeight();

      // The size comes from the current text, so it follows text changes while keeping the same
      // padding.
      return new Dimension(	fm.stringWidth(getText()) + gap,
                            		fm.getHeight() + gap);
    } else {
      return super.getPreferredSize();
    }
  }
}
