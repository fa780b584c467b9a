/*
 * Extends the DPoint3D coordinate point with public attribute fields, the oart set at
 * construction, and a link to an AA_Objekt that holds the common attributes. setObjektAttributes
 * only assigns aa_obj, which starts null. cooIsStandard starts true, while kartendarstellung and
 * isUse start false.
 */
package de.nordania.kataster.model;

import de.nordania.geom.DPoint3D;

public class AX_Punktort extends DPoint3D {

  public int             oart;
  public String          link;
  public String          hinweise;
  public String          ueberpruefungsdatum;

  public String          stepDateTime;
  public short           lagezuverlaessigkeit;
  public short           entstehungsqual;
  public short           genauigkeitsstufe;
  public short           entstehungsart;
  public short           koordinatenstatus;
  public float           genauigkeitswert;

  public         boolean kartendarstellung = false;

  public AA_Objekt aa_obj = null;

  public                boolean cooIsStandard = true;
  public                boolean isUse         = false;

  public AX_Punktort(int oart) {
    this.oart = oart;
  }

  public void setObjektAttributes(AA_Objekt aa_obj) {
    this.aa_obj = aa_obj;
  }
}
