package de.nordania.kafplot;

import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.ClearList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;

// ......................................................................
/**
* Gewichtswerte einer Messung.
* <P>
* Es werden vier reelle Werte gespeichert.
*/
public final class MessungGewicht
{
  // ....................................................................
  public static final MessungGewicht
    DEFAULT
      = new MessungGewicht((float)1.0,
                           (float)1.0,
                           (float)1.0,
                           (float)1.0);

  // ....................................................................
  /**
  * Cache aller internierten MessungGewicht.
  */
  private static final ClearList
    list = new ClearList();

  // ....................................................................
  private float
    g1;

  private float
    g2;

  private float
    g3;

  private float
    g4;

  // ....................................................................
  /**
  * Speichert das uebergebene MessungGewicht im Cache; ist bereits ein
  * gleiches vorhanden, wird dieses geliefert.
  *
  * @param gew Ist das zu cachende Objekt.
  */
  public static MessungGewicht intern(MessungGewicht gew)
  {
    // Null is rejected explicitly because the cache cannot hold it.
    if(gew == null)
      throw new NullPointerException();

    // put returns an equal, already cached object if there is one, so equal weights share a single
    // instance.
    final Object
      cached = list.put(gew);

    if(cached != null)
      return (MessungGewicht)cached;
    else
      return gew;
  }

  // ....................................................................
  public boolean hasG1()
  {
    // Zero counts as missing; toDatString writes blanks for it.
    return g1 != 0.0;
  }

  /**
  * Setzt den ersten Wert.
  *
  * @param g Ist der neue Wert.
  */
  public void setG1(float g)
  {
    // Changing a value of an interned object also changes every holder sharing it, and changes its
    // hash code while it sits in the cache.
    this.g1 = g;
  }

  /**
  * Liefert den ersten Wert.
  *
  * @return Ist der gespeicherte Wert.
  */
  public float getG1()
  {
    return g1;
  }

  // ....................................................................
  public boolean hasG2()
  {
    return g2 != 0.0;
  }

  /**
  * Setzt den zweiten Wert.
  *
  * @param g Ist der neue Wert.
  */
  public void setG2(float g)
  {
    this.g2 = g;
  }

  /**
  * Liefert den zweiten Wert.
  *
  * @return Ist der gespeicherte Wert.
  */
  public float getG2()
  {
    return g2;
  }

  // ....................................................................
  public boolean hasG3()
  {
    return g3 != 0.0;
  }

  /**
  * Setzt den dritten Wert.
  *
  * @param g Ist der neue Wert.
  */
  public void setG3(float g)
  {
    this.g3 = g;
  }

  /**
  * Liefert den dritten Wert.
  *
  * @return Ist der gespeicherte Wert.
  */
  public float getG3()
  {
    return g3;
  }

  // ....................................................................
  public boolean hasG4()
  {
    return g4 != 0.0;
  }

  /**
  * Setzt den vierten Wert.
  *
  * @param g Ist der neue Wert.
  */
  public void setG4(float g)
  {
    this.g4 = g;
  }

  /**
  * Liefert den vierten Wert.
  *
  * @return Ist der gespeicherte Wert.
  */
  public float getG4()
  {
    return g4;
  }

  // ....................................................................
  public int hashCode()
  {
    // Only the integer parts are used, so 1.2 and 1.7 hash alike; equal objects still give equal
    // hashes. For example, weights 1, 2, 3, 4 give 1234.
    return (int)g1 * 1000 + (int)g2 * 100 + (int)g3 * 10 + (int)g4;
  }

  // ....................................................................
  public String toDatString()
  {
    StringBuffer
      buffy = new StringBuffer(24);

    // Every field is six characters wide, so the result is always 24 characters, matching the
    // buffer size.
    buffy.append(hasG1() ? getString(g1) : "      ");
    buffy.append(hasG2() ? getString(g2) : "      ");
    buffy.append(hasG3() ? getString(g3) : "      ");
    buffy.append(hasG4() ? getString(g4) : "      ");

    return buffy.toString();
  }

  // ....................................................................
  public boolean equals(Object o)
  {
    // A null argument always gives false, since this is never null.
    if(o == null)
      return this == o;

    if(o instanceof MessungGewicht)
    {
      MessungGewicht gew
        = (MessungGewicht)o;

      // Uses float ==, so 0.0 and -0.0 count as equal while NaN is never equal to itself.
      return (gew.g1 == g1
              && gew.g2 == g2
              && gew.g3 == g3
              && gew.g4 == g4);
    }
    else
      return false;
  }

  // ....................................................................
  private static String getString(float value)
  {
    // Each range gets a format that keeps the field at six characters, with leading and trailing
    // spaces padding narrower formats.
    if(value < .0001)
      return IFormat.f0_5.format(value).toString();

    if(value < .001)
      return " " + IFormat.f0_4.format(value).toString();

    if(value < .01)
      return " " + IFormat.f1_3.format(value).toString();

    // Values below 1 and below 10 use the same format.
    if(value < 1)
      return " " + IFormat.f1_2.format(value).toString() + " ";

    if(value < 10)
      return " " + IFormat.f1_2.format(value).toString() + " ";

    if(value < 100)
      return " " + IFormat.f2_2.format(value).toString();

    if(value < 1000)
      return " " + IFormat.f3_1.format(value).toString();

    if(value < 10000)
      return " " + IFormat.f4_0.format(value).toString();

    return IFormat.f5_0.format(value).toString();
  }

  // ....................................................................
  /**
  * Erzeugt eine Gewichts-Beschreibung in einem festen Format.
  */
  public static String toString(float value)
  {
    return getString(value);
  }

  // ....................................................................
  // Statische IO-Methoden
  // ....................................................................
  /**
  * Schreibt alle gecachten MessungGewicht.
  *
  * @param stream Ausgabestrom.
  */
  public static void writeObjects(DataOutput stream)
    throws IOException
  {
    // The '^' marker comes before the count; readObjects does not read it, so the caller must
    // consume it first.
    stream.write('^');

    final int
      max = list.size();

    // The count is written as a short, so more than 32767 cached weights cannot be stored.
    if(max > Short.MAX_VALUE)
      throw new IOException("overflow MessGew");

    stream.writeShort(max);

    int
      tag = 1;

    final Enumeration
      eLs = list.elements();

    MessungGewicht
      mGw;

    while(eLs.hasMoreElements())
    {
      mGw = (MessungGewicht)eLs.nextElement();

      mGw.writeObject(stream);
      // Tags start at 1 in cache order; readObjects assigns the same numbers in the same order, so
      // the stored order defines the references.
      KpvIOProperties.setMessungGewicht(tag++, mGw);
    }
  }

  // ....................................................................
  /**
  * Liest die MessungGewicht, interniert sie und registriert sie
  * in den KpvIOProperties.
  */
  public static void readObjects(DataInput stream)
    throws IOException
  {
    short
      max = stream.readShort();

    // The reader interns each weight, so a weight already in the cache is reused and registered
    // under the new tag.
    for(int i=0; i < max; i++)
      KpvIOProperties.setMessungGewicht(i + 1, intern(readObject(stream)));
  }

  // ....................................................................
  private void writeObject(DataOutput stream)
    throws IOException
  {
    // Four floats in the order g1 to g4; readObject must read them in the same order.
    stream.writeFloat(g1);
    stream.writeFloat(g2);
    stream.writeFloat(g3);
    stream.writeFloat(g4);
  }

  // ....................................................................
  private static MessungGewicht readObject(DataInput stream)
    throws IOException
  {
    return new MessungGewicht(stream.readFloat(),
                              stream.readFloat(),
                              stream.readFloat(),
                              stream.readFloat());
  }

  // ....................................................................
  public MessungGewicht(float g1, float g2, float g3, float g4)
  {
    this.g1 = g1;
    this.g2 = g2;
    this.g3 = g3;
    this.g4 = g4;
  }
}
