/*
 * Holds the program's identity, edition flags and licence data as shared static state, which load
 * fills from a licence stream. load reads a fixed sequence of fields, checks each one against a
 * checksum or a value derived from the seven licence digits, and on any failure calls remove and
 * rethrows, so an invalid licence falls back to the test edition. isSigned grants or refuses named
 * feature classes based on these flags and the licence number. getTitle, getName and
 * getLicenceName build display text from the same state.
 */
package de.nordania.kafplot;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Here the version of KafPlot is defined.
 */
public class KafPlotVersion {

  /**
   * 2 * 60 * 1000 = 120000 milliseconds.
   */
  public final static long LC_WAIT_TIME = 2 * 60 * 1000L;

  /**
   * Program identifiers passed to getTitle and getName and stored in progVersion.
   */
  public final static int KAFPLOT     =   1;
  public final static int KAFPLOTREADER = 5;
  public final static int KAFPLOTVIEWER = 10;
  public final static int KAFDAT = 50;

  // Program version
  public static int progVersion = KAFPLOT;

  // Version Number
  public final static String VERSION = "2.0 (091d)";
  // Date of last change
  public final static String VERSION_DATE = "19.11.2024";

  public final static String HOME = "www.vendor.example";
  public final static String MAIL = "info@vendor.example";
  public final static String AUTOR = "Dipl.- Ing. Hans Beispiel";

  private final static int _TEST_POINTS = 100;

  private final static String _KAFPLOT = "KafPlot A"+'\u00b3';
  private final static String _VIEWER  = "Viewer";
  private final static String _READER  = "Reader";
  private final static String _KAFDAT  = "KafDat";

  /**
   * Zero until load succeeds; remove resets it to zero.
   */
  public static long LIZENZ_NR = 0L;
  public static long DATA_NR = 0L;

  private final static String _TESTVERSION = "TestVersion";
  private final static String _TESTVERSION_DATE = "01.12.2024";

  /**
   * Nonzero means test edition; it starts at 100 and load replaces it with a value read from the
   * licence.
   */
  private static int TEST_POINTS = _TEST_POINTS;

  private static boolean READER_VERSION = false;
  private static boolean PLUS_VERSION = false;
  private static boolean NACHW_VERSION = false;
  private static boolean BELEG_VERSION = false;

  public static String LIZENZ_NM = null;
  public static String LIZENZ_LC = null;
  public static String LIZENZ_AD = null;


  /**
   * Get the title text for the program
   */
  public static String getTitle(int version) {
    StringBuffer buffer = new StringBuffer();
    // The parts are joined with no separator, e.g. KAFPLOTVIEWER gives _KAFPLOT followed by
    // "Viewer"; an unknown id gives "unknown".
    switch (version) {
      case KAFPLOT:
        buffer.append(_KAFPLOT);
        break;
      case KAFPLOTREADER:
        buffer.append(_KAFPLOT);
        buffer.append(_READER);
        break;
      case KAFPLOTVIEWER:
        buffer.append(_KAFPLOT);
        buffer.append(_VIEWER);
        break;
      case KAFDAT:
        buffer.append(_KAFDAT);
        break;
      default:
        buffer.append("unknown");
    }
    return buffer.toString();
  }

  /**
   * Get the program name
   */
  public static String getName(int version) {
    StringBuffer buffer = new StringBuffer();

    buffer.append(getTitle(version));

    buffer.append("\n\n");

    buffer.append("Version: ");
    buffer.append(VERSION);
    if (isReaderVersion()) {
      buffer.append(" Reader");
    }
    buffer.append("\n");

    if (version == KAFPLOTVIEWER) {
      buffer.append("\nFreeware");
    }
    else {
      if (!isTestVersion()) {
        buffer.append("\nLizenz-Nr.: ");
        buffer.append(LIZENZ_NR);
      }
      else {
        buffer.append("\n(");
        buffer.append(_TESTVERSION);
        buffer.append(")\n");
        buffer.append("gültig bis: ");
        buffer.append(_TESTVERSION_DATE);
      }
    }

    buffer.append("\n\n");

    buffer.append("WWW: ");
    buffer.append(HOME);
    buffer.append("  EMAIL: ");
    buffer.append(MAIL);

    buffer.append("\n\n");

    if (version != KAFPLOTVIEWER) {
      buffer.append("© ");
    }
    buffer.append(AUTOR);

    return buffer.toString();
  }

  /**
   * Used in get HTTP Requests
   */
  public static String getUserAgent() {
    return "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:19.0) Gecko/20100101 Firefox/19.0";
  }


  /**
   * Returns a String with the licence number.
   */
  public static String getLicenceName() {
    // Both numbers are always listed; the name, location and address lines are added only for a
    // licensed (non-test) edition and only if set.
    StringBuffer lName = new StringBuffer();
    lName.append("P: "+LIZENZ_NR+"\n");
    lName.append("D: "+DATA_NR+"\n");
    if (!isTestVersion()) {
      if (LIZENZ_NM != null)
        lName.append(LIZENZ_NM+"\n");
      if (LIZENZ_LC != null)
        lName.append(LIZENZ_LC+"\n");
      if (LIZENZ_AD != null)
        lName.append(LIZENZ_AD+"\n");
    }
    return lName.toString();
  }


  public static long getLizenzNummer() {
    return LIZENZ_NR;
  }

  /**
   * Sets the program number and the data number together; setDataLizenzNummer can later change
   * only the data number.
   */
  private static void setLizenzNummer(long nummer) {
    LIZENZ_NR = nummer;
    DATA_NR = nummer;
  }

  public static long getDataLizenzNummer() {
    return DATA_NR;
  }

  public static void setDataLizenzNummer(long nummer) {
    DATA_NR = nummer;
  }

   /**
    * Für Signierung benutzte Klassen
    */
  public static boolean isSigned(String name) {
    // Most listed classes need the plus or test edition, a few need one fixed licence number, some
    // writers are refused in the reader edition, and any name not listed returns true.
    if (name.equals("XmlWriter.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("GeografUmnumWriter.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("KplWriter.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("KpdWriter.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("LtaWriter.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("LtaReader.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("WldgeReader.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("AlkReader.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("Hoehe.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("GeoImage.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("HomWriter.class")) {
      return (LIZENZ_NR == 1203843);
    }
    else if (name.equals("GeografHomWriter.class")) {
      return (LIZENZ_NR == 1203843);
    }
    else if (name.equals("SystraReader.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("SystraWriter.class")) {
      return (isPlusVersion() || isTestVersion()) && !isReaderVersion();
    }
    else if (name.equals("StatistikbelegWriter.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("CreateLgaDialog.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("ReweightMessungDialog.class")) {
      return (LIZENZ_NR == 1203843);
    }
    else if (name.equals("WebService.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("KafPlotService.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("WfsgService.class")) {
      return (isPlusVersion() || isTestVersion());
    }
    else if (name.equals("EsriDigitWriter.class")) {
      return (LIZENZ_NR == 1203843);
    }
    else if (name.equals("DatWriter.class")) {
      return !isReaderVersion();
    }
    else if (name.equals("NasFFWriter.class")) {
      return (!isReaderVersion() && (isPlusVersion() || isTestVersion()));
    }
    else
      return true;
  }

  public static boolean isTestVersion() {
    // True for any nonzero count, including the default of 100 before a licence has loaded.
    return TEST_POINTS != 0;
  }

  public static boolean isReaderVersion() {
    return READER_VERSION;
  }

  public static boolean isPlusVersion() {
    return PLUS_VERSION;
  }

  public static boolean isKatasterNachweisVersion() {
    return NACHW_VERSION;
  }

  public static boolean isKatasterBelegVersion() {
    return BELEG_VERSION;
  }

  public static int testPoints() {
    return TEST_POINTS;
  }

  /**
   * Expects exactly: seven digit bytes and a check byte, test points with a check short, three
   * flag bytes, three length-prefixed coded strings each followed by a check short, filler bytes
   * between the strings, and then end of stream. Each flag byte must match one of two values
   * derived from the digits, which selects true or false; any other value is rejected. Fields are
   * read strictly in this order, so changing one step shifts every later field.
   */
  public static void load(InputStream in) throws IOException {
    DataInputStream dIn = new DataInputStream(in);

    try {
      int srcs = 0;

      int[] nr = new int[7];
      for (int i = 0; i < nr.length; i++) {
        nr[i] = dIn.readByte();
        // The checksum is taken over the raw bytes before the per-position offset 13 % (i+1) is
        // removed, e.g. 1 for i=1 and 6 for i=6.
        srcs += nr[i];
        nr[i] -= (13 % (i+1));
      }

      if (dIn.readByte()+72 != srcs) {
        throw new IOException();
      }

      int mult = 1;
      LIZENZ_NR = 0;
      // Digits are most significant first, e.g. digits 1..7 give 1234567.
      for (int i = nr.length-1; i >= 0; i--) {
        LIZENZ_NR += nr[i]*mult;
        mult *= 10;
      }

      DATA_NR = LIZENZ_NR;

      TEST_POINTS = (int)dIn.readShort() + 11358;
      // The check short must equal TEST_POINTS % 357 + 981 for the value just read.
      if (dIn.readShort() != TEST_POINTS % 357 + 981) {
        throw new IOException();
      }

      int d = dIn.readByte();
      if (d == nr[4]*nr[6]-13) {
        NACHW_VERSION = true;
      }
      else if (d == nr[3]+nr[5]+79) {
        NACHW_VERSION = false;
      }
      else {
        throw new IOException();
      }

      d = dIn.readByte();
      if (d == nr[3]+nr[6]*5) {
        BELEG_VERSION = true;
      }
      else if (d == nr[4]-nr[5]+46) {
        BELEG_VERSION = false;
      }
      else {
        throw new IOException();
      }

      d = dIn.readByte();
      if (d == nr[4]*nr[5]-54) {
        PLUS_VERSION = true;
      }
      else if (d == nr[3]*nr[5]+16) {
        PLUS_VERSION = false;
      }
      else {
        throw new IOException();
      }

      srcs = 0;
      // The length comes from a byte adjusted by a digit, and each character is a short offset by
      // its index; srcs sums the decoded characters for the check short that follows.
      int size = dIn.readByte()-nr[5]+56;
      StringBuffer buffer = new StringBuffer(size);
      for (int i = 0; i < size; i++) {
        int c = dIn.readShort()-i+11;
        buffer.append((char)c);
        srcs += c;
      }
      LIZENZ_NM = buffer.toString();
      if (dIn.readShort() != srcs+(nr[4]*1000+nr[3]*100+nr[6]*10+nr[4])) {
        throw new IOException();
      }

      // Zwischenbytes sind egal
      for (int k = 0; k < nr[3]; k++) {
        dIn.readByte();
      }

      srcs = 0;
      size = dIn.readByte()+nr[6]-23;
      buffer = new StringBuffer(size);
      for (int i = 0; i < size; i++) {
        int c = dIn.readShort()+i-34;
        buffer.append((char)c);
        srcs += c;
      }
      LIZENZ_LC = buffer.toString();
      if (dIn.readShort() != srcs+(nr[6]*1000+nr[5]*100+nr[3]*10+nr[4])) {
        throw new IOException();
      }

      // Zwischenbytes sind egal
      for (int k = 0; k < (int)(1.3*nr[4]); k++) {
        dIn.readByte();
      }

      srcs = 0;
      size = dIn.readByte()+nr[4]-19;
      buffer = new StringBuffer(size);
      for (int i = 0; i < size; i++) {
        int c = dIn.readShort()+i+13;
        buffer.append((char)c);
        srcs += c;
      }
      LIZENZ_AD = buffer.toString();

      if (dIn.readShort() != srcs+(nr[5]*1000+nr[3]*100+nr[4]*10+nr[6])) {
        throw new IOException();
      }

      // Listed licence numbers are refused outright, and a second list switches to the reader
      // edition; all others keep the flags read above.
      switch ((int)LIZENZ_NR) {
        case 1203963:
        case 1203974:
        case 1204112:
          throw new IOException();
        case 1206182:
        case 1207293:
        case 1207312:
          READER_VERSION = true;
          break;
        default:
      }

      // the licence data must end here
      try {
        // A successful read means trailing data, which is rejected; the end-of-stream exception is
        // the success path.
        dIn.readByte();
      }
      catch (Exception e) {
        return;
      }
      throw new IOException();
    }
    catch (IOException e) {
      // Any IOException, including a premature end of stream, clears the licence state, and the
      // caller gets one generic message without the original cause.
      remove();
      throw new IOException("Ungültige Lizenz");
    }
  }

  private static void remove() {
    // Returns to the unlicensed state: numbers zeroed, test points back to 100, three edition
    // flags cleared, licence strings null.
    LIZENZ_NR = 0L;
    DATA_NR = 0L;
    TEST_POINTS = _TEST_POINTS;
    PLUS_VERSION = false;
    NACHW_VERSION = false;
    BELEG_VERSION = false;
    LIZENZ_NM = null;
    LIZENZ_LC = null;
    LIZENZ_AD = null;
  }

  private static String readCodedString(DataInputStream dIn, int div) throws IOException {
    StringBuffer buffer = new StringBuffer();

    short d;
    int i = 0;
    // Reads shorts until the value 1, each integer-divided by div, e.g. div 2 turns 130 into 65;
    // reaching end of stream first throws.
    while ((d = dIn.readShort()) != 1) {
      buffer.append((char)(d/div));
    }
    return buffer.toString();
  }
}
