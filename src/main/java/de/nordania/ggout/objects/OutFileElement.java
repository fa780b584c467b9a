/*
 * Contract for output-file objects: each supplies an out key, a file key and its output line text.
 */
package de.nordania.ggout.objects;

public interface OutFileElement {

  public static final char SPACE = ' ';

  public static final char DELIM = ',';

  public static final char LINK = '#';


  public String getOutKey();

  public String getFileKey();


  /** Returns string of output line
   */
  public String toOutLine();

}
