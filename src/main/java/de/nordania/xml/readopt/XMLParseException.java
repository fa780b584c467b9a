/*
 * Unchecked parse exception using the same element-naming message format, without any line number.
 */
package de.nordania.xml.readopt;

public class XMLParseException extends RuntimeException
{
  public XMLParseException(String element, String msg)
  {
    super("XML Parse Exception during parsing of "
	  + (element == null ? "the XML definition" : "" + element + " element")
	  + ": "
	  + msg);
  }
}
