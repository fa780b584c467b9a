package de.nordania.awt;

import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * This composite contains a table and two scrollbars to handle a larger
 * amount of data. It is possible to select rows and navigate with scrollbars
 * and the keyboard.
 */ 
public class IScrollTable extends IPanel implements AdjustmentListener, KeyListener,
        MouseWheelListener, ITableListener
{
    private ITable table;
    private ScrollPane pane;
    private Scrollbar vScrollbar, hScrollbar;
    private int prefLines = 0;
    
    public IScrollTable( ITable table)
    {
        super( new BorderLayout());

        addKeyListener(this);
        
        this.table= table;
        this.table.addTableListener( this);
        this.table.addKeyListener( this);

        // as container of the table use a scrollpane without own scrollbars:
        // scrolling is done by the two external scrollbars
        add( pane = new ScrollPane( ScrollPane.SCROLLBARS_NEVER), "Center");
        pane.addMouseWheelListener( this);
        // Built-in wheel scrolling is disabled so the wheel drives the external bars through
        // mouseWheelMoved.
        pane.setWheelScrollingEnabled( false);
        pane.add( table);

        // the two external scrollbars
        add( vScrollbar = new Scrollbar( Scrollbar.VERTICAL  ), "East");
        add( hScrollbar = new Scrollbar( Scrollbar.HORIZONTAL), "South");
        vScrollbar.addAdjustmentListener( this);
        hScrollbar.addAdjustmentListener( this);
        
        validate();
    }

    /**
     * Define the preferred line count for the internal table. Default is 0.
     */
    public void setPreferredLines( int prefLines)
    {
        this.prefLines = prefLines;
    }
    
    /**
     * Give the minimum size: minimum table size + insets + scrollbars.
     */
    public Dimension getMinimumSize()
    {
        Dimension minimumTableSize = table.getMinimumSize();
        Insets insets = getInsets();
        // plus right and left horizontal inset and vertical scrollbar
        minimumTableSize.width += insets.left + vScrollbar.getPreferredSize().width + insets.right; 
        // plus top and bottom vertical inset and horizontal scrollbar
        minimumTableSize.height+= insets.top  + hScrollbar.getPreferredSize().height+ insets.bottom; 
        return minimumTableSize;
    }
    
    /**
     * Give the maximum size. The preferred dimension of the table with insets
     * and horizontal and vertical scrollbars.
     */
    public Dimension getMaximumSize()
    {
        Insets insets = getInsets();
        Dimension maximumTableSize = table.getPreferredSize();
        // plus right and left horizontal inset
        maximumTableSize.width += insets.left + vScrollbar.getPreferredSize().width +insets.right; 
        // plus top and bottom vertical inset
        maximumTableSize.height+= insets.top  + hScrollbar.getPreferredSize().height+insets.bottom; 
        return maximumTableSize;
    }
    
    /**
     * Give the preferred size. The preferred dimension of the table for the
     * preferredLines parameter with insets and horizontal and vertical
     * scrollbars.
     */
    public Dimension getPreferredSize()
    {
        Dimension tableSize = table.getPreferredSize( prefLines);
        Insets insets = getInsets();
        // plus right and left horizontal inset
        tableSize.width += insets.left + vScrollbar.getPreferredSize().width +insets.right; 
        // plus top and bottom vertical inset
        tableSize.height+= insets.top  + hScrollbar.getPreferredSize().height+insets.bottom; 

        // the width should be at least 300 and at most 600 points
        if( tableSize.width < 300)      tableSize.width = 300;
        else
        if( tableSize.width > 600)      tableSize.width = 600;

        return tableSize;
    }
    
    /**
     * Layout the table, scrollbars and th scrollitems. The scrollbars are
     * invisible if they do not needed.
     */
    public void doLayout()
    {
        super.doLayout();
        
        Dimension tableSize = table.getPreferredSize(),
                       size = getSize();

        table.setSize( Math.max( tableSize.width, size.width), 
                       Math.max( tableSize.height, size.height));
        
        // Positions are kept across the rebuild; the horizontal value is clamped to the new
        // maximum, the vertical one is taken from the table's start line.
        int vValue = vScrollbar.getValue(),
        hValue = hScrollbar.getValue();
        
        // Both bars are removed and re-added only when needed, so a bar that is no longer required
        // disappears from the BorderLayout.
        vScrollbar.setVisible(false);
        hScrollbar.setVisible(false);
        remove( vScrollbar);
        remove( hScrollbar);

        boolean hScroll = false, vScroll = false;
        // we need a horizontal scrollbar
        if( tableSize.width > size.width)
        {
            add( hScrollbar, "South");
            size.height -= hScrollbar.getSize().height;
            int overflow = tableSize.width - size.width;
            
            hScrollbar.setMinimum( 0);
            hScrollbar.setMaximum( overflow + hScrollbar.getVisibleAmount());
            hScrollbar.setUnitIncrement( 10);
            hScrollbar.setBlockIncrement( 30);
            hScrollbar.setValue( Math.min( hValue, hScrollbar.getMaximum()));
            hScrollbar.setVisible( true);
            table.setLocation( -hScrollbar.getValue(), 0);
            hScroll = true;
        }
        
        int visCount = table.createVisibleCount( size.height);
        // we need a vertical scrollbar
        if( tableSize.height > size.height)
        {
            add( vScrollbar, "East");
            size.width -= vScrollbar.getSize().width;

            vScrollbar.setMinimum( 0);
            // The vertical bar counts rows, not pixels: its value is the first visible line passed
            // to table.show.
            vScrollbar.setMaximum( table.getCount());
            vScrollbar.setUnitIncrement( 1);
            vScrollbar.setBlockIncrement( visCount);
            vScrollbar.setVisibleAmount( visCount);
            vScrollbar.setVisible( true);
            vScrollbar.setValue( table.getStartLine());
            vScroll = true;
        }
        
        // are both scrollbars visible? Recalculate the maximum value of the
        // horizontal one because the vertical scrollbar reduces the width
        if( hScroll && vScroll)
        {
            int overflow = tableSize.width - size.width;
            hScrollbar.setMaximum( overflow + hScrollbar.getVisibleAmount());
        }
        // if there is no horz. scrollbar the table must be located to 0|0
        if( !hScroll) table.setLocation( 0, 0);
    }

    /**
     * Repeated moves are suppressed when the scrollbar value matches the table's current position.
     */
    public void adjustmentValueChanged( AdjustmentEvent e)
    {
        if( e.getSource() instanceof Scrollbar)
        {
            Scrollbar bar = (Scrollbar)e.getSource();
            if( bar == hScrollbar)
            {
                if( bar.getValue() != -table.getLocation().x)
                {
                    table.setLocation( -bar.getValue(), 0);
                }
            }
            else
            {
                if( bar.getValue() != table.getStartLine())
                {
                    table.show( bar.getValue());
                }
            }
        }
    }

    public void mouseWheelMoved( MouseWheelEvent e)
    {
        int rotate = e.getWheelRotation();
        // scroll up and down with the mouse wheel...
        if( e.getModifiers() == 0)
        {
            if( vScrollbar.isVisible())
            {
                if( rotate < 0) vScrollbar.setValue( 
                    vScrollbar.getValue() - vScrollbar.getUnitIncrement());
                else
                if( rotate > 0) vScrollbar.setValue(
                    vScrollbar.getValue() + vScrollbar.getUnitIncrement());
                table.show( vScrollbar.getValue());
            }
        }
        // ...or right and left if a modifier is pressed
        else
        {
            if( hScrollbar.isVisible())
            {
                if( rotate < 0) hScrollbar.setValue( 
                    hScrollbar.getValue() - hScrollbar.getBlockIncrement());
                else
                if( rotate > 0) hScrollbar.setValue(
                    hScrollbar.getValue() + hScrollbar.getBlockIncrement());
                table.setLocation( -hScrollbar.getValue(), 0);
            }
        }
    }
    
    public void keyPressed( KeyEvent e)
    {
        int visCount;
        switch( e.getKeyCode())
        {
            case KeyEvent.VK_UP:
                if( vScrollbar.isVisible()) 
                    vScrollbar.setValue( vScrollbar.getValue() - vScrollbar.getUnitIncrement());
                // Selection moves even when no vertical bar is shown; the scroll step and
                // selection step are applied independently.
                table.select( table.getSelectedIndex() - 1); e.consume(); 
                break;
            case KeyEvent.VK_PAGE_UP:
                visCount = table.createVisibleCount( getSize().height);
                if( vScrollbar.isVisible()) vScrollbar.setValue( vScrollbar.getValue() - visCount);
                table.select( table.getSelectedIndex() - visCount); 
                e.consume(); 
                break;

            case KeyEvent.VK_DOWN: 
                if( vScrollbar.isVisible()) 
                    vScrollbar.setValue( vScrollbar.getValue() + vScrollbar.getUnitIncrement());
                table.select( table.getSelectedIndex() + 1); 
                e.consume(); 
                break;
            case KeyEvent.VK_PAGE_DOWN:
                visCount = table.createVisibleCount( getSize().height);
                if( vScrollbar.isVisible()) vScrollbar.setValue( vScrollbar.getValue() + visCount);
                table.select( table.getSelectedIndex() + visCount);
                e.consume(); 
                break;
                
            case KeyEvent.VK_HOME:
                if( vScrollbar.isVisible()) vScrollbar.setValue( 0);
                table.select( 0); 
                e.consume();
                break;
            case KeyEvent.VK_END:
                if( vScrollbar.isVisible()) vScrollbar.setValue( vScrollbar.getMaximum());
                // The table receives Integer.MAX_VALUE and is relied on to clamp it to the last
                // row.
                table.select( Integer.MAX_VALUE); 
                e.consume();
                break;
                
            case KeyEvent.VK_RIGHT:
                if( hScrollbar.isVisible())
                {
                    hScrollbar.setValue( hScrollbar.getValue() + hScrollbar.getBlockIncrement());
                    table.setLocation( -hScrollbar.getValue(), 0);
                }
                e.consume();
                break;
            case KeyEvent.VK_LEFT:
                if( hScrollbar.isVisible())
                {
                    hScrollbar.setValue( hScrollbar.getValue() - hScrollbar.getBlockIncrement());
                    table.setLocation( -hScrollbar.getValue(), 0);
                }
                e.consume();
                break;

        }
    }
    
    public void keyTyped( KeyEvent e)
    {
    }

    public void keyReleased( KeyEvent e)
    {
    }

    public void cellClicked( ITableEvent e) {}
    
    /**
     * Table content changes require recomputing both scrollbar ranges.
     */
    public void cellChanged( ITableEvent e)
    {
        doLayout();
    }
}
