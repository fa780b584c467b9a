/*
 * Stores the catalogue number from an APP line and writes it back after the out key.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

public final class APP
extends OutFileVariableElement
{
  private short katalog;

  public APP(int katalog)
  { this.katalog = (short) katalog; }

  public final int getIdentifier()
  { return Constants.APP; }
  
  public int getKatalog()
  { return katalog; }
  
	public static GGElement parseOutLine(GeografOutLine ol)
	{
		// Non-numeric text throws NumberFormatException; the constructor narrows to short, so
		// 70000 becomes 4464.
		return new APP(Integer.parseInt(ol.getValueString()));
	}

  public String toOutLine()
	{
		StringBuffer sb = new StringBuffer(10);
		sb.append(getOutKey());
		sb.append(katalog);

		return sb.toString();
	}

  public String getContentString()
  {
    return Integer.toString(katalog);
  }
}
