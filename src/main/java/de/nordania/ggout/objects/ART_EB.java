/*
 * Represents one ebene entry with color, pen, name and group. The art line form fills them from
 * fields 0 to 4 in that order, and appendToOutLine writes them back in the same order. The
 * GEOGRAFIS form reads only the key, so name, pen and color are set only through setGeografisKat
 * and setGeografisView.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;
import de.nordania.ggout.GeografisArtLine;

import java.util.Enumeration;

public final class ART_EB
extends RulesSingleElement
implements KatalogElement,
           RulesViewElement,
           RulesNameElement,
           RulesColorPenElement
{
  private short            view;
  private short            pen;
  private short            color;
  private short            gruppe;
  private String           bez;
  
  public int getView()
  { return view; }

  public void setView(int view)
  { this.view = (short) view; }
  
  /**
   * A missing name is returned as an empty string, never null.
   */
  public String getName()
  { return bez != null ? bez : "" ; }

  public int getPen()
  { return pen; }

  public int getColor()
  { return color; }

  public int getGroup()
  { return gruppe; }

  public final int getIdentifier()
  { return Constants.ART_EB; }
  
  public final int getMasterKey()
  { return 242221056; }

  /**
   * All attribute keys are handled by the superclass.
   */
  public Object getAttribute(int key) throws AttributeNotAvailableException
  {
    switch(key)
    {
      default:
        return super.getAttribute(key);
    }
  }
  
  public void setAttribute(int key, Object o) throws AttributeNotAvailableException
  {
    switch(key)
    {
      default:
        super.setAttribute(key, o);
        break;
    }
  }
  
	public void appendToOutLine(StringBuffer sb)
	{
    sb.append(getOutKey());
    
    sb.append(Integer.toString(getSubKey()));
    sb.append(',');
    sb.append(Integer.toString(color));
    sb.append(',');
    sb.append(Integer.toString(pen));
    sb.append(',');
    sb.append("\"" + bez + "\"");
    sb.append(',');
    // The line ends with gruppe, with no trailing comma.
    sb.append(Integer.toString(gruppe));
	}

	public static ART_EB parseOutLine(GeografArtLine ol)
	{
		Enumeration 		  e;
		ART_EB  element = new ART_EB();
		
    String s;
		e = ol.values();
    int c = 0;
		// c counts empty fields as well, so an empty field keeps later values at their positions
		// and leaves its member at zero or null; extra fields are ignored.
		while (e.hasMoreElements())
		{
			s = (String) e.nextElement();
      if (s.length() != 0)
      {
        switch(c)
        {
        case 0:
          element.setKey(Integer.parseInt(s));
          break;

        case 1:
          element.color = (short) Integer.parseInt(s);
          break;

        case 2:
          element.pen = (short) Integer.parseInt(s);
          break;

        case 3:
          element.bez = Constants.parseString(s);
          break;

        case 4:
          element.gruppe = (short) Integer.parseInt(s);
          break;
        }
      }
      c ++;
		}    

    return element;  
	}

	public static ART_EB parseOutLine(GeografisArtLine ol)
	{
		Enumeration 		  e;
		ART_EB  element = new ART_EB();
		
    String s;
		e = ol.values();
    int c = 0;
		// Only field 0, the key, is read; all later fields are counted but discarded.
		while (e.hasMoreElements())
		{
			s = (String) e.nextElement();
      if (s.length() != 0)
      {
        switch(c)
        {
        case 0:
          element.setKey(Integer.parseInt(s));
          break;
        }
      }
      c ++;
		}    

    return element;  
	}

	public void setGeografisKat(ART_GIS_Kat kat)
  {
    bez = kat.getBezeichnung();
  }

	/**
	 * Copies pen and color from the view; the group stays as it was.
	 */
	public void setGeografisView(ART_GIS_View view)
  {
    pen = view.getPen();
    color = view.getColor(); 
  }
}
