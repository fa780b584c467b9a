/*
 * Interface for elements that expose a name, a content-type code drawn from the TYPE_ constants,
 * and LUX, LUY, ROX and ROY values in both Geo and Doc coordinates.
 */
package de.nordania.ggout.objects;

public interface GeoRefElement {

	public static final int 
			TYPE_UNKNOWN = 0,
			TYPE_IMAGE = 100, TYPE_WMS = 190,
			TYPE_DWG = 201, TYPE_DGN = 202,
			TYPE_PDF = 301, TYPE_PLT = 302,
			TYPE_OLE = 900;
	
public String getName();
int contentType();

public double getGeoLUX(); 
public double getGeoLUY();
public double getGeoROX();
public double getGeoROY();
public double getDocLUX();
public double getDocLUY();
public double getDocROX();
public double getDocROY();

}
