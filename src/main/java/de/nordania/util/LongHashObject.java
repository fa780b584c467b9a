package de.nordania.util;

/**
 * Ein Objekt, das in einer LongHashList unter seinem long-Schlüssel steht.
 *
 * @see LongHashList
 */
public interface LongHashObject {
  /**
   * Der Schlüssel, unter dem das Objekt in der Liste steht; zwei Objekte mit
   * gleichem Schlüssel ersetzen einander.
   */
  public abstract long longHashKey ();
}
