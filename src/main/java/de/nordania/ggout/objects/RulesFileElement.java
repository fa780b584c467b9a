package de.nordania.ggout.objects;

/**
 * Element der Regeln, das sich als Ausgabezeile schreiben laesst.
 */

public interface RulesFileElement
{
  /**
   * Rule element that can write itself as an output line.
   */
  public static final char SPACE = ' ';
  public static final char DELIM = ',';

  public abstract String getOutKey();
  public abstract String toOutLine();
}
