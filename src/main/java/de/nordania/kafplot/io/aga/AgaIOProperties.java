package de.nordania.kafplot.io.aga;

/**
 * Einstellungen für das AGA- Format.
 */

public final class AgaIOProperties
{
    /**
     * Wahr, wenn die AGA- Punktcodes einfach uebernommen werden sollen
     */
    public static boolean punktcode = false;
}
