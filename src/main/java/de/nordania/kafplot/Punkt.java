/*
 * Represents one surveying point: its coordinates y (Rechtswert) and x, a height, coordinate
 * differences dy/dx, error-ellipse axes, a bit field of boolean markers and two attribute sets.
 * oldParam holds the attributes as loaded and aktParam the ones currently edited. The attribute
 * getters read aktParam, while comparisons between the two sets drive the change report, the
 * export of loaded attributes and the new-point tests. For export, buildKatNr composes point
 * numbers from the plain or renumbering number plus a map-sheet code taken from the coordinates or
 * an NBZ tag. A long series of toXxxLine methods writes the point in fixed-column text formats,
 * and writeObject/readObject handle the binary form. drawSymbol and writeSymbol choose symbols and
 * colours from the marking attributes and the global KafPlotProperties switches, keeping the
 * working colours in static fields shared by all points.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IInscription;
import de.nordania.awt.IInscriptionComponent;
import de.nordania.awt.IViewport;
import de.nordania.geom.DDimension;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.io.DxfConstants;
import de.nordania.io.DxfFileWriter;
import de.nordania.kafplot.io.IOProperties;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.KatasternachweisIOProperties;
import de.nordania.kafplot.io.aga.AgaIOProperties;
import de.nordania.kafplot.io.alkis.AlkisIOProperties;
import de.nordania.kafplot.io.caddy.CaddyIOProperties;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.sta.StaIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.kataster.KatasterStatus;
import de.nordania.lang.Exceptionable;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.LongHashObject;
import de.nordania.util.Sortable;
import de.nordania.util.sml.Tag;
import de.nordania.xml.Node;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

/**
 * Ein KafPlot-Punkt mit Koordinaten, Parametern und Zustandsmerkern.
 */
public class Punkt extends DPoint
  implements Cloneable, KatasterElement, PunktContainer, Exceptionable, Messager,
	     Drawable, LongHashObject, DatObject, TagObject,
	     Sortable, de.nordania.util.Comparable, StatElement
{
  /**
   * Selector codes for updateParameter and addParameter. UNKNOWN through SW name the value to be
   * taken from the source point; a code that has no case in those switches copies no value.
   */
  public static final int UNKNOWN  =   0;
  public static final int PNR      = 101;
  public static final int UM_PNR   = 102;

  /**
   * The 2xx codes name attributes held in the PunktParameter sets. updateParameter and
   * addParameter change them on a copy of the current set and reinstall that copy with
   * initParameter; they are not fields of this class.
   */
  public static final int PS       = 200;
  public static final int PA       = 201;
  public static final int EB       = 202;
  public static final int VA       = 203;
  public static final int LS       = 204;
  public static final int LG       = 205;
  public static final int LZ       = 206;
  public static final int HS       = 207;
  public static final int HG       = 208;
  public static final int DS       = 209;
  public static final int SP       = 210;
  public static final int ZL       = 211;
  public static final int VVA      = 220;
  public static final int VVT      = 221;
  public static final int OSKA     = 222;
  public static final int PST      = 223;

  /**
   * The 3xx codes select plain coordinate fields. In updateParameter, Y, X and H skip a zero
   * source value, so a source without that coordinate does not wipe a set one.
   */
  public static final int Y        = 301;
  public static final int X        = 302;
  public static final int H        = 303;

  public static final int DY       = 351;
  public static final int DX       = 352;

  /**
   * Ellipse selectors: A and B copy the half axes in millimetres, T the rotation in 0.1 gon.
   */
  public static final int A        = 401;
  public static final int B        = 402;
  public static final int T        = 403;

  public static final int LSP      = 411;
  public static final int HSP      = 412;
  public static final int LHSP     = 413;

  public static final int SW       = 451;

  public static final int ONLINE   = 901;

  public static final int KAT_ALL  = 1000;
  public static final int KAT_NEU  = 1001;
  public static final int KAT_AEND = 1002;
  public static final int KAT_DIFF = 1003;
  public static final int KAT_ALT  = 1004;
  public static final int KAT_NUTZ = 1005;
  public static final int KAT_GEB  = 1006;

    /**
     * Separates the remark loaded with the point from text added later. Everything before the
     * first delimiter is the old remark and everything after it the new one (see addNewBemerkung,
     * getOldBemerkung and getNewBemerkung).
     */
    private static final char TEXT_DELIM = '\n';

  /**
   * Plain point number. equals, hashCode, compareTo, isLt and longHashKey use only this value,
   * never umnum, so setting a renumbering number does not change the point's identity in hashed or
   * sorted collections.
   */
  public long  nr;
    /**
     * getNr returns this instead of nr whenever it is positive; OHNE_NUMMER (0) means there is
     * none.
     */
    private long  umnum;           // Umnummerierungsnummer
  /**
   * Written as point accuracy by toDatLine, toPdkLine, toAlkisPunktLine and toEdbsLine. Where it
   * is 0, those writers substitute KafkaIOProperties.defaultPg or the fixed 0.025.
   */
  public float g;                // Größe der Lagegenauigkeit
  public float h;                // Höhe
  /**
   * For points with ps 0 or 5, getOriginal, toDatLine and toHomLine treat y - dy, x - dx as the
   * unshifted position. setPsOfCommand folds the difference into y, x and then zeroes both.
   */
  public float dy, dx;           // Koordinatendifferenz zum Original
  public float dh, dl;
  /**
   * isKontrolliert counts a non-zero lsp as checked. buildPunktStatus derives a status from lsp
   * when no usable Lg is set.
   */
  public float lsp, hsp, lhsp;   // Restklaffungen Koo, Hoehe
  public float zl;
  public float ag, az;           // Grössen der Polarpunkte

  /**
   * Stored as a byte. The code uses -2, 0, 1, 2, 3 and 5, which getClassName names. Exporters
   * apply the dy/dx correction only to ps 0 and 5, and handle ps 1 and 2 as their fixed cases.
   */
  private byte  ps;              // Koordinatenkennzeichen (Punktstatus)
  /**
   * Read through getInternalPs. The Kataster tests treat 0 as a loaded point, 1 and 2 as separate
   * cases and -2 as excluded from the record.
   */
  private byte  ks;              // Punktstatus bei Nachweisen
  /**
   * getSP converts a and b to metres. When a and b are both 0, toKplLine leaves the accuracy
   * columns blank and writeObject stores no ellipse group.
   */
  public int   a, b;             // Halbachsen der Fehlerellipse in mm
  public short t;                // Drehwinkel der Fehlerellipse in 0.1gon
  /**
   * setSymbolWinkel stores radians times 10000, rounded, so 1.5708 rad becomes 15708. writeObject
   * narrows it to a short after reducing it to one turn.
   */
  public int  sw;                // Symbolwinkel in 0.0001 rad

  /**
   * initParameter sets oldParam and aktParam to the same value, while updateParameter changes only
   * aktParam. Comparing the two shows which attributes changed since loading, as
   * createAttStatusString does. Both start as PunktParameterVoid.VOID, which hasParameter treats
   * as no parameters.
   */
  private PunktParameter oldParam = PunktParameterVoid.VOID;
  private PunktParameter aktParam = PunktParameterVoid.VOID;

  /**
   * writeObject stores this only when it is present and KpvIOProperties.writeStatistik() allows;
   * otherwise it writes a single 0 byte.
   */
  private Stat stat = null;           // die Statistik ist optional ...

  /**
   * Bit set for the boolean markers; each accessor pair masks one FLAG_ constant. writeObject and
   * readObject store the whole int, so the bit values are part of the binary file format and must
   * keep their positions.
   */
  private int flags;                  // Merker fuer true/false
  /**
   * Bits for the columns toUmnumLine writes even without writeFullParameter. setFlagPA and its
   * siblings manage 1, 2, 4, 8, 16, 64, 2048 and 4096; the other bits tested there can only be set
   * through the public setUmnumFlag(int).
   */
  private int umnumFlags;        // Merker fuer Felder in der Umnummerierungsschnittstelle

  private final static int FLAG_STANDPUNKT      =   2;
  private final static int FLAG_REFERENZ        =   4;
  private final static int FLAG_INLINIE         =   8;
  private final static int FLAG_TRAFOPP         =  16;
  private final static int FLAG_DIGITPP         =  32;
  private final static int FLAG_KOO_DIFF        =  64;
  private final static int FLAG_ON              = 128;
  private final static int FLAG_FORTFUEHRUNG    = 256;
  private final static int FLAG_STANDHOEHE      = 512;
  private final static int FLAG_MESS_GPS        =1024;
  private final static int FLAG_MESS_EIG        =2048;
  private final static int FLAG_MESS_POL        =4096;
  private final static int FLAG_MESS_KNW        =8192;
  private final static int FLAG_UM_PNR          = 1024 * 1024;
  private final static int FLAG_SWITCH_NBZ      = 2 * 1024 * 1024;
  private final static int FLAG_ERR_HOLD_KOO    = 8 * 1024 * 1024;
  private final static int FLAG_MASTER          = 16 * 1024 * 1024;
  private final static int FLAG_SLAVE           = 32 * 1024 * 1024;
  private final static int FLAG_INDIREKT        = 64 * 1024 * 1024;
  private final static int FLAG_ZEIGT_AUF       = 128 * 1024 * 1024;

    private final static int FLAG_TRAFO = 256 * 1024 * 1024;

  private final static int FLAG_USED_LINE       = 512 * 1024 * 1024;
  private final static int FLAG_USED            = 1024 * 1024 * 1024;
  /**
   * Integer.MIN_VALUE, the sign bit. With it set, flags is negative, which the accessors handle
   * because they test the masked value with != 0.
   */
  private final static int FLAG_TEMP1           = -2147483647 - 1;

  private String riss;
  private String bemerkung;

  public static final long NUMBEZ_NUMMER = -9L;
  public static final long OHNE_NUMMER = 0;

    public static final float HSP_FEST = 0.000001f;

  /**
   * Converts radians to gon: 200/π, so π/2 rad times RO gives 100 gon. toGeografOutLine uses it
   * for the symbol angle.
   */
  private static final double RO = 200.d / Math.PI;

    /**
     * Static and shared by every point. drawMarkSymbol uses it and background whenever it is not
     * printing.
     */
    private static Color foreground = Color.black;

    private static Color background = Color.white;

    private static Random random = new Random();

  // String-Konstanten fuer toHtmTableRowLine()
  private static final String TRA = "<TR>";
  private static final String TRE = "</TR>";
  private static final String TDA = "<TD>";
  private static final String TDE = "</TD>";
  /**
   * Closes one cell and opens the next. A row is TRA, TDA, the values separated by TDM, then TDE
   * and TRE, as toHtmTableRowLine builds it.
   */
  private static final String TDM = "</TD><TD>";

  // alle Titel fuer die HTML Tabelle
  public static final String TABLE_HEADER_ALL =
        TRA+
	"<TH>Nummer</TH>"+
	"<TH>Rechtswert</TH>"+
	"<TH>Hochwert</TH>"+
	"<TH>H&ouml;he</TH>"+
	"<TH>Pa</TH>"+
	"<TH>Lg</TH>"+
	"<TH>Lz</TH>"+
	"<TH>Ea</TH>"+
	"<TH>Eq</TH>"+
	"<TH>Va</TH>"+
	"<TH>Vb</TH>"+
	"<TH>Bemerkung</TH>"+
	TRE;

      // nur Punktnummer Titel fuer die HTML Tabelle
      public static final String TABLE_HEADER_PNR =
        TRA+
	"<TH>Nummer</TH>"+
	TRE;


    /**
     * Scale factors, multiplied by D_FAK, for the found-marking symbol winp in drawSymbol: 1 when
     * the main symbol is Symbol.UV and 0.5 otherwise.
     */
    private static final double OBER_VERM   = 1.d;
    private static final double UNTER_VERM  = 0.5d;
    private static final double RAISED      = 1.4d;
    private static final double TRAFO       = 1.6d;
    /**
     * Base scale for every symbol drawn here. getSymbolRadius multiplies the symbol width by it,
     * so width 20 gives radius 4.
     */
    private static final double D_FAK       = 0.2d;
    /**
     * Extra size that drawMarkSymbol adds to the scaled symbol width: 2 for transformation marks
     * and 4 for plain marks (see the factor computed there).
     */
    private static final int RA_TRAFO      = 2;
    private static final int RA_MARK       = 4;

    /**
     * Working colours for drawSymbol and writeSymbol: colorBg is the symbol background, colorOv
     * the foreground of the main symbol, colorTv the foreground of the found-marking and depth
     * symbols, and colorUv the DXF colour of the found marking. Being static, they are overwritten
     * by every point that runs those branches.
     */
    private static Color colorBg, colorOv, colorUv, colorTv;

    public Punkt()
  {
    // Number OHNE_NUMMER at position 0,0. Through the chained constructor, this point, like every
    // other constructed here, starts with the on marker set.
    this(OHNE_NUMMER, 0.d, 0.d);
  }

  public Punkt(DPoint p)
  {
    // Takes only the DPoint's y and x; the new point has no number.
    this(OHNE_NUMMER, p.y, p.x);
  }

  public Punkt(double y, double x)
  {
    this(OHNE_NUMMER, y, x);
  }

  public Punkt(long nr)
  {
    this(nr, 0.d, 0.d);
  }

  public Punkt(long nr, double y, double x)
  {
    this(nr, y, x, 0.f);
  }

  public Punkt(long nr, double y, double x, float h)
  {
    // Leaves both parameter sets at VOID and all other fields at Java defaults, so ps is 0 and on
    // is the only marker set.
    this.nr = nr;

    this.y = y;
    this.x = x;
    this.h = h;

        this.aktParam = PunktParameterVoid.VOID;

    this.setOn(true);
  }

  /**
   * Parameter fuer neu bestimmte Punkte.
   */
  public Punkt(long l, int pa, int va, double y, double x)
  {
    this(l, pa, va, y, x, 0.f, 0, 0, 0, 0);
  }

  public Punkt(long l,
	       int pa, int va, int eb,
	       char folie,
	       double y, double x)
  {
    this(l, pa, va, y, x, 0.f, 0, 0, 0, 0);
  }

  public Punkt(long nr,
	       int pa, int va,
	       double y, double x, float h,
	       int ls, int lg, int hs, int hg)
  {
    // Builds an ALK parameter set from the given attributes with found-marking Vva and depth Vvt
    // at 0. It is installed below as both the loaded and the current set, so a new point starts
    // with no attribute changes.
    PunktParameterALK p = new PunktParameterALK();


    this.nr = nr;

    p.setPa(pa);
    p.setVa(va);

    this.y = y;
    this.x = x;
    this.h = h;
    this.setOn(true);

    p.setLs(ls);
    p.setLg(lg);

    p.setHs(hs);
    p.setHg(hg);

    p.setVva(0);
    p.setVvt(0);

    this.sw = 0;

    this.initParameter(p);
  }

  public Object clone()
  {
    // Returns null only if super.clone throws CloneNotSupportedException. Object references such
    // as the parameter sets, remark and statistics are not duplicated here.
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

    /**
       Liefert bevorzugt UM-Nummer dieses Punktes, so
       vorhanden, sonst direkt die Punktnummer.
    */
  public long getNr()
  {
        // Example: umnum 4711 returns 4711 even when nr is 123; an umnum of 0 or less falls back
        // to nr.
        return getUmnum() > 0 ? getUmnum() : nr;
  }

    /**
       Liefert entweder echte Punktnummer, oder,
       so Angabe 'bevorzugt = true',
       bevorzugt UM-Nummer dieses Punktes, so
       vorhanden, sonst direkt die Punktnummer.
    */
  public long getNr(boolean bevorzugt)
  {
        // With bevorzugt false, nr is returned unconditionally; with true, this behaves exactly
        // like getNr().
        return !bevorzugt ? nr : getNr();
  }

    public long getNr5()
    {
        // Last five digits of getNr(), e.g. 1234567 gives 34567. Negative numbers give a
        // non-positive remainder.
        return getNr() % 100000;
    }

    public static long getNr5(long nr)
    {
        return nr % 100000;
    }

    public long getNr6()
    {
        // Last six digits of getNr(), e.g. 1234567 gives 234567.
        return getNr() % 1000000;
    }

    public static long getNr6(long nr)
    {
        return nr % 1000000;
    }

  public long getKatNr()
  {
    // Kataster points, meaning getKafPa() > 0, use the five-digit form; all others use the full
    // number.
    return !isKatasterPunkt() ? getNr() : getNr5();
  }

    /**
       Baut die ALKIS-Punktkennung.
    */
  public String buildAlkisNr(boolean use_pkn)
  {
    String pkn;

    // A PKN tag in the remark takes precedence. With use_pkn its value is returned whole;
    // otherwise it passes through IFormat.getRightString with width 6.
    if (this.hasTag("PKN"))
    {
      pkn = getTag("PKN").getValue();
      return (use_pkn ? pkn : IFormat.getRightString(pkn, 6));
    }
    else if (this.getKafPa() > 0)
    {
      // Kataster points build the long identifier from the export addition plus the NR14 number,
      // or just the six-digit number when use_pkn is false. Under the ALKIS model, nb8 34565678
      // and number 1234567 give an NR14 number of 34565678234567 before the addition.
      return Long.toString(use_pkn ?
			   AlkisIOProperties.getExportPnrAddition() +
			   buildKatNr(PunktNummer.NR14, getNr()) :
			     getNr6());
    }
    else
    {
      // Points without a positive Pa get the letter v followed by the number formatted with
      // IFormat.i.
      return "v" + IFormat.i.format(getNr());
    }
  }

    /**
       Baut die Punktnummer fuer UM/KAT Nummerierung.
       Diese Methode entscheidet, ob Punktnummer oder
       UM-PNR exportiert wird.
    */
    public long buildKatNr(int model)
    {
    return this.buildKatNr(model, this.getNr());
    }

    /**
       Baut die Punktnummer fuer UM/KAT Nummerierung.
       Diese Methode uebernimmt die explizite Angabe,
       ob Punktnummer oder UM-PNR exportiert wird
    */
    public long buildKatNr(int model, boolean umnum)
    {
    return this.buildKatNr(model, this.getNr(umnum));
    }

    /**
       Baut die Punktnummer fuer UM/KAT Nummerierung jedes beliebigen
       Wertes von @see getNr() oder @see getUmnum().
     */
  public long buildKatNr(int model, long nr)
  {
    // Non-kataster points keep the given number unchanged for every model.
    if (!isKatasterPunkt())
      return nr;

        // nb8 is the map-sheet code from createNb: an NBZ tag, or the kilometre value of y times
        // 10000 plus that of x. For example, y 3456789 and x 5678901 give 34565678.
        int nb8 = this.createNb();
        // The table is selected by the point's own model, not by the requested number model. Model
        // 1 inserts Pa and uses five-digit numbers; model 2 uses six-digit numbers. Any other
        // model, or a number model without a case, returns nr unchanged.
        int punktModel = this.getModel();

    if (punktModel == 1) // ALK
    {
      switch (model)
      {
      case PunktNummer.NR:
        return nr;
      case PunktNummer.NR5:
        return getNr5(nr);
      case PunktNummer.NR6:
        // Pa becomes the sixth digit: Pa 3 and number 1234567 give 334567.
        return this.getPa() * 100000L + getNr5(nr);
      case PunktNummer.NR7:
        // Model 7 puts the two-digit Nb2 ahead of the five-digit number; nb8 12345678 gives Nb2
        // 48, so point number 34567 becomes 4834567.
        return this.getNb2(nb8) * 100000L + getNr5(nr);
      case PunktNummer.NR8:
        // Nb2, then Pa, then five digits: Nb2 68, Pa 3 and 34567 give 68334567.
        return this.getNb2(nb8) * 1000000L + this.getPa() * 100000L + getNr5(nr);
      case PunktNummer.NR9:
        // NR9 and NR10 use the four-digit Nb4, two digits each from the y and x kilometre values.
        // nb8 34565678 gives 5678, so number 34567 becomes 567834567 under NR9.
        return this.getNb4(nb8) * 100000L + getNr5(nr);
      case PunktNummer.NR10:
        return this.getNb4(nb8) * 1000000L + this.getPa() * 100000L + getNr5(nr);
      case PunktNummer.NR11:
        // The leading digit of nb8 times 10^10, followed by Nb4, Pa and five digits. nb8 34565678,
        // Pa 3 and number 34567 give 35678334567.
        return nb8 / 10000000L * 10000000000L + this.getNb4(nb8) * 1000000L
          + this.getPa() * 100000L + getNr5(nr);
      case PunktNummer.NR13:
        // The full eight-digit nb8 followed by five digits: 34565678 and 34567 give 3456567834567.
        return nb8 * 100000L + getNr5(nr);
      case PunktNummer.NR14:
        // The same with Pa in between: 34565678, Pa 3 and 34567 give 34565678334567.
        return nb8 * 1000000L + this.getPa() * 100000L + getNr5(nr);
      case PunktNummer.NR14BSP:
        // NR14BSP first reorders nb8 through getNb8Alk, swapping its middle digit pairs.
        return getNb8Alk(nb8) * 1000000L + this.getPa() * 100000L + getNr5(nr);
      default:
        break;
      }
    }
    else if (punktModel == 2) // ALKIS
    {
      switch (model)
      {
      case PunktNummer.NR:
        return nr;
      case PunktNummer.NR5:
        return getNr5(nr);
      case PunktNummer.NR6:
        // ALKIS forms never insert Pa, which getNumPa instead reads from the sixth digit of the
        // number. NR7, NR9 and NR13 have no case here and return nr unchanged.
        return getNr6(nr);
      case PunktNummer.NR8:
        return this.getNb2(nb8) * 1000000L + getNr6(nr);
      case PunktNummer.NR10:
        return this.getNb4(nb8) * 1000000L + getNr6(nr);
      case PunktNummer.NR11:
        return nb8 / 10000000L * 10000000000L + this.getNb4(nb8) * 1000000L + getNr6(nr);
      case PunktNummer.NR12:
        // NR12 takes three digits each from the y and x kilometre values: nb8 34565678 gives
        // 456678, followed by six digits.
        return this.getNb6(nb8) * 1000000L + getNr6(nr);
      case PunktNummer.NR14:
        // For example, nb8 34565678 and number 1234567 give 34565678234567.
        return nb8 * 1000000L + getNr6(nr);
      case PunktNummer.NR15:
        // meridianDecade sits in front of the eight-digit nb8 (a nine-digit one of an easting with
        // its zone has it already) and is followed by the six-digit number, so the result needs the
        // full range of a long.
        return ((nb8 < 100000000 ? KafkaIOProperties.meridianDecade * 100000000L : 0) + nb8) * 1000000L + getNr6(nr);
      default:
        break;
      }
    }
    // Reached for non-listed models and number models; the number is passed through unchanged.
    return nr;
  }

  public int getNumPa()
  {
    return getNumPa(aktParam);
  }

  public int getNumPa(PunktParameter param)
  {
    int model;

    model = param.getModel();

    // Model 1 keeps Pa in the parameter set. Model 2 takes the sixth digit from the right of
    // getNr(), so 1234567 gives 2. Other models give 0.
    if (model == 1) {
      return param.getModPa();
    } else if (model == 2) {
      return (int)((getNr() % (1000L*1000L)) / (100L*1000L));
    } else {
      return 0;
    }
  }

  public int getNb2()
  {
    // The (int) cast applies to y before the division. The result is the units digit of each
    // kilometre value: y 3456789 and x 5678901 give 6 and 8, so 68.
    return (int)y / 1000 % 10 * 10 + (int)x / 1000 % 10;
  }

  private  int getNb2(int nb8)
    {
	// The same two digits read from an eight-digit nb8: 34565678 gives 6 from the y part and 8
	// from the x part, so 68.
	return nb8 / 10000 % 10 * 10 + nb8 % 10 ;
    }

  public int getNb4()
  {
    // The last two digits of each kilometre value: 3456 and 5678 give 56 and 78, so 5678.
    return (int)y / 1000 % 100 * 100 + (int)x / 1000 % 100;
  }

  private int getNb4(int nb8)
    {
	// The same digits taken from nb8: 34565678 gives 56 * 100 + 78 = 5678.
	return nb8 / 10000 % 100 * 100 + nb8 % 100;
    }

  private int getNb6(int nb8)
    {
      // Three digits each: 34565678 gives 456 * 1000 + 678 = 456678.
      return nb8 / 10000 % 1000 * 1000 + nb8 % 1000;
    }


  public String getNbAsString()
  {
    // The same digits as getNb4, but joined by a dot and without zero padding, so kilometres 3405
    // and 5607 give 5.7.
    return (int)y / 1000 % 100 + "." +  (int)x / 1000 % 100;
  }

  public int getNb8Alk()
  {
      return getNb8Alk(getNb8());
   }

    private static int getNb8Alk(int nb8)
    {
    // Swaps the two middle digit pairs and keeps the first and last pair: 12345678 becomes
    // 12563478.
    return nb8 / 1000000 * 1000000
          + nb8 % 10000 / 100 * 10000
          + nb8 % 1000000 / 10000 * 100
          + nb8 % 100;
    }

  public int createNb()
  {
    // An NBZ tag in the remark overrides the coordinates. Integer.parseInt throws
    // NumberFormatException for a non-numeric tag value.
    if (hasTag("NBZ"))
      return Integer.parseInt(getTag("NBZ").getValue());

    // With switchNBZ set, the sheet comes from y - dy, x - dx, so a point shifted across a
    // kilometre line keeps the sheet of its unshifted position.
    return (isSwitchNBZ() ? createNb(y - dy, x - dx) : createNb(y,x));
  }

    public int createKooNb()
    {
    // Always uses the current coordinates and ignores both the NBZ tag and switchNBZ.
    return createNb(y,x);
  }

  public int createNb(long nb)
  {
    // Drops the last six digits, which recovers nb8 from an ALKIS NR14 number: 34565678234567
    // gives 34565678.
    return (int)(nb / 1000000);
  }

  public static final int createNb(double y, double x)
  {
    // An easting that carries its zone, e.g. 33456789, gives 33456 in the front part and so a
    // nine-digit result, which the NR15 case of buildKatNr checks for.
    return ((int)y / 1000) * 10000 + (int)x / 1000;
  }

  public static String createNbAsString(int nb)
  {
    // Splits after the fourth digit from the right without zero padding: 34560567 gives 3456.567.
    return (nb / 10000) + "." + (nb % 10000);
  }

  public int getLongNb()
  {
        return createNb();
  }

  public String getLongNbAsString()
  {
    return createNbAsString(getLongNb());
  }

  public int getNb8()
  {
    return createNb();
  }

  public int getModel()
  {
    // buildKatNr and getKarteSymbol treat 1 as ALK and 2 as ALKIS; the value comes from the
    // current set.
    return this.aktParam.getModel();
  }


  public void setOldParameter(PunktParameter param)
  {
  // Replaces only the loaded set and leaves the current one, so the two may now differ and the
  // change reports pick that up.
  oldParam = PunktParameter.intern(param);
  }

  public PunktParameter getOldParameter()
  {
  // Returns oldParam.clone(); callers read from or change that copy rather than the stored set.
  return (PunktParameter)oldParam.clone();
  }


  public boolean hasParameter()
  {
    // Compares with VOID by equals, so any set equal to VOID also counts as having no parameters.
    return (!aktParam.equals(PunktParameterVoid.VOID));
  }

  public PunktParameter getParameter()
  {
    // Callers such as updateParameter(Punkt,int) change this copy and hand it back through
    // initParameter or updateParameter.
    return (PunktParameter)aktParam.clone();
  }

  public PunktParameter getParameter(int model)
  {
    // Only a request for model 1 converts. Any other request, including 2, returns a copy of the
    // current set in its own model.
    if (model == 1 && aktParam.getModel() != 1) {
      return aktParam.toAlkModel();
    } else {
      return (PunktParameter)aktParam.clone();
    }
  }

  public void initParameter(PunktParameter param)
  {
    // Sets the loaded and current sets to the same interned value, so after this call no attribute
    // counts as changed. Use updateParameter to change only the current set.
    PunktParameter p = PunktParameter.intern(param);
    this.oldParam = p;
    this.aktParam = p;
  }

  public void updateParameter(PunktParameter param)
  {
    // Leaves oldParam as it is, so the change appears in createAttStatusString and in
    // isVermarkungVorgefunden.
    aktParam = PunktParameter.intern(param);
  }


  public int getPa()
  {
    // The getters from here on read the current set. The Kaf variants are the values compared with
    // VermarkungsArt.KAF_ constants and with sign thresholds throughout this class.
    return aktParam.getPa();
  }

  public int getKafPa()
  {
    return aktParam.getKafPa();
  }

  public int getVa()
  {
    return aktParam.getVa();
  }

  public int getKafVa()
  {
    return aktParam.getKafVa();
  }

  public int getVb()
  {
    return aktParam.getVb();
  }

  public int getKafVb()
  {
    return aktParam.getKafVb();
  }

  public int getVva()
  {
    return aktParam.getVva();
  }

  public int getKafVva()
  {
    return aktParam.getKafVva();
  }

  public int getVvt()
  {
    return aktParam.getVvt();
  }

  public int getKafVvt()
  {
    return aktParam.getKafVvt();
  }

  public int getLs()
  {
    return aktParam.getLs();
  }

  public int getKafLs()
  {
    return aktParam.getKafLs();
  }

  public int getLg()
  {
    return aktParam.getLg();
  }

  public int getKafLg()
  {
    return aktParam.getKafLg();
  }

  public float getLl()
  {
    return aktParam.getLl();
  }

  public float getKafLl()
  {
    return aktParam.getKafLl();
  }

  public int getLz()
  {
    return aktParam.getLz();
  }

  public int getKafLz()
  {
    return aktParam.getKafLz();
  }

  public int getEa()
  {
    return aktParam.getEa();
  }

  public int getKafEa()
  {
    return aktParam.getKafEa();
  }

  public int getEq()
  {
    return aktParam.getEq();
  }

  public int getKafEq()
  {
    return aktParam.getKafEq();
  }

  public int getHs()
  {
    return aktParam.getHs();
  }

  public int getKafHs()
  {
    return aktParam.getKafHs();
  }

  public int getHg()
  {
    return aktParam.getHg();
  }

  public int getKafHg()
  {
    return aktParam.getKafHg();
  }

  public int getPst()
  {
    return aktParam.getPst();
  }

  public int getKafPst()
  {
    return aktParam.getKafPst();
  }

  public int getArt()
  {
    return aktParam.getArt();
  }

  public int getKafArt()
  {
    return aktParam.getKafArt();
  }

  public int getEb()
  {
    return aktParam.getEb();
  }

  public int getKafEb()
  {
    return aktParam.getKafEb();
  }

  public int getOska()
  {
    return aktParam.getOska();
  }

  public int getKafOska()
  {
    return aktParam.getKafOska();
  }

  public int getFolie()
  {
    return aktParam.getFolie();
  }

  public int getKafFolie()
  {
    return aktParam.getKafFolie();
  }

  public boolean hasStatistik()
  {
    return stat != null;
  }

  public void setStatistik(Stat stat)
  {
    this.stat = stat;
  }

  public Stat getStatistik()
  {
    return stat;
  }


  public boolean contains(Punkt p)
  {
    // Uses identity, not equals, so another Punkt with the same number is not contained.
    return p == this;
  }


  public PunktTable getPunkte()
  {
    // A new table holding only this point, so the point can act as its own container.
    PunktTable points = new PunktTable();
    points.put(this);
    return points;
  }



  public final void setRiss(String riss)
  {
    this.riss = riss;
  }

  public final String getRiss()
  {
    return riss;
  }

  /**
   * Ueberschreibt die aktuelle Bemerkung.
   */
  public final void setBemerkung(String bemerkung)
  {
    this.bemerkung = bemerkung;
  }

    /**
       Haengt die Bemerkung an die aktuelle Bemerkung an.
       @param bemerkung Anzuhaengender Text.
       */
  public final void addBemerkung(String bemerkung)
  {
        // Appends without TEXT_DELIM, so the text joins whichever part, old or new, currently ends
        // the remark.
        if (this.bemerkung == null)
        this.bemerkung = bemerkung;
    else
      this.bemerkung = this.bemerkung + bemerkung;
  }

  /**
   * Stellt den Tag der aktuellen Bemerkung voran.
   */
  public final void addTag(String bemerkung)
  {
    // Prepends, so tag text stays in front of any existing remark; with no remark it becomes the
    // whole remark.
    if (this.bemerkung == null)
      this.bemerkung = bemerkung;
    else
        this.bemerkung = bemerkung + this.bemerkung;

  }

  /**
   * Liefert <b>true</b>, wenn die Bemerkung den Tag enthaelt,
   * anderenfalls <b>false</b>.
   * @param tag Schluessel des Tags.
   */
  public final boolean hasTag(String tag)
  {
    // A null remark has no tags; the search itself is done by Tag.hasTag.
    return (bemerkung != null && Tag.hasTag(bemerkung, tag));
  }

  public Tag getTag(String tag)
  {
    return Tag.parseTag(bemerkung, tag);
  }


    public final String getBemerkung()
  {
    // Delimiters between the old and new parts become spaces. getOldBemerkung and getNewBemerkung
    // read the raw text instead.
    return (bemerkung == null ? bemerkung :
		bemerkung.replace(TEXT_DELIM, ' '));
    }

  public final boolean hasBemerkung()
  {
    return (bemerkung != null);
  }

  public final String getBemerkungText()
  {
    if (bemerkung == null)
        return null;
    // With tags present, Tag.parseText extracts the plain text from the remark after its newlines
    // are turned into spaces; otherwise that space-joined remark is returned.
    if (Tag.hasTag(bemerkung))
        return Tag.parseText(getBemerkung());
    else
        return getBemerkung();
  }

  /**
   * Haengt eine neue Bemerkung, getrennt durch TEXT_DELIM, an.
   */
  public void addNewBemerkung(String bemerkung)
  {
    // Each call adds one delimiter. After two calls with A and B on the remark alt,
    // getOldBemerkung returns alt and getNewBemerkung returns A, a newline and B.
    String tmp = TEXT_DELIM + bemerkung;
    this.bemerkung = (this.bemerkung == null ?
		      tmp : this.bemerkung + tmp);
  }

  public boolean hasOldBemerkung()
  {
    // True when there is no delimiter (indexOf gives -1) or when it is not the first character. A
    // remark that starts with the delimiter has only a new part.
    return (bemerkung != null && bemerkung.indexOf( '\n') != 0);
    }

  public String getOldBemerkung()
  {
    if (bemerkung != null) {
        int pos;
      // The text before the first delimiter, or the whole remark when there is no delimiter; an
      // empty string when the remark starts with it.
      return ((pos = bemerkung.indexOf(TEXT_DELIM)) < 0 ?
              bemerkung : bemerkung.substring(0, pos));
    } else
      return null;
  }

  public boolean hasNewBemerkung()
  {
    return (bemerkung != null && bemerkung.indexOf( '\n') >= 0);
  }

  public String getNewBemerkung()
  {
    if (bemerkung != null) {
      // Everything after the first delimiter, including any later delimiters; null when the remark
      // has none.
      int pos = bemerkung.indexOf(TEXT_DELIM);
      return (pos < 0 ? null :
              bemerkung.substring(pos + 1));
    } else
      return null;
  }


    public void setUmnum(long umnum)
    {
    this.umnum = umnum;
    }

    /**
       Liefert UM-Nummer dieses Punktes, ansonsten 0.
    */
    public long getUmnum()
    {
    return this.umnum;
    }

    public boolean isAutoUmnum()
    {
    // A renumbering number counts as automatic unless FLAG_UM_PNR marks it as given. toUmnumLine
    // shows automatic numbers only as #.
    return this.umnum != OHNE_NUMMER && !isFlagUM_PNR();
    }


  public final String getFormatedStatistikName(int pos)
  {
    String name;


    switch (pos)
    {
    case 1 : // Y
      name = "Y-Koordinate";
      break;
    case 2 : // X
      name = "X-Koordinate";
      break;
    default:
      name = "";
    }
    return name;
  }



  private PunktParameter createParameter(int modell, int pa)
  {
    return new PunktParameterALK(modell, pa);
  }


  private PunktParameter createParameter(int model, long pa)
  {
    return new PunktParameterALK(model, pa);
  }


  public int hashCode()
  {
    // Folds the high word of nr into the low one, consistent with equals, which also compares only
    // nr.
    return (int)(nr ^ (nr >> 32));
  }

  // Sortable
  public boolean isLt(Sortable b)
  {
    // Punkt instances are ordered by nr; comparisons with other Sortable types fall back to hash
    // codes.
    return (b instanceof Punkt ?
	    nr < ((Punkt)b).nr : hashCode() < b.hashCode());
  }

  // Comparable
  public int compareTo(Object obj)
  {
    Punkt p = (Punkt) obj;
    // The cast above throws ClassCastException for a non-Punkt argument. Equal numbers compare as
    // 0, in line with equals.
    return nr < p.nr ? -1 : (nr > p.nr ? 1 : 0);
  }


  // longHashKey
  public final long longHashKey()
  {
    return nr;
  }

  public void setSymbolWinkel(double sw)
  {
    // Radians become units of 0.0001 rad, rounded half to even by Math.rint: 0.78539 rad becomes
    // 7854.
    this.sw = (int)Math.rint(sw * 10000.0d);
  }

  public double getSymbolWinkel()
  {
    return this.sw / 10000.0d;
  }

  // allg. Methoden
  public void setGl(float g)
  {
    this.g = g;
  }

  public float getGl()
  {
    return this.g;
  }

  // Differenz zur Originalkoordinate
  public float getDS()
  {
    // The length of the coordinate difference, computed in double: dy 0.003 and dx 0.004 give
    // 0.005.
    return (float)Math.sqrt(dx * (double)dx + dy * (double)dy);
  }

  /**
   * Liefert immer den Standardwert der Punktgenauigkeit aus den
   * Halbachsen der Fehlerellipse.
   */
  public float getSP()
  {
        // a and b are in millimetres, so a 3 and b 4 give 0.005 m.
        double yy = a / 1000.0;
        double xx = b / 1000.0;

        return (float)Math.sqrt(yy*yy + xx*xx);

    }

  /**
   * Liefert die Punktgenauigkeit fuer String-Ausgaben.
   * @see #getSP
   */
  public float getOutSP()
  {
    // For ks 2 and ks 1, g is returned only when the matching KafkaIOProperties switch (WPNG or
    // WPSG) is on and ps is 1, 2 or 5. Any other ks returns g for ps 1 or 2. Every remaining case
    // falls back to the ellipse value getSP.
    if (ks == 2)
    {
        if (KafkaIOProperties.isWPNG() &&
        (ps == 1 || ps == 2 || ps == 5))
        return g;
        else
        return this.getSP();
    }
    else if (ks == 1)
    {
        if (KafkaIOProperties.isWPSG() &&
        (ps == 1 || ps == 2 || ps == 5))
        return g;
        else
        return this.getSP();
    }
    else if (ps == 1 || ps == 2)
    {
        return g;
    }
    else
    {
        return this.getSP();
    }

    }

  public float getRissSP()
  {
    // Like getOutSP, except that for ks other than 1 or 2 it always uses getSP, even for ps 1 and
    // 2.
    if (ks == 2)
    {
        if (KafkaIOProperties.isWPNG() &&
        (ps == 1 || ps == 2 || ps == 5))
        return g;
        else
        return this.getSP();
    }
    else if (ks == 1)
    {
        if (KafkaIOProperties.isWPSG() &&
        (ps == 1 || ps == 2 || ps == 5))
        return g;
        else
        return this.getSP();
    }
    else
    {
        return this.getSP();
    }

    }

  public float getZL()
  {
    return this.zl;
  }

  //MF fuer polarpunkte
  public void setAG(float ag)
  {
    this.ag = ag;
  }

  public float getAG()
  {
    return this.ag;
  }

  public void setAZ(float az)
  {
    this.az = az;
  }

  public float getAZ()
  {
    return this.az;
  }

  public float getAbsoluteMf()
  {
    // ps 1 counts as error-free, ps 2 reports the length of its shift and every other status the
    // ellipse value.
    if (ps == 1)
    {
      return 0.0f;
    }
    else if (ps == 2)
    {
      return getDS();
    }
    else
    {
      return getSP();
    }
  }


  public float getLSP()
  {
    return lsp;
  }

  public void setPs(int ps)
  {
    this.ps = (byte)ps;
    }

  /**
   * Setzt den Punktstatus anhand eines Kommandos und korrigiert
   * ggf. die Koordinaten um die Koordinatendifferenz.
   */
  public void setPsOfCommand(int command)
  {
   // 940 sets ps 0. 941 and 943 set ps 1 or 2; coming from a status other than 1 or 2 they first
   // move y, x back by dy, dx. 942 and 944 set ps 1 or 2; coming from ps 2 they first add dy, dx.
   // 945 sets 3 and 946 sets 5. Example: ps 0, y 100.010 and dy 0.010 with command 941 give y
   // 100.000 and ps 1.
   switch(command)
   {
   case 940 :
     this.setPs(0);
     break;

   case 941 :
     if (ps != 1 && ps != 2)
     {
         y -= dy;
         x -= dx;
     }
     this.setPs(1);
     break;

   case 942 :
     if (ps == 2)
     {
         y += dy;
         x += dx;
     }
     this.setPs(1);
     break;

   case 943 :
     if (ps != 1 && ps != 2)
     {
         y -= dy;
         x -= dx;
     }
     this.setPs(2);
     break;

   case 944 :
     if (ps == 2)
     {
         y += dy;
         x += dx;
     }
     this.setPs(2);
     break;

   case 945 :
     this.setPs(3);
     break;

   case 946:
     this.setPs(5);
     break;
   }
   // dy and dx are cleared for every command, including codes without a case, so later calls such
   // as getOriginal or toDatLine apply no correction.
   dy = 0;
   dx = 0;
  }


  public int getPs()
  {
    return this.ps;
  }

  // Punktart bei Nachweisen ...
  public int getInternalPs()
  {
    return this.ks;
  }

  public void setInternalPs(int ks)
  {
    this.ks = (byte)ks;
  }

  public int getVaVorgefunden()
  {
    // A recorded found marking (Kaf Vva > 0) takes precedence; otherwise the planned Va is
    // returned.
    return (aktParam.getKafVva() > 0) ?
      aktParam.getModVva() : aktParam.getModVa();
  }


  public int buildPunktStatus(int status)
  {
     // -3 picks the status from Lg, unless Lg is 0 or 99 and lsp is a non-negative number, in
     // which case lsp decides. A NaN lsp fails the >= test and goes to the Lg branch. -1 derives
     // the status from Pa. Any other value is returned as given.
     switch(status)
    {
    case -3:
      if ((aktParam.getKafLg() != 0 && aktParam.getKafLg() != 99)
          || !(getLSP() >= 0))
      {
        return PunktStatus.getDefaultLgStatus(aktParam.getKafLg());
      }
      return PunktStatus.getDefaultLspStatus(getLSP());

    case -1:
      return PunktStatus.getDefaultPaStatus(getKafPa());

    default:
      return status;
    }
  }


  public void set2dKoordinaten(double y, double x)
  {
    this.y = y;
    this.x = x;
  }

  public boolean hasLocation()
  {
    // Both coordinates must be non-zero; a point lying on either axis counts as having no
    // position.
    return (this.y != 0.d && this.x != 0.d);
  }



  public void getParameter(Punkt anderer)
  {
    // Copies the other point's current set into both of this point's sets, so this point shows no
    // attribute changes afterwards.
    initParameter(anderer.getParameter());
  }


  public void updateParameter(Punkt quelle, int parameter)
  {
    // The first switch copies plain fields directly, but Y, X, H and the residuals only when the
    // source value is non-zero. Codes not found there go on to the parameter switch.
    boolean found = true;

    switch (parameter)
    {
    case UM_PNR :
      this.umnum = quelle.umnum;
      break;
    case PNR :
      this.nr = quelle.nr;
      break;
    case PS :
      this.ps = quelle.ps;
      break;
    case Y :
      if (quelle.y != 0.d)
      {
        this.y = quelle.y;
      }
      break;
    case X:
      if (quelle.x != 0.d)
      {
        this.x = quelle.x;
      }
      break;
    case DY :
      this.dy = quelle.dy;
      break;
    case DX :
      this.dx = quelle.dx;
      break;
    case A:
      this.a = quelle.a;
      break;
    case B:
      this.b = quelle.b;
      break;
    case T:
      this.t = quelle.t;
      break;
    case H:
      if (quelle.h != 0.0d)
      {
        this.h = quelle.h;
      }
      break;
    case LSP:
      if (quelle.lsp != 0.d)
      {
        this.lsp = quelle.lsp;
      }
      break;
    case HSP:
      if (quelle.hsp != 0.d)
      {
        this.hsp = quelle.hsp;
      }
      break;
    case LHSP:
      if (quelle.lhsp != 0.d)
      {
        this.lhsp = quelle.lhsp;
      }
      break;
    case SW:
      this.sw = quelle.sw;
      break;
    default:
      found = false;
    }

    if (!found)
    {
      // Both sets are copies. Only the chosen attribute is changed on the destination copy before
      // it is installed.
      PunktParameter srcParameter = quelle.getParameter();
      PunktParameter destParameter = this.getParameter();

      switch(parameter)
      {
      case PA:
	destParameter.setPa(srcParameter.getPa());
	break;
      case EB:
	destParameter.setEb(srcParameter.getEb());
	break;
      case VA:
	destParameter.setVa(srcParameter.getVa());
	break;
      case LS:
	destParameter.setLs(srcParameter.getLs());
	break;
      case LG:
	destParameter.setLg(srcParameter.getLg());
	break;
      case LZ:
	destParameter.setLz(srcParameter.getLz());
	break;
      case HS:
	destParameter.setHs(srcParameter.getHs());
	break;
      case HG:
	destParameter.setHg(srcParameter.getHg());
	break;
      case VVA:
	destParameter.setVva(srcParameter.getVva());
	break;
      case VVT:
	destParameter.setVvt(srcParameter.getVvt());
	break;
      } // swi

      // initParameter also resets oldParam to the current set, which clears any earlier
      // difference. A code that matches neither switch still reinstalls the unchanged current set
      // into both.
      this.initParameter(destParameter);
    }
  }

  /**
     Uebernimmt den angegebenen Wert vom Quell-Punkt, aber nur,
     wenn er bei diesem Punkt noch nicht besetzt ist.
     @param quelle Quell-Punkt.
     @param parameter Kennung des Wertes.
     */
  public void addParameter(Punkt quelle, int parameter)
  {
    // Each case has its own test for an unset field: negative numbers, ps <= 0 and zero for the
    // floats and ellipse values. The parameter cases use Kaf values <= -1 for Pa, == 0 for Lg, Hg
    // and Vvt, and <= 0 for the rest.
    boolean found = true;

  switch (parameter)
    {
    case UM_PNR :
      if (this.umnum < 0)
    	{
	  this.umnum = quelle.umnum;
	}
      break;
    case PNR :
      if (this.nr < 0)
    	{
	  this.nr = quelle.nr;
	}
      break;
    case PS :
      if (this.ps <= 0)
	{
	  this.ps = quelle.ps;
	}
      break;
    case Y :
      if (this.y == 0.d)
      {
        this.y = quelle.y;
      }
      break;
    case X:
      if (this.x == 0.d)
      {
        this.x = quelle.x;
      }
      break;
    case H:
      if (this.h == 0.f)
	{
	  this.h = quelle.h;
	}
      break;
    case DY :
      if (this.dy == 0.0f)
      {
        this.dy = quelle.dy;
      }
      break;
    case DX :
      if (this.dx == 0.0f)
	{
	  this.dx = quelle.dx;
	}
      break;
    case A:
      if (this.a == 0)
	{
	  this.a = quelle.a;
	}
      break;
    case B:
      if (this.b == 0)
	{
	  this.b = quelle.b;
	}
      break;
    case T:
      if (this.t == 0)
	{
	  this.t = quelle.t;
	}
      break;
    case LSP:
      if (this.lsp == 0.f)
	{
	  this.lsp = quelle.lsp;
	}
      break;
    case HSP:
      if (this.hsp == 0.f)
	{
	  this.hsp = quelle.hsp;
	}
      break;
    case LHSP:
      if (this.lhsp == 0.f)
	{
	  this.lhsp = quelle.lhsp;
	}
      break;
    case SW:
      if (this.sw == 0)
	{
	  this.sw = quelle.sw;
	}
      break;
    default:
      found = false;
    }

    if (found)
    {
      return;
    }
    else
    {
      PunktParameter srcParameter = quelle.getParameter();
      PunktParameter destParameter = this.getParameter();

      switch(parameter)
      {
      case PA:
	if (destParameter.getKafPa() <= -1)
        {
          destParameter.setPa(srcParameter.getPa());
        }
        break;
      case EB:
	if (destParameter.getKafEb() <= 0)
        {
          destParameter.setEb(srcParameter.getEb());
        }
        break;
      case VA:
	if (destParameter.getKafVa() <= 0)
        {
          destParameter.setVa(srcParameter.getVa());
        }
        break;
      case LS:
	if (destParameter.getKafLs() <= 0)
        {
          destParameter.setLs(srcParameter.getLs());
        }
        break;
      case LG:
	if (destParameter.getKafLg() == 0)
        {
          destParameter.setLg(srcParameter.getLg());
        }
        break;
      case LZ:
	if (destParameter.getKafLz() <= 0)
        {
          destParameter.setLz(srcParameter.getLz());
        }
        break;
      case HS:
	if (destParameter.getKafHs() <= 0)
        {
          destParameter.setHs(srcParameter.getHs());
        }
        break;
      case HG:
	if (destParameter.getKafHg() == 0)
        {
          destParameter.setHg(srcParameter.getHg());
        }
        break;
      case VVA:
	if (destParameter.getKafVva() <= 0)
        {
          destParameter.setVva(srcParameter.getVva());
        }
        break;
      case VVT:
	if (destParameter.getKafVvt() == 0)
        {
          destParameter.setVvt(srcParameter.getVvt());
        }
        break;
      } //switch
      // As in updateParameter, oldParam is reset to the current set even when nothing was copied.
      this.initParameter(destParameter);
    }
  }


  public void getValues(Punkt p)
  {
    // Copies the attributes (into both sets), number, status, position, height, differences,
    // ellipse and markers. umnum, g, the residuals, sw, riss, the remark, statistics, ks and
    // umnumFlags keep this point's values.
    this.initParameter(p.getParameter());

    this.nr = p.nr;
    this.ps = p.ps;

    this.y = p.y;
    this.x = p.x;
    this.h = p.h;

    this.dy = p.dy;
    this.dx = p.dx;

    this.a = p.a;
    this.b = p.b;
    this.t = p.t;

    this.flags = p.flags;
  }


  // object
  public boolean equals(Object obj)
  {
    // Compares only the point number, so two points with the same nr are equal whatever their
    // coordinates.
    return obj != null && (obj instanceof Punkt) &&
      ((Punkt)obj).nr == nr;
  }


  // Getter/Setter fuer Variablen
    public void setUmnumFlag(int flag)
  {
        // Only sets bits. Clearing needs the private two-argument form used by setFlagPA and its
        // siblings.
        umnumFlags |= flag;
    }

    public boolean isUmnumFlag(int flag)
  {
    return (umnumFlags & flag) != 0;
  }

  // Geaenderte Parameter fuer die Umnummerierungsschnittstelle merken
  // (dieselben Felder wie beim Lesen einer Umnum-Zeile).
  private void setUmnumFlag(int flag, boolean on)
  {
    if (on)
      umnumFlags |= flag;
    else
      umnumFlags &= ~flag;
  }

  public void setFlagPA(boolean flag)
  {
    // Bit 1 is the Pa column in toUmnumLine. The siblings use 2 for Eb, 4 for Va, 8 for Ls, 16 for
    // Lg, 64 for Lz, 2048 for Oska and 4096 for Pst, matching the checks there.
    setUmnumFlag(1, flag);
  }

  public void setFlagEB(boolean flag)
  {
    setUmnumFlag(2, flag);
  }

  public void setFlagVA(boolean flag)
  {
    setUmnumFlag(4, flag);
  }

  public void setFlagLS(boolean flag)
  {
    setUmnumFlag(8, flag);
  }

  public void setFlagLG(boolean flag)
  {
    setUmnumFlag(16, flag);
  }

  public void setFlagLZ(boolean flag)
  {
    setUmnumFlag(64, flag);
  }

  public void setFlagOS(boolean flag)
  {
    setUmnumFlag(2048, flag);
  }

  public void setFlagPST(boolean flag)
  {
    setUmnumFlag(4096, flag);
  }

  public void setStandPunkt(boolean standpunkt)
  {
    // Every marker accessor pair from here on follows this pattern: set or clear one bit in flags,
    // and test it with a mask.
    if (standpunkt)
      this.flags |= FLAG_STANDPUNKT;
    else
      this.flags &= ~FLAG_STANDPUNKT;
  }

  public boolean isStandPunkt()
  {
    return (this.flags & FLAG_STANDPUNKT) != 0;
  }

  public void setStandHoehe(boolean standhoehe)
  {
    if (standhoehe)
      this.flags |= FLAG_STANDHOEHE;
    else
      this.flags &= ~FLAG_STANDHOEHE;
  }

  public boolean isStandHoehe()
  {
    return (this.flags & FLAG_STANDHOEHE) != 0;
  }

  public void setReferenzPunkt(boolean referenzpunkt)
  {
    if (referenzpunkt)
      this.flags |= FLAG_REFERENZ;
    else
      this.flags &= ~FLAG_REFERENZ;
  }

  public boolean isReferenzPunkt()
  {
    return (this.flags & FLAG_REFERENZ) != 0;
  }

  public void setGpsPunkt(boolean referenzpunkt)
  {
    if (referenzpunkt)
      this.flags |= FLAG_MESS_GPS;
    else
      this.flags &= ~FLAG_MESS_GPS;
  }

  public boolean isGpsPunkt()
  {
    return (this.flags & FLAG_MESS_GPS) != 0;
  }

  public void setEigenePunkt(boolean referenzpunkt)
  {
    if (referenzpunkt)
      this.flags |= FLAG_MESS_EIG;
    else
      this.flags &= ~FLAG_MESS_EIG;
  }

  public boolean isEigenePunkt()
  {
    return (this.flags & FLAG_MESS_EIG) != 0;
  }

  public void setPolarPunkt(boolean referenzpunkt)
  {
    if (referenzpunkt)
      this.flags |= FLAG_MESS_POL;
    else
      this.flags &= ~FLAG_MESS_POL;
  }

  public boolean isPolarPunkt()
  {
    return (this.flags & FLAG_MESS_POL) != 0;
  }

  public void setNachweisPunkt(boolean referenzpunkt)
  {
    if (referenzpunkt)
      this.flags |= FLAG_MESS_KNW;
    else
      this.flags &= ~FLAG_MESS_KNW;
  }

  public boolean isNachweisPunkt()
  {
    return (this.flags & FLAG_MESS_KNW) != 0;
  }

  public void setInLinie(boolean _inLinie)
  {
    if (_inLinie)
      this.flags |= FLAG_INLINIE;
    else
      this.flags &= ~FLAG_INLINIE;
  }

  public boolean isInLinie()
  {
    return (this.flags & FLAG_INLINIE) != 0;
  }


          public void setTrafo(boolean _trafo)
          {
    if (_trafo)
                  this.flags |= FLAG_TRAFO;
    else
                  this.flags &= ~FLAG_TRAFO;
          }


          public boolean isTrafo()
          {
              return (this.flags & FLAG_TRAFO) != 0;
      }


  public void setTrafoPP(boolean _trafoPP)
  {
    if (_trafoPP)
      this.flags |= FLAG_TRAFOPP;
    else
      this.flags &= ~FLAG_TRAFOPP;
  }

  public boolean isTrafoPP()
  {
    return (this.flags & FLAG_TRAFOPP) != 0;
  }

  public void setDigitPP(boolean _digitPP)
  {
    if (_digitPP)
      this.flags |= FLAG_DIGITPP;
    else
      this.flags &= ~FLAG_DIGITPP;
  }

  public boolean isDigitPP()
  {
    return (this.flags & FLAG_DIGITPP) != 0;
  }

  public void setKooDiff(boolean _kdiff)
  {
    if (_kdiff)
      this.flags |= FLAG_KOO_DIFF;
    else
      this.flags &= ~FLAG_KOO_DIFF;
  }

  public boolean isKooDiff()
  {
    return (this.flags & FLAG_KOO_DIFF) != 0;
    }

  public void setMasterPoint(boolean _flagmaster)
  {
    if (_flagmaster)
      this.flags |= FLAG_MASTER;
    else
      this.flags &= ~FLAG_MASTER;
  }

  public boolean isMasterPoint()
  {
    return (this.flags & FLAG_MASTER) != 0;
  }

  public void setSlavePoint(boolean _flagslave)
  {
    if (_flagslave)
      this.flags |= FLAG_SLAVE;
    else
      this.flags &= ~FLAG_SLAVE;
  }

  public boolean isSlavePoint()
  {
    return (this.flags & FLAG_SLAVE) != 0;
  }

  public void setIndirektPoint(boolean _indirekt)
  {
    if (_indirekt)
      this.flags |= FLAG_INDIREKT;
    else
      this.flags &= ~FLAG_INDIREKT;
  }

  public boolean isIndirektPoint()
  {
    return (this.flags & FLAG_INDIREKT) != 0;
  }

  public void setZeigtAufPoint(boolean _zeigtauf)
  {
    if (_zeigtauf)
      this.flags |= FLAG_ZEIGT_AUF;
    else
      this.flags &= ~FLAG_ZEIGT_AUF;
  }

  public boolean isZeigtAufPoint()
  {
    return (this.flags & FLAG_ZEIGT_AUF) != 0;
  }

  public void setErrHoldKoo(boolean _holdkoo)
  {
    if (_holdkoo)
      this.flags |= FLAG_ERR_HOLD_KOO;
    else
      this.flags &= ~FLAG_ERR_HOLD_KOO;
  }

  public boolean isErrHoldKoo()
  {
    return (this.flags & FLAG_ERR_HOLD_KOO) != 0;
    }

  public void setOn(boolean on)
  {
    // Every constructor sets this marker. isVisible and the colour choices read it, except under
    // COLOR_FORTFUEHRUNG, where they read isFortfuehrung instead.
    if (on)
      this.flags |= FLAG_ON;
    else
      this.flags &= ~FLAG_ON;
  }

  public boolean isOn()
  {
    return (this.flags & FLAG_ON) != 0;
  }

  public void setFortfuehrung(boolean fortfuehrung)
  {
    if (fortfuehrung)
      this.flags |= FLAG_FORTFUEHRUNG;
    else
      this.flags &= ~FLAG_FORTFUEHRUNG;
  }

  public boolean isFortfuehrung()
  {
    return (this.flags & FLAG_FORTFUEHRUNG) != 0;
  }



  // UM_PNR als Flag bei Nachweispunkten
  public void setFlagUM_PNR(boolean flag)
  {
    if (flag)
      this.flags |= FLAG_UM_PNR;
    else
      this.flags &= ~FLAG_UM_PNR;
  }

  public boolean isFlagUM_PNR()
  {
    return (this.flags & FLAG_UM_PNR) != 0;
    }



    /**
       Bei gesetztem Merker wird die NBZ aus den um die
       Koordinatendifferenz zurueckgerechneten Koordinaten gebildet.
     */
  public void setSwitchNBZ(boolean flag)
  {
    if (flag)
      this.flags |= FLAG_SWITCH_NBZ;
    else
      this.flags &= ~FLAG_SWITCH_NBZ;
  }

  public boolean isSwitchNBZ()
  {
    return (this.flags & FLAG_SWITCH_NBZ) != 0;
    }



  public void setUsedLine(boolean used)
  {
    if (used)
      this.flags |= FLAG_USED_LINE;
    else
      this.flags &= ~FLAG_USED_LINE;
  }

  public boolean isUsedLine()
  {
    return (this.flags & FLAG_USED_LINE) != 0;
  }

  public void setUsed(boolean used)
  {
    if (used)
      this.flags |= FLAG_USED;
    else
      this.flags &= ~FLAG_USED;
  }

  public boolean isUsed()
  {
    return (this.flags & FLAG_USED) != 0;
  }

  public void setTempFlag1(boolean temp)
  {
    if (temp)
      this.flags |= FLAG_TEMP1;
    else
      this.flags &= ~FLAG_TEMP1;
  }

  public boolean isTempFlag1()
  {
    return (this.flags & FLAG_TEMP1) != 0;
  }


  public boolean isKontrolliert()
  {
    // Any non-zero residual, even a negative one, counts as checked.
    return this.lsp != 0.0f;
  }


  public boolean isLageFestgelegt()
  {
    // A Kaf Va of 0 or less, or KAF_UNDEF, is never fixed. The three marker-less kinds are fixed
    // only when a found marking with a Kaf Vva other than 0, 10, 94 or 99 is recorded. Every other
    // Va counts as fixed.
    PunktParameter param = this.getParameter();

    if (param.getKafVa() <= 0)
        return false;

    switch (param.getKafVa())
    {
    case VermarkungsArt.KAF_UNDEF:
      return false;

    case VermarkungsArt.KAF_OHNE_MARKE:
    case VermarkungsArt.KAF_UNBEKANNT:
    case VermarkungsArt.KAF_FEHLT:

      switch (param.getKafVva())
      {
      case 0:
      case 10:
      case 94:
      case 99:

	return false;
      default:
        return true;
      }
    default:
      return true;
    }
  }

    public boolean isNeuVermarkt()
    {
	// True for Eb 48, or when isVermarkungGeaendert reports a changed marking.
	return (aktParam.getEb() == 48 ||
		this.isVermarkungGeaendert());
    }

    public boolean isVermarkungGeaendert()
    {
	// Requires a recorded found marking other than KAF_UNBEKANNT on a point whose Va is not
	// KAF_OHNE_MARKE.
	return (this.getKafVva() > 0
                && this.getKafVva() != VermarkungsArt.KAF_UNBEKANNT
                && this.getKafVa() != VermarkungsArt.KAF_OHNE_MARKE);
    }

    public boolean isVermarkungVorgefunden()
  {
    // False when the found marking is one of the three marker-less kinds, or when Va is one of
    // them and differs from the loaded Va. True otherwise, including when no found marking is
    // recorded.
    if (aktParam.getKafVva() == VermarkungsArt.KAF_OHNE_MARKE
        || aktParam.getKafVva() == VermarkungsArt.KAF_UNBEKANNT
        || aktParam.getKafVva() == VermarkungsArt.KAF_FEHLT)
    {
      return false;
    }
    else if ((aktParam.getKafVa() == VermarkungsArt.KAF_OHNE_MARKE
	       || aktParam.getKafVa() == VermarkungsArt.KAF_UNBEKANNT
              || aktParam.getKafVa() == VermarkungsArt.KAF_FEHLT)
             && aktParam.getModVa() != oldParam.getModVa())
    {
      return false;
    }

    return true;
  }


  public boolean isTiefVermarkt()
  {
    // Requires a negative Kaf Vvt, with the marking either unchanged or with a found marking of an
    // unmarked kind.
    return (aktParam.getKafVvt() < 0 &&
        (!isVermarkungGeaendert() ||
         VermarkungsArt.isUnvermarkt(aktParam.getKafVva()))
            );
  }

  public boolean isGezogen()
  {
    // A special found marking recorded on a point whose Va has no mark.
    return (aktParam.getKafVva() == VermarkungsArt.KAF_MARKE_SPEZIELL
        && aktParam.getKafVa() == VermarkungsArt.KAF_OHNE_MARKE);
  }


    public boolean isKatasterPunkt()
    {
    return (this.getKafPa() > 0);
  }

    public boolean isLokalPunkt()
    {
    return (this.getKafPa() == -1);
    }

     private boolean isRissPunkt()
    {
    // Every point with a Pa other than -1 qualifies. Local points qualify only when they are
    // station or reference points and the aufnahme display is on; && binds tighter than ||.
    return (this.getKafPa() != -1 ||
            (this.isStandPunkt() || this.isReferenzPunkt()) &&
           KafPlotProperties.isAufnahmeVisible());
    }


  /**
   * Sichtbarkeit regeln
   */
  public boolean isVisible()
  {
    // Four conditions must all hold. The point must be on (in continuation, under
    // COLOR_FORTFUEHRUNG) unless unused points are shown. It must be a Riss point unless all
    // points are shown. It must be used in a line unless line-less points are shown. And it must
    // pass the point filter when the filter is enabled.
    if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FORTFUEHRUNG)
      return (KafPlotProperties.isUnusedPunktVisible() || this.isFortfuehrung()) &&
        (KafPlotProperties.isAllPointsVisible || isRissPunkt()) &&
        (KafPlotProperties.isPointWithOutLinesVisible || isUsedLine()) &&
        (!KafPlotProperties.isPunktFilterEnabled() ||
         KafPlotProperties.getPunktFilter().isPunktEnabled(this));
    else
      return (KafPlotProperties.isUnusedPunktVisible() || this.isOn()) &&
        (KafPlotProperties.isAllPointsVisible || isRissPunkt()) &&
        (KafPlotProperties.isPointWithOutLinesVisible || isUsedLine()) &&
        (!KafPlotProperties.isPunktFilterEnabled() ||
         KafPlotProperties.getPunktFilter().isPunktEnabled(this));
}

  public boolean isKatasterNeupunkt()
  {
    // Only kataster points qualify. With internal status 0, a point is new when its loaded Pa was
    // negative; any other internal status counts as new.
    if (!this.isKatasterPunkt())
    {
      return false;
    }

    if (this.getInternalPs() == 0)
    {
      return oldParam.getKafPa() < 0;
    }
    else
    {
      return true;
    }
  }

  /**
   * Selektiert alle Neupunkte, die im Bestand waren.
   */
  public boolean isKatasterNeupunktBestand()
  {
    // New points whose loaded Pa was positive. With internal status 0 this cannot be true, because
    // that case already requires a negative loaded Pa, so only other internal states reach true.
    if (this.isKatasterNeupunkt())
    {
      return oldParam.getKafPa() > 0;
    }
    else
    {
      return false;
    }
  }

  public boolean isKatasterNeuFestgestellt()
  {
    // True only for an Eb of 41 in the current set.
    return aktParam.getEb() == 41;
  }

  public boolean isLagefestpunkt()
  {
     // Kaf Pa 7 or 8, or Eb 19 or 59.
     return aktParam.getKafPa() == 8 || aktParam.getKafPa() == 7 ||
         (aktParam.getEb() == 19 || aktParam.getEb() == 59);
  }

    public boolean isKatNummer()
  {
    // 5-stellige Punktnummer
    if ((this.nr >= 10000) && (this.nr < 100000))
    {
      return true;
    }
    else
    {
      return false;
    }
  }


  public boolean isKatasterElement()
  {
    return aktParam.isKatasterElement();
    }

  /**
   * Testet, ob es sich um ein Katasterelement handelt, dessen
   * Punktart weder 96 noch 95 ist.
   */
    public boolean isKatasterExportElement()
  {
        return (isKatasterElement() && getPa() != 96 && getPa()!= 95);
  }

  public boolean isKatasterNeuElement()
  {
    // Same rule as isKatasterNeupunkt, but gated by the parameter set's isKatasterElement instead
    // of a positive Pa.
    if (!this.isKatasterElement())
    {
      return false;
    }

    if (this.getInternalPs() == 0)
    {
		return oldParam.getKafPa() < 0;
    }
    else
    {
      return true;
    }
  }


  public boolean isKatasterAenderungElement()
  {
        // A record element loaded with a positive Pa counts as changed, unless it is off or has ps
        // 1 or 2. In those cases only a Pst of RESET or DELETE makes it a change.
        if (isKatasterNachweisElement() && oldParam.getKafPa() > 0) {
      if (!this.isOn() || ps == 1 || ps == 2) {
		return aktParam.getPst() == KatasterStatus.RESET ||
              aktParam.getPst() == KatasterStatus.DELETE;
      }
      return true;
    }
    else
    {
      return false;
    }
  }

    public boolean isKatasterNachweisElement()
  {
    if (!isKatasterPunkt())
    {
      return false;
    }
    // Internal status 0 needs a positive Pa in both sets, and 1 always qualifies. -2, 2 and every
    // other value never qualify.
    switch (this.getInternalPs())
    {
    case -2:
      return false;

    case 0:
      return (oldParam.getKafPa() > 0 && aktParam.getKafPa()>0);
    case 1:
      return true;
    default:
      return false;
    }
  }

  public DatObject createKatasterElement()
  {
    // Works on a clone, so this point keeps its Eb. For model 1, Eb 41 and 48 become 1 and 42
    // becomes 2 on the copy, which is then installed on the clone through initParameter.
    Punkt clone = (Punkt)this.clone();

    if (this.getModel() == 1)
    {
      switch(clone.aktParam.getEb())
      {
      case 41:
      case 48:
      {
	PunktParameterALK tmp = (PunktParameterALK)clone.getParameter();
	tmp.setEb(1);
	clone.initParameter(tmp);
	break;
      }

      case 42:
      {
	PunktParameterALK tmp = (PunktParameterALK)clone.getParameter();
	tmp.setEb(2);
	clone.initParameter(tmp);
	break;
      }
      }
    }
    return clone;
  }


  public Message getMessage()
  {
    String nr = getExceptionableName();
    StringBuffer attributes = new StringBuffer(nr);

    // The attribute block appears only when Pa, Eb or Va is set. Missing parts are filled with
    // blanks, so the following values stay in place.
    if (this.aktParam.getKafPa() != -1 ||
            this.aktParam.getEb() != 0 ||
            this.aktParam.getKafVa() != VermarkungsArt.KAF_UNDEF)
    {

      attributes.append("  A=");
      if (this.aktParam.getKafPa() != -1)
      {
        attributes.append(this.aktParam.getOutPa());
      }
      else
      {
        attributes.append("  ");
      }

      attributes.append("  Eb=");
      if (this.aktParam.getEb() != 0)
      {
        attributes.append(IFormat.i.format(
          this.aktParam.getEb()).toString());
      }
      else
      {
        attributes.append(" ");
      }

      attributes.append("  Va=");
      if (this.aktParam.getKafVa() != VermarkungsArt.KAF_UNDEF)
      {
        attributes.append(this.aktParam.getOutVa());
      }
      else
      {
        attributes.append(" ");
      }
    }

    attributes.append("  [");
    attributes.append(IFormat.f_3.format(y).toString());
    attributes.append(", ");
    attributes.append(IFormat.f_3.format(x).toString());
    attributes.append("]");

    // Attribut passend zur Punktfarbe
    String additional = "";
        // Adds the value behind the current point colouring, provided that attribute is set.
        int colorPkt = KafPlotProperties.getColorPunktSwitch();

        if (colorPkt == KafPlotProperties.COLOR_PUNKT_LGA && this.aktParam.getKafLg() != 0) {
      additional += ("LGA=" + this.aktParam.getOutLg());
        } else if (colorPkt == KafPlotProperties.COLOR_PUNKT_LZK && this.aktParam.getKafLz() != 0) {
      additional += ("LZK=" + this.aktParam.getOutLz());
        } else if (colorPkt == KafPlotProperties.COLOR_PUNKT_PEA && this.aktParam.getKafEa() != 0) {
      additional += ("EA=" + this.aktParam.getOutEa());
        } else if (colorPkt == KafPlotProperties.COLOR_PUNKT_PEQ && this.aktParam.getKafEq() != 0) {
      additional += ("EQ=" + this.aktParam.getOutEq());
        } else if (colorPkt == KafPlotProperties.COLOR_PUNKT_PST && this.aktParam.getPst() != -1) {
      additional += ("PST=" + this.aktParam.getOutPst());
    }

    // Fehlerwert passend zur Fehleranzeige
    int colorErr = KafPlotProperties.getFehlerSwitch();
    // Then the value behind the current error display; isEllipseAreaVisible switches between the
    // combined value and its two components.
    if (colorErr == KafPlotProperties.FEHLER_ELLIPSE)
    {
			additional += (KafPlotProperties.isEllipseAreaVisible ?
			    " SP=" + IFormat.f_3.format(this.getSP()) :
			    " a=" + IFormat.f_3.format(a * 0.001) +
			    " b=" + IFormat.f_3.format(b * 0.001));
	}
	else if (colorErr == KafPlotProperties.FEHLER_VEKTOR)
  	{
			additional += (KafPlotProperties.isEllipseAreaVisible ?
			    " DS=" + IFormat.f_3.format(this.getDS()) :
			    " dy=" + IFormat.f_3.format(dy) +
			    " dx=" + IFormat.f_3.format(dx));
		}
    else if (colorErr == KafPlotProperties.FEHLER_ANSCHLUSSG)
    {
      additional += " AG=" + IFormat.f_3.format(ag);
    }
    else if (colorErr == KafPlotProperties.FEHLER_ANSCHLUSSZ)
		{
      additional += " AZ=" + IFormat.f_3.format(az);
    }
    else if (colorErr == KafPlotProperties.FEHLER_ZUVERL)
    {
      additional += " ZL=" + IFormat.f_3.format(zl);
    }
    else if (colorErr == KafPlotProperties.FEHLER_HOEHE_DIFF)
    {
      additional += " DH=" + IFormat.f_3.format(dh);
    }
    return new Message(this, nr, attributes.toString() + "   " + additional);
  }

  public final String getClassName()
  {
    // Maps the known status values to display names; any other value, such as 3 from setPs, falls
    // through to the generic name.
    if (ps == 1)
      return "Festpunkt";
    else if (ps == 2)
      return "Anschlusspunkt";
    else if (ps == 0)
      return "N\u00e4herungspunkt";
    else if (ps == 3)
      return "H\u00f6henpunkt";
    else if (ps == 5)
      return "Ung\u00fcltiger Punkt";
    else if (ps == -2)
      return "Neupunkt";

    return "Punkt";
    }


  public final String getObjectName()
    {
    return Long.toString(nr);
    }

  public String getExceptionableName()
    {
    StringBuffer ausgabe = new StringBuffer();
    ausgabe.append(getClassName());
    ausgabe.append(": ");
    ausgabe.append(getObjectName());
    return ausgabe.toString();
    }

  public final String toDebugString()
    {
    return getExceptionableName();
  }


  /**
   * Liefert bei Naeherungs- und ungueltigen Punkten die um die
   * Koordinatendifferenz zurueckgerechnete Lage, sonst diesen Punkt.
   */
  public DPoint getOriginal()
  {
    // For other statuses the point itself is returned, not a copy, so changes made by the caller
    // reach this point.
    if (ps != 0 && ps != 5)
      return this;
    else
      return new DPoint(y - dy, x - dx);
}

  public boolean isMoved()
  {
    // Fixed points (ps 1 or 2) count as moved only with the KooDiff marker. The shift must then
    // exceed 0.3 mm, so dy 0.0002 and dx 0.0002, giving about 0.00028, are not moved.
    if (ps != 1 && ps != 2 || this.isKooDiff())
  {
    return getDS() > 0.0003f;
  }
  else
  {
    return false;
    }
  }

  public DPoint getDisplayOriginal()
  {
    // Like getOriginal, but fixed points with the KooDiff marker also get the shifted-back
    // position.
    if (ps == 0 || ps == 5)
      return new DPoint(y - dy, x - dx);
    else if (this.isKooDiff() && (ps == 1 || ps == 2))
      return new DPoint(y - dy, x - dx);
    else
      return this;
}

  public DPoint getMoved()
  {
    // Always a new point at y - dy, x - dx, regardless of ps.
    return new DPoint(y - dy, x - dx);
  }

  public String createKatasterPunktString()
  {
    // A negative Pa gives an empty string and Pa 0 the name of the Pa. A positive Pa gets a label
    // from the internal status.
    int pa = this.getKafPa();

    if (pa < 0)
      return "";
    else if (pa == 0)
        return PunktArt.toString(this.getParameter().getModPa());

    switch (this.getInternalPs())
    {
    case 0: // Altpunkt
      return "Altpunkt";
    case 1:
      return "SAP-Punkt";
    case 2:
      if (this.isKatasterNeupunktBestand())
      {
        return "Altpunkt";
            }
      else
      {
        return "Neupunkt";
      }
    default:
      return "";
    }
  }

  public String createKoordinateString()
  {
    return this.createKoordinateString(true);
  }

  public String createKoordinateString(boolean riss)
  {
    if (!this.isKatasterPunkt())
      return "";

    // Internal status 2 reports under the new-point model. Otherwise on points report by ps and
    // off points as unchecked. With riss false, the short forms or empty strings are returned.
    if (this.getInternalPs() == 2)
    {
      // Modell Neupunktbestand
      if (this.isKatasterNeupunktBestand())
      {
        return (ps == 1 || ps == 2) ?
            (KatasternachweisIOProperties.writeRissKontrolle() ?
                    "KOO gepr\u00fcft" : "") :
                (riss ? "KOO bestimmt" : "KOO");
      }
      return riss ? "KOO bestimmt" : "";
    }
    else if (this.isOn())
    {
	switch(this.getPs())
	{
	case 1 :
	case 2 :
      return (riss && KatasternachweisIOProperties.writeRissKontrolle() ?
              "KOO gepr\u00fcft" : "");

    default:

      if (this.isErrHoldKoo())
      {
          return (riss && KatasternachweisIOProperties.writeRissKontrolle() ?
                  "KOO gepr\u00fcft" : "");
      }

            // An old Eq of 1000 gives the changed text instead of the determined one.
            if (oldParam.getEq() == 1000) {
	    return (riss ? "KOO ge\u00e4ndert" : "KOO");
        }
      return (riss ? "KOO bestimmt" : "KOO");
	}
      }
    else
      return (riss ? "KOO ungepr\u00fcft" : "");
  }

  public String createKoordinateZusatzString()
  {
    // dl is written with three decimals in brackets.
    if (this.isInLinie())
        return "eingerechnet (" + IFormat.f_3.format(dl) + ")";
    else
        return ("");
  }

  public String createBestimmungString()
  {
    // The first matching source wins, in this order: GPS with polar, GPS, polar, tape, computed,
    // then the DataBase lookups for intersection, homogenisation, transformation and digitising.
    if (this.isGpsPunkt() && this.isPolarPunkt()) {
    return (KatasternachweisIOProperties.writeRissKombiMess() ?
      "kombiniert" : KatasternachweisIOProperties.getGpsName() + ", polar");
    }
    else if (this.isGpsPunkt())
      return KatasternachweisIOProperties.getGpsName();
    else if (this.isPolarPunkt())
      return "polar";
    else if (this.isEigenePunkt())
      return "Bandma\u00df";
    else if (this.isNachweisPunkt())
      return "berechnet";
    else if (DataBase.isSchnittPunkt(this))
      return "Schnittpunkt";
    else if (DataBase.isHomogenisierungPunkt(this))
      return "homogenisiert";
    else if (DataBase.isTrafoPunkt(this))
      return "transformiert";
    else if (DataBase.isDigitPunkt(this))
      return "digitalisiert";
    else
      return "";
}

  // Kurzbezeichnungen der geaenderten Attribute
  public String createAttStatusString()
  {
    // Only points with internal status 0 that are not marked DELETE are reported, and only for ps
    // 0, 1, 2 or 5; all others give an empty string.
    if (this.getInternalPs() != 0 || aktParam.getPst() == KatasterStatus.DELETE)
    {
      return "";
    }

    switch( this.getPs())
    {
    case 0:
    case 1:
    case 2:
    case 5:

      StringBuffer accu = new StringBuffer();
      // The local oldParam hides the field. Both sets are copies compared through their output
      // strings, so a changed Pa and Lg give PAT, GST.
      PunktParameter oldParam = this.getOldParameter();
      PunktParameter akParam = this.getParameter();

      if (!oldParam.getOutPa().equals(akParam.getOutPa()))
      {
	accu.append("PAT");
      }

      if (oldParam.getModVa() != akParam.getModVa())
	    {
		if (accu.length() > 0)
		{
		    accu.append(", ");
	    }

        // A Va change is named VMA when the old Pa was 10, 11 or 60, and ABM otherwise.
        if (oldParam.getModPa() == 10 ||
            oldParam.getModPa() == 11 ||
         oldParam.getModPa() == 60)
        {
		accu.append("VMA");
	}
        else {
		accu.append("ABM");
	}
      }
      if (!oldParam.getOutVb().equals(akParam.getOutVb()))
	{
	  if (accu.length() > 0)
	      {
		  accu.append(", ");
	  }
	  accu.append("BZA");
      }
      if (!oldParam.getOutLg().equals(akParam.getOutLg()))
	{
	  if (accu.length() > 0)
          {
          accu.append(", ");
	  }
	  accu.append("GST");
      }
      if (!oldParam.getOutLl().equals(akParam.getOutLl()))
	{
	  if (accu.length() > 0)
		{
		accu.append(", ");
	  }
	  accu.append("GWT");
      }
      if (!oldParam.getOutLz().equals(akParam.getOutLz()))
      {
	  if (accu.length() > 0)
	    {
		accu.append(", ");
	  }
	  accu.append("LZK");
      }
      if (!oldParam.getOutArt().equals(akParam.getOutArt()))
      {
	  if (accu.length() > 0)
	    {
		accu.append(", ");
	  }
	  accu.append("ART");
      }

      if (!oldParam.getOutEq().equals(akParam.getOutEq()))
{
	  if (accu.length() > 0)
	    {
		accu.append(", ");
          }
          accu.append("DES");
          // An Eq of 1000 is written as plain DES without the value.
          if (akParam.getKafEq() != 1000)
	    {
		accu.append("=" + akParam.getOutEq());
	      }
	  }
	  if (!oldParam.getOutLs().equals(akParam.getOutLs()))
	      {
		  if (accu.length() > 0)
	      {
		  accu.append(", ");
	  }
	  accu.append("KST");
	      }

        return accu.toString();
    default:
      return "";
    }
  }


  public IInscription getVermarkungsInscription(IInscription array)
  {
    int sum = 0;
    IInscriptionComponent part;


    if (array == null)
    	{
    	    array = new IInscription(new Point());
    	}


    // The Va and Vva short names are looked up first. The found marking is dropped when its
    // VermarkungsArt reports unmarked.
    VermarkungsArt oaktVermArt =
      VermarkungsArt.getVermarkungsArt(this.aktParam.getVva());
    String  oopVa  = VermarkungsArt.getVermarkungsArt(this.aktParam.getVa()).getKuerzel();
    String  oopVva = !oaktVermArt.isUnvermarkt() ? oaktVermArt.getKuerzel() : null;

        // KAF_UNBEKANNT shows the found marking's short name in place of Va, with no second part.
        // KAF_FEHLT swaps them, so Va becomes the second part.
        switch (aktParam.getKafVva())
    {
    case VermarkungsArt.KAF_UNBEKANNT:
      oopVa = oaktVermArt.getKuerzel();
      oopVva = null;
      break;
    case VermarkungsArt.KAF_FEHLT:
      oopVva = oopVa;
      oopVa = oaktVermArt.getKuerzel();
      break;
    }

    if (oopVa != null)
    {
        // With a depth Vvt and no second part, the text gets two tab-separated columns: the depth
        // Vvt/10 on its sign's side and the short name on the other. Vvt -5 puts the name left and
        // 0.5, formatted by GeoNumberFormat.m01, right.
        if (aktParam.getKafVvt() == 0 || oopVva != null)
        {
            part = new IInscriptionComponent(oopVa, 0,
                                                     sum++);
        }
        else
        {
             part = new IInscriptionComponent(
                 (aktParam.getKafVvt() > 0 ?
                 GeoNumberFormat.m01.format(Math.abs(aktParam.getKafVvt()) /
                                             10d).toString() : oopVa) +
                 "\t" +
                 (aktParam.getKafVvt() < 0 ?
                  GeoNumberFormat.m01.format(Math.abs(aktParam.getKafVvt()) /
                                              10d).toString() : oopVa),
                                                                0,
                                                                sum++);
        }

	array.add(part);
        part.setFont(KafPlotProperties.getVaFont());
        // New markings are shown in GP_NEU and existing ones in GP_VORHANDEN.
        part.setForeground(this.isNeuVermarkt() ?
                      KafPlotColor.GP_NEU : KafPlotColor.GP_VORHANDEN);
    }

    if (oopVva != null)
    {
        if (this.aktParam.getKafVvt() == 0)
        {
            part = new IInscriptionComponent(oopVva, 0,
                                             sum);
        }
        else
        {
            part = new IInscriptionComponent(
                (aktParam.getKafVvt() > 0 ?
                 GeoNumberFormat.m01.format(Math.abs(aktParam.getKafVvt()) /
                                             10d).toString() : oopVva) +
                "\t" +
                (aktParam.getKafVvt() < 0 ?
                 GeoNumberFormat.m01.format(Math.abs(aktParam.getKafVvt()) /
                                             10d).toString() : oopVva),
                0,
                sum);
        }

	array.add(part);
        part.setFont(KafPlotProperties.getVaFont());

		part.setForeground(KafPlotColor.GP_VORHANDEN);

        // The found marking gets a second component with the text aufgef., in the same font and
        // colour.
        part = new IInscriptionComponent(
            "aufgef.", 1,
                                     sum);

		array.add(part);
        part.setFont(KafPlotProperties.getVaFont());

		part.setForeground(KafPlotColor.GP_VORHANDEN);
	    }
	return array;
	}

  public String toString()
  {
    // A debug form in the order status, number, umnum, Pa, Va, y, x, Ls, Lg.
    return new String(ps + " " + nr + " " + getUmnum() + " " + aktParam.getOutPa() + " " +
		      aktParam.getOutVa() + " " + y + " " + x + " " +
		      aktParam.getLs() + " " + aktParam.getOutLg());
  }

  public String toKplLine()
  {
    // Fixed columns: number, y, x, then height or blanks. Next come dy, dx and their length only
    // for ps 2 (zeros for ps 1, blanks otherwise), then SP and LSP when an ellipse exists and ps
    // is not 1, and finally hsp.
    StringBuffer line = new StringBuffer(100);

        line.append(IFormat.i14.format(nr));
        line.append(" ");
        line.append(IFormat.f7_3.format(y));
        line.append("  ");
        line.append(IFormat.f7_3.format(x));
        line.append(" ");
    if (this.h != 0.0d)
    {
	line.append(IFormat.f6_4.format(h));
    }
    else
    {
	line.append("           ");
        }
        line.append(" ");
    if (ps == 1)
    {
        line.append(IFormat.f3_3.format(0.0d));
    }
    else if (ps == 2)
    {
        line.append(IFormat.f3_3.format(this.dy));
    }
    else
    {
        line.append("       ");
        }
        line.append(" ");

    if (ps == 1)
    {
        line.append(IFormat.f3_3.format(0.0d));
    }
    else if (ps == 2)
    {
        line.append(IFormat.f3_3.format(this.dx));
    }
    else
    {
        line.append("       ");
        }
        line.append(" ");

    if (ps == 1)
    {
        line.append(IFormat.f3_3.format(0.0d));
    }
    else if (ps == 2)
    {
        line.append(IFormat.f3_3.format(getDS()));
    }
    else
    {
        line.append("       ");
        }
        line.append(" ");

    if (ps == 1)
    {
        line.append("       ");
    }
    else
    {
        if (a != 0 || b != 0)
        {
            line.append(IFormat.f3_3.format(this.getSP()));
        }
        else
        {
                line.append("       ");
            }
        }
        line.append(" ");

    if (ps == 1)
    {
        line.append("       ");
    }
    else
    {
        if (a != 0 || b != 0)
        {
            line.append(IFormat.f3_3.format(this.getLSP()));
        }
        else
        {
                line.append("       ");
            }
        }
        line.append(" ");

    if (this.hsp != 0)
    {
	line.append(IFormat.f2_4.format(this.hsp));
    }
    else
    {
	line.append("       ");
    }
    return line.toString();
  }

  public String toKpdLine()
  {
    StringBuffer line = new StringBuffer(100);

        line.append(IFormat.i14.format(nr));
        line.append(" ");
        line.append(IFormat.f7_3.format(y));
        line.append("  ");
        line.append(IFormat.f7_3.format(x));
        line.append(" ");
    if (this.h != 0.0d)
    {
	line.append(IFormat.f6_4.format(h));
    }
    else
    {
	line.append("           ");
    }
    // The target position y + dy, x + dx, h + dh and the differences are written only when at
    // least one of dy, dx or dh is non-zero.
    if (this.dy != 0.d || this.dx != 0.d || this.dh != 0.d)
    {
	line.append("  ");
        line.append(IFormat.f7_3.format(y + dy));
        line.append("  ");
        line.append(IFormat.f7_3.format(x + dx));
        line.append(" ");
	if (this.dh != 0.0d)
	{
	    line.append(IFormat.f6_4.format(h + dh));
	}
	else
	{
	    line.append("           ");
	}
        line.append(" ");
        line.append(IFormat.f3_3.format(dy));
        line.append(" ");
        line.append(IFormat.f3_3.format(dx));
        line.append(" ");
	if (this.dh != 0.0d)
	{
	    line.append(IFormat.f3_4.format(dh));
	}
	else
	{
	    line.append("        ");
	}
    }
    return line.toString();
  }

  public String toHomLine()
  {
    StringBuffer line = new StringBuffer(100);
    double koo_y = y;
    double koo_x = x;

    line.append(nr);
    line.append(" ");
    // A move recorded in DataBase.PM for this number replaces the dy/dx correction; without one,
    // ps 0 and 5 are moved back by dy, dx. The line pairs that position with the current y, x.
    PunktMove pmove = (PunktMove)DataBase.PM.get(nr);
    if (pmove != null)
    {
        koo_y += pmove.getMoveY();
        koo_x += pmove.getMoveX();
    }
    else
    {
        if (getPs() == 0 ||
                getPs() == 5)
        {
      	koo_y -= dy;
      	koo_x -= dx;
    }
    }

    line.append(IFormat.f7_3.format(koo_y));
    line.append(" ");
    line.append(IFormat.f7_3.format(koo_x));
    line.append(" ");
    line.append(IFormat.f7_3.format(y));
    line.append(" ");
    line.append(IFormat.f7_3.format(x));
    line.append(" ");
    return line.toString();
  }

  public String toDatLine()
  {
    StringBuffer line = new StringBuffer(100);

    if (KafkaIOProperties.datVersion >= 2)
    {
      // Version 2 and later: negative statuses such as -2 are written as 0, and the next column
      // holds 2 for ps 5 with ErrHoldKoo.
      line.append(IFormat.i01.format(Math.max(getPs(),0)));
      line.append((getPs() == 5 && this.isErrHoldKoo())
		    ? "2" : " ");
      line.append(" ");

        // The number follows buildKatNr with the configured model; writeUmnum selects getNr(),
        // which prefers umnum, over plain nr.
        line.append(IFormat.i14.format(buildKatNr(KafkaIOProperties.pnrModus,
					     KafkaIOProperties.writeUmnum ?
					     this.getNr() :
					     this.nr)));
        line.append(" ");

	{
	double koo_y = y;
            double koo_x = x;

      // Unless WPNK is set, ps 0 points and ps 5 points without ErrHoldKoo are written at y - dy,
      // x - dx.
      if (!KafkaIOProperties.isWPNK())
	{
	  switch (getPs())
	  {
	  case 0:
	    koo_y -= dy;
	    koo_x -= dx;
	    break;
	  case 5:
	    if (!this.isErrHoldKoo())
	    {
	      koo_y -= dy;
	      koo_x -= dx;
	    }
	    break;
	  }
	}

	// y in 12 columns, so an easting with zone number (8 digits) keeps the fixed columns after it
	line.append(IFormat.getRightString(IFormat.f7_3.format(koo_y), 12));
        line.append(" ");
        line.append(IFormat.f7_3.format(koo_x));
	}
        line.append(" ");
        // A zero g is replaced by KafkaIOProperties.defaultPg.
        line.append(IFormat.f2_3.format(g != 0d ? g :
				   KafkaIOProperties.defaultPg));
        line.append(KafkaIOProperties.writeHoehe && h != 0.0d ?
                (IFormat.f5_4.format(h)) : "          ");

        // The parameter columns come from the loaded set oldParam, not from current edits.
        if (oldParam instanceof PunktParameterALKIS)
	{
            appendAlkisParameter(line,
	     (PunktParameterALKIS)this.getOldParameter(),
				 false);
	}
      else if (oldParam instanceof PunktParameterALK)
	{
        PunktParameterALK param = (PunktParameterALK)this.getOldParameter();

	line.append(" ");
	line.append(param.getOutPa());
	line.append(" ");
	line.append(param.getOutVa());
	line.append(" ");
	line.append(param.getOutLs());
	line.append(" ");
	line.append(param.getOutLg());
	line.append(" ");
	line.append(param.getOutHs());
	line.append(" ");
	line.append(param.getOutHg());
	line.append(" ");
	line.append(param.getOutEb());
	line.append(" ");
	line.append(param.getOutVvt());
	line.append(" ");
	line.append(param.getOutVva());
	line.append(" ");
	line.append(param.getOutLz());
	line.append(" ");
	line.append(param.getOutOska());
	line.append(" ");
	line.append(param.getOutPst());
	}

      if (this.hasOldBemerkung())
	{
		// Spaltenlayout
		IFormat.append(line, 119, getOldBemerkung());
	}
	}
    else
      {
        // Older versions write the current set with GeoNumberFormat, clamping negative codes to 0
        // and omitting the remark.
        line.append(GeoNumberFormat.nr01n.format(Math.max(getPs(),0)));
        line.append(" ");
        line.append(GeoNumberFormat.nr13.format(this.getNr()));
        line.append("  ");
        line.append(GeoNumberFormat.koo73.format(y));
        line.append("  ");
        line.append(GeoNumberFormat.koo73.format(x));
        line.append(" ");
        line.append(GeoNumberFormat.koo13.format(g != 0d ? g :
					    0.025f));
        line.append("  ");
        line.append(KafkaIOProperties.writeHoehe ? GeoNumberFormat.koo43.format(h).toString() : "        ");
        line.append(" ");

	PunktParameter param = this.aktParam;

	// Points with Pa -1 get no parameter columns at all.
	if (param.getKafPa() != -1)
	  {
	line.append(
	  GeoNumberFormat.nr01n.format(Math.max(param.getModPa(), 0)));
	line.append("  ");
	line.append(
	  GeoNumberFormat.nr03n.format(Math.max(param.getModVa(), 0)));
	line.append("  ");
	line.append(
	  GeoNumberFormat.nr03n.format(Math.max(param.getModLs(), 0)));
	line.append("  ");
        line.append(param.getKafLg() != 0 ? param.getOutLg() : " ");
	line.append("  ");
	line.append(
	  GeoNumberFormat.nr03n.format(Math.max(param.getModHs(), 0)));
	line.append("  ");
	line.append(
	  GeoNumberFormat.nr01n.format(Math.max(param.getModHg(), 0)));
	line.append("  ");
	line.append(
	  GeoNumberFormat.nr02n.format(Math.max(param.getModEb(), 0)));
	line.append(" ");
	if (param.getKafVvt() != 0)
	  {
	line.append(GeoNumberFormat.nr03n.format(param.getModVvt()));
	  }
	else
	  {
	line.append("   ");
	  }
	line.append("  ");
	if (param.getKafVva() > 0)
	  {
	line.append(GeoNumberFormat.nr03n.format(param.getModVva()));
	  }
	else
	  {
	line.append("   ");
	  }
	line.append("  ");
	if (param.getLz() > 0)
	  {
	line.append(
	  GeoNumberFormat.nr01n.format(Math.max(param.getModLz(), 0)));
	  }
	else
	  {
	line.append("  ");
	  }
	line.append("  ");
	if (param.getOska() > 0)
	  {
		line.append(GeoNumberFormat.nr04n.format(Math.max(param.getModOska(), 0)));
	      }
        else
        {
                line.append("    ");
            }
        }
      }
    return line.toString();
  }

 public String toDatLine(double pg, boolean writeHeight)
   {
       // Stores both values in the shared KafkaIOProperties fields, so they stay in effect for
       // every later toDatLine call by any point.
       KafkaIOProperties.defaultPg = (float)pg;
        KafkaIOProperties.writeHoehe = writeHeight;
        return this.toDatLine();
 }


  public String toSystraLine()
  {
        // ps 1 and 2 are written as fixed, and the accuracy column is filled.
        return this.toSystraLine((getPs() == 1 || getPs() == 2), true);
  }

  /**
     @param fest Flag fuer Festpunkt
     @param excentrisch Flag fuer Ausgabe der Punktgenauigkeit
  */
  public String toSystraLine(boolean fest, boolean excentrisch)
  {
    StringBuffer line = new StringBuffer(250);
    PunktParameter param = this.aktParam;

    // ALK parameter sets use the long layout with riss, Pa, Va, remark text, source name and
    // project date; all other sets use the short layout with the number from StaIOProperties.
    if (this.aktParam instanceof PunktParameterALK)
      {
	line.append(" ");
        line.append(IFormat.i14.format(buildKatNr(StaIOProperties.getPnrModus(), KafkaIOProperties.writeUmnum ? this.getNr() : this.nr)));
	line.append("   ");
        line.append(IFormat.f7_4.format(y));
	line.append("   ");
        line.append(IFormat.f7_4.format(x));
	line.append("     ");
                line.append(KafkaIOProperties.writeHoehe && h != 0 ?
                    IFormat.f5_4.format(h) : "          ");
                // g is written times 100, or 0 when excentrisch is false.
                line.append(IFormat.f5_4.format(excentrisch ? g * 100d : 0d));
	line.append(IFormat.i2.format(fest ? 1 : 0)); // true/false -> 1/0
	line.append(IFormat.getSpaces(31));
	line.append("  ");
	line.append(" ");
                line.append(IFormat.getLeftString(this.getRiss() != null ?
                                                  this.getRiss() : "", 15));
	line.append("                   ");
	line.append("          ");
	line.append(" ");
                line.append(this.getKafPa() >= 0 ?
                    IFormat.i4.format(param.getModPa()) : "    ");
	line.append(" ");
                line.append(param.getKafVa() >= 0 ?
                    IFormat.i3.format(param.getModVa()) : "   ");
	line.append("  ");
	line.append("    ");
	line.append("     ");
                line.append(IFormat.getLeftString(this.getBemerkungText()
                                              != null ?
                                              this.getBemerkungText()
                                              : "",
					      25));
	line.append("     ");
	line.append(IFormat.getLeftString(DataBase.getSourceName(), 25));
	line.append("     ");
                // Calendar.MONTH counts from 0, hence the + 1. The date is written as
                // day.month.year with zero padding.
                line.append(IFormat.i02.format(
                  DataBase.projektDate.get(Calendar.DAY_OF_MONTH)) +
                 "." +
                 IFormat.i02.format(
                   DataBase.projektDate.get(Calendar.MONTH) + 1) +
                 "." +
                 IFormat.i04.format(
                   DataBase.projektDate.get(Calendar.YEAR))
                        );
    }
    else
      {
        line.append(StaIOProperties.getPunktNummer(this));
	line.append("   ");
        // an easting that carries its zone (33 450 000) has the meridian decade already
        if (y < 10000000.0) line.append(KafkaIOProperties.meridianDecade);
	line.append(IFormat.f7_3.format(y));
	line.append("    ");
        line.append(IFormat.f7_3.format(x));
	line.append("     ");
                // In this layout, -1000.0 is written in the height column when no height is
                // written.
                line.append(IFormat.f5_4.format(
                    KafkaIOProperties.writeHoehe && h != 0 ?
                    h : -1000.0));
	line.append(" ");
        line.append(IFormat.f5_3.format(excentrisch ? g * 100d : 0d));
	line.append(IFormat.i2.format(fest ? 1 : 0));
        line.append(IFormat.getSpaces(70));
        line.append(IFormat.f4_3.format(0.0d));
    }

    return line.toString();
  }

  public String toXdesyLine()
  {
    StringBuffer line = new StringBuffer(80);
      // x is written before y here. The status column is 0 for ps above 0 except 5, and 11
      // otherwise.
      line.append("P ");
      line.append(IFormat.i14.format(buildKatNr(KafkaIOProperties.pnrModus, KafkaIOProperties.writeUmnum?this.getNr():this.nr)));
      line.append(" ");

    line.append(IFormat.i02.format(ps > 0 && ps != 5 ? 0 : 11));
      line.append(" ");
      line.append(" ");
      line.append(IFormat.f7_3.format(x));
      line.append(" ");
      line.append(IFormat.f7_3.format(y));
    return line.toString();
  }

  public String toPdkLine()
  {
      return this.toPdkLine(KafkaIOProperties.pnrModus,
			KafkaIOProperties.writeUmnum,
                    IOProperties.isHoeheModus());
    }


  public String toPdkLine(int model, boolean umnum, boolean writeHoehe)
  {
    StringBuffer line = new StringBuffer(100);

        line.append(IFormat.i01.format(Math.max(getPs(),0)));
        line.append("  ");
        line.append(IFormat.i14.format(this.buildKatNr(model, umnum ? this.getNr() : this.nr)));
        line.append(" ");
        line.append(IFormat.f7_3.format(y));
        line.append("  ");
        line.append(IFormat.f7_3.format(x));
        line.append(" ");
        line.append(IFormat.f2_3.format(g != 0d ? g :
				   0.025f));
        line.append((writeHoehe && h != 0.0d) ?
                (IFormat.f5_4.format(h)) : "          ");

        PunktParameter params = this.getParameter();

        // ALKIS sets go through appendAlkisParameter. Other sets are converted to ALK by
        // getParameter(1) and written unless that returns PunktParameter.VOID, compared by
        // identity.
        if (params instanceof PunktParameterALKIS) {
      appendAlkisParameter(line,
			   (PunktParameterALKIS)this.getParameter(), false);
    } else {
        PunktParameter param_alk = this.getParameter(1);

      if (param_alk != PunktParameter.VOID)
	  {
	    line.append(" ");
	    line.append(param_alk.getOutPa());
	    line.append(" ");
	    line.append(param_alk.getOutVa());
	    line.append(" ");
	    line.append(param_alk.getOutLs());
	    line.append(" ");
	    line.append(param_alk.getOutLg());
	    line.append(" ");
	    line.append(param_alk.getOutHs());
	    line.append(" ");
	    line.append(param_alk.getOutHg());
	    line.append(" ");
	    line.append(param_alk.getOutEb());
	    line.append(" ");
	    line.append(param_alk.getOutVvt());
	    line.append(" ");
	    line.append(param_alk.getOutVva());
	    line.append(" ");
	    line.append(param_alk.getOutLz());
	    line.append(" ");
	    line.append(param_alk.getOutOska());
	    line.append(" ");
	    line.append(param_alk.getOutPst());
	}

      }

        // The whole remark, with its delimiters turned into spaces.
        if (this.bemerkung != null) {
      line.append("         ");
      line.append(this.getBemerkung());
	}
	return line.toString();
    }

  public String toHtmTableRowLine(int model, boolean umnum, boolean txtOnly)
  {
    // getParameter(2) returns a copy in the point's own model. The cells follow TABLE_HEADER_ALL,
    // or TABLE_HEADER_PNR when txtOnly.
    PunktParameter param = this.getParameter(2);

    StringBuffer line = new StringBuffer(200);

    line.append(TRA);

    line.append(TDA);
    line.append(this.buildKatNr(model, umnum ? this.getNr() : this.nr));
    line.append(TDE);

    if (!txtOnly)
    {

      line.append(TDA);

      line.append(IFormat.f_3k.format(y));
      line.append(TDM);

      line.append(IFormat.f_3k.format(x));
      line.append(TDM);

        // A zero height leaves its cell empty.
        if (this.h != 0) {
            line.append(IFormat.f_3k.format(this.h));
      }
      line.append(TDM);

      line.append(param.getOutPa());
      line.append(TDM);

      line.append(param.getOutLg());
      line.append(TDM);

      line.append(param.getOutLz());
      line.append(TDM);

      line.append(param.getOutEa());
      line.append(TDM);

      line.append(param.getOutEq());
      line.append(TDM);

      line.append(param.getOutVa());
      line.append(TDM);

      line.append(param.getOutVb());
      line.append(TDM);

        if (this.bemerkung != null) {
        String tmpText = getBemerkungText();

        if (tmpText != null) {
        line.append(tmpText);
      }
	}

        line.append(TDE);
	}

    line.append(TRE);

    return line.toString();
	}

  public String toUmnumLine()
    { // nur die NEUE Bemerkung verwenden
    StringBuffer line = new StringBuffer(100);

	// Record type 8. The first number follows writeUmnum, like toDatLine.
	line.append("8  ");
        line.append(IFormat.i14.format(this.buildKatNr(KafkaIOProperties.pnrModus, KafkaIOProperties.writeUmnum ? this.getNr() : this.nr)));
	line.append(" ");

	// Leer, wenn Umnummerierungsnummer leer
        if (KafkaIOProperties.writeUmnum || this.umnum == OHNE_NUMMER) {
	  // When writeUmnum is on, the first column already carries getNr(), so this column stays
	  // blank. A given number (FLAG_UM_PNR) is written, while an automatic one is shown as 13
	  // blanks and #.
	  line.append("              ");
      }
	else
	  {
        if (isFlagUM_PNR())
	{
        line.append(IFormat.i14.format(this.getNr()));
	}
        else {
	  line.append("             ");
        line.append('#');
	}
	}

	line.append(" ");

        if (this.aktParam instanceof PunktParameterALKIS)
	{
        PunktParameter param_alkis = this.aktParam;

	line.append(" ");
            // Each column is written when writeFullParameter is on or its umnumFlags bit is set,
            // and otherwise as blanks of the column width. The bits are 1 Pa, 4096 Pst, 16 Lg, 32
            // Ll, 64 Lz, 32768 Ea, 65536 Eq, 131072 Art, 4 Va, 16384 Vb, 1024 Vvt, 512 Vva and 8
            // Ls.
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(1) ? param_alkis.getOutPa() : "   ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(4096) ? param_alkis.getOutPst() : " ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(16) ? param_alkis.getOutLg() : "    ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(32) ? param_alkis.getOutLl() : "      ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(64) ? param_alkis.getOutLz() : " ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(32768) ? param_alkis.getOutEa() : " ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(65536) ? param_alkis.getOutEq() : "    ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(131072) ? param_alkis.getOutArt() : "    ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(4) ? param_alkis.getOutVa() : "    ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(16384) ? param_alkis.getOutVb() : "    ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(1024) ? param_alkis.getOutVvt() : "   ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(512) ? param_alkis.getOutVva() : "    ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(8) ? param_alkis.getOutLs() : "    ");
	}
        else if (this.aktParam instanceof PunktParameterALK)
	{
        PunktParameterALK alk_param = (PunktParameterALK)this.aktParam;
        PunktParameterALK old_alk_param = oldParam instanceof PunktParameterALK ?
	    (PunktParameterALK)oldParam : new PunktParameterALK();

            // ALK sets use the same bits where they overlap, plus 128 Hs, 256 Hg, 2 Eb and 2048
            // Oska.
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(1) ? alk_param.getOutPa() : " ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(4) ? alk_param.getOutVa() : "   ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(8) ? alk_param.getOutLs() : "   ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(16) ? alk_param.getOutLg() : " ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(128) ? alk_param.getOutHs() : "   ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(256) ? alk_param.getOutHg() : " ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(2) ? alk_param.getOutEb() : "  ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(1024) ? alk_param.getOutVvt() : "   ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(512) ? alk_param.getOutVva() : "   ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(64) ? alk_param.getOutLz() : " ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(2048) ? alk_param.getOutOska() : "    ");
	line.append(" ");
            line.append(KafkaIOProperties.writeFullParameter || this.isUmnumFlag(4096) ? alk_param.getOutPst() : " ");
	}

          // Only the new part of the remark goes out, after blanks that pad the line to column 99.
          if (this.hasNewBemerkung())
	  {
        // Spaltenlayout
        line.append(IFormat.getSpaces(99 - line.length()));
	line.append(this.getNewBemerkung());
	}

	return line.toString();
	}

  public String toXmlLine()
  {
    StringBuffer line = new StringBuffer();
    // Optional elements appear only when set: unr for a positive umnum, knr for kataster points,
    // parameters by their Kaf thresholds, h in height mode, dy/dx when either is non-zero, and the
    // ellipse when a, b or t is non-zero.
    PunktParameter param = this.getParameter();

    line.append(XmlIOProperties.openln("punkt"));
    line.append(XmlIOProperties.dataln("nr", Long.toString(nr)));

    if (this.getUmnum() > OHNE_NUMMER)
            line.append(XmlIOProperties.dataln("unr",Long.toString(getUmnum())));

    if (this.isKatasterPunkt())
      line.append(XmlIOProperties.dataln("knr", Long.toString(buildKatNr(PunktNummer.NR14))));

    if (this.getPs() >= 0)
      line.append(XmlIOProperties.dataln("ps", Integer.toString(getPs())));


    if (param.getKafPa() > -1)
      line.append(XmlIOProperties.dataln("pa", param.getOutPa()));

    if (param.getKafEb() > 0)
      line.append(XmlIOProperties.dataln("eb", param.getOutEb()));

    if (param.getKafVa() > 0)
      line.append(XmlIOProperties.dataln("va", param.getOutVa()));

    if (param.getKafOska() > 0)
      line.append(XmlIOProperties.dataln("os", param.getOutOska()));

    if (param.getKafLs() > 0)
      line.append(XmlIOProperties.dataln("ls", param.getOutLs()));

    if (param.getKafLg() > 0)
      line.append(XmlIOProperties.dataln("lg", param.getOutLg()));

    if (param.getKafLz() > 0)
      line.append(XmlIOProperties.dataln("lz", param.getOutLz()));

    if (param.getKafVva() > 0)
      line.append(XmlIOProperties.dataln("vva", param.getOutVva()));

    if (param.getKafVvt() != 0)
      line.append(XmlIOProperties.dataln("vvt", param.getOutVvt()));

    line.append(XmlIOProperties.dataln("y", IFormat.f_3.format(y).toString()));
    line.append(XmlIOProperties.dataln("x", IFormat.f_3.format(x).toString()));

        if (IOProperties.isHoeheModus() && this.h != 0.d)
      line.append(XmlIOProperties.dataln("h",IFormat.f_3.format(h)));

    if (this.dx != 0.d || this.dy != 0.d)
    {
      line.append(XmlIOProperties.dataln("dy", IFormat.f_3.format(dy).toString()));
      line.append(XmlIOProperties.dataln("dx", IFormat.f_3.format(dx).toString()));
    }

    if (this.dl != 0.d)
      line.append(XmlIOProperties.dataln("dl", IFormat.f_3.format(dl).toString()));

    if (this.lsp != 0.d)
      line.append(XmlIOProperties.dataln("lsp", IFormat.f_3.format(lsp).toString()));

    if (this.a != 0 || this.b !=0 || this.t != 0)
    {
      line.append(XmlIOProperties.dataln("ela", IFormat.i.format(a).toString()));
      line.append(XmlIOProperties.dataln("elb", IFormat.i.format(b).toString()));
      // t is stored in 0.1 gon, so 1234 is written as 123.4.
      line.append(XmlIOProperties.dataln("elt", IFormat.f_1.format(t/10d).toString()));
    }

    line.append(XmlIOProperties.close("punkt"));

    return line.toString();
  }

    /**
       @see #toDatDigitLine(double,double,int,boolean)
     */
  public String toDatDigitLine(double yh,
                 double xh)
  {
    return this.toDatDigitLine(yh, xh, false);
    }

    /**
       @see #toDatDigitLine(double,double,int,boolean)
     */
    public String toDatDigitLine(double yh,
                 double xh,
                 boolean output_height)
   {
    // output_height selects type 1, otherwise type 2, and is also passed on as the height switch.
    return this.toDatDigitLine(yh, xh, output_height ?
                 1 :
                 2,
                   output_height);
    }

  public String toDatDigitLine(double yh,
			       double xh,
                 int typ,
			       boolean hoehe)
  {
    if (KafkaIOProperties.datVersion >= 2)
    {
      StringBuffer line = new StringBuffer(70);

        line.append(IFormat.i1.format(typ));
	line.append("  ");

        line.append(IFormat.i14.format(nr));
	line.append(" ");

        line.append(IFormat.f7_3.format(y));
	line.append("  ");

        line.append(IFormat.f7_3.format(x));
	line.append(" ");

	// Type 2 skips the yh, xh pair unless hoehe is set.
	if (typ != 2 || hoehe)
	  {
            line.append(IFormat.f3_3.format(yh));
	line.append(" ");

            line.append(IFormat.f3_3.format(xh));
	line.append(" ");
	  }
    if (this.hasBemerkung())
      {
        // Remark text starts after blanks that pad the line to column 100.
        line.append(IFormat.getSpaces(100 - line.length()));
        line.append(getBemerkungText());
		  }
      return line.toString();
    }

      StringBuffer line = new StringBuffer(55);

      line.append(GeoNumberFormat.nr01n.format(typ).toString() +
	" " +
	GeoNumberFormat.nr13.format(nr).toString() +
	"  " +
	GeoNumberFormat.koo73.format(y).toString() +
	"  " +
	GeoNumberFormat.koo73.format(x).toString());

    // The older layout writes yh, xh for every type except 2 and has no remark.
    if (typ != 2)
    {
      line.append(" " +
	GeoNumberFormat.koo03.format(yh).toString() +
	"  " +
	GeoNumberFormat.koo03.format(xh).toString());
    }

    return line.toString();
}


    public String toGeografLine()
    {
    // Returns null when GeografProperties gives no kind for this point, so callers must skip such
    // points.
    String art_ps = GeografProperties.getArt(this);

    if (art_ps == null)
	return null;

    StringBuffer line = new StringBuffer(80);
    String nummer = GeografProperties.getPunktNummer(this);

    line.append(IFormat.getRightString(nummer, 15));
    line.append(" ");
    line.append(IFormat.getRightString(art_ps, 14));
    line.append("  ");
    line.append(GeoNumberFormat.koo73.format(y));
    line.append("  ");
    line.append(GeoNumberFormat.koo73.format(x));

        if (IOProperties.isHoeheModus() && this.h != 0.0f) {
      line.append("  ");
      line.append(GeoNumberFormat.koo43.format(h));
    }

    return line.toString();
  }


      public String toGeografLine(int ks, int nk)
  {
    StringBuffer line = new StringBuffer(80);

    String nummer = GeografProperties.getPunktNummer(this);
    // Right-aligns the number in 15 columns; Math.max keeps the padding at zero for longer
    // numbers, which are written in full.
    line.append(GeoNumberFormat.getSpaces(Math.max(15 - nummer.length(),0)));
    line.append(nummer);
    line.append("  ");
    // A negative ks leaves the four-column code blank.
    if (ks >= 0)
      line.append(GeoNumberFormat.nr04.format(ks));
    else
      line.append("    ");

    line.append(GeoNumberFormat.nr04n.format(nk));
    line.append("  ");
    line.append(GeoNumberFormat.koo73.format(y));
    line.append("  ");
    line.append(GeoNumberFormat.koo73.format(x));

        if (IOProperties.isHoeheModus() && this.h != 0.0f) {
      line.append("  ");
      line.append(GeoNumberFormat.koo43.format(h));
    }
    return line.toString();
  }


  public String toGeografOutLine(int addPunktnummer, int ks)
  {
    // Comma-separated record prefixed with PK and addPunktnummer, with fixed zero fields after the
    // coordinates and angle.
    StringBuffer line = new StringBuffer("PK" + addPunktnummer + ": ");

    line.append(GeografProperties.getPunktNummer(this));
    line.append(",");
    line.append(new Integer(ks));
    line.append(",");
    line.append(IFormat.f_3.format(y));
    line.append(",");
    line.append(IFormat.f_3.format(x));
    line.append(",");

        if (IOProperties.isHoeheModus() && this.h != 0.0f) {
      line.append(IFormat.f_3.format(h));
    }
    line.append(",");
    // The symbol angle is converted from radians to gon via RO.
    line.append(IFormat.f_3.format(this.getSymbolWinkel() * RO));
    line.append(",");
    line.append(IFormat.i.format(3));
    line.append(",");
        // 3 in height mode when a height is set, otherwise 0, matching whether the height field
        // above was filled.
        line.append(IFormat.i.format(IOProperties.isHoeheModus() && this.h != 0.0f ? 3 : 0));
    line.append(",");
    line.append(IFormat.f_3.format(0.0d));
    line.append(",");
    line.append(IFormat.f_3.format(0.0d));
    line.append(",");
    line.append(IFormat.f_3.format(0.0d));
    line.append(",");
    line.append(IFormat.i.format(0));
    line.append(",");
    line.append(",");
    line.append("0,0,0,0,0,0,0.0,0,0");
    return line.toString();
  }

  public String toQuickLine()
  {
    StringBuffer line = new StringBuffer(50);

    line.append(nr);
    line.append("  ");
    line.append(GeoNumberFormat.koo73.format(y));
    line.append("  ");
    line.append(GeoNumberFormat.koo73.format(x));
    return line.toString();
  }

  public String toULO8ALK(int festHaeher, int pg)
  {
    StringBuffer line = new StringBuffer(150);
    PunktParameter param = this.getParameter(1);


    // EDBS record with fixed header text. The map sheet goes out reordered by getNb8Alk, and the
    // coordinates times 1000 are cut to long, not rounded.
    line.append("EDBS01450000FEIN");
    line.append(IFormat.i06.format(festHaeher));
    line.append("  0000ULO8ALK 00010001");
    line.append(IFormat.i08.format(getNb8Alk()));
    line.append(IFormat.i06.format((long)(y * 1000.d)));
    line.append(IFormat.i06.format((long)(x * 1000.d)));
    line.append(" 000000010001");
    line.append(IFormat.i03.format(PunktArt.getStandardFolie(param.getPa())));
    line.append(IFormat.i04.format(Math.max(0, param.getOska())));
    line.append("  P   ");
    // festHaeher also becomes a four-character base-36 object name.
    line.append(createObjectName(4, festHaeher));
    line.append(IFormat.i06.format(pg));
    line.append("00010001");
    line.append("1513  ");
    line.append(IFormat.i04.format(Math.max(0, param.getOska())));

    long nummer = this.getNr(IOProperties.isUmnum());

    // Points with a Kaf Pa of 0 or more get the NR14BSP number; others keep the number chosen by
    // IOProperties.isUmnum().
    if (this.getKafPa() >= 0)
    {
        nummer = buildKatNr(PunktNummer.NR14BSP, nummer);
    }

    line.append(IFormat.getLeftString("  " + nummer,
				      33));
    line.append("  ");
    line.append("0000");
	return line.toString();
    }

    // Darstellung der Zahl zur Basis 36 mit fester Stellenanzahl
    static String createObjectName(int size, int nr)
  {
    // Builds digits from the least significant end, prepending each one. 100 gives 002S, because
    // 100 = 2 * 36 + 28 and 28 maps to S. Values of 36 to the power of size or more lose their
    // high digits.
    StringBuffer buffer = new StringBuffer(size);

    for (int pos = 0; pos < size; ++pos)
	{
	int dec = nr % 36;
	if (dec <= 9)
	    buffer.insert(0, (char)(dec + '0'));
	else
	    buffer.insert(0, (char)(dec + ('A' - 10)));
        nr /= 36;
	}
    return buffer.toString();
    }

  public String toAlkisPunktLine()
  {
    return this.toAlkisPunktLine(false, false, null);
    }

    public String toAlkisPunktLine(boolean use_best_ps,
				   boolean writeLock,
				   String conrem)
  {
    PunktParameter param = this.getParameter();
    StringBuffer line = new StringBuffer(100);

    if (writeLock)
	{
    // writeLock replaces the status column with an asterisk.
    line.append("*");
	}
    else
	{
    // use_best_ps takes PunktStatus.getDefaultStatus of the parameters instead of ps. Negative
    // values become 0, and 5 is also written as 0.
    int ps = Math.max(use_best_ps ?
          PunktStatus.getDefaultStatus(param) : getPs(),0);

    if (ps == 5)
        {
	ps = 0;
	}

	line.append(IFormat.i01.format(ps));
	}

    line.append(" ");
    line.append(IFormat.i15.format(this.nr));
    line.append(" ");
    line.append(IFormat.getRightString(this.buildAlkisNr(true), 15));
    line.append(" ");
    // The configured y addition from AlkisIOProperties is added before writing.
    line.append(IFormat.f8_3.format(AlkisIOProperties.getExportYAddition() + y));
    line.append(" ");
    line.append(IFormat.f7_3.format(x));
    line.append(" ");
    line.append(IFormat.f2_3.format(g != 0f ? g :
				   KafkaIOProperties.defaultPg));

    line.append(IOProperties.isHoeheModus() && this.h != 0.0f ?
                (IFormat.f5_4.format(h)) : "          ");


    PunktParameter params = getParameter();

    if (params instanceof PunktParameterALKIS)
    {
      appendAlkisParameter(line,
                           (PunktParameterALKIS)this.getParameter(),
                           true);
    // conrem is appended only after ALKIS parameters; other sets end the line after the height.
    if (conrem != null)
      {
	line.append(" ");
	line.append(conrem);
	}
    }

    return line.toString();
  }


  public void appendAlkisParameter(StringBuffer line,
				   PunktParameterALKIS param,
				   boolean split)
  {
    // split with Pa 0 writes the short BT + block, defaulting Lg to 2100 and Lz to 2 when unset.
    // Otherwise all twelve ALKIS columns are written, with Va as a four-digit number when split.
    if (split && param.getKafPa() == 0)
	{
        line.append(" BT  +");
	line.append(" ");
	line.append(param.getKafLg() != 0 ? param.getOutLg() :
		    "2100");
        line.append(IFormat.getSpaces(8));
	line.append(param.getKafLz() != 0 ? param.getOutLz() :
		    "2");
        line.append(IFormat.getSpaces(31));
    }
    else
    {
	line.append(" ");
	line.append(param.getOutPa());
	line.append(" ");
	line.append(param.getOutPst());
	line.append(" ");
	line.append(param.getOutLg());
	line.append(" ");
	line.append(param.getOutLl());
	line.append(" ");
	line.append(param.getOutLz());
	line.append(" ");
	line.append(param.getOutEa());
	line.append(" ");
	line.append(param.getOutEq());
	line.append(" ");
	line.append(param.getOutArt());
	line.append(" ");
	line.append(split ? IFormat.i04.format(param.getModVa()) :
		    param.getOutVa());
	line.append(" ");
	line.append(param.getOutVb());
	line.append(" ");
	line.append(param.getOutVvt());
	line.append(" ");
	line.append(param.getOutLs());
	}
  }


  public String toEdbsLine(int numPuffer,
			   int numNorth,
			   String north,
			   int rho,
			   boolean use_sosica,
			   int bide_ps)
  {
    PunktParameter param = this.getParameter(1);
    StringBuffer line = new StringBuffer(204);

    line.append("EDBS01660000FEIN");
    line.append(GeoNumberFormat.nr06n.format(numPuffer).toString());
    line.append("  0000ULPUNN  00010001");
    line.append(GeoNumberFormat.nr08n.format(getNb8Alk()).toString());
    // Pa from getNumPa of the ALK copy, then the five-digit number, so nb8, Pa and number form the
    // point identifier.
    line.append(GeoNumberFormat.nr01n.format(getNumPa(param)).toString());
    line.append(GeoNumberFormat.nr05n.format(getNr5()).toString());
    line.append(" ");
    line.append(param.getKafPst() > -1 ? IFormat.i1.format(param.getModPst()) :
		" ");
    line.append(GeoNumberFormat.nr07n.format(numNorth).toString());
    line.append("    ");
    line.append(GeoNumberFormat.nr03n.format(param.getModVa()).toString());
    if (use_sosica && param.getOska() > 0)
	{
        line.append(GeoNumberFormat.nr04n.format(param.getModOska()).toString());
	}
    else
	{
        line.append("    ");
	}
    // An edbs.ent tag replaces north in this fifteen-column field.
    if (this.hasTag("edbs.ent"))
	{
        line.append(EdbsIOProperties.toEdbsString(IFormat.getLeftString(
            Tag.parseTag(bemerkung, "edbs.ent").getValue(), 15)));
	}
    else
	{
        line.append(north);
	}
    line.append("               ");
    line.append(" 00000001");
    line.append(GeoNumberFormat.nr03n.format(param.getModLs()));
    line.append(GeoNumberFormat.nr10n.format(y * 1000d));
    line.append(GeoNumberFormat.nr10n.format(x * 1000d));
    // bide_ps 9 writes P and SP in millimetres. 0 writes the Lg letter, adding SP only when Lg is
    // 99. Any other value writes P and lsp, or g for ps 1 and 2. For example, 0.012 m is written
    // as 12.
    if (bide_ps == 9)
        {
        line.append('P');
        line.append(IFormat.i8.format((int)Math.rint(getOutSP() * 1000f)));
        }
    else if (bide_ps == 0)
        {
        line.append(param.getKafLg() != 0 ? param.getOutLg() :
		    " ");
	if (param.getKafLg() == 99)
	    {
        line.append(IFormat.i8.format((int)Math.rint(getOutSP() * 1000f)));
	    }
        else
            {
        line.append("        ");
            }
    }
    else
    {
        line.append('P');
	if (ps != 1 && ps != 2)
	  {
            line.append(IFormat.i8.format((int)Math.rint(lsp * 1000f)).toString());
	  }
        else
	  {
            line.append(IFormat.i8.format((int)Math.rint(g * 1000f)).toString());
	  }
    }
    line.append(GeoNumberFormat.nr01n.format(param.getModLz()).toString());
    line.append(GeoNumberFormat.nr03n.format(rho).toString());
    line.append("         ");

    // In height mode with a height, the height block follows: status, height in 0.1 mm, quality
    // and north.
    if (IOProperties.isHoeheModus() && h != 0.0f)
    {
      line.append("0001");
      line.append(IFormat.i03.format(param.getModHs()));
      line.append(IFormat.i8.format((int)Math.rint(h * 10000d)));
      line.append(IFormat.i03.format(rho));

      // Hoehe Qualitaet
      line.append("00");
      // A known Hg is written as a digit; otherwise H followed by hsp in millimetres.
      if (param.getHg() != -1)
	  {
	      line.append(IFormat.i01.format(param.getModHg()));
	  }
      else
	  {
        line.append('H');
	      line.append(IFormat.i4.format((int)Math.rint(hsp * 1000f)));
	  }
      line.append("0");
      line.append(IFormat.i03.format(rho));

      line.append(IFormat.getLeftString(north, 9));
      }
    else
    {
      line.append("0000");
    }
    line.append("000000000000");
    return line.toString();
  }

  public String toGsbLine()
  {
    PunktParameter param = this.getParameter(1);
    StringBuffer line = new StringBuffer(80);

    // The number is written as Nb4, a dot and the five-digit number, e.g. 5678.34567.
    line.append(GeoNumberFormat.nr04n.format(getNb4()));
    line.append(".");
    line.append(GeoNumberFormat.nr05n.format(getNr5()));
    line.append("  ");
    line.append(GeoNumberFormat.nr01n.format(Math.max(param.getModPa(), 0)));
    line.append(" ");
    line.append(GeoNumberFormat.nr03n.format(param.getModVa()));
    line.append("          ");
    line.append(GeoNumberFormat.nr03n.format(Math.max(param.getModLs(), 0)));
    line.append("  ");
    line.append(param.getKafLg() != 0 ? param.getOutLg() : " ");
    line.append("  ");
    line.append(GeoNumberFormat.koo73.format(y));
    line.append(" ");
        line.append(GeoNumberFormat.koo73.format(x));
	return line.toString();
    }

  public String toPdbLine()
  {

    PunktParameter param = this.getParameter(1);
    StringBuffer line = new StringBuffer(80);

    line.append(GeoNumberFormat.nr05n.format(getNr5()));
    line.append("       ");
    line.append(GeoNumberFormat.nr01n.format(Math.max(param.getModPa(), 0)));
    line.append(" ");
    line.append(GeoNumberFormat.nr03n.format(Math.max(param.getModVa(), 0)));
    line.append("          ");
    line.append(GeoNumberFormat.nr03n.format(Math.max(param.getModLs(), 0)));
    line.append("  ");
    // Unlike toGsbLine, an unset Lg is written as 0.
    line.append(param.getKafLg() != 0 ? param.getOutLg() : "0");
    line.append("  ");
    line.append(GeoNumberFormat.koo73.format(y));
    line.append(" ");
        line.append(GeoNumberFormat.koo73.format(x));
    line.append("   ");
    line.append(GeoNumberFormat.nr03n.format(Math.max(param.getModHs(), 0)));
    line.append("  ");
    line.append(GeoNumberFormat.nr01n.format(Math.max(param.getModHg(), 0)));
    line.append("  ");
        line.append(GeoNumberFormat.koo43.format(h));
	return line.toString();
    }

  public String toTtpLine(boolean use_umnum)
  {
    PunktParameter param = this.getParameter(1);
    StringBuffer line = new StringBuffer(135);


    line.append(" ");
    // The number is split: its last nine digits here and the part above them further on. For
    // example, 34565678334567 gives 678334567 and 34565.
    line.append(GeoNumberFormat.nr09.format(getNr(use_umnum) % 1000000000));
    line.append(" , ");
    line.append(GeoNumberFormat.koo73.format(y));
    line.append(" , ");
        line.append(GeoNumberFormat.koo73.format(x));
    line.append(" , ");
        line.append(IOProperties.isHoeheModus() && h != 0.d ? (
            			GeoNumberFormat.koo73.format(h).toString()) :
		    "           ");
    line.append(" , ");


    line.append(" ");
    line.append(GeoNumberFormat.nr05.format(getNr(use_umnum) /
					    1000000000));
    line.append(" ");
    line.append(GeoNumberFormat.nr03n.format(Math.max(param.getModLs(), 0)));

    line.append(" ");
    line.append(IFormat.getSpaces(4));
    line.append(" ");
    line.append(IFormat.getSpaces(10));
        line.append(" ");
    line.append(GeoNumberFormat.nr03n.format(Math.max(param.getModLs(), 0)));
	line.append(" ");
	line.append(GeoNumberFormat.nr03n.format(Math.max(param.getModVa(), 0)));
	line.append(" ");
    line.append(IFormat.getSpaces(2));

	line.append(" ");
    line.append(param.getModPst() >= 0 ? GeoNumberFormat.nr01n.format(param.getModPst()).toString() : " ");

	line.append(" ");
    line.append(param.getKafLg() != 0 ? param.getOutLg() : " ");

	line.append(" ");
    line.append(param.getLz() > 0 ? GeoNumberFormat.nr01n.format(param.getModLz()).toString() : " ");

	line.append(" ");
    line.append(IFormat.getSpaces(15));

	line.append(" ");
    line.append(IFormat.getSpaces(18));

        return line.toString();
    }


  public String toSoftLine(boolean use_umnum)
  {
    StringBuffer line = new StringBuffer(75);

    line.append("  ");
    line.append(IFormat.i14.format(getNr(use_umnum)));
    line.append("    ");
        line.append(IFormat.f7_3.format(y));
    line.append("    ");
        line.append(IFormat.f7_3.format(x));
        line.append(" ");
        // In height mode the height is written even when it is 0.
        line.append(IOProperties.isHoeheModus() ? IFormat.f4_3.format(h).toString() :
            "        ");
    line.append("    ");
    line.append("0");
    line.append("         ");
    line.append("0");
    return line.toString();
    }



    // ITR-Export

    public String toItrLine()
    {
    StringBuffer line = new StringBuffer(75);

    line.append("  ");
    // The number gets a fixed .0 suffix.
    line.append(IFormat.i13.format(getNr(IOProperties.isUmnum())));
    line.append(".0 ");
    line.append(IFormat.f7_3.format(y));
    line.append(" ");
        line.append(IFormat.f7_3.format(x));
    line.append("    ");
    line.append(IFormat.f4_3.format(IOProperties.isHoeheModus() ? h : 0.0));
    line.append("                     ");
	return line.toString();
    }



    public String toCaddyLine()
    {
    StringBuffer line = new StringBuffer(90);

    line.append(" ");
    line.append(IFormat.i14.format(getNr(IOProperties.isUmnum())));
    line.append("    ");
        line.append(IFormat.f7_3.format(y));
    line.append("    ");
        line.append(IFormat.f7_3.format(x));
    line.append("   ");
        line.append(IFormat.f4_3.format(IOProperties.isHoeheModus() ? h : 0.0));
    line.append(" ");
    // Va is mapped to a code by CaddyIOProperties, and the line is then padded to 86 columns.
    line.append(CaddyIOProperties.getCode(this.aktParam.getModVa()));
    line.append(IFormat.getSpaces(86 - line.length()));
    return line.toString();
}


    public String toAgaLine()
    {
    StringBuffer line = new StringBuffer();

    // Key=value lines: 5 for the number, 4 for the codes, 37 for x, 38 for y and 39 for the
    // height.
    line.append("5=");
        line.append(getNr(IOProperties.isUmnum()));
    PunktParameter param = this.getParameter(1);
        // codes
        if ((AgaIOProperties.punktcode && param.getKafPa() >= 0)
	|| param.getKafVa() >= 0)
	    {
	line.append("\n4=");
	if (AgaIOProperties.punktcode && param.getKafPa() >= 0)
	    {
	line.append(param.getModPa());
	    }
	if (param.getKafVa() >= 0)
	    {
	line.append(IFormat.i03.format(param.getModVa()));
	    }
	}
		// punkte
        line.append("\n37=");
    line.append(IFormat.f_3.format(x));
        line.append("\n38=");
    line.append(IFormat.f_3.format(y));
        if (IOProperties.isHoeheModus() && this.h != 0.0f) {
        line.append("\n39=");
            line.append(IFormat.f_3.format(h));
    }
    return line.toString();
}

    // CSV

    public String toCsvLine()
  {
    StringBuffer line = new StringBuffer();

    line.append(getNr(IOProperties.isUmnum()));
    line.append(",");
    line.append(IFormat.f_3.format(y));
    line.append(",");
        line.append(IFormat.f_3.format(x));
        if (IOProperties.isHoeheModus() && this.h != 0.0f)
        {
      line.append(",");
      line.append(IFormat.f_3.format(h));
	}
    return line.toString();
  }

    // ZENO

    public static String toZenoDefLine()
  {
    // Header for toZenoLine; the last eight columns appear only with punktInfo.
    return "FID;VID;X;Y;Z;Nummer;Art;GST;LZK;ABM;BZA;RHO;ON";
  }

    public String toZenoLine(int fid, int vid,
				   boolean punktInfo)
  {
    PunktParameter param;
    StringBuffer line = new StringBuffer();

    line.append(fid);
    line.append(";");
    line.append(vid);
    line.append(";");
    // y modulo 1,000,000 drops the zone and leading digits: 33456789.123 becomes 456789.123.
    line.append(IFormat.f_3.format(y % 1000000d));
    line.append(";");
        line.append(IFormat.f_3.format(x));
        line.append(";");
        // Falls back to DataBase.getGelHoehe() when no height is written.
        line.append(IFormat.f_3.format((h != 0 && IOProperties.isHoeheModus()) ?
                     h : DataBase.getGelHoehe()));

    if (punktInfo)
    {
	param = this.getParameter(2);
	line.append(";");
        line.append(this.getNr(IOProperties.isUmnum()));
	line.append(";");
	if (param.getKafPa() > -1)
	    {
        line.append(PunktArt.toIdString(param.getPa()));
	    }

	line.append(";");
	if (param.getKafLg() > 0)
	    {
	line.append(param.getLg());
	    }

	line.append(";");
	if (param.getKafLz() > 0)
	    {
        line.append(Lagezuverlaessigkeit.toIdString(param.getLz()));
	    }

	line.append(";");
	if (param.getKafVa() > 0)
	    {
	line.append(VermarkungsArt.toIdString(param.getVa()));
	    }

	line.append(";");
	if (param.getKafVb() > 0)
	    {
	line.append(VermarkungsArt.toVbIdString(param.getVb()));
	    }

	line.append(";");
	if (param.getKafVvt() != 0)
	    {
	line.append(param.getVvt());
	    }

	line.append(";");
	line.append(this.isOn() ? "J" : "N");

	}
    return line.toString();
	}

    public String toGpsKooLine()
    {
    StringBuffer accu = new StringBuffer();

        accu.append(IFormat.i14.format(getNr(IOProperties.isUmnum())));
    accu.append("  ");
        // Same reduction of y as in toZenoLine; in height mode a zero height is replaced by the
        // terrain height.
        accu.append(IFormat.f6_3.format (y % 1000000d));
    accu.append("  ");
        accu.append(IFormat.f7_3.format(x));
        if (IOProperties.isHoeheModus()) {
        accu.append("  ");
            accu.append(IFormat.f4_3.format(h != 0 ? h : DataBase.getGelHoehe()));
    }
    return accu.toString();
    }

    public String toDbkLine(boolean use_umnum)
  {
    PunktParameter param = this.getParameter(1);
    StringBuffer line = new StringBuffer(85);

    line.append("  ");
    line.append(GeoNumberFormat.nr13.format(getNr(use_umnum)));
    line.append("  ");
    line.append(GeoNumberFormat.koo73.format(y));
    line.append("  ");
        line.append(GeoNumberFormat.koo73.format(x));
    line.append("  ");
    line.append(GeoNumberFormat.koo43.format(h));
    line.append("  ");
    line.append(GeoNumberFormat.nr01n.format(Math.max(param.getModPa(), 0)));
    line.append("  ");
    line.append(GeoNumberFormat.nr03n.format(Math.max(param.getModVa(), 0)));
    line.append("  ");
    line.append(GeoNumberFormat.nr03n.format(Math.max(param.getModLs(), 0)));
    line.append("  ");
    line.append(param.getKafLg() != 0 ? param.getOutLg() : " ");
    line.append("  ");
    line.append(GeoNumberFormat.nr03n.format(Math.max(param.getModHs(), 0)));
    line.append("  ");
    line.append(GeoNumberFormat.nr01n.format(Math.max(param.getModHg(), 0)));
    line.append("  ");
    line.append(GeoNumberFormat.nr02n.format(Math.max(param.getModEb(), 0)));
        // A negative Vvt gets one leading space instead of two.
        if (param.getKafVvt() < 0) {
	line.append(" ");
      }
    else
	{
	line.append("  ");
	}
    line.append(GeoNumberFormat.nr02n.format(param.getModVvt()));
    line.append("  ");
    line.append(GeoNumberFormat.nr03n.format(Math.max(param.getModVva(), 0)));
    line.append("  ");
    line.append(GeoNumberFormat.nr01n.format(Math.max(param.getModLz(), 0)));

    return line.toString();
	}


    public String toIdbLine()
  {
      return this.toIdbLine(null);
    }

    public String toIdbLine(String bemerkung)
  {
    PunktParameter param = this.getParameter(1);
    StringBuffer line = new StringBuffer(60);

        // Only kataster points get the Pa digit; others get a blank.
        if (param.getKafPa() > 0) {
      line.append(GeoNumberFormat.nr01n.format(param.getModPa()));
	}
    else
	{
	line.append(" ");
	}

    line.append(GeoNumberFormat.nr05n.format(getNr5()));
    line.append(" ");
    line.append(GeoNumberFormat.koo73.format(y));
    line.append(" ");
        line.append(GeoNumberFormat.koo73.format(x));
    line.append(" ");
    line.append(GeoNumberFormat.nr03n.format(Math.max(0, param.getModLs())));
    line.append(" ");
    line.append(param.getKafLg() != 0 ? param.getOutLg() : " ");
    line.append(" ");
    line.append(GeoNumberFormat.nr01n.format(Math.max(0, param.getModPst())));
    line.append(" ");
        line.append(GeoNumberFormat.nr03n.format(Math.max(0, param.getModVa())));
    line.append(",");
    line.append("   ");
    line.append(",");
    if (bemerkung != null)
        {
        line.append(bemerkung);
	}
    return line.toString();
}

    public String toKivLine(int _art)
  {
    PunktParameter param = this.getParameter(1);
    StringBuffer line = new StringBuffer(50);

    line.append(IFormat.i07.format(_art));
    line.append(" ");
    // Points with a Kaf Pa of 0 or more get the eleven-digit NR11 number; others get five blanks,
    // the Pa digit and the plain number.
    if (this.getKafPa() >= 0)
	{
        line.append(IFormat.i011.format(
                   buildKatNr(PunktNummer.NR11)));
	}
    else
	{
        line.append("     ");
                if (param.getKafPa() >= 0)
                    line.append(IFormat.i01.format(param.getModPa()));
                else
                    line.append(" ");
        line.append(IFormat.i5.format(this.getNr()));
	}
    line.append("  ");
    // Coordinates are written in rounded millimetres.
    line.append(IFormat.i10.format((long)Math.rint(y * 1000d)));
    line.append("  ");
    line.append(IFormat.i10.format((long)Math.rint(x * 1000d)));
    line.append("  0000");
    return line.toString();
    }

    // GML

    public Node toGml() throws Exception
  {
    PunktParameter param = this.getParameter();
    Node punkt = new Node("Punkt");

    // Optional elements follow the same thresholds as toXmlLine, but with the model values of the
    // current set.
    punkt.addNode(new Node("kafplot:nummer", Long.toString(nr)));

        if (this.umnum > OHNE_NUMMER) {
      punkt.addNode(new Node("kafplot:nummerNeu", Long.toString(umnum)));
    }

    if (this.isKatasterPunkt()) {
      punkt.addNode(new Node("kafplot:nummerKat", Long.toString(buildKatNr(PunktNummer.NR14))));
	}

    if (this.getPs() >= 0) {
      punkt.addNode(new Node("kafplot:rechenstatus", Integer.toString(this.getPs())));
	}
    if (param.getKafPa() >= 0) {
      punkt.addNode(new Node("kafplot:punktart", Integer.toString(param.getModPa())));
	}
    if (param.getKafEb() > 0) {
      punkt.addNode(new Node("kafplot:ebene", Integer.toString(param.getModEb())));
	}
    if (param.getKafVa() > 0) {
      punkt.addNode(new Node("kafplot:vermarkung", Integer.toString(param.getModVa())));
	}
    if (param.getKafFolie() > 0) {
      punkt.addNode(new Node("kafplot:folie", Integer.toString(param.getModFolie())));
	}
    if (param.getKafOska() > 0) {
      punkt.addNode(new Node("kafplot:oska", Integer.toString(param.getModOska())));
	}
    if (param.getKafLs() > 0) {
      punkt.addNode(new Node("kafplot:lagestatus", Integer.toString(param.getModLs())));
	}
    if (param.getKafLg() != 0) {
        punkt.addNode(new Node("kafplot:lagegenauigkeitstatus",param.getOutLg()));
        }
        if (param.getKafLz() > 0) {
        punkt.addNode(new Node("kafplot:lagezuverlaessigkeit", Integer.toString(param.getModLz())));
        }
        if (param.getKafVva() > 0) {
        punkt.addNode(new Node("kafplot:vermarkung_vorgefunden",Integer.toString(param.getModVva())));
        }
        if (param.getKafVvt() != 0) {
        punkt.addNode(new Node("kafplot:vermarkung_tiefe", Integer.toString(param.getModVvt())));
    }

    Node position = new Node("kafplot:position");
    // gml:point holds y and x separated by one space.
    position.addNode (new Node("gml:point", IFormat.f0_3.format(y) + " " +
				                            IFormat.f0_3.format(x)));
    punkt.addNode(position);
	return punkt;
    }


    public void writeObject(DataOutput out) throws IOException
    {
    // The type byte 11 comes first. readObject does not read it, so the caller consumes it before
    // calling readObject.
    out.write(11);

        PunktNummer.writeObject(nr, out);
        PunktNummer.writeObject(this.getUmnum(), out);

        out.writeByte(ps);

    out.writeDouble(y);
        out.writeDouble(x);

        // The height, shift, dl, lsp and ellipse groups are each preceded by a marker byte: 7 or 3
        // when present and 0 when absent. readObject accepts any non-zero marker.
        if (this.h != 0.0f) {
        out.writeByte(7);
        out.writeFloat(this.h);
	}
    else {
	out.writeByte(0);
	}

    if (this.dy == 0.0f && this.dx == 0.0f)
	{
	out.writeByte(0);
	}
    else
	{
        out.writeByte(7);
        out.writeFloat(this.dy);
        out.writeFloat(this.dx);
	}

        if (this.dl != 0f) {
        out.writeByte(7);
        out.writeFloat(this.dl);
    }
    else {
	out.writeByte(0);
    }

    // Lagekoo-Restklaffungen
        if (this.lsp != 0f) {
        out.writeByte(7);
        out.writeFloat(this.lsp);
    }
    else {
	out.writeByte(0);
    }


        // Parameters are written as a short id from KpvIOProperties, which readObject turns back
        // into a set for files of version 110 and later. The following sw short stays within about
        // ±31416 after the remainder, below the short limit of 32767.
        out.writeShort(KpvIOProperties.getPunktParameterId(this.getParameter()));
        // Als short gesichert, daher zuvor auf den gleichwertigen Winkel zwischen -PI und PI gebracht.
        out.writeShort((int)Math.rint(Math.IEEEremainder(sw, 20000 * Math.PI)));

        if (a != 0 || b != 0) {
        out.writeByte(3);
        out.writeShort(a);
        out.writeShort(b);
        out.writeShort(t);
    }
    else {
	out.writeByte(0);
    }

    // Statistics are written by Stat.writeObject, or replaced by a 0 byte.
    if (hasStatistik() && KpvIOProperties.writeStatistik())
	{
	getStatistik().writeObject(out);
        }
    else
        {
        out.writeByte(0);
        }

    out.writeFloat(zl);

    out.writeFloat(ag);
    out.writeFloat(az);

    // flags is stored whole, so every marker bit, temporary ones included, survives a save and
    // load.
    out.writeInt(flags);
    KafPlotIOConstants.writeString(out, riss);
    KafPlotIOConstants.writeString(out, this.bemerkung);
    }


    public static Punkt readObject(DataInput in) throws IOException
    {
    // Starts at the point number, after the type byte. The on marker set by the constructor is
    // overwritten when flags is read.
    Punkt k = new Punkt();

    k.nr = PunktNummer.readObject(in);
    k.setUmnum(PunktNummer.readObject(in));
    k.ps = in.readByte();

    // KpvIOProperties.RVER holds the version of the file being read and must be set before this
    // call. Files older than version 200 carry an extra int here, which is skipped.
    if (KpvIOProperties.RVER < 200) {
	in.readInt();
	}

    // Lagekoodinaten
    k.y = in.readDouble();
    k.x = in.readDouble();

    // Hoehe
    if (in.readByte() != 0) {
        k.h = in.readFloat();
	}

    // Punktverschiebung
    if (in.readByte() != 0)
	{
	k.dy = in.readFloat();
        k.dx = in.readFloat();
	}

    if (in.readByte() != 0) {
        k.dl = in.readFloat();
    }

    // Lagekoo-Restklaffungen
    if (in.readByte() != 0) {
        k.lsp = in.readFloat();
    }

    // Before version 110, the parameters were stored inline as ALK fields with their own presence
    // markers; from 110 on they are stored as an id.
    if (KpvIOProperties.RVER < 110) {
	PunktParameterALK parameter = new PunktParameterALK();

	if (in.readByte() != 0)
    {
            parameter.setPa(in.readByte());
            parameter.setEb(in.readByte());
            parameter.setVa(in.readShort());
            parameter.setLs(in.readShort());
            parameter.setLg((char)in.readByte());
            parameter.setFolie(in.readShort());
            parameter.setOska(in.readShort());
            parameter.setPst(in.readByte());
	}

        parameter.setLz(in.readByte());

        if (in.readByte() != 0)
          {
          parameter.setHs(in.readShort());
          parameter.setHg(in.readByte());
          }

        if (in.readByte() != 0)
	{
            parameter.setVva(in.readShort());
            parameter.setVvt(in.readShort());
    }
    k.initParameter(parameter);
	}
    else
      {
      k.initParameter(KpvIOProperties.getPunktParameterVal(in.readShort()));
      }

    // sw is read as a short, matching writeObject.
    k.sw = in.readShort();

    // Fehlerellipse
    if (in.readByte() != 0)
	{
        k.a = in.readShort();
        k.b = in.readShort();
        k.t = in.readShort();
	}

    // Statistics are read from version 110, zl from 111, ag and az from 112 and the remark from
    // 116.
    if (KpvIOProperties.RVER >= 110) {
    k.setStatistik(Stat.readObject(in));
    }

    if (KpvIOProperties.RVER >= 111)
    {
        k.zl = in.readFloat();
	}

    if (KpvIOProperties.RVER >= 112)
	{
        k.ag = in.readFloat();
        k.az = in.readFloat();
	}

    k.flags = in.readInt();
    k.setRiss(KafPlotIOConstants.readString(in));

    if (KpvIOProperties.RVER >= 116)
	{
	k.bemerkung = KafPlotIOConstants.readString(in);
	}
    return k;
	}

  // Drawable

  public DRectangle getBounds()
  {
    // A zero-size rectangle at the point's own position.
    return new DRectangle(y, x, 0d, 0d);
  }

  public DDimension getSize()
  {
    return new DDimension(0d, 0d);
  }

  public boolean isViewable(IViewport iport)
  {
    return iport.contains(y, x);
  }

  public final DPoint getHashPoint()
  {
    // Master and slave points get opposite offsets of 0.2 mm and 0.3 mm. Other points get an
    // offset from the number and height: nr 7 and h 50 add 0.00008 to y and 0.00002 to x.
    if (this.isMasterPoint())
      return new DPoint(y - 0.0002d, x + 0.0003d);
    else if (this.isSlavePoint())
    return new DPoint(y + 0.0002d, x - 0.0003d);
    else
    {
        // kleiner, von Nummer und Hoehe abhaengiger Versatz
        int rand = Long.bitCount(nr);
        int rand0 = (int)(nr % 21);
	double h      = this.h * 0.000001d;
      return new DPoint(y + rand*0.00001d + h, x + rand0*0.00001d - h);
    }
  }

  public int getRissSymbolRadius()
    {
	// Width of the Riss symbol for the current Pa, Va and Oska.
	return getRissSymbol(aktParam.getPa(),
		      VermarkungsArt.getVermarkungsArt(aktParam.getVa()),
		      this.getOska()).getWidth();
    }

    public int getSymbolRadius(boolean draw,
                               boolean fiche)
    {
	double width;

    // The width of the symbol actually drawn times D_FAK, rounded: hidden points use UNDEF and
    // in-line points INLINIE.
    if (draw == false)
	{
	width = Symbol.UNDEF.getWidth();
	}
      else if (isInLinie())
    {
  	  width = Symbol.INLINIE.getWidth();
      }
    else
    {
  	  width = this.getRissSymbolRadius();
  	}
        return (int)Math.rint(width * D_FAK);
  }

    public static final void setForeground(Color color)
  {
	foreground = color;
    }

    public static final Color getForeground()
  {
    return foreground;
    }

    public static final void setBackground(Color color)
  {
    background = color;
    }

    public static final Color getBackground()
  {
    return background;
  }

    public void drawObject(IGraphics ig,
                           boolean draw,
                           boolean fiche)
  {
    // Delegates through drawForeground to drawSymbol; points draw no separate background or
    // inscription.
    this.drawForeground(ig, draw, fiche);
  }

    public void drawBackground(IGraphics ig,
                               boolean draw,
                               boolean fiche)
  {
    // Punkte haben nur einen Vordergrund
  }

    public void drawForeground(IGraphics ig,
                               boolean draw,
                               boolean fiche)
  {
    this.drawSymbol(ig, draw, fiche);
  }

  public void drawInscription(IGraphics ig, boolean draw,
                              boolean fiche)
  {
  }

    /**
       Liefert die Hintergrundfarbe des Punktsymbols.
    */
    public Color getBackgroundColor()
    {
    // The colour switch picks a palette keyed by one attribute of the current set, or of the
    // loaded set when isOldAttPointColorize is set; LGA without an Lg derives the key from Ll.
    // Without an attribute colouring, on points use the ps palette, off points with ps 1 or 2 use
    // OFFLINE_BG, and the rest keep the plain background.
    Color bgColor =  KafPlotColor.BACKGROUND;
    boolean    on = KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FORTFUEHRUNG ?
            this.isFortfuehrung() : this.isOn();

    int colorSwitch = KafPlotProperties.getColorPunktSwitch();
    PunktParameter param = KafPlotProperties.isOldAttPointColorize ?
        this.oldParam : this.aktParam;

        if (colorSwitch == KafPlotProperties.COLOR_PUNKT_LGA) {
    bgColor = KafPlotProperties.lgaColor.getColor(
		      new Integer(param.getKafLg() != 0 ?
				  param.getKafLg() :
				  Lagegenauigkeit.createFromLl(
				      param.getKafLl()))
		      );
    }
        else if (colorSwitch == KafPlotProperties.COLOR_PUNKT_LZK) {
    bgColor = KafPlotProperties.lzkColor.getColor(
		      new Integer(param.getLz()));
    }
        else if (colorSwitch == KafPlotProperties.COLOR_PUNKT_PEA) {
    bgColor = KafPlotProperties.peaColor.getColor(
		      new Integer(param.getEa()));
    }
        else if (colorSwitch == KafPlotProperties.COLOR_PUNKT_PEQ) {
    bgColor = KafPlotProperties.peqColor.getColor(
		      new Integer(param.getEq()));
    }
        else if (colorSwitch == KafPlotProperties.COLOR_PUNKT_PST) {
    bgColor = KafPlotProperties.pstColor.getColor(
		      new Integer(param.getPst()));
    }
    else if (colorSwitch == KafPlotProperties.COLOR_PUNKT_KQU) {
    bgColor = KafPlotProperties.kquColor.getColor(
	    new Integer(param.getPq()));
	}
        else if (on)
    {
	bgColor = KafPlotProperties.pktColor.getColor(
	  new Integer(this.getPs()));
    }
    else if (this.getPs() == 1 ||
    this.getPs() == 2)
  {
	  bgColor = KafPlotColor.OFFLINE_BG;
      }
      return bgColor;
    }


    /**
       Liefert die Vordergrundfarbe des Punktsymbols.
    */
    public Color getForegroundColor(boolean draw,
                                    boolean fiche)
  {
    Color fgColor = Color.black;
    int switchValue = KafPlotProperties.getColorSwitch();


    // Only the standard, background and continuation switches colour by attributes; any other
    // switch gives black when drawn and UNDEF when hidden.
    if (switchValue == KafPlotProperties.COLOR_STANDARD ||
		switchValue == KafPlotProperties.COLOR_BACKGROUND ||
        switchValue == KafPlotProperties.COLOR_FORTFUEHRUNG)
    {
	boolean gezogen = this.isGezogen();

      boolean on =
	  switchValue == KafPlotProperties.COLOR_FORTFUEHRUNG ? this.isFortfuehrung() : this.isOn();

        VermarkungsArt aktVermArt = null;

        if (this.aktParam.getKafVva() > 0)
            aktVermArt =
		VermarkungsArt.getVermarkungsArt(this.aktParam.getVva());

        if (on)
        {
        if (draw)
        {

	    // In continuation colouring, points with a Pa other than 1 show as loaded (ks 0) or new.
	    // Eb other than 1 and 41 use the Ebene colour. Otherwise a recorded, not missing found
	    // marking is new, unless Va has no mark and Vva is KAF_MARKE_TIEF.
	    if (switchValue == KafPlotProperties.COLOR_FORTFUEHRUNG &&
		aktParam.getKafPa() != 1)
	    {
		fgColor = (this.ks == 0 ? KafPlotColor.GP_VORHANDEN :
			   KafPlotColor.GP_NEU);
	    }
	    else if (this.aktParam.getEb() != 1 &&
		     this.aktParam.getEb() != 41)
	    {
		fgColor = Ebene.getColor(this.aktParam.getEb());
	    }
	    else if (aktParam.getKafVva() != VermarkungsArt.KAF_UNDEF && !gezogen &&
		       (aktVermArt == null ||
			aktVermArt.getKafArt() != VermarkungsArt.KAF_UNBEKANNT &&
			aktVermArt.getKafArt() != VermarkungsArt.KAF_FEHLT))
	    {
                if ((aktParam.getKafVa() != VermarkungsArt.KAF_OHNE_MARKE &&
                     aktParam.getKafVa() != VermarkungsArt.KAF_FEHLT) ||
                    aktParam.getKafVva() != VermarkungsArt.KAF_MARKE_TIEF)
		  {
                fgColor = KafPlotColor.GP_NEU;
		  }
		else
		  {
                fgColor = KafPlotColor.GP_VORHANDEN;
		  }
	      }
	    else
	      {
		fgColor = KafPlotColor.GP_VORHANDEN;
	      }
	}
        else if (getPs() == 1)
        {
	    fgColor = KafPlotProperties.pktColor.getColor(new Integer(getPs()));
        }
      else
	  {
	fgColor = KafPlotColor.UNDEF;
	  }
	}
      else
       {
         fgColor =   KafPlotColor.OFFLINE_FG;
       }
    }
    else
    {
        if (draw)
      fgColor = Color.black;
      else
      fgColor = KafPlotColor.UNDEF;
	}
    return fgColor;
    }


    public void drawSymbol(IGraphics ig,
                           boolean draw,
                           boolean fiche)
  {
    // Only points inside the graphics area are drawn; the screen position comes from ig.
    if (ig.contains(y, x))
    {
	Point p = ig.getGraphicPoint(this, new Point());
      this.drawSymbol(ig, p.x, p.y, draw, fiche, false);
    }
  }

    public void printSymbol(IGraphics ig,
                            Point p,
                            boolean print)
  {
    this.drawSymbol(ig, p.x, p.y, print, false, true);
    }

    public void drawSymbol(IGraphics ig,
                           Point p,
                           boolean draw)
  {
    this.drawSymbol(ig, p.x, p.y, draw, false);
    }

    public void drawSymbol(IGraphics ig,
                           Point p,
                           boolean draw,
                           boolean fiche)
  {
    this.drawSymbol(ig, p.x, p.y, draw, fiche);
  }

    public void drawSymbol(IGraphics ig, int px, int py, boolean draw)
    {
    this.drawSymbol(ig, px, py, draw, false);
    }

    public void drawSymbol(IGraphics ig, int px, int py, boolean draw,
                           boolean fiche)
  {
    this.drawSymbol(ig, px, py, draw, fiche, false);
    }

    public void drawSymbol(IGraphics ig,
                           int px, int py,
			   boolean draw,
			   boolean fiche,
			   boolean print)
  {
    Graphics graphics = ig.getGraphics();
    // Symbol angle plus view rotation, both in radians.
    double degree = this.getSymbolWinkel() + ig.getRotation();
    Symbol symbol;
    Symbol winp = null; // Symbol der vorgefundenen Vermarkung

    boolean gezogen = this.isGezogen();
    boolean tief = this.isTiefVermarkt();

    int colorSwitch = KafPlotProperties.getColorSwitch();
    if (colorSwitch == KafPlotProperties.COLOR_STANDARD ||
		colorSwitch == KafPlotProperties.COLOR_BACKGROUND ||
		colorSwitch == KafPlotProperties.COLOR_FORTFUEHRUNG)
    {
	boolean on = colorSwitch == KafPlotProperties.COLOR_FORTFUEHRUNG ? this.isFortfuehrung() : this.isOn();

      VermarkungsArt aktVermArt =
        VermarkungsArt.getVermarkungsArt(this.aktParam.getVa());
      VermarkungsArt aktVvaVermArt = null;

      if (this.aktParam.getKafVva() > 0)
        aktVvaVermArt =
        VermarkungsArt.getVermarkungsArt(this.aktParam.getVva());

        if (draw)
      {
			// In continuation colouring, off points whose Va has no art are not drawn at all.
			if (colorSwitch == KafPlotProperties.COLOR_FORTFUEHRUNG && !on && aktVermArt.getArt() <= 0)
			{
				return;
			}
        // A drawn-out marker uses the found marking's symbol. Missing, unknown or marker-less
        // found markings fall back to the Va symbol. Otherwise the Va symbol is drawn with the
        // found marking as a second symbol winp, or R_ when standard colouring meets a Vb of 1000.
        if (gezogen)
        {
	    symbol = getRissSymbol(aktParam.getKafPa(),
                                            aktVvaVermArt,
					    this.getOska());
	    }
            else if (aktVvaVermArt != null &&
		 (aktVvaVermArt.getKafArt() == VermarkungsArt.KAF_UNBEKANNT
		      || aktVvaVermArt.getKafArt() == VermarkungsArt.KAF_FEHLT
                  || aktVvaVermArt.getKafArt() == VermarkungsArt.KAF_OHNE_MARKE))
    {
			symbol = getRissSymbol(
        aktParam.getKafPa(), aktVermArt, this.getOska());
    }
    else
    {
			symbol = getRissSymbol(aktParam.getKafPa(), aktVermArt, this.getOska());
            if (aktVvaVermArt != null && !aktVvaVermArt.isUnvermarkt())
            {
				winp = getRissSymbol(aktParam.getKafPa(), aktVvaVermArt, this.getOska());
			}
            else if (colorSwitch == KafPlotProperties.COLOR_STANDARD
                     &&
                     this.aktParam.getVb() == 1000
                     )
            {
				winp = Symbol.R_;
			}
            // In continuation colouring, an undefined symbol is replaced by UV.
            if (colorSwitch == KafPlotProperties.COLOR_FORTFUEHRUNG && symbol == Symbol.UNDEF)
            {
				symbol = Symbol.UV;
			}
        }
      }
      else
      {
        symbol = Symbol.UNDEF;
      }

      int pennum = KafPlotProperties.getColorPunktSwitch();

        // colorBg and the other working colours are static, so this overwrites the values left by
        // the previously drawn point.
        colorBg = this.getBackgroundColor();

			if (on)
			{
				colorUv = KafPlotColor.GP_VORHANDEN;

				if (draw)
				{
					if (colorSwitch == KafPlotProperties.COLOR_FORTFUEHRUNG && this.aktParam.getKafPa() != 1)
					{
						colorOv = ks == 0 ? KafPlotColor.GP_VORHANDEN : KafPlotColor.GP_NEU;
					}
					else if (this.aktParam.getEb() != 1 &&
						this.aktParam.getEb() != 41)
					{
						colorOv = Ebene.getColor(this.aktParam.getEb());
						colorTv = colorOv;
					}
					else
					{
						if (aktParam.getKafVva() != VermarkungsArt.KAF_UNDEF && !gezogen &&
							(aktVvaVermArt == null ||
								aktVvaVermArt.getKafArt() != VermarkungsArt.KAF_UNBEKANNT &&
								aktVvaVermArt.getKafArt() != VermarkungsArt.KAF_FEHLT))
						{
							if ((aktParam.getKafVa() != VermarkungsArt.KAF_OHNE_MARKE &&
								aktParam.getKafVa() != VermarkungsArt.KAF_FEHLT) ||
								aktParam.getKafVva() != VermarkungsArt.KAF_MARKE_TIEF)
							{
								colorOv = KafPlotColor.GP_NEU;
							}
							else
							{
								colorOv = KafPlotColor.GP_VORHANDEN;
							}
						}
						else
						{
							colorOv = KafPlotColor.GP_VORHANDEN;
						}
						colorTv = KafPlotColor.GP_VORHANDEN;
					}
				}
				else if (getPs() == 1)
				{
        		colorOv = KafPlotProperties.pktColor.getColor(new Integer(getPs()));
				}
				else
				{
					colorOv = KafPlotColor.UNDEF;
				}
			}
			else
			{
				if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FORTFUEHRUNG)
				{
					colorBg =  KafPlotColor.BACKGROUND;
				}
				colorUv = KafPlotColor.OFFLINE_FG;
				colorOv = KafPlotColor.OFFLINE_FG;
				colorTv = KafPlotColor.OFFLINE_FG;
			}

        // Pfeil zum Punkt, auf den dieser Punkt zeigt
        if (this.isZeigtAufPoint()) {
          try {
				// The IND tag holds the number of the target point. Any exception while resolving
				// it, such as a missing or non-numeric tag, leaves the arrow out.
				Punkt ind = (Punkt)DataBase.P.get(Long.parseLong(this.getTag("IND").getValue()));
            if (ind != null) {
			// alpha is the direction to the target adjusted by the view rotation. The two
			// arrowhead strokes run 12 px back and 6 px to each side from the target point.
			double alpha = DLine.getOrientation(this.y, this.x, ind.y, ind.x) +
					  ig.getRotation() - Math.PI / 2;
              double cos   = Math.cos(alpha);
              double sin   = Math.sin(alpha);

              graphics.setColor(colorOv);

				Point p = ig.getGraphicPoint(ind, new Point());
              graphics.drawLine(px, py, p.x, p.y);
              graphics.drawLine(p.x, p.y,
						  p.x - (int)Math.rint(cos * 12.d + sin * 6.d),
						  p.y - (int)Math.rint(sin * 12.d - cos * 6.d));
              graphics.drawLine(p.x, p.y,
						  p.x - (int)Math.rint(cos * 12.d - sin * 6.d),
						  p.y - (int)Math.rint(sin * 12.d + cos * 6.d));
			}
          }
          catch (Exception e) {}
      }


      // Fiche output draws only the main symbol, at 1.4 times the normal scale.
      if (fiche)
      {
        symbol.draw(graphics, px, py, degree, 1.4d*D_FAK, (byte)1);
      }
      else
	  {
		Symbol.setForeground(colorOv);
		Symbol.setBackground(colorBg);

			if (draw)
			{
            // With point colouring active, a UV symbol first gets an R ring drawn behind it.
            if (pennum != KafPlotProperties.COLOR_PUNKT_STANDARD
					&&
				    symbol == Symbol.UV)
				{
					Symbol.setBackground(colorBg);
					Symbol.R.draw(graphics, px, py, 0d, D_FAK, (byte)1);
				}

				if (tief)
				{
					Symbol.TIEF.draw(graphics, px, py, degree, D_FAK, (byte)2);
				}

			// With background scaling, the symbol is drawn twice: enlarged by punktBgScaleValue as
			// background, then at normal size on top.
			if (KafPlotProperties.isPunktBgScale && pennum != KafPlotProperties.COLOR_PUNKT_STANDARD
					&&
				colorBg != KafPlotColor.BACKGROUND
					&&
				symbol != Symbol.UNDEF)
				{
                symbol.draw(graphics, px, py, degree, D_FAK * KafPlotProperties.punktBgScaleValue,
						(byte)1);
                symbol.draw(graphics, px, py, degree, D_FAK, (byte)0);
            }
            else {
					symbol.draw(graphics, px, py, degree, D_FAK, (byte)2);
			}

            // The found marking is drawn over a depth mark, both in colorTv at the OBER_VERM or
            // UNDER_VERM scale.
            if (winp != null) {
					Symbol.setForeground(colorTv);
					Symbol.TIEF.draw(graphics, px, py, degree, (symbol ==
						       Symbol.UV ?
						       OBER_VERM :
						       UNTER_VERM) * D_FAK,
							 (byte)2);

					winp.draw(graphics, px, py, degree, (symbol ==
						  Symbol.UV ?
						  OBER_VERM : UNTER_VERM) *
						    D_FAK,
						    (byte)2);
			}

			if (this.isInLinie())
				{
				}

			// A drawn-out marker gets the GEZOGEN overlay in GP_NEU, drawn last.
			if (gezogen)
				{
					Symbol.setForeground(KafPlotColor.GP_NEU);
					Symbol.GEZOGEN.draw(graphics, px, py, degree, D_FAK, (byte)0);
				}
      }
      else
      {
        Symbol.UNDEF.draw(graphics, px, py, degree, D_FAK, (byte)2);
      }
    }
    }
    else
    {
      // Other colour switches draw the map symbol: model 1 by Oska, model 2 by Pa with the Ebene
      // colour; any other model keeps UNDEF.
      symbol = Symbol.UNDEF;

      if (this.getModel() == 1)
      {
        if (draw)
        {
          symbol = this.getKarteSymbol();
        }

		// Oska HE, ZP, 8151 and 8152 are always black; others are black only when drawn.
		switch (this.getOska())
		{
        case Oska.HE:
        case Oska.ZP:
        case 8151:
        case 8152:
				Symbol.setForeground(Color.black);
				break;
		default:
				Symbol.setForeground(draw ? Color.black : KafPlotColor.UNDEF);
		}
      }
      else if (this.getModel() == 2)
      {
    	symbol = this.getKarteSymbol();
        Symbol.setForeground(draw ?
	      Ebene.getColor(this.aktParam.getEb()) :
	      KafPlotColor.UNDEF);
      }

      // A visible point without a map symbol draws nothing, while hidden points still draw UNDEF.
      if (draw && symbol == Symbol.UNDEF)
    {
    	return;
    }

        Symbol.setBackground(KafPlotColor.BACKGROUND);
      symbol.draw(graphics, px, py, 0d, D_FAK, (byte)2);
  }
  }

    /**
       Liefert das Risssymbol passend zur (vorgefundenen) Vermarkung.
    */
    public Symbol getRissSymbol()
    {
	// Uses the found marking when one is recorded (Kaf Vva > 0), otherwise Va.
	return getRissSymbol(aktParam.getKafPa(),
		      VermarkungsArt.getVermarkungsArt(
		  aktParam.getKafVva() > 0 ?
			  aktParam.getVva() : aktParam.getVa()),
              this.getOska());
    }

    /**
       Liefert das punktartabhaengige Symbol, sonst das Symbol
       der Vermarkungsart bzw. der OSKA.
    */
    public static Symbol getRissSymbol(int pa, VermarkungsArt aktVermArt,
				       int oska)
    {
	// Pa 2, 7, 8 and 9 have fixed symbols whatever the marking. Otherwise a Va without an art uses
	// the Oska symbol, and a VermarkungsArt without a symbol gives UNDEF. A null aktVermArt throws
	// NullPointerException unless pa is one of the fixed cases.
	switch(pa)
	{
    case 2:
	  return Symbol.UV;

    case 7:
	  return Symbol.AP;

    case 8:
	  return Symbol.TP;

    case 9:
	  return Symbol.MB;
    }

        if (aktVermArt.getArt() <= 0)
	{
	    return Oska.getSymbol(oska);
          }

        Symbol symbol = aktVermArt.getSymbol();
        if (symbol == null) {
            return Symbol.UNDEF;
      }
        return symbol;
    }

    /**
       Liefert das Kartensymbol des Punktes.
    */
  public Symbol getKarteSymbol()
    {
	// Model 2 maps the Pa model value to a symbol, model 1 uses the Oska symbol, and any other
	// model gives UNDEF.
	switch (this.getModel())
	{
	case 2:
	    switch (this.aktParam.getModPa())
	    {
	    case 10:
		return Symbol.AP;

	    case 11:
		return Symbol.SP;

	    case 20:
	    case 29:
            // Pa 20 and 29 are UV for Va kinds OHNE_MARKE, INDIREKT, UNBEKANNT or FEHLT, and GP
            // otherwise.
            switch (this.aktParam.getKafVa()) {
	    case VermarkungsArt.KAF_OHNE_MARKE:
	    case VermarkungsArt.KAF_INDIREKT:
                    case VermarkungsArt.KAF_UNBEKANNT:
                    case VermarkungsArt.KAF_FEHLT:
				return Symbol.UV;
            default:
                    return Symbol.GP;
      }

	    case 30:
	    case 39:
	    case 40:
	    case 49:
	    case 50:
		return Symbol.UNDEF;

	    case 60:
		return Symbol.VP;

	    case 71:
		return Symbol.TP;

      case 72:
	    case 73:
		return Symbol.MB;

	    case 74:
		return Symbol.TP;

	    default:
		return Symbol.UNDEF;
      }

	case 1:
	    return Oska.getSymbol(this.getOska());
	}

	return Symbol.UNDEF;
    }


    /**
       Schreibt die Symbole des Punktes als DXF-Inserts.
    */
    public void writeSymbol(DxfFileWriter writer)
    {
    // Radians to degrees with the sign flipped, so 1.5708 rad gives about -90.
    double degree = - this.getSymbolWinkel() * 180d / Math.PI;
        Symbol symbol = null;
        Symbol winp = null;

    int colorSwitch = KafPlotProperties.getColorSwitch();

        if (colorSwitch == KafPlotProperties.COLOR_STANDARD ||
                colorSwitch == KafPlotProperties.COLOR_BACKGROUND ||
                colorSwitch == KafPlotProperties.COLOR_FORTFUEHRUNG) {
            final boolean gezogen = this.isGezogen();
            final boolean tief = this.isTiefVermarkt();

            VermarkungsArt aktVermArt =
            VermarkungsArt.getVermarkungsArt(this.aktParam.getVa());
            VermarkungsArt aktVvaVermArt = null;

            if (this.aktParam.getKafVva() > 0)
                aktVvaVermArt =
                VermarkungsArt.getVermarkungsArt(this.aktParam.getVva());

            if (gezogen) {
	    symbol = getRissSymbol(aktParam.getKafPa(),
                                            aktVvaVermArt,
					  this.aktParam.getOska());
	    }
            else if (aktVvaVermArt != null &&
                aktVvaVermArt.getKatasterArt() == 99)
            {
			symbol = getRissSymbol(
        aktParam.getKafPa(),
				aktVvaVermArt,
				this.aktParam.getOska());
            }
            else
            {
			symbol = getRissSymbol(
                aktParam.getKafPa(), aktVermArt, this.aktParam.getOska());
            if (aktVvaVermArt != null &&
                !aktVvaVermArt.isUnvermarkt())
            {
				winp = getRissSymbol(aktParam.getKafPa(),
					aktVvaVermArt, this.aktParam.getOska());
			}
        }

      colorUv = KafPlotColor.GP_VORHANDEN;


            // Eb other than 1 and 41 uses the Ebene colour for both colours. Otherwise a recorded
            // found marking of art other than 98 or 99 is new.
            if (this.aktParam.getEb() != 1 &&
                this.aktParam.getEb() != 41)
      {
	  colorTv = colorOv = Ebene.getColor(this.aktParam.getEb());
	}
      else
	{
        if (aktParam.getKafVva() != VermarkungsArt.KAF_UNDEF && !gezogen &&
                       (aktVvaVermArt == null ||
                        aktVvaVermArt.getKatasterArt() != 99 &&
                        aktVvaVermArt.getKatasterArt() != 98))
            {
		colorOv = KafPlotColor.GP_NEU;
	      }
	    else
	      {
		colorOv = KafPlotColor.GP_VORHANDEN;
	      }
	  colorTv = KafPlotColor.GP_VORHANDEN;
	}
      int colorIndexOv = DxfConstants.getDxfColor(colorOv);
      int colorIndexUv = DxfConstants.getDxfColor(colorUv);
      String layer = DxfConstants.getDxfString(
              Ebene.getEbeneName(this.aktParam.getEb()));

          if (symbol != null)
	  {
              // The main symbol is inserted at scale 1 and the found marking at 0.5 in colorUv;
              // absolute symbols ignore the angle.
              writer.writeInsert(DxfConstants.getDxfString(symbol.getName()),
                         this, 1.d, symbol.isAbsolute() ? 0 : degree,
                         layer, colorIndexOv);
      }

            if (winp != null) {
              writer.writeInsert(
                  DxfConstants.getDxfString(winp.getName()), this,
                  0.5d, winp.isAbsolute() ? 0 : degree,
                  layer, colorIndexUv);
      }

            if (tief) {
              writer.writeInsert(DxfConstants.getDxfString(Symbol.TIEF.getName()),
                         this, 1.d, degree, layer, colorIndexOv);
      }

        if (this.isInLinie()) {
          writer.writeInsert(DxfConstants.getDxfString(
		Symbol.INLINIE.getName()),
		this, 1.d, degree, layer, colorIndexOv);
	}

        if (gezogen) {
          writer.writeInsert(DxfConstants.getDxfString(Symbol.GEZOGEN.getName()),
                       this, 1.d,
			 symbol.isAbsolute() ? 0 : degree,
                       layer, DxfConstants.getDxfColor(KafPlotColor.GP_NEU));
	}
      }
    else
      {
        // Other colour switches insert only the map symbol, on the Ebene layer in its colour.
        symbol = this.getKarteSymbol();
        writer.writeInsert(DxfConstants.getDxfString(symbol.getName()), this,
                       1.d,
			 symbol.isAbsolute() ? 0 : degree,
			 DxfConstants.getDxfString(
				 Ebene.getEbeneName(this.aktParam.getEb())),
                       DxfConstants.getDxfColor(
		       Ebene.getColor(this.aktParam.getEb())));
      }
    }

    public void drawTrafoSymbol(IGraphics ig, Point p, boolean mark)
    {
    // Transformation marks grow by RA_TRAFO; print and fill select the white colours and the
    // filled style.
    this.drawMarkSymbol(ig, p.x, p.y, mark, false, false, D_FAK,
				RA_TRAFO);
    }

    public void printTrafoSymbol(IGraphics ig, Point p, boolean mark)
  {
    this.drawMarkSymbol(ig, p.x, p.y, mark, true, false, D_FAK,
				RA_TRAFO);
    }

  public void fillTrafoSymbol(IGraphics ig, Point p, boolean mark)
    {
    this.drawMarkSymbol(ig, p.x, p.y, mark, false, true, D_FAK,
				RA_TRAFO);
    }

  public void drawMarkSymbol(IGraphics ig,
                             int x, int y,
			     boolean mark,
                             boolean print)
  {
    this.drawMarkSymbol(ig, x, y, mark, print, false, D_FAK,
				RA_MARK);
    }

    /**
       Zeichnet das um den Radiusfaktor vergroesserte Punktsymbol
       als Markierung.
    */
    private void drawMarkSymbol(IGraphics ig,
                                int x, int y,
				boolean mark,
				boolean print,
                                boolean fill,
				double faktor,
				int radfaktor)
  {
    Graphics graphics = ig.getGraphics();
    double degree = this.getSymbolWinkel() + ig.getRotation();
    Symbol symbol;

    if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_STANDARD ||
		KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BACKGROUND ||
		KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FORTFUEHRUNG)
    {
      VermarkungsArt aktVermArt =
        VermarkungsArt.getVermarkungsArt(this.aktParam.getVa());
      VermarkungsArt aktVvaVermArt = this.aktParam.getKafVva() > 0 ?
        VermarkungsArt.getVermarkungsArt(this.aktParam.getVva()) : null;

        // Without mark the symbol is UNDEF, which is still enlarged and drawn.
        if (mark) {
            if (this.isGezogen()) {
          symbol = getRissSymbol(aktParam.getKafPa(),
					      aktVvaVermArt,
					  this.getOska());
            } else {
	      symbol = getRissSymbol(
          aktParam.getKafPa(),
		    aktVermArt,
		    this.getOska());
	      }
      }
      else {
	symbol = Symbol.UNDEF;
      }
    }
    else
      {
	    symbol = mark ? this.getKarteSymbol() : Symbol.UNDEF;
      }

        // Printing sets both colours to white; otherwise the shared static foreground and
        // background are used.
        if (print) {
            Symbol.setForeground(Color.white);
            Symbol.setBackground(Color.white);
      }
    else
    {
    Symbol.setBackground(background);
	  Symbol.setForeground(foreground);
    }

    // Scales the symbol so it grows by radfaktor: width 20, faktor 0.2 and radfaktor 4 give (4 +
    // 4) / 20 = 0.4.
    double factor = (symbol.getWidth() * faktor + radfaktor) /
	symbol.getWidth();

    if (!fill && symbol == Symbol.UV)
	{
      // An unfilled UV uses a fixed width of 1.5: faktor 0.2 and radfaktor 4 give 4.3 / 1.5, about
      // 2.87.
      factor = (1.5d * faktor + radfaktor) / 1.5d;
	}
    symbol.draw(graphics, x, y, degree, factor,
		fill ? (byte)2 : (byte)0);
    }
}
