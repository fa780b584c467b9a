/*
 * Scans the start of a NAS XML file with a hand-written tag search instead of a full parse. It
 * collects the operation, the coordinate systems with their standard flag, the application number,
 * and the tag name used for feature members. read keeps trimmed lines in a buffer, finds each '<'
 * and takes the tag name with nextIdent and lastIdent. It then either drops text up to an end
 * marker with skipTo or parses that one element with getXml, and both cut the buffer back to the
 * text after the marker. Scanning stops at a Transaction tag, once operation, a coordinate system
 * and a member name are all known, after more than 100 members, or at end of file.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.KafPlot;
import de.nordania.kataster.model.Alkis;
import de.nordania.text.IFormat;
import de.nordania.xml.readopt.XMLElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* Liest Kopfinformationen einer NAS-Datei: Operation, Koordinatensysteme, Antragsnummer und Member-Tag.
*/
public class NasInfo {

  private File inFile  = null;
  /**
   * Stays 0 until a tag maps to a non-zero Alkis operation code.
   */
  private int    operation;
  /**
   * Holds the full tag name, including any namespace prefix, of the first feature member found.
   */
  private String memberName = null;
  private Hashtable cooSystems = new Hashtable(); // Hashtabelle: key: srsName; value: Boolean
  private String   antragsNummer = null;

  public NasInfo(File dataFile) {
    super();
    inFile = dataFile;
  }

  // ******************* Gets: ********************

  protected String getDefaultEncoding() {
    return "UTF-8"; //dieses ist Standard für XML
  }

  public int getOperation() {
    return operation;
  }

  public String getMemberName() {
    return memberName;
  }

  public Hashtable getCooSystems() {
    return cooSystems;
  }

  public String getAntragsNummer() {
    return this.antragsNummer;
  }

  /**
   * An exception while handling a line is printed, and scanning continues with the next line.
   */
  public void read() throws IOException{
    long time1 = System.currentTimeMillis();
    BufferedReader in = IFileReader.createFileReader(inFile,getDefaultEncoding());

    StringBuffer sb = new StringBuffer(8192);
    int pos = 0;
    String str;

    int op = 0;
    boolean isFeatureCollection = false;
    int coorSystemCount = 0;
    int memberCount = 0;

    // Labelled so that the checks inside can end all scanning at once.
    readloop: while((str=in.readLine()) != null) {
      try {
        sb.append(str.trim());
        // The inner loop keeps looking for tags in the same buffer. It exits when no '<' is left,
        // or when the tag name has not yet arrived.
        while (pos >= 0) {
          pos = sb.indexOf("<",0); // Beginn des nächsten Tags
          if (pos < 0) {
            sb.setLength(0);
            // Resetting pos to 0 lets the inner loop run again once the next line has been
            // appended.
            pos = 0; // Append auf 0 positionieren in der nächsten Zeile...
            break;
           }
          // Returns -1 when only whitespace follows '<'; the inner loop then ends and the next
          // line is appended so the name can complete.
          int identEnd = nextIdent(sb,pos+1); // Beginn des Tagnamens
          if (identEnd >= 0) {
            int spacePos = lastIdent(sb,identEnd+1);
            String ident = sb.substring(identEnd,spacePos);
            if (ident.equals("?xml")) {
              skipTo(in,sb,spacePos,"?>");
              continue;
            }
            if (ident.equals("!--")) {
              skipTo(in,sb,spacePos,"-->");
              continue;
            }
            if (ident.equals("<![CDATA["))   {
              skipTo(in,sb,spacePos,"]]>");
              continue;
            }

            int posGap = ident.indexOf(':');
            // The namespace prefix is dropped for comparisons, so gml:FeatureCollection and
            // FeatureCollection are treated alike.
            String tag = (posGap > 0 ? ident.substring(posGap+1) : ident);

            // Only the first tag with a known operation code sets operation; later tags are not
            // tested for one.
            if (op == 0) {
              op=Alkis.getOperation(tag);
              if (op != 0) {
                this.operation = op;
                skipTo(in,sb,spacePos,">");
                // This operation code also turns on feature-collection handling, just like a
                // FeatureCollection tag.
                if (op == 960999)
                  isFeatureCollection = true;
                continue;
              }
            }

            if (tag.equals("koordinatenangaben")) {
              String srsName = "";
              boolean standard = false;
              // Parses from the '<' to the matching closing tag, then looks through the first
              // child's children for crs and standard, with or without the adv prefix.
              XMLElement coordInfo = getXml(in,sb,pos,"</"+ident+">").getChildrenAt(0);
              for(Enumeration en = coordInfo.enumerateChildren();en.hasMoreElements();) {
                XMLElement child = (XMLElement)en.nextElement();
                String childName = child.getName();
                if (childName.equals("crs") || childName.equals("adv:crs")) {
                  srsName = child.getStringAttribute("xlink:href");
                } else if (childName.equals("standard") || childName.equals("adv:standard")) {
                  standard = IFormat.parseBoolean(child.getContent());
                }
              }
              if (srsName != null) {
                // hier System Name einlesen;
                cooSystems.put(srsName, new Boolean(standard));
                coorSystemCount += 1;
              }
            } else if (tag.equals("antragsnummer")) {
              antragsNummer = getXml(in,sb,pos,"</"+ident+">").getContent();
            } else if (tag.equals("FeatureCollection")) {
              isFeatureCollection = true;
              skipTo(in,sb,spacePos,">");
            } else if (tag.equals("Transaction"))  {
              break readloop;
            } else if (isFeatureCollection) {
              // Used only while no coordinate system is known yet; the srsName of the first child
              // is stored as standard.
              if (tag.equals("boundedBy") && cooSystems.size() == 0) {
                XMLElement crs = getXml(in,sb,pos,"</"+ident+">").getChildrenAt(0);
                if (crs != null) {
                  String srsName = crs.getStringAttribute("srsName");
                  if (srsName != null) {
                    cooSystems.put(srsName, Boolean.TRUE);
                    coorSystemCount += 1;
                  }
                }
              } else if (tag.equals("featureMember") || tag.equals("member")) {
                // Records the prefixed member tag name and skips to the first "featureMember>" or
                // "member>" after it, which jumps over the member's content.
                memberName = ident;
                skipTo(in,sb,spacePos,tag+">");
                memberCount += 1;
              } else {
                // Searching for the bare name plus '>' from behind the opening name skips the
                // element's content, normally up to its closing tag.
                skipTo(in,sb,spacePos,tag+">");
              }
            } else {
              skipTo(in,sb,spacePos,">");
            }
            // By Java precedence this reads as: operation, systems and member name all known, or
            // more than 100 members.
            if ((operation != 0) && (coorSystemCount != 0) && (memberName != null) || memberCount > 100) {
              break readloop;
            }
          } else {
            break;
          }
        }
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }
    in.close();
    if ((operation == 0) && KafPlot.debug()) {
      System.out.println("NasReader:Operation: keine Operation gefunden");
    }

    if (KafPlot.debug()) {
      System.out.println("NasReader.infoTime: " + (System.currentTimeMillis() - time1) + " Feats: " + memberCount);
    }
  }

  private void skipTo(BufferedReader in, StringBuffer sb, int pos, String tag) throws IOException {
    // New lines are trimmed and appended without a separator, and only the newly added part is
    // searched for the marker.
    int gtIdx = sb.indexOf(tag,pos);
    while (gtIdx < 0) {
      int len = sb.length();
      String str = in.readLine();
      if (str == null) {
        break;
      }
      sb.append(str.trim());
      gtIdx = sb.indexOf(tag,len);
    }
    // Keeps only the text behind the marker, so the next scan starts after it.
    String str = sb.substring(gtIdx+tag.length());
    sb.setLength(0);
    sb.append(str);
  }


  /**
   * sucht den nächsten, nicht weißen Character. Return: die Position des ersten Character
   * @param sb StringBuffer
   * @param pos int Startposition
   * @return int
   */
  private int nextIdent(StringBuffer sb, int pos) {
    int length = sb.length();
    for(int i=pos;i<length;i++) {
      if (!Character.isWhitespace(sb.charAt(i))) {
        return i;
      }
    }
    return -1; // Fehler
  }

  /**
   * Suche hinter einem Ident nach Zeilenende oder Leerzeichen und return die Position hinter dem Ident
   * @param sb StringBuffer
   * @param pos int
   * @return int
   */
  private int lastIdent(StringBuffer sb, int pos) {
    // For the buffer "<adv:antragsnummer>123" with pos 2, the scan stops at '>' at index 18, so
    // read takes "adv:antragsnummer" as the name.
    int length = sb.length();
    int onTag = length;
    for(int i=pos;i<length;i++) {
      char ch = sb.charAt(i);
      if (Character.isWhitespace(ch)) {
        onTag = i;
        break;
      }
      if (ch == '/') { // Ende leeres Element
        return i+1;
      }
      if (ch == '>' || ch == '<') {
        return i; // unmittelbar zusammenhängend
      }
    }
    // After whitespace, a following '/' is counted as the end of an empty element and included;
    // anything else ends the name at the whitespace.
    for(int i=onTag+1;i<length;i++) {
      char ch = sb.charAt(i);
      if (Character.isWhitespace(ch)) {
        continue;
      }
      if (ch == '/') { // Ende leeres Element
        return i+1;
      }
      return onTag;
    }
    return onTag;
  }

  /**
   * Works like skipTo, but first parses the text from the '<' at pos through the end marker into
   * an XMLElement, then cuts the buffer after the marker.
   */
  private XMLElement getXml(BufferedReader in, StringBuffer sb, int pos, String tag) throws IOException {
    int gtIdx = sb.indexOf(tag,pos);
    while (gtIdx < 0) {
      int len = sb.length();
      String str = in.readLine();
      if (str == null) {
        break;
      }
      sb.append(str.trim());
      gtIdx = sb.indexOf(tag,len);
    }
    XMLElement element = new de.nordania.xml.readopt.XMLElement();
    element.parseString(sb.substring(pos,gtIdx+tag.length()));
    String str = sb.substring(gtIdx+tag.length());
    sb.setLength(0);
    sb.append(str);

    return element;
  }
}
