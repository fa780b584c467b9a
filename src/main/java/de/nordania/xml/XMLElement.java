package de.nordania.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Ein Element eines XML-Baums: Name, Attribute (Properties), Kindelemente und Textinhalt.
 * Ein Element hat entweder Kindelemente oder Textinhalt; Text zwischen Kindelementen wird
 * nicht gehalten. Das Einlesen übernimmt der SAX-Parser des JDK, write schreibt den Baum
 * wieder als XML.
 */
public class XMLElement
{
  private static final String EOL = System.getProperty("line.separator");

  private String name;
  private String content = "";
  private Hashtable attributes = new Hashtable();
  // Reihenfolge der Attributnamen, nur wenn sie beim Schreiben erhalten bleiben soll
  private Vector attributeOrder;
  private Vector children = new Vector();
  // Entitäten (Name -> char[]); beim Schreiben wird ein Zeichen, das als Wert einer Entität
  // eingetragen ist, als &name; ausgegeben
  private Hashtable entities;
  private boolean skipLeadingWhitespace;
  private boolean ignoreCase;
  // Einrückungstiefe beim Schreiben, -1: alles in einer Zeile
  private int ident = -1;

  /**
   * Element mit den Standard-Entitäten, Groß-/Kleinschreibung der Attributnamen egal.
   */
  public XMLElement()
  {
    this(new Hashtable(), false, true, true, false);
  }

  /**
   * Element mit den Standard-Entitäten.
   */
  public XMLElement(Hashtable entities, boolean skipLeadingWhitespace, boolean ignoreCase)
  {
    this(entities, skipLeadingWhitespace, true, ignoreCase, false);
  }

  /**
   * @param entities Entitäten für die Wandlung der Sonderzeichen beim Schreiben
   * @param skipLeadingWhitespace führende Leerzeichen des Textinhalts überlesen
   * @param fillBasicConversionTable amp, lt, gt, quot und apos in <i>entities</i> eintragen
   * @param ignoreCase Groß-/Kleinschreibung der Attributnamen nicht beachten
   * @param keepOrder Attribute in der Reihenfolge des Eintragens liefern und schreiben
   */
  public XMLElement(Hashtable entities, boolean skipLeadingWhitespace,
                    boolean fillBasicConversionTable, boolean ignoreCase, boolean keepOrder)
  {
    // The table is kept as given. Children made by createAnotherElement share it, and filling it
    // changes the caller's Hashtable.
    this.entities = entities;
    this.skipLeadingWhitespace = skipLeadingWhitespace;
    this.ignoreCase = ignoreCase;
    if (keepOrder)
      attributeOrder = new Vector();
    if (fillBasicConversionTable) {
      entities.put("amp", new char[] {'&'});
      entities.put("lt", new char[] {'<'});
      entities.put("gt", new char[] {'>'});
      entities.put("quot", new char[] {'"'});
      entities.put("apos", new char[] {'\''});
    }
  }

  /**
   * Neues Element mit den Einstellungen dieses Elements, für die Kinder beim Einlesen.
   */
  protected XMLElement createAnotherElement()
  {
    // Passes false because the shared table was already filled, if at all, by the first
    // constructor.
    return new XMLElement(entities, skipLeadingWhitespace, false, ignoreCase, attributeOrder != null);
  }

  // Name

  public String getName()
  {
    return name;
  }

  /**
   * Setzt den Namen mit Namensraum-Präfix; <i>pre</i> null: ohne Präfix.
   */
  public void setName(String pre, String name)
  {
    this.name = pre == null ? name : pre + ":" + name;
  }

  // Inhalt

  public String getContent()
  {
    return content;
  }

  public void setContent(String content)
  {
    this.content = content;
  }

  // Attribute

  public void addProperty(String name, String value)
  {
    // Names are upper-cased here and on lookup, so both places must change together; write then
    // outputs the upper-cased names.
    if (ignoreCase)
      name = name.toUpperCase();
    // A repeated name keeps its first place in the order, and only its value is replaced.
    if (attributeOrder != null && !attributes.containsKey(name))
      attributeOrder.addElement(name);
    // Hashtable takes no null, so a null value throws here.
    attributes.put(name, value);
  }

  public Enumeration enumeratePropertyNames()
  {
    // Without keepOrder the names come in Hashtable order, which has no fixed relation to
    // insertion.
    return attributeOrder != null ? attributeOrder.elements() : attributes.keys();
  }

  public String getStringAttribute(String name)
  {
    return getStringAttribute(name, null);
  }

  public String getStringAttribute(String name, String defaultValue)
  {
    if (ignoreCase)
      name = name.toUpperCase();
    String value = (String) attributes.get(name);
    return value != null ? value : defaultValue;
  }

  /**
   * Liefert den Wert des Attributs als Zahl, 0 wenn es fehlt.
   */
  public double getDoubleAttribute(String name)
  {
    String value = getStringAttribute(name);
    // Text that is not a number throws NumberFormatException.
    return value != null ? Double.parseDouble(value.trim()) : 0.0;
  }

  // Kinder

  public void addChild(XMLElement child)
  {
    children.addElement(child);
  }

  public int countChildren()
  {
    return children.size();
  }

  public Enumeration enumerateChildren()
  {
    return children.elements();
  }

  public XMLElement getChildrenAt(int index)
  {
    return (XMLElement) children.elementAt(index);
  }

  /**
   * Liefert das erste Kind zu einem Pfad aus Elementnamen, getrennt durch '/'
   * (z.B. "Capability/Request/GetMap"), oder null, wenn es keins gibt.
   */
  public XMLElement getChildren(String path)
  {
    // Names are compared exactly, prefix included and case-sensitive. An empty path returns this
    // element itself.
    XMLElement elem = this;
    StringTokenizer st = new StringTokenizer(path, "/");
    while (elem != null && st.hasMoreTokens()) {
      String n = st.nextToken();
      XMLElement found = null;
      for (Enumeration e = elem.enumerateChildren(); found == null && e.hasMoreElements();) {
        XMLElement child = (XMLElement) e.nextElement();
        if (n.equals(child.getName()))
          found = child;
      }
      elem = found;
    }
    return elem;
  }

  // Einlesen

  /**
   * Liest ein Dokument; dieses Element wird sein Wurzelelement.
   */
  public void parseFromReader(Reader reader)
    throws IOException, XMLParseException
  {
    // Parsing into an element that is already filled adds to its attributes and children; the name
    // is replaced.
    final Vector stack = new Vector();
    final StringBuffer text = new StringBuffer();

    DefaultHandler handler = new DefaultHandler() {
      public void startElement(String uri, String localName, String qName, Attributes atts)
      {
        XMLElement elem;
        // The first start tag fills this element, and each later one becomes a child of the
        // element on top of the stack.
        if (stack.isEmpty())
          elem = XMLElement.this;
        else {
          elem = createAnotherElement();
          ((XMLElement) stack.lastElement()).addChild(elem);
        }
        elem.name = qName;
        for (int i = 0; i < atts.getLength(); i++)
          elem.addProperty(atts.getQName(i), atts.getValue(i));
        stack.addElement(elem);
        // Text is reset at every start and end tag, so only text directly inside a leaf element is
        // kept; text around children is dropped.
        text.setLength(0);
      }

      public void characters(char[] ch, int start, int length)
      {
        text.append(ch, start, length);
      }

      public void endElement(String uri, String localName, String qName)
      {
        XMLElement elem = (XMLElement) stack.lastElement();
        stack.removeElementAt(stack.size() - 1);
        // An element with children keeps its content unchanged.
        if (elem.countChildren() == 0) {
          int i = 0;
          if (skipLeadingWhitespace)
            while (i < text.length() && Character.isWhitespace(text.charAt(i)))
              i++;
          elem.content = text.substring(i);
        }
        text.setLength(0);
      }
    };

    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // This feature is specific to some parsers, so a failure to set it is ignored. The two
      // features below are not guarded, and a failure there ends in the generic catch.
      try {
        // eine DTD wird nicht nachgeladen
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      catch (Exception ex) {}
      // externe Entitäten werden nicht aufgelöst
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.newSAXParser().parse(new InputSource(reader), handler);
    }
    catch (SAXParseException ex) {
      // The element still open when the error occurred, or null if none was started.
      String elem = stack.isEmpty() ? null : ((XMLElement) stack.lastElement()).getName();
      throw new XMLParseException(elem, ex.getLineNumber(), ex.getMessage());
    }
    catch (IOException ex) {
      // Caught separately so that reader errors reach the caller as they are instead of through
      // the generic branch.
      throw ex;
    }
    catch (Exception ex) {
      throw new XMLParseException(null, ex.getMessage());
    }
  }

  public void parseString(String string)
    throws XMLParseException
  {
    try {
      parseFromReader(new StringReader(string));
    }
    catch (IOException ex) {
      throw new XMLParseException(null, ex.getMessage());
    }
  }

  // Schreiben

  /**
   * Schreibt den Baum eingerückt ab der Tiefe <i>level</i>, jedes Element in einer eigenen Zeile.
   */
  public void ident(int level)
  {
    // Sets the whole subtree, each level one deeper and indented by two spaces per level; level 2
    // gives four spaces.
    ident = level;
    for (Enumeration e = enumerateChildren(); e.hasMoreElements();)
      ((XMLElement) e.nextElement()).ident(level + 1);
  }

  public void write(Writer writer)
    throws IOException
  {
    writeIdent(writer);
    writer.write('<');
    writer.write(name);
    for (Enumeration e = enumeratePropertyNames(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      writer.write(' ');
      writer.write(key);
      writer.write("=\"");
      writeEncoded(writer, (String) attributes.get(key));
      writer.write('"');
    }
    // No children and empty or null content give a self-closing tag.
    if (children.isEmpty() && (content == null || content.length() == 0))
      writer.write("/>");
    else {
      writer.write('>');
      // Content is never null here, since the branch above took that case.
      if (children.isEmpty())
        writeEncoded(writer, content);
      else {
        if (ident >= 0)
          writer.write(EOL);
        for (Enumeration e = enumerateChildren(); e.hasMoreElements();)
          ((XMLElement) e.nextElement()).write(writer);
        // After the children's lines, the closing tag is indented to match the opening tag.
        writeIdent(writer);
      }
      writer.write("</");
      writer.write(name);
      writer.write('>');
    }
    if (ident >= 0)
      writer.write(EOL);
  }

  private void writeIdent(Writer writer)
    throws IOException
  {
    for (int i = 0; i < ident; i++)
      writer.write("  ");
  }

  private void writeEncoded(Writer writer, String str)
    throws IOException
  {
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      String entity = null;
      // Every character is checked against all entities, and only single-character values match.
      // If two entities share a character, the Hashtable order decides which name is written.
      for (Enumeration e = entities.keys(); entity == null && e.hasMoreElements();) {
        String key = (String) e.nextElement();
        char[] value = (char[]) entities.get(key);
        if (value.length == 1 && value[0] == c)
          entity = key;
      }
      if (entity != null) {
        writer.write('&');
        writer.write(entity);
        writer.write(';');
      }
      else
        writer.write(c);
    }
  }
}
