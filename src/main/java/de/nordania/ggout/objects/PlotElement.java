/*
 * Base for plot elements that hold coordinates, angles and a third value kind as ints scaled by
 * 1000, with helpers to convert and format them; every attribute key is passed on to GGElement.
 */
package de.nordania.ggout.objects;

import de.nordania.text.IFormat;

public abstract class PlotElement
  extends GGElement
{
  private static final double COO_TO_INTERN  = 1000;
  private static final double INTERN_TO_COO  = 1/COO_TO_INTERN;
  private static final double ANG_TO_INTERN  = 1000;
  /**
   * This is the inverse of ANG_TO_INTERN. For example, ia(1.0) gives 1000,
   * and ea(1000) gives 1.0.
   */
  private static final double INTERN_TO_ANG  = 1/ANG_TO_INTERN;
  private static final double REA_TO_INTERN  = 1000;
  private static final double INTERN_TO_REA  = 1/REA_TO_INTERN;
  private static final double STROKE_TO_COO  = 0.1;

  protected static final char DELIM = ',';
  protected static final double PERCENT_TO_SCALE = 0.01;

  public int getIdentifier() { return 6001; }
  public int getMasterKey() { return 0; }

  /**
   * No key is handled here; each one goes straight to the superclass.
   */
  public Object getAttribute(int key)
    throws AttributeNotAvailableException
  {
    switch (key)
    {
      default: 		return super.getAttribute(key);
    }
  }

  public void setAttribute(int key, Object value)
    throws AttributeNotAvailableException
  {
    switch (key)
    {
      default:       	super.setAttribute(key, value);
    }
  }

   // Umrechnung zwischen Werten und internen Ganzzahlen
   protected final int ic(double d) { return (int) Math.rint(d * COO_TO_INTERN); }
   /**
    * ec undoes ic: ic multiplies by 1000 and rounds with Math.rint, so a product of 1234.5 becomes
    * 1234 because ties go to the even value, and ec(1234) gives 1.234.
    */
   protected final double ec(int i) { return i * INTERN_TO_COO; }
   protected final String sc(int i) { return (IFormat.f_3).format(i * INTERN_TO_COO); }
   /**
    * The int cast caps results outside the int range, so any input above about 2147483.647 yields
    * Integer.MAX_VALUE; the same holds for ic and ir.
    */
   protected final int ia(double d) { return (int) Math.rint(d * ANG_TO_INTERN); }
   protected final double ea(int i) { return i * INTERN_TO_ANG; }
   protected final String sa(int i) { return (IFormat.f_3).format(i * INTERN_TO_ANG); }
   protected final int ir(double d) { return (int) Math.rint(d * REA_TO_INTERN); }
   protected final double er(int i) { return i * INTERN_TO_REA; }
   protected final String sr(int i) { return (IFormat.f_3).format(i * INTERN_TO_REA); }
   /**
    * sd applies IFormat.f_4 to the raw double with no scaling.
    */
   protected final String sd(double d) { return (IFormat.f_4).format(d); }
   /**
    * es scales by 0.1, so es(25) gives 2.5.
    */
   protected final double es(int i) { return i * STROKE_TO_COO; }

}
