/*
 * Estimates a plane coordinate transformation by least squares from its TrafoPunkt elements, each
 * pairing source coordinates (y, x) with a target Punkt. The scales (mx, my), rotations (tx, ty)
 * and both centroids are computed lazily: my == 0 marks them as stale, and addElement and
 * setParameter reset it. The forward and inverse point mappings and getTransformParam use these
 * cached values. The system also writes itself as DAT lines, XML and a binary record, and reads
 * the binary record back; the drawing methods do nothing.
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

public
class TrafoSystem extends ValueDataContainer
                  implements	PaintObject,
		  		KatasterElement,
				DatContainer,
				DatObject{

  public int getModel() {
    return 0;
  }

  private boolean	isSuperSystem = false;
  private double	superMasstab = 1d;

  /**
   * Selects the model in computeParameter: 3 uses unit scale and one rotation, 5 two scales and
   * one rotation, 6 two scales and two rotations, and any other value, including the default 4,
   * one scale and one rotation.
   */
  private int	parameter = 4;

  private int	nr;

  private boolean	isVisible = true;

  private double my;
  private double mx;
  private double ty;
  private double tx;
  private double yas;
  private double xas;
  private double yns;
  private double xns;

  /**
   * DIGIT systems get the digitising list type; every other type gets the transformation list
   * type.
   */
  public TrafoSystem(int typ) {
    super();

    rissInfo = new RissInfo(typ, typ==RissInfo.DIGIT?RissInfo.LISTE_DIGIT:RissInfo.LISTE_TRAFO);
  }

  public boolean isSuperSystem() {
    return isSuperSystem;
  }

  public void setSuperSystem(boolean b) {
    isSuperSystem = b;
  }

  public double getSuperMasstab() {
    return superMasstab;
  }

  public void setSuperMasstab(double d) {
    superMasstab = d;
  }

  public void setName(String name) {
    rissInfo.setName(name);
  }

  public void addElement(Object o) {
    if (o instanceof TrafoPunkt) {
      ((TrafoPunkt)o).setContainer(this);
      // Clearing my makes the next getter recompute, so the new point is taken into account.
      my = 0;
    }

    super.addElement(o);
  }

  /**
   * The bounds come only from the target points of elements that have one.
   */
  public void initGeom() {
    if (size() > 0) {
      ((TrafoPunkt)firstElement()).setFirst(true);
    }

    double ymin = Double.MAX_VALUE;
    double xmin = Double.MAX_VALUE;
    double ymax = 0d;
    double xmax = 0d;
    Punkt punkt;

    for (Enumeration e = elements(); e.hasMoreElements(); ) {
      punkt = ((TrafoPunkt)e.nextElement()).getPunkt();
      if (punkt != null) {
        ymin = Math.min(ymin, punkt.y);
        xmin = Math.min(xmin, punkt.x);

        ymax = Math.max(ymax, punkt.y);
        xmax = Math.max(xmax, punkt.x);
      }
    }
    setBounds(ymin, xmin, ymax-ymin, xmax-xmin);
    createHull();
  }

  public int getId() {
    return rissInfo.getId();
  }


  public void setStatus(int typ) {
    setTyp(typ);
  }

  public int getStatus() {
    return getTyp();
  }

  public String getStatusAsString() {
    switch (rissInfo.getTyp()) {
        case RissInfo.NACHWEIS:
            return "Katasterriss";
        case RissInfo.TRAFO:
            return "Transformation";
        case RissInfo.DIGIT:
            return "Digitalisierung";
        default:
            return "unbekannt";
    }
  }

  public void setNummer(int nr) {
    this.nr		= nr;
  }

  public int getNummer() {
    return nr;
  }

  public void setParameter(int parameter) {
    this.parameter	= parameter;
    my			= 0;
  }

  public int getParameter() {
    return parameter;
  }


  public boolean isKatasterElement() {
    return isKatasterNachweisElement();
  }

  public boolean isKatasterNeuElement() {
    return false;
  }

  public boolean isKatasterNachweisElement() {
    return rissInfo.getTyp() == RissInfo.NACHWEIS;
  }

  /**
   * The system serves as its own cadastre element.
   */
  public DatObject createKatasterElement() {
    return this;
  }

  public boolean contains(Punkt punkt) {
    for (Enumeration e = elements(); e.hasMoreElements(); ) {
      Punkt p = ((TrafoPunkt)e.nextElement()).getPunkt();
      // A TrafoPunkt without a target point is skipped.
      if (p != null && p.equals(punkt)) {
        return true;
      }
    }
    return false;
  }

  public String getClassName() {
    return "TrafoSystem";
  }

  public String getObjectName() {
    return getName();
  }

  public String toDebugString() {
    return getClassName()+": "+getObjectName();
  }

  public String toDatLine() {
    final StringBuffer	buffer = new StringBuffer(30);

    switch (rissInfo.getTyp()) {
        case RissInfo.NACHWEIS:
            buffer.append("C!Riss:");
            break;
        case RissInfo.TRAFO:
            buffer.append("C!Trafo:");
            break;
        case RissInfo.DIGIT:
            buffer.append("C!Digit:");
            break;
        default:
            buffer.append("C!Trafo:");
            break;
    }
    buffer.append(" ");
    buffer.append(rissInfo.toString());

    return buffer.toString();
  }

  public void writeDatContainer(	final PrintWriter	out) throws IOException {
    TrafoPunkt	lastPkt = null;
    TrafoPunkt	pkt;
    boolean	lineOut = false;

    // The parameter is published in the static KafkaIOProperties field before any line is written.
    KafkaIOProperties.trafoParameter = parameter;

    out.println(toDatLine());


    // A super system gets an extra line: 9, the parameter, -1 and the super scale with six
    // decimals.
    if (isSuperSystem) {
      final StringBuffer	buffer = new StringBuffer(60);

      buffer.append(9);
      buffer.append("  ");
      buffer.append(parameter);
      buffer.append("  ");
      buffer.append(-1);
      buffer.append("  ");
      buffer.append(IFormat.f_6.format(superMasstab));

      out.println(buffer);
    }

    for (Enumeration e = elements(); e.hasMoreElements(); ) {
      pkt = (TrafoPunkt)e.nextElement();

      // Because && binds tighter than ||, a point is skipped when it is off and offline points are
      // not written, or when a point set is being written and its target is not in that set.
      if (	!KafkaIOProperties.writeOffline && !pkt.isOn() ||
      		KafkaIOProperties.writeMenge &&
                !KafkaIOProperties.hasPunkt(pkt.getPunkt())) {
        continue;
      }

      // The first kept point is held back as a clone and written only once a second point follows.
      // A system with a single kept point therefore writes no point line, unless it is a super
      // system with parameter 0.
      if (lastPkt == null) {
        lastPkt = (TrafoPunkt)pkt.clone();

        if (isSuperSystem) {
          lastPkt.setFirst(false);
          if (parameter == 0) {
            out.println(lastPkt.toDatLine());
            lineOut = true;
          }
        }
        else {
          lastPkt.setFirst(true);
        }
      }
      else {
        if (!lineOut) {
          out.println(lastPkt.toDatLine());
          lineOut = true;
        }
        out.println(pkt.toDatLine());
      }
    }
  }

  public double getXMasstab() {
    if (my == 0) {
      computeParameter();
    }
    return mx;
  }

  public double getYMasstab() {
    if (my == 0) {
      computeParameter();
    }
    return my;
  }

  public double getXRotation() {
    if (my == 0) {
      computeParameter();
    }
    return tx;
  }

  public double getYRotation() {
    if (my == 0) {
      computeParameter();
    }
    return ty;
  }

  /**
   * Returns the coefficients in the order used by getTransformPoint: amx, bmx, amy, bmy.
   */
  public double[] getTransformParam() {
    if (my == 0) {
        computeParameter();
    }

    final	double	buffer[] = new double[4];

    buffer[0] = mx*Math.cos(tx);
    buffer[1] = my*-Math.sin(ty);
    buffer[2] = my*Math.cos(ty);
    buffer[3] = mx*Math.sin(tx);

    return buffer;
  }
    
  /**
   * Neither centroid getter triggers computeParameter, so both return the last computed values,
   * which are 0 before the first computation.
   */
  public DPoint getSourceCenter() {
    return new DPoint(yas, xas);
  }
    
  public DPoint getDestCenter() {
    return new DPoint(yns, xns);
  }
    
  /**
   * Maps p by subtracting the source centroid, applying the 2x2 matrix and adding the target
   * centroid. With scale 2, rotation 0 and centroids (0,1) and (0,2), the point (0,1) maps to (0,
   * 2 + 2*(1-1)) = (0,2).
   */
  public DPoint getTransformPoint(DPoint p) {
    if (my == 0) {
        computeParameter();
    }

    final	double	amx	= mx*Math.cos(tx);
    final	double	bmx	= my*-Math.sin(ty);
    final	double	amy 	= my*Math.cos(ty);
    final	double	bmy	= mx*Math.sin(tx);

    return new DPoint(	yns - amy*yas - bmy*xas + amy*p.y + bmy*p.x,
			xns - amx*xas - bmx*yas + amx*p.x + bmx*p.y);
  }
    
  public DPoint getInversePoint(DPoint p) {
    if (my == 0) {
        computeParameter();
    }

    // Unlike the forward mapping, bmx has a positive sine here, so a = amx*amy + bmx*bmy is the
    // determinant of the forward matrix.
    final	double	amx	= mx*Math.cos(tx);
    final	double	bmx	= my*Math.sin(ty);
    final	double	amy 	= my*Math.cos(ty);
    final	double	bmy	= mx*Math.sin(tx);

    final	double	a = amx*amy + bmx*bmy;

    final	double	dmx	= amy/a;
    final	double	cmx	= bmx/a;
    final	double	dmy 	= amx/a;
    final	double	cmy	= -bmy/a;

    // jdx and jdy are the translation parts of the forward mapping. They are removed before the
    // inverse matrix (dmx, cmx, dmy, cmy) is applied.
    final	double	jdx = yns - amy*yas - bmy*xas;
    final	double	jdy = xns - amx*xas + bmx*yas;

    return new DPoint(	-dmy*jdx - cmy*jdy + dmy*p.y + cmy*p.x,
			-dmx*jdy - cmx*jdx + dmx*p.x + cmx*p.y);
  }
    

  private void computeParameter() {
    yas		= 0;
    xas		= 0;
    yns		= 0;
    xns		= 0;
    int		np	= 0;
    TrafoPunkt	p0;

    for (Enumeration e=elements(); e.hasMoreElements(); ) {
      p0 = (TrafoPunkt)e.nextElement();
      if (!p0.isOn()) {
        continue;
      }
      yas	+= p0.y;
      xas	+= p0.x;
      yns	+= p0.getPunkt().y;
      xns	+= p0.getPunkt().x;
      np++;
    }

    // Centroids of the points that are on. With no such point this divides by zero and yields NaN.
    yas		/= np;
    xas		/= np;
    yns		/= np;
    xns		/= np;
    // The q sums are taken over coordinates reduced to the centroids: squares and cross products
    // of source with source and of source with target.
    double qyny	= 0;
    double qnyx	= 0;
    double qxny	= 0;
    double qxnx	= 0;
    double qnyyn	= 0;
    double qnyxn	= 0;
    double qm	= 0;

    for (Enumeration e=elements(); e.hasMoreElements(); ) {
      p0 = (TrafoPunkt)e.nextElement();
      if (!p0.isOn()) {
        continue;
      }

      final double	yar = p0.y - yas;
      final double  xar = p0.x - xas;
      final double  ynr = p0.getPunkt().y - yns;
      final double  xnr = p0.getPunkt().x - xns;

      qyny  += yar*yar;
      qm    += xar*xar;
      qnyx  += xar*yar;
      qxny  += xar*ynr;
      qxnx  += xar*xnr;
      qnyyn += yar*ynr;
      qnyxn += yar*xnr;
    }

    // det and the affine terms ax..by are used only by the 5- and 6-parameter cases.
    double	det	= qm*qyny - qnyx*qnyx;
    final	double	ax	= qxnx*qyny/det - qnyxn*qnyx/det;
    final	double	bx	= qxnx*qnyx/det - qnyxn*qm/det;
    final	double	ay	= qxny*qyny/det - qnyyn*qnyx/det;
    final	double	by	= qnyyn*qm/det - qxny*qnyx/det;
    final	double	qQS	= qyny + qm;
    // nenner and zaehler are the rotation and scale parts of a similarity fit. Source (0,0),(0,2)
    // and target (0,0),(0,4) in (y,x) give qQS=2, nenner=0 and zaehler=2, so the default case
    // yields scale 2 and rotation 0.
    final	double	nenner	= (qxny - qnyxn) / qQS;
    final	double	zaehler	= (qxnx + qnyyn) / qQS;

    switch (parameter) {
      case 3:
        mx = my = 1;
        tx= ty = Math.atan2(nenner, zaehler);
        break;
      case 5:
        mx = Math.sqrt(ax*ax + ay*ay);
        my = Math.sqrt(bx*bx + by*by);
        tx = ty = Math.atan2(nenner, zaehler);
        break;
      case 6:
        mx = Math.sqrt(ax*ax + ay*ay);
        my = Math.sqrt(bx*bx + by*by);
        tx = Math.atan2(ay, ax);
        ty = Math.atan2(bx, by);
        break;
      default:
        mx = my = Math.sqrt(nenner*nenner + zaehler*zaehler);
        tx = ty = Math.atan2(nenner, zaehler);
        break;
    }
  }

    public void writeXmlLine(PrintWriter out) throws IOException {
        // The name attribute is added only when a name exists, so the array has three or four
        // entries.
        final	String	att[] = new String[getName()==null?3:4];

        att[0] = XmlIOProperties.att("id", Integer.toString(nr));
        att[1] = XmlIOProperties.att("par", Integer.toString(parameter));
        att[2] = XmlIOProperties.att("ts", getStatusAsString());

        if (getName() != null)
          att[3] = XmlIOProperties.att("name", getName());

        out.println(XmlIOProperties.open("trafosystem", att));

        for (Enumeration e = elements(); e.hasMoreElements(); ) {
           out.println(((TrafoPunkt)e.nextElement()).toXmlLine());
        }

        out.println(XmlIOProperties.close("trafosystem"));
    }

    public void writeObject(DataOutput out) throws IOException {
        // Record layout: marker 31, the name, each point's own record, then a 0 byte that ends the
        // list.
        out.writeByte(31);
        KafPlotIOConstants.writeString(out, getName());

        for (Enumeration e = elements(); e.hasMoreElements(); ) {
          ((TrafoPunkt)e.nextElement()).writeObject(out);
        }

        out.writeByte(0);
    }

    public static TrafoSystem readObject(DataInput in) throws IOException {
        // The record carries no type, so the system is created as UNDEF.
        final TrafoSystem trafoSystem = new TrafoSystem(RissInfo.UNDEF);
        trafoSystem.setName(KafPlotIOConstants.readString(in));

        byte b;

        // reads points until a byte other than the point id follows
        while ((b = in.readByte()) != -1 && b == 32) {
          trafoSystem.addElement(TrafoPunkt.readObject(in));
        }
        return trafoSystem;
    }

    public void drawObject(IGraphics g, boolean scaled, boolean draw) {
        drawBackground(g, scaled, draw);
        drawForeground(g, scaled, draw);
        drawInscription(g, scaled, draw);
    }

    public void drawBackground(IGraphics g, boolean scaled, boolean draw) {
    }

    public void drawForeground(IGraphics g, boolean scaled, boolean draw) {
    }

    public void drawInscription(IGraphics g, boolean scaled, boolean draw) {
    }
}
