package de.nordania.lang;

/**
 * Ein Objekt, das sich in Fehler- und Meldungstexten mit einem lesbaren
 * Namen ausweist, z.B. "Linie: 1001-1002".
 */
public interface Exceptionable {
  /**
   * Liefert einen Ausdruck für das Objekt, der für Fehler beschreibende
   * Texte verwendet werden kann.
   */
  public abstract String getExceptionableName ();

  /**
   * Gibt dieses Objekt als eine formatierte Zeichenkette für die Fehlersuche
   * zurück.
   */
  public abstract String toDebugString ();
}
