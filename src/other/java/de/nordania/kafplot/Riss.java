/*
 * Holds the Messung and Bedingung elements of one Riss, with its type, list number and label in
 * rissInfo, and keeps a bounding box over them. addElement gives each Messung or Bedingung a
 * back-reference to this container; addObject also widens the bounds, while initGeom recomputes
 * them from scratch and then builds the hull. The same element list is written as DAT lines, as
 * XML or in a binary form that readObject reads back, and drawing calls are forwarded to every
 * element. The DAT writer can filter elements through KafkaIOProperties.hasPunkt and rewrite
 * measurement lines whose points are only partly kept.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.geom.DRectangle;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.lang.Exceptionable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

public class Riss
  extends ValueDataContainer
  implements PunktContainer, PaintObject, Drawable, Exceptionable, DatContainer
{
//  ----------------------------------------------------------------------------------------------
/**
 * Die Geometrie neu calculieren ...
 */
  public void initGeom()
  {
    // Minima start at Double.MAX_VALUE but maxima at 0, so the box always reaches at least to 0 on
    // both axes. With no elements, width and height come out as -Double.MAX_VALUE.
    double min_x = Double.MAX_VALUE,
           min_y = min_x,
           max_x = 0,
           max_y = 0;

    DRectangle rect;
    Enumeration e = elements();
    while (e.hasMoreElements())
    {
      // Every element must be Drawable. An element's y and width feed the x range, and its x and
      // height feed the y range, the same axis order addObject uses.
      rect = ((Drawable)e.nextElement()).getBounds();
      min_x = Math.min(min_x, rect.y);
      min_y = Math.min(min_y, rect.x);
      max_x = Math.max(max_x, rect.y+rect.width);
      max_y = Math.max(max_y, rect.x+rect.height);
    }
    setBounds(min_x, min_y, max_x-min_x, max_y-min_y);
    // The hull is built only after the new bounds are set.
    createHull();
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Zeichen-Objekt hinzufügen und entsprechend die Geometrie neu calculieren ...
 * @param object Paint-Objekt
 */
  public void addObject(Drawable object)
  {
    // The element is stored first, with its back-reference set by addElement, and then the current
    // box is widened to enclose its box.
    addElement(object);
    DRectangle rect1 = object.getBounds(), rect2 = getBounds();

    // The third and fourth values are extents, not maxima. Example: current box y=0, width=10,
    // x=0, height=5 and object y=20, width=4, x=2, height=1 give min_x 0, min_y 0 and extents 24
    // and 5.
    double min_x = Math.min(rect2.y, rect1.y),
           min_y = Math.min(rect2.x, rect1.x),
           max_x = Math.abs(Math.max(rect2.y+rect2.width, rect1.y+rect1.width) - min_x),
           max_y = Math.abs(Math.max(rect2.x+rect2.height, rect1.x+rect1.height) - min_y);

    setBounds(min_x, min_y, max_x, max_y);
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Objekt hinzufügen und Referenz setzen ...
 */
  public void addElement(Object object)
  {
    // The back-reference is set before storing, for Messung and Bedingung only; other objects are
    // stored unchanged.
    if (object instanceof Messung) { ((Messung)object).setContainer(this); }
    else
    if (object instanceof Bedingung) { ((Bedingung)object).setContainer(this); }

    super.addElement(object);
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Ist der Vergleich dieses Objektes mit dem angegebenen ERFOLGREICH?
 * @returns Das Ergebnis des Vergleiches
 */
  public int compareTo(DataContainer object)
  {
    // Returns 1 for every unequal object, so it reports equality only and gives no ordering.
    if (equals(object)) { return 0; }
    else                { return 1; }
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Returns a string that identifies the class of this object.
 */
  public String getClassName()
  {
    return "Riss";
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Returns a string that identifies this object.
 */
  public String getObjectName()
  {
    return getName();
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Debug-Hilfe ...
 */
  public String toDebugString()
  {
    return getClassName() + ": " + getObjectName();
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Die Zeilen schreiben, die in der DAT-Datei verwendet werden ...
 * @param datOut Print-Stream
 */
  public void writeDatContainer(PrintWriter datOut)
    throws IOException
  {
//    Riss- oder Blatt-Beginn: "Riss:" oder "Blatt:"
      datOut.print(rissInfo.getTyp()==2 ? "C!Riss:" : "C!Blatt:");
      // The header is the prefix (Riss only for type 2), a space and rissInfo's text.
      datOut.print(" ");
      datOut.println(rissInfo.toString());
      // Reset for every Riss before any of its lines are written, so nothing from a previously
      // written Riss carries over through this shared static.
      KafkaIOProperties.lastMessungGewicht = null;
      // With writeMenge, elements are written only where their points pass
      // KafkaIOProperties.hasPunkt, and measurement lines and series are reshaped to the kept
      // points; otherwise elements are written as they are.
      if (KafkaIOProperties.writeMenge)
      {
        Messung m = null, m_zz;
        Bedingung b = null;
        // State kept across iterations: mc_lage3_abs counts the passing points of the current
        // measurement line, mc_lage3_abs_ende counts those whose getWerteBelegung() is above 0,
        // and m_zz_idx_beginn/m_zz_idx_ende hold the indices of the first and last of them.
        // mc_lage3_tachy and m_zz_idx track a 270 series, bc_awinkel and bc_awinkel_vw a run of
        // type 0/3 conditions, and bc_winkel3 the written type 6/9 conditions.
        int mc_lage = 0,
            mc_lage3_tachy = 0, m_zz_idx = -1,
            mc_lage3_abs = 0, mc_lage3_abs_ende = 0,
            m_zz_idx_beginn = 0, m_zz_idx_ende = 0,
            bc_awinkel = 0, bc_awinkel_vw = 0,
            bc_winkel3 = 0;

//      Zeile pro Messung/Bedingung ...
        for (int i=0; i<size(); i++)
        {
          // Every element must be a DatObject here, or the cast fails.
          DatObject dataObject = (DatObject)elementAt(i);
          if (dataObject instanceof Messung)
          {
              m = (Messung)dataObject;
              switch (m.getMessungsArtIgnoreErr())
              {
                // Types 200 and 210 leave the switch with break and are then counted by the step
                // after it; every other type ends with continue.
                case 200:
                              break;

                case 210:     // Beginn einer neuen Messungslinie
                              // m_zz_idx_beginn -1 marks that no start of the new line is known
                              // yet. It starts at 0, so before the first 210 the element at index
                              // 0 stands as the start.
                              mc_lage3_abs = 0;
                              m_zz_idx_beginn = -1;
                              mc_lage3_abs_ende = 0;
                              break;

                case 220:
                            if (KafkaIOProperties.hasPunkt(m.ps) && KafkaIOProperties.hasPunkt(m.pz))
                            {
                              datOut.println(m.toDatLine());
                            }
                              continue;

                case 230:
                              if (m.ps != null) { mc_lage = 0; }

                              m_zz = null;
                              // With a null ps, the start point comes from the referenced Messung;
                              // a clone carries it, so the stored element is not changed.
                              Punkt ps0 = m.ps!=null ? m.ps : m.getReferenz().ps;
                              if (KafkaIOProperties.hasPunkt(ps0) && KafkaIOProperties.hasPunkt(m.pz))
                              {
                                if (m.ps != null)
                                {
                                  m_zz = m;
                                }
                                else
                                if (m_zz == null)
                                {
                                  m_zz = (Messung)m.clone();
                                  m_zz.ps = ps0;
                                }
                                datOut.println(m_zz.toDatLine());
                                m_zz = null;
                                mc_lage++;
                              }
                              continue;

                case 240:
                              // Written on its own only while no line start is known, that is
                              // after a 210 and before any passing point of its line. Inside a
                              // known line, 240 elements are written when the line ends at 290.
                              // The converted 220 takes the former l2 as its l1.
                              if (m_zz_idx_beginn < 0 && KafkaIOProperties.hasPunkt(m.ps) && KafkaIOProperties.hasPunkt(m.pz))
                              {
                                Messung m1;
                                m1 = (Messung)m.clone();
                                m1.setMessungsArt(220);
                                m1.l1 = m1.l2;
                                m1.l2 = 0;
                                m1.setWerteBelegung(1);
                                m.cloneErrParam(m1);
                                datOut.println(m1.toDatLine());
                              }
                              continue;

                case 260:
                            if (KafkaIOProperties.hasPunkt(m.ps) && KafkaIOProperties.hasPunkt(m.pz))
                            {
                              // Written as a 220 clone with copied error parameters, leaving the
                              // stored element's type unchanged.
                              m_zz = (Messung)m.clone();
                              m_zz.setMessungsArt(220);
                              m.cloneErrParam(m_zz);
                              datOut.println(m_zz.toDatLine());
                            }
                              continue;

                case 270:
                            {
                              // A non-null ps starts a new series count.
                              if (m.ps != null) { mc_lage3_tachy = 0; }

                              if (KafkaIOProperties.hasPunkt(m.pz))
                              {
                                // The first measurement of a series is kept and written with the
                                // second one.
                                if (mc_lage3_tachy == 0) { m_zz_idx = i; }
                                else
                                {
                                  if (mc_lage3_tachy == 1)
                                  {
                                    // On the second passing element, the held first one is written
                                    // before it, with ps taken from its reference if null; from
                                    // the third on, each is written directly. Example: three
                                    // passing elements write 1, 2, 3, while a single one writes
                                    // nothing.
                                    m_zz = (Messung)((Messung)elementAt(m_zz_idx)).clone();
                                    if (m_zz.ps == null) { m_zz.ps = m_zz.getReferenz().ps; }
                                    datOut.println(m_zz.toDatLine());
                                  }
                                  datOut.println(m.toDatLine());
                                }
                                mc_lage3_tachy++;
                              }
                            }
                              continue;

                case 280:
                            if (KafkaIOProperties.hasPunkt(m.ps) && KafkaIOProperties.hasPunkt(m.pz))
                            {
                              datOut.println(m.toDatLine());
                            }
                              continue;

                case 290:     // Ende einer Messungslinie
                            // The end point is counted like a 200 point before deciding what to
                            // write.
                            if (KafkaIOProperties.hasPunkt(m.ps) || KafkaIOProperties.hasPunkt(m.pz))
                            {
                              mc_lage3_abs++;
                              m_zz_idx_ende = i;
                              if (m.getWerteBelegung() > 0) { mc_lage3_abs_ende++; }
                            }

                            // Nothing is written for a line with fewer than two passing points.
                            if (mc_lage3_abs > 1)
                            {
                              if (mc_lage3_abs == 2)
                              {
                                // Exactly two passing points, of which fewer than two have
                                // getWerteBelegung() above 0, write nothing.
                                if (mc_lage3_abs_ende < 2) { continue; }

                                Messung m_zz_beginn = (Messung)elementAt(m_zz_idx_beginn),
                                        m_zz_ende   = (Messung)elementAt(m_zz_idx_ende);
                                // With equal l1, the two points become one 220 between their ps
                                // points, with length equal to the l2 difference and first weight
                                // component equal to the start's G2, the rest 1. Example: l2
                                // values 12.5 and 30.0 give 17.5.
                                if (m_zz_beginn.l1 == m_zz_ende.l1)
                                {
                                  // Zwei Punkte auf der Linie: als Strecke schreiben
                                  if (KafkaIOProperties.hasPunkt(m_zz_beginn.ps) && KafkaIOProperties.hasPunkt(m_zz_ende.ps))
                                  {
                                    m_zz = new Messung(220, m_zz_beginn.ps, m_zz_ende.ps, Math.abs(m_zz_beginn.l2 - m_zz_ende.l2), 0.0);
                                    m_zz.setWerteBelegung(1);
                                    m_zz.setGewichte(MessungGewicht.intern(new MessungGewicht(m_zz_beginn.getGewichte().getG2(),
                                                                                           1f, 1f, 1f)));
                                    m_zz_beginn.cloneErrParam(m_zz);
                                    datOut.println(m_zz.toDatLine());
                                  }
                                  continue;
                                }
                              }

                              // Otherwise the line is replayed from its first to its last passing
                              // index, and each element is rewritten to keep only its passing
                              // points.
                              boolean hat_geschrieben = false;
                              for (int j=m_zz_idx_beginn; j<=m_zz_idx_ende; j++)
                              {
                                Messung m2 = (Messung)elementAt(j);
                                switch (m2.getMessungsArtIgnoreErr())
                                {
                                  case 200:
                                  case 210:
                                  case 290:
                                    // Skipped when neither point passes. Also skipped, while
                                    // nothing is written yet and at least two points have
                                    // getWerteBelegung() above 0, when this one's is 0, so the
                                    // written line starts at a point whose value is above 0.
                                    if (!KafkaIOProperties.hasPunkt(m2.ps) && !KafkaIOProperties.hasPunkt(m2.pz) ||
                                        !hat_geschrieben && mc_lage3_abs_ende >= 2 && m2.getWerteBelegung()==0) { break; }

                                    m_zz = (Messung)m2.clone();     // Erzeugt ein Messungsgrundgerüst

                                    // A failing ps shifts pz into ps with l2 set to 0; a failing
                                    // non-null pz is dropped.
                                    if (!KafkaIOProperties.hasPunkt(m2.ps))
                                    {
                                      m_zz.ps = m_zz.pz;
                                      m_zz.pz = null;
                                      m_zz.l2 = 0;
                                      m_zz.setWerteBelegung(1);
                                    }
                                    else
                                    if (m2.pz != null && !KafkaIOProperties.hasPunkt(m2.pz)) { m_zz.pz = null; }

                                    // The first written element becomes 210 and the element at the
                                    // last index becomes 290; those between keep their own type.
                                    if (!hat_geschrieben) { m_zz.setMessungsArt(210);
                                                            m2.cloneErrParam(m_zz); }
                                    else
                                    if (j == m_zz_idx_ende) { m_zz.setMessungsArt(290);
                                                              m2.cloneErrParam(m_zz); }

                                    datOut.println(m_zz.toDatLine());
                                    hat_geschrieben = true;
                                    break;
                                  case 240:
                                    // 240 elements before the first written point are left out.
                                    // One with a failing pz and a passing ps is reduced to a 200
                                    // on ps alone.
                                    if (!hat_geschrieben) { break; }
                                    if (KafkaIOProperties.hasPunkt(m2.pz)) { datOut.println(m2.toDatLine()); }
                                    else
                                    if (KafkaIOProperties.hasPunkt(m2.ps))
                                    {
                                      m_zz = (Messung)m2.clone();
                                      m_zz.setMessungsArt(200);
                                      m_zz.pz = null;
                                      m_zz.l2 = 0;
                                      m_zz.setWerteBelegung(1);
                                      m2.cloneErrParam(m_zz);
                                      datOut.println(m_zz.toDatLine());
                                    }
                                    break;
                                  default:
                                    break;
                                }
                              }
                            }
                              continue;

                default:
                              continue;
              }

//            Anfang oder Zwischenpunkt einer Messungslinie merken
              if (KafkaIOProperties.hasPunkt(m.ps) || KafkaIOProperties.hasPunkt(m.pz))
              {
                mc_lage3_abs++;
                if (m_zz_idx_beginn < 0) { m_zz_idx_beginn = i; }
                m_zz_idx_ende = i;
                if (m.getWerteBelegung() > 0) { mc_lage3_abs_ende++; }
              }
         }// if (m...)
         else
         if (dataObject instanceof Bedingung)
         {
              b = (Bedingung)dataObject;
              switch (b.ba)
              {
                case 0:
                              // Among type 0 conditions with both points passing, the first is
                              // held, and on the second it is written as type 3 before it; later
                              // ones are written directly. A passing type 3 is not written itself
                              // but held the same way, so the next passing type 0 writes it first.
                              if (KafkaIOProperties.hasPunkt(b.p1) && KafkaIOProperties.hasPunkt(b.p2))
                              {
                                if (bc_awinkel == 0) { bc_awinkel_vw = i; }
                                else
                                {
                                  Bedingung b_global = null;
                                  if (bc_awinkel == 1)
                                  {
                                    b_global = (Bedingung)((Bedingung)elementAt(bc_awinkel_vw)).clone();
                                    b_global.ba = 3;
                                    datOut.println(b_global.toDatLine());
                                  }
                                  datOut.println(b.toDatLine());
                                }
                                bc_awinkel++;
                              }
                                continue;

                case 1:
                case 2:
                case 4:
                case 5:
                              // Written unless a non-null point fails the filter; null points are
                              // ignored.
                              if (b.p1 != null && !KafkaIOProperties.hasPunkt(b.p1) ||
                                  b.p2 != null && !KafkaIOProperties.hasPunkt(b.p2) ||
                                  b.p3 != null && !KafkaIOProperties.hasPunkt(b.p3)) { continue; }
                              datOut.println(b.toDatLine());
                              continue;

                case 3:
                              bc_awinkel = 0;
                              if (KafkaIOProperties.hasPunkt(b.p1) && KafkaIOProperties.hasPunkt(b.p2))
                              {
                                bc_awinkel_vw = i;
                                bc_awinkel++;
                              }
                                continue;

                case 6:
                              // Each type 6 resets bc_winkel3, which is set once it is written;
                              // its value decides how later type 9 conditions are written.
                              bc_winkel3 = 0;
                              if (KafkaIOProperties.hasPunkt(b.p1) && KafkaIOProperties.hasPunkt(b.p2) &&
                                  KafkaIOProperties.hasPunkt(b.p3))
                              {
                                datOut.println(b.toDatLine());
                                bc_winkel3++;
                                continue;
                              }
                                continue;

                case 9:
                                break;

                default:
                                continue;
              }

              // Only type 9 reaches this point. After a written type 6, a later condition is
              // written whenever its p1 passes the filter; otherwise its reference points are used
              // to build a three-point condition.
              if (bc_winkel3 > 0)
              {
                if (KafkaIOProperties.hasPunkt(b.p1)) { datOut.println(b.toDatLine()); }
              }
              else
              if (KafkaIOProperties.hasPunkt(b.getReferenz().p1) &&
                  KafkaIOProperties.hasPunkt(b.getReferenz().p2) &&
                  KafkaIOProperties.hasPunkt(b.p1))
              {
                // Referenzpunkte der Bedingung übernehmen
                Bedingung b_zz = (Bedingung)b.clone();
                // The clone takes the reference's two points as p1 and p2 and this condition's p1
                // as p3; the stored condition is unchanged.
                b_zz.p3 = b.p1;
                b_zz.p1 = b.getReferenz().p1;
                b_zz.p2 = b.getReferenz().p2;
                datOut.println(b_zz.toDatLine());
                bc_winkel3++;
              }
        }// Bedingung if
        }
      }
      else
      {
        // Without writeMenge, each element is written unchanged when it is on, or in every case
        // when writeOffline is set.
        Enumeration elements = elements();
        while (elements.hasMoreElements()) {
            DatObject datObject = (DatObject)elements.nextElement();
            if (KafkaIOProperties.writeOffline || datObject.isOn()) { datOut.println(datObject.toDatLine()); }
        }
      }
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Einen String schreiben, der in der XML-Datei verwendet wird ...
 * @param out Das zu verwendende Ausgabeobjekt
 */
  public void writeXmlLine(PrintWriter out) throws IOException
  {
      // Opens a riss element named by rissInfo's text; only Messung and Bedingung elements are
      // written inside it.
      out.println(XmlIOProperties.open("riss", new String[] { XmlIOProperties.att("name", rissInfo.toString())} ));

      Object object;
        Enumeration elements = elements();
        while (elements.hasMoreElements())
        {
          object = elements.nextElement();
          if      (object instanceof Messung) { out.println(((Messung)object).toXmlLine()); }
          else if (object instanceof Bedingung) { out.println(((Bedingung)object).toXmlLine()); }
        }
      out.println(XmlIOProperties.close("riss"));
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Diese Ascii-Objekt persistent schreiben ...
 * @param dataOut Das zu verwendende Ausgabeobjekt
 */
  public void writeObject(DataOutput dataOut)
    throws IOException
  {
    // Layout: the type as one byte (only its low 8 bits are kept), the list number as int, the
    // label string, the elements, then a 0 byte that ends the element loop in readObject.
    dataOut.writeByte(rissInfo.getTyp());
    dataOut.writeInt(rissInfo.getList());
    KafPlotIOConstants.writeString(dataOut, rissInfo.toString());

    Object object;
      Enumeration elements = elements();
      while (elements.hasMoreElements())
      {
        object = elements.nextElement();
        if      (object instanceof Messung) { ((Messung)object).writeObject(dataOut); }
        else
        if (object instanceof Bedingung) { ((Bedingung)object).writeObject(dataOut); }
      }
    dataOut.writeByte(0);
  }

//  ----------------------------------------------------------------------------------------------
/**
 * ASCII-Objekt persistent lesen ...
 * @param dataIn Das zu verwendende Eingabeobjekt
 */
  public static Riss readObject(DataInput dataIn)
    throws IOException
  {
    byte typ = dataIn.readByte();
    int list = 0;
    // Data read with RVER below 110 carries no list number, which then stays 0.
    if (KpvIOProperties.RVER >= 110) { list = dataIn.readInt(); }
    Riss object = new Riss(KafPlotIOConstants.readString(dataIn), typ, list);

    int container = 0;

    // One tag byte is read before each element: 12 reads a Messung, 16 a Bedingung, and -1 or any
    // other value, such as the closing 0, ends the loop. At stream end, readByte throws
    // EOFException.
    while ((container = dataIn.readByte()) != -1)
    {
      if      (container == 12) { object.addElement(Messung.readObject(dataIn)); }
      else
      if (container == 16) { object.addElement(Bedingung.readObject(dataIn)); }
      else
        { break; }
    }
    return object;
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Dieses ASCII-Objekt zeichnen ...
 * @param g Das Zeichen-Objekt
 */
  public void drawObject(IGraphics g, boolean lagetreu,
                                      boolean darkshade)
  {
    Enumeration e = elements();
    while (e.hasMoreElements())
    {
      // Every element must be Drawable; a NullPointerException from one element is ignored, so the
      // remaining elements are still drawn.
      try { ((Drawable)e.nextElement()).drawObject(g, lagetreu, darkshade); } catch (NullPointerException npe) { }
    }
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Den Hintergrund dieses ASCII-Objekts zeichnen ...
 * @param g Das Zeichen-Objekt
 */
  public void drawBackground(IGraphics g, boolean lagetreu,
                                          boolean darkshade)
  {
    Enumeration e = elements();
    while (e.hasMoreElements())
    {
      // Same per-element forwarding and NullPointerException handling as drawObject.
      try { ((Drawable)e.nextElement()).drawBackground(g, lagetreu, darkshade); } catch (NullPointerException npe) { }
    }
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Den Vordergrund dieses ASCII-Objekts zeichnen ...
 * @param g Das Zeichen-Objekt
 */
  public void drawForeground(IGraphics g, boolean lagetreu,
                                          boolean darkshade)
  {
    Enumeration e = elements();
    while (e.hasMoreElements())
    {
      // Same per-element forwarding and NullPointerException handling as drawObject.
      try { ((Drawable)e.nextElement()).drawForeground(g, lagetreu, darkshade); } catch (NullPointerException npe) { }
    }
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Das Beschriftungen dieses ASCII-Objekts zeichnen ...
 * @param g Das Zeichen-Objekt
 */
  public void drawInscription(IGraphics g, boolean lagetreu,
                                           boolean darkshade)
  {
    Enumeration e = elements();
    while (e.hasMoreElements())
    {
      // Same per-element forwarding and NullPointerException handling as drawObject.
      try { ((Drawable)e.nextElement()).drawInscription(g, lagetreu, darkshade); } catch (NullPointerException npe) { }
    }
  }

//  ----------------------------------------------------------------------------------------------
/**
 * String holen ...
 * @return String
 */
  public String toString()
  {
    return "Riss: " + getName() + ", " + size() + " Elemente";
  }

//  ----------------------------------------------------------------------------------------------
/**
 * Konstruktor für einen Riss (leere Beschriftung) ...
 * @param typ Der Riss-Typ
 * @param list Eine LB-Listenummer
 */
  public Riss(int typ, int list) { this(null, typ, list); }
//  ----------------------------------------------------------------------------------------------
/**
 * Konstruktor für einen Riss ...
 * @param string Ein Beschriftung
 * @param typ Der Riss-Typ
 * @param list Eine LB-Listenummer
 */
  public Riss(String string, int typ, int list)
  {
    // rissInfo is created from the label, type and list number given here.
    super(); rissInfo = new RissInfo(string, typ, list);
  }
}
