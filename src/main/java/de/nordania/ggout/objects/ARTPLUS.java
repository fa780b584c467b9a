/*
 * Pairs a catalogue definition file name with a catalogue number, parsed from and written to one
 * comma-separated line.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public final class ARTPLUS
extends OutFileStackElement
{
  private String arten;
  
  public final int getIdentifier()
  { return Constants.ARTPLUS; }
  
  /**
   * Equal when the catalogue numbers match; the file name is not compared.
   */
  public boolean equals(Object obj)
  {
    return      obj instanceof ARTPLUS
            && ((ARTPLUS) obj).getKatalog() == getKatalog();
  }

  public String getArtFileName()
  { return arten; }

  public void setArtFileName(String n)
  { this.arten = n; }

  /**
   * The name goes through Constants.quotedString, and the line ends with a comma after the
   * catalogue number.
   */
  public String toOutLine()
  {
    StringBuffer sb = new StringBuffer(50);
    sb.append(getOutKey());
    sb.append(Constants.quotedString(arten));
    sb.append(',');
    sb.append(Integer.toString(getKatalog()));
    sb.append(',');
    
    return sb.toString();
  }

	public static GGElement parseOutLine(GeografOutLine ol)
	{
    int c = 0;
    String s;
    Enumeration e;
    ARTPLUS element = new ARTPLUS();

		e = ol.values();
		// c counts every field, empty ones too, so an empty first field leaves arten null while
		// the number is still read from field 1; later fields are ignored.
		while (e.hasMoreElements())
		{
			s = (String) e.nextElement();
		  if (s.length() != 0)
			{
        switch(c)
        {
        case 0:       //Filename der Artenkatalog Definition
          element.arten = Constants.parseString(s);
          break;

        case 1:       //Katalog Nr.
          element.setKatalog(Integer.parseInt(s));
          break;

        default:
        }
      }
			c ++;
		}

    return element;
	}
  
  public String getContentString()
  {
    return arten + "," + getKatalog();
  }
}
