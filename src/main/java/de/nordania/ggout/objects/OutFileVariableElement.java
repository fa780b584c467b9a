/*
 * Variable elements key their lines by the bare identifier, with the out key adding a colon and a
 * space; each subclass renders its own output line.
 */
package de.nordania.ggout.objects;

public abstract class OutFileVariableElement extends VariableElement implements OutFileElement {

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

  public abstract String toOutLine();

}
