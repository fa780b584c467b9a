/*
 * Holds a horizon number, three names and three numbers. The same fields can be read and written
 * by attribute index through getAttribute and setAttribute, or turned into and back from a
 * comma-separated output line. parseOutLine reads positions 0 to 6 in the same order in which
 * appendToOutLine writes them after the out key. A name is either plain text or a "PK=" reference
 * built by setRef1, setRef2 or setRef3.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * GGObject: Datenbank-Geltungsbereich des Geografischen Informationssystems
 */
 
public final class DG extends SingleElement {
	
	private short hor; // Horizont
	private String d1,d2,d3;  // Namen der Horizonte
  private int n1,n2,n3;
  
  /**
   * Returns true for a non-empty string that does not start with "PK=" and is not wrapped in "#"
   * at both ends. So "#12#" gives false, "#12" gives true and "PK=5" gives false. Anything that is
   * not a String gives false.
   */
  public static boolean isNummer(Object o) {
    if(o instanceof String) { 
      String str = (String)o;
      return (str.length()>0) && (!str.startsWith("#") || !str.endsWith("#")) && !str.startsWith("PK=");
    } else {
      return false;
    }
  }
  
  public final int getIdentifier() { return Constants.DG; }
  public final int getMasterKey() { return 117440512; }

  public boolean hasExtendAttributes() { return false; }
    
  public int getHorizont() { return hor; }
  /**
   * The value is cast to short, so setHorizont(70000) stores 70000 - 65536 = 4464.
   */
  public void setHorizont(int hor) { this.hor = (short)hor; }
    
  public String getName1() { return d1; }
  public void setName1(String d1) { this.d1 = d1; }
  /**
   * This replaces any name in d1 with a reference. For example, r = 16777221 gives "PK=5". setRef2
   * and setRef3 work the same way for d2 and d3.
   */
  public void setRef1(int r) { this.d1 = "PK="+(r%16777216); }
  
  public String getName2() { return d2; }
  public void setName2(String d2) { this.d2 = d2; }
  public void setRef2(int r) { this.d2 = "PK="+(r%16777216); }
  
  public String getName3() { return d3; }
  public void setName3(String d3) { this.d3 = d3; }
  public void setRef3(int r) { this.d3 = "PK="+(r%16777216); }
  
  /**
   * Returns the out sub key, not one of n1, n2 or n3.
   */
  public int getN() { return getOutSubKey(); }
  public int getN1() { return n1; }
  public void setN1(int n1) { this.n1 = n1; }
  public int getN2() { return n2; }
  public void setN2(int n2) { this.n2 = n2; }
  public int getN3() { return n3; }
  public void setN3(int n3) { this.n3 = n3; }
  
  /** 
    * @param index Name des Eintrages
    * @exception AttributeNotAvailableException
    */
  public Object getAttribute(int index)  throws AttributeNotAvailableException {
    switch(index) {
      case Constants.I_NAME1:  return getName1();
      case Constants.I_NAME2:  return getName2();
      case Constants.I_NAME3:  return getName3();
      // The numeric fields are boxed as Integer so that every attribute comes back as an Object.
      case Constants.I_HOR:  return new Integer(getHorizont());
      case Constants.I_N1:  return new Integer(getN1());
      case Constants.I_N2:  return new Integer(getN2());
      case Constants.I_N3:  return new Integer(getN3());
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
      case Constants.I_NAME1: setName1(Constants.parseString(value)); break;
      case Constants.I_NAME2: setName2(Constants.parseString(value)); break;
      case Constants.I_NAME3: setName3(Constants.parseString(value)); break;
      case Constants.I_HOR: setHorizont(Constants.parseInt(value)); break;
      case Constants.I_N1: setN1(Constants.parseInt(value)); break;
      case Constants.I_N2: setN2(Constants.parseInt(value)); break;
      case Constants.I_N3: setN3(Constants.parseInt(value)); break;
      // Any other index goes to the superclass, which declares AttributeNotAvailableException.
      default: super.setAttribute(index,value); return;
    } 
  }
  
  public void appendToOutLine(StringBuffer sb) {
    sb.append(getOutKey());
    // StringBuffer writes a null name as "null". With horizon 3, names A, B and C, and all numbers
    // 0, the line after the key is "3,A,B,C,,,,".
    sb.append(getHorizont()).append(',').append(getName1()).append(',');
    sb.append(getName2()).append(',').append(getName3()).append(',');
    // A zero number is left empty. parseOutLine skips empty fields, so the number reads back as 0
    // again.
    if(n1!=0) sb.append(getN1());
	sb.append(',');
	if(n2!=0) sb.append(getN2());
	sb.append(',');
	if(n3!=0) sb.append(getN3());
	sb.append(',');
  }
  
  /**
   * The for-update pos++ also runs after continue, so an empty field still uses up its position.
   * Fields after position 6 are ignored, and a non-numeric horizon or number throws
   * NumberFormatException.
   */
  public static DG parseOutLine(GeografOutLine gl) {
    DG dg = new DG();
    dg.setKey(gl.getKey());
    int pos=0;
    for(Enumeration enumeration=gl.values();enumeration.hasMoreElements();pos++) {
      String val = (String)enumeration.nextElement();
      // A skipped field keeps its default value: null for a name and 0 for a number.
      if(val.length()==0) continue;
      
      switch(pos) {
        case 0: dg.setHorizont(Integer.parseInt(val)); break;
        case 1: dg.setName1(val); break;
        case 2: dg.setName2(val); break;
        case 3: dg.setName3(val); break;
        case 4: dg.setN1(Integer.parseInt(val)); break;
        case 5: dg.setN2(Integer.parseInt(val)); break;
        case 6: dg.setN3(Integer.parseInt(val)); break;
      }
    }
    return dg;
  }
	
	/**
	 * An unset name shows up as "null", for example "A-B-null".
	 */
	public String getContentString() {
    return d1+"-"+d2+"-"+d3;
  }
}
