/*
 * Label whose preferred width is the text width plus the label's own vertical padding; when built
 * with fixed set, it never reports less than the widest width it reported before.
 */
package de.nordania.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;

/**
 * 
 * Erweitere die Label-Klasse, so dass die Mindestbreite nicht mehr unterschritten wird.
 * 
 */
public class ILabel extends Label {

    private int minWidth = 0;
    private boolean fixMinWidth = false;

    public ILabel(String text) {
        this(text, Label.LEFT, false);
    }

    public ILabel(String text, int align) {
        this(text, align, false);
    }

    public ILabel(String text, int align, boolean fixed) {
        super(text, align);
        fixMinWidth = fixed;
    }

    public Dimension getPreferredSize() {
        Font f = getFont();
        if (f != null) {
            FontMetrics fm = getFontMetrics(f);
            // The padding the label adds around the font height, reused horizontally, e.g. minimum
            // height 23 and font height 15 give d = 8.
            int d = super.getMinimumSize().height - fm.getHeight();
            int width = Math.max(minWidth, fm.stringWidth(getText()) + d);
            if (fixMinWidth) {
                minWidth = width;
            }
            return new Dimension(width, fm.getHeight() + d);
        } else {
            return super.getPreferredSize();
        }
    }
}
