/*
 * Base class defining only the undefined code UNDEF, which is zero.
 */
package de.nordania.kafplot;

public class GeografOutArt
{
   public static final int UNDEF = 0;

}
