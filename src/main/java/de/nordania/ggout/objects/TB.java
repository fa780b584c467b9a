/*
 * Holds an X,Y position as a sub-element and moves it between three forms: an out-line read by
 * parseOutLine, an out-line written by appendToOutLine, and the generic attribute interface with
 * the keys I_X and I_Y. getContentString returns the same "x,y" text without the key.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/* ****************************************************************************
 * Position (Attr.: X,Y).
 * ****************************************************************************
 */

public final class TB extends OutFileSubElement implements XYElement {

    /**
     * Both coordinates are 0.0 until they are set.
     */
    private double x, y;

	public final int getIdentifier() {
		return Constants.TB;
	}
	
    /**
     * create point (0|0)
     */
    public TB() {
        this( 0.0, 0.0 );
    }

    /**
     * create point 
     */
    public TB(double x, double y) {
		this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX( double x ) {
		this.x = x;
    }

    public double getY() {
        return y;
    }
	
	public void setY( double y ) {
		this.y = y;
	}

    public Object getAttribute(int key) throws AttributeNotAvailableException {
        switch( key ) {
            case Constants.I_X:
                // The coordinates are returned boxed as Double because the attribute interface
                // works with Object.
                return new Double( getX() );
            case Constants.I_Y:
                return new Double( getY() );
            default:
                return super.getAttribute(key);
        }
    }

    public void setAttribute( int key, Object value ) throws AttributeNotAvailableException {
        switch( key ) {
            case Constants.I_X:
                // Constants.parseDouble turns the generic value into a double; any other key goes
                // to the superclass.
                setX( Constants.parseDouble(value) );
                break;
            case Constants.I_Y:
                setY( Constants.parseDouble(value) );
                break;
            default:
                super.setAttribute(key,value);
        }
    }

	public static SubElement parseOutLine(GeografOutLine ol) {
		TB current = new TB();
		int index=0;
		// Values are taken by position: the first goes to X and the second to Y; later values are
		// ignored.
		for (Enumeration e=ol.values(); e.hasMoreElements(); ) {
			String line = (String) e.nextElement();
			// An empty value keeps the default 0.0 but still advances the index, so the values
			// ",7" give the point (0.0, 7.0).
			if (line.length()!=0) {
				switch (index) {
					case 0:
						current.setX( new Double(line).doubleValue() );
						break;
					case 1:
						current.setY( new Double(line).doubleValue() );
						break;
					default:
				}
			}
			index++;
		}
		return current;
	}

	public void appendToOutLine(StringBuffer sb, int index) {
		sb.append(getOutKey(index));
		// StringBuffer.append(double) uses Double.toString, so the point (3, 4) is written as
		// "3.0,4.0" after the key.
		sb.append(getX());
		sb.append(',');
		sb.append(getY());
	}

	public String getContentString() {
		StringBuffer sb = new StringBuffer(50);
		sb.append(getX());
		sb.append(',');
		sb.append(getY());
		return sb.toString();
	}

}
