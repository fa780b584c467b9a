/*
 * PAR keeps its whole value string as one content string and writes it back unchanged after its
 * identifier key.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

public final class PAR extends OutFileParameterElement {

  private String content;
  

  public PAR() {
  }

  
  public PAR(String content) {
    this.content = content;
  }
  

  public final int getIdentifier() {
    return Constants.PAR;
  }
  

  /**
   * Parsing reads only the value string; no key is set on the new element.
   */
  public static GGElement parseOutLine(GeografOutLine outLine) {
    PAR obj = new PAR();
    obj.content = outLine.getValueString();
    return obj;
  }
  
  
  public String toOutLine() {
    StringBuffer b = new StringBuffer(50);
    b.append(getOutKey());
    b.append(content);
    return b.toString();
  }


  public String getContentString() {
    return content;
  }

}
