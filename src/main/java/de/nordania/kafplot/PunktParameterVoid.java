/*
 * Provides an empty point-parameter object with a shared instance, VOID. Every setter and
 * addParameter ignores its input. Every getter returns a neutral value: 0, 0.0F or an empty
 * string, except the three Punktart getters getPa, getKafPa and getModPa, which return -1. All
 * instances compare equal and share hash code 0. Writing the object produces a single marker byte,
 * and reading it gives back the shared VOID instance without touching the input.
 */
package de.nordania.kafplot;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Leere Punktparameter (VOID).
 */
public final class PunktParameterVoid extends PunktParameter
    implements Cloneable
{
  /**
   * Zugang zur gemeinsamen Instanz der VOID-Parameter
   */
  public final static PunktParameterVoid VOID = new PunktParameterVoid();

  // ---------------------------------------------------------------------------
  // Cloneable

  @Override
  public Object clone()
  {
    // Delegates to the superclass clone. This class declares no fields of its own, so no extra
    // copying is needed here.
    return super.clone();
  }

  @Override
  public int getModel()
  {
    // Reports model 0. Callers switching on getModel see the empty parameter set under this value.
    return 0;
  }

  // ---------------------------------------------------------------------------

  @Override
  public void setParameter(int param1, long param2)
  {
  }

  /**
   * Like the other setParameter overload, this accepts the values and drops them, so an instance
   * always stays empty.
   */
  @Override
  public void setParameter(int param1, int param2)
  {
  }

  /**
   * Merging another parameter set into an empty one is a no-op. Nothing from p is stored.
   */
  @Override
  public void addParameter(PunktParameter p)
  {
  }

  // ---------------------------------------------------------------------------

  public int hashCode()
  {
    // A constant hash matches equals, which treats every PunktParameterVoid as equal, so equal
    // objects always share a hash code.
    return 0;
  }

  @Override
  public boolean equals(Object obj)
  {
    // Equality depends only on the type, so a clone and VOID compare equal. Null gives false
    // because instanceof fails.
    return (obj instanceof PunktParameterVoid);
  }

  @Override
  public boolean isVoid()
  {
    // Lets callers detect the empty case without a type check.
    return true;
  }

  public String toString()
  {
    // Gives a fixed text, so any empty parameter set prints the same way.
    return "VOID";
  }

  // ---------------------------------------------------------------------------
  // Punktart
  // ---------------------------------------------------------------------------

  @Override
  public void setPa(int param)
  {
    // void
  }

  @Override
  public int getPa()
  {
    // The Punktart getters return -1 rather than 0. Code that compares Punktart values sees the
    // empty set as no valid kind, not as kind 0.
    return -1;
  }

  @Override
  public int getKafPa()
  {
    return -1;
  }

  /**
   * Unlike getPa, the numeric and ALK variants of the Punktart return 0.
   */
  public int getNumPa()
  {
    return 0;
  }

  public int getAlkPa()
  {
    return 0;
  }

  @Override
  public int getModPa()
  {
    return -1;
  }

  @Override
  public String getOutPa()
  {
    // Every getOut method returns an empty string, not null, so output code can concatenate it
    // without a null check.
    return "";
  }

  // ---------------------------------------------------------------------------
  // Va
  // ---------------------------------------------------------------------------

  @Override
  public void setVa(int param) {
    // void
  }

  @Override
  public int getVa()
  {
    // All Va variants return 0, matching the neutral value of the other int attributes.
    return 0;
  }

  @Override
  public int getKafVa()
  {
    return 0;
  }

  public int getAlkVa()
  {
    return 0;
  }

  @Override
  public int getModVa()
  {
    return 0;
  }

  @Override
  public String getOutVa()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Vb
  // ---------------------------------------------------------------------------

  @Override
  public void setVb(int param)
  {
    // void
  }

  @Override
  public int getVb()
  {
    return 0;
  }

  @Override
  public int getKafVb()
  {
    return 0;
  }

  @Override
  public int getModVb()
  {
    return 0;
  }

  @Override
  public String getOutVb()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Vva
  // ---------------------------------------------------------------------------

  @Override
  public void setVva(int param)
  {
    // void
  }

  @Override
  public int getVva()
  {
    return 0;
  }

  @Override
  public int getKafVva()
  {
    return 0;
  }

  public int getAlkVva()
  {
    return 0;
  }

  @Override
  public int getModVva()
  {
    return 0;
  }

  @Override
  public String getOutVva()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Vvt
  // ---------------------------------------------------------------------------

  @Override
  public void setVvt(int param)
  {
    // void
  }

  @Override
  public int getVvt()
  {
    return 0;
  }

  @Override
  public int getKafVvt()
  {
    return 0;
  }

  @Override
  public int getModVvt()
  {
    return 0;
  }

  @Override
  public String getOutVvt()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Lagestatus
  // ---------------------------------------------------------------------------

  @Override
  public void setLs(int param)
  {
    // void
  }

  @Override
  public int getLs()
  {
    return 0;
  }

  @Override
  public int getKafLs()
  {
    return 0;
  }

  @Override
  public int getModLs()
  {
    return 0;
  }

  @Override
  public String getOutLs()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Lagegenauigkeit
  // ---------------------------------------------------------------------------

  @Override
  public void setLg(int param)
  {
    // void
  }

  @Override
  public int getLg()
  {
    return 0;
  }

  @Override
  public int getKafLg()
  {
    return 0;
  }

  @Override
  public int getModLg()
  {
    return 0;
  }

  @Override
  public String getOutLg()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Ll
  // ---------------------------------------------------------------------------

  @Override
  public void setLl(float param)
  {
    // void
  }

  /**
   * The float attribute Ll is the only one with a float default, 0.0F, for its plain, Kaf and Mod
   * forms alike.
   */
  @Override
  public float getLl()
  {
    return 0.0F;
  }

  @Override
  public float getKafLl()
  {
    return 0.0F;
  }

  @Override
  public float getModLl()
  {
    return 0.0F;
  }

  @Override
  public String getOutLl()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Lz
  // ---------------------------------------------------------------------------

  @Override
  public void setLz(int param)
  {
  }

  @Override
  public int getLz()
  {
    return 0;
  }

  @Override
  public int getKafLz()
  {
    return 0;
  }

  @Override
  public int getModLz()
  {
    return 0;
  }

  @Override
  public String getOutLz()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Ea
  // ---------------------------------------------------------------------------

  @Override
  public void setEa(int param)
  {
    // void
  }

  @Override
  public int getEa()
  {
    return 0;
  }

  @Override
  public int getKafEa()
  {
    return 0;
  }

  @Override
  public int getModEa()
  {
    return 0;
  }

  @Override
  public String getOutEa()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Eq
  // ---------------------------------------------------------------------------

  @Override
  public void setEq(int param)
  {
    // void
  }

  @Override
  public int getEq()
  {
    return 0;
  }

  @Override
  public int getKafEq()
  {
    return 0;
  }

  @Override
  public int getModEq()
  {
    return 0;
  }

  @Override
  public String getOutEq()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Hs
  // ---------------------------------------------------------------------------

  @Override
  public void setHs(int param) {
    // void
  }

  @Override
  public int getHs()
  {
    return 0;
  }

  @Override
  public int getKafHs()
  {
    return 0;
  }

  @Override
  public int getModHs()
  {
    return 0;
  }

  @Override
  public String getOutHs()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Hg
  // ---------------------------------------------------------------------------

  @Override
  public void setHg(int param) {
    // void
  }

  @Override
  public int getHg()
  {
    return 0;
  }

  @Override
  public int getKafHg()
  {
    return 0;
  }

  @Override
  public int getModHg()
  {
    return 0;
  }

  @Override
  public String getOutHg()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Pst
  // ---------------------------------------------------------------------------

  @Override
  public void setPst(int param)
  {
    // void
  }

  @Override
  public int getPst()
  {
    return 0;
  }

  @Override
  public int getKafPst()
  {
    return 0;
  }

  @Override
  public int getModPst()
  {
    return 0;
  }

  @Override
  public String getOutPst()
  {
    return "";
  }
  // ---------------------------------------------------------------------------
  // Pq
  // ---------------------------------------------------------------------------

  @Override
  public void setPq(int param)
  {
    // void
  }

  @Override
  public int getPq()
  {
    return 0;
  }

  @Override
  public int getKafPq()
  {
    return 0;
  }

  @Override
  public int getModPq()
  {
    return 0;
  }

  @Override
  public String getOutPq()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Art
  // ---------------------------------------------------------------------------

  @Override
  public void setArt(int param)
  {
    // void
  }

  @Override
  public int getArt()
  {
    return 0;
  }

  @Override
  public int getKafArt()
  {
    return 0;
  }

  @Override
  public int getModArt()
  {
    return 0;
  }

  @Override
  public String getOutArt()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Eb
  // ---------------------------------------------------------------------------

  @Override
  public void setEb(int param) {
    // void
  }

  @Override
  public int getEb()
  {
    return 0;
  }

  @Override
  public int getKafEb()
  {
    return 0;
  }

  @Override
  public int getModEb()
  {
    return 0;
  }

  @Override
  public String getOutEb()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Oska
  // ---------------------------------------------------------------------------

  @Override
  public void setOska(int param)
  {
    // void
  }

  @Override
  public int getOska()
  {
    return 0;
  }

  @Override
  public int getKafOska()
  {
    return 0;
  }

  @Override
  public int getModOska()
  {
    return 0;
  }

  @Override
  public String getOutOska()
  {
    return "";
  }

  // ---------------------------------------------------------------------------
  // Folie
  // ---------------------------------------------------------------------------

  @Override
  public void setFolie(int param)
  {
    // void
  }

  @Override
  public int getFolie()
  {
    return 0;
  }

  @Override
  public int getKafFolie()
  {
    return 0;
  }

  @Override
  public int getModFolie()
  {
    return 0;
  }

  @Override
  public String getOutFolie()
  {
    return "";
  }

  // ---------------------------------------------------------------------------

  @Override
  public boolean isKatasterElement()
  {
    // An empty parameter set never counts as a cadastral element.
    return false;
  }

  @Override
  public PunktParameter toAlkModel()
  {
    // Returns a new PunktParameterALK instead of VOID, so the caller gets its own object that can
    // hold values.
    return new PunktParameterALK();
  }

  // ---------------------------------------------------------------------------

  @Override
  protected void writeObject(DataOutput out)
      throws IOException
  {
    // Only the marker byte 'x' is written, because there is no state to save.
    out.writeByte('x');
  }

  protected static PunktParameter readObject(DataInput in)
      throws IOException
  {
    // Reads nothing from the input and hands back the shared instance, so every read empty
    // parameter set is the same object.
    return VOID;
  }

  @Override
  public boolean checkConsistency()
  {
    // There are no values, so no check can fail.
    return true;
  }
}
