/*
 * Stack elements use the bare identifier as file key, and the identifier plus a colon and a space
 * as out key.
 */
package de.nordania.ggout.objects;

public abstract class OutFileStackElement extends StackElement implements OutFileElement {

  public String getOutKey() {
    StringBuffer b = new StringBuffer(10);
    b.append(getIdentifierString());
    b.append(':');
    b.append(SPACE);
    return b.toString();
  }


  public String getFileKey() {
    return getIdentifierString();
  }
  
}
