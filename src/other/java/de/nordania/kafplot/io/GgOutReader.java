/*
 * Loads a GG file through the library reader into a fresh Data container and converts its elements
 * into the DataBase. PK elements become Punkt entries in db.P and get optional ALKIS parameters.
 * OOX objects of catalogue 0 or 1600 become parcels, buildings, NUTZ areas or TopObjects, chosen
 * by their art code. POINTS maps each PK key to its created Punkt, and parseGeom uses it to join
 * lines to those shared Punkt instances, so a line finds its endpoint only if that PK was
 * converted earlier in the enumeration. Errors on a single element are printed and skipped, so the
 * remaining elements still load.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DArc;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.ggout.Data;
import de.nordania.ggout.objects.GGElement;
import de.nordania.ggout.objects.HashElement;
import de.nordania.ggout.objects.LI;
import de.nordania.ggout.objects.OO;
import de.nordania.ggout.objects.OOX;
import de.nordania.ggout.objects.OR;
import de.nordania.ggout.objects.PA;
import de.nordania.ggout.objects.PK;
import de.nordania.ggout.objects.TE;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.GObjectManipulator;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Nutzung;
import de.nordania.kafplot.ObjectSymbol;
import de.nordania.kafplot.ObjectText;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kafplot.TopObject;
import de.nordania.kataster.model.Alkis;
import de.nordania.text.IFormat;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class GgOutReader extends IDataReader {

  private static boolean OBJEKT_SEARCH = true;
  private static boolean OBJEKT_SEARCH_OF_DIGIT = false;

  DataBase db;
  int eb;
  Data data;

  /**
   * Maps PK keys (as Integer) to the Punkt built for them; the map is filled during read and
   * looked up by parseGeom.
   */
  private final Hashtable POINTS = new Hashtable();

  public GgOutReader(File f, DataBase db) {
    this(f, db, null);
  }

  public GgOutReader(File f, DataBase db, IProgressViewer progressBar) {
    super(f, progressBar);
    this.db = db;
  }

  /**
   * Holds the running library reader so userAbort can reach it; it stays null until read starts.
   */
  private de.nordania.ggout.GeografOutReader reader = null;

  /**
   * Before read has started this does nothing; any failure while aborting is reported as an
   * IFileInputException with the error key and file name.
   */
  public void userAbort() throws IFileInputException {
    try {
      if (reader != null)
        reader.userAbort();
    }
    catch (Exception ex) {
      throw new IFileInputException(getErrorKey()
        + "Fehler beim Schließen der Datei: " + inFile.getName());
    }
  }

  public void read()
    throws IFileInputException {

    // Every call starts with an empty Data, so elements from an earlier read are not mixed in.
    data = new Data();
    de.nordania.ggout.GeografOutReader rd = new de.nordania.ggout.GeografOutReader();
    reader = rd;
    rd.setFile(inFile);
    rd.setData(data);
    rd.setProgressView(progressBar);

    try {
      // A parse failure ends read right away, before any conversion, with the reader's message.
      rd.read();
    }
    catch (Exception ex) {
ex.printStackTrace();
      throw new IFileInputException(ex.getMessage());
    }
    if (progressBar != null)
      progressBar.setValue(0);

    int totalCount = data.size();
    // Progress is updated every modulo elements; for example 250 elements give modulo 2, and fewer
    // than 100 give 1, so the division never uses zero.
    int modulo = Math.max(1, totalCount / 100);
    int count = 0;

    for (Enumeration elements = data.elements(); elements.hasMoreElements();) {
      GGElement element = (GGElement)elements.nextElement();

      try {
        if (element instanceof PK) {
          PK pk = (PK)element;

          Punkt p = new Punkt();
          // An empty or non-numeric name gets the next free number from db.P. A digit string too
          // long for a long throws, and the outer catch skips that point.
          if (pk.getName().length() == 0 || !IFormat.hasOnlyNumbers(pk.getName()))
            p.nr = getFreeNumber(db.P);
          else
            p.nr = Long.parseLong(pk.getName());

          POINTS.put(new Integer(pk.getKey()), p);

          // GG and Punkt swap axes: Punkt.x takes the GG Y value and Punkt.y the GG X value.
          p.x    = pk.getY();
          p.y    = pk.getX();
          p.h    = (float) pk.getZ();

          int katalog = pk.getKatalog();
          int ebene = pk.getEbene();
          int art = pk.getArt();

          // ALKIS point parameters are built only for catalogue 0 or 1600; points from other
          // catalogues are saved without them.
          if (katalog == 0 || katalog == 1600) {
            int pa = 0;
            PunktParameter pp = null;

            // Art 0 falls through to the 3020 case. The three listed arts leave pa at 0 on
            // purpose, so they get no parameter, and any other art is only logged.
            switch (pk.getArt()) {
              case 13001: pa = 10; break; /* ALB */
              case 13002: pa = 11; break; /* ALK */
              case 13003: pa = 60; break; /* Symbol_Bodendenkmal */
               case 0: /* Unbekannt! */
              case 3020: pa = 20; break; /* Liegenschaftspolygon */
              case 31005: pa = 30; break; /* AXBPYK  Besondere Gebäudepunkte innerhalb */
              case 51011: pa = 40; break; /* Hoch- und Leitungspunkte */
              case 61009: pa = 50; break; /* Grenzpunkte */

              case 3413: /* GANZZAHLPUNKT  		Ganzzahlige Flurstuecksgroessen */
              case 3415: /* ERGKREUZ       		Ergaenzendes Polygon */
              case 3629: /* GOENUNGBERECHNET	Punkt der GOE- Berechnung */
                break;

              default: System.out.println("Unbekannte ALKIS-Art: " + pk.getKatalog() + pk.getEbene() + ":" + pk.getArt());
            }
              
            if (pa != 0) {
              pp = new PunktParameterALKIS();
              pp.setPa(pa);
            
              // PA children set Lg, Va or Vb from their art, depending on catalogue 1650, 1651 or
              // 1652; other PA catalogues are ignored.
              for (Enumeration e2 = pk.elements(); e2.hasMoreElements();) {
                element = (GGElement)e2.nextElement();
                if (element instanceof PA) {
                  int k = ((PA)element).getKatalog();
                  int a = ((PA)element).getArt();
                  if (k == 1650) {
                    pp.setLg(a);
                  }
                  else if (k == 1651) {
                    pp.setVa(a);
                  }
                  else if (k == 1652) {
                    pp.setVb(a);
                  }
                }
              }
            }

            if (pp != null)
              p.initParameter(pp);
          }
        
          // Every PK is saved, whatever its catalogue or art.
          savePunkt(p, db.P);
        }
        else if (element instanceof OOX) {
          OOX oox = (OOX)element;

          int katalog = oox.getKatalog();
          int ebene = oox.getEbene();
          int art = oox.getArt();

          // OOX objects of other catalogues are dropped. Art 11001 gives a parcel, 31001 a
          // building, 41001 to 44007 inclusive a NUTZ area, and every other art a TopObject.
          if (katalog == 0 || katalog == 1600) {
            if (art == 11001) {
              db.FLST.put(parseFlst(oox));
            }
            else if (art == 31001) {
              db.GEB.put(parseGeb(oox));
            }
            else if (art >= 41001 && art <= 44007) {
              db.NUTZ.put(parseNutzung(oox));
            }
            else {
              db.TOP.put(parseTopObject(oox));
            }
          }
        }

        // The counter advances only when the element converted without an exception, so failed
        // elements do not move the progress bar.
        if (++count % modulo == 0 && progressBar != null)
          progressBar.setValue(count * 100 / totalCount);
      }
      catch (Exception ex) {
ex.printStackTrace();
      }
    }
  }

  /**
   * The name is read as "numerator/denominator" or a numerator alone; for example "123/4" gives
   * 123 and 4. The Flur and Gemarkung numbers are then taken from the names of the first and
   * second Oberobjekt levels.
   */
  private Flurstueck parseFlst(OOX oox)
    throws Exception {

    Flurstueck flst = new Flurstueck();
    flst.setArt(700);

    String n = oox.getName();
    if (n.length() > 0) {
      try {
        int idx = n.indexOf("/");
        if (idx >= 0) {
          flst.setZaehler(Integer.parseInt(n.substring(0, idx)));
          flst.setNenner( Integer.parseInt(n.substring(idx + 1)));
        }
        else {
          flst.setZaehler(Integer.parseInt(n));
        }
      }
      catch (Exception ex) {
        throw new Exception("Fehler beim Auswerten der Flurstücksnummer: " + oox.getName());
      }
    }

    // The name is parsed before this type check, so a bad number is reported even for an object of
    // the wrong type.
    if (!(oox instanceof OO))
      throw new Exception("Objekt " + oox + " hat falschen Objekttyp");

    OO parent = (OO)oox;

    if (parent.getOberObject() == 0)
      throw new Exception("Dem Flurstücksobjekt " + oox +
                          " fehlt das Flur-Oberobjekt");

    // Objektschluessel = 0x0A000000 + Oberobjekt
    OO parent2 = (OO) data.getObject(167772160 + parent.getOberObject());
    if (parent2 == null)
      throw new Exception("Flur-Oberobjekt" + Integer.toString(parent.getOberObject(), 16) + " nicht im Datensatz enthalten");
    try {
      flst.setFlur(Integer.parseInt(parent2.getName()));
    }
    catch (Exception ex) {
      throw new Exception("Fehler beim Auswerten der Flurnummer: " + parent2.getName());
    }

    // Climbs one more level, from the Flur object to its Gemarkung object, with the same key
    // offset.
    parent = parent2;
    if (parent.getOberObject() == 0)
      throw new Exception("Dem Flurobjekt " + parent +
                          " fehlt das Gemarkung-Oberobjekt");
    parent2 = (OO) data.getObject(167772160 + parent.getOberObject());
    if (parent2 == null)
      throw new Exception("Gemarkung-Oberobjekt" + Integer.toString(parent.getOberObject(), 16) + " nicht im Datensatz enthalten");
    try {
    flst.setGemarkung(Integer.parseInt(parent2.getName()));
    }
    catch (Exception ex) {
      throw new Exception("Fehler beim Auswerten der Gemarkungsnummer: " + parent2.getName());
    }

    parseGeom(oox, flst);

    return flst;
  }

  private Nutzung parseNutzung(OOX oox) throws Exception {
    // The NUTZ art is built from the object's art alone, with the other three inputs set to 0.
    Nutzung nutz = new Nutzung(Alkis.createNutzungsart(oox.getArt(), 0, 0, 0), oox.getArt());

    parseGeom(oox, nutz);

    return nutz;
  }

  /**
   * The name is read as "Gemeinde|Strasse|rest". A rest of "P7(10 a)" sets the pseudo flag, lfd
   * number 7, house number 10 and suffix "a". A rest without a bracketed pair, such as "10", gives
   * lfd number 0 and house number 10.
   */
  private Gebaeude parseGeb(OOX oox) throws Exception {
    Gebaeude geb = new Gebaeude();

    String s = oox.getName();
    GebaeudeKennzeichen gk = new GebaeudeKennzeichen();
    if (s.length() > 0) {
      try {
        StringTokenizer st = new StringTokenizer(s, "|");
        if (st.hasMoreTokens())
          gk.setGemeinde(Integer.parseInt(st.nextToken()));
        if (st.hasMoreTokens())
          gk.setStrasse(Integer.parseInt(st.nextToken()));
        if (st.hasMoreTokens()) {
          s = st.nextToken();
          st = new StringTokenizer(s, "()");
          if (st.countTokens() == 2) {
            s = st.nextToken().trim();
            if (s.charAt(0) == 'P') {
              gk.setPseudoNummer(true);
              s = s.substring(1);
            }
            gk.setLfdNummer(Integer.parseInt(s));
          }
          else {
            gk.setLfdNummer(0);
          }
          // A leading P on the house number is removed without setting any flag. An empty rest
          // makes charAt or nextToken throw, and that is reported as a Kennzeichen error.
          s = st.nextToken().trim();
          if (s.charAt(0) == 'P')
            s = s.substring(1);
          int idx = s.indexOf(" ");
          if (idx > 0) {
            gk.setHausNummer(Integer.parseInt(s.substring(0, idx)));
            gk.setAdressenZusatz(s.substring(idx + 1));
          }
          else {
            gk.setHausNummer(Integer.parseInt(s));
          }
        }
        geb.setLeitzeichen(gk);
      }
      catch (Exception ex) {
        throw new Exception("Fehler beim Auswerten des Gebäudekennzeichens " +
                            oox.getName());
      }

      // Runs only for buildings with a non-empty name, and every child is cast to OR. A linked TE
      // of art 4070 places the Kennzeichen, and its angle is converted from gon to radians.
      for (Enumeration e = oox.elements(); e.hasMoreElements(); ) {
        OR or = (OR)e.nextElement();
        if (or.getTyp() == 1) {
          HashElement el = data.getObject(or.getLink());
          if (!(el instanceof TE))
            continue;

          TE te = (TE)el;
          if (te.getArt() == 4070) {
            gk.setLocation(te.getX(), te.getY());
            gk.setAngle(te.getAngle() * Math.PI / 200.);
          }
        }
      }
    }

    parseGeom(oox, geb);

    return geb;
  }

  /**
   * Transfer sonstiges Objekt into an internal TopObject.
   * @param oox OOX
   * @return TopObject
   * @throws Exception
   */
  public TopObject parseTopObject(OOX oox) throws Exception {
    // The object art becomes the Oska. Geometry is read first, then each typ 1 link to a PK adds a
    // symbol and each link to a TE adds a text, with angles converted from gon to radians.
    TopObject topObj = new TopObject();
    topObj.setOska(oox.getArt());

    parseGeom(oox, topObj);

    for (Enumeration e = oox.elements(); e.hasMoreElements(); ) {
      OR or = (OR)e.nextElement();
      if (or.getTyp() == 1) {
        HashElement el = data.getObject(or.getLink());
        if (el instanceof PK) {
          PK pk = (PK)el;
          topObj.addDecor(new ObjectSymbol(null, pk.getArt(), pk.getX(), pk.getY(), 
              pk.getAngle() * Math.PI / 200.));
        }
        else if (el instanceof TE) {
          TE te = (TE)el;
          topObj.addDecor(new ObjectText(te.getAllTextlines(), te.getArt(), te.getX(), te.getY(),
            te.getAngle() * Math.PI / 200.));
        }
      }
    }
    return topObj;
  }


  /**
   * Typ 2 links to LI elements become the object's outline lines and are repaired as a group. Typ
   * 1 links to LI elements are added afterwards as plain lines, so the repair never sees them. For
   * an OO, the reference point is taken with the same X/Y swap used for points.
   */
  public void parseGeom(OOX oox, GObject obj)
    throws Exception {

    if (obj == null)
      return;

    if (oox instanceof OO) {
      obj.x = ((OO)oox).getY();
      obj.y = ((OO)oox).getX();
    }

    for (Enumeration e = oox.elements(); e.hasMoreElements(); ) {
      OR or = (OR)e.nextElement();
      if (or.getTyp() == 2) {
        HashElement sr = data.getObject(or.getLink());
        if (!(sr instanceof LI))
          continue;

        LI li = (LI)sr;

        // Both line ends must be PK elements, or the cast throws and read drops the whole object.
        // A PK not yet converted gives a null Punkt.
        PK p1 = (PK)data.getObject(li.getName1());
        PK p2 = (PK)data.getObject(li.getName2());

        Punkt pa = (Punkt)POINTS.get(new Integer(p1.getKey()));
        Punkt pe = (Punkt)POINTS.get(new Integer(p2.getKey()));

        Linie l = new Linie(pa, pe);

        // Radius1 of 0 means a straight line. Radius2 of 0 or 1 gives radius1 with a positive or
        // negative sign. Any other radius2 with A of 0 treats the two radius values as a mid
        // point: the radius comes from the three points and is negated when DLine.getDistance is
        // positive. With A not 0, no radius is set.
        if (li.getRadius1() != 0) {
          if (li.getRadius2() == 0) {
            l.setRadius(li.getRadius1());
          }
          else if (li.getRadius2() == 1) {
            l.setRadius(-li.getRadius1());
          }
          else {
            if (li.getA() == 0) {
              // Zwei Ordinaten-Differensen
              DPoint pm = new DPoint(li.getRadius1(), li.getRadius2());
              double r = DArc.getRadiusFrom3Points(pa, pm, pe);
              l.setRadius(r);
              double d = DLine.getDistance(pa.y, pa.x, pe.y, pe.x, pm.y, pm.x);
              if (d > 0)
                l.setRadius(-l.getRadius());
            }
          }
        }
        obj.addElement(l);
      }
    }

    // Repair runs only when at least one outline line was added.
    if (obj.size() > 0)
      new GObjectManipulator(obj).repair();


    for (Enumeration e = oox.elements(); e.hasMoreElements(); ) {
      OR or = (OR)e.nextElement();
      if (or.getTyp() == 1) {
        HashElement sr = data.getObject(or.getLink());
        if (!(sr instanceof LI))
          continue;

        LI li = (LI)sr;

        PK p1 = (PK)data.getObject(li.getName1());
        PK p2 = (PK)data.getObject(li.getName2());

        Punkt pa = (Punkt)POINTS.get(new Integer(p1.getKey()));
        Punkt pe = (Punkt)POINTS.get(new Integer(p2.getKey()));

        Linie l = new Linie(pa, pe);
        obj.addElement(l);
      }
    }
  }

}
