package de.nordania.xml.readopt;

import java.util.Hashtable;

/**
 * XMLElement für das Lesen: Attributnamen werden so verglichen, wie sie in der Datei stehen,
 * und alle Kinder sind wieder readopt.XMLElement.
 */
public class XMLElement extends de.nordania.xml.XMLElement
{
  public XMLElement()
  {
    // Case-sensitive names and the five standard entities, in a fresh table.
    super(new Hashtable(), false, false);
  }

  protected de.nordania.xml.XMLElement createAnotherElement()
  {
    return new XMLElement();
  }

  public XMLElement getChildrenAt(int index)
  {
    // The cast holds for parsed children; a base XMLElement added through addChild makes it throw
    // ClassCastException.
    return (XMLElement) super.getChildrenAt(index);
  }
}
