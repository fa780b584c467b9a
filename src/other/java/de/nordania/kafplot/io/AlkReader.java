/*
 * Converts an EDBS file read by de.nordania.alk.AlkReader into kafplot objects (Punkt, TopObject,
 * Flurstueck, Gebaeude) and stores them in the static DataBase tables. read() works in passes:
 * point objects first, then areas and lines, then placement of Nutzung coordinates, matching of
 * Nutzungen to Flurstuecke, transfer of line parameters, and optionally anchor concatenation. Area
 * outlines are chained from each object's defining lines in findPolygon; if that fails, duplicate
 * lines are removed and GObjectManipulator is used as a fallback. Coordinates arrive as integers
 * in thousandths and are divided by 1000, and the HP table maps each integer coordinate to one
 * Punkt, so lines meeting there share that point. Problems are collected as exceptions and written
 * to an error file at the end.
 */
package de.nordania.kafplot.io;

import de.nordania.alk.EdbsLinie;
import de.nordania.alk.EdbsName;
import de.nordania.alk.EdbsObjekt;
import de.nordania.alk.EdbsPunkt;
import de.nordania.alk.EdbsText;
import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeomException;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;
import de.nordania.kafplot.FlurstueckTable;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.GObjectManipulator;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.ObjectSymbol;
import de.nordania.kafplot.ObjectText;
import de.nordania.kafplot.Oska;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.Symbol;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Instances hold HP and errObjects, while NEW_NUMBER and the work stacks are static and shared by
 * all readers. The constructor seeds HP from DataBase.punkte(), so points added to DataBase after
 * construction are not known to this reader.
 */
public class AlkReader extends IDataReader {

  /**
   * Start value for free point numbers, handed to the base class in setParameter; setNewNumber
   * changes it for every reader that sets its parameters afterwards.
   */
  private static long NEW_NUMBER = 1;
  /**
   * Work stacks for findPolygon: anchors holds anchor lines entered but not yet walked back,
   * points the point to resume from for each. Both are static, shared by all instances, and
   * cleared at the start of every findPolygon call.
   */
  private static final Stack anchors = new Stack();
  private static final Stack points = new Stack();
  /**
   * Oska that marks anchor lines in findPolygon and selects La 0 / Eb 0 in createLinieParameter.
   */
  private static final int LINIE_OBJECT_DEF = 242;
  private static final Vector ausgestaltungen = new Vector();
  private DataBase db;
  /**
   * Maps integer EdbsPunkt coordinates to the Punkt used for them; seeded in the constructor and
   * filled by createPunkt and getPunkt, so lines meeting at one coordinate share one Punkt.
   */
  Hashtable HP = new Hashtable();
  /**
   * Area objects whose outline had to be rebuilt by the fallback in fillAreaObject; used as a set
   * (key equals value), and concatGeom skips every object in it.
   */
  Hashtable errObjects = new Hashtable();

  protected void setParameter() {
    super.setParameter();
    // Applies the static NEW_NUMBER as the free start number, which read() then copies into
    // newNumber.
    super.setFreeStartNumber(NEW_NUMBER);
  }

  public boolean isMutableNumberReader() {
    return true;
  }

  public static void setNewNumber(long number) {
    NEW_NUMBER = number;
  }

  /**
   * Converts a raw coordinate in thousandths to a double, e.g. 5432101 becomes 5432.101.
   */
  private double getKoo(long k) {
    return k / 1000.0;
  }

  /**
   * Converts an angle in hundredths of gon to radians: 5000 gives 50 gon, i.e. π/4. Values above
   * 200 gon are reduced by 200, so 25000 also gives π/4, and 0 is mapped to π/2, the same as
   * 10000.
   */
  private double getAngle(int gon) {
    if (gon == 0)
      return (Math.PI / 2.0);
    double a = gon / 100.0;
    if (a > 200)
      a -= 200;
    return a * Math.PI / 200.0;
  }

  /**
   * Builds the Punkt for a point object. A name is parsed as its number and throws
   * NumberFormatException if it is not numeric; an unnamed point copies the Punkt registered at
   * the same coordinate, or gets a new free number. The result replaces the HP entry, so lines
   * converted later at this coordinate attach to it.
   */
  private Punkt createPunkt(EdbsObjekt o) {
    Punkt p2, p = null;
    if (o.getName() != null)
      p = new Punkt(Long.parseLong(o.getName()));
    else {
      p2 = (Punkt) HP.get(new EdbsPunkt(o.getX(), o.getY()));
      if (p2 != null)
        p = (Punkt) p2.clone();
      else
        p = createPunkt();
    }
    p.x = getKoo(o.getX());
    p.y = getKoo(o.getY());
    p.nb = p.getLongNb();

    PunktParameter pa = new PunktParameter();
    // Folie 50–54 and 57–59 map to point types 0–4 and 7–9; any other folie, such as 85 accepted
    // by read(), leaves -1.
    int nr = -1;
    switch (o.getFolie()) {
    case 50:
      nr = 0;
      break;
    case 51:
      nr = 1;
      break;
    case 52:
      nr = 2;
      break;
    case 53:
      nr = 3;
      break;
    case 54:
      nr = 4;
      break;
    case 57:
      nr = 7;
      break;
    case 58:
      nr = 8;
      break;
    case 59:
      nr = 9;
      break;
    }

    pa.setPa(nr);
    pa.setOska(o.getOska());
    pa.setFolie(o.getFolie());
    p.setParameter(pa);
    p.nr = p.buildKatNr(getPnrModus());
    HP.put(new EdbsPunkt(o.getX(), o.getY()), p);
    return p;
  }

  /**
   * Creates a Punkt with no coordinates that carries the next free number for DataBase.P; the
   * caller sets x and y.
   */
  private Punkt createPunkt() {
    Punkt p = new Punkt();
    p.nr = getFreeNumber(DataBase.P);
    return p;
  }

  /**
   * Returns the Punkt registered at this coordinate, or creates, registers and saves a new one.
   * Because of the registration, each new coordinate is saved only once per reader, however many
   * lines share it.
   */
  private Punkt getPunkt(EdbsPunkt p) {
    Punkt p2 = (Punkt) HP.get(p);
    if (p2 != null)
      return p2;
    else {
      p2 = createPunkt();
      p2.x = p.getX() / 1000.0;
      p2.y = p.getY() / 1000.0;
      HP.put(p, p2);
      savePunkt(p2, DataBase.P);
      return p2;
    }
  }

  /**
   * Builds a TopObject at the object coordinate with a default text angle of π/2. Area objects
   * ('F') get their outline from fillAreaObject and only their non-defining lines as decoration;
   * other types receive all their lines as decoration.
   */
  private TopObject createTopObject(EdbsObjekt o) {
    TopObject ob = new TopObject();
    ob.x = o.getX() / 1000.0;
    ob.y = o.getY() / 1000.0;
    ob.setTextAngle(Math.PI / 2.0);
    ob.setOska(o.getOska());
    ob.setFolie(o.getFolie());
    if (o.getName() != null)
      ob.setBezeichnung(createName(o.getFolie(), o.getOska(), o.getName()));
    if (o.getTyp() == 'F')
      fillAreaObject(ob, o);
    fillAusgestaltung(ob, o, (o.getTyp() != 'F'));
    return ob;
  }

  /**
   * Only Oska 618 is altered, by stripping a leading "GM", e.g. "GM0815" becomes "0815"; folie is
   * not used.
   */
  private String createName(int folie, int oska, String name) {
    switch (oska) {
    case 618:
      if (name.startsWith("GM"))
        return name.substring(2);
      else
        return name;
    default:
      return name;
    }
  }

  /**
   * Reads Gemarkung from name characters 2–7 and Flur from 8–10. A shorter or non-numeric name
   * throws out of this method into read()'s outer handler, which skips all remaining passes. A
   * missing name is only recorded, and the object is still built with art 300.
   */
  private Flurstueck createFlur(EdbsObjekt o) {
    Flurstueck ob = new Flurstueck();
    String name = o.getName();
    if (name != null) {
      ob.setGemarkung(Integer.parseInt(name.substring(2, 8)));
      ob.setFlur(Integer.parseInt(name.substring(8, 11)));
    } else {
      DPoint p = new DPoint(getKoo(o.getY()), getKoo(o.getX()));
      addException(new GeomException(0, p, p,
          "Objekt " + o.getNummer() + " hat keinen Objektnamen"));
    }
    ob.setArt(300);
    ob.setOska(o.getOska());
    ob.setFolie(o.getFolie());
    fillAreaObject(ob, o);
    fillAusgestaltung(ob, o, false);
    return ob;
  }

  /**
   * Both name layouts have a 2-character prefix and a 6-digit Gemarkung. Names starting with "SF"
   * continue with a 4-digit Flur, 6-digit Zaehler and 5-digit Nenner; other names with a 3-digit
   * Flur, 5-digit Zaehler and 3-digit Nenner.
   */
  private Flurstueck createFlurstueck(EdbsObjekt o) {
    Flurstueck ob = new Flurstueck();
    String name = o.getName();
    if (name != null) {
      if (name.startsWith("SF")) {
        ob.setGemarkung(Integer.parseInt(name.substring(2, 8)));
        ob.setFlur(Integer.parseInt(name.substring(8, 12)));
        try {
          ob.setZaehler(Integer.parseInt(name.substring(12, 18)));
          ob.setNenner(Integer.parseInt(name.substring(18, 23)));
          ob.setTeil(0);
        } catch (Exception nfe) { // Wegen Index-Fehler und NFE
          // Teil als Buchstabe hinter dem Zaehler
          ob.setZaehler(Integer.parseInt(name.substring(12, 17)));
          // Reached when the 6-character Zaehler is not numeric or the name is too short. The
          // Zaehler is then read from 5 characters, and character 17 is taken as a Teil letter:
          // 'a' gives 1, 'b' gives 2. A failure here is not caught in this method.
          ob.setTeil(name.charAt(17) - 96);
          ob.setNenner(Integer.parseInt(name.substring(18, 23)));
        }
      } else {
        ob.setGemarkung(Integer.parseInt(name.substring(2, 8)));
        ob.setFlur(Integer.parseInt(name.substring(8, 11)));
        ob.setZaehler(Integer.parseInt(name.substring(11, 16)));
        ob.setNenner(Integer.parseInt(name.substring(16, 19)));
        ob.setTeil(0);
      }
    } else {
      DPoint p = new DPoint(getKoo(o.getY()), getKoo(o.getX()));
      addException(new GeomException(0, p, p,
          "Objekt " + o.getNummer() + " hat keinen Objektnamen"));
    }
    ob.setArt(700);
    ob.setOska(o.getOska());
    ob.setFolie(o.getFolie());
    fillAreaObject(ob, o);
    fillAusgestaltung(ob, o, false);
    return ob;
  }

  /**
   * Nutzung is the Oska divided by 10 with integer truncation, e.g. 2101 gives 210. Unlike the
   * other create methods, folie and Oska are not copied onto the object.
   */
  private Flurstueck createNutzung(EdbsObjekt o) {
    Flurstueck ob = new Flurstueck();
    ob.setTeil(0);
    ob.setNutzung(o.getOska() / 10);
    ob.setArt(FlurstueckArt.getArt(9, 0, 0));
    fillAreaObject(ob, o);
    fillAusgestaltung(ob, o, false);
    return ob;
  }

  /**
   * A name that GebaeudeKennzeichen cannot parse is recorded, and the building is still built
   * without a Leitzeichen; a missing name is reported only on folie 11.
   */
  private Gebaeude createGebaeude(EdbsObjekt o) {
    Gebaeude ob = new Gebaeude();
    if (o.getName() != null) {
      try {
        ob.setLeitzeichen(GebaeudeKennzeichen.parseBspeLine(o.getName()));
      } catch (Exception e) {
        DPoint p = new DPoint(getKoo(o.getY()), getKoo(o.getX()));
        addException(new GeomException(0, p, p,
            "Gebäude " + o.getNummer() + " hat ungültigen Objektnamen "
            + o.getName() + ", " + e.getMessage()));
      }
    } else if (o.getFolie() == 11) {
      DPoint p = new DPoint(getKoo(o.getY()), getKoo(o.getX()));
      addException(new GeomException(0, p, p,
          "Objekt " + o.getNummer() + " hat keinen Objektnamen"));
    }
    ob.setOska(o.getOska());
    ob.setFolie(o.getFolie());
    fillAreaObject(ob, o);
    fillAusgestaltung(ob, o, false);
    return ob;
  }

  /**
   * Adds the decoration of o to ob and then copies every attribute of o by name. Lines are added
   * with status 20 (all of them if withLines, otherwise only those outside the defining geometry);
   * points become symbols and texts become ObjectTexts. Any other element type is reported and
   * skipped.
   */
  private void fillAusgestaltung(GObject ob, EdbsObjekt o, boolean withLines) {
    int n = o.size();
    for (int i = 0; i < n; i++) {
      Object o2 = o.elementAt(i);
      if (o2 instanceof EdbsLinie) {
        EdbsLinie el = (EdbsLinie) o2;
        if (withLines || ! el.isDefGeom())
          addLinie(ob, 20, el, false);
      } else if (o2 instanceof EdbsPunkt)
        ob.addDecor(createObjectSymbol((EdbsPunkt) o2));
      else if (o2 instanceof EdbsText)
        ob.addDecor(createObjectText((EdbsText) o2));
      else if (o2 instanceof EdbsName) {
        // AdI 13 and 16 place the object label, and AdI 14 and 17 add a Kennzeichen to a Gebaeude;
        // names with any other AdI are ignored.
        EdbsName en = (EdbsName) o2;
        byte adi = en.getAdI();
        double y = getKoo(en.getY());
        double x = getKoo(en.getX());
        double angle = getAngle(en.getWinkel());
        if (adi == 13 || adi == 16) {
          // xt and yt are set only when they differ from the object coordinate; otherwise they
          // keep their previous value.
          if (ob.y != y)
            ob.yt = y;
          if (ob.x != x)
            ob.xt = x;
          ob.setTextAngle(angle);
        } else if ((adi == 14 || adi == 17) && ob instanceof Gebaeude) {
                GebaeudeKennzeichen gk;
                try {
                    // A Kennzeichen that fails to parse is recorded for that name only and does
                    // not stop the remaining elements.
                    gk = GebaeudeKennzeichen.parseBspeLine(en.getText());
                    gk.y = y;
                    gk.x = x;
                    gk.setAngle(angle);
                    ((Gebaeude) ob).addKennzeichen(gk);
                } catch (Exception e) {
                    addException(new GeomException(0,
                            new DPoint(y, x), ob.getPolygon(), "Gebäude "
                            + ob.getExceptionableName() + " hat ungültigen Objektnamen "
                            + en.getText() + ", " + e.getMessage()));
                }
            }
        } else {
            addException(new GeomException(0,
                    ob.getHashPoint(), ob.getPolygon(), "Objekt "
                    + ob.getExceptionableName()
                    + " hat unbekannte Ausgestaltungsgeometrie: "
                    + o2.getClass().getName()));
        }
    }

    Enumeration enum2 = o.attributes();
    while (enum2.hasMoreElements()) {
      String name = (String) enum2.nextElement();
      ob.setAttribute(name, o.getAttribute(name));
    }

  }

  /**
   * Unknown Oska symbols fall back to Symbol.UNKNOWN. The angle is turned by -π/2, so a raw angle
   * of 0 (π/2) gives a symbol angle of 0.
   */
  private ObjectSymbol createObjectSymbol(EdbsPunkt punkt) {
    Symbol s = null;
    try {
      s = Symbol.getSymbol(Integer.toString(punkt.getOska()));
    } catch (Exception e) {
      s = Symbol.UNKNOWN;
    }
    return new ObjectSymbol(s, punkt.getOska(), punkt.getY() / 1000.0, punkt
        .getX() / 1000.0, getAngle(punkt.getWinkel())
        - Math.PI / 2.0);
  }

  /**
   * Text that is empty after trimming is replaced by the Oska default; if there is no default, it
   * becomes "???" and the case is recorded.
   */
  private ObjectText createObjectText(EdbsText t) {
    String text = t.getText().trim();
    DPoint p = new DPoint(t.getY() / 1000.0, t.getX() / 1000.0);
    if (text.length() == 0) {
      text = Oska.getDefaultText(t.getOska());
      if (text == null) {
        text = "???";
        addException(new GeomException(0, p, p,
            "Text mit Oska " + t.getOska() + " hat keinen Inhalt"));
      }
    }
    return new ObjectText(text, t.getOska(), p.y, p.x, getAngle(t
        .getWinkel()));
  }

  /**
   * Chooses La/Eb by folie, e.g. folie 21 gives La 4 / Eb 47 and an unlisted folie La 4 / Eb 4.
   * Anchor lines (Oska 242) get 0/0 whatever the folie, and Oska 249 forces Eb 0 after the folie
   * choice.
   */
  private static LinieParameter createLinieParameter(int folie, int oska) {
    LinieParameter p = new LinieParameter();
    p.setOska(oska);
    p.setFolie(folie);
    switch (oska) {
    default:
      switch (folie) {
      case 2:
      case 3:
      case 1:
        p.setLa(2);
        p.setEb(1);
        break;
      case 84:
      case 86:
      case 11:
        p.setLa(3);
        p.setEb(2);
        break;
      case 23:
        p.setLa(4);
        p.setEb(3);
        break;
      case 21:
        p.setLa(4);
        p.setEb(47);
        break;
      case 28:
        p.setLa(4);
        p.setEb(5);
        break;
      default:
        p.setLa(4);
        p.setEb(4);
      }
      break;
    case LINIE_OBJECT_DEF:
      p.setLa(0);
      p.setEb(0);
    }
    if (oska == 249)
      p.setEb(0);
    return p;
  }

  /**
   * @param pm punkt im vorherigen Segment
   * @param pv punkt in der aktuellen ecke
   * @param pn punkt im nächsten Segment (Ziel)
   * @param cw clockwise
   * @return winkel der aktuellen ecke
   */
  private double getNextAngle(EdbsPunkt pm, EdbsPunkt pv, EdbsPunkt pn,
                              boolean cw) {
    // wv and wn are the directions from the corner pv to the previous and next points; d is the
    // smaller angle between them, in the range 0..π.
    double wv = DPoint.getOrientation(pv.getY() / 1000.0, pv.getX() / 1000.0,
        pm.getY() / 1000.0, pm.getX() / 1000.0);
    double wn = DPoint.getOrientation(pv.getY() / 1000.0, pv.getX() / 1000.0,
        pn.getY() / 1000.0, pn.getX() / 1000.0);
    double d = Math.abs(wn - wv);
    if (d > Math.PI)
      d = 2 * Math.PI - d;
    // The sign of the distance of pn from the line pm–pv shows which side the path turns to. If
    // that side does not match cw, the reflex angle 2π−d is used, e.g. d = π/2 becomes 3π/2.
    // findPolygon picks the smallest result, so turns in the requested direction win.
    boolean clockwiseLine = DLine.getDistance(pm.getY() / 1000.0, pm.getX() / 1000.0,
                                     pv.getY() / 1000.0, pv.getX() / 1000.0,
                                     pn.getY() / 1000.0, pn.getX() / 1000.0) >= 0;
    if (cw != clockwiseLine)
      d = Math.abs(2 * Math.PI - d);
    return d;
  }

  /**
   * Removes duplicate defining lines, as judged by EdbsLinie equality, from o itself. Walking from
   * the end keeps the highest-index copy, and removing at i does not shift the indices still to be
   * visited. Returns true if anything was removed, since only then can a retry give a different
   * result.
   */
  private boolean repairAreaGeometry(GObject ob, EdbsObjekt o) {
    // Doppelte Linienelemente entfernen
    Hashtable linien = new Hashtable();
    boolean erfolg = false;

    for (int i = o.size() - 1; i >= 0; i--) {
      Object obj2 = o.elementAt(i);
      if (isDefLinie(obj2)) {
        EdbsLinie force = (EdbsLinie) obj2;
        Object obj = linien.put(force, force);
        if (obj != null) {
          o.removeElementAt(i);
          addException(new GeomException(0,
              ob.getHashPoint(), new DLine(force.getPa().getY() / 1000.0,
              force.getPa().getX() / 1000.0, force.getPe().getY() / 1000.0,
              force.getPe().getX() / 1000.0), "Verkettungsproblem bei "
              + ob.getExceptionableName() + ", Doppelte Linie:"
              + force.getPa().getY() + "," + force.getPa().getX() + "-"
              + force.getPe().getY() + "," + force.getPe().getX()));
          erfolg = true;
        }
      }
    }

    return erfolg;
  }

  /**
   * Builds ob's outline in three stages. First the defining lines are chained clockwise, then
   * counter-clockwise; the counter-clockwise attempt runs only if the clockwise one fails. If
   * neither uses all lines and yields a polygon, duplicate lines are dropped and the chaining
   * retried. If that also fails, every defining line is added unordered and
   * GObjectManipulator.concatenate joins them. initGeom runs in every case.
   */
  private void fillAreaObject(GObject ob, EdbsObjekt o) {
    ob.y = o.getY() / 1000.0;
    ob.x = o.getX() / 1000.0;
    boolean ok = ((findPolygon(ob, o, true) || findPolygon(ob, o, false)) && ob
        .getPolygon() != null);

    if (!ok)
      if (repairAreaGeometry(ob, o)) {
        ob.removeAllElements();
        ok = ((findPolygon(ob, o, true) || findPolygon(ob, o, false)) && ob
                .getPolygon() != null);
      }
    if (!ok) {

      // Objektdefinitionslinien verketten
      addException(new GeomException(0,
          ob.getHashPoint(), ob.getHashPoint(), "Verkettungsproblem bei "
          + ob.getExceptionableName() + ", Reparaturversuch"));
      ob.removeAllElements();
      EdbsLinie[] def = getDefLines(o);
      // def holds the lines in reverse element order, so walking it backwards adds them in their
      // original order in o.
      for (int i = def.length - 1; i >= 0; i--) {
        EdbsLinie el = def[i];
        if (el != null) {
          addLinie(ob, 20, el, false);
        }
      }

      // GObject-Geometrie verketten
      GObjectManipulator mani = new GObjectManipulator(ob);
      try {
        mani.concatenate();
      } catch (Exception e) {
        // The manipulator's detailed exceptions are preferred; the general message is used only
        // when it has none.
        if (mani.hasExceptions()) {
          for (Enumeration it = mani.exceptions(); it.hasMoreElements();)
            addException((Exception) it.nextElement());
        } else
          addException(new GeomException(0,
              ob.getHashPoint(), ob.getHashPoint(), "Verkettungsproblem bei "
              + ob.getExceptionableName() + ", " + e.getMessage()
              + ", Objekt fehlerhaft"));
      }

      // Marks the object so concatGeom does not run a second concatenation on it.
      if (EdbsIOProperties.isInCleanAreas()) {
        errObjects.put(ob, ob); // bei der Ankergenerierung auslassen
      }
    }
    ob.initGeom();
  }

  /**
   * Prueft, ob das Element eine Linie der Objektdefinitionsgeometrie ist.
   */
  private static boolean isDefLinie(Object obj) {
    if (!(obj instanceof EdbsLinie))
      return false;
    EdbsLinie el = (EdbsLinie) obj;
    return el.isDefGeom();
  }

  private static boolean isAnchor(EdbsLinie linie) {
    return (linie.getOska() == LINIE_OBJECT_DEF);
  }

  /**
   * Counts first to size the array exactly, then fills it; def[0] is the last defining line in o.
   */
  private static EdbsLinie[] getDefLines(EdbsObjekt o) {
    int numDef = 0;
    for (int i = o.size() - 1; i >= 0; i--) {
      if (isDefLinie(o.elementAt(i)))
        numDef++;
    }
    EdbsLinie[] def = new EdbsLinie[numDef];
    numDef = 0;
    for (int i = o.size() - 1; i >= 0; i--) {
      Object obj = o.elementAt(i);
      if (isDefLinie(obj)) {
        def[numDef++] = (EdbsLinie) obj;
      }
    }
    return def;
  }

  /**
   * Scans def from its end (the first defining line of o), takes the first line that is not an
   * anchor, and clears its slot. If every line is an anchor, def[0] is taken instead. Returns null
   * only for an empty array.
   */
  private EdbsLinie getStartLinie(EdbsLinie[] def) {
    if (def.length == 0)
      return null;
    int si = 0;
    for (int i = def.length - 1; i >= 0; i--) {
      EdbsLinie e = def[i];
      if (e != null && !isAnchor(e)) {
        def[i] = null;
        return e;
      }
      si = i;
    }
    EdbsLinie e = def[si];
    def[si] = null;
    return e;
  }

  /**
   * Chains the defining lines of o into ob, starting from the start line. At each current point it
   * takes the candidate with the smallest turn angle in the requested direction. A candidate must
   * either start at the point with o on its right or end there with o on its left. Anchor lines
   * are walked out and back and are only consumed on the return. Returns true when every defining
   * line was used.
   */
  private boolean findPolygon(GObject ob, EdbsObjekt o, boolean clockwise) {
    anchors.removeAllElements();
    points.removeAllElements();
    ob.removeAllElements();

    double angle, as;
    boolean backward, match;
    EdbsLinie def[] = getDefLines(o);

    EdbsLinie defLine;

    defLine = getStartLinie(def);
    if (defLine == null) {
      addException(new GeomException(0,
          ob.getHashPoint(), ob.getHashPoint(), "Verkettungsproblem bei "
          + ob.getExceptionableName() + ", keinen Startpunkt gefunden"));
      ob.initGeom();
      return true;
    }

    // The start line is walked forward only if o lies on its right, so the side information, not
    // the stored order, fixes the outline direction.
    backward = (!o.getNumber().equals(defLine.getRight()));
    addLinie(ob, 10, defLine, backward);
    EdbsPunkt punkt, pvor;
    pvor = (backward ? defLine.getPe() : defLine.getPa());
    punkt = (backward ? defLine.getPa() : defLine.getPe());

    // defi counts consumed lines and starts at 1 for the start line; a complete chain ends with
    // defi equal to defs.
    int defs = def.length, defi = 1;
    boolean afterAnchor = false;
    // li is the slot taken in the previous step, which the next search skips.
    int li = -1;
    do {
      as = Double.MAX_VALUE;
      match = false;
      for (int i = def.length - 1; i >= 0; i--) {
        if (i == li)
          continue;
        EdbsLinie e = def[i];
        if (e == null)
          continue;
        // An anchor touching the current point at either end is taken at once, without an angle
        // comparison, unless the previous step already walked an anchor.
        if (isAnchor(e)) {
          if (afterAnchor)
            continue;
          if (e.getPa().equals(punkt)  ||  e.getPe().equals(punkt)) {
            defLine = e;
            li = i;
            match = true;
            break;
          }
        }
        if (e.getPa().equals(punkt)
            && (o.getNumber().equals(e.getRight()))) {
          angle = getNextAngle(pvor, punkt, e.getNextAfterStart(), clockwise);
          if (angle < as) {
            defLine = e;
            match = true;
            as = angle;
            li = i;
          }
        }
        if (e.getPe().equals(punkt)
            && (o.getNumber().equals(e.getLeft()))) {
          angle = getNextAngle(pvor, punkt, e.getLastBeforeEnd(), clockwise);
          if (angle < as) {
            defLine = e;
            match = true;
            as = angle;
            li = i;
          }
        }
      }

      if (match) {
        // forward means the line is walked from Pa to Pe. For a closed line with intermediate
        // points both ends equal punkt, so o lying on the left decides a backward walk.
        boolean forward = defLine.getPa().equals(punkt);
        boolean backward2 = !forward;
        // Geschlossene Linie mit Zwischenpunkten: Richtung ueber die linke Seite
        if (defLine.hasPoints() && defLine.getPa().equals(defLine.getPe())) {
          backward2 = o.getNumber().equals(defLine.getLeft());
        }
        addLinie(ob, 0, defLine, backward2);
        EdbsPunkt punktNaechsterAnker
          = ((backward2) ? defLine.getNextAfterStart() : defLine.getLastBeforeEnd());
        // The first traversal of an anchor pushes it together with the point behind it and leaves
        // its slot filled, so it can be walked back. Reaching the anchor on top of the stack again
        // pops both, resumes from the saved point and consumes the anchor.
        if (isAnchor(defLine)) {
          if (anchors.size() > 0 && anchors.peek() == defLine) {
            // Anker wieder erreicht: hinter dem Anker fortsetzen
            anchors.pop();
            pvor = (EdbsPunkt) points.pop();
            def[li] = null;
            defi++;
          } else {
            anchors.push(defLine);
            points.push(punktNaechsterAnker); // Punkt hinter Anker
            pvor = punkt;
          }
          afterAnchor = true;
        } else {
          // Standard: Wechsel zur Nachbarlinie
          pvor = punkt;
          def[li] = null;
          afterAnchor = false;
          defi++;
        }
        punkt = (forward ? defLine.getPe() : defLine.getPa());
      } else {
        // With no continuation, a status-90 entry with no end point closes the chain at the last
        // point, and the loop stops.
        if (ob.size() > 0) {
          ob.addElement(new Linie(90, getPunkt(punkt), null));
        }
      }
    } while (match);

    return (defi == defs);
  }

  private static void setLinieToObjDef(Linie l, Punkt p) {
    l.setLinieStatus(0);
    l.setPe(p);
    l.setParameter(createLinieParameter(0, LINIE_OBJECT_DEF));
  }

  /**
   * Appends e to ob as Linie elements in walking direction, using shared Punkt objects from
   * getPunkt. With intermediate points, each step becomes one segment: the first gets the given
   * status (20 turned into 10), the rest 0, and status 20 adds a closing status-90 entry at pe.
   * Example: forward, status 20 and two intermediate points give 10 pa–p0, 0 p0–p1, 0 p1–pe and 90
   * pe.
   */
  private void addLinie(GObject ob, int status, EdbsLinie e,
                        boolean backward) {
    Punkt pa = getPunkt(backward ? e.getPe() : e.getPa());
    Punkt pe = getPunkt(backward ? e.getPa() : e.getPe());
    int folie = e.getFolie();
    // One LinieParameter instance is shared by all segments of this line.
    LinieParameter lp = createLinieParameter(folie, e.getOska());
    if (e.hasPoints()) {
      // Indexes run from points()-1 down to 0 when backward and from 0 up otherwise; n is the stop
      // value one step past the last index.
      int i = (backward ? e.points() - 1 : 0);
      int start = i;
      int n = (backward ? -1 : e.points());
      int i2 = (backward ? -1 : 1);
      while (i != n) {
        Punkt punkt = getPunkt(e.pointAt(i));
        Linie l = new Linie(i == start ? (status == 20
            ? 10 : status) : 0, pa, punkt);
        setLineRadius(l, e, backward);
        l.setParameter(lp);
        ob.addElement(l);
        pa = punkt;
        i += i2;
      }
      Linie l = new Linie(0, pa, pe);
      setLineRadius(l, e, backward);
      l.setParameter(lp);
      ob.addElement(l);
      if (status == 20) {
        Linie l2 = new Linie(90, pe, null);
        l2.setParameter(lp);
        ob.addElement(l2);
      }
    }
    else {
      // Without intermediate points the line becomes one segment, and the status, including 20, is
      // kept unchanged.
      Linie l = new Linie(status, pa, pe);
      setLineRadius(l, e, backward);
      l.setParameter(lp);
      ob.addElement(l);
    }
  }

  /**
   * Uebernimmt den Radius der ALK-Linie in die Linie,
   * bei Rueckwaertsrichtung mit umgekehrtem Vorzeichen.
   */
  private void setLineRadius(Linie l, EdbsLinie el, boolean backward) {
    if (el.getRadius() == 0)
      return;
    // The radius is moved one unit away from zero and negated, negated again for backward walking,
    // then scaled by 1/1000. So 5000 forward gives -5.001 and backward 5.001, while -5000 forward
    // gives 5.001.
    int radius = - (el.getRadius() + (el.getRadius() > 0.0 ? 1 : -1));
    if (backward)
      radius = - radius;
    l.setRadius((double)radius / (double)1000);
  }

  /**
   * Runs the whole import and collects every failure in the exception list, which is written to an
   * error file at the end. Points are converted before all other objects, so HP already holds the
   * named points when lines are turned into Linie elements.
   */
  public void read() throws IFileInputException {
    newNumber = super.getFreeStartNumber();
    de.nordania.alk.AlkReader alk = null;
    int i;
    try {
      try {
        alk = new de.nordania.alk.AlkReader(inFile, progressBar);
        alk.setUnreadFolien(new int[] { 42 });
        alk.read();
        if (alk.hasError())
          addException(new Exception(alk.getErrorMessage()));
      } catch (IOException ioex) {
        ioex.printStackTrace();
        addException(ioex);
      }

      if (progressBar != null)
        progressBar.setValue(0);

      Enumeration elem = alk.objects();
      EdbsObjekt o;
      while (elem.hasMoreElements()) {
        o = (EdbsObjekt) elem.nextElement();
        // Pass 1 handles only point objects: folie 50–54, 57–59 and 85 become a Punkt, any other
        // folie a TopObject.
        if (o.getTyp() == 'P') {
          switch (o.getFolie()) {
          case 50:
          case 51:
          case 52:
          case 53:
          case 54:
          case 57:
          case 58:
          case 59:
          case 85:
            savePunkt(createPunkt(o), DataBase.P);
            break;
          default:
            DataBase.TOP.put(createTopObject(o));
          }
        }
      }

      if (progressBar != null)
        progressBar.setValue(10);

      // Pass 2 handles areas and lines. Flurstuecke wait in t and Nutzungen in v until the
      // matching pass; Flur objects, buildings and TopObjects are stored at once.
      FlurstueckTable t = new FlurstueckTable();
      Hashtable linien = new Hashtable();
      Vector v = new Vector(500);
      Flurstueck ob;
      int li;
      char typ;
      int i2 = 0;
      int total = alk.getObjectCount();
      elem = alk.objects();
      while (elem.hasMoreElements()) {
        o = (EdbsObjekt) elem.nextElement();
        typ = o.getTyp();
        if (typ != 'P') {
          if (typ == 'F') {
            switch (o.getFolie()) {
            case 2:
              ob = createFlur(o);
              try {
                DataBase.FLST.put(ob);
              } catch (Exception e) {
                addException(e);
              }
              break;
            case 42:
              // Folie 42 wird nicht uebernommen
              break;
            case 21:
              // Nutzungen start invisible, and visibility later marks that a Flurstueck has
              // claimed them.
              ob = createNutzung(o);
              ob.setVisible(false);
              v.addElement(ob);
              break;
            case 11:
            case 84:
            case 86:
              Gebaeude geb = createGebaeude(o);
              try {
                DataBase.GEB.put(geb);
              } catch (Exception e) {
                addException(new GeomException(0,
                    geb.getHashPoint(), geb.getPolygon(), "Gebäudeobjekt "
                    + geb.getExceptionableName() + " ist doppelt in den Daten"
                    + " vorhanden, gelöscht"));
              }
              break;
            case 1:
              ob = createFlurstueck(o);
              // Doppelte Flurstuecke nicht uebernehmen
              try {
                // A duplicate Flurstueck makes the table throw; it is reported and dropped.
                t.put(ob);
              } catch (Exception e) {
                addException(new GeomException(0,
                    ob.getHashPoint(), ob.getPolygon(), "Flurstücksobjekt "
                    + ob.getExceptionableName() + " ist doppelt in den Daten"
                    + " vorhanden, gelöscht"));
              }
              break;
            default:
              TopObject object = createTopObject(o);
              DataBase.TOP.put(object);
            }
          } else if (typ == 'L') {
            switch (o.getFolie()) {
            case 2:
            case 3:
              // Flurlinien im Linien-Hash ablegen, bei gleicher Linie gilt die kleinere Oska
              ob = new Flurstueck();
              fillAusgestaltung(ob, o, true);
              Enumeration enum2 = ob.elements();
              while (enum2.hasMoreElements()) {
                Linie l = (Linie) enum2.nextElement();
                Linie l2 = (Linie) linien.get(l);
                if (l2 == null || l2.getOska() >= l.getOska())
                  linien.put(l, l);
              }
              break;
            default:
              TopObject object = createTopObject(o);
              DataBase.TOP.put(object);
            }
          }
          // Progress runs from 10 to 50: with total 1000, i2 = 200 shows 18.
          if (progressBar != null && i2 % 200 == 0)
            progressBar.setValue(10 + i2 * 40 / total);
        }
        i2++;
      }

      if (progressBar != null)
        progressBar.setValue(50);

      // Objektkoordinate der Nutzungen in das Polygon legen
      Flurstueck[] farr = new Flurstueck[v.size()];
      for (i = 0; i < farr.length; i++) {
        farr[i] = (Flurstueck) v.elementAt(i);
      }
      DPolygon pol;
      Flurstueck ob2;
      double xs, ys;
      for (i = 0; i < farr.length; i++) {
        ob2 = farr[i];
        pol = ob2.getPolygon();
        if (pol != null && !pol.contains(ob2.y, ob2.x)) {
          boolean found = false;
          for (int j = 0; j < pol.npoints - 2; j++) {
            ys = (pol.ypoints[j] + pol.ypoints[j + 1] + pol.ypoints[j + 2]) / 3.0;
            xs = (pol.xpoints[j] + pol.xpoints[j + 1] + pol.xpoints[j + 2]) / 3.0;
            if (pol.contains(ys, xs)) {
              addException(new GeomException(1,
                  ob2.getHashPoint(), ob2.getPolygon(), "Die Objektkoordinate der Nutzungsart " + ob2.getExceptionableName() + " liegt nicht innerhalb der Fläche, Koordinate verändert."));
              ob2.y = ys;
              ob2.x = xs;
              found = true;
              break;
            }
          }
          if (!found) {
            addException(new GeomException(0,
                             ob2.getHashPoint(), ob2.getPolygon(), "Die Objektkoordinate der Nutzungsart " + ob2.getExceptionableName() + " liegt nicht innerhalb der Fläche."));
            ob2.setTempFlag1(true);
          }
        }
      }

      if (progressBar != null)
        progressBar.setValue(55);

      // Pass 4 saves each Flurstueck and matches it against the Nutzungen that are still
      // invisible. If both have three elements, equal bounding boxes decide. If the Nutzung has
      // another element count, its coordinate must lie inside the Flurstueck's bounds and polygon.
      // A three-element Nutzung never matches a Flurstueck with a different count.
      int j = 0;
      int k = t.size();
      boolean two, two2;
      for (Enumeration it = t.elements(); it.hasMoreElements();) {
        ob = (Flurstueck) it.nextElement();
        two = (ob.size() == 3);

        saveFlst(ob);
        DRectangle r = ob.getBounds();
        pol = ob.getPolygon();
        if (pol == null) {
          addException(new GeomException(0,
              ob.getHashPoint(), ob.getHashPoint(),
              ob.getExceptionableName() + " hat kein Flächenpolygon"));
        } else {
          li = 0;
          Flurstueck ob3 = null;
          for (i = 0; i < farr.length; i++) {
            ob2 = farr[i];
            two2 = (ob2.size() == 3);
            if (!ob2.isVisible()) {
              boolean match = false;
              if (two && two2)
                match = (r.equals(ob2.getBounds()));
              else if (!two2)
                match = (r.contains(ob2.y, ob2.x) && pol.contains(ob2.y, ob2.x));

              // A match copies the key fields and hides the Nutzung from later Flurstuecke. The
              // first match is held back in ob3, and later ones are saved at once.
              if (match) {
                ob2.setGemarkung(ob.getGemarkung());
                ob2.setFlur(ob.getFlur());
                ob2.setZaehler(ob.getZaehler());
                ob2.setNenner(ob.getNenner());
                if (li == 0)
                  ob3 = ob2;
                else
                  saveFlst(ob2);
                ob2.setVisible(true);
                li++;
              }
            }
          }
          // With one match, the Flurstueck takes its Nutzung and ob3 is not saved; with several,
          // ob3 is saved too and the Flurstueck gets art (7, 9, 0).
          if (li == 0) {
            addException(new GeomException(0,
                ob.getHashPoint(), ob.getPolygon(), "Für " + ob.getExceptionableName() + " wurde keine Nutzung gefunden"));
          } else if (li == 1) {
            ob.setNutzung(ob3.getNutzung());
          } else {
            saveFlst(ob3);
            ob.setArt(FlurstueckArt.getArt(7, 9, 0));
          }
        }

        if (progressBar != null && j % 100 == 0)
          progressBar.setValue(55 + j * 40 / k);
        j++;
      }

      if (progressBar != null)
        progressBar.setValue(95);

      // Nicht zugeordnete Nutzungen melden
      for (Enumeration it = v.elements(); it.hasMoreElements();) {
        ob = (Flurstueck) it.nextElement();
        if (!ob.isVisible()) {
          addException(new GeomException(0,
              ob.getHashPoint(), ob.getHashPoint(),
              ob.getExceptionableName() + " konnte keinem Flurstück zugeordnet"
              + " werden, gelöscht"));
        }
      }

      // Linienparameter der Flur- und Nutzungsgrenzen uebernehmen
      ob2 = null;
      // Pass 5: Flur objects take the parameters of equal lines collected from folie 2/3. An
      // object whose FlurstueckArt teil is 9 becomes the reference ob2, and Nutzungen that follow
      // it in enumeration order take parameters from its lines with equalsIgnoreArt. Any other
      // object clears ob2.
      for (Enumeration it = DataBase.flurstuecke(); it.hasMoreElements();) {
         ob = (Flurstueck) it.nextElement();
         li = ob.getArt();
         if (FlurstueckArt.isFlur(li)) {
           for (j = 0; j < ob.size(); j++) {
             Linie l = (Linie) ob.elementAt(j);
             Linie l2 = (Linie) linien.get(l);
             if (l2 != null) {
               l.setParameter(l2.getParameter());
             }
           }
         } else if (FlurstueckArt.getTeil(li) == 9) {
           ob2 = ob;
         } else if (FlurstueckArt.isNutzung(li) && ob2 != null) {
           for (j = 0; j < ob.size(); j++) {
             Linie l = (Linie) ob.elementAt(j);
             // Entries with no end point or with art 0 are left out of the comparison.
             if (l.pe == null || l.getArt() == 0)
               continue;
             for (int j2 = 0; j2 < ob2.size(); j2++) {
               Linie l2 = (Linie) ob2.elementAt(j2);
               if (l2.pe == null || l2.getArt() == 0)
                 continue;
               if (l.equalsIgnoreArt(l2)) {
                 l.setParameter(l2.getParameter());
                 break;
               }
             }
           }
         } else {
           ob2 = null;
         }
      }

      if (progressBar != null)
        progressBar.setValue(100);

      int fla = DataBase.FLST.size() + DataBase.GEB.size() + DataBase.TOP.size();

      // Optional pass 6 runs anchor concatenation on every stored object: Flurstuecke with
      // preservePuffers false, buildings and TopObjects with true.
      if (EdbsIOProperties.isInCleanAreas()) {
        if (progressBar != null)
          progressBar.setValue(0);
        k = 0;
        for (Enumeration it = DataBase.flurstuecke(); it.hasMoreElements(); k++) {
          concatGeom((GObject) it.nextElement(), false);
          if (progressBar != null && k % 100 == 0)
            progressBar.setValue((k * 200 / fla));
        }
        for (Enumeration it = DataBase.gebaeude(); it.hasMoreElements(); k++) {
          concatGeom((GObject) it.nextElement(), true);
          if (progressBar != null && k % 100 == 0)
            progressBar.setValue((k * 200 / fla));
        }
        for (Enumeration it = DataBase.topObjekte(); it.hasMoreElements(); k++) {
          concatGeom((GObject) it.nextElement(), true);
          if (progressBar != null && k % 100 == 0)
            progressBar.setValue((k * 200 / fla));
        }
        if (progressBar != null)
          progressBar.setValue(100);
      }
    } catch (Exception e) {
      e.printStackTrace();
      addException(e);
    }

    // The error file name is the input name up to its first dot plus ".Import.err", e.g.
    // "flur.edbs" becomes "flur.Import.err". Because getName() drops the directory, the file is
    // created relative to the working directory. Write failures are ignored.
    String n = inFile.getName();
    int i3 = n.indexOf(".");
    if (i3 >= 0)
      n = n.substring(0, i3);
    if (getExceptionList().size() > 0) {
      ErrorWriter ew = new ErrorWriter(new File(n + ".Import.err"),
          getExceptionList());
      ew.setHeader("#ALK-Import am " + (new Date()).toString());
      try {
        ew.write();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Runs anchor concatenation only on area objects that have anchors and were not rebuilt by the
   * fallback in fillAreaObject. The absolute polygon area is compared before and after, and a
   * change above 0.1 is reported with one decimal.
   */
  private void concatGeom(GObject o, boolean preservePuffers) {
    if (!o.isArea()  ||  !o.hasAnker()  ||  errObjects.get(o) != null) {
      return;
    }
    double g = Math.abs(o.getPolygonFlaeche());
    GObjectManipulator mani = new GObjectManipulator(o);
    try {
        mani.concatenate(preservePuffers);
    } catch (Exception e) {
      if (mani.hasExceptions()) {
        for (Enumeration it = mani.exceptions(); it.hasMoreElements();)
          addException((Exception) it.nextElement());
      } else
        addException(new GeomException(0,
            o.getHashPoint(), o.getHashPoint(), "Verkettungsproblem bei "
            + o.getExceptionableName() + ", " + e.getMessage()
            + ", Ankererzeugung fehlerhaft"));
    }
    double g2 = Math.abs(o.getPolygonFlaeche());
    if (Math.abs(g - g2) > 0.1) {
      addException(new GeomException(0,
          o.getHashPoint(), o.getPolygon(), "Flächenänderung bei "
          + o.getExceptionableName() + " nach Ankergenerierung: "
          + IFormat.f_1.format(g - g2) + "m² , Fläche prüfen!"));
    }
  }

  private void saveFlst(Flurstueck f) {
    try {
      DataBase.FLST.put(f);
    } catch (Exception e) {
      addException(e);
    }
  }

  public AlkReader(File file, DataBase db) {
    this(file, db, (IProgressViewer) null);
  }

  /**
   * Seeds HP with every existing DataBase point, scaled by 1000 and rounded (x = 12.3456 is keyed
   * as 12346), so ALK coordinates equal to existing points reuse them. Also resets the clean-areas
   * flag to its standard value for this import.
   */
  public AlkReader(File file, DataBase db, IProgressViewer progressBar) {
    super(file, progressBar);
    this.db = db;
    DPoint pt;
    for (Enumeration punkte = DataBase.punkte(); punkte.hasMoreElements();) {
      pt = (Punkt)punkte.nextElement();
      HP.put(new EdbsPunkt((long)Math.rint(1000.0*pt.x),
                           (long)Math.rint(1000.0*pt.y)),
             pt);
    }
    EdbsIOProperties.setInCleanAreas(EdbsIOProperties.isInStandardCleanAreas());
  }
}
