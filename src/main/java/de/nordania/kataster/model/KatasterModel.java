package de.nordania.kataster.model;

/**
 * Katastermodell (Alk oder Alkis), nach dem die Daten gefuehrt werden.
 */
public interface KatasterModel {

  /** 1 = ALK, 2 = ALKIS */
  public int getModel();

  /** "ALK" oder "ALKIS" */
  public String getName();

  /** die gueltigen Punktarten */
  public int[] getPunktArten(boolean full);

  /** laufende Nummer des Hauptgebaeudes */
  public int getHauptHausLfdNummer();
}
