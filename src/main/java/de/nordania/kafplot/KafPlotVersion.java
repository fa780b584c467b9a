/*
 * Holds the program's version constants and its process-wide licence state, all in static fields.
 * load reads a licence stream and checks it field by field, filling in the licence number, test
 * points, feature flags and holder strings; when a check fails it resets that state through remove
 * and throws. The query methods (isTestVersion, isPlusVersion, isReaderVersion, isSigned, getName,
 * getLicenceName) read this state, so their answers change after load. loadProviderVersionInfo
 * starts a background thread that fetches the published version and stores it for
 * hasProviderUpdate and getProviderUpdateInfo.
 */
package de.nordania.kafplot;

import de.nordania.awt.event.IMessageEvent;
import de.nordania.awt.event.IMessageListener;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringTokenizer;

public class KafPlotVersion {
  /**
   * 1000 * 60 * 2 gives 120000 milliseconds, which is two minutes.
   */
  public static final long LC_WAIT_TIME = 1000l * 60l * 2l;

  /**
   * Product kinds passed to getTitle and getName; progVersion starts as the full program kind.
   */
  public static final int KAFPLOT = 1;
  public static final int KAFPLOTREADER = 5;
  public static final int KAFPLOTVIEWER = 10;
  public static final int KAFDAT = 50;

  public static int progVersion = KAFPLOT;
  public static final String VERSION = "2.1.011";
  public static final String VERSION_DATE = "27.05.2025";
  public static final String HOME = "www.vendor.example";
  public static final String MAIL = "info@vendor.example";
  public static final String AUTOR = "Dipl.- Ing. Max Mustermann";

  /**
   * Only the loader thread writes these. They stay null until a fetched line matches, and
   * hasProviderUpdate and getProviderUpdateInfo treat null as having no information.
   */
  private static String provider_version = null;
  private static String provider_date = null;
  private static String provider_version_info_link = "http://vendor.example/kafplot/hilfe/vers2/ver.html#last";

  public static boolean hasProviderUpdate() {
    // The comparison is by exact string, so any differing text counts as an update, whether it is
    // older or newer.
    return provider_version != null && !provider_version.equals(VERSION);
  }

  /**
   * Returns one of four German messages: no information, up to date, or a different version with
   * or without its date.
   */
  public static String getProviderUpdateInfo() {
    if (provider_version == null) {
      return "keine Updateinformationen verf\u00fcgbar";
    } else if (provider_version.equals(VERSION)) {
      return "die Version ist aktuell";
    } else {
      if (provider_date != null) {
        return "Version " +provider_version +" vom " +provider_date +" verf\u00fcgbar";
      } else {
        return "Version " +provider_version +" verf\u00fcgbar";
      }
    }
  }

  public static String getProviderUpdateInfoLink() {
    return provider_version_info_link;
  }

  public static long LIZENZ_NR = 0;
  public static long DATA_NR = 0;

  /**
   * A nonzero value means test mode. It starts at _TEST_POINTS, load replaces it and remove
   * restores it.
   */
  private static int TEST_POINTS = 100;
  private final static int _TEST_POINTS = 100;
  private final static String _KAFPLOT = "KafPlot A\u00b3";
  private final static String _VIEWER = "Viewer";
  private final static String _READER = "Reader";
  private final static String _KAFDAT = "KafDat";
  private final static String _TESTVERSION = "TestVersion";
  private final static String _TESTVERSION_DATE = "01.06.2025";
  /**
   * Only load sets these flags; remove clears the plus, Nachw and Beleg flags.
   */
  private static boolean READER_VERSION = false;
  private static boolean PLUS_VERSION = false;
  private static boolean NACHW_VERSION = false;
  private static boolean BELEG_VERSION = false;


  public static String LIZENZ_NM = null;
  public static String LIZENZ_LC = null;
  public static String LIZENZ_AD = null;

  private static final String VERSION_INFO_URL =
      "http://www.vendor.example/kafplot/KafPlotVersion.info";

  /**
   * The reader and viewer titles join the base title and the suffix with no separator. An unknown
   * kind gives "unknown".
   */
  public static String getTitle(int kind) {
    StringBuffer buffer = new StringBuffer();
    switch (kind) {
      case KAFPLOT:
        buffer.append(_KAFPLOT);
        break;
      case KAFDAT:
        buffer.append(_KAFDAT);
        break;
      case KAFPLOTREADER:
        buffer.append(_KAFPLOT);
        buffer.append(_READER);
        break;
      case KAFPLOTVIEWER:
        buffer.append(_KAFPLOT);
        buffer.append(_VIEWER);
        break;
      default:
        buffer.append("unknown");
    }
    return buffer.toString();
  }


  public static String getName(int kind) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getTitle(kind));
    buffer.append("\n\n");
    buffer.append("Version: ");
    buffer.append(VERSION);
    if (isReaderVersion()) {
      buffer.append(" ");
      buffer.append(_READER);
    }
    buffer.append("\n");
    if (kind == KAFPLOTVIEWER) {
      buffer.append("\nFreeware");
    } else {
      if (TEST_POINTS != 0) {
        buffer.append("\n(");
        buffer.append(_TESTVERSION);
        buffer.append(")\n");
        buffer.append("g\u00fcltig bis: ");
        buffer.append(_TESTVERSION_DATE);
      } else {
        buffer.append("\nLizenz-Nr.: ");
        buffer.append(LIZENZ_NR);
      }
    }
    buffer.append("\n\nWWW: ");
    buffer.append(HOME);
    buffer.append("  EMAIL: ");
    buffer.append(MAIL);
    buffer.append("\n\n");
    if (kind != KAFPLOTVIEWER) {
      buffer.append("\u00a9 ");
    }
    buffer.append(AUTOR);
    return buffer.toString();
  }


  /**
   * Returns a fixed browser-style agent string that does not depend on the version or the licence.
   */
  public static String getUserAgent() {
    String agent = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:19.0) Gecko/20100101 Firefox/19.0";
    return agent;
  }


  public static String getLicenceName() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("P: " +LIZENZ_NR +"\n");
    buffer.append("D: " +DATA_NR +"\n");
    // In test mode the holder lines are left out, so only the P and D numbers appear.
    if (!isTestVersion()) {
      if (LIZENZ_NM != null)
        buffer.append(LIZENZ_NM +"\n");
      if (LIZENZ_LC != null)
        buffer.append(LIZENZ_LC +"\n");
      if (LIZENZ_AD != null)
        buffer.append(LIZENZ_AD +"\n");
    }
    return buffer.toString();
  }


  public static long getLizenzNummer() {
    return LIZENZ_NR;
  }


  /**
   * Keeps DATA_NR equal to the licence number; setDataLizenzNummer can later change the data
   * number alone.
   */
  private static void setLizenzNummer(long lizenzNummer) {
    LIZENZ_NR = lizenzNummer;
    DATA_NR = LIZENZ_NR ;
  }


  public static long getDataLizenzNummer() {
    return DATA_NR;
  }
  public static void setDataLizenzNummer(long datanummer){
    DATA_NR = datanummer;
  }

  /**
   * Gates features by class file name. Most need plus or test mode, a few need one specific
   * licence number, and some also exclude reader mode. Every name not listed returns true. A null
   * name throws, because equals is called on it.
   */
  public static boolean isSigned(String name) {
    if (name.equals("XmlWriter.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("GeografUmnumWriter.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("KplWriter.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("KpdWriter.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("LtaWriter.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("LtaReader.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("WldgeReader.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("AlkReader.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("Hoehe.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("GeoImage.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("HomWriter.class"))
      return KafPlotVersion.getLizenzNummer() == 1203843;
    if (name.equals("GeografHomWriter.class"))
      return KafPlotVersion.getLizenzNummer() == 1203843;
    if (name.equals("SystraReader.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("SystraWriter.class"))
      return (isPlusVersion() || isTestVersion()) && !isReaderVersion();
    if (name.equals("StatistikbelegWriter.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("CreateLgaDialog.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("ReweightMessungDialog.class"))
      return getLizenzNummer() == 1203843;
    if (name.equals("WebService.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("KafPlotService.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("WfsgService.class"))
      return isPlusVersion() || isTestVersion();
    if (name.equals("EsriDigitWriter.class"))
      return getLizenzNummer() == 1203843;
    if (name.equals("KafkaWriter.class"))
      return true;
    if (name.equals("DatWriter.class"))
      return !isReaderVersion();
    if (name.equals("NasFFWriter.class"))
      return !isReaderVersion() && (isPlusVersion() || isTestVersion());
    return true;
  }


  /**
   * Any nonzero count means test mode, so a loaded licence must decode to exactly 0 to count as
   * full.
   */
  public static boolean isTestVersion() {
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

  ////////////////////////////////////////////////////////////////////////////
  public static void load(InputStream input) throws IOException {
    // Every read is big-endian. A stream that ends early throws EOFException, which is an
    // IOException, so the outer catch turns it into a licence failure.
    DataInputStream data = new DataInputStream(input);
    try {
      int checksum = 0;
      int[] code = new int[7];
      // Each of the seven signed bytes is added to the checksum raw, and then an offset that
      // depends on its index is subtracted. The corrected values become the decimal digits of the
      // licence number and act as keys for the checks below.
      for (int i = 0; i < code.length; i++) {
        code[i] = (int)data.readByte();
        checksum += code[i];
        code[i] -= 13 % (i + 1);
      }
      // The byte after the digits, plus 72, must equal the raw sum of the digit bytes.
      if ((int)data.readByte() + 72 != checksum)
        throw new IOException();
      int x = 1;
      LIZENZ_NR = 0;
      // Digits are combined with the most significant first; for example, digits 1,2,3 give 3*1 +
      // 2*10 + 1*100 = 123. Seven digits keep x within int range, since its last value is 10^6.
      for (int i = code.length - 1; i >= 0; i--) {
        LIZENZ_NR = LIZENZ_NR + ((long)code[i]) * x;
        x *= 10;
      }
      DATA_NR = LIZENZ_NR;

      // Test points are stored with an offset, and the following short must match a value derived
      // from them; a mismatched pair rejects the licence.
      TEST_POINTS = (int)data.readShort() + 11358;
      if ((int)data.readShort() != (TEST_POINTS % 357) + 981)
        throw new IOException();
      /****** Nachw-Kataster *******/
      int check = (int)data.readByte();
      // Each flag byte must equal one of two values derived from the digits: the first means true,
      // the second false, and anything else rejects. If both values coincide, true wins.
      if (check == (code[4] * code[6] - 13))
        NACHW_VERSION = true;
      else if (check == (code[3] + code[5] + 79))
        NACHW_VERSION = false;
      else
        throw new IOException();
      /********* Beleg ************/
      check = (int)data.readByte();
      if (check == (code[3] + code[6] * 5))
        BELEG_VERSION = true;
      else if (check == (code[4] - code[5] + 46))
        BELEG_VERSION = false;
      else
        throw new IOException();

      check = (int)data.readByte();
      if (check == (code[4] * code[5] - 54))
        PLUS_VERSION = true;
      else if (check == (code[3] * code[5] + 16))
        PLUS_VERSION = false;
      else
        throw new IOException();

      checksum = 0;
      // Each string is stored as a length byte, then one short per character shifted by its index,
      // then a checksum short over the decoded characters plus a value derived from the digits.
      int n = (int)data.readByte() - code[5] + 56;
      StringBuffer buffer = new StringBuffer(n);
      for (int i = 0; i < n; i++) {
        int ch = (int)data.readShort() - i + 11;
        buffer.append((char)ch);
        checksum += ch;
      }
      LIZENZ_NM = buffer.toString();
      if ((int)data.readShort() != (checksum + (code[4] * 1000 + code[3] * 100 + code[6] * 10 +
                                                code[4])))
        throw new IOException();
      // Skips padding bytes whose count is taken from a digit, so the next string starts right
      // after them.
      n = code[3];
      for (int i = 0; i < n; i++) {
        data.readByte();
      }

      checksum = 0;
      n = data.readByte() + code[6] - 23;
      buffer = new StringBuffer(n);
      for (int i = 0; i < n; i++) {
        int ch = (int)data.readShort() + i - 34;
        buffer.append((char)ch);
        checksum += ch;
      }
      LIZENZ_LC = buffer.toString();
      if ((int)data.readShort() != (checksum + (code[6] * 1000 + code[5] * 100 + code[3] * 10 +
                                                code[4])))
        throw new IOException();

      // The padding count is 1.3 times the digit, truncated; for example, digit 7 gives 9 bytes.
      n = (int)(1.3 * (double)code[4]);
      for (int i = 0; i < n; i++) {
        data.readByte();
      }

      checksum = 0;
      n = data.readByte() + code[4] - 19;
      buffer = new StringBuffer(n);
      for (int i = 0; i < n; i++) {
        int ch = (int)data.readShort() + i + 13;
        buffer.append((char)ch);
        checksum += ch;
      }
      LIZENZ_AD = buffer.toString();
      if ((int)data.readShort() != (checksum + (code[5] * 1000 + code[3] * 100 + code[4] * 10 +
                                                code[6])))
        throw new IOException();
      // A seven-digit number fits in an int. The first listed numbers switch to reader mode and
      // the second group is always rejected.
      switch ((int)LIZENZ_NR) {
        case 1206182:
        case 1207293:
        case 1207312:
          READER_VERSION = true;
          break;
        case 1203974:
        case 1203963:
        case 1204112:
          // gesperrte Lizenzen
          throw new IOException();
      }
      // nach dem Lizenzende duerfen keine weiteren Daten folgen
      try {
        // The licence is accepted only at the end of the stream: a failing read here means no
        // trailing data, so the method returns, while any extra byte leads to the throw below.
        data.readByte();
      } catch (Exception ex) {
        return;
      }
      throw new IOException();
    } catch (IOException ex) {
      // On any failed check, remove resets the number, test points and most flags before a generic
      // message is thrown.
      remove();
      throw new IOException("Ung\u00fcltige Lizenz");
    }
  }


  /**
   * Restores the defaults: full test points, no licence numbers, the plus, Nachw and Beleg flags
   * off, and null holder strings.
   */
  private static void remove() {
    LIZENZ_NR = 0;
    DATA_NR = 0;
    TEST_POINTS = _TEST_POINTS;
    PLUS_VERSION = false;
    NACHW_VERSION = false;
    BELEG_VERSION = false;
    LIZENZ_NM = null;
    LIZENZ_LC = null;
    LIZENZ_AD = null;
  }


  /**
   * Reads shorts until one equals 1, dividing each by startCode to get a character; a startCode of
   * zero throws ArithmeticException.
   */
  private static String readCodedString(DataInputStream data,
                                        int startCode) throws IOException {
    StringBuffer buffer = new StringBuffer();
    for (int code = 0, i = 0; (code = (int)data.readShort()) != 1; i++) {
      buffer.append((char)(code / startCode));
    }
    return buffer.toString();
  }


  /**
   * Runs at minimum priority and does one fetch per start.
   */
  private static class ProviderVersionInfoLoader extends Thread {
    private String url;
    private IMessageListener listener;

    public ProviderVersionInfoLoader(String url, IMessageListener listener) {
      this.url = url;
      this.listener = listener;
      setPriority(MIN_PRIORITY);
    }

    public void run() {
      HttpURLConnection connection = null;
      BufferedReader in = null;
      try {
        connection = (HttpURLConnection)new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Content-Type", "text/plain");
        // The agent string carries the program version and the current licence number.
        connection.setRequestProperty("User-Agent", "KafPlot/" +VERSION +"/" +getLizenzNummer());
        connection.connect();
        int responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
          in = new BufferedReader(
               new InputStreamReader(connection.getInputStream()));
          String line;
          while ((line = in.readLine()) != null) {
            // Lines are comma-separated. The first token must match the program name exactly,
            // followed by the version and an optional date, both trimmed. A later matching line
            // overwrites an earlier one.
            StringTokenizer tokens = new StringTokenizer(line, ",");
            if (tokens.hasMoreTokens() && tokens.nextToken().equals("KafPlot")) {
              if (tokens.hasMoreTokens()) {
                provider_version = tokens.nextToken().trim();
              }
              if (tokens.hasMoreTokens()) {
                provider_date = tokens.nextToken().trim();
              }
            }
          }
          in.close();
          // The listener is notified only for a differing version: event 1003 is sent, then this
          // background thread sleeps five seconds before sending event 1009 with the same message.
          if (listener != null && provider_version != null && !VERSION.equals(provider_version)) {
            String msg = "Neue Version " + provider_version + " verf\u00fcgbar!";
            listener.messagePerformed(new IMessageEvent(this, 1003, msg));
            Thread.sleep(5000l);
            listener.messagePerformed(new IMessageEvent(this, 1009, msg));
          }
        } else {
          // A non-OK response is only logged in debug mode, and the provider fields keep their
          // previous values.
          if (KafPlot.debug())
            System.out.println("KafPlotVersion.loadProviderVersionInfo.responseCode: " +responseCode);
        }
      } catch (Exception ex) {
        // Every failure is swallowed here, so callers get no signal beyond unchanged fields.
        if (KafPlot.debug())
          ex.printStackTrace();
      } finally {
        // Disconnects and closes the reader on every path; closing again after the earlier close
        // is harmless.
        if (connection != null) {
          try { connection.disconnect(); } catch (Exception ignore) {}
        }
        if (in != null) {
          try {in.close(); } catch (Exception ignore) {}
        }
      }
    }
  }


  /**
   * Returns at once. Each call starts a new thread, and results arrive later through the listener
   * and the provider fields.
   */
  public static void loadProviderVersionInfo(IMessageListener listener) {
    ProviderVersionInfoLoader loader = new ProviderVersionInfoLoader(VERSION_INFO_URL, listener);
    loader.start();
  }
}
