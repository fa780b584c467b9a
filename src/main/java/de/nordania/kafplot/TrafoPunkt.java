/*
 * Holds one point of a coordinate transformation. It keeps coordinates y and x from DPoint, the
 * linked Punkt that supplies the number, residual pairs vy/vx and ry/rx, optional weights,
 * statistics, a remark string and the owning TrafoSystem. It serializes three ways: as a
 * fixed-column DAT line, as an XML block, and as a binary KPV record read back by readObject. DAT
 * and KPV output depend on static settings in KafkaIOProperties and KpvIOProperties. toDatLine
 * also updates lastTrafoGewicht, so the order in which lines are written decides which ones carry
 * weights.
 */
package de.nordania.kafplot;

import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.sml.Tag;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class TrafoPunkt
    extends DPoint
    implements PunktContainer, DatObject, TagObject, Cloneable, StatElement{

    /**
     * Null after the default constructor. getPunkte and getObjectName allow that, while getBounds,
     * contains, toDatLine, toXmlLine and writeObject need it set.
     */
    private Punkt p;

    /**
     * In toDatLine this chooses trafoParameter instead of 2 as the leading code and forces the
     * weights to be written.
     */
    private boolean isFirst = false;

    /**
     * When false, toDatLine prefixes the line with 'C'.
     */
    private boolean isOnline = true;

    private Stat stat = null;

    /**
     * When all four residuals are zero, writeObject stores only a zero flag byte.
     */
    private float vy, vx;
    private float ry, rx;

    private String bemerkung;

    private TrafoGewicht gewichte;
    private TrafoSystem system;

    public TrafoSystem getContainer(){
        return system;
    }

    public void setContainer(TrafoSystem ts){
        this.system = ts;
    }

    public Object clone(){
        try{
            return super.clone();
        }catch(CloneNotSupportedException exc){
            return null;
        }
    }

    /**
     * A zero-size rectangle at the linked Punkt's coordinates, not at this point's own y and x.
     */
    public DRectangle getBounds(){
        return new DRectangle(p.y, p.x, 0.0,0.0);
    }

    public boolean contains(Punkt p){
        return this.p.equals(p);
    }

    /**
     * Returns a new table on each call, empty when no Punkt is linked.
     */
    public PunktTable getPunkte(){
        PunktTable pTable = new PunktTable();
        if(p != null)
            pTable.put(p);
        return pTable;
    }

    public void setOn(boolean on){
        this.isOnline = on;
    }

    public boolean isOn(){
        return isOnline;
    }

    public void setPunkt(Punkt punkt){
        this.p = punkt;
    }

    public Punkt getPunkt(){
        return p;
    }

    public void setFirst(boolean val){
        this.isFirst = val;
    }

    public boolean isFirst(){
        return isFirst;
    }

    public void setVy(float val){
        this.vy = val;
    }

    public void setVx(float val){
        this.vx = val;
    }

    public void setVyx(float vy, float vx){
        this.vy = vy;
        this.vx = vx;
    }

    public float getVy(){
        return vy;
    }

    public float getVx(){
        return vx;
    }

    /**
     * Length of the residual vector; for example, vy 3 and vx 4 give 5.
     */
    public float getVs(){
        return (float)Math.sqrt((vy*vy)+(vx*vx));
    }

    public void setRy(float val){
        this.ry = val;
    }

    public void setRx(float val){
        this.rx = val;
    }

    public void setRyx(float ry, float rx){
        this.ry = ry;
        this.rx = rx;
    }

    public float getRy(){
        return ry;
    }

    public float getRx(){
        return rx;
    }

    public float getRs(){
        return (float)Math.sqrt((ry*ry)+(rx*rx));
    }

    public boolean hasGewichte(){
        return (this.gewichte != null);
    }

    public void setGewichte(TrafoGewicht tg){
        this.gewichte = tg;
    }

    public TrafoGewicht getGewichte(){
        return this.gewichte;
    }

    public boolean hasStatistik(){
        return (stat != null);
    }

    public void setStatistik(Stat stat){
        this.stat = stat;
    }

    public Stat getStatistik(){
        return stat;
    }

    public final boolean hasBemerkung(){
        return (bemerkung != null);
    }

    public final void setBemerkung(String bem){
        bemerkung = bem;
    }

    /**
     * Appends after existing text, whereas addTag below puts the tag in front so tags lead the
     * remark.
     */
    public final void addBemerkung(String bem){
        if(bemerkung == null)
            bemerkung = bem;
        else
            bemerkung = bemerkung+bem;
    }

    public final void addTag(String tag){
        if(bemerkung == null)
            bemerkung = tag;
        else
            bemerkung = tag+bemerkung;
    }

    public final boolean hasTag(String tag){
        return ((bemerkung != null) && Tag.hasTag(bemerkung,tag));
    }

    public final String getBemerkung(){
        return bemerkung;
    }

    /**
     * Tag.parseText strips the tag part when the remark contains tags; a plain remark comes back
     * unchanged.
     */
    public final String getBemerkungText(){
        if(bemerkung == null)
            return null;

        if(Tag.hasTag(bemerkung))
            return Tag.parseText(bemerkung);

        return bemerkung;
    }

    public final String getClassName(){
        return "Trafopunkt";
    }

    /**
     * Number, a space, then y and x in IFormat.f_3 separated by a comma. Without a Punkt the
     * result begins with the space.
     */
    public final String getObjectName(){
        StringBuffer buffer = new StringBuffer();

        if(p != null) buffer.append(Long.toString(p.nr));
        buffer.append(" ");
        buffer.append(IFormat.f_3.format(y));
        buffer.append(",");
        buffer.append(IFormat.f_3.format(x));
        return buffer.toString();
    }

    public String getExceptionableName(){
        StringBuffer buffer = new StringBuffer();

        buffer.append(getClassName());
        buffer.append(": ");
        buffer.append(getObjectName());
        return buffer.toString();
    }

    public final String toDebugString(){
        return getExceptionableName();
    }

    /**
     * Type 1 names the Y coordinate, type 2 the X coordinate, and any other type gets an empty
     * string.
     */
    public final String getFormatedStatistikName(int type){

        switch(type){
        case 1: return "Y-Koordinate";
        case 2: return "X-Koordinate";
        default: return "";
        }
    }

    /**
     * The fixed-column layout is: code, point number (i14), y and x (f7_3), a 16-character weight
     * field, then 40 spaces and the remark if there is one.
     */
    public String toDatLine(){

        Punkt clone;
        StringBuffer line;

        String bem = bemerkung;

        line = new StringBuffer(60);

        // An offline line is 'C', digit, one space; an online line is digit, two spaces. Either
        // way the number starts at the same column.
        if(!isOn()){
            line.append('C');
            line.append(IFormat.i01.format((isFirst) ? KafkaIOProperties.trafoParameter : 2));
            line.append(" ");
        } else {
            line.append(IFormat.i01.format((isFirst) ? KafkaIOProperties.trafoParameter : 2));
            line.append("  ");
        }

        // IdentitaetUtil may give back a different Punkt and remark. Those are used for the number
        // and the trailing remark, while the coordinates stay this object's own y and x.
        IdentitaetUtil id = new IdentitaetUtil(p, bem, 1, !KafkaIOProperties.writeOffline);
        clone = id.getPunkt();
        bem = id.getBem();

        line.append(IFormat.i14.format(clone.buildKatNr(KafkaIOProperties.pnrModus, (KafkaIOProperties.writeUmnum ? clone.getNr() : clone.nr))));
        line.append(" ");
        line.append(IFormat.f7_3.format(y));
        line.append("  ");
        line.append(IFormat.f7_3.format(x));
        line.append(" ");

        // Weights are written for the first point or when they differ from the last weights
        // written. For example, three points sharing equal weights write them once, and the other
        // two get 16 blanks.
        if(hasGewichte() && ((isFirst) || !this.gewichte.equals(KafkaIOProperties.lastTrafoGewicht))){
            KafkaIOProperties.lastTrafoGewicht = this.gewichte;
            line.append(this.gewichte.toDatString());
        } else
            line.append("                ");

        if(bem != null){
            line.append(IFormat.getSpaces(40));
            line.append(bem);
        }

        return line.toString();
    }

    /**
     * Writes only number and coordinates; residuals, weights and remark are left out.
     */
    public String toXmlLine(){
        StringBuffer buffer = new StringBuffer();

        buffer.append(XmlIOProperties.openln("tpunkt"));
        buffer.append(XmlIOProperties.dataln("nr", Long.toString(p.nr)));
        buffer.append(XmlIOProperties.dataln("y", IFormat.f_3.format(y).toString()));
        buffer.append(XmlIOProperties.dataln("x", IFormat.f_3.format(x).toString()));
        buffer.append(XmlIOProperties.close("tpunkt"));

        return buffer.toString();
    }

    /**
     * The record is a ' ' marker, the point number, y and x as doubles, a flag byte (0, or 7
     * followed by four residual floats), a short weight id (0 when none or statistics are off),
     * then a Stat record or a 0 byte. readObject starts at the point number.
     */
    public void writeObject(DataOutput output)
        throws IOException{

        output.writeByte((byte)' ');

        PunktNummer.writeObject(getPunkt().nr, output);

        output.writeDouble(y);
        output.writeDouble(x);

        if(vy == 0.0f && vx == 0.0f && ry == 0.0f && rx == 0.0f)
            output.writeByte(0);
        else {
            output.writeByte(7);
            output.writeFloat(vy);
            output.writeFloat(vx);
            output.writeFloat(ry);
            output.writeFloat(rx);
        }
        // Statistik
        if(hasGewichte() && KpvIOProperties.writeStatistik()){
            output.writeShort(KpvIOProperties.getTrafoGewichtId(getGewichte()));
        } else
            output.writeShort(0);

        if(hasStatistik() && KpvIOProperties.writeStatistik())
            getStatistik().writeObject(output);
        else
            output.writeByte(0);
    }

    public static TrafoPunkt readObject(DataInput input)
        throws IOException{

        TrafoPunkt tp;
        Punkt p = new Punkt();
        p.nr = PunktNummer.readObject(input);

        // Java evaluates arguments left to right, so the first double read becomes y and the
        // second x.
        tp = new TrafoPunkt(p, input.readDouble(), input.readDouble());

        // Below version 110 only number and coordinates exist, and residuals, weights and
        // statistics keep their defaults. Any nonzero flag byte means four residual floats follow.
        if(KpvIOProperties.RVER >= 110){
            if(input.readByte() != 0){
                tp.vy = input.readFloat();
                tp.vx = input.readFloat();
                tp.ry = input.readFloat();
                tp.rx = input.readFloat();
            }

            tp.setGewichte(KpvIOProperties.getTrafoGewichtVal(input.readShort()));
            tp.setStatistik(Stat.readObject(input));
        }

        return tp;
    }

    public TrafoPunkt(){
        this(null, 0.0, 0.0);
    }

    public TrafoPunkt(Punkt punkt, double y, double x){
        super(y,x);
        p = punkt;
    }

    /**
     * The weights are stored as given; they are not interned.
     */
    public TrafoPunkt(Punkt punkt, double y, double x, TrafoGewicht tg){
        super(y,x);
        p = punkt;
        setGewichte(tg);
    }

} // TrafoPunkt
