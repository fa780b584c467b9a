/*
 * Sub element holding one int link to another element. parseOutLine reads the link from the first
 * value through Constants.parseKey, and appendToOutLine writes it back through
 * Constants.toKeyString; attribute I_LINK reads and sets it as a number.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public final class REF
  extends OutFileSubElement
{
  /**
   * Two REF objects are equal when their links are equal; nothing else is compared.
   */
  public boolean equals(Object obj)
  {
    if (obj instanceof REF)
    {
      REF ref2 = (REF)obj;
      return ref2.elemlink == elemlink;
    }
    return false;
  }

  // Daten
  private int elemlink;

  public REF()
  {
    this(0);
  }

  public REF(int elemlink)
  {
    this.elemlink = elemlink;
  }

  public final int getIdentifier() { return Constants.REF; }

  public final int getLink() { return elemlink; }
  public void setLink(int link) { this.elemlink = link; }

  /**
   * Integer division clears the part below 16777216: a link of 50331650 gives 50331648, and any
   * link from 0 to 16777215 gives 0.
   */
  public int getLinkMasterKey()
  { return (elemlink / 16777216) * 16777216; }


  public Object getAttribute(int key)
    throws AttributeNotAvailableException
  {
    switch (key)
    {
      case Constants.I_LINK:	return new Integer(getLink());
      default: 		return super.getAttribute(key);
    }
  }

  public void setAttribute(int key, Object value)
    throws AttributeNotAvailableException
  {
    switch (key)
    {
      case Constants.I_LINK:	setLink(Constants.parseInt(value)); break;
      default:       	super.setAttribute(key, value);
    }
  }

  public static SubElement parseOutLine(GeografOutLine outLine)
  {
    REF element = new REF();

    int elementPos = 0;
    Enumeration values = outLine.values();
    while (values.hasMoreElements())
    {
      String val = (String) values.nextElement();
      // Only the first value is used; if it is empty the link stays 0.
      if (val.length() != 0)
      {
        switch (elementPos)
        {
          case 0: element.setLink(Constants.parseKey(val)); break;
          default: break;
        }
      }
      elementPos++;
    }
    return element;
  }

  public void appendToOutLine(StringBuffer outLine, int pos)
  {
    outLine.append(getOutKey(pos));
    outLine.append(Constants.toKeyString(getLink()));
  }

  /**
   * Returns the plain decimal link, not the key text that appendToOutLine writes.
   */
  public String getContentString()
  {
    return Integer.toString(getLink());
  }

}
