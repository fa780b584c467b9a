/*
 * Pairs a position on an image with an assigned Punkt and keeps the residuals ry and rx plus
 * validity, enable and use flags. Being enabled requires being valid as well, and getRs combines
 * the residuals into one length.
 */
package de.nordania.kafplot;

import de.nordania.geom.DPoint;

/**
 * Passpunkt eines Bildes: ordnet einem Bildpunkt einen Punkt zu.
 */
public class ImageControlPoint{

	// Zugeordneter Punkt.
    private Punkt pp;

    // Bildkoordinaten
    private DPoint ip = new DPoint();

    // Restabweichungen
    double ry, rx;

    // Gueltigkeit des Passpunktes.
    private boolean isValid 	= true;

    // Der 'Aktivier'-Status wird getrennt von der Gueltigkeit gespeichert.
    private boolean isEnabled 	= true;

    private boolean isUsed		= false;

    public ImageControlPoint() {
      this( null, null, true );
    }

    public ImageControlPoint( DPoint ip, Punkt pp ) {
      this( ip, pp, true );
    }

    /**
     * A null ip keeps the DPoint created with the field, so setImageX and setImageY have an object
     * to write into after any constructor. A non-null ip is stored as given, not copied.
     */
    public ImageControlPoint( DPoint ip, Punkt pp, boolean enabled ) {
        if( ip != null )		this.ip = ip;
        this.pp = pp;
        setEnabled( enabled );
    }

    public Punkt getPunkt() {
      return pp;
    }

    public void setPunkt( Punkt pp ) {
      this.pp = pp;
    }

    public DPoint getImagePoint() { return ip; }

    public void setImagePoint( DPoint ip ) { this.ip = ip; }

    public void setImageX( double x ) { ip.x = x; }

    public void setImageY( double y ) { ip.y = y; }

    public double getRx()  						{ return rx; }

    public void setRx( double rx ) 				{ this.rx = rx;}

    public double getRy()  						{ return ry; }

    public void setRy( double ry ) 				{ this.ry = ry;}

    /**
     * Length of the residual vector, e.g. ry = 3 and rx = 4 give 5.
     */
    public double getRs() 						{ return Math.sqrt( ry*ry + rx*rx );}

    public void setRs( double ry, double rx ) 	{ this.ry = ry; this.rx = rx;}

    public boolean isValid()						{ return isValid; }

    public void setValid( boolean b ) 			{ isValid = b; }

    /**
     * Marking a point invalid disables it regardless of its own enable flag, while that flag is
     * kept for when it becomes valid again.
     */
    public boolean isEnabled()					{ return isValid && isEnabled; }

    public void setEnabled( boolean b ) 		{ isEnabled = b; }

    public boolean isUsed()						{ return isUsed; }

    public void setUsed( boolean b ) 				{ isUsed = b; }

    /**
     * Returns 0 when no point is assigned.
     */
    public long getNr() { return (pp != null)? pp.nr : 0; }

}
