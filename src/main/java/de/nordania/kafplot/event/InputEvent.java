package de.nordania.kafplot.event;

import java.util.EventObject;

/**
 * Event carrying the changed input object and an id; INPUT_UPDATED is the only id this class
 * names.
 */
public class InputEvent
    extends EventObject
{


    public static final int INPUT_UPDATED = 2001;

    private Object input;
    private int id;

/**
 * Instantiate a new InputEvent.
 *
 * @param    source	The source of the event.
 * @param    input	The input, that has changed.
 * @param    type	The type of InputEvent to be created.
 */
    public InputEvent(
        Object source,
        Object input,
        int type )
    {
        super(source);

        this.input  = input;
        this.id     = type;
    }

/**
 * Gets the input, that has changed.
 * @return	Object
 */
    public Object getInput()
    {
        return input;
    }

/**
 * Gets the identifier of this event.
 *
 * @return The identifier for this event.
 */
    public int getID()
    {
        return id;
    }

/**
 * Returns the parameter string of this event.
 * This method is useful primarily for debugging purposes.
 *
 * @return The parameter string of this event.
 */
    public String paramString()
    {
        // Unlike AWT events this returns only the type name, without source or input.
        String typeStr;
        switch(id)
        {
        case INPUT_UPDATED:
            typeStr = "InputEvent_UPDATED";
            break;
        default:
            typeStr = "unknown type";
        }
        return typeStr;
    }

}
