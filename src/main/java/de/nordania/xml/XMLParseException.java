/*
 * Unchecked exception for XML parsing errors whose message names the element, or "the XML
 * definition" when the element is null. It can also include a line number, and getLineNr returns
 * NO_LINE when none was given.
 */
package de.nordania.xml;

public class XMLParseException extends RuntimeException
{
  public static final int NO_LINE  = -1;
  
  private int lineNr;
  
  public XMLParseException(String element, String msg)
  {
    super("XML Parse Exception during parsing of "
	  + (element == null ? "the XML definition" : "" + element + " element")
	  + ": "
	  + msg);
    // No line number is known in this constructor, so the marker value is stored.
    lineNr = NO_LINE;
  }
  
  
  public XMLParseException(String element, int lineNr, String msg)
  {
    super("XML Parse Exception during parsing of "
	  + (element == null ? "the XML definition" : "" + element + " element")
	  + " at line " + lineNr + ": "
	  + msg);
    this.lineNr = lineNr;
  }
  
  public int getLineNr()
  {
    return lineNr;
  }
}
