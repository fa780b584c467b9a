/*
 * Holds the point-object attributes and the point-location attributes of one point and turns them
 * into a flat list of labelled lines. setOrtParameters first lets the superclass take what it
 * needs from an AX_Punktort, then copies that location's kind, object data, display flag, check
 * string and notes into this object. Single values count as present when they are non-null, or
 * non-zero for zst. List values start as null and grow through the add methods. toStringList
 * writes the point-object section and then the location section, each opening with an
 * unconditional header line, and skips any absent value.
 */
package de.nordania.kafplot;

import de.nordania.ggout.objects.Attribute;
import de.nordania.kataster.model.AA_Objekt;
import de.nordania.kataster.model.AX_Punktort;
import de.nordania.kataster.model.Alkis;
import de.nordania.util.ListValue;
import de.nordania.util.ListValueEnumerator;

import java.util.Enumeration;
import java.util.Vector;

public final class PunktParameterALKISExt extends PunktParameterALKIS
	implements Cloneable
{
  private int pArt;
  private int oArt;

  /**
   * Object data of the point itself. Kept apart from po_aa_obj so each section of toStringList
   * prints its own OID, LZI and list lines.
   */
  private AA_Objekt pu_aa_obj = null;
  private int zst;
  /**
   * Stays null until the first addSoe call, so hasSoe tells "never added" apart from any list
   * content.
   */
  private ListValue soe; // String
  private String zde;
  private String zau;
  private ListValue hat; // String
  private String gzu;
  private String bsa;
  private ListValue mit; // String
  private String vpArt;

  private AA_Objekt po_aa_obj = null;
  /**
   * Starts as true and is overwritten only by setOrtParameters or setKds.
   */
  boolean kds = true;
  private String pru;
  private String hin;

  @Override
  public void setOrtParameters(AX_Punktort punktort)
  {
    // The superclass handles the punktort before the location-specific fields are copied over.
    super.setOrtParameters(punktort);
    oArt = punktort.oart;
    po_aa_obj = punktort.aa_obj;
    kds = punktort.kartendarstellung;
    pru = punktort.ueberpruefungsdatum;
    hin = punktort.hinweise;
  }

  // ---------------------------------------------------------------------------

  public PunktParameterALKISExt()
  {
  }

  public PunktParameterALKISExt(int param1, int param2)
  {
    setParameter(param1, param2);
  }

  public PunktParameterALKISExt(int param1, long param2)
  {
    setParameter(param1, param2);
  }

  // ---------------------------------------------------------------------------

  public void setPunktArt(int pArt)
  {
    this.pArt = pArt;
  }

  public int getPunktArt()
  {
    return pArt;
  }

  public void setPunktObjektAttributes(AA_Objekt aaObj)
  {
    this.pu_aa_obj = aaObj;
  }

  public AA_Objekt getPunktObjektAttributes()
  {
    return pu_aa_obj;
  }

  public void setOrtArt(int oArt)
  {
    this.oArt = oArt;
  }

  public int getOrtArt()
  {
    return oArt;
  }

  public void setOrtObjektAttributes(AA_Objekt aaObj)
  {
    this.po_aa_obj = aaObj;
  }

  public AA_Objekt getOrtObjektAttributes()
  {
    return po_aa_obj;
  }

  // ---------------------------------------------------------------------------

  public void setZst(int zst)
  {
    this.zst = zst;
  }

  public boolean hasZst()
  {
    // Zero is treated as "not set", so a stored value of 0 never reaches toStringList.
    return zst != 0;
  }

  public int getZst()
  {
    return zst;
  }

  // ---------------------------------------------------------------------------

  public void addSoe(String l1)
  {
    // The first value creates the list and later values are attached to it. The same pattern is
    // used by addHat and addMit.
    if (soe == null)
      soe = ListValue.create(l1);
    else
      soe.attach(l1);
  }

  public boolean hasSoe()
  {
    return soe != null;
  }

  /**
   * Enum-Of-String
   */
  public Enumeration getSoeElements()
  {
    return new ListValueEnumerator(soe);
  }

  /**
   * Enum-Of-String
   */
  public boolean equalsSoe(Enumeration e)
  {
    Enumeration se = getSoeElements();
    while (se.hasMoreElements())
    {
      String s1 = se.nextElement().toString();
      // The other sequence ran out first, so the lengths differ.
      if (e.hasMoreElements() == false)
        return false;
      String s2 = e.nextElement().toString();
      if (!s1.equals(s2))
        return false;
    }
    if (e.hasMoreElements())
      return false;
    return true;
  }

  // ---------------------------------------------------------------------------

  public void setZde(String zde)
  {
    this.zde = zde;
  }

  public boolean hasZde()
  {
    return zde != null;
  }

  public String getZde()
  {
    return zde;
  }

  // ---------------------------------------------------------------------------

  public void setZau(String zau)
  {
    this.zau = zau;
  }

  public boolean hasZau()
  {
    return zau != null;
  }

  public String getZau()
  {
    return zau;
  }

  // ---------------------------------------------------------------------------

  public void addHat(String l1)
  {
    if (hat == null)
      hat = ListValue.create(l1);
    else
      hat.attach(l1);
  }

  public boolean hasHat()
  {
    return hat != null;
  }

  /**
   * Enum-Of-String
   */
  public Enumeration getHatElements()
  {
    return new ListValueEnumerator(hat);
  }

  // ---------------------------------------------------------------------------

  public void setGzu(String gzu)
  {
    this.gzu = gzu;
  }

  public boolean hasGzu()
  {
    return gzu != null;
  }

  public String getGzu()
  {
    return gzu;
  }

  // ---------------------------------------------------------------------------

  public void setBsa(String bsa)
  {
    this.bsa = bsa;
  }

  public boolean hasBsa()
  {
    return bsa != null;
  }

  public String getBsa()
  {
    return bsa;
  }

  // ---------------------------------------------------------------------------

  public void addMit(String l1)
  {
    if (mit == null)
      mit = ListValue.create(l1);
    else
      mit.attach(l1);
  }

  public boolean hasMit()
  {
    return mit != null;
  }

  /**
   * Enum-Of-String
   */
  public Enumeration getMitElements()
  {
    return new ListValueEnumerator(mit);
  }

  // ---------------------------------------------------------------------------

  public void setVpArt(String vpArt)
  {
    this.vpArt = vpArt;
  }

  public boolean hasVpArt()
  {
    return vpArt != null;
  }

  public String getVpArt()
  {
    return vpArt;
  }

  // ---------------------------------------------------------------------------

  public void setKds(boolean kds)
  {
    this.kds = kds;
  }

  /**
   * Always reports true, so toStringList emits a KDS line for every point, holding either the
   * default or the copied flag.
   */
  public boolean hasKds()
  {
    return true;
  }

  public boolean getKds()
  {
    return kds;
  }

  // ---------------------------------------------------------------------------

  public void setPru(String pru)
  {
    this.pru = pru;
  }

  public boolean hasPru()
  {
    return pru != null;
  }

  public String getPru()
  {
    return pru;
  }

  // ---------------------------------------------------------------------------

  public void setHin(String hin)
  {
    this.hin = hin;
  }

  public boolean hasHin()
  {
    return hin != null;
  }

  public String getHin()
  {
    return hin;
  }

  // ---------------------------------------------------------------------------

  public boolean equals(Object obj)
  {
    return false;
  }

  /**
   * The order is fixed: the Punktobjekt header, its object data, ZST to VPA, then the Punktort
   * header, its object data, KDS, PRU and HIN. A point with zst 0 and two SOE values produces
   * lines "SOE{0}" and "SOE{1}" and no ZST line.
   */
  public Vector toStringList()
  {
    Vector lines = new Vector();

    lines.addElement(new Attribute("Punktobjekt", Alkis.getObjectName(pArt)));
    if (pu_aa_obj != null)
      addToStringList(lines, pu_aa_obj);

    if (hasZst())
      lines.addElement(new Attribute("ZST", Integer.toString(zst)));
    if (hasSoe())
      addToStringList(lines, "SOE", getSoeElements());
    if (hasZde())
      lines.addElement(new Attribute("ZDE", zde));
    if (hasZau())
      lines.addElement(new Attribute("ZAU", zau));
    if (hasHat())
      addToStringList(lines, "HAT", getHatElements());
    if (hasGzu())
      lines.addElement(new Attribute("GZU", gzu));
    if (hasBsa())
      lines.addElement(new Attribute("BSA", bsa));
    if (hasMit())
      addToStringList(lines, "MIT", getMitElements());
    if (hasVpArt())
      lines.addElement(new Attribute("VPA", vpArt));

    // The location section always starts here, even if no location was set and oArt is still 0.
    lines.addElement(new Attribute("Punktort", Alkis.getObjectName(oArt)));
    if (po_aa_obj != null)
      addToStringList(lines, po_aa_obj);
    if (hasKds())
      lines.addElement(new Attribute("KDS", String.valueOf(kds)));
    if (hasPru())
      lines.addElement(new Attribute("PRU", pru));
    if (hasHin())
      lines.addElement(new Attribute("HIN", hin));

    return lines;
  }

  private void addToStringList(Vector lines, AA_Objekt obj)
  {
    // Returns without output for a null object, so this helper can be called even when the caller
    // has not checked.
    if (obj == null)
      return;

    // OID is written unconditionally for every object passed in. LZI and the list attributes
    // follow only when the object reports them.
    lines.addElement(new Attribute("OID", obj.getIdentifikator()));
    if (obj.hasLebenszeitintervall())
      lines.addElement(new Attribute("LZI", obj.getLebenszeitintervall().toString()));
    if (obj.hasModellart())
      addToStringList(lines, "MAT", obj.getModellartElements());
    if (obj.hasAnlass())
      addToStringList(lines, "ANL", obj.getAnlassElements());
    if (obj.hasZeigtAufExternes())
      addToStringList(lines, "FDV", obj.getZeigtAufExternesElements());
    if (obj.hasIstTeilVon())
      addToStringList(lines, "ITV", obj.getIstTeilVonElements());
  }

  private void addToStringList(Vector lines, String name, Enumeration elements)
  {
    // The index restarts at 0 on each call, so each attribute name gets its own numbering, for
    // example "MAT{0}", "MAT{1}" and then "ANL{0}".
    int i = 0;
    while (elements.hasMoreElements())
    {
      String value = elements.nextElement().toString();
      lines.addElement(new Attribute(name + "{" + (i++) + "}", value));
    }
  }
}
