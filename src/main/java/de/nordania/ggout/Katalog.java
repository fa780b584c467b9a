package de.nordania.ggout;

import de.nordania.ggout.objects.ART_LVL;
import de.nordania.ggout.objects.RulesElement;
import de.nordania.util.VoidEnumerator;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Ein regelwerkkatalog besteht aus einer Menge von einzelnen "Regelwerken"
 * (bzw. genauer Syntaxeintraegen für das Regelwerk des Geografischen
 * Informationssystems). Die Eintraege werden nach Sichten getrennt verwaltet.
 */

public class Katalog {
  /** Die Nummer des Katalogs */
  private int nr = 0;
  /** Sichten als Vektor wg. evtl. Dynamischer Erweiterung */
  private Vector views = new Vector(1);
  /** standartsicht fuer allgemeine Zeug */
  private View stdView = new View();
  /** Aktuelle Sicht fuer schnellen Zugriff */
  private View aktView = stdView;
  
  public Katalog() {
    views.addElement(stdView);
  }
  
  public Katalog(int nr) {
    this();
    this.nr = nr;
  }
  
  public int getNr() {
    return nr;
  }
  
  public int size() {
    int i = 0;
    for(int n=0; n<views.size(); n++)
      i +=  ( (View)views.elementAt(n) ).size();
    return i;
  }
  
  /** waehlt die Sicht aus. Findet er eine mit passendem Massstab, wird diese gewaehlt.
    * Sonst wird die Sicht mit dem kleinsten Unterschied zum gesuchten
    * Massstab genommen. Gibt es nur eine Sicht, dann wird diese unabhaengig
    * irgendwelcher Werte geliefert
    */
  public View getView(int scale) {
    // Eine Sicht?
    int size = views.size();
    // With a single view, the scale is never consulted and that view is returned even if it does
    // not match.
    if(size==1) return (View)views.elementAt(0);
    
    // An exact scale match wins over any distance comparison, even if another view would report a
    // smaller distance.
    for(int i=0; i<size; i++) {
      View v = (View)views.elementAt(i);
      if(v.hasScale(scale)) return v;
    }
    
    // .. also zur naechsten Sicht
    
    int dist = Integer.MAX_VALUE;
    int index = -1;
    // Strict less-than keeps the first view on ties; if every distance is Integer.MAX_VALUE, index
    // stays -1 and stdView is returned.
    for(int i=0; i<views.size(); i++) {
      int dist_ = ((View)views.elementAt(i)).scaleDist(scale);
      if(dist_ < dist) {
        dist  = dist_;
        index = i;
      }
    }
    
    return (index>=0) ? (View)views.elementAt(index) : stdView;
  } 

  /** 
    * Diese Methode dient zum Zuweisen von Regelwerkelementen in den Katalog
    * an die entsprechende sicht.
    */
  public RulesElement put(RulesElement re) {
    int viewnr = re.getView();

    // aktView caches the last used view, so runs of elements with the same view number skip the
    // search.
    if(viewnr!=aktView.getNr()) {
      for(int i=0; i<views.size(); i++) {
        aktView = (View)views.elementAt(i);
        if(aktView.getNr() == viewnr)
          break;
      }
      // The loop leaves aktView on the last view when nothing matched, so this check decides
      // whether a new view must be created and appended.
      if(aktView.getNr() != viewnr) {
        aktView = new View(viewnr);
        views.addElement(aktView);
      }
    }
    return aktView.put(re);
  }

  public Enumeration levels() { 
    return new LevelEnumerator();
  }
  
  /** Erzeugt einen Enumerator fuer die sortierten Elemente der Sichten */ 
  public Enumeration elements() {
    return new RulesEnumerator();
  }
  
  public RulesElement get(int id) {
    // Lookup by id only searches the standard view; elements put into other view numbers are not
    // found here.
    return stdView.get(id);
  }
  
  public String toString() {
    return "Katalog:"+nr+": "+size()+" Elements";
  }
  
  public String getContentString() {
    StringBuffer sb = new StringBuffer(toString());
    sb.append("\n");
    sb.append(stdView.getContentString());
    // The loop starts at 0, and views holds stdView at index 0, so the standard view's content
    // appears twice in the output.
    for(int i=0; i<views.size(); i++) 
      sb.append("\n").append( ((View)views.elementAt(i)).getContentString() );
    return sb.toString();
  }
  
  ///////////////////////////////////////////////////////////// INNERE KLASSEN
  
  class RulesEnumerator implements Enumeration {
   
    Enumeration el;
    int i = 0;
    
    public RulesEnumerator() {
      setNextEnumeration();
    }
    
    public boolean hasMoreElements() {
      // Moving to the next view happens lazily here, so callers must call hasMoreElements before
      // each nextElement.
      if(!el.hasMoreElements()) setNextEnumeration();
      return el.hasMoreElements();
    }
    
    public Object nextElement() {
      return( el.nextElement() );
    }

    /**
     * Skips views whose sorted enumeration is empty, so el is either non-empty or the shared empty
     * enumerator once all views are used.
     */
    private void setNextEnumeration() {
      while(i<views.size()) {
        el = ((View)views.elementAt(i)).sortedElements();
        i++;
        if( el.hasMoreElements() ) return;
      }
      el = VoidEnumerator.instance();
    }
  }
  
  class LevelEnumerator implements Enumeration {
    
    Enumeration el;
    ART_LVL next = null; 
    
    public LevelEnumerator() {
      // Only the first view, the standard view, is searched for ART_LVL elements.
      el = ( (View)views.elementAt(0) ).elements();
      setNext();
    }
    
    public boolean hasMoreElements() {
      return ( next != null );
    }
    
    public Object nextElement() {
      ART_LVL erg = next;
      setNext();
      return erg;
    }
    
    void setNext() {
      next = null;
      // The loop stops at the next ART_LVL found, so each call to setNext advances el by one
      // level.
      while( el.hasMoreElements() ) { 
        Object el2 = el.nextElement();
        if(el2 instanceof ART_LVL) { next = (ART_LVL)el2; break; }
      }
    }
  }
}
