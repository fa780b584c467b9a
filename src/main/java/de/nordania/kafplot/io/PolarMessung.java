/*
 * Holds one polar observation from station pns to target pnz, with direction r, distance s and
 * zenith z and their weights, and writes it as DAT text. Repeated observations of a target are
 * merged in place by passing another instance to the set...Mittel methods. The direction and
 * distance merges fold the other weight into this one, so later merges count the earlier ones.
 * toDatLine writes the position record and toDatHoeheLine the height record. Both pick the record
 * type from ma and the layout from KafkaIOProperties.datVersion.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.Messung;
import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

public class PolarMessung {
  public static final int GELOESCHT = -1;
  public static final int UNGUELTIG = 0;
  public static final int MESSUNG = 1;
  public static final int ONLY_ZENIT = 3;
  public static final int KOMMENTAR = 5;
  public static final int RUECKBLICK1 = 1;
  public static final int VORBLICK1 = 2;
  public static final int ZWISCHEN = 3;
  public static final int ABSTECKUNG = 4;
  public static final int RUECKBLICK2 = 5;
  public static final int VORBLICK2 = 6;
  /**
   * Values of s and z below this threshold count as absent, so they are left out of differences
   * and means.
   */
  private static double D_NULL = 0.0001d;
  /**
   * Record kind, compared with GELOESCHT, UNGUELTIG, MESSUNG and KOMMENTAR when lines are written;
   * any other value produces no line.
   */
  public int ma;
  /**
   * Point numbers of station and target; 0 means none and is written as a blank field.
   */
  public long pns;
  public long pnz;
  public double s;
  public double ss;
  public double r;
  public String kommentar;
  public int nivCode = 0;
  public double z = 100.0d;
  public double dq = 0.0d;
  public double dl = 0.0d;
  public double ih;
  public double rh;
  public double ppm = 0.0d;
  public double pK = 0.0d;
  public double dh = 0.0d;
  /**
   * Weights written with the record; pR and pS also grow as other observations are merged in.
   */
  public double pR;
  public double pS;
  public double pZ;
  public double pZS;

  public PolarMessung() {
    this(MESSUNG, 0, 0, 0.0d, 0.0d, 100.0d);
  }

  public PolarMessung(int ma, long pns, long pnz, double s, double r) {
    this(ma, pns, pnz, s, r, 100.0d);
  }

  /**
   * Sets the default weights: 1 for direction and distance, 0.002 and 0.01 for the zenith pair.
   * The comment constructor sets none, so there they stay 0.
   */
  public PolarMessung(int ma, long pns, long pnz, double s, double r, double z) {
    this.ma = ma;
    this.pns = pns;
    this.pnz = pnz;
    this.s = s;
    this.r = r;
    this.z = z;
    pR = 1;
    pS = 1;
    pZ = 0.002d;
    pZS = 0.01d;
  }

  /**
   * Comment record: only ma and kommentar are set, and toDatLine writes it as a C line.
   */
  public PolarMessung(String s) {
    ma = KOMMENTAR;
    kommentar = new String(s);
  }

  private Messung toMessung() {
    Messung m = new Messung(0, new Punkt(pns), new Punkt(pnz), r, s);
    m.setArt(230, 3);
    return m;
  }

  /**
   * Returns r minus m.r folded into -200..200 on a 400 circle, so 399.9 against 0.3 gives -0.4
   * instead of 399.6.
   */
  public double getRichtungDiff(PolarMessung m) {
    double d = r - m.r;
    if (d < -200) {
      return d + 400;
    }
    if (d > 200) {
      return d - 400;
    }
    return d;
  }

  /**
   * Shifts r by the wrapped difference divided by the sum of both weights, then adds m.pR to pR.
   * With both weights 1, r=399.9 and m.r=0.3 give 399.9 + 0.2 = 400.1, which setRichtung wraps to
   * 0.1.
   */
  public void setRichtungMittel(PolarMessung m) {
    setRichtung(r - getRichtungDiff(m) / (pR + m.pR));
    pR += m.pR;
  }

  /**
   * Adds or subtracts 400 only once, so inputs from -400 to 800 end in 0..400; 400 itself is kept.
   */
  public void setRichtung(double r) {
    if (r < 0) {
      this.r = r + 400;
    } else if (r > 400) {
      this.r = r - 400;
    } else {
      this.r = r;
    }
  }

  public double getRichtung() {
    return r;
  }

  /**
   * Returns 0 when either distance is absent, so a missing value never shifts a mean.
   */
  public double getStreckeDiff(PolarMessung m) {
    if (s < D_NULL) {
      return 0;
    }
    if (m.s < D_NULL) {
      return 0;
    }
    return s - m.s;
  }

  /**
   * If this distance is absent, it takes m's value and weight; if m.s is absent, this one stays as
   * it is. Otherwise 10.000 and 10.004 with weights 1 give 10.000 + 0.004/2 = 10.002, and pS
   * becomes 2.
   */
  public void setStreckeMittel(PolarMessung m) {
    if (s < D_NULL) {
      setStrecke(m.s);
      pS = m.pS;
      return;
    }
    if (m.s < D_NULL) {
      return;
    }
    setStrecke(s - getStreckeDiff(m) / (pS + m.pS));
    pS += m.pS;
  }

  public void setStrecke(double s) {
    this.s = s;
  }

  public double getStrecke() {
    return s;
  }

  public double getZenitDiff(PolarMessung m) {
    if (z < D_NULL || m.z < D_NULL) {
      return 0;
    }
    return z - m.z;
  }

  /**
   * Plain average that ignores the weights; if one side is absent, the other side's value is used.
   */
  public void setZenitMittel(PolarMessung m) {
    if (z < D_NULL) {
      z = m.z;
    } else {
      if (m.z < D_NULL) {
        return;
      }
      z = (z + m.z) / 2.0d;
    }
  }

  public void setZenit(double z) {
    this.z = z;
  }

  public double getZenit() {
    return z;
  }

  /**
   * Returns null for deleted records and for unknown kinds, which include ONLY_ZENIT. KOMMENTAR
   * gives a C comment line, and UNGUELTIG keeps its data but starts with C instead of 3.
   */
  public String toDatLine() {
    StringBuffer sb = new StringBuffer();

    switch (ma) {
      case GELOESCHT:
        return null;
      case UNGUELTIG:
        sb.append("C");
        break;
      case MESSUNG:
        sb.append("3");
        break;
      case KOMMENTAR:
        return new String("C " + kommentar);
      default:
        return null;
    }
    sb.append(" ");

    // From version 2 on, point numbers use 14-column fields and both weights come from
    // MessungGewicht. Older versions use 13-column numbers and write pR and pS as separate fields.
    if (KafkaIOProperties.datVersion >= 2) {
      sb.append(" ");
      if (pns != 0) {
        sb.append(IFormat.i14.format(pns));
      } else {
        sb.append("              ");
      }
      sb.append(" ");
      if (pnz != 0) {
        sb.append(IFormat.i14.format(pnz));
      } else {
        sb.append("              ");
      }
      sb.append(IFormat.f6_4.format(r));
      sb.append(IFormat.f6_3.format(s));
      sb.append(" ");
      sb.append(new MessungGewicht((float) pR, (float) pS, 0, 0).toDatString());
    } else {
      if (pns != 0) {
        sb.append(GeoNumberFormat.nr13.format(pns).toString());
      } else {
        sb.append("             ");
      }
      sb.append(" ");
      if (pnz != 0) {
        sb.append(GeoNumberFormat.nr13.format(pnz).toString());
      } else {
        sb.append("             ");
      }
      sb.append("   ");
      sb.append(GeoNumberFormat.m34.format(r).toString());
      sb.append("  ");
      sb.append(GeoNumberFormat.m43.format(s).toString());
      sb.append("  ");
      sb.append(GeoNumberFormat.m21.format(pR).toString());
      sb.append("  ");
      sb.append(GeoNumberFormat.m21.format(pS).toString());
    }
    return sb.toString();
  }

  /**
   * Before version 2 this returns a comment line instead of data. A reflector height that
   * IPolarReader.isIgnoreR rejects suppresses the line.
   */
  public String toDatHoeheLine() {
    StringBuffer sb = new StringBuffer();

    if (KafkaIOProperties.datVersion < 2) {
      return "C H\u00f6hen werden erst ab DAT_VERSION 1.4 unterst\u00fctzt";
    }

    if (IPolarReader.isIgnoreR(rh)) {
      return null;
    }

    switch (ma) {
      case GELOESCHT:
        return null;

      case UNGUELTIG:
        sb.append("C");
        break;
      case MESSUNG:
        sb.append("3");
        break;
      case KOMMENTAR:
        return new String("C " + kommentar);
      default:
        return null;
    }
    sb.append(" ");
    sb.append(" ");

    if (pns != 0) {
      sb.append(IFormat.i14.format(pns));
    } else {
      sb.append("              ");
    }
    sb.append(" ");
    if (pnz != 0) {
      sb.append(IFormat.i14.format(pnz));
    } else {
      sb.append("              ");
    }

    sb.append(IFormat.f6_4.format(z));
    // The slope distance ss and its weight are written only in trigonometric-distance mode and
    // only when ss is nonzero; otherwise spaces take their place so later columns stay put.
    if (IPolarReader.isTrigDist() && (ss != 0)) {
      sb.append(IFormat.f6_3.format(ss));
    } else {
      sb.append("          ");
    }
    sb.append(" ");
    sb.append(IFormat.f3_4.format(pZ));
    if (IPolarReader.isTrigDist() && (ss != 0)) {
      sb.append(IFormat.f3_3.format(pZS));
    } else {
      sb.append("       ");
    }

    sb.append(" ");
    // The last field is the height difference ih minus rh.
    sb.append(IFormat.f3_3.format(ih - rh));

    return sb.toString();
  }

  @Override
  public String toString() {
    return new String(ma + " v:" + pns + " n:" + pnz + " s=" + s + " , r=" + r + " , z=" + z);
  }
}
