/*
 * Adds a fourth slot to Stat3 with the same seven short values and the same dispatch: index 4 is
 * answered here, and any other index goes to Stat3 and further up. Short.MIN_VALUE stands for an
 * unset value. The two-argument constructor combines two records: src supplies the first two
 * slots, and pkt's slots 1 and 2 become slots 3 and 4, so two two-slot records form one four-slot
 * record.
 */
package de.nordania.kafplot;

public class Stat4
  extends Stat3
{


  // Variablen:

  protected short        v4, sav4, san4, ev4, ep4, nv4, gf4;


  // set-Methoden:

  /** Setzt die Variable <em>V<sub>k</sub></em>. */
  public void setV( int k, short v ){
    // Only k == 4 is stored here; getEv(3) is served by Stat3, and getEv(1) further up the chain.
    if( k == 4 )
      v4 = v;
    else
      super.setV( k, v );
  }

  /** Setzt die Variable <em>S_v<sub>k</sub></em>. */
  public void setSaV( int k, short sav ){
    if( k == 4 )
      sav4 = sav;
    else
      super.setSaV( k, sav );
  }

  /** Setzt die Variable <em>S_n<sub>k</sub></em>. */
  public void setSaN( int k, short san ){
    if( k == 4 )
      san4 = san;
    else
      super.setSaN( k, san );
  }

  /** Setzt die Variable <em>e<sub>Vk</sub></em>. */
  public void setEv( int k, short ev ){
    if( k == 4 )
      ev4 = ev;
    else
      super.setEv( k, ev );
  }

  /** Setzt die Variable <em>e<sub>Pk</sub></em>. */
  public void setEp( int k, short ep ){
    if( k == 4 )
      ep4 = ep;
    else
      super.setEp( k, ep );
  }

  /** Setzt die Variable <em>n<sub>vk</sub></em>. */
  public void setNv( int k, short nv ){
    if( k == 4 )
      nv4 = nv;
    else
      super.setNv( k, nv );
  }

  /** Setzt die Variable <em>g<sub>k</sub></em>. */
  public void setGf( int k, short gf ){
    if( k == 4 )
      gf4 = gf;
    else
      super.setGf( k, gf );
  }


  // get-Methoden:

  /** Liefert die Variable <em>V<sub>k</sub></em>. */
  public short getV( int k ){
    if( k == 4 )
      return v4;
    else
      return super.getV( k );
  }

  /** Liefert die Variable <em>S_v<sub>k</sub></em>. */
  public short getSaV( int k ){
    if( k == 4 )
      return sav4;
    else
      return super.getSaV( k );
  }

  /** Liefert die Variable <em>S_n<sub>k</sub></em>. */
  public short getSaN( int k ){
    if( k == 4 )
      return san4;
    else
      return super.getSaN( k );
  }

  /** Liefert die Variable <em>e<sub>Vk</sub></em>. */
  public short getEv( int k ){
    if( k == 4 )
      return ev4;
    else
      return super.getEv( k );
  }

  /** Liefert die Variable <em>e<sub>Pk</sub></em>. */
  public short getEp( int k ){
    if( k == 4 )
      return ep4;
    else
      return super.getEp( k );
  }

  /** Liefert die Variable <em>n_v<sub>k</sub></em>. */
  public short getNv( int k ){
    if( k == 4 )
      return nv4;
    else
      return super.getNv( k );
  }

  public short getGf( int k ){
    if( k == 4 )
      return gf4;
    else
      return super.getGf( k );
  }




  // Information:

  public int count(){
    // One more than Stat3's count, matching the four slots the chain now holds.
    return 4;
  }

  public String toString(){
    StringBuffer sb = new StringBuffer();
    // The superclass text already holds the groups for slots 1 to 3, so this group always comes
    // last.
    sb.append( super.toString() );
    sb.append( "(" ).append( v4 ).append( "," );
    sb.append( sav4 ).append( "," ).append( san4 ).append( "," ).append( ev4 ).append( "," );
    sb.append( ep4 ).append( "," ).append( nv4 ).append( "," ).append( gf4 ).append( ")" );
    return sb.toString();
  }


  public Stat4(){
    super();
    // Slot 4 starts unset (Short.MIN_VALUE), as the Stat3 part does for slot 3.
    v4 = Short.MIN_VALUE;
    sav4 = Short.MIN_VALUE;
    san4 = Short.MIN_VALUE;
    ep4 = Short.MIN_VALUE;
    ev4 = Short.MIN_VALUE;
    nv4 = Short.MIN_VALUE;
    gf4 = Short.MIN_VALUE;
  }

  /**
   * Stat3 fills slot 3 from pkt's slot 1, and this part takes pkt's slot 2, which exists only when
   * pkt is a Stat2 or a subclass of it. For a plain Stat pkt or a null pkt, slot 4 stays at
   * Short.MIN_VALUE.
   */
  public Stat4( Stat src, Stat pkt ){
    super( src, pkt );
    if( pkt == null || !(pkt instanceof Stat2) ){
      v4 = Short.MIN_VALUE;
      sav4 = Short.MIN_VALUE;
      san4 = Short.MIN_VALUE;
      ep4 = Short.MIN_VALUE;
      ev4 = Short.MIN_VALUE;
      nv4 = Short.MIN_VALUE;
      gf4 = Short.MIN_VALUE;
    }
    else{
      Stat2 pkt2 = (Stat2) pkt;
      v4 = pkt2.v2;
      sav4 = pkt2.sav2;
      san4 = pkt2.san2;
      ep4 = pkt2.ep2;
      ev4 = pkt2.ev2;
      nv4 = pkt2.nv2;
      gf4 = pkt2.gf2;
    }
  }
}
