/*
 * Declares a Feature container: put may throw, get takes a Feature argument, elements enumerates
 * contents.
 */
package de.nordania.geodata;

import java.util.Enumeration;
import java.util.Vector;

public interface FeatureVector
{
	void put(Feature feature) throws Exception;
	Feature get(Feature feature);
	Vector getFeatureParts(Feature feature);
  
  Enumeration elements();
}
