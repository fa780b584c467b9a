/*
 * Converts the points and lines of the database, and in ALKIS mode also the labels and symbols of
 * parcels, buildings and land use, into GEOGRAF elements in the inherited data container.
 * setParameter must run before the store calls, because it decides two things: whether the point
 * set MENGE or the point filter governs use, and whether element types come from ALKIS definition
 * strings parsed by storeElem or from numeric codes. In numeric mode getGgEbArt packs a point's
 * level and type into one int, and storeLinie adds the accuracy digit of a line's endpoints to the
 * line's level.
 */
package de.nordania.kafplot.io;

import de.nordania.ggout.Data;
import de.nordania.ggout.objects.BLATT;
import de.nordania.ggout.objects.GGElement;
import de.nordania.ggout.objects.KatalogEbeneArtElement;
import de.nordania.ggout.objects.LI;
import de.nordania.ggout.objects.PK;
import de.nordania.ggout.objects.POS;
import de.nordania.ggout.objects.SCH;
import de.nordania.ggout.objects.TE;
import de.nordania.ggout.objects.TX;
import de.nordania.kafplot.Buchungsstelle;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.GeografProperties;
import de.nordania.kafplot.Grundbuchblatt;
import de.nordania.kafplot.Lagegenauigkeit;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.Name;
import de.nordania.kafplot.Nutzung;
import de.nordania.kafplot.NutzungsArt;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.Symbol;
import de.nordania.kataster.model.Alkis;

import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class GgPlanWriter extends GgOutWriter {

  private boolean hasMenge = false;
  /**
   * Divisor that splits the packed value from getGgEbArt, so a type must stay below 10000 to
   * survive the split.
   */
  private int EB_OFFSET = 10000;
  private boolean alkis = false;

  public GgPlanWriter(File dbFile, DataBase db) {
    super(dbFile, db);

    // Puts the sheet header into data before any point, line or label element is stored.
    try {
      BLATT blatt = new BLATT();
      blatt.setContent(
          "GEOGRAF",
          GeografProperties.getGrafArtFileName(),
          GeografProperties.getGrafSymFileName(),
          GeografProperties.getGrafPenFileName(),
          GeografProperties.getGrafMacFileName(),
          500,
          0,
          "",
          "",
          GeografProperties.getGrafColFileName());
      data.put(blatt);
    } catch (Exception ex) {
    }
  }

  @Override
  protected boolean use(Punkt p) {
    // hasMenge is only set in setParameter, so before that call every point goes through
    // punktFilter.
    if (hasMenge)
      return db.MENGE.contains(p);
    else
      return punktFilter.isPunktEnabled(p);
  }

  @Override
  protected void setParameter() {
    super.setParameter();
    hasMenge = (db.MENGE.size() > 0);
    alkis = GeografProperties.hasAlkisDefs();
  }

  /**
   * Walks a definition such as "001.006.011+001.006.012:7,0.5,2.0". Delimiters come back as
   * tokens, so each "+" stores the element built so far and continues on a clone, which gives one
   * stored element per "+"-separated part. The element still open at the end is always stored.
   */
  private void storeElem(KatalogEbeneArtElement elem, String elems) throws Exception {
    KatalogEbeneArtElement nelem = elem;
    StringTokenizer st = new StringTokenizer(elems, "+:", true);
    boolean doSetSch = false;
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      if (token.equals("+")) {
        // The clone is taken before the put, so the copy keeps the coordinates, text and catalog
        // values set so far.
        nelem = (KatalogEbeneArtElement) ((GGElement) elem).clone();
        data.put((GGElement) elem);
        elem = nelem;
        // Inscription zurücksetzen
        if (elem instanceof PK)
          ((PK) elem).setName(null);
      } else if (token.equals(":")) {
        // Marks the next token as symbol values instead of a catalog definition.
        doSetSch = true;
        continue;
      } else if (doSetSch) {
        // !!! doSetSch darf nur fuer elem = SCH aktiv sein
        if (elem instanceof SCH)
          setSchValues((SCH)elem, token);
        doSetSch = false;
      } else {
        // A malformed number here throws out of storeElem, and elements already put for earlier
        // "+" parts stay in data.
        setElemArt(elem, token);
      }
    }
    data.put((GGElement) elem);
  }

  /**
   * Setzt Katalog, Ebene und Art aus einer Angabe wie 001.006.011.
   */
  private void setElemArt(KatalogEbeneArtElement elem, String elemart) {
    // Reads the parts from the right: the last part is the type, the one before it the level, the
    // one before that the catalog, and any further leading parts are ignored. Example: "001..011"
    // gives catalog 1, level 0 (empty part) and type 11.
    String elemarts[] = elemart.split("\\.");
    int i = 0;
    for (int e = elemarts.length-1; e >=0; e--) {
      // fehlende elemarts sind erlaubt, Bsp: 001.042. Darin ist die Ebene fehlend
      int val = elemarts[e].length() > 0 ? Integer.parseInt(elemarts[e]) : 0;
      if (i == 0)
        elem.setArt(val);
      else if (i == 1)
        elem.setEbene(val);
      else if (i == 2)
        elem.setKatalog(val);

      i++;
    }
  }

  private void setSchValues(SCH sch, String values) {
    try {
    	// Example "7,0.5,2.0": subtype 7, 0.5 added to the angle already on the symbol, size 2.0.
    	// Values past the third are ignored, and a parse error stops the remaining values without
    	// failing the element.
    	String[] av = values.split(",");
      for (int i=0; i<av.length; i++) {
        if (i == 0)
          sch.setSubTyp(Integer.parseInt(av[i]));
        else if (i == 1)
          sch.setAngle(sch.getAngle() + Double.parseDouble(av[i]));
        else if (i == 2)
          sch.setSize(Double.parseDouble(av[i]));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  @Override
  protected void storePunkt(Data data, Punkt p) throws Exception {
    // Position is taken from y, x and h of the point, in that order.
    PK pk = new PK(GeografProperties.getPunktNummer(p), p.y, p.x, p.h, 0, 0);

    // Hoehenpunkte beruecksichtigen (nur wenn Option Hoehen gesetzt ist)
    if (IOProperties.isHoeheModus() && (p.h != 0)) {
      pk.setZ(p.h);
      pk.setHoeheStatus(3);
    }

    // Punkte mit Ps 1 oder 2 und eingeschaltete Punkte erhalten Hoehenstatus 3
    if ((p.getPs() == 1) || (p.getPs() == 2) || p.isOn())
      pk.setHoeheStatus(3);

    // The symbol angle of the point is multiplied by a fixed factor, the same one used for every
    // angle this writer stores.
    pk.setAngle(p.getSymbolWinkel() * 63.66197723675813);
    if (alkis) {
      String elemart = GeografProperties.getArten(p);
      // Without an ALKIS definition for the point, no element is written for it at all.
      if (elemart != null)
        storeElem(pk, elemart);
    }
    else {
      // Example: packed 2030200 splits into level 203 and type 200.
      int ggart = getGgEbArt(p);
      pk.setEbene(ggart / EB_OFFSET);
      pk.setArt(ggart % EB_OFFSET);
      data.put(pk);
    }
  }

  @Override
  protected void storeLinie(Data data, Linie l) throws Exception {
    // Anchor lines are never written.
    if (l.isAnchorLine())
      return;

    LI li = new LI(GeografProperties.getPunktNummer(l.pa), GeografProperties.getPunktNummer(l.pe));
    if (alkis) {
      String elemart = GeografProperties.getArten(l);
      if (elemart != null) {
        // Radius1 holds the magnitude only; for arcs radius2 carries the sign of the radius as -1
        // or 1.
        li.setRadius1(Math.abs(l.getKooRadius()));
        if (l.isBogen())
          li.setRadius2(l.getRadius() < 0 ? -1.0 : 1.0);
        storeElem(li, elemart);
      }
    }
    else {
      LinieParameter lp = l.getParameter();

      // Art und Ebene aus Linienart, Ebene und Signatur 2 ableiten
      int la = lp.getLa();
      int eb = lp.getEb();
      int sig2 = lp.getSig2();
      int art = 0;
      int ebene = 0;

      // Line type 2 takes its type from signature 2 (0 if the signature is unlisted) plus 100, or
      // plus 110 on level 48; types 3, 4 and 5 get fixed values; any other type keeps 0. The type
      // and the base level are always equal.
      if (la == 2) {
        if (sig2 == 1104) art = 1;
        else if (sig2 == 1105) art = 2;
        else if (sig2 == 1101) art = 4;
        else if (sig2 == 1107) art = 5;
        else if (sig2 == 1103) art = 6;
        else if (sig2 == 1102) art = 7;

        if (eb == 48) ebene = art = 110 + art;
        else ebene = art = 100 + art;
      }
      else if (la == 3) {
        art = ebene = eb == 42 ? 210 : 200;
      }
      else if (la == 5) {
        art = ebene = 500;
      }
      else if (la == 4) {
        art = ebene = 400;
      }

      // Lagegenauigkeit der Endpunkte auf die Ebene aufschlagen
      ebene += Math.max((getGgEbArt(l.pa) / EB_OFFSET) % 10, (getGgEbArt(l.pe) / EB_OFFSET) % 10);
      li.setArt(art);
      li.setEbene(ebene);
      data.put(li);
    }
  }

  @Override
  protected void storeObjectData(Data data, GObject gobj) throws Exception {
    // Labels and symbols are only produced from ALKIS definitions; in numeric mode objects add
    // nothing.
    if (!alkis)
      return;

    Object inscr = null;
    String elemart;
    TE te;
    // The label uses the target position only when both target coordinates are non-zero, otherwise
    // the object position.
    boolean hasTarget = gobj.yt != 0.0d && gobj.xt != 0.0d;
    if (gobj instanceof Flurstueck) {
      int fske = 0;
      Flurstueck f = (Flurstueck) gobj;
      // FS-Nummer
      te = new TE(null, hasTarget ? gobj.yt : gobj.y, hasTarget ? gobj.xt : gobj.x, 100.0d, 0, 0);
      te.setYBez(gobj.x);
      te.setXBez(gobj.y);
      te.setPosition(1);
      String insc = null;
      // fske selects the definition variant: 1 for a partial parcel, 2 for a parcel that has parts
      // (its number is crossed out), 0 otherwise.
      if (f.isTeilstueck()) {
        insc = f.getVorgabeNummer() != null ? f.getVorgabeNummerAsString() : f.getTeilAsString();
        fske = 1;
      }
      else {
        insc = f.getZaehlerAsString();
        // A denominator is appended after a separator character only when it is greater than zero.
        if (f.getNenner() > 0)
          insc = insc + "\u02fd" + f.getNennerAsString();
        if (f.hasTeile()) {
          te.setCrossout(true);
          fske = 2;
        }
      }
      te.addElement(new TX(insc));
      elemart = GeografProperties.getArten(gobj, GeografProperties.GEO_TX, GeografProperties.ART_FLST, GeografProperties.TYP_NR, fske);
      if (elemart != null)
        storeElem(te, elemart);

      // Namen aus dem Grundbuchblatt
      elemart = GeografProperties.getArten(gobj, GeografProperties.GEO_TX, GeografProperties.ART_FLST, GeografProperties.TYP_NAME, fske);
      if (elemart != null) {
        // Reset so that a parcel without a found land-register sheet stores no name label.
        te = null;
        // nur, wenn ein Grundbuchblatt vorhanden ist
        if (!f.isTeilstueck()) {
          for (Enumeration bch = f.buchungen(); bch.hasMoreElements();) {
            Buchungsstelle b = (Buchungsstelle) bch.nextElement();
            Grundbuchblatt g = (Grundbuchblatt) db.BUCH.get(b.getGrundbuchblattName());
            if (g != null) {
              // Each found sheet replaces te, so when several bookings resolve to sheets only the
              // names of the last one are stored.
              te = new TE(null, hasTarget ? gobj.yt : gobj.y, hasTarget ? gobj.xt : gobj.x, 100.0d, 1, 110);
              for (Enumeration ename = g.elements(); ename.hasMoreElements();) {
                Name n = (Name) ename.nextElement();
                StringBuffer eins = new StringBuffer(n.getNameAsString());
                if (n.hasGeburtName())
                  eins.append(" geb. ").append(n.getGeburtName());

                te.addElement(new TX(eins.toString()));
              }
            }
          }
        }
        if (te != null) {
          te.setYBez(gobj.x);
          te.setXBez(gobj.y);
          te.setPosition(7);
          storeElem(te, elemart);
        }
      }
    } // End Flurstuecke

    else if (gobj instanceof Gebaeude) {
      Gebaeude geb = (Gebaeude) gobj;
      // Gebaeude-Kennzeichen
      elemart = GeografProperties.getArten(gobj, GeografProperties.GEO_TX, GeografProperties.ART_GEB, GeografProperties.TYP_NR, 0);
      if (elemart != null) {
        if (geb.hasLeitzeichen()) {
          GebaeudeKennzeichen kz = geb.getLeitzeichen();
          // The lead label is only written when its running number is 0; the other labels follow,
          // all with the same definition.
          if (kz.getLfdNummer() == 0) {
            // hier wird "kz" zum Element "te" zugefuegt
            te = new TE(null, kz.y, kz.x, 100.0d, 0, 0);
            te.setAngle(kz.getAngle() * 63.66197723675813);
            te.setPosition(7);
            te.addElement(new TX(kz.getInscription()));
            storeElem(te, elemart);
          }
        }
        if (geb.hasKennzeichen()) {
          for (Enumeration gk = geb.kennzeichen(); gk.hasMoreElements();) {
            GebaeudeKennzeichen kz = (GebaeudeKennzeichen) gk.nextElement();
            // hier wird "kz" zum Element "te" zugefuegt
            te = new TE(null, kz.y, kz.x, 100.0d, 0, 0);
            te.setAngle(kz.getAngle() * 63.66197723675813);
            te.setPosition(7);
            te.addElement(new TX(kz.getInscription()));
            storeElem(te, elemart);
          }
        }
      }
      // Gebaeude-Symbol
      int ae = 0;
      // Function groups 1, 3 and 2 select their symbol types; any other group keeps 0, which is
      // still passed to the definition lookup.
      int fun = Alkis.getGebaeudeFunctionGroup(geb.getFunktion());
      if (fun == 1)
        ae = GeografProperties.TYP_WHS;
      else if (fun == 3)
        ae = GeografProperties.TYP_OEF;
      else if (fun == 2)
        ae = GeografProperties.TYP_WI;
      elemart = GeografProperties.getArten(geb, GeografProperties.GEO_AA, GeografProperties.ART_GEB, ae, 0);
      if (elemart != null) {
        // Umrisspunkte; Winkel aus der laengsten Linie
        SCH sch = new SCH(0);
        sch.setSubTyp(7);
        double anglen = 0.0d;
        double maxlen = 0.0d;
        // The start point of each outline line becomes a vertex. The strict comparison keeps the
        // first of several equally long lines, and with no lines the angle stays 0.
        for (Enumeration linien = geb.elements(); linien.hasMoreElements();) {
          Linie l = (Linie) linien.nextElement();
          POS pos = POS.create(l.pa.y, l.pa.x);
          sch.addElement(pos);
          double len = l.getLaenge();
          if (len > maxlen) {
            maxlen = len;
            anglen = l.getRichtung();
          }
        }
        sch.setAngle(anglen * 63.66197723675813);
        storeElem(sch, elemart);
      }
    } // End Gebaeude

    else if (gobj instanceof Nutzung) {
      // Nutzungsart
      Nutzung n = (Nutzung) gobj;
      elemart = GeografProperties.getArten(gobj, GeografProperties.GEO_TX, GeografProperties.ART_NUTZ, GeografProperties.TYP_NR, 0);
      String elemart2 = GeografProperties.getArten(gobj, GeografProperties.GEO_TX, GeografProperties.ART_NUTZ, GeografProperties.TYP_NAME, 0);
      if (elemart != null) {
        te = new TE(null, n.y, n.x, 100.0d, 0, 0);
        // Number and abbreviation share the same point, so each one takes position 4 when alone
        // and the pair splits into positions 1 and 7 when both are defined.
        te.setPosition(elemart2 != null ? 1 : 4);
        te.addElement(new TX(Integer.toString(n.getArt())));
        storeElem(te, elemart);
      }
      if (elemart2 != null) {
        NutzungsArt na = NutzungsArt.getNutzungsArt(n.getArt());
        // The abbreviation label is skipped when the land-use code has no known NutzungsArt.
        if (na != null) {
          te = new TE(null, n.y, n.x, 100.0d, 0, 0);
          te.setPosition(elemart != null ? 7 : 4);
          te.addElement(new TX(na.getAbkuerzung()));
          storeElem(te, elemart2);
        }
      }
    } // End Nutzung
  }

  @Override
  protected void storeSpecial(Data data, DataBase db) throws Exception {
  }

  // liefert Ebene * EB_OFFSET + Art
  private int getGgEbArt(Punkt p) {
    // Example: kafpa 2 with KafEa 1000 and accuracy 3 gives level 203, type 200, packed
    // 203*10000+200 = 2030200. Unlisted kafpa or pa codes leave type and base level at 0.
    PunktParameter pp = p.getParameter();
    int kafpa = pp.getKafPa();
    int art = 0;
    int ebene = 0;
    if (kafpa == 1) {
      if (p.getKarteSymbol() == Symbol.GP)
        art = 101;
      else
        art = 100;
      ebene = 100;
    }
    else if (kafpa == 2) {
      art = 200;
      ebene = 200;
    }
    else if (kafpa == 3) {
      art = 900;
      ebene = 900;
    }
    else if (kafpa == 8) {
      art = 911;
      ebene = 910;
    }
    else if (kafpa == 7) {
      art = 921;
      ebene = 920;
    }
    else if (kafpa == 9) {
      art = 991;
      ebene = 990;
    }
    else if (kafpa == 0) {
      int pa = pp.getPa();
      if (pa == 91) {
        art = 500;
        ebene = 500;
      }
      else if (pa == 92) {
        art = 300;
        ebene = 300;
      }
      else if (pa == 93) {
        art = 400;
        ebene = 400;
      }
      else if (pa == 95) {
        art = 931;
        ebene = 930;
      }
    }

    // Accuracy is taken from KafLg, or derived from KafLl when KafLg is 0; when KafEa is not 1000
    // the digit 9 is added instead.
    if (pp.getKafEa() == 1000) {
      int lg = pp.getKafLg();
      if (lg == 0 && pp.getKafLl() > 0)
        lg = Lagegenauigkeit.createFromLl(pp.getKafLl());
      ebene += lg;
    }
    else
      ebene += 9;

    return ebene * EB_OFFSET + art;
  }

}
