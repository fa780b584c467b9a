package de.nordania.awt;

import de.nordania.geom.DPoint;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

/**
 * This class shows a positioning panel with four direction buttons, an
 * optional offset button and optional rotate buttons. It fires an ActionEvent
 * with the current action command if there is an action listener queued.
 */
public class IPositioner extends Panel
    implements ActionListener
{
    private static final String NORTH_COMMAND = "NORTH";
    private static final String WEST_COMMAND  = "WEST";
    private static final String EAST_COMMAND  = "EAST";
    private static final String SOUTH_COMMAND = "SOUTH";
    private static final String LEFT_COMMAND  = "LEFT";
    private static final String RIGHT_COMMAND = "RIGHT";
    private static final String OFFSET_COMMAND= "OFFSET";

    private ActionListener actionListener = null;

    // the offset button to set the current offset
    private IButton offsetButton = null;
    // the possible range of the offset
    private double minOffset = 0.0;
    private double maxOffset = 0.0;
    // the initial offset and the current one
    private double startOffset = 0.0;
    private double offset      = 0.0;

    /**
     * Replaced by the constructor argument, so a null format there fails when the offset button is
     * built.
     */
    private DecimalFormat offsetFormat = new DecimalFormat( "#0.0");

    // this point contains X and Y offset
    private DPoint vector = new DPoint( 0.0, 0.0);
    private double rotate = 0.0;

    // the command to use in the action event
    private String actionCommand;

    /**
     * Create a positioning panel. Add the positioner as ActionListener;
     * during the action events you can modify your coordinates with the
     * values stored in the positioner.
     *  
     * @param minOffset       the minimum offset
     * @param maxOffset       the maximum offset
     * @param startOffset     the start offset
     * @param offsetFormat    the format for to show the current offset
     * @param actionCommand   the command to use for the ActionEvent
     * @param showRotate      true if the rotate buttons should be drawn
     */
    public IPositioner( double minOffset, double maxOffset, double startOffset, DecimalFormat offsetFormat, 
                        String actionCommand, boolean showRotate)
    {
        super();

        // store the values
        this.minOffset    = minOffset;
        this.maxOffset    = maxOffset;
        this.startOffset  = startOffset;
        this.offset       = startOffset;
        this.offsetFormat = offsetFormat;
        this.actionCommand= actionCommand;
        
        // One shared constraints object is reused; each button sets its own gridx and gridy before
        // setConstraints, giving a 3 by 3 grid with the offset button in the middle.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints(); 
        constraints.fill   = GridBagConstraints.BOTH; 
        constraints.weightx= 1.0; 
        constraints.weighty= 1.0; 
        constraints.gridwidth  = 1; 
        constraints.gridheight = 1;
        setLayout( layout);
        IButton button = null;

        // the North button
        add( button = new IButton( IButton.ARROW_NORTH, NORTH_COMMAND));
        button.addActionListener( this);
        constraints.gridx= 1; constraints.gridy= 0;
        layout.setConstraints( button, constraints);

        // the West button
        add( button = new IButton( IButton.ARROW_WEST, WEST_COMMAND));
        button.addActionListener( this);
        constraints.gridx= 0; constraints.gridy= 1;
        layout.setConstraints( button, constraints);

        // if the offset range is not zero add the offset button
        if( minOffset != maxOffset)
        {
            // The offset button exists only for a non-empty range; with minOffset equal to
            // maxOffset an OFFSET command never arrives, so offsetButton is never dereferenced
            // while null.
            add( offsetButton = new IButton( 
                   this.offsetFormat.format( offset), OFFSET_COMMAND));
            offsetButton.addActionListener( this);
            constraints.gridx= 1; constraints.gridy= 1;
            layout.setConstraints( offsetButton, constraints);
        }

        // the East button
        add( button = new IButton( IButton.ARROW_EAST, EAST_COMMAND));
        button.addActionListener( this);
        constraints.gridx= 2; constraints.gridy= 1;
        layout.setConstraints( button, constraints);

        // the South button
        add( button = new IButton( IButton.ARROW_SOUTH, SOUTH_COMMAND));
        button.addActionListener( this);
        constraints.gridx= 1; constraints.gridy= 2;
        layout.setConstraints( button, constraints);

        // are the rotate buttons to show?
        if( showRotate)
        {
            // the four rotate buttons in the corners
            add( button = new IButton( IButton.ARROW_LEFT_SOUTH, LEFT_COMMAND));
            button.addActionListener( this);
            constraints.gridx= 0; constraints.gridy= 0;
            layout.setConstraints( button, constraints);
            
            add( button = new IButton( IButton.ARROW_RIGHT_SOUTH, RIGHT_COMMAND));
            button.addActionListener( this);
            constraints.gridx= 2; constraints.gridy= 0;
            layout.setConstraints( button, constraints);

            // The corner buttons reuse two commands: top left and bottom right rotate LEFT, top
            // right and bottom left rotate RIGHT, each by the current offset.
            add( button = new IButton( IButton.ARROW_RIGHT_NORTH, RIGHT_COMMAND));
            button.addActionListener( this);
            constraints.gridx= 0; constraints.gridy= 2;
            layout.setConstraints( button, constraints);

            add( button = new IButton( IButton.ARROW_LEFT_NORTH, LEFT_COMMAND));
            button.addActionListener( this);
            constraints.gridx= 2; constraints.gridy= 2;
            layout.setConstraints( button, constraints);
        }
    }
    
    /** Return true if some offset was done */
    public boolean hasShift()
    {
        // The shift accumulates across clicks until reset() is called; getShift returns the live
        // point, not a copy made here.
        return !vector.isNull();
    }
    
    /** Return the current offset in x and y direction */
    public DPoint getShift()
    {
        return vector;
    }

    /** Return true if some rotation was done */
    public boolean hasRotate()
    {
        return rotate != 0.0;
    }
    
    /** Return the current rotation */
    public double getRotate()
    {
        return rotate;
    }
    
    /** Reset the current x, y and rotation values to 0 ( set null). */
    public void reset()
    {
        vector.setNull();
        rotate = 0.0;
    }

    /** Add an ActionListener to the positioner */
    public void addActionListener( ActionListener al)
    {
        // The multicaster chain stays null until a listener is added, which actionPerformed checks
        // before firing.
        actionListener = AWTEventMulticaster.add( actionListener, al);
    }
    
    /** Remove an ActionListener from the positioner */
    public void removeActionListener( ActionListener al)
    {
        actionListener = AWTEventMulticaster.remove( actionListener, al);
    }

    /** Set the ActionCommand for the next ActionEvent */
    public void setActionCommand( String command)
    {
        actionCommand = command;
    }

    /** Get the ActionCommand of this component. */
    public String getActionCommand()
    {
        return actionCommand;
    }

    /**
     * Returns the preferred size of the buttons composite (100 x 100).
     */
    public Dimension getPreferredSize()
    {
        // A fixed size independent of the buttons or the offset text.
        return new Dimension( 100, 100);
    }

    /**
     * Offset clicks only change the step size and fire nothing; every other click moves the vector
     * or rotation by the current offset and then forwards one event carrying this panel's action
     * command and the original modifiers.
     */
    public void actionPerformed( ActionEvent e)
    {
        String command = e.getActionCommand();
        
        // at first do the offset divide by 2 and multiply by 2
        if( command.equals( OFFSET_COMMAND))
        {
            // with modifier 4 halve the offset down to the minimum
            if( ( e.getModifiers() & 4) != 0)
            {
                // Modifier bit 4 is the right mouse button mask in AWT; halving never drops below
                // minOffset, e.g. 3.0 with min 1.0 gives 1.5, then 1.0.
                offset = Math.max( minOffset, offset / 2.0);
            }
            // with modifier 8 do a cyclic step adjustment (min > start > max > min ...)
            else if( ( e.getModifiers() & 8) != 0)
            {
                // Modifier bit 8 is the middle mouse button mask; the cycle is max to min, min to
                // start, anything between to max, so from start a press jumps straight to max.
                if( offset >= maxOffset) offset = minOffset;
                else
                if( offset <= minOffset) offset = startOffset;
                else                     offset = maxOffset;
            }
            // simply double it
            else
                offset = Math.min( maxOffset, offset * 2.0);
            
            // set the new offset value
            offsetButton.setText( offsetFormat.format( offset));
        }
        // the translation buttons
        else if( command.equals( NORTH_COMMAND)) vector.x += offset;
        else
        if( command.equals( WEST_COMMAND ))      vector.y -= offset;
        else
        if( command.equals( EAST_COMMAND ))      vector.y += offset;
        else
        if( command.equals( SOUTH_COMMAND))      vector.x -= offset;
        // and the rotation buttons
        else
        if( command.equals( RIGHT_COMMAND))      rotate += offset;
        else
        if( command.equals( LEFT_COMMAND ))      rotate -= offset;
        
        // send the event to the action listener if one is queued and
        // the action command is not null. No event for an offset 
        // modification
        if( !command.equals( OFFSET_COMMAND) && actionListener != null && actionCommand != null)
            actionListener.actionPerformed( new ActionEvent( 
                this, ActionEvent.ACTION_PERFORMED, actionCommand, e.getModifiers()));
    }
}
