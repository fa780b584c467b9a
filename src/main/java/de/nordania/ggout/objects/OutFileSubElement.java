package de.nordania.ggout.objects;

/**
 * Element only written inside its parent vector's line, with a sub key supplied by the parent.
 */
public abstract class OutFileSubElement extends SubElement implements OutFileElement {

  public String getOutKey() {
    return getOutKey(0);
  }

  protected String getOutKey(int subKey) {
    StringBuffer b = new StringBuffer(10);
    b.append(getIdentifierString());
    // A sub key of 0 gives the bare identifier, e.g. identifier plus ":" and a space.
    if (subKey != 0) {
      b.append(subKey);
    }
    b.append(':');
    b.append(SPACE);
    return b.toString();
  }


  public String getFileKey() {
    return getIdentifierString();
  }


  /** @return "" - because SubElement cannot exist natural in output-file.
   */
  public final String toOutLine() {
    return "";
  }


  /** Appends output object string to string buffer.
   */
  public abstract void appendToOutLine(StringBuffer b, int subKey);
}
