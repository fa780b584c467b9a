/*
 * A Panel whose insets and painting come from an optional IBorder, kept in step with the panel's
 * enabled state.
 */
package de.nordania.awt;

import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.KeyListener;

public class IPanel extends Panel {
    
    private IBorder border;
    
    public IPanel() {
        this( new FlowLayout() );
    }
    public IPanel( LayoutManager layout ) {
        super();
        setLayout(layout);
    }
    
    public void setEnabled( boolean b ) {
        super.setEnabled( b );
        if ( border != null )
            border.setEnabled( b );
    }

    /**
    * fügt dem Panel und seinen Komponenten einen KeyListener
    * hinzu
    */
    public void addKeyListener(KeyListener listener) {
        // Only components already added at this moment get the listener; components added later do
        // not.
        for (int i = 0; i < this.getComponentCount(); i++)
            getComponent(i).addKeyListener(listener);
        
        super.addKeyListener(listener);
    }
    
    public Insets getInsets() {
        // Without a border the panel has no insets, so children reach the edges.
        if (border != null) return border.getInsets();
        else return new Insets(0, 0, 0, 0);
    }

    public void setBorder( IBorder border ) {
        this.border = border;
    }
    public IBorder getBorder() {
        return border;
    }
    public void setBorderSize( int size ) {
        if ( border != null )
            border.setBorderSize( size );
    }
    /**
     * Only the border is drawn; with no border the panel paints nothing itself.
     */
    public void paint( Graphics g ) {
        if (border != null )
            border.repaint(g, 0,0, getSize().width, getSize().height);
    }
    public void repaint() {
        // Calls update at once with the panel's current Graphics instead of scheduling a repaint.
        update(getGraphics());
    }
}
