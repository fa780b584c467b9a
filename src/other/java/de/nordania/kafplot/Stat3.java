/*
 * Extends the per-slot statistic record by a third slot of seven short values (V, S_v, S_n, e_V,
 * e_P, n_v, g). Each indexed setter and getter answers k == 3 itself and passes any other k up to
 * the superclass, so a call walks up the class chain until a class owns that slot. Short.MIN_VALUE
 * marks an unset value, and the constructors either fill slot 3 with it or copy the slot from
 * another record. count reports the highest slot, and toString appends this slot's values to the
 * superclass text.
 */
package de.nordania.kafplot;

public class Stat3
  extends Stat2
{


  // Variablen:

  protected short        v3, sav3, san3, ev3, ep3, nv3, gf3;


  // set-Methoden:

  /** Setzt die Variable <em>V<sub>k</sub></em>. */
  public void setV( int k, short v ){
    // All setters and getters here follow this dispatch: only index 3 is stored locally and every
    // other index is handled by Stat2, so setV(1, x) ends up in the superclass.
    if( k == 3 )
      v3 = v;
    else
      super.setV( k, v );
  }

  /** Setzt die Variable <em>S_v<sub>k</sub></em>. */
  public void setSaV( int k, short sav ){
    if( k == 3 )
      sav3 = sav;
    else
      super.setSaV( k, sav );
  }

  /** Setzt die Variable <em>S_n<sub>k</sub></em>. */
  public void setSaN( int k, short san ){
    if( k == 3 )
      san3 = san;
    else
      super.setSaN( k, san );
  }

  /** Setzt die Variable <em>e<sub>Vk</sub></em>. */
  public void setEv( int k, short ev ){
    if( k == 3 )
      ev3 = ev;
    else
      super.setEv( k, ev );
  }

  /** Setzt die Variable <em>e<sub>Pk</sub></em>. */
  public void setEp( int k, short ep ){
    if( k == 3 )
      ep3 = ep;
    else
      super.setEp( k, ep );
  }

  /** Setzt die Variable <em>n<sub>vk</sub></em>. */
  public void setNv( int k, short nv ){
    if( k == 3 )
      nv3 = nv;
    else
      super.setNv( k, nv );
  }

  /** Setzt die Variable <em>g<sub>k</sub></em>. */
  public void setGf( int k, short gf ){
    if( k == 3 )
      gf3 = gf;
    else
      super.setGf( k, gf );
  }


  // get-Methoden:

  /** Liefert die Variable <em>V<sub>k</sub></em>. */
  public short getV( int k ){
    if( k == 3 )
      return v3;
    else
      return super.getV( k );
  }

  /** Liefert die Variable <em>S_v<sub>k</sub></em>. */
  public short getSaV( int k ){
    if( k == 3 )
      return sav3;
    else
      return super.getSaV( k );
  }

  /** Liefert die Variable <em>S_n<sub>k</sub></em>. */
  public short getSaN( int k ){
    if( k == 3 )
      return san3;
    else
      return super.getSaN( k );
  }

  /** Liefert die Variable <em>e<sub>Vk</sub></em>. */
  public short getEv( int k ){
    if( k == 3 )
      return ev3;
    else
      return super.getEv( k );
  }

  /** Liefert die Variable <em>e<sub>Pk</sub></em>. */
  public short getEp( int k ){
    if( k == 3 )
      return ep3;
    else
      return super.getEp( k );
  }

  /** Liefert die Variable <em>n_v<sub>k</sub></em>. */
  public short getNv( int k ){
    if( k == 3 )
      return nv3;
    else
      return super.getNv( k );
  }

  public short getGf( int k ){
    if( k == 3 )
      return gf3;
    else
      return super.getGf( k );
  }


  // Information:

  public int count(){
    // Each subclass overrides this with its own highest slot; Stat4 returns 4.
    return 3;
  }

  public String toString(){
    StringBuffer sb = new StringBuffer();
    sb.append( super.toString() );
    // Each slot adds one parenthesised group in the order V, S_v, S_n, e_V, e_P, n_v, g, so an
    // unset slot-3 V prints as -32768.
    sb.append( "(" ).append( v3 ).append( "," );
    sb.append( sav3 ).append( "," ).append( san3 ).append( "," ).append( ev3 ).append( "," );
    sb.append( ep3 ).append( "," ).append( nv3 ).append( "," ).append( gf3 ).append( ")" );
    return sb.toString();
  }


  public Stat3(){
    super();
    // Short.MIN_VALUE (-32768) marks a slot value as unset; each constructor uses it when no
    // source supplies slot 3.
    v3 = Short.MIN_VALUE;
    sav3 = Short.MIN_VALUE;
    san3 = Short.MIN_VALUE;
    ep3 = Short.MIN_VALUE;
    ev3 = Short.MIN_VALUE;
    nv3 = Short.MIN_VALUE;
    gf3 = Short.MIN_VALUE;
  }

  /**
   * The lower slots are copied through the superclass, but slot 3 is copied only if src is itself
   * a Stat3; otherwise, including a null src, it starts unset.
   */
  public Stat3( Stat src ){
    super( src );
    if( src == null || !(src instanceof Stat3) ){
      v3 = Short.MIN_VALUE;
      sav3 = Short.MIN_VALUE;
      san3 = Short.MIN_VALUE;
      ep3 = Short.MIN_VALUE;
      ev3 = Short.MIN_VALUE;
      nv3 = Short.MIN_VALUE;
      gf3 = Short.MIN_VALUE;
    }
    else{
      Stat3 src3 = (Stat3) src;
      this.v3 = src3.v3;
      this.sav3 = src3.sav3;
      this.san3 = src3.san3;
      this.ep3 = src3.ep3;
      this.ev3 = src3.ev3;
      this.nv3 = src3.nv3;
      this.gf3 = src3.gf3;
    }
  }

  /**
   * Merges two records: slots below 3 come from src via the superclass, while slot 3 takes the
   * slot-1 values of pkt. A null pkt leaves slot 3 unset.
   */
  public Stat3( Stat src, Stat pkt ){
    super( src );
    if( pkt == null ){
      v3 = Short.MIN_VALUE;
      sav3 = Short.MIN_VALUE;
      san3 = Short.MIN_VALUE;
      ep3 = Short.MIN_VALUE;
      ev3 = Short.MIN_VALUE;
      nv3 = Short.MIN_VALUE;
      gf3 = Short.MIN_VALUE;
    }
    else{
      v3 = pkt.v1;
      sav3 = pkt.sav1;
      san3 = pkt.san1;
      ep3 = pkt.ep1;
      ev3 = pkt.ev1;
      nv3 = pkt.nv1;
      gf3 = pkt.gf1;
    }
  }
}
