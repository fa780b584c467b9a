package de.nordania.ggout;

/** The PackageInfo class provides informations about the 
 * GEOGRAF.ggout package classes.
 */

public class PackageInfo
{
  /** Version name ** **/
  public static final String MASTER  = "GRAFBAT V10";
  
  /** Version name ** **/
  public static final String VERSION = 
         "Version 10.120 - (05.02.2023) - " + MASTER;

	/** Version name ** **/
	public static final String OUT_TYP = MASTER;
}
