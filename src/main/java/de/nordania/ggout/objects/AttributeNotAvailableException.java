/*
 * Local exception type that passes its message to the script package's exception.
 */
package de.nordania.ggout.objects;

public class AttributeNotAvailableException extends de.nordania.script.objects.AttributeNotAvailableException {
	public AttributeNotAvailableException (String value) { super(value); }
}
