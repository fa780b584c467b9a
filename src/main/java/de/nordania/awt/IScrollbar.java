/*
 * Shows an AWT scrollbar with a centred label under it that reads "name: value" followed by the
 * unit, and passes the scrollbar's adjustment events on to listeners registered on this panel.
 * Each value change, whether from setValue or from the user, refreshes the label before any
 * listener is told.
 */
package de.nordania.awt;

import java.awt.AWTEventMulticaster;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class IScrollbar extends IPanel implements AdjustmentListener {
    Label nameLabel;
    Scrollbar bar;
    String name;
    /**
     * The unit is appended straight after the number; a null unit in the constructor leaves it
     * empty, so the label never shows "null".
     */
    String unit = "";
    
    public int getValue() {
        return bar.getValue();
    }
    
    public void setValue(int value) {
        bar.setValue(value);
        // Scrollbar.setValue fires no adjustment event, so adjustmentValueChanged would not update
        // the label here.
        refreshLabel();
    }
    
    private void refreshLabel() {
        nameLabel.setText(name + ": " + Integer.toString(bar.getValue()) + unit);
    }
    
    public IScrollbar(int orientation, int value, int visible, int min, int max, String name, String unit) {
        this.name = name;
        if(unit != null) this.unit = unit;

        GridBagLayout g = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        super.setLayout(g);
                
        // The AWT maximum includes the thumb size, so adding visible lets the value reach max:
        // with min 0, max 100 and visible 10, the bar's maximum is 110 and its value runs from 0
        // to 100.
        super.add(bar = new Scrollbar(Scrollbar.HORIZONTAL, value, visible, min, max + visible));
        // Arrows step by one thumb width and paging by four, e.g. 10 and 40 for visible 10.
        bar.setUnitIncrement(visible);
        bar.setBlockIncrement(4 * visible);
        bar.setValueIsAdjusting(false);
        bar.addAdjustmentListener(this);
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.insets = new Insets(2, 2, 0, 2);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        g.setConstraints(bar, c);

        super.add(nameLabel = new Label("", Label.CENTER));
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        g.setConstraints(nameLabel, c);

        refreshLabel();
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        refreshLabel();
        if (adjustmentListener != null) {
            adjustmentListener.adjustmentValueChanged(e);
        }
    }

    transient AdjustmentListener adjustmentListener;
    public synchronized void addAdjustmentListener(AdjustmentListener l) {
        if (l == null) {
            return;
        }
        // AWTEventMulticaster chains listeners, so several can be registered and each receives the
        // forwarded event.
        adjustmentListener = AWTEventMulticaster.add(adjustmentListener,l);
    }

    public synchronized void removeAdjustmentListener(AdjustmentListener l) {
        if (l == null) {
            return;
        }
        adjustmentListener = AWTEventMulticaster.remove(adjustmentListener, l);
    }
}
