/*
 * Holds the TrafoPunkt pairs of one transformation system: each pairs its own source coordinates
 * (y, x) with a target point from getPunkt. From the pairs that are switched on it fits scale and
 * rotation parameters. computeParameter fills the cached scale, rotation and centroid fields on
 * the first getter call made while my is 0. getTransformPoint maps a source position to the target
 * side, and getInversePoint maps it back. The remaining methods write the system as dat lines, XML
 * or a binary record, and readObject reads the binary form back.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.geom.DPoint;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.IFormat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * Ein <CODE>TrafoSystem</CODE> enthaelt diverse {@link TrafoPunkt TrafoPunkte}.
 *
 * @see TrafoPunkt
 */
public class TrafoSystem
    extends ValueDataContainer
    implements PaintObject, KatasterElement, DatContainer, DatObject {

    public boolean isSuperSystem() {
        return isSuperSystem;
    }
    public void setSuperSystem(boolean isSuper) {
        isSuperSystem = isSuper;
    }
    private boolean isSuperSystem = false;

    public double getSuperMasstab() {
        return superMasstab;
    }
    public void setSuperMasstab(double masstab) {
        superMasstab = masstab;
    }
    private double superMasstab = 1;

    /**
     * A TrafoPunkt gets this system as its container before it is stored; any other object is
     * stored unchanged.
     */
    public void addElement(Object obj) {
        if (obj instanceof TrafoPunkt)
	    ((TrafoPunkt)obj).setContainer(this);
        super.addElement(obj);
    }

    public void initGeom() {
        // The first point is flagged as first. The bounds then cover only target points, and pairs
        // without one are skipped.
        if (size() > 0)
	    ((TrafoPunkt)firstElement()).setFirst(true);

        double top = Double.MAX_VALUE, left = Double.MAX_VALUE,
	       bottom= 0, right = 0;
        for (Enumeration e = elements(); e.hasMoreElements();) {
	    TrafoPunkt tp = (TrafoPunkt)e.nextElement();
	    DPoint p = tp.getPunkt();
	    if (p != null) {
		top = Math.min(top, p.y);
		left = Math.min(left, p.x);
		bottom = Math.max(bottom, p.y);
		right = Math.max(right, p.x);
	    }
	}
	
	setBounds(top, left, bottom-top, right-left);
	createHull();
    }
    
    public int getId() {
        return rissInfo.getId();
    }
    public void setStatus(int status) {
	setTyp(status);
    }
    public int getStatus() {
        return getTyp();
    }
    public String getStatusAsString() {
        // Names for the rissInfo type codes; toDatLine uses the same three codes to choose its
        // prefix.
        switch (rissInfo.getTyp()) {
          case 2:
              return "Katasterriss";
          case 8:
              return "Transformation";
          case 9:
              return "Digitalisierung";
          default:
              return "unbekannt";
        }
    }

    /**
     * Die Nummer ist die Nummer dieses Trafosystems
     */
    public void setNummer(int nummer) {
        nr = nummer;
    }
    public int getNummer() {
        return nr;
    }
    private int nr;

    public void setParameter(int parameter) {
        this.parameter = parameter;
    }
    public int getParameter() {
        return parameter;
    }
    /**
     * Selects the fit in computeParameter: 3, 5 and 6 have their own branches, and every other
     * value, including the starting value 4, takes the default branch.
     */
    private int parameter = 4;

    public boolean isKatasterElement() {
        return isKatasterNachweisElement(); 
    }
    public boolean isKatasterNeuElement() {
        return false;
    }
    public boolean isKatasterNachweisElement() {
        return rissInfo.getTyp() == 2;
    }
    public DatObject createKatasterElement() {
        return (DatObject)this;
    }
    
    public boolean contains(Punkt punkt) {
        for (Enumeration e = elements(); e.hasMoreElements();) {
	    TrafoPunkt tpunkt = (TrafoPunkt)e.nextElement();
	    // A TrafoPunkt without a target point is skipped.
	    if (tpunkt.getPunkt() != null && tpunkt.getPunkt().equals(punkt))
	        return true;
        }
	return false;
    }
    
    private boolean isVisible = true;

    public String getClassName() {
        return "TrafoSystem";
    }
    public String getObjectName() {
        return getName();
    }
    public String toDebugString() {
        return getClassName() + ": " + getObjectName();
    }
    
    public String toDatLine() {
        StringBuffer sb = new StringBuffer(30);
        switch (rissInfo.getTyp()) {
          case 2:
              sb.append("C!Riss:");
              break;
          case 8:
              sb.append("C!Trafo:");
              break;
          case 9:
              sb.append("C!Digit:");
              break;
          default:
              sb.append("C!Trafo:");
        }
	sb.append(" ");
	sb.append(rissInfo.toString());
        return sb.toString();
    }
    
    public void writeDatContainer(PrintWriter writer) throws IOException {
	int count = 0;
        TrafoPunkt fzero = null;

	// This is shared static state, set before any point line is written, so anything that reads
	// KafkaIOProperties.trafoParameter during this write sees this system's value.
	KafkaIOProperties.trafoParameter = parameter;

        writer.println(toDatLine());

	// A super system adds one line holding 9, the parameter, -1 and the super scale with six
	// decimals.
	if (isSuperSystem) {
	    StringBuffer out = new StringBuffer(60);
	    out.append(9);
	    out.append("  ");
	    out.append(parameter);
	    out.append("  ");
	    out.append(-1);
	    out.append("  ");
	    out.append(IFormat.f_6.format(superMasstab));
	    writer.println(out);
	}
	
        for (Enumeration e = elements(); e.hasMoreElements();) {
	    TrafoPunkt tpunkt = (TrafoPunkt)e.nextElement();
	    // Points switched off are skipped unless writeOffline is set. With writeMenge, only points
	    // in the selected set are written.
	    if (!KafkaIOProperties.writeOffline && !tpunkt.isOn())
	        continue;
	    if (KafkaIOProperties.writeMenge && 
	        !KafkaIOProperties.hasPunkt(tpunkt.getPunkt()))
	        continue;

	    // The first accepted point is kept as a clone instead of being written. In a normal system
	    // it is flagged first and written only when a second point arrives, so points A, B, C give
	    // A(first), B, C, and a lone point writes no point line. In a super system it is not
	    // flagged, and with parameter 0 it is written at once.
	    if (fzero == null) {
		fzero = (TrafoPunkt)tpunkt.clone();
		if (isSuperSystem) {
		    fzero.setFirst(false);
		    if (parameter == 0) {
		        writer.println(fzero.toDatLine());
			count++;
		    }
		}
		else
		    fzero.setFirst(true);
	    }
	    else {
		if (count <= 0)
		    writer.println(fzero.toDatLine());
		count++;
		writer.println(tpunkt.toDatLine());
	    }
	}
    }

    
    public double getXMasstab() {
        // my equal to 0 marks the parameters as not yet computed. Once computed, they are kept and
        // reused by every later call.
        if (my == 0) computeParameter();
	return mx;
    }
    public double getYMasstab() {
        if (my == 0) computeParameter();
	return my;
    }
    public double getXRotation() {
        if (my == 0) computeParameter();
	return tx;
    }
    public double getYRotation() {
        if (my == 0) computeParameter();
	return ty;
    }
    public double[] getTransformParam() {
        if (my == 0) computeParameter();
	double[] param = new double[4];
	// This is the same matrix as in getTransformPoint. param[0] and param[1] weigh x and y for the
	// new x, and param[2] and param[3] weigh y and x for the new y.
	param[0] = mx*Math.cos(tx);
	param[1] = -my*Math.sin(ty);
	param[2] = my*Math.cos(ty);
	param[3] = mx*Math.sin(tx);
	return param;
    }
    
    public DPoint getSourceCenter() {
        return new DPoint(yas, xas);
    }
    public DPoint getDestCenter() {
        return new DPoint(yns, xns);
    }
    
    public DPoint getTransformPoint(DPoint p) {
        if (my == 0) computeParameter();
        // The offset from the source centroid is rotated and scaled, then added to the target
        // centroid. For example, scale 1 and no rotation give a11=a21=1 and a12=a22=0, so a point
        // is simply shifted by (yns-yas, xns-xas).
        double a11 = mx*Math.cos(tx);
        double a12 = -my*Math.sin(ty);
        double a21 = my*Math.cos(ty);
        double a22 = mx*Math.sin(tx);
	return new DPoint(
	    yns - a21*yas - a22*xas + a21*p.y + a22*p.x,
	    xns - a11*xas - a12*yas + a11*p.x + a12*p.y);
    }

    // Umkehrung von getTransformPoint
    public DPoint getInversePoint(DPoint p) {
        if (my == 0) computeParameter();
        double a11 = mx*Math.cos(tx);
        double a12 = my*Math.sin(ty);
        double a21 = my*Math.cos(ty);
        double a22 = mx*Math.sin(tx);
        // det is the determinant of the forward matrix; a12 is positive here so the sign from
        // getTransformPoint cancels. The b values form the inverse matrix, and y0, x0 are the
        // forward offsets, so applying this to getTransformPoint's result returns the original
        // point.
        double det = a11*a21 + a12*a22;
        double b11 = a21/det;
        double b12 = a12/det;
        double b21 = a11/det;
        double b22 = -a22/det;
        double y0 = yns - a21*yas - a22*xas;
        double x0 = xns - a11*xas + a12*yas;
	return new DPoint(
	    -b21*y0 - b22*x0 + b21*p.y + b22*p.x,
	    -b11*x0 - b12*y0 + b11*p.x + b12*p.y);
    }

    private void computeParameter() {
        // Centroids of the source coordinates (yas, xas) and of the target points (yns, xns),
        // counting only points that are on.
        yas = xas = yns = xns = 0;
	int np = 0;
        for (Enumeration e = elements(); e.hasMoreElements();) {
	    TrafoPunkt tpunkt = (TrafoPunkt)e.nextElement();
	    if (!tpunkt.isOn())
	        continue;
            yas += tpunkt.y;
            xas += tpunkt.x;
            yns += tpunkt.getPunkt().y;
            xns += tpunkt.getPunkt().x;
	    np++;
	}
	// Schwerpunkte nur der aktiven Punkte
	yas /= np;
	xas /= np;
	yns /= np;
	xns /= np;

        // These are sums of centred products: source against source, and source against target,
        // over the active points.
        double ypym = 0;
        double xpxm = 0;
        double xpym = 0;
	double epxypx = 0;
	double epx2 = 0;
	double epy2 = 0;
	double epypy = 0;
        for (Enumeration e = elements(); e.hasMoreElements();) {
	    TrafoPunkt tpunkt = (TrafoPunkt)e.nextElement();
	    if (!tpunkt.isOn())
	        continue;
	    double epy = tpunkt.y - yas;
	    double epx = tpunkt.x - xas;
	    double xpy = tpunkt.getPunkt().y - yns;
	    double xpx = tpunkt.getPunkt().x - xns;
            ypym += epy*epy;
	    xpxm += epx*epx;
            xpym += epx*epy;
	    epxypx += epx*xpy;
	    epx2 += epx*xpx;
	    epy2 += epy*xpy;
            epypy += epy*xpx;
        }

	// n is the determinant of the source spread. pyy, pyx, pxy and pxx are the affine coefficients
	// solved with it, and only cases 5 and 6 use them.
	double n = ypym*xpxm-xpym*xpym;
	double pyy = epx2*ypym/n-epypy*xpym/n;
	double pyx = epx2*xpym/n-epypy*xpxm/n;
	double pxy = epy2*xpxm/n-epxypx*xpym/n;
	double pxx = epxypx*ypym/n-epy2*xpym/n;

	// vy0 and vx0 are the cosine and sine parts of a common scale-rotation. For example, source
	// (0,1),(0,-1) with target (0,2),(0,-2) gives epx2=4, yy=2, vy0=2 and vx0=0, so the default
	// branch yields scale 2 and rotation 0.
	double yy = ypym+xpxm;
	double vx0 = (epxypx-epypy)/yy;
	double vy0 = (epx2+epy2)/yy;

        // Case 3 keeps scale 1 with the fitted rotation. Case 5 takes separate x and y scales with
        // one rotation, case 6 separate scales and separate rotations, and any other value one
        // scale and one rotation.
        switch (parameter) {
          case 3:
            my = mx = 1;
            tx = ty = Math.atan2(vx0, vy0);
            break;
          case 5:
            mx = Math.sqrt(pyy*pyy+pxx*pxx);
            my = Math.sqrt(pyx*pyx+pxy*pxy);
            tx = ty = Math.atan2(vx0, vy0);
            break;
          case 6:
            mx = Math.sqrt(pyy*pyy+pxx*pxx);
            my = Math.sqrt(pyx*pyx+pxy*pxy);
            tx = Math.atan2(pxx, pyy);
            ty = Math.atan2(pyx, pxy);
            break;
          default:
            mx = my = Math.sqrt(vx0*vx0+vy0*vy0);
            tx = ty = Math.atan2(vx0, vy0);
            break;
        }
    }

    private double ty, tx;
    private double my, mx;
    private double yas, xas;
    private double yns, xns;

  /*
   * XML
   */
    
    public void writeXmlLine(PrintWriter writer) throws IOException {
        // There are always three attributes, and a fourth for the name only when it is not null.
        int nsp = 3;
	String name = getName();
	if (name != null)
	    nsp = 4;
        String[] att = new String[nsp];
	att[0] = XmlIOProperties.att("id", Integer.toString(nr));
	att[1] = XmlIOProperties.att("par", Integer.toString(parameter));
	att[2] = XmlIOProperties.att("ts", getStatusAsString());
	if (name != null)
	    att[3] = XmlIOProperties.att("name", name);
        writer.println(XmlIOProperties.open("trafosystem", att));
        for (Enumeration e = elements(); e.hasMoreElements();) {
	    TrafoPunkt tpunkt = (TrafoPunkt)e.nextElement();
	    writer.println(tpunkt.toXmlLine());
	}
        writer.println(XmlIOProperties.close("trafosystem"));
    }

  public void writeObject(DataOutput buffer) throws IOException {
    // Record layout: byte 31, the name, each point's own record, then byte 0.
    buffer.writeByte(31);
    KafPlotIOConstants.writeString(buffer, getName());
    for (Enumeration e = elements(); e.hasMoreElements();)
        ((TrafoPunkt)e.nextElement()).writeObject(buffer);
    buffer.writeByte(0);
  }
  
  /**
   * Reading starts at the name, so the leading 31 must already have been consumed. Points are read
   * while the next byte is 32, and the first other byte, such as the closing 0, is consumed as
   * well.
   */
  public static TrafoSystem readObject(DataInput buffer) throws IOException {
    TrafoSystem tsys = new TrafoSystem(0);
    tsys.setName(KafPlotIOConstants.readString(buffer));
    byte typ;
    while ((typ = buffer.readByte()) != -1 && typ == 32) {
        tsys.addElement(TrafoPunkt.readObject(buffer));
    }
    return tsys;
  }

    public void drawObject(IGraphics graphics, 
			   boolean asBack, boolean onlyBack) {
	drawBackground(graphics, asBack, onlyBack);
	drawForeground(graphics, asBack, onlyBack);
	drawInscription(graphics, asBack, onlyBack);
    }
  
    public void drawBackground(IGraphics graphics, 
			       boolean asBack, boolean onlyBack) {
    }
    
    public void drawForeground(IGraphics graphics, 
			       boolean asBack, boolean onlyBack) {
    }
    
    public void drawInscription(IGraphics graphics, 
				boolean asBack, boolean onlyBack) {
    }
    
    /**
     * The type goes into rissInfo, which the status string, the dat prefix and
     * isKatasterNachweisElement read. Type 9 gets 402 as its second value; every other type gets
     * 401.
     */
    public TrafoSystem(int type) {
	super();
        rissInfo = new RissInfo(type, 
	    type == 9 ? 402 : 401);
    }
  
}
