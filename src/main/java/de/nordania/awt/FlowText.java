/*
 * Shows text in a canvas that wraps words to its width and sizes itself from font metrics.
 * Measuring in computePreferredSize and drawing in paint use the same tokenizing: a newline always
 * ends a line, and outside preformatted mode spaces separate words that move to a new line when
 * they would pass the width. When a layout offers a height that does not fit the measured text,
 * setBounds takes the measured height and flags the component, so isValid reports false and
 * validate repacks the enclosing window.
 */
package de.nordania.awt;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.StringTokenizer;

public final class FlowText extends Canvas {

  private static final int PREFERRED_WIDTH = 400;

  private String text;
  private int pos = -99;
  boolean isPreFormated = false;


  public FlowText(String text) {
    this(text, false);
  }

  public FlowText(String text, boolean isPreFormated) {
    this(text, PREFERRED_WIDTH, isPreFormated);
  }

  public FlowText(String text, int prefHorSize, boolean isPreFormated) {
    setText(text, isPreFormated);
    // Measured once up front with the given width, or the default 400 pixels for zero or negative
    // widths.
    Dimension sdim = computePreferredSize(((prefHorSize > 0) ? prefHorSize : PREFERRED_WIDTH));
    super.setMinimumSize(sdim);
    super.setPreferredSize(sdim);
  }

  private Dimension computePreferredSize(int mwidth) {
    Font f = super.getFont();
    // A 12-point serif font is used while none is set or inherited, so measuring works before the
    // canvas joins a container.
    if (f == null) f = new Font("Serif", Font.PLAIN, 12);
    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);

    int spwidth = fm.stringWidth(" ");

    int h = fm.getHeight(), w = 0, tokwidth = 0, lwidth = 0;

    if (text != null) {
      // Delimiters come back as tokens; in preformatted mode only newlines split, so each line
      // stays one token and is not broken at spaces.
      StringTokenizer st = new StringTokenizer(text, (isPreFormated ? "\n" : " \n"), true);

      while (st.hasMoreTokens()) {
        String sep = st.nextToken();		
        if (sep.equals("\n")) {
          w = Math.max(w, lwidth); h += fm.getHeight(); lwidth = 0;
	  continue;
        } else if (sep.equals(" ")) continue;

        tokwidth = fm.stringWidth(sep);
        if (lwidth > 0) lwidth += spwidth;
      
        if ((lwidth + tokwidth) > mwidth) {
          w = Math.max(w, lwidth);
          h += fm.getHeight();
          lwidth = tokwidth;
          w = Math.max(w, lwidth);
        } else {
          lwidth += spwidth + tokwidth;
          w = Math.max(w, lwidth);
        }
      }
    } else {
      w = spwidth;
    }

    // Adds 2 pixels of width and two descents of height, e.g. one line of a font 15 high with
    // descent 3 gives height 21.
    return new Dimension(w+2, h + 2*fm.getDescent());
  }

  boolean isRezized = false;
  int lastWidth, lastHeight;
  public void setBounds(int x, int y, int width, int height) {
    Dimension sdim = computePreferredSize(width);

    // An offer repeating the previous one, or whose height is within 2 pixels of the measured one
    // with enough width, is taken as is; otherwise, e.g. offered 200x40 for text needing 200x80,
    // the canvas takes 200x80, stores that as preferred size and invalidates itself.
    if (width == lastWidth && height == lastHeight) {
      super.setBounds(x, y, width, height);
      isRezized = false;
    } else if (Math.abs(sdim.height - height) <= 2 && width >= sdim.width) {
      super.setBounds(x, y, width, height);
      isRezized = false;
    } else {
      super.setMinimumSize(sdim); super.setPreferredSize(sdim);
      super.setBounds(x, y, width, sdim.height);
      invalidate(); isRezized = true;
    }
    lastWidth = width; lastHeight = height;
  }

  public boolean isValid() {
    if (isRezized) return false;
    return super.isValid();
  }

  public void validate() {
    // Climbs to the top-level window and packs it so the new preferred size takes effect; without
    // a window ancestor the topmost container lays out again.
    if (isRezized) {
      isRezized = false;
      Container parent = getParent();
      while (!(parent instanceof Window)) {
        Container ptmp = parent.getParent();
        if (ptmp != null) parent = ptmp;
        else break;
      }

      if (parent instanceof Window) ((Window)parent).pack();
      else parent.doLayout();
    }
    super.validate();
  }

  public void setText(String text, boolean isPreFormated) {
    this.isPreFormated = isPreFormated;
    setText(text);
  }

  private void setText(String text) {
    this.text = text;
  }

  public void setTextLocation(int pos) {
    this.pos = pos;
  }

  public int getTextLocation() {
    return pos;
  }

  public String getText() {
    return text;
  }

  public void paint(Graphics g) {
    if (text == null) return;

    Font f = super.getFont();
    FontMetrics fm = g.getFontMetrics(f);
    g.setFont(f);

    // Lines wrap at the width minus twice the leading; the first baseline sits one line height
    // down, at x 1.
    int spwidth = fm.stringWidth(" "), upper = getSize().width - 2*fm.getLeading(),
        lwidth = 0;
    Point dop = new Point(1, fm.getHeight());

    StringBuffer sline = new StringBuffer();

    StringTokenizer st = new StringTokenizer(text, (isPreFormated ? "\n" : " \n"), true);
    while (st.hasMoreTokens()) {
      String sep = st.nextToken();
      if (sep.equals("\n")) {
        g.drawString(sline.toString(), dop.x, dop.y);
        sline = new StringBuffer();
        dop.y += fm.getHeight(); lwidth = 0;
        continue;
      } else if (sep.equals(" ")) continue;

      int tokwidth = fm.stringWidth(sep);
      if (lwidth > 0) lwidth += spwidth;
      
      // A word that no longer fits draws the line so far and starts the next; the last line is
      // drawn after the loop.
      if ((lwidth + tokwidth) > upper) {
        g.drawString(sline.toString(), dop.x, dop.y);
        sline = new StringBuffer(sep);
        dop.y += fm.getHeight(); lwidth = tokwidth;
      } else {
        if (sline.length() > 0) sline.append(" ");
        sline.append(sep);
        lwidth += tokwidth;
      }
    }

    g.drawString(sline.toString(), dop.x, dop.y);
  }

  public String toString() {
    return new String("FlowText: " + text);
  }

}
