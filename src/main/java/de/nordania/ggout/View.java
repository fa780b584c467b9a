/*
 * Holds the rules elements of one view number, keyed by integer, with the ART_VIEW that defines
 * its scale range; putting an ART_VIEW replaces that range, which hasScale, scaleDist and toString
 * read.
 */
package de.nordania.ggout;

import de.nordania.ggout.objects.ART_VIEW;
import de.nordania.ggout.objects.RulesElement;
import de.nordania.util.IntegerHashList;

import java.util.Enumeration;

public class View
extends IntegerHashList
{
  private int       nr = 0;
  /**
   * Starts as an empty ART_VIEW so the scale methods have an object before any ART_VIEW is put.
   */
  private ART_VIEW  view = new ART_VIEW();
  
  public View()
  {
    super();
  }
  
  public View(int nr)
  {
    this();
    this.nr = nr;
  }
  
  public View(ART_VIEW o)
  {
    this();
    view = o;
    nr   = o.getNr();
  }
  
  public int getNr()
  { return nr; }
  
  /**
   * Both bounds are inclusive.
   */
  public boolean hasScale(int scale)
  {
    return scale >= view.getMinMasstab() 
        && scale <= view.getMaxMasstab();
  }
  
  /**
   * Compares the scale with the centre of the range; for example, with
   * range 1000-5000 and scale 2500, the result is |3000-2500| = 500.
   */
  public int scaleDist(int scale)
  {
    // The midpoint uses integer division, so range 1000-1001 gives 1000.
    return Math.abs(view.getMinMasstab() + (view.getMaxMasstab() - view.getMinMasstab())/2 - scale);
  }
  
  public RulesElement put(RulesElement e)
  {
    if (e instanceof ART_VIEW)
      view = (ART_VIEW) e;

    return (RulesElement) super.put(e);
  }
  
  public RulesElement get(int key)
  { return (RulesElement) super.get(key); }


  public String toString()
  { return "View:" + nr + ": " + size() + " Elements, " 
           + view.getMinMasstab() + "-" + view.getMaxMasstab() 
           + ", " + view.getFactor(); }

  /**
   * Header line first, then each element's content on its own line in sortedElements order.
   */
  public String getContentString()
  {
    StringBuffer sb = new StringBuffer(toString());
		Enumeration el = sortedElements();
    while (el.hasMoreElements())
    {
      sb.append("\n");
      sb.append(((RulesElement) el.nextElement()).getContentString());
    }
    
    return sb.toString();
  }
}
