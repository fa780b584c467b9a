/*
 * Holds one point's parameters in thirteen byte and short fields, settable through typed setters
 * or through the numeric ids of setParameter. Each field is read in raw, Kaf, Mod and Out forms:
 * most forms return the stored value, while pa goes through PunktArt, va and vva through
 * VermarkungsArt, and lg through a character table. addParameter merges another instance by
 * filling only fields that are still unset, and writeObject and readObject share one fixed binary
 * field order. checkConsistency checks pa, va, eb and oska against each other and throws only for
 * failures whose test KafkaIOProperties enables.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kataster.model.Alk;
import de.nordania.text.IFormat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The vb, ll, ea, eq, pq and art setters ignore their value and their getters return zero or an
 * empty string, so only the thirteen fields below take part in equals, merging and serialization.
 */
public final class PunktParameterALK extends PunktParameter implements Cloneable {

  /**
   * -1 marks pa as unset: getOutPa prints a blank only for negative values, so 0 prints as "0",
   * yet isKatasterElement needs pa above 0.
   */
  private byte pa = -1; // PA: Punktart

  private byte eb = 0; // EB: Ebene

  private byte lz = 0;

  /**
   * Defaults to -1; like the other fields, a value of 0 or less counts as unset (getOutHg prints a
   * blank).
   */
  private byte hg = -1;

  /**
   * Unlike the other fields, 0 is a real pst value: only -1 or less counts as unset, both in
   * getOutPst and in addParameter.
   */
  private byte pst = -1;

  private short va = 0; // VA: 1. Vermarkung

  private short ls = 0;

  private short hs = 0;

  private short vva = 0; // VVA: 2. Vermarkung

  private short vvt = 0;

  private short oska = 0; // OSKA: Objektschlüssel

  private short folie = 0;

  /**
   * Holds a character code rather than a number: getOutLg casts it to char, getKafLg switches on
   * character literals, and writeObject stores it as a char. 0 means unset.
   */
  private short lg = 0;

  public PunktParameterALK() {
    super();
  }

  /**
   * Starts from the field defaults and sets the one field that the id selects.
   */
  public PunktParameterALK(final int id, final int val) {
    super();
    setParameter(id, val);
  }

  public PunktParameterALK(final int id, final long val) {
    super();
    setParameter(id, val);
  }

  public int getModel() {
    return 1;
  }

  /**
   * The long is first narrowed to int, then to the field's width, so high bits are lost twice.
   */
  public void setParameter(final int id, final long val) {
    setParameter(id, (int) val);
  }

  /**
   * Each id is a single bit, one per field. A combined id such as 3 or an unknown id matches no
   * case and is ignored without error. Values are truncated to the field's width, e.g. hg set to
   * 300 becomes (byte) 300 = 44.
   */
  public void setParameter(final int id, final int val) {
    switch (id) {
      case 1:
        pa = (byte) val;
        break;
      case 2:
        eb = (byte) val;
        break;
      case 64:
        lz = (byte) val;
        break;
      case 256:
        hg = (byte) val;
        break;
      case 4096:
        pst = (byte) val;
        break;
      case 8:
        ls = (short) val;
        break;
      case 128:
        hs = (short) val;
        break;
      case 4:
        va = (short) val;
        break;
      case 512:
        vva = (short) val;
        break;
      case 1024:
        vvt = (short) val;
        break;
      case 2048:
        oska = (short) val;
        break;
      case 8192:
        folie = (short) val;
        break;
      case 16:
        lg = (short) val;
        break;
    }
  }

  /**
   * The cast throws ClassCastException if pp is another PunktParameter subclass. A field is taken
   * from pp only if it is unset here and set there, so the first value seen wins. For example,
   * with pa=-1, va=5 here and pa=3, va=7 in pp, the result has pa=3, va=5. The tests for "unset"
   * differ by field, as the conditions below show.
   */
  public void addParameter(final PunktParameter pp) {
    final PunktParameterALK ppCast = (PunktParameterALK) pp;

    if ( pa == -1 && ppCast.pa != -1) {
      pa = ppCast.pa;
    }
    if ( lg == 0 && ppCast.lg != 0) {
      lg = ppCast.lg;
    }
    if ( hg <= 0 && ppCast.hg > 0) {
      hg = ppCast.hg;
    }
    if ( eb <= 0 && ppCast.eb > 0) {
      eb = ppCast.eb;
    }
    // lz is replaced whenever its own value is not positive and pp's is zero or more.
    if ( lz <= 0 && ppCast.lz >= 0) {
      lz = ppCast.lz;
    }
    if ( va <= 0 && ppCast.va > 0) {
      va = ppCast.va;
    }
    if ( ls <= 0 && ppCast.ls > 0) {
      ls = ppCast.ls;
    }
    if ( hs <= 0 && ppCast.hs > 0) {
      hs = ppCast.hs;
    }
    if ( vva <= 0 && ppCast.vva > 0) {
      vva = ppCast.vva;
    }
    // vvt uses != 0 rather than > 0, so a negative vvt counts as set, matching getOutVvt.
    if ( vvt == 0 && ppCast.vvt != 0) {
      vvt = ppCast.vvt;
    }
    if ( oska <= 0 && ppCast.oska > 0) {
      oska = ppCast.oska;
    }
    if ( pst <= -1 && ppCast.pst > -1) {
      pst = ppCast.pst;
    }
    if ( folie <= 0 && ppCast.folie > 0) {
      folie = ppCast.folie;
    }
  }

  public void setPa(final int pa) {
    this.pa = (byte) pa;
  }

  public int getPa() {
    return pa;
  }

  public int getKafPa() {
    return PunktArt.toKafArt(pa);
  }

  public int getModPa() {
    return pa;
  }

  public String getOutPa() {
    return pa >= 0 ? Integer.toString(pa) : " ";
  }

  public void setVa(final int va) {
    this.va = (short) va;
  }

  public int getVa() {
    return va;
  }

  public int getKafVa() {
    // Both va views look up the VermarkungsArt entry for the raw code and return that entry's Kaf
    // or Mod number.
    return VermarkungsArt.getVermarkungsArt(va).getKafArt();
  }

  public int getModVa() {
    return VermarkungsArt.getVermarkungsArt(va).getModArt();
  }

  /**
   * Out values have a fixed width: unset fields give as many blanks as the formatted field, here
   * three.
   */
  public String getOutVa() {
    return va > 0 ? IFormat.i03.format(va) : "   ";
  }

  public void setVb(final int vb) {
    // not in use
  }

  public int getVb() {
    return 0;
  }

  public int getKafVb() {
    return 0;
  }

  public int getModVb() {
    return 0;
  }

  public String getOutVb() {
    return "    ";
  }

  public void setVva(final int vva) {
    this.vva = (short) vva;
  }

  public int getVva() {
    return vva;
  }

  public int getKafVva() {
    return VermarkungsArt.getVermarkungsArt(vva).getKafArt();
  }

  public int getModVva() {
    return VermarkungsArt.getVermarkungsArt(vva).getModArt();
  }

  public String getOutVva() {
    return vva > 0 ? IFormat.i03.format(vva) : "   ";
  }

  public void setVvt(final int vvt) {
    this.vvt = (short) vvt;
  }

  public int getVvt() {
    return vvt;
  }

  public int getKafVvt() {
    return vvt;
  }

  public int getAlkVvt() {
    return vvt;
  }

  public int getModVvt() {
    return vvt;
  }

  public String getOutVvt() {
    // Prints any nonzero vvt, negative ones included, with IFormat.i3 rather than the zero-padded
    // i03 used for va and vva.
    return vvt != 0 ? IFormat.i3.format(vvt) : "   ";
  }

  public void setLs(final int ls) {
    this.ls = (short) ls;
  }

  public int getLs() {
    return ls;
  }

  public int getKafLs() {
    return ls;
  }

  public int getModLs() {
    return ls;
  }

  public String getOutLs() {
    return ls > 0 ? IFormat.i03.format(ls) : "   ";
  }

  public void setLg(final int lg) {
    this.lg = (short) lg;
  }

  public int getLg() {
    return lg;
  }

  /**
   * Maps the stored character to a number, e.g. lg='9' gives 6, '7' gives 4 and 'P' gives 99.
   * Unset (0), a blank and any unlisted character all give 0.
   */
  public int getKafLg() {
    switch (lg) {
      case 'P':
        return 99;
      case '3':
        return 3;
      case '2':
        return 2;
      case '1':
        return 1;
      case '9':
        return 6;
      case '7':
        return 4;
      case '0':
        return 0;
      case ' ':
        return 0;
      case '8':
        return 5;
      case 'A':
        return 7;
      default:
        return 0;
    }
  }

  public int getModLg() {
    return lg;
  }

  public String getOutLg() {
    // Shows the stored code as its character, e.g. 65 prints as "A".
    return lg > 0 ? Character.toString((char) lg) : " ";
  }

  public void setLl(final float ll) {
    // not in use
  }

  public float getLl() {
    return 0f;
  }

  public float getKafLl() {
    return 0f;
  }

  public float getModLl() {
    return 0f;
  }

  public String getOutLl() {
    return "";
  }

  public void setLz(final int lz) {
    this.lz = (byte) lz;
  }

  public int getLz() {
    return lz;
  }

  public int getKafLz() {
    return lz;
  }

  public int getModLz() {
    return lz;
  }

  public String getOutLz() {
    return lz > 0 ? IFormat.i1.format(lz) : " ";
  }

  public void setEa(final int ea) {
    // not in use
  }

  public int getEa() {
    return 0;
  }

  public int getKafEa() {
    return 0;
  }

  public int getModEa() {
    return 0;
  }

  public String getOutEa() {
    return "";
  }

  public void setEq(final int eq) {
    // not in use
  }

  public int getEq() {
    return 0;
  }

  public int getKafEq() {
    return 0;
  }

  public int getModEq() {
    return 0;
  }

  public String getOutEq() {
    return "";
  }

  public void setHg(final int hg) {
    this.hg = (byte) hg;
  }

  public int getHg() {
    return hg;
  }

  public int getKafHg() {
    return hg;
  }

  public int getModHg() {
    return hg;
  }

  public String getOutHg() {
    return hg > 0 ? IFormat.i1.format(hg) : " ";
  }

  public void setHs(final int hs) {
    this.hs = (short) hs;
  }

  public int getHs() {
    return hs;
  }

  public int getKafHs() {
    return hs;
  }

  public int getModHs() {
    return hs;
  }

  public String getOutHs() {
    return hs > 0 ? IFormat.i03.format(hs) : "   ";
  }

  public void setEb(final int eb) {
    this.eb = (byte) eb;
  }

  public int getEb() {
    return eb;
  }

  public int getKafEb() {
    return eb;
  }

  public int getModEb() {
    return eb;
  }

  public String getOutEb() {
    return eb > 0 ? IFormat.i02.format(eb) : "  ";
  }

  public void setOska(final int oska) {
    this.oska = (short) oska;
  }

  public int getOska() {
    return oska;
  }

  public int getKafOska() {
    return oska;
  }

  public int getModOska() {
    return oska;
  }

  public String getOutOska() {
    return oska > 0 ? IFormat.i04.format(oska) : "    ";
  }

  public void setPst(final int pst) {
    this.pst = (byte) pst;
  }

  public int getPst() {
    return pst;
  }

  public int getKafPst() {
    return pst;
  }

  public int getModPst() {
    return pst;
  }

  public String getOutPst() {
    // pst 0 is printed, because only values of -1 or less count as unset.
    return pst > -1 ? IFormat.i1.format(pst) : " ";
  }

  public void setPq(final int pq) {
    // not in use
  }

  public int getPq() {
    return 0;
  }

  public int getKafPq() {
    return 0;
  }

  public int getModPq() {
    return 0;
  }

  public String getOutPq() {
    return "";
  }

  public void setArt(final int art) {
    // not in use
  }

  public int getArt() {
    return 0;
  }

  public int getKafArt() {
    return 0;
  }

  public int getModArt() {
    return 0;
  }

  public String getOutArt() {
    return "";
  }

  public void setFolie(final int folie) {
    this.folie = (short) folie;
  }

  public int getFolie() {
    return folie;
  }

  public int getKafFolie() {
    return folie;
  }

  public int getModFolie() {
    return folie;
  }

  public String getOutFolie() {
    return folie > 0 ? IFormat.i03.format(folie) : "   ";
  }

  /**
   * Needs a positive pa, so both unset (-1) and 0 give false.
   */
  public boolean isKatasterElement() {
    return pa > 0;
  }

  public PunktParameter toAlkModel() {
    // Returns a clone rather than this, so the caller gets a separate object.
    return (PunktParameter) clone();
  }

  public int hashCode() {
    // Uses only pa, va and oska, e.g. pa=3, va=12, oska=4000 gives 3000000 + 12000 + 4000 =
    // 3016000. Different fields can give the same sum, since oska can reach past 999. Equal
    // objects still hash alike because equals compares these three fields as well.
    return pa * 1000000 + va * 1000 + oska;
  }

  public boolean equals(final Object o) {
    if ( o instanceof PunktParameterALK) {
      final PunktParameterALK otherPP = (PunktParameterALK) o;

      // All thirteen stored fields must match, so instances that differ only in lz or folie are
      // not equal.
      return pa == otherPP.pa && lg == otherPP.lg && hg == otherPP.hg && eb == otherPP.eb && lz == otherPP.lz
             && va == otherPP.va && ls == otherPP.ls && hs == otherPP.hs && vva == otherPP.vva && vvt == otherPP.vvt
             && oska == otherPP.oska && folie == otherPP.folie && pst == otherPP.pst;
    } else {
      return false;
    }
  }

  public boolean isVoid() {
    // Compares against the superclass constant VOID using the full field-by-field equals.
    return equals(VOID);
  }

  public String toString() {
    final StringBuffer buffer = new StringBuffer();

    buffer.append("pa  = ").append(pa).append('\n');
    buffer.append("lg  = ").append(lg).append('\n');
    buffer.append("hg  = ").append(hg).append('\n');
    buffer.append("eb  = ").append(eb).append('\n');
    buffer.append("lz  = ").append(lz).append('\n');
    buffer.append("va  = ").append(va).append('\n');
    buffer.append("ls  = ").append(ls).append('\n');
    buffer.append("hs  = ").append(hs).append('\n');
    buffer.append("vva = ").append(vva).append('\n');
    buffer.append("vvt = ").append(vvt).append('\n');
    buffer.append("os  = ").append(oska).append('\n');
    buffer.append("pst = ").append(pst).append('\n');
    buffer.append("folie = ").append(folie);

    return buffer.toString();
  }

  /**
   * The field order here must stay in step with readObject. The record is 22 bytes: the marker,
   * five bytes, seven shorts and lg as a two-byte char.
   */
  protected void writeObject(final DataOutput out) throws IOException {
    // type marker for the ALK parameter model
    out.writeByte(121);

    out.writeByte(pa);
    out.writeByte(eb);
    out.writeByte(lz);
    out.writeByte(hg);
    out.writeByte(pst);
    out.writeShort(va);
    out.writeShort(ls);
    out.writeShort(hs);
    out.writeShort(vva);
    out.writeShort(vvt);
    out.writeShort(oska);
    out.writeShort(folie);
    out.writeChar(lg);
  }

  protected static PunktParameter readObject(final DataInput in) throws IOException {
    // Reading starts at pa, so the caller must already have consumed the marker byte that
    // writeObject puts first.
    PunktParameterALK pp = new PunktParameterALK();

    pp.pa = in.readByte();
    pp.eb = in.readByte();
    pp.lz = in.readByte();
    pp.hg = in.readByte();
    pp.pst = in.readByte();
    pp.va = in.readShort();
    pp.ls = in.readShort();
    pp.hs = in.readShort();
    pp.vva = in.readShort();
    pp.vvt = in.readShort();
    pp.oska = in.readShort();
    pp.folie = in.readShort();
    // The char is read back into the short field, matching writeChar in writeObject.
    pp.lg = (short) in.readChar();

    return pp;
  }

  /**
   * Sets a flag per failed check, then throws an Exception naming the checks that are enabled in
   * KafkaIOProperties. Disabled failures are dropped, so whenever the method returns, it returns
   * true.
   */
  public boolean checkConsistency() throws Exception {
    boolean vaTest0 = false;
    boolean vaTest = false;
    boolean paTest = false;
    boolean ebTest = false;
    boolean os0Test = false;
    boolean osTest = false;

    //
    // Test VAART

    final int modVa = getModVa();

    // A Mod value of 98 or 99 is flagged for every pa, including pa values that have no case
    // below.
    switch (modVa) {
      case 98:
      case 99:
        vaTest = true;
    }

    //
    // Test PUNKTART

    switch (pa) {
      case Alk.PA_TP:
        // TP and AP points need eb 19 or 59. An oska of 0 sets os0Test, which KafkaIOProperties
        // switches separately from osTest.
        if (eb != 19 && eb != 59) {
          ebTest = true;
        }
        switch (oska) {
          case 0:
            os0Test = true;
            break;
          case Oska.TP_HOCH:
          case Oska.TP_BODEN:
          case Oska.TP_EXZ_OBER:
          case Oska.TP_EXZ_UNTER:
          case Oska.RP:
            break;
          default:
            osTest = true;
        }
        break;
      case Alk.PA_AP:
        if (eb != 19 && eb != 59) {
          ebTest = true;
        }
        switch (oska) {
          case 0:
            os0Test = true;
            break;
          case Oska.AP:
          case Oska.AP_SONST:
            break;
          default:
            osTest = true;
        }
        break;
      case Alk.PA_GP:
        // For GP a Mod value of 0 goes to the separate vaTest0 flag, while negative values and 41
        // to 44 are rejected outright. eb must be 1, 41, 48 or 49.
        if (modVa == 0) {
          vaTest0 = true;
        } else if (modVa < 0 || modVa == 41 || modVa == 42 || modVa == 43 || modVa == 44) {
          vaTest = true;
        }
        switch (eb) {
          case 1:
          case 41:
          case 48:
          case 49:
            break;
          default:
            ebTest = true;
        }
        switch (oska) {
          case 0:
            os0Test = true;
            break;
          case Oska.GP_KA:
          case Oska.GP_VERM:
          case Oska.GP_UNVERM:
            break;
          default:
            osTest = true;
        }
        break;
      case Alk.PA_HE:
        if (modVa == 0) {
          vaTest0 = true;
        } else if (modVa != 70 && modVa != 41 && modVa != 42 && modVa != 43 && modVa != 44 && modVa != 94) {
          vaTest = true;
        }
        if (eb != 2 && eb != 42) {
          ebTest = true;
        }
        switch (oska) {
          case 0:
            os0Test = true;
            break;
          case Oska.HE:
            break;
          default:
            osTest = true;
        }
        break;
      case Alk.PA_ZP:
        if (modVa == 0) {
          vaTest0 = true;
        } else if (modVa < 0) {
          vaTest = true;
        }
        // Here the list is the reverse of GP's: these eb values are flagged and every other value
        // passes.
        switch (eb) {
          case 1:
          case 2:
          case 41:
          case 42:
          case 48:
          case 49:
            ebTest = true;
        }
        switch (oska) {
          case 0:
            os0Test = true;
            break;
          case Oska.ZP:
            break;
          default:
            osTest = true;
        }
        break;
      case Alk.PA_KP:
        if (modVa == 0) {
          vaTest0 = true;
        } else if (modVa < 0) {
          vaTest = true;
        }
        switch (eb) {
          case 1:
          case 2:
          case 41:
          case 42:
          case 48:
          case 49:
            ebTest = true;
        }
        // Unlike TP, AP, GP, HE and ZP, a KP point with oska 0 passes without setting os0Test.
        switch (oska) {
          case 0:
          case Oska.AP_SONST:
            break;
          default:
            osTest = true;
        }
        break;
      case Alk.PA_SF:
      // SF and NP share one check set; oska must be 0 or Oska.HFP.
      case Alk.PA_NP:
        if (modVa == 0) {
          vaTest0 = true;
        } else if (modVa < 0) {
          vaTest = true;
        }
        switch (eb) {
          case 1:
          case 2:
          case 41:
          case 42:
          case 48:
          case 49:
            ebTest = true;
        }
        switch (oska) {
          case 0:
          case Oska.HFP:
            break;
          default:
            osTest = true;
        }
        break;
    }

    //
    // Fehlermeldung erzeugen
    final boolean errorOccured = vaTest0 || vaTest || paTest || ebTest || os0Test || osTest;

    // only failures whose test is enabled in the properties are reported
    boolean errorReported = false;

    if (errorOccured) {
      // Builds the message from one word per reported check, e.g. enabled vaTest0 and ebTest give
      // "ungültige Vermarkungsart Ebene ". vaTest0 and vaTest both add "Vermarkungsart", so it can
      // appear twice.
      final StringBuffer buffer = new StringBuffer("ung\u00fcltige ");

      if (vaTest0 && KafkaIOProperties.isPPVa0Test()) {
        buffer.append("Vermarkungsart ");
        errorReported = true;
      }
      if (vaTest && KafkaIOProperties.isPPVaTest()) {
        buffer.append("Vermarkungsart ");
        errorReported = true;
      }
      if (paTest && KafkaIOProperties.isPPPaTest()) {
        buffer.append("Punktart ");
        errorReported = true;
      }
      if (ebTest && KafkaIOProperties.isPPEbTest()) {
        buffer.append("Ebene ");
        errorReported = true;
      }
      if (os0Test && KafkaIOProperties.isPPOs0Test()) {
        buffer.append("Objektschl\u00fcssel ");
        errorReported = true;
      }
      if (osTest && KafkaIOProperties.isPPOsTest()) {
        buffer.append("Objektschl\u00fcssel ");
        errorReported = true;
      }

      // Throws only if at least one failing check was enabled, so a point whose failures are all
      // disabled passes.
      if (errorReported) {
        throw new Exception(buffer.toString());
      }
    }

    return !errorReported;
  }
}
