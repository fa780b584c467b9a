/*
 * Holds the displacement of a reference point and draws it as a line from the point to its moved
 * position, with a marker that depends on the operation code. The displacement is entered
 * interactively in two steps or parsed from a text line. The first input step stores the point and
 * the second turns a target position into the offsets my and mx, so the point must be set before
 * the target. The offsets feed getDistance, the bounds used for visibility checks, the status
 * messages and the drawing. Equality and the hash key depend only on the reference point, so two
 * moves of the same point compare equal.
 */
package de.nordania.kafplot;

import de.nordania.awt.IColor;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DDimension;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;
import de.nordania.util.LongHashObject;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.util.StringTokenizer;

/**
 * Die Verschiebung eines Punktes von seiner ursprünglichen Position. Diese Klasse dient zur
 * Visualisierung von Verschiebungen in Form eines Verschiebungsvektors.
 * op:    Punkt, von dem die Verschiebung ausgeht
 *        (Bezugspunkt für das HashObjekt)
 * my:    Verschiebung in y-Richtung in Meter-Einheiten
 * mx:    Verschiebung in x-Richtung in Meter-Einheiten
 */
public final class PunktMove
	extends InputObject
	implements LongHashObject, Exceptionable, Messager, Drawable
{
	// Der vorgebene Punktstatus
	private static int defaultPunktStatus = 1;

	// Bezugspunkt
	private Punkt op;

	// Verschiebung in Meter-einheiten
	private float my, mx;

	// Punktstatus
	private byte ps = 2;

	// Laenge und Breite des Verschiebungspfeils in Pixel
	private final static int PFL = 10;
	/**
	 * Half width of the arrowhead base: drawPfeil puts the two base corners PFL pixels back from
	 * the tip and PFB pixels to either side of the axis.
	 */
	private final static int PFB = 3;

	// --------------------------------------------------------------------------------

	public static void setDefaultPunktStatus(int defaultPunktStatus)
	{
		// Shared by all instances; setPunkt uses it, cast to byte, whenever the stored status is
		// negative.
		PunktMove.defaultPunktStatus = defaultPunktStatus;
	}

	public static int getDefaultPunktStatus()
	{
		return defaultPunktStatus;
	}

	// --------------------------------------------------------------------------------

	public PunktMove(Punkt op, float my, float mx, int operation)
	{
		this.op = op;
		this.my = my;
		this.mx = mx;
		setOperation(operation);
	}

	/**
	 * Reads up to three comma- or semicolon-separated fields in order: status, y offset, x offset.
	 * Further fields are ignored, and missing ones keep the constructor values (status 2, offsets
	 * 0). For example "1;0.25,-0.1" gives ps 1, my 0.25 and mx -0.1. The point stays null and the
	 * operation 0, so setPunkt is needed before the result can be drawn or hashed. A non-numeric
	 * field throws NumberFormatException.
	 */
	public static PunktMove parseTag(String aLine)
	{
		PunktMove pM = new PunktMove(null, 0, 0, 0);
		StringTokenizer st = new StringTokenizer(aLine, ",;");
		int i = 0;
		while (st.hasMoreTokens()) {
			String tag = st.nextToken();
			switch (i) {
				case 0 :
					pM.ps = (byte) Integer.parseInt(tag);
					break;
				case 1 :
					pM.my = Float.valueOf(tag).floatValue();
					break;
				case 2 :
					pM.mx = Float.valueOf(tag).floatValue();
					break;
				default	:
					;
			}
			i++;
		}
		return pM;
	}

	// --------------------------------------------------------------------------------

   public boolean equals(Object obj)
	{
		// Only the reference points are compared; a move without a point equals nothing, not even
		// itself.
		if (obj != null && obj instanceof PunktMove) {
			return op != null ? op.equals(((PunktMove) obj).getPunkt()) : false;
		}
		return false;
   }

	// --------------------------------------------------------------------------------

	public int dataMode()
	{
		return 1;
	}

	public int steps()
	{
		return 2;
	}

	// In Abhaengigkeit des Schritts und des Fangmodus wird ein verschiedenes
	// Objekt erwartet: im ersten Schritt der Punkt, im zweiten die Zielposition.
	public int need()
	{
		// Step 0 asks for the point to move; later steps ask for a position, and the kind
		// requested depends on the global catch setting.
		if (step == 0) {
			return 64;
		}
		return InputProperties.getInputFangSwitch() == 903 ?
			1024 : 32;
	}

	public boolean isReady()
	{
		return isFull();
	}

	public boolean isAbortable()
	{
		return true;
	}

	public Object getDefault()
	{
		return null;
	}

	/**
	 * Index 0 stores the point and index 1 turns a target position into offsets from it, so index
	 * 0 must come first. For example, a point at y 100, x 200 and a target at y 103, x 196 give my
	 * 3 and mx -4. Every call records the object as the last input.
	 */
	public void setObject(Object object, int index)
	{
		if (index == 0) {
			setPunkt((Punkt) object);
		}
		else if (index == 1) {
			DPoint dp = (DPoint) object;
			setMove((float) (dp.y - op.y), (float) (dp.x - op.x));
		}
		lastIn = object;
	}

	/**
	 * Works like the indexed variant but picks the slot from the current step, and advances the
	 * step afterwards only when appendStep is set.
	 */
	public void setObject(Object object, boolean appendStep)
	{
		if (step == 0) {
			setPunkt((Punkt) object);
		}
		else if (step == 1) {
			DPoint dp = (DPoint) object;
			setMove((float) (dp.y - op.y), (float) (dp.x - op.x));
		}
		if (appendStep) {
			step++;
		}
		lastIn = object;
	}

	public Cursor getCurrentCursor()
	{
		// Shows a crosshair while the target position is being picked, and the default cursor
		// otherwise.
		return getStep() == 1 ? Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) : Cursor.getDefaultCursor();
	}

	// --------------------------------------------------------------------------------

	public void setMove(DPoint dp)
	{
		// Does nothing when either the target or the reference point is missing, so the offsets
		// stay unchanged.
		if (dp == null || op == null) return;
		my = (float) (dp.y - op.y);
		mx = (float) (dp.x - op.x);
	}

	public void setMoveY(float my)
	{
		this.my = my;
	}

	public float getMoveY()
	{
		return my;
	}

	public void setMoveX(float mx)
	{
		this.mx = mx;
	}

	public float getMoveX()
	{
		return mx;
	}

	public void setMove(float my, float mx)
	{
		this.my = my;
		this.mx = mx;
	}

	public void setPunkt(Punkt op)
	{
		this.op = op;
		// Only negative statuses are replaced; because ps is a byte, a status above 127 passed to
		// setPunktStatus turns negative and is replaced here as well.
		if (ps < 0) {
			// Ein ungueltiger Status wird durch den Vorgabewert ersetzt.
			ps = (byte) defaultPunktStatus;
		}
	}

	public Punkt getPunkt()
	{
		return op;
	}

	public void setPunktStatus(int status)
	{
		ps = (byte) status;
	}

	public int getPunktStatus()
	{
		return ps;
	}

	public double getDistance()
	{
		// Zero offsets return at once; otherwise the result is the Euclidean length, so my 3 and
		// mx -4 give 5.
		if (my == 0 && mx == 0) return 0;
		return Math.sqrt(my * my + mx * mx);
	}

	// --------------------------------------------------------------------------------
	// LongHashObject
	// --------------------------------------------------------------------------------

	public long longHashKey()
	{
		// All moves without a point share key 0.
		return op == null ? 0 : op.longHashKey();
	}

	// --------------------------------------------------------------------------------
	// Messager, Exceptionable
	// --------------------------------------------------------------------------------

	public Message getMessage()
	{
		// While input is incomplete, step 0 shows the point number and later steps show the
		// current length. Once input is complete, the class name is shown with the length in
		// brackets, formatted by IFormat.f_3. The same text is passed as both message arguments.
		StringBuffer sb = new StringBuffer();
		if (!isReady()) {
			if (step == 0) {
				sb.append("Punkt: ");
				if (op != null) {
					sb.append(op.nr);
				}
			}
			else {
				sb.append("Verschiebung: ");
				sb.append(IFormat.f_3.format(getDistance()));
			}
		}
		else {
			sb.append(getExceptionableName());
			if (op != null) {
				sb.append(" [");
				sb.append(IFormat.f_3.format(getDistance()));
				sb.append("]");
			}
		}
		return new Message(this, sb.toString(), sb.toString());
	}

	public String getClassName()
	{
		return "Punktverschiebung";
	}

	public String getObjectName()
	{
		return op != null ? IFormat.i.format(op.nr) : "";
	}

	// --------------------------------------------------------------------------------
	// Drawable
	// --------------------------------------------------------------------------------

	public DRectangle getBounds()
	{
		// Spans from the point to its moved position, normalised so the extents are non-negative.
		// For example, op.y 10 and my -2 give a start y of 8 and an extent of 2. A point must be
		// set.
		return new DRectangle(Math.min(op.y, op.y + my), Math.min(op.x, op.x + mx), Math.abs(my), Math.abs(mx));
	}

	public DDimension getSize()
	{
		DRectangle r = getBounds();
		return new DDimension(r.width, r.height);
	}

	public boolean isVisible()
	{
		return true;
	}

	public boolean isViewable(IViewport ip)
	{
		return ip.intersects(getBounds());
	}

	public DPoint getHashPoint()
	{
		return op;
	}

	public void drawObject(IGraphics ig, boolean tb, boolean sw)
	{
		// Draws nothing when there is no point or the move lies outside the viewport. With sw, the
		// point itself is drawn again over the vector.
		if (op == null || !isViewable(ig.getViewport())) return;
		drawForeground(ig, tb, sw);
		if (sw) {
		    if (op != null) {
		        op.drawObject(ig, KafPlotProperties.isPunktArtVisible, sw);
			}
		}
	}

	public void drawBackground(IGraphics ig, boolean tb, boolean sw)
	{
	}

	public void drawForeground(IGraphics ig, boolean tb, boolean sw)
	{
		// A zero move draws nothing, not even the point marker.
		if (my == 0 && mx == 0)	return;
		Graphics g = ig.getGraphics();
		// With sw the drawing uses XOR mode, so drawing the same vector twice erases it. Otherwise
		// it paints normally in the configured colour, lightened for operation 0.
		if (sw) {
			g.setColor(Color.white);
			g.setXORMode(Color.magenta);
		}
		else {
			g.setPaintMode();
			Color col = KafPlotProperties.mmaColor.getColor(new Integer(67));
			if (getOperation() == 0) {
				col = IColor.getLighter(col, 0.4f);
			}
			g.setColor(col);
		}
		if (ig.contains(op)) {
			Point pt = ig.getGraphicPoint(op, new Point());
			// The point marker takes the vector colour, set through the static
			// Punkt.setForeground.
			Punkt.setForeground(g.getColor());
			op.drawMarkSymbol(ig, pt.x, pt.y, KafPlotProperties.isPunktArtVisible, sw);
		}
		double y = op.y + my;
		double x = op.x + mx;
		if (sw) {
			ig.drawLine(op.y, op.x, y, x, 2);
		}
		else {
			ig.drawLine(op.y, op.x, y, x);
		}
		// Operations 1 and 3 put an arrowhead at the moved position, operation 2 a cross at the
		// midpoint, and other operations draw the line only. The marker angle is the line
		// orientation plus the viewport rotation minus a quarter turn.
		if (getOperation() == 1) {
			drawPfeil(ig,
				ig.getGraphicPoint(y, x, new Point()),
				DLine.getOrientation(op.y, op.x, y, x) + ig.getRotation() - Math.PI
				/ 2);
		}
		else if (getOperation() == 3) {
			drawPfeil(ig,
				ig.getGraphicPoint(y, x, new Point()),
				DLine.getOrientation(op.y, op.x, y, x) + ig.getRotation() - Math.PI
				/ 2);
		}
		else if (getOperation() == 2) {
			double rotate = DLine.getOrientation(op.y, op.x, y, x) + ig.getRotation() - Math.PI / 2;
            Point pt = ig.getGraphicPoint(op.y + my / 2d, op.x + mx / 2d, new Point());
			double cosinus = Math.cos(rotate);
			double sinus = Math.sin(rotate);
			// b and h are the screen offsets of two crossing strokes, each about 10 pixels (7
			// times root 2) from the centre, which turn with the vector angle and form an X.
			int b = (int) Math.rint(cosinus * 7 + sinus * 7);
			int h = (int) Math.rint(cosinus * 7 - sinus * 7);
			ig.getGraphics().drawLine(pt.x - b, pt.y + h, pt.x + b, pt.y - h);
			ig.getGraphics().drawLine(pt.x - h, pt.y - b, pt.x + h, pt.y + b);
		}
	}

	/**
	 * Fills a triangle whose tip is at pt; the base lies PFL pixels back along the angle rotate
	 * and spreads PFB pixels to either side. With rotate 0 and a tip at (50, 50), the other
	 * corners are (40, 53) and (40, 47).
	 */
	private void drawPfeil(IGraphics ig, Point pt, double rotate)
	{
		double cosinus = Math.cos(rotate);
		double sinus = Math.sin(rotate);
		int px[] = new int[3];
		int py[] = new int[3];
		px[0] = pt.x;
		py[0] = pt.y;
		px[1] = pt.x - (int) Math.rint(cosinus * PFL + sinus * PFB);
		py[1] = pt.y - (int) Math.rint(sinus * PFL - cosinus * PFB);
		px[2] = pt.x - (int) Math.rint(cosinus * PFL - sinus * PFB);
		py[2] = pt.y - (int) Math.rint(sinus * PFL + cosinus * PFB);
		ig.getGraphics().fillPolygon(px, py, px.length);
	}

	public void drawInscription(IGraphics ig, boolean tb, boolean sw)
	{
	}

	// --------------------------------------------------------------------------------

	public String toString()
	{
		// Shows the operation code, then the y offset and the x offset, both formatted by
		// IFormat.f_3.
		return "PunktMove("
			+ getOperation()
			+ "): "
			+ IFormat.f_3.format(my)
			+ ", "
			+ IFormat.f_3.format(mx);
	}

// end Class
}
