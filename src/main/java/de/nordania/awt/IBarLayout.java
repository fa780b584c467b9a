/*
 * Arranges a container's visible children left to right in rows, like a left-aligned flow layout,
 * but stretches the last component of each row to the row's right edge. preferredLayoutSize and
 * layoutContainer break rows by the same rule: a component starts a new row when it is not first
 * in its row and would pass maxwidth. Both give each child the container's size before asking for
 * its preferred size, so children whose preferred size depends on their width, such as FlowText,
 * are measured against the container width.
 */
package de.nordania.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout, das fuer die Breite so viele Komponenten platziert, wie in die Zeile passen,
 * fuer den Rest die gleichen Eigenschaften besitzt, wie das FlowLayout.<br>
 * Die letzte Komponente einer Zeile erhaelt die restliche Breite der Zeile.
 *
 */
public class IBarLayout extends FlowLayout implements LayoutManager {

  public IBarLayout() {
    super(FlowLayout.LEFT, 0, 0);
  }

  public Dimension preferredLayoutSize(Container target) {
    Dimension dim = new Dimension();
    Insets insets = target.getInsets();
    int maxwidth = target.getSize().width - (insets.left + insets.right + getHgap() * 2);
    int nmembers = target.getComponentCount();
    int x = 0, y = 0, rowh = 0;
    // A container of width zero has not been laid out yet, so no row break is taken and all
    // children are measured as one row.
    boolean firstTime = target.getSize().width > 0 ? true : false;
    for (int i = 0; i < nmembers; i++) {
      Component m = target.getComponent(i);
      if (m.isVisible()) {
        m.setSize(target.getSize());
        Dimension d = m.getPreferredSize();
        if (firstTime && x != 0) {
          if (x + d.width > maxwidth) {
            dim.width = Math.max(dim.width, x);
            y += rowh + getVgap();
            x = d.width + getHgap();
            rowh = d.height;
            continue;
          }
        }
        x += d.width + getHgap();
        rowh = Math.max(rowh, d.height);
      }
    }
    dim.width = Math.max(dim.width, x);

    y += rowh;
    dim.height = y;
    dim.width += insets.left + insets.right + getHgap() * 2;
    dim.height += insets.top + 2 * getVgap() + insets.bottom;
    return dim;
  }

  public void layoutContainer(Container target) {
    Insets insets = target.getInsets();
    int maxwidth = target.getSize().width - (insets.left + insets.right + getHgap() * 2);
    int nmembers = target.getComponentCount();
    int x = 0, y = insets.top + getVgap(), rowh = 0, start = 0;
    for (int i = 0; i < nmembers; i++) {
      Component m = target.getComponent(i);
      if (m.isVisible()) {
        m.setSize(target.getSize());
        Dimension d = m.getPreferredSize();
        if (x != 0) {
          // Example with zero insets and gaps and a maxwidth of 100: widths 40, 40, 40 give x of
          // 40 and then 80. The third would reach 120, so the first row is placed with the second
          // child stretched to width 60, and the third child starts the next row.
          if (x + d.width > maxwidth) {
            x = insets.left + getHgap();
            for (int j = start; j < i; j++) {
              Component c = target.getComponent(j);
              Dimension cd = c.getPreferredSize();
              // Only the component just before the break is stretched; the others keep their
              // preferred width, and all of them get the row height.
              if (j == i - 1) {
                c.setBounds(x, y, maxwidth - x, rowh);
              }
              else {
                c.setBounds(x, y, cd.width, rowh);
              }
              x += cd.width + getHgap();
            }
            x = d.width + getHgap();
            y += rowh + getVgap();
            rowh = d.height;
            start = i;
            continue;
          }
        }
        x += d.width + getHgap();
        rowh = Math.max(rowh, d.height);
      }
    }
    // Places the final row, which the loop above never flushes; its last component also takes the
    // remaining width.
    x = insets.left + getHgap();
    for (int j = start; j < nmembers; j++) {
      Component m = target.getComponent(j);
      Dimension d = m.getPreferredSize();
      if (j == nmembers - 1) {
        m.setBounds(x, y, maxwidth - x, rowh);
      }
      else {
        m.setBounds(x, y, d.width, rowh);
      }
      x += d.width;
    }
  }

}
