/*
 * Holds one GPS-derived measurement between two point identifiers, with coordinates and their
 * accuracy values, and writes it as fixed-column DAT text. The column layout depends on
 * KafkaIOProperties.datVersion: version 2 and later use 14-character identifiers and a
 * MessungGewicht block, while earlier versions use 13-character identifiers and the accuracy
 * strings from getPString. Heights are only written from version 2 on.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.text.IFormat;

public class GpsMessung extends IMessung {

  public long pns;
  public long pnz;
  public double y;
  public double x;
  public double z;
  public double py;
  public double px;
  public double pz;

  public GpsMessung() {
    // Defaults to zero identifiers and coordinates with accuracy 1.0 on every axis; the
    // six-argument form sets z to 0 and pz to 1.0.
    this(0, 0, 0.0, 0.0, 0.0, 1.0, 1.0, 1.0);
  }

  public GpsMessung(long ns, long nz, double y, double x, double py, double px) {
    this(ns, nz, y, x, 0.0, py, px, 1.0);
  }

  public GpsMessung(long ns, long nz, double y, double x, double z, double py, double px, double pz) {
    this.pns = ns;
    this.pnz = nz;
    this.y = y;
    this.x = x;
    this.z = z;
    this.py = py;
    this.px = px;
    this.pz = pz;
  }

  public String toDatLine() {
    StringBuffer text = new StringBuffer();
    text.append("7");
    text.append(" ");

    // A zero identifier is written as 14 blanks so the following columns keep their positions.
    if (KafkaIOProperties.datVersion >= 2) {
      text.append(" ");
      if (pns != 0)
        text.append(IFormat.i14.format(pns));
      else
        text.append("              "); // 14 Leerstellen einfuegen
      text.append(" ");
      if (pnz != 0)
        text.append(IFormat.i14.format(pnz));
      else
        text.append("              "); // 14 Leerstellen einfuegen

      text.append(IFormat.f6_3.format(y));
      text.append(" ");
      text.append(IFormat.f6_3.format(x));
      text.append(" ");
      // Only the y and x accuracies go into the weight; the other two components are 0.
      MessungGewicht g = new MessungGewicht((float) py, (float) px, 0.0f, 0.0f);
      text.append(g.toDatString());

    } else {
      // Only here is a negative first identifier blanked, while the second identifier is always
      // printed.
      if (pns > 0)
        text.append(IFormat.i13.format(pns).toString());
      else
        text.append("             "); // 13 Leerstellen einfuegen

      text.append(" ");
      text.append(IFormat.i13.format(pnz).toString());
      text.append("  "); // 2 Leerstellen einfuegen

      text.append(IFormat.f6_3.format(y).toString());
      text.append(IFormat.f6_3.format(x).toString());
      text.append(getPString(py));
      text.append(getPString(px));
    }
    return text.toString();
  }

  public String toDatHoeheLine() {
    StringBuffer text = new StringBuffer();
    // Older versions get a comment line starting with "C" instead of a height record.
    if (KafkaIOProperties.datVersion < 2)
      return "C H\u00f6hen werden erst ab DAT_VERSION 1.4 unterst\u00fctzt";

    text.append("1");
    text.append(" ");
    text.append(" ");
    // 2 x 14-stellige Punktkenner
    if (pns != 0)
      text.append(IFormat.i14.format(pns));
    else
      text.append("              "); // 14 Leerstellen einfuegen
    text.append(" ");
    if (pnz != 0)
      text.append(IFormat.i14.format(pnz));
    else
      text.append("              "); // 14 Leerstellen einfuegen

    text.append(IFormat.f6_3.format(z));
    text.append(" ");
    // The values 1.0 and 0.02 are written as fixed constants, independent of pz.
    text.append(IFormat.f6_1.format(1.0));
    text.append("   ");
    text.append(IFormat.f3_2.format(0.02));

    return text.toString();
  }

  private String getPString(double p) {
    // Picks the format by magnitude so the value keeps a constant width. Example: 2.5 falls in
    // [1,10) and is written with a leading blank in f1_3 format. Values below 0.0001 and from
    // 10000 up have no leading blank.
    if (p < 0.0001)
      return IFormat.f0_5.format(p).toString();

    else if (p < 1.0)
      return " " + IFormat.f0_4.format(p).toString();

    else if (p < 10.0)
      return " " + IFormat.f1_3.format(p).toString();

    else if (p < 100.0)
      return " " + IFormat.f2_2.format(p).toString();

    else if (p < 1000.0)
      return " " + IFormat.f3_1.format(p).toString();

    else if (p < 10000.0)
      return " " + IFormat.f4_0.format(p).toString();

    else
      return IFormat.f5_0.format(p).toString();
  }

  @Override
  public String toString() {
    // Produces "pns-pnz y x" for display, without the accuracy values.
    StringBuffer b = new StringBuffer();
    b.append(IFormat.i.format(pns).toString());
    b.append("-");
    b.append(IFormat.i.format(pnz).toString());
    b.append(" ");
    b.append(IFormat.f_3.format(y).toString());
    b.append(" ");
    b.append(IFormat.f_3.format(x).toString());
    return b.toString();
  }

}
