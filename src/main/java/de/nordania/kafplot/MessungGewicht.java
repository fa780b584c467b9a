/*
 * Value object holding four float weights of a measurement, with a pool shared by all instances
 * through which intern lets equal weight sets share one instance. Equality compares all four
 * floats exactly, and the hash is built from their truncated integer parts. toDatString and the
 * static toString render weights as text, while writeObjects and readObjects store the pooled
 * instances in binary form and register them under numbers from 1 in KpvIOProperties.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.ClearList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;

public final class MessungGewicht {

    /**
     * All four weights set to 1.
     */
    public static final MessungGewicht DEFAULT = new MessungGewicht(1,1,1,1);

    /**
     * Pool used by intern, writeObjects and readObjects.
     */
    private static final ClearList list = new ClearList();

    // liefert die bereits registrierte gleiche Instanz, sonst die übergebene
    public static MessungGewicht intern(MessungGewicht gew) {
        if (gew==null) throw new NullPointerException();
        // put returns either an instance already held by the pool, which then replaces gew, or
        // null, in which case gew itself is returned.
        Object o = list.put(gew);
        if (o!=null) {
            return (MessungGewicht) o;
        }
        return gew;
    }


    private float g1;
    private float g2;
    private float g3;
    private float g4;

    public MessungGewicht(float g1, float g2, float g3, float g4) {
        this.g1 = g1;
        this.g2 = g2;
        this.g3 = g3;
        this.g4 = g4;
    }
    
    public boolean hasG1() {
        return g1 != 0;
    }
    
    /**
     * The setters change fields that equals and hashCode rely on.
     */
    public void setG1(float g1) {
        this.g1 = g1;
    }
    
    public float getG1() {
        return g1;
    }
    
    public boolean hasG2() {
        return g2 != 0;
    }
    
    public void setG2(float g2) {
        this.g2 = g2;
    }
    
    public float getG2() {
        return g2;
    }

    public boolean hasG3() {
        return g3 != 0;
    }
    
    public void setG3(float g3) {
        this.g3 = g3;
    }
    
    public float getG3() {
        return g3;
    }
    
    public boolean hasG4() {
        return g4 != 0;
    }
    
    public void setG4(float g4) {
        this.g4 = g4;
    }

    public float getG4() {
        return g4;
    }
    
    public float getMid() {
        // Averages only the nonzero weights, e.g. (2, 0, 4, 0) gives 6 / 2 = 3; when all are zero
        // it returns 0 instead of dividing by zero.
        float v = 0;
        float n = 0;
        if (g1!=0) {
            v+=g1;
            n+=1;
        }
        if (g2!=0) {
            v+=g2;
            n+=1;
        }
        if (g3!=0) {
            v+=g3;
            n+=1;
        }
        if (g4!=0) {
            v+=g4;
            n+=1;
        }
        if (n>0) {
            return v/n;
        }
        return 0;
    }
    
    public int hashCode() {
        // Each weight is truncated, e.g. (1.5, 2, 3, 4) gives 1000 + 200 + 30 + 4 = 1234;
        // fractions are lost, but equal objects still hash alike because equals requires identical
        // floats.
        int hash = ((int) g1) * 1000 +
                   ((int) g2) * 100 +
                   ((int) g3) * 10 +
                   ((int) g4);
        return hash;
    }
    
    public String toDatString() {
        StringBuffer s = new StringBuffer(24);
        // A zero weight is written as six spaces instead of a number.
        s.append(hasG1() ? getString(g1) : "      ");
        s.append(hasG2() ? getString(g2) : "      ");
        s.append(hasG3() ? getString(g3) : "      ");
        s.append(hasG4() ? getString(g4) : "      ");
        return s.toString();
    }

    public boolean equals(Object obj) {
        // A null argument never matches, since this is never null.
        if (obj==null) {
            return this==obj;
        }
        if (obj instanceof MessungGewicht) {
            MessungGewicht g = (MessungGewicht) obj;
            return (g.g1==g1)&&(g.g2==g2)&&(g.g3==g3)&&(g.g4==g4);
        }
        return false;
    }

   
    private static String getString(float val) {
        // The branch is chosen by magnitude, e.g. 2.5 is below 10 and is formatted with f1_2
        // between a leading and a trailing space; zero and negative values fall into this first
        // branch.
        if (val < 0.0001 ) {
            return IFormat.f0_5.format(val).toString(); // 0.00001
        } else if (val < 0.001) {
            return " " + IFormat.f0_4.format(val).toString();
        } else if (val < 0.01) {
            return " " + IFormat.f1_3.format(val).toString();
        } else if (val < 1) {
           return " " + IFormat.f1_2.format(val).toString() + " ";
        } else if (val < 10) {
            return " " + IFormat.f1_2.format(val).toString() + " ";
        } else if (val < 100) {
            return " " + IFormat.f2_2.format(val).toString();
        } else if (val < 1000) {
            return " " + IFormat.f3_1.format(val).toString();
        } else if (val < 10000) {
            return " " + IFormat.f4_0.format(val).toString();
        } else {
            return IFormat.f5_0.format(val).toString(); 
        }
    }

    public static String toString(float val) {
        return getString(val);
    }

    
    
    public static void writeObjects(DataOutput out) throws IOException {
        // Marker byte before the count; readObjects starts with the count, so its caller must have
        // consumed this marker.
        out.write('^');
        int s = list.size();
        // The count is stored as a short, so more than Short.MAX_VALUE weights cannot be written.
        if (s>Short.MAX_VALUE) {
            throw new IOException("overflow MessGew");
        }
        out.writeShort(s);
        int i = 1;
        for (Enumeration en = list.elements(); en.hasMoreElements(); i++) {
            MessungGewicht g = (MessungGewicht) en.nextElement();
            g.writeObject(out);
            // Each weight is registered under its 1-based position in enumeration order, the same
            // numbering readObjects uses when loading.
            KpvIOProperties.setMessungGewicht(i, g);
        }
    }

    public static void readObjects(DataInput in) throws IOException {
        short s = in.readShort();
        for (int i=0; i<s; i++) {
            // Read weights are interned, so a set equal to one already in the pool maps to the
            // existing instance; a count of zero or less reads nothing.
            MessungGewicht g = MessungGewicht.intern(readObject(in));
            KpvIOProperties.setMessungGewicht(i+1, g);
        }
    }

    private void writeObject(DataOutput out) throws IOException {
        out.writeFloat(g1);
        out.writeFloat(g2);
        out.writeFloat(g3);
        out.writeFloat(g4);
    }

    private static MessungGewicht readObject(DataInput in) throws IOException {
        // Java evaluates arguments from left to right, so the floats are read in the order g1 to
        // g4 in which writeObject writes them.
        MessungGewicht g = new MessungGewicht(in.readFloat(), in.readFloat(), in.readFloat(),
                                              in.readFloat());
        return g;
    }


}
