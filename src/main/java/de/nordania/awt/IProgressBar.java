/*
 * A progress bar that draws a 0-to-100 value as up to 25 segments. A state change remembers the
 * value reached at that point. Segments below that value stay in the normal color, and later ones
 * use the GOOD or BAD color. setValue paints at once through getGraphics.
 */
package de.nordania.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.SystemColor;

public class IProgressBar extends Panel implements IProgressViewer {
    
    private Color NORMAL_COLOR = SystemColor.activeCaption;
    private Color GOOD_COLOR   = new Color( 80, 177, 100 );
    private Color BAD_COLOR    = new Color(237, 100, 100 );

    private int state = NORMAL;
    private int value = 0,
                stateChangeValue = 0;
    
    public IProgressBar() {
        super();
        setBackground( SystemColor.control );
        setVisible( true );
        value = 0;
    }
        
    public IProgressBar(int value) {
        this();
        this.value = value;
    }

    /**
     * @param state; sollte NORMAL, GOOD oder BAD sein - von der Konstante ab
     *               wird die Füllfarbe definiert.
     */
    public void setState(int state) {
        // A BAD state also raises the calling thread to maximum priority.
        if (state==BAD)
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        if (this.state!=state) {
            // Marks where the coloured part starts; segments drawn before the change keep the
            // normal color.
            stateChangeValue = value;
            this.state = state;
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(250,15);
    }

    public void paint( Graphics g ) {
        if (g!=null) {
            Dimension size = getSize();
            g.setColor( SystemColor.control );
            // The background is cleared only at value 0, because update paints over the old
            // segments without clearing them.
            if (value==0)
                g.fillRect( 0, 0, size.width-1, size.height-1);
            g.draw3DRect( 0, 0, size.width-1, size.height-1, false);

            g.clipRect(2,2, size.width-4, size.height-4);
            // Segment width is one 25th of the width; with a width of 250, segment i starts at
            // i*10+2 and is 8 pixels wide.
            float len = (float)(size.width)/(float)(25);
            g.setColor( NORMAL_COLOR );
            if (state != NORMAL) {
                // Integer division gives the segment count: a value of 50 makes 12 segments.
                for (int i=0; i<stateChangeValue*25/100; i++) {
                       g.fillRect((int)((float)i*len+(float)2), 2, (int)(len - (float)2), size.height-4);
                }
                if (state==GOOD)
                    g.setColor( GOOD_COLOR );
                else if (state==BAD)
                    g.setColor( BAD_COLOR );
                for (int i=stateChangeValue*25/100; i<value*25/100; i++) {
                       g.fillRect((int)((float)i*len+(float)2), 2, (int)(len - (float)2), size.height-4);
                }
            }
            else
                for (int i=0; i<value*25/100; i++) {
                       g.fillRect((int)((float)i*len+(float)2), 2, (int)(len - (float)2), size.height-4);
                }
        }
    }

    public void update( Graphics g ) {
        paint(g);
    }
    
    public void setValue( int value ) {
        if ( this.value != value ) {
        	this.value = value;
        	// getGraphics can be null when the bar is not shown, which paint checks.
        	paint( getGraphics() );
        }
    }
    
    public void setProgress( String prompt ) {
    	// in this implementation prompt is not used
    }

	public void setProgress( int progress ) {
		setValue(progress);
	}
}
