/*
 * Models one geometric constraint between up to three Punkt objects, with the kind of constraint
 * chosen by the integer code in ba. The code fixes the role of p1, p2, p3 and of the value l, and
 * for some kinds it also needs a second Bedingung in referenz. Around that data the class builds a
 * catch point, status text and labels. It writes the constraint as a fixed-width dat line in two
 * layouts, as XML or in binary form, and draws it into a viewport. Drawing runs from drawObject
 * into drawForeground, then drawInscription, then the anchor points. The on bit in flags and
 * global KafPlotProperties settings decide colour and visibility.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DDimension;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.lang.Control;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.sml.Tag;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Every switch over ba falls to an empty string, false, getMittelPunkt or no drawing for codes it
 * does not list, such as UNDEF.
 */
public final class Bedingung 
    implements PunktContainer, Drawable, Control, Messager, DatObject, TagObject, Cloneable, StatElement
{

  // Konstanten

  public static final int UNDEF = -1;
  /**
   * Type codes stored in ba. The codes 7 and 8 are not assigned here, so BOGEN_PUNKT is 9.
   */
  public static final int PARALLELE = 0;
  public static final int GERADE = 1;
  public static final int RECHTER_WINKEL = 2;
  public static final int BEZUG_PARALLELE = 3;
  public static final int ABSTAND_GP = 4;
  public static final int ABSTAND_PP = 5;
  public static final int BOGEN = 6;
  public static final int BOGEN_PUNKT = 9;
  /**
   * Shared by all instances. getColor uses it only when the colour switch is neither standard,
   * weight nor one of the statistic codes 2011 to 2019.
   */
  private static Color defaultColor;

  // Leistungsmuster

  private static final int FLAG_ON = 1<<1;

  // PFeilspitzenmuster

  private static final double S_LIM = 1.0;
  /**
   * Pixel sizes of the angle marks. RW2 is 4 through integer division of 9 by 2.
   */
  private static final int RW = 9;
  private static final int RW2 = RW/2;
  /**
   * Arrow geometry in pixels: PFL is the shaft length, PFT how far along the shaft the barbs
   * reach, and PFB their sideways offset.
   */
  private static final int PFT = 10;
  private static final int PFL = PFT*2;
  private static final int PFB = 3;
  /**
   * Gap in pixels between a drawn point and the start of an arrow or angle mark.
   */
  private static final int R = 4;
  /**
   * Text style shared by every inscription that drawInscription paints.
   */
  private static final TextArt ta = new TextArt(7);

  //

  public int ba;
  /**
   * References to the points, not copies. getFormatedPunktName gives their roles per type, for
   * example centre, then two arc points for BOGEN.
   */
  public Punkt p1,p2,p3;
  /**
   * Distance or radius. Zero means no value, so most writers and labels leave it out. For BOGEN
   * its sign takes part in choosing the arc side.
   */
  public double l;                      // Distanz
  /**
   * Weight. The dat writer leaves it blank when it is 0, and getColor and getMessage read it under
   * the weight switch.
   */
  public float g;                       // Gewicht
  /**
   * Second constraint for PARALLELE (the other line) and BOGEN_PUNKT (its p1 and l are used as
   * centre and radius). Those branches dereference it without a null check.
   */
  private Bedingung referenz = null;    // Bezugsbedingung
  private int flags;
  /**
   * Free text that may carry tags in the Tag format. It is package-private, so same-package code
   * can set it directly.
   */
  String bemerkung;
  private Stat stat;
  private Riss riss;

  // Konstruktoren

  public Bedingung() {
    // Starts as UNDEF with no points and l = 0, but switched on through the main constructor.
    this(UNDEF,null,null,null,0.0);
  }

  public Bedingung(int ba) {
    this(ba,null,null,null,0.0);
  }

  /**
   * Stores the given point references as they are. flags starts at 0, so setOn(true) is what turns
   * every new instance on.
   */
  public Bedingung(int ba, Punkt p1, Punkt p2, Punkt p3, double l) {
    this.ba = ba;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.l = l;
    setOn(true);
  }

  // Defaultfarbe

  public static void setDefaultColor(Color defaultColor) {
    // Static, so the change affects every instance, including ones already drawn.
    Bedingung.defaultColor = defaultColor;
  }

  // PunktContainer

  public Punkt getP1() {
    return p1;
  }

  public Punkt getP2() {
    return p2;
  }

  public Punkt getP3() {
    return p3;
  }

  // Clone

  public Object clone() {
    // Object.clone copies fields shallowly, so the copy shares points, referenz, stat and riss
    // with this object. The class implements Cloneable, so the catch branch does not run.
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  // Bemerkung

  public final boolean hasBemerkung() {
    return bemerkung != null;
  }

  public final void setBemerkung(String bemerkung) {
    this.bemerkung = bemerkung;
  }

  /**
   * Appends text to the end of the bemerkung, without separator.
   *
   * @param bemerkung the text to add
   */
  public final void addBemerkung(String bemerkung) {
    // A null remark is replaced, not joined, so adding "x" to null yields "x" and never "nullx".
    if (this.bemerkung == null) {
      this.bemerkung = bemerkung;
    }
    else {
     this.bemerkung = this.bemerkung + bemerkung;
    }
  }

  /**
   * Adds a tag at the beginning of the bemerkung.
   *
   * @param bemerkung the new tag to add
   */
  public final void addTag(String bemerkung) {
    // Prepends rather than appends. With remark "B" and tag "A" the result is "AB".
    if (this.bemerkung == null) {
      this.bemerkung = bemerkung;
    }
    else {
     this.bemerkung = bemerkung + this.bemerkung;
    }
  }

  public final boolean hasTag(String tag) {
    // The null check keeps Tag.hasTag from ever seeing a null remark.
    return bemerkung != null && Tag.hasTag(bemerkung, tag);
  }

  public final String getBemerkung() {
    return bemerkung;
  }

  /**
   * Returns the bemerkung text or parsed tag text.
   */
  public final String getBemerkungText() {
    // Only a remark that holds tags goes through Tag.parseText; plain text comes back unchanged.
    if (bemerkung == null) return null;
    return Tag.hasTag(bemerkung)
      ? Tag.parseText(bemerkung)
      : bemerkung;
  }

  // StatElement

  public boolean hasStatistik() {
    return stat != null;
  }

  public void setStatistik(Stat stat) {
    this.stat = stat;
  }

  public Stat getStatistik() {
    return stat;
  }

  // Riss

  public void setContainer(Riss riss) {
    this.riss = riss;
  }

  public Riss getContainer() {
    return riss;
  }

  // Ein aus

  public void setOn(boolean on) {
    // Only the FLAG_ON bit changes; any other bits in flags are kept.
    if (on) flags |= FLAG_ON;
    else flags &= ~FLAG_ON;
  }

  public boolean isOn() {
    return (flags & FLAG_ON) != 0;
  }

  // Sonderrolle

  public boolean hasReferenz() {
    return referenz != null;
  }

  public void setReferenz(Bedingung referenz) {
    this.referenz = referenz;
  }

  public Bedingung getReferenz() {
    return referenz;
  }

  // CatchAble-Implementierung

  public DPoint getCatchPoint() {
    // Catch point and hash point are the same position.
    return getHashPoint();
  }

  /**
   * Picks a point near the constraint for catching and labelling. Any NullPointerException from
   * missing points or referenz is turned into a null result, and drawInscription then paints
   * nothing.
   */
  public DPoint getHashPoint() {
    try {
      Bedingung a;
      Bedingung b;
      switch (ba) {
      case PARALLELE:
        // Of the two parallel lines, the one with the shorter p1–p2 span (compared by squared
        // distance) becomes a. The other one, b, receives the perpendicular foot from a's
        // midpoint.
        a = p1.getDistance2(p2) < referenz.p1.getDistance2(referenz.p2) ? this : referenz;
        b = a == this ? referenz : this; // andere
        DPoint ap = a.getMittelPunkt();
        return DPoint.getMiddle(ap,b.getLotPunkt(ap));
      case GERADE:
        // Angle of the direction from p2 towards p1. DPoint takes y first, so the result lies 0.01
        // from p2 towards p1. Example: p2 at (0,0) and p1 at x=3, y=4 give y=0.008, x=0.006.
        double t = Math.atan2(p1.y-p2.y,p1.x-p2.x); // Richtung
        return new DPoint(
          p2.y + Math.sin(t)*0.01,
          p2.x + Math.cos(t)*0.01
        );
      case RECHTER_WINKEL:
        DPoint hp = new DPoint(p2.y,p2.x);
        DPoint rp = DPoint.getMiddle(p1,p3);
        // Moves p2 by 0.01 on each axis towards the middle of p1 and p3, which puts the point
        // inside the angle rather than on its vertex.
        hp.y += rp.y > p2.y ? 0.01 : -0.01;
        hp.x += rp.x > p2.x ? 0.01 : -0.01;
        return hp;
      case ABSTAND_GP:
        return DPoint.getMiddle(getLotPunkt(p3),p3);
      case BOGEN_PUNKT:
        return DPoint.getMiddle(referenz.p1,p1);
      }
      // BEZUG_PARALLELE, ABSTAND_PP, BOGEN and unknown codes use the midpoint.
      return getMittelPunkt();
    } catch (NullPointerException e) {
      return null;
    }
  }

  // Messager-Implementierung

  public Message getMessage() {
    // Builds the status text from point numbers and values by type. No null check here, so a
    // missing point or referenz needed by the type throws NullPointerException.
    StringBuffer buffer = new StringBuffer();
    switch (ba) {
    case PARALLELE:
      buffer.append("Parallele: ");
      buffer.append(Long.toString(referenz.p1.nr));
      buffer.append('-');
      buffer.append(Long.toString(referenz.p2.nr));
      buffer.append(" >> ");
      buffer.append(Long.toString(p1.nr));
      buffer.append('-');
      buffer.append(Long.toString(p2.nr));
      // For PARALLELE and BOGEN the value is shown only when it is non-zero. Both ABSTAND types
      // always print it, even as zero.
      if (l != 0.0) {
        buffer.append(" a=");
        buffer.append(IFormat.f_3.format(l));
      }
      break;
    case GERADE:
      buffer.append("Gerade: ");
      buffer.append(Long.toString(p1.nr));
      buffer.append('-');
      buffer.append(Long.toString(p2.nr));
      buffer.append('-');
      buffer.append(Long.toString(p3.nr));
      break;
    case RECHTER_WINKEL:
      buffer.append("Rechter Winkel: ");
      buffer.append(Long.toString(p1.nr));
      buffer.append('-');
      buffer.append(Long.toString(p2.nr));
      buffer.append('-');
      buffer.append(Long.toString(p3.nr));
      break;
    case BEZUG_PARALLELE:
      buffer.append("Parallele: ");
      buffer.append(Long.toString(p1.nr));
      buffer.append('-');
      buffer.append(Long.toString(p2.nr));
      break;
    case ABSTAND_GP:
      buffer.append("Abstand: ");
      buffer.append(Long.toString(p1.nr));
      buffer.append('-');
      buffer.append(Long.toString(p2.nr));
      buffer.append(" >> ");
      buffer.append(Long.toString(p3.nr));
      buffer.append(" a=");
      buffer.append(IFormat.f_3.format(l));
      break;
    case ABSTAND_PP:
      buffer.append("Abstand: ");
      buffer.append(Long.toString(p1.nr));
      buffer.append(" >> ");
      buffer.append(Long.toString(p2.nr));
      buffer.append(" a=");
      buffer.append(IFormat.f_3.format(l));
      break;
    case BOGEN:
      buffer.append("Bogen: ");
      buffer.append(Long.toString(p1.nr));
      buffer.append(" >> ");
      buffer.append(Long.toString(p2.nr));
      buffer.append(", ");
      buffer.append(Long.toString(p3.nr));
      if (l != 0.0) {
        buffer.append(" r=");
        buffer.append(IFormat.f_3.format(l));
      }
      break;
    case BOGEN_PUNKT:
      buffer.append("Bogen: ");
      buffer.append(Long.toString(referenz.p1.nr));
      buffer.append(" >> ");
      buffer.append(Long.toString(p1.nr));
      // The radius shown comes from referenz.l, not from this object's l.
      if (referenz.l != 0.0) {
        buffer.append(" r=");
        buffer.append(IFormat.f_3.format(referenz.l));
      }
      break;
    }
    // The off marker comes before the colour-switch tag, so the result reads like "... (aus)
    // GW=..." .
    if (!isOn()) buffer.append(" (aus)");

    // Farbschalter

    String tag = null;
    // The active colour switch picks at most one extra value for the end of the text. Each
    // statistic variant is skipped while stat is null.
    int colorMessSwitch = KafPlotProperties.getColorMessSwitch();
    if (colorMessSwitch == KafPlotProperties.COLOR_MESS_RISS) {
      // Dereferences the container without a check, so this switch needs setContainer to have been
      // called.
      tag = "Riss=" + getContainer().getName();
    }
    else if (colorMessSwitch == KafPlotProperties.COLOR_MESS_GEWICHT) {
      tag = "GW=" + IFormat.f_2.format(g);
    }
    else if (colorMessSwitch == KafPlotProperties.COLOR_MESS_STAT_VERB && stat != null) {
      // Statistic values are multiplied by 0.001 and suffixed with "m". EV is printed raw with
      // "%", and NV is scaled by 0.1 without a unit.
      tag = "V=" + IFormat.f_3.format(0.001 * stat.getSumV()) + "m";
    }
    else if (colorMessSwitch == KafPlotProperties.COLOR_MESS_STAT_SAVA && stat != null) {
      tag = "SaV=" + IFormat.f_3.format(0.001 * stat.getMaxSaV()) + "m";
    }
    else if (colorMessSwitch == KafPlotProperties.COLOR_MESS_STAT_V_SA && stat != null) {
      tag = "V-SaV=" + IFormat.f_3.format(0.001 * (stat.getSumV() - stat.getSumSaV())) + "m";
    }
    else if (colorMessSwitch == KafPlotProperties.COLOR_MESS_STAT_EV && stat != null) {
      tag = "EV=" + stat.getMidEv() + "%";
    }
    else if (colorMessSwitch == KafPlotProperties.COLOR_MESS_STAT_EP && stat != null) {
      tag = "EP=" + IFormat.f_3.format(0.001 * stat.getSumEp()) + "m";
    }
    else if (colorMessSwitch == KafPlotProperties.COLOR_MESS_STAT_NV && stat != null) {
      tag = "NV=" + IFormat.f_1.format(0.1 * stat.getMaxNv());
    }
    else if (colorMessSwitch == KafPlotProperties.COLOR_MESS_STAT_GF && stat != null) {
      tag = "GF=" + IFormat.f_3.format(0.001 * stat.getSumGf()) + "m";
    }
    else if (colorMessSwitch == KafPlotProperties.COLOR_MESS_STAT_GRZW && stat != null) {
      tag = "GRZW=" + IFormat.f_3.format(0.001 * stat.getMaxGrzw()) + "m";
    }
    else if (colorMessSwitch == KafPlotProperties.COLOR_MESS_STAT_EGK && stat != null) {
      tag = "EGK=" + IFormat.f_3.format(0.001 * stat.getMaxEgk()) + "m";
    }
    if (tag != null) {
      buffer.append("   ");
      buffer.append(tag);
    }
    // The same string is passed for both text arguments of Message.
    return new Message(this,buffer.toString(),buffer.toString());
  }

  /**
   * Type label by ba. Unknown codes give an empty string.
   */
  public final String getClassName() {
    switch (ba) {
    case PARALLELE:
      return "Parallele";
    case GERADE:
      return "Geradenbedingung";
    case RECHTER_WINKEL:
      return "Rechter Winkel";
    case BEZUG_PARALLELE:
      return "Parallelenbezug";
    case ABSTAND_GP:
      return "Geradenabstand";
    case ABSTAND_PP:
      return "Punktabstand";
    case BOGEN:
      return "Kreisbogen";
    case BOGEN_PUNKT:
      return "Kreisbogenpunkt";
    }
    return "";
  }

  /**
   * Joins the numbers of the present points with '-' and puts a separator only between present
   * ones. For example p1=5, p2 null, p3=7 gives "5-7". A non-zero l follows after a space.
   */
  public final String getObjectName() {
    StringBuffer buffer = new StringBuffer();
    boolean trenner = false;
    if (p1 != null) {
      buffer.append(Long.toString(p1.nr));
      trenner = true;
    }
    if (p2 != null) {
      if (trenner) buffer.append('-');
      buffer.append(Long.toString(p2.nr));
      trenner = true;
    }
    if (p3 != null) {
      if (trenner) buffer.append('-');
      buffer.append(Long.toString(p3.nr));
      trenner = true;
    }
    if (l != 0.0) {
      buffer.append(' ');
      buffer.append(IFormat.f_2.format(l));
    }
    return buffer.toString();
  }

  public String getExceptionableName() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getClassName());
    buffer.append(": ");
    buffer.append(getObjectName());
    return buffer.toString();
  }

  public final String toDebugString() {
    return getExceptionableName();
  }

  /**
   * Role label for the 1-based point index. Any index or type not listed gives "".
   */
  public final String getFormatedPunktName(int index) {
    switch (ba) {
    case PARALLELE:
      if (index == 1 || index == 2) {
        return "Parallelpunkt";
      } 
      break;
    case GERADE:
      if (index == 1) {
        return "Anfangspunkt";
      } else if (index == 2) {
        return "Fluchtpunkt";
      } else if (index == 3) {
        return "Endpunkt";
      }
      break;
    case RECHTER_WINKEL:
      if (index == 1) {
        return "Anfangspunkt";
      } else if (index == 2) {
        return "Rechtwinkelpunkt";
      } else if (index == 3) {
        return "Endpunkt";
      }
      break;
    case BEZUG_PARALLELE:
      if (index == 1 || index == 2) {
        return "Bezugspunkt";
      } 
      break;
    case ABSTAND_GP:
      if (index == 1 || index == 2) {
        return "Bezugspunkt";
      } else if (index == 3) {
        return "Abstandspunkt";
      }
      break;
    case ABSTAND_PP:
      if (index == 1 || index == 2) {
        return "Abstandspunkt";
      }
      break;
    case BOGEN:
      if (index == 1) {
        return "Mittelpunkt";
      } else if (index == 2 || index == 3) {
        return "Bogenpunkt";
      }
      break;
    case BOGEN_PUNKT:
      if (index == 1) {
        return "Bogenpunkt";
      } 
      break;
    }
    return "";
  }

  /**
   * Only index 1 carries a value, and only when l is non-zero.
   */
  public final String getFormatedValue(int index) {
    return index == 1 && l != 0.0 ? IFormat.f_2.format(l) : "";
  }

  public final String getFormatedValueName(int index) {
    switch (index) {
    case 1:
      switch (ba) {
      case PARALLELE:
      case ABSTAND_GP:
      case ABSTAND_PP:
        return "Abstand";
      case GERADE:
      case RECHTER_WINKEL:
      case BEZUG_PARALLELE:
        return "";

      case BOGEN:
      case BOGEN_PUNKT:
        return "Radius";
      }
      break;
    }
    return "";
  }

  public final String getFormatedDimension(int index) {
    switch (index) {
    case 1:
      switch (ba) {
      case PARALLELE:
      case ABSTAND_GP:
      case ABSTAND_PP:
      case BOGEN:
      case BOGEN_PUNKT:
        return "m";
      case GERADE:
      case RECHTER_WINKEL:
      case BEZUG_PARALLELE:
        return "";
      }
      break;
    }
    return "";
  }

  /**
   * Labels of the statistic rows by type. BEZUG_PARALLELE has none, so it always gives "".
   */
  public final String getFormatedStatistikName(int index) {
    switch (ba) {
    case PARALLELE:
      if (index == 1) {
        return "Parallelität";
      }
      else if (index == 2) {
        return "Abstand";
      }
      break;
    case GERADE:
      if (index == 1) {
        return "Fluchtabstand";
      }
      break;
    case RECHTER_WINKEL:
      if (index == 1) {
        return "Rechter Winkel";
      }
      break;
    case BEZUG_PARALLELE:
      break;
    case ABSTAND_GP:
    case ABSTAND_PP:
      if (index == 1) {
        return "Abstand";
      }
      break;
    case BOGEN:
      if (index == 1 || index == 2) {
        return "Radius";
      }
      break;
    case BOGEN_PUNKT:
      if (index == 1) {
        return "Radius";
      }
      break;
    }
    return "";
  }

  // Gleichheit & Inhalt

  public boolean equals(Object object) {
    // Compares p1, p2, p3 and referenz one field at a time. A field matches when this side is
    // non-null and equal, or when the argument's field is null. ba, l and g are not compared.
    if (object == null) return false;
    if (object instanceof Bedingung) {
      Bedingung b = (Bedingung)object;
      return 
        (p1 != null && p1.equals(b.p1) || b.p1 == null) &&
        (p2 != null && p2.equals(b.p2) || b.p2 == null) &&
        (p3 != null && p3.equals(b.p3) || b.p3 == null) &&
        (referenz != null && referenz.equals(b.referenz) || b.referenz == null);
    }
    return false;
  }

  /**
   * Uses Punkt.equals, so a distinct but equal Punkt also counts as contained.
   */
  public boolean contains(Punkt punkt) {
    return
      p1 != null && p1.equals(punkt) ||
      p2 != null && p2.equals(punkt) ||
      p3 != null && p3.equals(punkt);
  }

  /**
   * Adds only the non-null points, in the order p1, p2, p3.
   */
  public PunktTable getPunkte() {
    PunktTable punkte = new PunktTable();
    if (p1 != null) punkte.put(p1);
    if (p2 != null) punkte.put(p2);
    if (p3 != null) punkte.put(p3);
    return punkte;
  }

  // Kreisbögen

  public double getRadius() {
    // The magnitude of a given l is taken as the radius in true length and converted by the scale
    // at the mean y.
    // Otherwise the radius is computed from the p1–p2 distance; the sum inside the root is twice
    // the squared distance, so dividing by 2 yields that distance.
    if (l != 0.0) {
      // Both branches read p1 and p2 for the scale lookup, so neither point may be null.
      return Math.abs(l)/DataBase.getStreckeMasstab((p2.y+p1.y)/2.0);
    }
    return Math.sqrt(
      ((p2.x-p1.x)*(p2.x-p1.x)+(p2.y-p1.y)*(p2.y-p1.y)+
      (p2.x-p1.x)*(p2.x-p1.x)+(p2.y-p1.y)*(p2.y-p1.y))/2.0
    )/DataBase.getStreckeMasstab((p2.y+p1.y)/2.0);
  }

  /**
   * Squared chord length between the arc points p2 and p3, without scale conversion.
   */
  private double getS2() {
    return
      (p3.x-p2.x)*(p3.x-p2.x)+(p3.y-p2.y)*(p3.y-p2.y);
  }

  public double getPfeilHoehe() {
    // Sagitta r − √(r² − s²/4). Positive l subtracts the root for the shorter arc; zero or
    // negative l adds it for the longer arc. Example with scale 1: r=5 and chord 8 give
    // √(25−16)=3, so 2, or 8 when l ≤ 0. A chord longer than the diameter gives NaN.
    return getRadius()-Math.sqrt(getRadius()*getRadius()-getS2()/4.0)*(l > 0.0 ? 1.0 : -1.0);
  }

  // Liniendarstellung

  /**
   * @return die Richtung der Geraden (-PI bis PI)
   */

  public double getRichtung() {
    // Without p2 it uses referenz.p1, so a null p2 with a null referenz throws
    // NullPointerException. The result is 0.0 only when referenz.p1 is null.
    DPoint pn = p2 != null ? p2 : getReferenz().p1;
    return pn != null ? Math.atan2(pn.y-p1.y,pn.x-p1.x) : 0.0;
  }

  /**
   * Der Mittelpunkt liegt zwischen p1 und p2, ohne p2 zwischen
   * p1 und dem ersten Punkt der Referenz.
   * @return den Mittelpunkt
   */ 

  public DPoint getMittelPunkt() {
    DPoint pn = p2 != null ? p2 : getReferenz().p1;
    // When no second point exists it returns p1 itself rather than a new DPoint.
    return pn != null ? new DPoint((p1.y+pn.y)/2.0,(p1.x+pn.x)/2.0) : p1;
  }


  /**
   * Berechnet den Lotpunkt vom Punkt <i>p</i> auf die
   * Linie zwischen <i>p1</i> und <i>p2</i>.
   *
   * @param p der zu lotende Punkt
   * @return der Lotfußpunkt, auf der Linie zwischen <i>p1</i> und <i>p2</i>
   */

  public DPoint getLotPunkt(DPoint p) {
    // This projects p onto the direction vector of the line. Note that DPoint takes y before x.
    double dx = p2.x-p1.x;
    double dy = p2.y-p1.y;
    // t is the position of the foot along p1→p2: 0 at p1, 1 at p2, outside 0..1 on the extension.
    // Example: p1 (0,0), p2 x=4 y=0, p x=1 y=3 give t=0.25 and the foot x=1, y=0. Equal p1 and p2
    // divide by zero.
    double t = ((p.x-p1.x)*dx+(p.y-p1.y)*dy)/(dx*dx+dy*dy);
    double x = p1.x+t*dx;
    double y = p1.y+t*dy;
    return new DPoint(y,x);
  }

  /**
   * Berechnet, ob der Punkt auf der rechten Linienseite liegt.
   *
   * @param a Anfangspunkt
   * @param e Endpunkt
   * @param p Test-Punkt
   * @return ob der Test-Punkt rechts liegt
   */

  private boolean isRightPunkt(Punkt a, Punkt e, Punkt p) {
    OrthoLinie olp = new OrthoLinie();
    olp.setAnfangsPunkt(a);
    olp.setEndPunkt(e);
    // The side is read only from the sign of the l2 value of the OrthoLinie measurement; a value
    // of 0 counts as not right.
    return olp.getMessungOf(p).l2 > 0.0;
  }

  /**
   * Serialisation Dat
   */

  public String toDatLine() {
    // Version 2 and later use the fixed-width layout below. Older versions delegate to
    // toDatLine(1.0).
    if (KafkaIOProperties.datVersion >= 2) {
      String tag = bemerkung;
      IdentitaetUtil iu;
      Punkt p;
      StringBuffer buffer = new StringBuffer(100);
      // A switched-off constraint is marked with a leading 'C' in place of the trailing space,
      // which keeps the column count equal when ba formats to one character.
      if (isOn()) {
        buffer.append(IFormat.i1.format(ba));
        buffer.append(" ");
      } else {
        buffer.append('C');
        buffer.append(IFormat.i1.format(ba));
      }
      buffer.append(" ");
      // Only positive numbers are written. IdentitaetUtil may substitute the point and rewrite the
      // tag. tag is passed on from p1 to p2 to p3, so each call sees the previous result, with the
      // index 1, 2 or 3.
      if (p1 != null && p1.nr > 0L) {
        iu = new IdentitaetUtil(p1,tag,1,!KafkaIOProperties.writeOffline);
        p = iu.getPunkt();
        tag = iu.getBem();
        buffer.append(IFormat.i14.format(
          p.buildKatNr(KafkaIOProperties.pnrModus, KafkaIOProperties.writeUmnum ? p.getNr() : p.nr)));
      } else {
        // Fourteen blanks stand in for the 14-wide number field so later columns stay in place.
        buffer.append("              ");
      }
      buffer.append(" ");
      if (p2 != null && p2.nr > 0L) {
        iu = new IdentitaetUtil(p2,tag,2,!KafkaIOProperties.writeOffline);
        p = iu.getPunkt();
        tag = iu.getBem();
        buffer.append(IFormat.i14.format(
          p.buildKatNr(KafkaIOProperties.pnrModus, KafkaIOProperties.writeUmnum ? p.getNr() : p.nr)));
      } else {
        buffer.append("              ");
      }
      buffer.append(" ");
      if (p3 != null && p3.nr > 0L) {
        iu = new IdentitaetUtil(p3,tag,3,!KafkaIOProperties.writeOffline);
        p = iu.getPunkt();
        tag = iu.getBem();
        buffer.append(IFormat.i14.format(
          p.buildKatNr(KafkaIOProperties.pnrModus, KafkaIOProperties.writeUmnum ? p.getNr() : p.nr)));
      } else {
        buffer.append("              ");
      }
      // Empty weight and distance fields are filled with 6 and 9 blanks to keep the columns fixed.
      if (g != 0.0f) {
        buffer.append(IFormat.f2_3.format(g));
      } else {
        buffer.append("      ");
      }
      if (l != 0.0) {
        buffer.append(IFormat.f6_2.format(l));
      } else {
        buffer.append("         ");
      }
      buffer.append("  ");
      // The tag written is the remark as rewritten by the IdentitaetUtil calls, placed after 37
      // spaces.
      if (tag != null) {
        buffer.append(IFormat.getSpaces(37));
        buffer.append(tag);
      }
      return buffer.toString();
    } else {
      return toDatLine(1.0);
    }
  }

  /**
   * Older layout with 13-wide number fields. Any non-zero number is written here, negatives
   * included, unlike the version 2 layout. lf is written as its own column.
   */
  public String toDatLine(double lf) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(
      GeoNumberFormat.nr01n.format(ba).toString()
    );
    buffer.append(" ");
    if (p1 != null && p1.nr != 0L) {
      buffer.append(
        GeoNumberFormat.nr13.format(p1.nr).toString()
      );
    } else {
      buffer.append("             ");
    }
    buffer.append(" ");
    if (p2 != null && p2.nr != 0L) {
      buffer.append(
        GeoNumberFormat.nr13.format(p2.nr).toString()
      );
    } else {
      buffer.append("             ");
    }
    buffer.append(" ");
    if (p3 != null && p3.nr != 0L) {
      buffer.append(
        GeoNumberFormat.nr13.format(p3.nr).toString()
      );
    } else {
      buffer.append("             ");
    }
    buffer.append("    ");
    buffer.append(
      GeoNumberFormat.m01.format(lf).toString()
    );
    buffer.append("   ");
    // Both ABSTAND types always write l, even when it is 0. All other types write it only when
    // non-zero.
    switch (ba) {
    case ABSTAND_GP:
    case ABSTAND_PP:
      buffer.append(
        GeoNumberFormat.m43.format(l).toString()
      );
      break;
    default:
      if (l != 0.0) {
        buffer.append(
          GeoNumberFormat.m43.format(l).toString()
        );
      }
    }
    return buffer.toString();
  }

  /**
   * Serialisation XML
   */

  public String toXmlLine() {
    // Each point element is written only for a non-null point with a non-zero number. l1 follows
    // the same ABSTAND rule as toDatLine(double).
    StringBuffer buffer = new StringBuffer();
    buffer.append(XmlIOProperties.openln("bedingung"));
    if (p1 != null && p1.nr != 0L) {
      buffer.append(XmlIOProperties.dataln(
        "nr1",Long.toString(p1.nr)
      ));
    }
    if (p2 != null && p2.nr != 0L) {
      buffer.append(XmlIOProperties.dataln(
        "nr2",Long.toString(p2.nr)
      ));
    }
    if (p3 != null && p3.nr != 0L) {
      buffer.append(XmlIOProperties.dataln(
        "nr3",Long.toString(p3.nr)
      ));
    }
    buffer.append(XmlIOProperties.dataln(
      "ba",Integer.toString(ba)
    ));
    switch (ba) {
    case ABSTAND_GP:
    case ABSTAND_PP:
      buffer.append(XmlIOProperties.dataln(
        "l1",IFormat.f_3.format(l).toString()
      ));
      break;
    default:
      if (l != 0.0) {
        buffer.append(XmlIOProperties.dataln(
          "l1",IFormat.f_3.format(l).toString()
        ));
      }
    }
    buffer.append(XmlIOProperties.close("bedingung"));
    return buffer.toString();
  }

  // Interface Drawable

  public DRectangle getBounds() {
    // The rectangle's x axis takes the points' y values and its y axis their x values. MAX_VALUE
    // remaining in minX marks that no point was present, which yields an empty rectangle.
    double minX = Double.MAX_VALUE;
    double minY = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE;
    double maxY = -Double.MAX_VALUE;
    if (p1 != null) {
      minX = Math.min(minX,p1.y);
      maxX = Math.max(maxX,p1.y);
      minY = Math.min(minY,p1.x);
      maxY = Math.max(maxY,p1.x);
    }
    if (p2 != null) {
      minX = Math.min(minX,p2.y);
      maxX = Math.max(maxX,p2.y);
      minY = Math.min(minY,p2.x);
      maxY = Math.max(maxY,p2.x);
    }
    if (p3 != null) {
      minX = Math.min(minX,p3.y);
      maxX = Math.max(maxX,p3.y);
      minY = Math.min(minY,p3.x);
      maxY = Math.max(maxY,p3.x);
    }
    return minX != Double.MAX_VALUE
      ? new DRectangle(minX,minY,maxX-minX,maxY-minY)
      : new DRectangle();
  }

  public DDimension getSize() {
    DRectangle r = getBounds();
    return new DDimension(r.width, r.height);
  }

  /**
   * Visibility comes from global switches per type group. Unknown codes are never visible.
   */
  public boolean isVisible() {
    switch (ba) {
      case PARALLELE:
      case BEZUG_PARALLELE:
      return KafPlotProperties.isBedParallelVisible;
      case GERADE:
      return KafPlotProperties.isBedGeradeVisible;
      case RECHTER_WINKEL:
      return KafPlotProperties.isBedWinkelVisible;
      case ABSTAND_GP:
      case ABSTAND_PP:
      return KafPlotProperties.isBedAbstandVisible;
      case BOGEN:
      case BOGEN_PUNKT:
      return KafPlotProperties.isBedBogenVisible;
    }
    return false;
  }

  public boolean isViewable(IViewport g) {
    return g.intersects(getBounds());
  }

  /**
   * Order: type visibility, viewport overlap, lines and symbols, then labels when measures are
   * shown. When highlighted it also draws the anchor points and, through a recursive call,
   * referenz.
   */
  public void drawObject(IGraphics g, boolean undo, boolean hilite) {
    if (!isVisible()) return;
    if (!isViewable(g.getViewport())) return;
    drawForeground(g,undo,hilite);
    if (KafPlotProperties.isMaszeVisible()) {
      drawInscription(g,undo,hilite);
    }
    if (hilite) { // Ankerpunkte!
      if (p1 != null) {
        p1.drawObject(g,KafPlotProperties.isPunktArtVisible,hilite);
      }
      if (p2 != null) {
        p2.drawObject(g,KafPlotProperties.isPunktArtVisible,hilite);
      }
      if (p3 != null) {
        p3.drawObject(g,KafPlotProperties.isPunktArtVisible,hilite);
      }
      if (referenz != null) {
        referenz.drawObject(g,undo,hilite);
      }
    }
  }

  /** Bedingungen zeichnen keinen Hintergrund. */

  public void drawBackground(IGraphics g, boolean undo, boolean hilite) {
  }

  /**
   * Returns the color, depending on the color switch.
   * Returns OFFLINE if the Bedingung is switched off.
   */

  private Color getColor() {
    // Precedence: off, then weight colour by g, then a statistic colour for switch codes 2011 to
    // 2019, then defaultColor when the switch is not standard and a default is set. Otherwise the
    // standard colour keyed by 60+ba, for example 62 for RECHTER_WINKEL.
    if (!isOn()) {
      return KafPlotColor.OFFLINE;
    }
    int colorMessSwitch = KafPlotProperties.getColorMessSwitch();
    if (colorMessSwitch == KafPlotProperties.COLOR_MESS_GEWICHT) {
      return KafPlotProperties.mgwColor.getColor(g);
    }
    else if (colorMessSwitch >= 2011 && colorMessSwitch <= 2019) {
      return KafPlotColor.getStatColor(colorMessSwitch, stat);
    }
    return colorMessSwitch != KafPlotProperties.COLOR_MESS_STANDARD && defaultColor != null
      ? defaultColor
      : KafPlotProperties.mmaColor.getColor(new Integer(60+ba));
  }

  public void drawInscription(IGraphics g, boolean undo, boolean hilite) {
    Graphics d = g.getGraphics();
    DPoint ph = getCatchPoint();
    // Without a catch point, or with one outside the viewport, no label is drawn.
    if (ph == null || !g.contains(ph)) return;
    // Highlighting draws in XOR mode, so drawing the same thing twice removes it again.
    if (hilite) {
      d.setColor(Color.white);
      d.setXORMode(Color.magenta);
    } else {
      d.setPaintMode();
      d.setColor(getColor());
    }
    String name = null;
    // Label angle is the line direction plus the view rotation. PARALLELE and ABSTAND_GP turn it a
    // further quarter turn to run across the line.
    double p = getRichtung()+g.getRotation();
    switch (ba) {
    case PARALLELE:
      if (l != 0.0) {
        name = "-#" + IFormat.f_2.format(l).toString() + "-";
      } else {
        name = "-#-";
      }
      p += Math.PI/2.0;
      break;
    case ABSTAND_GP:
      // No break here, so ABSTAND_GP also takes the distance text of ABSTAND_PP.
      p += Math.PI/2.0;
    case ABSTAND_PP:
      name = "-" + IFormat.f_2.format(l).toString() + "-";
      break;
    case BOGEN_PUNKT:
      if (referenz.l != 0.0) {
        name = "r=" + IFormat.f_2.format(referenz.l).toString();
      }
    }
    if (name != null) {
      // A negative angle is turned by half a turn so the text does not read upside down. For
      // example −π/4 becomes 3π/4.
      if (p < 0.0) p += Math.PI;
      TextSymbol.paint(
        d,name,
        g.getGraphicPoint(ph,new Point()),ta,Text.CENTER_MM,Text.RAHMEN_OHNE,p,1.0
      );
    }
  }

  /**
   * First switch draws the lines, with width 2 when highlighted; second switch adds the type
   * symbol on top.
   */
  public void drawForeground(IGraphics g, boolean undo, boolean hilite) {
    Graphics d = g.getGraphics();
    if (hilite) {
      d.setColor(Color.white);
      d.setXORMode(Color.magenta);
    } else {
      d.setPaintMode();
      d.setColor(getColor());
    }
    switch (ba) {
    case PARALLELE:
    case BEZUG_PARALLELE:
    case ABSTAND_GP:
      if (p1 != null && p2 != null) {
        if (hilite) g.drawLine(p1,p2,2);
        else g.drawLine(p1,p2);
      }
      break;
    case GERADE:
    case RECHTER_WINKEL:
      if (p2 != null && p3 != null) {
        if (hilite) g.drawLine(p2,p3,2);
        else g.drawLine(p2,p3);
      }
      if (p1 != null && p2 != null) {
        if (hilite) g.drawLine(p1,p2,2);
        else g.drawLine(p1,p2);
      }
      break;
    case BOGEN:
      if (p1 != null && p2 != null && p3 != null) {
        // The arc from p2 to p3 gets l or −l depending on which side of p2→p3 the centre p1 lies,
        // so the curve bulges away from the centre.
        Polygon p = g.getGraphicBogenPolygon(
          p2,p3,isRightPunkt(p2,p3,p1)?l:-l
        );
        if (hilite) g.drawPolyline(p.xpoints,p.ypoints,p.npoints,2);
        else d.drawPolyline(p.xpoints,p.ypoints,p.npoints);
      }
      break;
    }
    switch (ba) {
    case RECHTER_WINKEL:
      if (p1 != null && p2 != null && p3 != null) {
        drawRechterWinkel(g,p1,p2,p3);
      }
      break;
    case GERADE:
      if (p1 != null && p2 != null) {
        drawGeradeWinkel(g,p1,p2);
      }
      break;
    case ABSTAND_PP:
      if (p1 != null && p2 != null) {
        drawPfeil(g,p1,p2,true);
      }
      break;
    case ABSTAND_GP:
      if (p1 != null && p2 != null && p3 != null) {
        drawPfeil(g,p3,getLotPunkt(p3),true);
      }
      break;
    case BOGEN_PUNKT:
      if (p1 != null) {
        // One-headed arrow from the centre referenz.p1 to the arc point, which needs referenz to
        // be set.
        drawPfeil(g,referenz.p1,p1,false);
      }
      break;
    }
  }

  /**
   * Draws arrowheads whose tips sit R pixels from p0 and, when dr is set, from p1. Each head is
   * drawn only if its point lies in the viewport. p is the screen direction from p0 to p1. Example
   * with sx=1, sy=0: the tip sits at +4 px, the shaft runs to +28 px, and the barbs end at +18 px,
   * ±3 px sideways.
   */
  public void drawPfeil(IGraphics g, DPoint p0, DPoint p1, boolean dr) {
    Graphics d = g.getGraphics();
    double p = DLine.getOrientation(p0.y,p0.x,p1.y,p1.x)+g.getRotation()-Math.PI/2.0;
    double sx = Math.cos(p);
    double sy = Math.sin(p);
    if (g.contains(p0)) {
      Point p2 = g.getGraphicPoint(p0,new Point());
      p2.x += (int)(sx*R);
      p2.y += (int)(sy*R);
      d.drawLine(
        p2.x,p2.y,p2.x+(int)Math.rint(sx*(PFL+R)),p2.y+(int)Math.rint(sy*(PFL+R))
      );
      d.drawLine(
        p2.x,p2.y,
        p2.x+(int)Math.rint(sx*(PFT+R)-sy*PFB),
        p2.y+(int)Math.rint(sy*(PFT+R)+sx*PFB)
      );
      d.drawLine(
        p2.x,p2.y,
        p2.x+(int)Math.rint(sx*(PFT+R)+sy*PFB),
        p2.y+(int)Math.rint(sy*(PFT+R)-sx*PFB)
      );
    }
    // The second head mirrors the first, with all offsets subtracted so it points back at p1.
    if (dr && g.contains(p1)) {
      Point p2 = g.getGraphicPoint(p1,new Point());
      p2.x -= (int)(sx*R);
      p2.y -= (int)(sy*R);
      d.drawLine(
        p2.x,p2.y,p2.x-(int)Math.rint(sx*(PFL+R)),p2.y-(int)Math.rint(sy*(PFL+R))
      );
      d.drawLine(
        p2.x,p2.y,
        p2.x-(int)Math.rint(sx*(PFT+R)-sy*PFB),
        p2.y-(int)Math.rint(sy*(PFT+R)+sx*PFB)
      );
      d.drawLine(
        p2.x,p2.y,
        p2.x-(int)Math.rint(sx*(PFT+R)+sy*PFB),
        p2.y-(int)Math.rint(sy*(PFT+R)-sx*PFB)
      );
    }
  }

  /**
   * Draws a corner mark at p2 as a three-point polyline, only when p2 is in the viewport. It
   * starts 13 px back along the p1→p2 direction, passes a diagonal point 8 px out on both axes,
   * and ends 13 px out sideways.
   */
  private void drawRechterWinkel(IGraphics g, DPoint p1, DPoint p2, DPoint p3) {
    if (!g.contains(p2)) return;
    double p0 = DLine.getOrientation(p1.y,p1.x,p2.y,p2.x)+g.getRotation()-Math.PI/2.0;
    double sx = Math.cos(p0);
    double sy = Math.sin(p0);
    // r is −1 or +1 by the side of p3 relative to the direction, which flips the sideways legs so
    // the mark opens towards p3.
    double r = (sy*(p3.y-p2.y)+sx*(p3.x-p2.x))<0.0 ? -1.0 : 1.0;
    Point p = g.getGraphicPoint(p2,new Point());
    int x[] = new int[3];
    int y[] = new int[3];
    x[0] = p.x-(int)Math.rint(sx*(RW+R));
    y[0] = p.y-(int)Math.rint(sy*(RW+R));
    x[1] = p.x-(int)Math.rint(sx*(RW2+R)-sy*(RW2+R)*r);
    y[1] = p.y-(int)Math.rint(sy*(RW2+R)+sx*(RW2+R)*r);
    x[2] = p.x-(int)Math.rint(-sy*(RW+R)*r);
    y[2] = p.y-(int)Math.rint(sx*(RW+R)*r);
    Graphics d = g.getGraphics();
    d.drawPolyline(x,y,3);
  }

  /**
   * Draws a five-point mark at p2 spread across both sides of the line. The base angle turns by
   * +90° or −90° depending on whether p1.x is greater than p2.x.
   */
  private void drawGeradeWinkel(IGraphics g, DPoint p1, DPoint p2) {
    if (!g.contains(p2)) return;
    double p0 = DLine.getOrientation(p1.y,p1.x,p2.y,p2.x)+g.getRotation()+
      (p1.x > p2.x ? Math.PI/2 : -Math.PI/2);
    double sx = Math.cos(p0);
    double sy = Math.sin(p0);
    Point p = g.getGraphicPoint(p2,new Point());
    int x[] = new int[5];
    int y[] = new int[5];
    x[0] = p.x+(int)Math.rint(sx*(RW+R));
    y[0] = p.y+(int)Math.rint(sy*(RW+R));
    x[1] = p.x+(int)Math.rint(sx*(RW2+R)-sy*(RW2+R));
    y[1] = p.y+(int)Math.rint(sy*(RW2+R)+sx*(RW2+R));
    x[2] = p.x+(int)Math.rint(-sy*(RW+R));
    y[2] = p.y+(int)Math.rint(sx*(RW+R));
    x[3] = p.x-(int)Math.rint(sx*(RW2+R)+sy*(RW2+R));
    y[3] = p.y-(int)Math.rint(sy*(RW2+R)-sx*(RW2+R));
    x[4] = p.x-(int)Math.rint(sx*(RW+R));
    y[4] = p.y-(int)Math.rint(sy*(RW+R));
    Graphics d = g.getGraphics();
    d.drawPolyline(x,y,5);
  }

  // DataObject-Implementierung

  public void writeObject(DataOutput d) throws IOException {
    // Byte layout: leading byte 16, ba, flags, three point numbers (0 for a missing point), then a
    // non-zero marker byte with l as a float or a single 0 byte. After that comes g as a float and
    // the statistic or a 0 byte. l is narrowed to float here.
    d.writeByte(16);
    d.writeByte(ba);
    d.writeInt(flags); // Leistungsmuster
    PunktNummer.writeObject(p1 != null ? p1.nr : 0L,d);
    PunktNummer.writeObject(p2 != null ? p2.nr : 0L,d);
    PunktNummer.writeObject(p3 != null ? p3.nr : 0L,d);
    // l
    if (l != 0.0) {
      d.writeByte(7);
      d.writeFloat((float)l);
    } else {
      d.writeByte(0);
    }
    // g, stat
    d.writeFloat(g);
    if (hasStatistik() && KpvIOProperties.writeStatistik()) {
      getStatistik().writeObject(d);
    } else {
      d.writeByte(0);
    }
  }

  /**
   * Reading starts at the ba byte, so the leading 16 that writeObject puts first is not consumed
   * here. readByte sign-extends, so ba comes back in −128..127.
   */
  public static PunktContainer readObject(DataInput d) throws IOException {
    Bedingung object = new Bedingung();
    object.ba = d.readByte();
    object.flags = d.readInt(); // Leistungsmuster
    // Each point is a new Punkt built from the number read, even for 0, so points that were null
    // when written come back non-null.
    object.p1 = new Punkt(PunktNummer.readObject(d));
    object.p2 = new Punkt(PunktNummer.readObject(d));
    object.p3 = new Punkt(PunktNummer.readObject(d));
    if (d.readByte() != 0) {
      object.l = d.readFloat();
    }
    // Weight and statistic exist only when RVER is at least 110. Otherwise g stays 0 and stat
    // stays null.
    if (KpvIOProperties.RVER >= 110) {
      object.g = d.readFloat();
      object.setStatistik(Stat.readObject(d));
    }
    return (PunktContainer)object;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getClass().getName());
    buffer.append(": ");
    buffer.append(ba);
    if (p1 != null) {
      buffer.append(" p1=" + p1.nr);
    }
    if (p2 != null) {
      buffer.append(" p2=" + p2.nr);
    }
    if (p3 != null) {
      buffer.append(" p3=" + p3.nr);
    }
    if (l != 0.0) {
      buffer.append(" " + GeoNumberFormat.m02.format(l).toString());
    }
    return buffer.toString();
  }

  // Hashkey
  
  public HashKey getHashKey() {
    // Returns a new wrapper on each call, all referring to this same object.
    return new HashKey(this);
  }
  
  /**
   * Wraps a Bedingung so hash-based collections use the type-aware matching below instead of
   * Bedingung.equals.
   */
  class HashKey {
  	
    Bedingung b;
    
    HashKey(Bedingung b) {
      this.b = b;
    }
    
    public int hashCode() {
      // Sums the numbers of all points and referenz points. The sum does not depend on order, so
      // keys whose points equals accepts in swapped order hash alike. Example: numbers 10, 20 and
      // 30 sum to 60.
      long l = 0;
      if (b.p1 != null) l += b.p1.nr;
      if (b.p2 != null) l += b.p2.nr;
      if (b.p3 != null) l += b.p3.nr;
      if (b.referenz != null) {
        if (b.referenz.p1 != null) l += b.referenz.p1.nr;
        if (b.referenz.p2 != null) l += b.referenz.p2.nr;
        if (b.referenz.p3 != null) l += b.referenz.p3.nr;
      }
      // Folds the upper 32 bits of the sum into the lower ones before the int cast.
      return (int)(l ^ (l >> 32));
    }

    /**
     * Points are compared by reference (==), not with Punkt.equals. Any ba other than the four
     * listed types never matches, not even the same object wrapped twice.
     */
    public boolean equals(Object object) {
      if (object instanceof HashKey) {
        Bedingung b2 = ((HashKey)object).b;
        if (b.ba == b2.ba) {
          if (b.ba == GERADE || b.ba == RECHTER_WINKEL) {
            // Same vertex p2, end points in either order, so GERADE 1-2-3 matches 3-2-1.
            return b.p2 == b2.p2 && (b.p1 == b2.p1 && b.p3 == b2.p3
              || b.p1 == b2.p3 && b.p3 == b2.p1);
          } else if (b.ba == ABSTAND_GP) {
            // Same distance point p3 and exact same l; the two base points may be swapped.
            return b.p3 == b2.p3 && b.l == b2.l && (b.p1 == b2.p1 && b.p2 == b2.p2
              || b.p1 == b2.p2 && b.p2 == b2.p1);
          } else if (b.ba == ABSTAND_PP) {
            return b.l == b2.l && (b.p1 == b2.p1 && b.p2 == b2.p2
              || b.p1 == b2.p2 && b.p2 == b2.p1);
          }
        }
      }
      return false;
    }
  }
}

/* EOF */
