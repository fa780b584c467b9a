/*
 * Represents a reference sub-element that holds a link key and a type code: Ausgestaltung 1,
 * Definition 2 or Beschriftung 4. parseOutLine reads the link from field 0 and the type from field
 * 1 of an entry line. appendToOutLine writes them back in the same order: key string, comma, type.
 * getAttribute and setAttribute send I_TYP and I_LINK to the same getters and setters and pass
 * every other id to the superclass.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Definition, Ausgestaltung oder Beschriftung des übergeordneten Objektes.
 * 
 *  
 */
public final class TR extends OutFileSubElement
{
  public final static int TYP_AUSGESTALTUNG = 1;
  public final static int TYP_DEFINITION = 2;
  public final static int TYP_BESCHRIFTUNG = 4;

  public final static Integer INTEGER_TYP_AUSGESTALTUNG = new Integer(
      TYP_AUSGESTALTUNG);
  public final static Integer INTEGER_TYP_DEFINITION = new Integer(TYP_DEFINITION);
  public final static Integer INTEGER_TYP_BESCHRIFTUNG = new Integer(
      TYP_BESCHRIFTUNG);

  private int elemlink;
  /**
   * Stored as a byte, so setTyp and the constructors keep only the low 8 bits of the int they are
   * given.
   */
  private byte elemtyp;

  public TR()
  {
    // Starts with type 4 (Beschriftung). Because elemtyp is then positive, a later setLink never
    // derives the type from the link.
    this(0, TYP_BESCHRIFTUNG);
  }

  public TR(int link)
  {
    this.elemlink = link;
    // A link of 0 or less leaves elemtyp at 0. Otherwise the type is Definition when
    // Constants.getMasterKey returns 16777216, and Beschriftung for any other result.
    if (link > 0)
      this.elemtyp = (byte) (Constants.getMasterKey(this.elemlink) == 16777216 ? TYP_DEFINITION : TYP_BESCHRIFTUNG);
  }

  public TR(int link, int typ)
  {
    this.elemlink = link;
    this.elemtyp = (byte) typ;
  }

  public final int getIdentifier()
  {
    return Constants.TR;
  }

  /**
   * Gibt den Link eine Referenzobjektes zurück.
   * 
   * @return Link,0 bei keinem Link
   */
  public final int getLink()
  {
    return this.elemlink;
  }

  /**
   * Setzt den Link auf einen bestimmten Wert.
   * 
   * @param link
   *          Wert des Links
   */
  public void setLink(int link)
  {
    this.elemlink = link;
    // Derives the type only while none is set, so a new link never overwrites a type that is
    // already positive.
    if (elemtyp <= 0 && link > 0)
      this.elemtyp = (byte) (Constants.getMasterKey(this.elemlink) == 16777216 ? TYP_DEFINITION : TYP_BESCHRIFTUNG);
  }

  /**
   * Gibt den Typ des Referenzobjektes zurück.
   * 
   * @return Typ des Referenzobjektes
   */
  public int getTyp()
  {
    return this.elemtyp;
  }

  /**
   * Setzt den Typ auf einen bestimmten Wert.
   * 
   * @param typ
   *          Typ des Referenzobjektes
   */
  public void setTyp(int typ)
  {
    this.elemtyp = (byte) typ;
  }
  
  public int getLinkMasterKey()
  {
    // Integer division followed by multiplication drops the low 24 bits. For example, 33554437 /
    // 16777216 = 2, and 2 * 16777216 = 33554432.
    return elemlink/16777216*16777216;
  }

  public Object getAttribute(int id_attr)
      throws AttributeNotAvailableException
  {
    switch (id_attr)
    {
    case Constants.I_TYP:
      return new Integer(getTyp());
    case Constants.I_LINK:
      return new Integer(getLink());
    default:
      return super.getAttribute(id_attr);
    }
  }

  public void setAttribute(int id_attr, Object value)
      throws AttributeNotAvailableException
  {
    switch (id_attr)
    {
    case Constants.I_TYP:
      setTyp(Constants.parseInt(value));
      break;
    case Constants.I_LINK:
      setLink(Constants.parseInt(value));
      break;
    default:
      super.setAttribute(id_attr, value);
    }
  }

  public static SubElement parseOutLine(GeografOutLine gol)
  {
    // Counts every field position, empty ones included, so the type stays in position 1 even when
    // field 0 is empty. Fields after the second are ignored.
    int feldZaehler = 0;
    TR newTR = new TR();
    java.util.Enumeration enum1 = gol.values();
    while (enum1.hasMoreElements())
    {
      String feldstr = (String) enum1.nextElement();
      if (feldstr.length() == 0)
      {
      }
      else
      {
        switch (feldZaehler)
        {
        case 0:
          newTR.setLink(Constants.parseKey(feldstr));
          break;
        case 1:
          // Integer.parseInt throws NumberFormatException when the type field is not numeric.
          newTR.setTyp(Integer.parseInt(feldstr));
          break;
        default:
          break;
        }
      }
      feldZaehler++;
    }
    return newTR;
  }

  public void appendToOutLine(StringBuffer target, int idx)
  {
    target.append(getOutKey(idx));
    target.append(Constants.toKeyString(getLink()));
    target.append(',');
    target.append(getTyp());
  }

  public String getContentString()
  {
    return Integer.toString(getLink());
  }

}
