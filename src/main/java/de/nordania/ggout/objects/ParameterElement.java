/*
 * Base for parameter elements whose typ is 1 and which are hashed by identifier.
 */
package de.nordania.ggout.objects;

import de.nordania.util.IntegerHashObject;

public abstract class ParameterElement
  extends GGElement
  implements IntegerHashObject
{

  public final int typ()
  { return 1; }

  public final int intHashKey()
  { return getIdentifier(); }

}
