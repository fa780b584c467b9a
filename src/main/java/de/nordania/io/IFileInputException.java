package de.nordania.io;

import de.nordania.awt.IException;

/**
 * Ausnahme beim Einlesen von Dateien.
 *
 */
public class IFileInputException extends IException
{
  /**
   * Konstruktor
   */
  public IFileInputException()
  { super(); }

  /**
   * Konstruktor
   * @param s String
   */
  public IFileInputException(String s)
  { super(s); }

  /**
   * Konstruktor
   * @param s String 1. Zeile
   * @param s2 String 2. Zeile
   */
  public IFileInputException(String s, String s2)
  { super(s, s2); }
}
