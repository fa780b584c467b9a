package de.nordania.util;

/**
 * Einfach verkettete Liste von Werten; create legt das erste Glied an, attach
 * hängt weitere hinten an, so dass die Reihenfolge erhalten bleibt.
 */
public class ListValue {

  private Object    value;
  private ListValue next;

  private ListValue (Object value) {
    this.value = value;
  }

  public static ListValue create (Object value) {
    return new ListValue (value);
  }

  /**
   * Hängt einen Wert an das Ende der Liste.
   */
  public void attach (Object value) {
    // Each attach walks from this node to the end, so building n values costs about n²/2 steps.
    ListValue last = this;
    while (last.next != null)
      last = last.next;
    last.next = new ListValue (value);
  }

  Object getValue () {
    return value;
  }

  ListValue getNext () {
    return next;
  }

}
