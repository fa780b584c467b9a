package etrs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.StringTokenizer;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Stand-in for the outside ETRS transformer that TrafoFileReader (Bearbeiten > Etrs-Transformation)
 * starts as KafPlot.properties names it (TrafoFileReader.gk_etrs, TrafoFileReader.etrs_gk), through
 * stubs/etrs/trafo: "Trafo gk-etrs|etrs-gk <in> <out>". It reads the lines that EtrWriter writes,
 * "<key> <y> <x>" (a point number or F/f, G/L/l/K/k/D/d, T/t with an index), and writes the same keys
 * with y and x transformed, as EtrReader reads them back. Gauss-Krueger: DHDN (Bessel), 3 degree
 * zones, the zone the first digit of y (back from ETRS the zone whose middle meridian lies nearest);
 * ETRS89/UTM: the zone number in front of y (written as 33). proj4j computes it, with the DHDN to
 * ETRS89 datum shift (towgs84 of EPSG 31466-31469).
 */
public class Trafo {

  static final String DHDN = "+ellps=bessel +towgs84=598.1,73.7,418.2,0.202,0.045,-2.455,6.7 +units=m +no_defs";
  static final String ETRS = "+ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs";
  static final int UTM_ZONE = 33;

  static final CRSFactory crs = new CRSFactory();
  static final CoordinateTransformFactory ctf = new CoordinateTransformFactory();

  static CoordinateReferenceSystem gk(int zone) {
    return crs.createFromParameters("GK" + zone, "+proj=tmerc +lat_0=0 +lon_0=" + (3 * zone)
        + " +k=1 +x_0=" + (zone * 1000000 + 500000) + " +y_0=0 " + DHDN);
  }

  static CoordinateReferenceSystem utm(int zone) {
    return crs.createFromParameters("UTM" + zone, "+proj=utm +zone=" + zone + " " + ETRS);
  }

  static CoordinateReferenceSystem geo(String datum) {
    return crs.createFromParameters("geo", "+proj=longlat " + datum);
  }

  /** y (easting) and x (northing) of one position in the other system. */
  static double[] transform(boolean toEtrs, double y, double x) {
    ProjCoordinate out = new ProjCoordinate();
    if (toEtrs) {
      ctf.createTransform(gk((int) (y / 1e6)), utm(UTM_ZONE)).transform(new ProjCoordinate(y, x), out);
      return new double[] {out.x + UTM_ZONE * 1e6, out.y};
    }
    int utmZone = (int) (y / 1e6);
    ProjCoordinate in = new ProjCoordinate(y - utmZone * 1e6, x);
    ctf.createTransform(utm(utmZone), geo(DHDN)).transform(in, out);
    int zone = (int) Math.round(out.x / 3);
    ctf.createTransform(utm(utmZone), gk(zone)).transform(in, out);
    return new double[] {out.x, out.y};
  }

  public static void main(String[] args) throws Exception {
    if (args.length != 3 || !(args[0].equals("gk-etrs") || args[0].equals("etrs-gk"))) {
      System.err.println("Aufruf: Trafo gk-etrs|etrs-gk <Eingabe> <Ausgabe>");
      System.exit(2);
    }
    boolean toEtrs = args[0].equals("gk-etrs");
    try (BufferedReader in = new BufferedReader(new FileReader(args[1]));
         PrintWriter out = new PrintWriter(new FileWriter(args[2]))) {
      String line;
      while ((line = in.readLine()) != null) {
        StringTokenizer t = new StringTokenizer(line);
        if (t.countTokens() < 3) {
          out.println(line);
          continue;
        }
        String key = t.nextToken();
        double[] yx = transform(toEtrs, Double.parseDouble(t.nextToken()), Double.parseDouble(t.nextToken()));
        out.println(String.format(Locale.ROOT, "%s  %.3f  %.3f", key, yx[0], yx[1]));
      }
    }
  }
}
