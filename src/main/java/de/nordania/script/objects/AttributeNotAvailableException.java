package de.nordania.script.objects;

/**
 * Das Element kennt das angefragte Attribut nicht.
 */
public class AttributeNotAvailableException extends Exception
{
  /**
   * The given value becomes the exception message unchanged.
   */
  public AttributeNotAvailableException(String value)
  {
    super(value);
  }
}
