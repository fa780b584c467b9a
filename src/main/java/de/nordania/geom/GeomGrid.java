/*
 * Spatial index that splits a rectangle into a lines-by-cols grid of cells, each holding a Vector
 * of objects. addElement stores an object in every cell its bounding rectangle intersects, and
 * elements(sr) enumerates the contents of all cells intersecting a search rectangle, row by row.
 * An object stored in several matching cells is returned once per cell.
 */
package de.nordania.geom;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class GeomGrid {

  private DRectangle r   = null;

  private Vector[][] V   = null;
  private DRectangle[][] R   = null;
  private int lines;
  private int cols;
  private int size        = 0;

  public GeomGrid( DRectangle r, int lines ,int cols) {
    this.r=r;
	
    this.lines=lines;
    this.cols=cols;
	
    V   = new Vector[lines][cols];
    R   = new DRectangle[lines][cols];
    double x=r.x;
    double y=r.y;
    // Cell height and width; for a 100 wide, 50 high area with 2 lines and 4 cols, each cell is 25
    // by 25. Along a row the first DRectangle argument steps by the width, and each new row steps
    // the second argument by the height.
    double l=r.height/lines;
    double c=r.width/cols;
    double ty=0;
    
	
    for(int i=0;i<lines;i++) {
        ty=r.y;
      for(int j=0;j<cols;j++) {
        R[i][j] = new DRectangle(ty, x, c, l);
   
        V[i][j] =new Vector();
        ty+=c;
	}
     x+=l;
    }
  }



  public int size() {
    return size;
  }

  /**
   * Throws when tr touches no cell; size counts successful calls, not stored copies.
   */
  public void addElement(DRectangle tr, Object o ) throws Exception{
  int created=0;
    for(int i = 0;i<lines;i++){
	for(int j = 0;j<cols;j++){
	  if(R[i][j].intersects(tr)){
            V[i][j].addElement(o);
	    created=1;
	  }
	}
    }
     if(created==0){
       throw new Exception("Rectangle "+tr+" konnte nicht dem Bereich "+r+" hinzugefügt werden");
     }
     size++;
   }



   public void removeAllElements() {
	 for(int i = 0;i<lines;i++){
	   for(int j = 0;j<cols;j++){
	     R[i][j] =null;
	     V[i][j].removeAllElements();
	     V[i][j] =null;
           }
	 }
   }

   public  Enumeration elements( DRectangle sr ) {
      return (Enumeration)new DRectEnumerator(sr);
   }



   class DRectEnumerator implements Enumeration {
  
     DRectangle sr;
     /**
      * Current cell row and column start at 0 and persist between scans, so each search resumes
      * after the last cell returned; i indexes into vect.
      */
     int l,c;
     int i,size;
     Vector vect = null;
     Object next = null;
     
     DRectEnumerator(DRectangle sr ) {
       this.sr = sr;
       setNextVector();
     }
  
     // advances to the next non-empty cell that intersects the search rectangle
     void setNextVector() {
    
       next = null;
       
       i    = 0;
	   while(l < lines) {
         while(c < cols) {
           if(R[l][c].intersects(sr)) {
             vect = V[l][c];
             size = vect.size();
             if(size != 0) {
               c++;
               i    = 0;
               next = vect.elementAt(0);
	       return;
	     }
         }
	 c++;
	 }
	 c = 0;
	 l++;
       }
     }
  
  
     public boolean hasMoreElements() {
       return next != null;
     }
  
  
     public Object nextElement() {
       if(next == null)
         throw new NoSuchElementException();
  
       Object retObj = next;
  
       i++;
       if(i < size) {
         next = vect.elementAt(i);
       }
       else
         setNextVector();
  
       return retObj;
     }
   }



  public String toString() {
    StringBuffer sb = new StringBuffer();

    for(int i = 0;i<lines;i++){
	for(int j = 0;j<cols;j++){
	    sb.append(i+":"+j+" = "+V[i][j].size()+" Elemente\n");
	}
   }

    return sb.toString();
  }


}
