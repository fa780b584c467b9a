package de.nordania.util;

/**
 * Glied einer einfach verketteten Liste von Attributen (Name und Wert).
 */
public class ListAttribute {

  /**
   * next is null on the last node. There is no back link, so a node only reaches the nodes after
   * it.
   */
  private String        name;
  private Object        value;
  private ListAttribute next;

  public ListAttribute (String name, Object value) {
    this (name, value, null);
  }

  /**
   * Erzeugt ein Attribut vor dem Glied next.
   */
  public ListAttribute (String name, Object value, ListAttribute next) {
    this.name  = name;
    this.value = value;
    this.next  = next;
  }

  public String getName () {
    return name;
  }

  public Object getValue () {
    return value;
  }

  public void setValue (Object value) {
    this.value = value;
  }

  public ListAttribute getNext () {
    return next;
  }

  public void setNext (ListAttribute next) {
    this.next = next;
  }

}
