/*
 * Marks geodata records; it adds no members to Attributable.
 */
package de.nordania.geodata;

import de.nordania.util.Attributable;

public interface Feature extends Attributable
{
}
