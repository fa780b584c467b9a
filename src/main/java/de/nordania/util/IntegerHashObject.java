package de.nordania.util;

/**
 * Ein Objekt, das in einer IntegerHashList unter seinem int-Schlüssel steht.
 *
 * @see IntegerHashList
 */
public interface IntegerHashObject {
  /**
   * Der Schlüssel, unter dem das Objekt in der Liste steht; zwei Objekte mit
   * gleichem Schlüssel ersetzen einander.
   */
  public abstract int intHashKey ();
}
