/*
 * Base for rule elements keyed by one int that joins a master key from the subclass with a sub
 * key. That key serves as the integer hash key and the hashCode, and is read and set as attribute
 * I_HASHKEY.
 */
package de.nordania.ggout.objects;

import de.nordania.util.IntegerHashObject;

public abstract class RulesElement
  extends GGElement
  implements IntegerHashObject, KatalogElement
{
  // Attribute
  protected int key;

  private short katalog;
  public int getKatalog() { return katalog; }
  public void setKatalog(int value) { this.katalog = (short)value; }

  public abstract int getView();

  public abstract int getMasterKey();
  /**
   * Keys below 16777216 count as sub keys and get the master key added: with a master key of
   * 33554432, setKey(5) stores 33554437, while setKey(33554437) stores it unchanged.
   */
  public final void setKey(int key)
  {
    if (key < 16777216)
      key += getMasterKey();
    this.key = key;
  }
  public final int getKey() { return key; }
  public final int getSubKey()
  { return (key < 16777216 ? key : key - getMasterKey()); }
  public abstract void setGeografisKat(ART_GIS_Kat value);
  public abstract void setGeografisView(ART_GIS_View view);

  // IntegerHashObject
  public final int intHashKey() { return getKey(); }

  // Object
  public final int hashCode() { return getKey(); }
  /**
   * Any HashElement with the same hashCode counts as equal, whatever its class.
   */
  public boolean equals(Object obj)
  {
    return (obj instanceof HashElement
            && ((HashElement) obj).hashCode()==hashCode());
  }

  public Object getAttribute(int key)
    throws AttributeNotAvailableException
  {
    switch (key)
    {
      case Constants.I_HASHKEY:		return new Integer(getKey());
      case Constants.I_SUBKEY:		return new Integer(getSubKey());
      default: 			return super.getAttribute(key);
    }
  }

  public void setAttribute(int key, Object value)
    throws AttributeNotAvailableException
  {
    switch (key)
    {
      case Constants.I_HASHKEY:              setKey(Constants.parseInt(value)); break;
      default:       		break;
    }
    // Runs for every key, I_HASHKEY included, once the switch is done.
    super.setAttribute(key, value);
  }

}
