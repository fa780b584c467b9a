/*
 * Holds a pair of weights g1 and g2, compared by value, plus a static registry that interns equal
 * instances. writeObjects writes the registry as a '_' marker, a short count and float pairs,
 * registering each one with KpvIOProperties under a 1-based id. readObjects reads count pairs,
 * interns them and registers them under ids 1 to count. These are the ids that TrafoPunkt stores
 * in place of the weights.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.ClearList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;

public final class TrafoGewicht{

    private static final ClearList list = new ClearList();

    /**
     * If list.put returns an earlier entry, that shared instance is returned; otherwise tg itself
     * is. A null argument is rejected.
     */
    public static TrafoGewicht intern(TrafoGewicht tg){

        Object obj;

        if(tg == null)
            throw new NullPointerException();

        obj = list.put(tg);
        if(obj != null)
            return (TrafoGewicht)obj;

        return tg;
    }

    private float g1;
    private float g2;

    /**
     * A zero weight counts as absent, and toDatString prints 7 blanks for it.
     */
    public boolean hasG1(){
        return !(g1 == 0);
    }

    public void setG1(float g){
        this.g1 = g;
    }

    public float getG1(){
        return g1;
    }

    public boolean hasG2(){
        return !(g2 == 0);
    }

    public void setG2(float g){
        this.g2 = g;
    }

    public float getG2(){
        return g2;
    }

    /**
     * Truncates each weight before scaling; for example, 1.5 and 2.7 give 100 + 200 = 300. Equal
     * pairs always hash alike, matching equals.
     */
    public int hashCode(){
        return ((int)g1 * 100)+((int)g2 * 100);
    }

    /**
     * An absent weight gives a 7-blank field. Each field is followed by one space.
     */
    public String toDatString(){
        StringBuffer buffer = new StringBuffer();
        buffer.append(hasG1() ? IFormat.f3_3.format(g1) : "       ");
        buffer.append(" ");
        buffer.append(hasG2() ? IFormat.f3_3.format(g2) : "       ");
        buffer.append(" ");
        return buffer.toString();
    }

    public boolean equals(Object o){

        if(o instanceof TrafoGewicht){
            TrafoGewicht tg = (TrafoGewicht)o;
            return ((tg.g1 == this.g1) && (tg.g2 == this.g2));
        } else
            return false;
    }

    public static void writeObjects(DataOutput output)
        throws IOException{

        Enumeration enu;
        TrafoGewicht tg;
        int count;

        output.write((byte)'_');

        count = list.size();
        // The count is stored with writeShort and read back as a signed short, so larger lists are
        // refused.
        if(count > Short.MAX_VALUE)
            throw new IOException("overflow TrafoGew");

        output.writeShort(count);
        enu = list.elements();
        // Ids start at 1, leaving 0 for points without weights.
        for(int i = 1; enu.hasMoreElements(); i++){
            tg = (TrafoGewicht)enu.nextElement();
            tg.writeObject(output);
            KpvIOProperties.setTrafoGewicht(i,tg);
        }
    }

    public static void readObjects(DataInput input)
        throws IOException{

        int count;
        TrafoGewicht tg;

        count = input.readShort();
        for(int i = 0; i < count; i++){
            tg = intern(readObject(input));
            KpvIOProperties.setTrafoGewicht(i+1, tg);
        }
    }

    private void writeObject(DataOutput output)
        throws IOException{

        output.writeFloat(g1);
        output.writeFloat(g2);
    }

    private static TrafoGewicht readObject(DataInput input)
        throws IOException{

        return new TrafoGewicht(input.readFloat(), input.readFloat());
    }

    public TrafoGewicht(float g1, float g2){
        this.g1 = g1;
        this.g2 = g2;
    }
} // TrafoGewicht
