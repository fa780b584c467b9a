package de.nordania.ggout;

import de.nordania.ggout.objects.ART_LVL;
import de.nordania.ggout.objects.RulesElement;
import de.nordania.util.VoidEnumerator;

import java.util.Enumeration;
import java.util.Vector;

/** The Katalog class is the representation of a GEOGRAF Katalog.
 * A Katalog is a unit of RulesElements divided by views.
 */
public class Katalog
{
  /**
   * Walks all views in order and chains their sorted elements, skipping views that have no
   * elements.
   */
  class RulesEnumerator
  implements Enumeration
  {
    Enumeration el;
    int index = 0;
    
    public RulesEnumerator()
    {
      setNextEnumeration();
    }
    
    public boolean hasMoreElements()
    {
      // A view may run out between calls, so the next non-empty view is fetched before answering.
      if (! el.hasMoreElements())
        setNextEnumeration();
      
      return el.hasMoreElements();
    }
    
    public Object nextElement()
    {
      return el.nextElement();
    }
    
    /**
     * Once all views are used up, el becomes an empty enumerator, so later calls keep returning
     * false instead of failing.
     */
    private void setNextEnumeration()
    {
      while (index < views.size())
      {
        el = ((View) views.elementAt(index)).sortedElements();
        index++;
        if (el.hasMoreElements())
          return;
      }
      el = VoidEnumerator.instance();
    }
  }

  /**
   * Yields only the ART_LVL entries of the first view, in its unsorted order.
   */
  class LevelEnumerator
  implements Enumeration
  {
    Enumeration el;
    ART_LVL next = null;
    
    public LevelEnumerator()
    {
      // The constructor always adds the first view, so elementAt(0) always exists.
      el = ((View) views.elementAt(0)).elements();
      setNext();
    }
    
    public boolean hasMoreElements()
    {
      return next != null;
    }
    
    public Object nextElement()
    {
      ART_LVL e = next;
      setNext();
      return e;
    }
    
    /**
     * Looks ahead one element so hasMoreElements can answer without consuming anything; next is
     * null at the end.
     */
    void setNext()
    {
      next = null;
      
      while (el.hasMoreElements())
      {
        Object o = el.nextElement();
        if (o instanceof ART_LVL)
        {
          next = (ART_LVL) o;
          break;
        }
      }
    }
  }
  
  private int                     nr    = 0;
  /**
   * Holds stdView first; views created for other view numbers are appended after it.
   */
  private Vector<View>                    views = new Vector<View>(1);
  private View                    stdView;
  private View                    aktView;

  /** create an empty Katalog with katalog number zero 
   */
  public Katalog()
  {
    stdView = new View();
    aktView = stdView;
    views.addElement(stdView);
  }
  
  /** create an empty Katalog with the given catlog number
   * @param nr the katalog number of this new katalog
   */
  public Katalog(int nr)
  {
    this();
    this.nr = nr;
  }
  
  /** @return the katalog number of this katalog */
  public int getNr()
  { return nr; }

  public int size()
  {
    int cnt = 0;
    for (int i = 0 ; i < views.size() ; i++)
      cnt += ((View) views.elementAt(i)).size();
  
    return cnt;
  }
  
  /**
   * Returns a view for a defined scale. If no view has the scale, the view with 
   * the closest scale distance is returned.
   * @param scale this is the scale
   * @return the view whith the closest scale distance.
   */
  public View getView(int scale)
  {
    int viewsSize = views.size();
    if (viewsSize == 1)
      return (View) views.elementAt(0);
  
    for (int i = 0 ; i < viewsSize ; i++)
    {
      View view = (View) views.elementAt(i);
      if (view.hasScale(scale))
        return view;
    }
  
    int dist = Integer.MAX_VALUE;
    int index = -1;
    
    for (int i = 0 ; i < views.size() ; i++)
    {
      int size = ((View) views.elementAt(i)).scaleDist(scale);
      if (size < dist)
      {
        dist = size;
        index = i;
      }
    }
    
    // views is never empty, so index is normally set; stdView is only a fallback.
    return index >= 0 ? (View) views.elementAt(index) : stdView;
  }
  
  /**
   * Files the element under the view whose number matches its own, creating that view if none
   * exists; aktView caches the last view used, so runs of equal view numbers skip the search.
   */
  public RulesElement put(RulesElement e)
  {
    int v = e.getView();
    
    
    if (v != aktView.getNr())
    {
      for (int i = 0 ; i < views.size() ; i++)
      {
        aktView = (View) views.elementAt(i);
        if (aktView.getNr() == v)
          break;
      }
      
      // After the loop, aktView is the last view examined, so a mismatch here means no view has
      // that number.
      if (aktView.getNr() != v)
        views.addElement(aktView = new View(v));
    }
    
    return aktView.put(e);
  }

  public Enumeration levels()
  { return new LevelEnumerator(); }
  
  public Enumeration elements()
  { 
    return new RulesEnumerator();
  }

  /**
   * Only the standard view is searched; elements filed under other views are not found by this
   * method.
   */
  public RulesElement get(int key)
  { 
    return stdView.get(key);
  }

  public String toString()
  { return "Katalog:" + nr + ": " + size() + " Elements"; }
  
  public String getContentString()
  {
    StringBuffer sb = new StringBuffer(toString());

    sb.append("\n");
    // stdView is also views[0], so its content appears twice in the result.
    sb.append(stdView.getContentString());

    for (int i = 0 ; i < views.size() ; i++)
    {
      sb.append("\n");
      sb.append(((View) views.elementAt(i)).getContentString());

    }
    
    return sb.toString();
  }
}
