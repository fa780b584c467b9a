/*
 * A GObject that calls itself void and carries no data. Every query returns a fixed neutral value
 * (false, LinieParameter.VOID, null or an empty string), and the write and draw methods do
 * nothing. getName goes through toDebugString, so each instance still gets a name built from its
 * hash.
 */
package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IGraphics;

import java.io.DataOutput;
import java.util.Vector;

public class AbstractObject
       extends
       GObject
{
    public boolean defMultiArea ()
    {
        return false;
    }

    public LinieParameter getLineDefaults ()
    {
        return LinieParameter.VOID;
    }


    public void deleteName ()
    {
        // nichts
    }

    /**
     * Returns null rather than an empty Vector, so callers must check before iterating.
     */
    public Vector getKatasterNachweisLinien ( ExceptionList excL )
    {
        return null;
    }

    public String getClassName ()
    {
        return "AbstractObject";
    }

    public String getObjectName ()
    {
        return "";
    }

    public String toDebugString ()
    {
        // Builds the class name, an "@" and the hash in hex. A hash of 255 gives
        // "AbstractObject@ff".
        return getClassName () + "@" + Integer.toHexString (hashCode ());
    }

    public boolean isVoid ()
    {
        // Always true here, which marks the object as a placeholder with no content.
        return true;
    }

    public String getName ()
    {
        return toDebugString ();
    }//getName()


// 1 MAIN I/O:

    public void writeObject ( DataOutput out )
    {
        // nichts
    }//writeObject()


// 1.1 SECONDARY I/O:

    public String toDatLine ()
    {
        // Null means this object has no line for the dat output.
        return null;
    }//toDatLine()


// 2 DRAW THIS:

    public void drawObject ( IGraphics out, boolean selectedOnTop, boolean printFormatedText )
    {
    }

    /**
     * The background, foreground and inscription passes draw nothing either.
     */
    public void drawBackground ( IGraphics out, boolean selectedOnTop, boolean printFormatedText )
    {
    }//drawBackground()

    public void drawForeground ( IGraphics out, boolean selectedOnTop, boolean printFormatedText )
    {
    }//drawForeground()

    public void drawInscription ( IGraphics out, boolean selectedOnTop, boolean printFormatedText )
    {
    }//drawInscription()

    }
