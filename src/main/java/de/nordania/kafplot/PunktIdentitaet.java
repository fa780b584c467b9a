/*
 * Holds an ist/soll pair of points with optional remarks and serves as a DatObject. toDatLine
 * writes it as one record starting with 7, toString gives a readable form with "null" for missing
 * parts, and drawSymbol links the two points on screen with ring arcs and parallel lines.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.text.IFormat;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Diese Klasse repräsentiert das Objekt &quot;Punkt-Punkt-Identität&quot;.
 * 
 * @see DatObject
 */
public class PunktIdentitaet implements DatObject
{
  public Punkt    ist;
  public Punkt    soll;
  public String		bemIst;
  public String		bemSoll;

	// Consts
	private static final int		MB = 20;
	private static final int		S_LIM = 1;

  /**
   * Konstruktoren.
   */
	public  PunktIdentitaet()
  {
    this(null, null, null, null);
  }

  /**
   * Konstruktoren.
   */
	public  PunktIdentitaet(Punkt i, Punkt s)
  {
    this(i, s, null, null);
  }

  /**
   * Konstruktoren.
   */
	public  PunktIdentitaet(Punkt i, Punkt s, String bI, String bS)
  {
    ist   = i;
    soll  = s;
    bemIst  = bI;
    bemSoll = bS;
  }

  /**
   * Identitäten kennen keine Aktiviert/Deaktiviert-Eigenschaft.
   * Diese Methode liefert deshalb immer <CODE>true</CODE>.
   * @return true
   */
  public boolean isOn()
  {
    return true;
  }

  /**
   * Wandelt dieses Objekt in eine Zeile ASCII-Kodes um.
   * @return String
   */
	public String toDatLine()
  {
    StringBuffer out = new StringBuffer();

		out.append("7 ");
		out.append(" ");
		// ist must be set; with writeUmnum the number comes from getNr() instead of the raw nr
		// field, and both paths go through buildKatNr with pnrModus and a 14-character format.
		out.append(IFormat.i14.format(ist.buildKatNr(   
										 KafkaIOProperties.pnrModus,
                     KafkaIOProperties.writeUmnum? ist.getNr(): ist.nr)));
		out.append(" ");
		// A missing soll is written as 14 blanks so the following fields keep their columns.
		out.append(soll != null?
							 IFormat.i14.format(soll.buildKatNr(
										 KafkaIOProperties.pnrModus,
                     KafkaIOProperties.writeUmnum? soll.getNr(): soll.nr)):
							 "              ");
		out.append(" ");
		if (bemIst != null) out.append(bemIst);
		// bemSoll always gets a leading "; ", even when bemIst is absent.
		if (bemSoll!= null) {
		  out.append("; ");
		  out.append(bemSoll);
		}

		return out.toString();
  }

  /**
   * Liefert die ASCII-Darstellung dieses Objektes.
   * @return String
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    if (ist == null)
      buffer.append("null");
    else
      buffer.append(ist.nr + " > ");

    if (soll == null)
      buffer.append(" null");
    else 
      buffer.append(" " + soll.nr);

    if (bemIst == null)
      buffer.append(" : null");
    else
      buffer.append(" : " + bemIst);

    if (bemSoll == null)
      buffer.append(" : null");
    else 
      buffer.append(" : " + bemSoll);

    return buffer.toString();
  }

  /**
   * Zeichnet das graphische Symbol.
   * @param ig IGraphics
   * @param gut wird nicht ausgewertet
   */
  public void drawSymbol(IGraphics ig, boolean gut)
  {
    Graphics g = ig.getGraphics();

    Point iP = ig.getGraphicPoint(ist);
    Point sP = ig.getGraphicPoint(soll);

    g.setColor(KafPlotColor.IDENT);
    double d = Math.sqrt((iP.x - sP.x) * (iP.x - sP.x)
                        +(iP.y - sP.y) * (iP.y - sP.y));

    // Points closer than 2 pixels get concentric circles of radius 20 down to 17 around ist
    // instead of a link.
    if(d < 2) {
      // Punkte fallen zusammen: nur Kreisring zeichnen
      for(int k = MB; k > 16; k--) {
        g.drawOval(iP.x - k, iP.y - k, 2 * k, 2 * k);
      }
    } else {
      // Unit vector from soll to ist; its perpendicular (-uy, ux) scaled by k offsets the two
      // connecting lines to either side.
      double ux = (iP.x - sP.x) / d;
      double uy = (iP.y - sP.y) / d;

			// Start angle in degrees for the arcs; ist and soll get opposite half circles (winkel
			// and winkel+180), which with the two lines outline a band, and radii 20 down to 16
			// give it five pixels of thickness.
			double a = Math.atan2(sP.x - iP.x, sP.y - iP.y);
      int winkel = (int)(a * 180.0 / Math.PI);
      for(int k = MB; k > 15; k--) {
        int vx = (int)Math.rint(-uy * k);
        int vy = (int)Math.rint( ux * k);

        g.drawArc(iP.x - k, iP.y - k, 2 * k, 2 * k, winkel, 180);
    		g.drawArc(sP.x - k, sP.y - k, 2 * k, 2 * k, winkel + 180, 180);

    		g.drawLine(iP.x + vx, iP.y + vy, sP.x + vx, sP.y + vy);
    		g.drawLine(iP.x - vx, iP.y - vy, sP.x - vx, sP.y - vy);
    	}
    }

    g.setPaintMode();
  }
}
