/*
 * Provides a fixed catalogue of vector point symbols and draws them onto an AWT Graphics or writes
 * them as DXF BLOCK definitions. Each symbol is a list of SymbolElement parts in its own local
 * coordinate frame. A static initializer builds every symbol once, fills the public static fields
 * and a name-keyed Hashtable, and stores some symbols under several keys; callers reach them
 * through getSymbol by name or number. Drawing scales element coordinates by width / 100 times the
 * caller's size. It rotates them by the caller's angle plus the symbol's start angle, or by the
 * start angle alone for absolute symbols, and shifts the origin by the rotated, scaled reference
 * offset. Colours are class-wide and are pushed into SymbolElement at the start of every draw
 * call. Every lookup of a key returns the same mutable object, so setters on a looked-up symbol
 * affect every later user of that key.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.io.DxfConstants;
import de.nordania.io.DxfFileWriter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Implements Cloneable without overriding clone, so clone() is Object's shallow field copy. The
 * copy gets its own name, width, offset, angle and element count but shares the SE array with its
 * source. The static initializer relies on this for the 1772 and 1773 entries.
 */
public final class Symbol implements Cloneable {

  /**
   * Public handles to the named built-in symbols. They are not final and are assigned only inside
   * the static initializer, so any field assigned after a step that throws
   * IllegalArgumentException stays null. UNKNOWN, NEW, ST_ and R_ are stored in the table under
   * "Unbekannt", "NEU", "ST-" and "R-", not under their field names. The numbered symbols have no
   * field and are reachable only through getSymbol or elements.
   */
  public static Symbol VOID;
  public static Symbol OHNE;
  public static Symbol UNDEF;
  public static Symbol UNKNOWN;
  public static Symbol TP;
  public static Symbol AP;
  public static Symbol SP;
  public static Symbol VP;
  public static Symbol MB;
  public static Symbol ST;
  public static Symbol ST_;
  public static Symbol R;
  public static Symbol R_;
  public static Symbol KR;
  public static Symbol UV;
  public static Symbol GEB;
  public static Symbol GH;
  public static Symbol LB;
  public static Symbol NB;
  public static Symbol GP;
  public static Symbol POLAR_PFEIL;
  public static Symbol WINKEL2;
  public static Symbol TIEF;
  public static Symbol GEZOGEN;
  public static Symbol INLINIE;
  public static Symbol NEW;

  // Konstanten
  // ---------------------------------------------------------------------------
  private final static int UNKNOWN_R = 20;
  private final static int UNDEF_R = 20;
  private final static int TP_R = 35;
  private final static int AP_R = 30;
  private final static int GP_R = 25;
  private final static int KR_R = 20;
  private final static int GB_R = 70;
  private final static int UV_R = 15;
  private final static int GEB_R = 10;
  private final static int POLAR_PFEIL_R = 50;
  private final static int WINKEL2_R = 25;
  private final static int TIEF_R = 40;
  private final static int GEZOGEN_R = 40;
  private final static int INLINIE_R = 50;
  private final static int FL_E = 30;
  private final static int FL_O = 100;
  /**
   * Reference width that draw and writeAsDxfBlock divide a symbol's width by. A symbol of width
   * 100 is drawn at exactly the caller's size factor, and one of width 25 at a quarter of it. It
   * is a mutable static, but nothing here assigns it.
   */
  private static double WIDTH = 100;

  // Zeichenmodus-Konstanten
  // ---------------------------------------------------------------------------
  public final static byte NO_FILL = 0; // nur Umrandung
  public final static byte ONLY_FILL = 1; // keine Umrandung
  public final static byte BOTH = 2; // Umrandung und Fuellung
  // ---------------------------------------------------------------------------

  private final static Hashtable symbole = new Hashtable();

  private final static SymbolElement SYM_TIEF = new SymbolElement(1, -150,
      -150, 150, 150);
  private final static SymbolElement SYM_HOCH = new SymbolElement(1, 0, -150,
      0, 0);

  // Farben fuer die Symbole
  private static Color fgColor = Color.black;
  /**
   * Together with fgColor above, these colours are shared by every Symbol. setForeground and
   * setBackground change them for all later draw calls, which hand them to SymbolElement right
   * before the elements are painted.
   */
  private static Color bgColor = Color.white;

  // Attribute
  // -------------------------------------------------------------------------
  private String name;
  /**
   * Number of SE slots filled so far. draw and writeAsDxfBlock loop only up to this count, so
   * unused trailing slots are never read, and zero means the symbol draws and exports nothing.
   */
  private int elements = 0;
  /**
   * Nominal size of the symbol. Divided by WIDTH it becomes the factor applied to element
   * coordinates, so it scales both drawing and DXF export.
   */
  private int width = 0;
  /**
   * Element storage whose capacity is fixed by the constructor's n argument. addElement appends in
   * order, and draw and export visit the elements in that same order, so later elements are drawn
   * after earlier ones.
   */
  private SymbolElement SE[];
  /**
   * Reference offset in element coordinates. draw subtracts its rotated and scaled image from the
   * target point, and writeAsDxfBlock writes it, scaled and with y negated, as the block base
   * point. It is (0, 0) for symbols built without the x and y constructor arguments.
   */
  private int x, y;
  /**
   * Rotation in radians that draw adds to the caller's angle. The 1772 and 1773 entries differ
   * from 1771 only in this value, Math.PI and Math.PI / 2.
   */
  private double startAngle;
  /**
   * When true, draw ignores its angle argument and rotates only by startAngle. Only LB and NB are
   * built this way here, and no setter exists, so the flag is fixed by the constructor.
   */
  private boolean isAbsolute = false;

  // ---------------------------------------------------------------------------
  public static Symbol getSymbol(String name) throws IException {

    // Hashtable rejects null keys with a NullPointerException, so a null name is answered with
    // null before the lookup. Any other name the static initializer did not register ends in an
    // IException whose message carries the name. That includes field spellings stored under other
    // strings, such as "UNKNOWN" or "NEW".
    if (name == null) {
      return null;
    }

    Symbol sym = (Symbol) symbole.get(name);
    if (sym == null) {
      throw new IException("unbekanntes Symbol: " + name);
    }
    return sym;
  }

  // ---------------------------------------------------------------------------
  public static Symbol getSymbol(int i) throws IException {
    // Keys are decimal strings, so getSymbol(6110) looks up "6110", and a negative number becomes
    // a string with a leading minus. Aliases resolve the same way: getSymbol(6900) returns the
    // 6110 object, whose getName() still gives "6110".
    return getSymbol(Integer.toString(i));
  }

  // ---------------------------------------------------------------------------

  public static Enumeration elements() {
    // Enumerates the table's values, one per key, so an object stored under several keys appears
    // that many times. For example, 2361 appears five times, and VOID appears twice because it is
    // also stored under "9999".
    return symbole.elements();
  }

  // ---------------------------------------------------------------------------

  public void setName(String s) {
    // Changes only the field; the table key under which the symbol was stored stays as it was. The
    // static initializer calls this on fresh clones before putting them under the new name, which
    // leaves the source's entry untouched.
    name = s;
  }

  // ---------------------------------------------------------------------------

  public String getName() {
    return name;
  }

  // ---------------------------------------------------------------------------

  public void setWidth(int i) {
    // Rescales the symbol in both draw and writeAsDxfBlock. Because lookups return shared objects,
    // a change here applies to every caller of this symbol and to every alias key pointing at it.
    width = i;
  }

  // ---------------------------------------------------------------------------

  public int getWidth() {
    return width;
  }

  // ---------------------------------------------------------------------------

  public void setStartAngle(double d) {
    // The value goes straight into Math.sin and Math.cos in draw, so it is in radians. As with
    // setWidth, the change reaches everyone holding the shared object.
    startAngle = d;
  }

  // ---------------------------------------------------------------------------

  public double getStartAngle() {
    return startAngle;
  }

  // ---------------------------------------------------------------------------

  public boolean isAbsolute() {
    return isAbsolute;
  }

  // ---------------------------------------------------------------------------

  public void addElement(SymbolElement symE) {
    // Precondition: fewer than SE.length elements have been added so far. The call after the n-th
    // throws ArrayIndexOutOfBoundsException, and for VOID, built with n = 0, every call throws.
    // The element is stored by reference. Appending to a cloned symbol writes into the array it
    // shares with its source, while only the clone's own count grows.
    SE[elements++] = symE;
  }

  // ---------------------------------------------------------------------------

  public static void setForeground(Color fgC) {
    // Static, so it affects every symbol; it takes effect at the next draw call, not on anything
    // already painted.
    fgColor = fgC;
  }

  // ---------------------------------------------------------------------------

  public static void setBackground(Color bgC) {
    // Same scope and timing as setForeground; the colour reaches SymbolElement only through draw.
    bgColor = bgC;
  }

  // ---------------------------------------------------------------------------

  public void draw(Graphics g, int _x, int _y, double angle, double size,
      byte mode) {

    // Nothing to draw for VOID or for a symbol that has no elements yet. Returning here also skips
    // pushing the colours into SymbolElement.
    if (elements <= 0) {
      return;
    }

    // Total rotation in radians handed to each element, negated relative to the caller's angle and
    // startAngle.
    double alpha;

    // Absolute symbols keep the orientation given by startAngle whatever angle the caller passes;
    // the others combine both. For example, angle 0.5 with startAngle Math.PI gives alpha = -0.5 -
    // 3.1416 = -3.6416.
    if (isAbsolute) {
      alpha = -startAngle;
    } else {
      alpha = -angle - startAngle;
    }

    // Turns the caller's size into the factor applied to element coordinates. KR has width 25, so
    // with size 2.0 the factor is 25 / 100 * 2.0 = 0.5 and a coordinate of 100 becomes 50. The
    // division is floating point because WIDTH is a double.
    size = (width / WIDTH) * size;

    // The factor is folded into the sine and cosine here, so each element receives ready-scaled
    // rotation terms, along with the plain factor. With alpha 0 and factor 0.5, sinA is 0 and cosA
    // is 0.5.
    double sinA = Math.sin(alpha) * size;
    double cosA = Math.cos(alpha) * size;

    // Umrechnung des Bezugspunktes bezueglich des Drehwinkels alpha.
    int x0 = _x - (int) Math.rint(x * cosA + y * sinA);
    // Together with x0 above, this shifts the target point by the reference offset under the same
    // rotation and scale; Math.rint rounds to the nearest integer, with ties to even. For LB
    // (offset (0, 80), width 70, absolute, startAngle 0) at size 1, the factor is 0.7, sinA is 0
    // and cosA is 0.7. So x0 = _x and y0 = _y - rint(56) = _y - 56.
    int y0 = _y - (int) Math.rint(y * cosA - x * sinA);

    // The element colours are static in SymbolElement, so they are reset from this class's colours
    // on every call. Any colour set on SymbolElement by other code is overwritten here before
    // painting.
    SymbolElement.setForeground(fgColor);
    SymbolElement.setBackground(bgColor);

    // Every element gets the same origin, rotation terms, alpha, factor and mode. Only the first
    // elements slots are visited, so spare capacity, as in GP or 7400, is never touched.
    for (int i = 0; i < elements; i++) {
      SE[i].draw(g, x0, y0, sinA, cosA, alpha, size, mode);
    }
  }

  // ---------------------------------------------------------------------------

  public void writeAsDxfBlock(DxfFileWriter fw, double size) {

    // Same empty check as draw, so VOID and anything reached through "9999" write no BLOCK section
    // at all.
    if (elements <= 0) {
      return;
    }

    // This local name shadows the field. It is the symbol's own name passed through
    // DxfConstants.getDxfString, so a symbol found under an alias key is exported under its
    // primary name. For example, the object behind "293" becomes a block derived from "292".
    String name = DxfConstants.getDxfString(getName());
    // Export scale: width / 10000, times the caller's size, divided by WIDTH. For width 25 and
    // size 4000 this gives 0.0025 * 4000 = 10, then 10 / 100 = 0.1, so an offset of 80 becomes 8.0
    // in the file. That equals the draw factor for the same size (1000) divided by a further
    // 10000.
    double size_ = (width / 10000.0) * size / WIDTH;

    // Writes group code and value pairs in DXF order. 0 starts the entity, 8 gives the layer, 2
    // and 3 the block name, 70 the block flags, and 10, 20 and 30 the base point's x, y and z. The
    // elements' own entities must come between this header and ENDBLK, which the loop below keeps.
    fw.writeVar(0, "BLOCK");
    fw.writeVar(8, "0"); // layer
    fw.writeVar(2, name); // name
    fw.writeVar(70, 64); // flag
    // The base point is the reference offset at export scale, and y is written with the opposite
    // sign. For an offset of (0, 80) and size_ 0.1, the base point is (0, -8, 0).
    fw.writeVar(10, x * size_); // x
    fw.writeVar(20, -y * size_); // y
    fw.writeVar(30, 0.0); // z
    fw.writeVar(3, name); // name
    // Each element writes its own entities and receives only the export scale factor.
    for (int i = 0; i < elements; i++) {
      SE[i].writeAsDxf(fw, size_);
    }
    // Closes the block; a layer pair follows ENDBLK just as it follows BLOCK.
    fw.writeVar(0, "ENDBLK");
    fw.writeVar(8, "0"); // layer
  }

  // ---------------------------------------------------------------------------

  // Konstruktoren
  public Symbol(String name, int n, int width) {
    // Reference offset (0, 0), startAngle 0 and isAbsolute false, which is how most symbols below
    // are built.
    this(name, n, width, 0, 0, 0.0, false);
  }

  public Symbol(String name, int n, int width, boolean isAbsolute) {
    this(name, n, width, 0, 0, 0.0, isAbsolute);
  }

  public Symbol(String name, int n, int width, int x, int y) {
    this(name, n, width, x, y, 0.0, false);
  }

  /**
   * Used for LB and NB, with true, and for POLAR_PFEIL and WINKEL2, with false.
   */
  public Symbol(String name, int n, int width, int x, int y, boolean isAbsolute) {
    this(name, n, width, x, y, 0.0, isAbsolute);
  }

  public Symbol(String name, int n, int width, int x, int y, double startAngle) {
    this(name, n, width, x, y, startAngle, false);
  }

  /**
   * All other constructors delegate here. n fixes the element capacity for good, so it must cover
   * every addElement call that follows. No element is added here, so a new symbol draws nothing
   * until addElement runs. A negative n makes the array creation throw NegativeArraySizeException.
   */
  public Symbol(String name, int n, int width, int x, int y, double startAngle,
      boolean isAbsolute) {

    this.name = name;
    this.SE = new SymbolElement[n];
    this.width = width;
    this.x = x;
    this.y = y;
    this.startAngle = startAngle;
    this.isAbsolute = isAbsolute;
  }

  // ---------------------------------------------------------------------------

  static {

    // The try covers the whole catalogue. An IllegalArgumentException at any step prints its
    // message and skips every later registration: symbols registered so far stay in the table, and
    // later public fields stay null. Other exceptions, such as ArrayIndexOutOfBoundsException from
    // addElement, are not caught and abort class initialization.
    try {
      // Capacity 0 and width 0, so VOID can never receive elements, and both draw and
      // writeAsDxfBlock return at once. It is stored under "VOID" here and again under "9999" at
      // the end.
      VOID = new Symbol("VOID", 0, 0);
      symbole.put(VOID.getName(), VOID);

      // -- Undefined Symbol -----------------------------------------------
      UNDEF = new Symbol("UNDEF", 1, 20);
      // Eight-point outline; x.length supplies the point count, so both arrays need the same
      // length. The single Polygon instance p built from them is passed to both UNDEF's and OHNE's
      // element.
      int[] x = { -100, -75, 0, 75, 100, 75, 0, -75 };
      int[] y = { 0, -75, -100, -75, 0, 75, 100, 75 };

      Polygon p = new Polygon(x, y, x.length);
      // The fill argument is one of NO_FILL, ONLY_FILL or BOTH; no other value is passed anywhere
      // in this catalogue.
      UNDEF.addElement(new SymbolElement(8, p, BOTH));
      symbole.put(UNDEF.getName(), UNDEF);

      // -- Unknown Symbol ----------------------------------------------------
      UNKNOWN = new Symbol("Unbekannt", 2, 20);
      UNKNOWN.addElement(new SymbolElement(1, -100, -100, 100, 100));
      UNKNOWN.addElement(new SymbolElement(1, 100, -100, -100, 100));
      // Stored under "Unbekannt", so getSymbol("UNKNOWN") throws an IException while the public
      // field UNKNOWN still holds this object.
      symbole.put(UNKNOWN.getName(), UNKNOWN);

      // -- Ohne Symbol -------------------------------------------------------
      OHNE = new Symbol("OHNE", 1, 20);
      // OHNE reuses p with the same first argument, mode and width 20 as UNDEF, so the two entries
      // differ only in name.
      OHNE.addElement(new SymbolElement(8, p, BOTH));
      symbole.put(OHNE.getName(), OHNE);

      // The (0, 0, 0) element added last recurs in many point symbols below; being last, it is
      // drawn after the other elements.
      TP = new Symbol("TP", 2, 35);
      TP.addElement(new SymbolElement(2, 0, -100, 100, 100, -100, 100, BOTH));
      TP.addElement(new SymbolElement(0, 0, 0));
      symbole.put(TP.getName(), TP);

      AP = new Symbol("AP", 2, 30);
      AP.addElement(new SymbolElement(5, 0, 0, 100, BOTH));
      AP.addElement(new SymbolElement(0, 0, 0));
      symbole.put(AP.getName(), AP);

      // -- Sicherungspunkt --------------------------------------------------
      SP = new Symbol("SP", 3, 30);
      // SP extends AP's two elements with a NO_FILL element (value 50) between them; capacity 3
      // matches the three calls.
      SP.addElement(new SymbolElement(5, 0, 0, 100, BOTH));
      SP.addElement(new SymbolElement(5, 0, 0, 50, NO_FILL));
      SP.addElement(new SymbolElement(0, 0, 0));
      symbole.put(SP.getName(), SP);

      // -- Sonstiger Vermessungspunkt ---------------------------------------
      VP = new Symbol("VP", 2, 25);
      // Uses the same first code, 2, as TP, with the vertical coordinates mirrored: (0, 100),
      // (100, -100), (-100, -100) against (0, -100), (100, 100), (-100, 100).
      VP.addElement(new SymbolElement(2, 0, 100, 100, -100, -100, -100, BOTH));
      VP.addElement(new SymbolElement(0, 0, 0));
      symbole.put(VP.getName(), VP);

      // -- Hoehen- und Schwerefestpunkt (Mauerbolzen) -----------------------
      MB = new Symbol("MB", 2, 30);
      // MB has no trailing (0, 0, 0) element; its second element uses the coordinates (-100, 0,
      // 100, 0).
      MB.addElement(new SymbolElement(5, 0, 0, 100, BOTH));
      MB.addElement(new SymbolElement(1, -100, 0, 100, 0));
      symbole.put(MB.getName(), MB);

      // -- Standpunkt -------------------------------------------------------
      ST = new Symbol("ST", 2, 25);
      // ST and ST- share width 25 and the code-4 element. ST- only adds an element with
      // coordinates (-100, -100, 100, 100) ahead of it, so that element is drawn first.
      ST.addElement(new SymbolElement(4, 0, 0, 100, BOTH));
      ST.addElement(new SymbolElement(0, 0, 0));
      symbole.put(ST.getName(), ST);

      // Stored as "ST-", not under the field's spelling "ST_".
      ST_ = new Symbol("ST-", 3, 25);
      ST_.addElement(new SymbolElement(1, -100, -100, 100, 100));
      ST_.addElement(new SymbolElement(4, 0, 0, 100, BOTH));
      ST_.addElement(new SymbolElement(0, 0, 0));
      symbole.put(ST_.getName(), ST_);

      // R uses the same element arguments as AP but width 25 instead of 30, as a separate object.
      R = new Symbol("R", 2, 25);
      R.addElement(new SymbolElement(5, 0, 0, 100, BOTH));
      R.addElement(new SymbolElement(0, 0, 0));
      symbole.put(R.getName(), R);

      // Stored as "R-"; its extra element, with coordinates of magnitude 120, comes first and is
      // drawn before the filled one.
      R_ = new Symbol("R-", 3, 25);
      R_.addElement(new SymbolElement(1, -120, -120, 120, 120));
      R_.addElement(new SymbolElement(5, 0, 0, 100, BOTH));
      R_.addElement(new SymbolElement(0, 0, 0));
      symbole.put(R_.getName(), R_);

      // -- Kreuz ------------------------------------------------------------
      KR = new Symbol("KR", 4, 25);
      // Capacity 4 matches the four elements. At width 25 and size 1, the coordinates of ±100
      // scale to ±25.
      KR.addElement(new SymbolElement(1, -100, -100, 100, 100));
      KR.addElement(new SymbolElement(1, 100, -100, -100, 100));
      KR.addElement(new SymbolElement(5, 0, 0, 30, ONLY_FILL));
      KR.addElement(new SymbolElement(0, 0, 0));
      symbole.put(KR.getName(), KR);

      // UV and GEB below each pair an ONLY_FILL element of value 100 with a smaller BOTH element.
      // UV uses width 15 and inner value 20; GEB uses width 10 and inner value 50.
      UV = new Symbol("UV", 2, 15);
      UV.addElement(new SymbolElement(5, 0, 0, 100, ONLY_FILL));
      UV.addElement(new SymbolElement(5, 0, 0, 20, BOTH));
      symbole.put(UV.getName(), UV);

      // -- Gebaeude ---------------------------------------------------------
      GEB = new Symbol("GEB", 2, 10);
      GEB.addElement(new SymbolElement(5, 0, 0, 100, ONLY_FILL));
      GEB.addElement(new SymbolElement(5, 0, 0, 50, BOTH));
      symbole.put(GEB.getName(), GEB);

      // -- Gelaendehoehe ----------------------------------------------------
      GH = new Symbol("GH", 6, 25);
      // The four elements after the first each use coordinates ±120 and ±77, one per sign
      // combination; capacity 6 matches.
      GH.addElement(new SymbolElement(5, 0, 0, 100, BOTH));
      GH.addElement(new SymbolElement(1, -120, -120, -77, -77));
      GH.addElement(new SymbolElement(1, 120, -120, 77, -77));
      GH.addElement(new SymbolElement(1, 120, 120, 77, 77));
      GH.addElement(new SymbolElement(1, -120, 120, -77, 77));
      GH.addElement(new SymbolElement(0, 0, 0));
      symbole.put(GH.getName(), GH);

      // -- LB-Symbol --------------------------------------------------------
      LB = new Symbol("LB", 4, 70, 0, 80, true);
      // Absolute, with reference offset (0, 80), so its orientation follows only startAngle
      // whatever angle draw gets. The first two elements use (0, 80), the same point as the
      // offset.
      LB.addElement(new SymbolElement(5, 0, 80, 20, BOTH));
      LB.addElement(new SymbolElement(0, 0, 80));
      LB.addElement(new SymbolElement(1, 0, 60, 0, 30));
      // Twenty x and twenty y values, mirror-symmetric about x = 0. xLB.length serves as the point
      // count, so the arrays must stay equal in length.
      int[] xLB = { 0, 20, 35, 40, 33, 40, 35, 22, 25, 20, 0, -20, -25, -22,
          -35, -40, -33, -40, -35, -20 };
      int[] yLB = { 25, 34, 30, 2, -5, -17, -50, -60, -80, -90, -99, -90, -80,
          -60, -50, -17, -5, 2, 30, 34 };
      LB.addElement(new SymbolElement(8, new Polygon(xLB, yLB, xLB.length),
          BOTH));
      symbole.put(LB.getName(), LB);

      // -- NB-Symbol --------------------------------------------------------
      NB = new Symbol("NB", 4, 70, 0, 80, true);
      // Same structure as LB: absolute, offset (0, 80) and identical first three elements. Only
      // the outline differs, with 15 points, also symmetric about x = 0.
      NB.addElement(new SymbolElement(5, 0, 80, 20, BOTH));
      NB.addElement(new SymbolElement(0, 0, 80));
      NB.addElement(new SymbolElement(1, 0, 60, 0, 30));
      int[] xNB = { 45, 20, 40, 20, 35, 20, 30, 0, -30, -20, -35, -20, -40,
          -20, -45 };
      int[] yNB = { 40, 10, 10, -20, -20, -50, -50, -99, -50, -50, -20, -20,
          10, 10, 40 };
      NB.addElement(new SymbolElement(8, new Polygon(xNB, yNB, xNB.length),
          BOTH));
      symbole.put(NB.getName(), NB);

      // Capacity 2 with one element added. The spare slot stays null and is skipped because the
      // loops stop at the element count.
      GP = new Symbol("GP", 2, 25);
      GP.addElement(new SymbolElement(5, 0, 0, 100, BOTH));
      symbole.put(GP.getName(), GP);

      // -- Polarpfeil -------------------------------------------------------
      POLAR_PFEIL = new Symbol("POLAR_PFEIL", 2, 50, 0, 100, false);
      // Rotated with the caller's angle (isAbsolute false) around offset (0, 100). At width 50 and
      // size 1, that offset becomes 50 before rotation.
      POLAR_PFEIL.addElement(new SymbolElement(2, 0, 100, 20, 60, -20, 60,
          BOTH));
      POLAR_PFEIL.addElement(new SymbolElement(1, 0, 100, 0, -100));
      symbole.put(POLAR_PFEIL.getName(), POLAR_PFEIL);

      // -- Quadrant ---------------------------------------------------------
      WINKEL2 = new Symbol("WINKEL2", 2, 25, 100, 100, false);
      // Offset (100, 100) matches the first two coordinates of both elements, which differ only in
      // the value 200 against 140. At width 25 and size 1 the offset becomes (25, 25).
      WINKEL2.addElement(new SymbolElement(6, 100, 100, 200, 0, 90, NO_FILL));
      WINKEL2.addElement(new SymbolElement(6, 100, 100, 140, 0, 90, NO_FILL));
      symbole.put(WINKEL2.getName(), WINKEL2);

      // TIEF's only element has the same arguments as GEZOGEN's first element below, at the same
      // width 40.
      TIEF = new Symbol("TIEF", 1, 40);
      TIEF.addElement(new SymbolElement(1, 100, 100, -100, -100));
      symbole.put(TIEF.getName(), TIEF);

      // --- gezogene Linie ---------------------------------------------------
      GEZOGEN = new Symbol("GEZOGEN", 2, 40);
      // The 914 entry further down uses the same width and the same coordinate pairs, given in
      // swapped order, but is a separate object.
      GEZOGEN.addElement(new SymbolElement(1, 100, 100, -100, -100));
      GEZOGEN.addElement(new SymbolElement(1, 100, -100, -100, 100));
      symbole.put(GEZOGEN.getName(), GEZOGEN);

      // --- in-line -----------------------------------------------------------
      INLINIE = new Symbol("INLINIE", 1, 50);
      INLINIE.addElement(new SymbolElement(6, 0, 0, 100, 0, -180, NO_FILL));
      symbole.put(INLINIE.getName(), INLINIE);

      // -- Neu ------------------------------------------------------------------
      NEW = new Symbol("NEU", 1, 100);
      // Stored as "NEU". Its three points span x from 0 to 100, so at width 100 and size 1 the
      // outline extends 100 units on the positive x side only.
      int[] xNEW = { 0, 100, 100 };
      int[] yNEW = { 0, -30, 30 };
      NEW.addElement(new SymbolElement(8, new Polygon(xNEW, yNEW, xNEW.length),
          BOTH));
      symbole.put(NEW.getName(), NEW);

      // =======================================================================
      // Symbole mit Schluesselnummern
      // =======================================================================

      Symbol sym292 = new Symbol("292", 3, 80);
      // 292 is also stored under "293" as the same object, so getSymbol("293").getName() returns
      // "292", and a DXF export names the block after "292".
      sym292.addElement(new SymbolElement(1, 0, -100, 0, 100));
      sym292.addElement(new SymbolElement(1, 0, 100, 20, 80));
      sym292.addElement(new SymbolElement(1, 0, 100, -20, 80));
      symbole.put(sym292.getName(), sym292);
      symbole.put("293", sym292);

      Symbol sym914 = new Symbol("914", 2, 40);
      sym914.addElement(new SymbolElement(1, -100, -100, 100, 100));
      sym914.addElement(new SymbolElement(1, -100, 100, 100, -100));
      symbole.put(sym914.getName(), sym914);

      Symbol sym1141 = new Symbol("1141", 2, 50);
      sym1141.addElement(new SymbolElement(1, 0, 100, 0, -100));
      sym1141.addElement(new SymbolElement(1, -60, -60, 60, -60));
      symbole.put(sym1141.getName(), sym1141);

      // Two groups of three elements whose y values mirror each other: 50 and -100 against -50 and
      // 100. Capacity 6 matches.
      Symbol sym1142 = new Symbol("1142", 6, 60);
      sym1142.addElement(new SymbolElement(1, -90, 50, 0, -100));
      sym1142.addElement(new SymbolElement(1, 0, -100, 90, 50));
      sym1142.addElement(new SymbolElement(1, 90, 50, -90, 50));
      sym1142.addElement(new SymbolElement(1, -90, -50, 0, 100));
      sym1142.addElement(new SymbolElement(1, 0, 100, 90, -50));
      sym1142.addElement(new SymbolElement(1, 90, -50, -90, -50));
      symbole.put(sym1142.getName(), sym1142);

      // 1194 fills its capacity of 4 exactly; its first element has the same arguments as the
      // first one of 1195 below.
      Symbol sym1194 = new Symbol("1194", 4, 60);
      sym1194.addElement(new SymbolElement(6, 0, 0, 100, 0, 360, NO_FILL));
      sym1194.addElement(new SymbolElement(1, -50, -60, -50, 20));
      sym1194.addElement(new SymbolElement(1, 50, -60, 50, 20));
      sym1194.addElement(new SymbolElement(6, 0, 20, 50, 0, 180, NO_FILL));
      symbole.put(sym1194.getName(), sym1194);

      Symbol sym1195 = new Symbol("1195", 3, 60);
      sym1195.addElement(new SymbolElement(6, 0, 0, 100, 0, 360, NO_FILL));
      sym1195.addElement(new SymbolElement(6, 0, -30, 30, 45, -225, NO_FILL));
      sym1195.addElement(new SymbolElement(6, 0, 30, 30, 90, 225, NO_FILL));
      symbole.put(sym1195.getName(), sym1195);

      // Built once and then copied twice below. The two ONLY_FILL polygons use 5 and 4 points, and
      // capacity 4 matches the four elements.
      Symbol sym1771 = new Symbol("1771", 4, 60);
      sym1771.addElement(new SymbolElement(1, -50, 50, 50, -50));
      sym1771.addElement(new SymbolElement(1, 50, 50, -50, -50));
      int[] x1771A = { 20, 40, 80, 80, 60 };
      int[] y1771A = { -70, -90, -50, -30, -30 };
      sym1771.addElement(new SymbolElement(8, new Polygon(x1771A, y1771A,
          x1771A.length), ONLY_FILL));
      int[] x1771B = { -20, -40, -90, -70 };
      int[] y1771B = { -70, -90, -40, -20 };
      sym1771.addElement(new SymbolElement(8, new Polygon(x1771B, y1771B,
          x1771B.length), ONLY_FILL));
      symbole.put(sym1771.getName(), sym1771);

      // gedrehte Varianten teilen die Elemente von 1771
      try {
        // Object.clone copies fields one by one, so the copy shares SE with 1771 and keeps its
        // element count of 4. Symbol implements Cloneable, so the catch does not run here.
        sym1771 = (Symbol) sym1771.clone();
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
      }
      // Renaming the copy leaves the table entry "1771" mapped to the original object, whose
      // startAngle stays 0.
      sym1771.setName("1772");
      // Makes every draw of 1772 turn half a turn further than 1771 at the same caller angle.
      sym1771.setStartAngle(Math.PI);
      symbole.put(sym1771.getName(), sym1771);

      try {
        // This copy is taken from 1772, not 1771, so it starts with startAngle Math.PI and the
        // same shared SE array; the next lines overwrite the name and the angle.
        sym1771 = (Symbol) sym1771.clone();
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
      }
      sym1771.setName("1773");
      // Quarter turn. The three entries now draw the same four elements and differ only in name
      // and startAngle: 0, Math.PI and Math.PI / 2.
      sym1771.setStartAngle(Math.PI / 2);
      symbole.put(sym1771.getName(), sym1771);

      // Stored under five keys, "2361", "2362", "2363", "2368" and "2369". All map to this object
      // and report the name "2361".
      Symbol sym2361 = new Symbol("2361", 5, 60);
      sym2361.addElement(new SymbolElement(6, 0, 0, 100, 0, 360, NO_FILL));
      sym2361.addElement(new SymbolElement(1, -30, 70, -30, -70));
      sym2361.addElement(new SymbolElement(1, -30, -70, 0, -70));
      sym2361.addElement(new SymbolElement(1, -30, 0, 0, 0));
      sym2361.addElement(new SymbolElement(6, 0, -35, 35, 90, 180, NO_FILL));
      symbole.put(sym2361.getName(), sym2361);
      symbole.put("2362", sym2361);
      symbole.put("2363", sym2361);
      symbole.put("2368", sym2361);
      symbole.put("2369", sym2361);

      // Capacity 5 matches. The last three elements all use the coordinate pair (20, 90).
      Symbol sym2523 = new Symbol("2523", 5, 60);
      sym2523.addElement(new SymbolElement(1, -20, -90, -30, 5));
      sym2523.addElement(new SymbolElement(1, -30, 5, 30, -5));
      sym2523.addElement(new SymbolElement(1, 30, -5, 20, 90));
      sym2523.addElement(new SymbolElement(1, 20, 90, -10, 60));
      sym2523.addElement(new SymbolElement(1, 20, 90, 50, 60));
      symbole.put(sym2523.getName(), sym2523);

      // The trailing pair 225 and 270 recurs in 6320, 7100, 7101, 7300, 7301, 7400 and 7401.
      Symbol sym5901 = new Symbol("5901", 1, 30);
      sym5901.addElement(new SymbolElement(6, 0, 0, 100, 225, 270, NO_FILL));
      symbole.put(sym5901.getName(), sym5901);

      // 5902 and 6210 below are built from identical element arguments and the same width 30 but
      // are separate objects, so changing one leaves the other unchanged.
      Symbol sym5902 = new Symbol("5902", 2, 30);
      sym5902.addElement(new SymbolElement(6, -50, 0, 2, 0, 360, NO_FILL));
      sym5902.addElement(new SymbolElement(6, 50, 0, 2, 0, 360, NO_FILL));
      symbole.put(sym5902.getName(), sym5902);

      // Same arguments and width as 6140 below, again as a separate object.
      Symbol sym5903 = new Symbol("5903", 2, 30);
      sym5903.addElement(new SymbolElement(1, -50, 0, 0, -100));
      sym5903.addElement(new SymbolElement(1, 50, 0, 0, -100));
      symbole.put(sym5903.getName(), sym5903);

      // Also stored as "6900" and "6910", so getSymbol(6910).getName() returns "6110".
      Symbol sym6110 = new Symbol("6110", 1, 30);
      sym6110.addElement(new SymbolElement(6, 0, 0, 2, 0, 360, NO_FILL));
      symbole.put(sym6110.getName(), sym6110);
      symbole.put("6900", sym6110);
      symbole.put("6910", sym6110);

      // Repeats the 6110 element at seven positions: the origin, (±40, ±40) and (±80, 0). Width
      // 100 instead of 30 means that at size 1 the coordinates scale by 1.0 rather than 0.3.
      Symbol sym6111 = new Symbol("6111", 7, 100);
      sym6111.addElement(new SymbolElement(6, 0, 0, 2, 0, 360, NO_FILL));
      sym6111.addElement(new SymbolElement(6, -40, -40, 2, 0, 360, NO_FILL));
      sym6111.addElement(new SymbolElement(6, -40, 40, 2, 0, 360, NO_FILL));
      sym6111.addElement(new SymbolElement(6, -80, 0, 2, 0, 360, NO_FILL));
      sym6111.addElement(new SymbolElement(6, 40, -40, 2, 0, 360, NO_FILL));
      sym6111.addElement(new SymbolElement(6, 40, 40, 2, 0, 360, NO_FILL));
      sym6111.addElement(new SymbolElement(6, 80, 0, 2, 0, 360, NO_FILL));
      symbole.put(sym6111.getName(), sym6111);

      // 6120 fills its capacity of 3 exactly.
      Symbol sym6120 = new Symbol("6120", 3, 30);
      sym6120.addElement(new SymbolElement(6, -50, -40, 40, 0, 360, NO_FILL));
      sym6120.addElement(new SymbolElement(1, -50, 0, -50, 40));
      sym6120.addElement(new SymbolElement(6, 50, 0, 5, 0, 360, NO_FILL));
      symbole.put(sym6120.getName(), sym6120);

      // Capacity 10 matches. The last four elements use value 2, like 6111, at (-80, 0), (40,
      // -40), (40, 40) and (80, 0).
      Symbol sym6121 = new Symbol("6121", 10, 100);
      sym6121.addElement(new SymbolElement(6, 0, -10, 10, 0, 360, NO_FILL));
      sym6121.addElement(new SymbolElement(1, 0, 0, 0, 10));
      sym6121.addElement(new SymbolElement(6, -40, -50, 10, 0, 360, NO_FILL));
      sym6121.addElement(new SymbolElement(1, -40, -40, -40, -30));
      sym6121.addElement(new SymbolElement(6, -40, 30, 10, 0, 360, NO_FILL));
      sym6121.addElement(new SymbolElement(1, -40, 40, -40, 50));
      sym6121.addElement(new SymbolElement(6, -80, 0, 2, 0, 360, NO_FILL));
      sym6121.addElement(new SymbolElement(6, 40, -40, 2, 0, 360, NO_FILL));
      sym6121.addElement(new SymbolElement(6, 40, 40, 2, 0, 360, NO_FILL));
      sym6121.addElement(new SymbolElement(6, 80, 0, 2, 0, 360, NO_FILL));
      symbole.put(sym6121.getName(), sym6121);

      // Same element arguments as UNKNOWN, but width 30 instead of 20.
      Symbol sym6130 = new Symbol("6130", 2, 30);
      sym6130.addElement(new SymbolElement(1, -100, -100, 100, 100));
      sym6130.addElement(new SymbolElement(1, 100, -100, -100, 100));
      symbole.put(sym6130.getName(), sym6130);

      // Seven pairs of elements whose coordinates span ±10 around the seven positions used by
      // 6111. Capacity 14 matches.
      Symbol sym6131 = new Symbol("6131", 14, 100);
      sym6131.addElement(new SymbolElement(1, -10, -10, 10, 10));
      sym6131.addElement(new SymbolElement(1, 10, -10, -10, 10));

      sym6131.addElement(new SymbolElement(1, -50, -50, -30, -30));
      sym6131.addElement(new SymbolElement(1, -30, -50, -50, -30));

      sym6131.addElement(new SymbolElement(1, -50, 50, -30, 30));
      sym6131.addElement(new SymbolElement(1, -30, 50, -50, 30));

      sym6131.addElement(new SymbolElement(1, -90, -10, -70, 10));
      sym6131.addElement(new SymbolElement(1, -70, -10, -90, 10));

      sym6131.addElement(new SymbolElement(1, 50, -50, 30, -30));
      sym6131.addElement(new SymbolElement(1, 30, -50, 50, -30));

      sym6131.addElement(new SymbolElement(1, 50, 50, 30, 30));
      sym6131.addElement(new SymbolElement(1, 30, 50, 50, 30));

      sym6131.addElement(new SymbolElement(1, 90, -10, 70, 10));
      sym6131.addElement(new SymbolElement(1, 70, -10, 90, 10));
      symbole.put(sym6131.getName(), sym6131);

      Symbol sym6140 = new Symbol("6140", 2, 30);
      sym6140.addElement(new SymbolElement(1, -50, 0, 0, -100));
      sym6140.addElement(new SymbolElement(1, 50, 0, 0, -100));
      symbole.put(sym6140.getName(), sym6140);

      // Seven pairs, one per position of 6111, each pair sharing its second coordinate pair.
      // Capacity 14 matches.
      Symbol sym6141 = new Symbol("6141", 14, 100);
      sym6141.addElement(new SymbolElement(1, -10, 0, 0, -20));
      sym6141.addElement(new SymbolElement(1, 10, 0, 0, -20));

      sym6141.addElement(new SymbolElement(1, -50, -40, -40, -60));
      sym6141.addElement(new SymbolElement(1, -30, -40, -40, -60));

      sym6141.addElement(new SymbolElement(1, -50, 40, -40, 20));
      sym6141.addElement(new SymbolElement(1, -30, 40, -40, 20));

      sym6141.addElement(new SymbolElement(1, -90, 0, -80, -20));
      sym6141.addElement(new SymbolElement(1, -70, 0, -80, -20));

      sym6141.addElement(new SymbolElement(1, 50, -40, 40, -60));
      sym6141.addElement(new SymbolElement(1, 30, -40, 40, -60));

      sym6141.addElement(new SymbolElement(1, 50, 40, 40, 20));
      sym6141.addElement(new SymbolElement(1, 30, 40, 40, 20));

      sym6141.addElement(new SymbolElement(1, 90, 0, 80, -20));
      sym6141.addElement(new SymbolElement(1, 70, 0, 80, -20));
      symbole.put(sym6141.getName(), sym6141);

      Symbol sym6210 = new Symbol("6210", 2, 30);
      sym6210.addElement(new SymbolElement(6, -50, 0, 2, 0, 360, NO_FILL));
      sym6210.addElement(new SymbolElement(6, 50, 0, 2, 0, 360, NO_FILL));
      symbole.put(sym6210.getName(), sym6210);
      // Also stored as "6200" and "6920".
      symbole.put("6200", sym6210);
      symbole.put("6920", sym6210);

      // Pairs of value-2 elements placed 10 units left and right of each of the seven positions of
      // 6111. Capacity 14 matches, and the symbol is also stored as "6201".
      Symbol sym6211 = new Symbol("6211", 14, 100);
      sym6211.addElement(new SymbolElement(6, -10, 0, 2, 0, 360, NO_FILL));
      sym6211.addElement(new SymbolElement(6, 10, 0, 2, 0, 360, NO_FILL));

      sym6211.addElement(new SymbolElement(6, -50, -40, 2, 0, 360, NO_FILL));
      sym6211.addElement(new SymbolElement(6, -30, -40, 2, 0, 360, NO_FILL));

      sym6211.addElement(new SymbolElement(6, -50, 40, 2, 0, 360, NO_FILL));
      sym6211.addElement(new SymbolElement(6, -30, 40, 2, 0, 360, NO_FILL));

      sym6211.addElement(new SymbolElement(6, -90, 0, 2, 0, 360, NO_FILL));
      sym6211.addElement(new SymbolElement(6, -70, 0, 2, 0, 360, NO_FILL));

      sym6211.addElement(new SymbolElement(6, 50, -40, 2, 0, 360, NO_FILL));
      sym6211.addElement(new SymbolElement(6, 30, -40, 2, 0, 360, NO_FILL));

      sym6211.addElement(new SymbolElement(6, 50, 40, 2, 0, 360, NO_FILL));
      sym6211.addElement(new SymbolElement(6, 30, 40, 2, 0, 360, NO_FILL));

      sym6211.addElement(new SymbolElement(6, 90, 0, 2, 0, 360, NO_FILL));
      sym6211.addElement(new SymbolElement(6, 70, 0, 2, 0, 360, NO_FILL));
      symbole.put(sym6211.getName(), sym6211);
      symbole.put("6201", sym6211);

      // Capacity 4 covers the three elements here plus the one added after the blank line. The
      // first two elements are identical to those of 6120.
      Symbol sym6220 = new Symbol("6220", 4, 30);
      sym6220.addElement(new SymbolElement(6, -50, -40, 40, 0, 360, NO_FILL));
      sym6220.addElement(new SymbolElement(1, -50, 0, -50, 40));
      sym6220.addElement(new SymbolElement(6, 40, 0, 5, 0, 360, NO_FILL));

      sym6220.addElement(new SymbolElement(6, 90, 0, 5, 0, 360, NO_FILL));
      symbole.put(sym6220.getName(), sym6220);

      // This is the 14-element variant of sym6220 above, registered under its own key "6221", so
      // both getSymbol("6220") and getSymbol("6221") find their symbols in the table.
      Symbol sym6220Second = new Symbol("6221", 14, 100);
      // The first six elements repeat the arguments of 6121's first six. The remaining eight are
      // value-2 elements in pairs around (-80, 0), (40, -40), (40, 40) and (80, 0), which fills
      // the capacity of 14.
      sym6220Second.addElement(new SymbolElement(6, 0, -10, 10, 0, 360,
          NO_FILL));

      sym6220Second.addElement(new SymbolElement(1, 0, 0, 0, 10));

      sym6220Second.addElement(new SymbolElement(6, -40, -50, 10, 0, 360,
          NO_FILL));

      sym6220Second.addElement(new SymbolElement(1, -40, -40, -40, -30));

      sym6220Second.addElement(new SymbolElement(6, -40, 30, 10, 0, 360,
          NO_FILL));

      sym6220Second.addElement(new SymbolElement(1, -40, 40, -40, 50));

      sym6220Second.addElement(new SymbolElement(6, -90, 0, 2, 0, 360,
          NO_FILL));
      sym6220Second.addElement(new SymbolElement(6, -70, 0, 2, 0, 360,
          NO_FILL));

      sym6220Second.addElement(new SymbolElement(6, 30, -40, 2, 0, 360,
          NO_FILL));
      sym6220Second.addElement(new SymbolElement(6, 50, -40, 2, 0, 360,
          NO_FILL));

      sym6220Second.addElement(new SymbolElement(6, 30, 40, 2, 0, 360,
          NO_FILL));
      sym6220Second.addElement(new SymbolElement(6, 50, 40, 2, 0, 360,
          NO_FILL));

      sym6220Second.addElement(new SymbolElement(6, 70, 0, 2, 0, 360,
          NO_FILL));
      sym6220Second.addElement(new SymbolElement(6, 90, 0, 2, 0, 360,
          NO_FILL));
      symbole.put(sym6220Second.getName(), sym6220Second);

      // Also stored as "6300" and "6930". Its three value-5 elements sit at (0, -80) and (±80,
      // 30).
      Symbol sym6310 = new Symbol("6310", 3, 30);
      sym6310.addElement(new SymbolElement(6, 0, -80, 5, 0, 360, NO_FILL));
      sym6310.addElement(new SymbolElement(6, -80, 30, 5, 0, 360, NO_FILL));
      sym6310.addElement(new SymbolElement(6, 80, 30, 5, 0, 360, NO_FILL));
      symbole.put(sym6310.getName(), sym6310);
      symbole.put("6300", sym6310);
      symbole.put("6930", sym6310);

      // Three value-2 elements around each of the seven positions of 6111, 21 in all, matching the
      // capacity. Also stored as "6301".
      Symbol sym6311 = new Symbol("6311", 21, 100);

      sym6311.addElement(new SymbolElement(6, 0, -10, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, -10, 10, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, 10, 10, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, -40, -50, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, -50, -30, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, -30, -30, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, -40, 30, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, -50, 50, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, -30, 50, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, -80, -10, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, -90, 10, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, -70, 10, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, 40, -50, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, 50, -30, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, 30, -30, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, 40, 30, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, 50, 50, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, 30, 50, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, 80, -10, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, 90, 10, 2, 0, 360, NO_FILL));

      sym6311.addElement(new SymbolElement(6, 70, 10, 2, 0, 360, NO_FILL));
      symbole.put(sym6311.getName(), sym6311);
      symbole.put("6301", sym6311);

      // Three groups of three elements fill the capacity of 9.
      Symbol sym6320 = new Symbol("6320", 9, 100);
      sym6320.addElement(new SymbolElement(6, -60, -10, 2, 0, 360, NO_FILL));

      sym6320.addElement(new SymbolElement(6, -70, 10, 2, 0, 360, NO_FILL));

      sym6320.addElement(new SymbolElement(6, -50, 10, 2, 0, 360, NO_FILL));

      sym6320.addElement(new SymbolElement(6, 0, -40, 10, 225, 270, NO_FILL));
      sym6320.addElement(new SymbolElement(1, 7, -33, 17, -33));
      sym6320.addElement(new SymbolElement(6, 60, 0, 10, 225, 270, NO_FILL));

      sym6320.addElement(new SymbolElement(1, -10, 40, 0, 20));
      sym6320.addElement(new SymbolElement(1, 10, 40, 0, 20));
      sym6320.addElement(new SymbolElement(1, 10, 40, 20, 40));

      symbole.put(sym6320.getName(), sym6320);

      // Single element; also stored as "6940".
      Symbol sym6400 = new Symbol("6400", 1, 30);
      sym6400.addElement(new SymbolElement(1, 0, 0, 0, -100));
      symbole.put(sym6400.getName(), sym6400);
      symbole.put("6940", sym6400);

      // Each of the seven elements starts at one of the seven positions of 6111 and spans 20 units
      // in y.
      Symbol sym6401 = new Symbol("6401", 7, 100);
      sym6401.addElement(new SymbolElement(1, 0, 0, 0, -20));

      sym6401.addElement(new SymbolElement(1, -40, -40, -40, -60));

      sym6401.addElement(new SymbolElement(1, -40, 40, -40, 20));

      sym6401.addElement(new SymbolElement(1, -80, 0, -80, -20));

      sym6401.addElement(new SymbolElement(1, 40, -40, 40, -60));

      sym6401.addElement(new SymbolElement(1, 40, 40, 40, 20));

      sym6401.addElement(new SymbolElement(1, 80, 0, 80, -20));
      symbole.put(sym6401.getName(), sym6401);

      // Capacity 6 matches; also stored as "6950".
      Symbol sym6500 = new Symbol("6500", 6, 30);
      sym6500.addElement(new SymbolElement(1, -40, 0, 40, 0));

      sym6500.addElement(new SymbolElement(1, -40, -40, -70, -70));

      sym6500.addElement(new SymbolElement(1, -20, -50, -40, -90));

      sym6500.addElement(new SymbolElement(1, 0, -55, 0, -100));

      sym6500.addElement(new SymbolElement(1, 40, -40, 70, -70));

      sym6500.addElement(new SymbolElement(1, 20, -50, 40, -90));
      symbole.put(sym6500.getName(), sym6500);
      symbole.put("6950", sym6500);

      // Forty-two elements in seven groups of six, one group around each position of 6111,
      // matching the capacity.
      Symbol sym6501 = new Symbol("6501", 42, 100);
      sym6501.addElement(new SymbolElement(1, -10, 0, 10, 0));

      sym6501.addElement(new SymbolElement(1, -10, -10, -20, -20));

      sym6501.addElement(new SymbolElement(1, -5, -12, -10, -26));

      sym6501.addElement(new SymbolElement(1, 0, -13, 0, -30));

      sym6501.addElement(new SymbolElement(1, 5, -12, 10, -26));

      sym6501.addElement(new SymbolElement(1, 10, -10, 20, -20));

      sym6501.addElement(new SymbolElement(1, -50, -40, -30, -40));

      sym6501.addElement(new SymbolElement(1, -50, -50, -60, -60));

      sym6501.addElement(new SymbolElement(1, -45, -52, -50, -66));

      sym6501.addElement(new SymbolElement(1, -40, -53, -40, -70));

      sym6501.addElement(new SymbolElement(1, -35, -52, -30, -66));

      sym6501.addElement(new SymbolElement(1, -30, -50, -20, -60));

      sym6501.addElement(new SymbolElement(1, -50, 40, -30, 40));

      sym6501.addElement(new SymbolElement(1, -50, 30, -60, 20));

      sym6501.addElement(new SymbolElement(1, -45, 28, -50, 14));

      sym6501.addElement(new SymbolElement(1, -40, 27, -40, 10));

      sym6501.addElement(new SymbolElement(1, -35, 28, -30, 14));

      sym6501.addElement(new SymbolElement(1, -30, 30, -20, 20));

      sym6501.addElement(new SymbolElement(1, -90, 0, -70, 0));

      sym6501.addElement(new SymbolElement(1, -90, -10, -100, -20));

      sym6501.addElement(new SymbolElement(1, -85, -12, -90, -26));

      sym6501.addElement(new SymbolElement(1, -80, -13, -80, -30));

      sym6501.addElement(new SymbolElement(1, -75, -12, -70, -26));

      sym6501.addElement(new SymbolElement(1, -70, -10, -60, -20));

      sym6501.addElement(new SymbolElement(1, 50, -40, 30, -40));

      sym6501.addElement(new SymbolElement(1, 50, -50, 60, -60));

      sym6501.addElement(new SymbolElement(1, 45, -52, 50, -66));

      sym6501.addElement(new SymbolElement(1, 40, -53, 40, -70));

      sym6501.addElement(new SymbolElement(1, 35, -52, 30, -66));

      sym6501.addElement(new SymbolElement(1, 30, -50, 20, -60));

      sym6501.addElement(new SymbolElement(1, 50, 40, 30, 40));

      sym6501.addElement(new SymbolElement(1, 50, 30, 60, 20));

      sym6501.addElement(new SymbolElement(1, 45, 28, 50, 14));

      sym6501.addElement(new SymbolElement(1, 40, 27, 40, 10));

      sym6501.addElement(new SymbolElement(1, 35, 28, 30, 14));

      sym6501.addElement(new SymbolElement(1, 30, 30, 20, 20));

      sym6501.addElement(new SymbolElement(1, 90, 0, 70, 0));

      sym6501.addElement(new SymbolElement(1, 90, -10, 100, -20));

      sym6501.addElement(new SymbolElement(1, 85, -12, 90, -26));

      sym6501.addElement(new SymbolElement(1, 80, -13, 80, -30));

      sym6501.addElement(new SymbolElement(1, 75, -12, 70, -26));

      sym6501.addElement(new SymbolElement(1, 70, -10, 60, -20));

      symbole.put(sym6501.getName(), sym6501);

      // Capacity 6 matches; also stored as "6960".
      Symbol sym6600 = new Symbol("6600", 6, 30);
      sym6600.addElement(new SymbolElement(1, -20, 0, -20, -40));
      sym6600.addElement(new SymbolElement(1, -20, -40, -30, -80));
      sym6600.addElement(new SymbolElement(1, -50, 0, -60, -40));

      sym6600.addElement(new SymbolElement(1, 20, 0, 20, -40));
      sym6600.addElement(new SymbolElement(1, 20, -40, 30, -80));
      sym6600.addElement(new SymbolElement(1, 50, 0, 60, -40));

      symbole.put(sym6600.getName(), sym6600);
      symbole.put("6960", sym6600);

      // Forty-two elements in fourteen groups of three, two groups around each of the seven
      // positions of 6111.
      Symbol sym6601 = new Symbol("6601", 42, 100);
      sym6601.addElement(new SymbolElement(1, -5, 0, -5, -10));
      sym6601.addElement(new SymbolElement(1, -5, -10, -10, -20));
      sym6601.addElement(new SymbolElement(1, -10, 0, -15, -10));

      sym6601.addElement(new SymbolElement(1, 5, 0, 5, -10));
      sym6601.addElement(new SymbolElement(1, 5, -10, 10, -20));
      sym6601.addElement(new SymbolElement(1, 10, 0, 15, -10));

      sym6601.addElement(new SymbolElement(1, -45, -40, -45, -50));
      sym6601.addElement(new SymbolElement(1, -45, -50, -50, -60));
      sym6601.addElement(new SymbolElement(1, -50, -40, -55, -50));

      sym6601.addElement(new SymbolElement(1, -35, -40, -35, -50));
      sym6601.addElement(new SymbolElement(1, -35, -50, -30, -60));
      sym6601.addElement(new SymbolElement(1, -30, -40, -25, -50));

      sym6601.addElement(new SymbolElement(1, -45, 40, -45, 30));
      sym6601.addElement(new SymbolElement(1, -45, 30, -50, 20));
      sym6601.addElement(new SymbolElement(1, -50, 40, -55, 30));

      sym6601.addElement(new SymbolElement(1, -35, 40, -35, 30));
      sym6601.addElement(new SymbolElement(1, -35, 30, -30, 20));
      sym6601.addElement(new SymbolElement(1, -30, 40, -25, 30));

      sym6601.addElement(new SymbolElement(1, -85, 0, -85, -10));
      sym6601.addElement(new SymbolElement(1, -85, -10, -90, -20));
      sym6601.addElement(new SymbolElement(1, -90, 0, -95, -10));

      sym6601.addElement(new SymbolElement(1, -75, 0, -75, -10));
      sym6601.addElement(new SymbolElement(1, -75, -10, -70, -20));
      sym6601.addElement(new SymbolElement(1, -70, 0, -65, -10));

      sym6601.addElement(new SymbolElement(1, 45, -40, 45, -50));
      sym6601.addElement(new SymbolElement(1, 45, -50, 50, -60));
      sym6601.addElement(new SymbolElement(1, 50, -40, 55, -50));

      sym6601.addElement(new SymbolElement(1, 35, -40, 35, -50));
      sym6601.addElement(new SymbolElement(1, 35, -50, 30, -60));
      sym6601.addElement(new SymbolElement(1, 30, -40, 25, -50));

      sym6601.addElement(new SymbolElement(1, 45, 40, 45, 30));
      sym6601.addElement(new SymbolElement(1, 45, 30, 50, 20));
      sym6601.addElement(new SymbolElement(1, 50, 40, 55, 30));

      sym6601.addElement(new SymbolElement(1, 35, 40, 35, 30));
      sym6601.addElement(new SymbolElement(1, 35, 30, 30, 20));
      sym6601.addElement(new SymbolElement(1, 30, 40, 25, 30));

      sym6601.addElement(new SymbolElement(1, 85, 0, 85, -10));
      sym6601.addElement(new SymbolElement(1, 85, -10, 90, -20));
      sym6601.addElement(new SymbolElement(1, 90, 0, 95, -10));

      sym6601.addElement(new SymbolElement(1, 75, 0, 75, -10));
      sym6601.addElement(new SymbolElement(1, 75, -10, 70, -20));
      sym6601.addElement(new SymbolElement(1, 70, 0, 65, -10));
      symbole.put(sym6601.getName(), sym6601);

      // Also stored as "6700" and "6970".
      Symbol sym6710 = new Symbol("6710", 2, 30);
      sym6710.addElement(new SymbolElement(6, 0, -70, 30, 0, 360, NO_FILL));
      sym6710.addElement(new SymbolElement(1, 0, -40, 0, 0));
      symbole.put(sym6710.getName(), sym6710);
      symbole.put("6700", sym6710);
      symbole.put("6970", sym6710);

      // Seven pairs, each a value-10 element followed by an element spanning 10 units in y. Also
      // stored as "6701".
      Symbol sym6711 = new Symbol("6711", 14, 100);
      sym6711.addElement(new SymbolElement(6, 0, -20, 10, 0, 360, NO_FILL));
      sym6711.addElement(new SymbolElement(1, 0, -10, 0, 0));

      sym6711.addElement(new SymbolElement(6, -40, -60, 10, 0, 360, NO_FILL));
      sym6711.addElement(new SymbolElement(1, -40, -50, -40, -40));

      sym6711.addElement(new SymbolElement(6, -40, 20, 10, 0, 360, NO_FILL));
      sym6711.addElement(new SymbolElement(1, -40, 30, -40, 40));

      sym6711.addElement(new SymbolElement(6, -80, -20, 10, 0, 360, NO_FILL));
      sym6711.addElement(new SymbolElement(1, -80, -10, -80, 0));

      sym6711.addElement(new SymbolElement(6, 40, -60, 10, 0, 360, NO_FILL));
      sym6711.addElement(new SymbolElement(1, 40, -50, 40, -40));

      sym6711.addElement(new SymbolElement(6, 40, 20, 10, 0, 360, NO_FILL));
      sym6711.addElement(new SymbolElement(1, 40, 30, 40, 40));

      sym6711.addElement(new SymbolElement(6, 80, -20, 10, 0, 360, NO_FILL));
      sym6711.addElement(new SymbolElement(1, 80, -10, 80, 0));
      symbole.put(sym6711.getName(), sym6711);
      symbole.put("6701", sym6711);

      Symbol sym6720 = new Symbol("6720", 2, 30);
      sym6720.addElement(new SymbolElement(6, 0, 0, 80, 0, 360, NO_FILL));
      sym6720.addElement(new SymbolElement(1, 0, 0, 0, 80));
      symbole.put(sym6720.getName(), sym6720);

      // Seven pairs at the seven positions of 6111 fill the capacity of 14.
      Symbol sym6721 = new Symbol("6721", 14, 100);
      sym6721.addElement(new SymbolElement(6, 0, 0, 10, 0, 360, NO_FILL));
      sym6721.addElement(new SymbolElement(1, 0, 10, 0, 0));

      sym6721.addElement(new SymbolElement(6, -40, -40, 10, 0, 360, NO_FILL));
      sym6721.addElement(new SymbolElement(1, -40, -40, -40, -30));

      sym6721.addElement(new SymbolElement(6, -40, 40, 10, 0, 360, NO_FILL));
      sym6721.addElement(new SymbolElement(1, -40, 40, -40, 50));

      sym6721.addElement(new SymbolElement(6, -80, 0, 10, 0, 360, NO_FILL));
      sym6721.addElement(new SymbolElement(1, -80, 10, -80, 0));

      sym6721.addElement(new SymbolElement(6, 40, -40, 10, 0, 360, NO_FILL));
      sym6721.addElement(new SymbolElement(1, 40, -40, 40, -30));

      sym6721.addElement(new SymbolElement(6, 40, 40, 10, 0, 360, NO_FILL));
      sym6721.addElement(new SymbolElement(1, 40, 40, 40, 50));

      sym6721.addElement(new SymbolElement(6, 80, 0, 10, 0, 360, NO_FILL));
      sym6721.addElement(new SymbolElement(1, 80, 10, 80, 0));
      symbole.put(sym6721.getName(), sym6721);

      Symbol sym7100 = new Symbol("7100", 2, 30);
      sym7100.addElement(new SymbolElement(6, 0, -40, 40, 225, 270, NO_FILL));
      sym7100.addElement(new SymbolElement(1, 30, -10, 60, -10));
      symbole.put(sym7100.getName(), sym7100);

      // Seven pairs, each an element ending in 225 and 270 followed by an element spanning 10
      // units in x. Capacity 14 matches.
      Symbol sym7101 = new Symbol("7101", 14, 100);
      sym7101.addElement(new SymbolElement(6, 0, -10, 10, 225, 270, NO_FILL));
      sym7101.addElement(new SymbolElement(1, 7, -2, 17, -2));
      sym7101.addElement(new SymbolElement(6, -40, -50, 10, 225, 270, NO_FILL));
      sym7101.addElement(new SymbolElement(1, -33, -42, -23, -42));
      sym7101.addElement(new SymbolElement(6, -40, 30, 10, 225, 270, NO_FILL));
      sym7101.addElement(new SymbolElement(1, -33, 38, -23, 38));
      sym7101.addElement(new SymbolElement(6, -80, -10, 10, 225, 270, NO_FILL));
      sym7101.addElement(new SymbolElement(1, -73, -2, -63, -2));
      sym7101.addElement(new SymbolElement(6, 40, -50, 10, 225, 270, NO_FILL));
      sym7101.addElement(new SymbolElement(1, 47, -42, 57, -42));
      sym7101.addElement(new SymbolElement(6, 40, 30, 10, 225, 270, NO_FILL));
      sym7101.addElement(new SymbolElement(1, 47, 38, 57, 38));
      sym7101.addElement(new SymbolElement(6, 80, -10, 10, 225, 270, NO_FILL));
      sym7101.addElement(new SymbolElement(1, 87, -2, 97, -2));
      symbole.put(sym7101.getName(), sym7101);

      // The first two elements repeat 5903's arguments, and a third is added. Capacity 3 matches.
      Symbol sym7200 = new Symbol("7200", 3, 30);
      sym7200.addElement(new SymbolElement(1, -50, 0, 0, -100));

      sym7200.addElement(new SymbolElement(1, 50, 0, 0, -100));

      sym7200.addElement(new SymbolElement(1, 50, 0, 80, 0));
      symbole.put(sym7200.getName(), sym7200);

      // Seven groups of three elements fill the capacity of 21.
      Symbol sym7201 = new Symbol("7201", 21, 100);
      sym7201.addElement(new SymbolElement(1, -10, 0, 0, -20));

      sym7201.addElement(new SymbolElement(1, 10, 0, 0, -20));

      sym7201.addElement(new SymbolElement(1, 10, 0, 15, 0));

      sym7201.addElement(new SymbolElement(1, -50, -40, -40, -60));

      sym7201.addElement(new SymbolElement(1, -30, -40, -40, -60));

      sym7201.addElement(new SymbolElement(1, -30, -40, -25, -40));

      sym7201.addElement(new SymbolElement(1, -50, 40, -40, 20));

      sym7201.addElement(new SymbolElement(1, -30, 40, -40, 20));

      sym7201.addElement(new SymbolElement(1, -30, 40, -25, 40));

      sym7201.addElement(new SymbolElement(1, -90, 0, -80, -20));

      sym7201.addElement(new SymbolElement(1, -70, 0, -80, -20));

      sym7201.addElement(new SymbolElement(1, -70, 0, -65, 0));

      sym7201.addElement(new SymbolElement(1, 50, -40, 40, -60));

      sym7201.addElement(new SymbolElement(1, 30, -40, 40, -60));

      sym7201.addElement(new SymbolElement(1, 50, -40, 55, -40));

      sym7201.addElement(new SymbolElement(1, 50, 40, 40, 20));

      sym7201.addElement(new SymbolElement(1, 30, 40, 40, 20));

      sym7201.addElement(new SymbolElement(1, 50, 40, 55, 40));

      sym7201.addElement(new SymbolElement(1, 90, 0, 80, -20));

      sym7201.addElement(new SymbolElement(1, 70, 0, 80, -20));

      sym7201.addElement(new SymbolElement(1, 90, 0, 95, 0));
      symbole.put(sym7201.getName(), sym7201);

      // Capacity 5 matches the five elements.
      Symbol sym7300 = new Symbol("7300", 5, 30);
      sym7300.addElement(new SymbolElement(6, 50, -25, 40, 225, 270, NO_FILL));
      sym7300.addElement(new SymbolElement(1, 75, 0, 100, 0));

      sym7300.addElement(new SymbolElement(1, -100, 0, -60, -80));

      sym7300.addElement(new SymbolElement(1, -20, 0, -60, -80));

      sym7300.addElement(new SymbolElement(1, -20, 0, 0, 0));
      symbole.put(sym7300.getName(), sym7300);

      // Three groups of three elements around (0, 0), (-80, 0) and (80, 0), plus four pairs with
      // 225 and 270 around (±40, -50) and (±40, 30): 9 + 8 = 17, the capacity.
      Symbol sym7301 = new Symbol("7301", 17, 100);
      sym7301.addElement(new SymbolElement(1, -10, 0, 0, -20));

      sym7301.addElement(new SymbolElement(1, 10, 0, 0, -20));

      sym7301.addElement(new SymbolElement(1, 10, 0, 15, 0));

      sym7301.addElement(new SymbolElement(6, -40, -50, 10, 225, 270, NO_FILL));
      sym7301.addElement(new SymbolElement(1, -33, -42, -23, -42));

      sym7301.addElement(new SymbolElement(6, -40, 30, 10, 225, 270, NO_FILL));
      sym7301.addElement(new SymbolElement(1, -33, 38, -23, 38));

      sym7301.addElement(new SymbolElement(1, -90, 0, -80, -20));

      sym7301.addElement(new SymbolElement(1, -70, 0, -80, -20));

      sym7301.addElement(new SymbolElement(1, -70, 0, -65, 0));

      sym7301.addElement(new SymbolElement(6, 40, -50, 10, 225, 270, NO_FILL));
      sym7301.addElement(new SymbolElement(1, 47, -42, 57, -42));

      sym7301.addElement(new SymbolElement(6, 40, 30, 10, 225, 270, NO_FILL));
      sym7301.addElement(new SymbolElement(1, 47, 38, 57, 38));

      sym7301.addElement(new SymbolElement(1, 90, 0, 80, -20));

      sym7301.addElement(new SymbolElement(1, 70, 0, 80, -20));

      sym7301.addElement(new SymbolElement(1, 90, 0, 95, 0));
      symbole.put(sym7301.getName(), sym7301);

      // Capacity 5 with three elements added. The two spare slots stay null and are never read
      // because loops stop at the element count.
      Symbol sym7400 = new Symbol("7400", 5, 30);
      sym7400.addElement(new SymbolElement(6, -50, -25, 40, 225, 270, NO_FILL));

      sym7400.addElement(new SymbolElement(1, 100, 0, 60, -80));

      sym7400.addElement(new SymbolElement(1, 20, 0, 60, -80));

      symbole.put(sym7400.getName(), sym7400);

      // Capacity 17 with ten elements added; the seven spare slots are never read.
      Symbol sym7401 = new Symbol("7401", 17, 100);
      sym7401.addElement(new SymbolElement(1, -10, 0, 0, -20));

      sym7401.addElement(new SymbolElement(1, 10, 0, 0, -20));

      sym7401.addElement(new SymbolElement(6, -40, -50, 10, 225, 270, NO_FILL));

      sym7401.addElement(new SymbolElement(6, -40, 30, 10, 225, 270, NO_FILL));

      sym7401.addElement(new SymbolElement(1, -90, 0, -80, -20));

      sym7401.addElement(new SymbolElement(1, -70, 0, -80, -20));

      sym7401.addElement(new SymbolElement(6, 40, -50, 10, 225, 270, NO_FILL));

      sym7401.addElement(new SymbolElement(6, 40, 30, 10, 225, 270, NO_FILL));

      sym7401.addElement(new SymbolElement(1, 90, 0, 80, -20));

      sym7401.addElement(new SymbolElement(1, 70, 0, 80, -20));
      symbole.put(sym7401.getName(), sym7401);

      // 9999: VOID
      symbole.put("9999", VOID);

    } catch (IllegalArgumentException e) {
      // Prints only the message, without a stack trace, to standard output. Class initialization
      // then completes normally, so the failure shows up later as an IException from getSymbol for
      // each name not yet registered.
      System.out.println(e.getMessage());
    }

  }
}
