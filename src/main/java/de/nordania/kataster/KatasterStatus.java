package de.nordania.kataster;

public class KatasterStatus {

  public static final String UNDEF_STRING   = "";
  public static final String EXIST_STRING   = "Katasternachweis";
  public static final String CONFIRM_STRING = "Bestätigen des Nachweises";
  public static final String RESET_STRING   = "Ändern im Nachweis";
  public static final String DELETE_STRING  = "Untergang im Nachweis";
  public static final String INSERT_STRING  = "Einführen in den Nachweis";
  public static final String IDLE_STRING    = "Ohne Fortführung";

  /**
   * UNDEF is never returned by parseString; it is available for callers to mark a status that was
   * not set.
   */
  public static final int UNDEF   = -1;
  public static final int EXIST   =  10;
  public static final int CONFIRM =  11;
  public static final int RESET   =  12;
  public static final int DELETE  =  13;
  public static final int INSERT  =  14;
  public static final int IDLE    =  15;

  /**
   * Interpretiert die Daten des übergebenen Strings und erzeugt daraus
   * den Katasterstatus. Mögliche Symbole:
   * <ul>
   *  <li>'=' - CONFIRM</li>
   *  <li>'!' - RESET</li>
   *  <li>'-' - DELETE</li>
   *  <li>'+' - INSERT</li>
   *  <li>'o', 'O', '0' - IDLE</li>
   * </ul>
   * Standardannahme ist, daß ein Punkt bereits im Katasternachweis vorhanden ist.
   * Bei widersprüchlichen Eingaben wird eine Exception ausgelöst.
   * @param statusString - String mit Parametern für den Katasterstatus.
   * @return den Katasterstatus für die Fortführung
   */
  public static int parseString(String statusString)
                                throws Exception {
    int length  = statusString.length();
    // EXIST is the default result, so an empty string or one without any status symbol yields
    // EXIST.
    int fstatus = EXIST;
    boolean keep;
    int status;

    // Characters other than the listed symbols are skipped, so a status symbol can be embedded in
    // longer text.
    for (int i = 0; i < length; i++) {
      keep   = true;
      status = fstatus;
      switch (statusString.charAt(i)) {
        case '=':
                status = CONFIRM;
                break;
        case '!':
                status = RESET;
                break;
        case '-':
                status = DELETE;
                break;
        case '+':
                status = INSERT;
                break;
        case 'o':
        case 'O':
        case '0':
                status = IDLE;
                break;
        default:
            keep = false;
            break;
      }
      if (keep) {
        // Repeating the same symbol is accepted, but two different symbols throw; for example "=="
        // gives CONFIRM while "=+" fails.
        if ((fstatus != EXIST) &&
            (status  != fstatus)) {
          throw new Exception("ungültige Mehrfachbelegung des Katasterstatus in '"+
                              statusString+"'");
        }
        else fstatus = status;
      }
    }
    return fstatus;
  }
}
