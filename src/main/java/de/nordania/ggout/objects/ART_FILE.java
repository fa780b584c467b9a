package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;

import java.util.Enumeration;

/**
 * Names one auxiliary file, and its key tells the kind of file. It always belongs to view 0.
 */
public final class ART_FILE
extends RulesSingleElement
{
  /**
   * Used as the key in the constructor and returned as the sub key by getFileNumber.
   */
  public static final int SYM_FILE_NR     = 0;
  public static final int PEN_FILE_NR     = 1;
  public static final int COL_FILE_NR     = 2;
  public static final int LVL_FILE_NR     = 3;

  private String  fileName;
  
  public int getView()
  { return 0; }
  
  /** Creates a new instance of ART_FILE out of one key and a name.
   * @param fileName the name of the file
   * @param fileNr   the kind of file, is one of SYM_FILE_NR, PEN_FILE_NR, 
   *                 COL_FILE_NR or LVL_FILE_NR.
   */
  public ART_FILE(String fileName, int fileNr)
  {
    setKey(fileNr);
    setFileName(fileName);
  }

  /** Creates a new empty ART_FILE
   */
  public ART_FILE()
  {
  }

  public int getFileNumber()
  { return getSubKey(); }
  
  /**
   * Returns "" rather than null when no file name has been set.
   */
  public String getFileName()
  {
    return fileName != null ? fileName : ""; 
  }

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }

  public final int getIdentifier()
  { return Constants.ART_FILE; }

  public final int getMasterKey()
  { return 235929600; }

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
  
	/**
	 * Writes nothing, so this element produces no output line.
	 */
	public void appendToOutLine(StringBuffer sb)
	{
    /* nothing to do */
	}

	public static ART_FILE parseOutLine(GeografArtLine ol)
	{
		Enumeration e;
		ART_FILE    element;
		
    String s;
		int c = 0;
    
    element = new ART_FILE();
		e = ol.values();
		while (e.hasMoreElements())
		{
			// Unlike the other parsers, each field is trimmed, so blank fields count as empty and
			// padded numbers can still be parsed.
			s = ((String) e.nextElement()).trim();
      if (s.length() != 0)
      {
        switch(c)
        {
        case 0:
          element.setKey(Integer.parseInt(s));
          break;

        case 1:
          element.setFileName(Constants.parseString(s));
          break;
        }
      }
      c ++;
		}    

    return element;  
	}

	/**
	 * A file entry takes nothing from the GEOGRAF-IS catalog or view.
	 */
	public void setGeografisKat(ART_GIS_Kat kat)
  { /* do nothing */}

	public void setGeografisView(ART_GIS_View kat)
  { /* do nothing */}
}
