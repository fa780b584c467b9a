package de.nordania.io;

import de.nordania.awt.IException;

/**
 * Ausnahme beim Schreiben von Dateien.
 *
 */
public class IFileOutputException extends IException
{
  /**
   * Konstruktor
   */
  public IFileOutputException()
  { super(); }

  /**
   * Konstruktor
   * @param s String
   */
  public IFileOutputException(String s)
  { super(s); }

  /**
   * Konstruktor
   * @param s String 1. Zeile
   * @param s2 String 2. Zeile
   */
  public IFileOutputException(String s, String s2)
  { super(s, s2); }
}
