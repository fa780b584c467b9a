/*
 * Supplies the three kinds of content HTTPResponse serves: capabilities, rendered maps and feature
 * info. Parameters arrive as raw query strings.
 */
package de.nordania.webservice;

public interface Service
{
 public Capability  getCapability() throws Exception;
 public Map         getMap(String bbox, String width, String height, String layers,
                            String transparent, String bgcolor) throws Exception;
 public FeatureInfo getFeatureInfo(String bbox, String width, String height,
                                    String x, String y, String layers, String feature_count) throws Exception;
}
