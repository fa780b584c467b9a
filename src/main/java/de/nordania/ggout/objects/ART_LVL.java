/*
 * Keeps five lists of allowed values, each reached through getList by either of two integer
 * indices, and answers whether a given value is allowed. The three setArt variants add single
 * values or inclusive ranges, getArt checks a value against the chosen list, and toString(index)
 * prints that list. An index that matches no list is ignored on write and gives false or an empty
 * string on read.
 */
package de.nordania.ggout.objects;

import java.util.ArrayList;
import java.util.Iterator;

public final class ART_LVL extends RulesSingleElement {
  /* Hier stehen die entsprechend erlaubten Werte */
  private ArrayList pList = new ArrayList();
  /**
   * Each list holds ValueEntry and RangeEntry objects in the order setArt added them.
   */
  private ArrayList lList = new ArrayList();
  private ArrayList tList = new ArrayList();
  private ArrayList aList = new ArrayList();
  private ArrayList oList = new ArrayList();
  
  /**
   * Because this returns 0, Katalog.put files every ART_LVL into the view numbered 0.
   */
  public int getView() {
    return 0;
  }
  
	/**
	 * "12-20" becomes RangeEntry(12,20) and " 7 " becomes ValueEntry(7). Text that is not a number
	 * throws NumberFormatException, but only if the index selects a list, since the early return
	 * comes first.
	 */
	public void setArt(int index, String str) throws Exception {
	  ArrayList list = getList(index);
    if(list==null) return;
    
		// The text is split at the first hyphen only, and both parts are trimmed.
		int pos = str.indexOf("-");
		if(pos>=0)
			list.add(new RangeEntry(Integer.parseInt(str.substring(0,pos).trim()), 
                              Integer.parseInt(str.substring(pos+1).trim())));
		else
			list.add(new ValueEntry(Integer.parseInt(str.trim())));
	}
  
  public void setArt(int index, int i) {
    ArrayList list = getList(index);
    if(list != null) list.add(new ValueEntry(i));
  }
  
	/**
	 * Start and end are stored as given. If start is greater than end, no value can match.
	 */
	public void setArt(int index, int start, int end) {
	  ArrayList list = getList(index);
    if(list != null) list.add(new RangeEntry(start,end));
	}

  /**
   * Returns true at the first matching entry. For example, with the entries 3 and 10-12, the value
   * 11 matches the range.
   */
  public boolean getArt(int index, int value) {
    ArrayList list = getList(index);
    if(list != null) {
      Iterator iter = list.iterator();
      while(iter.hasNext()) if(((Entry)iter.next()).has(value)) return true;
    } 
    return false;
  }

  /**
   * For the entries 3 and 10-12 this gives "3,10-12".
   */
  public String toString(int index) {
    ArrayList list = getList(index);
    StringBuffer sb = new StringBuffer();
    if(list != null) {
      Iterator iter = list.iterator();
      while(iter.hasNext()) {
        if(sb.length()!=0) sb.append(",");
        sb.append(iter.next());
      }
    }
    return sb.toString();
  }
  
  /**
   * Returning null here is what makes the setArt, getArt and toString calls skip an unknown index.
   */
  private ArrayList getList(int index) {
    if(index==16777216 || index==244318208) return pList;
    if(index==33554432 || index==245366784) return lList;
    if(index==50331648 || index==248512512) return tList;
    if(index==67108864 || index==249561088) return aList;
    if(index==167772160 || index==250609664) return oList;
    return null;
  }
  
	//////////////////////////////////////////////////////// OUT-METHODEN
	
	public final int getIdentifier() { return Constants.ART_LVL; }
	public final int getMasterKey() { return 241172480; }
	
  /** 
    * @param index Name des Eintrages
    * @exception AttributeNotAvailableException
    */
  public Object getAttribute(int index)  throws AttributeNotAvailableException {
    // Only the default case exists, so every index is handled by the superclass.
    switch(index) {
      default: return super.getAttribute(index);
    }
  }
  
  /** Zuweisen einer Eigenschaft
    * @param index Name des Eintrages
    * @param value Wert des Attributes
    * @exception AttributeNotAvailableException
    */
  public void setAttribute(int index, Object value)  throws AttributeNotAvailableException {
    switch(index) {
      default: super.setAttribute(index,value); return;
    } 
  }
  
  /**
   * Both bodies are empty, so these calls have no effect.
   */
  public void setGeografisKat(ART_GIS_Kat g) {}
  public void setGeografisView(ART_GIS_View g) {}
  
  public void appendToOutLine(StringBuffer sb) {
    // Only the out key, the sub key and a space are written. The allowed-value lists are not part
    // of the line.
    sb.append(getOutKey()).append(Integer.toString(getSubKey())).append(' ');
  }
  
  //////////////////////////////////////// B.Hier folgt die Liste mit Entries /////////
  
  private interface Entry {
    boolean has(int value);
  }
  
  private class ValueEntry implements Entry {
  
    int value;
    
    public ValueEntry(int value) { this.value = value; }
    public boolean has(int value) { return this.value == value; }
    public String toString() { return Integer.toString(value); }
  }
  
  private class RangeEntry implements Entry {
  
    int start,end;
    
    public RangeEntry(int start, int end) {
      this.start = start;
      this.end   = end;
    }
    
    /**
     * Both bounds are inclusive: the range 10-12 contains 10, 11 and 12.
     */
    public boolean has(int value) { 
      return (value >= start) && (value <= end); 
    }
    
    public String toString() { 
      return Integer.toString(start)+"-"+Integer.toString(end); 
    }
  }
}
