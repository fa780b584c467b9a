package de.nordania.geom;

/**
 * Ein Punkt im drei-Dimensionalen Raum.<br>
 * Es wird nur das ung. rechtwinklige KOS benutzt.
 */
public class DPoint3D extends DPoint {
	
	public double z;
	
	public double getZ(){
		return z;
	}

	/**
	 * Konstruktor
	 * default: y, x, z = 0
	 */
	public DPoint3D() {
		
	}

	/**
	 * copy-Konstruktor. Der z-Wert ist default 0
	 */
	public DPoint3D(DPoint p) {
		// The copy carries y and x only; z is set to 0 even when p is itself a DPoint3D.
		this(p.y, p.x, 0);
	}

	/**
	 * Konstruktor
	 */
	public DPoint3D(double y, double x, double z) {
		this.y = y;
		this.x = x;
		this.z = z;
	}

	public boolean equals(Object p)
	{
		// A plain DPoint never equals a DPoint3D from this side, although DPoint.equals can report
		// the reverse as equal, so equality is not symmetric.
		if(p instanceof DPoint3D)
		{
			return Math.abs(((DPoint3D)p).x - x) < 0.0001 && 
					Math.abs(((DPoint3D)p).y - y) < 0.0001 && 
					Math.abs(((DPoint3D)p).z - z) < 0.0001;
		}
		else
			return false;
	}
	
}
