/*
 * Defines the abstract attribute set attached to a point, plus a static pool that lets equal
 * attribute sets share one instance and that drives their binary serialization. intern looks a
 * candidate up in the pool and returns the stored entry, or stores and returns the candidate;
 * ALKISExt instances bypass the pool. writeObjects writes a marker byte, the pool size and each
 * pooled entry in enumeration order, and registers each entry with KpvIOProperties under its
 * 1-based position. readObjects rebuilds the same index-to-instance mapping and picks a decoder
 * per entry from the reader version and a tag byte. Subclasses supply the per-attribute accessors
 * and the per-entry byte format.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.util.ClearList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;

public abstract class PunktParameter implements Cloneable {

  /**
   * Each flag is a distinct power of two, so flags combine with OR without overlap: PA | VA gives
   * 5. UNKNOWN is zero, which sets no bit.
   */
  public final static int UNKNOWN = 0;
  public final static int PA      = 1;
  public final static int EB      = 2;
  public final static int VA      = 4;
  public final static int LS      = 8;
  public final static int LG      = 16;
  public final static int LL      = 32;
  public final static int LZ      = 64;
  public final static int HS      = 128;
  public final static int HG      = 256;
  public final static int VVA     = 512;
  public final static int VVT     = 1024;
  public final static int OSKA    = 2048;
  public final static int PST     = 4096;
  public final static int FOLIE   = 8192;
  public final static int VB      = 16384;
  public final static int EA      = 32768;
  public final static int EQ      = 65536;
  public final static int ART     = 131072;

  /**
   * Static pool shared by all instances; it starts out holding VOID and only ever grows through
   * intern.
   */
  private final static ClearList list = new ClearList(1.0F);

  /**
   * Counts every pooled entry, including VOID while it is still in the pool.
   */
  public final static int memoryCount() {
    return list.size();
  }

  /**
   * Also drops VOID, so a later writeObjects emits only the entries interned after this call.
   */
  public static void killHash() {
    list.clear();
  }

  /**
   * Der Properties-Satz fuer einen leeren Punkt.
   */
  public final static PunktParameter VOID = new PunktParameterVoid();

  static {
    // Static initializers run in text order, so VOID is already assigned when it is placed in the
    // pool as its first entry.
    list.put(VOID);
  }

  /**
   * Returns the pooled instance matching b if there is one, otherwise adds b itself to the pool. A
   * caller should keep the returned reference, not b, so that matching sets share one object. A
   * null argument fails at once.
   */
  public static PunktParameter intern(PunktParameter b) {
    if (b == null) {
      throw new NullPointerException();
    }
    // ALKISExt instances are never stored, so writeObjects never emits them and memoryCount never
    // counts them.
    if (b instanceof PunktParameterALKISExt) {
      return b;
    }
    Object dummy = list.get(b);
    if (dummy != null) {
      b = (PunktParameter) dummy;
    } else {
      list.put(b);
    }
    return b;
  }

  public abstract int getModel();

  /**
   * Shallow copy through Object.clone. Because this class implements Cloneable, the catch branch
   * is not reached here.
   */
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException ex) {
      return null;
    }
  }

  public abstract void setParameter(int type, long value);
  public abstract void setParameter(int type, int value);

  public abstract void addParameter(PunktParameter other);

  /**
   * Compares with equals rather than by identity, so an equal set that was never interned also
   * counts as void.
   */
  public boolean isVoid() {
    if (equals(VOID)) {
      return true;
    }
    return false;
  }

  /**
   * Each attribute has five accessors: a setter, a plain getter and the Kaf, Mod and Out getters.
   * The model comparisons below use only the Mod getters.
   */
  public abstract void setPa(int kod);

  public abstract int getPa();

  public abstract int getKafPa();

  public abstract int getModPa();

  public abstract String getOutPa();

  public abstract void setVa(int kod);

  public abstract int getVa();

  public abstract int getKafVa();

  public abstract int getModVa();

  public abstract String getOutVa();

  public abstract void setVb(int kod);

  public abstract int getVb();

  public abstract int getKafVb();

  public abstract int getModVb();

  public abstract String getOutVb();

  public abstract void setVva(int kod);

  public abstract int getVva();

  public abstract int getKafVva();

  public abstract int getModVva();

  public abstract String getOutVva();

  public abstract void setVvt(int kod);

  public abstract int getVvt();

  public abstract int getKafVvt();

  public abstract int getModVvt();

  public abstract String getOutVvt();

  public abstract void setLs(int value);

  public abstract int getLs();

  public abstract int getKafLs();

  public abstract int getModLs();

  public abstract String getOutLs();

  public abstract void setLg(int value);

  public abstract int getLg();

  public abstract int getKafLg();

  public abstract int getModLg();

  public abstract String getOutLg();

  public abstract void setLl(float winkel);

  public abstract float getLl();

  public abstract float getKafLl();

  public abstract float getModLl();

  public abstract String getOutLl();

  public abstract void setLz(int kod);

  public abstract int getLz();

  public abstract int getKafLz();

  public abstract int getModLz();

  public abstract String getOutLz();

  public abstract void setEa(int kod);

  public abstract int getEa();

  public abstract int getKafEa();

  public abstract int getModEa();

  public abstract String getOutEa();

  public abstract void setEq(int art);

  public abstract int getEq();

  public abstract int getKafEq();

  public abstract int getModEq();

  public abstract String getOutEq();

  public abstract void setHs(int prozent);

  public abstract int getHs();

  public abstract int getKafHs();

  public abstract int getModHs();

  public abstract String getOutHs();

  public abstract void setHg(int cm);

  public abstract int getHg();

  public abstract int getKafHg();

  public abstract int getModHg();

  public abstract String getOutHg();

  public abstract void setArt(int art);

  public abstract int getArt();

  public abstract int getKafArt();

  public abstract int getModArt();

  public abstract String getOutArt();

  public abstract void setPst(int pst);

  public abstract int getPst();

  public abstract int getKafPst();

  public abstract int getModPst();

  public abstract String getOutPst();

  public abstract void setPq(int pq);

  public abstract int getPq();

  public abstract int getKafPq();

  public abstract int getModPq();

  public abstract String getOutPq();
  public abstract void setEb(int eb);

  public abstract int getEb();

  public abstract int getKafEb();

  public abstract int getModEb();

  public abstract String getOutEb();

  public abstract void setOska(int kod);

  public abstract int getOska();

  public abstract int getKafOska();

  public abstract int getModOska();

  public abstract String getOutOska();

  public abstract void setFolie(int kod);

  public abstract int getFolie();

  public abstract int getKafFolie();

  public abstract int getModFolie();

  public abstract String getOutFolie();

  public abstract boolean isKatasterElement();

  public abstract PunktParameter toAlkModel();

  /**
   * Checks ten attributes through their Mod getters and stops at the first mismatch. PST, FOLIE,
   * HS, HG, ART, EB, PQ, VVA and VVT are not compared.
   */
  public boolean equalsModel(final PunktParameter b) {
    if (getModPa() != b.getModPa()) {
      return false;
    }
    if (getModVa() != b.getModVa()) {
      return false;
    }
    if (getModVb() != b.getModVb()) {
      return false;
    }
    if (getModLg() != b.getModLg()) {
      return false;
    }
    if (getModLl() != b.getModLl()) {
      return false;
    }
    if (getModLz() != b.getModLz()) {
      return false;
    }
    if (getModEa() != b.getModEa()) {
      return false;
    }
    if (getModEq() != b.getModEq()) {
      return false;
    }
    if (getModOska() != b.getModOska()) {
      return false;
    }
    if (getModLs() != b.getModLs()) {
      return false;
    }
    return true;
  }

  /**
   * Checks the same ten attributes as equalsModel. For each mismatch it appends a three-character
   * label, this value, " != ", the other value and a space. For example, Mod PA values 3 and 5
   * give "PAT3 != 5 ". The result is empty exactly when equalsModel returns true.
   */
  public String differencedModelAttributes(final PunktParameter b) {
    StringBuffer fail = new StringBuffer();
    if (getModPa() != b.getModPa()) {
      fail.append("PAT" + getModPa() + " != " + b.getModPa() + " ");
    }
    if (getModVa() != b.getModVa()) {
      fail.append("ABM" + getModVa() + " != " + b.getModVa() + " ");
    }
    if (getModVb() != b.getModVb()) {
      fail.append("BZA" + getModVb() + " != " + b.getModVb() + " ");
    }
    if (getModLg() != b.getModLg()) {
      fail.append("GST" + getModLg() + " != " + b.getModLg() + " ");
    }
    if (getModLl() != b.getModLl()) {
      fail.append("GWT" + getModLl() + " != " + b.getModLl() + " ");
    }
    if (getModLz() != b.getModLz()) {
      fail.append("LZK" + getModLz() + " != " + b.getModLz() + " ");
    }
    if (getModEa() != b.getModEa()) {
      fail.append("DES" + getModEa() + " != " + b.getModEa() + " ");
    }
    if (getModEq() != b.getModEq()) {
      fail.append("DEQ" + getModEq() + " != " + b.getModEq() + " ");
    }
    if (getModOska() != b.getModOska()) {
      // The label "OS " carries a trailing space so that it keeps the three-character width of the
      // other labels.
      fail.append("OS " + getModOska() + " != " + b.getModOska() + " ");
    }
    if (getModLs() != b.getModLs()) {
      fail.append("KST" + getModLs() + " != " + b.getModLs() + " ");
    }
    return fail.toString();
  }

  public static void writeObjects(DataOutput output) throws IOException {
    // readObjects begins with the count, so this marker byte must be consumed before readObjects
    // is called.
    output.write(91);

    int len = list.size();
    // The count is read back with readShort, so it has to fit a signed short.
    if (len > Short.MAX_VALUE) {
      /* to much objects for short */
      throw new IOException("overflow PunktParameter");
    }
    output.writeShort(len);

    // Positions start at 1 to match the i + 1 used by readObjects.
    int cou = 1;
    Enumeration enumer = list.elements();
    while (enumer.hasMoreElements()) {
      PunktParameter prom = (PunktParameter) enumer.nextElement();
      prom.writeObject(output);

      KpvIOProperties.setPunktParameter(cou, prom);
      cou++;
    }
  }

  public static void readObjects(DataInput input) throws IOException {
    short len = input.readShort();
    // Readers below version 200 expect untagged entries and decode all of them as ALK.
    if (KpvIOProperties.RVER < 200) {
      for (int i = 0; i < len; i++) {
        PunktParameter prom = PunktParameterALK.readObject(input);
        KpvIOProperties.setPunktParameter(i + 1, prom);
      }
    } else {
      PunktParameter prom = null;
      for (int i = 0; i < len; i++) {
        // From version 200 on, each entry starts with a tag byte that selects its decoder. An
        // unknown tag aborts the read, but the entries before it stay registered.
        byte x = input.readByte();
        if (x == (byte) 'y') {
          prom = PunktParameterALK.readObject(input);
        } else if (x == (byte) 'z') {
          prom = PunktParameterALKIS.readObject(input);
        } else if (x == (byte) 'x') {
          prom = PunktParameterVoid.readObject(input);
        } else {
          throw new IOException("unbalanced PunktParameter");
        }
        KpvIOProperties.setPunktParameter(i + 1, prom);
      }
    }
  }

  /**
   * The bytes written here must be what the readObject chosen by the tag in readObjects expects.
   */
  protected abstract void writeObject(DataOutput output) throws IOException;

  public abstract boolean checkConsistency() throws Exception;

}
