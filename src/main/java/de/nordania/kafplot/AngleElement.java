/*
 * Lets callers set an angle as a double but read it back only as a float.
 */
package de.nordania.kafplot;

public interface AngleElement
{
    public void    setAngle ( double angle );
    public float   getAngle ();
}
