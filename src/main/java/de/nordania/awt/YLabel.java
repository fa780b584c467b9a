package de.nordania.awt;

import java.awt.Label;

public class YLabel extends Label
{
    public YLabel( String str)
    {
        super( str);
    }

    /**
     * Set the position and size of the component.
     */
    public void setBounds( int x, int y, int width, int height)
    {
        // Every bounds change of this label is printed to standard output before it is applied.
        System.out.println( "Label.setBounds: " + x + " " + y + " " + width + " " + height); 
        super.setBounds( x, y, width, height);
    }
}
