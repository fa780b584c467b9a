package de.nordania.xml;

/**
 * Ein Attribut eines Node; die Attribute eines Node bilden eine Kette.
 */
public class Att
{
  public Att(String name, String value)
  {
    this.name = name;
    this.value = value;
  }

  private String name;
  private String value;

  /**
   * Next attribute of the same Node; null ends the chain.
   */
  private Att next;
  Att getNext()
  { return next; }
  void setNext(Att next)
  { this.next = next; }
  boolean hasNext()
  { return next != null; }

  public String toString()
  {
    return name + "=\"" + value + "\"";
  }
}
