/*
 * Holds the layout settings for one numbering style: number, text and line type, name, level, a
 * color range, three pens, two flags and a color list. parseOutLine reads thirteen positional
 * fields, and toOutLine writes them in the same order after the out key. Two HNR objects count as
 * equal when their names match without regard to case. Most numeric fields are stored as short.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/** 
  * #LAYOUT: Hochnummerierung
  */
public final class HNR extends OutFileStackElement {
  
  short nr;
  
  private String name = "";
  short tart,lart;
  short level;
  int minCol,maxCol;
  short linPen,bruchPen,umPen;
  boolean station3D;
  boolean softColoring; // 1 oder 0
  String colorList = "";
  
  /**
   * Only the name is compared, ignoring case, so "Abc" equals "ABC". A null name equals only
   * another null name.
   */
  public boolean equals(Object o) {
    if(o instanceof HNR) {
      HNR hnr = (HNR)o;
      if(name == null) return hnr.name == null;
      return name.equalsIgnoreCase(hnr.name);
  	} else {
  	  return false;
  	}
  }

	public int getNr() { return nr; }
	/**
	 * Like the other short setters, this truncates the value: 40000 is stored as -25536.
	 */
	public void setNr(int nr) { this.nr = (short)nr; }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }

	public int getLineArt() { return lart; }
	public void setLineArt(int lart) { this.lart = (short)lart; }

	public int getTextArt() { return tart; }
	public void setTextArt(int tart) { this.tart = (short)tart; }

	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = (short)level; }

	
	public int getMinColor() { return minCol; }
	public void setMinColor(int minCol) { this.minCol = minCol; }
	
	public int getMaxColor() { return maxCol; }
	public void setMaxColor(int maxCol) { this.maxCol = maxCol; }
	
	public boolean isStation3D() { return station3D; }
	public void setStation3D(boolean station3D) { this.station3D = station3D; }
	
	public int getLinPen() { return linPen; }
	public void setLinPen(int linPen) { this.linPen = (short)linPen; }
	
	public int getBruchPen() { return bruchPen; }
	public void setBruchPen(int bruchPen) { this.bruchPen = (short)bruchPen; }

	public int getUmPen() { return umPen; }
	public void setUmPen(int umPen) { this.umPen = (short)umPen; }
	
	public boolean isSoftColoring() { return softColoring; }
	public void setSoftColoring(boolean softColoring) { this.softColoring = softColoring; }
	
	public String getColorList() { return colorList; }
	public void setColorList(String colorList) { this.colorList = colorList; }
	
	public final int getIdentifier() { return Constants.HNR; }
  
  /**
   * Empty fields are skipped, but pos still advances, so every later field keeps its position.
   * Fields after position 12 are ignored, and a non-numeric short field throws
   * NumberFormatException.
   */
  public static GGElement parseOutLine(GeografOutLine gl) {
  	HNR hnr = new HNR();
  	int pos=0;
    for(Enumeration enumeration=gl.values();enumeration.hasMoreElements();pos++) {
      String val = (String)enumeration.nextElement();
      if(val.length()==0) continue;
      
      switch(pos) {
        case  0: hnr.nr = Short.parseShort(val); break;
        case  1: hnr.tart = Short.parseShort(val); break;
        case  2: hnr.lart = Short.parseShort(val); break;
        case  3: hnr.name = Constants.parseString(val); break;
        // Both flags become true only for values above 0, so "0" or a negative number gives false.
        case  4: hnr.station3D = Short.parseShort(val)>0; break;
        case  5: hnr.level = Short.parseShort(val); break;
        case  6: hnr.minCol = Constants.parseColor(val); break;
        case  7: hnr.maxCol = Constants.parseColor(val); break;
        case  8: hnr.linPen = Short.parseShort(val); break;
        case  9: hnr.bruchPen = Short.parseShort(val); break;
        case 10: hnr.umPen = Short.parseShort(val); break;
        case 11: hnr.softColoring = Short.parseShort(val)>0; break;
        case 12: hnr.colorList = Constants.parseString(val); break;
      }
    }
    return hnr;
  }
  
  /**
   * With nr 2, name X and everything else at its default, the line after the key is "2,,,"
   * followed by the quoted name and then ",0,,,,,,,0,". The name and both flags are always
   * written, while the other fields are written only when they are set.
   */
  public String toOutLine() {
    StringBuffer sb = new StringBuffer(50);
    sb.append(getOutKey());
    sb.append(nr).append(',');
    // Text type, line type and level are written only when they are positive, so a negative value
    // comes back as 0 after parseOutLine.
    if(tart>0) sb.append      (tart );
    sb.append(',');
    if(lart>0) sb.append      (lart );
    sb.append(',');
    sb.append            (Constants.quotedString(name));
    sb.append(',').append(station3D?1:0);
    sb.append(',');
    if(level>0) sb.append     (level );
    sb.append(',');
    // The colors and pens are written whenever they are non-zero, so negative values survive a
    // round trip, unlike the type and level fields.
    if(minCol!=0) sb.append    (Constants.toColorString(minCol));
    sb.append(',');
    if(maxCol!=0) sb.append    (Constants.toColorString(maxCol));
    sb.append(',');
    if(linPen!=0) sb.append    (linPen);
    sb.append(',');
    if(bruchPen!=0) sb.append (bruchPen);
    sb.append(',');
    if(umPen!=0) sb.append    (umPen);
    sb.append(',').append     (softColoring?1:0);
    sb.append(',');
    // An empty color list leaves the last field empty, and parseOutLine then keeps the default "".
    if(colorList.length()>0) sb.append   (Constants.quotedString(colorList));
    
    return sb.toString();
  }
  
  /**
   * Gives the number and the name, for example "2,X".
   */
  public String getContentString() {
    return nr+","+name;
  }
}
