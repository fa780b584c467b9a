/*
 * Declares a getter and a setter for a single Z coordinate held as a double.
 */
package de.nordania.ggout.objects;

public interface ZElement {

     public double getZ();

     public void setZ(double z);

}
