/*
 * Reads a text file line by line through one reused GeografOutLine, turns each line into an
 * element and files it into the Data object set with setData, which must happen before read() or
 * readTemplate() is called. read() keeps parse state across lines: the current master that takes
 * sub-lines, the current element that takes data entries and keys, an open OA block, a stack of
 * TA/TF lines waiting for their TE, and the layer and catalog to use as defaults. Problems are
 * collected as warnings and errors. With continueOnError off, the first failing line stops reading
 * with an IOException. The static GeografOutLine.readUuid flag is shared by all instances and is
 * set back to false after a completed read().
 */
package de.nordania.ggout;

import de.nordania.awt.IProgressView;
import de.nordania.ggout.objects.APP;
import de.nordania.ggout.objects.AUFID;
import de.nordania.ggout.objects.ArtDefElement;
import de.nordania.ggout.objects.Attribute;
import de.nordania.ggout.objects.BLATT;
import de.nordania.ggout.objects.Constants;
import de.nordania.ggout.objects.DA;
import de.nordania.ggout.objects.DAAtt;
import de.nordania.ggout.objects.DATA;
import de.nordania.ggout.objects.DataEntryElement;
import de.nordania.ggout.objects.EB;
import de.nordania.ggout.objects.EbeneElement;
import de.nordania.ggout.objects.FATTR;
import de.nordania.ggout.objects.FINFO;
import de.nordania.ggout.objects.GA;
import de.nordania.ggout.objects.GGElement;
import de.nordania.ggout.objects.GR;
import de.nordania.ggout.objects.HashElement;
import de.nordania.ggout.objects.KATALOG;
import de.nordania.ggout.objects.KEY;
import de.nordania.ggout.objects.KatalogElement;
import de.nordania.ggout.objects.MasterElement;
import de.nordania.ggout.objects.OA;
import de.nordania.ggout.objects.OAX;
import de.nordania.ggout.objects.OOX;
import de.nordania.ggout.objects.OR;
import de.nordania.ggout.objects.SubElement;
import de.nordania.ggout.objects.SuperElement;
import de.nordania.ggout.objects.TA;
import de.nordania.ggout.objects.TE;
import de.nordania.ggout.objects.TF;
import de.nordania.ggout.objects.Table;
import de.nordania.ggout.objects.TableAtt;
import de.nordania.ggout.objects.TableRow;
import de.nordania.ggout.objects.TableText;
import de.nordania.ggout.objects.TableType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * ggout-Liste lesen.
 */
public class GeografOutReader implements GeografReader {

  /**
   * Used when no encoding is given or setEncoding receives null; readTemplate ignores this field
   * and always reads cp1252.
   */
  private static final String STANDARD_ENCODING = "cp1252";

  /// Zeichensatz der Datei
  private String encoding = STANDARD_ENCODING;

  /** Anzahl der Schritte für die Anzeige des Fortschritts in ProzessView */
  private int PROGRESS_BREAK = 4;

  /// Referenz auf ggout-Datei
  private File file = null;

  /// View zu Anzeige des Progresses
  private IProgressView progressView;

  /// Daten aus ggout-Datei
  private Data data;

  /// Meldungen
  private Vector warnings = new Vector();

  /// Fehler
  private Vector errors = new Vector();

  /**
   * Flag, gibt an, ob nach einem Fehler beim Einlesen weiter gearbeitet werden soll.
   */
  private boolean continueOnError = false;


  /**
   * Konstruktor.
   */
  public GeografOutReader() {
  }

  /**
   * Konstruktor.
   *
   * @param file Referenz auf ggout-Datei
   */
  public GeografOutReader(File file) {

    this.file = file;
  }

  /**
   * Konstruktor, mit Angabe von Encoding/Codepage.
   *
   * @param file Referenz auf ggout-Datei
   * @param enc  Zeichensatz der Datei
   */
  public GeografOutReader(File file, String enc) {

    this.file = file;
    // Goes through setEncoding so that a null enc keeps the cp1252 default.
    setEncoding(enc);
  }

  /**
   * Lesen der Geografid, ja/nein.
   */
  @Override
  public void readUuid(boolean read) {

    // Static flag on GeografOutLine, so it affects every reader in the JVM, not only this
    // instance; read() sets it back to false once its loop finishes.
    GeografOutLine.readUuid = read;
  }

  /**
   * Referenz auf ggout-Datei.
   *
   * @param file ggout-Datei
   */
  @Override
  public void setFile(File file) {

    this.file = file;
  }

  /**
   * Referenz auf ggout-Datei.
   *
   * @return Referenz auf ggout-Datei
   */
  @Override
  public File getFile() {

    return file;
  }

  /**
   * Größe der ggout-Datei.
   *
   * @return Größe in Bytes
   */
  @Override
  public long getFileSize() {

    // Needs a file to be set first; the length is in bytes and is 0 for a missing file.
    return file.length();
  }

  /**
   * Setzen der Daten.
   *
   * @param data Daten
   */
  @Override
  public void setData(Data data) {

    this.data = data;
  }

  /**
   * Erfragen der Daten.
   *
   * @return Daten
   */
  @Override
  public Data getData() {

    return data;
  }

  /**
   * Setzen des Zeichensatzes der Datei.
   * <br>Es sind nur die JVM unterstützten Character-Encoding erlaubt.
   *
   * @param enc Zeichensatz
   */
  @Override
  public void setEncoding(String enc) {

    // A null value is ignored and the previous encoding stays; an unsupported name is not checked
    // here and only fails when read() opens the stream.
    if (enc != null) {
      encoding = enc;
    }
  }

  /**
   * Zeichensatz erfragen.
   *
   * @return Zeichensatz
   */
  @Override
  public String getEncoding() {

    return encoding;
  }


  /**
   * Suche nach einem Include-Zeichensatz, hier ohne Wirkung.
   */
  @Override
  public void detectIncludeEncoding(boolean detect) {

  }

  /**
   * Suche nach einem Include-Zeichensatz, hier immer false.
   */
  @Override
  public boolean detectIncludeEncoding() {

    // Always false, matching the setter above that ignores its argument.
    return false;
  }

  /**
   * Beim Lesen nicht abbrechen, wenn ein Fehler auftritt. Exception wird in addError gesondert verarbeitet
   */
  @Override
  public void setContinueOnError(boolean go) {

    // Also controls output: when false, warnings and errors are additionally printed to standard
    // output.
    continueOnError = go;
  }

  @Override
  public boolean isContinueOnError() {

    return continueOnError;
  }

  /**
   * Setzen der View zu Ansicht des Leseprozesses.
   *
   * @param vi View
   */
  @Override
  public void setProgressView(IProgressView vi) {

    progressView = vi;
  }

  @Override
  public void setProgressBreak(int progress) {
    // Used as a divisor of the file size in read() and readTemplate(); a value of 0 makes that
    // long division throw ArithmeticException.
    PROGRESS_BREAK = progress;
  }

  /// Zeiger in Datei
  private LineNumberReader in = null;

  /**
   * Laden wurde durch einen Abbruch des Nutzers beendet, die Datei wird geschlossen.
   */
  public void userAbort() throws IOException {

    try {
      // Closes only the reader used by read(); readTemplate uses its own local reader. If read()
      // is still looping, its next readLine fails on the closed stream, and because that call sits
      // outside the per-line try, read() ends with an IOException.
      if (in != null) {
        in.close();
      }
    } catch (Exception e) {
      // The original exception is dropped; the new message carries only the file name.
      throw new IOException("Fehler beim Schließen der Datei: " + file.getName());
    }
  }

  /**
   * Liste einlesen.
   */
  @Override
  public void read() throws IOException {

    in = new LineNumberReader(new InputStreamReader(new FileInputStream(file.getAbsolutePath()), encoding));

    // Counts characters plus one per line terminator and compares them with the byte length of the
    // file, so the percentage is approximate, for example when lines end in two terminator bytes.
    long currentRead = 0, lastProgress = 0; // Position aktuell gelesen
    // One instance serves every line; setLine replaces its content each time.
    GeografOutLine outLine = new GeografOutLine();
    GGElement object;        // Objekt
    // Last master seen; takes sub-lines in case 3 and is trimmed when a new master replaces it.
    MasterElement master = null;
    // Receives data entries and KEY lines; it is only replaced by case 5 and case 6 elements.
    HashElement currentElement = null; // aktuelles Element, erhält Sachdaten und Schlüssel
    MasterElement oaMaster = null; // Master eines OA-Blocks
    HashElement retEl;
    // OR type given to elements inside an OA block: set back to 2 when an OA/OAX opens a block,
    // switched to 1 by OD or OT lines.
    int orTyp = 2;      // Typ fuer OR
    // True when the last OA/OAX was reference-only; the next OE then keeps the earlier oaMaster
    // instead of clearing it.
    boolean oaXidsins = false;   // OA-Element war nur eine Referenz
    // Holds TA/TF elements in the order read until the next TE takes all of them.
    Vector stack = new Vector(10);      // Stack (fuer TA/TF)
    // Zero means no layer is active; set by EB lines and used as a default for later elements.
    int inEbene = 0;            // z.Z. noch gueltige Ebene
    // Zero means no catalog is active; set by KATALOG and APP lines and used as a default for
    // later elements.
    int katalognr = 0;        // z.Z. noch gueltiger Katalog

    // With PROGRESS_BREAK 4 the view is updated about every quarter of the file.
    long fileSize = file.length();
    // ggf. fuer Fortschrittsanzeige
    long progressBreak = fileSize / PROGRESS_BREAK;

    if (progressView != null) {
      // Starts the view at 0 and pauses 10 ms before parsing.
      progressView.setProgress(0);
      sleep();
    }

    String line;
    while ((line = in.readLine()) != null) {
      try {
        // Counted before parsing, so skipped and failing lines still advance the progress count.
        currentRead += line.length() + 1;

        outLine.setLine(line);
        object = null;
        try {
          // A line that fails to parse becomes a warning, not an error; object stays null and the
          // line is skipped below.
          object = outLine.getElement();
        } catch (Exception e) {
          addWarning(in.getLineNumber(), e.getMessage());
        }

        if (object == null) {
          continue;
        }

        // Every path through this branch ends in continue, so data entries skip the layer and
        // catalog defaults, UUID handling, the hasUuid check and the progress update at the end of
        // the loop.
        if (object instanceof DataEntryElement) {
          // ============
          // Sachdaten
          // ============
          if (object instanceof TableRow) {
            TableRow typ = (TableRow) object;
            // The table definition must have appeared earlier in the file; otherwise table is null
            // here.
            Table table = data.getTable(typ.getName());
            if (typ instanceof DA && table != null) {
              // A non-zero sub key switches the whole table to type 'P'.
              if (typ.getSubKey() != 0) {
                table.setTyp('P');
              }
              // Tabellenattribute –> DA-Element
              Enumeration tas = table.attributes();
              // Names are copied by position: with table attributes A and B and a DA carrying
              // three values, the values are named A, B and then autoName0.
              Enumeration das = typ.attributes();
              while (tas.hasMoreElements() && das.hasMoreElements()) {
                TableAtt tAtt = (TableAtt) tas.nextElement();
                DAAtt daAtt = (DAAtt) das.nextElement();
                daAtt.setName(tAtt.getName());
              }
              // übrige Attribute ohne Tabellendefinition erhalten fortlaufende Namen
              int attNr = 0;
              // Numbering restarts at 0 for each DA line.
              while (das.hasMoreElements()) {
                ((DAAtt) das.nextElement()).setName("autoName" + attNr++);
              }
            }

            if (table == null) {
              // Undefined rows without a table produce no warning; FINFO rows among them get art
              // 9999.
              if (typ.isUndef()) {
                if (typ instanceof FINFO) {
                  typ.setArt(9999);
                }
              } else {
                boolean ignore = false;
                // A FINFO whose attribute names look like Table.Field[...] gets art 9999 and no
                // warning; every attribute is still checked.
                if (typ instanceof FINFO) {
                  Enumeration felds = typ.attributes();
                  while (felds.hasMoreElements()) {
                    Attribute feld = (Attribute) felds.nextElement();
                    String attName = feld.getName();
                    if (attName != null && attName.contains(".") && attName.contains("[") && attName.contains("]")) {
                      // Attributname der Form Tabelle.Feld[..]
                      typ.setArt(9999);
                      ignore = true;
                    }
                  }
                }
                if (!ignore) {
                  addWarning(in.getLineNumber(), "Sachdatum '" + typ.getName() + "' ohne Tabellendefinition");
                }
              }

              // Even without a table definition the row is attached to the current element.
              if (currentElement != null) {
                currentElement.addData(typ);
              } else      // Fehlermeldung
              {
                addWarning(in.getLineNumber(), "keine Zuordnung für Sachdateneintrag " + typ
                                                                                         + " gefunden");
              }
            } else {
              // nur fuer Subdaten
              if (table.isSubTyp()) {
                table.addData(typ);
              } else {
                if (currentElement != null) {
                  currentElement.addData(typ);
                } else      // Fehlermeldung
                {
                  addWarning(in.getLineNumber(), "keine Zuordnung für Sachdateneintrag " + typ
                                                                                           + " gefunden");
                }
              }
            }

            // Sachdatenart setzen
            if (table != null) {
              // The row takes the art of its table whenever a table was found, which overrides the
              // 9999 set above.
              typ.setArt(table.getArt());
            }
            continue;
          }

          // TableType, TableText, FATTR
          if (object instanceof TableType || object instanceof TableText || object instanceof FATTR) {
            // Table properties are attached to a table defined earlier; without one the line only
            // produces a warning.
            ArtDefElement atdf = (ArtDefElement) object;
            Table table = data.getTable(atdf.getName());
            if (table == null) {
              addWarning(in.getLineNumber(), "Tabelleneigenschaft " + atdf.getOutKey() + "'"
                                             + " ohne Tabellendefinition");
            } else {
              table.addElement(atdf);
            }
          }
          continue;
        }

        // Art definitions are stored directly and never reach the switch, the layer and catalog
        // defaults or the UUID trimming.
        if (object instanceof ArtDefElement) {
          data.put(object);
        } else {
          // typ() groups the elements: 1 file-wide values, 2 control lines, 3 sub-lines, 4 and 6
          // masters, 5 elements that can become the current element.
          switch (object.typ()) {

            case 1:
              // The UUID constant from AUFID is used later by trimUuid; BLATT supplies the view
              // scale. Both objects are stored in data as well.
              if (object instanceof AUFID) {
                AUFID id = (AUFID) object;
                data.setUuidConst(id.getUuidConst());
              } else if (object instanceof BLATT) {
                data.setViewScale(((BLATT) object).getMasstab());
              }

              data.put(object);
              break;

            case 2:
              switch (object.getIdentifier()) {
                // The control lines in this switch end with continue, so they are not stored and
                // skip the UUID flag and the progress update.
                case Constants.KATALOG: // KATALOG aktuell
                  katalognr = ((KATALOG) object).getKatalog();
                  continue;
                case Constants.APP: // APP aktueller neuer Katalog
                  katalognr = ((APP) object).getKatalog();
                  continue;
                case Constants.EB: // EBENE aktuell
                  inEbene = ((EB) object).getEbene();
                  continue;
                case Constants.KEY:
                  KEY k = (KEY) object;
                  if (currentElement != null) {
                    // Commas in the key name are replaced by underscores, for example a,b,c
                    // becomes a_b_c; the test only looks for a comma after the first character.
                    String keyName = k.getName();
                    // wenn Komma im Schluesselbezeichner
                    if (keyName.indexOf(",") > 0) {
                      keyName = keyName.replace(',', '_');
                      addWarning(in.getLineNumber(), k
                                                     + " enthält ungültiges Zeichen ',', wird ersetzt durch '_'");
                    }
                    currentElement.addExtKey(keyName);
                    // Differing non-zero topicalities only warn; the larger one is kept. Example:
                    // element 3 and key 5 gives 5 with a warning, element 0 and key 5 gives 5
                    // without one.
                    if (k.getAkt() != 0 && currentElement.getTopicality() != 0
                        && k.getAkt() != currentElement.getTopicality()) {
                      addWarning(in.getLineNumber(), "Aktualität des " + k
                                                     + " passt nicht zum übergeordneten Element, höchste Aktualität wird übernommen");
                    }
                    currentElement.setTopicality(Math.max(currentElement.getTopicality(), k.getAkt()));
                    // A mismatching link only produces a warning; the key is still added.
                    if (k.getLink() != 0 && k.getLink() != currentElement.getKey()) {
                      addWarning(in.getLineNumber(), "Link des " + k
                                                     + " passt nicht zum übergeordneten Element, Link ignoriert");
                    }
                    data.hasExtKeyElements(true);
                    continue;
                  }
                  addWarning(in.getLineNumber(), k
                                                 + " hat kein übergeordnetes Element, Zuordnung nicht erfolgt");
                  continue;
                // OD and OT switch the OR type to 1 until the next OA/OAX sets it back to 2.
                case Constants.OD:
                case Constants.OT:
                  orTyp = 1;
                  continue;
                case Constants.OE: // Ende des OA-Blocks
                  // Ends the OA block unless it was opened by a reference-only OA/OAX; the flag is
                  // cleared either way.
                  if (!oaXidsins) {
                    oaMaster = null;
                  }
                  oaXidsins = false;
                  continue;
                default:
                  break;
              }
              break;

            case 3:
              // verstecktes Element DATA
              if (object instanceof DATA && master instanceof SuperElement) {
                ((SuperElement) master).addOutLine(outLine);
                // DATA lines are passed to a SuperElement master as the GeografOutLine instance.
                break;
              }
              // Unterzeile des aktuellen Masters
              if (outLine.isSubLine()) {
                // A sub-line goes to the current master; with no master yet this throws, and the
                // line is recorded as an error.
                master.addElement((SubElement) object);
                break;
              }

              if (object instanceof GR) {
                if (master != null) {
                  // The previous master is trimmed before the GR is replaced by a GA, which
                  // becomes the new master and is stored.
                  master.trimToSize();
                }
                object = new GA((GR) object);
                master = (MasterElement) object;
                data.put(object);
                break;
              } else if (object instanceof TA || object instanceof TF) {
                // TA and TF are not stored here; they wait on the stack for the next TE.
                stack.addElement(object);       // auf den Stack, bis das TE folgt
              }
              break;

            case 4:
              // Every case 4 element is stored; only master elements replace the current master,
              // and the current element is left unchanged.
              if (object instanceof MasterElement) {
                if (master != null) {
                  master.trimToSize();
                }
                master = (MasterElement) object;
              }
              data.put(object);
              break;

            case 5:
              // Elemente innerhalb eines OA-Blocks werden dem OA-Master als OR zugeordnet
              if (oaMaster != null) {
                oaMaster.addElement(new OR(((HashElement) object).getKey(), orTyp));
                if (((HashElement) object).isOnlyReference()) {
                  continue;
                }
              }
              // Becomes the target for following data entries and keys, but not the master for
              // sub-lines.
              currentElement = (HashElement) object;
              data.put(object);
              break;

            case 6:
              // The previous master is trimmed before a case 6 element can replace it.
              if (master != null) {
                master.trimToSize();
              }
              if (oaMaster != null) {
                // An element inside an open OA block, including a new OA/OAX, is first recorded as
                // an OR of the current block.
                oaMaster.addElement(new OR(((HashElement) object).getKey(), orTyp));
                if (((HashElement) object).isOnlyReference()) {
                  continue;
                }
              }
              // OA- Block, OR folgen
              if (object instanceof OA || object instanceof OAX) {
                // A reference-only OA/OAX is not stored and does not open a new block; it only
                // makes the next OE keep the current oaMaster.
                if (((HashElement) object).isOnlyReference()) {
                  oaXidsins = true;
                  continue;
                }
                oaMaster = (MasterElement) object;
                orTyp = 2;   // default
              }
              // bereits vorhandenes OOX-Objekt wird wieder aktuell
              else if (object instanceof OOX) {
                // An OOX whose key is already in data makes the stored object current again and
                // the newly read one is dropped; if no OOX with that key is stored, the new one is
                // stored normally.
                retEl = data.getObject(((HashElement) object).getKey());
                if (retEl != null && retEl instanceof OOX) {
                  master = (MasterElement) retEl;
                  currentElement = retEl;
                  break;
                }
              }
              // TextElement wird Stack aus temp. TA/TF zugewiesen
              else if (object instanceof TE) {
                // The TE takes all waiting TA/TF elements in the order they were read, and the
                // stack is then emptied.
                TE te = (TE) object;
                for (int i = 0; i < stack.size(); i++) {
                  te.addElement((SubElement) stack.elementAt(i));
                }
                stack.clear(); // Stack bereinigen
              }
              // Every stored case 6 element becomes both the master and the current element.
              master = (MasterElement) object;
              currentElement = (HashElement) object;
              data.put(object);
              break;

            default:
              break;
          }

          // ============
          // Default Ebenen und Katalogzugehörigkeit setzen
          // ============
          if (inEbene > 0) {
            if (object instanceof EbeneElement) {
              if (((EbeneElement) object).getEbene() <= 0) {
                ((EbeneElement) object).setEbene(inEbene);
              }
            }
          }
          // Only elements without their own catalog (value 0 or less) get the active one.
          if (katalognr > 0) {
            if (object instanceof KatalogElement) {
              if (((KatalogElement) object).getKatalog() <= 0) {
                ((KatalogElement) object).setKatalog(katalognr);
              }
            }
          }

          // Uses the constant taken from an earlier AUFID line.
          if (GeografOutLine.readUuid && object instanceof HashElement) {
            ((HashElement) object).trimUuid(data.getUuidConst());
          }
        }

        // Also reached for art definitions and case 1 objects, so any UUID read by the line parser
        // sets the flag.
        if (outLine.hasUuid()) {
          data.hasUuidElements(true);
        }

        // Example: a 4000-byte file with PROGRESS_BREAK 4 gives progressBreak 1000, so the view
        // moves after more than 1000 characters have been counted, showing about 25, 50 and 75
        // percent.
        if (currentRead - lastProgress > progressBreak) {
          if (progressView != null) {
            progressView.setProgress((int) (100 * currentRead / fileSize));
            lastProgress = currentRead;
            sleep();
          }
        }

      } catch (Exception elex) {
        // Each exception is recorded as an error; without continueOnError it is rethrown wrapped
        // in an IOException and reading stops.
        addError(in.getLineNumber(), elex);
        if (!continueOnError) {
          // Abbruch beim Lesen
          throw new IOException(elex);
        }
        // weiter geht es
      }

    }

    // Reached only when the loop finishes without an exception.
    in.close();

    // Set back so that a following read does not keep reading UUIDs.
    GeografOutLine.readUuid = false;

    if (progressView != null) {
      progressView.setProgress(100);
      sleep();
    }
  }

  /**
   * Templates einlesen.
   */
  public void readTemplate() throws IOException {

    // Always reads cp1252, ignoring the encoding field, and uses a local reader that userAbort
    // cannot close.
    LineNumberReader reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file.getAbsolutePath()), "cp1252"));

    long currentRead = 0, lastProgress = 0; // Position aktuell gelesen
    GeografOutLine line = new GeografOutLine();
    GGElement object;        // Objekt

    long fileSize = file.length();
    // ggf. fuer Fortschrittsanzeige
    long progressBreak = fileSize / PROGRESS_BREAK;

    if (progressView != null) {
      progressView.setProgress(0);
      sleep();
    }

    String temp;

    while ((temp = reader.readLine()) != null) {
      try {
        line.setLine(temp);

        // Template lines are parsed by a separate method of the same line parser.
        object = line.getTemplateElement();

        if (object == null) {
          continue;
        }

        // Unlike read(), there is no current element, so rows of tables that are not sub-type are
        // not attached anywhere and only get their art.
        if (object instanceof DataEntryElement) {
          // ============
          // Sachdaten
          // ============
          if (object instanceof TableRow) {
            TableRow typ = (TableRow) object;
            Table table = data.getTable(typ.getName());
            if (table != null) {
              if (table.isSubTyp()) {
                table.addData(typ);
              }

              // Sachdatenart setzen
              typ.setArt(table.getArt());

            } else {
              // Einträge ohne Namen (<NN>) werden ohne Warnung übergangen
              if (!typ.getName().equals("<NN>")) {
                // Rows named <NN> are skipped without a warning.
                addWarning(reader.getLineNumber(), "Sachdatum '" + typ.getName() + "' ohne Tabellendefinition");
              }
              continue;
            }
          }

          // tabellenobjekte
          // TableType, TableText, FATTR
          else if (object instanceof TableType || object instanceof TableText || object instanceof FATTR) {
            ArtDefElement atdf = (ArtDefElement) object;
            Table table = data.getTable(atdf.getName());
            if (table == null) {
              addWarning(reader.getLineNumber(), "Tabelleneigenschaft " + atdf.getOutKey() + "'" + " ohne Tabellendefinition");
            } else {
              table.addElement(atdf);
            }
          }
        } else {
          // Everything else is stored directly, without the classification that read() applies.
          data.put(object);
        }

        // Counted only after processing, so lines skipped by continue or failing with an exception
        // do not advance the progress.
        currentRead += temp.length() + 1;

        if (currentRead - lastProgress > progressBreak) {
          if (progressView != null) {
            progressView.setProgress((int) (100 * currentRead / fileSize));
            lastProgress = currentRead;
            sleep();
          }
        }
      } catch (Exception elex) {
        // Same error handling as read(): record the error, then stop unless continueOnError is
        // set.
        addError(reader.getLineNumber(), elex);
        if (!continueOnError) {
          // Abbruch beim Lesen
          throw new IOException(elex);
        }
        // weiter geht es
      }
    }

    reader.close();

    if (progressView != null) {
      progressView.setProgress(100);
      sleep();
    }
  }

  // Warnung vermerken
  private void addWarning(int zeile, String text) {

    // The message carries the line number from the reader.
    String wText = "Warnung beim Lesen der Zeile: " + zeile + ", " + text;
    // Printing happens only when continueOnError is off; the message is collected in both cases.
    if (!continueOnError) {
      System.out.println(wText);
    }
    warnings.addElement(wText);
  }

  @Override
  public boolean hasMessages() {

    // Reports warnings only; errors are counted separately.
    return (warnings.size() > 0);
  }

  @Override
  public Enumeration messages() {

    return warnings.elements();
  }

  // Fehler Liste
  private void addError(int zeile, Exception e) {

    // Errors use the same prefix as warnings; only the message is kept in the new IOException, not
    // the original exception or its stack trace.
    String message = "Warnung beim Lesen der Zeile: " + zeile + ", " + e.getMessage();
    if (!continueOnError) {
      System.out.println(message);
      e.printStackTrace();
    }
    // Fehler
    errors.addElement(new IOException(message));
  }

  @Override
  public boolean hasErrors() {

    // True after any line failed, even when reading went on because continueOnError was set.
    return (errors.size() > 0);
  }

  @Override
  public int errorCount() {

    return errors.size();
  }

  @Override
  public Enumeration errors() {

    return errors.elements();
  }

  private void sleep() {

    try {
      // Pauses 10 ms after each progress update; an interruption is ignored.
      Thread.sleep(10);
    } catch (Exception e) {
    }
  }
}
