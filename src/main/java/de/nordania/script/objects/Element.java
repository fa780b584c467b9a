package de.nordania.script.objects;

/**
 * Ein Objekt, dessen Attribute über ihren Namen gelesen und gesetzt werden.
 */
public interface Element
{
}
