/*
 * A named tree node that holds attributes plus either a text value or a first child node, with
 * later children linked as siblings of that first child. Attributes are chained the same way
 * through Att's next links. Nodes are built by the constructors, then addNode or setValue and
 * addAtt. elements() walks the child chain, and toString renders the node, its attributes and its
 * content recursively as markup.
 */
package de.nordania.xml;

import de.nordania.util.VoidEnumerator;

import java.util.Enumeration;

public class Node
{
  
  /**
   * Create a new Node
   */
  public Node(String name)
  {
    setName(name);
  }
  public Node(String name, String textValue)
  {
    setName(name);
    // Storing the text directly skips setValue's check, so a node built here already has a value
    // and cannot take children.
    this.value = textValue;
  }
  
  private String name;
  private void setName(String name)
  {
    this.name = name;
  }
  public String getName()
  {
    return name;
  }
  
  // holds either a text value or the first child node
  private Object value;
  public void setValue(Object value)
  throws Exception
  {
    // The slot can be filled only once, whether it already holds text or a child node.
    if(this.value != null)
      throw new Exception("Unpossible to overwrite NodeValue");
    
    this.value = value;
  }
  public Object getValue()
  {
    // Returns null when the slot holds a child rather than text, so callers never receive a Node
    // here.
    if(value instanceof Node)
      return null;
    return value;
  }
  public boolean hasValue()
  {
    if(value == null)
      return false;
    if(value instanceof Node)
      return false;
    return true;
  }
  // If a new Node added
  public void addNode(Node val)
  throws Exception
  {
    // The first child fills the value slot, and each later child is appended to the end of the
    // first child's sibling chain. That walk takes longer as more children are added.
    if(value == null)
      value = val;
    else if(value instanceof Node)
    {
      Node n = (Node) value;
      while(n.hasNext())
        n = n.getNext();
      n.setNext(val);
    }
    else
      throw new Exception(name);
  }
  public boolean hasNodes()
  {
    if(value instanceof Node)
      return true;
    return false;
  }
  public Enumeration elements()
  {
    if(value != null && value instanceof Node)
      return new NodeEnumerator(((Node) value));
    return new VoidEnumerator();
  }
  
  /**
   * Yields the first child, then each sibling in the order they were added, until the next link is
   * null.
   */
  private class NodeEnumerator implements Enumeration
  {
    public NodeEnumerator(Node akt)
    {
      this.akt = akt;
    }
    Node akt = null;
    public boolean hasMoreElements()
    {
      return akt != null;
    }
    public Object nextElement()
    {
      Node back = akt;
      akt = akt.getNext();
      return back;
    }
  }
  
  private Node next;
  private Node getNext()
  { return next; }
  private void setNext(Node next)
  { this.next = next; }
  private boolean hasNext()
  { return next != null; }
  
  private Att att;
  public void addAtt(Att a)
  {
    // Attributes keep their insertion order by being appended to the end of the chain.
    if(att == null)
      att = a;
    else
    {
      Att b = att;
      while(b.hasNext())
        b = b.getNext();
      b.setNext(a);
    }
  }
  
  
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("<");
    out.append(name);
    if(att != null)
    {
      Att a = att;
      while(a != null)
      {
        out.append(" ");
        out.append(a);
        a = a.getNext();
      }
    }
    out.append(">");
    if(value != null)
      out.append(value);
    if(value instanceof Node)
    {
      Node n = (Node) value;
      while(n.hasNext())
      {
        n = n.getNext();
        out.append(n);
      }
    }
    out.append("</");
    out.append(name);
    out.append(">");
    
    return out.toString();
  }
  
}
